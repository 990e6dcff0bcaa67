/*
 * Stand-in for the task framework's wrapping exception (not part of this program).
 */
package com.ibm.hwmca.fw;

/** Wraps a failure to log or show it. */
public class HException extends Exception {

	public HException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
