/*
 * Backs a panel where the user picks block devices for a memory pool, showing up to three device
 * tables: devices of the primary PSP only, of the secondary PSP only, and devices both share.
 * prepare loads localized strings and hides the tables, panelAction turns button presses into
 * tasklet requests, and refreshDevices builds a filter array with getFilters and runs a
 * DeviceQueryThread that queries the MemPoolClient, rebuilds the rows with buildTable and redraws
 * through setTableView. Each row keeps the index of its device in the matching MemDeviceDataBean
 * as the user object of its first cell. That index links row edits and selections back to the
 * device data, and getSelectedDevices turns selected rows into MemoryPoolContainer.Device objects.
 * m_pendingCommand is true while a query runs and switches the panel between the please-wait line
 * and the tables.
 */
package com.ibm.hmc.ui.sys.devpool;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

// a tasklet bean for device selection panel
public final class DeviceSelectionPanelBean extends PanelBean{
    private static final long serialVersionUID = 1L;
    
    // panel elements
    private static final String COMMON_REDUNDANCY = "CommonRedundancy";
    /**
     * Redundancy elements of the three tables; setTableView shows each only when its table has
     * rows, and then only as far as the container reports redundancy support.
     */
    private static final String SECONDARY_REDUNDANCY = "SecondaryRedundancy";
    private static final String PRIMARY_REDUNDANCY = "PrimaryRedundancy";
    /**
     * These names are suffixes appended to getMountPrefix(); prepare hides the intro and disables
     * both size fields until a checkbox setter enables them.
     */
    private static final String INTRO = "Intro";
    private static final String MIN_SIZE = "MinSize";
    private static final String MAX_SIZE = "MaxSize";

    // offsets of columns
    private int TABLE_WIDTH;             // 5 columns
    /**
     * The constructor assigns these positions 0 to 4 in declaration order and then sets
     * TABLE_WIDTH to 5; buildTable sizes every row array by TABLE_WIDTH, so a new column needs its
     * index assigned before TABLE_WIDTH is taken from the counter.
     */
    private int VIOS_DEVICES_COLUMN;  
    private int DEVICE_NAME_COLUMN;
    private int DEVICE_SIZE_COLUMN;
    private int REDUNDANCY_CAPABLE_COLUMN; 
    private int DEVICE_SELECTION_TYPE_COLUMN;
    private int DEVICE_SELECTION_CAPTION_COLUMN;

    
    // panel element names
    private static final String REFRESH_BUTTON     = "Refresh";
    private static final String PLEASE_WAIT        = "PleaseWait";
    /**
     * The RowAt, RowCount, RowStatus and Selection accessors below follow these element names, one
     * set per table.
     */
    private static final String PRIMARY_DEVICE_LIST_TABLE    = "PrimaryDeviceList";
    private static final String SECONDARY_DEVICE_LIST_TABLE  = "SecondaryDeviceList";
    private static final String COMMON_DEVICE_LIST_TABLE     = "CommonDeviceList";

    /**
     * Labels above the primary and secondary tables; only prepare hides them, and a query shows a
     * label once it returns at least one device.
     */
    private static final String VIOS1_LABEL   = "VIOS1";
    private static final String VIOS2_LABEL   = "VIOS2";

    private static final String COMMON_DEVICE_LABEL = "CommonDeviceListString";

    /**
     * panelAction recognizes the OK button by an element name ending in this text.
     */
    public static final String OK_BUTTON            = "DeviceSelectionOK";
    /**
     * Slots of the array built by getFilters and passed unchanged to every client query; a slot
     * left null carries no value for that filter.
     */
    private static final int FILTER_ARRAY_SIZE = 4;
    private static final int MIN_SIZE_INDEX = 0;
    private static final int MAX_SIZE_INDEX = 1;
    private static final int REDUNDANT_INDEX = 2;
    private static final int STORAGE_TYPE_INDEX = 3;
    
    /**
     * Read once from CECBundle in the constructor and used as the title of the error box in
     * showErrorMessage.
     */
    private final String DEV_POOL_TITLE;

    /**
     * Localized filter choices and redundancy texts, set in prepare; getFilters compares m_type to
     * these localized strings, so m_type must hold the text of the current locale.
     */
    private String ALL;                      // device filters
    private String PHYSICAL;
    private String LOGICAL;
    private String TRUE;
    private String FALSE;

    /**
     * Texts of the selection-type cell; buildTable writes AUTO into every row, and the row setters
     * map AUTO to 0 and MANUAL to 1 in the device data.
     */
    private static String AUTO="AUTO";  
    private static String MANUAL="MANUAL";

    // data shown in the panel
    private List<ItemDescriptor[]> primaryDeviceList;                  // vios 1 devices
    /**
     * Selection arrays hold positions in the row lists, not device indexes; the device index sits
     * in the user object of the row's first cell.
     */
    private int[] primaryDeviceListSelection;
    private List<ItemDescriptor[]> secondaryDeviceList;    // vios 2 devices
    private int[] secondaryDeviceListSelection;
    private List<ItemDescriptor[]> m_commonDeviceList;     // common devices 
    private int[] commonDeviceListSelection;

    // data bean pointer
    final MemPoolClient m_memPoolClient;

    /**
     * Device data returned by the last query for each table; the query thread replaces a null bean
     * with an empty one so the row setters and selection getters can call size().
     */
    MemDeviceDataBean m_primaryDeviceData;
    MemDeviceDataBean m_secondaryDeviceData;
    MemDeviceDataBean m_commonDeviceData;
    /**
     * Copied from the current pool on every setTableView call; while it is false the row setters
     * ignore edits.
     */
    private boolean isDeviceSelectionSupported = false;

    // query info
    private String m_type;
    private String m_primarySelectionType;
    private String m_secondarySelectionType;
    private String m_commonSelectionType;
    /**
     * Sizes as the user enters them; getFilters multiplies them by 1024 before the query and
     * formatDeviceSize divides device sizes by 1024, so input and the size column share one unit.
     * Example: a min size of 4 becomes the filter string "4096".
     */
    private int m_minSize;
    private int m_maxSize;
    /**
     * Set by the query thread from isAllQuery after a query finishes without exception, and forced
     * to false when it throws.
     */
    boolean m_allQuery;

    /**
     * True while DeviceQueryThread runs; setTableView then hides the tables, shows the please-wait
     * line and disables Refresh.
     */
    private boolean m_pendingCommand;
    
    /**
     * Taken from the task manager in prepare and used only to pick the resource bundle.
     */
    private Locale m_locale;  
    
    /**
     * Running suffix for the ItemDescriptor names built in buildTable; it is never reset, so names
     * stay distinct across refreshes for the life of the bean.
     */
    private int counter = 0;
    
    /**
     * getFilters uses a size only when its checkbox is set, and the setters also enable or disable
     * the matching text field.
     */
    private boolean minSizeCheckbox;  
    private boolean maxSizeCheckbox;
    
    // button texts
    protected static final String CANCEL_BUTTON        = "CancelBtn";
    /**
     * A cancel is recognized either by an element name ending in CancelBtn or by this action
     * command.
     */
    protected static final String CANCEL_COMMAND       = "CANCEL";
    
    // we need the cec name to populate the panel title
    private String cecName = null;
    /**
     * Caption element that prepare fills with cecName, also used as the source of a cancel
     * request.
     */
    private static final String PANEL =  "DeviceSelectionPanel";
    /**
     * Supplies the current pool, the redundancy-support flag and the Device objects built from
     * selected rows.
     */
    protected final MemoryPoolContainer m_container;
    
    /**
     * Lists start empty and selections hold no rows, so the RowCount getters return 0 before any
     * query; the title comes from CECBundle here, while the locale-dependent filter strings wait
     * for prepare.
     */
    public DeviceSelectionPanelBean(MemoryPoolContainer container, MemPoolClient client, String cecName)
    {        
        super();
        m_container = container;
        this.cecName = cecName;
        setBeanName("DeviceSelectionPanelBean");
        int i = 0;
        VIOS_DEVICES_COLUMN = i++;
        DEVICE_NAME_COLUMN = i++;
        DEVICE_SIZE_COLUMN = i++;
        REDUNDANCY_CAPABLE_COLUMN = i++;
        DEVICE_SELECTION_TYPE_COLUMN = i++;
        TABLE_WIDTH = i;        
        primaryDeviceList = new ArrayList();
        primaryDeviceListSelection = new int[] {};
        secondaryDeviceList= new ArrayList();
        secondaryDeviceListSelection = new int[] {};
        m_commonDeviceList= new ArrayList();
        commonDeviceListSelection = new int[] {};        

        m_memPoolClient = client;        
        m_pendingCommand = false;  
        DEV_POOL_TITLE = HSCResourceBundleUtil.getMessage("CECBundle", "DEV_POOL_TITLE");
        
    }
  
    public void prepare()
    {   
        // prepare must run before any refresh, because getFilters and buildTable compare against
        // the strings loaded here; if a bundle key is missing, ALL, PHYSICAL and LOGICAL fall back
        // to English text, and TRUE and FALSE are set only when no lookup before them throws.
        m_locale = userTaskManager.getLocale();          
        try
        {
            ResourceBundle rb = ResourceBundle.getBundle("com.ibm.hmc.ui.sys.devpool.res.DevPool", m_locale);
            ALL = rb.getString("DeviceSelectionPanel.All.VALUE");
            log("   prepare ALL=" + ALL);
           
            PHYSICAL = rb.getString("DeviceSelectionPanel.Physical.VALUE");
            LOGICAL = rb.getString("DeviceSelectionPanel.Logical.VALUE");
            log("   prepare Physical=" + PHYSICAL);  
            log("   prepare Logical=" + LOGICAL);   
            TRUE =HSCResourceBundleUtil.getMessage("ProfileBundle", "TRUE");
            FALSE = HSCResourceBundleUtil.getMessage("ProfileBundle", "FALSE");
        }
        catch (MissingResourceException e)
        {   
            e.printStackTrace();
            log("prepare Exception: " + e.getMessage());  
            ALL = "All";
            PHYSICAL = "Physical";
            LOGICAL = "Logical";
        }
        // setTableView runs first and may show the intro and tables that have rows; the calls
        // after it hide everything again, so the panel opens with only the filter area and with
        // both size fields disabled.
        setTableView();
            
        // and hide panel area
        userTaskManager.setShown(getMountPrefix() + INTRO, false);
        userTaskManager.setShown(getMountPrefix() + PRIMARY_DEVICE_LIST_TABLE, false);
        userTaskManager.setShown(getMountPrefix() + VIOS1_LABEL, false);
        userTaskManager.setShown(getMountPrefix() + SECONDARY_DEVICE_LIST_TABLE, false);
        userTaskManager.setShown(getMountPrefix() + VIOS2_LABEL, false);
        userTaskManager.setShown(getMountPrefix() + COMMON_DEVICE_LIST_TABLE, false);
        userTaskManager.setShown(getMountPrefix() + COMMON_DEVICE_LABEL, false);
        userTaskManager.setEnabled( getMountPrefix() + MAX_SIZE , false);
        userTaskManager.setEnabled( getMountPrefix() + MIN_SIZE , false);
        userTaskManager.setCaptionText(PANEL, cecName);
            
    }

    /* Call back routine called on action performed by user (cancel, refresh, OK). */
    public void panelAction(TaskActionEvent event ) {
        
        // Every path ends in postTaskletRequest, including a null element name or a name that
        // matches no button; only the request's contents differ.
        log("-> panelAction() eltName is " + event.getElementName() 
            + " and cmd is " + event.getActionCommand());
        PanelTaskletRequest request = new PanelTaskletRequest();
        // The event is attached to every request, whatever button caused it.
        request.setData("HMC_EVENT_KEY", event);
        
        String elementName = event.getElementName();
        if( elementName != null)
        {
            // Cancel is tested before Refresh, so an element whose name ends in CancelBtn cancels
            // even if its command is Refresh.
            if (elementName.endsWith(CANCEL_BUTTON) || event.getActionCommand().equals(CANCEL_COMMAND)){
                // cancel first ...
                log("  panelAction() Cancel Button");                
                request.setSource(new String(PANEL));
                request.setCanceled();             
            }    
            else if (elementName.endsWith(REFRESH_BUTTON) || event.getActionCommand().equals(REFRESH_BUTTON)){
                // refresh  
                log("  panelAction() refresh Button 123");
                // A refresh request also carries the event and this bean, so the handler of the
                // request can reach this bean.
                request.setData("HMCTaskletData_Event", event);
                request.setData("HMCTaskletData_Bean", this);
                log("  invoked the tasklet");
            }    
            else if (elementName.endsWith(OK_BUTTON)) {
                // OK button

                userTaskManager.storeAllElements();  
            }
        } 
        postTaskletRequest(request);
        log("<- panelAction()");
    }
    
    /**
     * Runs one device query and returns only after it ends; storeAllElements runs first so the
     * filter values that getFilters reads are current.
     */
    public void refreshDevices() {
        // save filters
        userTaskManager.storeAllElements();
        
        try {
            // fire off the request
            MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
            // getFilters runs here, in the caller's thread, so its input errors (a checked max of
            // 0, or min above max) reach the catch below and no thread is started.
            DeviceQueryThread thread = new DeviceQueryThread(pool, getFilters());
            thread.setDaemon(true);                 
            thread.start();
            try {
                // join blocks until run completes, including its final redraw, and makes the lists
                // and data beans written by the thread visible to this caller; an interrupt while
                // waiting is only printed.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (PIHscClientException e) {
            // On a filter error the task information is removed and the exception text shown in an
            // error box; the tables keep their earlier rows.
            userTaskManager.removeAllTaskInformation(); 
            showErrorBox(e.getMessage());           
        }
        
    }   
    
    public String getType()
    {
        return m_type;
    }
    public void setType(String type)
    {
        m_type=type;
    }
    
    public int getMinSize()
    {
        return m_minSize;
    }  
    public void setMinSize(int size)
    {
        m_minSize=size;
    } 
    
    public int getMaxSize()
    {
        return m_maxSize;
    } 
    public void setMaxSize(int size)
    {
        m_maxSize=size;
    } 
    

    /**
     * The array is stored before the loop, so a position outside primaryDeviceList throws
     * IndexOutOfBoundsException from getPrimaryDeviceListRowAt after the selection has already
     * changed; the loop itself only logs.
     */
    public void  setPrimaryDeviceListSelection(int[] sel) {
        primaryDeviceListSelection=sel;
        for (int i=0; i<sel.length; i++){
        log( "setPrimaryDeviceListSelection sel " + i + " - " + sel[i]);
        ItemDescriptor[] row = getPrimaryDeviceListRowAt( sel[i] );
        log( "setPrimaryDeviceListSelection which is " + row[VIOS_DEVICES_COLUMN].getName());    
        }
    }
    
    public int[] getPrimaryDeviceListSelection()     {
        return primaryDeviceListSelection;
        
    }
     
    /**
     * Takes a position in the list, not a device index; ArrayList.get throws for positions outside
     * 0 to size-1.
     */
    public ItemDescriptor[] getPrimaryDeviceListRowAt(int row) {
        return (ItemDescriptor[])primaryDeviceList.get(row);
    }
    /**
     * Writes an edited selection type back to the primary device data: only the selection-type
     * cell of the incoming items is read, and the device index comes from the existing row's first
     * cell. Example: a row whose user object is 2 with new type MANUAL writes 1 at index 2 of
     * m_primaryDeviceData. Nothing is written when selection is unsupported, the row has no index,
     * or the index is not below the data size.
     */
    public void setPrimaryDeviceListRowAt(int index,ItemDescriptor[] items) {
        if(isDeviceSelectionSupported)
        {
            log("In setPrimaryDeviceListRowAt method The value of selection type is "+ items[DEVICE_SELECTION_TYPE_COLUMN]);
            ItemDescriptor[] row = getPrimaryDeviceListRowAt( index );
            Integer device_index = (Integer) row[VIOS_DEVICES_COLUMN].getUserObject();
            if (items[DEVICE_SELECTION_TYPE_COLUMN].toString().equals(AUTO))
            {
            	// only rows backed by an entry in the device data are updated
            	if(device_index != null && m_primaryDeviceData.size()>device_index)
            	{	
            		// 0 = automatic selection
            		log("Value of the device selection type " + row[DEVICE_SELECTION_TYPE_COLUMN].getTitle());
            		m_primaryDeviceData.setDeviceSelectionType(new UnsignedInt8((short) 0), device_index); 
            	}
            }
            else if(items[DEVICE_SELECTION_TYPE_COLUMN].toString().equals(MANUAL))
            {
            	if(device_index != null && m_primaryDeviceData.size()>device_index)
            	{	
            		// 1 = manual selection
            		log("Value of the device selection type " + row[DEVICE_SELECTION_TYPE_COLUMN].getTitle());
            		m_primaryDeviceData.setDeviceSelectionType(new UnsignedInt8((short) 1), device_index); 
            	}
            }
            else
            {
            	// Any text other than AUTO or MANUAL changes nothing and is only logged.
            	log("Does not match Auto or Manual... Need to find some alternate way(not possible)");
            }

        }

    }
    
    /**
     * Returns 0 until a query fills the list.
     */
    public int getPrimaryDeviceListRowCount() {
        return primaryDeviceList.size();
    }
    
    public int getPrimaryDeviceListRowStatus() {
        return 3;
    }
    

    /**
     * Same as setPrimaryDeviceListSelection, for positions in the secondary table.
     */
    public void  setSecondaryDeviceListSelection(int[] sel) {
        secondaryDeviceListSelection=sel;
        for (int i=0; i<sel.length; i++){
            log( "setSecondaryDeviceListSelection sel " + i + " - " + sel[i]);
            ItemDescriptor[] row = getSecondaryDeviceListRowAt( sel[i] );
            log( "setSecondaryDeviceListSelection which is " + row[VIOS_DEVICES_COLUMN].getName());    
            }
    }
    
    public int[] getSecondaryDeviceListSelection()     {
        return secondaryDeviceListSelection;
    }
     
    public ItemDescriptor[] getSecondaryDeviceListRowAt(int row) {
        return (ItemDescriptor[])secondaryDeviceList.get(row);
    }
    /**
     * Same mapping as setPrimaryDeviceListRowAt, applied to the secondary rows and
     * m_secondaryDeviceData.
     */
    public void setSecondaryDeviceListRowAt(int index,ItemDescriptor[] items) {
        if(isDeviceSelectionSupported)
        {
            log("In setSecondaryDeviceListRowAt method,the value of selection type is "+ items[DEVICE_SELECTION_TYPE_COLUMN]);
            ItemDescriptor[] row = getSecondaryDeviceListRowAt( index );
            Integer device_index = (Integer) row[VIOS_DEVICES_COLUMN].getUserObject();
            if (items[DEVICE_SELECTION_TYPE_COLUMN].toString().equals(AUTO))
            {
            	// only rows backed by an entry in the device data are updated
            	if(device_index != null && m_secondaryDeviceData.size()>device_index)
            	{
            		// 0 = automatic selection
            		log("Value of the device selection type " + row[DEVICE_SELECTION_TYPE_COLUMN].getTitle());
            		m_secondaryDeviceData.setDeviceSelectionType(new UnsignedInt8((short) 0), device_index); 
            	}

            }
            else if(items[DEVICE_SELECTION_TYPE_COLUMN].toString().equals(MANUAL))
            {
            	if(device_index != null && m_secondaryDeviceData.size()>device_index)
            	{	
            		// 1 = manual selection
            		log("Value of the device selection type " + row[DEVICE_SELECTION_TYPE_COLUMN].getTitle());
            		m_secondaryDeviceData.setDeviceSelectionType(new UnsignedInt8((short) 1), device_index); 
            	}
            }
            else
            {
            	log("Does not match Auto or Manual... Need to find some alternate way(this scenario is not possible)");
            }
            
        

        }
    }
    
    public int getSecondaryDeviceListRowCount() {
        return secondaryDeviceList.size();
    }
    
    public int getSecondaryDeviceListRowStatus() {
        return 3;
    }
    

    /**
     * Same as setPrimaryDeviceListSelection, for positions in the common table.
     */
    public void  setCommonDeviceListSelection(int[] sel) {
        commonDeviceListSelection=sel;
        for (int i=0; i<sel.length; i++){
            log( "setCommonDeviceListSelection sel " + i + " - " + sel[i]);
            ItemDescriptor[] row = getCommonDeviceListRowAt( sel[i] );
            log( "setCommonDeviceListSelection which is " + row[VIOS_DEVICES_COLUMN].getName());
        }
    }
    
    public int[] getCommonDeviceListSelection()     {
        return commonDeviceListSelection;
    }
     
    public ItemDescriptor[] getCommonDeviceListRowAt(int row) {
        return (ItemDescriptor[])m_commonDeviceList.get(row);
    }
    /**
     * Same mapping as setPrimaryDeviceListRowAt, applied to the common rows and
     * m_commonDeviceData.
     */
    public void setCommonDeviceListRowAt(int index,ItemDescriptor[] items) {
        
        if(isDeviceSelectionSupported)
        {
            log("In setCommonDeviceListRowAt method,the value of selection type is "+ items[DEVICE_SELECTION_TYPE_COLUMN]);
            ItemDescriptor[] row = getCommonDeviceListRowAt( index );
            Integer device_index = (Integer) row[VIOS_DEVICES_COLUMN].getUserObject();
            if (items[DEVICE_SELECTION_TYPE_COLUMN].toString().equals(AUTO))
            {
            	// only rows backed by an entry in the device data are updated
            	if(device_index != null && m_commonDeviceData.size()>device_index)
            	{	
            		// 0 = automatic selection
            		log("Value of the device selection type " + row[DEVICE_SELECTION_TYPE_COLUMN].getTitle());
            		m_commonDeviceData.setDeviceSelectionType(new UnsignedInt8((short) 0), device_index); 
            	}
            }
            else if(items[DEVICE_SELECTION_TYPE_COLUMN].toString().equals(MANUAL))
            {
            	if(device_index != null && m_commonDeviceData.size()>device_index)
            	{	
            		// 1 = manual selection
            		log("Value of the device selection type " + row[DEVICE_SELECTION_TYPE_COLUMN].getTitle());
            		m_commonDeviceData.setDeviceSelectionType(new UnsignedInt8((short) 1), device_index); 
            	}
            	 
            }
            else
            {
            	log("Does not match Auto or Manual... Need to find some alternate way(this scenario is almost impossible)");
            }
    
        }

    }
    
    public int getCommonDeviceListRowCount() {
        return m_commonDeviceList.size();
    }
    
    public int getCommonDeviceListRowStatus() {
        return 3;
    }

    /**
     * Return a list of selected devices (primary, then secondary, then common).
     */
    public List<MemoryPoolContainer.Device> getSelectedDevices() {    
        // The result has one entry per selected row across the three tables, and an entry is null
        // where the row carries no valid device index, so callers must handle null entries.
        List<MemoryPoolContainer.Device> devices = new ArrayList<MemoryPoolContainer.Device>();
        devices.addAll(getSelectedPrimaryDevices());
        devices.addAll(getSelectedSecondaryDevices());
        devices.addAll(getSelectedCommonDevices());
        return devices;
    }
    
    /**
     * Turns each selected row position into a Device built from m_primaryDeviceData at the row's
     * stored device index, keeping the selection order. Example: selecting a row whose user object
     * is 5 while the data holds 4 devices adds null, because 5 is not below 4.
     */
    private List<MemoryPoolContainer.Device> getSelectedPrimaryDevices() {   
        log("-> getSelectedDevices");
        String red;
        String yes = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "YES");
        String no = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "NO");        
        List<MemoryPoolContainer.Device> selections = new ArrayList<MemoryPoolContainer.Device>();
        for (int element: primaryDeviceListSelection){
            ItemDescriptor[] row = getPrimaryDeviceListRowAt( element );
            
            Integer index = (Integer) row[VIOS_DEVICES_COLUMN].getUserObject();
            MemoryPoolContainer.Device device;
            if(index != null && m_primaryDeviceData.size()>index) {   
                // Inner-class creation bound to m_container; the Device is handed the data bean
                // and the device index, not the table row.
                device = m_container.new Device(m_primaryDeviceData, index);
            }
            else {                
                log("   getSelectedDevices getting data from table");
                red = row[REDUNDANCY_CAPABLE_COLUMN].getName().equals(yes) ? yes : no;
                device = null;              
            }                   
            selections.add(device);                            
        } 
        log("<-getSelectedDevices selections: " + selections);
        return selections;
    }
    /**
     * Same as getSelectedPrimaryDevices, reading the secondary rows and m_secondaryDeviceData.
     */
    private List<MemoryPoolContainer.Device> getSelectedSecondaryDevices() {   
        log("-> getSelectedDevices");
        String red;
        String yes = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "YES");
        String no = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "NO");        
        List<MemoryPoolContainer.Device> selections = new ArrayList<MemoryPoolContainer.Device>();
        for (int element: secondaryDeviceListSelection){
            ItemDescriptor[] row = getSecondaryDeviceListRowAt( element );
            
            Integer index = (Integer) row[VIOS_DEVICES_COLUMN].getUserObject();
            MemoryPoolContainer.Device device;
            if(index != null && m_secondaryDeviceData.size()>index) {   
                log("   getSelectedDevices getting data from bean");
                device = m_container.new Device(m_secondaryDeviceData, index);
            }
            else {                
                log("   getSelectedDevices getting data from table");
                red = row[REDUNDANCY_CAPABLE_COLUMN].getName().equals(yes) ? yes : no;
                device = null;              
            }                   
            selections.add(device);                            
        } 
        log("<-getSelectedDevices selections: " + selections);
        return selections;
    }
    /**
     * Same as getSelectedPrimaryDevices, reading the common rows and m_commonDeviceData.
     */
    private List<MemoryPoolContainer.Device> getSelectedCommonDevices() {   
        log("-> getSelectedDevices");
        String yes = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "YES");
        String no = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "NO");        
        List<MemoryPoolContainer.Device> selections = new ArrayList<MemoryPoolContainer.Device>();
        for (int element: commonDeviceListSelection){
            ItemDescriptor[] row = getCommonDeviceListRowAt( element );
            
            Integer index = (Integer) row[VIOS_DEVICES_COLUMN].getUserObject();
            MemoryPoolContainer.Device device;
            if(index != null && m_commonDeviceData.size()>index) {   
                log("   getSelectedDevices getting data from bean");
                device = m_container.new Device(m_commonDeviceData, index);
            }
            else {                
                log("   getSelectedDevices getting data from table");
                device = null;              
            }                   
            selections.add(device);                            
        } 
        log("<-getSelectedDevices selections: " + selections);
        return selections;
    }
    
    /**
     * Builds the four-slot filter array from the current fields. The min slot is set only when its
     * checkbox is checked and m_minSize is non-zero. A checked max of 0 throws
     * INVALID_PARM_FILTER_VALUE naming --max, and a checked max below m_minSize throws
     * INVALID_MIN_MAX_VALUES naming --min and --max. Otherwise a checked max is multiplied by 1024
     * and an unchecked one gives null. Example: min 2 and max 8, both checked, type Physical give
     * {"2048", "8192", null, "phys"}.
     */
    private String[] getFilters() throws PIHscClientException  {
        String[] msgArgs = null;
        // create a filter array
        String[] filters = new String[FILTER_ARRAY_SIZE];
        // create the size filters
        
        if (m_minSize != 0 && minSizeCheckbox) {
            filters[MIN_SIZE_INDEX] = String.valueOf(getMinSize()*1024);

        } else {
            filters[MIN_SIZE_INDEX] = null;
        }
        //Condition to check if maxSize is checked and zero which throws exception. 
        if (m_maxSize ==0 && maxSizeCheckbox){
        	msgArgs = new String[] {"--max"};
        	throw new PIHscClientException("INVALID_PARM_FILTER_VALUE", "CECBundle", "INVALID_PARM_FILTER_VALUE", msgArgs, null); 
        }
        //Condition to check if min value is more than max.
        if(maxSizeCheckbox && m_minSize > m_maxSize ){
						msgArgs = new String[] {"--min", "--max"};
						
						throw new PIHscClientException("INVALID_MIN_MAX_VALUES",
								"CECBundle",
								"INVALID_MIN_MAX_VALUES", msgArgs, null);
	}

        if (!maxSizeCheckbox) {
            filters[MAX_SIZE_INDEX] = null;
        } else {
            filters[MAX_SIZE_INDEX] = String.valueOf(getMaxSize()*1024); 
        }
        
        // the redundancy filter is always null
        filters[REDUNDANT_INDEX] = null;

        // The localized type text from prepare is mapped to the fixed values the client receives;
        // All or any other text leaves the slot null.
        if (m_type.equals(LOGICAL)) {          
            filters[STORAGE_TYPE_INDEX] = "logical";
        } else if (m_type.equals(PHYSICAL)) {           
            filters[STORAGE_TYPE_INDEX] = "phys";
        } else {
            filters[STORAGE_TYPE_INDEX] = null;
        }
                
        return filters;
    }
    


    /**
     * True only when the type equals the localized All text and the max size is 0.
     */
    boolean isAllQuery(){
        return getType().equals(ALL) && getMaxSize() == 0 && getMaxSize() == 0;
    }
    
    /**
     * Only flips the flag; the panel changes when setTableView runs next.
     */
    void setPendingCommandStatus(boolean status) {
        m_pendingCommand = status;
    }
   
 
    /**
     * Redraws element visibility from m_pendingCommand, the three lists and the container, and
     * does nothing when no task manager is attached. While pending, the intro and all three tables
     * are hidden. Otherwise the primary table shows when it has rows, while the secondary and
     * common tables also need the container's redundancy support. The method ends by pushing every
     * change with refreshAllElements.
     */
    void setTableView() {
        if (userTaskManager != null) {
            log(" -> setTableView pendingCommand: " + m_pendingCommand);
            if(m_pendingCommand) {          // hide the tables
                // and hide panel area
                userTaskManager.setShown(getMountPrefix() + INTRO, false);                
                userTaskManager.setShown(getMountPrefix() + PRIMARY_DEVICE_LIST_TABLE, false);               
                userTaskManager.setShown(getMountPrefix() + SECONDARY_DEVICE_LIST_TABLE, false);
                userTaskManager.setShown(getMountPrefix() + COMMON_DEVICE_LIST_TABLE, false);                
                
            }
            else {
                
                userTaskManager.setShown(getMountPrefix() + INTRO, true);
                // A table with no rows is not hidden in this branch; it stays hidden because the
                // pending redraw at the start of each query hid it.
                if (primaryDeviceList.size() > 0) {
                    userTaskManager.setShown(getMountPrefix() + PRIMARY_DEVICE_LIST_TABLE, true); 
                    userTaskManager.setShown(getMountPrefix() + PRIMARY_REDUNDANCY, m_container.isRedundancySupported());
                }
                if (secondaryDeviceList.size() > 0) {
                    userTaskManager.setShown(getMountPrefix() + SECONDARY_DEVICE_LIST_TABLE, m_container.isRedundancySupported());
                    userTaskManager.setShown(getMountPrefix() + SECONDARY_REDUNDANCY, m_container.isRedundancySupported());
                } 
                if (m_commonDeviceList.size() > 0) {
                    userTaskManager.setShown(getMountPrefix() + COMMON_DEVICE_LIST_TABLE,m_container.isRedundancySupported());
                    userTaskManager.setShown(getMountPrefix() + COMMON_REDUNDANCY, m_container.isRedundancySupported());
                }                
            }
            // Device-selection support is reread from the current pool on every redraw; the flag
            // both toggles the three selection-type elements and gates the row setters.
            MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
            isDeviceSelectionSupported = pool.isDeviceSelectionSupported();
            userTaskManager.setShown(getMountPrefix() + "DeviceSelectionType", (isDeviceSelectionSupported));
            userTaskManager.setShown(getMountPrefix() + "SelectionType2", isDeviceSelectionSupported);
            userTaskManager.setShown(getMountPrefix() + "SelectionType3", isDeviceSelectionSupported);
           
            // and hide/show first line
            userTaskManager.setShown(getMountPrefix() + PLEASE_WAIT, m_pendingCommand);
            userTaskManager.setEnabled(getMountPrefix() + REFRESH_BUTTON, !m_pendingCommand);
            userTaskManager.refreshAllElements();
        }
        
    }
    
    /**
     * Builds the localized message from the exception's bundle, message id and arguments, with
     * DEV_POOL_TITLE as the title; it is called from the query thread, and a failure to show the
     * box is only printed and logged.
     */
    void showErrorMessage(PIHscClientException e){
        log("-> showErrorMessage " + e.getMessage());
        MessageText msgText = CecTaskAssistant.createErrorMessageText(e.getBundleName(), e.getMsgId(), e.getArgs());
       
        LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", DEV_POOL_TITLE);
        
        try {
            CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText, MsgType.ERROR_MESSAGE);
        } catch (HException e1) {  
            e1.printStackTrace();
            log("Exception " + e1.getMessage());
        }
        log("<- showErrorMessage");
        
    }

    
    // container thread to do blocking device relational query
    private final class DeviceQueryThread extends Thread {
        final Set<MemoryPoolContainer.PSP> m_psps; // list of PSP's
        final String[] m_filters;
        MemDeviceDataBean m_deviceBean;
        MemoryPoolContainer.Pool m_pool;
        
        /**
         * The filters arrive already computed and checked by the caller; the thread only reads
         * them.
         */
        protected DeviceQueryThread(MemoryPoolContainer.Pool pool, String[] filters) {
            this.m_pool = pool;
            m_psps = m_pool.getPSPs();
            m_filters = filters;
        }
        /**
         * Marks the panel pending and redraws so the please-wait line shows, then queries and
         * rebuilds the tables. With two PSPs that are non-null and not NonePSP, the common,
         * primary and secondary lists are queried in that order. Otherwise only the primary list
         * is rebuilt when psp1 is non-null, else only the secondary, and lists not rebuilt keep
         * their earlier rows. The finally block always clears pending, ensures non-null data beans
         * and redraws.
         */
        public void run() {
            log("Running the Device query thread123");
            try {
                setPendingCommandStatus(true);
                setTableView();
                
                // builds table with new data
                log("using pool: " + m_pool);
                MemoryPoolContainer.PSP psp1 = m_pool.getPrimaryPSP();
                MemoryPoolContainer.PSP psp2 = m_pool.getSecondaryPSP();
                if ( psp1 != null && !(psp1 instanceof MemoryPoolContainer.NonePSP) && psp2 != null && !(psp2 instanceof MemoryPoolContainer.NonePSP)) {
                    // both psp's exist 
                    // query each kind separately
                    try {
                        // Each of the three queries has its own catch of Throwable, so one failing
                        // query empties only its own table instead of the other two.
                        m_commonDeviceList = getCommonDeviceList(psp1.getName(), psp2.getName(), m_filters);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        m_commonDeviceList = new ArrayList(0);
                    }
                    try {
                        primaryDeviceList = getPrimaryDeviceList(psp1.getName(), psp2.getName(), m_filters);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        primaryDeviceList = new ArrayList(0);
                    }
                    try {
                        secondaryDeviceList = getSecondaryDeviceList(psp1.getName(), psp2.getName(), m_filters);
                    } catch (Throwable e) {
                        
                        e.printStackTrace();
                        secondaryDeviceList = new ArrayList(0);
                    }                    
                }
                else  {  
                    // only one psp is usable
                    if (psp1 != null) {
                        // A single PSP is queried with getBlockDeviceInfo and a one-name array,
                        // not the common and non-common queries.
                        primaryDeviceList = getSinglePrimaryDeviceList(m_filters);
                    }
                    else if (psp2 != null) {
                        secondaryDeviceList = getSingleSecondaryDeviceList(m_filters);
                    }
                       
                }
                  
                setPendingCommandStatus(false); // redraw with new data                
                // Records whether this query ran with the All type and no max size.
                m_allQuery = isAllQuery();
                // Empty beans stand in for any table whose query was skipped, so the size() calls
                // in the row setters and selection getters never meet null.
                if(m_primaryDeviceData == null) {   
                    m_primaryDeviceData = new MemDeviceDataBean();
                }
                if(m_secondaryDeviceData == null) {   
                    m_secondaryDeviceData = new MemDeviceDataBean();
                }
                if(m_commonDeviceData == null) {   
                    m_commonDeviceData = new MemDeviceDataBean();
                }
              
                
            } catch (PIHscClientException e) {
                // A client exception from a single-PSP query lands here and is shown in a message
                // box from this thread; any other exception is only printed.
                e.printStackTrace();
                log("DeviceQueryThread Exception: " + e.getMessage());
                m_allQuery = false;
                showErrorMessage(e); 
            }
            
            catch (Exception e) {
                e.printStackTrace();
                m_allQuery = false;
            } finally { 
                setPendingCommandStatus(false);
                if(m_primaryDeviceData == null) {   
                    m_primaryDeviceData = new MemDeviceDataBean();
                }
                if(m_secondaryDeviceData == null) {   
                    m_secondaryDeviceData = new MemDeviceDataBean();
                }
                if(m_commonDeviceData == null) {   
                    m_commonDeviceData = new MemDeviceDataBean();
                }
                
                // This redraw runs on every path, so the please-wait line disappears and Refresh
                // is enabled again even after a failure.
                setTableView();
                log("Finished the Device query thread");
            }
            
        }
        /**
         * Passes the secondary PSP first and the primary second, the reverse of
         * getPrimaryDeviceList, to the same non-common query; the result replaces
         * m_secondaryDeviceData before the rows are built, so the indexes stored in the rows refer
         * to this new bean.
         */
        private List<ItemDescriptor[]>  getSecondaryDeviceList(String primaryPSP, String secondaryPSP, String[] m_filters) throws PIHscClientException {
        	String[] psps = new String[2];
            psps[0] = secondaryPSP;
            psps[1] = primaryPSP;
            m_secondaryDeviceData = m_memPoolClient.getNonCommonBlockDeviceInfo(psps, false, MemDeviceDataBean.getDefaultKeys(), m_filters);            
            // show the label when devices were found
            if(m_secondaryDeviceData.size() > 0) {
                userTaskManager.setShown( getMountPrefix() + VIOS2_LABEL, true);
            }
            return buildTable(m_secondaryDeviceData, false);                
            
        }
        /**
         * The primary PSP goes first to the non-common query; VIOS1_LABEL is shown when at least
         * one device comes back and is not hidden here when none do.
         */
        private List<ItemDescriptor[]>  getPrimaryDeviceList(String primaryPSP, String secondaryPSP, String[] m_filters) throws PIHscClientException {
            String[] psps = new String[2];
            psps[0] = primaryPSP;
            psps[1] = secondaryPSP;         
            m_primaryDeviceData = m_memPoolClient.getNonCommonBlockDeviceInfo(psps, false, MemDeviceDataBean.getDefaultKeys(), m_filters);
            
            // show the label when devices were found
            if(m_primaryDeviceData.size() > 0) { 
                userTaskManager.setShown( getMountPrefix() + VIOS1_LABEL, true);
            }
            return buildTable(m_primaryDeviceData, false);            
            
        }
        /**
         * Reads the primary PSP from the pool again instead of taking a name from run, and queries
         * that one name.
         */
        private List<ItemDescriptor[]>  getSinglePrimaryDeviceList(String[] m_filters) throws PIHscClientException {
            MemoryPoolContainer.PSP psp = m_pool.getPrimaryPSP();
            String[] psps = new String[1];
            psps[0] = psp.getName();           
            m_primaryDeviceData = m_memPoolClient.getBlockDeviceInfo(psps, false, MemDeviceDataBean.getDefaultKeys(), m_filters);

            // show the label when devices were found
            if(m_primaryDeviceData.size() > 0) { 
                userTaskManager.setShown( getMountPrefix() + VIOS1_LABEL, true);
            }
            return buildTable(m_primaryDeviceData, false);                       
        } 
        /**
         * Same as getSinglePrimaryDeviceList, for the secondary PSP, filling m_secondaryDeviceData
         * and showing VIOS2_LABEL.
         */
        private List<ItemDescriptor[]>  getSingleSecondaryDeviceList(String[] m_filters) throws PIHscClientException {
            MemoryPoolContainer.PSP psp = m_pool.getSecondaryPSP();
            String[] psps = new String[1];
            psps[0] = psp.getName();           
            m_secondaryDeviceData = m_memPoolClient.getBlockDeviceInfo(psps, false, MemDeviceDataBean.getDefaultKeys(), m_filters);

            // show the label when devices were found
            if(m_secondaryDeviceData.size() > 0) {                 
                userTaskManager.setShown( getMountPrefix() + VIOS2_LABEL, true);
            }
            return buildTable(m_secondaryDeviceData, false);
            
        }
        /**
         * Asks for the devices both PSPs share, passing the primary name first; m_commonDeviceData
         * is replaced before its rows are built.
         */
        private List<ItemDescriptor[]>  getCommonDeviceList(String primaryPSP, String secondaryPSP, String[] m_filters) throws PIHscClientException {
            String[] psps = new String[2];
            psps[0] = primaryPSP;
            psps[1] = secondaryPSP;
            m_commonDeviceData = m_memPoolClient.getCommonBlockDeviceInfo(psps, false, MemDeviceDataBean.getDefaultKeys(), m_filters);
            
            // show the label when devices were found
            if(m_commonDeviceData.size() > 0) {                 
                userTaskManager.setShown( getMountPrefix() + COMMON_DEVICE_LABEL, true);
            }
            return buildTable(m_commonDeviceData, true);
        } 
        
        /**
         * Turns each device of the bean into a row of TABLE_WIDTH cells, in bean order, and
         * returns the new list for the caller to assign. Before the loop it reapplies both
         * checkbox states so the size fields' enabled state matches them, then refreshes the
         * panel. A null PSP name or device name leaves that cell null, a null size shows "-", and
         * a null capability shows FALSE.
         */
        List<ItemDescriptor[]> buildTable(MemDeviceDataBean m_deviceData, boolean redundant) {
            log("-> buildTable devices: " + m_deviceData.size());
            List<ItemDescriptor[]> result = new ArrayList<ItemDescriptor[]>(m_deviceData.size());
            String type;
            
            log("   buildTable filter --- type: " + getType() + " min size: " + getMinSize() + " max size: " + getMaxSize());
            	                   
            setMaxSizeCheckbox(isMaxSizeCheckbox());
            setMinSizeCheckbox(isMinSizeCheckbox());
            getUserTaskManager().refreshAllElements();

            UnsignedInt32 size;
            
            for (int i=0; i<m_deviceData.size(); i++) {
                log("row " + i);
                Boolean redun = null;
                redun = m_deviceData.getRedundancyCapability(i); 
                ItemDescriptor[] row = new ItemDescriptor[TABLE_WIDTH];
                
                // vios
                String value = null;
                String pspName = m_deviceData.getPspName(i);
                // The first cell shows the PSP name, with the redundant PSP name after a comma
                // when present: "vios1" and "vios2" give "vios1,vios2". Its user object i is the
                // only link from the row back to the bean, used by the row setters and selection
                // getters.
                if( pspName != null) {
                    value = pspName;
                    pspName = m_deviceData.getRedundantPspName(i);
                    if(pspName != null) {
                        value = value + ',' + pspName;
                    }
                    // The running counter is appended to the first argument only: with counter at
                    // 7 that argument is "vios1,vios27", while the second stays "vios1,vios2".
                    row[VIOS_DEVICES_COLUMN] = new ItemDescriptor(value + (counter++),value);
                    row[VIOS_DEVICES_COLUMN].setUserObject(new Integer(i));
                }   

                // device name
                String deviceName = m_deviceData.getDeviceName(i);
                // Device names join the same way; if the device name is null no cell is written,
                // even though value still holds the PSP text.
                if( deviceName != null) {
                    value = deviceName;
                    deviceName = m_deviceData.getRedundantDeviceName(i);
                    if(deviceName != null) {
                        value = value + ',' + deviceName;
                    }
                    row[DEVICE_NAME_COLUMN] = new ItemDescriptor(value + (counter++),value);    
                    } 
                
                // size
                size = m_deviceData.getSize(i);
                if ( size != null ) {
                    // formatDeviceSize divides by 1024 with one decimal, so a size of 3072 gives
                    // "3.0".
                    String ssize =  formatDeviceSize(size.intValue());
                    row[DEVICE_SIZE_COLUMN] = new ItemDescriptor(ssize + (counter++),ssize);
                } else {               
                    row[DEVICE_SIZE_COLUMN] = new ItemDescriptor("-" + (counter++),"-");
                }
            
                // redundancy capable
                String red ;
                if ( redun != null ) {
                    if (redun){
                        red = TRUE;
                    } else {
                        red = FALSE;
                    }
                } else {
                    red = FALSE;
                } 
                row[REDUNDANCY_CAPABLE_COLUMN] = new ItemDescriptor(red + (counter++),red);
                // device selection type, always shown as automatic
                m_deviceData.getDeviceSelectionType(i);
                // Every new row starts as AUTO; only a later row edit through the RowAt setters
                // writes a selection type to the data bean.
                type = AUTO;
                row[DEVICE_SELECTION_TYPE_COLUMN] = new ItemDescriptor(type+ (counter++), type);
                result.add(row);
                log("adding row");
            }
            log("<- buildTable devices");
            return result;      
        }
    }

    public boolean isMinSizeCheckbox() {
        return minSizeCheckbox;
    }
    /**
     * Storing the flag also enables or disables the MIN_SIZE field when a task manager is
     * attached; buildTable calls this with the current value only to resync the field.
     */
    public void setMinSizeCheckbox(boolean minSizeCheckbox) {
        this.minSizeCheckbox = minSizeCheckbox; 
        if (userTaskManager != null){
            userTaskManager.setEnabled(getMountPrefix() + MIN_SIZE, minSizeCheckbox);
        }
    }
    public boolean isMaxSizeCheckbox() {
        return maxSizeCheckbox;
    }
    /**
     * Same as setMinSizeCheckbox, for the MAX_SIZE field.
     */
    public void setMaxSizeCheckbox(boolean maxSizeCheckbox) { 
        this.maxSizeCheckbox = maxSizeCheckbox;
        if (userTaskManager != null){
            userTaskManager.setEnabled(getMountPrefix() + MAX_SIZE, maxSizeCheckbox);
        }
    }


    public void log(String message) {        
        // Every message goes to HMCLogger at info level under GUI_SERVER and DEV_POOL, prefixed
        // with the bean name set in the constructor.
        HMCLogger.info("GUI_SERVER", "DEV_POOL", getBeanName() + " " + message);
        
    }
    
    /**
     * Divides by 1024 and always prints exactly one fraction digit, using the JVM default locale
     * rather than m_locale: 1536 gives "1.5", and 1048576 gives "1,024.0" in an English locale
     * because grouping is on.
     */
    protected String formatDeviceSize(int size){        
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        
        double dsize = size;
        
        dsize = dsize / 1024;
        return formatter.format(dsize);
    }
    public void setPrimarySelectionType(String primary) {
    	m_primarySelectionType = primary;
    }
    public String getPrimarySelectionType() {
    	return m_primarySelectionType;
    }
    public void setSecondarySelectionType(String secondary) {
    	m_secondarySelectionType = secondary;
    }
    public String getSecondarySelectionType() {
    	return m_secondarySelectionType;
    }
    public void setCommonSelectionType(String common) {
    	m_commonSelectionType = common;
    }
    public String getCommonSelectionType() {
    	return m_commonSelectionType;
    }
    
}
