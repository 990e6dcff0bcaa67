package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a partition state change.
 */
public class LPARStateChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * Id, name and state are separate texts. Nothing checks that they describe the same partition.
     */
    private String m_lPARIDLabel;
    private String m_lPARNameLabel;
    /**
     * Shown as given; null until set.
     */
    private String m_lPARStateLabel;

    /**
     * Get the LPARID.
     * 
     * @return the LPARID
     */
    public String getLPARIDLabel()
    {
        return m_lPARIDLabel;
    }

    /**
     * Set the LPARID.
     * 
     * @param value
     */
    public void setLPARIDLabel(String value)
    {
        m_lPARIDLabel = value;
    }

    /**
     * Get the LPAR name.
     * 
     * @return the LPAR name
     */
    public String getLPARNameLabel()
    {
        return m_lPARNameLabel;
    }

    /**
     * Set the LPAR name.
     * 
     * @param value
     */
    public void setLPARNameLabel(String value)
    {
        m_lPARNameLabel = value;
    }

    /**
     * Get the LPAR state.
     * 
     * @return the LPAR state
     */
    public String getLPARStateLabel()
    {
        return m_lPARStateLabel;
    }

    /**
     * Set the LPAR state.
     * 
     * @param value
     */
    public void setLPARStateLabel(String value)
    {
        m_lPARStateLabel = value;
    }
}
