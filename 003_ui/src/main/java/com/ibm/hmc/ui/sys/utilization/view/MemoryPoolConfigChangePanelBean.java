package com.ibm.hmc.ui.sys.utilization.view;

/**
 * Detail panel of a shared memory pool configuration change.
 */
public class MemoryPoolConfigChangePanelBean extends UtilizationDetailPanelBean
{
    /**
     * Both sizes are display text. Nothing here checks that the pool size stays within the
     * maximum.
     */
    private String m_memoryPoolSize;
    private String m_maxPoolSize;

    /**
     * Get the memory pool size.
     * 
     * @return the memory pool size
     */
    public String getMemoryPoolSize()
    {
        return m_memoryPoolSize;
    }

    /**
     * Set the memory pool size.
     * 
     * @param value
     */
    public void setMemoryPoolSize(String value)
    {
        m_memoryPoolSize = value;
    }

    /**
     * Get the max pool size.
     * 
     * @return the max pool size
     */
    public String getMaxPoolSize()
    {
        return m_maxPoolSize;
    }

    /**
     * Set the max pool size.
     * 
     * @param value
     */
    public void setMaxPoolSize(String value)
    {
        m_maxPoolSize = value;
    }
}
