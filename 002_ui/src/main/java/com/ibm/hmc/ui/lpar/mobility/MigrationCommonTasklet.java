/*
 * Drives a partition migration from a panel tasklet. The user's choices are packed into a
 * 23-element positional Vector, which then feeds either a validation-only call or the real
 * validate-and-migrate call on the lpar client. Progress and outcome are reported on a
 * MigrationStatusPanelBean. showStatusDialog registers that bean and this tasklet in a static
 * table keyed by the lpar internal name, creates a MigrationThread and replaces the output area
 * with the status panel. The migration thread starts a MigrationStatusThread, which finds the bean
 * and tasklet in that table and refreshes progress every six seconds while the blocking migrate
 * call runs. Afterwards checkForErrors logs a system event and posts any errors to STATUSBEAN,
 * while showStopDialog can abort and set a flag that both threads read.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCConsoleClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.lpar.mobility.common.MobilityTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILparMigrLparDataBean;
import com.ibm.hsc.client.migration.PIMigLparInfoPropBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;

import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class MigrationCommonTasklet  extends PanelTasklet {

	/**
	 * When true, MigrationThread only sleeps five seconds and then enables the status buttons
	 * without migrating. showStopDialog then interrupts m_migrationThread instead of calling abort
	 * on the lpar client.
	 */
	protected boolean m_testpurpose = false;
	
	/**
	 * Trace mask passed to every Trace.trace call in this class.
	 */
	protected static final String TRACE_MASKT = "JLPARMIT";
	protected static final String TRACE_MASKD = "JLPARMiD";

	/**
	 * Request data key that carries the status panel bean in requests posted to STATUSBEAN;
	 * showStopDialog reads the bean back from its request under the same key.
	 */
	protected final String BEAN_KEY  = "HMCTaskletData_Bean";
     
    protected final String EVENT_KEY = "HMCTaskletData_Event";
    /**
     * Error id recorded with every exception written by logException.
     */
    protected final short TASKLET_ERRID = 257;
    protected final String PANELNAME = "Migration_Wiz_Group";
    protected final String ERRORPANEL = "Mig_Finish_Error";
    /**
     * Serves both as the resource bundle name that getMessage loads and as the AUIML file named in
     * the Mig_Status display area descriptor.
     */
    protected static final String AUIML_FILE = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";
    /**
     * Progress bar value set once a migration finishes without errors.
     */
    protected static final int SUCCESS_PERCENT = 100;

    protected final String SIMPLE_VALIDATE = "SimpleValidate";
    protected final String MIGRATE = "Migrate";
    protected final String MSP_INFO = "MSPInfo";
    protected final String VSCSIINFO = "VSCSIINFO";
    protected final String ACTION_KEY = "HMCTaskletData_Action";
    protected final String DATA_KEY = "HMCTaskletData_DataKey";


	/**
	 * m_lparClient serves the migrating partition (validation, migration, abort, migration info,
	 * names); m_cecClient serves the managed system (data bean, partition names, migration data
	 * beans).
	 */
	protected PIHSCCECClient m_cecClient;
	protected PIHSCLPARClient m_lparClient;
	protected PIHSCConsoleClient connClient;

	/**
	 * All panel beans start as null. Of them, only m_cecPanelBean is read in this class, by
	 * getMigrationInfoVector for remote targets, so it must be set before a remote vector is
	 * built.
	 */
	protected MigrationTypePanelBean m_typePanelBean = null;
	protected MigrationTargetPanelBean m_targetPanelBean = null;
	protected MigrationCECPanelBean m_cecPanelBean = null;
	protected MigrationFramePanelBean m_framePanelBean = null;
	protected MigrationProfilePanelBean m_profilePanelBean = null;
	protected MigrationVLANPanelBean m_vlanPanelBean = null;
	protected MigrationVSCSIPanelBean m_vscsiPanelBean = null;
	protected MigrationMSPPanelBean m_mspPanelBean = null;
	protected MigrationWaitTimePanelBean m_waitPanelBean = null;	
	protected MigrationErrorPanelBean m_errorPanelBean = null;

	protected MigrationSharedPoolBean m_sharedProcPanelBean = null;
	protected MigrationSharedMemPanelBean m_sharedMemPanelBean = null;
	protected MigrationRedundantPagingViosPanelBean m_reduntantPagingViosPanelBean = null;

	/**
	 * Assigned by createMigrationThread; showStopDialog interrupts it in test mode.
	 */
	protected Thread m_migrationThread = null;
	/**
	 * Set to true only by showStopDialog after abort returns normally. MigrationThread then skips
	 * checkForErrors, and the status thread shows the aborted text in place of the live state.
	 */
	protected boolean m_isMigrationAborted = false;
	
	// the key is the lpar internal name; the tasklet is stored under the same key plus THISTASKLET.
	protected static Hashtable m_instanceTable = new Hashtable();
	/**
	 * Suffix that keeps the two entries for one partition apart in m_instanceTable: key "P" holds
	 * the status bean and "PTHISTASKLET" holds the tasklet.
	 */
	protected static String THISTASKLET = "THISTASKLET";
	
	/**
	 * Polls the lpar client's migration info and pushes percent complete and state text to the
	 * registered status bean until cancel is called.
	 */
	class MigrationStatusThread extends Thread { 
		
		/**
		 * Written by cancel from the migration thread and checked once per loop pass, so polling
		 * stops within about one six-second sleep after cancel.
		 */
		private boolean m_Cancel = false;
		
    	public void run() { 
		   	try
		   	{
			   	// First poll happens before the loop; each later pass re-polls at its end.
			   	PIMigLparInfoPropBean propBean = m_lparClient.getLparMigInfo();
			
			   	String methodName = "MigrationStatusThread";
				Trace.trace(TRACE_MASKT, methodName + " ->");

				String srcLparIntName = m_lparClient.getIntName();
	
				int percentComplete = 0;
	
				Trace.trace(TRACE_MASKT, "updating status for " + srcLparIntName);
	
				// The bean is found under the same internal name that showStatusDialog registered;
				// if none is there, the thread returns without polling.
				MigrationStatusPanelBean bean = getStatusBean(srcLparIntName);
				
				if (bean == null)
				{
					Trace.trace(TRACE_MASKT, "No Status bean found for lpar key " + srcLparIntName);
					return;
				}
				
				// Once a migration with bytes remaining has been seen, later passes default to 100
				// percent instead of 0 when that condition no longer holds.
				boolean DidWeStartYet = false;
				
				while (!m_Cancel)
				{	
					// if migration hasn't started, just set to 0 complete.  
					percentComplete = 0;
					
					if (DidWeStartYet)
						percentComplete = 100;
						
					// Check to see if lpar is Migrating and # of bytes remaining > 0	
					if (propBean.isLparMigrating() && (propBean.getBytesRemaining() > 0))
					{
						DidWeStartYet = true;	// mark state so we know 100% completion when mig is finished
	
						long bytesLeft = propBean.getBytesRemaining();
	
						long bytesSent = propBean.getBytesTransmitted();
	
						long totalBytes = bytesLeft + bytesSent;
	
						// Example: 300 bytes left and 700 sent give 700 / 1000 * 100 = 70. The
						// division is done in double to avoid integer truncation to 0. totalBytes
						// is positive here because bytesLeft is.
						percentComplete = (int)((double)bytesSent / totalBytes * (double)100);
					}
	
					Trace.trace(TRACE_MASKT, "Sending Migration status, percent - " + percentComplete +
												", state - " + propBean.getMigrationState());
												
					// if not migrating anymore, it's either failure or success.  We stop looking
					// and let the migration thread update state via the MigrationStatusPanelBean.
					// we do it that way, because the migation thread knows if there were errors,
					// and the status thread doesn't.
					if (propBean.isLparMigrating())
					{
						// The tasklet supplies the live state string through getMigrationState,
						// which asks the CEC client for this partition's migration bean.
						MigrationCommonTasklet tasklet = getCommonTasklet(srcLparIntName);
	
						String migration = getMessage("MIGRATION_TASK");
	
						// can't offer abort if previously aborted.
						String migState =  tasklet.getMigrationState();
						
						// Shows the live state until an abort has succeeded, then the fixed
						// aborted text.
						if( m_isMigrationAborted == false ) {
							bean.setAbortedStatus(migration, migState);
					    }
					    else	
					    {
					    	String stopstate = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_ABORTED");

							bean.setAbortedStatus(migration, stopstate);
					    }
						
										
						bean.setProgressBar(percentComplete);	
						
						if( migState == HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_ABORTED") ) {

							bean.enableButtons( );
						}
					}
												
					// OK sleep for 6 seconds, and keep going til we're not migrating anymore.
					
					try {
						// Six-second polling interval. An interrupt only prints the stack trace
						// and the loop carries on, so only cancel or an exception ends the thread.
						Thread.sleep( 6000L );
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// Refreshes the info for the next pass's cancel check and progress
					// calculation.
					propBean = m_lparClient.getLparMigInfo();
				}
		   	}
		   	catch (Exception e)
		   	{
		   	}
			
            // Reached after cancel, after a missing bean, or after any exception during polling,
            // because the catch above discards it.
            Trace.trace(TRACE_MASKT, "Migration Status thread ending...");
    	} 
    	
    	/**
    	 * Invoked from MigrationThread's finally block once the migration call has returned or
    	 * failed.
    	 */
    	public void cancel()
    	{
    		m_Cancel = true;
    	}
	} 

	/**
	 * Runs the blocking validateAndMigrate call off the request thread, with a
	 * MigrationStatusThread alongside for progress, then reports success, failure or timeout on
	 * the status bean.
	 */
	class MigrationThread extends Thread { 
	
		/**
		 * Leaves all three fields null; createMigrationThread uses the three-argument constructor
		 * instead.
		 */
		private MigrationThread()
		{
			
		}
		
		/**
		 * v must follow the index layout built by getMigrationInfoVector, and statusBean is the
		 * bean registered for this partition.
		 */
		public MigrationThread(Vector v, PanelTaskletResponse response, MigrationStatusPanelBean statusBean)
		{
			m_Vec = v;
			m_Response = response;
			m_StatusBean = statusBean;
		}

		private Vector m_Vec = null;
		private PanelTaskletResponse m_Response = null;
		private MigrationStatusPanelBean m_StatusBean = null;

    	public void run() { 

			PIMigPropBean migPropBean = null;
			
			// create migration status thread and start it.
			MigrationStatusThread statusThread = new MigrationStatusThread();
			
			// In test mode the status thread is created but never started, and the finally block
			// below is not reached.
			if( m_testpurpose == true) {
				
				// just for testing the actual status...
				
				debug( "Just Test purpose sleeping" );
				
				try {
					Thread.sleep( 5000L );
					m_StatusBean.enableButtons( );
				} catch ( InterruptedException e ) {
					debug( "INTERRUPTED " + e.getMessage() );
				}
				return;
			}
			
			try 
			{
				// Started before the migration call, so progress is polled while
				// validateAndMigrate blocks this thread.
				statusThread.start();

				// Now let's call into the lpar client and do the migration
				//
				// Let's be nice and see if it's a remote migration.
				
				boolean isRemoteMigration = ((Boolean)m_Vec.elementAt(12)).booleanValue();
				
				// Index 15 holds the shared-memory flag and index 12 the remote flag; together
				// they pick one of the four calls below.
				boolean isMemoryModeShared = ((Boolean)m_Vec.elementAt(15)).booleanValue();
				
	    		debug( "Started migration process: isRemoteMigration = " + isRemoteMigration );
	    		
	    		
	    		
	    		// Prints the whole argument vector to standard output before the call.
	    		System.out.println( "DEV: about to call validateAndMigrate with : " + m_Vec );
				
	    		
				// The four calls differ only in their optional arguments. Remote host and user
				// (indices 13, 14) are passed only for remote moves, and redundancy type and
				// primary PSP name (16, 17) only for shared memory; all others get null. Index 18
				// is not passed by any of them.
				if(isMemoryModeShared){
					
					if( ( isRemoteMigration ) ) // this is a remote migration
					{    		
			    		migPropBean = m_lparClient.validateAndMigrate(
			    				(String)m_Vec.elementAt(0),
			    				(String)m_Vec.elementAt(1),
			    				(HashMap)m_Vec.elementAt(2),
			    				(HashMap)m_Vec.elementAt(3),
			    				null,	// pass null always for now - but for fmg, we'll use tgtSysProfileName
			    				(String)m_Vec.elementAt(4),
			    				(String)m_Vec.elementAt(5),
			    				(String)m_Vec.elementAt(21),	// msp1 IP address
			    				(String)m_Vec.elementAt(6),
			    				(String)m_Vec.elementAt(7),
			    				(String)m_Vec.elementAt(22),	// msp2 IP address
			    				(String)m_Vec.elementAt(8),
			    				(String)m_Vec.elementAt(9),
			    				(String) m_Vec.elementAt(13),
			    				( String) m_Vec.elementAt(14),
			    				( UnsignedInt16 )m_Vec.elementAt(10),
			    				( UnsignedInt16 )m_Vec.elementAt(11),
			    				( UnsignedInt16 ) m_Vec.elementAt(16),
			    				( String ) m_Vec.elementAt( 17), 
			    				null,	/* reserved for sharedMemRedundantReservedMemory */
			    				( UnsignedInt16 ) m_Vec.elementAt( 19), 
			    				( UnsignedInt16 ) m_Vec.elementAt( 20),			    				
			    				new UnsignedInt8( ( short ) 1));
			    				// 1 means always migrate to active part
			    	}
			    	else
			    	{
			    		// Local shared-memory move: remote host and user are null.
			    		migPropBean = m_lparClient.validateAndMigrate(
			    				(String)m_Vec.elementAt(0),
			    				(String)m_Vec.elementAt(1),
			    				(HashMap)m_Vec.elementAt(2),
			    				(HashMap)m_Vec.elementAt(3),
			    				null,	// pass null always for now - but for fmg, we'll use tgtSysProfileName
			    				(String)m_Vec.elementAt(4),
			    				(String)m_Vec.elementAt(5),
			    				(String)m_Vec.elementAt(21),	// msp1 IP address
			    				(String)m_Vec.elementAt(6),
			    				(String)m_Vec.elementAt(7),
			    				(String)m_Vec.elementAt(22),	// msp2 IP address
			    				(String)m_Vec.elementAt(8),
			    				(String)m_Vec.elementAt(9),
			    				null,
			    				null,
			    				( UnsignedInt16 )m_Vec.elementAt(10),
			    				( UnsignedInt16 )m_Vec.elementAt(11),
			    				( UnsignedInt16 ) m_Vec.elementAt(16),
			    				( String ) m_Vec.elementAt( 17), 
			    				null,	/* reserved for sharedMemRedundantReservedMemory */
			    				( UnsignedInt16 ) m_Vec.elementAt( 19), 
			    				( UnsignedInt16 ) m_Vec.elementAt( 20), 
			    				new UnsignedInt8( ( short ) 1));
			    				// 1 means always migrate to active part
					}
				}	
				else{ // memory mode dedicated
					if( ( isRemoteMigration ) ) // this is a remote migration
					{    		
			    		// Remote dedicated-memory move: the shared-memory redundancy arguments are
			    		// null.
			    		migPropBean = m_lparClient.validateAndMigrate(
			    				(String)m_Vec.elementAt(0),
			    				(String)m_Vec.elementAt(1),
			    				(HashMap)m_Vec.elementAt(2),
			    				(HashMap)m_Vec.elementAt(3),
			    				null,	// pass null always for now - but for fmg, we'll use tgtSysProfileName
			    				(String)m_Vec.elementAt(4),
			    				(String)m_Vec.elementAt(5),
			    				(String)m_Vec.elementAt(21),	// msp1 IP address
			    				(String)m_Vec.elementAt(6),
			    				(String)m_Vec.elementAt(7),
			    				(String)m_Vec.elementAt(22),	// msp2 IP address
			    				(String)m_Vec.elementAt(8),
			    				(String)m_Vec.elementAt(9),
			    				(String) m_Vec.elementAt(13),
			    				( String) m_Vec.elementAt(14),
			    				( UnsignedInt16 )m_Vec.elementAt(10),
			    				( UnsignedInt16 )m_Vec.elementAt(11),
			    				null,
			    				null,
			    				null,	
			    				( UnsignedInt16 ) m_Vec.elementAt( 19), 
			    				( UnsignedInt16 ) m_Vec.elementAt( 20),			    				
			    				new UnsignedInt8( ( short ) 1));
			    				// 1 means always migrate to active part
			    	}
			    	else
			    	{
			    		// Local dedicated-memory move: remote and shared-memory arguments are all
			    		// null.
			    		migPropBean = m_lparClient.validateAndMigrate(
			    				(String)m_Vec.elementAt(0),
			    				(String)m_Vec.elementAt(1),
			    				(HashMap)m_Vec.elementAt(2),
			    				(HashMap)m_Vec.elementAt(3),
			    				null,	// pass null always for now - but for fmg, we'll use tgtSysProfileName
			    				(String)m_Vec.elementAt(4),
			    				(String)m_Vec.elementAt(5),
			    				(String)m_Vec.elementAt(21),	// msp1 IP address
			    				(String)m_Vec.elementAt(6),
			    				(String)m_Vec.elementAt(7),
			    				(String)m_Vec.elementAt(22),	// msp2 IP address
			    				(String)m_Vec.elementAt(8),
			    				(String)m_Vec.elementAt(9),
			    				null,
			    				null,
			    				( UnsignedInt16 )m_Vec.elementAt(10),
			    				( UnsignedInt16 )m_Vec.elementAt(11),
			    				null,
			    				null,
			    				null,	
			    				( UnsignedInt16 ) m_Vec.elementAt( 19), 
			    				( UnsignedInt16 ) m_Vec.elementAt( 20), 
			    				new UnsignedInt8( ( short ) 1));
			    				// 1 means always migrate to active part
					}
				}
				// No exception was thrown, but that doesn't mean the migration was a success,
				// so we have to call into the prop bean and see if there were any errors.
				
		    	if (!m_isMigrationAborted)		// don't check for errors if aborted.
		    	{
					// checkForErrors already sets the bar to SUCCESS_PERCENT on success and
					// returns true on failure, so the bar is set here only for a success.
					boolean failed = checkForErrors(m_Response, migPropBean, m_StatusBean);
					if (!failed)
						m_StatusBean.setProgressBar(SUCCESS_PERCENT);
		    	}
			} 
	    	catch (PIHscClientException e) 
	    	{
	    		// A client failure marks the status as failed, re-enables the buttons and shows
	    		// the client's message text.
	    		debug( "Failed during migration process " + e.getMessage() );
	    	    		
				String migration = getMessage("MIGRATION_TASK");
			
		    	String failed = getMessage("FAILED");
		    	
	    	    m_StatusBean.setAbortedStatus(migration, failed);
		    	
				// Re-enable the "Stop and Close" buttons
		       
		    	m_StatusBean.enableButtons();
		    	m_StatusBean.showErrorBox(e.getMessage());
	    	} 
	    	catch (TaskletException e) 
	    	{
	    		// Thrown by postRequest inside checkForErrors; it is only logged, and the status
	    		// already set there stays.
	    		debug( "Failed to post request " + e.getMessage() );
    	    }
			catch (RuntimeException re)
			{
				// Runtime failures caused by an I/O timeout get the timeout message box; other runtime
				// exceptions are reported as a failed migration.
				if (re.getCause() != null && (re.getCause() instanceof InterruptedIOException))
				{
		    		debug( "time out Failed during migration process " + re.getMessage() );
	    	    	
					m_StatusBean.showErrorBox(getMessage("MIGRATION_TIMEOUT_ERROR"));
				}
				else
				{
		    		debug( "Failed during migration process " + re.getMessage() );
		    		
					m_StatusBean.setAbortedStatus(getMessage("MIGRATION_TASK"), getMessage("FAILED"));
					m_StatusBean.showErrorBox(getMessage("MIGRATION_FAILED_ERROR"));
				}
	    	    	
			}
	    	catch (Throwable t)
	    	{
	    		// Any other error shows the generic failure box without changing the status text.
	    		debug( "Failed during migration process " + t.getMessage() );
	    	    	
				m_StatusBean.showErrorBox(getMessage("MIGRATION_FAILED_ERROR"));
	    	}
			finally
			{
		    	// kill status thread
		    	statusThread.cancel();
			
				// Enables the buttons on every path after the try, even when they are already
				// enabled. Any exception is swallowed so the thread ends quietly.
				try
				{
		        	// Re-enable the "Stop and Close" buttons
		        
					m_StatusBean.enableButtons();
				}
				catch (Exception e)
				{
				}
			}
    	} 
	} 
	    
	/**
	 * Returns null when nothing is registered under lparKey, for example after removeStatusBean. A
	 * null key makes Hashtable.get throw NullPointerException.
	 */
	protected static MigrationStatusPanelBean getStatusBean(String lparKey) 
	{
		MigrationStatusPanelBean bean = (MigrationStatusPanelBean)m_instanceTable.get(lparKey);
		
		Trace.trace(TRACE_MASKT, "Got status bean for " + lparKey + "\n" + bean);

        Trace.trace(TRACE_MASKT, "getStatusBean(): m_instanceTable.size() = " + m_instanceTable.size());

		return bean;
	}

	/**
	 * Uses the same table with the THISTASKLET suffix, so it finds the tasklet that setStatusBean
	 * stored beside the bean.
	 */
	protected static MigrationCommonTasklet getCommonTasklet(String lparKey) 
	{
		MigrationCommonTasklet tasklet = (MigrationCommonTasklet)m_instanceTable.get(lparKey + THISTASKLET);
		
		Trace.trace(TRACE_MASKT, "Got Common Tasklet " + lparKey + "\n" + tasklet);

        Trace.trace(TRACE_MASKT, "getCommonTasklet(): m_instanceTable.size() = " + m_instanceTable.size());

		return tasklet;
	}
		
	/**
	 * Stores the bean and tasklet together. Registering the same key again replaces both, so only
	 * the latest migration per partition is tracked. Hashtable rejects null values, so bean and
	 * tasklet must be non-null.
	 */
	protected static void setStatusBean(String lparKey, MigrationStatusPanelBean bean, MigrationCommonTasklet tasklet) 
	{
		Trace.trace(TRACE_MASKT, "Setting status bean for " + lparKey + "\n" + bean);

		m_instanceTable.put(lparKey, bean);
		m_instanceTable.put(lparKey+THISTASKLET, tasklet);
		
        Trace.trace(TRACE_MASKT, "setStatusBean(): m_instanceTable.size() = " + m_instanceTable.size());
	}

	/**
	 * Clears both entries for the key; afterwards the status thread and its lookups get null.
	 */
	protected static void removeStatusBean(String lparKey) 
	{
		Trace.trace(TRACE_MASKT, "removing status bean for " + lparKey);

		m_instanceTable.remove(lparKey);
		m_instanceTable.remove(lparKey+THISTASKLET);

        Trace.trace(TRACE_MASKT, "removeStatusBean(): m_instanceTable.size() = " + m_instanceTable.size());
	}
	
	/**
	 * Only traces entry and exit; requests reaching this base class produce no response changes.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) 
		throws TaskletException
	{
		debug("service ->");
		debug("service <-");
	}


  	/**
  	 * Wraps the throwable in an HException and writes it to the microcode log with the CEC class
  	 * log info and TASKLET_ERRID.
  	 */
  	public void logException(Throwable t)
  	{
        Trace.trace(TRACE_MASKT, "-> logException()");
        
        HException hexc = new HException(t);
        new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
                	
        Trace.trace(TRACE_MASKT, "<- logException()" );
	}

	/**
	 * Requests the partition data bean limited to these attribute keys from the lpar client.
	 */
	protected PILPARDataBean getLPARBean() throws PIHscClientException
	{
		String keysWeNeed[] = { "state",
								"lpar_name", 
								"internal_name", 
								"lpar_id",
								"proc_mode_for_mig",
								"mem_mode_for_mig",
								"curr_proc_mode", 
								"psp_usage_for_mig",
								"curr_profile", 
								"default_profile"
								
							};

		return m_lparClient.getLPARDataBean(keysWeNeed);
	}
	
	/**
	 * Requests the managed-system data bean limited to its name and the hypervisor configuration
	 * capabilities.
	 */
	protected PICECDataBean getCECBean() throws PIHscClientException
	{
		String keysWeNeed[] = { "cecName", "hyp_lpconfig_capabilities" };
		
		return m_cecClient.getCECDataBean(keysWeNeed);
	}
	
    /**
     * Order matters here. The bean is registered before the thread is created so the status thread
     * can find it. The request to STATUSBEAN carries the same bean the panel displays. The output
     * area is replaced last. The migration thread is only created here, not started.
     */
    protected void showStatusDialog(Vector v,PanelTaskletResponse response)
      throws TaskletException
    {
    	MigrationStatusPanelBean statusBean = new MigrationStatusPanelBean();
    	statusBean.setBeanName( "STATUSBEAN");
    	String title = getMessage("Mig_Status.TEXT");
    	String temp_title = title + " " + m_lparClient.getUserDefinedName(); 
    	debug("The name of the lpar is :"+m_lparClient.getUserDefinedName());
    	statusBean.setTitle(temp_title);
    	
    	new LocalizableText(temp_title);
    	// Keyed by internal name, matching the key MigrationStatusThread gets from
    	// m_lparClient.getIntName.
    	setStatusBean(m_lparClient.getIntName(), statusBean, this);

    	createMigrationThread(v,  response, statusBean);

   		// Create a request object to interact with the MigrationStatusTasklet
   		PanelTaskletRequest req = new PanelTaskletRequest();  
   		// STATUSBEAN receives a "status" flag of true, the migration vector and the status bean.
   		req.setData("status", new Boolean(true));
   		req.setData("MigrationData", v);
   		req.setData(BEAN_KEY, statusBean);	  //store the reference to the status panel

   		// Send the request to the status bean
   		postRequest( "STATUSBEAN", req );

        // Create the output display area descriptor data
        DisplayAreaDescriptorData dd = new DisplayAreaDescriptorData( AUIML_FILE, "Mig_Status", statusBean, null, null );

        // Replace the output area
        response.replace( dd, null );

	}
    /**
     * Returns true only if the user answers Yes and the CEC still returns a name for this
     * partition's id, or if that name lookup throws. A No answer or a null name gives false.
     */
    protected boolean confirmCancellation() throws TaskletException
    {
		debug("showStopDialog ->");
		
    	String title = getMessage("EXIT_MESSAGE_TITLE");
    	String temp_title = title; 
    	
    	// The user-defined name is appended directly to the localized title with no separator.
    	temp_title += m_lparClient.getUserDefinedName();
    	LocalizableText titleText = new LocalizableText(temp_title);
 		
		String cap = getMessage("EXIT_MESSAGE");
		
		MessageText msgText = new MessageText(null, cap, null, null, " ");
	
		UnsignedInt16 lparId = null;
		
		try {
			// If the id cannot be read, an error box is shown and lparId stays null for the later
			// name lookup.
			lparId = m_lparClient.getLPARDataBean().getLparID();
		}
		catch (PIHscClientException e2) {
			showErrorBox(e2);
		}
		
		LocalizableText confirm = showMessageBox(true, titleText, new MessageText[]{msgText}, null, MsgType.QUESTION_MESSAGE,
				new LocalizableText[] { CommonMsgApp.YES_BUTTON, CommonMsgApp.NO_BUTTON });

		if( confirm.equals(CommonMsgApp.YES_BUTTON) )
		{
			debug("User confirmed cancel operation");
			
			boolean confirmed = true;
			
			try
			{
				String lparName = m_cecClient.getLparName(lparId);
				
				if (lparName != null)
					confirmed = true;
				else
					confirmed = false;
			}
			catch (PIHscClientException e)
			{
				e.printStackTrace();
			}
			return confirmed;
		}
		debug("showStopDialog <-");
		return false;
    }
	
    /**
     * Asks the user to confirm stopping the migration and, on Yes, aborts it through the lpar
     * client and marks the status bean as aborted.
     */
    protected void showStopDialog(PanelTaskletRequest request, PanelTaskletResponse response)
      throws TaskletException
    {
		debug("showStopDialog ->");
		
		String title = getMessage("StopLparMigration.TEXT");
		LocalizableText titleText = new LocalizableText (title);
		String cap = getMessage("StopLparMigration.StopCaptionLabel.VALUE");
		MessageText msgText = new MessageText(null, cap, null, null, " ");

		// The bean arrives in the request under BEAN_KEY, the same key showStatusDialog used when
		// posting to STATUSBEAN.
		MigrationStatusPanelBean statusBean = (MigrationStatusPanelBean)request.getData(BEAN_KEY); 
		
		UnsignedInt16 lparId = null;
		
		try {
			lparId = m_lparClient.getLPARDataBean().getLparID();
		}
		catch (PIHscClientException e2) {
			showErrorBox(e2);
		}
		
		LocalizableText confirm = showMessageBox(true, titleText, new MessageText[]{msgText}, null, MsgType.QUESTION_MESSAGE,
				new LocalizableText[] { CommonMsgApp.YES_BUTTON, CommonMsgApp.NO_BUTTON });

		
		 

		if( confirm.equals(CommonMsgApp.YES_BUTTON) ) {
			
			debug("User confirmed abort operation, so abort");

			try {

				// Outside test mode the real abort goes through the lpar client; in test mode the
				// sleeping migration thread is interrupted instead.
				if( m_testpurpose == false ) {
					m_lparClient.abort();
				} else {
					m_migrationThread.interrupt();  // for testing
				}

				// Reached only when the abort call did not throw. Buttons are enabled, status
				// shows abort plus success, and the flag tells MigrationThread to skip its error
				// check.
				statusBean.enableButtons();
				
				String abort = getMessage("ABORT");
		    	String success = getMessage("SUCCESS");
				statusBean.setAbortedStatus( abort, success );
		    	
		    	m_isMigrationAborted = true;
				
			} catch ( PIHscClientException e) {
				
				debug("Exception while aborting ");

				// On abort failure the error is shown only while the CEC still returns a name for
				// the partition id; a null name suppresses it. If that lookup throws, the lookup
				// error is shown and then the abort error as well.
				boolean showErrorBox = true;
				
				try
				{
					String lparName = m_cecClient.getLparName(lparId);

					if (lparName != null)
						showErrorBox = true;
					else
						showErrorBox = false;
				}
				catch (PIHscClientException e1)
				{
					e1.printStackTrace();
					
					showErrorBox(e1);
				}
				
				if (showErrorBox)
				{
					showErrorBox(e);
				}
			}
		}
		debug("showStopDialog <-");
    }
    
	/**
	 * Only builds the thread and stores it in m_migrationThread; it is not started here.
	 */
	protected void createMigrationThread(Vector v, PanelTaskletResponse response, MigrationStatusPanelBean statusBean) 
	{
		debug("createMigrationThread ->");
		
		m_migrationThread = new MigrationThread( v, response, statusBean );

		debug("createMigrationThread <-");
	}
	
	/* 
	 * Checks for errors encountered in the last migration.
	 * If errors were found then the method posts a request to MigrationStatusTasklet.
	 */
	protected boolean checkForErrors(PanelTaskletResponse response, PIMigPropBean migPropBean, MigrationStatusPanelBean statusBean) 
		throws TaskletException
	{
		// anything in the errorPanelBean has come directly from the lpar validation code and should be a
		// pretty complete message
		
		MigrationErrorPanelBean errorBean = new MigrationErrorPanelBean();
		// setErrorMessage fills the bean from the migration result, and isInError then decides the
		// outcome. isWizard false marks the bean for the status dialog, not the wizard.
		errorBean.setIsWizard(false);	
		errorBean.setErrorMessage(migPropBean);
		debug("checkForErrors(): Is it in error -> " + errorBean.isInError());
		
		// The system event is written for success and failure alike, before any panel update.
		logEvent(migPropBean, errorBean);
		
		String migration = getMessage("MIGRATION_TASK");
		
    	String message = null;
		
    	if (errorBean.isInError())
    		message = getMessage("FAILED");
    	else
    		message = getMessage("SUCCESS");

	    // The status text is set to FAILED or SUCCESS based on the same isInError result.
	    statusBean.setAbortedStatus(migration, message);

	    if (!errorBean.isInError()) // if failed, then don't mess with the progress bar if it's not already at 0
	    	statusBean.setProgressBar(SUCCESS_PERCENT);
	    	
		// Re-enable the "Stop and Close" buttons
       
        statusBean.enableButtons();
	    
		if (errorBean.isInError())		// if we're in error, then notify 
		{				
			PanelTaskletRequest req = new PanelTaskletRequest();

			Boolean mignerror = new Boolean(true);
			
			// The "migerror" flag plus the error and status beans let STATUSBEAN show the detailed
			// validation errors.
			req.setData("migerror", mignerror);
			req.setData( "errorBean", errorBean );
			req.setData( BEAN_KEY, statusBean );
			
			// Post this request
			postRequest("STATUSBEAN", req);
		}

		// True means the migration failed; MigrationThread sets the progress bar only when this is
		// false.
		return (errorBean.isInError());
	}


	
	/**
	 * All debug output goes to HMCLogger at info level under the GUI_SERVER name.
	 */
	protected void debug( Object o ) {
		
		HMCLogger.info( "GUI_SERVER", o);
	}

	/**
	 * Returns the localized message for the key from the migration resource bundle.
	 */
	protected static String getMessage(String key)
	{
	     // The bundle is resolved on every call with the current user's locale. A missing key
	     // makes getString throw MissingResourceException.
	     UserContext    user   = UserContext.getCurrentUserContext();
	     Locale locale = user.getLocale();
	        
	     ResourceBundle rb = ResourceBundle.getBundle(AUIML_FILE, locale);
		return rb.getString(key);
	}
	

	/**
	 * Simple method to display an error message box in a modal window.
	 */
	protected void showErrorBox(PIHscClientException ce)
	{
		// Shows the client exception's message in a modal error box; a failure to display it is
		// only logged.
		debug("-> showErrorBox()");

		try
		{
	    	MessageText msgText = new MessageText(null, ce.getMessage(), null, null, " ");
	
			String title = getMessage("MIGRATION_PROCESS_ERROR_TITLE");
			LocalizableText titleText = new LocalizableText(title);
			
			showMessageBox(true,titleText, msgText,
					MsgType.ERROR_MESSAGE, null);
		}
		catch (TaskletException e)
		{
			debug("Exception in showing exception message " + ce);
		}
		debug("<- showErrorBox()");
	}
	
	/**
	 * Loads the text for errorKey from the bundle and shows it with the common error title.
	 * isModal is passed through and the message type is left null.
	 */
	protected void showErrorMessage(String errorKey, boolean isModal )
	{
		debug("-> showErrorMessage()");

		try
		{
			String error = getMessage(errorKey);
			
	    	MessageText msgText = new MessageText(null, error, null, null, " ");
	
			String title = getMessage("MIGRATION_PROCESS_ERROR_TITLE");
			LocalizableText titleText = new LocalizableText(title);
			
			showMessageBox(isModal, titleText, msgText, null, null);
			debug("<- showErrorMessage()");
		}
		catch (TaskletException e)
		{
			debug("Exception in showing message " + e.getMessage());
		}
		debug("<- showErrorMessage()");
	}
	
	/*
	 * Simple method to cobble up the migration information in a Vector ready to be used by the
	 * validate and migrate calls
	 */
	protected Vector getMigrationInfoVector(boolean isActiveMigration, int migrationType,  
			String remoteHMC, String remoteUser, String destComboBox, String profileName, 		
			HashMap vscsiMap, HashMap vlanMap, String [] mspPair, String poolId, String poolName, 
			boolean  isMemModeShared,  UnsignedInt16 sharedMemRedundantType, String primaryPSPName, String primaryPSPId, 
			String waitTime, UnsignedInt16 vlanOverride, UnsignedInt16 mpioOverride)
	{
		// All six MSP values stay null unless this is an active migration with a non-null mspPair.
		String msp1IntName = null;
		String msp1UsrName = null;
		String msp2IntName = null;
		String msp2UsrName = null;
		String msp1IPAddr = null;
		String msp2IPAddr = null;
		// mspPair is read as internal and user names for the first and second MSP at 0 to 3, then
		// their IP addresses at 4 and 5. The addresses are taken only when both are non-null.
		if (isActiveMigration && (mspPair != null)) 
		{			
			msp1IntName = mspPair[0];
			msp1UsrName = mspPair[1];
			msp2IntName = mspPair[2];
			msp2UsrName = mspPair[3];
			if( mspPair[4] != null && mspPair[5] != null  ) {
			msp1IPAddr = mspPair[4];
			msp2IPAddr = mspPair[5];
			}
		}
		
		// An empty profile name becomes null; null stays null.
		if (profileName != null && profileName.length() <= 0) { 
			profileName = null;
		}
		
		// A missing or empty wait time defaults to "5", which is later converted to UnsignedInt16
		// at index 11.
		if (waitTime == null || waitTime.length() <= 0)
			waitTime = "5";
		
		//get the internal name of the cec
		String cecID = null;
		// Remote targets are resolved through m_cecPanelBean; local ones through
		// MobilityTaskAssistant from the name chosen in destComboBox.
		if (isRemoteMigration(remoteHMC, remoteUser)) {
			cecID = m_cecPanelBean.getInternalCecName(destComboBox);
		} else {
			cecID = MobilityTaskAssistant.getIntNameFromName(destComboBox);
		}
		
		// have the migration tasklet alone figure out if this is a remote migration.
		// So we're going to build a boolean to give back along with the rest.
		boolean remoteHmcSpecified = (null!=remoteHMC && !"".equals(remoteHMC));
		boolean remoteUserSpecified = (null!=remoteUser && !"".equals(remoteUser));
		// Same rule as isRemoteMigration: both host and user must be non-empty. The result is
		// stored at index 12.
		boolean isRemoteMigration = (remoteHmcSpecified && remoteUserSpecified);
		// adding for logging purposes
		
		debug("--------------->\n"+
		"internal name "+cecID+"\n"+
		"Profile name "+ profileName +"\n"+
		"VSCSI Map "+ vscsiMap+"\n"+
		"VLAN Map "+ vlanMap+"\n"+
		"MSP1 int name  "+ msp1IntName+"\n"+
		"MSP1 usr name  "+msp1UsrName+"\n"+
		"MSP2 int name  "+msp2IntName+"\n"+
		"MSP2 usr name  "+msp2UsrName+"\n"+
		"Migration type "+ migrationType+"\n"+
		"Remote HMC "+ remoteHMC+"\n"+
		"Remote User "+ remoteUser+"\n"+
		"Selected pool id " + poolId +"\n"+
		"Selected pool name " + poolName +"\n"+
		"SharedMem Redundant Type " + sharedMemRedundantType +"\n"+		
		"Primary PSP Name" + primaryPSPName +"\n"+		
		"Primary PSP ID" + primaryPSPId +"\n"+		
		"Wait time " + waitTime
				
		);
		// Index layout: 0 CEC id, 1 profile, 2 VSCSI map, 3 VLAN map, 4 to 7 MSP1 and MSP2
		// internal and user names, 8 pool id, 9 pool name, 10 zero, 11 wait time, 12 remote flag,
		// 13 host, 14 user, 15 shared-memory flag, 16 redundancy type, 17 PSP name, 18 PSP id, 19
		// VLAN override, 20 MPIO override, 21 and 22 MSP IPs.
		Vector v = new Vector();
		
		v.add(cecID);
		v.add(profileName);
		v.add(vscsiMap);
		v.add(vlanMap);
		v.add(msp1IntName);
		v.add(msp1UsrName);
		v.add(msp2IntName);
		v.add(msp2UsrName);
		v.add(poolId);
		v.add(poolName);
		// Index 10 always holds zero.
		v.add(new UnsignedInt16("0"));
		v.add(new UnsignedInt16(waitTime));
		v.add(new Boolean(isRemoteMigration));
		v.add(remoteHMC);
		v.add(remoteUser);
		v.add(new Boolean(isMemModeShared));
		v.add(sharedMemRedundantType);
		v.add(primaryPSPName);
		v.add(primaryPSPId);
		v.add(vlanOverride);
		v.add(mpioOverride);
		v.add(msp1IPAddr);
		v.add(msp2IPAddr);
		return v;
	}
	
	/*
	 * Perform the initial simple test before actual migration
	 */
	protected PIMigPropBean performSimpleValidation(Vector v)
		throws PIHscClientException
	{
		// Runs only the validation step with the same vector layout. Unlike the migrate calls, MSP
		// IP addresses are not passed and there is no active-partition argument.
		debug("performSimpleValidation->");
		HashMap vscsiMap = (HashMap)v.elementAt(2);
		HashMap vlanMap = (HashMap)v.elementAt(3);
		PIMigPropBean migPropBean = null;
		
		boolean isRemoteMigration = ((Boolean)v.elementAt(12)).booleanValue();
		
		boolean isMemoryModeShared = ((Boolean)v.elementAt(15)).booleanValue();
		
		String remoteHMC = null;
		String remoteUser = null;
		
		// Remote host and user are taken only when the remote flag at index 12 is set; otherwise
		// they stay null.
		if (isRemoteMigration) {
			remoteHMC = (String)v.elementAt(13);
			remoteUser = (String)v.elementAt(14);
		}
		
		UnsignedInt16 redundantSetting = null;
		String primaryPSPName = null;
		String primaryPSPId = null;
		if (isMemoryModeShared) {
			redundantSetting = ((UnsignedInt16)v.elementAt(16));
			primaryPSPName = (String)v.elementAt(17);
			primaryPSPId = (String)v.elementAt(18);
		}
		 
		// Prints the whole vector to standard output before validating.
		System.out.println( "DEV: going to validaOnly with: " + v );
		
		migPropBean = m_lparClient.validateOnly( 
				(String)v.elementAt(0),	// target CEC internal name
				(String)v.elementAt(1),	// profile name
				vscsiMap,
				vlanMap,
				null,	// pass null always for now - but for fmg, we'll use tgtSysProfileName
				(String)v.elementAt(4),	// msp1 internal name
				(String)v.elementAt(5),	// msp1 user name
				null,
				(String)v.elementAt(6),	// msp2 internal name
				(String)v.elementAt(7),	// msp2 user name
				null,
				(String)v.elementAt(8), //Pool ID
				(String)v.elementAt(9), //Pool Name
				remoteHMC,
				remoteUser,
				( UnsignedInt16 )v.elementAt(10),
				( UnsignedInt16 ) v.elementAt( 11),			//wait time
				(UnsignedInt16) v.elementAt( 16), 
				( String ) v.elementAt( 17), 
				null,	/* reserved for sharedMemRedundantReservedMemory */ 
				(UnsignedInt16) v.elementAt( 19), 
				( UnsignedInt16) v.elementAt( 20)
				
				); 

		debug("performSimpleValidation<-");
		return migPropBean;
	}
	
	/**
	 * Looks up this partition's migration bean by its user-defined name and maps its state to
	 * text. If no bean comes back or any error occurs, the unknown-status message is returned.
	 */
	protected String getMigrationState()
	{
		debug("getMigrationState ->");
		
		String lparIDs[] = new String[1];
		
		lparIDs[0] = m_lparClient.getUserDefinedName();
		
		try
		{
			// only need this particular lpar's bean
			Vector dbs = m_cecClient.getMigrLparDataBeans(lparIDs, false );
			
			if (dbs.size() > 0)
			{
				PILparMigrLparDataBean db = (PILparMigrLparDataBean)dbs.elementAt(0);

				debug("getMigrationState <-");
				
				return getMigrationStateString(db);
			}
		}
		catch (PIHscClientException e)
		{
			debug("Got exception calling getMigrLparDataBeans for " + lparIDs[0]);
		}
    	catch(Throwable t)
    	{
			debug("Got Throwable calling getMigrLparDataBeans for " + lparIDs[0]);
    		t.printStackTrace(System.out);
    	}
		
		debug("getMigrationState <-");

		return HSCResourceBundleUtil.getMessage("CECBundle", "CPU_STATUS_UNKNOWN");
	}
	
	/**
	 * Maps the numeric state to a localized message; unlisted codes fall back to the number's own
	 * text. The lost-connection text is appended for every state except 9. A null state yields
	 * null.
	 */
	private String getMigrationStateString (PILparMigrLparDataBean db)
	{
		String state = null;
	    
	    if (db.getMigrationState() != null)	// can't imagine we'd get back a null, but just to be sure
	    {					// we're doing this safety net.
		    switch (db.getMigrationState().intValue())
		    {
				case 9:
					state = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_NOT_MIGRATING");
					break;
				case 10:
   					state = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_ENABLED");
             		break;
				case 12:
					state = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_ABORTED");
					break;
				case 13:
				case 14:
				case 15:
					state = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_MIGRATING");
					break;
				case 16:
					state = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_COMPLETE");
					break;
				default:
					state = db.getMigrationState().toString();
					break;
		    }
			
    		if ((db.getMigrationState().intValue() != 9) && db.isLostConnection())
    		{
    			state += HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_LOST_CONNECTION");
    		}
	    }
	    
	    return state;
	}
	
	/**
	 * Both values must be non-null and not equal to the empty string. For example, ("h", "u")
	 * gives true, while ("h", "") or (null, "u") gives false.
	 */
	public static boolean isRemoteMigration(Object remoteHMC, Object remoteUser)
	{
		boolean remoteHmcSpecified = (null!=remoteHMC && !"".equals(remoteHMC));
		boolean remoteUserSpecified = (null!=remoteUser && !"".equals(remoteUser));
		
		return (remoteHmcSpecified && remoteUserSpecified);
	}
	
	/**
	 * Builds a system event from the migration result and the current user. Remote moves use id
	 * 2381 with seven parameters, local ones id 2380 with four. The status word is a fixed FAILED
	 * or SUCCEEDED, not localized.
	 */
	private void logEvent(PIMigPropBean migPropBean, MigrationErrorPanelBean errorBean) {
		debug("logEvent(migPropBean = " + migPropBean + "; errorBean = " + errorBean);
		
		String userName =  UserContext.getCurrentUserContext().getUserid();
		String lparName = migPropBean.getMigratingLparName();
		String srcCecName = migPropBean.getSrcCecMtms();
		String tgtCecName = migPropBean.getDestCecMtms();
		String srcHmc = migPropBean.getSourceHmcIpAddress();
	    String remoteHMC = migPropBean.getRemoteHmcHostName();
	    String remoteUser = migPropBean.getRemoteHmcUserName();
		boolean isRemoteMigration = isRemoteMigration(remoteHMC, remoteUser);
		
		short eventId = 0;
		String eventLogMessage = null;
		String[] params = null;
		
		String status =  (errorBean.isInError()) ? "FAILED" : "SUCCEEDED";
		
		debug("logEvent(): isRemoteMigration = " + isRemoteMigration);
		
		if (isRemoteMigration) {
			eventId = 2381;
			params = new String[] {lparName, srcHmc, srcCecName, remoteHMC, remoteUser, tgtCecName, status};
			
			eventLogMessage = "UserName " + userName + " : " +
				"Remote Migration of Partition " + lparName + " from Source (HMC: " + srcHmc + "; Managed System: " + srcCecName  + ") to " +
				"Target (HMC: " + remoteHMC + "; User: " + remoteUser + "; Managed System: " + tgtCecName + ") " + status;
			
		} else {
			eventId = 2380;
			params = new String[] {lparName, srcCecName, tgtCecName, status};
			
			eventLogMessage = "UserName " + userName + " : " +
				"Migration of Partition " + lparName + " from Managed System " + srcCecName  + " to " +
				tgtCecName + " " + status;
		}

		debug("logEvent(): Calling logSystemEvent(" + eventId + ", " + eventLogMessage + ", " + array2string(params) + ", " + userName);
		
		HSCLogUtils.logSystemEvent(eventId, eventLogMessage, params, userName);
	}
	
	/**
	 * Joins the strings with ", " after every element, including the last. For example, {"a","b"}
	 * gives "a, b, ".
	 */
	private String array2string(String[] array) {
		StringBuffer buffer = new StringBuffer();
		
		for (String str : array) {
			buffer.append(str);
			buffer.append(", ");
		}
		
		return buffer.toString();
	}
}
