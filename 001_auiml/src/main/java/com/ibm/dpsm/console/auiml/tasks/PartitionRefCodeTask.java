/*
 * Declares the partition reference-code task, which lists partitions for viewing under the Esa
 * category. It uses the view-properties permission. Targets are LPARs in nine operating states,
 * and the invalid map pairs state 8 with detailed state 11. No hypervisor attributes are required,
 * so the three-argument builder is called.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartitionRefCodeTask extends AuimlBaseTask
{
	/**
	 * Static text that no method in this class reads.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PartitionRefCodeTask.navElem";

	public PartitionRefCodeTask()
	{
		super(TASK_ID, "PartitionRef");
	}

	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required PowerVM States */
		validStates.put(
			Integer.valueOf(8),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(5),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(3),
			new ArrayList<Integer>());
		// State 4 is accepted here. The recovery task does not accept it, and that task accepts 26
		// instead.
		validStates.put(
			Integer.valueOf(4),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(22),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(18),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(9),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(16),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(17),
			new ArrayList<Integer>());

		/* Invalid Error Detailed State */
		List<Integer> invalidErrorDetailedStates =
			new ArrayList<Integer>();
		invalidErrorDetailedStates.
			add(Integer.valueOf(11));
		// State 8 is also in the valid map; this entry gives detailed state 11 as the one to
		// reject within it.
		invalidStates.put(
			Integer.valueOf(8),
			invalidErrorDetailedStates);

		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, invalidStates);
	}

	@Override
	public String getCategory()
	{
		return "EsaTaskCategory";
	}

	public String getPermissionId()
	{
		return "ViewVirtualServerProperties";
	}
}
