/*
 * Drives the virtual network task on sys3 through the console and checks the server log lines it
 * prints and sys3's model afterwards. open selects the first virtual switch so that its VLAN table
 * shows. Tests act on switches with VSwitchActions items, and on VLANs and shared Ethernet
 * adapters with buttons. Removals of items in use pass through VirtualNetworkRemovePanel before
 * the server is called, and the partition and veth helpers confirm what reached the virtual
 * Ethernet adapters.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** Virtual network management of sys3: virtual switches and shared Ethernet adapters. */
public class VirtualNetworkTest extends ConsoleTestBase {

	/** Opens the task on sys3 with the VLANs of the default switch shown. */
	private String open() throws Exception {
		run("run VirtualNetworkMgmtTasklet sys3");
		run("set VSwitches 0");
		return run("show");
	}

	@Test
	public void vSwitchIsCreatedRenamedAndRemoved() throws Exception {
		// VLAN row 1 is VLAN 20, bridged by ent1 of vios3; the new switch gets id 2 and shows as
		// the third row, in VEB mode.
		assertTrue(open().contains("1: 20 | vios3 (ent1)"));
		run("press VSwitchActions.createVSwitch");
		run("set VSwitchName VSW_TEST");
		String made = run("press OkButton");
		assertTrue(made.contains("server: createVSwitch sys3 VSW_TEST id 2"));
		assertTrue(made.contains("2: VSW_TEST | VEB"));
		// Row 1 is VSW_DMZ; renaming it also updates the vswitch of ent1 on web1 in the model.
		run("set VSwitches 1");
		run("press VSwitchActions.modifyVSwitch");
		run("set VSwitchName VSW_FRONT");
		assertTrue(run("press OkButton").contains("server: renameVSwitch sys3 VSW_DMZ to VSW_FRONT"));
		assertEquals("VSW_FRONT", veth("web1", "ent1").get("vswitch").getAsString());
		// Row 2, the switch just made, is deleted straight from the action, with the server call
		// in the same output.
		run("set VSwitches 2");
		String removed = run("press VSwitchActions.removeVSwitch");
		assertTrue(removed.contains("server: deleteVSwitch sys3 VSW_TEST"));
		assertFalse(removed.contains("VSW_TEST | VEB"));
	}

	@Test
	public void aVSwitchInUseListsItsAdaptersFirst() throws Exception {
		open();
		run("set VSwitches 1");
		// VSW_DMZ carries ent1 of web1, so the first press only lists that adapter; deletion waits
		// for OKBtn, removes the adapter too and leaves web1 one veth.
		String panel = run("press VSwitchActions.removeVSwitch");
		assertTrue(panel.contains("== VirtualNetworkRemovePanel"));
		assertTrue(panel.contains("0: web1 | ent1 (slot 3)"));
		assertFalse(panel.contains("server: deleteVSwitch"));
		String removed = run("press OKBtn");
		assertTrue(removed.contains("server: deleteVSwitch sys3 VSW_DMZ with the adapters {web1=ent1 (slot 3)}"));
		assertTrue(removed.contains("VSwitches: 1 rows"));
		assertEquals(1, partition("web1").getAsJsonArray("veths").size());
	}

	@Test
	public void aVLANInUseListsItsAdaptersAndIsRemoved() throws Exception {
		open();
		// Row 2 is VLAN 99, which is in use; after confirmation the VLAN map keeps only VLANs 1
		// and 20.
		run("set VLans 2");
		String panel = run("press RemoveVLanButton");
		assertTrue(panel.contains("== VirtualNetworkRemovePanel"));
		assertTrue(panel.contains("VLanId = 99"));
		String removed = run("press OKBtn");
		assertTrue(removed.contains("server: deleteVLAN sys3 99 with the adapters"));
		assertTrue(removed.contains("VLANInfoMap = {1=1, 20=20}"));
		assertTrue(removed.contains("VSwitches: 2 rows"));
	}

	@Test
	public void sharedEthernetAdapterIsCreated() throws Exception {
		open();
		run("set VLans 0");
		String panel = run("press CreateSharedEthernetButton");
		// Both VIOS partitions are offered; without failover only vios3 gets a new adapter, ent8,
		// over ent0 for ent4 on VLAN 1, and ent4 records ent8 as its sea.
		assertTrue(panel.contains("VIOSLparsList = vios3(1) | vios4(2)"));
		String made = run("press OKBtn");
		assertTrue(made.contains("server: createSEA sys3/vios3 ent8 on ent0 for ent4 VLAN 1"));
		assertTrue(made.contains("0: 1 | vios3 (ent0)"));
		assertEquals("ent8", veth("vios3", "ent4").get("sea").getAsString());
	}

	@Test
	public void failoverPairGetsAControlChannelOnBothVIOSes() throws Exception {
		open();
		run("set VLans 0");
		run("press CreateSharedEthernetButton");
		// With failover on, both VIOS partitions get an adapter with the same control channel
		// ent6, and the VLAN row lists both.
		assertTrue(run("set CfgFailover true").contains("CfgFailover set."));
		String made = run("press OKBtn");
		assertTrue(made.contains("server: createSEA sys3/vios3 ent8 on ent0 for ent4 VLAN 1 control channel ent6"));
		assertTrue(made.contains("server: createSEA sys3/vios4 ent10 on ent0 for ent4 VLAN 1 control channel ent6"));
		assertTrue(made.contains("0: 1 | vios3 (ent0), vios4 (ent0)"));
	}

	@Test
	public void anExistingAdapterJoinsAFailoverPair() throws Exception {
		open();
		// The adapter of VLAN 20 on vios3 is already a shared adapter, so it only gains the
		// control channel while vios4 gets a new one.
		run("set VLans 1");
		String panel = run("press CreateSharedEthernetButton");
		assertTrue(panel.contains("PrimaryAdapterCurrentlySEA = true"));
		String made = run("press OKBtn");
		assertTrue(made.contains("server: setSEAFailover sys3/vios3 ent7 control channel ent6"));
		assertTrue(made.contains("server: createSEA sys3/vios4 ent10 on ent0 for ent5 VLAN 20 control channel ent6"));
	}

	@Test
	public void adaptersTheVIOSCannotBridgeAreRefused() throws Exception {
		open();
		run("set VLans 0");
		run("press CreateSharedEthernetButton");
		// Choices are selected by their full displayed text; the vios3 port is refused over the
		// VIOS version and the vios4 host Ethernet port over promiscuous mode, and the log shows
		// no createSEA.
		run("set PhysicalAdapters ent2 - 4-Port 10/100/1000 Base-TX PCI-Express Adapter (U789D.001.DQD1234-P1-C4-T3)");
		String tcpip = run("press OKBtn");
		assertTrue(tcpip.contains("VIOS_NOT_AUTO_CAPABLE [CECBundle:VIOS_VERSION_CAPABLE, 2.2.1.4, vios3]"));
		run("answer OK");
		run("set VIOSLpars vios4(2)");
		run("set PhysicalAdapters ent9 - Logical Host Ethernet Port (lp-hea) (U789D.001.DQD5678-P1-T6)");
		assertTrue(run("press OKBtn").contains("CECBundle:NON_PROMISC_MODE"));
		run("answer OK");
		assertFalse(Model.get().getLog().toString().contains("createSEA"));
	}

	@Test
	public void removalInstructionsNameTheAdapters() throws Exception {
		open();
		run("set VLans 1");
		String panel = run("press RemoveSharedEthernetButton");
		// Removal only shows instructions naming ent7 and ent1 with their chdev commands; OKBtn
		// returns to the main panel and the log shows no SEA call.
		assertTrue(panel.contains("PhysicalAdapter = ent7 (ent1)"));
		assertTrue(panel.contains(".....chdev -dev en7 -attr state=detach<br />"));
		assertTrue(panel.contains(".....chdev -dev en1 -attr state=up -restoreroute<br />"));
		assertTrue(run("press OKBtn").contains("== VirtualNetworkManagementPanel"));
		assertFalse(Model.get().getLog().toString().contains("SEA"));
	}

	@Test
	public void aReadOnlyUserCannotRenameTheDefaultSwitch() throws Exception {
		// Denying ManageVirtualNetwork disables the switch modify action.
		Model.get().list("denied").add("ManageVirtualNetwork");
		open();
		assertTrue(run("press VSwitchActions.modifyVSwitch").contains("VSwitchActions.modifyVSwitch is disabled."));
	}

	/**
	 * Looks up a partition of sys3 by name in the model, or null.
	 */
	private static JsonObject partition(String name) {
		return Model.get().partition(Model.get().system("sys3"), name);
	}

	/**
	 * Finds a partition's virtual Ethernet adapter by device name, or null when none matches; the
	 * partition itself must exist.
	 */
	private static JsonObject veth(String partition, String device) {
		for (JsonElement veth : partition(partition).getAsJsonArray("veths"))
			if (veth.getAsJsonObject().get("device").getAsString().equals(device))
				return veth.getAsJsonObject();
		return null;
	}
}
