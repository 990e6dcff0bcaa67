/*
 * Defines the VirtualNetworkManagement console task for CEC_TYPE targets, shown in the
 * SysConfigVirtualResourcesMenuID menu that VirtualResourcesAuimlCategory supplies and guarded by
 * ManageVirtualNetwork. getTargetSpec gives the inherited getResourceListCriteria a valid map with
 * key 8 alone and an invalid map pairing key 8 with [8].
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VirtualNetworkManagement extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007, 2008 All Rights Reserved."
			+ " US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule" 
			+ " Contract with Example Corp.";

	public static final String	 TASK_ID = "com.ibm.dpsm.console.auiml.tasks.VirtualNetworkManagement.navElem";
	
	public VirtualNetworkManagement() {
		super(TASK_ID, "VirtualNetworkManagement");
	}

	public ResourceListCriteria getTargetSpec() {
		
		// The two maps overlap on their one key, 8. VirtualStorageManagement builds the same pair
		// of maps and also shares this task's menu and permission.
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap <Integer, List<Integer>> ();
		
		validStates.put( 8, new ArrayList <Integer>() );
		
		
		List<Integer> invalidStartedDetailedStates = new ArrayList <Integer>();
        invalidStartedDetailedStates.add( 8 );		
        invalidStates.put( 8, invalidStartedDetailedStates );
   
		return getResourceListCriteria(ObjectType.CEC_TYPE,validStates,invalidStates);
}

@Override
public String getCategory(){
   return "SysConfigVirtualResourcesMenuID";
    }

public String getPermissionId() {
	return "ManageVirtualNetwork";
}
}
