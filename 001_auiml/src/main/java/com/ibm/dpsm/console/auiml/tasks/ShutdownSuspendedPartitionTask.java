/*
 * Declares the task that shuts down a suspended partition, under CEC operations with the hibernate
 * permission. It handles one target per run and is limited to the IBMI_AND_RPA partition types.
 * LPARs must be in state 17, and the hypervisor must be hibernation capable.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShutdownSuspendedPartitionTask extends AuimlBaseTask
{
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ShutdownSuspendedPartitionTask.navElem";
	
	public ShutdownSuspendedPartitionTask()
	{
		super(TASK_ID, "ShutdownSuspendedPartition");
		
		// This type limit is stored on the base task rather than in the criteria.
		setLparTypeSupported(AuimlBaseTask.PartitionType.IBMI_AND_RPA);
	}
	
	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required PowerVM States */
		validStates.put(
			Integer.valueOf(17),
			new ArrayList<Integer>());
		
		/* Invalid Error Detailed State */
		List<Integer> invalidErrorDetailedStates =
			new ArrayList<Integer>();
		invalidErrorDetailedStates.
			add(Integer.valueOf(11));
		// The invalid map is keyed by state 8, which is not in this valid map of state 17 only.
		invalidStates.put(
			Integer.valueOf(8),
			invalidErrorDetailedStates);
		
		String[] reqHypAttrs = { 
			"PHYP>HIBERNATION_CAPABLE" + "=" + 
			"true" };

		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, invalidStates, reqHypAttrs);
	}
	
	@Override
	public String getCategory()
	{
		return "CecOperationsTaskCategory";
	}
		
	/**
	 * Returning false, unlike the plain shutdown task, keeps the task to one LPAR at a time.
	 */
	@Override
	public boolean isMultiTargeted()
	{
		return false;
	}
	
	public String getPermissionId()
	{
		return "HibernateVirtualServer";
	}

}
