/*
 * Stand-in for the panel renderer's item descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** An entry of a list, table cell or tree: a name, a shown title and an object of the caller's. */
public class ItemDescriptor {

	private final String name;
	private String title;
	private Object userObject;
	private ActionDescriptor action;

	public ItemDescriptor(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public void setAction(ActionDescriptor action) {
		this.action = action;
	}

	public String toString() {
		return title;
	}

	// links of table cells

	/** @return the menu action of the cell, or null */
	public ActionDescriptor getAction() {
		return action;
	}
}
