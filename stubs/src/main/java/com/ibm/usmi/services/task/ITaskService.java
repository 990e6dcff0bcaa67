/*
 * Stand-in for the console host's task service interface (not part of this program).
 */
package com.ibm.usmi.services.task;

/** The console's task service; the program only tracks it. */
public interface ITaskService {
}
