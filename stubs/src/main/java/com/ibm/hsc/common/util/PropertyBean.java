/*
 * Stand-in for the managed-system server's property bean (not part of this program): what an
 * operation may answer with besides success.
 */
package com.ibm.hsc.common.util;

public class PropertyBean {
}
