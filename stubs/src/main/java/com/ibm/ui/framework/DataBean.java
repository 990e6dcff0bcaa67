/*
 * Stand-in for the panel renderer's data bean interface (not part of this program).
 */
package com.ibm.ui.framework;

/** A bean whose getters and setters fill and read a panel. */
public interface DataBean {
	void load();
	void save();
	void verifyChanges() throws IllegalUserDataException;
	Capabilities getCapabilities();
}
