/*
 * Backs a profile-properties panel that shows SR-IOV physical ports of the given adapters and the
 * profile's logical ports as two tables. load builds the Ethernet/FCoE protocol choice and fills
 * the physical port map for the current type, keyed "adapterId/portId". prepare rebuilds the
 * logical table from the profile bean. The Add action switches the shared type field and reloads
 * the physical ports. The Remove action deletes the selected logical ports from the profile bean's
 * map and rebuilds. Every panel action is also posted as a tasklet request carrying the event and
 * this bean.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortHelper2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class PIProfileSRIOVLogicalPortPanelBean extends PIProfAbstractPanelBean {

    /**
     * Type value for FCoE mode; any type other than ETer sends loadPhysicalPorts and
     * setPhysicalPortsTableSelection down the FCoE path.
     */
    private static final String Fcoe = "fc";
	private static final String ETer = "Ethernet";
	boolean readOnly;
    PICECDataBean cecBean;
    PILPARProfileDataBean profBean ;
    List<SRIOVAdapter2> adapters; 
    /**
     * Replaced by the profile bean's map on each buildLogicalTable, so it mirrors the profile
     * rather than holding its own copy.
     */
    Map<UnsignedInt16,SRIOVLogicalPort2> logicalPorts;
    private static final String ADD_BUTTON = "Add";
    /**
     * Starts as Ethernet, so the first load fills the Ethernet map; performAddBtnAction changes
     * it.
     */
    String type=ETer;
    // keyed by adapter id and physical port id, as a port id repeats on each adapter
    Map<String,SRIOVPhysicalPort2> physicalPorts ;
    /**
     * Same "adapterId/portId" keys as physicalPorts, but holds only ports whose type reads "ethc".
     */
    Map<String,SRIOVPhysicalPort2> fcoephysicalPorts ;
    /**
     * Ports picked in the physical table, in the order the selected rows arrive; cleared on each
     * new selection.
     */
    List<SRIOVPhysicalPort2> selctedPhysicalPorts;
    List<SRIOVLogicalPort2> selctedLogicalPorts;
    
    /**
     * Returned by getSRIOVPhysicalPort when nothing is selected; never assigned, so that result is
     * null.
     */
    SRIOVPhysicalPort2 dummy=null;
    
    /**
     * Stored by the setter; the getter reads the live selection from the task manager instead.
     */
    private int [] m_iPhysicalPortsTableSelection = new int[0]; 
    private int [] m_iLogicalPortsTableSelection = new int[0]; 
    /**
     * Shared by both physical table builders, so the one that ran last decides what the panel
     * shows.
     */
    private ItemDescriptor[][] m_PhysicalPortsTable;
    /**
     * Six columns per row: adapter id, location, capacity, config id, diagnostic mode and type.
     */
    private ItemDescriptor[][] m_LogicalPortsTable;
    public static final String PANEL_EVENT_KEY = "Panel_Event";
    public static final String PANEL_BEAN_KEY = "Panel_Bean";
    private static final String LO_TABLE = "LogicalPortsTable";
    
    protected static final String LPORT_LINK = "SRIOVLogicalPortLink";
    
    /**
     * Protocol chosen in the panel, "Ethernet" after load; read by performAddBtnAction.
     */
    protected String m_sAddedHostId;
    protected ValueDescriptor[] m_vdAddedHostId;
    /**
     * Maps the location cell's name to its location code; both builders write it and nothing
     * clears it, so entries from a longer earlier build remain.
     */
    private Map<String, String> pportIDMap = null;
	
	/**
	 * Maps and lists start empty; no port data is read until load runs.
	 */
	public PIProfileSRIOVLogicalPortPanelBean(boolean readOnly,PICECDataBean cecB,PILPARProfileDataBean newProfileBean,List<SRIOVAdapter2>adaps){
		super(newProfileBean);
		System.out.println("in const->");
		this.readOnly = readOnly;
		this.cecBean = cecB;
		this.adapters=adaps;
		
		this.profBean = newProfileBean;
		logicalPorts=new HashMap<UnsignedInt16,SRIOVLogicalPort2>();
		physicalPorts=new HashMap<String,SRIOVPhysicalPort2>();
		fcoephysicalPorts=new HashMap<String,SRIOVPhysicalPort2>();
		selctedPhysicalPorts =new ArrayList<SRIOVPhysicalPort2>();
		pportIDMap = new HashMap<String,String>();
	}
	
	 protected void init()
	    {
		 
		 log("----type in init");
	    }

	 /**
	  * Index must be below getPhysicalPortsTableRowCount, or the array access throws.
	  */
	 public void setPhysicalPortsTableRowAt(int index, ItemDescriptor[] items) {
		 m_PhysicalPortsTable[index] = items;
	 
	 }
	 
	 public ItemDescriptor[] getPhysicalPortsTableRowAt(int index) {
			return m_PhysicalPortsTable[index];

		}

	@Override
	public void load() {
		log("----in load");
		System.out.println(">>>in load");
		// Reset first, so the choices are rebuilt from scratch on every load.
		this.m_vdAddedHostId = new ValueDescriptor[0];
	    String[] sortedLpars = new String[2];
	    sortedLpars[0] = new String("Ethernet");
	    sortedLpars[1] = new String("FCoE");
	    if (sortedLpars.length > 0)
	    {
	      this.m_vdAddedHostId = new ValueDescriptor[sortedLpars.length];
	      for (int i = 0; i < sortedLpars.length; i++)
	      {
	    	System.out.println("------lenth of value descriptor"+sortedLpars.length);  
	        this.m_vdAddedHostId[i] = new ValueDescriptor(sortedLpars[i], sortedLpars[i]);
	      }
	      // Value and title are the same string, so the default choice is "Ethernet".
	      this.m_sAddedHostId = this.m_vdAddedHostId[0].getTitle();
	      System.out.println("---vaue of"+ this.m_sAddedHostId);
	      log("---title"+ this.m_sAddedHostId);
	     
	    }
	    
	    // Runs with the current type, which is Ethernet unless setType or an Add changed it.
	    loadPhysicalPorts();
	}
	public SRIOVAdapter2 getSRIOVAdapter(){
		// Returns the first adapter in list order, or null when the list is empty.
		Iterator iterator = adapters.iterator();
		if (iterator.hasNext()) {
			SRIOVAdapter2 adapter = (SRIOVAdapter2) iterator.next();
			return adapter;

		}
		return null;
	}
	
	@Override
	public void save() {

	}

	@Override
	public void prepare() {
		log("---->in prepare");
	    System.out.println("----prop prepare");
		
		// Any exception is discarded, leaving the logical table as far as it got and skipping the
		// refresh.
		try{
			
			buildLogicalTable();	
			userTaskManager.refreshAllElements();
						
		}catch(Exception e){
		}
		
		
	}
	
	 private void buildPhysicalTable()
	    {
	    	
	      if (this.physicalPorts != null)
	      {
	    	  System.out.println("<-  not null()"+this.physicalPorts.size());
	        // One row per map entry, in the map's iteration order; setPhysicalPortsTableSelection
	        // depends on that same order to turn a row index back into a port.
	        this.m_PhysicalPortsTable = new ItemDescriptor[this.physicalPorts.size()][7];
	        int i = 0;
	        for (SRIOVPhysicalPort2 phyPortBean : this.physicalPorts.values())
	        {
	        	System.out.println("<- physicalpotbean"+phyPortBean.getLocation());
	          int col = 0;
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor( "AdapterIDColumn" + i, phyPortBean.getAdapterId().toString());
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("PhysicalLocationColumn" + i, phyPortBean.getLocation());  
	          // Records the location under the cell's name, e.g. "PhysicalLocationColumn0".
	          pportIDMap.put("PhysicalLocationColumn" + i, phyPortBean.getLocation());
	          
	          String phyType = SRIOVPhysicalPortHelper2.getPhysicalPortType(phyPortBean.getPhysicalPortType());
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("PortTypeColumn" + i, phyType);
	          
	          int maxPort = phyPortBean.getMaxEthLogicalPorts().intValue();
	          String maxec=Integer.toString(maxPort);
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("AvailablePortsColumn" + i, maxec);
	          
	          int config = phyPortBean.getConfiguredLogicalPorts().intValue();
	          String cLp=Integer.toString(config);
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("ConfiguredPortsColumn" + i, cLp);
	          
	          String speed = SRIOVPhysicalPortHelper2.getSpeed(phyPortBean.getConfiguredSpeed());
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("SpeedColumn" + i, speed);
	          
	          // The helper's text is mapped "1" to "Up" and "0" to "Down"; any other text is shown
	          // as returned, and null becomes "UNKNOWN".
	          String Link =SRIOVPhysicalPortHelper2.getLinkState(phyPortBean.getCurrentOptions());
	          if(Link!=null){
	        	  if("1".equalsIgnoreCase(Link)){
	        		  Link="Up";
	        	  }else if("0".equalsIgnoreCase(Link)){
	        		  Link="Down";
	        	  }
	          }else{
	        	  Link="UNKNOWN";
	          }
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("LinkColumn" + i, Link);
	          i++;
	        }
	        System.out.println("<- my end buildIoTables(): ports not null()" + getPhysicalPortsTableRowCount());
	      }
	      else
	      {
	    	  System.out.println("<- buildIoTables(): null io data bean collection()");
	      }
	    }
	 private void buildFocePhysicalTable()
	    {
	    	
	      if (this.fcoephysicalPorts != null)
	      {
	    	  System.out.println("<-  not null()"+this.fcoephysicalPorts.size());
	        // Overwrites the same table the Ethernet builder uses, so in FCoE mode only converged
	        // ports are listed.
	        this.m_PhysicalPortsTable = new ItemDescriptor[this.fcoephysicalPorts.size()][7];
	        int i = 0;
	        for (SRIOVPhysicalPort2 phyPortBean : this.fcoephysicalPorts.values())
	        {
	        	System.out.println("<- physicalpotbean"+phyPortBean.getLocation());
	          int col = 0;
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor( "AdapterIDColumn" + i, phyPortBean.getAdapterId().toString());
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("PhysicalLocationColumn" + i, phyPortBean.getLocation());  
	          pportIDMap.put("PhysicalLocationColumn" + i, phyPortBean.getLocation());
	          
	          String phyType = SRIOVPhysicalPortHelper2.getPhysicalPortType(phyPortBean.getPhysicalPortType());
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("PortTypeColumn" + i, phyType);
	          
	          int maxPort = phyPortBean.getMaxEthLogicalPorts().intValue();
	          String maxec=Integer.toString(maxPort);
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("AvailablePortsColumn" + i, maxec);
	          
	          int config = phyPortBean.getConfiguredLogicalPorts().intValue();
	          String cLp=Integer.toString(config);
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("ConfiguredPortsColumn" + i, cLp);
	          
	          String speed = SRIOVPhysicalPortHelper2.getSpeed(phyPortBean.getConfiguredSpeed());
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("SpeedColumn" + i, speed);
	          
	          String Link =SRIOVPhysicalPortHelper2.getLinkState(phyPortBean.getCurrentOptions());
	          if(Link!=null){
	        	  if("1".equalsIgnoreCase(Link)){
	        		  Link="Up";
	        	  }else if("0".equalsIgnoreCase(Link)){
	        		  Link="Down";
	        	  }
	          }else{
	        	  Link="UNKNOWN";
	          }
	          this.m_PhysicalPortsTable[i][(col++)] = new ItemDescriptor("LinkColumn" + i, Link);
	          i++;
	        }
	        System.out.println("<- my end focebuildIoTables(): ports not null()" + getPhysicalPortsTableRowCount());
	      }
	      else
	      {
	    	  System.out.println("<-fcoe buildIoTables(): null io data bean collection()");
	      }
	    }
	 
	 public void loadPhysicalPorts(){

		 List<SRIOVPhysicalPort2> ethpports= null;
		 List<SRIOVPhysicalPort2> fcoepports=null;
		 System.out.println("-->--->in load physicl");
		 if(adapters!=null){
			 // Maps are never cleared here, so ports from earlier loads stay; a repeat of the same
			 // key replaces the older entry.
			 for (SRIOVAdapter2 adapter : adapters) {
				 // The type is fixed for the whole loop, so every adapter goes down the same
				 // branch.
				 if(type.equals(ETer)){
					 System.out.println("-->--->get ethernet data");
					 ethpports=adapter.getPhysicalPorts();
					 if(ethpports!=null){
						 for (SRIOVPhysicalPort2 port : ethpports) {
							 System.out.println("-->  data"+port.getPhysicalPortId());
							 try{
								 
								 // Key example: adapter 3, port 1 gives "3/1", so equal port ids
								 // on different adapters stay apart.
								 physicalPorts.put(port.getAdapterId() + "/" + port.getPhysicalPortId(), port);	 
							 }catch(Exception e){
								 System.out.println("-->---> erroer fetching data");
							 }
							 
						 }	 
					 }
					 // The table is rebuilt after each adapter, and the map keeps earlier
					 // adapters' ports, so after the loop it lists every adapter's ports.
					 buildPhysicalTable();
				 }else{
					 
					 System.out.println("===>..selected is fcoe");
					 fcoepports=adapter.getPhysicalPorts();
					 if (fcoepports!= null) {
						 for (SRIOVPhysicalPort2 port : fcoepports) {
							 // The port type is converted to text first so it can be matched
							 // against "ethc" below.
							 String phyType = SRIOVPhysicalPortHelper2.getPhysicalPortType(port.getPhysicalPortType());
							System.out.println("--> port type fcoe"+phyType);
							 
							 try{
								// only converged ethernet ports carry FCoE
								if(phyType.equals("ethc") || phyType=="ethc"){
									System.out.println("===>matchin the converged ethernet is fcoe");
									 fcoephysicalPorts.put(port.getAdapterId() + "/" + port.getPhysicalPortId(), port);	 
								}
								 
							 }catch(Exception e){
								 // A failed port is only logged and the loop goes on to the next
								 // one.
								 System.out.println("-->---> erroer fetching fcoephyTypedata");
							 }
							 
						 }	 
					 }
					 // Rebuilt after each adapter, as on the Ethernet path, so the final table
					 // covers every adapter's converged ports.
					 buildFocePhysicalTable();
				 }
				 
			 }	 
		 }
	 }	
	 public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Wraps a single default action, named after the given item plus LPORT_LINK, in a context menu
	 * whose listener is this bean, so a click reaches panelAction.
	 */
	private ActionDescriptor createLogicalLinkSelectMenu(String name)
	{

		ActionDescriptor ad1 = new ActionDescriptor(name + LPORT_LINK, ""); //$NON-NLS-1$
		ad1.setDefault(true);

		ActionDescriptor adContextMenu = new ActionDescriptor();
		adContextMenu.setTaskActionListener(this);
		adContextMenu.setSubactions(new ActionDescriptor[] { ad1
		});
		return adContextMenu;
	}

	 private void buildLogicalTable()
	    {
		 	System.out.println("<- Logicalport table");
		 	// Read fresh each time, so ports removed from the profile bean's map drop out of the
		 	// table.
		 	logicalPorts=profBean.getSRIOVLogPorts();
	      // When the profile has no map, the table from the previous build stays.
	      if (this.logicalPorts != null)
	      {
	    	  System.out.println("<- Logicalport(): in()"+logicalPorts.size());
	        // Row order follows the map's values, which performRemoveBtnAction relies on to match
	        // rows to ports.
	        this.m_LogicalPortsTable = new ItemDescriptor[this.logicalPorts.size()][6];
	        int i = 0;
	        for (SRIOVLogicalPort2 lPortBean : this.logicalPorts.values())
	        {
	        
	          int col = 0;
	          
	          this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("AdapterIdColumn" + i, lPortBean.getAdapterId().toString());
	          // The physical port of the same adapter and id; an unmatched port gets "" rather than
	          // null, so it shows an empty location cell rather than the fallback text.
	          SRIOVPhysicalPort2 pport = this.physicalPorts.get(lPortBean.getAdapterId() + "/" + lPortBean.getPhysicalPortId());
	          String PortId = pport != null ? pport.getLocation() : "";
	          // Null only when a matched port reports a null location; then "unkown" is shown.
	          if(PortId!=null)
	        	  this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("LogicalLocationColumn" + i, PortId);  
	          else
	        	  this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("LogicalLocationColumn" + i, "unkown"); 
	          
	        
	          // A missing personality setting shows "UNKNOWN" rather than failing.
	          UnsignedInt32 capacity = lPortBean.getPersonalitySetting();	    
	          if (capacity != null) {
				this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("CapacityColumn" + i, capacity.toString());
			}else{
				this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("CapacityColumn" + i, "UNKNOWN");
			}
	          UnsignedInt16 configId = lPortBean.getConfigId();
	          if (configId != null) {
					this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("ConfigIdColumn" + i, configId.toString());
					// the config id cell links to the logical port details
	          	 this.m_LogicalPortsTable[i][(col - 1)].setAction(createLogicalLinkSelectMenu(this.m_LogicalPortsTable[i][(col - 1)].getName()));
			}else{
	        	  this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("ConfigIdColumn" + i, "");
	          }
	          UnsignedInt16 options = lPortBean.getConfiguredOptions();
	          if (options != null) {
				String diagnostic = SRIOVLogicalPortHelper2.getDiagnosticMode(options);
				 this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("DiagnosticColumn" + i, diagnostic );
			}else{
	        	  this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("DiagnosticColumn" + i, "UNKOWN");
	          }
	          // This local shadows the type field, so the panel's Ethernet/FCoE mode is not
	          // touched here.
	          String type = SRIOVLogicalPortHelper2.getLogicalPortType(lPortBean.getLogicalPortType()); 
	          this.m_LogicalPortsTable[i][(col++)] = new ItemDescriptor("TypeColumn" + i, type);
	          
	          i++;
	        }
	        System.out.println("<- Logicalport(): out()" + getLogicalPortsTableRowCount());
	        
	      }
	    }
	  /**
	   * Matches on port id alone, so when several adapters share an id, the first port in map
	   * order wins; null input or no match gives "".
	   */
	  public String getPhysicalPortLocationCode(UnsignedInt8 physicalPortId)
	  {
	    if (physicalPortId != null)
	    {
	      for (SRIOVPhysicalPort2 pport : this.physicalPorts.values())
	      {
	        UnsignedInt8 currentid = pport.getPhysicalPortId();
	        if (physicalPortId.equals(currentid)) {
	          return pport.getLocation();
	        }
	      }
	     
	    }
	    return "";
	  }
	  /**
	   * Example: selecting rows 0 and 2 adds the first and third ports of the map for the current
	   * type, the same order buildPhysicalTable listed them in; an index past the end throws.
	   */
	  public void setPhysicalPortsTableSelection(int[] selected) throws IllegalUserDataException
	  {
	   this.m_iPhysicalPortsTableSelection = selected;
	   // the physical ports of the rows selected, as the table lists them
	   selctedPhysicalPorts.clear();
	   for (int row : selected)
		   selctedPhysicalPorts.add(new ArrayList<SRIOVPhysicalPort2>((type.equals(ETer) ? physicalPorts : fcoephysicalPorts).values()).get(row));
	  }
	  
	  /**
	   * Asks the task manager for the rows selected in the physical table on screen; null when
	   * there is no task manager.
	   */
	  public int[] getPhysicalPortsTableSelection() {
	      int[] selected = null;
	      if (this.userTaskManager != null) {
	        selected = this.userTaskManager.getSelectedRows(getMountPrefix() + "PhysicalPortsTable");
	      }
	      return selected;
	    }

	    /**
	     * 0 until a physical table has been built.
	     */
	    public int getPhysicalPortsTableRowCount()
	    {
	      if (this.m_PhysicalPortsTable != null) {
	        return this.m_PhysicalPortsTable.length;
	      }
	      return 0;
	    }

	    /**
	     * Every row reports the same fixed status.
	     */
	    public int getPhysicalPortsTableRowStatus()
	    {
	      return 3;
	    }
	    public void setLogicalPortsTableSelection(int[] selected) throws IllegalUserDataException
	    {
	    	m_iLogicalPortsTableSelection = selected;
	    }
	    
	    /**
	     * Live selection of the logical table, the one performRemoveBtnAction acts on; null
	     * without a task manager.
	     */
	    public int[] getLogicalPortsTableSelection()
	    {
	      int[] selected = null;
	      if (this.userTaskManager != null) {
	        selected = this.userTaskManager.getSelectedRows(getMountPrefix() + "LogicalPortsTable");
	      }
	      return selected;
	    }
	    
	    public void setLogicalPortsTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException
	    {
	    	m_LogicalPortsTable[index] = items;
	    }
	    public ItemDescriptor[] getLogicalPortsTableRowAt(int index)
	    {
	      return m_LogicalPortsTable[index];
	    }
	    
	    /**
	     * 0 until buildLogicalTable has run with a non-null map.
	     */
	    public int getLogicalPortsTableRowCount()
	    {
	      if (m_LogicalPortsTable != null) {
	        return m_LogicalPortsTable.length;
	      }
	      return 0;
	    }

	    public int getLogicalPortsTableRowStatus()
	    {
	      return 3;
	    }
	    
	    /**
	     * Actions handled here still fall through to the tasklet request, so the tasklet sees
	     * every action, including Add and Remove.
	     */
	    public void panelAction(TaskActionEvent evt)
	    {
		  UnsignedInt32 adapterid=null;
		  UnsignedInt8 portid=null;
	      PanelTaskletRequest req = new PanelTaskletRequest();
	      String actionCommand = evt.getActionCommand();
	      if (actionCommand.equals("SRIOVLogicalPorts.RemoveButton"))
	      {
	    	System.out.println("---in remove"); 
	        performRemoveBtnAction();
	      }

	      if(actionCommand.equals("SRIOVLogicalPorts.Add")){
	    	  System.out.println("---in go"); 
	    	  performAddBtnAction(evt);
	      }

	      // These keys match PANEL_EVENT_KEY and PANEL_BEAN_KEY.
	      req.setData("Panel_Event", evt);
	      req.setData("Panel_Bean", this);

	      postTaskletRequest(req);
	    
	    }
	    protected void performAddBtnAction(TaskActionEvent evt)
	    {
	      String methodName = "performAddBtnAction";
	      log(methodName + "->");
	      
	      // Pulls the panel's current values into this bean first, so getAddedHostId returns what
	      // the user picked.
	      userTaskManager.storeAllElements();
	      userTaskManager.storeElement(getMountPrefix() + "AddedHostId");
	      
	      String proto= getAddedHostId();
	      
	      
	      
	      System.out.println(">>>>selected proto"+proto);
	      
	      // "Ethernet" keeps Ethernet mode; any other choice, e.g. "FCoE", sets the type to "fc".
	      if(proto.equals(ETer)){
	    	  type=ETer;
	      }else{
	    	  type=Fcoe;
	      }
	      
	     // Reloads the ports for the new type and rebuilds the shared physical table before the
	     // screen is refreshed.
	     loadPhysicalPorts();
	     userTaskManager.refreshAllElements();
	    }



		private void performRemoveBtnAction() {
			log("-> performRemoveBtnAction");
			
			// Row indices refer to the logical table as last built by buildLogicalTable.
			int[] selected = this.getLogicalPortsTableSelection();
			// the logical ports as the table lists them, taken before any removal
			List<SRIOVLogicalPort2> listed = this.logicalPorts != null
					? new ArrayList<SRIOVLogicalPort2>(this.logicalPorts.values())
					: new ArrayList<SRIOVLogicalPort2>();
		     
		      // Example: rows 0 and 2 selected gives two passes; since listed is fixed, removing
		      // the first port does not shift which port row 2 means.
		      int count = selected.length;
		      for (int iter = 0; iter < count; iter++)
		      {
		    	  
		    	  // Both the row index and the loop count come from the live selection.
		    	  ItemDescriptor[] row = getLogicalPortsTableRowAt(selected[iter]);
		    	  SRIOVLogicalPort2 target = listed.get(selected[iter]);
		    	  if(row!=null){
		    		  log("[FNORD] Checking row[1].getTitle(): " + row[1].getTitle());
		    		  log("[FNORD] Checking row[0].getTitle(): " + row[0].getTitle());
		    		  log("[FNORD] Checking row[2].getTitle(): " + row[2].getTitle());
		    		  // Column 1 holds the location code or "unkown"; only the logical port listed
		    		  // on the selected row is removed.
		    		  String portId= row[1].getTitle();
		    		  log("----remove"+portId);
		    		 

		    		  // Fetched again for each selected row, so earlier removals in this pass are
		    		  // already gone from it.
		    		  Collection<SRIOVLogicalPort2> ports =profBean.getSRIOVLogPorts().values();
		    		
		    		 Iterator<SRIOVLogicalPort2> portIterator = ports.iterator();
		    		 while(portIterator.hasNext()){
		    			 SRIOVLogicalPort2 port = portIterator.next();
		    			 // The location is only logged; the port is matched to the selected row.
		    			 String portloc =getPhysicalPortLocationCode(port.getPhysicalPortId());
		    			 log("[FNORD] ProfilePropertiesTasklet: is it matching" + portloc);
		    			 // Matched by identity against the port listed on the row, so another port
		    			 // with equal fields is not removed.
		    			 if(port == target){
		    				 log("[FNORD] ProfilePropertiesTasklet: found row to remove")  ;
		    				 // Removing through the iterator avoids breaking the loop over the
		    				 // same collection.
		    				 portIterator.remove();
		    				 
		    			 }
		    		 }
		    		
		    	  }
		    	  
		    	  // the table is rebuilt once, after every selected row is handled
		    	  
		    	 
		    
		      }
		      // Rebuilds the logical table from the profile bean's map and refreshes the panel, so
		      // the removed ports disappear.
		      this.prepare();
		}
		public SRIOVPhysicalPort2 getSRIOVPhysicalPort(){
			// Returns the first selected physical port, or the null field when none is selected.
			if(selctedPhysicalPorts.size()>0){
				log("inppppp");
				 // Only the first element is used; the loop-free check returns on the first hit.
				 Iterator iterator = selctedPhysicalPorts.iterator();
				 if (iterator.hasNext()) {
					 return (SRIOVPhysicalPort2) iterator.next();

				 }

			}
			return dummy;
	
		}
		 /**
		  * Value bound to the panel's AddedHostId element; it is read after storeElement copies
		  * the selection in.
		  */
		 public String getAddedHostId()
		  {

		    return m_sAddedHostId;
		  }

		  public void setAddedHostId(String s) throws IllegalUserDataException
		  {
		    m_sAddedHostId = s;
		  }

		  /**
		   * The choices built by load, Ethernet and FCoE; the setter below leaves them unchanged.
		   */
		  public ValueDescriptor[] getAddedHostIdList()
		  {
		    return m_vdAddedHostId;
		  }

		  public void setAddedHostIdList(ValueDescriptor[] list) throws IllegalUserDataException
		  {
		  }
}
