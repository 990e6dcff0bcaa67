/*
 * Stand-in for the managed-system server's data of a switch network interface of a managed system
 * (not part of this program): an entry of a system's "sniDevices" in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PISNIDevice {

	private final JsonObject device;

	public PISNIDevice(JsonObject device) {
		this.device = device;
	}

	public String getHandle() {
		return device.get("handle").getAsString();
	}

	public String getDrcIndex() {
		return device.get("drc").getAsString();
	}

	public String getLocCode() {
		return device.get("location").getAsString();
	}

	public String getNetworkId() {
		return device.get("network").getAsString();
	}

	public String toString() {
		return getHandle();
	}
}
