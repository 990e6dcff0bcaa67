/*
 * Holds the values of the virtual serial adapter dialog and turns them into a
 * PIVirtualSerialDataBean. The constructor fills the remote partition choices. For an existing
 * adapter it also copies the slot, required flag, raw type token and remote end. prepare() then
 * replaces that token with its localized text and sets the caption and control states, so the
 * client and server enable flags must be set before it runs. submitNew() builds a fresh bean from
 * the current fields, reading the adapter type and remote partition back from their display texts.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVirtualSerialDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Set;
import java.util.SortedSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Dialog of a virtual serial adapter: a client adapter connects to a slot of another partition, a
 * server adapter serves a partition's slot or any.
 */
public final class VSerialAdapterPanelBean extends VIOAdapterBean {

	private static final String SERIAL_PANEL = "VSerialAdapter";
	private static final String ADAPTER_TYPE = "AdapterType";
	private static final String REQUIRED_CHECKBOX = "EditSerialRequired";

	/** Any partition or slot. */
	private static final int ANY = 0xffff;

	/**
	 * These localized texts are read once per bean; after prepare(), m_sAdapterType is compared
	 * against CLIENT_TYPE and SERVER_TYPE, not against the raw tokens.
	 */
	private final String CLIENT_TYPE;
	private final String SERVER_TYPE;
	private final String ANY_PARTITION;
	/**
	 * Index 0 is ANY with the any-partition text, followed by one entry per partition; for
	 * example, id 5 named vios1 gives value "5" and text "vios1(5)".
	 */
	private final ValueDescriptor[] m_vdPartition;
	private final boolean m_allowRequired;
	private final String m_partitionName;

	/**
	 * Holds the raw token "client" or "server" of an existing adapter until prepare() swaps it for
	 * CLIENT_TYPE or SERVER_TYPE; it is null for a new adapter.
	 */
	private String m_sAdapterType;
	/**
	 * Kept as display text, either ANY_PARTITION or name(id), rather than as a partition id.
	 */
	private String m_sPartition;
	private int m_dRemoteSlot = ANY;
	private boolean m_bRequiredAdapter;
	private boolean m_clientEnabled;
	private boolean m_serverEnabled;

	/**
	 * @param serialBean null to create an adapter, else the adapter to show or change
	 * @param partitions the partitions at the other end (all but this one)
	 */
	public VSerialAdapterPanelBean(PIVirtualSerialDataBean serialBean, int nextSlot, int partitionid,
			Set<Integer> usedSlots, SortedSet<PILPARDataBean> partitions, boolean editable, boolean allowRequired,
			int maxSlots, VIORuleValidator ruleValidator, int partitionType, byte location, String partitionName) {
		super(partitionid, usedSlots, editable, maxSlots, ruleValidator, partitionType, location, 3);
		setBeanName("VSerialAdapterPanelBean");
		m_allowRequired = allowRequired;
		m_partitionName = partitionName;
		CLIENT_TYPE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT");
		SERVER_TYPE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SERVER");
		ANY_PARTITION = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ANY_PARTITION");
		m_sPartition = ANY_PARTITION;
		// The extra element leaves room for the ANY entry ahead of the partitions.
		m_vdPartition = new ValueDescriptor[partitions.size() + 1];
		int i = 0;
		m_vdPartition[i++] = new ValueDescriptor(String.valueOf(ANY), ANY_PARTITION);
		for (PILPARDataBean bean : partitions) {
			int lparId = bean.getLparID().intValue();
			m_vdPartition[i++] = new ValueDescriptor(String.valueOf(lparId), bean.getUserDefinedName() + "(" + lparId + ")");
		}
		if (serialBean == null) {
			m_isNewAdapter = true;
			m_dSlotNumber = nextSlot;
		} else {
			m_newBean = serialBean;
			m_isNewAdapter = false;
			setSlotNumber(serialBean.getSlotNumber().intValue());
			m_originalSlot = getSlotNumber();
			m_bRequiredAdapter = serialBean.isRequiredSlot();
			m_sAdapterType = PIVirtualSerialDataBean.isClientAdapter(serialBean.getDeviceAttributes()) ? "client" : "server";
			UnsignedInt16 remoteId = serialBean.getServerPartitionID();
			// A null or ANY remote id keeps the ANY_PARTITION default, and an absent remote slot
			// keeps ANY.
			if (remoteId != null && remoteId.intValue() != ANY) {
				m_sPartition = serialBean.getServerPartitionName() + "(" + remoteId + ")";
			}
			if (serialBean.getServerSlotNumber() != null) {
				m_dRemoteSlot = serialBean.getServerSlotNumber().intValue();
			}
		}
	}

	@Override
	public void prepare() {
		super.prepare();
		// A null type defaults to client only when client alone is enabled, and to server
		// otherwise. A type that is already localized matches neither branch and is kept as it is.
		if ("client".equals(m_sAdapterType)) {
			m_sAdapterType = CLIENT_TYPE;
		} else if ("server".equals(m_sAdapterType) || m_sAdapterType == null) {
			m_sAdapterType = m_sAdapterType == null && m_clientEnabled && !m_serverEnabled ? CLIENT_TYPE : SERVER_TYPE;
		}
		String titleObject = (m_partitionName == null || m_partitionName.length() == 0) ? "" : ": " + m_partitionName;
		userTaskManager.setCaptionText(SERIAL_PANEL, HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
				m_isNewAdapter ? "CREATE_SERIAL" : "VIEW_SERIAL") + titleObject);
		try {
			userTaskManager.setShown(REQUIRED_CHECKBOX, m_allowRequired);
			// The type can be chosen only while creating and only when both types are allowed; an
			// existing adapter keeps its type.
			userTaskManager.setEnabled(ADAPTER_TYPE, m_isNewAdapter && m_clientEnabled && m_serverEnabled);
		} catch (TaskDefinitionException e) {
			log("prepare() Exception: " + e.getMessage());
		}
	}

	@Override
	protected void submitNew() {
		PIVirtualSerialDataBean bean = new PIVirtualSerialDataBean();
		bean.setPartitionID(new UnsignedInt16(m_partitionId));
		bean.setSlotNumber(new UnsignedInt16(getSlotNumber()));
		bean.setRequired(Boolean.valueOf(m_bRequiredAdapter));
		// Device attribute 0 marks a client and 1 a server; any type text other than CLIENT_TYPE
		// is stored as a server.
		bean.setDeviceAttributes(new UnsignedInt8((short) (CLIENT_TYPE.equals(m_sAdapterType) ? 0 : 1)));
		UnsignedInt16 remoteId = returnPartitionIDFromString(m_sPartition);
		// When no id can be read from the display text, the remote partition is stored as ANY.
		bean.setServerPartitionID(remoteId == null ? new UnsignedInt16(ANY) : remoteId);
		bean.setServerPartitionName(returnPartitionNameFromString(m_sPartition));
		bean.setServerSlotNumber(new UnsignedInt16(m_dRemoteSlot));
		m_newBean = bean;
	}

	// ------------------------------------------------------------------------
	// Accessors used by the presentation bindings.
	// ------------------------------------------------------------------------

	public int getAdapterID() {
		return getSlotNumber();
	}

	public void setAdapterID(int slot) {
		setSlotNumber(slot);
	}

	public ValueDescriptor[] getAdapterTypeList() {
		return new ValueDescriptor[] { new ValueDescriptor("Client", CLIENT_TYPE), new ValueDescriptor("Server", SERVER_TYPE) };
	}

	public String getAdapterType() {
		return m_sAdapterType;
	}

	public void setAdapterType(String type) {
		m_sAdapterType = type;
	}

	public ValueDescriptor[] getRemotePartitionList() {
		return m_vdPartition;
	}

	public String getRemotePartition() {
		return m_sPartition;
	}

	public void setRemotePartition(String partition) {
		m_sPartition = partition;
	}

	public int getRemoteSlot() {
		return m_dRemoteSlot;
	}

	public void setRemoteSlot(int slot) {
		m_dRemoteSlot = slot;
	}

	public boolean isRequiredAdapter() {
		return m_bRequiredAdapter;
	}

	public void setRequiredAdapter(boolean required) {
		m_bRequiredAdapter = required;
	}

	/**
	 * prepare() reads this flag and the server one, so both must be set before it runs.
	 */
	protected void setClientAdapterEnabled(boolean b) {
		m_clientEnabled = b;
	}

	protected void setServerAdapterEnabled(boolean b) {
		m_serverEnabled = b;
	}
}
