package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for the operator panel functions of an IBM i LPAR.
 * 
 */

public class LparPanelFuncsTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The task id is also passed to the base constructor, so it must stay unique among the
	 * registered tasks.
	 */
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.LparPanelFuncsTask.navElem";

	/**
	 * Constructor for the LPAR panel functions task, limited to IBM i
	 * partitions
	 */
	public LparPanelFuncsTask() {

		super(TASK_ID, "LparPanelFuncsTask");

		// Restricts the task to IBM i partitions; other partition types are not offered it, even
		// when their state matches.
		setLparTypeSupported(PartitionType.IBMI_ONLY);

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

		validStatesMap = new HashMap<Integer, List<Integer>>();
		invalidDetailedStatesMap = new HashMap<Integer, List<Integer>>();

		// LPAR state codes for which the task is offered
		validStatesMap.put(8, new ArrayList<Integer>());
		// Each state maps to an empty detail list, so every detailed state of that state is
		// accepted.
		validStatesMap.put(5, new ArrayList<Integer>());
		validStatesMap.put(3, new ArrayList<Integer>());
		validStatesMap.put(4, new ArrayList<Integer>());
		validStatesMap.put(9, new ArrayList<Integer>());
		validStatesMap.put(18, new ArrayList<Integer>());
		validStatesMap.put(22, new ArrayList<Integer>());

		// detailed states of state 22 that exclude the LPAR
		List<Integer> invalidErrorDetailedStates = new ArrayList<Integer>();
		// Only state 22 has exclusions; the other listed states accept every detailed state.
		invalidErrorDetailedStates
				.add(14);
		invalidErrorDetailedStates
				.add(12);
		invalidDetailedStatesMap.put(22,
				invalidErrorDetailedStates);

		// An LPAR is offered the task only if its state is a key of the valid map and its detailed
		// state is not listed for that state.
		return getResourceListCriteria(ObjectType.LPAR_TYPE, validStatesMap,
				invalidDetailedStatesMap);
	}

	@Override
	public String getCategory() {
		return "EsaTaskCategory";
	}

	@Override
	public String getPermissionId() {
		return "ManageVirtualServer";
	}

}
