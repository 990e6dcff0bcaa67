/*
 * Stand-in for the task framework's progress update event (not part of this program).
 */
package com.ibm.hwmca.fw.task;

/** The whole text a progress window shows now. */
public class ProgressUpdateEvent {

	private final ProgressData data;
	private final String id;

	public ProgressUpdateEvent(ProgressData data, String id) {
		this.data = data;
		this.id = id;
	}

	public ProgressData getData() {
		return data;
	}

	public String getId() {
		return id;
	}
}
