/*
 * Stand-in for the managed-system server's data of one managed system (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.dpsm.api.data.CECState;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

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
	public org.snia.wbem.cim.UnsignedInt16 getMemoryRegionSize() {
		org.snia.wbem.cim.UnsignedInt32 size = property("memoryRegionSize") != null ? u32("memoryRegionSize") : mirrored("regionSize");
		return size == null ? null : new org.snia.wbem.cim.UnsignedInt16(size.intValue());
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

	// managed-system properties

	/** The values set on a new bean, by property name, that setCECDataBean stores. */
	private final java.util.Map<String, Object> changes = new java.util.LinkedHashMap<String, Object>();

	/** A new bean, to set the values on that the server is to store. */
	public PICECDataBean() {
		this(null);
	}

	/** The server's own view of the values set on a new bean. */
	public java.util.Map<String, Object> getChanges() {
		return changes;
	}

	private JsonElement property(String key) {
		JsonObject properties = system.getAsJsonObject("properties");
		return properties == null || !properties.has(key) ? null : properties.get(key);
	}

	private UnsignedInt8 u8(String key) {
		return property(key) == null ? null : new UnsignedInt8(property(key).getAsShort());
	}

	private UnsignedInt16 u16(String key) {
		return property(key) == null ? null : new UnsignedInt16(property(key).getAsInt());
	}

	private UnsignedInt32 u32(String key) {
		return property(key) == null ? null : new UnsignedInt32(property(key).getAsLong());
	}

	private String string(String key) {
		return property(key) == null ? null : property(key).getAsString();
	}

	private Boolean bool(String key) {
		return property(key) == null ? null : Boolean.valueOf(property(key).getAsBoolean());
	}

	/** @return true when the system has the capability (model: capabilities) */
	private boolean capable(String capability) {
		return system.has("capabilities") && system.getAsJsonArray("capabilities").contains(new com.google.gson.JsonPrimitive(capability));
	}

	/** @return the code of the system's state (CECState) */
	public UnsignedInt8 getCecState() {
		return new UnsignedInt8((short) getCECInternalStateAsEnum().getCode());
	}

	public CECState getCECInternalStateAsEnum() {
		return CECState.fromText(system.get("state").getAsString());
	}

	/** @return the system's internal name, "TYPE-MODEL*SERIAL" */
	public String getInternalName() {
		return server.Model.internalName(system);
	}

	public String getSerial() {
		return system.get("serial").getAsString();
	}

	// The capabilities of the system, by the names in the model's capabilities.

	public boolean allowHCA() {
		return capable("ALLOW_HCA");
	}

	public boolean allowHEA() {
		return capable("ALLOW_HEA");
	}

	public boolean is5250Capable() {
		return capable("5250_CAPABLE");
	}

	public boolean isAMECapable() {
		return capable("AME_CAPABLE");
	}

	public boolean isAMESupported() {
		return capable("AME_SUPPORTED");
	}

	public boolean isActiveLparMigrSupported() {
		return capable("ACTIVE_LPAR_MIGRATION_SUPPORTED");
	}

	public boolean isBSRSupported() {
		return capable("BSR_SUPPORTED");
	}

	public boolean isCUoDCapable() {
		return capable("CUOD_CAPABLE");
	}

	public boolean isCodPermanentMemoryCapable() {
		return capable("COD_PERMANENT_MEMORY_CAPABLE");
	}

	public boolean isCodPermanentProcCapable() {
		return capable("COD_PERMANENT_PROC_CAPABLE");
	}

	public boolean isFspCmCapable() {
		return capable("FSP_CM_CAPABLE");
	}

	public boolean isFspFailoverCapable() {
		return capable("FSP_FAILOVER_CAPABLE");
	}

	public boolean isFspPowerSavingCapable() {
		return capable("FSP_POWER_SAVING_CAPABLE");
	}

	public boolean isHibernationCapable() {
		return capable("HIBERNATION_CAPABLE");
	}

	public boolean isHugePageCapable() {
		return capable("HUGE_PAGE_CAPABLE");
	}

	public boolean isIORCapable() {
		return capable("IOR_CAPABLE");
	}

	public boolean isIOServerCapable() {
		return capable("IO_SERVER_CAPABLE");
	}

	public boolean isInactiveLparMigrSupported() {
		return capable("INACTIVE_LPAR_MIGRATION_SUPPORTED");
	}

	public boolean isLparProcCompatModeSupported() {
		return capable("LPAR_PROC_COMPAT_MODE_SUPPORTED");
	}

	public boolean isMemPoolCapable() {
		return capable("MEMORY_POOL_CAPABLE");
	}

	public boolean isOS400Capable() {
		return capable("OS400_CAPABLE");
	}

	public boolean isPAPAndEERSupported() {
		return capable("PAP_AND_EER_SUPPORTED");
	}

	public boolean isPlatformPowerSavingCapable() {
		return capable("PLATFORM_POWER_SAVING_CAPABLE");
	}

	public boolean isRedundantErrPathSupported() {
		return capable("REDUNDANT_ERR_PATH_SUPPORTED");
	}

	public boolean isRemoteRestartCapable() {
		return capable("REMOTE_RESTART_CAPABLE");
	}

	public boolean isSNIMsgPassingCapable() {
		return capable("SNI_MSG_PASSING_CAPABLE");
	}

	public boolean isSharedDedicatedModeSupported() {
		return capable("SHARED_DEDICATED_MODE_SUPPORTED");
	}

	public boolean isSharedProcCapable() {
		return capable("SHARED_PROC_CAPABLE");
	}

	public boolean isTrunkPrioritySupported() {
		return capable("TRUNK_PRIORITY_SUPPORTED");
	}

	public boolean isVFCCapable() {
		return capable("VFC_CAPABLE");
	}

	public boolean isVSwitchCapable() {
		return system.has("vswitches");
	}

	public boolean isActiveLparMigrSinceIPLSupported() {
		return capable("ACTIVE_LPAR_MIGRATION_SINCE_IPL_SUPPORTED");
	}

	public boolean isInactiveLparMigrSinceIPLSupported() {
		return capable("INACTIVE_LPAR_MIGRATION_SINCE_IPL_SUPPORTED");
	}

	public boolean isPhypStopAtStandbySupported() {
		return capable("PHYP_STOP_AT_STANDBY_SUPPORTED");
	}

	public boolean isBrandIBMi() {
		return capable("BRAND_IBMI");
	}

	public boolean isBrandAIXLinux() {
		return capable("BRAND_AIX_LINUX");
	}

	public boolean isFspAutonomicIPLCapable() {
		return capable("FSP_AUTONOMIC_IPL_CAPABLE");
	}

	public boolean isSquadronsSystem() {
		return capable("SQUADRONS_SYSTEM");
	}

	public boolean isMemMirroringCapable() {
		return capable("MEM_MIRRORING_CAPABLE");
	}

	public boolean isPlatformMemoryMirroringCapable() {
		return capable("PLATFORM_MEMORY_MIRRORING_CAPABLE");
	}

	public boolean isPlatformTurboCoreCapable() {
		return capable("PLATFORM_TURBO_CORE_CAPABLE");
	}

	public boolean isCurrSysConfigTurboCoreCapable() {
		return capable("CURR_SYS_CONFIG_TURBO_CORE_CAPABLE");
	}

	public boolean isCurrentConfigDynamicSPPLCapable() {
		return capable("CURRENT_CONFIG_DYNAMIC_SPPL_CAPABLE");
	}

	// The system's properties, by the names in the model's properties.

	public UnsignedInt16 getServicePartition() {
		return u16("servicePartition");
	}

	public UnsignedInt16 getMaxIOPools() {
		return u16("maxIOPools");
	}

	public Boolean getSysAttnLed() {
		return bool("sysAttnLed");
	}

	public String getFspFirmwareLevel() {
		return string("fspFirmwareLevel");
	}

	public UnsignedInt16 getNumberOfLPARSlots() {
		return u16("numberOfLPARSlots");
	}

	public Boolean getPowerOffPolicy() {
		return bool("powerOffPolicy");
	}

	public UnsignedInt8 getPlatformCurrIplSide() {
		return u8("platformCurrIplSide");
	}

	public UnsignedInt8 getPlatformNextIplSide() {
		return u8("platformNextIplSide");
	}

	public UnsignedInt8 getPlatformCurrIplSpeed() {
		return u8("platformCurrIplSpeed");
	}

	public UnsignedInt8 getPlatformNextIplSpeed() {
		return u8("platformNextIplSpeed");
	}

	public UnsignedInt8 getPlatformCurrIplSpeedOverride() {
		return u8("platformCurrIplSpeedOverride");
	}

	public UnsignedInt8 getPlatformNextIplSpeedOverride() {
		return u8("platformNextIplSpeedOverride");
	}

	public UnsignedInt8 getPlatformCurrKeylockPos() {
		return u8("platformCurrKeylockPos");
	}

	public UnsignedInt8 getPlatformNextKeylockPos() {
		return u8("platformNextKeylockPos");
	}

	public UnsignedInt8 getPlatformCurrCecIplMajorType() {
		return u8("platformCurrCecIplMajorType");
	}

	public UnsignedInt8 getPlatformCurrCecIplMinorType() {
		return u8("platformCurrCecIplMinorType");
	}

	public UnsignedInt16 getPlatformCurrCecIplAttributes() {
		return u16("platformCurrCecIplAttributes");
	}

	public UnsignedInt8 getPlatformCurrFspBootMajorType() {
		return u8("platformCurrFspBootMajorType");
	}

	public UnsignedInt8 getPlatformCurrFspBootMinorType() {
		return u8("platformCurrFspBootMinorType");
	}

	public UnsignedInt16 getPlatformCurrFspBootAttributes() {
		return u16("platformCurrFspBootAttributes");
	}

	public UnsignedInt8 getPlatformCurrPartitionStartPolicy() {
		return u8("platformCurrPartitionStartPolicy");
	}

	public UnsignedInt8 getPlatformNextPartitionStartPolicy() {
		return u8("platformNextPartitionStartPolicy");
	}

	public UnsignedInt8 getPlatformCurrFspmOsIplMode() {
		return u8("platformCurrFspmOsIplMode");
	}

	public UnsignedInt8 getPlatformNextFspmOsIplMode() {
		return u8("platformNextFspmOsIplMode");
	}

	public UnsignedInt8 getPlatformCurrFspmLparBootMode() {
		return u8("platformCurrFspmLparBootMode");
	}

	public UnsignedInt8 getPlatformNextFspmLparBootMode() {
		return u8("platformNextFspmLparBootMode");
	}

	public UnsignedInt32 getInstalledProcUnits() {
		return u32("installedProcUnits");
	}

	public UnsignedInt32 getDeconfigProcUnits() {
		return u32("deconfigProcUnits");
	}

	public UnsignedInt32 getCurAvailableProcUnits() {
		return u32("curAvailableProcUnits");
	}

	public UnsignedInt32 getConfigurableProcUnits() {
		return u32("configurableProcUnits");
	}

	public UnsignedInt16 getMaxI5OSProcUnits() {
		return u16("maxI5OSProcUnits");
	}

	public UnsignedInt16 getMinProcUnitsPerVirtualProc() {
		return u16("minProcUnitsPerVirtualProc");
	}

	public UnsignedInt8 getMaxProcPools() {
		return u8("maxProcPools");
	}

	public UnsignedInt8 getCurrentMemMirroringMode() {
		return u8("currentMemMirroringMode");
	}

	public UnsignedInt8 getDesiredMemMirroringMode() {
		return u8("desiredMemMirroringMode");
	}

	public UnsignedInt8 getMemMirroringForNextIPL() {
		return u8("memMirroringForNextIPL");
	}

	public UnsignedInt8 getCurrTurboCoreState() {
		return u8("currTurboCoreState");
	}

	public UnsignedInt8 getNextTurboCoreState() {
		return u8("nextTurboCoreState");
	}

	public UnsignedInt16 getCurrSPPLValue() {
		return u16("currSPPLValue");
	}

	public UnsignedInt16 getNextSPPLValue() {
		return u16("nextSPPLValue");
	}

	public String getPossibleSPPLValuesString() {
		return string("possibleSPPLValuesString");
	}

	public UnsignedInt16 getCurrentHugePageMemory() {
		return u16("currentHugePageMemory");
	}

	public UnsignedInt16 getMaxNumberHugePages() {
		return u16("maxNumberHugePages");
	}

	public UnsignedInt16 getHugePageSize() {
		return u16("hugePageSize");
	}

	public UnsignedInt32 getBSRArraysSize() {
		return u32("bSRArraysSize");
	}

	public UnsignedInt32 getCurAvailableBSRArrays() {
		return u32("curAvailableBSRArrays");
	}

	public UnsignedInt32 getTotalBSRArrays() {
		return u32("totalBSRArrays");
	}

	public UnsignedInt16 getConfigurableHugePageRegions() {
		return u16("configurableHugePageRegions");
	}

	public UnsignedInt16 getCurAvailableHugePageRegions() {
		return u16("curAvailableHugePageRegions");
	}

	public UnsignedInt16 getMaxVLANIDsPerPort() {
		return u16("maxVLANIDsPerPort");
	}

	public UnsignedInt32 getInstalledSysMem() {
		return u32("installedSysMem");
	}

	/** @return the memory the system's partitions can use (model: memory) */
	public UnsignedInt32 getConfigurableSysMem() {
		return new UnsignedInt32(system.get("memory").getAsLong());
	}

	/** @return the memory no running partition uses */
	public UnsignedInt32 getCurrAvailSysMem() {
		return new UnsignedInt32(server.Model.get().freeMemory(system));
	}

	public UnsignedInt32 getSysFirmwareMem() {
		return u32("sysFirmwareMem");
	}

	// The values that setCECDataBean stores, by the names of the properties.

	public void setUserDefinedName(String value) {
		changes.put("name", value);
	}

	public void setServicePartition(UnsignedInt16 value) {
		changes.put("servicePartition", Integer.valueOf(value.intValue()));
	}

	public void setPowerOffPolicy(Boolean value) {
		changes.put("powerOffPolicy", value);
	}

	public void setPlatformNextIplSide(UnsignedInt8 value) {
		changes.put("platformNextIplSide", Integer.valueOf(value.intValue()));
	}

	public void setPlatformNextIplSpeed(UnsignedInt8 value) {
		changes.put("platformNextIplSpeed", Integer.valueOf(value.intValue()));
	}

	public void setPlatformNextIplSpeedOverride(UnsignedInt8 value) {
		changes.put("platformNextIplSpeedOverride", Integer.valueOf(value.intValue()));
	}

	public void setPlatformNextKeylockPos(UnsignedInt8 value) {
		changes.put("platformNextKeylockPos", Integer.valueOf(value.intValue()));
	}

	public void setPlatformNextFspmLparBootMode(UnsignedInt8 value) {
		changes.put("platformNextFspmLparBootMode", Integer.valueOf(value.intValue()));
	}

	public void setPlatformNextFspmOsIplMode(UnsignedInt8 value) {
		changes.put("platformNextFspmOsIplMode", Integer.valueOf(value.intValue()));
	}

	public void setPlatformNextHypervisorIplState(String value) {
		changes.put("platformNextHypervisorIplState", value);
	}

	public void setPlatformNextPartitionStartPolicy(String value) {
		changes.put("platformNextPartitionStartPolicy", value);
	}

	public void setMemMirroringForNextIPL(UnsignedInt8 value) {
		changes.put("memMirroringForNextIPL", Integer.valueOf(value.intValue()));
	}

	public void setNextHugePageMemory(UnsignedInt16 value) {
		changes.put("nextHugePageMemory", Integer.valueOf(value.intValue()));
	}

	public void setNextSPPLValue(UnsignedInt16 value) {
		changes.put("nextSPPLValue", Integer.valueOf(value.intValue()));
	}

	public void setNextTurboCoreState(UnsignedInt8 value) {
		changes.put("nextTurboCoreState", Integer.valueOf(value.intValue()));
	}

	public String toString() {
		return system == null ? "new CEC data " + changes : getUserDefinedName();
	}

	// suspend and resume
	/** @return true when a pool may have a second paging VIOS partition */
	public boolean isRedundantPSPSupported() {
		return capable("REDUNDANT_PSP_CAPABLE");
	}

	// partition mobility
	/** @return true when the system can move partitions to and from another one */
	public boolean isMigrationCapable() {
		return capable("ACTIVE_LPAR_MIGRATION_SUPPORTED") || capable("INACTIVE_LPAR_MIGRATION_SUPPORTED");
	}

	/** @return true when the system has more than the default shared processor pool */
	public boolean isSharedProcPoolSupported() {
		return system.has("procPools");
	}

	// shared memory pool
	/** @return the memory no running partition uses, in MB */
	public UnsignedInt32 getCurAvailableMemory() {
		return getCurrAvailSysMem();
	}

	// profile properties and virtual adapters

	/** @return the processing units the system has, in hundredths of a processor */
	public UnsignedInt32 getCapacityProcUnits() {
		return u32("installedProcUnits");
	}

	/** @return the memory the system has, in MB */
	public UnsignedInt32 getInstalledMemory() {
		return getInstalledSysMem();
	}

	/** @return the memory the system's partitions can use, in MB */
	public UnsignedInt32 getConfigurableMemory() {
		return getConfigurableSysMem();
	}

	/** @return the memory the hypervisor uses, in MB */
	public UnsignedInt32 getHypervisorMemory() {
		return getSysFirmwareMem();
	}

	/** @return the most processors a dedicated partition of the OS type may have */
	public UnsignedInt16 getDedPartitionProcLimit(short osType) {
		return limit(osType, "dedProcLimit");
	}

	/** @return the most virtual processors a shared partition of the OS type may have */
	public UnsignedInt16 getSharedPartitionProcLimit(short osType) {
		return limit(osType, "sharedProcLimit");
	}

	/** @return the limit for IBM i partitions (model: that key with "I5" after it) when it has one, else the system's */
	private UnsignedInt16 limit(short osType, String key) {
		UnsignedInt16 value = osType == PILPARDataBean.OS_IBMI && property(key + "I5") != null ? u16(key + "I5") : u16(key);
		return value != null ? value : new UnsignedInt16((int) (getCapacityProcUnits().longValue() / 100));
	}

	public UnsignedInt16 getMaxVProcPerLpar() {
		return u16("maxVProcPerLpar");
	}

	public UnsignedInt16[] getSupportedMinProcUnitsPerVP() {
		return getMinProcUnitsPerVirtualProc() == null ? null : new UnsignedInt16[] { getMinProcUnitsPerVirtualProc() };
	}

	/** @return the processor compatibility modes the system offers, separated by commas */
	public String getLparProcCompatModesString() {
		return property("procCompatModes") == null ? "default" : string("procCompatModes");
	}

	/** @return the active memory expansion factors the system allows, in whole numbers */
	public int getMinAMEFactor() {
		return property("minAMEFactor") == null ? 1 : property("minAMEFactor").getAsInt();
	}

	public int getMaxAMEFactor() {
		return property("maxAMEFactor") == null ? 10 : property("maxAMEFactor").getAsInt();
	}

	/** @return the most partitions that may host an IBM i one */
	public UnsignedInt16 getMaxHostingPartitions() {
		return property("maxHostingPartitions") == null ? new UnsignedInt16(2) : u16("maxHostingPartitions");
	}

	/** @return 2 and above for a system that an integrated virtualization manager manages */
	public UnsignedInt8 getIsIvmCec() {
		return u8("isIvmCec");
	}

	/** @return a property of the system by the server's name for it (model: properties), or 0 */
	public Object getProperty(String key) {
		String name = key.equals("max_micro_lpar_id") ? "maxMicroLparId" : key;
		return property(name) == null ? Integer.valueOf(0) : property(name).getAsString();
	}

	/** @return the system's host channel adapters (model: hcaDevices) */
	public java.util.List<PIHCADevice> getHCADevList() {
		java.util.List<PIHCADevice> devices = new java.util.ArrayList<PIHCADevice>();
		for (JsonObject device : devices("hcaDevices"))
			devices.add(new PIHCADevice(device));
		return devices;
	}

	/** @return the system's switch network interfaces (model: sniDevices) */
	public java.util.ArrayList getSNIDevList() {
		java.util.ArrayList<PISNIDevice> devices = new java.util.ArrayList<PISNIDevice>();
		for (JsonObject device : devices("sniDevices"))
			devices.add(new PISNIDevice(device));
		return devices;
	}

	public boolean hasHCADevices() {
		return !devices("hcaDevices").isEmpty();
	}

	public boolean hasHEADevices() {
		return !devices("heaDevices").isEmpty();
	}

	public boolean hasSNIDevices() {
		return !devices("sniDevices").isEmpty();
	}

	private java.util.List<JsonObject> devices(String key) {
		java.util.List<JsonObject> devices = new java.util.ArrayList<JsonObject>();
		if (system != null && system.has(key))
			for (JsonElement device : system.getAsJsonArray(key))
				devices.add(device.getAsJsonObject());
		return devices;
	}

	public boolean isHEASupported() {
		return capable("HEA_CAPABLE");
	}

	public boolean isSRIOVSupported() {
		return capable("SRIOV_CAPABLE");
	}

	public boolean isI5CompatibilitySupported() {
		return capable("I5_COMPATIBILITY_CAPABLE");
	}

	public boolean isInteractiveHMCManaged() {
		return capable("INTERACTIVE_CAPABLE");
	}

	public boolean isNewVioRangeSupported() {
		return capable("NEW_VIO_RANGE_CAPABLE");
	}

	public boolean isOS400IoServerCapable() {
		return capable("OS400_IO_SERVER_CAPABLE");
	}

	public boolean isOS400ProcCapacityLimited() {
		return capable("OS400_PROC_CAPACITY_LIMITED");
	}

	public boolean isVRMRedundancySupported() {
		return capable("REDUNDANT_PSP_CAPABLE");
	}

	public boolean isVirtualServerNetworkCapable() {
		return capable("VSN_CAPABLE");
	}

	public boolean isVSNPhase2Capable() {
		return capable("VSN_PHASE2_CAPABLE");
	}

	// manage profiles and create partitions
	/** @return true for a system of the family whose VIOS partitions have their own virtual slot rules (capability ECLIPZ_SYSTEM) */
	public boolean isEclipzSystem() {
		return capable("ECLIPZ_SYSTEM");
	}
}
