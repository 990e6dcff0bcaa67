package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.client.migration.PIMigVlanBean;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Bean for the VLAN Panel of the LPAR Migration Task. Each row of the table is a
 * VLAN ID versus destination VIOS name combination. The user can select one or
 * more of those combinations.
 */
public class MigrationVLANPanelBean extends MigrationCommonBean {

    /** Serial Version UID. */
    private static final long serialVersionUID = -6385354119095077964L;

    /**
     * Populate VLAN Table.
     */
    private ItemDescriptor[][] m_idVLANTable = new ItemDescriptor[0][0];

    /**
     * VLAN Table Structure.
     */
    private ColumnDescriptor[] m_cdVLANTableStructure;

    /**
     * VLAN Table selection.
     */
    private int[] m_iVLANTableSelection;

    /** Localized text for the VLAN status column. */
    private static final String PRESENT = getMessage("PRESENT");

    /** Localized text for the VLAN bridged column. */
    private static final String YES = getMessage("YES");

    /**
     * Default constructor.
     */
    public MigrationVLANPanelBean() {
        super();
    }

    /**
     * Set the selection indices for the items in the VLAN Table.
     * 
     * @param selection
     *            - the integer array with the selected rows.
     * @throws IllegalUserDataException
     *             - if wrong data is entered
     */
    public void setVLANTableSelection(final int[] selection)
            throws IllegalUserDataException {
        // A null or empty selection is stored as is, which clears the current selection without
        // the VLAN grouping rules below.
        int[] l_selection = selection;
        if ((selection != null) && (selection.length > 0)) {
            debug("Setting VLANTable selection " + selection[0]);
            // Only a non-empty selection is passed through the grouping rules, so one row per VLAN
            // ID stays selected.
            l_selection = this.fixSelectionSettings(selection);
        }
        m_iVLANTableSelection = l_selection;
    }

    /**
     * Return the VLAN Table Selection.
     * 
     * @return the vLANTableSelection
     */
    public int[] getVLANTableSelection() {
        return m_iVLANTableSelection;
    }

    /**
     * VLAN Table row setter method.
     * 
     * @param rowIndex
     *            - selected row in the table
     * @param rowData
     *            - the row data
     * @throws IllegalUserDataException
     *             - when wrong data is passed.
     */
    public void setVLANTableRowAt(final int rowIndex, final ItemDescriptor[] rowData)
            throws IllegalUserDataException {
        // Replaces the row in place; the index must lie within the current table, or an
        // ArrayIndexOutOfBoundsException is thrown.
        m_idVLANTable[rowIndex] = rowData;
    }

    /**
     * Return the VLAN Table row data for an index.
     * 
     * @param rowIndex
     *            - selected row of table.
     * @return - the item descriptor for the row.
     */
    public ItemDescriptor[] getVLANTableRowAt(final int rowIndex) {
        return m_idVLANTable[rowIndex];
    }

    /**
     * Get the number of rows in the VLAN Table.
     * 
     * @return - the number of rows in the table.
     */
    public int getVLANTableRowCount() {
        return m_idVLANTable.length;
    }

    /**
     * Get the VLAN Table row status. It is always 3.
     * 
     * @return - the row status
     */
    public int getVLANTableRowStatus() {
        // The value is fixed; no other row status is ever reported for this table.
        return 3;
    }

    /**
     * Get the VLAN Table row structure.
     * 
     * @return - the column structure
     */
    public ColumnDescriptor[] getVLANTableRowStructure() {
        return m_cdVLANTableStructure;
    }

    /**
     * Set the VLAN Table row structure.
     */
    public void setVLANTableRowStructure() {
        // Clears the column structure, so the getter returns null after this call.
        m_cdVLANTableStructure = null;
    }

    /**
     * Populates the panel from the Migration Property Bean.
     * 
     * @param migPropBean
     *            - the Migration Property Bean
     */
    public void populateVLAN(final PIMigPropBean migPropBean) {
        if (null != migPropBean) {
            // A null property bean leaves the current table untouched rather than emptying it.
            m_idVLANTable = MigrationVLANPanelBean.populateVLAN(migPropBean.getVlanBean());
        }
    }

    /**
     * Populates the VLAN Panel Table. It takes the data from the VLAN bean and creates the
     * 2-Dimensional Item Descriptor for the JUI Framework.
     * 
     * @param vlanBean
     *            - the VLAN Beans
     * @return - the ItemDescriptor object for table
     */
    public static ItemDescriptor[][] populateVLAN(final PIMigVlanBean vlanBean) {
        ItemDescriptor[][] vlanTable = null;
        final String methodName = "populateVLAN";
        staticDebug(methodName + "->");
        staticDebug("VLAN BEAN is " + vlanBean);

        // The bean must not be null here; each index below addresses one VLAN ID, which can expand
        // into several rows.
        int size = vlanBean.size();
        final Vector tableVec = new Vector();
        for (int i = 0; i < size; i++) {
            final String vlanID = vlanBean.getVlanId(i);

            // Put all the VIOS Names and Int Ids into respective vectors
            final Vector destVIOIntNames = vlanBean.getDestVioParNames(i);
            // The user-defined names drive the row count; the internal names are read at the same
            // index, so both vectors must be at least as long.
            final Vector destVIONames = vlanBean.getDestVioParUsrDefNames(i);

            // Fill the table vector with respective values
            final int destVIOSize = destVIONames.size();
            // A VLAN with no destination VIOS gets no row at all, so it never appears in the
            // table.
            if (destVIOSize > 0) {
                String[] columns = new String[5];
                columns[0] = vlanID;
                columns[1] = PRESENT;
                columns[2] = YES;
                columns[3] = (String) destVIONames.elementAt(0);
                // Set Vios Internal ID as Object
                columns[4] = (String) destVIOIntNames.elementAt(0);
                tableVec.add(columns);
                // Rows for one VLAN ID are added one after another, which the grouping in
                // createSelections relies on.
                for (int k = 1; k < destVIONames.size(); k++) {
                    columns = new String[5];
                    columns[0] = vlanID;
                    columns[1] = PRESENT;
                    columns[2] = YES;
                    columns[3] = (String) destVIONames.elementAt(k);
                    // Set Vios Internal ID as Object
                    columns[4] = (String) destVIOIntNames.elementAt(k);
                    tableVec.add(columns);
                }
            }
        }

        // Now we have the rows in the vector we need to map them to the ItemDescriptor[][]
        vlanTable = new ItemDescriptor[tableVec.size()][5];
        // Each row gets a random numeric prefix on its item names so names stay distinct across
        // rows; two rows could only collide if nextLong repeated.
        final Random rand = new Random();
        for (int i = 0; i < tableVec.size(); i++) {
            final String[] columns = (String[]) tableVec.elementAt(i);
            final long randLong = rand.nextLong();
            // Column 0 is left empty here and filled by createSelections with the selection item.
            vlanTable[i][1] = new ItemDescriptor(randLong + "VLANID", columns[0]);
            vlanTable[i][2] = new ItemDescriptor(randLong + "VLANStatus", columns[1]);
            vlanTable[i][3] = new ItemDescriptor(randLong + "VLANBridged", columns[2]);

            vlanTable[i][4] = new ItemDescriptor(randLong + "VIOSName", columns[3]);
            // The internal VIOS ID travels with the row as its user object while the title shows
            // the user-defined name.
            vlanTable[i][4].setUserObject(columns[4]);
        }

        // Now Create the Selection Column
        createSelections(vlanTable);

        // This counts VLAN IDs, not table rows; one ID with three VIOS gives size 1 and three
        // rows.
        staticDebug("Populated VLAN Panel - size = " + size);
        staticDebug(methodName + "<-");
        return vlanTable;

    }

    /**
     * Static method to debug with Logger.
     * 
     * @param msg
     *            - the msg to be logged
     */
    private static void staticDebug(final String msg) {
        Trace.trace("JCECSTAT", "MigrationVLANPanelBean -- " + msg);
    }

    /**
     * Creates the selection column for the VLAN Panel Table. It processes the table in place,
     * so no return. Rows sharing a VLAN ID share one vector of their row indices.
     * 
     * @param vlanTable
     *            - the VLAN Table
     */
    protected static void createSelections(final ItemDescriptor[][] vlanTable) {
        // Starting from the empty string makes the first row always open a new group, since each
        // VLAN ID is assumed non-empty.
        String prevID = "";
        final Random rand = new Random();
        for (int i = 0; i < vlanTable.length; i++) {
            final long randLong = rand.nextLong();
            final String currID = vlanTable[i][1].getTitle();
            vlanTable[i][0] = new ItemDescriptor(randLong + "Selected", "No");
            // A new VLAN ID starts a group and that first row is preselected, so initially exactly
            // one row per VLAN is "Yes". For IDs A, A, B the rows read Yes, No, Yes.
            if (!prevID.equals(currID)) {
                Vector v = new Vector();
                v.add(new Integer(i));
                vlanTable[i][1].setUserObject(v);
                vlanTable[i][0] = new ItemDescriptor(randLong + "Selected", "Yes");
            } else {
                // The same vector object is shared by all rows of the group, so adding the index
                // here updates every earlier row too; for A, A, A each row ends with [0, 1, 2].
                Vector v = (Vector) vlanTable[i - 1][1].getUserObject();
                v.add(new Integer(i));
                vlanTable[i - 1][1].setUserObject(v);
                vlanTable[i][1].setUserObject(v);
            }
            prevID = currID;
        }
    }

    /**
     * Return the Hashmap object for the VLAN Table Information. The Key is the vlanID and the value
     * is the array created from the VLAN ID and VIOS name items of the selected row.
     * 
     * @return the VLAN Table Information Hashmap
     */
    public HashMap getVLANTableInfo() {
        final String methodName = "getVLANTableInfo";
        debug(methodName + "->");
        final HashMap map = new HashMap();

        if ((m_idVLANTable != null) && (m_idVLANTable.length > 0)) {
            // Requires a non-null selection whenever the table has rows; each selected index must
            // be a valid row.
            for (int i = 0; i < m_iVLANTableSelection.length; i++) {
                final int val = m_iVLANTableSelection[i];
                debug("Selected VLAN Index is " + val);
                // Keyed by VLAN ID, so two selected rows of the same VLAN would keep only the
                // later one; the grouping in fixSelectionSettings keeps this from arising through
                // it.
                map.put(m_idVLANTable[val][1].getTitle(),
                        MigrationCommonBean.createArrayFromID(m_idVLANTable[val][1],
                                m_idVLANTable[val][4]));
            }
            debug(methodName + "<-");
            return map;
        }
        return map;
    }

    /**
     * Fix the VLAN Table Selection Status. When the new selection adds a row that was not
     * selected before, the previously selected row belonging to the same VLAN ID is replaced by
     * the newly selected row.
     */
    private int[] fixSelectionSettings(final int[] selection) {
        if (m_iVLANTableSelection == null) {
            return selection;
        }
        debug("Fixing selection settings " + selection.length + "\nCurrent selected length "
                + m_iVLANTableSelection.length);
        // A selection that is not longer than the current one is ignored and the current selection
        // is kept, so rows cannot be deselected this way.
        if (selection.length <= m_iVLANTableSelection.length) {
            return m_iVLANTableSelection;
        }
        Vector vObj = new Vector();
        int foundIndex = -1;
        boolean exist = false;
        // find the first newly selected row
        for (int i = 0; i < selection.length; i++) {
            foundIndex = selection[i];
            // The current selection is non-null here; a null one makes the new selection be
            // taken as is above.
            for (int k = 0; k < m_iVLANTableSelection.length && !exist; k++) {
                if (foundIndex == m_iVLANTableSelection[k]) {
                    exist = true;
                }
            }
            // Stops at the first index absent from the current selection; if none is absent, exist
            // stays false only after the reset, and the last index is used.
            if (!exist) {
                break;
            }
            exist = false;
        }

        debug("Found Index is " + foundIndex + "\nFound is " + exist);
        if (!exist) {
            // The row's group vector from createSelections lists every row sharing its VLAN ID.
            vObj = (Vector) m_idVLANTable[foundIndex][1].getUserObject();
            int[] commonSel = new int[vObj.size()];

            debug("VOBJECT " + vObj);
            for (int k = 0; k < vObj.size(); k++) {
                commonSel[k] = ((Integer) vObj.elementAt(k)).intValue();
                debug("Common sel " + k + " - " + commonSel[k]);
                for (int i = 0; i < m_iVLANTableSelection.length; i++) {
                    debug(" VLAN Table Sel " + m_iVLANTableSelection[i]);
                    if (commonSel[k] == m_iVLANTableSelection[i]) {
                        // The old row of the same VLAN is swapped for the new one in place, so the
                        // selection length and the one-per-VLAN rule are both kept.
                        m_iVLANTableSelection[i] = foundIndex;
                        return m_iVLANTableSelection;
                    }
                }
            }
        }
        return m_iVLANTableSelection;
    }

}
