/*
 * Stand-in for the managed-system server's offer to release resources (not part of this
 * program): the running partitions that could give memory back so that an activation fits.
 */
package com.ibm.hsc.client;

import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt32;

public class ReleasePartitionBean {

	private final List<PILPARDataBean> lpars = new ArrayList<PILPARDataBean>();
	private final String systemName;
	private final UnsignedInt32 memoryRequired;

	/**
	 * @param systemName the managed system of the partitions
	 * @param memoryRequired the memory, in MB, that the activation lacks
	 */
	public ReleasePartitionBean(String systemName, long memoryRequired) {
		this.systemName = systemName;
		this.memoryRequired = new UnsignedInt32(memoryRequired);
	}

	public void add(PILPARDataBean lpar) {
		lpars.add(lpar);
	}

	public String getSystemName() {
		return systemName;
	}

	public int size() {
		return lpars.size();
	}

	public PILPARDataBean getLparDataBean(int index) {
		return lpars.get(index);
	}

	public UnsignedInt32 getMemoryRequired() {
		return memoryRequired;
	}

	public UnsignedInt32 getTotalMemoryCanBeReleased() {
		long total = 0;
		for (PILPARDataBean lpar : lpars)
			total += lpar.getMemoryCanBeReleased().longValue();
		return new UnsignedInt32(total);
	}

	/**
	 * @return the SR-IOV logical ports of the partition to release: none, since the server makes its
	 *         offers for missing memory only
	 */
	public List<SRIOVLogicalPort2> getReleasableSRIOVLPs(int index) {
		return new ArrayList<SRIOVLogicalPort2>();
	}
}
