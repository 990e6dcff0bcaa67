/*
 * Stand-in for the managed-system server's SR-IOV physical port (not part of this program): what
 * the server read of a port of an SR-IOV adapter in the model. The values set on it go to the
 * server with PIHSCCECClient.setSRIOVPhysicalPort.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVPhysicalPort2 {

	/** The codes of the configured speed. */
	public static final int SPEED_AUTO = 0;
	public static final int SPEED_10MPBS = 1;
	public static final int SPEED_100MPBS = 2;
	public static final int SPEED_1GBPS = 3;
	public static final int SPEED_10GBPS = 4;
	public static final int SPEED_40GBPS = 5;
	public static final int SPEED_100GBPS = 6;

	/** The codes of the configured MTU. */
	public static final short MTU_1500 = 0;
	public static final short MTU_9000 = 1;

	/** The bits of the port's options. */
	public static final int OPTIONS_LINK_UP = 0x1;
	public static final int OPTIONS_RECEIVE_FLOW_CTRL = 0x2;
	public static final int OPTIONS_TRANSMIT_FLOW_CTRL = 0x4;
	public static final int OPTIONS_FULL_DUPLEX = 0x8;
	public static final int OPTIONS_VEPA = 0x10;

	/** The port as read, with the values set on it since. */
	private final JsonObject port;
	private final UnsignedInt16 adapterId;
	private final SRIOVAdapter2 adapter;

	SRIOVPhysicalPort2(JsonObject port, UnsignedInt16 adapterId, SRIOVAdapter2 adapter) {
		this.port = port;
		this.adapterId = adapterId;
		this.adapter = adapter;
	}

	/** The server's own view of the port as read and set. */
	public JsonObject getValues() {
		return port;
	}

	public UnsignedInt16 getAdapterId() {
		return adapterId;
	}

	public UnsignedInt8 getPhysicalPortId() {
		return Values.u8(port, "id");
	}

	/** @return the port's location code: its adapter's slot and its number, e.g. ...-C2-T1 */
	public String getLocation() {
		return adapter.getLocation() + "-T" + (port.get("id").getAsInt() + 1);
	}

	/** @return 1 Ethernet, 2 converged Ethernet */
	public UnsignedInt8 getPhysicalPortType() {
		return Values.u8(port, "type");
	}

	public String getPhysicalPortLabel() {
		return Values.string(port, "label");
	}

	public void setPhysicalPortLabel(String label) {
		port.addProperty("label", label);
	}

	public String getPhysicalPortSubLabel() {
		return Values.string(port, "sublabel");
	}

	public void setPhysicalPortSubLabel(String sublabel) {
		port.addProperty("sublabel", sublabel);
	}

	public UnsignedInt16 getConfiguredSpeed() {
		return Values.u16(port, "configuredSpeed");
	}

	public void setConfiguredSpeed(UnsignedInt16 speed) {
		port.addProperty("configuredSpeed", speed.intValue());
	}

	public UnsignedInt16 getCurrentSpeed() {
		return Values.u16(port, "currentSpeed");
	}

	/** @return the MTU the port has (MTU_1500 or MTU_9000) */
	public UnsignedInt8 getConfiguredMTU() {
		return port.has("mtu") ? new UnsignedInt8(port.get("mtu").getAsInt() == 9000 ? MTU_9000 : MTU_1500) : null;
	}

	/** Sets the MTU (MTU_1500 or MTU_9000) the port is to have. */
	public void setConfiguredMTU(UnsignedInt8 mtu) {
		port.addProperty("mtu", mtu.intValue() == MTU_9000 ? 9000 : 1500);
	}

	/** Sets the options (OPTIONS_*) the port is to change. */
	public void setConfigOptionsChangeMask(UnsignedInt32 mask) {
		port.addProperty("optionsChangeMask", mask.longValue());
	}

	/** @return the port's options now (OPTIONS_* bits) */
	public UnsignedInt32 getCurrentOptions() {
		long options = 0;
		String[] flags = { "linkUp", "receiveFlowControl", "transmitFlowControl", "fullDuplex", "vepa" };
		for (int i = 0; i < flags.length; i++)
			if (port.has(flags[i]) && port.get(flags[i]).getAsBoolean())
				options |= 1 << i;
		return new UnsignedInt32(options);
	}

	/** @return the options configured for the port: those it has now */
	public UnsignedInt32 getConfiguredOptions() {
		return getCurrentOptions();
	}

	/** @return the capacity its logical ports take, in hundredths of a percent */
	public UnsignedInt32 getCapacitySum() {
		long sum = 0;
		for (SRIOVLogicalPort2 lport : adapter.getLogicalPorts())
			if (lport.getPhysicalPortId().equals(getPhysicalPortId()) && lport.getPersonalitySetting() != null)
				sum += lport.getPersonalitySetting().longValue() / 100;
		return new UnsignedInt32(sum);
	}

	/** @return the logical ports configured on the port */
	public UnsignedInt16 getConfiguredLogicalPorts() {
		return new UnsignedInt16(size());
	}

	/** @return the number of logical ports configured on the port */
	public int size() {
		int count = 0;
		for (SRIOVLogicalPort2 lport : adapter.getLogicalPorts())
			if (lport.getPhysicalPortId().equals(getPhysicalPortId()))
				count++;
		return count;
	}

	private UnsignedInt16 countOfType(int type) {
		int count = 0;
		for (SRIOVLogicalPort2 lport : adapter.getLogicalPorts())
			if (lport.getPhysicalPortId().equals(getPhysicalPortId()) && lport.getLogicalPortType().intValue() == type)
				count++;
		return new UnsignedInt16(count);
	}

	public UnsignedInt16 getNumberEthLogicalPorts() {
		return countOfType(1);
	}

	public UnsignedInt16 getNumberFCoELogicalPorts() {
		return countOfType(2);
	}

	public UnsignedInt16 getPhysPortMaxLogicalPorts() {
		return Values.u16(port, "maxLogicalPorts");
	}

	public UnsignedInt16 getMaxEthLogicalPorts() {
		return Values.u16(port, "maxEthLogicalPorts");
	}

	public UnsignedInt16 getMaxFCoELogicalPorts() {
		return Values.u16(port, "maxFCoELogicalPorts");
	}

	public UnsignedInt16 getSupportedMaxEthLogicalPorts() {
		return Values.u16(port, "maxEthLogicalPorts");
	}

	public UnsignedInt16 getSupportedMaxFCoELogicalPorts() {
		return Values.u16(port, "maxFCoELogicalPorts");
	}

	public UnsignedInt8 getMaxDiagnosticPorts() {
		return Values.u8(port, "maxDiagnosticPorts");
	}

	public UnsignedInt8 getMaxPromiscuousPorts() {
		return Values.u8(port, "maxPromiscuousPorts");
	}

	public UnsignedInt8 getMaxRemoteTargets() {
		return Values.u8(port, "maxRemoteTargets");
	}

	/** @return the step of a logical port's capacity, in hundredths of a percent */
	public UnsignedInt32 getMinimumEthCapacityGranularity() {
		return Values.u32(port, "capacityGranularity");
	}

	public UnsignedInt32 getMinimumFCoECapacityGranularity() {
		return Values.u32(port, "capacityGranularity");
	}

	public String toString() {
		return "SR-IOV physical port " + getLocation();
	}
}
