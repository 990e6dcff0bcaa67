/*
 * Stand-in for the task framework's command start event (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

import java.io.OutputStream;

/** A command started; what is written to its stream is the command's input. */
public class StartEvent {

	private final OutputStream input;

	StartEvent(OutputStream input) {
		this.input = input;
	}

	/** @return the command's input, or null when its settings ask for no response */
	public OutputStream getOutputStream() {
		return input;
	}
}
