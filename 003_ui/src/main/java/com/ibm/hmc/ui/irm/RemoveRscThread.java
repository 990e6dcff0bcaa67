package com.ibm.hmc.ui.irm;

import com.ibm.hmc.ui.irm.beans.ManagePanelListBean;
import com.ibm.hmc.ui.irm.beans.RemoveRscBean;
import com.ibm.hmc.ui.irm.utils.ManageUtils;
import com.ibm.hsc.common.util.Trace;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.ProgressData;
import com.ibm.hwmca.fw.task.ProgressEndEvent;
import com.ibm.hwmca.fw.task.ProgressEndedListener;
import com.ibm.hwmca.fw.task.ProgressStartEvent;
import com.ibm.hwmca.fw.task.ProgressUpdateEvent;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.cmd.Command;
import com.ibm.hwmca.fw.util.cmd.CommandException;
import com.ibm.hwmca.fw.util.cmd.CommandListener;
import com.ibm.hwmca.fw.util.cmd.CommandResult;
import com.ibm.hwmca.fw.util.cmd.EndEvent;
import com.ibm.hwmca.fw.util.cmd.OutputEvent;
import com.ibm.hwmca.fw.util.cmd.StartEvent;

import java.io.OutputStream;

/**
 * This thread is run at the same time as the ProgressPanel. It removes the given
 * resource and displays the progress in the ProgressPanel
 */
public class RemoveRscThread extends Thread implements CommandListener, ProgressEndedListener
{
	protected final static String TRACE_MASKT = "LDWGUI T";
	protected final static String TRACE_MASKD = "LDWGUI D";
    protected final static String TRACE_MASKF = "LDWGUI F";
    private PanelTasklet m_originTasklet = null; //to have this thread with a tasklet
    private String m_commandStr = null; //the command string used to remove the resource
    private String m_commandDefStr = null;
    /**
     * This stays null if Command.exec throws, which makes progressEnded skip the system plan
     * removal.
     */
    private CommandResult m_execResult = null; //the result of the command
    private OutputStream m_commandOutputStream;
    private LocalizableText m_cumulativeMsg = null; //to trace the cumulative progress msg
    private StringBuffer m_cumulativeBufMsg = new StringBuffer();
    private ManagePanelListBean m_bean = null;
    private RemoveRscBean o_bean = null;
    /** Progress id used for this thread's progress events */
    public static final String PROGRESS_ID = "RemoveRsc";
    /**
     * 7,200,000 ms is two hours, the timeout passed to Command.exec.
     */
    private static final int TWOHOURS = 7200000;

    /**
     * the constructor
     * @param tasklet the tasklet that is running this thread
     * @param command the executor command string to remove the resource
     * @param commandDef the executor command string to remove the resource from the system plan
     */
    public RemoveRscThread(PanelTasklet tasklet, String command, String commandDef, ManagePanelListBean bean, RemoveRscBean removeBean)
    {
    	m_originTasklet = tasklet;
    	m_commandStr = command;
    	m_commandDefStr = commandDef;
        m_bean = bean;
        o_bean =removeBean;
        if (1 <= Trace.LEVEL) {
        	Trace.trace(TRACE_MASKT, "<> RemoveRscThread()");
        }
    }

  	/**
  	 * The main method that removes the resource
  	 */
  	@Override
  	public void run() {
  		ProgressStartEvent pse;
  		if (1 <= Trace.LEVEL) {
  			Trace.trace(TRACE_MASKT, "-> RemoveRscThread.run()");
  		}
  		try {
  			m_cumulativeMsg = new LocalizableText("com.ibm.hsc.common.bundles.SysPlanBundle", "REMOVE_RESOURCE_TITLE");

    		pse = new ProgressStartEvent(new LocalizableText("com.ibm.hsc.common.bundles.SysPlanBundle", "REMOVE_RESOURCE_TITLE"),
		                                 new ProgressData[] {new ProgressData((ObjectId) null)}, 0L, m_cumulativeMsg, PROGRESS_ID);
    		//set the listener
    		pse.setProgressEndedListener(this);
    		// start the progress panel
    		m_originTasklet.startProgress(pse);
    		UserContext.getCurrentUserContext().getUserid();
    		if (2 <= Trace.LEVEL) {
    			Trace.trace(TRACE_MASKF, "RemoveRscThread calling command: " + m_commandStr);
    		}
    		try {
    			// This blocks until the command ends or the timeout passes. Output arrives
    			// meanwhile through addStdOut and addStdErr.
    			m_execResult = Command.exec(m_commandStr, TWOHOURS, this);
    		} catch (CommandException e) {
    			// The failure text is shown in the panel. m_execResult keeps its null value.
    			Object[] msgArgs = new Object[1];
    			msgArgs[0] = e.getMessage();
    			MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle", "MSGTXT_CMD_FAILURE", msgArgs);
    			updateProgressMsg(msgText.toString());
    		}
  		} catch (Exception e) {
  			if (2 <= Trace.LEVEL) {
  				Trace.trace(TRACE_MASKF, "-- unexpected exception caught executing create system plan run thread. e is: " + e);
  			}
  		}
  		// This runs after success, after a command failure and after any caught exception, so the
  		// panel always receives an end event.
  		try {
  			//stop the progress panel (-1: no auto-dismissal)
  			ProgressEndEvent endEvent = new ProgressEndEvent(PROGRESS_ID);
  			endEvent.setAutoDismissal(-1);
  			m_originTasklet.endProgress(endEvent);
  		} catch (TaskletException te) {
  			if (1 <= Trace.LEVEL) {
  				Trace.trace(TRACE_MASKT, "TaskletException: " + te.getMessage());
  			}
  		}
  		if (1 <= Trace.LEVEL) {
			Trace.trace(TRACE_MASKT, "<- RemoveRscThread.run()");
		}
  	}

	  /**
	   * A protected method that updates the ProgressPanel
	   * @param curMsg the message to display in the ProgressPanel
	   */
	  protected void updateProgressMsg(String curMsg) {
  		if (1 <= Trace.LEVEL) {
  			Trace.trace(TRACE_MASKT, "-> RemoveRscThread.updateProgressMsg");
  		}
  		if (curMsg != null) {
  			// Messages accumulate, joined with "<br>", and each update resends the whole buffer.
  			// For example "a" then "b" shows "a<br>b".
  			if (m_cumulativeBufMsg.length() > 0) {
  				m_cumulativeBufMsg.append("<br>" + curMsg);
  			} else {
  				m_cumulativeBufMsg.append(curMsg);
  			}
  			try {
  				m_originTasklet.updateProgress(
  					new ProgressUpdateEvent(new ProgressData(new LocalizableText(m_cumulativeBufMsg.toString())), PROGRESS_ID) );
  			} catch (TaskletException exc) {
  				if (2 <= Trace.LEVEL) {
  					Trace.trace(TRACE_MASKF, "Exception caught while updating the progress panel. exc is " + exc);
  				}
  			}
  		}
  		if (1 <= Trace.LEVEL) {
  			Trace.trace(TRACE_MASKT, "<- RemoveRscThread.updateProgressMsg");
  		}
  	}

	  /**
	   * Called when the executor command starts
	   * @param event the event that started this command
	   */
	  public void execStarted(StartEvent event) {
	  	if (1 <= Trace.LEVEL) {
	  		Trace.trace(TRACE_MASKT, "<> RemoveRscThread.execStarted()");
	  	}
	  	m_commandOutputStream = event.getOutputStream();

	  }

	  /**
	   * Called when the executor writes to stdout
	   * @param event the event that came from stdout
	   */
	  public void addStdOut(OutputEvent event) {
	  	String stdOut = event.getChars();
	  	if (stdOut != null) {
	  		String out = stdOut.trim();
	  		// Output is trimmed, and whitespace-only chunks add nothing to the panel.
	  		if (out.length() > 0) {
	  			updateProgressMsg(out);
	  		}
	  	}
	  }

	  /**
	   * Called when the executor writes to stderr
	   * @param event the event that came from stderr
	   */
	  public void addStdErr(OutputEvent event) {
	  	String stdErr = event.getChars();
	  	if (stdErr != null) {
	  		String err = stdErr.trim();
	  		if (err.length() > 0) {
	  			updateProgressMsg(err);
	  		}
	  	}
	  }

	  /**
	   * Called when the executor command ends
	   * @param event the event that signaled the end of the command
	   */
	  public void execEnded(EndEvent event) {
	  	if (1 <= Trace.LEVEL) {
	  		Trace.trace(TRACE_MASKT, "<> RemoveRscThread.execEnded() rc= " + event.getExitValue());
	  	}
	  }

	  /**
	   * Runs the system plan command after the progress panel is closed, if the removal succeeded
	   * @param id
	   */
	  public void progressEnded(String id) {
		  if(Trace.LEVEL >= 2){
			  Trace.trace(TRACE_MASKF, "-> RemoveRscThread.progressEnded()");
		  }
		  // This runs when the progress panel is closed, not when the command ends. Only an exit
		  // value of 0 leads to the system plan removal; the result of that second command is not
		  // checked here.
		  if(m_execResult != null && m_execResult.getExitValue()==0){
			  //Remove the resource from the system plan as well
			  ManageUtils util = new ManageUtils();
			  util.runCommand(m_commandDefStr);
		  }
		  if(Trace.LEVEL >= 2){
			Trace.trace(TRACE_MASKF, "<- RemoveRscThread.progressEnded()");
		  }
	  }
}
