package com.ibm.hmc.ui.profile.createprofile.i5os;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.common.CommonProfileAbstractPanelBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The virtual adapter page of the IBM i profile wizard, as the wizard's state machine sees it:
 * when the wizard leaves the page, the profile's virtual adapters become choices of the tagged
 * I/O page (load source, console, ...) through the shared tagged I/O container.
 */
public class ProfileVirtualIOI5OSPanelBean extends CommonProfileAbstractPanelBean
{
    /** The adapters of the virtual adapter page, by slot; the page keeps them up to date. */
    private final Map<Integer, PIVirtualSlotDataBean> m_adapters;

    private final TaggedIOContainer m_taggedIOContainer;

    public ProfileVirtualIOI5OSPanelBean(Map<Integer, PIVirtualSlotDataBean> adapters, TaggedIOContainer taggedIOContainer)
    {
        // This page has no profile bean of its own; it works only on the adapter map.
        super(null);
        setBeanName("ProfileVirtualIOI5OSPanelBean");
        m_adapters = adapters;
        m_taggedIOContainer = taggedIOContainer;
        // The container holds the adapters from the start, before the wizard ever leaves the page.
        init();
    }

    @Override
    public void save()
    {
        super.save();
        // Running init again hands over the adapters as they stand when the wizard leaves the
        // page.
        init();
    }

    /** Hands the virtual adapters to the tagged I/O container. */
    @Override
    protected void init()
    {
        m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.VIO, new ArrayList<Object>(m_adapters.values()));
    }
}
