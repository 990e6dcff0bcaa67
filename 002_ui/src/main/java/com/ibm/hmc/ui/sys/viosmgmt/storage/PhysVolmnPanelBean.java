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
 * Panel bean for the physical volume table; checks pool and partition assignment before posting
 * modify, add or remove requests.
 */
public class PhysVolmnPanelBean
    extends PanelBean
{
  private String TRM = "WAKA " + PhysVolmnPanelBean.class.getSimpleName() + " - ";

  // UI tables
  private ItemDescriptor[][] m_idPhysVolmnTbl = new ItemDescriptor[][] {};

  private ColumnDescriptor[] m_cdPhysVolmnTblStructure = new ColumnDescriptor[] {};

  private int[] m_iPhysVolmnTblSelection = new int[] {};

  /**
   * Holds data already passed through makeDisplayableSize, so it carries the derived
   * VIOS_size_user column used in FNAMES.
   */
  VIOS2DHashMap pv_info;

  /**
   * VIOS_size_user is not an lspv field; it is the key makeDisplayableSize writes the readable
   * size under from the SIZE field.
   */
  private static final String[] FNAMES = {
      VIOSlscmdFields.FIELD_LSPV.NAME.toString(),
      VIOSlscmdFields.FIELD_LSPV.VGNAME.toString(),
      VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
      "VIOS_size_user",
      VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString()
  };

  /**
   * Set when buildTable fails; prepare() retries once with the last pv_info.
   */
  private boolean refreshInPrepare = false;

  public PhysVolmnPanelBean()
  {
  }

  // Interface method to be implemented.

  public void setPhysVolmnTblSelection(int[] selected)
      throws IllegalUserDataException
  {
    m_iPhysVolmnTblSelection = selected;
  }

  // Interface method to be implemented.

  public int[] getPhysVolmnTblSelection()
  {
    return m_iPhysVolmnTblSelection;
  }

  // Interface method to be implemented.

  public void setPhysVolmnTblRowAt(int index, ItemDescriptor[] items)
      throws IllegalUserDataException
  {}

  // Interface method to be implemented.

  public ItemDescriptor[] getPhysVolmnTblRowAt(int index)
  {
    return m_idPhysVolmnTbl[index];
  }

  // Interface method to be implemented.

  public int getPhysVolmnTblRowCount()
  {
    return m_idPhysVolmnTbl.length;
  }

  // Interface method to be implemented.

  public int getPhysVolmnTblRowStatus()
  {
    return 3;
  }

  // Interface method to be implemented.

  public ColumnDescriptor[] getPhysVolmnTblRowStructure()
  {
    return m_cdPhysVolmnTblStructure;
  }

  // Interface method to be implemented.

  public Capabilities getCapabilities()
  {
    return null;
  }

  // Interface method to be implemented.

  public void verifyChanges()
      throws IllegalUserDataException
  {}

  // Interface method to be implemented.

  public void load()
  {}

// Interface method to be implemented.

  public void save()
  {}

  public void refreshInternalTable(VIOS2DHashMap pv_data)
  {
    // pv_info is replaced even if the build below fails, so the retry in prepare() runs
    // makeDisplayableSize again on already converted data.
    pv_info = VIOSCommon.makeDisplayableSize(pv_data, VIOSlscmdFields.FIELD_LSPV.SIZE.toString(), "VIOS_size_user");
    try
    {
      m_idPhysVolmnTbl = VIOSCommon.buildTable(FNAMES, pv_info);
      // Clears the selection because old indexes may point past the end of, or to other volumes
      // in, the new table.
      m_iPhysVolmnTblSelection = new int[] {};
      showError("");
    }
    catch (TaskDefinitionException taskDefinitionException)
    {
// table could not be built now, retry in prepare()
      refreshInPrepare = true;
    }
  }

// Interface method to be implemented.
  @Override
  public void prepare()
  {
    String METH_NAME = "prepare";
    log("-> " + METH_NAME);
    if (refreshInPrepare)
    {
      // Retries with the stored data; a second failure sets the flag, which the following line
      // clears, so there is only one retry.
      refreshInternalTable(pv_info);
      refreshInPrepare = false;
    }
    showError("");
    log("<- " + METH_NAME);
  }

  public void update(Object newData)
  {
  }

  private HashMap<String, String> getSelectedVdInfo()
  {
    String METH_NAME = "getSelectedVdInfo";
    log("-> " + METH_NAME);
    int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSPV.NAME.toString(), FNAMES);
    if (m_iPhysVolmnTblSelection.length < 1)
    {
      log("<- " + METH_NAME + " nothing selected, bailing.");
      return new HashMap();
    }

    HashMap<String, String> vd_info = new HashMap();
    // Only the first selected row is used even if several are selected.
    int i = m_iPhysVolmnTblSelection[0];
    String vd_name = m_idPhysVolmnTbl[i][name_col].getTitle();
    // Fills the map with every field stored for this volume name, then the name itself is added
    // under the NAME key.
    vd_info.putAll(pv_info.getAll(vd_name));
// now add name of the physical volume at top level
    vd_info.put(VIOSlscmdFields.FIELD_LSPV.NAME.toString(), vd_name);
    log("<- " + METH_NAME + " returning map...");
    return vd_info;
  }

/**
* The panelAction method is called by the Panel Handler
* when there is an incoming panel action. If the
* panel action is not valid for this panel, then it
* is ignored.
* 
* The following cases represent valid panel actions.
*      Properties: Requests the properties of the selected physical volume.
*      ModifyAssignment / ModAssignBtn: Requests a modification of its assignment.
*      AddToPool: Requests adding it to a storage pool.
*      RemoveFromPool: Requests removing it from its storage pool.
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
    request.setData("SourcePanel", "PhysVolmnPanelBean");

    // clear any error
    showError("");

    // Matching is by suffix, so mount-prefixed element names such as prefix plus ModAssignBtn
    // still match.
    if ((evt.endsWith("Properties"))
        || (evt.endsWith("ModifyAssignment"))
        || (evt.endsWith("ModAssignBtn"))
        || (evt.endsWith("AddToPool"))
        || (evt.endsWith("RemoveFromPool"))
        )
    {
// store all elements so the current table selection is picked up
      userTaskManager.storeAllElements();
      HashMap sel = getSelectedVdInfo();
      if (sel.size() < 1)
      {
        LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_NO_SELECTION");
        showError(lt.toString());
        return;
      }
      VIOS2DHashMap map = new VIOS2DHashMap();
      // Repacked into a VIOS2DHashMap keyed by volume name, whereas the fibre channel panel sends
      // the flat map as VIOS_targets.
      map.insert((String) sel.get(VIOSlscmdFields.FIELD_LSPV.NAME.toString()), sel);

      request.setData("VIOS_targets", map);
      if (evt.endsWith("Properties"))
      {
        request.setData("ACTION", "Properties");
      }
      else if ((evt.endsWith("ModifyAssignment")) || (evt.endsWith("ModAssignBtn")))
      {
        String assigned_sp = (String) sel.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
        // The literal "None" marks an unassigned volume; any other value, including null, counts
        // as in a pool and blocks reassignment.
        if (!"None".equals(assigned_sp))
        {
          LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_REASSIGN_SP");
          showError(lt.toString());
          return;
        }
        request.setData("ACTION", "ModifyAssignment");
      }
      else if (evt.endsWith("AddToPool"))
      {
        String assigned_lpar = (String) sel.get(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString());
        String assigned_sp = (String) sel.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
        // Adding to a pool requires the volume to be neither mapped to a partition nor already in
        // a pool; the partition check runs first, so its error wins when both apply.
        if (!"None".equals(assigned_lpar))
        {
          LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_ADD_PART");
          showError(lt.toString());
          return;
        }
        if (!"None".equals(assigned_sp))
        {
          LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_ADD_SP");
          showError(lt.toString());
          return;
        }
        request.setData("ACTION", "AddToPool");
      }
      else if (evt.endsWith("RemoveFromPool"))
      {
        String assigned_sp = (String) sel.get(VIOSlscmdFields.FIELD_LSPV.VGNAME.toString());
        // Only a volume whose pool value differs from "None" can be removed; null also passes this
        // check.
        if ("None".equals(assigned_sp))
        {
          LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_PV_DEL_SP");
          showError(lt.toString());
          return;
        }
        request.setData("ACTION", "RemoveFromPool");
      }

      // Reached only when no check above returned, so a request is never posted with an error
      // showing.
      postTaskletRequest(request);
    }
    else
    {
      log(METH_NAME + " unknown action found: " + evt);
    }

    log("<- " + METH_NAME);
  }

  private void showError(String message)
  {
    String prefix = getMountPrefix();
    String txt_element = prefix + "WarningTxtMsg";
    String grp_element = prefix + "WarningGrp";
    // An empty message hides the warning group; any other text shows it wrapped in html.
    boolean shown = ! "".equals(message);
    if (userTaskManager != null)
    {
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
