/*
 * Stand-in for the managed-system server's utilization record of a partition (not part of this
 * program). Processing units are in hundredths, memory in MB; cycles are counters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

public class PILparUtilEventDataBean extends PIUtilEventDataBean {

	private UnsignedInt64 prevEntitledCycles;
	private UnsignedInt64 prevCappedCycles;
	private UnsignedInt64 prevUncappedCycles;
	private UnsignedInt64 prevTimeCycles;

	public PILparUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "lpar", time, longTime, values);
	}

	public UnsignedInt16 getLparID() {
		return u16("id");
	}

	public String getLparName() {
		return string("name");
	}

	/** @return the code of the partition's state (PILPARDataBean.getPartitionState) */
	public UnsignedInt8 getState() {
		return u8("state");
	}

	/** @return the processor mode: 255 dedicated, 0 shared */
	public UnsignedInt8 getCurrProcMode() {
		return u8("procMode");
	}

	public UnsignedInt32 getCurrProcUnits() {
		return u32("procUnits");
	}

	public UnsignedInt16 getCurrProcs() {
		return u16("procs");
	}

	/** @return the sharing mode of a shared partition: 1 uncapped, 0 capped */
	public UnsignedInt8 getCurrSharingMode() {
		return u8("sharingMode");
	}

	/** @return when a dedicated partition gives its idle processors to others: 0 never, 1 when inactive, 2 when active, 3 always */
	public UnsignedInt8 getCurrDonorMode() {
		return u8("donorMode");
	}

	public UnsignedInt16 getCurrUncappedWeight() {
		return u16("uncappedWeight");
	}

	/** @return the partition's 5250 CPW, in hundredths of a percent */
	public UnsignedInt16 getCurr5250CPW() {
		return u16("cpw5250");
	}

	public UnsignedInt32 getCurrMem() {
		return u32("mem");
	}

	public UnsignedInt8 getSharedProcPoolId() {
		return u8("sppId");
	}

	public String getSharedProcPoolName() {
		return string("sppName");
	}

	/** @return the memory mode: 255 dedicated, 0 shared */
	public UnsignedInt8 getPartitionMemoryMode() {
		return u8("memMode");
	}

	public UnsignedInt32 getEntitledPartitionMemorySize() {
		return u32("entitledMem");
	}

	public UnsignedInt64 getMappedPartitionMemorySize() {
		return u64("mappedMem");
	}

	public UnsignedInt64 getActualPartitionSpaceMemory() {
		return u64("physicalMem");
	}

	/** @return the memory that the partition uses above its entitlement */
	public Integer getOverageAllotmentDiffSize() {
		return values.has("overage") ? Integer.valueOf(values.get("overage").getAsInt()) : null;
	}

	public UnsignedInt8 getCurrMemoryWeight() {
		return u8("memWeight");
	}

	public UnsignedInt8 getRunMemoryWeight() {
		return u8("memWeight");
	}

	public Double getCoalescedMemorySizeGB() {
		return values.has("coalesced") ? values.get("coalesced").getAsLong() / 1024.0 : 0;
	}

	public UnsignedInt64 getEntitledCycles() {
		return u64("entitledCycles");
	}

	public UnsignedInt64 getCappedCycles() {
		return u64("cappedCycles");
	}

	public UnsignedInt64 getUncappedCycles() {
		return u64("uncappedCycles");
	}

	public UnsignedInt64 getIdleCycles() {
		return u64("idleCycles");
	}

	public UnsignedInt64 getTimeCycles() {
		return u64("timeCycles");
	}

	public UnsignedInt64 getPrevEntitledCycles() {
		return prevEntitledCycles;
	}

	public void setPrevEntitledCycles(UnsignedInt64 cycles) {
		prevEntitledCycles = cycles;
	}

	public UnsignedInt64 getPrevCappedCycles() {
		return prevCappedCycles;
	}

	public void setPrevCappedCycles(UnsignedInt64 cycles) {
		prevCappedCycles = cycles;
	}

	public UnsignedInt64 getPrevUncappedCycles() {
		return prevUncappedCycles;
	}

	public void setPrevUncappedCycles(UnsignedInt64 cycles) {
		prevUncappedCycles = cycles;
	}

	/** @return the idle cycles of the previous sample; the reader's records give none */
	public UnsignedInt64 getPrevIdleCycles() {
		return null;
	}

	public UnsignedInt64 getPrevTimeCycles() {
		return prevTimeCycles;
	}

	public void setPrevTimeCycles(UnsignedInt64 cycles) {
		prevTimeCycles = cycles;
	}
}
