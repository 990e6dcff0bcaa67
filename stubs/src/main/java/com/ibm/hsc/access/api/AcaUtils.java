/*
 * Stand-in for the console's access control helpers (not part of this program): a task is allowed
 * unless the model lists it under "denied", the permissions denied to the console's user.
 */
package com.ibm.hsc.access.api;

import server.Model;

public class AcaUtils {

	private static final AcaClient CLIENT = new AcaClient();

	/** @return true unless the task is denied to the user on the resource of the subsystem */
	public static boolean checkAccess(String user, String subsystem, String resource, String task) {
		return !Model.get().denied(user).contains(task);
	}

	/** Hands out the access control client. */
	public static AcaClient getAcaClientHandle() {
		return CLIENT;
	}
}
