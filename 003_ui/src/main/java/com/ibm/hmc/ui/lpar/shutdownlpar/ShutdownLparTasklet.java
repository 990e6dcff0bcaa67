/*
 * Runs a panel-driven task that shuts down one or more logical partitions. On the initial request
 * it loads a CEC client, one client per partition and a data bean for each, then shows a shutdown
 * options panel. A Button1 event from that panel either shows a confirmation panel, when the panel
 * bean's m_foundSMPs flag is set, or goes straight to the commit. The commit maps the chosen
 * option string to a power-off or OS-shutdown call for each selected partition and logs a system
 * event per partition. m_lparClients and m_lparBeans are filled together and share indexes, so the
 * commit path depends on the initial request having loaded them first.
 */
package com.ibm.hmc.ui.lpar.shutdownlpar;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.LparBaseTasklet;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Arrays;

/**
 * Passes itself to both panel beans it builds, and as the ShutdownCommitListener it carries out
 * the shutdown in shutdownCommitted.
 */
public class ShutdownLparTasklet extends LparBaseTasklet implements ShutdownCommitListener
{

    /**
     * Trace mask passed to every log call in this class.
     */
    protected static final String TRACE_MASKT = "AGLPSTLT";

    /* ---- AUIML Sources ---- */
    protected final static String			SHUTDOWN_LPAR_AUIML_SOURCE	="com.ibm.hmc.ui.lpar.shutdownlpar.res.ShutdownLparAuiml";
    
    /**
     * Set only when loading partition data fails; after that, service answers later non-panel
     * requests with nothing instead of noAction.
     */
    protected boolean m_taskTerminated = false;
    /**
     * Filled in getLparDataBeans; the client at index i belongs to the bean at m_lparBeans[i].
     */
    protected PIHSCLPARClient[] m_lparClients = null;
    protected PILPARDataBean[] m_lparBeans = null;
    /**
     * Set in getLparDataBeans and handed to both panel beans.
     */
    protected PIHSCCECClient m_cecClient;
    
    /**
     * Reused as the title of the busy dialog and of the load-failure message box.
     */
    protected LocalizableText   mTitleText 		= null;
    protected MessageText       mMsgText 		= null;
    
    private ShutdownLparPanelBean m_panelBean = null;
    private LparConfirmPanelBean m_confirmPanelBean = null;


    /**
     * Constructs the task.
     */
    public ShutdownLparTasklet()
    {
        super();
        HMCLogger.info(TRACE_MASKT, "<-> ctor");
    }

    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException 
    {
        // Calls the base service first, then routes the request by the data it carries.
        String methodName = "service";

        logInfo(TRACE_MASKT, methodName, "->");

        super.service(request, response);

        // Get the internal panel event
        TaskActionEvent intEvent = (TaskActionEvent)request.getData("Panel_Event");
        PanelBean intPanelBean = (PanelBean)request.getData("Panel_Bean");

        // Either datum is enough to route here; handleInternalPanelEvent itself acts only when an
        // event is present.
        if (intEvent != null || intPanelBean != null)
        {
            // Handle the internal panel event
            handleInternalPanelEvent(request, response);
        }
        else if(m_taskTerminated || request.isInitialRequest())
        {
	        // Nothing to do for a terminated task or the initial request.
        	
		}
		else
		{
	        HMCLogger.info(TRACE_MASKT, "   unrecognized request: " + request.toString());
			// Any other request gets an explicit no-action reply.
			response.noAction();
		}

        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * Indicates the shutdown request is committed.
     */
    public void shutdownCommitted(PILPARDataBean[] aLparBeans, String option, PanelTaskletResponse response)
    {
        // Gets its selection and option from performOKBtnAction and disposes the response before
        // returning.
        String methodName = "shutdownCommitted";
        logInfo(TRACE_MASKT, methodName, "->");

        // With nothing selected the response is disposed at once, with no busy dialog and no event
        // logged.
        if(aLparBeans == null || aLparBeans.length == 0)
        {
            response.dispose();
            return;
        }

        mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle","SHUTDOWN_PARTITION");
        // Stays 0 if m_lparClients was never loaded, so the loop is skipped and only the busy
        // dialog opens and closes.
        int lparCount = 0;
        if (m_lparClients != null)
        {
            lparCount = m_lparClients.length; 
        }
        
        String lparName = null;
        String cecName = null;
        String lparId = null;
        String shutdownType = null;
        // Captured once and used in every success and failure event below.
        String userName = UserContext.getCurrentUserContext().getUserid();

        try
        {
            // The dialog stays open for the whole loop and is closed in the finally block.
            showBusyDialog(mTitleText, mTitleText);

            Thread.sleep(1000);

            // Acts only on the partitions in m_lparClients whose bean in m_lparBeans is among
            // aLparBeans; null or empty aLparBeans disposes the response at once.
            for (int iter = 0; iter < lparCount; iter++)
            {
                // contains uses equals on the beans, so the beans returned by the panel are
                // matched against those loaded at start. Example: loaded [A, B, C] and aLparBeans
                // [C, A] shuts down A then C, in loaded order, and skips B.
                if (!Arrays.asList(aLparBeans).contains(m_lparBeans[iter]))
                {
                    continue;
                }
                lparName = m_lparClients[iter].getUserDefinedName();
                // Kept in the outer variables so that, if the call below throws, the failure event
                // and error box name the partition being processed.
                cecName = LparUtils.getPartitionCecName(m_lparClients[iter].getIntName());
                lparId = LparUtils.getPartitionId(m_lparClients[iter].getIntName());

                // An exception here ends the loop, so partitions after the failing one are not
                // shut down.
                shutdownPartition(m_lparClients[iter], option);

                Thread.sleep(2000);

                // The display text for the event follows the same four option strings that
                // shutdownPartition(client, option) dispatches on.
                if ("Delayed".equals(option))
                {
                    shutdownType = HSCResourceBundleUtil.getMessage("LPARBundle", "SHUTDOWN_DELAYED");
                }
                else if ("Immediate".equals(option))
                {
                    shutdownType = HSCResourceBundleUtil.getMessage("LPARBundle", "SHUTDOWN_IMMD");
                }
                else if ("OSShutdownImmd".equals(option))
                {
                    shutdownType = HSCResourceBundleUtil.getMessage("LPARBundle", "SHUTDOWN_OS_IMMD");
                }
                else if ("Normal".equals(option))
                {
                    shutdownType = HSCResourceBundleUtil.getMessage("LPARBundle", "REBOOT_NORMAL");
                }
                
                String defaultStr = "User name " + userName + " : Shutdown Partition Successful"+lparName;
                                
                // Logged once per partition after its shutdown call returned, with substitution
                // values in the order type, name, id, CEC name.
                HSCLogUtils.logSystemEvent((short)0x0849, 
                                 defaultStr, 
                                 new String[] {shutdownType, lparName, lparId, cecName},
                                 userName);
            }
        }
        catch(PIHscClientException e)
        {
            // Logs the failure, writes it to the server log, records a failure event with the
            // failing partition's values, then shows an error box.
            logException(TRACE_MASKT, methodName, "Failed to shutdown the lpar(s)", e);

            e.printStackTrace();
            
            HSCLogUtils.serverLog(e, HSCLogUtils._CECClassLogInfo);
            HSCLogUtils.serverLog(e, HSCLogUtils._CECClassLogInfo);
            String defaultStr = "User name " + userName + " : Shutdown Partition Failed"+cecName;
            
            HSCLogUtils.logSystemEvent((short)0x084A, 
                             defaultStr, 
                             new String[] {shutdownType, lparName, lparId, cecName},
                             userName);
            
            showErrorBox(e, lparName);
        }
        catch(TaskletException e)
        {
            // A TaskletException, for example from showBusyDialog, is only logged.
            logException(TRACE_MASKT, methodName, "Failed to shutdown the lpar(s)", e);

            e.printStackTrace();
        }
        catch(InterruptedException ex)
        {

        }
        finally
        {
            try
            {
                // Closes the busy dialog before disposing the response, both after success and
                // after each caught exception.
                destroyBusyDialog();
                response.dispose();
            }
            catch(TaskletException e)
            {

            }
        }

        logInfo(TRACE_MASKT, methodName, "<-");
    }


    /**
     * Before displaying the panel bean, retrieves the lpar data beans that should display on the panel.
     */
    protected void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
        String methodName = "processInitialRequest";
        logInfo(TRACE_MASKT, methodName, "->");

        try
        {
            // On success this has also set m_cecClient and m_lparClients.
            m_lparBeans = getLparDataBeans();
        }
        catch(PIHscClientException exc)
        {
            HMCLogger.info(TRACE_MASKT, "<- processInitialRequest() (could not obtain Lpar data) " + exc.getMessage());
            logInfo(TRACE_MASKT, methodName, "<- (could not obtain Lpar data) " + exc.getMessage());

            //Open A Message Box
            mMsgText = this.createErrorMessageText(exc.getMessage());
            // On a load failure the error box is shown, the task is marked terminated and the
            // response terminated, so the options panel never appears.
            mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle","SHUTDOWN_OS_ERR_MSG");

            showMessageBox(true, mTitleText, mMsgText, null, null);

            m_taskTerminated = true;
            response.terminate();
            logInfo(TRACE_MASKT, methodName, "<-");

            return;
        }

        displayPanelBean(response);
        logInfo(TRACE_MASKT, methodName, "<-");
    }


    //Based on the LPAR objects, show the Shutdown options with which the partition can be shutdown.
    protected void displayPanelBean(PanelTaskletResponse response) throws TaskletException
    {
        String dataGroup = "ShutdownLparAuiml";
        // The panel bean gets the loaded beans, the CEC client and this tasklet.
        m_panelBean = new ShutdownLparPanelBean(m_lparBeans, m_cecClient, this);
        response.replace(SHUTDOWN_LPAR_AUIML_SOURCE, dataGroup, m_panelBean);
    }

    //Show the confirm panel bean.
    protected void displayConfirmPanelBean(PanelTaskletResponse response) throws TaskletException
    {
        System.out.println("[FNORD] displayConfirmPanelBean()");
        String dataGroup = "PILparConfirmPanel";
        // Built from the same data as the options panel and placed in the same AUIML source under
        // a different data group.
        m_confirmPanelBean = new LparConfirmPanelBean(m_lparBeans, m_cecClient, this);
        response.replace(SHUTDOWN_LPAR_AUIML_SOURCE, dataGroup, m_confirmPanelBean);
        System.out.println("[FNORD] displayConfirmPanelBean() complete");
    }

   /**
    * Displays an error message box with the given exception details.
    *
    * @param exc PIHscClientException
    * @param lparName String
    */
    private void showErrorBox(PIHscClientException exc, String lparName)
    {
        final String methodName = "showErrorBox";
        // The body comes from the exception message and the title from the exception bundle.
        final String msg = exc.getMessage();
        MessageText msgText = createErrorMessageText(msg);
        final String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "0634", null, new Object[0]);
        LocalizableText titleText = new LocalizableText(title);
        try
        {
            showMessageBox(true, titleText, msgText, null, null);
        }
        catch(TaskletException e)
        {
            // A failure to show the box is only logged, so shutdownCommitted's finally block still
            // runs.
            logException(TRACE_MASKT, methodName, "Failed to show error box.", e);

            e.printStackTrace();
        }
    }


    //Get the list of LPARs that must appear on the Wizard based on the PresentationTaskParms
    private PILPARDataBean[] getLparDataBeans() throws PIHscClientException
    {
        // Both the CEC client and the partition clients are derived from the presentation task
        // parameters.
        m_cecClient = LparTaskAssistant.obtainCECClientWithLparParams(getPresentationTaskParms());

        m_lparClients = LparTaskAssistant.obtainLparClients(getPresentationTaskParms());

        // One bean per client at the same index; shutdownCommitted relies on this pairing.
        PILPARDataBean[] lparBeans = new PILPARDataBean[m_lparClients.length];

        PILPARDataBean lparBean = null;

        // Only these attributes are fetched for each partition.
        String[] keysWeNeed = new String[]{"state",
                                           "lpar_name",
                                           "internal_name",
                                           "resource_config",
                                           "SysCmdCapabilities",
                                           "VirtualPanelFunctions"};
        for(int iter = 0; iter < m_lparClients.length; ++iter)
        {
            // An exception for any partition propagates to processInitialRequest, leaving
            // m_lparBeans unassigned.
            lparBean = m_lparClients[iter].getLPARDataBean(keysWeNeed);
            lparBeans[iter] = lparBean;
        }

        return lparBeans;
    }


    /**
     * Handle internal Panel Event
     *
     * @param request The TaskletRequest.
     * @param response The TaskletResponse.
     * @throws TaskletException when an error occurs.
     */
    protected void handleInternalPanelEvent(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
        String methodName = "handleInternalPanelEvent";
        logInfo(TRACE_MASKT, methodName, "->");

        TaskActionEvent intEvent = (TaskActionEvent)request.getData("Panel_Event");
        PanelBean panelBean = (PanelBean)request.getData("Panel_Bean");

        // Only an event whose element name ends in Button1 acts; any other event leaves the
        // response untouched.
        if (intEvent != null)
        {
            String elementName = intEvent.getElementName();
            if (elementName != null)
            {
                // LparConfirmPanelBean is accepted by performOKBtnAction, so it is a
                // ShutdownLparPanelBean; testing it first keeps the next branch from matching the
                // confirmation panel.
                if (elementName.endsWith("Button1") && panelBean instanceof LparConfirmPanelBean)
                {
                    LparConfirmPanelBean confirmPanelBean = (LparConfirmPanelBean) panelBean;
                    performOKBtnAction(confirmPanelBean, response);
                }
                else if (elementName.endsWith("Button1") && panelBean instanceof ShutdownLparPanelBean)
                {
                    ShutdownLparPanelBean shutdownPanelBean = (ShutdownLparPanelBean) panelBean;
                    // When the flag is set, the confirmation panel is shown first, and its own
                    // Button1 then reaches the branch above.
                    if (shutdownPanelBean.m_foundSMPs)
                    {
                        displayConfirmPanelBean(response);
                    }
                    else
                    {
                        performOKBtnAction(shutdownPanelBean, response);
                    }
                }
            }      
        }

        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /*
     * Perform the actual Shutdown
     */
    protected void performOKBtnAction(ShutdownLparPanelBean panelBean, PanelTaskletResponse response)
    {
        String methodName = "performOKBtnAction";
        // The selected partitions and option come from the panel bean; shutdownCommitted disposes
        // the response.
        PILPARDataBean[] eligibleLparBeans = panelBean.getEligibleLparBeans();
        String option = panelBean.getSelectedOption();
        logInfo(TRACE_MASKT, methodName, "-> option = " + option);
        shutdownCommitted(eligibleLparBeans, option, response);
    }

    /*
     * The actual method that does the shutdown of the partition
     */
    private void shutdownPartition(PIHSCLPARClient lparClient, String option) throws PIHscClientException
    {
    	 String methodName = "shutdownPartition";
         logInfo(TRACE_MASKT, methodName, "-> start to shutdown the partition: " + lparClient.getUserDefinedName() + " with option = " + option);

         // Delayed calls powerOff, Immediate calls emergencyPowerOff, OSShutdownImmd calls
         // osShutdown(true, false) and Normal calls osShutdown(false, false).
         if ("Delayed".equals(option))
         {
             shutdownPartition(lparClient, true);
         }
         else if ("Immediate".equals(option))
         {
             shutdownPartition(lparClient, false);
         }
         else if ("OSShutdownImmd".equals(option))
         {
             shutdownOS(lparClient, false);
         }
         else if ("Normal".equals(option))
         {
             shutdownOS(lparClient, true);
         }
         else
         {
             // Any other option makes no call and throws nothing; it is only logged.
             logException(TRACE_MASKT, methodName, "Invalid shutdown option: " + option, null);
         }
    }

    private void shutdownOS(PIHSCLPARClient lparClient, boolean delayed) throws PIHscClientException
    {
        String methodName = "shutdownOS";
        logInfo(TRACE_MASKT, methodName, "-> (delayed = " + delayed + ")");

        // The delayed flag decides only the first osShutdown argument; the second is false in both
        // cases.
        if (delayed)
        {
            lparClient.osShutdown(false, false);
        }
        else
        {
            lparClient.osShutdown(true, false);
        }

        logInfo(TRACE_MASKT, methodName, "<-");
    }

    private void shutdownPartition(PIHSCLPARClient lparClient, boolean delayed) throws PIHscClientException
    {
        String methodName = "shutdownPartition";
        logInfo(TRACE_MASKT, methodName, "-> (delayed = " + delayed + ")");
        // Delayed uses powerOff; otherwise emergencyPowerOff is called.
        if (delayed)
        {                                              		
            lparClient.powerOff();
        }
        else
        {
            lparClient.emergencyPowerOff();
        }

        logInfo(TRACE_MASKT, methodName, "<-");
    }
}
