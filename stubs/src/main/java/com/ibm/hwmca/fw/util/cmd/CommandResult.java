/*
 * Stand-in for the task framework's command result (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

/** What a command ended with: its exit value and its output. */
public class CommandResult {

	private final int exitValue;
	private final String stdOut;
	private final String stdErr;

	CommandResult(int exitValue, String stdOut, String stdErr) {
		this.exitValue = exitValue;
		this.stdOut = stdOut;
		this.stdErr = stdErr;
	}

	public int getExitValue() {
		return exitValue;
	}

	public String getStdOut() {
		return stdOut;
	}

	public String getStdErr() {
		return stdErr;
	}

	public String toString() {
		return "CommandResult[" + exitValue + ", out=" + stdOut + ", err=" + stdErr + "]";
	}
}
