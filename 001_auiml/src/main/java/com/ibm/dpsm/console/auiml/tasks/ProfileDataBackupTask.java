/*
 * Declares the backup task for partition profile data, listed under the manage-partition-data
 * menu. Its target spec selects CECs rather than LPARs. Valid states are 8 and 19, and the invalid
 * map pairs state 8 with detailed state 8. It has no hypervisor attribute requirements.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileDataBackupTask extends AuimlBaseTask
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.ProfileDataBackupTask.navElem";

	public ProfileDataBackupTask()
	{
		super(TASK_ID, "ProfileDataBackupTask");
	}
	
	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required System States */
		validStates.put(
			Integer.valueOf(8),
            new ArrayList<Integer>());
		// Both system states map to empty lists, so any detailed state of 19 is accepted.
		validStates.put(
			Integer.valueOf(19),
            new ArrayList<Integer>());
		
		/* Invalid Detailed State */
		List<Integer> invalidStartedDetailedStates =
			new ArrayList<Integer>();
		invalidStartedDetailedStates.
			add(Integer.valueOf(8));
		// Here the key and the detailed value are both 8. The map is keyed by the outer state, so
		// this entry names detailed state 8 within state 8.
		invalidStates.put(
			Integer.valueOf(8),
			invalidStartedDetailedStates);
		
		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.CEC_TYPE, validStates, invalidStates);
	}
	
	@Override
	public String getCategory()
	{
		return "ManagePartitionDataMenuID";
	}
		
	public String getPermissionId()
	{
		return "BackupProfileData";
	}
}
