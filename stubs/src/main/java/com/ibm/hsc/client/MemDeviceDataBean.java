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

	// reserved storage device pool
	/** The system of the devices, to name the partitions and the VIOS they serve; null when unknown. */
	private JsonObject system;

	/** The devices of a system's pool, or the system's devices that a pool could take. */
	public MemDeviceDataBean(JsonObject system, List<JsonObject> devices) {
		this(devices);
		this.system = system;
	}

	/** @return the keys of the properties of a device that a pool could take */
	public static String[] getDefaultKeys() {
		return new String[] { "name", "psp", "redundantName", "redundantPsp", "size", "location" };
	}

	/** Sets how the device is chosen for a partition: 0 automatically, 1 by the user. */
	public void setDeviceSelectionType(UnsignedInt8 type, int i) {
		devices.get(i).addProperty("selection", type.intValue());
	}

	/** @return the text of a device's state (0 active, 1 inactive) and block state (1 OK, 0 failed), or null */
	public String getStateString(UnsignedInt8 state, UnsignedInt8 blockState) {
		if (state == null)
			return null;
		String text = state.intValue() == 0 ? "Active" : "Inactive";
		return blockState != null && blockState.intValue() == 0 ? text + " (failed)" : text;
	}

	public UnsignedInt16 getLparID(int i) {
		return getLparId(i);
	}

	/** @return the name of the partition the device serves, or null */
	public String getLparName(int i) {
		UnsignedInt16 id = getLparId(i);
		if (id == null || system == null)
			return null;
		for (JsonObject p : server.Model.get().partitions(system))
			if (p.get("id").getAsInt() == id.intValue())
				return p.get("name").getAsString();
		return null;
	}

	/** @return the partition id of the VIOS that serves the device, or null */
	public UnsignedInt16 getPspId(int i) {
		JsonObject psp = system == null || getPspName(i) == null ? null : server.Model.get().partition(system, getPspName(i));
		return psp == null ? null : new UnsignedInt16(psp.get("id").getAsInt());
	}

	public UnsignedInt8 getState(int i) {
		return getStatus(i);
	}

	public UnsignedInt8 getBlockState(int i) {
		return getBlockStatus(i);
	}

	public UnsignedInt8 getRedundantState(int i) {
		return getRedundantStatus(i);
	}

	public UnsignedInt8 getRedundantBlockState(int i) {
		return getRedundantBlockStatus(i);
	}

	/** @return true when the pool uses the device through both of its VIOS */
	public Boolean getRedundancyUsage(int i) {
		return Boolean.valueOf(isRedundant(i));
	}

	/** @return true when both VIOS reach the device */
	public Boolean getRedundancyCapability(int i) {
		return Boolean.valueOf(isRedundant(i));
	}

	public String getPhysicalLocationCode(int i) {
		return getPhysLocationCode(i);
	}

	public String getRedundantPhysicalLocationCode(int i) {
		return getRedundantPhysLocationCode(i);
	}
}
