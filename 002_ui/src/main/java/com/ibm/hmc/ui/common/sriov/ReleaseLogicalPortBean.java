/*
 * Backs a panel whose LPAR table is always empty. load resets the table rows, column structure and
 * selection to zero-length arrays, the row count is reported as 0, and verifyChanges and save do
 * nothing.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

public class ReleaseLogicalPortBean extends PanelBean implements DataBean {
	private int[] m_iLPARTableSelection;
	private ItemDescriptor[][] m_idLPARTable;
	private ColumnDescriptor[] m_cdLPARTableStructure;

	public void setLPARTableSelection(int[] selected) throws IllegalUserDataException {
		m_iLPARTableSelection = selected;	
	}

	public int[] getLPARTableSelection() {
		return m_iLPARTableSelection;
	}

	public void setLPARTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		// After load the array has zero length and the row count is 0, so no index is valid here;
		// before load the array is null.
		m_idLPARTable[index] = items;
	}

	public ItemDescriptor[] getLPARTableRowAt(int index) {
		return m_idLPARTable[index];
	}

	public int getLPARTableRowCount() {
		return 0;
	}

	public int getLPARTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getLPARTableRowStructure() {
		return m_cdLPARTableStructure;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	@Override
	public void verifyChanges() throws IllegalUserDataException {/*nothing*/}

	@Override
	public void load() {
		m_idLPARTable = new ItemDescriptor[0][0];
		m_cdLPARTableStructure = new ColumnDescriptor[0];
		m_iLPARTableSelection = new int[0];
	}
	
	@Override
	public void save() {/*nothing*/}

	public void panelAction(TaskActionEvent te) {
	throw new UnsupportedOperationException("Not supported yet.");}
		

}
