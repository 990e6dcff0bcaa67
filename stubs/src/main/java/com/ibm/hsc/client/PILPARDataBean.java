/*
 * Stand-in for the managed-system server's data of one partition (not part of this program),
 * read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PILPARDataBean {

	private final JsonObject partition;

	public PILPARDataBean(JsonObject partition) {
		this.partition = partition;
	}

	public String getUserDefinedName() {
		return partition.get("name").getAsString();
	}

	/** @return true while the partition runs */
	public boolean isRunning() {
		return "Running".equals(partition.get("state").getAsString());
	}
}
