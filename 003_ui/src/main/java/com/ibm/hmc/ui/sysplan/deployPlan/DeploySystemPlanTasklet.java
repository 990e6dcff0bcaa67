package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sysplan.SystemPlanMessageEvent;
import com.ibm.hmc.ui.sysplan.SystemPlanUtils;
import com.ibm.hmc.ui.sysplan.viewPlan.ViewSystemPlanTask;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * Panel tasklet of the Deploy System Plan wizard, reached from the system plan list with the plan
 * chosen there. It deploys the plan on the list's managed system: the partitions to create, the
 * operating systems to install, the summary, then the deployment itself; then it goes back to the
 * tasklet that it came from (the "source" of the redirected data).
 */
public class DeploySystemPlanTasklet extends LoggingEnabledTasklet {

	private static final String SYSPLAN_BUNDLE = "com.ibm.hsc.common.bundles.SysPlanBundle";

	private Map<String, Object> m_data = null;

	private DeployContextBean m_context = null;

	/** The wizard's steps so far, the one shown first. */
	private final LinkedList<DeployPanelBean> m_steps = new LinkedList<DeployPanelBean>();

	@Override
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		Trace.trace("LDWGUI T", "-> DeploySystemPlanTasklet.service");
		TaskActionEvent event = (TaskActionEvent) request.getData("EVENT");
		// With no event the element is "", which matches no button.
		String element = event == null ? "" : event.getElementName();
		SystemPlanMessageEvent message = (SystemPlanMessageEvent) request.getData(SystemPlanMessageEvent.MSG_EVENT_BEAN);

		if (request.isInitialRequest()) {
			start(response);
		} else if (request.isCanceled() || element.equals("CancelButton")) {
			back(response);
		} else if (message != null) {
			showMessageBox(true, new LocalizableText(SYSPLAN_BUNDLE, message.getMsgTitleKey()), new MessageText(
					SYSPLAN_BUNDLE, message.getMsgKey(), message.getMsgArgs()), message.getMsgType(), null);
		} else if (request.getData("VIEW_SYSTEM_PLAN") != null) {
			view((String) request.getData("VIEW_SYSTEM_PLAN"), (String) request.getData("VIEW_SYSTEM_PLAN_ID"));
		} else if (element.equals("NextButton")) {
			// The step stores its choices first, so that the step built next finds them in the
			// context.
			m_steps.getFirst().storeData();
			DeployPanelBean next = m_steps.getFirst().getNextPanel();
			// Null keeps the wizard on this step, as on the summary.
			if (next != null) {
				show(response, next);
			}
		} else if (element.equals("BackButton") && m_steps.size() > 1) {
			m_steps.removeFirst();
			// The earlier bean is shown again with the choices it held.
			response.replace(DeployPanelBean.BUNDLE, m_steps.getFirst().getPanelName(), m_steps.getFirst());
		} else if (element.equals("FinishButton")) {
			deploy(request, response);
		}
		response.noAction();
		Trace.trace("LDWGUI T", "<- DeploySystemPlanTasklet.service");
	}

	/**
	 * Opens the first step on the plan and the managed system of the task.
	 */
	@SuppressWarnings("unchecked")
	private void start(PanelTaskletResponse response) throws TaskletException {
		m_data = getRedirectData() instanceof Map ? (Map<String, Object>) getRedirectData() : null;
		// Without redirect data or a planName, the plan is null.
		String plan = m_data == null ? null : (String) m_data.get("planName");
		try {
			m_context = new DeployContextBean(plan, CecTaskAssistant.obtainCECClient(getPresentationTaskParms())
					.getUserDefinedName());
		} catch (PIHscClientException e) {
			showMessageBox(true, new LocalizableText(SYSPLAN_BUNDLE, "TITLE_CMD_FAILED"), CecTaskAssistant
					.createErrorMessageText(e.getBundleName(), e.getMsgId(), e.getArgs()), MsgType.ERROR_MESSAGE, null);
			back(response);
			return;
		}
		show(response, new DeployOptionsBean(1, m_context, 1));
	}

	private void show(PanelTaskletResponse response, DeployPanelBean step) {
		m_steps.addFirst(step);
		// The step is pushed before it is shown, so that Next and Back act on it.
		response.replace(DeployPanelBean.BUNDLE, step.getPanelName(), step);
	}

	/**
	 * Opens the plan viewer for a user who may view plans.
	 */
	private void view(String plan, String id) throws TaskletException {
		if (SystemPlanUtils.checkViewerAccess(UserContext.getCurrentUserContext().getUserid())) {
			ViewSystemPlanTask.launchViewer(getAuimlAdapter().getUserTaskManager(), plan, id);
		} else {
			showMessageBox(true, new LocalizableText(SYSPLAN_BUNDLE, "TITLE_GENERIC_MSG"), new MessageText(
					SYSPLAN_BUNDLE, "MSGTXT_NO_VIEWER_ACCESS"), MsgType.ERROR_MESSAGE, null);
		}
	}

	/**
	 * Deploys the summary's steps, in order, and goes back when they all succeed.
	 */
	private void deploy(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		// Expects the head of the list to be the summary step.
		ArrayList steps = ((SummaryBean) m_steps.getFirst()).getDeploymentSteps();
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < steps.size(); i++) {
			// The ids are joined by commas in summary order; for example, items 3, 7 and 9 give
			// "3,7,9".
			ids.append(i > 0 ? "," : "").append(((DeploymentStepInfo) steps.get(i)).getAItem().getId());
		}
		String[] command = { "deploysysplan", "-f", m_context.getSelectedPlan(), "-m", m_context.getSelectedSystem(),
				"-i", ids.toString() };
		// When callCommand returns false, the summary stays shown.
		if (SystemPlanUtils.callCommand(command, this, request, response)) {
			back(response);
		}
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
		Trace.trace("LDWGUI F", "DeploySystemPlanTasklet: Exception ", t);
	}
}
