/*
 * Stand-in for the managed-system server's data of a virtual asynchronous services interface
 * (VASI) adapter of a VIOS (not part of this program): an adapter of a profile in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PIVirtualVASIDataBean extends PIVirtualSlotDataBean {

	public PIVirtualVASIDataBean(JsonObject slot) {
		super(slot);
	}

	/** A new adapter. */
	public PIVirtualVASIDataBean() {
		super("vasi");
	}
}
