package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;

/**
 * This class maps to the StepCustomizeOsInstall view of the Deploy System Plan task: the operating
 * system installs chosen, each on its partition with its install resource.
 */
public class CustomizeOsInstallBean extends DeployPanelBean {

	public static final String PANEL_NAME = "StepCustomizeOsInstall";

	private ItemDescriptor[][] m_idInstallTable = new ItemDescriptor[0][];

	/**
	 * Constructor
	 * 
	 * @param context
	 *            - Deploy Context Bean for this wizard
	 * @param stepId
	 *            - step number for this bean
	 */
	public CustomizeOsInstallBean(DeployContextBean context, int stepId) {
		super(context, stepId);
		setBeanName(getPanelName());
		// Finish stays off on this step; the summary step enables it.
		setButtonEnablement(true, true, false, true);
	}

	/**
	 * Lists the installs chosen on partitions that the system has or that the deployment creates.
	 */
	@Override
	public void load() {
		Trace.trace("LDWGUI T", "-> CustomizeOsInstallBean.load");
		// True drops installs on partitions that neither exist nor are created by a chosen
		// partition step, so this table lists what the summary will.
		ArrayList steps = m_context.getSelectedOsinstallActionableItems(true);
		m_idInstallTable = new ItemDescriptor[steps.size()][];
		for (int i = 0; i < steps.size(); i++) {
			DeploymentStepInfo step = (DeploymentStepInfo) steps.get(i);
			// Row i gets the key OSNAME_i, in the order of the chosen steps.
			m_idInstallTable[i] = new ItemDescriptor[] { new ItemDescriptor("OSNAME_" + i, step.getActionDescription()) };
		}
		setLoaded(true);
	}

	public int getInstallTableRowCount() {
		return m_idInstallTable.length;
	}

	public ItemDescriptor[] getInstallTableRowAt(int index) {
		return m_idInstallTable[index];
	}

	@Override
	protected DeployPanelBean getNextPanel() {
		// The summary always follows this step.
		return new SummaryBean(m_context, getStepId() + 1);
	}

	@Override
	protected String getPanelName() {
		return PANEL_NAME;
	}

	/**
	 * The installs are chosen in the step before; nothing is stored here.
	 */
	@Override
	protected void storeData() {
	}
}
