/*
 * Stand-in for the managed-system server's data of one managed system (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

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

	// memory optimisation

	/** @return the system's mirrored memory figure of that key, in MB, or null */
	private org.snia.wbem.cim.UnsignedInt32 mirrored(String key) {
		JsonObject mirrored = system.getAsJsonObject("mirroredMemory");
		return mirrored == null || !mirrored.has(key) ? null : new org.snia.wbem.cim.UnsignedInt32(mirrored.get(key).getAsLong());
	}

	/** @return the size of a memory region, in MB */
	public org.snia.wbem.cim.UnsignedInt32 getMemoryRegionSize() {
		return mirrored("regionSize");
	}

	public org.snia.wbem.cim.UnsignedInt32 getConfigurableSysMirrorMem() {
		return mirrored("configurable");
	}

	public org.snia.wbem.cim.UnsignedInt32 getCurrSysMirrorMemInUse() {
		return mirrored("inUse");
	}

	public org.snia.wbem.cim.UnsignedInt32 getCurrAvailSysMirrorMem() {
		return mirrored("available");
	}

	/** @return the most mirrored memory that an optimisation can free, in MB */
	public org.snia.wbem.cim.UnsignedInt32 getMaxMirrorMemDefrag() {
		return mirrored("maxDefrag");
	}

	/** @return the state of the last memory optimisation: 1 running, 4 stopping, else ended (0 when none ran) */
	public org.snia.wbem.cim.UnsignedInt8 getDefragState() {
		JsonObject mirrored = system.getAsJsonObject("mirroredMemory");
		JsonObject run = mirrored == null ? null : mirrored.getAsJsonObject("defrag");
		return new org.snia.wbem.cim.UnsignedInt8((short) (run == null ? 0 : run.get("state").getAsInt()));
	}

	// utilization data

	/** @return the state of a managed system's state code, or null */
	public static com.ibm.dpsm.api.data.CECState getInternalCecState(int code) {
		return com.ibm.dpsm.api.data.CECState.fromCode(code);
	}
}
