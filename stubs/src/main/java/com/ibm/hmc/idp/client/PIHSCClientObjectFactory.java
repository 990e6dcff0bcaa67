/*
 * Stand-in for the managed-system server's client factory (not part of this program): it opens
 * clients on the model's systems and partitions.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonObject;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.managed.ObjectId;

import server.Model;

public class PIHSCClientObjectFactory {

	private static final PIHSCClientObjectFactory INSTANCE = new PIHSCClientObjectFactory();

	public static PIHSCClientObjectFactory getInstance() {
		return INSTANCE;
	}

	/** Opens the client of the managed system that the id names (key Name). */
	public PIHSCCECClient createCECClient(ObjectId id) throws PIHscClientException {
		String name = (String) id.getKeyProperty("Name");
		JsonObject system = name == null ? null : Model.get().system(name);
		if (system == null)
			throw new PIHscClientException("CECBundle", "CEC_NOT_FOUND", new Object[] { String.valueOf(id) });
		return new PIHSCCECClient(system);
	}

	/** Opens the client of the partition that the id names (key Name) on the system. */
	public PIHSCLPARClient createLPARClient(ObjectId id, PIHSCCECClient cecClient) throws PIHscClientException {
		String name = (String) id.getKeyProperty("Name");
		JsonObject partition = name == null ? null : Model.get().partition(cecClient.system, name);
		if (partition == null)
			throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { String.valueOf(id) });
		return new PIHSCLPARClient(cecClient, partition);
	}
}
