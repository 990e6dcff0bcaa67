/*
 * Backs a panel that collects the settings for a new storage pool. The pool is either disk-backed
 * over selected physical volumes or file-backed inside an existing LV pool. The constructor keeps
 * the volume and pool maps and builds the parent pool choices. load must then run to set defaults,
 * the type list, the units list and the volume table before the getters are used. setType and
 * prepare switch which element groups are shown. On OK the name is checked, and a request carrying
 * type, name and targets is posted to the tasklet.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.common.util.ParanoidNameFormat;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

public class CreateStoragePoolPanelBean extends PanelBean {
	/**
	 * Prefix placed before every message written by log.
	 */
	private String TRM = "WAKA CreateStoragePoolPanelBean - ";
	private String m_sPoolName;
	private boolean m_bMakeDefault;
	
	/**
	 * Localized labels for the two pool types. They are both the type list entries and the values
	 * m_sType is compared against, so the chosen type is held as display text.
	 */
	private String type_fb_displayable;
	private String type_db_displayable;
	
	/**
	 * Size as entered, in the unit named by m_sUnits; getSizeInMB converts it.
	 */
	private double m_dSize;
	private String m_sUnits;
	private SortingValueDescriptor[] m_vdUnits;
	
	/**
	 * Rows of physical volumes built by load from pv_state, with columns in FNAMES order.
	 * m_iPhysVolmnTblSelection holds row indexes into this table.
	 */
	private ItemDescriptor[][] m_idPhysVolmnTbl;
	private ColumnDescriptor[] m_cdPhysVolmnTblStructure;
	private int[] m_iPhysVolmnTblSelection;
	
	/**
	 * Index into m_vdStoragePools of the chosen parent pool, reset to 0 by load.
	 */
	private int m_iStoragePools;
	private SortingValueDescriptor[] m_vdStoragePools;
	
	private ItemDescriptor[] m_vdType;
	private String m_sType;
	/**
	 * pv_state supplies the volume rows and the full records sent for selected volumes. sp_state
	 * is the pool map as passed in, not the filtered one, and supplies the FREE value checked in
	 * verifyChanges.
	 */
	private VIOS2DHashMap pv_state;
	private VIOS2DHashMap sp_state;
	
	/**
	 * Column order of the volume table. getColumnIndex looks names up here, so NAME sits at column
	 * 0.
	 */
	private static final String[] FNAMES = {
		VIOSlscmdFields.FIELD_LSPV.NAME.toString(),
		VIOSlscmdFields.FIELD_LSPV.SIZE.toString(),
		VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString()};
	
	private String m_sStoragePoolName;
	public CreateStoragePoolPanelBean(VIOS2DHashMap pv_state, VIOS2DHashMap sp_state)
	{
		this.pv_state = pv_state;
		// The field keeps the unfiltered map; the filter below replaces only the parameter.
		this.sp_state = sp_state;
		// Only LV pools are offered as parents for a file-backed pool
		sp_state = sp_state.filter(VIOSlscmdFields.FIELD_LSSP.TYPE.toString(),VIOSlscmdFields.SP_TYPES.LVPOOL.toString());
		m_vdStoragePools = VIOSCommon.buildStoragePoolList(sp_state);
		// Both type labels are resolved once here, so later equals checks compare against the same
		// strings the type list shows.
		LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_FILE_BACKED");
		type_fb_displayable = lt.toString();
		lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_DISK_BACKED");
		type_db_displayable = lt.toString();
	}
	
	public void setSize(double size)
		throws IllegalUserDataException
	{
		m_dSize = size;
	}
	
	public double getSize()
	{
		return m_dSize;
	}
	
	public ValueDescriptor[] getUnitsList()
	{
		return m_vdUnits;
	}
	
	public void setUnits(String units)
		throws IllegalUserDataException
	{
		m_sUnits = units;
	}
	
	public String getUnits()
	{
		return m_sUnits;
	}
	
	public ValueDescriptor[] getStoragePoolsList()
	{
		return m_vdStoragePools;
	}
	
	public void setStoragePools(String poolName)
		throws IllegalUserDataException
	{
		final String METH_NAME = "setStoragePools";
		log("-> " + METH_NAME);
		// Matches on the displayed title. If several titles match, the last one wins; if none
		// matches, the previous index is kept.
		for (int i = 0; i < m_vdStoragePools.length; i ++)
		{
			if (poolName.equals(m_vdStoragePools[i].getTitle()))
			{
				m_iStoragePools = i;
				log(METH_NAME + " pool is now " + poolName); 
			}
		}
		log("<- " + METH_NAME);
	}
	
	public String getStoragePools()
	{
		return m_vdStoragePools[m_iStoragePools].getTitle();
	}
	
	public ItemDescriptor[] getTypeList()
	{
		return m_vdType;
	}
	
	public void setType(String type)
	{
		m_sType = type;
		// Calls storeElement for the pool name and size fields before updateVisibility hides or
		// shows groups. This is skipped when no user task manager is attached.
		if (userTaskManager != null)
		{
			userTaskManager.storeElement(getMountPrefix() + "PoolName");
			userTaskManager.storeElement(getMountPrefix() + "SpSize");			
		}
		updateVisibility();
	}
	
	public String getType()
	{
		return m_sType;
	}
	
	public void setPoolName(String poolName)
		throws IllegalUserDataException
	{
		m_sPoolName = poolName;
	}
	
	public String getPoolName()
	{
		return m_sPoolName;
	}
	
	public void setMakeDefault(boolean makeDefault)
		throws IllegalUserDataException
	{
		m_bMakeDefault = makeDefault;
	}
	
	public boolean isMakeDefault()
	{
		return m_bMakeDefault;
	}
	
	public void setPhysVolmnTblSelection(int[] selected)
		throws IllegalUserDataException
	{
		final String METH_NAME = "setPhysVolmnTblSelection";
		log("-> " + METH_NAME);
		m_iPhysVolmnTblSelection = selected;
		log("<- " + METH_NAME);		
	}
	
	public int[] getPhysVolmnTblSelection()
	{
		final String METH_NAME = "getPhysVolmnTblSelection";
		log("-> " + METH_NAME);
		log("<- " + METH_NAME);
		return m_iPhysVolmnTblSelection;
	}
	
	public void setPhysVolmnTblRowAt(int index, ItemDescriptor[] items)
		throws IllegalUserDataException
	{}
	
	public ItemDescriptor[] getPhysVolmnTblRowAt(int index)
	{
		final String METH_NAME = "getPhysVolmnTblRowAt";
		log("-> " + METH_NAME);
		log (METH_NAME + "Responding with data for row " + index);
		log("<- " + METH_NAME);
		return m_idPhysVolmnTbl[index];
	}
	
	public int getPhysVolmnTblRowCount()
	{
		final String METH_NAME = "getPhysVolmnTblRowCount";
		log("-> " + METH_NAME);
		log("<- " + METH_NAME + "Returning row count as " + m_idPhysVolmnTbl.length + "");
		return m_idPhysVolmnTbl.length;
	}
	
	public int getPhysVolmnTblRowStatus()
	{
		return 3;
	}
	
	public ColumnDescriptor[] getPhysVolmnTblRowStructure()
	{
		return m_cdPhysVolmnTblStructure;
	}
	
	public Capabilities getCapabilities()
	{
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
		final String METH_NAME = "verifyChanges ";
		log("-> " + METH_NAME);
		// A disk-backed pool needs at least one selected volume, and the error points at the Type
		// element.
		if (type_db_displayable.equals(m_sType))
		{
			if (getSelectedPvInfo().getLength() < 1)
			{
				log(METH_NAME + " pv type, but no pv's selected.");
				IllegalUserDataException ex = new IllegalUserDataException(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_NO_SELECTION").toString());
		        ex.setFailingElement("Type");
		        throw ex;
			}
		}else
		{
			// File-backed: getSizeInMB throws on a zero or negative size. The MB figure is then
			// passed with the parent pool's FREE value to VIOSCommon.checkForSpace. The pool is
			// looked up by getName, while setStoragePools matched on getTitle.
			String size = getSizeInMB();
			String sp_name = m_vdStoragePools[m_iStoragePools].getName();
			String sp_free = (String)sp_state.get(sp_name, VIOSlscmdFields.FIELD_LSSP.FREE.toString());
			VIOSCommon.checkForSpace(size, sp_free, "SpSize");
		}
		log("<- " + METH_NAME);
	}
	
	public void setStoragePoolName(String storagePoolName)
		throws IllegalUserDataException
	{
		m_sStoragePoolName = storagePoolName;
	}
	
	public String getStoragePoolName()
	{
		return m_sStoragePoolName;
	}
	
	/**
	 * Resets the entries to their defaults: disk-backed type, size 0 MB, first pool, no volume
	 * selection and not default. The volume table is rebuilt from pv_state on every call.
	 */
	public void load() {
		final String METH_NAME = "load";
		log("-> " + METH_NAME);
		m_bMakeDefault = false;
		m_sStoragePoolName = "";
		m_iPhysVolmnTblSelection = new int[0];
		m_vdType = new ItemDescriptor[2];
		m_vdType[0] = new ItemDescriptor(type_fb_displayable, type_fb_displayable);
		m_vdType[1] = new ItemDescriptor(type_db_displayable, type_db_displayable);
		m_sType = type_db_displayable;
		m_iStoragePools = 0;
		m_dSize = 0;
		m_sUnits = "MB";
		m_vdUnits = new SortingValueDescriptor[3];
		m_vdUnits[0] = new SortingValueDescriptor("MB","MB");
		m_vdUnits[1] = new SortingValueDescriptor("GB","GB");
		m_vdUnits[2] = new SortingValueDescriptor("TB","TB");
		m_idPhysVolmnTbl = VIOSCommon.buildTable(FNAMES, pv_state);
		log("<- " + METH_NAME);
	}
	
	public void save() {}
	
	public void prepare() {
		updateVisibility();
	}
	
	public void update(Object newData) {}
	
	public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
		final String METH_NAME = "panelAction";
		log("-> " + METH_NAME);
		final String evt = event.getElementName();
		if (evt.endsWith("CancelBtn") || evt.endsWith("CANCEL"))
		{
			log(METH_NAME + " cancel event detected, requesting bean disposal.");
			PanelTaskletRequest request = new PanelTaskletRequest();
			request.setData("ACTION", "CancelBtn");
			request.setData("SourcePanel", "CreateStoragePoolPanelBean");
			postTaskletRequest(request);
		}
		else if (evt.endsWith("OKBtn"))
		{
			log(METH_NAME + " ok event detected, requesting utm element store...");
			// Elements are stored before the name is parsed and the fields are read into the
			// request.
			this.getUserTaskManager().storeAllElements();
			// ParanoidNameFormat.parse rejects a pool name by throwing IllegalUserDataException.
			// The failing element is set to the prefixed PoolName field before the exception is
			// rethrown.
			ParanoidNameFormat pf = new ParanoidNameFormat();
			try{
				pf.parse(m_sPoolName);
			} catch (IllegalUserDataException ex){
				ex.setFailingElement(getMountPrefix() + "PoolName");
				throw ex;
			}
			PanelTaskletRequest request = new PanelTaskletRequest();
			request.setData("SourcePanel", "CreateStoragePoolPanelBean");
			request.setData("ACTION","OKBtn");
			request.setData("VIOS_name", m_sPoolName);
			// A disk-backed pool sends the LV pool type with a map of the selected volumes'
			// records as targets. A file-backed pool sends the FB pool type, the parent pool's
			// name as target and the size in MB.
			if (type_db_displayable.equals(m_sType))
			{
				request.setData("VIOS_type", VIOSlscmdFields.SP_TYPES.LVPOOL.toString());
				VIOS2DHashMap pv_targets = getSelectedPvInfo();
				request.setData("VIOS_targets", pv_targets);
			}
			else if (type_fb_displayable.equals(m_sType))
			{
				request.setData("VIOS_type", VIOSlscmdFields.SP_TYPES.FBPOOL.toString());
				String size = getSizeInMB();
				String sp_name = m_vdStoragePools[m_iStoragePools].getName();
				request.setData("VIOS_targets", sp_name);
				request.setData("VIOS_size",size);
			}
			postTaskletRequest(request);
		}
		else
		{
			log(METH_NAME + " unknown action found: " + evt);
		}
		log("<- " + METH_NAME);
	}
	
	private void updateVisibility()
		throws IllegalUserDataException
	{
		// Nothing can be shown or hidden until a user task manager is attached; both prepare and
		// setType call here.
		if (userTaskManager == null) return;
		String prefix = getMountPrefix();
		if (type_db_displayable.equals(m_sType))
		{
			userTaskManager.setShown(prefix + "FileBackGrp", false);
			// With no physical volumes, the table is hidden and a warning is shown in its place.
			if (m_idPhysVolmnTbl.length < 1)
			{
				showError(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SP_CREATE_NO_PVS").toString());
				userTaskManager.setShown(prefix + "TableGrp", false);
			}else{
				userTaskManager.setShown(prefix + "TableGrp", true);
				showError("");
			}
		}
		else{
			userTaskManager.setShown(prefix + "TableGrp", false);
			userTaskManager.setShown(prefix + "FileBackGrp", true);
			showError("");
		}
	}
	
	private String getSizeInMB()
		throws IllegalUserDataException
	{
		// Converts to whole MB using binary multiples and rounds up. For example, 1.5 GB gives
		// 1536 and 0.0001 GB gives ceil(0.1024) = 1. Any unit other than GB or TB counts as MB.
		double multiplier = 1;
		if (m_sUnits.equals("GB"))
			multiplier = 1024;
		else if (m_sUnits.equals("TB"))
			multiplier = 1024 * 1024;
		double d_size = Math.ceil(m_dSize * multiplier);
		// A zero or negative result fails, with the error on the SpSize element.
		if (d_size <= 0)
		{
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_MUST_SPECIFY_SIZE");
			final IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			ex.setFailingElement("SpSize");
			throw ex;
		}
		// d_size is already whole, so round only drops the fraction, giving "1536" rather than
		// "1536.0".
		String size = String.valueOf(Math.round(d_size));
		return size;
	}
	
	private VIOS2DHashMap getSelectedPvInfo()
	{
		final String METH_NAME = "getSelectedSpInfo";
		log("-> " + METH_NAME);
		// Selected row indexes are turned into volume names through the NAME column. Each name's
		// record from pv_state is then inserted into the result map under that name.
		final int name_col = getColumnIndex(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
		// No selection gives an empty map, which verifyChanges treats as an error for disk-backed
		// pools.
		if (m_iPhysVolmnTblSelection.length < 1)
		{
			log("<- " + METH_NAME + " nothing selected, bailing.");
			return new VIOS2DHashMap();
		}
		VIOS2DHashMap pv_info = new VIOS2DHashMap();
		for (int i = 0; i < m_iPhysVolmnTblSelection.length; i ++)
		{
			int selection = m_iPhysVolmnTblSelection[i];
			String pv_name = m_idPhysVolmnTbl[selection][name_col].getTitle();
			log(METH_NAME + " packaging a record for " + pv_name);
			pv_info.insert(pv_name,pv_state.getAll(pv_name));
		}
		log("<- " + METH_NAME + " returning map with " + pv_info.getLength() + " entries.");
		return pv_info;
	}
	
	private int getColumnIndex(String cname)
	{
		// Returns the column position in FNAMES, or -1 for an unknown name.
		for (int i = 0; i < FNAMES.length; i ++)
		{
			if (FNAMES[i].equals(cname))
				return i;
		}
		return -1;
	}
	
	private void showError(String message)
	{
		String prefix = getMountPrefix();
		final String txt_element = prefix + "WarningTxtMsg";
		final String grp_element = prefix + "WarningGrp";
		// The warning group is shown only for a non-empty message. The text is wrapped in html
		// tags either way and all elements are refreshed. Callers must have a user task manager
		// attached.
		boolean shown = !"".equals(message);
		userTaskManager.setValue(txt_element, "<html>" + message + "</html>");
		userTaskManager.setShown(grp_element, shown);
		userTaskManager.refreshAllElements();
	}
	
	/**
	 * Writes at info level under GUI_SERVER with TRM as the prefix.
	 */
	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
	}
}
