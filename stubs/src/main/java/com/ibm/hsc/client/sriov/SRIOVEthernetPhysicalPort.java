/*
 * Stand-in for the managed-system server's SR-IOV Ethernet physical port of the older interface
 * (not part of this program).
 */
package com.ibm.hsc.client.sriov;

public class SRIOVEthernetPhysicalPort extends SRIOVPhysicalPort {

	SRIOVEthernetPhysicalPort(SRIOVPhysicalPort2 port) {
		super(port);
	}
}
