package com.ibm.hmc.ui.sysplan.importPlan;

import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * The bean of the Import System Plan panel: the file to import and the file name of the plan it
 * becomes. OkButton and CancelButton go to the tasklet.
 */
public class ImportSystemPlanBean extends PanelBean {

	/**
	 * Both fields start empty rather than null, though a setter can still store null.
	 */
	private String m_sourceFile = "";

	private String m_planName = "";

	public String getSourceFile() {
		return m_sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		m_sourceFile = sourceFile;
	}

	public String getPlanName() {
		return m_planName;
	}

	public void setPlanName(String planName) {
		m_planName = planName;
	}
}
