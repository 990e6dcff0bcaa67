package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hsc.command.PIActionableItem;
import com.ibm.hsc.command.PIActionableItemHEAPhysPortConfig;
import com.ibm.hsc.command.PIActionableItemPartition;
import com.ibm.hsc.command.PIActionableItemPartitionServicePartition;
import com.ibm.hsc.command.PIActionableItemProfileOS;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class maps to the StepSelectPartitionOptions and StepSelectOsInstallOptions public views of the Deploy System
 * Plan task, and provides access to the displayed data.
 */
public class DeployOptionsBean extends DeployPanelBean implements TaskSelectionListener {

	public final static String PARTITION_PANEL_NAME = "StepSelectPartitionOptions";
	public static final String OSINTALL_PANEL_NAME = "StepSelectOsInstallOptions";

	private static final String DETAIL_BUTTON = "DetailsButton";

	private static final String MAIN_TABLE_MSGS = "MainTableMessages";

	private ItemDescriptor[][] m_idMainTable;

	private ColumnDescriptor[] m_cdMainTableStructure;

	private int[] m_iMainTableSelection;

	private ItemDescriptor[][] m_idDeploymentStepsTable;

	private ColumnDescriptor[] m_cdDeploymentStepsTableStructure;

	private int[] m_iDeploymentStepsTableSelection;

	private String m_sInstructionsLabel;

	private ArrayList m_mainTableRows;

	private boolean[] m_rowCheckedList;

	private int m_type = 0;

    private String m_panelName = "";

	private String m_sMainTableMessages;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            - Type of beans (1 for Partition, 2 for OsInstall)
	 * @param context
	 *            - Deploy Context Bean for this wizard
	 * @param stepId
	 *            - step number for this bean
	 */
	public DeployOptionsBean(int type, DeployContextBean context, int stepId) {
		super(context, stepId);
		m_type = type;

		// Any other type leaves the panel name empty, and most branches in this class then do
		// nothing.
		if (m_type == 1)
			m_panelName = PARTITION_PANEL_NAME;
		else if (m_type == 2)
			m_panelName = OSINTALL_PANEL_NAME;

		// set the bean name to be the same as the panel name
		setBeanName(getPanelName());

		// Sets the initial enablement of the buttons; the Next button is later set by
		// setDeployStatus from the checked rows.
		setButtonEnablement(true, false, false, true);

	}

	/**
	 * A panel action event occurred.
	 * 
	 * @param e
	 *            the panel event to deliver.
	 */
	@Override
	public void panelAction(TaskActionEvent e) {

		// Any element other than the Details button goes to the base class, including the
		// navigation buttons.
		if (e.getElementName().equals(DETAIL_BUTTON)) {
			handleDetailsAction(e);
		} else {
			// other events handled by base class
			super.panelAction(e);
		}
	}

	/**
	 * Sets the selected row(s) for the MainTable table.
	 * 
	 * @param selected
	 *            integer array of row indexes to be selected.
	 */
	public void setMainTableSelection(int[] selected) throws IllegalUserDataException {
		Trace.trace("LDWGUI T", "-><- DeployOptionsBean.setMainTableSelection");

		// The selection is stored before the event is built, because selectionChanged reads it
		// back to enable the Details button.
		m_iMainTableSelection = selected;

		// Enable or disable the Details button
		selectionChanged(new TaskSelectionEvent(getUserTaskManager(), "MainTable"));
	}

	/**
	 * Gets the selected row(s) for the MainTable table.
	 * 
	 * @return integer array of row indexes selected.
	 */
	public int[] getMainTableSelection() {

		// Refreshes the read-only and enabled state of every deploy cell each time the table asks
		// for its selection.
		setTableDeployCellEnabled();

		return m_iMainTableSelection;
	}

	/**
	 * Sets the Item Descriptor Array for the specified row in the MainTable table.
	 * 
	 * @param index
	 *            integer representing the row position of the row to be modified.
	 * @param items
	 *            new Item Descriptor Array to be applied to the table.
	 */
	public void setMainTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idMainTable[index] = items;

		// Asking for row 0 runs the change detection right after a single row edit, so the derived
		// state follows the edit at once.
		getMainTableRowAt(0);
	}

	public ItemDescriptor[] getMainTableRowAt(int index) {
		// The table is only re-read when row 0 is asked for, so a full redraw that starts at row 0
		// triggers at most one recomputation of the checked states, the deploy status, the stored
		// selection and the steps table per pass.
		if (index == 0 && hasMainTableChanged()) {

			// context reset, settings have changed
			m_context.setReset(true);

			// The order matters: the rows are rebuilt from the row infos first, setDeployStatus
			// then writes the new checked states into them, and storeData reads those cells to
			// build the selected steps.
			m_idMainTable = getTableData();
			setDeployStatus();
			storeData();

			// rebuild the deployment step table
			try {
				// A failure here leaves the previous steps table in place and is only traced.
				m_idDeploymentStepsTable = buildDeploymentStepTable();
				getUserTaskManager().refreshElement("DeploymentStepsTable");
			} catch (Exception e) {
				Trace.trace("LDWGUI F", "DeployOptionsBean.getMainTableRowAt: Exception ", e);
			}
		}

		return m_idMainTable[index];
	}

	/**
	 * Returns the row count for the MainTable table.
	 * 
	 * @return integer representing number of rows in table.
	 */
	public int getMainTableRowCount() {
		return m_mainTableRows.size();
	}

	/**
	 * Returns the status of the MainTable table.
	 * <p>
	 * You can use one of the following constants:
	 * <ol>
	 * <li>ELEMENT_STATUS_FAILURE - Element failed to be queried</li>
	 * <li>ELEMENT_STATUS_RETRIEVING - Element is currently seeking data</li>
	 * <li>ELEMENT_STATUS_OK - Element has valid data</li>
	 * <li>ELEMENT_STATUS_NODATA - Element has no data in it</li>
	 * </ol>
	 * 
	 * @return one of the constants above.
	 */
	public int getMainTableRowStatus() {
		// Always reports status 3, whatever the table holds.
		return 3;
	}

	/**
	 * Returns the immutable columns structure for the MainTable table.
	 * 
	 * @return ColumnDescriptor array of table structure
	 */
	public ColumnDescriptor[] getMainTableRowStructure() {
		return m_cdMainTableStructure;
	}

	/**
	 * 
	 * Returns capabilities to be applied to the next shown panel, or the buttons on this panel.
	 * 
	 * <BR>
	 * <BR>
	 * <i>Note: Returning a null value ignores the capabilities and uses the controller's default.</i>
	 * 
	 * @return capabilities object to apply
	 * @see com.ibm.ui.framework.Capabilities
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Verifies changes made to this bean for correctness before user moves on to the next panel.
	 * 
	 * @exception IllegalUserDataException -
	 *                can be thrown if user-edited data is incorrect in this panel
	 * @see com.ibm.ui.framework.IllegalUserDataException
	 */
	public void verifyChanges() throws com.ibm.ui.framework.IllegalUserDataException {
		Trace.trace("LDWGUI T", "-><- DeployOptionsBean.verifyChanges");
	}

	/**
	 * Prepares bean, instance will be stored in registry and next panels can access its data.
	 * <p>
	 * Sets the deploy status of the table rows and the Next button state.
	 */
	@Override
	public void prepare() {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.prepare");

		super.prepare();

		setDeployStatus();

		// add listener to handle activities in the table
		getUserTaskManager().addTaskSelectionListener(this, "DeployColumn");

		getUserTaskManager().setCaptionImageSrc(MAIN_TABLE_MSGS,
				"com/ibm/hwmca/fw/images/transparent.gif");

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.prepare");
	}

	/**
	 * Return the next Panel for the wizard if any exist.
	 * 
	 * @return the Next Panel for the Deploy Wizard
	 */
	public DeployPanelBean getNextPanel() {
		if (m_type == 1) {
			try {
				return getNextPanelFromPartition();
			} catch (PIHscClientException e) {
				// When reading the OS install items fails, the wizard stays on this panel with
				// Next disabled.
				setNextButtonEnabled(false);
				getUserTaskManager().setEnabled("NextButton", isNextButtonEnabled());
				
				// Command failed: {0}
				String args[] = {e.getMessage()};
				sendShowMessageRequest("MSGTXT_CMD_FAILURE", args, MsgType.ERROR_MESSAGE);
				
				return null;
			}
		} else if (m_type == 2) {
			return getNextPanelFromOsInstall();
		}
		return null;

	}

	/**
	 * A selection event occurred.
	 * 
	 * @param evt
	 *            the selection event to deliver.
	 */
	public void selectionChanged(TaskSelectionEvent evt) {

		Trace.trace("LDWGUI T", "-> DeployOptionsBean.selectionChanged - " + evt.getElementName());

		if (!isRowSelected()) {
			getUserTaskManager().setEnabled(DETAIL_BUTTON, false);
			return;
		} else {
			getUserTaskManager().setEnabled(DETAIL_BUTTON, true);
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.selectionChanged");
	}

	/**
	 * Sets the selected row(s) for the DeploymentStepsTable table.
	 * 
	 * @param selected
	 *            integer array of row indexes to be selected.
	 */
	public void setDeploymentStepsTableSelection(int[] selected) throws IllegalUserDataException {
		m_iDeploymentStepsTableSelection = selected;
	}

	/**
	 * Gets the selected row(s) for the DeploymentStepsTable table.
	 * 
	 * @return integer array of row indexes selected.
	 */
	public int[] getDeploymentStepsTableSelection() {
		return m_iDeploymentStepsTableSelection;
	}

	/**
	 * Sets the Item Descriptor Array for the specified row in the DeploymentStepsTable table.
	 * 
	 * @param index
	 *            integer representing the row position of the row to be modified.
	 * @param items
	 *            new Item Descriptor Array to be applied to the table.
	 */
	public void setDeploymentStepsTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idDeploymentStepsTable[index] = items;
	}

	public ItemDescriptor[] getDeploymentStepsTableRowAt(int index) {
		return m_idDeploymentStepsTable[index];
	}

	/**
	 * Returns the row count for the DeploymentStepsTable table.
	 * 
	 * @return integer representing number of rows in table.
	 */
	public int getDeploymentStepsTableRowCount() {
		return m_idDeploymentStepsTable.length;
	}

	/**
	 * Returns the status of the DeploymentStepsTable table.
	 * <p>
	 * You can use one of the following constants:
	 * <ol>
	 * <li>ELEMENT_STATUS_FAILURE - Element failed to be queried</li>
	 * <li>ELEMENT_STATUS_RETRIEVING - Element is currently seeking data</li>
	 * <li>ELEMENT_STATUS_OK - Element has valid data</li>
	 * <li>ELEMENT_STATUS_NODATA - Element has no data in it</li>
	 * </ol>
	 * 
	 * @return one of the constants above.
	 */
	public int getDeploymentStepsTableRowStatus() {
		return 3;
	}

	/**
	 * Returns the immutable columns structure for the DeploymentStepsTable table.
	 * 
	 * @return ColumnDescriptor array of table structure
	 */
	public ColumnDescriptor[] getDeploymentStepsTableRowStructure() {
		return m_cdDeploymentStepsTableStructure;
	}

	// ------------------------------------------
	// ITEM: InstructionsLabel
	// ------------------------------------------

	/**
	 * Sets the Java bean Instructions Label.
	 * 
	 * param instructionsLabel java.lang.String to apply to the Java bean.
	 */
	public void setInstructionsLabel(String instructionsLabel) throws IllegalUserDataException {
		m_sInstructionsLabel = instructionsLabel;
	}

	/**
	 * Gets the Java bean InstructionsLabel.
	 * 
	 * @return java.lang.String for the Java bean.
	 */
	public String getInstructionsLabel() {
		return m_sInstructionsLabel;
	}

	/**
	 * Sets the Java bean Main Table Messages.
	 * 
	 * param mainTableMessages java.lang.String to apply to the Java bean.
	 */
	public void setMainTableMessages(String mainTableMessages) throws IllegalUserDataException {
		m_sMainTableMessages = mainTableMessages;
	}

	/**
	 * Gets the Java bean Main Table Messages.
	 * 
	 * @return java.lang.String for the Java bean.
	 */
	public String getMainTableMessages() {
		return m_sMainTableMessages;
	}

	/**
	 * Request to load this data bean. The load is executed synchronously and control does not return to
	 * the calling method until the load is complete.
	 * 
	 * <p>
	 * On completion of this method the bean is marked as loaded.
	 */
	public void load() {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.load");

		// if the bean has already been loaded, just return
		// Once loaded, it remains loaded unless the context means a change in data
		// (e.g context.setReset(true))
		if (isLoaded()) {
			// When the bean is already loaded, only the selection is cleared, so earlier check box
			// states stay as they were when the user comes back to this panel.
			m_iMainTableSelection = new int[0];
			return;
		}

		m_mainTableRows = new ArrayList();

		m_cdMainTableStructure = new ColumnDescriptor[0];

		m_iMainTableSelection = new int[0];

		// create the item descriptors
		try {
			// If the command fails, the Next button is disabled and an error is shown, but loading
			// goes on with whatever rows were created before the failure.
			createRows("1.");
		} catch (PIHscClientException e) {
			setNextButtonEnabled(false);
			getUserTaskManager().setEnabled("NextButton", isNextButtonEnabled());
			
			// Command failed: {0}
			String args[] = {e.getMessage()};
			sendShowMessageRequest("MSGTXT_CMD_FAILURE", args, MsgType.ERROR_MESSAGE);
		}
		
		m_idMainTable = getTableData();

		m_rowCheckedList = new boolean[getMainTableRowCount()];
		for (int i = 0; i < m_rowCheckedList.length; i++) {
			// Sets the first checked states from column 2 of each row. A title other than "true",
			// ignoring case, counts as unchecked. The row info from getTableRow must have at least
			// three cells.
			m_rowCheckedList[i] = new Boolean(m_idMainTable[i][2].getTitle());
		}

		m_cdDeploymentStepsTableStructure = new ColumnDescriptor[0];

		m_iDeploymentStepsTableSelection = new int[0];

		// store the data to the context
		storeData();

		try {
			// build the deployment steps table
			m_idDeploymentStepsTable = buildDeploymentStepTable();
		} catch (Exception e1) {
			Trace.trace("LDWGUI F", "DeployOptionsBean.load: exception: ", e1);
		}

		setLoaded(true);

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.load");
	}

	/**
	 * Request to save this data bean. Nothing is saved here; the selections are stored by storeData().
	 */
	public void save() {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.save");

	}

	/**
	 * Returns the panel name that this bean represents.
	 */
	public String getPanelName() {
		return m_panelName;
	}

	/**
	 * Stores the selected data into the context bean.
	 */
	public void storeData() {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.storeData");
		
		// For the partition panel checkedCount equals rowCount, so the whole hierarchy of a
		// checked row is always taken.
		int checkedCount = getMainTableRowCount();
		int rowCount = getMainTableRowCount();
		
		// For the OS install panel, checkedCount counts rows that are checked or that have a
		// parent. Only when every row counts does a whole hierarchy get added; otherwise only the
		// row's own item is added.
		if(m_type == 2) {
			checkedCount = 0;
			for (int r = 0; r < rowCount; r++){
				DeployableOptionRowInfo rowInfo = (DeployableOptionRowInfo)m_mainTableRows.get(r);
				Iterator parents = rowInfo.getParentIndex();
				if(rowInfo.isChecked() || parents.hasNext())
					checkedCount++;
			}
		}
		
		// stored into the ArrayList as deployment steps holding level, index and actionable item
		ArrayList actionableItems = new ArrayList();

		// for each row in the main table
		for (int row = 0; row < rowCount; row++) {
			DeployableOptionRowInfo rowInfo = (DeployableOptionRowInfo) m_mainTableRows.get(row);
			PIActionableItem actionableItem = rowInfo.getAItem();
			
			if(actionableItem.hasChildren()){
				Vector hierarchy = getHierarchyeData(rowInfo);
				for (int i = 0; i < hierarchy.size(); i++){
					DeployableOptionRowInfo hRow = (DeployableOptionRowInfo)hierarchy.get(i);
					Trace.trace("LDWGUI D", "DeployOptionsBean.storeData: "+ hRow);
					PIActionableItem hItem = hRow.getAItem();
					// Rows in the hierarchy that have no row of their own in the main table
					// inherit the checked state of the seed, as set by buildHierarchyData.
					if(hRow.isChecked() && rowInfo.isDeployEligible() && ((actionableItem == hItem) || (checkedCount == rowCount))){						
						int level = determineLevel(hRow);
						DeploymentStepInfo cpai = new DeploymentStepInfo(level, actionableItems.size(), hItem);
						// Duplicate steps are skipped by contains, which relies on
						// DeploymentStepInfo equality, so an item reached through several
						// hierarchies is added once.
						if(cpai.isDeploymentStep() && !cpai.isImplemented() && !actionableItems.contains(cpai))
							actionableItems.add(cpai);
					}
				}				
			}else{			

				// if its deploy checkbox is selected AND it's DeployEligible, then add it to the actionable items
				boolean ischecked = Boolean.valueOf(m_idMainTable[row][rowInfo.getDeployColumnIndex()].getTitle()).booleanValue();
	
				if (ischecked && rowInfo.isDeployEligible()) {
					int level = 0;
					if(rowInfo.isClientOsInstall()){
						level = determineLevel(rowInfo);
					}
					DeploymentStepInfo cpai = new DeploymentStepInfo(level, actionableItems.size(), actionableItem);
	
					// The single & still evaluates both operands, so isImplemented is always
					// called; the result is the same as with &&.
					if (cpai.isDeploymentStep() & !cpai.isImplemented() && !actionableItems.contains(cpai))
						actionableItems.add(cpai);
				}
			}
		}

		// Sorting uses the natural order of DeploymentStepInfo, built from the level and the index
		// at which each step was added.
		Collections.sort(actionableItems);

		for (int i = 0; i < actionableItems.size(); i++) {
			Trace.trace("LDWGUI D", "DeployOptionsBean.storeData: ", actionableItems.get(i));
		}

		if (m_type == 1) {
			m_context.setSelectedPartitionActionableItems(actionableItems);
		} else if (m_type == 2) {
			m_context.setSelectedOsinstallActionableItems(actionableItems);
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.storeData");

	}

	/**
	 * Determines the nesting level of a row from the dots in its sequence.
	 * 
	 * @param row
	 * @return the level, or 99999999 for a client OS install row
	 */
	private int determineLevel(DeployableOptionRowInfo row) {

		Trace.trace("LDWGUI T", "-> DeployOptionsBean.determineLevel " + row);

		if (row.isClientOsInstall()) {
			return 99999999;
		}

		String sequence = row.getSequence();
		int position = sequence.indexOf('.');
		int start = position + 1;
		int level = 0;

		// A sequence with no dot gives level 0.
		while (position != -1) {
			position = sequence.indexOf('.', start);
			if (position != -1) {
				level++;
				start = position + 1;
			}
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.determineLevel returns: " + level);

		return level;
	}

	/**
	 * Check to see if a row has been selected.
	 * 
	 * @return true if at least one row of the main table is selected
	 */
	private boolean isRowSelected() {
		int[] selected = getMainTableSelection();

		boolean rowSelected = selected.length != 0;

		return rowSelected;
	}

	/**
	 * Builds the rows of the deployment steps table from the selected actionable items.
	 * 
	 * @return the table rows
	 * @throws Exception
	 */
	private ItemDescriptor[][] buildDeploymentStepTable() throws Exception {

		Trace.trace("LDWGUI T", "-> DeployOptionsBean.buildDeploymentStepTable");

		ArrayList selectedActionItems = null;

		// get the list of actionable items from the context
		if (m_type == 1) {
			selectedActionItems = m_context.getSelectedPartitionActionableItems();
		} else if (m_type == 2) {
			selectedActionItems = m_context.getSelectedOsinstallActionableItems(false); 			
		}

		int tableSize = selectedActionItems == null ? 0 : selectedActionItems.size();

		Trace.trace("LDWGUI D", "DeployOptionsBean.buildDeploymentStepTable: table size = " + tableSize);

		ItemDescriptor[][] item = new ItemDescriptor[tableSize][];
		
		// build the tables rows
		for (int k = 0; k < tableSize; k++) {

			DeploymentStepInfo action = (DeploymentStepInfo) selectedActionItems.get(k);

			String actionItem = action.getActionDescription();

			ItemDescriptor[] cell = new ItemDescriptor[1];

			cell[0] = new ItemDescriptor("DSNAME_" + k, actionItem);

			item[k] = cell;

		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.buildDeploymentStepTable");
		return item;
	}

	/**
	 * Collects the seed row and all rows below it in the item hierarchy.
	 * 
	 * @param seed
	 * @return the rows of the hierarchy
	 */
	private Vector getHierarchyeData(DeployableOptionRowInfo seed) {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.getHierarchyeData - seed: "+ seed);

		// A dot is appended so that child sequences read like "1.2.1", matching the format used by
		// the create*Rows methods.
		String sequence = seed.getSequence() + ".";
		Vector rows = new Vector();
		rows.add(seed);
		PIActionableItem item = seed.getAItem();

		if (item.hasChildren()) {
			buildHierarchyData(sequence, item, rows, seed.isChecked());
			
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.getHierarchyeData");

		return rows;

	}

	/**
	 * Adds a main table row for each OS install item, recursing into its children.
	 * 
	 * @param sequencePrefix
	 * @param actionItems
	 */
	private void createOsInstallRows(String sequencePrefix, Vector actionItems) {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.createOsInstallRows");

		int tableSize = actionItems == null ? 0 : actionItems.size();

		String seqPfx = sequencePrefix;
		String sequence = "";
		// we will default the parentIndex to be the previous row of the new one we are creating
		Integer parentIdx = null;
		// All rows made at this depth get the row added just before this call as their parent. At
		// the top level, with an empty table, they have no parent.
		if(m_mainTableRows.size() > 0){
			parentIdx = new Integer(m_mainTableRows.size() - 1);
		}
		DeployableOptionRowInfo rowInfo;

		for (int row = 0; row < tableSize; row++) {
			PIActionableItem actionableItem = (PIActionableItem) actionItems.get(row);

			// if it IS an instance of the target type, then we will build the new row off of it
			if (actionableItem instanceof PIActionableItemProfileOS) {
				sequence = seqPfx + String.valueOf(row+1);
				rowInfo = new DeployableOptionRowInfo(m_type, actionableItem, sequence);
				if(parentIdx != null){
					rowInfo.addParentIndex(parentIdx);
				}
				m_mainTableRows.add(rowInfo);				
			} else {
				continue;
			}

			if (actionableItem.hasChildren()) {
				createOsInstallRows(sequence + ".", actionableItem.getChildren());
			}

		}
		Trace.trace("LDWGUI T", "<- DeployOptionsBean.createOsInstallRows - parentIndex = "+ parentIdx);

	}
	
	/**
	 * Adds a main table row for each partition, HEA physical port or service partition item, recursing into its
	 * children.
	 * 
	 * @param sequencePrefix
	 * @param actionItems
	 */
	private void createPartitionRows(String sequencePrefix, Vector actionItems) {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.createPartitionRows");

		int tableSize = actionItems == null ? 0 : actionItems.size();

		String seqPfx = sequencePrefix;
		String sequence = "";
		// we will default the parentIndex to be the previous row of the new one we are creating
		Integer parentIdx = null;
		if(m_mainTableRows.size() > 0){
			parentIdx = new Integer(m_mainTableRows.size() - 1);
		}
		DeployableOptionRowInfo rowInfo;

		for (int row = 0; row < tableSize; row++) {
			PIActionableItem actionableItem = (PIActionableItem) actionItems.get(row);

			// if it IS an instance of the target type, then we will build the new row off of it
			if (actionableItem instanceof PIActionableItemPartition ||
				actionableItem instanceof PIActionableItemHEAPhysPortConfig ||
				actionableItem instanceof PIActionableItemPartitionServicePartition) {
				sequence = seqPfx + String.valueOf(row+1);
				rowInfo = new DeployableOptionRowInfo(m_type, actionableItem, sequence);
				if(parentIdx != null){
					rowInfo.addParentIndex(parentIdx);
				}
				m_mainTableRows.add(rowInfo);				
			} else {
				continue;
			}

			if (actionableItem.hasChildren()) {
				createPartitionRows(sequence + ".", actionableItem.getChildren());
			}

		}
		Trace.trace("LDWGUI T", "<- DeployOptionsBean.createPartitionRows");

	}

	/**
	 * Creates the main table rows from the actionable items of the context.
	 * 
	 * @param sequencePrefix
	 * @throws PIHscClientException 
	 */
	private void createRows(String sequencePrefix) throws PIHscClientException {

		Trace.trace("LDWGUI T", "-> DeployOptionsBean.createRows");

		Vector items = null;
		
		if (m_type == 1) {			
			items = m_context.getPartitionActionableItems();
			if(items != null){
				// get each partitions profiles and serial hardware
				createPartitionRows(sequencePrefix, items);
			}
		} else if (m_type == 2) {
			items = m_context.getOsinstallActionableItems();
			// Unlike the partition branch, a null list is passed on, where it gives zero rows.
			createOsInstallRows(sequencePrefix, items);
		}
		
		// A null list from either context call is reported as an information message that nothing
		// is left to deploy.
		if(items == null){
			// There are no items for the selected System Plan
			sendShowMessageRequest("MSGTXT_DEPLOY_OPTIONS_ALL_DEPLOYED", null, MsgType.INFORMATION_MESSAGE);
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.createRows");

	}

	/**
	 * @param item
	 * @return the main table row holding an item with the same ID, or null
	 */
	private DeployableOptionRowInfo findInMainTable(PIActionableItem item) {
		// rows are matched by the ID of their items, ignoring case
		for (int i = 0; i < m_mainTableRows.size(); i++) {
			DeployableOptionRowInfo row = (DeployableOptionRowInfo) m_mainTableRows.get(i);
			// The ID comparison ignores case here, whereas the propagation in hasMainTableChanged
			// compares IDs case-sensitively.
			if (row.getAItem().getId().equalsIgnoreCase(item.getId())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * @param sequence
	 * @param item
	 * @param rows
	 * @param checked
	 */
	private void buildHierarchyData(String sequence, PIActionableItem item, Vector rows, boolean checked) {

		Trace.trace("LDWGUI T", "-> DeployOptionsBean.buildHierarchyData");

		Vector children = item.getChildren();
		
		// cChecked carries over between siblings. After a child that has a main table row, the
		// siblings that follow and have no row inherit that child's state rather than the
		// parent's.
		boolean cChecked = checked;
		
		for (int i = 0; i<children.size(); i++) {

			String seq = sequence + String.valueOf(i + 1);

			PIActionableItem cItem = (PIActionableItem)children.get(i);
			// we need to determine if this item exists inside the main table
			DeployableOptionRowInfo row = findInMainTable(cItem);

			if (row != null) {
				cChecked = row.isChecked();
			} else {
				row = new DeployableOptionRowInfo(m_type, cItem, seq);
				row.setChecked(cChecked);
			}
			
			rows.add(row);
			
			// build out the next child items if they exist
			if (cItem.hasChildren()) {
				buildHierarchyData(seq + ".", cItem, rows, cChecked);				
			}
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.buildHierarchyData");
	}

	/**
	 * Opens the system plan viewer for the selected row.
	 * 
	 * @param e
	 */
	private void handleDetailsAction(TaskActionEvent e) {

		int[] selected = getMainTableSelection();

		if (selected != null && selected.length != 0) {

			// Only the first selected row opens the viewer.
			DeployableOptionRowInfo row = (DeployableOptionRowInfo) m_mainTableRows.get(selected[0]);
			String sysPlan = m_context.getSelectedPlan();
			PanelTaskletRequest request = new PanelTaskletRequest();
			request.setData("EVENT", null);
			request.setData("BEAN", this);
			request.setData("VIEW_SYSTEM_PLAN", sysPlan);

			if (row.getAItem() instanceof PIActionableItemProfileOS) {
				PIActionableItemProfileOS rowOSitem = (PIActionableItemProfileOS) row.getAItem();

				// use the ID of the partition the OS install belongs to
				request.setData("VIEW_SYSTEM_PLAN_ID", findIDforViewer(rowOSitem.get_partitionName()));

			} else {
				// Launch Partition or HEA row objects
				request.setData("VIEW_SYSTEM_PLAN_ID", row.getAItem().getId());
			}

			// The timestamp makes the source of each request distinct.
			request.setSource("DeployOptionsBean." + this.getBeanName() + "." + System.currentTimeMillis());
			postTaskletRequest(request);
		}
	}

	/**
	 * @param partitionName
	 * @return the ID of the selected partition with the given name, or null
	 */
	private String findIDforViewer(String partitionName) {

		ArrayList selectedPartitions = m_context.getSelectedPartitionActionableItems();

		int selectionSize = selectedPartitions == null ? 0 : selectedPartitions.size();

		for (int k = 0; k < selectionSize; k++) {

			DeploymentStepInfo action = (DeploymentStepInfo) selectedPartitions.get(k);

			if (action.getAItem() instanceof PIActionableItemPartition) {
				PIActionableItemPartition partition = (PIActionableItemPartition) action.getAItem();
				if (partition.getPartitionName().equals(partitionName)) {
					return partition.getId();
				}
			}
		}
		return null;
	}

	/**
	 * @return the table rows of all main table row infos
	 */
	private ItemDescriptor[][] getTableData() {

		// Each row is replaced by the array from getTableRow, so the width of 4 given here is not
		// kept.
		ItemDescriptor[][] items = new ItemDescriptor[getMainTableRowCount()][4];

		DeployableOptionRowInfo rowInfo;

		for (int i = 0; i < m_mainTableRows.size(); i++) {
			rowInfo = (DeployableOptionRowInfo) m_mainTableRows.get(i);
			items[i] = rowInfo.getTableRow();
		}

		return items;

	}

	/**
	 * Applies the checked states to the rows and updates the table message and the Next button.
	 */
	private void setDeployStatus() {
		
		boolean isAnySet = false;
		boolean isAnyEnabled = false;
		
		// With no rows, neither the Next button nor the table message is touched.
		if (getMainTableRowCount() == 0) {
			return;
		}

		for (int row = 0; row < getMainTableRowCount(); row++) {
			Trace.trace("LDWGUI D", "DeployOptionsBean.setDeployStatus: row = " + row);

			DeployableOptionRowInfo rowInfo = (DeployableOptionRowInfo) m_mainTableRows.get(row);
			// Writes the checked state into both the row info and the deploy cell, so
			// hasMainTableChanged sees no difference until the user edits a cell.
			rowInfo.setChecked(m_rowCheckedList[row]);

			ItemDescriptor item[] = m_idMainTable[row];
			item[rowInfo.getDeployColumnIndex()].setTitle(Boolean.toString(m_rowCheckedList[row]));
					
			if (!isAnySet && m_rowCheckedList[row]){
				isAnySet = true;
			}
			
			if (!isAnyEnabled && !rowInfo.isDeployCellDisabled()){
				isAnyEnabled = true;
			}
		}
	
		// Set messages to indicate the need to select something
		if (m_type == 2) {
			// This is the OS Install step.  Selection must always be applied.
			isAnySet = true;
			isAnyEnabled = true;
		}
		
		// The prompt only appears when some deploy cell can still be edited. When every cell is
		// disabled, the message is cleared but Next stays disabled.
		if (!isAnySet && isAnyEnabled) {
			// This is the Partition step.  Indicate that at least one option must be selected.
			showMainTableMessage("MSGTXT_DEPLOY_OPTIONS_NO_SELECTION");
		} else {
			// This is either the OS Install step, or there is a partition selection
			clearMainTableMessage();
		}
		
		setNextButtonEnabled(isAnySet);
		getUserTaskManager().setEnabled("NextButton", isNextButtonEnabled());		
	}

	private void clearMainTableMessage() {
		m_sMainTableMessages = "";
		getUserTaskManager().setCaptionImageSrc(MAIN_TABLE_MSGS,
				"com/ibm/hwmca/fw/images/transparent.gif");
	}
	
	/**
	 * @param msgId
	 */
	private void showMainTableMessage(String msgId) {
		m_sMainTableMessages = new LocalizableText(
				"com.ibm.hsc.common.bundles.SysPlanBundle", msgId).toString();
		getUserTaskManager().setCaptionImageSrc(MAIN_TABLE_MSGS,
				"com/ibm/hwmca/ui/bonsai/images/critical-16.gif");
	}

	/**
	 * Reads the checked states from the table and propagates changes between parents, children and rows of the
	 * same item.
	 * 
	 * @return true if any deploy check box has changed
	 */
	private boolean hasMainTableChanged() {
		Trace.trace("LDWGUI T", "-> DeployOptionsBean.hasMainTableChanged");

		// Rebuilds the checked state of every row from the table cells, then propagates user
		// edits: a changed child sets an unchecked parent to its own value, a changed top-level
		// row forces its children to match, and finally every row sharing an item ID takes the
		// value of a changed row.
		m_rowCheckedList = new boolean[m_mainTableRows.size()];
		boolean changeDetected = false;
		int parentChangedIdx = -1;

		// Stores information on if the row data has changed since last call
		boolean[] changedRow = new boolean[m_rowCheckedList.length];

		for (int r = 0; r < m_mainTableRows.size(); r++) {
			ItemDescriptor tRow[] = m_idMainTable[r]; // table
			DeployableOptionRowInfo rowInfo = (DeployableOptionRowInfo) m_mainTableRows.get(r);

			ItemDescriptor iRow[] = rowInfo.getTableRow(); // internal

			String tDeploy = tRow[rowInfo.getDeployColumnIndex()].getTitle();
			String iDeploy = iRow[rowInfo.getDeployColumnIndex()].getTitle();

			m_rowCheckedList[r] = tDeploy.equalsIgnoreCase("true") ? true : false;

			if (iDeploy.equalsIgnoreCase(tDeploy) == false) {
				changedRow[r] = true;
				changeDetected = true;

				// Check to see if this is a child
				Iterator parents = rowInfo.getParentIndex();

				// A row with no parent index is a top-level row; remembering its index lets later
				// rows below it follow its new value.
				if (parents.hasNext() == false) {
					// This is a parent
					parentChangedIdx = r;
				}

				while (parents.hasNext()) {

					Integer parentRow = (Integer) parents.next();

					// set the parent "check" to the child value
					if (m_rowCheckedList[parentRow.intValue()] == false) {
						m_rowCheckedList[parentRow.intValue()] = m_rowCheckedList[r];
					}

					// The parent has changed --> Set the child state to same as parent
					if (parentRow.intValue() == parentChangedIdx) {
						m_rowCheckedList[r] = m_rowCheckedList[parentRow.intValue()];
					}

				}
			}

			// SEGMENT that sets children based on a parent change that occurred later in the mapping
			// Determines if this is a child row item and if the parent has changed
			// Set the child accordingly
			Iterator parents = rowInfo.getParentIndex();
			while (parents.hasNext()) {
				Integer parentRow = (Integer) parents.next();
				if (parentRow.intValue() == parentChangedIdx) {
					m_rowCheckedList[r] = m_rowCheckedList[parentRow.intValue()];
					changedRow[r] = true;
				}
			}

		}

		// SEGMENT that handles the case when the top level Parent is changed.
		// So we need to find all instances of it in the hierachy and mirror its setting
		if (changeDetected) {
			for (int i = 0; i < changedRow.length; i++) {
				if (changedRow[i] ){
					DeployableOptionRowInfo rowInfo = (DeployableOptionRowInfo) m_mainTableRows.get(i);
					for (int r = 0; r < m_mainTableRows.size(); r++) {
						DeployableOptionRowInfo rInfo = (DeployableOptionRowInfo) m_mainTableRows.get(r);
						if(rowInfo.getAItem().getId().equals(rInfo.getAItem().getId())){
							m_rowCheckedList[r] = m_rowCheckedList[i];
						}
					}
				}				
			}
		}

		Trace.trace("LDWGUI T", "<- DeployOptionsBean.hasMainTableChanged - changed detected = " + changeDetected);
		return changeDetected;
	}

	private void setTableDeployCellEnabled() {
		// enable/disable all cell of the table
		for (int i = 0; i < getMainTableRowCount(); i++) {

			ItemDescriptor row[] = m_idMainTable[i];

			DeployableOptionRowInfo rowInfo = (DeployableOptionRowInfo) m_mainTableRows.get(i);

			try {
				getUserTaskManager().setReadOnly(row[rowInfo.getDeployColumnIndex()].getName(),
						rowInfo.isDeployCellDisabled());
				getUserTaskManager().setEnabled(row[rowInfo.getDeployColumnIndex()].getName(),
						!rowInfo.isDeployCellDisabled());
			} catch (Exception e) {
				Trace.trace("LDWGUI D", "DeployOptionsBean.prepare: getUserTaskManager().setReadOnly failed.");
			}
		}
	}

	private DeployPanelBean getNextPanelFromOsInstall() {
		// Attempt to find out if any OS Installs have to be deployed
		// ----------------------------------------------------------

		boolean isAnyChecked = false;

		// from m_rowCheckedList, find out if there are any checked items
		for (int i = 0; i < m_rowCheckedList.length; i++) {
			// m_rowCheckedList is set by load or by hasMainTableChanged, so load must run before
			// this method.
			if (m_rowCheckedList[i]){
				isAnyChecked = true;
			}
		}
		
		if (isAnyChecked) {
			// get list of selected OS install items
			ArrayList osActions = m_context.getSelectedOsinstallActionableItems(false);

			// Once this list is retrieved, let us first see if there are any OS instalations
			int osInstallCount = 0;

			// The stored list of OS steps may also contain other items, so only ProfileOS items
			// are counted.
			for (int i = 0; i < osActions.size(); i++) {
				DeploymentStepInfo info = (DeploymentStepInfo) osActions.get(i);
				PIActionableItem item = info.getAItem();
				if (item instanceof PIActionableItemProfileOS) {
					osInstallCount++;
				}
			}

			if (osInstallCount > 0) {
				// If OS installs are selected, we need to show the custom panel otherwise, we will go to the summary
				// panel
				return new CustomizeOsInstallBean(m_context, getStepId()+1);
			}
		}
		
		// no OS selected, or OS selected but OS Install has no options
		// create summary page instead
        return new SummaryBean(m_context, getStepId()+1);		
	}

	private DeployPanelBean getNextPanelFromPartition() throws PIHscClientException{
		// once the user has selected the information for the Partition Panel, we will check if there are any os installs to show.
		Vector items = m_context.getOsinstallActionableItems();

		// The OS install step is shown whenever any OS install items exist, even if none of them
		// is deploy eligible.
		if (items != null && items.size() > 0) {

			// There are some OS Installs so show the step
			DeployOptionsBean bean = new DeployOptionsBean(2, getContext(), getStepId()+1);

			return bean;
		} else {
			// Step not needed - go to the summary.
			return new SummaryBean(m_context, getStepId()+1);
		}
	}
	
	public boolean hasEligiblePartitionActionableItems() {
		boolean rc = false;
		
		Vector partitionItems = null;
		try {
			partitionItems = m_context.getPartitionActionableItems();
		} catch (PIHscClientException e) {
			setNextButtonEnabled(false);
			getUserTaskManager().setEnabled("NextButton", isNextButtonEnabled());
			
			// Command failed: {0}
			String args[] = {e.getMessage()};
			sendShowMessageRequest("MSGTXT_CMD_FAILURE", args, MsgType.ERROR_MESSAGE);
		}
		
		if (partitionItems == null) {			
			Trace.trace("LDWGUI D", "DeployOptionsBean.hasEligiblePartitionActionableItems: There are no "+
					"Partition Actionable Items Returned");
			return rc;
		}
		
		for (int i = 0; i < partitionItems.size(); i++) {
			PIActionableItem item = (PIActionableItem)partitionItems.get(i);
			// The empty sequence is enough here because only the eligibility of the item is
			// checked.
			DeployableOptionRowInfo itemInfo = new DeployableOptionRowInfo(1, item, "");
			if (itemInfo.isDeployEligible()) {
				rc = true;
				break;
			}
		}
		
		Trace.trace("LDWGUI T", "<- DeployOptionsBean.hasEligiblePartitionActionableItem - returns "+ rc);
		return rc;
	}
	
	public boolean hasOsInstallItems() {
		boolean rc = false;
		
		// The partition bean always answers false without asking the context.
		if (m_type == 1) {
			// Although some OS install items may be associated with individual Partitions,
			// these are processed as a group.  Since this is a partition beanClass, assume
			// that no Operating System install is needed.
			return rc;
		}
		Vector items = null;
		try {
			items = m_context.getOsinstallActionableItems();
		} catch (PIHscClientException e) {
			e.printStackTrace();
		}

		int deployEligibleCount = 0;
		
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				DeployableOptionRowInfo deployable = new DeployableOptionRowInfo(2,
						(PIActionableItem)items.get(i), "");
				
				if (deployable.isDeployEligible()) {
					deployEligibleCount++;
				}   
			} 
			
			if (deployEligibleCount > 0) {
				rc = true;
			}
		}
		
		return rc;
	}
}
