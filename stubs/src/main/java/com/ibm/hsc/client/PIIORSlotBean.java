/*
 * Stand-in for the managed-system server's I/O reservation data of a slot (not part of this
 * program), read from the slot's "ior" in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PIIORSlotBean {

	private final JsonObject ior;

	public PIIORSlotBean(JsonObject ior) {
		this.ior = ior;
	}
}
