/*
 * Stand-in for the managed-system server's client of one partition (not part of this program),
 * over the model. The server refuses what a real one refuses: activating a partition that runs or
 * a system that is not operating, shutting down or restarting a partition that does not run.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.client.SRCEntry;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.PropertyBean;

import java.util.Vector;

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

	public PILPARDataBean getLPARDataBean() {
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
				beans.add(new PILPARProfileDataBean(profile));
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
				ReleasePartitionBean offer = new ReleasePartitionBean(cecClient.getUserDefinedName(), min - free);
				for (JsonObject p : model.partitions(cecClient.system)) {
					int releasable = p.has("memory") ? p.get("memory").getAsInt() - minMemory(p) : 0;
					if (releasable > 0) {
						PILPARDataBean bean = new PILPARDataBean(p);
						bean.setMemoryCanBeReleased(new org.snia.wbem.cim.UnsignedInt32(releasable));
						offer.add(bean);
					}
				}
				model.log("powerOn " + path() + " profile " + name + ": " + (min - free) + " MB of memory missing");
				return offer;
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
		stop("powerOff", NOT_ACTIVATED);
		return null;
	}

	/** Shuts the partition down at once. */
	public PropertyBean emergencyPowerOff() throws PIHscClientException {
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
}
