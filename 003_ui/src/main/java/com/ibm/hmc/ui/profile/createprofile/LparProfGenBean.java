package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.Map;

/**
 * The partition page of the create-partition wizard: the new partition's id (free, from 1 to the
 * system's number of partition slots) and name (1 to 47 characters that no partition of the
 * system has), its environment, and the capabilities the system offers it: mover service
 * partition (a VIOS on a system that migrates active partitions), suspend and remote restart.
 */
public class LparProfGenBean extends ProfAbstractPanelBean
{
    /**
     * Names longer than this fail verifyChanges. setPartitionName trims the name but never
     * shortens it.
     */
    private static final int MAX_NAME_LENGTH = 47;

    private final String m_systemName;

    private final String m_systemIntName;

    /** The system's partitions: their names by their ids (as text). */
    private final Map<String, String> m_lparNamesAndIds;

    private final int m_maxSlots;

    private final boolean m_activeMigration;

    private final ConfigurationRestrictions m_cr;

    /**
     * Starts as the proposed id. verifyChanges checks the range and whether the id is in use; the
     * setter does not.
     */
    private int m_partitionId;

    /**
     * Never null: the setter maps null to "", and init only replaces the default with a non-null
     * name.
     */
    private String m_partitionName = "";

    private boolean m_msp;

    private boolean m_hibernatable;

    private boolean m_remoteRestartable;

    /**
     * Both capability flags stay false until the wizard calls their setters. Until then, suspend
     * and remote restart are hidden and refused.
     */
    private boolean m_suspendCapable;

    private boolean m_remoteRestartCapable;

    /**
     * @param partitionId the id proposed for the partition
     * @param systemIntName the internal name of the managed system
     * @param systemName its user defined name
     * @param newProfileBean the partition's first profile, which the wizard builds
     * @param lparNamesAndIds the system's partitions: their names by their ids
     * @param maxSlots the system's number of partition slots
     * @param activeMigration true when the system can migrate active partitions
     * @param cr the restrictions of the profile
     */
    public LparProfGenBean(int partitionId, String systemIntName, String systemName, PILPARProfileDataBean newProfileBean,
            Map<String, String> lparNamesAndIds, int maxSlots, boolean activeMigration, ConfigurationRestrictions cr)
    {
        super(newProfileBean);
        setBeanName("LparProfGenBean");
        m_partitionId = partitionId;
        m_systemIntName = systemIntName;
        m_systemName = systemName;
        m_lparNamesAndIds = lparNamesAndIds;
        m_maxSlots = maxSlots;
        m_activeMigration = activeMigration;
        m_cr = cr;
        init();
    }

    @Override
    public void prepare()
    {
        super.prepare();
        // The mover service partition choice is shown only for a VIOS profile on a system that
        // migrates active partitions. The other two follow the capability flags as they stand at
        // prepare.
        userTaskManager.setShown(getMountPrefix() + "Msp", m_activeMigration && m_newProfileBean.isIOServerProf());
        userTaskManager.setShown(getMountPrefix() + "Hibernatable", m_suspendCapable);
        userTaskManager.setShown(getMountPrefix() + "RemoteRestartable", m_remoteRestartCapable);
    }

    public String getSystemName()
    {
        return m_systemName;
    }

    public int getPartitionID()
    {
        return m_partitionId;
    }

    public void setPartitionID(int id)
    {
        m_partitionId = id;
    }

    public String getPartitionName()
    {
        return m_partitionName;
    }

    public void setPartitionName(String name)
    {
        // Trimming keeps surrounding blanks out of both the 47-character limit and the comparison
        // with existing names.
        m_partitionName = name == null ? "" : name.trim();
    }

    /**
     * @return the partition's environment: AIX or Linux, VIOS or IBM i
     */
    public String getPartitionEnvironment()
    {
        // Only the two types named get their own keys. Any other OS type, an unknown one included,
        // reads as AIX or Linux.
        int osType = m_newProfileBean.getOsType().intValue();
        String key = osType == 129 ? "OSTYPE_OS400" : osType == 65 ? "OSTYPE_RPA_IO_SERVER" : "OSTYPE_AIX_LINUX";
        return HSCResourceBundleUtil.getMessage("ProfileBundle", key);
    }

    public boolean isMsp()
    {
        return m_msp;
    }

    public void setMsp(boolean msp)
    {
        m_msp = msp;
    }

    public boolean isHibernatable()
    {
        return m_hibernatable;
    }

    public void setHibernatable(boolean hibernatable) throws IllegalUserDataException
    {
        // Refused here so that save cannot add the hibernation restriction for a system that
        // cannot suspend.
        if (hibernatable && !m_suspendCapable) {
            throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("LPARBundle", "SUSPEND_NOT_SUPPORTED"));
        }
        m_hibernatable = hibernatable;
    }

    public boolean isRemoteRestartable()
    {
        return m_remoteRestartable;
    }

    public void setRemoteRestartable(boolean remoteRestartable) throws IllegalUserDataException
    {
        // Refused here so that save cannot add the remote restart restriction for a system without
        // it.
        if (remoteRestartable && !m_remoteRestartCapable) {
            throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("LPARBundle", "REMOTE_RESTART_NOT_SUPPORTED"));
        }
        m_remoteRestartable = remoteRestartable;
    }

    /**
     * @param capable true when the system can suspend partitions of this type
     */
    public void setSuspendCapable(boolean capable)
    {
        // Clearing the capability does not clear an earlier true m_hibernatable; prepare only
        // hides the field.
        m_suspendCapable = capable;
    }

    /**
     * @param capable true when the system can restart partitions of this type remotely
     */
    public void setRemoteRestartCapable(boolean capable)
    {
        m_remoteRestartCapable = capable;
    }

    /**
     * The id is free and within the system's slots; the name is 1 to 47 characters that no
     * partition of the system has.
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException
    {
        // Checks stop at the first failure, in this order: id range, id in use, name length, name
        // in use. Only that failure is reported, on its own field. Example: id 0 on a system with
        // 16 slots reports the range 1 to 16, even when the name is empty too.
        IllegalUserDataException exc = null;
        if (m_partitionId < 1 || m_partitionId > m_maxSlots) {
            exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("LPARBundle", "LPAR_ID_NOT_IN_RANGE", null,
                    new Object[] { String.valueOf(m_partitionId), "1", String.valueOf(m_maxSlots) }));
            exc.setFailingElement(getMountPrefix() + "PartitionID");
        } else if (m_lparNamesAndIds.containsKey(String.valueOf(m_partitionId))) {
            exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("LPARBundle", "LPAR_ID_IN_USE", null,
                    new Object[] { String.valueOf(m_partitionId), m_systemName }));
            exc.setFailingElement(getMountPrefix() + "PartitionID");
        } else if (m_partitionName.length() == 0 || m_partitionName.length() > MAX_NAME_LENGTH) {
            exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("LPARBundle", "INVALID_LPAR_NAME", null,
                    new Object[] { "1", String.valueOf(MAX_NAME_LENGTH) }));
            exc.setFailingElement(getMountPrefix() + "PartitionName");
        } else if (m_lparNamesAndIds.containsValue(m_partitionName)) {
            exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("LPARBundle", "LPAR_NAME_IN_USE", null,
                    new Object[] { m_partitionName, m_systemName }));
            exc.setFailingElement(getMountPrefix() + "PartitionName");
        }
        if (exc != null) {
            throw exc;
        }
    }

    /**
     * Gives the profile its partition; a partition that can be suspended or restarted remotely
     * restricts the other pages of the wizard.
     */
    @Override
    public void save()
    {
        super.save();
        log("save " + m_partitionName + " id " + m_partitionId + " on " + m_systemIntName);
        // The profile holds the partition id as text.
        m_newProfileBean.setLparName(m_partitionName);
        m_newProfileBean.setLparId(String.valueOf(m_partitionId));
        // Each mode is added or removed on every save. Going back and clearing a choice therefore
        // removes a restriction that an earlier save added.
        if (m_hibernatable) {
            m_cr.addHibernationMode();
        } else {
            m_cr.removeHibernationMode();
        }
        if (m_remoteRestartable) {
            m_cr.addRemoteRestartMode();
        } else {
            m_cr.removeRemoteRestartMode();
        }
    }

    @Override
    protected void init()
    {
        // Keeps the empty default when the profile has no name yet. A name taken from the profile
        // is not trimmed here.
        if (m_newProfileBean.getLparName() != null) {
            m_partitionName = m_newProfileBean.getLparName();
        }
    }
}
