/*
 * Drives the managed-system properties task for sys1 through the console helper run, feeding it
 * set, press and answer commands and searching the returned text for panel headings, field values
 * and server: lines. Assertions then read the system back from the shared Model singleton, so each
 * test checks both what the console showed and what the model stored. Tests that seed state change
 * the model before the task starts.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.hwmca.fw.task.UserContext;

import org.junit.Test;

import server.Model;

/** Managed-system properties (CECPropertiesTasklet), driven through the console. */
public class SystemPropertiesTest extends ConsoleTestBase {

	/**
	 * Looks sys1 up by its key on every call, so assertions see what a press has just stored.
	 */
	private JsonObject sys1() {
		return Model.get().findSystem("8233-E8B*10A1B2C");
	}

	@Test
	public void newNameAndNextIplSideAreStoredOnOk() throws Exception {
		String notebook = run("run CECPropertiesTasklet sys1");
		// The notebook prints each panel as a "-- name" heading with one "field = value" line per
		// field; no "disabled:" line means every field can be edited.
		assertTrue(notebook.contains("-- IPLPanel"));
		assertTrue(notebook.contains("ServicePartition = ibmi1(3)"));
		assertTrue(notebook.contains("TotalAvailableProcessorUnits = 4.50"));
		assertFalse(notebook.contains("disabled:"));
		run("set CECName prod1");
		// The side is chosen by its bundle key and is expected back as platformNextIplSide 1.
		run("set IPLSide CECBundle:TEMPORARY");
		// Pressing the main panel's button acts as OK: both changes go to the server, an event is
		// logged and the task ends.
		String done = run("press CECPropertiesMainPanel");
		assertEquals("prod1", sys1().get("name").getAsString());
		assertEquals(1, sys1().getAsJsonObject("properties").get("platformNextIplSide").getAsInt());
		assertTrue(done.contains("server: setCECDataBean sys1 name prod1"));
		assertTrue(done.contains("server: event 2510 [sys1]"));
		assertTrue(done.contains("[task ended]"));
	}

	@Test
	public void nameOfAnotherSystemIsRefused() throws Exception {
		run("run CECPropertiesTasklet sys1");
		// sys2 is the other system's name, so OK must refuse it with CEC_NAME_IN_USE, and after
		// the answer sys1 keeps its name.
		run("set CECName sys2");
		String refused = run("press CECPropertiesMainPanel");
		assertTrue(refused.contains("CECBundle:CEC_NAME_IN_USE [sys2]"));
		run("answer OK");
		// The refusal is still recorded in the model's log as an event for sys1.
		assertTrue(Model.get().getLog().toString().contains("event 2511 [sys1]"));
		assertEquals("sys1", sys1().get("name").getAsString());
	}

	@Test
	public void userWithoutEditHostGetsTheReadOnlyNotebook() throws Exception {
		// Denying EditHost before the task starts gives the read-only notebook, where edits are
		// accepted but OK sends nothing to the server.
		Model.get().list("denied").add("EditHost");
		assertTrue(run("run CECPropertiesTasklet sys1").contains("MachinePanel.NameLabel"));
		run("set CECName prod1");
		String closed = run("press CECPropertiesMainPanel");
		assertFalse(closed.contains("server:"));
		assertEquals("sys1", sys1().get("name").getAsString());
	}

	@Test
	public void slotSheetsAndAnSRIOVPhysicalPortStored() throws Exception {
		run("run CECPropertiesTasklet sys1");
		// Row 2 of the physical I/O table is the IBM i slot and row 1 the SR-IOV adapter, as the
		// sheets opened below show.
		run("set PhysicalIOTable 2");
		String ibmiSlot = run("press SlotColumnLink");
		assertTrue(ibmiSlot.contains("-- PhysicalIOSlotInfoIORPanel"));
		assertTrue(ibmiSlot.contains("ResourceName = CMN03"));
		run("press OK");
		run("set PhysicalIOTable 1");
		String sriovSlot = run("press SlotColumnLink");
		assertTrue(sriovSlot.contains("0: U78A0.001.DNWGPL0-P1-C2-T1 [link SRIOVPhysicalPortLink] | 0 | eth |  |  | 20 | 10 Gbps | Up"));
		run("set PhysicalTable 0");
		String port = run("press SRIOVPhysicalPortLink");
		assertTrue(port.contains("== PhysicalPortProperties"));
		assertTrue(port.contains("0: PIHSCCommonBundle:SRIOV_PP_TX_PACKETS | 120544"));
		run("set Label uplink");
		// 10G is stored as configuredSpeed 4, the SPEED_10GBPS code of SRIOVPhysicalPort2.
		run("set ConfiguredSpeed 10G");
		String stored = run("press SRIOVPropertiesOKButton");
		assertTrue(stored.contains("server: setSRIOVPhysicalPort sys1 U78A0.001.DNWGPL0-P1-C2-T1 label uplink"));
		assertFalse(stored.contains("Exception"));
		// The stored port sits at io.slots[1].sriov.physicalPorts[0], the one the sheet edited.
		JsonObject stor = sys1().getAsJsonObject("io").getAsJsonArray("slots").get(1).getAsJsonObject()
				.getAsJsonObject("sriov").getAsJsonArray("physicalPorts").get(0).getAsJsonObject();
		assertEquals("uplink", stor.get("label").getAsString());
		assertEquals(4, stor.get("configuredSpeed").getAsInt());
		assertTrue(stored.contains("== PhysicalIOPropertySheet"));
	}

	@Test
	public void flowControlOfAnSRIOVPhysicalPortIsKeptOnOk() throws Exception {
		// The flags are set on the model's port object before the task reads it, and the same
		// object is checked after OK.
		JsonObject stor = sys1().getAsJsonObject("io").getAsJsonArray("slots").get(1).getAsJsonObject()
				.getAsJsonObject("sriov").getAsJsonArray("physicalPorts").get(0).getAsJsonObject();
		// With both flags set, getCurrentOptions reports bits 0x2 and 0x4, which the sheet shows
		// as Flow = On.
		stor.addProperty("receiveFlowControl", true);
		stor.addProperty("transmitFlowControl", true);
		run("run CECPropertiesTasklet sys1");
		run("set PhysicalIOTable 1");
		run("press SlotColumnLink");
		run("set PhysicalTable 0");
		assertTrue(run("press SRIOVPhysicalPortLink").contains("Flow = On"));
		run("set Label uplink");
		run("press SRIOVPropertiesOKButton");
		assertEquals("uplink", stor.get("label").getAsString());
		assertTrue(stor.get("receiveFlowControl").getAsBoolean());
		assertTrue(stor.get("transmitFlowControl").getAsBoolean());
	}

	@Test
	public void mtuOfAnSRIOVPhysicalPortIsShownAndKeptOnOk() throws Exception {
		JsonObject stor = sys1().getAsJsonObject("io").getAsJsonArray("slots").get(1).getAsJsonObject()
				.getAsJsonObject("sriov").getAsJsonArray("physicalPorts").get(0).getAsJsonObject();
		// 9000 maps to MTU_9000, shown as MTU9K; OK must neither send mtu 1500 nor change the
		// stored 9000.
		stor.addProperty("mtu", 9000);
		run("run CECPropertiesTasklet sys1");
		run("set PhysicalIOTable 1");
		run("press SlotColumnLink");
		run("set PhysicalTable 0");
		assertTrue(run("press SRIOVPhysicalPortLink").contains("Mtu = MTU9K"));
		assertFalse(run("press SRIOVPropertiesOKButton").contains("mtu 1500"));
		assertEquals(9000, stor.get("mtu").getAsInt());
	}

	@Test
	public void ioPoolsAndMemoryOptimisationOpenFromTheNotebook() throws Exception {
		run("run CECPropertiesTasklet sys1");
		// Both dialogs open from the notebook: OK on the pools dialog returns to the notebook,
		// Cancel closes the memory optimisation task.
		String pools = run("press IOPools");
		assertTrue(pools.contains("0: 1 | U78A0.001.DNWGPL0-P1-C3"));
		assertTrue(run("press IOPoolsOkButton").contains("== CECPropertiesMainPanel"));
		assertTrue(run("press MemOptButton").contains("== MemOptPanel"));
		assertTrue(run("press CANCELButton").contains("[com.ibm.hmc.ui.sys.memopt.CecMemOptTasklet closed]"));
	}
}
