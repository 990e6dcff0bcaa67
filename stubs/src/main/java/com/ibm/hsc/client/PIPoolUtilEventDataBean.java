/*
 * Stand-in for the managed-system server's utilization record of the physical processor pool
 * (not part of this program). Processing units are in hundredths; cycles are counters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt32;

public class PIPoolUtilEventDataBean extends PIProcPoolUtilEventDataBean {

	public PIPoolUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "pool", time, longTime, values);
	}

	public UnsignedInt32 getCfgProcUnits() {
		return u32("cfgProcUnits");
	}

	public UnsignedInt32 getBorrowedProcUnits() {
		return u32("borrowedProcUnits");
	}
}
