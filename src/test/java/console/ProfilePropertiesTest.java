/*
 * Edits partition profiles through the profile properties tasklet and checks both the printed
 * sheet and the server model's JSON afterwards. Each test opens the sheet with run, changes fields
 * or opens dialogs with set and press, then presses ProfilePropertySheet to store everything. A
 * refusal shows either in a page or dialog before any server call, or as a server message with
 * event 2509 where a stored change logs 2508. aix1's profile normal on sys1 carries the virtual
 * adapters; lnx2's profile default on sys2 carries the host Ethernet, InfiniBand, switch and
 * SR-IOV settings.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import server.Model;

/** A partition profile's properties and its virtual adapters (ProfilePropertiesTasklet). */
public class ProfilePropertiesTest extends ConsoleTestBase {

	/**
	 * Looks the profile up again on every call, so each assertion reads what the model holds after
	 * the tasklet stored it.
	 */
	private static JsonObject normal() {
		return Model.get().profile(PartitionActivateTest.partition("sys1", "aix1"), "normal");
	}

	/** @return lnx2's profile default on sys2, the system with the host Ethernet, InfiniBand, switch and SR-IOV adapters */
	private static JsonObject lnx2() {
		return Model.get().profile(PartitionActivateTest.partition("sys2", "lnx2"), "default");
	}

	/** @return the adapters of aix1's profile normal by slot */
	private static Map<Integer, JsonObject> adapters() {
		// Keys by slot number so a test can check which slots exist after adds and deletes; two
		// adapters in one slot would leave only the last in the map.
		Map<Integer, JsonObject> adapters = new HashMap<Integer, JsonObject>();
		for (JsonElement a : normal().getAsJsonArray("virtualAdapters"))
			adapters.put(a.getAsJsonObject().get("slot").getAsInt(), a.getAsJsonObject());
		return adapters;
	}

	@Test
	public void processorsAndMemoryAreStoredOnOk() throws Exception {
		String sheet = run("run ProfilePropertiesTasklet sys1/aix1");
		assertTrue(sheet.contains("== ProfilePropertySheet \"Logical Partition Profile Properties : normal @ aix1 @ sys1\""));
		assertTrue(sheet.contains("DesiredMemoryGB = 2"));
		// Memory is entered in GB and stored in MB: 3 GB becomes 3072 in the logged call and in
		// desiredMemory.
		run("set ProfileP03Processing/DesiredProcs 2");
		run("set ProfileP02Memory/DesiredMemoryGB 3");
		// Pressing the sheet itself stores the changes with one setLPARProfileDataBean call and
		// then logs event 2508 with profile, partition and system.
		String done = run("press ProfilePropertySheet");
		assertTrue(done.contains("server: setLPARProfileDataBean sys1/aix1 normal desiredMemory 3072 desiredProcs 2"));
		assertTrue(done.contains("server: event 2508 [normal, aix1, sys1]"));
		assertEquals(2, normal().get("desiredProcs").getAsInt());
		assertEquals(3072, normal().get("desiredMemory").getAsInt());
	}

	@Test
	public void userWithoutManageProfileGetsTheReadOnlySheet() throws Exception {
		// With ManageProfile denied, the sheet names the dedicated-processor field and the SCSI
		// adapter menu item as it opens, and pressing that item is reported as disabled.
		Model.get().list("denied").add("ManageProfile");
		String sheet = run("run ProfilePropertiesTasklet sys1/aix1");
		assertTrue(sheet.contains("ProfileP03Processing.DedicatedProcs,"));
		assertTrue(sheet.contains("VIOMainPanel.ActionMenu.SCSIAdapter"));
		assertTrue(run("press VIOMainPanel/ActionMenu.SCSIAdapter").contains("is disabled."));
		// Cancel ends the task without any server call, so no server line appears.
		String closed = run("cancel");
		assertTrue(closed.contains("[task ended]"));
		assertFalse(closed.contains("server:"));
	}

	@Test
	public void memoryOutOfOrderIsRefusedByItsPage() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		// A 3 GB minimum is above the 2 GB desired value, so the memory page refuses the sheet and
		// the model keeps its 512 MB minimum.
		run("set ProfileP02Memory/MinMemoryGB 3");
		String refused = run("press ProfilePropertySheet");
		assertTrue(refused.contains("ProfileBundle:DESIRED_MEMORY_NOT_IN_RANGE"));
		run("answer OK");
		// Searching the whole log as text proves no store call was made at all.
		assertFalse(Model.get().getLog().toString().contains("setLPARProfileDataBean"));
		assertEquals(512, normal().get("minMemory").getAsInt());
	}

	@Test
	public void memoryBeyondTheSystemIsRefusedByTheServer() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		// 16 GB passes the page but is 16384 MB against sys1's 8192, so the server refuses it and
		// the model keeps 4096.
		run("set ProfileP02Memory/MaxMemoryGB 16");
		String refused = run("press ProfilePropertySheet");
		assertTrue(refused.contains("ProfileBundle:PROFILE_VALUE_BEYOND_SYSTEM [aix1, normal, Memory, 16384, 8192]"));
		assertTrue(refused.contains("server: event 2509 [normal, aix1, sys1]"));
		assertEquals(4096, normal().get("maxMemory").getAsInt());
	}

	@Test
	public void virtualAdaptersAddedChangedRemovedAndStored() throws Exception {
		String sheet = run("run ProfilePropertiesTasklet sys1/aix1");
		// Row 2 is a client SCSI adapter in slot 2 served by vios1 slot 11.
		assertTrue(sheet.contains("2: PIHSCCommonBundle:CLIENT_SCSI_ADAPTER | 2 [link _Link] | vios1(1) | 11"));
		// A new SCSI adapter is offered slot 5 and is pointed at vios1 slot 13 before its dialog's
		// OK adds it to the table.
		assertTrue(run("press VIOMainPanel/ActionMenu.SCSIAdapter").contains("AdapterID = 5"));
		run("set ServerPartition vios1(1)");
		run("set ServerSlot 13");
		assertTrue(run("press VSCSIAdapter").contains("CLIENT_SCSI_ADAPTER | 5 [link _Link] | vios1(1) | 13"));
		// A virtual Ethernet adapter is added with port VLAN 20, then reopened as row 1, changed
		// to 30, and row 0 is deleted before storing.
		assertTrue(run("press VIOMainPanel/ActionMenu.EthernetAdapter").contains("== VEthernetAdapterPanel"));
		run("set VEthernetAdapter/PortVLANID 20");
		run("press VEthernetAdapterPanel");
		run("set VIOMainPanel/AdapterTable 1");
		assertTrue(run("press VIOMainPanel/ActionMenu.Edit").contains("PortVLANID = 20"));
		run("set VEthernetAdapter/PortVLANID 30");
		run("press VEthernetAdapterPanel");
		run("set VIOMainPanel/AdapterTable 0");
		run("press VIOMainPanel/ActionMenu.DeleteAdapter");
		String done = run("press ProfilePropertySheet");
		assertTrue(done.contains("server: event 2508 [normal, aix1, sys1]"));
		Map<Integer, JsonObject> adapters = adapters();
		// Sorting the keys makes the check independent of HashMap order: slot 3, in use before, is
		// gone, and the new SCSI and Ethernet adapters sit in slots 5 and 6.
		assertEquals(java.util.Arrays.asList(0, 1, 2, 4, 5, 6), new java.util.ArrayList<Integer>(new java.util.TreeSet<Integer>(adapters.keySet())));
		assertEquals(13, adapters.get(5).get("remoteSlot").getAsInt());
		assertEquals("eth", adapters.get(6).get("kind").getAsString());
		assertEquals(30, adapters.get(6).get("pvid").getAsInt());
	}

	@Test
	public void aSlotInUseIsRefusedByTheAdapterDialog() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		run("press VIOMainPanel/ActionMenu.SCSIAdapter");
		// The dialog checks the slot itself: 3 is taken, and 20 lies outside the range 2 to 19
		// that the message reports.
		run("set AdapterID 3");
		assertTrue(run("press VSCSIAdapter").contains("Not valid: PIHSCCommonBundle:SLOT_IN_USE [3]"));
		run("set AdapterID 20");
		assertTrue(run("press VSCSIAdapter").contains("Not valid: PIHSCCommonBundle:INVALID_SLOT_NUMBER [20, 2, 19]"));
	}

	@Test
	public void aServerSlotInUseIsRefusedByTheServer() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		run("press VIOMainPanel/ActionMenu.SCSIAdapter");
		run("set ServerPartition vios1(1)");
		// vios1 slot 12 passes the dialog, but the server finds it in use, so the store fails and
		// slot 5 is never written.
		run("set ServerSlot 12");
		run("press VSCSIAdapter");
		String refused = run("press ProfilePropertySheet");
		assertTrue(refused.contains("ProfileBundle:VIRTUAL_SLOT_IN_USE [aix1, normal, vios1, 12]"));
		assertTrue(refused.contains("server: event 2509 [normal, aix1, sys1]"));
		assertFalse(adapters().containsKey(5));
	}

	@Test
	public void viosInformationFillsTheServerOfAClientAdapter() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		run("press VIOMainPanel/ActionMenu.SCSIAdapter");
		// The table lists vios1's server adapters; choosing row 1, slot 12, and pressing OK fills
		// the client dialog's server partition and slot.
		String info = run("press ShowVIOSInfo");
		assertTrue(info.contains("0: vios1(1) | 11 | PIHSCCommonBundle:ACTIVE | vhost0 | aix1_boot | aix1(2) | 2 | aix1_boot"));
		assertTrue(info.contains("1: vios1(1) | 12 | PIHSCCommonBundle:INACTIVE | vhost1 |  | lnx1(4)"));
		run("set AdapterTable 1");
		String dialog = run("press VioOkButton");
		assertTrue(dialog.contains("ServerPartition = vios1(1)"));
		assertTrue(dialog.contains("ServerSlot = 12"));
	}

	@Test
	public void wwpnsOfTheFibreChannelAdapterLogInAndOut() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		// Login sends both WWPNs comma-separated in one call and the model then records two
		// logged-in WWPNs; logout empties that list again.
		String logins = run("press VIOMainPanel/ActionMenu.WWPNLoginLogoutFC");
		assertTrue(logins.contains("0: normal | 4 | c0507603a2920084 | logged_out"));
		String in = run("press WWPNLoginButton");
		assertTrue(in.contains("server: chnportlogin sys1/aix1 normal login c0507603a2920084,c0507603a2920085"));
		assertTrue(in.contains("1: normal | 4 | c0507603a2920085 | logged_in"));
		assertEquals(2, PartitionActivateTest.partition("sys1", "aix1").getAsJsonArray("loggedInWwpns").size());
		String out = run("press WWPNLogoutButton");
		assertTrue(out.contains("server: chnportlogin sys1/aix1 normal logout"));
		assertTrue(out.contains("0: normal | 4 | c0507603a2920084 | logged_out"));
		assertEquals(0, PartitionActivateTest.partition("sys1", "aix1").getAsJsonArray("loggedInWwpns").size());
	}

	@Test
	public void hostEthernetLogicalPortIsConfiguredAndReadBack() throws Exception {
		assertTrue(run("run ProfilePropertiesTasklet sys2/lnx2").contains("0: U78A0.001.DNWGPL1-P1-C10 | 0 | 1 | 3 | all"));
		run("set HEAProfCreateProps/ProfHeaTbl 1");
		run("press HEAProfCreateProps/HEAConfigButton");
		// Logical port 3 is already taken by row 0, so the dialog refuses it; port 4 with VLANs 10
		// and 20 is accepted.
		run("set LogicalPortId 3");
		assertTrue(run("press HEAProfileConfigDialog").contains("ProfileBundle:HEA_LOG_PORT_ASSIGNED"));
		run("answer OK");
		run("press HEAProfCreateProps/HEAConfigButton");
		run("set LogicalPortId 4");
		run("set AllowedVlanIds 10 20");
		assertTrue(run("press HEAProfileConfigDialog").contains("1: U78A0.001.DNWGPL1-P1-C10 | 1 | 1 | 4 | 10,20"));
		// Each logical port is stored as one slash-separated string whose last field is its VLAN
		// list or all, and reopening the sheet reads port 4 back.
		assertTrue(run("press ProfilePropertySheet").contains("lheaPorts [\"23000000/1/0/3/all\",\"23000000/1/1/4/10,20\"]"));
		assertTrue(run("run ProfilePropertiesTasklet sys2/lnx2").contains("1: U78A0.001.DNWGPL1-P1-C10 | 1 | 1 | 4 | 10,20"));
	}

	@Test
	public void infiniBandAdapterKeepsItsGuidAndTakesAnotherWithItsCapability() throws Exception {
		run("run ProfilePropertiesTasklet sys2/lnx2");
		// Storing without touching the InfiniBand page sends no hcaAdapters, so the unchanged
		// setting is not rewritten.
		assertFalse(run("press ProfilePropertySheet").contains("hcaAdapters"));
		assertTrue(run("run ProfilePropertiesTasklet sys2/lnx2").contains("0: U78A0.001.DNWGPL1-P1-C5 | 2 | 0002:5500:10a1:b201 | LPARBundle:HIGH"));
		run("set IBProfCreateProps/AdapterList 0");
		// GUID indexes run from 1 to 4, so 9 is refused as it is set; index 4 gives the GUID
		// ending b203, stored with the low capability.
		assertTrue(run("press IBProfCreateProps/IBProfCreateProps.IBConfigBtn").contains("GUIDRange = 1 - 4"));
		assertTrue(run("set GUIDIndex 9").contains("Not valid: HSCExceptionBundle:2404"));
		run("set GUIDIndex 4");
		run("set Capability LPARBundle:LOW");
		assertTrue(run("press IBConfigDialog").contains("0: U78A0.001.DNWGPL1-P1-C5 | 4 | 0002:5500:10a1:b203 | LPARBundle:LOW"));
		assertTrue(run("press ProfilePropertySheet").contains("hcaAdapters [\"1/0002550010a1b203/1\"]"));
		assertEquals("1/0002550010a1b203/1", lnx2().getAsJsonArray("hcaAdapters").get(0).getAsString());
	}

	@Test
	public void switchDeviceIsChosenAndStored() throws Exception {
		String sheet = run("run ProfilePropertiesTasklet sys2/lnx2");
		assertTrue(sheet.contains("1: sni1 | U78A0.001.DNWGPL1-P1-C6-T2 | 1"));
		// As with InfiniBand, an unchanged switch page sends nothing; the profile starts on device
		// 536870913, and choosing row 1 stores 536870914.
		assertFalse(run("press ProfilePropertySheet").contains("sniDevices"));
		assertEquals("536870913", lnx2().getAsJsonArray("sniDevices").get(0).getAsString());
		run("run ProfilePropertiesTasklet sys2/lnx2");
		run("set SNIAdapters/AdapterList 1");
		assertTrue(run("press ProfilePropertySheet").contains("sniDevices [\"536870914\"]"));
		assertEquals("536870914", lnx2().getAsJsonArray("sniDevices").get(0).getAsString());
	}

	@Test
	public void switchPageShowsTheProfilesDevicesWhenItOpens() throws Exception {
		// The page selects the profile's stored device when the sheet opens, so after storing row
		// 1 it reopens with row 1 selected.
		assertTrue(run("run ProfilePropertiesTasklet sys2/lnx2").contains("AdapterList: selected rows [0]"));
		run("set SNIAdapters/AdapterList 1");
		run("press ProfilePropertySheet");
		assertTrue(run("run ProfilePropertiesTasklet sys2/lnx2").contains("AdapterList: selected rows [1]"));
	}

	@Test
	public void sriovLogicalPortsAddedRemovedConfiguredAndReadBack() throws Exception {
		// Capacity is listed as percent times 10000: the original port on T2 shows 40000, and one
		// configured at 6.00 is listed as 60000.
		assertTrue(run("run ProfilePropertiesTasklet sys2/lnx2").contains("0: 1 | U78A0.001.DNWGPL1-P1-C2-T2 | 40000 | 1 [link SRIOVLogicalPortLink]"));
		assertTrue(run("press SRIOVLogicalPorts/PartProfWiz.SRIOVLogicalPorts.SRIOVMenu.SRIOVEthernet").contains("== AddLogicalPort"));
		run("set PhysicalPortsTable 0");
		assertTrue(run("press SRIOVLogicalPortOKButton").contains("0: 1 | U78A0.001.DNWGPL1-P1-C2-T1 | UNKNOWN"));
		// After the add, row 1 is the original T2 port, which is removed; configuring physical row
		// 1 then refuses 3.00 and accepts 6.00, and the port added on T1 keeps id 1 while the new
		// T2 port gets id 2.
		run("set SRIOVLogicalPorts/LogicalPortsTable 1");
		run("press SRIOVLogicalPorts/SRIOVLogicalPorts.RemoveButton");
		run("set SRIOVLogicalPorts/PhysicalPortsTable 1");
		assertTrue(run("press SRIOVLogicalPorts/SRIOVLogicalPorts.SRIOVConfigureButton").contains("== LogicalPortProperties"));
		run("set LogicalPortGeneralProperties/Capacity 3.00");
		assertTrue(run("press LogicalPortProperties").contains("Not valid"));
		run("set LogicalPortGeneralProperties/Capacity 6.00");
		run("press LogicalPortProperties");
		run("press SRIOVLogicalPortOKButton");
		String done = run("press ProfilePropertySheet");
		assertTrue(done.contains("sriovPorts [1 adapter 1 port 0, 2 adapter 1 port 1 capacity 6.0%]"));
		String sheet = run("run ProfilePropertiesTasklet sys2/lnx2");
		assertTrue(sheet.contains("0: 1 | U78A0.001.DNWGPL1-P1-C2-T1 | UNKNOWN | 1 [link SRIOVLogicalPortLink]"));
		assertTrue(sheet.contains("1: 1 | U78A0.001.DNWGPL1-P1-C2-T2 | 60000 | 2 [link SRIOVLogicalPortLink]"));
	}

	@Test
	public void sriovLogicalPortWithWholePercentAndBothModesIsStored() throws Exception {
		run("run ProfilePropertiesTasklet sys2/lnx2");
		run("set SRIOVLogicalPorts/PhysicalPortsTable 1");
		run("press SRIOVLogicalPorts/SRIOVLogicalPorts.SRIOVConfigureButton");
		// A whole-number capacity is accepted like 6.00, and with both modes on the stored options
		// value is 3.
		run("set LogicalPortGeneralProperties/Capacity 6");
		run("set LogicalPortGeneralProperties/Diagnostic true");
		run("set LogicalPortGeneralProperties/Promiscuous true");
		assertFalse(run("press LogicalPortProperties").contains("Not valid"));
		run("press SRIOVLogicalPortOKButton");
		assertTrue(run("press ProfilePropertySheet").contains("2 adapter 1 port 1 capacity 6.0%"));
		JsonObject port = lnx2().getAsJsonArray("sriovPorts").get(0).getAsJsonObject();
		assertEquals(2, port.get("id").getAsInt());
		assertEquals(3, port.get("options").getAsInt());
	}

	@Test
	public void sriovLogicalPortCapacityThatCannotBeWrittenIsReportedWhenTheAdvancedTabStoresIt() throws Exception {
		run("run ProfilePropertiesTasklet sys2/lnx2");
		run("set SRIOVLogicalPorts/PhysicalPortsTable 1");
		run("press SRIOVLogicalPorts/SRIOVLogicalPorts.SRIOVConfigureButton");
		// The negative capacity is checked only when the advanced tab stores the page, here
		// through its add-VLAN button.
		run("set LogicalPortGeneralProperties/Capacity -2.00");
		run("set LogicalPortAdvProperties/VLANToAdd 10");
		assertTrue(run("press LogicalPortAdvProperties/LogicalPortAdvPropertiesBean.AddVLANButton").contains("Not valid"));
	}

	@Test
	public void removingOneOfTwoLogicalPortsOnAPhysicalPortKeepsTheOther() throws Exception {
		run("run ProfilePropertiesTasklet sys2/lnx2");
		run("press SRIOVLogicalPorts/PartProfWiz.SRIOVLogicalPorts.SRIOVMenu.SRIOVEthernet");
		run("set PhysicalPortsTable 1");
		// A second port on physical row 1 makes two rows; removing row 0 keeps the original T2
		// port at 40000, so the stored profile has one port.
		assertTrue(run("press SRIOVLogicalPortOKButton").contains("LogicalPortsTable: 2 rows"));
		run("set SRIOVLogicalPorts/LogicalPortsTable 0");
		run("press SRIOVLogicalPorts/SRIOVLogicalPorts.RemoveButton");
		String sheet = run("show");
		assertTrue(sheet.contains("LogicalPortsTable: 1 rows"));
		assertTrue(sheet.contains("0: 1 | U78A0.001.DNWGPL1-P1-C2-T2 | 40000 | 1 [link SRIOVLogicalPortLink]"));
		run("press ProfilePropertySheet");
		assertEquals(1, lnx2().getAsJsonArray("sriovPorts").size());
	}

	@Test
	public void sriovPortsOfASecondAdapterAreListedBesideTheFirstAdaptersPorts() throws Exception {
		// Copies the last I/O slot as a second SR-IOV adapter with its own drc, location and
		// adapter id 2, then moves the profile's port onto it; deepCopy leaves the original slot
		// unchanged.
		JsonArray slots = Model.get().system("sys2").getAsJsonObject("io").getAsJsonArray("slots");
		JsonObject second = slots.get(slots.size() - 1).getAsJsonObject().deepCopy();
		second.addProperty("drc", "553713681");
		second.addProperty("location", "U78A0.001.DNWGPL1-P1-C3");
		second.getAsJsonObject("sriov").addProperty("adapterId", 2);
		slots.add(second);
		lnx2().getAsJsonArray("sriovPorts").get(0).getAsJsonObject().addProperty("adapterId", 2);
		String sheet = run("run ProfilePropertiesTasklet sys2/lnx2");
		// Both adapters' physical ports are listed, four rows in all, and the logical port now
		// shows under C3.
		assertTrue(sheet.contains("PhysicalPortsTable: 4 rows"));
		assertTrue(sheet.contains("| U78A0.001.DNWGPL1-P1-C2-T1 | eth"));
		assertTrue(sheet.contains("0: 2 | U78A0.001.DNWGPL1-P1-C3-T2 | 40000 | 1 [link SRIOVLogicalPortLink]"));
	}

	@Test
	public void fibreChannelDialogOffersOnlyTheFibreChannelServers() throws Exception {
		run("run ProfilePropertiesTasklet sys1/lnx1");
		// The SCSI dialog offers three servers, ibmi1 among them; the Fibre Channel dialog offers
		// only vios1 and vios3, and the regex requires the line to end after vios3.
		assertTrue(run("press VIOMainPanel/ActionMenu.SCSIAdapter").contains("ServerPartitionList = vios1(1) | ibmi1(3) | vios3(5)"));
		run("cancel");
		String dialog = run("press VIOMainPanel/ActionMenu.FCAdapter");
		assertTrue(dialog.contains("== VFCAdapter"));
		assertTrue(dialog.matches("(?s).*ServerPartitionList = vios1\\(1\\) \\| vios3\\(5\\)\\R.*"));
	}

	@Test
	public void theHmcAsConsoleIsNotStoredAsAVirtualTag() throws Exception {
		// With the console itself as ibmi1's console slot, all six tagged I/O flags stay false in
		// the stored profile.
		assertTrue(run("run ProfilePropertiesTasklet sys1/ibmi1").contains("ConSlot = HSCCommonBundle:HMC_TITLE"));
		String done = run("press ProfilePropertySheet");
		assertTrue(done.contains("taggedIOInfo [false,false,false,false,false,false]"));
	}

	@Test
	public void aRangeOfAdditionalVlansIsAccepted() throws Exception {
		run("run ProfilePropertiesTasklet sys1/aix1");
		run("press VIOMainPanel/ActionMenu.EthernetAdapter");
		run("set VEthernetAdapter/Ieee true");
		// With IEEE on, an extra VLAN of 5000 is refused while the range 50-60 is accepted, so
		// slot 5 ends with 11 VLANs, 50 through 60.
		assertTrue(run("set VEthernetAdapter/NewVLANID 5000").contains("Not valid: PIDLPARBundle:ERR_INVALID_ADD_VLAN_RANGE"));
		assertFalse(run("set VEthernetAdapter/NewVLANID 50-60").contains("Not valid"));
		run("press VEthernetAdapter/AddVLANBtn");
		run("press VEthernetAdapterPanel");
		assertTrue(run("press ProfilePropertySheet").contains("server: event 2508 [normal, aix1, sys1]"));
		assertEquals(11, adapters().get(5).getAsJsonArray("vlans").size());
	}
}
