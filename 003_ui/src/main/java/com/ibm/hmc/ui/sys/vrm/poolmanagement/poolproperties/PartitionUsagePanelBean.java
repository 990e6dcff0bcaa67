/*
 * Builds the rows of the table that lists the partitions paged by the current pool. refresh asks
 * the server for the current pool's paging devices, skips those with no partition id and turns
 * each other device into a five-cell row. The row list is cleared and rebuilt on each refresh, so
 * the row count and row getters show the latest refresh. A failed server call is only logged and
 * leaves the table empty.
 */
package com.ibm.hmc.ui.sys.vrm.poolmanagement.poolproperties;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.AbstractPoolManagementPanelBean;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The partition usage page of the memory pool's properties: each partition that the pool pages,
 * with its paging device, the paging VIOS partitions that reach it, the device's size and state.
 */
public class PartitionUsagePanelBean extends AbstractPoolManagementPanelBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes of a row; TABLE_WIDTH is the row length, so a new column needs its own index
	 * and a larger width.
	 */
	private static final int PARTITION = 0;
	private static final int DEVICE = 1;
	private static final int PAGING_VIOS = 2;
	private static final int SIZE = 3;
	private static final int STATE = 4;
	private static final int TABLE_WIDTH = 5;

	private final MemPoolClient m_memPoolClient;

	private final List<ItemDescriptor[]> m_rows = new ArrayList<ItemDescriptor[]>();

	/**
	 * Id suffix for table items; it grows with each cell and is never reset, so cells with the
	 * same text still get distinct ids.
	 */
	private int counter = 0;

	public PartitionUsagePanelBean(MemoryPoolContainer container, MemPoolClient client) {
		super(container);
		setBeanName("PartitionUsagePanelBean");
		m_memPoolClient = client;
	}

	public int getPartitionUsageTableRowCount() {
		return m_rows.size();
	}

	public ItemDescriptor[] getPartitionUsageTableRowAt(int row) {
		return m_rows.get(row);
	}

	/**
	 * Reads the paging devices of the current pool and keeps those that page a partition.
	 */
	@Override
	public void refresh() {
		log("-> refresh");
		// Rows are dropped before the server call, so a failed call leaves an empty table rather
		// than the rows of an earlier refresh.
		m_rows.clear();
		// A current pool must be set; getCurrentMemoryPool returns null on a container that has
		// none.
		String poolId = m_container.getCurrentMemoryPool().getPoolID().toString();
		try {
			MemDeviceDataBean devices = m_memPoolClient.getPagingDeviceInfo(new String[] { poolId }, true,
					MemDeviceDataBean.getDisplayedPagingDeviceKeys());
			for (int i = 0; i < devices.size(); i++) {
				// A device with no partition id pages no partition and gets no row.
				if (devices.getLparID(i) == null) {
					continue;
				}
				ItemDescriptor[] row = new ItemDescriptor[TABLE_WIDTH];
				// A partition named lp1 with id 3 shows as "lp1(3)".
				String name = devices.getLparName(i) + "(" + devices.getLparID(i) + ")";
				row[PARTITION] = item(name);
				// A device with a redundant partner shows both names joined by a comma, as "a,b";
				// the paging VIOS column below is built the same way.
				row[DEVICE] = item(devices.getRedundantDeviceName(i) == null ? devices.getDeviceName(i)
						: devices.getDeviceName(i) + "," + devices.getRedundantDeviceName(i));
				row[PAGING_VIOS] = item(devices.getRedundantPspName(i) == null ? devices.getPspName(i)
						: devices.getPspName(i) + "," + devices.getRedundantPspName(i));
				row[SIZE] = item(formatDeviceSize(devices.getSize(i).intValue()));
				row[STATE] = item(devices.getStateString(devices.getState(i), devices.getBlockState(i)));
				m_rows.add(row);
			}
		} catch (PIHscClientException e) {
			log("refresh failed: " + e.getMessage());
		}
		// Runs after the rows are rebuilt, whether the server call succeeded or not.
		super.refresh();
		log("<- refresh " + m_rows.size() + " partitions");
	}

	private ItemDescriptor item(String value) {
		// The id is the text followed by the counter: text "x" with the counter at 7 gets id "x7".
		return new ItemDescriptor(value + counter++, value);
	}
}
