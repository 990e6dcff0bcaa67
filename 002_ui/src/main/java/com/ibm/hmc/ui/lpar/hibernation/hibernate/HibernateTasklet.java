/*
 * Drives a panel task that checks and then hibernates (suspends) one logical partition through a
 * partition client. service() routes each request: the initial request builds clients from the
 * first target id, stops if the partition is not hibernatable or has no memory pool, and otherwise
 * shows the verification panel backed by a ValidateBean. The Validate and Hibernate buttons read
 * that bean's fields and call the client. Hibernate swaps in a progress panel and starts a worker
 * thread, which starts a polling thread that refreshes the status bean every five seconds until
 * forceStopPolling or mHibernationAborted is set. The status bean is shared through m_statusTable,
 * keyed by the partition's internal name, and the Stop and Close handlers work through that table
 * and those flags.
 */
package com.ibm.hmc.ui.lpar.hibernation.hibernate;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.hibernation.validate.ValidateBean;
import com.ibm.hmc.ui.lpar.mobility.MigrationErrorPanelBean;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hsc.objmgr.cec.OmCecMgr;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Hashtable;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Instance fields are filled by processInitialRequest and read by later requests, so every other
 * handler assumes the initial request has already run; the worker and polling threads read and
 * write the same fields as the request handlers.
 */
public class HibernateTasklet extends PanelTasklet {
    /**
     * Resource holding the verification panel definition; processInitialRequest shows the panel
     * named by PANELNAME from it.
     */
    protected static final String AUIML_FILE = "com.ibm.hmc.ui.lpar.hibernation.validate.res.LPARValidation";
    protected final String PANELNAME = "HbrVerification";

    /**
     * Error panel resource shared with the mobility task; validate opens ERRORPANEL from it as a
     * modal child for both errors and warnings.
     */
    protected static final String AUIML_FILE_FOR_ERRORS = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";

    /**
     * Progress panel resource; hibernate replaces the verification panel with PROGRESSPANEL from
     * it.
     */
    protected static final String AUIML_FILE_FOR_PROGRESS = "com.ibm.hmc.ui.lpar.hibernation.hibernate.res.HibernationStatus";

    protected final String ERRORPANEL = "Mig_Finish_Error";
    protected final String PROGRESSPANEL = "HibStatusPanel";
    public static final String TRACE_PREFIX = "HIBERNATE";

    /**
     * Element names compared with the event's element name in service() to route button presses.
     */
    private static final String HIBERNATE_BUTTON = "HibernateButton";
    private static final String VALIDATE_BUTTON = "ValidateButton";

    /**
     * Error id recorded with each exception written by logException.
     */
    private static final short TASKLET_ERRID = 0x0101;

    protected static final String TRACE_MASKT = "HIBERNATE";

    /**
     * Worker thread started by createHibernationThread; it makes the blocking hibernatePartition
     * call so the request thread can return.
     */
    protected Thread m_hibernationThread = null;

    /**
     * Busy text shown while validate waits for the client.
     */
    private String BUSY_DIALOG = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_BUSY_DIALOG");

    private String action = HSCResourceBundleUtil.getMessage("LPARBundle", "HIBERNATION");

    /**
     * Keys used to read the action, the status bean and the triggering event from request data.
     */
    protected final String ACTION_KEY = "HMCTaskletData_Action";
    protected final String BEAN_KEY = "HMCTaskletData_Bean";

    protected final String EVENT_KEY = "HMCTaskletData_Event";

    private String lparName = null;
    private String cecName = null;
    private UnsignedInt16 lparID;
    private PIHSCClientObjectFactory factory;
    private boolean error = false;
    private PIHSCCECClient cecClient = null;
    private PIHSCLPARClient lparClient;
    private MemPoolClient m_memPoolClient = null;
    private MemoryPoolContainer m_container = null;
    private ValidateBean m_HibernateBean = null;
    private PICECDataBean m_cecDataBean = null;
    private PILPARDataBean m_lparDataBean = null;
    private boolean m_HibernationEnabled = false;
    private boolean m_hbrSupported = false;
    private boolean m_vrmSupported = false;
    private boolean m_poolPresent = false;
    private boolean m_sharedMemMode = false;
    private boolean m_isRpa = false;
    private OmCecMgr m_CecMgr = null;

    /**
     * Maps the partition's internal name to its HibernationStatusPanelBean. hibernate adds the
     * entry, the polling thread reads it on each pass, and Stop (after a successful abort) or
     * Close removes it.
     */
    private Hashtable m_statusTable = new Hashtable();

    /**
     * Set by abort only after abortHibernation returns without an exception; it ends polling and
     * makes the worker thread skip its result handling.
     */
    private boolean mHibernationAborted = false;
    /**
     * Set by the worker thread once hibernatePartition returns or throws; it tells the polling
     * loop to stop.
     */
    private boolean forceStopPolling = false;

    protected static int progress = 0;

    /**
     * Internal partition name taken from the client; it is the m_statusTable key for the whole
     * task.
     */
    private String m_lparInternalName = null;

    /**
     * Portlet context path copied to the status bean; it stays null when no portlet request is
     * available.
     */
    private String contextPath = null;

    /**
     * Localized labels joined with the byte counts and percentage into the progress text built in
     * updateStatus.
     */
    private String BYTES_TOTAL = HSCResourceBundleUtil.getMessage("LPARBundle", "BYTES_TOTAL");
    private String BYTES_REMAINING = HSCResourceBundleUtil.getMessage("LPARBundle", "BYTES_REMAINING");
    private String PERCENT_COMPLETE = HSCResourceBundleUtil.getMessage("LPARBundle", "PERCENT_COMPLETE");

    /**
     * This is the main service method of the Tasklet
     * The Tasklet implementation needs to implement this method.
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException {

        // Branches are tested in order, so an error request posted by the worker thread is handled
        // before cancel, and cancel before the initial request and the buttons. Any branch that
        // sets no response gets noAction from the finally block.
        log("-> service():HibernateTasklet");
        try {
            // checking if there is an event associated with the tasklet request
            TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
            String action = (String) request.getData(ACTION_KEY);

            String element = null;
            if (event != null)
                element = event.getElementName();

            HibernationStatusPanelBean statusBean = null;
            // The worker thread posts a request with "hiberror" set when hibernatePartition
            // reports an error; that request carries the error bean and the status bean instead of
            // a panel event.
            Object data = request.getData("hiberror");
            if (data != null) {
                log("Got error during hibernation");
                // The response is put in multiple-response mode and disposed, and the error is
                // then shown in the status panel's error box, not in a new panel.
                response.setMultipleResponseMode();
                response.dispose();
                MigrationErrorPanelBean errorPanelBean = (MigrationErrorPanelBean) request.getData("errorBean");
                statusBean = (HibernationStatusPanelBean) request.getData("HMCTaskletData_Bean");
                statusBean.showErrorBox(errorPanelBean.getMessage());

                return;

            } else if (request.isDisposed() || request.isCanceled()) {
                response.terminate();
                log("-> service():HibernateTasklet--> cancel button is pressed");
                log("request.dispose called when Cancel button is pressed");
                return;
            } else if (request.isInitialRequest()) {
                log("-> service():HibernateTasklet--> calling process initial request");
                processInitialRequest(response);
            } else if ((event != null) && (event.getElementName().equals(HIBERNATE_BUTTON))) {
                log("-> service():HibernateTasklet--> Hibernate button hit so calling Hibernate method");
                // hibernate opens the progress panel and returns; the outcome arrives later
                // through the worker thread.
                hibernate(response);
                log("-> service():HibernateTasklet-->after calling the provider dispose the panel");
                return;
            } else if ((event != null) && (event.getElementName().equals(VALIDATE_BUTTON))) {
                log("-> service():HibernateTasklet--> Validate button hit so calling Validate method");
                validate(response);
                log("-> service():HibernateTasklet-->after calling the provider dispose the panel");
                return;
            } else if ((event != null) && event.getElementName().equals("StopButton")) {
                log("Handling stop event");
                // abort asks for confirmation first; mHibernationAborted becomes true only after
                // the abort call succeeds, so after No or a failed abort the status entry is kept
                // and polling goes on.
                abort(request, response);

                if (mHibernationAborted && m_statusTable != null) {
                    m_statusTable.remove(m_lparInternalName);
                }
                return;
            } else if ((event != null) && event.getElementName().equals("CloseButton")) {
                log("Handling close event");

                if (m_statusTable != null) {
                    // Close is honoured when the hibernation was aborted, when no bean is stored,
                    // or when the stored bean reports its close button enabled; otherwise the
                    // request gets noAction and the panel stays.
                    statusBean = (HibernationStatusPanelBean) m_statusTable.get(m_lparInternalName);

                    // Keep the panel open while hibernation is still running
                    if (!mHibernationAborted && (statusBean != null) && !statusBean.isCloseButtonEnabled()) {
                        response.noAction();
                        return;
                    }

                    // After the entry is removed the polling thread finds no bean and skips its
                    // updates.
                    m_statusTable.remove(m_lparInternalName);
                }
                response.terminate();
                return;
            }
        } finally {
            // Every early return above still passes through here, so each request ends with some
            // response.
            if (!response.isResponseSet())
                response.noAction();
        }
        // Reached only when no branch returned, that is after processInitialRequest or when the
        // event matches no button.
        log("<- service():HibernateTasklet");
    }

    /***************************************************************************
     * called when validate button is hit.
     * receives the values which are set for the various fields in the panel
     * and gets the other values of source cec etc and sends everything to
     * lpar provider for validation.
     * get back the return code from the provider.
     * check for error in return code.
     * if error is there then open the error panel
     * and set the return code values to the error panel.
     * or if it is success then show a success message
     * **************************************************************************/
    private void validate(PanelTaskletResponse response) throws TaskletException {
        // Runs synchronously under a busy dialog: reads the panel bean, calls hibernationValidate
        // and turns the result into an error panel, a warning panel, a success message or
        // termination.
        log("-> validate():HibernateTasklet");
        String sourceCECLabel = null;
        String partitionNameLabel = null;
        String vios1 = null;
        String vios2 = null;
        lparClient.getUserDefinedName();
        try {
            log("->validate button:validate method-> show the busy dialog");
            showBusyDialog(new LocalizableText("Validation Title"), new LocalizableText(BUSY_DIALOG));
            log("->validate button:validate method-> initialising the params to send to provider");
            sourceCECLabel = m_HibernateBean.getSourceCECLabel();
            partitionNameLabel = m_HibernateBean.getPartitionNameLabel();

            vios1 = m_HibernateBean.getVios1();
            vios2 = m_HibernateBean.getVios2();

            log("vios1 to provider is " + vios1 + "vios2 to provider is " + vios2);

            // Detail level and wait time from the panel are wrapped in UnsignedInt16 to match the
            // client call.
            UnsignedInt16 detailLevel = new UnsignedInt16(m_HibernateBean.getDetailLevel());
            UnsignedInt16 waitTime = new UnsignedInt16(m_HibernateBean.getWaitTimeValue());

            PIMigPropBean migPropBean = lparClient.hibernationValidate(sourceCECLabel, partitionNameLabel, vios1, vios2, detailLevel,
                    waitTime);
            log("validate button:validate method-> we get the result back from provider");

            // Destroy the busy dialog here
            log("validate button:validate method-> destroying the busy dialog");
            // The dialog is removed before any message box or child panel opens; the catch block
            // removes it too, so a client exception does not leave it showing.
            destroyBusyDialog();

            // A null result ends the task with no message.
            if (null != migPropBean) {
                log("validate button:validate method-> where initial value of migPropBean is" + migPropBean);
                // If we got an error then error panel box is displayed
                MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
                errorBean.setErrorMessage(migPropBean);
                log("validate method->migPropBean copied to errorBean" + errorBean.toString());

                boolean error = errorBean.isInError();
                log("validate method->errorBean has error" + error);

                if (errorBean.isInError()) {
                    log("validate method->in validate method: we got error and printing it");

                    log("validate method->errorBean has error with response" + response.getContext());
                    response.getContext().put("source", "error");
                    log("validate method->errorBean has error and creating a new panel");

                    response.openModalChild(AUIML_FILE_FOR_ERRORS, ERRORPANEL, errorBean);
                }
                // Now Check for warning
                else if (errorBean.isInWarning()) {
                    log("validate method->in validate method: we got warning and printing it");

                    response.getContext().put("source", "error");
                    log("validate method->errorBean has warning and creating a new panel");

                    response.openModalChild(AUIML_FILE_FOR_ERRORS, ERRORPANEL, errorBean);
                }
                // If we successfully validated here, show a completion message
                else if (!migPropBean.isFailedValidation()) {
                    LocalizableText titleText = new LocalizableText("LPARBundle", "VALIDATE");
                    MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.LPARBundle", "LPAR_VALIDATION_SUCCESSFUL_MESSAGE",
                            null, MsgType.INFORMATION_MESSAGE, "         ");

                    showMessageBox(true, titleText, msgText, null, null);
                    log("finally disposing the panel after SUCCESS");
                    response.terminate();
                }
            }
            // No data returned we should terminate the panel
            else {
                response.terminate();
            }
        } catch (PIHscClientException exc) {
            log("validate button:validate method->exception is caught" + exc);
            destroyBusyDialog();
            // The exception's own bundle, message id and arguments build the message, and the task
            // ends after it is shown.
            LocalizableText titleText = new LocalizableText("LPARBundle", "LPAR_HIB_VALIDATION");
            MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());
            showMessageBox(true, titleText, msgText, null, null);
            response.terminate();
            log("<- validate():HibernateTasklet");
            return;
        }
    }// validate

    /***************************************************************************
     * called when hibernate button is hit.
     * receives the values which are set for the various fields in the panel
     * and gets the other values of source cec etc, starts a thread that sends
     * everything to the lpar provider for hibernation and replaces the
     * panel with the progress panel.
     * **************************************************************************/
    private void hibernate(PanelTaskletResponse response) throws TaskletException {
        // Reads the same inputs as validate, registers a new status bean, starts the worker thread
        // and replaces the panel with the progress panel; the result is handled later by the
        // worker thread.
        log("-> hibernate():HibernateTasklet");

        String sourceCECLabel = null;
        String partitionNameLabel = null;

        String vios1 = null;
        String vios2 = null;

        lparClient.getUserDefinedName();
        log("->hibernate button:hibernate method-> initialising the params to send to provider");

        sourceCECLabel = m_HibernateBean.getSourceCECLabel();
        partitionNameLabel = m_HibernateBean.getPartitionNameLabel();
        vios1 = m_HibernateBean.getVios1();
        vios2 = m_HibernateBean.getVios2();
        UnsignedInt16 detailLevel = new UnsignedInt16(m_HibernateBean.getDetailLevel());
        UnsignedInt16 waitTime = new UnsignedInt16(m_HibernateBean.getWaitTimeValue());

        log("Source Cec Label from Panel is : " + sourceCECLabel);
        log("Partition Name Label from Panel is : " + partitionNameLabel);
        log("Vios1 is : " + vios1);
        log("Vios2 is : " + vios2);
        log("detailLevel is : " + detailLevel.intValue());
        log("waitTime is :  " + waitTime.intValue());

        // The worker thread keeps using this response after hibernate returns, so it is put in
        // multiple-response mode before the thread is handed it.
        response.setMultipleResponseMode();

        // The byte 2 is the same operation value passed to ValidateBean and to logHMCEvent, where
        // 2 selects the source-system event ids.
        HibernationStatusPanelBean statusBean = new HibernationStatusPanelBean((byte) 2);
        statusBean.setContextPath(contextPath);
        // "STATUSBEAN" is the name the worker thread passes to postRequest when it delivers an
        // error request.
        statusBean.setBeanName("STATUSBEAN");
        DisplayAreaDescriptorData dd = new DisplayAreaDescriptorData(AUIML_FILE_FOR_PROGRESS, PROGRESSPANEL, statusBean, null, null);

        // Registered before the thread starts so the polling thread can find the bean on its first
        // pass.
        m_statusTable.put(m_lparInternalName, statusBean);

        // Order matters: the worker thread reads elements 0 to 5 by position and casts them back
        // to String and UnsignedInt16.
        Vector v = new Vector();
        v.add(sourceCECLabel);
        v.add(partitionNameLabel);
        v.add(vios1);
        v.add(vios2);
        v.add(detailLevel);
        v.add(waitTime);

        createHibernationThread(v, response, statusBean);

        log("Opening the Progress Panel");
        response.replace(dd, null);
        log("<- hibernate():HibernateTasklet");

        // Holds this request thread for 15 seconds after the panel is replaced; an interrupt only
        // prints the stack trace.
        try {
            Thread t = Thread.currentThread();
            t.sleep(15000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }// hibernate

    /**
     * Builds and starts the worker thread; the parameters are final so the anonymous thread can
     * capture them.
     */
    private void createHibernationThread(final Vector v, final PanelTaskletResponse response, final HibernationStatusPanelBean statusBean) throws TaskletException {
        log("-> createHibernationThread():HibernateTasklet");
        m_hibernationThread = new Thread() {

            @Override
            public final void run() {
                try {
                    // Call the hibernate method here
                    log("Calling provider method");
                    log("Response is " + response);
                    log("is response set : " + response.isResponseSet());
                    // Starts the polling thread before the blocking call, so progress shows while
                    // hibernatePartition runs.
                    updateStatus();
                    // Blocks the worker thread until the client returns the result properties or
                    // throws.
                    PIMigPropBean migPropBean = lparClient.hibernatePartition((String) v.elementAt(0), (String) v.elementAt(1),
                            (String) v.elementAt(2), (String) v.elementAt(3), (UnsignedInt16) v.elementAt(4), (UnsignedInt16) v.elementAt(5));
                    log("hibernate -> we get the result back from provider" + migPropBean);

                    // Set right after the call returns and before any check, so polling stops
                    // whatever the returned result is.
                    forceStopPolling = true;

                    // Nothing is shown for a null result or when Stop has already aborted; the
                    // status bean then keeps whatever abort set.
                    if ((null == migPropBean) || mHibernationAborted) {
                        return;
                    } else {
                        log("hibernate ->migPropBean returned" + migPropBean.toString());

                        // If we got an error then error panel box is displayed
                        MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
                        errorBean.setErrorMessage(migPropBean);
                        log("hibernate ->migPropBean copied to errorBean" + errorBean.toString());

                        boolean error = errorBean.isInError();
                        log("hibernate ->errorBean has error" + error);

                        // Log the eventlog
                        logHMCEvent(migPropBean, errorBean, (byte) 2);

                        if (errorBean.isInError()) {
                            log("hibernate -> we got error and printing it");

                            log("Before displaying the error panel");

                            // The error reaches the user through a new request posted to the
                            // status bean by name; service() handles it in its "hiberror" branch,
                            // which reads exactly the keys set here.
                            PanelTaskletRequest req = new PanelTaskletRequest();
                            req.setData("hiberror", Boolean.TRUE);
                            req.setData("errorBean", errorBean);
                            req.setData("HMCTaskletData_Bean", statusBean);

                            try {
                                postRequest("STATUSBEAN", req);
                            } catch (TaskletException e) {
                                e.printStackTrace();
                            }

                            // Runs after posting whether or not postRequest threw.
                            statusBean.setAbortedStatus();
                            statusBean.enableButtons();
                        } else {
                            // On success the status bean is updated and the original response
                            // disposed; no further request is posted.
                            statusBean.setSuccessStatus();
                            statusBean.enableButtons();
                            response.dispose();
                        }
                    }
                } // end first try
                catch (PIHscClientException exc) {
                    log("Hibernate button:hibernate method->exception is caught" + exc);
                    // Polling must stop here as well, because the client call threw before the
                    // flag above was set.
                    forceStopPolling = true;
                    LocalizableText titleText = new LocalizableText("LPARBundle", "HIBERNATION");
                    MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());
                    log("error message shown");
                    statusBean.setAbortedStatus();
                    statusBean.enableButtons();
                    // The exception's message goes straight to the status panel's error box.
                    statusBean.showErrorBox(exc.getMessage());
                    return;
                }
            }
        };

        m_hibernationThread.start();
        log("<- createHibernationThread():HibernateTasklet");
    }

    /***************************************************************************
     * called when stop button is hit.
     * asks the user for confirmation, then sends the source cec and
     * partition values to the lpar provider to abort the hibernation.
     * on success the status panel is set to aborted,
     * on error an error message is shown.
     * **************************************************************************/

    private void abort(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        // Asks for confirmation, then calls abortHibernation with the system and partition labels
        // from the panel bean; on success it flags the abort and updates the status bean carried
        // by the request.
        log("-> abort():HibernateTasklet");
        String title = HSCResourceBundleUtil.getMessage("LPARBundle", "STOP_HIBERNATION_TITLE");
        String message = HSCResourceBundleUtil.getMessage("LPARBundle", "CONFIRM_STOP");

        try {
            LocalizableText ret = showMessageBox(true, new LocalizableText(title), new MessageText("          " + message, "          "
                    + message), MsgType.QUESTION_MESSAGE, new LocalizableText[] { CommonMsgInterface.YES_BUTTON,
                    CommonMsgInterface.NO_BUTTON });
            // Only an explicit No cancels; any other returned button goes on with the abort.
            if (ret.equals(CommonMsgInterface.NO_BUTTON)) {
                return;
            }
            String sourceCECLabel = null;

            lparClient.getUserDefinedName();
            sourceCECLabel = m_HibernateBean.getSourceCECLabel();
            String partitionNameLabel = m_HibernateBean.getPartitionNameLabel();
            // The mode value 14 is sent unchanged with the abort call; the log line below labels
            // it as the hibernation mode.
            UnsignedInt8 currentMode = new UnsignedInt8((short) 14);
            UnsignedInt16 detailLevel = new UnsignedInt16(m_HibernateBean.getDetailLevel());
            UnsignedInt16 waitTime = new UnsignedInt16(m_HibernateBean.getWaitTimeValue());

            log("HibernateTasklet: abort-> Source Cec Label from Panel is : " + sourceCECLabel);
            log("HibernateTasklet: abort-> Partition Name Label from Panel is : " + partitionNameLabel);
            log("HibernateTasklet: abort-> mode of operation is Hibernation : " + currentMode);
            log("HibernateTasklet: abort-> detailLevel is : " + detailLevel.intValue());
            log("HibernateTasklet: abort-> waitTime is :  " + waitTime.intValue());

            // Packed in the order the abortHibernation call below unpacks by index.
            Vector v = new Vector();
            v.add(sourceCECLabel);
            v.add(partitionNameLabel);
            v.add(currentMode);
            v.add(detailLevel);
            v.add(waitTime);

            log("HibernateTasklet: abort-> calling the abortHibernation IDP method with params as " + v);

            lparClient.abortHibernation((String) v.elementAt(0), (String) v.elementAt(1), (UnsignedInt8) v.elementAt(2),
                    (UnsignedInt16) v.elementAt(3), (UnsignedInt16) v.elementAt(4));

            log("HibernateTasklet: abort-> back from abortHibernation IDP, yuppy abort is successful so disposing the panel");
            // Set only after the client call returns without an exception; the worker and polling
            // threads read this flag.
            mHibernationAborted = true;

            // The status bean comes from the request data, not from m_statusTable; if the request
            // carries none, the panel is not updated and only a log line is written.
            HibernationStatusPanelBean statusBean = (HibernationStatusPanelBean) request.getData("HMCTaskletData_Bean");

            if (statusBean != null) {
                statusBean.setAbortedStatus();
                statusBean.enableButtons();
            } else {
                log("Status bean is null for some weird reason");
            }

            log("<- abort():HibernateTasklet");
            return;

        } catch (PIHscClientException exc) // un-successful abort, error
                                           // displayed
        {
            // A failed abort leaves mHibernationAborted false, so polling continues and the Stop
            // handler in service keeps the status entry.
            log("HibernateTasklet: abort-> exception is caught" + exc);

            LocalizableText titleText = new LocalizableText("LPARBundle", "ABORT");
            MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());

            showMessageBox(true, titleText, msgText, null, null);
            log("HibernateTasklet: abort-> shown the error message, so dispose the panel");

        }
    }

    /***************************************************************************
     * called the first time we go to hibernate verification panel
     * gets all the values for the fields in the panel.
     * sets the values to the panel.
     * **************************************************************************/

    private void processInitialRequest(PanelTaskletResponse response) throws TaskletException {
        // Resolves the target partition and its system, builds the clients, and checks two things
        // before showing the panel: the partition must report hibernatable and the system must
        // have a non-empty memory pool.
        log("-> processInitialRequest():HibernateTasklet");
        PresentationTaskParms parms = getPresentationTaskParms();
        // Only the first target id is used.
        ObjectId[] managedObjectIds = parms.getTargetIds();

        try {
            // Without an adapter or a portlet request the context path stays null.
            if (getAuimlAdapter() != null && getAuimlAdapter().getPortletRequest() != null) {
                contextPath = getAuimlAdapter().getPortletRequest().getContextPath();
            }
            log("Context Path is :" + contextPath);

            factory = PIHSCClientObjectFactory.getInstance();
            lparName = (String) (managedObjectIds[0]).getKeyProperty("Name");
            log("processInitialRequest():HibernateTasklet-->Name of the partition is" + lparName);
            // The system name is derived from the partition name.
            if (lparName != null)
                cecName = LparUtils.getPartitionCecName(lparName);
            log("processInitialRequest():HibernateTasklet-->Name of the cec is" + cecName);
            lparID = LparUtils.getPartitionID(lparName);
            log("processInitialRequest():HibernateTasklet-->Partition id is" + lparID);
            cecClient = factory.createCECClient(cecName, true);
            lparClient = factory.createLPARClient(managedObjectIds[0], cecClient);

            m_cecDataBean = cecClient.getCECDataBean();
            m_lparDataBean = lparClient.getLPARDataBean();
            // Read once here and used as the m_statusTable key for the rest of the task.
            m_lparInternalName = lparClient.getIntName();

            if (m_cecDataBean != null) {
                log("processInitialRequest():HibernateTasklet-->got the cec data bean");
                // The memory-pool client is fetched only when the system data bean is present;
                // otherwise it stays null, which makes the pool check below fail when that check
                // runs.
                m_memPoolClient = cecClient.getMemPoolClient();
                log("processInitialRequest():HibernateTasklet-->got mem pool client" + m_memPoolClient);

            } else {
                log("processInitialRequest():HibernateTasklet-->the cec data bean is null");
            }

            log("processInitialRequest():HibernateTasklet-->got the lpar client" + lparClient);
            if (m_lparDataBean != null) {
                log("processInitialRequest():HibernateTasklet-->Polaris :got the lpar data bean");
                // A partition that is not hibernatable gets an error box and the task ends before
                // the panel opens.
                if (m_lparDataBean.isHibernatable() == false) {
                    LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "LPAR_NOT_SUPPORT_HIB_TITLE");
                    MessageText msgText = CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", "A905",
                            null);

                    showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
                    log("processInitialRequest():HibernateTasklet-->Polaris :partition is NOT Hibernation capable");

                    response.terminate();
                    return;
                } else {
                    if (null != m_memPoolClient) {
                        MemPoolDataBean memPoolDataBean = m_memPoolClient.getMemPoolInfo();
                        // A pool counts as present only when pool info is returned and is
                        // non-empty; the container is then built with the system bean's
                        // isRedundantPSPSupported value.
                        if (null != memPoolDataBean && memPoolDataBean.size() > 0) {
                            m_container = new MemoryPoolContainer(m_memPoolClient, m_cecDataBean.isRedundantPSPSupported());
                            m_poolPresent = true;
                        }
                    }
                    if (m_poolPresent == false) {
                        LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "NO_MEM_POOL_TITLE");
                        MessageText msgText = CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle",
                                "A911", null);

                        showMessageBox(true, titleText, msgText, null, null);
                        log("processInitialRequest():HibernateTasklet-->Polaris :Mem Pool not configured");

                        response.terminate();
                        return;
                    }
                }
            } else {
                // With no partition data bean both checks are skipped and the panel is still
                // built.
                log("processInitialRequest():HibernateTasklet-->the lpar data bean is null");
            }
            log("processInitialRequest():HibernateTasklet-->creating the Hibernate bean");
            // The ValidateBean backs the panel; the Validate, Hibernate and Stop handlers later
            // read their inputs from it.
            m_HibernateBean = new ValidateBean(m_memPoolClient, m_container, m_cecDataBean, m_lparDataBean,
                    (byte) 2);
            log("processInitialRequest():HibernateTasklet-->got the Hibernate bean m_HibernateBean" + m_HibernateBean.toString());

            response.replace(AUIML_FILE, PANELNAME, m_HibernateBean);

        } catch (PIHscClientException exc) {
            // A client failure while building clients or reading beans shows an error and ends the
            // task.
            log("error is" + exc.getMessage());
            log("   processInitialRequest (could not obtain CEC data) " + exc.getMessage());
            LocalizableText titleText = new LocalizableText("LPARBundle", "HIBERNATION");
            MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());

            showMessageBox(true, titleText, msgText, null, null);

            response.terminate();

            return;
        }
        log("<- processInitialRequest():HibernateTasklet");
    }

    @Override
    public void logException(Throwable t) {
        // Records the throwable in the microcode log under TASKLET_ERRID, wrapped in an
        // HException, and also prints its stack trace.
        log("-> logException():HibernateTasklet");
        HException hexc = new HException(t);
        AusMicrocodeLog errLog = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc);
        errLog.log();
        t.printStackTrace();
        log("<- logException():HibernateTasklet" + t.getMessage());
    }

    private void log(String msg) {
        // Each trace line goes to the info log under TRACE_MASKT with a fixed prefix.
        HMCLogger.info("GUI_SERVER", TRACE_MASKT, "Hibernate Tasklet : " + msg);
    }

    public void updateStatus() {
        // Starts the polling thread and returns at once; the thread runs until forceStopPolling or
        // mHibernationAborted is set.
        log("-> updateStatus():HibernateTasklet");
        Thread t1 = new Thread() {
            public void run() {
                log("forceStopPolling is " + forceStopPolling + "mHibernationAborted is " + mHibernationAborted);
                // Poll the partition's suspend progress until hibernation ends or is aborted
                while (!forceStopPolling && !mHibernationAborted) {
                    try {
                        // Sleeps first, so the first poll comes five seconds after the start; the
                        // flags are checked again after waking so a finish during the sleep skips
                        // the query.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (forceStopPolling || mHibernationAborted)
                            break;
                        String bytesProgress = null;
                        PILPARDataBean lparDataBean = null;
                        byte percent = 0;
                        // Queries only this partition by its user-defined name, asking for the
                        // suspend keys of the data bean read at the start of the task.
                        Vector dataBeans = cecClient.getLPARDataBeans(new String[] { m_lparDataBean.getUserDefinedName() },
                                m_lparDataBean.getSuspendKeys(), false);

                        log("Got the data bean" + dataBeans);
                        if (dataBeans != null) {
                            log("Size of databean vector is " + dataBeans.size());
                            // Takes the first bean in the returned vector as the queried
                            // partition.
                            lparDataBean = (PILPARDataBean) dataBeans.get(0);
                            PILPARDataBean.HibernationState status = (PILPARDataBean.HibernationState) lparDataBean
                                    .getProperty("progress_state_value");

                            UnsignedInt64 totalBytes = (UnsignedInt64) lparDataBean.getProperty("progress_lpar_data_total");

                            UnsignedInt64 bytesRemaining = (UnsignedInt64) lparDataBean.getProperty("progress_lpar_data_remaining");

                            // Without both byte counts, or with a zero total, no percentage is
                            // computed: percent stays 0 and bytesProgress null, so only the state
                            // is passed on. The zero check also keeps the division below from
                            // dividing by zero.
                            if ((null == totalBytes) || (null == bytesRemaining) || (0 == totalBytes.longValue())) {
                            } else {
                                // Percent done is (total - remaining) / total * 100 in double,
                                // then narrowed to byte; for total 2147483648 and remaining
                                // 536870912 this is 0.75 * 100 = 75.
                                percent = (byte) ((double) (totalBytes.longValue() - bytesRemaining.longValue())
                                        / (double) totalBytes.longValue() * 100);

                                // Integer division turns the counts into whole mebibytes, so
                                // 2147483648 shows as 2048 and 536870912 as 512; anything under
                                // one mebibyte shows as 0.
                                totalBytes = new UnsignedInt64(Long.toString(totalBytes.longValue() / 1048576)); // Value of megabyte 1 * 1024 * 1024
                                bytesRemaining = new UnsignedInt64(Long.toString(bytesRemaining.longValue() / 1048576)); // Value of megabyte 1 * 1024 * 1024;

                                // One line per value, with a semicolon after the first two, for
                                // example total 2048, remaining 512 and "75%".
                                bytesProgress = BYTES_TOTAL + " = " + totalBytes + ";\n" + BYTES_REMAINING + " = " + bytesRemaining + ";\n"
                                        + PERCENT_COMPLETE + " = " + percent + "%";
                            }

                            // The bean is looked up on every pass, so once Close removes it the
                            // updates stop without ending the loop.
                            HibernationStatusPanelBean statusBean = (HibernationStatusPanelBean) m_statusTable.get(m_lparInternalName);

                            if (statusBean != null) {
                                log("setting the progress state" + status + " " + percent + " " + bytesProgress);
                                statusBean.setSuspendProgress(status, bytesProgress);

                            }
                        }
                    } catch (PIHscClientException exc) {
                        // A failed poll shows an error box but does not end the loop; the next
                        // attempt comes after another five-second sleep.
                        exc.printStackTrace();

                        LocalizableText titleText = new LocalizableText("LPARBundle", "HIBERNATION");
                        MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());

                        try {
                            showMessageBox(true, titleText, msgText, null, null);
                        } catch (TaskletException e) {
                            log("-> failed to show error message");
                            e.printStackTrace();
                        }
                    }
                }
                return;

            }
        };
        t1.start();
        log("<- updateStatus():HibernateTasklet");
    }

    /**
     * Log Hibernation operation to the Event Log
     */
    public static void logHMCEvent(PIMigPropBean migPropBean, MigrationErrorPanelBean errorBean, byte operation) {
        // Writes one system event for a finished suspend operation; the event id depends on the
        // operation code and on whether the error bean reports an error.
        HMCLogger.info("GUI_SERVER", TRACE_MASKT, "logHMCEvent(migPropBean = " + migPropBean + "; errorBean = " + errorBean + "operation "
                + operation);
        String userName = UserContext.getCurrentUserContext().getUserid();

        // The partition id is the text before the first '*' in the hibernating partition name, so
        // "12*x" gives "12"; with a null name it stays empty.
        String lparName = migPropBean.getHibernatingLparName();
        String lparId = "";
        if (lparName != null) {
            // Keep the part before the first '*'
            lparId = lparName.substring(0, lparName.indexOf("*"));
        }
        String cecName = "";
        short eventId = 0;
        String eventLogMessage = null;
        String[] params = null;

        // Operation 2 uses getSrcCecMtms and id 2502, or 2503 on error; operation 4 uses
        // getDestCecMtms and 2504, or 2505 on error. Any other code leaves cecName empty and
        // eventId 0.
        if (operation == 2) {
            cecName = migPropBean.getSrcCecMtms();
            if (errorBean.isInError()) {
                eventId = 2503;
            } else {
                eventId = 2502;
            }
        } else if (operation == 4) {
            cecName = migPropBean.getDestCecMtms();
            if (errorBean.isInError()) {
                eventId = 2505;

            } else {
                eventId = 2504;
            }
        }
        // The status word follows the error bean alone, whatever the operation code.
        String status = (errorBean.isInError())?"failed":"succeeded";
        // Event parameters are the partition id and then the system value.
        params = new String[] { lparId, cecName };
        eventLogMessage = "UserName " + userName + ": Suspend operation on Partition with id " + lparId
                + " of Managed System " + cecName + " " + status;
        HMCLogger.info("GUI_SERVER", TRACE_MASKT, "logHMCEvent(): Calling logSystemEvent(" + eventId + ", " + eventLogMessage + ", " + lparId
                + ", " + cecName + ", " + status + ", " + userName);

        // Hands the id, message, parameters and current user id to the system event log.
        HSCLogUtils.logSystemEvent(eventId, eventLogMessage, params, userName);
    }
}
