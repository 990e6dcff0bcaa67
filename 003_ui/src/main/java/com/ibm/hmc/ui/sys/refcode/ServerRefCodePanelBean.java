package com.ibm.hmc.ui.sys.refcode;

import com.ibm.hmc.ui.lpar.refcode.PartitionRefCodePanelBean;

import java.util.Vector;

/**
 * Panel of a managed system's reference code (SRC) history; it works as the partition's one
 * does.
 */
public class ServerRefCodePanelBean extends PartitionRefCodePanelBean {

	/**
	 * @param srcs the SRCEntry objects to show, newest first
	 */
	public ServerRefCodePanelBean(Vector srcs) {
		super(srcs);
	}

	/**
	 * The only override: the same reference code history panel, opened under the system panel's
	 * name.
	 */
	protected String getPanelName() {
		return "SysRefCodeHistory";
	}
}
