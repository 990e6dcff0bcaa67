/*
 * Shows and edits the properties of one managed system in a tabbed dialog, and opens child dialogs
 * from it. service sorts each request: the first one loads system, connection, partition and I/O
 * data and builds the notebook. Later events close the dialog, save changes or open child dialogs
 * for I/O pools, slot properties, SR-IOV port properties and memory optimization. The CEC client,
 * the change bean and the read-only flag are set by processInitialRequest and read by every later
 * handler, so the initial request must come first. Page beans write their edits into the shared
 * change bean, and processProperties sends that bean back in a single call.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hmc.common.cec.CecState;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCConnectionClient;
import com.ibm.hmc.idp.client.PIHSCIOClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.common.ioproperties.IOSlotInfoOS400PanelBean;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIOPropertiesPanelBean;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIOPropertySheet;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIORPanelBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortPropertiesBean;
import com.ibm.hmc.ui.common.sriov.PhysicalPortGeneralPropertiesBean;
import com.ibm.hmc.ui.common.sriov.PhysicalPortPortCountersPropertiesBean;
import com.ibm.hmc.ui.common.sriov.PhysicalPortPropertiesBean;
import com.ibm.hmc.ui.common.sriov.SRIOVCECPropertiesBean;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.access.api.AcaClient;
import com.ibm.hsc.access.api.AcaUtils;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIConnectionDataBean;
import com.ibm.hsc.client.PIIORSlotBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigSysInfoPropBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter;
import com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort;
import com.ibm.hsc.client.sriov.SRIOVEthernetPhysicalPort;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortStatistics;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorDelegate;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Tasklet behind the system properties notebook; one instance keeps state across the initial
 * request and the events that follow it, so its fields stay valid for the life of the dialog.
 */
public class CECPropertiesTasklet extends LoggingEnabledTasklet{
    private static final String TAB_GROUP = "TAB_GROUP";
    /**
     * Trace mask given to HMCLogger.info by log(), so every trace line of this tasklet carries it.
     */
    private static final String TRACE_MASKD = "JCECPRTD";
    
    // AUIML for tasklet
    private static final String AUIML_FILE = 
        "com.ibm.hmc.ui.sys.cecproperties.res.CECPropertiesAuiml";
    
    private static final String MEM_OPT_AUIML_FILE = 
        "com.ibm.hmc.ui.sys.memopt.res.CecMemOptAuiml";
    
    /**
     * Resource holding the physical I/O property sheet and its pages; openIOProperties builds the
     * slot dialog from it.
     */
    private static final String IO_PROPERTY_AUIML_SOURCE =
        "com.ibm.hmc.ui.common.ioproperties.res.PIPhysicalIOPropertiesAuiml";
    
    // find this event in service using key
    private static final String EVENT_KEY = "HMCTaskletData_Event";    
    /**
     * Request data key for the panel bean that raised the event; storeSRIOVProperties and
     * openIOProperties read it and dispatch on the bean's type.
     */
    public static final String BEAN_KEY = "HMCTaskletData_Bean";
    
    /**
     * Error id written into the microcode log entry by logException.
     */
    private static final short TASKLET_ERRID = 257;
    
    
    // MainPanel
    private static final String MAIN_PANEL = "CECPropertiesMainPanel";
    /**
     * Element name suffix of the button that opens the I/O pools dialog; service compares with
     * endsWith, so any element whose name ends this way matches.
     */
    private static final String IOPOOLS_BUTTON = "IOPools";
    /**
     * Suffix of the OK button inside the I/O pools dialog; service only disposes that child on it.
     */
    private static final String IOPOOLS_OK_BUTTON = "IOPoolsOkButton";

    private static final String IO_POOLS_PANEL = "IOPool";

    /**
     * Action command suffix of a slot link in the I/O slot table; service passes the clicked
     * element's name to openIOProperties as the slot key.
     */
    protected static final String SLOT_CLM_LINK = "SlotColumnLink";

    /**
     * Page panel ids; each is also used as that page's key, with MAIN_PANEL as the parent frame.
     */
    private static final String MACHINE_PANEL = "MachinePanel";
    private static final String MEMORY_PANEL = "MemoryPanel";
    private static final String MIGRATION_PANEL = "MigrationPanel";
    private static final String CAPABILITIES_PANEL = "CapabilitiesPanel";
    private static final String IPL_PANEL = "IPLPanel";
    private static final String PROCESSOR_PANEL = "ProcessorPanel";
    private static final String IO_PANEL = "IOSlotPanel";
    private static final String ADVANCED_PANEL = "AdvancedPanel";

    /**
     * Names inside the physical I/O property sheet: the sheet frame itself and the data groups of
     * its general, IOR and OS/400 pages.
     */
    private static final String PHYSICAL_IO_PROP_SHEET                = "PhysicalIOPropertySheet";
    private static final String PHYSICAL_IOR_DATAGROUP = "PhysicalIOSlotInfoIORPanel";

    private static final String PHYSICAL_IO_DATAGROUP = "PhysicalIOSlotInfoGeneralPanel";

    private static final String PHYSICAL_IOSLOTOS400_DATAGROUP = "PhysicalIOSlotInfoOS400";
    /**
     * Data group of the SR-IOV tab added to a slot's property sheet when the adapter is SR-IOV
     * capable.
     */
    private static final String SRIOV_AUIML_DATAGROUP = "SRIOVCECPropertiesTab";

    private static final String SRIOV_AUIML = "com.ibm.hmc.ui.common.sriov.res.SRIOV";
    

    /**
     * Client bound to the first target system; created in processInitialRequest and used by every
     * later save and lookup, so it is null until the initial request has succeeded.
     */
    private PIHSCCECClient m_cecClient;
    /**
     * Starts empty and collects only the values the user changes; the memory, IPL, machine,
     * migration, advanced and SR-IOV beans share it, and processProperties sends it to the client.
     */
    private PICECDataBean  m_newCecBean;

    /**
     * Built during the initial request from the pool list and pool limit; reused each time the I/O
     * pools dialog is opened.
     */
    private CECPropertiesIOPoolBean m_ioPoolBean;
    
    /**
     * True when the EditHost access check returns a nonzero result; when set, OK closes dialogs
     * without saving anything.
     */
    private boolean m_isReadOnly;

    /**
     * Basic Ctor
     */
    public CECPropertiesTasklet ()
    {
        super();
        log("<-> ctor");
    }


    /**
     * Dispatches one request. Cancel or dispose is checked first, so it wins over everything else;
     * then the first request builds the notebook; otherwise the event's element name and action
     * command pick a handler, and the first branch that matches wins. An event with a null element
     * name, or one that matches no branch, falls through to noAction at the end.
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response)
                                                        throws TaskletException {
        log("-> service()");

        TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
        
        // A disposed or canceled request closes the dialog even if it also carries an event.
        if (request.isDisposed() || request.isCanceled()) {
            log ("  disposing");
            response.dispose();
        } else if (request.isInitialRequest()) {
            processInitialRequest(response);
        } else if (event != null) {
            String element = event.getElementName();
            if(element != null)
            {
                // OK on the main notebook: changes are saved only when the user may edit, but the
                // dialog is disposed in both cases, so a read-only user simply closes it.
                if (element.endsWith(MAIN_PANEL)) {
                    log("Clicked OK, processing changes.");
                    if(!m_isReadOnly) {
                        processProperties();
                    }
                    response.dispose();
                } 
                else if ((event.getActionCommand() != null)
                        && event.getActionCommand().endsWith("SRIOVPhysicalPortLink"))
                {
                    // The element name is assumed to start with this 46-character prefix; the text
                    // after it is the physical port location code that the port lookups compare
                    // against.
                    String prefix= "PhysicalIOPropertySheet.SRIOVCECPropertiesTab.";
                    String result = element.substring(prefix.length(),element.length());
                    openSRIOVPhysicalPortProperties(request, response, result);
                }
                else if ((event.getActionCommand() != null)
                        && event.getActionCommand().endsWith("SRIOVLogicalPortLink"))
                {
                    // Same prefix stripping as for physical ports; the remainder is passed on as
                    // the logical port location.
                    String prefix= "PhysicalIOPropertySheet.SRIOVCECPropertiesTab.";
                    String result = element.substring(prefix.length(),element.length());
                    openSRIOVLogicalPortProperties(request, response, result);
                }
                else if ((event.getElementName()!=null)&&(event.getElementName().endsWith("SRIOVPropertiesOKButton"))) {
                    System.out.println("[FNORD] Clicked OK on SRIOV Properties.");
                    if(!m_isReadOnly) {
                        storeSRIOVProperties(request, response);
                    } else {
                        response.dispose();
                    }
                }
                else if (element.endsWith(IOPOOLS_BUTTON)) {
                    log("open IOPools dilaog.");
                    openIOPools(response);
                } 
                else if (element.endsWith(IOPOOLS_OK_BUTTON)) {
                    log("Clicked OK on IOPools, closing child.");
                    response.dispose();
                } 
                else if ((event.getActionCommand() != null)
                        && (event.getActionCommand().endsWith(SLOT_CLM_LINK))) {
                    log("open/");
                    openIOProperties(request, response, event.getCurrentElement());
                }
                else if (element.endsWith("MemOptButton")) {
                    log("Clicked Launch Button");
                    // Open the Memory Optimization Tasklet
                    // Pass no data (we'll obtain it again)
                    DisplayAreaDescriptorDelegate delegate = new DisplayAreaDescriptorDelegate(
                        "com.ibm.hmc.ui.sys.memopt.CecMemOptTasklet", null);
                    
                    // The memory optimization tasklet is opened by class name with no bean, so it
                    // loads its own data.
                    response.openModalChild(delegate);
                } 
            }
        } 

        // Every path that set no response, such as an ignored event or a failed initial load,
        // still has to answer the framework, so noAction is sent here.
        if (!response.isResponseSet()) {
            response.noAction();
        }

        log("<- service()");
    }


    /**
     * Saves an edited SR-IOV port. The request bean decides what happens: a physical port bean
     * holding an Ethernet port is shown under a busy dialog and then sent to the CEC client. A
     * client failure is shown in an error box, and in every case the finally block removes the
     * busy dialog and disposes the child dialog.
     */
    private void storeSRIOVProperties(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        System.out.println("[FNORD] CECPropertiesTasklet.storeSRIOVProperties()");
        Object bean = request.getData(BEAN_KEY);
        System.out.println("[FNORD] HMCTaskletData_Bean: "+bean.getClass().getName());
        try
        {
            LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "SRIOV_PHYSICAL_PORT_WARNING");
            String userName = UserContext.getCurrentUserContext().getUserid();
            String cecName = m_cecClient.getUserDefinedName();
            String defaultStr= "User name " + userName + " : Modified CEC SRIOV Properties Successful on "+cecName;
            short event = 2044;
            if (bean instanceof PhysicalPortPropertiesBean)
            {
                PhysicalPortPropertiesBean physicalBean = (PhysicalPortPropertiesBean) bean;
                SRIOVPhysicalPort pport = physicalBean.getSRIOVPhysicalPort();
                if (pport instanceof SRIOVEthernetPhysicalPort)
                {
                    SRIOVEthernetPhysicalPort epport = (SRIOVEthernetPhysicalPort) pport;
                    System.out.println("[FNORD] Storing updated SRIOVEthernetPhysicalPort properties.");
                    
                    // The busy dialog uses the same text for title and message; it is removed in
                    // the finally block even when the client call fails.
                    showBusyDialog(mTitleText, mTitleText);
                    
                    // Fake delay.
                    try {Thread.sleep(3000);} catch (InterruptedException e) {}
                    
                    m_cecClient.setSRIOVEthernetPhysicalPort(epport);
                }
            }
            else if (bean instanceof LogicalPortPropertiesBean)
            {
                LogicalPortPropertiesBean logicalBean = (LogicalPortPropertiesBean) bean;
                SRIOVLogicalPort lport = logicalBean.getSRIOVLogicalPort();
                if (lport instanceof SRIOVEthernetLogicalPort)
                {
                    SRIOVEthernetLogicalPort elport = (SRIOVEthernetLogicalPort) lport;
                }
            }
        } catch (PIHscClientException e) {
            System.out.println("[FNORD] Exception storing SRIOV properties.");
            e.printStackTrace();
            showErrorBox(e);
        }
        finally
        {
            // A failure while removing the busy dialog is swallowed so that response.dispose()
            // below still runs.
            try {
                destroyBusyDialog();
            } catch (Exception e) {
                // Do nothing   
            }
            // Disposing in finally closes the port dialog after success, after an error box and
            // for bean types that save nothing.
            response.dispose();
        }
        
    }
    /**
     * Linear search over every cached adapter and each of its physical ports; returns the first
     * adapter owning a port whose location code equals the given one exactly. Returns null when
     * the location is null or nothing matches.
     */
    private SRIOVAdapter findSRIOVAdapterByPPortLocation(String location) throws PIHscClientException
    {
        if (location != null)
        {
            List<SRIOVAdapter> adapters = getSRIOVAdapters();
            for (SRIOVAdapter adapter : adapters)
            {
                List<SRIOVPhysicalPort> pports = adapter.getPhysicalPorts();
                for (SRIOVPhysicalPort pport : pports)
                {
                    String plocation = pport.getPhysicalPortLocationCode();
                    if (location.equals(plocation))
                    {
                        return adapter;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Same search as findSRIOVAdapterByPPortLocation, but returns the matching port itself. It
     * assumes that the port at that location is an Ethernet port, because the cast throws
     * ClassCastException for any other port type. Returns null for a null location or no match.
     */
    private SRIOVEthernetPhysicalPort findSRIOVEthernetPhysicalPortByLocation(String location) throws PIHscClientException
    {
        if (location != null)
        {
            List<SRIOVAdapter> adapters = getSRIOVAdapters();
            for (SRIOVAdapter adapter : adapters)
            {
                List<SRIOVPhysicalPort> pports = adapter.getPhysicalPorts();
                for (SRIOVPhysicalPort pport : pports)
                {
                    String plocation = pport.getPhysicalPortLocationCode();
                    if (location.equals(plocation))
                    {
                        return (SRIOVEthernetPhysicalPort) pport;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Adapter list cached for the port lookups; filled on first use by getSRIOVAdapters.
     */
    private List<SRIOVAdapter> sriovAdapters;
    private List<SRIOVAdapter> getSRIOVAdapters() throws PIHscClientException
    {
        // An empty list counts as not loaded, so a system with no adapters is queried again on
        // every call, while a non-empty list is fetched only once per dialog.
        if(sriovAdapters==null || sriovAdapters.size()==0)
        {
            sriovAdapters = m_cecClient.getSRIOVAdapters(null);
        }
        return sriovAdapters;
    }
    /**
     * Opens the physical port dialog for one location: finds the owning adapter and the Ethernet
     * port, then builds a General tab and a Statistics tab under the PhysicalPortProperties frame.
     * Any Throwable is logged and printed; no child opens, and service then answers with noAction.
     */
    private void openSRIOVPhysicalPortProperties(PanelTaskletRequest request, PanelTaskletResponse response, String location)
    {
        try
        {
        SRIOVAdapter adapter = findSRIOVAdapterByPPortLocation(location);
        SRIOVEthernetPhysicalPort pport = findSRIOVEthernetPhysicalPortByLocation(location);
        SRIOVEthernetPhysicalPort newpport = pport;
        // The property sheet bean wraps the same port object that the General tab receives; the OK
        // handler later reads it back through BEAN_KEY.
        PhysicalPortPropertiesBean propertySheet = new PhysicalPortPropertiesBean(newpport);
        propertySheet.setBeanName("PhysicalPortPropertiesBean");
        
        DisplayAreaDescriptorData sheetFrame = new DisplayAreaDescriptorData( 
                "com.ibm.hmc.ui.common.sriov.res.SRIOV", 
                "PhysicalPortProperties",  propertySheet, null, "PhysicalPortProperties" );
        
    final String SRIOV_DATAGROUP = "com.ibm.hmc.ui.common.sriov.res.SRIOV";
        ArrayList<DisplayAreaDescriptorData> page = new ArrayList<DisplayAreaDescriptorData>();
        // The General tab needs both the adapter and the port, so the two lookups above must both
        // resolve the same location.
        PhysicalPortGeneralPropertiesBean generalBean = new PhysicalPortGeneralPropertiesBean(adapter, newpport);
        generalBean.setBeanName("PhysicalPortGeneralPropertiesBean");
        LocalizableText generalName = new LocalizableText("General");
        
        page.add(new DisplayAreaDescriptorData( SRIOV_DATAGROUP,
                "PhysicalPortGeneralProperties", generalBean, generalName,
                "PhysicalPortGeneralProperties", "TAB_GROUP"));
        

        // create the statistics page
        SRIOVPhysicalPortStatistics statistics = getSRIOVPhysicalPortStatistics(newpport);
        // Counter tab bean built from the statistics object returned for this port.
        PhysicalPortPortCountersPropertiesBean countersBean = new PhysicalPortPortCountersPropertiesBean(statistics);
        countersBean.setBeanName("PhysicalPortPortCountersPropertiesBean");
        LocalizableText statisticsName = new LocalizableText("Statistics");
        // Both tabs belong to the group named "TAB_GROUP", which is the same text as the TAB_GROUP
        // constant; tabs appear in the order added, General first.
        page.add(new DisplayAreaDescriptorData( SRIOV_DATAGROUP,
                "PhysicalPortPortCountersProperties", countersBean, statisticsName,
                "PhysicalPortPortCountersProperties", "TAB_GROUP"));
        
            // The frame and its tab pages open as one modal child; the list is copied into an
            // array because openModalChild takes an array.
            response.openModalChild(sheetFrame, (DisplayAreaDescriptorData[]) page
                    .toArray(new DisplayAreaDescriptorData[page.size()]));

            log("GUI-BTT :: after calling response.openModalChild() :-)");
        }
        catch(Throwable t)
        {
            log("GUI-BTT :: Faild to call response.openModalChild(), t: " + t);
            t.printStackTrace();
        }

    }
    private SRIOVPhysicalPortStatistics getSRIOVPhysicalPortStatistics(SRIOVPhysicalPort pport) throws PIHscClientException
    {
        // Fake for now
        return new SRIOVPhysicalPortStatistics();
    }
    private void openSRIOVLogicalPortProperties(PanelTaskletRequest request, PanelTaskletResponse response, String location) {
        // Not implemented yet.
        
    }
    
    /** (non-Javadoc)
     * @see com.ibm.hmc.ui.LoggingEnabledTasklet#logException(java.lang.Throwable)
     */
    @Override
    public void logException(Throwable th) {
        // Keeps the tasklet's log entry points around the handling, so a trace shows the message
        // before the stack trace and the microcode log entry.
        log("-> logException()" + th.getMessage());
        th.printStackTrace();
        // The throwable is wrapped in an HException and written to the microcode log with the CEC
        // class log info and error id 257.
        HException hexc = new HException(th);
        AusMicrocodeLog log = 
            new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo,
                    TASKLET_ERRID,
                    hexc);
        log.log();
        log("<- logException()");
    }

    
    //////////////////////////////////////////////////////////////////////////////////////
    //
    //  Private Methods
    //
    //////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Process an initial request to open the dialog
     * 
     * @param response
     */
    private void processInitialRequest(PanelTaskletResponse response)
    throws TaskletException {
        log("-> processInitialRequest()");
        // Only the first target id is used, so the task expects at least one selected system; an
        // empty array would throw ArrayIndexOutOfBoundsException.
        PresentationTaskParms parms = getPresentationTaskParms();
        ObjectId[] managedObjectIds = parms.getTargetIds();

        String userSystemName = null;
        String internalSystemName = null;
        boolean poweredOff = true;
        PICECDataBean cecBean;
        PIMigSysInfoPropBean propBean = null;
        Collection connectionBeans;
        UnsignedInt16 maxPools;
        List<PILPARDataBean> lparBeans;
        List<PILPARDataBean> serviceLparBeans;
        boolean serviceLparRunning;
        Collection ioSlotDataBeans;
        Collection ioPools;
        
        // Access check for the EditHost privilege on the "cec:" resource; a result of 0 means the
        // user may edit, and any other value makes the whole dialog read-only.
        AcaClient ac=AcaUtils.getAcaClientHandle();
        String userName = UserContext.getCurrentUserContext().getUserid();
        String rsrcInst = "cec:";
        int result = 0;
        
        String checkprivilege = new String("EditHost");
        result = ac.CheckAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, checkprivilege);
        m_isReadOnly = (result != 0);
        
        try {
            // Every client call in this try block shares one catch: any failure shows an error box
            // and returns before a page is built.
            m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(
                    managedObjectIds[ 0 ] );
            log("  created cecClient");
            // Only these attributes are requested; the getters used below (state, names, I/O pool
            // limit, service partition, capability and huge page flags) read from this set.
            String[] keys = new String[] { 
                    "cecName", 
                    "name", 
                    "state", 
                    "max_io_pools", 
                    "attn_led",
                    "deconfig_sys_proc_units", 
                    "deconfig_sys_mem", 
                    "curr_sys_keylock",
                    "service_lpar_name",
                    "sni_msg_passing_capable",
                    "sni_devices",
                    "hca_capable",
                    "hca_devices",
                    "lhea_capable",
                    "hea_devices",
                    
                    "pend_mem_mirroring_mode",                    
                    "curr_mem_mirroring_mode",
                    "active_mem_mirroring_hypervisor_capable",
                    "desired_mem_mirroring_mode",
                    "curr_avail_sys_mirror_mem",
                    "configurable_sys_mirror_mem",
                    "is_eclipz_system",
                    "is_squadrons_system",
                    "sp_failover_capable",
                    "sp_failover_enabled",
                    "sp_failover_state",
                    "sp_failover_reason"
                    ,"curr_avail_num_sys_huge_pages"
                    ,"configurable_num_sys_huge_pages"
                    ,"max_num_sys_huge_pages"
                    ,"huge_page_size"
            };
            cecBean = m_cecClient.getCECDataBean(keys);
            log ("  obtained PICECDataBean");
            PIHSCConnectionClient connClnt = PIHSCClientObjectFactory.getInstance().createConnectionClient();
            log ("  created connClnt");
            // Connection data is loaded with the extended key set through the CIM-only call; the
            // machine page receives it.
            connectionBeans = connClnt.getConnectionDataBeansCIMOnly(PIConnectionDataBean.getExtendedKeys());
            log ("  obtained connectionBeans");
            maxPools = cecBean.getMaxIOPools();
            
            String[] lparkeys = new String[] { 
                    "pend_shared_proc_pool_name",
            };
            // LPAR beans are loaded with only the pending shared processor pool key; the same list
            // feeds the memory, processor, advanced and machine-related pages.
            lparBeans = m_cecClient.getLPARDataBeans(null, lparkeys, true);
            
            // The service partitions are chosen from the LPAR list just loaded, so it must come
            // first.
            serviceLparBeans = m_cecClient.getServicePartitions(lparBeans);
                     
            // Figure out if the service partition is running
            UnsignedInt16 servicePartition = cecBean.getServicePartition();
            // Stops at the first LPAR whose id equals the service partition id; only that one
            // decides the running flag. If none matches, for example when the id is null, the flag
            // stays false.
            boolean notFound = true;
            serviceLparRunning = false;
            for(int K = 0; K < lparBeans.size() && notFound; K++) {
                PILPARDataBean lparBean = lparBeans.get(K);
                if (lparBean.getLparID().equals(servicePartition)) {
                    notFound = false; // We found it
                    if (lparBean.isRunning()) {
                        serviceLparRunning = true;
                    } 
                }
            }
            log("  obtained LPAR Beans");
            
            // Some IO work
            PIHSCIOClient ioClient = m_cecClient.getIOClient( new String[] {},
                                                              new String[] {},
                                                              new String[] {} );
            
            log("  obtained IO Client");
            ioClient.getIODrawerDataBeanHash(true);
            ioSlotDataBeans = ioClient.getIOSlotDataBeans();
            // An empty list is handed in and the returned collection replaces it, so ioPools holds
            // whatever the I/O client returns.
            ioPools = new ArrayList<>();
            ioPools = ioClient.getIOPoolDataBeans(ioPools);
        } catch (PIHscClientException exc) {
            // The error box is the only answer; no replace is sent, so service falls back to
            // noAction and no notebook appears.
            showErrorBox(exc);
            return;
        }
        // This is the name that should be displayed, the user chosen name
        userSystemName = cecBean.getUserDefinedName();
        // This is the other name that we need, should the user wish to change the name.
        internalSystemName = cecBean.getInternalName();
        log("  system name: int(" + internalSystemName + ") user (" + userSystemName + ")");
        
        // A null state leaves poweredOff at true, which hides the processor, memory, I/O and
        // migration pages.
        UnsignedInt8 state = cecBean.getCecState();
        log("  CEC state value: " + state);
        if (state != null) {
            poweredOff = CecState.isPowerOff(state.intValue());
        } 
        log("  CEC poweredoff value: " + poweredOff);
        // A fresh bean: nothing is set until a page writes a change, so processProperties sends
        // only the edited values.
        m_newCecBean = new PICECDataBean();
        
        // Create the Main Panel
        DisplayAreaDescriptorData frame =
            new DisplayAreaDescriptorData(AUIML_FILE,
                                          MAIN_PANEL,
                                          new CECPropertiesBean(),
                                          new LocalizableText(userSystemName),
                                          "frame");

        // Create the Memory Panel
        CECPropertiesMemoryBean memoryBean = new CECPropertiesMemoryBean(m_newCecBean, cecBean, lparBeans);
        
        // Create the IO Panel
        CECPropertiesIOBean ioBean = new CECPropertiesIOBean(cecBean, ioSlotDataBeans);
        
        // Create the Processor Panel
        CECPropertiesProcessorBean processorBean = new CECPropertiesProcessorBean(cecBean, lparBeans);
        
        // Create the IPL Panel
        CECPropertiesIPLBean iplBean = new CECPropertiesIPLBean(m_newCecBean, cecBean, poweredOff, m_isReadOnly);
        
        // Create the Capabilities Panel
        CECPropertiesCapabilitiesBean capabilitiesBean = new CECPropertiesCapabilitiesBean(cecBean);
        
        // Create the Machine Panel
        CECPropertiesMachineBean machineBean = new CECPropertiesMachineBean(m_newCecBean, cecBean, serviceLparBeans, connectionBeans, 
                                                                      serviceLparRunning, poweredOff, m_isReadOnly);
        
        // A missing max_io_pools value is treated as 0 pools.
        int maxIOPools = 0;
        if(maxPools != null) {
            maxIOPools = maxPools.intValue();
        }
        m_ioPoolBean = new CECPropertiesIOPoolBean(ioPools, maxIOPools);
        
        // Add all the pages to the Notebook, all of which are modal to the frame
        Collection pages = new ArrayList();    
        
        // Add the Machine Panel
        pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                MACHINE_PANEL,
                                                machineBean,
                                                null,
                                                MACHINE_PANEL,
                                                MAIN_PANEL));    
        
        // If the CEC beans are powered off these pages don't show up.
        if(!poweredOff) {
            // Processor, memory and I/O pages appear only for a powered-on system, in that order,
            // after the Machine page.
            pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                    PROCESSOR_PANEL,
                                                    processorBean,
                                                    null,
                                                    PROCESSOR_PANEL,
                                                    MAIN_PANEL));

            pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                    MEMORY_PANEL,
                                                    memoryBean,
                                                    null,
                                                    MEMORY_PANEL,
                                                    MAIN_PANEL));

            pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                    IO_PANEL,
                                                    ioBean,
                                                    null,
                                                    IO_PANEL,
                                                    MAIN_PANEL));
            // Create the Migration Panel
            try {
                // Migration data failure is logged and not fatal: propBean stays null and the
                // migration page is skipped.
                propBean = m_cecClient.getSysMigInfo();
            } catch (PIHscClientException e) {
                log("MKS: Unable to obtain Migration information.");
                log("   processInitialRequest() exception: " + e.getMessage() );                
            }
            
            // The migration page needs an inactive or an active migration-since-IPL capability and
            // migration data that loaded.
            if(cecBean.isInactiveLparMigrSinceIPLSupported() ||
               cecBean.isActiveLparMigrSinceIPLSupported() )  {
                
                if (propBean != null) {  // In case PropBean has not been set
                    log("MKS: Migration is supported");
                    CECPropertiesMigrationBean migrationBean = new CECPropertiesMigrationBean(m_newCecBean, cecBean, propBean); 
                    pages.add(new DisplayAreaDescriptorData(AUIML_FILE, 
                                                            MIGRATION_PANEL,
                                                            migrationBean,
                                                            null,
                                                            MIGRATION_PANEL,
                                                            MAIN_PANEL));
                }
            }
        }

            
        // The IPL Panel
        pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                IPL_PANEL,
                                                iplBean,
                                                null,
                                                IPL_PANEL,
                                                MAIN_PANEL));
        
        // The IPL and Capabilities pages are added for every power state.
        pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                CAPABILITIES_PANEL,
                                                capabilitiesBean,
                                                null,
                                                CAPABILITIES_PANEL,
                                                MAIN_PANEL));
       
        // The Advanced page depends only on huge page capability, so it can appear while the
        // system is powered off.
        if(cecBean.isHugePageCapable()) {
            // The Advanced Page
            CECPropertiesAdvancedBean advancedBean = new CECPropertiesAdvancedBean(m_newCecBean, cecBean, lparBeans, poweredOff, m_isReadOnly);
            pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                                                    ADVANCED_PANEL,
                                                    advancedBean,
                                                    null,
                                                    ADVANCED_PANEL,
                                                    MAIN_PANEL));
        }
       
            
        // Tab order is the insertion order: Machine, then Processor, Memory, I/O and Migration
        // when powered on, then IPL, Capabilities and Advanced when capable.
        response.replace(frame,
                (DisplayAreaDescriptorData[]) pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
        
        log("<- processInitialRequest()");
    }
    
    /**
     * Processes the Properties after they have been selected by the user to 
     * save the new properties.
     * 
     * @throws TaskletException
     */
    private void processProperties() throws TaskletException {
        // Sends the collected changes to the system in one client call under a busy dialog, and
        // always records a system event naming the user and host.
        log("-> processProperties()");
        final String methodName = "processProperties";
        LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "CEC_MODIFY");
        
        String userName = UserContext.getCurrentUserContext().getUserid();
        String cecName = m_cecClient.getUserDefinedName();
        // Event and message start as the failure values (2511) and switch to the success values
        // (2510) only after setCECDataBean returns. On an exception the catch logs to the server
        // log, shows the error box and returns. The finally block still runs first, so the failure
        // event is recorded.
        short event = 2511;
        String defaultStr = "Failed to modify properties of host " + cecName + ".";
        
        
        try {
            log("   processProperties() saving: " + m_newCecBean);
            showBusyDialog(mTitleText, mTitleText);
            m_cecClient.setCECDataBean(m_newCecBean);
            defaultStr = "Properties of host " + cecName + " have been modified.";
            event = 2510;
        } catch (PIHscClientException exc) {
            HSCLogUtils.serverLog(exc, HSCLogUtils._CECClassLogInfo);
            showErrorBox(exc);
            return;
        }
        finally{
            try{   
                // A failure to remove the busy dialog is only traced, so the system event below is
                // still recorded.
                destroyBusyDialog();
            }catch(TaskletException te){
                log("processProperties : Failed to destroy the busy dialog."+te.getMessage());
            }
           
            HSCLogUtils.logSystemEvent(event, defaultStr, new String[] {cecName}, userName);
        }
        
    }

    /**
     * An action request was generated to open the IOPools dialog.
     * 
     * @param response
     *          PanelTaskletResponse
     */
   private void openIOPools(PanelTaskletResponse response)
    {
       // Shows the pool bean built during the initial request; the IOPoolsOk button branch in
       // service closes it.
       response.openModalChild( AUIML_FILE,
               IO_POOLS_PANEL,
               m_ioPoolBean );
    }

   /**
    * Opens the property sheet for one I/O slot. It only acts when the request bean is the I/O page
    * bean; otherwise no response is set and service sends noAction. The pages are general info,
    * then IOR data, OS/400 data and the SR-IOV tab when each applies.
    */
   private void openIOProperties(PanelTaskletRequest request, PanelTaskletResponse response, String slotKey) {
       log ("open IO Properties dialog.");
       PanelBean bean = (PanelBean) request.getData(BEAN_KEY);
       if(bean instanceof CECPropertiesIOBean) {
           CECPropertiesIOBean panelBean = (CECPropertiesIOBean) bean;
           // The slot key is the clicked element name; cutting off as many characters as the mount
           // prefix has leaves the DRC name used to find the slot.
           String drcName = slotKey.substring(panelBean.getMountPrefix().length());
           PIIOSlotDataBean slotBean = panelBean.getSelectedSlot(drcName);
           
           // Create the PropertySheet
           PhysicalIOPropertySheet propertySheet = 
               new PhysicalIOPropertySheet();
           
           propertySheet.setBeanName( "PhysicalIOPropertySheet" );
           
           DisplayAreaDescriptorData sheetFrame = new DisplayAreaDescriptorData( 
               IO_PROPERTY_AUIML_SOURCE, 
               PHYSICAL_IO_PROP_SHEET,  propertySheet, null, "frame" );
               
         
           // Add all the pages to the sheet, all of which are modal 
           // to the sheet
       
    
        // create first page, physical IO general info
           ArrayList page = new ArrayList( 2 );
           new HashMap();
           
           // Create the panel for the physical IO general info
           PhysicalIOPropertiesPanelBean ioPropPanel =  
               new PhysicalIOPropertiesPanelBean( slotBean);
           
           // The general page bean is also passed to the IOR and OS/400 page beans below.
           ioPropPanel.setBeanName( "PhysicalIOPropertiesPanelBean" );
           
           // add the first page
           page.add(new DisplayAreaDescriptorData( IO_PROPERTY_AUIML_SOURCE,
                  PHYSICAL_IO_DATAGROUP, ioPropPanel, null,
                  PHYSICAL_IO_DATAGROUP,PHYSICAL_IO_PROP_SHEET));
        
           // The IOR page is added only when the slot and its IOR data both exist.
           if (slotBean != null) {
               PIIORSlotBean iorBean = slotBean.getSlotIorData();

               if (iorBean != null) {
               // create the second page, physical source IOR info
               // Create the panel for the physical IOR info 
               PhysicalIORPanelBean iorPropPanel = 
                   new PhysicalIORPanelBean( ioPropPanel, slotBean);
               
               iorPropPanel.setBeanName( "PhysicalIORPanelBean" );
               
               page.add( new DisplayAreaDescriptorData( IO_PROPERTY_AUIML_SOURCE,
                       PHYSICAL_IOR_DATAGROUP, iorPropPanel, null, 
                       PHYSICAL_IOR_DATAGROUP, PHYSICAL_IO_PROP_SHEET ));
               log("GUI-BTT :: after add the second page: PhysicalIORPanelBean :-)");
               }
           } // end of if (slotBean != null)
           
           UnsignedInt8 os400 = slotBean.getHasOS400Vpd();
           
           // The OS/400 page is added when the flag is absent or equals 1; any other value skips
           // it.
           if(os400 == null || os400.byteValue() == 1){
               IOSlotInfoOS400PanelBean infoOS400Panel = null;
               infoOS400Panel = new IOSlotInfoOS400PanelBean( ioPropPanel, slotBean);
               infoOS400Panel.setBeanName( "IOSlotInfoOS400PanelBean" );
               //add the third page 
               page.add( new DisplayAreaDescriptorData( IO_PROPERTY_AUIML_SOURCE,
                       PHYSICAL_IOSLOTOS400_DATAGROUP, infoOS400Panel, null, 
                       PHYSICAL_IOSLOTOS400_DATAGROUP, PHYSICAL_IO_PROP_SHEET ));
               log ("GUI-CHY :: after add the third page: IOSlotInfoOS400PanelBean :-)");
           }
           
           // SRIOV Panel    
           if (slotBean.isSRIOVCapableAdapter()){
                // The SR-IOV tab is built only for capable adapters. A client failure here only
                // prints the stack trace, so the sheet still opens without that tab.
                try
                {
                    SRIOVAdapter adapter  = findAdapterForSlotBean(slotBean);
                    // A fresh LPAR list is loaded with no name filter, separate from the list
                    // loaded by the initial request.
                    List<PILPARDataBean> lparBeans = getLparDataBeanList();
                    // The SR-IOV bean shares m_newCecBean and the CEC client with the main
                    // notebook.
                    SRIOVCECPropertiesBean sriovBean = new SRIOVCECPropertiesBean(
                            m_newCecBean, m_cecClient, adapter,  lparBeans);
                    sriovBean.setBeanName( "SRIOVPanelBean" );

                    page.add(new DisplayAreaDescriptorData(SRIOV_AUIML,
                            SRIOV_AUIML_DATAGROUP,
                           sriovBean, null, SRIOV_AUIML_DATAGROUP,
                           PHYSICAL_IO_PROP_SHEET));
                    log ("GUI-CHY :: SRIOV Bean Added");
                }
                catch (PIHscClientException e){
                    e.printStackTrace();
                }
                
            } // end of if (slotBean.isSRIOVCapableAdapter())
           
           log ("GUI-BTT :: calling response.openModalChild() now ...");
           
           try
         {
               // Pages open in the order added: general, then IOR, OS/400 and SR-IOV when present.
               // A failure to open is logged and printed, not rethrown.
               response.openModalChild(sheetFrame, (DisplayAreaDescriptorData[]) page
                    .toArray(new DisplayAreaDescriptorData[page.size()]));

               log("GUI-BTT :: after calling response.openModalChild() :-)");
         }
       catch(Throwable t)
           {   
               log("GUI-BTT :: Faild to call response.openModalChild(), t: " + t);
               t.printStackTrace();
           }
       
       } // end of if(bean instanceof CECPropertiesIOBean)   
   }
   
   /**
    * Copies the raw Vector returned by the client into a typed list, casting each element to
    * PILPARDataBean; an empty name array is passed as the filter.
    */
   private List<PILPARDataBean> getLparDataBeanList() throws PIHscClientException
   {                
       List<PILPARDataBean> result = new ArrayList<PILPARDataBean>();
       String[] names = new String[0];
       Vector lpars = m_cecClient.getLPARDataBeans(names,false);
       Iterator i = lpars.iterator();
       while (i.hasNext())
       {
           PILPARDataBean lpar = (PILPARDataBean) i.next();
           result.add(lpar);
       }
       return result;
   }
   
   /**
    * Finds the SR-IOV adapter for a slot by comparing the slot's DRC index text with each adapter
    * id's toString output. The match is on text, so the index must have the same form that the id
    * prints in. The adapter list is fetched from the client on each call instead of from the
    * cache, and null is returned for a null index or no match.
    */
   private SRIOVAdapter findAdapterForSlotBean(PIIOSlotDataBean slotBean) throws PIHscClientException
   {
       String index = slotBean.getDrcIndex();
       System.out.println("[FNORD] Looking for adapter index: "+index);
       if (index != null)
       {
           UnsignedInt32 value = new UnsignedInt32(index);
           UnsignedInt32[] args = { value };
           List<SRIOVAdapter> adapters = m_cecClient.getSRIOVAdapters(null);
        for(Iterator<SRIOVAdapter> i = adapters.iterator(); i.hasNext();)
        {
            SRIOVAdapter adapter = (SRIOVAdapter) i.next();
            UnsignedInt32 adapterId = adapter.getAdapterId();
            System.out.println("[FNORD] Checking adapter: "+adapterId);
            // A null adapter id is skipped rather than compared.
            if (adapterId!=null && index.equals(adapterId.toString()))
            {
                System.out.println("[FNORD] Adapter matched!: "+index);
                return adapter;
            }
        }
       }
       return null;
   }
    
   /**
    * Builds the message from the exception's bundle name, message id and arguments, with a fixed
    * title from the CEC bundle; the caller decides whether to continue afterwards.
    */
   private void showErrorBox(PIHscClientException ce) throws TaskletException
   {
       log("<- showErrorBox()" + ce.getMessage());
        MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
        LocalizableText titleText = new LocalizableText (
                "com.ibm.hsc.common.bundles.CECBundle", "CEC_PROPERTY_DIALOG_ERROR_TITLE"); 
        showMessageBox(true, titleText, msgText, null, null);               
   }
   
    /**
     * Write the passed in message to the GUI_SERVER log
     * 
     * @param message
     *          String message to be written
     */
    private void log(String message) {
        // Every trace line of this tasklet goes to the GUI_SERVER component at info level under
        // the JCECPRTD mask.
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
}
