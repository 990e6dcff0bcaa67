/*
 * Stand-in for the managed-system server's host Ethernet port item of a system plan (not part of
 * this program); the console's plans configure no host Ethernet ports.
 */
package com.ibm.hsc.command;

public class PIActionableItemHEAPhysPortConfig extends PIActionableItem {

	PIActionableItemHEAPhysPortConfig(String id, String description) {
		super(id, description, false, true);
	}
}
