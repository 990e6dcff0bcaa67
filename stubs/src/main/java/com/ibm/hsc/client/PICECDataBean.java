/*
 * Stand-in for the managed-system server's data of one managed system (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class PICECDataBean {

	private final JsonObject system;

	public PICECDataBean(JsonObject system) {
		this.system = system;
	}

	public String getUserDefinedName() {
		return system.get("name").getAsString();
	}

	/** @return the machine type and model */
	public String getTypeModel() {
		return system.get("machineType").getAsString();
	}

	/** @return true when the system is in its manufacturing default configuration */
	public boolean isMfgDefaultConfig() {
		return system.has("mfgDefaultConfig") && system.get("mfgDefaultConfig").getAsBoolean();
	}

	// virtual I/O
	/** @return true when the system has virtual switches beside the default one */
	public boolean isVSwitchCapable() {
		return system.has("vswitches");
	}

	// suspend and resume
	/** @return true when the system can hold a shared memory or reserved storage pool */
	public boolean isMemPoolCapable() {
		return capable("MEMORY_POOL_CAPABLE");
	}

	/** @return true when a pool may have a second paging VIOS partition */
	public boolean isRedundantPSPSupported() {
		return capable("REDUNDANT_PSP_CAPABLE");
	}

	/** @return true when the system can suspend partitions */
	public boolean isHibernationCapable() {
		return capable("HIBERNATION_CAPABLE");
	}

	private boolean capable(String capability) {
		return system.has("capabilities") && system.getAsJsonArray("capabilities").contains(new JsonPrimitive(capability));
	}

	// partition mobility
	/** @return the system's internal name, "TYPE-MODEL*SERIAL" */
	public String getInternalName() {
		return server.Model.internalName(system);
	}

	/** @return true when the system can move partitions to and from another one */
	public boolean isMigrationCapable() {
		return capable("ACTIVE_LPAR_MIGRATION_SUPPORTED") || capable("INACTIVE_LPAR_MIGRATION_SUPPORTED");
	}

	/** @return true when the system has more than the default shared processor pool */
	public boolean isSharedProcPoolSupported() {
		return system.has("procPools");
	}

	public String toString() {
		return getUserDefinedName();
	}
}
