package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for restoring partition profile to server.
 * 
 */
public class ManageProfileRestoreTask extends AuimlBaseTask {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Unique Task Id
     */
    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ManageProfileRestoreTask.navElem";

    /**
     * Constructor
     */
    public ManageProfileRestoreTask() {

        super(TASK_ID, "RestorePartition");
        // The message names ManagePartitionRestoreTask, not the actual class name.
        System.out.println("In the constructor of ManagePartitionRestoreTask");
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
        validStatesMap.put(8,
                valTimerActivatedStates);
        // A new list is created here so that states 8 and 19 each keep their own entry.
        valTimerActivatedStates = new ArrayList<Integer>();
        validStatesMap.put(19,
                valTimerActivatedStates);
        // detailed state 8 of state 8 excludes the managed system
        List<Integer> invTimerActivatedStates = new ArrayList<Integer>();
        invTimerActivatedStates.add(8);
        // Detailed state 8 of state 8 excludes the system, the same rule as in the initialize
        // task.
        invDetailedStatesMap.put(8,
                invTimerActivatedStates);

        // The targets are managed systems.
        return getResourceListCriteria(ObjectType.CEC_TYPE,
                validStatesMap, invDetailedStatesMap);
    }
    
    @Override
    public String getCategory() {
        // Shares the partition data menu with the initialize task.
        return ManagePartitionDataCategory.MENU_ID;
    }

    @Override
    public String getPermissionId() {
        return "RestoreProfileData";
    }
}
