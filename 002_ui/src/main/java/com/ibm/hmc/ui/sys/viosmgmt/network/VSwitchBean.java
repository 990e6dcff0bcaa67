/*
 * Backs one dialog panel that renames, creates, re-synchronizes or sets the switching mode of a
 * virtual switch, choosing the action by a mode byte set at construction. prepare shows or hides
 * the name and mode elements and sets the caption, load presets the name field, and panelAction
 * routes OK and Cancel clicks. On OK the panel's values are stored, the matching VNetwork call is
 * made, the shared switch map is updated after a successful rename or create, system events are
 * logged, and failures appear in an error box. A tasklet request is then posted that either
 * carries the changed data or disposes the panel.
 */
package com.ibm.hmc.ui.sys.viosmgmt.network;

import com.ibm.hmc.idp.client.VNetwork;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * This is a simple bean that supports the VSwitch dialog. It captures the name
 * of the VSwitch to modify or to create, and also handles validating
 * (synchronizing) and setting the switching mode of a VSwitch.
 * 
 */
public class VSwitchBean
  extends PanelBean
{
  /**
   * Data key posted with the value true in the tasklet request after a successful rename or
   * create.
   */
  public static final String CHANGED_V_SWITCH_MAP = "Changed_vSwitchMap";

  /**
   * Trace mask passed to both HMCLogger and Trace by debug, and used when busy-dialog errors are
   * logged.
   */
  private static final String TRACE_MASKT = "VSWHVSWB";

  private static final String HELP_BUTTON = "HelpButton";

  /**
   * Always VSWITCH_NAME_PANEL; prepare uses it, without the mount prefix, as the key for the
   * caption text.
   */
  private String m_mountName;

  /**
   * Name bound to the panel's name element: load presets it and setVSwitchName receives the
   * entered value, which performOkButtonAction then sends to VNetwork.
   */
  private String m_sVSwitchName;

  /* mode of the beans task: modify, create, validate or set mode */
  private byte mode;

  private static final String CANCEL_BUTTON = "CancelButton";

  private static final String OK_BUTTON = "OkButton";

  private static final String createLeadInText =
    "Please enter name of the new VSwitch to be created.  \nClicking OK will"
      + " create a new VSwitch on the managed system.  \nThe name of the"
      + " VSwitch must be unique among VSwitch names.";

  private static final String modifyLeadInText =
    "Please enter new name for VSwitch {0}.  \n Clicking OK will change the"
      + " name of the Vswitch.  The name can be 24 characters long.\nThe new"
      + " name must be unique among VSwitch names.";

  private static final String validateLeadInText =
    "The user invokes this command to validate the current switching mode. If any"
      + " of the VIOSes servicing the virtual switch or the  \n adjacent virtual"
      + " switches connected are not in agreement with the current switching mode"
      + " will be reset to be consistent across.";

  private static final String setModeLeadInText =
    "Please select one of the VSwitch Mode to set the current switching mode"
      + " of the VSwitch";

  private String m_title;

  /**
   * Current name of the switch being renamed; must be set through setOldVSwitchName before load,
   * because load copies it into the name field and the OK action uses it both as the rename source
   * and to find the switch ID in the map.
   */
  private String oldVSwitchName = null;

  /**
   * Switch whose mode is changed in set-mode; the error message and prepare use
   * vnmBean.getVSwitch() instead, so callers set this field separately.
   */
  private String vSwitchNameToModifyMode = null;

  private String leadInText = null;

  /**
   * Marked transient, so it is not part of the bean's serialized state.
   */
  private transient VNetwork vnet = null;

  @SuppressWarnings("rawtypes")
  private HashMap vSwitchMap = null;

  private VirtualNetworkManagementViewBean vnmBean = null;

  /**
   * Optional; when null, validate and set-mode run without a busy dialog.
   */
  private PanelTasklet vnmTasklet = null;

  private PICECDataBean m_cecBean = null;

  public final static byte MODE_MODIFY = 1;

  public final static byte MODE_CREATE = 2;

  public final static byte MODE_VALIDATE = 5;

  public final static byte MODE_SETMODE = 6;

  public final static String VSWITCHNAME = "VSwitchName";

  public final static String VSWITCHMODE = "VSwitchMode";

  private String m_vSwitchMode;

  public final static String VSWITCH_NAME_PANEL = "VSwitchNamePanel";

  /**
   * setMode both stores the mode again and picks the lead-in text; only validate and set-mode get
   * one, so for modify and create leadInText stays null unless setleadInText is called.
   */
  public VSwitchBean(VNetwork vnet, byte mode, String title,
    HashMap vSwitchMap, VirtualNetworkManagementViewBean vnmBean,
    PICECDataBean cecBean) {
    super();
    this.vnet = vnet;
    this.m_mountName = VSwitchBean.VSWITCH_NAME_PANEL;
    this.mode = mode;
    setMode(mode);
    this.m_title = title;
    this.vSwitchMap = vSwitchMap;
    this.vnmBean = vnmBean;
    this.m_cecBean = cecBean;
  }

  /**
   * Always returns null.
   */
  public Capabilities getCapabilities() {
    return null;
  }

  public byte getMode() {
    return this.mode;
  }

  public String getOldVSwitchName() {
    return this.oldVSwitchName;
  }

  public String getTitle() {
    return m_title;
  }

  /**
   * Show or hide the name and mode elements of the panel depending on whether
   * the bean is used to modify, create, validate or set the mode of a VSwitch.
   */
  @Override
  public void prepare() {
    super.prepare();
    // Validate hides both elements, modify and create show only the name element, and set-mode
    // shows only the mode element.
    if (mode == MODE_VALIDATE) {
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHNAME, false);
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHMODE, false);

    } else if (mode == MODE_MODIFY) {
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHNAME, true);
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHMODE, false);

    } else if (mode == MODE_CREATE) {
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHNAME, true);
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHMODE, false);

    } else if (mode == MODE_SETMODE) {
      // Seeds the mode field from the view bean so the switch's current mode is preselected;
      // vnmBean must be non-null in this mode.
      this.m_vSwitchMode = this.vnmBean.getVSwitchMode();
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHNAME, false);
      this.getUserTaskManager().setShown(
        this.getMountPrefix() + VSWITCHMODE, true);
    }
    this.getUserTaskManager().setCaptionText(this.m_mountName, m_title);
  }

  /**
   * Return the name of the VSwitch.
   */
  public String getVSwitchName() {
    debug("VSwitchBean.getVSwitchName() = " + m_sVSwitchName);
    return m_sVSwitchName;
  }

  /**
   * The load method is called before the panel is opened. In modify mode the
   * current VSwitch name is preset, otherwise the name is empty.
   */
  @Override
  public void load() {
    // In modify mode the field starts with the old name so the user edits it; create and the other
    // modes start with an empty string.
    if (mode == MODE_MODIFY) {
      m_sVSwitchName = oldVSwitchName;
    } else {
      m_sVSwitchName = "";
    }
  }

  /**
   * The panelAction(...) method is the dialog's action listener. According to
   * the event we have to take the right action.
   * 
   */
  public void panelAction(TaskActionEvent evt) {
    String methodname = "panelAction";
    debug(methodname + " ->");
    // Element names carry the panel's mount prefix, so buttons are matched by suffix; events from
    // any other element are ignored.
    String evtName = evt.getElementName();

    if (evtName.endsWith(OK_BUTTON)) {
      performOkButtonAction(evt);
    } else if (evtName.endsWith(CANCEL_BUTTON)) {
      performCancelButtonAction(evt);
    }
    debug(methodname + " <-");

  }

  public String getVSwitchMode() {
    return m_vSwitchMode;
  }

  public String getvSwitchNameToModifyMode() {
    return vSwitchNameToModifyMode;
  }

  public void setvSwitchNameToModifyMode(String vSwitchNameToModifyMode) {
    this.vSwitchNameToModifyMode = vSwitchNameToModifyMode;
  }

  public void setVSwitchMode(String vSwitchMode) {
    this.m_vSwitchMode = vSwitchMode;
  }

  private void performCancelButtonAction(TaskActionEvent evt) {
    String methodName = "performCancelButtonAction";
    debug(methodName + " ->");

    // Cancel makes no VNetwork call; it only asks the tasklet to dispose the panel.
    PanelTaskletRequest req = new PanelTaskletRequest();
    req.setDisposed();
    postTaskletRequest(req);

    debug(methodName + " <-");
  }

  /**
   * PerformOkButtonAction handles the event generated when the user presses
   * the OK button on the VSwitch dialog.
   * 
   * Depending on the mode, the VSwitch is renamed, created, synchronized or
   * its switching mode is set. Errors are reported in a message box. On a
   * successful rename or create the VSwitch map is updated; on a change the
   * gathered data is passed to the tasklet, otherwise the bean is disposed.
   */
  @SuppressWarnings("unchecked")
  private void performOkButtonAction(TaskActionEvent evt) {
    UnsignedInt8 vSwitchId;
    boolean changed = false;
    boolean modeChanged = false;

    // Copies the values entered in the panel into the bean before m_sVSwitchName or m_vSwitchMode
    // are read below.
    this.getUserTaskManager().storeAllElements();
    PanelTaskletRequest req = new PanelTaskletRequest();

    String userName = UserContext.getCurrentUserContext().getUserid();
    // m_cecBean must be non-null here; its user-defined name goes into every event text logged
    // below.
    String cecName = m_cecBean.getUserDefinedName();

    switch (mode) {
      case MODE_MODIFY:
        // Call modify VSwitch API
        try {
          // The ID is looked up by the old name after the rename because the map still holds the
          // old name; put then replaces the value under the same key. Example: map {3 -> "A"},
          // renaming A to B finds key 3 and leaves {3 -> "B"}.
          vnet.setVSwitchName(oldVSwitchName, m_sVSwitchName);
          vSwitchId = getVSwitchId(oldVSwitchName);
          vSwitchMap.put(vSwitchId, m_sVSwitchName);

          changed = true;
          String defaultStr =
            "User name "
              + userName
              + ": "
              + "Operation to change Virtual Switch name from "
              + oldVSwitchName
              + " to "
              + m_sVSwitchName
              + " succeeded on managed system " + cecName + ".";
          HSCLogUtils.logSystemEvent(
            (short) 2365, defaultStr,
            new String[] { oldVSwitchName, m_sVSwitchName, cecName }, userName);

        } catch (PIHscClientException e) {
          // Log an error. Post an error.
          String msg = e.getMessage();
          String title =
            HSCResourceBundleUtil.getMessage(
              "CECBundle",
              "ERROR_MODIFYING_VSWITCH");
          // Error title is the bundle text followed by the old and new names, e.g. "<text> A to
          // B".
          title += " " + oldVSwitchName + " to" + " " + m_sVSwitchName;
          showMessage(msg, title);

          e.printStackTrace();
          String defaultStr =
            "User name "
              + userName
              + ": "
              + "Operation to change Virtual Switch name from "
              + oldVSwitchName
              + " to "
              + m_sVSwitchName
              + " failed on managed system " + cecName + ".";
          HSCLogUtils
            .logSystemEvent((short) 2366,
              defaultStr, new String[] { oldVSwitchName, m_sVSwitchName,
                cecName }, userName);
        }
        break;
      case MODE_CREATE:
        try {
          // The ID stored for the new switch is not read from the system; it is the lowest free
          // key in the local map, so it only keeps the map's names unique by key.
          vnet.createVSwitch(m_sVSwitchName);
          vSwitchId = getMockVSwitchId(m_sVSwitchName);
          vSwitchMap.put(vSwitchId, m_sVSwitchName);

          changed = true;
          String defaultStr =
            "User name "
              + userName
              + ": New Virtual Switch "
              + m_sVSwitchName
              + " created in managed system " + cecName + ".";
          HSCLogUtils
            .logSystemEvent(
              (short) 2361,
              defaultStr, new String[] { m_sVSwitchName, cecName }, userName);

        } catch (PIHscClientException e) {
          // Log an error. Post an error.
          String msg = e.getMessage();
          String title =
            HSCResourceBundleUtil.getMessage(
              "CECBundle",
              "ERROR_CREATING_VSWITCH")
              + " "
              + m_sVSwitchName;
          showMessage(msg, title);

          e.printStackTrace();
          String defaultStr =
            "User name "
              + userName
              + ": Virtual Switch "
              + m_sVSwitchName
              + " failed to be created in managed system " + cecName + ".";
          HSCLogUtils
            .logSystemEvent(
              (short) 2362,
              defaultStr, new String[] { m_sVSwitchName, cecName }, userName);
        }
        break;

      case MODE_VALIDATE:
        try {
          // The busy dialog is shown only when a tasklet was set; if showing it fails, the error
          // is logged and the sync still runs.
          if (this.getVnmTasklet() != null) {
            LocalizableText busyDialogText =
              new LocalizableText("Synching the Vswitch");
            try {
              this.getVnmTasklet().showBusyDialog(busyDialogText,
                busyDialogText);
            } catch (TaskletException e) {
              HMCLogger.info("GUI_SERVER", TRACE_MASKT, e.toString());
              e.printStackTrace();
            }
          }

          debug("Calling the sync method");
          // Synchronizes the switch selected in the view bean, not m_sVSwitchName; validate never
          // sets changed or modeChanged, so the panel is disposed afterwards either way.
          vnet.synchVSwitchMode(vnmBean.getVSwitch());
        } catch (PIHscClientException e) {
          e.printStackTrace();
          this.showMessage(e.getMessage(),
            "Problem in syncing the vswitch " + vnmBean.getVSwitch());
        } finally {
          // Runs whether the sync succeeded or threw, so the busy dialog opened above is always
          // removed when a tasklet is present.
          if (this.getVnmTasklet() != null) {
            try {
              this.getVnmTasklet().destroyBusyDialog();
            } catch (TaskletException e) {
              HMCLogger.info("GUI_SERVER", TRACE_MASKT, e.toString());
              e.printStackTrace();
            }
          }
        }
        break;

      case MODE_SETMODE:
        try {
          debug("Calling the set mode method");
          debug("The vwsitch name is :" + vnmBean.getVSwitch() + " "
            + "and the mode is : " + this.getVSwitchMode());

          if (this.getVnmTasklet() != null) {
            LocalizableText busyDialogText =
              new LocalizableText("modifying the Vswitch mode");
            try {
              this.getVnmTasklet().showBusyDialog(busyDialogText,
                busyDialogText);
            } catch (TaskletException e) {
              HMCLogger.info("GUI_SERVER", TRACE_MASKT, e.toString());
              e.printStackTrace();
            }
          }

          // Uses vSwitchNameToModifyMode and the mode bound to the panel; both must be set before
          // OK.
          vnet.setVSwitchMode(this.getvSwitchNameToModifyMode(),
            this.getVSwitchMode());

          // Reached only when setVSwitchMode returned without an exception.
          modeChanged = true;

        } catch (PIHscClientException e) {
          e.printStackTrace();
          this.showMessage(e.getMessage(),
            "Problem in setting the vswitch mode for VSWitch "
              + vnmBean.getVSwitch());
        } finally {
          if (this.getVnmTasklet() != null) {
            try {
              this.getVnmTasklet().destroyBusyDialog();
            } catch (TaskletException e) {
              HMCLogger.info("GUI_SERVER", TRACE_MASKT, e.toString());
              e.printStackTrace();
            }
          }
        }
        break;

    }

    // Pass the changed data on to the tasklet, or dispose the bean
    if (changed) {
      req.setData("HMCTaskletData_Event", evt);
      req.setData("HMCTaskletData_Bean", this);
      req.setData(VSWITCHNAME, m_sVSwitchName);
      // The value stored is the boolean changed, which is always true in this branch.
      req.setData(CHANGED_V_SWITCH_MAP, changed);
      req.setData(VirtualNetworkManagementViewBean.class.getSimpleName(),
        vnmBean);
    } else if (modeChanged) {
      req.setData("HMCTaskletData_Event", evt);
      req.setData("HMCTaskletData_Bean", this);
      req.setData(VSWITCHNAME, this.getvSwitchNameToModifyMode());
      req.setData(VSWITCHMODE, this.getVSwitchMode());
      req.setData("VSwitchModeChanged", modeChanged);
      req.setData(VirtualNetworkManagementViewBean.class.getSimpleName(),
        vnmBean);
    } else {
      // Validate, and any failed operation, post a request that only disposes the panel.
      req.setDisposed();
    }
    // Exactly one request is posted per OK click, whatever the outcome.
    postTaskletRequest(req);
  }

  /**
   * Search the VSwitchMap for the the VSwitch ID of the VSwitch with a name
   * that matches the name of the VSwitch passed.
   */
  private UnsignedInt8 getVSwitchId(String vSwitchName) {
    // Scans the keys in map iteration order and stops at the first key whose name equals the
    // argument; vSwitchName must be non-null. If no name matches, the last key visited is
    // returned, or null for an empty map; the assert checks this only when assertions are enabled.
    UnsignedInt8 vSwitchId = null;
    boolean found = false;
    @SuppressWarnings({ "rawtypes", "unchecked" })
    Iterator<UnsignedInt8> i = vSwitchMap.keySet().iterator();
    while (i.hasNext()) {
      vSwitchId = i.next();
      String mapVSwitchName = (String) vSwitchMap.get(vSwitchId);
      found = vSwitchName.equals(mapVSwitchName);
      if (found)
        break;
    }
    assert found;
    return vSwitchId;
  }

  /**
   * Search the VSwitchMap for the first available VSwitch ID.
   */
  private UnsignedInt8 getMockVSwitchId(String vSwitchName) {
    // Tries keys 0 to 99 in order and returns the first one absent from the map. Example: keys {0,
    // 1, 3} give 2; if every key up to 99 is present, the loop ends and 99 is returned.
    UnsignedInt8 vSwitchId = null;
    boolean found = false;
    for (byte i = 0; i < 100; i++) {
      // found is true when the candidate key is not yet in the map.
      found = vSwitchMap.containsKey(new UnsignedInt8(i)) ? false : true;
      vSwitchId = new UnsignedInt8(i);
      if (found)
        break;
    }
    assert found;
    return vSwitchId;
  }

  /**
   * Shows msg and title as error-message text in a message box; an HException from the box is only
   * printed, so callers continue normally.
   */
  private void showMessage(String msg, String title) {
    LocalizableText titleText =
      new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", title);
    MessageText msgText =
      new MessageText("com.ibm.hsc.common.bundles.CECBundle", msg, null,
        MsgType.ERROR_MESSAGE, "        ");
    // show an error message box
    try {
      CommonMsgApp.showMessageBox(this.getUserTaskManager(), titleText,
        msgText, null, null);
    } catch (HException e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing; the work is done in performOkButtonAction.
   */
  public void save() {
  }

  /**
   * Only validate and set-mode change the lead-in text; for the other modes the previous text is
   * kept.
   */
  public void setMode(byte mode) {
    this.mode = mode;
    switch (mode) {
      case MODE_VALIDATE:
        setleadInText(validateLeadInText);
        break;

      case MODE_SETMODE:
        setleadInText(setModeLeadInText);
        break;
    }
  }

  public void setOldVSwitchName(String vSwitchName) {
    oldVSwitchName = vSwitchName;
  }

  public void setTitle(String title) {
    m_title = title;
  }

  /**
   * Stores the entered name with no checks; length and uniqueness are left to VNetwork, whose
   * failure is reported by the OK action.
   */
  public void setVSwitchName(String s)
    throws IllegalUserDataException {
    m_sVSwitchName = s;
  }

  /**
   * Does nothing, so no entered value is rejected before OK is handled.
   */
  public void verifyChanges()
    throws IllegalUserDataException {
  }

  /**
   * Each debug message goes both to the server log, prefixed with "vnet: ", and to the trace under
   * TRACE_MASKT.
   */
  private void debug(String s) {
    HMCLogger.info("GUI_SERVER", TRACE_MASKT, "vnet: " + s);
    Trace.trace(TRACE_MASKT, s);
  }

  public void setleadInText(String leadInText)
    throws IllegalUserDataException {
    this.leadInText = leadInText;
  }

  public String getleadInText() {
    return leadInText;
  }

  public PICECDataBean getCecBean() {
    return m_cecBean;
  }

  public void setCecBean(PICECDataBean bean) {
    this.m_cecBean = bean;
  }

  /**
   * May return null; callers in the OK action test for null before showing or removing the busy
   * dialog.
   */
  public PanelTasklet getVnmTasklet() {
    return this.vnmTasklet;
  }

  public void setVnmTasklet(PanelTasklet vnmTasklet) {
    this.vnmTasklet = vnmTasklet;
  }

}
