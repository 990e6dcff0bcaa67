package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;

/**
 * Panel bean for the storage pool table. It keeps the last pool data it was given and turns the
 * toolbar and dropdown actions into tasklet requests. Reduce, Extend and Properties carry the
 * first selected pool's data.
 */
public class StoragePoolPanelBean extends PanelBean {

    private ItemDescriptor m_idStoragePoolTbl[][];
    private ColumnDescriptor m_cdStoragePoolTblStructure[];
    private int m_iStoragePoolTblSelection[];
    private VIOS2DHashMap sp_state;

    /**
     * Column keys for the table, in display order. Size and free use the "VIOS_size_user" keys
     * that refreshInternalTable adds, not the raw values. getColumnIndex looks up positions in
     * this array, so adding, reordering or renaming an entry changes which cell is read as the
     * pool name.
     */
    final private static String[] FNAMES = new String[] { VIOSlscmdFields.FIELD_LSSP.POOL.toString(),
            "VIOS_size_user" + VIOSlscmdFields.FIELD_LSSP.SIZE.toString(),
            "VIOS_size_user" + VIOSlscmdFields.FIELD_LSSP.FREE.toString(),
            VIOSlscmdFields.FIELD_LSSP.DISPLAYABLE_TYPE.toString() };

    private String TRM = "WAKA StoragePoolPanelBean - ";

    /**
     * Constructor. Just initialize some table data.
     */
    public StoragePoolPanelBean() {

        // Starts with zero rows so the row count and row lookups work before refreshInternalTable
        // is first called.
        m_idStoragePoolTbl = new ItemDescriptor[0][0]; // create an empty table
    }

    /**
     * This method is used by the UI framework for setting the selection state of the table
     *
     * @param selected
     *            Array of selected rows.
     *
     */
    public void setStoragePoolTblSelection(int selected[])
            throws IllegalUserDataException {
        String METH_NAME = "setStoragePoolTblSelection";
        log("-> " + METH_NAME);

        // The array is stored as given. Each entry is used as a row index into m_idStoragePoolTbl,
        // so it must stay in range for the current table.
        this.m_iStoragePoolTblSelection = selected;

        log("<- " + METH_NAME);
    }

    /**
     *
     * This method is used by the UI framework for getting the current selection assigned for a table
     *
     *
     * @return Array of currently selected rows
     */
    public int[] getStoragePoolTblSelection() {
        String METH_NAME = "getStoragePoolTblSelection";

        log("<-> " + METH_NAME);

        return m_iStoragePoolTblSelection;
    }

    /**
     * This method is used by the UI framework for setting the content of a certain row.
     *
     * @param iRowIndex
     *            Row index.
     * @param row
     *            Content.
     *
     */
    public void setStoragePoolTblRowAt(int iRowIndex, ItemDescriptor[] row)
            throws IllegalUserDataException {
    }

    /**
     * This method is used by the UI framework for getting the content of a certain row.
     *
     * @param iRowIndex
     *            Row index.
     * @return ItemDescriptor
     *
     */
    public ItemDescriptor[] getStoragePoolTblRowAt(int iRowIndex) {
        String METH_NAME = "getStoragePoolTblRowAt";
        log("<-> " + METH_NAME + "Responding with data for row " + iRowIndex);
        // A row index outside the current table throws ArrayIndexOutOfBoundsException.
        return m_idStoragePoolTbl[iRowIndex];
    }

    /**
     * This method is used by the UI framework for getting the number of rows
     *
     * @return row count
     *
     */
    public int getStoragePoolTblRowCount() {
        String METH_NAME = "getStoragePoolTblRowCount";
        log("<-> " + METH_NAME + "Returning row count as " + m_idStoragePoolTbl.length);
        return m_idStoragePoolTbl.length;
    }

    /**
     * This method is used by the UI framework for getting the table row status
     *
     * @return table row status
     *
     */
    public int getStoragePoolTblRowStatus() {
        return 3;
    }

    /**
     * This method is used by the UI framework for getting the table structure
     *
     * @return table structure
     *
     */
    public ColumnDescriptor[] getStoragePoolTblRowStructure() {
        return m_cdStoragePoolTblStructure;
    }

    /**
     * This method is used by the UI framework to get the capabilities of the content Manager which contains this Panel
     *
     * @return capabilities
     *
     */
    public Capabilities getCapabilities() {
        return null;
    }

    /**
     * <p>
     * This method checks for changes done by the end user and reports IllegalUserDataException. If all content of this panel is valid then there is no need to do anything
     *
     * @exception IllegalUserDataException
     *                wrong entered Data
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException {
    }

    /**
     *
     * <p>
     * This method is called by the framework whenever a citizen has to display data from one of the panels in the container.
     */
    @Override
    public void load() {
        String METH_NAME = "load";
        log("-> " + METH_NAME);

        // Any selection from an earlier display is dropped, so actions need a fresh choice of
        // pool.
        m_iStoragePoolTblSelection = new int[0]; // clear selection to avoid problems
        log("<- " + METH_NAME);
    }

    /**
     * Returns the position of cname in FNAMES, or -1 if it is absent. A -1 used as a column index
     * fails with an out-of-range error, so callers must pass a key listed in FNAMES.
     */
    private int getColumnIndex(String cname) {
        for (int i = 0; i < FNAMES.length; i++) {
            if (FNAMES[i].equals(cname)) {
                return i;
            }
        }
        return -1; // column not found
    }

    /* 0. verify at least something is selected */
    /* 1. return the info of the *FIRST* selected pool */
    private HashMap<String, String> getSelectedSpInfo() {
        String METH_NAME = "getSelectedSpInfo";
        log("-> " + METH_NAME);

        final int name_col = getColumnIndex(VIOSlscmdFields.FIELD_LSSP.POOL.toString());

        // Needs load or refreshInternalTable to have run first; before that the selection is null
        // and this throws NullPointerException.
        if (m_iStoragePoolTblSelection.length < 1) {
            log("<- " + METH_NAME + " nothing selected, bailing.");
            return new HashMap<String, String>();
        }

        HashMap<String, String> sp_info = new HashMap<String, String>();
        int i = m_iStoragePoolTblSelection[0]; // pick off only the first
        String sp_name = m_idStoragePoolTbl[i][name_col].getTitle(); // get the name of the sp
        // Needs refreshInternalTable to have set sp_state. Keys in the copied map go to the
        // tasklet as they are.
        sp_info.putAll(sp_state.getAll(sp_name)); // copy all info 'bout this sp
        // Put last so the name from the table replaces any POOL value copied from sp_state.
        sp_info.put(VIOSlscmdFields.FIELD_LSSP.POOL.toString(), sp_name); // for sanity's sake, put in the sp name.

        log("<- " + METH_NAME + " returning map...");
        return sp_info;
    }

    /**
     * <p>
     * This method is called by the framework whenever this panel has to save data from UI into the data bean
     */
    @Override
    public void save() {
    }

    /**
     * Processes data from a table data bean, adding all data to internal fields.
     *
     * @param data
     *            - a table data bean filled with storage pool data
     */
    public void refreshInternalTable(VIOS2DHashMap data) {
        // makeDisplayableSize is applied to the data first, so the table built below can find the
        // "VIOS_size_user" size and free keys.
        this.sp_state = data; // save data for later use
        sp_state = VIOSCommon.makeDisplayableSize(sp_state, VIOSlscmdFields.FIELD_LSSP.SIZE.toString(), "VIOS_size_user" + VIOSlscmdFields.FIELD_LSSP.SIZE.toString());
        sp_state = VIOSCommon.makeDisplayableSize(sp_state, VIOSlscmdFields.FIELD_LSSP.FREE.toString(), "VIOS_size_user" + VIOSlscmdFields.FIELD_LSSP.FREE.toString());
        m_idStoragePoolTbl = VIOSCommon.buildTable(FNAMES, sp_state); // regenerate table
        // Old row indexes may point at different pools or past the end of the new table, so the
        // selection is cleared.
        m_iStoragePoolTblSelection = new int[0]; // zero the selection so no stale data
        // An empty message hides the warning group, which clears any stale error after new data
        // arrives.
        showError("");

    }

    /**
     * This method is called by the framework once all controllers contained in the current Content Manager have been instantiated.
     */
    @Override
    public void prepare() {
        String METH_NAME = "prepare";
        log("<-> " + METH_NAME);
    }

    /**
     * Nothing (dynamic) here
     */
    public void update(Object newdata) {
    }

    /**
     * This method is used by the UI framework for delivering controller events to this component.
     *
     * @param evt
     *            the TaskActionEvent created by the framework
     * @throws IllegalUserDataException
     */
    public void panelAction(TaskActionEvent evt) throws IllegalUserDataException {
        String METH_NAME = "panelAction";
        log("-> " + METH_NAME);
        String event = evt.getElementName();
        // Any earlier warning is cleared first, so only an error from this action stays shown.
        showError("");

        // Matched by suffix because the element name carries a mount prefix. Either the button or
        // the dropdown entry opens the create flow; no selection is needed for it.
        if (event.endsWith("CreateStoragePoolBtn") || event.endsWith("CreateStoragePool")) {
            log(METH_NAME + "-detected that create button/dropdown was pressed. sending info to tasklet");

            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("ACTION", "CreateStoragePoolBtn");
            request.setData("SourcePanel", "StoragePoolPanelBean");
            postTaskletRequest(request);
        } else if (event.endsWith("Reduce") || event.endsWith("Extend") || event.endsWith("Properties")) {
            log(METH_NAME + " detected that dropdown menu selection occured. Packaging data.");
            // Pulls the current UI state, including the table selection, into this bean before
            // getSelectedSpInfo reads it.
            this.getUserTaskManager().storeAllElements();

            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("SourcePanel", "StoragePoolPanelBean");
            HashMap sp = getSelectedSpInfo();
            // An empty map means nothing is selected. The error is shown and no request is posted.
            if(sp.size() < 1) { // no selection
                LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SP_NO_SELECTION");
                showError(lt.toString());
                return;
            }
            request.setData("VIOS_targets", sp);

            // Checked in the same order as the outer condition. Anything that is neither Reduce
            // nor Extend here must have ended with Properties.
            if (event.endsWith("Reduce")) {
                request.setData("ACTION", "Reduce");
                log(METH_NAME + " matched on reduce sp.");
            }
            else if(event.endsWith("Extend")) {
                request.setData("ACTION", "Extend");
                log(METH_NAME + " matched on extend sp.");
            }
            else {
                request.setData("ACTION", "Properties");
                log(METH_NAME + " matched on sp props.");
            }
            postTaskletRequest(request);
        } else
            log(METH_NAME + " unknown action found: " + event);

        log("<- " + METH_NAME);
    }

    /**
     * Shows an error message to the user.
     *
     * @param message
     *            - the message to show. If the message is the blank string, it is treated not as an error but as a cancellation of an error, hiding the warning widgets.
     */
    private void showError(String message) {
        final String prefix = getMountPrefix();
        final String txt_element = prefix + "WarningTxtMsg";
        final String grp_element = prefix + "WarningGrp";

        final boolean shown = !"".equals(message);

        // The message is wrapped in html tags, so markup inside it is rendered rather than shown
        // as text.
        userTaskManager.setValue(txt_element, "<html>"+message+"</html>");
        userTaskManager.setShown(grp_element, shown);
        userTaskManager.refreshAllElements();
    }

    protected void log(String message) {
        HMCLogger.info("GUI_SERVER", TRM, message);
    }
}
