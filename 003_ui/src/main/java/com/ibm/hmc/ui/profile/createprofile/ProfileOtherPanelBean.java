/*
 * Holds the optional settings page's values for a profile under construction. init copies the boot
 * mode, auto start, connection monitoring and error reporting flags out of the profile bean into
 * fields. The page reads and edits those fields through the getters and setters, and save writes
 * them back. prepare hides boot mode for an IBM i profile and shows error reporting only for IBM i
 * profiles where the system supports it; save applies the same tests, so a hidden control's value
 * is never written. The on/off flags live in the profile as unsigned 8-bit values, where 1 means
 * on.
 */
package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * The optional settings page of the profile wizards: the boot mode (not of an IBM i profile),
 * automatic start with the managed system, connection monitoring and, where the system supports
 * it, electronic error reporting of an IBM i profile.
 */
public class ProfileOtherPanelBean extends ProfAbstractPanelBean
{
    /** The boot modes by their numbers, 1 to 5, as the profile holds them. */
    private static final String[] BOOT_MODES = { "Normal", "DiagStored", "SMS", "OpenFirmware", "DiagDefault" };

    /**
     * Index-aligned with BOOT_MODES: the resource key at index i labels the mode at index i.
     */
    private static final String[] BOOT_MODE_KEYS = { "BOOT_MODE_NORMAL", "BOOT_MODE_DIAG_STORED", "BOOT_MODE_SMS",
            "BOOT_MODE_OPEN_FIRMWARE", "BOOT_MODE_DIAG_DEFAULT" };

    private final boolean m_papAndEER;

    /**
     * A 1-based position in BOOT_MODES, so 1 is Normal and 5 is DiagDefault; it stays 1 when the
     * profile holds no valid mode.
     */
    private short m_bootMode = 1;

    private boolean m_autoStart;

    private boolean m_connectionMonitoring;

    private boolean m_electronicErrReporting;

    /**
     * @param newProfileBean the profile the wizard builds
     * @param papAndEER true when the system supports electronic error reporting
     */
    public ProfileOtherPanelBean(PILPARProfileDataBean newProfileBean, boolean papAndEER)
    {
        super(newProfileBean);
        setBeanName("ProfileOtherPanelBean");
        m_papAndEER = papAndEER;
        init();
    }

    @Override
    public void prepare()
    {
        super.prepare();
        userTaskManager.setShown(getMountPrefix() + "BootMode", !m_newProfileBean.isOS400Prof());
        userTaskManager.setShown(getMountPrefix() + "ElectronicErrReporting", m_papAndEER && m_newProfileBean.isOS400Prof());
    }

    public ValueDescriptor[] getBootModeList()
    {
        ValueDescriptor[] modes = new ValueDescriptor[BOOT_MODES.length];
        for (int i = 0; i < BOOT_MODES.length; i++) {
            modes[i] = new ValueDescriptor(BOOT_MODES[i], HSCResourceBundleUtil.getMessage("ProfileBundle", BOOT_MODE_KEYS[i]));
        }
        return modes;
    }

    public String[] getBootModeSelection()
    {
        // Converts the 1-based mode to an array index; for example, 3 selects index 2, "SMS".
        return new String[] { BOOT_MODES[m_bootMode - 1] };
    }

    public void setBootModeSelection(String[] selection) throws IllegalUserDataException
    {
        // A null, empty or unknown selection leaves the mode unchanged; a match at index 2 stores
        // 3.
        for (int i = 0; selection != null && selection.length > 0 && i < BOOT_MODES.length; i++) {
            if (BOOT_MODES[i].equals(selection[0])) {
                m_bootMode = (short) (i + 1);
            }
        }
    }

    public boolean isAutoStart()
    {
        return m_autoStart;
    }

    public void setAutoStart(boolean autoStart)
    {
        m_autoStart = autoStart;
    }

    public boolean isConnectionMonitoring()
    {
        return m_connectionMonitoring;
    }

    public void setConnectionMonitoring(boolean monitoring)
    {
        m_connectionMonitoring = monitoring;
    }

    public boolean isElectronicErrReporting()
    {
        return m_electronicErrReporting;
    }

    public void setElectronicErrReporting(boolean reporting)
    {
        m_electronicErrReporting = reporting;
    }

    @Override
    protected void init()
    {
        UnsignedInt8 bootMode = m_newProfileBean.getBootMode();
        // The range check keeps the index in getBootModeSelection in bounds; a stored 0 or 6
        // leaves the default of 1.
        if (bootMode != null && bootMode.intValue() >= 1 && bootMode.intValue() <= BOOT_MODES.length) {
            m_bootMode = bootMode.shortValue();
        }
        m_autoStart = isOn(m_newProfileBean.getAutoIpl());
        m_connectionMonitoring = isOn(m_newProfileBean.getSfpSurveillance());
        m_electronicErrReporting = isOn(m_newProfileBean.getElectErrReporting());
    }

    @Override
    public void save()
    {
        super.save();
        if (!m_newProfileBean.isOS400Prof()) {
            m_newProfileBean.setBootMode(new UnsignedInt8(m_bootMode));
        }
        m_newProfileBean.setAutoIpl(flag(m_autoStart));
        m_newProfileBean.setSfpSurveillance(flag(m_connectionMonitoring));
        if (m_papAndEER && m_newProfileBean.isOS400Prof()) {
            m_newProfileBean.setElectErrReporting(flag(m_electronicErrReporting));
        }
    }

    private static boolean isOn(UnsignedInt8 value)
    {
        // A null or any value other than 1 reads as off; for example, 2 gives false.
        return value != null && value.intValue() == 1;
    }

    private static UnsignedInt8 flag(boolean on)
    {
        return new UnsignedInt8((short) (on ? 1 : 0));
    }
}
