/*
 * Stand-in for the managed-system server's client of one managed system (not part of this
 * program), over the model.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonObject;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import server.Model;

public class PIHSCCECClient {

	/** The state of a system that runs, and of one that is off. */
	public static final String OPERATING = "Operating";
	public static final String STANDBY = "Standby";
	public static final String POWER_OFF = "Power Off";

	final JsonObject system;

	PIHSCCECClient(JsonObject system) {
		this.system = system;
	}

	public String getUserDefinedName() {
		return system.get("name").getAsString();
	}

	public PICECDataBean getCECDataBean() {
		return new PICECDataBean(system);
	}

	/** Powers the system off after its partitions have shut down their operating systems. */
	public void powerOff() throws PIHscClientException {
		powerOff("normal");
	}

	/** Powers the system off at once, stopping its partitions. */
	public void fastPowerOff() throws PIHscClientException {
		powerOff("fast");
	}

	private void powerOff(String kind) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			String state = system.get("state").getAsString();
			if (!OPERATING.equals(state) && !STANDBY.equals(state))
				throw new PIHscClientException("CECBundle", "POWER_OFF_NOT_ALLOWED",
						new Object[] { getUserDefinedName(), state });
			for (JsonObject partition : model.partitions(system))
				partition.addProperty("state", PIHSCLPARClient.NOT_ACTIVATED);
			system.addProperty("state", POWER_OFF);
			model.log("powerOff " + getUserDefinedName() + " " + kind);
		}
	}
}
