/*
 * Stand-in for the task framework's progress start event (not part of this program).
 */
package com.ibm.hwmca.fw.task;

import com.ibm.hwmca.fw.util.LocalizableText;

/** Opens a progress window: its title, entries, first message and id. */
public class ProgressStartEvent {

	private final LocalizableText title;
	private final LocalizableText message;
	private final String id;
	private ProgressEndedListener listener;

	public ProgressStartEvent(LocalizableText title, ProgressData[] data, long total, LocalizableText message, String id) {
		this.title = title;
		this.message = message;
		this.id = id;
	}

	public void setProgressEndedListener(ProgressEndedListener listener) {
		this.listener = listener;
	}

	public ProgressEndedListener getProgressEndedListener() {
		return listener;
	}

	public LocalizableText getTitle() {
		return title;
	}

	public LocalizableText getMessage() {
		return message;
	}

	public String getId() {
		return id;
	}
}
