/*
 * Reads and changes the shared memory pool of sys1 through its properties panel, then checks the
 * server call and the pool object of the model.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Model;

/** The shared memory pool's properties: its pages and a change of its size. */
public class PoolPropertiesTest extends ConsoleTestBase {

	@Test
	public void showsThePoolAndChangesItsSize() throws Exception {
		String panel = run("run SharedMemoryPoolTasklet sys1");
		assertTrue(panel.contains("PoolSize = 4096"));
		// sys1 starts with 1,024 MB free and a 4096 MB pool in use by aix1.
		assertTrue(panel.contains("AvailableSystemMemory = 1,024.0 MB"));
		assertTrue(panel.contains("PagingVios2 = vios3"));
		assertTrue(panel.contains("0: aix1(2) | hdisk5,hdisk2 | vios1,vios3 | 4.0 | Active"));
		run("set PropertyGeneralPanel/PoolSize 4608");
		String done = run("press OKBtn");
		assertTrue(done.contains("server: modifyMemPoolSize sys1 pool 0 size 4608 MB, maximum 8192 MB"));
		assertTrue(done.contains("[task ended]"));
		assertEquals(4608, pool().get("size").getAsInt());
		// Growing the pool from 4096 to 4608 MB uses 512 MB of the 1024 MB free, leaving 512 MB.
		assertEquals(512, Model.get().freeMemory(Model.get().system("sys1")));
	}

	@Test
	public void aSizePastTheFreeMemoryLeadsToReleasingMemory() throws Exception {
		run("run SharedMemoryPoolTasklet sys1");
		run("set PropertyGeneralPanel/PoolSize 6144");
		String release = run("press OKBtn");
		// 6144 MB needs 2048 MB more, and with 1024 MB free, 1024 MB is missing. The size is not
		// changed, and the release panel asks for exactly that.
		assertTrue(release.contains("server: modifyMemPoolSize sys1 pool 0 to 6144 MB: 1024 MB of memory missing"));
		assertTrue(release.contains("[redirect to com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet]"));
		assertTrue(release.contains("RequestedMem = 1024 MB"));
		assertEquals(4096, pool().get("size").getAsInt());
	}

	@Test
	public void aSizePastTheMaximumIsRefusedAndThePanelStaysOpen() throws Exception {
		run("run SharedMemoryPoolTasklet sys1");
		// The maximum is lowered only on the panel. After the refusal the model still keeps 8192
		// MB and the panel stays open.
		run("set PropertyGeneralPanel/MaxPoolSize 4096");
		run("set PropertyGeneralPanel/PoolSize 4608");
		assertTrue(run("press OKBtn").contains("CECBundle:POOL_SIZE_EXCEEDS_MAX [sys1, 4608, 4096]"));
		run("answer OK");
		assertTrue(run("show").contains("== PoolPropertyPanel"));
		assertEquals(8192, pool().get("maxSize").getAsInt());
	}

	/**
	 * Reads the pool object straight from the model rather than from the panel.
	 */
	private static JsonObject pool() {
		return Model.get().system("sys1").getAsJsonObject("memoryPool");
	}
}
