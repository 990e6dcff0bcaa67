/*
 * Stand-in for the managed-system server's data of a host channel (InfiniBand) adapter of a
 * managed system (not part of this program): an entry of a system's "hcaDevices" in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

/** An HCA of the system, ordered by its adapter id. */
public class PIHCADevice implements Comparable<PIHCADevice> {

	private final JsonObject device;

	public PIHCADevice(JsonObject device) {
		this.device = device;
	}

	public String getAdapterID() {
		return device.get("id").getAsString();
	}

	/** @return "1" when partitions may use the adapter */
	public String getAllowed() {
		return device.has("allowed") && !device.get("allowed").getAsBoolean() ? "0" : "1";
	}

	public String getLocCode() {
		return device.get("location").getAsString();
	}

	public int compareTo(PIHCADevice other) {
		return getAdapterID().compareTo(other.getAdapterID());
	}

	/** @return the adapter's GUIDs, in hexadecimal, in the order of their indexes */
	public java.util.List<String> getGUIDs() {
		java.util.List<String> guids = new java.util.ArrayList<String>();
		if (device.has("guids"))
			for (com.google.gson.JsonElement guid : device.getAsJsonArray("guids"))
				guids.add(guid.getAsString());
		return guids;
	}
}
