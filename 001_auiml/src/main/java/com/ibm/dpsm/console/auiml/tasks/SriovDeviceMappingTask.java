/*
 * Defines a console task, registered under TASK_ID with the name SriovDeviceMapping, whose targets
 * are CEC_TYPE objects. getTargetSpec builds a valid-state map and an invalid-state map and passes
 * both with ObjectType.CEC_TYPE to the inherited getResourceListCriteria. getCategory files the
 * task under HardwareInfoAdapterMenuID, and getPermissionId ties it to ViewHostProperty.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SriovDeviceMappingTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007, 2008 All Rights Reserved."
			+ " US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule" 
			+ " Contract with Example Corp.";

	public static final String	 TASK_ID = "com.ibm.dpsm.console.auiml.tasks.SriovDeviceMappingTask.navElem";
	
	public SriovDeviceMappingTask() {
		super(TASK_ID, "SriovDeviceMapping");
	}

	public ResourceListCriteria getTargetSpec() {
		
		// Each valid key gets its own new empty list, so no two entries share one mutable list.
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap <Integer, List<Integer>> ();
		
		validStates.put( 8, new ArrayList <Integer>() );
		validStates.put( 19, new ArrayList <Integer>() );
		validStates.put( 16, new ArrayList <Integer>() );
		validStates.put( 17, new ArrayList <Integer>() );
		
		// invalidStates pairs key 8 with the list [8], so key 8 appears in both maps.
		List<Integer> invalidStartedDetailedStates = new ArrayList <Integer>();
        invalidStartedDetailedStates.add( 8 );		
        invalidStates.put( 8, invalidStartedDetailedStates );
         
		return getResourceListCriteria(ObjectType.CEC_TYPE,validStates,invalidStates);
}


@Override
public String getCategory(){
	return "HardwareInfoAdapterMenuID";
	}


public String getPermissionId() {
	return "ViewHostProperty";
}

}
