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
		return createCECClient((String) id.getKeyProperty("Name"), true);
	}

	/**
	 * Opens the client of the managed system of that name.
	 * 
	 * @param internal true when the name may be the system's internal name
	 */
	public PIHSCCECClient createCECClient(String name, boolean internal) throws PIHscClientException {
		JsonObject system = name == null ? null : internal ? Model.get().findSystem(name) : Model.get().system(name);
		if (system == null)
			throw new PIHscClientException("CECBundle", "CEC_NOT_FOUND", new Object[] { name });
		return new PIHSCCECClient(system);
	}

	/** Opens the client of the partition that the id names (key Name: its name or internal name) on the system. */
	public PIHSCLPARClient createLPARClient(ObjectId id, PIHSCCECClient cecClient) throws PIHscClientException {
		String name = (String) id.getKeyProperty("Name");
		JsonObject partition = name == null ? null : Model.get().findPartition(cecClient.system, name);
		if (partition == null)
			throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { String.valueOf(id) });
		return new PIHSCLPARClient(cecClient, partition);
	}

	// virtual I/O
	public PIHSCVSSClient createVSSClient(String cecInternalName, boolean internal) throws PIHscClientException {
		return new PIHSCVSSClient(createCECClient(cecInternalName, internal).system);
	}

	public PIHSCVIOSClient createVIOSClient(String cecInternalName, boolean internal) throws PIHscClientException {
		return new PIHSCVIOSClient(createCECClient(cecInternalName, internal).system);
	}

	// suspend and resume
	/**
	 * Opens the client of the partition of that name on the system of that name.
	 * 
	 * @param internal true when the names may be internal names
	 */
	public PIHSCLPARClient createLPARClient(String cecName, String lparName, boolean internal)
			throws PIHscClientException {
		PIHSCCECClient cecClient = createCECClient(cecName, internal);
		JsonObject partition = lparName == null ? null : internal ? Model.get().findPartition(cecClient.system, lparName)
				: Model.get().partition(cecClient.system, lparName);
		if (partition == null)
			throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { lparName });
		return new PIHSCLPARClient(cecClient, partition);
	}

	// partition mobility
	/** Opens the client of the console itself. */
	public PIHSCConsoleClient createConsoleClient() throws PIHscClientException {
		return new PIHSCConsoleClient();
	}

	// managed-system properties

	/**
	 * Opens the client of the partition of that name on the system.
	 * 
	 * @param internal true when the name may be the partition's internal name
	 */
	public PIHSCLPARClient createLPARClient(PIHSCCECClient cecClient, String name, boolean internal) throws PIHscClientException {
		JsonObject partition = internal ? Model.get().findPartition(cecClient.system, name) : Model.get().partition(cecClient.system, name);
		if (partition == null)
			throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { name });
		return new PIHSCLPARClient(cecClient, partition);
	}

	// managed-system properties

	/** Opens the client of the service processor connections. */
	public PIHSCConnectionClient createConnectionClient() throws PIHscClientException {
		return new PIHSCConnectionClient();
	}
}
