/*
 * Stand-in for the console host's navigation help registry (not part of this program).
 */
package com.ibm.usmi.console.navigator.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Maps task and tasklet ids to help topics; the console registers them as it loads them. */
public class NavHelpIdService {

	private static final NavHelpIdService INSTANCE = new NavHelpIdService();

	private final Map<String, String> launchIds = new ConcurrentHashMap<String, String>();

	public static NavHelpIdService getInstance() {
		return INSTANCE;
	}

	/** Maps an id to the help topic that launches for it. */
	public void register(String id, String launchId) {
		launchIds.put(id, launchId);
	}

	/** @return the help id of the task, or null when none is mapped */
	public INavHelpId getTaskHelpId(String id) {
		final String launchId = launchIds.get(id);
		if (launchId == null)
			return null;
		return new INavHelpId() {
			public String getLaunchId() {
				return launchId;
			}
		};
	}
}
