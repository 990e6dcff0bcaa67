/*
 * Stand-in for the managed-system server's service partition item of a system plan (not part of
 * this program); the console's plans set no service partition.
 */
package com.ibm.hsc.command;

public class PIActionableItemPartitionServicePartition extends PIActionableItem {

	PIActionableItemPartitionServicePartition(String id, String description) {
		super(id, description, false, true);
	}
}
