package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.TaskletTerminatingException;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Drives the partition migration wizard. It keeps typed references to each panel bean, maps the
 * current wizard page to a panel constant, and decides in getNextGroup whether the wizard
 * advances, skips a page or stays on the same page.
 */
public class MigrationFramePanelBean extends MigrationCommonBean 

    implements StateMachine {

    private static final String VIEW_LAN_BUTTON = "ViewLANButton";
    private static final String MIGRATE_BUTTON = "MigrateButton";
    private static final String VALIDATE_BUTTON = "ValidateButton";
    private static final String MIG_PAIRS_BUTTON = "MSPPairButton";
    private static final String CANCEL_BUTTON = "CancelButton";

    private final String DATA_KEY = "HMCTaskletData_DataKey";
    private final String ERROR = "HMCTaskletData_Error";
    private final String EXCEPTION = "HMCTaskletData_Exception";
    private final String SIMPLE_VALIDATE = "SimpleValidate"; 
    private final String MIGRATE = "Migrate";
    private final String MSP_INFO = "MSPInfo";
    private final String VIO_SERVERS = "VIOServers";
    
    private final String PANELNAME = "Migration_Wiz";
    /**
     * The panel constants below run from 0 to 10, so this count does not bound them.
     */
    private final int NUM_PANELS = 9;
    protected int m_page = 0;
    
    private static final int MIG_TYPE_PANEL             = 0;
    private static final int MIG_PROFILE_PANEL          = 1;
    private static final int MIG_DESTCEC_PANEL          = 2;
    private static final int MIG_ERROR_PANEL            = 3;
    private static final int MIG_MSP_PANEL              = 4;
    private static final int MIG_VLAN_PANEL             = 5;
    private static final int MIG_VSCSI_PANEL            = 6;
    private static final int MIG_SHARED_PROC_PANEL      = 7;
    private static final int MIG_WAITTIME_PANEL         = 8;
    private static final int MIG_SUMMARY_PANEL          = 9;
    private static final int MIG_SHARED_MEM_PANEL       = 10;
	
	
    private final String AUIML_FILE = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";

    private MigrationTypePanelBean m_typePanelBean                      =    null;
	private MigrationProfilePanelBean m_profilePanelBean            =    null;
    private MigrationCECPanelBean m_cecPanelBean                        =    null;
    private MigrationMSPPanelBean m_mspPanelBean                        =    null;
	private MigrationVLANPanelBean m_vlanPanelBean                      =    null;    
    private MigrationVSCSIPanelBean m_vscsiPanelBean                    =    null;
    private MigrationWaitTimePanelBean m_waitPanelBean                  =    null;
    private MigrationSummaryPanelBean m_summaryPanelBean                =    null;
    private MigrationErrorPanelBean m_errorPanelBean                    =    null;
    private MigrationSharedPoolBean m_sharedProcPanelBean               =    null;
    private MigrationSharedMemPanelBean m_sharedMemPanelBean            =    null;
    private MigrationRedundantPagingViosPanelBean m_reduntantPagingViosPanelBean = null;
    private PIMigPropBean m_migPropBean;
	private boolean m_testpurpose = false;
	
	private String m_cecName;
    
    private HashMap m_cecNameMap = new HashMap();
    private Hashtable m_propBeans = new Hashtable();
    private PIHSCLPARClient m_lparClient;
	
    private Vector m_vPanelBeans;
    public MigrationFramePanelBean (PIHSCLPARClient lparClient) {
        m_lparClient = lparClient;
    }

	public void setSourceCECName(String cecName)
	{
        m_cecName = cecName;	    
	}
	
	/**
	 * Any element whose type matches none of the branches is ignored, but it is still kept in
	 * m_vPanelBeans and still counts toward page positions. If a type appears twice, the later
	 * element wins.
	 */
	public void setPanelBeans (Vector panelBeans) {		
		for (int i = 0; i < panelBeans.size(); i++) {
					
			if (panelBeans.elementAt(i) instanceof MigrationTypePanelBean)	{
				m_typePanelBean = (MigrationTypePanelBean)panelBeans.elementAt(i);
			} else if (panelBeans.elementAt(i) instanceof MigrationProfilePanelBean) {
				m_profilePanelBean = (MigrationProfilePanelBean)panelBeans.elementAt(i);
			} else if (panelBeans.elementAt(i) instanceof MigrationCECPanelBean) {
				m_cecPanelBean = (MigrationCECPanelBean)panelBeans.elementAt(i);
			} else if (panelBeans.elementAt(i) instanceof MigrationErrorPanelBean) {			
			    m_errorPanelBean = (MigrationErrorPanelBean)panelBeans.elementAt(i);
			}  else if (panelBeans.elementAt(i) instanceof MigrationMSPPanelBean) {	    
				m_mspPanelBean = (MigrationMSPPanelBean)panelBeans.elementAt(i);
			}  else if (panelBeans.elementAt(i) instanceof MigrationVLANPanelBean) {
			    m_vlanPanelBean = (MigrationVLANPanelBean)panelBeans.elementAt(i);			
			}  else if (panelBeans.elementAt(i) instanceof MigrationVSCSIPanelBean) {
			    m_vscsiPanelBean = (MigrationVSCSIPanelBean)panelBeans.elementAt(i);
			}  else if (panelBeans.elementAt(i) instanceof MigrationWaitTimePanelBean) {
			    m_waitPanelBean = (MigrationWaitTimePanelBean)panelBeans.elementAt(i);
			}  else if (panelBeans.elementAt(i) instanceof MigrationSummaryPanelBean) {
                m_summaryPanelBean = (MigrationSummaryPanelBean)panelBeans.elementAt(i);
			}  else if (panelBeans.elementAt(i) instanceof MigrationSharedPoolBean) {
			    m_sharedProcPanelBean = (MigrationSharedPoolBean)panelBeans.elementAt(i);			    
			}  else if (panelBeans.elementAt(i) instanceof MigrationSharedMemPanelBean) {
			    m_sharedMemPanelBean = (MigrationSharedMemPanelBean)panelBeans.elementAt(i);			    
			}  else if (panelBeans.elementAt(i) instanceof MigrationRedundantPagingViosPanelBean) {
			    m_reduntantPagingViosPanelBean = (MigrationRedundantPagingViosPanelBean)panelBeans.elementAt(i);
			}			 
		}
		// The vector is kept in wizard order. getPanelID looks up page indexes in it directly, so
		// reordering it changes what each page index means.
		m_vPanelBeans =  panelBeans;
	}

    /**
     * Maps a wizard page index to one of the panel constants by the runtime type of the bean at
     * that index. The result is -1 if nothing matches, and the paging-VIOS bean always yields -1.
     * An index outside the vector throws ArrayIndexOutOfBoundsException.
     */
    private int getPanelID(int curPage){
        int retVal = -1;
        // the current object
        
        Object bean = m_vPanelBeans.elementAt(curPage);
        
        // chck each bean to see if they match
        for(int i=0; i< m_vPanelBeans.size(); i++){
            // Every branch breaks on the first pass, so the loop body runs at most once. The
            // decision depends only on the bean's type, not on i.
            if (bean instanceof MigrationTypePanelBean){
                retVal = MIG_TYPE_PANEL;break;
            }
            else if (bean instanceof MigrationProfilePanelBean){
                retVal = MIG_PROFILE_PANEL;break;
            } else if (bean instanceof MigrationCECPanelBean){
                retVal = MIG_DESTCEC_PANEL;break;
            } else if (bean instanceof MigrationErrorPanelBean){
                retVal = MIG_ERROR_PANEL;break;
            }else if (bean instanceof MigrationMSPPanelBean){
                retVal = MIG_MSP_PANEL; break;
            } else if (bean instanceof MigrationVLANPanelBean){
                retVal = MIG_VLAN_PANEL;break;
            } else if (bean instanceof MigrationVSCSIPanelBean){
                retVal = MIG_VSCSI_PANEL; break;
            } else if (bean instanceof MigrationWaitTimePanelBean){
                retVal = MIG_WAITTIME_PANEL; break;
            } else if(bean instanceof MigrationSummaryPanelBean){
                retVal = MIG_SUMMARY_PANEL; break;
            } else if (bean instanceof MigrationSharedPoolBean){
                retVal = MIG_SHARED_PROC_PANEL; break;
            } else if(bean instanceof MigrationSharedMemPanelBean){
                retVal = MIG_SHARED_MEM_PANEL; break;
            }
        }
        if(retVal == -1){
            debug("INTERNAL ERROR: No matching bean found ");
        }
        return retVal;
    }

        
	/**
	 * CANCEL disposes the tasklet. OKButton, or an action command equal to the wizard name, posts
	 * the migrate request first. In every case the event is then forwarded in a second request.
	 */
	public void panelAction(TaskActionEvent e){
		debug("-> DEV: ENTER panelAction()\n" + e);		
	    PanelTaskletRequest request = new PanelTaskletRequest ();
				
	    if (e.getActionCommand().equals("CANCEL")) {	    	
	    	request.setDisposed ();
	        
	    } else if (e.getElementName().equals("OKButton") ||  e.getActionCommand().equals(PANELNAME)) {
	        
            debug("->myMigrationBean panelAction() FINISH ."+ PANELNAME);
            requestForMigrationTask();	    
			
	    }	 		 	    		
		
	    request.setData("HMCTaskletData_Event", e);
	    request.setData("HMCTaskletData_Bean", this);
	    // Writing the same key twice stores the same value, so the second call has no further
	    // effect.
	    request.setData("HMCTaskletData_Bean", this);
	    
	    this.postTaskletRequest(request);	    
	}
		
	public void prepare ()	{
		setStateMachine();		
	}	

	private void setStateMachine(){	    
	    // Registers this bean only if no state machine is set yet, so an existing one is not
	    // replaced.
	    if (userTaskManager.getStateMachine() == null){
	        userTaskManager.setStateMachine(this);	        	        
	    }
	}	
		
	/**
	 * The framework passes the page being left. The page about to be entered is current + 1, and
	 * its panel type decides the special handling. The value returned may be that page, one
	 * further on (skip), or one back (stay).
	 */
	public int getNextGroup(int current) {
	    current++;

	    debug("getNextGroup: Current is  " + current);
	    // In this mode the method returns two pages ahead of the original argument, skips all
	    // validation, and leaves m_page unchanged.
	    if(m_testpurpose){
	        return current+1;
	    }

        int page = getPanelID(current);
	
        
        // The destination CEC panel is given the source CEC name set by setSourceCECName before it
        // is shown. When this branch is taken, neither the active nor the inactive step runs.
        if(page == MIG_DESTCEC_PANEL) {
            /* Set the destination cec name previously selected */
            m_cecPanelBean.setDestCEC(m_cecName);
        }
        else if (isActiveMigration()) {

            // Active and inactive migrations differ only in how the MSP panel is handled. The
            // active flow includes MSP selection, so it has extra checks.
            current = nextPageForActiveMigration(page,current);
        } else {
            current = nextPageForInactiveMigration(page,current);

        }
       
        debug("getNextGroup: returning  " + current);
        m_page = current;
        return current; 
    }    
              
    
    private int nextPageForActiveMigration(int page, int current) {
        debug("nextPageForActiveMigration ->");
          
        // The wizard has the following panels and the beans names for the corresponding
        // panels shown in capitals
        // Migration TYPE panel : MigrationTypePanelBean
        // Destination profile name : MigrationProfilePanelBean 
        // Destination CEC panel : MigrationCECPanelBean
        // Error panel: MigrationErrorPanelBean
        // Mobility service partition pairs panel : MigrationMSPPanelBean
        // VLAN mapping panel : MigrationVLANPanelBean
        // VSCSI( virtual storage adapter) panel : MigrationVSCSIPanelBean
        // Shared processor pool  panel : MigrationSharedPoolBean (optional)
        // Shared memory panel : MigrationSharedMemPanelBean (optional)
        // Paging VIOS panel :   MigrationRedundantPagingViosPanelBean (optional)
        // Wait time panel     : MigrationWaitTimePanelBean
        // Summary panel : MigrationSummaryPanelBean

        // Algorithm : for each page that the user hits the next button on, 
        // check to see if if falls in any of the following special pages. If it does, 
        // do the appropriate processing 

        if(page == MIG_ERROR_PANEL) { 
            // This is the point where the prevalidate check is done 
           
            if (!isAlreadyValidated()){
                // Validation is requested synchronously through getIncrementalData. By the time
                // the next line runs, the error panel bean is expected to hold the result.
                requestForValidationTask();
                
                // The error page is skipped only when there is neither an error nor a warning. A
                // warning still shows it, so the user can cancel.
                if(!m_errorPanelBean.isInError() && !m_errorPanelBean.isInWarning()){
                    current = current +1; // jump to msp panel if there is no error.
                }

            }

        } else if(page == MIG_MSP_PANEL) {
            // If the error panel reported an error, stay one page back
            if(m_errorPanelBean.isInError()){
               // Stepping back from the MSP page returns the wizard to the error panel while a
               // validation error is present.
               current = current -1;
            }               
        } else if(page == MIG_VLAN_PANEL){
            // This is the point where the MSP panel is, which comes up only if
            // its an active migration. If so, it cannot be empty as the MSP needs 
            // to be moved to the destination server. If it is blank it goes back.
            if(!m_mspPanelBean.anyMSPsSelected()){
                // An active migration needs at least one MSP pair. With none selected, the wizard
                // stays on the MSP page.
                current = current-1;
            }
            
        } else if(page == MIG_SHARED_MEM_PANEL){
            
          // Paging VIOS choices come from the validation result, so they are skipped until a prop
          // bean exists.
          if(m_migPropBean != null )
              m_sharedMemPanelBean.setDestPagingViosChoice(m_migPropBean);
        } else  if(page ==  MIG_SUMMARY_PANEL) {  
    
            //All the work done on filling the summary table happens here. 
            if(m_migPropBean != null) {
                populateSummaryPanel();
            }
 
          }

        debug("nextPageForActiveMigration <-"+current);
        return current;
    }
    
    private int nextPageForInactiveMigration(int page, int current) {
        debug("nextPageForInactiveMigration ->");
        
        // The wizard has the following panels and the beans names for the corresponding
        // panels shown in capitals
        // Migration TYPE panel : MigrationTypePanelBean
        // Destination profile name : MigrationProfilePanelBean 
        // Destination CEC panel : MigrationCECPanelBean
        // Error panel: MigrationErrorPanelBean
        // Mobility service partition pairs panel : MigrationMSPPanelBean
        // VLAN mapping panel : MigrationVLANPanelBean
        // VSCSI( virtual storage adapter) panel : MigrationVSCSIPanelBean
        // Shared processor pool  panel : MigrationSharedPoolBean (optional)
        // Shared memory panel : MigrationSharedMemPanelBean (optional)
        // Paging VIOS panel :   MigrationRedundantPagingViosPanelBean (optional)
        // Wait time panel     : MigrationWaitTimePanelBean
        // Summary panel : MigrationSummaryPanelBean

        // Algorithm : for each page that the user hits the next button on, 
        // check to see if if falls in any of the following special pages. If it does, 
        // do the appropriate processing 
        
        // This is the point where the prevalidate check is done 
        if(page == MIG_ERROR_PANEL) {
                      
            if (!isAlreadyValidated()){
                
                requestForValidationTask();
                
                // On a warning the error panel is still shown, so the user
                // has the option of cancelling.
                
                if(!m_errorPanelBean.isInError() && !m_errorPanelBean.isInWarning()){
                   current = current+1; // jump to next panel if there is no error.
                }
             }
            
        } else if(page == MIG_VLAN_PANEL) {
            // If the error panel reported an error, stay one page back
            if(m_errorPanelBean.isInError()){
                
                // The inactive flow has no MSP page. The error is therefore checked on the step
                // into the VLAN page, and the wizard falls back to the error panel.
                current = current -1; 
            }           
        } else if(page == MIG_SHARED_MEM_PANEL){
            if(m_migPropBean != null )
                m_sharedMemPanelBean.setDestPagingViosChoice(m_migPropBean);
        } else if(page == MIG_SUMMARY_PANEL){
            if(m_migPropBean != null){
                populateSummaryPanel();
            }
            
        }

         debug("nextPageForInactiveMigration <- "+current);
         return current;
    }

    public int getGroupPosition (int next) {
        debug("getGroupPosition --");
        // Always reports position 2, regardless of next.
        return 2;
    }
    
        
    public void setMigPropBean (PIMigPropBean migPropBean){
        debug("setMigPropBean ->");
       
        m_migPropBean = migPropBean;
        
        // store the migbean corresponding to the cec whose bean was got
        m_propBeans.put(m_cecPanelBean.getDestCECComboBox(), m_migPropBean);
        debug("setMigPropBean:  migPropBean " + migPropBean);
        // Every panel that depends on the validation result is refreshed here. Panels not supplied
        // through setPanelBeans stay null and are skipped.
        loadValuesIntoPanelBeans(); 

    }
      
    public void loadValuesIntoPanelBeans()
    {       
        /* Load MSP pairs into MSP Panel */
        if (null != m_mspPanelBean)
            m_mspPanelBean.populateMSPTable(m_migPropBean);

        /* Load the VLAN information into the VLAN Panel */
        if (null != m_vlanPanelBean)
            m_vlanPanelBean.populateVLAN(m_migPropBean);

        /* Load the VSCSI informatiion into the VSCSI Panel */
        if (null != m_vscsiPanelBean)
            m_vscsiPanelBean.populateVSCSI(m_migPropBean);
 
        if(null != m_sharedProcPanelBean)
            m_sharedProcPanelBean.populateSharedPool(m_migPropBean);
    }
     
    private void getMigPropBean() 
    {
        try {
            // Resolve the internal id of the selected destination CEC
            
            String targetCEC = m_cecPanelBean.getDestCECComboBox();
            // The display name is translated into the internal CEC id that validateOnly expects.
            String cecID = m_cecPanelBean.getInternalCecName(targetCEC);
            
            debug(" MigrationTasklet:getMigPropBean cecID "+cecID +" targetCEC: "+targetCEC);
            PIMigPropBean migPropBean = m_lparClient.validateOnly(cecID, 
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    new UnsignedInt16("0"),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                   );
                    
            
            debug("BEAN RETURNED\n"+migPropBean);
            // The bean is stored, and the panels are populated, before the error panel reads the
            // messages from the same result.
            setMigPropBean(migPropBean);               
            m_errorPanelBean.setErrorMessage(migPropBean);
            
        } catch (PIHscClientException e) {
            debug("EXCEPTION MigrationTasklet: "+e);
            // A client failure is reported through an EXCEPTION request carrying the exception. In
            // that case the prop bean and the panels keep their earlier values.
            requestPanelTasklet(EXCEPTION, e);
        }
    }
    
    private void populateSummaryPanel(){
        debug("populateSummaryPanel ->");
        Trace.trace("JCECSTAT", "-> ENTER myMigrationBean  populateSummaryPanel()" +
                " " +
                " m_migPropBean " + m_migPropBean);
        if(m_migPropBean == null)
            return;

        // The remote HMC host and user are copied only when the summary panel is not hiding them.
        if(!m_summaryPanelBean.getHideRemoteHMC()){
                m_summaryPanelBean.setRemoteHMC(m_migPropBean.getRemoteHmcHostName());
                m_summaryPanelBean.setRemoteUser(m_migPropBean.getRemoteHmcUserName());
                m_summaryPanelBean.hideRemoteHMC(false);
        } else {
            m_summaryPanelBean.hideRemoteHMC(true);
        }

        m_summaryPanelBean.setMigLPARLabel(m_lparClient.getUserDefinedName());
        // Appending "" converts the numeric partition id into the String the label needs.
        m_summaryPanelBean.setMigLPARId(m_migPropBean.getDestLparId() + "");
        m_summaryPanelBean.setDestCECLabel(m_cecPanelBean.getDestCECComboBox());
        m_summaryPanelBean.setProfileName(m_migPropBean.getNewProfName());
        
        if(m_sharedProcPanelBean != null){
            m_summaryPanelBean.setSharedProcID(m_sharedProcPanelBean.getSelectedPoolId());
            m_summaryPanelBean.setSharedProcName(m_sharedProcPanelBean.getSelectedPoolName());
        }

        debug("-> ENTER myMigrationBean  populateSummaryPanel() "  +
                " m_isActiveMigration " + isActiveMigration());

        if(isActiveMigration()) { 
              
           Vector mspVec = m_mspPanelBean.getMSPTableInfo();
           // The MSP table info is read as a flat vector: element 0 is the source MSP and element
           // 1 is the target. A vector with exactly one element would throw here.
           if (mspVec.size() > 0){
              
                // populate the msp source and target for summary panel
                String sourceMSP = (String)mspVec.elementAt(0);
                String targetMSP = (String)mspVec.elementAt(1);
                m_summaryPanelBean.setLocalMSPLabel(sourceMSP); 
                m_summaryPanelBean.setDestMSPLabel(targetMSP);
          }
           
           // The wait time is cast to int before being made into a label, so any fractional part
           // is dropped.
           m_summaryPanelBean.setWaitTimeLabel((int)m_waitPanelBean.getWaitTimeLabel() + "");
        }

        if(isMemoryModeShared()) {
          
            // Only the values "Required" and "None" are matched exactly. Anything else, including
            // a differently cased value, is shown as "If Possible". A null value throws.
            if(m_reduntantPagingViosPanelBean.getRedundantPagingVios().equals("Required")){   
                m_summaryPanelBean.setRedundantSetting("Required");
            } else if(m_reduntantPagingViosPanelBean.getRedundantPagingVios().equals("None")) {
                 m_summaryPanelBean.setRedundantSetting("None");
            } else {   
                m_summaryPanelBean.setRedundantSetting("If Possible");
            }
            m_summaryPanelBean.setPrimaryPSPId(m_sharedMemPanelBean.getPrimaryPSPId());
            m_summaryPanelBean.setPrimaryPSPName(m_sharedMemPanelBean.getPrimaryPSPName());   
        }
        populateSummaryTables();       
     }   
        
    
     private void populateSummaryTables(){
        
        // A null selection is treated as no rows, and the summary VSCSI table is then left as it
        // was.
        int [] vscsiTableSelections = m_vscsiPanelBean.getVSCSITableSelection();
        int vscsiTableLength = 0;
        if(vscsiTableSelections != null) {
            vscsiTableLength = vscsiTableSelections.length;
        }
        debug(" VSCSI TABLE LENGTH "+vscsiTableLength);             
          
        
	m_summaryPanelBean.populateVLAN(m_migPropBean);
     
        ItemDescriptor[][] vscsiSumTable = new ItemDescriptor[vscsiTableLength][3];
       
        for(int i=0; i<vscsiTableLength; i++){
            ItemDescriptor[] vscsiTable = m_vscsiPanelBean.getVSCSITableRowAt(vscsiTableSelections[i]);
           
            // The ids come from string concatenation, not addition. For row 1 the ids are
            // "SumTabVscsi10", "SumTabVscsi11" and "SumTabVscsi12", which means row 11 column 0
            // would produce the same id as row 1 column 10.
            vscsiSumTable[i][0] = new ItemDescriptor("SumTabVscsi"+i+0,vscsiTable[0].getTitle());
            vscsiSumTable[i][1] = new ItemDescriptor("SumTabVscsi"+i+1,vscsiTable[1].getTitle());
            vscsiSumTable[i][2] = new ItemDescriptor("SumTabVscsi"+i+2,vscsiTable[2].getTitle());
        }
       
        if(vscsiTableLength > 0)
            m_summaryPanelBean.setVSCSISumTable(vscsiSumTable);
         
    }

    private void requestForMigrationTask(){
        PanelTaskletRequest request = new PanelTaskletRequest();

        request.setData("HMCTaskletData_Action", MIGRATE);
        
        request.setData("HMCTaskletData_Bean", this);

        // A millisecond timestamp in the source label distinguishes repeated requests from the
        // same bean.
        request.setSource("Migration." + getBeanName() + "." +  System.currentTimeMillis());

        postTaskletRequest(request);
        debug("DEV: Done with migration");
    }
        
    private void requestForValidationTask()
    {
        Vector requiredKeys = new Vector ();
        PanelTaskletRequest request = new PanelTaskletRequest();

        request.setData("HMCTaskletData_Action", SIMPLE_VALIDATE);
        
        request.setData("HMCTaskletData_Bean", this);

        request.setSource("Migration." + getBeanName() + "." +  System.currentTimeMillis());

        try {
            // Blocks until the framework returns data. If the tasklet terminates, the exception is
            // only logged and the error panel keeps its earlier state.
            getIncrementalData(request);        
        } catch (TaskletTerminatingException tte) {
            debug("Caught TaskletTerminatingException " + tte);
        }
        
        debug("DEV: Done with validation");
    }
    
    
    private void requestPanelTasklet (String action) {
        requestPanelTasklet (action, null);
    }


    
    private void requestPanelTasklet (String action, Object data) {
        Trace.trace("JCECSTAT", "<- DevTesting MyMigrationBean requestPanelTasklet() ");
        PanelTaskletRequest request = new PanelTaskletRequest ();
        // Error requests are addressed to the error panel bean. All other actions are addressed to
        // this frame bean.
        if (action.equals(ERROR)){
            // error requests are posted for the error panel bean
            request.setData("HMCTaskletData_Bean", m_errorPanelBean); 
        } else {
            request.setData("HMCTaskletData_Bean", this);
        }
        request.setData("HMCTaskletData_Action", action);
        if (data != null) {
            request.setData (DATA_KEY, data);
        }
        request.setSource("Migration Bean." + getBeanName() + "." + System.currentTimeMillis());  
        postTaskletRequest (request);
    }
    
    public boolean isAlreadyValidated()
    {
    	// Always false, so every step into the error page triggers a fresh validation.
    	return false;
    }
}
