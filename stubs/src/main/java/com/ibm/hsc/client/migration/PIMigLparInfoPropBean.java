/*
 * Stand-in for the managed-system server's migration state of a partition (not part of this
 * program), read from the model: whether it migrates, the bytes sent and still to send, and its
 * systems.
 */
package com.ibm.hsc.client.migration;

public class PIMigLparInfoPropBean {

	private final String lparName;
	private final String cecName;
	private final String partnerCecName;
	private final boolean migrating;
	private final String state;
	private final long transmitted;
	private final long remaining;

	public PIMigLparInfoPropBean(String lparName, String cecName, String partnerCecName, boolean migrating,
			String state, long transmitted, long remaining) {
		this.lparName = lparName;
		this.cecName = cecName;
		this.partnerCecName = partnerCecName;
		this.migrating = migrating;
		this.state = state;
		this.transmitted = transmitted;
		this.remaining = remaining;
	}

	public boolean isLparMigrating() {
		return migrating;
	}

	public long getBytesTransmitted() {
		return transmitted;
	}

	public long getBytesRemaining() {
		return remaining;
	}

	public String getMigrationState() {
		return state;
	}

	public String getLparUserDefName() {
		return lparName;
	}

	public String getCecName() {
		return cecName;
	}

	/** @return the other system of the migration, or null */
	public String getPartnerCecName() {
		return partnerCecName;
	}
}
