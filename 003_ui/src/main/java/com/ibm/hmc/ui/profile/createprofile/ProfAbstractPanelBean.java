package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.profile.common.CommonProfileAbstractPanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;

/**
 * Base of the pages of the create-profile wizard that edit the new profile. A page that holds
 * values the wizard may not go on with marks itself not valid.
 */
public abstract class ProfAbstractPanelBean extends CommonProfileAbstractPanelBean
{
    /**
     * Starts valid; only a subclass can change it, through setValid.
     */
    private boolean m_valid = true;

    /**
     * @param newProfileBean the profile the wizard builds
     */
    public ProfAbstractPanelBean(PILPARProfileDataBean newProfileBean)
    {
        super(newProfileBean);
    }

    /**
     * @param valid false while the page holds values the wizard may not go on with
     */
    protected void setValid(boolean valid)
    {
        m_valid = valid;
    }

    /**
     * Returns the last value set; nothing in this class resets it.
     */
    public boolean isValid()
    {
        return m_valid;
    }
}
