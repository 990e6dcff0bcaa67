package com.ibm.hmc.ui.lpar.restartlpar;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

/**
 * Carries out the restart of partitions that the user committed on a panel.
 */
public interface RestartCommitListener {

	/**
	 * Restarts the partitions in the way the option names.
	 */
	void restartCommitted(PILPARDataBean[] lparBeans, String option, PanelTaskletResponse response);
}
