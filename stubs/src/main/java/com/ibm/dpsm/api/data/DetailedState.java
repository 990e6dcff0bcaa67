/*
 * Stand-in for the console API's detailed state (not part of this program): what a managed
 * system in its primary state is busy with, "None" when nothing.
 */
package com.ibm.dpsm.api.data;

public class DetailedState {

	private final String text;

	public DetailedState(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
