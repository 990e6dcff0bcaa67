/*
 * Stand-in for the managed-system server's SR-IOV adapter of the older interface (not part of
 * this program), known by its slot's location.
 */
package com.ibm.hsc.client.sriov;

public class SRIOVAdapter {

	private final String location;

	public SRIOVAdapter(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
