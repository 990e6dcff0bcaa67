/*
 * Stand-in for the task framework's user context (not part of this program).
 */
package com.ibm.hwmca.fw.task;

import java.util.Locale;

/** The user the console runs tasks for: the operating system user, in the default locale. */
public class UserContext {

	private static final UserContext CURRENT = new UserContext(System.getProperty("user.name"), Locale.getDefault());

	private final String userid;
	private final Locale locale;

	private UserContext(String userid, Locale locale) {
		this.userid = userid;
		this.locale = locale;
	}

	public static UserContext getCurrentUserContext() {
		return CURRENT;
	}

	public String getUserid() {
		return userid;
	}

	public Locale getLocale() {
		return locale;
	}

	/** @return true: the console runs on the managed-system console itself */
	public boolean isLocalContext() {
		return true;
	}
}
