/*
 * Stand-in for the managed-system server's SR-IOV logical port helper (not part of this program):
 * the texts of a logical port's codes and option bits, doing their real work.
 */
package com.ibm.hsc.client.sriov;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVLogicalPortHelper2 {

	/** The bits of a logical port's options. */
	private static final int PROMISCUOUS = 0x1;
	private static final int DIAGNOSTIC = 0x2;
	private static final int HUGE_DMA_WINDOW = 0x4;

	/** @return "eth" for type 1, "fcoe" for type 2, else null */
	public static String getLogicalPortType(UnsignedInt8 type) {
		return type == null ? null : type.intValue() == 1 ? "eth" : type.intValue() == 2 ? "fcoe" : null;
	}

	public static boolean isLogicalPortTypeEthernet(UnsignedInt8 type) {
		return type != null && type.intValue() == 1;
	}

	public static boolean isLogicalPortTypeFCoE(UnsignedInt8 type) {
		return type != null && type.intValue() == 2;
	}

	/** @return the capacity, in ten-thousandths of a percent, as a percentage, e.g. "20%" */
	public static String getPersonalitySetting(UnsignedInt32 setting) {
		if (setting == null)
			return null;
		double percent = setting.longValue() / 10000.0;
		return (percent == Math.floor(percent) ? String.valueOf((long) percent) : String.valueOf(percent)) + "%";
	}

	private static String bit(UnsignedInt16 options, int bit) {
		return options == null ? null : (options.intValue() & bit) != 0 ? "1" : "0";
	}

	/** @return "1" when the port is in diagnostic mode, else "0"; null without options */
	public static String getDiagnosticMode(UnsignedInt16 options) {
		return bit(options, DIAGNOSTIC);
	}

	/** @return the option bit of diagnostic mode "1" (on), 0 for any other */
	public static int getDiagnosticMode(String on) {
		return "1".equals(on) ? DIAGNOSTIC : 0;
	}

	/** @return the option bit of promiscuous mode "1" (on), 0 for any other */
	public static int getPromiscuousMode(String on) {
		return "1".equals(on) ? PROMISCUOUS : 0;
	}

	public static boolean isDiagnosticModeEnabled(UnsignedInt16 options) {
		return "1".equals(bit(options, DIAGNOSTIC));
	}

	public static boolean isPromiscuousModeEnabled(UnsignedInt16 options) {
		return "1".equals(bit(options, PROMISCUOUS));
	}

	/** @return "1" when the port has a huge DMA window, else "0"; null without options */
	public static String getHugeDmaWindow(UnsignedInt16 options) {
		return bit(options, HUGE_DMA_WINDOW);
	}
}
