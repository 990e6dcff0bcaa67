/*
 * Stand-in for the managed-system server's client of the service processor connections (not
 * part of this program), over the model.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.PIConnectionDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.Collection;

import server.Model;

public class PIHSCConnectionClient {

	/** @return the connections to the service processors of all the model's systems */
	public Collection getConnectionDataBeansCIMOnly(String[] keys) throws PIHscClientException {
		Collection<PIConnectionDataBean> beans = new ArrayList<PIConnectionDataBean>();
		for (JsonObject system : Model.get().systems())
			if (system.has("connections"))
				for (JsonElement connection : system.getAsJsonArray("connections"))
					beans.add(new PIConnectionDataBean(Model.internalName(system), connection.getAsJsonObject()));
		return beans;
	}
}
