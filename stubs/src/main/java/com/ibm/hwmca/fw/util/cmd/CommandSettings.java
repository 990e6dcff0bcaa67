/*
 * Stand-in for the task framework's command settings (not part of this program).
 */
package com.ibm.hwmca.fw.util.cmd;

/** How a command runs: its environment, time-out, charset, and whether it takes a response. */
public class CommandSettings {

	private String[] env;
	private long timeout;
	private boolean response;

	public CommandSettings() {
	}

	public CommandSettings(boolean response, String[] env, long timeout) {
		this.response = response;
		this.env = env;
		this.timeout = timeout;
	}

	public void setEnv(String[] env) {
		this.env = env;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/** Asks for the command's input stream, to answer its prompts. */
	public void setResponse(boolean response) {
		this.response = response;
	}

	public boolean isResponse() {
		return response;
	}

	/** The console's commands write UTF-8 whatever is asked. */
	public void setCharsetName(String charsetName) {
	}

	/** The console traces no command lines. */
	public void setTraceCmd(boolean traceCmd) {
	}
}
