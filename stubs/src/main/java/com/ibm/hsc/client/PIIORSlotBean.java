/*
 * Stand-in for the managed-system server's I/O reservation data of a slot (not part of this
 * program), read from the slot's "ior" in the model: the partition it is reserved for and how.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PIIORSlotBean {

	private final JsonObject ior;

	public PIIORSlotBean(JsonObject ior) {
		this.ior = ior;
	}

	public String getReservedLparName() {
		return ior.has("lpar") ? ior.get("lpar").getAsString() : null;
	}

	/** @return how the slot is reserved, e.g. desired or required */
	public String getReservationType() {
		return ior.has("type") ? ior.get("type").getAsString() : null;
	}
}
