/*
 * Backs a partition profile's processor panel: it loads processor settings from the profile data
 * bean into fields, exposes them to the UI through getter and setter pairs, checks them, and
 * writes them back to the profile. prepare() runs in a fixed order: super.prepare(), then
 * setupBean() fills defaults and limits from the managed-system bean, then init() overlays the
 * profile's own values, then element visibility is set. verifyChanges() reports every range or
 * capacity problem in a message box and then throws once, and save() writes only the fields of the
 * chosen dedicated or shared mode, clearing the others. Processing units are held as longs in
 * hundredths, so 0.50 processors is 50. The bean registers with a ConfigurationRestrictions
 * object, tells it when dedicated mode is chosen or dropped, and reacts to its callbacks.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.SharedProcPool;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PISharedProcessorPoolDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Implements Restrictable so the shared ConfigurationRestrictions object can call
 * refreshRestrictions() when the allowed processor modes change.
 */
public class PIProfileProcessorPanelBean extends PIProfAbstractPanelBean implements Restrictable {

    // Field names in the Profile Processor Panel
    private static final String VIRTUAL_PROCS_MIN = "VirtualProcsMin";

    /**
     * Element names below are appended to getMountPrefix() to address UI elements and attributes.
     */
    private static final String VIRTUAL_PROCS_DESIRED = "VirtualProcs";

    private static final String VIRTUAL_PROCS_MAX = "VirtualProcsMax";

    private static final String DEDICATED_PROCS_MIN = "DedicatedProcsMin";

    private static final String DEDICATED_PROCS_MAX = "DedicatedProcsMax";

    private static final String DEDICATED_PROCS_DESIRED = "DedicatedProcs";

    private static final String SHARED_PROC_UNITS_MAX = "SharedProcUnitsMax";

    private static final String SHARED_PROC_UNITS_DESIRED = "SharedProcUnits";
    
    /**
     * Bundle for the panel's error and range messages.
     */
    private static final String PROFILE_BUNDLE = "ProfileBundle";
    
    /**
     * Resource bundle base name used to read the localized warning shown for a shared processor
     * pool that is no longer configured.
     */
    private static final String AUIML_FILE = "com.ibm.hmc.ui.profile.profileProperties.res.PIPartitionProfileAuiml";

    /**
     * UI element that init() shows or hides by comparing the two minimum
     * units-per-virtual-processor values.
     */
    private static final String MIN_VPROC_RATIO = "MinVProcRatio";

    // Constants used for Trace Logging ...
    private static final String TRACE_MASKT = "AGPRPROT";

    private static final String TRACE_MASKF = "AGPRPROF";

    private static final String TRACE_MASKD = "AGPRPROD";

    /**
     * Rebuilt by each displayError() call.
     */
    private LocalizableText titleText;

    /**
     * Holds the last error message built by verifyChanges().
     */
    private MessageText errMsg;

    /**
     * DEDICATED or SHARED; selects which profile fields save() writes and which checks
     * verifyChanges() runs.
     */
    protected short m_procMode; // mode of processor allocation
                                // MODE_DED: 0, MODE_SHARE 1

    protected long m_totalProcs; // currently available configurable processors

    /**
     * Configurable processing units in hundredths, e.g. 1650 means 16.50; setPanelLayout() copies
     * it into m_totalProcs.
     */
    private long m_totalProcUnits; // currently available configurable procUnits

    /**
     * Dedicated counts are whole processors; the setters round the double UI values with
     * Math.rint.
     */
    private int m_minProcs; // definitions for dedicated processor allocations

    private int m_desiredProcs;

    private int m_maxProcs;

    // save the desired procs value from init() so that we can compare it
    // later on in verifyChanges().
    private int m_origDesiredProcs;

    /**
     * Shared values in hundredths of a processor, e.g. 150 is 1.50.
     */
    private long m_minProcUnits; // definitions for shared processor allocations

    private long m_desiredProcUnits;

    private long m_maxProcUnits;

    // save the desired proc units from init() so that we can compare it
    // later on in verifyChanges().
    private long m_origDesiredProcUnits;

    /**
     * Display text of the selected pool, in the form "name (id)"; it is also the key save() uses
     * to look up the pool id in m_sppMap.
     */
    protected String m_sSharedProcPool;

    /**
     * Pool choices built in setupBean(), with one extra warning entry when the profile's pool is
     * missing from the configured list.
     */
    protected ValueDescriptor[] m_vdSharedProcPool;

    // Cleared once the user changes a virtual processor value
    private boolean m_defaultVirtProcs = true;

    /**
     * True when the profile's sharing mode is 0 in dedicated mode; save() turns it back into 0 or
     * 1.
     */
    private boolean m_bSharingPolicyInactive = false;

    private boolean m_bSharingPolicyActive = false;

    /**
     * Written to the profile's processor type in shared mode; setupBean() resets it to 0.
     */
    private short m_procPool;

    /**
     * 1 means uncapped and 0 capped, as isUncapped() and save() read it.
     */
    private short m_sharingMode;

    /**
     * setupBean() defaults this to 128; init() replaces it only for uncapped profiles.
     */
    private short m_uncappedWeight;

    /**
     * Capacity in hundredths; setPanelLayout() copies it into m_capacityProcs, which the capacity
     * checks compare against.
     */
    private long m_capacityProcUnits;

    private long m_maxOS400ProcUnits;

    private int m_maxOS400Procs;

    /**
     * First entry of the system's supported minimum units per virtual processor, or
     * m_minProcUnitsPerVProc when none applies; init() shows the ratio field only when the two
     * differ.
     */
    private int m_maxSupMinProcUnitsPerVProc;

    /**
     * Reported by the managed system and also used by setupBean() to seed the min, desired and max
     * processing units.
     */
    private int m_minProcUnitsPerVProc;

    /**
     * Desired virtual processors in shared mode; save() stores it as the profile's desired CPU
     * count.
     */
    private int m_virtualProcs;

    // save the virtual procs value from init() so that we can compare it
    // later on in verifyChanges().
    private int m_origVirtualProcs;

    /**
     * Stays 0 when the managed system reports no value.
     */
    private int m_maxVprocPerLpar = 0;

    private int m_minVirtualProcs;

    private int m_maxVirtualProcs;

    /**
     * Interactive values are kept as the shown value times 100, e.g. 12.34 is 1234.
     */
    private int m_minOptimalInteractive;

    private int m_maxOptimalInteractive;

    private int m_desiredInteractive;

    private int m_minInteractive;

    private int m_maxInteractive;

    /**
     * Mirrors whether the managed system reports interactive capacity as HMC-managed.
     */
    private boolean m_interactivePerfCap = false;

    private boolean m_os400ProcCapacityLimited = false;

    // Different objects used to access other machine information
    private final PICECDataBean m_cecBean;

    /**
     * Used by setupBean() to fetch the configured shared processor pools.
     */
    private final PIHSCCECClient m_cecClient;

    /**
     * The constructor sets this to false; save() uses it to choose how the idle-processor sharing
     * mode is written.
     */
    private final boolean m_isCreateWizard;

    /**
     * Hundredths of a processor; getCapacityProcs() divides by 100 for comparison with UI values.
     */
    protected long m_capacityProcs;

    /**
     * When true, prepare() disables every input element of the panel.
     */
    protected boolean m_readOnly = false;

    /**
     * The m_set* flags turn true only when a setter changes a value; verifyChanges() checks the
     * ordering of min, desired and max only where one of them is set.
     */
    protected boolean m_setMinProcs = false;

    protected boolean m_setMinProcUnits = false;

    protected boolean m_setMaxProcs = false;

    protected boolean m_setMaxProcUnits = false;

    protected boolean m_setDesiredProcs = false;

    protected boolean m_setDesiredProcUnits = false;

    // processor mode selector values
    protected static final short DEDICATED = 0;

    /**
     * Must match the 0 and 1 written to m_procMode, which also drives element visibility in
     * prepare() and setProcModeGroupSelection().
     */
    protected static final short SHARED = 1;

    // names of ButtonGroup buttons

    protected static final String DEDICATEDBUTTON_S = "DedicatedProcsButton";

    /**
     * setProcModeGroupSelection() matches selections by suffix against these button names.
     */
    protected static final String SHAREDBUTTON_S = "SharedProcsButton";

    private static final String BUNDLE_FILE = "ProfileBundle";

    /**
     * Resolved once when the class loads and passed as the title to every error box.
     */
    protected static final String TITLE_MSG = HSCResourceBundleUtil.getMessage(
            "HSCCommonBundle", "PROFILE_MODIFICATION_ERROR");

    /**
     * Maps each pool's display text to its UnsignedInt8 id so save() can turn the combo selection
     * back into an id.
     */
    protected HashMap m_sppMap; // String->UnsignedInt8

    /**
     * Controls whether the "SharingModeActive" element is shown and whether save() writes the
     * donor mode.
     */
    private boolean m_isDedicatedSharedModeSupported;

    /**
     * When false, the pool list is hidden and save() does not write a pool id.
     */
    private boolean m_isSharedProcPoolSupported;

    protected String m_dedicatedProcsString;

    protected String m_sharedProcUnitsString;

    /**
     * Choices for the compatibility mode combo, built by buildProcCompatModeList().
     */
    private ValueDescriptor[] m_vdDesiredProcCompatMode;

    private String m_sDesiredProcCompatMode;

    /** enable or disable dedicated and shared processing button */
    private boolean m_dedicatedModeAllowed;

    /**
     * Starts from the system's shared capability and may be forced true by the micro-partition id
     * check in the constructor.
     */
    private boolean m_sharedModeAllowed;

    /**
     * Text received from the bindings; load() clears it.
     */
    private String m_sTotalProcs;

    /**
     * Shared restriction state; this bean reports mode changes to it and reads
     * isAllowDedicatedProc() back.
     */
    private ConfigurationRestrictions cr;
    
    /**
     * Set by setupBean() when the profile's pool id is in the configured pool list; init() reads
     * it, so setupBean() must run first.
     */
    private boolean sharedPoolExists  = false;

    // NumberFormat
    private final Locale loc = UserContext.getCurrentUserContext().getLocale();

    /**
     * Shared formatter in the user's locale; prepare() sets two fraction digits and
     * validateDecimalInput() changes them to one to two, which also changes how later values are
     * formatted.
     */
    private final NumberFormat m_nf = NumberFormat.getInstance(loc);

    /**
     * Construct a Bean which can provide access to the Profile Processor Panel
     * contents.
     */
    public PIProfileProcessorPanelBean(boolean fReadOnly,
        PIHSCCECClient cecClient, PICECDataBean cecBean,
        PILPARProfileDataBean profileBean, com.ibm.hmc.ui.profile.common.ConfigurationRestrictions cr) {
        // The base class keeps profileBean as m_newProfileBean, which the code below reads.
        super(profileBean);
        setBeanName("PIProfileProcessorPanelBean");
        m_readOnly = fReadOnly;
        m_cecClient = cecClient;
        m_isCreateWizard = false;
        m_cecBean = cecBean;
        this.cr = cr;
        // Registers for refreshRestrictions() callbacks before the mode flags are set.
        cr.attachRestrictable(this);
        //check for dedicated, shared, both.
        //Read max pvm partitions
        log(" Getting the partitionID");
        // The partition id is parsed as an int; a non-numeric id throws NumberFormatException and
        // the bean is not built.
        int partitionID = Integer.parseInt(LparUtils.getPartitionId(m_newProfileBean.getLparId()));
        log("Current LPAR ID :- "+partitionID);
        // The system property's string form is parsed, so it must be numeric.
        int max_micro_lpar_id = Integer.parseInt(m_cecBean.getProperty("max_micro_lpar_id").toString());
        log("max_micro_lpar_id :- "+max_micro_lpar_id);
        m_sharedModeAllowed = m_cecBean.isSharedProcCapable();
        log("m_sharedModeAllowed :- "+m_sharedModeAllowed);
        // Shared mode is also allowed when the limit is neither 0 nor 0xFFFF and this partition's
        // id is within it, e.g. a limit of 10 allows partition 4 but leaves partition 12 with the
        // system's own capability.
        if(max_micro_lpar_id !=0 && max_micro_lpar_id != 0xFFFF && partitionID <= max_micro_lpar_id)
        {
        	log("inside PVM system");
            m_sharedModeAllowed = true;
        }
        log("m_sharedModeAllowed after PVM Express :: "+m_sharedModeAllowed);
        // A profile using shared memory cannot be given dedicated processors.
        if (profileBean.isMemModeShared())
            m_dedicatedModeAllowed = false;
        else
            m_dedicatedModeAllowed = true;
    }

    /**
     * Initialize the values for the profile processor panel. The values are
     * used to show the values in the GUI if they are not set, an internal
     * default value is set.
     */
    @Override
    protected void init() {
        // Runs after setupBean(), so every value read here replaces a default set there, and a
        // missing profile value keeps that default.
        log("starts");
        UnsignedInt8 sharingMode;
        // A null processor type means the profile has no such support, and the panel falls back to
        // shared mode below.
        UnsignedInt8 procType = m_newProfileBean.getProcType();
        sharingMode = m_newProfileBean.getSharingMode();
        if (procType != null) { 
        	// Not available if there is no PI support
            short osType = m_newProfileBean.getOsType().shortValue();
            // The dedicated processor limit for this OS type is written to attribute 29 of the
            // desired-processors element when one is reported.
            UnsignedInt16 procLimit = m_cecBean.getDedPartitionProcLimit(osType);
            log(" procLimit  of dedicated :: "+procLimit);
            if (procLimit != null)
                setAttribute(DEDICATED_PROCS_DESIRED, 29, procLimit.toString());
            
            
            // The shared limit for this OS type goes to the same attribute of the desired virtual
            // processors element.
            UnsignedInt16 procLimitForShared = m_cecBean.getSharedPartitionProcLimit(osType);
            log(" procLimitForShared :: "+procLimitForShared);
            setAttribute(VIRTUAL_PROCS_DESIRED, 29, procLimitForShared.toString());
            
            short type = procType.shortValue();
            // A processor type of 0xFF marks a dedicated profile, as save() writes it. Any other
            // value, or a profile where dedicated mode is not allowed, is shown as shared; in the
            // second case m_procPool keeps the default 0 from setupBean().
            if (type != (short) 0xFF || (m_dedicatedModeAllowed == false)) {
                m_procMode = SHARED;
                if (type != (short) 0xFF)
                    m_procPool = type;
                // Tells the restrictions that dedicated mode is no longer in use.
                cr.removeDedicatedProcMode();
                if (sharingMode != null)
                    m_sharingMode = sharingMode.shortValue();
                UnsignedInt8 weight = m_newProfileBean.getUncappedWeight();
                // uncapped mode is 1
                if (weight != null && m_sharingMode == 1)
                    m_uncappedWeight = weight.shortValue();
                UnsignedInt32 desiredProcUnits = m_newProfileBean.getDesiredProcUnit();
                if (desiredProcUnits != null) {
                    m_desiredProcUnits = desiredProcUnits.longValue();
                    // Remembered so verifyChanges() only enforces the limit when the user changes
                    // the value.
                    m_origDesiredProcUnits = m_desiredProcUnits;
                }
                UnsignedInt32 minProcUnits = m_newProfileBean.getMinProcUnit();
                if (minProcUnits != null) {
                    m_minProcUnits = minProcUnits.longValue();
                }
                UnsignedInt32 maxProcUnits = m_newProfileBean.getMaxProcUnit();
                if (maxProcUnits != null) {
                    m_maxProcUnits = maxProcUnits.longValue();
                }
                //	 non-null shared pool id indicates that SPP is supported.
                UnsignedInt8 sharedProcPoolId = m_newProfileBean.getSharedProcPoolId();
                // A non-null pool id is taken to mean that shared processor pools are supported
                // for this profile.
                if (sharedProcPoolId != null) {
                    // store shared proc pool id as string in GUI fields
                    String sharedProcPoolName = m_newProfileBean.getSharedProcPoolName();
                    // Same "name (id)" form as the keys setupBean() puts in m_sppMap, so save()
                    // can map the selection back.
                    setSharedProcPool(sharedProcPoolName + " (" + sharedProcPoolId.toString() + ")");
                    // When the pool is gone, the text switches to the warning entry setupBean()
                    // added, whose map key is this same warning text, so save() still writes the
                    // old pool id.
                    if (!sharedPoolExists) { // SPP no longer exists
                        String warnMessage;
                        Locale myLocale = getUserTaskManager().getLocale();
                        ResourceBundle bundle = ResourceBundle.getBundle(AUIML_FILE, myLocale);
                        warnMessage = bundle.getString("ProfileP03Processing.SharedProcPoolList.WARNING");
                        setSharedProcPool(warnMessage + " (" + sharedProcPoolId.toString() + ")");
                    }
                }
                // In shared mode the profile's CPU counts are virtual processors; the dedicated
                // branch reads the same fields as whole processors.
                UnsignedInt16 vprocs = m_newProfileBean.getDesiredCpu();
                if (vprocs != null) {
                    m_virtualProcs = vprocs.intValue();
                    m_origVirtualProcs = m_virtualProcs;
                }
                UnsignedInt16 minVprocs = m_newProfileBean.getMinCpu();
                if (minVprocs != null) {
                    m_minVirtualProcs = minVprocs.intValue();
                }
                UnsignedInt16 maxVprocs = m_newProfileBean.getMaxCpu();
                if (maxVprocs != null) {
                    m_maxVirtualProcs = maxVprocs.intValue();
                }

            }
            else {
                m_procMode = DEDICATED;
                cr.addDedicatedProcMode();
                // The same desired, minimum and maximum CPU fields, read here as dedicated
                // processor counts.
                UnsignedInt16 desiredProcs = m_newProfileBean.getDesiredCpu();
                if (desiredProcs != null) {
                    m_desiredProcs = desiredProcs.intValue();
                    m_origDesiredProcs = m_desiredProcs;
                }
                UnsignedInt16 minProcs = m_newProfileBean.getMinCpu();
                if (minProcs != null) {
                    m_minProcs = minProcs.intValue();
                }
                UnsignedInt16 maxProcs = m_newProfileBean.getMaxCpu();
                if (maxProcs != null) {
                    m_maxProcs = maxProcs.intValue();
                }
                // In dedicated mode the sharing mode field holds the idle-processor policy while
                // inactive and the donor mode holds it while active; 0 and 1 respectively turn the
                // two checkboxes on.
                UnsignedInt8 idleProcInactive = m_newProfileBean.getSharingMode();
                UnsignedInt8 idleProcActive = m_newProfileBean.getDonorMode();
                if (idleProcInactive != null
                    && idleProcInactive.intValue() == 0) {
                    setSharingPolicyInactive(true);

                }

                if (idleProcActive != null
                    && idleProcActive.intValue() == 1) {
                    setSharingPolicyActive(true);
                }

            }
        }
        else {
            // Default to shared if there is no PI support
            m_procMode = SHARED;
            // The restrictions are told dedicated mode is off, matching the SHARED default above.
            cr.removeDedicatedProcMode();
        }
        // Interactive values are only read for OS400 profiles; for others they stay at the zeros
        // from setupBean().
        if (m_newProfileBean.isOS400Prof()) {
            // each lpar (AIX or i5/os) has minInteractive, maxInteractive,
            // and desInteractive - but they appear empty on an AIX based system
            UnsignedInt16 desiredInteractive = m_newProfileBean.getDesiredInteractive();
            if (desiredInteractive != null) {
                m_desiredInteractive = desiredInteractive.intValue();
            }
            UnsignedInt16 minInteractive = m_newProfileBean.getMinInteractive();
            if (minInteractive != null) {
                m_minInteractive = minInteractive.intValue();
            }
            UnsignedInt16 maxInteractive = m_newProfileBean.getMaxInteractive();
            if (maxInteractive != null) {
                m_maxInteractive = maxInteractive.intValue();
            }
        }
        // OS type 129 never shows the minimum virtual processor ratio
        if (m_newProfileBean.getOsType().intValue() != 129
            && m_maxSupMinProcUnitsPerVProc != m_minProcUnitsPerVProc) {
            // Shown when the first supported minimum differs from the current minimum, e.g. 10 and
            // 5; setupBean() makes them equal for OS type 129, so the field hides.
            userTaskManager.setShown(getMountPrefix() + MIN_VPROC_RATIO, true);
            log("    init inside if block " + getMountPrefix() + MIN_VPROC_RATIO);
        }
        else {
            userTaskManager.setShown(getMountPrefix() + MIN_VPROC_RATIO, false);
            log("    init inside else block " + getMountPrefix() + MIN_VPROC_RATIO);
        }
        // Runs last so the total and capacity copies reflect the values set by setupBean().
        setPanelLayout();
        log("ends");
    }

    private void setPanelLayout() {
        // Both totals stay in hundredths; the getters divide by 100 for display.
        m_totalProcs = m_totalProcUnits;
        m_capacityProcs = m_capacityProcUnits;

        // Only hides the element; nothing in this method shows it again.
        if (!m_isDedicatedSharedModeSupported) {
            userTaskManager.setShown(getMountPrefix() + "SharingModeActive",
                false);
        }
    }

    /**
     * Prepare the profile processor panel for being shown.
     */
    @Override
    public void prepare() {
        // The whole preparation is inside one catch-all, so any failure is printed and the panel
        // is still shown.
        try {
            log("starts");
            super.prepare();
            // setupBean() resets every field to defaults and init() then applies the profile, so
            // swapping these two would lose the profile values.
            setupBean(m_cecBean);
            init();
            // Two fraction digits make values display as, for example, "1.50" rather than "1.5".
            m_nf.setMinimumFractionDigits(2);
            m_nf.setMaximumFractionDigits(2);
            // The shared button is hidden entirely when shared mode is not allowed.
            userTaskManager.setShown(getMountPrefix() + SHAREDBUTTON_S, m_sharedModeAllowed);
            if (m_cecBean.isLparProcCompatModeSupported()) {
                // Without compatibility mode support the combo is hidden and
                // m_sDesiredProcCompatMode stays null.
                buildProcCompatModeList();
            }
            else {
                userTaskManager.setShown(getMountPrefix() + "ProcCompMode", false);
            }

            // Disable all inputs in read-only mode
            if (m_readOnly) {
                // Read-only mode disables every input, including the mode radio group.
                userTaskManager.setEnabled(getMountPrefix()
                    + "ProcModeGroup", false);
                userTaskManager.setEnabled(getMountPrefix() + DEDICATED_PROCS_MIN, false);
                userTaskManager.setEnabled(getMountPrefix() + DEDICATED_PROCS_DESIRED, false);
                userTaskManager.setEnabled(getMountPrefix() + DEDICATED_PROCS_MAX, false);
                userTaskManager.setEnabled(getMountPrefix() + "SharedProcUnitsMin", false);
                userTaskManager.setEnabled(getMountPrefix() + SHARED_PROC_UNITS_DESIRED, false);
                userTaskManager.setEnabled(getMountPrefix() + SHARED_PROC_UNITS_MAX, false);
                userTaskManager.setEnabled(getMountPrefix() + VIRTUAL_PROCS_MIN, false);
                userTaskManager.setEnabled(getMountPrefix() + VIRTUAL_PROCS_DESIRED, false);
                userTaskManager.setEnabled(getMountPrefix() + VIRTUAL_PROCS_MAX, false);
                userTaskManager.setEnabled(getMountPrefix() + "IsUncapped", false);
                userTaskManager.setEnabled(getMountPrefix() + "UncappedWeight", false);
                userTaskManager.setEnabled(getMountPrefix() + "SharedProcPoolList", false);
                userTaskManager.setEnabled(getMountPrefix() + "SharingModeInactive", false);
                userTaskManager.setEnabled(getMountPrefix() + "SharingModeActive", false);
                userTaskManager.setEnabled(getMountPrefix() + "ProcCompMode", false);
            }
            try {
                // Both branches apply the same visibility: the dedicated button is shown only when
                // dedicated mode is allowed, and the shared button is enabled only when shared
                // mode is allowed.
                boolean isDed = m_procMode == DEDICATED;
                if(isDed){
                    userTaskManager.setShown(getMountPrefix() + DEDICATEDBUTTON_S, m_dedicatedModeAllowed);
                    userTaskManager.setEnabled(getMountPrefix() + SHAREDBUTTON_S, m_sharedModeAllowed);
                }
                else{
                	userTaskManager.setShown(getMountPrefix() + DEDICATEDBUTTON_S, m_dedicatedModeAllowed);
                    userTaskManager.setEnabled(getMountPrefix() + SHAREDBUTTON_S, m_sharedModeAllowed);
                }

                // Exactly one of the dedicated and shared groups is visible, following the mode
                // init() decided.
                userTaskManager.setShown(getMountPrefix()
                    + "DedicatedGroup", isDed);
                userTaskManager.setShown(getMountPrefix()
                    + "SharedGroup", !isDed);
                userTaskManager.setShown(getMountPrefix() + "SharedProcPoolList",
                    m_isSharedProcPoolSupported);
            }
            catch (TaskDefinitionException e) {
                // A failed visibility change is printed and logged but does not stop preparation.
                e.printStackTrace();
                log("   init Exception: " + e.getMessage());
            }
            log("ends");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the default values.
     */
    @Override
    public void load() {
        // Only clears the total-processors text; the processor values themselves come from
        // prepare().
        m_sTotalProcs = "";
    }

    /**
     * Save values which are entered in to the Profile Processor Panel.
     */
    @Override
    public void save() {
        // super.save() runs before any profile field is written.
        log("starts");
        super.save();
        if (m_procMode == DEDICATED) {
            // 0xFF is the processor type init() reads back as dedicated.
            m_newProfileBean.setProcType(new UnsignedInt8((short) 0xFF));
            log("   save  minProcs = " + m_minProcs + ", desiredProcs = " + m_desiredProcs
                + ", maxProcs = " + m_maxProcs);
            m_newProfileBean.setDesiredCpu(new UnsignedInt16(m_desiredProcs));
            m_newProfileBean.setMinCpu(new UnsignedInt16(m_minProcs));
            m_newProfileBean.setMaxCpu(new UnsignedInt16(m_maxProcs));
            // The create wizard always writes sharing mode 0 and skips the donor mode.
            if (m_isCreateWizard){
            	short idleProcInactive;
            	idleProcInactive = (short)0;
                m_newProfileBean.setSharingMode(new UnsignedInt8(
                    idleProcInactive));
            }else
            {
                // Defaults are sharing mode 1 and donor mode 0, then each checkbox flips one of
                // them, e.g. both checked gives sharing mode 0 and donor mode 1.
                short idleProcInactive;
                short idleProcActive;
                idleProcInactive = 1;
                idleProcActive = 0;

                if (isSharingPolicyActive())
                    idleProcActive = 1;

                if (isSharingPolicyInactive())
                    idleProcInactive = 0;

                m_newProfileBean.setSharingMode(new UnsignedInt8(
                    idleProcInactive));

                // Donor mode is written only when the system supports shared-dedicated mode.
                if(m_isDedicatedSharedModeSupported){
                	m_newProfileBean.setDonorMode(new UnsignedInt8(idleProcActive)); 
                }

            }

            // clear out values not used for profile
            log("   save  clear shared values ...");

            // Shared-only values are cleared so a dedicated profile keeps no processing units or
            // weight.
            m_newProfileBean.setDesiredProcUnit(null);
            m_newProfileBean.setMinProcUnit(null);
            m_newProfileBean.setMaxProcUnit(null);
            m_newProfileBean.setUncappedWeight(null);
        }
        else {
            // set items in profile now ...
            log("   save  set shared values ...");
            // In shared mode the processor type holds the pool value, so it is never 0xFF unless
            // m_procPool holds that.
            m_newProfileBean.setProcType(new UnsignedInt8(m_procPool));
            m_newProfileBean.setSharingMode(new UnsignedInt8(m_sharingMode));

            log("   save  MODE_UNCAPPED: 1, MODE_CAPPED: 0, selected: "
                + m_sharingMode);
            // A capped profile stores weight 0 instead of the held weight.
            if (m_sharingMode == 1)
                m_newProfileBean.setUncappedWeight(new UnsignedInt8(m_uncappedWeight));
            else
                m_newProfileBean.setUncappedWeight(new UnsignedInt8((short) 0));

            log("   save  UncappedWeight: " + m_newProfileBean.getUncappedWeight());

            log("   save  minVirProcs = " + m_minVirtualProcs +
                ", desVirProcs = " + m_virtualProcs +
                ", maxVirProcs = " + m_maxVirtualProcs);
            log("   save  minProcUnits = " + m_minProcUnits +
                ", desProcUnits = " + m_desiredProcUnits +
                ", maxProcUnits = " + m_maxProcUnits);
            // Virtual processor counts go into the same CPU fields that dedicated mode uses for
            // whole processors.
            m_newProfileBean.setDesiredCpu(new UnsignedInt16(m_virtualProcs));
            m_newProfileBean.setMinCpu(new UnsignedInt16(m_minVirtualProcs));
            m_newProfileBean.setMaxCpu(new UnsignedInt16(m_maxVirtualProcs));
            // Processing units are written in hundredths, exactly as held.
            m_newProfileBean.setDesiredProcUnit(new UnsignedInt32(m_desiredProcUnits));
            m_newProfileBean.setMinProcUnit(new UnsignedInt32(m_minProcUnits));
            m_newProfileBean.setMaxProcUnit(new UnsignedInt32(m_maxProcUnits));
            if (m_isSharedProcPoolSupported) {
                String sppInfo = getSharedProcPool();
                // A display text with no entry in m_sppMap gives a null id, since HashMap.get
                // returns null for an unknown key.
                UnsignedInt8 sppId = (UnsignedInt8) m_sppMap.get(sppInfo);
                m_newProfileBean.setSharedProcPoolId(sppId);
            }
        }

        // set items in profile now ...
        if (m_newProfileBean.isOS400Prof()) {
            // Interactive values are written in their times-100 form.
            log("   save  TYPE_OS400, minInteraction: " + m_minInteractive
                + ", desInteractive: " + m_desiredInteractive
                + ", maxInteraction: " + m_maxInteractive
            );
            m_newProfileBean.setDesiredInteractive(new UnsignedInt16(m_desiredInteractive));
            m_newProfileBean.setMinInteractive(new UnsignedInt16(m_minInteractive));
            m_newProfileBean.setMaxInteractive(new UnsignedInt16(m_maxInteractive));
        }
        else {
            // clear out stuff for non-OS400 Lpars
            m_newProfileBean.setDesiredInteractive(null);
            // Non-OS400 profiles get the interactive fields cleared.
            m_newProfileBean.setMinInteractive(null);
            m_newProfileBean.setMaxInteractive(null);
        }

        // For the proc compatibility mode.
        
        String attrValue = getDesiredProcCompatMode();    
        // The value is null when the compatibility combo was never built, because the system does
        // not support it.
        log("getDesiredProcCompatMode:" + attrValue);
        // The conversion's null result leaves the profile's compatibility mode as it was.
        UnsignedInt8 newProcCompatMode = PILPARDataBean.getLparProcCompatMode(attrValue);
        if (newProcCompatMode != null) {

            m_newProfileBean.setLparProcCompatMode(newProcCompatMode);
        }
        log("<- save");
    }

    /**
     * Check for consistency of the entries which were changed.
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException {

        // Every failed check shows its own message box straight away, and one
        // IllegalUserDataException is thrown at the end, so the user sees all problems at once.
        log("called");
        String msg;
        String field = null;

        boolean error = false;
        
        // The OS type picks the per-OS processor limits checked below.
        short osType = m_newProfileBean.getOsType().shortValue();
        if (m_procMode == DEDICATED) {
            // dedicated processing
            // Ensure minProc <= desiredProcs <= maxProcs
            if ((m_setMinProcs || m_setDesiredProcs) && getMinProcs() > getDesiredProcs()
                || (m_setMaxProcs || m_setDesiredProcs) && getMaxProcs() < getDesiredProcs()) {
                // warn the user that the desired processing is out of range.
                if (getDesiredProcs() <= 0) {
                    // A desired count of zero or less gets its own message instead of the general
                    // range message.
                    msg = HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "DESIRED_PROCS_TOO_SMALL");
                }
                else {
                    msg = HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "DESIRED_PROCS_NOT_IN_RANGE");
                }
                // The message text from the bundle is also passed as the key of the MessageText.
                errMsg = new MessageText(PROFILE_BUNDLE, msg, null, MsgType.ERROR_MESSAGE, "      ");
                // displayError() swallows its own failures, so validation continues either way.
                displayError(TITLE_MSG, errMsg);
                error = true;
            }
            // Ensure maxProcs does not exceed the capacity
            if ((m_setMaxProcs) && getMaxProcs() > getCapacityProcs()) {
                // Only a changed maximum is checked, in whole processors against capacity, e.g. a
                // maximum of 10 against a capacity of 800 units (8.00) fails.
                log("GUI-BTT: maxProcs fail?");
                field = getMountPrefix() + DEDICATED_PROCS_MAX;
                // The message reports the capacity as whole processors, truncated by
                // procUnitsToProcsString().
                msg =  HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "NOT_ENOUGH_CAPACITY_PROCS");
                errMsg = new MessageText(PROFILE_BUNDLE, msg, 
                            new Object[]{procUnitsToProcsString(m_capacityProcUnits)}, 
                            MsgType.ERROR_MESSAGE, "     "); //$NON-NLS-1$
                displayError(TITLE_MSG, errMsg);
                error = true;
            }
            // A missing limit skips the check.
            UnsignedInt16 procLimit = m_cecBean.getDedPartitionProcLimit(osType);
            if(procLimit != null){
                int limit = procLimit.intValue();
                // Only enforced when the desired count changed since init(), so a profile already
                // above the limit can still be saved unchanged.
                if (m_desiredProcs > limit && m_desiredProcs != m_origDesiredProcs) {
                    field = getMountPrefix() + DEDICATED_PROCS_DESIRED;
                    log("GUI-BTT: desiredProcs > softmax fail?");
                    msg =  HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "NOT_ENOUGH_CAPACITY_PROCS");
                    errMsg = new MessageText(PROFILE_BUNDLE, msg, 
                                new Object[]{procLimit.toString()}, 
                                MsgType.ERROR_MESSAGE, "     "); //$NON-NLS-1$
                    displayError(TITLE_MSG, errMsg);
                    error = true;
                }
            }

        }
        else {  

            // shared processing 
            //    ensure minProcUnits <= desiredProcUnits <= maxProcUnits
            if ((m_setMinProcUnits || m_setDesiredProcUnits)
                    && getMinProcUnits() > getDesiredProcUnits()
                || (m_setMaxProcUnits || m_setDesiredProcUnits)
                    && getMaxProcUnits() < getDesiredProcUnits()
                ) {
                // Fires when a changed min or desired value puts min above desired, or a changed
                // max or desired value puts max below desired.
                msg =  HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "DESIRED_PROC_UNITS_NOT_IN_RANGE");
                errMsg = new MessageText(PROFILE_BUNDLE, msg, null, MsgType.ERROR_MESSAGE, "      ");
                displayError(TITLE_MSG, errMsg);
                error = true;
            }

            // The virtual processor ordering is checked on every save, whether or not a value was
            // edited.
            if (getMinVirtualProcs() > getVirtualProcs() 
                    || getMaxVirtualProcs() < getVirtualProcs()) {
                msg =  HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "DESIRED_VPROCS_NOT_IN_RANGE");
                errMsg = new MessageText(PROFILE_BUNDLE, msg, null, MsgType.ERROR_MESSAGE, "      ");
                displayError(TITLE_MSG, errMsg);
                error = true;
            }
            // Ensure maxProcUnits does not exceed the capacity
            if ((m_setMaxProcUnits) && getMaxProcUnits() > getCapacityProcs()) {
                // Both sides are in processors, e.g. a maximum of 2.50 against a capacity of 2.00
                // fails.
                log("GUI-BTT: maxProcUnits fail?");
                field = getMountPrefix() + SHARED_PROC_UNITS_MAX;
                msg = HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "NOT_ENOUGH_CAPACITY_PROCS"); 
                // With a capacity of 250 units the message shows 2, because the conversion
                // truncates.
                errMsg = new MessageText(PROFILE_BUNDLE, msg, 
                                new Object[]{procUnitsToProcsString(m_capacityProcUnits)}, 
                                MsgType.ERROR_MESSAGE, "      "); //$NON-NLS-1$
                displayError(TITLE_MSG, errMsg);
                error = true;
            }
            // Same rule as the dedicated limit, applied to desired virtual processors.
            UnsignedInt16 procLimit = m_cecBean.getSharedPartitionProcLimit(osType);
            if(procLimit != null){
                int limit = procLimit.intValue();
                // Only a changed value is checked against the limit, as in the dedicated branch.
                if (m_virtualProcs > limit && m_virtualProcs != m_origVirtualProcs) {
                    log("GUI-BTT: maxProcs fail?");
                    field = getMountPrefix() + VIRTUAL_PROCS_DESIRED;
                    msg =  HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "NOT_ENOUGH_CAPACITY_PROCS");
                    errMsg = new MessageText(PROFILE_BUNDLE, msg,
                             new Object[]{procLimit.toString()}, 
                             MsgType.ERROR_MESSAGE, "     "); //$NON-NLS-1$
                    displayError(TITLE_MSG, errMsg);
                    error = true;
                }
            }
        }
        // Thrown after all messages are shown; the exception carries no text of its own.
        if (error) {
            IllegalUserDataException exception = new IllegalUserDataException();
            throw exception;
        }
        log("ends");
    }

    // Utility methods
    private void setAttribute(String element, int attribute, String value){
        // A failing attribute change is only logged, so callers continue.
        try {
            userTaskManager.setAttribute(getMountPrefix() + element, attribute, value);
        }
        catch (TaskDefinitionException e) {
            log("setAttribute " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------------
    //
    // Accessors used by the presentation bindings.
    // ------------------------------------------------------------------------

    public boolean isDedicatedProc() {
        // True only in dedicated mode.
        boolean dedicated = m_procMode == DEDICATED;
        return dedicated;
    }

    public String[] getProcModeGroupSelection() {
        // Returns the button name for the current mode as a single-element array for the radio
        // group binding.
        if (m_procMode == DEDICATED) {
            return new String[] {DEDICATEDBUTTON_S};
        }
        return new String[] {SHAREDBUTTON_S};

    }

    public void setProcModeGroupSelection(String[] selected)
        throws IllegalUserDataException {
        // Ignored unless exactly one button is selected; endsWith matches names that carry a
        // prefix, such as the mount prefix.
        if (selected != null && selected.length == 1) {
            if (selected[0].endsWith(DEDICATEDBUTTON_S)) {
                m_procMode = DEDICATED;
                userTaskManager.setShown(getMountPrefix()
                    + "DedicatedGroup", true);
                userTaskManager.setShown(getMountPrefix()
                    + "SharedGroup", false);
                // Keeps the shared restrictions in step with the chosen mode.
                cr.addDedicatedProcMode();
            }
            else if (selected[0].endsWith(SHAREDBUTTON_S)) {
                m_procMode = SHARED;
                userTaskManager.setShown(getMountPrefix()
                    + "DedicatedGroup", false);
                userTaskManager.setShown(getMountPrefix()
                    + "SharedGroup", true);
                // The pool list is only shown again when pools are supported.
                userTaskManager.setShown(getMountPrefix()
                    + "SharedProcPoolList", m_isSharedProcPoolSupported);
                cr.removeDedicatedProcMode();
            }
        }
    }

    /**
     * Only sharing mode 1 counts as uncapped.
     */
    public boolean isUncapped() {
        boolean isUncapped;
        isUncapped = m_sharingMode == 1;
        log("returns >" + isUncapped + "<");
        return isUncapped;
    }

    /**
     * Any true value stores 1 and false stores 0.
     */
    public void setUncapped(boolean b) throws IllegalUserDataException {
        log("(" + b + ")");
        if (b) {
            m_sharingMode = 1;
        }
        else {
            m_sharingMode = 0;
        }
    }

    /**
     * Widened to double for the numeric binding.
     */
    public double getUncappedWeight() {

        return m_uncappedWeight;
    }

    public void setUncappedWeight(double d) throws IllegalUserDataException {
        // Math.rint rounds half to even, e.g. 127.5 gives 128 and 126.5 gives 126.
        m_uncappedWeight = (short) Math.rint(d);
    }

    public String getVProcRatio() {
        // Formats hundredths, e.g. 10 becomes "0.10" after prepare() sets two digits.
        return procUnitsToString(m_maxSupMinProcUnitsPerVProc);
    }

    /**
     * Intentionally empty: the binding may write back, but the ratio is display-only.
     */
    public void setVProcRatio(String procRatio) {

    }

    public String getMinVProcRatio() {
        return procUnitsToString(m_minProcUnitsPerVProc);
    }

    /**
     * Intentionally empty, like setVProcRatio().
     */
    public void setMinVProcRatio(String minProcRatio) {

    }

    /**
     * Synchronized together with setVirtualProcs(), so a read never sees a half-done update.
     */
    public synchronized double getVirtualProcs() {
        return m_virtualProcs;
    }

    /**
     * The default flag is cleared only when the rounded value differs, e.g. 2.4 rounds to 2 and
     * leaves the flag alone if 2 is already stored.
     */
    public synchronized void setVirtualProcs(double d) throws IllegalUserDataException {
        if ((int) Math.rint(d) != m_virtualProcs )
            m_defaultVirtProcs = false;
        m_virtualProcs = (int) Math.rint(d);
    }

    public double getMinVirtualProcs() {
        return m_minVirtualProcs;
    }

    /**
     * Clears the default flag only on a real change.
     */
    public void setMinVirtualProcs(double d) throws IllegalUserDataException {
        int min = (int) Math.rint(d);
        if (min != m_minVirtualProcs) {
            m_minVirtualProcs = min;
            m_defaultVirtProcs = false;
        }
    }

    public double getMaxVirtualProcs() {
        return m_maxVirtualProcs;
    }

    /**
     * Clears the default flag only on a real change.
     */
    public void setMaxVirtualProcs(double d) throws IllegalUserDataException {
        int max = (int) Math.rint(d);
        if (max != m_maxVirtualProcs) {
            m_maxVirtualProcs = max;
            m_defaultVirtProcs = false;
        }
    }

    public double getDesiredInteractive() {
        // Converts the times-100 integer back, e.g. 1234 gives 12.34.
        return interactiveIntToDouble(m_desiredInteractive);
    }

    public void setDesiredInteractive(double d) throws IllegalUserDataException {
        // Stored as a times-100 integer via interactiveDoubleToInt().
        m_desiredInteractive = interactiveDoubleToInt(d);
    }

    public double getMinInteractive() {
        return interactiveIntToDouble(m_minInteractive);
    }

    public void setMinInteractive(double d) throws IllegalUserDataException {
        m_minInteractive = interactiveDoubleToInt(d);
    }

    public double getMaxInteractive() {
        return interactiveIntToDouble(m_maxInteractive);
    }

    public void setMaxInteractive(double d) throws IllegalUserDataException {
        m_maxInteractive = interactiveDoubleToInt(d);
    }

    public boolean isInteractivePerfCap() {
        return m_interactivePerfCap;
    }

    /**
     * Lets callers mark virtual processors as default again.
     */
    public void setDefaultVirtProcs(boolean flag) {
        m_defaultVirtProcs = flag;
    }

    /**
     * Dedicated mode formats the whole count, e.g. 3 gives "3.00" with two fraction digits; shared
     * mode formats hundredths, e.g. 125 gives "1.25".
     */
    public String getInteractiveDesiredProcessing() {
        if (m_procMode == DEDICATED) {
            return "" + m_nf.format(m_desiredProcs);
        }
        return procUnitsToString(m_desiredProcUnits);
    }

    /**
     * Empty setter that drops writes from the bindings.
     */
    public void setInteractiveDesiredProcessing(String s) throws IllegalUserDataException {
        // ignore incoming change from auiml framework
    }

    public String getOptimalInteractiveRange() {
    	// Fills the bundle message with both optimal bounds, falling back to
    	// "NLS_MESSAGE_NOT_FOUND" when the key is absent.
    	String range = HSCResourceBundleUtil.
    						getMessage(PROFILE_BUNDLE,
    						"OPTIMAL_INTERACTIVE_RANGE",
    						"NLS_MESSAGE_NOT_FOUND", 
    						new String[]{interactiveToString(m_minOptimalInteractive), 
    									 interactiveToString(m_maxOptimalInteractive)});
        return range ;
    }

    public void setOptimalInteractiveRange(String s) throws IllegalUserDataException {
        // ignore incoming change from auiml framework
    }

    private String getMinOptimalInteractiveRange() {
        // Formats a times-100 value, e.g. 1500 gives "15.00".
        return m_nf.format(m_minOptimalInteractive / 100.0);
    }

    private String getMaxOptimalInteractiveRange() {
        return m_nf.format(m_maxOptimalInteractive / 100.0);
    }

    public void setTotalProcs(String s) throws IllegalUserDataException {
        // Stores the text only; getTotalProcs() reads m_totalProcs instead.
        m_sTotalProcs = s;
    }

    public String getTotalProcs() {
        // Formats the total in hundredths, e.g. 1650 gives "16.50".
        log(" returns >" + procUnitsToString(m_totalProcs) + "<");
        return procUnitsToString(m_totalProcs);
    }

    /**
     * Same total as a double, for numeric checks.
     */
    protected double getRawTotalProcs() {
        log(" returns >" + procUnitsLongToDouble(m_totalProcs) + "<");
        return procUnitsLongToDouble(m_totalProcs);
    }

    /**
     * Capacity as processors, the value the max checks in verifyChanges() compare against.
     */
    protected double getCapacityProcs() {
        log(" returns >" + procUnitsLongToDouble(m_capacityProcs) + "<");
        return procUnitsLongToDouble(m_capacityProcs);
    }

    public double getMinProcs() {
        log(" returns >" + m_minProcs + "<");
        return m_minProcs;
    }

    /**
     * m_setMinProcs is raised only when the rounded value changes; Math.rint sends 2.5 to 2.
     */
    public void setMinProcs(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        int min = (int) Math.rint(d);
        if (m_minProcs != min) {
            m_minProcs = min;
            m_setMinProcs = true;
        }
    }

    public double getDesiredProcs() {
        log(" returns >" + m_desiredProcs + "<");
        return m_desiredProcs;
    }

    public void setDesiredProcs(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        // A changed desired count also enables both ordering checks in verifyChanges().
        final int des = (int) Math.rint(d);
        if (m_desiredProcs != des) {
            m_desiredProcs = des;
            m_setDesiredProcs = true;
        }
    }

    public double getMaxProcs() {
        log(" returns >" + m_maxProcs + "<");
        return m_maxProcs;
    }

    public void setMaxProcs(double d) throws IllegalUserDataException {
        log("(" + d + ")");

        // Rounded like the other counts before comparing.
        int max = (int) Math.rint(d);
        if (m_maxProcs != max) {
            m_maxProcs = max;
            m_setMaxProcs = true;
        }
    }

    public double getMinProcUnits() {
        // Converts hundredths to processors, e.g. 150 gives 1.5.
        return procUnitsLongToDouble(m_minProcUnits);
    }

    public String getMinProcUnitsStr() {
    	// Formats with whatever fraction digits m_nf currently holds.
    	double df = procUnitsLongToDouble(m_minProcUnits);
    	return m_nf.format(df);
    }

    public void setMinProcUnits(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        // Converted to hundredths with rounding, e.g. 0.29 gives 29.
        long min = procUnitsDoubleToLong(d);
        if (min != m_minProcUnits) {
            m_minProcUnits = min;
            m_setMinProcUnits = true;
        }
    }

    public void setMinProcUnitsStr(String d) throws IllegalUserDataException {
        log("(" + d + ")");
        // Unparseable text becomes 0.0 after an error box, so the minimum then becomes 0.
        double dParsed = validateDecimalInput(d);
        long min = procUnitsDoubleToLong(dParsed);
        if (min != m_minProcUnits) {
            m_minProcUnits = min;
            m_setMinProcUnits = true;
        }
    }
    
    /**
     * Parses locale-formatted text with the shared m_nf, e.g. "1,5" in a German locale. The
     * fraction digit settings do not limit parsing, so "1.257" parses to 1.257 and later rounds to
     * 126 units. Non-String input and parse failures both return 0.0, the latter after an error
     * box.
     */
    public double validateDecimalInput(Object in) {
    	
    	// This changes the shared formatter, so later formatting shows, e.g., "1.5" rather than
    	// "1.50" until prepare() sets two digits again.
    	m_nf.setMinimumFractionDigits(1);
    	m_nf.setMaximumFractionDigits(2);
    	
    	double numVal = 0.0;
    	
    	try {    	
    		if( in instanceof String) {
    			// NumberFormat.parse reads only the leading number, so "1.2abc" gives 1.2 without
    			// an error.
    			numVal = (m_nf.parse((String)in)).doubleValue();
    		}
    	} catch ( ParseException e){
   	 
    		MessageText errMsg = new MessageText(PROFILE_BUNDLE, 
                    "Number is not Parseable", null, MsgType.ERROR_MESSAGE, "      "); //$NON-NLS-1$
    		displayError(TITLE_MSG, errMsg);
    	}
    	return numVal;
    }
    

    public double getDesiredProcUnits() {
    	// Hundredths back to processors for range comparisons.
    	return procUnitsLongToDouble(m_desiredProcUnits);
    }

    public String getDesiredProcUnitsStr() {
    	// Formatted with the current state of m_nf.
    	double df = procUnitsLongToDouble(m_desiredProcUnits);
    	return m_nf.format(df);
    }

    public void setDesiredProcUnits(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        // Rounded to hundredths; only a change sets the flag.
        long des = procUnitsDoubleToLong(d);
        if (des != m_desiredProcUnits) {
            m_desiredProcUnits = des;
            m_setDesiredProcUnits = true;

        }
    }

    public void setDesiredProcUnitsStr(String d) throws IllegalUserDataException {
        log("(" + d + ")");
        log("(" + d + ")");
        // An invalid string becomes 0 units after the error box.
        double dParsed = validateDecimalInput(d);
        long des = procUnitsDoubleToLong(dParsed);
        if (des != m_desiredProcUnits) {
            m_desiredProcUnits = des;
            m_setDesiredProcUnits = true;

        }
    }
        
    public double getMaxProcUnits() {
    	// Hundredths back to processors.
    	return procUnitsLongToDouble(m_maxProcUnits);
    }

    public String getMaxProcUnitsStr() {
    	// Formatted with the current state of m_nf.
    	double df = procUnitsLongToDouble(m_maxProcUnits);
    	return m_nf.format(df);
    }

    public void setMaxProcUnits(double d) throws IllegalUserDataException {

        // Rounded to hundredths; only a change enables the capacity check.
        long max = procUnitsDoubleToLong(d);
        if (max != m_maxProcUnits) {
            m_maxProcUnits = max;
            m_setMaxProcUnits = true;
        }
    }

    public void setMaxProcUnitsStr(String d) throws IllegalUserDataException {
        log("(" + d + ")");
        // An invalid string becomes 0 units after the error box.
        double dParsed = validateDecimalInput(d);
        long max = procUnitsDoubleToLong(dParsed);
        if (max != m_maxProcUnits) {
            m_maxProcUnits = max;
            m_setMaxProcUnits = true;
        }
    }
    
    /**
     * Pool value widened to double for the binding.
     */
    public double getProcPool() {
        return m_procPool;
    }

    public void setProcPool(double d) throws IllegalUserDataException {
        // Rounded and narrowed to short.
        m_procPool = (short) Math.rint(d);
    }

    public String getSharedProcPool() {
        // Display text, not the pool id; save() maps it through m_sppMap.
        return m_sSharedProcPool;
    }

    public void setSharedProcPool(String spp) throws IllegalUserDataException {
        // The value must match an m_sppMap key for save() to find an id.
        m_sSharedProcPool = spp;
    }

    public ValueDescriptor[] getSharedProcPoolList() {
        // Null until setupBean() builds it for a system that supports pools.
        return m_vdSharedProcPool;
    }

    public String getTotalProcUnits() {
        // Formats the configurable units as processors, e.g. 800 gives "8.00".
        return procUnitsToString(m_totalProcUnits);
    }

    public void setTotalProcUnits(String s) throws IllegalUserDataException {
        // read-only value; the setter only exists for the bindings
    }

    protected double getRawTotalProcUnits() {
        // Configurable units as processors for numeric checks.
        log(" returns >" + procUnitsLongToDouble(m_totalProcUnits) + "<");
        return procUnitsLongToDouble(m_totalProcUnits);
    }

    public void setSharingPolicyInactive(boolean b)
        throws IllegalUserDataException {
        // Read by save() in dedicated mode: true writes sharing mode 0.
        m_bSharingPolicyInactive = b;
    }

    public boolean isSharingPolicyInactive() {
        return m_bSharingPolicyInactive;
    }

    public void setSharingPolicyActive(boolean b)
        throws IllegalUserDataException {
        // Read by save() in dedicated mode: true writes donor mode 1.
        m_bSharingPolicyActive = b;
    }

    public boolean isSharingPolicyActive() {
        return m_bSharingPolicyActive;
    }

    /**
     * Populate the combo box containing the proc compatibilty modes and select
     * the appropriate one based on the current profile.
     */
    private void buildProcCompatModeList() {
        // Options use the mode text as both id and label, so the selected value can be passed
        // straight to PILPARDataBean.getLparProcCompatMode() in save().
        ValueDescriptor[] vdCompatModes;
        log("buildProcCompatModeList");
        // Non-OS400 profiles, or OS400 profiles on systems with i5 compatibility support, get the
        // system's full list.
        if (!((PILPARProfileDataBean) m_newProfileBean).isOS400Prof()
            || m_cecBean.isI5CompatibilitySupported()) {
            // Use the list of compatibility modes
            //   supported by the server
            String[] compatModes = m_cecBean.getLparProcCompatModesString().split(",");
            vdCompatModes = new ValueDescriptor[compatModes.length];
            for (int i = 0; i < compatModes.length; i++) {
                String mode = compatModes[i];
                vdCompatModes[i] = new ValueDescriptor(mode, mode);
            }
            setDesiredProcCompatModeList(vdCompatModes);
        }
        else {
            // For OS400 lpars without i5 compatibility support, only "default" mode is offered
            vdCompatModes = new ValueDescriptor[1];
            // OS400 profiles without that support get the single "default" choice.
            vdCompatModes[0] = new ValueDescriptor("default", "default");
            setDesiredProcCompatModeList(vdCompatModes);
        }

        // Set the current value of the compatibility mode from the profile
        UnsignedInt8 lparProcCompatMode = ((PILPARProfileDataBean) m_newProfileBean).getLparProcCompatMode();
        // The profile's current numeric mode is turned into its text form so it matches an option
        // id.
        String compatMode = ((PILPARProfileDataBean) m_newProfileBean).getLparProcCompatModeString(lparProcCompatMode);

        setDesiredProcCompatMode(compatMode);
    }

    public void setDesiredProcCompatModeList(ValueDescriptor[] modesList)
        throws IllegalUserDataException {
        // Stores the array as given.
        m_vdDesiredProcCompatMode = modesList;
    }

    public ValueDescriptor[] getDesiredProcCompatModeList() {
        return m_vdDesiredProcCompatMode;
    }

    public void setDesiredProcCompatMode(String s) throws IllegalUserDataException {
    	m_sDesiredProcCompatMode = s;
    }

    public String getDesiredProcCompatMode() {
        return m_sDesiredProcCompatMode;
    }

    // INTERNAL TO THE BEAN
    //
    //

    private int interactiveDoubleToInt(double interactive) {
        // Math.rint corrects floating error, e.g. 12.34 * 100 is just under 1234 and still gives
        // 1234.
        return (int) Math.rint(interactive * 100);
    }

    private double interactiveIntToDouble(int interactive) {
        // Dividing by 100.0 keeps the fraction, e.g. 1234 gives 12.34.
        return (interactive / 100.0);
    }

    private String interactiveToString(int interactive) {

        return m_nf.format(interactiveIntToDouble(interactive));
    }

    private double procUnitsLongToDouble(long procUnits) {
        // 100.0 keeps the fraction, e.g. 125 gives 1.25.
        return (procUnits / 100.0);
    }

    private long procUnitsDoubleToLong(double procUnits) {
        // Math.rint before the cast avoids truncation, e.g. 0.29 * 100 is 28.999999999999996,
        // which the cast alone would turn into 28.
        return (long) Math.rint(procUnits * 100);
    }
    
    private String procUnitsToString(long procUnits) {
        // Hundredths formatted as processors with the current digit settings.
        return "" + m_nf.format(procUnitsLongToDouble(procUnits));
    }

    private String procUnitsToProcsString(long procUnits) {
        // Integer division drops the fraction, e.g. 250 gives 2, shown as "2.00" with two fraction
        // digits.
        return "" + m_nf.format(procUnits/100);
    }
    // setup internal data from real data
    private void setupBean(PICECDataBean cecBean) {
        // Resets the bean to system defaults and limits on every prepare(); init() must run
        // afterwards to apply the profile.
        log("-> setupBean");
        UnsignedInt16 vproc = null;
        m_procPool = 0; 				// The default is that we would be in the Shared Proc Pool
        m_sharingMode = 0;				// The default for Capped partition.
        m_uncappedWeight = (short) 128;	// the default value for the weight of the WLM partition.
        // Configurable units in hundredths become the total shown on the panel.
        m_totalProcUnits = cecBean.getConfigurableProcUnits().longValue();
        System.out.println( ">>>" + m_totalProcUnits ) ;

        // Capacity in hundredths, later copied to m_capacityProcs.
        m_capacityProcUnits = cecBean.getCapacityProcUnits().longValue();

        m_maxOS400ProcUnits = cecBean.getMaxI5OSProcUnits().longValue();
        m_maxOS400Procs = cecBean.getMaxI5OSProcUnits().intValue();

        log("   setupBean totalProcUnits = " + m_totalProcUnits
            + " capacityProcUnits = " + m_capacityProcUnits + " maxOS400ProcUnits = "
            + m_maxOS400ProcUnits + " maxOS400Procs = " + m_maxOS400Procs);

        // Processing units start at 0 unless the system reports a minimum per virtual processor.
        m_desiredProcUnits = 0;
        m_minProcUnits = 0;
        m_maxProcUnits = 0;

        // get the vproc stuff
        m_minProcUnitsPerVProc = 0;	// default is zero = min Proc Units per virtual proc.
        // The maximum virtual processors per partition is kept only when reported.
        vproc = cecBean.getMaxVProcPerLpar();
        if (vproc != null) {
            m_maxVprocPerLpar = vproc.intValue();
        }
        log("   setupBean vproc = " + vproc
            + " maxVprocPerLpar = " + m_maxVprocPerLpar);

        vproc = cecBean.getMinProcUnitsPerVirtualProc();
        log("   setupBean min vproc = " + vproc);
        // A reported minimum seeds min, desired and max units, e.g. 10 makes all three 0.10.
        if (vproc != null) {
            m_minProcUnitsPerVProc = (vproc.intValue());
            m_minProcUnits = m_minProcUnitsPerVProc;
            m_maxProcUnits = m_minProcUnitsPerVProc;
            m_desiredProcUnits = m_minProcUnitsPerVProc;
        }

        // Supported pools lead to building the pool list and m_sppMap; otherwise the list element
        // is hidden.
        m_isSharedProcPoolSupported = cecBean.isSharedProcPoolSupported();
        if (!m_isSharedProcPoolSupported) {
            //hide shared proc pool list field
            userTaskManager.setShown(getMountPrefix() +
                "SharedProcPoolList", false);
        }
        else {
            // Build a list of Strings for proc pool Id and name
            SharedProcPool sharedProcPool = m_cecClient.getSharedProcPool();
            // The map is created before the fetch, so it exists but stays empty if the fetch
            // fails.
            PISharedProcessorPoolDataBean configuredProcBean = new PISharedProcessorPoolDataBean();
            m_sppMap = new HashMap();
            // Pool configuration is queried with null filters.
            try {
                // obtain list of available shared pools from this box
                configuredProcBean = sharedProcPool.getSharedProcPoolConfig(null, null,
                    false);
            }
            catch (PIHscClientException ex) {
                // pool list unavailable, stop setting up
                ex.printStackTrace();
                // Returning here also skips the defaults set after the pool block, such as the
                // virtual processor counts, m_procMode and m_isDedicatedSharedModeSupported, so
                // those keep their earlier values.
                return;
            }
            
            // retrieve the shared pool Id for this profile
            UnsignedInt8 curPoolId = m_newProfileBean.getSharedProcPoolId();
            m_newProfileBean.getSharedProcPoolName();

            log(" configuredProcBean.size()  --> "+configuredProcBean.size());

            // Marks the profile's pool as present if any configured pool has the same id.
            for (int i = 0; i < configuredProcBean.size(); i++) {
                UnsignedInt8 poolID = configuredProcBean.getSharedProcPoolId(i);
                if (poolID.equals(curPoolId)) {
                    sharedPoolExists  = true;
                }
            }        // build combobox from configuredProcBean list of descriptors
            String element;
            // if the SPP list does not contain pool referenced by the profile,
            // add a warning descriptor to the SPP combo box
            int numDescriptors = (sharedPoolExists || curPoolId == null) ?
                configuredProcBean.size() : configuredProcBean.size() + 1;
            // One extra slot is added for a missing pool, e.g. three pools and a profile pool 7
            // not among them give four descriptors.
            log(" numDescriptors::length "+numDescriptors);
            m_vdSharedProcPool = new ValueDescriptor[numDescriptors];
            for (int i = 0; i < configuredProcBean.size(); i++) {
                UnsignedInt8 poolID = configuredProcBean.getSharedProcPoolId(i);
                String poolName = configuredProcBean.getSharedProcPoolName(i);
                // Same "name (id)" form init() builds, so the selected text is a valid map key.
                element = poolName + " (" + poolID.toString() + ")";
                m_sppMap.put(element, poolID);
                // The descriptor id is "SharedProcPool" plus the pool id.
                m_vdSharedProcPool[i] = new ValueDescriptor(
                    "SharedProcPool" + poolID.toString(), element);
            }

            log(" sharedPoolExists  --> "+sharedPoolExists+" curPoolId "+curPoolId);
            
            // The warning entry maps to the vanished pool's id, so saving without a new choice
            // keeps the old id.
            if (!sharedPoolExists && curPoolId != null) {
                log(" WARNING: Shared pool no longer exist!  (" + curPoolId.toString() + ")");
                String warnMessage;
                Locale myLocale = getUserTaskManager().getLocale();
                ResourceBundle bundle = ResourceBundle.getBundle(AUIML_FILE, myLocale);
                warnMessage = bundle.getString("ProfileP03Processing.SharedProcPoolList.WARNING");

                element = warnMessage + " (" + curPoolId.toString() + ")";
                m_sppMap.put(element, curPoolId);
                log(" configuredProcBean.size()  "+ configuredProcBean.size());
                // The warning entry goes in the last slot, after all configured pools.
                m_vdSharedProcPool[configuredProcBean.size()] = new ValueDescriptor("SharedProcPool" + curPoolId.toString(), element);
            }
        }
        // Virtual processor counts default to 1 until init() reads the profile.
        m_virtualProcs = 1;
        m_minVirtualProcs = 1;
        m_maxVirtualProcs = 1;
        // Dedicated is the default mode; init() switches to shared when the profile or the
        // restrictions require it.
        m_procMode = DEDICATED;
        
        //default values of minimum desired and maximum interactive unused in user input
        m_minOptimalInteractive = 0;
        m_maxOptimalInteractive = 0;
        m_desiredInteractive = 0;
        m_minInteractive = 0;
        m_maxInteractive = 0;

        // Dedicated counts default to 1, with the original desired count kept in step.
        m_desiredProcs = 1;
        m_origDesiredProcs = 1;
        m_minProcs = 1;
        m_maxProcs = 1;

        // Copies whether the managed system handles interactive capacity.
        if (cecBean.isInteractiveHMCManaged()) {
            m_interactivePerfCap = true; // initially set to true.
        }
        else {
            m_interactivePerfCap = false; // initially set to false.
        }
        // Copies the OS400 processor capacity limit flag.
        if (cecBean.isOS400ProcCapacityLimited()) {
            m_os400ProcCapacityLimited = true; // initially set to true.
        }
        else {
            m_os400ProcCapacityLimited = false; // initially set to false.
        }
        
        // Use the first supported minimum proc units per virtual processor,
        // except for OS type 129 or when none is reported

        UnsignedInt16[] suppMinProcUnit = cecBean.getSupportedMinProcUnitsPerVP();
        // Only the first supported entry is used; for OS type 129 or no list, it falls back to the
        // current minimum, which makes init() hide the ratio field.
        if (m_newProfileBean.getOsType().intValue() != 129
            && suppMinProcUnit != null
            && suppMinProcUnit.length >= 1
            && suppMinProcUnit[0] != null) {
            m_maxSupMinProcUnitsPerVProc = suppMinProcUnit[0].intValue();
        }
        else {
            m_maxSupMinProcUnitsPerVProc = m_minProcUnitsPerVProc;
        }
        // Read last; it decides the visibility of "SharingModeActive" and whether save() writes
        // the donor mode.
        m_isDedicatedSharedModeSupported = cecBean.isSharedDedicatedModeSupported();
        log("<- setupBean");
    }
    
    private void displayError(String titleMsg, MessageText msgText) {
        // The title string is used as the text of the LocalizableText in PROFILE_BUNDLE.
        titleText = new LocalizableText(PROFILE_BUNDLE, titleMsg);
        // Popup the error to the user
        try {
            // Any failure showing the box is printed and swallowed, so verifyChanges() still
            // reaches its exception.
            CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public void setDedicatedModeAllowed(boolean dedYes){
        // Only reruns setPanelLayout(); the dedicated button's visibility is set in prepare().
        m_dedicatedModeAllowed = dedYes;
        setPanelLayout();
    }
    public boolean isProcessorModeSharedSelected() {
        // True only in shared mode.
        return m_procMode == SHARED;
    }
	@Override
	public void refreshRestrictions() {
		// Reads the current dedicated permission from the shared restrictions and applies it
		// through setDedicatedModeAllowed().
		setDedicatedModeAllowed(cr.isAllowDedicatedProc());
	}
}
