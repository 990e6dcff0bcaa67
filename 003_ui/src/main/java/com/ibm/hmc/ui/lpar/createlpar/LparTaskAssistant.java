package com.ibm.hmc.ui.lpar.createlpar;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Helpers shared by the LPAR tasks: the clients of the task's target partitions and of their
 * managed system, and the partitions' profiles. A target partition's id holds its internal name
 * under the key "Name".
 */
public class LparTaskAssistant {

	private static final String TRACE_MASKT = "AGLPTAST";
	private static final String NAME_KEY = "Name";

	public LparTaskAssistant() {
	}

	/**
	 * @return the client of the managed system of the task's first target partition
	 */
	public static PIHSCCECClient obtainCECClientWithLparParams(PresentationTaskParms parms)
			throws PIHscClientException {
		// Only the first target is used; an empty target list throws. The "Name" key property must
		// be a String.
		return obtainCecClientfromLparInternalName((String) parms.getTargetIds()[0].getKeyProperty(NAME_KEY));
	}

	/**
	 * @return the client of the managed system of a partition, by the partition's internal name
	 */
	public static PIHSCCECClient obtainCecClientfromLparInternalName(String lparInternalName)
			throws PIHscClientException {
		String cecName = LparUtils.getPartitionCecName(lparInternalName);
		log("obtainCecClientfromLparInternalName", lparInternalName + " -> " + cecName);
		return PIHSCClientObjectFactory.getInstance().createCECClient(cecName, true);
	}

	/**
	 * @return the client of the task's first target partition
	 */
	public static PIHSCLPARClient obtainLparClient(PresentationTaskParms parms) throws PIHscClientException {
		// Clients are built for every target, with one managed system lookup each, and the first
		// one is returned.
		return obtainLparClients(parms)[0];
	}

	/**
	 * @return the clients of all the task's target partitions, in target order
	 */
	public static PIHSCLPARClient[] obtainLparClients(PresentationTaskParms parms) throws PIHscClientException {
		ObjectId[] ids = parms.getTargetIds();
		PIHSCLPARClient[] clients = new PIHSCLPARClient[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Each target looks up its own managed system, so targets on different systems get
			// different system clients.
			PIHSCCECClient cecClient = obtainCecClientfromLparInternalName((String) ids[i].getKeyProperty(NAME_KEY));
			clients[i] = PIHSCClientObjectFactory.getInstance().createLPARClient(ids[i], cecClient);
		}
		return clients;
	}

	/**
	 * @return the profile of that name of the partition, or null when it has none or the server
	 *         refuses
	 */
	public static PILPARProfileDataBean getProfileDataBean(String profName, PIHSCLPARClient lparClient) {
		// A one-name list asks for that profile only.
		Vector<String> names = new Vector<String>();
		names.add(profName);
		try {
			Vector<?> beans = lparClient.getProfileDataBeans(PILPARProfileDataBean.getDefaultKeys(), names);
			// Only the first returned bean is used.
			return beans.isEmpty() ? null : (PILPARProfileDataBean) beans.get(0);
		} catch (PIHscClientException e) {
			// The failure is logged and swallowed, so callers cannot tell a refused request from a
			// missing profile.
			log("getProfileDataBean", "failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return all the profiles of the partition; none when the server refuses
	 */
	public List<PILPARProfileDataBean> getProfileDataBeans(PIHSCLPARClient lparClient) {
		List<PILPARProfileDataBean> profiles = new ArrayList<PILPARProfileDataBean>();
		try {
			// An empty name list asks for every profile of the partition.
			for (Object bean : lparClient.getProfileDataBeans(PILPARProfileDataBean.getDefaultKeys(),
					new Vector<String>()))
				profiles.add((PILPARProfileDataBean) bean);
		} catch (PIHscClientException e) {
			log("getProfileDataBeans", "failed: " + e.getMessage());
		}
		return profiles;
	}

	private static void log(String methodName, String message) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, LparTaskAssistant.class.getName() + "." + methodName + "() " + message);
	}

	// profile properties and virtual adapters

	/**
	 * @return the client of the partition of that name on the managed system
	 */
	public static PIHSCLPARClient obtainLparClient(PIHSCCECClient cecClient, String partitionName)
			throws PIHscClientException {
		return PIHSCClientObjectFactory.getInstance().createLPARClient(cecClient, partitionName, false);
	}

	/**
	 * @return the names of the profiles of the partition of that name on the managed system; none
	 *         when the server refuses
	 */
	public static Vector getProfileNames(PIHSCCECClient cecClient, String partitionName) {
		try {
			return new Vector<String>(java.util.Arrays.asList(obtainLparClient(cecClient, partitionName).getProfileNames()));
		} catch (PIHscClientException e) {
			log("getProfileNames", "failed: " + e.getMessage());
			return new Vector<String>();
		}
	}

	/**
	 * @return the names of the managed system's partitions by their ids (as text)
	 */
	public java.util.Map<String, String> getCecLparNames(PIHSCCECClient cecClient) throws PIHscClientException {
		// The keys are sorted as text, so "10" comes before "2".
		java.util.Map<String, String> names = new java.util.TreeMap<String, String>();
		for (Object bean : cecClient.getLPARDataBeans(new String[0], true)) {
			com.ibm.hsc.client.PILPARDataBean lpar = (com.ibm.hsc.client.PILPARDataBean) bean;
			// When two partitions report the same id, the last one read wins.
			names.put(lpar.getLparID().toString(), lpar.getUserDefinedName());
		}
		return names;
	}

	// manage profiles and create partitions

	/**
	 * @return the names of a managed system's partitions, given by their internal names, by
	 *         their ids (as text)
	 */
	public java.util.Map<String, String> formatLparNames(java.util.Map<String, String> namesByInternalName) {
		java.util.Map<String, String> names = new java.util.TreeMap<String, String>();
		for (java.util.Map.Entry<String, String> entry : namesByInternalName.entrySet())
			names.put(LparUtils.getPartitionId(entry.getKey()), entry.getValue());
		return names;
	}

	/**
	 * @return the least partition id from 1 up that no partition of the map (names by ids) has
	 */
	public int getNextAvailableLparId(java.util.Map<String, String> lparNamesAndIds) {
		// For ids "1", "2" and "4" this gives 3, and an empty map gives 1. Keys must be plain
		// decimal text, so "01" does not count as id 1.
		int id = 1;
		while (lparNamesAndIds.containsKey(String.valueOf(id)))
			id++;
		return id;
	}
}
