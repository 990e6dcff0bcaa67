/*
 * Opens the workload management groups task on sys1, checks the tree it prints and then that
 * Cancel ends the task.
 */
package console;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Workload management groups (WorkloadManagementGroupsTasklet), driven through the console. */
public class WorkloadGroupsTest extends ConsoleTestBase {

	@Test
	public void showsThePartitionsByGroupWithTheirTotals() throws Exception {
		String panel = run("run WorkloadManagementGroupsTasklet sys1");
		assertTrue(panel.contains("== WlmGrpPanel \"Workload management groups: sys1\""));
		// Group rows add up their partitions: group 1 has 1.5 + 0.5 = 2 units and 2048 + 4096 =
		// 6,144 memory, printed with a thousands separator, and partitions of no group fall under
		// NONE.
		assertTrue(panel.contains("    sys1 |  |  | \n"
				+ "      1 | 2 | 6,144 | \n"
				+ "        aix1(2) | 1.5 | 2048 | Running\n"
				+ "        vios1(1) | 0.5 | 4096 | Running\n"
				+ "      2 | 1 | 0 | \n"
				+ "        ibmi1(3) | 1 | 0 | Not Activated\n"
				+ "      PIHSCCommonBundle:NONE | 4.5 | 0 | \n"));
		assertTrue(panel.contains("        aix2(6) | 0.5 | 0 | Suspended\n        lnx1(4) | 2 | 0 | Not Activated\n"));
		assertTrue(run("press CancelButton").contains("[task ended]"));
	}
}
