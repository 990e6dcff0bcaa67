package com.ibm.hmc.ui.common;

import com.ibm.ui.framework.TreeTableNodeDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model behind a tree table element: it answers the renderer's requests for the children of
 * a node with the nodes of a TreeTableDisplay tree, each with the values of its row in the order
 * of the column keys.
 */
public class TreeTable {

	private final TreeTableDisplay m_root;
	private final List m_columnKeys;

	/** The tree's nodes handed out so far, by id. */
	private final Map<String, TreeTableDisplay> m_nodes = new HashMap<String, TreeTableDisplay>();

	/**
	 * @param root the tree's root node
	 * @param columnKeys the keys of the row values, in the order of the columns
	 */
	public TreeTable(TreeTableDisplay root, List columnKeys) {
		m_root = root;
		m_columnKeys = columnKeys;
	}

	/**
	 * @param parent a node handed out before, or null for the top of the tree
	 * @return the node's children: the root for the top of the tree
	 */
	public TreeTableNodeDescriptor[] getChildren(TreeTableNodeDescriptor parent) {
		// The parent must have been handed out by an earlier call; its name is the node id, and an
		// unknown one makes get return null and this line throw NullPointerException.
		List<TreeTableDisplay> children = parent == null ? Collections.singletonList(m_root)
				: m_nodes.get(parent.getName()).getChildren();
		TreeTableNodeDescriptor[] nodes = new TreeTableNodeDescriptor[children.size()];
		for (int i = 0; i < nodes.length; i++) {
			TreeTableDisplay child = children.get(i);
			// Registers each child so a later request for its children finds it; a repeated id
			// replaces the earlier node.
			m_nodes.put(child.getId(), child);
			nodes[i] = new TreeTableNodeDescriptor(child.getId(), child.getTitle());
			Object[] values = new Object[m_columnKeys.size()];
			for (int col = 0; col < values.length; col++) {
				// A column key missing from the row data gives null in that column.
				values[col] = child.getRowData().get(m_columnKeys.get(col));
			}
			nodes[i].setColumnValues(values);
			// A node with no children at this moment is shown as a leaf.
			nodes[i].setLeaf(child.getChildren().isEmpty());
		}
		return nodes;
	}
}
