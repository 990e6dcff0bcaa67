package com.ibm.hmc.ui.lpar.chdefaultprof;

import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

/**
 * Carries out the change of a partition's default profile that the user committed on a panel.
 */
public interface ChangeCommitListener {

	/**
	 * Makes the profile of that id the partition's default profile.
	 */
	void changeActCommitted(String profId, PanelTaskletResponse response);
}
