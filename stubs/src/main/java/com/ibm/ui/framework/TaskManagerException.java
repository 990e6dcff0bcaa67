/*
 * Stand-in for the panel renderer's task manager exception (not part of this program).
 */
package com.ibm.ui.framework;

/** A failure of the renderer's task manager. */
public class TaskManagerException extends Exception {

	public TaskManagerException(String message) {
		super(message);
	}
}
