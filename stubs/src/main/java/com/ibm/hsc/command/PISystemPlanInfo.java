/*
 * Stand-in for the managed-system server's system plan summary (not part of this program).
 */
package com.ibm.hsc.command;

import com.google.gson.JsonObject;

/** A system plan on the console, as the model holds it. */
public class PISystemPlanInfo {

	private final JsonObject plan;

	PISystemPlanInfo(JsonObject plan) {
		this.plan = plan;
	}

	private String get(String key) {
		return plan.has(key) ? plan.get(key).getAsString() : "";
	}

	public String getName() {
		return get("name");
	}

	public String getDescription() {
		return get("description");
	}

	public String getSource() {
		return get("source");
	}

	public String getVersion() {
		return get("version");
	}

	/** @return when the plan was made, in milliseconds */
	public String getDate() {
		return get("date");
	}
}
