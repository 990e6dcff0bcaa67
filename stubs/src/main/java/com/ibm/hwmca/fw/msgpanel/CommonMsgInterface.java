/*
 * Stand-in for the task framework's message box buttons (not part of this program).
 */
package com.ibm.hwmca.fw.msgpanel;

import com.ibm.hwmca.fw.util.LocalizableText;

/** The buttons that message boxes offer. */
public class CommonMsgInterface {

	public static final LocalizableText OK_BUTTON = new LocalizableText("OK");
	public static final LocalizableText CANCEL_BUTTON = new LocalizableText("Cancel");
	public static final LocalizableText CLOSE_BUTTON = new LocalizableText("Close");
	public static final LocalizableText YES_BUTTON = new LocalizableText("Yes");
	public static final LocalizableText NO_BUTTON = new LocalizableText("No");
}
