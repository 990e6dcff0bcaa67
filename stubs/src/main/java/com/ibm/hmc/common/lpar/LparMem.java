/*
 * Stand-in for the server's memory mode helpers (not part of this program), doing their real
 * work: memory mode 255 is dedicated memory, any other the id of a shared memory pool.
 */
package com.ibm.hmc.common.lpar;

public class LparMem {

	public static boolean isMemModeDedicated(int memMode) {
		return memMode == 255;
	}
}
