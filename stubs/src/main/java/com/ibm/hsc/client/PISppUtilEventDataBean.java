/*
 * Stand-in for the managed-system server's utilization record of a shared processor pool (not
 * part of this program). Processing units are in hundredths; cycles are counters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

public class PISppUtilEventDataBean extends PIUtilEventDataBean {

	private UnsignedInt64 prevTotalCycles;
	private UnsignedInt64 prevUtilizedCycles;
	private UnsignedInt64 prevTimeCycles;

	public PISppUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "procpool", time, longTime, values);
	}

	public UnsignedInt8 getSppID() {
		return u8("id");
	}

	public String getSppName() {
		return string("name");
	}

	public UnsignedInt32 getMaxPoolProcUnits() {
		return u32("maxProcUnits");
	}

	public UnsignedInt32 getCurrReservedPoolProcUnits() {
		return u32("reservedProcUnits");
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
