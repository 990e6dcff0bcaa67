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
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

/**
 * Panel bean for adding one free physical volume to a volume group storage pool. On OK the
 * tasklet gets the pool name, the pool type and the volume, as the extend storage pool dialog
 * sends them.
 */
public class AddVolumeToPoolPanelBean extends PanelBean {

    private String TRM = "WAKA AddVolumeToPoolPanelBean - ";

    private SortingValueDescriptor[] m_vdStoragePools;
    private int m_iStoragePools;
    private HashMap pv_info; // the fields of the physical volume to add

    /**
     * Constructor.
     *
     * @param sp_info
     *            - the storage pools of the VIOS; only volume group pools are offered
     * @param pv_info
     *            - the fields of the physical volume to add
     */
    public AddVolumeToPoolPanelBean(VIOS2DHashMap sp_info, HashMap pv_info) {
        this.pv_info = pv_info;
        // Only volume group pools are offered, and the list can be empty. OK checks for that
        // before it uses any index.
        m_vdStoragePools = VIOSCommon.buildStoragePoolList(sp_info.filter(VIOSlscmdFields.FIELD_LSSP.TYPE.toString(),
                VIOSlscmdFields.SP_TYPES.LVPOOL.toString()));
        // The first pool in the list is selected until the user picks another.
        m_iStoragePools = 0;
        log("<-> AddVolumeToPoolPanelBean " + m_vdStoragePools.length + " pools");
    }

    public String getPhysicalVolume() {
        return (String) pv_info.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
    }

    public String getSize() {
        return VIOSCommon.makeDisplayableSize((String) pv_info.get(VIOSlscmdFields.FIELD_LSPV.SIZE.toString()));
    }

    public ValueDescriptor[] getStoragePoolsList() {
        return m_vdStoragePools;
    }

    /**
     * Selects the pool by its title or its name; an unknown value keeps the selection.
     */
    public void setStoragePools(String pool) throws IllegalUserDataException {
        for (int i = 0; i < m_vdStoragePools.length; i++) {
            // Both the shown title and the internal name are accepted. If several pools match, the
            // last one wins. A null value throws NullPointerException.
            if (pool.equals(m_vdStoragePools[i].getTitle()) || pool.equals(m_vdStoragePools[i].getName())) {
                m_iStoragePools = i;
            }
        }
    }

    public String getStoragePools() {
        // With no pools the field shows empty text instead of indexing into an empty array.
        return m_vdStoragePools.length == 0 ? "" : m_vdStoragePools[m_iStoragePools].getTitle();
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
        userTaskManager.setCaptionText("AddPhyVolumeToStoragePool", new LocalizableText(
                "com.ibm.hsc.common.bundles.CECBundle", "VIOS_PV_ADD_PANEL_NAME", new String[] { getPhysicalVolume() })
                .toString());
    }

    public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
        final String METH_NAME = "panelAction";
        String evt = event.getElementName();
        log("-> " + METH_NAME + " " + evt);

        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("SourcePanel", "AddPhyVolumeToStoragePool");
        // A close event ending in "CANCEL" and the Cancel button are handled the same way.
        if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
            request.setData("ACTION", "CancelBtn");
            postTaskletRequest(request);
        } else if (evt.endsWith("OKBtn")) {
            // The panel's values are stored first, so setStoragePools has applied the user's
            // choice before the selected pool is read below.
            getUserTaskManager().storeAllElements();
            // Without a volume group pool there is nothing to add the volume to.
            if (m_vdStoragePools.length == 0) {
                IllegalUserDataException ex = new IllegalUserDataException(new LocalizableText(
                        "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SP_NO_SELECTION").toString());
                ex.setFailingElement("StoragePoolName");
                throw ex;
            }
            // The tasklet sums the volumes' sizes and hands the map to the pool extend call.
            VIOS2DHashMap pvs = new VIOS2DHashMap();
            // The map is keyed by volume name and holds the same field map this bean was given.
            pvs.insert(getPhysicalVolume(), pv_info);
            request.setData("ACTION", "OKBtn");
            request.setData("VIOS_name", m_vdStoragePools[m_iStoragePools].getName());
            // The enum constant itself is sent, not its string form.
            request.setData("VIOS_type", VIOSlscmdFields.SP_TYPES.LVPOOL);
            request.setData("VIOS_targets", pvs);
            postTaskletRequest(request);
        }
        log("<- " + METH_NAME);
    }

    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
