/*
 * Stand-in for the managed-system server's client of one managed system (not part of this
 * program), over the model.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.hmc.propertybean.cec.PSPRelationShip;
import com.ibm.hsc.client.MemDefragProgressBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILparMigrLparDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.client.SRCEntry;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

import server.Model;

public class PIHSCCECClient {

	/** The state of a system that runs, and of one that is off. */
	public static final String OPERATING = "Operating";
	public static final String STANDBY = "Standby";
	public static final String POWER_OFF = "Power Off";

	final JsonObject system;

	PIHSCCECClient(JsonObject system) {
		this.system = system;
	}

	public String getUserDefinedName() {
		return system.get("name").getAsString();
	}

	/** @return the system's internal name, "TYPE-MODEL*SERIAL" */
	public String getIntName() {
		return Model.internalName(system);
	}

	public PICECDataBean getCECDataBean() throws PIHscClientException {
		return new PICECDataBean(system);
	}

	/** @return the system's data; the keys name the properties the caller reads */
	public PICECDataBean getCECDataBean(String[] keys) throws PIHscClientException {
		return new PICECDataBean(system);
	}

	/** Powers the system off after its partitions have shut down their operating systems. */
	public void powerOff() throws PIHscClientException {
		powerOff("normal");
	}

	/** Powers the system off at once, stopping its partitions. */
	public void fastPowerOff() throws PIHscClientException {
		powerOff("fast");
	}

	private void powerOff(String kind) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			String state = system.get("state").getAsString();
			if (!OPERATING.equals(state) && !STANDBY.equals(state))
				throw new PIHscClientException("CECBundle", "POWER_OFF_NOT_ALLOWED",
						new Object[] { getUserDefinedName(), state });
			for (JsonObject partition : model.partitions(system)) {
				partition.addProperty("state", PIHSCLPARClient.NOT_ACTIVATED);
				partition.remove("memory");
			}
			system.addProperty("state", POWER_OFF);
			model.log("powerOff " + getUserDefinedName() + " " + kind);
		}
	}

	/** Deletes a partition that does not run, with its profiles. */
	public void deletePartition(String lparInternalName) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject partition = model.findPartition(system, lparInternalName);
			if (partition == null)
				throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { lparInternalName });
			String state = partition.get("state").getAsString();
			if (!PIHSCLPARClient.NOT_ACTIVATED.equals(state))
				throw new PIHscClientException("LPARBundle", "DELETE_LPAR_NOT_ALLOWED",
						new Object[] { partition.get("name").getAsString(), state });
			system.getAsJsonArray("partitions").remove(partition);
			model.log("deletePartition " + getUserDefinedName() + "/" + partition.get("name").getAsString());
		}
	}

	/**
	 * Takes from each running partition of the offer the memory it is to release, at most what it
	 * can release, and gives it back to the system.
	 * 
	 * @param stopOnError stop at the first partition that cannot release its share
	 * @return the memory released, in MB
	 */
	public long ReleaseMemoryResource(ReleasePartitionBean offer, boolean stopOnError) throws PIHscClientException {
		Model model = Model.get();
		long released = 0;
		synchronized (model) {
			for (int i = 0; i < offer.size(); i++) {
				PILPARDataBean lpar = offer.getLparDataBean(i);
				long amount = lpar.getMemoryToBeReleased() == null ? 0 : lpar.getMemoryToBeReleased().longValue();
				if (amount == 0)
					continue;
				JsonObject partition = lpar.getModelObject();
				if (!partition.has("memory") || amount > lpar.getMemoryCanBeReleased().longValue()) {
					if (stopOnError)
						throw new PIHscClientException("LPARBundle", "RELEASE_MEMORY_FAILED",
								new Object[] { lpar.getUserDefinedName(), amount });
					continue;
				}
				partition.addProperty("memory", partition.get("memory").getAsInt() - amount);
				released += amount;
				model.log("releaseMemory " + getUserDefinedName() + "/" + lpar.getUserDefinedName() + " " + amount + " MB");
			}
		}
		return released;
	}

	/**
	 * @return for each paging service partition of those ids that pages for running partitions,
	 *         its relationship to them, encoded
	 */
	public String[] getDependentSMPPartitions(UnsignedInt16[] pspIds) throws PIHscClientException {
		Model model = Model.get();
		List<String> encoded = new ArrayList<String>();
		for (UnsignedInt16 id : pspIds)
			for (JsonObject psp : model.partitions(system))
				if (psp.get("id").getAsInt() == id.intValue()) {
					List<String> dependents = new ArrayList<String>();
					for (JsonObject p : model.partitions(system))
						if (p.has("pagingVios") && p.get("pagingVios").getAsString().equals(psp.get("name").getAsString())
								&& !PIHSCLPARClient.NOT_ACTIVATED.equals(p.get("state").getAsString()))
							dependents.add(Model.internalName(system, p));
					if (!dependents.isEmpty())
						encoded.add(PSPRelationShip.encode(id, psp.get("name").getAsString(), dependents));
				}
		return encoded.toArray(new String[encoded.size()]);
	}

	/** @return the system's newest reference code, number 0 when it has none */
	public SRCEntry getCurrentSRCInfo() throws PIHscClientException {
		return currentSRC(system);
	}

	/** @return up to count reference codes from the one numbered seqNum back, newest first */
	public Vector<SRCEntry> getMultipleSRCInfo(int seqNum, int count) throws PIHscClientException {
		return srcs(system, seqNum, count);
	}

	/** The newest entry of the reference code history of a system or partition. */
	static SRCEntry currentSRC(JsonObject owner) {
		JsonArray history = owner.getAsJsonArray("srcs");
		int size = history == null ? 0 : history.size();
		return new SRCEntry(size, size == 0 ? "" : history.get(size - 1).getAsString());
	}

	/** Entries of the reference code history of a system or partition, newest first. */
	static Vector<SRCEntry> srcs(JsonObject owner, int seqNum, int count) {
		JsonArray history = owner.getAsJsonArray("srcs");
		Vector<SRCEntry> entries = new Vector<SRCEntry>();
		for (int seq = Math.min(seqNum, history == null ? 0 : history.size()); seq >= 1 && entries.size() < count; seq--)
			entries.add(new SRCEntry(seq, history.get(seq - 1).getAsString()));
		return entries;
	}

	// virtual I/O
	/** @return the name of the system's partition of the id */
	public String getLparName(UnsignedInt16 lparId) throws PIHscClientException {
		for (JsonObject p : Model.get().partitions(system))
			if (p.get("id").getAsInt() == lparId.intValue())
				return p.get("name").getAsString();
		throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { lparId });
	}

	/** @return the client of the system's virtual network */
	public VNetwork getVNetwork() {
		return new VNetwork(system);
	}

	// suspend and resume
	/** @return the client of the system's memory pool */
	public MemPoolClient getMemPoolClient() {
		return new MemPoolClient(system);
	}

	/**
	 * @return the data of the system's partitions of those names (user-defined or internal), of
	 *         all of them when names is null; the keys name the properties the caller reads
	 */
	public Vector<PILPARDataBean> getLPARDataBeans(String[] names, String[] keys, boolean internal)
			throws PIHscClientException {
		Model model = Model.get();
		Vector<PILPARDataBean> beans = new Vector<PILPARDataBean>();
		if (names == null || names.length == 0)
			for (JsonObject partition : model.partitions(system))
				beans.add(new PILPARDataBean(partition));
		else
			for (String name : names) {
				JsonObject partition = model.findPartition(system, name);
				for (JsonObject p : model.partitions(system))
					if (partition == null && p.get("id").getAsString().equals(name))
						partition = p;
				if (partition != null)
					beans.add(new PILPARDataBean(partition));
			}
		return beans;
	}

	// partition mobility
	/** @return the migration data of the system's partitions of those names, of all when names is null */
	public Vector<PILparMigrLparDataBean> getMigrLparDataBeans(String[] names, boolean internal)
			throws PIHscClientException {
		Vector<PILparMigrLparDataBean> beans = new Vector<PILparMigrLparDataBean>();
		for (PILPARDataBean lpar : getLPARDataBeans(names, null, internal))
			beans.add(new PILparMigrLparDataBean(lpar.getModelObject()));
		return beans;
	}

	// managed-system properties

	/** @return the data of the system's partitions of those names (or ids), all of them when names is null or empty */
	public Vector<PILPARDataBean> getLPARDataBeans(String[] names, boolean all) throws PIHscClientException {
		return getLPARDataBeans(names, null, all);
	}

	// memory optimisation

	/** The states of a memory optimisation run. */
	private static final int DEFRAG_FINISHED = 0;
	private static final int DEFRAG_RUNNING = 1;
	private static final int DEFRAG_CANCELED = 2;
	private static final int DEFRAG_TIMEOUT = 3;
	private static final int DEFRAG_STOPPING = 4;
	/** A run does its work in this many parts, one each time its progress is asked for. */
	private static final int DEFRAG_STEPS = 4;

	/**
	 * Starts optimising the system's mirrored memory.
	 * 
	 * @param memory the mirrored memory to free, in MB; 0 for as much as can be
	 * @param timeout the time limit, in minutes; 0 for none
	 * @return the id of the run
	 */
	public UnsignedInt16 startMirroredMemDefrag(UnsignedInt32 memory, UnsignedInt16 timeout) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject mirrored = system.getAsJsonObject("mirroredMemory");
			if (mirrored == null)
				throw new PIHscClientException("CECBundle", "MEMOPT_NOT_CAPABLE", new Object[] { getUserDefinedName() });
			JsonObject run = mirrored.getAsJsonObject("defrag");
			if (run != null && (run.get("state").getAsInt() == DEFRAG_RUNNING || run.get("state").getAsInt() == DEFRAG_STOPPING))
				throw new PIHscClientException("CECBundle", "MEMOPT_IN_PROGRESS", new Object[] { getUserDefinedName() });
			long max = mirrored.get("maxDefrag").getAsLong();
			long amount = memory.longValue() == 0 ? max : memory.longValue();
			if (amount == 0 || amount > max)
				throw new PIHscClientException("CECBundle", "MEMOPT_REQUEST_TOO_LARGE",
						new Object[] { getUserDefinedName(), amount, max });
			int id = run == null ? 1 : run.get("id").getAsInt() + 1;
			run = new JsonObject();
			run.addProperty("id", id);
			run.addProperty("state", DEFRAG_RUNNING);
			run.addProperty("total", amount);
			run.addProperty("remaining", amount);
			run.addProperty("elapsed", 0);
			run.addProperty("timeout", timeout.intValue());
			mirrored.add("defrag", run);
			model.log("startMirroredMemDefrag " + getUserDefinedName() + " " + amount + " MB, run " + id);
			return new UnsignedInt16(id);
		}
	}

	/** Asks the running optimisation of that id to stop; it stops at its next part. */
	public void stopMirroredMemDefrag(UnsignedInt16 defragId) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject mirrored = system.getAsJsonObject("mirroredMemory");
			JsonObject run = mirrored == null ? null : mirrored.getAsJsonObject("defrag");
			if (run == null || run.get("id").getAsInt() != defragId.intValue() || run.get("state").getAsInt() != DEFRAG_RUNNING)
				throw new PIHscClientException("CECBundle", "MEMOPT_NOT_RUNNING", new Object[] { getUserDefinedName(), defragId });
			run.addProperty("state", DEFRAG_STOPPING);
			model.log("stopMirroredMemDefrag " + getUserDefinedName() + " run " + defragId);
		}
	}

	/**
	 * @return the progress of the system's last memory optimisation; a running one first does
	 *         its next part (a minute of work), a stopping one stops
	 */
	public MemDefragProgressBean queryMemDefragProgress() throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject mirrored = system.getAsJsonObject("mirroredMemory");
			JsonObject run = mirrored == null ? null : mirrored.getAsJsonObject("defrag");
			if (run == null)
				return new MemDefragProgressBean(0, DEFRAG_FINISHED, 0, 0, 0, 0);
			int state = run.get("state").getAsInt();
			long total = run.get("total").getAsLong();
			long remaining = run.get("remaining").getAsLong();
			int elapsed = run.get("elapsed").getAsInt();
			int timeout = run.get("timeout").getAsInt();
			if (state == DEFRAG_RUNNING) {
				long region = mirrored.get("regionSize").getAsLong();
				long step = Math.max(region, (total / DEFRAG_STEPS + region - 1) / region * region);
				remaining = Math.max(0, remaining - step);
				elapsed++;
				if (remaining == 0)
					state = DEFRAG_FINISHED;
				else if (timeout > 0 && elapsed >= timeout)
					state = DEFRAG_TIMEOUT;
			} else if (state == DEFRAG_STOPPING) {
				state = DEFRAG_CANCELED;
			}
			run.addProperty("remaining", remaining);
			run.addProperty("elapsed", elapsed);
			run.addProperty("state", state);
			if (state != DEFRAG_RUNNING && !run.has("freed")) {
				long freed = total - remaining;
				run.addProperty("freed", freed);
				mirrored.addProperty("available", mirrored.get("available").getAsLong() + freed);
				mirrored.addProperty("maxDefrag", mirrored.get("maxDefrag").getAsLong() - freed);
				model.log("memDefrag " + getUserDefinedName() + " run " + run.get("id").getAsInt() + " "
						+ (state == DEFRAG_FINISHED ? "finished" : state == DEFRAG_CANCELED ? "canceled" : "timed out")
						+ ": " + freed + " MB freed");
			}
			return new MemDefragProgressBean(run.get("id").getAsInt(), state, elapsed, timeout, remaining, total);
		}
	}

	// workload management groups

	/**
	 * @param lparNames the partitions asked about, null for all
	 * @return the workload management groups of the partitions (model key workloadGroup; none is
	 *         group 65535)
	 */
	public com.ibm.hmc.propertybean.cec.PIWlmClusterPropertyBean getLparsInClusters(String[] lparNames) throws PIHscClientException {
		com.ibm.hmc.propertybean.cec.PIWlmClusterPropertyBean clusters = new com.ibm.hmc.propertybean.cec.PIWlmClusterPropertyBean();
		List<String> wanted = lparNames == null ? null : java.util.Arrays.asList(lparNames);
		for (JsonObject partition : Model.get().partitions(system))
			if (wanted == null || wanted.contains(partition.get("name").getAsString()))
				clusters.addLpar(partition.has("workloadGroup") ? partition.get("workloadGroup").getAsInt() : 0xffff,
						partition.get("id").getAsInt());
		return clusters;
	}

	// SR-IOV adapters

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null)
			for (com.google.gson.JsonElement e : array)
				list.add(e.getAsJsonObject());
		return list;
	}

	/** @return the slots of the system's I/O drawers (model: io.slots) */
	List<JsonObject> slots() {
		JsonObject io = system.getAsJsonObject("io");
		return io == null ? new ArrayList<JsonObject>() : objects(io.getAsJsonArray("slots"));
	}

	/**
	 * @param adapterIds the adapters asked about, null for all
	 * @return the SR-IOV adapters of those ids, those in dedicated mode too
	 */
	public List<com.ibm.hsc.client.sriov.SRIOVAdapter2> getSRIOVAdapters2(UnsignedInt16[] adapterIds) throws PIHscClientException {
		List<com.ibm.hsc.client.sriov.SRIOVAdapter2> adapters = new ArrayList<com.ibm.hsc.client.sriov.SRIOVAdapter2>();
		for (JsonObject slot : slots())
			if (slot.has("sriov")) {
				com.ibm.hsc.client.sriov.SRIOVAdapter2 adapter = new com.ibm.hsc.client.sriov.SRIOVAdapter2(slot);
				if (adapterIds == null || java.util.Arrays.asList(adapterIds).contains(adapter.getAdapterId()))
					adapters.add(adapter);
			}
		return adapters;
	}

	/** @return the model's object of the SR-IOV adapter of that id */
	private JsonObject sriovAdapter(UnsignedInt16 adapterId) throws PIHscClientException {
		for (JsonObject slot : slots())
			if (slot.has("sriov") && slot.getAsJsonObject("sriov").has("adapterId")
					&& slot.getAsJsonObject("sriov").get("adapterId").getAsInt() == adapterId.intValue())
				return slot.getAsJsonObject("sriov");
		throw new PIHscClientException("CECBundle", "SRIOV_ADAPTER_NOT_FOUND", new Object[] { getUserDefinedName(), adapterId });
	}

	/**
	 * Stores what was set on a physical port: its label, sublabel, configured speed, MTU and, from
	 * the options to change, its receive and transmit flow control.
	 */
	public void setSRIOVPhysicalPort(com.ibm.hsc.client.sriov.SRIOVPhysicalPort2 port) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject stored = null;
			for (JsonObject p : objects(sriovAdapter(port.getAdapterId()).getAsJsonArray("physicalPorts")))
				if (p.get("id").getAsInt() == port.getPhysicalPortId().intValue())
					stored = p;
			if (stored == null)
				throw new PIHscClientException("CECBundle", "SRIOV_PORT_NOT_FOUND", new Object[] { port.getLocation() });
			if (port.getValues().has("optionsChangeMask")) {
				long mask = port.getValues().get("optionsChangeMask").getAsLong();
				port.getValues().addProperty("receiveFlowControl", (mask & com.ibm.hsc.client.sriov.SRIOVPhysicalPort2.OPTIONS_RECEIVE_FLOW_CTRL) != 0);
				port.getValues().addProperty("transmitFlowControl", (mask & com.ibm.hsc.client.sriov.SRIOVPhysicalPort2.OPTIONS_TRANSMIT_FLOW_CTRL) != 0);
			}
			for (String key : new String[] { "label", "sublabel", "configuredSpeed", "mtu", "receiveFlowControl", "transmitFlowControl" }) {
				com.google.gson.JsonElement value = port.getValues().get(key);
				if (value != null && !value.equals(stored.get(key))) {
					stored.add(key, value);
					model.log("setSRIOVPhysicalPort " + getUserDefinedName() + " " + port.getLocation() + " " + key + " "
							+ (value.isJsonPrimitive() ? value.getAsString() : value));
				}
			}
		}
	}

	/** Puts the adapter in shared (SR-IOV) mode; an adapter id of 65535 lets the server choose one. */
	public void addSRIOVAdapter2(com.ibm.hsc.client.sriov.SRIOVAdapter2 adapter) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			int id = adapter.getAdapterId() == null ? 65535 : adapter.getAdapterId().intValue();
			if (id == 65535) {
				id = 1;
				for (JsonObject slot : slots())
					if (slot.has("sriov") && slot.getAsJsonObject("sriov").has("adapterId"))
						id = Math.max(id, slot.getAsJsonObject("sriov").get("adapterId").getAsInt() + 1);
			}
			for (JsonObject slot : slots())
				if (slot.has("sriov") && slot.get("drc").getAsLong() == adapter.getSlotId().longValue()) {
					slot.getAsJsonObject("sriov").addProperty("adapterId", id);
					slot.getAsJsonObject("sriov").addProperty("configState", 1);
					model.log("addSRIOVAdapter " + getUserDefinedName() + " " + adapter.getLocation() + " adapter " + id);
				}
		}
	}

	/** Puts the adapter in the slot in dedicated mode; refused while it has logical ports. */
	public void removeSRIOVAdapter(UnsignedInt32 slotId) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			for (JsonObject slot : slots())
				if (slot.has("sriov") && slot.get("drc").getAsLong() == slotId.longValue()) {
					JsonObject sriov = slot.getAsJsonObject("sriov");
					if (sriov.has("logicalPorts") && sriov.getAsJsonArray("logicalPorts").size() > 0)
						throw new PIHscClientException("CIMExceptionBundle", "ADAPTER_IN_USE_BY_PARTITIONS",
								new Object[] { slot.get("location").getAsString() });
					sriov.addProperty("configState", 0);
					model.log("removeSRIOVAdapter " + getUserDefinedName() + " " + slot.get("location").getAsString());
				}
		}
	}

	/** @return the statistics of the physical ports of those ids of those adapters */
	public List<com.ibm.hsc.client.sriov.SRIOVPhysicalPortStatistics> getSRIOVPhysicalPortStatistics(UnsignedInt16[] adapterIds,
			org.snia.wbem.cim.UnsignedInt8[] portIds, org.snia.wbem.cim.UnsignedInt8 portType) throws PIHscClientException {
		List<com.ibm.hsc.client.sriov.SRIOVPhysicalPortStatistics> result = new ArrayList<com.ibm.hsc.client.sriov.SRIOVPhysicalPortStatistics>();
		for (int i = 0; i < adapterIds.length; i++)
			for (JsonObject p : objects(sriovAdapter(adapterIds[i]).getAsJsonArray("physicalPorts")))
				if (p.get("id").getAsInt() == portIds[i].intValue())
					result.add(new com.ibm.hsc.client.sriov.SRIOVPhysicalPortStatistics(p.getAsJsonObject("counters")));
		return result;
	}

	/** @return the statistics of the logical ports of those ids of those adapters */
	public List<com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics> getSRIOVLogicalPortStatistics(UnsignedInt16[] adapterIds,
			UnsignedInt32[] portIds, org.snia.wbem.cim.UnsignedInt8 portType) throws PIHscClientException {
		List<com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics> result = new ArrayList<com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics>();
		for (int i = 0; i < adapterIds.length; i++)
			for (JsonObject p : objects(sriovAdapter(adapterIds[i]).getAsJsonArray("logicalPorts")))
				if (p.get("id").getAsLong() == portIds[i].longValue())
					result.add(new com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics(p.getAsJsonObject("counters")));
		return result;
	}

	// managed-system properties

	/**
	 * Stores the values set on a new bean of the system: its name (refused when another system
	 * has it) and its properties; a partition start policy is stored as its code.
	 */
	public void setCECDataBean(PICECDataBean newBean) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			Object name = newBean.getChanges().get("name");
			if (name != null && !name.equals(getUserDefinedName()) && model.findSystem(name.toString()) != null)
				throw new PIHscClientException("CECBundle", "CEC_NAME_IN_USE", new Object[] { name });
			JsonObject properties = system.getAsJsonObject("properties");
			if (properties == null)
				system.add("properties", properties = new JsonObject());
			String oldName = getUserDefinedName();
			for (java.util.Map.Entry<String, Object> change : newBean.getChanges().entrySet()) {
				Object value = change.getValue();
				if (change.getKey().equals("platformNextPartitionStartPolicy"))
					value = Integer.valueOf(value.equals("autostart") ? 2 : value.equals("autorecovery") ? 3 : 1);
				JsonObject target = change.getKey().equals("name") ? system : properties;
				com.google.gson.JsonElement json = new com.google.gson.Gson().toJsonTree(value);
				if (json.equals(target.get(change.getKey())))
					continue;
				target.add(change.getKey(), json);
				model.log("setCECDataBean " + oldName + " " + change.getKey() + " " + value);
			}
		}
	}

	/** @return the partitions that can be the system's service partition: those of IBM i */
	public List<PILPARDataBean> getServicePartitions(List<PILPARDataBean> lpars) throws PIHscClientException {
		List<PILPARDataBean> result = new ArrayList<PILPARDataBean>();
		for (PILPARDataBean lpar : lpars)
			if (lpar.isOS400())
				result.add(lpar);
		return result;
	}

	/** @return the client of the system's I/O; the names choose nothing: all drawers, slots and pools */
	public PIHSCIOClient getIOClient(String[] drawers, String[] slots, String[] pools) throws PIHscClientException {
		return new PIHSCIOClient(this);
	}

	/** @return the system's partition migration data */
	public com.ibm.hsc.client.migration.PIMigSysInfoPropBean getSysMigInfo() throws PIHscClientException {
		return new com.ibm.hsc.client.migration.PIMigSysInfoPropBean(system);
	}

	// profile properties and virtual adapters

	/**
	 * Compares the system's processor family (model: properties.family, 1 for the first one the
	 * console knows) with a family.
	 * 
	 * @param comparison 1 older than, 2 the same as, 3 the same or newer than the family
	 */
	public boolean sysFamilyComp(int family, int comparison) throws PIHscClientException {
		JsonObject properties = system.getAsJsonObject("properties");
		int own = properties != null && properties.has("family") ? properties.get("family").getAsInt() : 1;
		return comparison == 1 ? own < family : comparison == 2 ? own == family : own >= family;
	}

	public boolean isSquadransSys() throws PIHscClientException {
		return getCECDataBean().isSquadronsSystem();
	}

	/** @return the client of the system's shared processor pools */
	public SharedProcPool getSharedProcPool() {
		return new SharedProcPool(system);
	}

	/** @return the system's host Ethernet adapters of those ids (model: heaDevices), all of them for null */
	public ArrayList<com.ibm.hsc.client.PIHEABean> getHEADevices(String[] heaIds) throws PIHscClientException {
		ArrayList<com.ibm.hsc.client.PIHEABean> heas = new ArrayList<com.ibm.hsc.client.PIHEABean>();
		for (JsonObject hea : objects(system.getAsJsonArray("heaDevices")))
			if (heaIds == null || java.util.Arrays.asList(heaIds).contains(hea.get("id").getAsString()))
				heas.add(new com.ibm.hsc.client.PIHEABean(hea));
		return heas;
	}

	/**
	 * @return the virtual SCSI server adapters of the system's running VIOS partitions (their
	 *         "vios" data's vhosts), by VIOS partition name: the slot (from the location "...-C11"),
	 *         the client partition and, while it runs, its client adapter, and the backing devices
	 */
	public java.util.Map<String, Vector<com.ibm.hsc.client.PIVirtualSCSIDataBean>> getVirtualSCSIServerInfo()
			throws PIHscClientException {
		java.util.Map<String, Vector<com.ibm.hsc.client.PIVirtualSCSIDataBean>> info = new java.util.TreeMap<String, Vector<com.ibm.hsc.client.PIVirtualSCSIDataBean>>();
		Model model = Model.get();
		for (JsonObject vios : model.partitions(system)) {
			if (!vios.has("vios") || !PIHSCLPARClient.RUNNING.equals(vios.get("state").getAsString()))
				continue;
			Vector<com.ibm.hsc.client.PIVirtualSCSIDataBean> adapters = new Vector<com.ibm.hsc.client.PIVirtualSCSIDataBean>();
			JsonObject data = vios.getAsJsonObject("vios");
			for (JsonObject vhost : objects(data.getAsJsonArray("vhosts"))) {
				String location = vhost.get("physloc").getAsString();
				int slot = Integer.parseInt(location.substring(location.lastIndexOf("-C") + 2));
				JsonObject adapter = new JsonObject();
				adapter.addProperty("kind", "scsi");
				adapter.addProperty("slot", slot);
				adapter.addProperty("device", vhost.get("name").getAsString());
				adapter.addProperty("lparId", vios.get("id").getAsInt());
				adapter.addProperty("lpar", vios.get("name").getAsString());
				StringBuilder backing = new StringBuilder();
				JsonArray disks = new JsonArray();
				for (JsonObject vdisk : objects(data.getAsJsonArray("vdisks")))
					if (vhost.get("name").getAsString().equals(vdisk.has("vhost") ? vdisk.get("vhost").getAsString() : null)) {
						backing.append(backing.length() == 0 ? "" : ",").append(vdisk.get("name").getAsString());
						disks.add(vdisk.get("name").getAsString());
					}
				adapter.addProperty("backing", backing.toString());
				adapter.add("clientDisks", disks);
				JsonObject client = vhost.has("client") ? model.partition(system, vhost.get("client").getAsString()) : null;
				if (client != null) {
					adapter.addProperty("remoteLparId", client.get("id").getAsInt());
					adapter.addProperty("remoteLpar", client.get("name").getAsString());
					Integer clientSlot = clientSlot(client, vios, slot);
					if (clientSlot != null)
						adapter.addProperty("remoteSlot", clientSlot);
					if (PIHSCLPARClient.RUNNING.equals(client.get("state").getAsString())) {
						adapter.addProperty("activeLparId", client.get("id").getAsInt());
						adapter.addProperty("activeLpar", client.get("name").getAsString());
						if (clientSlot != null)
							adapter.addProperty("activeSlot", clientSlot.toString());
					}
				}
				adapters.add(new com.ibm.hsc.client.PIVirtualSCSIDataBean(adapter));
			}
			info.put(vios.get("name").getAsString(), adapters);
		}
		return info;
	}

	/** @return the slot of the client partition's profile adapter that connects to the VIOS's slot, or null */
	private static Integer clientSlot(JsonObject client, JsonObject vios, int serverSlot) {
		JsonObject profile = Model.get().profile(client,
				client.has("currentProfile") ? client.get("currentProfile").getAsString() : client.get("defaultProfile").getAsString());
		if (profile != null)
			for (JsonObject adapter : objects(profile.getAsJsonArray("virtualAdapters")))
				if (adapter.get("kind").getAsString().equals("scsi") && adapter.has("remoteSlot")
						&& adapter.get("remoteSlot").getAsInt() == serverSlot && adapter.has("remoteLparId")
						&& adapter.get("remoteLparId").getAsInt() == vios.get("id").getAsInt())
					return adapter.get("slot").getAsInt();
		return null;
	}

	/**
	 * @param lparIds the partitions asked about, by id (isID) or name
	 * @param profiles their profiles asked about; none for each partition's current or default one
	 * @return the WWPNs of the virtual fibre channel client adapters of those profiles, with their
	 *         login status (model: the partition's "loggedInWwpns")
	 */
	public com.ibm.hsc.client.NPortLoginDataBean lsNPortLogin(String[] lparIds, String[] profiles, boolean isID,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		Model model = Model.get();
		com.ibm.hsc.client.NPortLoginDataBean answer = null;
		for (String id : lparIds) {
			JsonObject partition = null;
			for (JsonObject p : model.partitions(system))
				if ((isID ? p.get("id").getAsString() : p.get("name").getAsString()).equals(id))
					partition = p;
			if (partition == null)
				throw new PIHscClientException("LPARBundle", "LPAR_NOT_FOUND", new Object[] { id });
			answer = new com.ibm.hsc.client.NPortLoginDataBean(partition.get("name").getAsString());
			List<String> names = new ArrayList<String>();
			if (profiles != null)
				for (String name : profiles)
					if (name != null)
						names.add(name);
			if (names.isEmpty())
				names.add(partition.has("currentProfile") ? partition.get("currentProfile").getAsString()
						: partition.get("defaultProfile").getAsString());
			for (String name : names) {
				JsonObject profile = model.profile(partition, name);
				if (profile == null)
					throw new PIHscClientException("LPARBundle", "PROFILE_NOT_FOUND", new Object[] { partition.get("name").getAsString(), name });
				for (JsonObject adapter : objects(profile.getAsJsonArray("virtualAdapters")))
					if (adapter.get("kind").getAsString().equals("fc") && adapter.has("wwpns"))
						for (String wwpn : adapter.get("wwpns").getAsString().split(","))
							answer.add(new com.ibm.hsc.client.NPortLoginDataBean.Entry(name, adapter.get("slot").getAsInt(), wwpn,
									partition.has("loggedInWwpns")
											&& partition.getAsJsonArray("loggedInWwpns").contains(new com.google.gson.JsonPrimitive(wwpn))));
			}
		}
		return answer;
	}

	/** @return the system's SR-IOV adapters as the older interface gives them, null for all */
	public List<com.ibm.hsc.client.sriov.SRIOVAdapter> getSRIOVAdapters(UnsignedInt32[] adapterIds) throws PIHscClientException {
		List<com.ibm.hsc.client.sriov.SRIOVAdapter> adapters = new ArrayList<com.ibm.hsc.client.sriov.SRIOVAdapter>();
		for (com.ibm.hsc.client.sriov.SRIOVAdapter2 adapter : getSRIOVAdapters2(null))
			if (adapterIds == null || java.util.Arrays.asList(adapterIds).contains(new UnsignedInt32(adapter.getAdapterId().intValue())))
				adapters.add(new com.ibm.hsc.client.sriov.SRIOVAdapter(adapter));
		return adapters;
	}

	/** @return the counters of the logical ports of those ids (the older interface), on any adapter when none is given */
	public List<com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics> getSRIOVEthernetLogicalPortStatistics(UnsignedInt32[] adapterIds,
			UnsignedInt32[] logicalPortIds) throws PIHscClientException {
		List<com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics> result = new ArrayList<com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics>();
		for (JsonObject slot : slots())
			if (slot.has("sriov") && (adapterIds.length == 0 || java.util.Arrays.asList(adapterIds)
					.contains(new UnsignedInt32(slot.getAsJsonObject("sriov").get("adapterId").getAsLong()))))
				for (JsonObject p : objects(slot.getAsJsonObject("sriov").getAsJsonArray("logicalPorts")))
					for (UnsignedInt32 id : logicalPortIds)
						if (p.get("id").getAsLong() == id.longValue())
							result.add(new com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics(p.getAsJsonObject("counters")));
		return result;
	}

	// manage profiles and create partitions
	/** @return the names of the system's partitions by their internal names */
	public java.util.Hashtable<String, String> getPartitionNames() throws PIHscClientException {
		java.util.Hashtable<String, String> names = new java.util.Hashtable<String, String>();
		for (JsonObject p : Model.get().partitions(system))
			names.put(Model.internalName(system, p), p.get("name").getAsString());
		return names;
	}

	/**
	 * Creates the partition (its id is the internal name set on the bean, or its first part) with
	 * its first profile, which becomes its default one. The server refuses a partition past the
	 * system's partition slots, an id outside them or another partition's, a name another
	 * partition has, and a profile it refuses (PIHSCLPARClient.createProfile).
	 */
	public void createPartition(PILPARDataBean lpar, com.ibm.hsc.client.PILPARProfileDataBean profile)
			throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject partition = lpar.getModelObject().deepCopy();
			String intName = partition.remove("internalName").getAsString();
			int id = Integer.parseInt(intName.contains("*") ? intName.substring(0, intName.indexOf('*')) : intName);
			String name = partition.get("name").getAsString();
			int slots = new PICECDataBean(system).getNumberOfLPARSlots().intValue();
			List<JsonObject> partitions = model.partitions(system);
			if (partitions.size() >= slots)
				throw new PIHscClientException("CECBundle", "CEC_MAX_PARTITIONS", new Object[] { getUserDefinedName(), slots });
			if (id < 1 || id > slots)
				throw new PIHscClientException("LPARBundle", "LPAR_ID_NOT_IN_RANGE", new Object[] { id, 1, slots });
			for (JsonObject p : partitions) {
				if (p.get("id").getAsInt() == id)
					throw new PIHscClientException("LPARBundle", "LPAR_ID_IN_USE", new Object[] { id, getUserDefinedName() });
				if (p.get("name").getAsString().equals(name))
					throw new PIHscClientException("LPARBundle", "LPAR_NAME_IN_USE", new Object[] { name, getUserDefinedName() });
			}
			JsonObject values = profile.getValues().deepCopy();
			partition.addProperty("id", id);
			partition.addProperty("state", PIHSCLPARClient.NOT_ACTIVATED);
			partition.addProperty("defaultProfile", values.get("name").getAsString());
			partition.add("profiles", new JsonArray());
			PIHSCLPARClient lparClient = new PIHSCLPARClient(this, partition);
			lparClient.checkProfile(null, values);
			partition.getAsJsonArray("profiles").add(values);
			system.getAsJsonArray("partitions").add(partition);
			model.log("createPartition " + getUserDefinedName() + "/" + name + " id " + id + " "
					+ partition.get("type").getAsString() + " profile " + PIHSCLPARClient.summary(values));
		}
	}

	/**
	 * @return the least and greatest interactive capacity (in hundredths of a percent) that suits
	 *         an IBM i partition of those processing units: up to the system's interactive
	 *         capacity (property interactiveCapacity, in processing units), all of it when the
	 *         system names none
	 */
	public UnsignedInt16[] queryOptimalInteractiveRange(UnsignedInt32 procUnits) throws PIHscClientException {
		JsonObject properties = system.getAsJsonObject("properties");
		long units = procUnits.longValue();
		long max = 10000;
		if (properties != null && properties.has("interactiveCapacity") && units > 0)
			max = Math.min(max, properties.get("interactiveCapacity").getAsLong() * 10000 / units);
		return new UnsignedInt16[] { new UnsignedInt16(0), new UnsignedInt16((int) max) };
	}

	/**
	 * @return the least memory (MB) that a partition of that type (1, or 3 for IBM i) and maximum
	 *         (in memory regions) needs: one memory region of the system for each 64 regions of
	 *         its maximum, at least one; null when the system names no region size
	 */
	public UnsignedInt32 queryRequiredMinMemoryForMax(org.snia.wbem.cim.UnsignedInt8 lparType, UnsignedInt32 maxRegions,
			boolean shared, org.snia.wbem.cim.UnsignedInt8 memMode) throws PIHscClientException {
		UnsignedInt16 regionSize = new PICECDataBean(system).getMemoryRegionSize();
		if (regionSize == null)
			return null;
		long regions = Math.max(1, (maxRegions.longValue() + 63) / 64);
		return new UnsignedInt32(regions * regionSize.intValue());
	}
}
