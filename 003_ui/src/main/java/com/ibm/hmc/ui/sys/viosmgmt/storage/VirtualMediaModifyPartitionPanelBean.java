/*
 * Backs a panel that assigns one virtual media item to client partitions, listing each partition
 * with its optical devices and state, and preselecting the ones whose mapping flag is set. The
 * constructor builds the table from the adapter rows, records the initial selection and reads the
 * access mode. As the user changes the selection or mode, the setters enforce that read/write
 * media has at most one mapping. checkAllRunning compares the current selection with the initial
 * one to decide whether a changed partition is running and a force confirmation is needed. On OK,
 * panelAction checks the force box and posts the media name, the chosen adapters, the mode, and
 * the load, unload and addition changes.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VirtualMediaModifyPartitionPanelBean extends PanelBean {

	public static final String TRM = "VirtualMediaModifyPartitionPanelBean";

	/**
	 * Rows of displayed cells, one per adapter row in svsa_map, with columns in FNAMES order.
	 */
	private ItemDescriptor m_idPartitionTable[][];
	private ColumnDescriptor m_cdPartitionTableStructure[];
	/**
	 * Indices into m_idPartitionTable; it starts as the same array as the initial selection, and
	 * setPartitionTableSelection replaces the reference rather than writing into it.
	 */
	private int m_iPartitionTableSelection[];
	private int m_iPartitionTableInitialSelection[];

	private String m_sVirtualMedia;
	private boolean m_bForce;
	/**
	 * Set by checkAllRunning when any partition whose selection changed is running; verifyChanges
	 * and panelAction then require the force box.
	 */
	private boolean lpar_running;

	private ValueDescriptor[] m_vdMode;
	private int m_iMode;
	/**
	 * These are positions in m_vdMode, so m_iMode doubles as an index into it.
	 */
	private static final int RO_ENTRY = 0;
	private static final int RW_ENTRY = 1;

	/**
	 * Table columns are the name, the printable optical device list and the localized client
	 * state; column indices are looked up in this array by field name.
	 */
	private static final String[] FNAMES = { VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
			VIOSlscmdFields.FIELD_LSMAP.FORMATTED_VIRT_OPT_LIST.toString(),
			VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString() };

	VIOS2DHashMap svsa_map;
	HashMap<String, String> vm_info;

	public VirtualMediaModifyPartitionPanelBean(VIOS2DHashMap svsa, HashMap vm_info) {
		String METH_NAME = "VirtualMediaModifyPartitionPanelBean ";
		log("-> VirtualMediaModifyPartitionPanelBean ");

		m_bForce = false;
		this.svsa_map = svsa;

		this.vm_info = vm_info;

		m_sVirtualMedia = this.vm_info.get(VIOSlscmdFields.FIELD_LSREP.NAME.toString());
 		log("Before Modifing HashMap :: " +svsa);
 		// Wrap each printable optical device list in html
		if (svsa != null) {
			Iterator i = svsa.iterator();
			String newprintablevoptlistValue;
 			// The loop runs getLength times and advances the iterator once per pass, so it relies
 			// on the iterator yielding at least that many entries.
 			for(int j=0;j<svsa.getLength();j++){
				Map.Entry<String, HashMap> tmp = (Map.Entry<String, HashMap>)i.next();
				HashMap<String, String> row = tmp.getValue();
					if ( row.containsKey("printablevoptlist") ) {
						row.get("printablevoptlist"); 
						log("printablevoptlist is :: "+row.get("printablevoptlist"));
						String printablevoptlistValue = row.get("printablevoptlist");
						newprintablevoptlistValue="<html>" + printablevoptlistValue + "</html>";
						row.put("printablevoptlist", newprintablevoptlistValue);
	 				}
 			}
		}
		log("After Modifing HashMap :: " +svsa);
		log("VirtualMediaModifyPartitionPanelBean  Creating the table of partitions:");

		m_cdPartitionTableStructure = new ColumnDescriptor[0];
		m_idPartitionTable = VIOSCommon.buildTable(FNAMES, svsa);

		// Iterate through the newly built table, finding the lpars with the
		// appropriate mapping flag
		// set to true. Keep track of their indecies in "al".
		int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), FNAMES);
		ArrayList al = new ArrayList<Integer>();

		// Each table row is matched back to its source row by displayed name, and the first
		// match's mapping flag decides preselection; a missing flag counts as not mapped.
		for (int i = 0; i < m_idPartitionTable.length; i++) {
			String tname = m_idPartitionTable[i][name_col].getTitle();
			VIOS2DHashMap filt = svsa.filter(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), tname);

			Boolean flag = (Boolean) filt.pop().get(VIOSlscmdFields.FIELD_LSMAP.VIRT_OPT_MAPPING_FLAG.toString());

			if (flag != null && flag.booleanValue()) {
				al.add(new Integer(i));
			}
		}

		// build up the initially selected list.
		m_iPartitionTableInitialSelection = new int[al.size()];
		for (int i = 0; i < al.size(); i++) {
			m_iPartitionTableInitialSelection[i] = ((Integer) al.get(i)).intValue();
		}

		// Map the initial selection.
		m_iPartitionTableSelection = m_iPartitionTableInitialSelection;

		// Get the translated readable values for read-only and read/write, and
		// state them.
		LocalizableText rw_lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "READ_WRITE");
		LocalizableText ro_lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "READ_ONLY");
		m_vdMode = new ValueDescriptor[2];
		m_vdMode[VirtualMediaModifyPartitionPanelBean.RO_ENTRY] = new ValueDescriptor("ro", ro_lt.toString());
		m_vdMode[VirtualMediaModifyPartitionPanelBean.RW_ENTRY] = new ValueDescriptor("rw", rw_lt.toString());

		// get the initial mode.
		String initial_accessmode = (String) vm_info.get(VIOSlscmdFields.FIELD_LSREP.ACCESS.toString());

		// Only the exact value "ro" gives read-only; any other value, or none, starts in
		// read/write.
		if ("ro".equals(initial_accessmode)) {
			m_iMode = VirtualMediaModifyPartitionPanelBean.RO_ENTRY;
		} else {
			m_iMode = VirtualMediaModifyPartitionPanelBean.RW_ENTRY;
		}
		log("VirtualMediaModifyPartitionPanelBean  initial access mode is " + initial_accessmode);
		log("<- VirtualMediaModifyPartitionPanelBean ");
	}

	private void checkAllRunning() {
		String METH_NAME = "checkAllRunning";
		log("-> checkAllRunning");

		lpar_running = false;
		int lpar_state_col = VIOSCommon.getColumnIndex((VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString()),
				FNAMES);
		int lpar_name_col = VIOSCommon.getColumnIndex((VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString()), FNAMES);

		// The two loops together cover the symmetric difference; for example, initial {0, 2} and
		// current {2, 3} check row 0 as unselected and row 3 as newly selected, and skip row 2.
		for (int i = 0; i < m_iPartitionTableInitialSelection.length; i++) {
			// Go look at the initially selected lpars, if any were
			// unselected....
			int idx = m_iPartitionTableInitialSelection[i];
			if (!VIOSCommon.inArray(m_iPartitionTableSelection, idx)) {
				String lpar_name = m_idPartitionTable[idx][lpar_name_col].getTitle();
				String lpar_state = m_idPartitionTable[idx][lpar_state_col].getTitle();
				log("checkAllRunning lpar " + lpar_name + " selection changed (unselected), user"
						+ " displayable state is " + lpar_state);
				if (checkRunning(lpar_name)) {
					lpar_running = true;
				}
			}
		}

		for (int i = 0; i < m_iPartitionTableSelection.length; i++) {
			// Go look at the now selected lpars, if any weren't initially
			// selected...
			int idx = m_iPartitionTableSelection[i];
			if (!VIOSCommon.inArray(m_iPartitionTableInitialSelection, idx)) {
				String lpar_name = m_idPartitionTable[idx][lpar_name_col].getTitle();
				String lpar_state = m_idPartitionTable[idx][lpar_state_col].getTitle();
				log("checkAllRunning lpar " + lpar_name + " selection changed (newly selected), user"
						+ " displayable state is " + lpar_state);
				if (checkRunning(lpar_name)) {
					lpar_running = true;
				}
			}
		}

		// The confirmation group is shown only when some changed partition is running.
		if (userTaskManager != null) {
			userTaskManager.setShown("ConfirmationGrp", lpar_running);
		}

		log("<- checkAllRunning found lpar_running to be " + lpar_running);
	}

	private boolean checkRunning(String lpar_name) {
		String METH_NAME = "checkRunning ";
		log("-> " + METH_NAME + " looking for [" + lpar_name + "]");

		VIOS2DHashMap map = svsa_map.filter(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), lpar_name);

		log(METH_NAME + "found " + map.getLength() + " candidates");

		// Zero or several rows with the same displayed name can't be told apart, so the partition
		// is treated as not running.
		if (map.getLength() != 1) {
			log("<- " + METH_NAME + " ERROR LIKELY, count not 1!!!!!");
			return false;
		}

		PILPARDataBean bean = (PILPARDataBean) map.pop().get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_BEAN.toString());

		if (bean == null) {
			log("<- " + METH_NAME + " bean was null. lpar probably off.");
		}

		// Running means a client bean exists and does not report power off; with no bean, the
		// partition counts as off.
		if (bean != null && !bean.isStatePowerOff()) {
			log("<- " + METH_NAME + " lpar running.");
			return true;
		}

		log("<- " + METH_NAME + " lpar NOT running.");

		return false;
	}

	public String getVirtualMedia() {
		return m_sVirtualMedia;
	}

	public void setVirtualMedia(String virtualMedia) throws IllegalUserDataException {
		// Nothing
	}

	public boolean getForceCheckBox() {
		return m_bForce;
	}

	public void setForceCheckBox(boolean force) {
		m_bForce = force;
	}

	public void setPartitionTableSelection(int[] selected) throws IllegalUserDataException {
		String METH_NAME = "setPartitionTableSelection";
		log("-> setPartitionTableSelection");

		// In read/write mode only one partition may be chosen; a longer selection is refused by
		// showing error text rather than throwing, and the previous selection is kept.
		if (m_iMode == VirtualMediaModifyPartitionPanelBean.RW_ENTRY && selected.length > 1) {
			log("setPartitionTableSelection can't add mappings, already have one and am in rw mode.");
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VM_TOO_MANY_MAPPINGS");

			showError(lt.toString());
			log("<- setPartitionTableSelection");
			return;
		}

		// An empty message hides the error text again once the selection is accepted.
		showError("");
		log("setPartitionTableSelection passed the mode check.");
		m_iPartitionTableSelection = selected;
		log("setPartitionTableSelection set selection array with " + selected.length + " items.");

		// This is recomputed on every accepted change, so the force confirmation follows the
		// latest selection.
		checkAllRunning();

		log("<- setPartitionTableSelection");
	}

	public int[] getPartitionTableSelection() {
		return m_iPartitionTableSelection;
	}

	public void setPartitionTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		// Nothing
	}

	public ItemDescriptor[] getPartitionTableRowAt(int index) {
		return m_idPartitionTable[index];
	}

	public int getPartitionTableRowCount() {
		return m_idPartitionTable.length;
	}

	public int getPartitionTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getPartitionTableRowStructure() {
		return m_cdPartitionTableStructure;
	}

	public ValueDescriptor[] getModeList() {
		return m_vdMode;
	}

	public void setMode(String mode) throws IllegalUserDataException {
		String METH_NAME = "setMode";
		log("-> setMode");

		int newMode = -1;
		// Matches the localized title, not the "ro" or "rw" name; no match leaves newMode at -1
		// and the mode unchanged.
		for (int i = 0; i < m_vdMode.length; i++) {
			if (mode.equals(m_vdMode[i].getTitle())) {
				newMode = i;
				log("setMode user wants to change modes to " + mode);
			}
		}

		// Mirrors the rule in setPartitionTableSelection from the other side, but here a violation
		// throws and marks the Mode field as failing.
		if (newMode == VirtualMediaModifyPartitionPanelBean.RW_ENTRY && m_iPartitionTableSelection.length > 1) {
			log("setMode can't change to rw, have more than one mapping.");
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VM_TOO_MANY_MAPPINGS");

			IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			ex.setFailingElement("Mode");

			throw ex;
		}

		if (newMode > -1) {
			m_iMode = newMode;
		}
		log("<- setMode");

	}

	public String getMode() {
		String METH_NAME = "getMode";

		String name = m_vdMode[m_iMode].getTitle();
		log("<-> getMode responded with " + name);

		return name;
	}

	private VIOS2DHashMap getSVSAs() {
		String METH_NAME = "getSVSAs";
		VIOS2DHashMap out = new VIOS2DHashMap();

		int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), FNAMES);

		// Each selected row is resolved back to its adapter row by displayed name and keyed by the
		// adapter's physical location; names that match zero or several rows are left out of the
		// result.
		for (int i = 0; i < m_iPartitionTableSelection.length; i++) {
			String lpar_name = m_idPartitionTable[m_iPartitionTableSelection[i]][name_col].getTitle();

			log("-> " + METH_NAME + " looking for [" + lpar_name + "]");

			VIOS2DHashMap map = svsa_map.filter(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), lpar_name);
			log(METH_NAME + "found " + map.getLength() + " candidates");

			if (map.getLength() != 1) {
				log("<- " + METH_NAME + " ERROR LIKELY, count not 1!!!!!");
			} else {
				HashMap temp = map.pop();
				String svsa_pl = (String) temp.get(VIOSlscmdFields.FIELD_LSMAP.SVSA_PHYSLOC.toString());

				log(METH_NAME + " adding svsa_pl");

				out.insert(svsa_pl, temp);
			}

		}

		log("<- " + METH_NAME + " returning " + out.getLength() + " svsa's");

		return out;
	}

	/**
	 * Puts the changes of the selection for the tasklet: a partition newly chosen gets the media
	 * in an empty virtual optical device of its adapter, or in a new one (an addition of the
	 * adapter); a partition no longer chosen has it unloaded from its devices.
	 */
	private void putChanges(PanelTaskletRequest request) {
		List<String> additions = new ArrayList<String>();
		Set<String> loads = new HashSet<String>();
		Set<String> unloads = new HashSet<String>();
		int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), FNAMES);
		// Only rows whose chosen state differs from the initial one are examined; for example,
		// initial {1} and current {1, 4} look at row 4 only, which goes to loads if its adapter
		// has an empty device and to additions otherwise.
		for (int i = 0; i < m_idPartitionTable.length; i++) {
			boolean chosen = VIOSCommon.inArray(m_iPartitionTableSelection, i);
			if (chosen == VIOSCommon.inArray(m_iPartitionTableInitialSelection, i))
				continue;
			HashMap row = svsa_map.filter(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
					m_idPartitionTable[i][name_col].getTitle()).pop();
			Collection<String> empty = (Collection<String>) row.get(VIOSlscmdFields.FIELD_LSMAP.EMPTY_VIRT_OPT_LIST.toString());
			VIOS2DHashMap loaded = (VIOS2DHashMap) row.get(VIOSlscmdFields.FIELD_LSMAP.VIRT_OPT_LIST.toString());
			// Only the first empty device is used, and the two sets collapse duplicates, while
			// additions is a list with one entry per newly chosen row; an unselected partition
			// unloads only the devices whose loaded media name equals this media.
			if (chosen && empty != null && !empty.isEmpty())
				loads.add(empty.iterator().next());
			else if (chosen)
				additions.add((String) row.get(VIOSlscmdFields.FIELD_LSMAP.SVSA.toString()));
			else if (loaded != null)
				for (String vtd : loaded.rowKeySet())
					if (m_sVirtualMedia.equals(loaded.get(vtd, VIOSlscmdFields.FIELD_LSREP.NAME.toString())))
						unloads.add(vtd);
		}
		request.setData("VIOS_additions", additions);
		request.setData("VIOS_loads", loads);
		request.setData("VIOS_unloads", unloads);
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		String METH_NAME = "verifyChanges";

		// Same force rule as in panelAction; lpar_running reflects the last checkAllRunning call.
		if (lpar_running && m_bForce == false) {
			log(METH_NAME + " lpars are running, but user didn't hit force.");
			LocalizableText errortext = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_MUST_FORCE");

			IllegalUserDataException ex = new IllegalUserDataException(errortext.toString());
			ex.setFailingElement("ForceCheckBox");

			throw ex;
		}
	}

	public void load() {
		// nothing
	}

	public void save() {
		// nothing
	}

	/**
	 * While the selection still equals the initial one, both loops in checkAllRunning skip every
	 * row, so lpar_running is false and the confirmation group is hidden.
	 */
	public void prepare() {
		checkAllRunning();
	}

	public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
		String METH_NAME = "panelAction";
		log("-> " + METH_NAME);
		String evt = event.getElementName();

		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "VirtualMediaModifyPartitionAssignmentPanel");

		if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
			log(METH_NAME + " cancel event detected, requesting bean disposal.");
			request.setData("ACTION", "CancelBtn");
			postTaskletRequest(request);
		} else if (evt.endsWith("OKBtn")) {
			log(METH_NAME + " ok event detected.");

			request.setData("ACTION", "OKBtn");

			// The force check runs before any data is packaged, so a refused OK posts nothing.
			if (lpar_running && m_bForce == false) {
				log(METH_NAME + " lpars are running, but user didn't hit force.");
				LocalizableText errortext = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_MUST_FORCE");

				IllegalUserDataException ex = new IllegalUserDataException(errortext.toString());
				ex.setFailingElement("ForceCheckBox");

				throw ex;
			}

			request.setData("VIOS_name", m_sVirtualMedia);
			// VIOS_targets holds every selected adapter row, unchanged ones included, while
			// putChanges adds only the differences.
			request.setData("VIOS_targets", getSVSAs());
			// VIOS_type is true for read-only and false for read/write.
			request.setData("VIOS_type", new Boolean(m_iMode == VirtualMediaModifyPartitionPanelBean.RO_ENTRY));
			putChanges(request);

			postTaskletRequest(request);
		} else {
			log(METH_NAME + " unknown action encountered: " + evt);
		}

		log("<- " + METH_NAME);
	}

	private void showError(String message) {
		String prefix = "";

		String element = "ErrorTxt";
		// An empty message hides the element; any other message is shown wrapped in html.
		boolean shown = (!"".equals(message));

		userTaskManager.setValue(element, "<html>" + message + "</html>");
		userTaskManager.setShown(element, shown);

		userTaskManager.refreshElement(element);
	}

	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
	}

}
