/*
 * Stand-in for the task framework's progress data (not part of this program).
 */
package com.ibm.hwmca.fw.task;

import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.util.LocalizableText;

/** One entry of a progress window: the object worked on, or a message. */
public class ProgressData {

	private final ObjectId objectId;
	private final LocalizableText message;

	public ProgressData(ObjectId objectId) {
		this.objectId = objectId;
		this.message = null;
	}

	public ProgressData(LocalizableText message) {
		this.objectId = null;
		this.message = message;
	}

	public String toString() {
		return message != null ? message.toString() : String.valueOf(objectId);
	}
}
