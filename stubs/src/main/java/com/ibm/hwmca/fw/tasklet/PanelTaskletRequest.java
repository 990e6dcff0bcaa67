/*
 * Stand-in for the task framework's tasklet request (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import java.util.HashMap;
import java.util.Map;

/** What the framework or a panel bean hands a tasklet's service: named data and the request's kind. */
public class PanelTaskletRequest {

	private final Map<String, Object> data = new HashMap<String, Object>();
	private final Map<String, Object> context = new HashMap<String, Object>();
	private final boolean initialRequest;
	private boolean canceled;
	private boolean disposed;
	private String source;
	boolean synchronous;

	public PanelTaskletRequest() {
		this(false);
	}

	/** The framework's form: the first request of a tasklet is its initial request. */
	PanelTaskletRequest(boolean initialRequest) {
		this.initialRequest = initialRequest;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	public Map<String, Object> getDataMap() {
		return data;
	}

	public Map<String, Object> getContext() {
		return context;
	}

	public boolean isInitialRequest() {
		return initialRequest;
	}

	/** @return true for a request that a bean sends with getIncrementalData and waits for */
	public boolean isSynchronous() {
		return synchronous;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled() {
		canceled = true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void setDisposed() {
		disposed = true;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String toString() {
		return "PanelTaskletRequest[initial=" + initialRequest + ", canceled=" + canceled + ", disposed=" + disposed
				+ ", data=" + data.keySet() + "]";
	}
}
