package com.ibm.hmc.ui.lpar.shutdownlpar;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.ui.framework.NodeDescriptor;

import java.util.HashMap;

/**
 * Confirmation panel for shutdown-style tasks. It adds PSP tree state to the shutdown panel and
 * starts with an empty PSP relation map.
 */
public class LparConfirmPanelBean extends ShutdownLparPanelBean implements LparTaskConstants {

	/** The name of the parent component of the tree */
	protected String m_treeParent = null;

	/** The name of the PSP tree control */
	protected static final String PSPTREE_NAME = "PSPTree"; //$NON-NLS-1$

	/** The name of the PSP tree group */
	protected static final String PSPTREEGROUP_NAME = "PSPTreeGroup"; //$NON-NLS-1$

	/** The array of 'selected' nodes in the PSP tree */
	protected NodeDescriptor[] m_pspTreeSelection;

	/**
	 * Constructs the confirm panel.
	 * 
	 * @param lparBeans
	 *            an array of <code>PILPARDataBean</code>
	 * @param cecClient
	 *            the CEC client
	 * @param commitListener
	 *            the listener notified when the action is committed.
	 */
	public LparConfirmPanelBean(PILPARDataBean[] lparBeans,
		PIHSCCECClient cecClient, ShutdownCommitListener commitListener) {
		super(lparBeans, cecClient,commitListener);
		// Replaces whatever map the superclass constructor left, so each confirmation panel starts
		// with no PSP relations.
		m_PSPRelationMap = new HashMap<>();

	}

	/**
	 * No element display adjustment for the confirm panel
	 */
	void adjustElementDisplay() {
	}

}
