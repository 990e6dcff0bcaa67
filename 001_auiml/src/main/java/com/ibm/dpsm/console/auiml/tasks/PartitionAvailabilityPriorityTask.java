package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for setting Partition Availability Priority of the managed system
 */
public class PartitionAvailabilityPriorityTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Unique Task Id for Partition Availability Priority Task
	 */
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PartitionAvailabilityPriorityTask.navElem";

	/**
	 * Constructor for Partition Availability Priority
	 */
	public PartitionAvailabilityPriorityTask() {
		super(TASK_ID, "PartitionAvailabilityPriorityTask");
	}

	/**
	 * The criteria that describes the targets that may be acted upon by this action.
	 */
	@Override
	public ResourceListCriteria getTargetSpec() {
		HashMap<Integer, List<Integer>> validStatesMap;

		validStatesMap = new HashMap<Integer, List<Integer>>();
		// Empty lists accept every detailed state of states 8 and 19.
		List<Integer> validOperationalStates = new ArrayList<Integer>();
		validStatesMap.put(8,
				validOperationalStates);
		// A new list is created here so that states 8 and 19 do not share one list.
		validOperationalStates = new ArrayList<Integer>();
		validStatesMap.put(19,
				validOperationalStates);

		// The targets are managed systems, with no detailed-state exclusions.
		return getResourceListCriteria(ObjectType.CEC_TYPE, validStatesMap,
				null);
	}

	@Override
	public String getCategory() {
		return "SystemConfigurationRootMenu";
	}

	@Override
	public String getPermissionId() {
		return "ConfigurationProcessorRecovery";
	}
}
