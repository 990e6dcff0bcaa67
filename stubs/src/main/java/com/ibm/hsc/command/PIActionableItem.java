/*
 * Stand-in for the managed-system server's deployment item of a system plan (not part of this
 * program): one thing a deployment does, such as creating a partition or its profile, with the
 * items that belong to it.
 */
package com.ibm.hsc.command;

import java.util.Vector;

public class PIActionableItem {

	private final String id;
	private final String description;
	private final boolean implemented;
	private final boolean deployable;
	private final Vector<PIActionableItem> children = new Vector<PIActionableItem>();

	/**
	 * @param implemented the system has it already
	 * @param deployable the system can be given it now
	 */
	public PIActionableItem(String id, String description, boolean implemented, boolean deployable) {
		this.id = id;
		this.description = description;
		this.implemented = implemented;
		this.deployable = deployable;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public boolean isImplemented() {
		return implemented;
	}

	public boolean isDeployable() {
		return deployable;
	}

	/** @return true: every item of the console's plans is a step of a deployment */
	public boolean isDeploymentStep() {
		return true;
	}

	public Vector getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	void addChild(PIActionableItem child) {
		children.add(child);
	}

	public String toString() {
		return id;
	}
}
