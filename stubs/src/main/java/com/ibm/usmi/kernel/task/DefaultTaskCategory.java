/*
 * Stand-in for the console host's base class of task categories (not part of this program).
 */
package com.ibm.usmi.kernel.task;

import java.util.Locale;

/** A menu category of the console; a category that names no parent sits at the top level. */
public abstract class DefaultTaskCategory {

	public abstract String getLabel(Locale locale);

	public abstract String getID();

	public String getParent() {
		return null;
	}
}
