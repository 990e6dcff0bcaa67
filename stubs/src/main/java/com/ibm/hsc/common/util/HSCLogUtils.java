/*
 * Stand-in for the managed-system server's logs (not part of this program): system events and
 * server log entries go to the model's server log.
 */
package com.ibm.hsc.common.util;

import java.util.Arrays;

import server.Model;

public class HSCLogUtils {

	/** The log class of the managed system and partition components. */
	public static final String _CECClassLogInfo = "CEC";
	public static final String _LPARClassLogInfo = "LPAR";

	/** Writes a system event with its id, text, arguments and the user. */
	public static void logSystemEvent(short eventId, String defaultText, String[] args, String user) {
		Model.get().log("event " + eventId + " " + Arrays.toString(args) + " user " + user + ": " + defaultText);
	}

	/** Writes a failure to the server log of the component. */
	public static void serverLog(Exception e, String classLogInfo) {
		Model.get().log("log " + classLogInfo + ": " + e.getMessage());
	}
}
