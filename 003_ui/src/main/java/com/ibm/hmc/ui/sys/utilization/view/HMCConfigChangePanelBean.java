package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a console configuration change (its time was set).
 */
public class HMCConfigChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * The console's time before the change, as display text; null until set.
     */
    private String m_prevHMCTimeLabel;

    /**
     * Get the prev HMC time.
     * 
     * @return the prev HMC time
     */
    public String getPrevHMCTimeLabel()
    {
        return m_prevHMCTimeLabel;
    }

    /**
     * Set the prev HMC time.
     * 
     * @param value
     */
    public void setPrevHMCTimeLabel(String value)
    {
        m_prevHMCTimeLabel = value;
    }
}
