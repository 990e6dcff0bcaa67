/*
 * Stand-in for the console host's group service interface (not part of this program).
 */
package com.ibm.usmi.services.group;

/** The console's group service; the program only tracks it. */
public interface IGroupService {
}
