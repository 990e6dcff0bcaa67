/*
 * Holds the virtual and HSL OptiConnect pool numbers for a profile panel. The constructor calls
 * init, which copies both pools from the profile bean when it has them. The panel edits each pool
 * either as a number, rounded and cast to a short, or as an on/off switch, where on writes 1, off
 * writes 0 and any nonzero value reads as on. save writes both pools back only for OS/400 profiles
 * and clears them to null for all others.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.ui.framework.IllegalUserDataException;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * PIProfileOptiConnectPanelBean operates the OptiConnect association for the profile panel
 *
 */
public class PIProfileOptiConnectPanelBean extends PIProfAbstractPanelBean {
    private static final String TRACE_MASKT = "AGPROPTT";
    private static final String TRACE_MASKF = "AGPROPTF";
    private static final String TRACE_MASKD = "AGPROPTD";

    /**
     * Pool numbers: 0 means that kind of OptiConnect is not used, and both start at 0 when the
     * profile bean has no value.
     */
    private short m_virtualOptiConnectPool;
    private short m_HSLOptiConnectPool;

    protected boolean m_readOnly = false; // if it is true, view only

    public PIProfileOptiConnectPanelBean(boolean fReadOnly, PILPARProfileDataBean profBean) {
        super(profBean);
        m_virtualOptiConnectPool = (short) 0;
        m_HSLOptiConnectPool = (short) 0;
        m_readOnly = fReadOnly;
        setBeanName("PIProfileOptiConnectPanelBean");

        // init runs here, not in prepare, so the pools are loaded once, when the bean is built.
        init();
    }

    //-------------------------------------------------------------------------------------
    // set virtual optiConnect pool
    public void setVirtualOptiConnectPool(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        // Math.rint rounds halves to even (2.5 gives 2, 3.5 gives 4); the cast from int to short
        // keeps only the low 16 bits, so 70000 becomes 4464.
        m_virtualOptiConnectPool = (short) (int) Math.rint(d);
    }

    public double getVirtualOptiConnectPool() {
        log("returns >" + m_virtualOptiConnectPool + "<");
        return (double) m_virtualOptiConnectPool;
    }

    // set HSL optiConnect pool
    public void setHSLOptiConnectPool(double d) throws IllegalUserDataException {
        log("(" + d + ")");
        m_HSLOptiConnectPool = (short) (int) Math.rint(d);
    }

    public double getHSLOptiConnectPool() {
        log("returns >" + m_HSLOptiConnectPool + "<");
        return (double) m_HSLOptiConnectPool;
    }

    public boolean isHSLOptiConnect() {
        log("returns >" + (m_HSLOptiConnectPool != 0) + "<");
        // Any nonzero pool counts as on, not only 1.
        if (m_HSLOptiConnectPool != 0) {
            return true;
        }
        return false;
    }

    public boolean isVirtualOptiConnect() {
        log("returns >" + (m_virtualOptiConnectPool != 0) + "<");
        if (m_virtualOptiConnectPool != 0) {
            return true;
        }
        return false;
    }

    public void setHSLOptiConnect(boolean b) throws IllegalUserDataException {
        log("(" + b + ")");
        if (b) {
            // Turning the switch on stores 1, replacing any other pool number the profile had;
            // turning it off stores 0.
            m_HSLOptiConnectPool = 1;
        } else {
            m_HSLOptiConnectPool = 0;
        }
    }

    public void setVirtualOptiConnect(boolean b) throws IllegalUserDataException {
        log("(" + b + ")");
        if (b) {
            m_virtualOptiConnectPool = 1;
        } else {
            m_virtualOptiConnectPool = 0;
        }
    }

    /*****************************************************************************************************************
     * Initialize relevant values from the profile bean
     *****************************************************************************************************************/
    @Override
    protected void init() {
        log("-> init");
        //virtualOpticonnect
        UnsignedInt8 virtualOpti = m_newProfileBean.getVirtualOptiConnectPool();
        // A null value from the profile bean leaves the pool at its current value, which is 0 when
        // init is called from the constructor.
        if (virtualOpti != null) {
            m_virtualOptiConnectPool = virtualOpti.shortValue();
        }
        //HSLOpti
        UnsignedInt8 hslOpti = m_newProfileBean.getHslOptiConnectPool();
        if (hslOpti != null) {
            m_HSLOptiConnectPool = hslOpti.shortValue();
        }
    }

    @Override
    public void prepare() {
        super.prepare();

        if (m_readOnly) {
            // Read-only mode disables both OptiConnect elements.
            userTaskManager.setEnabled(getMountPrefix() + "UseVirtualOpticonnect", false);
            userTaskManager.setEnabled(getMountPrefix() + "UseHSLOptiConnect", false);
        }
    }

    //-------------------------------------------------------------
    @Override
    public void save() {
        log("-> save");
        // The parent save runs before the pools are written.
        super.save();

        if (m_newProfileBean.isOS400Prof()) {
            //The HSL and virtual opticonnect are only used by OS/400 profiles
            m_newProfileBean.setVirtualOptiConnectPool(new UnsignedInt8(m_virtualOptiConnectPool));
            m_newProfileBean.setHslOptiConnectPool(new UnsignedInt8(m_HSLOptiConnectPool));
        } else {
            // Profiles that are not OS/400 get null for both pools, dropping whatever init read.
            m_newProfileBean.setVirtualOptiConnectPool(null);
            m_newProfileBean.setHslOptiConnectPool(null);
        }
    }
}
