/*
 * Backs the summary panel of one SR-IOV logical port, showing the adapter ID, physical port ID and
 * logical port type as strings. load() reads these from the adapter, physical port and logical
 * port given to the constructor, and save() writes the physical port ID back onto the logical
 * port. The adapter and physical port setters ignore their input, so those values change only
 * through load(). panelAction() either disposes the panel on a cancel button or hands the bean and
 * event to the tasklet.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortHelper2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class LogicalPortPropertiesBean extends PanelBean implements DataBean

{
	
		
	SRIOVAdapter2 adapter;
	SRIOVPhysicalPort2 physicalPort;
	
	private UnsignedInt16 adapterId;
	private UnsignedInt8 physicalPortId;
	private SRIOVLogicalPort2 logicalPort;

	private String logicalPortType;
	
	public LogicalPortPropertiesBean(SRIOVAdapter2 adapter,  SRIOVPhysicalPort2 physicalPort, SRIOVLogicalPort2 logicalPort) {

		this.adapter = adapter;
		// Read at construction so getAdapterId has a value before load(); a null adapter throws
		// NullPointerException here.
		this.adapterId = this.adapter.getAdapterId();
		this.physicalPort = physicalPort;
		this.logicalPort = logicalPort;
	}

	/**
	 * A bean whose subclass chooses its logical port.
	 */
	protected LogicalPortPropertiesBean() {
	}

	
	public String getAdapterId() {
		// Empty string when no ID has been read; getPhysicalPort follows the same rule.
		if (adapterId != null)
			return adapterId.toString();
		return "";
	}

	public void setAdapterId(String id) {
		// adapter id is read-only
	}
	
	public String getLogicalPortType() {
		return logicalPortType;
	}

	public void setLogicalPortType(String type) {
		this.logicalPortType = type;
	}
		
	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
	}

	public void setPhysicalPort(String s) throws IllegalUserDataException {
		// physical port is read-only
	}

	public String getPhysicalPort() {
		if (physicalPortId != null)
			return physicalPortId.toString();
		return "";
	}
	

	public void load() {
		
		// Load adapter ID
		adapterId = adapter.getAdapterId();
		// The physical port ID is passed through unchanged, while the port type is turned into
		// display text by the helper.
		physicalPortId = loadPhysicalPortId(this.physicalPort.getPhysicalPortId());
		logicalPortType = loadLogicalPortType(this.logicalPort.getLogicalPortType());
	}

	private UnsignedInt8 loadPhysicalPortId(UnsignedInt8 physicalPortId) {
		return physicalPortId;
	}

	private String loadLogicalPortType(UnsignedInt8 logicalPortType) {
		return SRIOVLogicalPortHelper2.getLogicalPortType(logicalPortType);
	}
	
	@Override
	public void save() {
		
		// Writes back the physical port ID read in load().
		logicalPort.setPhysicalPortId(physicalPortId);
		
	}

	public void panelAction(TaskActionEvent event) {
	
        PanelTaskletRequest req = new PanelTaskletRequest();
        String sourceName = event.getElementName();

        // Matched by suffix, so any element whose name ends in CancelButton closes the panel. All
        // other events pass the bean and event under both the HMCTaskletData and Panel keys.
        if (sourceName.endsWith("CancelButton")) {
            req.setDisposed();
        } else {
            req.setData("HMCTaskletData_Bean", this);
            req.setData("HMCTaskletData_Event", event);
            req.setData("Panel_Bean", this);
            req.setData("Panel_Event", event);
        }

        // The request is posted in both cases.
        this.postTaskletRequest(req);
		
	}
	public SRIOVLogicalPort2 getSRIOVLogicalPort() {
		return this.logicalPort;
	}
	
	public void prepare(){
		System.out.println("[FNORD] LogicalPortPropertiesBean.prepare()");
    }

}
