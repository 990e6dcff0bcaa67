/*
 * Declares the shutdown-partition task under the CEC operations category, guarded by the shutdown
 * permission. It accepts several targets at once. LPARs qualify in seven operating states (8, 3,
 * 4, 22, 18, 16, 26), and state 8 is paired with detailed state 11 in the invalid map.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartitionShutdownTask extends AuimlBaseTask
{
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PartitionShutdownTask.navElem";
	
	public PartitionShutdownTask()
	{
		super(TASK_ID, "ShutdownPartition");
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
		validStates.put(
			Integer.valueOf(18),
            new ArrayList<Integer>());
		// States 16 and 26 are what this list adds to the restart task's five states.
		validStates.put(
			Integer.valueOf(16),
            new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(26),
            new ArrayList<Integer>());
			
		/* Invalid Error Detailed State */
		List<Integer> invalidErrorDetailedStates =
			new ArrayList<Integer>();
		invalidErrorDetailedStates.
			add(Integer.valueOf(11));
		// State 8 stays valid except for the detailed state 11 entry given here.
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
	 * Returning true lets the task act on several selected LPARs in one run.
	 */
	@Override
	public boolean isMultiTargeted()
	{
		return true;
	}
	
	public String getPermissionId()
	{
		return "ShutdownVirtualServer";
	}
}
