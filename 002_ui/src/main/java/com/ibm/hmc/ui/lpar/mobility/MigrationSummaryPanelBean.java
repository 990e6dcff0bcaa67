/*
 * Holds the values the migration wizard's summary page shows and which of its parts are visible.
 * Each text comes in through its own setter and each part's visibility through a setHide method.
 * Every setHide method reapplies visibility at once, and prepare reapplies it when the panel is
 * shown, so flags set before or after the panel exists both take effect. Until a user task manager
 * is attached, the flags are only stored. The VLAN table is built from the server's validation by
 * MigrationVLANPanelBean's static populateVLAN, while the VSCSI table is handed in already built.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.ui.framework.ItemDescriptor;

/**
 * Bean for the summary page of the migration wizard: what the migration will do, as the wizard
 * fills it from its pages and the server's validation. The parts that do not apply are hidden:
 * the remote console, the mover service partitions and wait time of an active migration, the
 * shared processor pool and the paging VIOS partitions of shared memory.
 */
public class MigrationSummaryPanelBean extends MigrationCommonBean {

    /**
     * The element names of each part; show sets each group shown or hidden together.
     */
    private static final String[] REMOTE_ELEMENTS = { "RemoteHMC", "RemoteUser" };

    private static final String[] ACTIVE_ELEMENTS = { "LocalMSPLabel", "DestMSPLabel", "WaitTimeLabel" };

    private static final String[] SHARED_PROC_ELEMENTS = { "SharedProcID", "SharedProcName" };

    private static final String[] SHARED_MEM_ELEMENTS = { "RedundantSetting", "PrimaryPSPId", "PrimaryPSPName" };

    private boolean m_bHideActiveMigration = false;

    private boolean m_bHideSharedProc = false;

    private boolean m_bHideSharedMem = false;

    /**
     * The remote console part starts hidden and the other three parts start shown, because
     * showParts shows a part only when its flag is false.
     */
    private boolean m_bHideRemoteHMC = true;

    private String m_remoteHMC;

    private String m_remoteUser;

    private String m_sDestCECLabel;

    private String m_sLocalMSPLabel;

    private String m_sDestMSPLabel;

    private String m_sMigLPARId;

    private String m_sMigLPARLabel;

    private String m_sProfileName;

    private String m_sRedundantSetting;

    private String m_sPrimaryPSPId;

    private String m_sPrimaryPSPName;

    private String m_sSharedProcID;

    private String m_sSharedProcName;

    private String m_sWaitTimeLabel;

    /**
     * Both tables start as empty arrays, so their row counts read 0 until they are filled.
     */
    private ItemDescriptor[][] m_idVSCSISumTable = new ItemDescriptor[0][0];

    private ItemDescriptor[][] m_idVLANSumTable = new ItemDescriptor[0][0];

    public MigrationSummaryPanelBean() {
        super();
    }

    @Override
    public void prepare() {
        // Applies flags that were set before the panel had a task manager, when showParts could
        // not act on them.
        showParts();
    }

    public void setHideActiveMigration(boolean hide) {
        m_bHideActiveMigration = hide;
        showParts();
    }

    public void setHideSharedProc(boolean hide) {
        m_bHideSharedProc = hide;
        showParts();
    }

    public void setHideSharedMem(boolean hide) {
        m_bHideSharedMem = hide;
        showParts();
    }

    public void setHideRemoteHMC(boolean hide) {
        m_bHideRemoteHMC = hide;
        showParts();
    }

    public boolean getHideRemoteHMC() {
        return m_bHideRemoteHMC;
    }

    /** Shows or hides the remote console of the summary. */
    public void hideRemoteHMC(boolean hide) {
        // Goes through setHideRemoteHMC, so the remote console part is shown or hidden at once,
        // not just at the next prepare.
        setHideRemoteHMC(hide);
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

    public String getDestCECLabel() {
        return m_sDestCECLabel;
    }

    public void setDestCECLabel(String label) {
        m_sDestCECLabel = label;
    }

    public String getLocalMSPLabel() {
        return m_sLocalMSPLabel;
    }

    public void setLocalMSPLabel(String label) {
        m_sLocalMSPLabel = label;
    }

    public String getDestMSPLabel() {
        return m_sDestMSPLabel;
    }

    public void setDestMSPLabel(String label) {
        m_sDestMSPLabel = label;
    }

    public String getMigLPARId() {
        return m_sMigLPARId;
    }

    public void setMigLPARId(String id) {
        m_sMigLPARId = id;
    }

    public String getMigLPARLabel() {
        return m_sMigLPARLabel;
    }

    public void setMigLPARLabel(String label) {
        m_sMigLPARLabel = label;
    }

    public String getProfileName() {
        return m_sProfileName;
    }

    public void setProfileName(String profileName) {
        m_sProfileName = profileName;
    }

    public String getRedundantSetting() {
        return m_sRedundantSetting;
    }

    public void setRedundantSetting(String setting) {
        m_sRedundantSetting = setting;
    }

    public String getPrimaryPSPId() {
        return m_sPrimaryPSPId;
    }

    public void setPrimaryPSPId(String id) {
        m_sPrimaryPSPId = id;
    }

    public String getPrimaryPSPName() {
        return m_sPrimaryPSPName;
    }

    public void setPrimaryPSPName(String name) {
        m_sPrimaryPSPName = name;
    }

    public String getSharedProcID() {
        return m_sSharedProcID;
    }

    public void setSharedProcID(String id) {
        m_sSharedProcID = id;
    }

    public String getSharedProcName() {
        return m_sSharedProcName;
    }

    public void setSharedProcName(String name) {
        m_sSharedProcName = name;
    }

    public String getWaitTimeLabel() {
        return m_sWaitTimeLabel;
    }

    public void setWaitTimeLabel(String waitTime) {
        m_sWaitTimeLabel = waitTime;
    }

    /** Keeps the rows of the virtual storage page that were chosen: slot, type and VIOS partition. */
    public void setVSCSISumTable(ItemDescriptor[][] table) {
        // The array is kept as given, and the getters below read its rows by index.
        m_idVSCSISumTable = table;
    }

    public int getVSCSISumTableRowCount() {
        return m_idVSCSISumTable.length;
    }

    public ItemDescriptor[] getVSCSISumTableRowAt(int rowIndex) {
        return m_idVSCSISumTable[rowIndex];
    }

    /** Fills the VLAN table from the server's validation, as the VLAN page does. */
    public void populateVLAN(PIMigPropBean migPropBean) {
        // A null validation result leaves the table as it was: empty, or the rows of an earlier
        // call.
        if (migPropBean != null) {
            m_idVLANSumTable = MigrationVLANPanelBean.populateVLAN(migPropBean.getVlanBean());
        }
    }

    public int getVLANSumTableRowCount() {
        return m_idVLANSumTable.length;
    }

    public ItemDescriptor[] getVLANSumTableRowAt(int rowIndex) {
        return m_idVLANSumTable[rowIndex];
    }

    private void showParts() {
        // No panel is shown yet, so the flags stay stored and prepare applies them later.
        if (userTaskManager == null) {
            return;
        }
        show(REMOTE_ELEMENTS, !m_bHideRemoteHMC);
        show(ACTIVE_ELEMENTS, !m_bHideActiveMigration);
        show(SHARED_PROC_ELEMENTS, !m_bHideSharedProc);
        show(SHARED_MEM_ELEMENTS, !m_bHideSharedMem);
        // The HideRemoteHMC element is hidden on every call, whatever the flags are.
        userTaskManager.setShown("HideRemoteHMC", false);
    }

    private void show(String[] elements, boolean shown) {
        for (String element : elements) {
            userTaskManager.setShown(element, shown);
        }
    }
}
