/*
 * Stand-in for the task framework's command listener (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

/** Told when a command starts, writes output and ends. */
public interface CommandListener {

	void execStarted(StartEvent event);

	void addStdOut(OutputEvent event);

	void addStdErr(OutputEvent event);

	void execEnded(EndEvent event);
}
