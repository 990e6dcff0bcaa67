package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hsc.client.PILPARProfileDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The physical I/O page of an IBM i profile: as the slots of the profile change, the tagged I/O
 * page's choices (load source, console, ...) follow them through the shared tagged I/O container.
 */
public class PIProfileIOI5OSPanelBean extends PIProfileIOPanelBean {

	private final TaggedIOContainer m_taggedIOContainer;

	public PIProfileIOI5OSPanelBean(boolean readOnly, PILPARProfileDataBean profBean, Vector slotBeans,
			TaggedIOContainer taggedIOContainer, ConfigurationRestrictions cr) {
		super(readOnly, profBean, slotBeans, cr);
		setBeanName("ProfileIOI5OSPanelBean");
		m_taggedIOContainer = taggedIOContainer;
	}

	@Override
	protected void init() {
		// After super.init, so the container starts with the slots the page starts with.
		super.init();
		updateTaggedIO();
	}

	@Override
	protected void addIOSlots(int[] selected, String type) {
		// After super, so the container sees the slot tables as the add left them.
		super.addIOSlots(selected, type);
		updateTaggedIO();
	}

	@Override
	protected void removeIOSlots(int[] selected) {
		// After super, so a removed slot stops being a tagged I/O choice.
		super.removeIOSlots(selected);
		updateTaggedIO();
	}

	/** Hands the required and desired slots of the profile to the tagged I/O container. */
	private void updateTaggedIO() {
		// Both tables are handed on every change, since an add or remove may touch either of them.
		List<Object> required = new ArrayList<Object>(m_requiredSlots.values());
		List<Object> desired = new ArrayList<Object>(m_desiredSlots.values());
		m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.IO, required);
		m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.IO_DESIRED, desired);
		log("updateTaggedIO() " + required.size() + " required, " + desired.size() + " desired");
	}
}
