/*
 * Stand-in for the task framework's tasklet response (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a tasklet answers a request with: show a panel in place of the current one, open a modal
 * child, redirect to another tasklet, close the current panel, end the task, or nothing. The
 * container carries the answers out when service returns.
 */
public class PanelTaskletResponse {

	/** One answer: its kind and the panels or tasklet it names. */
	static class Action {
		final String kind;
		final DisplayAreaDescriptorData main;
		final DisplayAreaDescriptor[] pages;
		final String target;
		final Object data;

		Action(String kind, DisplayAreaDescriptorData main, DisplayAreaDescriptor[] pages, String target, Object data) {
			this.kind = kind;
			this.main = main;
			this.pages = pages;
			this.target = target;
			this.data = data;
		}
	}

	final List<Action> actions = new ArrayList<Action>();
	private final Map<String, Object> context = new HashMap<String, Object>();
	private final Map<String, Object> data = new HashMap<String, Object>();
	private boolean multiple;

	private void add(String kind, DisplayAreaDescriptorData main, DisplayAreaDescriptor[] pages, String target,
			Object value) {
		if (!multiple)
			actions.clear();
		actions.add(new Action(kind, main, pages, target, value));
	}

	/** Keeps every answer given, in order, instead of only the last. */
	public void setMultipleResponseMode() {
		multiple = true;
	}

	public boolean isResponseSet() {
		return !actions.isEmpty();
	}

	public void replace(String file, String panel, PanelBean bean) {
		replace(new DisplayAreaDescriptorData(file, panel, bean, null, null), null);
	}

	public void replace(DisplayAreaDescriptorData main, DisplayAreaDescriptor[] pages) {
		add("replace", main, pages, null, null);
	}

	public void openModalChild(String file, String panel, PanelBean bean) {
		openModalChild(new DisplayAreaDescriptorData(file, panel, bean, null, null), null);
	}

	public void openModalChild(DisplayAreaDescriptorData main, DisplayAreaDescriptor[] pages) {
		add("modal", main, pages, null, null);
	}

	/** Opens another tasklet as a modal child; when its last panel closes, this one goes on. */
	public void openModalChild(DisplayAreaDescriptorDelegate delegate) {
		add("delegate", null, null, delegate.tasklet, delegate.data);
	}

	public void redirect(String tasklet, Object redirectData) {
		add("redirect", null, null, tasklet, redirectData);
	}

	/** Shows a panel bean's values anew. */
	public void update(String beanName, String element) {
		add("update", null, null, beanName, element);
	}

	/**
	 * Closes the current panel; closing the main panel ends the task. In multiple-response mode it
	 * closes the response instead: the panels stay open.
	 */
	public void dispose() {
		if (!multiple)
			add("dispose", null, null, null, null);
	}

	public void terminate() {
		add("terminate", null, null, null, null);
	}

	/** Answers that nothing is to be done, unless an answer was already given. */
	public void noAction() {
		if (actions.isEmpty())
			add("none", null, null, null, null);
	}

	public Map<String, Object> getContext() {
		return context;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}
}
