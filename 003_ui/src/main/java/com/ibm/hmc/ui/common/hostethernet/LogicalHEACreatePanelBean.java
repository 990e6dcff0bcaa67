/*
 * Lets the user assign logical ports to physical ports of the managed system's host Ethernet
 * adapters, shown as a table, and clear those assignments. prepare() reads the adapter list
 * through HeaUtilsUI and stores adapter ids, locations and the ids of non-functional adapters.
 * buildPortTable() later passes these to HeaUtilsUI to fill m_idProfHeaTbl, so prepare() must run
 * first. The selection and configure/clear handlers find the current row through the task
 * manager's table selection. They then update the LHEAEntry user objects and m_assignedAdapters,
 * which is shared with HeaUtilsUI.
 */
package com.ibm.hmc.ui.common.hostethernet;

import com.ibm.hmc.common.hostethernet.LHEAEntry;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.profile.common.CommonProfileAbstractPanelBean;
import com.ibm.hsc.client.PIHEABean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskDefinitionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogicalHEACreatePanelBean
        extends CommonProfileAbstractPanelBean
{
    protected static final String GROUP1 = "Group1";
    protected static final String HEAPROFILE_TABLE = "HEAProfileTable";
    protected static final String PANEL_EVENT = "Panel_Event";
    protected static final String PANEL_BEAN = "Panel_Bean";
    protected static final String CHILD_PANEL_BEAN = "Child_Panel_Bean";
    /**
     * Column indices into each row of m_idProfHeaTbl; the physical port column's item also carries
     * the row's LHEAEntry as its user object.
     */
    protected static final int PHY_PORT_ID_INDEX = 1;
    protected static final int PORT_GROUP_ID_INDEX = 2;
    //the logical port and the allowed Vlan Ids of each port are listed in separate columns.
    protected static final int LOGICAL_PORT_INDEX = 3;
    protected static final int ALLOWED_VLAN_INDEX = 4;
    protected static final String CONFIGURE_BUTTON = "HEAConfigButton";
    protected static final String CLEAR_BUTTON = "HEAClearButton";
    
        
    public static final String LHEACONFIG = "LHEAConfig";
    protected ItemDescriptor[][] m_idProfHeaTbl;
    protected ColumnDescriptor[] m_cdProfHeaTblStructure;
    protected boolean m_allowedAllVlanIds = false;
    /**
     * MAC restriction directive, "all" unless changed by the setter; it and the filters are only
     * passed on in configConfirmed when the system is VSN capable.
     */
    protected String m_macAddressRestrict = "all";
    protected String[] m_macAddressFilters = null;
    /**
     * Returned by getConfigBtnName and getClearBtnName; the enable/disable calls in this class use
     * the constants directly.
     */
    protected String m_configureButton = CONFIGURE_BUTTON;
    protected String m_clearButton = CLEAR_BUTTON;
    protected final PIHSCCECClient m_cecClient;
    // save assigned adapters in the form of (String)("hea_id/port_group_id/physical_port_id")->(LHEAEntry)(lhea)
    protected final Map m_assignedAdapters;
    /**
     * Adapter id to physical location, filled in prepare() and handed to buildPortsList.
     */
    protected HashMap m_heaLocMap;
    /**
     * Read in configConfirmed as Integer row index to adapter id, to tell which adapter a table
     * row belongs to; this class never writes it, it only passes it to buildPortsList.
     */
    protected HashMap m_heaRowMap;
    /**
     * Ids of all adapters found by prepare(), in the order the adapter list returned them; null
     * until prepare() succeeds.
     */
    protected String [] m_heaids = null;
    protected final HeaUtilsUI heaUtils;
    protected String[] m_allowedVlanIds = null;
    protected String m_logPort = null;
    protected String m_logPortLocCode = null;
    protected String m_logPortDrcIndex = null;
    /**
     * Ids of non-functional adapters, a subset of m_heaids in the same relative order.
     */
    protected String[] m_nonfunc = null;
    
    /**
     * LogicalHEACreatePanelBean Constructor.
     *
     * @param cecClient client of the managed system
     */
    public LogicalHEACreatePanelBean(PIHSCCECClient cecClient)
    {
        this(null, cecClient);
    }
    
    /**
     * LogicalHEACreatePanelBean Constructor.
     *
     * @param profBean  profile data, may be null
     * @param cecClient client of the managed system
     */
    public LogicalHEACreatePanelBean(PILPARProfileDataBean profBean,
                                     PIHSCCECClient cecClient)
    {
        // The profile bean may be null, as the one-argument constructor passes it.
        super(profBean);
        m_cecClient = cecClient;
        heaUtils = new HeaUtilsUI(m_cecClient);
        m_assignedAdapters = new HashMap();
    	m_heaLocMap = new HashMap();
    	m_heaRowMap = new HashMap();
    }
    
    /**
     * Asks the managed system whether it supports virtual server networking; a client error is
     * logged and treated as not capable, which selects the shorter configConfirmed call.
     */
    public boolean isVSNCapable() {
        try {
            return m_cecClient.getCECDataBean().isVirtualServerNetworkCapable();
        } catch (PIHscClientException ex) {
            Logger.getLogger(LogicalHEACreateProfPanelBean.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    public HeaUtilsUI getHeaUtils() {
        return heaUtils;
    }
    
    @Override public void init()
    {
    }
    
    @Override public void load()
    {
        // Resets the table to zero rows and columns, so the row count is 0 until buildPortTable
        // runs.
        m_idProfHeaTbl = new ItemDescriptor[0][0];
        m_cdProfHeaTblStructure = new ColumnDescriptor[0];
    }
    
    @Override public void prepare()
    {
    	super.prepare();

		ArrayList hea = null;
		try{
				// Any failure here is only printed, leaving hea null, so m_heaids and m_nonfunc
				// keep their earlier values.
				hea = heaUtils.getHEAPhyDeviceInfo();
		}catch (Throwable t)
		{
			t.printStackTrace(); 
		}  
		int heaCount= 0;
		int count=0;
		HashMap nonf = new HashMap(); 

        if (hea != null)
        {
            heaCount = hea.size(); 
            m_heaids = new String[heaCount];
            PIHEABean heaDB = null;
            for (int i=0; i<heaCount; i++)
            {     
                heaDB = (PIHEABean)hea.get(i);
                m_heaids[i] = heaDB.getHeaId();
                m_heaLocMap.put(heaDB.getHeaId(), heaDB.getHeaPhyLoc());
                // Non-functional adapters are stored under sequential Integer keys 0..count-1, so
                // the copy below keeps their order; e.g. three adapters where the second and third
                // are non functional give count 2 and m_nonfunc {id2, id3}.
                if(heaDB.getHeaStateString().equals("non functional")){
                    nonf.put(new Integer(count), m_heaids[i]);
                    count = count+1;
                    log("non functional hea--->>" +m_heaids[i]);
                    log("count--->>" +(count));
                }   
            }
            m_nonfunc = new String[count];
            for(int c= 0; c<count; c++){
                m_nonfunc[c] = (String)nonf.get(new Integer(c));
            }
        }
    }
    
    /*
     * Build the ports info list to be displayed in the portsTable
     */
    public void buildPortTable()
    {
        try
        {
            // On failure the error is shown and the method returns before refreshing, so the table
            // keeps its previous rows.
            m_idProfHeaTbl=heaUtils.buildPortsList( m_heaids, m_nonfunc, (HashMap) m_assignedAdapters , m_heaRowMap ,m_heaLocMap );
        	 
        }catch (PIHscClientException t)
        {
            t.printStackTrace(); 
            showErrorBox(t); 
            return; 
        }
         
        userTaskManager.refreshElement( getMountPrefix()+HEAPROFILE_TABLE );
    }
    
    /**
     * Set the adapter selection
     *
     * @param selected set of adapters to be assigned
     * @throws IllegalUserDataException the selected HEA is non-functional
     */
    public void setProfHeaTblSelection(int[] selected)
            throws IllegalUserDataException
    {
        // The current row comes from the task manager's selection, not from the selected argument,
        // whose length only decides the button states below.
        log("inside setprofiletblselection--->>");
        //current item
        ItemDescriptor[] currRow = getCurrentRow();
        
        if(currRow !=null){
            ItemDescriptor currItem = currRow[PHY_PORT_ID_INDEX];
            log("current item" + currItem);
            String nonfun = currItem.getTitle();
            // A row whose physical port item title reads "non-functional" cannot be configured:
            // the configure button is disabled, an error box is shown and the exception rejects
            // the selection.
            if(nonfun.equals("non-functional")) {
                String msg = HSCResourceBundleUtil.getMessage("CECBundle", "HEA_NON_FUNCTIONAL");
                log("message-->>" + msg);
                
                if (userTaskManager != null)
                {
                    userTaskManager.setEnabled(getMountPrefix()+CONFIGURE_BUTTON, false);
                }
                IllegalUserDataException exc = new IllegalUserDataException(msg);
                log("@@@do we come here@@@");
                showErrorBox(msg);
                throw exc;
            }
            
            try
            {
                // An empty selection disables both configure and clear; any selection enables
                // both.
                if (userTaskManager != null && selected.length == 0)
                {
                    userTaskManager.setEnabled(getMountPrefix()+CONFIGURE_BUTTON, false);
                    userTaskManager.setEnabled(getMountPrefix()+CLEAR_BUTTON, false );
                }
                else
                {
                    userTaskManager.setEnabled(getMountPrefix()+CONFIGURE_BUTTON, true);
                    userTaskManager.setEnabled(getMountPrefix()+CLEAR_BUTTON, true );
                }
            }
            catch (TaskDefinitionException e)
            {
                log("setEnabled "+e.getMessage());
            }
        }
    }
    
    /**
     * Get the selected Adapter
     *
     * @return selected Adapter
     */
    public int[] getProfHeaTblSelection() 
    {
        // Without a task manager the result is an empty array, so callers such as getCurrentRow
        // see no selection.
        int [] selected = new int[0]; 
        //without a task manager there is no selection
        if(userTaskManager != null)
            selected = userTaskManager.getSelectedRows( getMountPrefix()+HEAPROFILE_TABLE );
        
        return selected; 
    }
    

    
    /**
     * Set ProfHeaTblRow at specified row index
     *
     * @param index row index
     * @param items items to be set to the row
     * @throws IllegalUserDataException when user data is illegal
     */
    public void setProfHeaTblRowAt(int index, ItemDescriptor[] items) throws
            IllegalUserDataException
    {
        // Replaces the row in place; index must lie within the rows built by buildPortTable.
        m_idProfHeaTbl[index] = items;
    }
    
    /**
     * Get ProfHeaTblRow at specified row index
     *
     * @param index row index
     * @return ProfHeaTblRow
     */
    public ItemDescriptor[] getProfHeaTblRowAt(int index)
    {
        return m_idProfHeaTbl[index];
    }
    
    /**
     * Get ProfHeaTbl row count
     *
     * @return row count
     */
    public int getProfHeaTblRowCount()
    {
        // Returns 0 when the table is null, while load() leaves it as an empty array.
        int count = 0;
        if (m_idProfHeaTbl != null)
        {
            count = m_idProfHeaTbl.length;
        }
        return count;
    }
    
     public int getProfHeaTblRowStatus()
    {
        return 3;
    }
    
    /**
     * get value of profHeaTblRowStructure
     *
     * @return profHeaTblRowStructure
     */
    public ColumnDescriptor[] getProfHeaTblRowStructure()
    {
        return m_cdProfHeaTblStructure;
    }
    
    /**
     * get value of assignedLHEAs
     *
     * @return assignedLHEAs
     */
    public Map getAssignedLHEAs()
    {
        return m_assignedAdapters;
    }
            

    /**
     * Logical Port Id
     *
     * @param lp LogicalPort
     */
    public void setLogicalPortId(String lp)
    {
        m_logPort = lp;
    }
    
    /**
     * get value of LogicalPortId
     *
     * @return LogicalPort
     */
    public String getLogicalPortId()
    {
        return m_logPort;
    }
    
    public void setLogicalPortDrcIndex(String s)
    {
        m_logPortDrcIndex = s;
    }
    
    public String getLogicalPortDrcIndex()
    {
        return m_logPortDrcIndex;
    }

    /**
     * Logical Port Location code
     *
     * @param lp location code of the logical port
     */
    public void setLogicalPortLocCode(String lp)
    {
        m_logPortLocCode = lp;
    }

    public String getLogicalPortLocCode()
    {
        return m_logPortLocCode;
    }

    /**
     * Get value of AllowedVlanIds for the specified logical port
     *
     * @return allowedVlanIds
     */
    public String[] getAllowedVlanIds()
    {
        return m_allowedVlanIds;
    }
    
    /**
     * set value of allowedVlanIds
     *
     * @param allowedVlandIds set allowedVlandIds to logical port
     */
    public void setAllowedVlanIds(String[] allowedVlandIds)
    {
        m_allowedVlanIds = allowedVlandIds;
    }
    
    public void setAllowAllVlanIds(boolean b)
    {
        m_allowedAllVlanIds = b;
    }
    
    public boolean isAllowAllVlanIds()
    {
        return m_allowedAllVlanIds;
    }
    
    /**
     * this function is used to take the selected row selections,set them into the m_assignedAdapters & display in again to the table
     *
     */
    public boolean configConfirmed()
            
    {
        // Checks that the new logical port id does not clash with the other physical port of the
        // same port group, then records the assignment through HeaUtilsUI and refreshes the table;
        // returns false without recording anything if no row is selected or on a clash.
        log("configConfirmed->");
        int pid = 0;
        String oldlog = null;
        String originallog = null;
        String currlog =null;
        String hea_id = null;
        LHEAEntry currLP = getCurrentLP();
        
        //verify LogicalPortId
        if (currLP == null)
        {
            log("Failed to get the current LP info");
            return false; 
        }
        
        originallog = currLP.getLogicalPortId();
        // The new id is set on the entry before the check so currlog below reads it; on a clash
        // the original id is restored.
        currLP.setLogicalPortId(getLogicalPortId());
        if (getLogicalPortId() != null)
        {
            
            // Rows are matched by port group title and by the adapter id from m_heaRowMap; pid
            // counts matching rows, the selected physical port yields currlog and the other port
            // yields oldlog. Example: ports 0 and 1 of one group, port 0 selected with logical
            // port "2" while port 1 shows "2": pid is 2, currlog and oldlog are both "2", so the
            // assignment is rejected.
            for(int i=0;i<m_idProfHeaTbl.length;i++) {
                hea_id = (String)m_heaRowMap.get(new Integer(i));
                if(m_idProfHeaTbl[i][PORT_GROUP_ID_INDEX] != null &&
                        m_idProfHeaTbl[i][PORT_GROUP_ID_INDEX].getTitle().equals(currLP.getPortGroupId())){
                    if(currLP.getHeaId().equals(hea_id)) {
                        pid = pid + 1;
                        if( m_idProfHeaTbl[i][PHY_PORT_ID_INDEX]!= null &&
                                m_idProfHeaTbl[i][PHY_PORT_ID_INDEX].getTitle().equals(currLP.getPhysicalPortId())){
                            currlog = currLP.getLogicalPortId();
                        }
                        else {
                            oldlog = m_idProfHeaTbl[i][LOGICAL_PORT_INDEX].getTitle();
                        }
                    }
                }
            }
            // The clash test only runs when exactly two rows share the port group; with one or
            // three rows no comparison is made.
            if(pid==2){
                if(currlog.equals(oldlog)){
                    showErrorBox("HEA_LOG_PORT_ASSIGNED");
                    currLP.setLogicalPortId(originallog);
                    log("the failure causes the log port id to be set to"+originallog);
                    return false;
                }
            }
        }
        // Both calls pass the assigned map, the current entry and row, and the logical port
        // values; only the VSN-capable call adds the MAC restriction and filters.
        if (isVSNCapable()) {
        heaUtils.configConfirmed(
                (HashMap) m_assignedAdapters ,
                getCurrentLP() ,
                getLogicalPortId() ,
                getLogicalPortDrcIndex() ,
                getLogicalPortLocCode() ,
                getAllowedVlanIds() ,
                getMacAddressRestrict() ,
                getMacAddressFilters(),
                getCurrentRow() );
        } else {
            heaUtils.configConfirmed(
                (HashMap) m_assignedAdapters ,
                getCurrentLP() ,
                getLogicalPortId() ,
                getLogicalPortDrcIndex() ,
                getLogicalPortLocCode() ,
                getAllowedVlanIds() ,
                getCurrentRow() );
        }
        
        // After assigning the logical port a port number and a set of allowed VLAN ids, we should refresh the table.
        userTaskManager.refreshElement( getMountPrefix()+HEAPROFILE_TABLE );
        
        log("m_assignedAdapters=" + m_assignedAdapters);
        log("<-");
        return true;
    }
    
    /**
     *
     * @return m_clearButton name
     */
    public String getClearBtnName()
    {
        return m_clearButton;
    }
    
    /**
     *
     * @return m_configureButton name
     */
    public String getConfigBtnName()
    {
        return m_configureButton;
    }
    
    /**
     * return current LHEAEntry
     *
     * @return LHEAEntry  current LHEAEntry
     */
    public LHEAEntry getCurrentLP()
    {
         // The LHEAEntry is the user object of the physical port item in the selected row; null
         // when nothing is selected.
         LHEAEntry currLP = null;
        //current item row
        ItemDescriptor[] currRow = getCurrentRow();
        if (currRow == null) return currLP;
        //current item
        ItemDescriptor item = currRow[PHY_PORT_ID_INDEX];
	currLP = (LHEAEntry)item.getUserObject();
        
        return currLP;
    }
    
    private ItemDescriptor[] getCurrentRow()
    {
        ItemDescriptor[] currRow = null; 
        int [] selected = getProfHeaTblSelection();
        if (selected !=null && selected.length>0)
        {
            // Only the first selected index is used, so multiple selections act on the first row
            // alone.
            int rowIndex = selected[0];           
            currRow = m_idProfHeaTbl[rowIndex];
        }
        return currRow;
    }

    /**
     * Applies removeHEA to every row, clearing all assignments that are recorded in
     * m_assignedAdapters.
     */
    protected void removeCurrentHEA()
    {
        if (m_idProfHeaTbl != null)
        {
            for (ItemDescriptor[] row : m_idProfHeaTbl) {
                removeHEA(row);
            }
        }
    }
    
    private void removeHEA(ItemDescriptor[] clearRow)
    {
        // current item
        ItemDescriptor currItem = clearRow[PHY_PORT_ID_INDEX];
        LHEAEntry currLP = (LHEAEntry) currItem.getUserObject();
        if (currLP != null)
        {
            //this is key for the assigned LHEA entry.
            String lpKey = currLP.getHeaId().toLowerCase() + "/" + currLP.getPortGroupId().toLowerCase() + "/" +
                    currLP.getPhysicalPortId().toLowerCase();
            Object key = m_assignedAdapters.remove(lpKey);
            log("performClearBtnAction(), removed key = " + key);
            
            // Only rows whose entry was actually in the map are cleared; other rows keep their
            // logical port and VLAN text.
            if (key != null)
            {
                //clear the existing assigned entry.
                LHEAEntry lheaEntry = (LHEAEntry)currItem.getUserObject();
                // Both the entry and the visible row cells are blanked so the table matches the
                // map after the refresh.
                lheaEntry.setLogicalPortId("");
                lheaEntry.setAllowedVlanIds("");
                currItem.setUserObject(lheaEntry);
                //clear table row
                clearRow[LOGICAL_PORT_INDEX].setTitle("");
                clearRow[ALLOWED_VLAN_INDEX].setTitle("");
            }
        }
    }
    
    /**
     * Perform Clear Button action
     */
    protected void performClearBtnAction()
    {
        log("->");
        //get current row, and get the current row's current item, which contains the string and the assigned LHEA.
        int[] ppSelected = getProfHeaTblSelection();
        if (ppSelected!=null && ppSelected.length>0)
        {
            ItemDescriptor[] currRow = getCurrentRow();
            removeHEA(currRow);
 
            if (userTaskManager != null)
            {
                userTaskManager.setEnabled(getMountPrefix()+CONFIGURE_BUTTON, false);
                userTaskManager.setEnabled(getMountPrefix()+CLEAR_BUTTON, false );
                userTaskManager.setSelectedRows( getMountPrefix()+HEAPROFILE_TABLE, null );
                //refresh the table entry
                userTaskManager.refreshElement(getMountPrefix()+HEAPROFILE_TABLE);
            }
            
        }
        
        log("<-");
    } 

    protected void setMacAddressRestrict(String MAC_ADDR_DIRECTIVE) {
        m_macAddressRestrict = MAC_ADDR_DIRECTIVE;
    }
    
    public String getMacAddressRestrict() {
        return m_macAddressRestrict;
    }
    
    protected void setMacAddressFilters(String[] filters) {
        m_macAddressFilters = filters;
    }
    
    public String[] getMacAddressFilters() {
        return m_macAddressFilters;
    }
    
    /**
     * Shows a client error using the exception's own bundle, message and message id under the
     * ADAPTERS title; a failure to show it is only logged.
     */
    protected void showErrorBox(PIHscClientException ce)
    {
        try
        {
            MessageText msgText = new MessageText(ce.getBundleName(), ce.getMessage(),
                    null, MsgType.ERROR_MESSAGE,
                    ce.getMsgId());
            LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "ADAPTERS");
            
            CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText, null, null);
        }
        catch (HException he)
        {
            log("ShowErrorBox failed" +  he.getMessage());
        }
    }
    
    /**
     * The msg argument is passed to MessageText with the ProfileBundle name, as configConfirmed
     * does with HEA_LOG_PORT_ASSIGNED, under the HEA_TITLE title; a failure is only logged.
     */
    @Override
    public void showErrorBox(String msg)
    {
        try
        {
            LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.ProfileBundle", "HEA_TITLE");
            MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.ProfileBundle", msg, null, MsgType.ERROR_MESSAGE, "        ");
            CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText, null, null);
        }
        catch (HException he)
        {
            log("ShowErrorBox failed" +  he.getMessage());
        }
    }
}
