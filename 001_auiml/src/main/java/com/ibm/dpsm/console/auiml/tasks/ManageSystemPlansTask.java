/*
 * Offers the system plan task on managed systems under the system configuration root menu. The
 * task is gated by MakeSystemPlan and returns the constant 3 from isTargeted.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageSystemPlansTask extends AuimlBaseTask {

  
    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ManageSystemPlansTask.navElem";
    
    public ManageSystemPlansTask() {
    	super(TASK_ID,"ManageSystemPlans");
    }

    @Override
    public String getCategory() {
        return "SystemConfigurationRootMenu";
    }
    
    @Override
    public int isTargeted() {
        return 3;
    }
    
    public ResourceListCriteria getTargetSpec() {
        HashMap<Integer, List<Integer>> invDetailedStatesMap = new HashMap<Integer, List<Integer>>();
        
        // detailed state 13 of state 22 excludes the managed system
        List<Integer> invTimerActivatedStates = new ArrayList<Integer>();
        invTimerActivatedStates.add(13);
		invDetailedStatesMap.put(22,
				invTimerActivatedStates);

        // Null is passed instead of a valid-states map. The only criterion supplied is the
        // exclusion of detailed state 13 under state 22.
        return getResourceListCriteria(AuimlBaseTask.ObjectType.CEC_TYPE, null, invDetailedStatesMap);
    }
    
	public String getPermissionId() {
		return "MakeSystemPlan";
	}
    
}
