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
		return adapter != null ? adapter.getAdapterId() : Values.u16(port, "adapterId");
	}

	/** @return the virtual slot of the partition that the port is in */
	public org.snia.wbem.cim.UnsignedInt16 getSlotNumber() {
		return Values.u16(port, "slot");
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

	// profile properties and virtual adapters

	/** A new logical port, to set the values on. */
	public SRIOVLogicalPort2() {
		this((String) null);
		this.port = new JsonObject();
	}

	/** A logical port of a profile, as the profile holds it (model: a profile's "sriovPorts"). */
	public SRIOVLogicalPort2(JsonObject port) {
		this((String) null);
		this.port = port;
	}

	/** @return the port's values, as a profile holds them */
	public JsonObject getValues() {
		return port;
	}

	public void setAdapterId(org.snia.wbem.cim.UnsignedInt16 id) {
		port.addProperty("adapterId", id.intValue());
	}

	public void setSlotNumber(org.snia.wbem.cim.UnsignedInt16 slot) {
		port.addProperty("slot", slot.intValue());
	}

	public void setLogicalPortType(org.snia.wbem.cim.UnsignedInt8 type) {
		port.addProperty("type", type.intValue());
	}

	/** @return the id of the port's configuration, its logical port id */
	public org.snia.wbem.cim.UnsignedInt16 getConfigId() {
		return getLogicalPortId() == null ? null : new org.snia.wbem.cim.UnsignedInt16(getLogicalPortId().intValue());
	}

	/** @return the VLANs the port may use (65535 for all), or null when it names none */
	public java.util.List<org.snia.wbem.cim.UnsignedInt16> getAllowedVlanIds() {
		if (!port.has("allowedVlans"))
			return null;
		java.util.List<org.snia.wbem.cim.UnsignedInt16> ids = new java.util.ArrayList<org.snia.wbem.cim.UnsignedInt16>();
		for (com.google.gson.JsonElement id : port.getAsJsonArray("allowedVlans"))
			ids.add(new org.snia.wbem.cim.UnsignedInt16(id.getAsInt()));
		return ids;
	}

	/** @return the MAC address the port uses, twelve hex digits, or null */
	public String getCurrMacAddress() {
		return Values.string(port, "mac");
	}

	/** @return the MAC address directives: 0x4000 when the user chose the address, 0x8000 when the addresses are restricted */
	public org.snia.wbem.cim.UnsignedInt16 getMacAddrDirectives() {
		org.snia.wbem.cim.UnsignedInt16 directives = Values.u16(port, "macDirectives");
		return directives == null ? new org.snia.wbem.cim.UnsignedInt16(0) : directives;
	}

	public void setMacAddrDirectives(org.snia.wbem.cim.UnsignedInt16 directives) {
		port.addProperty("macDirectives", directives.intValue());
	}

	/** @return the MAC addresses the port may use */
	public org.snia.wbem.cim.UnsignedInt64[] getMacAddrFilters() {
		if (!port.has("macFilters"))
			return new org.snia.wbem.cim.UnsignedInt64[0];
		com.google.gson.JsonArray macs = port.getAsJsonArray("macFilters");
		org.snia.wbem.cim.UnsignedInt64[] filters = new org.snia.wbem.cim.UnsignedInt64[macs.size()];
		for (int i = 0; i < filters.length; i++)
			filters[i] = new org.snia.wbem.cim.UnsignedInt64(new java.math.BigInteger(macs.get(i).getAsString(), 16));
		return filters;
	}

	public void setMacAddrFilters(org.snia.wbem.cim.UnsignedInt64[] filters) {
		com.google.gson.JsonArray macs = new com.google.gson.JsonArray();
		for (org.snia.wbem.cim.UnsignedInt64 filter : filters)
			macs.add(String.format("%012x", new java.math.BigInteger(filter.toString())));
		port.add("macFilters", macs);
	}
}
