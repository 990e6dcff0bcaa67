/*
 * Drives a panel task that shows and edits a managed system's virtual network: its virtual
 * switches, VLANs and shared Ethernet adapters. service resolves the target system's clients and
 * the user's access level on each request, then handleService either builds the main view or
 * dispatches on which panel bean sent the event. Menu events on the main view create, modify or
 * remove virtual switches through modal child panels. The create-shared-Ethernet dialog is carried
 * out here through createSEA and waitForRMCToReturn, including a primary/failover pairing that
 * needs a control channel found for each side first. vSwitchMap and the main view bean persist
 * across requests and are refreshed after each change.
 */
package com.ibm.hmc.ui.sys.viosmgmt;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCVIOSClient;
import com.ibm.hmc.idp.client.VNetwork;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.viosmgmt.network.CreateSharedEthernetPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.network.HEAAdapterInfo;
import com.ibm.hmc.ui.sys.viosmgmt.network.RemoveSharedEthernetPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.network.VLANInfo;
import com.ibm.hmc.ui.sys.viosmgmt.network.VSwitchBean;
import com.ibm.hmc.ui.sys.viosmgmt.network.VirtualNetworkManagementViewBean;
import com.ibm.hmc.ui.sys.viosmgmt.network.VirtualNetworkRemoveBean;
import com.ibm.hsc.access.api.AcaClient;
import com.ibm.hsc.access.api.AcaUtils;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskManagerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * Tasklet for Virtual Network Management
 *
 */
public class VirtualNetworkMgmtTasklet extends LoggingEnabledTasklet {

    //actions
    private static final String ACTION_CANCEL = "CANCEL";
    /**
     * Menu action suffixes; handleMenuActions matches them with endsWith against element names
     * that begin with "VSwitchActions", so only the tail of the element name has to agree.
     */
    private static final String ACTION_MENU_CREATE_VSWITCH = "createVSwitch"; 
    private static final String ACTION_MENU_MODIFY_VSWITCH = "modifyVSwitch";
    private static final String ACTION_MENU_REMOVE_VSWITCH = "removeVSwitch";
    /**
     * Shared Ethernet events are matched by prefix with startsWith, while CLOSE_BUTTON below must
     * equal the element name exactly.
     */
    private static final String CREATE_SHARED_ETHERNET = "CreateSharedEthernet";
    private static final String REMOVE_SHARED_ETHERNET = "RemoveSharedEthernet";
    private static final String CLOSE_BUTTON = "CloseButton";
    
    /**
     * Trace mask passed to both HMCLogger and Trace by debug and logException.
     */
    private static final String TRACE_MASKT = "VSWHTASL"; // Virtual Network Tasklet - 8 characters
    private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualNetworkMgmt";
    private static final String MAIN_PANEL = "VirtualNetworkManagementPanel";
    /**
     * Fallback entry put into vSwitchMap when the system is not vSwitch capable or no switch map
     * comes back.
     */
    private static final String DEFAULT_VSWITCH_NAME = "ETHERNET0";
    private static final byte DEFAULT_VSWITCH_ID = 0;

    /**
     * Client for the first target system; reassigned on every service call, so it always reflects
     * the current request's target.
     */
    private PIHSCCECClient m_cecClient = null;
    private PICECDataBean m_cecBean = null;
    private VNetwork m_vNetworkClient = null;
    /**
     * Adapter list read in displayMainPanel and reused by createSEA and by the
     * create-shared-Ethernet panel; starts empty so createSEA's scan is harmless before the first
     * display.
     */
    ArrayList<HEAAdapterInfo> heaList = null;
    /**
     * Maps UnsignedInt8 switch ids to switch names; shared with the view bean and the VSwitchBean
     * popups, and pruned here after a switch is removed.
     */
    private HashMap vSwitchMap;
    /**
     * Set to true when the access check in service fails, and passed into the main view bean; it
     * is never reset to false on the same instance.
     */
    private Boolean readonly = false;
    /**
     * Holds the result of isCapable from the last displayMainPanel call and is passed into the
     * view bean.
     */
    private Boolean fspcap = false;

    /**
     * Titles for the vSwitch name panel; the modify title gets " : " and the switch name appended.
     */
    private String TITLE_MODIFY_VSWITCH = HSCResourceBundleUtil.getMessage("CECBundle", "TITLE_MODIFY_VSWITCH" );
    private String TITLE_CREATING_NEW_VSWITCH = HSCResourceBundleUtil.getMessage("CECBundle", "TITLE_CREATING_NEW_VSWITCH");
    /**
     * Main view bean built in displayMainPanel; later handlers update it, so they rely on the
     * initial request having run first.
     */
    private VirtualNetworkManagementViewBean virtualNetworkMgmtBean;
    private String REMOVE_VSWITCH;
    
    /**
     * Creates a new instance of VirtualNetworkMgmtTasklet
     */
    public VirtualNetworkMgmtTasklet() {
        // The bundle message is resolved per instance and later shown as the busy-dialog text
        // while a switch is removed.
        heaList = new ArrayList<HEAAdapterInfo>();
        REMOVE_VSWITCH = HSCResourceBundleUtil.getMessage("CECBundle", "REMOVE_VSWITCH" );
    }
    
    /**
     * Logs the exception text at info level under the task's trace mask and also prints its stack
     * trace to standard error.
     */
    @Override
    public void logException(java.lang.Throwable exception)
    {
    
        HMCLogger.info("GUI_SERVER", TRACE_MASKT, " "+exception);
        exception.printStackTrace(); 
    }

    /**
     * Rebuilds the system, network and access state on every request before dispatching, so each
     * handler sees the current target and the user's rights.
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        debug("service-" + request + " " + response);
        try {
        
            PresentationTaskParms parms = getPresentationTaskParms();
            ObjectId[] managedObjectIds = parms.getTargetIds();
            // Only the first target id is used; an empty target array would throw
            // ArrayIndexOutOfBoundsException here.
            m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
            m_cecBean         = m_cecClient.getCECDataBean();
            m_vNetworkClient  = m_cecClient.getVNetwork();
            AcaClient ac      = AcaUtils.getAcaClientHandle();
            String userName   = UserContext.getCurrentUserContext().getUserid();
            String rsrcInst   = "cec:";
            // Any non-zero result from CheckAccess for the ManageVirtualNetwork resource is
            // treated as no manage right, making the view read-only rather than refusing the task.
            int result        = ac.CheckAccess(userName,"WUI_SUBSYS_NAME",rsrcInst, "ManageVirtualNetwork");
            if (result != 0)
            {
                readonly = true;
            }

            debug("is readonly =="+readonly);

            try {
                // A request that carries an "Exception" entry only shows that error and skips
                // normal event handling.
                PIHscClientException exception = (PIHscClientException) request.getData("Exception");
                if (null != exception)
                {
                    showErrorBox(exception);
                }
                else
                {
                    handleService(request, response);
                }

            } catch (TaskManagerException e) {
                e.printStackTrace();
                throw new TaskletException(e);
            }

        } catch (PIHscClientException e) {
            // Client failures during setup or handling are logged, shown to the user and end the
            // task by disposing the response.
            HSCLogUtils.serverLog(e, HSCLogUtils._CECClassLogInfo);
            showErrorBox(e);

            response.dispose();
            return;
        }
        finally
        {
            // Guarantees the framework always gets some response; if no handler replaced, opened
            // or disposed anything, the request is answered with noAction.
            if (!response.isResponseSet())  {
                
                response.noAction();
            }


        }
    }

    /**
     * False when the system data bean is missing, so callers can test capability without a null
     * check.
     */
    private boolean isCapable() 
    {
          return m_cecBean != null && m_cecBean.isVSwitchCapable();
    }

    /**
     * Writes each message both to the log (prefixed "vnet: ") and to the trace facility under the
     * same mask.
     */
    private void debug(String s) {

        HMCLogger.info("GUI_SERVER", TRACE_MASKT, "vnet: "+s);
        Trace.trace(TRACE_MASKT, s);
    }

    /**
     * Loads all data the main view needs, chooses the switch map and replaces the panel; each call
     * rebuilds virtualNetworkMgmtBean from scratch.
     */
    private void displayMainPanel(PanelTaskletResponse response) throws PIHscClientException, TaskManagerException {

        // Current virtual Ethernet information, keyed by String to Vectors, as handed to the view
        // bean.
        HashMap<String, Vector> vethMap = m_vNetworkClient.getVirtualSwitchInfo();

        // Adapter information is read through a separate client created for this system's internal
        // name.
        PIHSCVIOSClient viosTasks = PIHSCClientObjectFactory.getInstance().createVIOSClient(m_cecClient.getIntName(), true);
        heaList = viosTasks.getHEAAdapterInfo();

        // The same literal 4 is used as the options argument and as the UnsignedInt8 key read back
        // from the returned map.
        byte options = 4;
        // The assignment inside the condition stores capability in fspcap; for a non-capable
        // system vSwitchMap keeps its previous value until the next check replaces it.
        if (fspcap = isCapable()) {
              HashMap map = m_vNetworkClient.getVLanViewModel(null,null,options);
              vSwitchMap = (HashMap) map.get( new UnsignedInt8((short)4));
        }

        // Example: a capable system whose query returns no entry under key 4 gives a null
        // vSwitchMap and so also falls back to the single default switch with id 0.
        if((fspcap==false) || (vSwitchMap==null)) {
            // fall back to a map holding only the default vSwitch
            vSwitchMap = new HashMap();
              vSwitchMap.put( new UnsignedInt8( DEFAULT_VSWITCH_ID ), DEFAULT_VSWITCH_NAME );
        }

        // The view bean receives the shared vSwitchMap and heaList references along with the
        // read-only and capability flags.
        virtualNetworkMgmtBean = new VirtualNetworkManagementViewBean(m_cecClient,m_vNetworkClient,MAIN_PANEL, vethMap, heaList,vSwitchMap,readonly,fspcap);
        response.replace(AUIML_FILE, MAIN_PANEL, virtualNetworkMgmtBean);
    }

    /**
     * Refreshes only the virtual Ethernet map inside the existing view bean; it does not rebuild
     * vSwitchMap or heaList, and needs displayMainPanel to have run first.
     */
    private void updateVirtualNetwork() throws PIHscClientException, TaskManagerException {
        HashMap<String, Vector> vethMap = m_vNetworkClient.getVirtualSwitchInfo();

        // update VirtualNetworkManagementViewBean and let the GUI refresh its tables
        virtualNetworkMgmtBean.updateNetworkMap( vethMap );
    }

    /**
     * Convert the container to type list
     *
     * @param container - container to convert to type list
     * @return list - new array list of the elements in the container
     */
    private List convertToList(Object container) {
        // Copies the elements of an Iterator, Enumeration or Vector into a new list; null or any
        // other type yields an empty list. Iterators and Enumerations are consumed by the copy.
        List ret = new ArrayList();
        if (container != null) {
            if (container instanceof Iterator) {
                Iterator it = (Iterator) container;
                while(it.hasNext()) {
                    ret.add(it.next());
                }
            } else if (container instanceof Enumeration) {
                Enumeration enumeration = (Enumeration) container;
                while(enumeration.hasMoreElements()) {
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
     * Wraps the given title and message as text scoped to the CECBundle resource bundle and shows
     * them in a message box of the given type.
     */
    private void showMessage( String title, String message, MsgType messageType ) throws TaskletException {
        MessageText msgText = new MessageText( "com.ibm.hsc.common.bundles.CECBundle", message, null, messageType, "\t\t  " );

        LocalizableText titleText = new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", title );

        showMessageBox( true, titleText, msgText, messageType, null );
    }

    /**
     * Handles the vSwitch menu: create and modify open the vSwitch name panel as a modal child,
     * while remove deletes the switch directly and either lists what still uses it or drops it
     * from the view.
     */
    private void handleMenuActions(PanelTaskletResponse response, PanelBean panelBean, VirtualNetworkManagementViewBean bean,
        String eventSource) throws IllegalUserDataException, PIHscClientException {
        
        debug("handleMenuActions(): "+ panelBean+ "; eventSource"+ eventSource);
        // Create passes mode byte 2 and no old name, whereas modify passes mode byte 1 and sets
        // the old name, which the VSwitchBean branch of handleService later compares against.
        if(eventSource.endsWith(ACTION_MENU_CREATE_VSWITCH)) {
            /*
             * Creating a new vSwitch
             */
            VSwitchBean createBean = new VSwitchBean(m_vNetworkClient,(byte) 2,TITLE_CREATING_NEW_VSWITCH,vSwitchMap,bean,m_cecBean);
            popupChildPanel(response,"VSwitchNamePanel",createBean);
        }
        else if(eventSource.endsWith(ACTION_MENU_REMOVE_VSWITCH)) {
            /*
             * Removing a vSwitch
             */
            String userName = UserContext.getCurrentUserContext().getUserid();
            String vSwitchName = null;
            String cecName = m_cecBean.getUserDefinedName();
            try {
                // The switch to delete is the one currently selected in the view bean.
                vSwitchName = bean.getVSwitch();
                byte options = 1;
                //get vSwitchName from bean then call m_vNetworkClient.deleteVSwitch(vSwitchName)
                LocalizableText busyDialogText = new LocalizableText(REMOVE_VSWITCH);
                try {
                    // A failure to show the busy dialog is only logged, so the deletion still
                    // proceeds.
                    showBusyDialog(busyDialogText, busyDialogText);
                } catch (TaskletException e) {
                    HMCLogger.info("GUI_SERVER", TRACE_MASKT,  e.toString());
    
                    e.printStackTrace();
                }
                // Deletion returns a map of remaining references; a non-empty map means the switch
                // is still in use and the remove panel is opened to show them.
                HashMap references = m_vNetworkClient.deleteVSwitch(vSwitchName,options);
                if(references!=null) {
                    // The remove bean decides which panel to show; a null panel name opens
                    // nothing.
                    if(references.size()!=0) {
                        //: Error: there are still VLANs playing on this vSwitch
                        VirtualNetworkRemoveBean removeBean = new VirtualNetworkRemoveBean(m_vNetworkClient,vSwitchName,null/*child_tasklet*/,references);
                        String panelName = removeBean.getPanelName();
                        if(panelName!=null) {
                            popupChildPanel(response,panelName,removeBean);
                        }
                    }
                    else {
                        //managedObject deleted. remove map and prepare the VirtualNetworkManagementViewBeanBean, update GUI
                        UnsignedInt8 vSwitchId = getVSwitchId(vSwitchName);

                        
                        // An empty reference map means the switch was deleted, so its id is
                        // dropped from the shared map before the view is re-prepared and all
                        // elements are refreshed.
                        vSwitchMap.remove(vSwitchId);
                        bean.prepare();
                        getAuimlAdapter().getUserTaskManager().refreshAllElements();
    
                    }
                }
                // the command was executed succesfully start auditing
                String defaultStr = "User name " + userName + ": Virtual Switch " + vSwitchName + " has been deleted from managed system  " + 
                cecName + ".";
                // A system event recording the deletion is written after the delete call returns
                // normally, using event code 2363 with the switch and system names as arguments.
                HSCLogUtils.logSystemEvent((short) 2363, defaultStr, new String[]{vSwitchName, cecName},userName);
            }
            catch(PIHscClientException e) {
                // error ...start auditing
                String defaultStr = "User name " + userName + ": Virtual Switch " + vSwitchName + " failed to be deleted from managed system " + 
                    cecName + ".";
                // On a client failure the failure event (code 2364) is written first, then the
                // exception is rethrown so service can log it and show the error box.
                HSCLogUtils.logSystemEvent((short) 2364, defaultStr, new String[]{vSwitchName, cecName},userName);
                throw e;
            }
            finally {
                //clear the busy dialog
                try {
                    // Runs on both success and failure so the busy dialog never stays open; a
                    // failure to close it is ignored.
                    destroyBusyDialog();
                } catch (TaskletException te) {
                    //silently give up
                }
            }
    
        }
        else if (eventSource.endsWith(ACTION_MENU_MODIFY_VSWITCH)) {
            debug("inside the modify thingy");
            String vSwitchName = bean.getVSwitch();
            // The view shows the default switch with a "(Default)" marker; it is stripped and
            // trimmed so the bean gets the bare switch name.
            if (vSwitchName.contains("(Default)"))
                vSwitchName = vSwitchName.replace("(Default)","").trim();
            
            VSwitchBean modifyBean = new VSwitchBean(m_vNetworkClient,(byte) 1,TITLE_MODIFY_VSWITCH + " : " + vSwitchName,vSwitchMap,bean,m_cecBean);
            modifyBean.setOldVSwitchName(vSwitchName);
            debug("going to openthe panel now");
            popupChildPanel(response,"VSwitchNamePanel",modifyBean);
        }
    }
    
    /**
     * Finds the id of a switch by comparing its name with each map value in iteration order; with
     * an empty map the result is null.
     */
    private UnsignedInt8 getVSwitchId (String vSwitchName) {
        UnsignedInt8 vSwitchId = null;
        boolean found = false;
        for (Iterator<UnsignedInt8> i = vSwitchMap.keySet().iterator(); i.hasNext();) {
            vSwitchId = i.next();
            String mapVSwitchName = (String) vSwitchMap.get(vSwitchId);
            found = vSwitchName.equals(mapVSwitchName);
            if (found) {
                break;
            }                   
        }
        return vSwitchId;
    }

    private void handleService(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException,
        PIHscClientException, TaskManagerException {

        debug("handleService-" + request + " " + response);
        // Disposed or cancelled requests skip all handling and just dispose the response.
        if (!request.isDisposed() && !request.isCanceled()) {
            boolean isInitialRequest = request.isInitialRequest();
            if (isInitialRequest) {
                displayMainPanel(response);
            } else {
                String eventSource = null;
                String action = null;

                // Element name and action command come from the event stored under
                // "HMCTaskletData_Event"; without one, eventSource stays null and the main-view
                // branch does nothing.
                TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
                if (event != null) {
                    eventSource = event.getElementName();
                    action = event.getActionCommand();
                    debug("eventSource: " + eventSource + " action: " + action);
                }

                // the panel bean that sent this request
                PanelBean panelBean = (PanelBean)request.getData("HMCTaskletData_Bean");
                debug("panelBean:" + panelBean);

                // Dispatch depends on which panel bean sent the request, so each child panel's
                // submit returns to its own branch below.
                if (panelBean instanceof VirtualNetworkManagementViewBean) {
                    VirtualNetworkManagementViewBean vnmBean = (VirtualNetworkManagementViewBean)panelBean;
                    if (eventSource != null) {
                        if (eventSource.startsWith("VSwitchActions")) {
                            handleMenuActions(response, panelBean, vnmBean, eventSource);
                        } else if ((eventSource.startsWith(CREATE_SHARED_ETHERNET)) ||
                            (eventSource.startsWith(REMOVE_SHARED_ETHERNET))) {
                            // Uses the first selected VLAN row and takes its VLANInfo from the
                            // first cell's user object; at least one row must be selected,
                            // otherwise indexing [0] throws.
                            ItemDescriptor [] items = vnmBean.getVLansRowAt(vnmBean.getVLansSelection()[0]);
                            VLANInfo vlan = (VLANInfo) items[0].getUserObject();
                            if (eventSource.startsWith(CREATE_SHARED_ETHERNET)) {
                                CreateSharedEthernetPanelBean csepb = new CreateSharedEthernetPanelBean(m_cecClient, vlan, heaList);
                                popupChildPanel(response,"CreateSharedEthernetPanel",csepb);
                            } else {
                                RemoveSharedEthernetPanelBean csepb = new RemoveSharedEthernetPanelBean(m_cecClient, vlan);
                                popupChildPanel(response,"RemoveSharedEthernetPanel",csepb);
                            }
                        }
                        else if (eventSource.equals(CLOSE_BUTTON)) {
                            response.dispose();
                        }
                    }
                } else if (panelBean instanceof CreateSharedEthernetPanelBean) {
                    // Builds the shared Ethernet adapter chosen in the dialog; with failover it
                    // first finds a control channel on each partition, then creates or converts
                    // the primary and creates the failover, waiting for RMC after each creation.
                    CreateSharedEthernetPanelBean csepb = (CreateSharedEthernetPanelBean)panelBean;

                    // Create Shared Ethernet for the selected VIOS
                    PIHSCVIOSClient viosTasks = PIHSCClientObjectFactory.getInstance().createVIOSClient(m_cecClient.getIntName(), true);
                    // The adapter is created on the VLAN selected in the main view, not on the
                    // dialog's own VLAN id, which is only used to skip that VLAN during the
                    // control-channel search.
                    VLANInfo.VLANPartition primaryVIOS = csepb.getSelectedVIOS();
                    VLANInfo seaVLAN = virtualNetworkMgmtBean.getSelectedVLAN();

                    // Failover needs two partitions with different priorities; equal priorities
                    // only show an error and then fall through to the refresh and dispose at the
                    // end.
                    if (csepb.isCfgFailover())
                    {
                        VLANInfo.VLANPartition failoverVIOS = csepb.getSelectedFailoverVIOS();
                        String primaryCC = "";
                        String failoverCC = "";

                        if (failoverVIOS.getPriority().equals(primaryVIOS.getPriority()))
                        {
                            showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "SEA_PRIORITIES_EQUAL_TITLE" ),
                                HSCResourceBundleUtil.getMessage("CECBundle", "SEA_PRIORITIES_EQUAL" ),
                                MsgType.ERROR_MESSAGE); 
                        }

                        else
                        {
                            // VLANs are sorted by their natural order and walked from the last
                            // element down, so the highest-ordered VLAN is tried first for control
                            // channels.
                            HashMap<String, VLANInfo> vlanInfoMap = virtualNetworkMgmtBean.getVLANInfoMap();
                            VLANInfo[] vlanInfoArray = vlanInfoMap.values().toArray(new VLANInfo[0]);
                            Arrays.sort ( vlanInfoArray );

                            //get the control channel for both VIOS
                            for (int K = vlanInfoArray.length-1; K >= 0; K--)
                            {
                                // Once both control channels are set this guard turns the
                                // remaining iterations into no-ops.
                                if ((primaryCC.length() == 0) || (failoverCC.length() == 0))
                                {
                                    VLANInfo vlan = vlanInfoArray[K];
                                    // skip the VLAN the SEA is being created for
                                    if (vlan.getVLANId().equals(csepb.getVLANId()))
                                        continue;

                                    // determine if this vlan is being used by both VIOS
                                    Collection<VLANInfo.VLANPartition> primaryPartitions = vlan.getNonHEAPartitions(primaryVIOS.getPartition());
                                    Collection<VLANInfo.VLANPartition> failoverPartitions = vlan.getNonHEAPartitions(failoverVIOS.getPartition());
                                    // A VLAN qualifies only if both partitions have a non-HEA
                                    // adapter on it; e.g. a VLAN used just by the primary
                                    // partition is skipped.
                                    if ((primaryPartitions.isEmpty()) || (failoverPartitions.isEmpty()))
                                        continue;

                                    // check to see if we have found a control channel for the primary VIOS
                                    Iterator<VLANInfo.VLANPartition> iterator = primaryPartitions.iterator();
                                    while ((iterator.hasNext()) && (primaryCC.length() == 0))
                                    {
                                        VLANInfo.VLANPartition vlanPartition = iterator.next();
                                        // The first adapter on the VLAN that is neither a trunk
                                        // nor already a control channel becomes that partition's
                                        // control channel device.
                                        if ((!vlanPartition.isTrunk()) && (!vlanPartition.isControlChannel()))
                                            primaryCC = vlanPartition.getDeviceName();
                                    }

                                    // check to see if we have found a control channel for the failover VIOS
                                    iterator = failoverPartitions.iterator();
                                    while ((iterator.hasNext()) && (failoverCC.length() == 0))
                                    {
                                        VLANInfo.VLANPartition vlanPartition = iterator.next();
                                        if ((!vlanPartition.isTrunk()) && (!vlanPartition.isControlChannel()))
                                            failoverCC = vlanPartition.getDeviceName();
                                    }
                                }
                            }

                            // Without a control channel for both partitions the failover pair
                            // cannot be set up, so an error is shown and the handler returns
                            // before creating anything.
                            if ((primaryCC.length() == 0) || (failoverCC.length() == 0))
                            {
                                showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "NO_CONTROL_CHANNEL_TITLE" ),
                                            HSCResourceBundleUtil.getMessage("CECBundle", "NO_CONTROL_CHANNEL" ),
                                            MsgType.ERROR_MESSAGE);
                                // make sure the UI is updated properly
                                updateVirtualNetwork();
                                return;
                            }
                            
                            // create the SEA with the primary VIOS and then the failover VIOS
                            if (!csepb.isPrimaryAdapterCurrentlySEA())
                            {
                                // The primary partition gets its new adapter first, with its
                                // control channel and no ping address.
                                boolean seaCreated = createSEA(viosTasks,seaVLAN,primaryVIOS,csepb.getSelectedPhysicalAdapter(),primaryCC,null); 
                                if (!seaCreated)
                                {
                                    // make sure the UI is updated properly
                                    updateVirtualNetwork();
                                    return;
                                }
                                // need the primary VIOS RMC to be up before attempting to configure the control channel for failover
                                if (!this.waitForRMCToReturn(viosTasks, primaryVIOS.getPartitionId()))
                                {
                                    String primaryLPARName = primaryVIOS.getPartition();
                                    showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "RMC_UNAVAILABLE_TITLE" ),
                                        HSCResourceBundleUtil.getMessage("CECBundle", "RMC_UNAVAILABLE", null, new String[]{primaryLPARName} ) +
                                        " " + HSCResourceBundleUtil.getMessage("CECBundle", "EXTRA_FAILOVER_MESSAGE" ),
                                        MsgType.ERROR_MESSAGE);
                                    // make sure the UI is updated properly
                                    updateVirtualNetwork();
                                    return;
                                }
                            }
                            else // existing primary SEA need to be added to the failover group
                            {
                                try
                                {
                                    // The primary partition already has an adapter on this VLAN,
                                    // so it is looked up by partition name and switched to
                                    // failover mode with the primary control channel instead of
                                    // being created.
                                    VLANInfo.VLANSEA primarySEA = (VLANInfo.VLANSEA) seaVLAN.getSeas().get(primaryVIOS.getPartition());
                                    viosTasks.setSharedEthernetFailoverMode(primaryVIOS.getPartitionId(), primarySEA.getSEADevice(), primaryCC, null);
                                }
                                catch (Exception e)
                                {
                                    String primaryLPARName = primaryVIOS.getPartition();
                                    showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "UNABLE_SET_CONTROL_CHANNEL_TITLE" ),
                                        HSCResourceBundleUtil.getMessage("CECBundle", "UNABLE_SET_CONTROL_CHANNEL", null, new String[]{primaryLPARName} ),
                                        MsgType.ERROR_MESSAGE);
                                    // make sure the UI is updated properly
                                    updateVirtualNetwork();
                                    return;
                                }

                            }

                            // The failover adapter is created only after the primary side
                            // succeeded; a failure here returns after refreshing, leaving the
                            // primary side in place.
                            boolean seaCreated = createSEA(viosTasks,seaVLAN,failoverVIOS,csepb.getSelectedFailoverPhysicalAdapter(),failoverCC,null); 
                            if (!seaCreated)
                            {
                                // make sure the UI is updated properly
                                updateVirtualNetwork();
                                return;
                            }
                            // For the failover partition an RMC timeout only shows a message; the
                            // handler still refreshes and disposes the dialog below.
                            if (!this.waitForRMCToReturn(viosTasks, failoverVIOS.getPartitionId()))
                            {
                                String failoverLPARName = failoverVIOS.getPartition();
                                showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "RMC_UNAVAILABLE_TITLE" ),
                                    HSCResourceBundleUtil.getMessage("CECBundle", "RMC_UNAVAILABLE", null, new String[]{failoverLPARName} ),
                                     MsgType.ERROR_MESSAGE);
                            }
                        }
                    }

                    else
                    {
                        // Single-partition case: no control channel is involved and the
                        // partition's own device name is passed as the virtual adapter argument.
                        boolean seaCreated = createSEA(viosTasks,seaVLAN,primaryVIOS,csepb.getSelectedPhysicalAdapter(),primaryVIOS.getDeviceName()); 
                        if (!seaCreated)
                        {
                            // make sure the UI is updated properly
                            updateVirtualNetwork();
                            return;
                        }
                        if (!this.waitForRMCToReturn(viosTasks, primaryVIOS.getPartitionId()))
                        {
                            String primaryLPARName = primaryVIOS.getPartition();
                            showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "RMC_UNAVAILABLE_TITLE" ),
                                HSCResourceBundleUtil.getMessage("CECBundle", "RMC_UNAVAILABLE", null, new String[]{primaryLPARName} ),
                                 MsgType.ERROR_MESSAGE);
                        }
                    }

                    // make sure the UI is updated properly, and close the dialog
                    this.updateVirtualNetwork();
                    response.dispose();
                }
                else if (panelBean instanceof RemoveSharedEthernetPanelBean) {
                    // make sure the UI is updated properly, and close the dialog
                    this.updateVirtualNetwork();
                    // Nothing is applied here for removal; the view is refreshed and the dialog
                    // closed.
                    response.dispose();
                }
                else if (panelBean instanceof VirtualNetworkRemoveBean && request.getData("PanelName") != null)
                {
                    // The view found adapters still on the VLAN; the remove panel lists them.
                    popupChildPanel(response, (String)request.getData("PanelName"), panelBean);
                }
                else if (panelBean instanceof VirtualNetworkRemoveBean)
                {   
                    //vSwitch removed, remove map and prepare the VirtualNetworkManagementViewBean
                    this.updateVirtualNetwork();
                    // The child panel reports the removed name in "RemovedVSName", and that entry
                    // is dropped from the local map before the view is rebuilt. A removed VLAN
                    // reports none and leaves the switches in place.
                    String vsName = (String)request.getData("RemovedVSName");
                    // A null name means a VLAN was removed, so the switch map stays unchanged.
                    if (vsName != null) {
                    UnsignedInt8 vSwitchId = getVSwitchId(vsName);
                    vSwitchMap.remove(vSwitchId);
                    }
                    // The view is re-prepared and every element refreshed so the tables match the
                    // updated maps.
                    virtualNetworkMgmtBean.prepare();
                    getAuimlAdapter().getUserTaskManager().refreshAllElements();
                    response.dispose();
                }
                else if( panelBean instanceof VSwitchBean ) {

                    // The VSwitchBean panel reports in "Changed_vSwitchMap" whether the switch map
                    // changed; null is treated like false and the panel just closes.
                    Boolean changed = (Boolean)request.getData("Changed_vSwitchMap");
                    debug("changed-->>" + changed);

                    if( null != changed && changed ) {

                        // The view bean to update is read from the request under its class's
                        // simple name rather than taken from the field.
                        VirtualNetworkManagementViewBean viewBean = (VirtualNetworkManagementViewBean)request.getData( VirtualNetworkManagementViewBean.class.getSimpleName() );
                        VSwitchBean vswitchBean = (VSwitchBean)panelBean;

                        String oldVSwitchName = vswitchBean.getOldVSwitchName();
                        String newVSwitchName = vswitchBean.getVSwitchName();

                        // A null old name means the popup was a create; a differing name means a
                        // rename, which the view bean applies before re-preparing.
                        if( null != oldVSwitchName && !newVSwitchName.equals( oldVSwitchName ) ) {
                            //MODIFY operation on vswitch
                            debug("MODIFY operation on vswitch");
                            viewBean.modifyVSwitch( oldVSwitchName, newVSwitchName );
                        }

                        viewBean.prepare();
                        getAuimlAdapter().getUserTaskManager().refreshAllElements();

                    }

                    response.dispose();
                }
                else {
                    // Requests from any other bean type leave the panel unchanged.
                    response.noAction();
                }

            }
        } else {
            // The response is disposed for disposed or cancelled requests.
            response.dispose();
        }
    }

    /**
     * Convenience overload for the single-partition case; it delegates with a null control channel
     * and ping address.
     */
    private boolean createSEA(PIHSCVIOSClient viosTasks, VLANInfo vlanInfo, VLANInfo.VLANPartition vios, String physicalAdapter, String virtualAdapter)
        throws TaskletException, PIHscClientException
    {
        return createSEA(viosTasks, vlanInfo, vios, physicalAdapter, null, null);
    }

    private boolean createSEA(PIHSCVIOSClient viosTasks, VLANInfo vlanInfo, VLANInfo.VLANPartition vios, String physicalAdapter, String controlChannel, String pingAddress)
        throws TaskletException, PIHscClientException
    {
        // Creation proceeds only when the physical adapter has no TCP/IP configuration, or when it
        // has one and the partition passes the auto-capability check; the check runs only in the
        // second case because of short-circuit evaluation.
        boolean hasTCPIPConfigured = viosTasks.hasTCPIPConfigured(vios.getPartitionId(), physicalAdapter);
        if ((hasTCPIPConfigured == false) || (checkAutoCapableAndVersion(viosTasks, vios)))
        {

            // see if we are adding a HEA adapter through this method
            // if so, trigger error if not promiscuous
            Iterator<HEAAdapterInfo> iterator = heaList.iterator();
            while(iterator.hasNext())
            {
                HEAAdapterInfo hea = iterator.next();
                // A HEA adapter is rejected when its partition and device name match the request
                // and it is not promiscuous; e.g. partition A's device with isIsPromisc false
                // stops creation with an error and false.
                if ((vios.getPartition().equals(hea.getLparName())) && (physicalAdapter.equals(hea.getDeviceName())) && (hea.isIsPromisc() == false))
                {
                    showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "NON_PROMISC_MODE_TITLE" ),
                                HSCResourceBundleUtil.getMessage("CECBundle", "NON_PROMISC_MODE" ),
                                MsgType.ERROR_MESSAGE);
                    return false;
                }
            }

        
            // Create Shared Ethernet for the selected VIOS
            String creating = HSCResourceBundleUtil.getMessage("CECBundle", "CREATING" );
            // The same text serves as the busy dialog's title and message, naming the VLAN id,
            // partition and physical adapter.
            showBusyDialog(new LocalizableText(creating + " SEA - VLAN " +
                vlanInfo.getVLANId() + " - " + vios.getPartition() + "(" + physicalAdapter + ")"), 
                new LocalizableText(creating + " SEA - VLAN " +
                vlanInfo.getVLANId() + " - " + vios.getPartition() + "(" + physicalAdapter + ")"));

            try
            {

                if (viosTasks != null)
                {
                    // A null or empty control channel creates the adapter without control channel
                    // and ping address; otherwise both are passed through.
                    if ((controlChannel == null) || (controlChannel.length() == 0))
                        viosTasks.createSharedEtherentAdapter(vios.getPartitionId(), vlanInfo.getVLANId(), physicalAdapter, vios.getDeviceName(), hasTCPIPConfigured, null, null);
                    else
                        viosTasks.createSharedEtherentAdapter(vios.getPartitionId(), vlanInfo.getVLANId(), physicalAdapter, vios.getDeviceName(), hasTCPIPConfigured, controlChannel, pingAddress);

                }
                else
                {
                    return false;
                }
            }

            catch (Exception e)
            {
                destroyBusyDialog();
                showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "UNABLE_TO_CREATE_SEA_TITLE" ),
                              HSCResourceBundleUtil.getMessage("CECBundle", "UNABLE_TO_CREATE_SEA" ) +
                                  " " + e.getMessage(),
                              MsgType.ERROR_MESSAGE);
                return false;
            }

            // need to wait a few seconds for this to work
            try { 
                // Pauses two seconds after a successful create before closing the busy dialog; an
                // interruption just ends the pause early.
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {               
            }
            
            destroyBusyDialog();
            return true;
        }

        return false;
    }


    /**
     * Polls the partition's RMC connection with a busy dialog shown, returning true as soon as it
     * is up and false once the roughly thirty-second budget is used up or the wait is interrupted.
     */
    private boolean waitForRMCToReturn(PIHSCVIOSClient idpVIOSTasks, String serverID) throws TaskletException, PIHscClientException
    {
        String waiting = HSCResourceBundleUtil.getMessage("CECBundle", "WAITING_FOR_RMC" );
        showBusyDialog(new LocalizableText(waiting), new LocalizableText(waiting));
        
        try 
        {
            // Budget in milliseconds; each round costs at least 5000, so fast checks give at most
            // six polls.
            int thirtySeconds = 30000;
            long start, end;
            do
            {
                // Each round is timed so the sleep fills the remainder of a 5-second slot.
                start = Calendar.getInstance().getTimeInMillis();
                if (idpVIOSTasks.hasRMCConnection( serverID ))
                {
                    destroyBusyDialog();
                    return true;
                }
                end = Calendar.getInstance().getTimeInMillis();

                // wait up to 30 seconds
                long sleepTime = 5000 - (end - start);
                // Example: a check taking 1200 ms sleeps 3800 ms; a check taking 7000 ms gives
                // -2000, which is added to the budget so that round costs 7000 ms in total.
                if (sleepTime > 0)
                     Thread.sleep(sleepTime);
                else
                     thirtySeconds+=sleepTime;

                thirtySeconds -= 5000;
            }
            while (thirtySeconds > 0);
        }
        catch (InterruptedException ex) {
            Logger.getLogger(VirtualNetworkMgmtTasklet.class.getName()).log(Level.SEVERE, null, ex);
        }
    
        destroyBusyDialog();
        return false;
    }


    /**
     * Returns true only when the partition reports it is auto capable; otherwise shows an error
     * naming the required version text, the partition's reported version and the partition name,
     * and returns false.
     */
    private boolean checkAutoCapableAndVersion(PIHSCVIOSClient idpVIOSTasks, VLANInfo.VLANPartition viosPartition)
        throws TaskletException, PIHscClientException
    {
        String vios_v1 = HSCResourceBundleUtil.getMessage("CECBundle", "VIOS_VERSION_CAPABLE" );


        try
        {
            // When this returns true no version is fetched and no message is shown.
            if (idpVIOSTasks.isAutoCapable( viosPartition.getPartitionId()))
                return true;
            else
            {
                String vios_v2 = idpVIOSTasks.getVIOSVersion(viosPartition.getPartitionId());

                showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "VIOS_NOT_AUTO_CAPABLE_TITLE" ),
                            HSCResourceBundleUtil.getMessage("CECBundle", "VIOS_NOT_AUTO_CAPABLE", null, new String[]{vios_v1, vios_v2, viosPartition.getPartition()} ),
                                MsgType.ERROR_MESSAGE);  
                return false;
            }
        }

        catch (NumberFormatException numberFormatException)
        {
            // A NumberFormatException from the capability or version query is reported as an
            // undetermined version rather than propagated.
            showMessage(HSCResourceBundleUtil.getMessage("CECBundle", "UNABLE_TO_DETERMINE_VIOS_VERSION_TITLE" ),
                HSCResourceBundleUtil.getMessage("CECBundle", "UNABLE_TO_DETERMINE_VIOS_VERSION", null, new String[]{viosPartition.getPartition()} ),
                    MsgType.ERROR_MESSAGE);
            return false;
        }

    }
    
    /**
     * Open the given panel as a modal child panel
     *
     * @param response - PanelTaskletResponse
     * @param panelName - name of the panel to open
     * @param panelBean - PanelBean
     */
    private void popupChildPanel(PanelTaskletResponse response, String panelName, PanelBean panelBean) {
        debug("popupChildPanel panelName: " + panelName + "; panelBean: " + panelBean);
        // Opens the named panel from the task's panel definition file as a modal child, so its
        // submit comes back to handleService with panelBean as the sending bean.
        response.openModalChild(AUIML_FILE, panelName, panelBean);
    }

    /**
     * Display an error message box.  This method should be used to inform the user
     * of errors in this tasklet.
     *
     * @param ce
     * @throws TaskletException
     */
    private void showErrorBox(PIHscClientException ce) throws TaskletException
    {
        
        debug("showErrorBox" + ce.getMessage());
        
        // Message text is built from the exception's own bundle name, message id and arguments;
        // only the title is fixed to the task's CECBundle entry.
        MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
        LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
            "VIRTUAL_NETWORK_MANAGEMENT");
        showMessageBox(true, titleText, msgText, null, null);

    }   
    
    /**
     * Create a MessageText for the given message, and return it.
     * 
     * @param message - message to generate from
     * @return the error MessageText
    */
    public MessageText createErrorMessageText(String message) {
        // The message string is used with a null bundle name and error type.
        MessageText msgText = new MessageText(null, message, null, MsgType.ERROR_MESSAGE, " ");
        return msgText;
    }
    
    /**
     * Use HMCLogger.info() to trace and log exceptions
     *
     * @param traceMask - trace category
     * @param methodName - method
     * @param message - message to be traced/logged along with the methodname, classname
     * @param t - throwable object
     */
    protected void logException(String traceMask, String methodName,  String message, Throwable t)
    {
        // Prefixes the message with the runtime class name and method, e.g. "pkg.Cls.doIt() text",
        // then logs it with the throwable under the given trace mask.
        String msg = getClass().getName() + '.' + methodName + "() " + message;
        String categoryName = "GUI_SERVER";

        HMCLogger.info("GUI_SERVER", traceMask, msg, t);
    }
}
