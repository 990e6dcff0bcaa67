/*
 * Stand-in for the managed-system server's partition name helpers (not part of this program). A
 * partition's internal name is "ID*TYPE-MODEL*SERIAL"; its managed system's is "TYPE-MODEL*SERIAL".
 */
package com.ibm.hmc.common.lpar;

import org.snia.wbem.cim.UnsignedInt16;

public class LparUtils {

	/** @return the internal name of the managed system of a partition's internal name */
	public static String getPartitionCecName(String lparInternalName) {
		int star = lparInternalName.indexOf('*');
		return star < 0 ? lparInternalName : lparInternalName.substring(star + 1);
	}

	/** @return the partition id of a partition's internal name */
	public static String getPartitionId(String lparInternalName) {
		int star = lparInternalName.indexOf('*');
		return star < 0 ? lparInternalName : lparInternalName.substring(0, star);
	}

	/** @return the partition id of a partition's internal name, as a number */
	public static UnsignedInt16 getPartitionID(String lparInternalName) {
		return new UnsignedInt16(Integer.parseInt(getPartitionId(lparInternalName)));
	}
}
