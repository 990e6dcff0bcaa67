/*
 * Stand-in for the panel renderer's tree table node descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** A row of a tree table: a node with a value for each column. */
public class TreeTableNodeDescriptor extends NodeDescriptor {

	private Object[] columnValues = new Object[0];

	public TreeTableNodeDescriptor(String name, String title) {
		super(name, title);
	}

	public void setColumnValues(Object[] values) {
		columnValues = values;
	}

	public Object[] getColumnValues() {
		return columnValues;
	}
}
