package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for viewing the PCIe topology of the managed system.
 * 
 */
public class PCIeTopologyTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Unique Task Id for PCIe Topology Task
	 */
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PCIeTopologyTask.navElem";

	/**
	 * Constructor for PCIe Topology
	 */
	public PCIeTopologyTask() {
		super(TASK_ID, "PCIeTopologyTask");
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
		// A new list is created here so that each state keeps its own entry.
		validOperationalStates = new ArrayList<Integer>();
		validStatesMap.put(19,
				validOperationalStates);

		// A null exclusion map is passed, so no detailed state is rejected.
		return getResourceListCriteria(ObjectType.CEC_TYPE, validStatesMap,
				null);
	}

	@Override
	public String getCategory() {
		return "HardwareInfoMenuID";
	}

	@Override
	public String getPermissionId() {
		return "ViewRIOTopology";
	}
}
