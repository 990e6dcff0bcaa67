/*
 * Stand-in for the task framework's base messages (not part of this program).
 */
package com.ibm.hwmca.base.util;

import com.ibm.hwmca.fw.util.MessageText;

/** A message of the framework's own message bundle. */
public class BaseMessageText extends MessageText {

	public BaseMessageText(String msgId, Object[] subst) {
		super("com.ibm.hwmca.base.util.BaseMessages", msgId, subst);
	}
}
