/*
 * Lists physical volumes in a table and turns a button press into a request for the selected
 * volume. refreshInternalTable must be called with volume data to fill pv_info and the table rows;
 * it also clears the selection and any warning. panelAction stores the form values, takes the
 * first selected row, looks up that volume's full fields in pv_info and checks the partition and
 * volume-group fields required by the chosen action. It then either posts a request holding a
 * one-entry map keyed by volume name, or shows a warning through showError and returns.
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

import java.util.HashMap;

public class PhysVolmnPanelBean extends PanelBean {
	private String TRM = "WAKA PhysVolmnPanelBean - ";
	
	/**
	 * Starts empty, so the row count is 0 until refreshInternalTable runs.
	 */
	private ItemDescriptor[][] m_idPhysVolmnTbl = new ItemDescriptor[0][0];
	private ColumnDescriptor[] m_cdPhysVolmnTblStructure;
	private int[] m_iPhysVolmnTblSelection;
	
	/**
	 * Volume data keyed by volume name, including the derived VIOS_size_user field;
	 * getSelectedVdInfo reads from it.
	 */
	VIOS2DHashMap pv_info;
	/**
	 * Table columns; VIOS_size_user is not a raw field but the key that makeDisplayableSize fills
	 * in refreshInternalTable.
	 */
	private static final String[] FNAMES =  { 
		VIOSlscmdFields.FIELD_LSPV.NAME.toString(), 
		VIOSlscmdFields.FIELD_LSPV.VGNAME.toString(),
		VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
		"VIOS_size_user", 
		VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString()
	};

	public void setPhysVolmnTblSelection(int[] aiX) throws IllegalUserDataException {
		String METH_NAME = "setPhysVolmnTblSelection";
		log("-> " + METH_NAME);
		m_iPhysVolmnTblSelection = aiX;
		log("<- " + METH_NAME);
	}

	public int[] getPhysVolmnTblSelection() {
		String METH_NAME = "getPhysVolmnTblSelection";
		log("<-> " + METH_NAME);
		return m_iPhysVolmnTblSelection;
	}

	public void setPhysVolmnTblRowAt(int iRow, ItemDescriptor[] aidX)throws IllegalUserDataException {
		}
	public ItemDescriptor[] getPhysVolmnTblRowAt(int iRow) {
		String METH_NAME = "getPhysVolmnTblRowAt";
		log("<-> " + METH_NAME + "Responding with data for row " + iRow);
		
		return m_idPhysVolmnTbl[iRow];
	}

	public int getPhysVolmnTblRowCount() {
		String METH_NAME = "getPhysVolmnTblRowCount";
		log("<-> " + METH_NAME + "Returning row count as " + m_idPhysVolmnTbl.length);
		return m_idPhysVolmnTbl.length;
	}

	public int getPhysVolmnTblRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getPhysVolmnTblRowStructure() {
		return m_cdPhysVolmnTblStructure;
	}

	public Capabilities getCapabilities() {
		return null;
	}
	
	@Override
	public void verifyChanges()  throws IllegalUserDataException  {
		//there are no komboboxen here
	}

	//load and save data to/from the bean
	@Override
	public void load() {		
		String METH_NAME =  "load";
		log("-> " + METH_NAME);
		// Only the structure and selection are reset here; the rows come from
		// refreshInternalTable.
		m_cdPhysVolmnTblStructure =  new ColumnDescriptor[0]; 
		m_iPhysVolmnTblSelection = new int[0];
		log("<- " + METH_NAME);
	}
	@Override
	public void save() {
		
	}
	
	public void refreshInternalTable(VIOS2DHashMap pv_data) {
		// Adds a display-ready size under VIOS_size_user from the raw SIZE field so the table can
		// show it.
		pv_info = VIOSCommon.makeDisplayableSize(pv_data, VIOSlscmdFields.FIELD_LSPV.SIZE.toString(), "VIOS_size_user");
		m_idPhysVolmnTbl = VIOSCommon.buildTable(FNAMES, pv_info); 
		// The old selection indices may not fit the new rows, so the selection is cleared.
		m_iPhysVolmnTblSelection = new int[0]; 
		// An empty string hides the warning group.
		showError("");
	}
	//prepares the panel for display to the user. This will happen each time the panel is loaded,
	//for example, after a form is filled out and submitted and the page refreshes, or when a user
	//click an button or item so the HMC knows to ask the bean to refresh it.
	@Override
	public void prepare() {
		String METH_NAME =  "prepare";
		log("<-> " + METH_NAME);
	}

	//called when the panel data has been stored into the bean.
	public void update( Object newData ) {		
	}
	
	/**
	 * Uses only the first selected index; for example, a selection of [2, 5] returns the fields of
	 * row 2. An empty map means nothing is selected, and panelAction relies on that to show its
	 * no-selection warning.
	 */
	private HashMap<String,String> getSelectedVdInfo() {
		String METH_NAME =  "getSelectedVdInfo";
		log("-> " + METH_NAME);
		// Finds the name column by key, so reordering FNAMES does not change which cell gives the
		// volume name.
		int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSPV.NAME.toString(), FNAMES);
		if (m_iPhysVolmnTblSelection.length < 1) {
			log("<- " + METH_NAME + " nothing selected, bailing.");
			return new HashMap<String,String>();
		}
		HashMap<String, String> vd_info = new HashMap<String,String>();
		int i = m_iPhysVolmnTblSelection[0];
		String vd_name = m_idPhysVolmnTbl[i][name_col].getTitle();
		// Copies all fields stored for that volume, then sets the name from the table cell.
		vd_info.putAll(pv_info.getAll(vd_name));
		vd_info.put(VIOSlscmdFields.FIELD_LSPV.NAME.toString(), vd_name);
		log("<- " + METH_NAME + " returning map...");
		return vd_info;	
	}
	//action for a panel: when the action occurs, tell the tasklet to store the data
	public void panelAction( TaskActionEvent event ) throws IllegalUserDataException {
		String METH_NAME =  "panelAction";
		log("-> " + METH_NAME);
		String evt = event.getElementName();
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "PhysVolmnPanelBean" );
		
		// Clears any earlier warning so that only this action's outcome is shown.
		showError("");
	
		// All five actions work on one selected volume and share the selection lookup and target
		// map below.
		if (evt.endsWith("Properties") || evt.endsWith("ModifyAssignment") || evt.endsWith("ModAssignBtn") || evt.endsWith("AddToPool") || evt.endsWith("RemoveFromPool")) {
			userTaskManager.storeAllElements();
			HashMap sel = getSelectedVdInfo();
			if (sel.size() < 1) {
				LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_ERROR_PV_NO_SELECTION");
				showError(lt.toString());
				return;
			}
			VIOS2DHashMap map = new VIOS2DHashMap();
			map.insert((String) sel.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString()), sel);
			request.setData("VIOS_targets", map);
			if (evt.endsWith("Properties")) {
				request.setData("ACTION", "Properties");
			} else if ((evt.endsWith("ModifyAssignment") || evt.endsWith("ModAssignBtn"))) {
				// Modifying is only allowed when the volume-group field is the literal "None"; a
				// missing value also fails this check.
				String assigned_sp = (String) sel.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
				if (!"None".equals(assigned_sp)) {
					LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_ERROR_PV_REASSIGN_SP");
					showError(lt.toString());
					return;
				}
				request.setData("ACTION", "ModifyAssignment");
			} else if (evt.endsWith("AddToPool")) {
				// Adding to a pool requires both the partition name and the volume group to be
				// "None", and the partition is checked first.
				String assigned_lpar = (String) sel.get(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString());
				String assigned_sp = (String) sel.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
				if (!"None".equals(assigned_lpar)) {
					LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_ERROR_PV_ADD_PART");
					showError(lt.toString());
					return;
				}
				if (!"None".equals(assigned_sp)) {
					LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_ERROR_PV_ADD_SP");
					showError(lt.toString());
					return;
				}
				request.setData("ACTION", "AddToPool");
			} else if (evt.endsWith("RemoveFromPool")) {
				String assigned_sp = (String) sel.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
				// Removing is only allowed when the volume group is something other than "None".
				if ("None".equals(assigned_sp)) {					
					LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_ERROR_PV_DEL_SP");
					showError(lt.toString());
					return;
				}
				request.setData("ACTION", "RemoveFromPool");
			}
			// Reached only when the action's checks passed, because each failed check returns
			// early.
			postTaskletRequest(request);
		} else {
			// Events other than the five actions are only logged and post nothing.
			log(METH_NAME + " unknown action found: " + evt);
		}
		log("<- " + METH_NAME);
	}

	/**
	 * Non-empty text is wrapped in html and shows the warning group; empty text hides it. All
	 * elements are refreshed so the change appears.
	 */
	private void showError(String text) {
		String mount = getMountPrefix();
		String txt_element = mount + "WarningTxtMsg"; 
		String grp_element = mount + "WarningGrp";
		
		boolean shown = !("".equals(text));

		userTaskManager.setValue(txt_element, "<html>" + text + "</html>");
		userTaskManager.setShown(grp_element, shown);
		userTaskManager.refreshAllElements();
	}	
	
	protected void log (String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
		
	}
}
