package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.command.PIHMCCommandUtils;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * Bean for the paging VIOS redundancy page of the migration wizard of a partition of shared
 * memory: whether the partition must, may or must not have two paging VIOS partitions on the
 * destination system. It starts from the partition's own use: Required with two, None with one.
 */
public class MigrationRedundantPagingViosPanelBean extends MigrationCommonBean {

    private static final String REQUIRED = "Required";

    private static final String NONE = "None";

    private static final String IF_POSSIBLE = "If Possible";

    /**
     * If Possible stays when the partition reports no usage.
     */
    private String m_sRedundantPagingVios = IF_POSSIBLE;

    public MigrationRedundantPagingViosPanelBean(PILPARDataBean lparBean) {
        super();
        UnsignedInt8 pspUsage = lparBean.getPSPUsageForMig();
        if (pspUsage != null) {
            // A usage of 0 or 1 gives None; 2 or more gives Required.
            m_sRedundantPagingVios = pspUsage.intValue() < 2 ? NONE : REQUIRED;
        }
    }

    public ValueDescriptor[] getRedundantPagingViosList() {
        return new ValueDescriptor[] { new ValueDescriptor(REQUIRED, REQUIRED), new ValueDescriptor(IF_POSSIBLE, IF_POSSIBLE),
                new ValueDescriptor(NONE, NONE) };
    }

    public String[] getRedundantPagingViosSelection() {
        return new String[] { m_sRedundantPagingVios };
    }

    public void setRedundantPagingViosSelection(String[] selection) throws IllegalUserDataException {
        // Several strings are joined with a space, so ["If", "Possible"] still matches If
        // Possible. A null or empty selection gives null and is rejected.
        String value = selection == null || selection.length == 0 ? null : String.join(" ", selection);
        if (!REQUIRED.equals(value) && !NONE.equals(value) && !IF_POSSIBLE.equals(value)) {
            throw new IllegalUserDataException("\"" + value + "\" is not a redundancy setting");
        }
        m_sRedundantPagingVios = value;
    }

    /** @return Required, None or If Possible */
    public String getRedundantPagingVios() {
        return m_sRedundantPagingVios;
    }

    /** @return the setting as the server takes it */
    public org.snia.wbem.cim.UnsignedInt16 getSelRedundantType() {
        // The setter only keeps one of the three settings, so anything not Required or None here
        // is If Possible.
        if (REQUIRED.equals(m_sRedundantPagingVios)) {
            return PIHMCCommandUtils.CONFIGURE_REDUNDANCY;
        }
        return NONE.equals(m_sRedundantPagingVios) ? PIHMCCommandUtils.NO_CONFIGURE_REDUNDANCY
                : PIHMCCommandUtils.IF_POSSIBLE_CONFIGURE_REDUNDANCY;
    }
}
