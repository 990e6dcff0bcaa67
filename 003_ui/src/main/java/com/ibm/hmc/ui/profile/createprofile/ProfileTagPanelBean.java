package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.profileProperties.PIProfileIOTagPanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;

/**
 * The tagged I/O page of the IBM i profile wizard: the load source, alternate load source,
 * console, alternate console and operations console of the new profile, chosen among the
 * resources that the wizard's other pages give it (through the shared tagged I/O container). It
 * is the property sheet's page, editable.
 */
public class ProfileTagPanelBean extends PIProfileIOTagPanelBean
{
    /**
     * @param newProfileBean the profile the wizard builds
     * @param container the resources the profile can tag
     */
    public ProfileTagPanelBean(PILPARProfileDataBean newProfileBean, TaggedIOContainer container)
    {
        // false gives the editable page the class comment describes. The container is the one the
        // IBM i I/O, HEA and virtual adapter pages fill.
        super(false, newProfileBean, container);
        setBeanName("ProfileTagPanelBean");
    }
}
