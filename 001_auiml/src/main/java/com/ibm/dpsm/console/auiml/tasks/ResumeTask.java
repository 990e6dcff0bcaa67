/*
 * Declares the resume task under the suspension menu, guarded by the hibernate permission and
 * limited to the IBMI_AND_RPA partition types. LPARs must be in operating state 17, and the
 * hypervisor must report hibernation capability.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResumeTask extends AuimlBaseTask
{
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ResumeTask.navElem";
	
	public ResumeTask()
	{
		super(TASK_ID, "Resume");
		
		setLparTypeSupported(AuimlBaseTask.PartitionType.IBMI_AND_RPA);
	}
	
	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		// The invalid map stays empty and is passed as an empty map, not null.
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required PowerVM States */
		validStates.put(
			Integer.valueOf(17),
			new ArrayList<Integer>());

		// A single attribute=value requirement, so the base task's OR mode makes no difference
		// here.
		String[] reqHypAttrs = { 
			"PHYP>HIBERNATION_CAPABLE" + "=" + 
			"true" };

		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, invalidStates, reqHypAttrs);
	}
	
	@Override
	public String getCategory()
	{
		return "OperationsSuspensionMenuID";
	}
	
	public String getPermissionId()
	{
		return "HibernateVirtualServer";
	}
}
