/*
 * Stand-in for the managed-system server's data of paging devices (not part of this program):
 * the devices of a pool read from the model, or devices that the caller lists for the server.
 * Each getter reads the device at the index.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class MemDeviceDataBean {

	private final List<JsonObject> devices;

	public MemDeviceDataBean() {
		this(new ArrayList<JsonObject>());
	}

	public MemDeviceDataBean(List<JsonObject> devices) {
		this.devices = devices;
	}

	/** @return the keys of the properties of a paging device that a panel shows */
	public static String[] getDisplayedPagingDeviceKeys() {
		return new String[] { "name", "psp", "redundantName", "redundantPsp", "lparId", "size", "location",
				"redundantLocation", "state", "blockState", "redundantState", "redundantBlockState", "selection" };
	}

	public int size() {
		return devices.size();
	}

	/** Lists a device of a paging VIOS partition for the server. */
	public void addDevice(String deviceName, String pspName, UnsignedInt8 selectionType) {
		JsonObject device = new JsonObject();
		device.addProperty("name", deviceName);
		device.addProperty("psp", pspName);
		if (selectionType != null)
			device.addProperty("selection", selectionType.intValue());
		devices.add(device);
	}

	public String getDeviceName(int i) {
		return text(i, "name");
	}

	public String getPspName(int i) {
		return text(i, "psp");
	}

	public String getRedundantDeviceName(int i) {
		return text(i, "redundantName");
	}

	public String getRedundantPspName(int i) {
		return text(i, "redundantPsp");
	}

	/** @return the id of the partition the device serves, or null when it is free */
	public UnsignedInt16 getLparId(int i) {
		return devices.get(i).has("lparId") ? new UnsignedInt16(devices.get(i).get("lparId").getAsInt()) : null;
	}

	/** @return the size, in MB */
	public UnsignedInt32 getSize(int i) {
		return devices.get(i).has("size") ? new UnsignedInt32(devices.get(i).get("size").getAsLong()) : null;
	}

	public String getPhysLocationCode(int i) {
		return text(i, "location");
	}

	public String getRedundantPhysLocationCode(int i) {
		return text(i, "redundantLocation");
	}

	/** @return true when a second paging VIOS partition reaches the device too */
	public boolean isRedundant(int i) {
		return devices.get(i).has("redundantName");
	}

	public UnsignedInt8 getStatus(int i) {
		return small(i, "state");
	}

	public UnsignedInt8 getBlockStatus(int i) {
		return small(i, "blockState");
	}

	public UnsignedInt8 getRedundantStatus(int i) {
		return small(i, "redundantState");
	}

	public UnsignedInt8 getRedundantBlockStatus(int i) {
		return small(i, "redundantBlockState");
	}

	public UnsignedInt8 getDeviceSelectionType(int i) {
		return small(i, "selection");
	}

	private String text(int i, String key) {
		return devices.get(i).has(key) ? devices.get(i).get(key).getAsString() : null;
	}

	private UnsignedInt8 small(int i, String key) {
		return devices.get(i).has(key) ? new UnsignedInt8((short) devices.get(i).get(key).getAsInt()) : null;
	}
}
