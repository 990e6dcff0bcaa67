/*
 * Drives a one-panel dialog that recovers a partition whose migration failed. service() routes
 * each request: the first request fetches the partition's migration info and shows the panel with
 * a RecoveryBean, and a press of an element whose name ends with OKButton reads that bean back,
 * runs the recovery behind a busy dialog, logs a system event and disposes the response.
 * processInitialRequest must run first, because it sets cecClient and m_lparClient, which
 * processRecovery reads. Client failures are shown in an error box titled from the CEC bundle.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.lpar.mobility.common.MobilityTaskAssistant;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigLparInfoPropBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Locale;
import java.util.ResourceBundle;

public class RecoveryTasklet extends PanelTasklet {

    // message prefix for diagnostic traces
    private static final String TRACE_MASKT = "JLPARRET";

    /**
     * Trace mask for detailed flow messages; TRACE_MASKT is used for entry and exit traces and for
     * error traces.
     */
    private static final String TRACE_MASKD = "JLPARRED";
    // keys of the request data fields
    private static final String BEAN_KEY = "HMCTaskletData_Bean";
    /**
     * BEAN_KEY holds the RecoveryBean submitted by the panel, and EVENT_KEY holds the
     * TaskActionEvent behind the request.
     */
    private static final String EVENT_KEY = "HMCTaskletData_Event";
    /**
     * Error identifier given to AusMicrocodeLog when logException records a throwable.
     */
    private static final short TASKLET_ERRID = (short) 0x101;

    // panel name
    private static final String PANELNAME = "MigFailedRecov";
    // bundle name
    private static final String AUIML_FILE = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";
    /**
     * Title and message of the last error box; service() clears both on every request, and
     * showErrorBox sets them.
     */
    private LocalizableText titleText = null;
    private MessageText msgText = null;

    // Button constants
    private static final String OK_BUTTON = "OKButton";

    protected PICECDataBean m_cecBean = null;
    protected PILPARDataBean m_lparBean = null;
    /**
     * Set on the initial request and reused by processRecovery, which reads the host and partition
     * names from these clients.
     */
    protected PIHSCCECClient cecClient;
    protected PIHSCLPARClient m_lparClient = null;
    MigrationCommonTasklet commonTasklet = new MigrationCommonTasklet();

    /**
     * Disposed or canceled requests dispose the response, the initial request loads the panel, an
     * OKButton event runs recovery and then disposes, and any other event falls through to
     * noAction.
     */
    public void service(final PanelTaskletRequest request, final PanelTaskletResponse response)
            throws TaskletException {
        try {
            // Null when the request carries no user action, so each use below checks for null
            // first.
            final TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
            // initialize message and title text...
            msgText = null;
            titleText = null;

            if (event != null) {
                Trace.trace(TRACE_MASKD, "  service() element passed:" + event.getElementName());
            }

            if ((!request.isDisposed()) && (!request.isCanceled())) {
                if (request.isInitialRequest()) { // Panel Load

                    processInitialRequest(response);

                } else if ((event != null) && event.getElementName().endsWith(OK_BUTTON)) {

                    // A client failure is caught inside processRecovery, which shows the error box
                    // and returns normally, so the response is disposed on both success and
                    // failure.
                    processRecovery(request);
                    response.dispose();

                } // end elsif

            } // end if
            else {
                Trace.trace(TRACE_MASKD, "  disposing");
                response.dispose();
            }
        } finally {
            // Ensures every request gets a response: if no branch set one, or an exception is
            // escaping, noAction() is sent.
            if (!response.isResponseSet()) {
                response.noAction();
            }
        } // end finally

    } // end service

    @Override
    public void logException(final Throwable t) {
        Trace.trace(TRACE_MASKT, "-> logException()");
        // Wraps the throwable in an HException and logs it under the CEC class log info with error
        // id 0x101.
        HException hexc = new HException(t);
        new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
        Trace.trace(TRACE_MASKT, "<- logException()");
    }

    private void processInitialRequest(final PanelTaskletResponse response)
            throws TaskletException {

        Trace.trace(TRACE_MASKD, "<- start RecoveryTasklet processInitialRequest()");

        PIMigLparInfoPropBean propBean = null;
        boolean didFail = false;
        try {

            // The order matters: the partition client is obtained through the host client built
            // from the same task parameters.
            cecClient = LparTaskAssistant.obtainCECClientWithLparParams(getPresentationTaskParms());
            m_lparClient = MobilityTaskAssistant.obtainLPARClient(getPresentationTaskParms(),
                    cecClient);

            Trace.trace(TRACE_MASKD, "  processInitialRequest() START GET LAPR PROPERTY BEAN");
            propBean = m_lparClient.getLparMigInfo();
            Trace.trace(TRACE_MASKD, "  processInitialRequest() END GOT LAPR PROPERTY BEAN ");
        } catch (final PIHscClientException exc) {

            Trace.trace(TRACE_MASKT, "<- processInitialRequest() " + exc.getMessage());
            // After the error box the method returns without replacing the panel, so service()
            // answers with noAction().
            showErrorBox(exc);
            didFail = true;
            return;
        }

        final RecoveryBean bean = new RecoveryBean();
        Trace.trace(TRACE_MASKD, "  processInitialRequest() START ");
        if (!didFail) {
            // Labels come from the migration info: the source host, the partner host shown as
            // destination, and the partition's user-defined name.
            bean.setSourceCECLabel(propBean.getCecName());
            bean.setDestCECLabel(propBean.getPartnerCecName());
            bean.setSourceLPARLabel(propBean.getLparUserDefName());
        } else {
            bean.setSourceCECLabel(cecClient.getUserDefinedName());
            bean.setSourceLPARLabel(m_lparClient.getUserDefinedName());
        }

        Trace.trace(TRACE_MASKD,
                "  processInitialRequest() setSourceCECLabel" + bean.getSourceCECLabel());

        // The partition name is appended directly to the localized PANELNAME.TEXT string, so any
        // separator must be part of the bundle text.
        final String caption = getRBMessage(PANELNAME + ".TEXT")
                + m_lparClient.getUserDefinedName();
        final LocalizableText cap = new LocalizableText(caption);
        // processRecovery later reads this bean back from the request under BEAN_KEY.
        final DisplayAreaDescriptorData dd = new DisplayAreaDescriptorData(AUIML_FILE, PANELNAME,
                bean, cap, null);

        response.replace(dd, null);

    }

    private void showErrorBox(final PIHscClientException ce) throws TaskletException {
        Trace.trace(TRACE_MASKD, "<- showErrorBox()" + ce.getMessage());
        System.out.println("entering Error box<<<<<<<<<<<<<<<");

        // The message is built from the exception's own bundle, message id and arguments; the
        // title is always RECOVERY_FAILED from the CEC bundle.
        msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(),
                ce.getArgs());
        titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "RECOVERY_FAILED");

        showMessageBox(true, titleText, msgText, null, null);

    }

    /**
     * Runs the recovery with the remote HMC, remote user and force flag that the user entered in
     * the submitted bean.
     */
    private void processRecovery(final PanelTaskletRequest request) throws TaskletException {

        Trace.trace(TRACE_MASKD, "-> processRecovery()");

        // get the recovery bean
        final RecoveryBean bean = (RecoveryBean) request.getData(BEAN_KEY);
        final String remoteHMC = bean.getRemoteHMC();
        final String remoteUser = bean.getRemoteUser();
        final boolean forceRecovery = bean.isForceRecovery();

        // Get the user id that initiated the operation.
        final String userName = UserContext.getCurrentUserContext().getUserid();
        // The names are read before the try block so that the success event and the failure event
        // can both use them.
        final String cecName = cecClient.getUserDefinedName();
        final String lparName = m_lparClient.getUserDefinedName();

        Trace.trace(TRACE_MASKD, "   processRecovery() failover value: " + forceRecovery);

        try {
            final String title = getRBMessage("RECOVERY_OPERATION_TITLE");
            final String message = getRBMessage("RECOVERY_IN_PROGRESS");
            // The busy dialog is shown before the blocking recover call; it is closed in the catch
            // before the error box appears, and after the try on success.
            showBusyDialog(new LocalizableText(title), new LocalizableText(message));
            m_lparClient.recover(forceRecovery, remoteHMC, remoteUser);

            // English fallback text; the partition and host names are also passed separately as
            // message arguments.
            String defaultStr = "Recovery of virtual server " + lparName + " of host " + cecName
                    + " succeeded.";

            // Success is logged under 2500 and failure under 2501.
            HSCLogUtils.logSystemEvent((short) 2500, defaultStr, new String[] {
                    lparName, cecName }, userName);

        } catch (final PIHscClientException e) {
            // Closed first, so that the error box is not left behind the busy dialog.
            destroyBusyDialog();
            showErrorBox(e);
            String defaultStr = "Recovery of virtual server " + lparName + " of host " + cecName
                    + " failed.";

            HSCLogUtils.logSystemEvent((short) 2501, defaultStr, new String[] {
                    lparName, cecName }, userName);

            Trace.trace(TRACE_MASKD, "   processStatus() Exception: " + e.getMessage());

            return;
        }
        // Reached only on success, because the catch block returns after closing the dialog.
        destroyBusyDialog();

    }

    protected String getRBMessage(final String key) {
        final UserContext user = UserContext.getCurrentUserContext();
        final Locale locale = user.getLocale();

        // Loads the panel bundle for the current user's locale; a missing key makes getString
        // throw MissingResourceException.
        final ResourceBundle rb = ResourceBundle.getBundle(AUIML_FILE, locale);
        return rb.getString(key);
    }

    private void debug(final Object o) {
        Trace.trace(TRACE_MASKT, "RecoveryTasklet: " + o);
    }

}
