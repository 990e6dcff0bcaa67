/*
 * Supplies the framework adapter with the names of a fixed AUIML file and panel. Each getter logs
 * its result at FINEST level and then returns a constant. getDataBeans returns null.
 */
package com.ibm.dpsm.console.auiml;

import com.ibm.usmi.console.portlet.auiml.AuimlEsmAdapter;
import com.ibm.usmi.console.portlet.auiml.GenericBean;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AUIML adapter that supplies the file and panel names of the power off panel.
 */
public class DPSMSetupAdvisorLauncher extends AuimlEsmAdapter
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM (C) "
		+ "COPYRIGHT 2006, 2008 All Rights Reserved. US Government Users restricted "
		+ "Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

    /**
     * The AUIML resource name returned by getAUIMLFileName. It is used together with the panel
     * name below to pick which panel to render.
     */
    private static final String AUIML_FILE_NAME = "com.ibm.director.dpsm.console.auiml.PowerOffAuiml";
    private static final String AUIML_PANEL_NAME = "PowerOffPanel";

    /**
     * This is an instance field, so each adapter object looks up the same named logger.
     */
    Logger logger = Logger.getLogger("com.ibm.director.dpsm.console.auiml");

	/**
	 * @see com.ibm.usmi.console.portlet.auiml.AuimlEsmAdapter#getAUIMLFileName()
	 */
	public String getAUIMLFileName() {
		final String methodName = "getAuimlFileName()";
		// The class name is logged as the source class and the returned value as the message, so a
		// FINEST trace shows exactly which name was handed out.
		logger.logp(Level.FINEST, this.getClass().toString(), methodName, AUIML_FILE_NAME);
		return AUIML_FILE_NAME;

	}

	/**
	 * @see com.ibm.usmi.console.portlet.auiml.AuimlEsmAdapter#getAUIMLPanelName()
	 */
	public String getAUIMLPanelName() {
		final String methodName = "getAUIMLPanelName()";
		logger.logp(Level.FINEST, this.getClass().toString(), methodName, AUIML_PANEL_NAME);
		return AUIML_PANEL_NAME;
	}

	/**
	 * @see com.ibm.usmi.console.portlet.auiml.AuimlEsmAdapter#getDataBeans()
	 */
	public GenericBean[] getDataBeans() {
		final String methodName = "getDataBeans()";
		logger.logp(Level.FINEST, this.getClass().toString(), methodName, "new PowerOffAuimlBean()");

		// No bean array is returned, so callers get null rather than an empty array.
		return null;
	}

}
