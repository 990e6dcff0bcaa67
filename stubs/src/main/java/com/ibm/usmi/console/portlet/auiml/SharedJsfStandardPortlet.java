/*
 * Stand-in for the console host's shared portlet base (not part of this program).
 */
package com.ibm.usmi.console.portlet.auiml;

import javax.portlet.GenericPortlet;

/** The portlet base of the console's task pages. */
public class SharedJsfStandardPortlet extends GenericPortlet {
}
