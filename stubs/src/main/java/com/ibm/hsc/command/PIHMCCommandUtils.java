/*
 * Stand-in for the managed-system server's command helpers (not part of this program): the values
 * of a migration's redundant paging VIOS setting.
 */
package com.ibm.hsc.command;

import org.snia.wbem.cim.UnsignedInt16;

public class PIHMCCommandUtils {

	public static final UnsignedInt16 NO_CONFIGURE_REDUNDANCY = new UnsignedInt16(0);
	public static final UnsignedInt16 CONFIGURE_REDUNDANCY = new UnsignedInt16(1);
	public static final UnsignedInt16 IF_POSSIBLE_CONFIGURE_REDUNDANCY = new UnsignedInt16(2);
}
