/*
 * Stand-in for the managed-system server's trace facility (not part of this program).
 */
package com.ibm.hsc.common.util;

import java.util.logging.Logger;

/** Writes trace lines to java.util.logging under the trace mask; LEVEL is how much callers trace. */
public class Trace {

	public static int LEVEL = 1;

	public static void trace(String mask, String message) {
		Logger.getLogger("trace." + mask).finest(message);
	}
}
