/*
 * Backs the release-resources panel: it turns a ReleasePartitionBean into a table with one row per
 * partition, showing its name, releasable memory and releasable SR-IOV logical port locations,
 * plus summary memory figures and lead-in texts. load fills the figures and texts, then resets the
 * selection and calls refreshDisplay. refreshDisplay rebuilds the table and shows or hides the
 * memory, activation and dedicated groups from flags that buildTable sets. The UI framework reads
 * rows and selections through the getters and setters, and the selected row indices map straight
 * to partitions through the lpars list. panelAction hands the button event and this bean to
 * ReleaseResourceTasklet, which reads the selection back through getSelectedLpars.
 */
package com.ibm.hmc.ui.common.lpar.releaseres;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt32;

public class ReleaseMemoryPanelBean extends LparBasePanelBean {
    private final static String RELEASE_SRIOV_PORTS_ACTIVATION = "RELEASE_SRIOV_PORTS_ACTIVATION";
    private final static String RELEASE_SRIOV_PORTS_DEDICATED = "RELEASE_SRIOV_PORTS_DEDICATED";
    private final static String TRACE_MASKD = "RELEASE ";
    private final static String RELEASE_MEMORY_RESOURCE_LEADIN = "RELEASE_MEMORY_RESOURCE_LEADIN";
    private final static String RELEASE_MEMORY_RESOURCE_TITLE = "RELEASE_MEMORY_RESOURCE_TITLE";
    
    private String memoryText;
    private String sriovDedicatedText;
    private String sriovActivationText;
    private String m_sAvailableMem;
    private String m_sRequestedMem;
   
    /**
     * One inner list per partition, in the same order as lpars, holding the LparName,
     * AvailableMemory and SRIOVLogicalPorts cells.
     */
    private List<List<ItemDescriptor>> m_idPartitionTable;
    /**
     * Row indices picked by the user; they index both lpars and m_idPartitionTable.
     */
    private int m_iPartitionTableSelection[];
    
    private ReleasePartitionBean releaseBean;
    /**
     * Partitions in table-row order, so a selected row index gives its partition directly.
     */
    private ArrayList<PILPARDataBean> lpars;
    
    /**
     * These flags are only ever set to true, so once a group is shown it stays shown for the life
     * of this bean.
     */
    boolean showMemoryText = false;
    boolean showSRIOVDedicatedText = false;
    boolean showSRIOVActivationText = false;
    
    public ReleaseMemoryPanelBean(ReleasePartitionBean releaseBean) {
        this.releaseBean = releaseBean;
    }
    
    public void setAvailableMem(String availableMem) throws com.ibm.ui.framework.IllegalUserDataException{
        m_sAvailableMem = availableMem;
    }
    
    public String getAvailableMem() {
        return m_sAvailableMem;
    }

    public void setRequestedMem(String requestedMem) throws com.ibm.ui.framework.IllegalUserDataException{
        m_sRequestedMem = requestedMem;
    }
    
    public String getRequestedMem() {
        return m_sRequestedMem;
    } 
    
    /**
     * Maps each selected row index to its partition, keeping selection order; for example,
     * selection {2, 0} returns [lpars[2], lpars[0]]. The selection must not be null, which load
     * ensures by resetting it to an empty array, and every index must be below lpars.size().
     */
    public List<PILPARDataBean> getSelectedLpars() {
        ArrayList<PILPARDataBean>  result = new ArrayList<PILPARDataBean>();
        for (int i = 0; i < m_iPartitionTableSelection.length; ++i) {
            PILPARDataBean lpar = lpars.get(m_iPartitionTableSelection[i]);
            result.add(lpar);
        }
        return result;
    }

    /*
     * Tells where the selections were done by the user on the Table
     */
    public void setPartitionTableSelection(int[] selected) throws com.ibm.ui.framework.IllegalUserDataException{
        this.m_iPartitionTableSelection = selected;
        
    }
    
    /*
     * Returns values from the Table to be displayed for which selections were chosen by the user
     */
    public int[] getPartitionTableSelection() {
        return m_iPartitionTableSelection;
    }
    
    public void setPartitionTableRowAt(int index, ItemDescriptor[] idrow)
            throws com.ibm.ui.framework.IllegalUserDataException {
        // read-only from our perspective
    }

    /**
     * Copies the stored row into a new array, so a caller changing the array leaves the table
     * untouched.
     */
    public ItemDescriptor[] getPartitionTableRowAt(int i) {
        List<ItemDescriptor> row;
        row = m_idPartitionTable.get(i);

        return row.toArray(new ItemDescriptor[row.size()]);
    }

    /**
     * Counts from lpars rather than the table; buildTable adds exactly one row per partition, so
     * both sizes match.
     */
    public int getPartitionTableRowCount() {
        return lpars.size();
    }
    
    public int getPartitionTableRowStatus() {
        return 3;
    }
    
    public void verifyChanges() throws com.ibm.ui.framework.IllegalUserDataException {
    }
    
    /**
     * Any exception while reading the release bean is reported through the generic error dialog
     * instead of being passed to the framework.
     */
    public void load() {
        try {
            if (releaseBean != null) {
                m_sAvailableMem = convertMemoryAmountToDisplay(releaseBean.getTotalMemoryCanBeReleased());
                m_sRequestedMem = convertMemoryAmountToDisplay(releaseBean.getMemoryRequired());
                
                loadMemoryText();
                loadSRIOVActivationText();
                loadSRIOVDedicatedText();
                
                // refreshDisplay below calls buildTable again, so the table is built twice on
                // load; each call starts from fresh lists, so no rows are duplicated.
                buildTable();
            } else {
                // With no release bean there are no partitions, so the table reports zero rows and
                // the selection maps to nothing.
                lpars = new ArrayList<PILPARDataBean>();
            }
            
            // Clears any earlier selection so getSelectedLpars returns an empty list until the
            // user picks rows.
            m_iPartitionTableSelection = new int [0];
            
            refreshDisplay();
        } catch (Exception e) {
            displayGenericErrorMessage(e);            
        }
    }

    protected void loadMemoryText() {
        Object[] substitution = new Object[1];
        // The required memory amount fills the single placeholder of the lead-in message.
        substitution[0] = releaseBean.getMemoryRequired();
        memoryText = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", RELEASE_MEMORY_RESOURCE_LEADIN, "",
                substitution);
    }
    
    protected void loadSRIOVDedicatedText() {
        Object[] substitution= new Object[1];
        // The dedicated-ports message gets an empty string for its one placeholder.
        substitution[0] = "";
        sriovDedicatedText = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", RELEASE_SRIOV_PORTS_DEDICATED, "",
                substitution);
    }
    
    protected void loadSRIOVActivationText() {
        // All four placeholders of the activation message are filled with empty strings.
        Object[] substitution= new Object[4];
        substitution[0] = "";
        substitution[1] = "";
        substitution[2] = "";
        substitution[3] = "";
        sriovActivationText = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", RELEASE_SRIOV_PORTS_ACTIVATION, "",
                substitution);
    }

    /**
     * Generic debug tracing
     * 
     * @param message
     */
    protected final void log(String message) {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, (getBeanName() + ":  " + message));
    }

    /**
     * This method shows an error message to the end-user in a dialog box
     * 
     * @param errMessage
     *            - the error message to be displayed
     */
    protected final void displayErrorMessage(String errMessage) {
        log("-> displayErrorMessage " + errMessage);
        try {
            // Shows a modal error box with only a Close button; the indented text is passed as
            // both the message and its alternate form.
            LocalizableText ret = CommonMsgApp.showMessageBox(userTaskManager,
                    new LocalizableText(HSCResourceBundleUtil.getMessage("LPARBundle", "CREATE_LPAR")), new MessageText(
                            "          " + errMessage, "          " + errMessage), MsgType.ERROR_MESSAGE,
                    new LocalizableText[] { CommonMsgInterface.CLOSE_BUTTON });
            log("   displayErrorMessage return: " + ret);
        } catch (HException e) {
            e.printStackTrace();
            log("   displayErrorMessage " + e.getMessage());
        }
        log("<- displayErrorMessage");
    }

    /**
     * Generic method intended for the display of otherwise inadequately handled
     * exceptions. This is akin to an exception caught at main(), it will be hit
     * by any application errors inadequately handled previously.
     * 
     * @param e -
     *            Throwable error which was not sufficiently handled earlier
     * 
     */
    protected final void displayGenericErrorMessage(Throwable e) {
        log("-> Caught generic exception " + e.getMessage());
        e.printStackTrace();
        // The user always sees the generic UNKNOWN message; the exception detail goes only to the
        // log and the stack trace.
        String errMessage = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "UNKNOWN");
        displayErrorMessage(errMessage);
    }
    
    protected void buildTable() {
        if (releaseBean != null) { 
            m_idPartitionTable = new ArrayList<List<ItemDescriptor>>();
            // Both lists are replaced rather than cleared, so index lookups from a previous build
            // never mix with the new rows.
            lpars = new ArrayList<PILPARDataBean>();
            for (int i=0; i<releaseBean.size(); i++) {
                System.out.println("[FNORD] Processing ReleaseBean["+i+"]");
                List<ItemDescriptor> row = new ArrayList<ItemDescriptor>();
                
                PILPARDataBean lpar = releaseBean.getLparDataBean(i);
                // keep table rows and partitions aligned for selection lookup
                lpars.add(lpar);
                if (lpar != null) {
                    String lparName = lpar.getUserDefinedName();
                    row.add(new ItemDescriptor("LparName", lparName));
                    System.out.println("[FNORD] ReleaseBean["+i+"].lparName: "+lparName);
                } else {
                    String lparName = "LPAR WAS NULL!";
                    row.add(new ItemDescriptor("LparName", lparName));
                    System.out.println("[FNORD] ReleaseBean["+i+"].lparName: "+lparName);
                }
                
                try {
                    // When lpar is null this call throws, and the catch below still gives the row
                    // a "None" memory cell, so every row keeps three cells.
                    UnsignedInt32 memory = lpar.getMemoryCanBeReleased();                    
                    System.out.println("[FNORD] ReleaseBean["+i+"].availableMemory: " + memory);
                    // A null or zero amount shows as "None"; any positive amount, for example 512,
                    // shows as "512 MB".
                    if (memory != null && memory.intValue() > 0) {
                        
                        String availableMemory = convertMemoryAmountToDisplay(memory);
                        row.add(new ItemDescriptor("AvailableMemory", availableMemory));
                        // Only ever set true, so one partition with memory is enough to show
                        // the memory group.
                        showMemoryText = true;
                    } else {
                        
                        row.add(new ItemDescriptor("AvailableMemory", "None"));
                    }
                } catch (Exception e) {
                    log("Exception caught from PILPARDataBean.getMemoryCanBeReleased()");
                    row.add(new ItemDescriptor("AvailableMemory", "None"));
                }
                
                boolean first = true;
                // Joins port locations with commas, for example locations A, B and C give "A,B,C";
                // a null or empty port list leaves an empty cell and does not show the activation
                // group.
                StringBuilder portstring = new StringBuilder();
                List<SRIOVLogicalPort2> ports = releaseBean.getReleasableSRIOVLPs(i);
                if (ports != null) {
                    System.out.println("[FNORD] ReleaseBean["+i+"].ports.size(): "+ports.size());
                    
                    for (SRIOVLogicalPort2 port : ports) {
                        if (first) {
                            first = false;
                        } else {
                            portstring.append(',');
                        }
                        portstring.append(port.getLocation());
                        // As with the memory flag, one partition with a releasable port is
                        // enough to show the activation group.
                        showSRIOVActivationText = true;
                    }
                } else {
                    System.out.println("[FNORD] ReleaseBean["+i+"].ports: null");
                }
                row.add(new ItemDescriptor("SRIOVLogicalPorts", portstring.toString()));
                
                m_idPartitionTable.add(row);
            }
        }
    }
    
    /**
     * Called from load and usable on its own; it rebuilds the rows before the group visibility is
     * set, because buildTable is what sets the flags.
     */
    public void refreshDisplay() {
        buildTable();
        
        // Before the panel is attached to a task manager, only the table is rebuilt and group
        // visibility is left unchanged.
        if (userTaskManager != null) {
            userTaskManager.setShown(getMountPrefix() + "MemoryGroup", showMemoryText);
            userTaskManager.setShown(getMountPrefix() + "SRIOVActivationGroup", showSRIOVActivationText);
            userTaskManager.setShown(getMountPrefix() + "SRIOVDedicatedGroup", showSRIOVDedicatedText);
        }
    }

    /**
     * Formats an amount as whole megabytes, for example 2048 becomes "2048 MB"; a null amount
     * gives "Unknown".
     */
    private String convertMemoryAmountToDisplay(UnsignedInt32 totalMemoryCanBeReleased) {
        if (totalMemoryCanBeReleased != null) {
            String suffix = " MB";
            int result = totalMemoryCanBeReleased.intValue();
            return Integer.toString(result) + suffix;
        }
        return "Unknown";
    }

    public void save() {
        //Currently there is not save functionality for this panel
    }

    /**
     * Every button event is forwarded to the tasklet with this bean attached; the tasklet then
     * decides what to do with it.
     */
    public void panelAction(TaskActionEvent e) {
        PanelTaskletRequest pr = new PanelTaskletRequest();

        String actionCommand = e.getActionCommand();
        if (ReleaseResourceTasklet.OK_BUTTON.equals(actionCommand)) {
            // Tie the common LparBasePanelBean code into the UI by
            // first writing all updated table values into the Bean.
            getUserTaskManager().storeAllElements();
        } else if (ReleaseResourceTasklet.CANCEL_BUTTON.equals(actionCommand)) {
            // Marking the request disposed makes the tasklet close the panel without looking at
            // the event.
            pr.setDisposed();
        }
        pr.setData(ReleaseResourceTasklet.EVENT_KEY, e);
        pr.setData(ReleaseResourceTasklet.BEAN_KEY, this);
        postTaskletRequest(pr);
    }

    public String getMemoryText() {
        return memoryText;
    }

    /**
     * The display texts come only from the resource bundle, so the setters exist for the framework
     * and ignore the value passed in.
     */
    public void setMemoryText(String leadInText) {
    }

    public String getSRIOVActivationText() {
        return sriovActivationText;
    }

    public void setSRIOVActivationText(String value) {
        
    }

    public String getSRIOVDedicatedText() {
        return sriovDedicatedText;
    }

    public void setSRIOVDedicatedText(String value) {
        
    }

}
