package com.ibm.hmc.ui.sysplan.deployPlan;

import com.ibm.hsc.command.PIActionableItem;

/**
 * One step of a deployment: an item of the plan, with the level that orders it (a partition comes
 * before its profile, a client's operating system after the servers') and the order in which it
 * was chosen.
 */
public class DeploymentStepInfo implements Comparable {

	private final int m_level;

	private final int m_index;

	private final PIActionableItem m_item;

	/**
	 * Constructor
	 * 
	 * @param level
	 *            - the level of the step; lower levels are deployed first
	 * @param index
	 *            - the order of the step within its level
	 * @param item
	 *            - the item of the plan
	 */
	public DeploymentStepInfo(int level, int index, PIActionableItem item) {
		m_level = level;
		m_index = index;
		m_item = item;
	}

	public PIActionableItem getAItem() {
		return m_item;
	}

	public String getActionDescription() {
		return m_item.getDescription();
	}

	public boolean isDeploymentStep() {
		return m_item.isDeploymentStep();
	}

	/**
	 * @return true when the system has what the step makes already
	 */
	public boolean isImplemented() {
		return m_item.isImplemented();
	}

	/**
	 * Orders steps by level, then by the order they were chosen in.
	 */
	public int compareTo(Object o) {
		DeploymentStepInfo other = (DeploymentStepInfo) o;
		if (m_level != other.m_level) {
			// The lower level comes first, and within a level the lower index. For example, (1,5)
			// comes before (2,0), and (2,1) before (2,3).
			return m_level < other.m_level ? -1 : 1;
		}
		return m_index - other.m_index;
	}

	/**
	 * Two steps are the same when they deploy the same item.
	 */
	@Override
	public boolean equals(Object o) {
		// Level and index are ignored, so two steps for the same item are equal even when
		// compareTo orders them apart.
		return o instanceof DeploymentStepInfo && ((DeploymentStepInfo) o).m_item.getId().equals(m_item.getId());
	}

	@Override
	public int hashCode() {
		// Matches equals: both use only the item id.
		return m_item.getId().hashCode();
	}

	@Override
	public String toString() {
		return "DeploymentStepInfo[" + m_level + "," + m_index + "," + m_item.getId() + "]";
	}
}
