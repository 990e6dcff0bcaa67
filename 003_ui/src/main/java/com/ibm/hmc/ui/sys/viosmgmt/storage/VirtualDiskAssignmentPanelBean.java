package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.idp.client.PIHSCVSSClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

/**
 * This is the panel bean for the assign/unassign virtual disk dialog.
 * <p>
 * The dialog is intended to let the user assign a virtual disk (backed by a volume inside a storage pool) to an lpar.
 */
public class VirtualDiskAssignmentPanelBean extends PanelBean {

    private String TRM = "WAKA VirtualDiskAssignmentPanelBean - ";

    private int m_iPartitions;
    private SortingValueDescriptor m_vdPartitions[];
    private ItemDescriptor m_idCurrentAssignment[][];
    private ColumnDescriptor m_cdCurrentAssignmentStructure[];
    private int m_iCurrentAssignmentSelection[];
    private boolean m_bForce;
    /**
     * Set once in the constructor from the client partition's power state. It decides whether the
     * force box must be ticked and whether the confirmation group is shown.
     */
    private boolean lpar_running; // used to determine if force is needed.
    private HashMap<String, Object> vd_data; // data about this particular vd
    VIOS2DHashMap svsa_map; // map of map of VHOST -> list of vg/lv mappings on that vhost
    private String vios_id; // the VIOS whose adapter the disk is assigned to
    private String m_sVTDName = "";

    /**
     * To be checked by UI framework to see if ready to assign.
     *
     * @return the state of the force check box
     */
    public boolean getForceCheckBox() {
        return this.m_bForce;
    }

    /**
     * Framework mutator method for the force check box.
     */
    public void setForceCheckBox(boolean b) {
        this.m_bForce = b;
    }

    /**
     * Constructor. Takes in the svsa map and the data of the virtual disk.
     * <strong>Note:</strong> It is assumed that this is a map from <svsa-physloc> -> list of vgname to lvname mappings on that svsa device, which are bound minimally,
     * fully, and only to that one clientslot.
     *
     * @param vios_id
     *            - the VIOS whose adapters are offered; the partitions list is built from them
     * @param vd_data
     *            - the basic data for this particular virtual disk
     * @param clusterMap
     *            - the VIOSes of each active cluster
     * @param vssClient
     *            - the client that reads the VIOS's adapters
     */
    public VirtualDiskAssignmentPanelBean(String vios_id, HashMap<String, Object> vd_data,
            HashMap<String, VIOS2DHashMap> clusterMap, PIHSCVSSClient vssClient) throws PIHscClientException {
        final String METH_NAME = "VirtualDiskAssignmentPanelBean ";
        log("-> VirtualDiskAssignmentPanelBean ");

        this.vd_data = vd_data;
        this.vios_id = vios_id;
        this.svsa_map = vssClient.getVSCSIMappings(vios_id);
        this.m_vdPartitions = VIOSCommon.buildPartitionsList(svsa_map); // will create the list and the values in it.
        this.m_iPartitions = 0;
        final PILPARDataBean lpar_bean = (PILPARDataBean) vd_data.get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_BEAN.toString());
        // Without a partition bean the partition is taken as off, so force is not required.
        if (lpar_bean == null) { // make sure states are calculated properly. default to off-line change (input could be w/out data bean).
            log("VirtualDiskAssignmentPanelBean  lpar bean was null. Assuming lpar is off.");
            lpar_running= false;
        } else {
            lpar_running= !lpar_bean.isStatePowerOff();
            if (lpar_running)
                log("VirtualDiskAssignmentPanelBean  lpar bean says partition is on.");
            else
                log("VirtualDiskAssignmentPanelBean  lpar bean says partition is off.");
        }

        log("<- VirtualDiskAssignmentPanelBean ");
    }

    /**
     * This method is used by the UI framework for returning a list of possible values for the UI component "Partitions".
     *
     * @return ValueDescriptor[]
     *
     */
    public ValueDescriptor[] getPartitionsList() {
        return this.m_vdPartitions;
    }

    /**
     * Makes the dropdown select a certain value without going all the way back through the framework.
     * <p>
     * <strong>Note:</strong> This method does not call or use the framework at all.
     *
     * @param new_svsa
     *            - the name of the svsa device to select in this drop down menu
     */
    public void internalSetPartitions(String new_svsa) { // used by load to set drop down array selection
        String METH_NAME = "internalSetPartitions";
        log("-> internalSetPartitions");

        // find the index of the svsa device
        for (int i = 0; i < m_vdPartitions.length; i++) {
            if (new_svsa != null && new_svsa.equals(m_vdPartitions[i].getName())) {
                m_iPartitions = i;
                log("internalSetPartitions svsa set in list to " + new_svsa);
            }
        }
    }

    /**
     * Sets the currently selected drop down menu item.
     *
     * @param s
     *            - the title of the partition to select.
     */
    public void setPartitions(String s)
            throws IllegalUserDataException {
        String METH_NAME = "setPartitions";
        log("-> setPartitions");

        for (int i = 0; i < m_vdPartitions.length; i++) {
            // Matches on the displayed title, unlike internalSetPartitions. An unknown title
            // leaves the selection as it was. A null s throws NullPointerException.
            if (s.equals(m_vdPartitions[i].getTitle())) {
                m_iPartitions = i;
                log("setPartitions lpar is now " + s);
            }
        }
        log("<- setPartitions");
    }

    public String getVTDName() {
        return m_sVTDName;
    }

    public void setVTDName(String s) {
        m_sVTDName = s;
    }

    public String getPartitions() {
        String METH_NAME = "getPartitions";
        String name = m_vdPartitions[m_iPartitions].getTitle();

        log("<-> getPartitions responded with " + name);
        return name;
    }

    public void setCurrentAssignmentSelection(int selected[])
            throws IllegalUserDataException {
        this.m_iCurrentAssignmentSelection = selected;
    }

    public int[] getCurrentAssignmentSelection() {
        return this.m_iCurrentAssignmentSelection;
    }

    public void setCurrentAssignmentRowAt(int index,
            ItemDescriptor items[])
            throws IllegalUserDataException {
    }

    public ItemDescriptor[] getCurrentAssignmentRowAt(int index) {
        String METH_NAME = "getCurrentAssignmentRowAt";
        log("<-> " + METH_NAME + " returning data at index " + index);
        // Only valid after load or prepare has set the table; an out-of-range index throws.
        return m_idCurrentAssignment[index];
    }

    public int getCurrentAssignmentRowCount() {
        String METH_NAME = "getCurrentAssignmentRowCount";
        log("<-> " + METH_NAME + " returning row count as " + m_idCurrentAssignment.length);
        return m_idCurrentAssignment.length;
    }

    public int getCurrentAssignmentRowStatus() {
        return 3;
    }

    public ColumnDescriptor[] getCurrentAssignmentRowStructure() {
        return m_cdCurrentAssignmentStructure;
    }

    public Capabilities getCapabilities() {
        return null;
    }

    @Override
    public void verifyChanges()
            throws IllegalUserDataException {
        String METH_NAME = "verifyChanges";

        // The same check runs on OK in panelAction. Both must change together, or a running
        // partition could be changed without the force confirmation.
        if (lpar_running && !m_bForce) { // lpar running but force not ticked. bail.
            log(METH_NAME + " lpar running but force not selected. bailing.");
            LocalizableText errortext = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                    "VIOS_MUST_FORCE");
            IllegalUserDataException ex = new IllegalUserDataException(errortext.toString());
            // Points the framework at the force check box as the field to correct.
            ex.setFailingElement("ForceCheckBox");
            throw ex;
        }
    }

    /**
     * Selects the current svsa device in the drop down and clears the assignment table.
     */
    @Override
    public void load() {
         // Shows the disk's current svsa device as the initial dropdown choice. The table is
         // emptied here and rebuilt in prepare.
         internalSetPartitions((String)vd_data.get(VIOSlscmdFields.FIELD_LSMAP.SVSA_PHYSLOC.toString())); // set to appropriate front-end display value
         this.m_iCurrentAssignmentSelection = new int[0];
         this.m_idCurrentAssignment = new ItemDescriptor[0][0];
    }

    @Override
    public void save() {
    }

    /**
     * Columns of the current-assignment table: disk name, client partition name and its localized
     * state. buildTable reads each key from vd_data.
     */
    final private static String[] FNAMES = new String[] { VIOSlscmdFields.FIELD_LSSP.NAME.toString(),
        VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
        VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString()};

    /**
     * This builds the display of the current assignment of this disk.
     */
    @Override
    public void prepare() {

        m_idCurrentAssignment = VIOSCommon.buildTable(FNAMES, vd_data);
        // The force confirmation is shown only when the partition is running, which matches when
        // verifyChanges requires it.
        userTaskManager.setShown("ConfirmationGrp", lpar_running);
    }

    public void update(Object newData) {
    }

    /**
     * Returns the selected svsa device name. Really just a method for convenience.
     *
     * @return the string name of the currently selected svsa. Something like <tt>vhost1</tt> , <tt>vhost0</tt>, etc.
     */
    private String getSelectedSVSA() {
        return m_vdPartitions[m_iPartitions].getName();
    }

    public void panelAction(TaskActionEvent evt)
            throws IllegalUserDataException {
        final String METH_NAME = "panelAction";
        log("-> " + METH_NAME);
        String event = evt.getElementName();

        if (event.endsWith("CANCEL") || event.endsWith("CancelBtn")) {

            log(METH_NAME + " cancel event detected, requesting bean disposal.");
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("ACTION", "CancelBtn");
            request.setData("SourcePanel", "VirtualDiskAssignmentPanelBean");
            postTaskletRequest(request);
        }
        else if (event.endsWith("OKBtn")) {

            log(METH_NAME + " ok event detected,  packaging data");

            // first store all the data
            this.userTaskManager.storeAllElements();

            // next verify that force is selected if it needs to be
            if (lpar_running && !m_bForce) { // lpar running but force not ticked. bail.
                log(METH_NAME + " lpar running but force not selected. bailing.");
                LocalizableText errortext = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                        "VIOS_MUST_FORCE");
                IllegalUserDataException ex = new IllegalUserDataException(errortext.toString());
                ex.setFailingElement("ForceCheckBox");
                throw ex;
            }
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("ACTION", "OKBtn");
            request.setData("SourcePanel", "VirtualDiskAssignmentPanelBean");
            // vd_data is changed in place. The selected svsa name is put under "VIOS_targets", and
            // the same map is then sent under that key, so the map contains its own target entry.
            vd_data.put("VIOS_targets", getSelectedSVSA()); // selected svsa device
            vd_data.put("VIOS_vtd_name", m_sVTDName);
            // A shared pool disk is mapped per VIOS: this VIOS to the adapter of the chosen
            // partition, none for "None".
            vd_data.put(VIOSCommon.FIELD_CLUSTER_2, vd_data.get(VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString()));
            HashMap<String, String> viosMap = new HashMap<String, String>();
            HashMap row = svsa_map.filter(VIOSlscmdFields.FIELD_LSMAP.SVSA_PHYSLOC.toString(), getSelectedSVSA()).pop();
            if (row.get(VIOSlscmdFields.FIELD_LSMAP.SVSA.toString()) != null)
                viosMap.put(vios_id, (String) row.get(VIOSlscmdFields.FIELD_LSMAP.SVSA.toString()));
            request.setData("VIOS_map", viosMap);

            request.setData("VIOS_targets", vd_data); // information about the vd
            postTaskletRequest(request);
            log(METH_NAME + " request posted.");
        }
        log("<- " + METH_NAME);
    }

    /**
     * Logging function.
     */
    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }

}
