package com.ibm.hmc.ui.sys.viosmgmt.network;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCVIOSClient;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateSharedEthernetPanelBean extends PanelBean {

    private static final String PRIMARY_ADAPTER = "PrimaryAdapter";
    private static final String FAILOVER_ADAPTER = "FailoverAdapter";

    public static final String CREATE_SHARED_ETHERNET_PANEL = "CreateSharedEthernetPanel";

    private String                                                m_sVLANId;

    private String                                                m_sVIOSLpars;
    private ValueDescriptor[]                                     m_vdVIOSLpars;

    private String                                                m_sPhysicalAdapters;
    private ValueDescriptor[]                                     m_vdPhysicalAdapters;

    private boolean                                               m_bCfgFailover;

    private String                                                m_sFailoverVIOSLpars;
    private ValueDescriptor[]                                     m_vdFailoverVIOSLpars;

    private String                                                m_sFailoverVIOSAdapters;
    private ValueDescriptor[]                                     m_vdFailoverVIOSAdapters;

    private String                                                m_sUserMsg;

    private PIHSCVIOSClient                                       viosClient;

    private PIHSCCECClient                                        cecClient;

    private VLANInfo                                              vlanInfo;

    private ArrayList<HEAAdapterInfo>                             heaList;

    private HashMap<String, VLANInfo.VLANPartition>               viosList;

    private HashMap<String, VLANInfo.VLANPartition>               viosFailoverList;

    private HashMap<String, HashMap<String, String>>              physicalList;

    private HashMap<String, HashMap<String, String>>              physicalFailoverList;

    private UserTaskManager                                       userTaskManager;

    private String messageNoAvailableVIOSServers;

    private String messageNoAvailableVIOSFailoverServers;

    private boolean                                               preConfiguredSEA;

    public CreateSharedEthernetPanelBean(PIHSCCECClient cecClient, VLANInfo vlanInfo, ArrayList<HEAAdapterInfo> heaList) throws PIHscClientException {
        this.cecClient = cecClient;
        this.viosClient = PIHSCClientObjectFactory.getInstance().createVIOSClient(cecClient.getIntName(), true);
        this.vlanInfo = vlanInfo;
        this.heaList = heaList;

        viosList = new HashMap<String, VLANInfo.VLANPartition>();
        physicalList = new HashMap<String, HashMap<String, String>>();

        viosFailoverList = new HashMap<String, VLANInfo.VLANPartition>();
        physicalFailoverList = new HashMap<String, HashMap<String, String>>();

        preConfiguredSEA = false;
        
        messageNoAvailableVIOSServers = HSCResourceBundleUtil.getMessage("CECBundle", //$NON-NLS-1$
        		"NO_AVAILABLE_VIOS"); //$NON-NLS-1$

        messageNoAvailableVIOSFailoverServers = HSCResourceBundleUtil.getMessage("CECBundle", //$NON-NLS-1$
        		"NO_AVAILABLE_FAILOVER_VIOS"); //$NON-NLS-1$
    }

    public VLANInfo.VLANPartition getSelectedVIOS() {
        return viosList.get(getVIOSLpars());
    }

    public String getSelectedPhysicalAdapter() {
        return physicalList.get(getPhysicalAdapters()).get(VIOSlscmdFields.FIELD_LSDEV.NAME.toString());
    }

    public VLANInfo.VLANPartition getSelectedFailoverVIOS() {
        return viosFailoverList.get(getFailoverVIOSLpars());
    }

    public String getSelectedFailoverPhysicalAdapter() {
        return physicalFailoverList.get(getFailoverVIOSAdapters())
                .get(VIOSlscmdFields.FIELD_LSDEV.NAME.toString());
    }

    /**
     * True only when the VLAN already had a SEA at prepare(); this decides which branch
     * setVIOSLpars and setCfgFailover take.
     */
    public boolean isPrimaryAdapterCurrentlySEA() {
        return preConfiguredSEA;
    }

    /**
     * Set VLAN ID
     *
     * @param vlanId
     * @throws IllegalUserDataException
     */
    public void setVLANId(String vlanId) throws IllegalUserDataException {
        this.m_sVLANId = vlanId;
    }

    /**
     * Get VLAN ID
     *
     * @return VLAN ID
     */
    public String getVLANId() {
        return m_sVLANId;
    }

    /**
     * Get VIOS Lpars List
     *
     * @return Array of VIOS Lpars
     */
    public ValueDescriptor[] getVIOSLparsList() {
        return m_vdVIOSLpars;
    }

    /**
     * Set VIOS Lpars List
     */
    private void setVIOSLparsList() {

        ValueDescriptor[] vdArray = new ValueDescriptor[viosList.size()];

        // Sort the list
        String[] viosKeys = viosList.keySet().toArray(new String[0]);
        Arrays.sort(viosKeys);

        // The key array and vdArray have the same size, so both bounds end the loop together; the
        // extra check only guards the index.
        for (int K = 0; K < vdArray.length && K < viosKeys.length; K++) {
            String viosKey = viosKeys[K];

            // Save the valuedescriptor
            vdArray[K] = new ValueDescriptor(viosKey, viosKey);
        }

        m_vdVIOSLpars = vdArray;

        // Check VIOS Listbox size value
        if (m_vdVIOSLpars.length > 0) {
            userTaskManager.setEnabled(this.getMountPrefix() + "PrimaryVIOS", true); //$NON-NLS-1$
            userTaskManager.setEnabled(this.getMountPrefix() + PRIMARY_ADAPTER, true);
        } else {
            userTaskManager.setEnabled(this.getMountPrefix() + "PrimaryVIOS", false); //$NON-NLS-1$
            userTaskManager.setEnabled(this.getMountPrefix() + PRIMARY_ADAPTER, false);
        }
    }

    private void setFailoverVIOSLparsList() {

        ValueDescriptor[] vdArray = new ValueDescriptor[viosFailoverList.size()];

        // Sort the list
        String[] viosKeys = viosFailoverList.keySet().toArray(new String[0]);
        Arrays.sort(viosKeys);

        for (int K = 0; K < vdArray.length && K < viosKeys.length; K++) {
            String viosKey = viosKeys[K];

            // Save the valuedescriptor
            vdArray[K] = new ValueDescriptor(viosKey + K, viosKey);
        }

        m_vdFailoverVIOSLpars = vdArray;

        // Check Failover VIOS Listbox size value
        if (m_vdFailoverVIOSLpars.length > 0) {
            userTaskManager.setEnabled(this.getMountPrefix() + "FailoverVIOSGrp", true); //$NON-NLS-1$
        } else {
            userTaskManager.setEnabled(this.getMountPrefix() + "FailoverVIOSGrp", false); //$NON-NLS-1$
        }
    }

    /**
     * Set VIOS Lpars
     *
     * @param viosLpars
     * @throws IllegalUserDataException
     */
    public void setVIOSLpars(String viosLpars) throws IllegalUserDataException {
        /* check if the data is unchanged */
        userTaskManager.storeElement(this.getMountPrefix() + PRIMARY_ADAPTER);

        // Relies on load() having set m_sVIOSLpars to "" first; a null value here would throw.
        // Selecting the same partition again does nothing, so the adapter list and failover list
        // are rebuilt only when the choice really changes.
        if (!(m_sVIOSLpars.equals(viosLpars))) {
            m_sVIOSLpars = viosLpars;

            // Check if text box is empty
            if ((m_sVIOSLpars.length() != 0)) {

                // Check if there is at least one SEA for this VLAN & PVID
                if (preConfiguredSEA) {
                    // A pre-configured SEA offers exactly one primary adapter, taken from the
                    // first SEA in the map. The adapter list is not fetched from the server in
                    // this case, and the failover list is left for prepare() to build.
                    VLANInfo.VLANSEA vlanSEA = (VLANInfo.VLANSEA) vlanInfo.getSeas().values().iterator().next();
                    // With a pre-configured physical adapter, there is only one adapter
                    HashMap<String, String> virtRow = new HashMap<String, String>();
                    // Physical adapter as backing device.
                    virtRow.put(VIOSlscmdFields.FIELD_LSDEV.NAME.toString(), vlanSEA.getBackingDevice());
                    // Set location code
                    virtRow.put(VIOSlscmdFields.FIELD_LSDEV.PHYSLOC.toString(), vlanSEA
                            .getBackingLocation());

                    // Keyed by the shared adapter name, which is also the display text of the
                    // single entry below, so getSelectedPhysicalAdapter() can find the row once
                    // that text is selected.
                    physicalList.put(vlanSEA.getSharedAdapter(), virtRow);

                    // With a pre-configured physical adapter, there is only one adapter
                    ValueDescriptor[] vdArray = new ValueDescriptor[1];
                    // Physical adapter as backing device.
                    vdArray[0] = new ValueDescriptor(vlanSEA.getBackingDevice(),
                            vlanSEA.getSharedAdapter());

                    m_vdPhysicalAdapters = vdArray;
                } else {
                    VIOS2DHashMap virtual2DHashes;
                    VLANInfo.VLANPartition viosPartition = viosList.get(m_sVIOSLpars);

                    // Set new list of physical adapters based on selected vios
                    virtual2DHashes = getPhysicalAdapters(viosPartition);
                    setPhysicalAdaptersList(virtual2DHashes);

                    if (m_bCfgFailover) {
                        buildVIOSFailoverServerList();
                    }
                }
            }
        }

    }

    /**
     * Get VIOS Lpars
     *
     * @return VIOS Lpars
     */
    public String getVIOSLpars() {
        return m_sVIOSLpars;
    }

    /**
     * Get Physical Adapter List
     *
     * @return Physical Adapter List
     */
    public ValueDescriptor[] getPhysicalAdaptersList() {
        return m_vdPhysicalAdapters;
    }

    /**
     * Set Physical Adapter List
     *
     */
    private void setPhysicalAdaptersList(VIOS2DHashMap vios2DHash) {

        // Clear the physical adapter list
        physicalList.clear();

        // Construct a valuedescriptor array
        ValueDescriptor[] vdArray = new ValueDescriptor[vios2DHash.getLength()];

        Iterator<Map.Entry<String, HashMap>> entries = vios2DHash.iterator();
        int K = 0;

        while (entries.hasNext()) {
            // Physical device information
            HashMap<String, String> virtRow = entries.next().getValue();

            // Build the physical adapter name
            String key = virtRow.get(VIOSlscmdFields.FIELD_LSDEV.NAME.toString())
                    + " - " //$NON-NLS-1$
                    + virtRow.get(VIOSlscmdFields.FIELD_LSDEV.DESCRIPTION.toString())
                    + "\n" //$NON-NLS-1$
                    + " (" //$NON-NLS-1$
                    + virtRow.get(VIOSlscmdFields.FIELD_LSDEV.PHYSLOC.toString()) + ")"; //$NON-NLS-1$

            physicalList.put(key, virtRow);
            // The value is the SVEA field while selection lookups go through physicalList by
            // display key. The display key therefore has to stay unique per device, or the rows
            // overwrite each other in the map.
            vdArray[K] = new ValueDescriptor(virtRow.get(VIOSlscmdFields.FIELD_LSMAP.SVEA.toString()),
                    key);
            K++;
        }

        m_vdPhysicalAdapters = vdArray;

        // Set the first physical adapter in the list as default
        if (!physicalList.isEmpty()) {
            // The default is the alphabetically first display key, which need not match the first
            // row in the iteration order of vdArray.
            String[] keys = physicalList.keySet().toArray(new String[0]);
            Arrays.sort(keys);
            setPhysicalAdapters(keys[0]);
        }

        userTaskManager.refreshElement(this.getMountPrefix() + PRIMARY_ADAPTER);
    }

    private void setPhysicalFailoverAdaptersList(VIOS2DHashMap vios2DHash) {

        // Clear the physical adapter list
        physicalFailoverList.clear();

        ValueDescriptor[] vdArray = new ValueDescriptor[vios2DHash.getLength()];

        Iterator<Map.Entry<String, HashMap>> entries = vios2DHash.iterator();
        int K = 0;

        while (entries.hasNext()) {
            // Build the physical adapter name
            HashMap<String, String> virtRow = entries.next().getValue();
            // Unlike the primary list, this key has no line break, so primary and failover labels
            // for the same device are different strings.
            String key = virtRow.get(VIOSlscmdFields.FIELD_LSDEV.NAME.toString())
                    + " - " //$NON-NLS-1$
                    + virtRow.get(VIOSlscmdFields.FIELD_LSDEV.DESCRIPTION.toString())
                    + " (" //$NON-NLS-1$
                    + virtRow.get(VIOSlscmdFields.FIELD_LSDEV.PHYSLOC.toString()) + ")"; //$NON-NLS-1$

            physicalFailoverList.put(key, virtRow);
            vdArray[K] = new ValueDescriptor(virtRow.get(VIOSlscmdFields.FIELD_LSMAP.SVEA
                    .toString()), key);
            K++;
        }
        m_vdFailoverVIOSAdapters = vdArray;

        // Set the first physical adapter in the list as default
        if (!physicalFailoverList.isEmpty()) {
            String[] keys = physicalFailoverList.keySet().toArray(new String[0]);
            Arrays.sort(keys);
            setFailoverVIOSAdapters(keys[0]);
        }
        userTaskManager.refreshElement(this.getMountPrefix() + FAILOVER_ADAPTER);
    }

    /**
     * Prepare Used for data initialization.
     */
    @Override
    public void prepare() {
        super.prepare();
        userTaskManager = getUserTaskManager();

        // Set VLAN ID
        setVLANId(vlanInfo.getVLANId());

        userTaskManager.setShown(this.getMountPrefix() + "UserMsgGroup", false); //$NON-NLS-1$

        // Empty SEA list implies a non pre-configured SEA
        if (vlanInfo.getSeas().isEmpty()) {
            preConfiguredSEA = false;

            // Build list of VIOS servers that don't already have a virtual
            // Ethernet bridge with the selected vlanid
            if (buildVIOSServerList()) {
                // Failover stays disabled until the user ticks the failover choice. In both
                // branches the group starts out disabled.
                userTaskManager.setEnabled(this.getMountPrefix() + "FailoverVIOSGrp", false);
            } else {
                userTaskManager.setEnabled(this.getMountPrefix() + "FailoverVIOSGrp", false);
                userTaskManager.setEnabled(this.getMountPrefix() + "ConfigFailoverChoice", false);
                userTaskManager.setShown(this.getMountPrefix() + "UserMsgGroup", true);
                // Can't create a SEA as there are no VIOS servers available.
                userTaskManager.setValue(this.getMountPrefix() + "UserMsgLabel",
                        messageNoAvailableVIOSServers);
                // With no usable VIOS the SEA cannot be created, so OK is blocked and the failover
                // choice is disabled as well.
                userTaskManager.setEnabled(getMountPrefix() + "OKBtn", false);
            }
        } else {
            preConfiguredSEA = true;
            VLANInfo.VLANSEA vlanSEA = (VLANInfo.VLANSEA) vlanInfo.getSeas().values().iterator().next();

            // The key format "name(id)" must match the format used in buildVIOSServerList and
            // buildVIOSFailoverServerList. The failover build excludes the primary partition by
            // comparing these strings.
            String viosKey = vlanSEA.getPartition().getPartition() + "(" + vlanSEA.getPartition().getPartitionId() + ")";
            viosList.put(viosKey, vlanSEA.getPartition());

            setVIOSLparsList();
            // setVIOSLpars takes the preConfiguredSEA branch here, so it must run after
            // preConfiguredSEA has been set to true.
            setVIOSLpars(viosKey);

            // Build list of failover VIOS servers other than the primary VIOS
            if (buildVIOSFailoverServerList()) {
                userTaskManager.setEnabled(this.getMountPrefix() + "FailoverVIOSGrp", true);
                // Configure failover since SEA is already pre-configured.
                m_bCfgFailover = true;
            } else {
                // With no failover partition, the pre-configured SEA cannot be given a failover,
                // so the whole form is locked and OK is disabled.
                userTaskManager.setEnabled(this.getMountPrefix() + "ConfigFailoverChoice", false);
                userTaskManager.setEnabled(this.getMountPrefix() + "PrimaryVIOS", false);
                userTaskManager.setEnabled(this.getMountPrefix() + PRIMARY_ADAPTER, false);
                userTaskManager.setShown(this.getMountPrefix() + "UserMsgGroup", true);
                // Can't configure failover as there are no VIOS servers available.
                userTaskManager.setValue(this.getMountPrefix() + "UserMsgLabel",
                        messageNoAvailableVIOSFailoverServers);
                userTaskManager.setEnabled(getMountPrefix() + "OKBtn", false);
            }
        }

        // Redraws every element once after the enable, show and value changes above.
        userTaskManager.refreshAllElements();
    }

    /**
     * Returns true only if at least one trunk partition is an active VIOS, has no SEA yet for this
     * VLAN, and reports at least one physical Ethernet device. On a client error the list ends up
     * partly built or empty and the method goes on as normal.
     */
    private boolean buildVIOSServerList() {
        // Let's get a list of VIOSes that have at least one non-SEA attached
        // trunk adapters with the selected vlan. 
        VLANInfo.VLANPartition[] allVlanPartitions = vlanInfo.getNonHEAPartitions().toArray(
                new VLANInfo.VLANPartition[0]);
        // Sorting the partitions affects only the order in which they are checked; the visible
        // order comes from sorting the keys in setVIOSLparsList.
        Arrays.sort(allVlanPartitions);
        VLANInfo.VLANSEA[] seaArray = vlanInfo.getSeas().values().toArray(new VLANInfo.VLANSEA[0]);

        LinkedHashSet<String> vlanWithSEA = new LinkedHashSet<String>();
        for (int K = 0; K < seaArray.length; K++) {
            vlanWithSEA.add(seaArray[K].getVios());
        }

        viosList.clear();
        try {
            VIOS2DHashMap vios2DHash = viosClient.getViosServers();

            for (int K = 0; K < allVlanPartitions.length; K++) {

                // check if it VIOS lpar
                if (allVlanPartitions[K].isTrunk()) {
                    if (vios2DHash.contains(allVlanPartitions[K].getPartitionId())) {
                        // The lpar is an active VIOS, now let's find out if there is a SEA on it
                        boolean haveSEA = vlanWithSEA.contains(allVlanPartitions[K].getPartition());
                        if (!haveSEA) {
                            VIOS2DHashMap physicalDevInfo = getPhysicalAdapters(allVlanPartitions[K]);

                            // A VIOS with no physical Ethernet device cannot back a SEA, so it is
                            // not offered.
                            if (!physicalDevInfo.isEmpty()) {
                                String viosKey = allVlanPartitions[K].getPartition() + "(" + allVlanPartitions[K].getPartitionId() + ")";
                                viosList.put(viosKey, allVlanPartitions[K]);
                            }
                        }
                    }
                }
            }

        } catch (PIHscClientException ex) {
            Logger.getLogger(CreateSharedEthernetPanelBean.class.getName()).log(Level.SEVERE, null,
                    ex);
        }

        setVIOSLparsList();

        if (!viosList.isEmpty()) {

            // Select the first VIOS Lpar in the list
            // Set new list of physical adapters
            String[] keys = viosList.keySet().toArray(new String[0]);
            Arrays.sort(keys);
            setVIOSLpars(keys[0]);
            return true;
        } else {
            // No available VIOSes can be found
            setVIOSLpars(""); //$NON-NLS-1$
        }
        return false;
    }

    /**
     * Lists trunk partitions that are active VIOSes and have physical devices, excluding the
     * currently selected primary. Unlike the primary list, partitions that already carry a SEA are
     * not excluded. Returns false when none qualify.
     */
    private boolean buildVIOSFailoverServerList() {

        VLANInfo.VLANPartition[] allVlanPartitions = vlanInfo.getNonHEAPartitions().toArray(
                new VLANInfo.VLANPartition[0]);
        Arrays.sort(allVlanPartitions);

        viosFailoverList.clear();

        try {
            VIOS2DHashMap vios2DHash = viosClient.getViosServers();
            // Find out the selected VIOS
            String selectedVIOS = getVIOSLpars();

            for (int K = 0; K < allVlanPartitions.length; K++) {

                // check if it VIOS lpar and not the same as prmary VIOS
                String viosKey = allVlanPartitions[K].getPartition() + "(" + allVlanPartitions[K].getPartitionId() + ")";
                if (allVlanPartitions[K].isTrunk()
                        && vios2DHash.contains(allVlanPartitions[K].getPartitionId())
                        && !viosKey.equals(selectedVIOS)) {

                    VIOS2DHashMap physicalDevInfo = getPhysicalAdapters(allVlanPartitions[K]);

                    if (!physicalDevInfo.isEmpty()) {
                        viosFailoverList.put(viosKey, allVlanPartitions[K]);
                    }
                }
            }

        } catch (PIHscClientException ex) {
            ex.printStackTrace();
        }

        setFailoverVIOSLparsList();

        if (!viosFailoverList.isEmpty()) {
            // Select the first VIOS Lpar in the list
            String[] keys = viosFailoverList.keySet().toArray(new String[0]);
            Arrays.sort(keys);
            setFailoverVIOSLpars(keys[0]);
            // Redraws the whole panel so the new failover partition and adapter choices appear
            // together.
            userTaskManager.refreshAllElements();
            return true;
        } else {
            // No available failover VIOSes can be found
            setFailoverVIOSLpars(""); //$NON-NLS-1$
        }
        return false;
    }

    /**
     * Set Physical Adapters
     *
     * @param physicalAdapters
     * @throws IllegalUserDataException
     */
    public void setPhysicalAdapters(String physicalAdapters) throws IllegalUserDataException {
        this.m_sPhysicalAdapters = physicalAdapters;
    }

    /**
     * Get Physical Adapters
     *
     * @return Physical Adapters
     */
    public String getPhysicalAdapters() {
        return m_sPhysicalAdapters;
    }

    /**
     * Set if failover is configured
     *
     * @param cfgFailover
     * @throws IllegalUserDataException
     */
    public void setCfgFailover(boolean cfgFailover) throws IllegalUserDataException {
        m_bCfgFailover = cfgFailover;

        // can't change the state if SEA is pre-configured.
        if (preConfiguredSEA) {
            // A pre-configured SEA always forces failover on, whatever the caller passed in.
            m_bCfgFailover = true;
        } else {
            if (m_bCfgFailover) {

                // Build list of failover VIOS servers other than the primary VIOS
                if (!buildVIOSFailoverServerList()) {
                    // disable the checkbox if no more failover
                    m_bCfgFailover = false;
                    userTaskManager.setEnabled(
                            this.getMountPrefix() + "ConfigFailoverChoice", false);
                    // Can't configure failover as there are no VIOS servers available.
                    userTaskManager.setShown(this.getMountPrefix() + "UserMsgGroup", true);
                    userTaskManager.setValue(this.getMountPrefix() + "UserMsgLabel",
                            messageNoAvailableVIOSFailoverServers);
                }
            } else {
                userTaskManager.setEnabled(this.getMountPrefix() + "FailoverVIOSGrp", false);
            }
        }
    }

    /**
     * Get if failover is configured
     *
     * @return true if configured
     */
    public boolean isCfgFailover() {
        return m_bCfgFailover;
    }

    /**
     * Get Failover VIOS Lpars List
     *
     * @return Array of VIOS Lpars
     */
    public ValueDescriptor[] getFailoverVIOSLparsList() {
        return m_vdFailoverVIOSLpars;
    }

    /**
     * Set Failover VIOS Lpars
     *
     * @param failoverVIOSLpars
     * @throws IllegalUserDataException
     */
    public void setFailoverVIOSLpars(String failoverVIOSLpars) throws IllegalUserDataException {

        VIOS2DHashMap virtual2DHashes;

        /* check if the data is unchanged */
        userTaskManager.storeElement(this.getMountPrefix() + FAILOVER_ADAPTER);

        // Only the stored value is trimmed before comparing; the incoming value is compared as
        // given. Passing "" when the stored value is already "" changes nothing, so the adapter
        // list is left as it was.
        if (!(m_sFailoverVIOSLpars.trim().equals(failoverVIOSLpars))) {
            m_sFailoverVIOSLpars = failoverVIOSLpars;

            // Check if text box is empty
            if (failoverVIOSLpars.length() != 0) {

                // A key that is not in viosFailoverList gives null here, and getPhysicalAdapters()
                // then returns an empty map, which empties the failover adapter list.
                VLANInfo.VLANPartition viosPartition = viosFailoverList.get(m_sFailoverVIOSLpars);
                // Set new list of physical adapters based on selected VIOS and
                // found physical adapter on selected VIOS set new list of physical adapters
                virtual2DHashes = getPhysicalAdapters(viosPartition);
                setPhysicalFailoverAdaptersList(virtual2DHashes);
            }
        }

    }

    /**
     * Never returns null. A null partition or a client error gives an empty map, and callers treat
     * that the same as "no physical devices".
     */
    private VIOS2DHashMap getPhysicalAdapters(VLANInfo.VLANPartition vlanPartition) {
        VIOS2DHashMap physicalEthernetDevices;
        try {
            if (vlanPartition != null) {
                physicalEthernetDevices = viosClient.getPhysicalEthernetDevices(vlanPartition.getPartitionId());
                return physicalEthernetDevices;
            }
        } catch (PIHscClientException ex) {
            Logger.getLogger(CreateSharedEthernetPanelBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return new VIOS2DHashMap();
    }

    /**
     * Get Failover VIOS Lpars
     *
     * @return Failover VIOS Lpars
     */
    public String getFailoverVIOSLpars() {
        return m_sFailoverVIOSLpars;
    }

    /**
     * Get the array of failover VIOS physical adapters
     *
     * @return Array of failover VIOS physical adapters
     */
    public ValueDescriptor[] getFailoverVIOSAdaptersList() {
        return m_vdFailoverVIOSAdapters;
    }

    /**
     * Set the failover VIOS adapters
     *
     * @param failoverVIOSAdapters
     * @throws IllegalUserDataException
     */
    public void setFailoverVIOSAdapters(String failoverVIOSAdapters)
            throws IllegalUserDataException {
        m_sFailoverVIOSAdapters = failoverVIOSAdapters;
    }

    /**
     * Get Failover VIOS Adapters
     *
     * @return Failover VIOS Adapters
     */
    public String getFailoverVIOSAdapters() {
        return m_sFailoverVIOSAdapters;
    }

    public Capabilities getCapabilities() {
        /* default to null Capabilities */
        return null;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException {
        /* no-op */
    }

    /**
     * Set User Msg
     *
     * @param userMsg
     * @throws IllegalUserDataException
     */
    public void setUserMsg(String userMsg) throws IllegalUserDataException {
        this.m_sUserMsg = userMsg;
    }

    /**
     * Get User Msg
     *
     * @return User Msg
     */
    public String getUserMsg() {
        return m_sUserMsg;
    }

    //
    // Resets the panel fields to their defaults
    //
    @Override
    public void load() {

        this.m_sVLANId = "";
        this.m_sVIOSLpars = "";
        this.m_vdVIOSLpars = new ValueDescriptor[0];

        this.m_sPhysicalAdapters = "";
        this.m_vdPhysicalAdapters = new ValueDescriptor[0];

        this.m_bCfgFailover = false;
        this.m_sFailoverVIOSLpars = "";
        this.m_vdFailoverVIOSLpars = new ValueDescriptor[0];

        this.m_sFailoverVIOSAdapters = "";
        this.m_vdFailoverVIOSAdapters = new ValueDescriptor[0];
    }

    /**
     * Used for data retrieval. Receives the values of the focused fields.
     */
    @Override
    public void save() {
        /* no-op */
    }

    /**
     * Handles the OK and Cancel button actions.
     */
    public void panelAction(TaskActionEvent event) {
        PanelTaskletRequest request = new PanelTaskletRequest();
        String eventSource = event.getElementName();

        if (eventSource.endsWith("CancelBtn")) { //$NON-NLS-1$
            request.setDisposed();
        }

        if (eventSource.endsWith("OKBtn")) { //$NON-NLS-1$
            // Stores the current adapter selections into the bean before it is handed back.
            // Without this the last choice the user made might not be recorded.
            if (this.userTaskManager != null) {
                this.userTaskManager.storeElement(this.getMountPrefix() + PRIMARY_ADAPTER);
                this.userTaskManager.storeElement(this.getMountPrefix() + FAILOVER_ADAPTER);
            }
            // The bean is attached only for OK. Cancel marks the request disposed, and every
            // request still carries the event.
            request.setData("HMCTaskletData_Bean", this); //$NON-NLS-1$

        }

        request.setData("HMCTaskletData_Event", event); //$NON-NLS-1$
        postTaskletRequest(request);
    }

}
 // end of createsharedethernetpanelbean
