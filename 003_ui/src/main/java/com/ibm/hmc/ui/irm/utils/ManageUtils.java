package com.ibm.hmc.ui.irm.utils;

import com.ibm.hwmca.fw.util.Trace;
import com.ibm.hwmca.fw.util.cmd.Command;
import com.ibm.hwmca.fw.util.cmd.CommandException;
import com.ibm.hwmca.fw.util.cmd.CommandResult;
import com.ibm.hwmca.fw.util.cmd.CommandSettings;

/**
 * Runs the console commands of the install resource panels that need no progress window.
 */
public class ManageUtils
{
	/**
	 * Runs a command and waits until it ends.
	 * @param command the command line
	 * @return the result, or null when the command could not be run
	 */
	public CommandResult runCommand(String command)
	{
		Trace.trace("LDWGUI T", "-> ManageUtils.runCommand() " + command);
		CommandResult result = null;
		try
		{
			// Only a CommandException gives null. A command that ran but failed is still returned,
			// and callers check its exit value.
			result = new Command(command, new CommandSettings()).exec();
		}
		catch (CommandException e)
		{
			Trace.trace("LDWGUI F", "ManageUtils.runCommand: Exception ", e);
		}
		Trace.trace("LDWGUI T", "<- ManageUtils.runCommand() " + result);
		return result;
	}
}
