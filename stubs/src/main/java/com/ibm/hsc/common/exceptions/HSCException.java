/*
 * Stand-in for the managed-system server's general exception (not part of this program).
 */
package com.ibm.hsc.common.exceptions;

/** A failure of a server command. */
public class HSCException extends Exception {

	public HSCException(String message) {
		super(message);
	}
}
