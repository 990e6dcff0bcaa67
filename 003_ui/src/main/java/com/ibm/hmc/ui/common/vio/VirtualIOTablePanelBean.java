/*
 * Shows a partition's virtual I/O slots (SCSI, Fibre Channel, Ethernet, serial, VASI and SR-IOV
 * logical ports) as a table and lets the user create, edit or delete them, checking slot rules
 * before saving. Adapters live in a map keyed by slot number. That map is the one passed to the
 * constructor and is edited in place, while a copy taken at construction keeps the starting set.
 * The constructor asks the VIORuleValidator every permission question once and stores the answers
 * as flags. prepare rebuilds the rows and shows or enables controls from those flags, and
 * selection changes re-derive the menu state. Deletion edits the shared map and rebuilds the
 * table. verifyChanges checks the limit and reserved slots against the same map.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.ui.profile.createprofile.ProfAbstractPanelBean;
import com.ibm.hmc.ui.profile.profileProperties.PIProfileMemoryPanelBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.client.PIVirtualFCDataBean;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.client.PIVirtualSerialDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.client.PIVirtualVASIDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter;
import com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.IntegerItemDescriptor;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskDefinitionException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Panel bean whose public get/set pairs (AdapterTable rows and selection, MaxAdapters, Detail,
 * Timeout) expose its state to the panel, and whose control names are all resolved through the
 * mount prefix.
 */
public class VirtualIOTablePanelBean extends ProfAbstractPanelBean {

	
	/**
	 * A remote partition id or remote slot equal to 65535 is shown as the localized "any
	 * partition" or "any slot" text instead of a number.
	 */
	private static final int SCSI_ANY = 0xffff;
	private static final int SERIAL_ANY = 0xffff; //65535
	/**
	 * Exclusive upper bound for the free-slot search, so the highest slot getNextAvailableSlot can
	 * return is 65533.
	 */
	private static final int MAX = 65534;

	/**
	 * Localized adapter-type labels, loaded once in the constructor; verifyChanges also compares
	 * the first table column against the two serial labels to tell serial rows apart.
	 */
	private final String CLIENT_SCSI_ADAPTER;
	private final String CLIENT_FC_ADAPTER;
	private final String CLIENT_SERIAL_ADAPTER;
	
	private final String SERVER_SCSI_ADAPTER;
	private final String SERVER_FC_ADAPTER;
	private final String SERVER_SERIAL_ADAPTER;
	
	private final String ETHERNET_ADAPTER;
	private final String VASI_ADAPTER; 
	private final String NA_LABEL;
	/**
	 * Column positions inside each row array; every row built here has exactly TABLE_COLUMNS
	 * entries in this order.
	 */
	private static final int REQUIRED_COLUMN = 4;
	private static final int LPAR_SLOT_COLUMN = 3;
	private static final int LPAR_COLUMN = 2;
	private static final int SLOT_COLUMN = 1;
	private static final int ADAPTER_TYPE_COLUMN = 0;
	private static final String SPACE = " ";
	private static final int TABLE_COLUMNS = 5;
	/**
	 * Panel element names; each is joined to the mount prefix before being passed to
	 * userTaskManager, so the same bean works when mounted inside another dialog.
	 */
	private static final String BUTTON_GROUP = "BtnGrp";
	private static final String OPTIONS = "AdvancedGroup";
	private static final String DETAIL_TEXT = "DetailLevelText";
	private static final String DETAIL_VALUE = "DetailLevelValue";
	private static final String MENU = "ActionMenu";
	/**
	 * Menu item names take the form "ActionMenu." plus the item; panelAction dispatches on the end
	 * of the event's element name, not on the full name.
	 */
	private static final String CREATE_SCSI = "ActionMenu.SCSIAdapter";
	private static final String CREATE_FC = "ActionMenu.FCAdapter";
	private static final String CREATE_ETHERNET = "ActionMenu.EthernetAdapter";
	private static final String CREATE_SERIAL = "ActionMenu.SerialAdapter";
	private static final String DELETE = "ActionMenu.DeleteAdapter";
	private static final String PROPERTIES = "ActionMenu.Properties";
	private static final String EDIT = "ActionMenu.Edit";
	private static final String THE_TABLE = "VioAdapterTbl";
	private static final String MAX_SLOTS = "MaxAdapters";
	private static final String RESERVED_SLOT_NUMBERS = "ReservedSlotNumbers";
	private static final String VIO_MAIN_PANEL = "VIOMainPanel";
	private static String MAIN_VIO_TITLE;
	
	/**
	 * Per-instance strings: the first is used as the title of the delete error box, the second as
	 * the text of the exception raised when a required slot may not be removed.
	 */
	private String DELETE_VIRTUAL_ADAPTER_ERROR = HSCResourceBundleUtil.getMessage("DLPARBundle", "DELETE_VIRTUAL_ADAPTERS_ERROR");
	private String CANNOT_DELETE_REQUIRED_ADAPTER = HSCResourceBundleUtil.getMessage("DLPARBundle","CANNOT_DELETE_REQUIRED_ADAPTER");
	/**
	 * Table rows produced by buildTable; null until the first build, so the row accessors and
	 * verifyChanges depend on prepare or rebuildTable having run.
	 */
	private ItemDescriptor[][] m_idAdapterTable;
	/**
	 * Selected row positions in m_idAdapterTable; cleared on every rebuild because rows are
	 * re-sorted and old positions would point at different adapters.
	 */
	private int[] m_iAdapterTableSelection = new int[0];
	/**
	 * Slot count limit: verifyChanges rejects any adapter whose slot number is not below it, and
	 * panelAction refuses creation when the map already holds this many entries.
	 */
	private int m_dMaxAdapters;
	private short m_dDetail;
	private int m_dTimeout;

	
	/**
	 * Live adapter map, the same object handed to the constructor; deletions made here are visible
	 * to the caller.
	 */
	private final Map<Integer, PIVirtualSlotDataBean> m_adapterHashMap;
	private String m_mountName;
	// message to user
	private final String CAN_NOT_DELETE_DEFAULT_SERIAL;
	private final String ANY_SLOT_MESSAGE;
	private final String ANY_PARTITION_MESSAGE;
	private final String MAX_VSLOTS_TOO_SMALL;
	private final String YES;
	private final String NO;
	private final String CAN_NOT_DELETE_REQUIRED_SLOT_MESSAGE;
	
	
	private final String MAX_SLOTS_MUST_BE_ABOVE_10;
	private final String SLOT_2_IS_RESERVED;
	private final String SLOTS_0_TO_10_ARE_RESERVED;
	private final String INVALID_SLOT_NUMBER_TITLE;
	private final String INVALID_SLOTS_TITLE;
	private final String VASI_ADAPTER_MUST_USE_SLOT_2;
	private final String MISSING_NON_SERIAL_DEVICES_TITLE;
	private final String MISSING_NON_SERIAL_DEVICES_MESSAGE;
	
	// for SR-IOV
	private final String SRIOV_ADAPTER_INVALID_MODE;
	private final String SRIOV_ADAPTER_INVALID;
	
	/**
	 * Permission flags, each set once in the constructor from the validator and not changed
	 * afterwards.
	 */
	private final boolean m_enablePanelButtons;
	private final boolean m_enableNewSCSIClient;
	private final boolean m_enableNewFCClient;
	
	private final boolean m_enableNewEthernet;
	private final boolean m_enableDelete;
	
	private final boolean m_enableNewSCSIServer;
	private final boolean m_enableNewFCServer;
	
	private final boolean m_enableNewSerialClient;
	private final boolean m_enableNewSerialServer;
	
	/**
	 * HashMap copy made before any edit, so it holds the starting entries; the bean objects
	 * themselves are shared with the live map, only the entries are copied.
	 */
	private final Map<Integer, PIVirtualSlotDataBean> m_originalMap;
		
	private final boolean m_enableOptions;
	private final boolean m_enableDetail;
	
	private final boolean m_deleteRequired;
	/**
	 * Not final, but assigned only in the constructor; it lets deleteSelectedAdapter remove serial
	 * adapters in slots 0 and 1.
	 */
	private boolean  m_deleteDefaultSerial;
	private final boolean m_enableEdit;
	private final boolean m_enableEthernetEdit;
	private final boolean m_showReservedSlotInfo;
	/**
	 * Decides whether the free-slot search starts at 2 or 11 and whether verifyChanges checks
	 * slots 2 to 10 for misuse.
	 */
	private  boolean m_allowSlots2To10;
	private final boolean m_onlyAllow2ForVasi;
	private final boolean m_maxMustBeGreaterThan10;
	private final boolean m_defaultMax20;
	private final boolean m_maxEditable;
	
	private final int m_partitionType;
	private final byte m_location;
	private final VIORuleValidator m_validator;
	private final String m_partitionName;
	private final boolean m_deleteVasi;
	private final Map<?, ?> m_allPartitionsMap;
	/**
	 * Set only through setVFCCap; it stays false until that call, and prepare enables Create FC
	 * only when it is true, so it must be set before prepare.
	 */
	private boolean m_fcCap;
	
	/**
	 * Counter whose value is prefixed to cell names so that cells with the same text still get
	 * distinct names; it keeps growing across rebuilds.
	 */
	private int uniqueID = 0;
	private PILPARProfileDataBean lparProfileDataBean;
	private PIProfileMemoryPanelBean profileMemoryPanelBean;
	private List<SRIOVAdapter> sriovAdapters;
	
	private boolean m_enableNewSRIOVEthernet;
	
	private boolean allowCreate;
	
	/**
	 * Loads all localized strings, keeps the given map and takes a starting copy, then evaluates
	 * each permission once; callers must pass a non-null validator and map, because both are used
	 * before any check.
	 */
	public VirtualIOTablePanelBean(Map<Integer, PIVirtualSlotDataBean> hashedAdapterData, int maxAdapters, String mountName, VIORuleValidator ruleValidator, int partitionType, byte location, String partitionName, boolean allowCreate, Map<Integer, PILPARDataBean> allPartitions,List<SRIOVAdapter> sriovAdapters) {
		// The parent receives no argument here; this bean's own state is set up entirely by this
		// constructor.
		super(null);
		m_allPartitionsMap = allPartitions;
		this.allowCreate = allowCreate;
		YES = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "YES");
		NO = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "NO");
		ANY_SLOT_MESSAGE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ANY_PARTITION_SLOT");
		ANY_PARTITION_MESSAGE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ANY_PARTITION");
		MAX_VSLOTS_TOO_SMALL = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "MAX_VSLOTS_TOO_SMALL");
		CAN_NOT_DELETE_REQUIRED_SLOT_MESSAGE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CANNOT_REMOVE_REQUIRED_VIRTUAL_SLOT");

		CAN_NOT_DELETE_DEFAULT_SERIAL = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SLOTS_ZERO_AND_ONE_CANNOT_BE_MODIFIED");
		NA_LABEL = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "NA");
		CLIENT_SCSI_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_SCSI_ADAPTER");
		CLIENT_FC_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_FC_ADAPTER");
		CLIENT_SERIAL_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_SERIAL_ADAPTER");

		SERVER_SCSI_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SERVER_SCSI_ADAPTER");
		SERVER_FC_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SERVER_FC_ADAPTER");
		SERVER_SERIAL_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SERVER_SERIAL_ADAPTER");

		ETHERNET_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ETHERNET_ADAPTER");
		VASI_ADAPTER = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "VASI_ADAPTER");
		MAIN_VIO_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle","MAIN_VIO_TITLE");
		
		MAX_SLOTS_MUST_BE_ABOVE_10 = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "MAX_SLOTS_MUST_BE_ABOVE_10");
		SLOT_2_IS_RESERVED = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SLOT_2_IS_RESERVED");
		
		SLOTS_0_TO_10_ARE_RESERVED = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SLOTS_0_TO_10_ARE_RESERVED");
		INVALID_SLOT_NUMBER_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "INVALID_SLOT_NUMBER_TITLE");
		INVALID_SLOTS_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "INVALID_SLOTS_TITLE");
		VASI_ADAPTER_MUST_USE_SLOT_2 = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "VASI_ADAPTER_MUST_USE_SLOT_2");
		MISSING_NON_SERIAL_DEVICES_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "MISSING_NON_SERIAL_DEVICES_TITLE");
		MISSING_NON_SERIAL_DEVICES_MESSAGE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "MISSING_NON_SERIAL_DEVICES_MESSAGE");
		
		//SR-IOV relevant strings
		SRIOV_ADAPTER_INVALID_MODE = HSCResourceBundleUtil.getMessage("HSCCIMExceptionBundle", "123D");
		SRIOV_ADAPTER_INVALID = HSCResourceBundleUtil.getMessage("HSCCIMExceptionBundle", "1260");
		
		m_adapterHashMap = hashedAdapterData;
		
        // The copy is taken before anything can modify the live map, so getOriginalAdapters
        // reflects exactly the set the caller supplied.
        m_originalMap = new HashMap<Integer, PIVirtualSlotDataBean>(m_adapterHashMap);
        m_validator = ruleValidator;
        
        m_partitionType = partitionType;
        m_location = location;
        
        m_partitionName = partitionName;

        //rules for the elements in this bean
		
		m_maxEditable = m_validator.canPerform(m_validator.generateFunction((byte) 19, m_partitionType, m_location));		
		// Each flag follows one pattern: build a function from a rule code, the partition type and
		// the location, then ask the validator whether it can be performed.
		m_enableOptions = m_validator.canPerform(m_validator.generateFunction((byte) 7, m_partitionType, m_location));
		m_enableDetail = m_validator.canPerform(m_validator.generateFunction((byte) 8, m_partitionType, m_location));
		m_enableEdit = m_validator.canPerform(m_validator.generateFunction((byte) 12, m_partitionType, m_location));
		m_enableEthernetEdit = m_validator.canPerform(m_validator.generateFunction((byte) 23, m_partitionType, m_location));
        
        // Mount name normalization: null becomes "", and a non-empty name without a trailing dot
        // gets one, so "Wizard" turns "BtnGrp" into "Wizard.BtnGrp", while "" leaves element names
        // unchanged.
        m_mountName = mountName;
        if (mountName == null) {
        	m_mountName = "";
        } else {
	        if (!m_mountName.endsWith(".") && m_mountName.length() > 0) {
	        	m_mountName = m_mountName + "."; //used to mount table panels on other dialogs for composite tasks
	        }
        }

        
        // This and the following create and delete flags feed prepare and verifyMenuCommands; the
        // server and client variants of each adapter type are combined there.
        m_enablePanelButtons = m_validator.canPerform(m_validator.generateFunction((byte) 127, m_partitionType, m_location));
	    m_enableNewSCSIClient = m_validator.canPerform(m_validator.generateFunction((byte) 1, m_partitionType, m_location));
	    m_enableNewFCClient = m_validator.canPerform(m_validator.generateFunction((byte) 21, m_partitionType, m_location));
	    m_enableNewEthernet = m_validator.canPerform(m_validator.generateFunction((byte) 4, m_partitionType, m_location));
	    m_enableNewSRIOVEthernet = isSRIOVEthernetAllowed();
	    m_enableDelete = m_validator.canPerform(m_validator.generateFunction((byte) 6, m_partitionType, m_location));
	    	    
	    m_enableNewSCSIServer = m_validator.canPerform(m_validator.generateFunction((byte) 0, m_partitionType, m_location));
	    m_enableNewFCServer = m_validator.canPerform(m_validator.generateFunction((byte) 22, m_partitionType, m_location));
	    
	    m_enableNewSerialClient = m_validator.canPerform(m_validator.generateFunction((byte) 3, m_partitionType, m_location));
	    m_enableNewSerialServer = m_validator.canPerform(m_validator.generateFunction((byte) 2, m_partitionType, m_location));
	    
	    // m_deleteRequired lets deleteSelectedAdapter remove slots marked required; without it
	    // only SR-IOV Ethernet logical ports escape that check.
	    m_deleteRequired = m_validator.canPerform(m_validator.generateFunction((byte) 9, m_partitionType, m_location));
	    m_deleteDefaultSerial = m_validator.canPerform(m_validator.generateFunction((byte) 10, m_partitionType, m_location));
	    
	    
	    m_allowSlots2To10 = m_validator.canPerform(m_validator.generateFunction((byte) 14, m_partitionType, m_location));
	    // Trace output goes straight to standard output, not through log.
	    System.out.println("VIOTRACE:allow2to10:" + m_allowSlots2To10);
	    m_onlyAllow2ForVasi = m_validator.canPerform(m_validator.generateFunction((byte) 17, m_partitionType, m_location));
	    System.out.println("VIOTRACE:onlyAllow2forvasi" + m_onlyAllow2ForVasi);
	    m_maxMustBeGreaterThan10 = m_validator.canPerform(m_validator.generateFunction((byte) 15, m_partitionType, m_location));
	    System.out.println("VIOTRACE: max must above 10:" + m_maxMustBeGreaterThan10);
	    m_defaultMax20 = m_validator.canPerform(m_validator.generateFunction((byte) 18, m_partitionType, m_location));
	    System.out.println("VIOTRACE:default20:" + m_defaultMax20);
	    m_showReservedSlotInfo = m_validator.canPerform(m_validator.generateFunction((byte) 16, m_partitionType, m_location));
        System.out.println("VIOTRACE:showReservedSlot:"+ m_showReservedSlotInfo);
	    // Governs whether VASI rows may be deleted; verifyMenuCommands combines it with the
	    // non-VASI test.
	    m_deleteVasi = m_validator.canPerform(m_validator.generateFunction((byte) 20, m_partitionType, m_location));	    	    

	    //default to ten or twenty adapters
	    if (maxAdapters == -1) {
	    	// A maxAdapters of -1 asks for a default of 20 when m_defaultMax20 is set and 10
	    	// otherwise; any other value, zero included, is used as given.
	    	if (m_defaultMax20) {
	    		m_dMaxAdapters = 20;
	    	} else {
	    		m_dMaxAdapters = 10;
	    	}
	    } else {
	    	m_dMaxAdapters = maxAdapters;	
	    }
	    log("mount name: " + m_mountName);
	    
	    // The SR-IOV adapter list is also read by getSRIOVAdapterById, which iterates it without a
	    // null test.
	    this.sriovAdapters = sriovAdapters;
	    setBeanName("VirtualIOTablePanelBean");
	}
	
	// returns true if SRIOV Ethernet logical ports are supported in this partition
	private boolean isSRIOVEthernetAllowed() {
		 // Adding the ethernet adapter is allowed if the new ethernet rule is allowed
		 // and an ethernet physical port exists
		if (sriovAdapters == null || 
				(m_validator.canPerform(m_validator.generateFunction((byte) 4, m_partitionType, m_location)) == false))
			return false;
		// Requires a non-null adapter list and the same permission as m_enableNewEthernet, then
		// returns true at the first physical port on any adapter whose type is non-null and equals
		// 1; an empty list yields false.
		for (SRIOVAdapter adapter : sriovAdapters) {
			for (SRIOVPhysicalPort port : adapter.getPhysicalPorts()) {
				UnsignedInt8 type = port.getPhysicalPortType();
				if (type!=null &&type.equals((byte) 1))
					return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Asks userTaskManager to store every panel element into the bean, so values typed into fields
	 * such as MaxAdapters reach the setters.
	 */
	public void save() {
		log("-> save()");
		userTaskManager.storeAllElements();
		
	}
	
	/**
	 * Handles the table's menu actions: delete runs here, create actions are checked against the
	 * slot limit, and every request that gets past those steps is then posted with the original
	 * event.
	 */
	public void panelAction(TaskActionEvent event) {
		log("-> panelAction()");
        PanelTaskletRequest request = new PanelTaskletRequest();
        // The event travels in the request under a fixed key, so whatever handles the posted
        // request can see which control fired.
        request.setData("HMCTaskletData_Event", event);

		String elementName = event.getElementName();
		
		// The delete test must come first, because "ActionMenu.DeleteAdapter" also ends in
		// "Adapter" and would otherwise be treated as a create action.
		if (elementName.endsWith(VirtualIOTablePanelBean.DELETE)) {
			log("  panelAction() Delete Adapter");
			deleteSelectedAdapter();
		} else if (elementName.endsWith("Adapter")) {
			//store all attribute values
			userTaskManager.storeAllElements();
			//now check to see if we have less adapters than the current
			if (m_adapterHashMap.size() == m_dMaxAdapters) {
				//can barely store all the elements in the table, throw an error
				IllegalUserDataException e = new IllegalUserDataException(MAX_VSLOTS_TOO_SMALL);
				// Storing elements first means a just-typed MaxAdapters value is compared; with a
				// limit of 10 and 10 adapters in the map the exception names the MaxAdapters field
				// and no request is posted.
				e.setFailingElement(VirtualIOTablePanelBean.MAX_SLOTS);
				throw e;
			}
		}
		
		// Reached after a delete as well, since deleteSelectedAdapter reports its own errors in a
		// message box instead of throwing.
		postTaskletRequest(request);
		log("<- panelAction()");
	}
    
		
	/**
	 * Rebuilds the rows, then sets visibility and enablement of every control from the stored
	 * permission flags; the order matters because the rebuild clears the selection, which is why
	 * Delete, Edit and Properties start disabled.
	 */
	public void prepare() {
		
		try {
			rebuildTable();
			userTaskManager.setShown(m_mountName + VirtualIOTablePanelBean.BUTTON_GROUP, m_enablePanelButtons);
			
			///enable the config buttons 
			
			boolean canShowSCSI = m_enableNewSCSIClient || m_enableNewSCSIServer;
			// Each create item is enabled when either the client or the server variant is
			// permitted; FC additionally needs m_fcCap.
			boolean canShowFC = m_enableNewFCClient || m_enableNewFCServer;			
			boolean canShowSerial = m_enableNewSerialClient || m_enableNewSerialServer;
			
			
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.CREATE_SCSI, canShowSCSI);			
			log("is m_fcCap enabled  " + m_fcCap);
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.CREATE_FC, canShowFC&& m_fcCap);
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.CREATE_ETHERNET, m_enableNewEthernet);
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.CREATE_SERIAL, canShowSerial);
			
			//by default disable delete as no selection exists
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.DELETE, false);
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.EDIT, false);
			userTaskManager.setEnabled(m_mountName + VirtualIOTablePanelBean.PROPERTIES, false);

			// The MaxAdapters field is editable only when the validator allowed it.
			userTaskManager.setEnabled(m_mountName + MAX_SLOTS, m_maxEditable);
			userTaskManager.setShown(m_mountName + VirtualIOTablePanelBean.OPTIONS, m_enableOptions);
			userTaskManager.setShown(m_mountName + DETAIL_TEXT, m_enableDetail);
			userTaskManager.setShown(m_mountName + DETAIL_VALUE, m_enableDetail);
			
			userTaskManager.setShown(m_mountName + RESERVED_SLOT_NUMBERS, m_showReservedSlotInfo);
			
			String titleObject;
			// Title suffix: a null or empty partition name adds nothing; a name such as "lpar1"
			// adds ": lpar1", which is shown only when m_location equals 2.
			if (m_partitionName == null || m_partitionName.length() == 0) {
				titleObject = "";
			}  else {
				titleObject = ": " + m_partitionName;
			}
			// add the partition name to the title
			if (m_location == 2) {
				userTaskManager.setCaptionText(VIO_MAIN_PANEL, MAIN_VIO_TITLE + titleObject);
			} else {
				userTaskManager.setCaptionText(VIO_MAIN_PANEL, MAIN_VIO_TITLE);
			}
			// creation not allowed: disable the create actions and the table selection
			if (!this.allowCreate) {
				// Runs after the earlier enables so that it overrides them, switching off every
				// create item and setting attribute 16 of the table to "NONE".
				userTaskManager.setEnabled(getMountPrefix() + CREATE_ETHERNET, false);
				userTaskManager.setEnabled(getMountPrefix() + CREATE_FC, false);
				userTaskManager.setEnabled(getMountPrefix() + CREATE_SERIAL, false);
				userTaskManager.setEnabled(getMountPrefix() + CREATE_SCSI, false);
				userTaskManager.setAttribute(getMountPrefix() + THE_TABLE, 16, "NONE");
			}

		} catch (TaskDefinitionException e) {
			// Definition errors are printed and logged only, so the panel can still open with some
			// controls left in their previous state.
			e.printStackTrace();
			log("prepare() Exception: " + e.getMessage());
		}
	}
	
	/**
	 * Called with the new selection; it stores the row positions and immediately recomputes which
	 * menu items apply.
	 */
	public void setAdapterTableSelection(int[] selected) {
		m_iAdapterTableSelection = selected;
		log("setAdapterTableSelection()");
		
		//set the menu states and ensure selection is visible
		verifyMenuCommands();
	}
	
	/**
	 * Derives menu state from the current selection; nothing happens before userTaskManager
	 * exists.
	 */
	private void verifyMenuCommands() {
		if (userTaskManager != null) {
			PIVirtualSlotDataBean[] selectedAdapters = getSelectedAdapters();
			
			if (selectedAdapters.length == 0) {
				userTaskManager.setEnabled(getMountPrefix() + EDIT, false);
				userTaskManager.setEnabled(getMountPrefix() + PROPERTIES, false);
				userTaskManager.setEnabled(getMountPrefix() + DELETE, false);
			} else if (selectedAdapters.length == 1) {
				// A single row allows Properties always; Edit needs the edit permission and a
				// non-default-serial row; Delete needs the delete permission, a non-default-serial
				// row and either VASI deletion allowed or a non-VASI row.
				boolean isDefaultSerial = isDefaultSerial(selectedAdapters[0]);
				boolean isNotVasi = !isVasi(selectedAdapters[0]); 
				if (m_enableEdit) {
					userTaskManager.setEnabled(getMountPrefix() + EDIT, !isDefaultSerial);
				}
				
				// Placed after the general Edit rule so that a row whose configuration state
				// string is "eth" gets Edit enabled even when m_enableEdit is false.
				if (m_enableEthernetEdit && "eth".equals(selectedAdapters[0].getConfigurationStateString())) {
					userTaskManager.setEnabled(getMountPrefix() + EDIT, true);
				}
				userTaskManager.setEnabled(getMountPrefix() + PROPERTIES, true);
				
				if (m_enableDelete) {
					userTaskManager.setEnabled(getMountPrefix() + DELETE, !isDefaultSerial && (m_deleteVasi || isNotVasi));
				}
			} else {
				// For several rows, Edit and Properties are always off, and one default serial row
				// or one VASI row (without VASI deletion permission) disables Delete for all; for
				// example rows in slots 0 (serial) and 12 (Ethernet) leave Delete disabled.
				boolean isDefaultSerial = false;
				boolean isNotVasi = true;
				for (int index = 0;index < selectedAdapters.length; index++) {
					// For multiple rows, one default serial row blocks deletion, and so does one
					// VASI row unless the rule allows deleting VASI.
					isDefaultSerial = isDefaultSerial || 
						isDefaultSerial(selectedAdapters[index]);
					isNotVasi = isNotVasi && !isVasi(selectedAdapters[index]);
				}
				userTaskManager.setEnabled(getMountPrefix() + EDIT, false);
				userTaskManager.setEnabled(getMountPrefix() + PROPERTIES, false);
				userTaskManager.setEnabled(getMountPrefix() + DELETE, m_enableDelete && !isDefaultSerial && (m_deleteVasi || isNotVasi));
				
			}
			
			// Scrolls the table so that the last row in the selection array is visible.
			if (m_iAdapterTableSelection != null && m_iAdapterTableSelection.length > 0) {
				//ensure last row is visible
				userTaskManager.ensureIndexIsVisible(getMountPrefix() + THE_TABLE, 
						m_iAdapterTableSelection[m_iAdapterTableSelection.length-1]);
			}

		}
	}
	
	/**
	 * Answers the edit question for one bean using only the edit permission and the default-serial
	 * test, without the "eth" state rule used by verifyMenuCommands.
	 */
	public boolean isEditEnabled(PIVirtualSlotDataBean slotBean) {
		//default serial slots cannot be edited
		boolean isDefaultSerial = isDefaultSerial(slotBean);
		return m_enableEdit && !isDefaultSerial;
	}

	
	
	public int[] getAdapterTableSelection() {
		return m_iAdapterTableSelection;
	}

	/**
	 * Row index is a position in the sorted table built by buildTable, not a slot number.
	 */
	public void setAdapterTableRowAt(int i, ItemDescriptor[] idArray) {
		m_idAdapterTable[i] = idArray;
	}
	
	public ItemDescriptor[] getAdapterTableRowAt(int i) {
		return m_idAdapterTable[i];
	}
	
	/**
	 * Depends on buildTable having run; before that m_idAdapterTable is null.
	 */
	public int getAdapterTableRowCount() {
		log("getAdapterTableRowCount() count: " + m_idAdapterTable.length);
		return m_idAdapterTable.length;
	}
	
	public int getAdapterTableRowStatus() {
		return 3;
	}

	
	
	/**
	 * Read by prepare to enable Create FC, so it must be called before prepare to take effect.
	 */
	public void setVFCCap(boolean m_fcCap) {
		this.m_fcCap = m_fcCap;
	}

	
	/**
	 * Overwrites the value chosen in the constructor, including the 10 or 20 default.
	 */
	public void setMaxAdapters(int maxAdapters) {
		m_dMaxAdapters = maxAdapters;
	}
	public int getMaxAdapters() {
		return m_dMaxAdapters;
	}
	
	/**
	 * Counts every map entry, SR-IOV logical ports included.
	 */
	public int getNumberAdapters() {
		return m_adapterHashMap.size();
	}
	
	public void setDetail(short detail) {
		m_dDetail = detail;
	}
	
	public short getDetail() {
		return m_dDetail;
	}
	
	public void setTimeout(int timeout) {
		m_dTimeout = timeout;
	}
	
	public int getTimeout() {
		return m_dTimeout;
	}

	/**
	 * Rebuild order: rows first, then an empty selection so old positions cannot point at
	 * re-sorted rows, then a refresh so the panel reads the new rows.
	 */
	protected void rebuildTable() {
		buildTable();		
		m_iAdapterTableSelection = new int[0];
		userTaskManager.refreshAllElements();
	}
	
	/**
	 * Linear search of the SR-IOV adapters by id equality; a null id or no match yields null.
	 */
	protected SRIOVAdapter getSRIOVAdapterById(UnsignedInt32 adapterId) {
		if (adapterId != null) {
			for (SRIOVAdapter adapter : sriovAdapters) {
				if (adapterId.equals(adapter.getAdapterId()))
					return adapter;
			}
		}
		return null;
	}
	
	/**
	 * Returns false when any SR-IOV logical port names an adapter that cannot be found, or whose
	 * configuration state is non-null and not equal to 1; a null state passes, and a map with no
	 * logical ports gives true.
	 */
	private boolean validateSRIOVLogicalPorts() throws IllegalUserDataException {
		for (Object obj : m_adapterHashMap.values()) {
			PIVirtualSlotDataBean slotBean = (PIVirtualSlotDataBean)obj;
			// Widening to Object keeps the compiler from rejecting the instanceof test when the
			// two types are not related by declaration.
			if ((Object) slotBean instanceof SRIOVLogicalPort) {
				SRIOVLogicalPort lport =  (SRIOVLogicalPort) (Object) slotBean;
				SRIOVAdapter adapter = getSRIOVAdapterById(lport.getAdapterId());
				if (adapter == null)
					return false;
				
				UnsignedInt8 state = adapter.getConfigState();
				if ((state != null) && !(state.equals((byte) 1))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds one row per known adapter type and sorts them through a TreeMap keyed by a type
	 * prefix plus the slot number as text; beans of other types are only logged and get no row.
	 */
	protected void buildTable() {
		log("-> buildTable size: " +   m_adapterHashMap.size());
		// Keys sort as strings, so "ETHERNET12" comes before "ETHERNET2", and all ETHERNET rows
		// precede FC, SCSI, SERIAL, SRIOV and VASI rows.
		Map<String, ItemDescriptor[]> THE_TABLEMap = new TreeMap<String, ItemDescriptor[]>();
		for (Object obj : m_adapterHashMap.values()) {
			PIVirtualSlotDataBean slotBean = (PIVirtualSlotDataBean)obj;
			
			
			if (slotBean instanceof PIVirtualSCSIDataBean) {
				PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean)slotBean;
				// SCSI and serial keys also carry CLIENT or SERVER, so client rows sort before
				// server rows of the same type.
				THE_TABLEMap.put("SCSI" + ((scsiBean.isClientAdapter())?"CLIENT":"SERVER") + scsiBean.getSlotNumber().toString(), buildScsiRow(scsiBean));
			} else if (slotBean instanceof PIVirtualEthernetDataBean) {
				PIVirtualEthernetDataBean ethernetBean = (PIVirtualEthernetDataBean)slotBean;
				THE_TABLEMap.put("ETHERNET" + ethernetBean.getSlotNumber().toString(), buildEthernetRow(ethernetBean));
			} else if (slotBean instanceof PIVirtualSerialDataBean) { 
			    
				PIVirtualSerialDataBean serialBean = (PIVirtualSerialDataBean)slotBean;
				
				THE_TABLEMap.put("SERIAL" + ((PIVirtualSerialDataBean.isClientAdapter(serialBean.getDeviceAttributes()))?"CLIENT":"SERVER") + serialBean.getSlotNumber().toString(), buildSerialRow(serialBean));
				
			} else if (slotBean instanceof PIVirtualVASIDataBean) {
				PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean) slotBean;
				THE_TABLEMap.put("VASI" + vasiBean.getSlotNumber().toString(), buildVasiRow(vasiBean));
			}
			else if (slotBean instanceof PIVirtualFCDataBean) {
				PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean)slotBean;
				THE_TABLEMap.put("FC" + fcBean.getSlotNumber().toString(), buildFCRow(fcBean));
			} else if ((Object) slotBean instanceof SRIOVLogicalPort) {
				SRIOVLogicalPort sriovBean = (SRIOVLogicalPort) (Object) slotBean;
				THE_TABLEMap.put("SRIOV" + sriovBean.getSlotNumber().toString(), buildSRIOVEthernetRow(sriovBean));
			} else {
				log("buildTable() This is not a bean we know about.  object: " + slotBean);
			}
		}

			
		// The pre-sized array is filled with the rows in key order, which fixes the meaning of
		// every row position used by the selection.
		m_idAdapterTable = THE_TABLEMap.values().toArray(new ItemDescriptor[THE_TABLEMap.size()][TABLE_COLUMNS]);
		
		//setup row action menus
		for (int index = 0; index < m_idAdapterTable.length; index++) {
			// Each slot cell gets a context menu whose default action name is built from that
			// cell's name.
			m_idAdapterTable[index][SLOT_COLUMN].setAction(createLinkSelectMenu(m_idAdapterTable[index][SLOT_COLUMN].getName()));
		}
		
		
	}
	
	/**
	 * Builds a SCSI row: type label, slot, remote partition, remote slot and required flag;
	 * missing values become a single space.
	 */
	private ItemDescriptor[] buildScsiRow(PIVirtualSCSIDataBean scsiBean) {
		ItemDescriptor[] row = new ItemDescriptor[TABLE_COLUMNS];
		
		boolean client = scsiBean.isClientAdapter();
		String type = client ? CLIENT_SCSI_ADAPTER : SERVER_SCSI_ADAPTER;
		// The name is the counter followed by the label, so a counter of 7 gives "7" plus the
		// label text and leaves the counter at 8.
		row[VirtualIOTablePanelBean.ADAPTER_TYPE_COLUMN] = new ItemDescriptor(uniqueID++ + type, type);

		UnsignedInt16 slotNum = scsiBean.getSlotNumber();
		ItemDescriptor SCSISlotClmn;
		if (slotNum != null) {
			// The slot cell is named by the slot number alone and holds it as an Integer;
			// getSelectedAdapters reads that Integer back to find the bean in the map.
			SCSISlotClmn = new IntegerItemDescriptor(slotNum.toString(), new Integer(slotNum.intValue()));
		} else {
			//populate name with spaces so they are not equal
			SCSISlotClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		row[VirtualIOTablePanelBean.SLOT_COLUMN] = SCSISlotClmn;

		ItemDescriptor SCSILparClmn;
		UnsignedInt16 partId = scsiBean.getRemotePartitionId();
		if (partId != null) {
			// A remote partition of 65535 shows the "any partition" text; otherwise the cell shows
			// "name(id)", for example "lpar1(3)", or just "(3)" when no name is found.
			if (partId.intValue() == SCSI_ANY) {
				SCSILparClmn = new ItemDescriptor(uniqueID++ + "SCSIRemoteLpar" + String.valueOf(SCSI_ANY), ANY_PARTITION_MESSAGE);
			} else {
				String partName = scsiBean.getRemotePartitionName();
				String formattedPartId = "(" + partId.toString() + ")";
				
				// the remote id may be set before the remote name; fall back to the LPAR bean for the name
				if ((partName==null) || (partName.length()==0)) {
					// The name lookup uses the partition id as an Integer key into the map of all
					// partitions given to the constructor.
					PILPARDataBean bean = (PILPARDataBean)m_allPartitionsMap.get(new Integer(partId.intValue()));
					if (bean != null) {
						partName = bean.getUserDefinedName();
						log("Note: no remote name in slot bean, using LPAR bean!");
					} else{ 
						log ("Note: no lpar bean, name is blank!"); 
						log ("Note: lpar ids: " + m_allPartitionsMap.keySet());
					}
				}
				if (partName != null && partName.length() > 0) {
					SCSILparClmn = new ItemDescriptor(uniqueID++ + "SCSIRemoteLpar" + formattedPartId, partName
						+ formattedPartId);
				} else {
					SCSILparClmn = new ItemDescriptor(uniqueID++ + "SCSIRemoteLpar" + formattedPartId, formattedPartId);
				}
			} 
		} else {
			SCSILparClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		
		UnsignedInt16 remSlot = scsiBean.getServerSlotNumber();
		ItemDescriptor SCSILparSlotClmn;
		if (remSlot != null) {
			// A remote slot of 65535 shows the "any slot" text; other values are shown as numbers.
			if (remSlot.intValue() == SCSI_ANY) {
				SCSILparSlotClmn = new ItemDescriptor(uniqueID++ + "SCSIRemoteSlot" + ANY_SLOT_MESSAGE, ANY_SLOT_MESSAGE);
			} else {
				SCSILparSlotClmn = new ItemDescriptor(uniqueID++ + "SCSIRemoteSlot" + remSlot.toString(), remSlot.toString());
			}
		} else {
			SCSILparSlotClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		row[VirtualIOTablePanelBean.LPAR_COLUMN] = SCSILparClmn;
		row[VirtualIOTablePanelBean.LPAR_SLOT_COLUMN] = SCSILparSlotClmn;
		// The required column shows the localized yes or no text.
		String required = ((scsiBean.isRequiredSlot()) ? YES : NO);
		row[VirtualIOTablePanelBean.REQUIRED_COLUMN] = new ItemDescriptor(uniqueID++ + required, required);
		return row;
	}
	
	
	/**
	 * Builds an FC row the same way as a SCSI row, except that neither the partition id nor the
	 * remote slot has an "any" case and the remote slot comes from getRemoteSlotNumber.
	 */
	private ItemDescriptor[] buildFCRow(PIVirtualFCDataBean fcBean) {
		ItemDescriptor[] row = new ItemDescriptor[TABLE_COLUMNS];
		
		boolean client = fcBean.isClientAdapter();
		String type = client ? CLIENT_FC_ADAPTER : SERVER_FC_ADAPTER;
		row[VirtualIOTablePanelBean.ADAPTER_TYPE_COLUMN] = new ItemDescriptor(uniqueID++ + type, type);

		UnsignedInt16 slotNum = fcBean.getSlotNumber();
		ItemDescriptor FCSlotClmn;
		if (slotNum != null) {
			FCSlotClmn = new IntegerItemDescriptor(slotNum.toString(), new Integer(slotNum.intValue()));
		} else {
			//populate name with spaces so they are not equal
			FCSlotClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		row[VirtualIOTablePanelBean.SLOT_COLUMN] = FCSlotClmn;

		ItemDescriptor FCLparClmn;
		UnsignedInt16 partId = fcBean.getRemotePartitionId();
		if (partId != null) {

			String partName = fcBean.getRemotePartitionName();
			String formattedPartId = "(" + partId.toString() + ")";
			
			// the remote id may be set before the remote name; fall back to the LPAR bean for the name
			if ((partName==null) || (partName.length()==0)) {
				PILPARDataBean bean = (PILPARDataBean)m_allPartitionsMap.get(new Integer(partId.intValue()));
				if (bean != null) {
					partName = bean.getUserDefinedName();
					log("Note: no remote name in slot bean, using LPAR bean!");
				} else{ 
					log ("Note: no lpar bean, name is blank!"); 
					log ("Note: lpar ids: " + m_allPartitionsMap.keySet());
				}
			}
			if (partName != null && partName.length() > 0) {
				FCLparClmn = new ItemDescriptor(uniqueID++ + "FCPartID" + formattedPartId, partName
					+ formattedPartId);
			} else {
				FCLparClmn = new ItemDescriptor(uniqueID++ + "FCPartID" + formattedPartId, formattedPartId);
			}
		} else {
			FCLparClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		
		UnsignedInt16 remSlot = fcBean.getRemoteSlotNumber();
		ItemDescriptor FCLparSlotClmn;
		if (remSlot != null) {
			FCLparSlotClmn = new ItemDescriptor(uniqueID++ + "FCRemoteSlot" + remSlot.toString(), remSlot.toString());
		} else {
			FCLparSlotClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		row[VirtualIOTablePanelBean.LPAR_COLUMN] = FCLparClmn;
		row[VirtualIOTablePanelBean.LPAR_SLOT_COLUMN] = FCLparSlotClmn;
		String required = ((fcBean.isRequiredSlot()) ? YES : NO);
		row[VirtualIOTablePanelBean.REQUIRED_COLUMN] = new ItemDescriptor(uniqueID++ + required, required);
		return row;
	}
	
	/**
	 * Builds an SR-IOV logical port row: the partition column is always N/A, the remote-slot
	 * column carries the adapter id, and required is always yes; these cell names carry no counter
	 * prefix.
	 */
	private ItemDescriptor[] buildSRIOVEthernetRow(SRIOVLogicalPort lport) {

		ItemDescriptor[] row = new ItemDescriptor[TABLE_COLUMNS];
		//Column-1; Adapter Type
		row[ADAPTER_TYPE_COLUMN] = new ItemDescriptor("SRIOV" + ETHERNET_ADAPTER, "SRIOV " + ETHERNET_ADAPTER);

		//Column-2; Slot number
		UnsignedInt16 slotnum = lport.getSlotNumber();
		if (slotnum != null) {
			IntegerItemDescriptor slotClmn = new IntegerItemDescriptor(slotnum.toString(), 
				slotnum.intValue());
				row[SLOT_COLUMN] = slotClmn;
		} else {
			// A missing slot number gives an N/A cell here rather than a space.
			row[SLOT_COLUMN] = new ItemDescriptor(NA_LABEL, NA_LABEL);
		}
		// Column-3; PartitionId(significantly nothing)
		row[LPAR_COLUMN] = new ItemDescriptor(NA_LABEL, NA_LABEL);
			
		// Column-4; Adapter Id
		UnsignedInt32 adapterid = lport.getAdapterId();	
	
		if (adapterid != null) 
			row[LPAR_SLOT_COLUMN] = new ItemDescriptor(adapterid.toString(), adapterid.toString());
		else
			row[LPAR_SLOT_COLUMN] = new ItemDescriptor(NA_LABEL, NA_LABEL);
		
		//Column-5; Required
		String required = YES;
		row[REQUIRED_COLUMN] = new ItemDescriptor(required, required);

		return row;
	}
	
	/**
	 * Builds an Ethernet row: both partition columns are N/A because only the type, slot and
	 * required flag apply.
	 */
	private ItemDescriptor[] buildEthernetRow(PIVirtualEthernetDataBean ethernetBean) {
		ItemDescriptor[] row = new ItemDescriptor[TABLE_COLUMNS];
		row[VirtualIOTablePanelBean.ADAPTER_TYPE_COLUMN] = new ItemDescriptor(uniqueID++ + ETHERNET_ADAPTER, ETHERNET_ADAPTER);

		UnsignedInt16 slotNum = ethernetBean.getSlotNumber();
		ItemDescriptor slotClmn;
		if (slotNum != null) {
			slotClmn = new IntegerItemDescriptor(slotNum.toString(), 
				new Integer(slotNum.intValue()));
				row[VirtualIOTablePanelBean.SLOT_COLUMN] = slotClmn;
		} else {
			row[VirtualIOTablePanelBean.SLOT_COLUMN] = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
				
		row[VirtualIOTablePanelBean.LPAR_COLUMN] = new ItemDescriptor(uniqueID++ + NA_LABEL, NA_LABEL);

		row[VirtualIOTablePanelBean.LPAR_SLOT_COLUMN] = new ItemDescriptor(uniqueID++ + NA_LABEL, NA_LABEL);
		String required = ((ethernetBean.isRequiredSlot()) ? YES : NO);
		row[VirtualIOTablePanelBean.REQUIRED_COLUMN] = new ItemDescriptor(uniqueID++ + required, required);

		return row;
	}
	
	/**
	 * Builds a serial row; client or server is decided from the device attributes, and the server
	 * partition and slot play the remote role, each with a 65535 "any" case.
	 */
	private ItemDescriptor[] buildSerialRow(PIVirtualSerialDataBean serialBean) {
		ItemDescriptor[] row = new ItemDescriptor[TABLE_COLUMNS];
		
		boolean client = PIVirtualSerialDataBean.isClientAdapter(serialBean.getDeviceAttributes());
		String type = client ? CLIENT_SERIAL_ADAPTER : SERVER_SERIAL_ADAPTER;
		row[VirtualIOTablePanelBean.ADAPTER_TYPE_COLUMN] = new ItemDescriptor(uniqueID++ + type, type);

		UnsignedInt16 slotNum = serialBean.getSlotNumber();
		ItemDescriptor slotClmn;
		if (slotNum != null) {
			slotClmn = new IntegerItemDescriptor(slotNum.toString(), 
				new Integer(slotNum.intValue()));
				row[VirtualIOTablePanelBean.SLOT_COLUMN] = slotClmn; 
		} else {
			row[VirtualIOTablePanelBean.SLOT_COLUMN] = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
				
		
		ItemDescriptor lparClmn;
		UnsignedInt16 partId = serialBean.getServerPartitionID();
		if (partId != null){ 
			if (partId.intValue() == SERIAL_ANY) {
				lparClmn = new ItemDescriptor(uniqueID++ + "SerialPartID" + String.valueOf(SERIAL_ANY), ANY_PARTITION_MESSAGE);
			} else {
				String partName = serialBean.getServerPartitionName();
				String formattedPartId = "(" + partId.toString() + ")";
				
				// the remote id may be set before the remote name; fall back to the LPAR bean for the name
				if ((partName==null) || (partName.length()==0)) {
					PILPARDataBean bean = (PILPARDataBean)m_allPartitionsMap.get(new Integer(partId.intValue()));
					if (bean != null) {
						partName = bean.getUserDefinedName();
						log("Note: no remote name in slot bean, using LPAR bean!");
					} else{ 
						log ("Note: no lpar bean, name is blank!"); 
						log ("Note: lpar ids: " + m_allPartitionsMap.keySet());
					}
				}
				if (partName != null && partName.length() > 0) {
					lparClmn = new ItemDescriptor(uniqueID++ + "SerialPartID" + formattedPartId, partName + formattedPartId);
				} else {
					lparClmn = new ItemDescriptor(uniqueID++ + "SerialPartID" + formattedPartId, formattedPartId);
				}
			}
		} else {
			lparClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		
		UnsignedInt16 remSlot = serialBean.getServerSlotNumber();
		ItemDescriptor lparSlotClmn;
		if (remSlot != null) {
			if (remSlot.intValue() == SERIAL_ANY) {
				lparSlotClmn = new ItemDescriptor(uniqueID++ + "SerialRemoteSlot" + String.valueOf(SERIAL_ANY), ANY_SLOT_MESSAGE);
			} else {
				lparSlotClmn = new ItemDescriptor(uniqueID++ + "SerialRemoteSlot" + remSlot.toString(), remSlot.toString());
			}
		} else {
			lparSlotClmn = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}
		row[VirtualIOTablePanelBean.LPAR_COLUMN] = lparClmn;
		row[VirtualIOTablePanelBean.LPAR_SLOT_COLUMN] = lparSlotClmn;
		String required = ((serialBean.isRequiredSlot()) ? YES : NO);
		row[VirtualIOTablePanelBean.REQUIRED_COLUMN] = new ItemDescriptor(uniqueID++ + required, required);
		return row;
	}

	/**
	 * Builds a VASI row: only type and slot carry values, and the partition, remote-slot and
	 * required columns are all N/A.
	 */
	private ItemDescriptor[] buildVasiRow(PIVirtualVASIDataBean vasiBean) {
		ItemDescriptor[] row = new ItemDescriptor[TABLE_COLUMNS];
		row[VirtualIOTablePanelBean.ADAPTER_TYPE_COLUMN] = new ItemDescriptor(uniqueID++ + VASI_ADAPTER, VASI_ADAPTER);

		UnsignedInt16 slot = vasiBean.getSlotNumber();

		ItemDescriptor slotClmn = null;
		if (slot != null) {
			slotClmn = new IntegerItemDescriptor(slot.toString(),
					new Integer(slot.intValue()));
			row[VirtualIOTablePanelBean.SLOT_COLUMN] = slotClmn;
		} else {
			row[VirtualIOTablePanelBean.SLOT_COLUMN] = new ItemDescriptor(uniqueID++ + SPACE, SPACE);
		}

		row[VirtualIOTablePanelBean.LPAR_COLUMN] = new ItemDescriptor(uniqueID++ + NA_LABEL, NA_LABEL);

		row[VirtualIOTablePanelBean.LPAR_SLOT_COLUMN] = new ItemDescriptor(uniqueID++ + NA_LABEL, NA_LABEL);

		row[REQUIRED_COLUMN] = new ItemDescriptor(uniqueID++ + NA_LABEL, NA_LABEL);

		return row;
	}
	
	/**
	 * Looks a bean up by slot number; null when the slot is free.
	 */
	public PIVirtualSlotDataBean getVirtualSlotDataBean(Integer slotNum) {
		return m_adapterHashMap.get(slotNum);
	}
	
	/**
	 * Deletes the selected adapters from the live map one by one, then rebuilds the table; a
	 * refused adapter ends the loop and is reported in an error box.
	 */
	private final void deleteSelectedAdapter() throws IllegalUserDataException {
		PIVirtualSlotDataBean[] beans = getSelectedAdapters();
		
		try {
			if (beans != null) {
				for (int index = 0; index < beans.length; index++) {
					// The map key is the bean's own slot number, matching how the map is keyed.
					Integer key = new Integer(beans[index].getSlotNumber().intValue());
					log("deleteSelectedAdapter() slot: " + key + " and required: " + beans[index].isRequiredSlot());
					// Selected adapters no longer in the map are skipped without error.
					if (m_adapterHashMap.containsKey(key)) {
						
						// Required slots are refused unless m_deleteRequired is set, but SR-IOV
						// Ethernet logical ports bypass this check.
						if (beans[index].isRequiredSlot() &&
								!((Object) beans[index] instanceof SRIOVEthernetLogicalPort) && !m_deleteRequired) {
							//cannot delete because is required
							IllegalUserDataException e = new  IllegalUserDataException(CANNOT_DELETE_REQUIRED_ADAPTER);
	
							e.setFailingElement(THE_TABLE);
							e.printStackTrace();
							throw e;
							
						} else if (!m_deleteDefaultSerial && isDefaultSerial(beans[index])) {
							//cannot delete because is a default serial adapter
							IllegalUserDataException e = new  IllegalUserDataException(CAN_NOT_DELETE_DEFAULT_SERIAL);
	
							e.setFailingElement(THE_TABLE);
							e.printStackTrace();
							throw e;
						
						} 
												
						// Adapters are removed one at a time, so if a later selection is refused,
						// the ones before it are already gone from the map. The table is then
						// rebuilt in the exception handler.
						m_adapterHashMap.remove(key);
					}
				}
				rebuildTable();
			}
		} catch (IllegalUserDataException exc) {
			// The rebuild runs before the message box so the table already reflects any adapters
			// removed before the refusal.
			rebuildTable();
			// don't just allow the IUDE to propagate back to the user interface
			// display a message box for the user.
			try {
				CommonMsgApp.showMessageBox(
						userTaskManager,
						new LocalizableText(DELETE_VIRTUAL_ADAPTER_ERROR),
						new MessageText(null, exc
								.getMessage(), null,
								MsgType.ERROR_MESSAGE, " "),
						MsgType.ERROR_MESSAGE,
						new LocalizableText[] { CommonMsgInterface.OK_BUTTON });
			} catch (HException e) {
				e.printStackTrace();
				System.out.println("Got an exception for messageBox: "
						+ e.getMessage());
			}
		}
		
	}
	
	/**
	 * True only for a serial bean in slot 0 or 1; any other type, or null, gives false.
	 */
	private boolean isDefaultSerial(PIVirtualSlotDataBean bean) {
		if (bean instanceof PIVirtualSerialDataBean) {
			return bean.getSlotNumber().intValue() < 2;
		}
		return false;
		
	}
	
	private boolean isVasi(PIVirtualSlotDataBean bean) {
	  if (bean instanceof PIVirtualVASIDataBean) {
		  return true;
	  }
	  return false;
	}
	
	/**
	 * Maps each selected row position to its row, reads the slot number from the slot cell and
	 * looks the bean up in the map; the result has one entry per selection, null where a row is
	 * empty or its slot is no longer in the map.
	 */
	protected final PIVirtualSlotDataBean[] getSelectedAdapters() {
		PIVirtualSlotDataBean[] retBeans = null;
		
		if (m_iAdapterTableSelection != null && m_iAdapterTableSelection.length > 0) {
			retBeans = new PIVirtualSlotDataBean[m_iAdapterTableSelection.length];
			for (int index = 0; index < m_iAdapterTableSelection.length; index++) {
				int selectedRow = m_iAdapterTableSelection[index];
				log("  getSelectedAdapter() getting selection: " + selectedRow);
				ItemDescriptor[] row = getAdapterTableRowAt(selectedRow);
				if (row != null && row.length > 0) {
					int id  = ((IntegerItemDescriptor)row[SLOT_COLUMN]).getIntegerValue();
	
					retBeans[index] = m_adapterHashMap.get(new Integer(id));
				}
			}
		} else {
			// A null or empty selection yields an empty array, never null.
			retBeans = new PIVirtualSlotDataBean[0];
		}
		
		return retBeans;
	}
	
	/**
	 * Returns the live map itself, so callers see and can make changes that affect this table.
	 */
	public final Map<Integer, PIVirtualSlotDataBean> getAdapterHashMap() {
		return m_adapterHashMap;
	}

	/**
	 * Returns the construction-time copy, which deletions here do not touch.
	 */
	public final Map<Integer, PIVirtualSlotDataBean> getOriginalAdapters() {
		return m_originalMap;
	}

	private boolean isSlotAvailable(int slotNum) {
		return !m_adapterHashMap.containsKey(new Integer(slotNum)); 
	}
	
	/**
	 * Returns the lowest free slot, searching from 2 when slots 2 to 10 are allowed and from 11
	 * otherwise, up to 65533; for example with slots 11 and 12 taken and no low slots allowed it
	 * returns 13, and it returns -1 when every candidate is taken.
	 */
	protected final int getNextAvailableSlot() throws IllegalUserDataException{
		int slot_num = -1;
		if (m_allowSlots2To10) { //if we allow it we start from slot 2 first, else 11
			for (int i = 2; i  < MAX; i++) {
				if (isSlotAvailable(i))
					return i;
			}
		} else {
			for (int i = 11; i < MAX; i++) {
				if (isSlotAvailable(i))
					return i;
			}
		}

		return slot_num;

	}	
	
	/**
	 * Kept only for the shared-memory test in verifyChanges.
	 */
	public void setLPARProfileDataBean(
			PILPARProfileDataBean lparProfileDataBean) {
		this.lparProfileDataBean = lparProfileDataBean;
	}

	public void setProfileMemoryPanelBean (PIProfileMemoryPanelBean panelBean)
	{
		this.profileMemoryPanelBean = panelBean;
	}
	
	
	/**
	 * Checks in order: the limit floor, reserved slots 2 to 10, each slot below the limit, VASI
	 * placement, then the shared-memory warning; the first failing check throws, except the VASI
	 * and shared-memory checks, which only show a box.
	 */
	public void verifyChanges() throws IllegalUserDataException {

		// When required, the limit must be at least 11; a limit of 10 fails and names the
		// MaxAdapters field, with the mount prefix when there is one.
		if (m_maxMustBeGreaterThan10 && getMaxAdapters() < 11) {
			
			System.out.println("VIOTRACE:table bean: viorlated max > 11");
			IllegalUserDataException e = new IllegalUserDataException(MAX_SLOTS_MUST_BE_ABOVE_10);
			if (m_mountName.length() == 0) {
				e.setFailingElement(MAX_SLOTS);
			} else {
				e.setFailingElement(m_mountName + MAX_SLOTS);
			}
			throw e;			
		}
		
		if (!m_allowSlots2To10) {
			
			//if slot 2 is used, and the bean is not a vasi, throw error
			Integer slot_2 = new Integer(2);
			// Slot 2 may hold only a VASI adapter; anything else shows an error box and then
			// throws.
			if (m_adapterHashMap.containsKey(slot_2)) {
				PIVirtualSlotDataBean slotBean = m_adapterHashMap.get(slot_2);
				if (!(slotBean instanceof PIVirtualVASIDataBean)) {
					
					try {
						CommonMsgApp.showMessageBox(userTaskManager,
								new LocalizableText(INVALID_SLOT_NUMBER_TITLE),
								new MessageText(
										"         " + SLOT_2_IS_RESERVED,
										"          " + SLOT_2_IS_RESERVED),
										MsgType.ERROR_MESSAGE,
										new LocalizableText[] { CommonMsgInterface.CLOSE_BUTTON });
		            
					} catch (HException e) {
						e.printStackTrace();
						System.out.println("Got an exception for messageBox: "
								+ e.getMessage());
					}
					throw new IllegalUserDataException(SLOT_2_IS_RESERVED);
				}
			}
			
			//if a slot between 3 to 10 are used, throw error, now allows serial 0 and serial 1
			int i = 3;
			// Checks slots 3 through 10 inclusive and throws at the first occupied one.
			while (i < 11) {
				Integer reservedSlot = new Integer(i);
				if (m_adapterHashMap.containsKey(reservedSlot)) {
					System.out.println("VIOTRACE: table bean: violated 3 to 10");
					try {
						CommonMsgApp.showMessageBox(userTaskManager,
								new LocalizableText(INVALID_SLOT_NUMBER_TITLE),
								new MessageText(
										"         " + SLOTS_0_TO_10_ARE_RESERVED,
										"          " + SLOTS_0_TO_10_ARE_RESERVED),
										MsgType.ERROR_MESSAGE,
										new LocalizableText[] { CommonMsgInterface.CLOSE_BUTTON });
		            
					} catch (HException e) {
						e.printStackTrace();
						System.out.println("Got an exception for messageBox: "
								+ e.getMessage());
					}					
					throw new IllegalUserDataException(SLOTS_0_TO_10_ARE_RESERVED);					
				}
				i++;
			}
		}
		
		for (PIVirtualSlotDataBean slotBean: m_adapterHashMap.values()) {
			int slotNumber = slotBean.getSlotNumber().intValue();
			// Slots run from 0 to one below the limit, so with a limit of 20 an adapter in slot 19
			// passes and one in slot 20 fails.
			if (slotNumber >= getMaxAdapters()) {
				System.out.println("VIOTRACE:max adapter violation");
				IllegalUserDataException e = new IllegalUserDataException(MAX_VSLOTS_TOO_SMALL);
				
				if (m_mountName.length() == 0) {
					System.out.println("VIOTRACE: set failing element to MAX_SLOT");
					e.setFailingElement(MAX_SLOTS);
				} else {
					System.out.println("VIOTRACE: set failing element to :" + m_mountName + MAX_SLOTS);
					e.setFailingElement(m_mountName + MAX_SLOTS);
				}
				throw e;
			}
			
			// A VASI adapter outside slot 2 shows an error box for each such adapter, and the loop
			// then continues checking the rest.
			if (m_onlyAllow2ForVasi) {
				if (slotNumber != 2 && slotBean instanceof PIVirtualVASIDataBean) {
					try {
						CommonMsgApp.showMessageBox(userTaskManager,
								new LocalizableText(INVALID_SLOTS_TITLE),
								new MessageText(
										"         " + VASI_ADAPTER_MUST_USE_SLOT_2,
										"          " + VASI_ADAPTER_MUST_USE_SLOT_2),
										MsgType.ERROR_MESSAGE,
										new LocalizableText[] { CommonMsgInterface.CLOSE_BUTTON });
		            
					} catch (HException e) {
						e.printStackTrace();
						System.out.println("Got an exception for messageBox: "
								+ e.getMessage());
					}	
				}
			}
		}
		
		// Because && binds tighter than ||, a shared memory mode on either the profile bean or the
		// memory panel bean is enough.
		if (lparProfileDataBean != null && lparProfileDataBean.isMemModeShared() || profileMemoryPanelBean != null && profileMemoryPanelBean.isMemoryModeShared()) {
			/*
			 * If the partition uses shared memory then be sure to have at least one non-serial device.
			 * If there isn't any then give the warning.
			 */
			boolean nonSerialDeviceFound=false;
			// Scans the built rows for any type label other than the two serial labels; an empty
			// table finds none, so the warning is shown.
			for (int index=0; (index < m_idAdapterTable.length) && (!nonSerialDeviceFound); index++) {
				ItemDescriptor id = m_idAdapterTable[index][0];
				if(!id.toString().equals(SERVER_SERIAL_ADAPTER) &&  !id.toString().equals(CLIENT_SERIAL_ADAPTER))
					nonSerialDeviceFound=true;
			}
			
			if (nonSerialDeviceFound==false) {
				try {
					CommonMsgApp.showMessageBox(userTaskManager,
							new LocalizableText(MISSING_NON_SERIAL_DEVICES_TITLE),
							new MessageText(null,
									MISSING_NON_SERIAL_DEVICES_MESSAGE,
									null,
									MsgType.WARNING_MESSAGE,
									" "),
									MsgType.WARNING_MESSAGE,
									new LocalizableText[] { CommonMsgInterface.OK_BUTTON });

				} catch (HException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
    
    
	protected void init() {
		
	}

    /**
     * Builds a context menu with one default subaction named after the cell plus "_Link" and an
     * empty label, with this bean registered as the menu's task action listener.
     */
    private ActionDescriptor createLinkSelectMenu(String name) {
          ActionDescriptor ad1 = new ActionDescriptor(name + "_Link", "");
          ad1.setDefault(true);
          ActionDescriptor adContextMenu = new ActionDescriptor();
          adContextMenu.setTaskActionListener(this);
          adContextMenu.setSubactions(new ActionDescriptor[]{ad1});
          return adContextMenu;
    }
	
	
}
