/*
 * Builds the data behind a virtual network management panel for one managed system: a vswitch
 * table, a VLAN table for the selected vswitch, partition and shared Ethernet adapter tables for
 * the selected VLAN, and a partition-by-VLAN grid rendered as HTML ten VLANs per page. The
 * constructor only stores the system client, the adapter map keyed by vswitch name and the vswitch
 * map keyed by ID; prepare then sets the caption and element visibility, fetches the VIOS servers
 * reporting RMC problems, builds the vswitch table and selects a row. Selecting a vswitch
 * regenerates vlanInfoMap from the adapter data, resets the grid page and calls rebuildTables.
 * rebuildTables fills the VLAN table and selects its first row, which builds the partition and SEA
 * tables, and then builds the grid. The methods share the user task manager, vlanInfoMap, the
 * selection arrays and the current page, so prepare must run before any setter that refreshes a
 * panel element.
 */
package com.ibm.hmc.ui.sys.viosmgmt.network;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCVIOSClient;
import com.ibm.hmc.idp.client.VNetwork;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class VirtualNetworkManagementViewBean extends PanelBean {

	/**
	 * Appended to the default vswitch's title in getVSwitchList; setVSwitchesSelection accepts the
	 * title with or without it when recognising the default vswitch.
	 */
	public static final String DEFAULT_VSWITCH_SUFFIX = "(Default)";

	/**
	 * Resolved once per instance; prepare uses it as the caption prefix, followed by " : " and the
	 * system's user-defined name.
	 */
	private final String VIRTUAL_NETWORK_MANAGEMENT = HSCResourceBundleUtil.getMessage("CECBundle", "VIRTUAL_NETWORK_MANAGEMENT");

	/**
	 * Matched with endsWith in panelAction, so the remove action fires for any element name ending
	 * in this text, whatever its mount prefix.
	 */
	private static final String REMOVE_VLAN_BUTTON = "RemoveVLanButton";
	private static final String TRACE_MASKT = "VNETBEAN";

	private static final String BLANK_CELL = "";

	/**
	 * VLAN table rows have two cells: the ID cell, which also carries the VLANInfo as its user
	 * object, and the bridge cell.
	 */
	private static final int COLUMN_COUNT_VLANS = 2;

	private static final int COLUMN_COUNT_LPARS = 2;

	/**
	 * SEA rows have three cells, placed by the index constants below as shared adapter, priority
	 * and VIOS.
	 */
	private static final int COLUMN_COUNT_SEAS = 3;

	/**
	 * Column 0 of the VLAN table holds the VLANInfo user object that setVLansSelection and
	 * panelAction read back.
	 */
	public static final int COLUMN_INDEX_VLANS_VLAN_ID = 0;

	private static final int COLUMN_INDEX_VLANS_BRIDGE = 1;

	private static final int COLUMN_INDEX_LPARS_PARTITION = 0;

	private static final int COLUMN_INDEX_LPARS_VIRTUAL_ADAPTER = 1;

	private static final int COLUMN_INDEX_SEAS_SHARED_ADAPTER = 0;

	private static final int COLUMN_INDEX_SEAS_PRIORITY = 1;

	private static final int COLUMN_INDEX_SEAS_VIOS = 2;

	/**
	 * Each column key is a prefix; the row index is appended to make the item key, e.g. row 3
	 * gives "COLUMN_KEY_VLANS_VLAN_ID3".
	 */
	private static final String COLUMN_KEY_VLANS_VLAN_ID = "COLUMN_KEY_VLANS_VLAN_ID";

	private static final String COLUMN_KEY_VLANS_BRIDGE = "COLUMN_KEY_VLANS_BRIDGE";

	private static final String COLUMN_KEY_LPARS_PARTITION = "COLUMN_KEY_LPARS_PARTITION";

	private static final String COLUMN_KEY_LPARS_VIRTUAL_ADAPTER = "COLUMN_KEY_LPARS_VIRTUAL_ADAPTER";

	private static final String COLUMN_KEY_SEAS_SHARED_ADAPTER = "COLUMN_KEY_SEAS_SHARED_ADAPTER";

	private static final String COLUMN_KEY_SEAS_PRIORITY = "COLUMN_KEY_SEAS_PRIORITY";

	private static final String COLUMN_KEY_SEAS_VIOS = "COLUMN_KEY_SEAS_VIOS";

	/**
	 * Values are Vectors of PIVirtualEthernetDataBean, as cast in generateVLANInfoHashMap;
	 * updateNetworkMap replaces the map and modifyVSwitch moves an entry to a new key.
	 */
	private HashMap<String, Vector> vethMap = null;
	private ArrayList<HEAAdapterInfo> heaList = null;

	/**
	 * Keys are UnsignedInt8 vswitch IDs and values are vswitch names; getVSwitchList casts the
	 * keys, and the default name is looked up with DEFAULT_VSWITCH_ID.
	 */
	private HashMap vSwitchMap = null;

	private PIHSCCECClient cecClient;
	private VNetwork vnet = null;

	/**
	 * Both flags are unboxed in prepare and in the selection setters, so a null value throws
	 * NullPointerException there.
	 */
	private Boolean readonly = null;
	private Boolean cap = null;
	private String m_mountName;
	private String m_title;
	protected static final String AUIML_FILE = "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualNetworkMgmt";

	// Vswitches are referenced by name; the vswitch with this ID is shown
	// as the default one, with DEFAULT_VSWITCH_SUFFIX appended to its name.
	public static final UnsignedInt8 DEFAULT_VSWITCH_ID = new UnsignedInt8((short) 0);
	public static final String DEFAULT_VSWITCH_NAME = "ETHERNET0";

	// <UserDataFields>
	private ItemDescriptor[][] m_idVSwitches;
	private ColumnDescriptor[] m_cdVSwitchesStructure;
	/**
	 * Only element 0 is read, so the vswitch table behaves as single-select.
	 */
	private int[] m_iVSwitchesSelection;
	private ItemDescriptor[][] m_idVLans;
	private ColumnDescriptor[] m_cdVLansStructure;
	private int[] m_iVLansSelection;
	private ItemDescriptor[][] m_idPartitionTable;
	private ColumnDescriptor[] m_cdPartitionTableStructure;
	private int[] m_iPartitionTableSelection;

	private ItemDescriptor[][] m_idSharedEthernetAdapterTable;
	private ColumnDescriptor[] m_cdSharedEthernetAdapterTableStructure;
	private int[] m_iSharedEthernetAdapterTableSelection;
	private String m_sDetailsPanelAltText;
	private String m_sVLanTableCaption;
	// </UserDataFields>

	private String m_sViewBy;

	private ValueDescriptor[] m_vdViewBy;

	private String partitionSelection;
	private String vlanSelection;
	/**
	 * Zero-based page of the partition-by-VLAN grid, ten sorted VLANs per page; page 1 shows VLANs
	 * 10 to 19. Selecting a vswitch resets it to 0, and the Previous and Next buttons move it by
	 * one.
	 */
	private int m_idVLANByPartitonTablePage;
	/**
	 * Cleared and refilled for the selected vswitch by generateVLANInfoHashMap; its size decides
	 * whether the paging buttons are shown and enabled.
	 */
	private HashMap<String, VLANInfo> vlanInfoMap; // K: VLAN Id Str, V: VLANInfo
	// current UI-selected VLAN
	private VLANInfo selectedVLAN;
	/**
	 * Starts as an empty array so the RMC check in setVLansSelection can loop before prepare has
	 * fetched the real list.
	 */
	private String[] rmcProblemServers;

	private ItemDescriptor[][] m_idVLANByPartitionTable;
	private ColumnDescriptor[] m_cdVLANByPartitionTableStructure;
	private int[] m_iVLANByPartitionTableSelection;

	/**
	 * Read in prepare to show the switch-mode column and the validate and set-mode actions, so it
	 * has to be set before prepare runs.
	 */
	private boolean vsnPhase2Capable = false;

	/**
	 * Counter mixed into the keys of the switch-mode cells; it is never reset, so keys keep
	 * differing across rebuilds.
	 */
	private int uniqueIndex = 0;

	/**
	 * The initializer sets the name column to 0 and the mode column to 1; getVSwitch and
	 * getVSwitchMode read indices 0 and 1 directly, so these have to stay in step.
	 */
	private int VSWITCH_NAME_COLUMN, VSWITCH_DESMODE_COLUMN;
	{
		int i = 0;
		VSWITCH_NAME_COLUMN = i++;
		VSWITCH_DESMODE_COLUMN = i++;
	}

	/**
	 * Creates a new instance of this Class.
	 * 
	 * @param cecClient
	 *            the system these Virtual Ethernet objects reside on
	 * @param vethMap
	 *            the virtual ethernet adapters of that system, keyed by vswitch name
	 * @param vSwitchMap
	 *            the vswitch names of that system, keyed by vswitch ID
	 * 
	 */
	public VirtualNetworkManagementViewBean(PIHSCCECClient cecClient, VNetwork vnet, String mountName, HashMap<String, Vector> vethMap,
	                                        ArrayList<HEAAdapterInfo> heaList, HashMap vSwitchMap, Boolean readonly, Boolean cap) throws TaskManagerException {
		this.vnet = vnet;
		this.cecClient = cecClient;
		m_mountName = mountName;
		this.vethMap = vethMap;
		this.heaList = heaList;
		this.vSwitchMap = vSwitchMap;
		debug("vethMap:" + vethMap);

		this.readonly = readonly;
		this.cap = cap;
		// Created once and only cleared afterwards, so getVLANInfoMap hands out the same map
		// instance that later regenerations refill.
		this.vlanInfoMap = new HashMap<String, VLANInfo>();
		this.rmcProblemServers = new String[0];
	}

	public void updateNetworkMap(HashMap<String, Vector> vethMap) {
		this.vethMap = vethMap;
		// Rerunning prepare rebuilds the vswitch table and reapplies the current vswitch
		// selection, which regenerates the VLAN data from the new map.
		prepare();
	}

	/**
	 * Returns the VLAN info map
	 */
	public HashMap<String, VLANInfo> getVLANInfoMap() {
		return vlanInfoMap;
	}

	/**
	 * Returns the currently selected VLAN
	 */
	public VLANInfo getSelectedVLAN() {
		return this.selectedVLAN;
	}

	/**
	 * <p>Specifies whether the CEC is Phase2 capable.
	 * 
	 * @param vsnPhase2Capable
	 *            true if the CEC is Phase2 capable
	 */
	public void setVsnPhase2Capable(boolean vsnPhase2Capable) {
		this.vsnPhase2Capable = vsnPhase2Capable;
	}

	public boolean isVsnPhase2Capable() {
		return this.vsnPhase2Capable;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public String getDetailsPanelAltText() {
		return m_sDetailsPanelAltText;
	}

	public ItemDescriptor[] getVSwitchesRowAt(int index) {
		return m_idVSwitches[index];
	}

	public int[] getVSwitchesSelection() {
		return m_iVSwitchesSelection;
	}

	public int getVSwitchesRowCount() {
		// Each row-count getter returns 0 while its table is still null, so the panel can query
		// the counts before prepare has built the tables.
		int countpar = 0;
		if (null != m_idVSwitches) {
			countpar = m_idVSwitches.length;
		}
		return countpar;
	}

	public int getVSwitchesRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getVSwitchesRowStructure() {
		return m_cdVSwitchesStructure;
	}

	public ItemDescriptor[] getPartitionTableRowAt(int index) {
		return m_idPartitionTable[index];
	}

	public int getPartitionTableRowCount() {
		int countpar = 0;
		if (null != m_idPartitionTable) {
			countpar = m_idPartitionTable.length;
		}
		return countpar;
	}

	public int getPartitionTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getPartitionTableRowStructure() {
		return m_cdPartitionTableStructure;
	}

	public ItemDescriptor[] getSharedEthernetAdapterTableRowAt(int index) {
		return m_idSharedEthernetAdapterTable[index];
	}

	public int getSharedEthernetAdapterTableRowCount() {
		int countsea = 0;
		if (null != m_idSharedEthernetAdapterTable) {
			countsea = m_idSharedEthernetAdapterTable.length;
		}
		return countsea;
	}

	public int getSharedEthernetAdapterTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getSharedEthernetAdapterTableRowStructure() {
		return m_cdSharedEthernetAdapterTableStructure;
	}

	public ItemDescriptor[] getVLansRowAt(int index) {
		return m_idVLans[index];
	}

	public int getVLansRowCount() {
		int count = 0;
		if (null != m_idVLans) {
			count = m_idVLans.length;
		}
		return count;
	}

	public int getVLansRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getVLansRowStructure() {
		return m_cdVLansStructure;
	}

	public int[] getVLansSelection() {
		return m_iVLansSelection;
	}

	public String getVLanTableCaption() {
		return m_sVLanTableCaption;
	}

	public String getVSwitch() {
		// Returns the displayed title, which for the default vswitch includes
		// DEFAULT_VSWITCH_SUFFIX; it throws if there is no selection.
		return m_idVSwitches[getVSwitchesSelection()[0]][0].getTitle();
	}

	public String getVSwitchMode() {
		// Returns "VEB" or "VEPA" as written by getVSwitchList.
		return m_idVSwitches[getVSwitchesSelection()[0]][1].getTitle();
	}

	public ValueDescriptor[] getViewByList() {
		return m_vdViewBy;
	}

	public void setViewBy(String s) throws IllegalUserDataException {
		m_sViewBy = s;
		if (null == userTaskManager) {
			userTaskManager = getUserTaskManager();
		}
		// The value is compared with the localized VLAN label set in prepare; any other value
		// switches to the partition view.
		if (s.equals(vlanSelection)) {
			userTaskManager.setShown(getMountPrefix() + "ViewByPartitionGroups", false);
			userTaskManager.setShown(getMountPrefix() + "ViewByVLANSGroup", true);
			// With no VLAN selection the details group is hidden; otherwise the selection is
			// applied again, which rebuilds the partition and SEA tables.
			if (null == m_iVLansSelection) {
				userTaskManager.setShown(getMountPrefix() + "Details", false);
			} else {
				setVLansSelection(m_iVLansSelection);
			}
		} else {
			userTaskManager.setShown(getMountPrefix() + "ViewByPartitionGroups", true);
			userTaskManager.setShown(getMountPrefix() + "VLANByPartitionLabel", false);
			userTaskManager.setShown(getMountPrefix() + "ViewByVLANSGroup", false);
			// Paging buttons are hidden only when the first page already holds every VLAN: with 10
			// VLANs, (0+1)*10 = 10 >= 10 hides them, while 11 VLANs shows them with Previous
			// disabled and Next enabled.
			if (m_idVLANByPartitonTablePage <= 0 && ((m_idVLANByPartitonTablePage + 1) * 10) >= vlanInfoMap.size()) {
				userTaskManager.setShown(getMountPrefix() + "PreviousButton", false);
				userTaskManager.setShown(getMountPrefix() + "NextButton", false);
			} else {
				userTaskManager.setShown(getMountPrefix() + "PreviousButton", true);
				userTaskManager.setShown(getMountPrefix() + "NextButton", true);
				if (m_idVLANByPartitonTablePage <= 0) {
					userTaskManager.setEnabled(getMountPrefix() + "PreviousButton", false);
				} else {
					userTaskManager.setEnabled(getMountPrefix() + "PreviousButton", true);
				}
				// Next stays enabled while VLANs remain beyond this page: on page 1 with 25 VLANs,
				// 2*10 = 20 < 25 enables it.
				if (((m_idVLANByPartitonTablePage + 1) * 10) < vlanInfoMap.size()) { 
					userTaskManager.setEnabled(getMountPrefix() + "NextButton", true);
				} else {
					userTaskManager.setEnabled(getMountPrefix() + "NextButton", false);
				}
			}
		}
	}

	public String getViewBy() {
		return m_sViewBy;
	}

	public void setVLANByPartitionTableSelection(int[] selected) throws IllegalUserDataException {
		m_iVLANByPartitionTableSelection = selected;
	}

	public int[] getVLANByPartitionTableSelection() {
		return m_iVLANByPartitionTableSelection;
	}

	public void setVLANByPartitionTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idVLANByPartitionTable[index] = items;
	}

	public ItemDescriptor[] getVLANByPartitionTableRowAt(int index) {
		return m_idVLANByPartitionTable[index];
	}

	public int getVLANByPartitionTableRowCount() {
		int count = 0;
		if (null != m_idVLANByPartitionTable) {
			count = m_idVLANByPartitionTable.length;
		}
		return count;
	}

	public int getVLANByPartitionTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getVLANByPartitionTableRowStructure() {
		return m_cdVLANByPartitionTableStructure;
	}

	public void setVLANByPartitionTable(ItemDescriptor[][] id) {
		this.m_idVLANByPartitionTable = id;
		// Refreshing the element uses userTaskManager, so this must not be called before prepare
		// has obtained it.
		userTaskManager.refreshElement(getMountPrefix() + "VLANByPartitionTable");
	}

	public void load() {
		// Starts the tables as empty arrays so the panel renders empty until prepare fills them.
		m_idVLans = new ItemDescriptor[0][0];

		m_cdVLansStructure = new ColumnDescriptor[0];

		m_cdPartitionTableStructure = new ColumnDescriptor[0];

		m_cdSharedEthernetAdapterTableStructure = new ColumnDescriptor[0];

	}

	public void panelAction(TaskActionEvent event) {
		PanelTaskletRequest request = new PanelTaskletRequest();
		String eventSource = event.getElementName();
		// Every request posted at the end carries the originating event.
		request.setData("HMCTaskletData_Event", event);

		debug("PanelAction-eventSource" + eventSource);

		if (eventSource.endsWith(REMOVE_VLAN_BUTTON)) {
			int[] selectedVLans = getVLansSelection();

			// An empty selection returns early, so no tasklet request is posted for this click.
			if(0 == selectedVLans.length) {
				//User clicked the Remove button without selecting a VLan
				try {
					showMessage("VIRTUAL_NETWORK_MANAGEMENT", "VLAN_MUST_BE_SELECTED", MsgType.ERROR_MESSAGE);
				} catch (TaskletException e) {
					e.printStackTrace();
				}
				return;
			}

			assert(1 == selectedVLans.length); //Only one selection!
			//No vswitch name is passed to the delete request
			String vSwitchName = null;
			//get the VLan id
			Integer vLanID = null;
			{
				// The VLAN ID is taken from the VLANInfo stored as the first cell's user object by
				// getVLansTable, not from the cell title; Integer.valueOf throws
				// NumberFormatException if that ID is not numeric.
				ItemDescriptor[] ida = m_idVLans[selectedVLans[0]];
				ItemDescriptor id = ida[0];
				vLanID = Integer.valueOf(((VLANInfo) id.getUserObject()).getVLANId());
			}

			byte options = 1;
			HashMap references = null;
			try {
				// On a client exception the stack trace is printed and the method returns without
				// posting any request.
				references = vnet.deleteVLan(vSwitchName, new UnsignedInt16(vLanID), options);
			} catch (PIHscClientException e) {
				e.printStackTrace();
				return;
			}

			VirtualNetworkRemoveBean removeBean = null;
			// A non-empty reference map makes the request carry the panel name and bean of a
			// VirtualNetworkRemoveBean built from the same vswitch name, VLAN ID and references.
			if(0 != references.size()) {
				//Slots are still attached to Virtual Servers
				debug("references hash = " + references);
				removeBean = new VirtualNetworkRemoveBean(vnet, vSwitchName, new UnsignedInt16(vLanID), references);
				String panelName = removeBean.getPanelName();
				request.setData("PanelName", panelName);
				request.setData("HMCTaskletData_Bean", removeBean);
			}
			else 
			{
				//Did not need to launch Remove VLan wizard!
				UserTaskManager utm = (UserTaskManager) getUserTaskManager();
				if (null!=utm) {
					// When nothing references the VLAN, all elements are refreshed and the request
					// is marked canceled before it is posted below.
					utm.refreshAllElements();
				}
				request.setCanceled();
			}
		}
		else if (eventSource.equals(getMountPrefix() + "PreviousButton") || eventSource.equals(getMountPrefix() + "NextButton")) {
			if (eventSource.equals(getMountPrefix() + "PreviousButton")) {
				// The page moves by one, and the button states follow the same rule as setViewBy;
				// rebuildTables then rebuilds the grid for the new page and also resets the VLAN
				// selection to the first row.
				m_idVLANByPartitonTablePage--;
			} else {
				m_idVLANByPartitonTablePage++;
			}
			if (m_idVLANByPartitonTablePage <= 0) {
				userTaskManager.setEnabled(getMountPrefix() + "PreviousButton", false);
			} else {
				userTaskManager.setEnabled(getMountPrefix() + "PreviousButton", true);
			}
			if (((m_idVLANByPartitonTablePage + 1) * 10) < vlanInfoMap.size()) { 
				userTaskManager.setEnabled(getMountPrefix() + "NextButton", true);
			} else {
				userTaskManager.setEnabled(getMountPrefix() + "NextButton", false);
			}
			rebuildTables();
		} 
		else 
		{
			// Every other event carries this bean so the tasklet can read the panel state.
			request.setData("HMCTaskletData_Bean", this);
		}
		// Reached by every path except the early returns above.
		postTaskletRequest(request);

	}

	protected static String getMessage(String key) {
		UserContext user = UserContext.getCurrentUserContext();
		Locale locale = user.getLocale();
		// Loads the panel's resource bundle for the current user's locale; a missing key makes
		// ResourceBundle throw MissingResourceException.
		ResourceBundle rb = ResourceBundle.getBundle(AUIML_FILE, locale);
		return rb.getString(key);
	}

	public void prepare() {
		super.prepare();
		m_title = VIRTUAL_NETWORK_MANAGEMENT;
		// Set the caption from the title and the system name.

		userTaskManager = (UserTaskManager) getUserTaskManager();
		// Caption, visibility, view-by and RMC handling only run when a task manager is available;
		// the vswitch table below is built either way.
		if (null != userTaskManager) {
			userTaskManager.setCaptionText(m_mountName, m_title + " : " + cecClient.getUserDefinedName());
			debug("is readonly -->>" + readonly);
			// Read-only mode hides String2, and a false cap hides the vswitch group.
			if (readonly) {
				userTaskManager.setShown(getMountPrefix() + "String2", false);
			}
			if (!cap) {
				userTaskManager.setShown(getMountPrefix() + "VSwitchGroup", false);
			}
			userTaskManager.setShown(getMountPrefix() + "SwitchMode", isVsnPhase2Capable());
			userTaskManager.setShown("VSwitchActions.validateVSwitch", isVsnPhase2Capable());
			userTaskManager.setShown("VSwitchActions.setVSwitchMode", isVsnPhase2Capable());

			// The two localized labels serve as both the display text and the value of the view-by
			// choices; setViewBy compares against vlanSelection, so the VLAN view is shown first.
			partitionSelection = getMessage("VIRTUAL_SERVER_LABEL");
			vlanSelection = HSCResourceBundleUtil.getMessage("CECBundle", "VIRTNET_VIEWBYVLANS");

			ValueDescriptor[] vdArray = new ValueDescriptor[2];
			vdArray[0] = new ValueDescriptor(vlanSelection, vlanSelection);
			vdArray[1] = new ValueDescriptor(partitionSelection, partitionSelection);
			setViewByList(vdArray);
			// On the first prepare no VLAN selection exists yet, so this call hides the details
			// group until rebuildTables selects a row.
			setViewBy(vlanSelection);

			// Check to see if any of the VIOS servers are reporting that they
			// have an RMC problem. If so, show the RMC message group listing them.
			try {
				// If the VIOS client or its query fails, an inline error is shown and prepare
				// returns early, skipping the vswitch table build below.
				PIHSCVIOSClient viosTasks = PIHSCClientObjectFactory.getInstance().createVIOSClient(cecClient.getIntName(), true);
				rmcProblemServers = viosTasks.getTroubledVIOSServers();
			} catch (PIHscClientException e) {
				CommonMsgApp.showInlineMessage(getUserTaskManager(), new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
				                               e.getMessage(getUserTaskManager().getLocale()), MsgType.ERROR_MESSAGE);
				e.printStackTrace();
				return;
			}

			if (rmcProblemServers.length > 0) {
				String text = "VIOS " + partitionSelection + ": ";
				// Builds the message text with names separated by commas, e.g. servers vios1 and
				// vios2 give "VIOS <label>: vios1, vios2".
				for (int K =	0; K < rmcProblemServers.length; K++) {
					if (K != 0) {
						text += ", ";
					}
					text += rmcProblemServers[K];
				}
				userTaskManager.setValue(getMountPrefix() + "RMCServerList", text);
				userTaskManager.setShown(getMountPrefix() + "RMCMsgGroup", true);
			}
		}

		// vSwitchMap must be non-null here, since its size is read directly.
		debug("size of the vsitchMap ::" + vSwitchMap.size());

		debug("isVsnPhase2Capable :" + this.isVsnPhase2Capable());
		ItemDescriptor[][] vSwitchTable = getVSwitchList(vSwitchMap);
		this.setVSwitches(vSwitchTable);

		int VSwitchCount = vSwitchTable.length;
		debug("VSwitchCount :: "+ VSwitchCount);

		int curVSwitchSelection[] = getVSwitchesSelection();
		debug("curVSwitchSelection :: "+ curVSwitchSelection);
		// A stale selection beyond the new row count is clamped to the last row in place: row 4
		// selected with 3 vswitches becomes row 2.
		if(null != curVSwitchSelection && curVSwitchSelection[0] > VSwitchCount - 1) {
			curVSwitchSelection[0] = VSwitchCount - 1;
			this.setVSwitchesSelection(curVSwitchSelection);
		}
		else if(null == curVSwitchSelection) {
			// With no previous selection the last row of the vswitch table is selected.
			setVSwitchesSelection(new int[]{vSwitchTable.length -1});
		}
		else {
			// The selected vswitch's VLAN tables are rebuilt from the current network data.
			setVSwitchesSelection(curVSwitchSelection);
		}
	}

	/**
	 * Nothing to save.
	 */
	public void save() {
	}

	public void setDetailsPanelAltText(String s) throws IllegalUserDataException {
		m_sDetailsPanelAltText = s;
	}

	public void setLparTable(ItemDescriptor[][] id) {
		m_idPartitionTable = id;
		// Like the other table setters this refreshes its element and so needs userTaskManager to
		// be set.
		userTaskManager.refreshElement(getMountPrefix() + "PartitionTable");
	}

	public void setPartitionTableSelection(int[] selected) throws IllegalUserDataException {
		m_iPartitionTableSelection = selected;
	}

	public int[] getPartitionTableSelection() {
		return m_iPartitionTableSelection;
	}

	public void setPartitionTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idPartitionTable[index] = items;
	}

	public void setSeaTable(ItemDescriptor[][] id) {
		m_idSharedEthernetAdapterTable = id;
		userTaskManager.refreshElement(getMountPrefix() + "SharedEthernetAdapterTable");
	}

	public void setSharedEthernetAdapterTableSelection(int[] selected) throws IllegalUserDataException {
		m_iSharedEthernetAdapterTableSelection = selected;
	}

	public int[] getSharedEthernetAdapterTableSelection() {
		return m_iSharedEthernetAdapterTableSelection;
	}

	public void setSharedEthernetAdapterTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idSharedEthernetAdapterTable[index] = items;
	}

	public void setTitle(String title) {
		m_title = title;
	}

	public void setVLanInfo(HashMap vLans) {
		// The map is passed straight to getVLansTable, which expects VLANInfo values keyed by VLAN
		// ID string.
		ItemDescriptor[][] id = getVLansTable(vLans);
		setVLans(id);
	}

	public void setVLans(ItemDescriptor[][] id) {
		m_idVLans = id;
		userTaskManager.refreshElement(getMountPrefix() + "VLanTable");
	}

	public void setVLansRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idVLans[index] = items;
	}

	public void setVLansSelection(int[] selected) throws IllegalUserDataException {
		m_iVLansSelection = selected;

		if (userTaskManager == null) {
			userTaskManager = getUserTaskManager();
		}

		if (userTaskManager != null) {
			Boolean showRemoveSharedEthernetButton = false;
			// A non-null, non-empty selection shows the details group and rebuilds the detail
			// tables for the first selected row.
			if (null != selected && selected.length > 0) {
				userTaskManager.setShown(getMountPrefix() + "Details", true);

				@SuppressWarnings("unused")
				String vswitch = getVSwitch();

				//Get Virtual LAN id
				{
					VLANInfo vLanInfo = null;
					int[] selectedRows = getVLansSelection();
					int selectedRow = selectedRows[0];

					ItemDescriptor[] items = getVLansRowAt(selectedRow);
					//Get VLANInfo object from the first column
					selectedVLAN = (VLANInfo) items[0].getUserObject();
					vLanInfo = selectedVLAN;

					//rebuild the partition table
					setLparTable(getLparTable(vLanInfo));

					//rebuild the SEA table
					ItemDescriptor[][] sharedEthernetAdapterTable = getSharedEthernetAdapterTable(vLanInfo);
					setSeaTable(sharedEthernetAdapterTable);
					// Determine if this VIOS has an RMC problem
					boolean rmcProblem = false;
					// The loop stops at the first RMC problem server that this VLAN contains.
					for (int K = 0; K < this.rmcProblemServers.length && !rmcProblem; K++) {
						if (vLanInfo.containsServer(this.rmcProblemServers[K])) {
							rmcProblem = true;
						}
					}
					// Show or hide the command buttons depending on whether
					// they can act on this VLAN.

					//Only show the Remove Shared Ethernet Adapter button if there are Shared Ethernet Adapters to remove, if the host lpar
					//does not have RMC problems and if the view is not read-only.
					if (sharedEthernetAdapterTable.length > 0 && !rmcProblem && !readonly) {
						showRemoveSharedEthernetButton = true;
					}
					userTaskManager.setShown(getMountPrefix() + "RemoveSharedEthernetButton", (showRemoveSharedEthernetButton ? true : false));
					Boolean createSharedEthernetAdapterButton = false;
					// The create button is shown only while the VLAN has fewer than two SEAs, its
					// servers have no RMC problem and the view is not read-only: one SEA shows it,
					// two hide it.
					if (sharedEthernetAdapterTable.length < 2 && !rmcProblem && !readonly) {
						createSharedEthernetAdapterButton = true;
					}
					userTaskManager.setShown(getMountPrefix() + "CreateSharedEthernetButton", (createSharedEthernetAdapterButton ? true : false));
				}
			} else {
				// An empty or null selection hides the details group but leaves selectedVLAN at
				// its previous value.
				userTaskManager.setShown(getMountPrefix() + "Details", false);
			}
		}
	}

	public void setVLanTableCaption(String s) throws IllegalUserDataException {
		m_sVLanTableCaption = s;
	}

	public void setVSwitches(ItemDescriptor[][] id) {
		// No refresh happens here, and setVSwitchesSelection indexes this array, so the table has
		// to be set before a selection is applied.
		m_idVSwitches = id;
	}

	public void setVSwitchesRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idVSwitches[index] = items;
	}

	public void setVSwitchesSelection(int[] selected) throws IllegalUserDataException {
		m_iVSwitchesSelection = selected;
		// For the default vswitch this title carries DEFAULT_VSWITCH_SUFFIX, so it is compared in
		// both forms below.
		String s = m_idVSwitches[m_iVSwitchesSelection[0]][0].getTitle();
		String defaultSwitch = (String) vSwitchMap.get(DEFAULT_VSWITCH_ID);

		// The default vswitch's title is turned back into the plain name used as the vethMap key;
		// it can never be removed, can be modified unless read-only, and create is disabled only
		// in read-only mode.
		if (s != null && (s.equals(defaultSwitch + DEFAULT_VSWITCH_SUFFIX) || s.equals(defaultSwitch))) {
			s = defaultSwitch;
			userTaskManager.setEnabled("VSwitchActions.removeVSwitch", false);
			userTaskManager.setEnabled("VSwitchActions.modifyVSwitch", !readonly);
			if (readonly) {
				userTaskManager.setEnabled("VSwitchActions.createVSwitch", false);
			}
		} else {

			if (!readonly) {
				userTaskManager.setEnabled("VSwitchActions.removeVSwitch", true);
				userTaskManager.setEnabled("VSwitchActions.modifyVSwitch", true);
			} else {
				userTaskManager.setEnabled("VSwitchActions.removeVSwitch", false);
				userTaskManager.setEnabled("VSwitchActions.modifyVSwitch", false);
				userTaskManager.setEnabled("VSwitchActions.createVSwitch", false);
			}
		}

		if (s != null) {
			// For any other vswitch the title already equals the name, since getVSwitchList adds
			// the suffix only to ID 0.
			generateVLANInfoHashMap(s, vethMap, heaList);

			// A new vswitch always starts on the first grid page.
			m_idVLANByPartitonTablePage = 0;

			// More than ten VLANs shows both paging buttons with Previous disabled, since the page
			// is 0; otherwise both are hidden.
			if (vlanInfoMap.size() > 10) {
				userTaskManager.setShown(getMountPrefix() + "NextButton", true);
				userTaskManager.setShown(getMountPrefix() + "PreviousButton", true);
				userTaskManager.setEnabled(getMountPrefix() + "PreviousButton", false);
				userTaskManager.setEnabled(getMountPrefix() + "NextButton", true);
			} else {
				userTaskManager.setShown(getMountPrefix() + "NextButton", false);
				userTaskManager.setShown(getMountPrefix() + "PreviousButton", false);
			}

			rebuildTables();
		}
	}

	public void setVSwitchesTableCaption(String s) throws IllegalUserDataException {
		m_sVLanTableCaption = s;
	}

	public void setViewByList(ValueDescriptor[] viewByList) {
		m_vdViewBy = viewByList;
	}

	public String toString() {
		return "VirtualNetworkManagemntViewBean";
	}

	public void modifyVSwitch(String oldVSwitch, String newVSwitch) {

		debug("VirtualNetworkManagementViewBean.modifyVEthMap : old=" + oldVSwitch + ", new=" + newVSwitch);
		// Only the vethMap entry is moved to the new key, keeping its adapter Vector; vSwitchMap
		// is not changed here, and a missing old key leaves vethMap as it was.
		Vector vSwitchMapObj = (Vector) vethMap.get(oldVSwitch);
		if (null != vSwitchMapObj) {
			debug("modify vethmap");
			vethMap.remove(oldVSwitch);
			vethMap.put(newVSwitch, vSwitchMapObj);
		}

		// Throws NullPointerException if vSwitchMap has no name for DEFAULT_VSWITCH_ID.
		String defaultSwitch = (String) vSwitchMap.get(DEFAULT_VSWITCH_ID);
		if (defaultSwitch.equals(newVSwitch)) {
			oldVSwitch = oldVSwitch + DEFAULT_VSWITCH_SUFFIX;
			newVSwitch = newVSwitch + DEFAULT_VSWITCH_SUFFIX;

		}

		debug("oldVSwitch - " + oldVSwitch);
		debug("newVSwitch - " + newVSwitch);

	}

	public void verifyChanges() throws IllegalUserDataException {
	}

	private void debug(String s) {
		// Each debug line goes both to HMCLogger under the GUI_SERVER component and to Trace under
		// the same mask.
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, "vnet: " + s);
		Trace.trace(TRACE_MASKT, s);
	}

	private ItemDescriptor[][] getLparTable(VLANInfo vlanInfo) {
		VLANInfo.VLANPartition vlanPartitionArray[] = 
			(VLANInfo.VLANPartition[]) vlanInfo.getPartitions().toArray(new VLANInfo.VLANPartition[0]);

		ItemDescriptor[][] id = new ItemDescriptor[vlanPartitionArray.length][COLUMN_COUNT_LPARS];

		// Arrays.sort uses the natural ordering of VLANPartition, so that class must be Comparable
		// or the sort throws ClassCastException.
		Arrays.sort(vlanPartitionArray);

		for (int row = 0; row < vlanPartitionArray.length; row++) {  // Each VirtualAdapter gets a row.
			VLANInfo.VLANPartition vlanPart = vlanPartitionArray[row];

			id[row] = new ItemDescriptor[COLUMN_COUNT_LPARS];

			id[row][COLUMN_INDEX_LPARS_PARTITION] = new ItemDescriptor(COLUMN_KEY_LPARS_PARTITION + row, vlanPart.getPartition());
			// For a control-channel entry, " - VLAN ", the controlling VLAN value and " Control
			// Channel" are appended to the adapter text.
			if (vlanPart.isControlChannel()) {
				id[row][COLUMN_INDEX_LPARS_VIRTUAL_ADAPTER] = new ItemDescriptor(COLUMN_KEY_LPARS_VIRTUAL_ADAPTER + row, vlanPart.getVirtualAdapter() +
				                                                                                                          " - VLAN " + vlanPart.getControllingVLAN() +" Control Channel");
			} else {
				id[row][COLUMN_INDEX_LPARS_VIRTUAL_ADAPTER] = new ItemDescriptor(COLUMN_KEY_LPARS_VIRTUAL_ADAPTER + row, vlanPart.getVirtualAdapter());
			}
		}
		return id;
	}

	private ItemDescriptor[][] getSharedEthernetAdapterTable(VLANInfo vlanInfo) {
		VLANInfo.VLANSEA vlanSEAArray[] = 
			(VLANInfo.VLANSEA[]) vlanInfo.getSeas().values().toArray(new VLANInfo.VLANSEA[0]);

		ItemDescriptor[][] id = new ItemDescriptor[vlanSEAArray.length][COLUMN_COUNT_LPARS];

		// SEAs are sorted by their natural ordering before rows are built, so row order does not
		// depend on map iteration.
		Arrays.sort(vlanSEAArray);

		for (int row = 0; row < vlanSEAArray.length; row++) {  // Each shared ethernet adapter gets a row.
			VLANInfo.VLANSEA vlanSEA = vlanSEAArray[row];

			id[row] = new ItemDescriptor[COLUMN_COUNT_SEAS];

			// Cells are placed by the index constants, so the displayed order is shared adapter,
			// priority and VIOS whatever order they are assigned in.
			id[row][COLUMN_INDEX_SEAS_VIOS] = new ItemDescriptor(COLUMN_KEY_SEAS_VIOS + row, vlanSEA.getVios());
			id[row][COLUMN_INDEX_SEAS_PRIORITY] = new ItemDescriptor(COLUMN_KEY_SEAS_PRIORITY + row, vlanSEA.getPriority());
			id[row][COLUMN_INDEX_SEAS_SHARED_ADAPTER] = new ItemDescriptor(COLUMN_KEY_SEAS_SHARED_ADAPTER + row, vlanSEA.getSharedAdapter());
		}
		return id;
	}

	private ItemDescriptor[][] generateVLANByPartitionTable(HashMap<String, VLANInfo> vLanInfoHash) {
		int uniqueId = 0;

		if (null == userTaskManager) {
			userTaskManager = getUserTaskManager();
		}

		VLANInfo[] vlanInfoArray = (VLANInfo[]) vLanInfoHash.values().toArray(new VLANInfo[0]);
		// Sorting before slicing keeps each page holding the same VLANs from one rebuild to the
		// next.
		Arrays.sort(vlanInfoArray);

		// Page p covers sorted VLANs 10p to 10p+9; page 2 gives indexes 20 to 29, cut short at the
		// end of the array.
		int startValue = 0 + (m_idVLANByPartitonTablePage * 10);
		int endValue = startValue + 10;

		HashMap<String, ArrayList<Integer>> lparHash = new HashMap<String, ArrayList<Integer>>();
		ArrayList<String> columnTitles = new ArrayList<String>();

		columnTitles.add(partitionSelection);

		int column = 0;
		// column counts the VLANs on this page from 0 and names header elements C0 to C9; a
		// bridged VLAN gets a trailing asterisk, e.g. "VLAN 12*".
		for (int K = startValue; K < vlanInfoArray.length && K < endValue; K++, column++) {
			VLANInfo vlanbyp = vlanInfoArray[K];

			userTaskManager.setCaptionText(getMountPrefix() + "C" + column, "VLAN " + vlanbyp.getVLANId() + (vlanbyp.isBridged() ? "*" : ""));
			userTaskManager.setShown(getMountPrefix() + "C" + column, true);

			columnTitles.add("VLAN " + vlanbyp.getVLANId() + (vlanbyp.isBridged() ? "*" : ""));

			Collection<VLANInfo.VLANPartition> lparSet = vlanbyp.getPartitions();
			Iterator<VLANInfo.VLANPartition> iterator = lparSet.iterator();
			while (iterator.hasNext()) {
				VLANInfo.VLANPartition lpar = iterator.next();
				ArrayList<Integer> belongsList;
				// lparHash maps each partition name to the page columns of the VLANs it belongs
				// to, so a partition in several VLANs collects several indexes.
				if ((belongsList = (ArrayList<Integer>) lparHash.get(lpar.getPartition())) != null) {
					belongsList.add(new Integer(column));
				} else {
					belongsList = new ArrayList<Integer>();
					belongsList.add(new Integer(column));
					lparHash.put(lpar.getPartition(), belongsList);
				}
			} 
		}

		String lparArray[] = (String[]) lparHash.keySet().toArray(new String[0]);
		// One extra column for partition names: three VLANs on the page leave column at 3 and give
		// 4 columns.
		int nColumns = column + 1;

		ItemDescriptor[][] vlanTable = new ItemDescriptor[lparArray.length][nColumns];
		Arrays.sort(lparArray);

		for (int K = 0; K < lparArray.length; K++) {
			// The first cell's key mixes a random number with a counter, while the membership
			// cells use the partition name plus the column number.
			vlanTable[K][0] = new ItemDescriptor(lparArray[K] + Math.random() + (uniqueId++), lparArray[K]);
			for (int L = 1; L < nColumns; L++) {
				vlanTable[K][L] = new ItemDescriptor(lparArray[K] + "" + L, "");
			}
			ArrayList<Integer> belongsTo = (ArrayList<Integer>) lparHash.get(lparArray[K]);
			for (int L = 0; L < belongsTo.size(); L++) {
				// Adding 1 skips the partition-name column; the bullet marks membership and is
				// what generateNastyHTMLTable turns into a status image.
				vlanTable[K][belongsTo.get(L).intValue()+1].setTitle("\u2022");
			}
		}

		// Hides the header slots this page does not use: three VLANs leave C3 to C9 blank and
		// hidden.
		for (int C = column; C < 10; C++) {
			userTaskManager.setCaptionText(getMountPrefix() + "C" + C, "");
			userTaskManager.setShown(getMountPrefix() + "C" + C, false);
		}

		String[] columnTitleArray = (String[]) columnTitles.toArray(new String[0]);
		// With only the partition title, meaning no VLANs on this page, the grid label is cleared
		// instead of rendered.
		if (columnTitleArray.length > 1) {
			userTaskManager.setValue(getMountPrefix() + "VLANByPartitionLabel", generateNastyHTMLTable(columnTitleArray, vlanTable));
		} else {
			userTaskManager.setValue(getMountPrefix() + "VLANByPartitionLabel", "");
		}
		userTaskManager.refreshContainer(getMountPrefix() + "ViewByPartitionGroups");

		return vlanTable;
	}

	private ItemDescriptor[][] getVLansTable(HashMap<String, VLANInfo> vLanInfoHash) {

		VLANInfo[] vlanInfoArray = (VLANInfo[]) vLanInfoHash.values().toArray(new VLANInfo[0]);
		// VLANs are sorted by natural order, so row indexes match the order used by the grid
		// pages.
		Arrays.sort(vlanInfoArray);

		ItemDescriptor[][] id = new ItemDescriptor[vlanInfoArray.length][COLUMN_COUNT_VLANS];

		for (int K = 0; K < vlanInfoArray.length; K++) {
			VLANInfo vLanInfo = vlanInfoArray[K];

			ItemDescriptor[] idRow = new ItemDescriptor[COLUMN_COUNT_VLANS];
			idRow[COLUMN_INDEX_VLANS_VLAN_ID] = new ItemDescriptor(COLUMN_KEY_VLANS_VLAN_ID + K, vLanInfo.getVLANId());
			// The VLANInfo user object is what setVLansSelection and panelAction read back from a
			// selected row.
			idRow[COLUMN_INDEX_VLANS_VLAN_ID].setUserObject(vLanInfo);
			if (vLanInfo.getVIOSAndBackingDevices().length() == 0) {
				idRow[COLUMN_INDEX_VLANS_BRIDGE] = new ItemDescriptor(COLUMN_KEY_VLANS_BRIDGE + K, BLANK_CELL);
			} else {
				idRow[COLUMN_INDEX_VLANS_BRIDGE] = new ItemDescriptor(COLUMN_KEY_VLANS_BRIDGE + K, vLanInfo.getVIOSAndBackingDevices());
			}

			id[K] = idRow;
		}
		return id;
	}

	private ItemDescriptor[][] getVSwitchList(HashMap switchMap) {
		ItemDescriptor[][] list = new ItemDescriptor[switchMap.size()][2];
		Map vswitchmap = null;
		try {
			// If the mode data cannot be fetched, the stack trace is printed and every vswitch
			// falls back to "VEB".
			vswitchmap = vnet.getVSwitchDataMap();
		} catch (PIHscClientException e) {
			e.printStackTrace();
		}
		// The "des_mode" entry maps vswitch names to UnsignedInt8 mode values.
		Map desModemap = vswitchmap != null ? (Map) vswitchmap.get("des_mode") : null;
		int j = 0;
		Iterator i = switchMap.keySet().iterator();
		while (i.hasNext()) {
			UnsignedInt8 vSwitchId = (UnsignedInt8) i.next();
			String vSwitchName = (String) switchMap.get(vSwitchId);
			String title = null;
			if (null != vSwitchName && null != vSwitchId) {
				// ID 0, the same value as DEFAULT_VSWITCH_ID, gets DEFAULT_VSWITCH_SUFFIX in its
				// title.
				if (0 == vSwitchId.byteValue()) {
					title = vSwitchName + DEFAULT_VSWITCH_SUFFIX;
				} else {
					title = vSwitchName;
				}
				// The item key stays the plain name while the title may carry the suffix; the user
				// object is that vswitch's adapter Vector from vethMap.
				list[j][VSWITCH_NAME_COLUMN] = new ItemDescriptor(vSwitchName, title);
				list[j][VSWITCH_NAME_COLUMN].setUserObject(vethMap.get(vSwitchName));
				if (desModemap != null) {
					UnsignedInt8 desValue = (UnsignedInt8) desModemap.get(vSwitchName);
					if (desValue != null) {
						// A mode value of 0 shows "VEB" and 1 shows "VEPA"; any other or missing
						// value also shows "VEB".
						if (desValue.intValue()==0){
							list[j][VSWITCH_DESMODE_COLUMN] = new ItemDescriptor(Math.random() + "VEB" + (uniqueIndex++), "VEB");
						}else if(desValue.intValue()==1){
							list[j][VSWITCH_DESMODE_COLUMN] = new ItemDescriptor(Math.random() + "VEPA" + (uniqueIndex++), "VEPA");
						}else{
							list[j][VSWITCH_DESMODE_COLUMN] = new ItemDescriptor(Math.random() + "VEB" + (uniqueIndex++), "VEB");
						}
					}else{
						list[j][VSWITCH_DESMODE_COLUMN] = new ItemDescriptor(Math.random() + "VEB" + (uniqueIndex++), "VEB");
					}
				}else{
					list[j][VSWITCH_DESMODE_COLUMN] = new ItemDescriptor(Math.random() + "VEB" + (uniqueIndex++), "VEB");
				}
			}

			j++;
		}

		return list;
	}

	private void generateVLANInfoHashMap(String vSwitchName, HashMap<String, Vector> vEthMap, ArrayList<HEAAdapterInfo> heaList) {
		// Records a partition's control-channel adapter together with the PVID of the adapter that
		// names it, so the link can be made after every VLAN has been built.
		class ControlChannel {
			public String lparName, controlChan, controllingVLan;

			public ControlChannel(String lparName, String controlChan, String controllingVLan) {
				this.lparName = lparName;
				this.controlChan = controlChan;
				this.controllingVLan = controllingVLan;
			}
		}

		// Entries from the previously selected vswitch are dropped, although selectedVLAN may
		// still refer to one of them until a new row is selected.
		vlanInfoMap.clear();
		ArrayList<ControlChannel> controlChannels = new ArrayList<ControlChannel>();

		//build vlan information from existing vlans
		Vector ethVec = null;
		// A null name or map, or a vswitch with no adapters, leaves vlanInfoMap empty, so the VLAN
		// table and grid come out empty.
		if(vSwitchName != null && vEthMap !=null){
			ethVec = vEthMap.get(vSwitchName);

			if(ethVec!=null){
				Iterator ethVecItr = ethVec.iterator();

				while (ethVecItr.hasNext()) {
					PIVirtualEthernetDataBean etherBean = (PIVirtualEthernetDataBean) ethVecItr.next();

					String lparName = etherBean.getPartitionName();
					String lparId = etherBean.getLparID();

					// There is an SEA if sharedAdapter is filled in
					boolean isBridged = ((etherBean.getSharedAdapter() != null) && (!etherBean.getSharedAdapter().equals(""))) ? true : false;

					boolean isTrunk = etherBean.isTrunkAdapter();
					debug("isTrunk - " + isTrunk);

					String slotName = etherBean.getSlotName();
					int slotNum = etherBean.getSlotNumber().intValue();
					String backingDevice = etherBean.getBackingDevice();
					String backingLoc = etherBean.getBackingDeviceLocation();
					String sharedDevice = etherBean.getSharedAdapter();

					String defaultVLANid = etherBean.getPvid().toString();
					String controlChannel = etherBean.getControlChannel();
					// A non-empty control channel is recorded with this adapter's PVID as the
					// controlling VLAN.
					if (controlChannel != null && controlChannel.length() != 0) {
						controlChannels.add(new ControlChannel(lparName, controlChannel, defaultVLANid));
					}

					// A null trunk priority becomes an empty string.
					String priority = etherBean.getTrunkPriority() != null ? etherBean.getTrunkPriority().toString() : "";
					// The adapter belongs to its PVID plus every additional VLAN
					// in its VLAN list.
					ArrayList vlanList = etherBean.getVlanList(); // Can be null
					if (vlanList == null) {
						vlanList = new ArrayList();
					}
					// The PVID is added after the VLAN list: PVID 1 with list [10, 20] puts the
					// adapter into VLANs 10, 20 and 1.
					vlanList.add(defaultVLANid);

					for (int K = 0; K < vlanList.size(); K++) {
						String vLanID = (String) vlanList.get(K);

						VLANInfo tempVLANInfo;

						// One VLANInfo exists per VLAN ID string, created the first time that ID
						// is seen.
						if (vlanInfoMap.containsKey(vLanID)) {
							tempVLANInfo = vlanInfoMap.get(vLanID);
						} else {
							tempVLANInfo = new VLANInfo(vLanID);
							vlanInfoMap.put(vLanID, tempVLANInfo);
						}

						// Each adapter gets a new partition entry in every VLAN it belongs to, and
						// a bridged adapter also adds an SEA for that entry.
						VLANInfo.VLANPartition partition = new VLANInfo.VLANPartition(lparName, lparId, slotName, slotNum, priority, isTrunk);
						tempVLANInfo.addPartition(partition);

						if (isBridged) {
							tempVLANInfo.addSEA(new VLANInfo.VLANSEA(partition, sharedDevice, backingDevice, backingLoc));
						} 
					}
				}
			}
		}

		// Link the control channels to the right VLAN entry.
		for (int K = 0; K < controlChannels.size(); K++) {
			// Runs after all adapters are processed; for each control channel it searches the
			// VLANs other than the controlling one for the partition entry with the same partition
			// name and channel, and stops at the first match.
			ControlChannel controlChannel = controlChannels.get(K);
			Iterator<VLANInfo> iterator = vlanInfoMap.values().iterator();
			VLANInfo.VLANPartition partition = null;
			while (iterator.hasNext() && partition == null) {
				VLANInfo vlan = iterator.next();
				if (!vlan.getVLANId().equals(controlChannel.controllingVLan)) 
					if ((partition = vlan.getPartition(controlChannel.lparName, controlChannel.controlChan)) != null) {
						// The matched entry is linked to the controlling VLAN's VLANInfo;
						// getLparTable then shows it as a control channel.
						partition.setControlChannel(vlanInfoMap.get(controlChannel.controllingVLan));
					}
			}
		} 
	}

	private void rebuildTables() {
		// Order matters: the VLAN table must exist before selecting its first row, which builds
		// the partition and SEA tables, and the grid is rebuilt last for the current page.
		setVLans(getVLansTable(vlanInfoMap));
		if (getVLansRowCount() > 0) {
			setVLansSelection(new int[] { 0 });
		} else {
			setVLansSelection(new int[] { });
		}
		userTaskManager.refreshElement(getMountPrefix() + "VLanTable");
		setVLANByPartitionTable(generateVLANByPartitionTable(vlanInfoMap));
	}

	private String generateNastyHTMLTable(String[] columnTitles, ItemDescriptor[][] m_idVLANByPartitionTable) {
		final int lparColumnWidth = 150;
		final int columnWidth = 50;
		// Calculate roughly how big to make the scroll div
		final int scrollbarWidth = 25; // Allow room for the scrollbar.
		// Widths follow the column count: 4 titles give 150 + 3*50 = 300 px for the table and 325
		// for the scroll div.
		int scrollWidth = lparColumnWidth + (columnTitles.length - 1) * columnWidth;
		// Each row, header included, counts 26 px: 5 partitions give 156, while 12 give 338 and
		// are capped at 260.
		int scrollHeight = (m_idVLANByPartitionTable.length + 1) * 26;
		final int maxScrollHeight = 10 * 26; // At most ten rows high.
		if (scrollHeight > maxScrollHeight) {
			scrollHeight = maxScrollHeight;
		}
		String htmlTable = "<div style=\"overflow-x: hidden; overflow-y:auto; width: " + (scrollWidth+scrollbarWidth) + "; height: " + scrollHeight + "px;\">\n";
		htmlTable += "<table style=\"width: " + scrollWidth + "px\">\n";
		htmlTable += "<tr>\n";
		// Header titles are escaped before being placed in the cells; the first column uses the
		// wider partition width.
		for (int K = 0; K < columnTitles.length; K++) {
			htmlTable += "<td style=\"border: 2px solid black; font-size: 11px; font-weight: bold; padding: 2px; " + 
			             (K == 0 ? "width: " + lparColumnWidth + "px" : "width: " + columnWidth + "px") +
			             "\">" + escapeHtml(columnTitles[K]) + "</td>\n";
		}
		htmlTable += "</tr>\n";

		for (int R = 0; R < m_idVLANByPartitionTable.length; R++) {
			// Rows with no cells are skipped rather than emitted as empty rows.
			if (m_idVLANByPartitionTable[R].length > 0) {
				htmlTable += "<tr>\n";
				htmlTable += "<td style=\"border: 2px solid black; font-size: 11px; font-weight: bold; padding: 2px; width: " + lparColumnWidth + "px\">" + 
				escapeHtml(m_idVLANByPartitionTable[R][0].getTitle()) + "</td>\n";
				for (int C = 1; C < m_idVLANByPartitionTable[R].length; C++) {
					// A bullet title becomes the status image and any other title becomes a
					// non-breaking space, so cell text is never written into the HTML.
					htmlTable += "<td style=\"border: 1px dotted black; font-size: 11px; text-align: center; width: " + columnWidth + "px\" align=\"center\">" + 
					             (m_idVLANByPartitionTable[R][C].getTitle().equals("\u2022")
					        		 ? "<img src=\"/res/com/ibm/hwmca/ui/bonsai/images/status-normal-16.gif\" border=\"0\">"
					        		 : "&nbsp;") +
					        		 "</td>\n";
				}
				htmlTable += "</tr>\n";
			}
		}
		htmlTable += "</table>";
		htmlTable += "</div>\n";

		return htmlTable;
	}

	// Escapes text placed into the generated HTML table.
	private static String escapeHtml(String s) {
		// A null input is returned as null rather than an empty string.
		if (s == null) {
			return null;
		}
		// The ampersand is replaced first so the entities made by later replacements are not
		// escaped again; "a<b" becomes "a&lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void showMessage(String title, String message, MsgType messageType) throws TaskletException {
		debug("showMessage(" + title + ", " + message + ", ...");
		new MessageText("com.ibm.hsc.common.bundles.CECBundle", message,
		                              null, messageType, "\t\t  ");
		new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", title);
	}

}
