/*
 * Stand-in for the server's client of the VIOS network calls (not part of this program). It works
 * on the model: a VIOS partition's "vios" object holds its version, whether it can move TCP/IP to
 * a shared Ethernet adapter itself (autoCapable), its physical Ethernet adapters ("ethernet", with
 * the one that carries TCP/IP) and host Ethernet adapter ports ("hea"); a shared Ethernet adapter
 * (SEA) is kept on the trunk adapter of the partition's "veths" that it bridges. VIOSes are named
 * by their partition id.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonObject;
import com.ibm.hmc.ui.sys.viosmgmt.network.HEAAdapterInfo;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSDEV;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields.FIELD_LSMAP;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.List;

import server.Model;

public class PIHSCVIOSClient {

	private static final String BUNDLE = "HSCCIMException";

	private final JsonObject system;
	private final PIHSCVSSClient storage;

	PIHSCVIOSClient(JsonObject system) {
		this.system = system;
		this.storage = new PIHSCVSSClient(system);
	}

	public boolean hasRMCConnection(String viosId) throws PIHscClientException {
		return storage.hasRMCConnection(viosId);
	}

	/** @return every VIOS of the system, by partition id */
	public VIOS2DHashMap getViosServers() throws PIHscClientException {
		return storage.getViosServers();
	}

	/** @return the names of the VIOSes that run without an RMC connection */
	public String[] getTroubledVIOSServers() throws PIHscClientException {
		List<String> out = new ArrayList<String>();
		for (JsonObject p : Model.get().partitions(system))
			if (vios(p) && "Running".equals(p.get("state").getAsString()) && !storage.hasRMCConnection(PIHSCVSSClient.id(p)))
				out.add(PIHSCVSSClient.name(p));
		return out.toArray(new String[0]);
	}

	/** @return the host Ethernet adapter ports of the VIOSes, with their promiscuous mode */
	public ArrayList<HEAAdapterInfo> getHEAAdapterInfo() throws PIHscClientException {
		ArrayList<HEAAdapterInfo> out = new ArrayList<HEAAdapterInfo>();
		for (JsonObject p : Model.get().partitions(system))
			if (vios(p))
				for (JsonObject port : PIHSCVSSClient.list(store(p), "hea"))
					out.add(new HEAAdapterInfo(PIHSCVSSClient.name(p), PIHSCVSSClient.name(port),
							port.has("promisc") && port.get("promisc").getAsBoolean()));
		return out;
	}

	/** @return the physical Ethernet adapters and HEA ports that no SEA uses yet, by name */
	public VIOS2DHashMap getPhysicalEthernetDevices(String viosId) throws PIHscClientException {
		JsonObject p = partition(viosId);
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (JsonObject adapter : adapters(p))
			if (backed(p, PIHSCVSSClient.name(adapter)) == null) {
				String name = PIHSCVSSClient.name(adapter);
				out.put(name, FIELD_LSDEV.NAME.toString(), name);
				out.put(name, FIELD_LSDEV.DESCRIPTION.toString(), PIHSCVSSClient.text(adapter, "description"));
				out.put(name, FIELD_LSDEV.PHYSLOC.toString(), PIHSCVSSClient.text(adapter, "physloc"));
				out.put(name, FIELD_LSMAP.SVEA.toString(), name);
			}
		return out;
	}

	/** @return true when TCP/IP is configured on the physical adapter */
	public boolean hasTCPIPConfigured(String viosId, String adapterName) throws PIHscClientException {
		JsonObject adapter = adapter(partition(viosId), adapterName);
		return adapter.has("tcpip") && adapter.get("tcpip").getAsBoolean();
	}

	/** @return true when the VIOS moves TCP/IP to a new SEA itself */
	public boolean isAutoCapable(String viosId) throws PIHscClientException {
		JsonObject store = store(partition(viosId));
		return store.has("autoCapable") && store.get("autoCapable").getAsBoolean();
	}

	public String getVIOSVersion(String viosId) throws PIHscClientException {
		return PIHSCVSSClient.text(store(partition(viosId)), "version");
	}

	/**
	 * Makes a SEA that bridges the trunk adapter to the physical adapter, with a control channel
	 * for failover when one is given. The VIOS needs RMC; neither adapter may be in a SEA already.
	 * TCP/IP of the physical adapter moves to the SEA.
	 */
	public void createSharedEtherentAdapter(String viosId, String vlanId, String physicalAdapter,
			String virtualAdapter, boolean hasTCPIP, String controlChannel, String pingAddress)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = partition(viosId);
			rmc(p);
			JsonObject physical = adapter(p, physicalAdapter);
			JsonObject trunk = trunk(p, virtualAdapter);
			if (trunk.has("sea") || backed(p, physicalAdapter) != null)
				throw new PIHscClientException(BUNDLE, "VIOS_ADAPTER_IN_SEA", new Object[] { PIHSCVSSClient.name(p),
						trunk.has("sea") ? virtualAdapter : physicalAdapter });
			String sea = nextDevice(p);
			trunk.addProperty("sea", sea);
			trunk.addProperty("backing", physicalAdapter);
			trunk.addProperty("backingLoc", PIHSCVSSClient.text(physical, "physloc"));
			if (controlChannel != null)
				trunk.addProperty("controlChannel", controlChannel);
			if (hasTCPIP)
				physical.addProperty("tcpip", false);
			Model.get().log("createSEA " + where(p) + " " + sea + " on " + physicalAdapter + " for " + virtualAdapter
					+ " VLAN " + vlanId + (controlChannel == null ? "" : " control channel " + controlChannel)
					+ (hasTCPIP ? ", TCP/IP moved" : ""));
		}
	}

	/** Puts an existing SEA into a failover pair through the control channel. */
	public void setSharedEthernetFailoverMode(String viosId, String seaDevice, String controlChannel, String pingAddress)
			throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject p = partition(viosId);
			rmc(p);
			JsonObject trunk = null;
			for (JsonObject veth : PIHSCVSSClient.list(p, "veths"))
				trunk = seaDevice.equals(PIHSCVSSClient.text(veth, "sea")) ? veth : trunk;
			if (trunk == null)
				throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_NOT_FOUND", new Object[] { seaDevice });
			trunk.addProperty("controlChannel", controlChannel);
			Model.get().log("setSEAFailover " + where(p) + " " + seaDevice + " control channel " + controlChannel);
		}
	}

	private static boolean vios(JsonObject p) {
		return "Virtual I/O Server".equals(p.get("type").getAsString());
	}

	private JsonObject partition(String viosId) throws PIHscClientException {
		for (JsonObject p : Model.get().partitions(system))
			if (PIHSCVSSClient.id(p).equals(viosId) && vios(p))
				return p;
		throw new PIHscClientException(BUNDLE, "VIOS_NOT_FOUND", new Object[] { viosId });
	}

	private void rmc(JsonObject p) throws PIHscClientException {
		if (!storage.hasRMCConnection(PIHSCVSSClient.id(p)))
			throw new PIHscClientException(BUNDLE, "VIOS_RMC_REQUIRED", new Object[] { PIHSCVSSClient.name(p) });
	}

	private static JsonObject store(JsonObject p) {
		return p.has("vios") ? p.getAsJsonObject("vios") : new JsonObject();
	}

	/** The physical Ethernet adapters and HEA ports of the VIOS. */
	private static List<JsonObject> adapters(JsonObject p) {
		List<JsonObject> out = PIHSCVSSClient.list(store(p), "ethernet");
		out.addAll(PIHSCVSSClient.list(store(p), "hea"));
		return out;
	}

	private static JsonObject adapter(JsonObject p, String name) throws PIHscClientException {
		for (JsonObject adapter : adapters(p))
			if (PIHSCVSSClient.name(adapter).equals(name))
				return adapter;
		throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_NOT_FOUND", new Object[] { name });
	}

	private static JsonObject trunk(JsonObject p, String device) throws PIHscClientException {
		for (JsonObject veth : PIHSCVSSClient.list(p, "veths"))
			if (device != null && device.equals(PIHSCVSSClient.text(veth, "device")) && veth.has("trunk")
					&& veth.get("trunk").getAsBoolean())
				return veth;
		throw new PIHscClientException(BUNDLE, "VIOS_DEVICE_NOT_FOUND", new Object[] { device });
	}

	/** The trunk adapter whose SEA uses the physical adapter, or null. */
	private static JsonObject backed(JsonObject p, String physicalAdapter) {
		for (JsonObject veth : PIHSCVSSClient.list(p, "veths"))
			if (physicalAdapter.equals(PIHSCVSSClient.text(veth, "backing")))
				return veth;
		return null;
	}

	/** The next device name entN past every adapter and SEA of the VIOS. */
	private static String nextDevice(JsonObject p) {
		int next = 0;
		List<JsonObject> devices = adapters(p);
		devices.addAll(PIHSCVSSClient.list(p, "veths"));
		for (JsonObject d : devices)
			for (String key : new String[] { "name", "device", "sea" }) {
				String name = PIHSCVSSClient.text(d, key);
				if (name != null && name.matches("ent[0-9]+"))
					next = Math.max(next, Integer.parseInt(name.substring(3)) + 1);
			}
		return "ent" + next;
	}

	private String where(JsonObject p) {
		return system.get("name").getAsString() + "/" + PIHSCVSSClient.name(p);
	}
}
