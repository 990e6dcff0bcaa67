/*
 * Stand-in for the task framework's common message bundle (not part of this program).
 */
package com.ibm.hwmca.fw.util;

/** Names the framework's bundle of common texts. */
public class CommonResourceBundle {

	public static String getBundleName() {
		return CommonResourceBundle.class.getName();
	}
}
