/*
 * Stand-in for the managed-system server's workload management groups of a managed system (not
 * part of this program): the groups (clusters) by id and the ids of the partitions in each;
 * 65535 stands for the partitions in no group.
 */
package com.ibm.hmc.propertybean.cec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PIWlmClusterPropertyBean {

	private final Map<Integer, List<Integer>> clusters = new TreeMap<Integer, List<Integer>>();

	/** Adds a partition to a group. */
	public void addLpar(int clusterId, int lparId) {
		List<Integer> lpars = clusters.get(clusterId);
		if (lpars == null)
			clusters.put(clusterId, lpars = new ArrayList<Integer>());
		lpars.add(lparId);
	}

	/** @return the ids of the groups, in order */
	public List<Integer> getClusterIdList() {
		return new ArrayList<Integer>(clusters.keySet());
	}

	/** @return the ids of the partitions in the group */
	public List<Integer> getLparIdList(Integer clusterId) {
		List<Integer> lpars = clusters.get(clusterId);
		return lpars == null ? new ArrayList<Integer>() : new ArrayList<Integer>(lpars);
	}
}
