package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Vector;

/**
 * Bean for the mover service partition page of the migration wizard and of the pairs dialog of
 * the validation panel: the pairs of mover service partitions the server offers, a VIOS partition
 * of the source system with one of the destination, and the pair chosen. The first pair is chosen
 * when the table is filled.
 */
public class MigrationMSPPanelBean extends MigrationCommonBean {

    private static final String MSP_OK_BUTTON = "MSPOKButton";

    /** source internal name, source name, destination internal name, destination name, IP addresses */
    private Vector<String[]> m_pairs = new Vector<String[]>();

    private int[] m_iMSPTableSelection = new int[0];

    public MigrationMSPPanelBean() {
        super();
    }

    /**
     * Fills the table with the pairs of the server's validation and chooses the first one.
     */
    public void populateMSPTable(PIMigPropBean migPropBean) {
        // A null validation result gives an empty table and no selection.
        m_pairs = migPropBean == null ? new Vector<String[]>() : migPropBean.getMspPairs();
        // The first pair is chosen whenever there is one.
        m_iMSPTableSelection = m_pairs.isEmpty() ? new int[0] : new int[] { 0 };
        debug("populateMSPTable " + m_pairs.size() + " pairs");
    }

    public int getMSPTableRowCount() {
        return m_pairs.size();
    }

    public ItemDescriptor[] getMSPTableRowAt(int rowIndex) {
        String[] pair = m_pairs.get(rowIndex);
        // The table shows the user-defined names, entries 1 and 3 of the pair. The row index leads
        // the element names, e.g. "0SrcMSP" and "0DestMSP".
        return new ItemDescriptor[] { new ItemDescriptor(rowIndex + "SrcMSP", pair[1]),
                new ItemDescriptor(rowIndex + "DestMSP", pair[3]) };
    }

    public int[] getMSPTableSelection() {
        return m_iMSPTableSelection;
    }

    public void setMSPTableSelection(int[] selection) throws IllegalUserDataException {
        // At most one pair may be chosen. A null or empty selection clears the choice.
        if (selection != null && selection.length > 1) {
            throw new IllegalUserDataException("Choose one pair of mover service partitions");
        }
        for (int row : selection == null ? new int[0] : selection) {
            // Every row is checked against the current pairs. populateMSPTable resets the
            // selection whenever it replaces them, so a kept index is always valid.
            if (row < 0 || row >= m_pairs.size()) {
                throw new IllegalUserDataException("No pair " + row);
            }
        }
        m_iMSPTableSelection = selection == null ? new int[0] : selection;
    }

    public boolean anyMSPsSelected() {
        return m_iMSPTableSelection.length > 0;
    }

    /**
     * @return the pair chosen: the internal and user-defined names of the source partition, the
     *         same of the destination one, and the IP addresses of both; null when none is chosen
     */
    public String[] getSelMSPPair() {
        // A copy of the array is returned, so callers cannot change the kept pair.
        return anyMSPsSelected() ? m_pairs.get(m_iMSPTableSelection[0]).clone() : null;
    }

    /**
     * @return the names of the source and the destination partition of the pair chosen, or an
     *         empty vector
     */
    public Vector getMSPTableInfo() {
        Vector<String> info = new Vector<String>();
        if (anyMSPsSelected()) {
            String[] pair = m_pairs.get(m_iMSPTableSelection[0]);
            info.add(pair[1]);
            info.add(pair[3]);
        }
        return info;
    }

    /**
     * OK of the pairs dialog closes it with the names of the pair chosen; every other element
     * goes to the tasklet as MigrationCommonBean sends it.
     */
    @Override
    public void panelAction(TaskActionEvent e) {
        // The match is on the name's end, so the element name may carry a prefix.
        if (e.getElementName().endsWith(MSP_OK_BUTTON)) {
            PanelTaskletRequest request = new PanelTaskletRequest();
            // The disposed request closes the dialog. DATA_KEY carries the two names, or an empty
            // vector when no pair is chosen.
            request.setDisposed();
            request.setData(EVENT_KEY, e);
            request.setData(BEAN_KEY, this);
            request.setData(DATA_KEY, getMSPTableInfo());
            postTaskletRequest(request);
            return;
        }
        super.panelAction(e);
    }
}
