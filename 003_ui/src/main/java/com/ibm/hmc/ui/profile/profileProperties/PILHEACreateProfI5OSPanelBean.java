package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hsc.client.PILPARProfileDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The logical HEA page of an IBM i profile: the logical ports the profile assigns are also
 * choices of the tagged I/O page (console, ...), through the shared tagged I/O container.
 */
public class PILHEACreateProfI5OSPanelBean extends PILHEACreateProfPanelBean {

	private final TaggedIOContainer m_taggedIOContainer;

	public PILHEACreateProfI5OSPanelBean(boolean readOnly, PILPARProfileDataBean profBean, PIHSCCECClient cecClient,
			TaggedIOContainer taggedIOContainer, ConfigurationRestrictions cr) {
		super(readOnly, profBean, cecClient, cr);
		setBeanName("PILHEACreateProfI5OSPanelBean");
		m_taggedIOContainer = taggedIOContainer;
	}

	@Override
	public void prepare() {
		super.prepare();
		// After super.prepare, so the tagged I/O page has the HEA choices from this page's first
		// showing on.
		updateTaggedIO();
	}

	@Override
	public boolean configConfirmed() {
		// Super runs first so the container gets the ports as the confirmed dialog left them; its
		// result is returned unchanged.
		boolean confirmed = super.configConfirmed();
		updateTaggedIO();
		return confirmed;
	}

	/** Hands the logical ports of the profile to the tagged I/O container. */
	private void updateTaggedIO() {
		// A new list, so the container is not handed the map's live view of its values.
		List<Object> ports = new ArrayList<Object>(getAssignedLHEAs().values());
		m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.HEA, ports);
	}
}
