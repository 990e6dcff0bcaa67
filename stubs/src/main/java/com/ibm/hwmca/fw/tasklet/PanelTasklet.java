/*
 * Stand-in for the task framework's panel tasklet (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.UserTaskManager;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A task's code: the framework hands its service each request, from the initial one on, and
 * carries out the response. Message boxes and busy dialogs are shown through the container.
 */
public abstract class PanelTasklet {

	TaskletContainer container;
	String name;
	PresentationTaskParms parms;
	Object redirectData;
	/** The panels of this tasklet that are open, the current one first. */
	final Deque<TaskletContainer.Panel> panels = new ArrayDeque<TaskletContainer.Panel>();

	public abstract void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException;

	/** Writes a failure to the log; tasklets add their own logging. */
	public void logException(Throwable t) {
	}

	public PresentationTaskParms getPresentationTaskParms() {
		return parms;
	}

	/** @return the data handed on by the tasklet that redirected to this one, or null */
	public Object getRedirectData() {
		return redirectData;
	}

	/**
	 * Shows a message box and waits for the user's answer.
	 * 
	 * @return the button chosen
	 */
	public LocalizableText showMessageBox(boolean modal, LocalizableText title, MessageText message, MsgType type,
			LocalizableText[] buttons) throws TaskletException {
		return container.messageBox(title, new MessageText[] { message }, type, buttons);
	}

	public LocalizableText showMessageBox(boolean modal, LocalizableText title, MessageText[] messages,
			MessageText[] details, MsgType type, LocalizableText[] buttons) throws TaskletException {
		return container.messageBox(title, messages, type, buttons);
	}

	public void showBusyDialog(LocalizableText title, LocalizableText message) throws TaskletException {
		container.print("[busy] " + title + ": " + message);
	}

	public void showBusyDialog(LocalizableText title, MessageText message) throws TaskletException {
		container.print("[busy] " + title + ": " + message);
	}

	/** Shows a busy dialog whose page also carries the given content, such as a script it runs. */
	public void showBusyDialog(LocalizableText title, LocalizableText message, String content) throws TaskletException {
		container.print("[busy] " + title + ": " + message);
		for (String line : content.trim().split("\n"))
			container.print("  " + line.trim());
	}

	public void destroyBusyDialog() throws TaskletException {
		container.print("[busy closed]");
	}

	/**
	 * Posts a request to this tasklet's service on behalf of the bean of that name; the framework
	 * serves it on the tasklet's thread after the current request.
	 */
	public void postRequest(String beanName, PanelTaskletRequest request) throws TaskletException {
		container.postLater(this, request);
	}

	/** @return the renderer's adapter of this tasklet's current panel */
	public AuimlAdapter getAuimlAdapter() {
		return new AuimlAdapter(panels.isEmpty() ? null : panels.peek().userTaskManager);
	}

	/** The renderer's adapter of a panel: its task manager and the portal request it came with. */
	public static class AuimlAdapter {

		private final UserTaskManager userTaskManager;

		AuimlAdapter(UserTaskManager userTaskManager) {
			this.userTaskManager = userTaskManager;
		}

		public UserTaskManager getUserTaskManager() {
			return userTaskManager;
		}

		/** @return null: the console shows panels without a portal request */
		public javax.portlet.PortletRequest getPortletRequest() {
			return null;
		}
	}
}
