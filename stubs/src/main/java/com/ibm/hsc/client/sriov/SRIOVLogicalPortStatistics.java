/*
 * Stand-in for the managed-system server's statistics of an SR-IOV logical port (not part of this
 * program): the counters of the port in the model ("counters" of the port, by name: the getter's
 * name without "get", e.g. transmitPackets); a counter the model does not list is 0.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt64;

public class SRIOVLogicalPortStatistics {

	private final JsonObject counters;

	/** Statistics with every counter 0. */
	public SRIOVLogicalPortStatistics() {
		this(null);
	}

	public SRIOVLogicalPortStatistics(JsonObject counters) {
		this.counters = counters;
	}

	public UnsignedInt64 getAdapterSpecificCount1() {
		return Values.counter(counters, "adapterSpecificCount1");
	}

	public UnsignedInt64 getAdapterSpecificCount10() {
		return Values.counter(counters, "adapterSpecificCount10");
	}

	public UnsignedInt64 getAdapterSpecificCount2() {
		return Values.counter(counters, "adapterSpecificCount2");
	}

	public UnsignedInt64 getAdapterSpecificCount3() {
		return Values.counter(counters, "adapterSpecificCount3");
	}

	public UnsignedInt64 getAdapterSpecificCount4() {
		return Values.counter(counters, "adapterSpecificCount4");
	}

	public UnsignedInt64 getAdapterSpecificCount5() {
		return Values.counter(counters, "adapterSpecificCount5");
	}

	public UnsignedInt64 getAdapterSpecificCount6() {
		return Values.counter(counters, "adapterSpecificCount6");
	}

	public UnsignedInt64 getAdapterSpecificCount7() {
		return Values.counter(counters, "adapterSpecificCount7");
	}

	public UnsignedInt64 getAdapterSpecificCount8() {
		return Values.counter(counters, "adapterSpecificCount8");
	}

	public UnsignedInt64 getAdapterSpecificCount9() {
		return Values.counter(counters, "adapterSpecificCount9");
	}

	public UnsignedInt64 getDroppedFrames() {
		return Values.counter(counters, "droppedFrames");
	}

	public UnsignedInt64 getErrorFrames() {
		return Values.counter(counters, "errorFrames");
	}

	public UnsignedInt64 getReceivedBroadcastPackets() {
		return Values.counter(counters, "receivedBroadcastPackets");
	}

	public UnsignedInt64 getReceivedBytes() {
		return Values.counter(counters, "receivedBytes");
	}

	public UnsignedInt64 getReceivedDropped() {
		return Values.counter(counters, "receivedDropped");
	}

	public UnsignedInt64 getReceivedErrors() {
		return Values.counter(counters, "receivedErrors");
	}

	public UnsignedInt64 getReceivedFrameCount() {
		return Values.counter(counters, "receivedFrameCount");
	}

	public UnsignedInt64 getReceivedKbytesCount() {
		return Values.counter(counters, "receivedKbytesCount");
	}

	public UnsignedInt64 getReceivedMulticastPackets() {
		return Values.counter(counters, "receivedMulticastPackets");
	}

	public UnsignedInt64 getReceivedPackets() {
		return Values.counter(counters, "receivedPackets");
	}

	public UnsignedInt64 getReceivedSequenceCount() {
		return Values.counter(counters, "receivedSequenceCount");
	}

	public UnsignedInt64 getReceivedUnicastPackets() {
		return Values.counter(counters, "receivedUnicastPackets");
	}

	public UnsignedInt64 getTotalExchangesOriginator() {
		return Values.counter(counters, "totalExchangesOriginator");
	}

	public UnsignedInt64 getTotalExchangesResponder() {
		return Values.counter(counters, "totalExchangesResponder");
	}

	public UnsignedInt64 getTransmitBroadcastPackets() {
		return Values.counter(counters, "transmitBroadcastPackets");
	}

	public UnsignedInt64 getTransmitBytes() {
		return Values.counter(counters, "transmitBytes");
	}

	public UnsignedInt64 getTransmitDropped() {
		return Values.counter(counters, "transmitDropped");
	}

	public UnsignedInt64 getTransmitErrors() {
		return Values.counter(counters, "transmitErrors");
	}

	public UnsignedInt64 getTransmitFrameCount() {
		return Values.counter(counters, "transmitFrameCount");
	}

	public UnsignedInt64 getTransmitKbytesCount() {
		return Values.counter(counters, "transmitKbytesCount");
	}

	public UnsignedInt64 getTransmitMulticastPackets() {
		return Values.counter(counters, "transmitMulticastPackets");
	}

	public UnsignedInt64 getTransmitPackets() {
		return Values.counter(counters, "transmitPackets");
	}

	public UnsignedInt64 getTransmitSequenceCount() {
		return Values.counter(counters, "transmitSequenceCount");
	}

	public UnsignedInt64 getTransmitUnicastPackets() {
		return Values.counter(counters, "transmitUnicastPackets");
	}
}
