package com.ibm.hmc.ui.sysplan.exportPlan;

import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sysplan.SystemPlanUtils;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.io.File;
import java.util.Map;

/**
 * Panel tasklet that exports the plan chosen in the system plan list to a file in a directory
 * (cpsysplan), and gives the file to the user; it goes back to the tasklet that it came from (the
 * "source" of the redirected data).
 */
public class ExportSystemPlanTasklet extends LoggingEnabledTasklet {

	private static final String AUIML = "com.ibm.hmc.ui.sysplan.exportPlan.res.ExportSystemPlan";

	private Map<String, Object> m_data = null;

	private ExportSystemPlanBean m_bean = null;

	@Override
	@SuppressWarnings("unchecked")
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		Trace.trace("LDWGUI T", "-> ExportSystemPlanTasklet.service");
		TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
		if (request.isInitialRequest()) {
			// Redirect data that is not a Map leaves m_data null. The bean then starts with no
			// plan name, and back() disposes the panel instead of redirecting.
			m_data = getRedirectData() instanceof Map ? (Map<String, Object>) getRedirectData() : null;
			m_bean = new ExportSystemPlanBean(m_data == null ? null : (String) m_data.get("planName"));
			response.replace(AUIML, "ExportPlanPanel", m_bean);
		} else if (request.isCanceled() || event == null || event.getElementName().equals("CancelButton")) {
			back(response);
		} else if (event.getElementName().equals("OkButton")) {
			// This is the path at which the command's output is expected. For example, directory
			// "/tmp/out" and plan "a.sysplan" give "/tmp/out/a.sysplan".
			String file = new File(m_bean.getDirectory(), m_bean.getPlanName()).getPath();
			String[] command = { "cpsysplan", "-o", "export", "-f", m_bean.getPlanName(), "-d", m_bean.getDirectory() };
			// If the command fails, back() is not called, so the panel stays open on this request.
			if (SystemPlanUtils.callFileAsOutputCommand(command, this, request, response, file)) {
				// the file is the user's, also on a removable medium
				SystemPlanUtils.changeOwnerOfFile(m_bean.getDirectory(), file, this, request, response);
				back(response);
			}
		}
		// Runs on every branch, including after back() has redirected or disposed.
		response.noAction();
	}

	/**
	 * Goes back to the tasklet this one came from, or closes when it came from none.
	 */
	private void back(PanelTaskletResponse response) {
		if (m_data != null && m_data.get("source") != null) {
			response.redirect((String) m_data.get("source"), m_data);
		} else {
			response.dispose();
		}
	}

	@Override
	public void logException(Throwable t) {
		Trace.trace("LDWGUI F", "ExportSystemPlanTasklet: Exception ", t);
	}
}
