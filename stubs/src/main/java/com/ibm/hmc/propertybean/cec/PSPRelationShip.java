/*
 * Stand-in for the managed-system server's paging relationship bean (not part of this program):
 * a paging service partition and the running partitions whose memory it pages. The server hands
 * it on encoded as "ID|NAME|INTERNAL-NAME,...".
 */
package com.ibm.hmc.propertybean.cec;

import com.google.gson.JsonObject;
import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hsc.client.PILPARDataBean;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;

import server.Model;

public class PSPRelationShip {

	private final UnsignedInt16 pspId;
	private final String pspName;
	private final ArrayList<PILPARDataBean> dependents = new ArrayList<PILPARDataBean>();

	private PSPRelationShip(UnsignedInt16 pspId, String pspName) {
		this.pspId = pspId;
		this.pspName = pspName;
	}

	/** Encodes the relationship of a paging service partition to the partitions of those internal names. */
	public static String encode(UnsignedInt16 pspId, String pspName, List<String> dependents) {
		return pspId + "|" + pspName + "|" + String.join(",", dependents);
	}

	/** @return the relationship that encode wrote, with the dependents' data read from the model */
	public static Object decode(String encoded) {
		String[] fields = encoded.split("\\|", -1);
		PSPRelationShip relation = new PSPRelationShip(new UnsignedInt16(fields[0]), fields[1]);
		for (String name : fields[2].split(",")) {
			JsonObject system = Model.get().findSystem(LparUtils.getPartitionCecName(name));
			JsonObject partition = system == null ? null : Model.get().findPartition(system, name);
			if (partition != null)
				relation.dependents.add(new PILPARDataBean(partition));
		}
		return relation;
	}

	public UnsignedInt16 getPSPId() {
		return pspId;
	}

	public String getPSPName() {
		return pspName;
	}

	public ArrayList<PILPARDataBean> getDependents() {
		return dependents;
	}
}
