/*
 * Panel bean for the interactive minimum, desired and maximum values, and it keeps none of them
 * itself. Every getter and setter forwards to the PIProfileProcessorPanelBean given to the
 * constructor, which also prefills and saves the values, so init and save do nothing here.
 * verifyChanges first stores the panel elements, then checks min ≤ desired ≤ max through those
 * same forwarding getters and reports any failure on the MinInteractive element. Panel actions are
 * passed on to the parent bean as well.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * PIProfileInteractivePanelBean operates the interactive aggregation and other constraints (desired)
 * 
 */

public class PIProfileInteractivePanelBean extends PIProfAbstractPanelBean {

    private static final String TRACE_MASKT = "AGPRINTT";
    private static final String TRACE_MASKF = "AGPRINTF";
    private static final String TRACE_MASKD = "AGPRINTD";

    protected boolean m_readOnly = false; // if it is true, view only

    /**
     * Owner of all interactive values, set once in the constructor; every accessor, panelAction
     * and the range check dereference it.
     */
    private PIProfileProcessorPanelBean m_parentBean = null;

    public PIProfileInteractivePanelBean(boolean fReadOnly, PIProfileProcessorPanelBean processorBean,
            PILPARProfileDataBean newProfileBean) {
        super(newProfileBean);
        setBeanName("PIProfileInteractivePanelBean");
        m_readOnly = fReadOnly;
        m_parentBean = processorBean;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException {
        verifyInteractiveConstrains();
    }

    /*****************************************************************************************************************
     * verify that the interactive values are consistent (as in min <= desired <= max)
     *****************************************************************************************************************/
    private void verifyInteractiveConstrains() throws IllegalUserDataException {
        log("-> verifyInteractiveConstrains");
        // Stored first so the getters below read what the user has just entered rather than older
        // values.
        userTaskManager.storeAllElements(); //Ensure values are up to date
        StringBuffer reasons = new StringBuffer();
        boolean error = false;

        // Example: min 10, desired 5, max 20 fails because 10 > 5; min 5, desired 5, max 5 passes
        // because equal bounds are allowed.
        if (getMinInteractive() > getDesiredInteractive() || getDesiredInteractive() > getMaxInteractive()) {
            String errStr = HSCResourceBundleUtil.getMessage("ProfileBundle", "DESIRED_INTERACTIVE_NOT_IN_RANGE");
            reasons.append(errStr);
            error = true;
        }

        if (error) {
            IllegalUserDataException e = new IllegalUserDataException(reasons.toString());
            // The error names the MinInteractive element whichever bound was broken.
            e.setFailingElement(getMountPrefix() + "MinInteractive");
            throw e;
        }

        log("<- verifyInteractiveConstrains");
    }

    // get the savedInteractiveState string
    public String getInteractiveDesiredProcessing() {
        // The value comes from the parent bean; this bean only logs it on the way through.
        String s = m_parentBean.getInteractiveDesiredProcessing();
        log("returns " + s);
        return s;
    }

    // set the savedInteractiveState string
    public void setInteractiveDesiredProcessing(String s) throws IllegalUserDataException {
        log("(" + s + ")");
        m_parentBean.setInteractiveDesiredProcessing(s);
    }

    // get the optimal interactive range
    public String getOptimalInteractiveRange() {
        String s = m_parentBean.getOptimalInteractiveRange();
        log("returns " + s);
        return s;
    }

    // set the optimal interactive range
    public void setOptimalInteractiveRange(String s) throws IllegalUserDataException {
        log("(" + s + ")");
        m_parentBean.setOptimalInteractiveRange(s);
    }

    public double getMinInteractive() {
        double d = m_parentBean.getMinInteractive();
        log("returns " + d);
        return d;
    }

    public void setMinInteractive(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        m_parentBean.setMinInteractive(d);
    }

    public double getDesiredInteractive() {
        double d = m_parentBean.getDesiredInteractive();
        log("returns " + d);
        return d;
    }

    public void setDesiredInteractive(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        m_parentBean.setDesiredInteractive(d);
    }

    public double getMaxInteractive() {
        double d = m_parentBean.getMaxInteractive();
        log("returns " + d);
        return d;
    }

    public void setMaxInteractive(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        m_parentBean.setMaxInteractive(d);
    }

    @Override
    protected void init() {/* as the prefill is done in the parent bean */
    }

    @Override
    public void prepare() {
        log("called");
        super.prepare();

        if (m_readOnly) {
            // Read-only mode marks the three interactive fields read-only rather than disabling
            // them.
            userTaskManager.setReadOnly(getMountPrefix() + "InteractiveMin", true);
            userTaskManager.setReadOnly(getMountPrefix() + "Interactive", true);
            userTaskManager.setReadOnly(getMountPrefix() + "InteractiveMax", true);
        }
    }

    //-------------------------------------------------------------
    /** 
     * Save is done by the parent bean
     */
    @Override
    public void save() {
        // Nothing to store here, since the parent bean writes the interactive values.
        log("called");
    }

	@Override
	public void panelAction(TaskActionEvent evt) {
        // Each event is logged and then handed to the parent bean, which handles the aggregation
        // panel's actions.
        log("(" + evt + ")");
		
		//hand the actions to the aggregation panel 
		m_parentBean.panelAction(evt);
	}
    
}
