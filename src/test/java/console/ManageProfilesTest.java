/*
 * Drives the profile list of a partition through the console and checks the server calls, the
 * events and the profile data left in the model. Rows are chosen by index, so each test relies on
 * the row order the list shows at that point, and a copy or delete shifts later rows. Profiles are
 * read back through the partition lookup of the activation tests.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** A partition's profiles: the list, copy, delete, activate, save the current configuration, edit (LparProfilesListTasklet). */
public class ManageProfilesTest extends ConsoleTestBase {

	/**
	 * Returns null when the partition has no profile of that name, which the delete and refusal
	 * tests assert on.
	 */
	static JsonObject profile(String partition, String name) {
		return Model.get().profile(PartitionActivateTest.partition("sys1", partition), name);
	}

	@Test
	public void listCopyDeleteAndActivate() throws Exception {
		String list = run("run LparProfilesListTasklet sys1/aix1");
		assertTrue(list.contains("Title = Manage Profiles -- aix1"));
		// Row 1 of aix1's list is normal, marked as both default and active; row 0 is large.
		assertTrue(list.contains("1: normal [link Link] | ProfileBundle:DEFAULT_PROFILE | ProfileBundle:ACTIVE_PROFILE"));
		run("set profileList 1");
		run("press ProfileMenu.CopyProf");
		run("set NewProfileName normal2");
		String copied = run("press CopyProfileOK");
		assertTrue(copied.contains("server: copyProfile sys1/aix1 normal to normal2"));
		assertTrue(copied.contains("server: event 2052 [normal, aix1, sys1, normal2]"));
		assertTrue(copied.contains("Logical Partition Profile Properties : normal2 @ aix1 @ sys1"));
		// The copy keeps normal's desired memory of 2048 MB.
		assertEquals(2048, profile("aix1", "normal2").get("desiredMemory").getAsInt());
		// Cancel closes the properties dialog that opened after the copy, and the list now shows
		// normal2 as row 2.
		assertTrue(run("cancel").contains("2: normal2 [link Link]"));
		run("set profileList 0");
		assertTrue(run("press ProfileMenu.DeleteProf").contains("ProfileBundle:DELETE_LPAR_PROF_MSGlarge"));
		// The delete event carries the profile, partition, system and the user root.
		assertTrue(run("answer Yes").contains("server: event 2054 [large, aix1, sys1, root]"));
		assertNull(profile("aix1", "large"));
		// After large is deleted the rows shift: normal becomes row 0 and normal2 row 1, so the
		// activation below uses normal2.
		assertTrue(run("show").contains("profileList: 2 rows"));
		run("set profileList 1");
		String activate = run("press ProfileMenu.ActivateProf");
		assertTrue(activate.contains("[redirect to com.ibm.hmc.ui.lpar.activatelpar.ActivateLparTasklet]"));
		assertTrue(activate.contains("Profiles = normal2"));
	}

	@Test
	public void deleteAskedAndRefusedForTheDefaultProfile() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("set profileList 1");
		run("press ProfileMenu.DeleteProf");
		// Answering No makes no server call at all.
		assertFalse(run("answer No").contains("server:"));
		assertNotNull(profile("lnx1", "small"));
		run("set profileList 0");
		run("press ProfileMenu.DeleteProf");
		String refused = run("answer Yes");
		// Row 0 of lnx1 is big, its default profile. The deletion is refused with an event of its
		// own, and big remains.
		assertTrue(refused.contains("ProfileBundle:DEFAULT_PROFILE_NOT_DELETED [lnx1, big]"));
		assertTrue(refused.contains("server: event 2055 [big, lnx1, sys1, root]"));
		assertNotNull(profile("lnx1", "big"));
	}

	@Test
	public void copyUnderANameInUseIsRefusedAndTheDialogStays() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		// No row is set, yet the refusal event names big as the source of the copy.
		run("press ProfileMenu.CopyProf");
		run("set NewProfileName small");
		String refused = run("press CopyProfileOK");
		assertTrue(refused.contains("ProfileBundle:PROFILE_NAME_IN_USE [lnx1, small]"));
		assertTrue(refused.contains("server: event 2053 [big, lnx1, sys1, small]"));
		// After the error, OK returns to the copy dialog rather than ending it, and lnx1 still has
		// its two profiles.
		assertTrue(run("answer OK").contains("== CopyProfilePANEL1"));
		assertEquals(2, Model.get().profiles(PartitionActivateTest.partition("sys1", "lnx1")).size());
	}

	@Test
	public void saveCurrentConfigurationAsANewAndAnExistingProfile() throws Exception {
		run("run LparProfilesListTasklet sys1/aix1");
		assertTrue(run("press ProfileMenu.SaveCurrentProf").contains("== SaveProfilePanel"));
		run("set ProfileName current");
		String saved = run("press OKButton");
		// The saved profile takes the partition's current minimum, desired and maximum values of
		// memory and processing units.
		assertTrue(saved.contains("server: saveCurrentConfiguration sys1/aix1 as current: memory 512/2048/4096 MB, procUnits 150/150/150"));
		assertTrue(saved.contains("0: current [link Link]"));
		assertEquals(0, profile("aix1", "current").get("procType").getAsInt());
		// current now sorts to row 0, so row 1 is large, and saving onto it asks before replacing.
		run("set profileList 1");
		run("press ProfileMenu.SaveCurrentProf");
		assertTrue(run("press OKButton").contains("LPARBundle:SAVE_CURRENT_CONFIG_REPLACE [large]"));
		// No gives empty output and leaves large's minimum memory at 1024 MB; Cancel then goes
		// back to the list.
		assertTrue(run("answer No").isEmpty());
		assertEquals(1024, profile("aix1", "large").get("minMemory").getAsInt());
		assertTrue(run("press CancelButton").contains("== LparProfilesPanel"));
	}

	@Test
	public void saveCurrentConfigurationOfAPartitionThatDoesNotRunIsRefused() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("press ProfileMenu.SaveCurrentProf");
		run("set ProfileName now");
		// lnx1 is not activated, so saving its current configuration is refused and no profile is
		// created.
		assertTrue(run("press OKButton").contains("LPARBundle:LPAR_NOT_RUNNING [lnx1, Not Activated]"));
		assertTrue(run("answer OK").isEmpty());
		assertNull(profile("lnx1", "now"));
	}

	@Test
	public void theLinkOfAProfileOpensItsProperties() throws Exception {
		run("run LparProfilesListTasklet sys1/lnx1");
		run("set profileList 1");
		// Row 1 of lnx1 is small, and its link opens small's properties.
		assertTrue(run("press Link").contains("Logical Partition Profile Properties : small @ lnx1 @ sys1"));
	}

	@Test
	public void menuItemsFollowTheUsersPermissions() throws Exception {
		// The denials are added before the tasklet starts. Denying two permissions disables four
		// menu items, and pressing one of them only reports it.
		Model.get().list("denied").add("DeleteProfile");
		Model.get().list("denied").add("CreateProfile");
		String list = run("run LparProfilesListTasklet sys1/lnx1");
		assertTrue(list.contains("disabled: ProfileMenu.CopyProf, ProfileMenu.DeleteProf, ProfileMenu.NewProf, ProfileMenu.SaveCurrentProf"));
		run("set profileList 1");
		assertTrue(run("press ProfileMenu.DeleteProf").contains("ProfileMenu.DeleteProf is disabled."));
		assertNotNull(profile("lnx1", "small"));
	}
}
