package com.ibm.hmc.ui.lpar.restartlpar;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hsc.client.PILPARDataBean;

import java.util.HashMap;

/**
 * Confirmation panel of the Restart task for partitions that serve paging for others. It adds the
 * paging service partitions' tree to the restart panel and starts with an empty PSP relation map.
 */
public class LparConfirmRebootPanelBean extends RestartLparPanelBean {

	/**
	 * Constructs the confirm panel.
	 * 
	 * @param lparBeans the partitions to restart
	 * @param cecClient the CEC client
	 * @param commitListener the listener notified when the action is committed
	 */
	public LparConfirmRebootPanelBean(PILPARDataBean[] lparBeans, PIHSCCECClient cecClient,
			RestartCommitListener commitListener) {
		super(lparBeans, cecClient, commitListener);
		// This runs after super(), so it replaces any map the restart panel's constructor set with
		// an empty one.
		m_PSPRelationMap = new HashMap<>();
	}

	/**
	 * No element display adjustment for the confirm panel
	 */
	void adjustElementDisplay() {
	}
}
