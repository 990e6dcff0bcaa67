/*
 * Stand-in for the task framework's command runner (not part of this program). It carries out,
 * on the model, the few console commands this program runs (server.ConsoleCommands) and refuses
 * any other with a non-zero exit and a message. The output goes to the listeners as the command
 * writes it; what they write to the command's input answers its prompts.
 */
package com.ibm.hwmca.fw.util.cmd;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.ConsoleCommands;

public class Command {

	private final String[] words;
	private final CommandSettings settings;
	private final List<CommandListener> listeners = new ArrayList<CommandListener>();

	public Command(String command, CommandSettings settings) {
		this(command.trim().split("\\s+"), settings);
	}

	public Command(String[] command, CommandSettings settings) {
		this.words = command;
		this.settings = settings;
	}

	public void addListener(CommandListener listener) {
		listeners.add(listener);
	}

	/** Runs the command and waits until it ends. */
	public CommandResult exec() throws CommandException {
		if (words.length == 0 || words[0].length() == 0)
			throw new CommandException("No command to run");
		Run run = new Run();
		for (CommandListener l : listeners)
			l.execStarted(new StartEvent(settings.isResponse() ? run.input : null));
		int rc = ConsoleCommands.run(words, run);
		for (CommandListener l : listeners)
			l.execEnded(new EndEvent(rc));
		return new CommandResult(rc, run.out.toString(), run.err.toString());
	}

	/** Runs a command line as the console's administrator. */
	public static CommandResult execAsRoot(String command) throws CommandException {
		return new Command(command, new CommandSettings()).exec();
	}

	/** Runs a command line with a time-out and a listener. */
	public static CommandResult exec(String command, long timeout, CommandListener listener) throws CommandException {
		CommandSettings settings = new CommandSettings();
		settings.setTimeout(timeout);
		Command c = new Command(command, settings);
		c.addListener(listener);
		return c.exec();
	}

	/** One run: its output, its input as the listeners write it, and whether it was killed. */
	private class Run implements ConsoleCommands.Io {

		final StringBuilder out = new StringBuilder();
		final StringBuilder err = new StringBuilder();
		final ByteArrayOutputStream input = new ByteArrayOutputStream();
		private int read;
		private volatile boolean killed;

		public void out(String text) {
			out.append(text).append('\n');
			for (CommandListener l : listeners)
				l.addStdOut(new OutputEvent(text + "\n"));
		}

		public void err(String text) {
			err.append(text).append('\n');
			for (CommandListener l : listeners)
				l.addStdErr(new OutputEvent(text + "\n"));
		}

		public String readLine() {
			String written = new String(input.toByteArray(), StandardCharsets.UTF_8).substring(read);
			int nl = written.indexOf('\n');
			if (nl < 0)
				return null;
			read += nl + 1;
			return written.substring(0, nl).replace("\r", "");
		}

		public String line() {
			return String.join(" ", words);
		}

		public boolean killed() {
			return killed;
		}

		public void kill() {
			killed = true;
		}
	}
}
