package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This task in the Task Bar menu to Activate a profile on the selected LPAR
 */
public class ActivateProfileTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ActivateProfileTask.navElem";

	public ActivateProfileTask(){
		super(TASK_ID,"ActivateProfile");
	}

	/**
	 * Return this task's target.
	 * 
	 * @return the task's target criteria
	 */
	
	public ResourceListCriteria getTargetSpec(){
		// Only LPARs in state 5 are valid targets
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>> ();
		// As in ActivateCurrentConfigTask, targets are LPARs whose state key is 5, with an empty
		// list meaning no further restriction.
		validStates.put(Integer.valueOf(5), new ArrayList<Integer>());
		return getResourceListCriteria(ObjectType.LPAR_TYPE, validStates, null);
	}
	
	/**
	 * Return this task's parent task categoryID.
	 * 
	 * @return catergory id
	 */
	public String getCategory() {
		return ActivateCategory.MENU_ID;
	}

    /**
     * Returns the sub permissionId associated with this task.
     * @return permissionId (string)
     */
    public String getPermissionId() {
    	// This permission id matches ActivateCurrentConfigTask's, so both tasks are governed by
    	// the same authority.
    	return "ActivateVirtualServer";
    }
}
