/*
 * Stand-in for the managed-system server's base exception (not part of this program).
 */
package com.ibm.hsc.common.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

/** A failure that the server reports: its message id in a server bundle. */
public class PIHscBaseException extends Exception {

	private final String hscExId;

	public PIHscBaseException(String hscExId, String message) {
		super(message);
		this.hscExId = hscExId;
	}

	public String getHscExId() {
		return hscExId;
	}

	public String getStackTraceString() {
		StringWriter text = new StringWriter();
		printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
