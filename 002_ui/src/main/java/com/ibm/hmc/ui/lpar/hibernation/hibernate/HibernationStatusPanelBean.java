package com.ibm.hmc.ui.lpar.hibernation.hibernate;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * Panel bean for the status panel of a suspend (operation 2) or a resume (operation 4). It shows
 * the step the server reports and the memory moved while the operation runs, and its outcome when
 * it ends. Stop is enabled while it runs and Close once it has ended. An error that the tasklet
 * hands it is shown in a message box and stays on the panel. Every button goes to the tasklet with
 * the event and this bean.
 */
public class HibernationStatusPanelBean extends PanelBean {

    public static final String TRACE_PREFIX = "HIBSTATUS";

    private static final String BUNDLE = "com.ibm.hmc.ui.lpar.hibernation.hibernate.res.HibernationStatus";

    private static final String STOP_BUTTON = "StopButton";

    private static final String CLOSE_BUTTON = "CloseButton";

    private static final String ERROR_MESSAGE = "ErrorMessage";

    /** The operation code of a resume, as the tasklets pass it; a suspend is 2. */
    private static final byte RESUME = 4;

    protected final String BEAN_KEY = "HMCTaskletData_Bean";

    protected final String EVENT_KEY = "HMCTaskletData_Event";

    /**
     * Only RESUME (4) selects the resume texts; any other value selects the suspend texts.
     */
    private final byte mOperation;

    private String m_status;

    private String m_progress = null;

    private String m_errorMessage = null;

    private String m_contextPath = null;

    private boolean m_closeButtonEnabled = false;

    /**
     * Creates the status bean of a suspend (2) or a resume (4), in its started state.
     */
    public HibernationStatusPanelBean(byte operation) {
        log("HibernationStatusPanelBean constructor, operation " + operation);
        mOperation = operation;
        // The status starts at the STARTED text of the operation, e.g. RESUME_STARTED for a
        // resume.
        m_status = text("STARTED");
    }

    @Override
    public void prepare() {
        log("-> prepare");
        // userTaskManager is null until the panel is shown. State set before that, such as the
        // buttons or a kept error, is applied here.
        if (userTaskManager != null) {
            refreshButtons();
            // The error element shows only once an error has been kept.
            userTaskManager.setShown(ERROR_MESSAGE, m_errorMessage != null);
        }
        log("<- prepare");
    }

    /**
     * Every button, and the closing of the window, goes to the tasklet with the event and this
     * bean; closing the window is a disposed request.
     */
    @Override
    public void panelAction(TaskActionEvent e) {
        log("-> panelAction " + e.getElementName());
        PanelTaskletRequest request = new PanelTaskletRequest();
        // The CANCEL command, sent when the window is closed, marks the request disposed so the
        // tasklet can close the panel.
        if ("CANCEL".equals(e.getActionCommand())) {
            request.setDisposed();
        }
        request.setData(EVENT_KEY, e);
        request.setData(BEAN_KEY, this);
        postTaskletRequest(request);
        log("<- panelAction");
    }

    /** @return the state of the operation */
    public String getStatus() {
        return m_status;
    }

    /** @return the memory moved so far, or null before the server reports it */
    public String getProgress() {
        return m_progress;
    }

    /** @return the error the operation ended with, or null */
    public String getErrorMessage() {
        return m_errorMessage;
    }

    /**
     * Shows the step of a suspend the server reports and the memory moved so far; a null value
     * leaves the one shown.
     */
    public void setSuspendProgress(PILPARDataBean.HibernationState state, String bytesProgress) {
        log("setSuspendProgress " + state + " " + bytesProgress);
        if (state != null) {
            // The state's enum name is the key suffix, so each state the server reports needs a
            // SUSPEND_ text in the bundle.
            m_status = text(state.name());
        }
        if (bytesProgress != null) {
            m_progress = bytesProgress;
        }
    }

    /**
     * Shows the step of a resume the server reports and the memory moved so far; a null value
     * leaves the one shown.
     */
    public void setResumeProgress(PILPARDataBean.ResumeState state, String bytesProgress) {
        log("setResumeProgress " + state + " " + bytesProgress);
        if (state != null) {
            // Each resume state needs a RESUME_ text in the bundle.
            m_status = text(state.name());
        }
        if (bytesProgress != null) {
            m_progress = bytesProgress;
        }
    }

    /** The operation has completed. */
    public void setSuccessStatus() {
        m_status = text("COMPLETED");
    }

    /** The operation was stopped or has failed. */
    public void setAbortedStatus() {
        m_status = text("STOPPED");
    }

    /** The operation has ended: Close is enabled and Stop is not. */
    public void enableButtons() {
        // Nothing here sets Close back to disabled; once the operation has ended, it stays ended.
        m_closeButtonEnabled = true;
        refreshButtons();
    }

    public boolean isCloseButtonEnabled() {
        return m_closeButtonEnabled;
    }

    /** Keeps the web context path of the console that the panel's images are under. */
    public void setContextPath(String contextPath) {
        m_contextPath = contextPath;
    }

    /**
     * Shows the error in a message box over the panel and keeps it on the panel; from a thread
     * that shows no panel it is kept on the panel only.
     */
    public void showErrorBox(String message) {
        log("-> showErrorBox " + message);
        m_errorMessage = message;
        if (userTaskManager != null) {
            // The element is shown before the message box is tried, so the error stays on the
            // panel even when the box cannot be shown.
            userTaskManager.setShown(ERROR_MESSAGE, true);
        }
        try {
            CommonMsgApp.showMessageBox(userTaskManager, new LocalizableText(text("ERROR_TITLE")),
                    new MessageText(null, message, null, MsgType.ERROR_MESSAGE, null), MsgType.ERROR_MESSAGE, null);
        } catch (HException e) {
            log("showErrorBox: no message box on this thread, the error stays on the panel");
        }
        log("<- showErrorBox");
    }

    private void refreshButtons() {
        if (userTaskManager != null) {
            userTaskManager.setEnabled(CLOSE_BUTTON, m_closeButtonEnabled);
            // Stop and Close are always in opposite states.
            userTaskManager.setEnabled(STOP_BUTTON, !m_closeButtonEnabled);
            userTaskManager.refreshAllElements();
        }
    }

    /** @return the text of the key for this bean's operation: SUSPEND_key or RESUME_key */
    private String text(String key) {
        // For key "COMPLETED", operation 4 gives RESUME_COMPLETED and any other operation gives
        // SUSPEND_COMPLETED.
        return new LocalizableText(BUNDLE, (mOperation == RESUME ? "RESUME_" : "SUSPEND_") + key).toString();
    }

    private void log(String message) {
        HMCLogger.info("GUI_SERVER", TRACE_PREFIX, "HibernationStatusPanelBean: " + message);
    }
}
