package com.ibm.hmc.ui.lpar.hibernation.shutdown;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.LparBaseTasklet;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.lpar.mobility.MigrationErrorPanelBean;
import com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownCommitListener;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.PropertyBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Arrays;

/**
 * ShutdownTasklet class manages the task of shutting down suspended 
 * partition(s).  It accepts one or more suspended partitions.
 *
 */
public class ShutdownTasklet extends LparBaseTasklet implements ShutdownCommitListener {
    
    protected final static String    TRACE_MASKT = "AGSTLT";      // performance masktag
    
    protected static final String SHUTDOWN_LPAR_AUIML_SOURCE 
    = "com.ibm.hmc.ui.lpar.hibernation.shutdown.res.SuspendedLparShutdown";
    
    protected static final String AUIML_FILE_FOR_ERRORS = 
        "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";
    
    // error panel
    protected final String ERRORPANEL = "Mig_Finish_Error";
    
    protected boolean m_taskTerminated = false;
    protected PIHSCLPARClient[] m_lparClients = null;
    protected PILPARDataBean[] m_lparBeans = null;
    protected PIHSCCECClient m_cecClient;
    protected LocalizableText mTitleText = null; 
    protected MessageText mMsgText = null;
    
    private ShutdownPanelBean m_panelBean = null;
    
    //flag to check if shutdown raises an error or warning
    private boolean isErrOrWarning = false;
    /**
     * Constructor
     */
    public ShutdownTasklet() {
        super();
        
        HMCLogger.info(TRACE_MASKT, "<-> ctor");
    }

    /** ========================================================
     * METHOD:  public void service( PanelTaskletRequest request, 
     *                               PanelTaskletResponse response )
     * 
     * DESCRIPTION: The request is to process either the initial step in 
     *              this wizard or to process some internal panel event 
     *              (such as pressing the OK button within this wizard).
     *              
     * INPUT:   PanelTaskletRequest request,    the request parameter which is 
     *                                          an instance of the PanelTaskletRequest class
     *          PanelTaskletResponse response   the response parameter which is 
     *                                          an instance of the PanelTaskletResponse class
     * 
     * OUTPUT: none 
     * 
     * =======================================================*/
    @Override
    public void service( PanelTaskletRequest request, 
			                   PanelTaskletResponse response )
			      throws TaskletException    {
    	String methodName = "service";
    	logInfo(TRACE_MASKT, methodName, "->");
    	
        // The base tasklet runs first and calls processInitialRequest on the first request, which
        // can set m_taskTerminated.
        super.service( request, response );

        TaskActionEvent intEvent = (TaskActionEvent) request.getData( "HMCTaskletData_Event" );
        PanelBean intPanelBean = (PanelBean) request.getData( "HMCTaskletData_Bean" );
      
        // Any panel event or bean takes priority, even on a cancelled request, so cancel handling
        // below is reached only without panel data.
        if ((intEvent != null) || (intPanelBean != null)) {
             handleInternalPanelEvent(request, response);
             
        	// completed processing of the internal panel event 
        }
        else if ( !m_taskTerminated && !request.isInitialRequest()) {
             // have no idea what the request is...just log it 
             HMCLogger.info(TRACE_MASKT, "   unrecognized request: " + request.toString()); 
             // Unknown requests after termination fall through to the else branch instead.
             response.noAction(); 
             
        }
        else{
        	// if GUI Server requests disposal due to user cancel or timeout
            if (request.isDisposed() || request.isCanceled()) {
                // request.dispose called when Cancel button is pressed
                response.dispose();
                log("-> service():HibernateTasklet--> cancel button is pressed");
                log("request.dispose called when Cancel button is pressed");
                return;
            }
        }
        logInfo(TRACE_MASKT, methodName, "<-");
    } 
    
    /**
     * This is the commit action of suspended partition(s)
     * @param lparBeans - partition property key are same as shutdown panels
     * @param option - immediate or delayed
     * @param response
     */
    @Override
    public void shutdownCommitted(PILPARDataBean[] lparBeans, String option, 
    		                        PanelTaskletResponse response) {
    	
    	String methodName = "shutdownCommitted";
    	logInfo(TRACE_MASKT, methodName, "->");
    	// With no partitions chosen the wizard closes at once without a busy dialog.
    	if ((lparBeans == null) || (lparBeans.length == 0))
    	{
    		response.dispose();
    		return;
    	}
    	mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", 
    	        "SHUTDOWN_PARTITION");
        // each LPAR in the list is in suspended state
    	int lparCount = 0;
    	// Only the cached clients whose bean in m_lparBeans is among the lparBeans passed in are
    	// shut down.
    	if (m_lparClients != null)
    	{
    		lparCount = m_lparClients.length;
    	}
    	String lparName = null;
    	try {
    		showBusyDialog(mTitleText, mTitleText);
    		// The pauses give the busy dialog time to appear and space out the requests; an
    		// interrupt ends the loop silently and the remaining partitions are skipped.
    		Thread.sleep(1000);
    		  for (int iter = 0; iter < lparCount; iter++) {
                  if (!Arrays.asList(lparBeans).contains(m_lparBeans[iter])) {
                      continue;
                  }
                  lparName = m_lparClients[iter].getUserDefinedName();
                  //shutdown with given option shutdownPartition
                 
                  shutdownPartition(m_lparClients[iter], option, response);
                  Thread.sleep(2000);
    		  }
         }
    	 catch (PIHscClientException e) {
              logException(TRACE_MASKT, methodName, "Failed to shutdown the lpar(s)", e);
              e.printStackTrace();
              // lparName is the partition being processed when the exception was thrown.
              showErrorBox(e,lparName);
    	} catch (TaskletException e) {
              logException(TRACE_MASKT, methodName, "Failed to shutdown the lpar(s)", e);
              e.printStackTrace();
         } catch (InterruptedException e)
         {
         }
         finally{
        	 try {
        		 // After an error or warning panel replaced the response, the dialog is kept and
        		 // the response must not be disposed, or the panel would be lost.
        		 if(!isErrOrWarning)
        		 {
	        		 destroyBusyDialog();
	            	 response.dispose();
        		 }
    	        
    	        } catch (TaskletException e) {
    		    } 
         }
         logInfo(TRACE_MASKT, methodName, "<-");
    }
    
    /**
     * This method is called when the tasklet is started for initial 
     * processing.  This method retrieves a list of LPARs to be shutdown
     * and caches the cecclient and lpar clients for later use.
     */
    @Override
    protected void processInitialRequest( PanelTaskletRequest request, 
            PanelTaskletResponse response ) throws TaskletException {
		String methodName = "processInitialRequest";
		logInfo(TRACE_MASKT, methodName, "->");
		
	try {
		// populate LPARModel from the list of lpar managed object ids
	    // cache cec client and lpar client
	    m_lparBeans = getLparDataBeans(); 
	} catch (PIHscClientException exc){
		HMCLogger.info(TRACE_MASKT, 
	    		        "<- processInitialRequest() (could not obtain Lpar data) "
	    		        + exc.getMessage());
		logInfo(TRACE_MASKT, methodName,
				"<- (could not obtain Lpar data) " + exc.getMessage());
		mMsgText = createErrorMessageText(exc.getMessage());
		mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", 
	           	   															"SHUTDOWN_OS_ERR_MSG");
		showMessageBox(true, mTitleText, mMsgText, null, null);
    	   
    	// Setting this flag stops service from logging the next request as unrecognized.
    	m_taskTerminated = true;
    	response.terminate();
    	logInfo(TRACE_MASKT, methodName, "<-");   
    	return;
	}
   
    // proceed to the first panel
    displayPanelBean(response); 
        
        logInfo(TRACE_MASKT, methodName, "<-");   
    }
    
    /**
     * Displays the information panel as created by panelbeans
     * @param response
     * @throws TaskletException
     */
    protected void displayPanelBean(PanelTaskletResponse response)
                                                   throws TaskletException{
    	 String dataGroup = "ShutdownPanel";
    	m_panelBean = new ShutdownPanelBean(m_lparBeans, m_cecClient,this);
         response.replace(SHUTDOWN_LPAR_AUIML_SOURCE, dataGroup, m_panelBean); 
    }
    
    
    private void showErrorBox(PIHscClientException exc, String lparName){
    	 String methodName = "showErrorBox";
    	 
        String msg = exc.getMessage();
        MessageText msgText = createErrorMessageText(msg);
        String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "0634", null,
                                                        new Object[0]);
        LocalizableText titleText = new LocalizableText(title);
        try {
            showMessageBox(true, titleText, msgText, null, null);
        } catch (TaskletException e) {
            logException(TRACE_MASKT, methodName, "Failed to show error box.", e);
            e.printStackTrace();
        }

    }
    /** This method obtains the CEC client and the LPAR client objects and 
     *  retrieves the lpar data bean of each LPAR.
     *  
     *  @return the array of lpar data beans
     */
    private PILPARDataBean[] getLparDataBeans()throws PIHscClientException {
		// we get the CEC client, then get the LPAR clients from it
		m_cecClient = LparTaskAssistant.obtainCECClientWithLparParams(getPresentationTaskParms());
		m_lparClients = LparTaskAssistant.obtainLparClients(getPresentationTaskParms());
		PILPARDataBean[] lparBeans = new PILPARDataBean[m_lparClients.length];
		PILPARDataBean lparBean = null;
		String[] keysWeNeed = { "state", "lpar_name","internal_name","resource_config","SysCmdCapabilities",
				"VirtualPanelFunctions"};
		for ( int iter = 0; iter < m_lparClients.length; iter++ )
		{
			// Only these keys are fetched per partition; the panel bean must not rely on other
			// properties.
			lparBean = m_lparClients[iter].getLPARDataBean(keysWeNeed);
			lparBeans[iter] = lparBean;
		}	
       return lparBeans;
        
    }

    /**
     * This method is called when a button on the shutdown panel is pressed.
     * When the OK button is pressed, the selected partitions are shut down
     * with the selected option.
     */
    protected void handleInternalPanelEvent(PanelTaskletRequest request,
            PanelTaskletResponse response) throws TaskletException {
    	String methodName = "handleInternalPanelEvent";
    	logInfo(TRACE_MASKT, methodName, "->");   
    	
		TaskActionEvent intEvent = (TaskActionEvent)request.getData("HMCTaskletData_Event");
		PanelBean panelBean = (PanelBean) request.getData( "HMCTaskletData_Bean" );

        if (intEvent != null) {
            // The match is by name suffix, so any element whose name ends in Button1 triggers the
            // shutdown, but only from a ShutdownPanelBean.
            if (intEvent.getElementName().endsWith("Button1")  && 
            		panelBean instanceof ShutdownPanelBean) {
    			performOKBtnAction(panelBean, response);
            }
    	} 
        logInfo(TRACE_MASKT, methodName, "<-");
    }
    
    private void performOKBtnAction(PanelBean panelBean, PanelTaskletResponse response){
		String methodName = "performOKBtnAction";

    	PILPARDataBean[] eligibleLparBeans = 
    		                        ((ShutdownPanelBean)panelBean).getEligibleLparBeans();
		String option = ((ShutdownPanelBean)panelBean).getSelectedOption();
		logInfo(TRACE_MASKT, methodName, "-> option = " + option);   
    	this.shutdownCommitted(eligibleLparBeans, option, response);
    }
    
    /**
     * Shuts down the partition in delayed or immediate method
     * @param lparClient
     * @param option
     * @param response
     * @throws PIHscClientException
     * @throws TaskletException
     */
    private void shutdownPartition(PIHSCLPARClient lparClient, String option,
    		PanelTaskletResponse response)
               throws PIHscClientException, TaskletException {
    	String methodName = "shutdownPartition";
    	logInfo(TRACE_MASKT, methodName, "-> start to shutdown the partition: " + 
    			                    lparClient.getUserDefinedName() + " with option = " + option);   
		// The option strings must match exactly; any other value is logged and the partition is
		// left running.
		if ("Delayed".equals(option))
		{
			PropertyBean propBean = shutdownPartition(lparClient, true);
			// same migration panel needs to be used for showing error.
			if(propBean != null && (Object)propBean instanceof PIMigPropBean)
			{
				PIMigPropBean mPropBean = (PIMigPropBean)(Object)propBean;
				log("shutdown partition method-> where initial value of migPropBean is"+propBean);
				destroyBusyDialog();
				MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
				errorBean.setErrorMessage(mPropBean);
				log("shutdown partition method->migPropBean copied to errorBean"+errorBean.toString());
				boolean error = errorBean.isInError();
			    log("shutdown partition method->errorBean has error"+ error);
				if(errorBean.isInError())
			      {
					   log("shutdown partition method-> we got error and printing it");
				       log("shutdown partition method->errorBean has error with response"+response.getContext());
					   // The source key marks the context so the shared migration error panel is
					   // handled as an error.
					   response.getContext().put("source", "error");
					   log("shutdown partition method->errorBean has error and creating a new panel");
					   response.replace(AUIML_FILE_FOR_ERRORS, ERRORPANEL, errorBean);
					   // Returning here leaves the caller's loop running for later partitions,
					   // each of which may replace this panel in turn.
					   isErrOrWarning = true; 
					   return;
			      }
			 // A warning is shown in the same error panel.
			 if(errorBean.isInWarning())
		        {
				     log("shutdown partition method-> we got warning and printing it");
				     response.getContext().put("source", "error");
				     log("shutdown partition method->errorBean has warning and creating a new panel");
				     response.replace(AUIML_FILE_FOR_ERRORS, ERRORPANEL, errorBean); 
				     isErrOrWarning = true; 
				     return;
		        }
			}
			
		}
		else if ("Immediate".equals(option))
		{
			//shutdown the partition immediately, the result is not used
			shutdownPartition(lparClient, false);
		}
		else{
			logException(TRACE_MASKT, methodName, "Invalid shutdown option: " + option, null);
		}
    }

	private PropertyBean shutdownPartition(PIHSCLPARClient lparClient, boolean delayed) 
	                                                          throws PIHscClientException {  
		String methodName = "shutdownPartition";
		logInfo(TRACE_MASKT, methodName,
				"-> (delayed = " + delayed + ")");   
		PropertyBean returnObj = null;
		// true maps to a normal power off and false to an emergency power off.
		if (delayed)
		{
			// delayed shutdown
			//just shutdown the partition and no validation
			returnObj = lparClient.powerOff();
			
		}else
		{
			returnObj = lparClient.emergencyPowerOff();
		}
		logInfo(TRACE_MASKT, methodName, "<-");   
	    return returnObj;
	}

}
