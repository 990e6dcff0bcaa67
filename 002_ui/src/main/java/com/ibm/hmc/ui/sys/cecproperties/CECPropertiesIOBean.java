/*
 * Builds the data model for an I/O properties view of a managed system. The constructor turns a
 * collection of slot beans into a seven-column physical I/O table (slot link, description, bus,
 * pool, owner, type, slot logical port limit) and formats the maximum VLAN count from the system
 * bean. Kept slots are also stored in a Hashtable keyed by DRC index so a slot can be looked up
 * later. The table accessors expose the rows and the current selection to the UI framework, and
 * each slot cell carries a context menu whose actions report back to this bean.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.snia.wbem.cim.UnsignedInt16;

public class CECPropertiesIOBean extends CECPropertiesAbstractBean
{
    /**
     * Formatted maximum VLAN IDs per port, set once by formatValues and returned unchanged by
     * getMaxVLANsPerPort.
     */
    private String              m_maxVLan;
    
    /**
     * One row per kept slot, seven cells each; it is not null after construction because both
     * branches of buildIoTable assign it.
     */
    private ItemDescriptor [][] m_physicalIoTable;    
    
    private static final int    SLOT_INDEX = 0;
    
    /**
     * Null only when the constructor got a null collection; otherwise it maps each kept slot's DRC
     * index to its bean.
     */
    protected Hashtable         m_systemSlots    = null;                
    
    protected PIIOSlotDataBean  m_selectedSlot   = null;
    
    /**
     * Starts as an empty array so the selection getter returns a non-null value before the
     * framework first sets it.
     */
    private int [] m_iTableSelection = new int[0];
    /**
     * constructor for console interface
     * @param bean
     * @param ioSlotDataBeans
     */    
    public CECPropertiesIOBean(PICECDataBean bean, Collection ioSlotDataBeans)    
    {
        super(null, false);
        
        // The table is built before formatValues runs, so a null PICECDataBean throws from
        // formatValues after the table already exists.
        buildIoTable(ioSlotDataBeans);
        formatValues(bean);
    }
        
    public void load()
    {              
        super.load();        
    }
    
    public void prepare()
    {
        super.prepare();        
    }   

    /**
     * Wraps a single default subaction, named after the cell plus "SlotColumnLink", in a context
     * menu whose listener is this bean, so activating the slot link reaches this bean's task
     * action handling.
     */
    private ActionDescriptor createLinkSelectMenu(String name)
    {                        
        ActionDescriptor ad1 = new ActionDescriptor(name + "SlotColumnLink", "");
        ad1.setDefault(true);                
        
        ActionDescriptor adContextMenu = new ActionDescriptor();            
        adContextMenu.setTaskActionListener(this);
        adContextMenu.setSubactions(new ActionDescriptor[] { ad1 });
        return adContextMenu;
    }    
    
    // table methods
    public int getPhysicalIOTableRowCount()
    {
        return m_physicalIoTable.length;        
    }
    
    public int getPhysicalIOTableRowStatus()
    {
        return 3;
    }
    
    public void setPhysicalIOTableRowAt(int index, ItemDescriptor[] items)
    {
        m_physicalIoTable[index] = items;
    }
    
    public ItemDescriptor[] getPhysicalIOTableRowAt(int index)
    {
        return m_physicalIoTable[index];
    }
    
    public void setPhysicalIOTableSelection(int [] selected)
    {
        m_iTableSelection = selected;
    }
    
    public int [] getPhysicalIOTableSelection()
    {
        return m_iTableSelection;
    }
    
    public String getMaxVLANsPerPort()
    {
        return m_maxVLan;
    }
    
    /**
     * Looks the key up in the slot map and caches the result; when no map was built the previous
     * cached slot is returned unchanged, and a key absent from the map resets the cache to null.
     */
    public PIIOSlotDataBean getSelectedSlot(String drcName)
    {
        if (null != m_systemSlots)
        {
            m_selectedSlot = (PIIOSlotDataBean)m_systemSlots.get(drcName);
        }
        return m_selectedSlot;
    }
    /**
     * Build Physical Io table from a collection of PIIOSlotDataBeans
     * @param ioSlotDataBeans - a PIIOSlotDataBean collection
     */    
    private void buildIoTable(Collection ioSlotDataBeans)    
    {
        if (null != ioSlotDataBeans)
        {   
            // Rows are allocated for every bean, but slots without a DRC name are skipped. Those
            // trailing rows are trimmed once the loop ends, so the row count matches the kept slots.
            m_physicalIoTable = new ItemDescriptor[ioSlotDataBeans.size()][7];
            m_systemSlots = new Hashtable(ioSlotDataBeans.size());
      
            int i = 0;
            for (Iterator iter = ioSlotDataBeans.iterator(); iter.hasNext();)
            {       
                // Column position within the current row; each cell write advances it, giving the
                // fixed order slot, description, bus, pool, owner, type, limit.
                int col = 0;
                PIIOSlotDataBean slotBean = (PIIOSlotDataBean)iter.next();
                String name = slotBean.getDrcName();
                String drcIndex = slotBean.getDrcIndex();
                UnsignedInt16 max = slotBean.getSRIOVMaxLogicalPorts();
                if (null != name)
                {   
                    // use this for retrieving selected elements
                    m_physicalIoTable[i][col++] = new ItemDescriptor("IOSlotPanel." + drcIndex, name);                    
                    // The context menu is named from the slot cell just created, so its default
                    // subaction becomes "IOSlotPanel.<drcIndex>SlotColumnLink".
                    m_physicalIoTable[i][col - 1].setAction(createLinkSelectMenu(m_physicalIoTable[i][col - 1].getName()));
                    m_physicalIoTable[i][col++] = new ItemDescriptor("BestKnownDescription" + i, slotBean.getBestKnownDescription());
                    m_physicalIoTable[i][col++] = new ItemDescriptor("BusID" + i, slotBean.getBusID());
                    UnsignedInt16 poolId = slotBean.getIoPool();
                    ItemDescriptor poolItem;
                    // A missing pool and the value 65535 both display as UNASSIGNED; any other
                    // pool number is shown as its decimal string.
                    if (null == poolId || 65535 == poolId.intValue())
                    {
                        poolItem = new ItemDescriptor("PoolId" + i, UNASSIGNED);
                    }
                    else
                    {
                        poolItem = new ItemDescriptor("PoolId" + i, poolId.toString());
                    }
                    m_physicalIoTable[i][col++] = poolItem;
                    String owner = slotBean.getOwnerName();
                    // An empty owner string counts as missing; the owner then falls back to
                    // HYPERVISOR when isSlotBeanOwnedByPhyp reports so, and otherwise to
                    // UNASSIGNED.
                    if (null != owner  && owner.length() > 0)
                    {
                        m_physicalIoTable[i][col++] = new ItemDescriptor("OwnerName" + i, owner);
                    }
                    else if (isSlotBeanOwnedByPhyp(slotBean))
                    {
                        m_physicalIoTable[i][col++] = new ItemDescriptor("OwnerName" + i, HYPERVISOR);                        
                    }
                    else
                    {
                        m_physicalIoTable[i][col++] = new ItemDescriptor("OwnerName" + i, UNASSIGNED);
                    }                    
                    String vpdType = slotBean.getVpdType();
                    if (null == vpdType)
                    {
                        vpdType = "";
                    }
                    m_physicalIoTable[i][col++] = new ItemDescriptor("VpdType" + i, vpdType);
                   
                    // A slot without a logical port limit shows "N/A" instead of a number.
                    if (null != max)
                    {
                        m_physicalIoTable[i][col++] = new ItemDescriptor("SlotLPLimit" + i, max.toString());
                    }
                    else
                    {
                        m_physicalIoTable[i][col++] = new ItemDescriptor("SlotLPLimit" + i, "N/A");
                    }
                    // The map key is the same DRC index used in the slot cell's name, and i
                    // advances only here, so kept slots fill rows 0 to i-1 with no gaps.
                    m_systemSlots.put(drcIndex, slotBean);   
                    i++;
                }            
            }
            // For example, three beans where the second has no DRC name leave i at 2, so the
            // three-row array is cut to two rows.
            m_physicalIoTable = Arrays.copyOf(m_physicalIoTable, i);
        }
        else
        {
            log ("<- buildIoTables(): null io data bean collection()");
            // A zero-row table keeps getPhysicalIOTableRowCount at 0 instead of failing on a null
            // array.
            m_physicalIoTable = new ItemDescriptor[0][7];
        }        
    }   
    
    /**
     * format unsigned int properties for view
     * @param bean
     */
    private void formatValues(PICECDataBean bean)
    {        
        m_maxVLan = formatUnsignedInt(bean.getMaxVLANIDsPerPort());
        
    }
    
    /**
     * tells if the slot is owned by Phyp
     * @param slotBean
     * @return always false
     */
    private boolean isSlotBeanOwnedByPhyp(PIIOSlotDataBean slotBean)
    {
        // hypervisor ownership of a slot is not detected
        return false;
    }
}
