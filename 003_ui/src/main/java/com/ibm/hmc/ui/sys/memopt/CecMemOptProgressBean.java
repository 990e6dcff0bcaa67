package com.ibm.hmc.ui.sys.memopt;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.MemDefragProgressBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * A panel bean that shows the progress of a memory optimization (defrag) run on a CEC.
 */
public class CecMemOptProgressBean extends PanelBean {

    /**
     * Panel bean showing the progress of one defrag run on a CEC. It is updated either by polled
     * progress data (updateProgress) or by status pushes (updateAsync), and it unregisters itself
     * from CecMemOptMonitor once the run ends.
     */
    private static final String TRACE_MASKD = "AMMMOPTD";
    /**
     * These are typed as Object, so equals() still compares them as strings.
     */
    private static final Object CLOSE_BUTTON = "CLOSEButton";
    private static final Object CANCEL_COMMAND = "CANCEL";
    private static final Object STOP_BUTTON = "STOPButton";

    /**
     * Status codes reported by the defrag progress data; both update methods map them to status
     * messages.
     */
    private final static int FINISHED = 0;
    private final static int RUNNING = 1;
    private final static int CANCELED = 2;
    private final static int TIMEOUT = 3;
    private final static int STOPPING = 4;
    private final static int NOMEMORY = 5;
    private final static int ERROR = 6;
    private final static int PARTIAL = 7;

    private String m_sMemOptType;
    private ValueDescriptor[] m_vdMemOptType;

    private String m_sTimeElapsed;
    private String m_sTimeRemain;
    private int m_iProgressBar;
    private String m_cecName;
    /**
     * Identifies the run this panel follows; progress for any other id is treated as terminated.
     */
    private UnsignedInt16 m_iDefragID;
    private String m_sMemOptStatus;

    /**
     * Get the status
     *
     * @return the status
     */
    public String getMemOptStatus() {
        return m_sMemOptStatus;
    }

    /**
     * set the status
     *
     * @param status
     */
    public void setMemOptStatus(String status) {
        m_sMemOptStatus = status;
    }

    public CecMemOptProgressBean(String cecName, UnsignedInt16 defragId) {
        this.m_cecName = cecName;
        m_iDefragID = defragId;
    }

    protected void setDefragID(UnsignedInt16 defragId) {
        m_iDefragID = defragId;
    }

    protected UnsignedInt16 getDefragID() {
        return m_iDefragID;
    }

    /**
     * Get the the CEC name the bean is bound to
     *
     * @return the CEC name the bean is bound to
     */
    public String getCecName() {
        return m_cecName;
    }

    /**
     * Get the the ValueDescriptor for MemOpt Type list
     *
     * @return the ValueDescriptor for MemOpt Type list
     */
    public ValueDescriptor[] getMemOptTypeList() {
        return m_vdMemOptType;
    }

    /**
     * Set the MemOpt Type
     *
     * @param memType
     *            the MemOpt Type
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setMemOptType(String memType) throws IllegalUserDataException {
        m_sMemOptType = memType;
    }

    /**
     * Get the MemOpt Type
     *
     * @return the MemOpt Type
     */
    public String getMemOptType() {
        return m_sMemOptType;
    }

    /**
     * Verifies whether the user data is valid.
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void verifyChanges() throws IllegalUserDataException {

    }

    /**
     * Set the time elapsed
     *
     * @param timeElapsed
     *            time elapsed
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setTimeElapsed(String timeElapsed) throws IllegalUserDataException {
        m_sTimeElapsed = timeElapsed;
    }

    /**
     * Get the time elapsed
     *
     * @return the time elapsed
     */
    public String getTimeElapsed() {
        return m_sTimeElapsed;
    }

    /**
     * Set the time remain
     *
     * @param timeRemain
     *            time remain
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setTimeRemain(String timeRemain) throws IllegalUserDataException {
        m_sTimeRemain = timeRemain;
    }

    /**
     * Get the time remain
     *
     * @return time remain
     */
    public String getTimeRemain() {
        return m_sTimeRemain;
    }

    /**
     * Set progress bar bar information
     *
     * @param progressBar
     *            percentage of progress finished
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setProgressBar(int progressBar) throws IllegalUserDataException {
        m_iProgressBar = progressBar;
    }

    /**
     * Get the percentage progress finished
     *
     * @return progress percentage
     */
    public int getProgressBar() {
        return m_iProgressBar;
    }

    public void load() {
        // Empty means no type selected; the list offers a single fixed entry.
        m_sMemOptType = ""; //$NON-NLS-1$

        m_vdMemOptType = new ValueDescriptor[1];

        m_vdMemOptType[0] = new ValueDescriptor("ADVANCED_MEMORY_MIRRORING_SETTING",
                "ADVANCED_MEMORY_MIRRORING_SETTING");
    }

    public void save() {
    }

    public void panelAction(TaskActionEvent e) {
        log(" -> panelAction@CecMemOptProgress");
        log("    CecMemOptProgressBean Name is " + e.getElementName() + " and cmd is " + e.getActionCommand());

        PanelTaskletRequest request = new PanelTaskletRequest();
        if (e.getElementName().equals(CLOSE_BUTTON) || e.getActionCommand().equals(CANCEL_COMMAND)) {
            log("    CLOSE Button pressed");
            // Closing the panel also stops monitoring, so no further updates reach this bean.
            CecMemOptMonitor.getCecMemOptMonitor().removeMemOptTask(this);

        } else if (e.getElementName().equals(STOP_BUTTON)) {
            log("    STOP Button pressed");
        }

        request.setData("HMCTaskletData_Event", e);
        request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);

        log("<- panelAction() for " + getBeanName());
    }

    public void prepare() {
        log(" prepare()");

        String captionText = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_TOOL");
        userTaskManager.setCaptionText("MemOptProgressPanel", captionText + " - " + m_cecName);
    }

    /***
     * Update HMC GUI with the defrag progress.
     **/
    public void updateProgress(MemDefragProgressBean dpBean) {
        log(" -> updateProgress");

        // Updates that arrive before the panel is set up are dropped; the next update will show
        // the current state.
        if (userTaskManager == null) {
            log("    panel is not ready, return now to wait for next update.");
            log(" <- updateProgress");
            return;
        }

        log("    defragProgress:" + dpBean.getInProgress());
        boolean defragRunning = false; // Indicate if defrag is running for a specific CEC.

        // Only the run with a matching id counts as running. A running state with another id falls
        // to the else branch and is shown as terminated.
        if ((dpBean.getInProgress().byteValue() == RUNNING) && (dpBean.getDefragId().equals(m_iDefragID))) {
            defragRunning = true;
            m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_IN_PROGRESS");
            m_sTimeElapsed = dpBean.getElapsedTime().toString();
            if (dpBean.getTotalTime().longValue() == 0) {
                m_sTimeRemain = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_UNLIMITED");
            } else {
                // Remaining time is total minus elapsed; a total of 0 means the run has no time
                // limit.
                m_sTimeRemain = (new UnsignedInt32(dpBean.getTotalTime().longValue() - dpBean.getElapsedTime().longValue())).toString();
            }
            // Percentage of memory already processed, e.g. 256 remaining of 1024 total gives (1 -
            // 0.25) * 100 = 75. A total of 0 gives NaN or infinity, and the cast turns that into 0
            // or a clamped value.
            m_iProgressBar = (int) ((1 - dpBean.getRemainingMem().doubleValue() / dpBean.getTotalMem().doubleValue()) * 100);
            log("    m_dProgressBar:" + m_iProgressBar);

        } else {
            // Values with no case of their own, including ERROR, all show as terminated by error.
            switch (dpBean.getInProgress().intValue()) {
            case FINISHED:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_FINISHED");
                break;

            case CANCELED:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_CANCELED");
                break;

            case TIMEOUT:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_TIMEOUT");
                break;

            case STOPPING:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_STOPPING");
                break;

            case PARTIAL:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_PARTIAL_SUCCESS");
                break;

            case NOMEMORY:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_NO_SOLUTION");
                break;

            case ERROR:
            default:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "CEC_ERROR_TERMINATED");
                break;
            }

            // The progress belongs to a different defrag run than this one.
            if (!dpBean.getDefragId().equals(m_iDefragID)) {
                // Overrides whatever status the switch chose, because the result belongs to
                // another run.
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "CEC_ERROR_TERMINATED");
            }

            // Keep monitoring while the defrag is stopping.
            if (dpBean.getInProgress().intValue() != STOPPING)
                CecMemOptMonitor.getCecMemOptMonitor().removeMemOptTask(this);

        }

        // Trigger refresh display.
        log("    updateProgress: invoking userTaskManager.refreshAllElements");

        // Hide the stop button and progress details once this defrag is no longer running.
        if (!defragRunning) {
            userTaskManager.setShown(this.getMountPrefix() + STOP_BUTTON, false);
            userTaskManager.setShown(this.getMountPrefix() + "ProgressDetailsGrp", false);
        }
        userTaskManager.refreshAllElements();

        log(" <- updateProgress");
    }

    private void log(String msg) {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, msg);
        Trace.trace(TRACE_MASKD, msg);
    }

    /**
     * Handles a status push that carries no run id or progress details. RUNNING only refreshes the
     * status text and returns early, so the controls stay visible and monitoring continues.
     */
    public void updateAsync(UnsignedInt8 newStatus) {
        log(" -> CecMemOptProgressBean.updateAsync");
        log("       newStatus:" + newStatus);

        int iStatus = newStatus.intValue();
        if (iStatus == RUNNING) {
            m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_IN_PROGRESS");

            // Trigger refresh display.
            if (userTaskManager != null)
                userTaskManager.refreshElement(this.getMountPrefix() + "MemOptStatus");
            return;

        } else {
            // Same mapping as in updateProgress, so both paths show the same text for a given
            // code.
            switch (iStatus) {
            case FINISHED:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_FINISHED");
                break;

            case CANCELED:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_CANCELED");
                break;

            case TIMEOUT:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_TIMEOUT");
                break;

            case STOPPING:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_STOPPING");
                break;

            case NOMEMORY:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_NO_SOLUTION");
                break;

            case PARTIAL:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_STATUS_PARTIAL_SUCCESS");
                break;

            case ERROR:
            default:
                m_sMemOptStatus = HSCResourceBundleUtil.getMessage("CECBundle", "CEC_ERROR_TERMINATED");
                break;
            }
        }

        // Hide the stop button and progress details once the defrag is no longer running.
        if (userTaskManager != null) {
            userTaskManager.setShown(this.getMountPrefix() + STOP_BUTTON, false);
            userTaskManager.setShown(this.getMountPrefix() + "ProgressDetailsGrp", false);
            userTaskManager.refreshAllElements();
        }

        // Keep monitoring while the defrag is stopping.
        if (iStatus != STOPPING) {
            log(" updateAsync: unregister : " + getCecName() + " from CecMemOptMonitor");
            CecMemOptMonitor.getCecMemOptMonitor().removeMemOptTask(this);
            log(" updateAsync: finished unregistering");
        }

        log(" <- CecMemOptProgressBean.updateAsync");
        return;
    }
}
