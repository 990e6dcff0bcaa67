/*
 * Stand-in for the console host's base class of page tasks (not part of this program).
 */
package com.ibm.usmi.console.utils;

import com.ibm.usmi.services.task.ITask;

/**
 * Base of a console page task. A task that names no category lands in no menu of its own, and one
 * that names no permission needs none.
 */
public abstract class DefaultISCPageTask implements ITask {

	public String getCategory() {
		return null;
	}

	public String getPermissionId() {
		return null;
	}
}
