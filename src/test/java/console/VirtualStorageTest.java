/*
 * Exercises virtual storage management of the VIOS vios1 on sys1 through the console: each test
 * opens the task with open, selects table rows by index, presses panel buttons and answers
 * prompts, then checks the console text for server: calls, events and message keys. Row indexes
 * depend on the order in which the query lists disks, volumes, pools and media. The helpers vios,
 * pv and names read vios1's storage JSON from the shared Model so assertions see what the task
 * stored. Tests that need a running partition, a lost RMC connection or reserved pool space change
 * the model directly.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** Virtual storage management of a VIOS: disks, pools, volumes, media, fibre channel, clusters. */
public class VirtualStorageTest extends ConsoleTestBase {

	/** Opens the task on sys1 and queries vios1. */
	private String open() throws Exception {
		// Starting the task, choosing vios1 and querying must come in this order; show then
		// returns the full panel text, whose table rows the tests rely on.
		run("run VirtualStorageMgmtTasklet sys1");
		run("set VIOS vios1");
		run("press QueryViosBtn");
		return run("show");
	}

	@Test
	public void virtualDiskIsCreatedAssignedExtendedAndDeleted() throws Exception {
		// Row 1 is spare1, an unassigned 2 GB disk in datavg, which is later extended and deleted.
		assertTrue(open().contains("1: spare1 | datavg | CECBundle:NONE | 2.0 CECBundle:GIGABYTE"));
		run("press VirtualDisks/CreateDisk");
		run("set DiskName data2");
		// Size 1 with unit GB reaches the server as 1 × 1024 = 1024 MB.
		run("set SizeStr 1");
		run("set Units GB");
		run("set AssignedPartitions lnx1");
		String made = run("press OKBtn");
		// Assigning to lnx1 maps the disk through lnx1's vhost1 with the next free device name
		// vtscsi3.
		assertTrue(made.contains("server: makeVirtualDisk sys1/vios1 data2 1024 MB in datavg, assigned to vhost1 as vtscsi3"));
		assertTrue(made.contains("server: event 2514 [data2, 1024, datavg, vios1, sys1]"));
		assertTrue(made.contains("0: data2 | datavg | lnx1 | 1,024.0 CECBundle:MEGABYTE"));
		// With data2 now listed first, spare1 has moved from row 1 to row 2.
		run("set VirtualDisksTbl 2");
		run("press VirtualDisks/Extend");
		run("set AmountToExtend 512");
		// spare1 grows from 2 GB = 2048 MB by 512 MB to 2560 MB.
		assertTrue(run("press OKBtn").contains("server: extendVirtualDisk sys1/vios1 spare1 by 512 MB to 2560 MB"));
		run("set VirtualDisksTbl 2");
		assertTrue(run("press VirtualDisks/Delete").contains("CECBundle:VIOS_VIRTDISK_DELETE_WARN [spare1]"));
		// Deletion runs only after the warning is answered with VIOS_CONTINUE.
		assertTrue(run("answer CECBundle:VIOS_CONTINUE").contains("server: removeVirtualDisk sys1/vios1 spare1 from datavg"));
		assertEquals("[aix1_boot, data2]", names(vios().get("vdisks")));
	}

	@Test
	public void anAssignedDiskIsNotDeleted() throws Exception {
		open();
		// Row 0 is an assigned disk, so Delete is refused on the panel and nothing reaches the
		// server.
		run("set VirtualDisksTbl 0");
		String refused = run("press VirtualDisks/Delete");
		assertTrue(refused.contains("WarningTxtMsg: CECBundle:VIOS_ERROR_VD_DEL_WITH_DEPS"));
		assertFalse(refused.contains("server:"));
	}

	@Test
	public void diskOfARunningPartitionMovesOnlyWithForce() throws Exception {
		open();
		run("set VirtualDisksTbl 0");
		run("press VirtualDisks/ModifyAssignBtn");
		run("set Partitions lnx1");
		run("set VTDName vtlnx1");
		// Moving the disk is refused until ForceCheckBox is set, then the same OK goes through.
		assertTrue(run("press OKBtn").contains("Not valid: CECBundle:VIOS_MUST_FORCE"));
		run("set ForceCheckBox true");
		assertTrue(run("press OKBtn").contains("server: reassignVirtualDisk sys1/vios1 aix1_boot, assigned to vhost1 as vtlnx1"));
	}

	@Test
	public void storagePoolIsCreatedExtendedAndReduced() throws Exception {
		open();
		run("press StoragePools/CreateStoragePoolBtn");
		run("set PoolName newvg");
		run("set PhysVolmnTbl 0");
		assertTrue(run("press OKBtn").contains("server: makeVolumeGroup sys1/vios1 newvg on hdisk2"));
		// newvg is row 1 of the pool table after creation.
		run("set StoragePoolTbl 1");
		run("press StoragePools/Extend");
		run("set PhysVolmnTbl 0");
		String asked = run("press OKBtn");
		// hdisk3 belongs to oldvg, so the extension is first refused with a prompt offering to
		// force it.
		assertTrue(asked.contains("CECBundle:VIOS_ERROR_ASK_FOR_FORCE [HSCCIMException:VIOS_PV_HAS_VG [hdisk3, oldvg]]"));
		assertTrue(asked.contains("server: event 2521 [newvg, 10240.0, vios1, sys1]"));
		// Answering VIOS_TRY_TO_FORCE repeats the extension with force.
		assertTrue(run("answer CECBundle:VIOS_TRY_TO_FORCE").contains("server: extendStoragePool sys1/vios1 newvg with hdisk3 (forced)"));
		run("set StoragePoolTbl 1");
		run("press StoragePools/Reduce");
		// Selecting both rows removes hdisk2 and hdisk3, every disk of newvg, so the pool itself
		// is deleted.
		run("set PhysVolmnTbl 0 1");
		String gone = run("press OKBtn");
		assertTrue(gone.contains("server: reduceStoragePool sys1/vios1 newvg without hdisk2 hdisk3, pool deleted"));
		assertEquals("[rootvg, datavg, isopool]", names(vios().get("pools")));
		// The removed volume no longer records a pool.
		assertFalse(pv("hdisk3").has("pool"));
	}

	@Test
	public void reducingAPoolBelowItsDisksIsRefusedUnlessForced() throws Exception {
		open();
		run("set StoragePoolTbl 0");
		// datavg holds virtual disks, so the Reduce panel warns at once and OK gets the server's
		// VIOS_SP_HAS_DEVICES error.
		String panel = run("press StoragePools/Reduce");
		assertTrue(panel.contains("WarningTxtMsg: CECBundle:VIOS_WARN_SP_HAS_DEVICES"));
		run("set PhysVolmnTbl 0");
		assertTrue(run("press OKBtn").contains("[HSCCIMException:VIOS_SP_HAS_DEVICES [datavg]]"));
		// Cancelling the prompt leaves hdisk1 in datavg and both virtual disks in place.
		run("answer CECBundle:VIOS_CANCEL");
		assertEquals("datavg", pv("hdisk1").get("pool").getAsString());
		assertEquals(2, vios().getAsJsonArray("vdisks").size());
	}

	@Test
	public void physicalVolumeIsAssignedAndAddedToAPool() throws Exception {
		open();
		run("set PhysVolmnTbl 2");
		run("press PhysicalVolumes/ModifyAssignment");
		run("set Partitions aix1");
		// hdisk2 is mapped to aix1 through vhost0 as vtscsi3.
		assertTrue(run("press OKBtn").contains("server: reassignPhysicalDevice sys1/vios1 hdisk2, assigned to vhost0 as vtscsi3"));
		run("set PhysVolmnTbl 2");
		// Now assigned to a partition, hdisk2 cannot be added to a pool.
		assertTrue(run("press PhysicalVolumes/AddToPool").contains("WarningTxtMsg: CECBundle:VIOS_ERROR_PV_ADD_PART"));
		run("set PhysVolmnTbl 3");
		run("press PhysicalVolumes/AddToPool");
		run("set StoragePools rootvg");
		run("press OKBtn");
		// hdisk3 still records oldvg, so adding it to rootvg also needs the forced answer.
		assertTrue(run("answer CECBundle:VIOS_TRY_TO_FORCE").contains("server: extendStoragePool sys1/vios1 rootvg with hdisk3 (forced)"));
		assertEquals("rootvg", pv("hdisk3").get("pool").getAsString());
	}

	@Test
	public void volumeOfARunningPartitionIsTakenOnlyWithForce() throws Exception {
		// Marking lnx1 running before the query makes hdisk4, which lnx1 uses, count as in use.
		Model.get().partition(Model.get().system("sys1"), "lnx1").addProperty("state", "Running");
		open();
		run("set PhysVolmnTbl 4");
		run("press PhysicalVolumes/ModifyAssignment");
		run("set ForceCheckBox true");
		run("set Partitions CECBundle:NONE");
		assertTrue(run("press OKBtn").contains("[HSCCIMException:VIOS_DEVICE_IN_USE [hdisk4, lnx1]]"));
		// Unassigning is sent only after the forced answer; the volume then has no vhost.
		assertTrue(run("answer CECBundle:VIOS_TRY_TO_FORCE").contains("server: reassignPhysicalDevice sys1/vios1 hdisk4, not assigned (forced)"));
		assertFalse(pv("hdisk4").has("vhost"));
	}

	@Test
	public void opticalDeviceOfARunningPartitionIsTakenOnlyWithForce() throws Exception {
		open();
		run("set PhysOptTbl 0");
		run("press VirtualMediaPanel/ModifyOpAssignment");
		run("set Partitions aix1");
		// cd0 goes first to aix1, so the move to lnx1 below needs force and still meets the
		// server's in-use error for aix1.
		assertTrue(run("press OKBtn").contains("server: reassignPhysicalDevice sys1/vios1 cd0, assigned to vhost0 as vtscsi3"));
		run("set PhysOptTbl 0");
		run("press VirtualMediaPanel/ModifyOpAssignment");
		run("set Partitions lnx1");
		assertTrue(run("press OKBtn").contains("Not valid: CECBundle:VIOS_MUST_FORCE"));
		run("set ForceCheckBox true");
		assertTrue(run("press OKBtn").contains("[HSCCIMException:VIOS_DEVICE_IN_USE [cd0, aix1]]"));
	}

	@Test
	public void pagingDeviceOfTheMemoryPoolIsNotAssignedEvenForced() throws Exception {
		open();
		run("set PhysVolmnTbl 5");
		run("press PhysicalVolumes/ModifyAssignment");
		run("set Partitions lnx1");
		// hdisk5 is the memory pool's paging device: the server refuses it, and forcing only
		// repeats the error without any reassign call.
		assertTrue(run("press OKBtn").contains("[HSCCIMException:VIOS_PV_IN_USE [hdisk5]]"));
		String forced = run("answer CECBundle:VIOS_TRY_TO_FORCE");
		assertTrue(forced.contains("HSCCIMException:VIOS_PV_IN_USE [hdisk5]"));
		assertFalse(forced.contains("reassignPhysicalDevice"));
		assertFalse(pv("hdisk5").has("vhost"));
	}

	@Test
	public void mediaRepositoryIsCreatedFilledAndItsMediaAssigned() throws Exception {
		open();
		run("press VirtualMediaPanel/CreateExtendRepositoryButton");
		run("set StoragePools datavg");
		run("set Size 4");
		run("set Units GB");
		// 4 GB of repository becomes 4 × 1024 = 4096 MB taken from datavg.
		assertTrue(run("press OKBtn").contains("server: createMediaRepository sys1/vios1 4096 MB in datavg"));
		run("press VirtualMediaPanel/AddMedia");
		run("set MediaName aix71");
		run("set SystemFilename /home/padmin/aix71.iso");
		String added = run("press OKBtn");
		assertTrue(added.contains("server: addMedia sys1/vios1 aix71 3584 MB ISO from /home/padmin/aix71.iso"));
		// The 3584 MB image leaves 4096 - 3584 = 512 MB of the repository free.
		assertTrue(added.contains("MediaRepositorySize = 4.0 CECBundle:GIGABYTE (512.0 CECBundle:MEGABYTE free)"));
		run("set VirtualMediaTable 0");
		run("press VirtualMediaPanel/ModifyPartition");
		// Two partitions are selected; the assignment needs force, then loads the read-only medium
		// on the existing vtopt0 and makes vtopt1 on vhost1.
		run("set PartitionTable 0 1");
		assertTrue(run("press OKBtn").contains("Not valid: CECBundle:VIOS_MUST_FORCE"));
		run("set ForceCheckBox true");
		String assigned = run("press OKBtn");
		assertTrue(assigned.contains("server: reassignMedia sys1/vios1 aix71 ro loaded [vtopt0] unloaded [] new [vtopt1 on vhost1]"));
		assertTrue(assigned.contains("0: aix71 | aix1, lnx1 | CECBundle:READ_ONLY"));
		run("set VirtualMediaTable 0");
		// A medium assigned to partitions is refused deletion.
		assertTrue(run("press VirtualMediaPanel/DeleteMedia").contains("CECBundle:VIOS_ERROR_VIRTREPO_DEL_WITH_DEPS"));
	}

	@Test
	public void readWriteMediaIsLoadedForOnePartitionOnly() throws Exception {
		open();
		run("press VirtualMediaPanel/CreateExtendRepositoryButton");
		run("set StoragePools datavg");
		run("set Size 200");
		run("press OKBtn");
		run("press VirtualMediaPanel/AddMedia");
		run("set MediaName scratch");
		run("set AddMediaRadioGroup DVDRGroup");
		run("set DVDRWSize 300");
		// 300 does not fit the repository made above and is refused; 100 fits and is added as a
		// blank medium.
		assertTrue(run("press OKBtn").contains("Not valid: CECBundle:VIOS_ERROR_SIZE_NOTENOUGH"));
		run("set DVDRWSize 100");
		assertTrue(run("press OKBtn").contains("server: addMedia sys1/vios1 scratch 100 MB BLANK from 100"));
		run("set VirtualMediaTable 0");
		run("press VirtualMediaPanel/ModifyPartition");
		// A read-write medium may be mapped to one partition only, so selecting two rows shows an
		// error at once.
		assertTrue(run("set PartitionTable 0 1").contains("ErrorTxt: CECBundle:VIOS_ERROR_VM_TOO_MANY_MAPPINGS"));
		run("set PartitionTable 1");
		run("set ForceCheckBox true");
		assertTrue(run("press OKBtn").contains("server: reassignMedia sys1/vios1 scratch rw loaded [vtopt0] unloaded [] new []"));
	}

	@Test
	public void fibreChannelPortIsReassigned() throws Exception {
		// The last two columns of fcs1 read 0 and 64 before the move and 1 and 63 after it.
		assertTrue(open().contains("1: fcs1 | 8Gb PCI Express Dual Port FC Adapter | U78A0.001.DNWHZS4-P1-C2-T2 | 0 | 64"));
		run("set FibreChannelTable 1");
		String panel = run("press FibreChannel/ModAssignBtn");
		assertTrue(panel.contains("1: lnx1 | Not Activated | c0507603a2920086,c0507603a2920087 | CECBundle:NONE"));
		// Row 0's partition already uses fcs0, so choosing it is refused on the panel.
		assertTrue(run("set PartitionTable 0").contains("ErrorText: CECBundle:VIOS_ERROR_FC_ALREADY_ASSIGNED [fcs0]"));
		run("set PartitionTable 1");
		String moved = run("press OKBtn");
		// lnx1's vfchost1 is mapped to fcs1.
		assertTrue(moved.contains("server: reassignFcPort sys1/vios1 vfchost1 (lnx1) to fcs1"));
		assertTrue(moved.contains("1: fcs1 | 8Gb PCI Express Dual Port FC Adapter | U78A0.001.DNWHZS4-P1-C2-T2 | 1 | 63"));
	}

	@Test
	public void clusterModeShowsAndMakesSharedPoolDisks() throws Exception {
		open();
		// Choosing cluster cl1 and querying again switches to the shared pool view: logical units
		// of sspool replace local disks such as spare1, and the pool section disappears.
		run("set Cluster cl1");
		String cluster = run("press QueryViosBtn");
		assertTrue(cluster.contains("0: lu_aix1 | sspool | aix1 | 20.0 CECBundle:GIGABYTE"));
		assertFalse(cluster.contains("spare1"));
		assertFalse(cluster.contains("-- StoragePools"));
		run("press VirtualDisks/CreateDisk");
		run("set DiskName lu_new");
		run("set SizeStr 10");
		run("set Units GB");
		run("set AssignedPartitions aix1");
		run("set DiskProvType CECBundle:THICK");
		// 10 GB becomes 10240 MB, and the mapping lists, per VIOS, the vhost of aix1 and the new
		// device name.
		assertTrue(run("press OKBtn").contains(
				"server: makeClusterVirtualDisk cl1 lu_new 10240 MB THICK in sspool mapped to {\"vios1\":{\"vhost\":\"vhost0\",\"vtd\":\"vtscsi3\"}}"));
		// Choosing None and querying again brings back the local view with its pools.
		run("set Cluster None");
		assertTrue(run("press QueryViosBtn").contains("-- StoragePools"));
	}

	@Test
	public void aSharedPoolDiskIsMadeUnassignedAfterAPartitionWasChosen() throws Exception {
		open();
		run("set Cluster cl1");
		run("press QueryViosBtn");
		run("press VirtualDisks/CreateDisk");
		run("set DiskName lu2");
		run("set SizeStr 1");
		run("set Units GB");
		run("set DiskProvType CECBundle:THICK");
		run("set AssignedPartitions aix1");
		// Choosing aix1 and then NONE must leave the mapping empty, not keep aix1.
		run("set AssignedPartitions CECBundle:NONE");
		assertTrue(run("press OKBtn").contains("server: makeClusterVirtualDisk cl1 lu2 1024 MB THICK in sspool mapped to {}"));
	}

	@Test
	public void aRefusedRepositoryExtensionIsReported() throws Exception {
		open();
		run("press VirtualMediaPanel/CreateExtendRepositoryButton");
		run("set StoragePools datavg");
		run("set Size 4");
		run("set Units GB");
		run("press OKBtn");
		run("press VirtualMediaPanel/CreateExtendRepositoryButton");
		run("set Size 8");
		run("set Units GB");
		// meanwhile another console uses 6 GB of datavg
		JsonObject datavg = null;
		// Finds datavg among vios1's pools; if several share the name the last one wins.
		for (JsonElement pool : vios().getAsJsonArray("pools"))
			if (pool.getAsJsonObject().get("name").getAsString().equals("datavg"))
				datavg = pool.getAsJsonObject();
		// Adds 6144 MB to any reserved amount already there, after the dialog was filled in but
		// before OK, so the 8 GB extension no longer fits.
		datavg.addProperty("reserved", (datavg.has("reserved") ? datavg.get("reserved").getAsInt() : 0) + 6144);
		String refused = run("press OKBtn");
		assertTrue(refused.contains("VIOS_NOT_ENOUGH_SPACE"));
		assertFalse(refused.contains("server: extendMediaRepository"));
		// The refused extension leaves the repository at 4096 MB.
		assertEquals(4096, vios().getAsJsonObject("repository").get("size").getAsInt());
	}

	@Test
	public void aVIOSThatLosesRMCEndsTheTask() throws Exception {
		open();
		// RMC is cut after the query, so the next button press gets the generic error and the
		// answer ends the task.
		Model.get().partition(Model.get().system("sys1"), "vios1").addProperty("rmc", false);
		String ended = run("press VirtualDisks/CreateDisk");
		assertTrue(ended.contains("CECBundle:VIOS_ERROR_GENERIC [CECBundle:VIOS_RMC_PROBLEM]"));
		assertTrue(run("answer OK").contains("[task ended]"));
	}

	@Test
	public void aSystemWithoutAnActiveVIOSIsRefused() throws Exception {
		// With vios2 not activated, sys2 has no VIOS the task can use and it is refused at start.
		Model.get().partition(Model.get().system("sys2"), "vios2").addProperty("state", "Not Activated");
		String refused = run("run VirtualStorageMgmtTasklet sys2");
		assertTrue(refused.contains("CECBundle:VIOS_RMC_REQUIRED"));
		assertTrue(run("answer OK").contains("[task ended]"));
	}

	/**
	 * Reads vios1's storage data afresh from the shared model on every call.
	 */
	private static JsonObject vios() {
		return Model.get().partition(Model.get().system("sys1"), "vios1").getAsJsonObject("vios");
	}

	/**
	 * Searches vios1's physical volumes by name and returns null when none matches.
	 */
	private static JsonObject pv(String name) {
		for (JsonElement pv : vios().getAsJsonArray("pvs"))
			if (pv.getAsJsonObject().get("name").getAsString().equals(name))
				return pv.getAsJsonObject();
		return null;
	}

	/**
	 * Joins the name fields of an array's objects as "[a, b]"; an empty array gives "[]".
	 */
	private static String names(JsonElement array) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : array.getAsJsonArray())
			sb.append(sb.length() == 0 ? "" : ", ").append(e.getAsJsonObject().get("name").getAsString());
		return "[" + sb + "]";
	}
}
