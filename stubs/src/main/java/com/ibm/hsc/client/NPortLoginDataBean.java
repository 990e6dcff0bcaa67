/*
 * Stand-in for the managed-system server's answer about the N_Port logins of a partition's
 * virtual fibre channel client adapters (not part of this program), read from the model: each
 * WWPN of the adapters of the profiles asked about, and whether it is logged in to the SAN.
 */
package com.ibm.hsc.client;

import java.util.ArrayList;
import java.util.List;

public class NPortLoginDataBean {

	/** One WWPN: the profile and slot of its adapter, and its login status. */
	public static class Entry {
		private final String profile;
		private final int slot;
		private final String wwpn;
		private final boolean loggedIn;

		public Entry(String profile, int slot, String wwpn, boolean loggedIn) {
			this.profile = profile;
			this.slot = slot;
			this.wwpn = wwpn;
			this.loggedIn = loggedIn;
		}

		public String getProfileName() {
			return profile;
		}

		public int getSlotNumber() {
			return slot;
		}

		public String getWWPN() {
			return wwpn;
		}

		/** @return "logged_in" or "logged_out" */
		public String getStatus() {
			return loggedIn ? "logged_in" : "logged_out";
		}
	}

	private final String partition;
	private final List<Entry> entries = new ArrayList<Entry>();

	public NPortLoginDataBean(String partition) {
		this.partition = partition;
	}

	public String getPartitionName() {
		return partition;
	}

	public void add(Entry entry) {
		entries.add(entry);
	}

	public List<Entry> getEntries() {
		return entries;
	}
}
