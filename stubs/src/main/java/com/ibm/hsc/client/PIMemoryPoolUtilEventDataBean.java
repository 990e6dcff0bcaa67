/*
 * Stand-in for the managed-system server's utilization record of a shared memory pool (not part
 * of this program). Memory is in MB; page faults and page-in delay are counters.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

public class PIMemoryPoolUtilEventDataBean extends PIUtilEventDataBean {

	private UnsignedInt64 prevPageFaults;
	private UnsignedInt64 prevPageInDelay;

	public PIMemoryPoolUtilEventDataBean(int recordId, int eventType, String time, long longTime, JsonObject values) {
		super(recordId, eventType, "mempool", time, longTime, values);
	}

	public UnsignedInt8 getMemoryPoolID() {
		return u8("id");
	}

	public UnsignedInt32 getMemoryPoolSize() {
		return u32("size");
	}

	public UnsignedInt32 getMaxPoolSize() {
		return u32("maxSize");
	}

	public UnsignedInt64 getMemPoolPartitionEntitledMemory() {
		return u64("entitledMem");
	}

	public UnsignedInt64 getMemPoolPartitionMappedMemory() {
		return u64("mappedMem");
	}

	public UnsignedInt64 getMemPoolPartitionPhysicalMemory() {
		return u64("physicalMem");
	}

	public UnsignedInt32 getPhypMem() {
		return u32("phypMem");
	}

	public UnsignedInt64 getMemPoolPageFaults() {
		return u64("pageFaults");
	}

	/** @return the page-in delay, in microseconds */
	public UnsignedInt64 getMemPoolPageInDelay() {
		return u64("pageInDelay");
	}

	public UnsignedInt64 getPrevMemPoolPageFaults() {
		return prevPageFaults;
	}

	public void setPrevMemPoolPageFaults(UnsignedInt64 faults) {
		prevPageFaults = faults;
	}

	public UnsignedInt64 getPrevMemPoolPageInDelay() {
		return prevPageInDelay;
	}

	public void setPrevMemPoolPageInDelay(UnsignedInt64 delay) {
		prevPageInDelay = delay;
	}

	/** @return 1 when memory deduplication is on, 0 when off */
	public UnsignedInt8 getMemDeduplication() {
		return u8("deduplication");
	}

	/** @return the memory that deduplication coalesced, or null */
	public UnsignedInt64 getCoalescedMemory() {
		return u64("coalesced");
	}

	public double getCoalescedMemoryGB() {
		return values.has("coalesced") ? values.get("coalesced").getAsLong() / 1024.0 : 0;
	}

	/** @return the partitions' memory that deduplication coalesced, or null */
	public UnsignedInt64 getLparCoalescedMemory() {
		return u64("lparCoalesced");
	}

	public double getLparCoalescedMemoryGB() {
		return values.has("lparCoalesced") ? values.get("lparCoalesced").getAsLong() / 1024.0 : 0;
	}

	public UnsignedInt64 getCoalescingCycles() {
		return u64("coalescingCycles");
	}
}
