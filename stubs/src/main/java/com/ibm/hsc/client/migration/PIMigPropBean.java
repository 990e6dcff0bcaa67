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
}
