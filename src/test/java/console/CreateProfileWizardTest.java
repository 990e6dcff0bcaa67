/*
 * Drives the New item of the profile list through the create-profile wizard for AIX or Linux, VIOS
 * and IBM i partitions, checking the page counts, validation messages, summary page, server log
 * and stored profile. The wizard's page count depends on the partition: 9 for lnx1, 8 for vios3,
 * 10 for ibmi1 and 12 for ibmi2. next() presses Next a given number of times and keeps only the
 * last output, so a test sees the page it lands on.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** The create-profile wizard of the profile list's New item, for each type of partition. */
public class CreateProfileWizardTest extends ConsoleTestBase {

	/** Presses Next that many times and returns what the last one printed. */
	private String next(int times) throws Exception {
		// With times 0 this returns the empty string.
		String out = "";
		for (int i = 0; i < times; i++)
			out = run("press Next");
		return out;
	}

	@Test
	public void aixProfileThroughThePagesToFinish() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		String first = run("press ProfileMenu.NewProf");
		assertTrue(first.contains("[page 1 of 9; press Next, Back or Finish]"));
		assertTrue(first.contains("-- ProfGen "));
		run("set ProfileName big");
		// A name the partition already uses is refused on Next, and the wizard stays on the first
		// page.
		assertTrue(run("press Next").contains("Not valid: PIHSCCommonBundle:PROFNAME_USED [big]"));
		run("set ProfileName web");
		assertTrue(next(2).contains("-- ProfileP03Processing2 "));
		run("set DesiredProcs 2");
		run("set MaxProcs 2");
		assertTrue(next(2).contains("-- ProfileP02Memory "));
		run("set DesiredMemoryGB 1");
		run("set MaxMemoryGB 2");
		assertTrue(run("press Next").contains("-- IOSlotPanel "));
		// Back returns to the memory page with the entered value kept.
		assertTrue(run("press Back").contains("DesiredMemoryGB = 1"));
		String summary = next(5);
		assertTrue(summary.contains("[page 9 of 9; press Next, Back or Finish]"));
		// The GB inputs 1 and 2 appear on the summary as 1280 and 2304 MB, and desiredMemory holds
		// the same 1280.
		assertTrue(summary.contains("Memory = 256 / 1280 / 2304 ProfileBundle:MB"));
		assertTrue(summary.contains("Processors = ProfileBundle:DEDICATED 1 / 2 / 2"));
		String done = run("press Finish");
		assertTrue(done.contains("server: createProfile sys1/lnx1 web: memory 256/1280/2304 MB, procs 1/2/2, adapters [serial 0, serial 1]"));
		assertTrue(done.contains("server: event 2027 [web, sys1]"));
		// The list refreshes and shows the new profile as row 2.
		assertTrue(done.contains("2: web [link Link]"));
		JsonObject web = ManageProfilesTest.profile("lnx1", "web");
		assertEquals(1280, web.get("desiredMemory").getAsInt());
		assertEquals(2, web.get("desiredProcs").getAsInt());
	}

	@Test
	public void viosProfile() throws Exception {
		run("run LparProfilesListTasklet sys1/vios3");
		assertTrue(run("press ProfileMenu.NewProf").contains("[page 1 of 8; press Next, Back or Finish]"));
		run("set ProfileName backup");
		assertTrue(next(4).contains("-- IOSlotPanel "));
		run("set IOSlotList 0");
		run("press IOSlotPanel/AddRequired");
		assertTrue(next(4).contains("PhysicalIO = U78A0.001.DNWGPL0-P1-C1 (ProfileBundle:REQUIRED)"));
		assertTrue(run("press Finish").contains("server: event 2027 [backup, sys1]"));
		JsonObject backup = ManageProfilesTest.profile("vios3", "backup");
		// AddRequired marks the chosen slot required in the stored profile.
		assertTrue(backup.getAsJsonArray("ioSlots").get(0).getAsJsonObject().get("required").getAsBoolean());
	}

	@Test
	public void ibmiProfileTagsItsLoadSource() throws Exception {
		run("run LparProfilesListTasklet sys1/ibmi1");
		assertTrue(run("press ProfileMenu.NewProf").contains("[page 1 of 10; press Next, Back or Finish]"));
		run("set ProfileName ipl2");
		next(4);
		run("set IOSlotList 0");
		run("press IOSlotPanel/AddRequired");
		String tags = next(3);
		assertTrue(tags.contains("-- ProfileP05bTags "));
		assertTrue(tags.contains("LoSlotList = CECBundle:NONE | U78A0.001.DNWGPL0-P1-C1 PCI-E SAS RAID Controller"));
		// The load source is picked by the slot's text, and the model stores it as a number.
		run("set LoSlot U78A0.001.DNWGPL0-P1-C1 PCI-E SAS RAID Controller");
		next(2);
		assertTrue(run("press Finish").contains("server: event 2027 [ipl2, sys1]"));
		assertEquals(553713665L, ManageProfilesTest.profile("ibmi1", "ipl2").get("loadSource").getAsLong());
	}

	@Test
	public void aFullSystemProfileSkipsThePagesOfTheResources() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("press ProfileMenu.NewProf");
		run("set ProfileName all");
		run("set FullSystemProfile true");
		// A full system profile skips the resource pages, going from ProfGen straight to
		// ProfileP08Other; unticking it brings the processing page back.
		assertTrue(run("press Next").contains("-- ProfileP08Other "));
		assertTrue(run("press Next").contains("Processors = ProfileBundle:DEDICATED 1 / 1 / 1"));
		run("press Back");
		assertTrue(run("press Back").contains("-- ProfGen "));
		run("set FullSystemProfile false");
		assertTrue(run("press Next").contains("-- ProfileP03Processing "));
	}

	@Test
	public void theServerRefusesMemoryBeyondTheSystem() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("press ProfileMenu.NewProf");
		run("set ProfileName huge");
		next(4);
		run("set MaxMemoryGB 16");
		// The wizard warns on Next but Finish still sends the profile; the server refuses it with
		// 16640 against 8192, logs event 2028 and stores nothing.
		assertTrue(run("press Next").contains("Not valid: ProfileBundle:MIN_MEMORY_TOO_SMALL_FOR_MAX"));
		String refused = run("press Finish");
		assertTrue(refused.contains("ProfileBundle:PROFILE_VALUE_BEYOND_SYSTEM [lnx1, huge, Memory, 16640, 8192]"));
		assertTrue(refused.contains("server: event 2028 [huge, sys1]"));
		assertTrue(run("answer OK").contains("profileList: 2 rows"));
		assertNull(ManageProfilesTest.profile("lnx1", "huge"));
	}

	@Test
	public void cancelClosesTheWizardAndTheListGoesOn() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("press ProfileMenu.NewProf");
		// Cancel goes back to the list panel, which still works, and no createProfile is logged.
		assertTrue(run("press Cancel").contains("== LparProfilesPanel"));
		run("set profileList 1");
		assertTrue(run("press ProfileMenu.ActivateProf").contains("Profiles = small"));
		assertFalse(Model.get().getLog().toString().contains("createProfile"));
	}

	@Test
	public void ibmiProfileWithInteractiveCapacity() throws Exception {
		run("run LparProfilesListTasklet sys2/ibmi2");
		assertTrue(run("press ProfileMenu.NewProf").contains("[page 1 of 12; press Next, Back or Finish]"));
		run("set ProfileName inter");
		assertTrue(next(3).contains("-- ProfileP04Interactive "));
		run("set MinInteractive 10");
		run("set DesiredInteractive 40");
		run("set MaxInteractive 30");
		// A desired value above the maximum is refused; with 20 the summary shows 10.0/20.0/30.0%,
		// and the model holds 20 percent as 2000.
		assertTrue(run("press Next").contains("Not valid: ProfileBundle:DESIRED_INTERACTIVE_NOT_IN_RANGE"));
		run("set DesiredInteractive 20");
		assertTrue(run("press Finish").contains("server: createProfile sys2/ibmi2 inter: memory 256/256/256 MB, procs 1/1/1, interactive 10.0/20.0/30.0%"));
		assertEquals(2000, Model.get().profile(PartitionActivateTest.partition("sys2", "ibmi2"), "inter").get("desiredInteractive").getAsInt());
	}

	@Test
	public void sharedProfileChosenUncappedIsStoredUncapped() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("press ProfileMenu.NewProf");
		run("set ProfileName web");
		run("press Next");
		run("set ProcessingMode Shared");
		run("press Next");
		run("set SharingModeGroup Uncapped");
		run("set UncappedWeight 200");
		assertTrue(run("press Finish").contains("server: event 2027 [web, sys1]"));
		JsonObject web = ManageProfilesTest.profile("lnx1", "web");
		// Choosing Uncapped is stored as sharingMode 1 with the weight given.
		assertEquals(1, web.get("sharingMode").getAsInt());
		assertEquals(200, web.get("uncappedWeight").getAsInt());
	}
}
