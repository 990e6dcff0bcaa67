/*
 * Stand-in for the console host's task definition interface (not part of this program).
 */
package com.ibm.usmi.services.task;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

/** A task definition that the console lists in its menus. */
public interface ITask {
	String getTaskID();
	ITaskDisplayInfo getDisplayInfo();
	ResourceListCriteria getTargetSpec();
	String getCategory();
	String getPermissionId();
	String[] getUIContext();
	boolean isCustomTask();
	boolean isMultiTargeted();
	int isTargeted();
	int getLaunchType();
}
