package com.ibm.hmc.ui.sysplan;

import com.ibm.hsc.access.api.AcaUtils;
import com.ibm.hsc.command.PISystemPlanCECList;
import com.ibm.hsc.command.PISystemPlanUtils;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.system.ClientUserContext;
import com.ibm.hwmca.fw.system.NullContextException;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.hwmca.fw.util.cmd.Command;
import com.ibm.hwmca.fw.util.cmd.CommandException;
import com.ibm.hwmca.fw.util.cmd.CommandResult;
import com.ibm.hwmca.fw.util.cmd.CommandSettings;

import java.io.File;
import java.util.Locale;

/**
 * Static helpers for system plan panels. On failure most of them show a message box themselves and
 * call response.noAction(), so callers only need to check the return value.
 */
public class SystemPlanUtils
{
  /** Trace masks */

  protected static final String TRACE_MASKT = "LDWGUI T";

  protected static final String TRACE_MASKD = "LDWGUI D";

  protected static final String TRACE_MASKF = "LDWGUI F";

  /**
   * getManagedSystems
   * 
   * @description This method fetches list of systems and creates array with the first 
   *              element containing list of system names and second element containing
   *              list of machine type and serial number combination.
   * @param tasklet
   * @param request
   * @param response
   * @param msgKey
   *            message to display if system list empty
   * @return Object[][] - object containing sys names and mtms
   * 
   * @throws TaskletException
   */
  public static Object[][] getManagedSystems (PanelTasklet tasklet, PanelTaskletRequest request,
      PanelTaskletResponse response, String msgKey) throws TaskletException
    {     
      // Ask for information from Plugin
      
      Object[][] systems = null;  
      try
        {
          // Any exception from the plugin makes this method return null without a message box or
          // noAction, unlike the empty-list case below.
          systems = PISystemPlanCECList.getSystemList();
        }
      catch (Exception pie)
        {         
          return null;
        }
      
      // return array containing two arrays.
      // first array contains names of systems.
      // second array contains the serial number and machine type.
      String[] sysList = (String[]) systems[0];
      // A null name array counts as an empty list. The first element is cast to String[], so any
      // other element type there throws ClassCastException.
      int sysListSize = sysList == null ? 0 : sysList.length;
      if (0 == sysListSize)
        {
          // Create the message and show it
          LocalizableText titleText = new LocalizableText(
              "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");
          MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle", msgKey);
          tasklet.showMessageBox(true, titleText, msgText, MsgType.INFORMATION_MESSAGE, null);
          response.noAction();
          // A null return covers both a plugin failure and an empty list. Only the empty-list case
          // has already shown a message and posted noAction.
          return null;
        }
      return systems;
    }

  /**
   * checkFileName
   * 
   * @description This method checks passed in file name by passing it to PI. Shows an error
   *              message and returns false if bad. Returns true if file name check passes.
   * 
   * @param fileName
   * @param tasklet
   * @param request
   * @param response
   * @return boolean
   * 
   * @throws TaskletException
   */
  public static boolean checkFileName (String fileName, PanelTasklet tasklet,
      PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
      try
        {
          // The plugin check runs first, so its error text is shown in preference to the
          // leading-character message.
          PISystemPlanUtils.checkFileName(fileName);
        }
      catch (PIHscClientException pie)
        {
          Trace.trace(TRACE_MASKF, "SystemPlanUtils.checkFileName: Exception - ", pie);
          LocalizableText titleText = new LocalizableText(
              "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");
          Object[] msgArgs =
            { pie.getMessage() };
          MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle",
              "MSGTXT_CMD_FAILURE", msgArgs);
          tasklet.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
          response.noAction();
          return false;
        }

      // Names starting with "-" or "+" are refused, since the name is later passed to system
      // commands where such a start could read as an option.
      if (fileName.startsWith("-") || fileName.startsWith("+"))
        {
          // Create the message and show it
          LocalizableText titleText = new LocalizableText(
              "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");
          MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle",
              "MSGTXT_SYSPLAN_BAD_START_CHAR", null);
          tasklet.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
          response.noAction();
          return false;
        }
      return true;
    }

  /**
   * Shows errors and posts noAction on failure. Use the longer overload when several commands run
   * in one request.
   */
  public static boolean callCommand(String[] command, PanelTasklet tasklet,
      PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
      return callCommand(command, tasklet, request, response, true, true);
    }

  /**
   * callCommand
   * 
   * @description This method runs the given command.
   * 
   * @param command
   * 
   * @param tasklet
   * @param request
   * @param response
   * @param showError
   * @param postResponse
   * 
   * @return boolean
   * 
   * @throws TaskletException
   */

  public static boolean callCommand(String[] command, PanelTasklet tasklet,
      PanelTaskletRequest request, PanelTaskletResponse response, boolean showError,
      boolean postResponse) throws TaskletException
    {
      CommandResult execResult = null;
      String commandOutput = null;
      // The joined command line is used only for tracing and for the "cpsysplan" checks. Each
      // argument gets a trailing space, so "ls -l" becomes "ls -l ".
      String commandString = new String();
      for (int i = 0; i < command.length; i++)
        {
          commandString = commandString + command[i] + " ";
        }

      // Commands containing "cpsysplan" are kept out of the trace, both here and through
      // setTraceCmd(false) below.
      if (!commandString.contains("cpsysplan"))
        {
          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callCommand: " + commandString);
        }

      try
        {

          Locale locale = com.ibm.hwmca.fw.task.UserContext.getCurrentUserContext().getLocale();
          String encoding = HSCResourceBundleUtil.getEncoding(locale);
          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callFileAsOutputCommand locale is: ", locale);
          // The child process runs with LANG set to the user's locale, for example "LANG=en_US",
          // and its output is decoded in the charset that matches that locale.
          CommandSettings CmdSettings = new CommandSettings(false,
              new String[]
                { "LANG=" + locale }, 0L);
          CmdSettings.setCharsetName(encoding);
          if (commandString.contains("cpsysplan"))
            {
              CmdSettings.setTraceCmd(false);
            }
          Command runCommand = new Command(command, CmdSettings);
          execResult = runCommand.exec();

          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callCommand: standard out - "
              + execResult.getStdOut());

          Trace.trace(TRACE_MASKD, "SystemPlanUtils.callCommand: standard err - "
              + execResult.getStdErr());

          commandOutput = execResult.getStdOut();

          // When stdout is empty, stderr is used as the text shown in the failure message.
          if (commandOutput.length() <= 0)
            {
              commandOutput = execResult.getStdErr();
            }
        }
      catch (CommandException e)
        {

          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callCommand: Exception ", e);
          if (showError)
            {
              // Create the message and show it
              LocalizableText titleText = new LocalizableText(
                  "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");

              Object[] msgArgs =
                { e.getMessage() };

              MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle",
                  "MSGTXT_CMD_FAILURE", msgArgs);

              tasklet.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);

              // postResponse is checked only inside showError, so with showError false noAction is
              // never posted.
              if (postResponse)
                response.noAction();
            }
          return false;
        }
      Trace.trace(TRACE_MASKT, "SystemPlanUtils.callCommand: Exec Result: ", execResult);

      // Any non-zero exit code counts as failure, even if the command printed nothing.
      if (execResult.getExitValue() != 0)
        {

          /* command not successful */

          if (!commandString.contains("cpsysplan"))
            {
              Trace.trace(TRACE_MASKT,
                  "SystemPlanUtils.callCommand: Comand not successful: Command: ", commandString);
            }
          Trace.trace(TRACE_MASKT,
              "SystemPlanUtils.callCommand: Comand not successful: Exec Result: ", execResult);

          if (showError)
            {
              // Create the message and show it
              LocalizableText titleText = new LocalizableText(
                  "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");
              Object[] msgArgs =
                { commandOutput };

              MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle",
                  "MSGTXT_CMD_FAILURE", msgArgs);
              tasklet.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
              if (postResponse)
                response.noAction();
            }
          return false;

        }
      else
        {
          /* command successful! */
          return true;
        }

    }

  /**
   * callFileAsOutputCommand
   * 
   * @description This method runs the given command and checks that it created the output
   *              file at filePath.
   * 
   * @param command
   * 
   * @param tasklet
   * @param request
   * @param response
   * @param filePath
   * @return boolean
   * 
   * @throws TaskletException
   */

  public static boolean callFileAsOutputCommand(String[] command, PanelTasklet tasklet,
      PanelTaskletRequest request, PanelTaskletResponse response, String filePath)
      throws TaskletException
    {
      CommandResult execResult = null;
      String commandOutput = null;
      // Builds the same space-joined trace string as callCommand.
      String commandString = new String();
      for (int i = 0; i < command.length; i++)
        {
          commandString = commandString + command[i] + " ";
        }

      if (!commandString.contains("cpsysplan"))
        {
          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callFileAsOutputCommand: " + commandString);
        }

      try
        {
          Locale locale = UserContext.getCurrentUserContext().getLocale();
          String encoding = HSCResourceBundleUtil.getEncoding(locale);
          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callFileAsOutputCommand locale is: ", locale);
          CommandSettings CmdSettings = new CommandSettings(false,
              new String[]
                { "LANG=" + locale }, 0L);
          CmdSettings.setCharsetName(encoding);
          if (commandString.contains("cpsysplan"))
            {
              CmdSettings.setTraceCmd(false);
            }
          Command runCommand = new Command(command, CmdSettings);
          execResult = runCommand.exec();

          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callFileAsOutputCommand: standard out - "
              + execResult.getStdOut());

          Trace.trace(TRACE_MASKT, "SystemPlanUtils.callFileAsOutputCommand: standard err - "
              + execResult.getStdErr());

          commandOutput = execResult.getStdOut();

          if (commandOutput.length() <= 0)
            {
              commandOutput = execResult.getStdErr();
            }
        }
      catch (CommandException e)
        {

          // Unlike callCommand, this method always shows the error and always posts noAction.
          Trace.trace(TRACE_MASKF, "SystemPlanUtils.callFileAsOutputCommand: Exception ", e);

          // Create the message and show it
          LocalizableText titleText = new LocalizableText(
              "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");

          Object[] msgArgs =
            { e.getMessage() };

          MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle",
              "MSGTXT_CMD_FAILURE", msgArgs);

          tasklet.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);

          response.noAction();
          return false;
        }
      Trace.trace(TRACE_MASKT, "SystemPlanUtils.callFileAsOutputCommand: Exec Result: ",
          execResult);

      /* check for the output file created by sysplan command */
      File outputFile = new File(filePath);

      // Success requires both a zero exit code and an existing file at filePath. A command that
      // exits 0 without writing the file is still reported as failed, with its own output as the
      // message text.
      if ((execResult.getExitValue() != 0) || (!outputFile.exists()))
        {

          /* command not successful */

          if (!commandString.contains("cpsysplan"))
            {
              Trace.trace(TRACE_MASKT,
                  "SystemPlanUtils.callFileAsOutputCommand: Comand not successful: Command: ",
                  commandString);
            }
          Trace.trace(TRACE_MASKT,
              "SystemPlanUtils.callFileAsOutputCommand: Command not successful: Exec Result: ",
              execResult);

          // Create the message and show it
          LocalizableText titleText = new LocalizableText(
              "com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_CMD_FAILED");
          Object[] msgArgs =
            { commandOutput };

          MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.SysPlanBundle",
              "MSGTXT_CMD_FAILURE", msgArgs);
          tasklet.showMessageBox(true, titleText, msgText, MsgType.ERROR_MESSAGE, null);
          response.noAction();

          return false;

        }
      else
        {
          /* command successful! */
          return true;
        }

    }

  
  /**
   * checkViewerAccess
   * 
   * @description This method determines if the passed in id has viewer access to system plans
   * @param username
     * 
   * @return boolean
   */
  public static boolean checkViewerAccess (String username)
  {
    // Any exception from the access check is treated as denied, so the method returns false rather
    // than throwing.
    boolean rc = false;
    try
    {
       String subSys = "WUI_SUBSYS_NAME";
       String rsrcInst = "HMCConsole:";
       String task = "ListSystemPlan";
       // Checks access to the ListSystemPlan task on the console resource for the given user.
       if (AcaUtils.checkAccess(username, subSys, rsrcInst, task) == true) rc=true; 
    }  
    catch(Exception ex)
    {
      rc = false;
    } 
     Trace.trace(TRACE_MASKT, "-><- SystemPlanUtils.checkViewerAccess will return " + rc);
    return rc;
  }

  /**
   * changeOwnerOfFile
   * 
   * @description This method mounts the media, changes the owner of the file to the current
   *              user and unmounts the media.
   *
   * @param mediaPath
   *      
   * @param filepath  
   *       
   * @param tasklet
   * 
   * @param request
   * 
   * @param response
   * 
   * @return  void
   * 
   * @throws TaskletException
   */
  public static void changeOwnerOfFile (String mediaPath, String filepath,
          PanelTasklet tasklet, PanelTaskletRequest request,
          PanelTaskletResponse response) throws TaskletException
  {
    // If there is no user context, nothing is run and the method returns silently.
    String user = null; 
    try
    {
      ClientUserContext clientUserContext = ClientUserContext.getUserContext();
      user = clientUserContext.getUserName();
    }
    catch (NullContextException e)
    { 
      Trace.trace(TRACE_MASKF, "SystemPlanUtils.changeOwnerOfFile: NullContextException - ", e);
    }  
    if (user != null) 
        {
        boolean result = false;
        String[] commandArray = { "/bin/mount", mediaPath };
        // Each step runs with showError and postResponse false, so failures appear only in the
        // trace. Later steps still run after an earlier one fails: chown runs even if mount
        // failed, and umount runs even if chown failed.
        result = callCommand(commandArray, tasklet, request, response, false, false);
        Trace.trace(TRACE_MASKF, "668907 SystemPlanUtils.changeOwnerOfFile: /bin/mount " + mediaPath + " = " + result);
        commandArray = new String[] {"/bin/chown", user, filepath};  
        result = callCommand(commandArray, tasklet, request, response, false, false);
        // The trace line shows mediaPath, not filepath, even though chown acts on filepath.
        Trace.trace(TRACE_MASKF, "668907 SystemPlanUtils.changeOwnerOfFile: /bin/chown " + mediaPath + " = " + result);
        commandArray = new String[] { "/bin/umount", mediaPath };
        result = callCommand(commandArray, tasklet, request, response, false, false);
        Trace.trace(TRACE_MASKF, "668907 SystemPlanUtils.changeOwnerOfFile: /bin/umount " + mediaPath + " = " + result);
       }
  }


  /** 
   * Default Constructor
   */
  public SystemPlanUtils()
    {
      super();

    }
}
