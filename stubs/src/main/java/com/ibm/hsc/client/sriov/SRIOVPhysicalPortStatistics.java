/*
 * Stand-in for the managed-system server's statistics of an SR-IOV physical port (not part of this
 * program): the counters of the port in the model ("counters" of the port, by name: the getter's
 * name without "get", e.g. transmitPackets); a counter the model does not list is 0.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt64;

public class SRIOVPhysicalPortStatistics extends PortStatistics {

	/** Statistics with every counter 0. */
	public SRIOVPhysicalPortStatistics() {
		this(null);
	}

	public SRIOVPhysicalPortStatistics(JsonObject counters) {
		super(counters);
	}

	public UnsignedInt64 getFCoECRCErrorCount() {
		return Values.counter(counters, "fCoECRCErrorCount");
	}

	public UnsignedInt64 getFCoEInvalidTransmissionWordErrorCount() {
		return Values.counter(counters, "fCoEInvalidTransmissionWordErrorCount");
	}

	public UnsignedInt64 getFCoELinkFailureErrorCount() {
		return Values.counter(counters, "fCoELinkFailureErrorCount");
	}

	public UnsignedInt64 getFCoELossOfSignalErrorCount() {
		return Values.counter(counters, "fCoELossOfSignalErrorCount");
	}

	public UnsignedInt64 getFCoELossOfSyncErrorCount() {
		return Values.counter(counters, "fCoELossOfSyncErrorCount");
	}

	public UnsignedInt64 getFCoEReceivedFrameCount() {
		return Values.counter(counters, "fCoEReceivedFrameCount");
	}

	public UnsignedInt64 getFCoEReceivedKbytesCount() {
		return Values.counter(counters, "fCoEReceivedKbytesCount");
	}

	public UnsignedInt64 getFCoEReceivedSequenceCount() {
		return Values.counter(counters, "fCoEReceivedSequenceCount");
	}

	public UnsignedInt64 getFCoETotalExchangesOriginator() {
		return Values.counter(counters, "fCoETotalExchangesOriginator");
	}

	public UnsignedInt64 getFCoETotalExchangesResponder() {
		return Values.counter(counters, "fCoETotalExchangesResponder");
	}

	public UnsignedInt64 getFCoETransmitFrameCount() {
		return Values.counter(counters, "fCoETransmitFrameCount");
	}

	public UnsignedInt64 getFCoETransmitKbytesCount() {
		return Values.counter(counters, "fCoETransmitKbytesCount");
	}

	public UnsignedInt64 getFCoETransmitSequenceCount() {
		return Values.counter(counters, "fCoETransmitSequenceCount");
	}

	public UnsignedInt64 getPFCPriority0() {
		return Values.counter(counters, "pFCPriority0");
	}

	public UnsignedInt64 getPFCPriority1() {
		return Values.counter(counters, "pFCPriority1");
	}

	public UnsignedInt64 getPFCPriority2() {
		return Values.counter(counters, "pFCPriority2");
	}

	public UnsignedInt64 getPFCPriority3() {
		return Values.counter(counters, "pFCPriority3");
	}

	public UnsignedInt64 getPFCPriority4() {
		return Values.counter(counters, "pFCPriority4");
	}

	public UnsignedInt64 getPFCPriority5() {
		return Values.counter(counters, "pFCPriority5");
	}

	public UnsignedInt64 getPFCPriority6() {
		return Values.counter(counters, "pFCPriority6");
	}

	public UnsignedInt64 getPFCPriority7() {
		return Values.counter(counters, "pFCPriority7");
	}

	public UnsignedInt64 getPFCStateFlags() {
		return Values.counter(counters, "pFCStateFlags");
	}

	public UnsignedInt64 getPriority0TC() {
		return Values.counter(counters, "priority0TC");
	}

	public UnsignedInt64 getPriority1TC() {
		return Values.counter(counters, "priority1TC");
	}

	public UnsignedInt64 getPriority2TC() {
		return Values.counter(counters, "priority2TC");
	}

	public UnsignedInt64 getPriority3TC() {
		return Values.counter(counters, "priority3TC");
	}

	public UnsignedInt64 getPriority4TC() {
		return Values.counter(counters, "priority4TC");
	}

	public UnsignedInt64 getPriority5TC() {
		return Values.counter(counters, "priority5TC");
	}

	public UnsignedInt64 getPriority6TC() {
		return Values.counter(counters, "priority6TC");
	}

	public UnsignedInt64 getPriority7TC() {
		return Values.counter(counters, "priority7TC");
	}

	public UnsignedInt64 getQCNStateFlags() {
		return Values.counter(counters, "qCNStateFlags");
	}

	public UnsignedInt64 getReceivedAlignmentErrors() {
		return Values.counter(counters, "receivedAlignmentErrors");
	}

	public UnsignedInt64 getReceivedCRCErrors() {
		return Values.counter(counters, "receivedCRCErrors");
	}

	public UnsignedInt64 getReceivedDroppedRunt() {
		return Values.counter(counters, "receivedDroppedRunt");
	}

	public UnsignedInt64 getReceivedDropsMTU() {
		return Values.counter(counters, "receivedDropsMTU");
	}

	public UnsignedInt64 getReceivedFragments() {
		return Values.counter(counters, "receivedFragments");
	}

	public UnsignedInt64 getReceivedFramesTooLong() {
		return Values.counter(counters, "receivedFramesTooLong");
	}

	public UnsignedInt64 getReceivedIPChecksumErrors() {
		return Values.counter(counters, "receivedIPChecksumErrors");
	}

	public UnsignedInt64 getReceivedJabbers() {
		return Values.counter(counters, "receivedJabbers");
	}

	public UnsignedInt64 getReceivedOverruns() {
		return Values.counter(counters, "receivedOverruns");
	}

	public UnsignedInt64 getReceivedPauseOffFrames() {
		return Values.counter(counters, "receivedPauseOffFrames");
	}

	public UnsignedInt64 getReceivedPauseOnFrames() {
		return Values.counter(counters, "receivedPauseOnFrames");
	}

	public UnsignedInt64 getReceivedSymbolErrors() {
		return Values.counter(counters, "receivedSymbolErrors");
	}

	public UnsignedInt64 getReceivedTCPChecksumErrors() {
		return Values.counter(counters, "receivedTCPChecksumErrors");
	}

	public UnsignedInt64 getReceivedTooShort() {
		return Values.counter(counters, "receivedTooShort");
	}

	public UnsignedInt64 getReceivedUDPChecksumErrors() {
		return Values.counter(counters, "receivedUDPChecksumErrors");
	}

	public UnsignedInt64 getTC0BandwidthPercent() {
		return Values.counter(counters, "tC0BandwidthPercent");
	}

	public UnsignedInt64 getTC1BandwidthPercent() {
		return Values.counter(counters, "tC1BandwidthPercent");
	}

	public UnsignedInt64 getTC2BandwidthPercent() {
		return Values.counter(counters, "tC2BandwidthPercent");
	}

	public UnsignedInt64 getTC3BandwidthPercent() {
		return Values.counter(counters, "tC3BandwidthPercent");
	}

	public UnsignedInt64 getTC4BandwidthPercent() {
		return Values.counter(counters, "tC4BandwidthPercent");
	}

	public UnsignedInt64 getTC5BandwidthPercent() {
		return Values.counter(counters, "tC5BandwidthPercent");
	}

	public UnsignedInt64 getTC6BandwidthPercent() {
		return Values.counter(counters, "tC6BandwidthPercent");
	}

	public UnsignedInt64 getTC7BandwidthPercent() {
		return Values.counter(counters, "tC7BandwidthPercent");
	}

	public UnsignedInt64 getTCStateFlags() {
		return Values.counter(counters, "tCStateFlags");
	}

	public UnsignedInt64 getTransmitDefers() {
		return Values.counter(counters, "transmitDefers");
	}

	public UnsignedInt64 getTransmitExcessCollisions() {
		return Values.counter(counters, "transmitExcessCollisions");
	}

	public UnsignedInt64 getTransmitLateCollisions() {
		return Values.counter(counters, "transmitLateCollisions");
	}

	public UnsignedInt64 getTransmitLostCTS() {
		return Values.counter(counters, "transmitLostCTS");
	}

	public UnsignedInt64 getTransmitLostCarrier() {
		return Values.counter(counters, "transmitLostCarrier");
	}

	public UnsignedInt64 getTransmitMultipleCollisions() {
		return Values.counter(counters, "transmitMultipleCollisions");
	}

	public UnsignedInt64 getTransmitPauseOffFrames() {
		return Values.counter(counters, "transmitPauseOffFrames");
	}

	public UnsignedInt64 getTransmitPauseOnFrames() {
		return Values.counter(counters, "transmitPauseOnFrames");
	}

	public UnsignedInt64 getTransmitSingleCollisions() {
		return Values.counter(counters, "transmitSingleCollisions");
	}

	public UnsignedInt64 getTransmitUnderruns() {
		return Values.counter(counters, "transmitUnderruns");
	}

}
