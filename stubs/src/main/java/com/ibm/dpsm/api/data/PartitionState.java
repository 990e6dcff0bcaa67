/*
 * Stand-in for the console API's partition state (not part of this program): the server's
 * internal state of a partition, by its code.
 */
package com.ibm.dpsm.api.data;

public enum PartitionState {

	NOT_ACTIVATED(0, "Not Activated"), STARTING(1, "Starting"), RUNNING(2, "Running"), SHUTTING_DOWN(3, "Shutting Down"),
	SUSPENDING(4, "Suspending"), SUSPENDED(5, "Suspended"), RESUMING(6, "Resuming"), MIGRATING_NOT_ACTIVATED(7, "Migrating - Not Activated"),
	MIGRATING_RUNNING(8, "Migrating - Running"), MIGRATING_SUSPENDED(9, "Migrating - Suspended");

	private final int code;
	private final String text;

	PartitionState(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	/** @return the state of that code, or null */
	public static PartitionState fromCode(int code) {
		for (PartitionState s : values())
			if (s.code == code)
				return s;
		return null;
	}

	/** @return the state whose text (as the model holds it) is that, or null */
	public static PartitionState fromText(String text) {
		for (PartitionState s : values())
			if (s.text.equals(text))
				return s;
		return null;
	}

	public String getText() {
		return text;
	}
}
