package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hsc.command.PIActionableItem;
import com.ibm.hsc.command.PIActionableItemPartition;
import com.ibm.hsc.command.PIActionableItemProfileOS;
import com.ibm.hsc.command.PISystemPlanUtils;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.util.Trace;

import java.util.ArrayList;
import java.util.Vector;

/**
 * What the steps of the Deploy System Plan wizard share: the plan, the managed system it is
 * deployed on, the plan's items on that system, and the deployment steps chosen so far.
 */
public class DeployContextBean {

	private final String m_plan;

	private final String m_system;

	/**
	 * Null until first asked for. Each list is then fetched once and reused for the life of the
	 * wizard.
	 */
	private Vector m_partitionItems = null;

	private Vector m_osinstallItems = null;

	private ArrayList m_selectedPartitionItems = new ArrayList();

	private ArrayList m_selectedOsinstallItems = new ArrayList();

	/**
	 * Constructor
	 * 
	 * @param plan
	 *            - the file name of the plan to deploy
	 * @param system
	 *            - the name of the managed system to deploy it on
	 */
	public DeployContextBean(String plan, String system) {
		m_plan = plan;
		m_system = system;
	}

	public String getSelectedPlan() {
		return m_plan;
	}

	public String getSelectedSystem() {
		return m_system;
	}

	/**
	 * @return the items of the plan that create partitions on the system, each with its profile
	 * @throws PIHscClientException
	 *             when the plan cannot be deployed on the system
	 */
	public Vector getPartitionActionableItems() throws PIHscClientException {
		// When the fetch throws, the field stays null and the next call fetches again.
		if (m_partitionItems == null) {
			m_partitionItems = PISystemPlanUtils.getPartitionActionableItems(m_plan, m_system);
		}
		return m_partitionItems;
	}

	/**
	 * @return the items of the plan that install operating systems
	 * @throws PIHscClientException
	 *             when the plan cannot be deployed on the system
	 */
	public Vector getOsinstallActionableItems() throws PIHscClientException {
		if (m_osinstallItems == null) {
			m_osinstallItems = PISystemPlanUtils.getOsinstallActionableItems(m_plan, m_system);
		}
		return m_osinstallItems;
	}

	public ArrayList getSelectedPartitionActionableItems() {
		return m_selectedPartitionItems;
	}

	public void setSelectedPartitionActionableItems(ArrayList steps) {
		m_selectedPartitionItems = steps;
	}

	/**
	 * @param onDeployedPartitions
	 *            true for only the installs on partitions that the system has or that this
	 *            deployment creates
	 * @return the chosen operating system install steps
	 */
	public ArrayList getSelectedOsinstallActionableItems(boolean onDeployedPartitions) {
		if (!onDeployedPartitions) {
			return m_selectedOsinstallItems;
		}
		ArrayList steps = new ArrayList();
		for (int i = 0; i < m_selectedOsinstallItems.size(); i++) {
			DeploymentStepInfo step = (DeploymentStepInfo) m_selectedOsinstallItems.get(i);
			// Steps whose item is not a profile install are always kept.
			if (!(step.getAItem() instanceof PIActionableItemProfileOS)
					|| isPartitionDeployed(((PIActionableItemProfileOS) step.getAItem()).get_partitionName())) {
				steps.add(step);
			}
		}
		return steps;
	}

	public void setSelectedOsinstallActionableItems(ArrayList steps) {
		m_selectedOsinstallItems = steps;
	}

	/**
	 * Tells the context that a step's choices changed: the install steps chosen after them no
	 * longer hold.
	 */
	public void setReset(boolean reset) {
		Trace.trace("LDWGUI T", "-><- DeployContextBean.setReset " + reset);
		if (reset) {
			// Only the install choices are dropped; the partition choices stay.
			m_selectedOsinstallItems = new ArrayList();
		}
	}

	/**
	 * @return true when the system has the partition, or a chosen step creates it
	 */
	private boolean isPartitionDeployed(String partitionName) {
		// If the partition items were never fetched, no partition counts as deployed, and every
		// profile install is filtered out.
		Vector items = m_partitionItems == null ? new Vector() : m_partitionItems;
		for (int i = 0; i < items.size(); i++) {
			PIActionableItemPartition item = (PIActionableItemPartition) items.get(i);
			if (item.getPartitionName().equals(partitionName)) {
				if (item.isImplemented()) {
					return true;
				}
				for (int k = 0; k < m_selectedPartitionItems.size(); k++) {
					PIActionableItem step = ((DeploymentStepInfo) m_selectedPartitionItems.get(k)).getAItem();
					// Compared by identity: the chosen step must hold the very item object that
					// this context fetched.
					if (step == item) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
