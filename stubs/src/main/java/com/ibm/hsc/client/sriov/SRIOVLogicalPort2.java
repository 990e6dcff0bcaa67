/*
 * Stand-in for the managed-system server's SR-IOV logical port (not part of this program): what
 * the server read of a logical port of an SR-IOV adapter in the model, or a port known by its
 * location only.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

public class SRIOVLogicalPort2 {

	private final String location;

	public SRIOVLogicalPort2(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	// managed-system properties, SR-IOV mapping

	/** The port as read, with the values set on it since; null for a port known by location only. */
	private JsonObject port;
	private SRIOVAdapter2 adapter;

	SRIOVLogicalPort2(JsonObject port, SRIOVAdapter2 adapter) {
		this(adapter.getLocation() + "-T" + (port.get("physicalPort").getAsInt() + 1) + "-S" + port.get("id").getAsInt());
		this.port = port;
		this.adapter = adapter;
	}

	public org.snia.wbem.cim.UnsignedInt16 getAdapterId() {
		return adapter.getAdapterId();
	}

	/** @return the DRC index of the adapter's slot */
	public org.snia.wbem.cim.UnsignedInt32 getSlotNumber() {
		return adapter.getSlotId();
	}

	public org.snia.wbem.cim.UnsignedInt32 getLogicalPortId() {
		return Values.u32(port, "id");
	}

	public org.snia.wbem.cim.UnsignedInt8 getPhysicalPortId() {
		return Values.u8(port, "physicalPort");
	}

	public void setPhysicalPortId(org.snia.wbem.cim.UnsignedInt8 id) {
		port.addProperty("physicalPort", id.intValue());
	}

	/** @return 1 Ethernet, 2 FCoE */
	public org.snia.wbem.cim.UnsignedInt8 getLogicalPortType() {
		return Values.u8(port, "type");
	}

	/** @return the partition the port is assigned to, or null */
	public String getLparName() {
		return Values.string(port, "lpar");
	}

	public org.snia.wbem.cim.UnsignedInt16 getLparId() {
		return Values.u16(port, "lparId");
	}

	/** @return the device name the partition's operating system gives the port, or null */
	public String getOsDeviceName() {
		return Values.string(port, "device");
	}

	/** @return the options configured (SRIOVLogicalPortHelper2: promiscuous, diagnostic) */
	public org.snia.wbem.cim.UnsignedInt16 getConfiguredOptions() {
		return Values.u16(port, "options");
	}

	public void setConfigOptionsChangeMask(org.snia.wbem.cim.UnsignedInt16 mask) {
		port.addProperty("optionsChangeMask", mask.intValue());
	}

	/** @return the capacity of the port, in ten-thousandths of a percent (model: capacity, in percent) */
	public org.snia.wbem.cim.UnsignedInt32 getPersonalitySetting() {
		return port.has("capacity") ? new org.snia.wbem.cim.UnsignedInt32(Math.round(port.get("capacity").getAsDouble() * 10000)) : null;
	}

	public void setPersonalitySetting(org.snia.wbem.cim.UnsignedInt32 setting) {
		port.addProperty("capacity", setting.longValue() / 10000.0);
	}
}
