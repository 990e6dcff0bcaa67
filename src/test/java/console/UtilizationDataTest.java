/*
 * Opens the utilization view of sys1 for a two-day range and checks the paged event list and the
 * detail panels reached from it. The events helper sets the range, applies any extra commands such
 * as the event type, and presses OK. The tests then page with EventNext and EventPrev, pick a row
 * and open its detail with EventOK, closing each panel to return to the one before.
 */
package console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Model;

/** Utilization data (UtilizationViewTasklet), driven through the console. */
public class UtilizationDataTest extends ConsoleTestBase {

	/**
	 * Each call reopens the task, so the settings passed apply to a fresh options panel; the
	 * result is the first page of events.
	 */
	private String events(String... settings) throws Exception {
		run("run UtilizationViewTasklet sys1");
		run("set BeginningDate 2026-12-10");
		run("set EndingDate 2026-12-11");
		for (String setting : settings)
			run(setting);
		return run("press OK");
	}

	@Test
	public void pagesForwardAndBackAndShowsASampleWithItsPartitions() throws Exception {
		String first = events();
		// The first page shows 25 events, newest first; the older page shows 10, ending with the
		// earliest sample at row 9.
		assertTrue(first.contains("Events: 25 rows"));
		assertTrue(first.contains("0: 2026-12-10 12:00:00 | Utilization sample | sys1"));
		String older = run("press EventNext");
		assertTrue(older.contains("Events: 10 rows"));
		assertTrue(older.contains("9: 2026-12-10 00:00:00 | Utilization sample | sys1"));
		assertTrue(run("press EventPrev").contains("24: 2026-12-10 03:20:00 | Shared processor pool configuration change | DefaultPool"));
		// Row 1 of the first page is a utilization sample; its panel lists each partition as
		// name(id) with mode, units and usage, and each shared pool.
		run("set Events 1");
		String sample = run("press EventOK");
		assertTrue(sample.contains("== ViewEventsPanel"));
		assertTrue(sample.contains("0: aix1(2) [link PartitionClmLink] | CECBundle:SHARED | 1.5 | 0.66(79.00%)"));
		assertTrue(sample.contains("0: DefaultPool(0) | 8 | 0.86(10.73%)"));
		// Row 1 of the processor table is vios1, shown uncapped; the memory detail of row 0 shows
		// aix1 in shared mode.
		run("set LparPHYPTimeTable 1");
		String proc = run("press PartitionClmLink");
		assertTrue(proc.contains("== LPARProcDetailPanel"));
		assertTrue(proc.contains("PartitionID = vios1(1)"));
		assertTrue(proc.contains("SharingMode = CECBundle:UNCAPPED"));
		run("press DetailClose");
		run("set LPARMemoryTable 0");
		String memory = run("press PartitionMemClmLink");
		assertTrue(memory.contains("== LparMemDetailPanel"));
		assertTrue(memory.contains("PartitionID = aix1(2)"));
		assertTrue(memory.contains("MemoryMode = CECBundle:SHARED"));
		run("press DetailClose");
		// Closing the sample panel returns to the event list, and cancelling that returns to the
		// display options.
		assertTrue(run("press DetailClose").contains("== UtilizationEventsPanel"));
		assertTrue(run("press EventCancel").contains("== DisplayOptionsPanel"));
	}

	@Test
	public void showsAConfigurationAndAStateChange() throws Exception {
		// The combo is set by its shown text here and by a value name later; both forms select the
		// type.
		events("set EventTypeCombo Configuration changes");
		run("set Events 4");
		String config = run("press EventOK");
		assertTrue(config.contains("== LPARConfigChangePanel"));
		assertTrue(config.contains("LPARIDLabel = aix1(2)"));
		assertTrue(config.contains("CurProcUnitsLabel = 1.5"));
		assertTrue(config.contains("CurMemLabel = 2"));
		run("press DetailClose");
		run("press EventCancel");
		run("set EventTypeCombo ValueState");
		run("press OK");
		run("set Events 1");
		String state = run("press EventOK");
		assertTrue(state.contains("== LPARStateChangePanel"));
		assertTrue(state.contains("LPARNameLabel = lnx1"));
		assertTrue(state.contains("LPARStateLabel = Not Activated"));
	}

	@Test
	public void pagingKeepsTheChosenEventType() throws Exception {
		// Adds one more event to sys1's model, copied from the last one but with a later time.
		JsonArray events = Model.get().system("sys1").getAsJsonObject("utilization").getAsJsonArray("events");
		JsonObject sample = events.get(events.size() - 1).getAsJsonObject().deepCopy();
		sample.addProperty("time", "2026-12-10 12:30:00");
		events.add(sample);
		assertTrue(events("set EventTypeCombo Utilization samples").contains("Events: 25 rows"));
		// Paging back keeps the Utilization samples filter: the newer page again has 25 rows and
		// none of them is a change event.
		assertTrue(run("press EventNext").contains("0: 2026-12-10 00:00:00 | Utilization sample | sys1"));
		String newer = run("press EventPrev");
		assertTrue(newer.contains("Events: 25 rows"));
		assertFalse(newer.contains(" change | "));
	}

	@Test
	public void eventTypeAndSampleRateChooseTheEvents() throws Exception {
		// Configuration changes alone give 5 rows; hourly utilization samples give 13, with no
		// half-hour times.
		String config = events("set EventTypeCombo ValueConfig");
		assertTrue(config.contains("Events: 5 rows"));
		assertFalse(config.contains("Utilization sample"));
		String hourly = events("set EventTypeCombo ValueUtil", "set ReportType Hourly");
		assertTrue(hourly.contains("Events: 13 rows"));
		assertFalse(hourly.contains(":30:00"));
	}
}
