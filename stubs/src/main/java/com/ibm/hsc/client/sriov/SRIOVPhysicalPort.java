/*
 * Stand-in for the managed-system server's SR-IOV physical port of the older interface (not part
 * of this program): a physical port that the newer interface read from the model.
 */
package com.ibm.hsc.client.sriov;

import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVPhysicalPort {

	private final SRIOVPhysicalPort2 port;

	SRIOVPhysicalPort(SRIOVPhysicalPort2 port) {
		this.port = port;
	}

	public UnsignedInt8 getPhysicalPortId() {
		return port.getPhysicalPortId();
	}

	/** @return 1 Ethernet, 2 converged (FCoE) */
	public UnsignedInt8 getPhysicalPortType() {
		return port.getPhysicalPortType();
	}
}
