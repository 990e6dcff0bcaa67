package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * Panel bean for the SR-IOV mapping view. It holds a physical port table and a logical port table,
 * and the logical table shows only ports whose physical port is selected in the physical table.
 */
public class 
SRIOVMappingBean
extends PanelBean 
{
    private String               UNKNOWN;
    private String               UNASSIGNED;
    
    private SRIOVUtility util;
   
    private SRIOVPhysicalPort2   selectedPort;
    
    List<SRIOVAdapter2>           adapters;
    List<SRIOVPhysicalPort2> physicalPorts;
    List<SRIOVLogicalPort2> logicalPorts = null;
    private ItemDescriptor[][]            m_PhysicalPortsTable;
    private ItemDescriptor[][]            m_LogicalPortsTable;
    /**
     * Keyed by user defined name. If two partitions share a name, the later one in the list wins.
     */
    private Map<String, PILPARDataBean> lparMap;  // maps lpar names to lpars
    // Selected rows in physical port table
    private int[]                        m_iPhysicalPortsTableSelection = { };
    private int[]                         m_iLogicalPortsTableSelection = { };
    
    private static final String          TRACE_MASKD                 =     "JCECPRTD";
    
    /**
     * Port lists are built before the partition map. A null adapters list fails here, and so does
     * a null lpars list in buildLparMap.
     */
    public SRIOVMappingBean(List<SRIOVAdapter2> adapters, List<PILPARDataBean> lpars)
    {
        this.adapters        = adapters;
        this.physicalPorts             = buildPhysicalPortList();
        this.logicalPorts              = buildLogicPortList();
        this.lparMap         = buildLparMap(lpars);
        this.UNKNOWN         = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "UNKNOWN");
    }

	/**
	 * Returns null, not an empty list, when no adapter has physical ports. Callers check for null
	 * before using the result.
	 */
	private List<SRIOVPhysicalPort2> buildPhysicalPortList() {
		log("---build physical ports");
		
		List<SRIOVPhysicalPort2> result = new ArrayList<SRIOVPhysicalPort2>();
		
		for ( SRIOVAdapter2 adapter : adapters ) {
			log("	log --adapter not null");
			
			if ( adapter.getPhysicalPorts() != null )
			{
				log("		log --physical not null");
				
				result.addAll(adapter.getPhysicalPorts());
			}	
		}
		
		return result.isEmpty() ? null : result;
	}
	private List<SRIOVLogicalPort2> buildLogicPortList() {
		log("---build logical ports");
		
		List<SRIOVLogicalPort2> result = new ArrayList<SRIOVLogicalPort2>();
		
		for ( SRIOVAdapter2 adapter : adapters ) {
			log("	log --adapter 11not null");
			
			if ( adapter.getLogicalPorts() != null )
			{
				result.addAll(adapter.getLogicalPorts());
			}	
		}
		return result.isEmpty() ? null : result;
	}

	/**
     * Builds a map, indexed by partition user defined name, containing the
     * given partitions.
     * 
     * @param lpars the partition list to use as a data source
     * @return the map of partition names to partitions
     */
    private Map<String, PILPARDataBean> buildLparMap(List<PILPARDataBean> lpars) {
    	// Presized to the partition count so the map does not resize while it is filled.
    	HashMap<String, PILPARDataBean> result
    		= new HashMap<String, PILPARDataBean>(lpars.size());
    	for ( PILPARDataBean lpar : lpars ) {
    		String name = lpar.getUserDefinedName();
    		result.put(name, lpar);
    	}
        
        return result;
    }
	
    
	/**
	 * Refreshes the elements first, then builds the physical table before the logical one, because
	 * the logical build looks up rows of the physical table.
	 */
	@Override
	public void prepare() {
		log("[FNORD] SRIOVMappingBean.prepare()");
		
		userTaskManager.refreshAllElements();
		
		buildPhysicalTable();
		buildLogicalTable();
	}
	
	@Override
	 public void load() {
		log("---------in load" );
	}
    private void buildPhysicalTable(  )
    {
        log( "<- builddevice physical Tables(): in()" );
        if ( physicalPorts != null ) {
            log( "<-  not null()" + physicalPorts.size() );

            // Seven columns per row, one for each col++ below. The column count must change
            // together with the cells written.
            m_PhysicalPortsTable = new ItemDescriptor[physicalPorts.size()][7];

            int i = 0;

            for( SRIOVPhysicalPort2 phyPortBean : physicalPorts )
            {                    
                int col = 0;
                
                // Item names carry the row index (for example "AdapterIDColumn0",
                // "AdapterIDColumn1") so each cell name is unique across rows.
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "AdapterIDColumn" +i, phyPortBean.getAdapterId().toString() );
                
                // isPhysicalPortSelected parses this column back with Integer.parseInt, so it must
                // stay a plain decimal port id.
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "PhysicalPortColumn" +i, phyPortBean.getPhysicalPortId().toString() );
                
                String phyType = SRIOVPhysicalPortHelper2.getPhysicalPortType(phyPortBean.getPhysicalPortType());
                
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "TypeColumn" +i, phyType );
                
                int maxPort = phyPortBean.getMaxEthLogicalPorts().intValue() ;
                String maxec =Integer.toString(maxPort);
                int config = phyPortBean.getConfiguredLogicalPorts().intValue() ;
                String cLp = Integer.toString(config) ;
              
                
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "AvailableLPColumn" +i,cLp );
                
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "ConfiguredLPColumn" +i, maxec );
                
                String speed = SRIOVPhysicalPortHelper2.getSpeed(phyPortBean.getConfiguredSpeed());
                
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "SpeedColumn" +i,speed );
                
                String link = SRIOVPhysicalPortHelper2.getLinkState(phyPortBean.getCurrentOptions());
                
                if( link != null )
                {
                    // Link state "1" shows as Up and "0" as Down. Any other non-null value is
                    // shown unchanged, and null shows as UNKNOWN.
                    if( "1".equalsIgnoreCase( link ) )
                    {
                        link = "Up";
                    }
                    else if( "0".equalsIgnoreCase( link ) )
                    {
                        link = "Down";
                    }
                }
                else
                {
                    link = "UNKNOWN";
                }
                
                m_PhysicalPortsTable[i][col++] = new ItemDescriptor( "LinkStatusColumn" +i, link );
              
                                                        
                i++;
            }
            log( "<- my end buildIoTables(): ports not null()" + getPhysicalPortsTableRowCount() );
        }
        else
        {
            log( "<- buildIoTables(): null io data bean collection()" );
        }
    }
    
    private void buildLogicalTable(  )
    {
        log( "<- Logicalport devicetable" );
       
        if ( logicalPorts != null ) {
        	
        	log("[FNORD] Processing " + logicalPorts.size() + " logical deviceports...");
        	m_LogicalPortsTable = new ItemDescriptor[0][];
        	int i = 0;
        	// An exception for one logical port is printed and the loop goes on with the next
        	// port.
        	for( SRIOVLogicalPort2 lPortBean : logicalPorts )
        	{
        		try {
        			log( "<- Logicalport(): in()" );
        			// A logical port is matched to its physical port by adapter id and physical port
        			// id. See getPhysicalPort.
        			SRIOVPhysicalPort2 pport = getPhysicalPort(lPortBean);
        			if(isPhysicalPortSelected(pport))
        			{
        				log(">...in device selection");
        				log(">>>>>>>>>>>>>>device size" + pport.size());
        				
        				m_LogicalPortsTable = java.util.Arrays.copyOf(m_LogicalPortsTable, i + 1);
        				m_LogicalPortsTable[i] = new ItemDescriptor[3];
        				
        				int col = 0;
         				log("---device mapping name"+ lPortBean.getLparName());
        				log("---device mappingloc"+ lPortBean.getLocation());
        				log("---device na"+ lPortBean.getOsDeviceName());
        				
        						m_LogicalPortsTable[i][col++] = new ItemDescriptor( "LogicalPartition" +i, lPortBean.getLparName());
        					
        						
        						m_LogicalPortsTable[i][col++] = new ItemDescriptor( "LocationColumn" +i, lPortBean.getLocation());
        				  
        				     String dev=lPortBean.getOsDeviceName();
        				     if(dev !=null )
        				     {
        					     m_LogicalPortsTable[i][col++] = new ItemDescriptor( "DeviceNameColumn" +i, lPortBean.getOsDeviceName());
        				     }
        							
        				     else
        				     {
        					 
        					  m_LogicalPortsTable[i][col++] = new ItemDescriptor( "DeviceNameColumn" +i, "UNKNOWN");
        				
        				     }

        					  i++;
        			}
				} catch (Exception e) {
					e.printStackTrace();
				}
        		log( "<- Logicalport(): out()" );
        	}
        }
    }
    
    /**
     * True when the physical port's adapter id and id equal columns 0 and 1 of any selected
     * physical table row. A null port, a null id, a null selection or no match gives false.
     */
    private boolean  isPhysicalPortSelected(SRIOVPhysicalPort2  pport)
    {
    	log("[FNORD] SRIOVCECPropertiesBean.isPhysicalPortSelected()");
    	
    	if ( pport != null ) {
    		UnsignedInt8 currentId = pport.getPhysicalPortId();
    		
    		log("[FNORD] SRIOVCECPropertiesBean currentId: " + currentId);
    		
	        if ( m_iPhysicalPortsTableSelection != null
	             && currentId != null) {
	            int cid = currentId.intValue();
	        	
	            log("[FNORD] Seeking match for port id[" + cid + "] from " + m_iPhysicalPortsTableSelection.length + " selected ports.");
	            
	            for ( int i=0; i < m_iPhysicalPortsTableSelection.length; i++)
	            {
	            	log("[FNORD] Getting row: " + m_iPhysicalPortsTableSelection[i]);
	                // Selection values are row indices. An index outside the table throws here
	                // rather than returning null.
	                ItemDescriptor[] row = getPhysicalPortsTableRowAt(m_iPhysicalPortsTableSelection[i]);
	                
	                if ( row != null ) {
	                	log("[FNORD] Checking row[1].getTitle(): " + row[1].getTitle());
	                    // Parses the id text written in buildPhysicalTable. A non-numeric title
	                    // throws NumberFormatException.
	                    int portId = Integer.parseInt(row[1].getTitle());
	                    if ( portId == cid && row[0].getTitle().equals(pport.getAdapterId().toString()) )
	                    {
	                    	log("[FNORD] Match found, physical port " + cid + " is selected.");
	                        return true;
	                    }
	                } else {
	                	log("[FNORD] isPhysicalPortSelected: row[" + i + "] was null!");                	
	                }
	            }
	        } else {
	        	log("[FNORD] currentId or m_iPhysicalTableSelection was null!");        	
	        }
    	} else {
    		log("[FNORD] pport was null!");        	
    	}
        
        return false;
    }
     
    /**
     * Returns the physical port whose adapter id and id equal the logical port's, or null when
     * there is no match. A null port, a null id or null physical port entries are logged and
     * skipped.
     */
    private SRIOVPhysicalPort2 getPhysicalPort(SRIOVLogicalPort2 port)
    {
        if ( port != null ) {
        	UnsignedInt8 portid = port.getPhysicalPortId();
        	
        	log("[FNORD] logical physical portid!" + portid);
            log("---logival port id"+port.getLogicalPortId());
            String test = port.getLocation();
        	log("[FNORD] logical location!" + test);
        	
	        
	    	if ( portid != null ) {
	    		// This loop throws if physicalPorts is null, for example when no adapter had
	    		// physical ports.
	    		for ( SRIOVPhysicalPort2 pport : physicalPorts ) {
	    			UnsignedInt8 current = pport.getPhysicalPortId();
	    			
	    			log("---Physical port id" + current);
		            log("---Physical port loc" + pport.getLocation());

	    			if ( current != null ) {
	    				if ( portid.equals(current) && pport.getAdapterId().equals(port.getAdapterId()) ) {
	    					return pport;
	    				}
	    			} else {
	    		        log("[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() current was null!");
	    			}
	    		}
	    	} else {
	    		log("[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() portid was null!");
	    	}
        } else {
        	log("[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() port argument was null!"); 
        	return null;
        }
        
        return null;
    }
 //page actions
	
	
    public void panelAction(TaskActionEvent event) {
    	
    	log("-> SRIOVMappingBean.panelAction()");
    	
        PanelTaskletRequest request = new PanelTaskletRequest();
        String eventSource = event.getElementName();
       
        log("-> event: " + eventSource);
       
        log("<- SRIOVMappingBean.panelAction()");
    }


    /**
     * All messages go to the info trace under the TRACE_MASKD mask.
     */
    protected void log( String message )
    {

        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);

    }
    
    /**
     * A null id becomes an empty string, so a table cell never shows the text "null".
     */
    private String createPhysicalPortIdItem( UnsignedInt8 eport)
    {
        if ( eport != null )
        {
            return eport.toString();
        }
        return "";
    }

  
    /**
     * Sets the selections for the physical port table
     * 
     * @param selected the indices of the selected rows
     */
    public void setPhysicalPortsTableSelection( int[] selected) throws IllegalUserDataException
    {
        m_iPhysicalPortsTableSelection = selected;
        log("..........selection"+m_iPhysicalPortsTableSelection.length);
        for ( int i = 0; i < m_iPhysicalPortsTableSelection.length; i++ ) {
        	log("[FNORD] m_iPhysicalTableSelection[" + i + "]: " + m_iPhysicalPortsTableSelection[i]);
        }
        buildLogicalTable();
        userTaskManager.refreshAllElements();
    }
    /**
     * Gets the selections for the physical port table
     * 
     * @return the indices of the selected rows
     */
    public int[] getPhysicalPortsTableSelection()
    {
        return m_iPhysicalPortsTableSelection;
    }
    /**
     * Gets the selections for the logical port table
     * 
     * @return the index of the selected rows
     */
    public int[] getLogicalPortsTableSelection()
    {
        return m_iLogicalPortsTableSelection;
    }
    /**
     * Sets the selections for the logical port table
     * 
     * @param selected the indices of the selected rows
     */
    public void setLogicalPortsTableSelection( int[] selected) throws IllegalUserDataException
    {
        // Only stored. Unlike the physical selection, changing it rebuilds nothing.
        m_iLogicalPortsTableSelection = selected;
    }
 
    /**
     * Sets the row array for the Physical ports table row at index.
     * 
     * @param index the index of the data to set
     * 
     * @param items the table row data
     */
    public void setPhysicalPortsTableRowAt( int index, ItemDescriptor[] items )
    {
        // Replaces a row in place. The index must be inside the table built in buildPhysicalTable,
        // and the table must already exist.
        m_PhysicalPortsTable[index] = items;
    }
    /**
     * Gets the row array for the physical ports at index.
     * 
     * @param index the index of the row to use
     * 
     * @return the table row data
     */
    public ItemDescriptor[] getPhysicalPortsTableRowAt( int index )
    {
        // Throws if the table has not been built or the index is out of range. It does not return
        // null for a missing row.
        return m_PhysicalPortsTable[index];
    }
    /**
     * Gets the row count of the I/O Table data for the Physical ports
     * 
     * @return the number of rows of data for the Physical ports
     */
    public int getPhysicalPortsTableRowCount()
    {
       
        // Returns 0 before the table is built or when there are no physical ports.
        if( m_PhysicalPortsTable != null )
        {
            return m_PhysicalPortsTable.length;
        }
        
        return 0;
    }
    /**
     * Gets the row status of the I/O Table data for the Physical ports
     * 
     * @return the row status
     */
    public int getPhysicalPortsTableRowStatus()
    {
        // Always returns 3, whatever rows the table holds.
        return 3;
    }
    /**
     * Sets the row array for the Logical ports table row at index.
     * 
     * @param index the index of the data to set
     * 
     * @param items the table row data
     */
    public void setLogicalPortsTableRowAt( int index, ItemDescriptor[] items )
    {
        // The index must be inside the current logical table. That table is rebuilt on every
        // selection change, so an index from an earlier selection may no longer fit.
        m_LogicalPortsTable[index] = items;
    }
    /**
     * Gets the row array for the logical ports at index.
     * 
     * @param index the index of the row to use
     * 
     * @return the table row data
     */
    public ItemDescriptor[] getLogicalPortsTableRowAt( int index )
    {
        // Throws when no logical table exists yet, for example when no physical port is selected.
        return m_LogicalPortsTable[index];
    }
    /**
     * Gets the row count of the I/O Table data for the Logical ports
     * 
     * @return the number of rows of data for the Logical ports
     */
    public int getLogicalPortsTableRowCount()
    {
       
        // Returns 0 until a selected physical port has produced a logical table.
        if( m_LogicalPortsTable != null )
        {
            return m_LogicalPortsTable.length;
        }
        
        return 0;
    }
    /**
     * Gets the row status of the I/O Table data for the Logical ports
     * 
     * @return the row status
     */
    public int getLogicalPortsTableRowStatus()
    {
        // Always returns 3, like the physical table.
        return 3;
    }
}
