/*
 * Stand-in for the task framework's wrapping exception (not part of this program).
 */
package com.ibm.hwmca.fw;

/** Wraps a failure to log or show it. */
public class HException extends Exception {

	public HException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	// profile properties: the framework's exceptions, such as TaskletException, are HExceptions
	public HException(String message, Throwable cause) {
		super(message, cause);
	}
}
