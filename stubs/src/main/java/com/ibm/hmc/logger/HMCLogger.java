/*
 * Stand-in for the console's message logger (not part of this program).
 */
package com.ibm.hmc.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Writes component log lines to java.util.logging, under the component's name. */
public class HMCLogger {

	public static void info(String component, String mask, String message) {
		Logger.getLogger(component).logp(Level.FINE, mask, "info", message);
	}
}
