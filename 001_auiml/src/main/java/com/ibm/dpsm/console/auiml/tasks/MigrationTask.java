package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task for performing migration command to a LPAR.
 * 
 */

public class MigrationTask extends AuimlBaseTask {

	/**
	 * Unique Task ID for migration
	 */
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.MigrationTask.navElem";

	/**
	 * Constructor for migration
	 */
	public MigrationTask() {

		super(TASK_ID, "Migration");
                
                // Both IBM i and the other supported partition type are accepted.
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
		validStatesMap.put(17, new ArrayList<Integer>());

		List<Integer> invalidErrorDetailedStates = new ArrayList<Integer>();
		invalidErrorDetailedStates
				.add(11);
		// Detailed state 11 of state 8 excludes an LPAR.
		invalidDetailedStatesMap.put(8,
				invalidErrorDetailedStates);


		// Both attributes must be reported by the hypervisor of the managed system, in addition to
		// the state checks.
		String[] reqHypAttrs = new String[] {
				"PHYP>ACTIVE_LPAR_MIGRATION_SUPPORTED=true",
				"PHYP>INACTIVE_LPAR_MIGRATION_SUPPORTED=true" };

		return getResourceListCriteria(ObjectType.LPAR_TYPE, validStatesMap,
				invalidDetailedStatesMap, reqHypAttrs);
	}

	@Override
	public String getCategory() {
            // Places the task under the mobility category.
            return MobilityCategory.MENU_ID; 
        }
	
	@Override
    public String getPermissionId() {
        return "MigrateVirtualServer";
}
}
