/*
 * Backs a read-only properties panel that lists the paging devices of the container's current
 * memory pool. refresh asks the memory pool client for that pool's device data. setDevices stores
 * it, rebuilds the partition usage rows through buildTable and updates visibility through
 * setTableView, which shows either the table or a wait area depending on the pending-command flag.
 * Each row keeps the device's position in the data bean as the device-name cell's user object,
 * which panelAction uses to validate a Modify Assignment request before posting it as a tasklet
 * request; cancel and other button events are posted with only the event attached. The primary and
 * secondary PSP values are read from the container and cannot be set here.
 */
package com.ibm.hmc.ui.sys.devpool;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemDeviceDataBean;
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

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class DevPoolPropPanelBean extends PanelBean
{    
    private static final long serialVersionUID = 1L;
    /**
     * Supplies the current memory pool and whether redundancy is supported; several methods assume
     * it has a current pool.
     */
    protected final MemoryPoolContainer m_container;         
    
    // Action Descriptors
    private static final String SECONDARY_PSP = "SecondaryPSP";
    private static final String REDUNDANCY = "Redundancy";


    // Table Columns
    private static int TABLE_WIDTH;    
    private static int PARTITION_ID;
    private static int VIOS1_DEVICES;
    private static int DEVICE_NAME;
    private static int DEVICE_SIZE; 
    private static int DEVICE_STATUS;
    private static int REDUND_CAP;
    private static int LOCATION_CODE;
    private static int DEVICE_SELECTION_TYPE;
    private static final String PARTITION_USAGE_TABLE = "PartitionUsageTable";
    private static final String RESERVE_GROUP = "ReserveredStorageGroup";
    private static final String POOL_GROUP = "PoolOperations";       
    private static final String PLEASE_WAIT = "PleaseWait";
    
    /** Temp Holding Variables for Table Data */
    private MemDeviceDataBean m_devices;
    /**
     * Null until the framework sets a selection; panelAction treats null like an empty selection.
     */
    private int [] m_PartitionUsageTableSelection;
    /**
     * Rows of the partition usage table
      */
     private final List<ItemDescriptor[]> m_partitionUsageTable;     

    /** Device Update State */
    private boolean m_pendingCommand;
    // memory pool client
    final MemPoolClient m_memPoolClient;  
    
    /**
     * Only assigned here, so setTableView always shows the device selection type element.
     */
    private boolean isDeviceSelectionSupported = true;
    
    protected static final String CANCEL_BUTTON = "CancelBtn";
    protected static final String CANCEL_COMMAND = "CANCEL";    
    protected static final String MODIFY_BUTTON = "ModifyAssignment";
    
    // just to make the names unique
	private int counter = 0;
    
    /******************************************************************
     * Constructor
     ******************************************************************/                                    
    public DevPoolPropPanelBean(MemoryPoolContainer container, MemPoolClient client)
    {        
        super();     
        m_container = container;  
        setBeanName("DevPoolPropPanelBean");
        
        // Initialize Tables
        int cols = 0;
        // The static column indexes are assigned here, giving DEVICE_NAME 0, VIOS1_DEVICES 1,
        // PARTITION_ID 2, DEVICE_SIZE 3, LOCATION_CODE 4, DEVICE_STATUS 5, REDUND_CAP 6,
        // DEVICE_SELECTION_TYPE 7 and TABLE_WIDTH 8; every instance writes the same values.
        DEVICE_NAME          = cols++;
        VIOS1_DEVICES        = cols++;
        PARTITION_ID         = cols++;
        DEVICE_SIZE          = cols++;
        LOCATION_CODE        = cols++;
        DEVICE_STATUS        = cols++;
        REDUND_CAP           = cols++;
        DEVICE_SELECTION_TYPE = cols++;
        TABLE_WIDTH          = cols;         
        		
        // Rows start empty and the device bean starts empty, so the row count is zero until
        // setDevices supplies real data.
        m_partitionUsageTable = new ArrayList<ItemDescriptor[]>();         
        m_devices = new MemDeviceDataBean();  
        
        m_memPoolClient = client;        
    }
     
    public void prepare()
    {
    	System.out.println("DEVUSER-Prepare");
        // Visibility is refreshed on each prepare, then the secondary PSP field is shown only when
        // the container reports redundancy support.
        setTableView();
        
        userTaskManager.setShown(getMountPrefix() + SECONDARY_PSP, m_container.isRedundancySupported());  // redundancy
    }    
    
    /**
     * Displays the primary Paging Space partition id.
     * @return the name of the primary Paging Space partition id
     */
    public String getPrimaryPSP()
    {
        // Requires a current pool; returns an empty string when the pool has no primary PSP.
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();;
        MemoryPoolContainer.PSP psp = pool.getPrimaryPSP();
        if(psp != null)
        {
            return psp.getName();
        }
        return "";
    }
    
    /**
     * Sets the primary Paging Space partition id.
     * This should never happen, only if the GUI was
     * modified and not the read only properties panel
     * @param the name of the primary Paging Space partition id to make primary
     */
    public void setPrimaryPSP(String vios)
    {        
        // Only logs the requested value; the primary PSP is never changed from this panel.
        log("<> setPrimaryPSP can not set this property here (" + vios + ")");                
    }

    /**
     * returns the name of the secondary Paging Space partition id
     * if it exists.
     * @return the secondary Paging Space Partition id
     */
    public String getSecondaryPSP()
    {
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
        
        // Follows the same pattern as getPrimaryPSP and returns an empty string when the pool has
        // no secondary PSP.
        MemoryPoolContainer.PSP psp = pool.getSecondaryPSP();
        if(psp != null)
        {
            return psp.getName();
        }
        
        return "";
    }
    
    /**
     * Sets the secondary Paging Space partition id
     * This should never happen, only if the GUI was
     * modified and not the read only properties panel
     * @param the name of the primary Paging Space partition id to make secondary
     */
    public void setSecondaryPSP(String vios)
    {        
        // Only logs; nothing is stored.
        log("<> setSecondaryPSP can not set this property here (" + vios + ")");                
    }
    
   /******************************************************************
    * log
    ******************************************************************/
    public void log(String message) 
    {
        // Each message goes both to the HMC logger, prefixed with the bean name, and to standard
        // output with a "DEVUSER-" prefix.
        HMCLogger.info("GUI_SERVER", "DEV_POOL", getBeanName() + " " + message);
        System.out.println("DEVUSER-" + message);
    } 
        
    /**
     * <p> This method handles the pressed state of buttons on this panel
     *
     * @param event TaskActionEvent
     *****************************************************************/
    public void panelAction(TaskActionEvent event)
    {
        log("-> panelAction() eltName is " + event.getElementName() + " and cmd is " + event.getActionCommand());
        // The event is attached to every request, so whatever handles the posted request can
        // inspect the original element and command.
        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("HMC_EVENT_KEY", event);
           
        String elementName = event.getElementName();        
        if (elementName != null) 
        {                                    
            // Cancel is recognised either by an element name ending in the cancel button suffix or
            // by the CANCEL action command, and the request is marked canceled before it is
            // posted.
            if (elementName.endsWith(CANCEL_BUTTON) || event.getActionCommand().equals(CANCEL_COMMAND)) 
            {                                                            
                log("  panelAction() Cancel Button");                        
                request.setCanceled();
            }
            else if (elementName.endsWith(MODIFY_BUTTON))
            {                
                int[] tableSelections = getPartitionUsageTableSelection();                
                
                // Each failed check shows a message box and returns early, so no tasklet request
                // is posted for a rejected Modify Assignment.
                if (tableSelections == null || tableSelections.length <= 0)
                {                    
                    showRequiresSelectionMessage();
                    return;
                }
                // Only the first selected row is used, even when several are selected.
                int tableIndex = tableSelections[0];
                
                if (tableIndex >= m_partitionUsageTable.size())
                {
                    showDataCorruptionMessage();
                    return;
                }
                
                ItemDescriptor[] deviceRow = m_partitionUsageTable.get(tableIndex);
                // The row index and the device index can differ, because buildTable stores the
                // device's position in the data bean as the user object and leaves out rows that
                // fail to build; checks and lookups must use devIndex.
                int devIndex = ((Integer)deviceRow[DEVICE_NAME].getUserObject()).intValue();
                
                if (!isAvailableForAssignment(devIndex))
                {
                    showInvalidDeviceMessage();
                    return;
                }                
                
                // The assignment details travel under the "MODIFY_ASSIGNMENT" key; elements that
                // are neither cancel nor modify post the request with only the event.
                request.setData("MODIFY_ASSIGNMENT", getModifyAssignmentInfo(deviceRow));
            }
        }                             
        
        // Reached for cancel, for a valid modify and for any other element, including events with
        // a null element name.
        postTaskletRequest(request);
        
        log("<- panelAction()");
    }
    
    private void showMessage(MessageText message, MsgType msgType)
    {
        // Every message box uses the same title key from the CEC bundle, whatever the message.
        LocalizableText title = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
                "MODIFY_DEV_TITLE");
        
        try
        {
            // A failure to open the box is only printed and logged, so the caller continues as if
            // the message had been shown.
            CommonMsgApp.showMessageBox(userTaskManager, title, message, msgType);
            
        } catch (HException e1) 
        {
            e1.printStackTrace();
            log ("Exception " + e1.getMessage());
        }        
    }    
    
    private void showDataCorruptionMessage()
    {         
        MessageText message = new MessageText("com.ibm.hsc.common.bundles.CECBundle",
                "DEVPOOL_DATA_CORRUPTION", null, MsgType.ERROR_MESSAGE, "          ");
        
        showMessage(message, MsgType.ERROR_MESSAGE);
    }    
    
    private void showRequiresSelectionMessage()
    {        
        MessageText message = new MessageText("com.ibm.hsc.common.bundles.CECBundle", "MODIFY_DEV_ASSIGNMENT_SELECT", 
        									  null, MsgType.INFORMATION_MESSAGE, "          ");

        showMessage(message, MsgType.INFORMATION_MESSAGE);
    }
    
    private void showInvalidDeviceMessage()
    {         
        MessageText message = new MessageText("com.ibm.hsc.common.bundles.CECBundle", "MODIFY_DEV_ASSIGNMENT_SELECT",
        									 null, MsgType.ERROR_MESSAGE, "          ");
        showMessage(message, MsgType.ERROR_MESSAGE);
    }
    
    /**
     * Checks if the device represented by the indexed row in the partition usage 
     * table is a selectable device for modifying assignment.
     * 
     * @param devIndex the device to check.
     * @return true if the device is selectable, false if it cannot be modified at this time. 
     */
    private boolean isAvailableForAssignment(int devIndex)
    {                
        /* Don't allow a device to be modified if
         * 1. the device is assigned to a partition or
         * 2. the device is not Manual.
         */
        try
        {
            // A device qualifies only when it has no partition ID and its selection type is 1,
            // which buildTable labels MANUAL; for example, an unassigned device of type 0 (AUTO)
            // is refused.
            if (m_devices.getLparID(devIndex) != null ||
                    ((m_devices.getDeviceSelectionType(devIndex)).shortValue() != 1))
            {
                return false;
            }
        }
        catch (java.lang.NullPointerException nullExp){
        	// A null selection type or missing device data throws here, and the catch turns that
        	// into false, so incomplete data makes the device unselectable.
        	log("Something blew up ...");
        	nullExp.printStackTrace();
        	return false;
        }
        return true;        
    }
    
    /**
     * Generates a Modify Paging Device Assignment Info object after
     * successfully selecting the corresponding device to modify assignment on.
     * 
     * @param deviceRow
     * @return
     */
    private ModifyPagingDeviceAssignmentInfo getModifyAssignmentInfo(ItemDescriptor[] deviceRow)
    {
        if (deviceRow.equals(null))
        {
            throw new IllegalArgumentException("The device row cannot be null.");
        }     
        
        // Every value is read from m_devices by the row's stored device index, not from the
        // displayed cells.
        int devIndex =  ((Integer)deviceRow[DEVICE_NAME].getUserObject()).intValue();
        UnsignedInt8 selectionType = m_devices.getDeviceSelectionType(devIndex);
        UnsignedInt16 lparId = m_devices.getLparID(devIndex);
        // An unassigned device yields an empty ID string and a false assigned flag.
        String lparIdStr = (lparId != null) ? lparId.toString() : "";
        String lparName = (String)m_devices.getLparName(devIndex);
        String devName = (String)m_devices.getDeviceName(devIndex);
        String psp1 = m_devices.getPspId(devIndex).toString();
        String physLoc1 = (String)m_devices.getPhysicalLocationCode(devIndex);
        // The size is converted from megabytes to the one-decimal gigabyte text used by the table.
        String size = formatDeviceSize((m_devices.getSize(devIndex)).intValue());        
        
        String psp2 = null;
        String physLoc2 = null;
        String rndDevName = null;        
        // The redundant PSP, location and device name are filled only when the device uses
        // redundancy; otherwise they stay null in the info object.
        if (m_devices.getRedundancyUsage(devIndex))
        {
            psp2 = m_devices.getRedundantPspID(devIndex).toString();
            physLoc2 = m_devices.getRedundantPhysicalLocationCode(devIndex);
            rndDevName = m_devices.getRedundantDeviceName(devIndex);
        }
        
        Boolean isAssigned = (lparId != null) ? new Boolean(true) : new Boolean(false); 
        
        ModifyPagingDeviceAssignmentInfo devInfo = 
            new ModifyPagingDeviceAssignmentInfo(
                    devName, rndDevName,
                    lparName, lparIdStr,
                    psp1, psp2,
                    isAssigned, physLoc1, physLoc2,
                    size);
        
        return devInfo;
    }
    
    /**
     * sets the devices for the selected pool. Should not
     * be called when the current command is pending.
     * 
     * @param devices the returned devices from the scan
     */
    public void setDevices(MemDeviceDataBean devices) 
    {          
        // Replaces the device data, then rebuilds the rows before refreshing visibility, so the
        // table and its row count match the new data.
        m_devices = devices;            
        buildTable();
        setTableView();
	}
 
    
    /**
     * for status update
     * 
     * @param status the pending status 
     */
    public void setPendingCommandStatus(boolean status)
    {
        // Only stores the flag; it takes effect at the next setTableView call, made through
        // setDevices or prepare.
        m_pendingCommand = status;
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
        // A row index out of range throws IndexOutOfBoundsException from the list.
        return  (ItemDescriptor[]) m_partitionUsageTable.get(row);
    }
    
    public void setPartitionUsageTableRowAt(int index, ItemDescriptor[] items)
    {
        // we do not want to overwrite data
    }    
    
    public int getPartitionUsageTableRowCount()
    {
        return m_partitionUsageTable.size();
    }
    
    public int getPartitionUsageTableRowStatus()
    {
        return 3;
    }
    
       
    
    /**
     * This method displays the table buttons, panels and notification areas.
     *
     */
    private void setTableView()
    {        
        if (userTaskManager != null)
        {
            log(" -> setTableView pendingCommand: " + m_pendingCommand);
            // The table and the wait area are shown as exact opposites of the pending flag, so
            // exactly one of them is visible.
            userTaskManager.setShown(getMountPrefix() + PARTITION_USAGE_TABLE, !m_pendingCommand);
            userTaskManager.setShown(getMountPrefix() + PLEASE_WAIT, m_pendingCommand);   
            // Configure stays enabled whether or not a command is pending.
            userTaskManager.setEnabled(getMountPrefix() + "Configure", true);
            userTaskManager.setShown(getMountPrefix() + REDUNDANCY, m_container.isRedundancySupported());
            
            
            MemoryPoolContainer.Pool currentSelectedPool = m_container.getCurrentMemoryPool(); 
            userTaskManager.setShown(getMountPrefix() + "DeviceSelectionType", isDeviceSelectionSupported);
                
            
        }
        else
        {
            log("userTaskManager is NULL");
        }
    }
    
    /**
     * Build tables from the response to the get system request.
     */
    private void buildTable()
    {        
        Locale locale = Locale.US;
        if( userTaskManager != null )
        {
            locale = userTaskManager.getLocale();
        }
        // Cleared first so a rebuild replaces the rows rather than appending to them.
        m_partitionUsageTable.clear();

        if ( m_devices != null )  
        {	
            for (int i = 0; i < m_devices.size(); i++) 
            {
            	try {
	            	// A fresh row is built per device; cells whose source value is null stay null,
	            	// except the partition and selection type cells, which are always filled.
	            	ItemDescriptor[] row = new ItemDescriptor[TABLE_WIDTH];

	                String pspName = null;
	                String physLoc = null;
	                String deviceName = null; 
	                String status = null;
	                String selectionType = null;              
	                
	            	UnsignedInt16 lparID =  m_devices.getLparID(i);
	            	if (lparID != null)
	            	{
	            		// The partition cell shows "name(id)", for example "lp1(5)", or just the
	            		// ID when there is no name; unassigned devices get a single space.
	            		String name = (String)m_devices.getLparName(i);
	            		if (null == name)
	            		{
	            			name = lparID.toString();
	            		}
	            		else 
	            		{
	            			name += "("+lparID.toString()+")";
	            		}
	            		// The counter suffix keeps element names unique; with counter at 7 this
	            		// cell's name is "lp1(5)7", and counter keeps growing across rebuilds.
	            		row[PARTITION_ID] = new ItemDescriptor(name+counter++, name);
	            	}
	            	else
	            	{
	            		// String concatenation joins counter and i as text, so counter 4 and
	            		// device 2 give the name "PartitionRow42".
	            		row[PARTITION_ID] = new ItemDescriptor("PartitionRow" + counter++ + i, " ");
	            	}
	            	
            		pspName = (String)m_devices.getPspName(i);  
            		if (null != pspName)
            		{  
            			String value = pspName;  
            			// The redundant PSP name is appended after a comma only when a primary
            			// exists, for example "vios1,vios2"; device names, status and location
            			// codes are joined the same way.
            			pspName = m_devices.getRedundantPspName(i);
            			if (null != pspName)
            			{
            				value = value+ ","+pspName;
            			}
	            		row[VIOS1_DEVICES] = new ItemDescriptor(value+counter++, value);
            		}         	            	
	            	
	            	deviceName = (String)m_devices.getDeviceName(i);
	            	if (null != deviceName)
	            	{
            			String value = deviceName;  
            			deviceName = m_devices.getRedundantDeviceName(i);
            			if (null != deviceName)
            			{
            				value = value+ ","+deviceName;
            			}
            			row[DEVICE_NAME] = new ItemDescriptor(value+counter++, value);
            			// Stores the device's position in the data bean, which panelAction reads
            			// back to validate and describe the selected device.
            			row[DEVICE_NAME].setUserObject(new Integer(i));
	            	}
	            	UnsignedInt32 size2 = m_devices.getSize(i);
	            	if (null != size2)
	            	{
	            		// Sizes arrive in megabytes from the bean and are shown in gigabytes with
	            		// one decimal place.
	            		String ssize = formatDeviceSize(size2.intValue());
	            		row[DEVICE_SIZE] = new ItemDescriptor(ssize+counter++, ssize);
	            	}
	    			// The status text combines state and block state; the redundant status is
	    			// appended only when the primary text is not null.
	    			status = (String)m_devices.getStateString(m_devices.getState(i), m_devices.getBlockState(i));
	            	if (null != status)
	            	{
            			String value = status;  
    					status =(String)m_devices.getStateString(m_devices.getRedundantState(i), m_devices.getRedundantBlockState(i));
            			if (null != status)
            			{
            				value = value+ ","+status;
            			}
            			row[DEVICE_STATUS] = new ItemDescriptor(value+counter++, value);
	            	}
	    			
	    			Boolean redundancy = m_devices.getRedundancyUsage(i);
	            	if (null != redundancy)
	            	{
	            		row[REDUND_CAP] = new ItemDescriptor(redundancy.toString()+counter++, redundancy.toString());	            		
	            	}
	    			
	            	physLoc = (String)m_devices.getPhysicalLocationCode(i);
	            	if (null != physLoc)
	            	{
	            		String value = physLoc;
	            		physLoc = (String)m_devices.getRedundantPhysicalLocationCode(i);
            			if (null != physLoc)
            			{
            				value = value+ ","+physLoc;
            			}
	            		row[LOCATION_CODE] = new ItemDescriptor(value+counter++, value);
	            	}

	    			UnsignedInt8 deviceSelType = m_devices.getDeviceSelectionType(i);
	    			selectionType = "";    
	                if (null != deviceSelType) 
	                {                 
	                    // Selection type 0 becomes AUTO and 1 becomes MANUAL; any other value, or
	                    // a null one, leaves the cell empty.
	                    if (0 == deviceSelType.intValue()) 
	                    {
		    			    selectionType = "AUTO";
		                }
	                    else if (1 == deviceSelType.intValue()) 
	                    {
		    			    selectionType = "MANUAL";
		                }
	                }                
	                String type = "selection"; 
	    			
                    row[DEVICE_SELECTION_TYPE] = new ItemDescriptor(type+counter++, selectionType);	            	            			    			
	    			
	    			// A row is added before it is logged, so an exception thrown earlier in the
	    			// row leaves that device out of the table while later devices still get rows.
	    			m_partitionUsageTable.add(row);
	    			log ("PartitionUsageTable:"+row[DEVICE_NAME].toString()+" | "+row[PARTITION_ID].toString());	    			
            	}
            	catch( Exception e )
            	{
            		e.printStackTrace();
            	}
            }
        }
    }
    
    public void refresh() 
    {    
        log("-> refresh");
        
        MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
        // Requires a current pool with an ID; only that pool's devices are requested.
        String poolId  = pool.getPoolID().toString();                    
        try
        {
            // The flag is set around the synchronous client call and cleared before setDevices,
            // whose setTableView then shows the table rather than the wait area.
            setPendingCommandStatus(true);
            MemDeviceDataBean devices = m_memPoolClient.getPagingDeviceInfo(new String[] { poolId}, true, MemDeviceDataBean.getDisplayedPagingDeviceKeys());
            setPendingCommandStatus(false);
            setDevices(devices);
            
            if (userTaskManager != null) 
            {
                // Pushes the rebuilt rows and visibility changes to the UI.
                userTaskManager.refreshAllElements();
            } 
            
            log("got results >> ");
        }
        catch (PIHscClientException e)
        {
            // On a client failure the pending flag stays true, and showErrorMessage replaces the
            // table with the error text.
            e.printStackTrace();
            log ("Exception " + e.getMessage());
            showErrorMessage(e);
        }   
        
        log("<- refresh");        
    }  
    
    /**
     * show an exception
     * @param e the exception
     */
    void showErrorMessage(PIHscClientException e)
    {
    	log("-> showErrorMessage " + e.getMessage());
        
        if (userTaskManager != null)
        {    
            // The wait area is reused to display the error's localized text while the table is
            // hidden.
            userTaskManager.setValue(getMountPrefix() + PLEASE_WAIT, e.getLocalizedMessage());                                         
              
            userTaskManager.setShown(getMountPrefix() + PARTITION_USAGE_TABLE, false);
            userTaskManager.setShown(getMountPrefix() + PLEASE_WAIT, true);    
            userTaskManager.setEnabled(getMountPrefix() + "Configure", true);
            userTaskManager.refreshAllElements();        
        }
        
        log("<- showErrorMessage");        
    }
    
    /**
     * Format device size into GigaBytes
     * @param size Size in megabytes
     * @return formatted value
     */
    protected String formatDeviceSize(int size)
    {
        // One fixed decimal place in the JVM's default locale; for example, 1536 MB gives 1.5 and
        // 100 MB gives 0.1 under a US locale.
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        
        double dsize = size;
        // dsize is a double, so the division keeps the fraction; integer division would drop it.
        dsize /= 1024;
        return formatter.format(dsize);
    }  
}
