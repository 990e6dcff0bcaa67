/*
 * Stand-in for the managed-system server's SR-IOV adapter helper (not part of this program): the
 * texts of an adapter's codes, doing their real work.
 */
package com.ibm.hsc.client.sriov;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVAdapterHelper2 {

	private static final String[] STATES = { "unconfigured", "sriov", "running", "stopped", "failed" };

	/** @return the keyword of an adapter's mode or state: 0 unconfigured, 1 sriov (shared), 2 running, 3 stopped, 4 failed; else null */
	public static String getState(UnsignedInt8 state) {
		return state == null || state.intValue() >= STATES.length ? null : STATES[state.intValue()];
	}

	/** @return the adapter id as text, "" for none */
	public static String getAdapterId(UnsignedInt16 adapterId) {
		return adapterId == null ? "" : adapterId.toString();
	}
}
