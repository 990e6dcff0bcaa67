/*
 * Stand-in for the managed-system server's IPL properties (not part of this program): the texts
 * of the boot modes a partition of AIX or Linux starts in.
 */
package com.ibm.hsc.propertybean;

public class PIIplPropertyBean {

	private static final String[] BOOT_MODES = { null, "Normal", "SMS", "Diagnostic with default boot list",
			"Diagnostic with stored boot list", "Open Firmware OK prompt" };

	/** @return the text of a boot mode: 1 normal, 2 SMS, 3 and 4 diagnostic, 5 Open Firmware prompt */
	public static String getBootModeNLSString(int mode) {
		return mode > 0 && mode < BOOT_MODES.length ? BOOT_MODES[mode] : null;
	}
}
