/*
 * Turns one utilization sample into strings and ItemDescriptor tables that a sample event view
 * reads through bean getters. The sample holds a system event, an optional physical pool event,
 * shared processor pool events, memory pool events and partition events. The constructor loads
 * localized labels and then calls setup, which resets every table and label and runs one process
 * method per kind of event. prepare disables menu items whose data is absent and shows the system
 * panel. panelAction then switches among five panels, or records the table row behind a clicked
 * partition link, and always forwards the event as a tasklet request. Utilization figures are
 * differences between the current and previous counters carried in each event, divided by a
 * sampling interval.
 */
package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PILparUtilEventDataBean;
import com.ibm.hsc.client.PIMemoryPoolUtilEventDataBean;
import com.ibm.hsc.client.PIPoolUtilEventDataBean;
import com.ibm.hsc.client.PISppUtilEventDataBean;
import com.ibm.hsc.client.PISysUtilEventDataBean;
import com.ibm.hsc.client.PIUtilEventDataBean;
import com.ibm.hsc.command.PIHMCCommandUtils;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.GeneralUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Holds only display state: the process methods run once, from setup during construction, and the
 * panel framework later reads the results through getters, so switching panels never recomputes
 * anything.
 */
public class SampleEventBean extends UtilizationDetailPanelBean
{
	// Fixed menu items in sample event view
	private static final String MENU = "ViewMenuButton.";
	/**
	 * Action commands are matched in panelAction with endsWith, so any command whose tail equals
	 * one of these names selects that panel; prepare passes the same names to setEnabled.
	 */
	private static final String SYSTEM_MENU_ITEM = MENU + "SystemMenuItem";
	private static final String LPAR_MENU_ITEM = MENU + "LPARMenuItem";
	private static final String POOL_MENU_ITEM = MENU + "Item4";
	private static final String SHARED_PROC_POOL_MENU_ITEM = MENU + "SharedPoolItem";
	private static final String SHARED_MEMORY_POOL_MENU_ITEM = MENU + "SharedMemoryPoolItem";

	// Fixed contents in sample event view panels
	private static final String SYSTEM_PANEL = "SystemEventPanel";
	/**
	 * Panel element names toggled by setVisiblePanel, which shows one of them and hides the rest.
	 */
	private static final String LPAR_PANEL = "ViewLPARPanel";
	private static final String POOL_PANEL = "ViewPoolPanel";
	private static final String SHARED_PROC_POOL_PANEL = "ViewSharedPoolPanel";
	private static final String SHARED_MEMORY_POOL_PANEL = "ViewMemoryPoolPanel";
    /**
     * Localized text loaded in the constructor. UNAVAILABLE is both displayed and used as a
     * marker: getLparTotalUtil returns it and processLPARSampleEvent compares against it with
     * equals.
     */
    private final String UNAVAILABLE;
    private final String SYSTEM_RESOURCE_LABEL;
    private final String PARTITION_RESOURCE_LABEL;
    
	/**
	 * Per-partition tables built in processLPARSampleEvent with one row per partition event; setup
	 * first gives them zero rows so the row-count getters have an array to measure.
	 */
	private ItemDescriptor[][] m_idLparPHYPTimeTable;
	private ItemDescriptor[][] m_idLparTable;
	/**
	 * Column structures are only ever set to empty arrays in setup; the structure getters return
	 * them as they are.
	 */
	private ColumnDescriptor[] m_cdLparPHYPTimeTableStructure;
	/**
	 * Written by panelAction when a partition link is clicked, as a one-element array holding the
	 * row index of that link.
	 */
	private int[] m_iLparPHYPTimeTableSelection;
	/**
	 * Three columns per shared processor pool: name with id, processing units, and utilized cycles
	 * with the percent in parentheses.
	 */
	private ItemDescriptor[][] m_idSPPoolPHYPTimeTable;
	private ColumnDescriptor[] m_cdSPPoolPHYPTimeTableStructure;

	/**
	 * System panel strings; setup blanks them and processSystemSampleEvent fills them.
	 */
	private String m_stateLabel;
	private String m_configProcUnitsLabel;
	private String m_configMemoryLabel;
	private String m_currentAvailProcUnitsLabel;
	private String m_currentAvail5250PercentLabel;
	private String m_cur5250CPWPercentLabel;
	private String m_configMemoryMBLabel;
	private String m_systemFirmwareMemoryLabel;
	private String m_CPUCyclesLabel;

	private String m_sampleTypeLabel;
	private String m_PHYPTimeLabel;

	/**
	 * Physical pool figures set by processPoolSampleEvent, which setup calls only when a pool
	 * event exists; otherwise they keep the empty strings from setup.
	 */
	private String m_processingUnits;
	private String m_processorUtilization;

	/**
	 * Single-value memory pool labels; when several memory pool events exist, the one iterated
	 * last overwrites the others.
	 */
	private String m_memoryPoolSizeLabel;
	private String m_partitionEntitledMemory;
	private String m_partitionMappedEntitledMemory;
	private String m_partitionPhysicalMemory;
	private String m_systemFirmwarePoolMemory;

	private String m_pageFaults;
	private String m_pageInDelay;
	private String m_pageInDelayPer;
	private String m_memoryOvercommitment;
	private String m_memoryOvercommitmentPer;

	private Map<String,PIUtilEventDataBean> m_sampleDBHash = new HashMap<String,PIUtilEventDataBean>();
	/**
	 * The sample that every process method reads; assigned once in the constructor.
	 */
	private final SampleUtilEventDataBean m_sampleEventBean;

	/**
	 * m_LPARMemoryTable holds four columns per partition (name, memory mode, logical, physical),
	 * and m_LPARDetailMemoryTable twelve, returned through getLPARMemItemDescriptor; both share
	 * row order with the partition tables.
	 */
	private ItemDescriptor[][] m_LPARMemoryTable;
	private ItemDescriptor[][] m_LPARDetailMemoryTable;
	private int[] m_LPARMemoryTableSelection;
	private ItemDescriptor[][] m_sharedMemoryTable;
	private int[] m_sharedMemoryTableSelection;

	private static final int LPAR_NAMEID_INDEX = 0;
	private static final int LPAR_MEM_NAMEID_INDEX = 0;
	/**
	 * Maps the name of a partition link item to its row index in the partition tables. The names
	 * carry a random number, so two rows with the same partition name and id still get separate
	 * keys.
	 */
	private HashMap m_LPARLinkRowMap;
	private HashMap m_LPARMemLinkRowMap;

	/**
	 * Suffixes appended to link action names by createLinkSelectMenu; panelAction recognizes link
	 * clicks by them and stores the clicked element in the tasklet request under the same key.
	 */
	private static final String LINK = "PartitionClmLink";
	private static final String LINK_MEM = "PartitionMemClmLink";
	/**
	 * Sample timestamp text, the system event's date then its time, used in every panel caption.
	 */
	private String timeStr = "";
	
	private static final String VIEW_EVENTS_PANEL_NAME = "ViewEventsPanel";
	
	/**
	 * Caption prefixes for the five panels, joined to the timestamp as prefix @ time.
	 */
	private String SYSTEM_UTILIZATION;
	private String PARTITION_UTILIZATION;
	private String PHYSICAL_PROC_POOL_UTILIZATION;
	private String SHARED_PROC_POOL_UTILIZATION;
	private String MEMORY_POOL_UTILIZATION ;
	/**
	 * Localized labels that replace sharing mode codes in processLPARSampleEvent; public and not
	 * final.
	 */
	public String CAPPED;
	public String UNCAPPED;
	public String NEVER;
	public String WHEN_INACTIVE;
	public String WHEN_ACTIVE;
	public String ALWAYS;
	
	/**
	 * Labels written into the processor mode and memory mode cells.
	 */
	public String SHARED;
	public String DEDICATED;
	
	/**
	 * Memory pool deduplication values; setup blanks the coalesced ones, while m_memoryDedEnabled
	 * stays null until processSharedMemoryPoolSampleEvent handles at least one pool.
	 */
	private String m_memoryDedEnabled;
	private String m_coalsedMemory;
	private String m_lparCoalsedMemory;
	private String m_coalesingCpuCycles;
	
	/**
	 * Set through setMemoryDedEnabled and read by showSharedMemoryPoolPanel to decide whether the
	 * coalesced memory items appear.
	 */
	private boolean memDuplicationEnabled=false;

	/**
	 * The system event must be present, since its long time is read here to build the timestamp.
	 */
	public SampleEventBean(SampleUtilEventDataBean eventBean, String m_cecUserDefinedName)
	{
		m_sampleEventBean = eventBean;
		m_LPARLinkRowMap = new HashMap();
		m_LPARMemLinkRowMap = new HashMap();
		this.setCecName(m_cecUserDefinedName);
		// Date and time are formatted separately from the same long value and joined with a space.
		this.timeStr = GeneralUtil.getDateStr(eventBean.getSystemEvent().getLongTime()) + " "
				+ GeneralUtil.getTimeStr(eventBean.getSystemEvent().getLongTime());
		PIPoolUtilEventDataBean poolEvent = eventBean.getPoolEvent();
		log("SampleEventBean constructor: poolBean " + poolEvent);		
		
        // texts shown on the panels are read from the bundle
        this.UNAVAILABLE = HSCResourceBundleUtil.getMessage("CECBundle", "UNAVAILABLE");
        this.SYSTEM_RESOURCE_LABEL = HSCResourceBundleUtil.getMessage("CECBundle", "SYSTEM_RESOURCE_LABEL");
        this.PARTITION_RESOURCE_LABEL = HSCResourceBundleUtil.getMessage("CECBundle", "PARTITION_RESOURCE_LABEL");       
        
        this.SYSTEM_UTILIZATION = HSCResourceBundleUtil.getMessage("CECBundle", "SYSTEM_UTILIZATION");
        this.PARTITION_UTILIZATION = HSCResourceBundleUtil.getMessage("CECBundle", "PARTITION_UTILIZATION");
        this.PHYSICAL_PROC_POOL_UTILIZATION = HSCResourceBundleUtil.getMessage("CECBundle", "PHYSICAL_PROC_POOL_UTILIZATION");
        this.SHARED_PROC_POOL_UTILIZATION = HSCResourceBundleUtil.getMessage("CECBundle", "SHARED_PROC_POOL_UTILIZATION");
        this.MEMORY_POOL_UTILIZATION = HSCResourceBundleUtil.getMessage("CECBundle", "MEMORY_POOL_UTILIZATION");
        this.CAPPED = HSCResourceBundleUtil.getMessage("CECBundle", "CAPPED");
        this.UNCAPPED = HSCResourceBundleUtil.getMessage("CECBundle", "UNCAPPED");
        this.NEVER = HSCResourceBundleUtil.getMessage("CECBundle", "NEVER");
        this.WHEN_INACTIVE = HSCResourceBundleUtil.getMessage("CECBundle", "WHEN_INACTIVE");
        this.WHEN_ACTIVE = HSCResourceBundleUtil.getMessage("CECBundle", "WHEN_ACTIVE");
        this.ALWAYS = HSCResourceBundleUtil.getMessage("CECBundle", "ALWAYS");
        this.SHARED = HSCResourceBundleUtil.getMessage("CECBundle", "SHARED");
        this.DEDICATED = HSCResourceBundleUtil.getMessage("CECBundle", "DEDICATED");

		// Must stay last: the processing it triggers writes SHARED, DEDICATED and the sharing mode
		// labels into cells and compares against UNAVAILABLE, and those fields would still be null
		// if it ran before the bundle reads above.
		setup();
	}

	/**
	 * Runs before the view appears. It sets a caption with the system name, disables each menu
	 * item whose event data is null or empty, and shows the system panel. showSystemPanel then
	 * sets its own caption, which replaces the first one and leaves out the system name.
	 */
	public void prepare() {
        ItemDescriptor[] row = null;

        userTaskManager.setCaptionText(VIEW_EVENTS_PANEL_NAME, this.SYSTEM_UTILIZATION + " @ " + this.timeStr + this.getCecName());
        if (null == m_sampleEventBean.getSystemEvent())
        {
        	userTaskManager.setEnabled(SYSTEM_MENU_ITEM, false);
        }
        if (null == m_sampleEventBean.getPoolEvent())
        {        	
        	userTaskManager.setEnabled(POOL_MENU_ITEM, false);
        }
        // Shared pools, partitions and memory pools arrive as collections, so an empty one is
        // treated the same as null.
        if (null == m_sampleEventBean.getSppPoolEvent()|| m_sampleEventBean.getSppPoolEvent().size() == 0){
        	userTaskManager.setEnabled(SHARED_PROC_POOL_MENU_ITEM, false);
        }       
        if (null == m_sampleEventBean.getLparEvents() || m_sampleEventBean.getLparEvents().size() == 0){
        	userTaskManager.setEnabled(LPAR_MENU_ITEM, false);
        }        	
        if (null == m_sampleEventBean.getMemPoolEvent()|| m_sampleEventBean.getMemPoolEvent().size() == 0){
        	userTaskManager.setEnabled(SHARED_MEMORY_POOL_MENU_ITEM, false);
        }        
        
        userTaskManager.refreshAllElements();       
        showSystemPanel();
    }

	/**
	 * Builds a context action whose single default subaction is named after the item plus LINK or
	 * LINK_MEM. That suffix is what panelAction tests with endsWith, so renaming either constant
	 * changes which branch handles the click. This bean is the listener.
	 */
	private ActionDescriptor createLinkSelectMenu(String name, boolean isMemLink) {
		String linkName = (isMemLink) ? LINK_MEM : LINK;
		ActionDescriptor ad1 = new ActionDescriptor(name + linkName, "");
		ad1.setDefault(true);

		ActionDescriptor adContextMenu = new ActionDescriptor();
		adContextMenu.setTaskActionListener(this);
		adContextMenu.setSubactions(new ActionDescriptor[] { ad1 });
		return adContextMenu;
	}

	/**
	 * Handles clicks from both menu items and partition links. A link click records the selected
	 * row, found in the link-row map under the clicked element, so later getters can use it; a
	 * menu item switches the visible panel. Whether or not a user task manager exists, the event
	 * and this bean are attached to a tasklet request and posted.
	 */
	public void panelAction(TaskActionEvent e) {
		log(" panelAction() eltName is " + e.getElementName() + " and cmd is " + e.getActionCommand());
		PanelTaskletRequest request = new PanelTaskletRequest();
		String eltName = e.getElementName();
		int rowSel = 0;

		if (getUserTaskManager() != null) {
			if (e.getActionCommand().endsWith(LINK)) {
				request.setData(LINK, e.getCurrentElement());
                // The clicked element must be a key created in processLPARSampleEvent; any other
                // value gives null from the map and the cast and intValue call fail.
                rowSel = ((Integer)m_LPARLinkRowMap.get(e.getCurrentElement())).intValue();
				setLparPHYPTimeTableSelection(new int[] { rowSel });
			}
			// A separate if, not else-if: a partition link click passes the first test and then
			// runs through this chain, where none of the suffixes match its command.
			if (e.getActionCommand().endsWith(LINK_MEM)) {
				request.setData(LINK_MEM, e.getCurrentElement());
                rowSel = ((Integer)m_LPARMemLinkRowMap.get(e.getCurrentElement())).intValue();
				setLPARMemoryTableSelection(new int[] { rowSel });
			} else if (e.getActionCommand().endsWith(SYSTEM_MENU_ITEM)) {
				log("panelAction() System menu");
				showSystemPanel();
			} else if (e.getActionCommand().endsWith(LPAR_MENU_ITEM)) {
				log("panelAction() LPAR menu");
				showLPARPanel();
			} else if (e.getActionCommand().endsWith(POOL_MENU_ITEM)) {
				log("panelAction() Pool menu");
				showPoolPanel();
			} else if (e.getActionCommand().endsWith(SHARED_PROC_POOL_MENU_ITEM)) {
				log("panelAction() Pool menu");
				showSharedPoolPanel();
			} else if (e.getActionCommand().endsWith(SHARED_MEMORY_POOL_MENU_ITEM)) {
				log("panelAction() Pool menu");
				showSharedMemoryPoolPanel();
			}

		}
		// Attached for every action, including menu switches, so the tasklet side receives the raw
		// event and can call back into this bean.
		request.setData("HMCTaskletData_Event", e);
		request.setData("HMCTaskletData_Bean", this);
		this.postTaskletRequest(request);
	}

	/**
	 * LPARMemoryTableSelection field is set when a partition memory link is clicked
	 */

	public void setLPARMemoryTableSelection(int[] selected) throws IllegalUserDataException {
		// Stores the array as given; panelAction passes a one-element array with the row index.
		this.m_LPARMemoryTableSelection = selected;
	}

	public int[] getLPARMemoryTableSelection() {
		return this.m_LPARMemoryTableSelection;
	}

	/**
	 * Replaces a whole row; index must lie within the row count fixed when processLPARSampleEvent
	 * sized the table.
	 */
	public void setLPARMemoryTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		this.m_LPARMemoryTable[index] = items;
	}

	public ItemDescriptor[] getLPARMemoryTableRowAt(int index) {
		return m_LPARMemoryTable[index];
	}

	public int getLPARMemoryTableRowCount() {
		return m_LPARMemoryTable.length;
	}

	/**
	 * Returns a fixed value, the same as the other two RowStatus getters, independent of the table
	 * contents.
	 */
	public int getLPARMemoryTableRowStatus() {
		return 3;
	}

	/**
	 * LparPHYPTimeTableSelection field is set when a partition link is clicked
	 */
	public void setLparPHYPTimeTableSelection(int[] selected) throws IllegalUserDataException {
		this.m_iLparPHYPTimeTableSelection = selected;
	}

	public int[] getLparPHYPTimeTableSelection() {
		return this.m_iLparPHYPTimeTableSelection;
	}

	public void setLparPHYPTimeTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		this.m_idLparPHYPTimeTable[index] = items;
	}

	public ItemDescriptor[] getLparPHYPTimeTableRowAt(int index) {
		return this.m_idLparPHYPTimeTable[index];
	}

	/**
	 * Row count is the array length: zero after setup, then one per partition event after
	 * processLPARSampleEvent.
	 */
	public int getLparPHYPTimeTableRowCount() {
		return m_idLparPHYPTimeTable.length;
	}

	public int getLparPHYPTimeTableRowStatus() {
		return 3;
	}

	/**
	 * Returns the empty array from setup; nothing in this class assigns another.
	 */
	public ColumnDescriptor[] getLparPHYPTimeTableRowStructure() {
		return this.m_cdLparPHYPTimeTableStructure;
	}

	public void setSPPoolPHYPTimeTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		this.m_idSPPoolPHYPTimeTable[index] = items;
	}

	public ItemDescriptor[] getSPPoolPHYPTimeTableRowAt(int index) {
		return m_idSPPoolPHYPTimeTable[index];
	}

	public int getSPPoolPHYPTimeTableRowCount() {
		return m_idSPPoolPHYPTimeTable.length;
	}

	public int getSPPoolPHYPTimeTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getSPPoolPHYPTimeTableRowStructure() {
		return this.m_cdSPPoolPHYPTimeTableStructure;
	}

	// --------------- SampleEventBean Getter/Setter --------
	public void setCecName(String userDefinedName) {
		// The system name lives in the inherited MTMS label, not in a field of this class.
		this.setMTMSLabel(userDefinedName);
	}

	public String getCecName() {
		return this.getMTMSLabel();
	}

	public String getStateLabel() {
		return m_stateLabel;
	}

	/**
	 * Reads the inherited date/time label, which processSystemSampleEvent sets to the system
	 * event's time string.
	 */
	public String getHMCTimeLabel() {
		return this.getDateTimeLabel();
	}

	public String getConfigProcUnitsLabel() {
		return m_configProcUnitsLabel;
	}

	public String getConfigMemoryLabel() {
		return m_configMemoryLabel;
	}

	public String getCurrentAvailProcUnitsLabel() {
		return m_currentAvailProcUnitsLabel;
	}

	public String getCurrentAvail5250PercentLabel() {
		return m_currentAvail5250PercentLabel;
	}

	public String getCur5250CPWPercentLabel() {
		return m_cur5250CPWPercentLabel;
	}

	public String getConfigMemoryMBLabel() {
		return m_configMemoryMBLabel;
	}

	public String getSystemFirmwareMemoryLabel() {
		return m_systemFirmwareMemoryLabel;
	}

	public String getCPUCyclesLabel() {
		return m_CPUCyclesLabel;
	}

	public String getSampleTypeLabel() {
		return m_sampleTypeLabel;
	}

	public String getPHYPTimeLabel() {
		return this.m_PHYPTimeLabel;
	}

	public String getProcessingUnits() {
		return this.m_processingUnits;
	}

	public String getProcessorUtilization() {
		return this.m_processorUtilization;
	}

	public String getMemoryPoolSizeLabel() {
		return this.m_memoryPoolSizeLabel;
	}

	public String getPartitionEntitledMemory() {
		return this.m_partitionEntitledMemory;
	}

	public String getPartitionMappedEntitledMemory() {
		return this.m_partitionMappedEntitledMemory;
	}

	public String getPartitionPhysicalMemory() {
		return this.m_partitionPhysicalMemory;
	}

	public String getSystemFirmwarePoolMemory() {
		return this.m_systemFirmwarePoolMemory;
	}

	public String getPageFaults() {
		return this.m_pageFaults;
	}

	public String getPageInDelay() {
		return this.m_pageInDelay;
	}

	public String getPageInDelayPer() {
		return this.m_pageInDelayPer;
	}

	public String getMemoryOvercommitment() {
		return this.m_memoryOvercommitment;
	}

	public String getMemoryOvercommitmentPer() {
		return this.m_memoryOvercommitmentPer;
	}

	public void setStateLabel(String stateLable) {
		this.m_stateLabel = stateLable;
	}

	public void setHMCTimeLabel(String HMCTimeLabel) {
		this.setDateTimeLabel(HMCTimeLabel);
	}

	public void setConfigProcUnitsLabel(String configProcUnitsLabel) {
		this.m_configProcUnitsLabel = configProcUnitsLabel;
	}

	public void setConfigMemoryLabel(String configMemoryLabel) {
		this.m_configMemoryLabel = configMemoryLabel;
	}

	public void setCurrentAvailProcUnitsLabel(String currentAvailProcUnitsLabel) {
		this.m_currentAvailProcUnitsLabel = currentAvailProcUnitsLabel;
	}

	public void setCurrentAvail5250PercentLabel(String currentAvail5250PercentLabel) {
		this.m_currentAvail5250PercentLabel = currentAvail5250PercentLabel;
	}

	public void setCur5250CPWPercentLabel(String cur5250CPWPercentLabel) {
		this.m_cur5250CPWPercentLabel = cur5250CPWPercentLabel;
	}

	public void setConfigMemoryMBLabel(String configMemoryMBLabel) {
		this.m_configMemoryMBLabel = configMemoryMBLabel;
	}

	public void setSystemFirmwareMemoryLabel(String systemFirmwareMemoryLabel) {
		this.m_systemFirmwareMemoryLabel = systemFirmwareMemoryLabel;
	}

	public void setCPUCyclesLabel(String CPUCyclesLabel) {
		this.m_CPUCyclesLabel = CPUCyclesLabel;
	}

	public void setSampleTypeLabel(String sampleTypeLabel) {
		this.m_sampleTypeLabel = sampleTypeLabel;
	}

	public void setPHYPTimeLabel(String PHYPTimeLabel) {
		this.m_PHYPTimeLabel = PHYPTimeLabel;
	}

	public void setProcessingUnits(String processingUnits) {
		this.m_processingUnits = processingUnits;
	}

	public void setProcessorUtilization(String processorUtilization) {
		this.m_processorUtilization = processorUtilization;
	}

	public void setMemoryPoolSizeLabel(String memoryPoolSizeLabel) {
		this.m_memoryPoolSizeLabel = memoryPoolSizeLabel;
	}

	public void setPartitionEntitledMemory(String partitionEntitledMemory) {
		this.m_partitionEntitledMemory = partitionEntitledMemory;
	}

	public void setPartitionMappedEntitledMemory(String partitionMappedEntitledMemory) {
		this.m_partitionMappedEntitledMemory = partitionMappedEntitledMemory;
	}

	public void setPartitionPhysicalMemory(String partitionPhysicalMemory) {
		this.m_partitionPhysicalMemory = partitionPhysicalMemory;
	}

	public void setSystemFirmwarePoolMemory(String systemFirmwarePoolMemory) {
		this.m_systemFirmwarePoolMemory = systemFirmwarePoolMemory;
	}

	public void setPageFaults(String pageFaults) {
		this.m_pageFaults = pageFaults;
	}

	public void setPageInDelay(String pageInDelay) {
		this.m_pageInDelay = pageInDelay;
	}

	public void setPageInDelayPer(String pageInDelayPer) {
		this.m_pageInDelayPer = pageInDelayPer;
	}

	public void setMemoryOvercommitment(String memoryOvercommitment) {
		this.m_memoryOvercommitment = memoryOvercommitment;
	}

	public void setMemoryOvercommitmentPer(String memoryOvercommitmentPer) {
		this.m_memoryOvercommitmentPer = memoryOvercommitmentPer;
	}

	// --------------- SampleEventBean internal utility --------
	private void setVisiblePanel(String panel) {
		// Passing one panel name shows that panel and hides the other four; a name matching none
		// hides all five.
		userTaskManager.setShown(SYSTEM_PANEL, SYSTEM_PANEL.equals(panel));
		userTaskManager.setShown(LPAR_PANEL, LPAR_PANEL.equals(panel));
		userTaskManager.setShown(POOL_PANEL, POOL_PANEL.equals(panel));
		userTaskManager.setShown(SHARED_PROC_POOL_PANEL, SHARED_PROC_POOL_PANEL.equals(panel));
		userTaskManager.setShown(SHARED_MEMORY_POOL_PANEL, SHARED_MEMORY_POOL_PANEL.equals(panel));
		 
	}

	/**
	 * Sets the sample-type label before the refresh so the refreshed panel shows the system
	 * resource heading.
	 */
	private void showSystemPanel() {
		setVisiblePanel(SYSTEM_PANEL);
		this.setSampleTypeLabel(SYSTEM_RESOURCE_LABEL);
		userTaskManager.setCaptionText(VIEW_EVENTS_PANEL_NAME, this.SYSTEM_UTILIZATION + " @ " + timeStr );
		userTaskManager.refreshAllElements();
	}

	/**
	 * Also shows the partition memory tab group, which no method in this class hides.
	 */
	private void showLPARPanel() {
		setVisiblePanel(LPAR_PANEL);
		this.setSampleTypeLabel(PARTITION_RESOURCE_LABEL);
		userTaskManager.setCaptionText(VIEW_EVENTS_PANEL_NAME,  this.PARTITION_UTILIZATION + " @ " + timeStr );
		userTaskManager.setShown("LparMemTabGroup", true);
		userTaskManager.refreshAllElements();
	}

	private void showPoolPanel() {
		setVisiblePanel(POOL_PANEL);
		userTaskManager.setCaptionText(VIEW_EVENTS_PANEL_NAME, this.PHYSICAL_PROC_POOL_UTILIZATION + " @ " + timeStr );
		userTaskManager.refreshAllElements();
	}

	private void showSharedPoolPanel() {
		setVisiblePanel(SHARED_PROC_POOL_PANEL);
		userTaskManager.setCaptionText(VIEW_EVENTS_PANEL_NAME, this.SHARED_PROC_POOL_UTILIZATION + " @ " + timeStr );
		userTaskManager.refreshAllElements();
	}

	/**
	 * Coalesced memory items are shown only when deduplication is enabled, as recorded by
	 * setMemoryDedEnabled during construction; the coalescing CPU cycles item is hidden in both
	 * branches.
	 */
	private void showSharedMemoryPoolPanel() {
		setVisiblePanel(SHARED_MEMORY_POOL_PANEL);
		userTaskManager.setCaptionText(VIEW_EVENTS_PANEL_NAME, this.MEMORY_POOL_UTILIZATION + " @ " + timeStr );
		
		if(memDuplicationEnabled==true)
		{
			userTaskManager.setShown(getMountPrefix()+"CoalsedMemory", true);
			userTaskManager.setShown(getMountPrefix()+"LparCoalsedMemory", true);
			userTaskManager.setShown(getMountPrefix()+"CoalsedCPUCycles", false);
		}
		else
		{
			userTaskManager.setShown(getMountPrefix()+"CoalsedMemory", false);
			userTaskManager.setShown(getMountPrefix()+"LparCoalsedMemory", false);
			userTaskManager.setShown(getMountPrefix()+"CoalsedCPUCycles", false);
		}
		userTaskManager.refreshAllElements();
	}

	/**
	 * Resets every table to zero rows and every label to an empty string, then runs the
	 * processors. When there is no pool event, processPoolSampleEvent is skipped and the pool
	 * getters still return empty strings rather than null. System, shared pool and partition
	 * processing run unconditionally, so their inputs must be non-null; the memory pool map may be
	 * null.
	 */
	private void setup() {
		m_idLparPHYPTimeTable = new ItemDescriptor[0][0];
		m_cdLparPHYPTimeTableStructure = new ColumnDescriptor[0];
		m_iLparPHYPTimeTableSelection = new int[0];
		m_idLparTable = new ItemDescriptor[0][0];
		m_idSPPoolPHYPTimeTable = new ItemDescriptor[0][0];
		m_cdSPPoolPHYPTimeTableStructure = new ColumnDescriptor[0];
		m_LPARMemoryTable = new ItemDescriptor[0][0];
		m_LPARDetailMemoryTable = new ItemDescriptor[0][0];

		m_LPARMemoryTableSelection = new int[0];

		m_stateLabel = "";
		m_configProcUnitsLabel = "";
		m_configMemoryLabel = "";
		m_currentAvailProcUnitsLabel = "";
		m_currentAvail5250PercentLabel = "";
		m_cur5250CPWPercentLabel = "";
		m_configMemoryMBLabel = "";
		m_systemFirmwareMemoryLabel = "";
		m_CPUCyclesLabel = "";
		m_sampleTypeLabel = "";
		m_PHYPTimeLabel = "";

		m_processingUnits = "";
		m_processorUtilization = "";

		m_memoryPoolSizeLabel = "";
		m_partitionEntitledMemory = "";
		m_partitionMappedEntitledMemory = "";
		m_partitionPhysicalMemory = "";
		m_systemFirmwarePoolMemory = "";

		m_pageFaults = "";
		m_pageInDelay = "";
		m_pageInDelayPer = "";
		m_memoryOvercommitment = "";
		m_memoryOvercommitmentPer = "";
		
		m_coalsedMemory="";
		m_lparCoalsedMemory="";
		m_coalesingCpuCycles="";

		// Each process call writes its own fields, so their relative order does not change the
		// results.
		processSystemSampleEvent(m_sampleEventBean.getSystemEvent());
		if (null != m_sampleEventBean.getPoolEvent())
			processPoolSampleEvent(m_sampleEventBean.getPoolEvent());
		processSharedPoolSampleEvent(m_sampleEventBean.getSppPoolEvent());
		processSharedMemoryPoolSampleEvent(m_sampleEventBean.getMemPoolEvent());
		processLPARSampleEvent(m_sampleEventBean.getLparEvents());

	}

	/**
	 * Converts the system event into display strings. Processor unit values go through
	 * convertIntToFloatString and lose a trailing .0; memory counters are divided by 1024 and
	 * formatted with at most two fraction digits, so 5120 becomes 5. A null memory, 5250 or cycles
	 * value leaves an empty string.
	 */
	private void processSystemSampleEvent(PISysUtilEventDataBean eventDB) {
		log("processSystemSampleEvent()");

		String cecState = UtilizationPanelHelper.getCECStateText(eventDB.getState());
		String time = eventDB.getTime();
		String procUnits = PIHMCCommandUtils.convertIntToFloatString(eventDB.getCfgProcUnits());
		procUnits = removeDecimalZero(procUnits);
		UnsignedInt32 cfgmem = eventDB.getCfgMem();
		String cfgMemory = "";
		if (cfgmem != null) {
			double doubleMemValue = (double) cfgmem.longValue() / 1024;
			cfgMemory = truncateDouble(doubleMemValue, 2);
		}
		String curAvailProcUnits = PIHMCCommandUtils.convertIntToFloatString(eventDB.getCurrAvailProcUnits());
		curAvailProcUnits = removeDecimalZero(curAvailProcUnits);
		UnsignedInt16 avail5250 = eventDB.getCurrAvail5250CPW();
		String curAvail5250CPW = "";
		if (avail5250 != null) {
			int curAvail5250CPWVal = avail5250.intValue();
			// Stored in hundredths: 2550 becomes 25.5, and 2500 becomes 25.0, which
			// removeDecimalZero shortens to 25.
			curAvail5250CPW = curAvail5250CPWVal / 100.0 + "";
			curAvail5250CPW = removeDecimalZero(curAvail5250CPW);
		}
		UnsignedInt32 currAvail = eventDB.getCurrAvailMem();
		String curAvailMem = "";
		if (currAvail != null) {
			double doubleAvailMemValue = (double) currAvail.longValue() / 1024;
			curAvailMem = truncateDouble(doubleAvailMemValue, 2);
		}
		UnsignedInt32 phyp = eventDB.getPhypMem();
		String phypMem = "";
		if (phyp != null) {
			double doublePhypMemValue = (double) phyp.longValue() / 1024;
			phypMem = truncateDouble(doublePhypMemValue, 2);
		}

		UnsignedInt64 cps = eventDB.getCyclesPerSecond();
		String cyclesPerSecond = "";
		if (cps != null) {
			// UnsignedInt64 text also goes through removeDecimalZero, which only changes a value
			// ending in .0 or .00.
			cyclesPerSecond = cps.toString();
			cyclesPerSecond = removeDecimalZero(cyclesPerSecond);
		}
		String phypTime = eventDB.getSysTime();

		this.setStateLabel(cecState);
		this.setDateTimeLabel(time);
		this.setConfigProcUnitsLabel(procUnits);
		this.setConfigMemoryLabel(cfgMemory);
		this.setCurrentAvailProcUnitsLabel(curAvailProcUnits);
		// Both 5250 labels receive the same available value, and the configured memory MB label
		// receives the current available memory.
		this.setCurrentAvail5250PercentLabel(curAvail5250CPW);
		this.setCur5250CPWPercentLabel(curAvail5250CPW);
		this.setConfigMemoryMBLabel(curAvailMem);
		this.setSystemFirmwareMemoryLabel(phypMem);
		this.setCPUCyclesLabel(cyclesPerSecond);
		this.setPHYPTimeLabel(phypTime);

	}

	/**
	 * Builds four per-partition tables in one pass. Rows are written from the last index downward,
	 * so the first event in the list lands in the bottom row. All four tables and both link maps
	 * use that same index, which is how a link's row number finds the matching rows in the other
	 * tables. An empty list gives zero-row tables.
	 */
	private void processLPARSampleEvent(List<PILparUtilEventDataBean> events) {
		log("processLPARSampleEvent()");

		// Starts at the last row; decremented at the end of each iteration.
		int rowCountLparTable = events.size() - 1;

		m_idLparPHYPTimeTable = new ItemDescriptor[events.size()][4];
		m_idLparTable = new ItemDescriptor[events.size()][8];
		m_LPARMemoryTable = new ItemDescriptor[events.size()][4];
		m_LPARDetailMemoryTable = new ItemDescriptor[events.size()][12];

		ItemDescriptor[] idRow = null;
		ItemDescriptor item = null;
		int colCountIdLparTable = 0;
		int colCountLPARDetailMemoryTable = 0;
		int lparMemTableCol = 0;

		// Random suffixes keep item names distinct across rows even when two partitions share a
		// name and id; one number is drawn for the PHYP row and a fresh one for the remaining
		// tables.
		java.util.Random rand = new java.util.Random();

		Iterator<PILparUtilEventDataBean> iter = events.iterator();
		while (iter.hasNext()) {

			long randNum = rand.nextLong();

			PILparUtilEventDataBean eventDB = iter.next();
			idRow = new ItemDescriptor[4];

			String lparID = eventDB.getLparID().toString();
			String lparName = eventDB.getLparName();
			// The code treats mode 255 as dedicated and any other value as shared; the same test
			// chooses the processing units source and the utilization formulas.
			int procMode = eventDB.getCurrProcMode().intValue();
			String curProcMode = "";
			if (procMode != 255) {
				curProcMode = SHARED;
			} else {
				curProcMode = DEDICATED;
			}
			String curProcUnits = eventDB.getCurrProcUnits().toString();
			String virtualProc = eventDB.getCurrProcs().toString();
			// Shared partitions show their current processing units; dedicated ones show their
			// processor count through the same int-to-float conversion.
			if (procMode != 255) {
			    curProcUnits = PIHMCCommandUtils.convertIntToFloatString(eventDB.getCurrProcUnits());
			    curProcUnits = removeDecimalZero(curProcUnits);
			} else if (procMode == 255){
			    curProcUnits =  PIHMCCommandUtils.convertIntToFloatString(eventDB.getCurrProcs());
			    curProcUnits = removeDecimalZero(curProcUnits);
			}
			String nameStr = lparName + "(" + lparID + ")";

			// This name cell doubles as a link: its name is the key stored in m_LPARLinkRowMap
			// below, and its action carries the LINK suffix.
			item = new ItemDescriptor("LPARName" + nameStr + randNum, nameStr);
			item.setAction(createLinkSelectMenu(item.getName(), false));
			idRow[0] = item;

			// the event is kept as user object of the partition name item
			item.setUserObject(eventDB);

			m_LPARLinkRowMap.put("LPARName" + nameStr + randNum, new Integer(rowCountLparTable));

			item = new ItemDescriptor("CURPROCMODE" + nameStr + randNum, curProcMode);
			idRow[1] = item;
			item = new ItemDescriptor("CURPROCUNITS" + nameStr + randNum, curProcUnits);
			idRow[2] = item;

			// verify the Util and put it a temp
			String totalUtil = getLparTotalUtil(eventDB);
			// UNAVAILABLE is compared by value because getLparTotalUtil returns that same string
			// when previous counters are missing. In that case the cell shows only UNAVAILABLE;
			// otherwise it shows total and percent, as in 1.5(75.00%).
			if (!UNAVAILABLE.equals(totalUtil)) {
				totalUtil = removeDecimalZero(totalUtil);
			}
			String utilPercent = getLparUtilPercent(eventDB);
			utilPercent = removeDecimalZero(utilPercent);
			if (UNAVAILABLE.equals(totalUtil)) {
				item = new ItemDescriptor("TOTALUTILIZATION" + nameStr + randNum, UNAVAILABLE);
			}
			else {
				item = new ItemDescriptor("TOTALUTILIZATION" + nameStr + randNum, totalUtil + "(" + utilPercent + ")");
			}
			idRow[3] = item;

			// Uses the shared row index, so this PHYP row lines up with the m_idLparTable row for
			// the same partition.
			m_idLparPHYPTimeTable[rowCountLparTable] = idRow;

			randNum = rand.nextLong();

			// Eight columns in fixed order: name, processor mode, processing units, virtual
			// processors, sharing mode, uncapped weight, 5250 percent, shared pool id; the counter
			// is reset at the end of the iteration.
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("LPARID" + nameStr + randNum, nameStr);
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("CURPROCMODE" + nameStr + randNum, curProcMode);
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("CURPROCUNITS" + nameStr + randNum, curProcUnits);
			virtualProc = removeDecimalZero(virtualProc);
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("VIRTUALPROC" + nameStr + randNum, virtualProc);

			// set UI attribute per sharing/donor/procmode
			String curSharingMode = PILPARProfileDataBean.getSharingModeString(eventDB.getCurrSharingMode(),
					eventDB.getCurrDonorMode(), eventDB.getCurrProcMode());
			// Maps sharing mode codes from getSharingModeString to localized labels; a code not in
			// this list is shown as returned.
			if ("cap".equals(curSharingMode))
				curSharingMode = CAPPED;
			else if ("uncap".equals(curSharingMode))
				curSharingMode = UNCAPPED;
			else if ("share_idle_procs".equals(curSharingMode))
				curSharingMode = NEVER;
			else if ("keep_idle_procs".equals(curSharingMode))
				curSharingMode = WHEN_INACTIVE;
			else if ("share_idle_procs_active".equals(curSharingMode))
				curSharingMode = WHEN_ACTIVE;
			else if ("share_idle_procs_always".equals(curSharingMode))
				curSharingMode = ALWAYS;

			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("CURSHAREMODE" + nameStr + randNum,
					curSharingMode);
			String curUncappedWeight = eventDB.getCurrUncappedWeight().toString();
			curUncappedWeight = removeDecimalZero(curUncappedWeight);
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("UNCAPPEDWT" + nameStr + randNum,
					curUncappedWeight);
			// convertPercent divides by 100 and drops the fraction, so 2550 shows as 25.
			String cur5250Per = convertPercent(eventDB.getCurr5250CPW().toString());
			cur5250Per = removeDecimalZero(cur5250Per);
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("CUR5250PER" + nameStr + randNum, cur5250Per);

			String sppName = eventDB.getSharedProcPoolName();
			// Dedicated partitions keep a single space in the pool id cell; shared ones show the
			// pool id, or 0 when the id is null.
			String SPPId = " ";
			if (procMode != 255) {
			    UnsignedInt8 sppId = eventDB.getSharedProcPoolId();
			    if (sppId != null)
				SPPId = eventDB.getSharedProcPoolId().toString();
			    else
				SPPId = new String("0");
			}
			m_idLparTable[rowCountLparTable][colCountIdLparTable++] = new ItemDescriptor("SPPID" + nameStr + randNum, SPPId);


			// Memory link item with the LINK_MEM suffix; its name keys m_LPARMemLinkRowMap. The
			// detail table gets an item with the same name but no action.
			ItemDescriptor thisItem = new ItemDescriptor("LPARMemName"
					+ nameStr
					+ randNum, nameStr);
			thisItem.setAction(createLinkSelectMenu(thisItem.getName(), true));
			this.m_LPARMemoryTable[rowCountLparTable][lparMemTableCol++] = thisItem;
			m_LPARMemLinkRowMap.put("LPARMemName" + nameStr + randNum, new Integer(rowCountLparTable));

			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = (new ItemDescriptor("LPARMemName"
					+ nameStr
					+ randNum, nameStr));

			// Memory mode follows the same rule: 255 is treated as dedicated and anything else as
			// shared.
			int memoryMode = eventDB.getPartitionMemoryMode().intValue();
			String partitionMemoryMode = "";
			if(memoryMode == 255) {
				partitionMemoryMode = DEDICATED;
			}
			else
			{
				partitionMemoryMode = SHARED;
			}
			eventDB.getEntitledPartitionMemorySize();
			UnsignedInt64 mappedPartitionMemorySize = eventDB.getMappedPartitionMemorySize();
			log("partitionMemoryMode::" + partitionMemoryMode + "::" + "mappedPartitionMemorySize::"+ mappedPartitionMemorySize);
			
			m_LPARMemoryTable[rowCountLparTable][lparMemTableCol++] = new ItemDescriptor("PARTITION_MEMORY_MODE" + nameStr
					+ randNum, partitionMemoryMode);

			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
					"PARTITION_MEMORY_MODE" + nameStr + randNum, partitionMemoryMode);

			String truncatedDoubleValue = "0";
			
			
			// Logical and physical sizes are divided by 1024 for display, and the unformatted
			// quotients are kept for the overcommitment and overage percentages below. Both
			// getters must return non-null values.
			UnsignedInt32 logicalPartitionSpaceMemory = eventDB.getCurrMem();
			double doubleLogicalMemValue = (double)logicalPartitionSpaceMemory.longValue() / 1024;
			double doubleLogicalMemValueCompare = doubleLogicalMemValue;
			truncatedDoubleValue = truncateDouble(doubleLogicalMemValue,2);
			
			m_LPARMemoryTable[rowCountLparTable][lparMemTableCol++] = new ItemDescriptor("LOGICAL_MEMORY" + nameStr + randNum,
					truncatedDoubleValue);
			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor("LOGICAL_MEMORY"
					+ nameStr + randNum, truncatedDoubleValue);
			UnsignedInt64 physicalPartitionSpaceMemory = eventDB.getActualPartitionSpaceMemory();
			double doublePhysicalMemValue = (double)physicalPartitionSpaceMemory.longValue() / 1024;
			double doublePhysicalMemValueCompare = doublePhysicalMemValue;
			truncatedDoubleValue = truncateDouble(doublePhysicalMemValue,2);
			m_LPARMemoryTable[rowCountLparTable][lparMemTableCol++] = new ItemDescriptor("PHYSICAL_MEMORY" + nameStr + randNum,
					truncatedDoubleValue);
			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor("PHYSICAL_MEMORY"
					+ nameStr + randNum, truncatedDoubleValue);

			//Mem overcommitment
			if(DEDICATED.equalsIgnoreCase(partitionMemoryMode))
			{
				// Dedicated partitions show 0 and 0 for overcommitment. Each branch adds exactly
				// two cells, so the detail row keeps its twelve columns.
				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"MEM_OVERCOMMITMENT" + nameStr + randNum, "0");

				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"MEM_OVERCOMMITMENT_PER" + nameStr + randNum, "0");

			}
			else
			{
				
				// Overcommitment is logical minus physical: logical 8192 and physical 6144 give 8
				// - 6 = 2, and a percentage of 2 / 6 * 100 = 33.33. A zero physical size with
				// positive overcommitment shows 100. Zero or negative overcommitment shows 0
				// percent, while the amount cell still shows the signed difference.
				double bigInt = doubleLogicalMemValueCompare - doublePhysicalMemValueCompare;
				log("MEM_OVERCOMMITMENT:"+bigInt);
				log("truncateDouble MEM_OVERCOMMITMENT:"+truncateDouble(bigInt,2));
				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"MEM_OVERCOMMITMENT" + nameStr + randNum, truncateDouble(bigInt,2)+ "");

				if(bigInt > 0)
				{
					if(doublePhysicalMemValueCompare!=0)
					{
						double bigIntPer = (double)bigInt / (double)doublePhysicalMemValueCompare * 100;
						
						m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
							"MEM_OVERCOMMITMENT_PER" + nameStr + randNum, truncateDouble(bigIntPer,2)+ "");
					}
					else{
						log("PhysicalMemValue is ZERO");
						
						m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
								"MEM_OVERCOMMITMENT_PER" + nameStr + randNum, "100");
					}
				}
				else
				{
					m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
							"MEM_OVERCOMMITMENT_PER" + nameStr + randNum, "0");
				}
			}
			// Entitled and mapped memory are computed for every partition but shown only for
			// shared ones; dedicated partitions show 0.
			UnsignedInt32 entitledPartitionMem = eventDB.getEntitledPartitionMemorySize();
			double doubleMemValue = (double)entitledPartitionMem.longValue() / 1024;
			truncatedDoubleValue = truncateDouble(doubleMemValue,2);
			
			if (DEDICATED.equalsIgnoreCase(partitionMemoryMode)) {
				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"ENTITILED_MEMORY" + nameStr + randNum, "0");
			} else {
				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"ENTITILED_MEMORY" + nameStr + randNum, truncatedDoubleValue);
			}

			UnsignedInt64 mappedPartitionMem = eventDB.getMappedPartitionMemorySize();
			doubleMemValue = (double)mappedPartitionMem.longValue() / 1024;
			truncatedDoubleValue = truncateDouble(doubleMemValue,2);
			
			if (DEDICATED.equalsIgnoreCase(partitionMemoryMode)) {
				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"MAPPED_ENTITILED_MEMORY" + nameStr + randNum, "0");
			} else {
				m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
						"MAPPED_ENTITILED_MEMORY" + nameStr + randNum, truncatedDoubleValue);
			}

			//Mem cooperations
			Integer overageCooperation = eventDB.getOverageAllotmentDiffSize();

			// Overage is divided by 1024 like the memory sizes, and its percentage is taken
			// against logical memory: 1024 overage with 8192 logical gives 1 and 12.5. Zero
			// logical memory leaves the percentage at 0.
			double doubleOverageMemValue = (double)overageCooperation.longValue()/1024 ;
			truncatedDoubleValue = truncateDouble(doubleOverageMemValue,2);
			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
					"OVERAGE_COOPERATION" + nameStr + randNum, truncatedDoubleValue);
			
			double overageCooperationPer = 0;
			String overageCooperationPerStr = "0";
			if(doubleLogicalMemValueCompare!=0)
			{
				overageCooperationPer = doubleOverageMemValue/
										doubleLogicalMemValueCompare*100;
				overageCooperationPerStr = truncateDouble(overageCooperationPer,2);
			}
			else{
				log("LogicalMemValue is ZERO");
			}
			log("overageCooperationPer:"+overageCooperationPer);
			log("overageCooperationPerStr:"+overageCooperationPerStr);
			
			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
					"OVERAGE_COOPERATION_PER" + nameStr + randNum, overageCooperationPerStr);
			
			// Memory weight and coalesced size are shown as their toString text without
			// conversion.
			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
					"MEMORY_WEIGHT" + nameStr + randNum, 
					eventDB.getRunMemoryWeight().toString());

			String coalsedMemSize="";
			
			coalsedMemSize = eventDB.getCoalescedMemorySizeGB().toString();
			
			m_LPARDetailMemoryTable[rowCountLparTable][colCountLPARDetailMemoryTable++] = new ItemDescriptor(
					"CoalsecedMemory" + nameStr + randNum, coalsedMemSize); 
			
			// Moves to the row above and restarts every column counter for the next partition.
			rowCountLparTable = rowCountLparTable - 1;
			colCountIdLparTable = 0;
			colCountLPARDetailMemoryTable = 0;
			lparMemTableCol = 0;

		}

	}

	/**
	 * Computes two pool labels. Processing units are configured plus borrowed units, so 2.5 and
	 * 0.5 give 3. Utilization is the change in utilized cycles over the change in time cycles,
	 * followed by the percent in parentheses; with no previous time cycles the label is
	 * UNAVAILABLE. Missing previous or current utilized cycles count as 0.0.
	 */
	private void processPoolSampleEvent(PIPoolUtilEventDataBean eventDB) {

		String cfgProcUnits = PIHMCCommandUtils.convertIntToFloatString(eventDB.getCfgProcUnits());
		String borrowedProcUnits = PIHMCCommandUtils.convertIntToFloatString(eventDB.getBorrowedProcUnits());
		// The converted strings are parsed back to doubles so the two unit values can be added.
		double cfgProcUnitsDouble = new Double(cfgProcUnits).doubleValue();
		double borrowedProcUnitsDouble = new Double(borrowedProcUnits).doubleValue();
		log("processPoolSampleEvent cfgProcUnitsDouble:" + cfgProcUnitsDouble);
		log("processPoolSampleEvent borrowedProcUnitsDouble:" + borrowedProcUnitsDouble);
		
		String curAvailProcUnits = truncateDouble((cfgProcUnitsDouble + borrowedProcUnitsDouble),2);

		UnsignedInt64 prevUtilCycles64 = eventDB.getPrevUtilizedCycles();
		double prevUtilCycles = 0.0;
		if (prevUtilCycles64 != null) {
			prevUtilCycles = prevUtilCycles64.doubleValue();
		}

		double curUtilCycles = 0.0;
		if (eventDB.getUtilizedCycles() != null) {
			curUtilCycles = eventDB.getUtilizedCycles().doubleValue();
		}
        log(" processPoolSampleEvent CURR pool DB \n" + eventDB);

		log("\nprocessPoolSampleEvent prevUtilCycles: " + prevUtilCycles);
		log("\nprocessPoolSampleEvent curUtilCycles: " + curUtilCycles);
		log("\nprocessPoolSampleEvent eventDB.getTimeCycles().longValue(): " + eventDB.getTimeCycles().longValue());
		
		String utilizedPoolCyclesStr = UNAVAILABLE ;
		String utilPercent = getPoolUtilPercent(eventDB);
	    // Previous time cycles decide availability; the utilized cycles already default to 0.0
	    // above.
	    if (eventDB.getPrevTimeCycles() != null) {
			log("\nprocessPoolSampleEvent eventDB.getPrevTimeCycles().longValue(): " + eventDB.getPrevTimeCycles().longValue());
			long samplingIntervalLong = eventDB.getTimeCycles().longValue() - eventDB.getPrevTimeCycles().longValue();
			log("\nprocessPoolSampleEvent samplingIntervalLong: " + samplingIntervalLong);
			double utilizedPoolCycles = 0;
			// A zero interval leaves the raw cycle difference undivided instead of dividing by
			// zero: utilized 5000 to 8000 over an interval of 2000 gives 1.5, and over 0 gives
			// 3000 before formatting.
			if (samplingIntervalLong != 0) {
				utilizedPoolCycles = (curUtilCycles - prevUtilCycles) / samplingIntervalLong;
			} else {
				utilizedPoolCycles = (curUtilCycles - prevUtilCycles);
			}
			log("-> processPoolSampleEvent():"+truncateDouble(utilizedPoolCycles,2)+utilPercent);
			
			// Amount comes first, then the percent in parentheses; the percent is itself
			// UNAVAILABLE when previous utilized or total cycles are missing.
			utilizedPoolCyclesStr = truncateDouble(utilizedPoolCycles,2)+"("+utilPercent+")";
		}	

		log("-> processPoolSampleEvent()" + curAvailProcUnits);
		this.setProcessingUnits(curAvailProcUnits);
		this.setProcessorUtilization(utilizedPoolCyclesStr);
		log("<- processPoolSampleEvent()");

	}

	/**
	 * Fills one three-column row per shared processor pool. HashMap iteration order is not defined
	 * and rows are filled from the last index down, so row order follows neither pool id nor
	 * insertion. The map must not be null. When previous time cycles are missing, both figure
	 * columns show UNAVAILABLE.
	 */
	private void processSharedPoolSampleEvent(HashMap events) {

		log("MYSPP -> processSharedPoolSampleEvent()");
		this.m_idSPPoolPHYPTimeTable = new ItemDescriptor[events.size()][3];
		Iterator iter = events.values().iterator();
		Random rand = new Random();

		// Counts i from size-1 down to 0 while taking the next value from the iterator, so exactly
		// size values are read.
		for (int i = events.size() - 1; i >= 0; i--) {
			long randNum = rand.nextLong();
			PISppUtilEventDataBean eventDB = (PISppUtilEventDataBean) iter.next();
			log("MYSPP processSharedPoolSampleEvent() bean: " + eventDB);
			String poolID = eventDB.getSppID().toString();
			

			// total cycles from the previous sample, used for calculating
			// the cycles used for this sample
			double prevTotalCycles =  0.0;
			if(eventDB.getPrevTotalCycles() != null)
				prevTotalCycles = eventDB.getPrevTotalCycles().doubleValue();
				
			double curTotalCycles = 0.0;
			if (eventDB.getTotalCycles() != null)
				curTotalCycles = eventDB.getTotalCycles().doubleValue();
			
			log("processSharedPoolSampleEvent() eventDB.getTimeCycles().longValue(): " + eventDB.getTimeCycles().longValue());
			
			String poolName = eventDB.getSppName();
			// Item names combine pool id and a random number so each row's items get distinct
			// names.
			m_idSPPoolPHYPTimeTable[i][0] = new ItemDescriptor("PoolID" + randNum, poolName + "(" + poolID + ")");
			
			if (eventDB.getPrevTimeCycles() != null) {				
				log("processSharedPoolSampleEvent() eventDB.getPrevTimeCycles().longValue(): " + eventDB.getPrevTimeCycles().longValue());
				long samplingIntervalLong = eventDB.getTimeCycles().longValue() - eventDB.getPrevTimeCycles().longValue();
				log("processSharedPoolSampleEvent samplingIntervalLong: " + samplingIntervalLong);
				
				//The total spp cycles is actually the counter this is keeping count of total cycles
				//so we have to calculate the difference since the last sample
				double totalPoolCycles = 0;
				// Same zero-interval rule as the physical pool: total 10000 to 14000 over 2000
				// gives 2, and over 0 gives the raw difference.
				if (samplingIntervalLong != 0) {
					totalPoolCycles = (curTotalCycles - prevTotalCycles) / samplingIntervalLong;
				} else {
					totalPoolCycles = (curTotalCycles - prevTotalCycles) ;
				}
							
				m_idSPPoolPHYPTimeTable[i][1] = new ItemDescriptor("ProcessingUnitsColumn" + poolID + randNum,  truncateDouble(totalPoolCycles, 2) + "");
				
				double prevUtilCycles =  0.0;
				if(eventDB.getPrevUtilizedCycles() != null)
					prevUtilCycles = eventDB.getPrevUtilizedCycles().doubleValue();
					
				double curUtilCycles = 0.0;
				if (eventDB.getUtilizedCycles() != null)
					curUtilCycles = eventDB.getUtilizedCycles().doubleValue();
				
				
				double utilizedPoolCycles = 0;
				if (samplingIntervalLong != 0) {
					utilizedPoolCycles = (curUtilCycles - prevUtilCycles) / samplingIntervalLong;
				} else {
					utilizedPoolCycles = (curUtilCycles - prevUtilCycles) ;
				}
				String utilPercent = getSppUtilPercent(eventDB);
				
				// The utilized cell reads as amount(percent), for example 1.5(75.00%).
				m_idSPPoolPHYPTimeTable[i][2] = new ItemDescriptor("UtilizedPoolCyclesColumn" + poolID + randNum, truncateDouble(utilizedPoolCycles,2)+"("+utilPercent+")");
			}
			else {
			    m_idSPPoolPHYPTimeTable[i][1] = new ItemDescriptor("ProcessingUnitsColumn" + poolID + randNum, UNAVAILABLE);
				m_idSPPoolPHYPTimeTable[i][2] = new ItemDescriptor("UtilizedPoolCyclesColumn" + poolID + randNum, UNAVAILABLE);
			}

			log("MYSPP <- processSharedPoolSampleEvent()  END");

		}
	}

	// MEM POOL
	private void processSharedMemoryPoolSampleEvent(HashMap events) {

		// Derives the memory pool labels. A null map leaves them as setup left them. Every pool
		// writes the same single-value fields, so with several pools the last one iterated wins.
		// Sizes are divided by 1024 and formatted with at most two fraction digits.
		log("MEM POOL -> processSharedMemoryPoolSampleEvent()");
		if (events != null) {
			Iterator iter = events.values().iterator();

			// Same countdown as the shared pool loop, taking exactly size values from the
			// iterator.
			for (int i = events.size() - 1; i >= 0; i--) {
				PIMemoryPoolUtilEventDataBean eventDB = (PIMemoryPoolUtilEventDataBean) iter.next();
				log("MEMPOOL PIMemoryPoolUtilEventDataBean() bean: " + eventDB);
				log("MEMPOOL PIMemoryPoolUtilEventDataBean() getLongTime: " + eventDB.getLongTime());
				// Pool size stays a double because the overcommitment at the end is measured
				// against it.
				double memoryPoolSize = (double)eventDB.getMemoryPoolSize().longValue()/1024;
				String memoryPoolSizeLabel = truncateDouble(memoryPoolSize,2);
				this.setMemoryPoolSizeLabel(memoryPoolSizeLabel);

				double doubleValue = (double)eventDB.getMemPoolPartitionEntitledMemory().longValue()/1024;
				String partitionEntitledMemory = truncateDouble(doubleValue,2);
				this.setPartitionEntitledMemory(partitionEntitledMemory);
				
				doubleValue = (double)eventDB.getMemPoolPartitionMappedMemory().longValue()/1024;
				String partitionMappedEntitledMemory =truncateDouble(doubleValue,2) ;
				this.setPartitionMappedEntitledMemory(partitionMappedEntitledMemory);
				
				double partitionPhysicalMemoryDouble = (double)eventDB.getMemPoolPartitionPhysicalMemory().longValue()/1024 ;
				String partitionPhysicalMemory = truncateDouble(partitionPhysicalMemoryDouble,2) ;
				
				this.setPartitionPhysicalMemory(partitionPhysicalMemory);

				// A missing firmware value shows 0 instead of an empty string.
				if (eventDB.getPhypMem() != null) {					
					log("systemFirmwarePoolMemory::" + eventDB.getPhypMem());
					double systemFirmwarePoolMemory =(double) eventDB.getPhypMem().longValue()/1024 ;					
					this.setSystemFirmwarePoolMemory(truncateDouble(systemFirmwarePoolMemory,2));
				}else{
				    this.setSystemFirmwarePoolMemory("0");
				}
				
				log("this.getCecName()::"+this.getCecName());

				// Calculating the page statistics
				log("eventDB.getMemPoolPageFaults()::"+ eventDB.getMemPoolPageFaults());
				log("eventDB.getPrevMemPoolPageFaults()::"+ eventDB.getPrevMemPoolPageFaults());
				log("eventDB.getMemPoolPageInDelay()::"+ eventDB.getMemPoolPageInDelay());
				
				// Page statistics stay UNAVAILABLE unless a previous sample time is recorded and
				// the matching previous counter is present.
				String pageInDelay = UNAVAILABLE;
				String pageInDelayPer = UNAVAILABLE;
				String pageFaults = UNAVAILABLE;

				if (eventDB.getPrevLongTime() != 0) {
					log("MEMPOOL PIMemoryPoolUtilEventDataBean() getPrevLongTime: " + eventDB.getPrevLongTime());
					log("eventDB.getPrevMemPoolPageInDelay()::"+ eventDB.getPrevMemPoolPageInDelay());
					// The time difference is multiplied by 0.001 to give seconds, then scaled to
					// microseconds: times 1500 apart give 1.5 seconds and 1500000 microseconds.
					double samplingIntervalSeconds =(eventDB.getLongTime() - eventDB.getPrevLongTime()) * 0.001;
					long samplingIntervalMicro = (long) (samplingIntervalSeconds * 1000000);
					
					log("samplingIntervalSeconds:" + samplingIntervalSeconds);
					log("samplingIntervalMicro:" + samplingIntervalMicro);

					if (eventDB.getPrevMemPoolPageFaults() != null) {

						if (samplingIntervalSeconds!=0) {
							
							// Page faults are per second: 500 to 800 over 1.5 seconds gives 200; a
							// zero interval skips this and keeps UNAVAILABLE.
							long pageFaultLong = ((eventDB.getMemPoolPageFaults().longValue())
									- (eventDB.getPrevMemPoolPageFaults().longValue()));
							
							pageFaults = truncateDouble(pageFaultLong/samplingIntervalSeconds,2)+"";
						}

					}
					
					if(eventDB.getPrevMemPoolPageInDelay()!=null)
					{
						// Page-in delay shows the raw counter difference, and its rate divides
						// that difference by the interval in microseconds: 300000 over 1500000
						// gives 0.2.
						pageInDelay = eventDB.getMemPoolPageInDelay().longValue()- (eventDB.getPrevMemPoolPageInDelay().longValue())+"";
						
						long pageInDelayLongPer =eventDB.getMemPoolPageInDelay().longValue() - (eventDB.getPrevMemPoolPageInDelay().longValue());
						
						pageInDelayPer = truncateDouble((double) pageInDelayLongPer/ samplingIntervalMicro,2) + "";
						
					}	
				}
				
				this.setPageFaults(pageFaults);
				this.setPageInDelay(pageInDelay);
				this.setPageInDelayPer(pageInDelayPer);
				
				String coalsedMem="";
				if(eventDB.getCoalescedMemory()!=null)
				{
					// The null checks test the raw getters while the displayed text comes from the
					// GB getters; a null raw value shows 0.
					coalsedMem=eventDB.getCoalescedMemoryGB()+"";
					log("coalsed memory value is: "+coalsedMem);
					this.setCoalsedMemory(coalsedMem);
				}
				else{
					coalsedMem="0";
					log("coalsed memory value is null setting it to 0");
					this.setCoalsedMemory(coalsedMem);
				}
				
				// coalesced mem visible only when deduplication is enabled
				if(eventDB.getMemDeduplication()!=null)
				{
					log("memdeduplication::"+eventDB.getMemDeduplication());
					// A deduplication value of 0 means Disabled and any other value Enabled;
					// setMemoryDedEnabled turns this into the flag that decides whether the
					// coalesced items appear.
					this.setMemoryDedEnabled(eventDB.getMemDeduplication().intValue()==0?"Disabled":"Enabled");					
				}
				else
				{
					log("memdeduplication is null");
					this.setMemoryDedEnabled("Disabled");
				}
				
				String lparCoalsedMem="";
				if(eventDB.getLparCoalescedMemory()!=null)
				{
					lparCoalsedMem=eventDB.getLparCoalescedMemoryGB()+"";
					log("lparCoalsedMem value is: "+lparCoalsedMem);
					this.setLparCoalsedMemory(lparCoalsedMem);
				}
				else{
					lparCoalsedMem="0";
					log("lparCoalsedMem value is null setting it to 0");
					this.setLparCoalsedMemory(lparCoalsedMem);
				}

				String coalsedCpuCycles="";			
				if(eventDB.getCoalescingCycles()!=null)
				{
					coalsedCpuCycles=eventDB.getCoalescingCycles()+"";
					log("coalsedCpuCycles value is: "+coalsedCpuCycles);
					this.setCoalesingCpuCycles(coalsedCpuCycles);
				}
				else
				{
					coalsedCpuCycles="0";
					log("coalsedCpuCycles value is null setting it to 0");
					this.setCoalesingCpuCycles(coalsedCpuCycles);
				}
				
				// Overcommitment is partition physical memory minus pool size: 12288 and 10240
				// give 12 - 10 = 2 and 2 / 10 * 100 = 20 percent. The percentage stays 0 when the
				// pool size is zero or the difference is not positive.
				double memoryOvercommitment = partitionPhysicalMemoryDouble - memoryPoolSize;
				String memoryOvercommitmentStr = truncateDouble(memoryOvercommitment,2);
				this.setMemoryOvercommitment(memoryOvercommitmentStr);

				String memoryOvercommitmentPerStr = "0";
				
				// avoid division by zero
				if(memoryPoolSize!=0 && memoryOvercommitment > 0)
				{
					double memoryOvercommitmentPer = memoryOvercommitment / memoryPoolSize * 100;
					memoryOvercommitmentPerStr = truncateDouble(memoryOvercommitmentPer,2);
				}
				this.setMemoryOvercommitmentPer(memoryOvercommitmentPerStr);
				
				log("MEM POOL  processSharedMemoryPoolSampleEvent END");
			}
		}
	}

	/**
	 * Gets the Lpar total util.
	 * 
	 * @param eventDB the event db
	 * 
	 * @return the Lpar total util
	 */

	private String getLparTotalUtil(PILparUtilEventDataBean eventDB) {
		log("getLparTotalUtil()");
		// Returns UNAVAILABLE when a previous counter the formula needs is missing: time, capped
		// and uncapped cycles in both modes, plus idle cycles in dedicated mode 255. Otherwise it
		// returns processing units used over the sample as a formatted string.
		int procMode = eventDB.getCurrProcMode().intValue();
		String totalUtil = UNAVAILABLE;
		if (procMode == 255)
		{
			if (eventDB.getPrevTimeCycles() == null || eventDB.getPrevCappedCycles() == null
					|| eventDB.getPrevUncappedCycles() == null || eventDB.getPrevIdleCycles() == null)
			{
				return UNAVAILABLE;
			}
		} else {
			// shared
			if (eventDB.getPrevTimeCycles() == null || eventDB.getPrevCappedCycles() == null
					|| eventDB.getPrevUncappedCycles() == null) {
				return UNAVAILABLE;
			}
		}
			
		if (procMode == 255)
		{

			log("getLparTotalUtil() getTimeCycles:" + eventDB.getTimeCycles().longValue());
			log("getLparTotalUtil() getPrevTimeCycles:" + eventDB.getPrevTimeCycles().longValue());
			
			double cur_CappedCycles = eventDB.getCappedCycles().doubleValue();					
			double cur_UncappedCycles = eventDB.getUncappedCycles().doubleValue();				
			double prev_CappedCycles = eventDB.getPrevCappedCycles().doubleValue();				
			double prev_UncappedCycles = eventDB.getPrevUncappedCycles().doubleValue();			
			double prev_idleCycle = eventDB.getPrevIdleCycles().doubleValue();				
			double curr_IdleCycles = eventDB.getIdleCycles().doubleValue();

			log("\ncur Capped  - " + cur_CappedCycles+"\ncur Uncapped  - " + cur_UncappedCycles );
			log("\nprev Capped  - " + prev_CappedCycles+"\nprev Uncapped  - " + prev_UncappedCycles );
			log("Curr Idle Cycle " + curr_IdleCycles);
			log("Prev Idle Cycle " + prev_idleCycle);

			long sampling_IntervalLong=1;
			sampling_IntervalLong = eventDB.getTimeCycles().longValue() - eventDB.getPrevTimeCycles().longValue();
			// A zero interval is replaced by 1, so the division always happens.
			if (sampling_IntervalLong == 0) {
				sampling_IntervalLong = 1;
			}
			log("\ngetLparTotalUtil samplingIntervalLong: " + sampling_IntervalLong);
			// dedicated: used cycles minus idle cycles over the sampling interval
			totalUtil = truncateDouble((cur_CappedCycles+cur_UncappedCycles-(prev_CappedCycles+prev_UncappedCycles)-(curr_IdleCycles-prev_idleCycle))/sampling_IntervalLong,2) +"";
			log("\ngetLparTotalUtil totalUtil: "+totalUtil);
			
			
			return totalUtil;

		} else {
			log("getLparTotalUtil() getTimeCycles:" + eventDB.getTimeCycles().longValue());
			log("getLparTotalUtil() getPrevTimeCycles:" + eventDB.getPrevTimeCycles().longValue());
			double curCappedCycles = eventDB.getCappedCycles().doubleValue();					
			double curUncappedCycles = eventDB.getUncappedCycles().doubleValue();
			double prevCappedCycles = 0;
			if(eventDB.getPrevCappedCycles()!=null)
				prevCappedCycles = eventDB.getPrevCappedCycles().doubleValue();				
			double prevUncappedCycles = 0;
			if(eventDB.getPrevUncappedCycles()!=null)
				prevUncappedCycles = eventDB.getPrevUncappedCycles().doubleValue();	
			
			log("\ncur Capped  - " + curCappedCycles+"\ncur Uncapped  - " + curUncappedCycles );
			log("\nprev Capped  - " + prevCappedCycles+"\nprev Uncapped  - " + prevUncappedCycles );

			long samplingIntervalLong=1;
			samplingIntervalLong = eventDB.getTimeCycles().longValue() - eventDB.getPrevTimeCycles().longValue();
			double utilizedPoolCycles = 0;
			if (samplingIntervalLong == 0) {
				samplingIntervalLong = 1;
			}
			log("\ngetLparTotalUtil samplingIntervalLong: " + samplingIntervalLong);
			// Shared mode counts only capped and uncapped cycles: a change of 800 over 400 gives
			// 2.
			totalUtil = truncateDouble((curCappedCycles + curUncappedCycles - (prevCappedCycles + prevUncappedCycles))/ samplingIntervalLong,2) + "";
			log("\ngetLparTotalUtil totalUtil: "+totalUtil);
			
			return totalUtil;
		}

	}

	/**
	 * Gets the Lpar util percent.
	 * 
	 * @param eventDB the event db
	 * 
	 * @return the Lpar util percent
	 */
	private String getLparUtilPercent(PILparUtilEventDataBean eventDB) {
		log("getLparUtilPercent()");
		// Returns a percentage with two fraction digits and a % sign, or UNAVAILABLE. Dedicated
		// partitions also need a non-zero current idle count. The idle count is read before the
		// mode checks, so it must be non-null in either mode.
		int procMode = eventDB.getCurrProcMode().intValue();

		String utilPercent = UNAVAILABLE;

		double cur_IdleCycles = eventDB.getIdleCycles().doubleValue();

		if (procMode == 255) {
			if (eventDB.getPrevCappedCycles() == null || eventDB.getPrevUncappedCycles() == null
					|| eventDB.getPrevIdleCycles() == null || cur_IdleCycles == 0)
			{
				return utilPercent;
			}
		} else {
			// shared
			if (eventDB.getPrevEntitledCycles() == null || eventDB.getPrevCappedCycles() == null
					|| eventDB.getPrevUncappedCycles() == null) {
				return utilPercent;
			}
		}
		if (procMode == 255) {
			/**
			 * formula for dedicated mode
			 * =curCappedUti+curUncappedUtil-prevCappedUtil-prevUncappedUtil-
			 * (curIdle-previdle)/curCappedUti+curUncappedUtil
			 * -prevCappedUtil-prevUncappedUtil)
			 */
			double prev_CappedCycles = eventDB.getPrevCappedCycles().doubleValue();
			double prev_UncappedCycles = eventDB.getPrevUncappedCycles().doubleValue();
			double prev_IdleCycles = eventDB.getPrevIdleCycles().doubleValue();

			double cur_CappedCycles = eventDB.getCappedCycles().doubleValue();
			double cur_UncappedCycles = eventDB.getUncappedCycles().doubleValue();

			log(" CURR LPAR DB \n" + eventDB);
			
			log("\nprev Idle - " + prev_IdleCycles + "\nprev Capped  - " + prev_CappedCycles + "\nprev Uncapped  - "+ prev_UncappedCycles + "\ncur Idle - " + cur_IdleCycles+ "\ncur Capped  - " + cur_CappedCycles+ "\ncur Uncapped  - " + cur_UncappedCycles);

			double difference = cur_CappedCycles + cur_UncappedCycles- prev_CappedCycles - prev_UncappedCycles;
		
			double percentage = 0;
			if (difference != 0)
			{
				// Dedicated percentage is non-idle cycles over all used cycles: 800 used with 200
				// idle gives 0.75, shown as 75.00%. A zero difference leaves 0, and negative
				// results are raised to 0.
				percentage = (cur_CappedCycles + cur_UncappedCycles- prev_CappedCycles - prev_UncappedCycles - (cur_IdleCycles- prev_IdleCycles)) / difference;
			}
			
			if (percentage < 0) {
				percentage = 0.0;
			}
			// Minimum and maximum of two fraction digits always print two decimals, rounded
			// half-even, with the default locale's separators.
			DecimalFormat df = new DecimalFormat();
			df.setMinimumFractionDigits(2);
			df.setMaximumFractionDigits(2);

			utilPercent = String.valueOf(df.format(percentage * 100));

			return utilPercent + "%";

		} else {
            /*
               % UTILISATION = Sum (change in capped and uncapped cycles between 2 samples) / change in entitled cycles between 2 samples
           */
            
            double prevEntitledCycles = eventDB.getPrevEntitledCycles().doubleValue();
            double prevCappedCycles = eventDB.getPrevCappedCycles().doubleValue();
            double prevUncappedCycles = eventDB.getPrevUncappedCycles().doubleValue();
    
            double curEntitledCycles = eventDB.getEntitledCycles().doubleValue();
            double curCappedCycles = eventDB.getCappedCycles().doubleValue();
            double curUncappedCycles = eventDB.getUncappedCycles().doubleValue();
			log(" CURR LPAR DB \n" + eventDB);
            log("\nprev Entitled - " + prevEntitledCycles + "\nprev Capped  - " + prevCappedCycles + "\nprev Uncapped  - "+ prevUncappedCycles + "\ncur Entitled - " + curEntitledCycles + "\ncur Capped  - " + curCappedCycles + "\ncur Uncapped  - " + curUncappedCycles);


            double diff =  curEntitledCycles - prevEntitledCycles;
            
			double percent = 0;
			if (diff != 0) {
				// Shared percentage is used cycles over entitled cycles: 300 over 400 gives
				// 75.00%. Only negatives are clamped, so an uncapped partition using 600 over 400
				// shows 150.00%.
				percent = (curCappedCycles + curUncappedCycles - prevCappedCycles - prevUncappedCycles) / diff;
			}
			if (percent < 0) {
				percent = 0.0;
			}
			DecimalFormat df = new DecimalFormat();
			df.setMinimumFractionDigits(2);
			df.setMaximumFractionDigits(2);

			utilPercent = String.valueOf(df.format(percent * 100));
			return utilPercent + "%";
		}
	}

	// ****************************************************
	// This method calculates Utilization% for the physical processor pool
	private String getPoolUtilPercent(PIPoolUtilEventDataBean eventDB) {

		log("getPoolUtilPercent()");
		String utilPercent = null;
		// when the prev values are null it is the first tick for this pool, the value is not available
		UnsignedInt64 prevUtilCycles64 = eventDB.getPrevUtilizedCycles();
		UnsignedInt64 prevTotalCycles64 = eventDB.getPrevTotalCycles();
		if(null == prevUtilCycles64 || null == prevTotalCycles64)
		{
			return UNAVAILABLE;
		}
		double prevUtilCycles = prevUtilCycles64.doubleValue();
		double curUtilCycles = eventDB.getUtilizedCycles().doubleValue();
		double prevTotalCycles = prevTotalCycles64.doubleValue();
		double curTotalCycles = eventDB.getTotalCycles().doubleValue();
		
		log(" CURR pool DB \n" + eventDB);
		log("\nprevUtilCycles - " + prevUtilCycles + "\ncurUtilCycles  - " + curUtilCycles + "\nprevTotalCycles  - " + prevTotalCycles +"\ncurTotalCycles  - " + curTotalCycles);

		// Percentage is the change in utilized cycles over the change in total cycles: 3000 over
		// 4000 gives 75.00%. A zero total change gives 0.00%, and negatives are clamped to 0.
		double diff = curTotalCycles - prevTotalCycles;
		double percent = 0;
		if (diff != 0)
		{
			percent = (curUtilCycles - prevUtilCycles) / diff;
		}
		if (percent < 0) 
		{
			percent = 0.0;
		}
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		utilPercent = df.format(percent * 100) + "";

		return utilPercent + "%";

	}
	
	
	// ***********************************************************
	// This method calculates Utilization% for spp
	private String getSppUtilPercent(PISppUtilEventDataBean eventDB)
	{
		// Same computation as getPoolUtilPercent applied to a shared pool event;
		// processSharedPoolSampleEvent puts its result in parentheses.
		log("getPoolUtilPercent()");
		String utilPercent = null;
		// when the prev values are null it is the first tick for this pool, the value is not available
		UnsignedInt64 prevUtilCycles64 = eventDB.getPrevUtilizedCycles();
		UnsignedInt64 prevTotalCycles64 = eventDB.getPrevTotalCycles();
		if(null == prevUtilCycles64 || null == prevTotalCycles64)
		{
			return UNAVAILABLE;
		}
		double prevUtilCycles = prevUtilCycles64.doubleValue();
		double curUtilCycles = eventDB.getUtilizedCycles().doubleValue();
		double prevTotalCycles = prevTotalCycles64.doubleValue();
		double curTotalCycles = eventDB.getTotalCycles().doubleValue();
		
		log(" CURR pool DB \n" + eventDB);
		log("\nprevUtilCycles - " + prevUtilCycles + "\ncurUtilCycles  - " + curUtilCycles + "\nprevTotalCycles  - " + prevTotalCycles +"\ncurTotalCycles  - " + curTotalCycles);

		double diff = curTotalCycles - prevTotalCycles;
		double percent = 0;
		if (diff != 0)
		{
			percent = (curUtilCycles - prevUtilCycles) / diff;
		}
		if (percent < 0) 
		{
			percent = 0.0;
		}
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		utilPercent = df.format(percent * 100) + "";

		return utilPercent + "%";
	}

	/**
	 * Convert percent.
	 * 
	 * @param valStr the val str
	 * 
	 * @return the string
	 */
	private String convertPercent(String valStr) {
		// Parses an integer count of hundredths and returns the whole part: 2550 gives 25 and 99
		// gives 0. Text that is not an integer is returned unchanged after the stack trace is
		// printed.
		String str = valStr;

		try {
			int val = Integer.parseInt(valStr);

			val = (int) (val / 100.0);
			str = val + "";

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * getCurrentRow
	 * 
	 * @param link the link
	 * 
	 * @return the Current ItemDescriptor Row
	 */
	private ItemDescriptor[] getCurrentRow(String link) {
		// Returns the PHYP time table row whose index was recorded for this partition link name;
		// the name must be a key in m_LPARLinkRowMap.
		Integer rowObj = (Integer)((Object)m_LPARLinkRowMap.get(link));
        int rowSelected = rowObj.intValue();	        
		ItemDescriptor[] currRow = (ItemDescriptor[]) m_idLparPHYPTimeTable[rowSelected];
		return currRow;
	}

	/**
	 * Gets the Item descriptor of the row selected by the link.
	 * 
	 * @param link the link
	 * 
	 * @return the Item descriptor
	 */
	public ItemDescriptor[] getLPARItemDescriptor(String link) {
		// Uses the same link map index but returns the eight-column partition row, which lines up
		// because both tables were filled with the shared row index.
		Integer rowObj = (Integer)((Object)m_LPARLinkRowMap.get(link));
        int rowSelected = rowObj.intValue();	        
		ItemDescriptor[] currRow = (ItemDescriptor[]) m_idLparTable[rowSelected];
		return currRow;
	}

	/**
	 * Gets the Item descriptor memory.
	 * 
	 * @param link the link
	 * 
	 * @return the Item descriptor memory
	 */
	public ItemDescriptor[] getLPARMemItemDescriptor(String link) {
		// Keyed by the memory link name, not the partition link name; the returned row is the
		// twelve-column detail row.
		Integer rowObj = (Integer)((Object)m_LPARMemLinkRowMap.get(link));
        int rowSelected = rowObj.intValue();	        
		ItemDescriptor[] currRow = (ItemDescriptor[]) m_LPARDetailMemoryTable[rowSelected];
		return currRow;
	}

	/**
	 * Truncate double.
	 * 
	 * @param number the number
	 * @param limit the limit
	 * 
	 * @return the string
	 */
	public String truncateDouble(double number, int limit)
	{
		// Formats with at most limit fraction digits. DecimalFormat rounds half-even instead of
		// cutting digits, drops trailing zeros and adds the default locale's grouping: 1234.567
		// with limit 2 gives 1,234.57 in an English locale, and 2.0 gives 2.
		String truncatedNumber="";
		DecimalFormat numberFormat = new DecimalFormat();
		numberFormat.setMaximumFractionDigits(limit);	
		truncatedNumber = numberFormat.format(number);
		return truncatedNumber;
	}
	
	/**
	 * Removes the decimal zero.
	 * 
	 * @param numWithDecZero the num with dec zero
	 * 
	 * @return the string
	 */
	public String removeDecimalZero(String numWithDecZero)
	{
        // Strips one trailing .0 or .00, so 4.0 and 4.00 become 4 while 4.50 is kept. Null comes
        // back as null, and text ending in a % sign is never shortened.
        String numWithoutDecZero = numWithDecZero;
		if(numWithDecZero!=null && numWithDecZero.endsWith(".0"))
		{
		    numWithoutDecZero = numWithDecZero.substring(0, (numWithDecZero.length()-2));
		}
		if(numWithDecZero!=null && numWithDecZero.endsWith(".00"))
		{
		    numWithoutDecZero = numWithDecZero.substring(0, (numWithDecZero.length()-3));
		}
		return numWithoutDecZero;
	}

    // Returns the internal name of the managed system, or the given name when it is not managed.
    public String getUtilizationCecMTMS(String theCecName) {
        // Asks the CEC client for the internal name of the named system. If the client raises
        // PIHscClientException, the utilization directory is listed and compared with the name,
        // but the given name is returned whether or not a match is found.
        PIHSCCECClient cecClient = null;
        try {
            cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(theCecName,
                    false);
            return cecClient.getIntName();
        } catch (PIHscClientException exc) {
            // check on /opt/hsc/data/utilization/
            log("Unable to find " + theCecName
                    + " as a managed system - checking the file...");
            // File.list returns null when the directory is missing or cannot be read, hence the
            // guard before the loop.
            File dir = new File("/opt/hsc/data/utilization");
            String[] subdir = dir.list();
            if (subdir != null) {
                for (int i = 0; i < subdir.length; i++) {
                    if (theCecName.equals(subdir[i])) {
                        return theCecName;
                    }
                }
            }
            return theCecName;
        }

    }  
    
    /**
     * Returns the timestamp built in the constructor, the same text that appears in the captions.
     */
    public String getTimeStr() {
        return timeStr;
    }
    
    /**
     * Null until processSharedMemoryPoolSampleEvent handles a pool, because setup does not reset
     * it.
     */
    public String getMemoryDedEnabled()
    {
    	return this.m_memoryDedEnabled;
    }
    
    public String getCoalsedMemory()
    {
    	return this.m_coalsedMemory;
    }
    
    public String getLparCoalsedMemory()
    {
    	return this.m_lparCoalsedMemory;
    }
    
    public String getCoalesingCpuCycles()
    {
    	return this.m_coalesingCpuCycles;
    }
    
    public void setMemoryDedEnabled(String memDedEnabled)
    {
    	this.m_memoryDedEnabled=memDedEnabled;
    	log("setMemoryDedEnabled called");
    	// Only the exact text Enabled turns the flag on; any other value, Disabled included, turns
    	// it off. A null argument throws, since equals is called on it.
    	if(memDedEnabled.equals("Enabled"))
    	{
    		log("deduplication enabled, setting to visible");
    		this.memDuplicationEnabled=true;
    	}
    	else
    	{
    		log("deduplication enabled, setting to invisible");
    		this.memDuplicationEnabled=false;
    	}
    }
    
    public void setCoalsedMemory(String coalsedMem)
    {
    	// Plain store; processSharedMemoryPoolSampleEvent always passes a value here, using 0 when
    	// the source is null.
    	m_coalsedMemory=coalsedMem;
    }
    
    public void setLparCoalsedMemory(String lparCoalmem)
    {
    	this.m_lparCoalsedMemory=lparCoalmem;
    }
    
    public void setCoalesingCpuCycles(String coalCpuCyc)
    {
    	this.m_coalesingCpuCycles=coalCpuCyc;
    }
    
}
