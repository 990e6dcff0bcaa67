/*
 * Defines the WorkloadManagementGroupsTask console task for CEC_TYPE targets, listed directly
 * under SystemConfigurationRootMenu and guarded by ViewHostProperty. getTargetSpec builds the
 * valid and invalid state maps and passes them with ObjectType.CEC_TYPE to the inherited
 * getResourceListCriteria.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkloadManagementGroupsTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007, 2008 All Rights Reserved."
			+ " US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule" 
			+ " Contract with Example Corp.";

	public static final String	 TASK_ID = "com.ibm.dpsm.console.auiml.tasks.WorkloadManagementGroupsTask.navElem";

	public WorkloadManagementGroupsTask() {
		super(TASK_ID, "WorkloadManagementGroupsTask");
	}

	public ResourceListCriteria getTargetSpec() {
		
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap <Integer, List<Integer>> ();
		
		// The valid keys are 8 and 19, each with its own empty list; key 19 is the only addition
		// compared with the virtual resource tasks.
		validStates.put( 8, new ArrayList <Integer>() );
		validStates.put( 19, new ArrayList <Integer>() );
		
		// As in the other CEC tasks here, key 8 is also listed as invalid, with the list [8].
		List<Integer> invalidStartedDetailedStates = new ArrayList <Integer>();
        invalidStartedDetailedStates.add( 8 );		
        invalidStates.put( 8, invalidStartedDetailedStates );
   
		return getResourceListCriteria(ObjectType.CEC_TYPE,validStates,invalidStates);
}

@Override
public String getCategory() {
	return "SystemConfigurationRootMenu";
}

public String getPermissionId() {
	return "ViewHostProperty";
}

}
