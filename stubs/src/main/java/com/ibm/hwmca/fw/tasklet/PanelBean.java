/*
 * Stand-in for the task framework's panel bean (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;

/**
 * The bean behind a panel. The renderer fills the panel from its getters, stores the user's values
 * through its setters and hands it the buttons pressed; the bean posts requests to its tasklet.
 */
public class PanelBean implements DataBean {

	protected UserTaskManager userTaskManager;
	private String beanName;
	PanelTasklet tasklet;
	String mountPrefix = "";

	public PanelBean() {
	}

	public void load() {
	}

	public void prepare() {
	}

	public void save() {
	}

	public void verifyChanges() throws IllegalUserDataException {
	}

	public Capabilities getCapabilities() {
		return null;
	}

	/** By default a pressed element goes to the tasklet with the event and this bean. */
	public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("HMCTaskletData_Event", event);
		request.setData("HMCTaskletData_Bean", this);
		postTaskletRequest(request);
	}

	/**
	 * @return the prefix of this panel's element names: "" for a window's main panel, the page's
	 *         name and a dot for a page of it (a tab of a notebook or property sheet)
	 */
	public String getMountPrefix() {
		return mountPrefix;
	}

	/** @return the web application's adapter of the panel */
	public WebApplicationAdapter getWebApplicationAdapter() {
		return new WebApplicationAdapter();
	}

	/** The web application's adapter of a panel: the portal request it came with. */
	public static class WebApplicationAdapter {

		/** @return null: the console shows panels without a portal request */
		public javax.portlet.PortletRequest getRequest() {
			return null;
		}
	}

	public UserTaskManager getUserTaskManager() {
		return userTaskManager;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	/** Hands the request to the service of the tasklet that shows this bean. */
	public void postTaskletRequest(PanelTaskletRequest request) {
		if (tasklet == null)
			throw new IllegalStateException(getClass().getName() + " is not shown");
		tasklet.container.serve(tasklet, request);
	}

	// system plans and install resources

	/** Shows an error message box with the text and waits until the user closes it. */
	public void showErrorBox(String message) {
		if (tasklet == null)
			throw new IllegalStateException(getClass().getName() + " is not shown");
		tasklet.container.messageBox(new com.ibm.hwmca.fw.util.LocalizableText("Error"),
				new com.ibm.hwmca.fw.util.MessageText[] { new com.ibm.hwmca.fw.util.MessageText(null, message) },
				com.ibm.hwmca.fw.util.MsgType.ERROR_MESSAGE, null);
	}

	// virtual I/O
	/** Sets the name the panel shows its bean under; the console shows panels by their names. */
	public void setDisplayableBeanName(com.ibm.hwmca.fw.util.LocalizableText name) {
	}

	/** Closes the bean's panel: the tasklet gets a disposed request with this bean. */
	public void dispose() {
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setDisposed();
		request.setData("HMCTaskletData_Bean", this);
		postTaskletRequest(request);
	}

	// partition mobility
	/**
	 * Sends the request to the tasklet's service and waits until it is served: the tasklet
	 * hands its data back through the beans.
	 */
	public void getIncrementalData(PanelTaskletRequest request) throws TaskletTerminatingException {
		if (tasklet == null)
			throw new TaskletTerminatingException(getClass().getName() + " is not shown");
		request.synchronous = true;
		tasklet.container.post(tasklet, request);
	}

	// profile properties and virtual adapters
	/** The key of the event in a request that a bean posts to its tasklet. */
	public static final String HMCTaskletData_Event = "HMCTaskletData_Event";
}
