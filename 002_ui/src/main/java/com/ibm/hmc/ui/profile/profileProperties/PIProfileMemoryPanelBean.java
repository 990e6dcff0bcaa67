/*
 * Backs a partition-profile memory panel, holding minimum, desired and maximum memory as separate
 * GB and MB parts, the dedicated-or-shared memory mode, paging service partition choices for
 * shared mode, huge page and BSR array counts, and the memory expansion factor. The constructor
 * reads system limits from the CEC data bean and registers with the configuration restrictions.
 * prepare then runs init, which copies values from the profile bean and sets the initialized flag,
 * and refreshRestrictions, which lays the panel out; setPanelLayout does nothing until that flag
 * is set. The first entry of the mode selection array decides the mode for layout, validation and
 * saving. verifyChanges shows one message box per failed check before throwing, and save writes
 * the values back into the profile bean.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.common.lpar.LparMem;
import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Registered with the ConfigurationRestrictions object in the constructor; refreshRestrictions
 * re-reads its shared-memory, BSR and huge-page flags and redoes the layout.
 */
public class PIProfileMemoryPanelBean extends PIProfAbstractPanelBean implements Restrictable {

	/**
	 * Used as a ResourceBundle base name in verifyChanges to fetch the label and error text of the
	 * entitled memory control.
	 */
	private static final String AUIML_FILE = "com.ibm.hmc.ui.profile.profileProperties.res.PIPartitionProfileAuiml"; //$NON-NLS-1$
	
	/**
	 * Control names in this group are appended to getMountPrefix() before they are passed to
	 * userTaskManager for show, enable and attribute calls.
	 */
	private static final String PRIMARY_PSP = "PrimaryPSP";
	private static final String SECONDARY_PSP = "SecondaryPSP";
	private static final String MEMORY_BUTTON = "SharedMemoryButton";
	private static final String ENTITLED_MEMORY_CHECKBOX = "EntitledMemoryCheckbox";
	private static final String BSRARRAYS = "BSRArrays";
	private static final String MAX_MEM_SPIN_BOX = "MaxMemSpinBox";
	private static final String DES_MEM_SPIN_BOX = "DesMemSpinBox";
	private static final String MIN_MEM_SPIN_BOX = "MinMemSpinBox";
	
	/**
	 * The GB and MB field names are only used to disable fields and set attributes; the values
	 * themselves move through the bean getters and setters.
	 */
	private static final String MAX_MEMORY_MB = "MaxMemoryMB";
	private static final String MAX_MEMORY_GB = "MaxMemoryGB";
	private static final String DESIRED_MEMORY_MB = "DesiredMemoryMB";
	private static final String DESIRED_MEMORY_GB = "DesiredMemoryGB";
	private static final String MIN_MEMORY_MB = "MinMemoryMB";
	private static final String MIN_MEMORY_GB = "MinMemoryGB";
	private static final String TRACE_MASKD = "AGPRPMBD"; //$NON-NLS-1$
	private static final String BSRGRP = "BSRGrp";
	
	private static final String HUGE_PAGE_MEMORY_GROUP = "HugePageMemoryGroup";
	
	private static final String MEMORY_MODE_GROUP_LAYOUT = "MemoryModeGroupLayout";
	private static final String ENTITLED_MEMORY_AMOUNT = "EntitledMemoryAmount";
	private static final String DEDICATED_MEMORY_GROUP = "DedicatedMemoryGroup";
	private static final String SHARED_MEMORY_GROUP = "SharedMemoryGroup";
	private static final String SHARED_MEMORY_BUTTON = "SharedMemoryButton";
	private static final String DEDICATED_MEMORY_BUTTON = "DedicatedMemoryButton";
	private static final String DEDICATED_MEMORY_SUMMARY_GROUP = "MemoryDedicatedSummary";
	private static final String AME_GROUP = "AMEGroup";
	private static final String AME_FACTOR = "AMEFactor";


	//use the "none" label in the combobox
	private String NONE  = null;
	/**
	 * Localized label assigned in the constructor and null before that; it appears as a PSP choice
	 * when a shared profile lacks a stored PSP name, and the PSP setters reject it.
	 */
	private String MISSING = null;

	private static final String TRACE_MASKT = "AGPRPMBT"; //$NON-NLS-1$

    protected String m_sPartitionType;
    /**
     * Read from the CEC bean in setupBean; this class only logs it.
     */
    private int m_memoryRegionSize;
    private long m_totalMemoryMB;
    /**
     * Reset to 0 by setupBean, so the minimum-for-maximum check in verifyChanges fails only after
     * setMinForMaxMemoryMB stores a larger value.
     */
    private long m_minForMaxMemoryMB;
    /**
     * Configurable memory minus hypervisor memory, as text; it stays null when the CEC bean
     * reports no hypervisor memory.
     */
    private String m_sAvailableMem;
    /**
     * Each memory amount is kept as whole GB plus remaining MB, and the total is GB * 1024 + MB;
     * for example 5000 MB is held as 4 GB and 904 MB.
     */
    private int m_minMemoryGB;
    private int m_minMemoryMB;
    private int m_desiredMemoryGB;
    private int m_desiredMemoryMB;
    private int m_maxMemoryGB;
    private int m_maxMemoryMB;
    /**
     * Configurable memory of the system; in dedicated mode verifyChanges rejects a desired or
     * minimum total above it.
     */
    private long m_configMemoryMB = 0;
    private boolean m_isHugePageCapable = false;
    /**
     * Huge page counts are kept as doubles for the spin boxes and rounded to integers only in
     * save.
     */
    private double m_minHugePageMem;
    private double m_maxHugePageMem;
    private double m_desHugePageMem;
    private boolean m_isBsrCapable = false;
    private int m_desBsrArrays;
    /**
     * When true, setPanelLayout disables every input control and setAMEInfo keeps the factor field
     * disabled.
     */
    protected boolean m_readOnly = false;

    /**
     * Drives the MB field attributes set in init; when null those attributes are left untouched.
     */
    private UnsignedInt16 m_regionSize;
	/**
	 * Configurable memory again, used in shared mode to derive the GB attribute value of the
	 * minimum and desired fields.
	 */
	private UnsignedInt32 m_totalMem;

	private final PIHSCCECClient m_cecClient;
	private final PICECDataBean m_cecBean;
	/**
	 * Null until setIOPanelBean is called; setMemoryModeGroupSelection asks it for physical IO
	 * when the mode changes to shared.
	 */
	private PIProfileIOPanelBean m_ioBean;
	/**
	 * Overwritten by every displayError call.
	 */
	private LocalizableText titleText;
	private MessageText msgText;

	private static final String BUNDLE_FILE = "ProfileBundle";
	/**
	 * Message texts are looked up once per instance, at construction.
	 */
	protected final String MEMORY_TYPE_SWITCH_WARNING = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
			"MEMORY_TYPE_SWITCH_WARNING");
	protected final String MEMORY_TYPE_SWITCH_WARNING_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
			"MEMORY_TYPE_SWITCH_WARNING_TITLE");

	protected final String MEMORY_TYPE_SHARED = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
			"MEMORY_TYPE_SHARED");
	protected final String MEMORY_TYPE_DEDICATED = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
			"MEMORY_TYPE_DEDICATED");
	
	/**
	 * Title of every validation error box shown by verifyChanges and validateDecimalInput.
	 */
	protected final String TITLE_MSG = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "PROFILE_MODIFICATION_ERROR");
	protected final String NOT_ENOUGH_CONFIG_MEM = HSCResourceBundleUtil.getMessage("ProfileBundle","NOT_ENOUGH_CONFIGURABLE_MEMORY");
	protected final String MEM_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage("ProfileBundle", "DESIRED_MEMORY_NOT_IN_RANGE");
	protected final String NO_MEM_SEL = HSCResourceBundleUtil.getMessage("PIDLPARBundle", "ERR_NO_MEM_SEL");
	protected final String AME_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage("ProfileBundle", "AME_NOT_IN_RANGE");

	/**
	 * Radio selection of the mode group; isMemoryModeShared reads only its first entry, and null
	 * or an empty array counts as dedicated.
	 */
	private String[] m_sMemoryModeGroupSelection;


	/**
	 * Loaded from the profile in initializeMemoryPoolData; save writes it back only in custom
	 * entitled mode and when nonzero.
	 */
	private UnsignedInt32 m_iEntitledMemoryAmount;
	
	/**
	 * Expansion factor as a multiplier; save stores it as an integer number of hundredths, so 1.5
	 * becomes 150.
	 */
	private double m_dAMEFactor = 0.0;

    /**
     * Capacity weight for shared mode; init sets 128 when the profile has none and shared memory
     * is possible.
     */
    private int m_iMemoryCapacityWeight;

    private String m_sPrimaryPSP;
	/**
	 * Choices of the primary list; each descriptor carries its PSP id as user object, and
	 * getPSPIdFromList searches this list for primary and secondary names alike.
	 */
	private ArrayList<ValueDescriptor> m_vdPrimaryPSP;
	/**
	 * Choices of the secondary list; these descriptors carry no id.
	 */
	private ArrayList<ValueDescriptor> m_vdSecondaryPSP;
    private String m_sSecondaryPSP;

	/**
	 * True only when the profile's entitled mode is 1, or after the user ticks the checkbox.
	 */
	private boolean m_bCustomEntitledMemoryMode;
	private boolean m_bAMEMode;
	/**
	 * Written by setMemoryType only; getMemoryType derives its text from the mode selection
	 * instead.
	 */
	private String m_sMemoryType;

	private boolean m_sharedModeAllowed;

	/**
	 * Supplied through setMemoryPoolContainer; while it is null, isSharedMemoryCapable returns
	 * false and no pool data is loaded.
	 */
	private MemoryPoolContainer m_mempoolcontainer;

    private UnsignedInt32 m_availablePoolMemory;
    private String MB;
    
	private ConfigurationRestrictions cr;
	
	/**
	 * Set at the end of init; setPanelLayout does nothing until then, so layout calls made during
	 * init itself are skipped.
	 */
	private boolean initialized = false;

    /**
     * The locale is captured once, from the user context current at construction.
     */
    private final Locale myLocale = UserContext.getCurrentUserContext().getLocale();
    //Since the method validateDecimalInput depends on the locale we can create the instance once.
    private final NumberFormat m_nf = NumberFormat.getInstance(myLocale);
    
    public PIProfileMemoryPanelBean(boolean readOnly, PIHSCCECClient cecClient,  PICECDataBean cecBean, PILPARProfileDataBean profileBean, ConfigurationRestrictions cr){
        super(profileBean);
        // Assigned before setupBean because setupBean reads cr.isAllowBSR().
        this.cr = cr;
        setBeanName("PIProfileMemoryPanelBean");
        m_readOnly = readOnly;
        m_cecClient = cecClient;
        m_cecBean = cecBean;
        m_ioBean = null;
        // set max and min memory from cecBean and pool related stuff
        setupBean(cecBean);
        // Set partition type
        setPartitionType(profileBean.getOsType().toString());
        
        // From here the restrictions object holds this panel as one of its Restrictable instances.
        cr.attachRestrictable(this);
        
        // NONE, MISSING and MB are only assigned after setupBean and setPartitionType have run, so
        // code reached before this point sees them as null.
        NONE = HSCResourceBundleUtil.getMessage("ProfileBundle", "NONE");
        MISSING = HSCResourceBundleUtil.getMessage("ProfileBundle", "MISSING");
        MB = HSCResourceBundleUtil.getMessage("ProfileBundle", "MB");
	}
    
    /**
     * Must be set before the user can switch a profile to shared mode, because that switch
     * consults the IO bean for physical IO.
     */
    public void setIOPanelBean(PIProfileIOPanelBean iobean){
    	m_ioBean = iobean;
    }
	
	/**
	 * Stores the OS type text given by the constructor and prints a diagnostic line to standard
	 * error.
	 */
	public void setPartitionType(String partitionType) {
		System.err.println("GUI-BTT: PIProfileMemoryPanelBean setPartitionType() -> (needed?)");
        m_sPartitionType = partitionType;
    }
    
    public String getTotalMemoryMB() {
    	return String.valueOf(m_totalMemoryMB);
    }
    
    /**
     * Long.parseLong throws NumberFormatException, not IllegalUserDataException, on non-numeric
     * text.
     */
    public void setTotalMemoryMB(String value) throws IllegalUserDataException {
    	m_totalMemoryMB = Long.parseLong(value);
    }
    
    public String getMinForMaxMemoryMB() {
    	return String.valueOf(m_minForMaxMemoryMB);
    }
    
    public void setMinForMaxMemoryMB(String value) throws IllegalUserDataException {
    	m_minForMaxMemoryMB = Long.parseLong(value);
    }
    
    public String getAvailableMem() {
    	return m_sAvailableMem;
    }
    
    public void setAvailableMem(String available) {
    	m_sAvailableMem = available;
    }
    
    public int getMinMemoryGB() {
    	return m_minMemoryGB;
    }
    
    public void setMinMemoryGB(int value) throws IllegalUserDataException {
    	m_minMemoryGB = (int)Math.rint(value);
    }
    
    public double getMinMemoryMB() {
    	return m_minMemoryMB;
    }
    
    /**
     * Math.rint rounds half to even, so 512.5 becomes 512 and 513.5 becomes 514; the same holds
     * for the desired and maximum MB setters.
     */
    public void setMinMemoryMB(double value) throws IllegalUserDataException {
    	m_minMemoryMB = (int)Math.rint(value);
    }
    
    public int getDesiredMemoryGB() {
    	return m_desiredMemoryGB;
    }
    
    public void setDesiredMemoryGB(int value) throws IllegalUserDataException {
    	m_desiredMemoryGB = Math.round(value);
    }
    
    public double getDesiredMemoryMB() {
    	return m_desiredMemoryMB;
    }
    
    public void setDesiredMemoryMB(double value) throws IllegalUserDataException {
    	m_desiredMemoryMB = (int)Math.rint(value);
    }
    
    public int getMaxMemoryGB() {
    	return m_maxMemoryGB;
    }
    
    public void setMaxMemoryGB(int value) throws IllegalUserDataException {
    	m_maxMemoryGB = Math.round(value);
    }
    
    public double getMaxMemoryMB() {
    	return m_maxMemoryMB;
    }
    
    public void setMaxMemoryMB(double value) throws IllegalUserDataException {
    	m_maxMemoryMB = (int)Math.rint(value);
    }
    
    /**
     * @return Returns the m_minHugePageMem.
     */
    public double getMinHugePageMemory() {
        return m_minHugePageMem;
    }
    /**
     * @param value The m_minHugePageMem to set.
     * @throws IllegalUserDataException
     */
    public void setMinHugePageMemory(double value) throws IllegalUserDataException {
        m_minHugePageMem = value;
    }
    
    /**
     * @return Returns the m_maxHugePageMem.
     */
    public double getMaxHugePageMemory() {
        return m_maxHugePageMem;
    }
    /**
     * @param value The m_maxHugePageMem to set.
     * @throws IllegalUserDataException
     */
    public void setMaxHugePageMemory(double value) throws IllegalUserDataException {
        m_maxHugePageMem = value;
    }
    
    /**
     * @return Returns the m_desHugePageMem.
     */
    public double getDesHugePageMemory() {
        return m_desHugePageMem;
    }
    /**
     * @param value The m_desHugePageMem to set.
     * @throws IllegalUserDataException
     */
    public void setDesHugePageMemory(double value) throws IllegalUserDataException {
        // Values may be fractional here; save rounds them with Math.rint, so 2.5 pages are stored
        // as 2.
        m_desHugePageMem = value;
    }
    /**
     * @param value The m_desBsrArrays to set.
     */
    public void setBSRArrays(int value) throws IllegalUserDataException {
        // Loaded from the profile by setBSRInfo whenever the dedicated layout is applied; save
        // writes it only when BSR is allowed.
        m_desBsrArrays = value;
    }
    /**
     * @return Returns the m_desBsrArrays.
     */
    public int getBSRArrays() {
        return m_desBsrArrays;
    }

    /**
     * Order matters: init loads the profile values and sets initialized, and only then can
     * refreshRestrictions lay out the controls. Any Throwable is printed and swallowed, so the
     * panel may show with partly loaded state.
     */
    public void prepare(){
        try{
            super.prepare();
            init();
            refreshRestrictions();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

	/**
	 * Called from init only when isSharedMemoryCapable holds, so the container is non-null here.
	 * It rebuilds both PSP choice lists from the current pool and then picks the current primary
	 * and secondary names.
	 */
	private void initializeMemoryPoolData(){
        if (m_mempoolcontainer != null) {
        	MemoryPoolContainer.Pool mempool = m_mempoolcontainer.getCurrentMemoryPool();
        	// Kept for getAvailablePoolMemory.
        	m_availablePoolMemory = mempool.getAvailPoolMem();
        	m_vdPrimaryPSP = new ArrayList<ValueDescriptor>();//for memory mode shared
        	m_vdSecondaryPSP = new ArrayList<ValueDescriptor>();//for memory mode shared
        	Set<MemoryPoolContainer.PSP> psps = mempool.getPSPs();
            for (MemoryPoolContainer.PSP psp : psps) {
            	// The placeholder "none" PSP is left out here; the secondary list gets its own
            	// NONE entry in getSecondaryPSPList.
            	if(!(psp instanceof MemoryPoolContainer.NonePSP)) {
            		String pspName = psp.getName();
            		UnsignedInt16 pspid = psp.getId();
            		
                	// Descriptor ids are prefixed so the same PSP name gives distinct ids in the
                	// two lists, while the title stays the plain name that the setters and lookups
                	// compare against.
                	ValueDescriptor primary = new ValueDescriptor("Primary" + pspName, pspName);
                	primary.setUserObject(pspid);
                    m_vdPrimaryPSP.add(primary);
                	
                    ValueDescriptor secondary = new ValueDescriptor("Secondary" + pspName, pspName);
                    m_vdSecondaryPSP.add(secondary);
            	}
            }
            //shared memory only!
            if(m_newProfileBean.isMemModeShared()){
                // Take the primary and secondary VIOS already stored in the profile
                m_sPrimaryPSP = m_newProfileBean.getPrimaryPSPName();
                // A null stored name becomes MISSING, so the list shows that entry and
                // setPrimaryPSP forces the user to pick a real PSP.
                if(m_sPrimaryPSP == null){
                	m_sPrimaryPSP = MISSING;
                }
                m_sSecondaryPSP = m_newProfileBean.getSecondaryPSPName();
                if(m_sSecondaryPSP == null){
                    // A usage value of 2 or more means a secondary PSP was in use, matching
                    // calculatePSPUsage, which adds 2 for redundancy; for example usage 3 with no
                    // stored name gives MISSING, while usage 1 or null gives NONE.
                    UnsignedInt8 pspusage = m_newProfileBean.getPSPUsage();
                    //a secondary psp is in use but its name is missing
                    if(pspusage!=null&&pspusage.intValue()>=2){
                    	m_sSecondaryPSP=MISSING;
                    }else{
                    	m_sSecondaryPSP=NONE;
                    }
                }
            } else {
            	// Otherwise default to first two pools in list
            	for (MemoryPoolContainer.PSP psp : psps) {
            		if(!(psp instanceof MemoryPoolContainer.NonePSP)) {
                		String pspName = psp.getName();
                		if (m_sPrimaryPSP == null) {
                			m_sPrimaryPSP = pspName;
                		} else if (m_sSecondaryPSP == null) {
                			m_sSecondaryPSP = pspName;
                		}
            		}
            	}
            }
        	// Entitled mode and amount are read for every profile that reaches this method, shared
        	// or not.
        	m_bCustomEntitledMemoryMode = checkCustomEntitledMode(m_newProfileBean.getEntitledMode());
    		m_iEntitledMemoryAmount = m_newProfileBean.getDesiredEntitledMem();
        }
	}
	
	/**
	 * Only the value 1 means custom entitled mode; null and every other value give false.
	 */
	private boolean checkCustomEntitledMode(UnsignedInt8 entitledMode){
		if(entitledMode!=null){
			if(entitledMode.intValue()==1)return true;
			return false;
		}
		return false;
	}
	
	public MemoryPoolContainer getMemoryPoolContainer() {
		return m_mempoolcontainer;
	}

	/**
	 * Needs to be called before prepare, since init checks the container to decide whether pool
	 * data and capacity weight are loaded.
	 */
	public void setMemoryPoolContainer(MemoryPoolContainer c) {
		this.m_mempoolcontainer = c;
	}

	//set the panel layout depending on existing data
	private void setPanelLayout() {
		if(userTaskManager != null && initialized) {
			//this is quite dirty... but we have to get the layout done.
			//doesn't look good to renew the data per layout call 
			setAMEInfo();//set the layout for AME factor
			
			// The shared branch reads m_mempoolcontainer, so shared mode presumes a container has
			// been set.
			if(isMemoryModeShared()) {
				//shared
				userTaskManager.setShown(getMountPrefix() + SHARED_MEMORY_BUTTON, true);	
				userTaskManager.setShown(getMountPrefix() + SHARED_MEMORY_GROUP, isSharedMemoryCapable());
				userTaskManager.setShown(getMountPrefix() + DEDICATED_MEMORY_GROUP, false);
				userTaskManager.setShown(getMountPrefix() + DEDICATED_MEMORY_SUMMARY_GROUP, false);
				
		    	userTaskManager.setShown(getMountPrefix() + PRIMARY_PSP, m_mempoolcontainer.isRedundancySupported());
				userTaskManager.setShown(getMountPrefix() + SECONDARY_PSP, m_mempoolcontainer.isRedundancySupported());
				// The amount field is editable only in custom entitled mode;
				// setCustomEntitledMemoryMode changes the same flag when the checkbox changes.
				userTaskManager.setEnabled(getMountPrefix() + ENTITLED_MEMORY_AMOUNT, m_bCustomEntitledMemoryMode);
				userTaskManager.setShown(getMountPrefix() + ENTITLED_MEMORY_AMOUNT, true);
				userTaskManager.setShown(getMountPrefix() + ENTITLED_MEMORY_CHECKBOX, true);
			} else {				
				//dedicated
				userTaskManager.setShown(getMountPrefix() + SHARED_MEMORY_BUTTON, m_sharedModeAllowed);
				userTaskManager.setShown(getMountPrefix() + DEDICATED_MEMORY_GROUP, true);
				userTaskManager.setShown(getMountPrefix() + DEDICATED_MEMORY_SUMMARY_GROUP, true);
				userTaskManager.setShown(getMountPrefix() + SHARED_MEMORY_GROUP, false);
				
				if (m_isHugePageCapable) {
					// Each dedicated layout pass reloads the huge page values and limits from the
					// profile bean and CEC bean.
					initHugePageMemory();
					userTaskManager.setShown(getMountPrefix() + HUGE_PAGE_MEMORY_GROUP, true);
				} else {
					userTaskManager.setShown(getMountPrefix() + HUGE_PAGE_MEMORY_GROUP, false);
				}
				// The BSR group follows the restriction flag, and setBSRInfo then reloads the BSR
				// count from the profile bean.
				userTaskManager.setShown(getMountPrefix() + BSRGRP, cr.isAllowBSR());
				setBSRInfo();
			}
			// Read-only panels disable every input, including the spin boxes and AME controls, in
			// both modes.
			if(m_readOnly) {
				userTaskManager.setEnabled(getMountPrefix() + "MemoryModeGroup", false);		
				userTaskManager.setEnabled(getMountPrefix() + MIN_MEMORY_GB, false);				
				userTaskManager.setEnabled(getMountPrefix() + MIN_MEMORY_MB, false);
				userTaskManager.setEnabled(getMountPrefix() + DESIRED_MEMORY_GB, false);				
				userTaskManager.setEnabled(getMountPrefix() + DESIRED_MEMORY_MB, false);
				userTaskManager.setEnabled(getMountPrefix() + MAX_MEMORY_GB, false);				
				userTaskManager.setEnabled(getMountPrefix() + MAX_MEMORY_MB, false);
				//ONLY NEED TO DISABLE SPINBOXES IF READONLY = TRUE
				userTaskManager.setEnabled(getMountPrefix() + MIN_MEM_SPIN_BOX, false);				
				userTaskManager.setEnabled(getMountPrefix() + DES_MEM_SPIN_BOX, false);
				userTaskManager.setEnabled(getMountPrefix() + MAX_MEM_SPIN_BOX, false);
				userTaskManager.setEnabled(getMountPrefix() + BSRARRAYS, false);
				userTaskManager.setEnabled(getMountPrefix() + PRIMARY_PSP, false);
				userTaskManager.setEnabled(getMountPrefix() + SECONDARY_PSP, false);
	    		userTaskManager.setEnabled(getMountPrefix() + AME_FACTOR, false);
	    		userTaskManager.setEnabled(getMountPrefix() + "AMECheckbox", false);
			}
			// Refreshing this container makes the framework read getMemoryType again, so the mode
			// label matches the new selection.
			userTaskManager.refreshContainer(getMountPrefix() + "MemoryType");
		}
    }
	
    /**
     * Needs all of: a profile that is not for an IO server, a system able to use memory pools, a
     * non-empty pool container and a current pool size above zero; a pool of size 0 gives false.
     */
    private boolean isSharedMemoryCapable() {
    	boolean result = false;

	    // Cannot allow this on IO Partitions
	    if (!m_newProfileBean.isIOServerProf() && m_cecBean.isMemPoolCapable() && 
	    		m_mempoolcontainer != null && !m_mempoolcontainer.isEmpty()) {
			UnsignedInt32 size = m_mempoolcontainer.getCurrMemPoolSize();
			if(size.intValue() > 0) {
				result = true;
			}
	    }
	    return result;
	}
	
    /**
     * Matching by suffix accepts both plain button names, as init stores them, and mount-prefixed
     * names ending in the button name; any other first entry counts as dedicated.
     */
    public boolean isMemoryModeShared(){
    	if(m_sMemoryModeGroupSelection!=null){
    		if(m_sMemoryModeGroupSelection.length>0){
				if(m_sMemoryModeGroupSelection[0].endsWith(DEDICATED_MEMORY_BUTTON)) return false;
				else if(m_sMemoryModeGroupSelection[0].endsWith(SHARED_MEMORY_BUTTON)) return true;
				else return false;
    		}else return false;
    	}else return false;
    }

	/**
	 * Fills the page size and configurable region labels, then loads the three huge page values
	 * from the profile and sets attribute 30 to "1" and attribute 29 to the configurable region
	 * count on each spin box. A Throwable, such as a null profile value, is logged and the values
	 * not yet loaded keep their earlier contents.
	 */
	private void initHugePageMemory() {
		// maxSize is only logged.
		String maxSize = getMaxNumberHugePages();
		String pageRegions = getConfigurableHugePageRegions();
		String pageSize = getHugePageSize();
		log("pageRegions = " + pageRegions + ", pageSize = " + pageSize + " maxSize = " + maxSize);
		userTaskManager.setValue(getMountPrefix() + "PageSizeLabel", pageSize);
		userTaskManager.setValue(getMountPrefix() + "InstallMemoryLabel", pageRegions);
		try {
			double memory = m_newProfileBean.getMinHugePageMem().doubleValue();
			setMinHugePageMemory(memory);
			setAttribute(MIN_MEM_SPIN_BOX, 30, "1");
			setAttribute(MIN_MEM_SPIN_BOX, 29, pageRegions);
			memory = m_newProfileBean.getMaxHugePageMem().doubleValue();
			setMaxHugePageMemory(memory);
			setAttribute(MAX_MEM_SPIN_BOX, 30, "1");
			setAttribute(MAX_MEM_SPIN_BOX, 29, pageRegions);
			memory = m_newProfileBean.getDesiredHugePageMem().doubleValue();
			setDesHugePageMemory(memory);
			setAttribute(DES_MEM_SPIN_BOX, 30, "1");
			setAttribute(DES_MEM_SPIN_BOX, 29, pageRegions);
		} catch (Throwable t) {
			log("t: " + t);
			t.printStackTrace();
		}
	}

    public Capabilities getCapabilities() {
        return null;
    }
	
	/**
	 * Every check runs even after an earlier one fails, each failure shows its own message box,
	 * and a single IllegalUserDataException is thrown at the end; for example min 2048, desired
	 * 1024 and max 4096 fails the range check.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		System.err.println("GUI-BTT : PIProfileMemoryPanelBean verifyChanges()");
        long min  = getMinMemory();
        long desired = getMemory();
        long max = getMaxMemory();
        // The cast drops the fraction, so a factor of 1.99 is compared to the system's AME limits
        // as 1.
        int ameFactor = (int)getAMEFactor();
        int ameFactorMax = m_cecBean.getMaxAMEFactor();
        int ameFactorMin = m_cecBean.getMinAMEFactor();
        String errMsg = null;
        boolean error = false;
        
        // Does this POWER system even have enough memory to configure these min and desired values?
        if(!isMemoryModeShared()){
	        // Only dedicated mode checks the totals against configurable memory; shared mode
	        // instead checks the entitled amount when custom mode is on.
	        if (getMemory() > m_configMemoryMB ||
	            getMinMemory() > m_configMemoryMB) {
	    		errMsg = NOT_ENOUGH_CONFIG_MEM;
	    		error = true;
	        	displayError(TITLE_MSG, errMsg);
	    		System.err.println("GUI-BTT : PIProfileMemoryPanelBean failed config : " + error);
	        }
        }else{
        	//check amount
        	if(isCustomEntitledMemoryMode() && getEntitledMemoryAmount() <= 0) {
	        		// use the defined controlId
	        		String control = "ProfileP02Memory.EntitledMemoryAmount";
	        		// get the locale from the user task manager
	    			Locale myLocale = getUserTaskManager().getLocale();

	    			// get the resource bundle by specifying the ResourceBundle-Id and the locale
	    			ResourceBundle bundle = ResourceBundle.getBundle(AUIML_FILE,myLocale);
					
	    			// get the error message text with the .ERRORMSG modifier to the property Key
	    			String errorText = bundle.getString(control + ".ERRORMSG");

	    			// get the label Text with the .TEXT modifier to the property Key
	    			String controlLabel = bundle.getString(control + ".TEXT");

	    			// display the messageText
	        		error=true;
	        		// The shown text is the control label, then " :", then the error text.
	        		displayError(TITLE_MSG, controlLabel + " :" + errorText);
			    	System.err.println("GUI-BTT : PIProfileMemoryPanelBean failed config : " + error);
        	}
        }
        
        //*******check huge pages memory ************//
        System.err.println("GUI-BTT :  m_minHugePageMem : " + m_minHugePageMem + "      m_desHugePageMem : " + m_desHugePageMem + "     m_maxHugePageMem : " + m_maxHugePageMem);
        // This check runs in both modes; values that were never loaded stay 0 and pass.
        if (m_minHugePageMem > m_desHugePageMem || m_maxHugePageMem < m_desHugePageMem) {
        	
        	errMsg = HSCResourceBundleUtil.getMessage(BUNDLE_FILE, "DESIRED_HUGE_MEMORY_NOT_IN_RANGE");
        	displayError(TITLE_MSG, errMsg);
    		System.err.println("GUI-BTT : PIProfileMemoryPanelBean failed config : " + error);
        	error = true;
        }
//*******END: check huge pages memory ************//        
        
	    // Is the desired value between min and max?
	    System.out.println("GUI-BTT :: min = " + min + ", desired = " + desired + ", max = " + max);
	    // Totals are compared in MB; for example 1 GB + 512 MB is 1536.
	    if (min > desired || desired > max) {
			errMsg = MEM_NOT_IN_RANGE;
			error = true;
        	displayError(TITLE_MSG, errMsg);
    		System.err.println("GUI-BTT : PIProfileMemoryPanelBean failed range : " + error);
	    }
	    
	    // Has the user selected a value of 0 for any of these settings?
	    if (desired == 0 || min == 0 || max == 0) {
	    	errMsg = NO_MEM_SEL;
			error = true;
        	displayError(TITLE_MSG, errMsg);
    		System.err.println("GUI-BTT : PIProfileMemoryPanelBean failed zero : " + error);
	    }
	   
	    // The minimum must be at least the minimum required for the maximum (minForMaxMemoryMB).
		if (m_minForMaxMemoryMB > min) {
			String[] args = new String[1];
			args[0] = Long.toString(m_minForMaxMemoryMB);
			// The required minimum, in MB, is passed as the only message argument.
			errMsg = HSCResourceBundleUtil.getMessage(BUNDLE_FILE, "REQUIRED_MIN_MEMORY_FOR_MAX", "NLS_MESSAGE_NOT_FOUND", args);
			error = true;
        	displayError(TITLE_MSG, errMsg);
    		System.err.println("GUI-BTT : PIProfileMemoryPanelBean fail minForMaxMemory : " + error);
	    }
	    
	    // A factor of 0 means AME is off, so the range check is skipped.
	    if(ameFactor != 0){
	    	// is AME factor valid?
	    	if(ameFactor>ameFactorMax || ameFactor<ameFactorMin){
				errMsg = AME_NOT_IN_RANGE;
				error = true;
	        	displayError(TITLE_MSG, errMsg);
	    		System.err.println("GUI-BTT : PIProfileMemoryPanelBean failed range : " + error);
	    	}
	    }

	    if(error) {
	    	System.err.println("GUI-BTT : PIProfileMemoryPanelBean throwing exception?");
	    	throw new IllegalUserDataException();
	    }
	}
	
	public void setMemoryType(String type) throws IllegalUserDataException {
		m_sMemoryType = type;
	}

	/**
	 * Wrapped in bold HTML so the framework label renders the localized mode name emphasized.
	 */
	public String getMemoryType(){
		if(isMemoryModeShared()) return "<html><b>"+MEMORY_TYPE_SHARED+"</b></html>";
		else return "<html><b>"+MEMORY_TYPE_DEDICATED+"</b></html>";
	}
	
	public void setEntitledMemoryAmount(int amount) throws IllegalUserDataException {
		m_iEntitledMemoryAmount = new UnsignedInt32(amount);
	}
	
	/**
	 * Returns 0 when no amount is set, which verifyChanges rejects in custom entitled mode.
	 */
	public int getEntitledMemoryAmount(){
		if(m_iEntitledMemoryAmount != null){
			return m_iEntitledMemoryAmount.intValue();
		}
		return 0;
	}
	
	/**
	 * Ignored while AME mode is off, which is why setAMEInfo sets m_bAMEMode before calling this.
	 */
	public void setAMEFactor(double factor) throws IllegalUserDataException {
		if(m_bAMEMode) m_dAMEFactor = factor;
	}
	
	public double getAMEFactor() {
		return m_dAMEFactor;
	}
	
	/**
	 * A parse failure shows an error box and yields 0, which is then stored when AME mode is on.
	 */
	public void setAMEFactorStr(String factorStr) throws IllegalUserDataException {
		double dParsed = validateDecimalInput(factorStr);
		if(m_bAMEMode) m_dAMEFactor = dParsed;
	}
	
	/**
	 * NumberFormat.parse reads the longest valid prefix in the user's locale, so "1.5x" gives 1.5
	 * in an English locale and "1,5" gives 1.5 in a German one. Input that is not a String returns
	 * 0 without a message, and the fraction digit settings change formatting only, not parsing.
	 */
	public double validateDecimalInput(Object input) {
		m_nf.setMinimumFractionDigits(1);
		m_nf.setMaximumFractionDigits(2);
		double numVal = 0; // default value
		try {
			if (input instanceof String){
				numVal = m_nf.parse((String) input).doubleValue();
			}
		} catch (ParseException e) {
				displayError(TITLE_MSG, "Number is not Parseable");
		}
		return numVal;
	}
	
	/**
	 * Uses the shared formatter, so after a parse 1.0 shows as "1.0" and 1.256 as "1.26".
	 */
	public String getAMEFactorStr() {
		return m_nf.format(m_dAMEFactor);
	}
	
	//capacity weight
	public void setMemoryCapacityWeight(int weight)throws IllegalUserDataException{
		m_iMemoryCapacityWeight = weight;
	}
	
	public int getMemoryCapacityWeight(){
		return m_iMemoryCapacityWeight;
	}
	
	//default displayed primary value in list box
	public ValueDescriptor[] getPrimaryPSPList() {
		List<ValueDescriptor> list;
		if(m_vdPrimaryPSP != null) {
			list = new ArrayList<ValueDescriptor>(m_vdPrimaryPSP);
	    	if(MISSING.equals(m_sPrimaryPSP))list.add(new ValueDescriptor(MISSING, MISSING));
		} else {
			list = new ArrayList<ValueDescriptor>(0);
		}
		ValueDescriptor result[] = new ValueDescriptor[list.size()];
		return list.toArray(result);
	}
	
	public void setPrimaryPSP(String psp) throws IllegalUserDataException {
		if(!MISSING.equals(psp)){
			// m_sPrimaryPSP is dereferenced here, so a primary value must have been set by
			// initializeMemoryPoolData before the user changes it; picking the same name does
			// nothing.
			if (m_sPrimaryPSP.compareTo(psp) != 0) {
				m_sPrimaryPSP = psp;
				
				/*
				 * Primary VIOS and Secondary VIOS may not have identical value.
				 * The secondary list leaves out the current primary VIOS,
				 * so the secondary combobox is always refreshed.
				 */
				String secondaryPSP = getSecondaryPSP();
				if (psp.equals(secondaryPSP)) {
					m_sSecondaryPSP = NONE;
				}
				userTaskManager.refreshContainer(getMountPrefix() + SECONDARY_PSP);
			}
		}else{
			// The failing element names the PrimaryPSP control, so the framework can point at that
			// combobox.
			String msg = HSCResourceBundleUtil.getMessage("ProfileBundle", "MISSING_ERROR");
            IllegalUserDataException error = new IllegalUserDataException(msg);
	        error.setFailingElement("PrimaryPSP");
	        throw error;
		}
	}
	
	public String getPrimaryPSP() {
		return m_sPrimaryPSP;
	}
	
	/**
	 * Builds secondary choices in this order: the PSPs, MISSING when it is the current secondary,
	 * the NONE entry, and then removes any entry titled like the current primary; with PSPs A and
	 * B and primary A the result is B and NONE.
	 */
	public ValueDescriptor[] getSecondaryPSPList() {
		List<ValueDescriptor> list;
		if(m_vdSecondaryPSP != null) {
			list = new ArrayList<ValueDescriptor>(m_vdSecondaryPSP.size());
			list.addAll(m_vdSecondaryPSP);
	    	if(MISSING.equals(m_sSecondaryPSP))list.add(new ValueDescriptor(MISSING, MISSING));
	    	list.add(new ValueDescriptor("MemoryPSP" + NONE, NONE ));
	    	if(m_sPrimaryPSP != null) {
		    	// Does the list already contain the current primary value? If so, remove it.
		    	Iterator<ValueDescriptor> i = list.iterator();
		    	while(i.hasNext()) {
		    		ValueDescriptor current = i.next();
		    		String name = current.getTitle();
		    		// Titles are compared, so if the primary is MISSING the MISSING entry is also
		    		// removed from the secondary choices.
		    		if(m_sPrimaryPSP.compareTo(name) == 0) {
		    			i.remove();
		    		}
		    	}
	    	}
		} else {
			list = new ArrayList<ValueDescriptor>(0);
		}
		ValueDescriptor result[] = new ValueDescriptor[list.size()];
		return list.toArray(result);
	}
	
	/**
	 * Any name except MISSING is accepted, including one equal to the primary.
	 */
	public void setSecondaryPSP(String psp) throws IllegalUserDataException {
		if(!MISSING.equals(psp)){
			m_sSecondaryPSP = psp;
		}else{
			String msg = HSCResourceBundleUtil.getMessage("ProfileBundle", "MISSING_ERROR");
            IllegalUserDataException error = new IllegalUserDataException(msg);
	        error.setFailingElement("SecondaryPSP");
	        throw error;
		}
	}
	
	public String getSecondaryPSP() {
		return m_sSecondaryPSP;
	}
	
	
	/**
	 * Enables or disables the amount field at once, so userTaskManager must already be present.
	 */
	public void setCustomEntitledMemoryMode(boolean enabled) throws IllegalUserDataException {
		m_bCustomEntitledMemoryMode = enabled;
		userTaskManager.setEnabled(getMountPrefix() + ENTITLED_MEMORY_AMOUNT, m_bCustomEntitledMemoryMode);
	}
	
	/**
	 * The factor field is enabled only when the system is AME capable. Turning AME off sets the
	 * factor to 0.0, so save writes 0; turning it on with a factor of 0.0 on a capable system sets
	 * 1.0.
	 */
	public void setAMEMode(boolean enabled) throws IllegalUserDataException {
		m_bAMEMode = enabled;
		if(m_cecBean.isAMECapable()){
			userTaskManager.setEnabled(getMountPrefix() + AME_FACTOR, m_bAMEMode);
		}else{
			userTaskManager.setEnabled(getMountPrefix() + AME_FACTOR, false);
		}
		//set the factor according to the current AME mode
		if(!m_bAMEMode){
			m_dAMEFactor = 0.0;
		}else{
			if(m_cecBean.isAMECapable()&&(m_dAMEFactor == 0.0)){
				m_dAMEFactor = 1.0;
			}
		}
	}	
	public boolean isCustomEntitledMemoryMode() {
		return m_bCustomEntitledMemoryMode;
	}
	
	public boolean isAMEMode() {
		return m_bAMEMode;
	}
	public boolean getAMEMode() {
		return m_bAMEMode;
	}
		
	/**
	 * An empty selection reads as dedicated until init stores the profile's mode.
	 */
	public void load(){
		m_sMemoryModeGroupSelection = new String[0];
	}
	
	/**
	 * Unlike setupBean, the BSR flag here comes from the restrictions alone, without checking
	 * whether the system supports BSR.
	 */
	public void refreshRestrictions(){
		m_sharedModeAllowed = cr.isAllowSharedMemory();
		m_isBsrCapable = cr.isAllowBSR();
		m_isHugePageCapable = cr.isAllowHugePages();
		setPanelLayout();
	}

	/**
	 * Totals are written in MB, so 4 GB plus 512 MB is stored as 4608.
	 */
	public void save(){

		super.save();
		
		log("-> save");

        long min  = getMinMemory();
        long desired = getMemory();
        long max = getMaxMemory();
        log("   save min = " + min + ", desired = " + desired + ", max = " + max);

		m_newProfileBean.setMinMem(new UnsignedInt32(min));
		m_newProfileBean.setDesiredMem(new UnsignedInt32(desired));
		m_newProfileBean.setMaxMem(new UnsignedInt32(max));

        if (isMemoryModeShared()){
            // The same pool id is written as both memory mode and pool id.
            UnsignedInt8 poolid = getSelectedPoolId();
            m_newProfileBean.setMemMode(poolid);
            m_newProfileBean.setMemPoolId(poolid);
            if(isSharedMemoryCapable()){
            	m_newProfileBean.setMemWeight(new UnsignedInt8((short)m_iMemoryCapacityWeight));
                // Computed from the current names before they are written, so usage and names
                // reflect the same selection.
                UnsignedInt8 pspUsage = calculatePSPUsage();
            	m_newProfileBean.setPSPUsage(pspUsage);
                if(m_sPrimaryPSP!=null){
                	m_newProfileBean.setPrimaryPSPName(m_sPrimaryPSP);
                	m_newProfileBean.setPrimaryPSPId(getPSPIdFromList(m_sPrimaryPSP));
                }
                // NONE is compared case-insensitively; with no secondary only the id is set, to
                // 65535, and the profile's secondary name is left unchanged.
                if(m_sSecondaryPSP!=null&&!NONE.equalsIgnoreCase(m_sSecondaryPSP)){
                	m_newProfileBean.setSecondaryPSPName(m_sSecondaryPSP);
                	m_newProfileBean.setSecondaryPSPId(getPSPIdFromList(m_sSecondaryPSP));
                }else{
                	m_newProfileBean.setSecondaryPSPId(new UnsignedInt16(65535));
                }
                // Custom mode is written only with a nonzero amount; otherwise the entitled mode
                // is cleared and the stored desired entitled memory is left as it was.
                if(isCustomEntitledMemoryMode() && m_iEntitledMemoryAmount != null && m_iEntitledMemoryAmount.intValue() != 0){
    				// set the custom entitle mode and the entitled memory
    				m_newProfileBean.setEntitledMode(new UnsignedInt8((short)1));
    				m_newProfileBean.setDesiredEntitledMem(m_iEntitledMemoryAmount);
                }else{
                	m_newProfileBean.setEntitledMode(null);
                }
            }
        } else {
        	//physical
        	m_newProfileBean.setMemMode(new UnsignedInt8((short)255));
            if (m_isHugePageCapable) {
            	// Math.rint rounds half to even, so 2.5 becomes 2 and 3.5 becomes 4.
            	int minHugePageMem = (int)Math.rint(m_minHugePageMem);
            	int maxHugePageMem = (int)Math.rint(m_maxHugePageMem);
            	int desHugePageMem = (int)Math.rint(m_desHugePageMem);
                log("   save minHugePageMem = " + minHugePageMem + ", desHugePageMem = " + desHugePageMem + ", maxHugePageMem = " + maxHugePageMem);
                m_newProfileBean.setMinHugePageMem(new UnsignedInt16(minHugePageMem));
                m_newProfileBean.setMaxHugePageMem(new UnsignedInt16(maxHugePageMem));
                m_newProfileBean.setDesiredHugePageMem(new UnsignedInt16(desHugePageMem));
			}
            if (m_isBsrCapable) {
            	int bsrArray = getBSRArrays();
    			m_newProfileBean.setBSRArrays(new UnsignedInt32(bsrArray));
            }
        }
        
        // Set memory expansion factor
        int ameFactor = (int)(getAMEFactor() * 100.0);
        log("ameFactor = " + ameFactor);
        
        // The factor is written on AME-capable systems, or on other systems only while AME mode is
        // off; a non-capable system with an existing factor, which setAMEInfo marks as AME mode,
        // keeps its stored value.
        if (m_cecBean.isAMECapable()){
        	m_newProfileBean.setMemExpansion(new UnsignedInt16(ameFactor));
        } else if(!getAMEMode()){
        	m_newProfileBean.setMemExpansion(new UnsignedInt16(ameFactor));
        }
        
	    log("<- save");
	}

	//get PSP id from current listbox {primary: psp1id...}
	private UnsignedInt16 getPSPIdFromList(String psp){
        // The match is case-insensitive on the descriptor title. null is returned when no PSP has
        // that name, and that null is then passed to the profile bean.
        for (ValueDescriptor vd : m_vdPrimaryPSP) {
        	String pspName = vd.getTitle();
			if(psp.equalsIgnoreCase(pspName)){
				// The user object was stored as the PSP's UnsignedInt16 id in
				// initializeMemoryPoolData.
				return (UnsignedInt16)vd.getUserObject();
			}
        }
        return null;
	}
	
	/**
	 * Method to figure out the current psp usage value. E.g if there are two psp defined for the memory pool 
	 * primary might be either the first or second psp, and secondary might be none / first / second. 
	 * The necessary psp usage value (0, 1, 2, 3) is calculated. It needs to be called whenever psp ids change or
	 * whenever a partition changes its vio server assignment
	 */
    private UnsignedInt8 calculatePSPUsage(){
    	// Worked cases: primary equal to the pool's secondary PSP with redundancy and a chosen
    	// secondary gives 1 + 2 = 3; primary equal to the pool's primary with no secondary gives
    	// 0; a primary that matches neither PSP stays 0.
    	short result = 0;
    	
    	// in case the primary psp is not set, the primary part of the psp usage stays 0
    	if(m_sPrimaryPSP != null) {
    		// Needs m_mempoolcontainer, which save only reaches through isSharedMemoryCapable,
    		// where the container is non-null.
    		MemoryPoolContainer.Pool pool = m_mempoolcontainer.getCurrentMemoryPool();
    		MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
    		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
    		
    		if(psp1 != null) {
        		// first set if the primary psp is the first or second psp for memory pool
        		String psp1name = psp1.getName();
        		if(m_sPrimaryPSP.equals(psp1name)) {
        			result = 0;
        		} else if(psp2 != null) {
        			String psp2name = psp2.getName();
        			if(m_sPrimaryPSP.equals(psp2name)) {
        				result = 1;
        			}
        		}
    		}
    	}
    	// In case of redundancy, add 2
    	if(m_mempoolcontainer.isRedundancySupported() && m_sSecondaryPSP != null && !NONE.equals(m_sSecondaryPSP)) {
    		result += 2;
    	}
    	return new UnsignedInt8(result);
    }
	
    /**
     * Defaults to pool 1 and takes the server's pool id only when the pool info bean has exactly
     * one entry; a client exception is printed and the default is kept.
     */
    public UnsignedInt8 getSelectedPoolId() {
        UnsignedInt8 result = new UnsignedInt8((short)1);
        try {
        	if(m_cecClient != null){
            	MemPoolClient mempool = m_cecClient.getMemPoolClient();
            	if(mempool != null){
            		MemPoolDataBean membean = mempool.getMemPoolInfo();
            		if(membean!=null&&membean.size()==1){
            			result = membean.getMemPoolID();
            		}
            	}
        	}
        } catch (PIHscClientException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    private long getMaxMemory() {
    	// Converts the GB and MB parts back to a single MB total; getMinMemory and getMemory do
    	// the same for their fields.
    	return ((m_maxMemoryGB * 1024) + m_maxMemoryMB);
    }

    private long getMinMemory() {
    	return ((m_minMemoryGB * 1024) + m_minMemoryMB);
    }

    private long getMemory() {
    	return ((m_desiredMemoryGB * 1024) + m_desiredMemoryMB);
    }
    
    /**
     * Called once from the constructor: it caches system memory figures, zeroes every memory
     * field, and gives the primary list an empty start so getPrimaryPSPList returns an empty array
     * until pool data is loaded.
     */
    private void setupBean(PICECDataBean cecBean) {
		m_memoryRegionSize = cecBean.getMemoryRegionSize().intValue();
		m_totalMemoryMB = cecBean.getInstalledMemory().longValue();
		m_configMemoryMB = cecBean.getConfigurableMemory().longValue();
		log("   init memoryRegionSize = " + m_memoryRegionSize + ", totalMemoryMB = " + m_totalMemoryMB + ", configMemoryMB = " + m_configMemoryMB);
		
        UnsignedInt32 avMem = cecBean.getHypervisorMemory();
        // Huge pages are considered only for profiles reporting isRPAProf and on systems reporting
        // huge-page capability; refreshRestrictions later overwrites this flag from the
        // restrictions.
        m_isHugePageCapable = m_newProfileBean.isRPAProf() && cecBean.isHugePageCapable();
        log("   init avMem = " + avMem + ", isHugePageCapable = " + m_isHugePageCapable);
        if (avMem != null) {
        	// For example 65536 MB configurable and 2048 MB hypervisor memory give "63488".
        	m_sAvailableMem = Long.toString(m_configMemoryMB - avMem.longValue());
        	log("   init Available memory is  " + m_sAvailableMem);
        }
	    if(cecBean.isBSRSupported()) {
	    	m_isBsrCapable = cr.isAllowBSR();
	    } else {
	    	m_isBsrCapable = false;
	    }
        m_minForMaxMemoryMB = 0;
        
		m_minMemoryGB = 0;
		m_minMemoryMB = 0;
		m_desiredMemoryGB = 0;
		m_desiredMemoryMB = 0;
		m_maxMemoryGB = 0;
		m_maxMemoryMB = 0;
		m_regionSize = cecBean.getMemoryRegionSize();
		m_totalMem = cecBean.getConfigurableMemory();
        m_vdPrimaryPSP = new ArrayList<ValueDescriptor>();//for memory mode shared
	}

	/**
	 * A failure to show the box is printed and swallowed, so verifyChanges still reaches its
	 * throw.
	 */
	private void displayError(String titleMsg, String msg) {
		titleText = new LocalizableText(BUNDLE_FILE, titleMsg);
		msgText = new MessageText(BUNDLE_FILE, msg, null, MsgType.ERROR_MESSAGE, "      ");
		try {
			CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText);
		}catch (Throwable t){
			System.out.println ("GUI-BTT : Failed to call CommonMsgApp.showMessageBox() method, t: " + t);
			t.printStackTrace();
		}
	}

	/**
	 * Each of these three CEC lookups returns "0" when the CEC bean has no value.
	 */
	protected String getConfigurableHugePageRegions() {
		String pageRegions = "0";
		UnsignedInt16 regions = m_cecBean.getConfigurableHugePageRegions();
		if (regions != null){
			pageRegions = regions.toString();
		}
		return pageRegions;
	}
	protected String getHugePageSize() {
		String pageSize = "0";
		UnsignedInt16 size = m_cecBean.getHugePageSize();
		if (size != null){
			pageSize = size.toString();
		}
		return pageSize;
	}
	
	protected String getMaxNumberHugePages() {
		String maxPages = "0";
		UnsignedInt16 pages = m_cecBean.getMaxNumberHugePages();
		if (pages != null){
			maxPages = pages.toString();
		}
		return maxPages;
	}

	/**
	 * Order: a dedicated default selection, then the profile's mode, then the memory split, the MB
	 * and GB field attributes, pool data for shared memory, and finally the initialized flag that
	 * unlocks setPanelLayout.
	 */
	protected void init() {
		log("-> init");
        log("PIProfileMemoryPanelBean.isSharedMemoryCapable(): " + isSharedMemoryCapable());
        // Set directly so setMemoryModeGroupSelection has a previous selection to compare with; a
        // shared profile therefore counts as a mode change here, and the physical-IO check and
        // confirmation run during init too.
        m_sMemoryModeGroupSelection = new String[1];
        m_sMemoryModeGroupSelection[0] = DEDICATED_MEMORY_BUTTON;
		UnsignedInt8 memMode = m_newProfileBean.getMemMode();
        if(memMode != null) {
    		if(LparMem.isMemModeDedicated(memMode.intValue())) {
    			setMemoryModeGroupSelection(new String[] { DEDICATED_MEMORY_BUTTON });
    			log("PIProfileMemoryPanelBean: Current memory mode is dedicated!");
				// Show the memory mode controls only when shared memory is possible
				userTaskManager.setShown(getMountPrefix() + MEMORY_MODE_GROUP_LAYOUT, isSharedMemoryCapable());
    			log("PIProfileMemoryPanelBean: Hiding memory mode controls!");
    		} else {
    			setMemoryModeGroupSelection(new String[] { SHARED_MEMORY_BUTTON });
    			log("PIProfileMemoryPanelBean: Current memory mode is shared!");
    		}
        } else {
    		// A null mode keeps the dedicated default selection.
    		userTaskManager.setShown(getMountPrefix() + MEMORY_MODE_GROUP_LAYOUT, isSharedMemoryCapable());
    		log("PIProfileMemoryPanelBean: Current memory mode null, defaulting to dedicated!");
        }
        userTaskManager.setShown(getMountPrefix() + SHARED_MEMORY_GROUP, isSharedMemoryCapable());

			// MIN MEMORY
			UnsignedInt32 minMemory = m_newProfileBean.getMinMem();
			log("   init minMemory = " + minMemory);
			if (minMemory != null) {
				long mem = minMemory.longValue();
				// For example 5000 MB gives 4 GB and 904 MB.
				m_minMemoryGB = (int)mem / 1024;
				m_minMemoryMB = (int)mem % 1024;
			}
			
			// DESIRED MEMORY
			UnsignedInt32 desiredMemory = m_newProfileBean.getDesiredMem();
			log("   init desiredMemory = " + desiredMemory);
			if(desiredMemory !=null){
				long mem = desiredMemory.longValue();
				m_desiredMemoryGB =(int)mem /1024;
				m_desiredMemoryMB = (int)mem % 1024;
			}

			// MAX MEMORY
			UnsignedInt32 maxMemory = m_newProfileBean.getMaxMem();
			log("   init maxMemory = " + maxMemory);
			if (maxMemory != null) {
				long mem = maxMemory.longValue();
				m_maxMemoryGB = (int)mem / 1024;
				m_maxMemoryMB = (int)(mem % 1024);
			}
		
			// load the region-size
			log("   init regionSize = " + m_regionSize);
			// For a region size of 256 MB, attribute 30 of each MB field gets "256" and attribute
			// 29 gets "768".
			if (m_regionSize != null) {
				String sRegionSize = m_regionSize.toString();
				setAttribute(MIN_MEMORY_MB, 30, sRegionSize);
				setAttribute(DESIRED_MEMORY_MB, 30, sRegionSize);
				setAttribute(MAX_MEMORY_MB, 30, sRegionSize);
				String sMaxMem = String.valueOf(1024 - m_regionSize.intValue());
				setAttribute(MIN_MEMORY_MB, 29, sMaxMem);
				setAttribute(DESIRED_MEMORY_MB, 29, sMaxMem);
				setAttribute(MAX_MEMORY_MB, 29, sMaxMem);
			}
		// In shared mode attribute 29 of the minimum and desired GB fields gets the configurable
		// memory in whole GB, so 65536 MB gives "64".
		if(isMemoryModeShared()){
			int totalMB = 0;
			int totalGig = 0;
			String totalGigStr = "";
			if (m_totalMem != null) {
				totalMB = m_totalMem.intValue();
				totalGig = totalMB/1024;
				totalGigStr = Integer.toString(totalGig);
				setAttribute(MIN_MEMORY_GB, 29, totalGigStr);
				setAttribute(DESIRED_MEMORY_GB, 29, totalGigStr);
			}
		}
		//the maximum convertible amount of memory is 4194303 G, therefore use the max number without showing the unit
		long upperLimitGig = 4194303; 
		String upperLimitGigStr = Long.toString(upperLimitGig);
		setAttribute(MAX_MEMORY_GB, 29, upperLimitGigStr);
		//shared memory specific
		if(isSharedMemoryCapable()){
			initializeMemoryPoolData();
	        UnsignedInt8 memweight = m_newProfileBean.getMemWeight();
			if(memweight!=null){
				m_iMemoryCapacityWeight = memweight.intValue();
			}else{
				m_iMemoryCapacityWeight = 128;
			}
		}
		initialized = true;
		log("<- init");
	}
	
	/**
	 * Sets attribute 30 to "1", attribute 28 to "0" and attribute 29 to the total BSR count, which
	 * is null when the CEC bean reports none, then loads the profile's count, defaulting to 0.
	 */
	protected void setBSRInfo() {
		log("-> setBSRInfo");
		if(m_cecBean.isBSRSupported()) {
			String availBSRstr = null;
			UnsignedInt32 availBSR = m_cecBean.getCurAvailableBSRArrays();
			if(availBSR != null) {
				availBSRstr = availBSR.toString();
			}
			log("<> availBSR = " + availBSRstr);
			if(userTaskManager != null) {
				userTaskManager.setValue(getMountPrefix() + "AvailableBSRArrays", availBSRstr);
			}
			UnsignedInt32 totalBSR = m_cecBean.getTotalBSRArrays();
			String totalBSRstr = null;
			if(totalBSR != null) {
				totalBSRstr = totalBSR.toString();
			}
			log("<> totalBSR = " + totalBSRstr);
			setAttribute(BSRARRAYS, 30, "1");
			setAttribute(BSRARRAYS, 28, "0");
			setAttribute(BSRARRAYS, 29, totalBSRstr);
						
			UnsignedInt32 _BSRArrays = m_newProfileBean.getBSRArrays();
			int _iBSRArrays = 0;
			if (_BSRArrays != null) {
				_iBSRArrays = _BSRArrays.intValue();
			}
			log("<> BSRArrays = " + _BSRArrays);
			setBSRArrays(_iBSRArrays);
		} else {
			log("BSR not supported!");
		}
		log("<- setBSRInfo");
	}
	
	//handles the AME factor and layouts of distributed memory radio button
	protected void setAMEInfo() {
		log("-> setAMEInfo");
		try {
			// Set AME enabled/available panel button and factor, if supported
			boolean ameSupported = m_cecBean.isAMESupported();
			boolean ameCapable = m_cecBean.isAMECapable();
			try {
				// Set memory expansion factor, if supported
				UnsignedInt16 ameFactor = m_newProfileBean.getMemExpansion();
				log("<> ameFactor = " + ameFactor);
				if(ameSupported){
					if(ameCapable){
						if(ameFactor != null) {
							// 1) If the system does not support AME, the AME group is hidden.
							// 2) If the system supports AME but is not capable of using it, an existing factor is shown disabled.
							// 3) If the system is fully AME capable, the factor is editable while AME mode is on.
							double val = ameFactor.intValue();
							val = val/100;
							log("val: "+val);
		    				if(ameFactor.intValue() > 0) {
		    					m_bAMEMode = true;
		    				} else {
		    					m_bAMEMode = false;
		    				}
							setAMEFactor(val);
						}else{
							setAMEFactor(0.0);
						}
	    				userTaskManager.setEnabled(getMountPrefix()+AME_FACTOR, m_bAMEMode&&!m_readOnly);
		    		} else {
		    			// A system that supports AME but cannot use it keeps the field disabled
		    			// and still shows an existing positive factor; otherwise the whole group
		    			// is hidden.
		    			if (ameFactor != null && ameFactor.intValue() > 0) {
			    			userTaskManager.setEnabled(getMountPrefix()+AME_FACTOR, false);
		    				m_bAMEMode = true;
							double val = ameFactor.intValue();
			    			val = val/100;
							setAMEFactor(val);
		    			} else {
		    				userTaskManager.setShown(getMountPrefix() + AME_GROUP, false);
		    			}
				    }
		    	} else {
		    		userTaskManager.setShown(getMountPrefix() + AME_GROUP, false);
		    	}
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch (Exception e){
			log("Unable to set AME Info " + e.getMessage());
			e.printStackTrace();
		}
		log("<- setAMEInfo");
	}
	
	/**
	 * Without a userTaskManager the call is only logged, so attributes set before the panel is
	 * attached are lost.
	 */
	private void setAttribute(String element, int attribute, String value) {
		if(userTaskManager != null) {
			userTaskManager.setAttribute(getMountPrefix()+element, attribute, value);
		} else {
			log("setAttribute(" + element + ", " + attribute + ", " + value + ") called while userTaskManager is null!");
		}
	}
	
	//for changing memory mode
    public void setMemoryModeGroupSelection(String [] selected)throws IllegalUserDataException{
        // A change is seen only when both arrays are non-empty and their first entries differ; the
        // first assignment from an empty array, as after load, is not a change.
        boolean memoryModeChanged = selected != null && m_sMemoryModeGroupSelection != null && m_sMemoryModeGroupSelection.length > 0 &&
        		selected.length > 0 && !m_sMemoryModeGroupSelection[0].equals(selected[0]);
        
        log("memoryModeChanged: selected != null " + (selected != null) 
        		+ "\nm_sMemoryModeGroupSelection != null " +(m_sMemoryModeGroupSelection != null) 
        		+"\nm_sMemoryModeGroupSelection.length > 0 " + (m_sMemoryModeGroupSelection.length > 0)
        		+"\nselected.length > 0 " + (selected.length > 0)
        		+"\n!m_sMemoryModeGroupSelection[0].equals(selected[0])" + !m_sMemoryModeGroupSelection[0].equals(selected[0])
        		+"\nsMemory " + m_sMemoryModeGroupSelection[0]
        		+"\nselected " + selected[0]
        		+"\nmemoryModeChanged " + memoryModeChanged);
        
        // Kept so a declined confirmation can put the old selection back.
        String[] previousSelection = m_sMemoryModeGroupSelection;
    	//if switched memory mode, set the layout
		m_sMemoryModeGroupSelection = selected;
		//ask for confirmation when switching to shared with physical IO defined
		if (isMemoryModeShared()) {
			LocalizableText response = null;
	        // Confirmation is asked only when switching into shared mode while the IO panel
	        // reports physical IO.
	        if (memoryModeChanged && m_ioBean.isPhysicalIODefined()) {
				try {
					response = CommonMsgApp.showMessageBox(null, new LocalizableText(MEMORY_TYPE_SWITCH_WARNING_TITLE), 
							new MessageText(null, MEMORY_TYPE_SWITCH_WARNING,
							null, MsgType.QUESTION_MESSAGE, " "),
							MsgType.QUESTION_MESSAGE, null);
				} catch (HException ex) {
					Logger.getLogger(PIProfileMemoryPanelBean.class.getName()).log(Level.SEVERE, null, ex);
				}
            }
	        // Any answer other than the yes button restores the previous selection; a null
	        // response, when no box was shown or showing it failed, continues with the switch.
	        if (response != null && !response.equals(new LocalizableText("com/ibm/hwmca/fw/res/common",
				"button.yes"))) {
            	// Restore previous gui states:
				m_sMemoryModeGroupSelection = previousSelection;
            } else {
            	// Switch confirmed or no confirmation needed
            	cr.addSharedMemoryMode();
				setPanelLayout();
            }
        } else {
        	// Leaving shared mode tells the restrictions object and lays the panel out for
        	// dedicated mode.
        	cr.removeSharedMemoryMode();
			setPanelLayout();
		}
    }
    
    public String[] getMemoryModeGroupSelection(){
    	return m_sMemoryModeGroupSelection;
    }
    
	
	/**
	 * Wraps the event in a tasklet request under the HMCTaskletData_Event key and hands it to the
	 * tasklet.
	 */
	public void panelAction(TaskActionEvent e) {
        log("-> panelAction() eltName is " + e.getElementName() + " and cmd is " + e.getActionCommand());
        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("HMCTaskletData_Event",e);
        postTaskletRequest(request);
    }	

    public void setSharedModeAllowed(boolean sharedYes) {
        // Redoes the layout so the shared button's visibility follows the new flag.
        m_sharedModeAllowed = sharedYes;
        setPanelLayout();
    }
    public String getAvailablePoolMemory() {
        // Formats with the user's locale and appends the localized MB label.
        return m_nf.format(m_availablePoolMemory) + " " + MB;
    }

    public void setAvailablePoolMemory(UnsignedInt32 m_availablePoolMemory) {
        this.m_availablePoolMemory = m_availablePoolMemory;
    }
	
}
