package com.ibm.hmc.ui.profile.copyProfile;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The copy profile dialog: the partition's profile to copy (the one selected in the list, or
 * another of its profiles) and the name of the copy. OK (CopyProfileOK) hands both to the tasklet;
 * Cancel closes the dialog.
 */
public class CopyProfileBean extends PanelBean
{
    private static final String OK_BUTTON = "CopyProfileOK";

    private final String[] m_profileNames;

    private String m_selectedProfile;

    private String m_newProfileName = "";

    /**
     * @param profileNames the names of the partition's profiles
     * @param selectedProfile the profile to copy
     */
    public CopyProfileBean(String[] profileNames, String selectedProfile)
    {
        super();
        // This is the name the bean is registered under.
        setBeanName("CopyProfileBean");
        m_profileNames = profileNames;
        m_selectedProfile = selectedProfile;
    }

    /**
     * @return the names of the profiles that can be copied
     */
    public String[] getSelectedProfileList()
    {
        return m_profileNames;
    }

    public String getSelectedProfile()
    {
        return m_selectedProfile;
    }

    public void setSelectedProfile(String profileName)
    {
        m_selectedProfile = profileName;
    }

    public String getNewProfileName()
    {
        return m_newProfileName;
    }

    public void setNewProfileName(String name)
    {
        // Null becomes "" and the name is trimmed; the check of the name is left to the tasklet.
        m_newProfileName = name == null ? "" : name.trim();
    }

    @Override
    public void panelAction(TaskActionEvent event)
    {
        HMCLogger.info("GUI_SERVER", "MNGPRFLE", "CopyProfileBean panelAction " + event);
        PanelTaskletRequest request = new PanelTaskletRequest();
        // An exact match, unlike the suffix matching elsewhere; every other element, including
        // closing the dialog, marks the request cancelled.
        if (!event.getElementName().equals(OK_BUTTON)) {
            request.setCanceled();
        }
        // Cancelled requests are still posted with the event and the bean.
        request.setData("HMCTaskletData_Event", event);
        request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);
    }
}
