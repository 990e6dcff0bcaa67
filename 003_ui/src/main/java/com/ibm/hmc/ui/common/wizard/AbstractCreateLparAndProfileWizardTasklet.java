/*
 * Drives a multi-page wizard that fills in one new partition profile bean and shows it as pages
 * inside a single wizard frame. A subclass passes the partition type, definition state and
 * location to the constructor, registers data groups and state-machine rules, and sets the CEC
 * bean, state machine and partition-name map before building the interface from
 * processInitialRequest. buildPanel resets the profile to defaults, and addPages then creates one
 * panel bean for each data group that exists, in a fixed order, recording each bean in m_beanGroup
 * at its page index. Later requests pass through service, which always runs the virtual-I/O
 * handling first and then dispatches on the request data to a modal dialog or to
 * performCreateAction. m_newProfileBean, m_systemSlots and m_beanGroup are the state that the
 * pages, dialogs and updateVIO share.
 */
package com.ibm.hmc.ui.common.wizard;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCIOClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.common.BeanGroupContainer;
import com.ibm.hmc.ui.common.PanelBeanGroupContainer;
import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.common.ioproperties.IOSlotInfoOS400PanelBean;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIOPropertiesPanelBean;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIOPropertySheet;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIORPanelBean;
import com.ibm.hmc.ui.common.switchtable.SwitchAdapterPanelBean;
import com.ibm.hmc.ui.common.vio.VIORule;
import com.ibm.hmc.ui.common.vio.VIOTasklet;
import com.ibm.hmc.ui.lpar.createlpar.CreatePartitionBean;
import com.ibm.hmc.ui.lpar.createlpar.rules.CreateLparStateMachineRule;
import com.ibm.hmc.ui.profile.common.CommonProfileAbstractPanelBean;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.createprofile.HighAvailabilityPanelBean;
import com.ibm.hmc.ui.profile.createprofile.IBConfigDialogPanelBean;
import com.ibm.hmc.ui.profile.createprofile.InfiniBandCreateProfPanelBean;
import com.ibm.hmc.ui.profile.createprofile.LHEAConfigDialogPanelBean;
import com.ibm.hmc.ui.profile.createprofile.LHEACreateProfPanelBean;
import com.ibm.hmc.ui.profile.createprofile.LparProfGenBean;
import com.ibm.hmc.ui.profile.createprofile.ProfGenPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileIOPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileInteractivePanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileMemoryBasicPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileMemoryPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileOptiConnectPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileOtherPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileProcessorBasicPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileProcessorPanelBean;
import com.ibm.hmc.ui.profile.createprofile.SummaryIODetailsPanelBean;
import com.ibm.hmc.ui.profile.createprofile.SummaryPanelBean;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIIORSlotBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PIProfileIOSlotDataBean;
import com.ibm.hsc.client.PIVirtualSerialDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/** Common base for the create-partition and create-profile wizards */
public abstract class AbstractCreateLparAndProfileWizardTasklet extends VIOTasklet {
    /**
     * Capabilities the general page can flag; mapLparCapabilities turns each one into a setter
     * call on LparProfGenBean, with the value read from the CEC bean.
     */
    private enum LPAR_CAPABILITIES {
        SUSPEND, REMOTE_RESTART
    };

    /**
     * OS400 profiles get only the suspend flag, so their remote-restart flag is never set here.
     */
    private static final Set<LPAR_CAPABILITIES> OS400_SUPPORTED_CAPABILITIES = EnumSet.of(LPAR_CAPABILITIES.SUSPEND);

    /**
     * RPA profiles get both flags; determineLparCapabilities checks isRPAProf before isOS400Prof,
     * so RPA wins if both are true.
     */
    private static final Set<LPAR_CAPABILITIES> RPA_SUPPORTED_CAPABILITIES = EnumSet.of(LPAR_CAPABILITIES.SUSPEND,
                                                                                        LPAR_CAPABILITIES.REMOTE_RESTART);

    /**
     * Dialog resource for the InfiniBand profile page and its configuration dialog, used instead
     * of the wizard resource for those two.
     */
    private static final String IB_ADAPTER_AUIML_SOURCE = "com.ibm.hmc.ui.common.switchtable.res.PIInfiniBandDialogs";

    /**
     * Dialog resource for the HEA profile page and its configuration dialog.
     */
    protected static final String HEA_AUIML_SOURCE = "com.ibm.hmc.ui.common.hostethernet.res.PIHEADialogs";

    /**
     * Dialog resource for the physical I/O property sheet and each of its pages.
     */
    private static final String IO_PROPERTY_AUIML_SOURCE = "com.ibm.hmc.ui.common.ioproperties.res.PIPhysicalIOPropertiesAuiml";

    /**
     * Dialog resource for the wizard frame, most wizard pages and the I/O summary details dialog.
     */
    protected static final String NEW_LPAR_AUIML_SOURCE = "com.ibm.hmc.ui.profile.createprofile.res.LparProfWizard";

    /**
     * Lower bound for the default min, desired and max memory; initProfileDataBean uses the CEC
     * memory region size instead only when that size is larger.
     */
    private static final int MIN_MEM_REG = 128;

    /**
     * Element-name suffix that routes an event to processAdvancedButtonTask.
     */
    private static final String ADVANCED_BUTTON = "advancedbutton";

    /**
     * Request-data key; its presence, whatever its value, opens the I/O summary details dialog.
     */
    public static final String SUMMARY_DETAILS_BUTTON_EVENT = "detailsevent";

    /**
     * Request-data key whose value is the slot object to show in the I/O property sheet.
     */
    public static final String IO_PROPERTIES_BUTTON = "iopropertiesbutton";

    /**
     * Data group of the virtual adapter page; when it exists addPages hands the page to
     * addVirtualAdapterPanel.
     */
    protected static final String VIO_PANEL = "VIOMainPanel";

    /**
     * Request-data key whose presence opens the InfiniBand configuration dialog.
     */
    public static final String INFINIBAND_CONFIG = "InfinibandConfig";

    protected static final String[] CEC_KEYS_WE_NEED = { "state", "cecName", "name", "sni_devices", "hca_devices",
            "hea_devices", "lhea_capable", "KEY_PHYP_CAPABILITY", "active_lpar_mobility_capable", "inactive_lpar_mobility_capable",
            "is_eclipz_system" };

    /**
     * Default for the min, desired and max processing units of a new profile.
     */
    private static final int DEFAULT_PROC_UNIT = 10;

    /**
     * Suffix of the action command sent by the slot link in the I/O table; service uses endsWith,
     * so any prefix matches.
     */
    private static final String IO_LINK = "SlotColumnLink";

    /**
     * Location byte passed to every VIORule built in createRules; set once in the constructor.
     */
    protected final byte MY_LOCATION;

    /**
     * Profile under construction; every panel bean is given this same instance, and updateVIO
     * writes the virtual adapters into it.
     */
    protected final PILPARProfileDataBean m_newProfileBean;

    /**
     * Definition state given to the constructor, stored as an unsigned 8-bit value.
     */
    protected final UnsignedInt8 m_definitionState;

    /**
     * Maps data-group names to their page index and panel bean; groups must be created with
     * createGroup before addPages, which only fills groups that exist and removes some whose
     * hardware is absent.
     */
    protected final ProfilePanelBeanGroupContainer m_beanGroup = new ProfilePanelBeanGroupContainer();

    /**
     * Rules appended by addStateMachineRule, kept in the order they were added.
     */
    protected final List<CreateLparStateMachineRule> m_stateMachineRules;

    /**
     * Handed to the wizard frame's CreatePartitionBean in buildPanel, so it must be set before
     * that call.
     */
    protected StateMachine m_stateMachine;

    /**
     * Read by initProfileDataBean, addPages and createRules; it must be set before any of them
     * runs.
     */
    protected PICECDataBean m_cecBean;

    /**
     * Existing partition names and ids, passed to the general page.
     */
    protected Map<String, String> m_lparNamesAndIds;

    /**
     * Physical slots of the system keyed by DRC index string; a TreeMap, so iteration follows
     * string order. addPages fills it and does not clear it first.
     */
    protected final Map<String, PIIOSlotDataBean> m_systemSlots;

    protected PanelBean m_myFrameBean;

    /**
     * Typed view of the bean group for profile pages; each getter casts, so it throws
     * ClassCastException if a stored bean is not a CommonProfileAbstractPanelBean.
     */
    public final class ProfilePanelBeanGroupContainer extends PanelBeanGroupContainer implements BeanGroupContainer {
        public CommonProfileAbstractPanelBean getProfilePanelBeanOnPage(int page) {
            return (CommonProfileAbstractPanelBean) getPanelBeanOnPage(page);
        }

        public CommonProfileAbstractPanelBean getProfilePanelBean(String dataGroup) {
            return (CommonProfileAbstractPanelBean) getPanelBean(dataGroup);
        }

        public void setProfilePanelBean(String dataGroup, int pageNumber, CommonProfileAbstractPanelBean panelBean) {
            setPanelBean(dataGroup, pageNumber, panelBean);
        }
    }

    /**
     * Memory pool data for the memory-type page; it stays null unless
     * initializeMemoryPoolContainer finds at least one pool, and isVrmEnabled treats null as
     * disabled.
     */
    private MemoryPoolContainer memoryPoolContainer;

    /**
     * Stores the partition type as the OS type of the new profile; configurationRestrictions is
     * the restrictions object later given to several panel beans.
     */
    protected AbstractCreateLparAndProfileWizardTasklet(int myPartitionType, int definitionState, String title, byte location) {
        super(title);
        // The narrowing cast to short keeps only the low 16 bits of the int before UnsignedInt8
        // takes the value.
        this.m_definitionState = new UnsignedInt8((short) definitionState);
        m_newProfileBean = new PILPARProfileDataBean();
        m_newProfileBean.setOsType(new UnsignedInt8((short) myPartitionType));
        m_stateMachineRules = new ArrayList<CreateLparStateMachineRule>();
        m_systemSlots = new TreeMap<String, PIIOSlotDataBean>();
        configurationRestrictions = new ConfigurationRestrictions();
        MY_LOCATION = location;
    }

    /**
     * Sends the throwable to three places: the microcode log, standard error, and this tasklet's
     * info log.
     */
    @Override
    public void logException(Throwable t) {
        new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, (short) 513, t).log();
        t.printStackTrace();
        log("logException : " + t.getMessage());
    }

    /**
     * Builds the container only when the CEC is pool capable, a pool client and pool info are
     * returned, and at least one pool exists; each failed check only logs and leaves the field as
     * it was. A client exception sets the field to null. A new container starts with its first
     * pool selected.
     */
    private void initializeMemoryPoolContainer(PICECDataBean bean, PIHSCCECClient client) {
        try {
            if (bean.isMemPoolCapable()) {
                MemPoolClient mempoolclient = client.getMemPoolClient();
                if (mempoolclient != null) {
                    MemPoolDataBean mempoolbean = mempoolclient.getMemPoolInfo();
                    if (mempoolbean != null) {
                        // check for mempools
                        if (mempoolbean.size() >= 1) {
                            if (mempoolclient != null) {
                                memoryPoolContainer = new MemoryPoolContainer(mempoolclient, bean.isVRMRedundancySupported());
                                memoryPoolContainer.setCurrentPoolToFirstPool();
                            } else
                                log("No memory pool client available, disabled AMS panel.");
                        }
                        else
                            log("No memory pools created, disabled AMS panel.");
                    }
                    else
                        log("MemPoolDataBean not available, disabled AMS panel.");
                }
                else
                    log("MemPoolClient not available, disabled AMS panel.");
            }
            else
                log("CEC is not mem pool capable, disabled AMS panel.");
        }
        catch (PIHscClientException e) {
            log("Exception occurred checking for memory pools, disabled vrm panel.");
            e.printStackTrace();
            memoryPoolContainer = null;
        }
    }

    /**
     * vioService always runs first; afterwards only the first matching branch runs. A disposed or
     * canceled request is checked before anything else, and a request that carries both the
     * summary key and the I/O properties key opens only the summary dialog.
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
        log("-> service() event  = " + event + ", isDisposed: " + request.isDisposed() + ", isCanceled: " + request.isCanceled() + "  request data: " + request.getDataMap());

        log("   service() going into vioService");
        vioService(event, request, response);

        if (request.isDisposed() || request.isCanceled()) {
            log("   service() calling response.dispose() now ...");
            response.dispose();
        } else if (request.isInitialRequest()) {
            processInitialRequest(response);
        } else if (event != null && event.getActionCommand().endsWith(IO_LINK)) { /* Get Slot Properties */
            Object bean = request.getData("HMCTaskletData_Bean");
            if (bean != null && bean instanceof ProfileIOPanelBean) {
                ProfileIOPanelBean ioBean = (ProfileIOPanelBean) bean;
                PIIOSlotDataBean selSlot = ioBean.getSelectedSlot();
                processIOPropertyDisplayTask(selSlot, response);
            }
        } else if (request.getData(SUMMARY_DETAILS_BUTTON_EVENT) != null) { // open IO summary details
            processIOSummaryDetailsDisplayTask(response);
        } else if (request.getData(IO_PROPERTIES_BUTTON) != null) {
            // processIOPropertyDisplayTask ignores any value that is not a PIIOSlotDataBean.
            processIOPropertyDisplayTask(request.getData(IO_PROPERTIES_BUTTON), response);
        } else if (request.getData(INFINIBAND_CONFIG) != null) {
            processHCAConfigTask(response);
        } else if (event != null && event.getElementName().endsWith("PartProfWiz")) { // event from the wizard frame
            performCreateAction(response);
        } else if (event != null && event.getElementName().endsWith(ADVANCED_BUTTON)) {
            processAdvancedButtonTask(response);
        } else if (request.getData("LHEAConfig") != null) {
            processLHEAConfigTask(response);
        }
    }

    /* Called on an event from the wizard frame to create the partition or profile */
    protected abstract void performCreateAction(PanelTaskletResponse response);

    /* Builds the panels of the interface. */
    protected abstract void processInitialRequest(PanelTaskletResponse response) throws TaskletException;

    /**
     * Sets default memory, processors, I/O and serial adapters on the profile. Memory example: a
     * region size of 256 gives 256 for min, desired and max, while 64 or a null size gives 128.
     * The I/O slot map is replaced with an empty one, so each call drops earlier slot choices.
     */
    protected void initProfileDataBean() {
        UnsignedInt16 cecLMB = m_cecBean.getMemoryRegionSize();
        UnsignedInt32 minMemReg;

        if (cecLMB != null && cecLMB.intValue() > MIN_MEM_REG) {
            minMemReg = new UnsignedInt32(cecLMB.intValue());
        } else {
            minMemReg = new UnsignedInt32(MIN_MEM_REG);
        }

        m_newProfileBean.setMinMem(minMemReg);
        m_newProfileBean.setDesiredMem(minMemReg);
        m_newProfileBean.setMaxMem(minMemReg);
        m_newProfileBean.setIoSlots(new HashMap<Object, PIProfileIOSlotDataBean>());
        Map<UnsignedInt16, PIVirtualSerialDataBean> virSerSlots = new HashMap<UnsignedInt16, PIVirtualSerialDataBean>();

        // add in default virtual serial slots
        for (int i = 0; i < 2; i++) {
            PIVirtualSerialDataBean aVirSer = new PIVirtualSerialDataBean();
            aVirSer.setSlotNumber(new UnsignedInt16(i));
            aVirSer.setRequired(Boolean.TRUE);
            aVirSer.setDeviceAttributes(new UnsignedInt8((short) 1));
            aVirSer.setSupportsHMC(new UnsignedInt8((short) 1));
            aVirSer.setServerPartitionID(new UnsignedInt16(65535));
            aVirSer.setServerSlotNumber(new UnsignedInt16(65535));
            virSerSlots.put(new UnsignedInt16(i), aVirSer);
        }
        m_newProfileBean.setVirtualSerialAdapters(virSerSlots);
        m_newProfileBean.setMinProcUnit(new UnsignedInt32(DEFAULT_PROC_UNIT));
        m_newProfileBean.setDesiredProcUnit(new UnsignedInt32(DEFAULT_PROC_UNIT));
        m_newProfileBean.setMaxProcUnit(new UnsignedInt32(DEFAULT_PROC_UNIT));
    }

    /**
     * Same as buildPanel with modal false, which replaces the current display.
     */
    protected void buildPanel(PanelTaskletResponse response, int lparId) {
        buildPanel(response, lparId, false);
    }

    /**
     * Each call resets the profile through initProfileDataBean before the pages are built, so a
     * rebuild loses earlier input. The name starts as a single space, the id as the decimal string
     * of lparId, and every page is mounted into the frame named PartProfWiz.
     */
    protected void buildPanel(PanelTaskletResponse response, int lparId, boolean modal) {
        initProfileDataBean();
        m_newProfileBean.setLparId(String.valueOf(lparId));
        m_newProfileBean.setName(" ");
        String userSystemName = m_cecBean.getUserDefinedName();
        String internalSystemName = m_cecBean.getInternalName();
        log("   buildPanel internalSystemName = " + internalSystemName + ", userSystemName = " + userSystemName + ", cecState = " + m_cecBean.getCecState());

        DisplayAreaDescriptorData frame = new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "PartProfWiz", new CreatePartitionBean(userSystemName, m_stateMachine), null, "frame");

        // The page array follows addPages' order, and that order sets the order of the wizard
        // steps.
        List<DisplayAreaDescriptorData> pages = addPages(lparId);

        if (modal) {
            response.openModalChild(frame, pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
        } else {
            response.replace(frame, pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
        }
    }

    /**
     * Builds the pages in a fixed order. The page counter advances only when a page is added, so
     * indices stay contiguous: with LparGen and ProfGen present but no hibernation support,
     * LparGen is page 0 and ProfGen page 1. Interactive, HEA and SNI groups without hardware
     * support are removed so later lookups miss them.
     */
    protected List<DisplayAreaDescriptorData> addPages(int nextLparId) {
        log("-> addPages");
        List<DisplayAreaDescriptorData> pages = new ArrayList<DisplayAreaDescriptorData>();
        String cecUserDefinedName = this.m_cecClient.getUserDefinedName();

        int page = 0;
        if (m_beanGroup.doesGroupExist("LparGen")) {
            boolean actMig = m_cecBean.isActiveLparMigrSupported();
            // The general page gets the next partition id, the existing names and ids, the number
            // of partition slots and the active-migration flag.
            LparProfGenBean lparProfGenBean = new LparProfGenBean(nextLparId, m_cecClient.getIntName(), cecUserDefinedName, m_newProfileBean, m_lparNamesAndIds, m_cecBean.getNumberOfLPARSlots().intValue(), actMig,
                    configurationRestrictions);
            // Capability flags are set on the general bean before it is added as a page.
            determineLparCapabilities(lparProfGenBean);
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "LparGen", lparProfGenBean, null, "LparGen", "PartProfWiz"));
            m_beanGroup.setProfilePanelBean("LparGen", page++, lparProfGenBean);
        }
        // the high availability page is only added when the CEC is hibernation capable
        HighAvailabilityPanelBean highAvailPanelBean = null;
        if (m_beanGroup.doesGroupExist("HighAvailabilitySettings") && m_cecBean.isHibernationCapable()) {
            log("Inside the HighAvailabilityPanelBeam");
            highAvailPanelBean = new HighAvailabilityPanelBean(m_newProfileBean, this.m_cecClient, this.m_cecBean);
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "HighAvailabilitySettings", highAvailPanelBean, null, "HighAvailabilitySettings",
                    "PartProfWiz"));
            m_beanGroup.setProfilePanelBean("HighAvailabilitySettings", page++, highAvailPanelBean);
        }

        ProfGenPanelBean profgenBean = null;
        if (m_beanGroup.doesGroupExist("ProfGen")) {
            // page++ passes the current index to the name page, then advances the counter; the
            // bean is kept so the tagged-I/O container and summary bean can be attached later.
            profgenBean = createProfileNamePanel(pages, page++, cecUserDefinedName, nextLparId);
        }

        ProfileProcessorBasicPanelBean profileProcBasicBean = null;
        if (m_beanGroup.doesGroupExist("ProfileP03Processing")) {
            profileProcBasicBean = new ProfileProcessorBasicPanelBean(m_newProfileBean, m_cecBean.isSharedProcCapable(), configurationRestrictions);
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "ProfileP03Processing", profileProcBasicBean, null, "ProfileP03Processing",
                    "PartProfWiz"));
            m_beanGroup.setProfilePanelBean("ProfileP03Processing", page++, profileProcBasicBean);
        }
        // Created even when its page is absent, because the interactive page is built from it.
        ProfileProcessorPanelBean profileProcBean = new ProfileProcessorPanelBean(m_cecClient, m_cecBean, m_newProfileBean);
        if (m_beanGroup.doesGroupExist("ProfileP03Processing2")) {
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "ProfileP03Processing2", profileProcBean, null, "ProfileP03Processing2", "PartProfWiz"));
            m_beanGroup.setProfilePanelBean("ProfileP03Processing2", page++, profileProcBean);
        }

        if (m_beanGroup.doesGroupExist("ProfileP04Interactive")) {
            boolean isInteractiveHMCManaged = m_cecBean.isInteractiveHMCManaged();
            log("   addInteractivePanelBean isInteractiveHMCManaged = " + isInteractiveHMCManaged);
            // The interactive page is added only when isInteractiveHMCManaged is true; otherwise
            // its group is removed.
            if (isInteractiveHMCManaged) {
                ProfileInteractivePanelBean interactiveBean = new ProfileInteractivePanelBean(profileProcBean, m_newProfileBean);
                pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "ProfileP04Interactive", interactiveBean, null, "ProfileP04Interactive",
                        "PartProfWiz"));
                m_beanGroup.setProfilePanelBean("ProfileP04Interactive", page++, interactiveBean);
            } else {
                m_beanGroup.remove("ProfileP04Interactive");
            }
        }

        // Probes the memory pools again on every call; this must run before isVrmEnabled, which
        // reads the container it sets.
        initializeMemoryPoolContainer(m_cecBean, this.m_cecClient);
        
        boolean vrmEnabled = isVrmEnabled();

        // Both memory beans are created unconditionally, and the basic bean is also handed to the
        // I/O and HEA page builders.
        ProfileMemoryBasicPanelBean memoryTypeBean = new ProfileMemoryBasicPanelBean(m_newProfileBean, configurationRestrictions);
        ProfileMemoryPanelBean memoryBean = new ProfileMemoryPanelBean(m_cecClient, m_cecBean, m_newProfileBean, memoryTypeBean, configurationRestrictions);

        // The memory-type page and the pool container hand-off happen only when at least one
        // memory pool exists.
        if (m_beanGroup.doesGroupExist("MemoryTypePanel") && vrmEnabled) {
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "MemoryTypePanel", memoryTypeBean, null, "MemoryTypePanel", "PartProfWiz"));
            this.m_beanGroup.setProfilePanelBean("MemoryTypePanel", page++, memoryTypeBean);

            if (memoryBean != null) {
                memoryBean.setMemoryPoolContainer( memoryPoolContainer);
            }

        }

        if (m_beanGroup.doesGroupExist("ProfileP02Memory")) {
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "ProfileP02Memory", memoryBean, null, "ProfileP02Memory", "PartProfWiz"));
            this.m_beanGroup.setProfilePanelBean("ProfileP02Memory", page++, memoryBean);
        }

        List<PIIOSlotDataBean> ioSlotDataBeans = null;
        try {
            // The I/O client is asked for the drawer data before the slot list is read, in that
            // order. Each slot is stored under its DRC index, so a later slot with the same index
            // replaces an earlier one.
            PIHSCIOClient ioClient = m_cecClient.getIOClient(new String[0], new String[0], new String[0]);
            ioClient.getIODrawerDataBeanHash(true);
            ioSlotDataBeans = ioClient.getIOSlotDataBeans();

            // Get the associated data from the client
            for (int iter = 0; iter < ioSlotDataBeans.size(); iter++) {
                PIIOSlotDataBean slotBean = (PIIOSlotDataBean) ioSlotDataBeans.get(iter);
                String drcName = slotBean.getDrcIndex();
                m_systemSlots.put(drcName, slotBean);
            }
        } catch (PIHscClientException exc) {
            log("Failed to get the IO Slot data bean." + exc.getMessage());
        }
        // After a client failure an empty list is used, so the I/O page and tagged-I/O hook are
        // still built, with no slots.
        if (ioSlotDataBeans == null) {
            ioSlotDataBeans = new ArrayList<PIIOSlotDataBean>();
        }
        if (m_beanGroup.doesGroupExist("IOSlotPanel")) {
            // The builder registers its bean at the index passed in, and the counter is advanced
            // here, not inside it.
            createIOPanel(ioSlotDataBeans, pages, page, memoryTypeBean);
            page++;
        }
        if (m_beanGroup.doesGroupExist(VIO_PANEL)) {
            if (m_cecBean.isSRIOVSupported()) {
            }
            // A virtual adapter page is requested whenever its group exists; the subclass decides
            // its contents.
            addVirtualAdapterPanel(pages, page);
            page++;

        }
        boolean isHEACapable = m_cecBean.isHEASupported();
        if (m_beanGroup.doesGroupExist("HEAProfCreateProps")) {
            boolean hasHEADevices = m_cecBean.hasHEADevices();
            // The HEA page needs both HEA support and HEA devices on the CEC; otherwise the group
            // is removed.
            if (isHEACapable && hasHEADevices) {
                createHEAPanel(pages, page, memoryTypeBean);
                page++;
            } else {
                m_beanGroup.remove("HEAProfCreateProps");
            }
        }
        if (m_beanGroup.doesGroupExist("SNIAdapters")) {
            boolean isSNICapable = m_cecBean.isSNIMsgPassingCapable();
            boolean hasSNIDevices = m_cecBean.hasSNIDevices();
            log("<> isSNICapable = " + isSNICapable + ", hasSNIDevices = " + hasSNIDevices);
            // Only the presence of SNI devices decides the page; the capability flag is only
            // logged.
            if (hasSNIDevices) {
                SwitchAdapterPanelBean switchBean = new SwitchAdapterPanelBean(m_cecBean.getSNIDevList(), m_newProfileBean);
                pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "SNIAdapters", switchBean, null, "SNIAdapters",
                        "PartProfWiz"));
                m_beanGroup.setProfilePanelBean("SNIAdapters", page++, switchBean);
            } else {
                m_beanGroup.remove("SNIAdapters");
            }
        }

        if (m_beanGroup.doesGroupExist("IBProfCreateProps")) {
            boolean hasHCADevices = m_cecBean.hasHCADevices();
            log("<> hasHCADevices = " + hasHCADevices);
            // The InfiniBand page is added only when the CEC has HCA devices; processHCAConfigTask
            // later looks this bean up by its group name.
            if (hasHCADevices) {
                InfiniBandCreateProfPanelBean ibProfBean = new InfiniBandCreateProfPanelBean(m_cecBean.getHCADevList(), m_newProfileBean, configurationRestrictions);
                pages.add(new DisplayAreaDescriptorData(IB_ADAPTER_AUIML_SOURCE, "IBProfCreateProps", ibProfBean, null, "IBProfCreateProps", "PartProfWiz"));
                m_beanGroup.setProfilePanelBean("IBProfCreateProps", page++, ibProfBean);
            }
        }

        if (m_beanGroup.doesGroupExist("OptiConnectPanel")) {
            ProfileOptiConnectPanelBean opticConnBean = new ProfileOptiConnectPanelBean(m_newProfileBean);
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "OptiConnectPanel", opticConnBean, null, "OptiConnectPanel", "PartProfWiz"));
            m_beanGroup.setProfilePanelBean("OptiConnectPanel", page++, opticConnBean);
        }

        if (m_beanGroup.doesGroupExist("ProfileP05bTags")) {
            // Requires the ProfGen group whenever this group exists, since profgenBean is
            // dereferenced; the container returned, null as shown in the base hook, is stored on
            // the name page.
            TaggedIOContainer tIO = createTaggedIO(ioSlotDataBeans, pages, page);
            profgenBean.setTagIOContainer(tIO);
            page++;
        }

        if (m_beanGroup.doesGroupExist("ProfileP08Other")) {
            ProfileOtherPanelBean profOtherBean = new ProfileOtherPanelBean(m_newProfileBean, m_cecBean.isPAPAndEERSupported());
            pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "ProfileP08Other", profOtherBean, null, "ProfileP08Other", "PartProfWiz"));
            m_beanGroup.setProfilePanelBean("ProfileP08Other", page++, profOtherBean);
        }
        if (m_beanGroup.doesGroupExist("Summary")) {
            // Added last, and also linked to the name page bean, so this group likewise requires
            // the ProfGen group.
            SummaryPanelBean summaryBean = createProfileSummaryPanel(pages, page++, cecUserDefinedName);
            profgenBean.setSummaryPanelBean(summaryBean);
        }
        return pages;
    }

    /**
     * RPA profiles take the RPA set, other OS400 profiles the OS400 set; any other type keeps the
     * empty set, so no capability setter is called and the bean keeps its own defaults.
     */
    private void determineLparCapabilities(LparProfGenBean lparProfGenBean) {
        Set<LPAR_CAPABILITIES> supportedCapabilities = new TreeSet<LPAR_CAPABILITIES>();
        if (m_newProfileBean.isRPAProf()) {
            supportedCapabilities = RPA_SUPPORTED_CAPABILITIES;
        } else if (m_newProfileBean.isOS400Prof()) {
            supportedCapabilities = OS400_SUPPORTED_CAPABILITIES;
        }

        mapLparCapabilities(lparProfGenBean, supportedCapabilities);
    }

    private void mapLparCapabilities(LparProfGenBean lparProfGenBean, Set<LPAR_CAPABILITIES> supportedCapabilities) {
        // EnumSet iterates in declaration order, so suspend is set before remote restart.
        for (LPAR_CAPABILITIES individualCapability : supportedCapabilities) {
            switch (individualCapability) {
                case SUSPEND:
                    lparProfGenBean.setSuspendCapable(m_cecBean.isHibernationCapable());
                    break;
                case REMOTE_RESTART:
                    lparProfGenBean.setRemoteRestartCapable(m_cecBean.isRemoteRestartCapable());
                default:
            }
        }
    }

    /**
     * True only when the pool probe produced a container holding at least one pool.
     */
    private boolean isVrmEnabled() {
        if (memoryPoolContainer != null) {
            //if there are some memory pools
            return memoryPoolContainer.size() > 0;
        } else {
            //if memory pools probe failed
            return false;
        }
    }

    /**
     * The summary is given the system slot map and the adapter map from getAdapterHashMap, and
     * registered at the given page index.
     */
    protected SummaryPanelBean createProfileSummaryPanel(List<DisplayAreaDescriptorData> pages, int page, String cecUserDefinedName) {
        SummaryPanelBean summaryBean = new SummaryPanelBean(cecUserDefinedName, m_systemSlots, m_newProfileBean, null);
        summaryBean.setAdapterMap(getAdapterHashMap());
        pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "Summary", summaryBean, null, "Summary", "PartProfWiz"));
        m_beanGroup.setProfilePanelBean("Summary", page, summaryBean);
        return summaryBean;
    }

    /**
     * Name page; it also receives whether OS400 processor capacity is limited on the CEC.
     */
    protected ProfGenPanelBean createProfileNamePanel(List<DisplayAreaDescriptorData> pages, int page, String cecUserDefinedName, int nextLparId) {
        ProfGenPanelBean profGenBean = new ProfGenPanelBean(cecUserDefinedName, nextLparId, m_cecBean.isOS400ProcCapacityLimited(), m_newProfileBean, null, configurationRestrictions);
        pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "ProfGen", profGenBean, null, "ProfGen", "PartProfWiz"));
        m_beanGroup.setProfilePanelBean("ProfGen", page, profGenBean);
        return profGenBean;
    }

    /**
     * HEA page built from the profile, the CEC client and the configuration restrictions,
     * registered at the given index.
     */
    protected void createHEAPanel(List<DisplayAreaDescriptorData> pages, int page, ProfileMemoryBasicPanelBean memoryBean) {
        LHEACreateProfPanelBean lheaProfBean = new LHEACreateProfPanelBean(m_newProfileBean, m_cecClient, configurationRestrictions);
        pages.add(new DisplayAreaDescriptorData(HEA_AUIML_SOURCE, "HEAProfCreateProps", lheaProfBean, null, "HEAProfCreateProps", "PartProfWiz"));
        m_beanGroup.setProfilePanelBean("HEAProfCreateProps", page, lheaProfBean);
    }

    /**
     * Hook for the tagged-I/O page; as shown it adds no page and returns null, which addPages then
     * stores on the name page.
     */
    protected TaggedIOContainer createTaggedIO(List<PIIOSlotDataBean> ioSlotDataBeans, List<DisplayAreaDescriptorData> pages, int page) {
        return null;
    }

    /**
     * I/O page given the full slot list and the system slot map, so it can resolve slots by DRC
     * index.
     */
    protected void createIOPanel(List<PIIOSlotDataBean> ioSlotDataBeans, List<DisplayAreaDescriptorData> pages, int page, ProfileMemoryBasicPanelBean memoryBean) {
        ProfileIOPanelBean ioSlotBean = new ProfileIOPanelBean(ioSlotDataBeans, m_systemSlots, m_newProfileBean, configurationRestrictions);
        pages.add(new DisplayAreaDescriptorData(NEW_LPAR_AUIML_SOURCE, "IOSlotPanel", ioSlotBean, null, "IOSlotPanel", "PartProfWiz"));
        m_beanGroup.setProfilePanelBean("IOSlotPanel", page, ioSlotBean);
    }

    /**
     * Must add its page to the list and register the bean at the given index, since addPages
     * advances the counter after the call.
     */
    protected abstract void addVirtualAdapterPanel(List<DisplayAreaDescriptorData> pages, int page);

    /**
     * Returns a List with the values of the map in its iteration order.
     */
    protected final List<PIVirtualSlotDataBean> convertToList(Map<UnsignedInt16, PIVirtualSlotDataBean> sortedMap) {
        // A null map gives an empty list, so callers never receive null.
        List<PIVirtualSlotDataBean> retList = new ArrayList<PIVirtualSlotDataBean>();
        if (sortedMap != null) {
            retList.addAll(sortedMap.values());
        }
        return retList;
    }

    @SuppressWarnings("unused")
    private Map<UnsignedInt16, SRIOVEthernetLogicalPort> convertToSRIOVMap(List<SRIOVEthernetLogicalPort> list, UnsignedInt16 partitionId) {
        Map<UnsignedInt16, SRIOVEthernetLogicalPort> ret = new HashMap<UnsignedInt16, SRIOVEthernetLogicalPort>();
        for (SRIOVEthernetLogicalPort bean : list) {
            bean.setPartitionID(partitionId);
            ret.put(bean.getSlotNumber(), bean);
        }
        return ret;
    }

    /**
     * Sets the partition id on each bean in place and keys it by slot number; a later bean with
     * the same slot number replaces the earlier one. The list must not be null.
     */
    private Map<UnsignedInt16, PIVirtualSlotDataBean> convertToMapAndSetId(List<PIVirtualSlotDataBean> list, UnsignedInt16 partitionId) {
        Map<UnsignedInt16, PIVirtualSlotDataBean> ret = new HashMap<UnsignedInt16, PIVirtualSlotDataBean>();
        for (PIVirtualSlotDataBean bean : list) {
            bean.setPartitionID(partitionId);
            ret.put(bean.getSlotNumber(), bean);
        }

        return ret;
    }

    /**
     * Copies the adapter lists kept by the virtual-I/O pages into the profile, replacing each
     * adapter map, including the default serial adapters from initProfileDataBean, and then sets
     * the maximum virtual slots. If getPartitionId returns an empty string, the unparsed id is
     * used instead.
     */
    protected void updateVIO() {
        log("-> updateVIO");
        String lparId = LparUtils.getPartitionId(m_newProfileBean.getLparId());
        log("   updateVIO lparID: " + m_newProfileBean.getLparId());
        log("   updateVIO parsed lparID: " + lparId);

        if (lparId.equals("")) {
            // fall back to the unparsed id
            lparId = m_newProfileBean.getLparId();
        }

        // A NumberFormatException stops the copy at that point; maps already replaced stay
        // replaced, and the rest keep their earlier values.
        try {
            UnsignedInt16 partitionId = new UnsignedInt16(lparId);
            List<PIVirtualSlotDataBean> scsiList = getVirtualScsiBeanList();
            log("   updateVIO getVirtualScsiBeanList() = " + scsiList);
            m_newProfileBean.setVirtualSCSIAdapters(convertToMapAndSetId(scsiList, partitionId));

            List<PIVirtualSlotDataBean> fcList = getVirtualFCBeanList();
            log("   updateVIO getVirtualFCBeanList() = " + fcList);
            m_newProfileBean.setVirtualFCAdapters(convertToMapAndSetId(fcList, partitionId));

            List<PIVirtualSlotDataBean> ethernetList = getVirtualEthernetBeanList();
            log("   updateVIO getVirtualEthernetBeanList() = " + ethernetList);
            m_newProfileBean.setVirtualEthernetAdapters(convertToMapAndSetId(ethernetList, partitionId));

            List<PIVirtualSlotDataBean> serialList = getVirtualSerialBeanList();
            log("   updateVIO getVirtualSerialBeanList() = " + serialList);
            m_newProfileBean.setVirtualSerialAdapters(convertToMapAndSetId(serialList, partitionId));

            List<PIVirtualSlotDataBean> vasiList = getVirtualVasiBeanList();
            log("   updateVIO getVirtualVasiBeanList() = " + vasiList);
            m_newProfileBean.setVirtualVASIAdapters(convertToMapAndSetId(vasiList, partitionId));

            UnsignedInt16 maxAdapters = new UnsignedInt16(getMaximumAdapters());
            log("   updateVIO Max number of adapters = " + maxAdapters);
            m_newProfileBean.setMaxVirtualSlots(maxAdapters);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            log("   updateVIO() Problem with partition ID: " + e.getMessage());
            log("   updateVIO() debug the bean-> " + m_newProfileBean);
        }
        log("<- updateVIO()");
    }

    private void processAdvancedButtonTask(PanelTaskletResponse response) {
        log("-> processAdvancedButtonTask");
        log("<- processAdvancedButtonTask");
    }

    /**
     * Opens the HCA dialog over the InfiniBand page bean, so addPages must have registered that
     * page first.
     */
    private void processHCAConfigTask(PanelTaskletResponse response) {
        log("-> processHCAConfigTask");

        InfiniBandCreateProfPanelBean parentBean = (InfiniBandCreateProfPanelBean) m_beanGroup.getPanelBean("IBProfCreateProps");

        response.openModalChild(IB_ADAPTER_AUIML_SOURCE, "IBConfigDialog", new IBConfigDialogPanelBean(parentBean));

        log("<- processHCAConfigTask");
    }

    /**
     * Opens the logical HEA dialog over the HEA page bean registered by addPages.
     */
    private void processLHEAConfigTask(PanelTaskletResponse response) {

        log("-> processLHEAConfigTask");

        LHEACreateProfPanelBean panelBean = (LHEACreateProfPanelBean) m_beanGroup.getPanelBean("HEAProfCreateProps");

        response.openModalChild(HEA_AUIML_SOURCE, "HEAProfileConfigDialog", new LHEAConfigDialogPanelBean(panelBean));

        log("<- processLHEAConfigTask");

    }

    // Opens the IO property sheet for a physical slot
    private void processIOPropertyDisplayTask(Object data, PanelTaskletResponse response) {

        log("-> processIOPropertyDisplayTask");

        // Any other data type opens nothing.
        if (data instanceof PIIOSlotDataBean) {
            PIIOSlotDataBean slotBean = (PIIOSlotDataBean) data;
            PhysicalIOPropertySheet propertySheet = new PhysicalIOPropertySheet();
            String mountedName;
            propertySheet.setBeanName("PhysicalIOPropertySheet");
            DisplayAreaDescriptorData sheetFrame = new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, "PhysicalIOPropertySheet", propertySheet, null, "frame");

            List<DisplayAreaDescriptorData> pages = new ArrayList<DisplayAreaDescriptorData>(3);

            mountedName = "PhysicalIOPropertySheet";
            String dataGroup = "PhysicalIOSlotInfoGeneralPanel";
            PhysicalIOPropertiesPanelBean ioPropPanel = new PhysicalIOPropertiesPanelBean(slotBean);
            ioPropPanel.setIOPoolIDEnabled(true);
            // The general slot page is always first; the IOR and OS400 pages read from it, so the
            // order matters.
            pages.add(new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, dataGroup, ioPropPanel, null, dataGroup, mountedName)); // dont change the order.

            // Extra pages are added only for a non-null slot: the IOR page when IOR data exists,
            // and the OS400 page when the OS400 VPD flag is null or 1, so a flag of 0 gives at
            // most two pages.
            if (slotBean != null) {
                PIIORSlotBean iorBean = slotBean.getSlotIorData();
                if (iorBean != null) {
                    // The IOR panel for individual slot info
                    dataGroup = "PhysicalIOSlotInfoIORPanel";
                    PhysicalIORPanelBean iorPropPanel = new PhysicalIORPanelBean(ioPropPanel, slotBean);
                    pages.add(new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, dataGroup, iorPropPanel, null, dataGroup, mountedName)); // dont change the order.
                    log("   processIOPropertyDisplayTask after add the second page: PhysicalIORPanelBean :-)");
                }

                UnsignedInt8 os400 = slotBean.getHasOS400Vpd();
                if (os400 == null || os400.byteValue() == 1) {
                    dataGroup = "PhysicalIOSlotInfoOS400";
                    IOSlotInfoOS400PanelBean infoOS400Panel = new IOSlotInfoOS400PanelBean(ioPropPanel, slotBean);
                    pages.add(new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, dataGroup, infoOS400Panel, null, dataGroup, mountedName));
                    log("GUI-CHY :: after add the third page: IOSlotInfoOS400PanelBean :-)");
                }
            }

            response.openModalChild(sheetFrame, pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
        }

    }

    /**
     * Splits the profile's I/O slots into required and desired maps keyed by DRC name, looking
     * each one up in m_systemSlots by the decimal string of its DRC index. Every chosen slot must
     * be present there, or the lookup result is null and reading its DRC name throws.
     */
    private void processIOSummaryDetailsDisplayTask(PanelTaskletResponse response) {
        log("-> processIOSummaryDetailsDisplayTask");
        Map<Object, PIProfileIOSlotDataBean> io = m_newProfileBean.getIoSlots();
        Map<String, PIIOSlotDataBean> requiredSlots = new HashMap<String, PIIOSlotDataBean>();
        Map<String, PIIOSlotDataBean> desiredSlots = new HashMap<String, PIIOSlotDataBean>();
        boolean required;

        PIProfileIOSlotDataBean slotBean;
        PIIOSlotDataBean ioSlotBean;
        UnsignedInt32 drc;

        // With no I/O slots the dialog still opens, with both maps empty.
        if (io == null) {
            io = new HashMap<Object, PIProfileIOSlotDataBean>();
        }

        for (Iterator<PIProfileIOSlotDataBean> it = io.values().iterator(); it.hasNext();) {
            slotBean = it.next();
            drc = slotBean.getDrcIndex();
            ioSlotBean = (PIIOSlotDataBean) m_systemSlots.get(drc.toString());
            required = slotBean.isRequired();

            if (required) {
                requiredSlots.put(ioSlotBean.getDrcName(), ioSlotBean);
            } else {
                desiredSlots.put(ioSlotBean.getDrcName(), ioSlotBean);
            }
        }

        log("   requiredSlots count = " + requiredSlots.size());
        log("   desiredSlots count = " + desiredSlots.size());

        SummaryIODetailsPanelBean childBean = new SummaryIODetailsPanelBean(requiredSlots, desiredSlots);
        response.openModalChild(NEW_LPAR_AUIML_SOURCE, "SummaryIODetails", childBean);
        log("<- processIOSummaryDetailsDisplayTask");
    }

    /**
     * Appends one state-machine rule; the list keeps insertion order.
     */
    protected final void addStateMachineRule(byte function, boolean isFullProfile, boolean isHEA, byte subFunction,
            String dataGroup, String destDataGroup) {
        m_stateMachineRules.add(new CreateLparStateMachineRule(function, isFullProfile, isHEA, subFunction, dataGroup,
                destDataGroup));
    }

    /**
     * Groups must be created before addPages runs, because it only builds pages for groups that
     * exist.
     */
    protected final void createGroup(String dataGroup) {
        m_beanGroup.createGroup(dataGroup);
    }

    /**
     * Rebuilds m_rules from scratch on each call and needs m_cecBean to be set. Some rules use
     * this wizard's partition type and others fixed types, and some depend on CEC capabilities:
     * the OS400 I/O-server rule, the new virtual-I/O range rules and the eclipz-only set.
     */
    @Override
    protected void createRules() {
        log("-> createRules()");
        m_rules = new ArrayList<>();

        final int myPartitionType = getPartitionType();
        m_rules.add(new VIORule((byte) 13, myPartitionType, MY_LOCATION));
        m_rules.add(new VIORule((byte) 6, myPartitionType, MY_LOCATION));

        m_rules.add(new VIORule((byte) 9, myPartitionType, MY_LOCATION));
        m_rules.add(new VIORule((byte) 12, myPartitionType, MY_LOCATION));
        m_rules.add(new VIORule((byte) 4, myPartitionType, MY_LOCATION));

        m_rules.add(new VIORule((byte) 3, 1, MY_LOCATION));
        m_rules.add(new VIORule((byte) 3, 129, MY_LOCATION));
        m_rules.add(new VIORule((byte) 3, 65, MY_LOCATION));

        m_rules.add(new VIORule((byte) 2, myPartitionType, MY_LOCATION));

        // Added only when the CEC reports it can act as an OS400 I/O server.
        if (m_cecBean.isOS400IoServerCapable()) {
            m_rules.add(new VIORule((byte) 0, 129, MY_LOCATION));
        }
        m_rules.add(new VIORule((byte) 0, 65, MY_LOCATION));

        m_rules.add(new VIORule((byte) 1, 1, MY_LOCATION));

        m_rules.add(new VIORule((byte) 22, 65, MY_LOCATION));

        m_rules.add(new VIORule((byte) 21, 1, MY_LOCATION));

        m_rules.add(new VIORule((byte) 19, myPartitionType, MY_LOCATION));

        if (m_cecBean.isNewVioRangeSupported()) {
            m_rules.add(new VIORule((byte) 14, 65, MY_LOCATION));
        }
        m_rules.add(new VIORule((byte) 14, 1, MY_LOCATION));
        m_rules.add(new VIORule((byte) 14, 129, MY_LOCATION));

        m_rules.add(new VIORule((byte) 20, 65, MY_LOCATION));

        // The initial true is always replaced by the value read from the CEC.
        boolean isEclipz = true;
        isEclipz = m_cecBean.isEclipzSystem();
        if (isEclipz) {
            log("Cec is eclipz");
            m_rules.add(new VIORule((byte) 17, 65, MY_LOCATION));
            // On eclipz systems these two rules are added only when the new virtual-I/O range is
            // not supported.
            if (!m_cecBean.isNewVioRangeSupported()) {
                m_rules.add(new VIORule((byte) 16, 65, MY_LOCATION));
                m_rules.add(new VIORule((byte) 15, 65, MY_LOCATION));
            }
            m_rules.add(new VIORule((byte) 18, 65, MY_LOCATION));
        } else {
            m_rules.add(new VIORule((byte) 14, 65, MY_LOCATION));
        }
        log("<- createRules() rules: " + m_rules);
    }

    /**
     * Every message from this class and its VIO base goes to the info log under one fixed
     * component and category.
     */
    @Override
    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", "LPARPROF", message);
    }
}
