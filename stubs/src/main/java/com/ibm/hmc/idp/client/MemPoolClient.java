/*
 * Stand-in for the managed-system server's client of a system's shared memory and reserved
 * storage pool (not part of this program), over the model: a system has at most one pool, with
 * its paging VIOS partitions and their paging devices.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.List;

import server.Model;

public class MemPoolClient {

	final JsonObject system;

	MemPoolClient(JsonObject system) {
		this.system = system;
	}

	/** @return the system's pool, or no pool */
	public MemPoolDataBean getMemPoolInfo() throws PIHscClientException {
		return new MemPoolDataBean(system, system.getAsJsonObject("memoryPool"));
	}

	/** @return the paging devices of the pools of those ids; the keys name the properties read */
	public MemDeviceDataBean getPagingDeviceInfo(String[] poolIds, boolean internal, String[] keys)
			throws PIHscClientException {
		JsonObject pool = system.getAsJsonObject("memoryPool");
		List<JsonObject> devices = new ArrayList<JsonObject>();
		if (pool != null)
			for (String id : poolIds)
				if (id.equals(pool.get("id").getAsString()))
					for (JsonElement device : pool.getAsJsonArray("devices"))
						devices.add(device.getAsJsonObject());
		return new MemDeviceDataBean(system, devices);
	}

	// reserved storage device pool
	/**
	 * Creates the system's pool with its paging VIOS partitions and no devices. When the system
	 * lacks the memory that the pool needs, no pool is made and the answer lists the running
	 * partitions that could give memory back; otherwise it is null.
	 */
	public ReleasePartitionBean createMemPool(MemPoolDataBean bean) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			if (system.has("memoryPool"))
				throw refuse("POOL_EXISTS");
			JsonObject pool = bean.getModelObject().deepCopy();
			long missing = pool.get("size").getAsLong() - model.freeMemory(system);
			if (missing > 0) {
				model.log("createMemPool " + name() + ": " + missing + " MB of memory missing");
				return PIHSCLPARClient.releaseOffer(system, missing);
			}
			pool.add("devices", new JsonArray());
			pool.addProperty("taken", pool.get("size").getAsLong());
			system.add("memoryPool", pool);
			model.log("createMemPool " + name() + " pool " + pool.get("id").getAsString() + " size "
					+ pool.get("size").getAsLong() + " MB, paging " + psps(pool));
			return null;
		}
	}

	/** Deletes the system's pool. */
	public void deleteRSPool(String poolId, boolean internal) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			pool(poolId);
			system.remove("memoryPool");
			model.log("deleteRSPool " + name() + " pool " + poolId);
		}
	}

	/**
	 * Gives the pool the devices, each of a paging VIOS partition of the pool. A device that both
	 * paging VIOS partitions reach (the same LUN) is used through both. The server refuses all of
	 * them when one is unknown or already assigned: to the pool, to a volume group or to a virtual
	 * SCSI adapter.
	 */
	public void addPagingDevices(String poolId, boolean internal, MemDeviceDataBean devices) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject pool = pool(poolId);
			List<JsonObject> added = new ArrayList<JsonObject>();
			for (int i = 0; i < devices.size(); i++) {
				String psp = devices.getPspName(i);
				String name = devices.getDeviceName(i);
				if (!psp.equals(text(pool, "psp1")) && !psp.equals(text(pool, "psp2")))
					throw refuse("PSP_NOT_IN_POOL", psp);
				JsonObject disk = disk(psp, name);
				if (disk == null)
					throw refuse("DEVICE_NOT_FOUND", name, psp);
				if ((disk.has("pool") && !isLogical(psp, disk)) || disk.has("vhost") || pagingDevice(pool, psp, name) != null)
					throw refuse("DEVICE_ALREADY_ASSIGNED", name, psp);
				JsonObject device = new JsonObject();
				device.addProperty("name", name);
				device.addProperty("psp", psp);
				device.addProperty("size", disk.get("size").getAsLong());
				if (disk.has("physloc"))
					device.addProperty("location", disk.get("physloc").getAsString());
				device.addProperty("state", 1);
				device.addProperty("blockState", 1);
				if (devices.getDeviceSelectionType(i) != null)
					device.addProperty("selection", devices.getDeviceSelectionType(i).intValue());
				String other = psp.equals(text(pool, "psp1")) ? text(pool, "psp2") : text(pool, "psp1");
				JsonObject twin = other == null ? null : twin(disk, other);
				if (twin != null) {
					device.addProperty("redundantName", twin.get("name").getAsString());
					device.addProperty("redundantPsp", other);
					if (twin.has("physloc"))
						device.addProperty("redundantLocation", twin.get("physloc").getAsString());
					device.addProperty("redundantState", 1);
					device.addProperty("redundantBlockState", 1);
				}
				added.add(device);
			}
			for (JsonObject device : added) {
				pool.getAsJsonArray("devices").add(device);
				model.log("addPagingDevice " + name() + " pool " + poolId + " " + device.get("psp").getAsString() + "/"
						+ device.get("name").getAsString() + " " + device.get("size").getAsLong() + " MB");
			}
		}
	}

	/** Takes the devices out of the pool. */
	public void removePagingDevices(String poolId, boolean internal, MemDeviceDataBean devices) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject pool = pool(poolId);
			for (int i = 0; i < devices.size(); i++) {
				JsonObject device = pagingDevice(pool, devices.getPspName(i), devices.getDeviceName(i));
				if (device == null)
					throw refuse("DEVICE_NOT_FOUND", devices.getDeviceName(i), devices.getPspName(i));
				pool.getAsJsonArray("devices").remove(device);
				model.log("removePagingDevice " + name() + " pool " + poolId + " " + devices.getPspName(i) + "/"
						+ devices.getDeviceName(i));
			}
		}
	}

	/** Takes the paging VIOS partition out of the pool, with the devices only it reaches. */
	public void removePsp(String psp, boolean internal, String poolId, boolean poolInternal) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject pool = pool(poolId);
			dropPsp(pool, psp);
			model.log("removePsp " + name() + " pool " + poolId + " " + psp);
		}
	}

	/** Makes the VIOS a paging VIOS partition of the pool, with its devices. */
	public void addPsp(String psp, boolean internal, String poolId, boolean poolInternal, MemDeviceDataBean devices)
			throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject pool = pool(poolId);
			if (pool.has("psp1") && pool.has("psp2"))
				throw refuse("PSP_LIMIT", psp);
			pool.addProperty(pool.has("psp1") ? "psp2" : "psp1", psp);
			model.log("addPsp " + name() + " pool " + poolId + " " + psp);
			addPagingDevices(poolId, internal, devices);
		}
	}

	/** Puts the VIOS in the place of a paging VIOS partition of the pool, with its devices. */
	public void modifyPsp(String oldPsp, boolean oldInternal, String newPsp, boolean newInternal, String poolId,
			boolean poolInternal, MemDeviceDataBean devices) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject pool = pool(poolId);
			String place = oldPsp.equals(text(pool, "psp1")) ? "psp1" : "psp2";
			dropPsp(pool, oldPsp);
			pool.addProperty(place, newPsp);
			model.log("modifyPsp " + name() + " pool " + poolId + " " + oldPsp + " -> " + newPsp);
			addPagingDevices(poolId, newInternal, devices);
		}
	}

	/**
	 * @return the devices of the first VIOS that a pool could take: its physical volumes in no
	 *         volume group and its logical volumes, neither assigned to a virtual SCSI adapter nor
	 *         to the pool. The filters: minimum and maximum size in MB, redundancy (not read) and
	 *         storage type ("phys" or "logical"); null where not applied.
	 */
	public MemDeviceDataBean getBlockDeviceInfo(String[] psps, boolean internal, String[] keys, String[] filters)
			throws PIHscClientException {
		return new MemDeviceDataBean(system, freeDevices(psps[0], null, filters));
	}

	/** @return the devices of the first VIOS that a pool could take and the second does not reach */
	public MemDeviceDataBean getNonCommonBlockDeviceInfo(String[] psps, boolean internal, String[] keys, String[] filters)
			throws PIHscClientException {
		List<JsonObject> devices = new ArrayList<JsonObject>();
		for (JsonObject device : freeDevices(psps[0], null, filters))
			if (twin(disk(psps[0], device.get("name").getAsString()), psps[1]) == null)
				devices.add(device);
		return new MemDeviceDataBean(system, devices);
	}

	/** @return the devices that a pool could take and that both VIOS reach (the same LUN) */
	public MemDeviceDataBean getCommonBlockDeviceInfo(String[] psps, boolean internal, String[] keys, String[] filters)
			throws PIHscClientException {
		return new MemDeviceDataBean(system, freeDevices(psps[0], psps[1], filters));
	}

	private List<JsonObject> freeDevices(String psp, String other, String[] filters) throws PIHscClientException {
		JsonObject vios = Model.get().partition(system, psp);
		if (vios == null)
			throw refuse("LPAR_NOT_FOUND", psp);
		JsonObject pool = system.getAsJsonObject("memoryPool");
		List<JsonObject> devices = new ArrayList<JsonObject>();
		JsonObject storage = vios.getAsJsonObject("vios");
		if (storage == null)
			return devices;
		List<JsonObject> disks = new ArrayList<JsonObject>();
		if (filters[3] == null || filters[3].equals("phys"))
			for (JsonObject pv : objects(storage.getAsJsonArray("pvs")))
				if (!pv.has("pool"))
					disks.add(pv);
		if (filters[3] == null || filters[3].equals("logical"))
			disks.addAll(objects(storage.getAsJsonArray("vdisks")));
		for (JsonObject disk : disks) {
			String name = disk.get("name").getAsString();
			long size = disk.get("size").getAsLong();
			if (disk.has("vhost") || (pool != null && pagingDevice(pool, psp, name) != null)
					|| (filters[0] != null && size < Long.parseLong(filters[0]))
					|| (filters[1] != null && size > Long.parseLong(filters[1])))
				continue;
			JsonObject twin = other == null ? null : twin(disk, other);
			if (other != null && (twin == null || twin.has("pool") || twin.has("vhost")))
				continue;
			JsonObject device = new JsonObject();
			device.addProperty("name", name);
			device.addProperty("psp", psp);
			device.addProperty("size", size);
			if (disk.has("physloc"))
				device.addProperty("location", disk.get("physloc").getAsString());
			if (twin != null) {
				device.addProperty("redundantName", twin.get("name").getAsString());
				device.addProperty("redundantPsp", other);
			}
			devices.add(device);
		}
		return devices;
	}

	/** @return the VIOS's physical or logical volume of that name, or null */
	private JsonObject disk(String psp, String name) {
		JsonObject vios = Model.get().partition(system, psp);
		JsonObject storage = vios == null ? null : vios.getAsJsonObject("vios");
		if (storage == null)
			return null;
		for (String kind : new String[] { "pvs", "vdisks" })
			for (JsonObject disk : objects(storage.getAsJsonArray(kind)))
				if (disk.get("name").getAsString().equals(name))
					return disk;
		return null;
	}

	/** @return true for a logical volume of the VIOS, false for a physical one */
	private boolean isLogical(String psp, JsonObject disk) {
		JsonArray lvs = Model.get().partition(system, psp).getAsJsonObject("vios").getAsJsonArray("vdisks");
		return lvs != null && lvs.contains(disk);
	}

	/** @return the other VIOS's physical volume of the same LUN, or null */
	private JsonObject twin(JsonObject disk, String psp) {
		JsonObject vios = Model.get().partition(system, psp);
		JsonObject storage = vios == null ? null : vios.getAsJsonObject("vios");
		if (disk == null || !disk.has("lun") || storage == null)
			return null;
		for (JsonObject other : objects(storage.getAsJsonArray("pvs")))
			if (disk.get("lun").equals(other.get("lun")))
				return other;
		return null;
	}

	/** @return the pool's device that the VIOS reaches by that name, or null */
	static JsonObject pagingDevice(JsonObject pool, String psp, String name) {
		for (JsonObject device : objects(pool.getAsJsonArray("devices")))
			if ((psp.equals(text(device, "psp")) && name.equals(text(device, "name")))
					|| (psp.equals(text(device, "redundantPsp")) && name.equals(text(device, "redundantName"))))
				return device;
		return null;
	}

	/** Takes the VIOS out of the pool: its devices that the other one reaches stay, through that one. */
	private void dropPsp(JsonObject pool, String psp) throws PIHscClientException {
		if (psp.equals(text(pool, "psp1")))
			pool.remove("psp1");
		else if (psp.equals(text(pool, "psp2")))
			pool.remove("psp2");
		else
			throw refuse("PSP_NOT_IN_POOL", psp);
		if (!pool.has("psp1") && pool.has("psp2"))
			pool.add("psp1", pool.remove("psp2"));
		JsonArray kept = new JsonArray();
		for (JsonObject device : objects(pool.getAsJsonArray("devices"))) {
			if (psp.equals(text(device, "psp"))) {
				if (!device.has("redundantName"))
					continue;
				for (String key : new String[] { "Name", "Psp", "Location", "State", "BlockState" }) {
					String first = key.substring(0, 1).toLowerCase() + key.substring(1);
					device.remove(first);
					if (device.has("redundant" + key))
						device.add(first, device.remove("redundant" + key));
				}
			} else if (psp.equals(text(device, "redundantPsp")))
				for (String key : new String[] { "Name", "Psp", "Location", "State", "BlockState" })
					device.remove("redundant" + key);
			kept.add(device);
		}
		pool.add("devices", kept);
	}

	/** @return the system's pool of that id; the server refuses when there is none */
	private JsonObject pool(String poolId) throws PIHscClientException {
		JsonObject pool = system.getAsJsonObject("memoryPool");
		if (pool == null || !pool.get("id").getAsString().equals(poolId))
			throw refuse("POOL_NOT_FOUND", poolId);
		return pool;
	}

	private String psps(JsonObject pool) {
		return pool.has("psp2") ? text(pool, "psp1") + ", " + text(pool, "psp2") : text(pool, "psp1");
	}

	private String name() {
		return system.get("name").getAsString();
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : null;
	}

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null)
			for (JsonElement e : array)
				list.add(e.getAsJsonObject());
		return list;
	}

	private PIHscClientException refuse(String msgId, Object... args) {
		Object[] all = new Object[args.length + 1];
		all[0] = name();
		System.arraycopy(args, 0, all, 1, args.length);
		return new PIHscClientException("CECBundle", msgId, all);
	}

	// shared memory pool
	/**
	 * Changes the size or the maximum size of the system's pool (the pending sizes of the bean, in
	 * MB). The pool takes the memory it grows by from the system's free memory: when that lacks,
	 * the pool stays as it is and the answer lists the running partitions that could give memory
	 * back; otherwise it is null. A size past the maximum size is refused.
	 */
	public ReleasePartitionBean modifyMemPoolSize(MemPoolDataBean bean) throws PIHscClientException {
		Model model = Model.get();
		synchronized (model) {
			JsonObject change = bean.getModelObject();
			JsonObject pool = pool(change.get("id").getAsString());
			long size = change.has("pendSize") ? change.get("pendSize").getAsLong() : pool.get("size").getAsLong();
			long max = change.has("pendMaxSize") ? change.get("pendMaxSize").getAsLong() : pool.get("maxSize").getAsLong();
			if (size > max)
				throw refuse("POOL_SIZE_EXCEEDS_MAX", size, max);
			long missing = size - pool.get("size").getAsLong() - model.freeMemory(system);
			if (missing > 0) {
				model.log("modifyMemPoolSize " + name() + " pool " + pool.get("id").getAsString() + " to " + size + " MB: "
						+ missing + " MB of memory missing");
				return PIHSCLPARClient.releaseOffer(system, missing);
			}
			long taken = pool.has("taken") ? pool.get("taken").getAsLong() : 0;
			pool.addProperty("taken", taken + size - pool.get("size").getAsLong());
			pool.addProperty("size", size);
			pool.addProperty("maxSize", max);
			model.log("modifyMemPoolSize " + name() + " pool " + pool.get("id").getAsString() + " size " + size
					+ " MB, maximum " + max + " MB");
			return null;
		}
	}
}
