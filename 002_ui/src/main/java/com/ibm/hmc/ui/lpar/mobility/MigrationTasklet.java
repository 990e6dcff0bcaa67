/*
 * Runs a logical-partition migration wizard and then starts the migration it describes. On the
 * initial request it obtains CEC and LPAR clients and builds a frame with a list of wizard pages.
 * The pages' panel beans are kept in inherited fields, so later requests can read the user's
 * choices. Later synchronous requests either validate the chosen destination or fetch virtual SCSI
 * data from it. Asynchronous requests either pack every panel's choices into an ordered Vector for
 * a status dialog or show a stop dialog. Requests carrying "status" or "migerror" data come from
 * the status window: the first starts the prepared migration thread, the second shows an error
 * there.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.lpar.mobility.common.MobilityTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;

public class MigrationTasklet extends MigrationCommonTasklet
{
	/**
	 * Created in addPages and then adjusted by processInitialRequest (shared processor and shared
	 * memory sections) and performSimpleValidation (remote HMC section), so it is null until the
	 * initial request has built the pages.
	 */
	MigrationSummaryPanelBean m_summaryPanelBean = null;
	/**
	 * DETAIL_LEVEL and WAIT_TIME are passed unchanged to both validateOnly calls in
	 * performSimpleValidation; performMigration does not use WAIT_TIME and instead defaults its
	 * own string wait time to "5".
	 */
	protected static final UnsignedInt16 DETAIL_LEVEL = new UnsignedInt16(0);
    protected static final UnsignedInt16 WAIT_TIME = new UnsignedInt16(5);
	
	public MigrationTasklet()
	{
		super();
	}
	
	//method overriden inorder to get the beans created in main page
	//and display in secondary window
	@Override
	public void service(PanelTaskletRequest request, PanelTaskletResponse response)
	throws TaskletException 
	{	
		// The finally block gives every path that leaves without setting a response, including the
		// early returns below, a noAction reply.
		try
		{
			debug("service ->");
			// A request carrying "status" data only starts the prepared migration thread, and only
			// when the migration was not aborted and a thread exists; no other branch of service
			// runs for it.
			Object data = request.getData("status");
			if (data!=null)
			{
				debug("Going to run migration thread");
				if (!m_isMigrationAborted && (m_migrationThread != null))
				{
					// A Thread object can be started only once; a second start on the same object
					// throws IllegalThreadStateException.
					m_migrationThread.start();
				}
				return;
			}
			
			// For a "migerror" request the response switches to multiple response mode and is
			// disposed. The error text from the request's "errorBean" is then shown in an error
			// box on the status panel bean carried under "HMCTaskletData_Bean".
			data = request.getData("migerror");
			
			if(data !=null)
			{
				debug("Got error during migration");
				response.setMultipleResponseMode();
				response.dispose();
				MigrationErrorPanelBean errorPanelBean = (MigrationErrorPanelBean)request.getData("errorBean");
				MigrationStatusPanelBean statusBean= (MigrationStatusPanelBean)request.getData("HMCTaskletData_Bean");
				statusBean.showErrorBox(errorPanelBean.getMessage());
				return;
			}	
			
			// The event gives the element name (buttons) and the action command, while the action
			// string comes separately from the request.
			TaskActionEvent event = (TaskActionEvent)request.getData("HMCTaskletData_Event");
			String action  = (String) request.getData("HMCTaskletData_Action");	
			String element = null;
	
			if( event != null ){			
				element = event.getElementName(); 
				
				// A "COMPLETE" action command overrides any action sent with the request, so
				// finishing the wizard reaches performMigration in the asynchronous branch below.
				if ( "COMPLETE".equals(event.getActionCommand()) ) 
				{					
					action = "Migrate";
				}
				debug("<- start MyMigrationTasklet service() event = " + event);
			} 
			
			// A disposed or canceled request always ends in terminate. Only when it came from
			// "CloseButton" is the status bean for this LPAR's internal name removed first, and
			// then only if that name is not null.
			if (request.isDisposed() || request.isCanceled())
			{
				debug("  disposing");
				if ((element !=null) && element.equals("CloseButton"))
				{
					debug("Migration tasklet Terminating");
					String lparName  = m_lparClient.getIntName();
					if(lparName !=null)
						removeStatusBean(m_lparClient.getIntName());
				}
				response.terminate();
				return;
			}

			// The initial request builds the wizard. Synchronous requests handle only
			// "SimpleValidate" and "VSCSIINFO", and any other action falls through to the finally
			// block's noAction. Other requests handle "Migrate" or the stop button.
			if( request.isInitialRequest() ) {
				processInitialRequest(response);
			}			
			else if (request.isSynchronous() ) {
				debug("Action is "+action);
	
				if( action != null ){
					if (action.equals("SimpleValidate") ){
						performSimpleValidation( request );
						response.noAction();
					} 
					else if(action.equals("VSCSIINFO") ){
						getVirtualSCSIInfo(request, response);
						response.noAction();
					}
				}
			} else { // not a sync request
			
				 // "Migrate" is checked before the stop button, so a completed wizard never opens
				 // the stop dialog.
				 if ( action != null && action.equals("Migrate") ){
					performMigration(request, response);	
				 } else if ( element != null && element.equals( "StopButton" )){
					//show a dialog in the main tasklet
					showStopDialog( request, response );
				} 
			}
		}
		finally
		{
			if( !response.isResponseSet() ){
				response.noAction();
			}
		}
        
		debug("service <-");
	}	 
	/**
	 * Wraps the throwable in an HException and logs it through AusMicrocodeLog with the CEC class
	 * log info and the fixed code 257, bracketed by "JLPARMIT" trace entries.
	 */
	@Override
    public void logException(Throwable t)
	{
    	Trace.trace("JLPARMIT", "-> logException()");
		HException hexc = new HException(t);
		AusMicrocodeLog aus = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo,
				(short) 257, hexc);
		aus.log();
		Trace.trace("JLPARMIT", "<- logException()");
	}
    
	
	/**
	 * process the initial request and send back the migration screens
	 */
	private void processInitialRequest( PanelTaskletResponse response ) throws TaskletException 
	{	
		// parms is used only for the trace line; the client lookups below call
		// getPresentationTaskParms again.
		PresentationTaskParms parms = getPresentationTaskParms();
		
		debug("XYZ:  TASK ID " +  parms.getTaskId());
		
		// A PIHscClientException from the client lookups or the data beans is shown in an error
		// box and ends the task; other exceptions propagate to service.
		try
		{			
			// get the CEC client
			m_cecClient = LparTaskAssistant.obtainCECClientWithLparParams( getPresentationTaskParms() );
			
			// get the LPAR client
			m_lparClient = LparTaskAssistant.obtainLparClient( getPresentationTaskParms() );
			
			// Create supported cecs vector
			Vector cecVector = MobilityTaskAssistant.getCECs();
			// With no CEC returned the task terminates before any page is built, so no panel bean
			// is created by this request.
			if (cecVector.size() <=0)
			{
				showErrorMessage("NO_SUPPORTED_CECS", false);
				response.terminate();
				return;
			}				
			debug ("  processInitialRequest() created CEC and Connection clients");
			PILPARDataBean lparBean = getLPARBean();
						
			// Determine if this is an active migration.  If the LPAR is running or
			// it is hibernated, then this is an active migration
			m_framePanelBean  = new MigrationFramePanelBean( m_lparClient );
			m_framePanelBean.setSourceCECName( m_cecClient.getUserDefinedName() );			
			// An LPAR that is running or hibernated is migrated actively. addPages repeats the
			// same test to choose pages, and performMigration reads it back through the frame
			// bean.
			boolean isActiveMigration = (lparBean.isRunning() || lparBean.isLparStateHibernated());	
						
			m_framePanelBean.setActiveMigration( isActiveMigration );
			
			//since this is a real migration..
			m_framePanelBean.setIsMigration(true);
			
			//set attribute to indicate whether memory mode is shared
			m_framePanelBean.setMemoryModeShared(lparBean.isMemModeSharedForMig());
						
			// For example, a MIGRATION message of "Migration" and a source CEC named "SysA" give
			// the caption "Migration - SysA".
			String caption = getMessage("MIGRATION");
			caption += " - " + (m_cecClient.getUserDefinedName());
			
			//create the empty page descriptor for the frame
			DisplayAreaDescriptorData frame = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Migration_Wiz", 
					m_framePanelBean, new LocalizableText(caption),"frame");
			
			//now add pages to frame
			DisplayAreaDescriptorData[] pages = addPages( lparBean, cecVector );
			
		
			// addPages, called just above, creates m_summaryPanelBean and m_sharedMemPanelBean
			// (and m_sharedProcPanelBean when processors are shared), which the following lines
			// read; it must run first.
			PICECDataBean cecDataBean = getCECBean();
			boolean isSppCapable= cecDataBean.isSharedProcPoolSupported();
			
			
			// The shared processor pool page exists only when the LPAR's processors are shared, so
			// the capability flag is skipped when no such bean is set.
			if( null != m_sharedProcPanelBean)
			{
				m_sharedProcPanelBean.setMSVPPCapable( isSppCapable );
			}
			
			// hide shared proc pool panel when we are not doing slpar to slpar
			boolean hideSharedProc = ! lparBean.isProcModeSharedForMig();
			// The summary hides the shared processor section unless processors are shared, and
			// hides the shared memory section when m_sharedMemPanelBean is null.
			m_summaryPanelBean.setHideSharedProc( hideSharedProc );			
			//hide shared mem panel when we are not doing spar to spar
			m_summaryPanelBean.setHideSharedMem(m_sharedMemPanelBean == null);
			
			// The frame bean receives the panel beans in the same order as the pages sent in the
			// replace call.
			Vector panelBeansVec = getPanelBeansFromPages( pages );
			m_framePanelBean.setPanelBeans( panelBeansVec );
			
			//now set the data
			response.replace(frame,pages );
			
		}
		catch (PIHscClientException exc)
		{			
			debug("<- processInitialRequest() " + exc.getMessage() );			
			showErrorBox(exc);
			response.terminate();
		}
		
		debug("<- processInitialRequest()");
	}	
	
	//need other parameters to find out which pages to add
	private DisplayAreaDescriptorData[] addPages( PILPARDataBean lparBean, Vector cecVecs){
		
		int index = 0;
		int num_pages;
        if ( lparBean.isRunning() || lparBean.isLparStateHibernated())
        {
            // This is either an active or suspended ( hibernated ) lpar
            num_pages = 10;
        } else {
            // This is an inactive lpar
            num_pages = 8;
        }
        
		DisplayAreaDescriptorData page = null;
		
		// Pages are collected in display order: type, profiles, target, destination, optional
		// paging VIOS redundancy, error, optional MSP, VLAN, VSCSI, optional shared pool, optional
		// shared memory pool, optional wait time, summary. An inactive LPAR with dedicated
		// resources gets 8 pages; an active one with shared processors and shared memory gets 8 +
		// 2 + 1 + 2 = 13.
		ArrayList aList = new ArrayList();
		
		//type page
		m_typePanelBean = new MigrationTypePanelBean();
		// The active flag is "running or hibernated" and the second flag is "hibernated";
		// setTypePanelAttributes turns them into the type label.
		setTypePanelAttributes( m_typePanelBean, (lparBean.isRunning() || lparBean.isLparStateHibernated()),            
				lparBean.isLparStateHibernated() );
		
        page    = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_Type", 
        		m_typePanelBean, null,"Mig_Type", "Migration_Wiz_Group");        
        aList.add(page);
        
        
        //profile page
        m_profilePanelBean = new MigrationProfilePanelBean();
        
        //set profile name too
        String profName = lparBean.getActiveProfile() == null ? 
		        lparBean.getDefaultProfile() : lparBean.getActiveProfile();     
		// The active profile is preferred, then the default profile, then an empty string.
		// performMigration and performSimpleValidation turn the empty string back into null.
		if (profName == null) 
		{
			profName = "";
		}
		m_profilePanelBean.setProfileName(profName);
        
        page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_Profiles", 
        		m_profilePanelBean, null,"Mig_Profiles", "Migration_Wiz_Group");        
        aList.add(page);
        
        //target system
        m_cecPanelBean = new MigrationCECPanelBean();
        
        //set vec
        m_cecPanelBean.setDestCECVecs(cecVecs);
        
        // The target page wraps the same m_cecPanelBean that the destination page shows, so the
        // CEC list set above and the chosen destination are shared by both pages.
        m_targetPanelBean = new MigrationTargetPanelBean(m_cecPanelBean, m_cecClient.getUserDefinedName(), 
        		false);
        
        page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_Target", 
        		m_targetPanelBean, null,"Mig_Target", "Migration_Wiz_Group");
        aList.add(page);
        
		page=new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_Dest", 
	    		m_cecPanelBean, null,"Mig_Dest", "Migration_Wiz_Group");
		
		aList.add(page);
		
		// add redundant paging vios panel when memory is shared
		if(lparBean.isMemModeSharedForMig())
		{
			//add redundant paging vios page
			debug("ABC: about to create SharedMemPanelBean");
			// Built only when memory is shared. performMigration reads its choice only when the
			// frame bean reports shared memory, which processInitialRequest set from the same
			// lparBean flag.
			m_reduntantPagingViosPanelBean = new MigrationRedundantPagingViosPanelBean(lparBean);			
			page 	= new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_PagingVIOSRedundancy", 
								m_reduntantPagingViosPanelBean, null,"Mig_PagingVIOSRedundancy", "Migration_Wiz_Group");
			aList.add(page);						
		}
		
		//send errors back to this page too
		//this is the remote validation warnings/errors page
		m_errorPanelBean = new MigrationErrorPanelBean();
		//this has to be specific to wizard
		m_errorPanelBean.setIsWizard(true);
		page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_Finish_Error", 
				m_errorPanelBean, null,"Mig_Finish_Error", "Migration_Wiz_Group");
		aList.add(page);
		
		
			
		// The MSP page exists only for active migrations, and performMigration reads
		// m_mspPanelBean only in that case.
		if ( lparBean.isRunning() || lparBean.isLparStateHibernated() )
		{    
			//add msp panel bean for active migration
			m_mspPanelBean = new MigrationMSPPanelBean();
			
			//make it specific to migration 
			m_mspPanelBean.setIsMigration(true);
			
			page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_MSP", 
					m_mspPanelBean, null,"Mig_MSP", "Migration_Wiz_Group");
			aList.add(page);
		} 
			
			
		// create and add VLAN panel for wizard migration
		m_vlanPanelBean = new MigrationVLANPanelBean();
		//make it specific to migration 
		m_vlanPanelBean.setIsMigration(true);				
		page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_VLAN", 
				m_vlanPanelBean, null,"Mig_VLAN", "Migration_Wiz_Group");
		aList.add(page);

		//vscsi panel
		m_vscsiPanelBean = new MigrationVSCSIPanelBean();
		//make it specific to migration 
		m_vscsiPanelBean.setIsMigration(true);			
		page = new DisplayAreaDescriptorData(
				"com.ibm.hmc.ui.lpar.mobility.res.LPARMigration",
				"Mig_VSCSI", m_vscsiPanelBean, null, "Mig_VSCSI",
				"Migration_Wiz_Group");
		aList.add(page);
			
		
		//add shared pool panel if source shares processors
		if(lparBean.isProcModeSharedForMig())
		{
			// The selected pool's id and name are read in performMigration; when this bean is null
			// both are passed as null.
			m_sharedProcPanelBean = new MigrationSharedPoolBean();
			//make it specific to migration
			m_sharedProcPanelBean.setIsMigration(true);
			
			page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "SharedPoolPanel", 
					m_sharedProcPanelBean, null,"SharedPoolPanel", "Migration_Wiz_Group");
			aList.add(page);
		}
			
		
		// add shared memory pool panel
		if(lparBean.isMemModeSharedForMig())
		{
			//add shared memory pool panel bean
			debug("ABC: about to create SharedMemPanelBean");
			m_sharedMemPanelBean = new MigrationSharedMemPanelBean();						
			page 	= new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_SharedMemoryPool", 
					m_sharedMemPanelBean, null,"Mig_SharedMemoryPool", "Migration_Wiz_Group");
			aList.add(page);						
		}
			
		//add wait time panel
		if (lparBean.isRunning() || lparBean.isLparStateHibernated())
		{
			//add wait time panel bean
			m_waitPanelBean = new MigrationWaitTimePanelBean();						
			page 	= new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "WaitTimePanel", 
					m_waitPanelBean, null,"WaitTimePanel", "Migration_Wiz_Group");
			aList.add(page);		
		}			
		
        //add summary page
		m_summaryPanelBean = new MigrationSummaryPanelBean();
		// The active migration section of the summary is shown only for running or hibernated
		// LPARs.
		if (lparBean.isRunning() || lparBean.isLparStateHibernated() )
		{
			 m_summaryPanelBean.setHideActiveMigration(false);
		}
		else
			m_summaryPanelBean.setHideActiveMigration(true);
		
		page = new DisplayAreaDescriptorData("com.ibm.hmc.ui.lpar.mobility.res.LPARMigration", "Mig_Summary", 
        		m_summaryPanelBean, null,"Mig_Summary", "Migration_Wiz_Group");
		aList.add(page);
		
		//copy the collected pages into an array
		DisplayAreaDescriptorData[] pages;
			
		pages = new DisplayAreaDescriptorData[aList.size()];
		
		// toArray returns an Object array; arraycopy checks each element at runtime, and every
		// element added above is a DisplayAreaDescriptorData, so all slots of the sized array are
		// filled.
		System.arraycopy(aList.toArray(), 0, pages, 0, aList.size());	
			
		return pages;
	}
	
	/**
	 * Reads every panel's choices, applies defaults and hands showStatusDialog a Vector of 23
	 * values whose positions form the contract with that method.
	 */
	private void performMigration( PanelTaskletRequest request, PanelTaskletResponse response ) 
	throws TaskletException 
	{			
		debug("GOING to PERFORM migration task");
		
		//first check if msp is selected
		if (m_framePanelBean.isActiveMigration())
		{
			// With no MSP chosen an error message is shown and nothing is set on the response, so
			// service's finally replies noAction and no status dialog opens.
			if (!(m_mspPanelBean.anyMSPsSelected()))
			{
				showErrorMessage("NO_MSP_SELECTED", true);
				return;
			}
		}
		
		String msp1IntName = null; 
		String msp1UsrName = null; 
		String msp2IntName = null;
		String msp2UsrName = null;
		String msp1IPAddr = null;
		String msp2IPAddr = null;
		
		String waitTime = null;
		
		if (m_framePanelBean.isActiveMigration())
		{						
			// The pair array holds MSP1 internal name, MSP1 user name, MSP2 internal name, MSP2
			// user name, MSP1 IP address and MSP2 IP address, in that order.
			String[] mspPair = m_mspPanelBean.getSelMSPPair();  
			msp1IntName = mspPair[0];
			msp1UsrName = mspPair[1];
			msp2IntName = mspPair[2];
			msp2UsrName = mspPair[3];
			msp1IPAddr = mspPair[4];
			msp2IPAddr = mspPair[5];
			
			// The cast truncates toward zero, so a label value of 7.9 is sent as "7".
			double d = m_waitPanelBean.getWaitTimeLabel();
			waitTime = (int)d+"";			
		}
				
		//pass a generic 0,2
		int migrationType = m_framePanelBean.isActiveMigration() ? 0 : 2;
		
		PIMigPropBean migPropBean = null;
					
		boolean isRemoteMigration = m_targetPanelBean.isRemoteMigration();
		String remoteHMC    = m_targetPanelBean.getRemoteHMC();
		String remoteUser   = m_targetPanelBean.getRemoteUser();
		
		String destComboBox = m_cecPanelBean.getDestCECComboBox();
		
		String profName = m_profilePanelBean.getProfileName();
		
		HashMap vscsiMap = m_vscsiPanelBean.getVSCSITableInfo();
		HashMap vfcMap = m_vscsiPanelBean.getVFCMap();
		
		boolean isMemoryModeShared = false;
		UnsignedInt16 redChoice = null;
		String primaryPSPName = null;
		String primaryPSPId  = null;
		
		// For dedicated memory redChoice, primaryPSPName and primaryPSPId stay null and the shared
		// flag stays false in the Vector.
		if(m_framePanelBean.isMemoryModeShared())
		{
			isMemoryModeShared = true;
			redChoice = m_reduntantPagingViosPanelBean.getSelRedundantType();
			primaryPSPName = m_sharedMemPanelBean.getPrimaryPSPName();
			primaryPSPId = m_sharedMemPanelBean.getPrimaryPSPId();		
		}	
		
		// added for supporting Pools
		String sharedPoolId = ( m_sharedProcPanelBean == null ) ? null :m_sharedProcPanelBean.getSelectedPoolId();
		//name of the selected pool
		String sharedPoolName =(m_sharedProcPanelBean == null )? null:m_sharedProcPanelBean.getSelectedPoolName();
		//take care of vlan for wizard
		UnsignedInt16 vlan;
		// An override is sent as 2 and no override as 1; the mpio flag below and
		// performSimpleValidation use the same encoding.
		if (m_typePanelBean.isvlanOverride())
		{
			vlan = new UnsignedInt16(2);
		} else {
			vlan = new UnsignedInt16(1);				
		}
		
		UnsignedInt16 mpio;
		if (m_typePanelBean.ismpioOverride())
		{
			mpio = new UnsignedInt16(2);
		} else {
			mpio = new UnsignedInt16(1);
		}		
		
		//send generic wait time
		if ((waitTime == null) || (waitTime.length() <=0))
			waitTime = "5";
		
		// As with the wait time just above (null for every inactive migration, so "5" is sent), an
		// empty profile name becomes null; a null name stays null.
		if (profName != null && profName.length() <=0)
			profName = null;
		
		String intName = null;
		
		//check if remote HMC. If it is remote hmc, pass target name, else intname
		if (isRemoteMigration(remoteHMC, remoteUser))
		{
			intName = m_cecPanelBean.getInternalCecName(destComboBox);
		}
		else
		{
			intName = MobilityTaskAssistant.getIntNameFromName(destComboBox);
		}
		
		debug("--------------->\n" +
				"isRemoteMigration: " + isRemoteMigration + "\n" +
				"remoteHMC: " + remoteHMC +"\n"+
				"remoteUser: " + remoteUser+"\n" +
				"internal name " + intName +"\n" +
				"Profile name " + profName +"\n"+
				"VSCSI TABLE " +vscsiMap + "\n"+
				"VFC Map " + vfcMap+"\n"+
				"MSP1 int name      " + msp1IntName +"\n" +
				"MSP1 usr name      " + msp1UsrName +"\n" +
				"MSP1 IP Addr       " +msp1IPAddr+ "\n"+				
				"MSP2 int name      " + msp2IntName +"\n" +
				"MSP2 usr name      " + msp2UsrName +"\n" +
				"MSP2 IP Addr       " +msp2IPAddr+ "\n"+
				"Shared pool id " + sharedPoolId +"\n"+
				"Shared pool name " + sharedPoolName +"\n"+
				"Migration type "   + migrationType +"\n" +
				"Wait time "        + waitTime + "");
		
		// Positions: 0 CEC name, 1 profile, 2 VSCSI map, 3 VFC map, 4–7 MSP names, 8–9 pool id and
		// name, 10 a fixed 0, 11 wait time, 12–14 remote flag, HMC and user, 15–18 shared memory
		// values, 19 vlan, 20 mpio, 21–22 MSP IP addresses.
		Vector v = new Vector();
		v.add(intName);
		v.add(profName);
		v.add(vscsiMap);
		v.add(vfcMap); //VFC Map
		v.add(msp1IntName);
		v.add(msp1UsrName);
		v.add(msp2IntName);
		v.add(msp2UsrName);
		v.add(sharedPoolId);
		v.add(sharedPoolName);
		v.add(new UnsignedInt16("0"));
		// The wait time string is parsed into an UnsignedInt16, for example "5" gives 5.
		v.add(new UnsignedInt16(waitTime));
		v.add(Boolean.valueOf(isRemoteMigration));
		v.add(remoteHMC);
		v.add(remoteUser);
		v.add(Boolean.valueOf(isMemoryModeShared));
		v.add(redChoice);
		v.add(primaryPSPName);
		v.add(primaryPSPId);
		v.add(vlan);
		v.add(mpio);
		
		v.add(msp1IPAddr);
		v.add(msp2IPAddr);
		
		showStatusDialog(v, response);		
		
	}
	
	/**
	 * Collects one panel bean per page in page order, so 8 pages give a Vector of 8 beans.
	 */
	private Vector getPanelBeansFromPages(DisplayAreaDescriptorData[] pages)
	{
		Vector panelBeansVec = new Vector();
		for ( int i = 0 ; i < pages.length ; i++ )
		{
			panelBeansVec.add(pages[i].getPanelBean());
		}
		return panelBeansVec;
	}
	
	/**
	 * Perform a validation on the data and handle any resulting error
	 */
	private void performSimpleValidation(PanelTaskletRequest request) 
	throws TaskletException
	{
		debug("performSimpleValidation ->");
		try
		{
		
		 // Note the destination CEC name is going to be the UserDefined Name, this will need to be
		 // parsed to obtain the intName or it may be a name of the CEC on a remote connection.

         String targetCEC= m_cecPanelBean.getDestCECComboBox();
		                                            
		 // Unlike performMigration and getVirtualSCSIInfo, validation always resolves the
		 // destination through getInternalCecName, for local and remote targets alike.
		 String cecID = m_cecPanelBean.getInternalCecName(targetCEC);

         debug(" MigrationTasklet:getMigPropBean cecID " +  cecID + " targetCEC: " + targetCEC);

        String title = getMessage("MIGRATION_OPERATION_TITLE");
    	String message = getMessage("VALIDATION_IN_PROGRESS");
        // The busy dialog is removed on the normal and interrupted paths after the try block, and
        // in the catch for a client exception.
        showBusyDialog(new LocalizableText(title), new LocalizableText(message));
       
        PIMigPropBean migPropBean = null;
        PILPARDataBean lparBean = getLPARBean();
        // An interruption of the one-second pause below is only logged, so migPropBean stays null
        // and no result is stored.
        try
        {
        	//short pause before validating
        	Thread.sleep(1000);
		
            int migrationType = m_framePanelBean.isActiveMigration() ? 
            		1 : 3;
            String profileName = m_profilePanelBean.getProfileName();
            
            if (profileName != null && profileName.length() <= 0 )
            	profileName = null;
           
            // HMC and user are passed only for a remote target; a local target sends null for
            // both.
            String remoteHMC = null;
            String remoteUser = null;
           
            if (m_targetPanelBean.isRemoteMigration()) {
                remoteHMC = m_targetPanelBean.getRemoteHMC();
                remoteUser = m_targetPanelBean.getRemoteUser();
            }
           
    		UnsignedInt16 vlan;
    		if (m_typePanelBean.isvlanOverride())
    		{
    			vlan = new UnsignedInt16(2);
    		} else {
    			vlan = new UnsignedInt16(1);				
    		}
    		
    		UnsignedInt16 mpio;
    		if (m_typePanelBean.ismpioOverride())
    		{
    			mpio = new UnsignedInt16(2);
    		} else {
    			mpio = new UnsignedInt16(1);
    		}   
         
			debug("isRemoteMigration = " + m_targetPanelBean.isRemoteMigration());
			/*** Check if memory is shared and provide the correct parameters ***/
			if(lparBean.isMemModeSharedForMig())
			{
				UnsignedInt16 redundantPageVios = m_reduntantPagingViosPanelBean.getSelRedundantType(); 
				migPropBean = m_lparClient.validateOnly(cecID, profileName, null, null, null, null, null, null, null, null, null, null, null, 
            		remoteHMC, remoteUser, DETAIL_LEVEL, WAIT_TIME,redundantPageVios,null,null,vlan,mpio);
			}
			else
			{
				migPropBean = m_lparClient.validateOnly(cecID, profileName, null, null, null, null, 
               null, null, null, null, null, null, null, 
               remoteHMC, remoteUser, DETAIL_LEVEL, WAIT_TIME,null,null,null,vlan,mpio);
			}
        
        }catch(java.lang.InterruptedException e)
        {
        	debug("Exception during validation: "+ e);
        }      
        destroyBusyDialog();       
        debug("BEAN RETURNED\n"+migPropBean);
                				
		// A null result leaves the frame and error beans unchanged.
		if (migPropBean != null)
		{
			//set remote hmc and user details in summary panel
			if (m_targetPanelBean.isRemoteMigration()) {
				debug("JDOE RemoteMigration: setting remote params..");
				String remoteHMC  = m_targetPanelBean.getRemoteHMC();
	            String remoteUser = m_targetPanelBean.getRemoteUser();
	            
	            migPropBean.setRemoteHmcHostName(remoteHMC);
	            migPropBean.setRemoteHmcUserName(remoteUser);
	            
	            m_summaryPanelBean.setRemoteHMC(remoteHMC);
	            m_summaryPanelBean.setRemoteUser(remoteUser);
	            m_summaryPanelBean.setHideRemoteHMC(false);
			}
			else {
				debug("JDOE RemoteMigration: disabling remote fields..");
				m_summaryPanelBean.setHideRemoteHMC(true);
			}
			
			// Storing the bean in the frame and on the error page makes the validation result
			// available to later wizard pages.
			m_framePanelBean.setMigPropBean(migPropBean);
			m_errorPanelBean.setErrorMessage(migPropBean);	
		}
        }catch(PIHscClientException e)
        {
        	// On a client exception the busy dialog is removed and the message goes to the error
        	// page; a bean stored by an earlier validation stays in the frame.
        	debug("EXCEPTION MigrationTasklet: " + e);
        	destroyBusyDialog();
        	m_errorPanelBean.setMessage(e.getMessage());
        }
        finally
        {
        	debug("performSimpleValidation(): Inside finally...");
        }
		debug("performSimpleValidation <-");
	}
	
	/**
	 * Additional actions required for panels.
	 */
	private void setTypePanelAttributes( MigrationTypePanelBean typeBean, boolean isActiveMigration, 
			boolean  isHibernatedMigration )
	{
		// Hibernated is tested first because callers pass the active flag as "running or
		// hibernated". A hibernated LPAR therefore arrives with both flags true and is labelled
		// SUSPENDED, not ACTIVE.
		debug("setTypePanelAttributes ->");
		String sourceCECName = m_cecClient.getUserDefinedName();
		String lparName = m_lparClient.getUserDefinedName();

		
		// Update the type panel
		typeBean.setSourceCECLabel( sourceCECName );	
		typeBean.setMigLPARLabel( lparName );
		
		String migType = null;
		if (isHibernatedMigration)
        	migType = getMessage("SUSPENDED");
        else if (isActiveMigration)
        	migType = getMessage("ACTIVE");        		        		        
        else
        	migType = getMessage("INACTIVE");
        
        // Set the migration type label
		typeBean.setMigrationTypeLabel( migType );
		
		debug("setTypePanelAttributes <-");
	}
	
	
	/**
	 * Fetches the virtual SCSI info of the requested LPAR on the destination CEC.
	 */
	private void getVirtualSCSIInfo( PanelTaskletRequest request, PanelTaskletResponse response )
	{		
		debug("getVirtualSCSIInfo ->");
		try
		{
			// The LPAR name arrives under "HMCTaskletData_DataKey" and the resulting map is
			// returned under that same key.
			String lparName = (String) request.getData("HMCTaskletData_DataKey");
			
			String destComboBox = m_cecPanelBean.getDestCECComboBox();
			
			String cecName = null;
			
			//check if remote hmc, then send target name to get int cec name for remote hmc
			if (m_targetPanelBean.isRemoteMigration())
			{
				// The destination is resolved the same way as in performMigration: through the CEC
				// panel for a remote target, by name lookup otherwise.
				cecName = m_cecPanelBean.getInternalCecName(destComboBox);
			}else {
				cecName = MobilityTaskAssistant.getIntNameFromName(destComboBox);
			}
			//get shared lpar client for destcec
			PIHSCLPARClient lparClient = PIHSCClientObjectFactory.getInstance().createLPARClient(cecName, 
					lparName,true);
			
			HashMap map = lparClient.getVirtualSCSIInfo();
			
			debug("Got VSCSI Info "+map);
			//set the data and return
			response.setData("HMCTaskletData_DataKey", map);
						
		}
		catch(PIHscClientException e)
		{
			// On failure no data is set and an error box is shown; service then replies noAction.
			e.printStackTrace();
			debug("Exception occurred while getting SCSI INfo" + e.getMessage());
			showErrorBox(e);
		}
		debug("getVirtualSCSIInfo <-");
	}
} // end MigrationTasklet class
