/*
 * Stand-in for the task framework's message boxes of panel beans (not part of this program).
 */
package com.ibm.hwmca.fw.msgpanel;

import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.tasklet.TaskletContainer;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.UserTaskManager;

/** Shows a message box over a bean's panel and waits for the user's answer. */
public class CommonMsgApp {

	public static final LocalizableText YES_BUTTON = CommonMsgInterface.YES_BUTTON;
	public static final LocalizableText NO_BUTTON = CommonMsgInterface.NO_BUTTON;

	public static void showMessageBox(UserTaskManager utm, LocalizableText title, MessageText message) throws HException {
		showMessageBox(utm, title, message, null, null);
	}

	public static void showMessageBox(UserTaskManager utm, LocalizableText title, MessageText message, MsgType type)
			throws HException {
		showMessageBox(utm, title, message, type, null);
	}

	/** @return the button chosen */
	public static LocalizableText showMessageBox(UserTaskManager utm, LocalizableText title, MessageText message,
			MsgType type, LocalizableText[] buttons) throws HException {
		return showMessageBox(utm, title, new MessageText[] { message }, null, type, buttons);
	}

	/** @return the button chosen */
	public static LocalizableText showMessageBox(UserTaskManager utm, LocalizableText title, MessageText[] messages,
			String helpId, MsgType type, LocalizableText[] buttons) throws HException {
		try {
			return TaskletContainer.showMessageBox(title, messages, type, buttons);
		} catch (IllegalStateException e) {
			throw new HException(e);
		}
	}

	// virtual I/O
	/** Shows a message inside the panel rather than in a box; the console prints it. */
	public static void showInlineMessage(UserTaskManager utm, LocalizableText title, String message, MsgType type) {
		TaskletContainer.println("[" + (type == null ? "message" : type) + "] " + title + ": " + message);
	}
}
