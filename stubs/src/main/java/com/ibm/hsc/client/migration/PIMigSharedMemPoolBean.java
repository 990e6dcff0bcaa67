/*
 * Stand-in for the managed-system server's memory pools of a migration's target system (not part
 * of this program): each pool with its two paging VIOS partitions.
 */
package com.ibm.hsc.client.migration;

import java.util.ArrayList;
import java.util.List;

public class PIMigSharedMemPoolBean {

	/** pool id, psp1 internal name, psp1 name, psp2 internal name, psp2 name */
	private final List<String[]> pools = new ArrayList<String[]>();

	public void addPool(String id, String psp1IntName, String psp1Name, String psp2IntName, String psp2Name) {
		pools.add(new String[] { id, psp1IntName, psp1Name, psp2IntName, psp2Name });
	}

	/** @return the index of the pool of that id, or -1 */
	public int getMatchNdx(String poolId) {
		for (int i = 0; i < pools.size(); i++)
			if (pools.get(i)[0].equals(poolId))
				return i;
		return -1;
	}

	public String getDestPsp1IntName(int i) {
		return pools.get(i)[1];
	}

	public String getDestPsp1UsrDefName(int i) {
		return pools.get(i)[2];
	}

	public String getDestPsp2IntName(int i) {
		return pools.get(i)[3];
	}

	public String getDestPsp2UsrDefName(int i) {
		return pools.get(i)[4];
	}
}
