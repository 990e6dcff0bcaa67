package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for validating migration for a LPAR.
 * 
 */

public class MigrationValidationTask extends AuimlBaseTask {

	/**
	 * Unique Task ID
	 */
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.MigrationValidationTask.navElem";

	/**
	 * Constructor
	 */
	public MigrationValidationTask() {

		super(TASK_ID, "MigrationValidation");
                
                // Uses the same partition types as the migration task.
                setLparTypeSupported(PartitionType.IBMI_AND_RPA);

	}

	/**
	 * The method which decides upon which targets are suitable to perform the
	 * command. The LPAR state and detailed state are checked, and the
	 * hypervisor of the managed system must report the LPAR migration
	 * capability attributes.
	 * 
	 * @return the criteria that describes the targets that may be acted upon by
	 *         this action
	 */

	@Override
	public ResourceListCriteria getTargetSpec() {
		HashMap<Integer, List<Integer>> validStatesMap;
		HashMap<Integer, List<Integer>> invalidDetailedStatesMap;

		validStatesMap = new HashMap<Integer, List<Integer>>();
		invalidDetailedStatesMap = new HashMap<Integer, List<Integer>>();

		// LPAR state codes for which the task is offered
		validStatesMap.put(8, new ArrayList<Integer>());
		validStatesMap.put(5, new ArrayList<Integer>());
		// States 8, 5 and 17 are accepted, the same as the migration task.
		validStatesMap.put(17, new ArrayList<Integer>());
                
		List<Integer> invalidErrorDetailedStates = new ArrayList<Integer>();
		invalidErrorDetailedStates
				.add(11);
		invalidDetailedStatesMap.put(8,
				invalidErrorDetailedStates);
		
		// Keep this list equal to the one in the migration task so that both tasks are offered to
		// the same targets.
		String[] reqHypAttrs = new String[]{ "PHYP>ACTIVE_LPAR_MIGRATION_SUPPORTED=true",
				"PHYP>INACTIVE_LPAR_MIGRATION_SUPPORTED=true" };
		return getResourceListCriteria(ObjectType.LPAR_TYPE, validStatesMap,
				invalidDetailedStatesMap, reqHypAttrs);
	}
	
	@Override
	public String getCategory() {
            // Shares the mobility menu with the migration task.
            return MobilityCategory.MENU_ID; 
        }
	
	@Override
	public String getPermissionId() {
		return "MigrateVirtualServer";
	}

}
