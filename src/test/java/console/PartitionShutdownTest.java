/*
 * Shuts down and restarts partitions through the console with each option and checks the server
 * call each option makes. Paging service partitions get extra confirmation panels before anything
 * is called. The commit helper lets one test run several options in a row on the same partition.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Shut down and restart partitions with each option, and confirm for a paging service partition. */
public class PartitionShutdownTest extends ConsoleTestBase {

	/** Starts the tasklet on the partition, chooses the option and presses OK; returns what followed. */
	private String commit(String tasklet, String target, String option) throws Exception {
		// The state is set to Running first because an earlier option in the same test may have
		// left the partition Not Activated, and a partition that is not running would be refused.
		PartitionActivateTest.partition("sys1", target).addProperty("state", "Running");
		run("run " + tasklet + " sys1/" + target);
		run("set Options " + option);
		return run("press Button1");
	}

	@Test
	public void shutsDownWithEachOption() throws Exception {
		// The newline checks that delayed shutdown is a bare power-off, with no immediate or
		// restart words after the name.
		assertTrue(commit("ShutdownLparTasklet", "aix1", "Delayed").contains("server: powerOff sys1/aix1\n"));
		assertEquals("Not Activated", PartitionActivateTest.state("sys1", "aix1"));
		assertTrue(commit("ShutdownLparTasklet", "aix1", "Normal").contains("server: osShutdown sys1/aix1\n"));
		assertTrue(commit("ShutdownLparTasklet", "aix1", "OSShutdownImmd").contains("server: osShutdown immediate sys1/aix1\n"));
		// Immediate asks twice: Yes to the first warning, then No to the battery replacement
		// question, and only then calls the emergency power-off.
		assertTrue(commit("ShutdownLparTasklet", "aix1", "Immediate").contains("SHUTDOWN_LPAR_ALL_WARNING"));
		assertTrue(run("answer Yes").contains("BATTERY_REPLACEMENT"));
		String done = run("answer No");
		assertTrue(done.contains("server: emergencyPowerOff sys1/aix1"));
		assertTrue(done.contains("server: event 2121 [LPARBundle:SHUTDOWN_IMMD, aix1, 2, 8233-E8B*10A1B2C]"));
		assertEquals("Not Activated", PartitionActivateTest.state("sys1", "aix1"));
	}

	@Test
	public void aPartitionThatIsNotRunningIsNotShutDown() throws Exception {
		run("run ShutdownLparTasklet sys1/lnx1");
		String box = run("press Button1");
		// lnx1 is not activated, so shutdown is refused with a failure event.
		assertTrue(box.contains("LPARBundle:LPAR_NOT_RUNNING [lnx1, Not Activated]"));
		assertTrue(box.contains("server: event 2122"));
	}

	@Test
	public void aPagingServicePartitionIsConfirmedFirst() throws Exception {
		String panel = run("run ShutdownLparTasklet sys1/vios1");
		assertTrue(panel.contains("PSPTreeChildren = vios1"));
		// For vios1 Immediate is preselected, and two Yes answers lead to a confirmation panel
		// before the power-off.
		assertTrue(panel.contains("SelectedOption = Immediate"));
		run("press Button1");
		run("answer Yes");
		String confirm = run("answer Yes");
		assertTrue(confirm.contains("== PILparConfirmPanel"));
		assertTrue(confirm.contains("LparConfirmPanelBean"));
		assertTrue(run("press Button1").contains("server: powerOff sys1/vios1"));
		assertEquals("Not Activated", PartitionActivateTest.state("sys1", "vios1"));
	}

	@Test
	public void restartsWithEachOption() throws Exception {
		// Normal restart calls the dump-to-load operation with 0.
		assertTrue(commit("RestartLparTasklet", "aix1", "Normal").contains("server: dumpToLoad 0 sys1/aix1"));
		assertTrue(commit("RestartLparTasklet", "aix1", "OSReset").contains("server: osShutdown restart sys1/aix1"));
		assertTrue(commit("RestartLparTasklet", "aix1", "OSResetImmd").contains("server: osShutdown immediate restart sys1/aix1"));
		assertTrue(commit("RestartLparTasklet", "aix1", "Immediate").contains("REBOOT_PARTITION_WARNING"));
		// Immediate restart asks once and re-IPLs, so aix1 ends Running again.
		assertTrue(run("answer Yes").contains("server: reIPL sys1/aix1"));
		assertEquals("Running", PartitionActivateTest.state("sys1", "aix1"));
		PartitionActivateTest.partition("sys1", "ibmi1").addProperty("state", "Running");
		String panel = run("run RestartLparTasklet sys1/ibmi1");
		// For ibmi1 DumpRestart is preselected, and OK calls the retry of the main storage dump
		// IPL.
		assertTrue(panel.contains("SelectedOption = DumpRestart"));
		assertTrue(run("press Button1").contains("server: retryMSDIPL sys1/ibmi1"));
	}

	@Test
	public void restartOfAPagingServicePartitionIsConfirmedFirst() throws Exception {
		assertTrue(run("run RestartLparTasklet sys1/vios1").contains("SelectedOption = Immediate"));
		run("press Button1");
		// Restart of vios1 needs one Yes before its confirmation panel, where shutdown needed two.
		String confirm = run("answer Yes");
		assertTrue(confirm.contains("== PILparConfirmPanel"));
		assertTrue(confirm.contains("LparConfirmRebootPanelBean"));
		assertTrue(run("press Button1").contains("server: dumpToLoad 0 sys1/vios1"));
	}
}
