/*
 * Stand-in for the managed-system server's repository exception (not part of this program).
 */
package com.ibm.hsc.rep;

/** The server's repository failed a read or a write. */
public class RException extends Exception {

	public RException(String message) {
		super(message);
	}
}
