package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.sriov.SRIOVAdapter;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * Bean of the dialog that adds an SR-IOV logical port: it lists the physical ports of the
 * adapters (of one type, when given) by adapter, port and location, and hands the one selected to
 * the tasklet.
 */
public class AddLogicalPortBean extends PanelBean implements DataBean {

	private final List<ItemDescriptor[]> m_idPhysicalPortsTable = new ArrayList<ItemDescriptor[]>();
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
				if (portType == null || portType.equals(port.getPhysicalPortType())) {
					addRow(adapter.getAdapterId().toString(), port.getPhysicalPortId().toString(), port.getLocation());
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
				addRow(adapter.getAdapterId().toString(), port.getPhysicalPortId().toString(), adapter.getLocation());
			}
		}
	}

	private void addRow(String adapterId, String portId, String location) {
		int row = m_idPhysicalPortsTable.size();
		m_idPhysicalPortsTable.add(new ItemDescriptor[] { new ItemDescriptor("Adapter" + row, adapterId),
				new ItemDescriptor("Port" + row, portId), new ItemDescriptor("Location" + row, location) });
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

	/** Each button goes to the tasklet with this bean. */
	public void panelAction(TaskActionEvent event) {
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("HMCTaskletData_Event", event);
		request.setData("HMCTaskletData_Bean", this);
		postTaskletRequest(request);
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
