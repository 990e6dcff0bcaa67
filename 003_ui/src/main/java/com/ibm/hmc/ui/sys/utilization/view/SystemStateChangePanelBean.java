package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a managed system state change.
 */
public class SystemStateChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * The system's state as display text. Which system it is comes from the inherited MTMS label.
     */
    private String m_mTMSStateLabel;

    /**
     * Get the MTMS state.
     * 
     * @return the MTMS state
     */
    public String getMTMSStateLabel()
    {
        return m_mTMSStateLabel;
    }

    /**
     * Set the MTMS state.
     * 
     * @param value
     */
    public void setMTMSStateLabel(String value)
    {
        m_mTMSStateLabel = value;
    }
}
