/*
 * Stand-in for the console's access control client (not part of this program). A user may do
 * everything but what the model denies them: "deniedPermissions" of the model lists, by user id,
 * the permissions (task permission ids such as EditHost) the user lacks; a user not listed lacks
 * none.
 */
package com.ibm.hsc.access.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.Model;

public class AcaClient {

	/**
	 * @param user the user id
	 * @param subsystem the console subsystem asked about
	 * @param resource the resource (class prefix and instance) asked about
	 * @param permission the permission asked for
	 * @return 0 when the user has the permission, 1 when not
	 */
	public int CheckAccess(String user, String subsystem, String resource, String permission) {
		JsonObject denied = Model.get().root().getAsJsonObject("deniedPermissions");
		JsonArray permissions = denied == null ? null : denied.getAsJsonArray(user);
		return permissions != null && permissions.contains(new JsonPrimitive(permission)) ? 1 : 0;
	}
}
