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
 * Panel bean for reducing a storage pool: a volume group pool loses the physical volumes the user
 * selects, a file backed pool is removed as a whole. A pool that still holds devices is flagged
 * with a warning.
 */
public class ReduceStoragePoolPanelBean extends PanelBean {

    private String TRM = "WAKA ReduceStoragePoolPanelBean - ";

    private HashMap<String, String> sp; // the fields of the pool
    private VIOS2DHashMap pv_backs; // the physical volumes of the pool
    private boolean has_children; // whether the pool holds devices
    private boolean is_fb_sp;
    private ItemDescriptor[][] m_idPhysVolmnTbl;
    private int[] m_iPhysVolmnTblSelection;

    /**
     * Columns of the physical volume table: name, readable size and location. Rows are found by
     * the name column.
     */
    private static final String[] FNAMES = { VIOSlscmdFields.FIELD_LSPV.NAME.toString(), "VIOS_size_user",
            VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString() };

    /**
     * Constructor.
     *
     * @param sp
     *            - the fields of the pool
     * @param pv_backs
     *            - the physical volumes of the pool
     * @param has_children
     *            - whether the pool holds virtual disks or other pools
     */
    public ReduceStoragePoolPanelBean(HashMap<String, String> sp, VIOS2DHashMap pv_backs, boolean has_children) {
        this.sp = sp;
        // Sizes are converted before the table is built, so the table rows and the lookup on OK
        // both use the same map with the "VIOS_size_user" column.
        this.pv_backs = VIOSCommon.makeDisplayableSize(pv_backs, VIOSlscmdFields.FIELD_LSPV.SIZE.toString(),
                "VIOS_size_user");
        this.has_children = has_children;
        // The pool type is compared as a string. A missing type counts as a volume group pool,
        // because equals(null) is false.
        this.is_fb_sp = VIOSlscmdFields.SP_TYPES.FBPOOL.toString().equals(sp.get(VIOSlscmdFields.FIELD_LSSP.TYPE.toString()));
        m_idPhysVolmnTbl = VIOSCommon.buildTable(FNAMES, this.pv_backs);
        // The selection starts empty, so OK without touching the table builds an empty target map.
        m_iPhysVolmnTblSelection = new int[0];
    }

    public String getPoolName() {
        return sp.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
    }

    public void setPhysVolmnTblSelection(int[] selected) throws IllegalUserDataException {
        m_iPhysVolmnTblSelection = selected;
    }

    public int[] getPhysVolmnTblSelection() {
        return m_iPhysVolmnTblSelection;
    }

    public ItemDescriptor[] getPhysVolmnTblRowAt(int index) {
        return m_idPhysVolmnTbl[index];
    }

    public int getPhysVolmnTblRowCount() {
        return m_idPhysVolmnTbl.length;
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
        userTaskManager.setShown("FileBackedGroup", is_fb_sp);
        userTaskManager.setShown("LVBasedStoragePool", !is_fb_sp);
        // A file backed pool hides the volume table, so its selection stays empty; OK then sends
        // no volumes and the pool is removed as a whole.
        userTaskManager.setShown("PhysVolmnTbl", !is_fb_sp);
        userTaskManager.setCaptionText("ReduceStoragePool", new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                "VIOS_SP_REDUCE_PANEL_NAME", new String[] { getPoolName() }).toString());
        // An empty message hides the warning group, so a pool without devices shows no warning.
        showError(has_children ? new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_WARN_SP_HAS_DEVICES")
                .toString() : "");
    }

    public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
        final String METH_NAME = "panelAction";
        String evt = event.getElementName();
        log("-> " + METH_NAME + " " + evt);

        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("SourcePanel", "ReduceStoragePoolPanelBean");
        if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
            request.setData("ACTION", "CancelBtn");
            postTaskletRequest(request);
        } else if (evt.endsWith("OKBtn")) {
            getUserTaskManager().storeAllElements();
            VIOS2DHashMap pvs = new VIOS2DHashMap();
            // The name column is looked up by key, so reordering FNAMES does not break the lookup
            // below.
            int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSPV.NAME.toString(), FNAMES);
            for (int i = 0; i < m_iPhysVolmnTblSelection.length; i++) {
                // The selection holds table row indices; the title of the name cell in that row is
                // the volume name used to fetch its fields.
                String pv_name = m_idPhysVolmnTbl[m_iPhysVolmnTblSelection[i]][name_col].getTitle();
                pvs.insert(pv_name, pv_backs.getAll(pv_name));
            }
            // A volume group pool needs at least one volume to take out.
            if (!is_fb_sp && pvs.getLength() < 1) {
                IllegalUserDataException ex = new IllegalUserDataException(new LocalizableText(
                        "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_NO_SELECTION").toString());
                ex.setFailingElement("PhysVolmnTbl");
                throw ex;
            }
            request.setData("ACTION", "OKBtn");
            request.setData("VIOS_name", getPoolName());
            // The pool's type is sent as the string from its own fields, so the tasklet can tell a
            // volume group pool from a file backed pool.
            request.setData("VIOS_type", sp.get(VIOSlscmdFields.FIELD_LSSP.TYPE.toString()));
            request.setData("VIOS_targets", pvs);
            postTaskletRequest(request);
        }
        log("<- " + METH_NAME);
    }

    /**
     * Shows the message in the warning group; an empty message hides the group.
     */
    private void showError(String message) {
        userTaskManager.setValue("WarningTxtMsg", "<html>" + message + "</html>");
        userTaskManager.setShown("WarningGrp", !"".equals(message));
        // The elements are refreshed so the new text and visibility appear without further user
        // input.
        userTaskManager.refreshAllElements();
    }

    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
