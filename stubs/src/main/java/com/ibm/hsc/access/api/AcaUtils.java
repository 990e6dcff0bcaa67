/*
 * Stand-in for the console's access control helper (not part of this program): it hands out the
 * access control client.
 */
package com.ibm.hsc.access.api;

public class AcaUtils {

	public static AcaClient getAcaClientHandle() {
		return new AcaClient();
	}
}
