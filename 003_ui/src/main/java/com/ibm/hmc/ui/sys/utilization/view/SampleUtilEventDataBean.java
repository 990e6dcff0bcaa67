package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hsc.client.PILparUtilEventDataBean;
import com.ibm.hsc.client.PIMemoryPoolUtilEventDataBean;
import com.ibm.hsc.client.PIPoolUtilEventDataBean;
import com.ibm.hsc.client.PISppUtilEventDataBean;
import com.ibm.hsc.client.PISysUtilEventDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * One utilization sample: the records of the system, its partitions, its physical processor
 * pool, its shared processor pools and its shared memory pools that were taken at the same time
 * (they have the same record id).
 */
public class SampleUtilEventDataBean
{
    /**
     * A sample holds at most one system record and one pool record. A second set replaces the
     * first.
     */
    private PISysUtilEventDataBean m_systemEvent;
    /**
     * A list, not a map: a partition added twice stays twice, and lookup by id returns the first.
     */
    private List<PILparUtilEventDataBean> m_lparEvents = new ArrayList<PILparUtilEventDataBean>();
    private PIPoolUtilEventDataBean m_poolEvent;
    /**
     * Keyed by pool id, so a later record of the same pool replaces the earlier one.
     */
    private HashMap<UnsignedInt8, PISppUtilEventDataBean> m_sppPoolEvents = new HashMap<UnsignedInt8, PISppUtilEventDataBean>();
    private HashMap<UnsignedInt8, PIMemoryPoolUtilEventDataBean> m_memPoolEvents = new HashMap<UnsignedInt8, PIMemoryPoolUtilEventDataBean>();

    public PISysUtilEventDataBean getSystemEvent()
    {
        return m_systemEvent;
    }

    public void setSystemEvent(PISysUtilEventDataBean event)
    {
        m_systemEvent = event;
    }

    /**
     * Adds the record of a partition.
     */
    public void addLpar(PILparUtilEventDataBean event)
    {
        m_lparEvents.add(event);
    }

    /**
     * @return the records of the partitions, in the order they were added
     */
    public List<PILparUtilEventDataBean> getLparEvents()
    {
        return m_lparEvents;
    }

    /**
     * @return the record of the partition of that id, or null
     */
    public PILparUtilEventDataBean getLparEvents(UnsignedInt16 lparId)
    {
        for (PILparUtilEventDataBean event : m_lparEvents)
        {
            // The record's id must not be null. The first match in insertion order wins.
            if (event.getLparID().equals(lparId))
            {
                return event;
            }
        }
        return null;
    }

    public PIPoolUtilEventDataBean getPoolEvent()
    {
        return m_poolEvent;
    }

    public void setPoolEvent(PIPoolUtilEventDataBean event)
    {
        m_poolEvent = event;
    }

    /**
     * @return the records of the shared processor pools, by pool id
     */
    public HashMap getSppPoolEvent()
    {
        // The live map is returned raw. Changes by the caller alter this sample.
        return m_sppPoolEvents;
    }

    /**
     * Adds, or replaces, the record of a shared processor pool.
     */
    public void setSppPoolEvent(PISppUtilEventDataBean event)
    {
        // Replaces any record already held under the same pool id.
        m_sppPoolEvents.put(event.getSppID(), event);
    }

    /**
     * @return the records of the shared memory pools, by pool id
     */
    public HashMap getMemPoolEvent()
    {
        return m_memPoolEvents;
    }

    /**
     * Adds, or replaces, the record of a shared memory pool.
     */
    public void setMemPoolEvent(PIMemoryPoolUtilEventDataBean event)
    {
        // Replaces any record already held under the same pool id.
        m_memPoolEvents.put(event.getMemoryPoolID(), event);
    }
}
