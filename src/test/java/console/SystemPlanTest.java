/*
 * Drives the system plan list of sys1 and sys2 through the console's text commands. It checks both
 * the printed panels and the server model afterwards. Each test opens SysPlanListTasklet, selects
 * a plan row with set PlanList and presses a PlanMenu item. The deploy tests then step through the
 * wizard with NextButton and FinishButton, whose pages show the create, install and summary
 * tables. The model from Model.get() is shared state that tests both seed (the denied and media
 * lists) and read back (partitions, profiles, plans), so the asserted names and counts depend on
 * its starting contents.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Model;

/** Manage system plans (SysPlanListTasklet) and the tasklets its menu leads to. */
public class SystemPlanTest extends ConsoleTestBase {

	/**
	 * Gives each test a fresh directory, used as the removable medium in the export test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Looks up a partition of sys1 by name in the model; a null result is how a test shows that a
	 * partition was not created.
	 */
	private static JsonObject partition(String name) {
		return Model.get().partition(Model.get().system("sys1"), name);
	}

	/**
	 * Scans the model's systemPlans list for an exact name; callers use it to show that a refused
	 * or cancelled action left the list as it was.
	 */
	private static boolean hasPlan(String name) {
		for (JsonElement e : Model.get().list("systemPlans"))
			if (e.getAsJsonObject().get("name").getAsString().equals(name))
				return true;
		return false;
	}

	@Test
	public void deployCreatesThePlansPartitionsAndInstallsTheirSystems() throws Exception {
		// Plan rows are numbered from 0, so webfarm.sysplan is the second plan, which set PlanList
		// 1 selects.
		assertTrue(run("run SysPlanListTasklet sys1").contains("1: webfarm.sysplan [link _Link] | Two web servers"));
		run("set PlanList 1");
		// The first wizard page lists the create steps with the deploy flag in the third column;
		// row 0 shows step 1.1 checked, while profile creation appears further down as row 3.
		String step1 = run("press PlanMenu.DeployItem");
		assertTrue(step1.contains("0: 1.1 | Create partition web1 | true | Ready to deploy"));
		assertTrue(step1.contains("3: Create profile default of web2"));
		String step2 = run("press NextButton");
		// The install of web2 has no install resource, so its row stays unchecked and only the
		// web1 install runs on finishing.
		assertTrue(step2.contains("1: 1.2 | Install SLES10 on web2 | false | No install resource"));
		run("press NextButton");
		assertTrue(run("press NextButton").contains("4: Install AIX61 on web1"));
		String done = run("press FinishButton");
		assertTrue(done.contains("server: deploysysplan webfarm.sysplan: partition web1 created on sys1"));
		assertTrue(done.contains("== SysPlanListPanel"));
		// After finishing, web2 exists inactive with its default profile but has no os, while web1
		// got AIX61.
		assertEquals("Not Activated", partition("web2").get("state").getAsString());
		assertNotNull(Model.get().profile(partition("web2"), "default"));
		assertEquals("AIX61", partition("web1").get("os").getAsString());
		assertFalse(partition("web2").has("os"));
	}

	@Test
	public void anInstallOnAPartitionLeftOutIsNotDeployed() throws Exception {
		run("run SysPlanListTasklet sys1");
		run("set PlanList 1");
		run("press PlanMenu.DeployItem");
		// Column 2 of MainTable holds the deploy flag; clearing it for row 0 drops the creation of
		// web1 and also its profile step, as the show output confirms.
		assertTrue(run("set MainTable 0 2 false").contains("MainTable row 0 set."));
		String step1 = run("show");
		assertTrue(step1.contains("0: 1.1 | Create partition web1 | false"));
		assertFalse(step1.contains("Create profile default of web1"));
		// The web1 install is still listed and checked on the next page, yet the following
		// InstallTable has no rows and web1 is never created, as the final asserts check.
		assertTrue(run("press NextButton").contains("0: 1.1 | Install AIX61 on web1 | true"));
		assertTrue(run("press NextButton").contains("InstallTable: 0 rows"));
		String summary = run("press NextButton");
		assertTrue(summary.contains("SummaryTable: 2 rows"));
		run("press FinishButton");
		assertNull(partition("web1"));
		assertNotNull(partition("web2"));
	}

	@Test
	public void aPlanForAnotherMachineTypeCannotBeDeployed() throws Exception {
		// sys2 does not match the plan's machine type, so Deploy first shows a message box; after
		// OK the wizard is empty, Next is disabled and sys2 keeps its three partitions.
		run("run SysPlanListTasklet sys2");
		run("set PlanList 1");
		String box = run("press PlanMenu.DeployItem");
		assertTrue(box.contains("is for machine type 8233-E8B, not for sys2."));
		assertTrue(run("answer OK").contains("MainTable: 0 rows"));
		assertTrue(run("press NextButton").contains("NextButton is disabled."));
		assertTrue(run("press CancelButton").contains("== SysPlanListPanel"));
		assertEquals(3, Model.get().partitions(Model.get().system("sys2")).size());
	}

	@Test
	public void aPlanWhoseItemsAllExistLeavesNothingToDeploy() throws Exception {
		run("run SysPlanListTasklet sys1");
		run("set PlanList 0");
		String step1 = run("press PlanMenu.DeployItem");
		// Every item of plan 0 already exists on sys1, so its rows show Deployed, their flag cells
		// are read-only and no deployment step remains.
		assertTrue(step1.contains("0: 1.1 | Create partition vios1 | false | Deployed"));
		assertTrue(step1.contains("DeploymentStepsTable: 0 rows"));
		assertTrue(run("set MainTable 0 2 true").contains("The cell is read-only."));
		assertTrue(run("press NextButton").contains("NextButton is disabled."));
	}

	@Test
	public void withoutDeployPermissionDeployIsDisabled() throws Exception {
		// Putting an action name in the model's denied list withholds that permission: Deploy
		// becomes disabled while Export still opens its tasklet.
		Model.get().list("denied").add("DeploySystemPlan");
		run("run SysPlanListTasklet sys1");
		run("set PlanList 1");
		assertTrue(run("press PlanMenu.DeployItem").contains("PlanMenu.DeployItem is disabled."));
		assertTrue(run("press PlanMenu.ExportItem").contains("ExportSystemPlanTasklet"));
	}

	@Test
	public void createMakesAPlanOfTheSystemAndRefusesBadNames() throws Exception {
		run("run SysPlanListTasklet sys1");
		// The create dialog offers both systems, with sys1, the one the task was opened on, chosen
		// first.
		assertTrue(run("press PlanMenu.CreateItem").contains("System: (*) sys1 ( ) sys2"));
		run("set System sys2");
		// A name starting with a hyphen and then one containing a space are each refused with a
		// message box, which the test answers with OK before the next try.
		run("set FileName -sys2.sysplan");
		assertTrue(run("press OkButton").contains("SysPlanBundle:MSGTXT_SYSPLAN_BAD_START_CHAR"));
		run("answer OK");
		run("set FileName sys2 plan");
		assertTrue(run("press OkButton").contains("MSGTXT_SYSPLAN_BAD_FILE_NAME [sys2 plan]"));
		run("answer OK");
		assertFalse(hasPlan("-sys2.sysplan"));
		run("set FileName sys2.sysplan");
		String list = run("press OkButton");
		// Once accepted, the server log line and the new row at index 2 show the plan made from
		// sys2, with an empty description.
		assertTrue(list.contains("server: mksysplan sys2.sysplan from sys2"));
		assertTrue(list.contains("2: sys2.sysplan [link _Link] |  | sys2 | 1.0"));
	}

	@Test
	public void exportedPlanIsImportedUnderAnotherName() throws Exception {
		// The folder is added to the model's media list before export; the export output shows it
		// mounted and unmounted around writing webfarm.sysplan.
		File dir = folder.newFolder("usb");
		Model.get().list("media").add(dir.getPath());
		run("run SysPlanListTasklet sys1");
		run("set PlanList 1");
		run("press PlanMenu.ExportItem");
		run("set Directory " + dir.getPath());
		String exported = run("press OkButton");
		assertTrue(new File(dir, "webfarm.sysplan").isFile());
		assertTrue(exported.contains("server: mount " + dir.getPath()));
		assertTrue(exported.contains("server: umount " + dir.getPath()));
		run("press PlanMenu.ImportItem");
		run("set SourceFile " + new File(dir, "webfarm.sysplan").getPath());
		run("set PlanName webfarm");
		// The import's plan name needs the .sysplan suffix: webfarm is refused, and
		// webfarm2.sysplan is listed as a new row with the exported plan's description.
		assertTrue(run("press OkButton").contains("MSGTXT_SYSPLAN_BAD_FILE_NAME [webfarm]"));
		run("answer OK");
		run("set PlanName webfarm2.sysplan");
		assertTrue(run("press OkButton").contains("2: webfarm2.sysplan [link _Link] | Two web servers"));
	}

	@Test
	public void removeAsksFirstAndViewOpensTheViewer() throws Exception {
		run("run SysPlanListTasklet sys1");
		run("set PlanList 0");
		// View opens the viewer window with the selected plan's name in its query and leaves the
		// list unchanged.
		assertTrue(run("press PlanMenu.ViewItem").contains("[open window SystemPlanViewer] http://localhost/sysplan/viewer?plan=sys1.sysplan"));
		assertTrue(run("press PlanMenu.RemoveItem").contains("MSGTXT_REMOVE_PLAN_CONFIRM [sys1.sysplan]"));
		// Cancel on the confirmation keeps the plan; only OK sends rmsysplan, after which the list
		// shrinks to one row.
		run("answer Cancel");
		assertTrue(hasPlan("sys1.sysplan"));
		run("press PlanMenu.RemoveItem");
		String list = run("answer OK");
		assertTrue(list.contains("server: rmsysplan sys1.sysplan"));
		assertTrue(list.contains("PlanList: 1 rows"));
		assertFalse(hasPlan("sys1.sysplan"));
	}
}
