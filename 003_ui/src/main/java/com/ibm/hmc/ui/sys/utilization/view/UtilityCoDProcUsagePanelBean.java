package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * Detail panel of a utility capacity on demand processor usage event.
 */
public class UtilityCoDProcUsagePanelBean extends PanelBean
{
    /**
     * This panel extends PanelBean directly, so it keeps its own system and time fields. The
     * property is managedSysem, as its accessors spell it, and a binding must use that spelling.
     */
    private String m_managedSystem;
    private String m_consoleTime;
    /**
     * Minutes are kept as text. Used minutes are never added into the unreported total here.
     */
    private String m_procMinsUsed;
    private String m_totalUnreportedProcMins;

    /**
     * Get the managed sysem.
     * 
     * @return the managed sysem
     */
    public String getManagedSysem()
    {
        return m_managedSystem;
    }

    /**
     * Set the managed sysem.
     * 
     * @param value
     */
    public void setManagedSysem(String value)
    {
        m_managedSystem = value;
    }

    /**
     * Get the console time.
     * 
     * @return the console time
     */
    public String getConsoleTime()
    {
        return m_consoleTime;
    }

    /**
     * Set the console time.
     * 
     * @param value
     */
    public void setConsoleTime(String value)
    {
        m_consoleTime = value;
    }

    /**
     * Get the proc mins used.
     * 
     * @return the proc mins used
     */
    public String getProcMinsUsed()
    {
        return m_procMinsUsed;
    }

    /**
     * Set the proc mins used.
     * 
     * @param value
     */
    public void setProcMinsUsed(String value)
    {
        m_procMinsUsed = value;
    }

    /**
     * Get the total unreported proc mins.
     * 
     * @return the total unreported proc mins
     */
    public String getTotalUnreportedProcMins()
    {
        return m_totalUnreportedProcMins;
    }

    /**
     * Set the total unreported proc mins.
     * 
     * @param value
     */
    public void setTotalUnreportedProcMins(String value)
    {
        m_totalUnreportedProcMins = value;
    }
}
