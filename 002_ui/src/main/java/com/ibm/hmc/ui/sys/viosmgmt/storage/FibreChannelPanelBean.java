package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskDefinitionException;

import java.util.HashMap;

/**
 * Panel bean for the fibre channel adapter table; shows the table only when the VIOS is NPIV ready
 * and has at least one adapter row.
 */
public class FibreChannelPanelBean
    extends PanelBean
{
  final String TRM = FibreChannelPanelBean.class.getSimpleName();

  // UI tables
  private ItemDescriptor[][] m_idFibreChannelTable;

  private ColumnDescriptor[] m_cdFibreChannelTableStructure;

  private int[] m_iFibreChannelTableSelection;

  private VIOS2DHashMap fc_info = new VIOS2DHashMap();

  private boolean fc_ready;

  /**
   * Column order of the table; getSelectedInfo finds the adapter name column by looking its field
   * up here, so renaming NAME breaks selection.
   */
  private static final String[] FNAMES = {
      VIOSlscmdFields.FIELD_NPIV.NAME.toString(),
      VIOSlscmdFields.FIELD_LSDEV.DESCRIPTION.toString(),
      VIOSlscmdFields.FIELD_NPIV.PHYSLOC.toString(),
      VIOSlscmdFields.FIELD_NPIV.CONND_PORTS.toString(),
      VIOSlscmdFields.FIELD_NPIV.AVAIL_PORTS.toString()
  };

  /**
   * Set when buildTable fails; prepare() then rebuilds from the stored fc_ready and fc_info and
   * clears the flag.
   */
  private boolean refreshInPrepare;

  public FibreChannelPanelBean()
  {
    // initialize arrays to zero length
    m_idFibreChannelTable = new ItemDescriptor[0][0];
    m_cdFibreChannelTableStructure = new ColumnDescriptor[0];
    m_iFibreChannelTableSelection = new int[0];
    refreshInPrepare = false;
  }

  // Interface method to be implemented.
  public void prepare()
  {
    String METH_NAME = "prepare";
    log("-> " + METH_NAME);
    if (refreshInPrepare)
    {
      // Rebuilds with the values saved by the failed call; if it fails again the flag is set
      // inside the call, then cleared by the next line, so no further retry happens.
      refreshInternalTable(fc_ready, fc_info);
      refreshInPrepare = false;
    }
    showHideTable();
    log("<- " + METH_NAME);
  }

  // Interface method to be implemented.
  public void load()
  {
// Nothing to do here.
  }

  // Interface method to be implemented.
  public void save()
  {
// Nothing to do here.
  }

/**
 * The panelAction method is called by the Panel Handler
 * when there is an incoming panel action. If the
 * panel action is not valid for this panel, then it
 * is ignored.
 * 
 * The following case represents a valid panel action.
 *      "ModAssignBtn": Requests a modification of the assignment of the selected adapter.
 *   
 * @param event An event containing user action information (button click, etc).
 * @throws IllegalUserDataException Internal error within the panel.
 */
  public void panelAction(TaskActionEvent event)
      throws IllegalUserDataException
  {
    String METH_NAME = "panelAction";
    log("-> " + METH_NAME);

    // Determine what user accomplished.
    String evt = event.getElementName();

    // Create a panel tasklet request.
    PanelTaskletRequest request = new PanelTaskletRequest();

    // tell the tasklet which panel the request comes from
    request.setData("SourcePanel", "FibreChannel");

    // Returns before showError(""), so the NPIV error shown by showHideTable stays visible and no
    // request is posted.
    if (!fc_ready)
    {
// VIOS is not NPIV ready, do nothing on GUI
      return;
    }
// clear any error
    showError("");

    if (evt.endsWith("ModAssignBtn"))
    {
      // Pushes the current UI state into the bean so m_iFibreChannelTableSelection holds the
      // user's selection before it is read.
      userTaskManager.storeAllElements();
      HashMap sel = getSelectedInfo();
      // An empty map means no row is selected; getSelectedInfo always adds the name key otherwise,
      // so size is at least 1 for a real selection.
      if (sel.size() < 1)
      {
        LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_FC_NO_SELECTION");
        showError(lt.toString());
        return;
      }
      request.setData("VIOS_targets", sel);
      request.setData("ACTION", "ModAssignBtn");
      postTaskletRequest(request);
    }
    else
    {
      // Any element name not ending in ModAssignBtn is only logged; no request is posted.
      log(METH_NAME + " unknown action found: " + evt);
    }
    log("<- " + METH_NAME);
  }

  public void setFibreChannelTableSelection(int[] selected)
      throws IllegalUserDataException
  {
    m_iFibreChannelTableSelection = selected;
  }

  public int[] getFibreChannelTableSelection()
  {
    return m_iFibreChannelTableSelection;
  }

  public void setFibreChannelTableRowAt(int index, ItemDescriptor[] items)
      throws IllegalUserDataException
  {
    // No bounds check; index must be below the current row count or an
    // ArrayIndexOutOfBoundsException is thrown.
    m_idFibreChannelTable[index] = items;
  }

  public ItemDescriptor[] getFibreChannelTableRowAt(int index)
  {
    return m_idFibreChannelTable[index];
  }

  public int getFibreChannelTableRowCount()
  {
    return m_idFibreChannelTable.length;
  }

  public int getFibreChannelTableRowStatus()
  {
    return 3;
  }

  public ColumnDescriptor[] getFibreChannelTableRowStructure()
  {
    return m_cdFibreChannelTableStructure;
  }

  public Capabilities getCapabilities()
  {
    return null;
  }

  public void verifyChanges()
      throws IllegalUserDataException
  {
// Nothing to do.
  }

  public void refreshInternalTable(boolean fc_ready, VIOS2DHashMap fc_info)
  {
    String METH_NAME = "refreshInternalTable";
    log("-> " + METH_NAME);
    // Stored before building so a retry from prepare() and later actions use the same readiness
    // and data.
    this.fc_ready = fc_ready;
    this.fc_info = fc_info;
    try
    {
      log("refreshInternalTable setting up table");
      m_idFibreChannelTable = VIOSCommon.buildTable(FNAMES, fc_info);
      showHideTable();
    }
    catch (TaskDefinitionException taskDefinitionException)
    {
// table could not be built now, retry in prepare()
      refreshInPrepare = true;
    }
    log("<- " + METH_NAME);
  }

/**
 * Shows the Fibre Channel table elements based on VIOS NPIV ready flag. 
 */
  private void showHideTable()
  {
    if (!fc_ready)
    {
      log(" vios is apparently not NPIV ready.");
      LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_NO_NPIV");
      showError(lt.toString());
      // Drops adapter data when not NPIV ready, so a later selection lookup cannot return data.
      fc_info = new VIOS2DHashMap();
    }
    else
    {
      showError("");
    }
    String mp = getMountPrefix();
    if (userTaskManager != null)
    {
      // Table and button are shown together and only when ready with at least one row; ready with
      // zero rows shows the no-cards error instead.
      userTaskManager.setShown(mp + "FibreChannelTbl", fc_ready && m_idFibreChannelTable.length > 0);
      userTaskManager.setShown(mp + "ModAssignBtn", fc_ready && m_idFibreChannelTable.length > 0);
      if (fc_ready && m_idFibreChannelTable.length <= 0)
      {
        showError(new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_FC_NO_CARDS").toString());
      }
      getUserTaskManager().refreshAllElements();
    }
  }

  private HashMap<String, String> getSelectedInfo()
  {
    String METH_NAME = "getSelectedVdInfo";
    log("-> " + METH_NAME);
    int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_NPIV.NAME.toString(), FNAMES);
    if (m_iFibreChannelTableSelection.length < 1)
    {
      log("<- " + METH_NAME + " nothing selected, bailing.");
      return new HashMap();
    }

    HashMap<String, String> vd_info = new HashMap();
    // Only the first selected index is used, so a multi-row selection acts on the top selected
    // row.
    int i = m_iFibreChannelTableSelection[0];
    String vd_name = m_idFibreChannelTable[i][name_col].getTitle();
    vd_info.putAll(fc_info.getAll(vd_name));
// now add name of the selected adapter at top level
    vd_info.put(VIOSlscmdFields.FIELD_NPIV.NAME.toString(), vd_name);
    log("<- " + METH_NAME + " returning map...");
    return vd_info;
  }

  private void showError(String message)
  {
    String prefix = getMountPrefix();
    String txt_element = prefix + "WarningTxtMsg";
    String grp_element = prefix + "WarningGrp";
    // An empty message hides the warning group; the text element is still set to an empty html
    // wrapper.
    boolean shown = ! "".equals(message);
    if (userTaskManager != null)
    {
      // The message is wrapped in html unescaped, so markup in it is rendered.
      userTaskManager.setValue(txt_element, "<html>" + message + "</html>");
      userTaskManager.setShown(grp_element, shown);
      userTaskManager.refreshAllElements();
    }
  }

  protected void log(String message)
  {
    HMCLogger.info("GUI_SERVER", TRM, message);
  }
}
