/*
 * Stand-in for the task framework's command end event (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

/** A command ended with its exit value. */
public class EndEvent {

	private final int exitValue;

	EndEvent(int exitValue) {
		this.exitValue = exitValue;
	}

	public int getExitValue() {
		return exitValue;
	}
}
