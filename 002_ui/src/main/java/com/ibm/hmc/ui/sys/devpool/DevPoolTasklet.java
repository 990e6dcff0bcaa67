/*
 * Drives the device pool task panels. `service` routes each framework request by its cancel or
 * dispose state, the initial-request flag, or the clicked element name. The initial request
 * creates the CEC and memory-pool clients and loads pools into the shared `m_container`. It then
 * opens the create panel when the container is empty, and the properties panel otherwise. Those
 * client fields must be set before any button handler runs. Create, edit and delete wrap
 * `MemPoolClient` calls in busy dialogs and then move to another panel. A
 * `NotEnoughMemoryException` thrown during creation redirects the task to the release-resource
 * tasklet.
 */
package com.ibm.hmc.ui.sys.devpool;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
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
import com.ibm.hsc.common.util.Trace;
import com.ibm.hsc.rep.RException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Tasklet for the Device Pool Properties main panel.
 * 
 */

@SuppressWarnings("serial")
public final class DevPoolTasklet extends LoggingEnabledTasklet {

	/**
	 * Used both as the `HMCLogger` category in `log` and as the `Trace` prefix when the delete
	 * answer is recorded.
	 */
	public static final String TRACE_PREFIX = "DEV_POOL";

    /**
     * The key for the event passed as a request argument.
     */
    public static final String EVENT_KEY = "HMC_EVENT_KEY";

    /**
     * The AUIML resource holding the panels of this task.
     */
    public static final String AUIML           = "com.ibm.hmc.ui.sys.devpool.res.DevPool";
    
    /**
     * The key used to specify that Select Devices has been clicked.
     */
    public static final String SELECT_DEVICES_BUTTON = "SelectDevices";

    /**
     * Names of the panels of this task.
     */
    public static final String DEV_POOL_PAGE           = "DevPoolPanel";
    /**
     * Properties page, shown by `launchProperties` once paging device info can be read for the
     * current pool.
     */
    public static final String DEV_POOL_PROP_PAGE           = "DevPoolPropPanel";
    /**
     * Modal child opened by `openDeviceSelectionPanel`; `service` also compares a cancel request's
     * source with this name.
     */
    public static final String DEVICE_SELECTION_PAGE   = "DeviceSelectionPanel";
    /**
     * Serves both as the page name of the modal child and as the element name that makes `service`
     * open it.
     */
    public static final String MODIFY_DEVICE_ASSIGNMENT_PAGE = "ModifyAssignment";
    /**
     * Element name of the OK button in the modify-assignment child; `service` sends it to
     * `modifyDeviceAssignment`.
     */
    public static final String MODIFY_DEVICE_COMMAND = "ModifyOK";
    
    /**
     * Bean of the create/edit panel. Its edit flag tells `service` whether OK creates or edits and
     * how a cancel is handled. `processInitialRequest`, `launchCreatePool` and `launchEditPool`
     * each replace it.
     */
    private DevPoolPanelBean m_poolListBean;
    /**
     * Set only in `launchProperties` when paging info is available. `launchEditPool` and
     * `modifyDeviceAssignment` call `refresh` on it, so they depend on the properties page having
     * been shown first.
     */
    private DevPoolPropPanelBean poolPropBean;
    /**
     * Created from the first target id in `processInitialRequest` and again in `launchCreatePool`;
     * every server call in this class goes through it or through the memory-pool client it hands
     * out.
     */
    private PIHSCCECClient m_cecClient;
    /**
     * Built in `openDeviceSelectionPanel` and read by `passDevicesToPanel` when
     * `DeviceSelectionOK` arrives, so the selection panel must be opened before its OK is handled.
     */
    private DeviceSelectionPanelBean m_deviceSelectionBean;
    private PICECDataBean m_cecDataBean;

    private final String DEV_POOL_TITLE = HSCResourceBundleUtil.getMessage( "CECBundle", "DEV_POOL_TITLE" );
    
    private static final String TITLE = "BUSY_TITLE";
    private static final String OK_BUTTON = "PoolOK";
    public static final String DELETE_BUTTON = "DeletePool";
    /**
     * Shared pool model read by every panel bean. `getPools` fills this instance, while
     * `launchEditPool` swaps in a new container built from the client.
     */
    protected MemoryPoolContainer m_container = new MemoryPoolContainer();
    protected MemPoolClient m_memPoolClient;    
    //global QUERY_POOL message used for both query and refresh
    private final String BUSY_TITLE = HSCResourceBundleUtil.getMessage( "PlatformBundle", "TASK_LAUNCH_WAIT_TITLE" );
    private final String QUERY_POOL = HSCResourceBundleUtil.getMessage( "CECBundle", "QUERY_POOL" );
    /**
     * Padding placed in front of every busy-dialog message text.
     */
    private static final String SPACE = "          ";
    
    /**
     * Resolved message texts used as busy-dialog bodies; `DELETE_DEV_POOL` is also the title of
     * the delete confirmation box.
     */
    public String CREATE_DEV_POOL = HSCResourceBundleUtil.getMessage( "CECBundle", "CREATE_DEV_POOL" );
    public String DELETE_DEV_POOL = HSCResourceBundleUtil.getMessage( "CECBundle", "DELETE_DEV_POOL" );
    public String UPDATE_DEV_POOL = HSCResourceBundleUtil.getMessage( "CECBundle", "UPDATE_DEV_POOL" );
    public String REFRESH_DEV_POOL = HSCResourceBundleUtil.getMessage( "CECBundle", "REFRESH_DEV_POOL" );
    
    private static final String RELEASE_RESOURCE_TASKLET = 
    	"com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet";

    /**
	 * Button name to launch Configure dialog
	 */
	public static final String CONFIGURE_BUTTON = "Configure";
    
	/**
	 * Request-data key under which both modify methods read the
	 * `ModifyPagingDeviceAssignmentInfo`.
	 */
	public static final String MODIFY_ASSIGNMENT = "MODIFY_ASSIGNMENT";
	
    /**
     * Constructor for <b>DevPoolTasklet</b>.
     */
    public DevPoolTasklet() {
        super();
    }

    /**
     * Service a task framework request.  This method is called to indicate that the task framework
     * has information that should be processed by the tasklet. The method may be invoked for
     * several events, such as a button selection on the task panel, a request to replace the task
     * with a new task, the task container has been minimized or maximized, the task has been
     * disposed of and/or canceled by the user, and others.
     *
     * @param  req The request to service.
     * @param  res The response to use.
     * @throws TaskletException
     */
    @Override
    public void service( PanelTaskletRequest req, PanelTaskletResponse res ) throws TaskletException {
        // May be null, for example on the initial request, so the command branch below checks it
        // before use.
        TaskActionEvent event = (TaskActionEvent) req.getData( EVENT_KEY );

        log( "-> DevPool service() event  = " + event + ", isDisposed: " + req.isDisposed() + ", isCanceled: " + req.isCanceled() + "  request data: " );
        try {
        	// A cancel while the edit panel is active. If it comes from the device selection
        	// child, only that child is disposed. Otherwise edit mode ends and the properties page
        	// replaces the edit panel instead of closing the task.
        	if (m_poolListBean != null && m_poolListBean.isEdit() && req.isCanceled()) {
        		log("isEdit is >> " + m_poolListBean.isEdit());
        		log( "   DevPool service() response.cancel calling launchProperties now ..." );
				String source = (String)req.getSource();
				log("source is >> " + source);
        		if (source != null && DEVICE_SELECTION_PAGE.equals(source) && m_poolListBean.isEdit()) {
					res.dispose();
				} else {
        		// Clearing the flag first means the properties page is reached in non-edit mode,
        		// so a later cancel falls through to the plain dispose branch.
        		m_poolListBean.setEdit(false);
        		launchProperties(res,true); 
				}
        	} else if (req.isDisposed() || req.isCanceled()) {
        		log("   DevPool service() calling response.dispose() now ...");
        		if (event != null) {
        			event.getSource();
        		}
        		res.dispose();
        	} else if (req.isInitialRequest()) {
                processInitialRequest( res );
            } else if ((event != null) && (event.getActionCommand() != null)){
                String command = event.getActionCommand();
                if (command.endsWith(SELECT_DEVICES_BUTTON) ){
                	// Saves the create/edit bean before the modal device selection child opens
                	// over it.
                	m_poolListBean.save();
                    openDeviceSelectionPanel( res );
                } else if (event.getElementName().equals("DeviceSelectionOK")) {
                	passDevicesToPanel();
                } else
                if (event.getElementName().equals(OK_BUTTON)) {
                	log("THE VALUE OF isEdit is " + m_poolListBean.isEdit());
                	// A false edit flag means the panel was opened to create a pool. After
                	// creating or editing, the properties page is rebuilt so it reflects the
                	// server state.
                	if(m_poolListBean != null && !m_poolListBean.isEdit()) {
                		//we will create a new pool
                		log(" DevPool  service() calling createPool");
                		createPool();
                		launchProperties(res,true);
                	} else if (m_poolListBean != null && m_poolListBean.isEdit()) {
                		log(" DevPool  service() calling editPool");
                		editPool();
                		// Leaves edit mode after a successful edit so that the next OK or cancel
                		// is treated as outside editing.
                		m_poolListBean.setEdit(false);
                		launchProperties(res,true);
                	}
                    log( " DevPool  service() calling createPool/editPool" );
                } else if (event.getElementName().equals(DELETE_BUTTON)) {
                    log( " DevPool  service() calling deletePool" );
                    launchDeletePool(res);
                } else if (event.getElementName().equals(CONFIGURE_BUTTON)) {
                    log( " DevPool  service() calling configureButton" );
                    launchEditPool(res);
                } else if (event.getElementName().equals(MODIFY_DEVICE_ASSIGNMENT_PAGE)) {
					log(" DevPool service() launching modify assignment");
					launchModifyDeviceAssignment(req, res);					
				} else if (event.getElementName().equals(MODIFY_DEVICE_COMMAND)) {
					log(" DevPool service() calling modify assignment for device");
					modifyDeviceAssignment(req,res);
				} else if(event.getElementName().equals("Refresh")) {
					 // Refresh comes from the device selection child. Its bean is read from the
					 // `HMCTaskletData_Bean` request data, not from `m_deviceSelectionBean`.
					 showBusyDialog(new LocalizableText(BUSY_TITLE),
								new MessageText(SPACE + REFRESH_DEV_POOL, SPACE + REFRESH_DEV_POOL));
					DeviceSelectionPanelBean devSelectionPanelbean = (DeviceSelectionPanelBean) req.getData("HMCTaskletData_Bean");
					 devSelectionPanelbean.refreshDevices();
					  log("after executing the f5");
					destroyBusyDialog();
					log("  Refresh executed");
				}
				
            }
        } catch ( PIHscClientException e ) {
            // Client errors are shown to the user. The task is terminated only when no earlier
            // step has already set a response.
            showErrorBox( e );
            if (!res.isResponseSet()) {
            	res.terminate();
            }
        } catch( RException e ) {
        	// `RException` is printed without a dialog and handled the same way as client errors
        	// for the response.
        	e.printStackTrace();
            if (!res.isResponseSet()) {
            	res.terminate();
            }
        } catch (NotEnoughMemoryException e) {
        	// Thrown by `createDevPool` when the server returns a release bean. The throw skips
        	// `createPool`'s own busy-dialog teardown, so the dialog is closed here before
        	// redirecting with the bean that lists the partitions to release.
        	log("DevPoolTasklet: Received out of memory exception!");
			e.printStackTrace();
			// clear busy dialog to allow user to interact
			try {
	        	destroyBusyDialog();
			} catch (TaskletException ee) {
	            ee.printStackTrace();
	            log(" DevPool Exception " + e.getMessage());
			}
			// display resource release dialog
			res.redirect("com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet", e.getReleaseBean());
		} finally{
            // Guarantees every path ends with a response, choosing no action when no branch set
            // one.
            if (!res.isResponseSet()) {
            	res.noAction();
            }
        }
    }
    
	/**
	 * Applies a new paging device assignment to one partition. It reads the partition named in the
	 * info and sets its reserved storage to the primary device name and its PSP ids, then writes
	 * the bean back through an LPAR client. On success it waits under a query busy dialog and
	 * refreshes the properties bean. A client error shows an error box and sets no action;
	 * otherwise the modal child is disposed.
	 */
	private void modifyDeviceAssignment(final PanelTaskletRequest request,
			PanelTaskletResponse res) {

		final ModifyPagingDeviceAssignmentInfo devInfo = (ModifyPagingDeviceAssignmentInfo) request
				.getData(MODIFY_ASSIGNMENT);
		// Missing info is not caught in `service`: the `IllegalStateException` propagates out
		// after `service`'s finally block runs.
		if (devInfo == null) {
			throw new IllegalStateException(
					getClass().getName()
							+ "\n Invalid state. The request does not contain a valid object.");
		}
		LocalizableText title = new LocalizableText(
				"com.ibm.hsc.common.bundles.CECBundle",
				"MODIFY_DEV_TITLE");
		LocalizableText message = new LocalizableText(
				"com.ibm.hsc.common.bundles.CECBundle", "MODIFY_DEV_BUSY");

		Vector<PILPARDataBean> lpars = null;
		PILPARDataBean theLpar = null;

		try {
			showBusyDialog(title, message);
			// Queries only the partition named in the info; `firstElement` throws if the result is
			// empty.
			lpars = m_cecClient.getLPARDataBeans(new String[] { devInfo
					.getNewPartitionName() }, false);
			theLpar = lpars.firstElement();
			theLpar.setReservedStorage(devInfo.getPrimaryDeviceName());
			PIHSCLPARClient lparClient = null;
			// The primary PSP id is filled in only when the partition has none yet. The redundant
			// id is set whenever the info's redundant value is not the empty string.
			if (theLpar.getPrimaryPSPId() == null)
				theLpar.setPrimaryPSPId(new UnsignedInt16(devInfo
						.getPrimaryPSPId()));
			if (!devInfo.getRedundantPSPId().equals(""))
				theLpar.setSecondaryPSPId(new UnsignedInt16(devInfo
						.getRedundantPSPId()));
			lparClient = PIHSCClientObjectFactory.getInstance()
					.createLPARClient(m_cecClient, theLpar.getInternalName(),
							true);
			// Writing the modified bean through a client created for this partition's internal
			// name is what applies the assignment on the server.
			lparClient.setLPARDataBean(theLpar);
			destroyBusyDialog();
			showBusyDialog(new LocalizableText(BUSY_TITLE),
					new MessageText(SPACE +QUERY_POOL, SPACE +QUERY_POOL));

			try {
				// Holds the query busy dialog for five seconds before the properties bean is
				// refreshed; an interrupt is logged at severe level and the refresh still runs.
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				Logger.getLogger(
						com.ibm.hmc.ui.sys.devpool.DevPoolTasklet.class
								.getName()).log(Level.SEVERE, null, ex);

			}
			destroyBusyDialog();
			poolPropBean.refresh();

		} catch (PIHscClientException clexp) {
			try {
				destroyBusyDialog();
				logException(clexp);
				showErrorBox(clexp);
				
			} catch (TaskletException texp) {

				logException(texp);

			}
			// Setting no action here also stops the dispose below, so the child stays open after
			// the error box.
			res.noAction();

		} catch (TaskletException e) {
			logException(e);
			e.printStackTrace();
		}
		// Reached after success or after a `TaskletException`; it closes the modal child unless
		// the client-error path already chose no action.
		if (!res.isResponseSet()) {
			res.dispose();
		}
	}
    
	/**
	 * Opens the modify-assignment child. The bean receives the request's assignment info and the
	 * list of all partitions (a null name filter). If the partition list cannot be read, it shows
	 * an error box, sets no action and opens nothing.
	 */
	private void launchModifyDeviceAssignment(PanelTaskletRequest request, PanelTaskletResponse response) {
		
		Vector<PILPARDataBean> lparList = new Vector<PILPARDataBean>();
		try {
			lparList = m_cecClient.getLPARDataBeans(null, false);
		} catch(PIHscClientException clexp) {
		  	try {
		  		logException( clexp );
	        	showErrorBox( clexp );
	        } catch( TaskletException texp0 ) {
	        	logException( texp0 );
	      	}
		  	response.noAction();
		  	return;
		}
		ModifyAssignmentBean modifyBean = new ModifyAssignmentBean((ModifyPagingDeviceAssignmentInfo)request.getData(MODIFY_ASSIGNMENT),lparList);
		response.openModalChild(AUIML,MODIFY_DEVICE_ASSIGNMENT_PAGE,modifyBean);
	}

	/* Process the first entry to the page, when we don't know if there is a pool
	 * or not yet.
	 * 
     * @param  res          The PanelTaskletResponse object for this request.
     * @throws PIHscClientException
     */
    private void processInitialRequest( PanelTaskletResponse res )
    throws PIHscClientException, RException
    {
        // Only the first target id is used as the managed system; an empty target array would fail
        // here.
        PresentationTaskParms parms = getPresentationTaskParms();
        ObjectId[] managedObjectIds = parms.getTargetIds();
        log( "-> DevPool processInitialRequest parms = >" + parms + "<" );
        m_cecClient       = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
        m_memPoolClient = m_cecClient.getMemPoolClient();
        m_cecDataBean     = m_cecClient.getCECDataBean();
        // Loads the pools into `m_container`. Its emptiness then decides between the create panel
        // and the properties page.
        getPools();
        
        m_poolListBean = new DevPoolPanelBean( m_container, false);
        if (m_container.isEmpty()) {
        	launchCreatePool( res, true );
        } else {
        	log("Before launchProperties ");
        	log("The container >> " + m_container);
        	launchProperties( res, true );        	
        }
    }

    /**
     * Launches the panel for creating a new pool.
     *
     * @param res
     * @param isLocalTask
     * @throws PIHscClientException
     */
    private void launchCreatePool( PanelTaskletResponse res, boolean isLocalTask )
    throws PIHscClientException, RException
    {
        // Rebuilds all three client fields exactly as the initial request does. This lets the
        // method also serve after a pool delete.
        PresentationTaskParms parms = getPresentationTaskParms();
        ObjectId[] managedObjectIds = parms.getTargetIds();
        log( "-> DevPool processInitialRequest parms = >" + parms + "<" );
        m_cecClient       = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
        m_memPoolClient     = m_cecClient.getMemPoolClient();
        m_cecDataBean     = m_cecClient.getCECDataBean();
        // Fetched before the container creates a pool, so a `NO_VIOS` failure leaves the container
        // unchanged.
        List<PILPARDataBean> psps = getPSPs();
        m_container.setRedundancySupported( m_cecDataBean.isRedundantPSPSupported() );
        // Makes a fresh pool current in the container; the capability flag below is set on that
        // new pool.
        m_container.createPool();

        //Set the capability of the pool
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
        //use the device selection capability to enable/disable select devices
        pool.setDeviceSelectionSupported (isDeviceSelectionCapable());
        log("IM HERE >> " + pool.isDeviceSelectionSupported());
        // Edit flag false, so the OK button on this panel routes to `createPool`.
        m_poolListBean = new DevPoolPanelBean(m_memPoolClient, m_container, psps, m_cecClient, false );
        m_poolListBean.save();

        // Replaces the main panel rather than opening a modal child.
        res.replace( AUIML, DEV_POOL_PAGE, m_poolListBean );
    }


    private void launchProperties( PanelTaskletResponse res, boolean isLocalTask )
    throws PIHscClientException
    {
            
    	log( "-> DevPool launchProperties" );
    	//Shows the properties only if paging device info is available, otherwise warns and closes the task.
    	MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
    	// Falls back to an empty id string when the container has no current pool.
    	String poolId = (pool != null? pool.getPoolID().toString(): "");
    	
		boolean pagingInfoAvailable = true; 
		try {
    	// The returned devices are discarded; the call only probes whether paging info can be
    	// read, and a client exception marks it unavailable.
    	m_memPoolClient.getPagingDeviceInfo(
    	        new String[] { poolId }, 
    	        true, 
    	        MemDeviceDataBean.getDisplayedPagingDeviceKeys());
		} catch(PIHscClientException e ) {
			log("Paging info is unavailble. Closing Task.");
			pagingInfoAvailable = false;
		}
		if (pagingInfoAvailable) {
	    	// Capability is recomputed on each entry because PSP assignments may have changed
	    	// since the last visit.
	    	pool.setDeviceSelectionSupported( isDeviceSelectionCapable() );
	        poolPropBean = new DevPoolPropPanelBean( m_container, m_memPoolClient );
	        poolPropBean.refresh();
	        res.replace( AUIML, DEV_POOL_PROP_PAGE, poolPropBean );
			
		} else {
			MemoryPoolContainer.PSP tempPSP = null;
	    	
	    	String pspList = null;
	        // Builds the PSP list for the warning text. A missing primary gives "" and a secondary
	        // is appended after ", ". For example, primary vios1 and secondary vios2 give "vios1,
	        // vios2", while a primary alone gives just "vios1".
	        String primary = ( tempPSP = pool.getPrimaryPSP() ) != null ? tempPSP.getName():"" ;
	        tempPSP = null;
	        String secondary = ( tempPSP = pool.getSecondaryPSP() ) != null ? tempPSP.getName(): null;
	        
	        pspList = ( secondary == null ) ? primary : primary + ", " + secondary;
			
	    	LocalizableText titleText = new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", DEV_POOL_TITLE );
            MessageText msgText = new MessageText( "com.ibm.hsc.common.bundles.CECBundle", "POOL_NOT_AVAILABLE", 
                    new String[] { pspList }, MsgType.WARNING_MESSAGE, "<br/>" );
            try {
                showMessageBox(true, titleText, msgText, null, null );
            }catch (TaskletException ex) {
				Logger.getLogger(com.ibm.hmc.ui.sys.devpool.DevPoolTasklet.class.getName()).log(Level.SEVERE, null, ex);
			}
            // After the warning is acknowledged, the whole task is closed.
            res.dispose();
		}
        log( "<- DevPool launchProperties" );
    }

    /**
     * Returns true only when the system is remote-restart capable and every partition returned for
     * the pool's named PSPs reports VIOS RR capability. Any of these yields false: no real PSPs, a
     * lookup error, a null or empty result, or a single incapable partition.
     */
    private boolean isDeviceSelectionCapable(){
		
    	//check if the CEC supports remote Restart capability. 
    	//if it is false then there is no need to check further, select devices can be
    	//disabled.
    	if(!m_cecDataBean.isRemoteRestartCapable()){
    		log("returning false for device selection");
    		return false; 
    	}
    	boolean isDeviceSelectionSupported = false;
		
    	MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool ();
		MemoryPoolContainer.PSP psp1= pool.getPrimaryPSP();
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
		
		//put non-null psp names in the list
		List <String> pspNames = new ArrayList<String>();
		// `NonePSP` placeholders stand for an empty PSP slot and are left out of the lookup.
		if (null != psp1 && (!(psp1 instanceof MemoryPoolContainer.NonePSP))){
			pspNames.add(psp1.getName() );
		}
		if (null != psp2 && (!(psp2 instanceof MemoryPoolContainer.NonePSP))){
			pspNames.add(psp2.getName());
		}
		//if no psp's are selected then return false immediately
		if (pspNames.isEmpty()) return false;
		
		//convert the data to a string array of names for VIOS/ VSP
		String [] lparNames = new String[pspNames.size()];
		// Copies the names into an array in list order, primary first, for the partition query.
		Iterator it = pspNames.iterator();
		int i = 0;
		while(it.hasNext()){
			lparNames[i] = (String) it.next();
			i = i+ 1;
		}
		
		List <PILPARDataBean> lpars;
		try {
			lpars = m_cecClient.getLPARDataBeans(lparNames,false);
		} catch (PIHscClientException e) {
			e.printStackTrace();
			return false;
			
		}
		
		// somehow if lpars is null, return false
		if(null == lpars) return false;
		if(0 == lpars.size()) return false;
		
		it = lpars.iterator();
		log("processing the data beans for capability check");
		// Stops at the first incapable partition. With two PSPs where the first is capable and the
		// second is not, the result is false.
		while (it.hasNext()){
    		PILPARDataBean lparDataBean = (PILPARDataBean) it.next();
    		//check the VIOSRRCapability of the psp/vsp, if false do nothing.
    		if (true == (lparDataBean.isVIOSRRCapable())){
    			isDeviceSelectionSupported = true;	
    		}
    		else
    		{
    			isDeviceSelectionSupported = false;
    			//given that if one is false all are set to false.
    			break;
    		}
    	}		
		log("IM HERE : " + isDeviceSelectionSupported);
    	return isDeviceSelectionSupported;
	}
    
    /**
     * Asks for confirmation and deletes only on the YES key. On NO nothing is set, so `service`
     * ends with no action and the current panel stays. After a delete the create panel is shown
     * again.
     */
    private void  launchDeletePool( PanelTaskletResponse res)
    throws PIHscClientException, TaskletException, RException 
    	{

    	// displaying confirmation box before Delete pool operation.
    	

    	MessageText confirmMsgText = new MessageText(
    			"com.ibm.hsc.common.bundles.CECBundle",
    			"CONFIRM_DELETE_DEV_POOL",
    			null,
    			MsgType.QUESTION_MESSAGE,
    	"<br/>" );
    	
    	LocalizableText[] options = { new LocalizableText( "com.ibm.hsc.common.bundles.ProfileBundle", "YES" ),
    			new LocalizableText( "com.ibm.hsc.common.bundles.ProfileBundle", "NO" ) };

    	LocalizableText returnValue = showMessageBox( true, new LocalizableText(DELETE_DEV_POOL), confirmMsgText, MsgType.QUESTION_MESSAGE, options );

    	// Logs the key of the chosen option; the comparison below also relies on this key rather
    	// than on the displayed text.
    	Trace.trace( TRACE_PREFIX, "Delete Pool Question  Question: " + returnValue.getKey() );

    	if( returnValue.getKey().equals("YES") )
    	{

    		try {
    			
    			log( "-> DevPool launchDeletePool()" );
    			
    			showBusyDialog(new LocalizableText(BUSY_TITLE),
    					new MessageText(SPACE + DELETE_DEV_POOL, SPACE + DELETE_DEV_POOL));
    						
    			MemPoolClient mempoolclient = m_cecClient.getMemPoolClient(); 	   	
    			/* deleteRSPool deletes the pool; no MemPool object is required for it.*/
    			mempoolclient.deleteRSPool(Short.toString((short)(0)),true);

    		}  finally {
    			// Closes the busy dialog even when the delete throws. The client exception then
    			// reaches `service`, and the create panel is not opened.
    			try {
    				destroyBusyDialog();
    			} catch (TaskletException e) {
    				logException(e);
    			}
    		}
    		// return to the create pool panel
    		launchCreatePool( res, true );
    	}
    }
    
    /**
     * Launches the panel for editing the pool.
     *
     * @param res
     * @throws PIHscClientException
     */
    private void launchEditPool( PanelTaskletResponse res )
    throws PIHscClientException {
		
		// Opens the edit panel for the current pool with fresh server data. It refreshes the
		// properties bean, builds a new container from the client and recomputes device-selection
		// capability. It also loads the pool's current devices; any failure there is rethrown, so
		// the edit panel does not open.
		log( "-> DevPool editPool" );
		
		//get the properties again in order to enable the listbox
		poolPropBean.refresh();

		MemPoolClient mempoolclient = m_cecClient.getMemPoolClient();
		// Discards the container filled by `getPools` so editing starts from the server's current
		// pool state.
		m_container = new MemoryPoolContainer( mempoolclient, m_cecDataBean.isRedundantPSPSupported() );
		
		//Get the /set the capability for the devices
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		pool.setDeviceSelectionSupported( isDeviceSelectionCapable() );
		
		// A device initialization failure is passed on; the edit panel does not open without
		// the current devices.
		try{
			m_container.getCurrentMemoryPool().initializeDevices(mempoolclient);
		}catch(Exception e){
			e.printStackTrace();
			// A precise rethrow: since the method declares only `PIHscClientException`, only that
			// or an unchecked exception can leave here.
			throw e;
		}
		
		List<PILPARDataBean> psps = getPSPs();
		log( "-> DevPool editPool m_container " + m_container );
		// Edit flag true, so OK on this panel routes to `editPool` and a cancel returns to the
		// properties page.
		m_poolListBean = new DevPoolPanelBean(m_memPoolClient, m_container, psps, m_cecClient, true );
		m_poolListBean.refresh(); 
		res.replace( AUIML, DEV_POOL_PAGE, m_poolListBean );
	}
	

	

    /**
     * Takes the selected devices from the Device Selection panel and passes them
     * to the m_poolListBean.
     * 
     *
     */
    private void passDevicesToPanel() {
    	// Needs the device selection panel to have been opened, because it reads that panel's
    	// bean.
    	log("-> passDevicesToPanel():DevPoolTasklet");
    	setDeviceSelections( m_deviceSelectionBean.getSelectedDevices() );
    	log("<- passDevicesToPanel():DevPoolTasklet");
    }

    
    /**
     * Creates the pool while showing a busy dialog.
     * @throws PIHscClientException 
     *
     */
    private void createPool() throws PIHscClientException, NotEnoughMemoryException, RException {
    	
    	// displaying busy icon before create pool operation.
    	
    	try {
	    	// Busy-dialog failures are only logged so the create still runs. If `createDevPool`
	    	// throws, the closing call below is skipped.
	    	showBusyDialog(new LocalizableText(BUSY_TITLE),
	    			new MessageText(SPACE + CREATE_DEV_POOL, SPACE + CREATE_DEV_POOL));
    	}
    	catch( TaskletException e )
    	{
            e.printStackTrace();
            log(" DevPool Exception " + e.getMessage());
                }
    	
    	createDevPool();
    	// Only logs, so pool data is not reloaded here; the following `launchProperties` builds a
    	// fresh properties bean.
    	refreshPoolList();
    	
    	try {
	    	destroyBusyDialog();
    	}
    	catch( TaskletException e )
    	{
            e.printStackTrace();
            log("DevPool Exception " + e.getMessage());
                }
    	
    }
    
    /**
     * Applies the pool changes while showing a busy dialog.
     * @throws PIHscClientException 
     *
     */
    private void editPool() throws PIHscClientException, NotEnoughMemoryException, RException {

    	try {
	    	// Same shape as `createPool`: a busy-dialog failure is logged, and an edit failure
	    	// skips the closing call.
	    	showBusyDialog(new LocalizableText(BUSY_TITLE),
	 		new MessageText(SPACE + UPDATE_DEV_POOL, SPACE + UPDATE_DEV_POOL));
	    	}
    	catch( TaskletException e )
    	{
            e.printStackTrace();
            log(" DevPool Exception " + e.getMessage());
                }
    	
    	editDevPool();
    	refreshPoolList();
    	
    	try {
	    	destroyBusyDialog();
    	}
    	catch( TaskletException e )
    	{
            e.printStackTrace();
            log("DevPool Exception " + e.getMessage());
                }
    	
    }
    
    
    /**
     * Logs a refresh of the paging pool list.
     * @throws PIHscClientException 
     *
     */
    private void refreshPoolList() throws PIHscClientException, RException {
		
		// No data is fetched; the call only leaves a trace entry.
		log( "DevPool calling a refresh on the paging pool list");
	}
	
	/**
	 * Creates the current pool on the server, then adds its devices. Each PSP's name and id are
	 * sent only when that PSP is assigned. A non-null release bean from `createMemPool` means
	 * memory is short, so a `NotEnoughMemoryException` carrying it is thrown before any device is
	 * added. Otherwise the method waits ten seconds, then adds primary and secondary devices in
	 * two separate calls.
	 */
	public final void createDevPool() throws PIHscClientException, NotEnoughMemoryException {
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		MemoryPoolContainer.PSP primaryPSP = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP secondaryPSP = pool.getSecondaryPSP();
		
		String pspName1;
		UnsignedInt16 pspId1;
		if (primaryPSP != null) {
			// An unassigned or missing PSP is sent as null name and null id.
			pspName1 = primaryPSP.isAssigned() ? primaryPSP.getName() : null;
			pspId1 = primaryPSP.isAssigned() ? primaryPSP.getId() : null;
		} else {
			pspName1 = null;
			pspId1 = null;
		}
		String pspName2;
		UnsignedInt16 pspId2;
		if (secondaryPSP != null) {
			pspName2 = secondaryPSP.isAssigned() ? secondaryPSP.getName() : null;
			pspId2 = secondaryPSP.isAssigned() ? secondaryPSP.getId() : null;
		} else {
			pspName2 = null;
			pspId2 = null;
		}
		
		MemPoolDataBean bean = new MemPoolDataBean();
		// The pool id goes both as a string and as a value, followed by five counters all zeroed.
		bean.addMemPool(pool.getPoolID().toString(),
				pool.getPoolID(),
				new UnsignedInt32(0L),
				new UnsignedInt32(0L),
				new UnsignedInt32(0L),
				new UnsignedInt32(0L),
				new UnsignedInt32(0L),
				pspName1,
				pspId1,
				pspName2,
				pspId2);
		
		ReleasePartitionBean releaseBean = m_memPoolClient.createMemPool(bean);
		if (releaseBean != null) {
			log("DevPoolTasklet: Received releasebean from createDevPool()!");
			log("DevPoolTasklet: ReleasePartitionBean.size(): " + releaseBean.size());
			throw new NotEnoughMemoryException(releaseBean);
		}
		try{
			//while asking to SRC to create a pool, it takes time to create the pool. 
			//this is done to skip the getPagingbeans calls if pool creation takes time. 
			Thread.sleep(10000);
		}catch (Exception e){
			// An interrupted or failed wait is only printed, and device addition continues.
			e.printStackTrace();
		}
		
		
		//the following portion of the code is executed on the presumption  that HMC 
		// must have created a pool for the addition of devices. 
		MemDeviceDataBean deviceBean = (primaryPSP != null) ? primaryPSP.getDevicesAsDeviceBean() : new MemDeviceDataBean(); 
        if (deviceBean.size() > 0) {
        	for (int i = 0; i < deviceBean.size(); ++i) {
        		log("DevPool createDevPool device " + deviceBean.getDeviceName(i) + " psp id " + deviceBean.getPspId(i) + " selection type " + deviceBean.getDeviceSelectionType(i));
        	}
        	m_memPoolClient.addPagingDevices( pool.getPoolID().toString(), 
					          true, 
					          deviceBean );
        } 
        
        // The secondary pool entry is read again from the pool; its devices are sent in their own
        // `addPagingDevices` call after the primary's.
        MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP(); 
        if(psp2 != null){
        	deviceBean = psp2.getDevicesAsDeviceBean();
            if (deviceBean.size() > 0) {
            	for (int i = 0; i < deviceBean.size(); ++i) {
            		log("createDevPool device " + deviceBean.getDeviceName(i) + " psp id " + deviceBean.getPspId(i) + " selection type " + deviceBean.getDeviceSelectionType(i));
            	}
            	m_memPoolClient.addPagingDevices( pool.getPoolID().toString(), 
    					          true, 
    					          deviceBean );
            }
        }
        log("createDevPool Created pool: " + m_container);
	}
	
	/**
	 * Applies an edit in two stages. First it adds, modifies or removes changed PSPs. Then it
	 * compares the devices chosen in the container with those on the server, adding new ones and
	 * removing deselected ones.
	 */
	private void editDevPool () throws PIHscClientException {
		
		// Editing the pool...
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		String poolid = pool.getPoolID().toString();
		MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
		
		log("In editDevPool ");
		log("The bean is :  " + m_poolListBean);
		
		// The panel bean tracks whether each PSP selection differs from the one the panel was
		// opened with.
		boolean changedPrimPSP = m_poolListBean.hasModifiedPrimaryPSP();
		boolean changedSecPSP  = m_poolListBean.hasModifiedSecondaryPSP();
		
		log("The changedPrimPSP is :  " + changedPrimPSP);
		log("The changedSecPSP is :  " + changedSecPSP);
		String primePSP = m_poolListBean.getPrimaryPSPSpinner();
		String secPSP =m_poolListBean.getSecondaryPSPSpinner();
		
		// determine where we put this in the case of adding/removing pools
		// at the same time as adding/removing devices.
		if( changedPrimPSP ) {
			// Calling RemoveVios
			String originalPrimaryPSP = m_poolListBean.getOriginalPrimaryPSP();
			// Choosing NONE removes the original PSP. Otherwise, an original of NONE means the new
			// PSP is added with the pool's primary devices, and any other original is modified
			// into the new one. For example, NONE to vios1 calls `addPsp("vios1", ...)`.
			if( m_poolListBean.NONE.equals(primePSP) ){
					m_memPoolClient.removePsp( originalPrimaryPSP, false, poolid, true );
				}
			else{
				// With no primary PSP object in the container, a changed non-NONE selection makes
				// no server call.
				if(psp1 != null) {
					if(m_poolListBean.NONE.equals( originalPrimaryPSP )) {				
						MemDeviceDataBean deviceBean = pool.getPrimaryPSP().getDevicesAsDeviceBean(); 
				        m_memPoolClient.addPsp( primePSP, false, poolid, true, deviceBean );
					} else {				
						MemDeviceDataBean deviceBean = pool.getPrimaryPSP().getDevicesAsDeviceBean(); 
				        m_memPoolClient.modifyPsp( originalPrimaryPSP, false, primePSP, false, poolid, true, deviceBean );
					}
				}			
			}
		}

		// Secondary PSP follows the same remove, add or modify rules as the primary, using
		// `psp2`'s devices.
		if( changedSecPSP ) {
			String originalSecondaryPSP = m_poolListBean.getOriginalSecondaryPSP();
			if (m_poolListBean.NONE.equals(secPSP)){
					m_memPoolClient.removePsp( originalSecondaryPSP, false, pool.getPoolID().toString(), true );
				}
			else{
				if(psp2 != null) {
					if(m_poolListBean.NONE.equals(originalSecondaryPSP)) {
						MemDeviceDataBean deviceBean = psp2.getDevicesAsDeviceBean();
						m_memPoolClient.addPsp ( secPSP, false, poolid, true, deviceBean );
					} else {
						MemDeviceDataBean deviceBean = psp2.getDevicesAsDeviceBean();
				        m_memPoolClient.modifyPsp( originalSecondaryPSP, false, secPSP, false, poolid, true, deviceBean );
					}
			    }
			}
		}
		
        
        // Paging device changes
        HashMap<String, MemoryPoolContainer.Device> deviceMap = new HashMap<String, MemoryPoolContainer.Device>();
        
        // Reads the devices currently in the pool on the server. Each is keyed by PSP name and
        // device name joined with a dot, for example "vios1.hdisk3".
        String[] poolIds = new String[] { pool.getPoolID().toString() };
        MemDeviceDataBean currentDevices = m_memPoolClient.getPagingDeviceInfo(
                poolIds, true, MemDeviceDataBean.getDisplayedPagingDeviceKeys());
        
        for (int i = 0; i < currentDevices.size(); ++i) {
        	MemoryPoolContainer.Device device = m_container.new Device(currentDevices, i);
            deviceMap.put(device.getPspName() + "." + device.getName(), device);
        }
        
        MemDeviceDataBean addDevices = new MemDeviceDataBean();
        
        // A chosen device already on the server is dropped from the map and not re-added. The map
        // entries left at the end are therefore exactly the server devices that were not chosen.
        if (psp1 != null) {
            Set<MemoryPoolContainer.Device> deviceList = psp1.getDevices();
	        for (MemoryPoolContainer.Device device : deviceList) {
	            String pspName = device.getPspName();
	            String deviceName = device.getName();
	            String key = pspName + "." + deviceName;
	            UnsignedInt8 deviceSelectionType = device.getDeviceSelectionType();
	        	MemoryPoolContainer.Device currentDevice = deviceMap.get(key);
	            if (currentDevice != null) {
	                // This is an existing device.
	                deviceMap.remove(key);
	                //accommodating the already existing paging devices
	                continue;				
	            } 
	            else 
             {
	            		//checking in case of redundant vio servers
	                String pspName2 = device.getRedundantPspName();
		            String deviceName2 = device.getRedundantName();
		            String key2 = pspName2 + "." + deviceName2;
		            currentDevice = deviceMap.get(key2);
		            if (currentDevice != null) 
		             {
		                // This is an existing device.
		                deviceMap.remove(key2);
		                continue;				
		            } 
	            }
	            	
                    log("device name " + deviceName + " pspname " + pspName + " selection type " + deviceSelectionType);
                    // Reached only for a device found under neither key; it is queued with its
                    // selection type.
                    addDevices.addDevice(deviceName, pspName, deviceSelectionType);
	        }
        }
        // The secondary PSP's devices go through the same matching and share the same map. A
        // server device matched by a primary device is therefore never removed on account of the
        // secondary.
        if (psp2 != null) {
            Set<MemoryPoolContainer.Device> deviceList = psp2.getDevices();
	        for (MemoryPoolContainer.Device device : deviceList) {
	            String pspName = device.getPspName();
	            String deviceName = device.getName();
	            String key = pspName + "." + deviceName;
	            UnsignedInt8 deviceSelectionType = device.getDeviceSelectionType();
	        	MemoryPoolContainer.Device currentDevice = deviceMap.get(key);
	            if (currentDevice != null) {
	                // This is an existing device.
	                deviceMap.remove(key);
	            //accommodating the already existing paging devices
	                continue;				
	            } 
	            else 
         {
        		//checking in case of redundant vio servers
            String pspName2 = device.getRedundantPspName();
            String deviceName2 = device.getRedundantName();
            String key2 = pspName2 + "." + deviceName2;
            currentDevice = deviceMap.get(key2);
            if (currentDevice != null) 
             {
                // This is an existing device.
                deviceMap.remove(key2);
                continue;				
            } 
         }
	                log("device name " + deviceName + " pspname " + pspName + " selection type " + deviceSelectionType);
	                addDevices.addDevice(deviceName, pspName, deviceSelectionType);
	        }
        }
        // All new devices from both PSPs go in one add call, which is skipped when there are none.
        if( addDevices.size() > 0 ) {
        	m_memPoolClient.
        		addPagingDevices( pool.getPoolID().toString(), true, addDevices );
        }
        
        // Remaining devices in the deviceMap are currently unchecked.  This means that they
        // currently exist and were deselected - we'll have to remove them.
        for (MemoryPoolContainer.Device device : deviceMap.values()) {
            MemDeviceDataBean removeDevice = device.getDeviceAsDeviceBean();
            m_memPoolClient.removePagingDevices( 
                pool.getPoolID().toString(), true, removeDevice );
        }
        
        log("editPool Changing pool: " + m_container);
	}
    
    
    /**
     * Checks that the partitions serving as PSPs of the pool are RMC enabled.
     * 
     * @return
     * @throws PIHscClientException
     */
    protected final boolean allowDeviceChanges()
    throws PIHscClientException
    {
        List<PILPARDataBean> lpars = m_cecClient.getLPARDataBeans( null, true );
        Set<MemoryPoolContainer.PSP> psps = m_container.getCurrentMemoryPool().getPSPs();
        for (MemoryPoolContainer.PSP psp : psps) {
            UnsignedInt16 pspId = psp.getId();
            for (PILPARDataBean lparBean : lpars) {
                UnsignedInt16 lparId = lparBean.getLparID();
                if (lparId != null) {
                    if (pspId.equals(lparId) && !lparBean.isRMCEnabled()) {
                        return false;
                    }
                } else {
                    // no partition id, changes are not allowed
                    return false;
                }
            }
        }
        
        return true;
    }
    
    
    /**
     * get the device pools
     *
     * @throws PIHscClientException
     */
    private void getPools()
    throws PIHscClientException, RException
    {
        // Requires `m_cecClient` to be set. Busy-dialog failures are only logged so the pool query
        // still runs.
        log( "-> getPools():DevPoolTasklet" );
        
        log( "-> DevPool getPools" );
        
        try {
            showBusyDialog( new LocalizableText( BUSY_TITLE ), 
                    new MessageText( SPACE + QUERY_POOL, SPACE + QUERY_POOL ) );
        }catch( TaskletException e )
    	{
            e.printStackTrace();
            log("Exception " + e.getMessage());
                }
        
        MemPoolClient memPoolClient = m_cecClient.getMemPoolClient();
        PICECDataBean cecDataBean = m_cecClient.getCECDataBean();
        // Redundancy support is set before `updatePools` loads the pools from the client.
        m_container.setRedundancySupported( cecDataBean.isRedundantPSPSupported() );
        m_container.updatePools( memPoolClient );
        // Selects the first loaded pool as current; `processInitialRequest` then tests the
        // container's emptiness to choose a panel.
        m_container.setCurrentPoolToFirstPool();
        try {
            destroyBusyDialog();
        }catch( TaskletException e )
    	{
            e.printStackTrace();
            log("Exception " + e.getMessage());
                }
        log( "<- getPools():DevPoolTasklet" );
    }
    

    private void openDeviceSelectionPanel( PanelTaskletResponse res )
    {
    	// The selection bean shares the live container, so devices chosen there are seen through
    	// it. It also gets the system's user-defined name.
    	m_deviceSelectionBean = new DeviceSelectionPanelBean( m_container, 
                m_cecClient.getMemPoolClient(), 
                m_cecDataBean.getUserDefinedName() );
        res.openModalChild( AUIML, DEVICE_SELECTION_PAGE, m_deviceSelectionBean );
    }
    

    /**
     * Retrieves the list of partitions offered as paging service partitions (VIOS or VSP)
     * 
     * @return
     * @throws PIHscClientException
     */
    protected final List<PILPARDataBean> getPSPs()
    throws PIHscClientException
    {
    	log( "-> getPSPs():DevPoolTasklet" );
    	
        // Every partition returned is copied into the list; no filtering by partition type happens
        // here.
        List<PILPARDataBean> lpars = m_cecClient.getLPARDataBeans( null, true );
        List<PILPARDataBean> psps = new ArrayList<PILPARDataBean>( lpars.size() );
        Iterator<PILPARDataBean> iterator = lpars.iterator();
        while( iterator.hasNext() )
        {
            PILPARDataBean lpar = (PILPARDataBean) iterator.next();
            psps.add( lpar );
        }
        // No partitions at all raises a client exception with the `NO_VIOS` message, which
        // `service` shows in an error box.
        if( psps.isEmpty() )
        {
            throw new PIHscClientException(
                "com.ibm.hsc.common.bundles.CECBundle", "NO_VIOS", new Vector() );
        }
        log( "<- getPSPs():DevPoolTasklet" );
        return psps;
    }

	public void setDeviceSelections(
				List <MemoryPoolContainer.Device> selectedDevices) {
			log("-> setDeviceSelections():DevPoolTasklet");			
		
			// Hands the selection to the create/edit panel bean, which must already exist from a
			// create or edit launch.
			m_poolListBean.addDevices( selectedDevices );
			 
			log("<- setDeviceSelections():DevPoolTasklet");
	
	}
	
    private void showErrorBox( PIHscClientException ce )
    throws TaskletException
    {
        log( "-> showErrorBox():DevPoolTasklet - " + ce.getMessage() );
        // Message text is built from the exception's own bundle, message id and arguments.
        MessageText msgText = CecTaskAssistant.createErrorMessageText( ce.getBundleName(),
            ce.getMsgId(), ce.getArgs() );
        LocalizableText titleText = new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", DEV_POOL_TITLE );
        showMessageBox( true, titleText, msgText, null, null );
        log( "<- showErrorBox():DevPoolTasklet" );
    }
	
	
	@Override
	public void logException( Throwable t )
	{
    	// Writes a microcode log entry, prints the stack trace and adds the message to the tasklet
    	// log.
    	new AusMicrocodeLog( HSCLogUtils._CECClassLogInfo, (short) 513, t ).log();
    	t.printStackTrace();
    	log( "DevPool logException: " + t.getMessage() );
	}
	
	private void log( String string )
    {
        // Every tasklet message is logged at info level under the `GUI_SERVER` component with this
        // class's prefix.
        HMCLogger.info( "GUI_SERVER", TRACE_PREFIX,
            "DevPoolTasklet: " + string );
    }
	
	
}
