/*
 * Stand-in for the server's VIOS constants (not part of this program).
 */
package com.ibm.hsc.client;

/** Constants of the VIOS calls. */
public class PIVIOSConstants {

	/** How a virtual optical medium is made: from a file, ripped from a disc, or blank. */
	public enum MKVOPT_TYPES {
		ISO, RIP, BLANK
	}
}
