/*
 * Drives the release-resources task: on the first request it wraps the redirect data, a
 * ReleasePartitionBean, in a ReleaseMemoryPanelBean and mounts it on the panel. Later requests
 * carry the button event and the panel bean under EVENT_KEY and BEAN_KEY, as posted by the panel's
 * panelAction. On OK it marks how much memory each partition should give up and sends the whole
 * release bean to the CEC client; Close and Cancel only dispose of the panel. Client errors turn
 * into an error dialog, and a response is always set before service returns.
 */
package com.ibm.hmc.ui.common.lpar.releaseres;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.ui.lpar.LparBaseTasklet;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.List;

import org.snia.wbem.cim.UnsignedInt32;

/**
 * Tasklet for releasing memory resources of partitions.
 */
public class ReleaseResourceTasklet extends LparBaseTasklet {
    private static final String RELEASE_MEMORY_ERROR_TITLE = "RELEASE_MEMORY_ERROR_TITLE";
    /**
     * The panel bean compares its action commands against these constants, so a new value must
     * also match the ids that the panel layout uses for its buttons.
     */
    public static final String OK_BUTTON = "OkButton";
    public static final String CANCEL_BUTTON = "CANCEL";
    public static final String CLOSE_BUTTON = "CloseButton";

    /**
     * Keys under which the panel posts the button event and itself; service reads both keys back.
     */
    public static final String EVENT_KEY = "HmcTaskletData_Event";
    public static final String BEAN_KEY = "HmcTaskletData_Bean";
    public static final String RELEASE_LPAR_BEAN_KEY = "Release_Lpar_Bean";

    public static final String RELEASE_LPAR_RESOURCES_AUIML_SOURCE = "com.ibm.hmc.ui.common.lpar.releaseres.res.ReleaseLPARResources";
    public static final String RELEASE_LPAR_RESOURCES_AUIML_DATAGROUP = "ReleaseMemory";

    private ReleasePartitionBean m_releasePartitionBean;
    private ReleaseMemoryPanelBean m_memoryReleaseBean;
    
    private PIHSCClientObjectFactory factory;
    
    protected void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException {
        
        // The task must be launched with a ReleasePartitionBean as redirect data, or this cast
        // fails.
        m_releasePartitionBean = (ReleasePartitionBean)this.getRedirectData();
        m_memoryReleaseBean = new ReleaseMemoryPanelBean(m_releasePartitionBean);
        
        log("[ReleaseResourceTasklet] ReleaseResourceTasklet.m_releasePartitionBean = " + m_releasePartitionBean);
        log("[ReleaseResourceTasklet] ReleaseResourceTasklet.m_memoryReleaseBean = " + m_memoryReleaseBean);

        // Mounts the panel bean on the ReleaseMemory data group of the layout, which makes the
        // framework call its getters and load.
        response.replace(RELEASE_LPAR_RESOURCES_AUIML_SOURCE, RELEASE_LPAR_RESOURCES_AUIML_DATAGROUP, m_memoryReleaseBean);
    }

    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        try {
            factory = PIHSCClientObjectFactory.getInstance();
            log("[ReleaseResourceTasklet] ReleaseResourceTasklet.service()");
            TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
            PanelBean panelBean = (PanelBean) request.getData(BEAN_KEY);

            // Dispose and cancel are checked before the event, so a Cancel posted by the panel
            // closes it even though the event also names Cancel.
            if (request.isDisposed() || request.isCanceled()) {
                response.dispose();
            } else if (request.isInitialRequest()) {
                processInitialRequest(request, response);
            } else {
                if (event != null) {
                    String actionCommand = event.getActionCommand();
                    
                    log("[ReleaseResourceTasklet] actionCommand = " + actionCommand);
                    
                    if (CLOSE_BUTTON.equals(actionCommand)) {
                        response.dispose();
                    } else if (CANCEL_BUTTON.equals(actionCommand)) {
                        response.dispose();
                    } else if (OK_BUTTON.equals(actionCommand)) {
                        // The release runs before dispose, so if it throws a PIHscClientException
                        // the panel stays open and the error dialog is shown.
                        processOKButton();
                        response.dispose();
                    }
                }
            }

        } catch (PIHscClientException e) {
            log("Exception caught by release resource tasklet"); //$NON-NLS-1$
            e.printStackTrace();
            showError(e);
            return;
        }
        finally {
            // Makes sure the framework always gets a response, including after an error dialog or
            // an ignored event.
            if (!response.isResponseSet()) {
                response.noAction();
            }
        }
    }
    
    private void processOKButton()
                throws PIHscClientException {
        String cecName = null;
        
        // The contains check below depends on PILPARDataBean equality with the objects the panel
        // took from the same release bean.
        List<PILPARDataBean> selected = m_memoryReleaseBean.getSelectedLpars();
        // Every partition gets a value: selected ones release all their releasable memory and the
        // rest release zero. For example, with three partitions and rows 0 and 2 selected, rows 0
        // and 2 get their full amount, row 1 gets 0, and the CEC name is taken from row 0.
        for (int i=0; i<m_releasePartitionBean.size(); i++) {
            PILPARDataBean lparBean = m_releasePartitionBean.getLparDataBean(i);
            if (selected.contains(lparBean)) {
                UnsignedInt32 amount = lparBean.getMemoryCanBeReleased();
                
                lparBean.setMemoryToBeReleased(amount);
                
                log("[ReleaseResource] Setting memory to be released for lpar " + lparBean.getUserDefinedName() + ": " + amount);
                
                // Only the first selected partition supplies the CEC name, so all selected
                // partitions are treated as belonging to one CEC.
                if (cecName == null) {
                    log("[ReleaseResourceTasklet] lparBean for cecName: " + lparBean);
                    String internalName = lparBean.getInternalName();
                    cecName = LparUtils.getPartitionCecName(internalName);
                    
                    log("[ReleaseResourceTasklet] Setting cecName: " + cecName);
                }
            } else {
                lparBean.setMemoryToBeReleased(new UnsignedInt32(0L));
                log("[ReleaseResourceTasklet] Setting memory to be released for lpar " + lparBean.getUserDefinedName() + ": 0");
            }
        }
        // Stop-on-error is requested only when exactly one partition is selected; with several,
        // the client is told to carry on past a failure.
        boolean stoponerr = (selected.size() == 1);
        
        // cecName stays null when nothing is selected, so no release call is made and the panel
        // simply closes.
        if (m_releasePartitionBean.size() > 0 && cecName != null) {
            log("[ReleaseResourceTasklet] Calling ReleaseMemoryResource");
            // The whole release bean is sent, unselected partitions included, each carrying its
            // release amount of zero.
            PIHSCCECClient cecClient = factory.createCECClient(cecName, true);
            long released = cecClient.ReleaseMemoryResource(m_releasePartitionBean, stoponerr);
            log("[ReleaseResourceTasklet] ReleaseMemoryResource called; "+released+" memory freed.");
        }
    }
    
    /**
     * Display a common error message to the End-User
     * 
     * @param e
     */
    public void showError(PIHscClientException e) throws TaskletException {
        // Shows the exception message itself as the dialog text.
        showError(e.getMessage());
    }

    /**
     * This method shows an error message to the end-user in a dialog box
     * 
     * @param msg
     *            - the error message to be displayed
     */
    public void showError(String msg) throws TaskletException {
        // The title pairs this English text with the localized title looked up from the bundle,
        // while the message text passed in is shown as it is.
        String errTitle = "Release Resources Error";
        HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", msg);
        String messageTitle = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", RELEASE_MEMORY_ERROR_TITLE);
        MessageText mMsgText = new MessageText(null, msg, null, MsgType.ERROR_MESSAGE, " ");
        LocalizableText eTitleText = new LocalizableText(errTitle, messageTitle);

        showMessageBox(true, eTitleText, mMsgText, MsgType.ERROR_MESSAGE, null);
    }

}
