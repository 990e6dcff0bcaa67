/*
 * Defines the VLANVisualization console task, which targets FRAME_TYPE objects rather than CEC or
 * LPAR objects. It sits in EsaTaskCategory and requires the ViewPowerUnitProperties permission.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.HashMap;
import java.util.List;

public class VLANVisualizationTask extends AuimlBaseTask {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2007, 2008 All Rights Reserved."
			+ " US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule" 
			+ " Contract with Example Corp.";

	public static final String	 TASK_ID = "com.ibm.dpsm.console.auiml.tasks.VLANVisualizationTask.navElem";
	
	public VLANVisualizationTask() {
		super(TASK_ID, "VLANVisualization");
	}

	public ResourceListCriteria getTargetSpec() {
		
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		
		// Both state arguments are null, so the criteria depend only on the object type.
		return getResourceListCriteria(ObjectType.FRAME_TYPE,null,null);
}


@Override
public String getCategory(){
	return "EsaTaskCategory";
	}


public String getPermissionId() {
	return "ViewPowerUnitProperties";
}

}
