/*
 * Backs a general-properties panel for one SR-IOV physical port. load() reads current and
 * configured speed, current and configured duplex, both labels, a capacity percentage and the
 * negotiated speed from pport, turning numeric codes into display strings. The panel reads and
 * edits these fields through the getters and setters. save() writes back only the label, sublabel
 * and configured speed, mapping the speed string to a numeric code, and turns any failure into an
 * IllegalUserDataException. The other fields, such as flow control, MTU and priority, are filled
 * only through their setters.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

public class PhysicalPortGeneralPropertiesBean extends PanelBean
                implements DataBean {

    private SRIOVAdapter2 adapter;
    private SRIOVPhysicalPort2 pport;

    /**
     * These two, together with allowed LPs, both flow-control strings, priority level and MTU
     * below, are never filled by load() and hold only what their setters store.
     */
    private String m_sMaxPromiscuousLPs;
    private String m_sMaxSupportedLPs;
    private double m_dAllowedLPs;
    /**
     * Current speed string from the helper; load() fills the negotiated speed from the same
     * source.
     */
    private String m_sSpeed;
    private String m_sNegotiatedSpeed;
    private String m_sConfiguredSpeed;
    private String m_sDuplex;
    private String m_sLabel;
    private String m_sSublabel;
    /**
     * Formatted by the same duplex helper as m_sDuplex, but from the configured options rather
     * than the current ones.
     */
    private String m_sConfiguredDuplex;
    private String m_sFlowControl;
    private String m_sConfiguredFlowControl;
    private double m_dPriorityLevel;
    private String m_sMTU;
    /**
     * Capacity as percentages: the total is fixed at 100, and the available value is derived from
     * the port's capacity sum.
     */
    private int capacityTotal;
    private int capacityAvail;

    public PhysicalPortGeneralPropertiesBean(SRIOVAdapter2 adapter, SRIOVPhysicalPort2 pport) {
        super();
        this.adapter = adapter;
        this.pport = pport;
    }

    @Override
    public void prepare() {
        System.out.println("[FNORD] PhysicalPortGeneralPropertiesBean.prepare()");

    }

    public void setMaxPromiscuousLPs(String maxlps)
                    throws IllegalUserDataException {
        m_sMaxPromiscuousLPs = maxlps;
    }

    public String getMaxPromiscuousLPs() {
        return m_sMaxPromiscuousLPs;
    }

    public void setMaxLogicalPorts(String maxlps)
                    throws IllegalUserDataException {
        m_sMaxSupportedLPs = maxlps;
    }

    public String getMaxLogicalPorts() {
        return m_sMaxSupportedLPs;
    }

    public void setAllowedLPs(double allowedLPs)
                    throws IllegalUserDataException {
        m_dAllowedLPs = allowedLPs;
    }

    public double getAllowedLPs() {
        return m_dAllowedLPs;
    }

    public void setSpeed(String speed) throws IllegalUserDataException {
        m_sSpeed = speed;
    }

    public String getSpeed() {
        return m_sSpeed;
    }

    public void setConfiguredSpeed(String speed)
                    throws IllegalUserDataException {
        m_sConfiguredSpeed = speed;
    }

    public String getConfiguredSpeed() {
        return m_sConfiguredSpeed;
    }

    public void setNegotiatedSpeed(String speed)
                    throws IllegalUserDataException {
        m_sNegotiatedSpeed = speed;
    }

    public String getNegotiatedSpeed() {
        return m_sNegotiatedSpeed;
    }

    public void setDuplex(String duplex) throws IllegalUserDataException {
        m_sDuplex = duplex;
    }

    public String getDuplex() {
        return m_sDuplex;
    }

    public void setConfiguredDuplex(String duplex)
                    throws IllegalUserDataException {
        m_sConfiguredDuplex = duplex;
    }

    public String getConfiguredDuplex() {
        return m_sConfiguredDuplex;
    }

    public void setFlowControl(String flowControl)
                    throws IllegalUserDataException {
        m_sFlowControl = flowControl;
    }

    public String getFlowControl() {
        return m_sFlowControl;
    }

    public void setConfiguredFlowControl(String flowControl)
                    throws IllegalUserDataException {
        m_sConfiguredFlowControl = flowControl;
    }

    public String getConfiguredFlowControl() {
        return m_sConfiguredFlowControl;
    }

    public void setPriorityLevel(double priorityLevel)
                    throws IllegalUserDataException {
        m_dPriorityLevel = priorityLevel;
    }

    public double getPriorityLevel() {
        return m_dPriorityLevel;
    }

    public void setMTU(String mtu) throws IllegalUserDataException {
        m_sMTU = mtu;
    }

    public String getMTU() {
        return m_sMTU;
    }

    public Capabilities getCapabilities() {
        return null;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException {
    }

    @Override
    public void load() {
        // Steps run in order, so an exception leaves the later fields unset and is only printed.
        try {
            m_sSpeed = loadCurrentSpeed();
            m_sConfiguredSpeed = loadConfiguredSpeed();

            m_sDuplex = loadDuplex();
            m_sConfiguredDuplex = loadConfiguredDuplex();

            // Labels are copied as plain strings, so save() writes them back unchanged unless the
            // panel edited them.
            m_sLabel = pport.getPhysicalPortLabel();
            m_sSublabel = pport.getPhysicalPortSubLabel();

            capacityTotal = loadCapacityTotal();
            capacityAvail = loadCapacityAvail();
            m_sNegotiatedSpeed = loadNegotiatedSpeed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Formats getCurrentSpeed() exactly as loadCurrentSpeed() does, so the speed and negotiated
     * speed fields hold the same string.
     */
    private String loadNegotiatedSpeed() {
        return SRIOVPhysicalPortHelper2.getSpeed(pport.getCurrentSpeed());
    }

    private int loadCapacityAvail() {
        // The capacity sum is divided by 100 with integer division and subtracted from 100: a sum
        // of 2550 gives 100 - 25 = 75, and a null sum counts as 0 and gives 100.
        UnsignedInt32 totalU = pport.getCapacitySum();
        int total = 0;
        if(totalU!=null){
            total = totalU.intValue();
        }
        return 100 - (total / 100);
    }

    private int loadCapacityTotal() {
        // Constant scale for the panel; loadCapacityAvail() already reports its value out of this
        // same 100.
        return 100;
    }

    @Override
    public void save() {
        // Label, then sublabel, then speed; an exception stops the remaining writes and is passed
        // on to the panel as a user error.
        try {
            saveLabel(m_sLabel);
            saveSublabel(m_sSublabel);
            saveConfiguredSpeed(m_sConfiguredSpeed);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalUserDataException(e.getMessage());
        }
    }

    /**
     * Uses the same helper as loadDuplex() but over the configured options, so the two fields show
     * configured and current duplex side by side.
     */
    private String loadConfiguredDuplex() {
        UnsignedInt32 opts = pport.getConfiguredOptions();
        return SRIOVPhysicalPortHelper2.getDuplex(opts);
    }

    private String loadDuplex() {
        UnsignedInt32 opts = pport.getCurrentOptions();
        return SRIOVPhysicalPortHelper2.getDuplex(opts);
    }

    private String loadConfiguredSpeed() {
        // Starts empty, so a null configured speed yields ""; a non-null code matching none of the
        // six listed speeds is shown as "Auto".
        String result = "";
        UnsignedInt16 speed= pport.getConfiguredSpeed();
        if (speed != null) {
            int ispeed = speed.intValue();
            if (ispeed == pport.SPEED_10MPBS) {
                result = "10M";
            }
            else if (ispeed == pport.SPEED_100MPBS) {
                result = "100M";
            }
            else if (ispeed == pport.SPEED_1GBPS) {
                result = "1G";
            }
            else if (ispeed == pport.SPEED_10GBPS) {
                result = "10G";
            }
            else if (ispeed == pport.SPEED_40GBPS) {
                result = "40G";
            }
            else if (ispeed == pport.SPEED_100GBPS) {
                result = "100G";
            }
            else
                result = "Auto";
        }

        return result;
    }


    /**
     * The helper turns the numeric current speed into the display string, and
     * loadNegotiatedSpeed() repeats this call.
     */
    private String loadCurrentSpeed() {
        return SRIOVPhysicalPortHelper2.getSpeed(pport.getCurrentSpeed());
    }

    private void saveSublabel(String sublabel) {
        pport.setPhysicalPortSubLabel(sublabel);
    }

    private void saveLabel(String label) {
        pport.setPhysicalPortLabel(label);
    }

    /**
     * Branches on the m_sConfiguredSpeed field, which save() also passes as the argument; any
     * other string, including "Auto", "" and null, writes SPEED_AUTO, so a port loaded with no
     * configured speed is saved as auto.
     */
    private void saveConfiguredSpeed(String configuredSpeed) {
        if("100G".equals(m_sConfiguredSpeed)) {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_100GBPS));
        }else if("40G".equals(m_sConfiguredSpeed)) {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_40GBPS));
        }else if("10G".equals(m_sConfiguredSpeed)) {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_10GBPS));
        }else if("1G".equals(m_sConfiguredSpeed)) {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_1GBPS));
        }else if("100M".equals(m_sConfiguredSpeed)) {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_100MPBS));
        }else if("10M".equals(m_sConfiguredSpeed)) {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_10MPBS));
        }
        else {
            pport.setConfiguredSpeed(new UnsignedInt16(pport.SPEED_AUTO));
        }
    }

    public String getLabel() {
        return m_sLabel;
    }

    public void setLabel(String label) {
        m_sLabel = label;
    }

    public String getSublabel() {
        return m_sSublabel;
    }

    public void setSublabel(String sublabel) {
        this.m_sSublabel = sublabel;
    }

    public void panelAction(TaskActionEvent taskactionevent) {
        System.out.println("[FNORD] PhysicalPortGeneralPropertiesBean.panelAction() ");

    }

    public int getCapacityTotal() {
        return capacityTotal;
    }

    public void setCapacityTotal(int capacityTotal) {
        this.capacityTotal = capacityTotal;
    }

    public int getCapacityAvailable() {
        return capacityAvail;
    }

    public void setCapacityAvailable(int capacityAvailable) {
        this.capacityAvail = capacityAvailable;
    }
}
