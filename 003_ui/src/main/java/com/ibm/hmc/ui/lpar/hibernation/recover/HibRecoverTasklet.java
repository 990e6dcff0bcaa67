package com.ibm.hmc.ui.lpar.hibernation.recover;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;

/***
 * This class contains actions to be performed for recovering hibernation task. Task
 * validations are performed here which are used in creating panelbeans.
 * service method : checks for validating the user input and GUI presentation..
 * processInitialrequest->creates panelbeans which has data for display and
 * validations.
 * recover : Interacts with CIM profiles thru HSC client.
 * log: log the information for tracing.
 * 
 */
public class HibRecoverTasklet extends PanelTasklet {

    // our auiml file name and panel name
    private final String AUIML_FILE = "com.ibm.hmc.ui.lpar.hibernation.recover.res.LparHibResRecover";

    private final String PANELNAME = "RecoverPanel";
    public static final String TRACE_PREFIX = "HIBRECOVER";

    private final static short TASKLET_ERRID = 0x0101;
    protected final static String TRACE_MASKT = "HIBRECOVER";
    // keys to retrieve values from wizard context
    protected final String ACTION_KEY = "HMCTaskletData_Action";
    protected final String BEAN_KEY = "HMCTaskletData_Bean";
    protected final String EVENT_KEY = "HMCTaskletData_Event";

    public String Hibernation = HSCResourceBundleUtil.getMessage("LPARBundle", "HIBERNATION");

    public String Resume = HSCResourceBundleUtil.getMessage("LPARBundle", "RESUME");

    private String lparName = null;

    private String cecName = null;

    private UnsignedInt16 lparID;

    private PIHSCClientObjectFactory factory;

    private PIHSCCECClient cecClient = null;

    private PIHSCLPARClient lparClient = null;

    private HibRecoverBean mRecoverBean = null;

    private PICECDataBean m_cecDataBean = null;

    private PILPARDataBean m_lparDataBean = null;

    /**
     * Controls divergence of the hibernation task based on the task action done by the
     * user. Call "processInitialRequest" if it is first request, call "recover" if Ok is
     * pressed.
     * 
     * @param request
     * @param response
     */
    public void service(PanelTaskletRequest request,
                        PanelTaskletResponse response) throws TaskletException {
        log("-> service():HibRecoverTasklet");

        // The finally block guarantees every path sets a response; a return inside the try still
        // reaches it, and noAction is sent only when nothing else was set.
        try {
            TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
            String action = (String) request.getData(ACTION_KEY);
            String element = null;
            if (event != null)
                element = event.getElementName();
            // Cancel and dispose are checked after reading the event but before any dispatch, so a
            // cancelled request never reaches recover even if it carries an OK event.
            if (request.isDisposed() || request.isCanceled()) {
                response.terminate();
                log("request.dispose called when Cancel button is pressed");
                return;
            }
            // This is initialrequest
            if (request.isInitialRequest()) {
                log("-> service()--> calling process initial request");
                processInitialRequest(response);

            } else if ((event != null) && (event.getElementName().equals("OKButton"))) {
                // terminate this wizard with the pressing of the ok button
                recover();
                // The wizard ends after recover even when recover showed an error box, because
                // recover catches its own client exception and returns normally.
                response.terminate();
                return;
            }
        } finally {
            // This covers requests that are neither initial nor an OK press, such as other element
            // events.
            if (!response.isResponseSet())
                response.noAction();
        }
        log("<- service():HibRecoverTasklet");
    }

    /**
     * This method creates the panel bean instances that are mapped to AUIML panels. If two
     * same type of AUIML panels are created, then to distinguish them from each other
     * data group is used.
     * 
     * @param response
     */
    private void processInitialRequest(PanelTaskletResponse response)
                                                                     throws TaskletException {
        log("-> processInitialRequest():HibRecoverTasklet");
        PresentationTaskParms parms = (PresentationTaskParms) this.getPresentationTaskParms();
        ObjectId[] managedObjectIds = parms.getTargetIds();

        try {
            // get partition details
            factory = PIHSCClientObjectFactory.getInstance();
            // Only the first target id is used; any further selected partitions are ignored. An
            // empty target array throws ArrayIndexOutOfBoundsException here, outside the client
            // exception handler.
            lparName = (String) managedObjectIds[0].getKeyProperty("Name");
            log("processInitialRequest()->Name of the partition is" + lparName);
            // When the name is null, cecName stays at its previous field value, which is null on
            // the first request.
            if (lparName != null)
                cecName = LparUtils.getPartitionCecName(lparName);
            log("processInitialRequest()->Name of the cec is" + cecName);
            lparID = LparUtils.getPartitionID(lparName);
            log("processInitialRequest()->Partition id is" + lparID);
            // The CEC client must exist before the LPAR client, which is created against it.
            cecClient = factory.createCECClient(cecName, true);
            lparClient = factory.createLPARClient(managedObjectIds[0], cecClient);
            // get lpar data bean
            m_cecDataBean = cecClient.getCECDataBean();
            m_lparDataBean = lparClient.getLPARDataBean();
            if (m_lparDataBean != null) {
                log("processInitialRequest()->got the lpar data bean");
                // A null data bean skips this capability check and still builds the panel, so the
                // bean must accept a null LPAR data bean.
                if (!m_lparDataBean.isHibernatable()) {
                    // this partition does NOT support hibernation, refuse to perform this
                    // task
                    LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
                                                                    "LPAR_NOT_SUPPORT_HIB_TITLE");
                    MessageText msgText = CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle",
                                                                                  "A905", null);

                    showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
                    log("processInitialRequest()->partition is NOT Hibernation capable");
                    response.terminate();
                    return;
                }
            } else {
                log("processInitialRequest():HibernateTasklet-->the lpar data bean is null");
            }

            log("processInitialRequest()->creating the Recover bean");
            // The bean holds the operation, force flag, detail level and wait time that recover
            // reads when OK is pressed.
            mRecoverBean = new HibRecoverBean(m_cecDataBean, m_lparDataBean);
            log("processInitialRequest()->got the recover bean");
            // show the recover panel
            response.replace(AUIML_FILE, PANELNAME, mRecoverBean);
        } catch (PIHscClientException exc) {
            log("processInitialRequest : error is" + exc.getMessage());
            // The error path uses the short bundle name, unlike the fully qualified name used for
            // the capability message above.
            LocalizableText titleText = new LocalizableText("LPARBundle", "Hibernation");
            MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(),
                                                                          exc.getMsgId(), exc.getArgs());
            showMessageBox(true, titleText, msgText, null, null);
            response.terminate();
            return;
        }
        log("<- processInitialRequest():HibRecoverTasklet");
    }

    /**
     * Recovers the hibernation or resumption operation selected in the recover bean
     * for this partition.
     */
    private void recover() throws TaskletException {
        // This depends on processInitialRequest having set cecClient, lparClient and mRecoverBean;
        // calling it first throws NullPointerException.
        log("-> recover():HibRecoverTasklet");
        // start the recover
        String cecName = cecClient.getUserDefinedName();
        String lparName = lparClient.getUserDefinedName();
        // get detail level and wait time from the bean
        UnsignedInt16 detailLevel = new UnsignedInt16(mRecoverBean.getDetailLevelValue());
        UnsignedInt16 waitTime = new UnsignedInt16(mRecoverBean.getWaitTimeValue());
        String targetOperation = mRecoverBean.getTargetOperation();
        boolean force = mRecoverBean.getForceOption();
        // An operation matching neither localized label keeps -1 and is still passed to the client
        // unchanged.
        int recoverMode = -1;
        // The comparison is against the localized labels loaded from the bundle, so the bean must
        // return exactly those strings.
        if (Hibernation.equals(targetOperation)) {
            recoverMode = 14;
        } else if (Resume.equals(targetOperation)) {
            recoverMode = 16;
        }
        try {
            lparClient.recoverHibernationResumption(cecName, lparName, recoverMode, force,
                                                    detailLevel, waitTime);

        } catch (PIHscClientException exc) {
            log("recover : error is" + exc.getMessage());
            LocalizableText titleText = new LocalizableText("LPARBundle", "Hibernation");
            MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(),
                                                                          exc.getMsgId(), exc.getArgs());
            showMessageBox(true, titleText, msgText, null, null);
            return;
        }
        log("<- recover():HibRecoverTasklet");
    }

    /***********************************************************************************************
     * DESCRIPTION: logException method INPUT: t - Throwable value to be
     * logged OUTPUT: none
     **********************************************************************************************/
    @Override
    public void logException(Throwable t) {
        log("-> logException():HibRecoverTasklet");
        // generate the exception for logging
        HException hexc = new HException(t);
        // The error is written to the microcode log under this tasklet's fixed error id before the
        // stack trace is printed.
        AusMicrocodeLog log = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID,
                                                  hexc);
        log.log();
        t.printStackTrace();
        // trace it
        log("<- logException():HibRecoverTasklet" + t.getMessage());

    }

    private void log(String message) {
        HMCLogger.info("GUI_SERVER", TRACE_MASKT, "HibRecoverTasklet: " + message + "\n");
    }

}
