package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The interactive capacity page of the IBM i profile wizard, on a system whose interactive
 * capacity the console manages: the minimum, desired and maximum interactive percentage, held by
 * the wizard's processor page, which stores them in the profile.
 */

public class ProfileInteractivePanelBean extends ProfAbstractPanelBean {

    private static final String TRACE_MASKT = "AGPRINTT";
    private static final String TRACE_MASKF = "AGPRINTF";
    private static final String TRACE_MASKD = "AGPRINTD";

    /**
     * Must not be null: every getter, setter and panelAction goes through it.
     */
    private ProfileProcessorPanelBean m_parentBean = null;

    public ProfileInteractivePanelBean(ProfileProcessorPanelBean processorBean, PILPARProfileDataBean newProfileBean) {
        super(newProfileBean);
        setBeanName("ProfileInteractivePanelBean");
        m_parentBean = processorBean;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException {
        // storeAllElements() pushes the widget values into the parent bean before the range is
        // read.
        verifyInteractiveConstrains();
    }

    /*****************************************************************************************************************
     * verify that the interactive values are consistent (as in min <= desired <= max)
     *****************************************************************************************************************/
    private void verifyInteractiveConstrains() throws IllegalUserDataException {
        log("-> verifyInteractiveConstrains");
        userTaskManager.storeAllElements(); //Ensure values are up to date
        StringBuffer reasons = new StringBuffer();
        boolean error = false;

        // The rule is min <= desired <= max. For example, min 10, desired 5, max 20 fails.
        if (getMinInteractive() > getDesiredInteractive() || getDesiredInteractive() > getMaxInteractive()) {
            String errStr = HSCResourceBundleUtil.getMessage("ProfileBundle", "DESIRED_INTERACTIVE_NOT_IN_RANGE");
            reasons.append(errStr);
            error = true;
        }

        if (error) {
            IllegalUserDataException e = new IllegalUserDataException(reasons.toString());
            // The error always points at the min field, even when desired > max is the violated
            // part.
            e.setFailingElement(getMountPrefix() + "MinInteractive");
            throw e;
        }

        log("<- verifyInteractiveConstrains");
    }

    // get the savedInteractiveState string
    public String getInteractiveDesiredProcessing() {
        // All interactive values live in the processor panel bean. This panel only forwards and
        // logs them, so both panels share one state.
        String s = m_parentBean.getInteractiveDesiredProcessing();
        // Each getter logs what it returns, which traces the values the range check reads.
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

    /**
     * Equal values pass the check. Example: 10, 10, 10 passes; 10, 15, 12 fails because desired
     * exceeds max.
     */
    public double getMinInteractive() {
        double d = m_parentBean.getMinInteractive();
        log("returns " + d);
        return d;
    }

    public void setMinInteractive(double d) throws IllegalUserDataException {
        // Each setter logs before delegating, so a value the processor page refuses still appears
        // in the trace.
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

    //-------------------------------------------------------------
    /** 
     * Save is done by the parent bean
     */
    @Override
    public void save() {
        // super.save() is not called here; only a log line is written.
        log("called");
    }

	@Override
	public void panelAction(TaskActionEvent evt) {
        // The event is passed on unchanged, with this page's mount prefix still in its element
        // names.
        log("(" + evt + ")");
		
		//hand the actions to the aggregation panel 
		m_parentBean.panelAction(evt);
	}
    
}
