package com.ibm.hmc.ui.common.switchtable;

import com.ibm.hmc.ui.profile.profileProperties.PIProfileSwitchAdapterPanelBean;
import com.ibm.hmc.ui.profile.profileUtils.ProfileUtils;
import com.ibm.hsc.client.PILPARProfileDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The switch network interface page of the profile wizards: the system's switch adapters, of
 * which the new profile takes those selected (the property sheet's page, editable, over the
 * adapters the wizard hands it).
 */
public class SwitchAdapterPanelBean extends PIProfileSwitchAdapterPanelBean
{
    private final List m_sniDevList;

    /**
     * @param sniDevList the system's switch adapters
     * @param newProfileBean the profile the wizard builds
     */
    public SwitchAdapterPanelBean(List sniDevList, PILPARProfileDataBean newProfileBean)
    {
        super(false, null, newProfileBean);
        setBeanName("SwitchAdapterPanelBean");
        m_sniDevList = sniDevList;
    }

    @Override
    protected ArrayList getSNIDevList()
    {
        // A copy is sorted, so the wizard's own list keeps its order. No list gives null rather
        // than an empty one.
        return m_sniDevList == null ? null : ProfileUtils.sort(new ArrayList(m_sniDevList));
    }
}
