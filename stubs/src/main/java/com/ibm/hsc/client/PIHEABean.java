/*
 * Stand-in for the managed-system server's data of a host Ethernet adapter of a managed system
 * (not part of this program): an entry of a system's "heaDevices" in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt8;

public class PIHEABean {

	private final JsonObject hea;

	public PIHEABean(JsonObject hea) {
		this.hea = hea;
	}

	/** The server's own view of the adapter. */
	public JsonObject getValues() {
		return hea;
	}

	public String getHeaId() {
		return hea.get("id").getAsString();
	}

	public String getHeaPhyLoc() {
		return hea.get("location").getAsString();
	}

	/** @return "functional" or "non functional" */
	public String getHeaStateString() {
		return hea.has("functional") && !hea.get("functional").getAsBoolean() ? "non functional" : "functional";
	}

	public UnsignedInt8 getCardType() {
		return hea.has("cardType") ? new UnsignedInt8(hea.get("cardType").getAsShort()) : null;
	}
}
