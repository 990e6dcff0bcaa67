/*
 * Stand-in for the managed-system server's data of a virtual Ethernet adapter (not part of this
 * program), read from the model: an entry of a partition's "veths".
 */
package com.ibm.hsc.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * A virtual Ethernet adapter of a partition: its slot and device, its port VLAN (PVID) and
 * further VLANs, its virtual switch, and for a VIOS's trunk adapter its priority and the shared
 * Ethernet adapter (SEA) it belongs to, with the physical adapter and the control channel.
 */
public class PIVirtualEthernetDataBean extends PIVirtualSlotDataBean {

	private final JsonObject partition;
	private final JsonObject veth;

	public PIVirtualEthernetDataBean(JsonObject partition, JsonObject veth) {
		super(veth);
		this.partition = partition;
		this.veth = veth;
	}

	public String getPartitionName() {
		return partition.get("name").getAsString();
	}

	public String getLparID() {
		return partition.get("id").getAsString();
	}

	public String getSlotName() {
		return text("device");
	}

	public UnsignedInt16 getSlotNumber() {
		return new UnsignedInt16(veth.get("slot").getAsInt());
	}

	public UnsignedInt16 getPvid() {
		return new UnsignedInt16(veth.get("pvid").getAsInt());
	}

	/** @return the further VLANs of the adapter, a new list; null when it has none */
	public ArrayList getVlanList() {
		if (!veth.has("vlans"))
			return null;
		ArrayList<String> vlans = new ArrayList<String>();
		for (JsonElement vlan : veth.getAsJsonArray("vlans"))
			vlans.add(vlan.getAsString());
		return vlans;
	}

	public String getVSwitch() {
		return text("vswitch");
	}

	public boolean isTrunkAdapter() {
		return veth.has("trunk") && veth.get("trunk").getAsBoolean();
	}

	/** @return the trunk priority, or null for an adapter that is no trunk */
	public UnsignedInt16 getTrunkPriority() {
		return veth.has("priority") ? new UnsignedInt16(veth.get("priority").getAsInt()) : null;
	}

	/** @return the SEA device the trunk adapter belongs to, or "" */
	public String getSharedAdapter() {
		return veth.has("sea") ? text("sea") : "";
	}

	public String getBackingDevice() {
		return text("backing");
	}

	public String getBackingDeviceLocation() {
		return text("backingLoc");
	}

	/** @return the control channel adapter of the SEA, or "" */
	public String getControlChannel() {
		return veth.has("controlChannel") ? text("controlChannel") : "";
	}

	private String text(String key) {
		return veth.has(key) ? veth.get(key).getAsString() : null;
	}

	// profile properties and virtual adapters

	/** A new adapter. */
	public PIVirtualEthernetDataBean() {
		this(null, new JsonObject());
		veth.addProperty("kind", "eth");
	}

	/** @return 1 for a trunk adapter of a VIOS, 0 for a regular one */
	public org.snia.wbem.cim.UnsignedInt8 getAdapterType() {
		return new org.snia.wbem.cim.UnsignedInt8((short) (isTrunkAdapter() ? 1 : 0));
	}

	public void setPvid(UnsignedInt16 pvid) {
		put("pvid", pvid);
	}

	public void setTrunk(org.snia.wbem.cim.UnsignedInt8 trunk) {
		veth.addProperty("trunk", trunk.intValue() == 1);
	}

	public void setTrunkPriority(org.snia.wbem.cim.UnsignedInt8 priority) {
		put("priority", priority);
	}

	public String getVSwitchName() {
		return getVSwitch();
	}

	public void setVSwitchName(String name) {
		put("vswitch", name);
	}

	public org.snia.wbem.cim.UnsignedInt8 getVSwitchId() {
		return u8("vswitchId");
	}

	public void setVSwitchId(org.snia.wbem.cim.UnsignedInt8 id) {
		put("vswitchId", id);
	}

	/** @return true when the adapter carries further VLANs (IEEE 802.1Q) */
	public boolean isIeeeCompatible() {
		return veth.has("ieee") ? veth.get("ieee").getAsBoolean() : veth.has("vlans");
	}

	public void setIeeeCompatible(boolean ieee) {
		veth.addProperty("ieee", ieee);
	}

	/** @return the further VLANs, or null */
	public UnsignedInt16[] getAdditionalVids() {
		if (!veth.has("vlans"))
			return null;
		UnsignedInt16[] vids = new UnsignedInt16[veth.getAsJsonArray("vlans").size()];
		for (int i = 0; i < vids.length; i++)
			vids[i] = new UnsignedInt16(veth.getAsJsonArray("vlans").get(i).getAsInt());
		return vids;
	}

	public void setAdditionalVids(UnsignedInt16[] vids) {
		com.google.gson.JsonArray vlans = new com.google.gson.JsonArray();
		for (UnsignedInt16 vid : vids)
			vlans.add(vid.intValue());
		veth.add("vlans", vlans);
	}

	/** @return the further VLANs separated by commas, "" when there are none */
	public String getAdditionalVidsString() {
		StringBuilder text = new StringBuilder();
		UnsignedInt16[] vids = getAdditionalVids();
		for (int i = 0; vids != null && i < vids.length; i++)
			text.append(i == 0 ? "" : ",").append(vids[i]);
		return text.toString();
	}

	/** @return the quality of service priority, 0 to 7, or "none" */
	public String getQoSPriorityStr() {
		return veth.has("qos") ? textOf("qos") : "none";
	}

	public void setQoSPriority(org.snia.wbem.cim.UnsignedInt8 priority) {
		if (priority.intValue() == 255)
			veth.remove("qos");
		else
			put("qos", priority);
	}

	/** 1 turns the quality of service priority on, 0 off. */
	public void setQoSPriorityControl(org.snia.wbem.cim.UnsignedInt8 control) {
		if (control.intValue() == 0)
			veth.remove("qos");
	}

	/** @return the MAC address, twelve hex digits, or null when the server chooses it */
	public String getMacAddress() {
		return textOf("mac");
	}

	public void setMacAddress(String mac) {
		put("mac", mac);
	}

	/** @return the directives of the MAC address: 0x4000 when the user chose it */
	public UnsignedInt16 getMacAddrDirectives() {
		return new UnsignedInt16(veth.has("userMac") && veth.get("userMac").getAsBoolean() ? 0x4000 : 0);
	}

	/** @return the MAC addresses the adapter may use: "all", "none" or the addresses, or null */
	public String[] getMacAddrControls() {
		if (!veth.has("allowedMacs"))
			return null;
		com.google.gson.JsonArray macs = veth.getAsJsonArray("allowedMacs");
		String[] controls = new String[macs.size()];
		for (int i = 0; i < controls.length; i++)
			controls[i] = macs.get(i).getAsString();
		return controls;
	}

	/** Sets the MAC addresses the adapter may use, and the address the user chose, if any. */
	public void setMacAddrControls(String[] controls, String customMac) {
		com.google.gson.JsonArray macs = new com.google.gson.JsonArray();
		for (String control : controls)
			macs.add(control.replace(":", ""));
		veth.add("allowedMacs", macs);
		veth.addProperty("userMac", customMac != null);
	}

	/** @return the MAC addresses the adapter may use, as numbers */
	public org.snia.wbem.cim.UnsignedInt64[] getMacAddrFilters() {
		String[] controls = getMacAddrControls();
		org.snia.wbem.cim.UnsignedInt64[] filters = new org.snia.wbem.cim.UnsignedInt64[controls == null ? 0 : controls.length];
		for (int i = 0; i < filters.length; i++)
			filters[i] = new org.snia.wbem.cim.UnsignedInt64(new java.math.BigInteger(controls[i], 16));
		return filters;
	}

	public String getVSITypeId() {
		return textOf("vsiType");
	}

	public void setVSITypeId(String id) {
		put("vsiType", id);
	}

	public String getVSITypeVersion() {
		return textOf("vsiVersion");
	}

	public void setVSITypeVersion(String version) {
		put("vsiVersion", version);
	}

	public String getVSIManagerId() {
		return textOf("vsiManager");
	}

	public void setVSIManagerId(String id) {
		put("vsiManager", id);
	}
}
