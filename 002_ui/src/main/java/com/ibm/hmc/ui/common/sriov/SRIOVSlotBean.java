/*
 * Supplies an I/O slot bean for SR-IOV adapters with fixed values: the location comes from the
 * given adapter or a fixed string, and the description, bus id, I/O pool, PCI class and both
 * SR-IOV flags are constants.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter;

import org.snia.wbem.cim.UnsignedInt16;

/***
 * Mocked slot with fixed values for SR-IOV adapters.
 */
public class SRIOVSlotBean extends PIIOSlotDataBean {

	public SRIOVSlotBean() {
		setLocation("U5294.000.CEC1234-P00-C000");
		setCcinDescription("SRIOV Adapter");
	}

	public SRIOVSlotBean( SRIOVAdapter adapter) {
		setLocation(adapter.getLocation());
		setCcinDescription("SRIOV Adapter");
	}

	/**
	 * Reuses the location as the DRC name, so it follows whichever constructor set it.
	 */
	@Override
	public String getDrcName() {
		return getLocation();
	}

	public String getBusId() {
		return "0";
	}

	@Override
	public UnsignedInt16 getIoPool() {
		return new UnsignedInt16(0);
	}
	
	/**
	 * No owner name is reported for this slot.
	 */
	@Override
	public String getOwnerName() {
		return null;
	}
	
	@Override
	public UnsignedInt16 getPciClass() {
		return new UnsignedInt16(0x0201);
	}
	
	public boolean isSRIOVCapableSlot() { return true; }
	
	@Override
	public boolean isSRIOVCapableAdapter() { return true; }
}
