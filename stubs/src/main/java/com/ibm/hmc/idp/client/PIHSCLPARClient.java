/*
 * Stand-in for the managed-system server's client of one partition (not part of this program),
 * over the model.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonObject;
import com.ibm.hsc.client.PILPARDataBean;

public class PIHSCLPARClient {

	/** The state of a partition that is not running. */
	public static final String NOT_ACTIVATED = "Not Activated";

	final PIHSCCECClient cecClient;
	final JsonObject partition;

	PIHSCLPARClient(PIHSCCECClient cecClient, JsonObject partition) {
		this.cecClient = cecClient;
		this.partition = partition;
	}

	public String getUserDefinedName() {
		return partition.get("name").getAsString();
	}

	public PILPARDataBean getLPARDataBean() {
		return new PILPARDataBean(partition);
	}
}
