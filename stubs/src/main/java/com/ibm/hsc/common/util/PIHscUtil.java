/*
 * Replacement for the managed-system server's utilities (not part of this program).
 */
package com.ibm.hsc.common.util;

import java.util.BitSet;
import java.util.Vector;

public class PIHscUtil {

	/** @return the numbers of the virtual panel functions whose bits are set, in order */
	public static Vector<Integer> returnSuppVirPanelFuncsVec(BitSet functions) {
		Vector<Integer> numbers = new Vector<Integer>();
		for (int f = functions.nextSetBit(0); f >= 0; f = functions.nextSetBit(f + 1))
			numbers.add(Integer.valueOf(f));
		return numbers;
	}

	// managed-system properties

	private static final String[] CONNECTION_STATES = { "Connecting", "Connected", "Failed", "No connection" };

	/** @return the text of a service processor connection state: 0 connecting, 1 connected, 2 failed, 3 no connection */
	public static String getConnStateString(org.snia.wbem.cim.UnsignedInt16 state) {
		return state == null || state.intValue() >= CONNECTION_STATES.length ? "Unknown" : CONNECTION_STATES[state.intValue()];
	}
}
