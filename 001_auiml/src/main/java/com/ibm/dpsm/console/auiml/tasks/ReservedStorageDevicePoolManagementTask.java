/*
 * Declares the reserved storage device pool management task under the virtual resources
 * configuration menu. Its target spec selects CECs in state 8, and the invalid map pairs state 8
 * with detailed state 8. It lists two hypervisor capabilities and turns on the base task's OR mode
 * before building the criteria.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReservedStorageDevicePoolManagementTask extends AuimlBaseTask
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
  public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ReservedStorageDevicePoolManagementTask.navElem";
  
  public ReservedStorageDevicePoolManagementTask()
  {
    super(TASK_ID, "ReservedStorageDevicePoolManagement");
  }
  
  public ResourceListCriteria getTargetSpec()
  {
    HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
    HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();
    
    /* Required System States */
    validStates.put(
		Integer.valueOf(8),
		new ArrayList<Integer>());
		
    /* Invalid Detailed State */
    List<Integer> invalidStartedDetailedStates = new ArrayList<Integer>();
    invalidStartedDetailedStates.add(
		Integer.valueOf(8));
		
    invalidStates.put(
		Integer.valueOf(8),
		invalidStartedDetailedStates);
    
    // Each entry is attribute=value text. The hibernation and remote restart capabilities are each
    // checked for "true".
    String[] reqHypAttrs = {
		"PHYP>HIBERNATION_CAPABLE" + "=" + "true", 
		"PHYP>PHYP_REMOTE_RESTART_CAPABLE" + "=" + "true" };
		
	// either capability is enough
	setORCapibilitisOperation(true);
	
    // The OR flag is set just before this call. Keep that order so the setting is in place when
    // the builder runs.
    return getResourceListCriteria(
		AuimlBaseTask.ObjectType.CEC_TYPE, validStates, invalidStates, reqHypAttrs);
  }
  
  @Override
  public String getCategory()
  {
    return "SysConfigVirtualResourcesMenuID";
  }
  
  public String getPermissionId()
  {
    return "ManageSPP";
  }
}
