/*
 * Stand-in for the managed-system server's data of one partition (not part of this program),
 * read from the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

import server.Model;

public class PILPARDataBean implements Comparable<PILPARDataBean> {

	/** The OS types of a partition. */
	public static final int OS_AIX_LINUX = 1;
	public static final int OS_VIOS = 65;
	public static final int OS_IBMI = 129;

	/** The virtual panel functions of a running partition, and the one that only IBM i offers. */
	private static final int[] PANEL_FUNCTIONS = { 0x03, 0x08, 0x16 };
	private static final int RETRY_DUMP_FUNCTION = 0x22;

	private final JsonObject partition;
	private UnsignedInt32 memoryCanBeReleased;
	private UnsignedInt32 memoryToBeReleased;

	public PILPARDataBean(JsonObject partition) {
		this.partition = partition;
	}

	/** The server's own handle on the partition that the bean describes. */
	public JsonObject getModelObject() {
		return partition;
	}

	public String getUserDefinedName() {
		return partition.get("name").getAsString();
	}

	public String getInternalName() {
		if (partition.has("internalName")) // a new partition's, as set
			return partition.get("internalName").getAsString();
		return Model.internalName(Model.get().systemOf(partition), partition);
	}

	public UnsignedInt16 getLparID() {
		return new UnsignedInt16(partition.get("id").getAsInt());
	}

	/** @return the partition id that an internal name holds */
	public String getPartitionId(String internalName) {
		return internalName.substring(0, internalName.indexOf('*'));
	}

	public String getStateString() {
		return partition.get("state").getAsString();
	}

	/** @return true while the partition runs */
	public boolean isRunning() {
		return "Running".equals(getStateString());
	}

	/** @return true when the partition is not activated */
	public boolean isStatePowerOff() {
		return "Not Activated".equals(getStateString());
	}

	public String getDefaultProfile() {
		return partition.get("defaultProfile").getAsString();
	}

	public int getOsType() {
		String type = partition.get("type").getAsString();
		return type.equals("IBM i") ? OS_IBMI : type.equals("Virtual I/O Server") ? OS_VIOS : OS_AIX_LINUX;
	}

	public boolean isOS400() {
		return getOsType() == OS_IBMI;
	}

	/** @return the operating system commands the partition takes: those of a running AIX, Linux or VIOS */
	public UnsignedInt32 getSysCmdCapabilities() {
		return new UnsignedInt32(isRunning() && !isOS400() ? 1 : 0);
	}

	/**
	 * @return the virtual panel functions of the partition as a bit string, the first function
	 *         in the high bit of the first byte
	 */
	public UnsignedInt8[] getM_suppVirtualpanelFuncs() {
		int[] bytes = new int[(RETRY_DUMP_FUNCTION >> 3) + 1];
		for (int f : PANEL_FUNCTIONS)
			bytes[f >> 3] |= 0x80 >> (f & 7);
		if (isOS400())
			bytes[RETRY_DUMP_FUNCTION >> 3] |= 0x80 >> (RETRY_DUMP_FUNCTION & 7);
		UnsignedInt8[] funcs = new UnsignedInt8[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			funcs[i] = new UnsignedInt8((short) bytes[i]);
		return funcs;
	}

	/** @return 1 when the partition is the paging service partition of others, else 0 */
	public UnsignedInt8 getPspAttribute() {
		for (JsonObject p : Model.get().partitions(Model.get().systemOf(partition)))
			if (p.has("pagingVios") && p.get("pagingVios").getAsString().equals(getUserDefinedName()))
				return new UnsignedInt8((short) 1);
		return new UnsignedInt8((short) 0);
	}

	/** Memory, in MB, that the partition could give back; set by the server in a release offer. */
	public UnsignedInt32 getMemoryCanBeReleased() {
		return memoryCanBeReleased;
	}

	public void setMemoryCanBeReleased(UnsignedInt32 memory) {
		memoryCanBeReleased = memory;
	}

	public UnsignedInt32 getMemoryToBeReleased() {
		return memoryToBeReleased;
	}

	public void setMemoryToBeReleased(UnsignedInt32 memory) {
		memoryToBeReleased = memory;
	}

	public String toString() {
		return getUserDefinedName();
	}

	// suspend and resume
	/** The steps of a suspend that the server reports while it works. */
	public enum HibernationState {
		STARTED, SAVING_MEMORY, FINISHING
	}

	/** The steps of a resume that the server reports while it works. */
	public enum ResumeState {
		STARTED, RESTORING_MEMORY, FINISHING
	}

	/** The keys of the progress of a suspend or resume. */
	private static final String[] SUSPEND_KEYS = { "progress_state_value", "progress_lpar_data_total",
			"progress_lpar_data_remaining" };

	/** @return true when the partition can be suspended */
	public boolean isHibernatable() {
		return partition.has("suspendCapable") && partition.get("suspendCapable").getAsBoolean();
	}

	/** @return true for an AIX or Linux partition */
	public boolean isRPA() {
		return getOsType() == OS_AIX_LINUX;
	}

	/** @return true while the partition's operating system talks to the console: a running AIX, Linux or VIOS */
	public boolean isRMCEnabled() {
		return isRunning() && !isOS400();
	}

	/** @return true when a paging VIOS partition pages the partition's memory (shared memory) */
	public boolean isMemModeShared() {
		return partition.has("pagingVios");
	}

	/** @return true when the partition can be restarted on another system */
	public boolean isRemoteRestartCapable() {
		return partition.has("remoteRestartCapable") && partition.get("remoteRestartCapable").getAsBoolean();
	}

	/** @return the keys of the partition's properties besides the default ones */
	public static String[] getExtendedKeys() {
		return new String[] { "primary_psp_name", "secondary_psp_name" };
	}

	/** @return the name of the paging VIOS partition that pages the partition's memory, or null */
	public String getPrimaryPSPName() {
		return partition.has("pagingVios") ? partition.get("pagingVios").getAsString() : null;
	}

	/** @return the name of the second paging VIOS partition, or null */
	public String getSecondaryPSPName() {
		return partition.has("pagingVios2") ? partition.get("pagingVios2").getAsString() : null;
	}

	/** @return the keys of the progress of a suspend or resume */
	public String[] getSuspendKeys() {
		return SUSPEND_KEYS.clone();
	}

	/**
	 * @return a property of the partition by its key: its name (lpar_name), the progress of the suspend or resume that
	 *         the server works on (its step, the bytes of memory in all and those still to move),
	 *         or null
	 */
	public Object getProperty(String key) {
		if (key.equals("lpar_name"))
			return getUserDefinedName();
		JsonObject progress = partition.getAsJsonObject("progress");
		if (progress == null)
			return null;
		int step = progress.get("step").getAsInt();
		int steps = progress.get("steps").getAsInt();
		long total = progress.get("total").getAsLong();
		if (key.equals(SUSPEND_KEYS[0])) {
			int state = step == 0 ? 0 : step < steps ? 1 : 2;
			return progress.get("operation").getAsString().equals("suspend") ? HibernationState.values()[state]
					: ResumeState.values()[state];
		}
		if (key.equals(SUSPEND_KEYS[1]))
			return new UnsignedInt64(Long.toString(total));
		if (key.equals(SUSPEND_KEYS[2]))
			return new UnsignedInt64(Long.toString(total / steps * (steps - step)));
		return null;
	}

	// partition mobility
	/** @return true when the partition is suspended */
	public boolean isLparStateHibernated() {
		return "Suspended".equals(getStateString());
	}

	/** @return true when the partition's memory is shared (paged by a paging VIOS partition) */
	public boolean isMemModeSharedForMig() {
		return isMemModeShared();
	}

	/** @return true when the partition uses shared processors */
	public boolean isProcModeSharedForMig() {
		return partition.has("procPool");
	}

	/** @return 2 when the partition uses two paging VIOS partitions, 1 when one, null when none */
	public UnsignedInt8 getPSPUsageForMig() {
		return !isMemModeShared() ? null : new UnsignedInt8((short) (getSecondaryPSPName() == null ? 1 : 2));
	}

	/** @return the profile the partition runs with, or null */
	public String getActiveProfile() {
		return partition.has("currentProfile") ? partition.get("currentProfile").getAsString() : null;
	}

	// managed-system properties: processors, memory, availability priority

	/** The values set on the bean that the server has not stored yet, by model key. */
	private final java.util.Map<String, Number> changes = new java.util.LinkedHashMap<String, Number>();

	public String getPartitionType() {
		return partition.get("type").getAsString();
	}

	public boolean isProcModeDedicated() {
		return partition.has("procMode") && partition.get("procMode").getAsString().equals("dedicated");
	}

	/** @return the processor mode: 255 dedicated, 0 shared */
	public UnsignedInt8 getCurProcType() {
		return partition.has("procMode") ? new UnsignedInt8((short) (isProcModeDedicated() ? 255 : 0)) : null;
	}

	/** @return the dedicated, or virtual, processors of the partition */
	public UnsignedInt16 getCurAllocProcs() {
		return partition.has("procs") ? new UnsignedInt16(partition.get("procs").getAsInt()) : null;
	}

	/** @return the processing units of a shared partition, in hundredths */
	public UnsignedInt32 getCurAllocProcUnits() {
		return partition.has("procUnits") ? new UnsignedInt32(Math.round(partition.get("procUnits").getAsDouble() * 100)) : null;
	}

	/** @return the memory of a running partition, in MB */
	public UnsignedInt32 getCurAllocMem() {
		return partition.has("memory") ? new UnsignedInt32(partition.get("memory").getAsLong()) : null;
	}

	public UnsignedInt16 getPartitionAvailabilityPriority() {
		return partition.has("availPriority") ? new UnsignedInt16(partition.get("availPriority").getAsInt()) : null;
	}

	/** Sets the availability priority that the server stores when the bean is written back. */
	public void setPartitionAvailabilityPriority(UnsignedInt16 priority) {
		changes.put("availPriority", Integer.valueOf(priority.intValue()));
	}

	/** The server's own view of the values set on the bean and not stored yet. */
	public java.util.Map<String, Number> getChanges() {
		return changes;
	}

	// utilization data, workload groups

	/** @return the state of a partition's state code, or null */
	public static com.ibm.dpsm.api.data.PartitionState getPartitionState(int code) {
		return com.ibm.dpsm.api.data.PartitionState.fromCode(code);
	}

	/** @return the code of the partition's state */
	public UnsignedInt8 getState() {
		com.ibm.dpsm.api.data.PartitionState state = com.ibm.dpsm.api.data.PartitionState.fromText(getStateString());
		return state == null ? null : new UnsignedInt8((short) state.getCode());
	}

	// managed-system properties

	/** Orders partitions by name. */
	public int compareTo(PILPARDataBean other) {
		return getUserDefinedName().compareTo(other.getUserDefinedName());
	}

	/** @return the barrier synchronization register arrays of the partition */
	public UnsignedInt32 getCurAllocBSRArrays() {
		return partition.has("bsrArrays") ? new UnsignedInt32(partition.get("bsrArrays").getAsLong()) : null;
	}

	/** @return the huge page memory of the partition, in pages */
	public UnsignedInt16 getCurAllocHugePageMem() {
		return partition.has("hugePages") ? new UnsignedInt16(partition.get("hugePages").getAsInt()) : null;
	}

	// reserved storage device pool
	/** @return true for a VIOS that can be a paging service partition now: one that runs (RMC) */
	public boolean isVIOSPSPCapable() {
		return getOsType() == OS_VIOS && isRMCEnabled();
	}

	/** @return true for a VIOS that can keep the devices of partitions restarted on another system */
	public boolean isVIOSRRCapable() {
		return getOsType() == OS_VIOS && isRemoteRestartCapable();
	}

	// profile properties and virtual adapters
	/** The processor compatibility modes, by their codes. */
	private static final String[] PROC_COMPAT_MODES = { "default", "POWER6", "POWER6+", "POWER7" };

	/** @return the code of a processor compatibility mode, or null for an unknown one */
	public static UnsignedInt8 getLparProcCompatMode(String mode) {
		for (short i = 0; i < PROC_COMPAT_MODES.length; i++)
			if (PROC_COMPAT_MODES[i].equals(mode))
				return new UnsignedInt8(i);
		return null;
	}

	/** @return the name of a processor compatibility mode's code, "default" for none */
	public static String getLparProcCompatModeString(UnsignedInt8 mode) {
		return mode == null || mode.intValue() >= PROC_COMPAT_MODES.length ? PROC_COMPAT_MODES[0] : PROC_COMPAT_MODES[mode.intValue()];
	}

	/** @return the partition's definition state: its OS type (LparTypeUtils) */
	public UnsignedInt16 getDefinitionState() {
		return new UnsignedInt16(getOsType());
	}

	public boolean isRPAIOServer() {
		return getOsType() == OS_VIOS;
	}

	// manage profiles and create partitions
	/** A new partition, to set the values on; the server creates it (PIHSCCECClient.createPartition). */
	public PILPARDataBean() {
		this(new JsonObject());
	}

	/** @param internalName the new partition's internal name, or just its id */
	public void setInternalName(String internalName) {
		partition.addProperty("internalName", internalName);
	}

	public void setUserDefinedName(String name) {
		partition.addProperty("name", name);
	}

	/** @param state the definition state of the new partition: its OS type (1, 65 or 129) */
	public void setDefinitionState(UnsignedInt8 state) {
		int type = state.intValue();
		partition.addProperty("type", type == OS_IBMI ? "IBM i" : type == OS_VIOS ? "Virtual I/O Server" : "AIX or Linux");
	}

	/** @param msp 1 for a mover service partition */
	public void setMsp(UnsignedInt8 msp) {
		if (msp.intValue() == 1)
			partition.addProperty("moverService", true);
	}

	/** @param hibernation 1 for a partition that can be suspended */
	public void setHibernation(UnsignedInt8 hibernation) {
		if (hibernation.intValue() == 1)
			partition.addProperty("suspendCapable", true);
	}

	/** @param remoteRestart 1 for a partition that can be restarted on another system */
	public void setRemoteRestart(UnsignedInt8 remoteRestart) {
		if (remoteRestart.intValue() == 1)
			partition.addProperty("remoteRestartCapable", true);
	}
}
