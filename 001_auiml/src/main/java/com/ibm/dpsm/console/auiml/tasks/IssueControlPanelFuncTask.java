/*
 * Defines the task that appears in the ControlPanelFuncsAuimlCategory menu, since getCategory
 * returns that class's MENU_ID value, and it needs the "EditHost" permission. getTargetSpec builds
 * the server filter through getResourceListCriteria: six operating states are allowed, and state
 * 22 is allowed only outside five detailed states.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task class for issuing control panel functions on a server.
 */
public class IssueControlPanelFuncTask extends AuimlBaseTask {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 " + "All Rights Reserved. US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";

    public final static String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.IssueControlPanelFuncTask.navElem";

    /**
     * Constructor
     */
    public IssueControlPanelFuncTask() {
        super(TASK_ID, "ControlPanelFunction");


    }

    // This method should will specify which targets
    // this task will operate on.

    public ResourceListCriteria getTargetSpec() {
    	
    	// Elements for a Hash.
    	
    	HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
        HashMap<Integer, List<Integer>> invalidStates  = new HashMap<Integer, List<Integer>>();
     
        // Empty lists mean no DetailedState test for these states.
        validStates.put(8, new ArrayList<Integer>());
        validStates.put(5, new ArrayList<Integer>());
        validStates.put(3, new ArrayList<Integer>());
        validStates.put(4, new ArrayList<Integer>());
        validStates.put(19, new ArrayList<Integer>());
        validStates.put(22, new ArrayList<Integer>());
        
        
               

        // Added in this order, these give DetailedState tests for 6, 7, 12, 14 and 13, ORed
        // together; the order does not affect matching.
        List<Integer> invalidErrorDetailedStates = new ArrayList<Integer>();


        invalidErrorDetailedStates.add(DETAILED_STATE_VERSION_MISMATCH);
        invalidErrorDetailedStates.add(DETAILED_STATE_DUMP_IN_PROGRESS);
        invalidErrorDetailedStates.add(DETAILED_STATE_RECOVERY);
        invalidErrorDetailedStates.add(DETAILED_STATE_INCOMPLETE);
        
        invalidErrorDetailedStates.add(DETAILED_STATE_TERMINATED);

        // For example, a server in state 22 with DetailedState 13 is excluded, while one in state
        // 22 with DetailedState 11 still matches; states other than 22 are not affected.
        invalidStates.put(22, invalidErrorDetailedStates);

    
        

        return
        getResourceListCriteria(ObjectType.CEC_TYPE, validStates, invalidStates);
    }

    public String getCategory() {
        return "ControlPanelFuncsMenuID";
    }
    
    public String getPermissionId() {
		return "EditHost";
	   }
}
