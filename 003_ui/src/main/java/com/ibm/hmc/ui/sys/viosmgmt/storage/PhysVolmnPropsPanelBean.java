/*
 * Builds a read-only view of one physical volume from two maps the caller supplies. The getters
 * read the volume's own fields from a field map, keyed by command field names. The constructor
 * turns the pool's virtual disks into table rows once. The panel framework reads those rows by
 * index up to the row count. prepare puts the volume name in the caption, and panelAction answers
 * only cancel events.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;

/**
 * Read-only properties panel for one physical volume: its pool, partition, size and location, and
 * the virtual disks of its pool.
 */
public class PhysVolmnPropsPanelBean extends PanelBean {

    private String TRM = "WAKA PhysVolmnPropsPanelBean - ";

    /**
     * Every getter reads from this map, so a field the caller left out comes back as null.
     */
    private HashMap pv_data; // data about this physical volume
    private ItemDescriptor[][] m_idLogicalVolumesTbl;

    /**
     * Columns of the virtual disk table: name and readable size.
     */
    private static final String[] FNAMES = { VIOSlscmdFields.FIELD_LSSP.NAME.toString(), "VIOS_size_user" };

    /**
     * Constructor.
     *
     * @param pv_data
     *            - the fields of the physical volume
     * @param pv_lvs
     *            - the virtual disks in the volume's pool
     */
    public PhysVolmnPropsPanelBean(HashMap pv_data, VIOS2DHashMap pv_lvs) {
        this.pv_data = pv_data;
        // The size conversion runs before buildTable because the second column in FNAMES reads the
        // "VIOS_size_user" field that the conversion fills in from SIZE.
        m_idLogicalVolumesTbl = VIOSCommon.buildTable(FNAMES,
                VIOSCommon.makeDisplayableSize(pv_lvs, VIOSlscmdFields.FIELD_LSSP.SIZE.toString(), "VIOS_size_user"));
    }

    public String getPhysicalVolume() {
        return (String) pv_data.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
    }

    public String getStoragePool() {
        return (String) pv_data.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
    }

    public String getAssignedPartition() {
        // The partition comes from the mapping field rather than a volume field, so the caller
        // must have merged the mapping data into this map.
        return (String) pv_data.get(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString());
    }

    public String getSize() {
        return VIOSCommon.makeDisplayableSize((String) pv_data.get(VIOSlscmdFields.FIELD_LSPV.SIZE.toString()));
    }

    public String getLocation() {
        return (String) pv_data.get(VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString());
    }

    public ItemDescriptor[] getLogicalVolumesTblRowAt(int index) {
        // An index at or beyond the row count throws ArrayIndexOutOfBoundsException; the framework
        // asks for rows 0 through count minus 1.
        return m_idLogicalVolumesTbl[index];
    }

    public int getLogicalVolumesTblRowCount() {
        return m_idLogicalVolumesTbl.length;
    }

    public Capabilities getCapabilities() {
        return null;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException {
    }

    @Override
    public void load() {
    }

    @Override
    public void save() {
    }

    @Override
    public void prepare() {
        userTaskManager.setCaptionText("PhysVolmnProperties", new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                "VIOS_PV_PROPS_PANEL_NAME", new String[] { getPhysicalVolume() }).toString());
    }

    /**
     * Closing the panel hands the tasklet a cancel.
     */
    public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
        String evt = event.getElementName();
        log("<-> panelAction " + evt);
        // The match is on the suffix, so qualified element names also count; any other event is
        // only logged, and no request is posted.
        if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("ACTION", "CancelBtn");
            request.setData("SourcePanel", "PhysVolmnProperties");
            postTaskletRequest(request);
        }
    }

    protected void log(String message) {
        // Every message is tagged with TRM so this panel's trace can be picked out.
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
