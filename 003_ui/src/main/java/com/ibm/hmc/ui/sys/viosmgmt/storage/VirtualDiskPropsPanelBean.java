/*
 * Shows the read-only properties of one virtual disk in a dialog. load copies the disk name,
 * assigned partition, size and pool from the flat vd_data map. It takes the partition size and the
 * backing physical volumes from the vd_details table, using the disk name as the row key. The
 * setters do nothing, so the fields change only through load. prepare puts the disk name into the
 * caption, and that name is null until load has set it. panelAction only acts on cancel.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VirtualDiskPropsPanelBean extends PanelBean {

    private String TRM = "WAKA VirtualDiskPropsPanelBean - ";

    private String m_sDiskName;
    private String m_sAssignedLPAR;
    private String m_sSize;
    private String m_sPool;
    private String m_sPartitionSize;
    private String m_sPhysicalVolumes;

    private SortingValueDescriptor m_vdPhysicalVolumes[];

    private HashMap<String, String> vd_data; // data about this disk
    private VIOS2DHashMap vd_details; // table with details about this disk

    /**
     * Constructor.
     *
     * @param vd_data
     *            - map containing data about this particular virtual disk
     * @param vd_details
     *            - table with details about this disk
     */
    public VirtualDiskPropsPanelBean(HashMap<String, String> vd_data,
            VIOS2DHashMap vd_details) {
        this.vd_data = vd_data;
        this.vd_details = vd_details;
    }

    public void setDiskName(String s)
            throws IllegalUserDataException {
    }

    public String getDiskName() {
        return this.m_sDiskName;
    }

    public void setAssignedLPAR(String s)
            throws IllegalUserDataException {
    }

    public String getAssignedLPAR() {
        return this.m_sAssignedLPAR;
    }

    public void setSize(String s)
            throws IllegalUserDataException {
    }

    public String getSize() {
        // m_sSize is kept raw, as it came from vd_data, and is turned into display form on every
        // call.
        return VIOSCommon.makeDisplayableSize(m_sSize);
    }

    public void setPool(String s)
            throws IllegalUserDataException {
    }

    public String getPool() {
        return this.m_sPool;
    }

    public void setPartitionSize(String s)
            throws IllegalUserDataException {
    }

    public String getPartitionSize() {
        return this.m_sPartitionSize;
    }

    public SortingValueDescriptor[] getPhysicalVolumesList() {
        return m_vdPhysicalVolumes;
    }

    public void setPhysicalVolumes(String s)
            throws IllegalUserDataException {
    }

    public String getPhysicalVolumes() {
        return m_sPhysicalVolumes;
    }

    public Capabilities getCapabilities() {
        return null;
    }

    @Override
    public void verifyChanges()
            throws IllegalUserDataException {
    }

    @Override
    public void load() {
        m_sDiskName = vd_data.get(VIOSlscmdFields.FIELD_LSSP.NAME.toString());
        String lp_name = vd_data.get(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString());
        String lp_id = vd_data.get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_ID.toString());
        String svsa = vd_data.get(VIOSlscmdFields.FIELD_LSMAP.SVSA_PHYSLOC.toString());
        // Builds the label. For example, lp_name "lpar1", lp_id "3" and svsa "vhost0" give "lpar1
        // (3) on VHOST vhost0". A null name, or the literal name "None", gives "None".
        if(lp_name != null && !lp_name.equals("None"))
            m_sAssignedLPAR = lp_name+" ("+lp_id+ ")"+ " on VHOST " + svsa;
        else
            m_sAssignedLPAR = "None";

        m_sSize = vd_data.get(VIOSlscmdFields.FIELD_LSSP.SIZE.toString());
        m_sPool = vd_data.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
        // Looks up the row keyed by the disk name, so this must run after m_sDiskName has been set
        // above.
        m_sPartitionSize = (String) vd_details.get(m_sDiskName, VIOSlscmdFields.FIELD_LSLV.PPSIZE.toString());
        // Both list fields are reset before initTable runs. A disk with no backing volumes then
        // shows an empty list, not the list from an earlier load.
        m_sPhysicalVolumes = "";
        m_vdPhysicalVolumes = new SortingValueDescriptor[0];
        initTable(); // build physical volumes list
    }

    /**
     * Bootstraps the physical volumes list.
     */
    private void initTable(){
        String METH_NAME = "initTable";
        log("-> initTable");

        VIOS2DHashMap physdisks = (VIOS2DHashMap) vd_details.get(m_sDiskName, VIOSlscmdFields.FIELD_LSLV.PHYSICALBACKS.toString()); // map of physical volumes backing this disk
        // When the map is null or empty, the method returns early. The empty array set by load
        // stays in place.
        if(physdisks == null || physdisks.getLength() < 1) {
            log("<- initTable physical backs empty...");
            return; // no data to process at the moment
        }

        final int datalen = physdisks.getLength();
        m_vdPhysicalVolumes = new SortingValueDescriptor[datalen];
        log("initTable data length is "+datalen);

        Iterator it = physdisks.iterator();
        // The bound on datalen keeps every write inside the array sized from getLength, even if
        // the iterator yields more entries.
        for (int i = 0; it.hasNext() && i < datalen; i++) { // process one entry at a time, constructing display values
            Map.Entry ent = (Map.Entry) it.next();
            // Each key of physdisks is a physical volume name. It is used as both the name and the
            // title of the descriptor.
            final String pv_name = (String) ent.getKey(); // get the key
            log("initTable creating entry for pv "+pv_name);

            m_vdPhysicalVolumes[i] =  new SortingValueDescriptor(pv_name, pv_name); // make the actual value
        }
        log("initTable sorting resultant array...");
        // Sorts with the natural ordering of SortingValueDescriptor, so the list no longer follows
        // the map's iteration order.
        Arrays.sort(m_vdPhysicalVolumes);
        log("<- initTable");
    }

    @Override
    public void save() {
    }

    @Override
    public void prepare() { //sets the caption text, since this is a panel bean after all
        // The caption comes from a bundle message, with the disk name as its only argument.
        userTaskManager.setCaptionText("VirtualDiskProperties", (new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_VD_PROPS_PANEL_NAME", new String[]{getDiskName()})).toString());
    }

    public void update(Object newData) {
    }

    /**
     * Handles button presses in the property dialog.
     */
    public void panelAction(TaskActionEvent evt)
            throws IllegalUserDataException {
        final String METH_NAME = "panelAction";
        log("-> " + METH_NAME);
        String event = evt.getElementName();

        // Only cancel events post a request: ACTION CancelBtn, with this bean named as
        // SourcePanel. Any other element name is just logged.
        if (event.endsWith("CANCEL") || event.endsWith("CancelBtn")) {
            log(METH_NAME + " cancel event detected, requesting bean disposal.");
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("ACTION", "CancelBtn");
            request.setData("SourcePanel", "VirtualDiskPropsPanelBean");
            postTaskletRequest(request);

        } else
            log(METH_NAME + " unknown action found: " + event);
        log("<- " + METH_NAME);
    }

    /**
     * Logging function.
     */
    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
