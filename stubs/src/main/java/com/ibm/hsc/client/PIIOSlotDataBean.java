/*
 * Stand-in for the managed-system server's data of an I/O slot (not part of this program): what
 * the server read of a slot of the model (a slot of "io" of the system): its location, the
 * adapter in it with its vital product data and PCI ids, its owner, its I/O pool, whether it
 * holds an SR-IOV adapter, its IBM i data and its I/O reservation data.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.BitSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class PIIOSlotDataBean {

	/** The slot as read, with the values set on it since. */
	private final JsonObject slot;

	/** A slot the caller fills itself. */
	public PIIOSlotDataBean() {
		this(new JsonObject());
	}

	public PIIOSlotDataBean(JsonObject slot) {
		this.slot = slot;
	}

	private String string(String key) {
		return slot.has(key) ? slot.get(key).getAsString() : null;
	}

	private UnsignedInt16 pci(int index) {
		JsonArray pci = slot.getAsJsonArray("pci");
		return pci == null ? null : new UnsignedInt16(pci.get(index).getAsInt());
	}

	public String getLocation() {
		return string("location");
	}

	public void setLocation(String location) {
		slot.addProperty("location", location);
	}

	/** @return the slot's location code */
	public String getDrcName() {
		return getLocation();
	}

	/** @return the slot's DRC index, in decimal */
	public String getDrcIndex() {
		return string("drc");
	}

	public String getBusID() {
		return string("bus");
	}

	/** @return the description of the adapter in the slot */
	public String getBestKnownDescription() {
		return string("description");
	}

	public void setCcinDescription(String description) {
		slot.addProperty("description", description);
	}

	/** @return the partition that owns the slot, or null */
	public String getOwnerName() {
		return string("owner");
	}

	public UnsignedInt16 getIoPool() {
		return slot.has("pool") ? new UnsignedInt16(slot.get("pool").getAsInt()) : null;
	}

	public void setIoPool(UnsignedInt16 pool) {
		slot.addProperty("pool", pool.intValue());
	}

	/** @return the adapter's type (CCIN) from its vital product data, or null */
	public String getVpdType() {
		return string("type");
	}

	public String getVpdModel() {
		return string("model");
	}

	public String getVpdSerial() {
		return string("serial");
	}

	public UnsignedInt16 getPciVendorId() {
		return pci(0);
	}

	public UnsignedInt16 getPciDeviceId() {
		return pci(1);
	}

	public UnsignedInt16 getPciSubsVendId() {
		return pci(2);
	}

	public UnsignedInt16 getPciSubsDevId() {
		return pci(3);
	}

	public UnsignedInt16 getPciClass() {
		return pci(4);
	}

	public UnsignedInt8 getPciRevisionId() {
		JsonArray pci = slot.getAsJsonArray("pci");
		return pci == null ? null : new UnsignedInt8(pci.get(5).getAsShort());
	}

	/** @return the IOP capabilities of the adapter, by bit (bit 1: it is an IOP), or null */
	public BitSet getIopInfo() {
		if (!slot.has("iop"))
			return null;
		BitSet bits = new BitSet();
		for (int i = 0; i < slot.getAsJsonArray("iop").size(); i++)
			bits.set(slot.getAsJsonArray("iop").get(i).getAsInt());
		return bits;
	}

	public UnsignedInt16[] getFeatureCodes() {
		JsonArray codes = slot.getAsJsonArray("featureCodes");
		if (codes == null)
			return null;
		UnsignedInt16[] result = new UnsignedInt16[codes.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = new UnsignedInt16(codes.get(i).getAsInt());
		return result;
	}

	/**
	 * @return 1 when the adapter has IBM i vital product data (model: os400), 0 when it has none
	 *         (model: os400Vpd false), null when that is not known
	 */
	public UnsignedInt8 getHasOS400Vpd() {
		return slot.has("os400") ? new UnsignedInt8((short) 1) : slot.has("os400Vpd") ? new UnsignedInt8((short) 0) : null;
	}

	/** @return the slot's I/O reservation data, or null */
	public PIIORSlotBean getSlotIorData() {
		return slot.has("ior") ? new PIIORSlotBean(slot.getAsJsonObject("ior")) : null;
	}

	/** @return true when the slot holds an SR-IOV capable adapter */
	public boolean isSRIOVCapableAdapter() {
		return slot.has("sriov");
	}

	private String os400(String key) {
		JsonObject os400 = slot.getAsJsonObject("os400");
		return os400 == null || !os400.has(key) ? null : os400.get(key).getAsString();
	}

	/** @return the adapter's resource name in IBM i */
	public String getOS400ResourceName() {
		return os400("resourceName");
	}

	public String getOS400TypeModel() {
		return os400("typeModel");
	}

	public String getOS400SerialNumber() {
		return os400("serial");
	}

	public String getOS400PartNumber() {
		return os400("partNumber");
	}

	// profile properties
	/** @return the location of the drawer that holds the slot: the slot's location up to its "-P" */
	public String getDrawerLocCode() {
		String location = getLocation();
		return location == null || location.indexOf("-P") < 0 ? location : location.substring(0, location.indexOf("-P"));
	}
}
