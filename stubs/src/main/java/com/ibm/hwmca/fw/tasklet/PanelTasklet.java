/*
 * Stand-in for the task framework's panel tasklet (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;

/**
 * A task's code: the framework hands its service each request, from the initial one on, and
 * carries out the response. Message boxes and busy dialogs are shown through the container.
 */
public abstract class PanelTasklet {

	TaskletContainer container;

	public abstract void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException;

	/** Writes a failure to the log; tasklets add their own logging. */
	public void logException(Throwable t) {
	}

	public PresentationTaskParms getPresentationTaskParms() {
		return container.parms;
	}

	/** @return the data handed on by the tasklet that redirected to this one, or null */
	public Object getRedirectData() {
		return container.redirectData;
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

	public void destroyBusyDialog() throws TaskletException {
		container.print("[busy closed]");
	}
}
