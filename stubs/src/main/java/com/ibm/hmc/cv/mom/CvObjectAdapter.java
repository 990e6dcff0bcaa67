/*
 * Stand-in for the console's object-model adapter (not part of this program): the ids of
 * partitions and of their managed systems, by internal name.
 */
package com.ibm.hmc.cv.mom;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hwmca.fw.managed.ObjectId;

public class CvObjectAdapter {

	private static final CvObjectAdapter INSTANCE = new CvObjectAdapter();

	public static CvObjectAdapter getInstance() {
		return INSTANCE;
	}

	/** @return the id of the partition of that internal name on the system of that internal name */
	public ObjectId getOAPartitionObjectId(String cecInternalName, String lparInternalName) {
		return new ObjectId("Class=LPAR,System=" + cecInternalName + ",Name=" + lparInternalName);
	}

	/** @return the id of the managed system of a partition's id */
	public ObjectId getCecObjectIdFromPartition(ObjectId lparId) {
		return new ObjectId("Class=CEC,Name=" + LparUtils.getPartitionCecName((String) lparId.getKeyProperty("Name")));
	}
}
