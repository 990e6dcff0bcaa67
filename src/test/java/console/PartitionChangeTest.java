/*
 * Changes a partition's default profile and deletes partitions through the console, then checks
 * the server calls, the events and the model.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.Model;

/** Change the default profile and delete partitions. */
public class PartitionChangeTest extends ConsoleTestBase {

	@Test
	public void defaultProfileChanges() throws Exception {
		String panel = run("run ChangeDefaultProfileTasklet sys1/aix1");
		assertTrue(panel.contains("== ChangeDefaultProfile"));
		// Only large is offered. normal, shown as the default in the profile list, does not appear
		// on the panel at all.
		assertTrue(panel.contains("DefaultProfile: (*) large"));
		assertFalse(panel.contains("normal"));
		String done = run("press BUTTON1");
		assertTrue(done.contains("server: changeDefaultProfile sys1/aix1 large"));
		assertTrue(done.contains("server: event 2115 [large, aix1, sys1]"));
		assertEquals("large", PartitionActivateTest.partition("sys1", "aix1").get("defaultProfile").getAsString());
	}

	@Test
	public void aSingleProfileLeavesNothingToChoose() throws Exception {
		String panel = run("run ChangeDefaultProfileTasklet sys1/ibmi1");
		// ibmi1 has a single profile, so a panel that only says so is shown, and closing it makes
		// no server call.
		assertTrue(panel.contains("== OnlyOneProfilePanel"));
		assertTrue(panel.contains("LparName = ibmi1"));
		String closed = run("press BUTTON2");
		assertTrue(closed.contains("[task ended]"));
		assertFalse(closed.contains("server:"));
	}

	@Test
	public void deletesTwoPartitionsAtOnce() throws Exception {
		// The count is taken before the deletion, so the test can expect exactly two fewer
		// afterwards.
		int partitions = Model.get().partitions(Model.get().system("sys1")).size();
		String panel = run("run DeleteLparTasklet sys1/lnx1 sys1/ibmi1");
		// Though lnx1 is named first, the rows are listed by partition id: 3 for ibmi1, then 4 for
		// lnx1.
		assertTrue(panel.contains("0: 3 | ibmi1"));
		assertTrue(panel.contains("1: 4 | lnx1"));
		String done = run("press Button1");
		assertTrue(done.contains("server: deletePartition sys1/ibmi1"));
		assertTrue(done.contains("server: deletePartition sys1/lnx1"));
		assertTrue(done.contains("server: event 2010 [lnx1, 4, sys1]"));
		assertNull(PartitionActivateTest.partition("sys1", "lnx1"));
		assertNull(PartitionActivateTest.partition("sys1", "ibmi1"));
		assertEquals(partitions - 2, Model.get().partitions(Model.get().system("sys1")).size());
	}

	@Test
	public void aRunningPartitionIsNotDeleted() throws Exception {
		run("run DeleteLparTasklet sys1/aix1");
		String box = run("press Button1");
		// A running partition is refused with a message box and a failure event, and it stays
		// Running.
		assertTrue(box.contains("[message box] HSCExceptionBundle:0589 [, aix1]"));
		assertTrue(box.contains("LPARBundle:DELETE_LPAR_NOT_ALLOWED [aix1, Running]"));
		assertTrue(box.contains("server: event 2011 [aix1, 2, sys1]"));
		run("answer OK");
		assertEquals("Running", PartitionActivateTest.state("sys1", "aix1"));
	}
}
