/*
 * Drives the reserved storage device pool panels of the DevPoolTasklet: creating a pool on sys3,
 * swapping its paging device, deleting it, and changing the paging VIOS on sys1, with the server
 * lines and the model's memoryPool checked after each OK. pickDevice() walks the device selection
 * dialog, devices() reads the pool's devices from the model, and pv() finds a VIOS's physical
 * volume so a test can change the model behind the panel's back.
 */
package console;

import static console.PartitionActivateTest.partition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** The reserved storage device pool: create it, change its devices and paging VIOS, delete it. */
public class DevPoolTest extends ConsoleTestBase {

	@Test
	public void createsThePoolChangesItsDevicesAndDeletesIt() throws Exception {
		// On sys3 the panel proposes vios3 as the primary paging VIOS.
		assertTrue(run("run DevPoolTasklet sys3").contains("PrimaryPSPSpinner = vios3"));
		pickDevice(0);
		String created = run("press PoolOK");
		// The pool is created with size 0 and then grows by the added device, so 8192 MB shows as
		// 8.0 in the list.
		assertTrue(created.contains("server: createMemPool sys3 pool 0 size 0 MB, paging vios3"));
		assertTrue(created.contains("server: addPagingDevice sys3 pool 0 vios3/hdisk1 8192 MB"));
		assertTrue(created.contains("server: event 2558 [sys3]"));
		assertTrue(run("run DevPoolTasklet sys3").contains("0: null | vios3 | hdisk1 | 8.0 | Inactive"));
		run("press Configure");
		run("set DeviceList 0");
		// With hdisk1 removed, row 0 of the free list is hdisk2, and one OK both adds it and
		// removes hdisk1.
		run("press Remove");
		pickDevice(0);
		String changed = run("press PoolOK");
		assertTrue(changed.contains("server: addPagingDevice sys3 pool 0 vios3/hdisk2 16384 MB"));
		assertTrue(changed.contains("server: removePagingDevice sys3 pool 0 vios3/hdisk1"));
		assertTrue(changed.contains("0: null | vios3 | hdisk2 | 16.0 | Inactive"));
		assertEquals("hdisk2", devices("sys3").get(0).getAsJsonObject().get("name").getAsString());
		assertTrue(run("press DeletePool").contains("server: deleteRSPool sys3 pool 0"));
		// Deleting takes the whole memoryPool off the system.
		assertFalse(Model.get().system("sys3").has("memoryPool"));
	}

	@Test
	public void aSystemWithoutPartitionsHasNoVios() throws Exception {
		String box = run("run DevPoolTasklet sys4");
		assertTrue(box.contains("CECBundle:NO_VIOS"));
		assertTrue(run("answer OK").contains("[task ended]"));
	}

	@Test
	public void aDeviceAssignedMeanwhileIsRefused() throws Exception {
		run("run DevPoolTasklet sys1");
		run("press Configure");
		pickDevice(0);
		// meanwhile another console maps the disk to a virtual SCSI adapter
		pv("vios1", "hdisk2").addProperty("vhost", "vhost1");
		String box = run("press PoolOK");
		assertTrue(box.contains("CECBundle:DEVICE_ALREADY_ASSIGNED [sys1, hdisk2, vios1]"));
		assertTrue(box.contains("server: event 2549 [sys1]"));
		assertEquals(2, devices("sys1").size());
	}

	@Test
	public void closingThePropertiesEndsTheTask() throws Exception {
		run("run DevPoolTasklet sys1");
		assertTrue(run("cancel").contains("[task ended]"));
	}

	@Test
	public void okStoresTheChosenVios() throws Exception {
		run("run DevPoolTasklet sys1");
		run("press Configure");
		run("set SecondaryPSPSpinner CECBundle:NONE");
		String props = run("press PoolOK");
		// Setting the secondary to NONE removes vios3 as paging VIOS; the device keeps vios1 and
		// loses its redundantPsp entry.
		assertTrue(props.contains("server: removePsp sys1 pool 0 vios3"));
		assertTrue(props.contains("SecondaryPSP = CECBundle:NONE"));
		JsonObject device = devices("sys1").get(0).getAsJsonObject();
		assertEquals("vios1", device.get("psp").getAsString());
		assertFalse(device.has("redundantPsp"));
	}

	@Test
	public void aMinimumSizeAloneFiltersTheDevicesInOneQuery() throws Exception {
		run("run DevPoolTasklet sys3");
		run("press SelectDevices");
		run("set Type All");
		run("set MinSizeCheckbox true");
		run("set MinSize 10");
		String refreshed = run("press Refresh");
		assertFalse(refreshed.contains("INVALID_MIN_MAX_VALUES"));
		// Splitting on the refresh line counts its occurrences, for example "a X b" gives two
		// parts, so one part less means one query.
		assertEquals(1, refreshed.split("CECBundle:REFRESH_DEV_POOL:").length - 1);
		String panel = run("show");
		// hdisk1, at 8.0, falls under the minimum 10 and is left out.
		assertTrue(panel.contains("0: vios3 | hdisk2 | 16.0"));
		assertFalse(panel.contains("hdisk1"));
	}

	/** Selects the device of that row of the first VIOS's free devices and adds it to the pool. */
	private void pickDevice(int row) throws Exception {
		// Type All with Refresh fills the list before a row can be chosen.
		run("press SelectDevices");
		run("set Type All");
		run("press Refresh");
		run("set PrimaryDeviceList " + row);
		run("press DeviceSelectionOK");
	}

	private static JsonArray devices(String system) {
		// A system without a memoryPool has nothing to read here, so this is only called once a
		// pool exists.
		return Model.get().system(system).getAsJsonObject("memoryPool").getAsJsonArray("devices");
	}

	private static JsonObject pv(String vios, String name) {
		// The returned object is the model's own, so a property added to it changes the model;
		// null when no volume has that name.
		for (com.google.gson.JsonElement pv : partition("sys1", vios).getAsJsonObject("vios").getAsJsonArray("pvs"))
			if (pv.getAsJsonObject().get("name").getAsString().equals(name))
				return pv.getAsJsonObject();
		return null;
	}
}
