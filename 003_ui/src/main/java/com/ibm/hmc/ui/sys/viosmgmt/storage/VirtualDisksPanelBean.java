/*
 * Lists a VIOS's virtual disks in a table panel and turns the user's table actions into requests
 * for the owning tasklet. refreshInternalTable takes a VIOS2DHashMap of disk attributes keyed by
 * disk name. In cluster mode it keeps only shared storage pool disks. It adds a readable size,
 * builds the rows from the FNAMES columns and clears the selection. The framework pushes the
 * selected row indexes through setVirtualDisksTblSelection. panelAction reads those rows and the
 * kept vd_state to post create, delete, properties, modify or extend requests, and reports
 * problems in a warning group through showError.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;

import java.util.HashMap;

public class VirtualDisksPanelBean extends PanelBean
{
	/**
	 * Prefix passed with every message that log writes.
	 */
	private String TRM = "WAKA VirtualDisksPanelBean - ";

	
	/**
	 * Starts with zero rows, so the table reports a row count of 0 until the first
	 * refreshInternalTable.
	 */
	private ItemDescriptor[][] m_idVirtualDisksTbl = new ItemDescriptor[0][0];
	private ColumnDescriptor[] m_cdVirtualDisksTblStructure;
	private int[] m_iVirtualDisksTblSelection;
	/**
	 * Filtered, size-extended disk data kept from the last refresh; looked up by disk name when a
	 * delete or a single-disk request is packaged.
	 */
	private VIOS2DHashMap vd_state;
	private boolean clusterMode; // true: only the disks of shared storage pools are listed

	/**
	 * Column order of every table row. Column indexes are found by name through
	 * VIOSCommon.getColumnIndex. The last key is the display size that refreshInternalTable
	 * writes.
	 */
	private static final String[] FNAMES = new String[]{
		VIOSlscmdFields.FIELD_LSSP.BDNAME.toString(),
		VIOSlscmdFields.FIELD_LSSP.POOL.toString(),
		VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
		"VIOS_size_user"
	};

	
	
	//--------------------------------------------------------------------
	// End of variables for VirtualDisksTbl table
	//--------------------------------------------------------------------

	public void setVirtualDisksTblSelection(int[] i_iaValue) throws IllegalUserDataException
	{
		String METH_NAME = "setVirtualDisksTblSelection";
		log("-> " + METH_NAME);
		
		// Only logs each chosen row index; a null array would throw here before the selection is
		// stored.
		for(int i = 0; i < i_iaValue.length; i++) {
			log(METH_NAME + " row " + i_iaValue[i] + " selected");
		}
		m_iVirtualDisksTblSelection = i_iaValue;
		log("<- " + METH_NAME);
	}

	public int[] getVirtualDisksTblSelection()
	{
		String METH_NAME = "getVirtualDisksTblSelection";
		log("<-> " + METH_NAME);
		return m_iVirtualDisksTblSelection;
	}

	public void setVirtualDisksTblRowAt(int i_iRow, ItemDescriptor[] i_idaValue) throws IllegalUserDataException
	{
		String METH_NAME = "setVirtualDisksTblRowAt";
	}

	public ItemDescriptor[] getVirtualDisksTblRowAt(int i_iRow)
	{
		String METH_NAME = "getVirtualDisksTblRowAt";
		log("<-> " + METH_NAME + " Returning data at row " + i_iRow);
		// The index is not range-checked, so a row outside the table throws
		// ArrayIndexOutOfBoundsException.
		return m_idVirtualDisksTbl[i_iRow];
	}

	public int getVirtualDisksTblRowCount()
	{
		String METH_NAME = "getVirtualDisksTblRowCount";
		log("<-> " + METH_NAME + " Returning row count as " + m_idVirtualDisksTbl.length);
		return m_idVirtualDisksTbl.length;
	}

	public int getVirtualDisksTblRowStatus()
	{
		String METH_NAME = "getVirtualDisksTblRowStatus";
		log("<-> " + METH_NAME);
		return 3;
	}

	public ColumnDescriptor[] getVirtualDisksTblRowStructure()
	{
		String METH_NAME = "getVirtualDisksTblRowStructure";
		log("<-> " + METH_NAME);
		return m_cdVirtualDisksTblStructure;
	}

    public Capabilities getCapabilities() 
    {
	String METH_NAME = "getCapabilities";
	log("<-> " + METH_NAME);
        return null;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException {
	String METH_NAME = "verifyChanges";
	log("<-> " + METH_NAME);
    }

    @Override
    public void load() 
    {
	log("-> load");
	// Empty arrays rather than null, so the selection length checks in getSelectedVdInfo and
	// panelAction work before any refresh.
	m_cdVirtualDisksTblStructure = new ColumnDescriptor[0];
	m_iVirtualDisksTblSelection = new int[0];
	log("<- load");
    }

    public void refreshInternalTable(VIOS2DHashMap _vd_state) {
	String METH_NAME = "refreshInternalTable";
	log("-> " + METH_NAME);

	// In cluster mode only entries whose storage type equals the VSS type are kept; otherwise
	// every disk is listed.
	vd_state = clusterMode ? _vd_state.filter(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString(),
		VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString()) : _vd_state;
	// Converts the raw size field into a display string stored under "VIOS_size_user", the last
	// FNAMES column.
	vd_state = VIOSCommon.makeDisplayableSize(vd_state,
		VIOSlscmdFields.FIELD_LSSP.SIZE.toString(),
		"VIOS_size_user");

	m_idVirtualDisksTbl = VIOSCommon.buildTable(FNAMES, vd_state);
	// Old row indexes could point at other or missing rows of the new table, so the selection is
	// emptied.
	m_iVirtualDisksTblSelection = new int[0];

	// An empty message hides the warning group left by an earlier action.
	showError("");
	log("<- " + METH_NAME);
    }

    /**
     * Switches between the VIOS's disks and the disks of the shared storage pool of a cluster;
     * takes effect with the next refreshInternalTable.
     */
    public void setClusterMode(boolean clusterMode) {
	this.clusterMode = clusterMode;
    }

    @Override
    public void save() {}

    @Override
    public void prepare()
    {
	log("<-> prepare");
    }

    public void update(Object o) 
    {
    }

    /**
     * Uses only the first selected row: a selection of {2, 5} returns data for row 2 alone. It
     * copies every vd_state attribute of that disk name and adds the name under the NAME key. With
     * no selection it returns an empty map, which panelAction treats as "nothing selected".
     */
    private HashMap<String,String> getSelectedVdInfo() {
	String METH_NAME = "getSelectedVdInfo";
	log("-> " + METH_NAME);

	int name_col = VIOSCommon.getColumnIndex(
		VIOSlscmdFields.FIELD_LSSP.BDNAME.toString(), FNAMES);

	if(m_iVirtualDisksTblSelection.length < 1) {
		log("<- " + METH_NAME + " nothing selected, bailing.");
		
		return new HashMap<String,String>();
	}

	HashMap<String,String> vd_info = new HashMap<String,String>();
	int i = m_iVirtualDisksTblSelection[0];
	
		String vd_name = m_idVirtualDisksTbl[i][name_col].getTitle();
		vd_info.putAll(vd_state.getAll(vd_name));
		vd_info.put(VIOSlscmdFields.FIELD_LSSP.NAME.toString(), vd_name);

	log("<- " + METH_NAME + " returning map...");
	return vd_info;
    }

    public void panelAction(TaskActionEvent itae) throws IllegalUserDataException {
	String METH_NAME = "panelAction";
	log("-> " + METH_NAME);

	// Actions are matched by name suffix, so element names carrying a prefix still match.
	String evt = itae.getElementName();

	showError(""); //remove last error, if set.

	// A create request carries no disk data, only the action and the source panel.
	if(evt.endsWith("CreateDisk") || evt.endsWith("MakeDisk")) {
		log(METH_NAME + "virtual disk create request detected, flowing back to tasklet.");

		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("ACTION", "CreateDisk");
		request.setData("SourcePanel", "VirtualDisksPanelBean");

		postTaskletRequest(request);
	} else if (evt.endsWith("Delete")) {
		log(METH_NAME + " virtual disk delete request detected. Asking UTM to save.");
		UserTaskManager utm = getUserTaskManager();
		if(utm == null) {
			log(METH_NAME + " user task manager was null AFTER an action. this should never happen!");
			return;
		}
		// Storing the form first pushes the current table selection into
		// m_iVirtualDisksTblSelection before it is read.
		utm.storeAllElements(); //get all the info from the form,  save it.

		if(m_iVirtualDisksTblSelection.length < 1) {
			log(METH_NAME + "no data in map, NOT sending request.");
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VD_NO_SELECTION");
			showError(lt.toString());

			return;
		}

		//pull the name out of the row
		log(METH_NAME + " packaging " + m_iVirtualDisksTblSelection.length + " vdisk names for destruction.");
			
		// Keyed by disk name, so two selected rows with the same name end up as one entry.
		VIOS2DHashMap targets = new VIOS2DHashMap();
		int name_col = VIOSCommon.getColumnIndex(
			VIOSlscmdFields.FIELD_LSSP.BDNAME.toString(), FNAMES);
		int sp_col = VIOSCommon.getColumnIndex(
			VIOSlscmdFields.FIELD_LSSP.POOL.toString(), FNAMES);
		int lpar_col = VIOSCommon.getColumnIndex(
			VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), FNAMES);
		
		// Every selected row is checked before anything is posted. One disk that has a partition
		// returns early with an error, and none of the disks is deleted.
		for(int i = 0; i < m_iVirtualDisksTblSelection.length; i++) {
			int selected = m_iVirtualDisksTblSelection[i];

			String vd_name = m_idVirtualDisksTbl[selected][name_col].getTitle();
			String vd_sp = m_idVirtualDisksTbl[selected][sp_col].getTitle();
			String vd_deps = m_idVirtualDisksTbl[selected][lpar_col].getTitle();

			// A disk whose partition column is anything other than null, "None" (as the table shows
			// it) or empty is mapped to a partition. A single such disk stops the whole delete, and
			// no request is posted.
			if(vd_deps != null && ! (vd_deps.equals("None") || (vd_deps.equals(""))
				|| vd_deps.equals(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "NONE").toString()))) {
				log(METH_NAME + " found a dep, refusing to delete vdisk.");
				LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VD_DEL_WITH_DEPS");
				showError(lt.toString());

				return;
			}
			
			// Name and pool come from the visible row. Storage type and cluster come from
			// vd_state, because they are not table columns.
			targets.put(vd_name, "VIOS_name", vd_name);
			targets.put(vd_name, "VIOS_sp", vd_sp);
			// The tasklet removes a shared pool disk from its cluster.
			targets.put(vd_name, VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString(),
				vd_state.get(vd_name, VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString()));
			targets.put(vd_name, VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString(),
				vd_state.get(vd_name, VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString()));
			
			log(METH_NAME + " added " + vd_name + " to list.");
		}
		
		log(METH_NAME + " preparing to post request to delete any selected vdisks.");
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("ACTION", "Delete");
		request.setData("SourcePanel", "VirtualDisksPanelBean");
		request.setData("VIOS_targets", targets);

		postTaskletRequest(request);
	} else if (evt.endsWith("ModifyAssignBtn") || evt.endsWith("Modify") || evt.endsWith("Properties") || evt.endsWith("Extend")) {
		log(METH_NAME 
			+ "virtual disk assign, extend or properties"
			+ " request detected, requesting UTM element save.");
		// Stores the form so that getSelectedVdInfo sees the current selection.
		getUserTaskManager().storeAllElements(); //get all the info from the form,  save it.

		log(METH_NAME  + "packaging data");

		PanelTaskletRequest request = new PanelTaskletRequest();

		HashMap<String,String> vd_info = getSelectedVdInfo();

		if (evt.endsWith("Properties")) {
			log(METH_NAME + "Request type is properties pane.");
			request.setData("ACTION", "Properties");
		} else if(evt.endsWith("Extend")) {
			log(METH_NAME + "Request type is extend pane.");
			request.setData("ACTION", "Extend");
		} else {
			log(METH_NAME + "Request type is modassign pane.");
			request.setData("ACTION", "ModifyAssignBtn");
		}

		// The action is already set, but the request is dropped and a no-selection error is shown
		// when no row was chosen.
		if(vd_info.size() < 1) {
			log(METH_NAME + "no data in map, NOT sending request.");
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VD_NO_SELECTION");
			showError(lt.toString());

			return;
		}

		request.setData("SourcePanel", "VirtualDisksPanelBean");
		request.setData("VIOS_targets", vd_info);

		postTaskletRequest(request);
	} else {
		// Any other element name is only logged; no request is posted.
		log(METH_NAME  + " unknown action found: " + evt);
	}
	log("<- " + METH_NAME);
   }

	/**
	 * The text and group element names are built from the panel's mount prefix. The message is
	 * wrapped in html tags. The group is shown only for a non-empty message, so showError("")
	 * hides it. refreshAllElements makes the change visible.
	 */
	private void showError(String message) {
		String prefix = getMountPrefix();
		String txt_element = prefix + "WarningTxtMsg";
		String grp_element = prefix + "WarningGrp";

		boolean shown = ! ("".equals(message));
		userTaskManager.setValue(txt_element, "<html>" + message + "</html>");

		userTaskManager.setShown(grp_element, shown);
		userTaskManager.refreshAllElements();
	}

    protected void log(String i_sValue)
    {
        // Writes at info level under the GUI_SERVER component with TRM as prefix.
        HMCLogger.info("GUI_SERVER", TRM, i_sValue);
    }
}
