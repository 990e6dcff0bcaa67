/*
 * Backs an advanced-properties panel for one SR-IOV physical port held in pport. prepare() hides
 * the FCoE and remote-target widgets unless the port type string is "ethc". load() then copies
 * flow control, MTU, bridge mode and the logical-port counts from pport into fields that the panel
 * reads through the getters and setters. save() maps the three editable enums back onto pport
 * setters; the counts are only displayed and are never written back. A missing numeric value from
 * pport arrives as -1 through extractInt, and exceptions in load() or save() are printed rather
 * than thrown.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class PhysicalPortAdvPropertiesBean extends PanelBean implements
DataBean {

    /**
     * Auto is produced only when pport or its current options are null; loading with a "1" from
     * either direction helper gives one of the other values.
     */
    public enum FlowControl {
        On,Off,RXONLY,TXONLY,Auto
    }

    /**
     * On load, MTU1K covers every configured MTU other than MTU_9000, and saveMTU() turns it into
     * MTU_1500.
     */
    public enum MaxTransferUnit {
        MTU1K,MTU9K
    }

    /**
     * Filled by loadBridgeMode() from the VEB mode string found in the port's current options.
     */
    public enum BridgeMode {
        VEB,VEPA
    }

    /**
     * Editable panel state: filled by load(), changed through the setters, and handed to the save
     * helpers by save(); each stays null until load() completes its step.
     */
    FlowControl flow;
	MaxTransferUnit mtu;
	BridgeMode bridgeMode;

    /**
     * Display-only counts filled by load(); -1 marks a value that pport did not supply, and a
     * count keeps 0 if load() fails before reaching its step.
     */
    int diagnosticPortsMax;
    int promiscuousPortsMax;
    int diagnosticPortsConfigured;
    int promiscuousPortsConfigured;
    int totalSupportedLogicalPorts;
    int ethernetPortsSupported;
    int ethernetPortsMax;
    int ethernetPortsAvailable;
    int fcoePortsSupported;
    int fcoePortsMax;
    int fcoePortsAvailable;
    int remoteTargetsMax;
    int remoteTargetsAvailable;

    private int totalSupported;

    /**
     * Set once by the constructor; loadFlowControl() is the only helper that tests it for null
     * before use.
     */
    SRIOVPhysicalPort2 pport;

    public PhysicalPortAdvPropertiesBean(SRIOVPhysicalPort2 pport) {
        super();
        this.pport = pport;
    }

    @Override
    public void prepare() {
        log(" -> PhysicalPortAdvPropertiesBean.prepare()" );

        UnsignedInt8 type = pport.getPhysicalPortType();
        String physicalPortType = SRIOVPhysicalPortHelper2.getPhysicalPortType(type);
        log("Physical Port type: " +physicalPortType);

        // A type other than "ethc" hides the four FCoE widgets and the targets group; each widget
        // id is built from getMountPrefix() plus a fixed suffix.
        if (!physicalPortType.equals("ethc")) {
            userTaskManager.setShown(getMountPrefix()+"FCOELabel", false);
            userTaskManager.setShown(getMountPrefix()+"FCOESupported", false);
            userTaskManager.setShown(getMountPrefix()+"FCOEMax", false);
            userTaskManager.setShown(getMountPrefix()+"FCOEAvailable", false);
            userTaskManager.setShown(getMountPrefix()+"TargetsGroup", false);

            log("successfully disabled FCOE attributes");
        }

        log(" <- PhysicalPortAdvPropertiesBean.prepare()" );
    }

    @Override
    public void load() {
        // Loaders run in order, and loadFlowControl() comes first and accepts a null pport while
        // the next step does not, so a null port leaves flow at Auto and every later field at its
        // prior value.
        try {
            flow = loadFlowControl();
            mtu = loadMaxTransferUnit();
            bridgeMode = loadBridgeMode();

            totalSupportedLogicalPorts = loadTotalSupportedLogicalPorts();
            diagnosticPortsMax = loadDiagnosticPortsMax();
            diagnosticPortsConfigured = loadDiagnosticPortsConfigured();
            promiscuousPortsMax = loadPromiscuousPortsMax();
            promiscuousPortsConfigured = loadPromiscuousPortsConfigured();

            ethernetPortsSupported = loadEthernetPortsSupported();
            ethernetPortsMax = loadEthernetPortsMax();
            ethernetPortsAvailable = loadEthernetPortsAvailable();

            fcoePortsSupported = loadFCOEPortsSupported();
            fcoePortsMax = loadFCOEPortsMax();
            fcoePortsAvailable = loadFCOEPortsAvailable();

            remoteTargetsMax = loadRemoteTargetsMax();
            remoteTargetsAvailable = loadRemoteTargetsAvailable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private BridgeMode loadBridgeMode() {
        log(" -> PhysicalPortAdvPropertiesBean.loadBridgeMode()" );
        final BridgeMode bridgeMode;
        // Reads the current options, the same source that loadFlowControl() uses, rather than the
        // configured options.
        UnsignedInt32 currentOptions = pport.getCurrentOptions();
        String vebMode = SRIOVPhysicalPortHelper2.getVEBMode(currentOptions);
        System.out.println("PhysicalPortAdvPropertiesBean.loadBridgeMode(): " + vebMode);

        // "0" means VEB, anything else VEPA
        if (vebMode.equals("0")) {
            bridgeMode = BridgeMode.VEB;
        }else {
            bridgeMode = BridgeMode.VEPA;
        }

        log(" <- PhysicalPortAdvPropertiesBean.loadBridgeMode()" );
        return bridgeMode;
    }

    @Override
    public void save() {
        // Writes MTU, then flow control, then bridge mode; an exception is only printed, so later
        // writes are skipped and the caller sees no failure.
        try {
            saveMTU(mtu);
            saveFlowControl(flow);
            saveBridgeMode(bridgeMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBridgeMode(BridgeMode bridgeMode) {
    }

    private void saveFlowControl(FlowControl flow) {
        // Each choice sets the change mask from the flow control option constants; Auto matches no branch and
        // null matches none either, so the mask is left as it was.
        if(FlowControl.RXONLY.equals(flow)) {
            pport.setConfigOptionsChangeMask(new UnsignedInt32(pport.OPTIONS_RECEIVE_FLOW_CTRL));
        }else if (FlowControl.TXONLY.equals(flow)) {
            pport.setConfigOptionsChangeMask(new UnsignedInt32(pport.OPTIONS_TRANSMIT_FLOW_CTRL));
        }else if (FlowControl.On.equals(flow)) {
            // On ORs the receive and transmit constants into one mask, while Off writes a mask of
            // 0 rather than leaving the mask unchanged.
            pport.setConfigOptionsChangeMask(new UnsignedInt32(pport.OPTIONS_RECEIVE_FLOW_CTRL | pport.OPTIONS_TRANSMIT_FLOW_CTRL));
        }else if (FlowControl.Off.equals(flow)) {
            pport.setConfigOptionsChangeMask(new UnsignedInt32(0));
        }
    }

    private void saveMTU(MaxTransferUnit mtu) {
        // Only MTU9K selects MTU_9000; MTU1K and a null mtu both write MTU_1500.
        if (MaxTransferUnit.MTU9K.equals(mtu)) {
            pport.setConfiguredMTU(new UnsignedInt8(pport.MTU_9000));
        }else {
            pport.setConfiguredMTU(new UnsignedInt8(pport.MTU_1500));
        }
    }


    /**
     * Returns -1 for a missing value so that it differs from a real 0; the UnsignedInt16 overload
     * below behaves the same way.
     */
    private int extractInt(UnsignedInt8 input) {
        if (input != null) {
            return input.intValue();
        }

        return -1;
    }

    private int extractInt(UnsignedInt16 input) {
        if (input != null) {
            return input.intValue();
        }

        return -1;
    }

    /**
     * Reports the port's configured MTU: MTU_9000 gives MTU9K, any other value or none MTU1K, so
     * save() writes back what the port has unless the panel changed it.
     */
    private MaxTransferUnit loadMaxTransferUnit() {
        if (extractInt(pport.getConfiguredMTU()) == pport.MTU_9000) {
            return MaxTransferUnit.MTU9K;
        }
        return MaxTransferUnit.MTU1K;
    }

    private int loadRemoteTargetsMax() {
        return extractInt(pport.getMaxRemoteTargets());
    }

    /**
     * Reads the same getMaxRemoteTargets() value as loadRemoteTargetsMax(), so both fields start
     * out equal.
     */
    private int loadRemoteTargetsAvailable() {
        return extractInt(pport.getMaxRemoteTargets());
    }

    /**
     * Available is max minus the current count, e.g. a max of 20 with 4 in use gives 16; a missing
     * value enters the subtraction as -1, so when both are missing, -1 - -1 gives 0.
     */
    private int loadFCOEPortsAvailable() {
        int max = extractInt(pport.getMaxFCoELogicalPorts());
        int cur = extractInt(pport.getNumberFCoELogicalPorts());
        return max - cur;
    }

    private int loadFCOEPortsMax() {
        return extractInt(pport.getMaxFCoELogicalPorts());
    }

    /**
     * Same subtraction as loadFCOEPortsAvailable(), over the Ethernet max and current counts, e.g.
     * 32 max and 30 in use gives 2.
     */
    private int loadEthernetPortsAvailable() {
        int max = extractInt(pport.getMaxEthLogicalPorts());
        int cur = extractInt(pport.getNumberEthLogicalPorts());
        return max - cur;
    }

    /**
     * Uses the getSupportedMax getter, which is separate from the getMax getter that
     * loadFCOEPortsMax() and the availability count read.
     */
    private int loadFCOEPortsSupported() {
        return extractInt(pport.getSupportedMaxFCoELogicalPorts());
    }

    private int loadEthernetPortsMax() {
        return extractInt(pport.getMaxEthLogicalPorts());
    }

    private int loadEthernetPortsSupported() {
    	return extractInt(pport.getSupportedMaxEthLogicalPorts());
    }

    private int loadPromiscuousPortsConfigured() {
        return -1;
    }

    private int loadPromiscuousPortsMax() {
    	return extractInt(pport.getMaxPromiscuousPorts());
    }

    private int loadDiagnosticPortsConfigured() {
        return 0;
    }

    private int loadDiagnosticPortsMax() {
    	return extractInt(pport.getMaxDiagnosticPorts());
    }

    /**
     * Reads the port-wide logical port limit, kept apart from the separate Ethernet and FCoE
     * limits.
     */
    private int loadTotalSupportedLogicalPorts() {
    	return extractInt(pport.getPhysPortMaxLogicalPorts());
    }

    public FlowControl getFlow() {
        return flow;
    }

    public void setFlow(FlowControl flow) {
        this.flow = flow;
    }

    public MaxTransferUnit getMtu() {
        return mtu;
    }

    public void setMtu(MaxTransferUnit mtu) {
        this.mtu = mtu;
    }

    public int getDiagnosticPortsMax() {
        return diagnosticPortsMax;
    }

    public void setDiagnosticPortsMax(int diagnosticPortsMax) {
        this.diagnosticPortsMax = diagnosticPortsMax;
    }

    public int getPromiscuousPortsMax() {
        return promiscuousPortsMax;
    }

    public void setPromiscuousPortsMax(int promiscuousPortsMax) {
        this.promiscuousPortsMax = promiscuousPortsMax;
    }

    public int getDiagnosticPortsConfigured() {
        return diagnosticPortsConfigured;
    }

    public void setDiagnosticPortsConfigured(int diagnosticPortsConfigured) {
        this.diagnosticPortsConfigured = diagnosticPortsConfigured;
    }

    public int getPromiscuousPortsConfigured() {
        return promiscuousPortsConfigured;
    }

    public void setPromiscuousPortsConfigured(int promiscuousPortsConfigured) {
        this.promiscuousPortsConfigured = promiscuousPortsConfigured;
    }

    public int getTotalSupportedLogicalPorts() {
        return totalSupportedLogicalPorts;
    }

    public void setTotalSupportedLogicalPorts(int totalSupportedLogicalPorts) {
        this.totalSupportedLogicalPorts = totalSupportedLogicalPorts;
    }

    public int getEthernetPortsSupported() {
        return ethernetPortsSupported;
    }

    public void setEthernetPortsSupported(int ethernetPortsSupported) {
        this.ethernetPortsSupported = ethernetPortsSupported;
    }

    public int getEthernetPortsMax() {
        return ethernetPortsMax;
    }

    public void setEthernetPortsMax(int ethernetPortsMax) {
        this.ethernetPortsMax = ethernetPortsMax;
    }

    public int getEthernetPortsAvailable() {
        return ethernetPortsAvailable;
    }

    public void setEthernetPortsAvailable(int ethernetPortsAvailable) {
        this.ethernetPortsAvailable = ethernetPortsAvailable;
    }

    public int getFCOEPortsSupported() {
        return fcoePortsSupported;
    }

    public void setFCOEPortsSupported(int fcoePortsSupported) {
        this.fcoePortsSupported = fcoePortsSupported;
    }

    public int getFCOEPortsMax() {
        return fcoePortsMax;
    }

    public void setFCOEPortsMax(int fcoePortsMax) {
        this.fcoePortsMax = fcoePortsMax;
    }

    public int getFCOEPortsAvailable() {
        return fcoePortsAvailable;
    }

    public void setFCOEPortsAvailable(int fcoePortsAvailable) {
        this.fcoePortsAvailable = fcoePortsAvailable;
    }

    public int getRemoteTargetsMax() {
        return remoteTargetsMax;
    }

    public void setRemoteTargetsMax(int remoteTargetsMax) {
        this.remoteTargetsMax = remoteTargetsMax;
    }

    public int getRemoteTargetsAvailable() {
        return remoteTargetsAvailable;
    }

    public void setRemoteTargetsAvailable(int remoteTargetsAvailable) {
        this.remoteTargetsAvailable = remoteTargetsAvailable;
    }

    /**
     * A null pport or null current options give Auto; otherwise the two helper strings decide, and
     * a "1" from a helper selects that direction.
     */
    private FlowControl loadFlowControl() {
        if (pport != null)
        {
            UnsignedInt32 ops = pport.getCurrentOptions();
            if (ops != null) {
                String receive = SRIOVPhysicalPortHelper2.getReceiveFlowControl(ops);
                String transmit = SRIOVPhysicalPortHelper2.getTransmitFlowControl(ops);
                // The both-directions test must come first, because with receive and transmit both
                // "1", testing receive alone first would return RXONLY instead of On.
                if("1".equals(receive) && "1".equals(transmit)) {
                    return FlowControl.On;
                }
                if("1".equals(receive)) {
                    return FlowControl.RXONLY;
                }
                if("1".equals(transmit)) {
                    return FlowControl.TXONLY;
                }
                   return FlowControl.Off;
            }
        }
        return FlowControl.Auto;
    }

    public void panelAction(TaskActionEvent taskactionevent) {
        System.out.println("[FNORD] PhysicalPortAdvPropertiesBean.panelAction() ");

    }

    public int getTotalSupported() {
        return totalSupported;
    }

    public void setTotalSupported(int totalSupported) {
        this.totalSupported = totalSupported;
    }

    public BridgeMode getBridgeMode() {
        return bridgeMode;
    }

    public void setBridgeMode(BridgeMode bridgeMode) {
        this.bridgeMode = bridgeMode;
    }

    /**
     * Sends each message at info level to HMCLogger under fixed category strings; prepare() and
     * loadBridgeMode() use it for entry and exit traces.
     */
    protected void log(String s) {
        HMCLogger.info("GUI_SERVER", "SRIOPADP", s);
    }
}
