/*
 * Drives the console's migration tasklets with the run, press, set and answer commands inherited
 * from ConsoleTestBase, then checks the printed panels, the server model's log and its partition
 * records. Each command acts on the panel the previous one left open, so the order of steps is the
 * order the wizard expects. A migration goes on after Finish returns, so tests that need its end
 * poll the server log with awaitLog, which SuspendResumeTest also imports.
 */
package console;

import static console.PartitionActivateTest.partition;
import static console.PartitionActivateTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.Test;

import server.Model;

/** Migrate partitions with the wizard and with the validation panel, stop a migration and recover a failed one. */
public class MobilityTest extends ConsoleTestBase {

	/** Waits until the server has written a log line that starts so, at most 20 seconds. */
	static void awaitLog(String start) throws InterruptedException {
		// Checks every 100 ms for at most 200 rounds, so a missing line fails after about 20
		// seconds; a line already present ends the loop at once.
		for (int i = 0; i < 200 && !logged(start); i++)
			Thread.sleep(100);
		// Checks once more after the loop so a line written during the last sleep still passes;
		// the expected prefix is the failure message.
		assertTrue(start, logged(start));
	}

	/**
	 * Scans the whole log on each call, so a line written by an earlier step of the same test also
	 * matches.
	 */
	private static boolean logged(String start) {
		for (String line : Model.get().getLog())
			if (line.startsWith(start))
				return true;
		return false;
	}

	@Test
	public void migratesAnInactivePartitionThroughTheWizardPages() throws Exception {
		// The wizard opens on Mig_Type, and each Next must reach the next page in this array; a
		// page added or skipped fails the assertion named after the expected page.
		assertTrue(run("run MigrationTasklet sys1/lnx1").contains("-- Mig_Type"));
		String[] pages = { "Mig_Profiles", "Mig_Target", "Mig_Dest", "Mig_VLAN", "Mig_VSCSI", "Mig_Summary" };
		String page = "";
		for (String next : pages) {
			page = run("press Next");
			// The space after the name keeps a page name from matching a longer one that starts
			// with it.
			assertTrue(next, page.contains("-- " + next + " "));
		}
		// Only the last page, the summary, is checked: id 4 is the same id the server later
		// reports for sys2/lnx1.
		assertTrue(page.contains("MigLPARId = 4"));
		assertTrue(page.contains("0: 2 | Virtual SCSI | vios2"));
		assertTrue(run("press Finish").contains("== Mig_Status \"Migration status lnx1\""));
		// Finish returns with the status panel before the move ends, so the test waits for the
		// done line and the event before reading the model.
		awaitLog("migrate sys1/lnx1 done: sys2/lnx1 id 4");
		awaitLog("event 2380 [4*8233-E8B*10A1B2C, 8233-E8B*10A1B2C, 8205-E6B*10D3E4F, SUCCEEDED]");
		assertTrue(run("show").contains("0: Migration | Succeeded"));
		assertTrue(run("systems").contains("sys2/lnx1  id 4  AIX or Linux  Not Activated"));
		assertNull(partition("sys1", "lnx1"));
		assertEquals("big", partition("sys2", "lnx1").get("defaultProfile").getAsString());
	}

	@Test
	public void aFailedValidationKeepsTheWizardOnItsErrors() throws Exception {
		run("run MigrationTasklet sys1/ibmi1");
		run("press Next");
		run("press Next");
		run("press Next");
		// The fourth Next, from Mig_Dest, shows the errors page instead of Mig_VLAN, and Next
		// cannot leave it while Back returns to Mig_Dest.
		String errors = run("press Next");
		assertTrue(errors.contains("-- Mig_Finish_Error"));
		assertTrue(errors.contains("LPARBundle:VLAN_NOT_ON_TARGET [ibmi1, Not Activated, 10, sys2]"));
		assertTrue(run("press Next").contains("-- Mig_Finish_Error"));
		assertTrue(run("press Back").contains("-- Mig_Dest"));
	}

	@Test
	public void theFirstVlanRowChosenOnTheWizardPageIsTaken() throws Exception {
		run("run MigrationTasklet sys1/lnx1");
		// Four Next presses reach Mig_VLAN in the page order checked above.
		for (int i = 0; i < 4; i++)
			run("press Next");
		assertTrue(run("set VLANTable 0").contains("VLANTable set."));
	}

	@Test
	public void withoutAPartnerSystemTheWizardDoesNotOpen() throws Exception {
		// With an empty capabilities array sys2 cannot receive partitions, so a message box
		// replaces the wizard.
		Model.get().system("sys2").add("capabilities", new JsonArray());
		String box = run("run MigrationTasklet sys1/lnx1");
		assertTrue(box.contains("No managed system of this console supports partition migration."));
		assertTrue(run("answer OK").contains("[task ended]"));
	}

	@Test
	public void validatesThenMigratesUnderANewProfileName() throws Exception {
		// aix1 fails validation for lack of a memory pool on sys2; lnx1 passes and moves under the
		// profile name set before validating.
		run("run MigValidationTasklet sys1/aix1");
		String errors = run("press ValidateButton");
		assertTrue(errors.contains("== Mig_Finish_Error"));
		assertTrue(errors.contains("LPARBundle:NO_MEMORY_POOL_ON_TARGET [aix1, Running, sys2]"));
		run("run MigValidationTasklet sys1/lnx1");
		run("set ProfileName newprof");
		run("press ValidateButton");
		assertTrue(run("show").contains("0: 2 | Virtual SCSI | vios2"));
		assertTrue(run("press MigrateButton").contains("== Mig_Status"));
		awaitLog("migrate sys1/lnx1 done: sys2/lnx1 id 4");
		String profiles = run("run LparProfilesListTasklet sys2/lnx1");
		assertTrue(profiles.contains("profileList: 1 rows"));
		assertTrue(profiles.contains("0: newprof [link Link] | ProfileBundle:DEFAULT_PROFILE"));
	}

	@Test
	public void stopsAnActiveMigration() throws Exception {
		// aix2's wizard has more pages than lnx1's: nine Next presses reach Finish instead of six.
		run("run MigrationTasklet sys1/aix2");
		for (int i = 0; i < 4; i++)
			run("press Next");
		assertTrue(run("show").contains("0: vios1 | vios2"));
		for (int i = 0; i < 5; i++)
			run("press Next");
		run("press Finish");
		// Stop is pressed only after the started line is logged, so it acts on a running
		// migration.
		awaitLog("migrate sys1/aix2 to sys2 started through 1*8233-E8B*10A1B2C and 1*8205-E6B*10D3E4F");
		assertTrue(run("press StopButton").contains("Stop the migration of this partition?"));
		run("answer Yes");
		awaitLog("migrate sys1/aix2 stopped: Suspended");
		assertEquals("Suspended", state("sys1", "aix2"));
	}

	@Test
	public void recoversAFailedMigration() throws Exception {
		// Recovering lnx4's failed migration leaves it Not Activated on sys1; aix1 has none to
		// recover, so OK shows an error and answering it logs the failure event.
		assertTrue(run("run RecoveryTasklet sys1/lnx4").contains("DestCECLabel = sys2"));
		String done = run("press OKButton");
		assertTrue(done.contains("server: recover migration sys1/lnx4: Not Activated"));
		assertTrue(done.contains("server: event 2500 [lnx4, sys1]"));
		assertEquals("Not Activated", state("sys1", "lnx4"));
		run("run RecoveryTasklet sys1/aix1");
		assertTrue(run("press OKButton").contains("LPARBundle:NO_MIGRATION_TO_RECOVER [aix1, Running]"));
		assertTrue(run("answer OK").contains("server: event 2501 [aix1, sys1] user root: Recovery of virtual server aix1 of host sys1 failed."));
	}
}
