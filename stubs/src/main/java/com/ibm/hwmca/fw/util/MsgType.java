/*
 * Stand-in for the task framework's message types (not part of this program).
 */
package com.ibm.hwmca.fw.util;

/** The kind of a message: error, warning, information or question. */
public class MsgType {

	public static final MsgType ERROR_MESSAGE = new MsgType("Error");
	public static final MsgType WARNING_MESSAGE = new MsgType("Warning");
	public static final MsgType INFORMATION_MESSAGE = new MsgType("Information");
	public static final MsgType QUESTION_MESSAGE = new MsgType("Question");

	private final String name;

	private MsgType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
