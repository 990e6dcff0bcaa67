/*
 * Stand-in for the console host's AUIML adapter base (not part of this program).
 */
package com.ibm.usmi.console.portlet.auiml;

/** Names the AUIML file and panel that the console shows, and the beans it fills them from. */
public abstract class AuimlEsmAdapter {

	public abstract String getAUIMLFileName();

	public abstract String getAUIMLPanelName();

	public abstract GenericBean[] getDataBeans();
}
