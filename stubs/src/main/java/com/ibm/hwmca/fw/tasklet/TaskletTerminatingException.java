/*
 * Stand-in for the task framework's exception for a tasklet that ends (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

/** The tasklet ended while a bean waited for its data. */
public class TaskletTerminatingException extends Exception {

	public TaskletTerminatingException(String message) {
		super(message);
	}
}
