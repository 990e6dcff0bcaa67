/*
 * Stand-in for the managed-system server's client of the console itself (not part of this
 * program): the managed systems that the console manages, over the model.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonObject;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.Vector;

import server.Model;

public class PIHSCConsoleClient {

	PIHSCConsoleClient() {
	}

	/** @return the data of the managed systems */
	public Vector<PICECDataBean> getCECDataBeans() throws PIHscClientException {
		Vector<PICECDataBean> beans = new Vector<PICECDataBean>();
		for (JsonObject system : Model.get().systems())
			beans.add(new PICECDataBean(system));
		return beans;
	}
}
