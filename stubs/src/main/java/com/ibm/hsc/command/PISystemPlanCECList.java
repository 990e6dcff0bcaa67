/*
 * Stand-in for the managed-system server's list of systems for system plans (not part of this
 * program).
 */
package com.ibm.hsc.command;

import com.google.gson.JsonObject;

import java.util.List;

import server.Model;

public class PISystemPlanCECList {

	/** @return the managed systems: their names, and their machine types and serial numbers */
	public static Object[][] getSystemList() {
		List<JsonObject> systems = Model.get().systems();
		String[] names = new String[systems.size()];
		String[] mtms = new String[systems.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = systems.get(i).get("name").getAsString();
			mtms[i] = Model.internalName(systems.get(i));
		}
		return new Object[][] { names, mtms };
	}
}
