/*
 * Shows one physical volume's current assignment and lets the user pick the partition it should be
 * assigned to. The constructor takes the volume's field map and builds the partition choices from
 * the given map, with the first entry selected. prepare rebuilds the assignment table from the
 * volume data and shows the confirmation group only when the partition is running. On OK,
 * panelAction stores the form values, refuses to go on while the partition is running and force is
 * unchecked, then posts a request carrying the chosen partition's name and the volume name. Cancel
 * posts a request carrying only the cancel action.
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
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

public class PhysVolmnAssignmentPanelBean extends PanelBean {
	/**
	 * Prefix passed to HMCLogger.info along with every message from log.
	 */
	protected String TRM = "WAKA PhysVolmnAssignmentPanelBean - ";
	
	/**
	 * Index into m_vdPartitions of the chosen partition, shared by the setters, the getters and
	 * getSelectedSVSA; it starts at 0, so the first entry stays chosen until a setter finds a
	 * match.
	 */
	protected int m_iPartitions;
	protected SortingValueDescriptor[] m_vdPartitions;
	
	/**
	 * Rows of the current-assignment table, rebuilt from FNAMES and pv_data on every prepare.
	 */
	protected ItemDescriptor[][] m_idCurrentAssignment;
	protected ColumnDescriptor[] m_cdCurrentAssignmentStructure;
	protected int[] m_iCurrentAssignmentSelection;

	private boolean m_bForce;

	/**
	 * Column keys of the current-assignment table: volume name, formatted name of the assigned
	 * partition and its localized client state.
	 */
	protected String[] FNAMES = {
			VIOSlscmdFields.FIELD_LSPV.NAME.toString(),
			VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
			VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString()
	};
	
	protected String pv_name;
	protected String panel_title_auiml_tag;
	protected LocalizableText panelTitle;
	protected HashMap pv_data;
	protected VIOS2DHashMap svsa_map;
	
	private boolean lpar_running;
	
	public PhysVolmnAssignmentPanelBean(VIOS2DHashMap svsa_map, HashMap pv_data, boolean lpar_running) {
		String METH_NAME = "PhysVolmnAssignmentPanelBean ";
		log("-> PhysVolmnAssignmentPanelBean ");
		this.pv_data = pv_data;
		this.svsa_map = svsa_map; 
		// The volume name is read once here and is only used in the panel title.
		pv_name = (String) pv_data.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
		// Index 0 of this list is the default choice, so code that reads m_iPartitions expects at
		// least one entry.
		m_vdPartitions = VIOSCommon.buildPartitionsList(svsa_map);	
		m_iPartitions = 0;
		this.lpar_running = lpar_running;
		panel_title_auiml_tag = "ModifyPhysicalVolumeAssignment";
		// Localized title with the volume name filled into the message.
		panelTitle = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_PV_ASSIGN_PANEL_NAME",new String[]{pv_name});
		log("<- PhysVolmnAssignmentPanelBean ");
	}
		
	public boolean getForceCheckBox() {
		return m_bForce;
	}

	public void setForceCheckBox(boolean b) {
		m_bForce = b;
	}
	
	/**
	 * Returns the entry's name rather than its display title; the OK request sends this value.
	 */
	protected String getSelectedSVSA() {
		return m_vdPartitions[m_iPartitions].getName();
	}
	
	public ValueDescriptor[] getPartitionsList() {
		return m_vdPartitions;
	}
	
	/**
	 * Matches on the entry name. A null or unmatched value leaves the current choice unchanged,
	 * and if two entries share a name, the later one wins.
	 */
	public void internalSetPartitions(String s) {
		
		String METH_NAME =  "internalSetPartitions";
		log("-> internalSetPartitions");
		int j;
		for (j = 0; j < m_vdPartitions.length; j++) { 
			if (s != null && s.equals(m_vdPartitions[j].getName())) {
				m_iPartitions = j;
				log("internalSetPartitions svsa set in list to " + s );
			}
		}
		
	}  
	/**
	 * Matches on the display title, the value the panel shows. For example, with titles "a" and
	 * "b", passing "b" sets the index to 1; an unmatched title keeps the previous choice.
	 */
	public void setPartitions(String s) throws IllegalUserDataException {
		int j;
		String METH_NAME =  "setPartitions";
		log("-> setPartitions");
		for (j = 0; j < m_vdPartitions.length; j++) { 
			if (s.equals(m_vdPartitions[j].getTitle())) {
				m_iPartitions = j;
				log("setPartitions lpar is now " + s );
			}
		}
		log("<- setPartitions");
	}

	public String getPartitions() {
		String METH_NAME =  "getPartittions";
		String name = m_vdPartitions[m_iPartitions].getTitle();
		log("<-> getPartittions responded with " + name);	
		return name;
	}

	public void setCurrentAssignmentSelection(int[] aiX)
		throws IllegalUserDataException
	{
		m_iCurrentAssignmentSelection = aiX;
	}

	public int[] getCurrentAssignmentSelection() {
		return m_iCurrentAssignmentSelection;
	}

	public void setCurrentAssignmentRowAt(int iRow, ItemDescriptor[] aidX)
		throws IllegalUserDataException
	{
		m_idCurrentAssignment[iRow] = aidX;
	}

	public ItemDescriptor[] getCurrentAssignmentRowAt(int iRow) {
		return m_idCurrentAssignment[iRow];
	}

	public int getCurrentAssignmentRowCount() {
		return m_idCurrentAssignment.length;
	}

	public int getCurrentAssignmentRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getCurrentAssignmentRowStructure() {
		return m_cdCurrentAssignmentStructure;
	}

	public Capabilities getCapabilities() {
		return null;
	}
	
	/**
	 * Rejects the panel while the partition is running and force is unchecked. The error names
	 * ForceCheckBox as the failing element, so the message is tied to that control.
	 */
	@Override
	public void verifyChanges()  throws IllegalUserDataException {
		String METH_NAME = "verifyChanges";
		if (lpar_running && !m_bForce) {
			log(METH_NAME + " lpar running but force not selected. bailing.");
			LocalizableText errortext = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",	"VIOS_MUST_FORCE");
			IllegalUserDataException ex = new IllegalUserDataException(errortext.toString());
			ex.setFailingElement("ForceCheckBox");
			throw ex;
		}
	}

	
	//load and save data to/from the bean
	@Override
	public void load() {		
		
		// Only the column structure and selection are reset here, because the table rows are built
		// in prepare.
		m_cdCurrentAssignmentStructure = new ColumnDescriptor[0];
		m_iCurrentAssignmentSelection = new int[0];
	}
	@Override
	public void save() {
		
	}
	
	//prepares the panel for display to the user. This will happen each time the panel is loaded,
	//for example, after a form is filled out and submitted and the page refreshes, or when a user
	//click an button or item so the HMC knows to ask the bean to refresh it.
	@Override
	public void prepare() {
		// The table is rebuilt here, not in load, so each refresh reflects pv_data.
		m_idCurrentAssignment = VIOSCommon.buildTable(FNAMES, pv_data);
		String mountPrefix = getMountPrefix();
		// The confirmation group appears only when the partition is running, which is the same
		// case where verifyChanges and panelAction require force.
		userTaskManager.setShown(mountPrefix + "ConfirmationGrp", lpar_running);
		userTaskManager.refreshElement(mountPrefix + "ConfirmationGrp");
		userTaskManager.setCaptionText(panel_title_auiml_tag, panelTitle.toString());
	}
	
	//called when the panel data has been stored into the bean.
	public void update( Object newData ) {		
		
	}
	
	//action for a panel: when the action occurs, tell the tasklet to store the data
	public void panelAction( TaskActionEvent event ) throws IllegalUserDataException {
		String METH_NAME =  "panelAction";
		log("-> " + METH_NAME);
		String evt = event.getElementName();
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "PhysVolmnAssignmentPanelBean" );
		
		// Either suffix counts as cancel; no form values are stored or checked on this path.
		if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
			log(METH_NAME + " cancel event detected, requesting bean disposal.");
			request.setData("ACTION", "CancelBtn");
			postTaskletRequest(request);
		} else if (evt.endsWith("OKBtn")) {
			log(METH_NAME + " ok event detected,  packaging data");
			// Stores the form values before the force flag and partition choice are read below.
			userTaskManager.storeAllElements();
				
			// Same check as verifyChanges, repeated here so no OK request is posted without force
			// while the partition is running.
			if (lpar_running && !m_bForce) {
				log(METH_NAME + " lpar running but force not selected. bailing.");
				LocalizableText errortext = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",	"VIOS_MUST_FORCE");
				IllegalUserDataException ex = new IllegalUserDataException(errortext.toString());
				ex.setFailingElement("ForceCheckBox");
				throw ex;
			}
			
			request.setData("VIOS_targets", getSelectedSVSA());
			request.setData("ACTION", "OKBtn");
			// Sends the volume name from pv_data; the partition name comes from the current index.
			request.setData("VIOS_name", pv_data.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString()));
			postTaskletRequest(request);
			log(METH_NAME + " request posted.");
		}
		log("<- " + METH_NAME);
	}
	
	/**
	 * Writes every trace line at info level under the GUI_SERVER component.
	 */
	protected void log (String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
		
	}
}
