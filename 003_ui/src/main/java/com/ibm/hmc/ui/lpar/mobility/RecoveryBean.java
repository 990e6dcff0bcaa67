package com.ibm.hmc.ui.lpar.mobility;

/**
 * Bean for the panel that recovers a failed migration: the partition, its system and the other
 * system of the migration, the remote console and user of a remote one, and whether to force
 * the recovery. OK goes to the tasklet with the event and this bean.
 */
public class RecoveryBean extends MigrationCommonBean {

    private String m_sSourceCECLabel;

    private String m_sDestCECLabel;

    private String m_sSourceLPARLabel;

    /**
     * Null unless the migration involves a remote console; the remote user goes with it.
     */
    private String m_remoteHMC = null;

    private String m_remoteUser = null;

    /**
     * False by default, so a recovery is not forced unless the panel sets it.
     */
    private boolean m_bForceRecovery = false;

    public RecoveryBean() {
        super();
    }

    public String getSourceCECLabel() {
        return m_sSourceCECLabel;
    }

    public void setSourceCECLabel(String label) {
        m_sSourceCECLabel = label;
    }

    public String getDestCECLabel() {
        return m_sDestCECLabel;
    }

    public void setDestCECLabel(String label) {
        m_sDestCECLabel = label;
    }

    public String getSourceLPARLabel() {
        return m_sSourceLPARLabel;
    }

    public void setSourceLPARLabel(String label) {
        m_sSourceLPARLabel = label;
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

    public boolean isForceRecovery() {
        return m_bForceRecovery;
    }

    public void setForceRecovery(boolean force) {
        m_bForceRecovery = force;
    }
}
