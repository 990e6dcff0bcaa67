/*
 * Stand-in for the panel renderer's action event (not part of this program).
 */
package com.ibm.ui.framework;

/** A button, link or menu item that the user pressed on a panel. */
public class TaskActionEvent {

	private final Object source;
	private final String elementName;
	private final String actionCommand;
	private final String currentElement;

	public TaskActionEvent(Object source, String elementName) {
		this(source, elementName, elementName, elementName);
	}

	/** An event whose command differs from its element's name, such as a wizard's COMPLETE. */
	public TaskActionEvent(Object source, String elementName, String actionCommand) {
		this(source, elementName, actionCommand, elementName);
	}

	/**
	 * An action of a table cell, such as a link.
	 * 
	 * @param actionCommand the name of the action
	 * @param currentElement the name of the cell
	 */
	public TaskActionEvent(Object source, String elementName, String actionCommand, String currentElement) {
		this.source = source;
		this.elementName = elementName;
		this.actionCommand = actionCommand;
		this.currentElement = currentElement;
	}

	public Object getSource() {
		return source;
	}

	public String getElementName() {
		return elementName;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public String getCurrentElement() {
		return currentElement;
	}

	public String toString() {
		return "TaskActionEvent[" + elementName + "]";
	}
}
