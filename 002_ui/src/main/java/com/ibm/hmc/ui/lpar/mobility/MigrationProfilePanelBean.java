package com.ibm.hmc.ui.lpar.mobility;

/**
 * Bean for the profile page of the migration wizard: the name of the profile the partition takes
 * on the destination system.
 */
public class MigrationProfilePanelBean extends MigrationCommonBean {

    /**
     * Null until set; any value, empty included, is kept as given.
     */
    private String m_sProfileName = null;

    public MigrationProfilePanelBean() {
        super();
    }

    public String getProfileName() {
        return m_sProfileName;
    }

    public void setProfileName(String profileName) {
        m_sProfileName = profileName;
    }
}
