/*
 * Backs the logical HEA panel of the profile properties, adding a read-only mode and restriction
 * handling. The constructor registers the bean with the shared ConfigurationRestrictions, and
 * prepare applies both settings each time the panel is shown.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.common.hostethernet.LogicalHEACreateProfPanelBean;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hsc.client.PILPARProfileDataBean;

public class PILHEACreateProfPanelBean extends LogicalHEACreateProfPanelBean implements Restrictable {

	protected boolean m_readOnly = false;
	private ConfigurationRestrictions cr;

	public PILHEACreateProfPanelBean(boolean readOnly, PILPARProfileDataBean profBean, PIHSCCECClient cecClient, ConfigurationRestrictions cr) {
		super(profBean, cecClient);
		setBeanName("PILHEACreateProfPanelBean");
		m_readOnly = readOnly;
		this.cr = cr;
		// cr must not be null; a null argument throws NullPointerException here.
		cr.attachRestrictable(this);
	}

	public void prepare() {
		super.prepare();
		// set to read only if needed
		if (m_readOnly) {
			userTaskManager.setAttribute(getMountPrefix() + "HEAProfileTable", 16, "NONE");
			userTaskManager.setShown(getMountPrefix() + "Group1", false);
		}
                
		// Runs after super.prepare on every prepare, so HEA permission follows the current
		// restrictions.
		this.refreshRestrictions();
	}

    	public void refreshRestrictions() {
      		// HEA
		this.setLheaAllowed(cr.isAllowHEA());
	}	
	
}
