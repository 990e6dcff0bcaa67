/*
 * Stand-in for the managed-system server's data of a physical I/O slot that a profile names (not
 * part of this program): an entry of a profile's "ioSlots" in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

/** A slot of the profile: its DRC index, whether the profile requires it, and its I/O pool. */
public class PIProfileIOSlotDataBean {

	private final JsonObject slot;

	PIProfileIOSlotDataBean(JsonObject slot) {
		this.slot = slot;
	}

	/** A slot the caller fills. */
	public PIProfileIOSlotDataBean() {
		this(new JsonObject());
	}

	/** The server's own view of the slot's values. */
	JsonObject getValues() {
		return slot;
	}

	public UnsignedInt32 getDrcIndex() {
		return slot.has("drc") ? new UnsignedInt32(slot.get("drc").getAsString()) : null;
	}

	public void setDrcIndex(UnsignedInt32 drc) {
		slot.addProperty("drc", drc.toString());
	}

	public boolean isRequired() {
		return slot.has("required") && slot.get("required").getAsBoolean();
	}

	public void setIsRequired(boolean required) {
		slot.addProperty("required", required);
	}

	public UnsignedInt16 getIoPoolId() {
		return new UnsignedInt16(slot.has("ioPool") ? slot.get("ioPool").getAsInt() : 0);
	}

	public void setIoPoolId(UnsignedInt16 pool) {
		slot.addProperty("ioPool", pool.intValue());
	}

	public String toString() {
		return slot.toString();
	}
}
