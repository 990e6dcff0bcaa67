/*
 * Stand-in for the task framework's delegated display area (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

/** A display area that another tasklet fills: its class and the data handed to it. */
public class DisplayAreaDescriptorDelegate {

	final String tasklet;
	final Object data;

	public DisplayAreaDescriptorDelegate(String tasklet, Object data) {
		this.tasklet = tasklet;
		this.data = data;
	}
}
