/*
 * Stand-in for the managed-system server's SR-IOV physical port helper (not part of this
 * program): the texts of a physical port's codes and option bits, doing their real work.
 */
package com.ibm.hsc.client.sriov;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVPhysicalPortHelper2 {

	private static final String[] SPEEDS = { "Auto", "10 Mbps", "100 Mbps", "1 Gbps", "10 Gbps", "40 Gbps", "100 Gbps" };

	/** @return "eth" for type 1, "ethc" (converged Ethernet) for type 2, else null */
	public static String getPhysicalPortType(UnsignedInt8 type) {
		return type == null ? null : type.intValue() == 1 ? "eth" : type.intValue() == 2 ? "ethc" : null;
	}

	/** @return the text of a speed code (SRIOVPhysicalPort2.SPEED_*), or null */
	public static String getSpeed(UnsignedInt16 speed) {
		return speed == null || speed.intValue() >= SPEEDS.length ? null : SPEEDS[speed.intValue()];
	}

	private static String bit(UnsignedInt32 options, int bit) {
		return options == null ? null : (options.longValue() & bit) != 0 ? "1" : "0";
	}

	/** @return "1" when the link is up, "0" when down, null without options */
	public static String getLinkState(UnsignedInt32 options) {
		return bit(options, SRIOVPhysicalPort2.OPTIONS_LINK_UP);
	}

	public static String getReceiveFlowControl(UnsignedInt32 options) {
		return bit(options, SRIOVPhysicalPort2.OPTIONS_RECEIVE_FLOW_CTRL);
	}

	public static String getTransmitFlowControl(UnsignedInt32 options) {
		return bit(options, SRIOVPhysicalPort2.OPTIONS_TRANSMIT_FLOW_CTRL);
	}

	/** @return "0" for virtual Ethernet bridging, "1" for VEPA */
	public static String getVEBMode(UnsignedInt32 options) {
		return bit(options, SRIOVPhysicalPort2.OPTIONS_VEPA);
	}

	/** @return "Full" or "Half", null without options */
	public static String getDuplex(UnsignedInt32 options) {
		String full = bit(options, SRIOVPhysicalPort2.OPTIONS_FULL_DUPLEX);
		return full == null ? null : full.equals("1") ? "Full" : "Half";
	}

	// profile properties
	/** @return the type code of a keyword: 1 for "eth", 2 for "ethc", else null */
	public static UnsignedInt8 getPhysicalPortType(String type) {
		return "eth".equals(type) ? new UnsignedInt8((short) 1) : "ethc".equals(type) ? new UnsignedInt8((short) 2) : null;
	}
}
