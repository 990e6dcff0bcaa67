/*
 * Stand-in for the managed-system server's data of one partition profile (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;

import java.util.HashMap;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class PILPARProfileDataBean {

	private static final String[] DEFAULT_KEYS = { "name", "lpar_name", "min_mem", "desired_mem", "max_mem" };

	private final JsonObject profile;

	public PILPARProfileDataBean(JsonObject profile) {
		this(null, profile);
	}

	/** @return the keys of the properties that a profile is read with by default */
	public static String[] getDefaultKeys() {
		return DEFAULT_KEYS.clone();
	}

	public String getName() {
		return values.get("name").getAsString();
	}

	/** @return the id of the profile among its partition's profiles */
	public String getSettingId() {
		return getName();
	}

	// utilization data

	/** @return the keyword of a processor mode: "ded" for 255, else "shared" */
	public static String getProcTypeString(UnsignedInt8 procMode) {
		return procMode != null && procMode.intValue() == 255 ? "ded" : "shared";
	}

	/**
	 * @return the keyword of the sharing mode: of a dedicated partition (procMode 255) by its
	 *         donor mode (0 keep_idle_procs, 1 share_idle_procs, 2 share_idle_procs_active, 3
	 *         share_idle_procs_always), of a shared one "uncap" (sharing mode 1) or "cap"
	 */
	public static String getSharingModeString(UnsignedInt8 sharingMode, UnsignedInt8 donorMode,
			UnsignedInt8 procMode) {
		if (procMode != null && procMode.intValue() == 255) {
			String[] donor = { "keep_idle_procs", "share_idle_procs", "share_idle_procs_active", "share_idle_procs_always" };
			int mode = donorMode == null ? 0 : donorMode.intValue();
			return mode < donor.length ? donor[mode] : "keep_idle_procs";
		}
		return sharingMode != null && sharingMode.intValue() == 1 ? "uncap" : "cap";
	}

	// profile properties and virtual adapters

	/** The partition of the profile; null for a new profile. */
	private final JsonObject partition;
	/**
	 * The profile's values as read, with those set since: the model's profile changes only when
	 * the server stores the bean (PIHSCLPARClient.setLPARProfileDataBean).
	 */
	private final JsonObject values;
	private final Map<UnsignedInt16, SRIOVLogicalPort2> sriovPorts = new HashMap<UnsignedInt16, SRIOVLogicalPort2>();

	/** The partition's profile as the model holds it. */
	public PILPARProfileDataBean(JsonObject partition, JsonObject profile) {
		this.partition = partition;
		this.profile = profile;
		this.values = profile.deepCopy();
		if (values.has("sriovPorts"))
			for (JsonObject port : objects(values.getAsJsonArray("sriovPorts"))) {
				SRIOVLogicalPort2 logicalPort = new SRIOVLogicalPort2(port);
				sriovPorts.put(logicalPort.getSlotNumber(), logicalPort);
			}
	}

	/** A new profile, to set the values on. */
	public PILPARProfileDataBean() {
		this.partition = null;
		this.profile = null;
		this.values = new JsonObject();
	}

	/** The server's own view: the model's profile, and the values to store in it. */
	public JsonObject getModelObject() {
		return profile;
	}

	/** @return the values to store, with the SR-IOV logical ports the profile has now */
	public JsonObject getValues() {
		JsonArray ports = new JsonArray();
		for (SRIOVLogicalPort2 port : sriovPorts.values())
			ports.add(port.getValues());
		putArray("sriovPorts", ports);
		return values;
	}

	public JsonObject getPartition() {
		return partition;
	}

	public void setName(String name) {
		values.addProperty("name", name);
	}

	public String getLparName() {
		return partition == null ? newLparName : partition.get("name").getAsString();
	}

	/** @return the id of the profile's partition */
	public String getLparId() {
		return partition == null ? newLparId : partition.get("id").getAsString();
	}

	/** @return 1 AIX or Linux, 65 VIOS, 129 IBM i */
	public UnsignedInt16 getOsType() {
		return new UnsignedInt16(partition == null ? (newOsType == null ? PILPARDataBean.OS_AIX_LINUX : newOsType.intValue()) : new PILPARDataBean(partition).getOsType());
	}

	public boolean isOS400Prof() {
		return getOsType().intValue() == PILPARDataBean.OS_IBMI;
	}

	public boolean isIOServerProf() {
		return getOsType().intValue() == PILPARDataBean.OS_VIOS;
	}

	public boolean isRPAProf() {
		return getOsType().intValue() == 1;
	}

	/** @return 1 for a full system profile, 0 for a partition's */
	public UnsignedInt8 getProfileType() {
		return u8("profileType", 0);
	}

	public boolean isFullSystemProfile() {
		return getProfileType().intValue() == 1;
	}

	/** @return how many values the profile holds */
	public int size() {
		return values.size();
	}

	public String toString() {
		return values.toString();
	}

	// processors: dedicated (processor type 255) or shared in the pool of that id

	public UnsignedInt8 getProcType() {
		return u8("procType", 255);
	}

	public void setProcType(UnsignedInt8 type) {
		put("procType", type);
	}

	public boolean isProcModeDedicated() {
		return getProcType().intValue() == 255;
	}

	public UnsignedInt16 getMinCpu() {
		return u16("minProcs");
	}

	public void setMinCpu(UnsignedInt16 procs) {
		put("minProcs", procs);
	}

	public UnsignedInt16 getDesiredCpu() {
		return u16("desiredProcs");
	}

	public void setDesiredCpu(UnsignedInt16 procs) {
		put("desiredProcs", procs);
	}

	public UnsignedInt16 getMaxCpu() {
		return u16("maxProcs");
	}

	public void setMaxCpu(UnsignedInt16 procs) {
		put("maxProcs", procs);
	}

	/** @return the processing units, in hundredths of a processor */
	public UnsignedInt32 getMinProcUnit() {
		return u32("minProcUnits");
	}

	public void setMinProcUnit(UnsignedInt32 units) {
		put("minProcUnits", units);
	}

	public UnsignedInt32 getDesiredProcUnit() {
		return u32("desiredProcUnits");
	}

	public void setDesiredProcUnit(UnsignedInt32 units) {
		put("desiredProcUnits", units);
	}

	public UnsignedInt32 getMaxProcUnit() {
		return u32("maxProcUnits");
	}

	public void setMaxProcUnit(UnsignedInt32 units) {
		put("maxProcUnits", units);
	}

	/** @return of a shared profile 1 uncapped, 0 capped; of a dedicated one 0 when it shares idle processors while inactive */
	public UnsignedInt8 getSharingMode() {
		return u8("sharingMode", -1);
	}

	public void setSharingMode(UnsignedInt8 mode) {
		put("sharingMode", mode);
	}

	/** @return 1 when a dedicated profile shares idle processors while active */
	public UnsignedInt8 getDonorMode() {
		return u8("donorMode", -1);
	}

	public void setDonorMode(UnsignedInt8 mode) {
		put("donorMode", mode);
	}

	public UnsignedInt8 getUncappedWeight() {
		return u8("uncappedWeight", -1);
	}

	public void setUncappedWeight(UnsignedInt8 weight) {
		put("uncappedWeight", weight);
	}

	public UnsignedInt8 getSharedProcPoolId() {
		return u8("sharedProcPoolId", -1);
	}

	public void setSharedProcPoolId(UnsignedInt8 id) {
		put("sharedProcPoolId", id);
	}

	public String getSharedProcPoolName() {
		return text("sharedProcPoolName");
	}

	public UnsignedInt16 getMinInteractive() {
		return u16("minInteractive");
	}

	public void setMinInteractive(UnsignedInt16 value) {
		put("minInteractive", value);
	}

	public UnsignedInt16 getDesiredInteractive() {
		return u16("desiredInteractive");
	}

	public void setDesiredInteractive(UnsignedInt16 value) {
		put("desiredInteractive", value);
	}

	public UnsignedInt16 getMaxInteractive() {
		return u16("maxInteractive");
	}

	public void setMaxInteractive(UnsignedInt16 value) {
		put("maxInteractive", value);
	}

	/** @return the processor compatibility mode (PILPARDataBean's codes), or null */
	public UnsignedInt8 getLparProcCompatMode() {
		return u8("procCompatMode", -1);
	}

	public void setLparProcCompatMode(UnsignedInt8 mode) {
		put("procCompatMode", mode);
	}

	/** @return the name of a processor compatibility mode */
	public String getLparProcCompatModeString(UnsignedInt8 mode) {
		return PILPARDataBean.getLparProcCompatModeString(mode);
	}

	// memory, in MB: dedicated (memory mode 255) or shared in the memory pool of that id

	public UnsignedInt32 getMinMem() {
		return u32("minMemory");
	}

	public void setMinMem(UnsignedInt32 mem) {
		put("minMemory", mem);
	}

	public UnsignedInt32 getDesiredMem() {
		return u32("desiredMemory");
	}

	public void setDesiredMem(UnsignedInt32 mem) {
		put("desiredMemory", mem);
	}

	public UnsignedInt32 getMaxMem() {
		return u32("maxMemory");
	}

	public void setMaxMem(UnsignedInt32 mem) {
		put("maxMemory", mem);
	}

	public UnsignedInt8 getMemMode() {
		return u8("memMode", 255);
	}

	public void setMemMode(UnsignedInt8 mode) {
		put("memMode", mode);
	}

	public boolean isMemModeShared() {
		return getMemMode().intValue() != 255;
	}

	public void setMemPoolId(UnsignedInt8 id) {
		put("memPoolId", id);
	}

	public UnsignedInt8 getMemWeight() {
		return u8("memWeight", -1);
	}

	public void setMemWeight(UnsignedInt8 weight) {
		put("memWeight", weight);
	}

	public UnsignedInt8 getPSPUsage() {
		return u8("pspUsage", -1);
	}

	public void setPSPUsage(UnsignedInt8 usage) {
		put("pspUsage", usage);
	}

	public String getPrimaryPSPName() {
		return text("primaryPsp");
	}

	public void setPrimaryPSPName(String name) {
		put("primaryPsp", name);
	}

	public void setPrimaryPSPId(UnsignedInt16 id) {
		put("primaryPspId", id);
	}

	public String getSecondaryPSPName() {
		return text("secondaryPsp");
	}

	public void setSecondaryPSPName(String name) {
		put("secondaryPsp", name);
	}

	public void setSecondaryPSPId(UnsignedInt16 id) {
		put("secondaryPspId", id);
	}

	/** @return 1 when the entitled memory of a shared profile is set by the user */
	public UnsignedInt8 getEntitledMode() {
		return u8("entitledMode", -1);
	}

	public void setEntitledMode(UnsignedInt8 mode) {
		put("entitledMode", mode);
	}

	public UnsignedInt32 getDesiredEntitledMem() {
		return u32("desiredEntitledMemory");
	}

	public void setDesiredEntitledMem(UnsignedInt32 mem) {
		put("desiredEntitledMemory", mem);
	}

	/** @return the huge page memory, in pages (0 when none) */
	public UnsignedInt16 getMinHugePageMem() {
		return u16("minHugePages", 0);
	}

	public void setMinHugePageMem(UnsignedInt16 pages) {
		put("minHugePages", pages);
	}

	public UnsignedInt16 getDesiredHugePageMem() {
		return u16("desiredHugePages", 0);
	}

	public void setDesiredHugePageMem(UnsignedInt16 pages) {
		put("desiredHugePages", pages);
	}

	public UnsignedInt16 getMaxHugePageMem() {
		return u16("maxHugePages", 0);
	}

	public void setMaxHugePageMem(UnsignedInt16 pages) {
		put("maxHugePages", pages);
	}

	public UnsignedInt32 getBSRArrays() {
		return u32("bsrArrays");
	}

	public void setBSRArrays(UnsignedInt32 arrays) {
		put("bsrArrays", arrays);
	}

	/** @return the active memory expansion factor, in hundredths (0 when off) */
	public UnsignedInt16 getMemExpansion() {
		return u16("memExpansion", 0);
	}

	public void setMemExpansion(UnsignedInt16 factor) {
		put("memExpansion", factor);
	}

	// physical I/O slots ("ioSlots": drc, required, ioPool) and I/O pools

	/** @return the profile's slots, by DRC index (UnsignedInt32) */
	public Map getIoSlots() {
		Map<UnsignedInt32, PIProfileIOSlotDataBean> slots = new HashMap<UnsignedInt32, PIProfileIOSlotDataBean>();
		if (values.has("ioSlots"))
			for (JsonElement slot : values.getAsJsonArray("ioSlots")) {
				PIProfileIOSlotDataBean bean = new PIProfileIOSlotDataBean(slot.getAsJsonObject().deepCopy());
				slots.put(bean.getDrcIndex(), bean);
			}
		return slots;
	}

	public void setIoSlots(Map slots) {
		JsonArray array = new JsonArray();
		for (Object slot : slots.values())
			array.add(((PIProfileIOSlotDataBean) slot).getValues());
		putArray("ioSlots", array);
	}

	public void setLparPoolIds(UnsignedInt16[] ids) {
		putArray("ioPools", numbers(ids));
	}

	// virtual adapters ("virtualAdapters", each of a kind: scsi, eth, serial, vasi, fc, vtpm)

	public UnsignedInt16 getMaxVirtualSlots() {
		return u16("maxVirtualSlots");
	}

	public void setMaxVirtualSlots(UnsignedInt16 slots) {
		put("maxVirtualSlots", slots);
	}

	public Map getVirtualSCSIAdapters() {
		return adapters("scsi");
	}

	public void setVirtualSCSIAdapters(Map adapters) {
		setAdapters("scsi", adapters);
	}

	public Map getVirtualEthernetAdapters() {
		return adapters("eth");
	}

	public void setVirtualEthernetAdapters(Map adapters) {
		setAdapters("eth", adapters);
	}

	public Map getVirtualSerialAdapters() {
		return adapters("serial");
	}

	public void setVirtualSerialAdapters(Map adapters) {
		setAdapters("serial", adapters);
	}

	public Map getVirtualVASIAdapters() {
		return adapters("vasi");
	}

	public void setVirtualVASIAdapters(Map adapters) {
		setAdapters("vasi", adapters);
	}

	public Map getVirtualFCAdapters() {
		return adapters("fc");
	}

	public void setVirtualFCAdapters(Map adapters) {
		setAdapters("fc", adapters);
	}

	public Map getVirtualTCCAdapters() {
		return adapters("vtpm");
	}

	/** Sets the virtual station interface profiles of the Ethernet adapters, by slot. */
	public void setVirtEthVSIProfiles(Map profiles) {
		for (Object adapter : getVirtualEthernetAdapters().values()) {
			PIVirtualEthernetDataBean eth = (PIVirtualEthernetDataBean) adapter;
			PIVirtualEthernetDataBean vsi = (PIVirtualEthernetDataBean) profiles.get(eth.getSlotNumber());
			if (vsi != null)
				for (JsonObject a : objects(values.getAsJsonArray("virtualAdapters")))
					if (a.get("slot").getAsInt() == eth.getSlotNumber().intValue()) {
						a.addProperty("vsiType", vsi.getVSITypeId());
						a.addProperty("vsiVersion", vsi.getVSITypeVersion());
						a.addProperty("vsiManager", vsi.getVSIManagerId());
					}
		}
	}

	/** @return the adapters of the kind, by slot number (UnsignedInt16) */
	private Map adapters(String kind) {
		Map<UnsignedInt16, PIVirtualSlotDataBean> map = new HashMap<UnsignedInt16, PIVirtualSlotDataBean>();
		if (values.has("virtualAdapters"))
			for (JsonObject a : objects(values.getAsJsonArray("virtualAdapters")))
				if (kind.equals(a.get("kind").getAsString())) {
					PIVirtualSlotDataBean bean = adapter(a.deepCopy());
					map.put(bean.getSlotNumber(), bean);
				}
		return map;
	}

	private PIVirtualSlotDataBean adapter(JsonObject a) {
		if (partition != null) {
			a.addProperty("lparId", partition.get("id").getAsInt());
			a.addProperty("lpar", partition.get("name").getAsString());
		}
		String kind = a.get("kind").getAsString();
		if (kind.equals("scsi"))
			return new PIVirtualSCSIDataBean(a);
		if (kind.equals("eth"))
			return new PIVirtualEthernetDataBean(partition, a);
		if (kind.equals("serial"))
			return new PIVirtualSerialDataBean(a);
		if (kind.equals("vasi"))
			return new PIVirtualVASIDataBean(a);
		if (kind.equals("fc"))
			return new PIVirtualFCDataBean(a);
		return new PIVirtualTCCDataBean(a);
	}

	private void setAdapters(String kind, Map adapters) {
		JsonArray array = new JsonArray();
		if (values.has("virtualAdapters"))
			for (JsonObject a : objects(values.getAsJsonArray("virtualAdapters")))
				if (!kind.equals(a.get("kind").getAsString()))
					array.add(a);
		for (Object adapter : adapters.values()) {
			JsonObject a = ((PIVirtualSlotDataBean) adapter).getValues().deepCopy();
			a.remove("lparId");
			a.remove("lpar");
			array.add(a);
		}
		values.add("virtualAdapters", array);
	}

	// host Ethernet (logical ports "heaId/portGroup/physicalPort/logicalPort"), HCA, switch and SR-IOV ports

	public String[] getLHEALogicalPorts() {
		return texts("lheaPorts");
	}

	public void setHEALogicalPorts(String[] ports) {
		putArray("lheaPorts", strings(ports));
	}

	public String[] getLHEACapabilities() {
		return texts("lheaCapabilities");
	}

	public String[] getLHEACardTypes() {
		return texts("lheaCardTypes");
	}

	public String[] getHCAAdapters() {
		return texts("hcaAdapters");
	}

	public void setHCAAdapters(String[] adapters) {
		putArray("hcaAdapters", strings(adapters));
	}

	public String[] getSniDeviceId() {
		return texts("sniDevices");
	}

	public void setSniDeviceId(String[] devices) {
		putArray("sniDevices", strings(devices));
	}

	/** @return the profile's SR-IOV logical ports, by slot (model: "sriovPorts") */
	public Map<UnsignedInt16, SRIOVLogicalPort2> getSRIOVLogPorts() {
		return sriovPorts;
	}

	public Map<UnsignedInt16, SRIOVLogicalPort2> getSRIOVEthernetLogPorts() {
		return sriovPorts;
	}

	public void setEthernetSRIOVLogPorts(Map<UnsignedInt16, SRIOVLogicalPort2> ports) {
		if (ports != sriovPorts) {
			sriovPorts.clear();
			sriovPorts.putAll(ports);
		}
	}

	// settings

	/** @return the boot mode of an AIX or Linux profile (1 normal, 2 diagnostic default, ...) */
	public UnsignedInt8 getBootMode() {
		return u8("bootMode", 1);
	}

	public void setBootMode(UnsignedInt8 mode) {
		put("bootMode", mode);
	}

	public UnsignedInt8 getAutoIpl() {
		return u8("autoIpl", 0);
	}

	public void setAutoIpl(UnsignedInt8 value) {
		put("autoIpl", value);
	}

	public UnsignedInt8 getElectErrReporting() {
		return u8("electErrReporting", 0);
	}

	public void setElectErrReporting(UnsignedInt8 value) {
		put("electErrReporting", value);
	}

	public UnsignedInt8 getRedundantErrPath() {
		return u8("redundantErrPath", 0);
	}

	public void setRedundantErrPath(UnsignedInt8 value) {
		put("redundantErrPath", value);
	}

	public UnsignedInt8 getSfpSurveillance() {
		return u8("sfpSurveillance", 0);
	}

	public void setSfpSurveillance(UnsignedInt8 value) {
		put("sfpSurveillance", value);
	}

	/** @return the workload management group, 65535 for none */
	public UnsignedInt16 getClusterID() {
		return u16("workloadGroup", 65535);
	}

	public void setClusterID(UnsignedInt16 id) {
		put("workloadGroup", id);
	}

	/** @return the partitions that host this IBM i or Linux one */
	public UnsignedInt16[] getHostingLpars() {
		if (!values.has("hostingLpars"))
			return null;
		JsonArray ids = values.getAsJsonArray("hostingLpars");
		UnsignedInt16[] lpars = new UnsignedInt16[ids.size()];
		for (int i = 0; i < lpars.length; i++)
			lpars[i] = new UnsignedInt16(ids.get(i).getAsInt());
		return lpars;
	}

	public void setHostingLpars(UnsignedInt16[] ids) {
		putArray("hostingLpars", numbers(ids));
	}

	public UnsignedInt8 getHslOptiConnectPool() {
		return u8("hslOptiConnectPool", -1);
	}

	public void setHslOptiConnectPool(UnsignedInt8 pool) {
		put("hslOptiConnectPool", pool);
	}

	public UnsignedInt8 getVirtualOptiConnectPool() {
		return u8("virtualOptiConnectPool", -1);
	}

	public void setVirtualOptiConnectPool(UnsignedInt8 pool) {
		put("virtualOptiConnectPool", pool);
	}

	// tagged I/O of an IBM i profile: the DRC index (or slot) of each tagged resource, 0 for none

	public UnsignedInt32 getLsDrcIndex() {
		return u32("loadSource");
	}

	public void setLsDrcIndex(UnsignedInt32 drc) {
		put("loadSource", drc);
	}

	public UnsignedInt32 getAltLsDrcIndex() {
		return u32("altLoadSource");
	}

	public void setAltLsDrcIndex(UnsignedInt32 drc) {
		put("altLoadSource", drc);
	}

	public UnsignedInt32 getConsoleDrcIndex() {
		return u32("console");
	}

	public void setConsoleDrcIndex(UnsignedInt32 drc) {
		put("console", drc);
	}

	public UnsignedInt32 getAltConsoleDrcIndex() {
		return u32("altConsole");
	}

	public void setAltConsoleDrcIndex(UnsignedInt32 drc) {
		put("altConsole", drc);
	}

	public UnsignedInt32 getEcsDrcIndex() {
		return u32("ecs");
	}

	public void setEcsDrcIndex(UnsignedInt32 drc) {
		put("ecs", drc);
	}

	/** Sets which tagged resources are virtual slots rather than physical ones. */
	public void setTaggedIOInfo(Boolean[] bits) {
		JsonArray array = new JsonArray();
		for (Boolean bit : bits)
			array.add(bit);
		values.add("taggedIOInfo", array);
	}

	// value helpers

	private JsonElement value(String key) {
		JsonElement value = values.get(key);
		return value == null || value.isJsonNull() ? null : value;
	}

	private String text(String key) {
		return value(key) == null ? null : value(key).getAsString();
	}

	private String[] texts(String key) {
		if (value(key) == null)
			return null;
		JsonArray array = values.getAsJsonArray(key);
		String[] texts = new String[array.size()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = array.get(i).getAsString();
		return texts;
	}

	/** @return the value, or the default (null for a negative default) */
	private UnsignedInt8 u8(String key, int dflt) {
		if (value(key) != null)
			return new UnsignedInt8(value(key).getAsShort());
		return dflt < 0 ? null : new UnsignedInt8((short) dflt);
	}

	private UnsignedInt16 u16(String key) {
		return value(key) == null ? null : new UnsignedInt16(value(key).getAsInt());
	}

	private UnsignedInt16 u16(String key, int dflt) {
		return value(key) == null ? new UnsignedInt16(dflt) : u16(key);
	}

	private UnsignedInt32 u32(String key) {
		return value(key) == null ? null : new UnsignedInt32(value(key).getAsLong());
	}

	/**
	 * The values a profile has when it names none (what the getters answer); setting one of them
	 * on a profile that names none leaves it so.
	 */
	private static final Map<String, Long> DEFAULTS = new HashMap<String, Long>();
	static {
		for (String key : new String[] { "autoIpl", "electErrReporting", "redundantErrPath", "sfpSurveillance", "minHugePages",
				"desiredHugePages", "maxHugePages", "memExpansion", "bsrArrays", "profileType" })
			DEFAULTS.put(key, 0L);
		DEFAULTS.put("procType", 255L);
		DEFAULTS.put("memMode", 255L);
		DEFAULTS.put("bootMode", 1L);
		DEFAULTS.put("workloadGroup", 65535L);
	}

	/** Stores a number, or removes the value for null. */
	private void put(String key, Number value) {
		if (value == null)
			values.remove(key);
		else if (values.has(key) || !Long.valueOf(value.longValue()).equals(DEFAULTS.get(key)))
			values.addProperty(key, value.longValue());
	}

	/** Stores a list, unless it is empty and the profile names none. */
	private void putArray(String key, JsonArray array) {
		if (values.has(key) || array.size() > 0)
			values.add(key, array);
	}

	private void put(String key, String value) {
		if (value == null)
			values.remove(key);
		else
			values.addProperty(key, value);
	}

	private static JsonArray numbers(Number[] numbers) {
		JsonArray array = new JsonArray();
		for (Number n : numbers)
			array.add(n.longValue());
		return array;
	}

	private static JsonArray strings(String[] texts) {
		JsonArray array = new JsonArray();
		for (String t : texts)
			array.add(t);
		return array;
	}

	private static java.util.List<JsonObject> objects(JsonArray array) {
		java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : array)
			list.add(e.getAsJsonObject());
		return list;
	}

	// manage profiles and create partitions
	/** The partition of a new profile: its id and name, and its OS type. */
	private String newLparId;
	private String newLparName;
	private UnsignedInt8 newOsType;

	public void setLparId(String id) {
		newLparId = id;
	}

	public void setLparName(String name) {
		newLparName = name;
	}

	/** @param osType 1 AIX or Linux, 65 VIOS, 129 IBM i */
	public void setOsType(UnsignedInt8 osType) {
		newOsType = osType;
	}

	private Boolean newDefault;

	/** @param isDefault true for the profile that becomes its partition's default profile */
	public void setDefault(Boolean isDefault) {
		newDefault = isDefault;
	}

	/** @return true when the profile is to become its partition's default profile */
	public boolean isNewDefault() {
		return Boolean.TRUE.equals(newDefault);
	}

	public void setProfileType(UnsignedInt8 type) {
		put("profileType", type);
	}

	/**
	 * @return the profile's SR-IOV Ethernet logical ports (type 1) as the older interface gives
	 *         them, by slot
	 */
	public Map<UnsignedInt16, com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort> getSRIOVEthLogPorts() {
		Map<UnsignedInt16, com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort> ports = new HashMap<UnsignedInt16, com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort>();
		for (SRIOVLogicalPort2 port : sriovPorts.values())
			if (port.getLogicalPortType() != null && port.getLogicalPortType().intValue() == 1)
				ports.put(port.getSlotNumber(), new com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort(
						new UnsignedInt32(port.getAdapterId().intValue()), port.getPhysicalPortId(), port.getLogicalPortId(), port.getSlotNumber()));
		return ports;
	}
}
