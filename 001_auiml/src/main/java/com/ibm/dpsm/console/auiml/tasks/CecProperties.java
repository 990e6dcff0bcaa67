/*
 * Defines the properties task for servers and which ones it is enabled on: getTargetSpec fills two
 * maps keyed by operating state and passes them to getResourceListCriteria, which builds a filter
 * on Server resources with Virtual == 'false'.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CecProperties extends AuimlBaseTask {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 "
			+ "All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	public final static String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.CecProperties.navElem";

	/**
	 * Constructor
	 */
	public CecProperties () {
		super (TASK_ID, "CECProperties");

	}

	// Specifies which targets this task will operate on.

	public ResourceListCriteria getTargetSpec () {
		// An empty list makes a state match whatever its detailed state, so these six states are
		// simply ORed.
		HashMap<Integer, List<Integer>> validStates    = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates  = new HashMap<Integer, List<Integer>>();
		validStates.put(8,  new ArrayList<Integer>());
		validStates.put(5, 	new ArrayList<Integer>());
		validStates.put(3,  new ArrayList<Integer>());
		validStates.put(4,	new ArrayList<Integer>());
		validStates.put(19, new ArrayList<Integer>());
		validStates.put(22, new ArrayList<Integer>());


		List <Integer> invalidErrorDetailedStates = new ArrayList<Integer>();


		invalidErrorDetailedStates.add(DETAILED_STATE_INCOMPLETE);
		invalidErrorDetailedStates.add(DETAILED_STATE_RECOVERY);

		// The base class negates this entry: a server in state 22 with DetailedState 14 or 12 is
		// excluded, while state 22 with any other detailed state still matches.
		invalidStates.put(22, invalidErrorDetailedStates);

		return
		getResourceListCriteria(ObjectType.CEC_TYPE, validStates, invalidStates);
		

	}

	public String getCategory () {
		return "SystemConfigurationRootMenu";
	}
	
	public String getPermissionId() {
		return "ViewHostProperty";
	   }
}
