package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a partition configuration change.
 */
public class LPARConfigChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * Every field is display text set by the caller and shown as given. None is checked, and each
     * stays null until its setter runs.
     */
    private String m_lPARIDLabel;
    /**
     * The cur fields are set one by one. Nothing here keeps them consistent with each other or
     * with the partition id.
     */
    private String m_curProcModeLabel;
    private String m_curProcUnitsLabel;
    private String m_curProcsLabel;
    private String m_curShareModeLabel;
    /**
     * This field has no Label suffix. Its JavaBeans property is curUncappedWeight, so a panel
     * element bound to it must use that name.
     */
    private String m_curUncappedWeight;
    private String m_cur5250Label;
    private String m_curMemLabel;
    /**
     * The pool id and name are set separately. Nothing ties the name to the id.
     */
    private String m_sharedProcPoolID;
    private String m_sharedProcPoolName;
    /**
     * The three memory fields are independent of m_curMemLabel. No total or range is checked
     * between them.
     */
    private String m_memoryModeLabel;
    private String m_entitledMemoryLabel;
    private String m_memoryWeightLabel;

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
     * Get the cur proc mode.
     * 
     * @return the cur proc mode
     */
    public String getCurProcModeLabel()
    {
        return m_curProcModeLabel;
    }

    /**
     * Set the cur proc mode.
     * 
     * @param value
     */
    public void setCurProcModeLabel(String value)
    {
        m_curProcModeLabel = value;
    }

    /**
     * Get the cur proc units.
     * 
     * @return the cur proc units
     */
    public String getCurProcUnitsLabel()
    {
        return m_curProcUnitsLabel;
    }

    /**
     * Set the cur proc units.
     * 
     * @param value
     */
    public void setCurProcUnitsLabel(String value)
    {
        m_curProcUnitsLabel = value;
    }

    /**
     * Get the cur procs.
     * 
     * @return the cur procs
     */
    public String getCurProcsLabel()
    {
        return m_curProcsLabel;
    }

    /**
     * Set the cur procs.
     * 
     * @param value
     */
    public void setCurProcsLabel(String value)
    {
        m_curProcsLabel = value;
    }

    /**
     * Get the cur share mode.
     * 
     * @return the cur share mode
     */
    public String getCurShareModeLabel()
    {
        return m_curShareModeLabel;
    }

    /**
     * Set the cur share mode.
     * 
     * @param value
     */
    public void setCurShareModeLabel(String value)
    {
        m_curShareModeLabel = value;
    }

    /**
     * Get the cur uncapped weight.
     * 
     * @return the cur uncapped weight
     */
    public String getCurUncappedWeight()
    {
        return m_curUncappedWeight;
    }

    /**
     * Set the cur uncapped weight.
     * 
     * @param value
     */
    public void setCurUncappedWeight(String value)
    {
        m_curUncappedWeight = value;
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
     * Get the shared proc pool ID.
     * 
     * @return the shared proc pool ID
     */
    public String getSharedProcPoolID()
    {
        return m_sharedProcPoolID;
    }

    /**
     * Set the shared proc pool ID.
     * 
     * @param value
     */
    public void setSharedProcPoolID(String value)
    {
        m_sharedProcPoolID = value;
    }

    /**
     * Get the shared proc pool name.
     * 
     * @return the shared proc pool name
     */
    public String getSharedProcPoolName()
    {
        return m_sharedProcPoolName;
    }

    /**
     * Set the shared proc pool name.
     * 
     * @param value
     */
    public void setSharedProcPoolName(String value)
    {
        m_sharedProcPoolName = value;
    }

    /**
     * Get the memory mode.
     * 
     * @return the memory mode
     */
    public String getMemoryModeLabel()
    {
        return m_memoryModeLabel;
    }

    /**
     * Set the memory mode.
     * 
     * @param value
     */
    public void setMemoryModeLabel(String value)
    {
        m_memoryModeLabel = value;
    }

    /**
     * Get the entitled memory.
     * 
     * @return the entitled memory
     */
    public String getEntitledMemoryLabel()
    {
        return m_entitledMemoryLabel;
    }

    /**
     * Set the entitled memory.
     * 
     * @param value
     */
    public void setEntitledMemoryLabel(String value)
    {
        m_entitledMemoryLabel = value;
    }

    /**
     * Get the memory weight.
     * 
     * @return the memory weight
     */
    public String getMemoryWeightLabel()
    {
        return m_memoryWeightLabel;
    }

    /**
     * Set the memory weight.
     * 
     * @param value
     */
    public void setMemoryWeightLabel(String value)
    {
        m_memoryWeightLabel = value;
    }
}
