/*
 * Stand-in for the task framework's tasklet exception (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

/** A failure inside a tasklet or while talking to the framework. */
public class TaskletException extends Exception {

	public TaskletException(String message) {
		super(message);
	}

	public TaskletException(Throwable cause) {
		super(cause);
	}

	/** @return true when the failure was already written to the log */
	public boolean isLogged() {
		return false;
	}
}
