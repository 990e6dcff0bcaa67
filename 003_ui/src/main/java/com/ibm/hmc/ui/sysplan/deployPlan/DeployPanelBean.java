package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hmc.ui.sysplan.SystemPlanMessageEvent;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * Base of the panels of the Deploy System Plan wizard. Each panel is one step: it keeps its choices
 * in the wizard's context and names the step that follows it. The wizard's buttons (BackButton,
 * NextButton, FinishButton, CancelButton) go to the tasklet with the event and the bean.
 */
public abstract class DeployPanelBean extends PanelBean {

	/** The bundle of the wizard's panels. */
	public static final String BUNDLE = "com.ibm.hmc.ui.sysplan.deployPlan.res.DeploySystemPlan";

	/** The context shared by the steps of this wizard. */
	protected DeployContextBean m_context;

	/**
	 * Counts from 1. It is shown in the caption and turns Back off on the first step.
	 */
	private final int m_stepId;

	private boolean m_loaded = false;

	private boolean m_backEnabled;

	private boolean m_nextEnabled;

	private boolean m_finishEnabled;

	private boolean m_cancelEnabled;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            - Deploy Context Bean for this wizard
	 * @param stepId
	 *            - step number for this bean, from 1
	 */
	public DeployPanelBean(DeployContextBean context, int stepId) {
		m_context = context;
		m_stepId = stepId;
	}

	/**
	 * @return the panel that follows this one, or null when the wizard stays here
	 */
	protected abstract DeployPanelBean getNextPanel();

	/**
	 * @return the name of the panel this bean shows
	 */
	protected abstract String getPanelName();

	/**
	 * Stores the choices of this panel into the context.
	 */
	protected abstract void storeData();

	protected DeployContextBean getContext() {
		return m_context;
	}

	protected int getStepId() {
		return m_stepId;
	}

	/**
	 * Sets which of the wizard's buttons are enabled; the first step has no Back.
	 */
	protected void setButtonEnablement(boolean back, boolean next, boolean finish, boolean cancel) {
		// Back is never enabled on step 1, whatever the caller passes.
		m_backEnabled = back && m_stepId > 1;
		m_nextEnabled = next;
		m_finishEnabled = finish;
		m_cancelEnabled = cancel;
	}

	protected boolean isNextButtonEnabled() {
		return m_nextEnabled;
	}

	protected void setNextButtonEnabled(boolean enabled) {
		m_nextEnabled = enabled;
	}

	protected boolean isLoaded() {
		return m_loaded;
	}

	protected void setLoaded(boolean loaded) {
		m_loaded = loaded;
	}

	/**
	 * Titles the panel with its step and applies the buttons' enablement.
	 */
	@Override
	public void prepare() {
		Trace.trace("LDWGUI T", "-> DeployPanelBean.prepare " + getPanelName());
		// The caption takes the step number, the panel's own TEXT key and the plan. For example,
		// step 2 of plan p1 gives WIZARD_STEP with 2, StepCustomizeOsInstall.TEXT and p1.
		getUserTaskManager().setCaptionText(getPanelName(), new LocalizableText(BUNDLE, "WIZARD_STEP",
				new Object[] { Integer.valueOf(m_stepId), new LocalizableText(BUNDLE, getPanelName() + ".TEXT"),
						m_context.getSelectedPlan() }).toString());
		getUserTaskManager().setEnabled("BackButton", m_backEnabled);
		getUserTaskManager().setEnabled("NextButton", m_nextEnabled);
		getUserTaskManager().setEnabled("FinishButton", m_finishEnabled);
		getUserTaskManager().setEnabled("CancelButton", m_cancelEnabled);
	}

	/**
	 * Hands the wizard's buttons to the tasklet with the event and this bean.
	 */
	@Override
	public void panelAction(TaskActionEvent e) {
		Trace.trace("LDWGUI T", "-> DeployPanelBean.panelAction " + e.getElementName());
		// The tasklet reads EVENT for the button and BEAN for the step; every action of the panel
		// goes through here.
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("EVENT", e);
		request.setData("BEAN", this);
		postTaskletRequest(request);
	}

	/**
	 * Asks the tasklet to show a message of the system plan bundle.
	 * 
	 * @param msgId
	 *            the message's key
	 * @param args
	 *            its arguments, or null
	 * @param type
	 *            the kind of message
	 */
	protected void sendShowMessageRequest(String msgId, String[] args, MsgType type) {
		PanelTaskletRequest request = new PanelTaskletRequest();
		// No EVENT is set, so the tasklet sees no button here and handles the request as a
		// message.
		request.setData("BEAN", this);
		request.setData(SystemPlanMessageEvent.MSG_EVENT_BEAN, new SystemPlanMessageEvent(null, msgId, args, type));
		postTaskletRequest(request);
	}
}
