/*
 * Stand-in for the panel renderer's action event (not part of this program).
 */
package com.ibm.ui.framework;

/** A button, link or menu item that the user pressed on a panel. */
public class TaskActionEvent {

	private final Object source;
	private final String elementName;

	public TaskActionEvent(Object source, String elementName) {
		this.source = source;
		this.elementName = elementName;
	}

	public Object getSource() {
		return source;
	}

	public String getElementName() {
		return elementName;
	}

	public String getActionCommand() {
		return elementName;
	}

	public String getCurrentElement() {
		return elementName;
	}

	public String toString() {
		return "TaskActionEvent[" + elementName + "]";
	}
}
