package com.ibm.hmc.ui.sysplan.exportPlan;

import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * The bean of the Export System Plan panel: the plan and the directory to write its file to.
 * OkButton and CancelButton go to the tasklet.
 */
public class ExportSystemPlanBean extends PanelBean {

	private final String m_planName;

	/**
	 * Starts empty, while the plan name is fixed when the bean is made.
	 */
	private String m_directory = "";

	public ExportSystemPlanBean(String planName) {
		m_planName = planName;
	}

	public String getPlanName() {
		return m_planName;
	}

	public String getDirectory() {
		return m_directory;
	}

	public void setDirectory(String directory) {
		m_directory = directory;
	}
}
