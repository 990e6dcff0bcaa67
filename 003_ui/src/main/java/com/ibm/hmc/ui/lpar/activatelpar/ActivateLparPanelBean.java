/*
 * Backs the partition activation panel: it keeps the partition, its profiles and a preselected
 * profile name, and exposes getter and setter pairs that the framework binds to panel elements.
 * prepare first obtains the task manager through the base class. init then resets the values,
 * decides whether the terminal window checkbox stays enabled, and builds the boot or IPL label and
 * choices plus the AMS redundancy choices, before the title is set. panelAction routes the OK,
 * Cancel and Advanced buttons to handlers that each post a tasklet request carrying the event and
 * this bean. Keylock selection is read from a child AdvancedPanelBean registered through
 * setChildPanelBean.
 */
package com.ibm.hmc.ui.lpar.activatelpar;

import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ActivateLparPanelBean extends LparBasePanelBean 
implements LparTaskConstants {
	
	private static final String TRACE_MASKT = "AGLPACTT";
	private static final String TRACE_MASKF = "AGLPACTF";
	private static final String TRACE_MASKD = "AGLPACTD";
	
	// --------------------------------------------------------------------
	// element names
	// --------------------------------------------------------------------
	private static final String ADVANCED_BUTTON = "AdvanceButton";
	/**
	 * These are suffixes of element names, matched in panelAction with endsWith.
	 */
	private static final String OK_BUTTON = "ActivateLPARP1OK";
	private static final String CANCEL_BUTTON = "ActivateLPARP1CANCEL";	
	
	// --------------------------------------------------------------------
	// Value descriptor Comparator class to sort the profile name list elements
	// --------------------------------------------------------------------
	class ValueDescriptorComparator implements Comparator {
		/**
		 * Orders entries by their toString text using case-sensitive String.compareTo, so
		 * "Default" sorts before "backup". A null first argument returns 0 against null and 1
		 * against a non-null second argument.
		 */
		public int compare(Object object1, Object object2) { 
			if (object1 == null) {
				if (object2 == null) {
					return 0;
				}
				return 1;	
			}
			
			String s1 = object1.toString();
			String s2 = object2.toString();

			return s1.compareTo(s2);
		}
	}
	
	// --------------------------------------------------------------------
	// data members
	// --------------------------------------------------------------------
	// the ui to communicate with the tasklet layer
	private ActivateCommitListener m_commitListener = null;

	// activation workflow data
	private PILPARDataBean m_lparBean = null;
	/**
	 * Private copy of the constructor's profiles; getProfilesList builds the selection entries
	 * from it.
	 */
	private List<PILPARProfileDataBean> m_profiles = null;
	/**
	 * Profile name pushed into the list selection by populateProfilesList, or null for no
	 * preselection.
	 */
	private String m_sSelectedProfile = null;

	// --------------------------------------------------------------------
	// UI data
	// --------------------------------------------------------------------
	private boolean m_isOS400;
	/**
	 * Set when the Advanced button is pressed; nothing in this class resets it, so
	 * useAdvancedOptions stays true for the rest of this bean's life.
	 */
	private boolean m_useAdvanced = false;
	private String m_sLPARName;
	private String m_sProfiles;
	private boolean m_bTerminalWindow;
	private String m_sKeylockOptions;
	private ValueDescriptor[] m_cdKeylockOptions;
	private String m_sBootMode_IPLSrc; // Boot Mode label or IPL Src label depending on os400 or not
	private String m_sBootOptions;
	private ValueDescriptor[] m_cdBootOptions;
	private String m_sAMSRedundancy;
	private List<ValueDescriptor> m_cdAMSRedundancy;
	private String m_title;
	/**
	 * Bean of the advanced pop-up; getSelectedKeylockOptionName reads its task manager, so it must
	 * be set before that call.
	 */
	private AdvancedPanelBean m_childPanelBean = null;

	/**
	 * Localized labels filled by initAMSRedundancyOptions; each serves as both value and text of a
	 * redundancy choice.
	 */
	public String AMS_REDUNDANCY_BEST_AVAIL;
	public String AMS_REDUNDANCY_REDUNDANT_ONLY;
	public String AMS_REDUNDANCY_SINGLE_ONLY;

	// --------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------
	public ActivateLparPanelBean(
			PILPARDataBean lparBean,
			List<PILPARProfileDataBean> profiles, 
			String selectedProfile,
			ActivateCommitListener commitListener) {
		m_lparBean = lparBean;
		// The list is copied, so later changes to the caller's list do not alter this panel; a
		// null profiles argument fails here.
		m_profiles = new ArrayList<PILPARProfileDataBean>(profiles.size());
		m_profiles.addAll(profiles);
		m_sSelectedProfile = selectedProfile;
		m_commitListener = commitListener;
	}

	public void setChildPanelBean(AdvancedPanelBean childPanelBean) {
		m_childPanelBean = childPanelBean;
	}

	// --------------------------------------------------------------------
	// public methods
	// --------------------------------------------------------------------
	public void panelAction(TaskActionEvent evt) {
		final String methodName = "panelAction";
		logInfo(TRACE_MASKT, methodName, 
				"-> with evt = " + evt);

		// Only the first matching suffix is handled, in the order OK, Cancel, Advanced; a null
		// event or any other element is only traced.
		if (evt != null && evt.getElementName().
				endsWith(OK_BUTTON)) {
			performOKBtnAction(evt);
		} else if (evt != null && evt.getElementName().
				endsWith(CANCEL_BUTTON)) {
			performCancelBtnAction(evt);
		} else if (evt != null && evt.getElementName().
				endsWith(ADVANCED_BUTTON)) {
		    performAdvancedBtnAction(evt);
		}
		
		logInfo(TRACE_MASKT, methodName, "<-");
	}
	
	public void prepare() {
		final String methodName = "prepare";
		logInfo(TRACE_MASKT, methodName, "->");

		// call the super.prepare() first to obtain the User Task Manager
		super.prepare();
		
		// initialize the UI data
		init();

		// set the title
		m_utm.setCaptionText("ActivateLPARP1", m_title);
		
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	
	public void setTitle(String title) {
		m_title = title;
	}
	
	public boolean useAdvancedOptions() {
		return m_useAdvanced;
	}
	
	// --------------------------------------------------------------------
	// UI data access methods
	// --------------------------------------------------------------------
	////////////////////////////////////////////
	// LPAR Name
	////////////////////////////////////////////
	public String getLPARName() {
		return m_sLPARName;
	}
	public void setLPARName(String s)
	throws IllegalUserDataException {
		m_sLPARName = s;
	}
	
	////////////////////////////////////////////
	// Profile Name
	////////////////////////////////////////////
	public String getProfiles() {
		return m_sProfiles;
	}
	public void setProfiles(String s)
	throws IllegalUserDataException {
		m_sProfiles = s;
	}
	/**
	 * Builds one descriptor per profile, with the name as both value and label, then sorts them.
	 * For example, profiles "B" and "A" come back as "A", "B", and no profiles give an empty
	 * array.
	 */
	public ValueDescriptor[] getProfilesList() {
		int i = 0;
		ValueDescriptor[] result = new ValueDescriptor[m_profiles.size()];
		for (PILPARProfileDataBean profile : m_profiles) {
			String profileName = profile.getName();
			result[i] = new ValueDescriptor(profileName, profileName);
			i++;
		}
		Arrays.sort(result, new ValueDescriptorComparator());
		return result;
	}
	
	/**
	 * Accepts and discards the list; the choices shown always come from getProfilesList.
	 */
	public void setProfilesList(ValueDescriptor[] list)
	throws IllegalUserDataException {
	}

	////////////////////////////////////////////
	// Terminal Window
	////////////////////////////////////////////
	public boolean isTerminalWindow() {
		return m_bTerminalWindow;
	}
	public void setTerminalWindow(boolean b)
	throws IllegalUserDataException {
		m_bTerminalWindow = b;
	}
	
	////////////////////////////////////////////
	// Keylock options
	////////////////////////////////////////////
	public String getKeylockOptions() {
		return m_sKeylockOptions;
	}
	/**
	 * Returns the first selected entry of the child panel's KeylockOptions element. It returns
	 * null when the child has no task manager yet, when nothing is selected, or when the lookup
	 * throws.
	 */
	public String getSelectedKeylockOptionName() {
		final String methodName = "getSelectedKeylockOptionName";
		logInfo(TRACE_MASKT, methodName, "->");
		
		String retName = null;
		if (m_childPanelBean.m_utm != null) {
			try {
				String[] selElementNames = 
					m_childPanelBean.m_utm.getSelectedElementNames("KeylockOptions");
				if (selElementNames != null && selElementNames.length > 0) {
					retName = (String)selElementNames[0];
				}
			} catch (Exception t) {
				logInfo(TRACE_MASKT, methodName, 
						"<> failed to get the selected element name, t: " + t);
				t.printStackTrace();
			}
		}
		
		logInfo(TRACE_MASKT, methodName, "<- retName = " + retName);
		return retName;
	}
	public void setKeylockOptions(String s)
	throws IllegalUserDataException {
		m_sKeylockOptions = s;
	}
	public ValueDescriptor[] getKeylockOptionsList() {
		return m_cdKeylockOptions;
	}
	public void setKeylockOptionsList(ValueDescriptor[] list) {
		m_cdKeylockOptions = list;
	}

	////////////////////////////////////////////
	// Boot Mode or IPL Src depending an os400
	////////////////////////////////////////////
	public String getBootMode_IPLSrc() {
		return m_sBootMode_IPLSrc;
	}
	public void setBootMode_IPLSrc(String s)
	throws IllegalUserDataException {
		m_sBootMode_IPLSrc = s;
	}

	////////////////////////////////////////////
	// Boot Options OR IPL Src depending an os400
	// For now pass this as a string
	////////////////////////////////////////////
	public String getBootOptions() {
		return m_sBootOptions;
	}
	public void setBootOptions(String s)
	throws IllegalUserDataException {
		m_sBootOptions = s;
	}
	public ValueDescriptor[] getBootOptionsList() {
		return m_cdBootOptions;
	}
	public void setBootOptionsList(ValueDescriptor[] bootList) {
		m_cdBootOptions = bootList;
	}

	// check remote vterm enabled
	private boolean remoteVtermEnabled() {
		String methodName = "remoteVtermEnabled";
		logInfo(TRACE_MASKT, methodName, "->");

		// TODO determine whether the setting
		// "allow remote virtual terminal connections" is enabled
		
		logInfo(TRACE_MASKT, methodName, "<-");
		
		// always reported as enabled
		return true;
	}
	
	// --------------------------------------------------------------------
	// private utility methods
	// --------------------------------------------------------------------
	private void init() {
		// Must run after the task manager is cached, because populateProfilesList and the checkbox
		// step both call m_utm directly. All text values are reset to empty strings before the
		// lists are rebuilt.
		final String methodName = "init";
		logInfo(TRACE_MASKT, methodName, "->");

		m_sLPARName = m_lparBean.getUserDefinedName();
		m_sKeylockOptions = "";
		m_sBootOptions = "";
		m_sBootMode_IPLSrc = "";
		m_sProfiles = "";
		m_bTerminalWindow = false;
		m_sAMSRedundancy = "";

		// populate the profile list
		populateProfilesList();

		// For an OS/400 partition, the vterm is allowed only in a local session. For any other
		// partition, remoteVtermEnabled returns true, so the vterm stays allowed even remotely.
		// Only the remote OS/400 case disables the checkbox.
		boolean allowVterm = true;
		m_isOS400 = m_lparBean.isOS400();
		
		// get the current user context
		UserContext curUserContext = UserContext.getCurrentUserContext();
		final boolean isLocal = curUserContext.isLocalContext();
		
		if (m_isOS400) {
			// allow the vterm only for a local session
			if (!isLocal) {
				logInfo(TRACE_MASKT, methodName, 
						"non-local session for OS/400 partition... disabling vterm option");
				allowVterm = false;
			}  
		} else {
			// not os400
			if (!isLocal && !remoteVtermEnabled()) {
				logInfo(TRACE_MASKT, methodName, 
						"remote vterm not enabled... disabling vterm option");
				allowVterm = false;
			}
		}

		if (!allowVterm) {
			// The checkbox is only ever disabled here and never re-enabled, so otherwise it keeps
			// the state it already has.
			m_utm.setEnabled("ActivateLPARP1CHECKBOX1", false);
		}

		// set the Boot Mode/IPL Src label
		setBootModeIPLSrc();

		setBootModeList();

		initAMSRedundancyOptions();
	
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	private void initAMSRedundancyOptions() {
		// TODO: what about SINGLE ONLY?
		AMS_REDUNDANCY_BEST_AVAIL = HSCResourceBundleUtil.getMessage("LPARBundle",
		"AMS_REDUNDANCY_BEST_AVAIL");
		AMS_REDUNDANCY_REDUNDANT_ONLY = HSCResourceBundleUtil.getMessage("LPARBundle",
		"AMS_REDUNDANCY_REDUNDANT_ONLY");
		// Two entries in fixed order, redundant-only first and best-available second, each with
		// its localized label as both name and text.
		m_cdAMSRedundancy = new ArrayList<ValueDescriptor>(2);
		m_cdAMSRedundancy.add(new ValueDescriptor(AMS_REDUNDANCY_REDUNDANT_ONLY,AMS_REDUNDANCY_REDUNDANT_ONLY));
		m_cdAMSRedundancy.add(new ValueDescriptor(AMS_REDUNDANCY_BEST_AVAIL,AMS_REDUNDANCY_BEST_AVAIL));
	}


	/**
	 * Saves the current panel values into this bean before posting, so the advanced pop-up sees
	 * the latest entries. Unlike the Cancel request, this request is not marked disposed.
	 */
	private void performAdvancedBtnAction(TaskActionEvent evt) {
		final String methodName = "performAdvancedBtnAction";
		logInfo(TRACE_MASKT, methodName, 
				"-> with (evt = " + evt + ")");

		m_useAdvanced = true;

		// store all the entries from UI to this bean so that
		// the advanced pop-up bean can access them
		storeAllElements();

	    // post the child to open the advanced pop-up
		PanelTaskletRequest req = new PanelTaskletRequest();
		req.setData("Panel_Event", evt);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/*
	 * When cancel btn is pushed on the panel
	 */
	private void performCancelBtnAction(TaskActionEvent evt) {
		final String methodName = "performCancelBtnAction";
		logInfo(TRACE_MASKT, methodName, 
				"-> with (evt = " + evt + ")");

		// Set the request for close
		PanelTaskletRequest req = new PanelTaskletRequest();
		// Marking the request disposed is the only thing that sets the close request apart from
		// the OK and Advanced requests, which carry the same event and bean data.
		req.setDisposed();
		req.setData("Panel_Event", evt);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * Stores the panel values first, so the tasklet reads the user's final entries through this
	 * bean's getters when it handles the request.
	 */
	private void performOKBtnAction(TaskActionEvent evt) {
		final String methodName = "performOKBtnAction";
		logInfo(TRACE_MASKT, methodName, 
				"-> with (evt = " + evt + ")");

		// store all the latest entries from UI to this bean
		storeAllElements();

		// tell tasklet to continue and do the work
		PanelTaskletRequest req = new PanelTaskletRequest();
		req.setData("Panel_Event", evt);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	// select the given profile and refresh the UI list
	private void populateProfilesList() {
		final String methodName = "populateProfilesList";
		logInfo(TRACE_MASKT, methodName, "->");

		// Without a preselected profile, m_sProfiles keeps the empty string set by init. The list
		// entries themselves always come from getProfilesList.
		if (m_profiles == null) {
			return;
		}
		
		if (m_sSelectedProfile != null) {
			setProfiles(m_sSelectedProfile);

			// refresh the UI list with selected profile
			String elementName = "ActivateLPARP1LIST";
			m_utm.refreshElement(elementName);
		}

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	private void setBootModeIPLSrc() {
		final String methodName = "setBootModeIPLSrc";
		String bootModeIPLSrc = null;
		
		// if the LPAR is an OS400 LPAR
		if (m_isOS400) {
			// OS/400 partitions get the IPL type label and all others the boot mode label, so the
			// same field serves both layouts.
			bootModeIPLSrc = 
				HSCResourceBundleUtil.getMessage("LPARBundle","IPL_TYPE_ACT_OPTION");
		} else {
			bootModeIPLSrc = 
				HSCResourceBundleUtil.getMessage("LPARBundle","BOOT_MODE_ACT_OPTION");
		}
		
		// set the Boot Mode/IPL Src
		setBootMode_IPLSrc(bootModeIPLSrc);
		
		logInfo(TRACE_MASKT, methodName, 
				"<- (bootModeIPLSrc = " + bootModeIPLSrc + ")");
    }
	
	private void setBootModeList() {   
		
		final String methodName = "setBootModeList";
		logInfo(TRACE_MASKT, methodName, "->");
		
		ValueDescriptor[] newBootList = null;
		// In either list, the first entry is the do-not-override choice and becomes the default,
		// so the starting value is IPLNoOverride for OS/400 and BootNoOverride otherwise. OS/400
		// gets five entries (IPL types A to D), and other partitions get six boot choices.
		if (m_isOS400) {
			newBootList = new ValueDescriptor[5];
			
			// Do not override partition settings
			newBootList[0] =
				new ValueDescriptor(
						"IPLNoOverride", 
						HSCResourceBundleUtil.getMessage("LPARBundle","DO_NOT_OVERRIDE"));

			newBootList[1] = 
				new ValueDescriptor(
						"IPLA", 
						HSCResourceBundleUtil.getMessage("LPARBundle","IPL_TYPE_A"));

			newBootList[2] = 
				new ValueDescriptor(
						"IPLB", 
						HSCResourceBundleUtil.getMessage("LPARBundle","IPL_TYPE_B"));

			newBootList[3] = 
				new ValueDescriptor(
						"IPLC", 
						HSCResourceBundleUtil.getMessage("LPARBundle","IPL_TYPE_C"));

			newBootList[4] = 
				new ValueDescriptor(
						"IPLD", 
						HSCResourceBundleUtil.getMessage("LPARBundle","IPL_TYPE_D"));
					
		} else {
			newBootList = new ValueDescriptor[6];
			
			// Do not override partition settings
			newBootList[0] =
				new ValueDescriptor(
						"BootNoOverride", 
						HSCResourceBundleUtil.getMessage("LPARBundle","DO_NOT_OVERRIDE"));

			newBootList[1] = 
				new ValueDescriptor(
						"BootNormal", 
						HSCResourceBundleUtil.getMessage("LPARBundle","NORMAL_BOOT"));

			newBootList[2] = 
				new ValueDescriptor(
						"BootSMS", 
						HSCResourceBundleUtil.getMessage("LPARBundle","SMS_BOOT"));

			newBootList[3] = 
				new ValueDescriptor(
						"BootDiagDefaultBoot", 
						HSCResourceBundleUtil.getMessage("LPARBundle","DIAG_DEFAULT_BOOT_LIST"));

			newBootList[4] = 
				new ValueDescriptor(
						"BootDiagStoredBoot", 
						HSCResourceBundleUtil.getMessage("LPARBundle","DIAG_STORED_BOOT_LIST"));

			newBootList[5] = 
				new ValueDescriptor(
						"BootOpenFirmware", 
						HSCResourceBundleUtil.getMessage("LPARBundle","OPEN_FIRMWARE_BOOT"));
		}
		
		setBootOptionsList(newBootList);
		setBootOptions(newBootList[0].getName());
		
		logInfo(TRACE_MASKT, methodName, "<-");
	}


	/**
	 * Empty string after init until the framework stores a choice through setAMSRedundancy.
	 */
	public String getAMSRedundancy() {
		return m_sAMSRedundancy;
	}
	public ValueDescriptor[] getAMSRedundancyList() {
		// Returns a new array of the redundancy choices in list order; initAMSRedundancyOptions
		// must already have run through prepare.
		ValueDescriptor[] result = new ValueDescriptor[m_cdAMSRedundancy.size()];
		return m_cdAMSRedundancy.toArray(result);
	}
	public void setAMSRedundancy(String s) {
		m_sAMSRedundancy = s;
	}
}
