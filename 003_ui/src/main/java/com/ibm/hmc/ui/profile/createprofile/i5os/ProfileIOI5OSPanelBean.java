package com.ibm.hmc.ui.profile.createprofile.i5os;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.createprofile.ProfileIOPanelBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The physical I/O page of the IBM i profile wizard: as the slots of the new profile change, the
 * tagged I/O page's choices (load source, console, ...) follow them through the shared tagged I/O
 * container.
 */
public class ProfileIOI5OSPanelBean extends ProfileIOPanelBean
{
    private final TaggedIOContainer m_taggedIOContainer;

    public ProfileIOI5OSPanelBean(TaggedIOContainer taggedIOContainer, List<PIIOSlotDataBean> ioSlots,
            Map<String, PIIOSlotDataBean> systemSlots, PILPARProfileDataBean newProfileBean, ConfigurationRestrictions cr)
    {
        super(ioSlots, systemSlots, newProfileBean, cr);
        setBeanName("ProfileIOI5OSPanelBean");
        m_taggedIOContainer = taggedIOContainer;
    }

    @Override
    protected void init()
    {
        // The superclass fills the slot maps first, so the container gets the profile's starting
        // slots.
        super.init();
        updateTaggedIO();
    }

    @Override
    protected void addIOSlots(int[] selected, String type)
    {
        // The update comes after the superclass changes the slots, so the tagged I/O choices match
        // them.
        super.addIOSlots(selected, type);
        updateTaggedIO();
    }

    @Override
    protected void removeIOSlots(int[] selected)
    {
        super.removeIOSlots(selected);
        updateTaggedIO();
    }

    /** Hands the required and desired slots of the profile to the tagged I/O container. */
    private void updateTaggedIO()
    {
        // New lists are handed over, so later changes to the maps reach the container only through
        // the next update.
        m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.IO, new ArrayList<Object>(m_requiredSlots.values()));
        m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.IO_DESIRED, new ArrayList<Object>(m_desiredSlots.values()));
    }
}
