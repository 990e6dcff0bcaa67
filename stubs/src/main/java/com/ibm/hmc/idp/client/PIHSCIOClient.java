/*
 * Stand-in for the managed-system server's client of a managed system's I/O (not part of this
 * program), over the slots of the model ("io" of the system): the drawers the slots are in, the
 * slots and the I/O pools they are in.
 */
package com.ibm.hmc.idp.client;

import com.google.gson.JsonObject;
import com.ibm.hsc.client.PIIOPoolDataBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PIHSCIOClient {

	private final PIHSCCECClient cecClient;

	PIHSCIOClient(PIHSCCECClient cecClient) {
		this.cecClient = cecClient;
	}

	/**
	 * @param refresh read the drawers anew
	 * @return the slots of each drawer, by the drawer's location (a slot's location up to -P)
	 */
	public Hashtable<String, List<PIIOSlotDataBean>> getIODrawerDataBeanHash(boolean refresh) throws PIHscClientException {
		Hashtable<String, List<PIIOSlotDataBean>> drawers = new Hashtable<String, List<PIIOSlotDataBean>>();
		for (JsonObject slot : cecClient.slots()) {
			String location = slot.get("location").getAsString();
			String drawer = location.substring(0, location.indexOf("-P") < 0 ? location.length() : location.indexOf("-P"));
			if (!drawers.containsKey(drawer))
				drawers.put(drawer, new ArrayList<PIIOSlotDataBean>());
			drawers.get(drawer).add(new PIIOSlotDataBean(slot.deepCopy()));
		}
		return drawers;
	}

	public java.util.Vector<PIIOSlotDataBean> getIOSlotDataBeans() throws PIHscClientException {
		java.util.Vector<PIIOSlotDataBean> slots = new java.util.Vector<PIIOSlotDataBean>();
		for (JsonObject slot : cecClient.slots())
			slots.add(new PIIOSlotDataBean(slot.deepCopy()));
		return slots;
	}

	/**
	 * @param pools a collection to add the pools to
	 * @return the I/O pools the slots are in (pool 0 is none), with their slots
	 */
	public Collection getIOPoolDataBeans(Collection pools) throws PIHscClientException {
		Map<Integer, List<String>> slotsByPool = new TreeMap<Integer, List<String>>();
		for (JsonObject slot : cecClient.slots()) {
			int pool = slot.has("pool") ? slot.get("pool").getAsInt() : 0;
			if (pool == 0)
				continue;
			if (!slotsByPool.containsKey(pool))
				slotsByPool.put(pool, new ArrayList<String>());
			slotsByPool.get(pool).add(slot.get("location").getAsString());
		}
		for (Map.Entry<Integer, List<String>> pool : slotsByPool.entrySet())
			pools.add(new PIIOPoolDataBean(pool.getKey(), pool.getValue()));
		return pools;
	}
}
