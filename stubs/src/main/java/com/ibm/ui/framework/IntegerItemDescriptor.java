/*
 * Stand-in for the panel renderer's integer item descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** A table cell holding a number. */
public class IntegerItemDescriptor extends ItemDescriptor {

	private final Integer value;

	public IntegerItemDescriptor(String name, Integer value) {
		super(name, String.valueOf(value));
		this.value = value;
	}

	public int getIntegerValue() {
		return value.intValue();
	}
}
