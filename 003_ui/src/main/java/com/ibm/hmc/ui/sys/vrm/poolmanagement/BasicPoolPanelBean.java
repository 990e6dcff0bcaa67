package com.ibm.hmc.ui.sys.vrm.poolmanagement;

import com.ibm.ui.framework.TaskActionEvent;

/**
 * The frame of the memory pool panels: its OK and Cancel buttons. It holds no pool of its own;
 * the pages show the pool.
 */
public class BasicPoolPanelBean extends AbstractPoolManagementPanelBean {

	private static final long serialVersionUID = 1L;

	/** The OK button of the frame. */
	public static final String OK_BUTTON = "OKBtn";

	public BasicPoolPanelBean() {
		super(null);
		setBeanName("BasicPoolPanelBean");
	}

	/**
	 * OK first stores the values of the pages, so that the pool holds them when the tasklet reads
	 * it.
	 */
	@Override
	public void panelAction(TaskActionEvent event) {
		if (OK_BUTTON.equals(event.getElementName())) {
			// Saved before super.panelAction passes the event on, so the stored values are in
			// place by then.
			save();
		}
		super.panelAction(event);
	}
}
