/*
 * Confirmation panel for the LPAR shutdown task, built on ShutdownLparPanelBean, with PSP tree
 * names and a tree selection.
 */
package com.ibm.hmc.ui.lpar.shutdownlpar;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.ui.framework.NodeDescriptor;

import java.util.HashMap;

public class LparConfirmPanelBean extends ShutdownLparPanelBean implements LparTaskConstants {
	
	protected String m_treeParent= null;
	
	protected static final String PSPTREE_NAME 				= "PSPTree";
	protected static final String PSPTREEGROUP_NAME 			= "PSPTreeGroup";
	
	protected NodeDescriptor[] m_pspTreeSelection;
	
	public LparConfirmPanelBean(PILPARDataBean[] lparToOperateOn, PIHSCCECClient client, ShutdownCommitListener commitListener) {
		super(lparToOperateOn, client, commitListener);
		// Gives each instance its own empty PSP relation map.
		m_PSPRelationMap = new HashMap();
	}
	
	
	/**
	 * Left empty, so this panel makes no element display adjustments.
	 */
	@Override
	void adjustElementDisplay() {

	}
}
