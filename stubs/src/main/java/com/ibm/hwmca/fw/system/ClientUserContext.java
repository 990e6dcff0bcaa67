/*
 * Stand-in for the task framework's client user context (not part of this program).
 */
package com.ibm.hwmca.fw.system;

import com.ibm.hwmca.fw.task.UserContext;

/** The console user a request runs for: the user of the task framework's user context. */
public class ClientUserContext {

	private final String userName;

	private ClientUserContext(String userName) {
		this.userName = userName;
	}

	public static ClientUserContext getUserContext() throws NullContextException {
		String user = UserContext.getCurrentUserContext().getUserid();
		if (user == null)
			throw new NullContextException("no user context");
		return new ClientUserContext(user);
	}

	public String getUserName() {
		return userName;
	}
}
