/*
 * Defines the UtilizationDataViewTask console task, identical in targets and menu to
 * UtilizationDataChangeTask but guarded by ViewUtilizationData instead of ManageUtilizationData.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

public class UtilizationDataViewTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007, 2008 All Rights Reserved."
			+ " US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule" 
			+ " Contract with Example Corp.";

	public static final String	 TASK_ID = "com.ibm.dpsm.console.auiml.tasks.UtilizationDataViewTask.navElem";
	
	public UtilizationDataViewTask() {
		super(TASK_ID, "UtilizationDataViewTask");
	}

	public ResourceListCriteria getTargetSpec() {
		
		// Null is passed for both state maps, so the criteria carry only the CEC_TYPE object type.
		return getResourceListCriteria(ObjectType.CEC_TYPE,null,null);
}

@Override
public String getCategory(){
	return "OperationsUtilizationDataMenuID";
	}

public String getPermissionId() {
	return "ViewUtilizationData";
}
}
