/*
 * Opens the reference code history of a partition and of a managed system through the console and
 * checks the table rows, the detail link and the empty case.
 */
package console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The reference code history of a partition and of a managed system. */
public class RefCodeTest extends ConsoleTestBase {

	@Test
	public void partitionHistoryGrowsOnRequestAndLooksUpACode() throws Exception {
		String panel = run("run PartitionRefCodeTasklet sys1/aix1");
		// The partition history starts with 100 rows.
		assertTrue(panel.contains("RefCodeTable: 100 rows"));
		assertTrue(panel.contains("0: 2026-12-10 08:12:08 | CA00E14D"));
		run("press MoreButton");
		String more = run("show");
		// More adds 5 rows and leaves the entries counter at 0.
		assertTrue(more.contains("RefCodeTable: 105 rows"));
		assertTrue(more.contains("NumEntries = 0"));
		run("set RefCodeTable 2");
		// Details opens a help window for row 2, built from the system's machine type and that
		// row's code.
		assertTrue(run("press DetailsButton").contains("[open window ReferenceCodeDetail] http://localhost/help/src/8233-E8B/CA00E1F5.html"));
	}

	@Test
	public void systemHistoryShowsItsCodes() throws Exception {
		String panel = run("run ServerRefCodeTasklet sys1");
		assertTrue(panel.contains("== SysRefCodeHistory"));
		assertTrue(panel.contains("RefCodeTable: 5 rows"));
		assertTrue(panel.contains("0: 2026-12-10 07:00:28 | D1001800"));
	}

	@Test
	public void aSystemWithoutCodesSaysSo() throws Exception {
		String box = run("run ServerRefCodeTasklet sys2");
		// sys2 has no codes, so an information box is shown instead of a panel, and OK ends the
		// task.
		assertTrue(box.contains("[message box] LPARBundle:REF_CODE_HISTORYsys2 (Information)"));
		assertTrue(box.contains("LPARBundle:ADDITIONAL_MS_SRCS_NOT_FOUND"));
		assertTrue(run("answer OK").contains("[task ended]"));
	}
}
