/*
 * Stand-in for the managed-system server's shared memory data of a migrating partition (not part
 * of this program): the target system's pools, and the pool and paging VIOS partition chosen.
 */
package com.ibm.hsc.client.migration;

public class PIMigSharedMemLparBean {

	private final PIMigSharedMemPoolBean pools;
	private final String selPoolId;
	private final String selPriPspName;

	public PIMigSharedMemLparBean(PIMigSharedMemPoolBean pools, String selPoolId, String selPriPspName) {
		this.pools = pools;
		this.selPoolId = selPoolId;
		this.selPriPspName = selPriPspName;
	}

	public PIMigSharedMemPoolBean getDestSharedMemPoolBean() {
		return pools;
	}

	public String getSelPoolId() {
		return selPoolId;
	}

	public String getSelPriPspUsrDefName() {
		return selPriPspName;
	}
}
