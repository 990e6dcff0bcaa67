package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a shared processor pool configuration change.
 */
public class SPPConfigChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * Pool id and name are set separately by the caller. Nothing ties the name to the id.
     */
    private String m_sppId;
    private String m_sppName;
    /**
     * Both unit counts are kept as text. No arithmetic or range check between them happens here.
     */
    private String m_maxPoolProcUnits;
    private String m_resPoolProcUnits;

    /**
     * Get the spp id.
     * 
     * @return the spp id
     */
    public String getSppId()
    {
        return m_sppId;
    }

    /**
     * Set the spp id.
     * 
     * @param value
     */
    public void setSppId(String value)
    {
        m_sppId = value;
    }

    /**
     * Get the spp name.
     * 
     * @return the spp name
     */
    public String getSppName()
    {
        return m_sppName;
    }

    /**
     * Set the spp name.
     * 
     * @param value
     */
    public void setSppName(String value)
    {
        m_sppName = value;
    }

    /**
     * Get the max pool proc units.
     * 
     * @return the max pool proc units
     */
    public String getMaxPoolProcUnits()
    {
        return m_maxPoolProcUnits;
    }

    /**
     * Set the max pool proc units.
     * 
     * @param value
     */
    public void setMaxPoolProcUnits(String value)
    {
        m_maxPoolProcUnits = value;
    }

    /**
     * Get the res pool proc units.
     * 
     * @return the res pool proc units
     */
    public String getResPoolProcUnits()
    {
        return m_resPoolProcUnits;
    }

    /**
     * Set the res pool proc units.
     * 
     * @param value
     */
    public void setResPoolProcUnits(String value)
    {
        m_resPoolProcUnits = value;
    }
}
