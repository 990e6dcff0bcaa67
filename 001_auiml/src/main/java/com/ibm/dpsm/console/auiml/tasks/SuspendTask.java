/*
 * Defines the Suspend console task for LPAR_TYPE targets, limited by the constructor to
 * PartitionType.IBMI_AND_RPA. Its criteria match SuspendAndResumeRecoverTask except that
 * validStates holds only key 8, and it shares that task's menu, OperationsSuspensionMenuID, and
 * its permission, HibernateVirtualServer.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuspendTask extends AuimlBaseTask {

    public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.SuspendTask.navElem";

	public SuspendTask() {
		super(TASK_ID, "Suspend");
		this.setLparTypeSupported(PartitionType.IBMI_AND_RPA);
	}

	public ResourceListCriteria getTargetSpec() {
		
		HashMap<Integer, List<Integer>> validStates = new HashMap <Integer, List<Integer>> ();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap <Integer, List<Integer>> ();
		
		validStates.put( 8, new ArrayList <Integer>() );
		
		// Key 8 is also listed as invalid, with the list [11], so the two maps overlap on their
		// one key.
		List<Integer> invalidErrorDetailedStates = new ArrayList <Integer>();
			invalidErrorDetailedStates.add( 11 );

			invalidStates.put( 8, invalidErrorDetailedStates );
			
		
		// This is the same single attribute string the suspend-and-resume task passes.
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
