/*
 * Stand-in for the managed-system server's system plan list (not part of this program).
 */
package com.ibm.hsc.command;

import com.google.gson.JsonElement;
import com.ibm.hsc.common.exceptions.HSCException;

import java.util.Vector;

import server.Model;

public class PISystemPlanListUtils {

	/** @return the plans on the console, or the one of that name when a name is given */
	public static Vector<PISystemPlanInfo> callCommandFromGUI(String planName) throws HSCException {
		Vector<PISystemPlanInfo> plans = new Vector<PISystemPlanInfo>();
		for (JsonElement e : Model.get().list("systemPlans"))
			if (planName == null || e.getAsJsonObject().get("name").getAsString().equals(planName))
				plans.add(new PISystemPlanInfo(e.getAsJsonObject()));
		return plans;
	}
}
