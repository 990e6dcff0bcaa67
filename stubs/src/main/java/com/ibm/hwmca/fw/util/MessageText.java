/*
 * Stand-in for the task framework's message text (not part of this program).
 */
package com.ibm.hwmca.fw.util;

/** A message of a bundle with its substitutions, type and help id. */
public class MessageText {

	private final String bundle;
	private final String msgId;
	private final Object[] subst;
	private final MsgType type;
	private final String helpId;

	public MessageText(String bundle, String msgId) {
		this(bundle, msgId, null, null, null);
	}

	public MessageText(String bundle, String msgId, Object[] subst) {
		this(bundle, msgId, subst, null, null);
	}

	public MessageText(String bundle, String msgId, Object[] subst, MsgType type, String helpId) {
		this.bundle = bundle;
		this.msgId = msgId;
		this.subst = subst;
		this.type = type;
		this.helpId = helpId;
	}

	public MsgType getMsgType() {
		return type;
	}

	/** @return the message, resolved with its substitutions */
	public String getMsgText() {
		return LocalizableText.resolve(bundle, msgId, subst);
	}

	public String toString() {
		return getMsgText();
	}
}
