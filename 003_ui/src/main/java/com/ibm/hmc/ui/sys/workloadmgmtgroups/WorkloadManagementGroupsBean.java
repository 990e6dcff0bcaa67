/*
 * Builds a three-level tree table for one system: a system root, one node per workload group, and
 * one row per partition with processors, memory and state. The constructor takes a map from
 * Integer group IDs to PILPARDataBean arrays and builds the whole tree at once in setTree. The
 * panel then reads the columns through getGroupsRowStructure and the rows through
 * getGroupsChildren. Groups are sorted by numeric ID and partitions by name. Each group row holds
 * the sum of its partitions' processors and memory, formatted for the user's locale. panelAction
 * posts every event, with this bean, to the tasklet.
 */
package com.ibm.hmc.ui.sys.workloadmgmtgroups;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.common.TreeTable;
import com.ibm.hmc.ui.common.TreeTableDisplay;
import com.ibm.hmc.ui.sys.utilization.view.UtilizationPanelHelper;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TreeTableNodeDescriptor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Panel bean showing the workload management groups and their partitions. 
 */

public class WorkloadManagementGroupsBean extends PanelBean
{
	/**
	 * Read when the bean is created; field initializers run before the constructor body, so
	 * NO_GROUPS is already resolved when setTree uses it.
	 */
	Locale loc = UserContext.getCurrentUserContext().getLocale();
	// Trace constants
	private static final String TRACE_MASKD = "WORKLOAD";
	
	// Panel name
	private static final String PANEL = "WlmGrpPanel";

	// Constants
	private static final String STATE = "STATE";
	private static final String MEMORY = "MEMORY";
	private static final String CPU = "CPU";
	private static final String UNKNOWN = "UNKNOWN";
	/**
	 * A group key of 0xffff (65535) is shown with the localized NO_GROUPS label instead of its
	 * number.
	 */
	private static final int NO_GROUP_MASK = 0xffff;
	
	private String NO_GROUPS = HSCResourceBundleUtil.getMessage(loc, "PIHSCCommonBundle", "NONE");

	// Event 
	private static final String CANCEL_BUTTON 		= "CancelButton";
	
	//CPU and Memory columns name
	private String MEM_COL = HSCResourceBundleUtil.getMessage("LPARBundle", "CONFIG_MEM");
	/**
	 * These column headers are looked up without the user locale, unlike NO_GROUPS.
	 */
	private String PROC_COL = HSCResourceBundleUtil.getMessage("LPARBundle", "CONFIG_PROC");
	private String STATE_COL = HSCResourceBundleUtil.getMessage("LPARBundle", "STATE");

	// Tree table component
	private TreeTable m_treeTable = null;
	private String m_cecName;
	private String m_title;
	
	// To store the selection
	private TreeTableNodeDescriptor[] m_ttndGroupsSelection = new TreeTableNodeDescriptor[0];
	private ColumnDescriptor[] m_cdGroups = new ColumnDescriptor[0];
	
    /**
     * Constructor.
     */
    public WorkloadManagementGroupsBean(Map clusters, String cecName, String title) {
        super();
        
		m_cecName = cecName;
		m_title = title + ": " +cecName;
		// With a null map setTree is never called, so m_treeTable stays null and getGroupsChildren
		// would throw.
		if (clusters != null)
		{
			setTree(clusters);
		}

    }
    
    
    /**
     * Sets the panel caption.
     */
    @Override
    public void prepare() {
    	log("-> WorkloadManagementGroupsBean::prepare()");
		
    	// Change the panel caption
    	getUserTaskManager().setCaptionText(PANEL, m_title);
    	
    	
    }
    
  
    /**
     * Posts the action to the tasklet, marking the request as disposed
     * when the CANCEL button was pressed.
     */
    public void panelAction(TaskActionEvent e) {
        log(" panelAction() eltName is " + e.getElementName() + " and cmd is "
                + e.getActionCommand());
        // Send Task Launch request to Tasklet
        PanelTaskletRequest request = new PanelTaskletRequest();

        //screen out the CANCEL button
        if(e.getElementName().equals(CANCEL_BUTTON)){
        	log("-> panelAction() CANCEL Button.");
            // A disposed request is still given the event and bean and posted like any other.
            request.setDisposed();
        }
        
        // Normal case
       request.setData("HMCTaskletData_Event", e);
       request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);
    }
    
   /**
    * getGroupsRowStructure
    * @return the column descriptors of the groups table
    */
   public ColumnDescriptor[] getGroupsRowStructure()
   {	   
	   // Filled out of index order, but the result is processor, memory, state, the same order as
	   // the CPU, MEMORY, STATE keys given to TreeTable in setTree. Only the memory header gets a
	   // "(MB)" suffix.
	   m_cdGroups = new ColumnDescriptor[3];
	   
	   m_cdGroups[1] = new ColumnDescriptor(MEM_COL, MEM_COL + "(MB)", true);
	   m_cdGroups[0] = new ColumnDescriptor(PROC_COL, PROC_COL, true);
	   m_cdGroups[2] = new ColumnDescriptor(STATE_COL, STATE_COL, true);

       return m_cdGroups;
   }

   /**
     * setGroupsSelection
     * @param selected the selected nodes
     */
   public void setGroupsSelection(TreeTableNodeDescriptor[] selected) {
	   m_ttndGroupsSelection = selected;
   }

   /**
    * getGroupsSelection
    * @return the groups selection
    */
   public TreeTableNodeDescriptor[] getGroupsSelection() {
       return m_ttndGroupsSelection;
   }
   
   /**
    * setGroups
    * Does nothing.
    */
   public void setGroups(TreeTableNodeDescriptor node) {
	}
   
   /**
    * getGroupsChildren
    * @return the children of the given node in the groups table
    */
   public TreeTableNodeDescriptor[] getGroupsChildren(TreeTableNodeDescriptor parent) {
       // Answers from the tree table built once in setTree; nothing is fetched again per call.
       return m_treeTable.getChildren(parent);
   }
   
   /**
 	* create the tree table
 	*/
	private void initIOTable(TreeTableDisplay ttD, List columns) {
		log("-> initIOTable()");

		m_treeTable = new TreeTable(ttD, columns);
				
		log("<- initIOTable()");
	}
	
	private void setTree(Map clusterIds) {
	     log("-> setTree()");
	     TreeTableDisplay systemNode = new TreeTableDisplay("System", m_cecName);
	     
	     Set keySet = clusterIds.keySet();
	     log("setTree() keyset: " + keySet);
	     // TreeSet orders the Integer group IDs ascending, so 65535 (no group) sorts after every
	     // smaller ID.
	     Set keys = new TreeSet(keySet);
	     log("setTree() sorted keyset: " + keys);
	     log("setTree() keyset size: " + keys.size());
	     
	     Map beanMap = null;
	     PILPARDataBean lparBean = null;
	     TreeTableDisplay ttDCluster = null;
	     
	     log("setTree() the clusterMap: " + clusterIds);
	     Iterator iter = keys.iterator();
	     while (iter.hasNext()) 
	     {
	    	 Integer clid = (Integer) iter.next();
	    	 if (clid != null)
	    	 {
	    		 log("setTree() next key clusterId: " + clid);
	    		// first, create the root node for the Cluster
	    		 String clusterId = null;
	    		 int cid = clid.intValue();
	    		 if (cid == NO_GROUP_MASK)
	    	        {
	    	    	    clusterId = NO_GROUPS;
	    	        }
	    	        else
	    	        {
	    	        	clusterId = clid.toString();
	    	        }
	    		 
	    		 // Looks up the original map with the boxed key; a group whose array is null gets
	    		 // no node at all.
	    		 PILPARDataBean[] lparBeans = (PILPARDataBean[]) clusterIds.get(clid);
	    		 log("setTree() the lparBeans: " + lparBeans);
	    		 	 		
	    		 if (lparBeans != null)
	    		 {
	    			// now we have to sort by LPAR name
	    			 beanMap = new HashMap();
	    			 // Keyed by user-defined name, so when two partitions share a name the later
	    			 // one replaces the earlier and only one row is shown.
	    			 for (int bIndx = 0; bIndx < lparBeans.length; bIndx++)
	    			 {
	    				 beanMap.put(lparBeans[bIndx].getUserDefinedName(), lparBeans[bIndx] );
	    				 log("setTree() put in map: name: " + lparBeans[bIndx].getUserDefinedName() + "  bean: " + lparBeans[bIndx]);
	    			 }
	    			 // now sort by LPAR name
	    			 Set lparSet = beanMap.keySet();
	    			 // Partitions are listed in String natural order, which is case-sensitive:
	    			 // "Zeta" comes before "alpha".
	    			 Set lparKeys = new TreeSet(lparSet);
	    			 log("setTree() the lpar keys: " + lparKeys);
	    			 int memTotal = 0;
	    			 float cpuTotal = 0;
	    			 //if there is no group name for this cluster, set the name to "NONE"
	    			 if (clusterId.equals(lparKeys))
	    			 {
	    				 clusterId = NO_GROUPS;
	    			 }
	    			 log("setTree() " + clusterId + " equals " + lparKeys + "? " + clusterId.equals(lparKeys));
	    			 ttDCluster = new TreeTableDisplay(clusterId, clusterId);
	    			 log("setTree() lparKeys size: " + lparKeys.size());
	    			 Iterator iterator = lparKeys.iterator();
	 	    		 while (iterator.hasNext()) 
	 	    		 {
	 	    			String name = (String) iterator.next();
	 	    			lparBean = (PILPARDataBean) beanMap.get(name);
	 	    			log("setTree() next lparBean: " + lparBean);
	 	    			String lparName = lparBean.getUserDefinedName();
	 					String lparId = lparBean.getLparID().toString();				
	 	    			// The row label adds the partition ID, e.g. name lp1 with ID 3 shows
	 	    			// "lp1(3)"; the node key below appends the ID again, giving "lp1(3)3".
	 	    			lparName = lparName + "(" + lparId + ")";
	 	    			
	 	    			 // see what language we have
	 				    UserContext user = UserContext.getCurrentUserContext();
	 				    Locale locale = user.getLocale();
	 	    			String lparState = UtilizationPanelHelper.getLparStateText(lparBean.getState());

	 	    			Number lparCpu;

	 					// Processor type 255 counts whole dedicated processors as an Integer. Any
	 					// other type reads processing units in hundredths as a Float, e.g. 150
	 					// units gives 1.5. A missing value gives 0 and adds nothing to cpuTotal.
	 					UnsignedInt8 uint8 = lparBean.getCurProcType();
	 					log("setTree() CurrProcType == " + uint8);
	 					if (uint8 != null)
	 					{
	 						// 255 marks dedicated processors
	 						if (uint8.shortValue() == 255)
	 						{	
	 							UnsignedInt16 uint16 = lparBean.getCurAllocProcs();
	 							log("setTree() Proc Type DEDICATED : " + uint16);
	 							if (uint16!= null)
	 							{	
	 								cpuTotal += uint16.intValue();
	 								lparCpu = new Integer(uint16.intValue());
	 							}
	 							else
	 							{	
	 								lparCpu = new Integer(0);
	 							}	
	 						}	
	 						else
	 						{	
	 							UnsignedInt32 uint32 = lparBean.getCurAllocProcUnits();
	 							log("setTree() Curr Proc Type shared :" + uint32);
	 							if (uint32 != null)
	 							{
	 								Double dCPU = new Double(uint32.intValue() / 100.00);
	 								lparCpu = new Float(dCPU.floatValue());
	 								cpuTotal += lparCpu.floatValue();
	 								log("DEV1: cpuTotal:" + cpuTotal);
	 							}
	 							else
	 							{
	 								lparCpu = new Integer(0);
	 							}
	 						}
	 					}
	 					else
	 					{	
	 						lparCpu = new Integer(0);
	 					}

	 					log("setTree() lparCpu: " + lparCpu);
	 					Integer lparMem;
	 					
	 					UnsignedInt32 uint32 = lparBean.getCurAllocMem();
	 					if (uint32 != null)
	 					{
	 					    // memTotal is an int sum of each partition's allocated memory, the
	 					    // figure the column header labels MB.
	 					    memTotal += uint32.intValue();
	 						
	 						lparMem = new Integer(uint32.intValue());
	 					}
	 					else
	 					{
	 						lparMem = new Integer(0);
	 					}
	 					
	 					// Partition rows store Numbers under the same keys as the column list,
	 					// while the group row below stores formatted Strings.
	 					Map valueMap = new HashMap();

	 					valueMap.put(MEMORY, lparMem);
	 					valueMap.put(STATE, lparState);
	 					valueMap.put(CPU, lparCpu);
	 										
	 					TreeTableDisplay ttDLpar = new TreeTableDisplay(lparName+lparId, lparName);
	 					ttDLpar.setRowData(valueMap);	 					
	 					ttDCluster.addChild(ttDLpar);
	 					log("setTree() ttDCluster addChild: " + ttDLpar);
	 	    	    }
	 	    		// see what language we have
				    UserContext user = UserContext.getCurrentUserContext();
				    Locale locale = user.getLocale();
	 	    		// NumberFormat keeps at most three fraction digits and uses the user's
	 	    		// separators, e.g. a cpuTotal of 2.5 shows as "2,5" in a German locale.
	 	    		NumberFormat numberFormat = NumberFormat.getInstance (locale);
	 	    		String cpuTotalForStr = numberFormat.format(cpuTotal);
	 	    		String memTotalForStr = numberFormat.format(memTotal);
	 	    		Map valueMap = new HashMap();
	 	    		// Group rows have no state of their own, so that cell is blank.
	 	    		valueMap.put(STATE, "");
	 	    		valueMap.put(CPU, cpuTotalForStr);
	 	    		valueMap.put(MEMORY, memTotalForStr);
	 	    		ttDCluster.setRowData(valueMap);
	 	    		
	 	    		systemNode.addChild(ttDCluster);
	 	    		log("setTree() systemNode addChild: " + ttDCluster);
	    		 }
	    	 }
	     }
	     // Column keys in display order; they must match the keys used in each row's value map.
	     List list = new ArrayList(3);
	     list.add(CPU);
	     list.add(MEMORY);
	     list.add(STATE);
	     log("setTree() systemNode: " + systemNode);
	    // now we are ready to create the tree table
	     initIOTable(systemNode, list);

	     log("<- setTree()");
	}
     
    
    /*
     * Log
     */
  	private void log(String message)
  	{
  		// Every message goes to both the HMC logger and the framework trace under the same
  		// WORKLOAD mask.
  		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
  	    Trace.trace(TRACE_MASKD, message);
  	}
  	  	
}
