/*
 * Backs a panel that either creates a virtual media repository or extends an existing one,
 * depending on whether the repository map given to the constructor is empty. The constructor picks
 * the mode and preselects a storage pool, load sets up the size units, and prepare switches
 * captions and which fields are shown or enabled. The framework then feeds the chosen pool, size
 * and units through the setters. On OK, panelAction stores the elements, checks the size in
 * megabytes against the pool's free space, and posts a create or extend request carrying the pool
 * name and size.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

public class VirtualMediaCreateExtendPanelBean extends PanelBean {

	private String TRM = "WAKA VirtualMediaCreateExtendPanelBean - ";

	/**
	 * Index into m_vdStoragePools of the selected pool; it stays 0 when no pool name or title
	 * matches.
	 */
	private int m_iStoragePools;
	private SortingValueDescriptor[] m_vdStoragePools;

	private String m_sCurrentRepSize;
	private double m_dSize;
	private SortingValueDescriptor[] m_vdUnits;
	private String m_sUnits;
	private VIOS2DHashMap spInfo;
	private HashMap<String, String> repo;
	private boolean m_create;

	public VirtualMediaCreateExtendPanelBean(VIOS2DHashMap sp, HashMap repo) {
		this.spInfo = sp;
		this.repo = repo;

		// An empty repository map means none exists yet, so the panel creates one; otherwise it
		// extends the existing one and starts on its parent pool.
		if (repo.isEmpty()) {
			m_create = true;
			m_sCurrentRepSize = "";
			initStoragePools(sp, null);
		} else {
			m_create = false;
			m_sCurrentRepSize = (String) repo.get(VIOSlscmdFields.FIELD_LSREP.SIZE.toString());
			initStoragePools(sp, (String) repo.get(VIOSlscmdFields.FIELD_LSREP.PARENT_POOL.toString()));
		}
	}

	public String getCurrentRepSize() {
		return VIOSCommon.makeDisplayableSize(m_sCurrentRepSize);
	}

	public void setCurrentRepSize(String currentRepSize) {
		//nothing
	}

	private void initStoragePools(VIOS2DHashMap info, String currentPool) {
		String METH_NAME = "initStoragePools";
		log("-> initStoragePools");
		m_iStoragePools = 0;

		m_vdStoragePools = VIOSCommon.buildStoragePoolList(info);

		// Matches on the pool name, not its title; when several entries match, the last one wins,
		// and a null currentPool matches nothing, which leaves the first pool selected.
		for (int i = 0; i < m_vdStoragePools.length; i++) {
			if (m_vdStoragePools[i].getName().equals(currentPool)) {
				m_iStoragePools = i;
				log("initStoragePools selected sp at " + i);
			}
		}

		log("<- initStoragePools");
	}

	public ValueDescriptor[] getStoragePoolsList() {

		return m_vdStoragePools;
	}

	public void setStoragePools(String poolTitle) throws IllegalUserDataException {
		String METH_NAME = "setStoragePools";
		log("-> setStoragePools");

		// Unlike initStoragePools, this matches the displayed title; a title with no match leaves
		// the previous selection in place.
		for (int i = 0; i < m_vdStoragePools.length; i++) {
			if (poolTitle.equals(m_vdStoragePools[i].getTitle())) {
				m_iStoragePools = i;
				log("setStoragePools pool is now " + poolTitle);
			}
		}

		log("<- setStoragePools");
	}

	public String getStoragePools() {

		// Returns the title, which is the value setStoragePools matches against.
		return m_vdStoragePools[m_iStoragePools].getTitle();
	}

	public void setSize(double size) throws IllegalUserDataException {
		m_dSize = size;
	}

	private void validateSize() throws IllegalUserDataException {
		String sp_name = m_vdStoragePools[m_iStoragePools].getName();
		// The pool's free space is looked up under the selected pool's name and compared directly
		// with the requested size in megabytes, both parsed as whole numbers.
		String sp_free = (String) spInfo.get(sp_name, VIOSlscmdFields.FIELD_LSSP.FREE.toString());

		String repo_sz = getSizeInMB();
		long long_repo_sz = Long.parseLong(repo_sz);
		long long_sp_free = Long.parseLong(sp_free);

		// Because getSizeInMB rounds up, any positive entry yields at least 1, so this catches
		// only zero or negative sizes; for example, 0.2 MB becomes 1 and passes.
		if (long_repo_sz < 1) {
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
					"VIOS_MUST_SPECIFY_SIZE");

			IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			ex.setFailingElement("RepositorySize");

			throw ex;
		}

		// The size check runs first, so an empty entry reports a missing size rather than a lack
		// of space.
		if (long_repo_sz > long_sp_free) {
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
					"VIOS_ERROR_NOTENOUGH_SP_SPACE");

			IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			ex.setFailingElement("RepositorySize");

			throw ex;
		}

	}

	public double getSize() {
		return m_dSize;
	}

	public ValueDescriptor[] getUnitsList() {
		return m_vdUnits;
	}

	public void setUnits(String units) throws IllegalUserDataException {
		m_sUnits = units;
	}

	public String getUnits() {
		return m_sUnits;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		// nothing
	}

	public void load() {
		// Resets the size to zero and defaults the units to MB, matching the first of the three
		// unit choices built below.
		m_dSize = 0;

		m_sUnits = "MB";
		m_vdUnits = new SortingValueDescriptor[3];

		m_vdUnits[0] = new SortingValueDescriptor("MB", "MB");
		m_vdUnits[1] = new SortingValueDescriptor("GB", "GB");
		m_vdUnits[2] = new SortingValueDescriptor("TB", "TB");

	}

	public void save() {
		//not used 
	}

	private String getSizeInMB() {
		/*
		 * 1 Gigabyte is equal to 1024 Megabytes, 1 Terabyte is equal to
		 * 1048576 Megabytes
		 */

		double multiplier = 1.0;
		// Any unit other than GB or TB, including the default MB, keeps the multiplier at 1;
		// m_sUnits is set only by load and setUnits, so one of them must run before this.
		if (m_sUnits.equals("GB")) {
			multiplier = 1024.0;
		} else if (m_sUnits.equals("TB")) {
			multiplier = 1048576;
		}

		double d_size = multiplier * m_dSize;
		// Rounding up means no fraction is dropped: 1.5 GB gives 1536, 0.3 MB gives 1 and 2.0001
		// MB gives 3.
		d_size = Math.ceil(d_size);

		String size = String.valueOf(Math.round(d_size));

		return size;
	}

	public void prepare() {
		if (userTaskManager == null) {
			return;
		}

		userTaskManager.setShown("CreateLeadInTxt", m_create);
		userTaskManager.setShown("ExtendLeadInTxt", (!m_create));

		// The pool can be chosen only when creating; an extension stays on the parent pool picked
		// in the constructor.
		userTaskManager.setEnabled("StoragePoolName", m_create);
		userTaskManager.setShown("CurrentRepSize", (!m_create));

		// When extending, the size field gets the extend caption and the panel title switches to
		// the extend name.
		if (m_create == false) {
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_VIRTREPO_EXTEND_AMT");
			userTaskManager.setCaptionText("RepositorySize", lt.toString());
			userTaskManager.setCaptionText("VirtualMediaCreateExtendRepositoryPanel", new LocalizableText(
					"com.ibm.hsc.common.bundles.CECBundle", "VIOS_VM_EXTEND_PANEL_NAME").toString());
		} else {
			userTaskManager.setCaptionText("VirtualMediaCreateExtendRepositoryPanel", new LocalizableText(
					"com.ibm.hsc.common.bundles.CECBundle", "VIOS_VM_CREATE_PANEL_NAME").toString());
		}

		userTaskManager.refreshAllElements();

	}

	public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
		String METH_NAME = "panelAction";
		log("-> " + METH_NAME);
		String evt = event.getElementName();

		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "VirtualMediaCreateExtendRepositoryPanel");

		// Element names are matched by suffix, so either cancel name posts a cancel request with
		// no other data.
		if (evt.endsWith("CancelBtn") || evt.endsWith("CANCEL")) {
			log(METH_NAME + " cancel event detected, requesting bean disposal.");
			request.setData("ACTION", "CancelBtn");
			postTaskletRequest(request);

		} else if (evt.endsWith("OKBtn")) {
			log(METH_NAME + " ok button pressed, doing element save");

			// Elements are stored before validateSize so the size, units and pool it reads are the
			// ones just entered; a failed check throws, and no request is posted.
			getUserTaskManager().storeAllElements();

			validateSize();

			String spName = m_vdStoragePools[m_iStoragePools].getName();
			String repSize = getSizeInMB();

			if (m_create) {
				request.setData("ACTION", "ACTION_CREATE");
			} else {
				request.setData("ACTION", "ACTION_EXTEND");

			}
			request.setData("VIOS_sp", spName);
			request.setData("VIOS_size", repSize);

			log(METH_NAME + " done packaging data, flowing to tasklet.");
			postTaskletRequest(request);
		} else {
			log(METH_NAME + " unknown action found: " + evt);
		}
		log("<- " + METH_NAME);
	}

	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
	}

}
