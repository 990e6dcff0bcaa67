package com.ibm.hmc.ui.lpar.activatelpar;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * Props panel for advanced activate Lpar task.
 * Keylock and boot settings are delegated to the parent ActivateLparPanelBean.
 */

public class AdvancedPanelBean extends PanelBean implements LparTaskConstants{

	/**   Trace masks. */
    private static final String   TRACE_MASKT = "AGLPACAT";

    /**   Trace masks. */
    private static final String   TRACE_MASKF = "AGLPACAF";

    /**   Trace masks. */
    private static final String   TRACE_MASKD = "AGLPACAD";

    private static final String OK_BUTTON = "Button1";

    private static final String CANCEL_BUTTON = "Button2";

	private ActivateLparPanelBean m_parentBean = null;

    protected UserTaskManager m_utm=null;

    /*
     * The PILPARProfileDataBean
     *
     */
    private PILPARProfileDataBean m_profBean;

    /**
     * ctor
     */
    public AdvancedPanelBean(PILPARProfileDataBean profBean, ActivateLparPanelBean parentBean) {

		m_profBean = profBean;
		m_parentBean = parentBean;
		// Registers this panel with the parent so the parent can reach it; a null parent bean
		// throws here, so the parent must exist before this panel is built.
		m_parentBean.setChildPanelBean(this);

    }

	/**
	 * Panel action starting point
	 * @param evt TaskActionEvent
	 */
	public void panelAction(TaskActionEvent evt) {
		String methodName="panelAction";

		logInfo(TRACE_MASKT, methodName, "-> with evt = " + evt);

       	// Matched by suffix, since element names may carry a prefix before "Button1"/"Button2". A
       	// null event, or any other element, is ignored without a request being posted.
       	if (evt!=null && (evt.getElementName().endsWith(OK_BUTTON)))
       		performOKBtnAction(evt);
       	else if (evt!=null && (evt.getElementName().endsWith(CANCEL_BUTTON)))
    		performCancelBtnAction(evt);
	}


    /**
     * prepare method
     */
    @Override
    public void prepare(){
    	String methodName="prepare";

        logInfo(TRACE_MASKT, methodName, "->");

        // The task manager is captured only once, on the first prepare that has one; later
        // prepares keep the first instance.
        if (getUserTaskManager()!=null && m_utm==null)
        	m_utm = getUserTaskManager();

        init();

        logInfo(TRACE_MASKT, methodName, "<-");
    }


     /**
     * get the Keylock option
     * @return java.lang.String
     */
    public String getKeylockOptions() {
		// The keylock and boot accessors below only forward to the parent bean, so this panel and
		// the parent always show and hold the same values.
		return m_parentBean.getKeylockOptions();
	}

    /**
     * setter for the Keylock option
     * @param value
     * @throws IllegalUserDataException
     */
	public void setKeylockOptions(String value) throws IllegalUserDataException
    {
		m_parentBean.setKeylockOptions(value);
    }

	/**
	 * getter for Keylock list
	 * @return ValueDescriptor[]
	 */
	public ValueDescriptor[] getKeylockOptionsList() {

		return m_parentBean.getKeylockOptionsList();
	}

	/**
	 * setter for Keylock list
	 * @param list ValueDescriptor[]
	 */
	public void setKeylockOptionsList(ValueDescriptor[] list) {

		m_parentBean.setKeylockOptionsList(list);
	}

	/**
	 * get Boot source option
	 * @return String
	 */
	public String getBootMode_IPLSrc() {
		return m_parentBean.getBootMode_IPLSrc();
	}
	/**
	 * set Boot source option
	 * @param value
	 */
	public void setBootMode_IPLSrc(String value) throws IllegalUserDataException {

		m_parentBean.setBootMode_IPLSrc(value);
	}

    /**
     * get the boot mode options
     * @return String
     */
    public String getBootOptions() {

		return m_parentBean.getBootOptions();
	}

    /**
     * Setter for boot option.
     * @param bootoption : boot option.
     */
   public void setBootOptions(String bootoption) throws IllegalUserDataException {

		m_parentBean.setBootOptions(bootoption);
	}

   /**
    * getter for boot options list
    */
 public ValueDescriptor[] getBootOptionsList() {

		return m_parentBean.getBootOptionsList();
	}

	/**
	 * setter for boot options list
	 */
	public void setBootOptionsList(ValueDescriptor[] bootList) {

		m_parentBean.setBootOptionsList(bootList);
	}

    /**
     * init method
     */
    private void init() {
    	String methodName="init";

        logInfo(TRACE_MASKT, methodName, "->");

        logInfo(TRACE_MASKT, methodName, "<-");
    }

	private void logInfo(String traceMask, String methodName, String message) {

		String msg;

		msg = this.getClass().getName() + "." + methodName + "() " + message;

		String categoryName = "GUI_SERVER";
		HMCLogger.info(categoryName, traceMask, msg);
	}

	private void logException(String traceMask, String methodName, String message, Throwable thr) {

		String msg;

		msg = this.getClass().getName() + "." + methodName + "() " + message;

		String categoryName = "GUI_SERVER";
		HMCLogger.info(categoryName, traceMask, msg, thr);
	}

    /**
     * OK button presses
     * @param evt
     */
	private void performOKBtnAction(TaskActionEvent evt) {
		String methodName = "performOKBtnAction";
		logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")");

        // Storing all the elements
        storeAllElements();

		PanelTaskletRequest req = new PanelTaskletRequest();
        // Marks the request so this panel is disposed, and passes the event and bean under the
        // keys the tasklet's service method reads.
        req.setDisposed();
        req.setData("Panel_Event", evt);
        req.setData("Panel_Bean", this);

        postTaskletRequest(req);
        logInfo(TRACE_MASKT, methodName, "<-");

	}

    /**
     * cancel button action
     * @param evt
     */
	private void performCancelBtnAction(TaskActionEvent evt) {
		String methodName = "performCancelBtnAction";
		logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")");

		PanelTaskletRequest req = new PanelTaskletRequest();
        req.setDisposed();
        req.setData("Panel_Event", evt);
        req.setData("Panel_Bean", this);

        postTaskletRequest(req);
        logInfo(TRACE_MASKT, methodName, "<-");

	}

	private void storeAllElements(){

		// Does nothing if prepare never found a task manager, in which case the panel edits are
		// not stored.
		if (m_utm!=null) m_utm.storeAllElements();

	}

}
