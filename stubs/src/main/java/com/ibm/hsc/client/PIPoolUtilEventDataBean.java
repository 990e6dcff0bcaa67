/*
 * Stand-in for the managed-system server's utilization record of the physical processor pool
 * (not part of this program). Processing units are in hundredths; cycles are counters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;

public class PIPoolUtilEventDataBean extends PIUtilEventDataBean {

	private UnsignedInt64 prevTotalCycles;
	private UnsignedInt64 prevUtilizedCycles;
	private UnsignedInt64 prevTimeCycles;

	public PIPoolUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "pool", time, longTime, values);
	}

	public UnsignedInt32 getCfgProcUnits() {
		return u32("cfgProcUnits");
	}

	public UnsignedInt32 getBorrowedProcUnits() {
		return u32("borrowedProcUnits");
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
