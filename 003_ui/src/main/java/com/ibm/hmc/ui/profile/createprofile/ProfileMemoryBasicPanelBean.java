package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * The memory mode page of the profile wizards, shown when the system has a shared memory pool:
 * dedicated memory, or memory shared from the pool. The memory page that follows shows the
 * settings of the mode chosen; a shared memory profile restricts the others (no dedicated
 * processors, no physical I/O, ...).
 */
public class ProfileMemoryBasicPanelBean extends ProfAbstractPanelBean
{
    /**
     * Values of the mode choice. Only a first entry equal to SHARED means shared; anything else
     * means dedicated.
     */
    public static final String DEDICATED = "Dedicated";

    public static final String SHARED = "Shared";

    private final ConfigurationRestrictions m_cr;

    private ProfileMemoryPanelBean m_memoryPanel;

    private boolean m_shared;

    /**
     * Starts allowed; only setSharedMemoryModeAllowed changes it.
     */
    private boolean m_sharedAllowed = true;

    /**
     * @param newProfileBean the profile the wizard builds
     * @param cr the restrictions of the profile
     */
    public ProfileMemoryBasicPanelBean(PILPARProfileDataBean newProfileBean, ConfigurationRestrictions cr)
    {
        super(newProfileBean);
        setBeanName("ProfileMemoryBasicPanelBean");
        m_cr = cr;
        init();
    }

    /**
     * @param memoryPanel the memory page, told when the mode changes
     */
    public void setMemoryPanel(ProfileMemoryPanelBean memoryPanel)
    {
        m_memoryPanel = memoryPanel;
    }

    public boolean isMemorySharedMode()
    {
        return m_shared;
    }

    /**
     * @param allowed false when the restrictions of the profile allow no shared memory; the mode
     *        goes back to dedicated
     */
    public void setSharedMemoryModeAllowed(boolean allowed)
    {
        m_sharedAllowed = allowed;
        // The fallback goes through the setter so that the memory page is told as well. Dedicated
        // is always accepted there.
        if (!allowed && m_shared) {
            setMemoryModeSelection(new String[] { DEDICATED });
        }
        // Without a userTaskManager only the value changes; nothing in this class sets the field's
        // enabled state later.
        if (userTaskManager != null) {
            userTaskManager.setEnabled(getMountPrefix() + "MemoryMode", allowed);
        }
    }

    public ValueDescriptor[] getMemoryModeList()
    {
        return new ValueDescriptor[] {
                new ValueDescriptor(DEDICATED, HSCResourceBundleUtil.getMessage("ProfileBundle", "DEDICATED_MEMORY")),
                new ValueDescriptor(SHARED, HSCResourceBundleUtil.getMessage("ProfileBundle", "SHARED_MEMORY")) };
    }

    public String[] getMemoryModeSelection()
    {
        return new String[] { m_shared ? SHARED : DEDICATED };
    }

    public void setMemoryModeSelection(String[] selection) throws IllegalUserDataException
    {
        // A null or empty selection, or any first entry other than SHARED, selects dedicated.
        boolean shared = selection != null && selection.length > 0 && SHARED.equals(selection[0]);
        if (shared && !m_sharedAllowed) {
            throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("ProfileBundle", "SHARED_MEMORY_NOT_ALLOWED"));
        }
        m_shared = shared;
        // The memory page switches to the new mode at once, before save.
        if (m_memoryPanel != null) {
            m_memoryPanel.setSharedMemoryMode(shared);
        }
    }

    @Override
    protected void init()
    {
        // Starts from the profile's mode. The allowed flag is applied only when
        // setSharedMemoryModeAllowed is called.
        m_shared = m_newProfileBean.isMemModeShared();
    }

    /**
     * A shared memory profile restricts the other pages of the wizard.
     */
    @Override
    public void save()
    {
        super.save();
        // Each save adds or removes the mode, so switching back to dedicated removes the
        // restriction.
        if (m_shared) {
            m_cr.addSharedMemoryMode();
        } else {
            m_cr.removeSharedMemoryMode();
        }
    }
}
