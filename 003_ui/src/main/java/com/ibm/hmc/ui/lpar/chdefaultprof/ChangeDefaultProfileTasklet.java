package com.ibm.hmc.ui.lpar.chdefaultprof;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.lpar.LparBaseTasklet;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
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

import java.util.List;
import java.util.Vector;

public class ChangeDefaultProfileTasklet extends LparBaseTasklet
										implements ChangeCommitListener {


	/**
     *   Trace masks.
     */
    protected static final String TRACE_MASKT = "AGLPCTLT";

    /**
     *   Trace masks.
     */
    protected static final String TRACE_MASKF = "AGLPCTLF";

    /**
     *   Trace masks.
     */
    protected static final String TRACE_MASKD = "AGLPCTLD";

	/**
	 * TX tasks auiml source
	 */
    protected static final String CHDEFAULT_PROFILE_AUIML_SOURCE = "com.ibm.hmc.ui.lpar.chdefaultprof.res.ChangeDefaultProfileAuiml";
    private static final String OK_BUTTON = "BUTTON1";

	// set once the task has been terminated
	protected boolean m_taskTerminated = false;

	private PIHSCCECClient m_cecClient = null;
	/**  The PIHSCLPARClient is the Java proxy for the LPAR. */
	private PIHSCLPARClient m_lparClient = null;
	/**  The PILPARDataBean is the bean that represents the LPAR fields. */
	private PILPARDataBean m_lparBean = null;

	private ChangeDefaultProfilePanelBean m_panelBean;

	private LocalizableText mTitleText = null;

	private MessageText mMsgText = null;

	private static final String PADDING = "          ";
	 /* This variable is used for logging
		 */ 
	private String profName="";


	public ChangeDefaultProfileTasklet() {

		Trace.trace(TRACE_MASKT, "<-> ctor");

	}

	/**
     * Changes the default profile of the LPAR to the given profile and logs the result.
     *
     * @param profId id of the profile to become the default
     * @param response PanelTaskletResponse
     */
	@Override
	public void changeActCommitted(String profId, PanelTaskletResponse response) {
		String methodName = "changeActCommitted";

		logInfo(TRACE_MASKT, methodName, "-> (profId = " + profId);

		  String userName = UserContext.getCurrentUserContext().getUserid();
		 mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
					"CHANGE_DEFAULT_PROFILE");

	      // Both names are read before the try block, so a failure in either call escapes without
	      // the busy dialog, the event log or the response dispose.
	      String lparName=m_lparClient.getUserDefinedName();
	      String cecName=m_cecClient.getUserDefinedName();
		try {

	    	showBusyDialog(mTitleText, mTitleText);

			m_lparClient.changeDefaultProfileUsingProfID(profId);
			   String defaultStr="User name "+userName +" : Change Default Profile Successfull"+ lparName;
			   // Event 2115 records success and 2116 records failure; profName holds the value set
			   // by performOKBtnAction for the current selection.
			   HSCLogUtils.logSystemEvent((short) 2115, defaultStr,new String[]{profName,lparName,cecName}, userName);

		} catch (Exception t) {
			logException(TRACE_MASKT, methodName,
				"Faile to change the default profile", t);
			HSCLogUtils.serverLog(t, HSCLogUtils._CECClassLogInfo);
			   lparName=m_lparClient.getUserDefinedName();
			   String defaultStr="User name "+userName +" : Change Default Profile Failed"+ lparName;
			   HSCLogUtils.logSystemEvent((short) 2116, defaultStr,new String[]{profName,lparName,cecName}, userName);
		    t.printStackTrace();
			// Only a PIHscClientException produces an error box; any other exception is only
			// logged.
			showErrorBox(t);
		} finally {
			try {
				destroyBusyDialog();
			} catch (TaskletException exc) {
				logException(TRACE_MASKT, methodName,
						"Failed to destroy the Busy Dialog", exc);
				exc.printStackTrace();
			}
			// The response is disposed in every case, so the panel closes whether or not the
			// change succeeded.
			response.dispose();
		}

		logInfo(TRACE_MASKT, methodName, "<-");

	}



    /**
     *  Dispatches internal panel events; other non-initial requests get no action.
     */
    @Override
	public void service(PanelTaskletRequest request, PanelTaskletResponse response)
    throws TaskletException
    {
		String methodName="service";

		Trace.trace(TRACE_MASKT,"-> service()");
		logInfo(TRACE_MASKT, methodName, "->");

		super.service(request, response);

		TaskActionEvent event = (TaskActionEvent)request.getData("HMCTaskletData_Event");
		TaskActionEvent intEvent = (TaskActionEvent)request.getData("Panel_Event");
		PanelBean intPanelBean = (PanelBean)request.getData("Panel_Bean");

		// A request with neither a panel event nor a panel bean did not come from a panel button.
		// Once terminated, or on the initial request, nothing is set on the response here.
		if ((intEvent==null) && (intPanelBean==null)) {
			if (!m_taskTerminated && !request.isInitialRequest()){
				// unrecognized request, do nothing
				Trace.trace(TRACE_MASKF,"   unrecognized request: " + request.toString());
				response.noAction();
			}
		} else {
			this.handleInternalPanelEvent(request, response);
		}

		logInfo(TRACE_MASKT, methodName, "<-");

    }

	/**
     * Handles events posted by the panel bean; the OK button commits the chosen profile.
     *
     * @param request PanelTaskletRequest
     * @param response PanelTaskletResponse
     */
	protected void handleInternalPanelEvent(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {

		String methodName="handleInternalPanelEvent";

		logInfo(TRACE_MASKT, methodName, "->");

		TaskActionEvent intEvent = (TaskActionEvent)request.getData("Panel_Event");
		PanelBean panelBean = (PanelBean)request.getData("Panel_Bean");

		// Only the OK button of the change default profile panel is handled; any other event
		// leaves the response untouched.
		if ((intEvent!=null) && (intEvent.getElementName().endsWith(OK_BUTTON))
				&& (panelBean instanceof ChangeDefaultProfilePanelBean)){
			performOKBtnAction(panelBean, response);
		}

		logInfo(TRACE_MASKT, methodName, "<-");

	}


	@Override
	protected void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response)
	throws TaskletException {

		String methodName = "processInitialRequest";
		logInfo(TRACE_MASKT, methodName, "->");

		// Obtain the Presentation Tasking information.
		PresentationTaskParms parms = this.getPresentationTaskParms();

		try {

			m_cecClient = LparTaskAssistant.obtainCECClientWithLparParams(parms);
			m_lparClient = LparTaskAssistant.obtainLparClient(parms);
			Trace.trace(TRACE_MASKF,"  obtained lparClient");
			logInfo(TRACE_MASKT, methodName, "obtained lparClient: " + m_lparClient);
			// Get the LPAR data bean and add the key.
			String[] keysWeNeed = {"state",
					"lpar_name",
			    	"internal_name",
					"resource_config",
					"SysCmdCapabilities",
					"VirtualPanelFunctions",
					"default_profile"};

			// The default_profile key is needed because getEligibleDefaultProfBeans reads the
			// current default from this bean.
			m_lparBean = m_lparClient.getLPARDataBean(keysWeNeed);

			Trace.trace(TRACE_MASKF,"  obtained PILPARDataBean");
			logInfo(TRACE_MASKT, methodName, "obtained PILPARDataBean.");

		} catch (PIHscClientException exc) {
			Trace.trace(TRACE_MASKT, "<- processInitialRequest() (could not obtain Lpar data) " + exc.getMessage());
			logInfo(TRACE_MASKT, methodName, "<- (could not obtain Lpar data) " + exc.getMessage());

			mMsgText = this.createErrorMessageText(exc.getMessage());
			mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle","CHANGE_DEFAULT_PROFILE");

			this.showMessageBox(true, mTitleText, mMsgText, null,null);
			// The flag keeps service from calling noAction on a response after the task has
			// already ended.
			m_taskTerminated = true;
			response.terminate();	// Disappear.
			logInfo(TRACE_MASKT, methodName, "<-");
			return;
		}

		// Get the profiles and display them in the panel.
		LparTaskAssistant assistant = new LparTaskAssistant();

		List profBeans = assistant.getProfileDataBeans(m_lparClient);

		// The size is read here, before the null check below, so a null list throws at this line.
		logInfo(TRACE_MASKT, methodName, "<> profile count = " + profBeans.size());
		String lparName = "";
		if (m_lparBean!=null)
			lparName=m_lparBean.getUserDefinedName();
		// a single profile leaves nothing to choose from
		if (profBeans==null || profBeans.size() == 1) {
			m_panelBean = new ChangeDefaultProfilePanelBean(new Vector<Object>(), this);
			m_panelBean.setLparName(lparName);
			String dataGroup = "OnlyOneProfilePanel";
			response.replace (CHDEFAULT_PROFILE_AUIML_SOURCE,
								dataGroup, m_panelBean);
		} else {
			Vector eligibleDefProfs = this.getEligibleDefaultProfBeans(profBeans);
			logInfo(TRACE_MASKT, methodName, "<> eligible profile count = " + eligibleDefProfs.size());
			m_panelBean = new ChangeDefaultProfilePanelBean(eligibleDefProfs, this);
			m_panelBean.setLparName(lparName);

			String dataGroup = "ChangeDefaultProfile";
			response.replace (CHDEFAULT_PROFILE_AUIML_SOURCE,
								dataGroup, m_panelBean);
			logInfo(TRACE_MASKT, methodName, "<-");
		}

	}


	/**
     * constructs the list of profiles excluding the default profile of LPAR.
     *
     * @param profBeans List of PILPARProfileDataBean
     *
     * @return vector of PILPARProfileDataBean excluding the default Profile Data Bean
     */
	private Vector getEligibleDefaultProfBeans(final List profBeans) {

		String methodName="getEligibleDefaultProfBeans";

		logInfo(TRACE_MASKT, methodName, "->");

		Vector eligibleDefProfs = new Vector();

		String[] keysWeNeed = {"internal_name","lpar_name","default_profile"};

		// The default name is the receiver of equals, so a null default profile throws. Names are
		// compared exactly, case included. For example, with profiles A, B and C and default B,
		// the result is A and C.
		String defaultProfName = m_lparBean.getDefaultProfile();

		PILPARProfileDataBean profBean = null;
		String userDefName = null;
		for (int iter = 0; iter < profBeans.size(); iter++) {
			profBean = (PILPARProfileDataBean) profBeans.get(iter);
			userDefName = profBean.getName();
			if(!defaultProfName.equals(userDefName))
				eligibleDefProfs.add((PILPARProfileDataBean) profBean);
		}

		logInfo(TRACE_MASKT, methodName, "<- (eligibleDefProfs count = " +
				eligibleDefProfs.size() + ")");

		return eligibleDefProfs;
	}

	/**
     * OK button presses<br>
     * <i>
     * Commits the profile chosen in the panel as the new default profile.
     * </i>
     *
     * @param panelBean ChangeDefaultProfilePanelBean
     * @param response PanelTaskletResponse
     */
	private void performOKBtnAction(PanelBean panelBean, PanelTaskletResponse response) {

		// Get the chosen profile.
		String settingId = ((ChangeDefaultProfilePanelBean)panelBean).getSettingId();
		// Kept in a field so changeActCommitted can put the profile name in the system event log.
		profName = ((ChangeDefaultProfilePanelBean)panelBean).getProfileName();

		this.changeActCommitted(settingId, response);

	}


	/**
	 * Shows the error text of a PIHscClientException in an error box.
	 * @param t Exception
	 */
	private void showErrorBox(Exception t){
		String methodName="showErrorBox";

		PIHscClientException exc = null;
		if (t instanceof PIHscClientException) {
			exc = (PIHscClientException) t;
		}

		// Other exception types show no box at all and are reported only through the logging done
		// by the caller.
		if (exc == null)
			return;

		String msg = exc.getMessage();

		MessageText msgText = this.createErrorMessageText(msg);

		String title = HSCResourceBundleUtil.getMessage("LPARBundle", "CHANGE_DEFAULT_PROFILE",null);
		LocalizableText titleText = new LocalizableText(title);

		try {
			this.showMessageBox (true,titleText, msgText, null, null);
		} catch (TaskletException e) {
			logException(TRACE_MASKT, methodName,
				"Failed to show error box.", e);
			e.printStackTrace();
		}

	}
}
