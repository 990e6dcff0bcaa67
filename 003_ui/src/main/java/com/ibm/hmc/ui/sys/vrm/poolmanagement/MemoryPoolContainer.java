package com.ibm.hmc.ui.sys.vrm.poolmanagement;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * The memory pools of a managed system as the pool, profile and suspend tasks read and edit them:
 * each pool with its paging service partitions (PSPs), and each PSP with its paging devices. One
 * pool is the current one, the one the panels work on. A pool whose second PSP is not set holds a
 * NonePSP in its place when the system supports redundant PSPs.
 */
public class MemoryPoolContainer {

	private static final String TRACE_MASKT = "MEMPOOLC";

	private final List<Pool> m_pools = new ArrayList<Pool>();

	private Pool m_currentPool = null;

	private boolean m_redundancySupported = false;

	/**
	 * Creates an empty container; updatePools fills it.
	 */
	public MemoryPoolContainer() {
		log("MemoryPoolContainer constructor");
	}

	/**
	 * Creates the container with the pools the server holds; the first one is the current one.
	 */
	public MemoryPoolContainer(MemPoolClient client, boolean redundancySupported) throws PIHscClientException {
		log("MemoryPoolContainer constructor, redundancy supported " + redundancySupported);
		// Must be set before updatePools, because the Pool constructor reads it to decide whether
		// to add a NonePSP.
		m_redundancySupported = redundancySupported;
		updatePools(client);
		setCurrentPoolToFirstPool();
	}

	/**
	 * Reads the pools and their PSPs from the server, in place of those held.
	 */
	public void updatePools(MemPoolClient client) throws PIHscClientException {
		log("-> updatePools");
		// Cleared first, so the server's answer replaces the held pools instead of adding to them.
		m_pools.clear();
		MemPoolDataBean info = client.getMemPoolInfo();
		// At most one pool is read. A null or empty answer leaves the container empty and the
		// current pool null.
		if (info != null && info.size() > 0) {
			Pool pool = new Pool(info.getMemPoolID());
			pool.m_size = info.getCurrMemPoolSize();
			pool.m_maxSize = info.getCurrMemPoolMaxSize();
			pool.m_availMem = info.getCurrAvailMemPoolMem();
			if (info.getPrimaryPSPName() != null) {
				pool.setPrimaryPSP(new PSP(info.getPrimaryPSPId(), info.getPrimaryPSPName()));
			}
			if (info.getSecondaryPSPName() != null) {
				pool.setSecondaryPSP(new PSP(info.getSecondaryPSPId(), info.getSecondaryPSPName()));
			}
			m_pools.add(pool);
		}
		m_currentPool = m_pools.isEmpty() ? null : m_pools.get(0);
		log("<- updatePools " + m_pools.size() + " pools");
	}

	/**
	 * Keeps the pool as the container's pool of its id, and makes it the current one.
	 */
	public void updatePool(Pool pool) {
		log("-> updatePool " + pool);
		// Pools are matched by id with equals. A match is replaced in place, which keeps the
		// order; an unknown id is appended.
		for (int i = 0; i < m_pools.size(); i++) {
			if (m_pools.get(i).getPoolID().equals(pool.getPoolID())) {
				m_pools.set(i, pool);
				m_currentPool = pool;
				return;
			}
		}
		m_pools.add(pool);
		m_currentPool = pool;
	}

	/**
	 * Creates a new pool with no PSPs and makes it the current one.
	 */
	public Pool createPool() {
		// The id is the count of pools held: with none the id is 0, and with two it is 2.
		Pool pool = new Pool(new UnsignedInt8((short) m_pools.size()));
		m_pools.add(pool);
		m_currentPool = pool;
		log("<- createPool " + pool);
		return pool;
	}

	public Pool getCurrentMemoryPool() {
		return m_currentPool;
	}

	public void setCurrentPoolToFirstPool() {
		m_currentPool = m_pools.isEmpty() ? null : m_pools.get(0);
	}

	public boolean isEmpty() {
		return m_pools.isEmpty();
	}

	public int size() {
		return m_pools.size();
	}

	public boolean isRedundancySupported() {
		return m_redundancySupported;
	}

	public void setRedundancySupported(boolean redundancySupported) {
		m_redundancySupported = redundancySupported;
	}

	/**
	 * Adds the devices to the PSP of the pool.
	 */
	public void addDevices(Pool pool, PSP psp, List<Device> devices) {
		// The pool is only logged; the devices go to the given PSP whatever pool holds it.
		log("-> addDevices " + devices.size() + " to " + psp.getName() + " of pool " + pool.getPoolID());
		// The PSP's devices form a set: a device object that is already there is not added twice.
		psp.m_devices.addAll(devices);
	}

	/**
	 * @return the size of the current pool, in MB
	 */
	public UnsignedInt32 getCurrMemPoolSize() {
		// Null when there is no current pool.
		return m_currentPool == null ? null : m_currentPool.m_size;
	}

	/**
	 * @return the maximum size of the current pool, in MB
	 */
	public UnsignedInt32 getCurrMemPoolMaxSize() {
		return m_currentPool == null ? null : m_currentPool.m_maxSize;
	}

	/**
	 * Sets the size of the current pool, in MB, as the pool's properties change it.
	 */
	public void setCurrMemPoolSize(UnsignedInt32 size) {
		// There must be a current pool; with none this throws NullPointerException.
		m_currentPool.m_size = size;
	}

	/**
	 * Sets the maximum size of the current pool, in MB.
	 */
	public void setCurrMemPoolMaxSize(UnsignedInt32 size) {
		m_currentPool.m_maxSize = size;
	}

	private static void log(String message) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "MemoryPoolContainer: " + message);
	}

	/**
	 * A memory pool: its id, sizes and PSPs.
	 */
	public class Pool {

		private final UnsignedInt8 m_poolID;

		private UnsignedInt32 m_size;

		private UnsignedInt32 m_maxSize;

		private PSP m_primaryPSP = null;

		private PSP m_secondaryPSP = null;

		private boolean m_deviceSelectionSupported = false;

		private UnsignedInt32 m_availMem;

		Pool(UnsignedInt8 poolID) {
			m_poolID = poolID;
			// Read when the pool is made, so a later setRedundancySupported leaves existing pools
			// as they are.
			if (m_redundancySupported) {
				m_secondaryPSP = new NonePSP();
			}
		}

		public UnsignedInt8 getPoolID() {
			return m_poolID;
		}

		public PSP getPrimaryPSP() {
			return m_primaryPSP;
		}

		public void setPrimaryPSP(PSP psp) {
			m_primaryPSP = psp;
		}

		public PSP getSecondaryPSP() {
			return m_secondaryPSP;
		}

		public void setSecondaryPSP(PSP psp) {
			m_secondaryPSP = psp;
		}

		/**
		 * @return true when the pool has a first PSP that is assigned
		 */
		public boolean hasPrimaryPSP() {
			// A NonePSP counts as no PSP.
			return m_primaryPSP != null && m_primaryPSP.isAssigned();
		}

		/**
		 * @return true when the pool has a second PSP that is assigned
		 */
		public boolean hasSecondaryPSP() {
			return m_secondaryPSP != null && m_secondaryPSP.isAssigned();
		}

		/**
		 * @return the pool's PSPs, the first one first; a NonePSP in the second place is one of them
		 */
		public Set<PSP> getPSPs() {
			// Insertion order keeps the first PSP first. The same PSP object set in both places
			// appears once.
			Set<PSP> psps = new LinkedHashSet<PSP>();
			if (m_primaryPSP != null) {
				psps.add(m_primaryPSP);
			}
			if (m_secondaryPSP != null) {
				psps.add(m_secondaryPSP);
			}
			return psps;
		}

		/**
		 * Reads the pool's paging devices from the server and gives each to the PSP that serves it.
		 */
		public void initializeDevices(MemPoolClient client) throws PIHscClientException {
			// Read before anything is cleared, so a failing read leaves the PSPs' devices as they
			// were.
			MemDeviceDataBean devices = client.getPagingDeviceInfo(new String[] { m_poolID.toString() }, true,
					MemDeviceDataBean.getDisplayedPagingDeviceKeys());
			for (PSP psp : getPSPs()) {
				psp.m_devices.clear();
			}
			for (int i = 0; i < devices.size(); i++) {
				Device device = new Device(devices, i);
				for (PSP psp : getPSPs()) {
					// A NonePSP never takes devices. A device whose PSP name matches no assigned
					// PSP is dropped, and one that matches both PSPs goes to both.
					if (psp.isAssigned() && psp.getName().equals(device.getPspName())) {
						psp.m_devices.add(device);
					}
				}
			}
			log("<- initializeDevices " + devices.size() + " devices");
		}

		public boolean isDeviceSelectionSupported() {
			return m_deviceSelectionSupported;
		}

		/**
		 * @return the pool's memory that no running partition uses, in MB
		 */
		public UnsignedInt32 getAvailPoolMem() {
			return m_availMem;
		}

		public void setDeviceSelectionSupported(boolean supported) {
			m_deviceSelectionSupported = supported;
		}

		public String toString() {
			return "Pool " + m_poolID + " [" + m_primaryPSP + ", " + m_secondaryPSP + "]";
		}
	}

	/**
	 * A paging service partition of a pool and its paging devices.
	 */
	public class PSP {

		private final UnsignedInt16 m_id;

		private final String m_name;

		private final Set<Device> m_devices = new LinkedHashSet<Device>();

		public PSP(UnsignedInt16 lparId, String name) {
			m_id = lparId;
			m_name = name;
		}

		public String getName() {
			return m_name;
		}

		public UnsignedInt16 getId() {
			return m_id;
		}

		/**
		 * @return true: a partition is assigned to this PSP
		 */
		public boolean isAssigned() {
			// Every PSP but a NonePSP is assigned.
			return true;
		}

		public Set<Device> getDevices() {
			return m_devices;
		}

		/**
		 * @return this PSP's devices, as the server takes them
		 */
		public MemDeviceDataBean getDevicesAsDeviceBean() {
			MemDeviceDataBean bean = new MemDeviceDataBean();
			for (Device device : m_devices) {
				// Each device is listed under this PSP's name, not the PSP name the device was
				// read with.
				bean.addDevice(device.getName(), m_name, device.getDeviceSelectionType());
			}
			return bean;
		}

		public void removeDevice(String deviceName) {
			// Removes every device of that name. Removing through the iterator avoids a
			// ConcurrentModificationException.
			for (Iterator<Device> i = m_devices.iterator(); i.hasNext();) {
				if (i.next().getName().equals(deviceName)) {
					i.remove();
				}
			}
		}

		public String toString() {
			return m_name;
		}
	}

	/**
	 * The place of a PSP that is not set: no partition is assigned to it.
	 */
	public class NonePSP extends PSP {

		public NonePSP() {
			// A NonePSP has no id. Its name is the bundle's NONE text, which is what the panels
			// show in the PSP's place.
			super(null, HSCResourceBundleUtil.getMessage("ProfileBundle", "NONE"));
		}

		@Override
		public boolean isAssigned() {
			return false;
		}
	}

	/**
	 * A paging device, and the device that reaches the same storage through the second PSP when
	 * it is redundant.
	 */
	public class Device {

		private final String m_name;

		private final String m_pspName;

		private final String m_redundantName;

		private final String m_redundantPspName;

		private final UnsignedInt16 m_lparId;

		private final UnsignedInt32 m_size;

		private final UnsignedInt8 m_status;

		private final UnsignedInt8 m_blockStatus;

		private final UnsignedInt8 m_redundantStatus;

		private final UnsignedInt8 m_redundantBlockStatus;

		private final String m_physLocationCode;

		private final String m_redundantPhysLocationCode;

		private final boolean m_redundancy;

		private final UnsignedInt8 m_deviceSelectionType;

		/**
		 * The device at the index of the server's device data.
		 */
		public Device(MemDeviceDataBean devices, int index) {
			m_name = devices.getDeviceName(index);
			m_pspName = devices.getPspName(index);
			m_redundantName = devices.getRedundantDeviceName(index);
			m_redundantPspName = devices.getRedundantPspName(index);
			m_lparId = devices.getLparId(index);
			m_size = devices.getSize(index);
			m_status = devices.getStatus(index);
			m_blockStatus = devices.getBlockStatus(index);
			m_redundantStatus = devices.getRedundantStatus(index);
			m_redundantBlockStatus = devices.getRedundantBlockStatus(index);
			m_physLocationCode = devices.getPhysLocationCode(index);
			m_redundantPhysLocationCode = devices.getRedundantPhysLocationCode(index);
			m_redundancy = devices.isRedundant(index);
			m_deviceSelectionType = devices.getDeviceSelectionType(index);
		}

		public String getName() {
			return m_name;
		}

		public String getPspName() {
			return m_pspName;
		}

		public String getRedundantName() {
			return m_redundantName;
		}

		public String getRedundantPspName() {
			return m_redundantPspName;
		}

		/**
		 * @return the id of the partition that the device serves, or null when it is free
		 */
		public UnsignedInt16 getLparId() {
			return m_lparId;
		}

		/**
		 * @return the size, in MB
		 */
		public UnsignedInt32 getSize() {
			return m_size;
		}

		public UnsignedInt8 getStatus() {
			return m_status;
		}

		public UnsignedInt8 getBlockStatus() {
			return m_blockStatus;
		}

		public UnsignedInt8 getRedundantStatus() {
			return m_redundantStatus;
		}

		public UnsignedInt8 getRedundantBlockStatus() {
			return m_redundantBlockStatus;
		}

		public String getPhysLocationCode() {
			return m_physLocationCode;
		}

		public String getRedundantPhysLocationCode() {
			return m_redundantPhysLocationCode;
		}

		public boolean getRedundancy() {
			return m_redundancy;
		}

		public UnsignedInt8 getDeviceSelectionType() {
			return m_deviceSelectionType;
		}

		/**
		 * @return this device alone, as the server takes it
		 */
		public MemDeviceDataBean getDeviceAsDeviceBean() {
			MemDeviceDataBean bean = new MemDeviceDataBean();
			// Uses the device's own PSP name, unlike getDevicesAsDeviceBean.
			bean.addDevice(m_name, m_pspName, m_deviceSelectionType);
			return bean;
		}

		public String toString() {
			// For example, device "hdisk3" of PSP "vios1" gives "vios1.hdisk3".
			return m_pspName + "." + m_name;
		}
	}
}
