/*
 * Stand-in for the task framework's panel tasklet (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.ProgressEndEvent;
import com.ibm.hwmca.fw.task.ProgressStartEvent;
import com.ibm.hwmca.fw.task.ProgressUpdateEvent;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.UserTaskManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

	// system plans and install resources

	/** The open progress windows by id, and the text each shows. */
	private final Map<String, ProgressStartEvent> progress = new ConcurrentHashMap<String, ProgressStartEvent>();
	private final Map<String, String> progressText = new ConcurrentHashMap<String, String>();

	/** Opens a progress window. */
	public void startProgress(ProgressStartEvent event) throws TaskletException {
		progress.put(event.getId(), event);
		progressText.put(event.getId(), "");
		final String title = String.valueOf(event.getTitle());
		final String message = String.valueOf(event.getMessage());
		container.onTaskThread(() -> {
			container.print("[progress] " + title + (message.equals(title) ? "" : ": " + message));
			return null;
		});
	}

	/** Shows the progress window's whole text anew; the console prints the lines added to it. */
	public void updateProgress(ProgressUpdateEvent event) throws TaskletException {
		String text = String.valueOf(event.getData()).replace("<br>", "\n");
		String before = progressText.getOrDefault(event.getId(), "");
		progressText.put(event.getId(), text);
		for (String line : (text.startsWith(before) ? text.substring(before.length()) : text).split("\n"))
			if (line.trim().length() > 0)
				container.print("  " + line.trim());
	}

	/**
	 * Ends a progress. A window that is not dismissed by itself waits until the user closes it;
	 * then the progress's listener is told.
	 */
	public void endProgress(ProgressEndEvent event) throws TaskletException {
		ProgressStartEvent start = progress.remove(event.getId());
		progressText.remove(event.getId());
		container.print("[progress ended]");
		if (start == null)
			return;
		if (event.getAutoDismissal() == -1)
			container.messageBox(start.getTitle(), new MessageText[0], null,
					new LocalizableText[] { CommonMsgInterface.CLOSE_BUTTON });
		if (start.getProgressEndedListener() != null)
			start.getProgressEndedListener().progressEnded(event.getId());
	}

	// manage profiles and create partitions
	/**
	 * A tasklet that another one makes and serves inside its own service (a wizard it runs)
	 * shows its message boxes and busy dialogs in the task whose thread makes it.
	 */
	protected PanelTasklet() {
		container = TaskletContainer.current();
	}
}
