/*
 * Stand-in for the console API's primary state (not part of this program): the state of a
 * managed system or partition as the console shows it.
 */
package com.ibm.dpsm.api.data;

public class PrimaryState {

	private final String text;

	public PrimaryState(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
