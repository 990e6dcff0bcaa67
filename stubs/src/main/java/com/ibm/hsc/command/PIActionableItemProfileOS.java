/*
 * Stand-in for the managed-system server's operating system install item of a system plan (not
 * part of this program).
 */
package com.ibm.hsc.command;

/** Installing a partition's operating system from an install resource. */
public class PIActionableItemProfileOS extends PIActionableItem {

	private final String partitionName;
	private final boolean vios;

	PIActionableItemProfileOS(String partitionName, String resource, boolean vios, boolean implemented,
			boolean deployable) {
		super("os_" + partitionName, "Install " + resource + " on " + partitionName, implemented, deployable);
		this.partitionName = partitionName;
		this.vios = vios;
	}

	public String get_partitionName() {
		return partitionName;
	}

	/** @return true when the partition is a virtual I/O server, which its clients need first */
	public boolean isVIOS() {
		return vios;
	}
}
