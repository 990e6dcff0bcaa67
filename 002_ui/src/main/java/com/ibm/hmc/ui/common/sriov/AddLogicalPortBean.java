package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.sriov.SRIOVAdapter;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Bean of the dialog that adds an SR-IOV logical port: it lists the physical ports of the
 * adapters (of one type, when given) by adapter, port and location, and hands the tasklet, as the
 * logical port of its properties, a new Ethernet logical port of the physical port selected.
 */
public class AddLogicalPortBean extends LogicalPortPropertiesBean {

	/**
	 * Rows of the physical ports table, one per port listed. Row n here and entry n of
	 * m_logicalPorts belong to the same port, so both lists are only added to together, in addRow.
	 */
	private final List<ItemDescriptor[]> m_idPhysicalPortsTable = new ArrayList<ItemDescriptor[]>();
	/** A new logical port of each listed physical port, by row. */
	private final List<SRIOVLogicalPort2> m_logicalPorts = new ArrayList<SRIOVLogicalPort2>();
	/**
	 * Row indexes selected in the table. Empty means none is selected, and then
	 * getSRIOVLogicalPort returns null.
	 */
	private int[] m_iPhysicalPortsTableSelection = new int[0];
	private boolean fromGeneralProperties;

	/**
	 * @param adapters the system's SR-IOV adapters
	 * @param portType the type of the physical ports to list (1 Ethernet, 2 converged)
	 */
	public AddLogicalPortBean(List<SRIOVAdapter2> adapters, UnsignedInt8 portType) {
		setBeanName("AddLogicalPortBean");
		for (SRIOVAdapter2 adapter : adapters) {
			for (SRIOVPhysicalPort2 port : adapter.getPhysicalPorts()) {
				// A null portType lists every port of every adapter.
				if (portType == null || portType.equals(port.getPhysicalPortType())) {
					addRow(adapter.getAdapterId(), port.getPhysicalPortId(), port.getLocation());
				}
			}
		}
	}

	/**
	 * @param adapters the system's SR-IOV adapters, as the older interface gives them
	 */
	public AddLogicalPortBean(List<SRIOVAdapter> adapters) {
		setBeanName("AddLogicalPortBean");
		for (SRIOVAdapter adapter : adapters) {
			for (SRIOVPhysicalPort port : adapter.getPhysicalPorts()) {
				// The older interface gives the adapter id in another type, so it is rebuilt as an
				// UnsignedInt16 from its int value. The location shown is the adapter's, not the
				// port's.
				addRow(new UnsignedInt16(adapter.getAdapterId().intValue()), port.getPhysicalPortId(), adapter.getLocation());
			}
		}
	}

	private void addRow(UnsignedInt16 adapterId, UnsignedInt8 portId, String location) {
		// The index is read before the add, so the first port's elements are named "Adapter0",
		// "Port0" and "Location0", the second's "Adapter1" and so on.
		int row = m_idPhysicalPortsTable.size();
		m_idPhysicalPortsTable.add(new ItemDescriptor[] { new ItemDescriptor("Adapter" + row, adapterId.toString()),
				new ItemDescriptor("Port" + row, portId.toString()), new ItemDescriptor("Location" + row, location) });
		SRIOVLogicalPort2 logicalPort = new SRIOVLogicalPort2();
		logicalPort.setAdapterId(adapterId);
		logicalPort.setPhysicalPortId(portId);
		// Every logical port made here has type 1, the Ethernet type the class comment names.
		logicalPort.setLogicalPortType(new UnsignedInt8((short) 1));
		m_logicalPorts.add(logicalPort);
	}

	/**
	 * @param fromGeneralProperties true when the dialog is opened from a logical port's properties
	 */
	public void setFromGeneralProperties(boolean fromGeneralProperties) {
		this.fromGeneralProperties = fromGeneralProperties;
	}

	public boolean isFromGeneralProperties() {
		return fromGeneralProperties;
	}

	/** The rows are read when the dialog is made. */
	@Override
	public void load() {
	}

	/** The dialog stores nothing: its logical port is the one of the physical port selected. */
	@Override
	public void save() {
	}

	/** Each button goes to the tasklet with this bean. */
	@Override
	public void panelAction(TaskActionEvent event) {
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("HMCTaskletData_Event", event);
		request.setData("HMCTaskletData_Bean", this);
		postTaskletRequest(request);
	}

	/**
	 * @return a new logical port of the physical port selected (the first one, when several are),
	 *         or null while none is
	 */
	@Override
	public SRIOVLogicalPort2 getSRIOVLogicalPort() {
		// Only the first selected row counts. The same object, made when the row was added, comes
		// back on every call for that row.
		return m_iPhysicalPortsTableSelection.length == 0 ? null : m_logicalPorts.get(m_iPhysicalPortsTableSelection[0]);
	}

	public int getPhysicalPortsTableRowCount() {
		return m_idPhysicalPortsTable.size();
	}

	public ItemDescriptor[] getPhysicalPortsTableRowAt(int index) {
		return m_idPhysicalPortsTable.get(index);
	}

	public int[] getPhysicalPortsTableSelection() {
		return m_iPhysicalPortsTableSelection;
	}

	public void setPhysicalPortsTableSelection(int[] selected) throws IllegalUserDataException {
		m_iPhysicalPortsTableSelection = selected;
	}
}
