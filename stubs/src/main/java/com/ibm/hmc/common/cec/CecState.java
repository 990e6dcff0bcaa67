/*
 * Stand-in for the console's managed-system state helper (not part of this program), over the
 * server's state codes (com.ibm.dpsm.api.data.CECState).
 */
package com.ibm.hmc.common.cec;

import com.ibm.dpsm.api.data.CECState;

public class CecState {

	/** @return true when the state code is that of a system that is powered off */
	public static boolean isPowerOff(int state) {
		return state == CECState.POWER_OFF.getCode();
	}

	// profile properties
	/** @return true when the state code is that of a system that is operating */
	public static boolean isOperating(int state) {
		return state == CECState.OPERATING.getCode();
	}
}
