/*
 * Stand-in for the managed-system server's client exception (not part of this program).
 */
package com.ibm.hsc.common.exceptions;

import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;

/** The server refused a request: the message is a key of a server bundle with its arguments. */
public class PIHscClientException extends PIHscBaseException {

	private final String bundleName;
	private final String msgId;
	private final Object[] args;

	public PIHscClientException(String bundleName, String msgId, Object[] args) {
		super(msgId, HSCResourceBundleUtil.getMessage(bundleName, msgId, null, args));
		this.bundleName = bundleName;
		this.msgId = msgId;
		this.args = args;
	}

	public String getBundleName() {
		return bundleName;
	}

	public String getMsgId() {
		return msgId;
	}

	public Object[] getArgs() {
		return args;
	}

	// virtual I/O
	/** A refusal with an id of its own, given by the bundle and message id, without arguments. */
	public PIHscClientException(String hscExId, String bundleName, String msgId) {
		this(bundleName, msgId, (Object[]) null);
	}

	/** @return the message in the locale; the server's bundles are not at hand, so as it stands */
	public String getMessage(java.util.Locale locale) {
		return getMessage();
	}

	// reserved storage device pool
	/** A refusal with its arguments in a vector. */
	public PIHscClientException(String bundleName, String msgId, java.util.Vector args) {
		this(bundleName, msgId, args.toArray());
	}

	/** A refusal with an id of its own and its arguments; the last argument is not read. */
	public PIHscClientException(String hscExId, String bundleName, String msgId, String[] args, Object detail) {
		this(bundleName, msgId, (Object[]) args);
	}
}
