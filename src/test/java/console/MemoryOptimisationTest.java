/*
 * Starts a mirrored memory defragmentation on sys1 through the console, follows its progress until
 * it finishes or is stopped, and checks the "mirroredMemory" object of the model.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** Mirrored memory optimisation (CecMemOptTasklet), driven through the console. */
public class MemoryOptimisationTest extends ConsoleTestBase {

	private JsonObject mirrored() {
		return Model.get().system("sys1").getAsJsonObject("mirroredMemory");
	}

	@Test
	public void runGoesOnToItsEnd() throws Exception {
		assertTrue(run("run CecMemOptTasklet sys1").contains("AdditionalMirrorMemoryLimit = 2.00"));
		// With doAllYouCan the whole limit shown, 2.00, is requested, which the start call shows
		// as 2048 MB.
		run("set Defrag doAllYouCan");
		String started = run("press OKButton");
		assertTrue(started.contains("server: startMirroredMemDefrag sys1 2048 MB, run 1"));
		assertTrue(started.contains("MemOptStatus = CECBundle:MEMOPT_STATUS_IN_PROGRESS"));
		// showUntil is given the text the panel must reach; at 75 percent the elapsed time reads
		// 3.
		assertTrue(showUntil("ProgressBar = 75").contains("TimeElapsed = 3"));
		assertTrue(showUntil("MEMOPT_STATUS_FINISHED").contains("MemOptStatus = CECBundle:MEMOPT_STATUS_FINISHED"));
		assertEquals(3072, mirrored().get("available").getAsInt());
		assertTrue(Model.get().getLog().contains("memDefrag sys1 run 1 finished: 2048 MB freed"));
		assertTrue(run("press CLOSEButton").contains("[task ended]"));
	}

	@Test
	public void stoppedRunIsCanceledAndItsRequestRoundedToRegions() throws Exception {
		run("run CecMemOptTasklet sys1");
		run("set Defrag amount");
		// 1.1 asks for about 1126 MB, and the start call requests 1280 MB, rounded up to whole
		// regions.
		run("set AdditionalMirrorMemoryRequested 1.1");
		assertTrue(run("press OKButton").contains("server: startMirroredMemDefrag sys1 1280 MB, run 1"));
		assertTrue(run("press STOPButton").contains("server: stopMirroredMemDefrag sys1 run 1"));
		showUntil("MEMOPT_STATUS_CANCELED");
		// A stopped run leaves the defrag state at 2.
		assertEquals(2, mirrored().getAsJsonObject("defrag").get("state").getAsInt());
		run("press CLOSEButton");
		// After Close, a new run of the tasklet opens the main panel again.
		assertTrue(run("run CecMemOptTasklet sys1").contains("== MemOptPanel"));
	}
}
