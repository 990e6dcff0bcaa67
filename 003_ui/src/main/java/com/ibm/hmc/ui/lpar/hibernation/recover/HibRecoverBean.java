package com.ibm.hmc.ui.lpar.hibernation.recover;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * Panel bean for the recover panel of a partition whose suspend or resume failed. It shows the
 * partition and collects the operation to recover (the suspend, or the resume when the partition
 * was resuming), the force option, the detail level and the wait time. OK and Cancel go to the
 * tasklet with the event and this bean.
 */
public class HibRecoverBean extends PanelBean {

    public static final String TRACE_PREFIX = "HIBRECOVERBEAN";

    protected final String BEAN_KEY = "HMCTaskletData_Bean";

    protected final String EVENT_KEY = "HMCTaskletData_Event";

    /** The choices of the operation to recover. */
    private static final String HIBERNATION_CHOICE = "Hibernation";

    private static final String RESUME_CHOICE = "Resume";

    private static final String OK_BUTTON = "OKButton";

    private static final String CANCEL_BUTTON = "CancelButton";

    private final String m_systemName;

    private final String m_partitionName;

    private final String m_partitionState;

    private String m_operation;

    private boolean m_force = false;

    private int m_detailLevelValue = 1;

    private int m_waitTimeValue = 5;

    /**
     * Creates the recover bean of the partition; the operation to recover is the resume when the
     * partition was resuming, the suspend otherwise.
     */
    public HibRecoverBean(PICECDataBean cecDataBean, PILPARDataBean lparDataBean) {
        log("HibRecoverBean constructor");
        setBeanName("HibRecoverBean");
        m_systemName = cecDataBean == null ? null : cecDataBean.getUserDefinedName();
        m_partitionName = lparDataBean == null ? null : lparDataBean.getUserDefinedName();
        m_partitionState = lparDataBean == null ? null : lparDataBean.getStateString();
        m_operation = "Resuming".equals(m_partitionState) ? RESUME_CHOICE : HIBERNATION_CHOICE;
    }

    /**
     * OK and Cancel go to the tasklet with the event and this bean; OK after the panel's values are
     * stored, Cancel, and the closing of the window, as a disposed request.
     */
    @Override
    public void panelAction(TaskActionEvent e) {
        log("-> panelAction " + e.getElementName());
        PanelTaskletRequest request = new PanelTaskletRequest();
        if ("CANCEL".equals(e.getActionCommand()) || e.getElementName().endsWith(CANCEL_BUTTON)) {
            request.setDisposed();
        } else if (e.getElementName().endsWith(OK_BUTTON)) {
            userTaskManager.storeAllElements();
        }
        request.setData(EVENT_KEY, e);
        request.setData(BEAN_KEY, this);
        postTaskletRequest(request);
        log("<- panelAction");
    }

    public String getSystemName() {
        return m_systemName;
    }

    public String getPartitionName() {
        return m_partitionName;
    }

    public String getPartitionState() {
        return m_partitionState;
    }

    /** @return the choices of the operation to recover */
    public ValueDescriptor[] getOperationList() {
        return new ValueDescriptor[] {
                new ValueDescriptor(HIBERNATION_CHOICE, HSCResourceBundleUtil.getMessage("LPARBundle", "HIBERNATION")),
                new ValueDescriptor(RESUME_CHOICE, HSCResourceBundleUtil.getMessage("LPARBundle", "RESUME")) };
    }

    public String[] getOperationSelection() {
        return new String[] { m_operation };
    }

    public void setOperationSelection(String[] selected) throws IllegalUserDataException {
        if (selected == null || selected.length == 0) {
            return;
        }
        if (!HIBERNATION_CHOICE.equals(selected[0]) && !RESUME_CHOICE.equals(selected[0])) {
            throw new IllegalUserDataException("\"" + selected[0] + "\" is not an operation to recover");
        }
        m_operation = selected[0];
    }

    /**
     * @return the operation to recover, as the text of LPARBundle HIBERNATION or RESUME that the
     *         tasklet compares with
     */
    public String getTargetOperation() {
        return HSCResourceBundleUtil.getMessage("LPARBundle", RESUME_CHOICE.equals(m_operation) ? "RESUME" : "HIBERNATION");
    }

    public boolean getForceOption() {
        return m_force;
    }

    public void setForceOption(boolean force) {
        m_force = force;
    }

    public int getDetailLevelValue() {
        return m_detailLevelValue;
    }

    public void setDetailLevelValue(int detailLevel) {
        m_detailLevelValue = detailLevel;
    }

    public int getWaitTimeValue() {
        return m_waitTimeValue;
    }

    public void setWaitTimeValue(int waitTime) {
        m_waitTimeValue = waitTime;
    }

    private void log(String message) {
        HMCLogger.info("GUI_SERVER", TRACE_PREFIX, "HibRecoverBean: " + message);
    }
}
