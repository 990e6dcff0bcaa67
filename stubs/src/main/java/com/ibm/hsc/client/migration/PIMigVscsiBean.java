/*
 * Stand-in for the managed-system server's virtual SCSI and fibre channel data of a migration
 * (not part of this program): each client adapter of the partition, the VIOS partitions of the
 * target system that can serve it and the one the server chose.
 */
package com.ibm.hsc.client.migration;

import java.util.ArrayList;
import java.util.List;

public class PIMigVscsiBean {

	/** One client adapter: its slot, type, the slot of its server adapter, and the target VIOS partitions (internal and user-defined names). */
	private static class Adapter {
		String slot;
		int type;
		int remoteSlot;
		List<String[]> vioses = new ArrayList<String[]>();
		String selected;
	}

	private final List<Adapter> adapters = new ArrayList<Adapter>();

	/** The server adds an adapter; the first VIOS partition it adds to it is the chosen one. */
	public void addAdapter(String slot, int type, int remoteSlot) {
		Adapter a = new Adapter();
		a.slot = slot;
		a.type = type;
		a.remoteSlot = remoteSlot;
		adapters.add(a);
	}

	public void addDestVios(String intName, String name) {
		Adapter a = adapters.get(adapters.size() - 1);
		a.vioses.add(new String[] { intName, name });
		if (a.selected == null)
			a.selected = intName;
	}

	public int size() {
		return adapters.size();
	}

	public String getSrcClientAdapterId(int i) {
		return adapters.get(i).slot;
	}

	/** @return 0 for a virtual SCSI adapter, 1 for a virtual fibre channel adapter */
	public int getVirAdapterType(int i) {
		return adapters.get(i).type;
	}

	public int getSrcSvrRmtClientId(int i) {
		return adapters.get(i).remoteSlot;
	}

	public int getDestVioParNum(int i) {
		return adapters.get(i).vioses.size();
	}

	public String getDestVioPar(int i, int k) {
		return adapters.get(i).vioses.get(k)[0];
	}

	public String getDestVioParUsrDefName(int i, int k) {
		return adapters.get(i).vioses.get(k)[1];
	}

	public String getSelDestViosParName(int i) {
		return adapters.get(i).selected;
	}

	public String toString() {
		return "PIMigVscsiBean[" + adapters.size() + " adapters]";
	}
}
