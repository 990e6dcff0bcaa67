/*
 * Offers system profile viewing on managed systems whose state code is one of six values. The task
 * is gated by ViewSystemProfileProperty and appears under the system configuration root menu.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageSystemProfileTask extends AuimlBaseTask {

    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ManageSystemProfileTask.navElem";

    public ManageSystemProfileTask(){
    	super(TASK_ID, "ManageSystemProfile");
    }
    
    @Override
    public String getCategory() {
        return "SystemConfigurationRootMenu";
    }

    public ResourceListCriteria getTargetSpec() {
        HashMap<Integer, List<Integer>> validStatesMap = new HashMap<Integer, List<Integer>>();

        // managed system state codes for which the task is offered
        validStatesMap.put(8, new ArrayList<Integer>());
        validStatesMap.put(19, new ArrayList<Integer>());
        validStatesMap.put(5, new ArrayList<Integer>());
        validStatesMap.put(3, new ArrayList<Integer>());
        validStatesMap.put(13, new ArrayList<Integer>());
        validStatesMap.put(22, new ArrayList<Integer>());
        // The exclusion map is null, so no detailed state is excluded for any of the six listed
        // state codes.
        return getResourceListCriteria(AuimlBaseTask.ObjectType.CEC_TYPE, validStatesMap, null);
    }

	public String getPermissionId() {
		return "ViewSystemProfileProperty";
	}

}
