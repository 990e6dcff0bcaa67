/*
 * Stand-in for the task framework's missing-context exception (not part of this program).
 */
package com.ibm.hwmca.fw.system;

/** The thread runs for no user of the console. */
public class NullContextException extends Exception {

	public NullContextException(String message) {
		super(message);
	}
}
