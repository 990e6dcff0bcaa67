/*
 * Stand-in for the managed-system server's utilization record of a shared processor pool (not
 * part of this program). Processing units are in hundredths; cycles are counters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class PISppUtilEventDataBean extends PIProcPoolUtilEventDataBean {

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
}
