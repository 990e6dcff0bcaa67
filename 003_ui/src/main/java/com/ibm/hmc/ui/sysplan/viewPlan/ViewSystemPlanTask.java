package com.ibm.hmc.ui.sysplan.viewPlan;

import com.ibm.dpsm.auifw.HMCAuimlEsmAdapter;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.URLLauncher;
import com.ibm.ui.framework.UserTaskManager;

import java.net.URL;
import java.net.URLEncoder;

/**
 * Opens the system plan viewer, a page of the console, on a plan for the user.
 */
public class ViewSystemPlanTask {

	private static final String VIEWER_PAGE = "sysplan/viewer";

	private static final String VIEWER_WINDOW = "SystemPlanViewer";

	/**
	 * Opens the viewer on the named plan in a window of its own.
	 * 
	 * @param utm
	 *            the task manager of the panel that opens it
	 * @param planName
	 *            the file name of the plan
	 * @param id
	 *            the id of the plan's item to show first, or null for the plan as a whole
	 */
	public static void launchViewer(UserTaskManager utm, String planName, String id) {
		Trace.trace("LDWGUI T", "-> ViewSystemPlanTask.launchViewer " + planName + " " + id);
		try {
			URL base = HMCAuimlEsmAdapter.getBaseRequestURL(null, false);
			// Both values are URL-encoded, so a plan name with spaces or "&" stays one parameter;
			// "my plan" becomes "my+plan".
			String query = "?plan=" + URLEncoder.encode(planName, "UTF-8")
					+ (id == null ? "" : "&id=" + URLEncoder.encode(id, "UTF-8"));
			// The leading "/" resolves the page against the root of base's host, replacing base's
			// own path.
			new URLLauncher().launchURL(utm, new URL(base, "/" + VIEWER_PAGE + query), VIEWER_WINDOW, null);
		} catch (Exception e) {
			Trace.trace("LDWGUI F", "ViewSystemPlanTask.launchViewer: Exception ", e);
		}
		Trace.trace("LDWGUI T", "<- ViewSystemPlanTask.launchViewer");
	}
}
