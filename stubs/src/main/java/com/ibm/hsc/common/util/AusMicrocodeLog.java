/*
 * Stand-in for the managed-system server's error log entry (not part of this program).
 */
package com.ibm.hsc.common.util;

import server.Model;

/** An error log entry of a component: its id and the failure. */
public class AusMicrocodeLog {

	private final String classLogInfo;
	private final short errorId;
	private final Throwable failure;

	public AusMicrocodeLog(String classLogInfo, short errorId, Throwable failure) {
		this.classLogInfo = classLogInfo;
		this.errorId = errorId;
		this.failure = failure;
	}

	/** Writes the entry to the server log. */
	public void log() {
		Model.get().log("error log " + classLogInfo + " " + errorId + ": " + failure);
	}
}
