/*
 * Turns a collection of I/O slot beans into a six-column table of display items: slot-name link,
 * description, bus ID, pool, owner and VPD type. It also keeps each listed slot's bean in a
 * hashtable so a later lookup can return it. The constructor builds the table first and then
 * formats the VLAN limit from the CEC bean. After that, the table methods read and replace rows by
 * index, and the selection is held as an int array.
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

public class CECPropertiesIOBean extends CECPropertiesAbstractBean {

	/**
	 * Filled by formatValues from the CEC bean's maximum VLAN IDs per port, and returned as is by
	 * getMaxVLANsPerPort.
	 */
	private String m_maxVLan;

	private ItemDescriptor[][] m_physicalIoTable;
	private static final int SLOT_INDEX = 0;
	/**
	 * Maps each named slot's DRC index to its bean; stays null until buildIoTable receives a
	 * non-null collection.
	 */
	protected Hashtable m_systemSlots = null;
	protected PIIOSlotDataBean m_selectedSlot = null;
	/**
	 * Starts as an empty array, so the selection getter returns no null before the first set.
	 */
	private int[] m_iTableSelection = new int[0];

	/**
	 * Constructor.
	 *
	 * @param bean
	 *            PICECDataBean that contains CEC data
	 * @param ioSlotDataBeans
	 *            IO slot data beans used to build the physical IO table
	 */
	public CECPropertiesIOBean(final PICECDataBean bean, final Collection ioSlotDataBeans) {
		// No new CEC bean and a not-powered-off flag go to the superclass. bean must not be null,
		// because formatValues reads from it.
		super(null, false);
		buildIoTable(ioSlotDataBeans);
		formatValues(bean);
	}

	@Override
	public void load() {
		super.load();
	}

	@Override
	public void prepare() {
		super.prepare();
	}

	/**
	 * Creates Link Menu
	 */
	private ActionDescriptor createLinkSelectMenu(final String name) {
		// The link ID is the item name plus a suffix, so "IOSlotPanel.7" gives
		// "IOSlotPanel.7SlotColumnLink". It is the default subaction, and the wrapping descriptor
		// sends its events to this bean.
		final ActionDescriptor linkAction = new ActionDescriptor(name + "SlotColumnLink", "");
		linkAction.setDefault(true);
		final ActionDescriptor adContextMenu = new ActionDescriptor();
		adContextMenu.setTaskActionListener(this);
		adContextMenu.setSubactions(new ActionDescriptor[] { linkAction });
		return adContextMenu;
	}

	public int getPhysicalIOTableRowCount() {
		return m_physicalIoTable.length;
	}

	public int getPhysicalIOTableRowStatus() {
		return 3;
	}

	public void setPhysicalIOTableRowAt(final int index, final ItemDescriptor[] items) {
		// index must be below the trimmed row count; otherwise the array store throws.
		m_physicalIoTable[index] = items;
	}

	public ItemDescriptor[] getPhysicalIOTableRowAt(final int index) {
		return m_physicalIoTable[index];
	}

	public void setPhysicalIOTableSelection(final int[] selected) {
		m_iTableSelection = selected;
	}

	public int[] getPhysicalIOTableSelection() {
		return m_iTableSelection;
	}

	public String getMaxVLANsPerPort() {
		return m_maxVLan;
	}

	public PIIOSlotDataBean getSelectedSlot(final String drcName) {
		// With no hashtable, the previous selection is returned. With one, a key that is absent
		// sets the selection to null.
		if (m_systemSlots != null) {
			m_selectedSlot = (PIIOSlotDataBean) m_systemSlots.get(drcName);
		}
		return m_selectedSlot;
	}

	private void buildIoTable(final Collection ioSlotDataBeans) {

		// Counts only the rows actually filled, so it is the next row index and, after the loop,
		// the row count.
		int i = 0;
		int col;
		String name = null;
		String drcIndex = null;
		ItemDescriptor poolItem = null;
		PIIOSlotDataBean slotBean = null;
		String owner = "";
		String vpdType = "";
		UnsignedInt16 poolId = null;
		if (ioSlotDataBeans != null) {
			// Rows are sized from the whole collection, but slots without a DRC name are skipped,
			// so the table is trimmed to the named slots once the loop ends.
			m_physicalIoTable = new ItemDescriptor[ioSlotDataBeans.size()][6];
			m_systemSlots = new Hashtable(ioSlotDataBeans.size());
			for (Iterator iter = ioSlotDataBeans.iterator(); iter.hasNext();) {
				slotBean = (PIIOSlotDataBean) iter.next();
				col = 0;
				name = slotBean.getDrcName();
				drcIndex = slotBean.getDrcIndex();
				// Skip slots without a DRC name
				if (name != null) {
					// Set initial name
					m_physicalIoTable[i][col++] = new ItemDescriptor("IOSlotPanel." + drcIndex, name);
					// set the link action
					m_physicalIoTable[i][col - 1].setAction(createLinkSelectMenu(m_physicalIoTable[i][col - 1].getName()));
					// set the description
					m_physicalIoTable[i][col++] = new ItemDescriptor("BestKnownDescription" + i, slotBean
							.getBestKnownDescription());
					m_physicalIoTable[i][col++] = new ItemDescriptor("BusID" + i, slotBean.getBusID());
					poolId = slotBean.getIoPool();
					// Pool 65535 and a missing pool both show UNASSIGNED; any other ID is shown as
					// its number.
					if (poolId != null) {
						if (poolId.intValue() != 65535) {
							poolItem = new ItemDescriptor("PoolId" + i, poolId.toString());
						} else {
							poolItem = new ItemDescriptor("PoolId" + i, UNASSIGNED);
						}
					} else {
						poolItem = new ItemDescriptor("PoolId" + i, UNASSIGNED);
					}
					m_physicalIoTable[i][col++] = poolItem;
					// set owner field
					owner = slotBean.getOwnerName();
					if (owner != null && owner.length() > 0) {
						m_physicalIoTable[i][col++] = new ItemDescriptor("OwnerName" + i, owner);
					} else {
						m_physicalIoTable[i][col++] = new ItemDescriptor("OwnerName" + i, UNASSIGNED);
					}

					// set VPD Type field
					vpdType = slotBean.getVpdType();
					// certain parts have no VPD
					if (vpdType == null) {
						vpdType = "";
					}
					m_physicalIoTable[i][col++] = new ItemDescriptor("VpdType" + i, vpdType);

					// Add Slot data bean to hashtable
					m_systemSlots.put(drcIndex, slotBean);
					i++;
				}
			}
			// Example: three beans where the second has no DRC name fill rows 0 and 1 and leave i
			// at 2, so the spare third row is dropped. Item IDs such as "BusID1" follow the row
			// number, not the bean's place in the collection.
			m_physicalIoTable = Arrays.copyOf(m_physicalIoTable, i);
		} else {
			log("<- buildIoTables(): null io data bean collection()");
			// A null collection gives an empty table and leaves m_systemSlots null.
			m_physicalIoTable = new ItemDescriptor[0][6];
		}
	}

	private void formatValues(final PICECDataBean bean) {
		// max vlan field
		m_maxVLan = formatUnsignedInt(bean.getMaxVLANIDsPerPort());
	}
}
