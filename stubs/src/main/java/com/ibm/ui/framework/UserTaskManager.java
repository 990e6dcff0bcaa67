/*
 * Stand-in for the panel renderer's user task manager (not part of this program).
 */
package com.ibm.ui.framework;

import com.ibm.hwmca.fw.task.UserContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The renderer's handle on one open panel: which elements are shown, enabled or read-only, and the
 * selected rows of its tables. The console's panel printer reads which elements are shown and enabled.
 */
public class UserTaskManager {

	private final Object[] dataObjects;
	private final Set<String> hidden = new HashSet<String>();
	private final Set<String> disabled = new HashSet<String>();
	private final Map<String, int[]> selectedRows = new HashMap<String, int[]>();
	private final Map<String, String> captions = new HashMap<String, String>();
	private StateMachine stateMachine;

	public UserTaskManager(Object[] dataObjects) {
		this.dataObjects = dataObjects;
	}

	public Object[] getDataObjects() {
		return dataObjects;
	}

	public Locale getLocale() {
		return UserContext.getCurrentUserContext().getLocale();
	}

	/** @return true unless the element was hidden */
	public boolean isShown(String element) {
		return !hidden.contains(element);
	}

	/** @return true unless the element was disabled */
	public boolean isEnabled(String element) {
		return !disabled.contains(element);
	}

	public void setShown(String element, boolean shown) {
		if (shown)
			hidden.remove(element);
		else
			hidden.add(element);
	}

	public void setEnabled(String element, boolean enabled) {
		if (enabled)
			disabled.remove(element);
		else
			disabled.add(element);
	}

	public void setReadOnly(String element, boolean readOnly) {
		setEnabled(element, !readOnly);
	}

	public void setCaptionText(String element, String text) {
		captions.put(element, text);
	}

	/** @return the caption set for the element, or null */
	public String getCaptionText(String element) {
		return captions.get(element);
	}

	/**
	 * @return the selected choices of a list or radio group: what the bean of the panel holds for
	 *         it (getXSelection, or the value of getX)
	 */
	public String[] getSelectedElementNames(String element) {
		for (Object bean : dataObjects)
			for (String getter : new String[] { "get" + element + "Selection", "get" + element })
				try {
					Object value = bean.getClass().getMethod(getter).invoke(bean);
					if (value instanceof String[])
						return (String[]) value;
					if (value != null && !value.toString().isEmpty())
						return new String[] { value.toString() };
				} catch (ReflectiveOperationException e) {
					// not an element of this bean
				}
		return new String[0];
	}

	public int[] getSelectedRows(String table) {
		asked = table;
		int[] rows = selectedRows.get(table);
		return rows == null ? new int[0] : rows;
	}

	public void setSelectedRows(String table, int[] rows) {
		selectedRows.put(table, rows);
	}

	/** @return the tables of a page (by its mount prefix) whose rows are selected */
	public java.util.List<String> getSelectedTables(String prefix) {
		java.util.List<String> tables = new java.util.ArrayList<String>();
		for (String table : selectedRows.keySet())
			if (table.startsWith(prefix) && table.indexOf('.', prefix.length()) < 0)
				tables.add(table);
		return tables;
	}

	/** The table whose selected rows were asked for last. */
	private String asked;

	/**
	 * @return the table whose selected rows the read asks for, such as a bean's getXSelection
	 *         that reads the table its panel binds, or null
	 */
	public String tableAsked(java.util.concurrent.Callable<Object> read) {
		asked = null;
		try {
			read.call();
		} catch (Exception e) {
			// a read that fails asks for no table
		}
		return asked;
	}

	public StateMachine getStateMachine() {
		return stateMachine;
	}

	public void setStateMachine(StateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	/** The console shows the bean's values anew each time it prints the panel. */
	public void refreshElement(String element) {
	}

	public void refreshAllElements() {
	}

	/** The console's set command stores each value through the bean's setter as it is typed. */
	public void storeElement(String element) {
	}

	/**
	 * Stores the panel's values into its beans: the set command ran their setters as the values
	 * were typed; each bean's save takes them over.
	 */
	public void storeAllElements() {
		if (storing)
			return; // a bean's save that stores the elements again
		storing = true;
		try {
			for (Object bean : dataObjects)
				if (bean instanceof DataBean)
					((DataBean) bean).save();
		} finally {
			storing = false;
		}
	}

	private boolean storing;

	// managed-system properties

	/** The console prints a panel's messages as they come; there are none to remove. */
	public void removeAllTaskInformation() {
	}

	// memory optimisation

	/** An attribute of an element, such as the least value of a field; the console shows none. */
	public void setAttribute(String element, int attribute, String value) {
	}

	// read-only panels

	/** @return the elements disabled, by name, in order: the console lists them under the panel */
	public java.util.List<String> getDisabledElements() {
		java.util.List<String> elements = new java.util.ArrayList<String>(disabled);
		java.util.Collections.sort(elements);
		return elements;
	}

	// system plans and install resources

	/** Listeners are told by the bean's own selection setters; the console keeps no other. */
	public void addTaskSelectionListener(TaskSelectionListener listener, String element) {
	}

	/** The console prints no images. */
	public void setCaptionImageSrc(String element, String src) {
	}

	// virtual I/O
	private final Map<String, Object> values = new java.util.LinkedHashMap<String, Object>();

	/** Sets the value an element shows, such as a message text; the console prints it with the panel. */
	public void setValue(String element, Object value) {
		values.put(element, value);
	}

	/** @return the values set on elements, in the order they were first set */
	public Map<String, Object> getValues() {
		return values;
	}

	/** The console shows the container's elements anew each time it prints the panel. */
	public void refreshContainer(String container) {
	}

	// suspend and resume
	/** Checks or clears a check box or radio button: the console shows the bean's values instead. */
	public void setSelected(String element, boolean selected) {
	}

	// profile properties and virtual adapters
	/** Scrolls a list or table so that the row shows; the console shows every row. */
	public void ensureIndexIsVisible(String element, int index) {
	}
}
