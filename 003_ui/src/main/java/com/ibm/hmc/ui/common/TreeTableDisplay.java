package com.ibm.hmc.ui.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a tree table as a panel bean builds it: its id, its title, the values of its row by
 * column key, and its child nodes.
 */
public class TreeTableDisplay {

	private final String m_id;
	private final String m_title;
	private final List<TreeTableDisplay> m_children = new ArrayList<TreeTableDisplay>();
	/**
	 * Starts as an empty map so getRowData gives no null until setRowData passes one.
	 */
	private Map m_rowData = new HashMap();

	/**
	 * @param id the node's id, unique in its tree
	 * @param title the text shown for the node
	 */
	public TreeTableDisplay(String id, String title) {
		m_id = id;
		m_title = title;
	}

	public String getId() {
		return m_id;
	}

	public String getTitle() {
		return m_title;
	}

	public void addChild(TreeTableDisplay child) {
		m_children.add(child);
	}

	public List<TreeTableDisplay> getChildren() {
		// The live list, not a copy: TreeTable reads it on each request for children.
		return m_children;
	}

	/**
	 * @param rowData the values of the node's row by column key
	 */
	public void setRowData(Map rowData) {
		// Kept by reference, not copied.
		m_rowData = rowData;
	}

	public Map getRowData() {
		return m_rowData;
	}

	public String toString() {
		// e.g. a node "A" with one child "B" prints as A[B[]].
		return m_title + m_children;
	}
}
