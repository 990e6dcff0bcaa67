/*
 * Backs a panel that lists a system's partitions sorted by user-defined name, showing name, type,
 * processing units, processor mode and availability priority, and lets the user write a new
 * priority into selected rows. The constructor keeps the partition beans and builds the label and
 * mode maps; prepare then calls init, which sets the caption and fills the ItemDescriptor table.
 * The framework pushes the selection, priority text and table rows through the public setters, and
 * panelAction dispatches button events. Update validates the priority, writes it into the priority
 * cell of each selected row and records those row indices in m_updatedRows; OK and Cancel post a
 * tasklet request carrying this bean.
 */
package com.ibm.hmc.ui.sys.procrecovery;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class ProcessorRecoveryPanelBean extends PanelBean {
	private static final String TRACE_MASKT = "AGFFXBTT";

	private static final String MAIN_PANEL = "ProcessorPanel";

	private static final String OK_BUTTON = "Button2";

	private static final String TABLE_NAME = "ProcessorTable";

	private static final String CANCEL_BUTTON = "Button4";
	
	private static final String UPDATE_BUTTON = "UpdateBtn";

	private static final String PRIORITY_LIST = "String3";
	
	private static final int COLUMN_COUNT = 5;

	private static final int PART_NAME_INDEX = 0;

	private static final int PART_TYPE_INDEX = 1;

	private static final int PROC_UNITS_INDEX = 2;

	private static final int MODE_INDEX = 3;
	
	private static final int AVAIL_PRIOR_INDEX = 4;

	/**
	 * Starts as an empty array rather than null, so pressing Update before any selection reaches
	 * the SELECT_A_PARTITION error instead of failing on a null array.
	 */
	private int[] m_iPAPListSelection = new int[0];

	private ItemDescriptor[][] m_idPAPList;

	private String m_cecName;

	/**
	 * Keys are localized preset labels from CECBundle and values are the numeric priority strings
	 * below.
	 */
	private HashMap priorityMap;

	/**
	 * Maps the processor type code to a display label; only codes 0 and 255 have entries, so any
	 * other code looks up null.
	 */
	private HashMap m_modeMap;

	private String m_Priority = "";
	
	private Vector paPTableValues = null;


	private static final String PARTITION_NAME = "PARTITION_NAME";

	private static final String PARTITION_TYPE = "PARTITION_TYPE";

	private static final String PROCESSING_UNITS = "PROCESSING_UNITS";

	private static final String MODE = "MODE";
	
	private static final String AVAILABLE_PRIORITY = "AVAILABLE_PRIORITY";
	
	/**
	 * The five presets are 0, 63, 127, 191 and 255, all inside the 0 to 255 range that checkNum
	 * accepts for typed values.
	 */
	private static final String MINIMUM_PRIORITY_VALUE = "0";

	private static final String LOW_PRIORITY_VALUE = "63";

	private static final String DEFAULT_PRIORITY_VALUE = "127";

	private static final String HIGH_PRIORITY_VALUE = "191";

	private static final String MAXIMUM_PRIORITY_VALUE = "255";
	
	/**
	 * Used as a set of Integer row indices into m_idPAPList; the values are empty strings, so
	 * updating the same row twice leaves one entry.
	 */
	private Hashtable m_updatedRows = new Hashtable();

	public ProcessorRecoveryPanelBean(Vector vPAPTableValues, String cecName) {
		super();
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "ProcessorRecoveryPanelBean Constructor");
		paPTableValues = vPAPTableValues;
		m_cecName = cecName;

		this.priorityMap = new HashMap();
		priorityMap.put(getMessage("DEFAULT_PRIORITY"), DEFAULT_PRIORITY_VALUE);
		priorityMap.put(getMessage("MIN_PRIORITY"), MINIMUM_PRIORITY_VALUE);
		priorityMap.put(getMessage("MAX_PRIORITY"), MAXIMUM_PRIORITY_VALUE);
		priorityMap.put(getMessage("HIGH_PRIORITY"), HIGH_PRIORITY_VALUE);
		priorityMap.put(getMessage("LOW_PRIORITY"), LOW_PRIORITY_VALUE);

		m_modeMap = new HashMap();
		// Short keys compare by value, so the new Short built in populatePAPTable finds these
		// entries.
		m_modeMap.put(new Short((short) 0), getMessage("SHARED"));
		m_modeMap.put(new Short((short) (255)), getMessage("DEDICATED"));
		
	}

	public void panelAction(TaskActionEvent evt) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "panel Action and event =" + evt);

		// OK and Update first call storeAllElements so the setters hold the current selection and
		// priority text; Cancel needs neither and skips it.
		if (evt != null && evt.getElementName().equals(OK_BUTTON)) {
			this.getUserTaskManager().storeAllElements();
			performOKBtnAction(evt);
		} else if (evt != null && evt.getElementName().equals(UPDATE_BUTTON)) { 
			this.getUserTaskManager().storeAllElements();
			performUpdateBtnAction();
		} else if (evt != null && evt.getElementName().equals(CANCEL_BUTTON)) {
			performCancelBtnAction();
		}
		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"Coming out of ProcessorRecoveryPanelBean panel Action");
	}

	private void performUpdateBtnAction() {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "performUpdateBtnAction() >>");
		int selectedRows[] = this.getPAPListSelection();
		
		HMCLogger.info("GUI_SERVER", TRACE_MASKT , " priority is " + this.getPriority());

		String strPriority = this.getPriority();
		int iPriority = 0;

		// Clears earlier task messages before validating, so only the error from this attempt is
		// shown.
		this.getUserTaskManager().removeAllTaskInformation();
		// The checks run in order: no selected row, then empty priority text, then a preset label,
		// then a typed number.
		if (selectedRows.length == 0) {
			IllegalUserDataException exp = new IllegalUserDataException(
					getMessage("SELECT_A_PARTITION"));
			exp.setFailingElement(PRIORITY_LIST);
			throw exp;
		} else if (strPriority.equals("")) {
			IllegalUserDataException exp = new IllegalUserDataException(
					getMessage("NO_VALUE"));
			exp.setFailingElement(PRIORITY_LIST);
			throw exp;
		} else if (strPriority.equals(getMessage("MIN_PRIORITY"))
				|| strPriority.equals(getMessage2("MIN_PRIORITY"))
				|| strPriority.equals(getMessage("LOW_PRIORITY"))
				|| strPriority.equals(getMessage2("LOW_PRIORITY"))
				|| strPriority.equals(getMessage("DEFAULT_PRIORITY"))
				|| strPriority.equals(getMessage2("DEFAULT_PRIORITY"))
				|| strPriority.equals(getMessage("HIGH_PRIORITY"))
				|| strPriority.equals(getMessage2("HIGH_PRIORITY"))
				|| strPriority.equals(getMessage("MAX_PRIORITY"))
				|| strPriority.equals(getMessage2("MAX_PRIORITY"))) {
			strPriority = getUserSelPriorityVal(strPriority);
			updateTable(strPriority);
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "Default Value selected "
					+ strPriority);
		} else {
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "Custom value: " + strPriority);

			// A typed value must pass checkNum: for example "42" is written as typed, while "300"
			// and "abc" raise WRONG_VALUE against the priority field.
			if (!checkNum(strPriority)) {
				IllegalUserDataException exp = new IllegalUserDataException(
						getMessage("WRONG_VALUE"));
				exp.setFailingElement(PRIORITY_LIST);
				throw exp;
			}
			updateTable(strPriority);
		}
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "performUpdateBtnAction() << ");
	}
	
	/**
	 * Changes only the displayed title of the priority cell in each selected row; the partition
	 * beans are not touched, and m_idPAPList must already cover every selected index.
	 */
	private void updateTable(String priority) {
		
		int selectedRows[] = this.getPAPListSelection();
		for(int i = 0; i < selectedRows.length ; i++) {
			//The index 4 in the below call is the numeric position of
			//the column in the table model
			m_idPAPList[selectedRows[i]][4].setTitle(priority);
			// Records the row so code reading getUpdatedRows can tell which rows received a new
			// priority.
			m_updatedRows.put(new Integer(selectedRows[i]), "");
		}
		// Refreshes the table so the new titles appear.
		this.getUserTaskManager().refreshElement(TABLE_NAME);
		
	}
	
	private boolean checkNum(String usrValue) {
		int iPriority;
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "strTest2 = " + usrValue);

		// Rejects more than three characters before parsing; for example "0001" fails even though
		// it means 1.
		if (usrValue.length() > 3) {
			return false;
		}

		try {
			iPriority = Integer.parseInt(usrValue);
		} catch (NumberFormatException ne) {
			return false;
		}

		iPriority = new Integer(usrValue).intValue();

		// Parsed values outside 0 to 255 fail; for example "-1" parses but is rejected here.
		if ((iPriority < 0) || (iPriority > 255)) {
			return false;
		}
		return true;

	}

	/**
	 * Turns a preset label into its numeric string, for example the high label into "191"; any
	 * other text is returned unchanged.
	 */
	private String getUserSelPriorityVal(String priority) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"--> Inside getUserSelPriorityVal()");
		String convertedPriority = "";
		if (priority.equals(getMessage("MIN_PRIORITY"))
				|| priority.equals(getMessage2("MIN_PRIORITY"))) {
			convertedPriority = MINIMUM_PRIORITY_VALUE;
		} else if (priority.equals(getMessage("LOW_PRIORITY"))
				|| priority.equals(getMessage2("LOW_PRIORITY"))) {
			convertedPriority = LOW_PRIORITY_VALUE;
		} else if (priority.equals(getMessage("DEFAULT_PRIORITY"))
				|| priority.equals(getMessage2("DEFAULT_PRIORITY"))) {
			convertedPriority = DEFAULT_PRIORITY_VALUE;
		} else if (priority.equals(getMessage("HIGH_PRIORITY"))
				|| priority.equals(getMessage2("HIGH_PRIORITY"))) {
			convertedPriority = HIGH_PRIORITY_VALUE;
		} else if (priority.equals(getMessage("MAX_PRIORITY"))
				|| priority.equals(getMessage2("MAX_PRIORITY"))) {
			convertedPriority = MAXIMUM_PRIORITY_VALUE;
		} else {
			convertedPriority = priority;
		}
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "Converted Value is "
				+ convertedPriority);

		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"<-- Going out of getUserSelPriorityVal");
		return convertedPriority;

	}

	/**
	 * super.prepare runs first, then init, which uses the user task manager to set the caption and
	 * build the table rows.
	 */
	public void prepare() {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "-> Inside prepare method...");
		super.prepare();
		init();
		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"<-- Going out of prepare method...");

	}

	public String getPriority() {
		return m_Priority;
	}

	public void setPriority(String sPriority)
			throws IllegalUserDataException {
		m_Priority = sPriority;
	}

	/**
	 * Row indices stored by the framework; they index m_idPAPList, which is in sorted-name order.
	 */
	public int[] getPAPListSelection() {
		return m_iPAPListSelection;
	}

	public void setPAPListSelection(int[] selected)
			throws IllegalUserDataException {
		m_iPAPListSelection = selected;
	}

	public ItemDescriptor[] getPAPListRowAt(int index) {
		return m_idPAPList[index];
	}

	public void setPAPListRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException {
		m_idPAPList[index] = items;
	}

	public void setPAPListTableValue(ItemDescriptor[][] allTblItems)
			throws IllegalUserDataException {
		m_idPAPList = allTblItems;

	}

	public int getPAPListRowCount() {
		int count = paPTableValues.size();
		return count;
	}

	public int getPAPListRowStatus() {
		return 3;
	}

	/**
	 * Replaces the whole table with the rows passed in, through the same setter the framework
	 * uses.
	 */
	public void update(ItemDescriptor[][] tbldata) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"<-- Coming inside update Method");
		setPAPListTableValue(tbldata);
		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"--> going out of update Method");
	}

	/**
	 * Sets the panel caption to the localized label, a colon and the system name, then sorts the
	 * beans and builds the rows.
	 */
	private void init() {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "<-- Inside init method");
		String methodName = "init";

		StringBuffer buffer = new StringBuffer();
		buffer.append(getMessage("PARTITION_AVAIL_PRIORITY"));
		buffer.append(": " + m_cecName);

		this.getUserTaskManager().setCaptionText(MAIN_PANEL,
				buffer.toString());

		Vector sortedPAPTableValues = sortPAPTableValues(paPTableValues);
		populatePAPTable(sortedPAPTableValues);
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "<-- Going out of init method");
	}

	/**
	 * Collects the beans in a TreeMap keyed by user-defined name, so they come out in natural
	 * String order, which is case-sensitive, so "B" sorts before "a". Beans sharing a name
	 * collapse into one entry, and the later bean in the input is kept.
	 */
	private Vector sortPAPTableValues(Vector pAPTableValues) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "--> Inside sortPAPTableValues");

		Vector sortedPAPValue =  new Vector();		
		TreeMap dataBeanMap = new TreeMap();
		
		PILPARDataBean piLparDataBean = null;
		String name = null;
		for ( int i = 0; i < pAPTableValues.size(); i++ ) {
			piLparDataBean = (PILPARDataBean)pAPTableValues.get(i);
			name = piLparDataBean.getUserDefinedName();
			dataBeanMap.put(name, piLparDataBean);
		}
		Iterator iterator = dataBeanMap.values().iterator();
		int j=0;
		while( iterator.hasNext() ) {
			piLparDataBean = (PILPARDataBean)iterator.next();
			sortedPAPValue.add(j,piLparDataBean);
			j++;
		}
			
		
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "<-- Going out of sortPAPTableValues");
		return sortedPAPValue;
	}

	private void populatePAPTable(Vector sortedPartitionTableValues) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "-->Inside populatePAPTable");

		// No partitions gives a zero-row table, so row lookups find nothing.
		if (sortedPartitionTableValues.size() == 0) {
			m_idPAPList = new ItemDescriptor[0][0];
			return;
		}
		
		int iRowCount = sortedPartitionTableValues.size();
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "Row Count ------"
				+ iRowCount);
		m_idPAPList = new ItemDescriptor[iRowCount][COLUMN_COUNT];

		ItemDescriptor row[] = null;
		
		for (int i = 0; i < sortedPartitionTableValues.size(); i++) {
			row = new ItemDescriptor[COLUMN_COUNT];

			PILPARDataBean piLparDataBean = null;
			piLparDataBean = (PILPARDataBean) sortedPartitionTableValues
					.get(i);
			String partitionName = piLparDataBean.getUserDefinedName();
			row[PART_NAME_INDEX] = new ItemDescriptor(PARTITION_NAME
					+ partitionName, partitionName);
			// The partition bean rides on the name cell as its user object, so code holding a row
			// can reach the bean.
			row[PART_NAME_INDEX].setUserObject(piLparDataBean);
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "partitionName"
					+ partitionName);

			String partittionType = piLparDataBean.getPartitionType();
			// The row index is appended to each id so that rows with the same type, units, mode or
			// priority still get distinct ids.
			row[PART_TYPE_INDEX] = new ItemDescriptor(PARTITION_TYPE
					+ partittionType + i, partittionType);
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "partittionType"
					+ partittionType);

			//get the processing units value for partition.
			double proc_units = 0;
			// Dedicated partitions show their whole processor count and stay 0 if it is null;
			// shared partitions divide their processing units by 100, so 150 shows as 1.5.
			if (piLparDataBean.isProcModeDedicated()) {
				if (piLparDataBean.getCurAllocProcs() != null) {
					proc_units = piLparDataBean.getCurAllocProcs()
					.doubleValue();
				}
			} else {
				proc_units = (piLparDataBean.getCurAllocProcUnits()
						.doubleValue()) / 100.0;
			}
			String procUnits = (proc_units == 0) ? "0" : String
					.valueOf(proc_units);
			NumberFormat numberFormat = NumberFormat.getInstance(this
					.userTaskManager.getLocale());
			// Formats the number in the user's locale, so 1.5 appears as "1,5" in a locale that
			// uses a decimal comma.
			String procForStr = numberFormat.format(proc_units);
			row[PROC_UNITS_INDEX] = new ItemDescriptor(PROCESSING_UNITS
					+ procForStr + i, procForStr);
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "procUnits"
					+ procForStr);

			// mode [ dedicated/shared ]
			UnsignedInt8 sharing_mode = piLparDataBean.getCurProcType();
			// A null type code shows "Unknown"; a code other than 0 or 255 gets a null label from
			// m_modeMap.
			String mode = sharing_mode == null ? "Unknown"
					: (String) m_modeMap.get(new Short(sharing_mode
							.shortValue()));
			row[MODE_INDEX] = new ItemDescriptor(MODE + mode + i, mode);
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "Mode" + mode);
			
			//get and display the available priority
			UnsignedInt16 avail_priority = piLparDataBean.getPartitionAvailabilityPriority();
			// A null priority shows "UnKnown"; otherwise the value goes through the same locale
			// formatter as the processing units.
			String availPriority = avail_priority == null ? "UnKnown" : avail_priority.toString();
			String availPriorityForStr = avail_priority == null ? availPriority
					: numberFormat.format(avail_priority);
			row[AVAIL_PRIOR_INDEX] = new ItemDescriptor(AVAILABLE_PRIORITY
					+ availPriorityForStr + i, availPriorityForStr);
			HMCLogger.info("GUI_SERVER", TRACE_MASKT, "availPriority = " + availPriorityForStr);

			m_idPAPList[i] = row;
		}

		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"<-- Going out of populatePAPTable");
	}

	/**
	 * Posts a request marked disposed that carries this bean, without storing the panel elements
	 * first.
	 */
	protected void performCancelBtnAction() {
		String methodName = "performCancelBtnAction";
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "-> Inside "
				+ methodName + " method...");

		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setDisposed();
		request.setData("HMCTaskletData_Bean", this);
		this.postTaskletRequest(request);

		HMCLogger.info("GUI_SERVER", TRACE_MASKT,
				"<- Coming out of performCancelBtnAction");
	}

	/**
	 * Posts a request carrying both the triggering event and this bean, so its receiver can read
	 * the edited table and getUpdatedRows.
	 */
	private void performOKBtnAction(TaskActionEvent evt) {
		String methodName = "performOKBtnAction";
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "-> Inside "
				+ methodName);

		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("HMCTaskletData_Event", evt);
		request.setData("HMCTaskletData_Bean", this);
		this.postTaskletRequest(request);

		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "-> Inside "
				+ methodName);
	}

	/**
	 * Looks up a message in CECBundle; also used by the constructor to build the preset label
	 * keys.
	 */
	protected static String getMessage(String key) {
		return HSCResourceBundleUtil.getMessage("CECBundle", key);
	}

	/**
	 * Maps a preset key to its key in the panel resource bundle; any other key falls back to the
	 * Value7 entry. Any exception, such as a missing bundle or key, returns null, and a null label
	 * never equals the user's text, so that comparison simply fails.
	 */
	protected static String getMessage2(String key) {

		try {
			String newKey = null;
			if (key.equals("MIN_PRIORITY")) {
				newKey = "ProcessorPanel.Value2.VALUE";
			} else if (key.equals("LOW_PRIORITY")) {
				newKey = "ProcessorPanel.Value3.VALUE";
			} else if (key.equals("DEFAULT_PRIORITY")) {
				newKey = "ProcessorPanel.Value1.VALUE";
			} else if (key.equals("HIGH_PRIORITY")) {
				newKey = "ProcessorPanel.Value4.VALUE";
			} else if (key.equals("MAX_PRIORITY")) {
				newKey = "ProcessorPanel.Value5.VALUE";
			} else {
				newKey = "ProcessorPanel.Value7.VALUE";
			}
			Locale locale = HSCResourceBundleUtil.getLocale();
			ResourceBundle auimlBundle = ResourceBundle.getBundle(
					"com.ibm.hmc.ui.sys.procrecovery.res.PartitionAvailPrior",
					locale);
			return auimlBundle.getString(newKey);
		} catch (Exception e) {
			return null;
		}

	}
	
	/**
	 * Returns the table itself, so changes made by the caller affect this bean's record of updated
	 * rows.
	 */
	public Hashtable getUpdatedRows() {
		return m_updatedRows;
	}

	public void setUpdatedRows(Hashtable rows) {
		m_updatedRows = rows;
	}

}
