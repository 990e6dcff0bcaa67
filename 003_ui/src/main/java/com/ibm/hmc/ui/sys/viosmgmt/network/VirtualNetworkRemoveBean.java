package com.ibm.hmc.ui.sys.viosmgmt.network;

import com.ibm.hmc.idp.client.VNetwork;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Arrays;
import java.util.HashMap;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Panel bean for removing a virtual switch, or a VLAN, that partitions still use: it lists the
 * partitions and their virtual Ethernet adapters on it. OK removes those adapters together with
 * the switch or VLAN; the tasklet is told the name of the switch removed.
 */
public class VirtualNetworkRemoveBean extends PanelBean {

    public static final String REMOVE_PANEL = "VirtualNetworkRemovePanel";
    public static final String REMOVED_VSWITCH_NAME = "RemovedVSName";
    private static final String TRACE_MASKT = "VNETRMVB";

    /** Removes the switch or VLAN with the adapters that use it (a first try uses 1 and only lists them). */
    private static final byte REMOVE_WITH_REFERENCES = 2;

    private VNetwork vnet;
    private String vSwitchName;
    private UnsignedInt16 vlanId;
    private ItemDescriptor[][] m_idReferences;

    /**
     * Creates the bean.
     *
     * @param vnet the virtual network of the system
     * @param vSwitchName the virtual switch to remove, or null for a VLAN
     * @param vlanId the VLAN to remove, or null for a virtual switch
     * @param references the adapters that still use it: partition name to its adapters
     */
    public VirtualNetworkRemoveBean(VNetwork vnet, String vSwitchName, UnsignedInt16 vlanId, HashMap references) {
        this.vnet = vnet;
        this.vSwitchName = vSwitchName;
        this.vlanId = vlanId;
        // Every key must be a String partition name; any other key type makes toArray fail with
        // ArrayStoreException.
        String[] partitions = (String[]) references.keySet().toArray(new String[0]);
        // Sorting makes the rows list partitions alphabetically, whatever order the HashMap holds
        // them in.
        Arrays.sort(partitions);
        m_idReferences = new ItemDescriptor[partitions.length][2];
        for (int row = 0; row < partitions.length; row++) {
            m_idReferences[row][0] = new ItemDescriptor(partitions[row], partitions[row]);
            // The row index is appended to keep the second cell's name apart from the first:
            // partition "lp1" in row 0 gets the name "lp10". The cell shows String.valueOf of the
            // adapters, which is "null" for a null entry.
            m_idReferences[row][1] = new ItemDescriptor(partitions[row] + row, String.valueOf(references.get(partitions[row])));
        }
    }

    /**
     * @return the panel that shows this bean
     */
    public String getPanelName() {
        return REMOVE_PANEL;
    }

    public String getVSwitchName() {
        return vSwitchName;
    }

    public String getVLanId() {
        return vlanId == null ? null : vlanId.toString();
    }

    public ItemDescriptor[] getReferencesRowAt(int index) {
        return m_idReferences[index];
    }

    public int getReferencesRowCount() {
        return m_idReferences.length;
    }

    public Capabilities getCapabilities() {
        return null;
    }

    public void verifyChanges() throws IllegalUserDataException {
    }

    public void load() {
    }

    public void save() {
    }

    /**
     * OK removes the switch or VLAN with its adapters and hands the tasklet the removed switch;
     * Cancel closes the panel.
     */
    public void panelAction(TaskActionEvent event) {
        String eventSource = event.getElementName();
        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("HMCTaskletData_Event", event);
        if (eventSource.endsWith("OKBtn")) {
            try {
                // A null VLAN id means the whole switch is removed; otherwise only that VLAN on
                // the switch is removed.
                if (vlanId == null) {
                    vnet.deleteVSwitch(vSwitchName, REMOVE_WITH_REFERENCES);
                } else {
                    vnet.deleteVLan(vSwitchName, vlanId, REMOVE_WITH_REFERENCES);
                }
            } catch (PIHscClientException e) {
                HMCLogger.info("GUI_SERVER", TRACE_MASKT, "remove failed: " + e);
                // Throwing here skips postTaskletRequest, so the panel stays open with the error
                // and the tasklet never sees the failed removal.
                throw new IllegalUserDataException(e.getMessage());
            }
            request.setData("HMCTaskletData_Bean", this);
            request.setData(REMOVED_VSWITCH_NAME, vSwitchName);
        } else {
            // Any button other than OK closes the panel without removing anything.
            request.setDisposed();
        }
        postTaskletRequest(request);
    }
}
