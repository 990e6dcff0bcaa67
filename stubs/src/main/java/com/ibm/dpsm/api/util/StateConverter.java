/*
 * Stand-in for the console API's state converter (not part of this program): the server's
 * internal states of managed systems and partitions as the console shows them.
 */
package com.ibm.dpsm.api.util;

import com.ibm.dpsm.api.data.CECState;
import com.ibm.dpsm.api.data.DetailedState;
import com.ibm.dpsm.api.data.PartitionState;
import com.ibm.dpsm.api.data.PrimaryState;

public class StateConverter {

	public static PrimaryState getCecPrimaryState(CECState state) {
		return new PrimaryState(state == null ? "Unknown" : state.getText());
	}

	public static PrimaryState getLparPrimaryState(PartitionState state) {
		return new PrimaryState(state == null ? "Unknown" : state.getText());
	}

	/**
	 * @param defragState the state of the system's memory optimisation, or null: 1 runs, 4 stops
	 */
	public static DetailedState getCecDetailedState(Short defragState, CECState state) {
		boolean optimizing = defragState != null && (defragState.shortValue() == 1 || defragState.shortValue() == 4);
		return new DetailedState(state == CECState.OPERATING && optimizing ? "Optimizing Memory" : "None");
	}
}
