package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;

/**
 * The high availability page of the create-partition wizard, on a system that can suspend
 * partitions: what the system offers the new partition (suspend, remote restart). The partition
 * page holds the choices.
 */
public class HighAvailabilityPanelBean extends ProfAbstractPanelBean
{
    /**
     * The name is read from the client on every call, not kept from construction.
     */
    private final PIHSCCECClient m_cecClient;

    private final PICECDataBean m_cecBean;

    /**
     * @param newProfileBean the partition's first profile, which the wizard builds
     * @param cecClient the client of the system
     * @param cecBean the system's data
     */
    public HighAvailabilityPanelBean(PILPARProfileDataBean newProfileBean, PIHSCCECClient cecClient, PICECDataBean cecBean)
    {
        super(newProfileBean);
        setBeanName("HighAvailabilityPanelBean");
        m_cecClient = cecClient;
        m_cecBean = cecBean;
    }

    public String getSystemName()
    {
        return m_cecClient.getUserDefinedName();
    }

    /**
     * The capabilities come from the system's data bean. This page only shows them; the partition
     * page holds the choices.
     */
    public boolean isSuspendCapable()
    {
        return m_cecBean.isHibernationCapable();
    }

    public boolean isRemoteRestartCapable()
    {
        return m_cecBean.isRemoteRestartCapable();
    }

    /**
     * There is nothing to prefill, because the page only reads the system.
     */
    @Override
    protected void init()
    {
    }
}
