/*
 * Stand-in for the console's access control client (not part of this program): it answers from
 * the model, where the permissions denied to a user are listed (none by default).
 */
package com.ibm.hsc.access.api;

import server.Model;

/** Checks a user's permission on a resource. */
public class AcaClient {

	/** @return 0 when the user has the permission; 1 when the model denies it */
	public int CheckAccess(String user, String subsystem, String resource, String permission) {
		return Model.get().denied(user).contains(permission) ? 1 : 0;
	}
}
