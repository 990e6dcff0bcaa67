/*
 * Stand-in for the managed-system server's data of one partition profile (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PILPARProfileDataBean {

	private static final String[] DEFAULT_KEYS = { "name", "lpar_name", "min_mem", "desired_mem", "max_mem" };

	private final JsonObject profile;

	public PILPARProfileDataBean(JsonObject profile) {
		this.profile = profile;
	}

	/** @return the keys of the properties that a profile is read with by default */
	public static String[] getDefaultKeys() {
		return DEFAULT_KEYS.clone();
	}

	public String getName() {
		return profile.get("name").getAsString();
	}

	/** @return the id of the profile among its partition's profiles */
	public String getSettingId() {
		return getName();
	}
}
