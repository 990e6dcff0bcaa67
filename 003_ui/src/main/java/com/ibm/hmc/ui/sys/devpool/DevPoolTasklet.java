/*
 * Drives the panel task that shows, creates, edits and deletes the reserved storage device pool of
 * one managed system. service sorts each request by its cancel and dispose flags, its initial
 * flag, or the event's action command and element name. The initial request loads the pools into
 * the shared MemoryPoolContainer and then opens either the create panel (empty container) or the
 * properties panel. The clients, panel beans and container are instance fields shared across
 * requests, so processInitialRequest must run before any button is handled. Create and edit turn
 * the container's current pool and its primary and secondary PSPs into MemPoolClient calls, and
 * log a system event on both success and failure.
 */
package com.ibm.hmc.ui.sys.devpool;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.NotEnoughMemoryException;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hsc.rep.RException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * One instance serves the whole panel conversation, so the fields below keep the clients and beans
 * from one request to the next; they stay null until processInitialRequest sets them.
 */
public final class DevPoolTasklet extends LoggingEnabledTasklet {

	/**
	 * Trace category passed to HMCLogger by log, so every trace line of this task can be filtered
	 * under one name.
	 */
	public static final String TRACE_PREFIX = "DEV_POOL"; 

	
	/**
	 * Request data key under which service expects the TaskActionEvent; the event is null when the
	 * request carries none.
	 */
	public static final String EVENT_KEY = "HMC_EVENT_KEY";
	/**
	 * Serves both as the panel definition passed to replace and openModalChild and as the
	 * ResourceBundle base name in getPanelTitle.
	 */
	public static final String AUIML = "com.ibm.hmc.ui.sys.devpool.res.DevPool";
	/**
	 * Matched with endsWith against the action command, not with equals, so a command only has to
	 * end with this text.
	 */
	public static final String SELECT_DEVICES_BUTTON = "SelectDevices";

	public static final String DEV_POOL_PAGE = "DevPoolPanel";
	public static final String DEV_POOL_PROP_PAGE = "DevPoolPropPanel";
	public static final String DEVICE_SELECTION_PAGE = "DeviceSelectionPanel";
	
	/**
	 * Fallback title that getPanelTitle returns when the bundle lookup fails or gives no text.
	 */
	private static final String DEFAULT_TITLE = "Reserved Storage Device Pool Management"; 
	private DevPoolPanelBean m_poolListBean;
	/**
	 * These three title strings act as keys: getPanelTitle compares its argument with them by
	 * equals to choose a bundle entry, so they must stay distinct.
	 */
	private String title_propertiesPanel = "Reserved Storage Device Pool Properties"; 
	private String title_managementPanel = "Reserved Storage Device Pool Management";
	private String title_selectionPanel = "Reserved Storage Device Selection";
	private PIHSCCECClient m_cecClient;
	private DeviceSelectionPanelBean m_deviceSelectionBean;
	private PICECDataBean m_cecDataBean;
	
	private final String DEV_POOL_TITLE;
	private static final String TITLE = "BUSY_TITLE"; 
	public static final String DELETE_BUTTON = "DeletePool";
	/**
	 * Holds the pools and the current pool that every panel bean reads and writes; launchEditPool
	 * replaces it with a new instance.
	 */
	MemoryPoolContainer m_container;
	MemPoolClient  m_memPoolClient;
	/**
	 * Set from the CEC data bean in processInitialRequest and appended to every panel title; the
	 * locals of the same name in the delete, create and edit methods hide it.
	 */
	private String cecName = null;
	private static final String REFRESH_BUTTON = "Refresh";
	
	private final String BUSY_TITLE;
	private final String QUERY_POOL;
	
	/**
	 * Put in front of each busy-dialog message, both in its text and in its key argument.
	 */
	private static final String SPACE = "          ";
	
	/**
	 * Localized busy-dialog messages, resolved once in the constructor.
	 */
	String CREATE_DEV_POOL;
	String DELETE_DEV_POOL;
	String UPDATE_DEV_POOL;
	String REFRESH_DEV_POOL;

	/**
	 * Redirect target that service uses when pool creation reports that memory must first be
	 * released from partitions.
	 */
	private static final String RELEASE_RESOURCE_TASKLET = "com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet";
	public static final String CONFIGURE_BUTTON = "Configure";

	/**
	 * Element name of the panel's OK button; service chooses create or edit by the bean's edit
	 * flag.
	 */
	private static final String OK_BUTTON = "PoolOK";
	
	/**
	 * Resolves all localized messages once per instance; the container stays empty until getPools
	 * fills it from the pool client.
	 */
	public DevPoolTasklet() {
		log("-> DevPoolTasklet service() Constructor");
		m_container = new MemoryPoolContainer();
		DEV_POOL_TITLE = HSCResourceBundleUtil.getMessage("CECBundle", "DEV_POOL_TITLE");
		BUSY_TITLE = HSCResourceBundleUtil.getMessage("PlatformBundle", "TASK_LAUNCH_WAIT_TITLE");
		QUERY_POOL =  HSCResourceBundleUtil.getMessage("CECBundle","QUERY_POOL");
		CREATE_DEV_POOL =  HSCResourceBundleUtil.getMessage("CECBundle", "CREATE_DEV_POOL");
		DELETE_DEV_POOL =  HSCResourceBundleUtil.getMessage("CECBundle","DELETE_DEV_POOL");
		UPDATE_DEV_POOL =  HSCResourceBundleUtil.getMessage("CECBundle","UPDATE_DEV_POOL");
		REFRESH_DEV_POOL =  HSCResourceBundleUtil.getMessage("CECBundle","REFRESH_DEV_POOL");
		log("<- DevPoolTasklet service() Constructor");
		
	}

	/**
	 * Exactly one response is set per request: the branches are checked in order and the first
	 * match wins, and the finally block falls back to noAction if no branch set a response.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		TaskActionEvent event = (TaskActionEvent)request.getData(EVENT_KEY);

		log("-> service():DevPoolTasklet");
		log("-> DevPoolTasklet service() event  = " + event + ", isDisposed: " + 
				request.isDisposed() + ", isCanceled: " + request.isCanceled() + "  request data: ");

		try {
			// This check comes before the generic cancel branch, so a cancel while the bean is in
			// edit mode does not end the task. A cancel that comes from the device selection child
			// ends it; any other cancel clears the edit flag and returns to the properties panel.
			if ((m_poolListBean != null)&&(m_poolListBean.isEdit())&&(request.isCanceled())) {
				// Bring up the properties panel...
				log("isEdit is >> " + m_poolListBean.isEdit() );
				log("   DevPool service() response.cancel calling launchProperties now ...");
				
				String source = (String)request.getSource();
				log("source is >> " + source );
				if((source != null) && (DEVICE_SELECTION_PAGE.equals(source)) && (m_poolListBean.isEdit())){
					response.terminate();
				} else {
				m_poolListBean.setEdit(false);
				launchProperties(response, true);
				}
			}
			else if (request.isDisposed() || request.isCanceled()) {
				log("   DevPool service() calling response.terminate() now ...");

				if (event != null) {
					event.getSource();
				}

				response.terminate();
			}
			else if (request.isInitialRequest()) {
				processInitialRequest(response);
			}
			else if (event != null && event.getActionCommand() != null) {        	
				String command = event.getActionCommand();
				if (command.endsWith(SELECT_DEVICES_BUTTON)) {
					// The management panel state is saved before the modal selection child opens
					// on top of it.
					m_poolListBean.save();
					openDeviceSelectionPanel( response );
				}
				else if (event.getElementName().equals("DeviceSelectionOK")) {
					// Copies the child's selected devices into the management bean, then disposes
					// only the child, so the management panel stays open.
					passDevicesToPanel();
					response.dispose();
				}
				else if (event.getElementName().equals(OK_BUTTON)) {
					log("THE VALUE OF isEdit is " + m_poolListBean.isEdit());
					// If the bean is not in edit mode the pool is created and the task ends; in
					// edit mode the changes are applied and the properties panel is shown again.
					if ((m_poolListBean != null)&&(!m_poolListBean.isEdit())) {
						log(" DevPool  service() calling createPool");
						createPool();
						response.terminate();
					}
					else if ((m_poolListBean != null)&&(m_poolListBean.isEdit())) {
						log(" DevPool  service() calling editPool");
						editPool();
						m_poolListBean.setEdit(false);
						launchProperties(response, true);
					}
					log(" DevPool  service() calling createPool/editPool");
				}
				else if (event.getElementName().equals(DELETE_BUTTON)) {
					log(" DevPool  service() calling deletePool");					
						// Deletes the pool and ends the task; on a client failure the catch below
						// shows the error and terminates instead.
						launchDeletePool(response);
						response.terminate();
				}
				else if (command.endsWith(CONFIGURE_BUTTON)) {
					log(" DevPool  service() calling configureButton");
						// Reopens the management panel in edit mode with the stored pool and its
						// devices.
						launchEditPool(response);
				}
				else if (command.endsWith(REFRESH_BUTTON)) {

					log(" EVENT :: "+ request.getData("HMCTaskletData_Event") );
					log(" BEAN ::  "+ request.getData("HMCTaskletData_Bean")	);

					// The busy dialog covers the device refresh. The bean comes from the request
					// data rather than from m_deviceSelectionBean, so the refresh applies to the
					// panel that sent the event.
					showBusyDialog(new LocalizableText(BUSY_TITLE),new MessageText(SPACE+REFRESH_DEV_POOL,SPACE+REFRESH_DEV_POOL));

					DeviceSelectionPanelBean devSelectionPanelbean = (DeviceSelectionPanelBean)request.getData("HMCTaskletData_Bean");					
					//Calling the Refresh
					devSelectionPanelbean.refreshDevices();

					log("after executing the f5");
					
					destroyBusyDialog();
					log("  Refresh executed");
				}
			}

		} catch (PIHscClientException e) {
			// Client failures are shown in an error box; the task then ends unless a branch
			// already set a response before the exception.
			showErrorBox(e);
			if(!response.isResponseSet()) {
				response.terminate();
			}				
		}catch (RException e) {
			e.printStackTrace();
			if(!response.isResponseSet()) {
				response.terminate();
			}
		}
		catch (NotEnoughMemoryException e) {
			// createDevPool throws this when the pool client returns a ReleasePartitionBean.
			// createPool's busy dialog is still open at that point, so it is closed here before
			// the redirect hands the release bean to the release-resource tasklet.
			log("DevPoolTasklet: Received out of memory exception!");
			e.printStackTrace();
			try {
				destroyBusyDialog();
			} catch (TaskletException ee) {
				ee.printStackTrace();
				log(" DevPool Exception "+ e.getMessage());
			}
			//Redirecting to the Release resource panel. 
			response.redirect(RELEASE_RESOURCE_TASKLET, e.getReleaseBean());

		} finally {
			// Guarantees a response for requests that matched no branch, such as the refresh
			// action or an event with no action command.
			if (!response.isResponseSet()) {
				response.noAction();
			}
		}
		log("<- service():DevPoolTasklet");
	}

	/**
	 * Only the first target id is used, so the task always works on a single managed system.
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws PIHscClientException, RException {
		PresentationTaskParms parms = getPresentationTaskParms();
		ObjectId[] managedObjectIds = parms.getTargetIds();
		log("-> processInitialRequest():DevPoolTasklet");
		log("-> DevPool processInitialRequest parms = >" + parms + "<");
		
		m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);		
		m_memPoolClient = m_cecClient.getMemPoolClient();
		m_cecDataBean = m_cecClient.getCECDataBean();
		
		cecName = m_cecDataBean.getUserDefinedName();
		// Pools must be loaded before the bean is built, because the container's emptiness decides
		// which panel opens next.
		getPools();
		
		m_poolListBean = new DevPoolPanelBean(m_container, false, getPanelTitle(title_managementPanel)+" : " + cecName);
		
		if(m_container.isEmpty()){
				// With no pools the create panel opens; otherwise the properties of the current
				// pool, which getPools set to the first one, are shown.
				launchCreatePool(response, true);
		}else{
			log("Before launchProperties ");
			log("The container >> "+ m_container );
			launchProperties(response, true);
		}
		log("<- processInitialRequest():DevPoolTasklet");
	}

	/**
	 * Builds fresh clients for the first target and a new management bean in create mode; the edit
	 * flag false is what later makes OK call createPool.
	 */
	private void launchCreatePool(PanelTaskletResponse response, boolean isLocalTask) throws PIHscClientException, RException {
		PresentationTaskParms parms = getPresentationTaskParms();
		ObjectId[] managedObjectIds = parms.getTargetIds();
		
		log("-> launchCreatePool():DevPoolTasklet");
		log("-> DevPoolTasklet launchCreatePool parms = >" + parms + "<");
		
		m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);		 
		m_memPoolClient = m_cecClient.getMemPoolClient();
		m_cecDataBean = m_cecClient.getCECDataBean();
		
		// Throws a NO_VIOS client exception when the system reports no partitions, so the create
		// panel never opens without choices.
		List<PILPARDataBean> psps = getPSPs();

		// The redundancy flag is set before the new pool is added, and the pool is read back as
		// the current one. isDeviceSelectionCapable inspects that current pool, so it must run
		// after createPool.
		m_container.setRedundancySupported(m_cecDataBean.isRedundantPSPSupported());
		m_container.createPool();
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		pool.setDeviceSelectionSupported(isDeviceSelectionCapable());

		m_poolListBean = new DevPoolPanelBean(m_memPoolClient, m_container, psps,m_cecClient, false, getPanelTitle(title_managementPanel)+" : " + cecName);
		// Saves the bean right away, so the panel starts from a saved baseline.
		m_poolListBean.save();
		response.replace(AUIML, DEV_POOL_PAGE, m_poolListBean);
		log("<- launchCreatePool():DevPoolTasklet");
	}
	
	
	/**
	 * Shows the current pool read-only; refresh fills the properties bean from the container and
	 * the pool client before the panel replaces the current one.
	 */
	private void launchProperties(PanelTaskletResponse response, boolean isLocalTask) throws PIHscClientException {
		log("-> launchProperties():DevPoolTasklet");
		
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		pool.setDeviceSelectionSupported(isDeviceSelectionCapable());

		DevPoolPropPanelBean poolPropBean = new DevPoolPropPanelBean(m_container, m_memPoolClient,getPanelTitle(title_propertiesPanel)+" : " + cecName);
		poolPropBean.refresh();
		response.replace(AUIML, DEV_POOL_PROP_PAGE, poolPropBean);
		log("<- launchProperties():DevPoolTasklet");
	}
	
	private void launchDeletePool(PanelTaskletResponse response) throws PIHscClientException, TaskletException{
		log("-> launchDeletePool():DevPoolTasklet");
		
		// The user id and system name are read before the delete, so both the success event and
		// the failure event can report them.
		String userName = UserContext.getCurrentUserContext().getUserid();
		String cecName = m_cecClient.getUserDefinedName();
		
		try {
			log("-> DevPool launchDeletePool()");
			// A failure to show the busy dialog is only logged, so the delete still runs.
			showBusyDialog(new LocalizableText(BUSY_TITLE),new MessageText(SPACE+DELETE_DEV_POOL,SPACE+DELETE_DEV_POOL));
		} catch (TaskletException e1) {
			e1.printStackTrace();
			log(" DevPool Exception "+ e1.getMessage());
		}
		MemPoolClient mempoolclient = m_cecClient.getMemPoolClient();
		try {		
			// Deletes the pool whose id is the string form of short 0.
			mempoolclient.deleteRSPool(Short.toString((short)0),true);
			String defaultStr = "Reserved storage device pool has been deleted on host " + cecName + ".";
			HSCLogUtils.logSystemEvent((short) 2552, defaultStr, 
			                          new String[] { cecName }, userName);
		} catch (PIHscClientException hsce) {
			String defaultStr = "Failed to delete reserved storage device pool on host " + cecName + ".";
			HSCLogUtils.logSystemEvent((short) 2553, defaultStr, 
			                          new String[] { cecName }, userName);
			// A failed delete is logged as a system event and rethrown; service then shows the
			// error box.
			throw hsce; // Rethrow exception to be caught by outside catch block.
		}
		try {
			destroyBusyDialog();
		} catch (TaskletException e) {
			e.printStackTrace();
			log("DevPool Exception "+ e.getMessage());
		}
		log("<- launchDeletePool():DevPoolTasklet");
	}
	
	@SuppressWarnings("unchecked")
	private void launchEditPool(PanelTaskletResponse response) throws PIHscClientException {
		log("-> launchEditPool():DevPoolTasklet");
		MemPoolClient mempoolclient = m_cecClient.getMemPoolClient();
		m_container = new MemoryPoolContainer(mempoolclient, m_cecDataBean.isRedundantPSPSupported());		
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		pool.setDeviceSelectionSupported(isDeviceSelectionCapable());
		
		// Any exception from loading the devices is passed on, and the panel does not open
		// with an incomplete device set.
		try {
			// Loads the devices of the current pool; any failure propagates, so the edit panel
			// does not open with a partial device set.
			m_container.getCurrentMemoryPool().initializeDevices(mempoolclient);
		}
		catch (Exception e) {
			// Device initialization failures are fatal here
			e.printStackTrace();
			throw e;
		}

		List<PILPARDataBean> psps = getPSPs();
		log("-> DevPool editPool m_container " + m_container);	
		
		// The edit flag true in this bean is what later makes OK call editPool instead of
		// createPool.
		m_poolListBean = new DevPoolPanelBean(m_memPoolClient, m_container, psps,m_cecClient, true,getPanelTitle(title_managementPanel)+" : " + cecName);
		m_poolListBean.refresh();
		response.replace(AUIML, DEV_POOL_PAGE, m_poolListBean);		
		log("<- launchEditPool():DevPoolTasklet");
	}
	
	private void passDevicesToPanel() {
		log("-> passDevicesToPanel():DevPoolTasklet");
		// Needs openDeviceSelectionPanel to have run first, because the selections are read from
		// the bean it stored.
		setDeviceSelections(m_deviceSelectionBean.getSelectedDevices());
		log("<- passDevicesToPanel():DevPoolTasklet");
	}
	
	/**
	 * Wraps createDevPool in a busy dialog and logs a success or failure system event. On either
	 * exception the dialog is not closed here; service closes it in the NotEnoughMemoryException
	 * handler.
	 */
	private void createPool() throws PIHscClientException, NotEnoughMemoryException, RException {
		log("-> createPool():DevPoolTasklet");
		try {
			showBusyDialog(new LocalizableText(BUSY_TITLE),new MessageText(SPACE+CREATE_DEV_POOL,SPACE+CREATE_DEV_POOL));
		} catch (TaskletException e1) {
			e1.printStackTrace();
			log(" DevPool Exception "+ e1.getMessage());
		}
		  
		String userName = UserContext.getCurrentUserContext().getUserid();
		String cecName = m_cecClient.getUserDefinedName();
		try {
			createDevPool();
			String defaultStr = "Reserved storage device pool has been created on host " + cecName + ".";
			HSCLogUtils.logSystemEvent((short) 2558, defaultStr, new String[] { cecName }, userName);
		} catch (PIHscClientException hsce) {
			String defaultStr = "Failed to create reserved storage device pool on host " + cecName + ".";
			HSCLogUtils.logSystemEvent((short) 2559, defaultStr, new String[] { cecName }, userName);
			throw hsce;
		}
		catch (NotEnoughMemoryException nem) {
			String defaultStr = "Failed to create reserved storage device pool on host " + cecName + ".";
			HSCLogUtils.logSystemEvent((short) 2559, defaultStr, new String[] { cecName }, userName);
			throw nem;
		}	

		refreshPoolList();
		try {
			destroyBusyDialog();
		} catch (TaskletException e) {
			e.printStackTrace();
			log("DevPool Exception "+ e.getMessage());
		}
		log("<- createPool():DevPoolTasklet");
	}
	
	/**
	 * Applies the panel's edits through editDevPool under a busy dialog; an exception from
	 * editDevPool leaves the dialog to the caller.
	 */
	private void editPool() throws PIHscClientException, NotEnoughMemoryException, RException {
		log("-> editPool():DevPoolTasklet");
		try {
			showBusyDialog(new LocalizableText(BUSY_TITLE),new MessageText(SPACE+UPDATE_DEV_POOL,SPACE+UPDATE_DEV_POOL));
		} catch (TaskletException e1) {
			e1.printStackTrace();
			log(" DevPool Exception "+ e1.getMessage());
		}
		editDevPool();
		refreshPoolList();
		try {
			destroyBusyDialog();
		} catch (TaskletException e) {
			e.printStackTrace();
			log("DevPool Exception "+ e.getMessage());
		}
		log("<- editPool():DevPoolTasklet");
	}
	
	private void refreshPoolList() throws PIHscClientException, RException {
		log("-> refreshPoolList():DevPoolTasklet");
		log("DevPool calling a refresh on the paging pool list");
		log("<- refreshPoolList():DevPoolTasklet");
	}
	
	/**
	 * Creates the current pool from the container, then attaches the devices of each assigned PSP.
	 * A PSP that is null or unassigned contributes a null name and a null id.
	 */
	public final void createDevPool() throws PIHscClientException, NotEnoughMemoryException {
		log("-> createDevPool():DevPoolTasklet");
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		MemoryPoolContainer.PSP primaryPSP = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP secondaryPSP = pool.getSecondaryPSP();
		
		String pspName1;
		UnsignedInt16 pspId1;		
		if(primaryPSP != null) {
			pspName1 = primaryPSP.isAssigned()?primaryPSP.getName():null;
			pspId1 = primaryPSP.isAssigned()?primaryPSP.getId():null; 
		}
		else {
			pspName1 = null;
			pspId1 = null;
		}

		String pspName2;
		UnsignedInt16 pspId2;
		
		if (secondaryPSP != null) {
			pspName2 = secondaryPSP.isAssigned()?secondaryPSP.getName():null;
			pspId2 = secondaryPSP.isAssigned()?secondaryPSP.getId():null;
		}
		else {
			pspName2 = null;
			pspId2 = null;
		}
		
		MemPoolDataBean bean = new MemPoolDataBean();

		// The pool id is passed both as a string and as the id object; the five numeric arguments
		// are all zero.
		bean.addMemPool(pool.getPoolID().toString(), pool.getPoolID(),
			new UnsignedInt32(0L), 
			new UnsignedInt32(0L),
			new UnsignedInt32(0L),		
			new UnsignedInt32(0L),
			new UnsignedInt32(0L),  
			pspName1, pspId1, pspName2, pspId2
		);
		
		// A non-null ReleasePartitionBean means the pool was not created for lack of memory.
		// Throwing here stops the device additions below and lets service redirect to the
		// release-resource panel.
		ReleasePartitionBean releaseBean = m_memPoolClient.createMemPool(bean);
		if (releaseBean != null) {
			log("DevPoolTasklet: Received releasebean from createDevPool()!");
			log("DevPoolTasklet: ReleasePartitionBean.size(): " + releaseBean.size());
			throw new NotEnoughMemoryException(releaseBean);
		}
		try {
			// Waits 1000 * 10 = 10000 ms before adding devices; an exception during the wait is
			// only printed and the method goes on.
			Thread.sleep(1000 * 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As with the name and id extraction above, a missing primary PSP gives no devices.
		MemDeviceDataBean deviceBean = (primaryPSP != null) ? primaryPSP.getDevicesAsDeviceBean() : new MemDeviceDataBean();
		// Each PSP's devices are added in a separate call, and only when it has at least one
		// device; an empty bean makes no client call.
		if (deviceBean.size() > 0) {

			for(int i = 0; i < deviceBean.size(); i++){
				log("DevPool createDevPool device " + deviceBean.getDeviceName(i) + " psp id " + deviceBean.getPspId(i) + " selection type " + deviceBean.getDeviceSelectionType(i));
			}
			
			m_memPoolClient.addPagingDevices(pool.getPoolID().toString(),true,deviceBean);
		
		}
		// The secondary PSP is read again from the pool; its devices are added after the
		// primary's.
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
		if (psp2 != null) {
			deviceBean = psp2.getDevicesAsDeviceBean();
			if(deviceBean.size() > 0){
				
				for(int i = 0; i < deviceBean.size(); i++){
					log("createDevPool device " + deviceBean.getDeviceName(i) + " psp id " + deviceBean.getPspId(i) + " selection type " + deviceBean.getDeviceSelectionType(i));
				}
				
				m_memPoolClient.addPagingDevices(pool.getPoolID().toString(),true,deviceBean);
			
			}
		}
		
		log("createDevPool Created pool: " + m_container);
		log("<- createDevPool():DevPoolTasklet");
	}

	/**
	 * Applies the edit in two stages. First PSP changes are sent to the pool client, then the
	 * pool's stored devices are reconciled with the devices now listed under each PSP.
	 */
	private void editDevPool() throws PIHscClientException {
		log("-> editDevPool():DevPoolTasklet");
		MemoryPoolContainer.Pool pool =  m_container.getCurrentMemoryPool();
		String poolid = pool.getPoolID().toString();
		MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
	    log("In editDevPool ");
	    log("The bean is :  "+ m_poolListBean);
		// Change flags and the original PSP names come from the panel bean, and the new names come
		// from its spinners; NONE marks a slot with no PSP.
		boolean changedPrimPSP = m_poolListBean.hasModifiedPrimaryPSP();
		boolean changedSecPSP = m_poolListBean.hasModifiedSecondaryPSP();

		log("The changedPrimPSP is :  "+changedPrimPSP);
		log("The changedSecPSP is :  "+changedSecPSP);
		String primePSP = m_poolListBean.getPrimaryPSPSpinner();
		String secPSP = m_poolListBean.getSecondaryPSPSpinner(); 
		
		// First Attend to the PSP portion of the edit
		if(changedPrimPSP) {
			String originalPrimaryPSP = m_poolListBean.getOriginalPrimaryPSP();
		    // If the new primary is NONE the original is removed. Otherwise, when the pool has a
		    // primary PSP, an original of NONE means a plain add and any other original means a
		    // modify from the old name to the new one.
		    if (m_poolListBean.NONE.equals(primePSP)) { 
		    	// the primary psp was set to NONE, so remove the original one
		    	m_memPoolClient.removePsp(originalPrimaryPSP,false,poolid,true);
		    }
			// if the new primary psp is not NONE, add or modify depending on whether a primary psp existed before
			else if (psp1 != null) {
				if (m_poolListBean.NONE.equals(originalPrimaryPSP)) {
					// this will be a straight add of the prim psp
					MemDeviceDataBean deviceBean = pool.getPrimaryPSP().getDevicesAsDeviceBean();
					m_memPoolClient.addPsp(primePSP, false,poolid, true, deviceBean); 
				}
				else{
					// this is a mod
					MemDeviceDataBean deviceBean = pool.getPrimaryPSP().getDevicesAsDeviceBean();
		
					m_memPoolClient.modifyPsp(originalPrimaryPSP,false,primePSP,false,poolid, true, deviceBean);
				}
			}
		} 
		if (changedSecPSP) {
			String originalSecondaryPSP = m_poolListBean.getOriginalSecondaryPSP();
			// The same three cases are applied to the secondary PSP, using its own original name
			// and spinner value.
			if (m_poolListBean.NONE.equals(secPSP)) {  
				// move away the sec
					m_memPoolClient.removePsp(originalSecondaryPSP,false,pool.getPoolID().toString(), true);
			}// if the new secondary psp is not NONE, add or modify depending on whether a secondary psp existed before
			else if (psp2 != null) {
				if (m_poolListBean.NONE.equals(originalSecondaryPSP)) {
					MemDeviceDataBean deviceBean = psp2.getDevicesAsDeviceBean();
					m_memPoolClient.addPsp(secPSP, false,poolid, true, deviceBean);
			    }
			    else {
					MemDeviceDataBean deviceBean = psp2.getDevicesAsDeviceBean();
					m_memPoolClient.modifyPsp(originalSecondaryPSP,false,secPSP,false, poolid, true, deviceBean);
				}
		    }
		} 
		//deviceMap maintains the curent devices
		HashMap<String, MemoryPoolContainer.Device> deviceMap = new HashMap<String, MemoryPoolContainer.Device>();
		String [] poolIds = { pool.getPoolID().toString() };
		// Reads the devices stored for this pool after the PSP calls, so the map reflects any
		// devices those calls changed.
		MemDeviceDataBean currentDevices = m_memPoolClient.getPagingDeviceInfo( poolIds,true, MemDeviceDataBean.getDisplayedPagingDeviceKeys());                             
        for(int i=0; i < currentDevices.size(); i++)
        {
        	MemoryPoolContainer.Device currentDevice = m_container.new Device(currentDevices, i);
        	// Keys have the form pspName.deviceName. For example, stored devices on vios1 named
        	// hdisk2 and hdisk3 give the keys vios1.hdisk2 and vios1.hdisk3.
        	deviceMap.put(currentDevice.getPspName()+"."+currentDevice.getName(), currentDevice);
        }
		// next Attend to the devices in the pool that need to be added or removed
		MemDeviceDataBean addDevices = new MemDeviceDataBean();
        //Either PSP may be missing, so check for null
        if(psp1 != null)
        {
        	// Each wanted device that is already stored is removed from the map and is not added
        	// again. Continuing the example, a wanted vios1.hdisk2 is removed from the map, while
        	// a wanted vios1.hdisk4 is queued for adding.
        	Set<MemoryPoolContainer.Device> deviceList = psp1.getDevices();
        	//for each increment through deviceList...
    		for(MemoryPoolContainer.Device device : deviceList) {
    			String pspName = device.getPspName();
		  		String deviceName = device.getName();
		  		String key = pspName+"."+deviceName;
		  		UnsignedInt8 deviceSelectionType = device.getDeviceSelectionType();
		  		//If device exist in deviceMap remove it and not add
		  		MemoryPoolContainer.Device currentDevice = deviceMap.get(key);
		  		if(currentDevice != null)
		  		{				  		
  					deviceMap.remove(key);
		  		}else {
		          	//here we need also to check also the secondary
        			String pspName2 =  device.getRedundantPspName();
        			String deviceName2 = device.getRedundantName();
        			String key2 = pspName2+"."+deviceName2; 
        			currentDevice = deviceMap.get(key2);
        			if(currentDevice != null) {				  		
            			deviceMap.remove(key2);   
			  		}
        			else {
        				log("device name " + deviceName + " pspname " + pspName + " selection type " + deviceSelectionType);
        		  		addDevices.addDevice(deviceName, pspName, deviceSelectionType); 
        			}
		  		}				  		
			}
        }
        if(psp2 != null )
        {
        	// The secondary PSP's devices go through the same match against their own key and
        	// their redundant key, and they work on the same map, so a device matched from either
        	// side is removed only once.
        	Set<MemoryPoolContainer.Device> deviceList = psp2.getDevices();
	  		//for each increment through deviceList...
	  		for(MemoryPoolContainer.Device device : deviceList) {
	  			String pspName = device.getPspName();
	  			String deviceName =	device.getName();
	  			String key = pspName+"."+deviceName;
	  			UnsignedInt8 deviceSelectionType = device.getDeviceSelectionType();
	  			//If device exist in deviceMap remove it and not add
	  			MemoryPoolContainer.Device currentDevice = deviceMap.get(key);
	  			if(currentDevice != null) {
	  				deviceMap.remove(key);
	  				
	  			} else {	
	  				//here we need also to check also the primary
	      			String pspName2 =  device.getRedundantPspName();
	      			String deviceName2 = device.getRedundantName();
	      			String key2 = pspName2+"."+deviceName2; 
	      			currentDevice = deviceMap.get(key2);
	      			if(currentDevice != null) {				  		
	          			deviceMap.remove(key2);
	          			
			  		}
	      			else {
				  		log("device name " + deviceName + " pspname " + pspName + " selection type " + deviceSelectionType);
				  		addDevices.addDevice(deviceName, pspName, deviceSelectionType);
	      			}
			  		
	        	}			  		
		  	}
        }
	    // Need to get username and cecName for system logging 
	    String userName = UserContext.getCurrentUserContext().getUserid();
	    String cecName = m_cecClient.getUserDefinedName();
		//devices not yet in the pool are added first
		if(addDevices.size() > 0) {
			try {
				m_memPoolClient.addPagingDevices(pool.getPoolID().toString(),true,addDevices);
			    String defaultStr = "Reserved storage device(s) has been added to reserved storage device pool on host " + cecName + ".";
		        HSCLogUtils.logSystemEvent((short) 2548, defaultStr, new String[] { cecName }, userName);
			} catch (PIHscClientException hsce) {
	            String defaultStr = "Failed to add reserved storage device(s) to reserved storage device pool on host " + cecName + ".";
                HSCLogUtils.logSystemEvent((short) 2549, defaultStr, new String[] { cecName }, userName);
                throw hsce; // Rethrow exception to be caught by outside catch block.
			}
		}
		//the devices left in deviceMap are no longer selected and are removed
		try {
			// Whatever is still in the map was not wanted by either PSP; in the example
			// vios1.hdisk3 is left and removed, one client call per device.
			for(MemoryPoolContainer.Device device : deviceMap.values()) {
				MemDeviceDataBean removeDevice = device.getDeviceAsDeviceBean();
				m_memPoolClient.removePagingDevices(pool.getPoolID().toString(),true,removeDevice);
	  		} 
			String defaultStr = "Reserved storage device(s) has been removed from reserved storage device pool on host " + cecName + ".";
	        HSCLogUtils.logSystemEvent((short) 2550, defaultStr, new String[] { cecName }, userName);
		} catch (PIHscClientException hsce) {
            String defaultStr = "Failed to remove reserved storage device(s) from reserved storage device pool on host " + cecName + ".";
            HSCLogUtils.logSystemEvent((short) 2551, defaultStr, new String[] { cecName }, userName);
            throw hsce; // Rethrow exception to be caught by outside catch block.
		}
		log("editPool Changing pool: " + m_container);
		log("<- editDevPool():DevPoolTasklet");
	}
	
	//Device changes are not allowed when a partition acting as a PSP of the
	//current pool does not have RMC enabled, or when a partition has no id.
	protected final boolean allowDeviceChanges() throws PIHscClientException {
		log("-> allowDeviceChanges():DevPoolTasklet");	
		// Every partition is checked against each PSP in turn. Any partition with a null id
		// returns false at once, even one unrelated to the pool, and a pool with no PSPs returns
		// true.
		List<PILPARDataBean> lpars = m_cecClient.getLPARDataBeans(null, true);
		Set<MemoryPoolContainer.PSP> psps = m_container.getCurrentMemoryPool().getPSPs();
		for(MemoryPoolContainer.PSP psp : psps)
		{
			UnsignedInt16 pspId = psp.getId();
			for(PILPARDataBean lparBean : lpars)
			{
				UnsignedInt16 lparId = lparBean.getLparID();
				if(lparId != null)
				{
					if(pspId.equals(lparId) && lparBean.isRMCEnabled() != true)
						return false;
				}
				else return false;
			}
		}
		log("<- allowDeviceChanges():DevPoolTasklet");
		return true;
	}

	private void getPools() throws PIHscClientException, RException {
		log("-> getPools():DevPoolTasklet");
		log("-> DevPool getPools");
		
		try {
			// A busy-dialog failure is only logged, so the pool query still runs.
			showBusyDialog(new LocalizableText(BUSY_TITLE),new MessageText(SPACE+QUERY_POOL,SPACE+QUERY_POOL));
		} catch (TaskletException e1) {
			e1.printStackTrace();
			log("Exception "+ e1.getMessage());
		}

		MemPoolClient memPoolClient = m_cecClient.getMemPoolClient();
		PICECDataBean cecDataBean = m_cecClient.getCECDataBean();
		
		// The redundancy flag is set before updatePools, and the first pool becomes current, so
		// later panels always have a current pool to read.
		m_container.setRedundancySupported(cecDataBean.isRedundantPSPSupported());
		m_container.updatePools(memPoolClient);
		m_container.setCurrentPoolToFirstPool();
		try {
			destroyBusyDialog();
		} catch (TaskletException e) {
			e.printStackTrace();
			log("Exception "+ e.getMessage());
		}		
		log("<- getPools():DevPoolTasklet");
	}

	private void openDeviceSelectionPanel(PanelTaskletResponse response) {
		log("-> openDeviceSelectionPanel():DevPoolTasklet");
		// The bean is kept in a field because the DeviceSelectionOK branch of service reads the
		// selections back from it.
		m_deviceSelectionBean = new DeviceSelectionPanelBean(m_container, m_cecClient.getMemPoolClient(), getPanelTitle(title_selectionPanel)+" : " + cecName);
		response.openModalChild(AUIML, DEVICE_SELECTION_PAGE, m_deviceSelectionBean);
		log("<- openDeviceSelectionPanel():DevPoolTasklet");
	}
	
	@SuppressWarnings("unchecked")
	protected final List<PILPARDataBean> getPSPs() throws PIHscClientException {
		log("-> getPSPs():DevPoolTasklet");
		List<PILPARDataBean> lpars = m_cecClient.getLPARDataBeans(null, true);
		List<PILPARDataBean> psps = new ArrayList<PILPARDataBean>(lpars.size());
		
		for (PILPARDataBean lpar : lpars) {
				psps.add(lpar);
		}
		if (psps.isEmpty()) {
			throw new PIHscClientException("com.ibm.hsc.common.bundles.CECBundle", "NO_VIOS", new Vector());
		}
		log("<- getPSPs():DevPoolTasklet");
		return psps;
	}

	/**
	 * Merges the chosen devices into the management bean, so m_poolListBean must already exist.
	 */
	public void setDeviceSelections(List<MemoryPoolContainer.Device> selectedDevices) {
		log("-> setDeviceSelections():DevPoolTasklet");
		m_poolListBean.addDevices(selectedDevices);
		log("<- setDeviceSelections():DevPoolTasklet");
	}
	
	private void showErrorBox(PIHscClientException ce) throws TaskletException {
		log("-> showErrorBox():DevPoolTasklet - " + ce.getMessage());
		// The message comes from the exception's own bundle, message id and arguments; the title
		// uses the CECBundle with DEV_POOL_TITLE.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", DEV_POOL_TITLE);
		showMessageBox(true, titleText, msgText, null, null);
		log("<- showErrorBox():DevPoolTasklet");
	}


	/**
	 * Records the throwable three ways: in the microcode log with code 513, as a printed stack
	 * trace, and as a trace line with its message.
	 */
	@Override
	public void logException(Throwable t) {
		AusMicrocodeLog log = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, (short) 513, t);
		log.log();
		t.printStackTrace();
		log("DevPool logException: " + t.getMessage());

	}

	/**
	 * Every trace line goes through here, under the GUI_SERVER component and TRACE_PREFIX, with
	 * the class name in front.
	 */
	private void log(String message) {
		 
		HMCLogger.info("GUI_SERVER", TRACE_PREFIX, "DevPoolTasklet: " + message);
		 
	}
	
	/**
	 * Maps one of the three title fields to its bundle key in the user's locale. For example
	 * title_selectionPanel gives DeviceSelectionPanel.TEXT. An unknown argument, or any exception
	 * such as a missing bundle or key, gives DEFAULT_TITLE.
	 */
	private String getPanelTitle(String panelTitle) {
		Locale locale = UserContext.getCurrentUserContext().getLocale();
		try {
			String title = null;
			ResourceBundle bundle = ResourceBundle.getBundle(AUIML, locale);
			if(panelTitle.equals(title_propertiesPanel))
				title = bundle.getString("DevPoolPropPanel.TEXT");
			else if(panelTitle.equals(title_managementPanel))
				title = bundle.getString("DevPoolPanel.TEXT");
			else if(panelTitle.equals(title_selectionPanel))
				title = bundle.getString("DeviceSelectionPanel.TEXT");
			
			if(title!=null){
				return title;
			}else {
				return DEFAULT_TITLE;
			}
		}catch (Exception exp){
			log("getPanelTitle() "+exp.getMessage());
		}
		return DEFAULT_TITLE;
	}	
	/**
	 * Device selection requires the system to be remote-restart capable and every assigned PSP
	 * partition to report isVIOSRRCapable. A failed query, a null list or an empty list all count
	 * as not capable.
	 */
	private boolean isDeviceSelectionCapable() {
		if(!m_cecDataBean.isRemoteRestartCapable()) {
			return false;
		}
		else {
			boolean isDeviceSelectionSupported = false;
			MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
			MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
			MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
			List<String> pspNames= new ArrayList<String>();
			// NonePSP placeholders and null slots are skipped, so at most two names are queried;
			// with none the answer is false at once.
			if(null != psp1 && !(psp1 instanceof MemoryPoolContainer.NonePSP)){
				pspNames.add(psp1.getName());
			}
			if(null != psp2 && !(psp2 instanceof MemoryPoolContainer.NonePSP)){
				pspNames.add(psp2.getName());
			}
			
			if(pspNames.size()==0){
				return false;
			}
			String lparNames[] = new String[pspNames.size()];
			Iterator it = pspNames.iterator();
			int i=0;
			while(it.hasNext()){
				lparNames[i] = (String)it.next();
				i++;
			}
			List<PILPARDataBean> lpars;
			try {
				lpars = m_cecClient.getLPARDataBeans(lparNames, false);
			} catch (PIHscClientException e) {
				e.printStackTrace();
				return false;
			}
			if(null==lpars)return false;
			if(0==lpars.size())return false;
			it = lpars.iterator();
			log("processing the data beans for capability check");
			PILPARDataBean lparDataBean;
			// The loop stops at the first partition that is not capable. With two partitions where
			// the first is capable and the second is not, the flag becomes true and then false,
			// and the loop breaks, so the result is false.
			while(it.hasNext()){
				lparDataBean = (PILPARDataBean)it.next();
				if(!lparDataBean.isVIOSRRCapable()){
					//policy decision: if even one the lpar doesn't support device selection function, we don't support for whole CEC
					isDeviceSelectionSupported = false;
					break;
				}else {
					isDeviceSelectionSupported = true;
				}
			}
			log("IM HERE : "+isDeviceSelectionSupported);
			return isDeviceSelectionSupported;
		}		
	}
	
}
