/*
 * Checks whether one partition can be hibernated, using a two-step panel dialog. On the first
 * request it resolves the target partition and its managed system and builds a client for each. It
 * stops with a message box unless the system reports memory-pool capability, the partition reports
 * itself hibernatable, and at least one memory pool exists. Otherwise it fills a ValidateBean and
 * shows the validation panel. Later requests act only on the validate button: the panel's values
 * go to the partition client's hibernationValidate call, and the returned properties choose
 * between an error/warning panel, a success dialog, or leaving the panel unchanged. Clients and
 * beans built on the first request are kept in fields that validate reuses, so the initial request
 * has to come first.
 */
package com.ibm.hmc.ui.lpar.hibernation.validate;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.mobility.MigrationErrorPanelBean;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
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
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * State lives in instance fields, so validate, which runs on a later request, can reuse the
 * clients and beans that processInitialRequest built.
 */
public class ValidateTasklet extends PanelTasklet{

    
    /**
     * AUIML resource that holds the hibernation validation panel named by PANELNAME.
     */
    protected static final String AUIML_FILE = "com.ibm.hmc.ui.lpar.hibernation.validate.res.LPARValidation";
    /**
     * AUIML resource that holds the error/warning panel named by ERRORPANEL, which presents the
     * hibernation validation results.
     */
    protected static final String AUIML_FILE1 = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";

    protected final String PANELNAME = "HbrVerification";  
    protected final String ERRORPANEL = "Mig_Finish_Error";  
    
    public static final String TRACE_PREFIX = "GHBRVALIDATE";

    /**
     * Error id written with every microcode log entry that logException creates.
     */
    private static final short TASKLET_ERRID = 0x0101;
    

    /** Used to build Logging and Trace msgIds */
    protected static final String TRACE_MASKT = "GHBRVALIDATE";
    /** Busy dialog message */
    private static final String BUSY_DIALOG = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", //$NON-NLS-1$
            "LPAR_BUSY_DIALOG"); //$NON-NLS-1$
    
    /**
     * Keys under which the framework request carries the action string and the triggering
     * TaskActionEvent.
     */
    protected final String ACTION_KEY = "HMCTaskletData_Action"; //$NON-NLS-1$
    protected final String BEAN_KEY = "HMCTaskletData_Bean"; //$NON-NLS-1$
    protected final String EVENT_KEY = "HMCTaskletData_Event"; //$NON-NLS-1$

    /**
     * Element name of the button that starts validation; on a non-initial request, an event from
     * any other element is ignored.
     */
    private static final String VALIDATE_BUTTON = "ValidateButton";
    private String lparName = null;
    private String cecName = null;
    private UnsignedInt16 lparID; 
    /**
     * Set to true whenever an initial check ends the task with a message box.
     */
    private boolean error= false;
    //cec associated data
    private PIHSCClientObjectFactory factory;
    private PIHSCCECClient cecClient = null;
    private PIHSCLPARClient lparClient; 
    private MemPoolClient m_memPoolClient = null;
    /**
     * Built only when at least one memory pool exists, so it stays null for the ValidateBean
     * otherwise.
     */
    private MemoryPoolContainer m_container = null;
    private ValidateBean m_validateBean = null;
    private PICECDataBean m_cecDataBean = null;
    private PILPARDataBean m_lparDataBean = null; 
    private boolean m_hbrSupported = false;
    private boolean m_vrmSupported = false;
    /**
     * Gate for the third initial check; true only after the pool info list is found non-empty.
     */
    private boolean m_poolPresent = false;
    
    @Override
    public void service(PanelTaskletRequest req, PanelTaskletResponse res)
            throws TaskletException {

        log("-> service():ValidateTasklet"); //$NON-NLS-1$
        try {

            // Retrieve event and action
            TaskActionEvent event = (TaskActionEvent)req.getData( EVENT_KEY );
            String action = (String)req.getData( ACTION_KEY );

            // Cancel or dispose is checked before anything else, so closing the task never leads
            // to further client calls.
            if ( req.isDisposed() || req.isCanceled() ) {
                res.terminate();
                log("-> service():ValidateTasklet--> cancel button is pressed"); //$NON-NLS-1$
            } else {
                if(req.isInitialRequest()){
                    log("-> service():ValidateTasklet--> calling process initial request"); //$NON-NLS-1$
                    processInitialRequest(res);
                } else {
                    // The event is null-checked first because a non-initial request may carry no
                    // event.
                    if (event != null && event.getElementName().equals( VALIDATE_BUTTON ) ) {
                        log("-> service():ValidateTasklet--> validate button hit so calling validate method"); //$NON-NLS-1$
                        validate(res);
                    }
                } 
            }
        } finally {
            // Guarantees the request always gets a response. Any path that neither replaced the
            // panel nor terminated answers noAction, which keeps the current panel. Such paths
            // include another element's event, a null validation result, or a successful
            // validation. This also happens when an exception propagates.
            if (!res.isResponseSet()){
                res.noAction();
            }
        }
        log("<- service():ValidateTasklet"); //$NON-NLS-1$
    } 
    
    private void processInitialRequest(PanelTaskletResponse res) throws TaskletException{
        log("-> processInitialRequest():ValidateTasklet");
        //Panel is invoked from the partition, we need to get the reference of lparclient
        PresentationTaskParms ptp = getPresentationTaskParms();
        // Only the first target id is used, so the task always works on a single partition.
        ObjectId[] m_mobilityObjectIds = ptp.getTargetIds();
        try {
            factory = PIHSCClientObjectFactory.getInstance();
            lparName =(String)m_mobilityObjectIds[0].getKeyProperty("Name");
            log("processInitialRequest():ValidateTasklet-->Name of the partition is" + lparName);
            // The system name is looked up only when the target has a Name key property; otherwise
            // cecName stays null.
            if (lparName != null){
                cecName=LparUtils.getPartitionCecName(lparName);
            }
            log("processInitialRequest():ValidateTasklet-->Name of the cec is" + cecName);
            lparID = LparUtils.getPartitionID(lparName);
            log("processInitialRequest():ValidateTasklet-->Partition id is" + lparID);
            cecClient = factory.createCECClient(cecName, true);
            log("processInitialRequest():ValidateTasklet-->got the cecClient" + cecClient);
            m_cecDataBean = cecClient.getCECDataBean();
            // The partition client is built on the system client, so partition calls go through
            // that system.
            lparClient = factory.createLPARClient(m_mobilityObjectIds[0], cecClient);
            log("processInitialRequest():ValidateTasklet-->got the lpar client" + lparClient);
            m_lparDataBean = lparClient.getLPARDataBean();
            
            // Check for VRM supported. If it is not, terminate the task.
            if(m_cecDataBean != null){
                    log("processInitialRequest():ValidateTasklet-->got the cec data bean");
                    m_vrmSupported = m_cecDataBean.isMemPoolCapable();
                    log("processInitialRequest():ValidateTasklet-->vrm supported value is " + m_vrmSupported);
                // First gate: a system without memory-pool capability shows message A413 from the
                // exception bundle and ends the task before any pool or partition checks.
                if (!m_vrmSupported){
                    log("-> service():HibernateTasklet--> cec is not AMS capable"); //$NON-NLS-1$
                    error = true;
                    LocalizableText titleText = new LocalizableText(
                            "com.ibm.hsc.common.bundles.LPARBundle", "VALIDATE");  //$NON-NLS-1$ //$NON-NLS-2$
                    MessageText msgText = CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", "A413", //$NON-NLS-1$ //$NON-NLS-2$
                            null);
                    // display the message
                    showMessageBox(true /* dialog */, titleText, msgText, null, null); //$NON-NLS-1$
                    log("-> service():HibernateTasklet--> cec is not vrm capable supported "); //$NON-NLS-1$
                    res.terminate();
                    return;
                }
                
                else if (m_vrmSupported){  
                        // The pool client is fetched only once memory-pool capability is
                        // confirmed.
                        m_memPoolClient = cecClient.getMemPoolClient();                   
                    }
                    log("processInitialRequest():ValidateTasklet-->got mem pool client" + m_memPoolClient);
                    // A pool counts as present only when the client exists, its pool info is
                    // non-null, and the info has at least one entry. Both conditions call
                    // getMemPoolInfo separately.
                    if (null != m_memPoolClient &&  null != m_memPoolClient.getMemPoolInfo()){
                        if (m_memPoolClient.getMemPoolInfo().size() > 0){
                            log("pool is present");
                            // The container wraps the pool client together with the system's
                            // redundant-PSP flag.
                            m_container = new MemoryPoolContainer(m_memPoolClient,m_cecDataBean.isRedundantPSPSupported());
                            m_poolPresent = true;
                        }

                    }
                    if (m_lparDataBean != null){
                        log("processInitialRequest():ValidateTasklet-->got the lpar data bean");    
                        // Second gate: a partition that is not hibernatable shows A905 and
                        // terminates. A null partition data bean skips this check rather than
                        // failing it.
                        boolean isHbrCapable = m_lparDataBean.isHibernatable();                
                        if (!isHbrCapable){
                            error = true;
                            LocalizableText titleText = new LocalizableText(
                                    "com.ibm.hsc.common.bundles.LPARBundle", "VALIDATE");  //$NON-NLS-1$ //$NON-NLS-2$
                            MessageText msgText = CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", "A905", //$NON-NLS-1$ //$NON-NLS-2$
                                    null);
                            // display the message
                            showMessageBox(true /* dialog */, titleText, msgText, null, null); //$NON-NLS-1$
                            log("processInitialRequest():HibernateTasklet-->partition is NOT Hibernation capable"); //$NON-NLS-1$
                            res.terminate();
                            return;
                        }
                    }else{
                        log("processInitialRequest():ValidateTasklet-->the lpar data bean is null");
                    }
                    
                    // Third gate: it runs after the hibernation check, so a non-hibernatable
                    // partition reports A905 even when no pool exists. The order of reports is
                    // A413, then A905, then A911.
                    if (!m_poolPresent){
                        log("pool is not present");
                        error = true;
                        LocalizableText titleText = new LocalizableText(
                                "com.ibm.hsc.common.bundles.LPARBundle", "VALIDATE");  //$NON-NLS-1$ //$NON-NLS-2$
                        MessageText msgText = CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", "A911", //$NON-NLS-1$ //$NON-NLS-2$
                                null);
                        // display the message
                        showMessageBox(true /* dialog */, titleText, msgText, null, null); //$NON-NLS-1$
                        log("processInitialRequest():HibernateTasklet-->pool not present"); //$NON-NLS-1$
                        res.terminate();
                        return;
                    }
                    log("after showMessageBox");
            }else{
                    log("processInitialRequest():ValidateTasklet-->the cec data bean is null");
            }
            log("processInitialRequest():ValidateTasklet-->creating the validate bean");
            // The bean receives everything gathered above; any of these values may be null if the
            // system data bean was null.
            m_validateBean = new ValidateBean(m_memPoolClient,m_container,m_cecDataBean,m_lparDataBean,(byte)1);
            log("processInitialRequest():ValidateTasklet-->got the validate bean m_validateBean" + m_validateBean.toString());
            log("processInitialRequest():ValidateTasklet-->Building the validate panel");
            // Replaces the current panel with the validation panel, bound to the bean whose values
            // validate reads later.
            res.replace(AUIML_FILE, PANELNAME, m_validateBean);
        }
        
        catch (PIHscClientException exc){
                   // Any client failure during setup is shown with the exception's own bundle,
                   // message id and arguments under the LPAR_HIB_VALIDATION title, and the task
                   // ends without showing a panel.
                   log("error is"+exc.getMessage());
		    log("   processInitialRequest (could not obtain CEC data) "
			+ exc.getMessage()); //$NON-NLS-1$
		    LocalizableText titleText = new LocalizableText(
		        "LPARBundle", "LPAR_HIB_VALIDATION"); //$NON-NLS-1$ //$NON-NLS-2$
		    MessageText msgText1 = CecTaskAssistant.createErrorMessageText(
		    		exc.getBundleName(), exc.getMsgId(), exc
			    .getArgs());
		    showMessageBox(true, titleText, msgText1, null, null);
		    
		    res.terminate();
      
        }
        log("<- processInitialRequest():ValidateTasklet");
 
    }
    
    /**
     * Runs only on a validate button press after a successful initial request, because it relies
     * on lparClient and m_validateBean set there.
     */
    private void validate(PanelTaskletResponse res) throws TaskletException{
        // show busy dialog
        log("-> validate():ValidateTasklet"); //$NON-NLS-1$
        String sourceCECLabel= null;
        String partitionNameLabel = null; 
        String  vios1 = null;  
        String  vios2 = null;
        
       
        lparClient.getUserDefinedName();
        try{
            // Refreshes the panel elements through the bean's task manager before the getters
            // below read the current values.
            m_validateBean.getUserTaskManager().refreshAllElements();
            log("->validate button:validate method-> show the busy dialog");    
            // The busy dialog covers the blocking provider call. Each outcome of that call closes
            // it: the success path right after the call, and the catch block on failure.
            showBusyDialog(new LocalizableText("Validation Title"), new LocalizableText(
                    BUSY_DIALOG));
            
            log("->validate button:validate method-> initialising the params to send to provider");      
            sourceCECLabel = m_validateBean.getSourceCECLabel();
            partitionNameLabel = m_validateBean.getPartitionNameLabel();
            vios1 = m_validateBean.getVios1();
            vios2 = m_validateBean.getVios2();
            log("vios1 to provider is "+vios1+"vios2 to provider is "+vios2);
            // Detail level and wait time are wrapped as UnsignedInt16 to match the provider call's
            // parameter types.
            UnsignedInt16 detailLevel = new UnsignedInt16(m_validateBean.getDetailLevel());
            UnsignedInt16 waitTime = new UnsignedInt16(m_validateBean.getWaitTimeValue());
            // Sends the source system label, partition label and both VIOS choices, along with the
            // detail level and wait time, to the provider. The result carries any errors or
            // warnings.
            PIMigPropBean migPropBean = lparClient.hibernationValidate(sourceCECLabel,partitionNameLabel,vios1,vios2,detailLevel,waitTime);
            log("validate button:validate method-> we get the result back from provider");
            //we got the migPropBean, now destroy the busy dialog box.
            log("validate button:validate method-> destroying the busy dialog");
            // The busy dialog is closed here on success. If hibernationValidate throws, the
            // catch block closes it before showing the error message.
            destroyBusyDialog();
            // A null result skips every branch, so nothing is shown and service answers noAction.
            if ((null != migPropBean)) {
                log("validate button:validate method-> where initial value of migPropBean is" + migPropBean);
                // The error panel bean is filled from the returned properties. Its error state is
                // tested before its warning state, so errors take precedence.
                MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
                errorBean.setErrorMessage(migPropBean);     
                log("validate method->migPropBean copied to errorBean" + errorBean.toString());
                boolean error = errorBean.isInError();  
                log("validate method->errorBean has error" + error);
                if (errorBean.isInError()){                 
                    log("validate method->in validate method: we got error and printing it");
                    log("validate method->errorBean has error with response"+res.getContext());
                    // Before switching to the error panel, the response context is marked with
                    // source=error; the warning branch does the same.
                    res.getContext().put("source","error");
                    log("validate method->errorBean has error and creating a new panel");
                    res.replace(AUIML_FILE1, ERRORPANEL, errorBean);                    
                }
                else if(errorBean.isInWarning()){
                    log("validate method->in validate method: we got warning and printing it");
                    res.getContext().put("source","error");
                    log("validate method->errorBean has warning and creating a new panel");
                    res.replace(AUIML_FILE1, ERRORPANEL, errorBean);   
                }
                
                else if(!migPropBean.isFailedValidation()){
                    LocalizableText titleText = new LocalizableText(
                            "LPARBundle", "VALIDATE");  //$NON-NLS-1$ //$NON-NLS-2$
                    // Unlike the error paths, the success text is built directly from the LPAR
                    // bundle rather than through CecTaskAssistant.
                    MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.LPARBundle", "LPAR_VALIDATION_SUCCESSFUL_MESSAGE");
                    // display the message
                    showMessageBox(true /* dialog */, titleText, msgText, null, null); //$NON-NLS-1$
                    log("finally disposing the panel after SUCCESS");
                    log("<- validate():ValidateTasklet"); //$NON-NLS-1$
                    // Returns without setting a response, so after the success dialog the
                    // validation panel stays open and can be run again.
                    return;
                }
            }
        }
       
        catch(PIHscClientException exc){
            log("validate button:validate method->exception is caught"+exc);
            // Closes the busy dialog here because the destroy call after hibernationValidate is
            // never reached when it throws.
            destroyBusyDialog();
            LocalizableText titleText = new LocalizableText(
                    "LPARBundle", "LPAR_HIB_VALIDATION");  //$NON-NLS-1$ //$NON-NLS-2$
            MessageText msgText = CecTaskAssistant.createErrorMessageText(
                            exc.getBundleName(), exc.getMsgId(), exc.getArgs());
                    // display the message
                    showMessageBox(true /* dialog */, titleText, msgText, null, null); //$NON-NLS-1$
                    // A provider failure ends the whole task rather than returning to the
                    // validation panel.
                    res.terminate();
                    return;
        }
        log("<- validate():ValidateTasklet"); //$NON-NLS-1$
    
        
    }
    
    
    
    /**
     * Helper to remove redundancy from log messages
     * @param methName - message to log
     */
    private void log(String methName) {
        // Every message goes to the GUI_SERVER component at info level under the GHBRVALIDATE
        // trace mask, prefixed with the class name.
        HMCLogger.info("GUI_SERVER",TRACE_MASKT, "ValidateTasklet: "+methName);  
    }

    /**
     * Records a throwable in three ways: as a microcode log entry (wrapped in an HException with
     * the tasklet's error id), as a stack trace, and as an info trace line carrying its message.
     */
    @Override
    public void logException(Throwable t) {
        log("-> logException():ValidateTasklet"); //$NON-NLS-1$
        // wrap in an HException in conjunction with .log()
        HException hexc = new HException(t);
        // create a new microcode log
        new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
        // Also writes the stack trace to standard error, apart from the microcode log.
        t.printStackTrace();
        log("<- logException():ValidateTasklet " + t.getMessage()); //$NON-NLS-1$
    
    }

}
