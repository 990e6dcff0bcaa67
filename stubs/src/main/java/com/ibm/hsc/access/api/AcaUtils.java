/*
 * Stand-in for the console's access control helpers (not part of this program).
 */
package com.ibm.hsc.access.api;

/** Hands out the access control client. */
public class AcaUtils {

	private static final AcaClient CLIENT = new AcaClient();

	public static AcaClient getAcaClientHandle() {
		return CLIENT;
	}
}
