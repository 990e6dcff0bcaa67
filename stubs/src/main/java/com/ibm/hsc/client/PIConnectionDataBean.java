/*
 * Stand-in for the managed-system server's data of a connection to a service processor (not part
 * of this program), read from the model ("connections" of a system).
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;

public class PIConnectionDataBean {

	private static final String[] EXTENDED_KEYS = { "ipaddr", "mtms", "loc_code", "fru_loc_code", "state", "error_code" };

	private final String mtms;
	private final JsonObject connection;

	/**
	 * @param mtms the internal name of the system the service processor is in
	 */
	public PIConnectionDataBean(String mtms, JsonObject connection) {
		this.mtms = mtms;
		this.connection = connection;
	}

	/** @return the keys of the properties a connection is read with, all of them */
	public static String[] getExtendedKeys() {
		return EXTENDED_KEYS.clone();
	}

	private List<Object> list(Object value) {
		List<Object> list = new ArrayList<Object>();
		if (value != null)
			list.add(value);
		return list;
	}

	public String getIPAddress() {
		return connection.get("ip").getAsString();
	}

	/** @return the system's internal name, as a one-element list */
	public List getMTMS() {
		return list(mtms);
	}

	/** @return the side of the service processor, PRIMARY or SECONDARY, as a list */
	public List getLocCode() {
		return list(connection.has("side") ? connection.get("side").getAsString() : null);
	}

	public List getFruLocCode() {
		return list(connection.has("fru") ? connection.get("fru").getAsString() : null);
	}

	/** @return the connection state (PIHscUtil.getConnStateString), as a list */
	public List getState() {
		return list(connection.has("state") ? new UnsignedInt16(connection.get("state").getAsInt()) : null);
	}

	public List getConnectionErrorCode() {
		return list(connection.has("error") ? connection.get("error").getAsString() : null);
	}
}
