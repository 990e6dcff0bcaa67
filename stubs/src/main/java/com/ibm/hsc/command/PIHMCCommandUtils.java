/*
 * Stand-in for the managed-system server's command helpers (not part of this program): the values
 * of a migration's redundant paging VIOS setting, and numbers as its commands print them, doing
 * their real work.
 */
package com.ibm.hsc.command;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

public class PIHMCCommandUtils {

	public static final UnsignedInt16 NO_CONFIGURE_REDUNDANCY = new UnsignedInt16(0);
	public static final UnsignedInt16 CONFIGURE_REDUNDANCY = new UnsignedInt16(1);
	public static final UnsignedInt16 IF_POSSIBLE_CONFIGURE_REDUNDANCY = new UnsignedInt16(2);

	/** @return processing units given in hundredths, e.g. 150 gives "1.5"; null gives "0.0" */
	public static String convertIntToFloatString(UnsignedInt32 hundredths) {
		return String.valueOf(hundredths == null ? 0.0 : hundredths.longValue() / 100.0);
	}

	/** @return a count of processors as a float, e.g. 2 gives "2.0"; null gives "0.0" */
	public static String convertIntToFloatString(UnsignedInt16 count) {
		return String.valueOf(count == null ? 0.0 : (double) count.intValue());
	}
}
