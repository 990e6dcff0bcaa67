package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.client.migration.PIMigVscsiBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.HashMap;
import java.util.Vector;

/**
 * Bean for the virtual storage page of the migration wizard. Each row of the table is a client
 * adapter of the partition (virtual SCSI or virtual fibre channel) against a VIOS partition of the
 * destination system that can serve it; the rows selected are the VIOS partitions chosen. The
 * first cell keeps whether the server chose the row, the second the adapter type and the third
 * the internal name of the VIOS partition.
 */
public class MigrationVSCSIPanelBean extends MigrationCommonBean {

    /** Adapter types of the server's virtual adapter data. */
    private static final int FIBRE_CHANNEL_TYPE = 1;

    /**
     * Empty rather than null until populateVSCSI runs, so the row count is 0 and the selection
     * maps come out empty.
     */
    protected ItemDescriptor[][] m_idVSCSITable = new ItemDescriptor[0][0];

    /**
     * Row indexes into m_idVSCSITable; each must be below its row count, or getSelectedMap throws
     * ArrayIndexOutOfBoundsException.
     */
    protected int[] m_iVSCSITableSelection = new int[0];

    public MigrationVSCSIPanelBean() {
        super();
    }

    /**
     * @return the text of an adapter type: 1 is virtual fibre channel, any other virtual SCSI
     */
    public static String getSlotType(int slotType) {
        // Every type but 1 gets the SCSI text, and the selection maps filter rows by these texts,
        // so any such type lands in the SCSI map.
        return getMessage(slotType == FIBRE_CHANNEL_TYPE ? "FIBRE_CHANNEL" : "SCSI");
    }

    public int getVSCSITableRowCount() {
        return m_idVSCSITable.length;
    }

    public ItemDescriptor[] getVSCSITableRowAt(int rowIndex) {
        return m_idVSCSITable[rowIndex];
    }

    public int[] getVSCSITableSelection() {
        return m_iVSCSITableSelection;
    }

    public void setVSCSITableSelection(int[] selection) throws IllegalUserDataException {
        // Stored as given, neither copied nor checked; null is accepted and gives empty maps.
        m_iVSCSITableSelection = selection;
    }

    /**
     * Fills the table from the server's virtual adapter data, one row for each adapter and
     * destination VIOS partition, and selects the rows the server chose.
     */
    public void populateVSCSI(PIMigPropBean migPropBean) {
        debug("populateVSCSI ->");
        // With no data the previous table and selection stay as they were.
        if (migPropBean == null) {
            return;
        }
        PIMigVscsiBean vscsiBean = migPropBean.getVscsiBean();
        Vector<ItemDescriptor[]> rows = new Vector<ItemDescriptor[]>();
        Vector<Integer> selected = new Vector<Integer>();
        for (int i = 0; i < vscsiBean.size(); i++) {
            String slotType = getSlotType(vscsiBean.getVirAdapterType(i));
            for (int k = 0; k < vscsiBean.getDestVioParNum(i); k++) {
                // The row index prefixes every cell name, which keeps names unique across
                // adapters; e.g. two adapters with two VIOS partitions each give rows 0 to 3.
                int row = rows.size();
                String viosIntName = vscsiBean.getDestVioPar(i, k);
                // A row counts as chosen when its VIOS internal name equals the one the server
                // chose for this adapter.
                boolean chosen = viosIntName.equals(vscsiBean.getSelDestViosParName(i));
                ItemDescriptor[] columns = new ItemDescriptor[3];
                // The title holds the client adapter id, which getSelectedMap uses as the map key.
                columns[0] = new ItemDescriptor(row + "LSID", vscsiBean.getSrcClientAdapterId(i));
                columns[1] = new ItemDescriptor(row + "VSLOT", slotType);
                columns[2] = new ItemDescriptor(row + "VSCSIVIOS", vscsiBean.getDestVioParUsrDefName(i, k));
                columns[0].setUserObject(Boolean.valueOf(chosen));
                // Stores the type text, not the number; rows are later matched by this text.
                columns[1].setUserObject(slotType);
                // The internal name goes to the maps; the cell shows the user-defined name.
                columns[2].setUserObject(viosIntName);
                rows.add(columns);
                if (chosen) {
                    selected.add(row);
                }
            }
        }
        m_idVSCSITable = rows.toArray(new ItemDescriptor[rows.size()][]);
        m_iVSCSITableSelection = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            m_iVSCSITableSelection[i] = selected.get(i);
        }
        debug("populateVSCSI <- " + rows.size() + " rows");
    }

    /**
     * @return the virtual SCSI adapters of the rows selected: adapter slot to the internal name of
     *         the destination VIOS partition
     */
    public HashMap getVSCSITableInfo() {
        return getSelectedMap(getSlotType(0));
    }

    /**
     * @return the virtual fibre channel adapters of the rows selected: adapter slot to the
     *         internal name of the destination VIOS partition
     */
    public HashMap getVFCMap() {
        return getSelectedMap(getSlotType(FIBRE_CHANNEL_TYPE));
    }

    private HashMap getSelectedMap(String slotType) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (m_iVSCSITableSelection != null) {
            for (int row : m_iVSCSITableSelection) {
                // Rows are told apart by the localized type text, so both maps rely on the two
                // types having different texts.
                if (slotType.equals(m_idVSCSITable[row][1].getUserObject())) {
                    // Keyed by adapter id: when two selected rows share an id and type, the later
                    // row's VIOS partition replaces the earlier one.
                    map.put(m_idVSCSITable[row][0].getTitle(), (String) m_idVSCSITable[row][2].getUserObject());
                }
            }
        }
        return map;
    }
}
