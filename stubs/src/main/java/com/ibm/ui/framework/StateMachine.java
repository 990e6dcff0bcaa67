/*
 * Stand-in for the panel renderer's wizard state machine (not part of this program).
 */
package com.ibm.ui.framework;

/** Chooses the next page of a wizard. */
public interface StateMachine {
}
