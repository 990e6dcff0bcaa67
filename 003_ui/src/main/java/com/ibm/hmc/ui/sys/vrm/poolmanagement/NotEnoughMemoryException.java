package com.ibm.hmc.ui.sys.vrm.poolmanagement;

import com.ibm.hsc.client.ReleasePartitionBean;

/**
 * Thrown when the server cannot give a pool the memory it needs: the release bean lists the
 * partitions that could release memory so that it fits.
 */
public class NotEnoughMemoryException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ReleasePartitionBean m_releaseBean;

	public NotEnoughMemoryException(ReleasePartitionBean releaseBean) {
		// Has no message: the release bean is the whole payload, which PoolManagementTaskHelper
		// hands to the release tasklet.
		m_releaseBean = releaseBean;
	}

	/**
	 * @return the server's offer of the partitions that could release memory
	 */
	public ReleasePartitionBean getReleaseBean() {
		return m_releaseBean;
	}
}
