/*
 * Stand-in for the panel renderer's tree node descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** A node of a tree. */
public class NodeDescriptor extends ItemDescriptor {

	private boolean leaf;

	public NodeDescriptor(String name, String title) {
		super(name, title);
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	// tree tables

	public boolean isLeaf() {
		return leaf;
	}
}
