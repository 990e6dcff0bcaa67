/*
 * Stand-in for the managed-system server's virtual LAN data of a migration (not part of this
 * program): each VLAN of the partition and the VIOS partitions of the target system that bridge it.
 */
package com.ibm.hsc.client.migration;

import java.util.Vector;

public class PIMigVlanBean {

	private final Vector<String> ids = new Vector<String>();
	private final Vector<Vector<String>> intNames = new Vector<Vector<String>>();
	private final Vector<Vector<String>> names = new Vector<Vector<String>>();

	/** The server adds a VLAN with the target VIOS partitions that bridge it. */
	public void addVlan(String id, Vector<String> viosIntNames, Vector<String> viosNames) {
		ids.add(id);
		intNames.add(viosIntNames);
		names.add(viosNames);
	}

	public int size() {
		return ids.size();
	}

	public String getVlanId(int i) {
		return ids.get(i);
	}

	public Vector<String> getDestVioParNames(int i) {
		return intNames.get(i);
	}

	public Vector<String> getDestVioParUsrDefNames(int i) {
		return names.get(i);
	}

	public String toString() {
		return "PIMigVlanBean" + ids;
	}
}
