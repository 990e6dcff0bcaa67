package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagePartitionInitializeTask extends AuimlBaseTask {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ManagePartitionInitializeTask.navElem";

    /**
     * Constructor for the initialize partition data task.
     */
    public ManagePartitionInitializeTask() {
        super(TASK_ID, "InitializePartition");
    }

    /**
     * The method which decides upon which managed systems are suitable to
     * perform the command, based on their state and detailed state.
     * 
     * @return the criteria that describes the targets that may be acted upon by
     *         this action
     */

    @Override
    public ResourceListCriteria getTargetSpec() {
        HashMap<Integer, List<Integer>> validStatesMap;
        HashMap<Integer, List<Integer>> invDetailedStatesMap;

        validStatesMap = new HashMap<Integer, List<Integer>>();
        invDetailedStatesMap = new HashMap<Integer, List<Integer>>();

        List<Integer> valTimerActivatedStates = new ArrayList<Integer>();
        // Each state gets its own empty list, so all detailed states of states 8 and 19 are
        // accepted unless listed below.
        validStatesMap.put(8,
                valTimerActivatedStates);
        // A new list is created here so that states 8 and 19 do not share one list object.
        valTimerActivatedStates = new ArrayList<Integer>();
        validStatesMap.put(19,
                valTimerActivatedStates);
        // detailed state 8 of state 8 excludes the managed system
        List<Integer> invTimerActivatedStates = new ArrayList<Integer>();
        invTimerActivatedStates.add(8);
        // A managed system in state 8 with detailed state 8 is not offered the task; state 19 has
        // no exclusions.
        invDetailedStatesMap.put(8,
                invTimerActivatedStates);

        // The targets are managed systems, not LPARs.
        return getResourceListCriteria(ObjectType.CEC_TYPE,
                validStatesMap, invDetailedStatesMap);

    
    }

    /**
     * This method will return the task category
     */
	
	
	@Override
	public String getCategory() {
		// Places this task under the partition data menu category.
		return ManagePartitionDataCategory.MENU_ID;
	}
    
    @Override
    public String getPermissionId() {
        return "InitializeProfileData";
    }

}
