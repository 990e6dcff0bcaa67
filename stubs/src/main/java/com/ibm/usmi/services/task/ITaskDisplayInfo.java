/*
 * Stand-in for the console host's task display interface (not part of this program).
 */
package com.ibm.usmi.services.task;

import java.util.Locale;

/** Localized texts of a task definition. */
public interface ITaskDisplayInfo {
	String getTitle(Locale locale);
	String getDescription(Locale locale);
	String getContextChooserDescription(Locale locale);
}
