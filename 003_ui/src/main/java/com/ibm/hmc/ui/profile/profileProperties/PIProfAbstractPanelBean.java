package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.profile.common.CommonProfileAbstractPanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Base of the pages of the profile property sheet. Each page edits the profile bean that the
 * sheet stores when the user presses OK.
 */
public abstract class PIProfAbstractPanelBean extends CommonProfileAbstractPanelBean
{
    /** The renderer's manager of the page, once the page is prepared. */
    protected UserTaskManager m_utm;

    /**
     * @param profileBean the profile the property sheet shows
     */
    public PIProfAbstractPanelBean(PILPARProfileDataBean profileBean)
    {
        super(profileBean);
    }

    @Override
    public void prepare()
    {
        super.prepare();
        // Null until prepare runs, so subclasses may use it only after calling super.prepare().
        m_utm = getUserTaskManager();
    }
}
