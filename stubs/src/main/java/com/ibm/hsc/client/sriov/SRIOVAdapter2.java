/*
 * Stand-in for the managed-system server's SR-IOV adapter (not part of this program): what the
 * server read of an SR-IOV capable adapter in a slot of the model ("sriov" of the slot). The
 * values set on it go to the server with PIHSCCECClient.addSRIOVAdapter2.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVAdapter2 {

	private final JsonObject slot;
	private final JsonObject adapter;
	private UnsignedInt16 adapterId;
	private UnsignedInt8 configState;
	private final List<SRIOVPhysicalPort2> physicalPorts = new ArrayList<SRIOVPhysicalPort2>();
	private final List<SRIOVLogicalPort2> logicalPorts = new ArrayList<SRIOVLogicalPort2>();

	/**
	 * @param slot the model's slot that holds the adapter
	 */
	public SRIOVAdapter2(JsonObject slot) {
		this.slot = slot;
		this.adapter = slot.getAsJsonObject("sriov").deepCopy();
		adapterId = Values.u16(adapter, "adapterId");
		configState = Values.u8(adapter, "configState");
		if (adapter.has("physicalPorts"))
			for (JsonElement port : adapter.getAsJsonArray("physicalPorts"))
				physicalPorts.add(new SRIOVPhysicalPort2(port.getAsJsonObject(), adapterId, this));
		if (adapter.has("logicalPorts"))
			for (JsonElement port : adapter.getAsJsonArray("logicalPorts"))
				logicalPorts.add(new SRIOVLogicalPort2(port.getAsJsonObject(), this));
	}

	public UnsignedInt16 getAdapterId() {
		return adapterId;
	}

	/** Sets the id the adapter is to have; 65535 lets the server choose one. */
	public void setAdapterId(UnsignedInt16 adapterId) {
		this.adapterId = adapterId;
	}

	/** @return the DRC index of the adapter's slot */
	public UnsignedInt32 getSlotId() {
		return Values.u32(slot, "drc");
	}

	/** @return the location code of the adapter's slot */
	public String getLocation() {
		return Values.string(slot, "location");
	}

	/** @return the adapter's mode: 1 shared (SR-IOV), 0 dedicated */
	public UnsignedInt8 getConfigState() {
		return configState;
	}

	public void setConfigState(UnsignedInt8 configState) {
		this.configState = configState;
	}

	/** @return the adapter's state (SRIOVAdapterHelper2.getState) */
	public UnsignedInt8 getStatus() {
		return Values.u8(adapter, "status");
	}

	public UnsignedInt16 getAdapterMaxLogicalPorts() {
		return Values.u16(adapter, "maxLogicalPorts");
	}

	public UnsignedInt16 getHugeDmaWindows() {
		return Values.u16(adapter, "hugeDmaWindows");
	}

	public UnsignedInt16 getMaxHugeDmaWindows() {
		return Values.u16(adapter, "maxHugeDmaWindows");
	}

	public List<SRIOVPhysicalPort2> getPhysicalPorts() {
		return physicalPorts;
	}

	public List<SRIOVLogicalPort2> getLogicalPorts() {
		return logicalPorts;
	}

	public String toString() {
		return "SR-IOV adapter " + adapterId + " in " + getLocation();
	}
}
