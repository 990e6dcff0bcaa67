/*
 * Stand-in for the managed-system server's data of a system's memory pools (not part of this
 * program), read from the model. The model holds at most one pool a system; the getters read it.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonObject;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

import server.Model;

public class MemPoolDataBean {

	private final JsonObject system;
	private final JsonObject pool;

	/** The pool of the system, or none when pool is null. */
	public MemPoolDataBean(JsonObject system, JsonObject pool) {
		this.system = system;
		this.pool = pool;
	}

	/** @return the number of pools */
	public int size() {
		return pool == null ? 0 : 1;
	}

	public UnsignedInt8 getMemPoolID() {
		return new UnsignedInt8((short) pool.get("id").getAsInt());
	}

	/** @return the pool's size, in MB */
	public UnsignedInt32 getCurrMemPoolSize() {
		return new UnsignedInt32(pool.get("size").getAsLong());
	}

	/** @return the pool's maximum size, in MB */
	public UnsignedInt32 getCurrMemPoolMaxSize() {
		return new UnsignedInt32(pool.get("maxSize").getAsLong());
	}

	/** @return the name of the pool's first paging VIOS partition, or null */
	public String getPrimaryPSPName() {
		return pool.has("psp1") ? pool.get("psp1").getAsString() : null;
	}

	public UnsignedInt16 getPrimaryPSPId() {
		return pspId(getPrimaryPSPName());
	}

	/** @return the name of the pool's second paging VIOS partition, or null */
	public String getSecondaryPSPName() {
		return pool.has("psp2") ? pool.get("psp2").getAsString() : null;
	}

	public UnsignedInt16 getSecondaryPSPId() {
		return pspId(getSecondaryPSPName());
	}

	private UnsignedInt16 pspId(String name) {
		JsonObject psp = name == null ? null : Model.get().partition(system, name);
		return psp == null ? null : new UnsignedInt16(psp.get("id").getAsInt());
	}

	// reserved storage device pool, shared memory pool
	/** A pool for the server to create or change: the setters fill it. */
	public MemPoolDataBean() {
		this(null, new JsonObject());
	}

	/** @return the pool's values, as the server reads them */
	public JsonObject getModelObject() {
		return pool;
	}

	/**
	 * Describes a new pool: its id, sizes in MB and paging VIOS partitions (a name is null when
	 * there is none). A new pool has its sizes at once, so the pending sizes and the firmware
	 * memory are not kept.
	 */
	public void addMemPool(String name, UnsignedInt8 id, UnsignedInt32 size, UnsignedInt32 maxSize,
			UnsignedInt32 pendSize, UnsignedInt32 pendMaxSize, UnsignedInt32 firmwareMemory, String psp1Name,
			UnsignedInt16 psp1Id, String psp2Name, UnsignedInt16 psp2Id) {
		pool.addProperty("id", id.intValue());
		pool.addProperty("size", size.longValue());
		pool.addProperty("maxSize", maxSize.longValue());
		if (psp1Name != null)
			pool.addProperty("psp1", psp1Name);
		if (psp2Name != null)
			pool.addProperty("psp2", psp2Name);
	}

	/** Asks for the pool's size, in MB. */
	public void setPendMemPoolSize(UnsignedInt32 size) {
		pool.addProperty("pendSize", size.longValue());
	}

	/** Asks for the pool's maximum size, in MB. */
	public void setPendMemPoolMaxSize(UnsignedInt32 size) {
		pool.addProperty("pendMaxSize", size.longValue());
	}

	public void setMemPoolID(UnsignedInt8 id) {
		pool.addProperty("id", id.intValue());
	}

	// profile properties
	/** @return the pool's memory that no running partition of shared memory (model: pagingVios) uses, in MB */
	public UnsignedInt32 getCurrAvailMemPoolMem() {
		long free = pool.get("size").getAsLong();
		for (JsonObject p : Model.get().partitions(system))
			if (p.has("pagingVios") && p.has("memory"))
				free -= p.get("memory").getAsLong();
		return new UnsignedInt32(Math.max(0, free));
	}
}
