/*
 * Declares the save-current-configuration task under the system configuration menu, guarded by the
 * manage permission. Targets are LPARs in operating state 8 or 5. The invalid map is empty, and no
 * hypervisor attributes are required.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveCurrentConfigTask extends AuimlBaseTask
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.SaveCurrentConfigTask.navElem";

	public SaveCurrentConfigTask() 
	{
		super(TASK_ID, "SaveCurrentConfig");    
	}
	
	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required PowerVM States */
		validStates.put(
				Integer.valueOf(8),
                new ArrayList<Integer>());
		// Both states map to empty lists, and the invalid map below has no entries, so no detailed
		// state is excluded.
		validStates.put(
				Integer.valueOf(5),
                new ArrayList<Integer>());
		
		// An empty invalid map, not null, is passed to the three-argument builder.
		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, invalidStates);
	}
	
	@Override
	public String getCategory()
	{
		return "SystemConfigurationRootMenu";
	}
	
	public String getPermissionId()
	{
		return "ManageVirtualServer";
	}
}
