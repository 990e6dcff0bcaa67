/*
 * Checks the operating system install resources panel of a system plan by driving the console with
 * text commands and reading the model after each step. Each test starts the tasklet on sys1 and
 * then presses buttons, sets fields and answers prompts in the order the panels need. It checks
 * both the console output and the "installResources" list of the shared model. The tests expect
 * that list to start with AIX61 as its only row.
 */
package console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Model;

/** Operating system install resources of system plans (ManagePanelListTasklet). */
public class InstallResourceTest extends ConsoleTestBase {

	/**
	 * Linear search of the model's resource list by exact name; returns null when no entry
	 * matches, which the tests use to show that nothing was defined.
	 */
	private static JsonObject resource(String name) {
		for (JsonElement e : Model.get().list("installResources"))
			if (e.getAsJsonObject().get("name").getAsString().equals(name))
				return e.getAsJsonObject();
		return null;
	}

	@Test
	public void localResourceIsAddedOnceTheDiskIsInserted() throws Exception {
		// Row 0 must already be AIX61, so a new resource is expected as row 1.
		assertTrue(run("run ManagePanelListTasklet sys1").contains("0: AIX61 | AIX | 6.1 | /extra/csminstall/AIX61"));
		run("press AddButton1");
		run("set OSNameCombo1 SLES");
		String prompt = run("press OkButton");
		// Pressing OK only raises the insert-disk prompt. The resource is defined once that prompt
		// is answered, which is why SLES10 is still absent here.
		assertTrue(prompt.contains("[progress] SysPlanBundle:ADD_RESOURCE_TITLE"));
		assertTrue(prompt.contains("MSGTXT_ACTION_REQUIRED [Insert volume 1 of Linux SLES 10 GA in /dev/cdrom.]"));
		assertNull(resource("SLES10"));
		// Answering OK runs the define step and then the system plan registration, and the
		// progress dialog ends with only a Close button.
		String done = run("answer OK");
		assertTrue(done.contains("  100% complete"));
		assertTrue(done.contains("server: OS_install define_resource SLES10 at /extra/csminstall"));
		assertTrue(done.contains("server: defsysplanres osinstall SLES10"));
		assertTrue(done.contains("1: SLES10 | Linux | SLES 10 GA | /extra/csminstall"));
		assertTrue(done.contains("buttons: [Close]"));
		run("answer Close");
		// The sysplan flag is checked only after Close, once the progress dialog has gone.
		assertTrue(resource("SLES10").get("sysplan").getAsBoolean());
	}

	@Test
	public void remoteResourceNeedsAServerThatAnswers() throws Exception {
		run("run ManagePanelListTasklet sys1");
		run("press AddButton1");
		run("set AddChoiceGroup RemoteGroup");
		run("set NIMHostNameEdit nim9");
		run("set NIMGroupEdit aix53_lpp");
		// nim9 is the host that cannot be reached. The failure adds nothing to the model, and the
		// same panel is then retried with nim1.
		assertTrue(run("press OkButton").contains("  The install server nim9 cannot be reached."));
		run("answer Close");
		assertNull(resource("AIX53"));
		run("press AddButton1");
		run("set AddChoiceGroup RemoteGroup");
		run("set NIMHostNameEdit nim1");
		run("set NIMGroupEdit aix53_lpp");
		String done = run("press OkButton");
		assertTrue(done.contains("server: OS_install define_remote_resource AIX53 at nim1:aix53_lpp"));
		// A remote resource shows an empty version column, and its path is the host and group
		// joined by a colon.
		assertTrue(done.contains("1: AIX53 | AIX |  | nim1:aix53_lpp"));
	}

	@Test
	public void cancelAtThePromptStopsTheInstall() throws Exception {
		run("run ManagePanelListTasklet sys1");
		run("press AddButton1");
		run("set OSNameCombo1 VIOS");
		run("press OkButton");
		// Cancel at the disk prompt kills the running define command, so the registration step
		// never runs.
		String stopped = run("answer Cancel");
		assertTrue(stopped.contains("server: kill_OS_install /opt/hsc/bin/OS_install -o define_resource -a type=VIOS"));
		assertFalse(stopped.contains("defsysplanres"));
		run("answer Close");
		assertNull(resource("VIOS"));
	}

	@Test
	public void removedResourceLeavesPlansWhenTheProgressCloses() throws Exception {
		run("run ManagePanelListTasklet sys1");
		run("press RemoveButton1");
		// OK with no row selected is refused; a row must be set first.
		assertTrue(run("press OkButton2").contains("Not valid: Select the resource to remove."));
		run("set ResourceTable 0");
		String removed = run("press OkButton2");
		assertTrue(removed.contains("server: OS_install remove AIX61"));
		// The remove command runs on OK, but the plan entry is removed only when the progress
		// dialog is closed.
		assertFalse(removed.contains("rmsysplanres"));
		assertTrue(run("answer Close").contains("server: rmsysplanres osinstall AIX61"));
		assertNull(resource("AIX61"));
		assertTrue(run("show").contains("ResourceTable: 0 rows"));
	}
}
