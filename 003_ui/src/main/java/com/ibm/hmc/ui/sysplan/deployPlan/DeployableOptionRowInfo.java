package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hsc.command.PIActionableItem;
import com.ibm.hsc.command.PIActionableItemProfileOS;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A row of the options table of the Deploy System Plan wizard: an item of the plan, its place in
 * the item hierarchy and whether the user chose to deploy it. Columns: the item, what deploying it
 * does, the deploy check box and the item's status on the system.
 */
public class DeployableOptionRowInfo {

	/**
	 * The index of the deploy check box in getTableRow: item, action, deploy, status.
	 */
	private static final int DEPLOY_COLUMN = 2;

	private final int m_type;

	private final PIActionableItem m_item;

	private final String m_sequence;

	private boolean m_checked;

	private final ArrayList m_parents = new ArrayList();

	/**
	 * Constructor
	 * 
	 * @param type
	 *            - the table the row is in (1 for Partition, 2 for OsInstall)
	 * @param item
	 *            - the item of the plan
	 * @param sequence
	 *            - the row's place in the hierarchy, such as "1.2.1"
	 */
	public DeployableOptionRowInfo(int type, PIActionableItem item, String sequence) {
		m_type = type;
		m_item = item;
		m_sequence = sequence;
		// A row starts checked exactly when it can be deployed.
		m_checked = isDeployEligible();
	}

	public PIActionableItem getAItem() {
		return m_item;
	}

	public String getSequence() {
		return m_sequence;
	}

	public boolean isChecked() {
		return m_checked;
	}

	public void setChecked(boolean checked) {
		m_checked = checked;
	}

	/**
	 * @return true when the system lacks the item and can be given it
	 */
	public boolean isDeployEligible() {
		return !m_item.isImplemented() && m_item.isDeployable();
	}

	/**
	 * @return true when the user cannot change the row's deploy check box
	 */
	public boolean isDeployCellDisabled() {
		// Rows already on the system, or that cannot be deployed, have their check box locked.
		return !isDeployEligible();
	}

	public int getDeployColumnIndex() {
		return DEPLOY_COLUMN;
	}

	/**
	 * @return true for the operating system install of a partition that is no virtual I/O server
	 */
	public boolean isClientOsInstall() {
		return m_item instanceof PIActionableItemProfileOS && !((PIActionableItemProfileOS) m_item).isVIOS();
	}

	/**
	 * Several parents may be added, in any order.
	 */
	public void addParentIndex(Integer parentRow) {
		m_parents.add(parentRow);
	}

	/**
	 * @return the rows of the items this row's item belongs to
	 */
	public Iterator getParentIndex() {
		return m_parents.iterator();
	}

	/**
	 * @return the row's cells as the row info holds them now
	 */
	public ItemDescriptor[] getTableRow() {
		// Deployed wins over ready. Otherwise an install row (type 2) lacks a resource, and any
		// other row is not deployable.
		String status = m_item.isImplemented() ? "STATUS_DEPLOYED" : m_item.isDeployable() ? "STATUS_READY"
				: m_type == 2 ? "STATUS_NO_RESOURCE" : "STATUS_NOT_DEPLOYABLE";
		// Cell names carry the item id so that each row's cells are distinct. The deploy cell
		// holds "true" or "false".
		return new ItemDescriptor[] {
				new ItemDescriptor("Item_" + m_item.getId(), m_sequence),
				new ItemDescriptor("Action_" + m_item.getId(), m_item.getDescription()),
				new ItemDescriptor("Deploy_" + m_item.getId(), String.valueOf(m_checked)),
				new ItemDescriptor("Status_" + m_item.getId(), new LocalizableText(DeployPanelBean.BUNDLE, status).toString()) };
	}

	@Override
	public String toString() {
		return "DeployableOptionRowInfo[" + m_sequence + "," + m_item.getId() + "," + m_checked + "]";
	}
}
