/*
 * Stand-in for the managed-system server's data of one partition profile (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

public class PILPARProfileDataBean {

	private static final String[] DEFAULT_KEYS = { "name", "lpar_name", "min_mem", "desired_mem", "max_mem" };

	private final JsonObject profile;

	public PILPARProfileDataBean(JsonObject profile) {
		this.profile = profile;
	}

	/** @return the keys of the properties that a profile is read with by default */
	public static String[] getDefaultKeys() {
		return DEFAULT_KEYS.clone();
	}

	public String getName() {
		return profile.get("name").getAsString();
	}

	/** @return the id of the profile among its partition's profiles */
	public String getSettingId() {
		return getName();
	}

	// utilization data

	/** @return the keyword of a processor mode: "ded" for 255, else "shared" */
	public static String getProcTypeString(org.snia.wbem.cim.UnsignedInt8 procMode) {
		return procMode != null && procMode.intValue() == 255 ? "ded" : "shared";
	}

	/**
	 * @return the keyword of the sharing mode: of a dedicated partition (procMode 255) by its
	 *         donor mode (0 keep_idle_procs, 1 share_idle_procs, 2 share_idle_procs_active, 3
	 *         share_idle_procs_always), of a shared one "uncap" (sharing mode 1) or "cap"
	 */
	public static String getSharingModeString(org.snia.wbem.cim.UnsignedInt8 sharingMode, org.snia.wbem.cim.UnsignedInt8 donorMode,
			org.snia.wbem.cim.UnsignedInt8 procMode) {
		if (procMode != null && procMode.intValue() == 255) {
			String[] donor = { "keep_idle_procs", "share_idle_procs", "share_idle_procs_active", "share_idle_procs_always" };
			int mode = donorMode == null ? 0 : donorMode.intValue();
			return mode < donor.length ? donor[mode] : "keep_idle_procs";
		}
		return sharingMode != null && sharingMode.intValue() == 1 ? "uncap" : "cap";
	}
}
