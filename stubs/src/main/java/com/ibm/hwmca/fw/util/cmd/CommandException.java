/*
 * Stand-in for the task framework's command failure (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

/** A command that could not be run at all. */
public class CommandException extends Exception {

	public CommandException(String message) {
		super(message);
	}
}
