/*
 * Stand-in for the managed-system server's answer to a suspend, resume or migration request (not
 * part of this program): the errors, warnings and details that the server found, and the
 * partition and systems it worked on.
 */
package com.ibm.hsc.client.migration;

import com.ibm.hsc.common.util.PropertyBean;

import java.util.Vector;

public class PIMigPropBean extends PropertyBean {

	private final Vector<String> errors = new Vector<String>();
	private final Vector<String> warnings = new Vector<String>();
	private final Vector<String> details = new Vector<String>();
	private final String lparName;
	private final String srcCecMtms;
	private final String destCecMtms;

	/**
	 * @param lparName the partition's internal name
	 * @param srcCecMtms the internal name of the system the partition is on
	 * @param destCecMtms the internal name of the system it runs on afterwards
	 */
	public PIMigPropBean(String lparName, String srcCecMtms, String destCecMtms) {
		this.lparName = lparName;
		this.srcCecMtms = srcCecMtms;
		this.destCecMtms = destCecMtms;
	}

	/** The server adds what it found. */
	public void addError(String text) {
		errors.add(text);
	}

	public void addWarning(String text) {
		warnings.add(text);
	}

	public void addDetail(String text) {
		details.add(text);
	}

	public Vector<String> getErrorList() {
		return errors;
	}

	public Vector<String> getWarningList() {
		return warnings;
	}

	public Vector<String> getDetailErrorList() {
		return details;
	}

	/** @return true when the server found an error, so it did nothing */
	public boolean isFailedValidation() {
		return !errors.isEmpty();
	}

	public String getHibernatingLparName() {
		return lparName;
	}

	public String getSrcCecMtms() {
		return srcCecMtms;
	}

	public String getDestCecMtms() {
		return destCecMtms;
	}

	public String toString() {
		return "PIMigPropBean[" + lparName + ", errors=" + errors + ", warnings=" + warnings + "]";
	}

	// partition mobility
	private final PIMigVscsiBean vscsi = new PIMigVscsiBean();
	private final PIMigVlanBean vlans = new PIMigVlanBean();
	private final PIMigProcPoolPropBean procPools = new PIMigProcPoolPropBean();
	private final Vector<String[]> mspPairs = new Vector<String[]>();
	private PIMigSharedMemLparBean sharedMem;
	private String newProfName;
	private int destLparId;
	private String sourceHmc;
	private String remoteHmcHostName;
	private String remoteHmcUserName;

	/** The server tells the profile and the id that the partition gets on the target system. */
	public void setDestination(String newProfName, int destLparId) {
		this.newProfName = newProfName;
		this.destLparId = destLparId;
	}

	public void setSourceHmcIpAddress(String address) {
		sourceHmc = address;
	}

	public void setSharedMemLparBean(PIMigSharedMemLparBean bean) {
		sharedMem = bean;
	}

	/**
	 * The server adds a pair of mover service partitions: internal and user-defined names on the
	 * source system, the same on the target, and the IP addresses of both.
	 */
	public void addMspPair(String srcIntName, String srcName, String destIntName, String destName, String srcIp,
			String destIp) {
		mspPairs.add(new String[] { srcIntName, srcName, destIntName, destName, srcIp, destIp });
	}

	/** @return the pairs of mover service partitions that addMspPair added */
	public Vector<String[]> getMspPairs() {
		return mspPairs;
	}

	public PIMigVscsiBean getVscsiBean() {
		return vscsi;
	}

	public PIMigVlanBean getVlanBean() {
		return vlans;
	}

	public PIMigProcPoolPropBean getSPPBean() {
		return procPools;
	}

	public PIMigSharedMemLparBean getSharedMemLparBean() {
		return sharedMem;
	}

	public String getNewProfName() {
		return newProfName;
	}

	public int getDestLparId() {
		return destLparId;
	}

	public String getMigratingLparName() {
		return lparName;
	}

	public String getSourceHmcIpAddress() {
		return sourceHmc;
	}

	public String getRemoteHmcHostName() {
		return remoteHmcHostName;
	}

	public void setRemoteHmcHostName(String name) {
		remoteHmcHostName = name;
	}

	public String getRemoteHmcUserName() {
		return remoteHmcUserName;
	}

	public void setRemoteHmcUserName(String name) {
		remoteHmcUserName = name;
	}
}
