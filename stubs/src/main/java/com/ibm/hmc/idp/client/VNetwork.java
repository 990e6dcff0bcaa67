/*
 * Stand-in for the server's client of a system's virtual network (not part of this program). It
 * works on the model: the system's "vswitches" (id, name, switching mode) and the virtual Ethernet
 * adapters in its partitions' "veths" (device, slot, virtual switch, port VLAN and further VLANs;
 * a VIOS's trunk adapters with their priority and shared Ethernet adapter).
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

import server.Model;

public class VNetwork {

	private static final String BUNDLE = "CECBundle";
	/** The view model of the virtual switches: their names by id. */
	private static final byte VSWITCH_VIEW = 4;
	/** Removes a switch or VLAN together with the adapters that use it; otherwise they are only listed. */
	private static final byte WITH_REFERENCES = 2;

	private final JsonObject system;

	VNetwork(JsonObject system) {
		this.system = system;
	}

	/** @return the virtual Ethernet adapters of the partitions by virtual switch name, every switch listed */
	public HashMap<String, Vector> getVirtualSwitchInfo() throws PIHscClientException {
		HashMap<String, Vector> out = new HashMap<String, Vector>();
		for (JsonObject vswitch : PIHSCVSSClient.list(system, "vswitches"))
			out.put(PIHSCVSSClient.name(vswitch), new Vector());
		for (JsonObject p : Model.get().partitions(system))
			for (JsonObject veth : PIHSCVSSClient.list(p, "veths")) {
				String vswitch = veth.get("vswitch").getAsString();
				if (!out.containsKey(vswitch))
					out.put(vswitch, new Vector());
				out.get(vswitch).add(new PIVirtualEthernetDataBean(p, veth));
			}
		return out;
	}

	/** @return for the view 4 (under that key) the names of the virtual switches by id */
	public HashMap getVLanViewModel(String vSwitchName, UnsignedInt16 vlanId, byte view) throws PIHscClientException {
		HashMap out = new HashMap();
		if (view == VSWITCH_VIEW) {
			HashMap<UnsignedInt8, String> names = new HashMap<UnsignedInt8, String>();
			for (JsonObject vswitch : PIHSCVSSClient.list(system, "vswitches"))
				names.put(new UnsignedInt8(vswitch.get("id").getAsShort()), PIHSCVSSClient.name(vswitch));
			out.put(new UnsignedInt8(view), names);
		}
		return out;
	}

	/** @return under "des_mode" the switching mode of each virtual switch: 0 VEB, 1 VEPA */
	public Map getVSwitchDataMap() throws PIHscClientException {
		Map<String, UnsignedInt8> modes = new HashMap<String, UnsignedInt8>();
		for (JsonObject vswitch : PIHSCVSSClient.list(system, "vswitches"))
			modes.put(PIHSCVSSClient.name(vswitch), new UnsignedInt8((short) ("VEPA".equals(PIHSCVSSClient.text(vswitch, "mode")) ? 1 : 0)));
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("des_mode", modes);
		return out;
	}

	public void createVSwitch(String name) throws PIHscClientException {
		synchronized (Model.get()) {
			unique(name);
			int id = 0;
			while (byId(id) != null)
				id++;
			JsonObject vswitch = new JsonObject();
			vswitch.addProperty("id", id);
			vswitch.addProperty("name", name);
			PIHSCVSSClient.array(system, "vswitches").add(vswitch);
			log("createVSwitch " + where() + " " + name + " id " + id);
		}
	}

	/** Renames a virtual switch; the adapters on it follow. */
	public void setVSwitchName(String oldName, String newName) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject vswitch = vswitch(oldName);
			if (!oldName.equals(newName))
				unique(newName);
			vswitch.addProperty("name", newName);
			for (JsonObject veth : veths(oldName, null))
				veth.addProperty("vswitch", newName);
			log("renameVSwitch " + where() + " " + oldName + " to " + newName);
		}
	}

	/**
	 * Deletes a virtual switch that no adapter uses. One in use is only listed (the adapters by
	 * partition) unless the option 2 removes the adapters with it. The default switch stays.
	 *
	 * @return the adapters that use the switch, empty when it was deleted
	 */
	public HashMap deleteVSwitch(String name, byte options) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject vswitch = vswitch(name);
			if (vswitch.get("id").getAsInt() == 0)
				throw new PIHscClientException(BUNDLE, "VSWITCH_DEFAULT_NOT_REMOVABLE", new Object[] { name });
			HashMap refs = references(veths(name, null));
			if (!refs.isEmpty() && options != WITH_REFERENCES)
				return refs;
			removeAll(veths(name, null));
			PIHSCVSSClient.array(system, "vswitches").remove(vswitch);
			log("deleteVSwitch " + where() + " " + name + (refs.isEmpty() ? "" : " with the adapters " + refs));
			return new HashMap();
		}
	}

	/**
	 * Deletes a VLAN from the adapters that carry it as a further VLAN; adapters whose port VLAN it
	 * is are only listed, unless the option 2 removes them.
	 *
	 * @return the adapters whose port VLAN it is, empty when it was deleted
	 */
	public HashMap deleteVLan(String vSwitchName, UnsignedInt16 vlanId, byte options) throws PIHscClientException {
		synchronized (Model.get()) {
			List<JsonObject> ports = new ArrayList<JsonObject>();
			for (JsonObject veth : veths(vSwitchName, null))
				if (veth.get("pvid").getAsInt() == vlanId.intValue())
					ports.add(veth);
			HashMap refs = references(ports);
			if (!refs.isEmpty() && options != WITH_REFERENCES)
				return refs;
			removeAll(ports);
			for (JsonObject veth : veths(vSwitchName, null))
				if (veth.has("vlans")) {
					JsonArray vlans = veth.getAsJsonArray("vlans");
					for (JsonElement vlan : vlans.deepCopy())
						if (vlan.getAsInt() == vlanId.intValue())
							vlans.remove(vlan);
				}
			log("deleteVLAN " + where() + " " + vlanId + (refs.isEmpty() ? "" : " with the adapters " + refs));
			return new HashMap();
		}
	}

	/** Sets every adapter of the switch's VIOSes to the switch's mode again. */
	public void synchVSwitchMode(String name) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject vswitch = vswitch(name);
			log("synchVSwitchMode " + where() + " " + name + " " + (vswitch.has("mode") ? vswitch.get("mode").getAsString() : "VEB"));
		}
	}

	/** Sets the switching mode: VEB or VEPA. */
	public void setVSwitchMode(String name, String mode) throws PIHscClientException {
		synchronized (Model.get()) {
			JsonObject vswitch = vswitch(name);
			if (!"VEB".equals(mode) && !"VEPA".equals(mode))
				throw new PIHscClientException(BUNDLE, "VSWITCH_MODE_NOT_VALID", new Object[] { name, mode });
			vswitch.addProperty("mode", mode);
			log("setVSwitchMode " + where() + " " + name + " " + mode);
		}
	}

	private JsonObject vswitch(String name) throws PIHscClientException {
		for (JsonObject vswitch : PIHSCVSSClient.list(system, "vswitches"))
			if (PIHSCVSSClient.name(vswitch).equals(name))
				return vswitch;
		throw new PIHscClientException(BUNDLE, "VSWITCH_NOT_FOUND", new Object[] { name });
	}

	private JsonObject byId(int id) {
		for (JsonObject vswitch : PIHSCVSSClient.list(system, "vswitches"))
			if (vswitch.get("id").getAsInt() == id)
				return vswitch;
		return null;
	}

	private void unique(String name) throws PIHscClientException {
		if (name == null || name.trim().isEmpty())
			throw new PIHscClientException(BUNDLE, "VSWITCH_NAME_REQUIRED", new Object[] { name });
		for (JsonObject vswitch : PIHSCVSSClient.list(system, "vswitches"))
			if (PIHSCVSSClient.name(vswitch).equals(name))
				throw new PIHscClientException(BUNDLE, "VSWITCH_NAME_IN_USE", new Object[] { name });
	}

	/** The adapters on the switch (all switches for null), of the partition (all for null). */
	private List<JsonObject> veths(String vswitch, String partition) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Model.get().partitions(system))
			if (partition == null || partition.equals(PIHSCVSSClient.name(p)))
				for (JsonObject veth : PIHSCVSSClient.list(p, "veths"))
					if (vswitch == null || vswitch.equals(veth.get("vswitch").getAsString()))
						out.add(veth);
		return out;
	}

	/** @return the adapters by partition name, for example "web1" to "ent1 (slot 3)" */
	private HashMap references(List<JsonObject> veths) {
		Map<String, String> refs = new TreeMap<String, String>();
		for (JsonObject p : Model.get().partitions(system))
			for (JsonObject veth : PIHSCVSSClient.list(p, "veths"))
				if (veths.contains(veth)) {
					String adapter = veth.get("device").getAsString() + " (slot " + veth.get("slot").getAsInt() + ")";
					String name = PIHSCVSSClient.name(p);
					refs.put(name, refs.containsKey(name) ? refs.get(name) + ", " + adapter : adapter);
				}
		return new HashMap(refs);
	}

	private void removeAll(List<JsonObject> veths) {
		for (JsonObject p : Model.get().partitions(system))
			for (JsonObject veth : PIHSCVSSClient.list(p, "veths"))
				if (veths.contains(veth))
					p.getAsJsonArray("veths").remove(veth);
	}

	private String where() {
		return system.get("name").getAsString();
	}

	private static void log(String line) {
		Model.get().log(line);
	}
}
