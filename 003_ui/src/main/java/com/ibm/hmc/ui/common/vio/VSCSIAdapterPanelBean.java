/*
 * Keeps the state of the virtual SCSI adapter dialog and turns it into a PIVirtualSCSIDataBean.
 * The constructor builds the two partition lists and, for an existing adapter, copies its slot,
 * required flag and remote end into the fields. prepare replaces the stored "client" or "server"
 * with display texts, sets the caption and enables or hides elements. setAdapterType and
 * refreshPanel swap the server and client groups. save checks the remote partition id, and
 * submitNew, which the base panelAction calls on OK, builds the new bean into m_newBean. prepare
 * reads both enabled flags, so setClientAdapterEnabled and setServerAdapterEnabled have to be
 * called before it.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Set;
import java.util.SortedSet;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Dialog of a virtual SCSI adapter: a client adapter connects to a slot of a server partition (a
 * VIOS or an IBM i partition), a server adapter serves a client partition's slot or any.
 */
public final class VSCSIAdapterPanelBean extends VIOAdapterBean {

	private static final String SCSI_PANEL = "VSCSIAdapter";
	private static final String SERVER_GROUP = "ServerLparGrp";
	private static final String CLIENT_GROUP = "ClientLparGrp";
	private static final String REQUIRED_CHECKBOX = "EditSCSIRequired";
	private static final String ADAPTER_TYPE = "AdapterType";
	private static final String ADAPTER_ID = "AdapterID";
	private static final String SERVER_COMBOBOX = "ServerPartition";
	private static final String CLIENT_COMBOBOX = "ClntPartition";

	/** Any partition or slot, as a server adapter's remote end. */
	private static final int ANY = 0xffff;

	/**
	 * Lowest remote partition id that save accepts; MAX_LPAR_ID, which comes from maxLpars, is the
	 * highest.
	 */
	private static final int MIN_LPAR_ID = 1;

	private final int MAX_LPAR_ID;
	private final String CLIENT_TYPE;
	private final String SERVER_TYPE;
	private final String ANY_PARTITION;
	private final String CREATE_SCSI_TITLE;
	private final String VIEW_SCSI_TITLE;

	private ValueDescriptor[] m_vdServerPartition;
	private ValueDescriptor[] m_vdClntPartition;
	private String m_sAdapterType;
	private String m_sServerPartition = "";
	private int m_dServerSlot;
	private String m_sClntPartition = "";
	/**
	 * A server adapter starts out serving any client slot until the user enters one.
	 */
	private int m_dClntSlot = ANY;
	private boolean m_bRequiredAdapter;
	private boolean m_clientEnabled;
	private boolean m_serverEnabled;

	private final boolean m_allowRequired;
	private final boolean m_editable;
	private final String m_partitionName;

	/**
	 * @param scsiBean null to create an adapter, else the adapter to show or change
	 * @param nextSlot the slot of a new adapter
	 * @param serverPartitions the partitions a client adapter may connect to
	 * @param clntPartitions the partitions a server adapter may serve
	 * @param maxLpars the highest partition id of the system
	 */
	public VSCSIAdapterPanelBean(PIVirtualSCSIDataBean scsiBean, int nextSlot, int partitionid,
			Set<Integer> usedSlots, SortedSet<PILPARDataBean> serverPartitions,
			SortedSet<PILPARDataBean> clntPartitions, boolean editable, boolean allowRequired,
			int maxSlots, VIORuleValidator ruleValidator, int partitionType, byte location,
			String partitionName, int maxLpars) {
		super(partitionid, usedSlots, editable, maxSlots, ruleValidator, partitionType, location, 1);
		setBeanName("VSCSIAdapterPanelBean");
		m_allowRequired = allowRequired;
		m_editable = editable;
		m_partitionName = partitionName;
		MAX_LPAR_ID = maxLpars;
		CLIENT_TYPE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT");
		SERVER_TYPE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SERVER");
		ANY_PARTITION = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ANY_PARTITION");
		CREATE_SCSI_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CREATE_SCSI");
		VIEW_SCSI_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "VIEW_SCSI");
		m_vdServerPartition = partitions(serverPartitions, false);
		// Only the client list gets a leading any entry, because only a server adapter may have
		// any partition as its remote end.
		m_vdClntPartition = partitions(clntPartitions, true);

		// For a new adapter m_originalSlot stays -1, so the base verifyChanges refuses every used
		// slot. For an existing one m_newBean holds the opened adapter until submitNew replaces
		// it.
		if (scsiBean == null) {
			m_isNewAdapter = true;
			m_dSlotNumber = nextSlot;
		} else {
			m_newBean = scsiBean;
			m_isNewAdapter = false;
			populateBean(scsiBean);
		}
	}

	/** @return the partitions as "name(id)", a server adapter's list starting with any partition */
	private ValueDescriptor[] partitions(SortedSet<PILPARDataBean> partitions, boolean withAny) {
		// One extra entry for any, e.g. three partitions with withAny give four entries.
		ValueDescriptor[] list = new ValueDescriptor[partitions.size() + (withAny ? 1 : 0)];
		int i = 0;
		if (withAny) {
			list[i++] = new ValueDescriptor(String.valueOf(ANY), ANY_PARTITION);
		}
		for (PILPARDataBean bean : partitions) {
			int lparId = bean.getLparID().intValue();
			// The value is the id and the text is "name(id)", e.g. "name(5)", the form that
			// returnPartitionIDFromString parses back.
			list[i++] = new ValueDescriptor(String.valueOf(lparId), bean.getUserDefinedName() + "(" + lparId + ")");
		}
		return list;
	}

	private void populateBean(PIVirtualSCSIDataBean scsiBean) {
		setSlotNumber(scsiBean.getSlotNumber().intValue());
		// Lets the base verifyChanges accept an adapter that keeps its own slot even though that
		// slot is in usedSlots.
		m_originalSlot = getSlotNumber();
		m_bRequiredAdapter = scsiBean.isRequiredSlot();
		UnsignedInt16 remoteId = scsiBean.getRemotePartitionId();
		String remote = "";
		if (remoteId != null) {
			// With no name the text becomes "(5)". returnPartitionIDFromString still reads 5 from
			// it, and returnPartitionNameFromString gives null because '(' sits at index 0.
			remote = remoteId.intValue() == ANY ? ANY_PARTITION
					: (scsiBean.getRemotePartitionName() == null ? "" : scsiBean.getRemotePartitionName()) + "(" + remoteId + ")";
		}
		UnsignedInt16 remoteSlot = scsiBean.getServerSlotNumber();
		if (scsiBean.isClientAdapter()) {
			m_sAdapterType = "client";
			m_sServerPartition = remote;
			// A missing remote slot shows as 0 for a client adapter and as ANY for a server
			// adapter.
			m_dServerSlot = remoteSlot == null ? 0 : remoteSlot.intValue();
		} else {
			m_sAdapterType = "server";
			m_sClntPartition = remote;
			m_dClntSlot = remoteSlot == null ? ANY : remoteSlot.intValue();
		}
	}

	@Override
	public void prepare() {
		super.prepare();
		// the type is kept as "client" or "server" until the texts are at hand
		if ("client".equals(m_sAdapterType)) {
			m_sAdapterType = CLIENT_TYPE;
		} else if ("server".equals(m_sAdapterType)) {
			m_sAdapterType = SERVER_TYPE;
		} else if (m_sAdapterType == null) {
			// Neither type is known yet, so the dialog shows client unless only server is enabled,
			// e.g. client false and server true gives SERVER_TYPE.
			m_sAdapterType = m_clientEnabled || !m_serverEnabled ? CLIENT_TYPE : SERVER_TYPE;
		}
		String titleObject = (m_partitionName == null || m_partitionName.length() == 0) ? "" : ": " + m_partitionName;
		userTaskManager.setCaptionText(SCSI_PANEL, (m_isNewAdapter ? CREATE_SCSI_TITLE : VIEW_SCSI_TITLE) + titleObject);
		try {
			// If any of these element calls throws, the catch only logs it, so the remaining ones
			// are skipped but refreshPanel still runs.
			userTaskManager.setShown(REQUIRED_CHECKBOX, m_allowRequired);
			// the type of an existing adapter stays; a new one may be of the types allowed
			userTaskManager.setEnabled(ADAPTER_TYPE, m_isNewAdapter && m_clientEnabled && m_serverEnabled);
			// the properties of an adapter only show it
			if (!m_isNewAdapter && !m_editable) {
				// Existing adapter in a read-only dialog: every input is disabled.
				userTaskManager.setEnabled(ADAPTER_ID, false);
				userTaskManager.setEnabled(SERVER_COMBOBOX, false);
				userTaskManager.setEnabled("ServerSlot", false);
				userTaskManager.setEnabled(CLIENT_COMBOBOX, false);
				userTaskManager.setEnabled("ClntSlot", false);
				userTaskManager.setEnabled(REQUIRED_CHECKBOX, false);
			}
		} catch (TaskDefinitionException e) {
			log("prepare() Exception: " + e.getMessage());
		}
		refreshPanel();
	}

	/** Shows the groups of the adapter type: the server's partition and slot of a client adapter, or the client's. */
	private void refreshPanel() {
		if (userTaskManager != null) {
			try {
				// Exactly one of the two groups is shown.
				userTaskManager.setShown(SERVER_GROUP, isClientAdapter());
				userTaskManager.setShown(CLIENT_GROUP, !isClientAdapter());
			} catch (TaskDefinitionException e) {
				log("refreshPanel() Exception: " + e.getMessage());
			}
		}
	}

	private boolean isClientAdapter() {
		// Compares against the display text, so this gives a correct answer only once prepare has
		// replaced "client" or "server" with CLIENT_TYPE or SERVER_TYPE.
		return m_sAdapterType != null && m_sAdapterType.equals(CLIENT_TYPE);
	}

	/**
	 * The remote partition must be one of the system's: a client adapter's server partition, a
	 * server adapter's client partition or any.
	 */
	@Override
	public void save() {
		log("-> save()");
		String failElement;
		UnsignedInt16 remoteId;
		if (isClientAdapter()) {
			failElement = SERVER_COMBOBOX;
			remoteId = returnPartitionIDFromString(m_sServerPartition);
		} else {
			failElement = CLIENT_COMBOBOX;
			// The any choice is matched by its text and mapped to 0xffff without parsing.
			remoteId = ANY_PARTITION.equals(m_sClntPartition) ? new UnsignedInt16(ANY) : returnPartitionIDFromString(m_sClntPartition);
		}
		// Worked cases with MAX_LPAR_ID 10: a client with "name(5)" passes. A server with any
		// passes as 0xffff. A client with id 0xffff fails. A text without a parsable id gives null
		// and fails.
		if (remoteId != null && ((remoteId.intValue() >= MIN_LPAR_ID && remoteId.intValue() <= MAX_LPAR_ID)
				|| (!isClientAdapter() && remoteId.intValue() == ANY))) {
			return;
		}
		IllegalUserDataException exc = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("DLPARBundle", "INVALID_REMOTE_LPAR_ID"));
		// The element is named without the mount prefix that the base class adds to its own
		// failing elements.
		exc.setFailingElement(failElement);
		throw exc;
	}

	@Override
	protected void submitNew() {
		log("-> submitNew()");
		PIVirtualSCSIDataBean bean = new PIVirtualSCSIDataBean();
		// The adapter belongs to this dialog's partition, and its slot is the one verifyChanges
		// checked.
		bean.setPartitionID(new UnsignedInt16(m_partitionId));
		bean.setSlotNumber(new UnsignedInt16(getSlotNumber()));
		bean.setRequired(Boolean.valueOf(m_bRequiredAdapter));
		bean.setClientAdapter(isClientAdapter());
		if (isClientAdapter()) {
			bean.setRemotePartitionId(returnPartitionIDFromString(m_sServerPartition));
			bean.setRemotePartitionName(returnPartitionNameFromString(m_sServerPartition));
			// A client adapter records the server partition's id and name and the server slot the
			// user entered.
			bean.setServerSlotNumber(new UnsignedInt16(m_dServerSlot));
		} else if (ANY_PARTITION.equals(m_sClntPartition)) {
			bean.setRemotePartitionId(new UnsignedInt16(ANY));
			// Any partition also forces the remote slot to ANY whatever the client slot field
			// holds, and no remote name is set.
			bean.setServerSlotNumber(new UnsignedInt16(ANY));
		} else {
			bean.setRemotePartitionId(returnPartitionIDFromString(m_sClntPartition));
			bean.setRemotePartitionName(returnPartitionNameFromString(m_sClntPartition));
			bean.setServerSlotNumber(new UnsignedInt16(m_dClntSlot));
		}
		m_newBean = bean;
		log("<- submitNew() bean: " + m_newBean);
	}

	// ------------------------------------------------------------------------
	// Accessors used by the presentation bindings.
	// ------------------------------------------------------------------------

	public int getAdapterID() {
		// The adapter id field is bound to the slot number, which is what the base verifyChanges
		// checks.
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
		// Switches the shown group as soon as the user changes the type.
		refreshPanel();
	}

	public ValueDescriptor[] getServerPartitionList() {
		return m_vdServerPartition;
	}

	public String getServerPartition() {
		return m_sServerPartition;
	}

	/** @param partition the server partition, "name(id)" */
	public void setServerPartition(String partition) {
		m_sServerPartition = partition;
	}

	public int getServerSlot() {
		return m_dServerSlot;
	}

	public void setServerSlot(int slot) {
		m_dServerSlot = slot;
	}

	public ValueDescriptor[] getClntPartitionList() {
		return m_vdClntPartition;
	}

	public String getClntPartition() {
		return m_sClntPartition;
	}

	public void setClntPartition(String partition) {
		m_sClntPartition = partition;
	}

	public int getClntSlot() {
		return m_dClntSlot;
	}

	public void setClntSlot(int slot) {
		m_dClntSlot = slot;
	}

	public boolean isRequiredAdapter() {
		return m_bRequiredAdapter;
	}

	public void setRequiredAdapter(boolean required) {
		m_bRequiredAdapter = required;
	}

	public String getPropsRequired() {
		// Shows the yes or no text that the base class loads.
		return m_bRequiredAdapter ? TRUE : FALSE;
	}

	protected void refresh() {
		if (userTaskManager != null) {
			userTaskManager.refreshAllElements();
		}
	}

	/**
	 * prepare reads this flag both to pick a default type and to decide whether the type can be
	 * changed.
	 */
	protected void setClientAdapterEnabled(boolean b) {
		m_clientEnabled = b;
	}

	/**
	 * When this is false, prepare defaults to client and disables the type choice.
	 */
	protected void setServerAdapterEnabled(boolean b) {
		m_serverEnabled = b;
	}
}
