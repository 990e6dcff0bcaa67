/*
 * Stand-in for the managed-system server's list of the shared processor pools of a managed system
 * (not part of this program): the default pool 0 and the system's "procPools" in the model.
 */
package com.ibm.hsc.client;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt8;

public class PISharedProcessorPoolDataBean {

	private final List<UnsignedInt8> ids = new ArrayList<UnsignedInt8>();
	private final List<String> names = new ArrayList<String>();

	/** An empty list; the server adds the pools. */
	public PISharedProcessorPoolDataBean() {
	}

	/** Adds a pool to the list. */
	public void add(int id, String name) {
		ids.add(new UnsignedInt8((short) id));
		names.add(name);
	}

	public int size() {
		return ids.size();
	}

	public UnsignedInt8 getSharedProcPoolId(int index) {
		return ids.get(index);
	}

	public String getSharedProcPoolName(int index) {
		return names.get(index);
	}
}
