/*
 * Defines the SuspendAndResumeRecover console task for LPAR_TYPE targets, and the constructor
 * limits it to PartitionType.IBMI_AND_RPA. getTargetSpec passes seven valid state keys, one
 * invalid entry and one required hypervisor attribute to the inherited getResourceListCriteria.
 * getCategory and getPermissionId name its menu and permission.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuspendAndResumeRecoverTask extends AuimlBaseTask {

    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.SuspendAndResumeRecoverTask.navElem";

	public SuspendAndResumeRecoverTask() {
		super(TASK_ID, "SuspendAndResumeRecover");
		this.setLparTypeSupported(PartitionType.IBMI_AND_RPA);
	}

	public ResourceListCriteria getTargetSpec() {
		
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap <Integer, List<Integer>> ();
		
		validStates.put( 8, new ArrayList <Integer>() );
		validStates.put( 5, new ArrayList <Integer>() );
		validStates.put( 3, new ArrayList <Integer>() );
		validStates.put( 22, new ArrayList <Integer>() );
		validStates.put( 18, new ArrayList <Integer>() );
		validStates.put( 16, new ArrayList <Integer>() );
		validStates.put( 17, new ArrayList <Integer>() );

		
		// Key 8 is both a valid key and the only invalid entry, where it holds the list [11];
		// every other valid key has an empty list.
		List<Integer> invalidErrorDetailedStates = new ArrayList <Integer>();
			invalidErrorDetailedStates.add( 11 );

			invalidStates.put( 8, invalidErrorDetailedStates );
			
		
		// The attribute requirement goes in as an array of strings, here with one entry, and
		// passing it selects the four-argument overload of getResourceListCriteria.
		String[] ReqHypAttrs = {"PHYP>HIBERNATION_CAPABLE=true"};
			
		return getResourceListCriteria(ObjectType.LPAR_TYPE,
				validStates, invalidStates, ReqHypAttrs);
		
	}

	@Override
	public String getCategory() {
		return "OperationsSuspensionMenuID";
	}

	public String getPermissionId() {
		return "HibernateVirtualServer";
	}
}
