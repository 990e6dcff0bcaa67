/*
 * Stand-in for the managed-system server's data of one virtual slot of a partition or profile
 * (not part of this program): an entry of a profile's "virtualAdapters" in the model, or a new one
 * that the caller fills.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * A virtual adapter in a slot: its kind ("scsi", "eth", "serial", "vasi", "fc", "vtpm"), slot
 * number, whether the profile requires it, and the partition it belongs to.
 */
public class PIVirtualSlotDataBean {

	/** The kinds of adapters, in the order of their configuration states 1 to 4 (7 fc, 10 vtpm). */
	private static final String[] KINDS = { null, "eth", "scsi", "serial", "vasi", null, null, "fc", null, null, "vtpm" };

	/** The adapter's values, as the model holds them. */
	protected final JsonObject slot;

	public PIVirtualSlotDataBean(JsonObject slot) {
		this.slot = slot;
	}

	/** A new adapter of that kind. */
	protected PIVirtualSlotDataBean(String kind) {
		this(new JsonObject());
		slot.addProperty("kind", kind);
	}

	/** The server's own view of the adapter's values. */
	public JsonObject getValues() {
		return slot;
	}

	public UnsignedInt16 getSlotNumber() {
		return u16("slot");
	}

	public void setSlotNumber(UnsignedInt16 slotNumber) {
		put("slot", slotNumber);
	}

	public boolean isRequiredSlot() {
		return slot.has("required") && slot.get("required").getAsBoolean();
	}

	public void setRequired(Boolean required) {
		slot.addProperty("required", required);
	}

	/** @return the kind of adapter: 1 Ethernet, 2 SCSI, 3 serial, 4 VASI, 7 FC, 10 vTPM */
	public UnsignedInt8 getConfigurationState() {
		for (short i = 0; i < KINDS.length; i++)
			if (KINDS[i] != null && KINDS[i].equals(getConfigurationStateString()))
				return new UnsignedInt8(i);
		return null;
	}

	/** @return the kind of adapter: "eth", "scsi", "serial", "vasi", "fc" or "vtpm" */
	public String getConfigurationStateString() {
		return textOf("kind");
	}

	/** @return the id of the partition the adapter belongs to */
	public UnsignedInt16 getPartitionID() {
		return u16("lparId");
	}

	public void setPartitionID(UnsignedInt16 id) {
		put("lparId", id);
	}

	public String getPartitionName() {
		return textOf("lpar");
	}

	/** @return the device name the partition gives the adapter, or its location when it has none */
	public String getSlotName() {
		return slot.has("device") ? textOf("device") : "C" + getSlotNumber();
	}

	/** Two adapters are equal when they hold the same values. */
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((PIVirtualSlotDataBean) other).slot.equals(slot);
	}

	public int hashCode() {
		return slot.hashCode();
	}

	public String toString() {
		return slot.toString();
	}

	protected String textOf(String key) {
		JsonElement value = slot.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	protected UnsignedInt16 u16(String key) {
		return slot.has(key) ? new UnsignedInt16(slot.get(key).getAsInt()) : null;
	}

	protected UnsignedInt8 u8(String key) {
		return slot.has(key) ? new UnsignedInt8(slot.get(key).getAsShort()) : null;
	}

	protected UnsignedInt32 u32(String key) {
		return slot.has(key) ? new UnsignedInt32(slot.get(key).getAsLong()) : null;
	}

	/** Stores a number, or removes the value for null. */
	protected void put(String key, Number value) {
		if (value == null)
			slot.remove(key);
		else
			slot.addProperty(key, value.longValue());
	}

	protected void put(String key, String value) {
		if (value == null)
			slot.remove(key);
		else
			slot.addProperty(key, value);
	}
}
