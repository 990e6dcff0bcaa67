/*
 * Stand-in for the task framework's progress end event (not part of this program).
 */
package com.ibm.hwmca.fw.task;

/** Ends a progress; with an auto-dismissal of -1 the window stays until the user closes it. */
public class ProgressEndEvent {

	private final String id;
	private int autoDismissal;

	public ProgressEndEvent(String id) {
		this.id = id;
	}

	public void setAutoDismissal(int autoDismissal) {
		this.autoDismissal = autoDismissal;
	}

	public int getAutoDismissal() {
		return autoDismissal;
	}

	public String getId() {
		return id;
	}
}
