/*
 * Stand-in for the server's partition type helpers (not part of this program), doing their real
 * work: a partition's definition state names its OS type (1 AIX or Linux, 65 VIOS, 129 IBM i).
 */
package com.ibm.hmc.common.lpar;

import org.snia.wbem.cim.UnsignedInt16;

public class LparTypeUtils {

	/** @return the OS type of a partition's definition state */
	public static int getOsType(UnsignedInt16 definitionState) {
		return definitionState.intValue();
	}
}
