package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hsc.client.PIUtilEventDataBean;

/**
 * One row of the utilization events list: a sample (SampleUtilEventDataBean) or a single event
 * record (PIUtilEventDataBean), with the name of the detail view that shows it.
 */
public class UtilizationEvent
{
    /** Event types of the records: state changes, configuration changes, samples, utility CoD. */
    private static final int STATE_CHANGE = 1;
    /**
     * Values of getEventType(). Any other type gets no suffix in getTask.
     */
    private static final int CONFIG_CHANGE = 2;
    private static final int UTILITY_COD = 8;

    /**
     * Any object other than the two kinds makes getTime and getTask throw ClassCastException.
     */
    private final Object m_bean;

    /**
     * @param bean a SampleUtilEventDataBean or a PIUtilEventDataBean
     */
    public UtilizationEvent(Object bean)
    {
        m_bean = bean;
    }

    public Object getBean()
    {
        return m_bean;
    }

    /**
     * @return true for a sample
     */
    public boolean isSample()
    {
        return m_bean instanceof SampleUtilEventDataBean;
    }

    /**
     * @return the date and time of the event
     */
    public String getTime()
    {
        // A sample takes its system record's time. It therefore needs a system record, or this
        // throws NullPointerException.
        return isSample() ? ((SampleUtilEventDataBean) m_bean).getSystemEvent().getTime()
                : ((PIUtilEventDataBean) m_bean).getTime();
    }

    /**
     * The detail view of the event: the resource it was recorded for ("system", "hmc", "lpar",
     * "spp", "memorypool") with "configchange" or "statechange", "utilitycodprocessorusage", or
     * "sample".
     * 
     * @return the name of the detail view
     */
    public String getTask()
    {
        if (isSample())
        {
            return "sample";
        }
        PIUtilEventDataBean event = (PIUtilEventDataBean) m_bean;
        // Utility CoD is tested first, so its resource type never affects the name.
        if (event.getEventType() == UTILITY_COD)
        {
            return "utilitycodprocessorusage";
        }
        // Only sys, procpool and mempool are renamed. Others pass as they are, e.g. lpar with type
        // 2 gives lparconfigchange.
        String resource = event.getResourceType();
        if ("sys".equals(resource))
        {
            resource = "system";
        }
        else if ("procpool".equals(resource))
        {
            resource = "spp";
        }
        else if ("mempool".equals(resource))
        {
            resource = "memorypool";
        }
        if (event.getEventType() == CONFIG_CHANGE)
        {
            return resource + "configchange";
        }
        // A type other than 1, 2 or 8 yields the bare resource name, e.g. system.
        return event.getEventType() == STATE_CHANGE ? resource + "statechange" : resource;
    }

    public String toString()
    {
        return getTime() + " " + getTask();
    }
}
