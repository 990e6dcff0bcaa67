/*
 * Declares the restart-partition task under the CEC operations category, guarded by the reboot
 * permission. It accepts several targets at once. LPARs qualify in operating states 8, 3, 4, 22
 * and 18, and state 8 is paired with detailed state 11 in the invalid map.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartitionRestartTask extends AuimlBaseTask
{
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PartitionRestartTask.navElem";
	
	public PartitionRestartTask()
	{
		super(TASK_ID, "RestartPartition");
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
			Integer.valueOf(3),
			new ArrayList<Integer>());		
		validStates.put(
			Integer.valueOf(4),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(22),
		    new ArrayList<Integer>());
		// These five states are a subset of the shutdown task's list, which also accepts 16 and
		// 26.
		validStates.put(
            Integer.valueOf(18),
            new ArrayList<Integer>());				

		/* Invalid Error Detailed State */
		List<Integer> invalidErrorDetailedStates =
			new ArrayList<Integer>();
		invalidErrorDetailedStates.
			add(Integer.valueOf(11));
		// Key 8 appears in both maps, so detailed state 11 is the exception within an accepted
		// state.
		invalidStates.put(
			Integer.valueOf(8),
			invalidErrorDetailedStates);

		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, invalidStates);
	}
	
	@Override
	public String getCategory()
	{
		return "CecOperationsTaskCategory";
	}
		
	/**
	 * Returning true lets one run of this task take several LPARs.
	 */
	@Override
	public boolean isMultiTargeted()
	{
		return true;
	}
	
	public String getPermissionId()
	{
		return "RebootVirtualServer";
	}
}
