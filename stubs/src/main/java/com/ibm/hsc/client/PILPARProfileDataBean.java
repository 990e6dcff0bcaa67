/*
 * Stand-in for the managed-system server's data of one partition profile (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PILPARProfileDataBean {

	private final JsonObject profile;

	public PILPARProfileDataBean(JsonObject profile) {
		this.profile = profile;
	}

	public String getName() {
		return profile.get("name").getAsString();
	}
}
