/*
 * Stand-in for the task framework's display area (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

/** A panel of a panel set, such as one page of a property sheet. */
public interface DisplayAreaDescriptor {
}
