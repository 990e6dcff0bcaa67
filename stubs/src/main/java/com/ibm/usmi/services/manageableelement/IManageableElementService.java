/*
 * Stand-in for the console host's managed-element service interface (not part of this program).
 */
package com.ibm.usmi.services.manageableelement;

/** The console's managed-element service; the program only tracks it. */
public interface IManageableElementService {
}
