/*
 * Declares the reset task for another management console's connection, under the Esa category. It
 * defines no permission method of its own. CECs qualify in six states (8, 5, 3, 22, 19, 4). The
 * invalid map pairs state 22 with detailed state 6, unlike the other tasks here, which use key 8.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResetOtherManagementConsoleConnectionTask extends AuimlBaseTask
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ResetOtherManagementConsoleConnectionTask.navElem";

	public ResetOtherManagementConsoleConnectionTask() 
	{
		super(TASK_ID, "ResetOtherManagementConsoleConnectionTask");    
	}
	
	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required System States */
		validStates.put(
			Integer.valueOf(8),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(5),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(3),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(22),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(19),
			new ArrayList<Integer>());
		// Each valid state maps to an empty list, so every detailed state is allowed unless it is
		// listed in the invalid map.
		validStates.put(
			Integer.valueOf(4),
			new ArrayList<Integer>());
		
		/* Invalid operating detailed state */
		List<Integer> invalidErrorDetailedStates =
			new ArrayList<Integer>();
		invalidErrorDetailedStates.
			add(Integer.valueOf(6));
		
		// Key 22 is also a valid state; this entry gives detailed state 6 as the one to reject
		// within 22.
		invalidStates.put(
			Integer.valueOf(22),
			invalidErrorDetailedStates);

		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.CEC_TYPE, validStates, invalidStates);
	}
	
	@Override
	public String getCategory()
	{
		return "EsaTaskCategory";
	}
}
