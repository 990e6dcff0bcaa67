package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;
import java.util.Vector;

/**
 * Bean for the destination system page of the migration wizard: the systems that can take the
 * partition, all but its own, and the one chosen.
 */
public class MigrationCECPanelBean extends MigrationCommonBean {

    /**
     * Each element is cast to PICECDataBean in setDestCEC, so it may hold nothing else.
     */
    private Vector m_vCecBeanVector = new Vector();

    private ValueDescriptor[] m_cdDestCECComboBox = new ValueDescriptor[0];

    private String m_sDestCECComboBox = null;

    /** user-defined name to internal name of each system listed */
    private final HashMap<String, String> m_cecNames = new HashMap<String, String>();

    public MigrationCECPanelBean() {
        super();
    }

    /**
     * Keeps the data beans of the systems that can take part in a migration.
     */
    public void setDestCECVecs(Vector cecBeanVector) {
        m_vCecBeanVector = cecBeanVector;
    }

    public Vector getDestCECVecs() {
        return m_vCecBeanVector;
    }

    /**
     * Lists the systems kept, all but the source system of that name, and chooses the first one
     * unless a listed one is chosen already.
     */
    public void setDestCEC(String sourceCECName) {
        debug("setDestCEC " + sourceCECName);
        Vector<ValueDescriptor> items = new Vector<ValueDescriptor>();
        // The map is rebuilt on each call, so names from an earlier listing can no longer be
        // chosen.
        m_cecNames.clear();
        for (Object element : m_vCecBeanVector) {
            PICECDataBean bean = (PICECDataBean) element;
            // A system is left out by its user-defined name, not its internal name.
            if (!bean.getUserDefinedName().equals(sourceCECName)) {
                m_cecNames.put(bean.getUserDefinedName(), bean.getInternalName());
                items.add(new ValueDescriptor(bean.getUserDefinedName(), bean.getUserDefinedName()));
            }
        }
        m_cdDestCECComboBox = items.toArray(new ValueDescriptor[items.size()]);
        // An earlier choice is kept while it is still listed. Otherwise the first listed system is
        // chosen, or null when no system is left.
        if (!m_cecNames.containsKey(m_sDestCECComboBox)) {
            m_sDestCECComboBox = items.isEmpty() ? null : items.get(0).getTitle();
        }
    }

    public ValueDescriptor[] getDestCECComboBoxList() {
        return m_cdDestCECComboBox;
    }

    public String getDestCECComboBox() {
        return m_sDestCECComboBox;
    }

    public void setDestCECComboBox(String cecName) throws IllegalUserDataException {
        // Only listed names are accepted, so getInternalCecName of the chosen name is never null.
        if (!m_cecNames.containsKey(cecName)) {
            throw new IllegalUserDataException("\"" + cecName + "\" is not a destination system");
        }
        m_sDestCECComboBox = cecName;
    }

    /**
     * @return the internal name of the listed system of that name, or null
     */
    public String getInternalCecName(String cecName) {
        return m_cecNames.get(cecName);
    }
}
