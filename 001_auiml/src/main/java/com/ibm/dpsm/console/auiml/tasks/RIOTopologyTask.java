/*
 * Declares the RIO topology view task under the hardware information menu, with CEC targets.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

public class RIOTopologyTask extends AuimlBaseTask
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.RIOTopologyTask.navElem";

	public RIOTopologyTask()
	{
		super(TASK_ID, "RIOTopologyTask");    
	}
	
	public ResourceListCriteria getTargetSpec()
	{
		// Both state maps are null, so this task adds no state constraint of its own to CEC
		// selection.
		return getResourceListCriteria(AuimlBaseTask.ObjectType.CEC_TYPE, null, null);
	}
	
	@Override
	public String getCategory()
	{
		return "HardwareInfoMenuID";
	}
	
	public String getPermissionId()
	{
		return "ViewRIOTopology";
	}
}
