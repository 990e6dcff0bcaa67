/*
 * Checks, through the console's text commands, the task menu that the auiml bundle builds: the
 * counts of categories and tasks, task titles, categories and permissions, the target expressions
 * the tasks print, the activator's services across a stop, and how help picks its topic. Each test
 * starts the framework after the base class has built the console, and most assertions look for
 * substrings of what "tasks" or "help" printed. task() cuts the menu down to one task's block, so
 * a match cannot come from a neighbouring task.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.dpsm.auifw.HMCAuimlEsmAdapter;
import com.ibm.dpsm.console.auiml.DPSMConsoleAuimlBundleActivator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/** The jobs of 001_auiml, driven through the console. */
public class AuimlConsoleTest extends ConsoleTestBase {

	@Before
	public void startFramework() throws Exception {
		console.start();
	}

	/** The part of the menu that one task definition prints. */
	private String task(String menu, String simpleName) {
		// The block begins at the line of two spaces and the task's navElem id and ends before the
		// next line that starts with two spaces and "com."; the last task has no such line, so its
		// block runs up to the "AUIML adapters" heading.
		int start = menu.indexOf("  com.ibm.dpsm.console.auiml.tasks." + simpleName + ".navElem");
		int end = menu.indexOf("\n  com.", start + 1);
		return menu.substring(start, end < 0 ? menu.indexOf("AUIML adapters") : end);
	}

	@Test
	public void menuListsCategoriesAndTasksWithTheirTitles() throws Exception {
		String menu = run("tasks");
		// The counts are exact, so adding or removing any category or task definition changes
		// these strings.
		assertTrue(menu.contains("Categories (9):"));
		assertTrue(menu.contains("Tasks (43):"));
		assertTrue(menu.contains("OperationsMobilityMenuID  label=Mobility  parent=CecOperationsTaskCategory"));
		String migration = task(menu, "MigrationTask");
		assertTrue(migration.contains("title: Migrate"));
		assertTrue(migration.contains("category=OperationsMobilityMenuID  permission=MigrateVirtualServer"));
		assertTrue(menu.contains("DPSMSetupAdvisorLauncher  file=com.ibm.director.dpsm.console.auiml.PowerOffAuiml  panel=PowerOffPanel"));
	}

	/**
	 * The loader defines MobilityCategory itself from the parent's class bytes instead of
	 * delegating, so that class's own loader is this one, and getResource answers null for any
	 * .properties name, so a properties bundle looked up through it is not found.
	 */
	@Test
	public void categoryWithoutItsBundleHasNoLabel() throws Exception {
		// The category class is loaded where its resource bundle cannot be found.
		ClassLoader hiding = new ClassLoader(getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only this one class is defined here; every other name is delegated, so its
				// supertypes are the parent's.
				if (!name.equals("com.ibm.dpsm.console.auiml.tasks.MobilityCategory"))
					return super.loadClass(name, resolve);
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] b = in.readAllBytes();
					return defineClass(name, b, 0, b.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			public URL getResource(String name) {
				return name.endsWith(".properties") ? null : super.getResource(name);
			}
		};
		// The class from this loader is distinct from the one the test's own loader sees, so it
		// cannot be cast and getLabel is called by reflection.
		Object category = hiding.loadClass("com.ibm.dpsm.console.auiml.tasks.MobilityCategory").getDeclaredConstructor()
				.newInstance();
		assertNull(category.getClass().getMethod("getLabel", Locale.class).invoke(category, Locale.ENGLISH));
	}

	@Test
	public void partitionTaskTargetsStatesTypesAndHostCapabilities() throws Exception {
		String migration = task(run("tasks"), "MigrationTask");
		// The migration target needs a virtual element, excludes one state and detail pair, allows
		// two system types, and requires hosts carrying both migration capabilities, joined with
		// &&.
		assertTrue(migration.contains("Virtual == 'true'"));
		assertTrue(migration.contains("! ( (OperatingState == '8' && (DetailedState == '11')))"));
		assertTrue(migration.contains("&& ((VirtualSystemType == 'IBM i') || (VirtualSystemType =='AIX or Linux'))"));
		assertTrue(migration.contains("intersection[hosts from Server{(HypervisorPlatformTags array-contains "
				+ "'PHYP>ACTIVE_LPAR_MIGRATION_SUPPORTED=true') && (HypervisorPlatformTags array-contains "
				+ "'PHYP>INACTIVE_LPAR_MIGRATION_SUPPORTED=true')}]"));
	}

	@Test
	public void systemTaskJoinsCapabilitiesWithOr() throws Exception {
		String pool = task(run("tasks"), "ReservedStorageDevicePoolManagementTask");
		assertTrue(pool.contains("Virtual == 'false'"));
		// Unlike the migration task, this system task's two capabilities are joined with ||.
		assertTrue(pool.contains("&& ((HypervisorPlatformTags array-contains 'PHYP>HIBERNATION_CAPABLE=true') || "
				+ "(HypervisorPlatformTags array-contains 'PHYP>PHYP_REMOTE_RESTART_CAPABLE=true'))"));
	}

	@Test
	public void frameTaskTargetsPowerUnitsOnly() throws Exception {
		String vlan = task(run("tasks"), "VLANVisualizationTask");
		assertTrue(vlan.contains("targets: ResourceListCriteria[PowerUnit{PlatformManagerType == 'DPSM'}]"));
	}

	@Test
	public void changeDefaultProfileTargetsOnlyItsStates() throws Exception {
		String change = task(run("tasks"), "ChangeDefaultProfileTask");
		assertTrue(change.contains("OperatingState == '17'"));
		// State 26 must not appear for this task, only 17 and the excluded state pair.
		assertTrue(!change.contains("OperatingState == '26'"));
		assertTrue(change.contains("&& ! ( (OperatingState == '8' && (DetailedState == '11')))"));
	}

	@Test
	public void activatorTracksTheServicesUntilStopped() throws Exception {
		assertNotNull(DPSMConsoleAuimlBundleActivator.getTaskService());
		assertNotNull(DPSMConsoleAuimlBundleActivator.getGroupService());
		assertNotNull(DPSMConsoleAuimlBundleActivator.getManageableElementService());
		assertNotNull(HMCAuimlEsmAdapter.getClassLoader("ConsoleAuimlBundle"));
		console.stop();
		assertNull(DPSMConsoleAuimlBundleActivator.getTaskService());
		assertNull(DPSMConsoleAuimlBundleActivator.getGroupService());
		assertNull(DPSMConsoleAuimlBundleActivator.getManageableElementService());
		assertEquals("The task service is not available.\n", run("tasks"));
	}

	@Test
	public void helpFallsBackToTheTaskPreference() throws Exception {
		// With no tasklet open, help uses the task's own help topic; an unknown id prints a fixed
		// line.
		assertTrue(run("help com.ibm.dpsm.console.auiml.tasks.SuspendTask.navElem")
				.contains("topic=/com.ibm.dpsm.console.auiml.tasks.help/SuspendTask.html"));
		assertEquals("No help for unknown.navElem.\n", run("help unknown.navElem"));
	}

	@Test
	public void helpNamesTheOpenTasklet() throws Exception {
		// Once a tasklet is open, help answers with that tasklet's topic even for another task's
		// id.
		run("run CecPowerOffTasklet sys1");
		assertTrue(run("help com.ibm.dpsm.console.auiml.tasks.SuspendTask.navElem")
				.contains("topic=/com.ibm.hmc.ui.sys.poweroff.help/CecPowerOffTasklet.html"));
	}
}
