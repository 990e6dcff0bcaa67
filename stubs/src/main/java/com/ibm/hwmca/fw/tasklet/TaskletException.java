/*
 * Stand-in for the task framework's tasklet exception (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

/** A failure inside a tasklet or while talking to the framework. */
public class TaskletException extends com.ibm.hwmca.fw.HException {

	public TaskletException(String message) {
		super(message, null);
	}

	public TaskletException(Throwable cause) {
		super(cause == null ? null : cause.toString(), cause);
	}

	/** @return true when the failure was already written to the log */
	public boolean isLogged() {
		return false;
	}
}
