/*
 * Powers off managed systems through the console and checks the server call, the event and the
 * system state in the model.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.Model;

/** Power off a managed system (CecPowerOffTasklet), driven through the console. */
public class PowerOffTest extends ConsoleTestBase {

	/**
	 * Reads the state string of the system from the model.
	 */
	private String state(String system) {
		return Model.get().system(system).get("state").getAsString();
	}

	@Test
	public void normalPowerOffTurnsTheSystemOff() throws Exception {
		String panel = run("run CecPowerOffTasklet sys1");
		assertTrue(panel.contains("== PowerOffPanel"));
		assertTrue(panel.contains("CECName = sys1"));
		// Normal power-off is the option selected when the panel opens.
		assertTrue(panel.contains("(*) NormalPowerOffRB"));
		String done = run("press OKButton");
		assertEquals("Power Off", state("sys1"));
		assertTrue(done.contains("server: powerOff sys1 normal"));
		assertTrue(done.contains("server: event 2038 [sys1]"));
		assertTrue(done.contains("[task ended]"));
	}

	@Test
	public void fastChoiceGivesAFastPowerOff() throws Exception {
		run("run CecPowerOffTasklet sys1");
		run("set PowerOffGroup FastPowerOffRB");
		assertTrue(run("press OKButton").contains("server: powerOff sys1 fast"));
		// A fast power-off also leaves sys1's partitions, such as aix1, Not Activated.
		assertEquals("Not Activated", Model.get().partition(Model.get().system("sys1"), "aix1").get("state").getAsString());
	}

	@Test
	public void systemAlreadyOffShowsTheErrorAndStaysOff() throws Exception {
		run("run CecPowerOffTasklet sys2");
		// The first run turns sys2 off, so the second run meets a system that is already off.
		run("press OKButton");
		run("run CecPowerOffTasklet sys2");
		String box = run("press OKButton");
		assertTrue(box.contains("[message box] CECBundle:POWER_OFF"));
		assertTrue(box.contains("CECBundle:POWER_OFF_NOT_ALLOWED [sys2, Power Off]"));
		assertTrue(box.contains("server: event 2037 [sys2]"));
		// The refusal raises a failure event and makes no power-off call, and OK returns to the
		// panel instead of ending the task.
		assertFalse(box.contains("powerOff sys2"));
		assertFalse(run("answer OK").contains("[task ended]"));
		assertEquals("Power Off", state("sys2"));
		assertTrue(run("show").contains("CECName = sys2"));
	}

	@Test
	public void cancelClosesThePanelAndLeavesTheSystemOn() throws Exception {
		run("run CecPowerOffTasklet sys1");
		// Cancel ends the task with no server call, and sys1 stays Operating.
		String closed = run("cancel");
		assertTrue(closed.contains("[task ended]"));
		assertFalse(closed.contains("server:"));
		assertEquals("Operating", state("sys1"));
	}
}
