package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for managing the profiles of a LPAR.
 * 
 */

public class ManagePartitionProfileTask extends AuimlBaseTask {

	/**
	 * Constructor for the manage partition profile task
	 */
	public ManagePartitionProfileTask() {

		super("com.ibm.dpsm.console.auiml.tasks.ManagePartitionProfileTask.navElem","ManagePartitionProfile");
		
		// This task reports on standard output, not through the logger.
		System.out.println("Manage partition profile....... ");

	}

	/**
	 * The method which decides upon which targets are suitable to perform the
	 * command, based on the LPAR state and detailed state.
	 * 
	 * @return the criteria that describes the targets that may be acted upon by
	 *         this action
	 */

	@Override
	public ResourceListCriteria getTargetSpec() {
		HashMap<Integer, List<Integer>> validStatesMap;
		HashMap<Integer, List<Integer>> invalidDetailedStatesMap;
		System.out.println(" Entering the getTargetSpec.....");
		validStatesMap = new HashMap<Integer, List<Integer>>();
		invalidDetailedStatesMap = new HashMap<Integer, List<Integer>>();

		// LPAR state codes for which the task is offered
		validStatesMap.put(8, new ArrayList<Integer>());
		validStatesMap.put(5, new ArrayList<Integer>());
		validStatesMap.put(3, new ArrayList<Integer>());
		validStatesMap.put(4, new ArrayList<Integer>());
		validStatesMap.put(18, new ArrayList<Integer>());
		validStatesMap.put(9, new ArrayList<Integer>());
		validStatesMap.put(22, new ArrayList<Integer>());
		// This list accepts more states than the panel functions task: it adds 1, 16, 17 and 26.
		validStatesMap.put(1, new ArrayList<Integer>());
		validStatesMap.put(16, new ArrayList<Integer>());
		validStatesMap.put(17, new ArrayList<Integer>());
		validStatesMap.put(26, new ArrayList<Integer>());

		List<Integer> invalidErrorDetailedStates = new ArrayList<Integer>();
		invalidErrorDetailedStates
				.add(11);
		// Only detailed state 11 of state 8 is excluded; every other listed state accepts all of
		// its detailed states.
		invalidDetailedStatesMap.put(8,
				invalidErrorDetailedStates);
		
		System.out.println(" Exiting getTargetSpec......");
		return getResourceListCriteria(ObjectType.LPAR_TYPE, validStatesMap,
				invalidDetailedStatesMap);
	}

	@Override
	public String getCategory() {
		System.out.println(" getCategory  SystemConfigurationRootMenu");
		return "SystemConfigurationRootMenu";
	}

	@Override
	public String getPermissionId() {
		System.out.println(" Permission ID :: ViewProfileProperties");
		return "ViewProfileProperties";
	}

}
