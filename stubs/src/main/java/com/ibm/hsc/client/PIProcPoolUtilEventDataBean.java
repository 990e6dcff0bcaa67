/*
 * Stand-in for the managed-system server's utilization record of a processor pool (not part of
 * this program): the cycle counters that the physical and the shared processor pools' records both
 * have, and the previous sample's counters that the reader of the records sets.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt64;

public abstract class PIProcPoolUtilEventDataBean extends PIUtilEventDataBean {

	private UnsignedInt64 prevTotalCycles;
	private UnsignedInt64 prevUtilizedCycles;
	private UnsignedInt64 prevTimeCycles;

	PIProcPoolUtilEventDataBean(int recordId, int eventType, String resourceType, String time, long longTime,
			JsonObject values) {
		super(recordId, eventType, resourceType, time, longTime, values);
	}

	public UnsignedInt64 getTotalCycles() {
		return u64("totalCycles");
	}

	public UnsignedInt64 getUtilizedCycles() {
		return u64("utilizedCycles");
	}

	public UnsignedInt64 getTimeCycles() {
		return u64("timeCycles");
	}

	public UnsignedInt64 getPrevTotalCycles() {
		return prevTotalCycles;
	}

	public void setPrevTotalCycles(UnsignedInt64 cycles) {
		prevTotalCycles = cycles;
	}

	public UnsignedInt64 getPrevUtilizedCycles() {
		return prevUtilizedCycles;
	}

	public void setPrevUtilizedCycles(UnsignedInt64 cycles) {
		prevUtilizedCycles = cycles;
	}

	public UnsignedInt64 getPrevTimeCycles() {
		return prevTimeCycles;
	}

	public void setPrevTimeCycles(UnsignedInt64 cycles) {
		prevTimeCycles = cycles;
	}
}
