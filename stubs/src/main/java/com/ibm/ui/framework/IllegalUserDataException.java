/*
 * Stand-in for the panel renderer's user data exception (not part of this program).
 */
package com.ibm.ui.framework;

/** A value that the user typed is not valid; the renderer shows it at the failing element. */
public class IllegalUserDataException extends RuntimeException {

	private String failingElement;

	public IllegalUserDataException() {
	}

	public IllegalUserDataException(String message) {
		super(message);
	}

	public void setFailingElement(String element) {
		failingElement = element;
	}

	public String getFailingElement() {
		return failingElement;
	}
}
