/*
 * Runs one shell command on its own thread and shows its output in a progress panel owned by the
 * originating tasklet. If the command exits with 0 and was not cancelled, it then runs a second,
 * definition command through ManageUtils. The object registers itself as the command's listener:
 * execStarted captures the process input stream, and addStdOut and addStdErr split each output
 * batch into lines and hand them to showMessage. showMessage parses "msgId: text" lines, appending
 * ordinary ones to the cumulative progress text and turning disk and PRESS_ENTER lines into a
 * message box whose answer is written back to the process or kills it. Flags such as _cancelled,
 * _updateProgress and the pending-prompt fields are shared across these callbacks, and the prompt
 * writer depends on execStarted having run first.
 */
package com.ibm.hmc.ui.irm;

import com.ibm.hmc.ui.irm.beans.AddRscBean;
import com.ibm.hmc.ui.irm.utils.ManageUtils;
import com.ibm.hsc.common.util.Trace;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.task.ProgressData;
import com.ibm.hwmca.fw.task.ProgressEndEvent;
import com.ibm.hwmca.fw.task.ProgressEndedListener;
import com.ibm.hwmca.fw.task.ProgressStartEvent;
import com.ibm.hwmca.fw.task.ProgressUpdateEvent;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.cmd.Command;
import com.ibm.hwmca.fw.util.cmd.CommandException;
import com.ibm.hwmca.fw.util.cmd.CommandListener;
import com.ibm.hwmca.fw.util.cmd.CommandResult;
import com.ibm.hwmca.fw.util.cmd.CommandSettings;
import com.ibm.hwmca.fw.util.cmd.EndEvent;
import com.ibm.hwmca.fw.util.cmd.OutputEvent;
import com.ibm.hwmca.fw.util.cmd.StartEvent;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

/**
 * Thread to run the command passed to it.
 */

public class AddInstallRscThread extends Thread implements CommandListener, ProgressEndedListener {

    /**
     * Trace masks: T tags entry, exit and step tracing at level 1, and F tags failure tracing at
     * level 2.
     */
    protected static final String                           TRACE_MASKT      = "LDWGUI T";
    protected static final String                           TRACE_MASKD      = "LDWGUI D";
    protected static final String                           TRACE_MASKF      = "LDWGUI F";

    /**
     * Tasklet that owns the progress panel and message boxes; every start, update, end and prompt
     * goes through it, so it must not be null when run() starts.
     */
    private PanelTasklet                                    m_originTasklet  = null;
    private String[]                                        m_command        = null;
    /**
     * m_commandStr is the command line actually executed; m_commandDefStr is run afterwards
     * through ManageUtils, only after a zero exit without cancellation.
     */
    private String                                          m_commandStr     = null, m_commandDefStr = null;
    /**
     * Set true whenever output arrives and cleared by any disk or prompt line, so showMessage
     * skips the progress update for a batch that contains one.
     */
    private boolean                                         _updateProgress  = true;
    /**
     * Once the user answers Cancel, later output batches are ignored by showMessage and run()
     * skips the follow-up definition command.
     */
    private boolean                                         _cancelled       = false;
    private Command                                         _command;
    private Thread                                          m_thread         = null;
    /**
     * Text of the last disk-related line, kept across output batches until a PRESS_ENTER prompt
     * shows it in the message box.
     */
    private String                                          _actionMsg       = null;
    /**
     * Message id of the PRESS_ENTER line that requested the action; it selects which button set
     * the message box gets.
     */
    private String                                          _actionPromptId  = null;
    private boolean                                         _actionPost      = false;
    private CommandResult                                   m_execResult     = null;
    private LocalizableText                                 m_cumulativeMsg  = null;
    /**
     * Accumulates every progress message joined by "<br>", so each update shows the whole history
     * rather than only the newest line.
     */
    private StringBuffer                                    m_cumulativeBufMsg = new StringBuffer();
    /**
     * A prompt is pending while _hasUserAction is true and _printedUserAction is false; this keeps
     * a PRESS_ENTER line alive across batches until disk text arrives to show with it.
     */
    private boolean                                         _printedUserAction = true;
    private boolean                                         _hasUserAction   = false;
    /**
     * Input stream of the running command, captured in execStarted; answers to prompts are written
     * here.
     */
    private OutputStream                                    m_commandOutputStream;

    // Progress id associated to the instance of this class.
    public final static String                              PROGRESS_ID      = "AddInstallRsc" + System.currentTimeMillis();

    /**
     * 7,200,000 ms = 2 × 60 × 60 × 1000, passed to CommandSettings as the command timeout.
     */
    private static final int                                TWOHOURS         = 7200000; // Time out of 2 hrs

    // Buttons Constants for the completion message box
    private static final LocalizableText                    OK_CANCEL_BUTTON[]              = { CommonMsgInterface.OK_BUTTON,
            CommonMsgInterface.CANCEL_BUTTON            };

    /**
     * Used for IMsgPRESS_ENTER_OR_FORCE; the "Force" button is later recognised by its string
     * form, which makes showMessage send "F".
     */
    private static final LocalizableText                    OK_FORCE_CANCEL_BUTTONS[]       = { CommonMsgInterface.OK_BUTTON,
            new LocalizableText("Force"), CommonMsgInterface.CANCEL_BUTTON };

    /**
     * Used for IMsgPRESS_ENTER_OR_EXIT; a plain IMsgPRESS_ENTER gets OK_CANCEL_BUTTON, which holds
     * the same two buttons.
     */
    private static final LocalizableText                    OK_CANCEL_BUTTONS[]       = {
            CommonMsgInterface.OK_BUTTON, CommonMsgInterface.CANCEL_BUTTON };
	    
    /**
     * Initializes the object.
     * 
     * @param   tasklet - Who initiated the action.
     */
    public AddInstallRscThread(PanelTasklet tasklet, String[] command, String commandDef, AddRscBean bean) {

        // The array form is joined with single spaces, e.g. {"perl", "install_OS", "-v"} becomes
        // "perl install_OS -v"; a null array leaves m_commandStr null.
        m_originTasklet = tasklet;
        m_command = command;
        if (command != null) {
            m_commandStr = String.join(" ", command);
        }
        m_commandDefStr = commandDef;

        if (Trace.LEVEL >= 1)
            Trace.trace(TRACE_MASKT, "<> AddInstallRscThread()");
    }
    
    /**
     * Initializes the object.
     * 
     * @param   tasklet - Who initiated the action.
     */
    public AddInstallRscThread(PanelTasklet tasklet, String command, String commandDef, AddRscBean bean) {

        // The string form is stored as given and is the exact text later passed to Command.
        m_originTasklet = tasklet;
        m_commandStr = command;
        m_commandDefStr = commandDef;

        if (Trace.LEVEL >= 1)
            Trace.trace(TRACE_MASKT, "<> AddInstallRscThread()");
    }


    /**
     * Runs the command and reports its output in the progress panel.
     */
    @Override
    public void run() {
 
        if (Trace.LEVEL >= 1)
            Trace.trace(TRACE_MASKT, "-> AddInstallRscThread[" + Thread.currentThread().getName() + "].run()");

        try {
            // The cumulative message starts as the resource title and is passed to the progress
            // start event as its initial text.
            m_cumulativeMsg = new LocalizableText("com.ibm.hsc.common.bundles.SysPlanBundle", "ADD_RESOURCE_TITLE");

            ProgressStartEvent pse = new ProgressStartEvent(new LocalizableText("com.ibm.hsc.common.bundles.SysPlanBundle", "ADD_RESOURCE_TITLE"), new ProgressData[] { new ProgressData((ObjectId) null) }, //$NON-NLS-1$
                0L, m_cumulativeMsg, PROGRESS_ID);

            // Registers this object so progressEnded is called when the progress panel ends.
            pse.setProgressEndedListener(this);
            m_originTasklet.startProgress(pse);

            try {
	            // Execute the command
            	// create the env array
	            Map<String, String> inheritedEnv = System.getenv();
	            // One slot more than the inherited environment so the debug flag can go last; e.g.
	            // 40 inherited variables give a 41-entry array whose entry 40 is
	            // CSM_MESSAGE_DEBUG=1.
	            String[] nEnv = new String[inheritedEnv.size() + 1];
	            int envIndex = 0;
	            for (String key : inheritedEnv.keySet()) {
	                nEnv[envIndex] = key + '=' + inheritedEnv.get(key);
	                envIndex++;
	            }
	            nEnv[nEnv.length - 1] = "CSM_MESSAGE_DEBUG=1";
	            CommandSettings settings = new CommandSettings();
	            settings.setEnv(nEnv);
	            settings.setResponse(true);
	            // The command is given a two-hour timeout.
	            settings.setTimeout(TWOHOURS);

	            // Only the String form of the command is executed; the String[] constructor joins
	            // its parts into m_commandStr.
	            _command = new Command(m_commandStr, settings);
	            // The listener is registered before exec() so execStarted can capture the input
	            // stream before any prompt needs to be answered; exec() then returns the
	            // CommandResult that run() checks below.
	            _command.addListener(this);
	            m_execResult = _command.exec();
            } catch (CommandException cmexc) {
            	// A command failure is reported in the progress panel instead of ending the
            	// thread; m_execResult stays null, so the follow-up command is skipped.
            	Object[] msgArgs = { cmexc.getMessage() };
                MessageText msgText;
                msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle", "MSGTXT_CMD_FAILURE", msgArgs);
                updateProgressMsg(msgText.toString());

            } // end catch
            
        } catch (Exception exc) {
            // Any other exception, including one from startProgress, is only traced; run() still
            // goes on to end the progress.
            if (Trace.LEVEL >= 2) {
                Trace.trace(TRACE_MASKF, "-- unexpected exception caught executing create system plan run thread. " + "e is: " + exc);
            }
        } // end catch

        try {
        	// The follow-up runs only with a result, exit value 0 and no cancel; e.g. exit value 1
        	// or a Cancel answer ends the progress without running m_commandDefStr.
        	if(m_execResult != null){
            if (m_execResult.getExitValue() == 0 && !_cancelled) {
            	ManageUtils util = new ManageUtils();
                util.runCommand(m_commandDefStr);	
            }
        	}
            // The progress is ended after failed and cancelled commands as well, so the panel is
            // closed in those cases too.
            ProgressEndEvent endEvent = new ProgressEndEvent(PROGRESS_ID);
            endEvent.setAutoDismissal(-1);
            m_originTasklet.endProgress(endEvent);

        } catch (TaskletException te) {
            if (Trace.LEVEL >= 1)
                Trace.trace(TRACE_MASKT, "TaskletException: " + te.getMessage());
        }

        if (Trace.LEVEL >= 1)
            Trace.trace(TRACE_MASKT, "<- AddInstallRscThread.run()");
    }

    /**
     * 
     * Update the progess message panel with the information that will be displayed. In this case, it is going to be the information that
     * the user needs to refer to, when action is requested and the next step.
     */
    protected void updateProgressMsg(String curMsg) {

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "-> AddInstallRscThread.updateProgressMsg");
        }

        if (curMsg != null) {
            // The separator goes only between messages: "A" then "B" gives "A" and then "A<br>B".
            if (m_cumulativeBufMsg.length() > 0) {
                m_cumulativeBufMsg.append("<br>" + curMsg);
            } else {
                m_cumulativeBufMsg.append(curMsg);
            }

            try {
                // The whole buffer is sent with each update, not just the newest message.
                m_originTasklet.updateProgress(new ProgressUpdateEvent(new ProgressData(new LocalizableText(m_cumulativeBufMsg.toString())), PROGRESS_ID));
            } catch (TaskletException exc) {
                if (Trace.LEVEL >= 2) {
                    Trace.trace(TRACE_MASKF, "Exception caught while updating the progress panel. exc is " + exc);
                }
            }
        }

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "<- AddInstallRscThread.updateProgressMsg");
        }
    }

    /**
     * Called by the command execution facility before the execution is started.
     */
    public void execStarted(StartEvent event) {

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "<> AddInstallRscThread.execStarted()");
        }

        // Kept so showMessage can write the user's answer to the command while it waits.
        m_commandOutputStream = event.getOutputStream();
    } // end execStarted

 
    /**
     * This method is invoked to process the Install OS output.
     * 
     * @param event
     *            - event carrying the output from the command.
     * @return void
     */
    public void addStdOut(OutputEvent event) {

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "-> AddInstallRscThread.addStdOut()");
        }
        
        if (event != null) {
            // Trimming drops the final newline so split does not yield a trailing empty line, and
            // a batch of only whitespace is ignored.
            String out = event.getChars().trim();
            if (out != null && out.length() > 0) {
                
                
                if (Trace.LEVEL >= 1) {
                	Trace.trace(TRACE_MASKT, "out=" + out);
                }
                
                // Progress updates are re-enabled for each new batch; showMessage clears the flag
                // again if a line in it asks for action.
                _updateProgress = true;
                String[] msgs = out.split("\n");
                showMessage(msgs, out);
            }
        }

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "<- AddInstallRscThread.addStdOut()");
        }
    }

    /**
     * This method is invoked to process the standard error output of the command.
     * 
     * @param event
     *            - event carrying the standard error produced by executing the command.
     * @return void
     */
    public void addStdErr(OutputEvent event) {

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "-> AddInstallRscThread.addStdErr()");
        }

        // Standard error is processed like standard output, so message ids on either stream can
        // update progress or raise a prompt.
        String stdErr = event.getChars();
        if (stdErr != null) {
            String err = stdErr.trim();
            if (err != null && err.length() > 0) {
                _updateProgress = true;
                String[] msgs = err.split("\n");
                showMessage(msgs, err);
            }
        }

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "<- AddInstallRscThread.addStdErr()");
        }

    } // end addStdErr

    /**
     * Called after the execution is completed.
     * 
     * @return void
     */
    public void execEnded(EndEvent event) {

        if (Trace.LEVEL >= 1) {
            // The exit value is only traced here; run() reads it from m_execResult.
            Trace.trace(TRACE_MASKT, "<> AddInstallRscThread.execEnded() rc= " + event.getExitValue());
        }
    } // end execEnded

    /**
     * Called when the progress has ended; only traces the call.
     * 
     * @param id
     *            - the id string we use to identify this progress.
     */
    public void progressEnded(String id) {

        if (Trace.LEVEL >= 2) {
            Trace.trace(TRACE_MASKF, "<> AddInstallRscThread.progressEnded()");
        }
    } // end progressEnded

    /**
     * Process the message identifiers in the command output and prompt the user when an action is required.
     * 
     * @param msgs
     *            - the output lines, each of the form "msgId: text".
     * @param out
     *            - the whole output the lines were split from.
     */
    public void showMessage(String msgs[], String out) {

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "-> AddInstallRscThread.showMessage()");
        }

        // After a Cancel answer, all further output is dropped, so no more prompts or progress
        // text appear.
        if (_cancelled) {
            return;
        }
        // _actionPost is reset for each batch; a prompt from an earlier batch stays pending only
        // through _hasUserAction and _printedUserAction.
        _actionPost = false;
        if (msgs.length < 1) {
            msgs[0] = out;
            int i = out.indexOf(": ");
            if (i != -1) {
                msgs[0] = out.substring(i + 2);
            }
        }

        String progressWindowMsg = "";
        for (int j = 0; (msgs != null) && (j < msgs.length); j++) {
            // Lines without ": " add nothing to the progress text and cannot raise a prompt.
            int colonIndex = msgs[j].indexOf(": ");
            if (colonIndex != -1) {
                String msgId = null; // "Msg Identifier" - ex: "IMsgINSERT_DISK"
                if (colonIndex != -1) {
                    msgId = msgs[j].substring(0, colonIndex);
                }
                if (msgId != null) {
                    if (msgId.equals("IMsgINSERT_DISK") || msgId.equals("EMsgWRONG_DISK") || msgId.equals("IMsgNO_DISK_INSERTED")) {
                        if (Trace.LEVEL >= 1) {
                            Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Insert disk message");
                        }
                        // Keeps the text after "msgId: ", e.g. "IMsgINSERT_DISK: Insert disk 2"
                        // stores "Insert disk 2".
                        _actionMsg = msgs[j].substring(colonIndex + 2);
                        _updateProgress = false;
                    } else if (msgId.equals("IMsgPRESS_ENTER") || msgId.equals("IMsgPRESS_ENTER_OR_EXIT") || msgId.equals("IMsgPRESS_ENTER_OR_FORCE")) {
                        if (Trace.LEVEL >= 1) {
                            Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Action buttons");
                        }
                        _updateProgress = false;
                        _actionPost = true;
                        // Records which PRESS_ENTER variant asked, so the message box below gets
                        // the matching buttons.
                        _actionPromptId = msgId;
                        _printedUserAction = false;
                        _hasUserAction = true;

                    } else {
                        if (msgId.equals("IMsgPERCENT_COMPLETE")) {
                            // Cuts the line after the lower-case word "complete", which the
                            // upper-case id does not match; e.g. "IMsgPERCENT_COMPLETE: 40%
                            // complete (3 of 7)" becomes "IMsgPERCENT_COMPLETE: 40% complete" and
                            // adds "40% complete".
                            int i = msgs[j].indexOf("complete", 0);
                            msgs[j] = msgs[j].substring(0, i + 8);
                        }
                        // Each ordinary line adds its text after the id plus a newline, e.g.
                        // "IMsgCOPY: Copying files" adds "Copying files\n".
                        progressWindowMsg += msgs[j].substring(colonIndex + 2) + "\n";
                    }
                }

                // A box appears only when disk text is stored and a prompt is either in this batch
                // or still pending; a PRESS_ENTER with no disk text waits until a disk line
                // arrives.
                if (_actionMsg != null && (_actionPost || (_hasUserAction && !_printedUserAction))) {

                    try {
                    	LocalizableText title = new LocalizableText("com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_ACTION_REQUIRED");
                        LocalizableText answer = null;
                        Object[] msgArgs = { _actionMsg };

                        MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle", "MSGTXT_ACTION_REQUIRED", msgArgs);
                        // The button set depends on the message id of the PRESS_ENTER line that
                        // requested the action.
                        if ("IMsgPRESS_ENTER_OR_EXIT".equals(_actionPromptId)) {
                        	// OR_EXIT gets OK and Cancel, OR_FORCE gets OK, Force and Cancel, and
                        	// any other prompt id gets the OK and Cancel constant.
                        	answer = m_originTasklet.showMessageBox(true, title, msgText, MsgType.INFORMATION_MESSAGE, OK_CANCEL_BUTTONS);
                        } else if ("IMsgPRESS_ENTER_OR_FORCE".equals(_actionPromptId)) {
                        	answer = m_originTasklet.showMessageBox(true, title, msgText, MsgType.INFORMATION_MESSAGE, OK_FORCE_CANCEL_BUTTONS);
						} else {
                        	answer = m_originTasklet.showMessageBox(true, title, msgText, MsgType.INFORMATION_MESSAGE, OK_CANCEL_BUTTON);
                        }
                        
                        // Wraps the input stream captured in execStarted, with a 1024-character
                        // buffer.
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(m_commandOutputStream), 1024);
                        // The prompt state is cleared before the answer is handled, so the next
                        // box needs new disk text and a new prompt.
                        _actionMsg = null;
                        _actionPost = false;
                        _printedUserAction = true;
                        _hasUserAction = false;

                        try {
                            if (CommonMsgInterface.CANCEL_BUTTON.equals(answer)) {
	                            if (Trace.LEVEL >= 1) {
	                                Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Cancelled operation");
	                            }
	                            // Set before the kill so the rest of the output is ignored and
	                            // run() skips the follow-up command.
	                            _cancelled = true;
	                            
	                            // if the command "/usr/bin/perl install_OS" is still running, kill it
	                            String killCmd = "kill_OS_install /usr/bin/perl " + m_commandStr;
	                            try {
	                            	if (Trace.LEVEL >= 1) {
		                                Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Killing OS_install");
		                            }
		                            CommandResult result = Command.execAsRoot(killCmd);
		                            if (Trace.LEVEL >= 1) {
		                                Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Killing the command - execAsRoot exitvalue=" + result.getExitValue());
		                            }
	                            } catch (Exception e) {
	                                if (Trace.LEVEL >= 1) {
		                                Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Killing OS install failed " + e);
		                            }
	                            }                            	
                            
                            } else if (answer.toString().equals("Force")) {
                                if (Trace.LEVEL >= 1) {
                                    Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Force operation");
                                }
                                writer.write("F");
                            } else{
                                if (Trace.LEVEL >= 1) {
                                    Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Continue operation");
                                }
                                // Any other answer, including OK, sends character 13, a carriage
                                // return, to the command.
                                writer.write(13);
                            }
                            // A line separator is written and flushed after every answer, Cancel
                            // included, so the command receives it right away.
                            writer.newLine();
                            writer.flush();

                            if (_cancelled) {
                                if (Trace.LEVEL >= 1) {
                                    Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): Cancelling");
                                }
                                // Stops processing the remaining lines of this batch; the progress
                                // update after the loop still depends on _updateProgress.
                                break;
                            }

                        } catch (IOException e1) {
                            // A write failure is only printed, and processing of the batch
                            // continues.
                            e1.printStackTrace();
                        }
                    } catch (TaskletException exc) {
                        if (Trace.LEVEL >= 1)
                            Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): TaskletException: " + exc.getMessage());
                    }
                }
            }
        }
        // Skipped for any batch that held a disk or prompt line, so its ordinary lines are not
        // shown either; e.g. "IMsgCOPY: x" and "IMsgPRESS_ENTER: y" in one batch leave "x" out of
        // the panel.
        if (_updateProgress) {
            if (Trace.LEVEL >= 1) {
                Trace.trace(TRACE_MASKT, "AddInstallRscThread.showMessage(): updating progress panel");
            }
            updateProgressMsg(progressWindowMsg);
        }

        if (Trace.LEVEL >= 1) {
            Trace.trace(TRACE_MASKT, "<- AddInstallRscThread.showMessage()");
        }

    }

}
