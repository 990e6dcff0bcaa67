/*
 * Stand-in for the task framework's progress listener (not part of this program).
 */
package com.ibm.hwmca.fw.task;

/** Told when the user has closed a progress window. */
public interface ProgressEndedListener {

	void progressEnded(String id);
}
