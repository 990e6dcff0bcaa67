/*
 * Stand-in for the managed-system server's progress report of a memory optimisation (not part of
 * this program): what the server reported of a run when asked.
 */
package com.ibm.hsc.client;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class MemDefragProgressBean {

	private final UnsignedInt16 defragId;
	private final UnsignedInt8 inProgress;
	private final UnsignedInt32 elapsedTime;
	private final UnsignedInt32 totalTime;
	private final UnsignedInt32 remainingMem;
	private final UnsignedInt32 totalMem;

	/**
	 * @param inProgress the run's state: 0 finished, 1 running, 2 canceled, 3 timed out, 4 stopping
	 * @param totalTime the time limit, 0 for none
	 */
	public MemDefragProgressBean(int defragId, int inProgress, long elapsedTime, long totalTime, long remainingMem,
			long totalMem) {
		this.defragId = new UnsignedInt16(defragId);
		this.inProgress = new UnsignedInt8((short) inProgress);
		this.elapsedTime = new UnsignedInt32(elapsedTime);
		this.totalTime = new UnsignedInt32(totalTime);
		this.remainingMem = new UnsignedInt32(remainingMem);
		this.totalMem = new UnsignedInt32(totalMem);
	}

	public UnsignedInt16 getDefragId() {
		return defragId;
	}

	public UnsignedInt8 getInProgress() {
		return inProgress;
	}

	public UnsignedInt32 getElapsedTime() {
		return elapsedTime;
	}

	public UnsignedInt32 getTotalTime() {
		return totalTime;
	}

	public UnsignedInt32 getRemainingMem() {
		return remainingMem;
	}

	public UnsignedInt32 getTotalMem() {
		return totalMem;
	}
}
