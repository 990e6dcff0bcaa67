/*
 * Stand-in for the managed-system server's SR-IOV Ethernet logical port of the older interface
 * (not part of this program): a logical port (virtual function) of a physical port.
 */
package com.ibm.hsc.client.sriov;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class SRIOVEthernetLogicalPort extends SRIOVLogicalPort {

	private final UnsignedInt8 physicalPortId;
	private final UnsignedInt32 vfId;

	public SRIOVEthernetLogicalPort(UnsignedInt32 adapterId, UnsignedInt8 physicalPortId, UnsignedInt32 vfId, UnsignedInt16 slotNumber) {
		super(adapterId, slotNumber);
		this.physicalPortId = physicalPortId;
		this.vfId = vfId;
	}

	public UnsignedInt8 getPhysicalPortId() {
		return physicalPortId;
	}

	/** @return the id of the logical port (virtual function) on its adapter */
	public UnsignedInt32 getVFId() {
		return vfId;
	}

	// manage profiles and create partitions
	private UnsignedInt16 partitionId;

	/** @param id the partition of the port's virtual slot */
	public void setPartitionID(UnsignedInt16 id) {
		partitionId = id;
	}
}
