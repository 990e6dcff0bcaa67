/*
 * Defines a server task and the operating states it is enabled in; getTargetSpec passes its maps
 * to getResourceListCriteria, whose three-argument form adds no hypervisor capability clause, and
 * resource bundle keys start with "HostChanelAdapter".
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HCATask extends AuimlBaseTask {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 " + "All Rights Reserved. US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";

    public final static String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.HCATask.navElem";
	


    /**
     * Constructor
     */
    public HCATask() {
        super(TASK_ID, "HostChanelAdapter");


    }

    // Specifies which targets this task will operate on.

    public ResourceListCriteria getTargetSpec() {
    	// Elements for a Hash.
    	
    	HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
        HashMap<Integer, List<Integer>> invalidStates  = new HashMap<Integer, List<Integer>>();
     
        // These four operating states match with any detailed state, since each list is empty.
        validStates.put(8, new ArrayList<Integer>());
        validStates.put(19, new ArrayList<Integer>());
        validStates.put(16, new ArrayList<Integer>());
        validStates.put(17, new ArrayList<Integer>());
        
        
               

        List<Integer> invalidStartedDetailedStates = new ArrayList<Integer>();
        invalidStartedDetailedStates.add(DETAILED_STATE_SERVICE_PROCESSOR_FAILOVER);
        // State 8 is also listed as valid, so this negated entry only removes servers in state 8
        // whose DetailedState equals DETAILED_STATE_SERVICE_PROCESSOR_FAILOVER, which is 8; state
        // 8 with any other detailed state still matches.
        invalidStates.put(8, invalidStartedDetailedStates);

    
        

        return
        getResourceListCriteria(ObjectType.CEC_TYPE, validStates, invalidStates);
    }

    public String getCategory() {      
        return "HardwareInfoAdapterMenuID";
    } 
    
   public String getPermissionId() {
		return "ViewHostProperty";
	   }
}
