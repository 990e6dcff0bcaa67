/*
 * Runs the partition-migration validation panel. The first request loads the partition and system
 * clients, lists candidate destination systems and fills the panel beans. Later requests are
 * routed by service(): status and migration-error data first, then dispose or cancel, then
 * child-dialog buttons, then a destination refresh, then the named actions validate, migrate and
 * show-MSP. Validation and migration each build an argument vector with getMigrationInfoVector. A
 * validation that passes fills the VSCSI, VLAN, shared-pool, MSP and paging data and enables the
 * follow-on buttons. The panel beans are fields created by processInitialRequest and reused by
 * every later request, so that request must come first; cleanup resets them after errors.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.lpar.mobility.common.MobilityTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Hashtable;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class MigValidationTasklet extends MigrationCommonTasklet {

	// -------------------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------------------

	// panel and statusBar constants
	private final String SIMPLE_VALIDATE = "SimpleValidate";
	/**
	 * Action strings matched against HMCTaskletData_Action in processAction: SIMPLE_VALIDATE runs
	 * validation, MIGRATE starts the migration and SHOWMSP opens the MSP pair dialog.
	 */
	private final String MIGRATE = "Migrate";
	private final String SHOWMSP = "ShowMsp";
	private final static String REFRESH_CEC = "RefreshCEC";
	private final String ERROR = "HMCTaskletData_Error";
	private final String EXCEPTION = "HMCTaskletData_Exception";
	/**
	 * PANELNAME is the main panel id passed to response.replace; VLANPANEL and SHAREDPROCPANEL are
	 * the ids of the modal child dialogs.
	 */
	private final String PANELNAME = "MigVerification";
	private final String STATUSPANEL = "Mig_Status";
	private final String VLANPANEL = "MigVLANVerify";
	private final String SHAREDPROCPANEL = "SharedPoolPanel";
	private final String STOPPANEL = "StopLparMigration";
	//Panel element constants
	private final String VLAN_BUTTON = "ViewLANButton";
	/**
	 * Follow-on buttons: cleanup disables them and a validation without errors enables them, so
	 * Migrate stays disabled until a validation passes.
	 */
	private final String SHARED_POOL_BUTTON = "SharedProcPoolButton";
	private final String MSP_BUTTON = "MSPPairButton";
	private final String MSPPANEL = "MSPPairs";
	private final String MIGRATE_BUTTON = "MigrateButton";

	

	// -------------------------------------------------------------------------------------
	// Instance Variables
	// -------------------------------------------------------------------------------------
	protected PILPARDataBean m_lparBean = null;
	private Hashtable m_propBeans = new Hashtable();      // stores all the resolved property BEANS

	// Beans for each Panel
	private MigrationMSPPanelBean m_mspPanelBean = null; // bean representing MSP panel

	/**
	 * Filled by populateVLAN after a validation and shown as a modal child; VLANOKButton stores
	 * its VLANTable element before the dialog closes.
	 */
	private MigrationVLANPanelBean m_vlanPanelBean = null; // bean representing VLAN panel

	private MigValidationPanelBean m_validationPanelBean = null; // bean representing Wizard Dialog panel

	/**
	 * Created only when the partition's processor mode is shared for migration, so whether it is
	 * null also tells performMigration and performSimpleValidation that the partition is in shared
	 * mode.
	 */
	private MigrationSharedPoolBean m_sharedPoolBean = null;
	/**
	 * Destination list read once at the initial request; it is reused for local migration on
	 * refresh and for the check that a single listed system means there is no target.
	 */
	private Vector localCecs;

    private static final String OK_BUTTON = "OKButton";
	/**
	 * Busy text is loaded once when the class loads and shown while validation runs.
	 */
	private static final String BUSY_DIALOG = HSCResourceBundleUtil
			.getMessage("PIHSCCommonBundle",
					"LPAR_BUSY_DIALOG");

	/**
	 * MEthod servicing the request
	 * 
	 * @param request
	 * @param response
	 * @exception TaskletException
	 */
	@Override
	public void service(PanelTaskletRequest request, PanelTaskletResponse response)
			throws TaskletException {

		debug("-> service()");
		try {
			// "status" data means the status dialog is up: the prepared migration thread is
			// started and nothing else is dispatched; the finally block still answers with
			// noAction.
			Object data = (Object) request.getData("status");
			
			if (data != null) {
				debug("Going to run migration thread");
				if (m_migrationThread != null) {
					m_migrationThread.start();
				}
				return;
			}
			
			// A migration error closes the current dialog and calls cleanup, which disables the
			// follow-on buttons so the user must validate again. The status bean then shows the
			// error message.
			data = (Object) request.getData("migerror");
			if (data != null) {
				debug("Got error during migration");
				response.setMultipleResponseMode();
				response.dispose();
				cleanup();
				MigrationErrorPanelBean errorPanelBean = (MigrationErrorPanelBean) request.getData("errorBean");
				MigrationStatusPanelBean statusBean = (MigrationStatusPanelBean) request.getData("HMCTaskletData_Bean");
				statusBean.showErrorBox(errorPanelBean.getMessage());
				return;
			}

			// The source recorded when a child dialog opened is read back only for tracing.
			String source = (String) request.getContext().get("source");
			debug("-> source is -> " + source);
			
			TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
			String action = (String) request.getData("HMCTaskletData_Action");

			// Stays null when the request carries no event, which makes every element comparison
			// below false.
			String element = null;
			if (event != null) {
				element = (String) event.getElementName();
				debug("<- start MyMigrationTasklet service() event = " + event);
			}

			// Dispose and cancel are checked before the initial request, so closing a dialog is
			// never mistaken for opening the panel.
			if (request.isDisposed() || request.isCanceled()) {
				processDispose(request, element,response);
				
			} else if (request.isInitialRequest()) {
				processInitialRequest(response);
			} else if (element != null && element.equals(this.VLAN_BUTTON)) {
				launchVLANDialog(request,response);
			} else if (element != null && element.equals("StopButton")) {
				showStopDialog(request, response);
			}
			
			// Handled outside the chain above: the VLAN table selection is stored, then the VLAN
			// dialog closes.
			if (element != null && element.equals("VLANOKButton")) {
			  m_vlanPanelBean.getUserTaskManager().storeElement("VLANTable");
			  response.dispose();
			}
			
			// A second chain: a named action is processed only when the element is neither the
			// shared-pool button nor the refresh button.
			if (element != null && element.equals(this.SHARED_POOL_BUTTON)) {
				launchSharedProcPoolDialog(request,response);
			} 
			else if (element != null && element.equals("RefreshDestinationSystem")) {
				MigValidationPanelBean valBean = (MigValidationPanelBean) request
						.getData("HMCTaskletData_Bean");
				try {
					// Passing false lets a refresh with both remote fields set drop the previous
					// destination selection.
					updateCecList(valBean,false);
				} catch (IllegalUserDataException e) {
					showErrorBox(e);
				}
				// The main panel is sent again so the new destination list is shown.
				response.replace("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", PANELNAME,
						m_validationPanelBean);
			} else if (action != null) {
				processAction(action, request, response);
			}
		} finally {
			// Every path, early returns included, ends with a response; noAction is sent when no
			// branch set one.
			if (!response.isResponseSet()) {
				response.noAction();
			}
		}
		debug("<- service()");
	}
	
	
	/**
	 * Display error message
	 */
	protected void showErrorBox(IllegalUserDataException e) {
		
		debug("-> showErrorBox()");
		try {
			// The message comes from the exception; the title is a fixed, unlocalized string.
			MessageText msgText = new MessageText(null, e.getMessage(), null,null," ");

			String title = "Data Error";
			LocalizableText titleText = new LocalizableText(title);
		
			showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
		} catch (TaskletException ex) {
			// A failure to show the box is only traced, so callers never see a second exception.
			debug("Exception in showing exception message " +e);
		}
		
		debug("<- showErrorBox()");
	}

	/*
	 * update the destination system drop down list with new target cec list.
	 */
	private void updateCecList(MigValidationPanelBean valBean,boolean rememberSelection) {
		String remoteHmc = valBean.getRemoteHMC();
		String remoteUser = valBean.getRemoteUser();
		String sourceCecName = m_cecClient.getUserDefinedName();
		Vector vec = null;
		
		
		debug("remoteHMC = "+remoteHmc);
		debug("remoteUser = "+remoteUser);
		
		// Read before the list is replaced so the selection can be restored afterwards.
		String cecSelected = m_validationPanelBean.getDestCECComboBox();
		
		// If either remote field is non-empty, the inherited CEC and target panel beans are
		// replaced with a new pair that carries the remote HMC and user.
		if ((null != remoteHmc && ! "".equals(remoteHmc)) || (null != remoteUser && ! "".equals(remoteUser)))
		{
			m_cecPanelBean = new MigrationCECPanelBean();
			// build the new target
			m_targetPanelBean = new MigrationTargetPanelBean(m_cecPanelBean,
					m_cecClient.getUserDefinedName(), true);
			m_targetPanelBean.setRemoteHMC(remoteHmc);
			m_targetPanelBean.setRemoteUser(remoteUser);
		}
		
		// The remote path takes its list from the CEC panel bean; otherwise the list read at the
		// initial request is used.
		if (isRemoteMigration(remoteHmc, remoteUser))
			vec = m_cecPanelBean.getDestCECVecs();
		else
			vec = localCecs;

		debug("updateCecList(): dest cecs = " + vec);
		m_validationPanelBean.setDestCECs(vec);

		// set selected CEC
		if(vec.size()>0) {
			// The source system is selected by default. The earlier non-empty selection is
			// restored when rememberSelection is true or a remote field is null. Example: both
			// remote fields set and a refresh (false) leaves the source selected, while a validate
			// (true) keeps the earlier choice.
			m_validationPanelBean.setDestCEC(sourceCecName);
			if ((rememberSelection  || (null == remoteHmc) || (null == remoteUser))
					&& (cecSelected != null) && ! "".equals(cecSelected))
		       m_validationPanelBean.setDestCECComboBox(cecSelected);
		}

		// Refresh Panel
		m_validationPanelBean.getUserTaskManager().refreshAllElements();

	}

	/**
	 * This method is invoked whenever this panel is opened/pushed into.
	 * 
	 * @param response
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws TaskletException {
		debug("-> MigValidationTasklet->processInitialRequest()");
		try {
			
			// First get the lparClient, on which this tasklet is performing
			// the operation
			m_lparClient = LparTaskAssistant.obtainLparClient(getPresentationTaskParms());
			m_cecClient = LparTaskAssistant.obtainCECClientWithLparParams(getPresentationTaskParms());
			Vector cecBeanVector = MobilityTaskAssistant.getCECs();
			localCecs = cecBeanVector;

			// With no supported systems, an error is shown and the whole task ends before any
			// panel bean exists.
			if (cecBeanVector.size() <= 0) {
				showErrorMessage("NO_SUPPORTED_CECS", false);
				response.terminate();
				return;
			}

			// Initialize all the beans for the panels associated
			// with migration. 
			m_validationPanelBean = new MigValidationPanelBean();
			m_vlanPanelBean = new MigrationVLANPanelBean();
			m_mspPanelBean = new MigrationMSPPanelBean();
			PILPARDataBean lparBean = getLPARBean();
			
			// The shared-pool bean exists only in shared processor mode; the branch near the end
			// of this method depends on this.
			if (lparBean.isProcModeSharedForMig()) {
				m_sharedPoolBean = new MigrationSharedPoolBean();
			}
			
			PICECDataBean cecDataBean = getCECBean();

			m_validationPanelBean.setDestCECs(cecBeanVector);
			m_validationPanelBean.setDestCEC(m_cecClient.getUserDefinedName());
			m_validationPanelBean.setSourceCECLabel(m_cecClient.getUserDefinedName());
			m_validationPanelBean.setMigLPARLabel(lparBean.getUserDefinedName());
			
			// set flag about whether lpar is active or off
			m_validationPanelBean.setActiveMigration(lparBean.isRunning() || lparBean.isLparStateHibernated());
			
			// set flag for procMode
			m_validationPanelBean.setProcMode(lparBean.isProcModeSharedForMig());
			
			// set whether the system supports shared processor pools
			m_validationPanelBean.setMSVPPCapable(cecDataBean.isSharedProcPoolSupported());
																										
			// set memory mode
			if (lparBean.isMemModeSharedForMig()) {
				m_validationPanelBean.setMemoryModeShared(true);
				UnsignedInt8 pspUsage = lparBean.getPSPUsageForMig();
				
				if (pspUsage != null) {
					// A paging-VIOS usage below 2 maps to "None" and 2 or more to "Required"; for
					// example 1 gives "None". A null value leaves the setting unset.
					if (pspUsage.intValue() < 2) {
						m_validationPanelBean.setRedundantPSPSetting("None");
					} else {
						m_validationPanelBean.setRedundantPSPSetting("Required");
					}
				}
			} else {
				m_validationPanelBean
						.setMemoryModeShared(false);
			}
			
			if (lparBean.isProcModeSharedForMig()) {
				m_sharedPoolBean.setMSVPPCapable(cecDataBean.isSharedProcPoolSupported());
			}

			// replace the first panel with this panel
			response.replace("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", PANELNAME,
					m_validationPanelBean);

		} catch (PIHscClientException exc) {
			// The client failure is traced and shown; the panel is not replaced, so service
			// answers with noAction.
			Trace.trace("JLPARMIT",
					"MigValidationTasklet<- processInitialRequest() "
							+ exc.getMessage());
			showErrorBox(exc);
			return;
		}

		Trace.trace("JLPARMIT",
				"MigValidationTasklet<- processInitialRequest()");
	}

	// Always reports that validation has not run yet.
	private boolean checkIfAlreadyValidated() {
		return false;
	}
	
	private void performMigration(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		debug("GOING to PERFORM migration task");
		
		Vector dataVec = (Vector) request.getData("HMCTaskletData_DataKey");
		// Type 0 for an active and 2 for an inactive migration; validation uses 1 and 3 for the
		// same states.
		int migrationType = m_validationPanelBean.isActiveMigration() ? 0 : 2;
		double waitTime = m_validationPanelBean.getWaitTimeLabel();
		// The wait time is truncated, not rounded: 30.7 becomes "30".
		String waitTimeStr = ((int)waitTime)+"";
		
		String selPoolId = null;
		String selPoolName = null;
		
		// Pool id and name come from positions 0 and 1 of the SPP attributes only in shared
		// processor mode; otherwise both stay null.
		if (null != m_sharedPoolBean)
		{
			String[] sppAttributes = m_validationPanelBean.getSppAttributes();
			selPoolId = sppAttributes[0];
			selPoolName = sppAttributes[1];
		}
		
		boolean isMemModeShared = false;
		UnsignedInt16 redundantPagingSetting = null;
		String primaryPSPName = null;
		String primaryPSPId = null;
		// Unlike validation, migration also passes the primary paging VIOS name and id.
		if (m_validationPanelBean.isMemoryModeShared()) {
			isMemModeShared = true;
			redundantPagingSetting = m_validationPanelBean.getSelRedundantType();
			primaryPSPName = m_validationPanelBean.getPrimaryPagingVios();
			primaryPSPId = m_validationPanelBean.getPrimaryPagingViosId();
		}

		UnsignedInt16 vlan;
		// Each override flag is encoded as 2 when set and 1 when not.
		if (m_validationPanelBean.isvlanOverride())
			vlan = new UnsignedInt16(2);
		else
			vlan = new UnsignedInt16(1);
			
		UnsignedInt16 mpio;
		if (m_validationPanelBean.ismpioOverride())
			mpio = new UnsignedInt16(2);
		else
			mpio = new UnsignedInt16(1);


		Vector v = (getMigrationInfoVector(m_validationPanelBean.isActiveMigration(), 
				migrationType, 
				m_validationPanelBean.getRemoteHMC(),
				m_validationPanelBean.getRemoteUser(), 
				m_validationPanelBean.getDestCECComboBox(),
				m_validationPanelBean.getProfileName(),
				m_validationPanelBean.getVSCSITableInfo(),
				m_validationPanelBean.getVFCMap(),
				m_mspPanelBean.getSelMSPPair(),
				selPoolId,
				selPoolName,
				isMemModeShared,
				redundantPagingSetting,
				primaryPSPName,
				primaryPSPId,
				waitTimeStr,vlan,mpio));

		// Opens the status dialog; a later "status" request starts the migration thread.
		showStatusDialog(v,response);
	}
	private void launchMSPDialog(PanelTaskletRequest request,PanelTaskletResponse response)
	{
		MigValidationPanelBean valBean = (MigValidationPanelBean) request
		.getData("HMCTaskletData_Bean");
		
		String destCEC = valBean.getDestCECComboBox();
		
		debug("Launching MSP ");
		// Records in the context which child dialog is open; service reads it back only for
		// tracing.
		response.getContext().put("source", "msp");
		// On OK, the MSP dialog returns to processDispose with the chosen source and destination
		// pair.
		response.openModalChild("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration",MSPPANEL,m_mspPanelBean);
	}
	private void launchVLANDialog(PanelTaskletRequest request,PanelTaskletResponse response)
	{
		MigValidationPanelBean valBean = (MigValidationPanelBean) request
		.getData("HMCTaskletData_Bean");
		
		debug("Launching VLAN ");
		// Opens the VLAN dialog filled by the last validation; VLANOKButton in service closes it.
		response.getContext().put("source", "vlan");
		response.openModalChild("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration",VLANPANEL,m_vlanPanelBean);
	}
	
	private void launchSharedProcPoolDialog(PanelTaskletRequest request,PanelTaskletResponse response)
	{
		MigValidationPanelBean bean = (MigValidationPanelBean) request
		.getData("HMCTaskletData_Bean");
		
		debug("Launching SharedProcDialog ");
		response.getContext().put("source", "sharedproc");
		// Opens the shared processor pool dialog with the bean filled by populateSharedPool.
		response.openModalChild("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration",SHAREDPROCPANEL,m_sharedPoolBean);
	}
	

	// Called when the validate action is requested.
	private void performSimpleValidation(PanelTaskletRequest request, PanelTaskletResponse response)
			throws TaskletException {
		
		// Checks for an earlier validation first; when none is found it shows the busy dialog and
		// runs a new one.
		debug("Going to run Precheck()");

		if (checkIfAlreadyValidated())
			return;
		
		try {
			showBusyDialog
				(new LocalizableText(
					getMessage("MIGRATION_OPERATION_TITLE")), 
							new LocalizableText(BUSY_DIALOG));
			
			// Pauses one second after showing the busy dialog, before the validation call.
			waitForAWhile();

			// Type 1 for an active and 3 for an inactive validation.
			int migrationType = m_validationPanelBean.isActiveMigration() ? 1 : 3;
			
			double waitTime = m_validationPanelBean.getWaitTimeLabel();
			String waitTimeStr = ((int)waitTime)+"";
			
			
			boolean isMemModeShared = false;
			UnsignedInt16 redundantPagingSetting = null;
			String primaryPSPName = null;
			String primaryPSPId = null;
			if (m_validationPanelBean.isMemoryModeShared()) {
				isMemModeShared = true;
				redundantPagingSetting = m_validationPanelBean.getSelRedundantType();
			}
			
			UnsignedInt16 vlan;
			if (m_validationPanelBean.isvlanOverride())
				vlan = new UnsignedInt16(2);
			else
				vlan = new UnsignedInt16(1);
				
			UnsignedInt16 mpio;
			if (m_validationPanelBean.ismpioOverride())
				mpio = new UnsignedInt16(2);
			else
				mpio = new UnsignedInt16(1);

			// Validation passes null for the pool id and name, and for the primary paging VIOS
			// name and id.
			Vector v = (getMigrationInfoVector(m_validationPanelBean.isActiveMigration(), 
					migrationType, 
					m_validationPanelBean.getRemoteHMC(),
					m_validationPanelBean.getRemoteUser(), 
					m_validationPanelBean.getDestCECComboBox(),
					m_validationPanelBean.getProfileName(),
					m_validationPanelBean.getVSCSITableInfo(),
					m_validationPanelBean.getVFCMap(),
					m_mspPanelBean.getSelMSPPair(),
					null,
					null,
					isMemModeShared,
					redundantPagingSetting,
					primaryPSPName,
					primaryPSPId,
					waitTimeStr,vlan,mpio));

			debug("About to performSimpleValidation with " + v);
			PIMigPropBean migPropBean = performSimpleValidation(v);
			// The busy dialog is closed here on success. If validation throws, the catch below
			// closes it before showing the error.
			destroyBusyDialog();
		
			debug("BEAN RETURNED\n"+migPropBean);
			
			MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
			errorBean.setErrorMessage(migPropBean);
			errorBean.setIsWizard(false);
			
			debug("Is it in error -> "+errorBean.isInError());
			
			// On error the buttons are disabled and the error dialog opens. On success the
			// follow-on buttons are enabled, the MSP button only for an active migration, and the
			// result fills the beans.
			if (errorBean.isInError())
			{
				cleanup();
		    	response.getContext().put("source","error");
			   	response.openModalChild("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration","Mig_Finish_Error",errorBean);
			}
			else {
				m_validationPanelBean.setEnabled(VLAN_BUTTON, true);
		    	m_validationPanelBean.setEnabled(SHARED_POOL_BUTTON, true);
		    	if (m_validationPanelBean.isActiveMigration()) {
		    		m_validationPanelBean.setEnabled(MSP_BUTTON, true);
		    	}
		    	m_validationPanelBean.setEnabled(MIGRATE_BUTTON, true);
		    	
		    	m_validationPanelBean.setProfileName(migPropBean.getNewProfName());
		    	m_validationPanelBean.populateVSCSI(migPropBean);
		    	m_vlanPanelBean.populateVLAN(migPropBean);
		    	
		    	if (m_sharedPoolBean != null) 
		    	{
		    		m_validationPanelBean.setSharedPool(migPropBean);
		    		m_sharedPoolBean.populateSharedPool(migPropBean);
		    		// The pool combo box is enabled only when validation returned at least one
		    		// pool id.
		    		boolean sppEnabled = (migPropBean.getSPPBean().getProcPoolIds().size() != 0);
		    		m_validationPanelBean.setEnabled("SharedProcPoolComboBox", sppEnabled);
		    	}
		    	
		    	// false makes populateMSPInfo fill the MSP table from this result before the
		    	// labels are set.
		    	populateMSPInfo(migPropBean,false);
		    	
		    	// Warnings open the same dialog, but only after the data is filled and the buttons
		    	// enabled, so migration stays possible.
		    	if (errorBean.isInWarning())
		    	{
		    		response.getContext().put("source","error");
				   	response.openModalChild("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration","Mig_Finish_Error",errorBean);
		    	}
		    			    		
				if (m_validationPanelBean.isMemoryModeShared()) { 
					m_validationPanelBean.populatePSP(migPropBean);
				}
					
				// Redraws all elements so the new enabled states and filled values are shown.
				m_validationPanelBean.getUserTaskManager().refreshAllElements();
			}
			
		} catch (PIHscClientException e) {
			debug("Error in validation " + e.getMessage());
			destroyBusyDialog();
			showErrorBox(e); 
		}
	
	}
	
	private void populateMSPInfo(PIMigPropBean migPropBean, boolean isAlreadyPopulated) {
		
		// With isAlreadyPopulated true the table is kept and only the two labels are refreshed; a
		// null result also keeps the current table.
		if (!isAlreadyPopulated && (migPropBean != null)) {
			m_mspPanelBean.populateMSPTable(migPropBean);
		}
		Vector mspVec = m_mspPanelBean.getMSPTableInfo();
		
		debug("Populating MSP Data");
		if (mspVec.size() > 0) {
			// Element 0 of the MSP table info is the source MSP and element 1 the destination.
			String sourceMSP = (String)mspVec.elementAt(0);
			String targetMSP = (String)mspVec.elementAt(1);
			m_validationPanelBean.setLocalMSPLabel(sourceMSP);
			m_validationPanelBean.setDestMSPLabel(targetMSP);
			if (isAlreadyPopulated) 
			{
				m_validationPanelBean.getUserTaskManager().refreshElement("LocalMSPLabel");
				m_validationPanelBean.getUserTaskManager().refreshElement("DestMSPLabel");
			}
		}
	}
	
	/**
	 * Used after the MSP dialog's OK; it refreshes only the two label elements, not the whole
	 * panel.
	 */
	private void setMSPLabels(String sourceMSP,String targetMSP)
	{
		debug("setMSPLabels() : Enter");
		m_validationPanelBean.setLocalMSPLabel(sourceMSP);
		m_validationPanelBean.setDestMSPLabel(targetMSP);			
		m_validationPanelBean.getUserTaskManager().refreshElement("LocalMSPLabel");
		m_validationPanelBean.getUserTaskManager().refreshElement("DestMSPLabel");
	}

	// Handles dispose/cancel requests for this panel and its child dialogs
	private void processDispose(PanelTaskletRequest request, String element, PanelTaskletResponse response) throws TaskletException {

		debug("processDispose: "+element);
	
		
		// Close removes the status bean kept under the partition's internal name. After an aborted
		// migration only the current dialog is disposed and the flag is reset; otherwise the whole
		// task ends.
		if (element != null && element.equals("CloseButton") ) {
			debug("Migration tasklet Terminating");
			String lparName = m_lparClient.getIntName();
			if (lparName != null) {
				removeStatusBean(m_lparClient.getIntName());
			}
			if (!m_isMigrationAborted)
				response.terminate();
			else
			{
				response.dispose();
				m_isMigrationAborted=false;
			}
		} else if (element != null && element.equals("ValCancelButton")) {
			// Cancel on the validation panel ends the whole task.
			response.terminate();
		} 
		else if (element != null && element.equals("MSPOKButton"))
		{
			// The MSP dialog returns the selected source and destination MSP names at positions 0
			// and 1.
			Vector vec = (Vector) request.getData("HMCTaskletData_DataKey");
		
			String msp1 = (String)vec.get(0);
			String msp2 = (String)vec.get(1);
			setMSPLabels(msp1,msp2);
			response.dispose();
		}
		else {
			// Any other dispose closes only the current dialog and keeps the task running.
			response.dispose();
		}
	}

	
	// this method is invoked to service the action associated with any button
	private void processAction(String action, PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
			  
		if (action.equals(SIMPLE_VALIDATE)) {
			// A remote migration whose destination list was never refreshed has no CEC panel bean,
			// so the user is asked to refresh; the error points at DestCECLabel.
			if (null == m_cecPanelBean
					&& m_validationPanelBean.isRemoteMigration()) {
				String pressRefreshDestination = HSCResourceBundleUtil
						.getMessage("LPARBundle",
								"PLEASE_REFRESH_DESTINATION");
				IllegalUserDataException exception = new IllegalUserDataException(
						pressRefreshDestination);
				exception.setFailingElement("DestCECLabel");
				showErrorBox(exception);
				return;
			}
			// For a remote migration the destination list is rebuilt, keeping the user's
			// selection, before validation runs.
			if (m_validationPanelBean.isRemoteMigration()) {
				MigValidationPanelBean valBean = (MigValidationPanelBean) request
						.getData("HMCTaskletData_Bean");
				try {
					updateCecList(valBean,true);
				} catch (IllegalUserDataException e) {
					showErrorBox(e);
					return;
				}
			} else {
				debug("MigValidationTasklet.processAction(): localCecs.size() = "
								+ localCecs.size());
				// For a local migration, a list of exactly one system is reported as having no
				// target.
				if (1 == localCecs.size()
						&& !m_validationPanelBean.isRemoteMigration()) {
					String migNoTargetCecs = HSCResourceBundleUtil
							.getMessage("LPARBundle",
									"MIG_NO_TARGET_CECS");
					IllegalUserDataException exception = new IllegalUserDataException(
							migNoTargetCecs);
					exception.setFailingElement("DestCECLabel");
					showErrorBox(exception);
					return;
				}
			}
			performSimpleValidation(request, response);
		} else if (action.equals(MIGRATE)) { 
			performMigration(request, response);		 
		} else if (action.equals(SHOWMSP)) {
			launchMSPDialog(request,response);
		}
	}
	
	/**
	 * Clears the panel data and disables every follow-on button; called after a migration error
	 * and after a failed validation.
	 */
	private void cleanup() {
		m_validationPanelBean.clear();
		m_validationPanelBean.setEnabled(VLAN_BUTTON, false);
    	m_validationPanelBean.setEnabled(SHARED_POOL_BUTTON, false);
    	m_validationPanelBean.setEnabled(MSP_BUTTON, false);
    	m_validationPanelBean.setEnabled(MIGRATE_BUTTON, false);
	}

	/**
	 * Waits one second; an interrupt ends the wait early and is ignored.
	 */
	private void waitForAWhile() {
		try {
			int msecToWait = 1000;
			Thread.sleep(msecToWait);

		} catch (InterruptedException e) {
		}

	}
	

}
