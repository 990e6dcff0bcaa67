/*
 * Stand-in for the managed-system server's utilization data record (not part of this program):
 * one record of a managed system's utilization data, as the server's reader made it from the
 * model (UtilizationDataReader).
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import java.math.BigInteger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

public class PIUtilEventDataBean {

	private final int recordId;
	private final int eventType;
	private final String resourceType;
	private final String time;
	private final long longTime;
	private long prevLongTime;
	/** The record's values, by name. */
	final JsonObject values;

	/**
	 * @param eventType 1 state change, 2 configuration change, 4 sample, 8 utility CoD usage
	 * @param resourceType sys, lpar, pool, procpool, mempool or hmc
	 */
	public PIUtilEventDataBean(int recordId, int eventType, String resourceType, String time, long longTime, JsonObject values) {
		this.recordId = recordId;
		this.eventType = eventType;
		this.resourceType = resourceType;
		this.time = time;
		this.longTime = longTime;
		this.values = values;
	}

	/** Prepares the server's reading of records; the stand-in keeps nothing between reads. */
	public static void init() {
	}

	/** @return the id of the event; the records of one sample share it */
	public int getRecordId() {
		return recordId;
	}

	public int getEventType() {
		return eventType;
	}

	public String getResourceType() {
		return resourceType;
	}

	/** @return the time of the record as the server writes it */
	public String getTime() {
		return time;
	}

	/** @return the time of the record, in milliseconds */
	public long getLongTime() {
		return longTime;
	}

	/** @return the time of the resource's previous sample, 0 when none was set */
	public long getPrevLongTime() {
		return prevLongTime;
	}

	public void setPrevLongTime(long time) {
		prevLongTime = time;
	}

	UnsignedInt8 u8(String key) {
		return values.has(key) ? new UnsignedInt8(values.get(key).getAsShort()) : null;
	}

	UnsignedInt16 u16(String key) {
		return values.has(key) ? new UnsignedInt16(values.get(key).getAsInt()) : null;
	}

	UnsignedInt32 u32(String key) {
		return values.has(key) ? new UnsignedInt32(values.get(key).getAsLong()) : null;
	}

	UnsignedInt64 u64(String key) {
		return values.has(key) ? new UnsignedInt64(BigInteger.valueOf(values.get(key).getAsLong())) : null;
	}

	String string(String key) {
		return values.has(key) ? values.get(key).getAsString() : null;
	}

	public String toString() {
		return "record " + recordId + " " + resourceType + " " + time + " " + values;
	}
}
