/*
 * Stand-in for the managed-system server's SR-IOV logical port (not part of this program).
 */
package com.ibm.hsc.client.sriov;

public class SRIOVLogicalPort2 {

	private final String location;

	public SRIOVLogicalPort2(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
