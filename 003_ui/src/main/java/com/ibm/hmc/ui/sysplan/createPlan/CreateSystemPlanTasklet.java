/*
 * Runs the Create System Plan panel. The first request reads the redirect map, loads the managed
 * system names and opens the panel with the task's target system preselected. Later requests
 * handle Cancel or OK. OK builds an mksysplan command from the bean's system, file name and
 * description. The redirect map and bean are fields set by the first request and read by later
 * ones.
 */
package com.ibm.hmc.ui.sysplan.createPlan;

import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sysplan.SystemPlanUtils;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Map;

/**
 * Panel tasklet that makes a system plan from a managed system (mksysplan), reached from the
 * system plan list; it goes back to the tasklet that it came from (the "source" of the redirected
 * data).
 */
public class CreateSystemPlanTasklet extends LoggingEnabledTasklet {

	private static final String AUIML = "com.ibm.hmc.ui.sysplan.createPlan.res.CreateSystemPlan";

	private Map<String, Object> m_data = null;

	private CreateSystemPlanBean m_bean = null;

	@Override
	@SuppressWarnings("unchecked")
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		Trace.trace("LDWGUI T", "-> CreateSystemPlanTasklet.service");
		TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
		if (request.isInitialRequest()) {
			// Redirect data that is not a Map counts as none, so back() disposes instead of
			// redirecting.
			m_data = getRedirectData() instanceof Map ? (Map<String, Object>) getRedirectData() : null;
			Object[][] systems = SystemPlanUtils.getManagedSystems(this, request, response, "MSGTXT_NO_MANAGED_SYSTEMS");
			// Null means there are no managed systems; the helper gets the message key, and the
			// panel never opens.
			if (systems == null) {
				back(response);
				return;
			}
			String system = null;
			// If the target system cannot be obtained, the selection stays null and the panel
			// opens with nothing preselected.
			try {
				system = CecTaskAssistant.obtainCECClient(getPresentationTaskParms()).getUserDefinedName();
			} catch (PIHscClientException e) {
				Trace.trace("LDWGUI F", "CreateSystemPlanTasklet: no target system ", e);
			}
			// Row 0 of the returned table holds the system names.
			m_bean = new CreateSystemPlanBean((String[]) systems[0], system);
			response.replace(AUIML, "CreatePlanPanel", m_bean);
		} else if (request.isCanceled() || event == null || event.getElementName().equals("CancelButton")) {
			// A request with no event is treated like Cancel.
			back(response);
		} else if (event.getElementName().equals("OkButton")) {
			String[] command = { "mksysplan", "-m", m_bean.getSystemSelection(), "-f", m_bean.getFileName(), "-d",
					m_bean.getDescription() };
			// The && short-circuits, so the command runs only after the file name passes its
			// check. On any failure the panel stays open.
			if (SystemPlanUtils.checkFileName(m_bean.getFileName(), this, request, response)
					&& SystemPlanUtils.callCommand(command, this, request, response)) {
				back(response);
			}
		}
		response.noAction();
	}

	/**
	 * Goes back to the tasklet this one came from, or closes when it came from none.
	 */
	private void back(PanelTaskletResponse response) {
		// The whole map goes back to the tasklet named by "source".
		if (m_data != null && m_data.get("source") != null) {
			response.redirect((String) m_data.get("source"), m_data);
		} else {
			response.dispose();
		}
	}

	@Override
	public void logException(Throwable t) {
		Trace.trace("LDWGUI F", "CreateSystemPlanTasklet: Exception ", t);
	}
}
