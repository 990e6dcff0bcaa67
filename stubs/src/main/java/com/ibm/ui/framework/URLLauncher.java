/*
 * Stand-in for the panel renderer's URL launcher (not part of this program): the console prints
 * the window that it opens.
 */
package com.ibm.ui.framework;

import com.ibm.hwmca.fw.tasklet.TaskletContainer;

import java.net.URL;

public class URLLauncher {

	/** Opens the URL in a browser window of that name, with the window's features. */
	public void launchURL(UserTaskManager utm, URL url, String windowName, String features) {
		TaskletContainer.println("[open window " + windowName + "] " + url);
	}
}
