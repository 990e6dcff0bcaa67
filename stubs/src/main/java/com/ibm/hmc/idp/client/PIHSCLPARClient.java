/*
 * Stand-in for the managed-system server's client of one partition (not part of this program),
 * over the model. The server refuses what a real one refuses: activating a partition that runs or
 * a system that is not operating, shutting down or restarting a partition that does not run.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.client.SRCEntry;
import com.ibm.hsc.client.migration.PIMigLparInfoPropBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.client.migration.PIMigSharedMemLparBean;
import com.ibm.hsc.client.migration.PIMigSharedMemPoolBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.PropertyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

import server.Model;

public class PIHSCLPARClient {

	/** The states of a partition. */
	public static final String NOT_ACTIVATED = "Not Activated";
	public static final String RUNNING = "Running";

	final PIHSCCECClient cecClient;
	final JsonObject partition;

	PIHSCLPARClient(PIHSCCECClient cecClient, JsonObject partition) {
		this.cecClient = cecClient;
		this.partition = partition;
	}

	public String getUserDefinedName() {
		return partition.get("name").getAsString();
	}

	/** @return the partition's internal name, "ID*TYPE-MODEL*SERIAL" */
	public String getIntName() {
		return Model.internalName(cecClient.system, partition);
	}

	public PILPARDataBean getLPARDataBean() throws PIHscClientException {
		return new PILPARDataBean(partition);
	}

	/** @return the partition's data; the keys name the properties the caller reads */
	public PILPARDataBean getLPARDataBean(String[] keys) throws PIHscClientException {
		return new PILPARDataBean(partition);
	}

	/**
	 * @return the partition's profiles of those names, all of them when no name is given
	 */
	public Vector<PILPARProfileDataBean> getProfileDataBeans(String[] keys, Vector names) throws PIHscClientException {
		Vector<PILPARProfileDataBean> beans = new Vector<PILPARProfileDataBean>();
		for (JsonObject profile : Model.get().profiles(partition))
			if (names == null || names.isEmpty() || names.contains(profile.get("name").getAsString()))
				beans.add(new PILPARProfileDataBean(partition, profile));
		return beans;
	}

	/**
	 * Activates the partition with the profile, its default one when the name is null. When the
	 * system lacks the memory that the profile needs at least, the partition stays off and the
	 * answer lists the running partitions that could give memory back; otherwise it is null.
	 */
	public ReleasePartitionBean powerOn(String profName, UnsignedInt8 bootMode, UnsignedInt8 iplSource,
			UnsignedInt8 keylock, UnsignedInt8 hpt) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			if (!PIHSCCECClient.OPERATING.equals(cecClient.system.get("state").getAsString()))
				throw refuse("ACTIVATE_SYSTEM_NOT_OPERATING");
			if (!NOT_ACTIVATED.equals(state()))
				throw refuse("ACTIVATE_LPAR_NOT_ALLOWED");
			String name = profName == null ? partition.get("defaultProfile").getAsString() : profName;
			JsonObject profile = model.profile(partition, name);
			if (profile == null)
				throw new PIHscClientException("LPARBundle", "PROFILE_NOT_FOUND", new Object[] { getUserDefinedName(), name });
			int free = model.freeMemory(cecClient.system);
			int min = profile.get("minMemory").getAsInt();
			if (free < min) {
				model.log("powerOn " + path() + " profile " + name + ": " + (min - free) + " MB of memory missing");
				return releaseOffer(cecClient.system, min - free);
			}
			partition.addProperty("state", RUNNING);
			partition.addProperty("currentProfile", name);
			partition.addProperty("memory", Math.min(free, profile.get("desiredMemory").getAsInt()));
			model.log("powerOn " + path() + " profile " + name + option(" boot ", bootMode, BOOT_MODES)
					+ option(" ipl ", iplSource, IPL_SOURCES) + option(" keylock ", keylock, KEYLOCKS));
			return null;
		}
	}

	private static final String[] BOOT_MODES = { null, "normal", "diag-stored", "sms", "open-firmware", "diag-default" };
	private static final String[] IPL_SOURCES = { null, null, null, null, null, null, null, null, "A", "B", "C", "D" };
	private static final String[] KEYLOCKS = { null, null, "manual", null, "normal" };

	/** @return the name of an activation option, or nothing when it keeps the partition's setting */
	private static String option(String label, UnsignedInt8 value, String[] names) {
		if (value == null || value.intValue() >= names.length || names[value.intValue()] == null)
			return "";
		return label + names[value.intValue()];
	}

	/** Shuts the partition down after its operating system ends (delayed). */
	public PropertyBean powerOff() throws PIHscClientException {
		if (SUSPENDED.equals(state()))
			return shutDownSuspended("powerOff", true);
		stop("powerOff", NOT_ACTIVATED);
		return null;
	}

	/** Shuts the partition down at once. */
	public PropertyBean emergencyPowerOff() throws PIHscClientException {
		if (SUSPENDED.equals(state()))
			return shutDownSuspended("emergencyPowerOff", false);
		stop("emergencyPowerOff", NOT_ACTIVATED);
		return null;
	}

	/** Shuts down or restarts the partition's operating system, now or after its delay. */
	public void osShutdown(boolean immediate, boolean restart) throws PIHscClientException {
		if (new PILPARDataBean(partition).getSysCmdCapabilities().intValue() == 0)
			throw refuse("OS_SHUTDOWN_NOT_SUPPORTED");
		stop("osShutdown" + (immediate ? " immediate" : "") + (restart ? " restart" : ""), restart ? RUNNING : NOT_ACTIVATED);
	}

	/** Restarts the partition at once. */
	public void reIPL() throws PIHscClientException {
		stop("reIPL", RUNNING);
	}

	/** Restarts the partition after a dump of its memory. */
	public void dumpToLoad(String dumpType) throws PIHscClientException {
		stop("dumpToLoad " + dumpType, RUNNING);
	}

	/** Retries the main storage dump restart of the partition. */
	public void retryMSDIPL() throws PIHscClientException {
		stop("retryMSDIPL", RUNNING);
	}

	/** Makes the profile of that id the partition's default profile. */
	public void changeDefaultProfileUsingProfID(String profId) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			if (model.profile(partition, profId) == null)
				throw new PIHscClientException("LPARBundle", "PROFILE_NOT_FOUND", new Object[] { getUserDefinedName(), profId });
			partition.addProperty("defaultProfile", profId);
			model.log("changeDefaultProfile " + path() + " " + profId);
		}
	}

	/** @return the partition's newest reference code, number 0 when it has none */
	public SRCEntry getCurrentSRCInfo() throws PIHscClientException {
		return PIHSCCECClient.currentSRC(partition);
	}

	/** @return up to count reference codes from the one numbered seqNum back, newest first */
	public Vector<SRCEntry> getMultipleSRCInfo(int seqNum, int count) throws PIHscClientException {
		return PIHSCCECClient.srcs(partition, seqNum, count);
	}

	/** Stops or restarts a running partition; one that does not run is refused. */
	private void stop(String operation, String newState) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			if (!RUNNING.equals(state()))
				throw refuse("LPAR_NOT_RUNNING");
			partition.addProperty("state", newState);
			if (NOT_ACTIVATED.equals(newState))
				partition.remove("memory");
			model.log(operation + " " + path());
		}
	}

	private String state() {
		return partition.get("state").getAsString();
	}

	private String path() {
		return cecClient.getUserDefinedName() + "/" + getUserDefinedName();
	}

	private PIHscClientException refuse(String msgId) {
		return new PIHscClientException("LPARBundle", msgId, new Object[] { getUserDefinedName(), state() });
	}

	private static int minMemory(JsonObject partition) {
		JsonElement current = partition.get("currentProfile");
		String name = current != null ? current.getAsString() : partition.get("defaultProfile").getAsString();
		JsonObject profile = Model.get().profile(partition, name);
		return profile == null ? 0 : profile.get("minMemory").getAsInt();
	}

	// suspend and resume
	/** The states of a partition that is suspended, or on its way there or back. */
	public static final String SUSPENDED = "Suspended";
	public static final String SUSPENDING = "Suspending";
	public static final String RESUMING = "Resuming";

	/**
	 * A suspend or resume moves the partition's memory in these steps, each taking this long: it
	 * outlasts the 15 seconds that the tasklets hold the request, so it can still be stopped.
	 */
	private static final int STEPS = 12;
	private static final long STEP_MILLIS = 2000;

	/** The operations that abortHibernation stops and recoverHibernationResumption recovers. */
	private static final int MODE_SUSPEND = 14;
	private static final int MODE_RESUME = 16;

	/**
	 * Checks that the partition can be suspended, its memory saved through the paging VIOS
	 * partition vios1 (and vios2, when it names one).
	 */
	public PIMigPropBean hibernationValidate(String srcCec, String lparName, String vios1, String vios2,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		synchronized (Model.get()) {
			return checkSuspend(vios1, vios2);
		}
	}

	/**
	 * Suspends the running partition: its memory goes to the paging devices of the system's pool
	 * in steps, which the partition's progress properties show, and then it is suspended. Nothing
	 * changes when the checks of hibernationValidate fail; the answer holds their errors.
	 */
	public PIMigPropBean hibernatePartition(String srcCec, String lparName, String vios1, String vios2,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		Model model = Model.get();
		PIMigPropBean result;
		synchronized (model) {
			result = checkSuspend(vios1, vios2);
			if (result.isFailedValidation())
				return result;
			partition.addProperty("state", SUSPENDING);
			begin("suspend", partition.get("memory").getAsInt());
			model.log("suspend " + path() + " started: " + partition.get("memory").getAsInt() + " MB through " + vios1);
		}
		boolean done = work();
		synchronized (model) {
			partition.remove("progress");
			if (!done) {
				partition.addProperty("state", RUNNING);
				result.addError(message("SUSPEND_STOPPED"));
				model.log("suspend " + path() + " stopped: " + RUNNING);
				return result;
			}
			partition.addProperty("state", SUSPENDED);
			partition.add("suspendedMemory", partition.remove("memory"));
			model.log("suspend " + path() + " done: " + SUSPENDED);
		}
		return result;
	}

	/** Checks that the partition can be resumed. */
	public PIMigPropBean validateResumption(String srcCec, String lparName, UnsignedInt16 mpio, UnsignedInt16 vlanBridge,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		synchronized (Model.get()) {
			return checkResume();
		}
	}

	/**
	 * Resumes the suspended partition: its memory comes back in steps and then it runs again.
	 * Nothing changes when the checks of validateResumption fail; the answer holds their errors.
	 */
	public PIMigPropBean resumePartition(String srcCec, String lparName, UnsignedInt16 mpio, UnsignedInt16 vlanBridge,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		Model model = Model.get();
		PIMigPropBean result;
		synchronized (model) {
			result = checkResume();
			if (result.isFailedValidation())
				return result;
			partition.addProperty("state", RESUMING);
			begin("resume", partition.get("suspendedMemory").getAsInt());
			model.log("resume " + path() + " started: " + partition.get("suspendedMemory").getAsInt() + " MB");
		}
		boolean done = work();
		synchronized (model) {
			partition.remove("progress");
			if (!done) {
				partition.addProperty("state", SUSPENDED);
				result.addError(message("RESUME_STOPPED"));
				model.log("resume " + path() + " stopped: " + SUSPENDED);
				return result;
			}
			partition.addProperty("state", RUNNING);
			partition.add("memory", partition.remove("suspendedMemory"));
			model.log("resume " + path() + " done: " + RUNNING);
		}
		return result;
	}

	/** Stops the suspend (mode 14) or resume (mode 16) of the partition that is under way. */
	public void abortHibernation(String srcCec, String lparName, UnsignedInt8 mode, UnsignedInt16 detail,
			UnsignedInt16 wait) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject progress = partition.getAsJsonObject("progress");
			String operation = mode.intValue() == MODE_SUSPEND ? "suspend" : mode.intValue() == MODE_RESUME ? "resume" : null;
			if (progress == null || !progress.get("operation").getAsString().equals(operation))
				throw refuse("NO_OPERATION_TO_STOP");
			progress.addProperty("aborted", true);
			model.log("stop " + operation + " " + path());
		}
	}

	/**
	 * Recovers a partition whose suspend (mode 14) or resume (mode 16) failed half-way: after a
	 * suspend it runs again, after a resume it is suspended again.
	 */
	public void recoverHibernationResumption(String cecName, String lparName, int mode, boolean force,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			if (partition.has("progress"))
				throw refuse("OPERATION_IN_PROGRESS");
			if (SUSPENDING.equals(state()) && mode == MODE_SUSPEND) {
				partition.addProperty("state", RUNNING);
				if (partition.has("suspendedMemory"))
					partition.add("memory", partition.remove("suspendedMemory"));
			} else if (RESUMING.equals(state()) && mode == MODE_RESUME) {
				partition.addProperty("state", SUSPENDED);
			} else {
				throw new PIHscClientException("LPARBundle", "RECOVER_NOT_NEEDED",
						new Object[] { getUserDefinedName(), state(), mode });
			}
			model.log("recover " + (mode == MODE_SUSPEND ? "suspend " : "resume ") + path() + (force ? " force" : "")
					+ ": " + state());
		}
	}

	/**
	 * The checks of a suspend: the partition is suspend-capable and runs, the system has a memory
	 * pool and vios1 is a running paging VIOS partition of it; a vios2 that does not run is warned
	 * about.
	 */
	private PIMigPropBean checkSuspend(String vios1, String vios2) {
		PIMigPropBean result = answer();
		if (!new PILPARDataBean(partition).isHibernatable())
			result.addError(message("LPAR_NOT_SUSPEND_CAPABLE"));
		if (!RUNNING.equals(state()))
			result.addError(message("LPAR_NOT_RUNNING"));
		JsonObject pool = cecClient.system.getAsJsonObject("memoryPool");
		if (pool == null) {
			result.addError(message("NO_MEMORY_POOL"));
		} else {
			if (!running(vios1) || !(vios1.equals(text(pool, "psp1")) || vios1.equals(text(pool, "psp2"))))
				result.addError(message("PAGING_VIOS_NOT_AVAILABLE", vios1));
			JsonObject second = vios2 == null ? null : Model.get().partition(cecClient.system, vios2);
			if (second != null && !running(vios2))
				result.addWarning(message("PAGING_VIOS_NOT_RUNNING", vios2));
		}
		return result;
	}

	/**
	 * The checks of a resume: the partition is suspended, the paging VIOS partition that holds
	 * its memory runs and the system has the memory free.
	 */
	private PIMigPropBean checkResume() {
		PIMigPropBean result = answer();
		if (!SUSPENDED.equals(state())) {
			result.addError(message("LPAR_NOT_SUSPENDED"));
			return result;
		}
		String psp = pagingVios();
		if (!running(psp))
			result.addError(message("PAGING_VIOS_NOT_AVAILABLE", psp));
		int memory = partition.get("suspendedMemory").getAsInt();
		if (Model.get().freeMemory(cecClient.system) < memory)
			result.addError(message("NOT_ENOUGH_MEMORY", memory));
		return result;
	}

	/**
	 * Shuts down a suspended partition: its saved memory is dropped. A delayed shutdown needs the
	 * paging VIOS partition that holds it to run.
	 */
	private PIMigPropBean shutDownSuspended(String operation, boolean delayed) {
		Model model = Model.get();
		synchronized (model) {
			PIMigPropBean result = answer();
			String psp = pagingVios();
			if (delayed && !running(psp)) {
				result.addError(message("PAGING_VIOS_NOT_AVAILABLE", psp));
				return result;
			}
			partition.addProperty("state", NOT_ACTIVATED);
			partition.remove("suspendedMemory");
			model.log(operation + " " + path() + ": suspended memory dropped");
			return result;
		}
	}

	/** Starts the progress of a suspend or resume of that much memory, in MB. */
	private void begin(String operation, int memory) {
		JsonObject progress = new JsonObject();
		progress.addProperty("operation", operation);
		progress.addProperty("step", 0);
		progress.addProperty("steps", STEPS);
		progress.addProperty("total", memory * 1048576L);
		partition.add("progress", progress);
	}

	/** Moves the memory step by step; false when the operation was stopped. */
	private boolean work() {
		for (int step = 1; step <= STEPS; step++) {
			try {
				Thread.sleep(STEP_MILLIS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			synchronized (Model.get()) {
				JsonObject progress = partition.getAsJsonObject("progress");
				if (progress.has("aborted"))
					return false;
				progress.addProperty("step", step);
			}
		}
		return true;
	}

	/** @return the paging VIOS partition of the partition, or else the first one of the system's pool */
	private String pagingVios() {
		JsonObject pool = cecClient.system.getAsJsonObject("memoryPool");
		return partition.has("pagingVios") ? partition.get("pagingVios").getAsString() : pool == null ? null : text(pool, "psp1");
	}

	/** @return true when the partition of that name on the system runs */
	private boolean running(String name) {
		JsonObject p = name == null ? null : Model.get().partition(cecClient.system, name);
		return p != null && RUNNING.equals(p.get("state").getAsString());
	}

	private static String text(JsonObject object, String key) {
		return object.has(key) ? object.get(key).getAsString() : null;
	}

	/** @return an answer about the partition, which stays on its system */
	private PIMigPropBean answer() {
		return new PIMigPropBean(getIntName(), cecClient.getIntName(), cecClient.getIntName());
	}

	/** @return the text of a server message about the partition */
	private String message(String msgId, Object... more) {
		Object[] args = new Object[2 + more.length];
		args[0] = getUserDefinedName();
		args[1] = state();
		System.arraycopy(more, 0, args, 2, more.length);
		return HSCResourceBundleUtil.getMessage("LPARBundle", msgId, null, args);
	}

	// partition mobility
	/** The state of a partition on its way to another system starts with this. */
	public static final String MIGRATING = "Migrating";

	/** A migration moves the partition in these steps, each taking STEP_MILLIS. */
	private static final int MIGRATION_STEPS = 4;

	/**
	 * Checks that the partition can move to the target system (by its internal name): see
	 * checkMigration. The mover service partitions, given by internal name, ask for an active
	 * migration.
	 */
	public PIMigPropBean validateOnly(String tgtCecIntName, String profName, HashMap vscsiMap, HashMap vlanMap,
			String tgtProfName, String msp1IntName, String msp1Name, String msp1Ip, String msp2IntName, String msp2Name,
			String msp2Ip, String poolId, String poolName, String remoteHmc, String remoteUser, UnsignedInt16 detail,
			UnsignedInt16 wait, UnsignedInt16 redundancy, String primaryPspName, String reserved,
			UnsignedInt16 vlanOverride, UnsignedInt16 mpioOverride) throws PIHscClientException {
		synchronized (Model.get()) {
			return checkMigration(tgtCecIntName, profName, msp1IntName, msp2IntName);
		}
	}

	/**
	 * Moves the partition, with its profile (its current configuration under a new name), to the
	 * target system, where it takes the next free id: the checks of validateOnly, then the move in
	 * steps that getLparMigInfo shows. Nothing changes when a check fails or
	 * the migration is stopped; the answer holds the errors.
	 */
	public PIMigPropBean validateAndMigrate(String tgtCecIntName, String profName, HashMap vscsiMap, HashMap vlanMap,
			String tgtProfName, String msp1IntName, String msp1Name, String msp1Ip, String msp2IntName, String msp2Name,
			String msp2Ip, String poolId, String poolName, String remoteHmc, String remoteUser, UnsignedInt16 detail,
			UnsignedInt16 wait, UnsignedInt16 redundancy, String primaryPspName, String reserved,
			UnsignedInt16 vlanOverride, UnsignedInt16 mpioOverride, UnsignedInt8 targetState) throws PIHscClientException {
		Model model = Model.get();
		PIMigPropBean result;
		JsonObject target;
		String before = state();
		synchronized (model) {
			result = checkMigration(tgtCecIntName, profName, msp1IntName, msp2IntName);
			if (result.isFailedValidation())
				return result;
			target = model.findSystem(tgtCecIntName);
			JsonObject migration = new JsonObject();
			migration.addProperty("partner", target.get("name").getAsString());
			migration.addProperty("previousState", before);
			migration.addProperty("step", 0);
			migration.addProperty("steps", MIGRATION_STEPS);
			int memory = partition.has("memory") ? partition.get("memory").getAsInt()
					: partition.has("suspendedMemory") ? partition.get("suspendedMemory").getAsInt() : 1;
			migration.addProperty("total", memory * 1048576L);
			partition.add("migration", migration);
			partition.addProperty("state", MIGRATING + " - " + before);
			model.log("migrate " + path() + " to " + target.get("name").getAsString() + " started"
					+ (msp1IntName == null ? "" : " through " + msp1IntName + " and " + msp2IntName));
		}
		boolean done = true;
		for (int step = 1; step <= MIGRATION_STEPS && done; step++) {
			try {
				Thread.sleep(STEP_MILLIS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				done = false;
			}
			synchronized (model) {
				JsonObject migration = partition.getAsJsonObject("migration");
				if (migration.has("aborted"))
					done = false;
				else
					migration.addProperty("step", step);
			}
		}
		synchronized (model) {
			partition.remove("migration");
			partition.addProperty("state", before);
			if (!done) {
				result.addError(message("MIGRATION_STOPPED"));
				model.log("migrate " + path() + " stopped: " + before);
				return result;
			}
			String source = path();
			JsonObject profile = model.profile(partition, result.getNewProfName());
			if (profile == null) {
				profile = model.profile(partition, getActiveOrDefaultProfile()).deepCopy();
				profile.addProperty("name", result.getNewProfName());
			}
			JsonArray profiles = new JsonArray();
			profiles.add(profile);
			partition.add("profiles", profiles);
			partition.addProperty("defaultProfile", result.getNewProfName());
			result.setDestination(result.getNewProfName(), nextId(target, result.getDestLparId()));
			partition.addProperty("id", result.getDestLparId());
			JsonObject pool = target.getAsJsonObject("memoryPool");
			if (partition.has("pagingVios") && pool != null)
				partition.addProperty("pagingVios", pool.get("psp1").getAsString());
			cecClient.system.getAsJsonArray("partitions").remove(partition);
			target.getAsJsonArray("partitions").add(partition);
			model.log("migrate " + source + " done: " + target.get("name").getAsString() + "/" + getUserDefinedName()
					+ " id " + result.getDestLparId());
		}
		return result;
	}

	/** @return the state of the partition's migration, which getLparMigInfo reads from the model */
	public PIMigLparInfoPropBean getLparMigInfo() throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject migration = partition.getAsJsonObject("migration");
			if (migration == null)
				return new PIMigLparInfoPropBean(getUserDefinedName(), Model.get().systemOf(partition).get("name").getAsString(),
						null, false, "Not migrating", 0, 0);
			boolean failed = migration.has("failed");
			long total = failed ? 0 : migration.get("total").getAsLong();
			long sent = failed ? 0 : total / MIGRATION_STEPS * migration.get("step").getAsInt();
			return new PIMigLparInfoPropBean(getUserDefinedName(), cecClient.getUserDefinedName(),
					migration.get("partner").getAsString(), !failed && !migration.has("aborted"),
					failed ? "Failed" : "Migrating", sent, total - sent);
		}
	}

	/** Stops the partition's migration that is under way. */
	public void abort() throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject migration = partition.getAsJsonObject("migration");
			if (migration == null || migration.has("failed"))
				throw refuse("NO_MIGRATION_TO_STOP");
			migration.addProperty("aborted", true);
			model.log("stop migration " + path());
		}
	}

	/**
	 * Recovers a partition whose migration failed: it stays on its system in the state it had
	 * before.
	 */
	public void recover(boolean force, String remoteHmc, String remoteUser) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject migration = partition.getAsJsonObject("migration");
			if (migration == null || !migration.has("failed"))
				throw refuse("NO_MIGRATION_TO_RECOVER");
			partition.addProperty("state", migration.get("previousState").getAsString());
			partition.remove("migration");
			model.log("recover migration " + path() + (force ? " force" : "") + ": " + state());
		}
	}

	/** @return the partition's virtual SCSI client adapters: slot to the VIOS partition that serves it */
	public HashMap<String, String> getVirtualSCSIInfo() throws PIHscClientException {
		HashMap<String, String> map = new HashMap<String, String>();
		if (partition.has("vscsi"))
			for (JsonElement adapter : partition.getAsJsonArray("vscsi"))
				map.put(adapter.getAsJsonObject().get("slot").getAsString(), adapter.getAsJsonObject().get("vios").getAsString());
		return map;
	}

	/**
	 * The checks of a migration to the target system: it is another system of the console, both
	 * can migrate partitions of the partition's kind (active when it runs or is suspended,
	 * inactive when it is off), mover service partitions are asked for only when it runs or is
	 * suspended and a running one stands on each system, the target has no partition of its name,
	 * a running VIOS partition there bridges each of its VLANs and serves each of its virtual
	 * adapters, it has a memory pool for a partition of shared memory and the free memory of a
	 * running one; a partition whose migration failed needs recovery first.
	 */
	private PIMigPropBean checkMigration(String tgtCecIntName, String profName, String msp1IntName, String msp2IntName) {
		Model model = Model.get();
		JsonObject target = tgtCecIntName == null ? null : model.findSystem(tgtCecIntName);
		PIMigPropBean result = new PIMigPropBean(getIntName(), cecClient.getIntName(),
				target == null ? null : Model.internalName(target));
		result.setSourceHmcIpAddress("localhost");
		if (target == null || target == cecClient.system) {
			result.addError(message("NO_TARGET_SYSTEM", tgtCecIntName));
			return result;
		}
		String targetName = target.get("name").getAsString();
		if (partition.has("migration")) {
			result.addError(message("MIGRATION_RECOVERY_NEEDED"));
			return result;
		}
		boolean active = RUNNING.equals(state()) || SUSPENDED.equals(state());
		if (!active && !NOT_ACTIVATED.equals(state()))
			result.addError(message("LPAR_STATE_NOT_VALID"));
		String capability = active ? "ACTIVE_LPAR_MIGRATION_SUPPORTED" : "INACTIVE_LPAR_MIGRATION_SUPPORTED";
		for (JsonObject system : new JsonObject[] { cecClient.system, target })
			if (!system.has("capabilities") || !system.getAsJsonArray("capabilities").contains(new JsonPrimitive(capability)))
				result.addError(message("MIGRATION_NOT_SUPPORTED", system.get("name").getAsString()));
		if (msp1IntName != null && !active)
			result.addError(message("LPAR_NOT_RUNNING"));
		if (active) {
			for (JsonObject src : vioses(cecClient.system, "moverService"))
				for (JsonObject dst : vioses(target, "moverService"))
					result.addMspPair(Model.internalName(cecClient.system, src), src.get("name").getAsString(),
							Model.internalName(target, dst), dst.get("name").getAsString(), null, null);
			if (result.getMspPairs().isEmpty())
				result.addError(message("NO_MOVER_SERVICE_PARTITION", targetName));
			else if (msp1IntName != null && !moverService(cecClient.system, msp1IntName))
				result.addError(message("MOVER_SERVICE_PARTITION_NOT_AVAILABLE", msp1IntName));
			else if (msp2IntName != null && !moverService(target, msp2IntName))
				result.addError(message("MOVER_SERVICE_PARTITION_NOT_AVAILABLE", msp2IntName));
		}
		if (model.partition(target, getUserDefinedName()) != null)
			result.addError(message("NAME_EXISTS_ON_TARGET", targetName));
		if (partition.has("vlans"))
			for (JsonElement vlan : partition.getAsJsonArray("vlans")) {
				Vector<String> intNames = new Vector<String>();
				Vector<String> names = new Vector<String>();
				for (JsonObject vios : vioses(target, "vlans"))
					if (vios.getAsJsonArray("vlans").contains(vlan)) {
						intNames.add(Model.internalName(target, vios));
						names.add(vios.get("name").getAsString());
					}
				if (names.isEmpty())
					result.addError(message("VLAN_NOT_ON_TARGET", vlan.getAsString(), targetName));
				else
					result.getVlanBean().addVlan(vlan.getAsString(), intNames, names);
			}
		if (partition.has("vscsi"))
			for (JsonElement element : partition.getAsJsonArray("vscsi")) {
				JsonObject adapter = element.getAsJsonObject();
				List<JsonObject> servers = vioses(target, "storage");
				if (servers.isEmpty()) {
					result.addError(message("NO_STORAGE_ON_TARGET", adapter.get("slot").getAsString(), targetName));
					continue;
				}
				result.getVscsiBean().addAdapter(adapter.get("slot").getAsString(), adapter.get("type").getAsInt(),
						adapter.get("remoteSlot").getAsInt());
				for (JsonObject vios : servers)
					result.getVscsiBean().addDestVios(Model.internalName(target, vios), vios.get("name").getAsString());
			}
		JsonObject pool = target.getAsJsonObject("memoryPool");
		if (partition.has("pagingVios")) {
			if (pool == null) {
				result.addError(message("NO_MEMORY_POOL_ON_TARGET", targetName));
			} else {
				PIMigSharedMemPoolBean pools = new PIMigSharedMemPoolBean();
				pools.addPool(pool.get("id").getAsString(), pool.get("psp1").getAsString(), pool.get("psp1").getAsString(),
						pool.has("psp2") ? pool.get("psp2").getAsString() : "", pool.has("psp2") ? pool.get("psp2").getAsString() : "");
				result.setSharedMemLparBean(new PIMigSharedMemLparBean(pools, pool.get("id").getAsString(),
						pool.get("psp1").getAsString()));
			}
		}
		if (RUNNING.equals(state()) && model.freeMemory(target) < partition.get("memory").getAsInt())
			result.addError(message("NOT_ENOUGH_MEMORY_ON_TARGET", partition.get("memory").getAsInt(), targetName));
		result.getSPPBean().addPool(0, "DefaultPool");
		if (target.has("procPools"))
			for (JsonElement sharedPool : target.getAsJsonArray("procPools"))
				result.getSPPBean().addPool(sharedPool.getAsJsonObject().get("id").getAsInt(),
						sharedPool.getAsJsonObject().get("name").getAsString());
		String profile = profName != null ? profName : getActiveOrDefaultProfile();
		result.setDestination(profile, nextId(target, 1));
		return result;
	}

	/**
	 * @return the id that a partition arriving on the system takes: the one given, or, when a
	 *         partition has that id or a higher one, one past the highest
	 */
	private static int nextId(JsonObject system, int id) {
		for (JsonObject p : Model.get().partitions(system))
			id = Math.max(id, p.get("id").getAsInt() >= id ? p.get("id").getAsInt() + 1 : id);
		return id;
	}

	private String getActiveOrDefaultProfile() {
		JsonElement current = partition.get("currentProfile");
		return current != null ? current.getAsString() : partition.get("defaultProfile").getAsString();
	}

	/** @return the running VIOS partitions of the system that have the key (and it is not false) */
	private static List<JsonObject> vioses(JsonObject system, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : Model.get().partitions(system))
			if (p.get("type").getAsString().equals("Virtual I/O Server") && RUNNING.equals(p.get("state").getAsString())
					&& p.has(key) && !(p.get(key).isJsonPrimitive() && p.get(key).getAsJsonPrimitive().isBoolean()
							&& !p.get(key).getAsBoolean()))
				list.add(p);
		return list;
	}

	/** @return true when the partition of that internal name is a running mover service partition of the system */
	private static boolean moverService(JsonObject system, String intName) {
		for (JsonObject vios : vioses(system, "moverService"))
			if (Model.internalName(system, vios).equals(intName))
				return true;
		return false;
	}

	// managed-system properties

	/** Stores the values set on the partition's data bean. */
	public void setLPARDataBean(PILPARDataBean bean) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			for (java.util.Map.Entry<String, Number> change : bean.getChanges().entrySet()) {
				partition.addProperty(change.getKey(), change.getValue());
				model.log("setLPARDataBean " + cecClient.getUserDefinedName() + "/" + getUserDefinedName() + " "
						+ change.getKey() + " " + change.getValue());
			}
			bean.getChanges().clear();
		}
	}

	/**
	 * @return the server's offer of the system's running partitions that could release memory
	 *         (what they hold above their profile's minimum), for that much memory missing
	 */
	static ReleasePartitionBean releaseOffer(JsonObject system, long missing) {
		ReleasePartitionBean offer = new ReleasePartitionBean(system.get("name").getAsString(), missing);
		for (JsonObject p : Model.get().partitions(system)) {
			int releasable = p.has("memory") ? p.get("memory").getAsInt() - minMemory(p) : 0;
			if (releasable > 0) {
				PILPARDataBean bean = new PILPARDataBean(p);
				bean.setMemoryCanBeReleased(new org.snia.wbem.cim.UnsignedInt32(releasable));
				offer.add(bean);
			}
		}
		return offer;
	}

	// profile properties and virtual adapters

	/** @return the names of the partition's profiles, in the model's order */
	public String[] getProfileNames() throws PIHscClientException {
		List<String> names = new ArrayList<String>();
		for (JsonObject profile : Model.get().profiles(partition))
			names.add(profile.get("name").getAsString());
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Stores the values set on the profile's bean in the partition's profile. The server refuses
	 * a name another profile has, a minimum, desired and maximum out of order, memory beyond the
	 * system's installed memory, processors or processing units beyond its installed processors,
	 * virtual adapters that share a slot or lie beyond the profile's maximum of slots, and a
	 * client adapter whose slot on its server partition is in use by another adapter.
	 */
	public void setLPARProfileDataBean(PILPARProfileDataBean bean) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject profile = bean.getModelObject();
			JsonObject values = bean.getValues();
			String name = values.get("name").getAsString();
			checkProfile(profile, values);
			numberLogicalPorts(values);
			StringBuilder changes = new StringBuilder();
			for (String key : new java.util.TreeSet<String>(values.keySet()))
				if (!sorted(values.get(key)).equals(sorted(profile.get(key))))
					changes.append(' ').append(key).append(' ').append(key.equals("virtualAdapters") ? adapters(values)
							: key.equals("sriovPorts") ? logicalPorts(values) : values.get(key));
			for (String key : new ArrayList<String>(profile.keySet()))
				if (!values.has(key)) {
					changes.append(' ').append(key).append(" -");
					profile.remove(key);
				}
			for (String key : values.keySet())
				profile.add(key, values.get(key).deepCopy());
			model.log("setLPARProfileDataBean " + path() + " " + name + (changes.length() == 0 ? " unchanged" : changes.toString()));
		}
	}

	/**
	 * The server's checks of a profile's values (see setLPARProfileDataBean); profile is the
	 * model's profile they are for, null for a new one.
	 */
	void checkProfile(JsonObject profile, JsonObject values) throws PIHscClientException {
		String name = values.get("name").getAsString();
		JsonObject other = Model.get().profile(partition, name);
		if (other != null && other != profile)
			throw refuseProfile("PROFILE_NAME_IN_USE", name);
		JsonObject properties = cecClient.system.getAsJsonObject("properties");
		long memory = properties != null && properties.has("installedSysMem") ? properties.get("installedSysMem").getAsLong()
				: cecClient.system.get("memory").getAsLong();
		long units = properties != null && properties.has("installedProcUnits") ? properties.get("installedProcUnits").getAsLong() : 100;
		checkRange(values, name, "Memory", memory);
		if (values.has("procType") && values.get("procType").getAsInt() != 255) {
			checkRange(values, name, "ProcUnits", units);
			checkRange(values, name, "Procs", Long.MAX_VALUE);
		} else {
			checkRange(values, name, "Procs", units / 100);
		}
		List<Integer> slots = new ArrayList<Integer>();
		int max = values.has("maxVirtualSlots") ? values.get("maxVirtualSlots").getAsInt() : Integer.MAX_VALUE;
		if (values.has("virtualAdapters"))
			for (JsonElement adapter : values.getAsJsonArray("virtualAdapters")) {
				int slot = adapter.getAsJsonObject().get("slot").getAsInt();
				if (slots.contains(slot))
					throw refuseProfile("VIRTUAL_SLOT_IN_USE", name, slot);
				if (slot >= max)
					throw refuseProfile("VIRTUAL_SLOT_OUT_OF_RANGE", name, slot, max);
				slots.add(slot);
				checkRemoteSlot(name, adapter.getAsJsonObject());
			}
	}

	/**
	 * Refuses a client SCSI or FC adapter whose slot on the server partition (in its default
	 * profile) is an adapter that serves another partition or slot.
	 */
	private void checkRemoteSlot(String profile, JsonObject adapter) throws PIHscClientException {
		if (!adapter.has("client") || !adapter.get("client").getAsBoolean() || !adapter.has("remoteLparId")
				|| !adapter.has("remoteSlot"))
			return;
		int id = partition.get("id").getAsInt();
		for (JsonObject server : Model.get().partitions(cecClient.system))
			if (server.get("id").getAsInt() == adapter.get("remoteLparId").getAsInt()) {
				JsonObject serverProfile = Model.get().profile(server, server.get("defaultProfile").getAsString());
				if (serverProfile != null && serverProfile.has("virtualAdapters"))
					for (JsonElement element : serverProfile.getAsJsonArray("virtualAdapters")) {
						JsonObject served = element.getAsJsonObject();
						int servedLpar = served.has("remoteLparId") ? served.get("remoteLparId").getAsInt() : 0xffff;
						int servedSlot = served.has("remoteSlot") ? served.get("remoteSlot").getAsInt() : 0xffff;
						if (served.get("slot").getAsInt() == adapter.get("remoteSlot").getAsInt()
								&& (!served.get("kind").equals(adapter.get("kind"))
										|| (servedLpar != 0xffff && (servedLpar != id || servedSlot != adapter.get("slot").getAsInt()))))
							throw refuseProfile("VIRTUAL_SLOT_IN_USE", profile, server.get("name").getAsString(),
									adapter.get("remoteSlot").getAsInt());
					}
			}
	}

	/** Refuses a minimum, desired and maximum (min..., desired..., max...) out of order or beyond the limit. */
	private void checkRange(JsonObject values, String profile, String what, long limit) throws PIHscClientException {
		long min = values.has("min" + what) ? values.get("min" + what).getAsLong() : 0;
		long desired = values.has("desired" + what) ? values.get("desired" + what).getAsLong() : min;
		long max = values.has("max" + what) ? values.get("max" + what).getAsLong() : desired;
		if (min > desired || desired > max)
			throw refuseProfile("PROFILE_VALUES_NOT_IN_ORDER", profile, what, min, desired, max);
		if (max > limit)
			throw refuseProfile("PROFILE_VALUE_BEYOND_SYSTEM", profile, what, max, limit);
	}

	/** @return the value, a list's elements in order of their text (a list of adapters is a set) */
	private static Object sorted(JsonElement value) {
		if (value == null || !value.isJsonArray())
			return value;
		List<String> texts = new ArrayList<String>();
		for (JsonElement element : value.getAsJsonArray())
			texts.add(element.toString());
		java.util.Collections.sort(texts);
		return texts;
	}

	/**
	 * Gives the profile's new SR-IOV logical ports the next configuration ids of the profile, and
	 * each port the options its change mask sets.
	 */
	private static void numberLogicalPorts(JsonObject values) {
		if (!values.has("sriovPorts"))
			return;
		int id = 0;
		for (JsonElement port : values.getAsJsonArray("sriovPorts"))
			id = Math.max(id, port.getAsJsonObject().has("id") ? port.getAsJsonObject().get("id").getAsInt() : 0);
		for (JsonElement element : values.getAsJsonArray("sriovPorts")) {
			JsonObject port = element.getAsJsonObject();
			if (!port.has("id"))
				port.addProperty("id", ++id);
			if (port.has("optionsChangeMask"))
				port.add("options", port.remove("optionsChangeMask"));
		}
	}

	/** @return the SR-IOV logical ports of the profile's values, e.g. "[1 adapter 1 port 0 capacity 20.0%]" */
	private static String logicalPorts(JsonObject values) {
		StringBuilder text = new StringBuilder();
		for (JsonElement element : values.getAsJsonArray("sriovPorts")) {
			JsonObject port = element.getAsJsonObject();
			text.append(text.length() == 0 ? "" : ", ").append(port.get("id").getAsInt()).append(" adapter ")
					.append(port.get("adapterId").getAsInt()).append(" port ").append(port.get("physicalPort").getAsInt())
					.append(port.has("capacity") ? " capacity " + port.get("capacity").getAsDouble() + "%" : "");
		}
		return "[" + text + "]";
	}

	/** @return the adapters of the profile's values, by kind and slot, e.g. "scsi 2, eth 3" */
	private static String adapters(JsonObject values) {
		StringBuilder text = new StringBuilder();
		for (JsonElement adapter : values.getAsJsonArray("virtualAdapters"))
			text.append(text.length() == 0 ? "" : ", ").append(adapter.getAsJsonObject().get("kind").getAsString()).append(' ')
					.append(adapter.getAsJsonObject().get("slot").getAsInt());
		return "[" + text + "]";
	}

	private PIHscClientException refuseProfile(String msgId, Object... args) {
		Object[] all = new Object[args.length + 1];
		all[0] = getUserDefinedName();
		System.arraycopy(args, 0, all, 1, args.length);
		return new PIHscClientException("ProfileBundle", msgId, all);
	}

	/**
	 * Logs the WWPNs of the virtual fibre channel client adapters of the partition's profile in to
	 * the SAN (operation 1) or out (0); the profile is the partition's current or default one when
	 * none is named. The partition's "loggedInWwpns" hold those logged in.
	 * 
	 * @return the WWPNs of the profile with their status afterwards
	 */
	public com.ibm.hsc.client.NPortLoginDataBean nPortLogin(String lparName, String profName, UnsignedInt8 operation,
			UnsignedInt16 detail, UnsignedInt16 wait) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			String name = profName != null ? profName : getActiveOrDefaultProfile();
			JsonObject profile = model.profile(partition, name);
			if (profile == null)
				throw new PIHscClientException("LPARBundle", "PROFILE_NOT_FOUND", new Object[] { getUserDefinedName(), name });
			boolean login = operation.intValue() == 1;
			List<String> wwpns = new ArrayList<String>();
			if (profile.has("virtualAdapters"))
				for (JsonElement element : profile.getAsJsonArray("virtualAdapters")) {
					JsonObject adapter = element.getAsJsonObject();
					if (adapter.get("kind").getAsString().equals("fc") && adapter.has("wwpns"))
						wwpns.add(adapter.get("wwpns").getAsString());
				}
			if (wwpns.isEmpty())
				throw refuseProfile("NO_WWPNS_TO_LOG_IN", name);
			// the WWPNs logged in to the SAN, of any of the partition's profiles
			if (!partition.has("loggedInWwpns"))
				partition.add("loggedInWwpns", new JsonArray());
			JsonArray loggedIn = partition.getAsJsonArray("loggedInWwpns");
			for (String pair : wwpns)
				for (String wwpn : pair.split(",")) {
					loggedIn.remove(new JsonPrimitive(wwpn));
					if (login)
						loggedIn.add(wwpn);
				}
			model.log("chnportlogin " + path() + " " + name + (login ? " login " : " logout ") + String.join(",", wwpns));
		}
		return cecClient.lsNPortLogin(new String[] { getUserDefinedName() }, new String[] { profName }, false, detail, wait);
	}

	// manage profiles and create partitions
	/**
	 * Creates the profile of the partition with the bean's values. The server refuses what it
	 * refuses in setLPARProfileDataBean, a name another profile has first.
	 */
	public void createProfile(PILPARProfileDataBean bean) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject values = bean.getValues().deepCopy();
			checkProfile(null, values);
			partition.getAsJsonArray("profiles").add(values);
			model.log("createProfile " + path() + " " + summary(values));
		}
	}

	/**
	 * @return a profile's name, memory, processors, interactive capacity (held in hundredths of a
	 *         percent), adapters and host Ethernet, host channel and switch adapters, as the server
	 *         log shows them
	 */
	static String summary(JsonObject values) {
		String procs = values.has("procType") && values.get("procType").getAsInt() != 255
				? "procUnits " + values.get("minProcUnits") + "/" + values.get("desiredProcUnits") + "/" + values.get("maxProcUnits")
				: "procs " + values.get("minProcs") + "/" + values.get("desiredProcs") + "/" + values.get("maxProcs");
		StringBuilder devices = new StringBuilder();
		for (String key : new String[] { "lheaPorts", "hcaAdapters", "sniDevices" })
			if (values.has(key) && values.getAsJsonArray(key).size() > 0)
				devices.append(", ").append(key).append(' ').append(values.get(key));
		return values.get("name").getAsString() + ": memory " + values.get("minMemory") + "/" + values.get("desiredMemory") + "/"
				+ values.get("maxMemory") + " MB, " + procs
				+ (values.has("desiredInteractive") ? ", interactive " + values.get("minInteractive").getAsInt() / 100.0 + "/"
						+ values.get("desiredInteractive").getAsInt() / 100.0 + "/" + values.get("maxInteractive").getAsInt() / 100.0 + "%" : "")
				+ (values.has("virtualAdapters") ? ", adapters " + adapters(values) : "") + devices;
	}

	/** Copies the profile under a new name; the server refuses a name another profile has. */
	public void copyProfile(String from, String to) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject source = model.profile(partition, from);
			if (source == null)
				throw new PIHscClientException("LPARBundle", "PROFILE_NOT_FOUND", new Object[] { getUserDefinedName(), from });
			if (to == null || to.trim().isEmpty())
				throw refuseProfile("PROFILE_NAME_MISSING", from);
			if (model.profile(partition, to) != null)
				throw refuseProfile("PROFILE_NAME_IN_USE", to);
			JsonObject copy = source.deepCopy();
			copy.addProperty("name", to);
			partition.getAsJsonArray("profiles").add(copy);
			model.log("copyProfile " + path() + " " + from + " to " + to);
		}
	}

	/** Deletes the profile; the server refuses the partition's default profile. */
	public void deleteProfile(String name) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject profile = model.profile(partition, name);
			if (profile == null)
				throw new PIHscClientException("LPARBundle", "PROFILE_NOT_FOUND", new Object[] { getUserDefinedName(), name });
			if (name.equals(partition.get("defaultProfile").getAsString()))
				throw refuseProfile("DEFAULT_PROFILE_NOT_DELETED", name);
			partition.getAsJsonArray("profiles").remove(profile);
			model.log("deleteProfile " + path() + " " + name);
		}
	}

	/**
	 * Saves the running partition's current configuration as the profile of that name, a new one
	 * or one it replaces: the profile it runs with, with the memory and processors (or processing
	 * units of shared processors) it has now. The
	 * server refuses a partition that does not run.
	 */
	public void saveCurrentConfiguration(String name) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			if (!RUNNING.equals(state()))
				throw refuse("LPAR_NOT_RUNNING");
			if (name == null || name.trim().isEmpty())
				throw refuseProfile("PROFILE_NAME_MISSING", getActiveOrDefaultProfile());
			JsonObject current = model.profile(partition, getActiveOrDefaultProfile()).deepCopy();
			current.addProperty("name", name);
			int memory = partition.get("memory").getAsInt();
			current.addProperty("desiredMemory", memory);
			current.addProperty("minMemory", Math.min(memory, current.get("minMemory").getAsInt()));
			current.addProperty("maxMemory", Math.max(memory, current.get("maxMemory").getAsInt()));
			if (partition.has("procs")) {
				int procs = partition.get("procs").getAsInt();
				current.addProperty("desiredProcs", procs);
				current.addProperty("minProcs", Math.min(procs, current.has("minProcs") ? current.get("minProcs").getAsInt() : procs));
				current.addProperty("maxProcs", Math.max(procs, current.has("maxProcs") ? current.get("maxProcs").getAsInt() : procs));
			}
			if (partition.has("procUnits") && "shared".equals(partition.get("procMode").getAsString())) {
				int units = (int) Math.round(partition.get("procUnits").getAsDouble() * 100);
				current.addProperty("procType", 0);
				current.addProperty("desiredProcUnits", units);
				current.addProperty("minProcUnits", Math.min(units, current.has("minProcUnits") ? current.get("minProcUnits").getAsInt() : units));
				current.addProperty("maxProcUnits", Math.max(units, current.has("maxProcUnits") ? current.get("maxProcUnits").getAsInt() : units));
			}
			JsonObject existing = model.profile(partition, name);
			JsonArray profiles = partition.getAsJsonArray("profiles");
			if (existing != null)
				profiles.set(profiles.asList().indexOf(existing), current);
			else
				profiles.add(current);
			model.log("saveCurrentConfiguration " + path() + (existing != null ? " replaces " : " as ") + summary(current));
		}
	}
}
