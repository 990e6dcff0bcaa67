/*
 * Stand-in for the console's command runner (not part of this program), which the activate task
 * loads by name to open a 5250 console: it carries out "smcli mk5250" for a partition of the model
 * and prints the console it opens; it refuses any other command.
 */
package com.ibm.vmi.cmdapi.util;

import com.google.gson.JsonObject;
import com.ibm.hwmca.fw.tasklet.TaskletContainer;

import java.util.Arrays;
import java.util.List;

import server.Model;

public class Command {

	public Command(String description) {
	}

	/** Runs the command line. */
	public CommandResult exec(String commandLine) {
		List<String> words = Arrays.asList(commandLine.trim().split("\\s+"));
		int mk5250 = words.indexOf("mk5250");
		if (mk5250 < 0 || !words.contains("-m") || !words.contains("--id"))
			return new CommandResult(1, "", "command not supported: " + commandLine);
		String mtms = words.get(words.indexOf("-m") + 1);
		String id = words.get(words.indexOf("--id") + 1);
		JsonObject system = Model.get().findSystem(mtms);
		JsonObject partition = system == null ? null : Model.get().findPartition(system, id + "*" + mtms);
		if (partition == null)
			return new CommandResult(1, "", "No partition " + id + " on " + mtms);
		String opened = "5250 console of " + system.get("name").getAsString() + "/" + partition.get("name").getAsString();
		TaskletContainer.println("[open " + opened + "]");
		return new CommandResult(0, opened, "");
	}
}
