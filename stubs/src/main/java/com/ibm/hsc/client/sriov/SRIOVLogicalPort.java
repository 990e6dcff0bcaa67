/*
 * Stand-in for the managed-system server's SR-IOV logical port of the older interface (not part
 * of this program): a logical port of a partition's virtual slot.
 */
package com.ibm.hsc.client.sriov;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

public class SRIOVLogicalPort {

	private final UnsignedInt32 adapterId;
	private final UnsignedInt16 slotNumber;

	public SRIOVLogicalPort(UnsignedInt32 adapterId, UnsignedInt16 slotNumber) {
		this.adapterId = adapterId;
		this.slotNumber = slotNumber;
	}

	public UnsignedInt32 getAdapterId() {
		return adapterId;
	}

	/** @return the partition's virtual slot of the port */
	public UnsignedInt16 getSlotNumber() {
		return slotNumber;
	}
}
