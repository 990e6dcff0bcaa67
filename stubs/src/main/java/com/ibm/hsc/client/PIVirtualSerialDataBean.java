/*
 * Stand-in for the managed-system server's data of a virtual serial adapter (not part of this
 * program): an adapter of a profile in the model. Slots 0 and 1 hold a partition's default
 * serial server adapters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class PIVirtualSerialDataBean extends PIVirtualSlotDataBean {

	public PIVirtualSerialDataBean(JsonObject slot) {
		super(slot);
	}

	/** A new adapter. */
	public PIVirtualSerialDataBean() {
		super("serial");
	}

	/** @return true for the device attributes of a client adapter (0); 1 is a server adapter */
	public static boolean isClientAdapter(UnsignedInt8 deviceAttributes) {
		return deviceAttributes != null && deviceAttributes.intValue() == 0;
	}

	/** @return 0 for a client adapter, 1 for a server adapter */
	public UnsignedInt8 getDeviceAttributes() {
		return new UnsignedInt8((short) (slot.has("client") && slot.get("client").getAsBoolean() ? 0 : 1));
	}

	public void setDeviceAttributes(UnsignedInt8 attributes) {
		slot.addProperty("client", attributes.intValue() == 0);
	}

	/** @return the partition at the other end (65535 for any) */
	public UnsignedInt16 getServerPartitionID() {
		return u16("remoteLparId");
	}

	public void setServerPartitionID(UnsignedInt16 id) {
		put("remoteLparId", id);
	}

	public String getServerPartitionName() {
		return textOf("remoteLpar");
	}

	public void setServerPartitionName(String name) {
		put("remoteLpar", name);
	}

	/** @return the slot at the other end (65535 for any) */
	public UnsignedInt16 getServerSlotNumber() {
		return u16("remoteSlot");
	}

	public void setServerSlotNumber(UnsignedInt16 slotNumber) {
		put("remoteSlot", slotNumber);
	}

	// manage profiles and create partitions
	/** @param supportsHMC 1 for a server adapter that the console's terminal window uses */
	public void setSupportsHMC(UnsignedInt8 supportsHMC) {
		slot.addProperty("supportsHMC", supportsHMC.intValue() == 1);
	}
}
