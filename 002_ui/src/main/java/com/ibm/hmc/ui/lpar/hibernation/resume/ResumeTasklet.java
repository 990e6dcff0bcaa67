/*
 * Drives the resume of a hibernated logical partition through a panel workflow: an initial check
 * that shows a validation panel, an optional validate step, the resume itself with a live progress
 * panel, and stop and close handling. The service method dispatches each request by its triggering
 * button to a private handler, and the initial request must run first because it creates the LPAR
 * client, the validation bean and the internal name that the other handlers read. Resume starts a
 * worker thread that calls the provider, and that thread first starts a second thread that polls
 * partition progress every five seconds. The threads and the stop handler share the
 * forceStopPolling and mResumeAborted flags and a table of progress beans keyed by the partition's
 * internal name; either flag ends polling, and a successful stop also keeps the worker from
 * reporting the result.
 */
package com.ibm.hmc.ui.lpar.hibernation.resume;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.hibernation.hibernate.HibernateTasklet;
import com.ibm.hmc.ui.lpar.hibernation.hibernate.HibernationStatusPanelBean;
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
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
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
 *  Tasklet for Resuming an LPAR on a Hibernating system 
 *  
 */

 
public class ResumeTasklet extends PanelTasklet
{
	private final static String TRACE_PREFIX = "RESUME";
	/**
	 * Error identifier passed with the microcode log entry that logException writes.
	 */
	private final static short TASKLET_ERRID = 0x0101;
	private final static String TRACE_MASKT = "RESUME";
	/**
	 * Request data keys for the action string, the progress panel bean that comes with an error or
	 * stop request, and the triggering UI event.
	 */
	protected final String ACTION_KEY = "HMCTaskletData_Action";
	protected final String BEAN_KEY = "HMCTaskletData_Bean";
	protected final String EVENT_KEY = "HMCTaskletData_Event";
	/**
	 * Resource and panel name of the validation panel that processInitialRequest shows with the
	 * ValidateBean.
	 */
	protected final static String AUIML_FILE = "com.ibm.hmc.ui.lpar.hibernation.validate.res.LPARValidation";
	protected final String PANELNAME = "HbrVerification";
	/**
	 * Resource holding ERRORPANEL, which validate opens as a modal child on an error or warning.
	 */
	protected final static String AUIML_FILE_FOR_ERRORS = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";
	/**
	 * Resource holding PROGRESSPANEL, which resume switches to once the worker thread is started.
	 */
	protected final static String AUIML_FILE_FOR_PROGRESS = "com.ibm.hmc.ui.lpar.hibernation.hibernate.res.HibernationStatus";
	protected final String ERRORPANEL = "Mig_Finish_Error";
	protected final String PROGRESSPANEL = "HibStatusPanel";
	/**
	 * Element names compared with the event's element name in service to pick a handler; the stop
	 * and close buttons are matched there by literal strings.
	 */
	private static final String RESUME_BUTTON = "ResumeButton";
	private static final String VALIDATE_BUTTON = "ValidateButton";
	private String action = HSCResourceBundleUtil.getMessage("LPARBundle", "RESUME");
	/**
	 * Localized text shown inside the busy dialog while validation runs.
	 */
	private static final String BUSY_DIALOG = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_BUSY_DIALOG");
	private PIHSCClientObjectFactory factory;
	private boolean error = false;
	private PIHSCCECClient cecClient = null;
	private PIHSCLPARClient lparClient;
	/**
	 * Set only when the CEC data bean is available; used for the memory pool check and passed to
	 * the validation bean.
	 */
	private MemPoolClient m_memPoolClient = null;
	private MemoryPoolContainer m_container = null;
	private PICECDataBean m_cecDataBean = null;
	private PILPARDataBean m_lparDataBean = null;
	/**
	 * Progress beans keyed by the partition's internal name: resume adds the entry, the polling
	 * thread reads it on each pass, and stop or close removes it so later polls skip the panel
	 * update.
	 */
	private Hashtable m_statusTable = new Hashtable();
	/**
	 * Worker thread that runs the provider resume call; a new one is created on each resume.
	 */
	protected Thread mResumeThread = null;
	/**
	 * Created by processInitialRequest; validate, resume and abort read the CEC label, partition
	 * label, detail level, wait time and override choices from it, so none of them can run before
	 * the initial request.
	 */
	private ValidateBean mResumeBean = null;
	/**
	 * Set only after the provider accepts a stop; it ends polling, makes the worker thread ignore
	 * the resume result, and lets close proceed even while the close button is disabled.
	 */
	private boolean mResumeAborted = false;
	/**
	 * Set by the worker thread once resumePartition returns or throws, so the polling thread
	 * leaves its loop at its next check.
	 */
	private boolean forceStopPolling = false;
	protected static int progress = 0;
	/**
	 * Key into m_statusTable, taken from the LPAR client during the initial request.
	 */
	private String m_lparInternalName = null;
	/**
	 * Portlet context path captured during the initial request and handed to the progress bean; it
	 * stays null when no portlet request is available.
	 */
	private String contextPath = null;
	/**
	 * Localized labels used by updateStatus to build the progress text.
	 */
	private String BYTES_TOTAL = HSCResourceBundleUtil.getMessage("LPARBundle", "BYTES_TOTAL");
	private String BYTES_REMAINING = HSCResourceBundleUtil.getMessage("LPARBundle", "BYTES_REMAINING");
	private String PERCENT_COMPLETE = HSCResourceBundleUtil.getMessage("LPARBundle", "PERCENT_COMPLETE");
    
	/**
     * Main entry point for this Tasklet
     * @param request tasklet request
     * @param response tasklet response
     * @throws TaskletException
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
    
	    
		log("-> service():ResumeTasklet");
		try 
		{
			// The event can be absent, as on the error request the worker thread posts, which sets
			// no event key; so every button test below checks for null before reading the element
			// name.
			TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
			String action = (String) request.getData(ACTION_KEY);
			String element = null;
			if (event != null)
				element = event.getElementName();
			
			// A non-null reserror marks the request the worker thread posts when the provider
			// reports an error; it is handled before the cancel and button checks so the message
			// reaches the status bean that comes with the request under BEAN_KEY.
			Object data = request.getData("reserror");
			if(data != null) {
				
				log("Got error during resume");
				response.setMultipleResponseMode();
				MigrationErrorPanelBean errorPanelBean =(MigrationErrorPanelBean) request.getData("errorBean");
				// The response is disposed before the error box is shown on the status bean; the
				// text comes from the posted MigrationErrorPanelBean.
				response.dispose();
				HibernationStatusPanelBean statusBean = (HibernationStatusPanelBean) request.getData(BEAN_KEY);
				statusBean.showErrorBox(errorPanelBean.getMessage());
				return;
			}
			
			// A disposed or cancelled request ends the task outright, before any button is looked
			// at.
			if (request.isDisposed() || request.isCanceled()) {
				response.terminate();
				log("-> service():ResumeTasklet--> cancel button is pressed");
				log("request.dispose called when Cancel button is pressed");
				return;
			} else if (request.isInitialRequest()) {
				log("-> service():ResumeTasklet--> calling process initial request");
				// Loads the clients and data beans and shows the validation panel, or ends the
				// task with an error message.
				processInitialRequest(response);
			} 
			else if (event != null && event.getElementName().equals(RESUME_BUTTON)) {
				log("-> service():ResumeTasklet--> Resume button hit so calling Resume method");
				resume(response);
				log("-> service():ResumeTasklet-->after calling the provider dispose the panel");
				return;
			}  
			else if (event != null && event.getElementName().equals(VALIDATE_BUTTON)) {
				log("-> service():ResumeTasklet-->validate button hit so calling validate method");
				validate(response);
				log("-> service():ResumeTasklet-->after calling the provider dispose the panel");
				return;
			}  else if (event != null && event.getElementName().equals("StopButton")) {
				log("Handling stop event");
				// When the user answers No, abort returns without setting a response and the
				// finally block sends noAction.
				abort(request, response);
				// The progress bean is dropped from the table only when the stop was accepted by
				// the provider; after a failed stop it stays for the running resume.
				if(mResumeAborted && m_statusTable != null)
					m_statusTable.remove(m_lparInternalName);
				return;
			} 
			else if (event != null && event.getElementName().equals("CloseButton")) {
				log("Handling close event");
				if (m_statusTable != null) {	
					HibernationStatusPanelBean statusBean = (HibernationStatusPanelBean) m_statusTable.get(m_lparInternalName);
					// Close is ignored while a resume is still running, that is, when the bean
					// exists, its close button is disabled and no stop has succeeded. Once the
					// worker thread enables the buttons, or after a stop, close removes the bean
					// and ends the task.
					if (!mResumeAborted && statusBean != null && !statusBean.isCloseButtonEnabled()) {
						response.noAction();
						return;
					}
					m_statusTable.remove(m_lparInternalName);
				}
				response.terminate();
				return;
			}
		
					
		}  finally {
			// Any path that set no response, such as an unmatched element or a failed validation
			// with neither error nor warning, ends here in noAction.
			if (!response.isResponseSet())
				response.noAction();
		}
		log("<- service():ResumeTasklet");
    }
    
	
	
	/**
	 * Does processing when a request is made before the panel is displayed.
	 * Checks that the partition is hibernation capable and that a memory pool
	 * is configured, then shows the validation panel.
	 * @param response tasklet response
	 * @throws TaskletException
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws TaskletException {
		log("-> processInitialRequest():ResumeTasklet");
		PresentationTaskParms parms = getPresentationTaskParms();
		// Only the first target id is read below.
		ObjectId[] managedObjectIds = parms.getTargetIds();
		String lparName = null;
		String cecName = null;
		boolean m_vrmSupported = false;
		boolean m_poolPresent = false; //To verify that mem pool is enabled.
		
		try {
		
			
			// The context path is read only when the tasklet runs under a portlet request;
			// otherwise contextPath stays null and the progress bean later gets null.
			if(getAuimlAdapter() != null && getAuimlAdapter().getPortletRequest() != null)
            {
                //Got the context path
                contextPath = getAuimlAdapter().getPortletRequest().getContextPath();
            }
            log("Context Path is :" + contextPath);
			
					
			factory = PIHSCClientObjectFactory.getInstance();
			// The partition's Name key property yields the CEC name and partition id through
			// LparUtils; with a null Name, cecName stays null and is passed to createCECClient as
			// is.
			lparName = (String) managedObjectIds[0].getKeyProperty("Name");
			log("processInitialRequest():ResumeTasklet-->Name of the partition is" + lparName);
			if (lparName != null)
				cecName = LparUtils.getPartitionCecName(lparName);
			log("processInitialRequest():ResumeTasklet-->Name of the cec is" + cecName);
			// The partition id is only logged.
			UnsignedInt16 lparID = LparUtils.getPartitionID(lparName);
			log("processInitialRequest():ResumeTasklet-->Partition id is" + lparID);
			cecClient = factory.createCECClient(cecName, true);
			lparClient = factory.createLPARClient(managedObjectIds[0], cecClient);
			m_cecDataBean = cecClient.getCECDataBean();
			m_lparDataBean  =  lparClient.getLPARDataBean();
			// The internal name is the key for m_statusTable, so it must be set before resume
			// registers the progress bean.
			m_lparInternalName = lparClient.getIntName();
	
			// The memory pool client is fetched only when CEC data is available; without it, the
			// pool check below fails whenever the partition data bean is present.
			if (m_cecDataBean != null) {
				log("processInitialRequest():ResumeTasklet-->got the cec data bean");
				m_memPoolClient = cecClient.getMemPoolClient();
				log("processInitialRequest():ResumeTasklet-->got mem pool client" + m_memPoolClient);
			}
			else
				log("processInitialRequest():ResumeTasklet-->the cec data bean is null");
			
			log("processInitialRequest():ResumeTasklet-->got the lpar client" + lparClient);
			
			if (m_lparDataBean != null) {
				log("processInitialRequest():ResumeTasklet-->got the lpar data bean");
				// A partition that is not hibernation capable gets error A905 and the task ends
				// without showing the validation panel.
				if( !m_lparDataBean.isHibernatable() ) {
					LocalizableText titleText = 
							new LocalizableText( "com.ibm.hsc.common.bundles.LPARBundle", "LPAR_NOT_SUPPORT_HIB_TITLE" );
					MessageText msgText = 
						CecTaskAssistant.createErrorMessageText(
							"com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", "A905", (String [])null );
				
					showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
					log("processInitialRequest():ResumeTasklet-->partition is NOT Hibernation capable");
					response.terminate();
					return;
				}
				else {//Lpar is entitled for Hibernation So see if Mem Pool is configured.
					
					if ( null != m_memPoolClient ) {
						MemPoolDataBean memPoolDataBean = m_memPoolClient.getMemPoolInfo();
						// A pool counts as configured only when the pool data bean holds at least
						// one entry; the MemoryPoolContainer built for the validation panel also
						// receives the CEC's redundant-PSP support flag.
						if ( null != memPoolDataBean && memPoolDataBean.size() > 0 ) {
							m_container = new MemoryPoolContainer( m_memPoolClient, m_cecDataBean.isRedundantPSPSupported() );
							m_poolPresent = true;
						}
					}
					// No configured pool: error A911 is shown and the task ends.
					if ( !m_poolPresent )
					{
						//No memory pool: show an error and end the task
						LocalizableText titleText = 
							new LocalizableText( "LPARBundle", "NO_MEM_POOL_TITLE" );
						MessageText msgText = 
								CecTaskAssistant.createErrorMessageText(
										"com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", "A911", (String [])null );
						showMessageBox(true, titleText, msgText, null, null);
						
						log("Mem Pool not configured");
						response.terminate();
						return;
					}
				}
			}
			else 
				log("processInitialRequest():ResumeTasklet-->the lpar data bean is null");
			//show the validation panel
			mResumeBean = new ValidateBean( m_memPoolClient, m_container,m_cecDataBean, m_lparDataBean, (byte) 4 );
			response.replace(AUIML_FILE, PANELNAME,mResumeBean);
			log("<- processInitialRequest(): ResumeTasklet");
		}
		catch (PIHscClientException exc) {
			
				// Any client failure during setup shows the exception's own bundle message under
				// the Hibernation title and ends the task.
				log("error is" + exc.getMessage());
				log("   processInitialRequest (could not obtain CEC data) "+ exc.getMessage());
				LocalizableText titleText = 
						new LocalizableText( "LPARBundle", "Hibernation" );
				MessageText msgText = 
					CecTaskAssistant.createErrorMessageText( exc.getBundleName(),
						 									 exc.getMsgId(),
							 								 exc.getArgs() );
				showMessageBox(true, titleText, msgText, null, null);
				
				response.terminate();
				log("<- processInitialRequest():ResumeTasklet");
				return;
			}
		
	}
	
	/**
	 * Handles the Validate button of Resume
	 * @param response tasklet response
	 * @throws TaskletException
	 */
	
		private void validate(PanelTaskletResponse response) throws TaskletException {
			log("-> validate():ResumeTasklet");

			String sourceCECLabel = null;
			String partitionNameLabel = null;
			try {
				log("->validate button:validate method-> show the busy dialog");
			
				LocalizableText busyIDPText = new LocalizableText(
				"Validation Title");
				// The busy dialog covers the blocking provider call and is destroyed both after
				// the call returns and in the client-exception catch block.
				showBusyDialog(busyIDPText,
				new LocalizableText(BUSY_DIALOG));
			
				sourceCECLabel = mResumeBean.getSourceCECLabel();
				partitionNameLabel = mResumeBean.getPartitionNameLabel();
				// Detail level and wait time are wrapped as unsigned 16-bit values for the
				// provider call.
				UnsignedInt16 detailLevel = new UnsignedInt16(mResumeBean.getDetailLevel());
				UnsignedInt16 waitTime = new UnsignedInt16(mResumeBean.getWaitTimeValue());
				UnsignedInt16 mpio = null;
				UnsignedInt16 vlanbridge = null;
				// Each override checkbox maps to a provider value of 2 when selected and 1
				// otherwise; resume and its worker thread build the same values the same way.
				if (mResumeBean.ismpioOverride())
					mpio = new UnsignedInt16(2);
				else	
					mpio = new UnsignedInt16(1);
				
				if (mResumeBean.isvlanOverride())
					vlanbridge = new UnsignedInt16(2);
				else	
					vlanbridge = new UnsignedInt16(1);
				
				// Validation runs synchronously on the request thread; the returned property bean
				// is turned into a MigrationErrorPanelBean to classify the outcome.
				PIMigPropBean migPropBean	=
				lparClient.validateResumption( sourceCECLabel, partitionNameLabel,
											   mpio, vlanbridge, detailLevel, waitTime );
				log("validate button:validate method-> we get the result back from provider");
				log("validate button:validate method-> destroying the busy dialog");
				destroyBusyDialog();
				if( null != migPropBean ) {
					log("validate button:validate method-> where initial value of migPropBean is"+migPropBean);
					MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
					errorBean.setErrorMessage( migPropBean );
					log("validate method->migPropBean copied to errorBean"+errorBean.toString());
					boolean error = errorBean.isInError();
				    log("validate method->errorBean has error" +error);
					// Errors and warnings both mark the context with source=error and open the
					// error panel as a modal child without ending the task.
					if (errorBean.isInError()){
						log("validate method->in validate method: we got error and printing it"); 
						log("validate method->errorBean has error with response"+response.getContext());
						response.getContext().put("source" , "error");
						log("validate method->errorBean has error and creating a new panel");
						response.openModalChild( AUIML_FILE_FOR_ERRORS, ERRORPANEL, errorBean ); 
						return;
					} 
					else if ( errorBean.isInWarning() ) {
						log("validate method->in validate method: we got warning and printing it");
						response.getContext().put("source" , "error");
						log("validate method->errorBean has warning and creating a new panel");
						response.openModalChild( AUIML_FILE_FOR_ERRORS, ERRORPANEL, errorBean ); 
						return;
					} 
					else  {
						// With neither error nor warning, success is reported and the task ends
						// only if validation is not flagged as failed; a failed flag here sets no
						// response.
						if(!migPropBean.isFailedValidation()){
							LocalizableText titleText = new LocalizableText(
									"LPARBundle", "VALIDATE");
							MessageText msgText = new MessageText(
									"com.ibm.hsc.common.bundles.LPARBundle", "LPAR_VALIDATION_SUCCESSFUL_MESSAGE",
									null, MsgType.INFORMATION_MESSAGE,"         ");
									
							showMessageBox(true, titleText, msgText, null, null);
							response.terminate();
							log("finally disposing the panel after SUCCESS");
						}
					}
					
				}
				else {
					response.terminate();
				}
			} catch (PIHscClientException exc) {
				log("validate button:validate method->exception is caught" +exc);
				// On a client exception the busy dialog is removed first, then the exception's
				// message is shown and the task ends.
				destroyBusyDialog();
				LocalizableText titleText = new LocalizableText(
				"LPARBundle", "LPAR_HIB_VALIDATION");
				MessageText msgText = CecTaskAssistant
				.createErrorMessageText(exc.getBundleName(), exc
				.getMsgId(), exc.getArgs());
			
				showMessageBox(true, titleText, msgText, null, null);
			
				response.terminate();
			
				log("<- validate():ResumeTasklet");
				return;
			}
		}
		/*
		 * Handles the Resume button of Resume
		 * @param response tasklet response
		 * @throws TaskletException
	     */
		
		private void resume(PanelTaskletResponse response) throws TaskletException {
			log("-> resume():ResumeTasklet");
			String sourceCECLabel = null;
			String partitionNameLabel = null;
			String vios1 = null;
			String vios2 = null;
			String partitionIntName = lparClient.getUserDefinedName();
			log("->resume method-> initialising the params to send to provider");
	          
			// Takes the same inputs from the validation bean as validate, with the same 2-or-1
			// mapping for the override flags.
			sourceCECLabel = mResumeBean.getSourceCECLabel();
			partitionNameLabel = mResumeBean.getPartitionNameLabel();
			UnsignedInt16 detailLevel = new UnsignedInt16(mResumeBean.getDetailLevel());
			UnsignedInt16 waitTime = new UnsignedInt16(mResumeBean.getWaitTimeValue());
			UnsignedInt16 mpio = null;
			UnsignedInt16 vlanbridge = null;
			if (mResumeBean.ismpioOverride())
				mpio = new UnsignedInt16(2);
			else	
				mpio = new UnsignedInt16(1);
			
			if (mResumeBean.isvlanOverride())
				vlanbridge = new UnsignedInt16(2);
			else	
				vlanbridge = new UnsignedInt16(1);
			
			log("Source Cec Label from Panel is : " + sourceCECLabel);
			log("Partition Name Label from Panel is : " + partitionNameLabel);
			log("detailLevel is : " + detailLevel.intValue());
			log("waitTime is :  " + waitTime.intValue());
			log("mpio is :  " + mpio.intValue());
			log("vlanbridge is :  " + vlanbridge.intValue());
			
			//Transfer control to another panel where we show the progress of resume
			response.setMultipleResponseMode();
			//create the next panel auiml
			HibernationStatusPanelBean statusBean = 
				new HibernationStatusPanelBean( (byte) 4 );
			// The response is put into multiple response mode before the worker thread receives
			// it; the worker later disposes it on success. The bean name STATUSBEAN is the panel
			// the worker targets with postRequest to deliver an error back to service.
			statusBean.setContextPath(contextPath);
			statusBean.setBeanName("STATUSBEAN");
			DisplayAreaDescriptorData dd = new DisplayAreaDescriptorData( AUIML_FILE_FOR_PROGRESS,
																		  PROGRESSPANEL,  
																		  statusBean, null, null );
			
			
			
			// Registered before the threads start so the poller can find it; the key is the
			// internal name set in processInitialRequest.
			m_statusTable.put(m_lparInternalName, statusBean);
			
			//create a vector of parameters to pass to the create thread method and invoke it
			Vector v = new Vector();
			// Element order is fixed: the worker thread casts index 0 as the CEC label, 1 the
			// partition label, 2 mpio, 3 vlan bridge, 4 detail level and 5 wait time, so inserting
			// or reordering entries breaks the call.
			v.add(sourceCECLabel);
			v.add(partitionNameLabel);
			v.add(mpio);
			v.add(vlanbridge);
			v.add(detailLevel);
			v.add(waitTime);
			// The thread starts before the progress panel replaces the validation panel, so the
			// provider call may already be running when the panel appears.
			createResumeThread(v,  response, statusBean);
			log("Opening the Progress Panel");
			response.replace( dd, null );
			log("<- resume():ResumeTasklet");
			// Holds the request thread for 15 seconds after the panel switch; an interrupt only
			// prints the stack trace and ends the wait early.
			try {
				Thread.sleep(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Starts one worker thread that launches progress polling and then blocks in
		 * resumePartition, so the provider call runs off the request thread; the vector must be
		 * laid out as resume builds it.
		 */
		private void createResumeThread(final Vector v,  final PanelTaskletResponse response, final HibernationStatusPanelBean statusBean ) {
            log("-> createResumeThread():ResumeTasklet");           
            mResumeThread = new Thread() {
                    public void run() {
                        try {                       
                        	log("Calling provider method");
                        	log("Response is " + response);
                        	log("is response set : " + response.isResponseSet() );
                        	log("forceStopPolling is " + forceStopPolling );
                        	
                        	// Polling starts before the provider call because resumePartition
                        	// blocks until the resume ends; the poller feeds the progress panel in
                        	// the meantime.
                        	updateStatus();
                        	PIMigPropBean migPropBean = lparClient.resumePartition(
                        			(String) v.elementAt(0),
                        			(String) v.elementAt(1),
                        			(UnsignedInt16) v.elementAt(2),
                        			(UnsignedInt16) v.elementAt(3),
                        			(UnsignedInt16) v.elementAt(4),
                        			(UnsignedInt16) v.elementAt(5));                  			
                        	                         	        
                        	log("resume -> we get the result back from provider"+ migPropBean );
                        	// Set as soon as the call returns, whatever the outcome, so the poller
                        	// stops at its next check.
                        	forceStopPolling = true;
                            // The result is acted on only when present and no stop has succeeded;
                            // after a stop the abort handler has already dealt with the panel.
                            if( null != migPropBean && ! mResumeAborted ) {                            	
                                log("resume ->migPropBean returned"+migPropBean.toString());
                                    MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
                                    //Create error panel
                                    errorBean.setErrorMessage( migPropBean );
                                    log("resume ->migPropBean copied to errorBean"+errorBean.toString());
                                    boolean error = errorBean.isInError();
                                    log("resume ->errorBean has error" +error);
                                    // The outcome is recorded as an HMC event through
                                    // HibernateTasklet, error or success alike.
                                    HibernateTasklet.logHMCEvent( migPropBean, errorBean, (byte) 4 );
    								if ( errorBean.isInError() ) {
    									log("resume -> we got error and printing it");
    									log("Before displaying the error panel");
    									
    									//Post the error to the status panel so it can be shown there
    									PanelTaskletRequest req = new PanelTaskletRequest();
    									// The error goes back to this tasklet as a new request
    									// addressed to the STATUSBEAN panel; service spots the
    									// reserror key, disposes the response and shows the
    									// message on the bean passed under BEAN_KEY.
    									req.setData("reserror", Boolean.TRUE);
    									req.setData("errorBean", errorBean);
    									req.setData(BEAN_KEY, statusBean);
    									
    									try {
											postRequest("STATUSBEAN", req);
										} catch (TaskletException e) {
											// A failed post only prints the stack trace; the panel
											// still gets the aborted status and enabled buttons
											// below.
											e.printStackTrace();
										}
                                        
    									// Enabling the buttons is what lets the close handler in
    									// service end the task.
    									statusBean.setAbortedStatus();
                                        statusBean.enableButtons();
                                        return;
    								}
    								else {
    									//Resume was success
                                        HSCResourceBundleUtil.getMessage("LPARBundle",
                                        								 "RESUMED");
                                        //Resume Successful
                                        statusBean.setSuccessStatus();
                                        // On success the buttons are enabled before the response
                                        // is disposed, so a later close is accepted.
                                        statusBean.enableButtons();                                       
                                        response.dispose();
                                     
    								}
                                
                            }
                        }
                        catch (PIHscClientException exc) {
                        	log("resume method->exception is caught" +exc);
                        	// A provider exception also stops polling, marks the panel aborted,
                        	// enables its buttons and shows the exception text in the panel's own
                        	// error box.
                        	forceStopPolling = true;
                        	LocalizableText titleText = new LocalizableText(
                                    "LPARBundle", "RESUME");
                            MessageText msgText = CecTaskAssistant
                                    .createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());
                            log("error message shown");
                            String failure = HSCResourceBundleUtil.getMessage("LPARBundle",
                            												  "FAILED_RESUME");
                            
                            statusBean.setAbortedStatus();
                            statusBean.enableButtons();
                            statusBean.showErrorBox(exc.getMessage());
                        }
                    }
                };
            mResumeThread.start();              
            log("<- createResumeThread():ResumeTasklet");
            return;
        }
        
        /**
         * Wraps any throwable in an HException, writes it to the microcode log with the CEC log
         * info and TASKLET_ERRID, then prints the stack trace.
         */
        public void logException(Throwable t) {
			log("-> logException():ResumeTasklet");
			HException hexc = new HException(t);
			new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, (short) TASKLET_ERRID, hexc)
					.log();
			t.printStackTrace();
			log("<- logException():ResumeTasklet " + t.getMessage());
		}
		
        /*
		 * Handles the Abort button of Resume
		 * @param request tasklet request
		 * @param response tasklet response
		 * @throws TaskletException
		 */
		private void abort(PanelTaskletRequest request, PanelTaskletResponse response)
				throws TaskletException {
			log("-> abort():ResumeTasklet");

			String title = HSCResourceBundleUtil.getMessage(
					"LPARBundle", "STOP_RESUME_TITLE");
			String message = HSCResourceBundleUtil.getMessage(
					"LPARBundle", "CONFIRM_STOP_RESUME");
			try {
				// The stop must be confirmed; answering No returns before anything is sent to the
				// provider and without setting a response.
				LocalizableText ret = showMessageBox(
						true,
						new LocalizableText(title),
						new MessageText("          "+ message,"          "+ message),
						MsgType.QUESTION_MESSAGE, 
						new LocalizableText[] { CommonMsgInterface.YES_BUTTON,
								CommonMsgInterface.NO_BUTTON });
				if (ret.equals(CommonMsgInterface.NO_BUTTON))
					return;
				String sourceCECLabel = null;
				String partitionNameLabel = null;
		
				String partitionIntName = lparClient.getUserDefinedName();
				sourceCECLabel = mResumeBean.getSourceCECLabel();
				partitionNameLabel = mResumeBean.getPartitionNameLabel();
				// A fixed mode value of 16 is sent with the stop request, together with the
				// labels, detail level and wait time from the validation bean.
				UnsignedInt8 mode = new UnsignedInt8((short) 16);
				UnsignedInt16 detailLevel = new UnsignedInt16(mResumeBean.getDetailLevel());
				UnsignedInt16 waitTime = new UnsignedInt16(mResumeBean.getWaitTimeValue());
				log("ResumeTasklet: abort-> Source Cec Label from Panel is : " + sourceCECLabel);
				log("ResumeTasklet: abort-> Partition Name Label from Panel is : " + partitionNameLabel);
				log("ResumeTasklet: abort-> mode of operation is Resume : " + mode);
				log("ResumeTasklet: abort-> detailLevel is : " + detailLevel.intValue());
				log("ResumeTasklet: abort-> waitTime is :  " + waitTime.intValue());		
				// The vector gathers the arguments for the log line; its elements are cast back in
				// the same order for abortHibernation.
				Vector v = new Vector();
				v.add(sourceCECLabel);
				v.add(partitionNameLabel);
				v.add(mode);
				v.add(detailLevel);
				v.add(waitTime);
				log("ResumeTasklet: abort-> calling the abortHibernation IDP method with params as " + v);
				lparClient.abortHibernation((String) v.elementAt(0),(String) v.elementAt(1),
											(UnsignedInt8) v.elementAt(2),(UnsignedInt16) v.elementAt(3),
											(UnsignedInt16) v.elementAt(4));
				log("ResumeTasklet: abort-> back from abortHibernation IDP, yuppy abort is successful so disposing the panel");
				
				// Set only after abortHibernation returns without an exception; from here the
				// poller exits at its next check, the worker thread ignores the resume result, and
				// service removes the progress bean.
				mResumeAborted = true;
				
		
				// The progress bean arrives with the stop request under BEAN_KEY; if it is absent
				// the stop still counts but the panel is not updated.
				HibernationStatusPanelBean statusBean = (HibernationStatusPanelBean) request.getData(BEAN_KEY);
				if (statusBean != null) {
					statusBean.setAbortedStatus();
					statusBean.enableButtons();				
				} 
				else
					log("status bean is null for some weird reason");
		
			}
			catch (PIHscClientException exc) {
				// A failed stop shows the exception's message and leaves mResumeAborted false, so
				// polling and the resume carry on.
				log("ResumeTasklet: abort-> exception is caught" +exc);
				LocalizableText titleText = new LocalizableText(
						"LPARBundle", "RESUME");
				MessageText msgText = CecTaskAssistant
				.createErrorMessageText(exc.getBundleName(), exc
				.getMsgId(), exc.getArgs());
				showMessageBox(true, titleText, msgText, null, null);
				log("<- abort():ResumeTasklet - shown the error message, so dispose the panel");
				
				return;
	
			}
	
			log("<- abort():ResumeTasklet");
		}

		
		/**
		 * Logs an info message for this tasklet.
		 * 
		 * @param msg
		 *            The text message to log
		 */
		private void log(String msg) {
			// Each message goes to the GUI_SERVER log at info level under the RESUME mask,
			// prefixed with the tasklet name.
			HMCLogger
					.info("GUI_SERVER", TRACE_MASKT, "Resume Tasklet : " + msg);
		}

		/*
		 * Updates the status of Resume per 5 secs
		 * 
	     */
		public void updateStatus() {
            log("-> updateStatus():ResumeTasklet");           
        
                // Polls in its own thread so its caller, the resume worker, can go straight on to
                // the blocking provider call.
                Thread thread = new Thread() {
        
                    public void run() {
                    	log("Force stop polling is " +forceStopPolling + "mResumeAborted is "+ mResumeAborted);
						// Loops until the worker sets forceStopPolling or a stop succeeds. Each
						// pass sleeps first, so the first query comes five seconds after start,
						// and the flags are tested again after the sleep so no query is made once
						// the resume has ended.
						while(!forceStopPolling  && !mResumeAborted) {
							try {
								Thread.sleep(5000); //poll every 5 secs
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							try {
								log("Force stop polling is " +forceStopPolling + "mResumeAborted is "+ mResumeAborted);
								if( !forceStopPolling && !mResumeAborted ) {
									PILPARDataBean lparDataBean = null;
									byte percent = 0x00;
									String bytesProgress = null;
									// Fetches fresh data for this partition only, by its
									// user-defined name and suspend keys, and reads the first bean
									// of the result.
									Vector dataBeans = cecClient.
										getLPARDataBeans(new String[] { m_lparDataBean.getUserDefinedName()}, 
														 m_lparDataBean.getSuspendKeys(), false );
									log("Got the data bean" + dataBeans);
									if (dataBeans != null) {
										log("Size of databean vector is " + dataBeans.size());
										lparDataBean = (PILPARDataBean) dataBeans.get(0);
										
										// State and byte counters are read as named bean
										// properties; the state is passed to the panel even when
										// the counters are missing.
										PILPARDataBean.ResumeState status = (PILPARDataBean.ResumeState) lparDataBean.getProperty("progress_state_value");
										log("Resume status is " +status);
										UnsignedInt64 totalBytes = (UnsignedInt64) lparDataBean.getProperty("progress_lpar_data_total");
										UnsignedInt64 bytesRemaining = (UnsignedInt64) lparDataBean.getProperty("progress_lpar_data_remaining");
										// Progress text is built only when both counters are
										// present and the total is non-zero, which avoids a
										// division by zero; otherwise the panel gets null text and
										// percent stays 0.
										if ( null != totalBytes && null != bytesRemaining && 0 != totalBytes.longValue() ) {
											// Example: a total of 209715200 and 52428800 remaining
											// give (209715200 - 52428800) / 209715200 * 100 =
											// 75.0, stored as 75; both counters are then shown in
											// MiB by integer division, here 200 and 50, so 1.5 MiB
											// would show as 1.
											percent = (byte)(((double)(totalBytes.longValue() - bytesRemaining.longValue()))/totalBytes.longValue()*100);
											totalBytes = new UnsignedInt64(Long.toString( totalBytes.longValue() / (1024*1024)));
											bytesRemaining = new UnsignedInt64( Long.toString( bytesRemaining.longValue() / (1024*1024)) );
											bytesProgress = BYTES_TOTAL + " = " + totalBytes + ";\n" + 
															BYTES_REMAINING + " = " + bytesRemaining + ";\n" +
															PERCENT_COMPLETE + " = " + percent + "%";
										}
										// The bean is looked up on every pass; once stop or close
										// has removed it from the table, the poll result is
										// dropped.
										HibernationStatusPanelBean statusBean = 
											(HibernationStatusPanelBean)m_statusTable.get(m_lparInternalName);
										if ( statusBean != null ) {											
											log("setting the progress state in resume" +status+ " "+ percent+ " " + bytesProgress);
											statusBean.setResumeProgress(status, bytesProgress);
										}
									}
							   }								
							
							}
							catch (PIHscClientException exc) {
								// A client error is shown in a message box and the loop keeps
								// going, so the same failure can be reported again every five
								// seconds until a flag stops the loop.
								exc.printStackTrace();
								LocalizableText titleText = new LocalizableText("LPARBundle", "RESUME");
								MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());
								try {
									showMessageBox(true, titleText, msgText, null, null);
								} catch (TaskletException e) {
									log("-> failed to show error message");
									e.printStackTrace();
								}
							}
						}
                    }
                };
                thread.start();         
            
            log("<- updateStatus():ResumeTasklet");
            return;
        }

}
