package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a system configuration change.
 */
public class SystemConfigChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * Configured and current figures are independent texts set by the caller. None is derived from
     * another here, so the panel shows exactly what was set.
     */
    private String m_confSysProcUnitsLabel;
    private String m_confSystemMemoryLabel;
    private String m_curAvailSysProcUnitsLabel;
    /**
     * Same property names as in LPARConfigChangePanelBean (cur5250Label, curMemLabel), but here
     * they belong to the system panel.
     */
    private String m_cur5250Label;
    private String m_curMemLabel;
    /**
     * Null until set, like every field of this panel.
     */
    private String m_systemFirmwareMemoryLabel;

    /**
     * Get the conf sys proc units.
     * 
     * @return the conf sys proc units
     */
    public String getConfSysProcUnitsLabel()
    {
        return m_confSysProcUnitsLabel;
    }

    /**
     * Set the conf sys proc units.
     * 
     * @param value
     */
    public void setConfSysProcUnitsLabel(String value)
    {
        m_confSysProcUnitsLabel = value;
    }

    /**
     * Get the conf system memory.
     * 
     * @return the conf system memory
     */
    public String getConfSystemMemoryLabel()
    {
        return m_confSystemMemoryLabel;
    }

    /**
     * Set the conf system memory.
     * 
     * @param value
     */
    public void setConfSystemMemoryLabel(String value)
    {
        m_confSystemMemoryLabel = value;
    }

    /**
     * Get the cur avail sys proc units.
     * 
     * @return the cur avail sys proc units
     */
    public String getCurAvailSysProcUnitsLabel()
    {
        return m_curAvailSysProcUnitsLabel;
    }

    /**
     * Set the cur avail sys proc units.
     * 
     * @param value
     */
    public void setCurAvailSysProcUnitsLabel(String value)
    {
        m_curAvailSysProcUnitsLabel = value;
    }

    /**
     * Get the cur5250.
     * 
     * @return the cur5250
     */
    public String getCur5250Label()
    {
        return m_cur5250Label;
    }

    /**
     * Set the cur5250.
     * 
     * @param value
     */
    public void setCur5250Label(String value)
    {
        m_cur5250Label = value;
    }

    /**
     * Get the cur mem.
     * 
     * @return the cur mem
     */
    public String getCurMemLabel()
    {
        return m_curMemLabel;
    }

    /**
     * Set the cur mem.
     * 
     * @param value
     */
    public void setCurMemLabel(String value)
    {
        m_curMemLabel = value;
    }

    /**
     * Get the system firmware memory.
     * 
     * @return the system firmware memory
     */
    public String getSystemFirmwareMemoryLabel()
    {
        return m_systemFirmwareMemoryLabel;
    }

    /**
     * Set the system firmware memory.
     * 
     * @param value
     */
    public void setSystemFirmwareMemoryLabel(String value)
    {
        m_systemFirmwareMemoryLabel = value;
    }
}
