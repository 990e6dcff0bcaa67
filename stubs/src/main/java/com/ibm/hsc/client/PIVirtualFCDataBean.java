/*
 * Stand-in for the managed-system server's data of a virtual fibre channel adapter (not part of
 * this program): an adapter of a profile in the model. A client adapter has a pair of WWPNs.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import java.math.BigInteger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

public class PIVirtualFCDataBean extends PIVirtualSlotDataBean {

	public PIVirtualFCDataBean(JsonObject slot) {
		super(slot);
	}

	/** A new adapter. */
	public PIVirtualFCDataBean() {
		super("fc");
	}

	/** @return true for the device attributes of a client adapter (0); 1 is a server adapter */
	public static boolean isClientAdapter(UnsignedInt8 deviceAttributes) {
		return deviceAttributes != null && deviceAttributes.intValue() == 0;
	}

	public boolean isClientAdapter() {
		return isClientAdapter(getDeviceAttributes());
	}

	/** @return 0 for a client adapter, 1 for a server adapter */
	public UnsignedInt8 getDeviceAttributes() {
		return new UnsignedInt8((short) (slot.has("client") && slot.get("client").getAsBoolean() ? 0 : 1));
	}

	public void setDeviceAttributes(UnsignedInt8 attributes) {
		slot.addProperty("client", attributes.intValue() == 0);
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

	public UnsignedInt16 getRemoteSlotNumber() {
		return u16("remoteSlot");
	}

	public void setRemoteSlotNumber(UnsignedInt16 slotNumber) {
		put("remoteSlot", slotNumber);
	}

	public UnsignedInt64 getWWPN1() {
		return wwpn(0);
	}

	public UnsignedInt64 getWWPN2() {
		return wwpn(1);
	}

	public void setWWPN1(UnsignedInt64 wwpn) {
		setWwpn(0, wwpn);
	}

	public void setWWPN2(UnsignedInt64 wwpn) {
		setWwpn(1, wwpn);
	}

	/** @return the WWPN of the pair, held in hexadecimal as "wwpns": "first,second" */
	private UnsignedInt64 wwpn(int index) {
		if (!slot.has("wwpns"))
			return null;
		return new UnsignedInt64(new BigInteger(textOf("wwpns").split(",")[index], 16));
	}

	private void setWwpn(int index, UnsignedInt64 wwpn) {
		String[] pair = slot.has("wwpns") ? textOf("wwpns").split(",") : new String[] { "0", "0" };
		pair[index] = String.format("%016x", new BigInteger(wwpn.toString()));
		slot.addProperty("wwpns", pair[0] + "," + pair[1]);
	}
}
