package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;

/**
 * This class maps to the StepSummary view of the Deploy System Plan task: the steps the deployment
 * will carry out, in order. Finish deploys them.
 */
public class SummaryBean extends DeployPanelBean {

	public static final String PANEL_NAME = "StepSummary";

	/**
	 * Rebuilt on each load().
	 */
	private ArrayList m_steps = new ArrayList();

	/**
	 * Constructor
	 * 
	 * @param context
	 *            - Deploy Context Bean for this wizard
	 * @param stepId
	 *            - step number for this bean
	 */
	public SummaryBean(DeployContextBean context, int stepId) {
		super(context, stepId);
		setBeanName(getPanelName());
	}

	/**
	 * Gathers the partition steps and then the install steps; Finish is enabled when there is any.
	 */
	@Override
	public void load() {
		Trace.trace("LDWGUI T", "-> SummaryBean.load");
		// A new list is built, so the context's list is left untouched. Partition steps come
		// first, then the installs kept by getSelectedOsinstallActionableItems(true); this is the
		// order of the deployed ids.
		m_steps = new ArrayList(m_context.getSelectedPartitionActionableItems());
		m_steps.addAll(m_context.getSelectedOsinstallActionableItems(true));
		// Next is off on the last step, and with no steps Finish is off too.
		setButtonEnablement(true, false, !m_steps.isEmpty(), true);
		setLoaded(true);
	}

	/**
	 * @return the steps to deploy, in order
	 */
	ArrayList getDeploymentSteps() {
		return m_steps;
	}

	public int getSummaryTableRowCount() {
		return m_steps.size();
	}

	public ItemDescriptor[] getSummaryTableRowAt(int index) {
		return new ItemDescriptor[] { new ItemDescriptor("STEP_" + index,
				((DeploymentStepInfo) m_steps.get(index)).getActionDescription()) };
	}

	/**
	 * @return null: this is the last step
	 */
	@Override
	protected DeployPanelBean getNextPanel() {
		return null;
	}

	@Override
	protected String getPanelName() {
		return PANEL_NAME;
	}

	@Override
	protected void storeData() {
	}
}
