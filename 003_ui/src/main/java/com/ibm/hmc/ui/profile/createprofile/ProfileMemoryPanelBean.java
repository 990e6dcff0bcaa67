/*
 * Backs the memory page of a partition profile wizard, holding minimum, desired and maximum memory
 * as separate GB and MB parts. It also holds huge page, BSR array, shared memory pool, paging
 * service partition and memory expansion settings. The constructor reads system limits from the
 * CEC data bean, links itself to the memory type panel and registers with the configuration
 * restrictions. prepare then runs init, which loads the profile's values, sets field limits and
 * shows either the shared or the dedicated group. verifyChanges checks the entered values and
 * throws on the last failing check; save writes totals in MB and mode-specific fields into the new
 * profile bean.
 */
package com.ibm.hmc.ui.profile.createprofile;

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
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Implements Restrictable so the attached ConfigurationRestrictions object can call
 * refreshRestrictions, which passes on whether shared memory mode is allowed.
 */
public final class ProfileMemoryPanelBean extends ProfAbstractPanelBean implements Restrictable {

    /**
     * Element names below are appended to getMountPrefix() to address UI elements through
     * userTaskManager and to name the failing field in verifyChanges.
     */
    private static final String MEMORY_GROUP = "MemoryGroup";

    private static final String ENTITLED_MEMORY_UNITS = "MB";

    private static final String ENTITLED_MEMORY_AMOUNT = "EntitledMemory";

    private static final String ENTITLED_MEMORY_MODE_CHECKBOX = "EntitledMemoryModeCheckbox";

    private static final String ENTITLED_MEMORY = "EntitledMemory";

    private static final String SHARED_MEMORY_RESOURCE_GROUP = "SharedMemoryResourceGroup";

    private static final String MIN_MEMORY_MB = "MinMemoryMB";

    private static final String DESIRED_MEMORY_MB = "DesiredMemoryMB";

    private static final String MAX_MEMORY_MB = "MaxMemoryMB";

    private static final String MIN_MEMORY_GB = "MinMemoryGB";

    private static final String DESIRED_MEMORY_GB = "DesiredMemoryGB";

    private static final String MAX_MEMORY_GB = "MaxMemoryGB";

    public static final String REQUEST_REQUIRED_MIN_MAX = "REQUEST_MINMAX";

    public static final String RESPONSE_REQUIRED_MIN_MAX = "RESPONSE_MINMAX";

    private static final String AME_GROUP = "AMEGroup";

    private static final String AME_FACTOR = "AMEFactor";

    /**
     * Localized validation messages, loaded once in the constructor; all come from ProfileBundle
     * except the zero-memory message, which comes from DLPARBundle.
     */
    private final String m_NOT_ENOUGH_CONFIGURABLE_MEMORY;

    private final String m_DESIRED_MEMORY_NOT_IN_RANGE;

    private final String m_MIN_MEMORY_TOO_SMALL_FOR_MAX;

    private final String m_ZERO_MEMORY_ERROR;

    private final String m_AME_NOT_IN_RANGE;

    /**
     * Localized label that both appears as the last entry of the secondary PSP list and marks "no
     * secondary selected" in m_secondaryPsp.
     */
    private String NONE;

    private ProfileMemoryBasicPanelBean memoryTypePanel;

    /**
     * Memory region size in MB; min, desired and max must each be a multiple of it, and it is used
     * as a divisor in verifyChanges and updateRequiredMinForMax, so a value of 0 would raise
     * ArithmeticException there.
     */
    private int m_memoryRegionSize;

    private int m_totalMemoryMB;

    /**
     * Minimum memory in MB the CEC requires for the current maximum; reset to 0 in setupBean and
     * refreshed by updateRequiredMinForMax during verifyChanges.
     */
    private int m_minForMaxMemoryMB;

    private int m_entitledMemory;

    /**
     * Configurable memory minus hypervisor memory, as text; stays null when the CEC bean reports
     * no hypervisor memory.
     */
    private String m_sAvailableMem;

    /**
     * Free memory of the current shared pool, set by initializeMemoryPoolData and shown with the
     * MB label.
     */
    private int m_availablePoolMem;

    /**
     * The six GB/MB fields below combine as GB * 1024 + MB in getMinMemory, getMemory and
     * getMaxMemory.
     */
    private int m_minMemoryGB;

    private int m_minMemoryMB;

    private int m_desiredMemoryGB;

    private int m_desiredMemoryMB;

    private int m_maxMemoryGB;

    private int m_maxMemoryMB;

    /**
     * Configurable memory of the CEC; in dedicated mode a non-full-system profile's min and
     * desired may not exceed it.
     */
    private int m_configMemoryMB = 0;

    private boolean m_isHugePageCapable = false;

    /**
     * Huge page amounts, written to the profile only when m_isHugePageCapable is set.
     */
    private int m_minHugePageMem, m_maxHugePageMem, m_desHugePageMem;

    private boolean m_isBsrCapable = false;

    private boolean m_isAMECapable = false;

    private int m_desBsrArrays;

    /**
     * Same region size as m_memoryRegionSize, kept as the CEC wrapper so init can test for null
     * and format it.
     */
    private UnsignedInt16 m_regionSize;

    /**
     * Holds the CEC's configurable memory, not installed memory; it sets the GB limits of the min
     * and desired fields in dedicated mode.
     */
    private UnsignedInt32 m_totalMem;

    private final PIHSCCECClient m_cecClient;

    private MemoryPoolContainer m_mempoolcontainer;

    private String m_primaryPsp;

    private String m_secondaryPsp;

    /**
     * Set to 0x0080 (128) each time init runs and saved as an 8-bit value in shared mode.
     */
    private int m_memoryCapacityWeight;

    /**
     * Bounds from the CEC; verifyChanges compares only the integer part of the factor against
     * them.
     */
    private int m_ameFactorMax;

    private int m_ameFactorMin;

    /**
     * 0.0 means expansion is off; setAMEMode forces it to 1.0 when turned on from 0.
     */
    private double m_iAMEFactor = 0.0;

    private String m_sMemoryTypeName;

    private String m_sEntitledMemoryMode;

    /**
     * Null or FALSE means entitled memory is automatic; TRUE means custom and enables the entitled
     * memory field.
     */
    private Boolean m_sEntitledMemoryModeCheckbox;

    private boolean m_bAMEMode;

    private List<ValueDescriptor> m_vdEntitledMemoryMode;

    /**
     * Paging service partition choices, each carrying the PSP id as its user object; null until
     * initializeMemoryPoolData runs with a pool container.
     */
    private List<ValueDescriptor> m_vdPrimaryPsp;

    /**
     * Id of the current pool, taken in initializeMemoryPoolData and cleared when switching to
     * dedicated mode.
     */
    private UnsignedInt8 m_mempoolid;

    private MemPoolClient m_mempoolclient;

    /**
     * Labels returned by getMemoryTypeName, loaded from the wizard bundle in init with English
     * fallbacks.
     */
    private String PHYSICAL;

    private String LOGICAL;

    private String MB;

    private ConfigurationRestrictions cr;

    /**
     * Messages load first, then the two-way link with the memory type panel and the registration
     * with cr; setupBean runs last and resets all entered memory values to zero until init loads
     * the profile.
     */
    public ProfileMemoryPanelBean(PIHSCCECClient cecClient, PICECDataBean cecBean,
            PILPARProfileDataBean profileBean, ProfileMemoryBasicPanelBean memoryTypePanel,
            ConfigurationRestrictions cr) {
        super(profileBean);
        setBeanName("ProfileMemoryPanelBean");
        NONE = HSCResourceBundleUtil.getMessage("ProfileBundle", "NONE");
        MB = HSCResourceBundleUtil.getMessage("ProfileBundle", "MB");
        m_NOT_ENOUGH_CONFIGURABLE_MEMORY = HSCResourceBundleUtil.getMessage("ProfileBundle",
                "NOT_ENOUGH_CONFIGURABLE_MEMORY");
        m_DESIRED_MEMORY_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage("ProfileBundle",
                "DESIRED_MEMORY_NOT_IN_RANGE");
        m_MIN_MEMORY_TOO_SMALL_FOR_MAX = HSCResourceBundleUtil.getMessage("ProfileBundle",
                "MIN_MEMORY_TOO_SMALL_FOR_MAX");
        m_ZERO_MEMORY_ERROR = HSCResourceBundleUtil.getMessage("DLPARBundle", "ERR_NO_MEM_SEL");
        m_AME_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage("ProfileBundle", "AME_NOT_IN_RANGE");
        m_cecClient = cecClient;
        this.memoryTypePanel = memoryTypePanel;
        memoryTypePanel.setMemoryPanel(this);
        this.cr = cr;
        cr.attachRestrictable(this);
        setupBean(cecBean);
    }

    public int getMemoryCapacityWeight() {
        return m_memoryCapacityWeight;
    }

    public void setMemoryCapacityWeight(int capacityWeight) {
        m_memoryCapacityWeight = capacityWeight;
    }

    public String getPrimaryPsp() {
        return m_primaryPsp;
    }

    /**
     * Copies the PSP descriptors into a new array for the primary selector.
     */
    public ValueDescriptor[] getPrimaryPspList() {
        ValueDescriptor[] result = new ValueDescriptor[m_vdPrimaryPsp.size()];
        return m_vdPrimaryPsp.toArray(result);
    }

    /**
     * Clears the secondary when it equals the new primary, then refreshes all elements so the
     * secondary list is rebuilt without the chosen primary.
     */
    public void setPrimaryPsp(String psp) {
        m_primaryPsp = psp;
        // primary and secondary may not be the same PSP
        if (psp.equals(m_secondaryPsp)) {
            m_secondaryPsp = NONE;
        }
        userTaskManager.refreshAllElements();
    }

    public String getSecondaryPsp() {
        return m_secondaryPsp;
    }

    /**
     * Builds the secondary choices from a copy of the primary list minus the current primary, with
     * NONE appended; e.g. PSPs A and B with primary A give B, NONE.
     */
    public ValueDescriptor[] getSecondaryPspList() {
        List<ValueDescriptor> list = new ArrayList<ValueDescriptor>(m_vdPrimaryPsp.size());
        list.addAll(m_vdPrimaryPsp);
        if (m_primaryPsp != null) {
            Iterator<ValueDescriptor> i = list.iterator();
            while (i.hasNext()) {
                ValueDescriptor current = i.next();
                String name = current.getName();
                if (m_primaryPsp.equals(name)) {
                    i.remove();
                }
            }

        }
        list.add(new ValueDescriptor(NONE, NONE));
        ValueDescriptor[] result = new ValueDescriptor[list.size()];
        return list.toArray(result);
    }

    public void setSecondaryPsp(String psp) {
        m_secondaryPsp = psp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.hmc.ui.profile.createprofile.ProfAbstractPanelBean#prepare()
     */
    @Override
    public void prepare() {
        log("-> prepare");
        super.prepare();
        init();
        log("<- prepare");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.hmc.ui.profile.createprofile.ProfAbstractPanelBean#load()
     */
    @Override
    public void load() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.hmc.ui.profile.createprofile.ProfAbstractPanelBean#save()
     */
    @Override
    public void save() {
        super.save();

        log("-> save");
        long min = getMinMemory();
        long desired = getMemory();
        long max = getMaxMemory();
        log("   save min = " + min + ", desired = " + desired + ", max = " + max);
        m_newProfileBean.setMinMem(new UnsignedInt32(min));
        m_newProfileBean.setDesiredMem(new UnsignedInt32(desired));
        m_newProfileBean.setMaxMem(new UnsignedInt32(max));
        if (m_isHugePageCapable) {
            int minHugePageMem = (int) Math.rint(m_minHugePageMem);
            int maxHugePageMem = (int) Math.rint(m_maxHugePageMem);
            int desHugePageMem = (int) Math.rint(m_desHugePageMem);
            log("   save minHugePageMem = " + minHugePageMem + ", desHugePageMem = "
                    + desHugePageMem + ", maxHugePageMem = " + maxHugePageMem);
            m_newProfileBean.setMinHugePageMem(new UnsignedInt16(minHugePageMem));
            m_newProfileBean.setMaxHugePageMem(new UnsignedInt16(maxHugePageMem));
            m_newProfileBean.setDesiredHugePageMem(new UnsignedInt16(desHugePageMem));
        }

        // BSR arrays and huge pages are written only when the CEC supports them, leaving the
        // profile's existing values otherwise.
        if (m_isBsrCapable) {
            int bsrArray = getBSRArrays();
            m_newProfileBean.setBSRArrays(new UnsignedInt32(bsrArray));
        }
        // Shared mode writes pool id, weight, PSP usage, PSP names and ids and entitled memory;
        // dedicated mode writes memory mode 0xFF instead.
        if (memoryTypePanel.isMemorySharedMode()) {
            UnsignedInt8 poolid = getSelectedPoolId();
            m_newProfileBean.setMemMode(poolid);
            m_newProfileBean.setMemWeight(new UnsignedInt8((short) m_memoryCapacityWeight));
            m_newProfileBean.setPSPUsage(calculatePSPUsage());
            if (m_primaryPsp != null) {
                m_newProfileBean.setPrimaryPSPName(m_primaryPsp);
                m_newProfileBean.setPrimaryPSPId(getPSPIdFromList(m_primaryPsp));
                System.out.println("[devuser] PrimaryPSP: " + m_primaryPsp + "["
                        + getPSPIdFromList(m_primaryPsp) + "]");
            }

            // With no secondary PSP chosen, no secondary name is set and the secondary id is
            // written as 0xFFFF.
            if (m_secondaryPsp != null && !NONE.equalsIgnoreCase(m_secondaryPsp)) {
                m_newProfileBean.setSecondaryPSPName(m_secondaryPsp);
                m_newProfileBean.setSecondaryPSPId(getPSPIdFromList(m_secondaryPsp));
                System.out.println("[devuser] SecondaryPSP: " + m_secondaryPsp + "["
                        + getPSPIdFromList(m_secondaryPsp) + "]");
            } else {
                System.out.println("[devuser] SecondaryPSP: 0xFFFF");
                m_newProfileBean.setSecondaryPSPId(new UnsignedInt16(0xFFFF));
            }
            // Entitled mode 0 is automatic; mode 1 is custom and also saves the entered entitled
            // memory.
            if (isEntitledModeAutomatic()) {
                m_newProfileBean.setEntitledMode(new UnsignedInt8((short) 0));
            } else {
                m_newProfileBean.setEntitledMode(new UnsignedInt8((short) 1));
                m_newProfileBean.setDesiredEntitledMem(new UnsignedInt32(m_entitledMemory));
            }
        } else {
            m_newProfileBean.setMemMode(new UnsignedInt8((short) 0xFF));
            // once we have dedicated mode clear the list
            // where we gather restrictions
            cr.removeSharedMemoryMode();
        }
        // Stored as a whole percentage with the fraction truncated; e.g. a factor of 1.5 is saved
        // as 150.
        if (m_isAMECapable) {
            // expansion factor is stored as a percentage
            int ameFactor = (int) (getAMEFactor() * 100);
            log("ameFactor = " + ameFactor);
            m_newProfileBean.setMemExpansion(new UnsignedInt16(ameFactor));
        }
        log("<- save");
    }

    /**
     * Matches the name case-insensitively against the PSP list and returns that entry's id, or
     * null when no entry matches.
     */
    private UnsignedInt16 getPSPIdFromList(String psp) {
        for (ValueDescriptor vd : m_vdPrimaryPsp) {
            String pspName = vd.getName();
            if (psp.equalsIgnoreCase(pspName)) {
                return (UnsignedInt16) vd.getUserObject();
            }
        }
        return null;
    }

    /**
     * Starts at 0x00, becomes 0x01 when the chosen primary is the pool's secondary PSP, and adds 2
     * when the pool has a secondary PSP and a secondary is selected; e.g. primary equal to the
     * pool secondary plus a chosen secondary gives 3.
     */
    private UnsignedInt8 calculatePSPUsage() {
        short result = 0x00;
        if (m_primaryPsp != null) {
            MemoryPoolContainer.Pool pool = m_mempoolcontainer.getCurrentMemoryPool();
            MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
            MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
            if (psp1 != null) {
                String psp1name = psp1.getName();
                if (m_primaryPsp.equals(psp1name)) {
                    result = 0x00;
                } else if (psp2 != null) {
                    String psp2name = psp2.getName();
                    if (m_primaryPsp.equals(psp2name)) {
                        result = 0x01;
                    }
                }
            }
        }
        if (isMemoryModeSharedRedundantCapable()) {
            if ((m_secondaryPsp == null) || (NONE.equals(m_secondaryPsp))) {
                // redundancy not selected
            } else {
                result += 2;
            }
        }
        return new UnsignedInt8(result);
    }

    /**
     * The current pool counts as redundancy-capable when it has a secondary PSP.
     */
    private boolean isMemoryModeSharedRedundantCapable() {
        if (m_mempoolcontainer.getCurrentMemoryPool().getSecondaryPSP() != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns pool id 1 unless the CEC reports exactly one pool, in which case that pool's id is
     * used; a client exception is printed and the default is kept.
     */
    public UnsignedInt8 getSelectedPoolId() {
        // By default pool ID is 1 and pool count is 1
        UnsignedInt8 result = new UnsignedInt8((short) 1);
        try {
            if (null != m_cecClient) {
                MemPoolClient mempool = m_cecClient.getMemPoolClient();
                if (null != mempool) {
                    MemPoolDataBean membean = mempool.getMemPoolInfo();
                    if ((null != membean) && (membean.size() == 1)) {
                        result = membean.getMemPoolID();
                    }
                }
            }
        } catch (PIHscClientException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null counts as automatic, so the two methods always give opposite answers.
     */
    public boolean isEntitledModeAutomatic() {
        if (Boolean.TRUE.equals(m_sEntitledMemoryModeCheckbox)) {
            return false;
        }
        return true;
    }

    public boolean isEntitledModeCustom() {
        if (Boolean.TRUE.equals(m_sEntitledMemoryModeCheckbox)) {
            return true;
        }
        return false;
    }

    public Capabilities getCapabilities() {
        return null;
    }

    //
    // The following provides an mechanism for the panel to verify the
    // completeness and
    // validity of data entered by the user before allowing the user to go
    // onto
    // the next panel.
    //
    @Override
    public void verifyChanges() {
        log("-> verifyChanges");
        String failedField = "";
        boolean kabawooga = true;
        setValid(kabawooga);
        String message = "";
        boolean error = false;
        String reasons = "";

        long min = getMinMemory();
        long desired = getMemory();
        long max = getMaxMemory();
        log("Memory: min = " + min + ", desired = " + desired + ", max = " + max);

        // get the memory region size. if it doesn't divide evenly into the
        // amount
        // specified, it's not a valid factor of the region size and so isn't
        // valid.

        long regionDiff = 0;
        // For a 256 MB region and min of 1000 MB, regionDiff is 232, and the message offers 768MB
        // and 1024MB as the nearest valid values.
        if ((regionDiff = (min % m_memoryRegionSize)) > 0) {
            reasons = HSCResourceBundleUtil.getMessage("ProfileBundle", "INVALID_MEMORY_REGION",
                    "NLS_MESSAGE_NOT_FOUND", new String[] { m_memoryRegionSize + "MB",
                            ((min - regionDiff) + "MB"),
                            (min + (m_memoryRegionSize - regionDiff) + "MB") });
            error = true;
            failedField = ProfileMemoryPanelBean.MIN_MEMORY_GB;
        }
        if ((regionDiff = (desired % m_memoryRegionSize)) > 0) {
            reasons = HSCResourceBundleUtil.getMessage("ProfileBundle", "INVALID_MEMORY_REGION",
                    "NLS_MESSAGE_NOT_FOUND",
                    new String[] { m_memoryRegionSize + "MB",
                            ((desired - regionDiff) + "MB"),
                            (desired + (m_memoryRegionSize - regionDiff) + "MB") });
            error = true;
            failedField = ProfileMemoryPanelBean.DESIRED_MEMORY_GB;
        }
        if ((regionDiff = (max % m_memoryRegionSize)) > 0) {
            reasons = HSCResourceBundleUtil.getMessage("ProfileBundle", "INVALID_MEMORY_REGION",
                    "NLS_MESSAGE_NOT_FOUND",
                    new String[] { m_memoryRegionSize + "MB",
                            ((max - regionDiff) + "MB"),
                            (max + (m_memoryRegionSize - regionDiff) + "MB") });
            error = true;
            failedField = ProfileMemoryPanelBean.MAX_MEMORY_GB;
        }

        // check that the memory fits into the configurable memory
        if (!m_newProfileBean.isFullSystemProfile()) {
            if (!memoryTypePanel.isMemorySharedMode()) {
                if (min > m_configMemoryMB) {
                    reasons = m_NOT_ENOUGH_CONFIGURABLE_MEMORY;
                    error = true;
                    failedField = ProfileMemoryPanelBean.MIN_MEMORY_GB;
                }
                if (desired > m_configMemoryMB) {
                    reasons = m_NOT_ENOUGH_CONFIGURABLE_MEMORY;
                    error = true;
                    failedField = ProfileMemoryPanelBean.DESIRED_MEMORY_GB;
                }
            }
            // check that desired and max memory are correct
            if ((min > desired) || (desired > max)) {
                reasons = m_DESIRED_MEMORY_NOT_IN_RANGE;
                error = true;
                failedField = ProfileMemoryPanelBean.DESIRED_MEMORY_GB;
            }

            if (desired == 0 || min == 0 || max == 0) {
                reasons = m_ZERO_MEMORY_ERROR;
                error = true;
                failedField = ProfileMemoryPanelBean.MIN_MEMORY_GB;
            }
            message = reasons.toString();
        }
        // If the query fails, the error is only logged and the value from the last successful
        // query, or 0, is used below.
        try {
            updateRequiredMinForMax();
        } catch (PIHscClientException exc) {
            // could not process minimum amount of memory needed for Max
            log("   verifyChanges " + exc.getMessage());
        }
        if (m_minForMaxMemoryMB > min) {
            reasons = m_MIN_MEMORY_TOO_SMALL_FOR_MAX + "  ";
            reasons = reasons
                    + HSCResourceBundleUtil.getMessage("ProfileBundle", "REQUIRED_MIN_MEMORY_FOR_MAX",
                            "NLS_MESSAGE_NOT_FOUND", new String[] { m_minForMaxMemoryMB + "" });
            error = true;
            failedField = ProfileMemoryPanelBean.MIN_MEMORY_GB;
        }
        // The cast drops the fraction, so 1.9 is checked as 1; a factor of 0 means expansion is
        // off and is not range-checked.
        int ameFactor = (int) (getAMEFactor());
        if ((ameFactor != 0) && (ameFactor > m_ameFactorMax || ameFactor < m_ameFactorMin)) {
            reasons = m_AME_NOT_IN_RANGE;
            error = true;
            failedField = ProfileMemoryPanelBean.AME_FACTOR;
        }
        message = reasons;
        log("   verifyChanges " + message);
        if (error) {
            // The failing element name gets the mount prefix so the UI can point at the offending
            // field.
            IllegalUserDataException e = new IllegalUserDataException(message);
            e.setFailingElement(getMountPrefix() + failedField);
            log("   verifyChanges " + e.getMessage());
            throw e;
        }
        log("<- verifyChanges");
    }

    /**
     * Queries the minimum memory required for the current maximum memory and
     * stores it in m_minForMaxMemoryMB (0 if nothing is returned).
     * 
     * @throws PIHscClientException
     */
    private void updateRequiredMinForMax() throws PIHscClientException {
        final int lparType;
        if (m_newProfileBean.isOS400Prof()) {
            lparType = 3;
        } else {
            lparType = 1;
        }
        final UnsignedInt32 min = m_cecClient.queryRequiredMinMemoryForMax(
                new UnsignedInt8((short) lparType),
                new UnsignedInt32((getMaxMemory() / m_memoryRegionSize)),
                memoryTypePanel.isMemorySharedMode(), new UnsignedInt8((short) 0xFF));
        if (min != null) {
            m_minForMaxMemoryMB = min.intValue();
        } else {
            m_minForMaxMemoryMB = 0;
        }
    }

    //
    // The following methods are required for elements that are toggled
    // dynamically
    //
    public String getTotalMemoryMB() {
        return String.valueOf(m_totalMemoryMB);
    }

    /**
     * Integer.parseInt throws NumberFormatException, not IllegalUserDataException, on non-numeric
     * text.
     */
    public void setTotalMemoryMB(String s) throws IllegalUserDataException {
        m_totalMemoryMB = Integer.parseInt(s);
    }

    public String getMinForMaxMemoryMB() {
        return String.valueOf(m_minForMaxMemoryMB);
    }

    public void setMinForMaxMemoryMB(String s) throws IllegalUserDataException {
        m_minForMaxMemoryMB = Integer.parseInt(s);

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

    public void setMinMemoryGB(int d) throws IllegalUserDataException {
        m_minMemoryGB = d;
    }

    public int getMinMemoryMB() {
        return m_minMemoryMB;
    }

    public void setMinMemoryMB(int d) throws IllegalUserDataException {
        m_minMemoryMB = d;
    }

    public int getDesiredMemoryGB() {
        return m_desiredMemoryGB;
    }

    public void setDesiredMemoryGB(int d) throws IllegalUserDataException {
        m_desiredMemoryGB = d;
    }

    public int getDesiredMemoryMB() {
        return m_desiredMemoryMB;
    }

    public void setDesiredMemoryMB(int d) throws IllegalUserDataException {
        m_desiredMemoryMB = d;
    }

    public int getMaxMemoryGB() {
        return m_maxMemoryGB;
    }

    public void setMaxMemoryGB(int d) throws IllegalUserDataException {
        m_maxMemoryGB = d;
    }

    public int getMaxMemoryMB() {
        return m_maxMemoryMB;
    }

    public void setMaxMemoryMB(int d) throws IllegalUserDataException {
        m_maxMemoryMB = d;
    }

    public int getMinHugePageMemory() {
        return m_minHugePageMem;
    }

    public void setMinHugePageMemory(int d) throws IllegalUserDataException {
        m_minHugePageMem = d;
    }

    public int getMaxHugePageMemory() {
        return m_maxHugePageMem;
    }

    public void setMaxHugePageMemory(int d) {
        m_maxHugePageMem = d;
    }

    public int getDesHugePageMemory() {
        return m_desHugePageMem;
    }

    public void setDesHugePageMemory(int d) {
        m_desHugePageMem = d;
    }

    public void setBSRArrays(int d) throws IllegalUserDataException {
        m_desBsrArrays = d;
    }

    public int getBSRArrays() {
        return m_desBsrArrays;
    }

    /**
     * The int arithmetic runs before widening to long.
     */
    private long getMaxMemory() {
        return (m_maxMemoryGB * 1024) + m_maxMemoryMB;
    }

    private long getMinMemory() {
        return (m_minMemoryGB * 1024) + m_minMemoryMB;
    }

    private long getMemory() {
        return (m_desiredMemoryGB * 1024) + m_desiredMemoryMB;
    }

    // Private methods

    /**
     * Reads needed info from the CEC data bean and sets it in this bean.
     */
    private void setupBean(PICECDataBean cecBean) {
        m_memoryRegionSize = cecBean.getMemoryRegionSize().intValue();
        m_totalMemoryMB = cecBean.getInstalledMemory().intValue();
        m_configMemoryMB = cecBean.getConfigurableMemory().intValue();
        log("   init memoryRegionSize = " + m_memoryRegionSize + ", totalMemoryMB = "
                + m_totalMemoryMB + ", configMemoryMB = " + m_configMemoryMB);

        // Get memory data.
        UnsignedInt32 avMem = cecBean.getHypervisorMemory();

        // Huge page settings apply only when the profile is an RPA profile and the CEC supports
        // huge pages.
        m_isHugePageCapable = m_newProfileBean.isRPAProf() && cecBean.isHugePageCapable();
        log("   init avMem = " + avMem + ", isHugePageCapable = " + m_isHugePageCapable);
        if (avMem != null) {
            m_sAvailableMem = Long.toString((m_configMemoryMB - avMem.longValue()));
            log("   init Available memory is  " + m_sAvailableMem);
        }
        m_isBsrCapable = cecBean.isBSRSupported();
        // Reset all settings
        m_minForMaxMemoryMB = 0;
        m_minMemoryGB = 0;
        m_minMemoryMB = 0;
        m_desiredMemoryGB = 0;
        m_desiredMemoryMB = 0;
        m_maxMemoryGB = 0;
        m_maxMemoryMB = 0;

        m_regionSize = cecBean.getMemoryRegionSize();
        m_totalMem = cecBean.getConfigurableMemory();
        m_isAMECapable = cecBean.isAMECapable();
        m_ameFactorMax = cecBean.getMaxAMEFactor();
        m_ameFactorMin = cecBean.getMinAMEFactor();

    }

    /**
     * Method to hide/display AME related information
     */
    protected void setAMEInfo() {
        log("-> setAMEInfo");
        try {
            if (m_isAMECapable == false) {
                userTaskManager.setShown(getMountPrefix() + AME_GROUP, false);
            }
        } catch (Exception e) {
            log("Unable to set AME Info " + e.getMessage());
            e.printStackTrace();
        }
        log("<- setAMEInfo");
    }

    /**
     * Gets the necessary values from the profile data bean.
     */
    @Override
    protected void init() {
        log("-> init");
        UnsignedInt32 minMemory = m_newProfileBean.getMinMem();
        log("   init minMemory = " + minMemory);
        if (minMemory != null) {
            int mem = minMemory.intValue();
            m_minMemoryGB = mem / 1024;
            m_minMemoryMB = mem % 1024;
        }

        UnsignedInt32 desiredMemory = m_newProfileBean.getDesiredMem();
        log("   init desiredMemory = " + desiredMemory);
        if (desiredMemory != null) {
            int mem = desiredMemory.intValue();
            m_desiredMemoryGB = mem / 1024;
            m_desiredMemoryMB = mem % 1024;
        }

        UnsignedInt32 maxMemory = m_newProfileBean.getMaxMem();
        log("   init maxMemory = " + maxMemory);
        if (maxMemory != null) {
            int mem = maxMemory.intValue();
            m_maxMemoryGB = mem / 1024;
            m_maxMemoryMB = mem % 1024;
        }
        // Now set the units stuff (GB and MB) correctly.
        log("   init regionSize = " + m_regionSize);
        // The MB field's maximum is 1024 minus the region size, e.g. 768 for 256 MB regions, so
        // the MB part stays below one GB.
        if (m_regionSize != null) {
            String sRegionSize = m_regionSize.toString();
            setAttribute(MIN_MEMORY_MB, 30, sRegionSize);
            setAttribute(DESIRED_MEMORY_MB, 30, sRegionSize);
            setAttribute(MAX_MEMORY_MB, 30, sRegionSize);

            // Now set the maxima of units stuff.
            String sMaxMem = String.valueOf(1024 - m_regionSize.intValue());
            setAttribute(MIN_MEMORY_MB, 29, sMaxMem);
            setAttribute(DESIRED_MEMORY_MB, 29, sMaxMem);
            setAttribute(MAX_MEMORY_MB, 29, sMaxMem);
        }

        // Here's the actual upperlimit for those numbers.

        String totalGigStr;
        int totalMB = 0;
        int totalGig = 0;
        totalGigStr = "";
        boolean shared = memoryTypePanel.isMemorySharedMode();
        // In dedicated mode the min and desired GB fields are capped at configurable memory in
        // whole GB, e.g. 65536 MB gives 64.
        if (m_totalMem != null && (!shared)) {
            // Now set the minimum and maximum int
            totalMB = m_totalMem.intValue();
            totalGig = (totalMB / 1024);
            totalGigStr = Integer.toString(totalGig);
            setAttribute(MIN_MEMORY_GB, 29, totalGigStr);
            setAttribute(DESIRED_MEMORY_GB, 29, totalGigStr);
        }
        long upperLimitGig = 4194303L;
        String upperLimitGigStr = Long.toString(upperLimitGig);
        setAttribute(MAX_MEMORY_GB, 29, upperLimitGigStr);

        log("upperLimitGig = " + 4194303);

        // default memory capacity weight
        m_memoryCapacityWeight = 0x0080;
        //Check to set the panel for Dedicated or Shared mode
        setSharedMemoryMode(shared);
        //title text
        Locale m_locale = userTaskManager.getLocale();
        try {
            ResourceBundle rb = ResourceBundle.getBundle(
                    "com.ibm.hmc.ui.profile.createprofile.res.LparProfWizard", m_locale);
            PHYSICAL = rb.getString("ProfileP02Memory.PhysicalMemory.TEXT");
            LOGICAL = rb.getString("ProfileP02Memory.LogicalMemory.TEXT");
        } catch (MissingResourceException e) {
            e.printStackTrace();
            log("prepare Exception: " + e.getMessage());
            PHYSICAL = "Physical";
            LOGICAL = "Logical";
        }
        setAMEInfo();
        log("<- init");
    }

    /**
     * TaskDefinitionException is only logged, so a missing element does not stop init.
     */
    private void setAttribute(String element, int attribute, String value) {
        try {
            userTaskManager.setAttribute(getMountPrefix() + element, attribute, value);
        } catch (TaskDefinitionException e) {
            log("setAttribute " + e.getMessage());
        }
    }

    /**
     * Initialize memory pool information
     */
    private void initializeMemoryPoolData() {
        if (m_mempoolcontainer != null) {
            MemoryPoolContainer.Pool mempool = m_mempoolcontainer.getCurrentMemoryPool();
            m_mempoolid = mempool.getPoolID();
            m_availablePoolMem = mempool.getAvailPoolMem().intValue();
            m_vdPrimaryPsp = new ArrayList<ValueDescriptor>();
            Set<MemoryPoolContainer.PSP> psps = mempool.getPSPs();
            for (MemoryPoolContainer.PSP psp : psps) {
                if (!(psp instanceof MemoryPoolContainer.NonePSP)) {
                    String pspName = psp.getName();
                    UnsignedInt16 pspid = psp.getId();
                    ValueDescriptor primary = new ValueDescriptor(pspName, pspName);
                    primary.setUserObject(pspid);
                    m_vdPrimaryPsp.add(primary);
                }
            }
            if (userTaskManager != null) {
                userTaskManager.setShown(getMountPrefix() + "PrimaryPSP",
                        m_mempoolcontainer.isRedundancySupported());
                userTaskManager.setShown(getMountPrefix() + "SecondaryPSP",
                        m_mempoolcontainer.isRedundancySupported());
            }
        }
    }

    private void clearMemPoolData() {
        m_mempoolid = null;
    }

    /**
     * Method to hide/display Shared Memory and Dedicated Memory group API call is called by the ProfileMemoryBasicPanelBean class when
     * the memory Mode is changed
     */
    public void setSharedMemoryMode(boolean mode) {
        log("setSharedMemoryMode: " + mode);
        if (userTaskManager != null) {
            userTaskManager.setShown(getMountPrefix() + SHARED_MEMORY_RESOURCE_GROUP, mode);
            userTaskManager.setShown(getMountPrefix() + MEMORY_GROUP, !mode);
            if (mode) {
                String maxUnsignedInt32 = new Long(4194303L).toString();
                setAttribute(MIN_MEMORY_GB, 29, maxUnsignedInt32);
                setAttribute(DESIRED_MEMORY_GB, 29, maxUnsignedInt32);
                initializeMemoryPoolData();
            } else {
                if (m_totalMem != null) {
                    String max = m_totalMem.toString();
                    setAttribute(MIN_MEMORY_GB, 29, max);
                    setAttribute(DESIRED_MEMORY_GB, 29, max);
                }
                clearMemPoolData();
            }
            userTaskManager.refreshAllElements();
        }
    }

    // Accesor methods

    public void setMemoryTypeName(String s) throws IllegalUserDataException {
        m_sMemoryTypeName = s;
    }

    public String getMemoryTypeName() {
        if (memoryTypePanel.isMemorySharedMode()) {
            return LOGICAL;
        }
        return PHYSICAL;
    }

    public int getEntitledMemory() {
        return m_entitledMemory;
    }

    public void setEntitledMemory(int memory) {
        m_entitledMemory = memory;
    }

    public Boolean getEntitledMemoryModeCheckbox() {
        return m_sEntitledMemoryModeCheckbox;
    }

    /**
     * Storing the checkbox also enables or disables the entitled memory field to match.
     */
    public void setEntitledMemoryModeCheckbox(Boolean entitledMemoryModeCheckbox) {
        m_sEntitledMemoryModeCheckbox = entitledMemoryModeCheckbox;
        updateEntitledMemoryMode();
    }

    /**
     * The factor is ignored unless expansion mode is on.
     */
    public void setAMEFactor(double i) throws IllegalUserDataException {
        if (m_bAMEMode == true) {
            m_iAMEFactor = i;
        }
    }

    public double getAMEFactor() {
        return m_iAMEFactor;
    }

    public boolean isAMEMode() {
        return m_bAMEMode;
    }

    public boolean getAMEMode() {
        return m_bAMEMode;
    }

    /**
     * The factor field is enabled only on AME-capable systems with the mode on; turning the mode
     * off zeroes the factor, and turning it on from 0 sets 1.0.
     */
    public void setAMEMode(boolean b) throws IllegalUserDataException {
        m_bAMEMode = b;
        if (m_isAMECapable == true) {
            userTaskManager.setEnabled(getMountPrefix() + AME_FACTOR, m_bAMEMode);
        } else {
            userTaskManager.setEnabled(getMountPrefix() + AME_FACTOR, false);
        }
        if (m_bAMEMode == false) {
            m_iAMEFactor = 0.0;
        } else {
            if (m_iAMEFactor == 0) {
                m_iAMEFactor = 1.0;
            }
        }
    }

    private void updateEntitledMemoryMode() {
        if (userTaskManager != null) {
            userTaskManager.setEnabled(getMountPrefix() + ENTITLED_MEMORY,
                    Boolean.TRUE.equals(m_sEntitledMemoryModeCheckbox));
        }
    }

    /**
     * @return the mempoolcontainer
     */
    public MemoryPoolContainer getMemoryPoolContainer() {
        return m_mempoolcontainer;
    }

    /**
     * @param m_mempoolcontainer the mempoolcontainer to set
     */
    public void setMemoryPoolContainer(MemoryPoolContainer m_mempoolcontainer) {
        this.m_mempoolcontainer = m_mempoolcontainer;
    }

    /**
     * @return the available pool memory with its unit
     */
    public String getAvailablePoolMemory() {
        return m_availablePoolMem + " " + MB;
    }

    /**
     * Pool memory is display-only, so both setters discard their input.
     */
    public void setAvailablePoolMemory(int poolMem) {
        // leave empty
    }

    public void setAvailablePoolMemory(String poolMem) {
        // leave empty
    }

    /**
     * Passes the current shared memory allowance to the memory type panel.
     */
    @Override
    public void refreshRestrictions() {
        if (cr.isAllowSharedMemory()) {
            memoryTypePanel.setSharedMemoryModeAllowed(true);
        } else {
            memoryTypePanel.setSharedMemoryModeAllowed(false);
        }

    }

}
