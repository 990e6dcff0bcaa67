/*
 * Defines the SystemReference console task for CEC_TYPE targets, filed under EsaTaskCategory and
 * guarded by the ViewHostProperty permission. getTargetSpec lists six valid state keys, each with
 * an empty list, plus one invalid entry. It then hands both maps with ObjectType.CEC_TYPE to the
 * inherited getResourceListCriteria.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemReferenceTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007, 2008 All Rights Reserved."
			+ " US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule" 
			+ " Contract with Example Corp.";

	public static final String	 TASK_ID = "com.ibm.dpsm.console.auiml.tasks.SystemReferenceTask.navElem";
	
	public SystemReferenceTask() {
		super(TASK_ID, "SystemReference");
	}

	public ResourceListCriteria getTargetSpec() {
		
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap <Integer, List<Integer>> ();
		
		validStates.put( 8, new ArrayList <Integer>() );
		validStates.put( 5, new ArrayList <Integer>() );
		validStates.put( 3, new ArrayList <Integer>() );
		validStates.put( 4, new ArrayList <Integer>() );
		validStates.put( 19, new ArrayList <Integer>() );
		validStates.put( 22, new ArrayList <Integer>() );
		
		// Among the CEC tasks here that supply an invalid map, this is the only one keyed by 22
		// instead of 8, and it holds the list [6]. Key 22 is also a valid key, so that is the only
		// place the two maps overlap.
		List<Integer> invalidErrorDetailedStates = new ArrayList <Integer>();
		invalidErrorDetailedStates.add( 6 );
		invalidStates.put( 22, invalidErrorDetailedStates );
		
		return getResourceListCriteria(ObjectType.CEC_TYPE,validStates,invalidStates);
}

@Override
public String getCategory(){
    return "EsaTaskCategory";
    }

public String getPermissionId() {
	return "ViewHostProperty";
}
}
