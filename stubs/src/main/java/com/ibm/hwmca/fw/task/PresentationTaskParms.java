/*
 * Stand-in for the task framework's task parameters (not part of this program).
 */
package com.ibm.hwmca.fw.task;

import com.ibm.hwmca.fw.managed.ObjectId;

/** What a task was started with: its id and its targets. */
public class PresentationTaskParms {

	private final String taskId;
	private final ObjectId[] targetIds;

	public PresentationTaskParms(String taskId, ObjectId[] targetIds) {
		this.taskId = taskId;
		this.targetIds = targetIds;
	}

	public String getTaskId() {
		return taskId;
	}

	public ObjectId[] getTargetIds() {
		return targetIds;
	}
}
