package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This task in the Task Bar menu to Activate the current configuration on the selected LPAR(s)
 */
public class ActivateCurrentConfigTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ActivateCurrentConfigTask.navElem";

	public ActivateCurrentConfigTask() {
		super(TASK_ID, "ActivateCurrentConfig");
	}

	/**
	 * Return this task's target.
	 * 
	 * @return the task's target criteria
	 */
	
	public ResourceListCriteria getTargetSpec() {
		// Only LPARs in state 5 are valid targets
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>> ();
		// An empty list stands for no additional sub-state constraint; only the key, state 5,
		// limits which LPARs can be targeted.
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
     * Checks if this task supports multiple targets
     * @return true if task can support multiple targets 
     * at the same time; false otherwise
     */
    public boolean isMultiTargeted() {
        // This task accepts several LPARs at once, whereas ActivateProfileTask leaves
        // isMultiTargeted to its base class.
        return true;
    }

    /**
     * Returns the sub permissionId associated with this task.
     * @return permissionId (string)
     */
    public String getPermissionId() {
    	// Shares this permission id with ActivateProfileTask, so one grant covers both tasks.
    	return "ActivateVirtualServer";
    }

}
