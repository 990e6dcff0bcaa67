/*
 * Stand-in for the managed-system server's migration data of a partition (not part of this
 * program), read from the model: its migration state (9 not migrating, 12 stopped, 14 migrating,
 * 16 complete) and whether the connection to the other console was lost.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt8;

public class PILparMigrLparDataBean {

	private final JsonObject partition;

	public PILparMigrLparDataBean(JsonObject partition) {
		this.partition = partition;
	}

	public UnsignedInt8 getMigrationState() {
		JsonObject migration = partition.getAsJsonObject("migration");
		if (migration == null)
			return new UnsignedInt8((short) 9);
		if (migration.has("aborted") || migration.has("failed"))
			return new UnsignedInt8((short) 12);
		return new UnsignedInt8((short) (migration.get("step").getAsInt() < migration.get("steps").getAsInt() ? 14 : 16));
	}

	/** @return false: the console reaches every system of the model */
	public boolean isLostConnection() {
		return false;
	}
}
