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

	// profile virtual adapters

	/** The adapter as the newer interface reads it from the model; null for one known by location only. */
	private SRIOVAdapter2 adapter;

	/** The adapter that the newer interface read, as the older interface gives it. */
	public SRIOVAdapter(SRIOVAdapter2 adapter) {
		this(adapter.getLocation());
		this.adapter = adapter;
	}

	public org.snia.wbem.cim.UnsignedInt32 getAdapterId() {
		return new org.snia.wbem.cim.UnsignedInt32(adapter.getAdapterId().intValue());
	}

	public org.snia.wbem.cim.UnsignedInt8 getConfigState() {
		return adapter.getConfigState();
	}

	public java.util.List<SRIOVPhysicalPort> getPhysicalPorts() {
		java.util.List<SRIOVPhysicalPort> ports = new java.util.ArrayList<SRIOVPhysicalPort>();
		for (SRIOVPhysicalPort2 port : adapter.getPhysicalPorts())
			ports.add(new SRIOVEthernetPhysicalPort(port));
		return ports;
	}
}
