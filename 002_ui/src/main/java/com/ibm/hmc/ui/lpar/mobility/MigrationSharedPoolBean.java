package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigProcPoolPropBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * Bean for the shared processor pool page of the migration wizard and of the pool dialog of the
 * validation panel: the pools of the destination system and the one chosen. Without multiple
 * pools on the system only the default pool is offered.
 */
public class MigrationSharedPoolBean extends MigrationCommonBean {

    private boolean m_bMSVPPCapable = false;

    private ValueDescriptor[] m_cdPools = new ValueDescriptor[0];

    private String m_sPool = null;

    public MigrationSharedPoolBean() {
        super();
    }

    public void setMSVPPCapable(boolean capable) {
        m_bMSVPPCapable = capable;
    }

    /**
     * Lists the destination system's pools of the server's validation and chooses the first.
     */
    public void populateSharedPool(PIMigPropBean migPropBean) {
        PIMigProcPoolPropBean pools = migPropBean.getSPPBean();
        // Without multiple pool capability, at most the first pool is offered: 5 pools give 1,
        // none give 0. setMSVPPCapable must come before this call.
        int size = m_bMSVPPCapable ? pools.size() : Math.min(1, pools.size());
        m_cdPools = new ValueDescriptor[size];
        for (int i = 0; i < size; i++) {
            // The pool id as a decimal string is the value; the pool name is the title shown.
            m_cdPools[i] = new ValueDescriptor(Integer.toString(pools.getProcPoolId(i)), pools.getProcPoolName(i));
        }
        // With no pool, nothing is chosen and the selection holds null.
        m_sPool = size > 0 ? m_cdPools[0].getName() : null;
    }

    public ValueDescriptor[] getSharedPoolList() {
        return m_cdPools;
    }

    public String[] getSharedPoolSelection() {
        return new String[] { m_sPool };
    }

    public void setSharedPoolSelection(String[] selection) throws IllegalUserDataException {
        for (ValueDescriptor pool : m_cdPools) {
            // Only a listed pool id is accepted. A null or empty selection throws.
            if (selection != null && selection.length > 0 && pool.getName().equals(selection[0])) {
                m_sPool = selection[0];
                return;
            }
        }
        throw new IllegalUserDataException("No such pool");
    }

    public String getSelectedPoolId() {
        return m_sPool;
    }

    public String getSelectedPoolName() {
        for (ValueDescriptor pool : m_cdPools) {
            if (pool.getName().equals(m_sPool)) {
                return pool.getTitle();
            }
        }
        return null;
    }
}
