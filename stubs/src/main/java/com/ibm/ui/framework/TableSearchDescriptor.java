/*
 * Stand-in for the panel renderer's table search descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** What the user searches a table for; the console does not search tables. */
public class TableSearchDescriptor {
}
