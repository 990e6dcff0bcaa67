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
 * Read-only properties panel for one storage pool: its type, size and free space, the parent of a
 * file backed pool, and the physical volumes that hold it.
 */
public class StoragePoolPropsPanelBean extends PanelBean {

    private String TRM = "WAKA StoragePoolPropsPanelBean - ";

    private HashMap sp; // the fields of the pool
    private ItemDescriptor[][] m_idPhysVolmnTbl;

    /**
     * Columns of the physical volume table: name, readable size and location.
     */
    private static final String[] FNAMES = { VIOSlscmdFields.FIELD_LSPV.NAME.toString(), "VIOS_size_user",
            VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString() };

    /**
     * Constructor.
     *
     * @param sp
     *            - the fields of the pool
     * @param pv_backs
     *            - the physical volumes that hold the pool
     */
    public StoragePoolPropsPanelBean(HashMap sp, VIOS2DHashMap pv_backs) {
        this.sp = sp;
        // Built once, so the rows stay as they were at construction. The second column reads
        // "VIOS_size_user", the key that makeDisplayableSize is given to fill from each volume's
        // size field.
        m_idPhysVolmnTbl = VIOSCommon.buildTable(FNAMES,
                VIOSCommon.makeDisplayableSize(pv_backs, VIOSlscmdFields.FIELD_LSPV.SIZE.toString(), "VIOS_size_user"));
    }

    public String getPoolName() {
        return (String) sp.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
    }

    public String getType() {
        return (String) sp.get(VIOSlscmdFields.FIELD_LSSP.DISPLAYABLE_TYPE.toString());
    }

    public String getSize() {
        return VIOSCommon.makeDisplayableSize((String) sp.get(VIOSlscmdFields.FIELD_LSSP.SIZE.toString()));
    }

    public String getFree() {
        return VIOSCommon.makeDisplayableSize((String) sp.get(VIOSlscmdFields.FIELD_LSSP.FREE.toString()));
    }

    /**
     * A file backed pool names its parent pool in the name field; other pools name themselves.
     */
    public String getParentPoolName() {
        return (String) sp.get(VIOSlscmdFields.FIELD_LSSP.NAME.toString());
    }

    public ItemDescriptor[] getPhysVolmnTblRowAt(int index) {
        // The index must be below getPhysVolmnTblRowCount; there is no bounds check here.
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
        // The constant is on the left, so a pool without a type field gives false instead of
        // throwing. Only a file backed pool shows the ParentPoolName field.
        boolean fb = VIOSlscmdFields.SP_TYPES.FBPOOL.toString().equals(sp.get(VIOSlscmdFields.FIELD_LSSP.TYPE.toString()));
        userTaskManager.setShown("ParentPoolName", fb);
        // The caption names the pool, so prepare must run after the pool's fields are set.
        userTaskManager.setCaptionText("StoragePoolProps", new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                "VIOS_SP_PROPS_PANEL_NAME", new String[] { getPoolName() }).toString());
    }

    /**
     * Closing the panel hands the tasklet a cancel.
     */
    public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
        String evt = event.getElementName();
        log("<-> panelAction " + evt);
        // Any element whose name ends in either suffix cancels. Every other event posts nothing.
        if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("ACTION", "CancelBtn");
            request.setData("SourcePanel", "StoragePoolPropsPanelBean");
            postTaskletRequest(request);
        }
    }

    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
