/*
 * Stand-in for the server's comparator of numbers (not part of this program), doing its real
 * work: numbers of any type (such as the CIM unsigned integers) compare by value.
 */
package com.ibm.hsc.common.util;

import java.util.Comparator;

public class NumberComparator implements Comparator<Object> {

	public int compare(Object a, Object b) {
		return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
	}
}
