/*
 * Stand-in for the managed-system server's data of a virtual SCSI adapter (not part of this
 * program): an adapter of a profile in the model, or a server adapter that a running VIOS
 * partition reports (its "vios" data's vhosts).
 */
package com.ibm.hsc.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * A client adapter names the server partition and slot it connects to; a server adapter the
 * client partition and slot it serves (65535 for any).
 */
public class PIVirtualSCSIDataBean extends PIVirtualSlotDataBean {

	public PIVirtualSCSIDataBean(JsonObject slot) {
		super(slot);
	}

	/** A new adapter. */
	public PIVirtualSCSIDataBean() {
		super("scsi");
	}

	public boolean isClientAdapter() {
		return slot.has("client") && slot.get("client").getAsBoolean();
	}

	public void setClientAdapter(boolean client) {
		slot.addProperty("client", client);
	}

	public UnsignedInt16 getRemotePartitionId() {
		return u16("remoteLparId");
	}

	public void setRemotePartitionId(UnsignedInt16 id) {
		put("remoteLparId", id);
	}

	public String getRemotePartitionName() {
		return textOf("remoteLpar");
	}

	public void setRemotePartitionName(String name) {
		put("remoteLpar", name);
	}

	/** @return the slot at the other end: the server's slot of a client adapter, the client's of a server one */
	public UnsignedInt16 getServerSlotNumber() {
		return u16("remoteSlot");
	}

	public void setServerSlotNumber(UnsignedInt16 slotNumber) {
		put("remoteSlot", slotNumber);
	}

	/** @return the remote slot as text, "any" for any slot */
	public String getRemoteSlotId() {
		UnsignedInt16 remote = getServerSlotNumber();
		return remote == null ? null : remote.intValue() == 0xffff ? "any" : remote.toString();
	}

	/** @return the backing devices of a VIOS's server adapter, by name */
	public String getBackingDevice() {
		return slot.has("backing") ? textOf("backing") : "";
	}

	/** @return "active" while a running client partition uses the server adapter, else "inactive" */
	public String getConnectionStateString() {
		return slot.has("activeLparId") ? "active" : "inactive";
	}

	public String getActivePartitionName() {
		return textOf("activeLpar");
	}

	public UnsignedInt16 getActivePartitionId() {
		return u16("activeLparId");
	}

	public String getActiveSlotId() {
		return textOf("activeSlot");
	}

	/** @return the client partition's disks that the server adapter backs */
	public List<String> getClientVirtualDisks() {
		List<String> disks = new ArrayList<String>();
		if (slot.has("clientDisks"))
			for (JsonElement disk : slot.getAsJsonArray("clientDisks"))
				disks.add(disk.getAsString());
		return disks;
	}
}
