/*
 * Shows a partition profile as a tabbed property sheet and, when the user may edit it, writes the
 * changed profile back to the partition. service dispatches each request: cancel or dispose closes
 * the sheet, the initial request runs processInitialRequest to open the CEC and partition clients
 * and pick the profile bean, and showDialog then builds the pages after checking I/O slots, the
 * shared pool id and HEA ports against the system. Events fired inside a page go to
 * handleInternalPanelEvent, which opens modal child dialogs for HEA, InfiniBand, physical I/O,
 * SR-IOV logical ports and N_Port login data. The OK event of the sheet saves through
 * processProfileChanges, and other events go to the inherited virtual I/O handling once its panel
 * has been built. The handlers share the client and bean fields filled by processInitialRequest
 * and showDialog, so they rely on the initial request having completed.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.common.cec.CecState;
import com.ibm.hmc.common.hostethernet.LHEAEntry;
import com.ibm.hmc.common.lpar.LparTypeUtils;
import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCIOClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.propertybean.cec.PIWlmClusterPropertyBean;
import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.common.hostethernet.HeaUtilsUI;
import com.ibm.hmc.ui.common.ioproperties.IOSlotInfoOS400PanelBean;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIOPropertiesPanelBean;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIOPropertySheet;
import com.ibm.hmc.ui.common.ioproperties.PhysicalIORPanelBean;
import com.ibm.hmc.ui.common.sriov.AddLogicalPortBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortAdvPropertiesBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortGeneralPropertiesBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortPortCountersPropertiesBean;
import com.ibm.hmc.ui.common.sriov.LogicalPortPropertiesBean;
import com.ibm.hmc.ui.common.sriov.SRIOVUtility;
import com.ibm.hmc.ui.common.vio.NPortLoginPanelBean;
import com.ibm.hmc.ui.common.vio.VIORule;
import com.ibm.hmc.ui.common.vio.VirtualIOTablePanelBean;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.profile.constants.ProfileTaskConstants;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.access.api.AcaClient;
import com.ibm.hsc.access.api.AcaUtils;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.NPortLoginDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIHEABean;
import com.ibm.hsc.client.PIIORSlotBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PIProfileIOSlotDataBean;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.client.PIVirtualFCDataBean;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hsc.common.util.NumberComparator;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class ProfilePropertiesTasklet extends RedirectVioPanelTasklet implements ProfileTaskConstants {
	
	/**
	 * Element name of the OK button in the add-logical-port dialog; both service and
	 * handleInternalPanelEvent compare the event's element name against it and then call
	 * processAddSRIOVLogicalPort.
	 */
	private static final String ADD_SRIOV_LOGICAL_PORT = "SRIOVLogicalPortOKButton";
    /**
     * Element name that handleInternalPanelEvent routes to the request-based
     * processConfigSRIOVLogicalPort overload.
     */
    private static final String CONFIG_SRIOV_LOGICAL_PORT = "ConfigSRIOVLogicalPort";
	/**
	 * Action command of the configure button on the SR-IOV page; it is matched with equals, so the
	 * full mounted name must match.
	 */
	private static final String SRIOV_CONFIGURE_BUTTON = "SRIOVLogicalPorts.SRIOVConfigureButton";
	private static final String REMOVE_SRIOV_LOGICAL_PORT = "SRIOVLogicalPorts.RemoveButton";
	private static final String SRIOVEDIT = "edit";

	protected final static String TRACE_MASKT = "AGPRPRPT";

	protected final static String TRACE_MASKF = "AGPRPRPF";

	/**
	 * Resource holding the property sheet frame and most of its pages; the InfiniBand, HEA and
	 * virtual I/O pages come from their own sources.
	 */
	private final static String AUIML_FILE = "com.ibm.hmc.ui.profile.profileProperties.res.PIPartitionProfileAuiml";

	/**
	 * Data group of the sheet frame and the mount name of every page; service treats any event
	 * whose element name ends with this text as the OK of the whole sheet.
	 */
	public final static String PROPERTY_SHEET = "ProfilePropertySheet";

	/**
	 * Resource of the separate physical I/O property sheet opened by processIOPropertyDisplayTask.
	 */
	private final static String IO_PROPERTY_AUIML_SOURCE = "com.ibm.hmc.ui.common.ioproperties.res.PIPhysicalIOPropertiesAuiml";
	
	/**
	 * Used both for the InfiniBand page of the sheet and for the configure dialog opened from it.
	 */
	private final static String IB_ADAPTER_AUIML_SOURCE = "com.ibm.hmc.ui.common.switchtable.res.PIInfiniBandDialogs";
	/**
	 * Used both for the HEA page of the sheet and for the HEA configure dialog opened from it.
	 */
	protected final static String HEA_AUIML_SOURCE = "com.ibm.hmc.ui.common.hostethernet.res.PIHEADialogs";

	/**
	 * Bundle of the window title text set at the end of showDialog.
	 */
	private static final String COMMON_BUNDLE = "PIHSCCommonBundle";
	
	/**
	 * Tag passed to needToRemoveMissingResources to pick the question about missing HEA logical
	 * ports.
	 */
	private static final String LP_MISSING = "LP_MISSING"; //$NON-NLS-1$
	
	/**
	 * Tag that picks the question about missing physical I/O slots.
	 */
	private static final String IO_MISSING = "IO_MISSING"; //$NON-NLS-1$
	
	/**
	 * Tag that picks the question about resetting the shared processor pool id.
	 */
	private static final String SPP_NOT_AVAILABLE = "SPP_NOT_AVAILABLE"; //$NON-NLS-1$

	/**
	 * Matched as an element name in handleInternalPanelEvent and as an action command suffix in
	 * service; both lead to processSRIOVFCOEConfigTask.
	 */
	private static final String SRIOVMENU_SRIOVFCOE = "SRIOVLogicalPorts.Add";
	
	/**
	 * Menu element that opens the add-logical-port dialog for Ethernet ports.
	 */
	private static final String SRIOVMENU_SRIOVETHERNET = "PartProfWiz.SRIOVLogicalPorts.SRIOVMenu.SRIOVEthernet";

	/**
	 * Location value passed to every VIORule and to populateAdapters for this partition.
	 */
	private static final byte MY_LOCATION = (byte)0;



	/**
	 * fReadOnly true if viewing a profile, else false if editing
	 */
	boolean fReadOnly = false;

	/**
	 * Client of the partition being viewed; created in processInitialRequest and used to read
	 * profile names, save the profile and get the internal partition name.
	 */
	private PIHSCLPARClient lparClient = null;
	
	/**
	 * Cluster data of the CEC, read once at the initial request and handed to the Other page.
	 */
	private PIWlmClusterPropertyBean m_clusterPropBean = null;

	/**
	 * The profile shown and edited by every page; chosen by name in processInitialRequest and
	 * written back by processProfileChanges. It stays null when the named profile is not found,
	 * and then no sheet is shown.
	 */
	private PILPARProfileDataBean profileDataBean = null;
	/**
	 * Partition data read at the initial request; showDialog checks remote restart capability on
	 * it and addVirtualAdapterPanel reads the partition type from it.
	 */
	private PILPARDataBean m_lparDataBean;
	/**
	 * CEC data fetched with the keys listed in processInitialRequest; nearly every page decision
	 * in showDialog and createRules reads it.
	 */
	private PICECDataBean m_cecDataBean;
	/**
	 * Set from sysFamilyComp(1, 3) at the initial request; createRules picks between two groups of
	 * rules on it.
	 */
	private boolean isEclipz = true;

	/**
	 * Becomes true once addVirtualAdapterPanel has built the virtual I/O panel; only then does a
	 * save copy the virtual adapters back and do unmatched events reach vioService.
	 */
	private boolean m_bTreeInitialRequestCalled = false;

	/**
	 * Shared by the i5/OS physical I/O page, the i5/OS HEA page and the I/O tag page, so tags set
	 * on one are seen by the others; it is filled from physical slots, HEA ports and virtual
	 * adapters.
	 */
	private final TaggedIOContainer m_taggedIOContainer;
	
	/**
	 * Stays null unless initializeMemoryPoolContainer finds a capable CEC with at least one pool;
	 * the memory page receives whatever value it holds.
	 */
	private MemoryPoolContainer memoryPoolContainer;
	/**
	 * Bean of the SR-IOV page; created in showDialog only when the CEC supports SR-IOV and has
	 * adapters, and the request-based processConfigSRIOVLogicalPort replaces it with the panel
	 * bean of the request. SR-IOV handlers dereference it without a check.
	 */
	private PIProfileSRIOVLogicalPortPanelBean         sriovBean;
	/**
	 * Next slot number to try for a new SR-IOV logical port; it only grows during the life of this
	 * tasklet.
	 */
	private int                             sriovSlotCounter = 0;
	
    /**
     * Empty unless the CEC reports SR-IOV support, in which case it is replaced by the adapters
     * read at the initial request.
     */
    private List<SRIOVAdapter2> sriovAdapters = new ArrayList<SRIOVAdapter2>();
    /**
     * Request data key under which service stores the redirected profile name before handing an
     * event to vioService.
     */
    public static final String CURRENT_SELECTED_PROFILE = "CURRENT_SELECTED_PROFILE";
    protected static final String     SRIOV_AUIML_SOURCE              = "com.ibm.hmc.ui.common.sriov.res.SRIOV";
    private static final String LOGICAL_PORT_PROPERTIES = "LogicalPortProperties";
    private static final String LOGICAL_PORT_PROPERTIES_BEAN = "LogicalPortPropertiesBean";
    private static final String LOGICAL_PORT_ADV_PROPERTIES_BEAN = "LogicalPortAdvPropertiesBean"; 
    private static final String LOGICAL_PORT_STA_PROPERTIES_BEAN = "PhysicalPortPortCountersPropertiesBean"; 
    private static final String LOGICAL_PORT_GENERAL_PROPERTIES_BEAN = "LogicalPortGeneralPropertiesBean";
    private static final String LOGICAL_PORT_GENERAL_PROPERTIES = "LogicalPortGeneralProperties";
    private static final String LOGICAL_PORT_ADVANCED_PROPERTIES = "LogicalPortAdvProperties";
    private static final String LOGICAL_PORT_STATISTICS_PROPERTIES = "LogicalPortPortCountersProperties";
    private static final String VIO_AUIML_SOURCE = "com.ibm.hmc.ui.common.vio.res.VirtualIODialogs";
    /**
     * Suffix of the action command of a logical-port link in the SR-IOV table; such events open
     * the edit dialog.
     */
    protected static final String LPORT_LINK = "SRIOVLogicalPortLink";//$NON-NLS-1$

    /**
     * Built from the adapter list whenever the SR-IOV page is added.
     */
    private SRIOVUtility sriovUtility;

	/** Default detailed level for lsnportlogindata */
	private static final UnsignedInt16 DEFAULT_DETAILED_LEVEL = new UnsignedInt16(1);

    /** Default wait value for lsnportlogindata */
    private static final UnsignedInt16 DEFAULT_WAIT_VALUE = new UnsignedInt16(3);

	/**
	 * Passes the localized failure title to the superclass and creates the tagged I/O container
	 * once, so every page built later shares the same instance.
	 */
	public ProfilePropertiesTasklet() {
		super(HSCResourceBundleUtil.getMessage("ProfileBundle","PROFILE_PROEPRTY_FAILED_TITLE")); //$NON-NLS-1$ //$NON-NLS-2$
		m_taggedIOContainer = new TaggedIOContainer();
	}
	
	/**
	 * Routes an event fired inside one of the pages. The else-if chain is tried in order and only
	 * the first match runs: HCA configure button, HEA configure button, any event from a physical
	 * I/O page, the two SR-IOV menu items, the SR-IOV configure button, a logical-port link, the
	 * config element and the add button. The bean comes from "Panel_Bean", a different key from
	 * the one service reads.
	 */
	private void handleInternalPanelEvent(PanelTaskletRequest request, PanelTaskletResponse response, TaskActionEvent panelEvent) {
		log("starts");
		System.out.println("[FNORD] ProfilePropertiesTasklet.handleInternalPanelEvent() ");
		final PanelBean panelBean = (PanelBean) request.getData("Panel_Bean");
		final PanelBean childPanelBean = (PanelBean) request.getData("Child_Panel_Bean");
		final String elementName = panelEvent.getElementName();
		final String action = panelEvent.getActionCommand();
		log("handleInternalPanelEvent :: panelEvent = "+panelEvent+", panelBean = "+panelBean+",action="+action);
		System.out.println("[FNORD] ProfilePropertiesTasklet: elementName: " + elementName);
		System.out.println("[FNORD] ProfilePropertiesTasklet: actionCommand: " + action);

		// endsWith is used because the element name carries the mount prefix in front of the
		// button name the bean reports.
		if (panelBean instanceof PIInfiniBandCreateProfPanelBean
				&& panelEvent.getElementName().endsWith(((PIInfiniBandCreateProfPanelBean) panelBean).getConfigBtnName())) {
			processHCAConfigTask(panelBean, childPanelBean, response);
		}
		else if (panelBean instanceof PILHEACreateProfPanelBean
				&& panelEvent.getElementName().endsWith(((PILHEACreateProfPanelBean) panelBean).getConfigBtnName())) {
			log("calling processLHEAConfigTask");
			processLHEAConfigTask(panelBean, childPanelBean, response);
		}
		else if (panelBean instanceof PIProfileIOPanelBean) {
			processIOPropertyDisplayTask(panelBean, response);
		}
		else if (SRIOVMENU_SRIOVETHERNET.equals(elementName)) {
		    processSRIOVEthernetConfigTask(response);
		}
		
		else if (SRIOVMENU_SRIOVFCOE.equals(elementName)) {
            processSRIOVFCOEConfigTask(request,response);
        }
		else if (SRIOV_CONFIGURE_BUTTON.equals(action)) {
			System.out.println("------->inconfig button");
			log("handleInternalPanelactionin congii "+action);
		    processSRIOVConfigTask(request, response);
		}
       
		else if (panelEvent != null && panelEvent.getActionCommand().endsWith(LPORT_LINK)) {
		    log("-------in edit:");
			processSRIOVEditLogicalPortTask(request,response);
        }

		else if (CONFIG_SRIOV_LOGICAL_PORT.equals(elementName)) {
			processConfigSRIOVLogicalPort(request, response);
		}
		
		else if (ADD_SRIOV_LOGICAL_PORT.equals(elementName)) {
			System.out.println("--add");
		    processAddSRIOVLogicalPort(request, response);
		}
		
		// This check stands apart from the chain above, so an event that already matched a branch
		// can also open the N_Port login panel if its action ends with the WWPN suffix; the log
		// below means only that this check failed.
		if (action.endsWith("WWPNLoginLogoutFC")){
			log("Request for WWPN login/logout");
			processWWPNLoginLogoutRequest(request, response);
		}
		else
			log("---nothin matched");
		log("ends");
	}
	
	/**
	 * Opens the HEA configure dialog as a modal child over the sheet, with the child bean the page
	 * supplied; the parent bean is only logged. Failures are logged and swallowed, leaving the
	 * response unset, which service then turns into noAction.
	 */
	private void processLHEAConfigTask(PanelBean parentBean,
			PanelBean childPanelBean, PanelTaskletResponse response) {
		log("starts -- parentBean is >"+parentBean+"<, childPanelBean = >"+childPanelBean+"<");

		String dataGroup = "HEAProfileConfigDialog";

		// use another re-source frame for the configure dialog.
		log("calling response.openModalChild now ...");			
		try {
			response.openModalChild(HEA_AUIML_SOURCE, dataGroup, childPanelBean);
		} catch (Throwable t) {
			log("Dev.HEA - Failed to call response.openModalChild(), e: "+t);		
			t.printStackTrace();
		}
	}

	/**
	 * Same as processLHEAConfigTask, but opens the InfiniBand configure dialog from the InfiniBand
	 * resource.
	 */
	private void processHCAConfigTask(PanelBean parentBean,
			PanelBean childPanelBean, PanelTaskletResponse response) {
		log("starts -- parentBean is >"+parentBean+"<, childPanelBean = >"+childPanelBean+"<");

		String dataGroup = "IBConfigDialog";

		// use another re-source frame for the configure dialog.
		log("calling response.openModalChild now ...");			
		try {
			response.openModalChild(IB_ADAPTER_AUIML_SOURCE, dataGroup, childPanelBean);
		} catch (Throwable t) {
			log("failed to call response.openModalChild(), e: "+t);		
			t.printStackTrace();
		}
		log("back from response.openModalChild :-)");
	}


	/**
	 * Handles the requests and events of the profile property sheet.
	 * 
	 * @param request  PanelTaskletRequest
	 * @param response  PanelTaskletResponse
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
	    log("Starts...");
		// The try/finally makes sure every request ends with a response; handlers that set
		// nothing, or fail quietly, end with noAction.
		try {
			// Initialize the data
			TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
			log("KKKK : ProfilePropertiesTasklet service 2 event "+event);
			final PanelBean panelBean = (PanelBean) request.getData("HMCTaskletData_Bean");
			final PanelBean childPanelBean = (PanelBean) request.getData("Child_Panel_Bean");
			log("KKKK : ProfilePropertiesTasklet service 2 panelBean "+panelBean);
			final TaskActionEvent panelEvent = (TaskActionEvent) request.getData("Panel_Event");
			
			System.out.println("[FNORD] ProfilePropertiesTasklet.service(): panelEvent: " + panelEvent);
			
			log("event  = "+event+", panelEvent = "+panelEvent+", panelBean = "+panelBean);
			log("isDisposed: "+request.isDisposed()+", isCanceled: "+request.isCanceled());
			
				// These three checks on the framework event run before the main chain and do not
				// stop it, so for example an add event still reaches the cancel and
				// initial-request tests below.
				if ((event != null) && event.getElementName().equals(ADD_SRIOV_LOGICAL_PORT)) {
					log( "GUI-BTT :: elementName = >" + event.getElementName() + "<, " + "actionCommand = >"
	                        + event.getActionCommand() + "< and " + "currentElement = >" + event.getCurrentElement() + "<" );
					System.out.println("--add");
					processAddSRIOVLogicalPort(request, response);
				}
				
        		 if (null != event && event.getActionCommand().endsWith("SRIOVLogicalPortLink")){
        		     log("---------edit1");
                     processSRIOVEditLogicalPortTask(request, response);
                    
                 }
        		
        		 if (null != event && event.getActionCommand().endsWith("SRIOVLogicalPorts.Add")){
                     log("---------fcoeselected");
                     processSRIOVFCOEConfigTask(request,response);
		         }
			// Cancel or dispose is tested first so that closing wins over any other handling of
			// the same request.
			if( request.isDisposed() || request.isCanceled() || (event != null && event.getActionCommand().equals("CANCEL")) ) {
				log("Cancel requested");
				// The sheet's own frame is closed through the inherited disposeOrRedirect; any
				// other bean, such as a modal child, is simply disposed.
				if(panelBean != null && panelBean instanceof ProfileFrameBean) {
					log("Calling disposeOrRedirect(response)");
					disposeOrRedirect(response);
				}else {
					log("Calling response.dispose()");
					response.dispose();
				}
			}else if(request.isInitialRequest()) {
				log("request.isInitialRequest()");
				processInitialRequest(response);
			}else if(panelEvent != null) {
				handleInternalPanelEvent(request, response,panelEvent);
			}else if(event != null && event.getElementName().endsWith(PROPERTY_SHEET)) {
				log("OK Button.  elementName = >" + event.getElementName() + "<, " +
						"actionCommand = >" + event.getActionCommand() + "< and " +
						"currentElement = >" + event.getCurrentElement() + "<");
				if (!fReadOnly) {
					log("We were called for Edit access, so we'd update the profile here.");
					processProfileChanges();
				} else {
					log("We were called for View access, no action taken.");
				}				
				response.dispose();
			}else if(m_bTreeInitialRequestCalled){
			    log("calling treeService");
			    String profileName = (String)getRedirectedDataElement("profileName");
			    
			    log("ProfilePropertiesTasklet.service(): Setting current selected profile name: " + profileName);
			    request.setData(CURRENT_SELECTED_PROFILE, profileName);      
				vioService(event, request, response);
			}
			
		}finally  {
			if ( !response.isResponseSet() ) {
				response.noAction();
			}
		}
		log("...Ends");
	}
	
	/**
	 * Copies the virtual adapter lists held by the virtual I/O panel back into the profile bean,
	 * each converted to a map by convertToMap, then stores the panel's maximum adapter count.
	 * processProfileChanges calls it only after that panel has been built.
	 */
	protected void updateVIO() {
		log("updateVIO() called");
        List list = getVirtualScsiBeanList();
        profileDataBean.setVirtualSCSIAdapters(convertToMap(list));
        // The Ethernet list stays in list for the VSI block below, so this fetch must come before
        // it.
        list = getVirtualEthernetBeanList();
        profileDataBean.setVirtualEthernetAdapters(convertToMap(list));
        
        // VSN Phase 2 start here
        log("isVsnPhase2Capable: "+isVsnPhase2Capable());
        if (isVsnPhase2Capable()) {
        	log("setting the value of vsnPhase2Capable api");
	        // Only Ethernet adapters with VSI type id, manager id and type version all set get a
	        // new bean carrying just those three values, keyed by slot number; adapters missing
	        // any of them are left out. With an empty or null list the VSI profiles of the bean
	        // are not touched.
	        if (list != null && !list.isEmpty()) {
	        	Map ethMap = new HashMap(list.size());
	        	for (int i = 0; i < list.size(); i++) {
	        		PIVirtualEthernetDataBean ethBean = (PIVirtualEthernetDataBean) list.get(i);
	        		if (ethBean.getVSITypeId() != null && ethBean.getVSIManagerId() != null && ethBean.getVSITypeVersion() != null) {
	        			PIVirtualEthernetDataBean newEthBean = new PIVirtualEthernetDataBean();
	        			newEthBean.setVSITypeId(ethBean.getVSITypeId());
	        			newEthBean.setVSITypeVersion(ethBean.getVSITypeVersion());
	        			newEthBean.setVSIManagerId(ethBean.getVSIManagerId());
	        			ethMap.put(ethBean.getSlotNumber(), newEthBean);
	        		}
	        	}
	        	profileDataBean.setVirtEthVSIProfiles(ethMap);
	        }
        }
        // VSN Phase 2 ends here
        
        list = getVirtualSerialBeanList();
        profileDataBean.setVirtualSerialAdapters(convertToMap(list));
        list = getVirtualVasiBeanList();
        profileDataBean.setVirtualVASIAdapters(convertToMap(list));
        list = getVirtualFCBeanList();
        profileDataBean.setVirtualFCAdapters(convertToMap(list));
        // The maximum comes from the virtual I/O panel, so a value the user changed there is saved
        // with the profile.
        UnsignedInt16 maxAdapters = new UnsignedInt16(getMaximumAdapters());
        log("Max number of adapters = " + maxAdapters);
        profileDataBean.setMaxVirtualSlots(maxAdapters);
	}

	/**
	 * Builds an error message with a null message type, a blank identifier and the bundle name run
	 * through normalizeBundleName.
	 */
	public static MessageText createErrorMessageText(String bundleName, String key, Object[] subst) {
        return new MessageText(  normalizeBundleName( bundleName ), key, subst, null, "        " );
    }

	/**
	 * A bare bundle name, one with neither '.' nor '/', gets the common bundle package in front,
	 * so "ProfileBundle" becomes "com.ibm.hsc.common.bundles.ProfileBundle"; qualified names and
	 * null are returned unchanged.
	 */
	private static String normalizeBundleName(String bundleName) {
        if (bundleName != null) {
            if (bundleName.indexOf('.') == -1 && bundleName.indexOf('/') == -1) {
                bundleName = "com.ibm.hsc.common.bundles." + bundleName;
            }
        }
        return bundleName;
    }

	/**
	 * Saves the edited profile: syncs the virtual adapters when their panel exists, shows a busy
	 * dialog, sends the bean to the partition client and logs a system event for success or
	 * failure. A client error is shown in an error box instead of being thrown; the busy dialog is
	 * destroyed in every case.
	 */
	private void processProfileChanges() throws TaskletException {
		log("starts");
		final String methodName = "processProfileChanges";
		final LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.ProfileBundle", "SAVE_PROFILE");
		
        if (m_bTreeInitialRequestCalled) {
        	updateVIO();
        }

        // Save the profile data bean and log the result as a system event.
		log("Updated profile bean is:" + profileDataBean);
		log("Trying to save it now...");

		// User, profile, partition and CEC names are read before the save so both the success and
		// the failure events can carry them.
		String userName = UserContext.getCurrentUserContext().getUserid();
		String profileName = profileDataBean.getName();
		String partitionName = profileDataBean.getLparName();
		Map<UnsignedInt16, SRIOVLogicalPort2> logicalPorts = profileDataBean.getSRIOVEthernetLogPorts();
		for(SRIOVLogicalPort2 port:logicalPorts.values()){
			log("----Save sriov Profile values adapter"+port.getAdapterId());
			log("----Save sriov Profile values Portid"+port.getPhysicalPortId());
			log("----Save sriov Profile values type"+port.getLogicalPortType());
			log("----Save sriov Profile values configid"+port.getConfigId());
			
		}
		
		String cecName = m_cecDataBean.getUserDefinedName();
		try {
			showBusyDialog(mTitleText,  mTitleText);
			// The whole bean is sent in one call; every page has already written its changes into
			// this same object.
			lparClient.setLPARProfileDataBean(profileDataBean);
			
			//
			//  Successful save.  
			//
			String defaultStr = "Properties of profile " + profileName + " on virtual server " + partitionName + " of host " + cecName + " have been modified.";
			// The success event uses one fixed id and the failure event below the next one; the
			// names array fills the message substitutions and the default text is used when no
			// translation exists.
			HSCLogUtils.logSystemEvent( (short)2508, defaultStr, new String[] {profileName, partitionName, cecName}, userName);
			
			log("The profile was saved!");

		}catch (PIHscClientException exc) {
			log("<- processInitialRequest() (could not save the profile bean) " + exc.getMessage());

			// The CecTaskAssistant helper builds the message from the bundle, id and arguments
			// carried by the exception.
			MessageText msgText = CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs());
			LocalizableText titleText = new LocalizableText( "com.ibm.hsc.common.bundles.ProfileBundle", "SAVE_PROFILE_ERROR");

			String defaultStr = "Failed to save properties of profile " + profileName + " on virtual server " + partitionName + " of host " + cecName;
			HSCLogUtils.logSystemEvent( (short)2509, defaultStr, new String[] {profileName, partitionName, cecName}, userName);
							
			showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
			
		} finally {
			try{
				destroyBusyDialog();
			}
			catch(TaskletException te){
				log(methodName + " : Failed to destroy the busy dialog." + te.getMessage());
			}
		}
		
        log("ends");
	}

	@Override
	public void logException(Throwable t) {
		// Wraps the throwable in an HException and writes it to the microcode log under the CEC
		// log class with a fixed id.
		HException hexc = new HException(t);
		AusMicrocodeLog mlog = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, (short) 0x00000301, hexc);
		mlog.log();
	}
	
    
	/**
	 * Loads everything the sheet needs: redirected data, the CEC client and data (with SR-IOV
	 * adapters when supported), cluster data, the partition client and data, the profile names and
	 * beans, and then picks the profile to show. Only if that profile is found does it call
	 * showDialog; a client error shows a message box and no sheet.
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws TaskletException {
		log("-> processInitialRequest()");
		
    	// Get the ProfileDataBean, PICECClient and PIHSCLPARClient objects
    	saveRedirectedData(response);
    	log("redirectedData = >" + getRedirectedData());
		PresentationTaskParms parms = retrievePresentationTaskParms( response );
		log("PresentationTaskParms = >" + parms + "<");
		ObjectId[] managedObjectIds = parms.getTargetIds();
		// The first target id of the task is taken as the partition; its "Name" key property is
		// used to find the owning CEC.
		ObjectId lparObjectId = managedObjectIds[0];

        String[] profileNames = null;
        String activeProfile = null;
        String defaultProfile = null;
        Vector profileBeans = null;
        
        // Calling back to the LPAR backend to retrieve partition data
		try { 
		    log("lparObjectId="+lparObjectId);

			String lparName = (String) lparObjectId.getKeyProperty("Name");
			log("lparName = >" + lparName + "<");

			String cecName = LparUtils.getPartitionCecName(lparName);
			log("cecName = >" + cecName + "<");

			// Get the CEC Client object
			m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(cecName, true);
			// Only these keys are requested for the CEC data bean used by the rest of the tasklet.
			String[] cecKeys = { "hca_devices", "hea_devices", "sni_devices","is_eclipz_system"  };			
			m_cecDataBean = m_cecClient.getCECDataBean(cecKeys);
			
			if(m_cecDataBean.isSRIOVSupported()){
			    log("cecName = >sriovsupported<");
	            // A null filter argument is passed so the adapter list is not narrowed to
	            // particular adapter ids.
	            sriovAdapters=  m_cecClient.getSRIOVAdapters2((UnsignedInt16[])null);
	        }   
			log("cecName = >sriovsupported<<<"+sriovAdapters.size());
			isEclipz = m_cecClient.sysFamilyComp(1, 3);
			m_clusterPropBean = m_cecClient.getLparsInClusters(null);
			
			log("cecClient="+m_cecClient);

			// Get the LPAR Client object
			lparClient = PIHSCClientObjectFactory.getInstance().createLPARClient(lparObjectId, m_cecClient);
			m_lparDataBean = lparClient.getLPARDataBean();
			log("lparClient="+lparClient);

			// Get the profile names
            profileNames = lparClient.getProfileNames();
            StringBuffer msg = new StringBuffer("getProfileNames returned: (");
            for (int i = 0; i < profileNames.length; i++) {
            	if (i != 0) msg.append(", ");
                msg.append(profileNames[i]);
            }
            msg.append(")");
            log(msg.toString());

			// Get the ProfileDataBeans for all the profiles for the partition from the cec
            String[] keys = {"name", "virtual_scsi_adapters", "virtual_serial_adapters", "shared_proc_pool_name"};
            // Profile beans are fetched for every profile of the partition with just these keys
            // named, and the one to show is then chosen by name.
            profileBeans = lparClient.getProfileDataBeans(keys, new Vector());
            log("Profile beans:");
            for (int i = 0; i < profileBeans.size(); i++) {
            	PILPARProfileDataBean profileBean = (PILPARProfileDataBean)profileBeans.get(i);
            	log(profileBean.toString());
            }

			// Get LPAR Data, so we can find the profile the lpar is currently using
			PILPARDataBean lparBean = lparClient.getLPARDataBean();
			log("  obtained PILPARDataBean:\n" + lparBean);
			
			// The active and default profile names are only logged here.
			activeProfile = lparBean.getActiveProfile();
			defaultProfile = lparBean.getDefaultProfile();
            log("  partition's active profile is >" + activeProfile + "<, " +
            		"defaultProfile = >" + defaultProfile + "<");
            
            // Figure out the name of the profile we've been asked to display
            String profileName = (String)getRedirectedDataElement("profileName");
            // Without a redirected name the first profile name returned by the client is shown.
            if (profileName == null) {
            	// No profile name was passed, default to the first profile name in the array.
            	profileName = profileNames[0];  
            }
            
            log("Looking for the profile data bean named \"" + profileName + "\"...");
            // The loop does not stop at a match, so with duplicate names the last matching bean is
            // used.
            for (int i = 0; i < profileBeans.size(); i++) {
            	PILPARProfileDataBean tempDataBean = (PILPARProfileDataBean)profileBeans.get(i);
            	log("Checking profileDataBean, name is >" + tempDataBean.getName());
            	if (tempDataBean.getName().equals(profileName)) {
            		profileDataBean = tempDataBean;
            	}
            }
            // A name that matches no bean means the profile has gone; an error box reports it and
            // no sheet is built.
            if(profileDataBean == null){
            	final String [] args = {profileName};
            	LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "LPARProfileClassLogInfo");
            	MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.LPARBundle", "PROFILE_DELETED", args, MsgType.ERROR_MESSAGE, "HSC");
				showMessageBox(true, titleText, msgText,  MsgType.ERROR_MESSAGE, null);
            }else{
            	log("Chosen profile data bean is >" + profileDataBean + "<");
                    
                    log("calling showDialog(request, response, " + profileName + "," +
                            "profileDataBean," + fReadOnly + ")");
                    showDialog(response);
            	}
            	
		} catch (PIHscClientException exc) {
			// Show an error message box saying that the panel cannot be put up 
			// (if we can't get the ProfileDatabean, then there's nothing to display)
			log("<- processInitialRequest() (could not obtain LPAR data) " + exc.getMessage());
			// The message text is built from the bundle, id and arguments carried by the
			// exception.
			MessageText msgText = new MessageText( exc.getBundleName(), exc.getMsgId(), exc.getArgs(), MsgType.ERROR_MESSAGE, "HSC" + exc.getArgs());
			LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "LPARProfileClassLogInfo");
			showMessageBox(true, titleText, msgText, null, null);
		}
		log("<- processInitialRequest()");
	}


	/**
	 * Builds the property sheet for profileDataBean and shows it with response.replace. It forces
	 * read-only mode when the CEC is not operating or the user lacks the profile task permission,
	 * then adds pages in display order according to OS type, profile type and CEC capabilities,
	 * asking the user about missing I/O, pool or HEA references on the way. Any Throwable is only
	 * printed, and the response is then left for service to close with noAction.
	 */
	public void showDialog(PanelTaskletResponse response) {
		log("Inside showDialog(" + fReadOnly + ")");

		try {
			Map lparNamesAndIdsMap = null;
	        Hashtable lparNamesAndIds = null;
	        Vector profNames = null;


				// The CEC state decides whether pages may be edited and whether the physical I/O
				// page is shown.
				boolean cecOperating = CecState.isOperating(m_cecDataBean.getCecState()
						.intValue());
				boolean isMsgPassing = m_cecDataBean.isSNIMsgPassingCapable();
				boolean hasSNIDevices = m_cecDataBean.hasSNIDevices();
				boolean thisPanelReadOnly = fReadOnly;
				String panelName = null;
				
				HashMap panelBeanMap = null;
				
				LparTaskAssistant ta = new LparTaskAssistant();
				lparNamesAndIdsMap = ta.getCecLparNames(m_cecClient);
				lparNamesAndIds = new Hashtable(lparNamesAndIdsMap);
				log("lparNamesAndIds "+lparNamesAndIds);

				String[] profileNames = lparClient.getProfileNames();
				profNames = new Vector(Arrays
						.asList(profileNames));
				log("profNames "+profNames);

				log("cecOperating = " + cecOperating);
				// general profile pages (page 1)
				// The OS type decides which panels are shown and which
				// features are available.
				int osType = profileDataBean.getOsType().intValue();
				// Code 129 is what the code treats as OS400 and 65 as VIOS; both values steer
				// several page choices below.
				boolean isOS400 = (osType == 129);
				boolean isVIOS = (osType == 65);
				// i5os and VIOS don't support huge page memory
				if(isOS400||isVIOS){
				    configurationRestrictions.setCapableHugePages(false);
				}
				
				// A profile type of 1, or no type at all, is treated as a full system profile; any
				// other value, such as 0, makes it a partition profile, which gets the processor,
				// memory, virtual I/O and hosting pages.
				boolean fullSystemProfile = true;
				UnsignedInt8 profInt8 = profileDataBean.getProfileType();
				if (profInt8 != null && profInt8.intValue() != 1) { 
					fullSystemProfile = false;
				}
				
				// fReadOnly is a field, so forcing it here also stops the later OK event from
				// saving; thisPanelReadOnly keeps the earlier value only for logging.
				if (!cecOperating) {
					fReadOnly = true;
				}

                if (m_lparDataBean.isRemoteRestartCapable()) {
                    configurationRestrictions.addRemoteRestartMode();
                }

				// check if permission is allowed
				AcaClient ac = AcaUtils.getAcaClientHandle();

				String userName = UserContext.getCurrentUserContext()
						.getUserid();
				String subSys = "WUI_SUBSYS_NAME";
				String rsrcInst = "lpar:";
				String task = "ManageProfile";

				log("userName = " + userName + ", subSys = " + subSys + ","
						+ " rsrcInst = " + rsrcInst + ", task = " + task);

				// A non-zero result from the access check is taken as no permission and makes
				// every page read-only.
				int result = ac.CheckAccess(userName, subSys, rsrcInst, task);
				log("result = " + result);

				if (result != 0) {
					fReadOnly = true;
				}

				ArrayList pages = new ArrayList();
				panelBeanMap = new HashMap();

				// Create the frame bean and the layout for the frame
				log("Instantiating the ProfileFrameBean");
				// The frame bean is named so that service can recognise it on cancel and call
				// disposeOrRedirect.
				ProfileFrameBean frameBean = new ProfileFrameBean();
				frameBean.setBeanName("ProfileFrameBean");
				DisplayAreaDescriptorData frame = new DisplayAreaDescriptorData(
						AUIML_FILE, PROPERTY_SHEET, frameBean, null, "frame");

				// The mounted name is used only in log text.
				String mountedName = PROPERTY_SHEET + ".";

				// Profile general panel
				panelName = "ProfileP01General";
				log("Instantiating the PILparProfGenBean, "
								+ "datagroup/freadOnly = " + panelName + "/"
								+ thisPanelReadOnly);
				// The general page is added for every profile type.
				PILparProfGenBean lparProfGenBean = new PILparProfGenBean(
						fReadOnly, m_cecClient, m_cecDataBean, profileDataBean);
				log("Adding " + panelName
								+ "/" + lparProfGenBean.getBeanName()
								+ " to the page array");
				pages.add(new DisplayAreaDescriptorData(AUIML_FILE, panelName,
								lparProfGenBean, null, panelName, PROPERTY_SHEET));

				// Memory panels (page 3)
				PIProfileMemoryPanelBean memoryBean = null;
            if (!fullSystemProfile) {
                //
                // Set the Shared proc pool ID to the default if it not supported
                UnsignedInt8 sppId = profileDataBean.getSharedProcPoolId();
                UnsignedInt8 procMode = profileDataBean.getProcType();
                // If we do not have a System profile (procMode!=255)
                // and no support for shared pool capability
                if (procMode != null && procMode.intValue() != 255 
                    && !m_cecDataBean.isSharedProcPoolSupported()) {
                    // a non-zero shared pool ID is invalid here, so ask the user about it.
                    if (sppId != null && sppId.intValue() != 0) {
                        String key = "SHARED_PROC_POOL_MISMATCH"; //$NON-NLS-1$
                        if (needToRemoveMissingResources(key, SPP_NOT_AVAILABLE)) {
                            profileDataBean.setSharedProcPoolId(new UnsignedInt8((short)0));
                        }
                    }
                }
								
                // Processor panel page 2
                panelName = "ProfileP03Processing";
                log("Instantiating the PIProfileProcessorPanelBean, " + 
                		"mount/datagroup = " + 
                		mountedName + "/" + panelName);
                // The processor bean is created before the interactive page because that page's
                // bean is built on it.
                PIProfileProcessorPanelBean processorBean = new PIProfileProcessorPanelBean(
                        fReadOnly, m_cecClient, m_cecDataBean, profileDataBean, configurationRestrictions);
				                
				log("Adding " + panelName + "/"
						+ processorBean.getBeanName() + " to the page array");
				pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
						panelName, processorBean, null, panelName,
						PROPERTY_SHEET));

				// Interactive panel is only on OS400 managed from an interactive server

				if(isOS400 && m_cecDataBean.isInteractiveHMCManaged()){
					// Processor panel page 2.5
					panelName = "ProfileP04Interactive";
					log("Instantiating the PIProfileInteractivePanelBean, "
							+ "mount/datagroup = " + mountedName + "/" + panelName);
					PIProfileInteractivePanelBean interactiveBean = new PIProfileInteractivePanelBean(
							fReadOnly,processorBean, profileDataBean);
					panelName = "ProfileP04Interactive";
					log("Adding the " + panelName
							+ " to the page array");
					pages.add(new DisplayAreaDescriptorData(
							AUIML_FILE, panelName, interactiveBean,
							null, panelName, PROPERTY_SHEET));
				}
				
				// memory panel page 3
				panelName = "ProfileP02Memory";
				log("Instantiating the PIProfileMemoryPanelBean, "
						+ "mount/datagroup = " + mountedName + "/"
						+ panelName);
				/*
				 *  Initialize the memory pool things
				 */
				initializeMemoryPoolContainer(m_cecDataBean, m_cecClient);
				memoryBean = new PIProfileMemoryPanelBean(
						fReadOnly, m_cecClient, m_cecDataBean, profileDataBean, configurationRestrictions);
				log("Adding " + panelName + "/"
						+ memoryBean.getBeanName() + " to the page array");
				pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
						panelName, memoryBean, null, panelName,
						PROPERTY_SHEET));
				
				memoryBean.setMemoryPoolContainer(memoryPoolContainer);
            }
				// Get the Physical I/O 'slots' as well
				PIHSCIOClient m_ioClient = m_cecClient.getIOClient(new String[] {},new String[] {},new String[] {});
				// the IO drawer data is loaded before the slot data is read
				m_ioClient.getIODrawerDataBeanHash(true);
				Vector ioSlotDataBeans = m_ioClient.getIOSlotDataBeans();
				// Both maps hold system slots keyed by DRC index, sysSlots by the string and
				// ioBeanMap by its UnsignedInt32 value; slots without an index are left out.
				Hashtable sysSlots = new Hashtable();
				
				HashMap ioBeanMap = new HashMap();
				if(ioSlotDataBeans != null){
					PIIOSlotDataBean ioBean = null;
					for(int iter = 0; iter<ioSlotDataBeans.size(); iter++){
						ioBean = (PIIOSlotDataBean) ioSlotDataBeans.elementAt(iter);
						String name = ioBean.getDrcIndex();
						if(name != null){
							ioBeanMap.put(new UnsignedInt32(ioBean.getDrcIndex()), ioBean);
							sysSlots.put(name, ioBean);
						}
					}
				}
				// Each profile slot missing from the system is collected for removal, while for
				// each slot found the profile's I/O pool id is copied onto the system slot bean so
				// the I/O page shows it. Example: profile slots A and B with only A present gives
				// A its pool id and asks once about removing B.
				Map slotMap = profileDataBean.getIoSlots();
				if(slotMap != null&& slotMap.size()>0){
					Set keySet = slotMap.keySet();
					Iterator itr = keySet.iterator();
					UnsignedInt32 uint32 = null;
					ArrayList missingIO = new ArrayList();
					while(itr.hasNext()){
						uint32 = (UnsignedInt32)itr.next();
						if(!ioBeanMap.containsKey(uint32))
							missingIO.add(uint32);
						else{
							PIProfileIOSlotDataBean pSlotbean = (PIProfileIOSlotDataBean)slotMap.get(uint32);
							PIIOSlotDataBean slotBean = (PIIOSlotDataBean)ioBeanMap.get(uint32);
							slotBean.setIoPool(pSlotbean.getIoPoolId());
						}	
					}
					if(missingIO.size()>0){
						String key ="MISSING_RESOURCES";
						if(this.needToRemoveMissingResources(key, IO_MISSING)){
							this.removeMissingResources(missingIO);
						}
					
					}
				}

			    // Physical I/O panel page 4
			    PIProfileIOPanelBean ioSlotBean = null;
			    // On an OS400, always build the slot bean
			    if ( isOS400 || (cecOperating && !fullSystemProfile )) { 
    				panelName = "ProfileP05PhysicalIO";
    				log("Instantiating the PIProfileIOPanelBean, "
    						+ "mount/datagroup = " + mountedName + "/"
    						+ panelName);
    				if(isOS400){
    					ioSlotBean = new PIProfileIOI5OSPanelBean(fReadOnly, profileDataBean, ioSlotDataBeans, m_taggedIOContainer, configurationRestrictions);
    				}else{
    					ioSlotBean = new PIProfileIOPanelBean(fReadOnly, profileDataBean, ioSlotDataBeans, configurationRestrictions);
    				}
    				// The memory page gets the I/O page bean when both exist.
    				if(memoryBean != null)
    					memoryBean.setIOPanelBean(ioSlotBean);
    				ioSlotBean.setSystemSlots(sysSlots);
    				// Only a partition profile on an operating CEC shows the I/O page; for an
    				// OS400 full system profile, or a stopped CEC, the bean just loads the slot
    				// assignments without a page.
    				if (cecOperating && !fullSystemProfile) {
    				    log("Adding " + panelName + "/" + ioSlotBean.getBeanName() + " to the page array");
    				    pages.add(new DisplayAreaDescriptorData(AUIML_FILE, panelName, ioSlotBean, null, panelName, PROPERTY_SHEET));    				
    				} else { // no page, just load the assignments
    				    ioSlotBean.load();
    				}
			    }
			    
			    // Tagged IO data of an i5/OS partition with a full system profile.
			    if ( cecOperating && isOS400 && fullSystemProfile) {
			        log("updating all Physical IO for full profile");
			        m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.IO, ioSlotDataBeans);
			        log("updating all HEA for full profile");
			        HeaUtilsUI heautilsUI = new HeaUtilsUI(m_cecClient);
	                List<LHEAEntry> lheaEntries = heautilsUI.getLHEAPortsForFullSystemProfile();
	                List<Object> lheas = new ArrayList<Object>(lheaEntries.size());
	                lheas.addAll(lheaEntries);
			        m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.HEA, lheas);
			    }
				if (!fullSystemProfile) {
            
					// VIO panels (pages 5 and 6)
					addVirtualAdapterPanel(PROPERTY_SHEET, pages);
					
					// The virtual I/O table is handed the memory page bean, which was created
					// above for every partition profile.
					VirtualIOTablePanelBean viotpb = getVirtualIOTablePanelBean();
					if (viotpb != null)
					    viotpb.setProfileMemoryPanelBean(memoryBean);

	
					// Hosting panel (page 7)
					panelName = "ProfileP07Hosting";
					log("Instantiating the PIProfileHostPanelBean, "
							+ "mount/datagroup = " + mountedName + "/"
							+ panelName);
					PIProfileHostPanelBean hostBean = new PIProfileHostPanelBean(
							fReadOnly, m_cecDataBean, profileDataBean, lparNamesAndIds);	
					log("Adding " + panelName + "/"
							+ hostBean.getBeanName() + " to the page array");
					pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
							panelName, hostBean, null, panelName,
							PROPERTY_SHEET));
				}
				// Other page (page 8)
				panelName = "ProfileP08Other";
				log(
						"Instantiating the PIProfileOtherPanelBean, "
								+ "mount/datagroup/freadOnly = "
								+ mountedName + "/" + panelName + "/"
								+ thisPanelReadOnly);

				PIProfileOtherPanelBean otherBean = new PIProfileOtherPanelBean(
						fReadOnly, m_cecDataBean, profileDataBean, m_clusterPropBean, configurationRestrictions);
				log("Adding " + panelName + "/"
						+ otherBean.getBeanName() + " to the page array");
				pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
						panelName, otherBean, null, panelName, PROPERTY_SHEET));
				// Panel for configuring the switch adapters - it is displayed only when supported.
				if (!isOS400 && isMsgPassing && hasSNIDevices && !fullSystemProfile) { 
					panelName = "SNIAdapters";
					log(
								"Instantiating the PIProfileSwitchAdapterPanelBean, "
										+ "mount/datagroup/freadOnly = "
										+ mountedName + "/" + panelName + "/"
										+ thisPanelReadOnly);

					PIProfileSwitchAdapterPanelBean switchBean = new PIProfileSwitchAdapterPanelBean(
							fReadOnly, m_cecDataBean, profileDataBean);
					log("Adding " + panelName + "/"
							+ switchBean.getBeanName() + " to the page array");
					pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
							panelName, switchBean, null, panelName, PROPERTY_SHEET));

				}
				 // Panel for configuring the infiniband (HCA) adapters
                if (!isOS400 && m_cecDataBean.allowHCA() && m_cecDataBean.hasHCADevices() && !fullSystemProfile) {
                    panelName = "IBProfCreateProps";
                    log("Instantiating the PIInfiniBandCreateProfPanelBean, mount/datagroup/freadOnly = " +  mountedName + "/" + panelName + "/" + thisPanelReadOnly);
                    PIInfiniBandCreateProfPanelBean hcaBean = new PIInfiniBandCreateProfPanelBean(fReadOnly, m_cecDataBean, profileDataBean, configurationRestrictions);
                    log("Adding " + panelName + "/" + hcaBean.getBeanName() + " to the page array"); 
                    pages.add(new DisplayAreaDescriptorData(IB_ADAPTER_AUIML_SOURCE, panelName, hcaBean, null, panelName, PROPERTY_SHEET));
                }
                
                // Panel for SR/IOV logical ports is displayed when the cec supports it and has adapters.
                if (m_cecDataBean.isSRIOVSupported() && sriovAdapters!=null && sriovAdapters.size() > 0) {
                    sriovUtility= new SRIOVUtility(sriovAdapters);
                    panelName = "SRIOVLogicalPorts";
                    log("Instantiating the PIProfileSRIOVLogicalPortPanelBean, mount/datagroup/freadOnly = " 
                            +  mountedName + "/" + panelName + "/" + thisPanelReadOnly);
                    sriovBean = new PIProfileSRIOVLogicalPortPanelBean(fReadOnly, m_cecDataBean, profileDataBean, sriovAdapters);
                    log("Adding " + panelName + "/" + sriovBean.getBeanName() + " to the page array"); 
                    pages.add(new DisplayAreaDescriptorData(AUIML_FILE, panelName, sriovBean, null, panelName, PROPERTY_SHEET));
                }
				// Panel for configuring HEA devices
				String[] profLP = profileDataBean.getLHEALogicalPorts();
				// The HEA page is shown for a partition profile on an HEA capable CEC when the
				// system has HEA devices or the profile already names logical ports, so stale
				// ports can be reviewed even without devices.
				if (m_cecDataBean.isHEASupported() && !fullSystemProfile
						&& (m_cecDataBean.hasHEADevices() || ( null!=profLP) && profLP.length!=0)) {
				    log("enterin hea card change");
				    try{
				    // Handling Logical Port Card type change
				    if ((profLP != null) && (profLP.length > 0)) {
				    	//make everything lower for the logical ports and cardTypes Contents
				    	for(int i=0;i<profLP.length;i++){
				    		profLP[i] = profLP[i].toLowerCase();
				    		log("[dev1] profLP[" + i + "]: " + profLP[i]);
				    	}
				    	// missingLP starts with every logical port of the profile; it is used only
				    	// for the card change removal at the end.
				    	ArrayList missingLP = new ArrayList();
						Vector cardChange = new Vector();
						//Adding profile lp to missingLP list
						for (int i = 0; i < profLP.length; i++) {
							missingLP.add(profLP[i]);
						}
						
						String []cardTypes = profileDataBean.getLHEACardTypes();
						if (cardTypes != null) {
				    	for(int i=0;i<cardTypes.length;i++){
				    		cardTypes[i] = cardTypes[i].toLowerCase();
				    		log("[dev1] cardTypes[" + i + "]: " + cardTypes[i]);
				    	}
						}

				    	String []lheaCaps = profileDataBean.getLHEACapabilities();
				    	if (lheaCaps != null) {
				    	for(int i=0;i<lheaCaps.length;i++){
				    		lheaCaps[i] = lheaCaps[i].toLowerCase();
				    		log("[dev1] lheaCaps[" + i + "]: " + lheaCaps[i]);
				    	}
				    	}

				    	//cardTypes may be null, then it is built from the capabilities
						if (lheaCaps != null) {
							// Without card types each one is built from the HEA id of its
							// capability and card type 0, e.g. capability "5/2" gives "5/0"; in
							// that case no card change is detected and no removal follows.
							if (cardTypes == null) {
								// build each card type from the HEA id of the capability and card type 0
					    		cardTypes = new String[lheaCaps.length];
					    		for (int i = 0; i < cardTypes.length; i++) {
					    		   cardTypes[i] = (lheaCaps[i].split("/")[0])+ "/" +"0"; //$NON-NLS-1$
					    		}
							} else{
							   // The HEA id is the part of each card type before '/', with one
							   // entry per capability.
							   String heaId[] = new String[lheaCaps.length];
							   for (int i = 0; i < lheaCaps.length; i++) {
							        heaId[i] = cardTypes[i].split("/")[0];
							   }
							
							   //get heaid List from System
							   log("Calculating Missing HEA's");
							   ArrayList missingHea = new ArrayList();
							   ArrayList sysHea = new ArrayList();
							   HeaUtilsUI heaUtils = new HeaUtilsUI(m_cecClient);
							   ArrayList heaList1 = heaUtils.getHEAPhyDeviceInfo();
							
							   //Adding the system HEA ids to the sysHea list
							   for (int i = 0; i < heaList1.size(); i++) {
					    		   PIHEABean heaBean = (PIHEABean) heaList1.get(i);
					    		   if (null != heaBean) {
					    			   log("[dev1] heaBean["+ i + "].getHeaId(): " + heaBean.getHeaId());
	                                   sysHea.add(heaBean.getHeaId());
	                               }
							   }
							   //Adding the HEA to the missing list, when it's not in the system
							   if(0==sysHea.size()){
					    		   //All the requested HEA ids in profile are missing from system
					    		   for(int i=0;i<heaId.length;i++) {
					    			   missingHea.add(heaId[i]);
					    		   }
							   }
							   else {
					    		   for(int i=0;i<heaId.length;i++){
					    			   if(!sysHea.contains(heaId[i]))
					    				    missingHea.add(heaId[i]);
					    		   }
							   }
							
							   //Calculating the Missing Logical Ports
							   log("Calculating the Missing Logical Ports");
							   // heaId_prof and CT keep, in profile order, the HEA ids still on
							   // the system and their card type parts after '/'. Example: card
							   // types "1/2", "3/4" with HEA 3 missing give heaId_prof {"1"} and
							   // CT {"2"}.
							   String heaId_prof[] = new String[heaId.length - missingHea.size()];
							   String CT[] = new String[heaId.length - missingHea.size()];
							   int count = 0;
							   for (int i = 0; i < heaId.length;i++) {
					    		   if(!missingHea.contains(heaId[i])) {
					    			   heaId_prof[count] = heaId[i];
					    			   CT[count] = cardTypes[i].split("/")[1];
							           ++count;
							   	   }
					    	   }
						
							   for (int i = 0; i < CT.length; i++) {
							       log("[dev1] CT["+ i + "]: " + CT[i]);
							   }
							
							   //Calculating Missing lp List for Missing Hea's 
							   ArrayList missingHea_lp = new ArrayList();
							   String heaId1 = null;
							
							   //Remove the Missing Resources
							   log("Remove Missing References");
							   // After a Yes, only the logical ports whose HEA id before '/' is
							   // missing are removed from the profile.
							   if (missingHea != null && missingHea.size() > 0) {
								   String key = "MISSING_LOGICAL_PORTS"; //$NON-NLS-1$
								   if (this.needToRemoveMissingResources(key,LP_MISSING)) {
									   for(int i=0;i<profLP.length;i++){
										   heaId1 = profLP[i].split("/")[0]; //heaindex
							               if(missingHea.contains(heaId1)){
											   //Add the missing lp to missingHea_lp list
							        		   missingHea_lp.add(profLP[i]);
								           }	   
								       } 
								       //removing missing hea resources
								       this.removeMissingHeaResources(missingHea_lp);
								   }
							   }
							
							   //check System with requested card type by matching.
							   ArrayList heaList = heaUtils.
							       getHEAPhyDeviceInfo(heaId_prof);
							   
							   //Collect the card types which do not match the system
							
							   for(int i=0;i<heaList.size();i++) {
								   PIHEABean heaBean = (PIHEABean) heaList.get(i);
								   UnsignedInt8 CType = heaBean.getCardType();
								   if (CType != null) {
									   String CTypeString = CType.toString();										
	                                   if (i < CT.length) {
										  if (!CTypeString.equalsIgnoreCase(CT[i])) {
											   cardChange.add(cardTypes[i]);
										  } 
					                   } else {
										  // Didn't have the card type, just add it...
					                      cardChange.add(cardTypes[i]);
					                   }
								   } else {
									   cardChange.add(cardTypes[i]);
								   }
							   }
							   log("card change-->>" + cardChange.size());
								
							   //Checking CardType and displays warning message box
	
							   if(cardChange.size()>0){
								   try{
									   LocalizableText titleText = new LocalizableText("ProfileBundle","MISMATCH"); //$NON-NLS-1$ //$NON-NLS-2$
								       MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.ProfileBundle","LHEA_MISMATCH",null,MsgType.WARNING_MESSAGE,"        "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								       log("message and title-->>" + titleText + "   " + msgText);
								       showMessageBox(true, titleText, msgText, null,null);
								   }
								   catch(HException he){
									   log("ShowErrorBox failed");
								   }
								
			                   }
					
							}
				    	}
						
						// Remove the profile logical ports if card types changed
						if ( missingLP != null && cardChange.size() > 0 && missingLP.size() > 0) {
							String key = "MISSING_LOGICAL_PORTS"; //$NON-NLS-1$
							if (this.needToRemoveMissingResources(key,LP_MISSING)) {
								//removing missing hea resources
								this.removeMissingHeaResources(missingLP);
							} 
						}
					}
				    } catch (Exception e) {
				        System.out.println("[FNORD] Exception caught trying to remove missing logical ports!");
				        e.printStackTrace();
				    }
				    
					panelName = "HEAProfCreateProps";
					log("Instantiating the PILHEACreateProfPanelBean, "
									+ "mount/datagroup/freadOnly = "
									+ mountedName + "/" + panelName + "/"
									+ thisPanelReadOnly);
					PILHEACreateProfPanelBean lheaBean =  null;
					// OS400 partitions get the HEA bean variant that shares the tagged I/O
					// container.
					if(isOS400)
						lheaBean = new PILHEACreateProfI5OSPanelBean(fReadOnly, profileDataBean, m_cecClient, m_taggedIOContainer, configurationRestrictions);
					else
						lheaBean = new PILHEACreateProfPanelBean(fReadOnly, profileDataBean,m_cecClient, configurationRestrictions);
					log("Adding " + panelName + "/"
							+ lheaBean.getBeanName() + " to the page array");
					pages.add(new DisplayAreaDescriptorData(HEA_AUIML_SOURCE,
							panelName, lheaBean, null, panelName,PROPERTY_SHEET));

				}
                // Tagged IO Panel and OptiConnectPanel.
                if (isOS400) {
                    // I/O tag panel
                    panelName = "ProfileP05bTags";
                    log("Instantiating the PIProfileIOTagPanelBean, "
                            + "mount/datagroup = " + mountedName + "/"
                            + panelName);
                    PIProfileIOTagPanelBean taggedIOBean = new PIProfileIOTagPanelBean(
                            fReadOnly, profileDataBean, m_taggedIOContainer);
                    log("Adding " + panelName + "/"
                            + taggedIOBean.getBeanName() + " to the page array");
                    pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                            panelName, taggedIOBean, null, panelName,
                            PROPERTY_SHEET));
                    // OptiConnect
                    panelName = "OptiConnectPanel";
                    log("Instantiating the PIProfileOptiConnectPanelBean, "
                            + "mount/datagroup = " + mountedName + "/"
                            + panelName);
                    PIProfileOptiConnectPanelBean optiConnectBean = new PIProfileOptiConnectPanelBean(
                            fReadOnly, profileDataBean);
                    log("Adding " + panelName + "/"
                            + optiConnectBean.getBeanName() + " to the page array");
                    pages.add(new DisplayAreaDescriptorData(AUIML_FILE,
                            panelName, optiConnectBean, null, panelName,
                            PROPERTY_SHEET));
                }

				log("pages array " + pages);

				// call the display
				log("About to call response.replace to show the profile properties");
				// The frame is replaced and the pages are shown in the order they were added to
				// the list.
				response.replace(frame,
						(DisplayAreaDescriptorData[]) pages.toArray(new
								DisplayAreaDescriptorData[pages.size()]));

				// Set the window title
				String title = HSCResourceBundleUtil.getMessage(COMMON_BUNDLE,
						"PROFILE_PROPERTIES_TITLE",
						"Logical Partition Profile Properties : ");
				title += profileDataBean.getName() + " @ "
						+ profileDataBean.getLparName() + " @ "
						+ m_cecClient.getUserDefinedName();
				frameBean.setTitle(title);

		} catch (Throwable thro) {
			thro.printStackTrace();
		}
	}
	
	
	/**
	 * This method adds the VIO panel(s) to the arraylist.
	 * @param mountName the mount name of the new panel(s)
	 * @param pages array list of existing pages
	 */
	protected void addVirtualAdapterPanel(String mountName, ArrayList pages) {
		// Gathers the profile's virtual adapters by kind into sorted maps, fills the tagged I/O
		// container on CECs where sysFamilyComp(1, 3) holds, hands the lists to the inherited
		// populateAdapters and appends the resulting main panel to pages. It must run before
		// updateVIO or vioService, which read the state it sets.
		log("(" + mountName + ", ...)");
		// Use this for display
		int maxNumAdapters=10;
		// The maps are sorted with a NumberComparator so adapters are handed over in key order.
		SortedMap scsiAdapters = new TreeMap(new NumberComparator());
		SortedMap serialAdapters = new TreeMap(new NumberComparator());
		SortedMap ethernetAdapters = new TreeMap(new NumberComparator());
		SortedMap vasiAdapters = new TreeMap(new NumberComparator());
		SortedMap fcAdapters = new TreeMap(new NumberComparator());
		new TreeMap(new NumberComparator());
		SortedMap vtpmAdapters = new TreeMap(new NumberComparator());
		
		UnsignedInt16 maxVSlots = profileDataBean.getMaxVirtualSlots();
		// A positive maximum slot count from the profile is used as is; otherwise -1 is passed on,
		// despite the log text.
		if ((maxVSlots != null) && maxVSlots.intValue() > 0 ) {
			maxNumAdapters = maxVSlots.intValue();
		}
		else {
			log("Set max number of adapter to default value 10");
			maxNumAdapters = -1;
		}

		Map adapterMap = profileDataBean.getVirtualSCSIAdapters();
		
		try {
			// Client SCSI and client Fibre Channel adapters, and every virtual Ethernet adapter,
			// are offered to the tagged I/O container; a client error here is printed and the
			// panel is still built.
			if(m_cecClient.sysFamilyComp(1,3)){
	
				List<Object> taggedIOBeans = new ArrayList<Object>();
			        Iterator<?> iterator = (adapterMap != null ? adapterMap.values() : new ArrayList<Object>()).iterator();
			        
			        while (iterator.hasNext()) {
				   PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean) iterator.next();
				   if(scsiBean.isClientAdapter()){
				          taggedIOBeans.add(scsiBean);
					  log("add VSCSI in ProfilePropertiesTasklet slot-"+scsiBean.getSlotName());
				   }
			        }
			        Map fcAdapterMap = profileDataBean.getVirtualFCAdapters();
			        Iterator<?> iterator1 = (fcAdapterMap != null ? fcAdapterMap.values() : new ArrayList<Object>()).iterator();
			        
			    	while (iterator1.hasNext()) {
					   PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean) iterator1.next();
					   if(fcBean.isClientAdapter()){
					          taggedIOBeans.add(fcBean);
						  log("add VFC in ProfilePropertiesTasklet slot-"+fcBean.getSlotName());
					   }
				   }
			    	Map vethAdapterMap =  profileDataBean.getVirtualEthernetAdapters();
			    	Iterator<?> iterator2 = (vethAdapterMap != null ? vethAdapterMap.values() : new ArrayList<Object>()).iterator();
			        
			    	while (iterator2.hasNext()) {
					   PIVirtualEthernetDataBean vethBean = (PIVirtualEthernetDataBean) iterator2.next();
					          taggedIOBeans.add(vethBean);
						  log("add veth in ProfilePropertiesTasklet slot-"+vethBean.getSlotName());
				 
				   }
			    	m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.VIO, taggedIOBeans);
			}
		} catch (PIHscClientException e) {
			e.printStackTrace();
		}
		
		if (adapterMap != null) {
			scsiAdapters.putAll(adapterMap);
		}
		adapterMap = profileDataBean.getVirtualEthernetAdapters();
		if (adapterMap != null) {
			ethernetAdapters.putAll(adapterMap);
		}
		adapterMap = profileDataBean.getVirtualSerialAdapters();
		if (adapterMap != null) {
			serialAdapters.putAll(adapterMap);
		}
		adapterMap = profileDataBean.getVirtualTCCAdapters();
		if (adapterMap != null) {
			vtpmAdapters.putAll(adapterMap);
		}
		adapterMap = profileDataBean.getVirtualVASIAdapters();
		if (adapterMap != null) {
			vasiAdapters.putAll(adapterMap);
		}
		adapterMap = profileDataBean.getVirtualFCAdapters();
		if (adapterMap != null) {
			fcAdapters.putAll(adapterMap);
		}
		

		log("maxNumAdapters=" + maxNumAdapters);
        log("Caling treeInitialRequest(" + mountName + ", ...lists...)");
        
		// The numeric partition id is derived from the client's internal name by LparUtils.
		int partitionId = Integer.parseInt(LparUtils.getPartitionId(lparClient.getIntName()));
		log("Partition id: "+partitionId);
    	String type = m_lparDataBean.getPartitionType();
    	log("partition type: " + type);		
		int partType = LparTypeUtils.getOsType(m_lparDataBean.getDefinitionState()) ;
    	
		// The panel is editable exactly when the sheet is not read-only.
		populateAdapters(convertToList(scsiAdapters), convertToList(ethernetAdapters),
				convertToList(serialAdapters), convertToList(vasiAdapters),
				convertToList(fcAdapters), convertToList(vtpmAdapters),
				maxNumAdapters, partType, partitionId, MY_LOCATION,
				mountName, lparClient.getUserDefinedName(), !fReadOnly);

		log("Back from treeInitialRequest");

		// The flag is set only after populateAdapters returns, so a failure there leaves virtual
		// adapter saving and vioService routing off.
		m_bTreeInitialRequestCalled = true;
		
		DisplayAreaDescriptorData vioPanel = getMainPanel();
        log("Adding the VIO panel(s) to the page array, vioPanel=>" + vioPanel+ "<");
        pages.add(vioPanel);
	}
	
	/***
	 * 
	 * Remove the connection for missing IO slot value from the profile
	 * 
	 */
	private void removeMissingResources(ArrayList missingIO){
		// Removes each missing slot id from the profile's slot map and stores the map back, or an
		// empty map when nothing is left. The map returned by getIoSlots is changed in place
		// before being set again.
		log("removeMissingResources()->");
		Map slotIdMap = profileDataBean.getIoSlots();	
		Iterator itr = missingIO.iterator();
		while(itr.hasNext()){
			UnsignedInt32 IdValue = (UnsignedInt32)itr.next();
			log("Removing " + IdValue.toString() + " from the profile");
			slotIdMap.remove(IdValue);
		}
		if(slotIdMap.size()>0){
			log("Setting the modified the IO entries to profile");
			profileDataBean.setIoSlots(slotIdMap);
		}else{
			log("Removing all IO entries from the profile");
			profileDataBean.setIoSlots(new HashMap());
		}
		log("<-removeMissingResources()");
	}
	/***
	 * 
	 * Remove the connection for missing LP value from the profile
	 * 
	 */
	private void removeMissingHeaResources(ArrayList missingLP){
		// Copies the profile's logical ports into a list, drops each value named in missingLP and
		// stores the rest back as an array, or an empty array when none remain. ArrayList.remove
		// takes out only the first equal entry, so a port listed twice in the profile keeps one
		// copy.
		log("removeMissingHeaResources()->");
		String lpEntries[] = profileDataBean.getLHEALogicalPorts();
		ArrayList lps = new ArrayList();
		for(int m=0;m<lpEntries.length;m++) {
			lps.add(lpEntries[m]);
		}
		
		Iterator itr = missingLP.iterator();
		while(itr.hasNext()){
			String lpValue = (String)itr.next();
			log("Missing LPs=" + lpValue);
			if(lps.contains(lpValue)){
				log("Removing " + lpValue + " from the profile");
				lps.remove(lpValue);
			}
		}

		if(lps.size()>0){
		    log("Modifed LHEA Profile entries are:");
		    String[] lpNewValues = new String[lps.size()];
			for (int k = 0; k < lps.size(); k++) {
				lpNewValues[k] = (String) lps.get(k);
				log("LHEA["+ k + "]=" + lpNewValues[k]);
			}
			log("Setting the modified the LHEA entries to profile");
			profileDataBean.setHEALogicalPorts(lpNewValues);
		}else
			profileDataBean.setHEALogicalPorts(new String[0]);
		log("<-removeMissingHeaResources()");
	}
	
	/***
	 * 
	 * Check if the user wants to remove the missing HEA or IO adpaters 
	 * 
	 */
	private boolean needToRemoveMissingResources(String key,String resType){
		
		// Asks a yes/no question whose text is the message for key, a blank line, and the question
		// chosen by resType; an unknown resType gives an empty question. Returns true only when
		// Yes is chosen, and false on No or when the message box throws.
		String title = HSCResourceBundleUtil.getMessage("ProfileBundle","MISSING_RESOURCES_TITLE","Missing Resources");
		LocalizableText titleText = new LocalizableText(title);
		
		final String lineBreaks = "\n\n";
		String questionText = "";	

		String messagePrefix = HSCResourceBundleUtil.getMessage("ProfileBundle",key," ");	
		try{
			LocalizableText[] options ={ CommonMsgApp.YES_BUTTON, CommonMsgApp.NO_BUTTON };
			
			//Get the question text based on the flag value
			if(resType.equals(IO_MISSING)) {
			    questionText= HSCResourceBundleUtil.getMessage("ProfileBundle","MISSING_IO_REMOVE","Remove the missing I/O references from the partition profile (Recommended) ?"); 
			} else if(resType.equals(LP_MISSING)) {
				questionText= HSCResourceBundleUtil.getMessage("ProfileBundle","MISSING_LP_REMOVE","Remove the missing HEA references from the partition profile (Recommended) ?"); 
			} else if(resType.equals(SPP_NOT_AVAILABLE)) {
				questionText= HSCResourceBundleUtil.getMessage("ProfileBundle","SPP_REMOVE","Set the shared processor pool id to zero for the partition profile (Recommended) ?"); 
			}
			//Aggregate the messagePrefix and question text
			final String message = messagePrefix + lineBreaks + questionText;
			//Create the localized message
			MessageText localizedMessage = new MessageText(null,message, null, null, " ");

			LocalizableText retText = showMessageBox(true, titleText, localizedMessage, MsgType.QUESTION_MESSAGE, options);

			log("Messagebox returns=" + retText);
			if(retText.equals(options[0])){
				log("Remove is selected, returns true");
				return true;
			}else{
				log("Dont Remove is selected, return false");
				return false;
			}
		}catch(TaskletException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Opens a modal physical I/O property sheet for the slot selected on the I/O page. The general
	 * page is always present; an IOR page is added when the slot has IOR data, and an OS400 page
	 * when its OS400 VPD flag is 1 or unknown. Without an I/O page bean the slot is null and only
	 * the general page is shown.
	 */
	private void processIOPropertyDisplayTask(PanelBean panelBean, PanelTaskletResponse response) {
		log( "KKKK :: profilePropertiesTasklet : processIOPropertyDisplayTask() ...panelBean = " + panelBean);
		
		PIIOSlotDataBean slotBean = null;
		if(panelBean instanceof PIProfileIOPanelBean){
			log( "KKKK :: profilePropertiesTasklet : INSIDE .... processIOPropertyDisplayTask() ...panelBean = " + panelBean);
			slotBean = ((PIProfileIOPanelBean)panelBean).getSelectedSlot();
		}
		
		log( "KKKK :: profilePropertiesTasklet : processIOPropertyDisplayTask() ...slotBean = " + slotBean);
		PhysicalIOPropertySheet propertySheet = new PhysicalIOPropertySheet();
		propertySheet.setBeanName("PhysicalIOPropertySheet");

		DisplayAreaDescriptorData sheetFrame = new DisplayAreaDescriptorData(
				IO_PROPERTY_AUIML_SOURCE, "PhysicalIOPropertySheet",
				propertySheet, null, "frame");
		ArrayList pages = new ArrayList(3);
		HashMap panelBeanMap = new HashMap();

		String mountedName = "PhysicalIOPropertySheet";
		String dataGroup = "PhysicalIOSlotInfoGeneralPanel";

		PhysicalIOPropertiesPanelBean ioPropPanel = new PhysicalIOPropertiesPanelBean(
				slotBean);
		
		// The I/O pool id field is editable on this sheet.
		ioPropPanel.setIOPoolIDEnabled(true);
		
		pages.add(new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE,
				dataGroup, ioPropPanel, null, dataGroup, "PhysicalIOPropertySheet"));
		log("GUI-CHY :: after add the first page: PhysicalIOSlotInfoGeneralPanel :-)");

		if (slotBean != null) {
			PIIORSlotBean iorBean = slotBean.getSlotIorData();
			if (iorBean != null) {
				dataGroup = "PhysicalIOSlotInfoIORPanel";
				PhysicalIORPanelBean iorPropPanel = new PhysicalIORPanelBean(
						ioPropPanel, slotBean);

				pages.add(new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE,
						dataGroup, iorPropPanel, null, dataGroup,
						 "PhysicalIOPropertySheet"));
				log("GUI-CHY :: after add the second page: PhysicalIORPanelBean :-)");
			}

			// hasOS400Vpd: may be null
			UnsignedInt8 os400 = slotBean.getHasOS400Vpd();
			if (os400 == null || os400.byteValue() == 1) {
				dataGroup = "PhysicalIOSlotInfoOS400";
				IOSlotInfoOS400PanelBean infoOS400Panel = new IOSlotInfoOS400PanelBean(
						ioPropPanel, slotBean);

				pages.add(new DisplayAreaDescriptorData(IO_PROPERTY_AUIML_SOURCE,
						dataGroup, infoOS400Panel, null, dataGroup,
						"PhysicalIOPropertySheet"));

				log("GUI-CHY :: after add the third page: IOSlotInfoOS400PanelBean :-)");
			}
		}

		log("GUI-CHY :: CREATELPAR : calling response.openModalChild() now ...");

		try {
				response.openModalChild(sheetFrame, (DisplayAreaDescriptorData[]) pages
						.toArray(new DisplayAreaDescriptorData[pages.size()]));
			log("GUI-CHY :: CREATELPAR : after calling response.openModalChild() :-)");
		} catch (Throwable t) {
			log("GUI-CHY :: CREATELPAR : Faild to call response.openModalChild(), t: "+t);
			t.printStackTrace();
		}
	}

	private void showMsgBox(PIHscClientException ce) throws TaskletException{
		MessageText msgText = new MessageText(ce.getBundleName(),ce.getMessage(), null, MsgType.ERROR_MESSAGE,ce.getMsgId());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","ADAPTERS");
		showMessageBox(true, titleText, msgText,null, null);
	}

	/**
	 * Rebuilds the virtual I/O rules on every call. No rule is added unless the user passes the
	 * profile permission check and the CEC is operating; then each rule pairs a code with either
	 * this partition's type or a fixed type, using the OS type values 1, 129 and 65. Further rules
	 * depend on OS400 I/O server capability, new virtual I/O range support, the IVM value and
	 * isEclipz.
	 */
	@Override
	protected void createRules() {
		log("-> createRules()");

		m_rules = new ArrayList();

		// check if permission is allowed; without it no rules are applied
		AcaClient ac = AcaUtils.getAcaClientHandle();
		String userName = UserContext.getCurrentUserContext().getUserid();
		String rsrcInst = "lpar:";
		int result = ac.CheckAccess(userName, "WUI_SUBSYS_NAME",
				"lpar:", "ManageProfile");
		if (result == 0) {
            boolean cecOperating = CecState.isOperating(m_cecDataBean.getCecState().intValue());
            if (cecOperating) {

                int myPartitionType = getPartitionType();
                log("   createRules() my partition type: " + myPartitionType);

                m_rules.add(new VIORule((byte) 13, myPartitionType, MY_LOCATION));
                m_rules.add(new VIORule((byte) 12, myPartitionType, MY_LOCATION));
                m_rules.add(new VIORule((byte) 6, myPartitionType, MY_LOCATION));
                m_rules.add(new VIORule((byte) 9, myPartitionType, MY_LOCATION));
                m_rules.add(new VIORule((byte) 4, myPartitionType, MY_LOCATION));
                m_rules.add(new VIORule((byte) 3, 1, MY_LOCATION));
                m_rules.add(new VIORule((byte) 3, 129, MY_LOCATION));
                m_rules.add(new VIORule((byte) 3, 65, MY_LOCATION));
                m_rules.add(new VIORule((byte) 2, myPartitionType, MY_LOCATION));

                if (m_cecDataBean.isOS400IoServerCapable()) {
                    m_rules.add(new VIORule((byte) 0, 129, MY_LOCATION));
                }

                m_rules.add(new VIORule((byte) 0, 65, MY_LOCATION));
                m_rules.add(new VIORule((byte) 1, 1, MY_LOCATION));
                m_rules.add(new VIORule((byte) 22, 65, MY_LOCATION));
                m_rules.add(new VIORule((byte) 21, 1, MY_LOCATION));
                m_rules.add(new VIORule((byte) 19, myPartitionType, MY_LOCATION));

                // The (14, 65) rule needs new range support or an IVM value above 1.
                if (m_cecDataBean.isNewVioRangeSupported()) {
                    m_rules.add(new VIORule((byte) 14, 65, MY_LOCATION));
                } else if (m_cecDataBean.getIsIvmCec() != null
                        && m_cecDataBean.getIsIvmCec().intValue() > 1) {
                    m_rules.add(new VIORule((byte) 14, 65, MY_LOCATION));
                }
                m_rules.add(new VIORule((byte) 14, 1, MY_LOCATION));
                m_rules.add(new VIORule((byte) 14, 129, MY_LOCATION));
                m_rules.add(new VIORule((byte) 20, 65, MY_LOCATION));

                if(isEclipz) {
                    log("DEVB: profile properties cec is eclipz");
                    m_rules.add(new VIORule((byte) 17, 65, MY_LOCATION));
                    // This is the opposite of the test above, so 15 and 16 for type 65 are added
                    // only when the (14, 65) rule was not.
                    if (!m_cecDataBean.isNewVioRangeSupported()
                            && ( m_cecDataBean.getIsIvmCec() == null 
                                    || m_cecDataBean.getIsIvmCec().intValue() <=1)) {
                        m_rules.add(new VIORule((byte) 16, 65, MY_LOCATION));
                        m_rules.add(new VIORule((byte) 15, 65, MY_LOCATION));
                    }
                    m_rules.add(new VIORule((byte) 18, 65, MY_LOCATION));
                    m_rules.add(new VIORule((byte) 1, 129, MY_LOCATION));
                    m_rules.add(new VIORule((byte) 21, 129, MY_LOCATION));
                }
                else {
                    m_rules.add(new VIORule((byte) 14, 65, MY_LOCATION));
                }
            }
		}

		log("<- createRules() rules: "+ m_rules );
	}
	/**
	 * Creates the memory pool container only when the CEC is pool capable, a pool client and pool
	 * data exist and at least one pool is defined, and makes the first pool current. In the other
	 * cases the field keeps its previous value, and a client error sets it to null.
	 */
	private void initializeMemoryPoolContainer(PICECDataBean bean, PIHSCCECClient client){
		try{
		    if(bean.isMemPoolCapable()) {
			    	MemPoolClient mempoolclient = client.getMemPoolClient();
			    	if (mempoolclient != null){
					    	MemPoolDataBean mempoolbean = mempoolclient.getMemPoolInfo();
					    	if(mempoolbean!=null){
					    		if(mempoolbean.size() >=1){
						            if (mempoolclient != null){
						                memoryPoolContainer = new MemoryPoolContainer(mempoolclient,bean.isVRMRedundancySupported());
						                memoryPoolContainer.setCurrentPoolToFirstPool();
						            }
						            else {
						            	log("No memory pool client available, disabled AMS panel.");
						            }
					    		}
					    		else {
					    			log("No memory pools created, disabled AMS panel.");
					    		}
					    	}
					    	else {
					    		log("MemPoolDataBean not available, disabled AMS panel.");
					    	}
			    	}
			    	else {
			    		log("MemPoolClient not available, disabled AMS panel.");
			    	}
		    	}
		    	else {
		    		log("CEC is not mem pool capable, disabled AMS panel.");
		    	}
		    }
		    catch (PIHscClientException e){
		    	log("Exception occurred checking for memory pools, disabled vrm panel.");
		    	e.printStackTrace();
		    	memoryPoolContainer = null;
		    }

    }
	
	  /**
	   * Stores the logical port from the add dialog's bean in the profile's SR-IOV map under its
	   * slot number, replacing any port with the same slot, then closes the dialog and refreshes
	   * the SR-IOV page. It needs the SR-IOV page to exist.
	   */
	  private void processAddSRIOVLogicalPort(PanelTaskletRequest request,
            PanelTaskletResponse response) {
        log("-> [FNORD] processAddSRIOVLogicalPort"+response);
        log("-> [FNORD] processAddSRIOVLogicalPort"+request);
        LogicalPortPropertiesBean portBean = (LogicalPortPropertiesBean) request.getData("HMCTaskletData_Bean");
        portBean.getLogicalPortType();
        SRIOVLogicalPort2 logicalPort = portBean.getSRIOVLogicalPort();
        log("-> port type11..."+logicalPort.getSlotNumber());
        Map<UnsignedInt16, SRIOVLogicalPort2> logicalPorts = profileDataBean.getSRIOVLogPorts();
        log("->from profile..."+logicalPorts.size());
        // Keying by slot number makes a second add with the same slot overwrite the earlier port.
        logicalPorts.put(logicalPort.getSlotNumber(), logicalPort);
        profileDataBean.setEthernetSRIOVLogPorts(logicalPorts);
        log(">--t"+profileDataBean.size());
        response.dispose();
        sriovBean.refresh();
        sriovBean.prepare();
        log("<- [FNORD] end--processAddSRIOVLogicalPort");
    }

    /**
     * @return the next SR-IOV slot number of this tasklet that the profile does not already use
     */
    protected final UnsignedInt16 getNextAvailableSRIOV() throws IllegalUserDataException {

        // Example: with the counter at 0 and slots 0 and 1 already used, the loop tries 0 and 1,
        // returns 2 and leaves the counter at 3. Numbers taken by dialogs the user cancels are
        // never handed out again.
        log(">>>>get counter");
        UnsignedInt16 slot = new UnsignedInt16(sriovSlotCounter++);
        while (profileDataBean.getSRIOVLogPorts().containsKey(slot)) {
            slot = new UnsignedInt16(sriovSlotCounter++);
        }
        return slot;
    }
    
    
    private void processSRIOVFCOEConfigTask(PanelTaskletRequest request,
            PanelTaskletResponse response) {
        log("-> [FNORD] processSRIOVFCOEConfigTask");
        SRIOVPhysicalPortHelper2.getPhysicalPortType("fc");
    }
	
    /**
     * Opens the add-logical-port dialog over all SR-IOV adapters with the Ethernet port type; the
     * local bean shadows the sriovBean field, which is not changed.
     */
    private void processSRIOVEthernetConfigTask(PanelTaskletResponse response) {
        log("-> [FNORD] processSRIOVEthernetConfigTask");
        UnsignedInt8 type= SRIOVPhysicalPortHelper2.getPhysicalPortType("eth");
        if (sriovAdapters != null) {
                    PanelBean sriovBean = new AddLogicalPortBean(sriovAdapters,type);
                    response.openModalChild(SRIOV_AUIML_SOURCE, "AddLogicalPort",sriovBean);
        } else {
                System.out.println("adapters empty");
            
        }
        log("<- [FNORD] processSRIOVEthernetConfigTask");
    }
	
    /**
     * Picks the logical port type from the SR-IOV page's type, the "ethc" type for "fc" and "eth"
     * otherwise, then finds the selected physical port and its adapter. When either is not found
     * nothing is opened.
     */
    private void processSRIOVConfigTask(PanelTaskletRequest request,
            PanelTaskletResponse response) {
        log("-> [FNORD] my call");
        UnsignedInt8 portType=null;
        if(sriovBean.getType().equals("fc")){
            log("----------fc selection port type");
            portType= SRIOVPhysicalPortHelper2.getPhysicalPortType("ethc");
        }
        else{
            log("----------ethernetselection port type");
            portType= SRIOVPhysicalPortHelper2.getPhysicalPortType("eth");
        }
        SRIOVPhysicalPort2 pport = getSelectedSRIOVPhysicalPort(request);
        log("-> [FNORD] my call pport"+pport);
        if (pport != null) {
            SRIOVAdapter2 adapter = getSelectedSRIOVAdapter(pport);
            if (adapter != null) {
                log("-> going to call main config");                
                processConfigSRIOVLogicalPort(adapter, pport,portType, response);
            }
        }
    }
    
	
	 /**
	  * Builds a new logical port for the given adapter, physical port and type, gives it the next
	  * free slot number and opens its properties dialog; any failure is printed. The slot counter
	  * advances even if the user then cancels.
	  */
	 private void processConfigSRIOVLogicalPort(SRIOVAdapter2 adapter,
             SRIOVPhysicalPort2 pport,UnsignedInt8 portType, PanelTaskletResponse response) {
         
         log("-> [FNORD] processConfigSRIOVLogicalPort");        
         try {
        	 SRIOVLogicalPort2 newlport = new SRIOVLogicalPort2();
             newlport.setAdapterId(adapter.getAdapterId());
             newlport.setPhysicalPortId(pport.getPhysicalPortId());
             newlport.setLogicalPortType(portType);
             //get the available number...
             UnsignedInt16 slotNumber = getNextAvailableSRIOV();
             log(">>>>avaialble slot number"+slotNumber);
            newlport.setSlotNumber(slotNumber);
             processSRIOVDisplayLogicalPortProperties(adapter, pport, newlport, response);
     }catch(Throwable t){                                
         System.out.println("GUI-BTT :: Faild to call response.openModalChild(), t: "
                 + t);
         t.printStackTrace();
     }

     
     log("<- [FNORD] processConfigSRIOVLogicalPort");
 }
	 
	 /**
	  * Opens a modal properties sheet with General and Advanced tabs over the given logical port;
	  * it serves both new ports and ports read from the profile for editing.
	  */
	 private void processSRIOVDisplayLogicalPortProperties(SRIOVAdapter2 adapter, SRIOVPhysicalPort2 pport,
	            SRIOVLogicalPort2 lport, PanelTaskletResponse response) {
	        log(">>>>.in display");
	        log("<- [FNORD]final display"+lport.getAdapterId());
	        log(">>>>port id"+lport.getPhysicalPortId());
	        LogicalPortPropertiesBean propertySheet = new LogicalPortPropertiesBean(adapter, pport, lport);
	        propertySheet.setBeanName(LOGICAL_PORT_PROPERTIES_BEAN);
	        LocalizableText frameName = new LocalizableText(LOGICAL_PORT_PROPERTIES_BEAN);
	        ProfileFrameBean frameBean = new ProfileFrameBean();

	        frameBean.setBeanName(LOGICAL_PORT_PROPERTIES_BEAN);
	        DisplayAreaDescriptorData sheetFrame = new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE,
	                LOGICAL_PORT_PROPERTIES, propertySheet, frameName, LOGICAL_PORT_PROPERTIES);

	        ArrayList<DisplayAreaDescriptorData> page = new ArrayList<DisplayAreaDescriptorData>();
	        System.out.println("-> [FNORD] processConfigSRIOVLogicalPort12"+adapter);
	        // =============== general =======================
	        LogicalPortGeneralPropertiesBean generalBean = new LogicalPortGeneralPropertiesBean(adapter, pport, lport);
	        // The general tab is told whether the profile belongs to an I/O server.
	        generalBean.setLparVIOS(profileDataBean.isIOServerProf());
	        generalBean.setBeanName(LOGICAL_PORT_GENERAL_PROPERTIES_BEAN);
	        LocalizableText generalName = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
	                "GENERAL");

	        page.add(new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE, LOGICAL_PORT_GENERAL_PROPERTIES,
	                generalBean, generalName, null, "TabGroup"));
	        
	        //=============== Advanced ======================
	        LogicalPortAdvPropertiesBean advancedBean = new LogicalPortAdvPropertiesBean(lport);
	        advancedBean.setBeanName(LOGICAL_PORT_ADV_PROPERTIES_BEAN);
	        LocalizableText advancedName = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
	                "ADVANCED");
	        page.add(new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE, LOGICAL_PORT_ADVANCED_PROPERTIES,
	                advancedBean, advancedName, null, "TabGroup"));
	        response.openModalChild(sheetFrame,
	                (DisplayAreaDescriptorData[]) page.toArray(new DisplayAreaDescriptorData[page.size()]));
	    }
	 
	
	  /**
	   * Finds the SR-IOV adapter whose id equals the physical port's adapter id by a linear
	   * search; null entries are skipped with a log line and no match returns null.
	   */
	  private SRIOVAdapter2 getSelectedSRIOVAdapter(SRIOVPhysicalPort2 pport){
	        UnsignedInt16 adapterId = pport.getAdapterId();
	        if(pport != null){
	            for(SRIOVAdapter2 adapter : sriovAdapters){
	                if(adapter != null){
	                    if(adapterId.equals(adapter.getAdapterId())){
	                        return adapter;
	                    }
	                }else{
	                    log("<- [FNORD] getSelectedSRIOVAdapter: adapter was null");
	                }
	            }
	        }else{
	            log("<- [FNORD] getSelectedSRIOVAdapter: pport was null");
	        }
	        return null;
	    }

	 private void processRemoveSRIOVLogicalPort(PanelTaskletRequest request, PanelTaskletResponse response) {
	        log("[FNORD] ProfilePropertiesTasklet.processRemoveSRIOVLogicalPort()");
	        int[] selected = sriovBean.getLogicalPortsTableSelection();
	        log("[FNORD] selected: row: " + selected.length);
	        if (selected != null) {
	            for (int i = 0; i < selected.length; i++) {
	                ItemDescriptor[] row = sriovBean.getLogicalPortsTableRowAt(selected[i]);
	                if (row != null) {
	                    log("[FNORD] ProfilePropertiesTasklet: row: " + row);
	                    String rowport = row[0].getTitle();
	                    if (rowport != null) {
	                        log("[FNORD] ProfilePropertiesTasklet: rowport: " + rowport);
	                        Collection<SRIOVLogicalPort2> ports = profileDataBean.getSRIOVLogPorts().values();
	                        Iterator<SRIOVLogicalPort2> portIterator = ports.iterator();
	                        while (portIterator.hasNext()) {
	                            SRIOVLogicalPort2 port = portIterator.next();
	                            String portloc = sriovBean.getPhysicalPortLocationCode(port.getPhysicalPortId());
	                            log("[FNORD] ProfilePropertiesTasklet: location" + portloc);
	                            if (rowport.equals(portloc)) {
	                                log("[FNORD] ProfilePropertiesTasklet: found row to remove");
	                                portIterator.remove();
	                            }
	                        }
	                    } else {
	                        log("[FNORD] ProfilePropertiesTasklet: rowport was null!");
	                    }
	                } else {
	                    log("[FNORD] ProfilePropertiesTasklet: row was null!");
	                }
	            }
	        } else {
	            log("[FNORD] ProfilePropertiesTasklet: selected was null! ");
	        }
	        response.noAction();
	        sriovBean.refresh();
	    }

	    /**
	     * Get the selected physical port (only the first physical port if several are selected!).
	     * 
	     * @param request
	     *            - request from the framework
	     * @return selected physical port to config
	     */
	    private SRIOVPhysicalPort2 getSelectedSRIOVPhysicalPort(PanelTaskletRequest request) {
	        // Goes through the selected rows in order and returns the first physical port,
	        // searched across all adapters, whose location equals the title in column 1 of the
	        // row; rows or locations that are null are skipped, and no match returns null.
	        log("----initaila bean"+sriovBean.physicalPorts);
	        
	    	int[] selection = sriovBean.getPhysicalPortsTableSelection();
	        log("<-my  [FNORD] getSelectedSRIOVPhysicalPort:"+ selection.length);
	        if (selection != null && selection.length > 0) {
	            for (int i = 0; i < selection.length; i++) {
	                ItemDescriptor[] row = sriovBean.getPhysicalPortsTableRowAt(selection[i]); 
	                if (row != null) {
	                    log("<-my  [FNORD] get physical row:"+row);
	                    String rowLocation = row[1].getTitle();
	                    log("<-my  [FNORD] get physical selected row:"+rowLocation);
	                    if (rowLocation != null) {
	                        for (SRIOVAdapter2 adapter : sriovAdapters) {
	                            if (adapter != null) {
	                                for (SRIOVPhysicalPort2 pport : adapter.getPhysicalPorts()) {
	                                    String portLocation = pport.getLocation();
	                                    log("<-my  [FNORD] get matching loca:"+portLocation);
	                                    if (rowLocation.equals(portLocation)) {
	                                        log("<- [FNORD] getSelectedSRIOVPhysicalPort:  match found!");
	                                        return pport;
	                                    }
	                               	}
	                                log("<- [FNORD] getSelectedSRIOVPhysicalPort: No match found!");
	                            }else{
	                                log("<- [FNORD] getSelectedSRIOVPhysicalPort: adapter was null");
	                            }
	                        }
	                    } else {
	                        log("<- [FNORD] getSelectedSRIOVPhysicalPort: rowLocation was null");
	                    }
	                } else {
	                    log("<- [FNORD] getSelectedSRIOVPhysicalPort: row was null");
	                }
	            }
	        } else {
	            log("<- [FNORD] getSelectedSRIOVPhysicalPort:  selection was null");
	        }
	        return null;
	    }
	
	 /**
	  * Takes the SR-IOV page bean from the request as the new sriovBean, builds a logical port for
	  * the adapter and physical port chosen there, typed like the physical port, and opens a
	  * three-tab properties sheet. The statistics tab reads counters through the CEC client.
	  * Failures are printed and no sheet is shown.
	  */
	 private void processConfigSRIOVLogicalPort(PanelTaskletRequest request, PanelTaskletResponse response) {
	        System.out.println("-> [FNORD] processConfigSRIOVLogicalPort");
	        try {
	            sriovBean = (PIProfileSRIOVLogicalPortPanelBean) request.getData("Panel_Bean");
	            SRIOVAdapter2 adapter = sriovBean.getSRIOVAdapter();
	            System.out.println("-> [FNORD] processConfigSRIOVLogicalPort1"+adapter.getAdapterId());
	            SRIOVPhysicalPort2 pport = sriovBean.getSRIOVPhysicalPort();
	            SRIOVLogicalPort2 newlport = new SRIOVLogicalPort2();
	            newlport.setAdapterId(adapter.getAdapterId());
	            newlport.setPhysicalPortId(pport.getPhysicalPortId());
	            newlport.setLogicalPortType(pport.getPhysicalPortType());
	            LogicalPortPropertiesBean propertySheet = new LogicalPortPropertiesBean(adapter, pport, newlport);
	            propertySheet.setBeanName(LOGICAL_PORT_PROPERTIES_BEAN);
	            LocalizableText frameName = new LocalizableText(LOGICAL_PORT_PROPERTIES_BEAN);
	            ProfileFrameBean frameBean = new ProfileFrameBean();
                
	            frameBean.setBeanName(LOGICAL_PORT_PROPERTIES_BEAN);
	            DisplayAreaDescriptorData sheetFrame = new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE,
	                    LOGICAL_PORT_PROPERTIES, propertySheet, frameName, LOGICAL_PORT_PROPERTIES);
	            ArrayList<DisplayAreaDescriptorData> page = new ArrayList<DisplayAreaDescriptorData>();
		        System.out.println("-> [FNORD] processConfigSRIOVLogicalPort12"+adapter);
	            // =============== general =======================
	            LogicalPortGeneralPropertiesBean generalBean = new LogicalPortGeneralPropertiesBean(adapter,pport, newlport);
	            generalBean.setBeanName(LOGICAL_PORT_GENERAL_PROPERTIES_BEAN);    
	            LocalizableText generalName = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
	                    "GENERAL");
	            page.add(new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE, LOGICAL_PORT_GENERAL_PROPERTIES,
	                    generalBean, generalName, null, "TabGroup"));
	            // =============== Advanced ======================
	            LogicalPortAdvPropertiesBean advancedBean = new LogicalPortAdvPropertiesBean(newlport);
	            advancedBean.setBeanName(LOGICAL_PORT_ADV_PROPERTIES_BEAN);
	            LocalizableText advancedName = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
	                    "ADVANCED");
	           
	            page.add(new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE, LOGICAL_PORT_ADVANCED_PROPERTIES,
	                    advancedBean, advancedName, null, "TabGroup"));
	            // =============== statistics ====================
	            LogicalPortPortCountersPropertiesBean statisticsBean = new LogicalPortPortCountersPropertiesBean(m_cecClient, newlport);
	            statisticsBean.setBeanName(LOGICAL_PORT_STA_PROPERTIES_BEAN);
	            LocalizableText statisticsName = new LocalizableText("Statistics");
	            page.add(new DisplayAreaDescriptorData(SRIOV_AUIML_SOURCE, LOGICAL_PORT_STATISTICS_PROPERTIES,
	                    statisticsBean, statisticsName, null, "TabGroup"));
	            response.openModalChild(sheetFrame, (DisplayAreaDescriptorData[]) page.toArray(new DisplayAreaDescriptorData[page
	                    .size()]));
	           
	        }catch(Throwable t){
	            System.out.println("GUI-BTT :: Faild to call response.openModalChild(), t: " + t);
	            t.printStackTrace();
	        }
	        System.out.println("<- [FNORD] processConfigSRIOVLogicalPort");
	    }

	 
	    private SRIOVLogicalPortStatistics getSRIOVLogicalPortStatistics(SRIOVLogicalPort2 newlport) {
	        return null;
	    }
	 
	 
	 /**
	  * For each selected row of the logical port table it reads the config id from column 3, finds
	  * the matching port in the profile with its adapter and physical port, and opens the
	  * properties dialog on that same object. Rows whose port is not found are skipped.
	  */
	 private void processSRIOVEditLogicalPortTask(PanelTaskletRequest request, PanelTaskletResponse response) {
	        log("-> [FNORD] processSRIOVEditLogicalPort");
	        int[] selected = sriovBean.getLogicalPortsTableSelection();
	        if (selected != null) {
	            for (int i = 0; i < selected.length; i++) {
	                ItemDescriptor[] row = sriovBean.getLogicalPortsTableRowAt(selected[i]);
	                if (row != null) {
	                    log("[FNORD] ProfilePropertiesTasklet: row: " + row);
	                    String configId = row[3].getTitle();
	                    SRIOVLogicalPort2 rowport = getLogicalPort(configId);
	                    if (rowport != null) {
	                        log("[FNORD] ProfilePropertiesTasklet: edit rowport: " + rowport);
	                        SRIOVAdapter2 adapter = getAdapter(rowport);
	                       SRIOVPhysicalPort2 pport = getPhysicalPort(rowport);
	                       processSRIOVDisplayLogicalPortProperties(adapter, pport, rowport, response);
	                    } else {
	                        log("[FNORD] ProfilePropertiesTasklet: rowport was null!");
	                    }
	                } else {
	                    log("[FNORD] ProfilePropertiesTasklet: row was null!");
	                }
	            }
	        }
	        log("-> [FNORD] processSRIOVEditLogicalPort");
	    }

	 /**
	  * Finds the adapter of the logical port, then the physical port on it with the same port id;
	  * a port without adapter id or port id, or with no match, gives null.
	  */
	 public SRIOVPhysicalPort2 getPhysicalPort(SRIOVLogicalPort2 port) {
	        if (port != null) {
	            UnsignedInt16 adapterId = port.getAdapterId();
	            UnsignedInt8 portid = port.getPhysicalPortId();
	            if (adapterId != null && portid != null) {
	                SRIOVAdapter2 adapter = getAdapter(port);
	                List<SRIOVPhysicalPort2> pports = adapter.getPhysicalPorts();
	                if (pports != null) {
	                    for (SRIOVPhysicalPort2 pport : pports) {
	                        UnsignedInt8 pportid = pport.getPhysicalPortId();
	                        if (portid.equals(pportid))
	                            return pport;
	                    }
	                }
	            }
	        }
	        return null;
	    }
	 /**
	  * Linear search of the SR-IOV adapters for the logical port's adapter id; adapters without an
	  * id are skipped and no match returns null.
	  */
	 public SRIOVAdapter2 getAdapter(SRIOVLogicalPort2 lport) {
		  if (lport != null) {
	           UnsignedInt16 adapterid = lport.getAdapterId();
	           if (adapterid != null) {
	               for (SRIOVAdapter2 adapter : sriovAdapters) {
	                   UnsignedInt16 lid = adapter.getAdapterId();
	                   if (lid != null && lid.equals(adapterid))
	                       return adapter;
	               }
	           }
	       }
	       return null;
	   }

	   /**
	    * Matches the given id against each profile port's config id as text and returns the first
	    * match, or null.
	    */
	   public SRIOVLogicalPort2 getLogicalPort(String id) {
	       Collection<SRIOVLogicalPort2> ports = profileDataBean.getSRIOVLogPorts().values();
	       for (SRIOVLogicalPort2 port : ports) {
	           String portloc = port.getConfigId().toString();
	           log("[FNORD] ProfilePropertiesTasklet: is it matching" + id);
	           log("[FNORD] ProfilePropertiesTasklet: is it matching1" + portloc);
	           if (id.equals(portloc)) {
	               log("[FNORD] ProfilePropertiesTasklet: found row to edit");
	               return port;
	           }
	       }
	       return null;
	   }
	   
	 /**
	     * Reads the N_Port login data of the partition and shows it in the N_Port login panel.
	     * 
	     * @param request
	     *            PanelTaskletRequest instance
	     * @param response
	     *            PanelTaskletResponse instance
	     */
	    private void processWWPNLoginLogoutRequest(PanelTaskletRequest request,PanelTaskletResponse response){
	    	// Reads N_Port login data for this partition and all of its profiles under a busy
	    	// dialog, then opens the N_Port login panel. The partition id is the part of the
	    	// internal name before the first '*'. Client or tasklet errors are only logged, and
	    	// the panel is opened with a null bean in that case.
	    	log(" -> ProfilePropertiesTasklet.processWWPNLoginLogoutRequest()");
	        String partitionID = parseLaparID(lparClient.getIntName());
	        final String[] lparID = {String.valueOf(partitionID)};
	        boolean isID = true;
	    	NPortLoginDataBean nportLoginBean=null;
	        try{
	        	log("Calling .. lsnportlogindata command");
				String message = HSCResourceBundleUtil.getMessage("PIDLPARBundle", "LSNPORT_LOGIN_PROGRESS");
				showBusyDialog(new LocalizableText(message),  new LocalizableText(message));
				final String[] profile = lparClient.getProfileNames();
				nportLoginBean = m_cecClient.lsNPortLogin(lparID,profile,isID, DEFAULT_DETAILED_LEVEL, DEFAULT_WAIT_VALUE);
				log("End end...");
	        }catch (PIHscClientException e) {
				log("ERROR: Exception found in lsnport command");
				e.printStackTrace();
			} catch (TaskletException e) {
				log("ERROR: TaskletException "+e.getMessage());
				e.printStackTrace();
			} finally {
				try{
					destroyBusyDialog();
				} catch(TaskletException exc) {
					log("Attempted to destroy busy dialog");
					exc.printStackTrace();
				}
			}
	        NPortLoginPanelBean nportLoginPanelBean = new NPortLoginPanelBean(nportLoginBean, this.m_partitionName);
			response.openModalChild(VIO_AUIML_SOURCE, "NportLoginPanel",
				    nportLoginPanelBean);
			log(" <- ProfilePropertiesTasklet.processWWPNLoginLogoutRequest()");	
		}
	    /**
	     * Parse the lpar internal id to the partition id.
	     * 
	     * @param id
	     *            internal lpar id, parts separated by '*'
	     * @return the first part of the id, or null if id is null
	     */
	    private String parseLaparID(String id) {
	        String intId = null;
	        if (id != null) {
	            // split takes a regular expression, so '*' is escaped; e.g. "12*abc" gives "12",
	            // and a name without '*' is returned whole.
	            String[] ids = id.split("\\*");
	            intId = ids[0];
	        }
	        return intId;
	    }
}
