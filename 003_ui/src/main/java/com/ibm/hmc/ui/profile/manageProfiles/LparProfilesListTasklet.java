/*
 * Shows the profiles of one partition in a panel and carries out the profile menu actions chosen
 * there. service sends the copy dialog's OK event to copyService and every other event to
 * mainService. On the first request, processInitialRequest finds the target partition, builds the
 * system and partition clients, loads the profile names, checks user access and shows the panel
 * bean. Later events read the table selection and then run a create wizard held in m_subTasklet,
 * open the copy dialog, redirect to another tasklet through the shared redirectedData map, or
 * delete profiles. A non-null m_subTasklet sends all main-panel events to the wizard until the
 * wizard finishes or is cancelled.
 */
package com.ibm.hmc.ui.profile.manageProfiles;

import com.ibm.hmc.common.cec.CecState;
import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.profile.copyProfile.CopyProfileBean;
import com.ibm.hmc.ui.profile.createprofile.CreateLparProfileTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.access.api.AcaClient;
import com.ibm.hsc.access.api.AcaUtils;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt8;

public final class LparProfilesListTasklet  extends LoggingEnabledTasklet {
	private final String myClassName;
	/**
	 * Holds the class of the code that called the constructor. disposeOrRedirect compares it with
	 * the "source" entry of redirectedData.
	 */
	private String usingClassName = null;
	/**
	 * Map passed along on every redirect. It stays null until saveRedirectedData runs, and while
	 * it is null, setRedirectedDataElement drops its writes.
	 */
	private Map<String, Object> redirectedData = null;

	private PIHSCLPARClient m_lparClient = null;
	private PIHSCCECClient m_cecClient = null;
	/**
	 * Cached partition data: the sorted profile names, the active and default profile, the system
	 * and partition beans and the partition name. getProfileInformation and checkAccess fill these
	 * fields, and they are passed to the panel bean.
	 */
	String [] profileNames = null;
	String activeProfile = null;
	String defaultProfile = null;
	PICECDataBean cecBean = null;
	PILPARDataBean lparBean= null;
	String m_lparName = null;

	/**
	 * Created only in processInitialRequest. Event handling in mainService reads the table
	 * selection from it, so it must exist before any button event arrives.
	 */
	private ManageProfilesBean m_manageProfilesPanelBean = null;
	/**
	 * Menu element names the current user may use. checkAccess rebuilds it on the initial request
	 * and hands it to the panel bean.
	 */
	private ArrayList<String> m_accessList;
	/**
	 * checkAccess resets this to false. Its string form is sent as "readOnly" to the properties
	 * tasklet after edit, view and copy.
	 */
	private boolean m_propertiesReadOnly;
	/**
	 * Set to true when the system is not operating, and passed to the panel bean as its read-only
	 * flag.
	 */
	private boolean fReadOnly = false;
	/**
	 * Stays false (or keeps its earlier value) if the system state query fails, so on a first
	 * request a failed query leaves the panel read-only.
	 */
	private boolean m_cecOperating;
	
	/**
	 * Create-profile wizard for the partition's type. While it is non-null, mainService forwards
	 * every event to it, and performCreateAction clears it afterwards.
	 */
	private CreateLparProfileTasklet m_subTasklet;
	
	private static final String MANAGE_PROFILES_AUIML_SOURCE = "com.ibm.hmc.ui.profile.manageProfiles.res.LparProfilesList";
	private static final String COPY_PROFILE_AUIML_SOURCE = "com.ibm.hmc.ui.profile.copyProfile.res.CopyProfile";
	private static final String PROFILE_PROPERTIES_TASKLET = "com.ibm.hmc.ui.profile.profileProperties.ProfilePropertiesTasklet";
	private static final String ACTIVATE_PARTITION_TASKLET = "com.ibm.hmc.ui.lpar.activatelpar.ActivateLparTasklet";
	private static final String SAVE_CURRENT_CONFIG_TASKLET = "com.ibm.hmc.ui.lpar.saveProfile.SaveProfileTasklet";
	
	private static final String COPY_PROFILE_PANEL = "CopyProfilePANEL1";
	private static final String MANAGE_PROFILES_PANEL = "LparProfilesPanel";
	
	/**
	 * These element names are compared with the name of the event's element and stored in the
	 * access list, so the names must match the panel definition.
	 */
	protected static final String ACTIVATE_BUTTON = "ProfileMenu.ActivateProf";
	protected static final String CREATE_BUTTON = "ProfileMenu.NewProf";
	protected static final String COPY_BUTTON = "ProfileMenu.CopyProf";
	protected static final String SAVE_CURRENT_BUTTON = "ProfileMenu.SaveCurrentProf";
	protected static final String EDIT_BUTTON = "ProfileMenu.EditProf";
	/**
	 * mainService compares the event's action command with this exact text. Any action command
	 * that ends in "Link" is also treated as an edit.
	 */
	protected static final String PROFILE_EDIT_LINK = "Link";
	protected static final String DELETE_BUTTON = "ProfileMenu.DeleteProf";
	
	//  profile name key to be added in the redirected data
	public static final String PROFILE_NAME = "profileName";

	//for checking access 
	private static final String PROPERTY_KEY_NAME = "Name";
    /**
     * Prefix joined with an action word to build the task keys below. For example, CREATE_KEY
     * reads "com.ibm.hmc.profile.create".
     */
    private static final String PROFILE_TASK_PATH = "com.ibm.hmc.profile.";
    private static final String ACTIVATE_KEY = "com.ibm.hmc.ui.lpar.activatelpar.ActivateLparTask";
    private static final String CREATE_KEY = PROFILE_TASK_PATH + "create";
	private static final String EDIT_KEY = PROFILE_TASK_PATH + "edit";
	private static final String VIEW_KEY = PROFILE_TASK_PATH + "view";
	private static final String DELETE_KEY = PROFILE_TASK_PATH + "delete";
    private static final String COPY_KEY = PROFILE_TASK_PATH + "copy";
	
	public LparProfilesListTasklet() {
		// Element 0 of a new stack trace is this constructor, so element 1 is the caller. The
		// length check allows for a trace with fewer frames.
		myClassName = getClass().getName();
		final Throwable t = new Throwable();
		final StackTraceElement[] stackElements = t.getStackTrace();
		if (stackElements.length > 1) {
			usingClassName = stackElements[1].getClassName();
		}
		log("LparProfilesListTasklet myClassName: " + myClassName + " usingClassName: " + usingClassName);
	}
	
	public void service(final PanelTaskletRequest request, final PanelTaskletResponse response) throws TaskletException {
		log("Inside service()...");
		
		//check to see if it's from the copy panel, and route it accordingly
		final TaskActionEvent event = (TaskActionEvent)request.getData("HMCTaskletData_Event");
		// No event means the framework sent the initial request, so the main panel handler builds
		// the list.
		if( event != null )
		{
		    String elemName = event.getElementName();
		    // Only the copy dialog's OK button goes to copyService. Cancel or close on that dialog
		    // goes to mainService, which handles dispose and cancel.
		    if( elemName.equals("CopyProfileOK") )
		    { // comes from the CopyProfile panel
		        copyService(request, response);
		    } else { // main panel
		        mainService(request, response);
		    }
		} else { // initial request
			mainService(request, response);
		}
		
		log("leaving service()");
	}
		
	private void mainService(final PanelTaskletRequest request, final PanelTaskletResponse response) throws TaskletException {
			
		log("Inside mainService()...");
		final String userName = UserContext.getCurrentUserContext().getUserid();
		
		log("   mainService subtasklet: " + m_subTasklet);
		
		try {
			final TaskActionEvent event = (TaskActionEvent)request.getData("HMCTaskletData_Event");
			log("   mainService event: " + event);
			// Dispose and cancel are checked before anything else, so no action runs on a task
			// that is closing.
			if (request.isDisposed() || request.isCanceled()) {
				log("request.isDisposed() or request.isCanceled(), calling response.dispose()");
				// Setting the response to dispose will dispose the task and lets the task
				// framework clean-up any resources if there are any, and then destroys the task
				// object. All actions set on the response will be ignored.
				response.dispose();
				
				//get rid of the subtasklet when the wizard is cancelled
				if (event != null && event.getElementName().endsWith("PartProfWiz")) {
					m_subTasklet = null;
					log("cleaning up wizard");
				}
				return;
			}
			
			// This test comes before the initial-request test, so an active wizard receives every
			// event, including an initial request.
			if (m_subTasklet != null){
				log("entering subTasklet");
				m_subTasklet.service(request, response);
				
				//the wizard has finished, so perform the actual create
				if (event != null && event.getElementName().endsWith("PartProfWiz")){
					
					performCreateAction();
					response.dispose();
					refreshProfileList();
					m_manageProfilesPanelBean.setprofileListSelection(null);
				}
				
			} else if (request.isInitialRequest()){
				log("request.isInitialRequest()");
				
				processInitialRequest(request, response);
				
				// A fresh panel starts with no wizard.
				m_subTasklet = null;
			} else if (event != null){
				String buttonName = event.getElementName();
				log("event name is >" + buttonName + "<");
				final String actionCommand = event.getActionCommand();
				log("action command is >" + actionCommand + "<");
				// A clicked profile link has an action command that ends in "Link", for example
				// "ProfileLink", and is then handled like the Edit button.
				final boolean isLink = actionCommand.endsWith("Link");
				String[] selectedProfileNames = null;
				final int[] selectedRows = m_manageProfilesPanelBean.getprofileListSelection();
				int selection_count = 0;
				
				if (isLink) {//makes the buttonName the editProf for linked click case
					buttonName = EDIT_BUTTON;
				}				
				// The profile name is taken from column 0 of each selected row, in the order the
				// rows are selected. For example, rows {2,0} give the names of row 2 and then row
				// 0.
				if (selectedRows != null && selectedRows.length > 0) {
					selection_count = selectedRows.length;
					selectedProfileNames = new String[selection_count];
					final StringBuffer pList = new StringBuffer("Selected profile(s): (");
					for (int i = 0; i < selection_count; i++) {
						final ItemDescriptor[] selectedProfile = m_manageProfilesPanelBean.getprofileListRowAt(selectedRows[i]);
						selectedProfileNames[i] = selectedProfile[0].getName();
						if (i > 0) {
							pList.append(",");
						}
						pList.append(selectedProfileNames[i]);
					}
					pList.append(")");
					log(pList.toString());
				}
				
				// Create, copy and save-current need no selection. Every other action needs at
				// least one selected row, or an action command that is exactly "Link". Other
				// events fall through to noAction.
				if( buttonName.equals(CREATE_BUTTON) || buttonName.equals(COPY_BUTTON) ||
					buttonName.equals(SAVE_CURRENT_BUTTON) || ((selectedProfileNames != null) && (selection_count > 0)) || (actionCommand.equals(PROFILE_EDIT_LINK))) {
						
					String profileName = "";
					if( buttonName.equals(CREATE_BUTTON) ) {
						m_subTasklet = null;
						
						//get the provider for the new profile wizard, and set in m_subTasklet
						if (lparBean.isRPA()) {
							m_subTasklet = new CreateAIXProfileTasklet(m_lparClient, m_cecClient);
							log("Create Button launched with RPA partition type.");
							
						} else if (lparBean.isRPAIOServer()) {
							m_subTasklet = new CreateVIOSProfileTasklet(m_lparClient, m_cecClient);
							log("Create Button launched with VIOS partition type.");
							
						} else if (lparBean.isOS400()) {
							m_subTasklet = new CreateI5OSProfileTasklet(m_lparClient, m_cecClient);
							log("Create Button launched with i5 partition type.");
							
						} else {
							log("Create Button launched with unsupported partition type.");										
						}
						
						if (m_subTasklet != null){
							m_subTasklet.processInitialRequest(response);
						}
					}
					else if ( buttonName.equals(COPY_BUTTON) ) {
						m_subTasklet = null; //m_subTasklet is not used in this context
						
						// With no selection, the copy source defaults to the first name in the
						// sorted list. With an empty list it stays "".
						if( (selectedProfileNames == null) || (selectedProfileNames.length <= 0) ) {
							if (profileNames.length > 0) {
								profileName = profileNames[0];
							}
						}
						else
						{
							profileName = selectedProfileNames[0];
						}
						
						log("opening a modal child(" + COPY_PROFILE_AUIML_SOURCE + ", "+ COPY_PROFILE_PANEL 
								+ ", new CopyProfileBean(" + profileName + ")");
						// The copy bean receives all existing names along with the chosen source.
						final CopyProfileBean copyProfileBean = new CopyProfileBean(profileNames, profileName);
						response.openModalChild(COPY_PROFILE_AUIML_SOURCE, COPY_PROFILE_PANEL, copyProfileBean);
						// Marks the response context as coming from the copy dialog. copyService
						// later puts MAIN or COPY here depending on whether the dialog closes.
						response.getContext().put("source", "COPY");
					}
					else if ( buttonName.equals(SAVE_CURRENT_BUTTON) ) {
						m_subTasklet = null; //m_subTasklet is not used in this context
						
						// Save-current sends the first selected name, or null when nothing is
						// selected, under PROFILE_NAME.
						if (selectedProfileNames != null)
						{
							profileName = selectedProfileNames[0];
						}
						else
						{
							profileName = null;
						}
						setRedirectedDataElement(PROFILE_NAME, profileName);
						log("calling response.redirect(" + SAVE_CURRENT_CONFIG_TASKLET + ", "+  getRedirectedData() +  
								") to trigger the SaveProfileTasklet"); 
						response.redirect(SAVE_CURRENT_CONFIG_TASKLET,getRedirectedData());
					}
					
					else if ( (buttonName.equals(EDIT_BUTTON)) || (buttonName.equals("ViewButton")) ) {
						m_subTasklet = null; //m_subTasklet is not used in this context
						
						// Edit and view use only the first selected profile, even when several
						// rows are selected.
						profileName = selectedProfileNames[0]; //only the first selection is used for an edit
						
						// The current row selection travels with the redirect.
						// processInitialRequest reads "selections" back into the panel bean when
						// the list is shown again.
						final Integer[] selections = m_manageProfilesPanelBean.getprofileListSelectionInteger();
						if (selections != null){
							setRedirectedDataElement("selections", selections);
						}
						
						setRedirectedDataElement(PROFILE_NAME, profileName);
						// The properties tasklet receives the read-only flag as a string such as
						// "false".
						setRedirectedDataElement("readOnly", String.valueOf(m_propertiesReadOnly));
						log("calling response.redirect(" + PROFILE_PROPERTIES_TASKLET + ", "+  getRedirectedData() +  
								") to trigger the ProfilePropertiesTasklet");
						response.redirect(PROFILE_PROPERTIES_TASKLET,getRedirectedData());
						refreshProfileList();
					}  
					
					else if ( buttonName.equals(ACTIVATE_BUTTON) ) {
						m_subTasklet = null;
						
						profileName = selectedProfileNames[0];
						
						// As with edit, the selection is stored so that it can be restored when
						// the flow returns to this list.
						final Integer[] selections = m_manageProfilesPanelBean.getprofileListSelectionInteger();
						if (selections != null){
							setRedirectedDataElement("selections", selections);
						}
						
						setRedirectedDataElement(PROFILE_NAME, profileName);
						log("calling response.redirect(" + ACTIVATE_PARTITION_TASKLET + ", "+  getRedirectedData() +  
								") to trigger the ActivateLparTasklet");
						response.redirect(ACTIVATE_PARTITION_TASKLET,getRedirectedData());
						
					}
					else if ( buttonName.equals(DELETE_BUTTON) ) {
						m_subTasklet = null; //m_subTasklet is not used in this context
						
						boolean fContinue = true;
						
						// "Are you sure you want to delete these profiles?"
						fContinue = canDelete(selectedProfileNames);
						// Profiles are deleted one at a time, and the first failure stops the
						// loop. For example, with A, B and C selected and B failing, A is deleted,
						// C is not tried, an error box is shown and the list is not refreshed.
						for (int i = 0; fContinue && i < selection_count; i++) {
							profileName = selectedProfileNames[i];
							log("About to delete profile \"" + profileName + "\"");
							
							final String cecName = m_cecClient.getUserDefinedName();
							try {
								m_lparClient.deleteProfile(profileName);
								log("Back from deleteProfile() 8-)");
								
								String defaultStr = ("User name " + userName + " : Delete Profile Successful on " + cecName);
								// The success and failure events log the same arguments: profile,
								// partition, system and user.
								HSCLogUtils.logSystemEvent((short)2054, defaultStr, new String[] {profileName, m_lparClient.getUserDefinedName(), cecName, 
										userName}, null);
							} catch (PIHscClientException exc) {
								HSCLogUtils.serverLog(exc, HSCLogUtils._CECClassLogInfo);
								
								String defaultStr = ("User name " + userName + " : Delete Profile Failed on " + cecName);
								HSCLogUtils.logSystemEvent((short)2055, defaultStr, new String[] {profileName, m_lparClient.getUserDefinedName(), cecName, 
										userName}, null);
								fContinue = false;
								log("<- mainService() (could not delete profile \"" + profileName + "\") " + exc.getMessage());
								MessageText msgText = new MessageText(
										null,
										exc.getMessage(),
										null,
										com.ibm.hwmca.fw.util.MsgType.ERROR_MESSAGE,
										" ");
								final String title = HSCResourceBundleUtil.getMessage("ProfileBundle", "DELETE_PROFILE_ERROR") +
									" " + profileName;
								LocalizableText titleText = new LocalizableText(title);
								showMessageBox(true, titleText, msgText, null, null);
							}
						}
						// The selection is cleared before the refresh so that no row index points
						// at a deleted profile.
						if (fContinue) {
							// signal to the table to "refresh" itself
							m_manageProfilesPanelBean.setprofileListSelection(null);
							refreshProfileList();
						}
					} 
				} 
			}
		}	finally {
			// Each path that set no response still gets noAction. This covers unsupported create
			// types, events without a selection and exceptions.
			if (!response.isResponseSet()) {
				response.noAction();
				log("mainService setting noAction");
			}
		}
		log("leaving mainService()");
	}

	private void copyService(final PanelTaskletRequest request, final PanelTaskletResponse response) throws TaskletException {
	    log("Inside copyService()...");
	    // fDisposing chooses the context source written in finally: MAIN when the copy dialog
	    // closes, COPY when it stays open.
	    boolean fDisposing = false;
	    final String userName = UserContext.getCurrentUserContext().getUserid();
	    boolean succeeded = true;

	    try {
	        // For a dispose or cancel, the task is disposed and the source is set to MAIN.
	        if (!request.isDisposed() && !request.isCanceled()) {
	            final TaskActionEvent event = (TaskActionEvent)request.getData("HMCTaskletData_Event");
	            log("event = >" + event + "<");
	            
	            if (event != null) {
	                final String buttonName = event.getElementName();
	                log("event name is >" + buttonName + "<");
	                if( buttonName.equals("CopyProfileOK") ) {
	                    CopyProfileBean copyProfileBean = (CopyProfileBean)request.getData("HMCTaskletData_Bean");
	                    log("copybean is >" + copyProfileBean + "<");
	                    String newProfileName = "";
	                    // The bean is the dialog's data. It gives the source profile and the typed
	                    // new name.
	                    if (copyProfileBean != null) { // give a message box to the user    					
	                    	String currentProfileName = copyProfileBean.getSelectedProfile();
	                        newProfileName = copyProfileBean.getNewProfileName();
	                        log("currentProfileName = >" + currentProfileName + "<, newProfileName = >" + newProfileName +"<");
	                        
	                        final LocalizableText titleLT = new LocalizableText(
	                                "com.ibm.hsc.common.bundles.ProfileBundle", "COPY_PROFILE");
	                        final LocalizableText msgLT = new LocalizableText(
	                                "com.ibm.hsc.common.bundles.ProfileBundle", "COPY_PROFILE_MSG");   
	                        System.out.println ("PROFILE :: COPY : title = " + titleLT + ", msg = " + msgLT);
	                        // The busy dialog is closed on both the success path and the failure
	                        // path, before the list refresh or the error box.
	                        showBusyDialog(titleLT, msgLT);
	                        try {
	                			log("About to invoke m_lparClient.copyProfile...");
	                            // Any client exception from the copy sets succeeded to false. The
	                            // failure is logged as a system event and shown in an error box.
	                            m_lparClient.copyProfile(currentProfileName, newProfileName);
	                            String defaultStr = ("Copied profile " + currentProfileName + "of partition" + m_lparClient.getUserDefinedName() + "on the system " 
	                                                  + m_cecClient.getUserDefinedName() + "to new profile "+ newProfileName);
	                            HSCLogUtils.logSystemEvent((short)2052, defaultStr, new String[] {currentProfileName, m_lparClient.getUserDefinedName(),
	                                                  m_cecClient.getUserDefinedName(), newProfileName}, userName);
	                            log("The profile was copied!");
	                            destroyBusyDialog();
	                            refreshProfileList();
	                            
	                        } catch (PIHscClientException exc) {
	                            succeeded = false;
	                            destroyBusyDialog();
	                            HSCLogUtils.serverLog(exc, HSCLogUtils._CECClassLogInfo);
	                            String defaultStr = ("Failed to Copy profile " + currentProfileName + "of partition" + m_lparClient.getUserDefinedName() + "on the system " 
	                                                  + m_cecClient.getUserDefinedName() + "to new profile "+ newProfileName);
	                            HSCLogUtils.logSystemEvent((short)2053, defaultStr, new String[] {currentProfileName, m_lparClient.getUserDefinedName(),
	                                                  m_cecClient.getUserDefinedName(), newProfileName}, userName);
	                            log("<- could not copy a profile: " + exc.getMessage());
	                            MessageText msgText = new MessageText(
	                                null,
	                                exc.getMessage(),
	                                null, com.ibm.hwmca.fw.util.MsgType.ERROR_MESSAGE,
	                                " ");
	                            String title = HSCResourceBundleUtil.getMessage("ProfileBundle", 
	                                "COPY_PROFILE_ERROR");
	                            LocalizableText titleText = new LocalizableText(title);
	                            showMessageBox(true, titleText, msgText, null, null);
	                        }
	                    }
	                    
	                    // After a successful copy, the flow goes to the properties tasklet with
	                    // the new profile name, so the user edits the copy.
	                    if (succeeded) {
                            fDisposing = true;
                            setRedirectedDataElement(PROFILE_NAME, newProfileName);
                            setRedirectedDataElement("readOnly", String.valueOf(m_propertiesReadOnly));
                            log("calling response.redirect(" + PROFILE_PROPERTIES_TASKLET + ", "+  getRedirectedData() +  
                                    ") to trigger the ProfilePropertiesTasklet");
                            response.redirect(PROFILE_PROPERTIES_TASKLET,getRedirectedData());
                            refreshProfileList();
	                    } else {
	                        // Copy failed - keep the dialog open so they can try again
	                        fDisposing = false;
	                        // After a failure, the copy dialog opens again with the same bean, so
	                        // the typed values are kept for another try.
	                        response.openModalChild(COPY_PROFILE_AUIML_SOURCE, COPY_PROFILE_PANEL, copyProfileBean);
	                    }
	                }
	            }
	        }
	        else {
	            log("request.isDisposed() or request.isCanceled(), calling response.dispose()");
	            fDisposing = true;
	            // Setting the response to dispose will dispose the task and lets the task
	            // framework clean-up any resources if there are any, and then destroys the task
	            // object. All actions set on the response will be ignored.
	            response.dispose();
	        }
	    }
	    finally {
	        // Runs after every outcome, including a dispose, so the context source always shows
	        // which panel is now in front.
	        final String context = (fDisposing ? "MAIN" : "COPY");
	        response.getContext().put("source", context );
	        if (!response.isResponseSet()) {
	            response.noAction();
	            log("copyService setting noAction");
	        }
	    }
	    log("leaving copyService()");
	}
	
	/**
	 * Does nothing if no wizard is active. Otherwise it completes the wizard's profile bean,
	 * creates the profile through the partition client, logs a system event for success or
	 * failure, and always clears m_subTasklet.
	 */
	private void performCreateAction() {
		
		if (m_subTasklet != null){
			final PILPARProfileDataBean m_newProfileBean = m_subTasklet.getNewProfileBean();
			
			// fill in defaults for values the wizard left unset
			if (m_newProfileBean.getBootMode() == null) {
				m_newProfileBean.setBootMode(new UnsignedInt8((short)1));
			}
			if (m_newProfileBean.getSfpSurveillance() == null) {
				m_newProfileBean.setSfpSurveillance(new UnsignedInt8((short)0));
			}
			if (m_newProfileBean.getAutoIpl() == null) {
				m_newProfileBean.setAutoIpl(new UnsignedInt8((short)0));
			}
			if (m_newProfileBean.getRedundantErrPath() == null) {
				m_newProfileBean.setRedundantErrPath(new UnsignedInt8((short)0));
			}
			if (m_newProfileBean.getElectErrReporting() == null) {
				m_newProfileBean.setElectErrReporting(new UnsignedInt8((short)0));
			}

			// The wizard's virtual I/O settings are applied to the bean before the bean is sent.
			m_subTasklet.updateVIO();
			
			// If the partition id cannot be extracted and the result is "", the raw id from the
			// bean is used. The result is only logged.
			String lparId = LparUtils.getPartitionId(m_newProfileBean.getLparId());
			if (lparId.equals("")) {
				// Setting partition ID string to what was chosen for new partition
				lparId = m_newProfileBean.getLparId();
			}

			log("PartitionId :" + lparId);

			final LocalizableText mTitleText = new LocalizableText(
					"com.ibm.hsc.common.bundles.ProfileBundle",
					"CREATE_PROFILE");
			
			//for the logger
			String cecName = m_cecClient.getUserDefinedName();
			String userName = UserContext.getCurrentUserContext().getUserid();
			
			try {
				try{
					// A busy dialog that cannot be shown is logged and does not stop the profile
					// from being created.
					showBusyDialog(mTitleText, mTitleText);
				} catch (final TaskletException te) {
					log("Failed to create the busy dialog." + te.getMessage());
				} catch (final Exception e) {
					log("Failed to create the busy dialog." + e.getMessage());
					e.printStackTrace();
				}

				m_lparClient.createProfile(m_newProfileBean);

				//for the logger
				String defaultStr = ("User name "+ userName + " : Create Lpar Profile Successful on " + cecName);
				HSCLogUtils.logSystemEvent((short)2027, defaultStr, new String[] {m_newProfileBean.getName(), cecName}, userName);

			} catch (final PIHscClientException t) {
				HSCLogUtils.serverLog(t, HSCLogUtils._CECClassLogInfo);
				String defaultStr = ("User name "+ userName + " : Create Lpar Profile Failed on " + cecName);
                HSCLogUtils.logSystemEvent((short)2028, defaultStr, new String[] {m_newProfileBean.getName(), cecName}, userName);
				
				log("Failed to create an lpar profile."
						+ t.getMessage());
				t.printStackTrace();

				// A failed create is shown to the user through showErrorBox after it is logged.
				showErrorBox(t);
			} finally {
				try{
					destroyBusyDialog();
				} catch (final TaskletException te){
					log("Failed to destroy the busy dialog." + te.getMessage());
				} catch (final Exception e){
					log("Failed to destroy the busy dialog." + e.getMessage());
					e.printStackTrace();
				}
				
				// Runs on success and on failure, so the next main-panel event is no longer sent
				// to the wizard.
				m_subTasklet = null; //sets the sub tasklet to null after a (success or failure) creation.
			}

		}
		
		log("<-");
	}

	  public static MessageText createErrorMessageText(String bundleName, 
	            String key, 
	            Object[] subst) {
	        // The message id is "HSC" followed by the key. For example, key "07DB" gives id
	        // "HSC07DB".
	        return new MessageText(normalizeBundleName(bundleName), key, subst, 
	                               MsgType.ERROR_MESSAGE, "HSC" + key);
	    }
	    
	    private static String normalizeBundleName(String bundleName)
	    {
	      // A short bundle name without '.' or '/' gets the common bundle package as prefix, so
	      // "ProfileBundle" becomes "com.ibm.hsc.common.bundles.ProfileBundle". Qualified names
	      // and null are returned unchanged.
	      if (bundleName != null && bundleName.indexOf('.') == -1 && bundleName.indexOf('/') == -1)
	        bundleName = "com.ibm.hsc.common.bundles." + bundleName;
	      
	      return bundleName;
	    }
	
	private void refreshProfileList() {
		// A client failure is only logged. The panel then keeps showing the list from before.
		try {
			getProfileInformation();
			m_manageProfilesPanelBean.refreshList(profileNames, activeProfile, defaultProfile, lparBean);
		} catch (PIHscClientException exc) {
			log("<- could not refresh the profile information, exc = " + exc);
		}
	}
	
	public void logException(Throwable t) 
    { 
		// Wraps any throwable and writes it as a microcode log entry under the system log
		// category.
		final HException hexc = new HException(t);
		final AusMicrocodeLog usmLog = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, (short)769, hexc);  
        usmLog.log(); 
    }
	
	private void getProfileInformation() throws PIHscClientException {
		// Names are sorted in place, so the table and the default copy source both follow
		// alphabetical order. For example, {"b","A","a"} becomes {"A","a","b"}.
		profileNames = m_lparClient.getProfileNames();
        
        // re-sort the names
        if( profileNames != null )
        {
            Arrays.sort(profileNames);
        }
                
		//show up the names (in our debug log)
		StringBuffer msg = new StringBuffer("getProfileNames returned: (");
		for (int i = 0; profileNames != null && i < profileNames.length; i++) {
			if (i != 0) {
				msg.append(", ");
			}
			msg.append(profileNames[i]);
		}
		msg.append(")");
		log(msg.toString());

		//fetch the profile data beans, then the partition's name, active profile and default profile
		String[] keys = {"name"};
		// The profile data beans are requested with only the "name" key before the partition bean
		// is read.
		m_lparClient.getProfileDataBeans(keys, new Vector<>());

		keys = new String[]{"name", "curr_profile", "default_profile"};
		// The partition bean is read with its name, current profile and default profile.
		// activeProfile and defaultProfile come from it.
		lparBean = m_lparClient.getLPARDataBean(keys);
		
		log("  obtained PILPARDataBean:" + lparBean); 
		activeProfile = lparBean.getActiveProfile();
		defaultProfile = lparBean.getDefaultProfile();
		log("  partition's active profile is >" + activeProfile +  "<, defaultProfile = >" + defaultProfile + "<");
	}
	
	private void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		log("-> processInitialRequest()");
		// The redirected data is captured first, because the task parameters and a saved
		// "selections" entry are read from it.
		saveRedirectedData(response);
		
		final PresentationTaskParms parms = retrievePresentationTaskParms(response);
		// Marks this tasklet as the source of the map, so any tasklet this one redirects to can
		// see where the request came from.
		setRedirectedDataElement("source", myClassName);
		
		log("PresentationTaskParms = >" + parms + "<");
		
		final ObjectId[] managedObjectIds = parms.getTargetIds();
		// Only the first target of the task is used. The partition name is its "Name" key
		// property, and the system name is derived from that.
		final ObjectId lparObjectId = managedObjectIds[0];
		boolean fContinue = true;
		
		try {
			log("lparObjectId=" + lparObjectId);
			m_lparName = (String)lparObjectId.getKeyProperty(PROPERTY_KEY_NAME);
			log("lparName = >" + m_lparName + "<");
			final String cecName = LparUtils.getPartitionCecName(m_lparName);
			log("cecName = >" + cecName + "<");
			
			// The system client must exist before the partition client, because it is passed to
			// the partition client's factory.
			m_cecClient = (PIHSCCECClient)PIHSCClientObjectFactory
					.getInstance().createCECClient(cecName, true);
	        
	        log("cecClient=" + m_cecClient);
	        m_lparClient = (PIHSCLPARClient)PIHSCClientObjectFactory
					.getInstance().createLPARClient(lparObjectId, m_cecClient);
	 
	        log("lparClient=" + m_lparClient);
			getProfileInformation();
		} catch (PIHscClientException exc) {
			log("<- processInitialRequest() (could not obtain LPAR data) " + exc.getMessage());
			MessageText msgText = new MessageText(
					exc.getBundleName(),
					exc.getMsgId(),
					exc.getArgs(),
					com.ibm.hwmca.fw.util.MsgType.ERROR_MESSAGE,
					"HSC" + exc.getMsgId());
			LocalizableText titleText = new LocalizableText(
					"com.ibm.hsc.common.bundles.LPARBundle",
			"LPARProfileClassLogInfo");
			showMessageBox(true, titleText, msgText, null, null);
			fContinue = false;
		}
		
		if (fContinue) {
			response.getContext().put("source", "MAIN");
			// checkAccess must run before the bean is built, because it fills m_accessList,
			// cecBean and m_cecOperating.
			checkAccess();
			
			if (!m_cecOperating){
				fReadOnly = true;
			}
			
			m_manageProfilesPanelBean = new ManageProfilesBean(fReadOnly, profileNames, 
			    activeProfile, defaultProfile, lparBean, m_accessList, cecBean);
			m_manageProfilesPanelBean.setBeanName("LparProfilesList");

			log("about to call response.replace(" + MANAGE_PROFILES_AUIML_SOURCE + ", "+ MANAGE_PROFILES_PANEL +", manageProfilesPanelBean)");
			response.replace(MANAGE_PROFILES_AUIML_SOURCE, MANAGE_PROFILES_PANEL, m_manageProfilesPanelBean);
			// Restores a row selection saved by an earlier edit or activate redirect. Without a
			// saved selection it passes null.
			m_manageProfilesPanelBean.setprofileListSelectionInteger((Integer[])getRedirectedDataElement("selections"));
			
			String title = HSCResourceBundleUtil.getMessage("ProfileBundle", "MANAGED_PROFILE", "Manage Profiles");
            // The title is the localized "Manage Profiles" text followed by " -- " and the bean's
            // "lpar_name" property.
            title += " -- " + (String)lparBean.getProperty("lpar_name");
			m_manageProfilesPanelBean.setTitle(title);
			
			log("<- processInitialRequest()");
		}
	}
	
	//builds the list of profile menu actions the current user may use, and reads the CEC state
	private void checkAccess(){
		
		// CheckAccess returning 0 means the action is allowed. Each allowed action adds its menu
		// element names to the list.
		AcaClient ac = AcaUtils.getAcaClientHandle();
		String userName = UserContext.getCurrentUserContext().getUserid();
		final String rsrcInst = "lpar:";
		String action = "";
				
		m_propertiesReadOnly = false;
		m_accessList = new ArrayList<String>();

	    // Activate profile
		action = "ActivateSystemProfile";
		if (ac.CheckAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, action) == 0) {
			m_accessList.add(new String(ACTIVATE_BUTTON));
		}

	    // Create profile
		action = "CreateProfile";
		if (ac.CheckAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, action) == 0) {
			m_accessList.add(new String(CREATE_BUTTON));
		}
		
	    // Manage profile
		action = "ManageProfile";
		if (ac.CheckAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, action) == 0) {
			m_accessList.add(new String(EDIT_BUTTON));
		}

	    // Delete profile
		action = "DeleteProfile";
		if (ac.CheckAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, action) == 0) {
			m_accessList.add(new String(DELETE_BUTTON));
		}

	    // Copy profile and save current configuration
		action = "CreateProfile";
		if (ac.CheckAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, action) == 0) {
			m_accessList.add(new String(COPY_BUTTON));
			m_accessList.add(new String(SAVE_CURRENT_BUTTON));
		}
		

		// If the system data cannot be read, the error is printed and cecBean and m_cecOperating
		// keep their earlier values.
		try {
			cecBean = m_cecClient.getCECDataBean();
			m_cecOperating = CecState.isOperating(cecBean.getCecState().intValue());
		} catch (PIHscClientException e) {
			e.printStackTrace();
		}

		log("checkAccess() access list: " + m_accessList);
		
	}
	
	private void log(final String message) {
		// All messages go to one logger category, prefixed with the simple class name.
		HMCLogger.info("GUI_SERVER", "MNGPRFLE", this.getClass().getSimpleName() + " " + message);
	}
	
	private boolean canDelete(String[] profNames) {
		final String title = HSCResourceBundleUtil.getMessage(
				"ProfileBundle", "DELETE_LPAR_PROF");
		LocalizableText titleText = new LocalizableText(title);
		String cap = HSCResourceBundleUtil.getMessage(
				"ProfileBundle", "DELETE_LPAR_PROF_MSG");
		// Each name is added to the bundle text on its own line. For example, {"A","B"} gives the
		// message text followed by "A\nB\n".
		for (int i=0; i<profNames.length; ++i) {
			cap += profNames[i];
			cap += "\n";
		}
		final MessageText msgText = new MessageText(null, cap, null,
				null, " ");
		try {
			LocalizableText confirm = showMessageBox(true, titleText, new MessageText[] { msgText }, null,
			        MsgType.QUESTION_MESSAGE, new LocalizableText[] {CommonMsgApp.YES_BUTTON, 
			            CommonMsgApp.NO_BUTTON});
			
			// Only the Yes button confirms. No, or an exception while showing the box, returns
			// false and nothing is deleted.
			return confirm.equals(CommonMsgApp.YES_BUTTON);
		} catch (HException h) {
			log("Exception occurred " + h.getMessage());
			return false;
		}
	}
	
	//error box on exception during create
	private final void showErrorBox(PIHscClientException ce){
		log("-> showErrorBox()" + ce.getMessage());
		// The error text comes from the exception's bundle, message id and arguments. If the box
		// cannot be shown, this is only logged.
		final MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(),ce.getMsgId(), ce.getArgs());

		final LocalizableText titleText = new LocalizableText(
				"com.ibm.hsc.common.bundles.DLPARBundle",
				HSCResourceBundleUtil.getMessage("HSCExceptionBundle",
						"07DB", null, new Object[0]));

		try {
			showMessageBox(true, titleText,	msgText, null, null);
		} catch (final TaskletException e) {
			e.printStackTrace();
			log("Can not show message box");
		}
	}

	private void saveRedirectedData(PanelTaskletResponse response) throws TaskletException {
		//get redirected data as a Map, or build the data using the initial request data
		Object data;
		data = getRedirectData();
        // A map received from a redirect is kept as the same object, so later writes go into that
        // map. Without one, a new map is started that holds the task parameters.
        if( data instanceof Map ) {
        	redirectedData = (Map<String, Object>) data;
        } else {
        	redirectedData = new HashMap<String, Object>();
        	final PresentationTaskParms parms = getPresentationTaskParms();
        	redirectedData.put("PresentationTaskParms", parms);
        }
	}
	
	private PresentationTaskParms retrievePresentationTaskParms(PanelTaskletResponse response) throws TaskletException {
		//get parameters for the task
		if (redirectedData == null) {
			saveRedirectedData(response);
		}
		
		PresentationTaskParms parms = null;
		if (redirectedData != null) {
			parms = (PresentationTaskParms)redirectedData.get("PresentationTaskParms");
		}
		
		return parms;
	}
	
	private void disposeOrRedirect(PanelTaskletResponse response) throws TaskletException {
		// Disposes unless the map names a source other than the caller recorded in the
		// constructor. In that case it redirects back to that source with the map, so a flow
		// entered from another tasklet returns there.
		boolean fDispose = true;
		
		//initialize fDispose based on initial request data
		if (redirectedData != null) {
			final String source = (String) redirectedData.get("source");
			if (source != null && !source.equals(usingClassName)) {
				fDispose = false;
			}
		}
		
		if (fDispose) {
			response.dispose();
		} else {
			response.redirect((String)redirectedData.get("source"), redirectedData);
		}
	}
	
	//redirectedData utility commands
	private void setRedirectedDataElement(Object key, Object value) {
		if (redirectedData != null) {
			// Keys are stored in string form. For example, a key passed as a StringBuffer is
			// stored as its text.
			redirectedData.put(key.toString(), value);
		}
	}
	
	private Object getRedirectedDataElement(Object key) {
		Object value = null;
		if (redirectedData != null) {
			value = redirectedData.get(key);
		}
		return value;
	}
	
	private Object getRedirectedData() {
		return redirectedData;
	}
	
}
