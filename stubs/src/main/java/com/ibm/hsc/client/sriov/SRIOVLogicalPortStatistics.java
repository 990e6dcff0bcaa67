/*
 * Stand-in for the managed-system server's statistics of an SR-IOV logical port (not part of this
 * program): the counters of the port in the model ("counters" of the port, by name: the getter's
 * name without "get", e.g. transmitPackets); a counter the model does not list is 0.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt64;

public class SRIOVLogicalPortStatistics extends PortStatistics {

	/** Statistics with every counter 0. */
	public SRIOVLogicalPortStatistics() {
		this(null);
	}

	public SRIOVLogicalPortStatistics(JsonObject counters) {
		super(counters);
	}

	public UnsignedInt64 getDroppedFrames() {
		return Values.counter(counters, "droppedFrames");
	}

	public UnsignedInt64 getErrorFrames() {
		return Values.counter(counters, "errorFrames");
	}

	public UnsignedInt64 getReceivedFrameCount() {
		return Values.counter(counters, "receivedFrameCount");
	}

	public UnsignedInt64 getReceivedKbytesCount() {
		return Values.counter(counters, "receivedKbytesCount");
	}

	public UnsignedInt64 getReceivedSequenceCount() {
		return Values.counter(counters, "receivedSequenceCount");
	}

	public UnsignedInt64 getTotalExchangesOriginator() {
		return Values.counter(counters, "totalExchangesOriginator");
	}

	public UnsignedInt64 getTotalExchangesResponder() {
		return Values.counter(counters, "totalExchangesResponder");
	}

	public UnsignedInt64 getTransmitFrameCount() {
		return Values.counter(counters, "transmitFrameCount");
	}

	public UnsignedInt64 getTransmitKbytesCount() {
		return Values.counter(counters, "transmitKbytesCount");
	}

	public UnsignedInt64 getTransmitSequenceCount() {
		return Values.counter(counters, "transmitSequenceCount");
	}

}
