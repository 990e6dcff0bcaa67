/*
 * Stand-in for the panel renderer's task definition exception (not part of this program).
 */
package com.ibm.ui.framework;

/** A panel element that the panel does not define. */
public class TaskDefinitionException extends RuntimeException {

	public TaskDefinitionException(String message) {
		super(message);
	}
}
