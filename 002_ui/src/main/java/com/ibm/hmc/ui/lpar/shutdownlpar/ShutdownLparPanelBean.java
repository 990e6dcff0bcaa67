package com.ibm.hmc.ui.lpar.shutdownlpar;

import com.ibm.hmc.cv.mom.CvObjectAdapter;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.propertybean.cec.PSPRelationShip;
import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.exceptions.PIHscBaseException;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.ByteUtilities;
import com.ibm.hsc.common.util.PIHscUtil;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.NodeDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Manages all Shutdown Lpar panel activity
 *
 */
public class ShutdownLparPanelBean extends LparBasePanelBean implements LparTaskConstants
{

    //trace logging constants used by this class
    private static final String TRACE_MASKT      = "AGLPSTDT";
    private static final String TRACE_PSP        = "PSPONOFFT";

    // constants used by this class
    protected static final String OK_BUTTON      = "Button1";
    private static final String CANCEL_BUTTON    = "Button2";
    private static final int COLUMN_COUNT        = 2;
    private static final String LPAR_ID          = "LPAR_ID-";
    private static final String LPAR_NAME        = "LPAR_NAME-";

    //PSP tree related objects.
    protected NodeDescriptor[] m_pspTreeSelection;
    protected HashMap<String, NodeDescriptor> m_pspTreeRootNodes;

    //Marks a partition that is not a PSP.
    protected static final UnsignedInt8 PSP_ATTRIBUTE_NOT_PSP = new UnsignedInt8("0");
    
    // class member variables
    protected PILPARDataBean[] m_lparBeans;                  
    protected PIHSCCECClient m_cecClient;
    protected String[] m_userDefNames               = null;
    private ShutdownCommitListener m_commitListener = null;

    //For PSP On-Off work
    protected HashMap<String, PSPRelationShip> m_PSPRelationMap;
    protected String m_treeParent = null;
    
    // variables
    protected String m_selectedOption               = "Delayed";

    private boolean m_allRpaLpars                   = true;
    private boolean m_enableDelay                   = true;
    private boolean m_enableOSCmd                   = true;
    protected boolean m_foundSMPs                     = false;
    private boolean m_enableImmediateShutdown       = true;

    // panel element data
    protected String[] m_sOptionsSelection;
    protected int[] m_iLparListSelection;
    protected ItemDescriptor[][] m_idLparList;
	
    /**
     * Constructs an instance of this class.
     *
     * @param lparBeans The data beans of the lpars to be shutdown.
     * @param cecClient The client of the Managed System.
     * @param commitListener The listener for the shutdown commit.
     */
    public ShutdownLparPanelBean( PILPARDataBean[] lparBeans,
                                  PIHSCCECClient cecClient,
                                  ShutdownCommitListener commitListener )
    {
        m_lparBeans = lparBeans;
        m_cecClient = cecClient;
        m_commitListener = commitListener;
        // Kept as it stands; the framework may look this bean up by this name.
        setBeanName( "LparShutdownPanelBean" );
        m_PSPRelationMap = new HashMap<String,PSPRelationShip>();
    }
    
    /**
     * Returns the PILPARDataBean array from the Managed System.
     *
     * @return PILPARDataBean  The PILPARDataBeans of the eligible logical partitions.
     */
    public PILPARDataBean[] getEligibleLparBeans()
    {
        return m_lparBeans;
    }

    /**
     * This method returns the selected shutdown option.
     *
     * @return String The shutdown option selected by the user.
     */
    public String getSelectedOption()
    {
        return m_selectedOption;
    }
	
    /**
     * Listens to panel action events and performs the requested operations.
     *
     * @param evt The TaskActionEvent to process.
     */
    @Override
    public void panelAction(TaskActionEvent evt)
    {
        String methodName = "panelAction";

        logInfo(TRACE_MASKT, methodName, "-> evt = " + evt);
		
        // The button is matched by name suffix, so any element whose name ends in Button1 or
        // Button2 triggers these actions.
        if (evt != null  && evt.getElementName().endsWith(OK_BUTTON))
        {
            performOKBtnAction(evt);
        }
        else if (evt != null && evt.getElementName().endsWith(CANCEL_BUTTON))
        {
            performCancelBtnAction(evt);
        }
        logInfo(TRACE_MASKT, methodName, "<-");
    }
    
    /**
     * Prepares the panel for display.
     */
    @Override
    public void prepare()
    {
        String methodName = "prepare";

        logInfo(TRACE_MASKT, methodName, "->");
        super.prepare();

        // Initialize the panel
        init();
        logInfo(TRACE_MASKT, methodName, "<-");
    }
	
    /**
     * Returns the selected Options of the shutdown types.
     *
     * @return String[]   The option selected.
     */
    public String[] getOptionsSelection()
    {
        String[] retSelection = m_sOptionsSelection;

        return retSelection;
    }
   
    /**
     * Sets the selected items in the shutdown types.
     *
     * @param selected The option selected.
     *
     * @throws IllegalUserDataException
     */ 
    public void setOptionsSelection(String[] selected)
        throws IllegalUserDataException
    {
        if (selected != null && selected.length > 0)
        {
            // Only the first selected entry is kept as the option; null or empty input keeps the
            // previous option but still replaces the stored array.
            m_selectedOption = (String)(selected[0]);
        }
        m_sOptionsSelection = selected;
    }
	
    /**
     * Returns the selected indices of the logical partitions
     *
     * @return int[]   The label values of the logical partition.
     */
    public int[] getLparListSelection()
    {
        return m_iLparListSelection;
    }
   
    /**
     * Sets the selected items in the list of logical partitions.
     *
     * @param selected The indices of rows selected.
     *
     * @throws IllegalUserDataException
     */ 
    public void setLparListSelection(int[] selected)
        throws IllegalUserDataException
    {
        m_iLparListSelection = selected;
    }
	
    /**
     * Returns all of the ItemDescriptors in the row specified by the index.
     *
     * @param index The index of the requested row.
     *
     * @return ItemDescriptor[]   The ItemDescriptors in the row.
     */  
    public ItemDescriptor[] getLparListRowAt(int index)
    {
        // There is no range check; an index outside the table, or a call before init, throws.
        return m_idLparList[index];
    }
        
    /**
     * Sets the ItemDescriptors in the specified row of the table.
     *
     * @param index         The index of the requested row.
     * @param items The ItemDescriptor[] for the specified row.
     */  
    public void setLparListRowAt(int index, ItemDescriptor[] items)
    {
        m_idLparList[index] = items;
    }
    
    /**
     * Returns the row count.
     *
     * @return int   The number of rows in the table.
     */
    public int getLparListRowCount()
    {
        int count = 0;

        if (m_idLparList != null)
        {
            count = m_idLparList.length;
        }
        return count;
    }
 
    
    public int getLparListRowStatus()
    {
       // Always 3, whatever the rows hold.
       return 3;
    }



    public final void setPSPTreeSelection(NodeDescriptor[] selected)
    {
        m_pspTreeSelection = selected;
    }

    /**
     * This method is required to support the bean at the class level. 
     */
    public NodeDescriptor[] getPSPTreeSelection()
    {
        return m_pspTreeSelection;
    }

    /**
     * Sets the parent whose children you want to retrieve.
     *
     * If you set it to null, getPSPTreeChildren returns a list of
     * all the root nodes in the tree. You normally do this once upon
     * initialization.
     * If you set it to anything other than a known PSP id,
     * getPSPTreeChildren returns null.
     * If you set it to a PSP id, getPSPTreeChildren returns
     * the dependent SMPs of that PSP.
     *
     * @param name Set the parent whose children you want to retrieve.
     */
    public void setPSPTreeTreeParent( String name )
    {
        m_treeParent = name;
    }

    
    /**
     * This method lets the framework pull a list of children
     * for the parent set by setPSPTreeTreeParent.
     *
     * If the parent is null, it returns a list of all the root nodes in the
     * tree. You normally do this once upon initialization.
     * If the parent is not a known PSP id, it returns null.
     * If the parent is a PSP id, it returns the dependent SMPs of that PSP
     * as leaf nodes.
     *
     * @return NodeDescriptor[] A node descriptor array for the
     *         children searched for.
     */
    public final NodeDescriptor[] getPSPTreeChildren()
    {
        List<NodeDescriptor> childNodes;
        
        //If at the root (parent is null) return the PSP's, if we have one.
        if (m_treeParent  == null)
        {
            // Uses the map entries, not the beans, so only PSPs the CEC reported appear as roots;
            // an empty map gives an empty array, not null.
            Collection psps = m_PSPRelationMap.entrySet();
            childNodes = new ArrayList<NodeDescriptor>( psps.size() );
            for (Iterator it = psps.iterator(); it.hasNext();)
            {
                Map.Entry psp_entry = (Map.Entry)it.next();
                PSPRelationShip psp = (PSPRelationShip)psp_entry.getValue();
                psp.getPSPName();

                // m_pspTreeRootNodes is filled alongside m_PSPRelationMap with the same keys, so
                // each map key has a root node unless decoding failed between the two puts.
                NodeDescriptor root_node = (NodeDescriptor)m_pspTreeRootNodes.get((String)psp_entry.getKey());
                childNodes.add( root_node );
            }
        }
        //There is a parent set, we have to assume its the PSP id's and get its children.
        else
        {
            //Unknown parent, nothing to return.
            if( !m_PSPRelationMap.containsKey( m_treeParent ))
            {
                // Returns null rather than an empty array; the framework must handle null for an
                // unknown parent.
                return null;
            }
            PSPRelationShip psp = (PSPRelationShip)m_PSPRelationMap.get( m_treeParent );
            psp.getPSPName();
            
            ArrayList smps = psp.getDependents();
            
            childNodes = new ArrayList<NodeDescriptor>( smps.size()  );
            for (Iterator it = smps.iterator(); it.hasNext();)
            {
                PILPARDataBean smp_bean = (PILPARDataBean)it.next();
                // Child nodes are keyed by LPAR id and marked as leaves, so the framework will not
                // ask for their children.
                NodeDescriptor child = new NodeDescriptor( smp_bean.getLparID().toString(),
                                                           smp_bean.getUserDefinedName());
                child.setLeaf( true );
                childNodes.add( child );
            }
        }
        return (NodeDescriptor[]) (NodeDescriptor[]) childNodes.toArray(new NodeDescriptor[childNodes.size()]);
    }
                    
    

    /*******************************************************************************************
       Internal implementation                                                               
    *******************************************************************************************/

    /**
     * Fills the Labels and initializes fields and data
     */
    protected void init()
    {
        String methodName = "init";

        logInfo(TRACE_MASKT, methodName, "->");

        int lparCount = 0;

        if (m_lparBeans != null)
        {
            lparCount = m_lparBeans.length;
        }
        
        // list of the Ids of each of the lpars under selection
        String internalName = null;
        String[] lparIds    = new String[lparCount];
        m_userDefNames      = new String[lparCount];
        PILPARDataBean lparBean = null;
        
        List<PILPARDataBean> psps = new ArrayList<PILPARDataBean>( lparCount );
        //-------------------------------------------------------------------
        // Gather the following information to disable some of UI components
        // for all selected partitions:
        //   1) If all the partitions are RPA profiles
        //   2) If the OS commands are supported
        //   3) If the immediate shutdown is supported
        //   4) If any partition is in power off state
        //-------------------------------------------------------------------
        for (int iter = 0; iter < lparCount; iter++)
        {
            lparBean = m_lparBeans[iter];
            internalName = lparBean.getInternalName();
            lparIds[iter] = lparBean.getPartitionId(internalName);
            m_userDefNames[iter] = lparBean.getUserDefinedName();

            //1) Any partition with OS type 0x81 clears the all-RPA flag
            if (m_allRpaLpars == true)
            {
                int osType = lparBean.getOsType();
                // Checking stops once the flag is cleared, since one such partition is enough.
                if (osType == 0x81)
                {
                   // not RPA-only selection
                   m_allRpaLpars = false;
                }
            }
            //2) Check if any of the partitions does not support OS commands, we disable any of the buttons 
            UnsignedInt32 sysCmdCapab = lparBean.getSysCmdCapabilities();

            // A null or zero capability mask on any single partition turns off the OS command
            // options for the whole selection.
            if ((sysCmdCapab == null) || (sysCmdCapab.intValue() == 0))
            {
                m_enableOSCmd = false;
            }

            //3) check if any of the partitions does not support immediate shutdown
            UnsignedInt8[] funcs = lparBean.getM_suppVirtualpanelFuncs(); 

            // A partition that reports no function codes is treated the same as one that lacks
            // code 0x08.
            if ((funcs != null) && (funcs.length != 0))
            {
                // The unsigned values are packed back into raw bytes so they can be turned into a
                // bit set.
                byte[] bytes = new byte[funcs.length];
                for (int j=0; j<funcs.length; j++)
                {
                    bytes[j] = funcs[j].byteValue();
                }
                BitSet bSet = ByteUtilities.byteArrayToBitSet(bytes);
                Vector suppVec = PIHscUtil.returnSuppVirPanelFuncsVec(bSet);
                 
                 // virtual panel function code 0x08 is the shutdown partition function
                 if (!suppVec.contains(new Integer(0x08)))
                 {
                     m_enableImmediateShutdown = false;
                 }
            }
            else 
            {
                // could not retrieve panel function codes from the given lpar, disable the "Immediate" button
                // just in case.
                m_enableImmediateShutdown = false;
            }

            //4) check if any of the partitions have power off state, disable delay action button
            if (lparBean.isStatePowerOff())
            {
	        // One powered-off partition is enough to disable Delayed for all of them.
	        m_enableDelay = false;
            }
		
            // Compares by value: any partition whose attribute equals the non-PSP marker stays
            // out of the PSP list sent to the CEC.
            if( !PSP_ATTRIBUTE_NOT_PSP.equals( lparBean.getPspAttribute() ) )
            {
                psps.add( lparBean );
            }
            
        }   
        // populate the LPAR ID/Name table        
        populateLparTable(lparIds, m_userDefNames); 
        
        getAssociatedSMPs( psps );
        
        // adjust the element in panel based on the above information collected
        adjustElementDisplay();

        logInfo(TRACE_MASKT, methodName, "<> m_allRpaLpars = " + m_allRpaLpars 
                                          + ", m_enableOSCmd = " + m_enableOSCmd
                                          + ", m_enableImmediateShutdown = " + m_enableImmediateShutdown
                                          + ", m_enableDelay = " + m_enableDelay);
        logInfo(TRACE_MASKT, methodName, "<-");
      
    }

    //call into cec for the SMPs
    protected void getAssociatedSMPs( List<PILPARDataBean> pspBeans )
    {
        String methodName = "getAssociatedSMPs ";
        
        if( pspBeans != null )
        {
            // Filled but never read; getDependentSMPPartitions reads the ids from the beans
            // itself.
            UnsignedInt16[] pspIds = new UnsignedInt16[pspBeans.size()];
                
            for( int i = 0; i < pspBeans.size(); i++ )
            {
                PILPARDataBean bean = (PILPARDataBean)pspBeans.get( i );
                pspIds[i] = bean.getLparID();
            }
            
            // Rebuilt on every call, but m_PSPRelationMap is created only in the constructor, so
            // entries from an earlier prepare stay in it.
            m_pspTreeRootNodes = new HashMap<String, NodeDescriptor>(); 
            String[] encodedDepObjects = null;

            try
            {
                logInfo(TRACE_PSP, methodName, "Requesting deps through cec call..." );
                // Any failure here is only logged; the map and root nodes keep whatever was added
                // before it, and the panel still opens with the default options.
                encodedDepObjects = this.getDependentSMPPartitions( pspBeans );
                
                if( encodedDepObjects != null )
                {
                    logInfo(TRACE_PSP, methodName, "RX'd " + encodedDepObjects.length + " encoded dep objects." );
                    
                    for( int i = 0; i < encodedDepObjects.length; i++ )
                    {
                        logInfo(TRACE_PSP, methodName, "Inside iterator, about to decode..." );
                        String encodedPSPRbean = (String)encodedDepObjects[i];
                        PSPRelationShip pspRBean = (PSPRelationShip)PSPRelationShip.decode( encodedPSPRbean );
                        String psp_id = pspRBean.getPSPId().toString();
                        String psp_name = pspRBean.getPSPName();
                        
                        logInfo(TRACE_PSP, methodName, "Adding psp id " + psp_id + "to dep list." );
                        // Keyed by the PSP id as text; a second record with the same id replaces
                        // the first in both the relation map and the root-node map.
                        m_PSPRelationMap.put( psp_id, pspRBean );
                        // Set for every decoded record, even one whose dependent list is empty,
                        // which hides the OS and Delayed options in adjustElementDisplay.
                        this.m_foundSMPs = true; //sets global flag showing we actually got a PSP with SMPs
                        //Make the root node for the tree for this PSP partition, we add dependent SMPs when
                        //we populate childs for this root node.                        
                        NodeDescriptor psp_node = new NodeDescriptor( psp_id, psp_name );
                        m_pspTreeRootNodes.put( psp_id, psp_node );
                    }
                }
                else
                {
                    logInfo(TRACE_PSP, methodName, "Cec gave us null list, not attempting to decode." );
                }
                
            }
            catch (PIHscClientException ex)
            {
                logInfo(TRACE_PSP, methodName, "HSC Client exception:" );
            }
            catch (PIHscBaseException ex)
            {
                logInfo(TRACE_PSP, methodName, "HSC Exception caught while trying to get a dep list created " + ex.getHscExId() + " : " + ex.getMessage() + "\n" + ex.getStackTraceString());
            }
            catch (Exception ex)
            {
                logInfo(TRACE_PSP, methodName, "Exception caught while trying to get a dep list created : " + ex.getMessage() );
            }
        }
        else
        {
            logInfo(TRACE_PSP, methodName, "Got a null list of PSP Beans!" );
        }
        
    }
    
   
    /**
     * Performs the cancel operation and closes the task panel when the
     * "cancel" button is clicked by the user.
     *
     * @param evt The <code>TaskActionEvent</code> that allows one to
     * process the action requests.
     */
    protected void performCancelBtnAction(TaskActionEvent evt)
    {
        String methodName = "performCancelBtnAction";

        logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")");

        // close the task by using a task let request
        PanelTaskletRequest req = new PanelTaskletRequest();
        // Marks the request so the tasklet closes the panel instead of running a shutdown.
        req.setDisposed();

        // pass the panel and the panel event
        req.setData("Panel_Event", evt);
        req.setData("Panel_Bean", this);
        postTaskletRequest(req);
		
        logInfo(TRACE_MASKT, methodName, "<-");
    }  
     
   
   /**
    * Populates the Lpar ID and Name table and displays it in the panel.
    * 
    * @param lparIds - The Lpar IDs to display in the panel.
    * @param userDefNames - The Lpar names to display in the panel.
    */   
    protected void populateLparTable (String[] lparIds, String[] userDefNames)
    {
       // determine the number of Lpars to list
       int lparCount = 0;
        
       if (lparIds!=null)
       {
          lparCount = lparIds.length;
       }
       
       // Rows match the bean order; with no beans this is a zero-row table, not null.
       m_idLparList = new ItemDescriptor[lparCount][COLUMN_COUNT];
       //One of these per row, each row has COLUMN_COUNT ids, each descripting their label,value.      
       ItemDescriptor item = null;
       
       for (int iter = 0; iter < lparCount; iter++)
       {
          // Item names carry the row index, for example LPAR_ID-0 and LPAR_NAME-0 for the first
          // row, so every item has its own name.
          item = new ItemDescriptor(LPAR_ID+iter, lparIds[iter]);
          m_idLparList[iter][0] = item;
          
          item = new ItemDescriptor(LPAR_NAME+iter, userDefNames[iter]);
          m_idLparList[iter][1]   = item;
       }
    }
    
    /**
     * Adjust the elements on the panel based on the information we have collected for 
     * the selected partitions
     */
    void adjustElementDisplay()
    {
        //1) Hide the OS shutdown options unless all selected partitions are RPA partitions
        if ( (m_allRpaLpars == false) || (m_foundSMPs == true) )
        {
            // Finding SMPs hides the OS options even when every partition qualifies.
            setShown("Normal", false);
            setShown("OSShutdownImmd", false);
        }
        
        //2) if any of the selected partitions does not support OS Commands, we dont show
        //   any OSShutdown options.
        if ( (m_enableOSCmd == false) || (m_foundSMPs == true) )
        {
            setEnabled("Normal", false);
            setEnabled("OSShutdownImmd", false);
            setShown("Normal", false);
            setShown("OSShutdownImmd", false);
        }
        
        //3) Disable "Delay" button if any of the partitions have power off state
        if ( (m_enableDelay == false) || (m_foundSMPs == true) )
        {
            setEnabled("Delayed", false);
            setShown("Delayed", false);
        }
        
        //4) with SMPs found, the default selected option is Immediate

        if ( m_foundSMPs )
        {
            // can't select "Delayed", because it's disabled, so select "Immediate"
            setShown("Delayed", false);
            // Forced here because Delayed is hidden; this overrides the "Delayed" field default
            // before the user picks anything.
            m_selectedOption = "Immediate";
        }

        //5) we disable immediate option if any of the partitions do not support it
        if (m_enableImmediateShutdown == false)
        {
             //one or more of the partitions do not support "immediate shutdown"
             setEnabled("Immediate", false);
             // This runs after the SMP rule, so with SMPs found and Immediate unsupported both
             // options are hidden, yet m_selectedOption still reads "Immediate".
             setShown("Immediate", false);
        }
    } 
    
    /**
     * Get confimation from user for the "Immediate" option
     */
    private int getImmediateShutdownConfirmation()
    {
        String titleKey = "SHUTDOWN_PARTITION";
        String msgKey = "SHUTDOWN_LPAR_ALL_WARNING";

        Object[] subst = {};
        // A result of 0 means the user accepted; any other value is returned as is and stops the
        // action.
        int confirmed = getActionConfirmation("LPARBundle", titleKey, "LPARBundle", msgKey, subst);

        if (confirmed == 0)
        {
             // get battery replacement confirmation
             msgKey = "BATTERY_REPLACEMENT";
             // The answers are swapped: accepting the battery prompt returns 2, and declining it
             // returns 0 so the immediate shutdown proceeds.
             confirmed = getActionConfirmation("LPARBundle", titleKey, "LPARBundle", msgKey, subst);
             if (confirmed == 0)
             {
                 // '2' makes the caller fall back to the delayed shutdown
                 confirmed = 2;
             }
             else
             {
                 // '0' lets the caller go on with the immediate shutdown
                 confirmed = 0;
             }
        }

        return confirmed;
    }


    /**
     * Performs the ok button operation and calls out to the tasklet to shutoff
     * the lpar(s).
     *
     * @param evt The <code>TaskActionEvent</code> that allows one to
     * process the action requests.
     */
    private void performOKBtnAction(TaskActionEvent evt)
    {
        String methodName = "performOKBtnAction";

        logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")");

        // Pulls the panel values in first, so m_selectedOption reflects the user's choice before
        // it is checked.
        storeAllElements();

        int option = 0;

        // if user selected shutdown immediate option, get confirmation here
        if (m_selectedOption.equals("Immediate"))
        {
            option = getImmediateShutdownConfirmation();
            // 2 means fall back to delayed: the option goes back to Delayed and the request is
            // still posted.
            if (option == 2)
            {
                // re-set the shutdown option to the default one (shutdown delayed)
                option = 0;
                m_selectedOption = "Delayed";
            }
        }

	// Any other non-zero answer cancels the action without closing the panel.
	if (option != 0)
	{
            logInfo(TRACE_MASKT, methodName, "<> Lpar shutdown action did not get confirmed from the user, abort the action.");
            return;
	}

	logInfo(TRACE_MASKT, methodName, "<> Start to perform Lpar shutdown ...");
        // close the task and defer the shutdown lpar action by using a task let request
        PanelTaskletRequest req = new PanelTaskletRequest();
        // Unlike cancel, setDisposed is not called here; the tasklet gets this bean and reads
        // getSelectedOption from it.
        req.setData("Panel_Event", evt);
        req.setData("Panel_Bean", this);
        postTaskletRequest(req);
		
        logInfo(TRACE_MASKT, methodName, "<-");
    }
    
    
    // calls into cec to get the dependent SMPs for this forest of PSPs.
    protected String[] getDependentSMPPartitions( List<PILPARDataBean> pspBeans )
    throws PIHscClientException, Exception
    {
        HashMap<ObjectId, List<UnsignedInt16>> mapCecToLpars = new HashMap<ObjectId, List<UnsignedInt16>>();

        // For each partition, find the CEC it belongs to via the CvObjectAdapter
        List<String> encodedDepObjects = new ArrayList<String>(); 
        String lparName = null;
        ObjectId lparObjId = null;
        ObjectId cecObjId = null;
        
        //Organize the partition ID's in lists by their CECs
        for( Iterator it = pspBeans.iterator(); it.hasNext(); )
        {
            PILPARDataBean lparBean = (PILPARDataBean)it.next();
            
            
            lparName = lparBean.getInternalName();
            // The internal name is used whole and also with everything up to and including the
            // first '*' cut off; with no '*', indexOf returns -1 and the whole name is passed for
            // both arguments.
            lparObjId = CvObjectAdapter.getInstance().
                        getOAPartitionObjectId( lparName.substring( lparName.indexOf('*') + 1 ), lparName);
            
            cecObjId = CvObjectAdapter.getInstance().getCecObjectIdFromPartition( lparObjId );
            
            //Have a list for this cec, add the lpar id
            if( mapCecToLpars.containsKey(cecObjId) )
            {
                mapCecToLpars.get(cecObjId).add( lparBean.getLparID() );
            }
            //No list yet, make a list and add the lpar id to it
            else
            {
                List<UnsignedInt16> list = new ArrayList<UnsignedInt16>();
                list.add( lparBean.getLparID() );
                mapCecToLpars.put( cecObjId, list );
            }        
        }
        

        PIHSCClientObjectFactory clientFactory = 
                        PIHSCClientObjectFactory.getInstance();
        PIHSCCECClient cecClient;
        
        //One call to each CEC with its associated PSPs
        for( Iterator it = mapCecToLpars.keySet().iterator(); it.hasNext(); )
        {
            cecObjId = (ObjectId)it.next();
            cecClient = clientFactory.createCECClient( cecObjId );

            List<UnsignedInt16> listLpars = mapCecToLpars.get( cecObjId );
            UnsignedInt16[] pspIds = new UnsignedInt16[listLpars.size()];
            pspIds = (UnsignedInt16[])listLpars.toArray( pspIds );

            // A null reply from one CEC is skipped; any exception from a CEC ends the whole
            // method, and results already gathered from earlier CECs are lost.
            String[] arrDepObjects = cecClient.getDependentSMPPartitions( pspIds );

            if( arrDepObjects != null )
            {
                List<String> listDepObjects = Arrays.asList( arrDepObjects );
                encodedDepObjects.addAll( listDepObjects );
            }
        }


        // Never returns null; when no CEC reports dependents the array is empty, and the caller
        // then leaves m_foundSMPs false.
        String[] ret = new String[encodedDepObjects.size()];
        
        return (String[])encodedDepObjects.toArray( ret );
                
    }
}
