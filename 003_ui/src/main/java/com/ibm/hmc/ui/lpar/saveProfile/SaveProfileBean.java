package com.ibm.hmc.ui.lpar.saveProfile;

import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * The panel of the save current configuration task: the partition, and the name of the profile
 * to save its current configuration as, a new one or one of its profiles (the choices), which the
 * configuration replaces. OKButton saves, CancelButton goes back.
 */
public class SaveProfileBean extends PanelBean
{
    private final String m_partitionName;

    private final String[] m_profileNames;

    private String m_profileName;

    /**
     * @param partitionName the partition's name
     * @param profileNames the names of its profiles
     * @param profileName the profile proposed, or null
     */
    public SaveProfileBean(String partitionName, String[] profileNames, String profileName)
    {
        super();
        setBeanName("SaveProfileBean");
        m_partitionName = partitionName;
        m_profileNames = profileNames;
        // A null proposal shows as an empty name. The constructor does not trim the proposal; only
        // the setter trims.
        m_profileName = profileName == null ? "" : profileName;
    }

    public String getPartitionName()
    {
        return m_partitionName;
    }

    public String getProfileName()
    {
        return m_profileName;
    }

    public void setProfileName(String name)
    {
        // Trimming matters because the tasklet compares the name exactly with the profile names,
        // e.g. " p1 " becomes "p1".
        m_profileName = name == null ? "" : name.trim();
    }

    /**
     * @return the partition's profiles, which the name may also give
     */
    public String[] getProfileNameList()
    {
        // This returns the caller's array as given; the tasklet sorts it before the bean is built.
        return m_profileNames;
    }
}
