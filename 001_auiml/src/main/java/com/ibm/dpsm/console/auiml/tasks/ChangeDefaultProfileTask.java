package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task class to change a partition's default Profile. This task will be used
 * for DPSM.
 */
public class ChangeDefaultProfileTask extends AuimlBaseTask {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 " + "All Rights Reserved. US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";

    /**
     * Targets DPSM partitions in the valid states of getTargetSpec, except state 8 while it performs
     * hardware discovery.
     */
    public final static String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ChangeDefaultProfileTask.navElem";

    /**
     * Constructor
     */
    public ChangeDefaultProfileTask() {
        super(TASK_ID, "ChangeDefaultProfile");

    }

    // This method should will specify which targets
    // this task will operate on.

    public ResourceListCriteria getTargetSpec() {
    	HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
        HashMap<Integer, List<Integer>> invalidStates  = new HashMap<Integer, List<Integer>>();

        validStates.put(8, new ArrayList<Integer>());
        validStates.put(5, new ArrayList<Integer>());
        validStates.put(3, new ArrayList<Integer>());
        validStates.put(4, new ArrayList<Integer>());
        validStates.put(18, new ArrayList<Integer>());
        validStates.put(9, new ArrayList<Integer>());
        validStates.put(22, new ArrayList<Integer>());
        validStates.put(1, new ArrayList<Integer>());
        validStates.put(16, new ArrayList<Integer>());
        validStates.put(17, new ArrayList<Integer>());

        List<Integer> invalidErrorDetailedStates = new ArrayList<Integer>();
        invalidErrorDetailedStates.add(DETAILED_STATE_PERFORMING_HARDWARE_DISCOVERY);
        invalidStates.put(8, invalidErrorDetailedStates);

        return getResourceListCriteria(ObjectType.LPAR_TYPE, validStates, invalidStates);
    }

    public String getCategory() {
        // Uses the default category of the parent class, not a menu of its own.
        return super.getCategory();
    }

    public String getPermissionId() {
        return "ManageProfile";
    }

}
