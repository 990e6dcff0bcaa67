/*
 * Stand-in for the task framework's command output event (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

/** Text that a command wrote to its standard output or error. */
public class OutputEvent {

	private final String chars;

	OutputEvent(String chars) {
		this.chars = chars;
	}

	public String getChars() {
		return chars;
	}
}
