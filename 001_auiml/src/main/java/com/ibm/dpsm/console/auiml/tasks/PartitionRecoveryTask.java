/*
 * Declares the partition recovery task, filed under the mobility menu and guarded by the migrate
 * permission. The constructor limits it to the IBMI_AND_RPA partition types. Its target spec
 * accepts LPARs in nine operating states and pairs state 8 with detailed state 11 in the invalid
 * map. It also requires two hypervisor migration attributes to be true.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartitionRecoveryTask extends AuimlBaseTask
{
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PartitionRecoveryTask.navElem";

	public PartitionRecoveryTask()
	{
		super(TASK_ID, "PartitionRecovery");

		// This type limit lives in the base task, not in the criteria from getTargetSpec, so a
		// change to either one does not affect the other.
		setLparTypeSupported(AuimlBaseTask.PartitionType.IBMI_AND_RPA);
	}

	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		HashMap<Integer, List<Integer>> invalidStates = new HashMap<Integer, List<Integer>>();

		/* Required PowerVM States */
		validStates.put(
			Integer.valueOf(8),
			new ArrayList<Integer>());
		validStates.put(
			Integer.valueOf(5),
			new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(3),
            new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(18),
            new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(9),
            new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(22),
            new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(16),
            new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(17),
            new ArrayList<Integer>());
        validStates.put(
            Integer.valueOf(26),
            new ArrayList<Integer>());


		/* Required Error Details */

		List<Integer> invalidErrorDetailedStates =
            new ArrayList<Integer>();
		invalidErrorDetailedStates.
			add(Integer.valueOf(11));

		// Key 8 is in both maps. The valid map lists it with no details, and this entry gives the
		// builder detailed state 11 to reject within state 8.
		invalidStates.put(
			Integer.valueOf(8),
			invalidErrorDetailedStates);

		// Each requirement is written as attribute=value text. The active and inactive migration
		// flags must both read "true", and both go to the builder in one array.
		String[] reqHypAttrs = {
			"PHYP>ACTIVE_LPAR_MIGRATION_SUPPORTED" + "=" +
				"true",
			"PHYP>INACTIVE_LPAR_MIGRATION_SUPPORTED" + "=" +
				"true" };

		return getResourceListCriteria
			(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, invalidStates, reqHypAttrs);
	}

	@Override
	public String getCategory()
	{
		return "OperationsMobilityMenuID";
	}
	
	public String getPermissionId()
	{
		return "MigrateVirtualServer";
	}
}
