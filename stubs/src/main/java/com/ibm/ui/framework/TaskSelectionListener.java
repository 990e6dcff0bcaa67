/*
 * Stand-in for the panel renderer's selection listener (not part of this program).
 */
package com.ibm.ui.framework;

/** Told when the selection of an element it listens to changes. */
public interface TaskSelectionListener {

	void selectionChanged(TaskSelectionEvent event);
}
