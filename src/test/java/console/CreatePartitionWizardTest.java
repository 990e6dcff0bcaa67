/*
 * Runs the partition wizards through the console: the name and id page, the profile pages and
 * Finish, which logs a createPartition line and an event and leaves the new partition in the
 * model. The shipped systems differ in free slots: sys4 takes one more partition and then is full,
 * sys3 is full from the start, and sys1 allows ids 1 to 40. Each test checks both the printed
 * server lines and the model's stored partition or profile.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** The create-partition wizard: a new partition with its first profile (CreateAIXLparTasklet, CreateVIOSLparTasklet). */
public class CreatePartitionWizardTest extends ConsoleTestBase {

	@Test
	public void partitionWithItsFirstProfileOnTheLastFreeSlot() throws Exception {
		String first = run("run CreateAIXLparTasklet sys4");
		assertTrue(first.contains("-- LparGen "));
		// On sys4 the wizard proposes ID 1 by itself.
		assertTrue(first.contains("PartitionID = 1"));
		run("set PartitionName web9");
		assertTrue(run("press Next").contains("PartitionName = web9"));
		run("set ProfileName default");
		run("press Next");
		run("press Next");
		run("set DesiredProcs 2");
		run("set MaxProcs 2");
		for (int i = 0; i < 5; i++)
			run("press Next");
		// The minimum keeps its default 1 while desired and maximum show the 2 set above.
		assertTrue(run("show").contains("Processors = ProfileBundle:DEDICATED 1 / 2 / 2"));
		String done = run("press Finish");
		assertTrue(done.contains("server: createPartition sys4/web9 id 1 AIX or Linux profile default: memory 256/256/256 MB, procs 1/2/2"));
		assertTrue(done.contains("server: event 2002 [web9, 1, sys4]"));
		JsonObject web9 = PartitionActivateTest.partition("sys4", "web9");
		assertEquals("Not Activated", web9.get("state").getAsString());
		assertEquals("default", web9.get("defaultProfile").getAsString());
		assertEquals(2, Model.get().profile(web9, "default").get("desiredProcs").getAsInt());
		// After the create sys4 has no free slot, so a second run stops at once with the maximum
		// message.
		String full = run("run CreateAIXLparTasklet sys4");
		assertTrue(full.contains("[message box] CECBundle:CEC_MAX_PARTITIONS"));
	}

	@Test
	public void aSystemWithoutAFreeSlotShowsItsMaximum() throws Exception {
		String refused = run("run CreateVIOSLparTasklet sys3");
		assertTrue(refused.contains("[message box] CECBundle:CEC_MAX_PARTITIONS"));
		// The argument 4 matches the four partitions sys3 holds, checked below.
		assertTrue(refused.contains("CECBundle:CEC_MAX_PARTITIONS_H [4]"));
		assertTrue(run("answer OK").contains("[task ended]"));
		assertEquals(4, Model.get().partitions(Model.get().system("sys3")).size());
	}

	@Test
	public void theNameAndIdOfAnotherPartitionAreRefused() throws Exception {
		run("run CreateAIXLparTasklet sys1");
		run("set PartitionName aix1");
		// Each Next refuses one fault at a time: the name first, then an id in use, then an id
		// outside 1 to 40, as the message arguments show.
		assertTrue(run("press Next").contains("Not valid: LPARBundle:LPAR_NAME_IN_USE [aix1, sys1]"));
		run("set PartitionName web5");
		run("set PartitionID 2");
		assertTrue(run("press Next").contains("Not valid: LPARBundle:LPAR_ID_IN_USE [2, sys1]"));
		run("set PartitionID 41");
		assertTrue(run("press Next").contains("Not valid: LPARBundle:LPAR_ID_NOT_IN_RANGE [41, 1, 40]"));
		run("set PartitionID 12");
		// Hibernatable adds the HighAvailabilitySettings page and stores suspendCapable on the
		// partition.
		run("set Hibernatable true");
		assertTrue(run("press Next").contains("-- HighAvailabilitySettings "));
		run("press Next");
		run("set ProfileName default");
		assertTrue(run("press Finish").contains("server: createPartition sys1/web5 id 12 AIX or Linux"));
		assertTrue(PartitionActivateTest.partition("sys1", "web5").get("suspendCapable").getAsBoolean());
	}

	@Test
	public void viosPartitionAsAMoverServicePartition() throws Exception {
		run("run CreateVIOSLparTasklet sys1");
		run("set PartitionName vios9");
		run("set Msp true");
		run("press Next");
		run("set ProfileName default");
		String done = run("press Finish");
		// With no id set, the wizard picked 9 for this VIOS.
		assertTrue(done.contains("server: createPartition sys1/vios9 id 9 Virtual I/O Server"));
		JsonObject vios9 = PartitionActivateTest.partition("sys1", "vios9");
		assertTrue(vios9.get("moverService").getAsBoolean());
		// suspendCapable is left out of the model when it was not chosen.
		assertFalse(vios9.has("suspendCapable"));
	}

	@Test
	public void partitionWithHostEthernetSwitchAndInfiniBandAdapters() throws Exception {
		run("run CreateAIXLparTasklet sys2");
		run("set PartitionName web7");
		run("set PartitionID 15");
		assertTrue(run("press Next").contains("PartitionID = 15"));
		run("set ProfileName default");
		for (int i = 0; i < 5; i++)
			run("press Next");
		// Six Next presses past the profile name reach the HEA page; the chosen port, SNI row and
		// InfiniBand row each appear as one entry in the logged createPartition line.
		assertTrue(run("press Next").contains("-- HEAProfCreateProps "));
		run("set ProfHeaTbl 0");
		run("press HEAProfCreateProps/HEAConfigButton");
		run("set LogicalPortId 2");
		run("press HEAProfileConfigDialog");
		assertTrue(run("press Next").contains("-- SNIAdapters "));
		run("set AdapterList 1");
		assertTrue(run("press Next").contains("-- IBProfCreateProps "));
		run("set AdapterList 0");
		run("press IBProfCreateProps/IBProfCreateProps.IBConfigBtn");
		run("set GUIDIndex 3");
		run("set Capability LPARBundle:MEDIUM");
		run("press IBConfigDialog");
		String done = run("press Finish");
		assertTrue(done.contains("server: createPartition sys2/web7 id 15 AIX or Linux profile default: memory 256/256/256 MB, procs 1/1/1, "
				+ "adapters [serial 0, serial 1], lheaPorts [\"23000000/1/0/2/\"], hcaAdapters [\"1/0002550010a1b202/2\"], sniDevices [\"536870914\"]"));
	}
}
