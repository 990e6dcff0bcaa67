/*
 * Stand-in for the managed-system server's system plan helpers (not part of this program): the
 * file name check and the deployment items of a plan on a managed system, read from the model.
 */
package com.ibm.hsc.command;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.Vector;

import server.ConsoleCommands;
import server.Model;

public class PISystemPlanUtils {

	/** Refuses a plan file name that is not a name of letters, digits and ._+- ending in ".sysplan". */
	public static void checkFileName(String fileName) throws PIHscClientException {
		if (fileName == null || !fileName.matches("[A-Za-z0-9._+-]+\\.sysplan") || fileName.length() > 100)
			throw new PIHscClientException("SysPlanBundle", "MSGTXT_SYSPLAN_BAD_FILE_NAME", new Object[] { fileName });
	}

	/** @return the items that create the plan's partitions on the system, each with its profile */
	public static Vector<PIActionableItem> getPartitionActionableItems(String planName, String systemName)
			throws PIHscClientException {
		JsonObject system = system(planName, systemName);
		Vector<PIActionableItem> items = new Vector<PIActionableItem>();
		for (JsonElement e : ConsoleCommands.plan(planName).getAsJsonArray("partitions")) {
			String name = e.getAsJsonObject().get("name").getAsString();
			JsonObject partition = Model.get().partition(system, name);
			String profile = e.getAsJsonObject().getAsJsonObject("profile").get("name").getAsString();
			PIActionableItem item = new PIActionableItemPartition(name, partition != null);
			item.addChild(new PIActionableItem("profile_" + name, "Create profile " + profile + " of " + name,
					partition != null && Model.get().profile(partition, profile) != null, true));
			items.add(item);
		}
		return items;
	}

	/**
	 * @return the items that install the operating systems of the plan's partitions; one can be
	 *         deployed when its install resource is a resource of system plans
	 */
	public static Vector<PIActionableItem> getOsinstallActionableItems(String planName, String systemName)
			throws PIHscClientException {
		JsonObject system = system(planName, systemName);
		Vector<PIActionableItem> items = new Vector<PIActionableItem>();
		for (JsonElement e : ConsoleCommands.plan(planName).getAsJsonArray("partitions")) {
			JsonObject p = e.getAsJsonObject();
			if (!p.has("os"))
				continue;
			String name = p.get("name").getAsString();
			String os = p.get("os").getAsString();
			JsonObject partition = Model.get().partition(system, name);
			JsonObject resource = ConsoleCommands.resource(os);
			items.add(new PIActionableItemProfileOS(name, os, p.get("type").getAsString().equals("Virtual I/O Server"),
					partition != null && partition.has("os") && partition.get("os").getAsString().equals(os),
					resource != null && resource.get("sysplan").getAsBoolean()));
		}
		return items;
	}

	/** @return the system, when the plan is one for its machine type */
	private static JsonObject system(String planName, String systemName) throws PIHscClientException {
		String refusal = ConsoleCommands.fits(planName, systemName);
		if (refusal != null)
			throw new PIHscClientException("SysPlanBundle", "MSGTXT_PLAN_NOT_DEPLOYABLE", new Object[] { refusal });
		return Model.get().system(systemName);
	}
}
