/*
 * Stand-in for the managed-system server's client of a system's shared memory and reserved
 * storage pool (not part of this program), over the model: a system has at most one pool, with
 * its paging VIOS partitions and their paging devices.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.List;

public class MemPoolClient {

	final JsonObject system;

	MemPoolClient(JsonObject system) {
		this.system = system;
	}

	/** @return the system's pool, or no pool */
	public MemPoolDataBean getMemPoolInfo() throws PIHscClientException {
		return new MemPoolDataBean(system, system.getAsJsonObject("memoryPool"));
	}

	/** @return the paging devices of the pools of those ids; the keys name the properties read */
	public MemDeviceDataBean getPagingDeviceInfo(String[] poolIds, boolean internal, String[] keys)
			throws PIHscClientException {
		JsonObject pool = system.getAsJsonObject("memoryPool");
		List<JsonObject> devices = new ArrayList<JsonObject>();
		if (pool != null)
			for (String id : poolIds)
				if (id.equals(pool.get("id").getAsString()))
					for (JsonElement device : pool.getAsJsonArray("devices"))
						devices.add(device.getAsJsonObject());
		return new MemDeviceDataBean(devices);
	}
}
