/*
 * Stand-in for the managed-system server's migration data of a managed system (not part of this
 * program): how many partition migrations it supports and how many run, from the model
 * ("migration" of the system; the partitions whose state is Migrating).
 */
package com.ibm.hsc.client.migration;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;

import server.Model;

public class PIMigSysInfoPropBean {

	private final JsonObject system;

	public PIMigSysInfoPropBean(JsonObject system) {
		this.system = system;
	}

	private UnsignedInt16 supported(String key) {
		JsonObject migration = system.getAsJsonObject("migration");
		return migration == null || !migration.has(key) ? null : new UnsignedInt16(migration.get(key).getAsInt());
	}

	private UnsignedInt16 migrating(boolean active) {
		int count = 0;
		for (JsonObject p : Model.get().partitions(system))
			if (p.get("state").getAsString().startsWith("Migrating") && p.has("memory") == active)
				count++;
		return new UnsignedInt16(count);
	}

	public UnsignedInt16 getNumInactiveMigrationsSupported() {
		return supported("inactiveSupported");
	}

	public UnsignedInt16 getNumActiveMigrationsSupported() {
		return supported("activeSupported");
	}

	public UnsignedInt16 getNumInactiveMigrationsInProgress() {
		return migrating(false);
	}

	public UnsignedInt16 getNumActiveMigrationsInProgress() {
		return migrating(true);
	}
}
