package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.List;

import org.snia.wbem.cim.UnsignedInt32;

/**
 * Memory tab of the CEC properties notebook: the system's installed, configurable and available
 * memory, the memory of its firmware and of each partition, its mirrored memory, and the button
 * that starts the memory optimization task.
 */
public class CECPropertiesMemoryBean extends CECPropertiesAbstractBean
{
    private static final String MEM_OPT_BUTTON = "MemoryPanel.MemOptButton";

    private final PICECDataBean m_cecBean;
    private final List<PILPARDataBean> m_lparBeans;

    private String m_installedMemory;
    private String m_configurableMemory;
    private String m_availableMemory;
    private String m_firmwareMemory;
    private String m_memoryRegionSize;
    private String m_mirroredMemory;
    private ItemDescriptor[][] m_partitionTable;

    /**
     * @param newBean the bean that collects the changes of the notebook
     * @param cecBean the system's data
     * @param lparBeans the system's partitions
     */
    public CECPropertiesMemoryBean(PICECDataBean newBean, PICECDataBean cecBean, List<PILPARDataBean> lparBeans)
    {
        // False is handed to the base class as it stands.
        super(newBean, false);
        m_cecBean = cecBean;
        m_lparBeans = lparBeans;
    }

    /**
     * Formats the figures for the user's locale; the memory optimization button is offered
     * only on a system with mirrored memory.
     */
    @Override
    public void prepare()
    {
        log("-> prepare()");
        super.prepare();
        m_installedMemory = formatMemory(m_cecBean.getInstalledSysMem());
        m_configurableMemory = formatMemory(m_cecBean.getConfigurableSysMem());
        m_availableMemory = formatMemory(m_cecBean.getCurrAvailSysMem());
        m_firmwareMemory = formatMemory(m_cecBean.getSysFirmwareMem());
        // Unlike the other figures, the region size is one unsigned number with the MB label, not
        // a GB and MB figure.
        m_memoryRegionSize = formatUnsignedInt(m_cecBean.getMemoryRegionSize()) + MB_LABEL;
        m_mirroredMemory = formatMemory(m_cecBean.getConfigurableSysMirrorMem());

        // Built anew on each prepare: one row per partition, with the name in column 0 and the
        // allocated memory in column 1.
        m_partitionTable = new ItemDescriptor[m_lparBeans.size()][2];
        for (int i = 0; i < m_lparBeans.size(); i++)
        {
            PILPARDataBean lpar = m_lparBeans.get(i);
            // Row i's cells are named PartitionName i and PartitionMemory i, so the names stay
            // unique.
            m_partitionTable[i][0] = new ItemDescriptor("PartitionName" + i, lpar.getUserDefinedName());
            m_partitionTable[i][1] = new ItemDescriptor("PartitionMemory" + i, formatMemory(lpar.getCurAllocMem()));
        }
        // The button is offered only when the system reports a mirrored memory figure.
        userTaskManager.setShown(MEM_OPT_BUTTON, m_cecBean.getConfigurableSysMirrorMem() != null);
        log("<- prepare()");
    }

    /**
     * @return the memory in GB and MB, "" when not known
     */
    private String formatMemory(UnsignedInt32 memory)
    {
        // An unknown figure shows as an empty field instead of failing the page.
        return memory == null ? "" : formatMemoryOutput(memory);
    }

    public String getInstalledMemory()
    {
        return m_installedMemory;
    }

    public String getConfigurableMemory()
    {
        return m_configurableMemory;
    }

    public String getAvailableMemory()
    {
        return m_availableMemory;
    }

    public String getFirmwareMemory()
    {
        return m_firmwareMemory;
    }

    public String getMemoryRegionSize()
    {
        return m_memoryRegionSize;
    }

    public String getMirroredMemory()
    {
        return m_mirroredMemory;
    }

    public int getPartitionMemoryTableRowCount()
    {
        // Before prepare the table is null, so the panel sees no rows.
        return m_partitionTable == null ? 0 : m_partitionTable.length;
    }

    public ItemDescriptor[] getPartitionMemoryTableRowAt(int index)
    {
        // Valid only after prepare, for an index below the row count.
        return m_partitionTable[index];
    }
}
