/*
 * Shows the physical ports of the SR-IOV adapters on sys1 and, for the selected one, its logical
 * ports with their partitions, driven through the console. The second test adds an adapter
 * straight into the model before the tasklet starts, and selecting a row must filter the logical
 * ports by both adapter and port.
 */
package console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** SR-IOV device mapping (SRIOVMappingTasklet), driven through the console. */
public class SRIOVMappingTest extends ConsoleTestBase {

	@Test
	public void showsTheLogicalPortsOfTheSelectedPhysicalPortWithTheirPartitions() throws Exception {
		String panel = run("run SRIOVMappingTasklet sys1");
		assertTrue(panel.contains("0: 1 | 0 | eth | 2 | 20 | Auto | Up"));
		assertTrue(panel.contains("1: 1 | 1 | eth | 1 | 20 | Auto | Down"));
		// The logical ports table stays empty until a physical port row is selected.
		assertTrue(panel.contains("LogicalPortsTable: 0 rows"));
		run("set PhysicalPortsTable 0");
		String first = run("show");
		assertTrue(first.contains("LogicalPortsTable: 2 rows"));
		assertTrue(first.contains("0: aix1 | U78A0.001.DNWGPL0-P1-C2-T1-S27004001 | ent2"));
		assertTrue(first.contains("1: vios1 | U78A0.001.DNWGPL0-P1-C2-T1-S27004002 | ent5"));
		// Selecting a row past the end is refused, and the earlier selection and its two rows are
		// kept.
		assertTrue(run("set PhysicalPortsTable 2").contains("No row 2 in PhysicalPortsTable."));
		assertTrue(run("show").contains("LogicalPortsTable: 2 rows"));
		run("set PhysicalPortsTable 1");
		String second = run("show");
		assertTrue(second.contains("LogicalPortsTable: 1 rows"));
		// A logical port with no device name known shows UNKNOWN.
		assertTrue(second.contains("0: lnx1 | U78A0.001.DNWGPL0-P1-C2-T2-S27004003 | UNKNOWN"));
		assertFalse(second.contains("aix1"));
		assertTrue(run("cancel").contains("[task ended]"));
	}

	@Test
	public void showsThePortsOfASecondAdapterUnderTheirOwnPhysicalPort() throws Exception {
		JsonArray slots = Model.get().findSystem("8233-E8B*10A1B2C").getAsJsonObject("io").getAsJsonArray("slots");
		// The new adapter is a deep copy of slot 1, so editing it leaves the first adapter as it
		// was.
		JsonObject second = slots.get(1).getAsJsonObject().deepCopy();
		second.addProperty("drc", "553713668");
		second.addProperty("location", "U78A0.001.DNWGPL0-P1-C4");
		second.getAsJsonObject("sriov").addProperty("adapterId", 2);
		// Index 2 is removed before index 1, so the first removal does not shift the element that
		// is removed next. Only the first logical port is kept, and it is moved to lnx1.
		second.getAsJsonObject("sriov").getAsJsonArray("logicalPorts").remove(2);
		second.getAsJsonObject("sriov").getAsJsonArray("logicalPorts").remove(1);
		second.getAsJsonObject("sriov").getAsJsonArray("logicalPorts").get(0).getAsJsonObject().addProperty("lpar", "lnx1");
		slots.add(second);
		String panel = run("run SRIOVMappingTasklet sys1");
		// The added adapter's port appears after the two ports of adapter 1, as row 2.
		assertTrue(panel.contains("2: 2 | 0 | eth | 1 | 20 | Auto | Up"));
		run("set PhysicalPortsTable 2");
		String adapter2 = run("show");
		assertTrue(adapter2.contains("LogicalPortsTable: 1 rows"));
		assertTrue(adapter2.contains("0: lnx1 | U78A0.001.DNWGPL0-P1-C4-T1-S27004001 | ent2"));
		run("set PhysicalPortsTable 0");
		String adapter1 = run("show");
		assertTrue(adapter1.contains("LogicalPortsTable: 2 rows"));
		// Adapter 1 still shows its two ports and not lnx1, so the ports are kept apart by adapter
		// and not only by port number.
		assertFalse(adapter1.contains("lnx1"));
	}
}
