/*
 * Drives the processor recovery panel of sys1, which lists each partition with its availability
 * priority, and checks that UpdateBtn changes only the panel while Button2 stores the changes on
 * the server model. priority() reads the stored value straight from the model, so each assertion
 * checks what was saved, not what the panel shows.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.Model;

/** Partition availability priority (ProcessorRecoveryTasklet), driven through the console. */
public class AvailabilityPriorityTest extends ConsoleTestBase {

	private int priority(String partition) {
		return Model.get().partition(Model.get().system("sys1"), partition).get("availPriority").getAsInt();
	}

	@Test
	public void changedPrioritiesAreStoredOnOk() throws Exception {
		String panel = run("run ProcessorRecoveryTasklet sys1");
		// Each row prints index, name, type, processing units, mode and priority; aix1 starts at
		// 127.
		assertTrue(panel.contains("0: aix1 | AIX or Linux | 1.5 | CECBundle:SHARED | 127"));
		run("set PAPList 0");
		run("set Priority 200");
		run("press UpdateBtn");
		run("set PAPList 3");
		// The named level High on row 3 is stored as 191 for lnx1, as asserted below.
		run("set Priority High");
		// A valid update prints nothing.
		assertTrue(run("press UpdateBtn").isEmpty());
		String done = run("press Button2");
		assertEquals(200, priority("aix1"));
		assertEquals(191, priority("lnx1"));
		assertEquals(127, priority("ibmi1"));
		assertTrue(done.contains("server: setLPARDataBean sys1/aix1 availPriority 200"));
		assertTrue(done.contains("[task ended]"));
	}

	@Test
	public void priorityOutOfRangeIsRefusedAndNothingIsStored() throws Exception {
		run("run ProcessorRecoveryTasklet sys1");
		run("set PAPList 0");
		run("set Priority 256");
		// 256 is refused, the row keeps 127 and OK then sends nothing to the server.
		assertTrue(run("press UpdateBtn").contains("Not valid: CECBundle:WRONG_VALUE"));
		assertTrue(run("show").contains("0: aix1 | AIX or Linux | 1.5 | CECBundle:SHARED | 127"));
		assertFalse(run("press Button2").contains("server:"));
		assertEquals(127, priority("aix1"));
	}

	@Test
	public void updateWithoutAPartitionIsRefused() throws Exception {
		run("run ProcessorRecoveryTasklet sys1");
		run("set Priority 10");
		assertTrue(run("press UpdateBtn").contains("Not valid: CECBundle:SELECT_A_PARTITION"));
	}
}
