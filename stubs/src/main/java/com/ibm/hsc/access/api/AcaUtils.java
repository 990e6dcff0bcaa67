/*
 * Stand-in for the console's access control (not part of this program): a task is allowed unless
 * the model lists it under "denied", the permissions denied to the console's user.
 */
package com.ibm.hsc.access.api;

import com.google.gson.JsonPrimitive;

import server.Model;

public class AcaUtils {

	/** @return true unless the task is denied to the user on the resource of the subsystem */
	public static boolean checkAccess(String user, String subsystem, String resource, String task) {
		return !Model.get().list("denied").contains(new JsonPrimitive(task));
	}
}
