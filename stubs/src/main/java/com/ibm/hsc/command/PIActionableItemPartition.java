/*
 * Stand-in for the managed-system server's partition item of a system plan (not part of this
 * program).
 */
package com.ibm.hsc.command;

/** Creating a partition of the plan. */
public class PIActionableItemPartition extends PIActionableItem {

	private final String partitionName;

	PIActionableItemPartition(String partitionName, boolean implemented) {
		super("lpar_" + partitionName, "Create partition " + partitionName, implemented, true);
		this.partitionName = partitionName;
	}

	public String getPartitionName() {
		return partitionName;
	}
}
