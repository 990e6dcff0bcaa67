/*
 * Runs the validate, suspend, resume, recover and shutdown tasklets against the server model and
 * checks their panels, log lines and partition records. Suspend and resume go on after their
 * button returns, so tests wait with MobilityTest.awaitLog for the server's done line and event
 * before reading the status panel with showUntil. A suspended partition's record has no memory
 * field; stopping a suspend, resuming or recovering puts the memory back.
 */
package console;

import static console.MobilityTest.awaitLog;
import static console.PartitionActivateTest.partition;
import static console.PartitionActivateTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Validate, suspend, resume, recover and shut down suspended partitions. */
public class SuspendResumeTest extends ConsoleTestBase {

	@Test
	public void validatesACapablePartitionAndListsTheErrorsOfOneThatIsNot() throws Exception {
		run("run ValidateTasklet sys1/aix1");
		// aix1 passes validation; aix2 is Suspended, so the errors panel reports it not running
		// and sets InError.
		assertTrue(run("press ValidateButton").contains("LPARBundle:LPAR_VALIDATION_SUCCESSFUL_MESSAGE"));
		run("answer OK");
		run("run ValidateTasklet sys1/aix2");
		String errors = run("press ValidateButton");
		assertTrue(errors.contains("== Mig_Finish_Error"));
		assertTrue(errors.contains("LPARBundle:LPAR_NOT_RUNNING [aix2, Suspended]"));
		assertTrue(errors.contains("InError = true"));
		// Opening the tasklet on lnx1 or on sys2/lnx2 already returns a server exception message.
		assertTrue(run("run ValidateTasklet sys1/lnx1").contains("HSCCIMExceptionBundle:A905"));
		assertTrue(run("run ValidateTasklet sys2/lnx2").contains("HSCCIMExceptionBundle:A413"));
	}

	@Test
	public void suspendsARunningPartitionShowingItsProgress() throws Exception {
		// The suspend goes through vios1, the VIOS the panel names, saving 2048 MB, and opens the
		// status panel with a percent complete.
		assertTrue(run("run HibernateTasklet sys1/aix1").contains("Vios1 = vios1"));
		String status = run("press HibernateButton");
		assertTrue(status.contains("server: suspend sys1/aix1 started: 2048 MB through vios1"));
		assertTrue(status.contains("== HibStatusPanel"));
		assertTrue(status.contains("LPARBundle:PERCENT_COMPLETE = "));
		awaitLog("suspend sys1/aix1 done: Suspended");
		awaitLog("event 2502 [2, 8233-E8B*10A1B2C]");
		assertTrue(showUntil("Status = Suspend completed").contains("Status = Suspend completed"));
		assertEquals("Suspended", state("sys1", "aix1"));
		assertFalse(partition("sys1", "aix1").has("memory"));
		assertTrue(run("press CloseButton").contains("[task ended]"));
	}

	@Test
	public void stopsASuspendThatRuns() throws Exception {
		run("run HibernateTasklet sys1/aix1");
		// The first status already reports memory being saved, so Stop acts on a running suspend;
		// after Yes, aix1 is Running again with its 2048 MB.
		assertTrue(run("press HibernateButton").contains("Status = Saving the partition's memory"));
		assertTrue(run("press StopButton").contains("LPARBundle:STOP_HIBERNATION_TITLE"));
		assertTrue(run("answer Yes").contains("server: stop suspend sys1/aix1"));
		awaitLog("suspend sys1/aix1 stopped: Running");
		assertTrue(run("show").contains("Status = Suspend ended without suspending the partition"));
		assertEquals("Running", state("sys1", "aix1"));
		assertEquals(2048, partition("sys1", "aix1").get("memory").getAsInt());
	}

	@Test
	public void resumesASuspendedPartition() throws Exception {
		run("run ResumeTasklet sys1/aix2");
		assertTrue(run("press ResumeButton").contains("== HibStatusPanel"));
		awaitLog("resume sys1/aix2 done: Running");
		awaitLog("event 2504 [6, 8233-E8B*10A1B2C]");
		assertTrue(showUntil("Status = Resume completed").contains("Status = Resume completed"));
		assertEquals("Running", state("sys1", "aix2"));
		assertEquals(1024, partition("sys1", "aix2").get("memory").getAsInt());
	}

	@Test
	public void aFailedResumeShowsTheServersErrorOnTheStatusPanel() throws Exception {
		run("run ResumeTasklet sys1/aix1");
		// aix1 is Running, so resume fails at once: the same press returns the failure event, the
		// status text and a message box, and the error stays on the panel after OK.
		String status = run("press ResumeButton");
		assertTrue(status.contains("server: event 2505 [2, 8233-E8B*10A1B2C]"));
		assertTrue(status.contains("Status = Resume ended without resuming the partition"));
		assertTrue(status.contains("[message box] Resume"));
		assertTrue(status.contains("LPARBundle:LPAR_NOT_SUSPENDED [aix1, Running]"));
		run("answer OK");
		assertTrue(run("show").contains("ErrorMessage = <html>LPARBundle:LPAR_NOT_SUSPENDED"));
		assertEquals("Running", state("sys1", "aix1"));
	}

	@Test
	public void recoversAFailedSuspendOnlyAsTheOperationThatFailed() throws Exception {
		// lnx3 is Suspending, so Hibernation is preselected; choosing Resume is refused as not
		// needed, while a forced recovery of the suspend returns it to Running with 512 MB.
		assertTrue(run("run HibRecoverTasklet sys1/lnx3").contains("Operation: (*) Hibernation"));
		run("set Operation Resume");
		assertTrue(run("press OKButton").contains("LPARBundle:RECOVER_NOT_NEEDED [lnx3, Suspending, 16]"));
		run("answer OK");
		run("run HibRecoverTasklet sys1/lnx3");
		run("set ForceOption true");
		assertTrue(run("press OKButton").contains("server: recover suspend sys1/lnx3 force: Running"));
		assertEquals(512, partition("sys1", "lnx3").get("memory").getAsInt());
		assertTrue(run("run HibRecoverTasklet sys1/lnx1").contains("HSCCIMExceptionBundle:A905"));
	}

	@Test
	public void shutsDownASuspendedPartitionWithEachOption() throws Exception {
		run("run ShutdownTasklet sys1/aix2");
		assertTrue(run("press Button1").contains("server: powerOff sys1/aix2: suspended memory dropped"));
		assertEquals("Not Activated", state("sys1", "aix2"));
		// Putting aix2 back to Suspended with vios1 Not Activated makes the normal shutdown fail
		// for the unavailable VIOS, while Immediate still shuts aix2 down.
		partition("sys1", "aix2").addProperty("state", "Suspended");
		partition("sys1", "vios1").addProperty("state", "Not Activated");
		run("run ShutdownTasklet sys1/aix2");
		String errors = run("press Button1");
		assertTrue(errors.contains("== Mig_Finish_Error"));
		assertTrue(errors.contains("LPARBundle:PAGING_VIOS_NOT_AVAILABLE [aix2, Suspended, vios1]"));
		assertEquals("Suspended", state("sys1", "aix2"));
		run("run ShutdownTasklet sys1/aix2");
		run("set Options Immediate");
		assertTrue(run("press Button1").contains("server: emergencyPowerOff sys1/aix2: suspended memory dropped"));
		assertEquals("Not Activated", state("sys1", "aix2"));
	}

	@Test
	public void onlySuspendedPartitionsAreShutDownHere() throws Exception {
		// A Running partition is listed but not shut down: OK ends the task for aix1 alone, and
		// with aix1 and aix2 chosen only aix2 is shut down.
		assertTrue(run("run ShutdownTasklet sys1/aix1").contains("0: 2 | aix1 | Running"));
		assertTrue(run("press Button1").contains("[task ended]"));
		assertEquals("Running", state("sys1", "aix1"));
		run("run ShutdownTasklet sys1/aix1 sys1/aix2");
		assertFalse(run("press Button1").contains("server: powerOff sys1/aix1"));
		assertEquals("Running", state("sys1", "aix1"));
		assertEquals("Not Activated", state("sys1", "aix2"));
	}
}
