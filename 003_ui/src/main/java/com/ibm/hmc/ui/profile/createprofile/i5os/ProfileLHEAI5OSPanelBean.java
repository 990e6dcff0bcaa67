package com.ibm.hmc.ui.profile.createprofile.i5os;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.createprofile.LHEACreateProfPanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;

import java.util.ArrayList;

/**
 * The logical HEA page of the IBM i profile wizard: the logical ports the new profile assigns are
 * also choices of the tagged I/O page (console, ...), through the shared tagged I/O container.
 */
public class ProfileLHEAI5OSPanelBean extends LHEACreateProfPanelBean
{
    private final TaggedIOContainer m_taggedIOContainer;

    public ProfileLHEAI5OSPanelBean(TaggedIOContainer taggedIOContainer, PILPARProfileDataBean newProfileBean,
            PIHSCCECClient cecClient, ConfigurationRestrictions cr)
    {
        super(newProfileBean, cecClient, cr);
        setBeanName("ProfileLHEAI5OSPanelBean");
        m_taggedIOContainer = taggedIOContainer;
    }

    @Override
    public void prepare()
    {
        // The ports go to the container after the superclass prepares the page.
        super.prepare();
        updateTaggedIO();
    }

    @Override
    public boolean configConfirmed()
    {
        // The container is updated whether or not the configuration was confirmed. The result is
        // returned unchanged.
        boolean confirmed = super.configConfirmed();
        updateTaggedIO();
        return confirmed;
    }

    /** Hands the logical ports of the profile to the tagged I/O container. */
    private void updateTaggedIO()
    {
        m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.HEA, new ArrayList<Object>(getAssignedLHEAs().values()));
    }
}
