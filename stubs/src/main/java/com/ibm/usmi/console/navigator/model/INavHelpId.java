/*
 * Stand-in for the console host's navigation help id (not part of this program).
 */
package com.ibm.usmi.console.navigator.model;

/** The help topic mapped to a task. */
public interface INavHelpId {
	String getLaunchId();
}
