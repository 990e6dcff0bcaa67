/*
 * Stand-in for the managed-system server's shared processor pools of a migration's target system
 * (not part of this program).
 */
package com.ibm.hsc.client.migration;

import java.util.Vector;

public class PIMigProcPoolPropBean {

	private final Vector<Integer> ids = new Vector<Integer>();
	private final Vector<String> names = new Vector<String>();

	public void addPool(int id, String name) {
		ids.add(id);
		names.add(name);
	}

	public int size() {
		return ids.size();
	}

	public Vector<Integer> getProcPoolIds() {
		return ids;
	}

	public int getProcPoolId(int i) {
		return ids.get(i);
	}

	public String getProcPoolName(int i) {
		return names.get(i);
	}

	public String toString() {
		return "PIMigProcPoolPropBean" + names;
	}
}
