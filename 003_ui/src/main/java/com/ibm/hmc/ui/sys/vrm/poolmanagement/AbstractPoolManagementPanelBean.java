/*
 * Base class for the pool-management panel beans. It holds the memory pool container they share,
 * an optional edit state machine and a validity flag, and it provides size-formatting helpers.
 * Panel actions are wrapped in a tasklet request and posted, and a cancel press marks that request
 * as canceled. save and refresh pass through to the user task manager only when one is set, and
 * every log line is prefixed with the bean name.
 */
package com.ibm.hmc.ui.sys.vrm.poolmanagement;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.create.rules.EditPoolStateMachine;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.DecimalFormat;

public abstract class AbstractPoolManagementPanelBean extends PanelBean {

	private EditPoolStateMachine m_stateMachine;
	
	protected static final String CANCEL_BUTTON   = "CancelBtn";
	protected static final String CANCEL_COMMAND  = "CANCEL";
	
	protected final MemoryPoolContainer m_container;
	
	/**
	 * Defaults to true and changes only through setValid, so subclasses decide when the panel's
	 * input is invalid.
	 */
	protected boolean valid = true; 
	
	public AbstractPoolManagementPanelBean(MemoryPoolContainer container) {
		m_container = container;
		setBeanName("AbstractPoolManagementPanelBean");
	}
	
	public AbstractPoolManagementPanelBean(MemoryPoolContainer container, EditPoolStateMachine stateMachine) {
		m_container = container;
		m_stateMachine = stateMachine;
		setBeanName("AbstractPoolManagementPanelBean");
	}
	
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	/**
	 * Negative sizes are made positive first. Values strictly above 1024 are divided by 1024 and
	 * shown as GB, so 1536 gives "1.5 GB" while 1024 stays "1,024.0 MB" under default grouping.
	 * One fraction digit is always shown.
	 */
	protected String formatSize(int size) {
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(1);
		formatter.setMinimumFractionDigits(1);
		
		String suffix = "";
		if (size < 0) size = size * -1;
		if (size > 1024) {
			suffix = " GB";
			double dsize = size;
			dsize /= 1024;
			return formatter.format(dsize) + suffix;
		}
		suffix = " MB";
		return formatter.format(size) + suffix;
	}
	
	/**
	 * Always divides by 1024 with one fraction digit, keeps the sign and adds no unit, e.g. 512
	 * gives "0.5".
	 */
	protected String formatDeviceSize(int size) {
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(1);
		formatter.setMinimumFractionDigits(1);
		double dsize = size;
		dsize /= 1024;
		return formatter.format(dsize); 
	}
	
	public void panelAction(TaskActionEvent event) {
		log("-> panelAction() eltName is " + event.getElementName()
				+ " and cmd is " + event.getActionCommand());
		
		PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("HMC_EVENT_KEY", event);

		String elementName = event.getElementName();
		// A null element name skips the whole cancel test, so then even a CANCEL command posts as
		// a normal request.
		if(elementName != null && (
		   elementName.endsWith(CANCEL_BUTTON) || event.getActionCommand().equals(CANCEL_COMMAND))) {
			log("  panelAction() Cancel Button");
            request.setCanceled();
		}
		postTaskletRequest(request);
		log("<- panelAction()");
	}
	
	@Override
	public void save() {
		log("-> save");
        if (userTaskManager != null) {
            userTaskManager.storeAllElements();
        }
		log("<- save");
	}
	
	public void refresh() {
		log("-> refresh");
        if (userTaskManager != null) {
            userTaskManager.refreshAllElements();
        }
		log("<- refresh");
	}
	
	public void log(String message) {
		HMCLogger.info("GUI_SERVER", "MNG_POOL", getBeanName() + " " + message);
	}
	
	protected boolean isPoolBeanEmpty() {
		// The null check short-circuits, because getPoolBeanSize dereferences the container
		// without checking it.
		return m_container == null || getPoolBeanSize() == 0;
	}
	
	protected int getPoolBeanSize() {
		return m_container.size();
	}
	
}
