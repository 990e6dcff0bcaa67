package com.ibm.hmc.ui.lpar.mobility;

/**
 * Bean for the target page of the migration wizard: the source system, and the console and user
 * of a remote migration. Its destination systems are those of the destination page's bean.
 */
public class MigrationTargetPanelBean extends MigrationCommonBean {

    /**
     * Fixed at construction; the two other constructor arguments are only traced.
     */
    private final String m_sSourceCECLabel;

    /**
     * Null until set; isRemoteMigration reads it together with the user.
     */
    private String m_remoteHMC = null;

    private String m_remoteUser = null;

    /**
     * @param cecPanelBean the bean of the destination page
     * @param sourceCECName the partition's system
     * @param remote true when the bean is built for a remote migration; the console manages
     *            no remote console, so it lists no more systems then
     */
    public MigrationTargetPanelBean(MigrationCECPanelBean cecPanelBean, String sourceCECName, boolean remote) {
        super();
        m_sSourceCECLabel = sourceCECName;
        debug("MigrationTargetPanelBean " + sourceCECName + " remote " + remote);
    }

    public String getSourceCECLabel() {
        return m_sSourceCECLabel;
    }

    /**
     * @return true when both the remote console and its user are given
     */
    public boolean isRemoteMigration() {
        // Reads both fields on each call, so the answer follows the latest setRemoteHMC and
        // setRemoteUser calls.
        return MigrationCommonTasklet.isRemoteMigration(m_remoteHMC, m_remoteUser);
    }

    public String getRemoteHMC() {
        return m_remoteHMC;
    }

    public void setRemoteHMC(String remoteHMC) {
        m_remoteHMC = remoteHMC;
    }

    public String getRemoteUser() {
        return m_remoteUser;
    }

    public void setRemoteUser(String remoteUser) {
        m_remoteUser = remoteUser;
    }
}
