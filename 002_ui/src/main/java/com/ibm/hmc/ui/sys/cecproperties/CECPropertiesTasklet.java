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
import com.ibm.hmc.ui.common.sriov.PhysicalPortAdvPropertiesBean;
import com.ibm.hmc.ui.common.sriov.PhysicalPortGeneralPropertiesBean;
import com.ibm.hmc.ui.common.sriov.PhysicalPortPortCountersPropertiesBean;
import com.ibm.hmc.ui.common.sriov.PhysicalPortPropertiesBean;
import com.ibm.hmc.ui.common.sriov.SRIOVCECPropertiesBean;
import com.ibm.hmc.ui.common.sriov.SRIOVUtility;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.access.api.AcaClient;
import com.ibm.hsc.access.api.AcaUtils;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIConnectionDataBean;
import com.ibm.hsc.client.PIIORSlotBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigSysInfoPropBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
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
import com.ibm.ui.framework.UserTaskManager;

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
 * The CECPropertiesTasklet class picks up the user event literal, process it and
 * does the appropriate action. It also initializes CECClient and CECDataBean objects and
 * call the View layer beans to display all the panels on the UI.
 * Because the SRIOV properties are placed in the extended tabs
 * of the physical I/O properties pop-up, this class also handles the SRIOV physical
 * and logical port properties. Uses the common SRIOV classes.
 *
 */
public class CECPropertiesTasklet extends LoggingEnabledTasklet {

	private static final String PHYSICAL_PORT_PORT_COUNTERS_PROPERTIES = "PhysicalPortPortCountersProperties";
	private static final String PHYSICAL_PORT_PORT_COUNTERS_PROPERTIES_BEAN = "PhysicalPortPortCountersPropertiesBean";
	private static final String PHYSICAL_PORT_PROPERTIES = "PhysicalPortProperties";
	private static final String PHYSICAL_PORT_PROPERTIES_BEAN = "PhysicalPortPropertiesBean";
	private static final String PHYSICAL_PORT_ADV_PROPERTIES_BEAN = "PhysicalPortAdvPropertiesBean";
	private static final String PHYSICAL_PORT_GENERAL_PROPERTIES_BEAN = "PhysicalPortGeneralPropertiesBean";
	private static final String PHYSICAL_PORT_GENERAL_PROPERTIES = "PhysicalPortGeneralProperties";
	private static final String PHYSICAL_PORT_ADVANCED_PROPERTIES = "PhysicalPortAdvancedProperties1";
	private static final String TAB_GROUP = "PhysicalPortPropertiesTabbedPane";

	// Constants
	private static final String TRACE_MASKD = "JCECPRTD"; //$NON-NLS-1$ 
			// Used for Reentrant Trace to create unique id

	private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.cecproperties.res.CECPropertiesAuiml";			// AUIML source name
	private static final String MEM_OPT_AUIML_FILE = "com.ibm.hmc.ui.sys.memopt.res.CecMemOptAuiml";
	private static final String IO_PROPERTY_AUIML_SOURCE = "com.ibm.hmc.ui.common.ioproperties.res.PIPhysicalIOPropertiesAuiml";
	
	private static final String EVENT_KEY = "HMCTaskletData_Event";						// Event data key value
	public static final String BEAN_KEY = "HMCTaskletData_Bean";						// Bean data key value
	private static final short TASKLET_ERRID = 257;												// Tasklet error id
	
	// Panel ID values
	private static final String MAIN_PANEL = "CECPropertiesMainPanel";	// Main panel
	
	private static final String IOPOOLS_BUTTON = "IOPools";				// IO pools button
	private static final String IOPOOLS_OK_BUTTON = "IOPoolsOkButton";	// IO pools OK button
	private static final String IO_POOLS_PANEL = "IOPool";				// IO pools panel
	
	// Facets and action command
	protected static final String SLOT_CLM_LINK = "SlotColumnLink";		// slot column link


	
	private static final String MACHINE_PANEL = "MachinePanel";			// Machine panel
	private static final String MEMORY_PANEL = "MemoryPanel";			// Memory panel
	private static final String MIGRATION_PANEL = "MigrationPanel";		// Migration panel
	private static final String CAPABILITIES_PANEL = "CapabilitiesPanel";	// Capabilities panel
	private static final String IPL_PANEL = "IPLPanel";					// IPL panel
	private static final String PROCESSOR_PANEL = "ProcessorPanel";		// Processor panel
	private static final String IO_PANEL = "IOSlotPanel";				// IO panel
	private static final String ADVANCED_PANEL = "AdvancedPanel";		// Advanced panel
	
	private static final String PHYSICAL_IO_PROP_SHEET = "PhysicalIOPropertySheet";
	private static final String PHYSICAL_IOR_DATAGROUP = "PhysicalIOSlotInfoIORPanel"; 
	private static final String PHYSICAL_IO_DATAGROUP = "PhysicalIOSlotInfoGeneralPanel";
	private static final String PHYSICAL_IOSLOTOS400_DATAGROUP = "PhysicalIOSlotInfoOS400";
	private static final String SRIOV_AUIML_DATAGROUP = "SRIOVCECPropertiesTab";
	private static final String SRIOV_AUIML = "com.ibm.hmc.ui.common.sriov.res.SRIOV";
	// Saved client
	private PIHSCCECClient m_cecClient;
	private PICECDataBean m_newCecBean;
	private CECPropertiesIOPoolBean m_ioPoolBean;

	// read only flag
	private boolean m_isReadOnly; 
	
	private List<SRIOVAdapter2> sriovAdapters;
	
	/**
	 * Constructs a CECPropertiesTasklet object.
	 */
	public CECPropertiesTasklet() {
		super();

		log("<-> ctor"); //$NON-NLS-1$
	}


	/**
	 * The service method gets called by the UI framework when a user
	 * interacted with the view. Calls the required beans to process
	 * the request.
	 *
	 * @param request  the PanelTaskletRequest object (passed by the framework)
	 * @param response the PanelTaskletResponse object (passed by the framework)
	 *
	 * @throws TaskletException if any fault occurs during processing
	 */
	public void service(PanelTaskletRequest request,
						PanelTaskletResponse response)
		throws TaskletException {

		log("-> service()"); //$NON-NLS-1$

		// Get event from request
		TaskActionEvent event =
			(TaskActionEvent)request.getData(EVENT_KEY);

		// If the request is disposed
		if (request.isDisposed() || request.isCanceled()) {

			// Log disposal
			log ("  disposing"); //$NON-NLS-1$

			// Dispose response
			response.dispose();

			// Else if the request is initial
		}
		else if (request.isInitialRequest()) {

			// Process the request
			processInitialRequest(response);

			// Else if an event exists
		}
		else if (event != null) {

			// Get the panel ID
			String panelID = event.getElementName();

			// If a panel ID exists
			if (panelID != null) {

				// If the main panel must be processed
				if (panelID.endsWith(MAIN_PANEL)) {

					// Log action
					log ("Clicked OK, processing changes."); //$NON-NLS-1$

					// If it is not readonly mode then process properties
					if (!m_isReadOnly) {
						processProperties();
					}


					// Dispose of the response
					response.dispose();

				} 
				else if (event.getActionCommand().endsWith("SRIOVPhysicalPortLink")) {
					
					// Log sriov panel
					log ("SRIOVPhysicalPortLink request");

					// Get the panel bean
		            UserTaskManager userTaskManager = (UserTaskManager)event.getSource();
		            // Looks up the SRIOV panel bean among the open data objects; if none is found
		            // sriovP stays null and the next call throws.
		            Object[] dataBeans = userTaskManager.getDataObjects();
		            SRIOVCECPropertiesBean sriovP = null;
		            for (Object bean : dataBeans) {
		                if (bean instanceof SRIOVCECPropertiesBean) {
		                	sriovP = (SRIOVCECPropertiesBean)bean;
		                	break;
		                }
		            }

					String selectedPort = event.getCurrentElement();
					String pplocation = sriovP.getPhysicalPortLocationID(selectedPort);
					
					// Process physical port
					openSRIOVPhysicalPortProperties(request, response, pplocation);

					
					
				}
				else if (event.getActionCommand().endsWith("SRIOVLogicalPortLink")) {
					// First strip out the prefix
					String prefix = "PhysicalIOPropertySheet.SRIOVCECPropertiesTab.";
					// The logical port id is whatever follows the fixed sheet and tab prefix in
					// the element name, so panelID must start with that prefix.
					String result = panelID.substring(prefix.length(), panelID.length());

					// Open logical port properties panel
					openSRIOVLogicalPortProperties(request, response, result);
				}
				else if (event.getElementName() != null && event.getElementName().endsWith("SRIOVPropertiesOKButton")) {
					System.out.println("[FNORD] Clicked OK on SRIOV Properties.");
					storeSRIOVProperties(request, response);

				}
				else if (panelID.endsWith(IOPOOLS_BUTTON)) {

					log ("open IOPools dilaog."); //$NON-NLS-1$
					openIOPools(response);

				}
				else if (panelID.endsWith(IOPOOLS_OK_BUTTON)) {

					// Log action
					log ("Clicked OK on IOPools, closing child."); //$NON-NLS-1$

					// Dispose of the response
					response.dispose();

				}
				else if (event.getActionCommand() != null && event.getActionCommand().endsWith(SLOT_CLM_LINK)) {

					log ("open/"); 					
					openIOProperties(request, response, event.getCurrentElement());
				}
				else if (panelID.endsWith("MemOptButton")) { //$NON-NLS-1$
					// Launch Button pressed
					log ("Clicked Launch Button");
					DisplayAreaDescriptorDelegate daGroup = new DisplayAreaDescriptorDelegate(
				            "com.ibm.hmc.ui.sys.memopt.CecMemOptTasklet",
				            null);

					response.openModalChild(daGroup);
				 
				}
				
			} // if (panelID != null)
		}// else if (event != null)
		
		// Every path that set no response still answers the framework with noAction.
		if (!response.isResponseSet()) {
			response.noAction();
		}

		log("<- service()");  //$NON-NLS-1$
		
	} // public void service(PanelTaskletRequest, PanelTaskletResponse)
	
	// Save SRIOV properties
	private void storeSRIOVProperties(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		System.out.println("[FNORD] CECPropertiesTasklet.storeSRIOVProperties()");
		
		Object bean = request.getData(BEAN_KEY);
		
		System.out.println("[FNORD] HMCTaskletData_Bean: " + bean.getClass().getName());
		
		try {
            LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "SRIOV_PHYSICAL_PORT_WARNING");
            
            String userName = UserContext.getCurrentUserContext().getUserid();
            String cecName = m_cecClient.getUserDefinedName();
            String defaultStr = "User name " + userName + " : Modified CEC SRIOV Properties Successful on " + cecName;
            short event = 2044;
            
            // look at the bean being passed in; changes are only saved when not in read only mode
            if (bean instanceof PhysicalPortPropertiesBean && !m_isReadOnly) {
            	PhysicalPortPropertiesBean physicalBean = (PhysicalPortPropertiesBean)bean;
            	
            	// Get bean to update
            	SRIOVPhysicalPort2 pport = physicalBean.getSRIOVPhysicalPort();
            	
            	// Save it
                showBusyDialog(mTitleText, mTitleText);
                // The busy dialog is shown for three seconds before the write; an interrupt only
                // ends the wait early.
                try {
                    Thread.sleep(3000);            
                }
                catch(InterruptedException ie) {     }
                m_cecClient.setSRIOVPhysicalPort(pport);
            	
            } else if (bean instanceof LogicalPortPropertiesBean) {
            	LogicalPortPropertiesBean logicalBean = (LogicalPortPropertiesBean)bean;
            	SRIOVLogicalPort2 lport = logicalBean.getSRIOVLogicalPort();
            	
            	if (lport instanceof SRIOVLogicalPort2) {
            		SRIOVLogicalPort2 elport = (SRIOVLogicalPort2)lport;
            	}

				// TODO: We don't save LP props without ending the task?
            }
            
		} catch (PIHscClientException e) {
			System.out.println("[FNORD] Exception storing SRIOV properties.");
			e.printStackTrace();
			
			// Show them
			showErrorBox(e);
			return;
		} finally {
		
            try
            {
                destroyBusyDialog();
            }
            catch(Exception e){}
            
            // Exit the provider, (similar to CEC Properties)
            response.dispose();
		}

	}



	/**
	 * Returns the adapter that owns the physical port at the given location, or null when the
	 * location is null or matches no port.
	 */
	private SRIOVAdapter2 findSRIOVAdapterByPPortLocation(final String location) throws PIHscClientException {
		if (location != null) {
			// Loop through all SRIOV adapters and all physical ports until we find a match
			final List<SRIOVAdapter2> adapters = getSRIOVAdapters();
			for (final SRIOVAdapter2 adapter : adapters) {
				final List<SRIOVPhysicalPort2> pports = adapter.getPhysicalPorts();
				for (final SRIOVPhysicalPort2 pport : pports) {
					final String plocation = pport.getLocation();
					if (location.equals(plocation)) {
						return adapter;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Same search as the adapter lookup but returns the matching port itself; both walk the cached
	 * adapter list.
	 */
	private SRIOVPhysicalPort2 findSRIOVPhysicalPortByLocation(final String location) throws PIHscClientException {
		if (location != null) {
			// Loop through all SRIOV adapters and all physical ports until we find a match
			final List<SRIOVAdapter2> adapters = getSRIOVAdapters();
			for (final SRIOVAdapter2 adapter : adapters) {
				final List<SRIOVPhysicalPort2> pports = adapter.getPhysicalPorts();
				for (final SRIOVPhysicalPort2 pport : pports) {
					final String plocation = pport.getLocation();
					if (location.equals(plocation)) {
						return pport;
					}
				}
			}
		}
		
		return null;
	}

	// Loads the SRIOV adapters once and caches them
	private List<SRIOVAdapter2> getSRIOVAdapters() throws PIHscClientException {
		// The cache is refilled whenever it is null or empty, so a system with no SRIOV adapters
		// queries the client on every call.
		if (sriovAdapters == null || sriovAdapters.size() == 0) {
			sriovAdapters = SRIOVUtility.getSRIOVAdapters(m_cecClient);
			log("[MAHUNT] " + sriovAdapters.size() + " SRIOV adapter(s) loaded");
		}
		return sriovAdapters;
	}	
	
	/**
	 * Open physical port properties
	 * 
	 * @param request
	 * @param response
	 * @param location
	 */
	private void openSRIOVPhysicalPortProperties (PanelTaskletRequest request, PanelTaskletResponse response, String location) {

		
		log("CECPropertiesTasklet.openSRIOVPhysicalPortProperties :: "
                + "request : " + request + ", response : " + response + ", location : " + location);
		
		try
	    {

			// Get the SRIOV Adapter
			
			SRIOVAdapter2 adapter = findSRIOVAdapterByPPortLocation(location);
			SRIOVPhysicalPort2 pport = findSRIOVPhysicalPortByLocation(location);

			
			// create the props popup
            final PhysicalPortPropertiesBean propertySheet = new PhysicalPortPropertiesBean(pport);
            
            propertySheet.setBeanName(PHYSICAL_PORT_PROPERTIES_BEAN);
            
            
            // create the window title
            	LocalizableText frameName = new LocalizableText(PHYSICAL_PORT_PROPERTIES_BEAN);
			final DisplayAreaDescriptorData sheetFrame =
            new DisplayAreaDescriptorData("com.ibm.hmc.ui.common.sriov.res.SRIOV", PHYSICAL_PORT_PROPERTIES, propertySheet, frameName, PHYSICAL_PORT_PROPERTIES);
            
            //now create the pages
            final ArrayList<DisplayAreaDescriptorData> page = new ArrayList<DisplayAreaDescriptorData>();
            // Page 1: General Properties
            final PhysicalPortGeneralPropertiesBean generalBean = new PhysicalPortGeneralPropertiesBean(adapter, pport);
            generalBean.setBeanName(PHYSICAL_PORT_GENERAL_PROPERTIES_BEAN);
            final LocalizableText generalName = new LocalizableText("General");
            page.add(new DisplayAreaDescriptorData("com.ibm.hmc.ui.common.sriov.res.SRIOV", PHYSICAL_PORT_GENERAL_PROPERTIES, generalBean, generalName, PHYSICAL_PORT_GENERAL_PROPERTIES, TAB_GROUP));
            //Page 2: Advanced Properties
            final PhysicalPortAdvPropertiesBean advancedBean = new PhysicalPortAdvPropertiesBean(pport);
            advancedBean.setBeanName(PHYSICAL_PORT_ADV_PROPERTIES_BEAN);
            final LocalizableText advancedName = new LocalizableText("Advanced");
            page.add(new DisplayAreaDescriptorData("com.ibm.hmc.ui.common.sriov.res.SRIOV", PHYSICAL_PORT_ADVANCED_PROPERTIES, advancedBean, advancedName, PHYSICAL_PORT_ADVANCED_PROPERTIES, TAB_GROUP));
            //Page 3: Port Counter Properties
            final PhysicalPortPortCountersPropertiesBean countersBean = new PhysicalPortPortCountersPropertiesBean(m_cecClient, pport);
            countersBean.setBeanName(PHYSICAL_PORT_PORT_COUNTERS_PROPERTIES_BEAN);
            final LocalizableText statisticsName = new LocalizableText("Port Counters");
            page.add(new DisplayAreaDescriptorData("com.ibm.hmc.ui.common.sriov.res.SRIOV", PHYSICAL_PORT_PORT_COUNTERS_PROPERTIES, countersBean, statisticsName, PHYSICAL_PORT_PORT_COUNTERS_PROPERTIES, TAB_GROUP));
            
           // The three tabs share TAB_GROUP and appear in the order added: General, Advanced, Port
           // Counters.
           response.openModalChild(sheetFrame, page.toArray(new DisplayAreaDescriptorData[page.size()]));
            log("GUI-BTT :: after calling response.openModalChild() :-)");
	
	    }
		catch(Throwable t)
		{
            log("GUI-BTT :: " +
                "Faild to call response.openModalChild(), " +
                "t: " + t);
            t.printStackTrace();
	    }

	}
	
	/**
	 * Open logical port properties
	 * 
	 * @param request
	 * @param response
	 * @param location
	 */
	
	private void openSRIOVLogicalPortProperties (PanelTaskletRequest request, PanelTaskletResponse response, String location) {
	}

	

	/**
	 * Establishes trace for ReentrantFFDC and places an Aus entry
	 * in the message log.
	 *
	 * @param  exc the Throwable object to be wrapped and traced
	 */
	@Override
	public void logException(Throwable exc) {

		log("-> logException()" + exc.getMessage()); //$NON-NLS-1$

		exc.printStackTrace();

		// Create an HException from a Throwable
		HException hexc = new HException(exc);
		// The exception is wrapped in an HException so it can be written to the microcode log
		// under TASKLET_ERRID.
		new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo,
							  TASKLET_ERRID, hexc).log();

		log("<- logException()"); //$NON-NLS-1$

	} // public void logException(Throwable)

	
	/**
	 * Processes the initial request from the UI framework.
	 * Sets up necessary beans to display various panels on the UI.
	 *
	 * @param response the PanelTaskletResponse object (passed by the framework)
	 * @throws TaskletException
	 */
	private void processInitialRequest(PanelTaskletResponse response)
		throws TaskletException
	{

		log("-> processInitialRequest()"); //$NON-NLS-1$

		// Get parameters
		PresentationTaskParms parms = getPresentationTaskParms();
		ObjectId managedObjectIds[] = parms.getTargetIds();

		// initialize result var
		PIMigSysInfoPropBean migrationBean = null;		

		//------ Handle read only mode --------
		// Get ACA handle
        AcaClient ac = AcaUtils.getAcaClientHandle();

        String user = UserContext.getCurrentUserContext().getUserid();
		
		String resourceInstance = "cec:";

    	int rc = 0;  //set value to 0 i.e. assume not Read Only

    	// Does current user have EditHost access?
        rc = ac.CheckAccess(user, "WUI_SUBSYS_NAME", resourceInstance, "EditHost");
        // Any nonzero return from the access check counts as no EditHost access, so every later
        // save path sees m_isReadOnly and skips writing.
        if (rc != 0)  //NO  --> Read Only
        	m_isReadOnly = true;          //Set readonly = true
        else                    //YES --> not Read Only
        	m_isReadOnly = false;         //Set readonly = false

		PICECDataBean  			  cecBean;
		Collection              connectionBeans;
		UnsignedInt16           maxPools;
		List<PILPARDataBean>    lparBeans;
		List<PILPARDataBean>    serviceLparBeans;
		boolean                 serviceLparRunning;
		Collection              ioSlotDataBeans;
		Collection              ioPools;
		
		// try to retrieve the data we need
		try
		{
			// Only the first target id is used; the dialog always works on a single managed
			// system, and an empty target array would throw here.
			m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
			log("  created cecClient"); //$NON-NLS-1$

			// only fetch the subset of data we need for display
			String[] keys = new String[] { "cecName",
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
					                       "sp_failover_reason",
			                               "curr_avail_num_sys_huge_pages",
			                               "configurable_num_sys_huge_pages",
			                               "max_num_sys_huge_pages",
			                               "huge_page_size",
			                               "requested_num_sys_huge_pages",
			                               "avail_vtpm_lpars",
			                               "max_vtpm_lpars"};

			cecBean = m_cecClient.getCECDataBean(keys);

			log("  obtained PICECDataBean"); //$NON-NLS-1$

			PIHSCConnectionClient connClnt =
			PIHSCClientObjectFactory.getInstance().createConnectionClient();

			log("  created connClnt"); //$NON-NLS-1$

			connectionBeans =
			connClnt.getConnectionDataBeansCIMOnly(PIConnectionDataBean.getExtendedKeys());
			
			log("  obtained connectionBeans");

			maxPools = cecBean.getMaxIOPools();

			String[] lparkeys = new String[]{"pend_shared_proc_pool_name"};
			lparBeans = m_cecClient.getLPARDataBeans(null, lparkeys, true);

			serviceLparBeans = m_cecClient.getServicePartitions(lparBeans);

			// determine if the service lpar is running--regardless of 
			// migration state
			UnsignedInt16 servicePartition = cecBean.getServicePartition();
			boolean notFound = true;
			serviceLparRunning = false;
			// Stops at the first LPAR whose id equals the service partition id; if none matches,
			// or the id is null, serviceLparRunning stays false.
			for (int K = 0; K < lparBeans.size() && notFound ;K++) {
				PILPARDataBean lparBean = (PILPARDataBean)lparBeans.get(K);
				if (lparBean.getLparID().equals(servicePartition)) {
					notFound = false;
					if (lparBean.isRunning()) {
						serviceLparRunning = true;
					}
				}
			}
			log("  obtained LPAR Beans");

			PIHSCIOClient ioClient =
			m_cecClient.getIOClient(new String[0], 
									new String[0], 
									new String[0]);

			log("  obtained IO Client");


			ioClient.getIODrawerDataBeanHash(true);

			ioSlotDataBeans = ioClient.getIOSlotDataBeans();
			
			// The empty list is handed to the client, and the returned collection replaces it.
			ioPools = new ArrayList();
			ioPools = ioClient.getIOPoolDataBeans(ioPools);
		}
		catch(PIHscClientException exc)
		{
			showErrorBox(exc);
			return;
		}

		String userSystemName = cecBean.getUserDefinedName();
		String internalSystemName = cecBean.getInternalName();
		
		log("  system name: int("+internalSystemName+") user ("+userSystemName+")"); // $NON-NLS-1$ $NON-NLS-2$

		boolean poweredOff = true;
		final UnsignedInt8 state = cecBean.getCecState();
		log("  CEC state value: " + state);
		if (state != null) {
			// A null state leaves poweredOff at true, so an unknown state hides the processor,
			// memory, I/O and migration pages.
			poweredOff = CecState.isPowerOff(state.intValue());
		}
		log("  CEC poweredoff value: " + poweredOff);

		// The panel beans write user edits into this empty bean rather than into cecBean, so a
		// later save sends only what the panels put into it.
		m_newCecBean = new PICECDataBean();

		// panel frame
		final DisplayAreaDescriptorData frame = 
			new DisplayAreaDescriptorData(AUIML_FILE, MAIN_PANEL,
			                              new CECPropertiesBean(),
										  new LocalizableText(userSystemName),
			                              "frame");
		
		CECPropertiesMemoryBean    memoryBean;
		CECPropertiesIOBean        ioBean;
		CECPropertiesProcessorBean processorBean;

		memoryBean    = new CECPropertiesMemoryBean(m_newCecBean, cecBean, lparBeans);
		ioBean        = new CECPropertiesIOBean(cecBean,ioSlotDataBeans);
		processorBean = new CECPropertiesProcessorBean(cecBean,lparBeans);

		final CECPropertiesIPLBean iplBean =
			new CECPropertiesIPLBean(m_newCecBean, cecBean, poweredOff, m_isReadOnly);

		final CECPropertiesCapabilitiesBean capabilitiesBean =
			new CECPropertiesCapabilitiesBean(cecBean);

        final CECPropertiesMachineBean machineBean =
			new CECPropertiesMachineBean(m_newCecBean, cecBean, serviceLparBeans, 
					                      connectionBeans, serviceLparRunning, poweredOff, m_isReadOnly);

		// A null max pool count from the system is shown as zero pools.
		int maxIOPools = 0;
		
		if (maxPools != null) {
			maxIOPools = maxPools.intValue();
		}
		
		m_ioPoolBean = new CECPropertiesIOPoolBean(ioPools, maxIOPools);

		// pages
		final Collection pages = new ArrayList();

		pages.add(new DisplayAreaDescriptorData(AUIML_FILE, 
				                                MACHINE_PANEL,
							                    machineBean, 
							                    null, 
							                    MACHINE_PANEL,
							                    MAIN_PANEL));

		// These pages, and the migration lookup, are only built for a system that is not powered
		// off.
		if (!poweredOff) {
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

			// A failed migration lookup is only logged; migrationBean stays null and the migration
			// page is left out, while the other pages still open.
			try
			{
			    migrationBean = m_cecClient.getSysMigInfo();
			} 
			catch (PIHscClientException e) {
				log("MKS: Unable to obtain Migration information.");
				log("   processInitialRequest() exception: " + e.getMessage());
			}
			
			// The migration page needs both a migration capability flag on the system and
			// migration data from the client.
			if ((cecBean.isInactiveLparMigrSinceIPLSupported() || cecBean.isActiveLparMigrSinceIPLSupported()) && migrationBean != null) {
				log("MKS: Migration is supported");
				
				final CECPropertiesMigrationBean migrationCEC =
					new CECPropertiesMigrationBean(m_newCecBean, cecBean, migrationBean);
				pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
		    								            MIGRATION_PANEL,
		    								            migrationCEC,
		    								            null,
		    								            MIGRATION_PANEL,
		    								            MAIN_PANEL));
			}
		}

		pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
									            IPL_PANEL,
									            iplBean,
									            null,
									            IPL_PANEL,
									            MAIN_PANEL));

		pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
									            CAPABILITIES_PANEL,
									            capabilitiesBean,
									            null,
									            CAPABILITIES_PANEL,
									            MAIN_PANEL));

		// The advanced page is only offered when the system reports huge page support.
		if (cecBean.isHugePageCapable()) {
			CECPropertiesAdvancedBean advancedBean;
			advancedBean = new CECPropertiesAdvancedBean(m_newCecBean, cecBean, lparBeans, poweredOff, m_isReadOnly);
			pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
		                                            ADVANCED_PANEL,
		                                            advancedBean,
		                                            null,
		                                            ADVANCED_PANEL,
		                                            MAIN_PANEL));
		}

		// Replace the original icon with the required definition
		response.replace(frame, (DisplayAreaDescriptorData[])pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
		
		log("<- processInitialRequest()"); //$NON-NLS-1$

	} // private void processInitialRequest(PanelTaskletResponse)
	
	
	/**
	 * Process CEC properties by saving the PIECDataBean object into the
	 * database
	 * 
	 * @throws TaskletException
	 */
	private void processProperties()
		throws TaskletException{

		log("-> processProperties()"); //$NON-NLS-1$
		
		final String methodName = "processProperties";
		final LocalizableText mTitleText  = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "CEC_MODIFY");
		final String userName = com.ibm.hwmca.fw.task.UserContext.getCurrentUserContext().getUserid();
		final String cecName = m_cecClient.getUserDefinedName();
		short event = 2511;
		String defaultStr = "Failed to modify properties of host " + cecName + ".";

		try
		{
			log("   processProperties() saving: " + m_newCecBean);
			
            // The busy dialog is shown before the write and closed in finally whether the write
            // succeeds or not.
            showBusyDialog(mTitleText, mTitleText);
			m_cecClient.setCECDataBean(m_newCecBean); 
			// Event and text switch to the success values only after setCECDataBean returns; a
			// failure keeps event 2511 and the failure text.
			defaultStr = "Properties of host " + cecName + " have been modified.";
            event = 2510;
		}
		catch( PIHscClientException exc )
		{
			HSCLogUtils.serverLog(exc, HSCLogUtils._CECClassLogInfo);
			showErrorBox(exc);
			// On failure the system event is still logged by the finally block before this return
			// completes.
			return;
		} finally {
            try
            {
            	destroyBusyDialog();
            }
            catch(TaskletException te)
            {
            	// A failure to close the busy dialog is only logged, so the system event below is
            	// still recorded.
            	log("processProperties : Failed to destroy the busy dialog." + te.getMessage());
            }
            
            HSCLogUtils.logSystemEvent(event, defaultStr, new String[]{cecName}, userName);
        }
	
	} // private void processProperties()

	
	/**
	 * Display IO pools dialog
	 * 
	 * @param response
	 */
	private void openIOPools(PanelTaskletResponse response) {

		response.openModalChild(AUIML_FILE, 
				                IO_POOLS_PANEL, 
				                m_ioPoolBean);

	} // private void openIOPools(response)



	
	/**
	 * populate sheetFrame with appripriate bean based on row selected
	 * 
	 * @param request
	 * @param response
	 * @param slotKey
	 */
	private void openIOProperties(PanelTaskletRequest request, 
		                 		  PanelTaskletResponse response,
				  				  String slotKey){

		log("open IO Properties dialog.");
		System.out.println(">>>>>>in Properties link");
		
        final PanelBean bean = (PanelBean) request.getData(BEAN_KEY);
        // Nothing opens unless the clicked row came from the I/O slot panel bean.
        if(bean instanceof CECPropertiesIOBean){
           final CECPropertiesIOBean panelBean = (CECPropertiesIOBean) bean;
           // The slot key carries the panel's mount prefix; removing it leaves the DRC name used
           // to find the slot.
           final String drcName = (slotKey).substring((panelBean.getMountPrefix()).length());
        System.out.println(">>drc name"+ drcName);
        PIIOSlotDataBean slotBean = panelBean.getSelectedSlot(drcName);
        PhysicalIOPropertySheet propertySheet = new PhysicalIOPropertySheet();
        propertySheet.setBeanName(PHYSICAL_IO_PROP_SHEET);
        
        DisplayAreaDescriptorData sheetFrame = 
            new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE,
            		                      PHYSICAL_IO_PROP_SHEET,
            		                      propertySheet,
            		                      null, 
            		                      "frame");

        //now create the pages
        final ArrayList page = new ArrayList(2); 
        final HashMap slotProperty = new HashMap();
    	
        final PhysicalIOPropertiesPanelBean ioPropPanel =
        	new PhysicalIOPropertiesPanelBean(slotBean);
        ioPropPanel.setBeanName("PhysicalIOPropertiesPanelBean");
            
        page.add( new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, 
        		                                                  PHYSICAL_IO_DATAGROUP, 
        		                                                  ioPropPanel, 
        		                                                  null, 
        		                                                  PHYSICAL_IO_DATAGROUP, 
        		                                                  PHYSICAL_IO_PROP_SHEET));
        // The IOR tab is only added when the slot has IOR data.
        if(slotBean != null){
        	System.out.println(">>slot ean not null");
        PIIORSlotBean iorBean = slotBean.getSlotIorData();
        if (iorBean != null) {
            // need to get IOR info
        	final PhysicalIORPanelBean iorPropPanel = 
            new PhysicalIORPanelBean(ioPropPanel, slotBean);
            iorPropPanel.setBeanName("PhysicalIORPanelBean");
             
            page.add( new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, 
            		                                                  PHYSICAL_IOR_DATAGROUP, 
            		                                                  iorPropPanel, 
            		                                                  null, 
            		                                                  PHYSICAL_IOR_DATAGROUP, 
            		                                                  PHYSICAL_IO_PROP_SHEET));
            log("GUI-BTT :: after add the second page: PhysicalIORPanelBean :-)"); //$NON-NLS-1$
        }
        }
        
        
        
        // slotBean is used here without a null check, unlike the IOR branch above.
        final UnsignedInt8 os400 = slotBean.getHasOS400Vpd();
        // The OS400 tab is added when the VPD flag is unknown or equal to 1.
        if(os400 == null || os400.byteValue() == 1){
        	//the OS400 info tab is added when the OS400 VPD flag is set or unknown
            final IOSlotInfoOS400PanelBean infoOS400Panel = new IOSlotInfoOS400PanelBean(ioPropPanel, slotBean);
            infoOS400Panel.setBeanName("IOSlotInfoOS400PanelBean");
             
            page.add( new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE, 
            		                                PHYSICAL_IOSLOTOS400_DATAGROUP,
            		                                infoOS400Panel,
                                                    null,
                                                    PHYSICAL_IOSLOTOS400_DATAGROUP,
                                                    PHYSICAL_IO_PROP_SHEET));
            log("GUI-CHY :: after add the third page: IOSlotInfoOS400PanelBean :-)");
        }
        System.out.println("->" + slotBean.isSRIOVCapableAdapter());
        // check if this adapter is a SRIOV adapter
        if (slotBean.isSRIOVCapableAdapter()) {
            // panel for SRIOV Physical IO Slot Properties
            try {
            	System.out.println("->in sriov tab");
            	
            	// Retrieve the slot bean's drc index, loop through all adapters to find it
            	final SRIOVAdapter2 adapter = findAdapterForSlotBean(slotBean);
            	if (adapter != null) {
            		
            	System.out.println("->in sriov tab adapter"+ adapter.getAdapterId());
            	// Get LPAR beans as we need the name/id in the Physical IO Tab
            	final List<PILPARDataBean>  lparBeans = getLparDataBeanList();
           		String owner = slotBean.getOwnerName();
				if (owner != null) {
					log("[FNORD] SRIOVAdapter's slot owned by: " + owner);
				}
				else {
					// A slot with no owner name is shown as owned by "unknown".
					owner = "unknown";
				}
				
				// Build the bean and add it to the Physical IO popup
				final SRIOVCECPropertiesBean sriovBean = new SRIOVCECPropertiesBean(m_newCecBean, m_cecClient, adapter, 
							lparBeans, owner);
				sriovBean.setBeanName("SRIOVPanelBean");
				sriovBean.setLparOwner(owner);
				
				// finally add the new page to the popup
				page.add( new DisplayAreaDescriptorData(
							SRIOV_AUIML,
							SRIOV_AUIML_DATAGROUP, 
							sriovBean,
							null,
							SRIOV_AUIML_DATAGROUP,
							PHYSICAL_IO_PROP_SHEET));
				
				log("GUI-CHY :: SRIOV Bean Added");
            	}
            	
            } catch (PIHscClientException e) {
            	System.out.println("->in exception");
            	
				e.printStackTrace();
			}
            
        }
        log("GUI-BTT :: calling response.openModalChild() now ..."); //$NON-NLS-1$
        try {
            response.openModalChild(sheetFrame, (DisplayAreaDescriptorData[])page.toArray(new DisplayAreaDescriptorData[page.size()]));
            log("GUI-BTT :: after calling response.openModalChild() :-)"); //$NON-NLS-1$
        	
        } catch (Throwable t) {
            log("GUI-BTT :: Faild to call response.openModalChild(), " +  
            		"t: " + t); //$NON-NLS-1$
            t.printStackTrace();
        }
        
        }
	}

	
	private List<PILPARDataBean> getLparDataBeanList() throws PIHscClientException {
		// TODO: To move to util
		System.out.println(">>>in lpar list");
		List<PILPARDataBean> result = new ArrayList<PILPARDataBean>();
		
		String[] names = new String[0];
		// Passing an empty name array to the client; the returned Vector is copied into a typed
		// list.
		Vector lpars = m_cecClient.getLPARDataBeans(names, false);
		Iterator i = lpars.iterator();
		while (i.hasNext()) {
			PILPARDataBean lpar = (PILPARDataBean)i.next();
			result.add(lpar);
		}	
		
		return result;
	}


	private SRIOVAdapter2 findAdapterForSlotBean(final PIIOSlotDataBean slotBean) throws PIHscClientException {
		// The DRC index must be a decimal string; it is compared with each adapter's slot id as an
		// int.
		final String index = slotBean.getDrcIndex();
		System.out.println("[FNORD] Looking for adapter index: " + index);
		
		if (index != null) {
			System.out.println("->index not null");
			final int slot = Integer.parseInt(index);
			// This path queries the client directly and does not use or fill the cached adapter
			// list.
			final List<SRIOVAdapter2> adapters =  m_cecClient.getSRIOVAdapters2((UnsignedInt16[])null);
			System.out.println("->adapter" + adapters.size());
			for (SRIOVAdapter2 adapter : adapters) {
				final UnsignedInt32 adapterLocation = adapter.getSlotId();
				System.out.println("[FNORD] Checking adapter: " + adapterLocation);
				if (adapterLocation != null) {
					final int drcidx = adapterLocation.intValue();
					if (drcidx == slot) {
						System.out.println("[FNORD] Adapter matched!: " + index);
						return adapter;
					}
				} else {
					log("[MAHUNT] adapter location was null!");
				}
			}
		}
		
		// A null index, or no adapter with a matching slot id, gives null.
		return null;
	}

	/**
	 * Show error box for the given client exception
	 * 
	 * @param ce
	 * @throws TaskletException
	 */
	private void showErrorBox(final PIHscClientException ce) throws TaskletException {

		log("<- showErrorBox()" + ce.getMessage()); //$NON-NLS-1$
		
		// The message text comes from the exception's own bundle, message id and arguments.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(
				ce.getBundleName(), 
       	       	ce.getMsgId(), 
				ce.getArgs());

		LocalizableText titleText = new LocalizableText
			("com.ibm.hsc.common.bundles.CECBundle",
			 "CEC_PROPERTY_DIALOG_ERROR_TITLE");
		
		showMessageBox(true, titleText, msgText, null, null);

	} // private void showErrorBox(PIHscClientException)

	
    /**
     * Helper method to write log messages for
     * tracing purposes.
     *
     * @param message the message
     */
    private void log(final String message) {

    	// All tasklet trace goes to the GUI_SERVER component under this tasklet's trace mask.
    	HMCLogger.info("GUI_SERVER",
				        TRACE_MASKD,
				        message);
		

    } // private void log(String)

	
}
