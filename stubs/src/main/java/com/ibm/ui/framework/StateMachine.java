/*
 * Stand-in for the panel renderer's wizard state machine (not part of this program).
 */
package com.ibm.ui.framework;

/** Chooses the next page of a wizard. */
public interface StateMachine {

	// partition mobility
	/** @return the page to show when Next is pressed on the page of that index (pages count from 0) */
	int getNextGroup(int current);
}
