/*
 * Stand-in for the server's client of the VIOS storage calls (not part of this program). It works
 * on the model: a VIOS partition's "vios" object holds its physical volumes, storage pools, virtual
 * disks, virtual SCSI server adapters (vhosts), optical devices, virtual optical devices (vopts),
 * the media repository, fibre channel ports and virtual fibre channel adapters; a system's
 * "clusters" hold the shared storage pools with their disks (logical units). VIOSes are named by
 * their partition id.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSDEV;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSLV;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSMAP;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSPV;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSREP;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSSP;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_NPIV;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_NPIV_MAP;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.SP_TYPES;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.STORAGE_ATRRIBS;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.VIOS_ATTRIBS;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVIOSConstants;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.util.LocalizableText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Model;

public class PIHSCVSSClient {

	private static final String BUNDLE = "HSCCIMException";
	private static final String VIOS_TYPE = "Virtual I/O Server";
	private static final String NONE = "None";

	private final JsonObject system;

	PIHSCVSSClient(JsonObject system) {
		this.system = system;
	}

	// ---------------------------------------------------------------- VIOS servers and clusters

	/** @return true when the VIOS runs and its RMC connection is up */
	public boolean hasRMCConnection(String viosId) throws PIHscClientException {
		JsonObject p = partition(viosId);
		return p != null && rmc(p);
	}

	/** @return the VIOSes with an active RMC connection, by partition id */
	public VIOS2DHashMap getActiveViosServers() throws PIHscClientException {
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject p : Model.get().partitions(system))
			if (VIOS_TYPE.equals(p.get("type").getAsString()) && rmc(p))
				out.insert(id(p), viosRow(p));
		return out;
	}

	/** @return every VIOS of the system, by partition id */
	public VIOS2DHashMap getViosServers() throws PIHscClientException {
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject p : Model.get().partitions(system))
			if (VIOS_TYPE.equals(p.get("type").getAsString()))
				out.insert(id(p), viosRow(p));
		return out;
	}

	/** @return the clusters with a member VIOS whose RMC is up: their VIOSes by partition id */
	public HashMap<String, VIOS2DHashMap> getActiveClusters() throws PIHscClientException {
		HashMap<String, VIOS2DHashMap> out = new HashMap<String, VIOS2DHashMap>();
		for (JsonObject c : list(system, "clusters")) {
			VIOS2DHashMap members = new VIOS2DHashMap();
			boolean active = false;
			for (JsonElement name : c.getAsJsonArray("vioses")) {
				JsonObject p = Model.get().partition(system, name.getAsString());
				members.insert(id(p), viosRow(p));
				active |= rmc(p);
			}
			if (active)
				out.put(c.get("name").getAsString(), members);
		}
		return out;
	}

	// ---------------------------------------------------------------- queries

	/** @return the VIOS's own virtual disks and the disks of the clusters it is in, by name */
	public VIOS2DHashMap getVirtualDisks(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject vd : list(store(p), "vdisks")) {
			HashMap row = new HashMap();
			row.put(FIELD_LSSP.BDNAME.toString(), name(vd));
			row.put(FIELD_LSSP.POOL.toString(), vd.get("pool").getAsString());
			row.put(FIELD_LSSP.SIZE.toString(), vd.get("size").getAsString());
			row.put(STORAGE_ATRRIBS.STORAGETYPE.toString(), STORAGE_ATRRIBS.STORAGE_TYPES.LEGACY.toString());
			row.put(FIELD_LSSP.VTD.toString(), text(vd, "vtd"));
			mapping(row, p, text(vd, "vhost"));
			out.insert(name(vd), row);
		}
		for (JsonObject c : clustersOf(p))
			for (JsonObject lu : list(c, "lus")) {
				HashMap row = new HashMap();
				row.put(FIELD_LSSP.BDNAME.toString(), name(lu));
				row.put(FIELD_LSSP.POOL.toString(), c.get("pool").getAsString());
				row.put(FIELD_LSSP.SIZE.toString(), lu.get("size").getAsString());
				row.put(FIELD_LSSP.CLUSTER.toString(), name(c));
				row.put(STORAGE_ATRRIBS.STORAGETYPE.toString(), STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString());
				row.put("diskprov", lu.get("prov").getAsString());
				VIOS2DHashMap vtds = new VIOS2DHashMap();
				JsonObject maps = lu.has("maps") ? lu.getAsJsonObject("maps") : new JsonObject();
				for (String vios : maps.keySet())
					vtds.put(id(Model.get().partition(system, vios)), FIELD_LSSP.VTD.toString(),
							text(maps.getAsJsonObject(vios), "vtd"));
				row.put(FIELD_LSSP.VIOSSVSAVTDMAP.toString(), vtds);
				JsonObject here = maps.has(name(p)) ? maps.getAsJsonObject(name(p)) : null;
				row.put(FIELD_LSSP.VTD.toString(), here == null ? null : text(here, "vtd"));
				mapping(row, p, here == null ? null : text(here, "vhost"));
				out.insert(name(lu), row);
			}
		return out;
	}

	/** @return the disk's physical partition size and the physical volumes under it */
	public VIOS2DHashMap getVirtualDiskDetails(String viosId, String vdName) throws PIHscClientException {
		JsonObject p = vios(viosId);
		JsonObject vd = find(list(store(p), "vdisks"), vdName, "VIOS_VD_NOT_FOUND");
		JsonObject pool = lvPool(p, find(list(store(p), "pools"), vd.get("pool").getAsString(), "VIOS_SP_NOT_FOUND"));
		VIOS2DHashMap out = new VIOS2DHashMap();
		out.put(vdName, FIELD_LSLV.PPSIZE.toString(), text(pool, "ppSize"));
		out.put(vdName, FIELD_LSLV.PHYSICALBACKS.toString(), getStoragePoolPhysicalBacks(viosId, name(pool)));
		return out;
	}

	/** @return the VIOS's volume group and file backed pools, by name */
	public VIOS2DHashMap getLegacyStoragePools(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject pool : list(store(p), "pools"))
			out.insert(name(pool), poolRow(p, pool));
		return out;
	}

	/** @return the VIOS's own pools and the shared pools of its clusters, by name */
	public VIOS2DHashMap getStoragePools(String viosId) throws PIHscClientException {
		VIOS2DHashMap out = getLegacyStoragePools(viosId);
		for (JsonObject c : clustersOf(vios(viosId)))
			out.insert(c.get("pool").getAsString(), clusterPoolRow(c));
		return out;
	}

	/** @return the shared pool of the cluster, when the VIOS is in it */
	public VIOS2DHashMap getClusterStoragePools(String viosId, String clusterName) throws PIHscClientException {
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject c : clustersOf(vios(viosId)))
			if (name(c).equals(clusterName))
				out.insert(c.get("pool").getAsString(), clusterPoolRow(c));
		return out;
	}

	public HashMap getStoragePoolDetails(String viosId, String poolName) throws PIHscClientException {
		JsonObject p = vios(viosId);
		return poolRow(p, find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND"));
	}

	/** @return the physical volumes that hold the pool (a file backed pool's are its parent's) */
	public VIOS2DHashMap getStoragePoolPhysicalBacks(String viosId, String poolName) throws PIHscClientException {
		JsonObject p = vios(viosId);
		JsonObject pool = lvPool(p, find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND"));
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject pv : list(store(p), "pvs"))
			if (name(pool).equals(text(pv, "pool")))
				out.insert(name(pv), pvRow(p, pv));
		return out;
	}

	/** @return the devices in the pool: virtual disks and file backed pools */
	public VIOS2DHashMap getStoragePoolBackingDevices(String viosId, String poolName) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject vd : list(store(p), "vdisks"))
			if (poolName.equals(vd.get("pool").getAsString()))
				out.put(name(vd), FIELD_LSSP.SIZE.toString(), vd.get("size").getAsString());
		for (JsonObject child : list(store(p), "pools"))
			if (poolName.equals(text(child, "parent")))
				out.put(name(child), FIELD_LSSP.SIZE.toString(), String.valueOf(size(p, child)));
		return out;
	}

	/** @return every physical volume with its pool and its client partition, by name */
	public VIOS2DHashMap getPhysicalVolumeMappings(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject pv : list(store(p), "pvs"))
			out.insert(name(pv), pvRow(p, pv));
		return out;
	}

	/** @return the physical volumes in no pool, assigned to no partition and paging none */
	public VIOS2DHashMap getFreePhysicalVolumes(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject pv : list(store(p), "pvs"))
			if (!pv.has("pool") && !pv.has("vhost") && !paging(p, pv))
				out.insert(name(pv), pvRow(p, pv));
		return out;
	}

	/** @return the virtual disks of the pool the physical volume is in */
	public VIOS2DHashMap getPhysicalVolumeLVs(String viosId, String pvName) throws PIHscClientException {
		JsonObject p = vios(viosId);
		String pool = text(find(list(store(p), "pvs"), pvName, "VIOS_PV_NOT_FOUND"), "pool");
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject vd : list(store(p), "vdisks"))
			if (vd.get("pool").getAsString().equals(pool)) {
				out.put(name(vd), FIELD_LSSP.NAME.toString(), name(vd));
				out.put(name(vd), FIELD_LSSP.SIZE.toString(), vd.get("size").getAsString());
			}
		return out;
	}

	/** @return the VIOS's virtual SCSI server adapters, by client partition id */
	public VIOS2DHashMap getVSCSIMappings(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject vhost : list(store(p), "vhosts")) {
			HashMap row = new HashMap();
			mapping(row, p, name(vhost));
			row.put(FIELD_LSMAP.CLIENT_NAME.toString(), vhost.get("client").getAsString());
			row.put(FIELD_LSMAP.SVSA.toString(), name(vhost));
			out.insert((String) row.get(FIELD_LSMAP.CLIENT_ID.toString()), row);
		}
		return out;
	}

	/** @return the virtual SCSI server adapters of each VIOS of the cluster, by VIOS id */
	public HashMap<String, VIOS2DHashMap> getClusterVSCSIMappings(String clusterName) throws PIHscClientException {
		HashMap<String, VIOS2DHashMap> out = new HashMap<String, VIOS2DHashMap>();
		for (JsonElement vios : cluster(clusterName).getAsJsonArray("vioses")) {
			String id = id(Model.get().partition(system, vios.getAsString()));
			out.put(id, getVSCSIMappings(id));
		}
		return out;
	}

	public VIOS2DHashMap getPhysicalOpticalDevices(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject cd : list(store(p), "opticals")) {
			out.put(name(cd), FIELD_LSDEV.NAME.toString(), name(cd));
			out.put(name(cd), FIELD_LSDEV.DESCRIPTION.toString(), text(cd, "description"));
			out.put(name(cd), FIELD_LSDEV.PHYSLOC.toString(), text(cd, "physloc"));
		}
		return out;
	}

	/** @return the optical devices with the partition each is assigned to */
	public VIOS2DHashMap getPhysicalOpticalDeviceMappings(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = getPhysicalOpticalDevices(viosId);
		for (JsonObject cd : list(store(p), "opticals"))
			mapping(out.getAll(name(cd)), p, text(cd, "vhost"));
		return out;
	}

	/** @return the repository's size, free space and pool; empty when there is none */
	public HashMap getVirtMediaRepoBackingInfo(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		HashMap out = new HashMap();
		JsonObject repo = store(p).getAsJsonObject("repository");
		if (repo != null) {
			out.put(FIELD_LSREP.SIZE.toString(), repo.get("size").getAsString());
			out.put(FIELD_LSREP.FREE.toString(), String.valueOf(repo.get("size").getAsInt() - mediaUsed(repo)));
			out.put(FIELD_LSREP.PARENT_POOL.toString(), repo.get("pool").getAsString());
		}
		return out;
	}

	/** @return the media of the repository, with the partitions each is loaded for */
	public VIOS2DHashMap getVirtMediaRepoContents(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		JsonObject repo = store(p).getAsJsonObject("repository");
		for (JsonObject m : repo == null ? new ArrayList<JsonObject>() : list(repo, "media")) {
			String access = m.get("access").getAsString();
			List<String> clients = new ArrayList<String>();
			for (JsonObject vopt : list(store(p), "vopts"))
				if (name(m).equals(text(vopt, "media")))
					clients.add(client(p, vopt.get("vhost").getAsString()).get("name").getAsString());
			out.put(name(m), FIELD_LSREP.NAME.toString(), name(m));
			out.put(name(m), FIELD_LSREP.FILE_SIZE.toString(), m.get("size").getAsString());
			out.put(name(m), FIELD_LSREP.ACCESS.toString(), access);
			out.put(name(m), FIELD_LSREP.LOCALIZED_ACCESS.toString(), new LocalizableText(
					"com.ibm.hsc.common.bundles.CECBundle", "ro".equals(access) ? "READ_ONLY" : "READ_WRITE").toString());
			out.put(name(m), FIELD_LSREP.FORMATTED_SVSA_LIST.toString(), clients.isEmpty() ? NONE : String.join(", ", clients));
		}
		return out;
	}

	/** @return each virtual SCSI server adapter with its virtual optical devices and what they hold */
	public VIOS2DHashMap getSVSAVirtMediaAssignments(String viosId, String mediaName) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject vhost : list(store(p), "vhosts")) {
			HashMap row = new HashMap();
			mapping(row, p, name(vhost));
			row.put(FIELD_LSMAP.SVSA.toString(), name(vhost));
			List<String> empty = new ArrayList<String>();
			List<String> shown = new ArrayList<String>();
			VIOS2DHashMap loaded = new VIOS2DHashMap();
			boolean mapped = false;
			for (JsonObject vopt : list(store(p), "vopts"))
				if (name(vhost).equals(vopt.get("vhost").getAsString())) {
					String media = text(vopt, "media");
					shown.add(name(vopt) + ": " + (media == null ? NONE : media));
					if (media == null) {
						empty.add(name(vopt));
						continue;
					}
					mapped |= media.equals(mediaName);
					loaded.put(name(vopt), FIELD_LSREP.NAME.toString(), media);
					loaded.put(name(vopt), FIELD_LSREP.OPTICAL.toString(), name(vopt));
					loaded.put(name(vopt), FIELD_LSREP.ACCESS.toString(), media(p, media).get("access").getAsString());
				}
			row.put(FIELD_LSMAP.FORMATTED_VIRT_OPT_LIST.toString(), shown.isEmpty() ? NONE : String.join("<br>", shown));
			row.put(FIELD_LSMAP.VIRT_OPT_MAPPING_FLAG.toString(), Boolean.valueOf(mapped));
			row.put(FIELD_LSMAP.EMPTY_VIRT_OPT_LIST.toString(), empty);
			row.put(FIELD_LSMAP.VIRT_OPT_LIST.toString(), loaded);
			out.insert(name(vhost), row);
		}
		return out;
	}

	/** @return the NPIV capable ports with their connected and available virtual ports, by name */
	public VIOS2DHashMap getFcAdapterData(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject port : list(store(p), "fcPorts")) {
			int connected = 0;
			for (JsonObject vfc : list(store(p), "vfcs"))
				connected += name(port).equals(text(vfc, "port")) ? 1 : 0;
			out.put(name(port), FIELD_NPIV.NAME.toString(), name(port));
			out.put(name(port), FIELD_LSDEV.DESCRIPTION.toString(), text(port, "description"));
			out.put(name(port), FIELD_NPIV.PHYSLOC.toString(), text(port, "physloc"));
			out.put(name(port), FIELD_NPIV.CONND_PORTS.toString(), String.valueOf(connected));
			out.put(name(port), FIELD_NPIV.AVAIL_PORTS.toString(), String.valueOf(port.get("ports").getAsInt() - connected));
		}
		return out;
	}

	/** @return the virtual fibre channel adapters with their clients and ports, by location */
	public VIOS2DHashMap getFcMappingData(String viosId) throws PIHscClientException {
		JsonObject p = vios(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject vfc : list(store(p), "vfcs")) {
			JsonObject client = Model.get().partition(system, vfc.get("client").getAsString());
			String loc = text(vfc, "physloc");
			out.put(loc, FIELD_NPIV_MAP.SVFC_PL.toString(), loc);
			out.put(loc, FIELD_LSMAP.CLIENT_NAME.toString(), name(client));
			out.put(loc, FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString(), client.get("state").getAsString());
			out.put(loc, FIELD_LSMAP.CLIENT_BEAN.toString(), new PILPARDataBean(client));
			out.put(loc, FIELD_LSMAP.WWPNS.toString(), text(vfc, "wwpns"));
			out.put(loc, FIELD_LSMAP.FC.toString(), vfc.has("port") ? text(vfc, "port") : NONE);
		}
		return out;
	}

	// ---------------------------------------------------------------- virtual disks

	public void makeVirtualDisk(String viosId, String name, String size, String poolName, String svsaPhysloc,
			String vtd) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject pool = find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND");
			unique(list(store(p), "vdisks"), name);
			int mb = mb(size);
			room(mb, free(p, pool), poolName);
			JsonObject vd = new JsonObject();
			vd.addProperty("name", name);
			vd.addProperty("pool", poolName);
			vd.addProperty("size", mb);
			String vhost = assign(p, vd, svsaPhysloc, vtd);
			array(store(p), "vdisks").add(vd);
			log("makeVirtualDisk " + where(p) + " " + name + " " + mb + " MB in " + poolName + mapped(vhost, vd));
		}
	}

	public void removeVirtualDisk(String viosId, String name, String poolName) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject vd = find(list(store(p), "vdisks"), name, "VIOS_VD_NOT_FOUND");
			notAssigned(vd);
			array(store(p), "vdisks").remove(vd);
			log("removeVirtualDisk " + where(p) + " " + name + " from " + poolName);
		}
	}

	/** Extends a virtual disk, or a disk of a shared pool, by the size in MB. */
	public void extendVirtualDisk(String viosId, String name, String poolName, String size) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			int mb = mb(size);
			JsonObject vd = null;
			for (JsonObject c : clustersOf(p))
				if (c.get("pool").getAsString().equals(poolName)) {
					vd = find(list(c, "lus"), name, "VIOS_VD_NOT_FOUND");
					room(mb, clusterFree(c), poolName);
				}
			if (vd == null) {
				vd = find(list(store(p), "vdisks"), name, "VIOS_VD_NOT_FOUND");
				room(mb, free(p, find(list(store(p), "pools"), vd.get("pool").getAsString(), "VIOS_SP_NOT_FOUND")), poolName);
			}
			vd.addProperty("size", vd.get("size").getAsInt() + mb);
			log("extendVirtualDisk " + where(p) + " " + name + " by " + mb + " MB to " + vd.get("size").getAsInt() + " MB");
		}
	}

	/** Maps the disk to the adapter at the location, or to none for "None". */
	public void reassignVirtualDisk(String viosId, String name, String poolName, String svsaPhysloc, String vtd)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject vd = find(list(store(p), "vdisks"), name, "VIOS_VD_NOT_FOUND");
			vd.remove("vhost");
			vd.remove("vtd");
			String vhost = assign(p, vd, svsaPhysloc, vtd);
			log("reassignVirtualDisk " + where(p) + " " + name + mapped(vhost, vd));
		}
	}

	public void makeClusterVirtualDisk(String viosId, String clusterName, String name, String size, String poolName,
			String provisioning, HashMap<String, String> viosAdapters, String vtd) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject c = cluster(clusterName);
			unique(list(c, "lus"), name);
			int mb = mb(size);
			room(mb, clusterFree(c), poolName);
			JsonObject lu = new JsonObject();
			lu.addProperty("name", name);
			lu.addProperty("size", mb);
			lu.addProperty("prov", provisioning);
			lu.add("maps", clusterMaps(viosAdapters, vtd));
			array(c, "lus").add(lu);
			log("makeClusterVirtualDisk " + clusterName + " " + name + " " + mb + " MB " + provisioning + " in " + poolName
					+ " mapped to " + lu.get("maps"));
		}
	}

	public void removeClusterVirtualDisk(String viosId, String name, String poolName, String clusterName)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject c = cluster(clusterName);
			JsonObject lu = find(list(c, "lus"), name, "VIOS_VD_NOT_FOUND");
			if (lu.has("maps") && lu.getAsJsonObject("maps").size() > 0)
				throw new PIHscClientException(BUNDLE, "VIOS_VD_ASSIGNED", new Object[] { name });
			array(c, "lus").remove(lu);
			log("removeClusterVirtualDisk " + clusterName + " " + name + " from " + poolName);
		}
	}

	/** Maps the shared pool disk to the given adapters of the cluster's VIOSes (VIOS id to adapter). */
	public void reassignClusterVirtualDisk(String viosId, String clusterName, String name, String poolName,
			HashMap<String, String> viosAdapters, String vtd) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject lu = find(list(cluster(clusterName), "lus"), name, "VIOS_VD_NOT_FOUND");
			lu.add("maps", clusterMaps(viosAdapters, vtd));
			log("reassignClusterVirtualDisk " + clusterName + " " + name + " mapped to " + lu.get("maps"));
		}
	}

	// ---------------------------------------------------------------- storage pools

	/** Makes a volume group pool of free physical volumes; one that held another group needs force. */
	public void makeVolumeGroup(String viosId, String name, String[] pvNames, boolean force) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			unique(list(store(p), "pools"), name);
			if (pvNames.length == 0)
				throw new PIHscClientException(BUNDLE, "VIOS_NO_PV_SELECTED", new Object[] { name });
			List<JsonObject> pvs = freePvs(p, pvNames, force);
			JsonObject pool = new JsonObject();
			pool.addProperty("name", name);
			pool.addProperty("type", SP_TYPES.LVPOOL.toString());
			pool.addProperty("ppSize", 64);
			array(store(p), "pools").add(pool);
			join(pvs, name);
			log("makeVolumeGroup " + where(p) + " " + name + " on " + String.join(" ", pvNames) + (force ? " (forced)" : ""));
		}
	}

	/** Makes a file backed pool of the size in MB inside a volume group pool. */
	public void makeStorgePool(String viosId, String name, String size, String parentName) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject parent = find(list(store(p), "pools"), parentName, "VIOS_SP_NOT_FOUND");
			unique(list(store(p), "pools"), name);
			int mb = mb(size);
			room(mb, free(p, parent), parentName);
			JsonObject pool = new JsonObject();
			pool.addProperty("name", name);
			pool.addProperty("type", SP_TYPES.FBPOOL.toString());
			pool.addProperty("parent", parentName);
			pool.addProperty("size", mb);
			array(store(p), "pools").add(pool);
			log("makeStoragePool " + where(p) + " " + name + " " + mb + " MB in " + parentName);
		}
	}

	public void extendPVStoragePool(String viosId, String poolName, VIOS2DHashMap pvs, boolean force)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND");
			String[] names = pvs.rowKeySet().toArray(new String[0]);
			join(freePvs(p, names, force), poolName);
			log("extendStoragePool " + where(p) + " " + poolName + " with " + String.join(" ", names) + (force ? " (forced)" : ""));
		}
	}

	public void extendFBStoragePool(String viosId, String poolName, String size) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject pool = find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND");
			int mb = mb(size);
			room(mb, free(p, lvPool(p, pool)), text(pool, "parent"));
			pool.addProperty("size", pool.get("size").getAsInt() + mb);
			log("extendStoragePool " + where(p) + " " + poolName + " by " + mb + " MB");
		}
	}

	/**
	 * Takes physical volumes out of a volume group pool. The VIOS's own space (reserved) must stay;
	 * when the rest cannot hold the pool's devices, only force goes on and deletes them; a pool
	 * left without volumes is deleted.
	 */
	public void reducePVStoragePool(String viosId, String poolName, VIOS2DHashMap pvs, boolean force)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject pool = find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND");
			List<JsonObject> out = new ArrayList<JsonObject>();
			int left = size(p, pool);
			for (String pvName : pvs.rowKeySet()) {
				JsonObject pv = find(list(store(p), "pvs"), pvName, "VIOS_PV_NOT_FOUND");
				if (!poolName.equals(text(pv, "pool")))
					throw new PIHscClientException(BUNDLE, "VIOS_PV_NOT_IN_SP", new Object[] { pvName, poolName });
				out.add(pv);
				left -= pv.get("size").getAsInt();
			}
			if (pool.has("reserved") && pool.get("reserved").getAsInt() > left)
				throw new PIHscClientException(BUNDLE, "VIOS_SP_RESERVED", new Object[] { poolName });
			if (size(p, pool) - free(p, pool) > left) {
				if (!force)
					throw new PIHscClientException(BUNDLE, "VIOS_SP_HAS_DEVICES", new Object[] { poolName });
				clear(p, poolName);
			}
			for (JsonObject pv : out)
				pv.remove("pool");
			boolean gone = left == 0;
			if (gone)
				array(store(p), "pools").remove(pool);
			log("reduceStoragePool " + where(p) + " " + poolName + " without " + String.join(" ", pvs.rowKeySet())
					+ (gone ? ", pool deleted" : "") + (force ? " (forced)" : ""));
		}
	}

	/** Deletes a file backed pool; one that holds disks needs force, which deletes them too. */
	public void reduceFBStoragePool(String viosId, String poolName, boolean force) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject pool = find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND");
			if (free(p, pool) < size(p, pool)) {
				if (!force)
					throw new PIHscClientException(BUNDLE, "VIOS_SP_HAS_DEVICES", new Object[] { poolName });
				clear(p, poolName);
			}
			array(store(p), "pools").remove(pool);
			log("removeStoragePool " + where(p) + " " + poolName + (force ? " (forced)" : ""));
		}
	}

	public void removeDiskFromVolumeGroup(String viosId, String poolName, String pvName, boolean force)
			throws PIHscClientException {
		VIOS2DHashMap pv = new VIOS2DHashMap();
		pv.put(pvName, FIELD_LSPV.NAME.toString(), pvName);
		reducePVStoragePool(viosId, poolName, pv, force);
	}

	// ---------------------------------------------------------------- physical volumes and optical devices

	/**
	 * Assigns a physical volume or optical device to the adapter at the location, or to none for
	 * "None". Taking it from a running partition needs force; a paging device of the memory pool is
	 * refused.
	 */
	public void reassignPhysicalDisk(String viosId, String deviceName, String svsaPhysloc, boolean force, String vtd)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject device = null;
			for (JsonObject d : list(store(p), "pvs"))
				device = name(d).equals(deviceName) ? d : device;
			if (device == null)
				device = find(list(store(p), "opticals"), deviceName, "VIOS_PV_NOT_FOUND");
			if (device.has("pool"))
				throw new PIHscClientException(BUNDLE, "VIOS_PV_IN_SP", new Object[] { deviceName, text(device, "pool") });
			if (paging(p, device))
				throw new PIHscClientException(BUNDLE, "VIOS_PV_IN_USE", new Object[] { deviceName });
			if (device.has("vhost") && !force && !PIHSCLPARClient.NOT_ACTIVATED.equals(client(p, text(device, "vhost")).get("state").getAsString()))
				throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_IN_USE", new Object[] { deviceName,
						name(client(p, text(device, "vhost"))) });
			device.remove("vhost");
			device.remove("vtd");
			String vhost = assign(p, device, svsaPhysloc, vtd);
			log("reassignPhysicalDevice " + where(p) + " " + deviceName + mapped(vhost, device) + (force ? " (forced)" : ""));
		}
	}

	// ---------------------------------------------------------------- media repository

	public void createVirtMediaRepo(String viosId, String poolName, String size) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			if (store(p).has("repository"))
				throw new PIHscClientException(BUNDLE, "VIOS_REPO_EXISTS", new Object[] { name(p) });
			JsonObject pool = find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND");
			int mb = mb(size);
			room(mb, free(p, pool), poolName);
			JsonObject repo = new JsonObject();
			repo.addProperty("pool", poolName);
			repo.addProperty("size", mb);
			repo.add("media", new JsonArray());
			store(p).add("repository", repo);
			log("createMediaRepository " + where(p) + " " + mb + " MB in " + poolName);
		}
	}

	/** Makes the repository bigger by the size in MB. */
	public void resizeVirtMediaRepo(String viosId, String size) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject repo = repository(p);
			int mb = mb(size);
			String poolName = repo.get("pool").getAsString();
			room(mb, free(p, find(list(store(p), "pools"), poolName, "VIOS_SP_NOT_FOUND")), poolName);
			repo.addProperty("size", repo.get("size").getAsInt() + mb);
			log("extendMediaRepository " + where(p) + " by " + mb + " MB to " + repo.get("size").getAsInt() + " MB");
		}
	}

	/** Deletes the repository; one that holds media is refused. */
	public void deleteVirtMediaRepo(String viosId) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			if (list(repository(p), "media").size() > 0)
				throw new PIHscClientException(BUNDLE, "VIOS_REPO_NOT_EMPTY", new Object[] { name(p) });
			store(p).remove("repository");
			log("deleteMediaRepository " + where(p));
		}
	}

	/**
	 * Adds a medium: a copy of a file of the VIOS (ISO), a copy of the disc in an optical device
	 * (RIP), or a blank read-write one of the size in MB (BLANK).
	 */
	public void addMediaToVirtRepo(String viosId, String name, String source, PIVIOSConstants.MKVOPT_TYPES type)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject repo = repository(p);
			unique(list(repo, "media"), name);
			int mb;
			if (type == PIVIOSConstants.MKVOPT_TYPES.BLANK)
				mb = mb(source);
			else if (type == PIVIOSConstants.MKVOPT_TYPES.RIP)
				mb = find(list(store(p), "opticals"), source, "VIOS_DEVICE_NOT_FOUND").get("mediaSize").getAsInt();
			else
				mb = find(list(store(p), "files"), source, "VIOS_FILE_NOT_FOUND").get("size").getAsInt();
			room(mb, repo.get("size").getAsInt() - mediaUsed(repo), "repository");
			JsonObject m = new JsonObject();
			m.addProperty("name", name);
			m.addProperty("size", mb);
			m.addProperty("access", type == PIVIOSConstants.MKVOPT_TYPES.BLANK ? "rw" : "ro");
			array(repo, "media").add(m);
			log("addMedia " + where(p) + " " + name + " " + mb + " MB " + type + " from " + source);
		}
	}

	/** Removes a medium; one that is loaded is refused. */
	public void removeMediaFromVirtRepo(String viosId, String name) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject m = media(p, name);
			for (JsonObject vopt : list(store(p), "vopts"))
				if (name.equals(text(vopt, "media")))
					throw new PIHscClientException(BUNDLE, "VIOS_MEDIA_LOADED", new Object[] { name, name(vopt) });
			array(repository(p), "media").remove(m);
			log("removeMedia " + where(p) + " " + name);
		}
	}

	/**
	 * Sets a medium's access and where it is loaded: into a new virtual optical device on each
	 * added adapter, into the empty devices to load, and out of the devices to unload. A read-write
	 * medium can be loaded for one partition only.
	 */
	public void reassignVirtMedia(String viosId, String name, Boolean readOnly, List<String> additions,
			Set<String> loads, Set<String> unloads) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject m = media(p, name);
			int loaded = additions.size() + loads.size();
			for (JsonObject vopt : list(store(p), "vopts"))
				if (name.equals(text(vopt, "media")) && !unloads.contains(name(vopt)))
					loaded++;
			if (!readOnly.booleanValue() && loaded > 1)
				throw new PIHscClientException(BUNDLE, "VIOS_RW_MEDIA_ONE_CLIENT", new Object[] { name });
			for (String vtd : loads)
				if (text(find(list(store(p), "vopts"), vtd, "VIOS_DEVICE_NOT_FOUND"), "media") != null)
					throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_IN_USE", new Object[] { vtd, name });
			m.addProperty("access", readOnly.booleanValue() ? "ro" : "rw");
			for (String vtd : unloads)
				find(list(store(p), "vopts"), vtd, "VIOS_DEVICE_NOT_FOUND").remove("media");
			for (String vtd : loads)
				find(list(store(p), "vopts"), vtd, "VIOS_DEVICE_NOT_FOUND").addProperty("media", name);
			List<String> made = new ArrayList<String>();
			for (String vhost : additions) {
				find(list(store(p), "vhosts"), vhost, "VIOS_DEVICE_NOT_FOUND");
				JsonObject vopt = new JsonObject();
				vopt.addProperty("name", next(list(store(p), "vopts"), "vtopt"));
				vopt.addProperty("vhost", vhost);
				vopt.addProperty("media", name);
				array(store(p), "vopts").add(vopt);
				made.add(name(vopt) + " on " + vhost);
			}
			log("reassignMedia " + where(p) + " " + name + " " + m.get("access").getAsString() + " loaded " + loads
					+ " unloaded " + unloads + " new " + made);
		}
	}

	// ---------------------------------------------------------------- fibre channel

	/** Connects the virtual fibre channel adapter at the location to the port at the location, or to none. */
	public void reassignFcPort(String viosId, String vfcPhysloc, String portPhysloc) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = vios(viosId);
			JsonObject vfc = null;
			for (JsonObject v : list(store(p), "vfcs"))
				vfc = vfcPhysloc.equals(text(v, "physloc")) ? v : vfc;
			if (vfc == null)
				throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_NOT_FOUND", new Object[] { vfcPhysloc });
			if (NONE.equals(portPhysloc)) {
				vfc.remove("port");
			} else {
				JsonObject port = null;
				for (JsonObject f : list(store(p), "fcPorts"))
					port = portPhysloc.equals(text(f, "physloc")) ? f : port;
				if (port == null)
					throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_NOT_FOUND", new Object[] { portPhysloc });
				int used = 0;
				for (JsonObject v : list(store(p), "vfcs"))
					used += name(port).equals(text(v, "port")) ? 1 : 0;
				if (used >= port.get("ports").getAsInt())
					throw new PIHscClientException(BUNDLE, "VIOS_FC_NO_PORTS", new Object[] { name(port) });
				vfc.addProperty("port", name(port));
			}
			log("reassignFcPort " + where(p) + " " + name(vfc) + " (" + vfc.get("client").getAsString() + ") to "
					+ (vfc.has("port") ? text(vfc, "port") : NONE));
		}
	}

	// ---------------------------------------------------------------- the model

	private JsonObject partition(String viosId) {
		for (JsonObject p : Model.get().partitions(system))
			if (id(p).equals(viosId))
				return p;
		return null;
	}

	private JsonObject vios(String viosId) throws PIHscClientException {
		JsonObject p = partition(viosId);
		if (p == null || !VIOS_TYPE.equals(p.get("type").getAsString()))
			throw new PIHscClientException(BUNDLE, "VIOS_NOT_FOUND", new Object[] { viosId });
		return p;
	}

	private static boolean rmc(JsonObject p) {
		return VIOS_TYPE.equals(p.get("type").getAsString()) && "Running".equals(p.get("state").getAsString())
				&& !(p.has("rmc") && !p.get("rmc").getAsBoolean());
	}

	private HashMap viosRow(JsonObject p) {
		HashMap row = new HashMap();
		row.put(VIOS_ATTRIBS.LPARID.toString(), id(p));
		row.put(VIOS_ATTRIBS.USER_NAME.toString(), name(p));
		row.put(VIOS_ATTRIBS.RMC_ACTIVE.toString(), String.valueOf(rmc(p)));
		row.put(VIOS_ATTRIBS.NPIV_CAPABLE.toString(), String.valueOf(store(p).has("npiv") && store(p).get("npiv").getAsBoolean()));
		return row;
	}

	private static JsonObject store(JsonObject p) {
		if (!p.has("vios"))
			p.add("vios", new JsonObject());
		return p.getAsJsonObject("vios");
	}

	private List<JsonObject> clustersOf(JsonObject p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : list(system, "clusters"))
			for (JsonElement vios : c.getAsJsonArray("vioses"))
				if (vios.getAsString().equals(name(p)))
					out.add(c);
		return out;
	}

	private JsonObject cluster(String clusterName) throws PIHscClientException {
		return find(list(system, "clusters"), clusterName, "VIOS_CLUSTER_NOT_FOUND");
	}

	/** The client partition of an adapter of the VIOS. */
	private JsonObject client(JsonObject p, String vhostName) throws PIHscClientException {
		JsonObject vhost = find(list(store(p), "vhosts"), vhostName, "VIOS_DEVICE_NOT_FOUND");
		return Model.get().partition(system, vhost.get("client").getAsString());
	}

	/** Puts the partition that the adapter serves into the row, or "None". */
	private void mapping(HashMap row, JsonObject p, String vhostName) throws PIHscClientException {
		if (vhostName == null) {
			row.put(FIELD_LSMAP.FORMATTED_NAME.toString(), NONE);
			return;
		}
		JsonObject client = client(p, vhostName);
		row.put(FIELD_LSMAP.FORMATTED_NAME.toString(), name(client));
		row.put(FIELD_LSMAP.CLIENT_ID.toString(), id(client));
		row.put(FIELD_LSMAP.SVSA_PHYSLOC.toString(), text(find(list(store(p), "vhosts"), vhostName, "VIOS_DEVICE_NOT_FOUND"), "physloc"));
		row.put(FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString(), client.get("state").getAsString());
		row.put(FIELD_LSMAP.CLIENT_BEAN.toString(), new PILPARDataBean(client));
	}

	/** Maps a device to the adapter at the location (none for "None" or null); @return the adapter */
	private String assign(JsonObject p, JsonObject device, String svsaPhysloc, String vtd) throws PIHscClientException {
		if (svsaPhysloc == null || NONE.equals(svsaPhysloc))
			return null;
		for (JsonObject vhost : list(store(p), "vhosts"))
			if (svsaPhysloc.equals(text(vhost, "physloc"))) {
				device.addProperty("vhost", name(vhost));
				device.addProperty("vtd", vtd == null || vtd.isEmpty() ? next(vtds(p), "vtscsi") : vtd);
				return name(vhost);
			}
		throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_NOT_FOUND", new Object[] { svsaPhysloc });
	}

	private static String mapped(String vhost, JsonObject device) {
		return vhost == null ? ", not assigned" : ", assigned to " + vhost + " as " + text(device, "vtd");
	}

	/** The virtual target devices of the VIOS, as objects named by them. */
	private List<JsonObject> vtds(JsonObject p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> devices = new ArrayList<JsonObject>(list(store(p), "vdisks"));
		devices.addAll(list(store(p), "pvs"));
		devices.addAll(list(store(p), "opticals"));
		for (JsonObject c : list(system, "clusters"))
			for (JsonObject lu : list(c, "lus"))
				if (lu.has("maps"))
					for (String vios : lu.getAsJsonObject("maps").keySet())
						devices.add(lu.getAsJsonObject("maps").getAsJsonObject(vios));
		for (JsonObject d : devices)
			if (d.has("vtd")) {
				JsonObject vtd = new JsonObject();
				vtd.addProperty("name", text(d, "vtd"));
				out.add(vtd);
			}
		return out;
	}

	private JsonObject clusterMaps(HashMap<String, String> viosAdapters, String vtd) throws PIHscClientException {
		JsonObject maps = new JsonObject();
		for (Map.Entry<String, String> e : viosAdapters.entrySet()) {
			JsonObject p = vios(e.getKey());
			find(list(store(p), "vhosts"), e.getValue(), "VIOS_DEVICE_NOT_FOUND");
			JsonObject map = new JsonObject();
			map.addProperty("vhost", e.getValue());
			map.addProperty("vtd", vtd == null || vtd.isEmpty() ? next(vtds(p), "vtscsi") : vtd);
			maps.add(name(p), map);
		}
		return maps;
	}

	private HashMap poolRow(JsonObject p, JsonObject pool) {
		HashMap row = new HashMap();
		boolean fb = SP_TYPES.FBPOOL.toString().equals(text(pool, "type"));
		row.put(FIELD_LSSP.POOL.toString(), name(pool));
		row.put(FIELD_LSSP.NAME.toString(), fb ? text(pool, "parent") : name(pool));
		row.put(FIELD_LSSP.SIZE.toString(), String.valueOf(size(p, pool)));
		row.put(FIELD_LSSP.FREE.toString(), String.valueOf(free(p, pool)));
		row.put(FIELD_LSSP.TYPE.toString(), text(pool, "type"));
		row.put(FIELD_LSSP.DISPLAYABLE_TYPE.toString(), new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
				fb ? "VIOS_FILE_BACKED" : "VIOS_DISK_BACKED").toString());
		return row;
	}

	private HashMap clusterPoolRow(JsonObject c) {
		HashMap row = new HashMap();
		row.put(FIELD_LSSP.POOL.toString(), c.get("pool").getAsString());
		row.put(FIELD_LSSP.NAME.toString(), c.get("pool").getAsString());
		row.put(FIELD_LSSP.SIZE.toString(), c.get("size").getAsString());
		row.put(FIELD_LSSP.FREE.toString(), String.valueOf(clusterFree(c)));
		row.put(FIELD_LSSP.TYPE.toString(), SP_TYPES.CLPOOL.toString());
		row.put(FIELD_LSSP.CLUSTER.toString(), name(c));
		row.put(FIELD_LSSP.DISPLAYABLE_TYPE.toString(), new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
				"VIOS_SHARED_POOL").toString());
		return row;
	}

	private HashMap pvRow(JsonObject p, JsonObject pv) throws PIHscClientException {
		HashMap row = new HashMap();
		row.put(FIELD_LSPV.NAME.toString(), name(pv));
		row.put(FIELD_LSPV.VGNAME.toString(), pv.has("pool") ? text(pv, "pool") : NONE);
		row.put(FIELD_LSPV.SIZE.toString(), pv.get("size").getAsString());
		row.put(FIELD_LSPV.PHYSLOC.toString(), text(pv, "physloc"));
		mapping(row, p, text(pv, "vhost"));
		return row;
	}

	/** The volume group pool that holds a pool: itself, or a file backed pool's parent. */
	private JsonObject lvPool(JsonObject p, JsonObject pool) throws PIHscClientException {
		return pool.has("parent") ? find(list(store(p), "pools"), text(pool, "parent"), "VIOS_SP_NOT_FOUND") : pool;
	}

	private int size(JsonObject p, JsonObject pool) {
		if (pool.has("parent"))
			return pool.get("size").getAsInt();
		int size = 0;
		for (JsonObject pv : list(store(p), "pvs"))
			if (name(pool).equals(text(pv, "pool")))
				size += pv.get("size").getAsInt();
		return size;
	}

	/** The pool's size less what its disks, file backed pools, the repository and the VIOS use. */
	private int free(JsonObject p, JsonObject pool) {
		int used = pool.has("reserved") ? pool.get("reserved").getAsInt() : 0;
		for (JsonObject vd : list(store(p), "vdisks"))
			used += name(pool).equals(vd.get("pool").getAsString()) ? vd.get("size").getAsInt() : 0;
		for (JsonObject child : list(store(p), "pools"))
			used += name(pool).equals(text(child, "parent")) ? child.get("size").getAsInt() : 0;
		JsonObject repo = store(p).getAsJsonObject("repository");
		if (repo != null && name(pool).equals(repo.get("pool").getAsString()))
			used += repo.get("size").getAsInt();
		return size(p, pool) - used;
	}

	private static int clusterFree(JsonObject c) {
		int free = c.get("size").getAsInt();
		for (JsonObject lu : list(c, "lus"))
			free -= lu.get("size").getAsInt();
		return free;
	}

	/** Deletes what the pool holds: its disks, its file backed pools and the repository. */
	private void clear(JsonObject p, String poolName) {
		for (JsonObject vd : list(store(p), "vdisks"))
			if (poolName.equals(vd.get("pool").getAsString()))
				array(store(p), "vdisks").remove(vd);
		for (JsonObject child : list(store(p), "pools"))
			if (poolName.equals(text(child, "parent"))) {
				clear(p, name(child));
				array(store(p), "pools").remove(child);
			}
		JsonObject repo = store(p).getAsJsonObject("repository");
		if (repo != null && poolName.equals(repo.get("pool").getAsString()))
			store(p).remove("repository");
	}

	/** The physical volumes, each in no pool, assigned to none and paging none; one that held a group needs force. */
	private List<JsonObject> freePvs(JsonObject p, String[] names, boolean force) throws PIHscClientException {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String pvName : names) {
			JsonObject pv = find(list(store(p), "pvs"), pvName, "VIOS_PV_NOT_FOUND");
			if (pv.has("pool") || pv.has("vhost") || paging(p, pv))
				throw new PIHscClientException(BUNDLE, "VIOS_PV_IN_USE", new Object[] { pvName });
			if (pv.has("oldVg") && !force)
				throw new PIHscClientException(BUNDLE, "VIOS_PV_HAS_VG", new Object[] { pvName, text(pv, "oldVg") });
			out.add(pv);
		}
		return out;
	}

	/** @return true when the physical volume is a paging device of the system's memory pool through the VIOS */
	private boolean paging(JsonObject p, JsonObject pv) {
		JsonObject pool = system.getAsJsonObject("memoryPool");
		return pool != null && MemPoolClient.pagingDevice(pool, name(p), name(pv)) != null;
	}

	private static void join(List<JsonObject> pvs, String poolName) {
		for (JsonObject pv : pvs) {
			pv.remove("oldVg");
			pv.addProperty("pool", poolName);
		}
	}

	private JsonObject repository(JsonObject p) throws PIHscClientException {
		JsonObject repo = store(p).getAsJsonObject("repository");
		if (repo == null)
			throw new PIHscClientException(BUNDLE, "VIOS_NO_REPO", new Object[] { name(p) });
		return repo;
	}

	private JsonObject media(JsonObject p, String name) throws PIHscClientException {
		return find(list(repository(p), "media"), name, "VIOS_MEDIA_NOT_FOUND");
	}

	private static int mediaUsed(JsonObject repo) {
		int used = 0;
		for (JsonObject m : list(repo, "media"))
			used += m.get("size").getAsInt();
		return used;
	}

	private static void notAssigned(JsonObject device) throws PIHscClientException {
		if (device.has("vhost"))
			throw new PIHscClientException(BUNDLE, "VIOS_VD_ASSIGNED", new Object[] { name(device) });
	}

	private static void unique(List<JsonObject> objects, String name) throws PIHscClientException {
		for (JsonObject o : objects)
			if (name(o).equals(name))
				throw new PIHscClientException(BUNDLE, "VIOS_NAME_IN_USE", new Object[] { name });
	}

	private static void room(int mb, int free, String where) throws PIHscClientException {
		if (mb > free)
			throw new PIHscClientException(BUNDLE, "VIOS_NOT_ENOUGH_SPACE", new Object[] { where, mb, free });
	}

	/** A size in MB given as text, as the panels send it. */
	private static int mb(String size) throws PIHscClientException {
		try {
			int mb = (int) Math.ceil(Double.parseDouble(size));
			if (mb > 0)
				return mb;
		} catch (NumberFormatException | NullPointerException e) {
			// refused below
		}
		throw new PIHscClientException(BUNDLE, "VIOS_SIZE_NOT_VALID", new Object[] { size });
	}

	/** The first name of the prefix and a number that no object has. */
	private static String next(List<JsonObject> objects, String prefix) {
		for (int i = 0;; i++) {
			boolean used = false;
			for (JsonObject o : objects)
				used |= (prefix + i).equals(name(o));
			if (!used)
				return prefix + i;
		}
	}

	private static JsonObject find(List<JsonObject> objects, String name, String msgId) throws PIHscClientException {
		for (JsonObject o : objects)
			if (name(o).equals(name))
				return o;
		throw new PIHscClientException(BUNDLE, msgId, new Object[] { name });
	}

	static List<JsonObject> list(JsonObject owner, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (owner.has(key))
			for (JsonElement e : owner.getAsJsonArray(key))
				out.add(e.getAsJsonObject());
		return out;
	}

	static JsonArray array(JsonObject owner, String key) {
		if (!owner.has(key))
			owner.add(key, new JsonArray());
		return owner.getAsJsonArray(key);
	}

	static String name(JsonObject o) {
		return o.get("name").getAsString();
	}

	static String id(JsonObject p) {
		return p.get("id").getAsString();
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private String where(JsonObject p) {
		return system.get("name").getAsString() + "/" + name(p);
	}

	private static void log(String line) {
		Model.get().log(line);
	}
}
