package com.ibm.hmc.ui.profile.common;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * Base of the panels that show and edit one partition profile, in the profile wizards and on the
 * profile property sheet. Each panel reads the profile in init() and writes its values back to
 * the same profile bean in save().
 */
public abstract class CommonProfileAbstractPanelBean extends PanelBean
{
    private static final String TRACE_MASKD = "AGPRCMND";

    /** The profile the panel shows and changes. */
    protected PILPARProfileDataBean m_newProfileBean;

    /**
     * @param profileBean the profile the panel edits; may be null for a panel that keeps no
     *        profile values
     */
    public CommonProfileAbstractPanelBean(PILPARProfileDataBean profileBean)
    {
        super();
        m_newProfileBean = profileBean;
    }

    /**
     * Fills the panel's fields from the profile.
     */
    protected abstract void init();

    /**
     * Shows the panel's values anew.
     */
    public void refresh()
    {
        // Before the panel is shown, userTaskManager is null, so the refresh is skipped.
        if (userTaskManager != null) {
            userTaskManager.refreshAllElements();
        }
    }

    protected void log(String message)
    {
        // Messages carry the concrete subclass name, so each panel's lines can be told apart.
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, getClass().getName() + " " + message);
    }
}
