package com.ibm.hmc.ui.lpar.restartlpar;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownLparPanelBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.util.ByteUtilities;
import com.ibm.hsc.common.util.PIHscUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * RestartLparPanelBean is responsible for handling the panel initialization,
 * panel action handling and panel result package for the Reboot Partition
 * task.
 */

public class RestartLparPanelBean extends ShutdownLparPanelBean {
	private static final String TRACE_MASKT = "AGLPRBTT";
	protected static final String OK_BUTTON = "Button1";
	private static final String CANCEL_BUTTON = "Button2";

	private boolean m_allOS400Lpars = true;
	private boolean m_allRpaLpars = true;
	private boolean m_enableOSCmd = true;
	private boolean m_enableNormal = true;
	private boolean m_enableImmediate = true;
	private boolean m_enableRetry = true;

	public RestartLparPanelBean(PILPARDataBean[] lpars, PIHSCCECClient cecClient,
			RestartCommitListener mcommitListener) {
		super(lpars, cecClient, null);
		m_selectedOption = "Normal";
		setBeanName("LparRebootPanelBean");
	}

	@Override
	public PILPARDataBean[] getEligibleLparBeans() {
		return m_lparBeans;
	}

	@Override
	public String getSelectedOption() {
		return m_selectedOption;
	}

	/**
	 * This method is invoked by the UI tree model when the engine detects a user
	 * action. In this case, the user is either clicking the Ok button or Cancel
	 * button.
	 *
	 * @param tae
	 *            The TaskActionEvent describing the action.
	 */
	@Override
	public void panelAction(TaskActionEvent tae) {
		final String METHOD_NAME = "panelAction";

		logInfo(TRACE_MASKT, METHOD_NAME, "-> evt = " + tae);

		if ((tae != null) && tae.getElementName().endsWith(OK_BUTTON)) {
			performOKBtnAction(tae);
		} else if ((tae != null) && tae.getElementName().endsWith(CANCEL_BUTTON)) {
			performCancelBtnAction(tae);
		}
		logInfo(TRACE_MASKT, METHOD_NAME, "<-");
	}

	@Override
	protected void init() {
		final String METHOD_NAME = "init";
		logInfo(TRACE_MASKT, METHOD_NAME, "->");
		int lparsArrayLength = 0;

		if (m_lparBeans != null) {
			lparsArrayLength = m_lparBeans.length;
		}
		String internalName = null;
		String[] lparIds = new String[lparsArrayLength];
		m_userDefNames = new String[lparsArrayLength];
		PILPARDataBean lparBean = null;
		List<PILPARDataBean> psps = new ArrayList<PILPARDataBean>(lparsArrayLength);

		for (int iter = 0; iter < lparsArrayLength; iter++) {
			lparBean = m_lparBeans[iter];
			internalName = lparBean.getInternalName();
			lparIds[iter] = lparBean.getPartitionId(internalName);
			m_userDefNames[iter] = lparBean.getUserDefinedName();
			// check the LPAR types to determine if it should enable or disable the panel
			// components.
			if (m_allOS400Lpars || m_allRpaLpars) {
				int osType = lparBean.getOsType();
				if (osType == 129) {
					m_allRpaLpars = false;
				} else {
					m_allOS400Lpars = false;
				}
			}
			// check the sys command capabilities
			UnsignedInt32 sysCmdCapab = lparBean.getSysCmdCapabilities();
			// A missing capability mask, or one of zero, on any single partition turns off the OS
			// command options for the whole selection.
			if ((sysCmdCapab == null) || (sysCmdCapab.intValue() == 0)) {
				m_enableOSCmd = false;
			}
			// check the virtual panel functions
			UnsignedInt8[] funcs = lparBean.getM_suppVirtualpanelFuncs();
			if ((funcs != null) && (funcs.length != 0)) {
				byte[] bytes = new byte[funcs.length];

				for (int j = 0; j < funcs.length; j++) {
					bytes[j] = funcs[j].byteValue();
				}
				BitSet bSet = ByteUtilities.byteArrayToBitSet(bytes);

				Vector suppVec = PIHscUtil.returnSuppVirPanelFuncsVec(bSet);

				// Each restart option stays available only if every selected partition lists its
				// virtual panel function; one partition without it disables the option for all.
				if (!suppVec.contains(new Integer(0x3))) {
					m_enableImmediate = false;
				}
				if (!suppVec.contains(new Integer(0x16))) {
					m_enableNormal = false;
				}
				if (!suppVec.contains(new Integer(0x22))) {
					m_enableRetry = false;
				}
			} else {
				// There are no supported VP functions
				m_enableNormal = false;
				m_enableImmediate = false;
				m_enableRetry = false;

			}

			if (!PSP_ATTRIBUTE_NOT_PSP.equals(lparBean.getPspAttribute())) {
				psps.add(lparBean);
			}
			// Check if there are any SMPs in the currently selected LPARs
			super.getAssociatedSMPs(psps);

		}

		logInfo(TRACE_MASKT, METHOD_NAME,
				"<> m_allRpaLpars = " + m_allRpaLpars + ", m_allOS400Lpars = " + m_allOS400Lpars);

		logInfo(TRACE_MASKT, METHOD_NAME,
				"<> m_enableOSCmd = " + m_enableOSCmd + ", m_enableNormal = " + m_enableNormal
						+ ", m_enableImmediate = " + m_enableImmediate + ", m_enableRetry = " + m_enableRetry);

		// Populate the Table with the passed LPAR List
		// This is done in ShutdownLparPanelBean
		populateLparTable(lparIds, m_userDefNames);
		adjustElementDisplay();
		logInfo(TRACE_MASKT, METHOD_NAME, "<-");
	}

	/*
	 * Configure display of panel elements
	 */
	void adjustElementDisplay() {
		// The OS Reset options stay visible only when every partition is of the non-129 type and
		// no SMPs were found.
		if (m_allRpaLpars && !m_foundSMPs) {

		} else {
			// Hide the OS Reset options
			setShown("OSReset", false);
			setShown("OSResetImmd", false);
		}

		if (!m_enableOSCmd || m_foundSMPs) {

			// Disable and hide the OS Reset options
			setEnabled("OSReset", false);
			setShown("OSReset", false);
			setEnabled("OSResetImmd", false);
			setShown("OSResetImmd", false);
		}

		// The order of these blocks matters: Immediate is selected when Normal is unavailable, but
		// DumpRestart, when enabled, is applied last and overrides that selection.
		if (!m_enableNormal || m_foundSMPs) {

			// Disable and hide the Normal option, select Immediate instead
			setEnabled("Normal", false);
			setShown("Normal", false);
			String[] selected = { "Immediate" };
			setOptionsSelection(selected);
		}

		if (!m_enableImmediate) {
			// Disable and hide the Immediate option
			setEnabled("Immediate", false);
			setShown("Immediate", false);
		}

		logInfo("xxxxx", "adjustElementDisplay", "Enable retry " + m_enableRetry);
		setEnabled("DumpRestart", m_enableRetry);
		setShown("DumpRestart", m_enableRetry);
		if (m_enableRetry) {
			String[] selected = { "DumpRestart" };
			setOptionsSelection(selected);
		}

	}

	/**
	 * Prompts the user to confirm the reboot.
	 *
	 * @return 0 if the user has confirmed the reboot
	 */
	private int getImmediateRebootConfirmation() {
		final String METHOD_NAME = "getImmediateRebootConfirmation";
		logInfo(TRACE_MASKT, METHOD_NAME, "->");

		String titleBundle = "LPARBundle";
		String titleResId = "REBOOT_PARTITION";
		String msgBundle[] = { "LPARBundle", "LPARBundle" };
		String msgResId[] = { "REBOOT_PARTITION_WARNING", "SHUTDOWN_LPAR_GENERAL_WARNING" };
		Object substs[] = { new Object[0], new Object[0] };

		// Prompt the user for confirmation
		int intRet = getActionConfirmation(titleBundle, titleResId, msgBundle, msgResId, substs);

		logInfo(TRACE_MASKT, METHOD_NAME, "<- (confirmed = " + intRet + ")");
		return intRet;
	}

	/**
	 * The Ok button was clicked. perform the action.
	 */
	private void performOKBtnAction(TaskActionEvent tae) {
		final String METHOD_NAME = "performOKBtnAction";
		logInfo(TRACE_MASKT, METHOD_NAME, "-> with (evt = " + tae + ")");

		// Copies the panel values into the bean first, so m_selectedOption reflects the user's
		// choice before it is checked.
		storeAllElements();

		int option = 0;
		logInfo(TRACE_MASKT, METHOD_NAME, "<> m_selectedOption = " + m_selectedOption);
		if (m_selectedOption.equals("Immediate")) {
			// Prompt user to give a confirmation again.
			option = getImmediateRebootConfirmation();
		}

		// Only the Immediate choice asks for confirmation; every other option leaves option at 0
		// and goes straight on.
		if (option != 0) {
			logInfo(TRACE_MASKT, METHOD_NAME,
					"<> Lpar reboot action did not get confirmed from the user, abort the action.");
			return;
		}
		PanelTaskletRequest req = new PanelTaskletRequest();
		req.setData("Panel_Event", tae);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);
		logInfo(TRACE_MASKT, METHOD_NAME, "<-");
	}

	public boolean isPSPForSMP() {

		return m_foundSMPs;
	}

}
