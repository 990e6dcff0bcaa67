package com.ibm.hmc.ui.sys.viosmgmt;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCVSSClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.viosmgmt.storage.AddVolumeToPoolPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.CreateStoragePoolPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.CreateVirtualDiskPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.ExtendStoragePoolPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.ExtendVirtualDiskPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.FibreChannelAssignmentPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.FibreChannelPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.PhysOptAssignmentPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.PhysVolmnAssignmentPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.PhysVolmnPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.PhysVolmnPropsPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.ReduceStoragePoolPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.RemovePhysVolmnPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.StoragePoolPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.StoragePoolPropsPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualDiskAssignmentPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualDiskPropsPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualDisksPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualMediaAddMedia;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualMediaCreateExtendPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualMediaModifyPartitionPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualMediaPanelBean;
import com.ibm.hmc.ui.sys.viosmgmt.storage.VirtualStorageManagementPanelBean;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVIOSConstants;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptor;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Tasklet that runs the virtual storage maintenance panels. It will display the panel beans that
 * are used to view and manage virtual disk, storage pool, physical volume, fibre channel, and
 * virtual media objects.
 */
public class VirtualStorageMgmtTasklet extends LoggingEnabledTasklet {

    /**
     * The class name
     */
    private String TRM = "VirtualStorageMgmtTasklet - ";

    /**
     * The trace mask
     */
    private static final String TRACE_MASKT = "VIOSTSKT";

    /**
     * Close button action string
     */
    private static final String PANEL_CLOSE_BUTTON = "CloseBtn";

    /**
     * managing panel beans
     */
    private VirtualStorageManagementPanelBean m_panelBean;
    private VirtualDisksPanelBean m_vdPanelBean;
    private StoragePoolPanelBean m_spPanelBean;
    private PhysVolmnPanelBean m_pvPanelBean;
    private FibreChannelPanelBean m_fcPanelBean;
    private VirtualMediaPanelBean m_vmpb;

    /**
     * pane structure holders
     */
    private DisplayAreaDescriptor[] dadArrayLegacy;
    private DisplayAreaDescriptor[] dadArrayCluster;

    /**
     * tab and master frame descriptors
     */
    private DisplayAreaDescriptorData m_vdTab;
    private DisplayAreaDescriptorData m_pvTab;
    private DisplayAreaDescriptorData m_spTab;
    private DisplayAreaDescriptorData m_vmTab;
    private DisplayAreaDescriptorData m_fcTab;
    private DisplayAreaDescriptorData m_masterFrame;

    /**
     * IDP Clients to gather and set data
     */
    private PIHSCCECClient m_cecClient;
    private PIHSCVSSClient m_VIOSClient;

    /**
     * Holds a map of all the currently active cluster IDs
     */
    private HashMap<String, VIOS2DHashMap> clusterMap;

    /**
     * keeps track of which type of storage view this tasklet is showing.
     */
    private enum QueryType {
        VIOS, SSP
    };

    /**
     * The tasklet starts in plain server mode. Only a non-empty cluster selection switches it to
     * SSP.
     */
    private QueryType queryType = QueryType.VIOS;

    /**
     * The currently active server
     */
    private String m_viosServer;

    /**
     * The cluster name
     */
    private String m_clusterName;

    /**
     * Repository infos
     */
    private HashMap repo_info;

    /**
     * Repository contents
     */
    private VIOS2DHashMap repo_contents;

    /**
     * Storage pools
     */
    private VIOS2DHashMap sp_info;

    /**
     * Physical volumes
     */
    private VIOS2DHashMap pv_info;

    /**
     * Virtual Disks
     */
    private VIOS2DHashMap vd_info;

    /**
     * Physical optical mappings
     */
    private VIOS2DHashMap po_info;

    /**
     * Fibre channel mappings
     */
    private VIOS2DHashMap fc_info;

    /**
     * tracks whether or not FC's are ready for this server
     */
    private boolean fc_ready;

    /**
     * Data from VIOS
     */
    private VIOS2DHashMap vios_info;

    /**
     * The current user id, used when logging system events
     */
    final String userName = UserContext.getCurrentUserContext() != null ? UserContext.getCurrentUserContext()
            .getUserid() : "";

    /**
     * service - simle flow. It processes the initial request, and basically all others as dumb
     * trigger requests. When a request comes in from the device panels, there will be data packed
     * into the DHACData - deduce what the actiontext means, then make changes and reload panels
     * accordingly. Caught exceptions will end up being shown in dialog boxes, uncaught ones will
     * bail. This way, the user can alter the state of the tasklet while retaining information.
     *
     * @param request the panel tasklet request data.
     * @param response the response object from the tasklet.
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {

        // Each request is one user action. State between requests lives in the fields, and the
        // server and cluster selection persist across actions.
        final String METH_NAME = "service";

        log("-> " + METH_NAME);
        try {
            TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
            String action = (String) request.getData("ACTION");
            String source = (String) request.getData("SourcePanel");

            log(METH_NAME + "action: " + action + " source: " + source);
            log(METH_NAME + "Created event key.");
            // Process notifications
            if (request.isDisposed() || request.isCanceled()) {
                // If HMC deleted the tasklet's context as a consequence of panel dispose or HMC
                // model object delete, then the tasklet cannot continue nor f inalize.
                log(METH_NAME + " Terminating response as request is disposed or canceled.");
                response.dispose();
            } else if (request.isInitialRequest()) {
                log("About to hit processInitialRequest: ");
                // Process initial request
                processInitialRequest(request, response);
            } else if ((event != null) && (event.getElementName().equals(PANEL_CLOSE_BUTTON))) {
                // service termination response
                log(METH_NAME + " Terminating response as close button event detected.");
                response.dispose();
            } else if ((action != null) && (source != null)){
                String serverName = "";
                try {
                    // The parse fails with NumberFormatException when m_viosServer is null or
                    // "None". The catch lets the RMC check below decide what happens, so neither
                    // case ends the request here.
                    serverName = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
                } catch (NumberFormatException nfe) {
                    // this gets handled later.
                } catch (PIHscClientException pihsce) {
                    // this gets handled later.
                }

                // The conditions short-circuit, so hasRMCConnection is only reached for a real
                // server id. A null or "None" server goes straight into the dispatch without an
                // RMC check.
                if ((m_viosServer == null) || ("None".equals(m_viosServer)) || m_VIOSClient.hasRMCConnection(m_viosServer)) {
                    // Dispatch is keyed on the pair (source bean name, action string). The source
                    // names must match the names given with setBeanName or the panel names passed
                    // to openModalChild. Renaming either side silently drops the request into no
                    // branch.
                    if (source.equals("VirtualDisksPanelBean") && action.equals("CreateDisk")) {
                        log(METH_NAME + "Matched on vd create bean request.");
                        // Opening a modal child leaves the tabbed panel in place. The child's
                        // OKBtn or CancelBtn comes back through service with the child's name as
                        // the source.
                        response
                                .openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                        "CreateVirtualDisk",
                                        (CreateVirtualDiskPanelBean) createVirtualDiskPanelBean(m_viosServer));
                    } else if (source.equals("StoragePoolPanelBean") && action.equals("CreateStoragePoolBtn")) {
                        log(METH_NAME + "Matched on sp create bean request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "CreateStoragePool", (CreateStoragePoolPanelBean) createCreateStoragePoolPanelBean());
                    } else if (source.equals("CreateStoragePoolPanelBean") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on sp create.");
                        // The OKBtn branches act first and then call reloadData(response). That
                        // disposes the response, which closes the modal child, and then re-queries
                        // the server so the tabs show the change.
                        storagePoolCreate(request);
                        reloadData(response);
                    } else if (source.equals("StoragePoolPanelBean") && action.equals("Reduce")) {
                        log(METH_NAME + "Matched on sp reduce bean request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ReduceStoragePool", (ReduceStoragePoolPanelBean) createReduceStoragePoolPanelBean(request));
                    } else if (source.equals("ReduceStoragePoolPanelBean") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on sp reduce.");
                        storagePoolReduce(request);
                        reloadData(response);
                    } else if (source.equals("StoragePoolPanelBean") && action.equals("Extend")) {
                        log(METH_NAME + "Matched on sp extend bean request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ExtendStoragePool", (ExtendStoragePoolPanelBean) createExtendStoragePoolPanelBean(request));
                    } else if (source.equals("StoragePoolPanelBean") && action.equals("Properties")) {
                        log(METH_NAME + "Matched on sp general props bean request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "StoragePoolProps", (StoragePoolPropsPanelBean) createStoragePoolPropsPanelBean(request));
                    } else if (source.equals("ExtendStoragePoolPanelBean") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on sp extend.");
                        storagePoolExtend(request);
                        reloadData(response);
                    } else if (source.equals("VirtualDisksPanelBean") && action.equals("ModifyAssignBtn")) {
                        log(METH_NAME + "Matched on vd mod assign bean request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ModifyVirtualDiskAssignment",
                                (VirtualDiskAssignmentPanelBean) createVirtualDiskAssignmentPanelBean(request));
                    } else if (source.equals("VirtualDisksPanelBean") && action.equals("Properties")) {
                        log(METH_NAME + "Matched on vd props bean request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "VirtualDiskProperties", (VirtualDiskPropsPanelBean) createVirtualDiskPropsPanelBean(request));
                    } else if (source.equals("VirtualDisksPanelBean") && action.equals("Extend")) {
                        log(METH_NAME + "Matched on vd extend.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ExtendVirtualDisk", (ExtendVirtualDiskPanelBean) createExtendVirtualDiskPanelBean(request));
                    } else if (source.equals("ExtendVirtualDiskPanelBean") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on extend action.");
                        virtualDiskExtend(request);
                        reloadData(response);
                    } else if (source.equals("VirtualDisksPanelBean") && action.equals("Delete")) {
                        log(METH_NAME + "Matched on vdisk delete.");
                        virtualDiskDelete(request);
                        // Delete runs from the main panel with its own confirmation box, so no
                        // child is open. reloadData is called without dispose so the tabbed panel
                        // stays.
                        reloadData(response, false);
                    } else if (source.equals("CreateVirtualDiskPanelBean") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched request to create vdisk...");
                        virtualDiskCreate(request);
                        reloadData(response);
                    } else if (source.equals("VirtualDiskAssignmentPanelBean") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched reassign vd request.");
                        virtualDiskReassign(request);
                        reloadData(response);
                    } else if (source.equals("PhysVolmnPanelBean") && action.equals("Properties")) {
                        log(METH_NAME + "Matched on pv properties request.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "PhysVolmnProperties", (PhysVolmnPropsPanelBean) createPhysVolmnPropsPanelBean(request));
                    } else if (source.equals("PhysVolmnPanelBean") && action.equals("ModifyAssignment")) {
                        log(METH_NAME + "Matched on pv reassign dialog show.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ModifyPhysicalVolumeAssignment",
                                (PhysVolmnAssignmentPanelBean) createPhysVolmnAssignmentPanelBean(request));
                    } else if (source.equals("VirtualMediaPanelBean") && action.equals("ModifyOpAssignment")) {
                        log(METH_NAME + "Matched on po reassign dialog show.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ModifyPhysicalOpticalAssignment",
                                (PhysOptAssignmentPanelBean) createPhysOptAssignmentPanelBean(request));
                    } else if ((source.equals("PhysVolmnAssignmentPanelBean") || source
                            .equals("PhysOptAssignmentPanelBean")) && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on pv/po reassign.");
                        reassignPhysicalMedia(request);
                        reloadData(response);
                    } else if (source.equals("PhysVolmnPanelBean") && action.equals("AddToPool")) {
                        log(METH_NAME + "Matched on pv add to pool dialog show.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "AddPhyVolumeToStoragePool", (AddVolumeToPoolPanelBean) createAddVolumeToPoolPanelBean(request));
                    } else if (source.equals("AddPhyVolumeToStoragePool") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on pv add to pool.");
                        // Adding a volume to a pool reuses the pool-extend path. The add dialog
                        // must put VIOS_type, VIOS_name and VIOS_targets into the request just as
                        // the extend dialog does.
                        storagePoolExtend(request);
                        reloadData(response);
                    } else if (source.equals("PhysVolmnPanelBean") && action.equals("RemoveFromPool")) {
                        log(METH_NAME + "Matched on pv remove dialog request");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "RemovePhysVolumeFromStoragePool",
                                (RemovePhysVolmnPanelBean) createRemovePhysVolmnPanelBean(request));
                    } else if (source.equals("RemovePhysVolumeFromStoragePool") && action.equals("OKBtn")) {
                        // Unlike its neighbours, this branch writes no log line before acting.
                        removePhysVolmn(request);
                        reloadData(response);
                    } else if (source.equals("VirtualMediaPanelBean") && action.equals("CreateExtendRepositoryButton")) {
                        log(METH_NAME + "Matched on virt repo create show panel.");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "VirtualMediaCreateExtendRepositoryPanel",
                                (VirtualMediaCreateExtendPanelBean) createVirtualMediaCreateExtendPanelBean());
                    } else if (source.equals("VirtualMediaPanelBean") && action.equals("DeleteRepositoryButton")) {
                        log(METH_NAME + "Matched on virtual repo media add panel request.");
                        deleteVirtMediaRepo();
                        reloadData(response, false);
                    } else if (source.equals("VirtualMediaPanelBean") && action.equals("AddMedia")) {
                        log(METH_NAME + "Matched on virtual repo media add panel request.");
                        VirtualMediaAddMedia bean = (VirtualMediaAddMedia) createVirtualMediaAddMedia();
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "VirtualMediaAddMedia", bean);
                    } else if (source.equals("VirtualMediaPanelBean") && action.endsWith("ModifyPartition")) {
                        log(METH_NAME + "Matched on virtual repo media reassign request.");
                        response
                                .openModalChild(
                                        "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                        "VirtualMediaModifyPartitionAssignmentPanel",
                                        (VirtualMediaModifyPartitionPanelBean) createVirtualMediaModifyPartitionPanelBean(request));
                    } else if (source.equals("VirtualMediaModifyPartitionAssignmentPanel") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on virtual repo reassign action.");
                        reassignVirtualMedia(request);
                        reloadData(response);
                    } else if (source.equals("VirtualMediaPanelBean") && action.endsWith("DeleteMedia")) {
                        log(METH_NAME + "matched on virtual repo media delete.");
                        deleteVirtMedia(request);
                        reloadData(response, false);
                    } else if (source.equals("VirtualMediaAddMedia") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on virtual repo media add");
                        addVirtMedia(request);
                        reloadData(response);
                    } else if (source.equals("VirtualMediaCreateExtendRepositoryPanel")
                            && (action.equals("ACTION_CREATE") || action.equals("ACTION_EXTEND"))) {
                        // The repository panel hands over the pool name and size as strings. They
                        // go to the client unparsed.
                        String sp_name = (String) request.getData("VIOS_sp");
                        String repo_size = (String) request.getData("VIOS_size");
                        createExtendVirtMediaRepo(sp_name, repo_size, action);
                        reloadData(response);
                    } else if (source.equals("FibreChannel") && action.equals("ModAssignBtn")) {
                        log(METH_NAME + "Matched on fc show modassign request");
                        response.openModalChild("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                                "ModifyFibreChannelAssignment",
                                (FibreChannelAssignmentPanelBean) createFibreChannelAssignmentPanelBean(request));
                    } else if (source.equals("ModifyFibreChannelAssignment") && action.equals("OKBtn")) {
                        log(METH_NAME + "Matched on fc modassign request.");
                        reassignFibreChannel(request);
                        reloadData(response);
                    } else if (action.equals("CancelBtn")) {
                        log(METH_NAME + "Matched on cancel action from child bean, putting back tabbed panel.");
                        // we just need to close the child panel here.
                        response.dispose();
                    } else if (source.equals("VirtualStorageManagementPanelBean") && action.equals("VIOSList")) {
                        log(METH_NAME + "Matched on VIOS server change.");
                        // Both the server id and the cluster name come from the master panel. A
                        // non-empty cluster switches to the shared pool view; an empty or null one
                        // switches to the plain server view.
                        m_viosServer = (String) request.getData("VIOSList");
                        m_clusterName = (String) request.getData(VIOSCommon.FIELD_CLUSTER_2);
                        try {
                            if ((m_clusterName != null) && !m_clusterName.isEmpty()) {
                                changeCluster(m_viosServer, m_clusterName, response);
                            } else {
                                changeVIOSServer(m_viosServer, response);
                            }
                        } catch (Exception vios_server_exception) {
                            // The response is disposed before the rethrow. The outer catch then
                            // shows the error box, and the finally block sees the response as
                            // already set.
                            response.dispose();
                            throw vios_server_exception;
                        }
                    }
                } else {
                    // This should not happen - but give it a shot
                    log(METH_NAME + " VIOS server " + m_viosServer
                            + " had unexpected RMC problems. bailing.");
                    // Reached only for a real server id whose RMC connection is down. The user
                    // gets an error box and the tasklet closes.
                    LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                            "VIOS_RMC_PROBLEM");
                    TaskletException ex = new TaskletException(lt.toString());
                    showErrorBox(ex);
                    response.dispose();
                    return;
                }
            } else {
                // Requests with no action or no source, and no close event, end here with only a
                // log line. The finally block still answers with noAction.
                log(METH_NAME + "Unknown action encountered: " + event);
            }
        } catch (PIHscClientException pe) {
            // Client exceptions get their own error box, built from their bundle, message id and
            // args. Every other exception falls to the generic box with its localized message.
            log("PIHscClientException");
            showErrorBox(pe);
        } catch (Exception e) {
            log("Exception");
            showErrorBox(e);
        } finally {
            // make sure we don't have the busy box up
            try {
                // Every path that shows a busy box should leave it closed. This catch tolerates
                // the case where none was ever shown.
                destroyBusyDialog();
            } catch (TaskletException nested) {
                // It's ok if this doesnt work, this just means we never made a screen box to hide
                // anyhow.
            }
            // The framework needs exactly one response per request. Any path that neither
            // disposed, replaced nor opened a child is answered with noAction here.
            if (!response.isResponseSet()) {
                // make sure we always return a response so HSC doesnt crap out.
                response.noAction();
            }
        }
        log("<- " + METH_NAME);
    }

    private void reassignFibreChannel(PanelTaskletRequest rq) throws Exception {
        final String METH_NAME = "reassignFibreChannel";
        log("-> " + METH_NAME);
        // Each entry of the 2D map is one port to move. Its row map holds the destination under
        // the same VIOS_targets key.
        VIOS2DHashMap map = (VIOS2DHashMap) rq.getData("VIOS_targets");
        // now i can loop and make the calls.
        Iterator it = map.iterator();
        while (it.hasNext()) {
            Map.Entry ent = (Map.Entry) it.next();
            HashMap<String, String> map2 = (HashMap) ent.getValue();
            String dest_fc = map2.get("VIOS_targets");
            log(METH_NAME + " need to assign " + ent.getKey() + " to " + dest_fc);
            String key = (String) ent.getKey();
            log(METH_NAME + " key before substring :: " + key);
            // strip the delimiter and anything after it from the key
            String deLimiter = "$$$";
            // Everything from the first "$$$" onward is cut off. For example "fcs0$$$1" becomes
            // "fcs0", which is the port name passed on.
            if (key.contains(deLimiter)) {
                key = key.substring(0, key.indexOf(deLimiter));
            }
            log(METH_NAME + " key :: " + key + " to " + dest_fc);
            log(METH_NAME + " Start Reassign the port ");
            // The name is looked up again for each port. m_viosServer must be a numeric partition
            // id here, or parseInt throws before any port is moved.
            String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
            String defaultStr;
            try {
                m_VIOSClient.reassignFcPort(m_viosServer, key, dest_fc);
                // log the event
                defaultStr = "Reassignment of fibre channel on VIOS " + VIOS_name + " of host "
                        + m_cecClient.getUserDefinedName() + " succeeded";
                HSCLogUtils.logSystemEvent((short) 2532, defaultStr, new String[] {
                        VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                ex.printStackTrace();
                // log the event
                defaultStr = "Reassignment of fibre channel on VIOS " + VIOS_name + " of host "
                        + m_cecClient.getUserDefinedName() + " failed";
                HSCLogUtils.logSystemEvent((short) 2533, defaultStr, new String[] {
                        VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                // A failed port is logged and rethrown, which stops the loop. Ports handled
                // earlier in the iteration stay reassigned.
                throw ex;
            }
            log(METH_NAME + " End reassign the port ");
        }
        log("<- " + METH_NAME);

    }

    private FibreChannelAssignmentPanelBean createFibreChannelAssignmentPanelBean(PanelTaskletRequest request)
            throws Exception {

        final String METH_NAME = "FibreChannelAssignmentPanelBean";
        log("-> " + METH_NAME);
        HashMap fc_adapter = (HashMap) request.getData("VIOS_targets");
        // Current mappings are re-read from the server each time the dialog opens, not taken from
        // the cached fc_info.
        VIOS2DHashMap fc_map_data = m_VIOSClient.getFcMappingData(m_viosServer);
        log("<- " + METH_NAME);
        return new FibreChannelAssignmentPanelBean(fc_map_data, fc_adapter);
    }

    private VirtualMediaCreateExtendPanelBean createVirtualMediaCreateExtendPanelBean() throws Exception {
        // This overwrites the cached sp_info with the legacy pool list. Later dialogs that read
        // sp_info directly see this list until the next reload.
        sp_info = m_VIOSClient.getLegacyStoragePools(m_viosServer);
        HashMap repo_back_info = m_VIOSClient.getVirtMediaRepoBackingInfo(m_viosServer);
        return new VirtualMediaCreateExtendPanelBean(sp_info, repo_back_info);
    }

    private StoragePoolPropsPanelBean createStoragePoolPropsPanelBean(PanelTaskletRequest request) throws Exception {
        HashMap target = (HashMap) request.getData("VIOS_targets");
        String sp_name = (String) target.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
        // The selected table row only supplies the pool name. The full details replace it with a
        // fresh server query.
        target = m_VIOSClient.getStoragePoolDetails(m_viosServer, sp_name);
        VIOS2DHashMap pv_backs = m_VIOSClient.getStoragePoolPhysicalBacks(m_viosServer, sp_name);
        StoragePoolPropsPanelBean bean = new StoragePoolPropsPanelBean(target, pv_backs);
        bean.setBeanName("StoragePoolPropsPanelBean");
        return bean;
    }

    /**
     * Refreshes the data set in the panel classes and shows them to the user.
     *
     * @param response the response object
     * @throws Exception when there are any errors when accessing the data.
     */
    private void reloadData(PanelTaskletResponse response) throws Exception {
        // Short form used after modal-child actions: it disposes (closes the child) and then
        // reloads.
        reloadData(response, true);
    }

    /**
     * reloads the data from the user selected VIOS server.
     *
     * @param response the response object
     * @param dispose true if the response object is to be disposed, false otherwise
     * @throws Exception if there are any errors when accessing the data.
     */
    private void reloadData(PanelTaskletResponse response, boolean dispose) throws Exception {
        // Disposing first closes the open modal child. The reload then redraws the tabbed panel.
        if (dispose) {
            response.dispose();
        }
        // The reload follows the mode the tasklet is currently in. A cluster view is re-queried
        // with the stored m_clusterName, a plain view with just the server.
        if (queryType == QueryType.VIOS) {
            changeVIOSServer(m_viosServer, response);
        } else {
            changeCluster(m_viosServer, m_clusterName, response);

        }
    }

    /**
     * Creates the PhysVolmnPropsPanelBean.
     *
     * @param request the tasklet request object
     * @return the newly constructed PhysVolmnPropsPanelBean object.
     * @throws Exception when there are any errors when accessing the data.
     */
    private PhysVolmnPropsPanelBean createPhysVolmnPropsPanelBean(PanelTaskletRequest request) throws Exception {
        VIOS2DHashMap v2d = (VIOS2DHashMap) request.getData("VIOS_targets");
        // pop takes a single entry, so with several rows selected only one reaches the dialog.
        HashMap map = v2d.pop();
        String pv_name = (String) map.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
        // now we get lv data for it.
        VIOS2DHashMap pv_lvs = m_VIOSClient.getPhysicalVolumeLVs(m_viosServer, pv_name);
        return new PhysVolmnPropsPanelBean(map, pv_lvs);
    }

    /**
     * Creates the RemovePhysVolmnPanelBean.
     *
     * @param request the tasklet request object
     * @return the newly constructed RemovePhysVolmnPanelBean object.
     * @throws Exception when there are any errors when accessing the data.
     */
    private RemovePhysVolmnPanelBean createRemovePhysVolmnPanelBean(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "createRemovePhysVolmnPanelBean ";
        VIOS2DHashMap map = (VIOS2DHashMap) request.getData("VIOS_targets");
        HashMap pv_target_info = map.pop();
        // The volume group name is the pool the volume belongs to. "None" or null means it is in
        // no pool.
        String sp = (String) pv_target_info.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
        String pv_name = (String) pv_target_info.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
        log(METH_NAME + " working with pv " + pv_name + " on sp " + sp);
        // now we can go and query it for children from sp.
        VIOS2DHashMap sp_children = new VIOS2DHashMap();
        // No query is made for a volume outside a pool. has_children then comes out false.
        if ((sp != null) && !"None".equals(sp)) {
            sp_children = m_VIOSClient.getStoragePoolBackingDevices(m_viosServer, sp);
        }
        boolean has_children = (sp_children.getLength() > 0);
        // note that if the sp was none, we cant know if it had kids, so define that as kidless.
        return new RemovePhysVolmnPanelBean(pv_target_info, has_children);
    }

    /**
     * Removes a physical volume from a storage pool.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void removePhysVolmn(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "removePhysVolmn";
        log("->" + METH_NAME);
        // now we can work on it.
        HashMap map = (HashMap) request.getData("VIOS_targets");
        String pv_name = (String) map.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
        String sp_name = (String) map.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
        String errortext = "";
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        String msgFailed = "Fail to remove Physical Volume " + pv_name + " from storage pool " + sp_name
                + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
        try {
            showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_REDUCE"));
            // The first attempt is made without force. A client-side refusal is turned into a
            // prompt below rather than an error box.
            m_VIOSClient.removeDiskFromVolumeGroup(m_viosServer, sp_name, pv_name, false);
            defaultStr = "Physical Volume" + pv_name + " has been removed from storage pool " + sp_name
                    + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
            HSCLogUtils.logSystemEvent((short) 2528, defaultStr, new String[] {
                    pv_name, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (PIHscClientException vex) {
            // Only PIHscClientException takes the prompt path. Any other exception is logged and
            // rethrown to service.
            errortext = vex.getLocalizedMessage();
            // log the event
            HSCLogUtils.logSystemEvent((short) 2529, msgFailed, new String[] {
                    pv_name, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception ex) {
            // log the event
            HSCLogUtils.logSystemEvent((short) 2529, msgFailed, new String[] {
                    pv_name, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            throw ex;
        }
        // if we get back here we need to destroy the busy dialog.
        destroyBusyDialog();

        // An empty errortext means the first attempt succeeded. A null localized message does not
        // compare equal to "", so it still leads to the prompt.
        if (!"".equals(errortext)) {
            // we need to bounce back to user
            log(METH_NAME + " vios reported error " + errortext);
            // create retry and cancel options then do the dialog again.
            LocalizableText retry = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_TRY_TO_FORCE");
            LocalizableText cancel = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
            LocalizableText user_response = showMessageBox(
                    true,
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
                    new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_ASK_FOR_FORCE",
                            new String[] { errortext }), MsgType.QUESTION_MESSAGE, new LocalizableText[] { retry,
                            cancel });

            // Only an explicit Retry repeats the call with force. Cancel, or closing the box, ends
            // the method with the volume left in place.
            if (retry.equals(user_response)) {
                log(METH_NAME + " user wants to retry command with force. ");
                // perform the command here again with force added so it executes just the same.
                log(METH_NAME + " would make call here.");
                showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_REDUCE"));
                // The forced call is not wrapped in a try. A failure here propagates to service,
                // which shows the error box and closes the busy box in its finally block.
                m_VIOSClient.removeDiskFromVolumeGroup(m_viosServer, sp_name, pv_name, true);

                // log the event
                defaultStr = "Physical Volume" + pv_name + " has been removed from storage pool " + sp_name
                        + " on VIOS " + m_viosServer + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2528, defaultStr, new String[] {
                        pv_name, sp_name, m_viosServer, m_cecClient.getUserDefinedName() }, userName);
                destroyBusyDialog();
            }
        }
    }

    /**
     * Creates the AddVolumeToPoolPanelBean object
     *
     * @param request the data packet of the tasklet request
     * @return the newly created AddVolumeToPoolPanelBean
     * @throws Exception when there are any errors when accessing the data.
     */
    private AddVolumeToPoolPanelBean createAddVolumeToPoolPanelBean(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "createAddVolumeToPoolPanelBean";
        log("-> " + METH_NAME);
        // The cached sp_info is replaced with the full pool list for this dialog.
        sp_info = m_VIOSClient.getStoragePools(m_viosServer);
        VIOS2DHashMap map = (VIOS2DHashMap) request.getData("VIOS_targets");
        // Only one selected volume is taken from the selection.
        HashMap pv_target_info = map.pop();
        log("<- " + METH_NAME);
        return new AddVolumeToPoolPanelBean(sp_info, pv_target_info);
    }

    /**
     * Reassigns physical disks and optical devices.
     *
     * @param request the tasklet request data.
     * @throws Exception when there are any errors when accessing the data.
     */
    private void reassignPhysicalMedia(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "reassignPhysicalMedia";
        log("-> " + METH_NAME);
        // The assignment dialogs send plain strings here: the device name, the target adapter and
        // the virtual target device name.
        String pv_name = (String) request.getData("VIOS_name");
        String svsa = (String) request.getData("VIOS_targets");
        String vtdName = (String) request.getData("VIOS_vtd_name");
        String errortext = "";
        log(METH_NAME + " making IDP call to reassign pv " + pv_name + " to svsa " + svsa);
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        String msgFailed = "Reassignment of media/Optical " + pv_name + " on VIOS " + VIOS_name + " of host "
                + m_cecClient.getUserDefinedName() + " failed";
        try {
            showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_PHYS_ASSIGNMENT",
                            new String[] { pv_name }));
            // The first try is unforced. A client exception leads to the force prompt below.
            m_VIOSClient.reassignPhysicalDisk(m_viosServer, pv_name, svsa, false, vtdName);
            // log the event
            defaultStr = "Reassignment of media/Optical " + pv_name + " on VIOS " + VIOS_name + " of host "
                    + m_cecClient.getUserDefinedName() + "succeeded";
            HSCLogUtils.logSystemEvent((short) 2542, defaultStr, new String[] {
                    pv_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (PIHscClientException pvex) {
            errortext = pvex.getLocalizedMessage();
            // log the event
            HSCLogUtils.logSystemEvent((short) 2543, msgFailed, new String[] {
                    pv_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception ex) {
            // log the event
            HSCLogUtils.logSystemEvent((short) 2543, msgFailed, new String[] {
                    pv_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            throw ex;
        }
        // if we get down here, we need to end the busy panel request. If we error, we have to make
        // sure to destroy it.
        destroyBusyDialog();

        // The force prompt follows the same pattern as removePhysVolmn: empty errortext means
        // success, anything else asks the user.
        if (!"".equals(errortext)) {
            // we need to bounce back to user
            log(METH_NAME + " vios reported error " + errortext);
            // create retry and cancel options then do the dialog again.
            LocalizableText retry = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_TRY_TO_FORCE");
            LocalizableText cancel = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
            LocalizableText user_response = showMessageBox(
                    true,
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
                    new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_ASK_FOR_FORCE",
                            new String[] { errortext }), MsgType.QUESTION_MESSAGE, new LocalizableText[] { retry,
                            cancel });

            if (retry.equals(user_response)) {
                log(METH_NAME + " user wants to retry command with force. ");
                // perform the command here again with force added so it executes just the same.
                log(METH_NAME + " would make call here.");
                showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_PHYS_ASSIGNMENT",
                                new String[] { pv_name }));

                m_VIOSClient.reassignPhysicalDisk(m_viosServer, pv_name, svsa, true, vtdName);
                // log the event
                defaultStr = "Reassignment of media/Optical " + pv_name + " on VIOS " + m_viosServer + " of host "
                        + m_cecClient.getUserDefinedName() + "succeeded";
                HSCLogUtils.logSystemEvent((short) 2542, defaultStr, new String[] {
                        pv_name, m_viosServer, m_cecClient.getUserDefinedName() }, userName);
                destroyBusyDialog();
            } else {
                // Returning on cancel skips the final destroy. The busy box was already closed
                // above.
                return;
            }
        }
        // Reached after a first-try success, and again after a forced retry.
        destroyBusyDialog();
        log("<- " + METH_NAME);
    }

    /**
     * Creates the PhysVolmnAssignmentPanelBean
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private PhysVolmnAssignmentPanelBean createPhysVolmnAssignmentPanelBean(PanelTaskletRequest request)
            throws Exception {
        final String METH_NAME = "createPhysVolmnAssignmentPanelBean";
        log("-> " + METH_NAME);
        VIOS2DHashMap svsa_map = m_VIOSClient.getVSCSIMappings(m_viosServer);
        VIOS2DHashMap map = (VIOS2DHashMap) request.getData("VIOS_targets");
        HashMap pv_map_info = map.pop();

        // now we should ask if the lpar is running or not. kind of easy.
        boolean lpar_running;
        // The client partition's data bean travels in the mapping row. A missing bean is treated
        // as powered off.
        PILPARDataBean lpar_bean = (PILPARDataBean) pv_map_info.get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_BEAN.toString());
        if (lpar_bean == null) {
            // if its not there, assume its off.
            log(METH_NAME + " lpar bean was null. Assuming lpar is off.");
            lpar_running = false;
        } else {
            // The dialog is told whether the client partition is running. Anything not in the
            // power-off state counts as running.
            lpar_running = !lpar_bean.isStatePowerOff();

            if (lpar_running) {
                log(METH_NAME + " lpar bean says partition is on.");
            } else {
                log(METH_NAME + " lpar bean says partition is off.");
            }
        }

        log("<- " + METH_NAME);

        // The popped row, not the whole selection, is passed on.
        return new PhysVolmnAssignmentPanelBean(svsa_map, pv_map_info, lpar_running);
    }

    /**
     * Creates the PhysOptAssignmentPanelBean
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private PhysOptAssignmentPanelBean createPhysOptAssignmentPanelBean(PanelTaskletRequest request)
            throws Exception {
        final String METH_NAME = "createPhysOptAssignmentPanelBean";
        log("-> " + METH_NAME);
        VIOS2DHashMap svsa_map = m_VIOSClient.getVSCSIMappings(m_viosServer);
        // Unlike the volume dialog, the whole selection map is passed to the bean. The popped
        // entry is used only to read the partition state.
        VIOS2DHashMap pv_map_info = (VIOS2DHashMap) request.getData("VIOS_targets");
        HashMap po_info = pv_map_info.pop();

        // now we should ask if the lpar is running or not. kind of easy.
        boolean lpar_running;
        PILPARDataBean lpar_bean = (PILPARDataBean) po_info.get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_BEAN.toString());
        if (lpar_bean == null) {
            // if its not there, assume its off.
            log(METH_NAME + " lpar bean was null. Assuming lpar is off.");
            lpar_running = false;
        } else {
            lpar_running = !lpar_bean.isStatePowerOff();

            if (lpar_running) {
                log(METH_NAME + " lpar bean says partition is on.");
            } else {
                log(METH_NAME + " lpar bean says partition is off.");
            }

        }

        log("<- " + METH_NAME);

        // pop may have removed the inspected row from pv_map_info before it is handed on.
        return new PhysOptAssignmentPanelBean(svsa_map, pv_map_info, lpar_running);
    }

    /**
     * Reassigns the provided virtual media in a media repo to a group of virtual server adapters.
     *
     * @param request the tasklet request data.
     */
    private void reassignVirtualMedia(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "reassignVirtualMedia";
        log("-> " + METH_NAME);
        String media_name = (String) request.getData("VIOS_name");
        // Unboxing a missing flag throws NullPointerException, so the dialog must always supply
        // VIOS_type as a Boolean.
        Boolean read_only = (Boolean) request.getData("VIOS_type");
        boolean read_only_flag = read_only.booleanValue();
        // The three collections are handed to the client unchanged: adapters to add, and media to
        // load and unload.
        List<String> additions = (List<String>) request.getData("VIOS_additions");
        Set<String> loads = (Set<String>) request.getData("VIOS_loads");
        Set<String> unloads = (Set<String>) request.getData("VIOS_unloads");
        // start proc bar
        showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VM_ASSIGNMENT",
                        new String[] { media_name }));
        log(METH_NAME + " making call to assign " + media_name + " in mode ro=" + read_only_flag);
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        try {
            // The boxed read_only is passed, not the unboxed flag. The unboxing above only serves
            // the log line and the null check.
            m_VIOSClient.reassignVirtMedia(m_viosServer, media_name, read_only, additions, loads, unloads);
            // log the event
            defaultStr = "Reassignment of virtual media " + media_name + " on VIOS " + VIOS_name + " of host "
                    + m_cecClient.getUserDefinedName() + "succeded";
            HSCLogUtils.logSystemEvent((short) 2530, defaultStr, new String[] {
                    media_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception e) {
            e.printStackTrace();
            // log the event
            defaultStr = "Reassignment of virtual media " + media_name + " on VIOS " + VIOS_name + " of host "
                    + m_cecClient.getUserDefinedName() + " failed";
            HSCLogUtils.logSystemEvent((short) 2531, defaultStr, new String[] {
                    media_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            // A rethrow leaves the busy box open. The finally block in service closes it.
            throw e;
        }
        log("<- " + METH_NAME);
        destroyBusyDialog();
    }

    /**
     * Creates the VirtualMediaModifyPartitionPanelBean
     *
     * @param request the tasklet request data.
     * @throws Exception when there are any errors when accessing the data.
     */
    private VirtualMediaModifyPartitionPanelBean createVirtualMediaModifyPartitionPanelBean(PanelTaskletRequest request)
            throws Exception {
        final String METH_NAME = "createVirtualMediaModifyPartitionPanelBean";
        log("-> " + METH_NAME);
        HashMap map = (HashMap) request.getData("VIOS_targets");
        // The selected repository row supplies the media name. Current adapter assignments for
        // that media are fetched fresh.
        String media_name = (String) map.get(VIOSlscmdFields.FIELD_LSREP.NAME.toString());
        VIOS2DHashMap svsa_maps = m_VIOSClient.getSVSAVirtMediaAssignments(m_viosServer, media_name);

        VirtualMediaModifyPartitionPanelBean bean = new VirtualMediaModifyPartitionPanelBean(svsa_maps, map);
        log("<- " + METH_NAME);
        return bean;
    }

    /**
     * Creates the VirtualMediaAddMedia
     *
     * @return the newly constructed VirtualMediaAddMedia
     * @throws Exception when there are any errors when accessing the data.
     */
    private VirtualMediaAddMedia createVirtualMediaAddMedia() throws Exception {
        final String METH_NAME = "createVirtualMediaAddMedia";
        log("-> " + METH_NAME);
        VIOS2DHashMap phys_opti = m_VIOSClient.getPhysicalOpticalDevices(m_viosServer);
        // The repository backing info is fetched with the optical devices so the dialog can
        // reflect the repository's state.
        HashMap repo_status_info = m_VIOSClient.getVirtMediaRepoBackingInfo(m_viosServer);
        VirtualMediaAddMedia bean = new VirtualMediaAddMedia(phys_opti, repo_status_info);
        log("<- " + METH_NAME);
        return bean;
    }

    /**
     * Adds a new media file to the virtual media repo.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void addVirtMedia(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "addVirtMedia ";
        log("-> " + METH_NAME);
        String name = (String) request.getData("VIOS_name");
        String type = (String) request.getData("VIOS_type");
        String target = (String) request.getData("VIOS_targets");
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        // Both log messages are built before the call, so they name the type group string the
        // dialog sent.
        defaultStr = "Media " + name + " of type " + type + " has been added to media library  on VIOS " + VIOS_name
                + " of host " + m_cecClient.getUserDefinedName();
        String failMsg = "Fail to add media " + name + " of type " + type + " to media library  on VIOS " + VIOS_name
                + " of host " + m_cecClient.getUserDefinedName();
        showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VM_ADD",
                        new String[] { name }));
        // The dialog's group name picks the media type. A file name becomes an ISO image, a device
        // is ripped, and a size makes a blank read-write disc. Any other group does nothing apart
        // from showing and closing the busy box.
        if ("SystemFilenameGroup".equals(type)) {
            log(METH_NAME + " trying to create ISO virtual CD " + name + " with target file " + target);
            try {
                m_VIOSClient.addMediaToVirtRepo(m_viosServer, name, target, PIVIOSConstants.MKVOPT_TYPES.ISO);
                // log the event
                HSCLogUtils.logSystemEvent((short) 2538, defaultStr, new String[] { name,
                        type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                ex.printStackTrace();
                // log the event
                HSCLogUtils.logSystemEvent((short) 2539, failMsg, new String[] { name, type,
                        VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw ex;
            }
        } else if ("OpticalRipGroup".equals(type)) {
            log(METH_NAME + " trying to rip virtual CD " + name + " with device " + target);
            try {
                m_VIOSClient.addMediaToVirtRepo(m_viosServer, name, target, PIVIOSConstants.MKVOPT_TYPES.RIP);
                // log the event
                HSCLogUtils.logSystemEvent((short) 2538, defaultStr, new String[] { name,
                        type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                // log the event
                HSCLogUtils.logSystemEvent((short) 2539, failMsg, new String[] { name, type,
                        VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                ex.printStackTrace();
                throw ex;
            }
        } else if ("DVDRGroup".equals(type)) {
            log(METH_NAME + " trying to create empty rw virt cd " + name + " with size " + target);
            try {
                m_VIOSClient.addMediaToVirtRepo(m_viosServer, name, target, PIVIOSConstants.MKVOPT_TYPES.BLANK);
                // log the event
                HSCLogUtils.logSystemEvent((short) 2538, defaultStr, new String[] { name,
                        type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                // log the event
                HSCLogUtils.logSystemEvent((short) 2539, failMsg, new String[] { name, type,
                        VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                ex.printStackTrace();
                throw ex;
            }
        }
        destroyBusyDialog();
        log("<- " + METH_NAME);
    }

    /**
     * Sets up the master panel to contain the proper panels
     *
     * @param response the object containing the gui information
     * @throws Exception when there are any errors when accessing the data.
     */
    private void setupMasterPane(PanelTaskletResponse response) throws Exception {
        final String METH_NAME = "setupMasterPane";
        log("-> " + METH_NAME);

        // replace the tabs shown in the master frame
        if (queryType == QueryType.VIOS) {
            // The legacy array holds all five tabs and the cluster array only the virtual disk
            // tab. Replacing the master frame's contents is how the tab set changes between modes.
            response.replace(m_masterFrame, dadArrayLegacy);
        } else {
            response.replace(m_masterFrame, dadArrayCluster);
        }
        log("<- " + METH_NAME);
    }

    // TODO: Consolidate all virt media management details panels into one.
    /**
     * Deletes the provided media from the storage media repo.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void deleteVirtMedia(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "deleteVirtMedia ";
        log("-> " + METH_NAME);
        // The row map is read with the repository NAME field name as its key.
        HashMap<String, String> target = (HashMap) request.getData("VIOS_targets");
        String media_name = target.get(VIOSlscmdFields.FIELD_LSREP.NAME.toString());
        log(METH_NAME + " will try to delete " + media_name);
        LocalizableText ct = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CONTINUE");
        LocalizableText cl = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
        LocalizableText lt_resp = showMessageBox(true, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                "VIOS_VIRTMEDIA_DELETE_TITLE"), new MessageText("com.ibm.hsc.common.bundles.CECBundle",
                "VIOS_VIRTMEDIA_DELETE_WARN", new String[] { media_name }), MsgType.WARNING_MESSAGE,
                new LocalizableText[] { ct, cl });
        // This is an identity comparison, so it holds only if showMessageBox hands back the very
        // Continue object passed in. Elsewhere responses are compared with equals.
        if (lt_resp == ct) {
            // user said yes, do it man.
            String defaultStr;
            showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VM_DEL",
                            new String[] { media_name }));
            // The partition name is looked up only after the user confirms, so cancelling never
            // touches the CEC client.
            String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
            try {
                m_VIOSClient.removeMediaFromVirtRepo(m_viosServer, media_name);
                // log the event
                defaultStr = "Media " + media_name + " has been removed from media library on VIOS " + VIOS_name
                        + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2540, defaultStr, new String[] {
                        media_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception e) {
                e.printStackTrace();
                // log the event
                defaultStr = " Failed to remove media " + media_name + " from media library on VIOS " + VIOS_name
                        + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2541, defaultStr, new String[] {
                        media_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw e;
            }
            destroyBusyDialog();
        } else {
            log("<- " + METH_NAME + " user cancelled, aborting.");
            return;
        }
        log("<- " + METH_NAME);
    }

    /**
     * Deletes the storage media repo from the currently selected VIOS partition.
     *
     * @throws Exception when there are any errors when accessing the data.
     */
    private void deleteVirtMediaRepo() throws Exception {
        final String METH_NAME = "deleteVirtMediaRepo";
        log("-> " + METH_NAME);
        // lets delete that repo.
        String defaultStr;
        showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VM_REPO_DEL"));
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        try {
            // No confirmation is asked here. The repository is deleted as soon as the button
            // action arrives.
            m_VIOSClient.deleteVirtMediaRepo(m_viosServer);
            // log the event
            defaultStr = "Media library has been deleted from storage pool on VIOS " + VIOS_name + " of host "
                    + m_cecClient.getUserDefinedName();
            HSCLogUtils.logSystemEvent((short) 2536, defaultStr, new String[] {
                    VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception e) {
            // log the event
            defaultStr = "Failed to delete Media library from storage pool on VIOS " + VIOS_name + " of host "
                    + m_cecClient.getUserDefinedName();
            HSCLogUtils.logSystemEvent((short) 2537, defaultStr, new String[] {
                    VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            e.printStackTrace();
            throw e;
        }
        destroyBusyDialog();
        log("<- " + METH_NAME);
    }

    /**
     * Resizes or creates the storage pool media repo.
     *
     * @param sp_name the storage pool name
     * @param repo_size the size of the storage pool in MB
     * @param action the action to create or resize the storage pool
     * @throws Exception when there are any errors when accessing the data.
     */
    private void createExtendVirtMediaRepo(String sp_name, String repo_size, String action) throws Exception {
        final String METH_NAME = "createExtendVirtualMediaRepo";
        log("-> " + METH_NAME);
        // ok lets go!
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        // Any action other than ACTION_CREATE is treated as extend. service only sends
        // ACTION_CREATE or ACTION_EXTEND.
        if ("ACTION_CREATE".equals(action)) {
            // create time!
            log(METH_NAME + "trying to create repo on " + m_viosServer + " using sp " + sp_name + " with size "
                    + repo_size + " mb.");
            showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VM_REPO_CREATE",
                            new String[] { repo_size, sp_name }));
            try {
                // IDP call here
                m_VIOSClient.createVirtMediaRepo(m_viosServer, sp_name, repo_size);
                // log the event
                defaultStr = "Media library of size" + repo_size + " MB has been created in storage pool " + sp_name
                        + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2556, defaultStr, new String[] {
                        repo_size, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception e) {
                e.printStackTrace();
                // log the event
                defaultStr = "Failed to create Media library of size" + repo_size + " MB in storage pool " + sp_name
                        + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2557, defaultStr, new String[] {
                        repo_size, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw e;
            }
            // make sure we destroy the progress dialog after the create call.
            destroyBusyDialog();
        } else {
            // extend time.
            log(METH_NAME + "trying to extend repo on " + m_viosServer + " using sp " + sp_name + " by " + repo_size
                    + " mb.");
            showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VM_REPO_EXTEND",
                            new String[] { repo_size }));
            try {
                // make call.
                m_VIOSClient.resizeVirtMediaRepo(m_viosServer, repo_size);
                // log the event
                defaultStr = "Media library has been extended by" + repo_size + " MB in storage pool " + sp_name
                        + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2534, defaultStr, new String[] {
                        repo_size, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception e) {
                e.printStackTrace();
                // log the event
                defaultStr = "Failed to Extend Media library by" + repo_size + " MB in storage pool " + sp_name
                        + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                // An extend failure is logged and rethrown, so service shows the error box. The
                // busy box is then left for the finally block to close.
                HSCLogUtils.logSystemEvent((short) 2535, defaultStr, new String[] {
                        repo_size, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw e;
            }
        }
        log("<- " + METH_NAME);
    }

    /**
     * Creates the ReduceStoragePoolPanelBean
     *
     * @param request the tasklet request data
     * @return the newly constructed ReduceStoragePoolPanelBean
     * @throws Exception when there are any errors when accessing the data.
     */
    private ReduceStoragePoolPanelBean createReduceStoragePoolPanelBean(PanelTaskletRequest request) throws Exception {
        HashMap<String, String> target = (HashMap) request.getData("VIOS_targets");
        // looks like good sp data to get started on sp name.
        String sp_name = (String) target.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
        VIOS2DHashMap pv_backs = m_VIOSClient.getStoragePoolPhysicalBacks(m_viosServer, sp_name);

        // check whether the pool has backing devices
        VIOS2DHashMap sp_children = new VIOS2DHashMap();
        // A null or "None" pool skips the query, so has_children is false.
        if ((sp_name != null) && !"None".equals(sp_name)) {
            sp_children = m_VIOSClient.getStoragePoolBackingDevices(m_viosServer, sp_name);
        }
        boolean has_children = (sp_children.getLength() > 0);

        return new ReduceStoragePoolPanelBean(target, pv_backs, has_children);
    }

    /**
     * Reduces the provided storage pool in the tasklet request.
     *
     * @param request the tasklet request data.
     * @throws Exception when there are any errors when accessing the data.
     */
    private void storagePoolReduce(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "storagePoolReduce ";
        log("-> " + METH_NAME);
        // The reduce dialog sends the pool type as a string, compared against the LVPOOL name.
        // Every other value is handled as a file-backed pool.
        String sp_name = (String) request.getData("VIOS_name");
        String type = (String) request.getData("VIOS_type");

        String errortext = "";
        if (type.equals(VIOSlscmdFields.SP_TYPES.LVPOOL.toString())) {
            VIOS2DHashMap pvs = (VIOS2DHashMap) request.getData("VIOS_targets");
            String defaultStr;
            // The amount is the summed size of the volumes being removed, used only in log text.
            // For example, volumes of 1024 and 2048 give "3072.0".
            String amt = getsize(pvs);
            log(METH_NAME + " Reducing pv sp " + sp_name);
            String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
            // The failure text names the raw server id, while the parameters use the partition
            // name.
            String msgFailed = " Failed to remove/reduce Storage pool " + sp_name + " by " + amt + " MB on VIOS "
                    + m_viosServer + " of host " + m_cecClient.getUserDefinedName();
            try {
                showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_REDUCE"));
                // call the interal to do the reducing. need to then refresh the panel bean data.
                m_VIOSClient.reducePVStoragePool(m_viosServer, sp_name, pvs, false);
                // log the event
                defaultStr = "Storage pool" + sp_name + " has been removed/reduced by " + amt + " MB on VIOS "
                        + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2522, defaultStr, new String[] {
                        sp_name, amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (PIHscClientException vex) {
                errortext = vex.getLocalizedMessage();
                // log the event
                HSCLogUtils.logSystemEvent((short) 2523, msgFailed, new String[] {
                        sp_name, amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                // log the event
                HSCLogUtils.logSystemEvent((short) 2523, msgFailed, new String[] {
                        sp_name, amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw ex;
            }
            // if we get down here, we need to end the busy panel request. If we error, we have to
            // make sure to destroy it.
            destroyBusyDialog();

            if (!"".equals(errortext)) {
                // we need to bounce back to user
                log(METH_NAME + " vios reported error " + errortext);
                // create retry and cancel options then do the dialog again.
                LocalizableText retry = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                        "VIOS_TRY_TO_FORCE");
                LocalizableText cancel = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
                LocalizableText user_response = showMessageBox(
                        true,
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
                        new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_ASK_FOR_FORCE",
                                new String[] { errortext }), MsgType.QUESTION_MESSAGE, new LocalizableText[] { retry,
                                cancel });

                if (retry.equals(user_response)) {
                    log(METH_NAME + " user wants to retry command with force. ");
                    // perform the command here again with force added so it executes just the same.
                    log(METH_NAME + " would make call here.");
                    showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                            new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_REDUCE"));
                    m_VIOSClient.reducePVStoragePool(m_viosServer, sp_name, pvs, true);
                    // log the event
                    defaultStr = "Storage pool" + sp_name + " has been removed/reduced by " + amt + " on VIOS "
                            + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                    HSCLogUtils.logSystemEvent((short) 2522, defaultStr, new String[] {
                            sp_name, amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                    destroyBusyDialog();
                } else {
                    // Cancel returns with nothing changed; the busy box was already closed.
                    return;
                }
            }
        } else {
            log(METH_NAME + " making call to reduce fb pool " + sp_name);
            String defaultStr;
            String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
            showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                    new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_REDUCE"));
            try {
                // A file-backed pool is reduced as a whole, with no volume list.
                m_VIOSClient.reduceFBStoragePool(m_viosServer, sp_name, false);
                // log the event
                defaultStr = "Storage pool" + sp_name + " has been removed on VIOS " + VIOS_name + " of host "
                        + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2564, defaultStr, new String[] {
                        sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (PIHscClientException pvex) {
                errortext = pvex.getLocalizedMessage();
                // log the event
                defaultStr = " Failed to remove Storage pool " + sp_name + " on VIOS " + VIOS_name + " of host "
                        + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2565, defaultStr, new String[] {
                        sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception e) {
                // log the event
                defaultStr = " Failed to remove Storage pool " + sp_name + " on VIOS " + VIOS_name + " of host "
                        + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2565, defaultStr, new String[] {
                        sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw e;
            }
            destroyBusyDialog();
            if (!"".equals(errortext)) {
                // we need to bounce back to user
                log(METH_NAME + " vios reported error " + errortext);
                // create retry and cancel options then do the dialog again.
                LocalizableText retry = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                        "VIOS_TRY_TO_FORCE");
                LocalizableText cancel = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
                LocalizableText user_response = showMessageBox(
                        true,
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
                        new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_ASK_FOR_FORCE",
                                new String[] { errortext }), MsgType.QUESTION_MESSAGE, new LocalizableText[] { retry,
                                cancel });

                if (retry.equals(user_response)) {
                    log(METH_NAME + " user wants to retry command with force. ");
                    showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                            new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_REDUCE"));
                    // perform the command here again with force added so it executes just the same.
                    log(METH_NAME + " would make call here.");
                    m_VIOSClient.reduceFBStoragePool(m_viosServer, sp_name, true);
                    // log the event
                    defaultStr = "Storage pool" + sp_name + " has been reduced on VIOS " + VIOS_name + " of host "
                            + m_cecClient.getUserDefinedName();
                    // The forced file-backed path passes an empty amount and the raw server id as
                    // parameters.
                    HSCLogUtils.logSystemEvent((short) 2522, defaultStr, new String[] {
                            sp_name, "", m_viosServer, m_cecClient.getUserDefinedName() }, userName);
                    destroyBusyDialog();
                } else {
                    return;
                }
            }
        }

        log("<- " + METH_NAME);
    }

    /**
     * Creates the ExtendStoragePoolPanelBean
     *
     * @param request the tasklet request data
     * @return the newly constructed ExtendStoragePoolPanelBean
     * @throws Exception when there are any errors when accessing the data.
     */
    private ExtendStoragePoolPanelBean createExtendStoragePoolPanelBean(PanelTaskletRequest request) throws Exception {
        // Only the pool name is read from the selected row. The details are then re-queried.
        HashMap sp = (HashMap) request.getData("VIOS_targets");
        // looks like good sp data to get started on sp name.
        String sp_name = (String) sp.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
        // now we need the rest of that.
        sp = m_VIOSClient.getStoragePoolDetails(m_viosServer, sp_name);
        // now we get the free physical volumes.
        VIOS2DHashMap pv_backs = m_VIOSClient.getFreePhysicalVolumes(m_viosServer);
        // now we can construct it, as all needed data is here.
        return new ExtendStoragePoolPanelBean(sp, pv_backs, sp_info);
    }

    /**
     * Extends the provided storage pool in the tasklet request data
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void storagePoolExtend(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "storagePoolExtend ";
        log("-> " + METH_NAME);
        // ok, first, we need to find out what type they are extending.
        VIOSlscmdFields.SP_TYPES type = (VIOSlscmdFields.SP_TYPES) request.getData("VIOS_type");

        String defaultStr;
        // The name is looked up before the type check, so even the null-type path needs a numeric
        // m_viosServer.
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));

        // A null or unknown type is only logged. service then reloads as if the extend had run.
        if (type == null) {
            log(METH_NAME + " null type detected. this should NEVER happen.");
        } else if (type.equals(VIOSlscmdFields.SP_TYPES.FBPOOL)) {
            log(METH_NAME + " found a fb pool");
            String sp_name = (String) request.getData("VIOS_name");
            // For a file-backed pool VIOS_targets holds the size to add as a string. For a volume
            // pool it holds a 2D map of volumes.
            String extend_amt = (String) request.getData("VIOS_targets");
            log(METH_NAME + " making call to extend " + sp_name + " by " + extend_amt);
            try {
                // The file-backed extend shows no busy box and has no force retry. Any failure is
                // rethrown.
                m_VIOSClient.extendFBStoragePool(m_viosServer, sp_name, extend_amt);
                defaultStr = "Storage pool" + sp_name + " has been extended by " + extend_amt + " MB on VIOS "
                        + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2520, defaultStr, new String[] {
                        sp_name, extend_amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception e) {
                e.printStackTrace();
                defaultStr = "Failed to extend Storage pool" + sp_name + " by " + extend_amt + " MB on VIOS "
                        + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                HSCLogUtils.logSystemEvent((short) 2521, defaultStr, new String[] { sp_name,
                        extend_amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw e;
            }
        } else if (type.equals(VIOSlscmdFields.SP_TYPES.LVPOOL)) {
            log(METH_NAME + " found a lv pool");
            String sp_name = (String) request.getData("VIOS_name");
            VIOS2DHashMap pvs = (VIOS2DHashMap) request.getData("VIOS_targets");
            // getsize throws NumberFormatException if a selected volume has no integer "size"
            // entry. That happens before any busy box or server call.
            String amt = getsize(pvs);
            String errortext = "";
            String msgFailed = " Failed to Extend Storage pool " + sp_name + " by " + amt + " MB on VIOS "
                    + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
            String msgSucess = "Storage pool" + sp_name + " has been extended by " + amt + " MB on VIOS " + VIOS_name
                    + " of host " + m_cecClient.getUserDefinedName();
            try {
                showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_EXTEND"));
                m_VIOSClient.extendPVStoragePool(m_viosServer, sp_name, pvs, false);
                // log the event
                HSCLogUtils.logSystemEvent((short) 2520, msgSucess, new String[] { sp_name,
                        amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (PIHscClientException pvex) {
                errortext = pvex.getLocalizedMessage();
                // log the event
                HSCLogUtils.logSystemEvent((short) 2521, msgFailed, new String[] { sp_name,
                        amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                // log the event
                HSCLogUtils.logSystemEvent((short) 2521, msgFailed, new String[] { sp_name,
                        amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw ex;
            }
            // if we get down here, we need to end the busy panel request. If we error, we have to
            // make sure to destroy it.
            destroyBusyDialog();

            if (!"".equals(errortext)) {
                // we need to bounce back to user
                log(METH_NAME + " vios reported error " + errortext);
                // create retry and cancel options then do the dialog again.
                LocalizableText retry = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                        "VIOS_TRY_TO_FORCE");
                LocalizableText cancel = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
                LocalizableText user_response = showMessageBox(
                        true,
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
                        new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_ASK_FOR_FORCE",
                                new String[] { errortext }), MsgType.QUESTION_MESSAGE, new LocalizableText[] { retry,
                                cancel });

                if (retry.equals(user_response)) {
                    log(METH_NAME + " user wants to retry command with force. ");
                    // perform the command here again with force added so it executes just the same.
                    log(METH_NAME + " would make call here.");
                    showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                            new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_EXTEND"));
                    m_VIOSClient.extendPVStoragePool(m_viosServer, sp_name, pvs, true);
                    // log the event
                    HSCLogUtils.logSystemEvent((short) 2520, msgSucess, new String[] {
                            sp_name, amt, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                    destroyBusyDialog();
                } else {
                    // Cancel returns without extending; the busy box was already closed.
                    return;
                }
            }
        } else {
            // something is messed up here.
            log(METH_NAME + " unknown type " + type + " detected. this should NEVER happen.");
        }
        log("<- " + METH_NAME);
    }

    /**
     * Creates a new storage pool in the tasklet request data.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void storagePoolCreate(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "storagePoolCreate ";
        log("-> " + METH_NAME);
        String errortext = "";

        String type = (String) request.getData("VIOS_type");
        String sp_name = (String) request.getData("VIOS_name");
        Iterator it;

        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        // The type string picks the creation path. Any value other than the two pool types creates
        // nothing but still reaches the final destroy.
        if (VIOSlscmdFields.SP_TYPES.LVPOOL.toString().equals(type)) {
            log(METH_NAME + " Matched Type as Device.");
            // collect the physical volume names
            VIOS2DHashMap pv_targets = (VIOS2DHashMap) request.getData("VIOS_targets");
            it = pv_targets.iterator();
            // The loop runs getLength() times rather than hasNext(), so it assumes the iterator
            // yields exactly that many entries.
            String[] pv_names = new String[pv_targets.getLength()];
            Map.Entry<String, HashMap> ent;
            HashMap map;
            for (int i = 0; i < pv_targets.getLength(); i++) {
                ent = (Map.Entry<String, HashMap>) it.next();
                map = ent.getValue();
                // Each entry's NAME field becomes one volume name for the create call.
                pv_names[i] = (String) map.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
                log(METH_NAME + " created entry for pv " + pv_names[i]);
            }
            String msgFailed = "Failed to Create Storage pool " + sp_name + " of type " + type + " on VIOS "
                    + VIOS_name + " of host " + m_cecClient.getUserDefinedName() + ".";
            try {
                log(METH_NAME + "making idp call for new sp " + sp_name);
                showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_CREATE"));
                m_VIOSClient.makeVolumeGroup(m_viosServer, sp_name, pv_names, false);
                // log the event
                defaultStr = "Storage pool " + sp_name + " of type " + type + "  has been created on VIOS " + VIOS_name
                        + " of host " + m_cecClient.getUserDefinedName() + ".";
                HSCLogUtils.logSystemEvent((short) 2518, defaultStr, new String[] {
                        sp_name, type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (PIHscClientException pvex) {
                errortext = pvex.getLocalizedMessage();
                // log the event
                HSCLogUtils.logSystemEvent((short) 2519, msgFailed, new String[] {
                        sp_name, type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception ex) {
                // log the event
                HSCLogUtils.logSystemEvent((short) 2519, msgFailed, new String[] {
                        sp_name, type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw ex;
            }
            // if we get down here, we need to end the busy panel request. If we error, we have to
            // make sure to destroy it.
            destroyBusyDialog();

            if (!"".equals(errortext)) {
                // we need to bounce back to user
                log(METH_NAME + " vios reported error " + errortext);
                // create retry and cancel options then do the dialog again.
                LocalizableText retry = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                        "VIOS_TRY_TO_FORCE");
                LocalizableText cancel = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
                LocalizableText user_response = showMessageBox(
                        true,
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"),
                        new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_ASK_FOR_FORCE",
                                new String[] { errortext }), MsgType.QUESTION_MESSAGE, new LocalizableText[] { retry,
                                cancel });

                if (retry.equals(user_response)) {
                    log(METH_NAME + " user wants to retry command with force. ");
                    // perform the command here again with force added so it executes just the same.
                    log(METH_NAME + " would make call here.");
                    showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                            new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_SP_CREATE"));
                    m_VIOSClient.makeVolumeGroup(m_viosServer, sp_name, pv_names, true);
                    // log the event
                    defaultStr = "Storage pool " + sp_name + " of type " + type + "  has been created on VIOS "
                            + VIOS_name + " of host" + m_cecClient.getUserDefinedName() + ".";
                    HSCLogUtils.logSystemEvent((short) 2518, defaultStr, new String[] {
                            sp_name, type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                    destroyBusyDialog();
                } else {
                    // Cancel returns with no pool created.
                    return;
                }
            }
        } else if (VIOSlscmdFields.SP_TYPES.FBPOOL.toString().equals(type)) {
            // need to get the parent and create the pool.
            log(METH_NAME + " matched type as file backed.");
            // For a file-backed pool VIOS_targets holds the parent pool name, and VIOS_size the
            // size.
            String parent_name = (String) request.getData("VIOS_targets");
            String sp_size = (String) request.getData("VIOS_size");
            log(METH_NAME + " making call for file backed pool " + sp_name + " with size " + sp_size + " parent "
                    + parent_name);
            try {
                // The file-backed create shows no busy box of its own. The destroy below still
                // runs, and service's finally block tolerates a missing box.
                m_VIOSClient.makeStorgePool(m_viosServer, sp_name, sp_size, parent_name);
                // log the event
                defaultStr = "Storage pool " + sp_name + " of type " + type + "  has been created on VIOS"
                        + VIOS_name + " of host" + m_cecClient.getUserDefinedName() + ".";
                HSCLogUtils.logSystemEvent((short) 2518, defaultStr, new String[] {
                        sp_name, type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            } catch (Exception e) {
                e.printStackTrace();
                // log the event
                defaultStr = "Failed to create storage pool " + sp_name + " of type " + type + " on VIOS" + VIOS_name
                        + " of host" + m_cecClient.getUserDefinedName() + ".";
                HSCLogUtils.logSystemEvent((short) 2519, defaultStr, new String[] {
                        sp_name, type, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                throw e;
            }
        }
        destroyBusyDialog();

        log("<- " + METH_NAME);
    }

    /**
     * Creates the CreateStoragePoolPanelBean
     *
     * @return the newly constructed CreateStoragePoolPanelBean
     * @throws Exception when there are any errors when accessing the data.
     */
    private CreateStoragePoolPanelBean createCreateStoragePoolPanelBean() throws Exception {
        final String METH_NAME = "createCreateStoragePoolPanelBean ";
        log("-> " + METH_NAME);
        // in order to get this, we need pv's (phys volmn names), and sp names. get both.
        VIOS2DHashMap pv_free_info = m_VIOSClient.getFreePhysicalVolumes(m_viosServer);
        sp_info = m_VIOSClient.getStoragePools(m_viosServer);

        CreateStoragePoolPanelBean bean = new CreateStoragePoolPanelBean(pv_free_info, sp_info);
        bean.setBeanName("CreateStoragePoolPanelBean");
        log("<- " + METH_NAME);

        return bean;
    }


    /**
     * Extends the provided virtual disk in the tasklet request.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    @SuppressWarnings("unchecked")
    private void virtualDiskExtend(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "virtualDiskExtend ";
        log("-> " + METH_NAME);
        // map( name=vd, pool=sp, [data]=increment_amount)
        HashMap<String, String> vd = (HashMap) request.getData("VIOS_targets");
        String vd_name = vd.get(VIOSlscmdFields.FIELD_LSSP.NAME.toString());
        String pool = vd.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
        // Key "VIOS_targets" inside the row map, not a request field.
        String size = vd.get("VIOS_targets".toString());
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        log(METH_NAME + " sending call to extend " + vd_name + " in pool " + pool + " by size " + size);
        showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VD_EXTEND"));
        try {
            m_VIOSClient.extendVirtualDisk(m_viosServer, vd_name, pool, size);
            // log the event
            defaultStr = "Virtual disk " + vd_name + " has been extended by " + size + " MB in pool " + pool
                    + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName() + " succeeded";
            HSCLogUtils.logSystemEvent((short) 2560, defaultStr, new String[] { vd_name,
                    size, pool, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception e) {
            // log the event
            defaultStr = " Failed to Extend Virtual disk " + vd_name + " by " + size + " MB in pool " + pool
                    + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName() + " succeeded";
            HSCLogUtils.logSystemEvent((short) 2561, defaultStr, new String[] { vd_name,
                    size, pool, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            e.printStackTrace();
            throw e;
        }

        destroyBusyDialog();
        log("<- " + METH_NAME);
    }

    /**
     * Reassigns the provided virtual disk in the tasklet request.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    @SuppressWarnings("unchecked")
    private void virtualDiskReassign(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "virtualDiskReassign";
        log("-> " + METH_NAME);
        // map( name=vd, pool=sp, [data]=svsa physloc)
        HashMap<String, String> vd = (HashMap) request.getData("VIOS_targets");
        String vd_name = vd.get(VIOSlscmdFields.FIELD_LSSP.NAME.toString());
        String pool = vd.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
        String storageType = vd.get(VIOSCommon.FIELD_STORAGETYPE);
        String vtdName = vd.get("VIOS_vtd_name");
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        try {
            // The storage type decides between a shared-pool disk, which may map to several
            // servers' adapters, and a local disk mapped to a single adapter.
            if (storageType != null && storageType.equals(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString())) {
                String clusterName = vd.get(VIOSCommon.FIELD_CLUSTER_2);
                // For shared-pool disks the request carries a map from server id to adapter.
                HashMap<String, String> viosIDVAdapterMap = (HashMap) request.getData("VIOS_map");
                log(METH_NAME + " would reassign " + vd_name + " as vtd name " + vtdName + " in cluster" + clusterName + " in pool " + pool + " to maps " + viosIDVAdapterMap);
                m_VIOSClient.reassignClusterVirtualDisk(m_viosServer, clusterName, vd_name, pool, viosIDVAdapterMap, vtdName);
            } else {
                // For local disks the target adapter's location code is stored in the row under
                // VIOS_targets.
                String svsa = vd.get("VIOS_targets".toString());
                log(METH_NAME + " would reassign " + vd_name + " in pool " + pool + " to svsa " + svsa + " as vtd name " + vtdName);
                m_VIOSClient.reassignVirtualDisk(m_viosServer, vd_name, pool, svsa, vtdName);
            }
            // log the event
            defaultStr = "Reassignment of virtual disk " + vd_name + " to virtual server on VIOS " + VIOS_name
                    + " of host " + m_cecClient.getUserDefinedName() + " succeeded";
            HSCLogUtils.logSystemEvent((short) 2516, defaultStr, new String[] {
                    vd_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception e) {
            // log the event
            defaultStr = "Reassignment of virtual disk " + vd_name + " to virtual server on VIOS " + VIOS_name
                    + " of host " + m_cecClient.getUserDefinedName() + " Failed";
            HSCLogUtils.logSystemEvent((short) 2517, defaultStr, new String[] { vd_name,
                    VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            throw e;
        }
        log("<- " + METH_NAME);
    }

    /**
     * Creates the ExtendVirtualDiskPanelBean
     *
     * @param request the tasklet request data
     * @return the newly constructed ExtendVirtualDiskPanelBean
     * @throws Exception when there are any errors when accessing the data.
     */
    private ExtendVirtualDiskPanelBean createExtendVirtualDiskPanelBean(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "createExtendVirtualDiskPanelBean";
        log("-> " + METH_NAME);
        HashMap vd = (HashMap) request.getData("VIOS_targets");
        // this gives me a virt disk.
        sp_info = getSpInfo(m_viosServer);
        log("<- " + METH_NAME);
        return new ExtendVirtualDiskPanelBean(vd, sp_info);
    }

    /**
     * Creates the VirtualDiskPropsPanelBean
     *
     * @param request the tasklet request data
     * @return the newly constructed VirtualDiskPropsPanelBean
     * @throws Exception when there are any errors when accessing the data.
     */
    private VirtualDiskPropsPanelBean createVirtualDiskPropsPanelBean(PanelTaskletRequest request) throws Exception {
        // The row map is read with the NAME field name as its key.
        final HashMap<String, String> vd = (HashMap) request.getData("VIOS_targets");

        // request further info on the vd.
        final String METH_NAME = "createVirtualDiskPropsPanelBean";
        log("-> " + METH_NAME + " data is size " + vd.size());
        String vd_name = vd.get(VIOSlscmdFields.FIELD_LSSP.NAME.toString());
        log(METH_NAME + " requesting details on virtual disk " + vd_name);
        // Details are queried by disk name alone on the current server.
        VIOS2DHashMap vd_details = m_VIOSClient.getVirtualDiskDetails(m_viosServer, vd_name);
        VirtualDiskPropsPanelBean bean = new VirtualDiskPropsPanelBean(vd, vd_details);
        bean.setBeanName("VirtualDiskProperties");
        return bean;
    }

    /**
     * Creates a new virtual disk in the tasklet request data.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void virtualDiskCreate(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "virtualDiskCreate";
        log("-> " + METH_NAME);

        // the SP name (name=SP)
        String sp_name = (String) request.getData("VIOS_sp");
        // requested size field (:=size)
        String vd_size = (String) request.getData("VIOS_size");
        // desired vd name (data = name)
        String vd_name = (String) request.getData("VIOS_name");
        // svsa location code
        String svsa_physloc;
        // The storage type selects a cluster disk create or a local one, as in reassign.
        String storageType = (String) request.getData(VIOSCommon.FIELD_STORAGETYPE);
        String vtdName = (String) request.getData("VIOS_vtd_name");
        // now, make call to create it.
        showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VD_CREATE"));
        String defaultStr;
        String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
        try {
            if (storageType != null && storageType.equals(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString())) {
                String clusterName = (String) request.getData(VIOSCommon.FIELD_CLUSTER_2);
                // Only the cluster path uses the provisioning type and the server-to-adapter map.
                String diskType = (String) request.getData("VIOS_diskprov");
                HashMap<String, String> viosIDVAdapterMap = (HashMap) request.getData("VIOS_map");
                log(METH_NAME + " would create " + vd_name + " of size" + vd_size + " with vtd name " + vtdName + " in cluster" + clusterName + " in pool " + sp_name + " to map " + viosIDVAdapterMap);
                m_VIOSClient.makeClusterVirtualDisk(m_viosServer, clusterName, vd_name, vd_size, sp_name, diskType, viosIDVAdapterMap,vtdName);
            } else {
                svsa_physloc = (String) request.getData("VIOS_svsa_physloc");
                log(METH_NAME + " would create " + vd_name + " of size" + vd_size + " in pool " + sp_name + " to svsa " + svsa_physloc + " with vtd name " + vtdName);
                m_VIOSClient.makeVirtualDisk(m_viosServer, vd_name, vd_size, sp_name, svsa_physloc,vtdName);
            }
            // log the event
            defaultStr = "Virtual disk " + vd_name + " of size " + vd_size + " MB has been created in storage pool "
                    + sp_name + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
            HSCLogUtils.logSystemEvent((short) 2514, defaultStr, new String[] {
                    vd_name, vd_size, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
        } catch (Exception e) {
            // log the event
            defaultStr = "Failed to create Virtual disk " + vd_name + " of size " + vd_size + " MB in " + sp_name
                    + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
            HSCLogUtils.logSystemEvent((short) 2515, defaultStr, new String[] { vd_name,
                    vd_size, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
            throw e;
        }
        destroyBusyDialog();
        log("<- " + METH_NAME);
    }

    /**
     * Deletes a virtual disk in the tasklet request data.
     *
     * @param request the tasklet request data
     * @throws Exception when there are any errors when accessing the data.
     */
    private void virtualDiskDelete(PanelTaskletRequest request) throws Exception {
        final String METH_NAME = "virtualDiskDelete";
        log("-> " + METH_NAME);
        VIOS2DHashMap targets = (VIOS2DHashMap) request.getData("VIOS_targets");
        Iterator it = targets.iterator();
        // Each selected disk gets its own confirmation. Declining one skips only that disk.
        while (it.hasNext()) {
            // name is grabbed out from the map - its formatted into it at creation time.
            Map.Entry<String, HashMap> ent = (Map.Entry) it.next();
            HashMap map = ent.getValue();
            // The row keys here (VIOS_name, VIOS_sp) differ from the FIELD_LSSP keys that other
            // dialogs use.
            String vd_name = (String) map.get("VIOS_name");
            String sp_name = (String) map.get("VIOS_sp");
            String storageType = (String) map.get(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString());

            // lets get a confirmation from the user just for jollies. no last chance!
            LocalizableText ct = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CONTINUE");
            LocalizableText cl = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_CANCEL");
            LocalizableText lt_resp = showMessageBox(true, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                    "VIOS_VIRTDISK_DELETE_TITLE"), new MessageText("com.ibm.hsc.common.bundles.CECBundle",
                    "VIOS_VIRTDISK_DELETE_WARN", new String[] { vd_name }), MsgType.WARNING_MESSAGE,
                    new LocalizableText[] { ct, cl });
            if (lt_resp == ct) {
                // they're sure, lets do it.
                String defaultStr;
                showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                        new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_VD_DEL"));
                log(METH_NAME + " preparing to remove vdisk " + vd_name + " from pool " + sp_name);
                String VIOS_name = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(m_viosServer)));
                try {
                    if (storageType != null
                            && storageType.equals(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString())) {
                        // The cluster name is read with the FIELD_LSSP CLUSTER key in this map,
                        // unlike the create and reassign paths.
                        String clusterName = (String) map.get(VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString());
                        m_VIOSClient.removeClusterVirtualDisk(m_viosServer, vd_name, sp_name, clusterName);
                    } else {
                        m_VIOSClient.removeVirtualDisk(m_viosServer, vd_name, sp_name);
                    }
                    // log the event
                    defaultStr = "Virtual Disk" + vd_name + " has been removed from storage pool " + sp_name
                            + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                    HSCLogUtils.logSystemEvent((short) 2562, defaultStr, new String[] {
                            vd_name, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                } catch (Exception e) {
                    // log the event
                    defaultStr = "Failed to remove Virtual Disk " + vd_name + " from storage pool " + sp_name
                            + " on VIOS " + VIOS_name + " of host " + m_cecClient.getUserDefinedName();
                    HSCLogUtils.logSystemEvent((short) 2563, defaultStr, new String[] {
                            vd_name, sp_name, VIOS_name, m_cecClient.getUserDefinedName() }, userName);
                    e.printStackTrace();
                    // A failure stops the loop. Disks deleted before it stay deleted, and later
                    // ones are not asked about.
                    throw e;
                }
                destroyBusyDialog();
            } else {
                log(METH_NAME + " user skipped deletion.");
            }
        }
        log("<- " + METH_NAME);
    }

    /**
     * Creates the new CreateVirtualDiskPanelBean object
     *
     * @param vios_id The target server ID
     * @return the newly created CreateVirtualDiskPanelBean object
     * @throws Exception when there are any errors when accessing the data.
     */
    private CreateVirtualDiskPanelBean createVirtualDiskPanelBean(String vios_id) throws Exception {
        final String METH_NAME = "createVirtualDiskPanelBean";
        log("-> " + METH_NAME);
        // logic to get all the data then put it into a reused panel bean
        sp_info = getSpInfo(vios_id);
        m_VIOSClient.getVSCSIMappings(vios_id);
        // okay! now, i have all that i need to make this bean go.
        CreateVirtualDiskPanelBean bean;
        // The dialog gets the client and the cluster map so it can query adapters itself.
        bean = new CreateVirtualDiskPanelBean(sp_info, vios_id, clusterMap, m_VIOSClient);

        bean.setBeanName("CreateVirtualDisk");
        // and we call it good
        log("<- " + METH_NAME);
        return bean;
    }

    /**
     * Create a new VirtualDiskAssignmentPanelBean
     *
     * @param request the tasklet request containing the vios id
     * @return the newly created VirtualDiskAssignmentPanelBean object
     * @throws Exception when there are any errors when accessing the data.
     */
    private VirtualDiskAssignmentPanelBean createVirtualDiskAssignmentPanelBean(PanelTaskletRequest request)
            throws Exception {
        final String METH_NAME = "createVirtualDiskAssignmentPanelBean";
        log("-> " + METH_NAME);
        HashMap target = (HashMap) request.getData("VIOS_targets");

        VirtualDiskAssignmentPanelBean bean = new VirtualDiskAssignmentPanelBean(m_viosServer, target, clusterMap, m_VIOSClient);
        bean.setBeanName("ModifyVirtualDiskAssignment");
        log("<- " + METH_NAME);

        return bean;
    }

    /**
     * Gets the storage pool data for sp related actions, according to the current query type.
     *
     * @param vios_id The target server ID
     * @return the vios mapping data of the storage pools
     * @throws Exception when there are any errors when accessing the data.
     */
    private VIOS2DHashMap getSpInfo(String vios_id) throws Exception {
        final String METH_NAME = "getSpInfo";
        log("-> " + METH_NAME);
        VIOS2DHashMap hm;
        // In cluster mode the pools are looked up by server and the stored cluster name. The
        // method is only correct while m_clusterName matches the mode.
        if (queryType == QueryType.VIOS) {
            hm = m_VIOSClient.getStoragePools(vios_id);
        } else {
            // it is ssp - request query differently
            hm = m_VIOSClient.getClusterStoragePools(vios_id, m_clusterName);
        }
        log("<- " + METH_NAME);
        return hm;
    }

    /**
     * Changes the current VIOS server
     */
    private void changeVIOSServer(String newServer, PanelTaskletResponse response) throws Exception {
        final String METH_NAME = "changeVIOSServer";
        log("-> " + METH_NAME);
        // A null cluster name is what selects the plain server view.
        changeClusterVIOSServer(newServer, null, response);
        log("<- " + METH_NAME);
    }

    /**
     * Changes the current Cluster, using the given VIOS server.
     */
    private void changeCluster(String newServer, String clusterName, PanelTaskletResponse response) throws Exception {
        final String METH_NAME = "changeCluster";
        log("-> " + METH_NAME);
        changeClusterVIOSServer(newServer, clusterName, response);
        log("<- " + METH_NAME);
    }

    /**
     * More appropriately named change code - takes a new vios server and (optionally) a cluster
     * name.
     */
    private void changeClusterVIOSServer(String viosServerID, String clusterName, PanelTaskletResponse response) throws Exception {
        final String METH_NAME = "changeClusterVIOSServer";
        log("-> " + METH_NAME);
        log("new server: " + viosServerID);

        // Tracks a switch between plain and cluster mode, because only a switch requires replacing
        // the tab set.
        boolean switchingViews = false; // flag set based on if we switched from ssp<-->vios view

        // The mode is updated before the "None" check below. Returning there leaves the new mode
        // set with the old data.
        if (clusterName == null) {
            if (queryType == QueryType.SSP) {
                switchingViews = true;
            }
            queryType = QueryType.VIOS;
        } else { // ssp mode
            if (queryType == QueryType.VIOS) {
                switchingViews = true;
            }
            queryType = QueryType.SSP;
            log("SSP Cluster: " + clusterName);
        }

        String serverName = "";
        // try to find vios server name, as its the value used on screens.
        if ("None".equals(viosServerID)) {
            // if this is the case, we tried to switch to a server with inactive RMC
            log(METH_NAME + " user tried to switch to server with inactive RMC." + " Taking no action...");
            log("<- " + METH_NAME);
            return;
        }

        try {
            // The name is only for the busy text. A failed lookup leaves it empty and the queries
            // still run.
            serverName = m_cecClient.getLparName(new UnsignedInt16(Integer.parseInt(viosServerID)));
        } catch (NumberFormatException x) {
            // this should not happen - its not a critical error.
        } catch (PIHscClientException pie) {
            // the name is only used for display.
        }

        String displayName = serverName;
        if (queryType == QueryType.SSP) {
            // For example, server "vios1" in cluster "c1" shows as "vios1 - c1".
            displayName += " - " + clusterName;
        }
        // make waitbar, as it will take time.
        showBusyDialog(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING"),
                new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_PROCESSING_QUERY",
                        new String[] { displayName }));

        // Virtual disks are queried in both modes by server id. Everything else is queried only in
        // plain server mode.
        vd_info = m_VIOSClient.getVirtualDisks(viosServerID);
        if (queryType == QueryType.VIOS) {
            sp_info = m_VIOSClient.getLegacyStoragePools(viosServerID);
            pv_info = m_VIOSClient.getPhysicalVolumeMappings(viosServerID);
            repo_contents = m_VIOSClient.getVirtMediaRepoContents(viosServerID);
            repo_info = m_VIOSClient.getVirtMediaRepoBackingInfo(viosServerID);
            po_info = m_VIOSClient.getPhysicalOpticalDeviceMappings(viosServerID);
            // vios_info by now holds the full server list from processInitialRequest. A down-level
            // server with no NPIV entry reads as not ready.
            String npiv = (String) vios_info.get(viosServerID, VIOSlscmdFields.VIOS_ATTRIBS.NPIV_CAPABLE.toString());
            log(METH_NAME + " for server " + viosServerID + " found npiv to be " + npiv);
            fc_ready = "true".equals(npiv);
            if (fc_ready) {
                fc_info = m_VIOSClient.getFcAdapterData(viosServerID);
            } else {
                // if fibre channel is not ready, we need to send an empty map for the data to it.
                fc_info = new VIOS2DHashMap();
            }
        }

        // to clear actual processing bar.
        destroyBusyDialog();
        // A switch replaces the tab set. Either way the beans reload their tables.
        if (switchingViews) {
            // if we went between types, reset scaffhold to something new
            setupMasterPane(response);
        }
        refreshPanelData();
        log("<- " + METH_NAME);
    }

    /**
     * Reloads each panel's data into the appropriate panel bean. If called when the tasklet is in
     * VIOS mode but a panel rebuild is required (i.e. we change_to/from SSP), then you need to call
     * setupMasterPane afterwards.
     */
    public void refreshPanelData() throws Exception {
        final String METH_NAME = "refreshPanelData";
        log("<-> " + METH_NAME);

        // lets toss stuff into the panels.
        if (queryType == QueryType.SSP) {
            // only populate the vd data. then call the little ssp mode change thing.
            m_vdPanelBean.setClusterMode(true);
        } else {
            m_spPanelBean.refreshInternalTable(sp_info);
            m_pvPanelBean.refreshInternalTable(pv_info);
            m_vmpb.refreshInternalTable(repo_contents, repo_info, po_info);
            m_fcPanelBean.refreshInternalTable(fc_ready, fc_info);
            m_vdPanelBean.setClusterMode(false);
        }
        // The disk table is refreshed after setClusterMode, so it is drawn in the right mode.
        m_vdPanelBean.refreshInternalTable(vd_info);
    }

    /**
     * Writes out the exception data to the trace log
     *
     * @param t the throwable object
     */
    @Override
    public void logException(Throwable t) {
        Trace.trace(TRACE_MASKT, "-> logException()");
        Trace.trace(TRACE_MASKT, " - " + t.getMessage());
        Trace.trace(TRACE_MASKT, " stacktrace - " + t.getStackTrace());
        Trace.trace(TRACE_MASKT, "<- logException()");
    }

    /**
     * Process the changes made by the user in the GUI.
     *
     * @param request The service request that was passed to the service routine
     * @param response The service response that was returned as a result of the request
     * @return always true
     * @throws TaskletException when there are any errors when accessing the data.
     */
    private boolean processChanges(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
        return true;
    }

    /**
     * Process the initial request that was passed to the tasklet.
     *
     * @param request The service request that was passed to the tasklet
     * @param response The service response that was returned as a result of the request
     */
    private void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException {
        final String METH_NAME = "processInitialRequest";
        log("-> " + METH_NAME);
        // The service routine detected the initial request to the tasklet was being processed.
        // Reload the tasklet context by resetting all of its member variables and display values.
        PresentationTaskParms parms = getPresentationTaskParms();
        // Only the first target id is used, so the tasklet manages the CEC of the first selected
        // object.
        ObjectId[] managedObjectIds = parms.getTargetIds();
        log("grabbed managedObjectIds");

        try {
            m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
            log("Grabbed CEC client.");
            m_VIOSClient = PIHSCClientObjectFactory.getInstance().createVSSClient(m_cecClient.getIntName(), true);
            log("Grabbed IDP VIOS Client");

            // Servers with active RMC are counted first. At least one is required before the full
            // list is fetched.
            vios_info = m_VIOSClient.getActiveViosServers();
            log(METH_NAME + " found " + vios_info.getLength() + " active servers.");

            clusterMap = m_VIOSClient.getActiveClusters();

            if (vios_info.getLength() < 1) {
                // we dont have anything with active RMC. need to error.
                log(METH_NAME + " no active VIOS servers found, throwing...");
                // Caught below and shown as an error box. No response is set, so service answers
                // with noAction.
                throw new PIHscClientException("VIOS_RMC_REQUIRED", "CECBundle", "VIOS_RMC_REQUIRED");
            }
            // Masterlist, we want all VIOS servers - vios_info will get down-level ones as well.
            // it has no entry if its down-level.
            vios_info = m_VIOSClient.getViosServers();

            // create panels and bind to tabs (static)

            // master panel
            m_panelBean = new VirtualStorageManagementPanelBean(this, vios_info, m_cecClient.getUserDefinedName(),
                    clusterMap);
            m_panelBean.setDisplayableBeanName(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                    "VIOS_VSPANEL_NAME"));
            m_panelBean.setBeanName("VirtualStorageManagementPanelBean");
            log("Created master mgmt panel bean.");

            // vd panel
            m_vdPanelBean = new VirtualDisksPanelBean();
            m_vdPanelBean.setBeanName("VirtualDisksPanelBean");
            log("Added virtual disk panel bean.");

            // sp panel
            m_spPanelBean = new StoragePoolPanelBean();
            m_spPanelBean.setBeanName("StoragePoolPanelBean");
            log("Added storage panel bean.");

            // pv panel
            m_pvPanelBean = new PhysVolmnPanelBean();
            m_pvPanelBean.setBeanName("PhysVolmnPanelBean");
            log("Added physvolmnpanelbean.");

            // virtual media panel
            m_vmpb = new VirtualMediaPanelBean();
            m_vmpb.setBeanName("VirtualMediaPanelBean");
            log("processInitialRequestadded virtual media bean.");

            // fc panel
            m_fcPanelBean = new FibreChannelPanelBean();
            // The bean name "FibreChannel" is the source string service matches for fibre channel
            // actions.
            m_fcPanelBean.setBeanName("FibreChannel");
            log("processInitialRequestadded fibre channel bean.");

            // create master holder with bean inside
            m_masterFrame = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                    "VirtualStorageManagement", m_panelBean, null, "VirtualStorageManagementPanelBean");

            // create tabs
            m_vdTab = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                    "VirtualDisks", m_vdPanelBean, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                            "VIOS_VDPANEL_NAME"), null, "StorageTabbedPane");
            m_spTab = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                    "StoragePools", m_spPanelBean, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                            "VIOS_SPPANEL_NAME"), null, "StorageTabbedPane");
            m_pvTab = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                    "PhysicalVolumes", m_pvPanelBean, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                            "VIOS_PVPANEL_NAME"), null, "StorageTabbedPane");
            m_vmTab = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                    "VirtualMediaPanel", m_vmpb, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                            "VIOS_VMPANEL_NAME"), null, "StorageTabbedPane");
            m_fcTab = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement",
                    "FibreChannel", m_fcPanelBean, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                            "VIOS_FCPANEL_NAME"), null, "StorageTabbedPane");

            // the holder - legacy mode shows all tabs.
            dadArrayLegacy = new DisplayAreaDescriptor[] { m_vdTab, m_spTab, m_pvTab, m_vmTab, m_fcTab };
            // cluster mode shows only the virtual disks tab.
            dadArrayCluster = new DisplayAreaDescriptor[] { m_vdTab };

            // queryType is still VIOS on first load, so all five tabs are shown.
            setupMasterPane(response);
            log("<- " + METH_NAME);
        } catch (PIHscClientException pie) {
            // do an error box here.
            showErrorBox(pie);
        } catch (Exception e) {
            // also error box. We bail out here.
            showErrorBox(e);
        }
    }

    /**
     * Displays an error message box for the GUI
     *
     * @param ex the exception object
     * @throws TaskletException when there are any errors when accessing the data.
     */
    private void showErrorBox(PIHscClientException ex) throws TaskletException {
        final String METH_NAME = "errorbox with PIHscClientException ";
        log(METH_NAME + ex.getLocalizedMessage());
        log(METH_NAME + "bundle " + ex.getBundleName());
        log(METH_NAME + "msgid " + ex.getMsgId());
        log(METH_NAME + "args " + ex.getArgs());
        // The error text comes from the exception's own bundle and id, not its localized message.
        MessageText mt = CecTaskAssistant.createErrorMessageText(ex.getBundleName(), ex.getMsgId(), ex.getArgs());
        log(METH_NAME + "mt " + mt.getMsgText());

        showMessageBox(true, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"), mt,
                MsgType.ERROR_MESSAGE, null);
    }

    /**
     * Displays an error message box for the GUI
     *
     * @param ce the exception object
     * @throws TaskletException when there are any errors when accessing the data.
     */
    private void showErrorBox(Exception ce) throws TaskletException {
        String errorMessage = ce.getLocalizedMessage();
        log(ce.getLocalizedMessage());
        for (StackTraceElement stack : ce.getStackTrace()) {
            log(stack.toString());
        }
        log("errorbox " + errorMessage);

        // A null message becomes "", so the generic text always has its one argument.
        if (errorMessage == null) {
            errorMessage = "";
        }

        MessageText mt = new MessageText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_GENERIC",
                new String[] { errorMessage });

        showMessageBox(true, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_TITLE"), mt,
                MsgType.ERROR_MESSAGE, null);
    }

    /**
     * Logs the provided messageText to the HMC logger
     *
     * @param messageText the message to log
     */
    protected void log(String messageText) {
        HMCLogger.info("GUI_SERVER", TRM, messageText);
    }

    /**
     * build size string for pvs that need to be selected
     *
     */
    protected String getsize(VIOS2DHashMap pvs) {
        // sum up the sizes of the given pvs
        Iterator it = pvs.iterator();
        String[] pv_names = new String[pvs.getLength()];
        Map.Entry<String, HashMap> ent;
        HashMap<String, String> map;
        double size = 0;
        float total;
        // As in storagePoolCreate, the loop trusts getLength() to match the iterator. An empty map
        // returns "0.0".
        for (int i = 0; i < pvs.getLength(); i++) {
            ent = (Map.Entry<String, HashMap>) it.next();
            map = ent.getValue();
            pv_names[i] = map.get("size");
            // Sizes must be integer strings. A missing or fractional value throws
            // NumberFormatException.
            total = Integer.parseInt(pv_names[i]);
            log("robin check total" + total);
            size += total;
        }
        log("robin check size" + size);
        // Double.toString always adds a fraction, so 3072 is returned as "3072.0".
        return Double.toString(size);
    }
}
