/*
 * Stand-in for the panel renderer's choice descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** A choice of a list or radio group: a name and a shown title. */
public class ValueDescriptor {

	private final String name;
	private final String title;
	private Object userObject;

	public ValueDescriptor(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public boolean equals(Object o) {
		return o instanceof ValueDescriptor && String.valueOf(name).equals(String.valueOf(((ValueDescriptor) o).name));
	}

	public int hashCode() {
		return String.valueOf(name).hashCode();
	}

	public String toString() {
		return title;
	}
}
