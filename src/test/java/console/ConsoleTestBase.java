package console;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;

/** A console on the shipped model, whose output each command returns. */
public abstract class ConsoleTestBase {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	protected Console console;

	@Before
	public void createConsole() throws Exception {
		// Autoflush pushes every print into bytes, so run() sees it as soon as execute returns.
		console = new Console(null, new PrintStream(bytes, true));
	}

	@After
	public void stopConsole() throws Exception {
		console.stop();
	}

	/** Runs a command line and returns what the console printed. */
	protected String run(String line) throws Exception {
		// The reset makes each run return only its own command's output.
		bytes.reset();
		console.execute(line);
		return bytes.toString();
	}

	/** Shows the panel until it holds the text, at most 10 seconds; a task's thread updates it. */
	protected String showUntil(String text) throws Exception {
		String panel = "";
		// 100 tries of 100 ms make up the 10 seconds. If the text never shows, the last panel is
		// returned and the caller's assertion fails.
		for (int i = 0; i < 100 && !panel.contains(text); i++) {
			Thread.sleep(100);
			panel = run("show");
		}
		return panel;
	}
}
