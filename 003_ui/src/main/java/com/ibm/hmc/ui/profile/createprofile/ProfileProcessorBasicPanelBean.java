package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * The processing mode page of the profile wizards: dedicated processors, or processing units of
 * the shared processor pool (where the system can share processors). The processor page that
 * follows asks for the amounts of the mode chosen.
 */
public class ProfileProcessorBasicPanelBean extends ProfAbstractPanelBean implements Restrictable
{
    public static final String DEDICATED = "Dedicated";

    public static final String SHARED = "Shared";

    /** The processor type of a dedicated profile; a shared one holds its pool's id (0, the default pool). */
    private static final short DEDICATED_TYPE = 255;

    /**
     * Without this, the mode list offers only dedicated processors.
     */
    private final boolean m_sharedProcCapable;

    private final ConfigurationRestrictions m_cr;

    private boolean m_dedicated = true;

    /**
     * @param newProfileBean the profile the wizard builds
     * @param sharedProcCapable true when the system can share processors
     * @param cr the restrictions of the profile
     */
    public ProfileProcessorBasicPanelBean(PILPARProfileDataBean newProfileBean, boolean sharedProcCapable,
            ConfigurationRestrictions cr)
    {
        super(newProfileBean);
        setBeanName("ProfileProcessorBasicPanelBean");
        m_sharedProcCapable = sharedProcCapable;
        m_cr = cr;
        cr.attachRestrictable(this);
        init();
    }

    public ValueDescriptor[] getProcessingModeList()
    {
        if (!m_sharedProcCapable) {
            return new ValueDescriptor[] { new ValueDescriptor(DEDICATED, HSCResourceBundleUtil.getMessage("ProfileBundle", "DEDICATED")) };
        }
        return new ValueDescriptor[] { new ValueDescriptor(DEDICATED, HSCResourceBundleUtil.getMessage("ProfileBundle", "DEDICATED")),
                new ValueDescriptor(SHARED, HSCResourceBundleUtil.getMessage("ProfileBundle", "SHARED")) };
    }

    public String[] getProcessingModeSelection()
    {
        return new String[] { m_dedicated ? DEDICATED : SHARED };
    }

    /**
     * @throws IllegalUserDataException for shared processors on a system that cannot share them,
     *         or dedicated ones that the restrictions of the profile do not allow
     */
    public void setProcessingModeSelection(String[] selection) throws IllegalUserDataException
    {
        // A null or empty selection means dedicated. Any value other than DEDICATED means shared.
        boolean dedicated = selection == null || selection.length == 0 || DEDICATED.equals(selection[0]);
        if (!dedicated && !m_sharedProcCapable) {
            throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("ProfileBundle", "SHARED_PROC_NOT_SUPPORTED"));
        }
        // This check also rejects a null or empty selection when the restrictions allow no
        // dedicated processors.
        if (dedicated && !m_cr.isAllowDedicatedProc()) {
            throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("ProfileBundle", "DEDICATED_PROC_NOT_ALLOWED"));
        }
        m_dedicated = dedicated;
    }

    @Override
    protected void init()
    {
        // Dedicated only when the profile is and the restrictions allow it. Otherwise shared, even
        // on a system that cannot share processors.
        m_dedicated = m_newProfileBean.isProcModeDedicated() && m_cr.isAllowDedicatedProc();
    }

    /**
     * Stores the mode in the profile; dedicated processors restrict the other pages of the wizard.
     */
    @Override
    public void save()
    {
        super.save();
        // 255 marks a dedicated profile; 0 is the default shared pool.
        m_newProfileBean.setProcType(new UnsignedInt8(m_dedicated ? DEDICATED_TYPE : 0));
        // The restrictions follow the mode just saved, so the other pages see the dedicated mode.
        if (m_dedicated) {
            m_cr.addDedicatedProcMode();
        } else {
            m_cr.removeDedicatedProcMode();
        }
    }

    /**
     * A profile whose restrictions allow no dedicated processors gets shared ones.
     */
    public void refreshRestrictions()
    {
        // On a system that cannot share processors, the mode stays dedicated, since shared is no
        // choice there.
        if (!m_cr.isAllowDedicatedProc() && m_sharedProcCapable) {
            m_dedicated = false;
        }
    }
}
