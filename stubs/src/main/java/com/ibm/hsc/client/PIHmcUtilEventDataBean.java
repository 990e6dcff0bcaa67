/*
 * Stand-in for the managed-system server's utilization record of the management console itself
 * (not part of this program).
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PIHmcUtilEventDataBean extends PIUtilEventDataBean {

	public PIHmcUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "hmc", time, longTime, values);
	}

	/** @return the console's time before it was set anew */
	public String getPreHmcTime() {
		return string("prevTime");
	}

	/** @return when the console went down before it started, or null */
	public String getLastDownTime() {
		return string("lastDown");
	}
}
