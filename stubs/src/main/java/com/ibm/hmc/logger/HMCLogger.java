/*
 * Stand-in for the console's message logger (not part of this program).
 */
package com.ibm.hmc.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Writes component log lines to java.util.logging, under the component's name. */
public class HMCLogger {

	/** Writes a log line under the mask alone. */
	public static void info(String mask, String message) {
		Logger.getLogger(mask).logp(Level.FINE, mask, "info", message);
	}

	public static void info(String component, String mask, String message) {
		Logger.getLogger(component).logp(Level.FINE, mask, "info", message);
	}

	/** Writes a log line with the failure it reports. */
	public static void info(String component, String mask, String message, Throwable failure) {
		Logger.getLogger(component).logp(Level.FINE, mask, "info", message, failure);
	}

	// partition mobility
	/** Writes a log line of any object under the component's name. */
	public static void info(String component, Object message) {
		info(component, component, String.valueOf(message));
	}

	/** Writes a log line of the console's own component. */
	public static void log(String message) {
		info("GUI_SERVER", message);
	}

	// profile properties and virtual adapters
	/** The component of the console's panels. */
	public static final String GUI_SERVER = "GUI_SERVER";
}
