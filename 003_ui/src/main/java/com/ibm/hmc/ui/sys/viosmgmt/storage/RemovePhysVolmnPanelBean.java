package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;

/**
 * Panel bean that confirms taking a physical volume out of its storage pool. A pool that still
 * holds devices is flagged with a warning.
 */
public class RemovePhysVolmnPanelBean extends PanelBean {

    private String TRM = "WAKA RemovePhysVolmnPanelBean - ";

    private HashMap pv_info; // the fields of the physical volume
    private boolean has_children; // whether its pool holds devices

    /**
     * Constructor.
     *
     * @param pv_info
     *            - the fields of the physical volume, with its pool under the volume group field
     * @param has_children
     *            - whether the pool holds virtual disks or other pools
     */
    public RemovePhysVolmnPanelBean(HashMap pv_info, boolean has_children) {
        this.pv_info = pv_info;
        this.has_children = has_children;
    }

    public String getPhysicalVolume() {
        return (String) pv_info.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString());
    }

    public String getStoragePool() {
        return (String) pv_info.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
    }

    public String getSize() {
        return VIOSCommon.makeDisplayableSize((String) pv_info.get(VIOSlscmdFields.FIELD_LSPV.SIZE.toString()));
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
        userTaskManager.setCaptionText("RemovePhysVolumeFromStoragePool", new LocalizableText(
                "com.ibm.hsc.common.bundles.CECBundle", "VIOS_PV_REMOVE_PANEL_NAME", new String[] { getPhysicalVolume() })
                .toString());
        String warning = has_children ? new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                "VIOS_WARN_SP_HAS_DEVICES").toString() : "";
        userTaskManager.setValue("WarningTxtMsg", "<html>" + warning + "</html>");
        // The warning group follows has_children directly. When it is hidden, the message text is
        // just the empty html wrapper.
        userTaskManager.setShown("WarningGrp", has_children);
    }

    public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
        String evt = event.getElementName();
        log("<-> panelAction " + evt);
        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("SourcePanel", "RemovePhysVolumeFromStoragePool");
        // A close event ending in "CANCEL" and the Cancel button both post a cancel; events other
        // than cancel and OK post nothing.
        if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn")) {
            request.setData("ACTION", "CancelBtn");
            postTaskletRequest(request);
        } else if (evt.endsWith("OKBtn")) {
            // The tasklet reads the volume and its pool from this map.
            request.setData("ACTION", "OKBtn");
            // The map passed in is handed over as it is, not copied, so the tasklet gets the
            // volume name, size and pool under the same keys read here.
            request.setData("VIOS_targets", pv_info);
            postTaskletRequest(request);
        }
    }

    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
