/*
 * Stand-in for the console host's AUIML data bean type (not part of this program).
 */
package com.ibm.usmi.console.portlet.auiml;

/** A data bean handed to an AUIML panel. */
public interface GenericBean {
}
