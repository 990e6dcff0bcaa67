package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIIOPoolDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The I/O pools child of the CEC properties notebook: each pool with its slots, and the most
 * pools the system supports. Its OK button (IOPoolsOkButton) goes to the tasklet, which closes
 * the child.
 */
public class CECPropertiesIOPoolBean extends PanelBean
{
    private static final String TRACE_MASKD = "JCECPRTD";

    private final List<PIIOPoolDataBean> m_ioPools;
    private final int m_maxIOPools;

    /**
     * @param ioPools the system's I/O pools (PIIOPoolDataBean)
     * @param maxIOPools the most pools the system supports
     */
    public CECPropertiesIOPoolBean(Collection ioPools, int maxIOPools)
    {
        super();
        // A copy, so the row count and the rows stay in step even if the caller's collection
        // changes later.
        m_ioPools = new ArrayList<PIIOPoolDataBean>(ioPools);
        m_maxIOPools = maxIOPools;
        log("<-> ctor " + m_ioPools.size() + " pools");
    }

    public String getMaxIOPools()
    {
        // As text for the panel.
        return Integer.toString(m_maxIOPools);
    }

    public int getIOPoolTableRowCount()
    {
        return m_ioPools.size();
    }

    /**
     * @return the row of a pool: its id and the locations of its slots
     */
    public ItemDescriptor[] getIOPoolTableRowAt(int index)
    {
        PIIOPoolDataBean pool = m_ioPools.get(index);
        StringBuilder slots = new StringBuilder();
        for (String slot : pool.getSlotLocations())
        {
            // A separator before every slot but the first, e.g. "A, B, C"; a pool with no slots
            // shows "".
            slots.append(slots.length() == 0 ? "" : ", ").append(slot);
        }
        // Cell names carry the row index so each is unique, e.g. PoolID0 and PoolSlots0 for the
        // first row.
        return new ItemDescriptor[] { new ItemDescriptor("PoolID" + index, pool.getPoolId().toString()),
                new ItemDescriptor("PoolSlots" + index, slots.toString()) };
    }

    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
}
