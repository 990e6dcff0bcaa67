/*
 * Stand-in for the managed-system server's client of a system's shared processor pools (not part
 * of this program), over the model: the default pool 0 and the system's "procPools".
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.PISharedProcessorPoolDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

public class SharedProcPool {

	private final JsonObject system;

	SharedProcPool(JsonObject system) {
		this.system = system;
	}

	/** @return the system's configured pools; the names and ids asked for are all of them */
	public PISharedProcessorPoolDataBean getSharedProcPoolConfig(String[] names, String[] ids, boolean all)
			throws PIHscClientException {
		PISharedProcessorPoolDataBean pools = new PISharedProcessorPoolDataBean();
		pools.add(0, "DefaultPool");
		if (system.has("procPools"))
			for (JsonElement pool : system.getAsJsonArray("procPools"))
				pools.add(pool.getAsJsonObject().get("id").getAsInt(), pool.getAsJsonObject().get("name").getAsString());
		return pools;
	}
}
