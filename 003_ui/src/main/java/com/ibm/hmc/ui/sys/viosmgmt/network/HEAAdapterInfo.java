package com.ibm.hmc.ui.sys.viosmgmt.network;

/**
 * A logical port of a host Ethernet adapter (HEA) that a partition owns, and whether the port is
 * in promiscuous mode, which a shared Ethernet adapter on it needs.
 */
public class HEAAdapterInfo {

    /**
     * All three values are fixed when the object is built; the class has no setters, so a changed
     * port needs a new instance.
     */
    private String lparName;
    private String deviceName;
    private boolean isPromisc;

    public HEAAdapterInfo(String lparName, String deviceName, boolean isPromisc) {
        this.lparName = lparName;
        this.deviceName = deviceName;
        this.isPromisc = isPromisc;
    }

    public String getLparName() {
        return lparName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isIsPromisc() {
        return isPromisc;
    }
}
