package com.ibm.hmc.ui.lpar.deletelpar;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

/**
 * Carries out the deletion of partitions that the user committed on a panel.
 */
public interface DeleteCommitListener {

	/**
	 * Deletes the partitions.
	 */
	void deleteActCommitted(PILPARDataBean[] eligibleLparBeans, PanelTaskletResponse response);
}
