package com.ibm.hmc.ui.lpar.chdefaultprof;

import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

/**
 * Panel of the Change Default Profile task: the partition's name and the profiles that may become
 * its default one. With no profile to choose from, the panel only tells the user so.
 */
public class ChangeDefaultProfilePanelBean extends LparBasePanelBean {

	private static final String TRACE_MASKT = "AGLPCDPT";

	private static final String OK_BUTTON = "BUTTON1";
	private static final String CANCEL_BUTTON = "BUTTON2";

	private ChangeCommitListener m_commitListener;
	private Vector m_profiles;
	private String m_lparName = "";
	/**
	 * The selection stays empty when there is no profile to choose from.
	 */
	private String[] m_defaultProfileSelection = new String[0];

	/**
	 * @param profiles the PILPARProfileDataBeans that may become the default profile
	 */
	public ChangeDefaultProfilePanelBean(Vector profiles, ChangeCommitListener commitListener) {
		m_profiles = profiles;
		m_commitListener = commitListener;
		// The first profile is preselected; profiles must not be null.
		if (!profiles.isEmpty()) {
			m_defaultProfileSelection = new String[] { ((PILPARProfileDataBean) profiles.get(0)).getName() };
		}
	}

	public void panelAction(TaskActionEvent evt) {
		final String methodName = "panelAction";
		logInfo(TRACE_MASKT, methodName, "-> evt = " + evt);
		// With no profile to choose from the panel has only its close button.
		if (evt != null && ((evt.getElementName().endsWith(OK_BUTTON) && !m_profiles.isEmpty())
				|| evt.getElementName().endsWith(CANCEL_BUTTON))) {
			// The values are stored before posting, so the tasklet reads the chosen profile from
			// this bean, also on Cancel.
			storeAllElements();
			PanelTaskletRequest req = new PanelTaskletRequest();
			if (evt.getElementName().endsWith(CANCEL_BUTTON)) {
				req.setDisposed();
			}
			req.setData("Panel_Event", evt);
			req.setData("Panel_Bean", this);
			postTaskletRequest(req);
		}
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	public String getLparName() {
		return m_lparName;
	}

	public void setLparName(String lparName) {
		m_lparName = lparName;
	}

	public ValueDescriptor[] getDefaultProfileList() {
		// Every element of the Vector must be a PILPARProfileDataBean, or the cast throws.
		ValueDescriptor[] list = new ValueDescriptor[m_profiles.size()];
		for (int i = 0; i < list.length; i++) {
			String name = ((PILPARProfileDataBean) m_profiles.get(i)).getName();
			list[i] = new ValueDescriptor(name, name);
		}
		return list;
	}

	public String[] getDefaultProfileSelection() {
		return m_defaultProfileSelection;
	}

	public void setDefaultProfileSelection(String[] selection) {
		m_defaultProfileSelection = selection;
	}

	/**
	 * @return the name of the chosen profile, or null
	 */
	public String getProfileName() {
		PILPARProfileDataBean profile = getSelectedProfile();
		return profile == null ? null : profile.getName();
	}

	/**
	 * @return the id of the chosen profile, or null
	 */
	public String getSettingId() {
		PILPARProfileDataBean profile = getSelectedProfile();
		return profile == null ? null : profile.getSettingId();
	}

	private PILPARProfileDataBean getSelectedProfile() {
		for (Object profile : m_profiles) {
			// An empty selection finds nothing. When several profiles share the selected name, the
			// first one wins.
			if (m_defaultProfileSelection.length > 0
					&& ((PILPARProfileDataBean) profile).getName().equals(m_defaultProfileSelection[0])) {
				return (PILPARProfileDataBean) profile;
			}
		}
		return null;
	}
}
