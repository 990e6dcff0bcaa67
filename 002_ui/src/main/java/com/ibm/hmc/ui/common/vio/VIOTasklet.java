/*
 * Keeps an editable, slot-keyed table of one partition's virtual I/O adapters (SCSI, Ethernet,
 * serial, VASI, Fibre Channel), opens the dialog for each adapter type, and works out which slots
 * were added, edited in place or removed against the table as first loaded. A subclass first calls
 * populateAdapters, which stores the partition type and location, builds the rule validator
 * through the createRules hook, creates the table bean and sorts every partition of the managed
 * system into server and client candidate sets. After that, vioService routes each UI event to a
 * dialog launcher, and beans returned by closed dialogs come back through the save key into the
 * table. On OK the updateVIO hook runs, where a subclass can read the added, edited and removed
 * lists. populateAdapters and the launchers dereference m_cecClient, which this class never
 * assigns, so a subclass has to set it before populateAdapters runs.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.common.util.PILPARDataBeanComparator;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.idp.client.PIHSCVIOSClient;
import com.ibm.hmc.idp.client.VNetwork;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.common.sriov.AddLogicalPortBean;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.viosmgmt.network.HEAAdapterInfo;
import com.ibm.hmc.ui.sys.viosmgmt.network.VirtualNetworkManagementViewBean;
import com.ibm.hsc.client.NPortLoginDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.client.PIVirtualFCDataBean;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.client.PIVirtualSerialDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.client.PIVirtualTCCDataBean;
import com.ibm.hsc.client.PIVirtualVASIDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptor;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskManagerException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Holds the state of one adapter dialog session for a single partition. Most fields stay null
 * until populateAdapters runs, and every adapter query and launcher depends on them.
 */
public abstract class VIOTasklet extends LoggingEnabledTasklet {

    /**
     * Trace mask passed with every message logged through log(String).
     */
    protected static final String TRACE_MASKD = "VIO BASE";
    protected static final String EVENT_KEY = "HMCTaskletData_Event";
    /**
     * Request data key for the bean of a closing child dialog. addNewAdapter and the VIO server OK
     * branch read it.
     */
    protected static final String BEAN_KEY = "HMCTaskletData_Bean";
    /**
     * Any non-null request value under this key makes vioService merge a dialog's adapter back
     * into the table before it dispatches the event.
     */
    protected static final String SAVE_KEY = "MY_BEAN_WANTS_TO_SAVE";
    /**
     * AUIML resource and panel names for the SR-IOV logical port dialogs. Of these, only
     * AUIML_SRIOV_FILE and SRIOV_ADD_ETHERNET are opened here.
     */
    protected static final String AUIML_SRIOV_FILE = "com.ibm.hmc.ui.common.sriov.res.SRIOV";
    protected static final String SRIOV_ADD_ETHERNET = "AddLogicalPort";
    protected static final String SRIOV_LOGICAL_PROPERTIES = "LogicalPortProperties";
    protected static final String SRIOV_LOGICAL_ADV_PROPERTIES = "LogicalPortAdvProperties";
    protected static final String SRIOV_LOGICAL_PORT_COUNTER_PROPERTIES = "LogicalPortPortCountersProperties";
    protected static final String SRIOV_LOGICAL_GENERAL_PROPERTIES = "LogicalPortGeneralProperties";
    protected static final String TAB_GROUP = "TabGroup";

    /**
     * AUIML_FILE holds every adapter panel opened through popupChildPanel and the Ethernet tabs.
     * AUIML_FILE_M holds the virtual network management panel.
     */
    protected static final String AUIML_FILE = "com.ibm.hmc.ui.common.vio.res.VirtualIODialogs";
    protected static final String AUIML_FILE_M = "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualNetworkMgmt";
    /**
     * Name of the main table panel. It is also the last segment of the mount name built in
     * populateAdapters.
     */
    public static final String PANEL = "VIOMainPanel";
    private static final String SCSI_PANEL = "VSCSIAdapter";

    private static final String FC_PANEL = "VFCAdapter";
    private static final String ETHERNET_PANEL = "VEthernetAdapter";
    private static final String ETHERNET_ADVANCED_PANEL = "VEthernetAdapterAdvanced";
    private static final String ETHERNET_ADAPTER_PANEL = "VEthernetAdapterPanel";
    private static final String SERIAL_PANEL = "VSerialAdapter";
    private static final String VASI_PANEL = "VASIAdapter";
    private static final String VIOS_PANEL = "VIOSrvInfoPanel";
    public static final String NPORTLOGIN_PANEL = "NportLoginPanel";
    private static final String NPORTLOGIN_ERROR_PANEL = "NportLoginErrorPanel";

    /**
     * Element name suffixes. vioService matches them with endsWith, so a prefixed element name
     * such as "x.ActionMenu.SCSIAdapter" still matches.
     */
    private static final String NEW_ETHERNET = "ActionMenu.EthernetAdapter";
    private static final String NEW_SCSI = "ActionMenu.SCSIAdapter";
    private static final String NEW_FC = "ActionMenu.FCAdapter";
    private static final String NEW_SRIOV_ETHERNET = "ActionMenu.SRIOVEthernetAdapter";
    private static final String MAIN_PANEL = "VirtualNetworkManagementPanel";

    private static final String NEW_SERIAL = "SerialAdapter";
    private static final String NEW_VASI = "VASIAdapter";
    private static final String SHOW_VIOS = "ShowVIOSInfo";
    private static final String PROPERTIES = "Properties";
    private static final String EDIT = "Edit";
    private static final String MAIN_CANCEL_BUTTON = "MainCancelButon";
    private static final String MAIN_OK_BUTTON = "MainOkButton";
    private static final String WWPN_LOGIN_LOGOUT_BUTTON = "ActionMenu.WWPNLoginLogoutFC";
    /**
     * Separator appended between mount name segments in populateAdapters.
     */
    public final static String MOUNTNAME_SEP = ".";
    /**
     * Spaces put in front of the no-RMC warning text in forceNoRmcComfirm.
     */
    private static final String PADDING = "          ";
    private static final String CLOSE_BUTTON = "CloseButton";
    protected static final String EDIT_VIEW_LINK = "Link";

    /**
     * Message key in the DLPAR bundle that showErrorBox uses as the title of every error box.
     */
    private final String m_myErrorTitle;
    /**
     * Cache flag for showVIOSDialog. It becomes true only after a query returns a non-empty map.
     */
    private boolean m_alreadyFoundVIO;
    /**
     * Built by setRules from m_rules. Each capability check calls generateFunction(code,
     * m_partitionType, m_location) and then canPerform.
     */
    private VIORuleValidator m_validator;
    /**
     * The adapter table bean created in populateAdapters. Every adapter accessor and launcher
     * dereferences it, so none of them can run before populateAdapters.
     */
    private VirtualIOTablePanelBean m_vioPanelBean;
    private DisplayAreaDescriptorData m_mainPanel;
    /**
     * Partition type and location are set in populateAdapters and passed to every validator query
     * and every child panel bean.
     */
    private int m_partitionType;
    private byte m_location;
    /**
     * Client for the managed system. It supplies CEC data, partition beans, switch data and N-Port
     * login queries.
     */
    protected PIHSCCECClient m_cecClient;
    /**
     * Assigned only in launchEthernetPanel. showVirtualNetworkDialog reads it, so that dialog
     * depends on an Ethernet panel having been opened earlier in this tasklet.
     */
    private VNetwork m_vNetworkClient = null;
    /**
     * Filled by a createRules override. setRules replaces null with an empty list.
     */
    protected List<VIORule> m_rules;
    private int m_partitionid;
    /**
     * Candidate partition sets for the SCSI, FC and serial dialogs. Each is sorted by
     * PILPARDataBeanComparator and recreated on every populateAdapters call.
     */
    private SortedSet<PILPARDataBean> m_SCSIServerPartitions;
    private SortedSet<PILPARDataBean> m_SCSIClntPartitions;
    private SortedSet<PILPARDataBean> m_FCServerPartitions;
    private SortedSet<PILPARDataBean> m_FCClntPartitions;
    private SortedSet<PILPARDataBean> m_SerialSrvClntPartitions;
    /**
     * Bean of the last dialog opened with storeBean true. applyVIOServerSelection writes the
     * chosen server into it when it is a SCSI dialog bean.
     */
    private PanelBean m_currentPanelBean;
    /**
     * VIO server entries taken from the Vector values of getVirtualSCSIServerInfo, kept between
     * calls to showVIOSDialog.
     */
    private List<Object> m_scsiList;
    private String m_mountName;
    /**
     * Result of validator function 17, recorded on each VASI launch. When true, the VASI dialog is
     * forced to slot 2.
     */
    private boolean m_onlyAllowSlot2ForVasi;
    protected String m_partitionName;
    /**
     * Passed only to the table bean created for partition type 129.
     */
    private final TaggedIOContainer m_taggedIOContainer;

    /**
     * Every partition bean of the managed system, keyed by LPAR ID. populateAdapters fills it
     * after it has already been handed to the table bean constructor.
     */
    private final Map<Integer, PILPARDataBean> m_allPartitionsMap;

    /**
     * Starts true and is set to false whenever the CEC reports no VFC capability. No code in this
     * class sets it back to true.
     */
    public boolean VFCCap = true;

    public static UnsignedInt16 MAX_LPAR;

    /**
     * Default detailed level for N-Port login data query.
     */
    private static final UnsignedInt16 DEFAULT_DETAILED_LEVEL = new UnsignedInt16(1);

    /**
     * Default wait value for N-Port login data query.
     */
    private static final UnsignedInt16 DEFAULT_WAIT_VALUE = new UnsignedInt16(3);

    /**
     * Refreshed from the CEC bean on each launchEthernetPanel call and false before the first
     * call.
     */
    private boolean vsnPhase2Capable;

    /**
     * Used in launchSCSIPanel, where the SCSI server adapter is enabled only when it also allows
     * an i5OS server adapter.
     */
    protected ConfigurationRestrictions configurationRestrictions = null;

    /**
     * Sets up only state that does not depend on a partition. Table, rules and partition sets wait
     * for populateAdapters.
     */
    public VIOTasklet(String errorTitle) {
        m_myErrorTitle = errorTitle;
        m_alreadyFoundVIO = false;
        m_taggedIOContainer = new TaggedIOContainer();
        m_allPartitionsMap = new HashMap<Integer, PILPARDataBean>();
        configurationRestrictions = new ConfigurationRestrictions();
    }

    /**
     * Rebuilds the validator from scratch. createRules runs first so a subclass can fill m_rules,
     * and a subclass that leaves it null gets a validator with an empty rule list.
     */
    protected final void setRules() {
        log("-> setRules()");
        createRules();
        if (m_rules == null) {
            m_rules = new ArrayList<VIORule>();
        }
        m_validator = new VIORuleValidator(this.m_rules);
        log("<- setRules() created validator");
    }

    /**
     * Filters the live table map by runtime type. The order follows HashMap iteration, not slot
     * order, and an empty table gives an empty list.
     */
    protected final List<PIVirtualSlotDataBean> getVirtualScsiBeanList() {
        List<PIVirtualSlotDataBean> scsiBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter = this.m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {

            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualSCSIDataBean) {
                PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean) slotBean;
                scsiBeans.add(scsiBean);
            }
        }
        return scsiBeans;
    }

    /**
     * Same filter as getVirtualScsiBeanList, keeping only Fibre Channel beans.
     */
    protected final List<PIVirtualSlotDataBean> getVirtualFCBeanList() {
        List<PIVirtualSlotDataBean> fcBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter = this.m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {

            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualFCDataBean) {
                PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean) slotBean;
                fcBeans.add(fcBean);
            }
        }
        return fcBeans;
    }

    /**
     * Same filter, keeping only VASI beans.
     */
    protected final List<PIVirtualSlotDataBean> getVirtualVasiBeanList() {
        List<PIVirtualSlotDataBean> vasiBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter = this.m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {

            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualVASIDataBean) {
                PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean) slotBean;
                vasiBeans.add(vasiBean);
            }
        }
        return vasiBeans;
    }

    /**
     * Same filter, keeping only Ethernet beans.
     */
    protected final List<PIVirtualSlotDataBean> getVirtualEthernetBeanList() {
        List<PIVirtualSlotDataBean> ethBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter = this.m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualEthernetDataBean) {
                PIVirtualEthernetDataBean ethBean = (PIVirtualEthernetDataBean) slotBean;
                ethBeans.add(ethBean);
            }
        }
        return ethBeans;
    }

    /**
     * Same filter, keeping only serial beans.
     */
    protected final List<PIVirtualSlotDataBean> getVirtualSerialBeanList() {
        List<PIVirtualSlotDataBean> serialBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter = this.m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualSerialDataBean) {
                PIVirtualSerialDataBean serialBean = (PIVirtualSerialDataBean) slotBean;
                serialBeans.add(serialBean);
            }
        }
        return serialBeans;
    }
    /**
     * Value is false until launchEthernetPanel has read it from the CEC.
     */
    protected boolean isVsnPhase2Capable() {
        return vsnPhase2Capable;
    }

    /**
     * Compares the table with the original snapshot by slot key. Slots that exist only in the new
     * map come first, then slots whose beans isSlotBeanEqual reports as different. Example:
     * original {2,3}, current {2,4}, with slot 2 edited, gives the beans for 4 and 2. Pairs of
     * types that isSlotBeanEqual does not compare, such as virtual TCC beans, always count as
     * different and are returned here.
     */
    protected final List<PIVirtualSlotDataBean> getAddedAdapters() {
        List<PIVirtualSlotDataBean> addedAdapters = new ArrayList<PIVirtualSlotDataBean>();
        Map<Integer, PIVirtualSlotDataBean> originalMap = this.m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap = this.m_vioPanelBean.getAdapterHashMap();
        Set<Integer> newAdapterSlots = newMap.keySet();
        Set<Integer> originalAdapterSlots = originalMap.keySet();

        for (Integer slot : newAdapterSlots) {
            if (!originalMap.containsKey(slot)) {
                // New adapter add it
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                addedAdapters.add(newSlotBean);
            }
        }

        for (Integer slot : originalAdapterSlots) {
            if (newMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean = originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);

                if (!this.isSlotBeanEqual(originalSlotBean, newSlotBean)) {
                    // Edited Adapter add it
                    addedAdapters.add(newSlotBean);
                }
            }
        }
        return addedAdapters;
    }

    /**
     * @return Map of all the adapters catagorized by type
     */
    protected final Map<Short, List<PIVirtualSlotDataBean>> getCatagorizedAddedAdapters() {
        Map<Integer, PIVirtualSlotDataBean> originalMap = this.m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap = this.m_vioPanelBean.getAdapterHashMap();
        Map<Short, List<PIVirtualSlotDataBean>> adapters = new HashMap<Short, List<PIVirtualSlotDataBean>>();

        List<PIVirtualSlotDataBean> ethList = new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> scsiList = new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> serList = new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> vasiList = new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> fcList = new ArrayList<PIVirtualSlotDataBean>();

        for (Integer slot : newMap.keySet()) {
            if (!originalMap.containsKey(slot)) {
                // New adapter add it
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                // A null configuration state becomes type 0, which matches no case, so the bean is
                // silently dropped from every list.
                UnsignedInt8 configState = newSlotBean.getConfigurationState();
                int type = 0;
                if (configState != null) {
                    type = (int) configState.intValue();
                }

                // 1 ethernet, 2 scsi, 3 serial, 4 vasi, 7 fibre channel
                switch (type) {
                    case 1:
                        ethList.add(newSlotBean);
                        break;
                    case 7:
                        fcList.add(newSlotBean);
                        break;
                    case 2:
                        scsiList.add(newSlotBean);
                        break;
                    case 3:
                        serList.add(newSlotBean);
                        break;
                    case 4:
                        vasiList.add(newSlotBean);
                        break;
                }
            }
        }

        for (Integer slot : originalMap.keySet()) {
            if (newMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean = originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);

                if (!this.isSlotBeanEqual(originalSlotBean, newSlotBean)) {
                    // Edited Adapter add it
                    UnsignedInt8 configState = newSlotBean.getConfigurationState();
                    int type = 0;
                    if (configState != null) {
                        type = (int) configState.intValue();
                    }

                    switch (type) {
                        case 1: {
                            // An Ethernet slot is listed for adding only when its change is not
                            // one that isEditedEthernetSlot accepts. getRemovedSlots applies the
                            // same test, so such a slot is removed and added again.
                            if (!this.isEditedEthernetSlot(originalSlotBean, newSlotBean)) {
                                ethList.add(newSlotBean);
                            }
                            break;
                        }
                        case 7: {
                            fcList.add(newSlotBean);
                            break;
                        }
                        case 2: {
                            scsiList.add(newSlotBean);
                            break;
                        }
                        case 3: {
                            serList.add(newSlotBean);
                            break;
                        }
                        case 4: {
                            vasiList.add(newSlotBean);
                            break;
                        }
                    }
                }
            }
        }
        // All five keys are always present, even when their lists are empty, so callers can get
        // any of them without a null check.
        adapters.put(new Short((short) 1), ethList);
        adapters.put(new Short((short) 2), scsiList);
        adapters.put(new Short((short) 3), serList);
        adapters.put(new Short((short) 4), vasiList);
        adapters.put(new Short((short) 7), fcList);
        return adapters;
    }

    /**
     * Reports Ethernet slots present in both maps that isEditedEthernetSlot accepts. It does not
     * call isSlotBeanEqual first, so the Ethernet test alone decides. New and deleted slots never
     * appear here.
     */
    protected final Vector getEditedEthernetAdapters() {
        Vector<PIVirtualSlotDataBean> edited = new Vector<PIVirtualSlotDataBean>();
        Map<Integer, PIVirtualSlotDataBean> originalMap = this.m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap = this.m_vioPanelBean.getAdapterHashMap();

        for (Integer slot : newMap.keySet()) {
            if (originalMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean = originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);

                UnsignedInt8 configState = newSlotBean.getConfigurationState();
                int type = 0;
                if (configState != null) {
                    type = (int) configState.intValue();
                }

                if (type == 1) {
                    if (isEditedEthernetSlot(originalSlotBean, newSlotBean)) {
                        edited.add(newSlotBean);
                    }
                }
            }
        }

        return edited;
    }

    /**
     * Returns true only when none of the first six checks sees a difference and then the IEEE
     * setting or the additional VLAN id string differs. If either bean is not an Ethernet bean, it
     * returns false.
     */
    protected boolean isEditedEthernetSlot(PIVirtualSlotDataBean originalSlotBean, PIVirtualSlotDataBean newSlotBean) {
        if (!(originalSlotBean instanceof PIVirtualEthernetDataBean) || !(newSlotBean instanceof PIVirtualEthernetDataBean)) {
            return false;
        }
        PIVirtualEthernetDataBean originalEthBean = (PIVirtualEthernetDataBean) originalSlotBean;
        PIVirtualEthernetDataBean newEthBean = (PIVirtualEthernetDataBean) newSlotBean;
        boolean retval = false;

        // The checks run in order, and the first difference decides. Example: the same adapter
        // type, switch name, PVID, required flag, trunk flag and trunk priority, with only the
        // IEEE flag flipped, returns true. A changed PVID returns false even if the IEEE flag also
        // changed, so the slot is then handled as a removal plus an addition.
        if (originalEthBean.getAdapterType() != newEthBean.getAdapterType()
                || !Objects.equals(originalEthBean.getVSwitchName(), newEthBean.getVSwitchName())) {
            retval = false;
        } else if (originalEthBean.getPvid() != newEthBean.getPvid()) {
            retval = false;
        } else if (originalEthBean.isRequiredSlot() != newEthBean.isRequiredSlot()) {
            retval = false;
        } else if (originalEthBean.isTrunkAdapter() != newEthBean.isTrunkAdapter()) {
            retval = false;
        } else if (originalEthBean.getTrunkPriority() != newEthBean.getTrunkPriority()) {
            retval = false;
        } else if (originalEthBean.isIeeeCompatible() != newEthBean.isIeeeCompatible()) {
            retval = true;
        } else if (!originalEthBean.getAdditionalVidsString().equals(newEthBean.getAdditionalVidsString())) {
            retval = true;
        }
        return retval;
    }

    /**
     * Builds the removal list in two passes. The first pass covers slots in both maps whose beans
     * differ, except Ethernet slots that isEditedEthernetSlot accepts. The second covers slots
     * that are gone from the current map. Example: original {2,3,5}, current {2,3}, with slot 3 an
     * SCSI adapter whose remote slot changed, gives [3,5]. Slot 3 also appears in the added lists,
     * so a changed slot is removed and added again.
     */
    protected final List<UnsignedInt16> getRemovedSlots() {
        List<UnsignedInt16> removedAdapters = new ArrayList<UnsignedInt16>();
        Map<Integer, PIVirtualSlotDataBean> originalMap = this.m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap = this.m_vioPanelBean.getAdapterHashMap();
        Set<Integer> newAdapterSlots = newMap.keySet();
        Set<Integer> originalAdapterSlots = originalMap.keySet();

        Iterator<Integer> iter = newAdapterSlots.iterator();

        while (iter.hasNext()) {
            Integer slot = iter.next();

            if (originalMap.containsKey(slot)) {

                PIVirtualSlotDataBean originalSlotBean = originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                if (!this.isSlotBeanEqual(originalSlotBean, newSlotBean)) {
                    // changed adapter, remove it
                    UnsignedInt8 configState = newSlotBean.getConfigurationState();

                    // ethernet adapters edited in place are not removed
                    int type = 0;
                    if (configState != null) {
                        type = (int) configState.intValue();
                    }

                    if (type == 1) {
                        if (!this.isEditedEthernetSlot(originalSlotBean, newSlotBean)) {
                            removedAdapters.add(new UnsignedInt16(slot.intValue()));
                        }
                    } else {
                        removedAdapters.add(new UnsignedInt16(slot.intValue()));
                    }
                }
            }
        }

        iter = originalAdapterSlots.iterator();
        while (iter.hasNext()) {
            Integer slot = iter.next();
            if (!newMap.containsKey(slot)) {
                removedAdapters.add(new UnsignedInt16(slot.intValue()));
            }
        }

        return removedAdapters;
    }

    /**
     * Only a pair of the same adapter type can be equal. Serial, Ethernet and VASI pairs use the
     * beans' own equals. SCSI and FC pairs compare only slot, partition, remote slot and remote
     * partition. A mismatched or unlisted pair returns false, which callers treat as changed.
     */
    private boolean isSlotBeanEqual(PIVirtualSlotDataBean originalSlotBean, PIVirtualSlotDataBean newSlotBean) {
        boolean ret = false;

        if ((originalSlotBean instanceof PIVirtualSCSIDataBean) && (newSlotBean instanceof PIVirtualSCSIDataBean)) {
            PIVirtualSCSIDataBean o = (PIVirtualSCSIDataBean) originalSlotBean;
            PIVirtualSCSIDataBean n = (PIVirtualSCSIDataBean) newSlotBean;
            ret = this.compareVSCSI(o, n);
        } else if ((originalSlotBean instanceof PIVirtualSerialDataBean)
                && (newSlotBean instanceof PIVirtualSerialDataBean)) {
            PIVirtualSerialDataBean o = (PIVirtualSerialDataBean) originalSlotBean;
            PIVirtualSerialDataBean n = (PIVirtualSerialDataBean) newSlotBean;
            ret = o.equals(n);
        } else if ((originalSlotBean instanceof PIVirtualEthernetDataBean)
                && (newSlotBean instanceof PIVirtualEthernetDataBean)) {
            PIVirtualEthernetDataBean o = (PIVirtualEthernetDataBean) originalSlotBean;
            PIVirtualEthernetDataBean n = (PIVirtualEthernetDataBean) newSlotBean;
            ret = o.equals(n);
        } else if ((originalSlotBean instanceof PIVirtualVASIDataBean)
                && (newSlotBean instanceof PIVirtualVASIDataBean)) {
            PIVirtualVASIDataBean o = (PIVirtualVASIDataBean) originalSlotBean;
            PIVirtualVASIDataBean n = (PIVirtualVASIDataBean) newSlotBean;
            ret = o.equals(n);
        } else if ((originalSlotBean instanceof PIVirtualFCDataBean)
                && (newSlotBean instanceof PIVirtualFCDataBean)) {
            PIVirtualFCDataBean o = (PIVirtualFCDataBean) originalSlotBean;
            PIVirtualFCDataBean n = (PIVirtualFCDataBean) newSlotBean;
            ret = this.compareVFC(o, n);
        }
        return ret;
    }

    /**
     * Each value is read from the new bean and compared with the old bean's value, so a null in
     * the new bean, or a different or null value in the old one, counts as changed. Example: slot
     * 4 on partition 2 with remote slot "10" on partition 1 in both beans returns true. Only the
     * remote slot changing to "11" returns false.
     */
    private boolean compareVSCSI(PIVirtualSCSIDataBean oldBean, PIVirtualSCSIDataBean newBean) {

        if ((null == oldBean) || (null == newBean)) {
            return false;
        }

        UnsignedInt16 slotId = newBean.getSlotNumber();
        UnsignedInt16 lparId = newBean.getPartitionID();

        if ((null == slotId) || (null == lparId)) {
            return false;
        }

        String remoteSlotId = newBean.getRemoteSlotId();
        UnsignedInt16 remoteLparId = newBean.getRemotePartitionId();

        if ((null == remoteSlotId) || (null == remoteLparId)) {
            return false;
        }

        return (slotId.equals(oldBean.getSlotNumber()) && (lparId.equals(oldBean.getPartitionID()))
                && remoteSlotId.equals(oldBean.getRemoteSlotId())
                && remoteLparId.equals(oldBean.getRemotePartitionId()));
    }

    /**
     * Same test as compareVSCSI, except the remote slot is an UnsignedInt16 from
     * getRemoteSlotNumber instead of a string.
     */
    private boolean compareVFC(PIVirtualFCDataBean oldBean, PIVirtualFCDataBean newBean) {

        if ((null == oldBean) || (null == newBean)) {
            return false;
        }

        UnsignedInt16 slotId = newBean.getSlotNumber();
        UnsignedInt16 lparId = newBean.getPartitionID();

        if ((null == slotId) || (null == lparId)) {
            return false;
        }

        UnsignedInt16 remoteSlotId = newBean.getRemoteSlotNumber();
        UnsignedInt16 remoteLparId = newBean.getRemotePartitionId();

        if ((null == remoteSlotId) || (null == remoteLparId)) {
            return false;
        }

        return (slotId.equals(oldBean.getSlotNumber()) && (lparId.equals(oldBean.getPartitionID()))
                && remoteSlotId.equals(oldBean.getRemoteSlotNumber())
                && remoteLparId.equals(oldBean.getRemotePartitionId()));
    }

    /**
     * These accessors delegate to the table bean, so they work only after populateAdapters.
     * addBeanToTable and removeOldBean change the map that getAdapterHashMap returns directly.
     */
    protected final int getMaximumAdapters() {
        return this.m_vioPanelBean.getMaxAdapters();
    }

    protected final int getTimeOut() {
        return this.m_vioPanelBean.getTimeout();
    }

    protected final short getDetail() {
        return this.m_vioPanelBean.getDetail();
    }

    protected final Map<Integer, PIVirtualSlotDataBean> getAdapterHashMap() {
        return this.m_vioPanelBean.getAdapterHashMap();
    }

    protected final Map<Integer, PIVirtualSlotDataBean> getOriginalAdapters() {
        return this.m_vioPanelBean.getOriginalAdapters();
    }

    /**
     * Handles one UI event in three steps. First, a pending dialog save under SAVE_KEY is merged
     * into the table. Second, a table link is turned into an Edit or Properties action for its
     * slot. Third, the element name is matched against the suffix chain, where the first match
     * wins. A null event does nothing.
     */
    protected final void vioService(TaskActionEvent event, PanelTaskletRequest request,
                                    PanelTaskletResponse response) {
        log("-> vioService() event: " + event);
        if (event != null) {
            String elementName = event.getElementName();
            // see if it is one of my beans wanting to save itself
            Object p = request.getData(SAVE_KEY);
            // The save check runs before dispatch and disposes the response first. The same event
            // still goes through the rest of the handler afterwards.
            if (p != null) {
                log("   vioService() save data");
                response.dispose();
                // my property panel bean set this, so when the panel
                // and bean get closed down,
                // I am going to take it and put it back into the original panel
                // for saving.
                this.addNewAdapter(request);
            }
            // An action command ending in "Link" marks a click on a slot link in the table. The
            // element name then carries the slot number before its first underscore.
            String actionCommand = event.getActionCommand();
            boolean isLink = actionCommand.endsWith("Link");
            if (isLink) {
                String[] slotNumberArray = elementName.split("_");

                if (slotNumberArray.length > 0) {
                    Integer slotNumber = null;
                    try {
                        // Example: element "12_Link" parses to slot 12. The bean for slot 12 is
                        // put under VIRTUAL_SLOT, and the element name becomes Edit or Properties
                        // depending on isEditEnabled. A non-numeric prefix only logs, and the
                        // original element name goes on to dispatch.
                        slotNumber = new Integer(slotNumberArray[0]);
                        PIVirtualSlotDataBean virtualSlotDataBean = this.m_vioPanelBean.getVirtualSlotDataBean(slotNumber);
                        response.setData(VIRTUAL_SLOT, virtualSlotDataBean);

                        if (this.m_vioPanelBean.isEditEnabled(virtualSlotDataBean)) {
                            elementName = EDIT;
                        } else {
                            elementName = PROPERTIES;
                        }
                    } catch (NumberFormatException numberFormatException) {
                        log("  vioServic() ERROR - Link was not a Number");
                    }
                }
            }

            if (elementName != null) {
                if (elementName.endsWith(MAIN_CANCEL_BUTTON)) {
                    log("  vioService() Cancel Button");
                    response.dispose();
                } else if (elementName.endsWith(MAIN_OK_BUTTON)) {
                    log("  vioService() Ok Button");
                    // we are going to want to fire off the method to do the
                    // update now.
                    this.updateVIO(response);
                    response.dispose();
                } else if (elementName.endsWith(PROPERTIES)) {
                    log("  vioService() launching appropriate properties Panel");

                    // For a menu action, the first selected adapter is passed on. With no
                    // selection nothing is set, and launchPropertiesPanel then finds no bean and
                    // only logs.
                    if (!isLink) {

                        PIVirtualSlotDataBean[] selectedAdapters = this.m_vioPanelBean.getSelectedAdapters();

                        if (selectedAdapters != null && selectedAdapters.length > 0) {
                            response.setData(VIRTUAL_SLOT, selectedAdapters[0]);
                        }
                    }
                    this.launchPropertiesPanel(response, false);
                } else if (elementName.endsWith(EDIT)) {
                    log("  vioService() launching appropriate edit Panel");

                    if (!isLink) {
                        PIVirtualSlotDataBean[] selectedAdapters = this.m_vioPanelBean.getSelectedAdapters();
                        if (selectedAdapters != null && selectedAdapters.length > 0) {
                            response.setData(VIRTUAL_SLOT, selectedAdapters[0]);
                        }
                    }
                    this.launchPropertiesPanel(response, true);
                } else if (elementName.endsWith(NEW_SCSI)) { // NEW SCSI
                    // adapter
                    log("  vioService() launching New SCSI Panel");
                    this.launchSCSIPanel(response, null, false);

                } else if (elementName.endsWith(NEW_FC)) { // NEW FC
                    // adapter
                    log("  vioService() launching New FC Panel");
                    // The CEC is checked before the FC dialog opens. When it is not VFC capable,
                    // VFCCap is cleared, an error box is shown and the method returns before its
                    // exit log. Any Throwable thrown here is printed and not rethrown.
                    try {
                        PICECDataBean cecB = m_cecClient.getCECDataBean();
                        if (!cecB.isVFCCapable()) {
                            VFCCap = false;
                            MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.CECBundle",
                                    "FC_NOT_SUPPORTED", null, MsgType.ERROR_MESSAGE, "             ");
                            LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                                    "FIBRE_CHANNEL");
                            this.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
                            response.noAction();
                            return;
                        } else {
                            this.launchFCPanel(response, null, false);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                } else if (elementName.endsWith(NEW_ETHERNET)) { // NEW
                    // Ethernet
                    // adapter
                    log("  vioService() launching New Ethernet Panel");

                    // A new Ethernet adapter is opened with editable true, while the other new
                    // adapter dialogs are opened with false.
                    this.launchEthernetPanel(response, null, true);

                } else if (elementName.endsWith(NEW_SERIAL)) { // NEW Serial
                    // adapter
                    log("  vioService() launching New Serial Panel");
                    this.launchSerialPanel(response, null, false);

                } else if (elementName.endsWith(NEW_VASI)) { // NEW Vasi Adapter
                    log("  vioService() launching New VASI Panel");

                    this.launchVASIPanel(response, null, false);

                } else if (elementName.endsWith(SHOW_VIOS)) { // show vios

                    log("  vioService() Showing VIOS servers");
                    this.showVIOSDialog(response);
                } else if (elementName.endsWith("VioOkButton")) { // do ok on VIO

                    // Only a VIOServerInfoBean returned under BEAN_KEY is applied. Any other value
                    // makes the OK a no-op, and the dialog stays open.
                    Object bean = request.getData(BEAN_KEY);

                    if (bean instanceof VIOServerInfoBean) {
                        VIOServerInfoBean vioBean = (VIOServerInfoBean) bean;
                        this.applyVIOServerSelection(vioBean, response);
                    }
                } else if (elementName.endsWith("VioCancelButton")) { // do cancel on VIO
                    response.dispose();

                } else if (elementName.endsWith("VLANInfoBtn")) {
                    // Client or task manager errors are logged at SEVERE, and the event ends with
                    // noAction.
                    try {
                        this.showVirtualNetworkDialog(response);
                    } catch (PIHscClientException ex) {
                        Logger.getLogger(VIOTasklet.class.getName()).log(Level.SEVERE, null, ex);
                        response.noAction();
                    } catch (TaskManagerException ex) {
                        Logger.getLogger(VIOTasklet.class.getName()).log(Level.SEVERE, null, ex);
                        response.noAction();
                    }
                } else if (elementName.endsWith(CLOSE_BUTTON) || elementName.endsWith("CloseBtn")) {
                    response.dispose();
                } else if (elementName.endsWith(WWPN_LOGIN_LOGOUT_BUTTON)) { // WWPN Login/Logout modal dialog

                    log("  vioService(): Launching WWPN Login Action Panel");

                    // The WWPN dialog gets the same VFC capability gate as the new FC adapter. The
                    // profile name comes from the request value "CURRENT_SELECTED_PROFILE".
                    try {
                        PICECDataBean cecB = m_cecClient.getCECDataBean();
                        if (!cecB.isVFCCapable()) {
                            VFCCap = false;
                            MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.CECBundle",
                                    "FC_NOT_SUPPORTED", null, MsgType.ERROR_MESSAGE, "             ");
                            LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                                    "FIBRE_CHANNEL");
                            this.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
                            response.noAction();
                            return;
                        } else {
                            String currentSelProfName = (String)request.getData("CURRENT_SELECTED_PROFILE");
                            log("VIOTasklet.vioService(): Current selected profile name: " + currentSelProfName);

                            this.launchNportLoginPanel(response, true, currentSelProfName);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else if (elementName.endsWith("WWPNLoginButton") || elementName.endsWith("WWPNLogoutButton")) {
                    // Login and logout share one handler, which tells them apart by the element
                    // name. A TaskletException is printed and not reported to the user.
                    try {
                        log("VIOTasklet.vioService() : Nport Login/Logout Button Clicked !");
                        log("VIOTasklet.vioService() : Nport Login/Logout Button Clicked !" );
                        String currentSelProfName = (String)request.getData("CURRENT_SELECTED_PROFILE");
                        doNportLoginLogout(elementName,event, response, currentSelProfName);

                    } catch (TaskletException e) {
                        e.printStackTrace();
                    }

                } else if (elementName.endsWith("WWPNCancelButton")) { // Nport Login modal dialog - Cancel button
                    log("VIOTasklet.vioService() : Cancel button clicked on NportLogin panel, disposing the response");
                    response.dispose();
                }

            }
        }
        log("<- vioService()");
    }

    /**
     * Collects virtual switch info, HEA adapter info from a VIOS client created for the CEC's
     * internal name, and a switch-ID-to-name map, then opens the network management view. If the
     * CEC is not vSwitch capable, or the view model has no entry under key 4, the map falls back
     * to a single "ETHERNET0" entry keyed 0.
     */
    private void showVirtualNetworkDialog(PanelTaskletResponse response)
            throws PIHscClientException, TaskManagerException {
        HashMap vSwitchMap = null;
        boolean fspcap = false;
        HashMap<String, Vector> vethMap = this.m_vNetworkClient.getVirtualSwitchInfo();
        PIHSCVIOSClient viosTasks = PIHSCClientObjectFactory.getInstance()
                .createVIOSClient(m_cecClient.getIntName(), true);
        ArrayList<HEAAdapterInfo> heaList = viosTasks.getHEAAdapterInfo();

        byte options = 4;
        // The assignment inside the condition records the CEC's vSwitch capability in fspcap, and
        // the fallback test below uses it.
        if (fspcap = m_cecClient.getCECDataBean().isVSwitchCapable()) {
            HashMap map = this.m_vNetworkClient.getVLanViewModel(null, null, options);
            HashMap vSwitchModel = (HashMap) map.get(new UnsignedInt8((short) 4));
            vSwitchMap = (HashMap) vSwitchModel;
        }
        if (!fspcap || vSwitchMap == null) {
            HashMap<UnsignedInt8, String> defaultSwitch = new HashMap();
            defaultSwitch.put(new UnsignedInt8((short) 0), "ETHERNET0");
            vSwitchMap = defaultSwitch;
        }
        VirtualNetworkManagementViewBean virtualNetworkMgmtBean = new VirtualNetworkManagementViewBean(m_cecClient,
                m_vNetworkClient, MAIN_PANEL, vethMap, heaList, vSwitchMap, true, fspcap);
        response.openModalChild(AUIML_FILE_M, MAIN_PANEL, virtualNetworkMgmtBean);
    }

    /**
     * Saves the table and builds the logical port bean. The add panel replaces the current panel
     * only when it is reached from general properties; otherwise the bean is built and nothing is
     * shown.
     */
    private void launchSRIOVAddEthernetPanel(PanelTaskletResponse response,
                                             List<SRIOVAdapter2> sriovAdapters, boolean fromGeneralProperties, boolean editable) {
        this.m_vioPanelBean.save();
        AddLogicalPortBean addLogicalPortBean = new AddLogicalPortBean(sriovAdapters);
        addLogicalPortBean.setFromGeneralProperties(fromGeneralProperties);

        if (fromGeneralProperties) {
            response.replace(AUIML_SRIOV_FILE, SRIOV_ADD_ETHERNET, addLogicalPortBean);
        }

    }

    /**
     * Drains an Iterator or Enumeration, which uses it up, or copies a Vector. Null or any other
     * type gives an empty list.
     */
    private List convertToList(Object container) {
        List ret = new ArrayList();

        if (container != null) {
            if (container instanceof Iterator) {
                Iterator it = (Iterator) container;

                while (it.hasNext()) {
                    ret.add(it.next());
                }
            } else if (container instanceof Enumeration) {
                Enumeration enumeration = (Enumeration) container;

                while (enumeration.hasMoreElements()) {
                    ret.add(enumeration.nextElement());
                }
            } else if (container instanceof Vector) {
                Vector vector = (Vector) container;
                ret.addAll(vector);
            }
        }
        return ret;
    }

    /**
     * This method gets called on close of the property dialog to see if we
     * should save our data back to the table.
     *
     * @param request
     */
    private void addNewAdapter(PanelTaskletRequest request) {
        log("-> addNewAdapter()");
        Object obj = request.getData(BEAN_KEY);
        // The value under BEAN_KEY has to be a VIOAdapterBean or null. Any other type throws
        // ClassCastException here.
        VIOAdapterBean panelBean = (VIOAdapterBean) obj;
        log("   addNewAdapter() bean: " + panelBean);
        if (panelBean != null) {
            PIVirtualSlotDataBean slotBean = panelBean.getNewSlotBean();
            log("   addNewAdapter() slotbean: " + slotBean);
            if (slotBean != null) {
                // if it is an edit get rid of old bean
                if (panelBean.isEditable()) {
                    // The original slot is removed before the new bean is put in, so an edit that
                    // moves an adapter from slot 5 to slot 7 leaves only slot 7. When the slot
                    // does not change, the put below replaces the bean anyway.
                    this.removeOldBean(panelBean.getOriginalSlot());
                }

                // pick up hash add to table
                this.addBeanToTable(slotBean);

                // rebuild the table, so the dialog will refresh with the new
                // data.
                this.m_vioPanelBean.rebuildTable();

            }
        }
    }

    /**
     * Reads the bean that vioService stored under VIRTUAL_SLOT in the response and opens the
     * dialog for its runtime type. A null bean, or a type with no dialog such as a virtual TCC
     * bean, is only logged.
     */
    private void launchPropertiesPanel(PanelTaskletResponse response, boolean editable) {

        PIVirtualSlotDataBean slotBean = (PIVirtualSlotDataBean) response.getData(VIRTUAL_SLOT);
        log("-> launchPropertiesPanel() slotBean: " + slotBean);

        if (slotBean instanceof PIVirtualSCSIDataBean) {
            log("   launchPropertiesPanel() scsi bean");
            PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean) slotBean;
            this.launchSCSIPanel(response, scsiBean, editable);
        } else if (slotBean instanceof PIVirtualEthernetDataBean) {
            log("   launchPropertiesPanel() ethernet bean");
            PIVirtualEthernetDataBean ethernetBean = (PIVirtualEthernetDataBean) slotBean;
            this.launchEthernetPanel(response, ethernetBean, editable);
        } else if (slotBean instanceof PIVirtualSerialDataBean) {
            log("   launchPropertiesPanel() serial bean");
            PIVirtualSerialDataBean serialBean = (PIVirtualSerialDataBean) slotBean;
            this.launchSerialPanel(response, serialBean, editable);
        } else if (slotBean instanceof PIVirtualVASIDataBean) {
            log("   launchPropertiesPanel() vasi bean");
            PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean) slotBean;
            this.launchVASIPanel(response, vasiBean, editable);
        } else if (slotBean instanceof PIVirtualFCDataBean) {
            log("   launchPropertiesPanel() fc  bean");
            PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean) slotBean;
            this.launchFCPanel(response, fcBean, editable);
        }
        else {
            log("launchPropertiesPanel() Passed a slot bean I don't know about.");
        }
    }

    /**
     * When a user Selects ok on the VIO Servers Dialog
     *
     * @param vioBean
     * @param response
     */
    private void applyVIOServerSelection(VIOServerInfoBean vioBean, PanelTaskletResponse response) {
        log("applyVIOServerSelection() please reroute to the panelBean");
        // set the data and update the table
        response.dispose();
        String lparNameId = vioBean.getSelectedServer();
        int slotNumber = vioBean.getSelectedSlot();
        // If the stored bean is not a SCSI dialog bean, for example after an FC dialog, the
        // selection is dropped.
        if (this.m_currentPanelBean != null && this.m_currentPanelBean instanceof VSCSIAdapterPanelBean) {
            VSCSIAdapterPanelBean scsiBean = (VSCSIAdapterPanelBean) this.m_currentPanelBean;
            scsiBean.setServerPartition(lparNameId);
            scsiBean.setServerSlot(slotNumber);

            scsiBean.refresh();
        }

    }

    /**
     * Shows the VIO server list, fetching it from the managed system when not yet known.
     *
     * @param response
     */

    private void showVIOSDialog(PanelTaskletResponse response) {
        log("-> showVIOSDialog()");
        // The server query runs again whenever the cache flag is false or the list is null.
        // Because the flag is set only for a non-empty result, an empty answer is fetched again on
        // the next call.
        if (!this.m_alreadyFoundVIO || this.m_scsiList == null) {
            try {
                // If this query throws, m_scsiList keeps its previous value, which may be null,
                // and the dialog below still opens with that value after the error box.
                Map<?, ?> vScsiServer = this.m_cecClient.getVirtualSCSIServerInfo();
                log("showVIOSDialog() map: " + vScsiServer);
                this.m_scsiList = new ArrayList<Object>();

                if (vScsiServer != null && !vScsiServer.isEmpty()) {
                    Collection<?> results = vScsiServer.values();
                    Iterator<?> iter = results.iterator();

                    while (iter.hasNext()) {
                        Object tempObject = iter.next();
                        // Only Vector values of the map are flattened into the list. Values of any
                        // other type are skipped.
                        if (tempObject instanceof Vector) {
                            log("   showVIOSDialog() add beans to scsiList");
                            Vector<?> tempVector = (Vector) tempObject;
                            this.m_scsiList.addAll(tempVector);
                        }
                    }

                    this.m_alreadyFoundVIO = true;
                }
            } catch (PIHscClientException e) {
                log("   showVIOSDialog() Exception " + e.getMessage());
                try {
                    this.showErrorBox(e);
                } catch (TaskletException te) {
                    log("   showVIOSDialog() Tasklet Exception " + te.getMessage());
                }
            }
        }

        // storeBean is false so m_currentPanelBean keeps pointing at the SCSI dialog that
        // applyVIOServerSelection updates.
        this.popupChildPanel(response, VIOS_PANEL, new VIOServerInfoBean(this.m_scsiList), false);

    }

    /**
     * Slot number for the panel: the next free slot when no bean is given, otherwise 2.
     *
     * @param bean
     */
    private int getNextSlot(PIVirtualSlotDataBean bean) {
        int nextSlot = 2;
        if (bean == null) {
            // Only a new adapter asks the table for its next available slot. An existing bean is
            // passed to its panel bean along with the fixed value.
            nextSlot = this.m_vioPanelBean.getNextAvailableSlot();
        }
        return nextSlot;
    }

    /**
     * Data key under which the slot bean is passed from vioService to launchPropertiesPanel
     * through the response.
     */
    private static final String VIRTUAL_SLOT = "VirtualSlot";

    /**
     * Works out three capability flags from validator functions 1, 0 and 13, where the server flag
     * also needs the configuration restriction. It then saves the table and opens the SCSI dialog
     * with the table's used slots and the SCSI partition sets.
     */
    private void launchSCSIPanel(PanelTaskletResponse response, PIVirtualSCSIDataBean bean, boolean editable) {
        boolean client;
        boolean server;
        boolean allowRequired;
        // If the CEC query fails, maxLpars keeps 65534 and the dialog still opens. The failure is
        // only logged.
        int maxLpars = 65534;
        try {
            PICECDataBean m_cecBean = m_cecClient.getCECDataBean();
            maxLpars = m_cecBean.getNumberOfLPARSlots().intValue();
            log(" the max no of LPAR possible " + maxLpars);
        } catch (Throwable t) {
            HMCLogger.info("GUI_SERVER", "ERROR: Unable to determain max number of Lpars");
            HMCLogger.info("GUI_SERVER", t);
        }
        client = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 1, this.m_partitionType,
                        this.m_location));
        log(" is server adapter allowed " + this.configurationRestrictions.isAllowi5OSServerAdapter());
        server = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 0, this.m_partitionType,
                        this.m_location)) && this.configurationRestrictions.isAllowi5OSServerAdapter();
        allowRequired = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 13, this.m_partitionType,
                        this.m_location));

        // Each adapter launcher saves the table bean before it opens its child dialog.
        this.m_vioPanelBean.save();

        VSCSIAdapterPanelBean scsiBean = new VSCSIAdapterPanelBean(bean, getNextSlot(bean), this.m_partitionid,
                this.m_vioPanelBean.getAdapterHashMap().keySet(), this.m_SCSIServerPartitions, this.m_SCSIClntPartitions,
                editable, allowRequired, getMaximumAdapters(), this.m_validator, this.m_partitionType, this.m_location,
                this.m_partitionName,maxLpars);

        scsiBean.setClientAdapterEnabled(client);
        scsiBean.setServerAdapterEnabled(server);
        // storeBean is true so a later VIO server selection can be written back into this dialog's
        // bean.
        this.popupChildPanel(response, SCSI_PANEL, scsiBean, true);
    }

    /**
     * Same setup as the SCSI panel, but client and server use validator functions 21 and 22. The
     * FC panel is given the FC partition sets built in populateAdapters.
     */
    private void launchFCPanel(PanelTaskletResponse response, PIVirtualFCDataBean bean, boolean editable) {
        boolean client;
        boolean server;
        boolean allowRequired;
        int maxLpars = 65534;
        try {
            PICECDataBean m_cecBean = m_cecClient.getCECDataBean();
            maxLpars = m_cecBean.getNumberOfLPARSlots().intValue();
            log(" the max no of LPAR possible " + maxLpars);
        } catch (Throwable t) {
            HMCLogger.info("GUI_SERVER", "ERROR: Unable to determain max number of Lpars");
            HMCLogger.info("GUI_SERVER", t);
        }
        client = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 21, this.m_partitionType,
                        this.m_location));
        server = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 22, this.m_partitionType,
                        this.m_location));
        allowRequired = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 13, this.m_partitionType,
                        this.m_location));
        this.m_vioPanelBean.save();

        VFCAdapterPanelBean fcBean = new VFCAdapterPanelBean(bean, getNextSlot(bean), this.m_partitionid,
                this.m_vioPanelBean.getAdapterHashMap().keySet(), this.m_FCServerPartitions, this.m_FCClntPartitions,
                editable, allowRequired, getMaximumAdapters(), this.m_validator, this.m_partitionType, this.m_location,
                this.m_partitionName,maxLpars);

        fcBean.setClientAdapterEnabled(client);
        fcBean.setServerAdapterEnabled(server);
        // Stored like the SCSI bean, so m_currentPanelBean now refers to the FC dialog.
        this.popupChildPanel(response, FC_PANEL, fcBean, true);
    }

    private NPortLoginPanelBean nportLoginPanelBean = null;
    private void launchNportLoginPanel(PanelTaskletResponse response, boolean editable, String profileName) throws TaskletException {

        log(" launchWWPNLoginLogoutPanel() <- ");

        log("selected profile--->" + profileName);
        // The partition is identified by its numeric ID with isID true. A profile name is sent
        // only when m_location is 0; for any other location the profile array stays empty.
        String[] lparID = {String.valueOf(m_partitionid)};
        String[] profile = new String[0];
        boolean isID = true;

        log("VIOTasklet.launchNportLoginPanel(): m_location: " + m_location);

        if ((m_location == 0) ) {
            profile = new String[1];
            profile[0] = profileName;
            log("VIOTasklet.launchNportLoginPanel() : Selected Profile Name: " + profile[0]);
        }

        NPortLoginDataBean nportLoginBean = null;
        PIHscClientException queryError = null;
        try {
                log("Calling .. lsnportlogindata command");

                String message = HSCResourceBundleUtil.getMessage("PIDLPARBundle", "LSNPORT_LOGIN_PROGRESS");

                // The busy dialog wraps the query, and the finally block always tries to remove
                // it. The error box is shown only after that, so it never appears beneath the busy
                // dialog.
                showBusyDialog(new LocalizableText(message), new LocalizableText(message));
                nportLoginBean = m_cecClient.lsNPortLogin(lparID, profile, isID, DEFAULT_DETAILED_LEVEL, DEFAULT_WAIT_VALUE);
                log("End end...");
            } catch (PIHscClientException e) {
                log("ERROR: Exception found in lsnport command");
                e.printStackTrace();
                queryError = e;
            } finally {
            try {
                destroyBusyDialog();
            } catch (TaskletException exc) {
                log("Attempted to destroy busy dialog");
                exc.printStackTrace();
            }
        }
        if (queryError != null) {
            this.showErrorBox(queryError);
        }

        // After a failed query the error is shown, nportLoginBean is null, and the panel still
        // opens with no data.
        this.nportLoginPanelBean = new NPortLoginPanelBean(nportLoginBean, this.m_partitionName);
        this.popupChildPanel(response, NPORTLOGIN_PANEL, nportLoginPanelBean, true);
        log(" launchWWPNLoginLogoutPanel() -> ");
    }

    private void launchSerialPanel(PanelTaskletResponse response, PIVirtualSerialDataBean bean, boolean editable) {
        boolean client;
        boolean server;
        boolean allowRequired;
        // Client and server flags come from validator functions 3 and 2. Unlike the SCSI launcher,
        // there is no max LPAR lookup and no configuration restriction.
        client = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 3,
                        this.m_partitionType, this.m_location));
        server = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 2,
                        this.m_partitionType, this.m_location));
        allowRequired = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 13, this.m_partitionType,
                        this.m_location));
        this.m_vioPanelBean.save();
        VSerialAdapterPanelBean serialBean = new VSerialAdapterPanelBean(bean, getNextSlot(bean), this.m_partitionid,
                this.m_vioPanelBean.getAdapterHashMap().keySet(), this.m_SerialSrvClntPartitions, editable, allowRequired,
                getMaximumAdapters(), this.m_validator, this.m_partitionType, this.m_location, this.m_partitionName);

        serialBean.setClientAdapterEnabled(client);
        serialBean.setServerAdapterEnabled(server);
        // storeBean is false, so m_currentPanelBean stays as it was before this dialog.
        this.popupChildPanel(response, SERIAL_PANEL, serialBean, false);
    }

    /**
     * Builds a tabbed Ethernet dialog: a general tab, plus an advanced tab only on
     * virtual-server-network-capable systems. Along the way it refreshes m_vNetworkClient and
     * vsnPhase2Capable from the CEC. A client exception shows an error box, and no dialog opens.
     */
    private void launchEthernetPanel(PanelTaskletResponse response, PIVirtualEthernetDataBean ethernetBean,
                                     boolean editable) {
        boolean allowRequired;
        allowRequired = this.m_validator.canPerform(
                this.m_validator.generateFunction((byte) 13, this.m_partitionType,
                        this.m_location));
        boolean fspcap = false;

        this.m_vioPanelBean.save();
        try {
            PICECDataBean m_cecBean = m_cecClient.getCECDataBean();
            // fspcap is set true exactly when the CEC reports no vSwitch capability, the opposite
            // of the flag with the same name in showVirtualNetworkDialog.
            if (!m_cecBean.isVSwitchCapable()) {
                fspcap = true;
            }
            HashMap vSwitchMap = null;
            this.m_vNetworkClient = this.m_cecClient.getVNetwork();
            // A vSwitch-capable CEC supplies its switch map from the view model entry under key 4.
            // Otherwise the map holds only "ETHERNET0" under the view bean's default switch ID.
            if (m_cecBean.isVSwitchCapable()) {

                byte options = 4;
                HashMap map = this.m_vNetworkClient.getVLanViewModel(null, null, options);
                HashMap vSwitchModel = (HashMap) map.get(new UnsignedInt8((short) 4));
                vSwitchMap = (HashMap) vSwitchModel;
            } else {
                vSwitchMap = new HashMap();
                vSwitchMap.put(VirtualNetworkManagementViewBean.DEFAULT_VSWITCH_ID, "ETHERNET0");
            }

            // When the CEC gives no per-port VLAN ID limit, "10" is passed to the dialog.
            String maxVlanIds = "10"; // default
            if (m_cecBean != null) {
                UnsignedInt16 vlanIds = m_cecBean.getMaxVLANIDsPerPort();
                if (vlanIds != null)
                    maxVlanIds = vlanIds.toString();
            }

            boolean isVSNCapable = m_cecBean.isVirtualServerNetworkCapable();
            this.vsnPhase2Capable = m_cecBean.isVSNPhase2Capable();
            VEthernetAdapterTabbedPanelBean vEthernetAdapterTabbedPanelBean = new VEthernetAdapterTabbedPanelBean(
                    ethernetBean, getNextSlot(ethernetBean), this.m_partitionid,
                    this.m_vioPanelBean.getAdapterHashMap().keySet(), editable, allowRequired, getMaximumAdapters(),
                    this.m_validator, this.m_partitionType, this.m_location, fspcap, vSwitchMap, maxVlanIds,isVSNCapable, this.vsnPhase2Capable);

            // Pass Phase2 capable flag to adapter panel
            vEthernetAdapterTabbedPanelBean.getVEthernetAdapter().setVsnPhase2Capable(this.vsnPhase2Capable);

            vEthernetAdapterTabbedPanelBean.setBeanName(VEthernetAdapterTabbedPanelBean.class.getSimpleName());
            // The tabbed bean is the outer panel, and each tab descriptor names TAB_GROUP. Each
            // bean gets its class simple name as bean name, and the outer descriptor uses the same
            // name as its identifier.
            DisplayAreaDescriptorData vEthernetAdapterTabbedPanelProperties = new DisplayAreaDescriptorData(
                    AUIML_FILE, ETHERNET_ADAPTER_PANEL, vEthernetAdapterTabbedPanelBean, null,
                    VEthernetAdapterTabbedPanelBean.class.getSimpleName());

            // Ethernet Adapter Panel (First Tab)
            VEthernetAdapterPanelBean vEthernetAdapterPanelBean = vEthernetAdapterTabbedPanelBean.getVEthernetAdapter();
            vEthernetAdapterPanelBean.setBeanName(VEthernetAdapterPanelBean.class.getSimpleName());

            DisplayAreaDescriptorData vEthernetAdapterProperties = new DisplayAreaDescriptorData(AUIML_FILE,
                    ETHERNET_PANEL, vEthernetAdapterPanelBean,
                    new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "GENERAL"), null, TAB_GROUP);

            // Ethernet Advanced Panel (Second Tab)
            VEthernetAdapterAdvancedBean vEthernetAdapterAdvancedPanelBean = vEthernetAdapterTabbedPanelBean.getVEthernetAdvanced();
            vEthernetAdapterAdvancedPanelBean.setBeanName(VEthernetAdapterAdvancedBean.class.getSimpleName());
            DisplayAreaDescriptorData vEthernetAdapterAdvancedProperties = new DisplayAreaDescriptorData(AUIML_FILE,
                    ETHERNET_ADVANCED_PANEL, vEthernetAdapterAdvancedPanelBean,
                    new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "ADVANCED"), null, TAB_GROUP);
            DisplayAreaDescriptor[] dad = null;

            // the advanced tab is only shown on virtual server network capable systems
            if (isVSNCapable) {
                dad = new DisplayAreaDescriptor[]{vEthernetAdapterProperties, vEthernetAdapterAdvancedProperties};
            } else {
                dad = new DisplayAreaDescriptor[]{vEthernetAdapterProperties};
            }

            response.openModalChild(vEthernetAdapterTabbedPanelProperties, dad);

        } catch (PIHscClientException e) {
            e.printStackTrace();
            try {
                this.showErrorBox(e);
            } catch (TaskletException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Validator function 17 is checked on every launch, and the result is kept in
     * m_onlyAllowSlot2ForVasi. When it holds, the VASI dialog gets slot 2 even for a new adapter;
     * otherwise a new adapter gets the next free slot.
     */
    private void launchVASIPanel(PanelTaskletResponse response, PIVirtualVASIDataBean vasiBean, boolean editable) {
        this.m_vioPanelBean.save();

        this.m_onlyAllowSlot2ForVasi = this.m_validator.canPerform(this.m_validator.generateFunction(
                (byte) 17, this.m_partitionType, this.m_location));
        int slotNumber;
        if (this.m_onlyAllowSlot2ForVasi) {
            slotNumber = 2;
        } else {
            slotNumber = getNextSlot(vasiBean);
        }

        this.popupChildPanel(response, VASI_PANEL,
                new VVASIAdapterPanelBean(vasiBean, slotNumber, this.m_partitionid,
                        this.m_vioPanelBean.getAdapterHashMap().keySet(), editable, getMaximumAdapters(),
                        this.m_validator, this.m_partitionType, this.m_location, this.m_partitionName),
                false);
    }

    protected VirtualIOTablePanelBean getVirtualIOTablePanelBean() {
        return this.m_vioPanelBean;
    }

    /**
     * Builds the adapter table and the partition lists used by the adapter dialogs.
     *
     * @param scsi              list of scsi adapter
     * @param ethernet          list of ethernet adapter
     * @param serial            list of serial adapter
     * @param vasi              list of vasi adapter
     * @param fc                list of fc adapter
     * @param vtpm              list of vtpm adapter
     * @param max               number of max adapters
     * @param partitionType     partition type
     * @param partitionId       int partition id
     * @param location          byte identifying if we are in the Profile or LPAR
     * @param mountName         string;
     * @param partitonName      partition name
     * @param allowCreate
     */
    protected final void populateAdapters(List<PIVirtualSlotDataBean> scsi, List<PIVirtualSlotDataBean> ethernet,
                                          List<PIVirtualSlotDataBean> serial, List<PIVirtualSlotDataBean> vasi, List<PIVirtualSlotDataBean> fc,
                                          List<PIVirtualSlotDataBean> vtpm, int max, int partitionType, int partitionId, byte location,
                                          String mountName, String partitonName, boolean allowCreate) {
        // The target partition's suspend capability decides below whether i5 partitions can be
        // SCSI servers. A failed lookup is ignored and leaves it false.
        boolean isTargetLparSuspendCapable = false;
        try {
           List<PILPARDataBean> dataBeanList =
              new ArrayList<PILPARDataBean>(this.m_cecClient.getLPARDataBeans(new String[]{Integer.toString(partitionId)}, true));

           if (!dataBeanList.isEmpty()) {
              PILPARDataBean bean = (PILPARDataBean) dataBeanList.get(0);
              isTargetLparSuspendCapable = bean.isHibernatable();
           }
        } catch (PIHscClientException e) { }

        log("-> populateAdapters()");
        log("   populateAdapters id=" + partitionId);
        // m_mountName is reset to null here, so the steps below always end with PANEL plus the
        // separator. The mountName parameter is used only for the main panel descriptor.
        this.m_mountName = null;

        this.m_partitionType = partitionType;
        this.m_location = location;
        // setRules must run before the table bean is built, because the bean receives m_validator.
        this.setRules();
        this.m_partitionid = partitionId;
        this.m_partitionName = partitonName;

        if (this.m_mountName == null) {
            this.m_mountName = "";
        } else if (!this.m_mountName.endsWith(MOUNTNAME_SEP)) {
            this.m_mountName = this.m_mountName + MOUNTNAME_SEP;
        }

        if (this.m_mountName.length() >= 0) {
            this.m_mountName = this.m_mountName + PANEL + MOUNTNAME_SEP;
        }
        log("   populateAdapters() mount name: " + this.m_mountName);

        // Partition type 129 gets the table bean variant that also receives the tagged I/O
        // container. Every other type gets the plain table bean. Both share m_allPartitionsMap.
        if (this.m_partitionType == 129) {
            this.m_vioPanelBean = new VirtualIOI5OSTablePanelBean(hashAdapterData(scsi, ethernet, serial, vasi, fc, vtpm),
                    max, this.m_mountName, this.m_validator, this.m_partitionType, this.m_location, this.m_partitionName, allowCreate, m_allPartitionsMap, m_taggedIOContainer);
        } else {
            this.m_vioPanelBean = new VirtualIOTablePanelBean(hashAdapterData(scsi, ethernet, serial, vasi, fc, vtpm),
                    max, this.m_mountName, this.m_validator, this.m_partitionType, this.m_location, this.m_partitionName, allowCreate, m_allPartitionsMap);
        }

        PICECDataBean cecB = null;
        try {
            cecB = m_cecClient.getCECDataBean();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // A CEC that cannot be read leaves VFCCap unchanged, while a CEC without VFC capability
        // clears it. The table bean gets the resulting flag.
        if ((cecB != null) && (!cecB.isVFCCapable())) {
            VFCCap = false;
        }

        this.m_vioPanelBean.setVFCCap(VFCCap);

        log("settin the table panel bean with VFCCap " + VFCCap);

        log("   populateAdapters() mount name:" + this.m_mountName);
        this.m_mainPanel = new DisplayAreaDescriptorData(AUIML_FILE, PANEL, this.m_vioPanelBean, null, PANEL,
                mountName);

        PILPARDataBeanComparator comparator = new PILPARDataBeanComparator();

        // Fresh sets on each call, so partitions from an earlier populateAdapters call do not
        // carry over.
        this.m_SCSIClntPartitions = new TreeSet<PILPARDataBean>(comparator);
        this.m_SCSIServerPartitions = new TreeSet<PILPARDataBean>(comparator);
        this.m_SerialSrvClntPartitions = new TreeSet<PILPARDataBean>(comparator);

        this.m_FCClntPartitions = new TreeSet<PILPARDataBean>(comparator);
        this.m_FCServerPartitions = new TreeSet<PILPARDataBean>(comparator);
        try {
            // An empty ID array asks for every partition, including the target itself, which is
            // why the serial list filters by ID below.
            List<PILPARDataBean> lparList = this.m_cecClient.getLPARDataBeans(new String[]{}, true);
            Iterator<PILPARDataBean> beanItr = lparList.iterator();
            PILPARDataBean bean = null;
            String beanId = null;
            while (beanItr.hasNext()) {
                bean = beanItr.next();
                beanId = bean.getPartitionId(bean.getInternalName());
                m_allPartitionsMap.put(new Integer(bean.getLparID().intValue()), bean);
                boolean isSquadrons = m_cecClient.isSquadransSys();
                boolean isI5 = bean.isOS400();

                // A partition that is neither RPA nor (i5 on a system that is not isSquadransSys)
                // is a server candidate: a VIOS can be an SCSI and FC server, and an i5 can be an
                // SCSI server unless the target is suspend capable. All others go to both client
                // sets. Example: on a non-isSquadransSys system, an i5 partition goes to both
                // client sets and, through the block below, also to the SCSI server set.
                if (!bean.isRPA() && (!isI5 || isSquadrons)) {

                    if (bean.isRPAIOServer()
                            || (bean.isOS400() && !isTargetLparSuspendCapable)) {
                        log("add: " + beanId + " to SCSI server list");
                        this.m_SCSIServerPartitions.add(bean);
                    }

                    if (bean.isRPAIOServer()) {
                        log("add: " + beanId + " to Fibre Channel server list");
                        this.m_FCServerPartitions.add(bean);
                    }
                } else {
                    log("add: " + beanId + " to SCSI client list");
                    this.m_SCSIClntPartitions.add(bean);
                    log("add: " + beanId + " to FC client list");
                    this.m_FCClntPartitions.add(bean);
                }

                // On systems that are not isSquadransSys, i5 partitions are added as SCSI servers
                // here, since the branch above sent them to the client sets. The contains check
                // guards the add, and a suspend-capable target blocks it as above.
                if (!isSquadrons && isI5
                        && !this.m_SCSIServerPartitions.contains(bean)
                        && !isTargetLparSuspendCapable) {
                    log("add: " + beanId + " to SCSI server list (eClipz i5)");
                    this.m_SCSIServerPartitions.add(bean);
                }
                log("testing ids for serial client add:  my id=" + beanId + "  tested id=" + this.m_partitionid);
                // IDs are compared as strings, so every partition except the target partition ends
                // up in the serial set.
                if (!beanId.equals(String.valueOf(this.m_partitionid))) {
                    if (!this.m_SerialSrvClntPartitions.contains(bean)) {
                        log("add: " + beanId + " to serial client list");
                        this.m_SerialSrvClntPartitions.add(bean);
                    }
                }
            }
        } catch (PIHscClientException ce) {
            log("ERROR: failure to retrieve lpar databeans");
            try {
                this.showErrorBox(ce);
            } catch (TaskletException te) {
                te.printStackTrace();
            }
        }
        log("<- populateAdapters()");
    }

    protected final int getPartitionType() {
        return this.m_partitionType;
    }

    protected final DisplayAreaDescriptorData getMainPanel() {
        return this.m_mainPanel;
    }

    /**
     * Every adapter dialog opens as a modal child from AUIML_FILE. Only callers that pass
     * storeBean true replace m_currentPanelBean.
     */
    private void popupChildPanel(PanelTaskletResponse response, String panelName, PanelBean panelBean, boolean storeBean) {
        log("popupChildPanel panelName: " + panelName + " panelBean: " + panelBean);

        if (storeBean) {
            this.m_currentPanelBean = panelBean;
        }
        response.openModalChild(AUIML_FILE, panelName, panelBean);
    }

    /**
     * The message comes from the bundle, ID and arguments carried by the exception. The title is
     * m_myErrorTitle looked up in the DLPAR bundle.
     */
    protected void showErrorBox(PIHscClientException ce) throws TaskletException {
        log("-> showErrorBox()" + ce.getMessage());
        MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
        LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.DLPARBundle", this.m_myErrorTitle);
        this.showMessageBox(true, titleText, msgText, null, null);
    }

    private static void log(String mask, String message) {
        HMCLogger.info("GUI_SERVER", mask, message);
    }

    protected void log(String message) {
        log(TRACE_MASKD, message);
    }

    /**
     * Merges the six lists into one map keyed by slot number, casting each entry to its list's
     * type, so a wrong type throws ClassCastException. Lists are applied in the order SCSI,
     * virtual TCC, Ethernet, serial, VASI, FC, and a later list overwrites an earlier entry on the
     * same slot. Example: an SCSI and an Ethernet bean both in slot 5 leave only the Ethernet
     * bean.
     */
    private Map<Integer, PIVirtualSlotDataBean> hashAdapterData(List<PIVirtualSlotDataBean> scsi,
                                                                List<PIVirtualSlotDataBean> ethernet, List<PIVirtualSlotDataBean> serial, List<PIVirtualSlotDataBean> vasi,
                                                                List<PIVirtualSlotDataBean> fc, List<PIVirtualSlotDataBean> vtpm) {
        log("-> hashAdapterData() hashing data...");
        Map<Integer, PIVirtualSlotDataBean> adapterHashMap = new HashMap<Integer, PIVirtualSlotDataBean>();

        Iterator<PIVirtualSlotDataBean> iter = scsi.iterator();
        while (iter.hasNext()) {
            PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean) iter.next();

            adapterHashMap.put(new Integer(scsiBean.getSlotNumber().intValue()), scsiBean);
        }

        Iterator<PIVirtualSlotDataBean> iter1 = vtpm.iterator();
        while (iter1.hasNext()) {
            PIVirtualTCCDataBean vtpmBean = (PIVirtualTCCDataBean) iter1.next();

            ((Map) adapterHashMap).put(new Integer(vtpmBean.getSlotNumber().intValue()), vtpmBean);
        }

        Iterator<PIVirtualSlotDataBean> iter2 = ethernet.iterator();
        while (iter2.hasNext()) {
            PIVirtualEthernetDataBean ethernetBean = (PIVirtualEthernetDataBean) iter2.next();

            adapterHashMap.put(new Integer(ethernetBean.getSlotNumber().intValue()), ethernetBean);
        }

        Iterator<PIVirtualSlotDataBean> iter3 = serial.iterator();
        while (iter3.hasNext()) {
            PIVirtualSerialDataBean serialBean = (PIVirtualSerialDataBean) iter3.next();

            adapterHashMap.put(new Integer(serialBean.getSlotNumber().intValue()), serialBean);
        }

        Iterator<PIVirtualSlotDataBean> iter4 = vasi.iterator();
        while (iter4.hasNext()) {
            PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean) iter4.next();

            adapterHashMap.put(new Integer(vasiBean.getSlotNumber().intValue()), vasiBean);
        }

        Iterator<PIVirtualSlotDataBean> iter5 = fc.iterator();
        while (iter5.hasNext()) {
            PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean) iter5.next();

            adapterHashMap.put(new Integer(fcBean.getSlotNumber().intValue()), fcBean);
        }

        return adapterHashMap;
    }

    /**
     * Puts the bean under its slot number and replaces any bean already there. Types other than
     * the five handled here, such as TCC beans, are ignored.
     */
    private void addBeanToTable(PIVirtualSlotDataBean slotBean) {

        Map<Integer, PIVirtualSlotDataBean> adapterHashMap = this.m_vioPanelBean.getAdapterHashMap();

        if (slotBean instanceof PIVirtualSCSIDataBean) {
            PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean) slotBean;
            adapterHashMap.put(new Integer(scsiBean.getSlotNumber().intValue()), scsiBean);
        } else if (slotBean instanceof PIVirtualEthernetDataBean) {
            PIVirtualEthernetDataBean ethernetBean = (PIVirtualEthernetDataBean) slotBean;
            adapterHashMap.put(new Integer(ethernetBean.getSlotNumber().intValue()), ethernetBean);
        } else if (slotBean instanceof PIVirtualSerialDataBean) {
            PIVirtualSerialDataBean serialBean = (PIVirtualSerialDataBean) slotBean;
            adapterHashMap.put(new Integer(serialBean.getSlotNumber().intValue()), serialBean);
        } else if (slotBean instanceof PIVirtualVASIDataBean) {
            PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean) slotBean;
            adapterHashMap.put(new Integer(vasiBean.getSlotNumber().intValue()), vasiBean);
        } else if (slotBean instanceof PIVirtualFCDataBean) {
            PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean) slotBean;
            adapterHashMap.put(new Integer(fcBean.getSlotNumber().intValue()), fcBean);
        }
    }

    private void removeOldBean(int slot) {
        Map<Integer, PIVirtualSlotDataBean> adapterHashMap = this.m_vioPanelBean.getAdapterHashMap();
        adapterHashMap.remove(new Integer(slot));
    }

    /**
     * Returns true without asking when validator function 11 is not allowed. Otherwise it shows a
     * warning with OK and Cancel and returns true only for OK. A TaskletException while showing it
     * is logged and leaves the result true.
     */
    protected final boolean forceNoRmcComfirm() {
        boolean retVal = true;

        if (this.m_validator.canPerform(this.m_validator.generateFunction((byte) 11,
                this.m_partitionType, this.m_location))) {
            String title = HSCResourceBundleUtil.getMessage("PIDLPARBundle", "NO_RMC_TITLE");
            String message = HSCResourceBundleUtil.getMessage("PIDLPARBundle", "NO_RMC");
            // The already localized title is passed as both arguments of LocalizableText, and the
            // message goes in with an empty bundle name.
            LocalizableText titleText = new LocalizableText(title, title);
            MessageText msgText = new MessageText("", PADDING + message);
            LocalizableText[] buttons = new LocalizableText[]{CommonMsgInterface.OK_BUTTON,
                    CommonMsgInterface.CANCEL_BUTTON};

            try {
                LocalizableText ret = this.showMessageBox(true, titleText, new MessageText[]{msgText},
                        (MessageText[]) null, MsgType.WARNING_MESSAGE, buttons);
                retVal = ret.equals(CommonMsgInterface.OK_BUTTON);
                log("forceNoRmcComfirm() ret: " + ret);
            } catch (TaskletException e) {
                e.printStackTrace();
                log("forceNoRmcComfirm() Exception: " + e.getMessage());
            }
        }
        return retVal;

    }

    /**
     * Hook run by setRules. An override fills m_rules, and leaving it null means no rules.
     */
    protected void createRules() {
    }

    /**
     * Hook run by vioService when the main OK button is pressed, before the dialog is disposed.
     */
    protected void updateVIO(PanelTaskletResponse response) {
    }

    /**
     * Logs the selected WWPNs in or out and shows the resulting N-Port login panel.
     *
     * @param elementName
     * @param event
     * @param response
     * @param profileName
     */

    private void doNportLoginLogout(String elementName, TaskActionEvent event, PanelTaskletResponse response, String profileName)
            throws TaskletException {
        String methodName = "doNportLoginLogout()";
        log(methodName + "<-");

        log("VIOTasklet.doNportLoginLogout() : In Params nportlogin: elementName = " + elementName);
        log("VIOTasklet.doNportLoginLogout() : event = " + event);

        log("VIOTasklet.doNportLoginLogout() : nport Login / Logout button event");
        UnsignedInt8 operation = null;

        String profName = null;
        PIHSCLPARClient lparClient = null;
        PresentationTaskParms parms = this.getPresentationTaskParms();
        log("parms = >" + parms + "<");
        profName = profileName;
        log("VIOTasklet.doNportLoginLogout() : Selected Profile Name: " + profName);

        try {
            // If the LPAR client cannot be obtained, an error box is shown and no login or logout
            // is attempted.
            lparClient = LparTaskAssistant.obtainLparClient(this.m_cecClient, this.m_partitionName);
        } catch (PIHscClientException e1) {
            e1.printStackTrace();
            this.showErrorBox(e1);
            response.noAction();
            return;
        }

        // Determine if its WWPN Login or Logout
        if (event.getElementName().endsWith("WWPNLoginButton")) {
            log("VIOTasklet.doNportLoginLogout() : Login button event");
            operation = new UnsignedInt8((short) 1);
        } else if (event.getElementName().endsWith("WWPNLogoutButton")) {
            log("VIOTasklet.doNportLoginLogout() : Logout button event");
            operation = new UnsignedInt8((short) 0);
        } else {
            log("VIOTasklet.doNportLoginLogout() : Invalid event");
            return;
        }

        NPortLoginDataBean npBean = null;
        PIHscClientException loginError = null;
        try {
            log("VIOTasklet.doNportLoginLogout() : Make an IDP call to login / logout WWPNs");
            String message = HSCResourceBundleUtil.getMessage("PIDLPARBundle", "CHNPORT_LOGIN_PROGRESS");
            showBusyDialog(new LocalizableText(message), new LocalizableText(message));
            // This call names the partition and profile by name, while the listing query in
            // launchNportLoginPanel identifies the partition by ID.
            npBean = lparClient.nPortLogin(this.m_partitionName, profName, operation, DEFAULT_DETAILED_LEVEL, DEFAULT_WAIT_VALUE);

        } catch (PIHscClientException e) {
            log("VIOTasklet.doNportLoginLogout() : Display this error message on GUI");
            e.printStackTrace();
            loginError = e;
        } finally {
            try {
                destroyBusyDialog();
            } catch (TaskletException exc) {
                log("VIOTasklet.doNportLoginLogout() : Attempted to destroy busy dialog");
                exc.printStackTrace();
            }
        }

        if (loginError != null) {
            this.showErrorBox(loginError);
        }

        // After a failed call the error is shown, npBean is null, and the panel still opens with
        // no data.
        nportLoginPanelBean = new NPortLoginPanelBean(npBean, this.m_partitionName);
        // The result panel replaces m_currentPanelBean, the same as the one opened by
        // launchNportLoginPanel.
        this.popupChildPanel(response, NPORTLOGIN_PANEL, nportLoginPanelBean, true);
        log(methodName + "->");
    }

}
