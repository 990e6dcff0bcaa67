/*
 * Activates partitions through the console and checks the power-on call, the event and the
 * partition state and memory kept in the model. Activating with a profile that needs more memory
 * than is free redirects to the release panel. On a system in manufacturing default configuration
 * an options panel comes first. The two static lookups are also used by the profile, change and
 * shutdown tests.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** Activate a partition, release memory for it, and activate on a system in manufacturing default configuration. */
public class PartitionActivateTest extends ConsoleTestBase {

	/**
	 * Finds the partition by name within the named system of the shared model.
	 */
	static JsonObject partition(String system, String name) {
		return Model.get().partition(Model.get().system(system), name);
	}

	static String state(String system, String name) {
		return partition(system, name).get("state").getAsString();
	}

	@Test
	public void activatesWithTheChosenProfile() throws Exception {
		// big, lnx1's default profile, is selected when the panel opens.
		assertTrue(run("run ActivateLparTasklet sys1/lnx1").contains("Profiles = big"));
		run("set Profiles small");
		String done = run("press ActivateLPARP1OK");
		// The trailing newline checks that the call ends after the profile name, with no boot or
		// keylock options.
		assertTrue(done.contains("server: powerOn sys1/lnx1 profile small\n"));
		assertTrue(done.contains("server: event 2016 [lnx1, 4, 8233-E8B*10A1B2C, small]"));
		assertEquals("Running", state("sys1", "lnx1"));
		// Activating with small gives lnx1 1024 MB.
		assertEquals(1024, partition("sys1", "lnx1").get("memory").getAsInt());
	}

	@Test
	public void advancedOptionsReachTheServer() throws Exception {
		run("run ActivateLparTasklet sys1/lnx1");
		run("set Profiles small");
		assertTrue(run("press AdvanceButton").contains("== Advance"));
		run("set BootOptions LPARBundle:SMS_BOOT");
		run("set KeylockOptions Manual");
		// Button1 on the advanced panel goes back to the main panel and keeps the keylock chosen
		// there.
		assertTrue(run("press Button1").contains("KeylockOptions = Manual"));
		assertTrue(run("press ActivateLPARP1OK").contains("server: powerOn sys1/lnx1 profile small boot sms keylock manual"));
	}

	@Test
	public void aRunningPartitionIsNotActivatedAgain() throws Exception {
		run("run ActivateLparTasklet sys1/aix1");
		String box = run("press ActivateLPARP1OK");
		// aix1 is already running, so activation is refused with a message box and an event, and
		// its memory stays 2048 MB.
		assertTrue(box.contains("[message box] HSCExceptionBundle:058A [2, ]"));
		assertTrue(box.contains("LPARBundle:ACTIVATE_LPAR_NOT_ALLOWED [aix1, Running]"));
		assertTrue(box.contains("server: event 2017"));
		assertTrue(run("answer OK").contains("[task ended]"));
		assertEquals(2048, partition("sys1", "aix1").get("memory").getAsInt());
	}

	@Test
	public void missingMemoryLeadsToTheReleasePanel() throws Exception {
		run("run ActivateLparTasklet sys1/lnx1");
		String release = run("press ActivateLPARP1OK");
		assertTrue(release.contains("[redirect to com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet]"));
		// Profile big needs 2048 MB that is not free, so nothing is powered on and the release
		// panel lists vios1 with 3072 MB that can be released.
		assertTrue(release.contains("RequestedMem = 2048 MB"));
		assertTrue(release.contains("0: vios1 | 3072 MB"));
		assertEquals("Not Activated", state("sys1", "lnx1"));
		run("set PartitionTable 0");
		assertTrue(run("press OkButton").contains("server: releaseMemory sys1/vios1 3072 MB"));
		// Releasing 3072 MB from vios1's 4096 MB leaves 1024 MB, and aix1 is not touched.
		assertEquals(1024, partition("sys1", "vios1").get("memory").getAsInt());
		assertEquals(2048, partition("sys1", "aix1").get("memory").getAsInt());

		run("run ActivateLparTasklet sys1/lnx1");
		// The second try finds enough free memory, so big's 4096 MB goes to lnx1.
		assertTrue(run("press ActivateLPARP1OK").contains("server: powerOn sys1/lnx1 profile big\n"));
		assertEquals(4096, partition("sys1", "lnx1").get("memory").getAsInt());
	}

	@Test
	public void releasingNothingLeavesTheMemory() throws Exception {
		run("run ActivateLparTasklet sys1/lnx1");
		run("press ActivateLPARP1OK");
		// OK with no row selected releases nothing, and vios1 keeps all 4096 MB.
		assertFalse(run("press OkButton").contains("releaseMemory"));
		assertEquals(4096, partition("sys1", "vios1").get("memory").getAsInt());
	}

	@Test
	public void manufacturingDefaultConfigurationOffersBothChoices() throws Exception {
		String options = run("run ActivateLparTasklet sys2/lnx2");
		assertTrue(options.contains("== ActivateOptionPanel \"Activation Options:lnx2\""));
		// OK with the default option goes on to the normal activation panel.
		assertTrue(run("press OKButton").contains("== ActivateLPARP1"));

		run("run ActivateLparTasklet sys2/lnx2");
		run("set ActivateOption MDCActRadioButton");
		run("set IPLBootMode BootOpenFirmware");
		run("set Keylock Value3");
		String done = run("press OKButton");
		// The manufacturing default choice powers on with profile default, and the chosen Value3
		// reaches the server as manual keylock.
		assertTrue(done.contains("server: powerOn sys2/lnx2 profile default boot open-firmware keylock manual"));
		assertEquals("Running", state("sys2", "lnx2"));
	}

	@Test
	public void terminalWindowOpensTheConsoleOfAnIbmiPartition() throws Exception {
		run("run ActivateLparTasklet sys1/ibmi1");
		run("set TerminalWindow true");
		String done = run("press ActivateLPARP1OK");
		assertTrue(done.contains("[open 5250 console of sys1/ibmi1]"));
		// The console must open before the power-on call, so the index of one must come before the
		// other.
		assertTrue(done.indexOf("5250") < done.indexOf("server: powerOn sys1/ibmi1"));
	}
}
