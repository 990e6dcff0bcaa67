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
