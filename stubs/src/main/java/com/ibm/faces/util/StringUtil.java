/*
 * Stand-in for the faces runtime's string utility (not part of this program).
 */
package com.ibm.faces.util;

/** String helpers. */
public class StringUtil {

	/** @return true when the string is null or has no characters */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
