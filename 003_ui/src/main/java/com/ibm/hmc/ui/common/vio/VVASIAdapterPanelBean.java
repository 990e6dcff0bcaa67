package com.ibm.hmc.ui.common.vio;

import com.ibm.hsc.client.PIVirtualVASIDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;

import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Dialog of a virtual asynchronous services interface (VASI) adapter of a VIOS, which mover
 * service partitions use; it has only its slot.
 */
public final class VVASIAdapterPanelBean extends VIOAdapterBean {

	private static final String VASI_PANEL = "VASIAdapter";

	private final String m_partitionName;

	/**
	 * @param vasiBean null to create an adapter, else the adapter to show or change
	 * @param slotNumber the slot of a new adapter
	 */
	public VVASIAdapterPanelBean(PIVirtualVASIDataBean vasiBean, int slotNumber, int partitionid, Set<Integer> usedSlots,
			boolean editable, int maxSlots, VIORuleValidator ruleValidator, int partitionType, byte location,
			String partitionName) {
		super(partitionid, usedSlots, editable, maxSlots, ruleValidator, partitionType, location, 4);
		setBeanName("VVASIAdapterPanelBean");
		m_partitionName = partitionName;
		// A new adapter's slot is written straight into the field rather than through
		// setSlotNumber(). An existing adapter also remembers its original slot.
		if (vasiBean == null) {
			m_isNewAdapter = true;
			m_dSlotNumber = slotNumber;
		} else {
			m_newBean = vasiBean;
			m_isNewAdapter = false;
			setSlotNumber(vasiBean.getSlotNumber().intValue());
			m_originalSlot = getSlotNumber();
		}
	}

	@Override
	public void prepare() {
		super.prepare();
		// The ": name" suffix is added only for a non-empty partition name. For example, partition
		// "lp1" gives the create or view caption followed by ": lp1".
		String titleObject = (m_partitionName == null || m_partitionName.length() == 0) ? "" : ": " + m_partitionName;
		userTaskManager.setCaptionText(VASI_PANEL, HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
				m_isNewAdapter ? "CREATE_VASI" : "VIEW_VASI") + titleObject);
	}

	@Override
	protected void submitNew() {
		// A fresh bean carrying only the partition and the slot replaces m_newBean, even when an
		// existing adapter is being changed.
		PIVirtualVASIDataBean bean = new PIVirtualVASIDataBean();
		bean.setPartitionID(new UnsignedInt16(m_partitionId));
		bean.setSlotNumber(new UnsignedInt16(getSlotNumber()));
		m_newBean = bean;
	}

	public int getAdapterID() {
		return getSlotNumber();
	}

	public void setAdapterID(int slot) {
		setSlotNumber(slot);
	}
}
