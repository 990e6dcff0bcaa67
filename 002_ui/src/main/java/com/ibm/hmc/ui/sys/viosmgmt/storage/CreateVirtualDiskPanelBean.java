/*
 * Backs a panel that gathers the settings for a new virtual disk: its name, storage pool, size and
 * unit, the partition to map it to, the virtual target device name and, for cluster pools, the
 * provisioning type and the VIOSs to map through. load() seeds the defaults, then prepare()
 * selects the first pool. Selecting a pool in setStoragePools fetches vSCSI adapter mappings and
 * rebuilds the partition list, which selects the first partition and, for cluster pools, rebuilds
 * the VIOS table. On OK, panelAction converts the size to MB, checks it against the pool's free
 * space and posts a tasklet request with the gathered values. The setters share spName,
 * partitionName, isVSS and svsaMappings, so a pool must be selected before a partition.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.idp.client.PIHSCVSSClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateVirtualDiskPanelBean extends PanelBean {

	private String m_sDiskName;
	private int m_iStoragePools;
	private SortingValueDescriptor[] m_vdStoragePools;
	private double m_dSize;
	private String m_sUnits;
	private SortingValueDescriptor[] m_vdUnits;
	private int m_iAssignedPartitions;
	private SortingValueDescriptor[] m_vdAssignedPartitions;
	private String m_sVTDName;
	/**
	 * Storage pool attributes keyed by pool name; the TYPE, CLUSTER and FREE columns are read from
	 * it.
	 */
	private VIOS2DHashMap sp_info;
	/**
	 * Prefix passed to the logger with every message from log().
	 */
	private String TRM = "WAKA CreateVirtualDiskPanelBean - ";
	private String m_sDiskProvType;
	private ValueDescriptor[] m_vdDiskProvType;

	/**
	 * A table of the VIOSs the disk will be mapped to, must be a VIOS that
	 * is mapped to the currently selected LPAR
	 */
	private ItemDescriptor[][] m_idVIOSMapTable;
	/* The array of indices of the rows selected in the table. */
	private int[] m_iVIOSMapTableSelection;

	/**
	 * The single VIOS whose mappings are fetched when the selected pool is not a cluster pool.
	 */
	private String legacyVIOS;

	/**
	 * VIOS information of each cluster, keyed by cluster name.
	 */
	private HashMap<String, VIOS2DHashMap> clusterMap;

	/**
	 * vSCSI mapping tables keyed by VIOS id. For a legacy pool it holds one entry under
	 * legacyVIOS; for a cluster pool it holds whatever the cluster query returned.
	 */
	private HashMap<String, VIOS2DHashMap> svsaMappings;

	private PIHSCVSSClient vssClient;

	/**
	 * Name of the selected pool. It starts empty, so the first setStoragePools call always counts
	 * as a pool change.
	 */
	private String spName = "";
	/**
	 * Last partition handled by setAssignedPartitions. A pool change resets it to empty, so the
	 * next partition selection rebuilds the VIOS table.
	 */
	private String partitionName = "";
	private String svsa_physloc;
	/**
	 * True when the selected pool's TYPE is CLPOOL. It decides whether the provisioning choice and
	 * the VIOS table are shown, and which fields panelAction sends.
	 */
	private boolean isVSS;
	
	/**
	 * Localized labels resolved once in the constructor. THICK_DISK is compared with the chosen
	 * provisioning type, and NONE hides the VTD name field.
	 */
	private String THIN_DISK ;
	private String THICK_DISK;
	private String NONE;

	private static final String[] FNAMES = new String[] {
			VIOSlscmdFields.VIOS_ATTRIBS.USER_NAME.toString(),
			};

	/**
	 * The pool list is built here only once; load() resets the selected index to 0 but does not
	 * rebuild the list.
	 */
	public CreateVirtualDiskPanelBean(VIOS2DHashMap spInfo, String legacyVIOS, HashMap<String, VIOS2DHashMap> clusterMap, PIHSCVSSClient vssClient) {
		sp_info = spInfo;
		this.legacyVIOS = legacyVIOS;
		m_vdStoragePools = VIOSCommon.buildStoragePoolList(spInfo);
		this.clusterMap = clusterMap;
		this.vssClient = vssClient;
		svsaMappings = new HashMap<String, VIOS2DHashMap>();
		THIN_DISK = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "THIN").toString();
		THICK_DISK = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "THICK").toString();
		NONE = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "NONE").toString();
	}

	/**
	 * Combines the mapping tables of every VIOS into one table and turns it into the partition
	 * choices. It then selects the first choice through setAssignedPartitions, which may rebuild
	 * the VIOS table.
	 */
	private void buildAssignedPartitions() {
		final String METH_NAME = "initAssignedPartitions";
		log("-> initAssignedPartitions");

		// If no mappings were loaded, for example because the fetch failed, the partition list
		// keeps its previous contents.
		if (svsaMappings.size() > 0) {
			log("svsaMappings size:" + svsaMappings.size());
			String viosid;
			VIOS2DHashMap svsaMap, svsaMergedMap = new VIOS2DHashMap();

			for (Iterator<String> vIterator = svsaMappings.keySet().iterator(); vIterator.hasNext();) {
				viosid = vIterator.next();
				svsaMap = svsaMappings.get(viosid);
				// The first table met while the combined table is still empty is cloned into
				// place; each later table is merged into it.
				if (svsaMergedMap.isEmpty()) {
					svsaMergedMap = svsaMap.clone();
					continue;
				}
				svsaMergedMap.merge(svsaMap);
			}

			m_vdAssignedPartitions = VIOSCommon.buildPartitionsList(svsaMergedMap);

			log("Assignable partitions: " + m_vdAssignedPartitions.length);
		}

		if (m_vdAssignedPartitions.length > 0) {
			setAssignedPartitions(m_vdAssignedPartitions[0].getTitle());
		}
		if (userTaskManager != null) {
			// The element id is used exactly as the page defines it.
			userTaskManager.refreshElement(getMountPrefix() + "AssingedPartition");
		}
		log("<- initAssignedPartitions");

	}

	public void setDiskName(String s)
		throws IllegalUserDataException {
		m_sDiskName = s;
	}

	public String getDiskName() {
		return m_sDiskName;
	}

	public ValueDescriptor[] getStoragePoolsList() {
		return m_vdStoragePools;
	}

	/**
	 * Selects the storage pool by its title and, when the pool changes,
	 * reloads the vSCSI mappings and the assignable partitions.
	 *
	 * @throws IllegalUserDataException
	 */
	public void setStoragePools(String s)
			throws IllegalUserDataException {

		final String METH_NAME = "setStoragePools";
		log("-> setStoragePools");
		// A title that matches no pool leaves the previous index in place.
		for (int i = 0; i < m_vdStoragePools.length; i++) {
			if (s.equals(m_vdStoragePools[i].getTitle())) {
				m_iStoragePools = i;
				log("setStoragePools pool is now " + s);
			}
		}
		String newStoragePool = m_vdStoragePools[m_iStoragePools].getName();
		// Reloading happens only when the pool name actually changes. For example, prepare()
		// selects the first pool while spName is still "", so the mappings are loaded once.
		if (!newStoragePool.equals(spName)) {
			spName = newStoragePool;
			partitionName = "";
			String storageType = (String) sp_info.get(spName, VIOSlscmdFields.FIELD_LSSP.TYPE.toString());
			log("StorageType: " + storageType);
			// The null check lets a pool with no TYPE value count as a legacy pool.
			isVSS = storageType != null && storageType.equals(VIOSlscmdFields.SP_TYPES.CLPOOL.toString());
			log("isVSS: " + isVSS);
			if (isVSS) {
				String clusterName = (String) sp_info.get(spName, VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString());
				svsaMappings.clear();
				try {
					// The cluster query replaces the whole map. If it throws, the error is logged
					// and the map stays cleared, so buildAssignedPartitions leaves the partition
					// list unchanged.
					svsaMappings = vssClient.getClusterVSCSIMappings(clusterName);
				} catch (PIHscClientException ex) {
					Logger.getLogger(CreateVirtualDiskPanelBean.class.getName()).log(Level.SEVERE, null, ex);
				} catch (Exception ex) {
					Logger.getLogger(CreateVirtualDiskPanelBean.class.getName()).log(Level.SEVERE, null, ex);
				}
				if (userTaskManager != null) {
					userTaskManager.setShown(getMountPrefix() + "DiskProvType", true);
				}
			} else {
				svsaMappings.clear();
				try {
					// A legacy pool has only one VIOS, so its mappings are stored under the
					// legacyVIOS key.
					svsaMappings.put(legacyVIOS, vssClient.getVSCSIMappings(legacyVIOS));
				} catch (PIHscClientException ex) {
					Logger.getLogger(CreateVirtualDiskPanelBean.class.getName()).log(Level.SEVERE, null, ex);
				} catch (Exception ex) {
					Logger.getLogger(CreateVirtualDiskPanelBean.class.getName()).log(Level.SEVERE, null, ex);
				}
				if (userTaskManager != null) {
					userTaskManager.setShown(getMountPrefix() + "DiskProvType", false);
				}
			}
			buildAssignedPartitions();
		}
		log("<- setStoragePools");
	}

	public String getStoragePools() {

		return m_vdStoragePools[m_iStoragePools].getTitle();

	}

	public void setSize(double d)
			throws IllegalUserDataException {
		m_dSize = d;
	}

	public void setSizeStr(String d)
	throws IllegalUserDataException {
		// Parsing uses the user's locale, falling back to en_US. Under a German locale, "1.024,5"
		// parses to 1024.5.
		Locale loc = new Locale("en", "US");
		if ((UserContext.getCurrentUserContext() != null) && (UserContext.getCurrentUserContext().getLocale() != null)) {
			loc = UserContext.getCurrentUserContext().getLocale();
		}
		NumberFormat m_df = NumberFormat.getInstance(loc);

		try {
			// NumberFormat.parse reads the leading number only, so "12abc" gives 12. Text with no
			// leading number sets the size to 0 and is rejected.
			double valUnits = m_df.parse(d).doubleValue();
			m_dSize = valUnits;
		} catch (ParseException e) {
			m_dSize = 0;
			throw new IllegalUserDataException();
		}
	}

	public double getSize() {
		return m_dSize;
	}

	public String getSizeStr() {
		Locale loc = new Locale("en", "US");
		if ((UserContext.getCurrentUserContext() != null) && (UserContext.getCurrentUserContext().getLocale() != null)) {
			loc = UserContext.getCurrentUserContext().getLocale();
		}
		NumberFormat m_df = NumberFormat.getInstance(loc);
		// Shows one or two decimals. In en_US, 3 becomes "3.0" and 1234.567 becomes "1,234.57".
		m_df.setMinimumFractionDigits(1);
		m_df.setMaximumFractionDigits(2);
		return (m_df.format(getSize()));
	}

	public ValueDescriptor[] getUnitsList() {
		return m_vdUnits;
	}

	public void setUnits(String s)
		throws IllegalUserDataException {
		m_sUnits = s;
	}

	public String getUnits() {
		return m_sUnits;
	}

	public ValueDescriptor[] getAssignedPartitionsList() {
		return m_vdAssignedPartitions;
	}

	/**
	 * Selects the partition by its title and, for shared storage pools,
	 * rebuilds the table of VIOSs mapped to that partition.
	 *
	 * @throws IllegalUserDataException
	 */
	public void setAssignedPartitions(String s)
			throws IllegalUserDataException {
		final String METH_NAME = "setAssignedPartitions";
		log("-> setAssignedPartitions");
		// A title that matches no partition leaves the previous index in place, but the code below
		// still uses the title as given.
		for (int i = 0; i < m_vdAssignedPartitions.length; i++) {
			if (s.equals(m_vdAssignedPartitions[i].getTitle())) {
				m_iAssignedPartitions = i;
				log("setAssignedPartitions lpar is now " + s);
			}
		}

		String newPartition = s;
		// the VTD name is only needed when a partition is assigned
		if (userTaskManager != null) {
			if (NONE.equals(newPartition)) {
				userTaskManager.setShown(getMountPrefix() + "VTDName", false);
			} else {
				userTaskManager.setShown(getMountPrefix() + "VTDName", true);
			}
		}

		// The VIOS table is rebuilt only when the partition changes, so repeated calls with the
		// same title keep the user's table selection.
		if (!newPartition.equals(partitionName)) {
			// this is to deal with the first time run
			partitionName = newPartition;

			if (isVSS) {
				String clusterName = (String) sp_info.get(spName, VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString());
				log("Storage Pool Cluster Name: " + clusterName);
				// Attributes of every VIOS in the pool's cluster. These supply the rows of the
				// VIOS table.
				VIOS2DHashMap singleClusterMap = clusterMap.get(clusterName);
				VIOS2DHashMap filteredVIOS = new VIOS2DHashMap();

				Iterator<String> vIterator;
				vIterator = svsaMappings.keySet().iterator();
				String vios;
				VIOS2DHashMap viosSvsaMappings;
				while (vIterator.hasNext()) {
					vios = vIterator.next();
					viosSvsaMappings = svsaMappings.get(vios);
					log("VIOS: " + vios + " svsaMappings Size: " + svsaMappings.size());
					Iterator<String> vIterator2 = viosSvsaMappings.rowKeySet().iterator();
					String lparid, viosMapToLparName;
					while (vIterator2.hasNext()) {
						lparid = vIterator2.next();
						viosMapToLparName = (String) viosSvsaMappings.get(lparid,
								VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString());
						// A VIOS is included when any of its adapter rows names the selected
						// partition. Its cluster entry is found by matching LPARID against the
						// VIOS key of svsaMappings.
						if (partitionName.equals(viosMapToLparName)) {
							VIOS2DHashMap singleVIOSHashMap = singleClusterMap.filter(
									VIOSlscmdFields.VIOS_ATTRIBS.LPARID.toString(), vios);
							filteredVIOS.merge(singleVIOSHashMap);
						}
					}
				}
				log("Filtered VIOS List Size: " + filteredVIOS.data.size());
				m_idVIOSMapTable = VIOSCommon.buildVIOSTable(filteredVIOS);
				log("VIOSTableRowCount: " + getVIOSMapTableRowCount());
				// By default the first one or two VIOSs are selected. With zero rows nothing is
				// selected.
				if (getVIOSMapTableRowCount() == 0)
					m_iVIOSMapTableSelection = new int[0];
				if (getVIOSMapTableRowCount() == 1)
					m_iVIOSMapTableSelection = new int[] { 0 };
				if (getVIOSMapTableRowCount() > 1)
					m_iVIOSMapTableSelection = new int[] { 0, 1 };
				// The table is shown only when at least one VIOS serves the partition.
				if (userTaskManager != null) {
					if (getVIOSMapTableRowCount() > 0) {
						userTaskManager.setShown(getMountPrefix() + "VIOSMapTable", true);
						userTaskManager.refreshElement(getMountPrefix() + "VIOSMapTable");
					} else {
						userTaskManager.setShown(getMountPrefix() + "VIOSMapTable", false);
					}
				}
			} else {
				if (userTaskManager != null) {
					userTaskManager.setShown(getMountPrefix() + "VIOSMapTable", false);
				}
			}
		}
		log("<- setAssignedPartitions");

	}

	public String getAssignedPartitions() {
		final String METH_NAME = "getAssignedPartitions";

		// Returns the title of the selected choice, not the name; for legacy pools the name
		// carries the adapter location.
		String name = m_vdAssignedPartitions[m_iAssignedPartitions].getTitle();
		log("<- getAssignedPartitions responded with " + name);
		return name;
	}

	public void setVTDName(String s)
		throws IllegalUserDataException {
		m_sVTDName = s;
	}

	public String getVTDName() {
		return m_sVTDName;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * @see com.ibm.hwmca.fw.tasklet.PanelBean#verifyChanges()
	 */
	@Override
	public void verifyChanges()
			throws IllegalUserDataException {

	}

	public ValueDescriptor[] getDiskProvTypeList() {
		return m_vdDiskProvType;
	}

	public void setDiskProvType(String s)
		throws IllegalUserDataException {
		m_sDiskProvType = s;
	}

	public String getDiskProvType() {
		return m_sDiskProvType;
	}

	public void setVIOSMapTableSelection(int[] selected)
			throws IllegalUserDataException {
		m_iVIOSMapTableSelection = selected;
	}

	public int[] getVIOSMapTableSelection() {
		return m_iVIOSMapTableSelection;
	}

	public void setVIOSMapTableRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException {
		m_idVIOSMapTable[index] = items;
	}

	public ItemDescriptor[] getVIOSMapTableRowAt(int index) {
		return m_idVIOSMapTable[index];
	}

	public int getVIOSMapTableRowCount() {
		return m_idVIOSMapTable.length;
	}

	public int getVIOSMapTableRowStatus() {
		return 3;
	}

	/**
	 * @see com.ibm.hwmca.fw.tasklet.PanelBean#load()
	 */
	@Override
	public void load() {
		// Resets the form to its defaults. The pool list built in the constructor is kept.
		m_sDiskName = "";
		m_dSize = 0;
		// "MB" matches the name of the first unit choice, and getSizeInMB relies on these names.
		m_sUnits = "MB";
		m_vdUnits = new SortingValueDescriptor[3];
		m_vdUnits[0] = new SortingValueDescriptor("MB", new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
				"MEGABYTE").toString());
		m_vdUnits[1] = new SortingValueDescriptor("GB", new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
				"GIGABYTE").toString());
		m_vdUnits[2] = new SortingValueDescriptor("TB", new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
				"TERABYTE").toString());
		m_iStoragePools = 0;
		m_sVTDName = "";
		m_iVIOSMapTableSelection = new int[0];
		// An empty table keeps getVIOSMapTableRowCount at 0 until a cluster partition is chosen.
		m_idVIOSMapTable = new ItemDescriptor[0][0];

		// Each provisioning choice uses its localized label as both name and title, so panelAction
		// compares the selection directly with THICK_DISK.
		m_vdDiskProvType = new ValueDescriptor[2];
		m_vdDiskProvType[0] = new ValueDescriptor(THIN_DISK, THIN_DISK);
		m_vdDiskProvType[1] = new ValueDescriptor(THICK_DISK, THICK_DISK);

	}

	/**
	 * @see com.ibm.hwmca.fw.tasklet.PanelBean#save()
	 */
	@Override
	public void save() {
	}

	/**
	 * @see com.ibm.hwmca.fw.tasklet.PanelBean#prepare()
	 */
	@Override
	public void prepare() {
		// Selecting the first pool here triggers the mapping fetch and the partition list build
		// before the panel is shown.
		if (m_vdStoragePools.length > 0) {
			setStoragePools(m_vdStoragePools[0].getTitle());
		}
	}

	public void update(Object newData) {
	}

	/**
	 * Converts the entered size to a whole number of MB, rounding up. For example, 1.5 GB becomes
	 * 1536, 2 TB becomes 2097152, and 0.0001 MB becomes 1.
	 */
	private String getSizeInMB() {
		double multiplier = 1;
		if (m_sUnits.equals("GB")) {
			multiplier = 1024;
		} else if (m_sUnits.equals("TB")) {
			multiplier = 1024 * 1024;
		}

		double d_size = Math.ceil(m_dSize * multiplier);

		// Zero or a negative size is rejected, and the error points at the VirtualDiskSize
		// element.
		if (d_size <= 0) {
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
					"VIOS_MUST_SPECIFY_SIZE");
			IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			ex.setFailingElement("VirtualDiskSize");
			throw ex;
		}
		// The value is already whole; Math.round turns it into a long, so the text has no decimal
		// point, for example "1536".
		String size = String.valueOf(Math.round(d_size));
		return size;
	}

	/**
	 * Handles the buttons named "OKBtn" and "CancelBtn" by posting a
	 * tasklet request describing the action.
	 *
	 * @param event The event being processed.
	 *
	 * @throws IllegalUserDataException If any of the user settable data has
	 *         invalid or illegal data.
	 */
	public void panelAction(TaskActionEvent event)
			throws IllegalUserDataException {
		final String METH_NAME = "panelAction";
		log("-> " + METH_NAME);

		String evt = event.getElementName();

		// Element names carry a mount prefix, so buttons are matched by suffix.
		if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
			log(METH_NAME + " cancel event detected, requesting bean disposal.");

			PanelTaskletRequest request = new PanelTaskletRequest();
			request.setData("ACTION", "CancelBtn");
			request.setData("SourcePanel", "CreateVirtualDiskPanelBean");

			postTaskletRequest(request);
		} else if (evt.endsWith("OKBtn")) {

			log(METH_NAME + " Caught OK button.");
			// Pushes the current page values through the setters before any field is read.
			getUserTaskManager().storeAllElements();
			log(METH_NAME + " Supposedly all elements were saved...");
			PanelTaskletRequest request = new PanelTaskletRequest();

			// confirm the storage has enough space, the unit is MB
			spName = m_vdStoragePools[m_iStoragePools].getName();
			String spSize = (String) sp_info.get(spName, VIOSlscmdFields.FIELD_LSSP.FREE.toString());
			// Throws IllegalUserDataException for a non-positive size before any request is built.
			String vdSize = getSizeInMB();
			// Both sizes are in MB; the pool FREE field is compared as-is to the rounded-up disk
			// size.
			VIOSCommon.checkForSpace(vdSize, spSize, "VirtualDiskSize");
			request.setData("ACTION", "OKBtn");
			request.setData("SourcePanel", "CreateVirtualDiskPanelBean");
			request.setData("VIOS_name", m_sDiskName);
			request.setData("VIOS_sp", spName);
			request.setData("VIOS_size", vdSize);
			request.setData("VIOS_vtd_name", m_sVTDName);
			if (isVSS) {
				log("VSS Disk");
				request.setData(VIOSCommon.FIELD_STORAGETYPE,
						VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString());

				request.setData(VIOSCommon.FIELD_CLUSTER_2,
						(String) sp_info.get(spName, VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString()));
				String lparName = m_vdAssignedPartitions[m_iAssignedPartitions].getTitle();
				log("LPAR Name:" + lparName);
				HashMap<String, String> viosVAdapterMap = new HashMap<String, String>();
				int i = 0;
				String viosID;
				VIOS2DHashMap viosSVSAMap;
				// Column 0 of each selected row holds the VIOS id used as the key into
				// svsaMappings. If several adapters on a VIOS name the partition, the last one
				// found wins, and a VIOS with no match is left out of the map.
				for (int index : m_iVIOSMapTableSelection) {
					viosID = m_idVIOSMapTable[index][0].getName();
					viosSVSAMap = svsaMappings.get(viosID);
					if (viosSVSAMap != null) {
						String svsa = null;
						String searchName;
						for (HashMap<String, String> svsaLocation : viosSVSAMap.getAll().values()) {
							searchName = svsaLocation.get(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString());
							if (searchName.equals(lparName)) {
								svsa = svsaLocation.get(VIOSlscmdFields.FIELD_LSMAP.SVSA.toString());
							}
						}
						if (svsa != null) {
							viosVAdapterMap.put(viosID, svsa);
						}
					}
				}
				// Any selection other than the thick label is sent as thin provisioning.
				if(getDiskProvType().equals(THICK_DISK)){
					request.setData("VIOS_diskprov", VIOSlscmdFields.DISK_TYPES.THICK.toString());
				} else {
					request.setData("VIOS_diskprov", VIOSlscmdFields.DISK_TYPES.THIN.toString());
				}
				request.setData("VIOS_map", viosVAdapterMap);
			} else {
				log("Legacy Disk");
				// For legacy pools, the name of the partition choice is sent as the server
				// adapter's physical location.
				svsa_physloc = m_vdAssignedPartitions[m_iAssignedPartitions].getName();
				request.setData("VIOS_svsa_physloc", svsa_physloc);
				request.setData(VIOSCommon.FIELD_STORAGETYPE,
						VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.LEGACY.toString());
			}

			postTaskletRequest(request);
		} else {
			log(METH_NAME + "Unknown action detected.");
		}
		log("<- " + METH_NAME);
	}

	/**
	 * Writes every trace line to the GUI_SERVER log at info level, prefixed with TRM.
	 */
	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
	}
}
