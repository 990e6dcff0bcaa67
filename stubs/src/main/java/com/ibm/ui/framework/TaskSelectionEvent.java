/*
 * Stand-in for the panel renderer's selection event (not part of this program).
 */
package com.ibm.ui.framework;

/** The user changed the selection of a table or list of a panel. */
public class TaskSelectionEvent {

	private final Object source;
	private final String elementName;

	public TaskSelectionEvent(Object source, String elementName) {
		this.source = source;
		this.elementName = elementName;
	}

	public Object getSource() {
		return source;
	}

	public String getElementName() {
		return elementName;
	}
}
