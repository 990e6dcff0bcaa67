/*
 * Stand-in for the managed-system server's statistics of an SR-IOV port (not part of this
 * program): the counters that physical and logical ports both have, read from the port's
 * "counters" in the model (by the getter's name without "get"); a counter the model does not list
 * is 0.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt64;

public abstract class PortStatistics {

	protected final JsonObject counters;

	PortStatistics(JsonObject counters) {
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

	public UnsignedInt64 getReceivedMulticastPackets() {
		return Values.counter(counters, "receivedMulticastPackets");
	}

	public UnsignedInt64 getReceivedPackets() {
		return Values.counter(counters, "receivedPackets");
	}

	public UnsignedInt64 getReceivedUnicastPackets() {
		return Values.counter(counters, "receivedUnicastPackets");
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

	public UnsignedInt64 getTransmitMulticastPackets() {
		return Values.counter(counters, "transmitMulticastPackets");
	}

	public UnsignedInt64 getTransmitPackets() {
		return Values.counter(counters, "transmitPackets");
	}

	public UnsignedInt64 getTransmitUnicastPackets() {
		return Values.counter(counters, "transmitUnicastPackets");
	}
}
