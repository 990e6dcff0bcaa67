/*
 * Stand-in for the task framework's managed object id (not part of this program).
 */
package com.ibm.hwmca.fw.managed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The id of a managed object: key properties such as the object's type and name, written
 * "type=cec,name=sys1".
 */
public class ObjectId {

	private final Map<String, String> keys = new LinkedHashMap<String, String>();

	public ObjectId(String id) {
		for (String pair : id.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				keys.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	public Object getKeyProperty(String key) {
		return keys.get(key);
	}

	public boolean equals(Object o) {
		return o instanceof ObjectId && keys.equals(((ObjectId) o).keys);
	}

	public int hashCode() {
		return keys.hashCode();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : keys.entrySet())
			sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
		return sb.toString();
	}
}
