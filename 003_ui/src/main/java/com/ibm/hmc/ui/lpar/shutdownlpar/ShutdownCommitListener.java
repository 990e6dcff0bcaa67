package com.ibm.hmc.ui.lpar.shutdownlpar;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

/**
 * Carries out the shutdown of partitions that the user committed on a panel.
 */
public interface ShutdownCommitListener {

	/**
	 * Shuts the partitions down in the way the option names.
	 */
	void shutdownCommitted(PILPARDataBean[] lparBeans, String option, PanelTaskletResponse response);
}
