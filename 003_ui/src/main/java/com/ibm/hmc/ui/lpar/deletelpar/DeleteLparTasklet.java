package com.ibm.hmc.ui.lpar.deletelpar;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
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
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The tasklet for the Delete Partition task.
 */
public class DeleteLparTasklet extends LparBaseTasklet implements
		DeleteCommitListener
{
	protected static final String
	TRACE_MASKT			= "AGLPDTLT",
	TRACE_MASKF			= "AGLPDTLF",
	TRACE_MASKD			= "AGLDATLD";
	
	private static final String
	OK_BUTTON			= "Button1";
	
	// AUI ML for Delete LPAR
	protected static final String DELETE_LPAR_AUIML_SOURCE = 
		"com.ibm.hmc.ui.lpar.deletelpar.res.DeletePartition";
	
	/** Flag indicating that the task is terminated */
	protected boolean										m_taskTerminated					= false;

	/** CEC Client Idp proxy **/
	private PIHSCCECClient m_cecClient = null;
	
	/**Lpar Client Idp proxy **/
	private PIHSCLPARClient[] m_lparClients = null;
	
	/**Lpar data beans on CEC */
	private PILPARDataBean[] m_lparBeans = null;
	
	/** Localizable resource bundle.*/
	private LocalizableText	mTitleText					=	null;
	private MessageText		mMsgText					=	null;		

	/** The panel being displayed by the tasklet */
	private DeleteLparPanelBean m_panelBean = null;
	
	/**
	 * Constructor. 
	 */
	public DeleteLparTasklet ()
	{
		Trace.trace(TRACE_MASKT, "<-> ctor");
	}

	/**
	 *  Deletes the given partitions and logs a system event for each of them.
	 *  @param eligibleLparBeans
	 *  @param response
	 */
	@Override
	public void deleteActCommitted(PILPARDataBean[] eligibleLparBeans, PanelTaskletResponse response) 
	{
		final String methodName = "deleteActCommitted";

		logInfo (TRACE_MASKT, methodName, "->");
		
		String userName = UserContext.getCurrentUserContext().getUserid();
		
	    mTitleText	=	new LocalizableText( "com.ibm.hsc.common.bundles.LPARBundle", "DELETE_LPAR");
	    String lparName = null;
	    String lparInternalName = null;
	    String LparId = null;
	    
		try
		{
			// The busy dialog is always torn down in the finally block, even when a delete throws.
			showBusyDialog(mTitleText, mTitleText);
			Thread.sleep(1000);
			
			// Partitions are deleted one at a time in array order; the first failure leaves the
			// loop, so later partitions are not attempted and earlier deletions stay done.
			for (int iter = 0; iter < eligibleLparBeans.length; iter++) 
			{
				lparName = eligibleLparBeans[iter].getUserDefinedName();
				lparInternalName = eligibleLparBeans[iter].getInternalName();
				LparId = eligibleLparBeans[iter].getLparID().toString();
				
				logInfo(TRACE_MASKT, methodName, "Start to delete the partition: " + lparInternalName+" ...");
				
				// The CEC client is looked up per partition from its internal name; the field
				// m_cecClient is used only for the managed system name in the event text.
				PIHSCCECClient cecClient = LparTaskAssistant.obtainCecClientfromLparInternalName(eligibleLparBeans[iter].getInternalName());
				cecClient.deletePartition(lparInternalName);
				
				//Write Logical Partition deleted system event to log
				String defaultStr = "Logical Partition " + lparName + "with ID " + eligibleLparBeans[iter].getLparID().toString() + " has been deleted in managed system" + m_cecClient.getUserDefinedName();
				// Event 2010 records a successful deletion with the partition name, ID and managed
				// system name as message inserts.
				HSCLogUtils.logSystemEvent((short) 2010, defaultStr, new String[]{lparName,LparId,m_cecClient.getUserDefinedName()}, userName);								
						
				Thread.sleep(2000);
			} 
		}
		catch (Exception t)
		{
			logException(TRACE_MASKT, methodName,"Faile to delete the lpar(s)",t);
			t.printStackTrace();
			HSCLogUtils.serverLog(t, HSCLogUtils._CECClassLogInfo);
			
			//Write Logical Partition failed to be deleted system event to log
			String defaultStr = "Logical Partition " + lparName + "with ID " + LparId + " failed to be deleted in managed system" + m_cecClient.getUserDefinedName();
			// Event 2011 records the failed deletion with the same inserts as 2010.
			HSCLogUtils.logSystemEvent((short) 2011, defaultStr, new String[]{lparName,LparId,m_cecClient.getUserDefinedName()}, userName);
				
			// Only PIHscClientException gets a message box; other exceptions are logged here and
			// show nothing.
			showErrorBox(t, lparName);
		}
		finally
		{
			try
			{
				destroyBusyDialog();
			}
			catch (TaskletException e)	{ /*NOP*/}
			
			// The response is disposed whether deletion succeeded or failed, ending the panel.
			response.dispose();
		}	
		
		logInfo (TRACE_MASKT, methodName, "<-");

	}

	/**
	 * Service a request from this task. Requests carrying an internal panel
	 * event or panel bean are passed to handleInternalPanelEvent(); any other
	 * non-initial request is answered with no action while the task is running.
	 * 
	 * @param request A reference to the tasklet request.
	 * @param response A reference to the tasklet response
	 * @exception TaskletException Indicates the service method failed
	 */
	@Override
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		final String methodName = "service";
		Trace.trace(TRACE_MASKT, "-> service()");
		logInfo (TRACE_MASKT, methodName, "->");
		
		super.service(request, response);
		
		TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
		TaskActionEvent intEvent = (TaskActionEvent) request.getData("Panel_Event");
		
		PanelBean	intPanelBean = (PanelBean) request.getData("Panel_Bean");

		// Either internal key alone is enough to route the request as a panel event.
		if (intEvent != null || intPanelBean != null)
		{
			handleInternalPanelEvent(request, response);
		}
		else
		{
			// Once terminated, or for the initial request, no noAction() reply is sent here.
			if (!m_taskTerminated && !request.isInitialRequest())
			{
				Trace.trace(TRACE_MASKF, "   unrecognized request: " + request.toString());
				response.noAction();
			}					
		}
		
		logInfo (TRACE_MASKT, methodName, "<-");	
	}
	
	/**
	 *  This method will process the unsolicited events generated by the internal Panels
	 * 
	 * @param request
	 * @param response
	 * @throws TaskletException
	 */
	protected void handleInternalPanelEvent(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		final String methodName = "handleInternalPanelEvent";
		logInfo (TRACE_MASKT, methodName, "->");
		
		TaskActionEvent intEvent = (TaskActionEvent) request.getData("Panel_Event");
		PanelBean	panelBean = (PanelBean) request.getData("Panel_Bean");
		
		// Only the OK element with a DeleteLparPanelBean triggers deletion; other internal events,
		// cancel included, get no reply here.
		if (intEvent != null && intEvent.getElementName().endsWith("Button1")
				&& panelBean instanceof DeleteLparPanelBean){
			performOKBtnAction(panelBean, response);
		}

		logInfo (TRACE_MASKT, methodName, "<-");		
	}

	/** 
	 * Provide tasklet specific initial data population,
	 * Fetch the partition data from the MC using the provided presentation task
	 * parameters
	 */
	@Override
	protected void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse reply) throws TaskletException
	{
		final String methodName = "processInitialRequest";
		logInfo (TRACE_MASKT, methodName, "->");

		// Get the IDPClient for the CEC selected on the TreeTable
		// and the lpars with configured partition names.
		try
		{
			// Also sets m_cecClient and m_lparClients, which later deletion logging depends on.
			m_lparBeans = getLparDataBeans();
		}
		catch (PIHscClientException exc)
		{
			Trace.trace(TRACE_MASKT, "<- processInitialRequest() (could not obtain Lpar data) " + exc.getMessage());
			logInfo (TRACE_MASKT, methodName, "<- (could not obtain Lpar data) " + exc.getMessage());

			// Display the Message to the user
		    mMsgText	=	createErrorMessageText(exc.getMessage());	   
		    mTitleText	=	new LocalizableText( "com.ibm.hsc.common.bundles.LPARBundle", "DELETE_LPAR_ERROR");

		    showMessageBox (true, mTitleText, mMsgText, null, null);	
			//Change Tasklet status to terminated.
			m_taskTerminated = true; 
			// Terminate the task
			reply.terminate();
			logInfo (TRACE_MASKT, methodName, "<-");

			return;
		}
		

		//Populate the Initial contents of the form		
		String dataGroup = "DeletePartitionPanel";
		m_panelBean = new DeleteLparPanelBean(m_lparBeans, this);
		
		reply.replace(DELETE_LPAR_AUIML_SOURCE, dataGroup, m_panelBean);
		
		logInfo (TRACE_MASKT, methodName, "<-");
	}	
	
	/**
	 * Method to obtain the CEC client and the data beans of the selected lpars.
	 * 
	 * @return Lpar data beans
	 * @throws PIHscClientException
	 */
	private PILPARDataBean[] getLparDataBeans() throws PIHscClientException
	{
		m_cecClient = LparTaskAssistant.obtainCECClientWithLparParams(this.getPresentationTaskParms());
		m_lparClients = LparTaskAssistant.obtainLparClients(this.getPresentationTaskParms());
		
		// One bean per LPAR client, in client order, so the array length matches m_lparClients.
		PILPARDataBean[] lparBeans = new PILPARDataBean[m_lparClients.length];
		PILPARDataBean 	 lparBean = null;
		
		// Only these properties are fetched; the LPAR ID read later in the panel and the deletion
		// is not among the listed keys.
		String[] keysWeNeed = {	"state",									
								"lpar_name", 
								"internal_name", 
								"resource_config", 
								"SysCmdCapabilities",
								"VirtualPanelFunctions"
								};
		for (int iter = 0; iter < m_lparClients.length; iter++)
		{
			lparBean = m_lparClients[iter].getLPARDataBean(keysWeNeed);		
			lparBeans[iter] = lparBean;
		}
		return lparBeans;
	}
	
	/**
	 * Get OK Button Action - Commit the changes.
	 * 
	 * @param panelBean -
	 *            the Delete Lpar panel bean.
	 * @param response -
	 *            the tasklet response.
	 */
	private void performOKBtnAction(PanelBean panelBean,
			PanelTaskletResponse response) {
		// The whole eligible list is deleted, not only the rows the user selected on the panel.
		PILPARDataBean[] eligibleLparBeans = ((DeleteLparPanelBean)panelBean).getEligibleLparBeans();
		deleteActCommitted(eligibleLparBeans, response);
	}
	
	/**
	 * Show the Error Dialog for the given exception.
	 * @param t -- Exception to get the message to be displayed
	 * @param lparName 
	 */
	private void showErrorBox (Exception t, String lparName)
	{
		final String methodName = "showErrorBox";
		
		PIHscClientException exc = null;
		
		if (t instanceof PIHscClientException)
		{  
			exc = (PIHscClientException)t;
		}
		// Non-client exceptions return without showing a dialog.
		if (exc == null)
			return;
		
		String	msg	= exc.getMessage();
		MessageText	msgText	=	createErrorMessageText(msg);
		// Message 0589 is formatted with an empty first insert and the partition name as the
		// second.
		String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "0589", null, new Object[]{"", lparName});
		
	    LocalizableText	titleText	=	new LocalizableText(title);
	    

	    try
		{
			showMessageBox (true, titleText, msgText, null, null);
		}
		catch (TaskletException e)
		{
			logException (TRACE_MASKT, methodName, "Failed to show error box.", e);
			e.printStackTrace();
		}
		
	}
	
}
