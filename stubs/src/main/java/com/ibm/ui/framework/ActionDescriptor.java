/*
 * Stand-in for the panel renderer's action descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** A menu action of a table cell, with its sub-actions. */
public class ActionDescriptor {

	private final String name;
	private final String title;
	private boolean isDefault;
	private ActionDescriptor[] subactions;
	private Object listener;

	public ActionDescriptor() {
		this(null, null);
	}

	public ActionDescriptor(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setSubactions(ActionDescriptor[] subactions) {
		this.subactions = subactions;
	}

	public void setTaskActionListener(Object listener) {
		this.listener = listener;
	}

	// links of table cells

	public String getName() {
		return name;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/** @return the sub-actions, or null */
	public ActionDescriptor[] getSubactions() {
		return subactions;
	}

	/** @return the bean that gets the action, or null */
	public Object getTaskActionListener() {
		return listener;
	}
}
