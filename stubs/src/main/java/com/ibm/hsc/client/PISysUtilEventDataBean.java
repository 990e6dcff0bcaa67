/*
 * Stand-in for the managed-system server's utilization record of a managed system (not part of
 * this program). Processing units are in hundredths, memory in MB.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

public class PISysUtilEventDataBean extends PIUtilEventDataBean {

	public PISysUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "sys", time, longTime, values);
	}

	/** @return the code of the system's state (PICECDataBean.getInternalCecState) */
	public UnsignedInt8 getState() {
		return u8("state");
	}

	public UnsignedInt32 getCfgProcUnits() {
		return u32("cfgProcUnits");
	}

	public UnsignedInt32 getCfgMem() {
		return u32("cfgMem");
	}

	public UnsignedInt32 getCurrAvailProcUnits() {
		return u32("availProcUnits");
	}

	/** @return the 5250 CPW the system has free, in hundredths of a percent */
	public UnsignedInt16 getCurrAvail5250CPW() {
		return u16("avail5250");
	}

	public UnsignedInt32 getCurrAvailMem() {
		return u32("availMem");
	}

	/** @return the memory the system firmware uses */
	public UnsignedInt32 getPhypMem() {
		return u32("phypMem");
	}

	public UnsignedInt64 getCyclesPerSecond() {
		return u64("cyclesPerSecond");
	}

	/** @return the system's own time of the record */
	public String getSysTime() {
		return string("sysTime");
	}

	public UnsignedInt32 getUtilityCoDProcMinutesUsed() {
		return u32("codMinutesUsed");
	}

	public UnsignedInt32 getUtilityCoDUnreportedProcMinutes() {
		return u32("codUnreported");
	}
}
