/*
 * Stand-in for the server's two-level map of VIOS command output (not part of this program).
 */
package com.ibm.hsc.cim.provider.pi.vios;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Rows of fields, as a VIOS listing command gives them: each row has a key (a device, pool or
 * partition) and a map of its fields. Rows keep the order they were added in.
 */
public class VIOS2DHashMap {

	/** The rows by their keys. */
	public final LinkedHashMap<String, HashMap> data = new LinkedHashMap<String, HashMap>();

	public VIOS2DHashMap() {
	}

	/** @return the number of rows */
	public int getLength() {
		return data.size();
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	/** @return the rows as Map.Entry of row key and field map */
	public Iterator iterator() {
		return data.entrySet().iterator();
	}

	public Set<String> rowKeySet() {
		return data.keySet();
	}

	/** @return a field of a row, or null */
	public Object get(String row, String field) {
		HashMap fields = data.get(row);
		return fields == null ? null : fields.get(field);
	}

	/** Sets a field of a row, adding the row when it is new. */
	public void put(String row, String field, Object value) {
		HashMap fields = data.get(row);
		if (fields == null) {
			fields = new HashMap();
			data.put(row, fields);
		}
		fields.put(field, value);
	}

	/** Adds or replaces a row. */
	public void insert(String row, HashMap fields) {
		data.put(row, fields);
	}

	/** @return the fields of a row, or null */
	public HashMap getAll(String row) {
		return data.get(row);
	}

	/** @return all rows by their keys */
	public HashMap<String, HashMap<String, String>> getAll() {
		return new HashMap(data);
	}

	/** @return the first row, which the map keeps; an empty map when there is none */
	public HashMap pop() {
		return data.isEmpty() ? new HashMap() : data.values().iterator().next();
	}

	/** @return the rows whose field has the value */
	public VIOS2DHashMap filter(String field, Object value) {
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (Map.Entry<String, HashMap> row : data.entrySet())
			if (value != null && value.equals(row.getValue().get(field)))
				out.data.put(row.getKey(), row.getValue());
		return out;
	}

	/** Adds the rows of the other map, replacing rows of the same key. */
	public void merge(VIOS2DHashMap other) {
		data.putAll(other.data);
	}

	/** @return a copy with copies of the rows */
	public VIOS2DHashMap clone() {
		VIOS2DHashMap out = new VIOS2DHashMap();
		for (Map.Entry<String, HashMap> row : data.entrySet())
			out.data.put(row.getKey(), new HashMap(row.getValue()));
		return out;
	}

	public String toString() {
		return data.toString();
	}

	/** @return true when the map has a row of the key */
	public boolean contains(String row) {
		return data.containsKey(row);
	}
}
