package com.ibm.hmc.ui.sysplan.importPlan;

import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sysplan.SystemPlanUtils;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Map;

/**
 * Panel tasklet that imports a system plan file under a plan name (cpsysplan), reached from the
 * system plan list; it goes back to the tasklet that it came from (the "source" of the redirected
 * data).
 */
public class ImportSystemPlanTasklet extends LoggingEnabledTasklet {

	private static final String AUIML = "com.ibm.hmc.ui.sysplan.importPlan.res.ImportSystemPlan";

	private Map<String, Object> m_data = null;

	private ImportSystemPlanBean m_bean = null;

	@Override
	@SuppressWarnings("unchecked")
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		Trace.trace("LDWGUI T", "-> ImportSystemPlanTasklet.service");
		TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
		if (request.isInitialRequest()) {
			// Redirect data that is not a Map leaves m_data null, so back() disposes the panel
			// rather than redirecting.
			m_data = getRedirectData() instanceof Map ? (Map<String, Object>) getRedirectData() : null;
			m_bean = new ImportSystemPlanBean();
			response.replace(AUIML, "ImportPlanPanel", m_bean);
		} else if (request.isCanceled() || event == null || event.getElementName().equals("CancelButton")) {
			back(response);
		} else if (event.getElementName().equals("OkButton")) {
			// Unlike export, -d gets the source file here, not a directory. The values are those
			// the panel holds when OK is pressed.
			String[] command = { "cpsysplan", "-o", "import", "-f", m_bean.getPlanName(), "-d", m_bean.getSourceFile() };
			// The && means the command runs only after the name check passes. Either failure skips
			// back() and keeps the panel open.
			if (SystemPlanUtils.checkFileName(m_bean.getPlanName(), this, request, response)
					&& SystemPlanUtils.callCommand(command, this, request, response)) {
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
		Trace.trace("LDWGUI F", "ImportSystemPlanTasklet: Exception ", t);
	}
}
