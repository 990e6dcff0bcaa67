/*
 * Stand-in for the managed-system server's data of an I/O pool (not part of this program): its
 * id and the slots in it.
 */
package com.ibm.hsc.client;

import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;

public class PIIOPoolDataBean {

	private final int poolId;
	private final List<String> slots;

	public PIIOPoolDataBean(int poolId, List<String> slots) {
		this.poolId = poolId;
		this.slots = slots;
	}

	public UnsignedInt16 getPoolId() {
		return new UnsignedInt16(poolId);
	}

	/** @return the location codes of the slots in the pool */
	public List<String> getSlotLocations() {
		return slots;
	}
}
