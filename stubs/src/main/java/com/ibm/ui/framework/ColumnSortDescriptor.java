/*
 * Stand-in for the panel renderer's column sort descriptor (not part of this program).
 */
package com.ibm.ui.framework;

/** How the user sorted a table column; the console does not sort tables. */
public class ColumnSortDescriptor {
}
