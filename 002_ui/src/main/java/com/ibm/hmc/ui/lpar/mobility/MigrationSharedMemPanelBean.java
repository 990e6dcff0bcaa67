package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.client.migration.PIMigSharedMemLparBean;
import com.ibm.hsc.client.migration.PIMigSharedMemPoolBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * Bean for the shared memory pool page of the migration wizard: the paging VIOS partitions of
 * the destination system's pool, and the one chosen as primary. The server's choice comes first.
 */
public class MigrationSharedMemPanelBean extends MigrationCommonBean {

    private ValueDescriptor[] m_cdPrimaryPSP = new ValueDescriptor[0];

    private String m_sPrimaryPSP = null;

    public MigrationSharedMemPanelBean() {
        super();
    }

    /**
     * Offers the paging VIOS partitions of the destination pool the server chose.
     */
    public void setDestPagingViosChoice(PIMigPropBean migPropBean) {
        PIMigSharedMemLparBean lparBean = migPropBean.getSharedMemLparBean();
        // Without shared memory data, or without a matching pool (index -1), the list and choice
        // stay as they were: empty and null at first.
        if (lparBean == null) {
            return;
        }
        PIMigSharedMemPoolBean pools = lparBean.getDestSharedMemPoolBean();
        int index = pools.getMatchNdx(lparBean.getSelPoolId());
        if (index == -1) {
            return;
        }
        ValueDescriptor psp1 = new ValueDescriptor(pools.getDestPsp1IntName(index), pools.getDestPsp1UsrDefName(index));
        ValueDescriptor psp2 = new ValueDescriptor(pools.getDestPsp2IntName(index), pools.getDestPsp2UsrDefName(index));
        // The server's primary is matched by user-defined name against the first paging VIOS
        // partition.
        boolean firstChosen = lparBean.getSelPriPspUsrDefName().equals(psp1.getTitle());
        // An empty internal name of the second partition lists only the first. Otherwise the
        // server's primary comes first, e.g. the list is {psp2, psp1} when the server chose psp2.
        m_cdPrimaryPSP = psp2.getName().isEmpty() ? new ValueDescriptor[] { psp1 }
                : firstChosen ? new ValueDescriptor[] { psp1, psp2 } : new ValueDescriptor[] { psp2, psp1 };
        // The first entry, the server's choice, starts as the one chosen.
        m_sPrimaryPSP = m_cdPrimaryPSP[0].getName();
    }

    public ValueDescriptor[] getPrimaryPSPList() {
        return m_cdPrimaryPSP;
    }

    public String[] getPrimaryPSPSelection() {
        return new String[] { m_sPrimaryPSP };
    }

    public void setPrimaryPSPSelection(String[] selection) throws IllegalUserDataException {
        for (ValueDescriptor psp : m_cdPrimaryPSP) {
            // Only a listed internal name is accepted. A null or empty selection, or an empty
            // list, throws.
            if (selection != null && selection.length > 0 && psp.getName().equals(selection[0])) {
                m_sPrimaryPSP = selection[0];
                return;
            }
        }
        throw new IllegalUserDataException("No such paging VIOS partition");
    }

    /** @return the internal name of the primary paging VIOS partition chosen, or null */
    public String getPrimaryPSPId() {
        return m_sPrimaryPSP;
    }

    /** @return the name of the primary paging VIOS partition chosen, or null */
    public String getPrimaryPSPName() {
        for (ValueDescriptor psp : m_cdPrimaryPSP) {
            if (psp.getName().equals(m_sPrimaryPSP)) {
                return psp.getTitle();
            }
        }
        return null;
    }
}
