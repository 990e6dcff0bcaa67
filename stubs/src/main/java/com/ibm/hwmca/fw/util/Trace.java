/*
 * Stand-in for the task framework's trace facility (not part of this program).
 */
package com.ibm.hwmca.fw.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Writes trace lines to java.util.logging under the trace mask. */
public class Trace {

	public static void trace(String mask, String message) {
		Logger.getLogger("trace." + mask).finest(message);
	}

	/** Writes a trace line with an object that it describes, such as a failure or a result. */
	public static void trace(String mask, String message, Object detail) {
		Logger.getLogger("trace." + mask).finest(message + " " + detail);
	}
}
