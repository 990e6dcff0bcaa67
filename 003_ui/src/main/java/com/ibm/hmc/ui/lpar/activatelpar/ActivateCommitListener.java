package com.ibm.hmc.ui.lpar.activatelpar;

import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

/**
 * Carries out the activation of a partition that the user committed on a panel.
 */
public interface ActivateCommitListener {

	/**
	 * Activates the partition with the profile of that name.
	 */
	void activateCommitted(String profName, PanelTaskletResponse response);
}
