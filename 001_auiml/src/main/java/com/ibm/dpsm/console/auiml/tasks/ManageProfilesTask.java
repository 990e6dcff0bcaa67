/*
 * Offers profile management for LPARs whose state code is one of ten values, placed under the
 * system configuration root menu. The task is gated by ViewProfileProperties. getTargetSpec pairs
 * a map of valid state codes with a map of excluded detailed states and passes both to the
 * inherited getResourceListCriteria.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageProfilesTask extends AuimlBaseTask {
   
    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ManageProfilesTask.navElem";
        
    public ManageProfilesTask() {
    	super(TASK_ID, "ManageProfiles");
    }

    @Override
    public String getCategory() {
        return "SystemConfigurationRootMenu";
    }
    
    public ResourceListCriteria getTargetSpec() {
        HashMap<Integer, List<Integer>> validStatesMap = new HashMap<Integer, List<Integer>>();
        HashMap<Integer, List<Integer>> invalidDetailedStatesMap = new HashMap<Integer, List<Integer>>();

        // LPAR state codes for which the task is offered
        validStatesMap.put(8, new ArrayList<Integer>());
        validStatesMap.put(5, new ArrayList<Integer>());
        validStatesMap.put(4, new ArrayList<Integer>());
        validStatesMap.put(3, new ArrayList<Integer>());
        validStatesMap.put(18, new ArrayList<Integer>());
        validStatesMap.put(9, new ArrayList<Integer>());
        validStatesMap.put(22, new ArrayList<Integer>());
        validStatesMap.put(1, new ArrayList<Integer>());
        validStatesMap.put(16, new ArrayList<Integer>());
        validStatesMap.put(17, new ArrayList<Integer>());
        
        // Only state 8 gets an exclusion list, holding detailed state 11. Every other valid state
        // maps to an empty list, so a detailed-state exclusion must be added under its own state
        // key.
        List<Integer> invalidStartedDetailedStates = new ArrayList<Integer>();
		invalidStartedDetailedStates
				.add(11);
		invalidDetailedStatesMap.put(8,
				invalidStartedDetailedStates);

        return getResourceListCriteria(AuimlBaseTask.ObjectType.LPAR_TYPE, validStatesMap, invalidDetailedStatesMap);
    }
    
    @Override
    public String getPermissionId() {
        return "ViewProfileProperties";
    }
    
}
