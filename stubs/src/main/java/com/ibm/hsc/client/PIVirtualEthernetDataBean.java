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
public class PIVirtualEthernetDataBean {

	private final JsonObject partition;
	private final JsonObject veth;

	public PIVirtualEthernetDataBean(JsonObject partition, JsonObject veth) {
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
}
