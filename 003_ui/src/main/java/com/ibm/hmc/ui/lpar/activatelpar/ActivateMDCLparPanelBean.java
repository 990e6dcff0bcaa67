/*
 * Holds the user's activation choice for one partition: either a profile, or an IPL type or boot
 * mode together with a keylock position. The constructor picks IBM i IPL types or other boot modes
 * from the partition's flag and preselects the given profile, the first IPL or boot mode, normal
 * keylock and the profile option. OK or Cancel first stores every element into this bean's
 * setters, then posts a request carrying the event and the bean, so the tasklet reads the choice
 * back through the getters. setTitle has to run before prepare, which puts the title on the
 * panel's caption.
 */
package com.ibm.hmc.ui.lpar.activatelpar;

import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.List;

/**
 * Options panel of the Activate LPAR task for a system in manufacturing default configuration:
 * the user activates with a profile, or with an IPL or boot mode and a keylock position, and the
 * choice goes to the tasklet through a posted request.
 */
public class ActivateMDCLparPanelBean extends LparBasePanelBean {

	private static final String TRACE_MASKT = "AGLPAMDT";

	// --------------------------------------------------------------------
	// element names
	// --------------------------------------------------------------------
	private static final String PANEL = "ActivateOptionPanel";
	private static final String OK_BUTTON = "OKButton";
	private static final String CANCEL_BUTTON = "CancelButton";
	private static final String PROFILE_OPTION = "ProfActRadioButton";
	private static final String MDC_OPTION = "MDCActRadioButton";
	/**
	 * These element names, not the displayed text, are what getSelectedKeylockOptionName returns,
	 * so callers compare against them.
	 */
	private static final String KEYLOCK_NORMAL = "Value5";
	private static final String KEYLOCK_MANUAL = "Value3";

	// --------------------------------------------------------------------
	// data members
	// --------------------------------------------------------------------
	private PILPARDataBean m_lparBean;
	private List<PILPARProfileDataBean> m_profiles;
	private String m_title;
	/**
	 * Each selection is an array for the panel framework, but only its first element is ever read.
	 */
	private String[] m_activateOptionSelection = { PROFILE_OPTION };
	private String[] m_profileSelection;
	private String[] m_iplBootModeSelection;
	private String[] m_keylockSelection = { KEYLOCK_NORMAL };
	private ValueDescriptor[] m_iplBootModeList;

	// --------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------
	public ActivateMDCLparPanelBean(PILPARDataBean lparBean, List<PILPARProfileDataBean> profiles,
			String selectedProfile) {
		m_lparBean = lparBean;
		m_profiles = profiles;
		// A null profile name gives {null}, and getSelectedProfile then returns null.
		m_profileSelection = new String[] { selectedProfile };
		// lparBean must not be null; the list is fixed here and never rebuilt.
		m_iplBootModeList = bootModes(lparBean.isOS400());
		// The first entry is the do-not-override choice, so by default the partition keeps its own
		// setting.
		m_iplBootModeSelection = new String[] { m_iplBootModeList[0].getName() };
	}

	// --------------------------------------------------------------------
	// public methods
	// --------------------------------------------------------------------
	public void panelAction(TaskActionEvent evt) {
		final String methodName = "panelAction";
		logInfo(TRACE_MASKT, methodName, "-> with evt = " + evt);
		// Only element names ending in OK or Cancel reach the tasklet; any other event, such as a
		// radio button change, is only logged.
		if (evt != null && (evt.getElementName().endsWith(OK_BUTTON) || evt.getElementName().endsWith(CANCEL_BUTTON))) {
			// Storing has to come before posting, or the tasklet would read the values from before
			// the user's edits.
			storeAllElements();
			PanelTaskletRequest req = new PanelTaskletRequest();
			if (evt.getElementName().endsWith(CANCEL_BUTTON)) {
				// Cancel still stores and posts, but marks the request disposed so the tasklet can
				// tell it from OK.
				req.setDisposed();
			}
			req.setData("Panel_Event", evt);
			req.setData("Panel_Bean", this);
			postTaskletRequest(req);
		}
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	public void prepare() {
		super.prepare();
		// If setTitle was not called first, the caption is set to null.
		setCaptionText(PANEL, m_title);
	}

	public void setTitle(String title) {
		m_title = title;
	}

	////////////////////////////////////////////
	// Activate with a profile, or with the IPL options
	////////////////////////////////////////////
	public ValueDescriptor[] getActivateOptionList() {
		return new ValueDescriptor[] {
				new ValueDescriptor(PROFILE_OPTION, HSCResourceBundleUtil.getMessage("LPARBundle", "ACTIVATE_WITH_PROFILE")),
				new ValueDescriptor(MDC_OPTION, HSCResourceBundleUtil.getMessage("LPARBundle", "ACTIVATE_WITH_MDC")) };
	}

	public String[] getActivateOptionSelection() {
		return m_activateOptionSelection;
	}

	public void setActivateOptionSelection(String[] selection) {
		m_activateOptionSelection = selection;
	}

	////////////////////////////////////////////
	// Profile
	////////////////////////////////////////////
	public ValueDescriptor[] getProfileList() {
		// Each profile name is both the choice's name and its title, so a profile selection holds
		// profile names. An empty profile list gives an empty choice list.
		ValueDescriptor[] list = new ValueDescriptor[m_profiles.size()];
		for (int i = 0; i < list.length; i++) {
			String name = m_profiles.get(i).getName();
			list[i] = new ValueDescriptor(name, name);
		}
		return list;
	}

	public String[] getProfileSelection() {
		return m_profileSelection;
	}

	public void setProfileSelection(String[] selection) {
		m_profileSelection = selection;
	}

	public String getSelectedProfile() {
		// Returns null for a null or empty selection, otherwise the first name, even when it is
		// not in the profile list.
		return m_profileSelection == null || m_profileSelection.length == 0 ? null : m_profileSelection[0];
	}

	////////////////////////////////////////////
	// IPL type (IBM i) or boot mode
	////////////////////////////////////////////
	public ValueDescriptor[] getIPLBootModeList() {
		return m_iplBootModeList;
	}

	public String[] getIPLBootModeSelection() {
		return m_iplBootModeSelection;
	}

	public void setIPLBootModeSelection(String[] selection) {
		m_iplBootModeSelection = selection;
	}

	/**
	 * @return the text of the selected IPL type or boot mode
	 */
	public String getIPLBootMode() {
		return titleOf(m_iplBootModeList, m_iplBootModeSelection);
	}

	////////////////////////////////////////////
	// Keylock position
	////////////////////////////////////////////
	public ValueDescriptor[] getKeylockList() {
		return new ValueDescriptor[] {
				new ValueDescriptor(KEYLOCK_NORMAL, HSCResourceBundleUtil.getMessage("LPARBundle", "KEYLOCK_NORMAL")),
				new ValueDescriptor(KEYLOCK_MANUAL, HSCResourceBundleUtil.getMessage("LPARBundle", "KEYLOCK_MANUAL")) };
	}

	public String[] getKeylockSelection() {
		return m_keylockSelection;
	}

	public void setKeylockSelection(String[] selection) {
		m_keylockSelection = selection;
	}

	/**
	 * @return the text of the selected keylock position
	 */
	public String getKeylock() {
		// The list is rebuilt for each call, so the text comes from the bundle's current messages.
		return titleOf(getKeylockList(), m_keylockSelection);
	}

	/**
	 * @return the element name of the selected keylock position
	 */
	public String getSelectedKeylockOptionName() {
		return m_keylockSelection == null || m_keylockSelection.length == 0 ? null : m_keylockSelection[0];
	}

	// --------------------------------------------------------------------
	// private utility methods
	// --------------------------------------------------------------------
	private static String titleOf(ValueDescriptor[] list, String[] selection) {
		// Only the first selected name is matched. For example, a keylock selection of
		// {KEYLOCK_MANUAL} returns the KEYLOCK_MANUAL message. No selection, or no matching name,
		// gives "".
		if (selection != null && selection.length > 0) {
			for (ValueDescriptor choice : list) {
				if (choice.getName().equals(selection[0])) {
					return choice.getTitle();
				}
			}
		}
		return "";
	}

	/**
	 * The IPL types of an IBM i partition, or the boot modes of another one; the first keeps the
	 * partition's own setting.
	 */
	private static ValueDescriptor[] bootModes(boolean os400) {
		// Each row pairs a choice's element name with its LPARBundle message key, in display
		// order: five rows for IBM i and six otherwise. Each first row is the do-not-override
		// choice.
		String[][] modes = os400
				? new String[][] { { "IPLNoOverride", "DO_NOT_OVERRIDE" }, { "IPLA", "IPL_TYPE_A" }, { "IPLB", "IPL_TYPE_B" },
						{ "IPLC", "IPL_TYPE_C" }, { "IPLD", "IPL_TYPE_D" } }
				: new String[][] { { "BootNoOverride", "DO_NOT_OVERRIDE" }, { "BootNormal", "NORMAL_BOOT" },
						{ "BootSMS", "SMS_BOOT" }, { "BootDiagDefaultBoot", "DIAG_DEFAULT_BOOT_LIST" },
						{ "BootDiagStoredBoot", "DIAG_STORED_BOOT_LIST" }, { "BootOpenFirmware", "OPEN_FIRMWARE_BOOT" } };
		ValueDescriptor[] list = new ValueDescriptor[modes.length];
		for (int i = 0; i < modes.length; i++) {
			list[i] = new ValueDescriptor(modes[i][0], HSCResourceBundleUtil.getMessage("LPARBundle", modes[i][1]));
		}
		return list;
	}
}
