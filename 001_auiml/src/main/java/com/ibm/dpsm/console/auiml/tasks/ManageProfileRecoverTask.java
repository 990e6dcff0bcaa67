/*
 * Offers the recover task only for managed systems (CEC_TYPE) whose state code is 22, minus six
 * detailed states of that state. The task is gated by the RecoverPartitionData permission.
 * getCategory is not overridden, so the task keeps whatever category the base task supplies.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for recovering partition profile data.
 * 
 */
public class ManageProfileRecoverTask extends AuimlBaseTask {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Unique Task Id
     */
    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ManageProfileRecoverTask.navElem";

    /**
     * Constructor
     */
    public ManageProfileRecoverTask() {

        super(TASK_ID, "RecoverPartition");
    }

    @Override
    public ResourceListCriteria getTargetSpec() {
        HashMap<Integer, List<Integer>> validStatesMap;
        HashMap<Integer, List<Integer>> invalidDetailedStatesMap;

        validStatesMap = new HashMap<Integer, List<Integer>>();
        invalidDetailedStatesMap = new HashMap<Integer, List<Integer>>();

        // The list for state 22 stays empty, so no detailed states are named as valid here. The
        // narrowing comes only from the separate exclusion map.
        List<Integer> validOperationalStates = new ArrayList<Integer>();

        validStatesMap.put(22,
                validOperationalStates);

        // detailed states of state 22 that exclude the managed system
        List<Integer> invalidStartedDetailedStates = new ArrayList<Integer>();
        // The adds build one list of six codes: 11, 6, 14, 8, 13 and 7. Reordering them does not
        // change which codes are present. To add a code, extend this list rather than the
        // valid-states map.
        invalidStartedDetailedStates
		.add(11);
		invalidStartedDetailedStates
		.add(6);
		invalidStartedDetailedStates
		.add(14);
		invalidStartedDetailedStates
		.add(8);
		invalidStartedDetailedStates
		.add(13);
		invalidStartedDetailedStates
		.add(7);
		invalidDetailedStatesMap.put(22, invalidStartedDetailedStates);

        return getResourceListCriteria(ObjectType.CEC_TYPE, validStatesMap,
                invalidDetailedStatesMap);
    }
    
    @Override
    public String getPermissionId() {
        return "RecoverPartitionData";
    }

}
