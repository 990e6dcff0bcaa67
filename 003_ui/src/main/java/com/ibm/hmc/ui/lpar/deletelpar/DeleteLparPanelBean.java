package com.ibm.hmc.ui.lpar.deletelpar;

import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The Bean for the panel for use with Delete Lpar task.
 */
public class DeleteLparPanelBean extends LparBasePanelBean implements
		LparTaskConstants {
	private static final String		TRACE_MASKT						= "AGLPDLTT";
	private static final String		TRACE_MASKF						= "AGLPDLTF";
	private static final String		TRACE_MASKD						= "AGLPDLTD";

	private static final String		OK_BUTTON						= "Button1";
	private static final String		CANCEL_BUTTON					= "Button2";

	// Number of columns to be displayed in the table
	private static final int		COLUMN_COUNT					= 2;

	// column keys
	private static final String		PARTITION_ID_CLM				= "PARTITION_ID_CLM";
	private static final String		PARTITION_NAME_CLM				= "PARTITION_NAME_CLM";

	// column indices
	private static final int		PARTITION_ID_CLM_INDEX			= 0;
	private static final int		PARTITION_NAME_CLM_INDEX		= 1;


	/** Callback interface for a panelBean. Equivalent to the PanelBeanListener */
	private DeleteCommitListener	m_commitListener				= null;

	/** List of lpars to be displayed in the table */
	private PILPARDataBean[]		m_lparBeans;

	/**
	 * List of eligible lpars which are allowed for deletion and are to be
	 * displayed
	 */
	private PILPARDataBean[]		m_eligibleLparBeans;

	/**
	 * Currently selected lpars from this panel. It can be single/ multiple
	 * lpars
	 */
	private int[]					m_iLparListSelection;

	/** Lpar table's descriptor */
	private ItemDescriptor[][]		m_idLparList;

	/**
	 * DeleteLparPanelBean constructor.
	 * 
	 * @param lparBeans
	 *            List of lpars to be displayed in the table.
	 * @param commitListener
	 *            Listener notified of the delete action.
	 */
	public DeleteLparPanelBean(PILPARDataBean[] lparBeans, DeleteCommitListener commitListener) {
		m_lparBeans = lparBeans;
		m_commitListener = commitListener;
		setBeanName("DeleteLparPanelBean");
	}

	/**
	 * Returns the array of eligible lparBeans allowed for deletion, sorted by
	 * their user defined name.
	 * 
	 * @return The array of eligible lparBeans allowed for deletion.
	 */
	public PILPARDataBean[] getEligibleLparBeans() {
		TreeMap treeMap;
		HashMap beanMap = new HashMap();
		PILPARDataBean lparBean = null;
		PILPARDataBean[] eligibleBeans;
		String name = null;

		// Every bean in m_lparBeans is dereferenced, so a null array or a null element throws here
		// instead of being skipped.
		for (int iter = 0; iter < m_lparBeans.length; iter++) {
			lparBean = m_lparBeans[iter];
			if (isDeleteEligible(lparBean)) {
				name = lparBean.getUserDefinedName();
				// Keyed by user defined name, so two partitions sharing a name collapse to one
				// entry and the later one in the input wins; a null name is accepted by HashMap.
				beanMap.put(name, lparBean);
			}
		}

		// Copying into a TreeMap orders the beans by name in natural String order, which is case
		// sensitive; a null name key makes this copy throw.
		treeMap = new TreeMap(beanMap);

		// The result is sized from the map, not the input, so it can be shorter than m_lparBeans
		// when names repeat.
		eligibleBeans = new PILPARDataBean[treeMap.size()];
		Iterator iterator = treeMap.values().iterator();
		int iter = 0;
		while (iterator.hasNext()) {
			lparBean = (PILPARDataBean) iterator.next();
			eligibleBeans[iter] = lparBean;
			iter++;
		}

		return eligibleBeans;
	}

	/**
	 * Provides notification of dialog push button events.
	 * 
	 * @param evt -
	 *            the TaskActionEvent resulting from a user button push.
	 */
	@Override
	public void panelAction(TaskActionEvent evt) {
		final String methodName = "panelAction";

		logInfo(TRACE_MASKT, methodName, "-> evt = " + evt);

		// Both branches test evt for null; a null event or an unknown element name posts nothing
		// and only traces.
		if ((evt != null) && OK_BUTTON.equals(evt.getElementName())) {
			performOKBtnAction(evt);
		} else if ((evt != null) && CANCEL_BUTTON.equals(evt.getElementName())) {
			performCancelBtnAction(evt);
		}

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * Overrides prepare(), called prior to displaying a dialog panel.
	 */
	@Override
	public void prepare() {
		final String methodName = "prepare";

		logInfo(TRACE_MASKT, methodName, "->");

		super.prepare();

		// init() runs after super.prepare() on every prepare, so the table is rebuilt from the
		// current bean list each time the panel is shown.
		init();

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * Used in getting notified of the user selection on the LPAR list.
	 * 
	 * @param selected
	 *            The currently selected LPARs as selected by the user.
	 */
	public void setLparListSelection(int[] selected)
			throws IllegalUserDataException {
		m_iLparListSelection = selected;
	}

	/**
	 * Returns the currently selected items in Lpar list from the panel.
	 * 
	 * @return The array of selected indices
	 */
	public int[] getLparListSelection() {
		return m_iLparListSelection;
	}

	/**
	 * Sets the value of list item used by the DDF callback.
	 * 
	 * @param index
	 *            - row index
	 * @param items
	 *            - ItemDescriptor array containing column data
	 */
	public void setLparListRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException {
		// No bounds or null check; callers must pass an index below getLparListRowCount() and only
		// after init() has built the table.
		m_idLparList[index] = items;
	}

	/**
	 * Gets the item descriptor array for the given row of the lpar table.
	 * 
	 * @param index -
	 *            the table row for which to get the descriptor array.
	 * @return the corresponding ItemDescriptor array.
	 */
	public ItemDescriptor[] getLparListRowAt(int index) {
		return m_idLparList[index];
	}

	/**
	 * Returns the number of rows in the lpar table.
	 * 
	 * @return - row count.
	 */
	public int getLparListRowCount() {
		// Reports zero until init() has built the table, so a caller can query the count before
		// prepare().
		int count = 0;

		if (m_idLparList != null)
			count = m_idLparList.length;

		return count;
	}

	/**
	 * Returns the lpar table row status.
	 * 
	 * @return - the status key for the lpar table rows.
	 */
	public int getLparListRowStatus() {
		// Fixed status value returned for every row.
		return 3;
	}

	/*
	 * No capabilities are provided by this panel.
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/* 
	 * Override LparBasePanelBean method
	 * for inactive bean (no verification 
	 * is required).
	 */
	@Override
	public void verifyChanges() throws IllegalUserDataException {
	}

	/* 
	 * Override LparBasePanelBean method
	 * for inactive bean (nothing to save).
	 * The deletion is done in the tasklet.
	 */
	@Override
	public void save() {
	}

	/*
	 * Populates the panel with the initial data.
	 * 
	 */
	protected void init() {
		final String methodName = "init";

		logInfo(TRACE_MASKT, methodName, "->");

		m_eligibleLparBeans = getEligibleLparBeans();
		// An empty list, whether from no input or no eligible bean, still yields one blank row
		// rather than a zero-row table.
		if ((m_eligibleLparBeans != null) && m_eligibleLparBeans.length != 0) {
			// Populate the table with the list of available Logical Partitions
			populateLparTable(m_eligibleLparBeans);
		} else {
			populateEmptyTable();
		}
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * This method checks if an LPAR is eligible for deletion.
	 */
	private boolean isDeleteEligible(PILPARDataBean lparBean) {
		// Every partition is eligible for deletion, whatever its state.
		return true;
	}

	/**
	 * Get Cancel Button Action - dispose the panel.
	 * 
	 * @param evt -
	 *            the TaskActionEvent.
	 */
	private void performCancelBtnAction(TaskActionEvent evt) {
		String methodName = "performCancelBtnAction";

		logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")");

		PanelTaskletRequest req = new PanelTaskletRequest();
		// Only the cancel request is marked disposed; the OK request leaves disposal to the
		// tasklet, which disposes after deleting.
		req.setDisposed();
		req.setData("Panel_Event", evt);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * Perform action logic for the OK Button.
	 * 
	 * @param evt -
	 *            the TaskActionEvent.
	 */
	private void performOKBtnAction(TaskActionEvent evt) {
		String methodName = "performOKBtnAction";

		logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")");

		PanelTaskletRequest req = new PanelTaskletRequest();
		// The event and this bean travel in the request so the tasklet can route it to
		// handleInternalPanelEvent and read the eligible list back.
		req.setData("Panel_Event", evt);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);

		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * Populate LPAR table with no content. This will be used when
	 * there are no partitions found in the selected server.
	 */
	private void populateEmptyTable() {
		// A single placeholder row with empty cells keeps the two-column table well formed when
		// there is nothing to list.
		int rowCount = 1;
		m_idLparList = new ItemDescriptor[rowCount][COLUMN_COUNT];

		ItemDescriptor[] currRow = null;
		ItemDescriptor currItem = null;

		for (int iter = 0; iter < rowCount; iter++) {
			currRow = new ItemDescriptor[COLUMN_COUNT];

			// Cell keys are the column key plus the row index, e.g. "PARTITION_ID_CLM0" for row 0,
			// so keys stay unique per row.
			currItem = new ItemDescriptor(PARTITION_ID_CLM + iter, "");
			currRow[PARTITION_ID_CLM_INDEX] = currItem;

			currItem = new ItemDescriptor(PARTITION_NAME_CLM + iter, "");
			currRow[PARTITION_NAME_CLM_INDEX] = currItem;

			m_idLparList[iter] = currRow;
		}
	}

	/**
	 * Populates LPAR table with the available list of partitions.
	 * 
	 * @param lparBeans -
	 *            List of partitions for the selected server.
	 */
	private void populateLparTable(PILPARDataBean[] lparBeans) {
		int rowCount = lparBeans.length;
		m_idLparList = new ItemDescriptor[rowCount][COLUMN_COUNT];

		ItemDescriptor[] currRow = null;
		ItemDescriptor currItem = null;

		PILPARDataBean lparBean = null;
		for (int iter = 0; iter < rowCount; iter++) {
			lparBean = lparBeans[iter];
			currRow = new ItemDescriptor[COLUMN_COUNT];

			currItem = new ItemDescriptor(PARTITION_ID_CLM + iter, lparBean
					.getLparID().toString());
			currRow[PARTITION_ID_CLM_INDEX] = currItem;

			currItem = new ItemDescriptor(PARTITION_NAME_CLM + iter, lparBean
					.getUserDefinedName());
			currRow[PARTITION_NAME_CLM_INDEX] = currItem;

			m_idLparList[iter] = currRow;
		}
	}
}
