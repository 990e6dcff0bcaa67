/*
 * Backs a panel that shows the primary and secondary paging service partitions of the container's
 * current memory pool, plus a table of that pool's paging devices. refresh() fetches the devices
 * for the pool's id through the memory pool client. setDevices() then rebuilds the table rows and
 * calls setTableView(), which shows either the table or a please-wait element depending on the
 * pending flag. If the fetch fails, showErrorMessage() puts the error text into that please-wait
 * element. panelAction() wraps every panel event in a tasklet request and marks it cancelled when
 * the event is a cancel.
 */
package com.ibm.hmc.ui.sys.devpool;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class DevPoolPropPanelBean extends PanelBean
{
    private static final long serialVersionUID = 1L;

    /** container */
    protected final MemoryPoolContainer m_container;

    // These match the mnemonic names in the task xml
    private static final String SECONDARY_PSP = "SecondaryPSP";

    private static final String REDUNDANCY = "Redundancy";
    
    /**
     * Column indices are static, so all instances share them. The constructor assigns them, and
     * every row array is sized by TABLE_WIDTH.
     */
    private static int TABLE_WIDTH     = 0;
    private static int PARTITION_ID    = 0;
    private static int VIOS1_DEVICES   = 0;
    private static int DEVICE_NAME     = 0;
    private static int DEVICE_SIZE     = 0;
    private static int DEVICE_STATUS   = 0;
    private static int REDUND_CAP      = 0;
    private static int LOCATION_CODE   = 0;
    private static int DEVICE_SELECTION_TYPE = 0;
    
    private static final String PARTITION_USAGE_TABLE = "PartitionUsageTable";

    private static final String PLEASE_WAIT = "PleaseWait";   
    
    private MemDeviceDataBean m_devices;
    
    /**
     * Holds whatever selection the framework sets. The bean does not check it against the row
     * count.
     */
    private int[] m_PartitionUsageTableSelection;
    /**
     * Table rows in device order. Each array is TABLE_WIDTH long, and a cell stays null when the
     * device has no value for it.
     */
    private final List<ItemDescriptor[]> m_partitionUsageTable;
    
    /**
     * While true, setTableView() hides the table and shows the please-wait element.
     */
    private boolean m_pendingCommand;
    
    final MemPoolClient m_memPoolClient;
    /**
     * Starts false and no method in this class assigns it, so setTableView() keeps the
     * DeviceSelectionType element hidden.
     */
    private boolean isDeviceSelectionSupported = false;
            
    protected static final String CANCEL_BUTTON = "CancelBtn";
    
    protected static final String CANCEL_COMMAND = "CANCEL";
    
    private String cecName = null;
    
    private static final String PANEL = "DevPoolPropPanel";
    
    /**
     * Appended to every item id so that cells with equal text still get distinct ids. It only
     * grows, across rows and across rebuilds.
     */
    private int counter = 0;
    
    /**
     * Localized text returned when a pool has no primary or secondary paging service partition.
     */
    private String NONE = null;
        
    public DevPoolPropPanelBean(final MemoryPoolContainer container, MemPoolClient client,
            String cecName)
    {
        m_container = container;
        NONE = HSCResourceBundleUtil.getMessage("CECBundle", "NONE");
        
        setBeanName("DevPoolPropPanelBean");
        
        // Numbers the columns 0 through 7 in display order, so TABLE_WIDTH becomes 8.
        int cols = 0;
        PARTITION_ID    = cols++;
        VIOS1_DEVICES   = cols++;
        DEVICE_NAME     = cols++;
        DEVICE_SIZE     = cols++;
        DEVICE_STATUS   = cols++;
        REDUND_CAP      = cols++;
        LOCATION_CODE   = cols++;
        DEVICE_SELECTION_TYPE  = cols++;

        TABLE_WIDTH = cols;        
        m_partitionUsageTable = new ArrayList<ItemDescriptor[]>();  
        m_devices = new MemDeviceDataBean();
        m_memPoolClient = client;
        this.cecName = cecName;
    }

    public void prepare()
    {                        
        setTableView();
        // The secondary partition field is shown only when the container reports redundancy
        // support.
        userTaskManager.setShown( getMountPrefix() + SECONDARY_PSP, m_container.isRedundancySupported());
        userTaskManager.setCaptionText(PANEL, cecName);
    }

    public String getPrimaryPSP()
    {
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
        MemoryPoolContainer.PSP vios = pool.getPrimaryPSP();
        
        if( vios != null )
            return vios.getName();
        else
            return NONE;
    }
	
    /**
     * The setter only logs the value. The framework may call it, but the partition can't be
     * changed from this panel.
     */
    public void setPrimaryPSP( String vios )
	{
		log("<> setPrimaryPSP can not set this property here ("+vios+")" );
	}
    
    public String getSecondaryPSP()
	{   
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
        MemoryPoolContainer.PSP vios = pool.getSecondaryPSP();
        
        if( vios != null )            
		    return vios.getName();
        else
            return NONE;        
	}
    
    public void setSecondaryPSP( String vios )
	{        
		log("<> setSecondaryPSP can not set this property here ("+vios+")" );
	}
    
    public void log( String s )
    {
        HMCLogger.info( "GUI_SERVER", "DEV_POOL", getBeanName() + " " + s);
    }
    
    /**
     * Handle a selection of OK or Cancel.  
     */
    public void panelAction(TaskActionEvent event) 
    {  
        
        log("-> panelAction() eltName is "+event.getElementName()+ 
                    " and cmd is " + event.getActionCommand());
        PanelTaskletRequest request = new PanelTaskletRequest(); 
        request.setData("HMC_EVENT_KEY", event);
        
        String elementName = event.getElementName();
        // An event counts as a cancel only with a non-null element name, and then if either the
        // name ends with CancelBtn or the command is CANCEL. The request is posted in every case,
        // cancelled or not.
        if (elementName != null &&
           ( elementName.endsWith( CANCEL_BUTTON) ||
             event.getActionCommand().equals((CANCEL_COMMAND)) ))
        {
            log("  panelAction() Cancel Button");
            request.setCanceled();
        }   
        postTaskletRequest(request);
        log("<- panelAction()");
    }
    
    /********************************************************************************************************
     * 
     * Partition usage table related methods
     * 
     ********************************************************************************************************/
    
    public void setDevices(MemDeviceDataBean devices)
    {
        // Rebuilds the rows first so that setTableView() and the getters see the new device list.
        m_devices = devices;
        buildTable();
        setTableView();
    }
    
    public void setPendingCommandStatus(boolean status)
    {
        this.m_pendingCommand = status;
    }
    
    public void setPartitionUsageTableSelection(int[] sel)
    {
        m_PartitionUsageTableSelection = sel; 
    }

    public int[] getPartitionUsageTableSelection()
    {
        return m_PartitionUsageTableSelection;
    }
    
    public ItemDescriptor[] getPartitionUsageTableRowAt(int row)
    {
        // An index outside 0 to getPartitionUsageTableRowCount()-1 throws
        // IndexOutOfBoundsException.
        return (ItemDescriptor[]) m_partitionUsageTable.get(row);
    }

    /**
     * Edits from the table are ignored, so the table stays read-only.
     */
    public void setPartitionUsageTableRowAt(int row, ItemDescriptor[] value)
    {
    }

    public int getPartitionUsageTableRowCount()
    {
        return m_partitionUsageTable.size();
    }
    
    public int getPartitionUsageTableRowStatus() {
        return 3;
    }
    
    private void setTableView()
    {
        // Guards against being called before the framework has attached userTaskManager; in that
        // case it only logs.
        if(userTaskManager != null )
        {
            log( " -> setTableView" + " pendingCommand: " + m_pendingCommand );
            // The table and the please-wait element are always toggled opposite to each other.
            this.userTaskManager.setShown( getMountPrefix() + PARTITION_USAGE_TABLE, !m_pendingCommand );
            this.userTaskManager.setShown( getMountPrefix() + PLEASE_WAIT, m_pendingCommand );
            this.userTaskManager.setEnabled( getMountPrefix() + "Configure", true);
            this.userTaskManager.setShown( getMountPrefix() + REDUNDANCY, m_container.isRedundancySupported());
            m_container.getCurrentMemoryPool();
            this.userTaskManager.setShown( getMountPrefix() + "DeviceSelectionType", isDeviceSelectionSupported );
            
        }else
            log("userTaskManager is NULL");        
    }    
    
    private void buildTable()
    {
        Locale locale = Locale.US;
        if( userTaskManager != null )
            locale = userTaskManager.getLocale();
        
        // Cleared first so that a rebuild replaces the rows instead of appending to them. A null
        // device bean leaves the table empty.
        m_partitionUsageTable.clear();       
        
        if( m_devices != null )
        {   
            for( int i = 0; i < m_devices.size(); i++ )
            {
            	
                // An exception in one device drops only that row. The loop goes on with the next
                // device.
                try {
                    ItemDescriptor[] row = new ItemDescriptor[ TABLE_WIDTH ];
                    
                    //
                    // From the m_devices bean, create all the table
                    // descriptors to be included in the table.  Note that
                    // the descriptor id must be set to a String, even for
                    // integer values
                    //
                    UnsignedInt16 lparID = m_devices.getLparID(i);		
                    // Labels the partition as "name(id)", for example "lp1(3)", or as "3" alone
                    // when the name is null.
                    if ( lparID != null ){
                    	String name = m_devices.getLparName(i);
                    	if (name == null) {
                    		name = lparID.toString();
                    	}			
                    	else {			
                    		name = name + "(" + lparID.toString() + ")";	   			
                    	}
                    	row[PARTITION_ID] = new ItemDescriptor(name+counter++, name);
                    }
                    // The redundant partition name is appended after a comma, and only when the
                    // primary name is present. For example, "vios1,vios2".
                    String pspName = m_devices.getPspName(i);
                	if(pspName != null ){
                		String value = pspName;
                		pspName = m_devices.getRedundantPspName(i);
                		if(pspName != null){
                			value = value + "," + pspName;
                		}
                		row[VIOS1_DEVICES] = new ItemDescriptor(value+counter++, value);
                		
                	}

                    String deviceName = m_devices.getDeviceName(i);
                    if( deviceName != null )
                    {
                    	String value = deviceName;
                    	deviceName = m_devices.getRedundantDeviceName(i);
                        if(deviceName != null){
                    		value = value + "," + deviceName;
                    	}
                        row[DEVICE_NAME] = new ItemDescriptor( value + counter++, value);                        
                    }
                    
                    UnsignedInt32 size = m_devices.getSize(i);
                    if (size != null) {
                    	// The size goes through formatDeviceSize(), so a raw 2048 shows as "2.0".
                    	String ssize = formatDeviceSize(size.intValue());
                        row[DEVICE_SIZE] = new ItemDescriptor(ssize+counter++, ssize);
                    }

                    // Status is the state string of the primary device, followed by a comma and
                    // the redundant device's state string when that is not null.
                    String status = m_devices.getStateString( m_devices.getState(i), m_devices.getBlockState(i) );
                    if( status != null ){ 
                    	String value = status;
                    	status = m_devices.getStateString(m_devices.getRedundantState(i), m_devices.getRedundantBlockState(i));
                    	if(status != null){
                    		value = value + "," + status;
                    	}
                        row[DEVICE_STATUS] = new ItemDescriptor(value+counter++, value);
                    }
                    
                    Boolean redundancy = m_devices.getRedundancyUsage(i);
                    if( redundancy != null ) {                        
                        // Shows Boolean.toString(), so the cell reads "true" or "false".
                        row[REDUND_CAP] = new ItemDescriptor(redundancy.toString()+counter++, redundancy.toString());
                    }
                    
                    String location = m_devices.getPhysicalLocationCode(i);
                    if(location != null) {                          
                    	String value = location;
                    	location = m_devices.getRedundantPhysicalLocationCode(i);
                    	if(location != null){
                    		value = value + "," + location;
                    	}
                        row[LOCATION_CODE] = new ItemDescriptor(value+counter++, value);
                    }
                    
                    // Code 0 shows AUTO and 1 shows MANUAL. Any other code, or null, leaves "".
                    // Unlike the other cells, this one is always filled.
                    final UnsignedInt8 deviceSelType = m_devices.getDeviceSelectionType(i);
                    String selectionType = "";
                    if (deviceSelType != null) {	                
                    	if (0 == deviceSelType.intValue()) { //AUTO Selection
                    		selectionType = "AUTO";
                    	} else if (1 == deviceSelType.intValue()) { //MANUAL Selection
                    		selectionType = "MANUAL";
                    	}
                    }
                    
                    String type = "selection";                    
                    row[DEVICE_SELECTION_TYPE] = new ItemDescriptor( type+counter++, selectionType);
                    
                    
                    m_partitionUsageTable.add(row);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
    }
    
    /**
     * Reloads the paging devices of the current memory pool.
     */
    public void refresh()
    {
        log( "-> refresh" );                      
        // Uses the current pool's id as the only pool in the query.
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
        String poolId = pool.getPoolID().toString();
        System.out.println( "MemPoolId is :" + poolId);        
                
        try
        {
            // The flag is set around the blocking call. If the call throws, the flag stays true,
            // so the table stays hidden while showErrorMessage() fills the please-wait element.
            this.setPendingCommandStatus(true);
            //request all devices that are valid for this memory pool
            MemDeviceDataBean devices = m_memPoolClient.getPagingDeviceInfo(new String[]{poolId}, 
                    true, MemDeviceDataBean.getDisplayedPagingDeviceKeys());    
            this.setPendingCommandStatus(false);
            // Rebuilds the rows and view with the flag already cleared, so the table is shown
            // again.
            this.setDevices(devices);  
            if( userTaskManager != null )
                userTaskManager.refreshAllElements();
            log( "got results >> " );            
            
        }
        catch(PIHscClientException e)
        {
            e.printStackTrace();
            log( "Exception " + e.getMessage() );
            showErrorMessage( e );            
        }
    
        log ("<- refresh");    
    }
    
    void showErrorMessage( PIHscClientException e ) 
    {
        log( "-> showErrorMessage "+ e.getMessage() );
        if( userTaskManager != null )
        {
            // Reuses the please-wait element to show the localized error text and hides the table.
            // Configure stays enabled.
            userTaskManager.setValue( getMountPrefix() + PLEASE_WAIT, e.getLocalizedMessage() );            
            userTaskManager.setShown( getMountPrefix() + PARTITION_USAGE_TABLE, false );
            userTaskManager.setShown( getMountPrefix() + PLEASE_WAIT, true );
            userTaskManager.setEnabled(getMountPrefix() + "Configure", true);
            userTaskManager.refreshAllElements();
        }
        
        log( "<- showErrorMessage" );
    }
    
    protected String formatDeviceSize(int size)
    {
        // Formats with the default locale and exactly one fraction digit after dividing by 1024:
        // 1536 gives "1.5", and 2048000 gives "2,000.0" in a US locale.
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        double dsize = size;
        dsize = dsize/1024;
        return formatter.format(dsize);
    }
}
