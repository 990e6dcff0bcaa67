/*
 * Base tasklet for a partition's virtual I/O adapter dialogs. It keeps a table bean that holds the
 * original and the edited virtual adapters, each keyed by slot number. It routes panel events to
 * child dialogs for SCSI, Fibre Channel, Ethernet, serial, VASI, SR-IOV logical ports and N-Port
 * login, and saved child beans come back into the table. Subclasses must assign m_cecClient and
 * then call populateAdapters before any event reaches vioService, because that call builds the
 * rule validator, the table bean and the partition lists the dialogs use. On OK, the subclass
 * updateVIO applies the changes using the added, removed and edited adapter lists computed from
 * the two maps.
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
import com.ibm.hmc.ui.common.sriov.LogicalPortAdvPropertiesBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortGeneralPropertiesBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortPortCountersPropertiesBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortPropertiesBean;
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
import com.ibm.hsc.client.sriov.SRIOVAdapter;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort;
import com.ibm.hsc.client.sriov.SRIOVEthernetPhysicalPort;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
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
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Subclasses fill m_rules in createRules and apply the edited table in updateVIO; everything else
 * here is shared dialog plumbing.
 */
public abstract class VIOTasklet
    extends LoggingEnabledTasklet
{

    //trace mask used for logging
    protected static final String TRACE_MASKD = "VIO BASE";

    //event data for the task manager
    protected static final String EVENT_KEY = "HMCTaskletData_Event";

    //bean data for the task manager used for rerouted requests
    protected static final String BEAN_KEY = "HMCTaskletData_Bean";

    /**
     * Request data key whose presence makes vioService hand the saved child bean to addNewAdapter
     * before it routes the event; the bean itself is read from BEAN_KEY and must be a
     * VIOAdapterBean.
     */
    protected static final String SAVE_KEY = "MY_BEAN_WANTS_TO_SAVE";

    /**
     * Resource file and panel names for the SR-IOV logical port dialogs, which are opened either
     * as a modal child or in place of the current panel.
     */
    protected static final String AUIML_SRIOV_FILE = "com.ibm.hmc.ui.common.sriov.res.SRIOV";
    protected static final String SRIOV_ADD_ETHERNET = "AddLogicalPort";
    protected static final String SRIOV_LOGICAL_PROPERTIES = "LogicalPortProperties";
    protected static final String SRIOV_LOGICAL_ADV_PROPERTIES = "LogicalPortAdvProperties";
    protected static final String SRIOV_LOGICAL_PORT_COUNTER_PROPERTIES = "LogicalPortPortCountersProperties";
    protected static final String SRIOV_LOGICAL_GENERAL_PROPERTIES = "LogicalPortGeneralProperties";

    /**
     * Group name shared by every tab descriptor, so that the general, advanced and counter panels
     * are placed together under one container descriptor.
     */
    protected static final String TAB_GROUP = "TabGroup";

    /*******************************************************************/
    // variables containing the primary HMC User Interface XML file name.
    /*******************************************************************/
    protected static final String AUIML_FILE =
        "com.ibm.hmc.ui.common.vio.res.VirtualIODialogs";
    /**
     * Resource file used only by showVirtualNetworkDialog for the virtual network management
     * panel; every other child panel comes from AUIML_FILE.
     */
    protected static final String AUIML_FILE_M =
        "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualNetworkMgmt";

    /*******************************************************************/
    // constants
    /*******************************************************************/
    //panel names
    public static final String PANEL = "VIOMainPanel";
    /**
     * Panel names inside AUIML_FILE that popupChildPanel or the Ethernet tab descriptors open.
     */
    private static final String SCSI_PANEL = "VSCSIAdapter";
    private static final String FC_PANEL = "VFCAdapter";
    private static final String ETHERNET_PANEL = "VEthernetAdapter";
    private static final String ETHERNET_ADVANCED_PANEL = "VEthernetAdapterAdvanced";
    private static final String ETHERNET_ADAPTER_PANEL =
        "VEthernetAdapterPanel";
    private static final String SERIAL_PANEL = "VSerialAdapter";
    private static final String VASI_PANEL = "VASIAdapter";
    private static final String VIOS_PANEL = "VIOSrvInfoPanel";
    /**
     * Public so that code outside this class can refer to the N-Port login panel by the same name.
     */
    public static final String NPORTLOGIN_PANEL = "NportLoginPanel";
    private static final String NPORTLOGIN_ERROR_PANEL = "NportLoginErrorPanel";

    //action names
    private static final String NEW_ETHERNET = "ActionMenu.EthernetAdapter";

    /**
     * Action element suffixes. vioService matches element names with endsWith, so any prefix in
     * front of these names is ignored.
     */
    private static final String NEW_SCSI = "ActionMenu.SCSIAdapter";
    private static final String NEW_FC = "ActionMenu.FCAdapter";
    private static final String NEW_SRIOV_ETHERNET = "ActionMenu.SRIOVEthernetAdapter";

    /**
     * Panel name inside AUIML_FILE_M for the virtual network management dialog.
     */
    private static final String MAIN_PANEL = "VirtualNetworkManagementPanel";

    /**
     * NEW_VASI holds the same string as VASI_PANEL; in vioService it is tested as an element-name
     * suffix, not as a panel name.
     */
    private static final String NEW_SERIAL = "SerialAdapter";
    private static final String NEW_VASI = "VASIAdapter";
    private static final String SHOW_VIOS = "ShowVIOSInfo";
    /**
     * These two suffixes also serve as the element names that vioService substitutes for a slot
     * link click, chosen by whether the slot may be edited.
     */
    private static final String PROPERTIES = "Properties";
    private static final String EDIT = "Edit";

    /**
     * Suffixes of the main dialog's Cancel and OK buttons; OK runs updateVIO before the dialog is
     * disposed.
     */
    private static final String MAIN_CANCEL_BUTTON = "MainCancelButon";
    private static final String MAIN_OK_BUTTON = "MainOkButton";
    private static final String WWPN_LOGIN_LOGOUT_BUTTON = "ActionMenu.WWPNLoginLogoutFC";
    /**
     * Separator used when populateAdapters builds the mount name passed to the table bean.
     */
    public static final String MOUNTNAME_SEP = ".";
    /**
     * Prefix put in front of the no-RMC warning text in forceNoRmcComfirm.
     */
    private static final String PADDING = "          ";
    private static final String CLOSE_BUTTON = "CloseButton";

    /**
     * An action command ending in this suffix marks a click on a slot link. The element name then
     * starts with the slot number before the first underscore, so "5_x" selects slot 5.
     */
    protected static final String EDIT_VIEW_LINK = "Link";
    /**
     * Response data key that vioService uses to pass the chosen slot bean to
     * launchPropertiesPanel.
     */
    private static final String VIRTUAL_SLOT = "VirtualSlot";

    /*******************************************************************/
    // constructors
    /*******************************************************************/

    public VIOTasklet(String errorTitle)
    {
        // The validator and table bean are not built here; they stay null until populateAdapters
        // runs.
        super();
        m_myErrorTitle = errorTitle;
        m_alreadyFoundVIO = false;

        // These two objects are created once and kept for the tasklet's life. populateAdapters
        // passes both to the table bean and fills the partition map afterwards.
        m_taggedIOContainer = new TaggedIOContainer();
        m_allPartitionsMap = new HashMap<Integer, PILPARDataBean>();
        configurationRestrictions = new ConfigurationRestrictions();
    }

    /*******************************************************************/
    // generalized rules
    /*******************************************************************/
    protected final void setRules()
    {
        // createRules must run before the validator is built, since the validator takes the rule
        // list; a null list is replaced by an empty one so that the validator is always given a
        // list.
        log("-> setRules()");
        createRules();

        if (m_rules == null) {
            m_rules = new ArrayList<VIORule>();
        }

        m_validator = new VIORuleValidator(m_rules);
        log("<- setRules() created validator");
    }

    /*******************************************************************/
    // Bean retrieval
    /*******************************************************************/

    /**
     * Retrieves specific adapter beans, as directed by adapter type
     */

    protected final List<PIVirtualSlotDataBean> getVirtualScsiBeanList()
    {
        // Picks the SCSI beans out of the current adapter map. The order follows the HashMap
        // iteration, so it is unspecified; beans of every other type, SR-IOV logical ports
        // included, are skipped.
        List<PIVirtualSlotDataBean> scsiBeans =
            new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter =
            m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualSCSIDataBean) {
                PIVirtualSCSIDataBean scsiBean =
                    (PIVirtualSCSIDataBean)slotBean;
                scsiBeans.add(scsiBean);
            }
        }
        return scsiBeans;
    }

    protected final List<PIVirtualSlotDataBean> getVirtualFCBeanList()
    {
        // Same filter as getVirtualScsiBeanList, for Fibre Channel beans.
        List<PIVirtualSlotDataBean> fcBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter =
            m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualFCDataBean) {
                PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean)slotBean;
                fcBeans.add(fcBean);
            }
        }
        return fcBeans;
    }

    protected final List<PIVirtualSlotDataBean> getVirtualVasiBeanList()
    {
        // Same filter, for VASI beans.
        List<PIVirtualSlotDataBean> vasiBeans =
            new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter =
            m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualVASIDataBean) {
                PIVirtualVASIDataBean vasiBean =
                    (PIVirtualVASIDataBean)slotBean;
                vasiBeans.add(vasiBean);
            }
        }
        return vasiBeans;
    }

    protected final List<PIVirtualSlotDataBean> getVirtualEthernetBeanList()
    {
        // Same filter, for Ethernet beans; the edited flag and configuration state are not looked
        // at.
        List<PIVirtualSlotDataBean> ethBeans = new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter =
            m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualEthernetDataBean) {
                PIVirtualEthernetDataBean ethBean =
                    (PIVirtualEthernetDataBean)slotBean;
                ethBeans.add(ethBean);
            }
        }
        return ethBeans;
    }

    protected final List<PIVirtualSlotDataBean> getVirtualSerialBeanList()
    {
        // Same filter, for serial beans.
        List<PIVirtualSlotDataBean> serialBeans =
            new ArrayList<PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter =
            m_vioPanelBean.getAdapterHashMap().values().iterator();
        while (iter.hasNext()) {
            PIVirtualSlotDataBean slotBean = iter.next();
            if (slotBean instanceof PIVirtualSerialDataBean) {
                PIVirtualSerialDataBean serialBean =
                    (PIVirtualSerialDataBean)slotBean;
                serialBeans.add(serialBean);
            }
        }
        return serialBeans;
    }

    protected boolean isVsnPhase2Capable()
    {
        // This flag is set only when launchEthernetPanel reads the CEC, so it stays false until an
        // Ethernet dialog has been opened.
        return vsnPhase2Capable;
    }


    protected final List<PIVirtualSlotDataBean> getAddedAdapters()
    {
        // Slots that are new, followed by slots present in both maps whose beans differ under
        // isSlotBeanEqual. For example, with original {2: scsi, 3: eth} and new {2: same scsi, 3:
        // eth with another PVID, 4: serial}, the result is [serial 4, eth 3]. Edited Ethernet
        // slots are included here, unlike in getCatagorizedAddedAdapters.
        List<PIVirtualSlotDataBean> addedAdapters =
            new ArrayList<PIVirtualSlotDataBean>();
        Map<Integer, PIVirtualSlotDataBean> originalMap =
            m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap =
            m_vioPanelBean.getAdapterHashMap();
        Set<Integer> newAdapterSlots = newMap.keySet();
        Set<Integer> originalAdapterSlots = originalMap.keySet();

        // Slots absent from the original map are new adapters and are always added.
        for (Integer slot : newAdapterSlots) {
            if (!originalMap.containsKey(slot)) {
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                addedAdapters.add(newSlotBean);
            }
        }

        for (Integer slot : originalAdapterSlots) {
            if (newMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean =
                    originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                // isSlotBeanEqual returns false for types it does not compare, such as SR-IOV
                // ports, so those slots always count as changed.
                if (!isSlotBeanEqual(originalSlotBean, newSlotBean)) {
                    addedAdapters.add(newSlotBean);
                }
            }
        }
        return addedAdapters;
    }


    protected final Map<Short, List<PIVirtualSlotDataBean>> getCatagorizedAddedAdapters()
    {
        // Splits new and changed slots into lists by the new bean's configuration state: 1 to
        // Ethernet, 2 to SCSI, 3 to serial, 4 to VASI and 7 to Fibre Channel. Any other state,
        // including a missing one, matches no case and the bean is left out. The returned map
        // always holds all five keys, each mapped to a list that may be empty.
        Map<Integer, PIVirtualSlotDataBean> originalMap =
            m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap =
            m_vioPanelBean.getAdapterHashMap();

        Map<Short, List<PIVirtualSlotDataBean>> adapters =
            new HashMap<Short, List<PIVirtualSlotDataBean>>();
        List<PIVirtualSlotDataBean> ethList =
            new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> scsiList =
            new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> serList =
            new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> vasiList =
            new ArrayList<PIVirtualSlotDataBean>();
        List<PIVirtualSlotDataBean> fcList =
            new ArrayList<PIVirtualSlotDataBean>();

        for (Integer slot : newMap.keySet()) {
            if (!originalMap.containsKey(slot)) {
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                UnsignedInt8 configState =
                    newSlotBean.getConfigurationState();
                // A null configuration state is read as 0, which no case matches.
                int type = 0;
                if (configState != null) {
                    type = configState.intValue();
                }
                switch (type) {
                    case 1 :
                        {
                            ethList.add(newSlotBean);
                            break;
                        }
                    case 2 :
                        {
                            scsiList.add(newSlotBean);
                            break;
                        }
                    case 3 :
                        {
                            serList.add(newSlotBean);
                            break;
                        }
                    case 4 :
                        {
                            vasiList.add(newSlotBean);
                            break;
                        }
                    case 7 :
                        {
                            fcList.add(newSlotBean);
                            break;
                        }
                }
            }
        }

        // Changed slots are reported again here, and getRemovedSlots lists the same slot numbers,
        // so a changed adapter is removed and then created anew.
        for (Integer slot : originalMap.keySet()) {
            if (newMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean =
                    originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                if (!isSlotBeanEqual(originalSlotBean, newSlotBean)) {
                    UnsignedInt8 configState =
                        newSlotBean.getConfigurationState();
                    int type = 0;
                    if (configState != null) {
                        type = configState.intValue();
                    }
                    switch (type) {
                        case 1 :
                            {
                                // A slot that counts as edited (only the IEEE flag or the
                                // additional VLAN ids differ) is skipped. getRemovedSlots also
                                // keeps it, so such a slot is applied only through
                                // getEditedEthernetAdapters and never through remove-and-add.
                                if (!isEditedEthernetSlot(originalSlotBean,
                                        newSlotBean)) {
                                    ethList.add(newSlotBean);
                                }
                                break;
                            }
                        case 2 :
                            {
                                scsiList.add(newSlotBean);
                                break;
                            }
                        case 3 :
                            {
                                serList.add(newSlotBean);
                                break;
                            }
                        case 4 :
                            {
                                vasiList.add(newSlotBean);
                                break;
                            }
                        case 7 :
                            {
                                fcList.add(newSlotBean);
                                break;
                            }
                    }
                }
            }
        }
        // The keys are the same configuration-state values used in the switch above, so callers
        // look up each list by state.
        adapters.put(new Short((short)1), ethList);
        adapters.put(new Short((short)2), scsiList);
        adapters.put(new Short((short)3), serList);
        adapters.put(new Short((short)4), vasiList);
        adapters.put(new Short((short)7), fcList);
        return adapters;
    }

    protected final Vector getEditedEthernetAdapters()
    {

        // Ethernet slots (state 1) present in both maps that isEditedEthernetSlot accepts. Beans
        // whose compared fields are all equal return false there, so unchanged slots never get in
        // without a separate equality check.
        Vector<PIVirtualSlotDataBean> edited =
            new Vector<PIVirtualSlotDataBean>();
        Map<Integer, PIVirtualSlotDataBean> originalMap =
            m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap =
            m_vioPanelBean.getAdapterHashMap();
        for (Integer slot : newMap.keySet()) {
            if (originalMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean =
                    originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                UnsignedInt8 configState =
                    newSlotBean.getConfigurationState();
                int type = 0;
                if (configState != null) {
                    type = configState.intValue();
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
     * An ethernet slot counts as edited only when its base settings are
     * unchanged and just the IEEE setting or additional VLAN ids differ. If either bean is not an
     * ethernet bean, it returns false.
     */
    protected boolean isEditedEthernetSlot(PIVirtualSlotDataBean originalSlotBean, PIVirtualSlotDataBean newSlotBean)
    {
        if (!(originalSlotBean instanceof PIVirtualEthernetDataBean) || !(newSlotBean instanceof PIVirtualEthernetDataBean)) {
            return false;
        }
        PIVirtualEthernetDataBean originalEthBean =
            (PIVirtualEthernetDataBean)originalSlotBean;
        PIVirtualEthernetDataBean newEthBean =
            (PIVirtualEthernetDataBean)newSlotBean;
        // Worked case: if type, vswitch, PVID, required flag, trunk flag, trunk priority and IEEE
        // flag all match and the VID string goes from "10,20" to "10,20,30", the result is true.
        // If the PVID goes from 1 to 5, the result is false, and the slot is removed and re-added
        // by the other diff methods.
        if (originalEthBean.getAdapterType() ==
            newEthBean.getAdapterType()) { //has the type changed
            // Objects.equals treats two null vswitch names as equal, so a missing name on both
            // sides does not count as a change.
            if (Objects.equals(originalEthBean.getVSwitchName(),
                newEthBean.getVSwitchName())) { //has the vswitch changed?
                if (originalEthBean.getPvid() ==
                    newEthBean.getPvid()) { //has the vlan changed
                    if (originalEthBean.isRequiredSlot() ==
                        newEthBean.isRequiredSlot()) {
                        if (originalEthBean.isTrunkAdapter() ==
                            newEthBean.isTrunkAdapter()) {
                            if (originalEthBean.getTrunkPriority() ==
                                newEthBean.getTrunkPriority()) {
                                // Once everything above matches, a difference in IEEE
                                // compatibility alone gives true, and the VID strings are not
                                // compared.
                                if (originalEthBean.isIeeeCompatible() ==
                                    newEthBean.isIeeeCompatible()) {
                                    // Calls equals on the original bean's VID string, so that
                                    // bean's string is expected to be present.
                                    if (originalEthBean.getAdditionalVidsString().equals(newEthBean.getAdditionalVidsString())) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                } else {
                                    return true;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    protected final List<UnsignedInt16> getRemovedSlots()
    {
        // Slot numbers to delete. These are changed slots other than edited Ethernet ones,
        // followed by original slots that are gone from the new map. For example, with original
        // {2, 3, 5} and new {2 changed SCSI, 3 unchanged, 4 new}, the result is [2, 5]. Slot 2 is
        // also listed by the added-adapter methods, so the adapter is re-created.
        List<UnsignedInt16> removedAdapters =
            new ArrayList<UnsignedInt16>();
        Map<Integer, PIVirtualSlotDataBean> originalMap =
            m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap =
            m_vioPanelBean.getAdapterHashMap();
        Set<Integer> newAdapterSlots = newMap.keySet();
        Set<Integer> originalAdapterSlots = originalMap.keySet();

        Iterator<Integer> iter = newAdapterSlots.iterator();
        while (iter.hasNext()) {
            Integer slot = iter.next();
            if (originalMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean =
                    originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                if (!isSlotBeanEqual(originalSlotBean,
                        newSlotBean)) {//has this slot changed?
                    UnsignedInt8 configState =
                        newSlotBean.getConfigurationState();
                    int type = 0;
                    if (configState != null) {
                        type = configState.intValue();
                    }
                    // Only state 1 gets the edited check; a changed bean with any other state is
                    // always removed, even an SR-IOV port with state 8.
                    if (type == 1) {
                        if (!isEditedEthernetSlot(originalSlotBean,
                                newSlotBean)) {
                            removedAdapters.add(new UnsignedInt16(slot.intValue()));
                        }
                    } else {
                        removedAdapters.add(new UnsignedInt16(slot.intValue()));
                    }
                }
            }
        }

        // Slots that exist only in the original map were deleted in the dialog.
        Iterator<Integer> iter1 = originalAdapterSlots.iterator();
        while (iter1.hasNext()) {
            Integer slot = iter1.next();
            if (!newMap.containsKey(slot)) {
                removedAdapters.add(new UnsignedInt16(slot.intValue()));
            }
        }
        return removedAdapters;
    }

    private boolean isSlotBeanEqual(PIVirtualSlotDataBean originalSlotBean, PIVirtualSlotDataBean newSlotBean)
    {
        // SCSI and Fibre Channel beans are compared only by their slot and partition ids through
        // the helpers, while serial, Ethernet and VASI beans use their own equals. A type mismatch
        // or any other type gives false, which marks the slot as changed.
        boolean ret = false;
        if ((originalSlotBean instanceof PIVirtualSCSIDataBean) &&
            (newSlotBean instanceof PIVirtualSCSIDataBean)) {
            PIVirtualSCSIDataBean o =
                (PIVirtualSCSIDataBean)originalSlotBean;
            PIVirtualSCSIDataBean n =
                (PIVirtualSCSIDataBean)newSlotBean;
            ret = compareVSCSI(o, n);
        } else if ((originalSlotBean instanceof PIVirtualSerialDataBean) &&
            (newSlotBean instanceof PIVirtualSerialDataBean)) {
            PIVirtualSerialDataBean o =
                (PIVirtualSerialDataBean)originalSlotBean;
            PIVirtualSerialDataBean n =
                (PIVirtualSerialDataBean)newSlotBean;
            ret = o.equals(n);
        } else if ((originalSlotBean instanceof PIVirtualEthernetDataBean) &&
            (newSlotBean instanceof PIVirtualEthernetDataBean)) {
            PIVirtualEthernetDataBean o =
                (PIVirtualEthernetDataBean)originalSlotBean;
            PIVirtualEthernetDataBean n =
                (PIVirtualEthernetDataBean)newSlotBean;
            ret = o.equals(n);
        } else if ((originalSlotBean instanceof PIVirtualVASIDataBean) &&
            (newSlotBean instanceof PIVirtualVASIDataBean)) {
            PIVirtualVASIDataBean o =
                (PIVirtualVASIDataBean)originalSlotBean;
            PIVirtualVASIDataBean n =
                (PIVirtualVASIDataBean)newSlotBean;
            ret = o.equals(n);
        } else if ((originalSlotBean instanceof PIVirtualFCDataBean) &&
            (newSlotBean instanceof PIVirtualFCDataBean)) {
            PIVirtualFCDataBean o =
                (PIVirtualFCDataBean)originalSlotBean;
            PIVirtualFCDataBean n = (PIVirtualFCDataBean)newSlotBean;
            ret = compareVFC(o, n);
        }
        return ret;
    }

    private boolean compareVSCSI(PIVirtualSCSIDataBean oldBean, PIVirtualSCSIDataBean newBean)
    {
        // Two SCSI beans count as equal only when the new bean's local slot, partition, remote
        // slot and remote partition are all non-null and equal to the old bean's. A null in the
        // new bean makes the slot count as changed, and SCSI fields other than these four are not
        // compared.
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

        return
            (slotId.equals(oldBean.getSlotNumber())) &&
            (lparId.equals(oldBean.getPartitionID())) &&
            (remoteSlotId.equals(oldBean.getRemoteSlotId())) &&
            (remoteLparId.equals(oldBean.getRemotePartitionId()));
    }

    private boolean compareVFC(PIVirtualFCDataBean oldBean,
        PIVirtualFCDataBean newBean)
    {
        // Same rule as compareVSCSI, except that the remote slot is read as a number rather than a
        // string.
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

        return
            (slotId.equals(oldBean.getSlotNumber())) &&
            (lparId.equals(oldBean.getPartitionID())) &&
            (remoteSlotId.equals(oldBean.getRemoteSlotNumber())) &&
            (remoteLparId.equals(oldBean.getRemotePartitionId()));
    }


    /**
     * Returns the maximum number of adapters that can be configured.
     * 
     * @return int The maximum number of adapters allowed
     */
    protected final int getMaximumAdapters()
    {
        return m_vioPanelBean.getMaxAdapters();
    }

    protected final int getTimeOut()
    {
        // Read from the table bean, so it needs populateAdapters to have run first.
        return m_vioPanelBean.getTimeout();
    }

    protected final short getDetail()
    {
        return m_vioPanelBean.getDetail();
    }

    protected final Map<Integer, PIVirtualSlotDataBean> getAdapterHashMap()
    {
        // Returns whatever map the table bean holds; the add and remove helpers below write into
        // that same reference.
        return m_vioPanelBean.getAdapterHashMap();
    }

    protected final Map<Integer, PIVirtualSlotDataBean> getOriginalAdapters()
    {
        return m_vioPanelBean.getOriginalAdapters();
    }

    /*******************************************************************/
    // service
    /*******************************************************************/

    protected final void vioService(TaskActionEvent event,
        PanelTaskletRequest request, PanelTaskletResponse response)
    {
        // Routes one panel event, choosing a branch by the suffix of its element name. A pending
        // save is applied first, and a link click is turned into an Edit or Properties event. In
        // the chain below, the first suffix that matches wins.
        log("-> vioService() event: " + event);
        if (event != null) {
            String elementName = event.getElementName();
            // A child panel asked to save. The current response is disposed and the saved bean is
            // merged into the table, and the event is then still routed below.
            if (request.getData(SAVE_KEY) != null) {
                log("   vioService() save data");
                response.dispose();
                addNewAdapter(request);
            }

            // The action command is read without a null check, so every event reaching this point
            // must carry one.
            String actionCommand = event.getActionCommand();
            boolean isLink = actionCommand.endsWith(EDIT_VIEW_LINK);
            if (isLink) { //if the event was for a link that means that the key is the slot number
                // For element "12_abc" the first part "12" gives slot 12. If that part is not a
                // number, the error is logged and the original element name is routed unchanged.
                String[] slotNumberArray = elementName.split("_");
                if (slotNumberArray.length > 0) {
                    Integer slotNumber = null;
                    try {
                        slotNumber = new Integer(slotNumberArray[0]);
                        PIVirtualSlotDataBean virtualSlotDataBean =
                            m_vioPanelBean.getVirtualSlotDataBean(slotNumber);
                        response.setData(VIRTUAL_SLOT, virtualSlotDataBean);

                        // The table bean decides whether this slot opens in edit mode or read-only
                        // mode.
                        if (m_vioPanelBean.isEditEnabled(virtualSlotDataBean)) {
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
                    updateVIO(response);
                    response.dispose();
                } else if (elementName.endsWith(PROPERTIES)) {
                    log("  vioService() launching appropriate properties Panel");
                    // For menu actions the first selected row is used; with no selection nothing
                    // is stored under VIRTUAL_SLOT and launchPropertiesPanel just logs an unknown
                    // bean.
                    if (!isLink) {
                        PIVirtualSlotDataBean[] selectedAdapters =
                            m_vioPanelBean.getSelectedAdapters();
                        if (selectedAdapters != null) {
                            if (selectedAdapters.length > 0) {
                                response.setData(VIRTUAL_SLOT,
                                    selectedAdapters[0]);
                            }
                        }
                    }
                    launchPropertiesPanel(response, false);
                } else if (elementName.endsWith(EDIT)) {
                    log("  vioService() launching appropriate edit Panel");
                    if (!isLink) {
                        PIVirtualSlotDataBean[] selectedAdapters =
                            m_vioPanelBean.getSelectedAdapters();
                        if (selectedAdapters != null) {
                            if (selectedAdapters.length > 0) {
                                response.setData(VIRTUAL_SLOT,
                                    selectedAdapters[0]);
                            }
                        }
                    }
                    launchPropertiesPanel(response, true);
                } else if (elementName.endsWith(NEW_SCSI)) {
                    log("  vioService() launching New SCSI Panel");
                    launchSCSIPanel(response, null, false);
                } else if (elementName.endsWith(NEW_FC)) {
                    log("  vioService() launching New FC Panel");
                    //check if fc capable
                    PICECDataBean cecB;
                    // The FC dialog opens only if the CEC reports virtual FC capability. Otherwise
                    // VFCCap is cleared for good, an error box is shown and the response takes no
                    // action. Any exception from the CEC query is printed and not rethrown.
                    try {
                        cecB = m_cecClient.getCECDataBean();
                        if (cecB.isVFCCapable()) {
                            launchFCPanel(response, null, false);
                        } else {
                            VFCCap = false;
                            MessageText msgText =
                                new MessageText("com.ibm.hsc.common.bundles.CECBundle", "FC_NOT_SUPPORTED", null, MsgType.ERROR_MESSAGE, "             ");
                            LocalizableText titleText =
                                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "FIBRE_CHANNEL");
                            showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
                            response.noAction();
                            return;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else if (elementName.endsWith(NEW_ETHERNET)) {
                    log("  vioService() launching New Ethernet Panel");
                    launchEthernetPanel(response, null, true);
                } else if (elementName.endsWith(NEW_SRIOV_ETHERNET)) {
                    log("  vioService() launching New SRIOV Ethernet Panel");
                    // Uses the SR-IOV adapter list cached by getSRIOVAdapters during
                    // populateAdapters; this path opens the add panel as a modal child.
                    launchSRIOVAddEthernetPanel(response, sriovAdapters,
                        false, true);
                } else if (elementName.endsWith(NEW_SERIAL)) {
                    log("  vioService() launching New Serial Panel");
                    launchSerialPanel(response, null, false);
                } else if (elementName.endsWith(NEW_VASI)) {
                    log("  vioService() launching New VASI Panel");
                    launchVASIPanel(response, null, false);
                } else if (elementName.endsWith(SHOW_VIOS)) {
                    log("  vioService() Showing VIOS servers");
                    showVIOSDialog(response);
                } else if (elementName.endsWith("VioOkButton")) {
                    // The VIOS selection dialog sends its bean back under BEAN_KEY; any other bean
                    // type is ignored.
                    Object bean = request.getData(BEAN_KEY);
                    if (bean instanceof VIOServerInfoBean) {
                        VIOServerInfoBean vioBean =
                            (VIOServerInfoBean)bean;
                        applyVIOServerSelection(vioBean, response);
                    }
                } else if (elementName.endsWith("VioCancelButton")) {
                    response.dispose();
                } else if (elementName.endsWith("VLANInfoBtn")) {
                    //launch VLAN dialog
                    try {
                        // Client and task manager failures are logged at SEVERE and the response
                        // takes no action, so the main dialog stays as it was.
                        showVirtualNetworkDialog(response);
                    } catch (PIHscClientException ex) {
                        Logger.getLogger(VIOTasklet.class.getName()).log(Level.SEVERE, null, ex);
                        response.noAction();
                    } catch (TaskManagerException ex) {
                        Logger.getLogger(VIOTasklet.class.getName()).log(Level.SEVERE, null, ex);
                        response.noAction();
                    }

                } else if (elementName.endsWith("CloseBtn") || elementName.endsWith(CLOSE_BUTTON)) {
                    response.dispose();

                } else if (elementName.endsWith(WWPN_LOGIN_LOGOUT_BUTTON)) { // WWPN Login/Logout modal dialog

                    // Same virtual FC check as the New FC branch. The profile name comes from
                    // request data and reaches the query only when m_location is 0.
                    log("  vioService(): Launching WWPN Login Action Panel");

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
                    // Login and logout share one handler, which tells them apart by the event's
                    // element name; a TaskletException is only printed.
                    try {
                        log("VIOTasklet.vioService() : Nport Login/Logout Button Clicked !");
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
     * Reads m_vNetworkClient, which is assigned only in launchEthernetPanel, so an Ethernet dialog
     * must have been opened in this tasklet first.
     */
    private void showVirtualNetworkDialog(PanelTaskletResponse response) throws PIHscClientException, TaskManagerException
    {
        //launch VLAN dialog
        HashMap vSwitchMap = null;
        boolean fspcap;
        HashMap<String, Vector> vethMap = m_vNetworkClient.getVirtualSwitchInfo();

        // for ViOS data
        PIHSCVIOSClient viosTasks =
            PIHSCClientObjectFactory.getInstance().createVIOSClient(m_cecClient.getIntName(), true);
        ArrayList<HEAAdapterInfo> heaList = viosTasks.getHEAAdapterInfo();
        //if vswitch capable
        byte options = 4;
        // Here fspcap is true when the CEC is vswitch capable. The vswitch map is taken from key 4
        // of the VLAN view model.
        if ((fspcap = m_cecClient.getCECDataBean().isVSwitchCapable()) == true) {
            HashMap map = m_vNetworkClient.getVLanViewModel(null, null, options);
            vSwitchMap = (HashMap)map.get(new UnsignedInt8((short)4));
        }
        // If the CEC is not vswitch capable, or the model has no entry under key 4, a single
        // default switch with id 0 named "ETHERNET0" is used.
        if ((fspcap == false) || (vSwitchMap == null)) {
            HashMap<UnsignedInt8, String> defaultSwitch = new HashMap();
            defaultSwitch.put(new UnsignedInt8((short)0), "ETHERNET0");
            vSwitchMap = defaultSwitch;
        }
        VirtualNetworkManagementViewBean virtualNetworkMgmtBean =
            new VirtualNetworkManagementViewBean(m_cecClient, m_vNetworkClient, MAIN_PANEL, vethMap, heaList, vSwitchMap, true, fspcap);

        response.openModalChild(AUIML_FILE_M, MAIN_PANEL, virtualNetworkMgmtBean);
    }

    /**
     * The table state is always saved. The SRIOV add panel replaces the current one when
     * called from general properties; otherwise it opens as a modal child.
     */
    private void launchSRIOVAddEthernetPanel(PanelTaskletResponse response,
        List<SRIOVAdapter> sriovAdapters,
        boolean fromGeneralProperties, boolean editable)
    {

        m_vioPanelBean.save();
        AddLogicalPortBean addLogicalPortBean =
            new AddLogicalPortBean(sriovAdapters);
        addLogicalPortBean.setFromGeneralProperties(fromGeneralProperties);
        if (fromGeneralProperties) {

            response.replace(AUIML_SRIOV_FILE, SRIOV_ADD_ETHERNET,
                addLogicalPortBean);
        } else {
            response.openModalChild(AUIML_SRIOV_FILE, SRIOV_ADD_ETHERNET,
                addLogicalPortBean);
        }

    }

    private List convertToList(Object container)
    {
        // Copies an Iterator (using it up), an Enumeration or a Vector into a new list. Null or
        // any other container type gives an empty list.
        List ret = new ArrayList();
        if (container != null) {
            if (container instanceof Iterator) {
                Iterator it = (Iterator)container;
                while (it.hasNext()) {
                    ret.add(it.next());
                }
            } else if (container instanceof Enumeration) {
                Enumeration enumeration = (Enumeration)container;
                while (enumeration.hasMoreElements()) {
                    ret.add(enumeration.nextElement());
                }
            } else if (container instanceof Vector) {
                Vector vector = (Vector)container;
                ret.addAll(vector);
            }
        }
        return ret;
    }

    protected List<SRIOVLogicalPort> convertToSriovList(Map<UnsignedInt16, SRIOVEthernetLogicalPort> sriovLogicalPortMap)
    {
        // Returns the map's values in its iteration order; a null map gives an empty list.
        List<SRIOVLogicalPort> result = new ArrayList<SRIOVLogicalPort>();
        if (sriovLogicalPortMap != null) {
            result.addAll(sriovLogicalPortMap.values());
        }
        return result;
    }

    /**
     * When a slot save, new beans need to be added in to the table
     *
     * @param request
     */
    private void addNewAdapter(PanelTaskletRequest request)
    {
        log("-> addNewAdapter()");
        VIOAdapterBean panelBean =
            (VIOAdapterBean)request.getData(BEAN_KEY);
        log("   addNewAdapter() bean: " + panelBean);
        if (panelBean != null) {
            PIVirtualSlotDataBean slotBean =
                panelBean.getNewSlotBean();
            log("   addNewAdapter() slotbean: " + slotBean);
            if (slotBean != null) {
                // When an existing adapter was edited, its original slot entry is removed first so
                // that a changed slot number leaves no stale row. Editing slot 5 into slot 7
                // removes key 5 and then puts key 7.
                if (panelBean.isEditable()) {
                    removeOldBean(panelBean.getOriginalSlot());
                }
                addBeanToTable(slotBean);
                // The table is rebuilt from the updated map so that the added or replaced row is
                // shown.
                m_vioPanelBean.rebuildTable();
            }
        }
    }

    /**
     * Builds the properties panel that corresponds to the slot bean stored in the response
     *
     * @param response
     * @param editable
     */
    private void launchPropertiesPanel(PanelTaskletResponse response,
        boolean editable)
    {
        PIVirtualSlotDataBean slotBean =
            (PIVirtualSlotDataBean)response.getData(VIRTUAL_SLOT);
        log("-> launchPropertiesPanel() slotBean: " + slotBean);
        if (slotBean instanceof PIVirtualSCSIDataBean) {
            log("   launchPropertiesPanel() scsi bean");
            PIVirtualSCSIDataBean scsiBean =
                (PIVirtualSCSIDataBean)slotBean;
            launchSCSIPanel(response, scsiBean, editable);
        } else if (slotBean instanceof PIVirtualEthernetDataBean) {
            log("   launchPropertiesPanel() ethernet bean");
            PIVirtualEthernetDataBean ethernetBean =
                (PIVirtualEthernetDataBean)slotBean;
            launchEthernetPanel(response, ethernetBean, editable);
        } else if (slotBean instanceof PIVirtualSerialDataBean) {
            log("   launchPropertiesPanel() serial bean");
            PIVirtualSerialDataBean serialBean =
                (PIVirtualSerialDataBean)slotBean;
            launchSerialPanel(response, serialBean, editable);
        } else if (slotBean instanceof PIVirtualVASIDataBean) {
            log("   launchPropertiesPanel() vasi bean");
            PIVirtualVASIDataBean vasiBean =
                (PIVirtualVASIDataBean)slotBean;
            launchVASIPanel(response, vasiBean, editable);
        } else if (slotBean instanceof PIVirtualFCDataBean) {
            log("   launchPropertiesPanel() fc  bean");
            PIVirtualFCDataBean fcBean =
                (PIVirtualFCDataBean)slotBean;
            launchFCPanel(response, fcBean, editable);
        } else if ((Object)slotBean instanceof SRIOVEthernetLogicalPort) {
            log("   launchPropertiesPanel() sriov bean");
            SRIOVEthernetLogicalPort logicalPort =
                (SRIOVEthernetLogicalPort)(Object)slotBean;
            launchSRIOVEthernetPanel(response, logicalPort, false, editable);
        } else {
            log(
                "launchPropertiesPanel() Passed a slot bean I don't know about.");
        }
    }

    private void applyVIOServerSelection(VIOServerInfoBean vioBean,
        PanelTaskletResponse response)
    {
        //give the vios data to the panel
        log(
            "applyVIOServerSelection() please reroute to the panelBean");

        // The VIOS dialog is closed first. The chosen server and slot then go to the panel bean
        // that popupChildPanel last stored, and this happens only if that bean is a SCSI panel
        // bean; otherwise the choice is dropped.
        response.dispose();
        String lparNameId = vioBean.getSelectedServer();
        int slotNumber = vioBean.getSelectedSlot();
        if ((m_currentPanelBean != null) && (m_currentPanelBean instanceof VSCSIAdapterPanelBean)) {
            VSCSIAdapterPanelBean scsiBean =
                (VSCSIAdapterPanelBean)m_currentPanelBean;
            scsiBean.setServerPartition(lparNameId);
            scsiBean.setServerSlot(slotNumber);
            scsiBean.refresh();
        }

    }

    private void showVIOSDialog(PanelTaskletResponse response)
    {
        log("-> showVIOSDialog()");
        // The server list is queried once and cached. If the query returns an empty map,
        // m_alreadyFoundVIO stays false and the next call queries again.
        if ((!m_alreadyFoundVIO) || (m_scsiList == null)) {
            try {
                Map<?, ?> vScsiServer = m_cecClient.getVirtualSCSIServerInfo();
                log("showVIOSDialog() map: " + vScsiServer);
                m_scsiList = new ArrayList<Object>();
                if ((vScsiServer != null) && !vScsiServer.isEmpty()) {
                    Collection<?> results = vScsiServer.values();
                    Iterator<?> iter = results.iterator();
                    while (iter.hasNext()) {
                        Object tempObject = iter.next();
                        // Each map value that is a Vector is flattened into one list of servers;
                        // values of other types are skipped.
                        if (tempObject instanceof Vector) {
                            log("   showVIOSDialog() add beans to scsiList");
                            Vector<?> tempVector = (Vector<?>)tempObject;
                            m_scsiList.addAll(tempVector);
                        }
                    }
                    m_alreadyFoundVIO = true;
                }
            } catch (PIHscClientException e) {
                log("   showVIOSDialog() Exception "  + e.getMessage());
                try {
                    showErrorBox(e);
                } catch (TaskletException te) {
                    log("   showVIOSDialog() Tasklet Exception " + te.getMessage());
                }
            }
        }
        // The dialog opens even after a failed query. It is not stored as the current bean, so a
        // selection still goes back to the SCSI panel.
        popupChildPanel(response, VIOS_PANEL, new VIOServerInfoBean(m_scsiList), false);

    }


    /*******************************************************************/
    // panel creation methods 
    /*******************************************************************/


    private int getNextSlot(PIVirtualSlotDataBean bean)
    {
        // when creating a new adapter (bean is null) 
        int nextSlot = 2;
        // A new adapter gets the table's next free slot; when an existing bean is passed, 2 is
        // returned.
        if (bean == null) {
            nextSlot = m_vioPanelBean.getNextAvailableSlot();
        }
        return nextSlot;
    }

    private void launchSCSIPanel(PanelTaskletResponse response,
        PIVirtualSCSIDataBean bean, boolean editable)
    {
        // The limit is the CEC's LPAR slot count, and 255 is kept when the CEC cannot be read.
        int maxLpars =  255; // Maximum number of LPARs the CEC is capable of
        try {
            PICECDataBean m_cecBean = m_cecClient.getCECDataBean();
            maxLpars = m_cecBean.getNumberOfLPARSlots().intValue();
            log(" the max no of LPAR possible " + maxLpars);
        } catch (Throwable t) {
            HMCLogger.info("GUI_SERVER", "ERROR: Unable to determain max number of Lpars");
            HMCLogger.info("GUI_SERVER", t);
        }


        //
        //create the bean with the add or edit bean passed in 
        //
        boolean client = m_validator.canPerform(m_validator.generateFunction((byte)1, m_partitionType, m_location));
        // The client, server and allowRequired flags come from the validator for functions 1, 0
        // and 13, evaluated for the current partition type and location.
        boolean server = m_validator.canPerform(m_validator.generateFunction((byte)0, m_partitionType, m_location));
        boolean allowRequired =
            m_validator.canPerform(m_validator.generateFunction((byte)13, m_partitionType, m_location));
        // The table is saved before the child opens. The SCSI bean is stored as the current panel
        // bean so that a later VIOS selection can be applied to it.
        m_vioPanelBean.save();
        VSCSIAdapterPanelBean scsiBean =
            new VSCSIAdapterPanelBean(bean, getNextSlot(bean), m_partitionid, m_vioPanelBean.getAdapterHashMap().keySet(), m_SCSIServerPartitions, m_SCSIClntPartitions, editable, allowRequired, getMaximumAdapters(), m_validator, m_partitionType, m_location, m_partitionName, maxLpars);
        scsiBean.setClientAdapterEnabled(client);
        scsiBean.setServerAdapterEnabled(server);
        popupChildPanel(response, SCSI_PANEL, scsiBean, true);

    }

    private void launchFCPanel(PanelTaskletResponse response,
        PIVirtualFCDataBean bean, boolean editable)
    { 
        // Same LPAR-count fallback as launchSCSIPanel.
        int maxLpars =  255; // Maximum number of LPARs the CEC is capable of
        try {
            PICECDataBean m_cecBean = m_cecClient.getCECDataBean();
            maxLpars = m_cecBean.getNumberOfLPARSlots().intValue();
            log(" the max no of LPAR possible " + maxLpars);
        } catch (Throwable t) {
            HMCLogger.info("GUI_SERVER", "ERROR: Unable to determain max number of Lpars");
            HMCLogger.info("GUI_SERVER", t);
        }
        // Functions 21 and 22 decide whether FC client and server adapters may be chosen; the FC
        // partition sets built in populateAdapters fill the choices.
        boolean client =
            m_validator.canPerform(m_validator.generateFunction((byte)21, m_partitionType, m_location));
        boolean server =
            m_validator.canPerform(m_validator.generateFunction((byte)22, m_partitionType, m_location));
        boolean allowRequired =
            m_validator.canPerform(m_validator.generateFunction((byte)13, m_partitionType, m_location));
        m_vioPanelBean.save();
        VFCAdapterPanelBean fcBean =
            new VFCAdapterPanelBean(bean, getNextSlot(bean), m_partitionid, m_vioPanelBean.getAdapterHashMap().keySet(), m_FCServerPartitions, m_FCClntPartitions, editable, allowRequired, getMaximumAdapters(), m_validator, m_partitionType, m_location, m_partitionName, maxLpars);
        fcBean.setClientAdapterEnabled(client);
        fcBean.setServerAdapterEnabled(server);
        popupChildPanel(response, FC_PANEL, fcBean, true);

    }

    private void launchSerialPanel(PanelTaskletResponse response,
        PIVirtualSerialDataBean bean, boolean editable)
    {
        // Serial adapters offer a single partition set for both client and server, and the bean is
        // not stored as the current panel bean.
        boolean client =
            m_validator.canPerform(m_validator.generateFunction((byte)3, m_partitionType, m_location));
        boolean server =
            m_validator.canPerform(m_validator.generateFunction((byte)2, m_partitionType, m_location));
        boolean allowRequired =
            m_validator.canPerform(m_validator.generateFunction((byte)13, m_partitionType, m_location));
        m_vioPanelBean.save();
        VSerialAdapterPanelBean serialBean =
            new VSerialAdapterPanelBean(bean, getNextSlot(bean), m_partitionid, m_vioPanelBean.getAdapterHashMap().keySet(), m_SerialSrvClntPartitions, editable, allowRequired, getMaximumAdapters(), m_validator, m_partitionType, m_location, m_partitionName);
        serialBean.setClientAdapterEnabled(client);
        serialBean.setServerAdapterEnabled(server);
        popupChildPanel(response, SERIAL_PANEL, serialBean, false);


    }

    private void launchEthernetPanel(PanelTaskletResponse response,
        PIVirtualEthernetDataBean ethernetBean, boolean editable)
    {
        // Fetches the CEC data and assigns m_vNetworkClient, which showVirtualNetworkDialog reads
        // later. It then builds the vswitch map, the VLAN id limit and the VSN flags, and opens
        // the tabbed Ethernet dialog. On a client error the error box is shown and no dialog
        // opens.
        boolean allowRequired =
            m_validator.canPerform(m_validator.generateFunction((byte)13, m_partitionType, m_location));
        boolean fspcap = false;
        m_vioPanelBean.save();
        try {
            PICECDataBean m_cecBean = m_cecClient.getCECDataBean();
            if (m_cecBean.isVSwitchCapable() == false) {
                // Here fspcap is true when the CEC is not vswitch capable, the reverse of its
                // meaning in showVirtualNetworkDialog.
                fspcap = true;
            }
            HashMap vSwitchMap = null;
            m_vNetworkClient = m_cecClient.getVNetwork();
            HashMap map = null;
            //if vswitch capable
            if (m_cecBean.isVSwitchCapable()) {
                byte options = 0x04;
                map = m_vNetworkClient.getVLanViewModel(null, null, options);
                vSwitchMap = (HashMap)map.get(new UnsignedInt8((short)4));
            } else {
                vSwitchMap = new HashMap();
                vSwitchMap.put(VirtualNetworkManagementViewBean.DEFAULT_VSWITCH_ID, "ETHERNET0");
            }
            // "10" is used when the CEC gives no per-port VLAN id limit.
            String maxVlanIds = "10"; //default
            //get max VLAN IDs per port
            if (null != m_cecBean) {

                UnsignedInt16 vlanIds = m_cecBean.getMaxVLANIDsPerPort();
                if (null != vlanIds) {
                    maxVlanIds = vlanIds.toString();
                }
            }
            // Determine if CEC is VSN capable
            boolean isVSNCapable = m_cecBean.isVirtualServerNetworkCapable();
            // Stored on the tasklet for isVsnPhase2Capable and also passed to the adapter panel
            // below.
            vsnPhase2Capable = m_cecBean.isVSNPhase2Capable();

            VEthernetAdapterTabbedPanelBean vEthernetAdapterTabbedPanelBean =
                new VEthernetAdapterTabbedPanelBean(ethernetBean,
                getNextSlot(ethernetBean), m_partitionid, m_vioPanelBean.getAdapterHashMap().keySet(), editable, allowRequired,
                getMaximumAdapters(), m_validator, m_partitionType, m_location, fspcap, vSwitchMap, maxVlanIds, isVSNCapable);

            // The tabbed container bean and each tab bean get their class simple name as bean
            // name, and the container descriptor is registered under the same name.
            vEthernetAdapterTabbedPanelBean.setBeanName(VEthernetAdapterTabbedPanelBean.class.getSimpleName());
            DisplayAreaDescriptorData vEthernetAdapterTabbedPanelProperties = new DisplayAreaDescriptorData(AUIML_FILE, ETHERNET_ADAPTER_PANEL, vEthernetAdapterTabbedPanelBean, null, VEthernetAdapterTabbedPanelBean.class.getSimpleName());

            VEthernetAdapterPanelBean vEthernetAdapterPanelBean = vEthernetAdapterTabbedPanelBean.getVEthernetAdapter();
            // Pass Phase2 capable flag to adapter panel
            vEthernetAdapterPanelBean.setVsnPhase2Capable(vsnPhase2Capable);
            vEthernetAdapterPanelBean.setBeanName(VEthernetAdapterPanelBean.class.getSimpleName());
            DisplayAreaDescriptorData vEthernetAdapterProperties = new DisplayAreaDescriptorData(AUIML_FILE, ETHERNET_PANEL, vEthernetAdapterPanelBean, new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "GENERAL"), null, TAB_GROUP);

            VEthernetAdapterAdvancedBean vEthernetAdapterAdvancedPanelBean = vEthernetAdapterTabbedPanelBean.getVEthernetAdvanced();
            vEthernetAdapterAdvancedPanelBean.setBeanName(VEthernetAdapterAdvancedBean.class.getSimpleName());
            DisplayAreaDescriptorData vEthernetAdapterAdvancedProperties = new DisplayAreaDescriptorData(AUIML_FILE, ETHERNET_ADVANCED_PANEL, vEthernetAdapterAdvancedPanelBean, new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "ADVANCED"), null, TAB_GROUP);

            DisplayAreaDescriptor[] dad;
            // the advanced tab is only shown when the CEC is VSN capable
            if (isVSNCapable) {
                dad = new DisplayAreaDescriptor[]{vEthernetAdapterProperties, vEthernetAdapterAdvancedProperties};
            } else {
                dad = new DisplayAreaDescriptor[]{vEthernetAdapterProperties};
            }
            response.openModalChild(vEthernetAdapterTabbedPanelProperties, dad);

        } catch (PIHscClientException e) {
            e.printStackTrace();
            try {
                showErrorBox(e);
            } catch (TaskletException e1) {
                e1.printStackTrace();
            }
        }

    }

    private void launchVASIPanel(PanelTaskletResponse response, PIVirtualVASIDataBean vasiBean, boolean editable)
    {
        // The table is saved first. When validator function 17 applies, the slot is fixed at 2 for
        // new and edited adapters alike; otherwise the usual next-slot rule is used.
        m_vioPanelBean.save();
        //
        //allow it to only set to 2
        m_onlyAllowSlot2ForVasi =
            m_validator.canPerform(m_validator.generateFunction((byte)17, m_partitionType, m_location));
        int slotNumber;
        if (m_onlyAllowSlot2ForVasi) {
            slotNumber = 2;
        } else {
            slotNumber = getNextSlot(vasiBean);
        }

        popupChildPanel(response, VASI_PANEL, new VVASIAdapterPanelBean(vasiBean, slotNumber,
            m_partitionid, m_vioPanelBean.getAdapterHashMap().keySet(), editable, getMaximumAdapters(),
            m_validator, m_partitionType, m_location, m_partitionName), false);
    }

    protected VirtualIOTablePanelBean getVirtualIOTablePanelBean()
    {
        // Gives subclasses the table bean, which is null until populateAdapters runs.
        return m_vioPanelBean;
    }

    protected final void populateAdapters(List<PIVirtualSlotDataBean> scsi,
        List<PIVirtualSlotDataBean> ethernet, List<PIVirtualSlotDataBean> serial,
        List<PIVirtualSlotDataBean> vasi, List<PIVirtualSlotDataBean> fc, List<?> vtpmOrSriov, int max, int partitionType,
        int partitionId, byte location, String mountName, String partitionName, boolean allowCreate)
    {
        // Whether the target partition is suspend capable is read from the first bean returned for
        // its id. A query failure, or an empty result, leaves it false without any message.
        boolean isTargetLparSuspendCapable = false;
        try {
            List<PILPARDataBean> dataBeanList = new ArrayList<PILPARDataBean>(m_cecClient.getLPARDataBeans(new String[]{Integer.toString(partitionId)}, true));
            if (!dataBeanList.isEmpty()) {
                isTargetLparSuspendCapable = dataBeanList.get(0).isHibernatable();
            }
        } catch (PIHscClientException e) {
        }

        log("-> populateAdapters()");
        log("   populateAdapters id=" + partitionId);
        // m_mountName is reset on each call, so the steps below always produce "VIOMainPanel.".
        // The mountName parameter is used only for the main panel descriptor.
        m_mountName = null;
        m_partitionType = partitionType;
        m_location = location;
        // Rules and the validator must exist before the table bean is built, because the bean is
        // given m_validator.
        setRules();
        m_partitionid = partitionId;
        m_partitionName = partitionName;
        if (m_mountName == null) {
            m_mountName = "";
        } else if (!m_mountName.endsWith(MOUNTNAME_SEP)) {
            m_mountName += MOUNTNAME_SEP;
        }
        if (m_mountName.length() >= 0) {
            m_mountName += PANEL;
            m_mountName += MOUNTNAME_SEP;
        }
        log("   populateAdapters() mount name: " + m_mountName);

        // Partition type 129 selects the I5OS table bean, the only one that receives the tagged
        // I/O container. Both kinds get the slot map built by hashAdapterData and the cached
        // SR-IOV adapter list.
        if (m_partitionType == 129) {
            m_vioPanelBean =
                new VirtualIOI5OSTablePanelBean(
                // data
                hashAdapterData(scsi, ethernet, serial, vasi, fc, vtpmOrSriov),
                max,
                m_mountName, m_validator, m_partitionType, m_location,
                m_partitionName,
                allowCreate, m_allPartitionsMap, getSRIOVAdapters(), m_taggedIOContainer);

        } else {
            m_vioPanelBean =
                new VirtualIOTablePanelBean(
                // data
                hashAdapterData(scsi, ethernet, serial, vasi, fc, vtpmOrSriov),
                max,
                m_mountName, m_validator, m_partitionType, m_location, m_partitionName,
                allowCreate, m_allPartitionsMap, getSRIOVAdapters());

        }
        PICECDataBean cecB = null;
        try {
            cecB = m_cecClient.getCECDataBean();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // VFCCap can only be cleared here, never set back to true, and the table bean is told the
        // result.
        if (cecB != null) {
            if (!cecB.isVFCCapable()) {
                VFCCap = false;
            }
        }
        m_vioPanelBean.setVFCCap(VFCCap);
        log("settin the table panel bean with VFCCap " + VFCCap);
        log("   populateAdapters() mount name:" + m_mountName);
        m_mainPanel = new DisplayAreaDescriptorData(AUIML_FILE, PANEL, m_vioPanelBean, null, PANEL, mountName);


        // All five sets are rebuilt on each call and ordered by the partition comparator, so beans
        // that the comparator treats as equal are kept once.
        PILPARDataBeanComparator comparator = new PILPARDataBeanComparator();
        m_SCSIClntPartitions = new TreeSet<PILPARDataBean>(comparator);
        m_SCSIServerPartitions = new TreeSet<PILPARDataBean>(comparator);
        m_SerialSrvClntPartitions = new TreeSet<PILPARDataBean>(comparator);
        m_FCClntPartitions = new TreeSet<PILPARDataBean>(comparator);
        m_FCServerPartitions = new TreeSet<PILPARDataBean>(comparator);
        //here we can get all the paritions
        try {
            List<PILPARDataBean> lparList = m_cecClient.getLPARDataBeans(new String[0], true);
            Iterator<PILPARDataBean> beanItr = lparList.iterator();
            while (beanItr.hasNext()) {
                PILPARDataBean bean = beanItr.next();
                String beanId = bean.getPartitionId(bean.getInternalName());
                // Every partition on the CEC is recorded by LPAR id in the shared map that the
                // table bean holds.
                m_allPartitionsMap.put(new Integer(bean.getLparID().intValue()), bean);

                boolean isSquadrons = m_cecClient.isSquadransSys();
                boolean isI5 = bean.isOS400();
                // Partitions that are not RPA, and are either not i5 or on a squadrons system, are
                // server candidates; RPA partitions and i5 partitions on other systems become SCSI
                // and FC clients.
                if ( !bean.isRPA() && (!isI5 || isSquadrons) ) {
                    // Read as isRPAIOServer() || (isOS400() && !suspendCapable). A VIOS is always
                    // a SCSI server here, and an i5 partition is one only when the target cannot
                    // suspend.
                    if (bean.isRPAIOServer() || bean.isOS400() && !isTargetLparSuspendCapable) {
                        log("add: " + beanId + " to SCSI server list");
                        m_SCSIServerPartitions.add(bean);
                    }

                    if (bean.isRPAIOServer()) {
                        log("add: " + beanId + " to Fibre Channel server list");
                        m_FCServerPartitions.add(bean);
                    }
                } else {
                    //RPA lpars and non squadron i5 lpars go to the client lists
                    log("add: " + beanId + " to SCSI client list");
                    m_SCSIClntPartitions.add(bean);
                    log("add: " + beanId + " to FC client list");
                    m_FCClntPartitions.add(bean);
                }
                //Adds an i5 partition to the scsi server list in non squadron enviroment
                if (!isSquadrons && isI5 && !m_SCSIServerPartitions.contains(bean) && !isTargetLparSuspendCapable) {
                    log("add: " + beanId + " to SCSI server list (eClipz i5)");
                    m_SCSIServerPartitions.add(bean);
                }
                log("testing ids for serial client add:  my id=" +
                    beanId + "  tested id=" + m_partitionid);
                // Every partition except the target itself is a serial partner.
                if (!beanId.equals(String.valueOf(m_partitionid))) {
                    if (!m_SerialSrvClntPartitions.contains(bean)) {
                        log("add: " + beanId + " to serial client list");
                        m_SerialSrvClntPartitions.add(bean);
                    }
                }
            }
        } catch (PIHscClientException ce) {
            // On failure the error box is shown, and the sets keep whatever was added before the
            // failure.
            log("ERROR: failure to retrieve lpar databeans");
            try {
                showErrorBox(ce);
            } catch (TaskletException te) {
                te.printStackTrace();
            }
        }
        log("<- populateAdapters()");
    }

    protected final int getPartitionType()
    {
        // Set by populateAdapters; it stays at its default of 0 until then.
        return m_partitionType;
    }

    protected final DisplayAreaDescriptorData getMainPanel()
    {
        // The descriptor of the main table panel, built in populateAdapters for the subclass to
        // display.
        return m_mainPanel;
    }

    private void popupChildPanel(PanelTaskletResponse response,
        String panelName, PanelBean panelBean,
        boolean storeBean)
    {
        // Only beans opened with storeBean true replace m_currentPanelBean; others leave the
        // previous one in place. All of these panels come from AUIML_FILE.
        log("popupChildPanel panelName: " + panelName +
            " panelBean: " + panelBean);

        if (storeBean) {
            m_currentPanelBean = panelBean;
        }

        response.openModalChild(AUIML_FILE, panelName, panelBean);
    }

    protected void showErrorBox(PIHscClientException ce)
        throws TaskletException
    {
        // The message text comes from the exception's own bundle, message id and arguments. The
        // title is the constructor's error title, looked up in the DLPAR bundle.
        log("-> showErrorBox()" + ce.getMessage());
        MessageText msgText =
            CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
        LocalizableText titleText =
            new LocalizableText("com.ibm.hsc.common.bundles.DLPARBundle",
                m_myErrorTitle);
        showMessageBox(true, titleText, msgText, null, null);
    }


    /*******************************************************************/
    // logging 
    /*******************************************************************/

    private static void log(String mask, String message)
    {
        // Every trace line is logged at info level to the GUI server log under the given mask.
        HMCLogger.info("GUI_SERVER", mask, message);
    }

    protected void log(String message)
    {
        // Instance messages all use the class trace mask.
        log(TRACE_MASKD, message);
    }

    private Map<Integer, PIVirtualSlotDataBean> hashAdapterData(List<PIVirtualSlotDataBean> scsi,
        List<PIVirtualSlotDataBean> ethernet, List<PIVirtualSlotDataBean> serial,
        List<PIVirtualSlotDataBean> vasi, List<PIVirtualSlotDataBean> fc, List<?> vtpmOrSriov)
    {
        // Builds the slot-keyed map from the type lists. Each of the first five lists must be
        // non-null and hold only its own type, or the cast fails, while the last list may be null.
        // Lists are added in the order SCSI, Ethernet, serial, VASI, FC, then vTPM and SR-IOV, so
        // a later bean replaces an earlier one on the same slot: SCSI and Ethernet both at slot 4
        // keep the Ethernet bean.
        log("-> hashAdapterData() hashing data...");
        Map<Integer, PIVirtualSlotDataBean> adapterHashMap =
            new HashMap<Integer, PIVirtualSlotDataBean>();
        Iterator<PIVirtualSlotDataBean> iter = scsi.iterator();
        while (iter.hasNext()) {
            PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean)iter.next();
            adapterHashMap.put(new Integer(scsiBean.getSlotNumber().intValue()), scsiBean);
        }
        Iterator<PIVirtualSlotDataBean> iter1 = ethernet.iterator();
        while (iter1.hasNext()) {
            PIVirtualEthernetDataBean ethernetBean =
                (PIVirtualEthernetDataBean)iter1.next();

            adapterHashMap.put(new Integer(ethernetBean.getSlotNumber().intValue()), ethernetBean);
        }
        Iterator<PIVirtualSlotDataBean> iter2 = serial.iterator();
        while (iter2.hasNext()) {
            PIVirtualSerialDataBean serialBean =
                (PIVirtualSerialDataBean)iter2.next();
            adapterHashMap.put(new Integer(serialBean.getSlotNumber().intValue()), serialBean);
        }
        Iterator<PIVirtualSlotDataBean> iter3 = vasi.iterator();
        while (iter3.hasNext()) {
            PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean)iter3.next();
            adapterHashMap.put(new Integer(vasiBean.getSlotNumber().intValue()), vasiBean);
        }
        Iterator<PIVirtualSlotDataBean> iter4 = fc.iterator();
        while (iter4.hasNext()) {
            PIVirtualFCDataBean fcBean =
                (PIVirtualFCDataBean)iter4.next();
            adapterHashMap.put(new Integer(fcBean.getSlotNumber().intValue()), fcBean);
        }
        if (vtpmOrSriov != null) {
            for (Object vtpmOrLport : vtpmOrSriov) {
                if (vtpmOrLport instanceof PIVirtualTCCDataBean) {
                    // vTPM slots (profile properties) are put in by slot number
                    PIVirtualTCCDataBean vtpmBean = (PIVirtualTCCDataBean)vtpmOrLport;
                    adapterHashMap.put(new Integer(vtpmBean.getSlotNumber().intValue()), vtpmBean);
                    continue;
                }
                // Any entry that is not a vTPM bean must be an SR-IOV logical port; ports without
                // a slot number are left out of the table.
                SRIOVLogicalPort lport = (SRIOVLogicalPort)vtpmOrLport;
                UnsignedInt16 slotid = lport.getSlotNumber();
                if (slotid != null) {
                    // logical ports share the slot table with the virtual slot beans
                    ((Map)adapterHashMap).put(slotid.intValue(), lport);
                }
            }
        }
        return adapterHashMap;
    }

    private void addBeanToTable(PIVirtualSlotDataBean slotBean)
    {
        // Puts the bean under its slot number, replacing any bean already there. Types not listed
        // are ignored, and an SR-IOV port must carry a slot number here.
        Map<Integer, PIVirtualSlotDataBean> adapterHashMap =
            m_vioPanelBean.getAdapterHashMap();
        if (slotBean instanceof PIVirtualSCSIDataBean) {
            PIVirtualSCSIDataBean scsiBean =
                (PIVirtualSCSIDataBean)slotBean;
            adapterHashMap.put(new Integer(scsiBean.getSlotNumber().intValue()), scsiBean);
        } else if (slotBean instanceof PIVirtualEthernetDataBean) {
            PIVirtualEthernetDataBean ethernetBean =
                (PIVirtualEthernetDataBean)slotBean;
            adapterHashMap.put(new Integer(ethernetBean.getSlotNumber().intValue()),
                ethernetBean);
        } else if (slotBean instanceof PIVirtualSerialDataBean) {
            PIVirtualSerialDataBean serialBean =
                (PIVirtualSerialDataBean)slotBean;
            adapterHashMap.put(new Integer(serialBean.getSlotNumber().intValue()), serialBean);
        } else if (slotBean instanceof PIVirtualVASIDataBean) {
            PIVirtualVASIDataBean vasiBean = (PIVirtualVASIDataBean)slotBean;
            adapterHashMap.put(new Integer(vasiBean.getSlotNumber().intValue()), vasiBean);
        } else if (slotBean instanceof PIVirtualFCDataBean) {
            PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean)slotBean;
            adapterHashMap.put(new Integer(fcBean.getSlotNumber().intValue()), fcBean);
        } else if ((Object)slotBean instanceof SRIOVEthernetLogicalPort) {
            SRIOVEthernetLogicalPort lport = (SRIOVEthernetLogicalPort)(Object)slotBean;
            UnsignedInt16 slotnum = lport.getSlotNumber();
            ((Map)adapterHashMap).put(new Integer(slotnum.intValue()), lport);
        }
    }

    private void removeOldBean(int slot)
    {
        // Removing a slot that is not in the map changes nothing.
        Map<Integer, PIVirtualSlotDataBean> adapterHashMap =
            m_vioPanelBean.getAdapterHashMap();
        adapterHashMap.remove(new Integer(slot));
    }

    /*******************************************************************/
    //
    // safety check
    //
    /*******************************************************************/
    protected final boolean forceNoRmcComfirm()
    {
        // Returns true when validator function 11 does not apply. Otherwise a warning with OK and
        // Cancel is shown and the result is true only for OK. If the message box fails, the result
        // stays true.
        boolean retVal = true;
        if (m_validator.canPerform(m_validator.generateFunction((byte)11, m_partitionType, m_location))) {
            String title =
                HSCResourceBundleUtil.getMessage("PIDLPARBundle", "NO_RMC_TITLE");
            String message =
                HSCResourceBundleUtil.getMessage("PIDLPARBundle", "NO_RMC");
            LocalizableText titleText = new LocalizableText(title, title);
            MessageText msgText = new MessageText("", PADDING + message);
            LocalizableText[] buttons = new LocalizableText[]{
                CommonMsgInterface.OK_BUTTON,
                CommonMsgInterface.CANCEL_BUTTON};
            try {
                LocalizableText ret =
                    showMessageBox(true, titleText, new MessageText[]{msgText}, null,
                    MsgType.WARNING_MESSAGE,
                    buttons);

                retVal = ret.equals(CommonMsgInterface.OK_BUTTON);
                log("forceNoRmcComfirm() ret: " + ret);
            } catch (TaskletException e) {
                e.printStackTrace();
                log("forceNoRmcComfirm() Exception: " + e.getMessage());
            }

        }
        return retVal;
    }

    /*******************************************************************/
    // member variables
    /*******************************************************************/
    protected PIHSCCECClient m_cecClient;
    /**
     * Assigned by launchEthernetPanel and read by showVirtualNetworkDialog.
     */
    private VNetwork m_vNetworkClient = null;
    /**
     * Key in the DLPAR bundle that titles the error boxes raised by this tasklet.
     */
    private final String m_myErrorTitle;
    /**
     * Cached VIOS server beans for showVIOSDialog; it is filled together with m_alreadyFoundVIO.
     */
    private List<Object> m_scsiList;
    private boolean m_alreadyFoundVIO;

    /**
     * Built by setRules from m_rules; the launch methods ask it which adapter roles and options to
     * enable.
     */
    private VIORuleValidator m_validator;

    /**
     * Holds the original and current slot maps that every diff method compares.
     */
    private VirtualIOTablePanelBean m_vioPanelBean;

    private DisplayAreaDescriptorData m_mainPanel;

    /**
     * Set by populateAdapters; it goes to the validator checks and selects the table bean class.
     */
    private int m_partitionType;
    /**
     * Also decides whether launchNportLoginPanel sends the profile name, which it does only when
     * this is 0.
     */
    private byte m_location;
    //fundamental rules
    protected List<VIORule> m_rules;

    private String m_mountName;

    private int m_partitionid;
    /**
     * Candidate partner partitions for the adapter dialogs, rebuilt by populateAdapters.
     */
    private SortedSet<PILPARDataBean> m_SCSIServerPartitions;
    private SortedSet<PILPARDataBean> m_SCSIClntPartitions;
    private SortedSet<PILPARDataBean> m_FCServerPartitions;
    private SortedSet<PILPARDataBean> m_FCClntPartitions;
    private SortedSet<PILPARDataBean> m_SerialSrvClntPartitions;
    /**
     * The last child bean opened with storeBean true; applyVIOServerSelection writes into it when
     * it is a SCSI panel bean.
     */
    private PanelBean m_currentPanelBean;
    /**
     * Result of the last validator check in launchVASIPanel.
     */
    private boolean m_onlyAllowSlot2ForVasi;
    protected String m_partitionName;
    private final TaggedIOContainer m_taggedIOContainer;
    /**
     * LPAR id to partition bean, filled by populateAdapters and shared with the table bean.
     */
    private final Map<Integer, PILPARDataBean> m_allPartitionsMap;
    /**
     * Starts true and is only ever set to false, by a failed virtual FC capability check.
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
     * Written by launchEthernetPanel from the CEC data.
     */
    private boolean vsnPhase2Capable;

    protected ConfigurationRestrictions configurationRestrictions = null;

    /**
     * The N-Port login bean most recently shown by the login panel methods.
     */
    private NPortLoginPanelBean nportLoginPanelBean = null;

    /**
     * Lazy SR-IOV adapter cache, null until getSRIOVAdapters runs in populateAdapters; the lookup
     * helpers iterate it and so need it loaded.
     */
    private List<SRIOVAdapter> sriovAdapters;
	
	/*
	 * SRIOV logical port support
	 */
    private SRIOVLogicalPortStatistics getLogicalEthernetPortStatistics(SRIOVEthernetLogicalPort etherBean)
    {
        // Asks for statistics of a single logical port by its VF id with an empty adapter list and
        // returns the first result. Null is returned when the bean or its VF id is null, or when
        // the client throws.
        SRIOVLogicalPortStatistics result = null;
        try {
            if (etherBean != null) {
                UnsignedInt32 logicalPort = etherBean.getVFId();
                if (logicalPort != null) {
                    UnsignedInt32[] adapters = new UnsignedInt32[0];
                    UnsignedInt32[] logicalPorts = new UnsignedInt32[1];
                    logicalPorts[0] = logicalPort;
                    System.out.println("[FNORD] Requesting SRIOVLogicalPortStatistics(empty," + logicalPorts[0] + ")");
                    List<SRIOVLogicalPortStatistics> results = m_cecClient.getSRIOVEthernetLogicalPortStatistics(adapters, logicalPorts);
                    result = results.get(0);
                    System.out.println("[FNORD] Returning SRIOVLogicalPortStatistics!");
                } else {
                    System.out.println("[FNORD] logicalPort was null!");
                }
            } else {
                System.out.println("[FNORD] etherBean: " + etherBean);
            }
        } catch (PIHscClientException e) {
            System.out.println("[FNORD] Non-fatal exception retrieving statistics for SRIOV logical port!");
            e.printStackTrace();
        }
        return result;
    }
    private void launchSRIOVEthernetPanel(PanelTaskletResponse response,
        SRIOVEthernetLogicalPort etherBean,
        boolean fromPortSelection, boolean editable)
    {

        // Looks up the port's adapter in the cached list. If it is found, the adapter is fetched
        // again through the newer interface and four descriptors are built: a container plus
        // general, advanced and counter tabs. If it is missing, a warning is shown and the add
        // panel opens instead.
        m_vioPanelBean.save();

        SRIOVAdapter adapter = getSRIOVAdapterById(etherBean.getAdapterId());
        if (adapter != null) {
            SRIOVEthernetPhysicalPort physicalPort =
                (SRIOVEthernetPhysicalPort)getPhysicalPortById(adapter.getAdapterId(),
                    etherBean.getPhysicalPortId());

            // The SR-IOV beans take the adapter and its ports as the newer interface gives them.
            SRIOVAdapter2 adapter2 = null;
            try {
                // The adapter id is narrowed from a 32-bit to a 16-bit unsigned value for the
                // query, and the first adapter returned is used.
                adapter2 = m_cecClient.getSRIOVAdapters2(new UnsignedInt16[]{new UnsignedInt16(adapter.getAdapterId().intValue())}).get(0);
            } catch (PIHscClientException e) {
                logException(e);
                try {
                    showErrorBox(e);
                } catch (TaskletException te) {
                    log("   launchSRIOVEthernetPanel() Tasklet Exception " + te.getMessage());
                }
            }
            // Without the newer adapter view or the matching physical port no dialog can be built,
            // so the response takes no action.
            if ((adapter2 == null) || (physicalPort == null)) {
                log("   launchSRIOVEthernetPanel() adapter or physical port not available");
                response.noAction();
                return;
            }
            SRIOVPhysicalPort2 physicalPort2 = null;
            // The physical port is matched by id; if several match, the last one wins, and with no
            // match physicalPort2 stays null.
            for (SRIOVPhysicalPort2 port : adapter2.getPhysicalPorts()) {
                if (port.getPhysicalPortId().equals(physicalPort.getPhysicalPortId())) {
                    physicalPort2 = port;
                }
            }
            SRIOVLogicalPort2 etherBean2 = new SRIOVLogicalPort2();
            // The logical port is matched by VF id; with no match an empty logical port bean is
            // passed to the tabs.
            for (SRIOVLogicalPort2 port : adapter2.getLogicalPorts()) {
                if (etherBean.getVFId().equals(port.getLogicalPortId())) {
                    etherBean2 = port;
                }
            }
            LogicalPortPropertiesBean logicalPortPropertiesBean =
                new LogicalPortPropertiesBean(adapter2, physicalPort2,
                etherBean2);
            logicalPortPropertiesBean.setBeanName(LogicalPortPropertiesBean.class.getSimpleName());
            DisplayAreaDescriptorData logicalPortProperties = new DisplayAreaDescriptorData(AUIML_SRIOV_FILE, SRIOV_LOGICAL_PROPERTIES, logicalPortPropertiesBean, null, LogicalPortPropertiesBean.class.getSimpleName());

            LogicalPortGeneralPropertiesBean logicalPortGeneralPropertiesBean =
                new LogicalPortGeneralPropertiesBean(adapter2, physicalPort2, etherBean2);
            logicalPortGeneralPropertiesBean.setBeanName(LogicalPortGeneralPropertiesBean.class.getSimpleName());
            DisplayAreaDescriptorData logicalPortGeneralProperties = new DisplayAreaDescriptorData(AUIML_SRIOV_FILE, SRIOV_LOGICAL_GENERAL_PROPERTIES, logicalPortGeneralPropertiesBean, new LocalizableText("General"), null, TAB_GROUP);

            LogicalPortAdvPropertiesBean logicalPortAdvPropertiesBean =
                new LogicalPortAdvPropertiesBean(etherBean2);
            logicalPortAdvPropertiesBean.setBeanName(LogicalPortAdvPropertiesBean.class.getSimpleName());
            DisplayAreaDescriptorData logicalPortAdvProperties =
                new DisplayAreaDescriptorData(AUIML_SRIOV_FILE,
                SRIOV_LOGICAL_ADV_PROPERTIES,
                logicalPortAdvPropertiesBean,
                new LocalizableText("Advanced"), null, TAB_GROUP);
            // The counter tab bean is built from the client and the matched port, whether or not
            // statistics came back.
            SRIOVLogicalPortStatistics statistics =
                getLogicalEthernetPortStatistics(etherBean);
            LogicalPortPortCountersPropertiesBean logicalPortPortCountersPropertiesBean = null;

            if (statistics != null) {
                logicalPortPortCountersPropertiesBean =
                    new LogicalPortPortCountersPropertiesBean(m_cecClient, etherBean2);
            } else //bean with none
            {
                logicalPortPortCountersPropertiesBean =
                    new LogicalPortPortCountersPropertiesBean(m_cecClient, etherBean2);
            }
            logicalPortPortCountersPropertiesBean.setBeanName(LogicalPortPortCountersPropertiesBean.class.getSimpleName());
            DisplayAreaDescriptorData logicalPortPortCounterProperties = new DisplayAreaDescriptorData(AUIML_SRIOV_FILE, SRIOV_LOGICAL_PORT_COUNTER_PROPERTIES, logicalPortPortCountersPropertiesBean, new LocalizableText("Port Counters"), null, TAB_GROUP);

            DisplayAreaDescriptor[] dad =
                {logicalPortGeneralProperties,
                logicalPortAdvProperties,
                logicalPortPortCounterProperties};
            // When reached from port selection the dialog replaces the current panel; otherwise it
            // opens as a modal child.
            if (fromPortSelection) {
                response.replace(logicalPortProperties, dad);
            } else {
                response.openModalChild(logicalPortProperties, dad);
            }
        } else {
            displayInvalidSRIOVAdapterWarning(etherBean.getAdapterId());
            //open in selection mode
            selectSRIOVPhysicalPort(response, sriovAdapters);
        }

    }

    private void displayInvalidSRIOVAdapterWarning(UnsignedInt32 adapterid)
    {
        //load string
        try {
            // The message is resolved with the adapter id as its argument and shown under this
            // tasklet's error title; any failure while doing so is only printed.
            String message =
                HSCResourceBundleUtil.getMessage("HSCCIMExceptionBundle", "1260", "", new String[]{adapterid.toString()});
            //do message box
            LocalizableText titleText =
                new LocalizableText("com.ibm.hsc.common.bundles.DLPARBundle",
                m_myErrorTitle);
            MessageText msgText =
                new MessageText("com.ibm.hsc.common.bundles.HSCCIMExceptionBundle", message, null, MsgType.ERROR_MESSAGE, "     ");
            showMessageBox(true, titleText, msgText, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void selectSRIOVPhysicalPort(PanelTaskletResponse response,
        List<SRIOVAdapter> adapters)
    {

        // Always opens the add panel as a modal child using the cached adapter list.
        launchSRIOVAddEthernetPanel(response, sriovAdapters, false,
        true);


    }

    protected SRIOVPhysicalPort getPhysicalPortById(UnsignedInt32 adapterId, UnsignedInt8 physicalPortId)
    {
        // Linear search of the cached adapters and their physical ports. Null is returned when
        // either id is null or nothing matches.
        if ((adapterId != null) && (physicalPortId != null)) {
            for (SRIOVAdapter adapter : sriovAdapters) {
                if (adapterId.equals(adapter.getAdapterId())) {
                    List<SRIOVPhysicalPort> ports = adapter.getPhysicalPorts();
                    for (SRIOVPhysicalPort port : ports) {
                        if (physicalPortId.equals(port.getPhysicalPortId())) {
                            return port;
                        }
                    }
                }
            }
        }
        return null;
    }

    protected SRIOVAdapter getSRIOVAdapterById(UnsignedInt32 adapterId)
    {
        // Null is returned for a null id or an id not present in the cache.
        if (adapterId != null) {
            for (SRIOVAdapter adapter : sriovAdapters) {
                if (adapterId.equals(adapter.getAdapterId())) {
                    return adapter;
                }
            }
        }
        return null;
    }

    private List<SRIOVAdapter> getSRIOVAdapters()
    {
        // The adapter list is loaded once. A CEC without SR-IOV support, or any exception, caches
        // an empty list, so later calls return that empty list and never query again.
        try {
            if (sriovAdapters == null) {
                // verify CEC is SRIOV capable
                PICECDataBean cecBean = m_cecClient.getCECDataBean();
                if (cecBean.isSRIOVSupported()) {
                    log("[FNORD] CEC supports SRIOV, retrieving adapter list");
                    sriovAdapters = m_cecClient.getSRIOVAdapters(null);
                    log("[FNORD] Retrieved " + sriovAdapters.size() + " SRIOV adapters.");
                } else {
                    sriovAdapters = new ArrayList<SRIOVAdapter>(0);
                    log("[FNORD] CEC does not support SRIOV.");
                }
            }
        } catch (Exception e) {
            log("[FNORD] Exception retrieving list of SRIOV adapters or checking SRIOV capability!");
            logException(e);

            sriovAdapters = new ArrayList<SRIOVAdapter>(0);
        }
        return sriovAdapters;
    }

    /**
     * Same as getEditedEthernetAdapters but for configuration state 8. isEditedEthernetSlot returns
     * false for a state-8 bean that is not a PIVirtualEthernetDataBean.
     */
    protected final Vector getEditedSRIOVEthernetAdapters()
    {

        Vector<PIVirtualSlotDataBean> edited =
            new Vector<PIVirtualSlotDataBean>();
        Map<Integer, PIVirtualSlotDataBean> originalMap =
            m_vioPanelBean.getOriginalAdapters();
        Map<Integer, PIVirtualSlotDataBean> newMap =
            m_vioPanelBean.getAdapterHashMap();
        for (Integer slot : newMap.keySet()) {
            if (originalMap.containsKey(slot)) {
                PIVirtualSlotDataBean originalSlotBean =
                    originalMap.get(slot);
                PIVirtualSlotDataBean newSlotBean = newMap.get(slot);
                UnsignedInt8 configState =
                    newSlotBean.getConfigurationState();
                int type = 0;
                if (configState != null) {
                    type = configState.intValue();
                }
                // State 8 is checked instead of state 1; any bean that is not an Ethernet bean is
                // rejected by isEditedEthernetSlot.
                if (type == 8) {
                    if (isEditedEthernetSlot(originalSlotBean, newSlotBean)) {
                        edited.add(newSlotBean);
                    }
                }
            }
        }
        return edited;
    }

    private void launchNportLoginPanel(PanelTaskletResponse response, boolean editable, String profileName) throws TaskletException
    {
        // Queries N-Port login data for this partition by id, sending the profile name only when
        // m_location is 0. The result is shown in the login panel, which becomes the current panel
        // bean.
        log(" launchWWPNLoginLogoutPanel() <- ");

        log("selected profile--->" + profileName);
        String[] lparID = {String.valueOf(m_partitionid)};
        String[] profile = new String[0];
        boolean isID = true;

        log("VIOTasklet.launchNportLoginPanel(): m_location: " + m_location);

        // For any other location the profile array stays empty, so the query covers the partition
        // without naming a profile.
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

                // The busy dialog is removed in the finally block, so it is gone before any error
                // box appears.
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
            showErrorBox(queryError);
        }

        // After a failed query the error is shown, nportLoginBean is null, and the panel still
        // opens with no data.
        this.nportLoginPanelBean = new NPortLoginPanelBean(nportLoginBean, this.m_partitionName);
        this.popupChildPanel(response, NPORTLOGIN_PANEL, nportLoginPanelBean, true);
        log(" launchWWPNLoginLogoutPanel() -> ");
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
            throws TaskletException
    {
        // The presentation parameters are fetched only to be logged; the profile name comes from
        // the caller.
        String methodName = "doNportLoginLogout()";
        log(methodName + "<-");

        log("VIOTasklet.doNportLoginLogout() : In Params nportlogin: elementName = " + elementName);
        log("VIOTasklet.doNportLoginLogout() : event = " + event);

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
            showErrorBox(e1);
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
            // The busy dialog wraps only the login or logout call and is removed in finally,
            // before the error box is shown.
            showBusyDialog(new LocalizableText(message), new LocalizableText(message));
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
            showErrorBox(loginError);
        }

        // After a failed call the error is shown, npBean is null, and the panel still opens with
        // no data.
        nportLoginPanelBean = new NPortLoginPanelBean(npBean, this.m_partitionName);
        this.popupChildPanel(response, NPORTLOGIN_PANEL, nportLoginPanelBean, true);
        log(methodName + "->");
    }

    /**
     * Creates and attaches rules to member rule list.
     * 
     */
    protected void createRules()
    {
        // default empty - should be overridden
    }

    /**
     * Updates the VIO slot configuration data as determined by edits to the panel.
     * 
     */
    protected void updateVIO(PanelTaskletResponse response)
    {
        // default empty - should be overridden
    }

}
