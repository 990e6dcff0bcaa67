/*
 * Stand-in for the panel renderer's table column descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** A column of a table: its name, title and whether it can be sorted. */
public class ColumnDescriptor {

	private final String name;
	private final String title;
	private final boolean sortable;

	public ColumnDescriptor(String name, String title, boolean sortable) {
		this.name = name;
		this.title = title;
		this.sortable = sortable;
	}

	public String toString() {
		return title;
	}
}
