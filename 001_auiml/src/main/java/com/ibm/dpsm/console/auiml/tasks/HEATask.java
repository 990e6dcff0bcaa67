/*
 * Builds the same target rule as HCATask: servers (Virtual == 'false') in operating states 8, 19,
 * 16 or 17, minus those in state 8 with DetailedState 8. Only the bundle prefix
 * "HostEthernetAdapter" differs, so the two tasks share a menu, a permission and their enablement.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task class that will display properties of the hardware resources
 */
public class HEATask extends AuimlBaseTask {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 " + "All Rights Reserved. US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";

    public final static String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.HEATask.navElem";
	
    

    /**
     * Constructor
     */
    public HEATask() {
        super(TASK_ID, "HostEthernetAdapter");

    }

    // Specifies which targets this task will operate on.

    public ResourceListCriteria getTargetSpec() {
    	// Elements for a Hash.
    	
    	HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
        HashMap<Integer, List<Integer>> invalidStates  = new HashMap<Integer, List<Integer>>();
     
        // HashMap iteration order decides the order of the ORed state terms in the query string,
        // which does not change which servers match.
        validStates.put(8, new ArrayList<Integer>());
        validStates.put(19, new ArrayList<Integer>());
        validStates.put(16, new ArrayList<Integer>());
        validStates.put(17, new ArrayList<Integer>());
        
        
               

        List<Integer> invalidStartedDetailedStates = new ArrayList<Integer>();
        invalidStartedDetailedStates.add(DETAILED_STATE_SERVICE_PROCESSOR_FAILOVER);
        // DETAILED_STATE_SERVICE_PROCESSOR_FAILOVER is 8, the same number as the operating state
        // key; the key is tested against OperatingState and each list value against DetailedState.
        invalidStates.put(8, invalidStartedDetailedStates);

    
        

        return
        getResourceListCriteria(ObjectType.CEC_TYPE, validStates, invalidStates);
    }

    public String getCategory() {              
        return "HardwareInfoAdapterMenuID";   // Host Ethernet Adapter
    }
    
   public String getPermissionId() {
		return "ViewHostProperty";
	   }

}
