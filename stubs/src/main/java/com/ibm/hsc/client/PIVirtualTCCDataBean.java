/*
 * Stand-in for the managed-system server's data of a virtual trusted platform module (vTPM) slot
 * (not part of this program): an adapter of a profile in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PIVirtualTCCDataBean extends PIVirtualSlotDataBean {

	public PIVirtualTCCDataBean(JsonObject slot) {
		super(slot);
	}
}
