/*
 * Stand-in for the managed-system server's reference code (SRC) history entry (not part of this
 * program), read from the model.
 */
package com.ibm.hsc.client;

public class SRCEntry {

	private final int seqNum;
	private final String timeStamp;
	private final String refCode;

	/**
	 * @param seqNum the entry's number in the history, from 1
	 * @param entry the model's entry: "DATE TIME CODE"
	 */
	public SRCEntry(int seqNum, String entry) {
		this.seqNum = seqNum;
		int last = entry.lastIndexOf(' ');
		this.timeStamp = last < 0 ? "" : entry.substring(0, last);
		this.refCode = entry.substring(last + 1);
	}

	public String getSrcSeqNum() {
		return String.valueOf(seqNum);
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getRefCode() {
		return refCode;
	}

	public String toString() {
		return seqNum + " " + timeStamp + " " + refCode;
	}
}
