package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.List;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * The profile page of the profile and partition wizards: the system, the partition, the new
 * profile's name (one the partition does not use yet, 1 to 31 characters) and whether it is a
 * full system profile, which takes all of the system's resources.
 */
public class ProfGenPanelBean extends ProfAbstractPanelBean implements Restrictable
{
    /**
     * These are bounds on the trimmed name. Both appear in the error message.
     */
    private static final int MIN_NAME_LENGTH = 1;

    private static final int MAX_NAME_LENGTH = 31;

    private final String m_systemName;

    private final int m_partitionId;

    private final boolean m_os400ProcLimited;

    /**
     * Null for a new partition, which has no profiles to clash with; verifyChanges then skips the
     * duplicate check.
     */
    private final List<String> m_profileNames;

    private final ConfigurationRestrictions m_cr;

    private String m_profileName;

    private boolean m_fullSystemProfile;

    private TaggedIOContainer m_taggedIOContainer;

    private SummaryPanelBean m_summaryBean;

    /**
     * @param systemName the user defined name of the managed system
     * @param partitionId the id of the profile's partition
     * @param os400ProcLimited true when the system limits the processor capacity of IBM i
     *        partitions, so that an IBM i profile cannot take all of it
     * @param newProfileBean the profile the wizard builds
     * @param profileNames the names the partition's profiles have, or null for a new partition
     * @param cr the restrictions of the profile
     */
    public ProfGenPanelBean(String systemName, int partitionId, boolean os400ProcLimited,
            PILPARProfileDataBean newProfileBean, List<String> profileNames, ConfigurationRestrictions cr)
    {
        super(newProfileBean);
        setBeanName("ProfGenPanelBean");
        m_systemName = systemName;
        m_partitionId = partitionId;
        m_os400ProcLimited = os400ProcLimited;
        m_profileNames = profileNames;
        m_cr = cr;
        // cr must not be null: the page attaches itself here, before init runs.
        cr.attachRestrictable(this);
        init();
    }

    /**
     * @param container the tagged I/O of an IBM i profile, told whether the profile is a full
     *        system profile
     */
    public void setTagIOContainer(TaggedIOContainer container)
    {
        m_taggedIOContainer = container;
    }

    /**
     * @param summaryBean the wizard's summary page, shown anew when this page stores its values
     */
    public void setSummaryPanelBean(SummaryPanelBean summaryBean)
    {
        m_summaryBean = summaryBean;
    }

    @Override
    public void prepare()
    {
        super.prepare();
        // Restrictions are applied again each time the page is prepared, so changes made on other
        // pages since construction take effect.
        refreshRestrictions();
    }

    public String getSystemName()
    {
        return m_systemName;
    }

    public int getPartitionID()
    {
        // The id is parsed from the profile on every call. Integer.parseInt throws
        // NumberFormatException on a null or non-numeric id, so the profile must already hold its
        // partition id.
        return Integer.parseInt(m_newProfileBean.getLparId());
    }

    public String getPartitionName()
    {
        return m_newProfileBean.getLparName();
    }

    public String getProfileName()
    {
        return m_profileName;
    }

    public void setProfileName(String name) throws IllegalUserDataException
    {
        // Null becomes "". Length and uniqueness are checked only in verifyChanges.
        m_profileName = name == null ? "" : name.trim();
    }

    public boolean isFullSystemProfile()
    {
        return m_fullSystemProfile;
    }

    public void setFullSystemProfile(boolean full) throws IllegalUserDataException
    {
        // Turning the flag off is always accepted; turning it on is refused when not allowed, and
        // the old value is kept.
        if (full && !isFullSystemProfileAllowed()) {
            throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("ProfileBundle", "FULL_SYSTEM_PROFILE_NOT_ALLOWED"));
        }
        m_fullSystemProfile = full;
    }

    /**
     * A name of 1 to 31 characters that no profile of the partition has.
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException
    {
        IllegalUserDataException exc = null;
        // Example: a 32-character name fails the range 1 to 31 before the duplicate check runs.
        int length = m_profileName == null ? 0 : m_profileName.length();
        if (length < MIN_NAME_LENGTH || length > MAX_NAME_LENGTH) {
            exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "INVALID_PROF_NAME",
                    null, new Object[] { String.valueOf(MIN_NAME_LENGTH), String.valueOf(MAX_NAME_LENGTH) }));
        } else if (m_profileNames != null && m_profileNames.contains(m_profileName)) {
            exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "PROFNAME_USED",
                    null, new Object[] { m_profileName }));
        }
        if (exc != null) {
            // Both failures point at the name field.
            exc.setFailingElement(getMountPrefix() + "ProfileName");
            throw exc;
        }
    }

    @Override
    public void save()
    {
        super.save();
        m_newProfileBean.setName(m_profileName);
        // A full system profile is written as type 1, any other profile as 0.
        m_newProfileBean.setProfileType(new UnsignedInt8((short) (m_fullSystemProfile ? 1 : 0)));
        // The tagged I/O container and the summary page are optional; each is updated only when
        // the wizard has set it.
        if (m_taggedIOContainer != null) {
            m_taggedIOContainer.setFullSystemProfile(m_fullSystemProfile);
        }
        if (m_summaryBean != null) {
            m_summaryBean.refresh();
        }
    }

    /**
     * A full system profile is allowed when the restrictions allow it, except for an IBM i profile
     * on a system that limits IBM i processor capacity.
     */
    public void refreshRestrictions()
    {
        // A full system choice the restrictions no longer allow is dropped here, so save cannot
        // write it.
        if (!isFullSystemProfileAllowed()) {
            m_fullSystemProfile = false;
        }
        // Without a userTaskManager only the value is cleared; prepare sets the checkbox state on
        // its next call.
        if (userTaskManager != null) {
            userTaskManager.setEnabled(getMountPrefix() + "FullSystemProfile", isFullSystemProfileAllowed());
        }
    }

    private boolean isFullSystemProfileAllowed()
    {
        // Example: an IBM i profile on a system that limits IBM i processor capacity is refused,
        // even when the restrictions allow full system profiles.
        return m_cr.isAllowFullSystemProfile() && !(m_os400ProcLimited && m_newProfileBean.isOS400Prof());
    }

    @Override
    protected void init()
    {
        String name = m_newProfileBean.getName();
        // Normalised the same way as in setProfileName, so a profile without a name starts empty
        // and fails verifyChanges until one is entered.
        m_profileName = name == null ? "" : name.trim();
        m_fullSystemProfile = m_newProfileBean.isFullSystemProfile();
    }
}
