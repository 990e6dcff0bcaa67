/*
 * Stand-in for the server's entry of a logical host Ethernet adapter port (not part of this
 * program): a logical port of an HEA's physical port, known by "heaId/portGroup/physicalPort".
 */
package com.ibm.hmc.common.hostethernet;

public class LHEAEntry {

	private final String heaId;
	private final String portGroupId;
	private final String physicalPortId;
	private final String physicalLocation;
	private final String physicalPortLocation;
	private String logicalPortDrcIndex;
	private String logicalPortId;
	private String allowedVlanIds;

	public LHEAEntry(String heaId, String portGroupId, String physicalPortId, String physicalLocation,
			String physicalPortLocation, String logicalPortDrcIndex, String logicalPortId, String allowedVlanIds) {
		this.heaId = heaId;
		this.portGroupId = portGroupId;
		this.physicalPortId = physicalPortId;
		this.physicalLocation = physicalLocation;
		this.physicalPortLocation = physicalPortLocation;
		this.logicalPortDrcIndex = logicalPortDrcIndex;
		this.logicalPortId = logicalPortId;
		this.allowedVlanIds = allowedVlanIds;
	}

	public String getHeaId() {
		return heaId;
	}

	public String getPortGroupId() {
		return portGroupId;
	}

	public String getPhysicalPortId() {
		return physicalPortId;
	}

	public String getPhysicalLocation() {
		return physicalLocation;
	}

	public String getPhysicalPortLocation() {
		return physicalPortLocation;
	}

	/** @return the DRC index of the logical port, in hexadecimal */
	public String getLogicalPortDrcIndex() {
		return logicalPortDrcIndex;
	}

	public String getLogicalPortId() {
		return logicalPortId;
	}

	public void setLogicalPortId(String id) {
		logicalPortId = id;
	}

	public String getAllowedVlanIds() {
		return allowedVlanIds;
	}

	public void setAllowedVlanIds(String ids) {
		allowedVlanIds = ids;
	}

	public void setLogicalPortDrcIndex(String drc) {
		logicalPortDrcIndex = drc;
	}
}
