/*
 * Activates (powers on) a logical partition through a panel-based tasklet. On the initial request
 * it loads the partition, its managed system and the partition's profiles. It then shows the
 * normal activation panel, or an option panel when the managed system reports a manufacturing
 * default configuration. Later requests carry panel events that are dispatched by button-name
 * suffix to an Advanced child panel, to activateCommitted, or to a direct power-on without a
 * profile. Activation maps panel choices to boot mode, IPL source and keylock codes, calls powerOn
 * behind a busy dialog, and then either redirects to a resource-release tasklet or disposes the
 * panel.
 */
package com.ibm.hmc.ui.lpar.activatelpar;

import com.ibm.dpsm.auifw.HMCAuimlEsmAdapter;
import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.lpar.LparBaseTasklet;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.URLLauncher;
import com.ibm.ui.framework.UserTaskManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * Keeps per-task state in its fields between requests. Most of the methods below depend on
 * processInitialRequest having filled m_lparClient, m_cecBean, m_lparBean and profiles. The panel
 * handlers also need the relevant panel bean to have been built first.
 */
public class ActivateLparTasklet extends LparBaseTasklet implements ActivateCommitListener{
	/**
	 * Tasklet that takes over when powerOn returns a non-empty ReleasePartitionBean; the bean is
	 * passed to it as redirect data.
	 */
	private final static String RELEASE_RESOURCE_TASKLET = "com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet";
    protected final static String TRACE_MASKT = "AGLPATLT";
    protected final static String TRACE_MASKF = "AGLPATLF";
    protected final static String TRACE_MASKD = "AGLPATLD";
    /**
     * Button names are compared with endsWith, so any element name carrying one of these as a
     * suffix triggers the matching handler.
     */
    private static final String ADVANCED_BUTTON = "AdvanceButton";
    private static final String OK_BUTTON = "ActivateLPARP1OK";
    private static final String MDC_OK_BUTTON = "OKButton";
    private static final short MFG_DEFAULT_CONFIG = 0;
    /**
     * Keylock option names from the normal panel: "Manual" maps to keylock 0x02 and "Normal" maps
     * to 0x04. Any other name leaves 0xff.
     */
    private static final String NORMAL_BOOT = "Normal";
    private static final String MANUAL_BOOT = "Manual";
    /**
     * Keylock option names from the option panel: "Value5" maps to keylock 0x04 and "Value3" maps
     * to 0x02, mirroring the normal-panel pair.
     */
    private static final String NORMAL_BOOT_MDC = "Value5";
    private static final String MANUAL_BOOT_MDC = "Value3";
    /**
     * Each AUIML source string serves both as the panel definition passed to response.replace or
     * openModalChild and as the ResourceBundle base name for the panel title.
     */
    protected final static String ACTIVATE_LPAR_AUIML_SOURCE = "com.ibm.hmc.ui.lpar.activatelpar.res.ActivateLPARAuiml";
    protected final static String ACTIVATE_MDC_LPAR_AUIML_SOURCE = "com.ibm.hmc.ui.lpar.activatelpar.res.ActivateMDC";
    /**
     * Set just before response.terminate() so that later calls to service do not answer an
     * unrecognized request with noAction.
     */
    protected boolean m_taskTerminated = false;
    private PIHSCLPARClient m_lparClient = null;
    private PICECDataBean m_cecBean = null;
    private PILPARDataBean m_lparBean = null;
    private List<PILPARProfileDataBean> profiles = null;
    private LocalizableText mTitleText = null;
    private MessageText mMsgText = null;
    /**
     * Built only by displayNormalActivationPanel. activateCommitted, openVterm and
     * processAdvancedBtnTask read it, so on the option-panel path it stays null until
     * processNormalActivateTask has run.
     */
    private ActivateLparPanelBean m_panelBean = null;
    private ActivateMDCLparPanelBean m_mdcPanelBean = null;
    /**
     * True while the Advanced modal child is open, so that disposeOrRedirect closes only the
     * child.
     */
    protected boolean childPanelOpen = false;
    PresentationTaskParms parms = null;

    public ActivateLparTasklet() {
        Trace.trace(TRACE_MASKT, "<-> ctor");
    }

    @Override
    public void activateCommitted(String profName, PanelTaskletResponse response) {
        String methodName = "activateCommitted";
        logInfo(TRACE_MASKT, methodName, "->");
        PILPARProfileDataBean profBean = getProfileDataBean(profName);
        String partition_id = profBean.getSettingId();
        boolean vtermOpened = true;
        if(m_panelBean.isTerminalWindow()) {
        	vtermOpened = openVterm();
        }
        
        if(!vtermOpened) {
        	return;
        }

        // The Advanced child panel writes into m_panelBean, which is why the advanced path reads
        // boot and keylock choices from the same bean.
        if (m_panelBean.useAdvancedOptions()) {
            activateLparWithAdvancedOptions(profName, response);
        } else {
            activateLparWithDefaultOptions(profName, response);
        }
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    @Override
    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        String methodName = "service";
        Trace.trace(TRACE_MASKT, "-> service()");
        logInfo(TRACE_MASKT, methodName, "->");
        super.service(request, response);

        TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
        TaskActionEvent intEvent = (TaskActionEvent) request.getData("Panel_Event");
        PanelBean intPanelBean = (PanelBean) request.getData("Panel_Bean");
        
        if (intEvent != null || intPanelBean != null) {
            handleInternalPanelEvent(request, response);
        } else {
            if (!m_taskTerminated && !request.isInitialRequest()) {
                Trace.trace(TRACE_MASKF, "   unrecognized request: " + request.toString());
                response.noAction();
            }
        }
        logInfo(TRACE_MASKT, methodName, "<-");
        Trace.trace(TRACE_MASKT, "<- service()");
    }

    @Override
    protected void disposeOrRedirect(PanelTaskletResponse response) throws TaskletException {

        if (childPanelOpen) {
            childPanelOpen = false;
            response.dispose();
        } else {
            super.disposeOrRedirect(response);
        }
    }

    /**
     * Maps the advanced panel's boot-option label to codes by comparing it with localized
     * LPARBundle strings. Each label sets either bootMode or iplSrc, never both, and the other
     * keeps 0xff. For example, SMS_BOOT gives bootMode 0x03 with iplSrc 0xff, while IPL_TYPE_B
     * gives iplSrc 0x09 with bootMode 0xff. DO_NOT_OVERRIDE and unmatched text leave both at 0xff.
     */
    private void activateLparWithAdvancedOptions(String profName, PanelTaskletResponse response) {
        String methodName = "activateLparWithAdvancedOptions";
        logInfo(TRACE_MASKT, methodName, "->");
        String iplTypeBootModeStr = m_panelBean.getBootOptions();
        logInfo(TRACE_MASKT, methodName, "<> iplTypeBootModeStr = " + iplTypeBootModeStr);
        UnsignedInt8 bootMode = new UnsignedInt8((short) 0xff);
        UnsignedInt8 iplSrc = new UnsignedInt8((short) 0xff);

        // The comparison uses the localized bundle text, so the panel must offer exactly these
        // bundle strings. The calls also throw a NullPointerException if getBootOptions returns
        // null.
        if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "DO_NOT_OVERRIDE"))) {
            bootMode = new UnsignedInt8((short) 0xff);
            iplSrc = new UnsignedInt8((short) 0xff);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "NORMAL_BOOT"))) {
            bootMode = new UnsignedInt8((short) 0x01);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "SMS_BOOT"))) {
            bootMode = new UnsignedInt8((short) 0x03);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "DIAG_DEFAULT_BOOT_LIST"))) {
            bootMode = new UnsignedInt8((short) 0x05);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "DIAG_STORED_BOOT_LIST"))) {
            bootMode = new UnsignedInt8((short) 0x02);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "OPEN_FIRMWARE_BOOT"))) {
            bootMode = new UnsignedInt8((short) 0x04);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_A"))) {
            iplSrc = new UnsignedInt8((short) 0x08);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_B"))) {
            iplSrc = new UnsignedInt8((short) 0x09);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_C"))) {
            iplSrc = new UnsignedInt8((short) 0x0a);
        } else if (iplTypeBootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_D"))) {
            iplSrc = new UnsignedInt8((short) 0x0b);
        } else {
            bootMode = new UnsignedInt8((short) 0xff);
            iplSrc = new UnsignedInt8((short) 0xff);
        }
        logInfo(TRACE_MASKT, methodName, "<> bootMode = " + bootMode + ", iplSrc = " + iplSrc);

        String selKeylockName = m_panelBean.getSelectedKeylockOptionName();
        logInfo(TRACE_MASKT, methodName, "<> selKeylockName = " + selKeylockName);
        UnsignedInt8 keylock = new UnsignedInt8((short) 0xff);

        if (MANUAL_BOOT.equals(selKeylockName)) {
            keylock = new UnsignedInt8((short) 0x02);
        } else if (NORMAL_BOOT.equals(selKeylockName)) {
            keylock = new UnsignedInt8((short) 0x04);
        }
        logInfo(TRACE_MASKT, methodName, "<> keylock = " + keylock);

        // hpt is always passed to powerOn as null on this path.
        UnsignedInt8 hpt = null;
        mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "ACTIVATING_PARTITION");
        // The names are read before the try block so that both the success event (2016) and the
        // failure event (2017) can carry the same partition name, ID, system name and profile.
        String lparName = m_lparClient.getUserDefinedName();
        String cecName = LparUtils.getPartitionCecName(m_lparClient.getIntName());
        String lparId = LparUtils.getPartitionId(m_lparClient.getIntName());
        String userName = UserContext.getCurrentUserContext().getUserid();
        try {
            showBusyDialog(mTitleText, mTitleText);

            // Pauses one second after the busy dialog appears. An InterruptedException here falls
            // into the catch block and is reported like a failed activation.
            Thread.sleep(1000);
            ReleasePartitionBean releaseBean = m_lparClient.powerOn(profName, bootMode, iplSrc, keylock, hpt);
            destroyBusyDialog();

            String defaultStr = "Logical Partition " + lparName + " with ID " + lparId + " of managed system " + cecName
                    + " has been activated with profile " + profName;
            HSCLogUtils.logSystemEvent((short) 2016, defaultStr, new String[] { lparName, lparId, cecName, profName },
                    userName);
            // A non-empty release bean sends the user to the release-resource tasklet and skips
            // the dispose at the end. A null or empty bean falls through to dispose.
            if (releaseBean != null && releaseBean.size() > 0) {
                response.redirect(RELEASE_RESOURCE_TASKLET, releaseBean);
                return;
            }
        } catch (Exception ex) {
            logException(TRACE_MASKT, methodName, "Failed to activate the Lpar", ex);
            ex.printStackTrace();
            // The busy dialog may or may not still be showing when the exception arrives, so a
            // failure to destroy it is ignored.
            try {
                destroyBusyDialog();
            } catch (TaskletException e) {
            }
            String defaultStr = "Failed to activate logical partition " + lparName + " with ID " + lparId
                    + " of managed system " + cecName + " using profile " + profName;
            HSCLogUtils.logSystemEvent((short) 2017, defaultStr, new String[] { lparName, lparId, cecName, profName },
                    userName);
            // showErrorBox shows a dialog only for PIHscClientException. Other exceptions are only
            // traced and logged as event 2017 before the panel is disposed.
            showErrorBox(ex, m_lparBean.getLparID().toString());
        }

        response.dispose();
        logInfo(TRACE_MASKT, methodName, "<-");
    }
    
    /**
     * Same flow as the advanced path, but bootMode, iplSrc and keylock are all 0xff, so only the
     * profile drives the activation.
     */
    private void activateLparWithDefaultOptions(String profName, PanelTaskletResponse response) {
        String methodName = "activateLparWithDefaultOptions";
        logInfo(TRACE_MASKT, methodName, "->");
        UnsignedInt8 keylock = new UnsignedInt8((short) 0xff);
        UnsignedInt8 iplSrc = new UnsignedInt8((short) 0xff);
        UnsignedInt8 bootMode = new UnsignedInt8((short) 0xff);

        UnsignedInt8 hpt = null;
        mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "ACTIVATING_PARTITION");
        // Replaces newlines in the localized title with " <br/>" so that the busy dialog renders
        // line breaks. For example, "A\nB" becomes "A <br/>B".
        String mTitleText1 = mTitleText.toString().replace("\n", " <br/>");
        mTitleText = new LocalizableText(mTitleText1);
        log("the title text is " + mTitleText);
		
        String lparName = m_lparClient.getUserDefinedName();
        String cecName = LparUtils.getPartitionCecName(m_lparClient.getIntName());
        String lparId = LparUtils.getPartitionId(m_lparClient.getIntName());
        String userName = UserContext.getCurrentUserContext().getUserid();
        try {
            showBusyDialog(mTitleText, mTitleText);
            Thread.sleep(1000);
            ReleasePartitionBean releaseBean = m_lparClient.powerOn(profName, bootMode, iplSrc, keylock, hpt);
            destroyBusyDialog();

            String defaultStr = "Logical Partition " + lparName + " with ID " + lparId + " of managed system " + cecName
                    + " has been activated with profile " + profName;
            HSCLogUtils.logSystemEvent((short) 2016, defaultStr, new String[] { lparName, lparId, cecName, profName },
                    userName);
            if (releaseBean != null && releaseBean.size() > 0) {
                response.redirect(RELEASE_RESOURCE_TASKLET, releaseBean);
                return;
            }
        } catch (Exception ex) {
            logException(TRACE_MASKT, methodName, "Failed to activate the Lpar", ex);
            ex.printStackTrace();
            try {
                destroyBusyDialog();
            } catch (TaskletException e) {
            }
            String defaultStr = "Failed to activate logical partition " + lparName + " with ID " + lparId
                    + " of managed system " + cecName  + " using profile " + profName;
            HSCLogUtils.logSystemEvent((short) 2017, defaultStr, new String[] { lparName, lparId, cecName, profName },
                    userName);
            showErrorBox(ex, m_lparBean.getLparID().toString());
        }

        response.dispose();
        logInfo(TRACE_MASKT, methodName, "<-");
    }
    
    private PILPARProfileDataBean getProfileDataBean(String profName) {
	// Delegates the lookup of the named profile to LparTaskAssistant, using the partition client
	// obtained at initial request.
	PILPARProfileDataBean profBean = LparTaskAssistant.getProfileDataBean(profName, m_lparClient);
	return profBean;
    }

    private void handleInternalPanelEvent(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException {
        String methodName = "handleInternalPanelEvent";
        logInfo(TRACE_MASKT, methodName, "->");
        TaskActionEvent intEvent = (TaskActionEvent) request.getData("Panel_Event");
        logInfo(TRACE_MASKT, methodName, "<> intEvent = " + intEvent);
        PanelBean panelBean = (PanelBean) request.getData("Panel_Bean");
        if (intEvent != null && intEvent.getElementName().endsWith(ADVANCED_BUTTON)) {
            processAdvancedBtnTask(panelBean, response);
        } else if (intEvent != null && intEvent.getElementName().endsWith(OK_BUTTON)) {
            processOKBtnTask(panelBean, response);
        } else if (intEvent != null && intEvent.getElementName().endsWith(MDC_OK_BUTTON)) {
            processMDCOKBtnTask(panelBean, response);
        }
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Launches a console for the partition and returns whether that succeeded. Any exception,
     * including one from parsing the internal name, is shown through showErrorBoxForOpenVterm and
     * yields false.
     */
    private boolean openVterm() {
        String methodName = "openVterm";
        logInfo(TRACE_MASKT, methodName, "->");
        boolean opened = false;
        boolean os400 = true;
        String taskName = "com.ibm.hmc.ui.lpar.vterm.vtermTask";
        String taskletName = "com.ibm.hmc.ui.lpar.console.Open5250ConsoleTasklet";
        // OS/400 partitions take the command branch below; all other partitions take the browser
        // iframe branch through showActivate.
        if(!m_lparBean.isOS400()) os400 = false;
        
        try {
        	logInfo(TRACE_MASKT, "openVterm", "launching " + taskName);
            
        	String mtms = m_lparBean.getInternalName();
        	// Reduces the internal name to its second and third "*"- or "::"-separated parts
        	// joined by "*". For example, "a*b*c" becomes "a::b::c", then splits into [a, b, c],
        	// giving "b*c". A name with fewer than three parts throws
        	// ArrayIndexOutOfBoundsException, which the catch block reports.
        	mtms = mtms.replace("*", "::");
        	mtms = mtms.split("::")[1] + "*" + mtms.split("::")[2];
        	String partition_id = m_lparBean.getPartitionId(m_lparBean.getInternalName());
        	String partition_name = m_lparBean.getUserDefinedName();
        	String userid = UserContext.getCurrentUserContext().getUserid();
        	String html_file = "com.ibm.dpsm.console.vsmgt/jsps/manageserver/vterm/console2.jsp?vsname="+partition_name+"&cec="+mtms+"&id="+partition_id+"&userid="+userid;
        		if(os400){
        			
        			// The command classes are loaded and invoked through reflection, so a missing
        			// class or method surfaces as an exception caught below.
        			Class cmdResultClass = Class.forName("com.ibm.vmi.cmdapi.util.CommandResult");
        			Class cmdClass = Class.forName("com.ibm.vmi.cmdapi.util.Command");
        			Object cmdObject = cmdClass.getConstructor(String.class).newInstance("some constructor");
        			Method execMethod = cmdClass.getDeclaredMethod("exec", String.class);
        			String cmdConsole5250 = "sudo -u "+ userid +" /opt/ibm/director/bin/smcli mk5250 -m "+mtms+ " --id"+ " "+partition_id+" --mode ded";
        			Object commandResultObject = execMethod.invoke(cmdObject,cmdConsole5250);
        			Method methodcmr = cmdResultClass.getDeclaredMethod("getExitValue");
        			int returnCode = (int)methodcmr.invoke(commandResultObject);
        			methodcmr = cmdResultClass.getDeclaredMethod("getStdOut");
        			String stdOut = (String)methodcmr.invoke(commandResultObject);
        			methodcmr = cmdResultClass.getDeclaredMethod("getStdErr");
        			String stdErr = (String)methodcmr.invoke(commandResultObject);
        			
        			// A nonzero exit code is turned into an exception whose message is the
        			// command's stderr. That message then becomes the error-box text, and the
        			// method returns false.
        			if(returnCode!=0) {
        				log("<<<<<<<<<<<<<<<<<<<<<< COMMAND FAILED, IO Exception has occured >>>>>>>>>>>>>>>");
        				log("<<<<<<<<<<<<<<<<<<<<<<< Cause of the Error is >>>>>>>>>>>>> ==" +stdErr);
        				throw new Exception(stdErr);
        			}
        		}
        		else{
        			 URLLauncher urlLauncher = new URLLauncher();
        			 UserTaskManager utm = m_panelBean.getUserTaskManager();
        			 Locale locale = utm.getLocale();
        			String title = "Open Terminal Console";
        			URL baseUrl = HMCAuimlEsmAdapter.getBaseRequestURL(m_panelBean.getWebApplicationAdapter().getRequest(), false);
        			URL url = new URL(baseUrl.getProtocol(), baseUrl.getHost(), baseUrl.getPort(), "/" + html_file);
        			// Hands the console launch to showActivate. The method returns true even if
        			// showActivate exits early because no adapter or user task manager is
        			// available.
        			showActivate(partition_id,userid,locale,mtms,partition_name);
        		}
        	
        	 logInfo(TRACE_MASKT, "openVterm", "after the launch " + taskName);
            opened = true;
            
        } catch (Exception e) {
        	logInfo(TRACE_MASKT, "openVterm", "Darn!  TaskLauncher.startTask threw "
                    + e.getMessage());
        	e.printStackTrace();
    	showErrorBoxForOpenVterm(e);
        }
        logInfo(TRACE_MASKT, methodName, "<-");
        return opened;
    }

    /**
     * Opens the Advanced settings as a modal child over the normal panel. It builds the child from
     * the currently selected profile and the parent bean, and flags childPanelOpen so that closing
     * the child does not dispose the whole task.
     */
    private void processAdvancedBtnTask(PanelBean parentPanel, PanelTaskletResponse response) {
        String methodName = "processAdvancedBtnTask";
        logInfo(TRACE_MASKT, methodName, "->");
        String profName = m_panelBean.getProfiles();
        PILPARProfileDataBean profBean = getProfileDataBean(profName);

        AdvancedPanelBean childPanel = new AdvancedPanelBean(profBean, (ActivateLparPanelBean) parentPanel);
        String dataGroup = "Advance";
        childPanelOpen = true;

        response.openModalChild(ACTIVATE_LPAR_AUIML_SOURCE, dataGroup, childPanel);
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * A null profile selection ends the task instead of activating. m_taskTerminated is set first
     * so that later service calls stay silent.
     */
    private void processOKBtnTask(PanelBean parentPanel, PanelTaskletResponse response) {
        String methodName = "processOKBtnTask";
        logInfo(TRACE_MASKT, methodName, "->");
        String profName = ((ActivateLparPanelBean) parentPanel).getProfiles();
        if (profName == null) {
            m_taskTerminated = true;
            response.terminate();
            logInfo(TRACE_MASKT, methodName, "<-");
            return;
        }

        activateCommitted(profName, response);
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Reads the first selected radio button of the option panel. "ProfActRadioButton" switches to
     * profile-based activation, and anything else powers on directly with the option-panel
     * settings. The selection array must hold at least one entry.
     */
    private void processMDCOKBtnTask(PanelBean parentPanel, PanelTaskletResponse response) {
        String methodName = "processMDCOKBtnTask";
        logInfo(TRACE_MASKT, methodName, "->");
        String[] selected = ((ActivateMDCLparPanelBean) parentPanel).getActivateOptionSelection();

        if (selected[0].equals("ProfActRadioButton")) {
            processNormalActivateTask((ActivateMDCLparPanelBean) parentPanel, response);
        } else {
            processMDCActivateTask((ActivateMDCLparPanelBean) parentPanel, response);
        }

        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Replaces the option panel with the normal activation panel for the chosen profile. This also
     * creates m_panelBean, which the following OK press relies on.
     */
    private void processNormalActivateTask(ActivateMDCLparPanelBean panelBean, PanelTaskletResponse response) {
        String methodName = "processMDCActivateTask";
        logInfo(TRACE_MASKT, methodName, "->");
        String selectedProfile = panelBean.getSelectedProfile();
        displayNormalActivationPanel(response, selectedProfile, (ActivateCommitListener) this);
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Uses the same boot label table as the advanced path. The keylock values, however, are
     * matched against the option panel's Value5/Value3 names. powerOn receives a null profile
     * name, and on this path no system event is logged.
     */
    private void processMDCActivateTask(ActivateMDCLparPanelBean panelBean, PanelTaskletResponse response) {
        String methodName = "processMDCActivateTask";
        logInfo(TRACE_MASKT, methodName, "->");
        String bootModeStr = panelBean.getIPLBootMode();
        String keyLockStr = panelBean.getKeylock();

        logInfo(TRACE_MASKT, methodName, "<> bootModeStr = " + bootModeStr + ", keyLockStr = " + keyLockStr);

        UnsignedInt8 bootMode = new UnsignedInt8((short) 0xff);
        UnsignedInt8 iplSrc = new UnsignedInt8((short) 0xff);

        if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "DO_NOT_OVERRIDE"))) {
            bootMode = new UnsignedInt8((short) 0xff);
            iplSrc = new UnsignedInt8((short) 0xff);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "NORMAL_BOOT"))) {
            bootMode = new UnsignedInt8((short) 0x01);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "SMS_BOOT"))) {
            bootMode = new UnsignedInt8((short) 0x03);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "DIAG_DEFAULT_BOOT_LIST"))) {
            bootMode = new UnsignedInt8((short) 0x05);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "DIAG_STORED_BOOT_LIST"))) {
            bootMode = new UnsignedInt8((short) 0x02);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "OPEN_FIRMWARE_BOOT"))) {
            bootMode = new UnsignedInt8((short) 0x04);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_A"))) {
            iplSrc = new UnsignedInt8((short) 0x08);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_B"))) {
            iplSrc = new UnsignedInt8((short) 0x09);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_C"))) {
            iplSrc = new UnsignedInt8((short) 0x0a);
        } else if (bootModeStr.equals(HSCResourceBundleUtil.getMessage(
                "LPARBundle", "IPL_TYPE_D"))) {
            iplSrc = new UnsignedInt8((short) 0x0b);
        } else {
            bootMode = new UnsignedInt8((short) 0xff);
            iplSrc = new UnsignedInt8((short) 0xff);
        }

        logInfo(TRACE_MASKT, methodName, "<> bootMode = " + bootMode + ", iplSrc = " + iplSrc);

        String selKeylockName = panelBean.getSelectedKeylockOptionName();
        logInfo(TRACE_MASKT, methodName, "<> selKeylockName = " + selKeylockName);
        UnsignedInt8 keylock = new UnsignedInt8((short) 0xff);
        if (NORMAL_BOOT_MDC.equals(selKeylockName)) {
            keylock = new UnsignedInt8((short) 0x04);
        } else if (MANUAL_BOOT_MDC.equals(selKeylockName)) {
            keylock = new UnsignedInt8((short) 0x02);
        }
        logInfo(TRACE_MASKT, methodName, "<> keylock = " + keylock);

        UnsignedInt8 hpt = null;
        mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "ACTIVATING_PARTITION");
        try {
            showBusyDialog(mTitleText, mTitleText);

            Thread.sleep(1000);
            ReleasePartitionBean releaseBean = m_lparClient.powerOn((String) null, bootMode, iplSrc, keylock, hpt);
            destroyBusyDialog();
        } catch (Exception ex) {
            logException(TRACE_MASKT, methodName, "Failed to activate the Lpar", ex);
            ex.printStackTrace();
            try {
                destroyBusyDialog();
            } catch (TaskletException e) {
            }
            // An empty partition ID is passed, so the error title carries no ID on this path.
            showErrorBox(ex, "");
        }

        response.dispose();
        logInfo(TRACE_MASKT, methodName, "<-");
    }  

    /* (non-Javadoc)
     * @see com.ibm.hmc.ui.lpar.LparBaseTasklet#processInitialRequest(com.ibm.hwmca.fw.tasklet.PanelTaskletRequest, com.ibm.hwmca.fw.tasklet.PanelTaskletResponse)
     */
    @Override
    protected void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException {
        // Saves redirect data and task parameters first, because the profile preselection below
        // reads the redirected "profileName" element.
        String methodName = "processInitialRequest";
        logInfo(TRACE_MASKT, methodName, "->");
        saveRedirectedData(response);
        logInfo(TRACE_MASKT, methodName, "redirectedData = >" + getRedirectedData() + "<");
        parms = retrievePresentationTaskParms(response);
        logInfo(TRACE_MASKT, methodName, "parms = >" + parms + "<");

        // Set up to discover the LPAR and its CEC.
        try {
            m_lparClient = LparTaskAssistant.obtainLparClient(parms);
            Trace.trace(TRACE_MASKF, "  obtained lparClient");
            logInfo(TRACE_MASKT, methodName, "obtained lparClient: " + m_lparClient);

            PIHSCCECClient cecClient = LparTaskAssistant.obtainCECClientWithLparParams(parms);

            // Only these keys are requested. mfg_default_config is needed by isMDCPartition, and
            // default_profile is used when no profile arrives by redirect.
            String[] keysWeNeed = new String[] { "name", "type_model",
                    "serial_num", "mfg_default_config", };

            m_cecBean = cecClient.getCECDataBean(keysWeNeed);

            // Set up to discover the LPAR and its state.
            keysWeNeed = new String[] { "state", "lpar_name",
                    "default_profile", "internal_name", };

            m_lparBean = m_lparClient.getLPARDataBean(keysWeNeed);
            Trace.trace(TRACE_MASKF, "  obtained PILPARDataBean");
            logInfo(TRACE_MASKT, methodName, "obtained PILPARDataBean.");
        } catch (PIHscClientException exc) {
            Trace.trace(TRACE_MASKT, "<- processInitialRequest() (could not obtain Lpar data) " + exc.getMessage());
            logInfo(TRACE_MASKT, methodName, "<- (could not obtain Lpar data) " + exc.getMessage());
            // Failing to read the system or partition shows an error dialog and terminates. A
            // failure to read profiles, further down, terminates without a dialog.
            mMsgText = createErrorMessageText(exc.getMessage());
            mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
                    "ACTIVATE_LPAR_ERROR");
            showMessageBox(true, mTitleText, mMsgText, null, null);
            m_taskTerminated = true;
            response.terminate();
            logInfo(TRACE_MASKT, methodName, "<-");
            return;
        }

        String lparState = m_lparBean.getStateString();
        String userDefName = m_lparBean.getUserDefinedName();
        String internalName = m_lparBean.getInternalName();
        logInfo(TRACE_MASKT, methodName, "internalName = " + internalName + ", userDefName = " + userDefName
                + ", lparState = " + lparState);

        profiles = new ArrayList<PILPARProfileDataBean>();
        try {
            // Copies the returned Vector into the typed profiles list that both activation panels
            // are built from. An empty result still shows a panel with no profiles.
            Vector temp = m_lparClient.getProfileDataBeans(PILPARProfileDataBean.getDefaultKeys(), new Vector());
            Iterator iterator = temp.iterator();
            while (iterator.hasNext()) {
                PILPARProfileDataBean profileBean = (PILPARProfileDataBean) iterator.next();
                profiles.add(profileBean);
            }

        } catch (PIHscClientException exc) {
            logException(TRACE_MASKT, methodName, "Failed to get the profile names.", exc);
            m_taskTerminated = true;
            response.terminate();
            return;
        }

        if (profiles != null) {
            logInfo(TRACE_MASKT, methodName, "<> profile count = " + profiles.size());
        }

        String selectedProfile = (String) getRedirectedDataElement("profileName");
        logInfo(TRACE_MASKT, methodName, "<> selected profile (via redirect) = >" + selectedProfile + "<");
        // Without a redirected profile name, the partition's default profile becomes the
        // preselection.
        if (selectedProfile == null) {
            logInfo(TRACE_MASKT, methodName, "<> profile given, choosing default");
            selectedProfile = m_lparBean.getDefaultProfile();
        }

        logInfo(TRACE_MASKT, methodName, "<> selectedProfile = " + selectedProfile);

        // The managed system's manufacturing-default-configuration flag decides which of the two
        // panels is shown.
        boolean isMDC = isMDCPartition();
        logInfo(TRACE_MASKT, methodName, "<> isMDC = " + isMDC);
        if (isMDC) {
            displayMDCActivationPanel(response, selectedProfile, (ActivateCommitListener) this);
        } else {
            displayNormalActivationPanel(response, selectedProfile, (ActivateCommitListener) this);
        }
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    private boolean isMDCPartition() {
        String methodName = "sMDCPartition";
        // Reads the flag fetched with the mfg_default_config key, so it needs the initial request
        // to have loaded m_cecBean.
        boolean isMDC = m_cecBean.isMfgDefaultConfig();
        logInfo(TRACE_MASKT, methodName, "<- (isMDC = " + isMDC);
        return isMDC;
    }

    /**
     * Builds the option panel and replaces the current panel with it. The title is the bundle's
     * "ActivateOptionPanel.TEXT" value, a colon and the partition name. With text T and partition
     * P it reads "T:P".
     */
    private void displayMDCActivationPanel(PanelTaskletResponse response, String selectedProfile,
            ActivateCommitListener commitListener) {

        UserContext user = UserContext.getCurrentUserContext();
        Locale locale = user.getLocale();

        String methodName = "displayMDCActivationPanel";
        logInfo(TRACE_MASKT, methodName, "-> with selectedProfile = " + selectedProfile);
        m_mdcPanelBean = new ActivateMDCLparPanelBean(m_lparBean, profiles, selectedProfile);

        logInfo(TRACE_MASKT, methodName, "<> after creating the ActivateMDCLparPanelBean.");
        try {
            ResourceBundle rb = ResourceBundle.getBundle(ACTIVATE_MDC_LPAR_AUIML_SOURCE, locale);
            String title = rb.getString("ActivateOptionPanel.TEXT");
            title = title + ":" + m_lparBean.getUserDefinedName();
            m_mdcPanelBean.setTitle(title);
        } catch (Exception e) {
            logInfo(TRACE_MASKT, methodName, e.getMessage());
        }
        String dataGroup = "ActivateOptionPanel";
        response.replace(ACTIVATE_MDC_LPAR_AUIML_SOURCE, dataGroup, m_mdcPanelBean);
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Builds the normal activation panel with this tasklet as commit listener, stores it in
     * m_panelBean and replaces the current panel. The title is composed as "T:P" from the
     * ActivateLPARP1.TEXT value and the partition name, and a bundle failure is only logged.
     */
    private void displayNormalActivationPanel(PanelTaskletResponse response, String selectedProfile,
            ActivateCommitListener commitListener) {

        String methodName = "displayNormalActivationPanel";
        logInfo(TRACE_MASKT, methodName, "-> with selectedProfile = " + selectedProfile);
        m_panelBean = new ActivateLparPanelBean(m_lparBean, profiles, selectedProfile, commitListener);
        m_panelBean.setBeanName("ActivateLparPanelBean");
        logInfo(TRACE_MASKT, methodName, "<> after creating the ActivateLparPanelBean.");

        UserContext user = UserContext.getCurrentUserContext();
        Locale locale = user.getLocale();

        try {
            ResourceBundle rb = ResourceBundle.getBundle(ACTIVATE_LPAR_AUIML_SOURCE, locale);
            String title = rb.getString("ActivateLPARP1.TEXT");
            title = title + ":" + m_lparBean.getUserDefinedName();
            m_panelBean.setTitle(title);
        } catch (Exception e) {
            logInfo(TRACE_MASKT, methodName, e.getMessage());
        }

        String dataGroup = "ActivateLPARP1";
        response.replace(ACTIVATE_LPAR_AUIML_SOURCE, dataGroup, m_panelBean);
        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Shows a dialog only for PIHscClientException, using its message as body and
     * HSCExceptionBundle message 058A with the partition ID as title. Any other exception returns
     * without showing anything.
     */
    private void showErrorBox(Exception t, String partitionId) {
        String methodName = "showErrorBox";
        PIHscClientException exc = null;

        if (t instanceof PIHscClientException) {
            exc = (PIHscClientException) t;
        }
        if (exc == null) {
            return;
        }
        
        String msg = exc.getMessage();
        MessageText msgText = createErrorMessageText(msg);
        String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "058A", null, new Object[] { partitionId, "" });
        logInfo(TRACE_MASKT, methodName, "PIYER partitionId = " + partitionId);
        logInfo(TRACE_MASKT, methodName, "PIYER msgText = " + msgText);
        LocalizableText titleText = new LocalizableText(title);
        logInfo(TRACE_MASKT, methodName, "PIYER title = " + title);
        logInfo(TRACE_MASKT, methodName, "PIYER titleText = " + titleText);
        try {
            showMessageBox(true, titleText, msgText, null, null);
        } catch (TaskletException e1) {
            logException(TRACE_MASKT, methodName, "Failed to show error box.", e1);
            e1.printStackTrace();
        }
    }

    /**
     * Builds the console error dialog. For a PIHscClientException, the body comes from the
     * exception's bundle name, message ID and arguments, and the 05F7 title gets the partition
     * name and an empty second argument. For other exceptions, the body is the exception message
     * and the title gets both name and partition ID.
     */
    private void showErrorBoxForOpenVterm(Exception t) {
        String methodName = "showErrorBoxForOpenVterm";
        PIHscClientException exc = null;

        if (t instanceof PIHscClientException) {
            exc = (PIHscClientException) t;
            if (exc == null) {
                return;
            }
            exc.getHscExId();
            String bundleName = exc.getBundleName();
            String msgId = exc.getMsgId();
            String msg = exc.getMessage();
            Object[] args = exc.getArgs();
            
            String lparName = "";
            // m_lparBean is checked because a console error can be reported without the partition
            // data having loaded.
            if (m_lparBean != null) {
                lparName = m_lparBean.getUserDefinedName();
            }
            MessageText msgText = createErrorMessageText(bundleName, msgId, args);
            String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "05F7", null, new Object[] { lparName, "" });
            LocalizableText titleText = new LocalizableText(title);
            try {
                showMessageBox(true, titleText, msgText, null, null);
            } catch (TaskletException e1) {
                logException(TRACE_MASKT, methodName, "Failed to show error box.", e1);
                e1.printStackTrace();
            }

            return;
        }
       
        String lparName = "";
        String lparid = "";
        if (m_lparBean != null) {
            lparName = m_lparBean.getUserDefinedName();
            lparid = m_lparBean.getPartitionId(m_lparBean.getInternalName());
        }
        MessageText msgText = createErrorMessageText(t.getMessage());
        String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "05F7", null, new Object[] { lparName, lparid });
        LocalizableText titleText = new LocalizableText(title);
        try {
            showMessageBox(true, titleText, msgText, null, null);
        } catch (TaskletException e1) {
            logException(TRACE_MASKT, methodName, "Failed to show error box.", e1);
            e1.printStackTrace();
        }
    }


    /**
     * Opens a console in the browser by injecting a script that adds a 400x400 iframe to the
     * parent's first frame. The iframe points at the console JSP with the mkvterm command, user
     * ID, partition name and locale as query parameters. Each parameter value goes through
     * encodeParam.
     */
    public void showActivate(String partition_id, String userid,Locale locale,String mtms, String partition_name){
	    	if (auimlAdapter == null || auimlAdapter.getUserTaskManager() == null) {
	    	return;
	    	}
		    	 StringBuffer sb = new StringBuffer();
 		    	String command = "mkvterm -m "+ mtms + " --id " + partition_id; 
				sb.append("\n <script type='text/javascript'>");
				sb.append("\n var el = parent.frames[0].frames.document.createElement('iframe');");
				sb.append("\n el.setAttribute('id', 'vtermiframe');");
				sb.append("\n el.setAttribute('width','400');");
				sb.append("\n el.setAttribute('height','400');");			
				sb.append("\n parent.frames[0].document.body.appendChild(el);");
				sb.append("\n el.setAttribute('src', '/com.ibm.dpsm.console.vsmgt/jsps/manageserver/vterm/console2.jsp?");
				// For example, command "mkvterm -m b*c --id 3" is sent as "mkvterm+-m+b*c+--id+3",
				// because URLEncoder turns spaces into "+" and leaves "*" as is.
				sb.append("command=").append(encodeParam(command)).append("&userid=").append(encodeParam(userid)).append("&vsname=").append(encodeParam(partition_name)).append("&locale=").append(encodeParam(locale)).append("');");
				sb.append("\n </script> \n");
				LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "ACTIVATING_PARTITION");
				String mTitleText1 = titleText.toString().replace("\n", " <br/>");
				titleText = new LocalizableText(mTitleText1);
				
				try {
					// The script is delivered as the busy dialog's extra content, and the dialog
					// is destroyed immediately afterward. A TaskletException from either call is
					// only printed.
					showBusyDialog(titleText,titleText,sb.toString());
					destroyBusyDialog();
				} catch (TaskletException e1) {
					e1.printStackTrace();
				}
    }

    // Encodes a query parameter value so it cannot break out of the generated script
    private static String encodeParam(Object value) {
        // String.valueOf turns a null value into "null" and a Locale into its toString form, such
        // as "en_US". Every Java platform supports UTF-8, so in practice the fallback branch is
        // not reached.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
  
}
