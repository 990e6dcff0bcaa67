/*
 * Edits the list of partitions that host a partition profile, shown as a two-column table of
 * partition id and name. prepare resets the panel state through init, then loads the profile's
 * current hosting ids into the table through addOneHost, and in read-only mode hides the editing
 * controls. panelAction sends Add clicks, which take an id from the "name(id)" combobox entry or a
 * typed number, and Remove clicks, which drop the selected rows. save turns the row ids back into
 * an UnsignedInt16 array on the profile. All handlers share the m_idHostList rows, and init must
 * run first because it sets the button names and the host limit.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;

public class PIProfileHostPanelBean extends PIProfAbstractPanelBean
{
  // debug
  private static final String TRACE_MASKT = "AGPRHPBT";
  private static final String TRACE_MASKF = "AGPRHPBF";
  private static final String TRACE_MASKD = "AGPRHPBD";

  /**
   * Column element names get a per-row suffix appended; each index gives a cell's slot in a row
   * array of COLUMN_COUNT cells.
   */
  private static final String PARTITION_ID_CLM = "PARTITION_ID_CLM";
  private static final int PARTITION_ID_INDEX = 0;
  private static final String PARTITION_NAME_CLM = "PARTITION_NAME_CLM";
  private static final int PARTITION_NAME_INDEX = 1;
  private static final int COLUMN_COUNT = 2;
  private static final int MINIMUM_ROW_COUNT = 5;

  private static final String ADD_BUTTON = "Add";
  private static final String REMOVE_BUTTON = "Remove";

  /**
   * Set in init as mount prefix plus "Add" or "Remove"; panelAction matches clicked element names
   * against these.
   */
  protected String addButtonName = null;
  protected String removeButtonName = null;

  private static final String PROFILE_BUNDLE = "PIHSCCommonBundle";
  protected static final String TITLE_MSG = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "PROFILE_MODIFICATION_ERROR");
  private String m_NotInt = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "NOT_INT");
  private String m_AboveMaxHost = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ABOVE_MAX_HOST");

  // wrapping the CECEntity.
  PICECDataBean m_cecBean = null;

  // lparids and lparNames map.
  protected Map m_lparNamesAndIds = null;

  // text field for max host
  protected String m_sMaxHost;
  /**
   * Upper bound on table rows, read from the CEC bean in init and enforced by addOneHost.
   */
  protected int m_iMaxHost;

  // combobox for the added hosts
  protected String m_sAddedHostId;
  /**
   * Combobox entries, each "name(id)" for another partition; an empty array when no partition map
   * is given.
   */
  protected ValueDescriptor[] m_vdAddedHostId;

  // table for host list (profile hosting lpars)
  protected int[] m_iHostListSelection;
  /**
   * Table rows in display and save order; each row holds the id cell at PARTITION_ID_INDEX, whose
   * title is the id text written out by save.
   */
  protected List<ItemDescriptor[]> m_idHostList;

  /**
   * Feeds getSuffix so every row created in one session gets distinct element names.
   */
  protected int m_iCounter;

  protected boolean m_readOnly = false;

  private LocalizableText titleText;
  private MessageText msgText;

  public PIProfileHostPanelBean(boolean readOnly,
      PICECDataBean cecBean,
      PILPARProfileDataBean profBean,
      Map lparNamesAndIds)
  {
    super(profBean);
    setBeanName("PIProfileHostPanelBean");
    m_readOnly = readOnly;
    m_cecBean = cecBean;
    m_lparNamesAndIds = lparNamesAndIds;
    m_idHostList = new ArrayList<ItemDescriptor[]>();

  }

  public void prepare()
  {
    super.prepare();
    init();

    // The profile may hold no hosting list, hence the null check; each stored id goes through
    // addOneHost, so the limit and duplicate rules apply to loaded data too.
    UnsignedInt16[] currentHostLpars = m_newProfileBean.getHostingLpars();
    System.err.println("GUI-BTT : currentHostLpars = " + currentHostLpars);

    if (currentHostLpars != null)
    {
      Vector currHost = new Vector(Arrays.asList(currentHostLpars));

      for (int i = 0; i < currentHostLpars.length; i++)
      {
        addOneHost(currentHostLpars[i].toString());
      }
    }

    // Read-only mode hides the combobox and both buttons and sets table attribute 16 to "NONE".
    if (m_readOnly)
    {
      userTaskManager.setShown(getMountPrefix() + "AddedHostId", false);
      userTaskManager.setAttribute(getMountPrefix() + "HostTable", 16, "NONE");
      userTaskManager.setShown(getMountPrefix() + "Add", false);
      userTaskManager.setShown(getMountPrefix() + "Remove", false);
    }
  }

  // for handling buttons 
  public void panelAction(TaskActionEvent evt)
  {
    String methodName = "panelAction";
    log(methodName + "->");
    // Element names carry the mount prefix, so matching on the end of the name tells the two
    // buttons apart.
    if (evt != null && evt.getElementName().endsWith(addButtonName))
    {
      performAddBtnAction(evt);
    }
    else if (evt != null && evt.getElementName().endsWith(removeButtonName))
    {
      performRemoveBtnAction(evt);
    }
    log(methodName + "<-");
  }

  // combine and set the hostLpars
  public void save()
  {
    log("->");
    if (m_newProfileBean == null)
      return;

    log("<> row count = " + m_idHostList.size());

    // One entry per current row, so rows removed earlier are not saved and an empty table saves an
    // empty array.
    UnsignedInt16[] hostLpars = new UnsignedInt16[m_idHostList.size()];

    String title = null;
    for (int i = 0; i < hostLpars.length; i++)
    {
      title = m_idHostList.get(i)[PARTITION_ID_INDEX].getTitle();
      log("<> title = " + title);
      // The id text is always digits here: a map key, a loaded profile id, or a typed value
      // checked in performAddBtnAction.
      hostLpars[i] = new UnsignedInt16(title);
    }

    m_newProfileBean.setHostingLpars(hostLpars);
    log("<-");
  }

  // --------------------------------------------------------------------------
  //  getter and setters for the underlying CFR elements.
  // --------------------------------------------------------------------------
  public String getMaxHost()
  {
    return m_sMaxHost;
  }

  public void setMaxHost(String s) throws IllegalUserDataException
  {
    m_sMaxHost = s;
  }

  public String getAddedHostId()
  {
    return m_sAddedHostId;
  }

  public void setAddedHostId(String s) throws IllegalUserDataException
  {
    m_sAddedHostId = s;
  }

  public ValueDescriptor[] getAddedHostIdList()
  {
    return m_vdAddedHostId;
  }

  public void setAddedHostIdList(ValueDescriptor[] list) throws IllegalUserDataException
  {
    // ignored.
  }

  public int[] getHostListSelection()
  {
    return m_iHostListSelection;
  }

  /**
   * Stores the row indices chosen in the table; removeHosts reads them through
   * getHostListSelection.
   */
  public void setHostListSelection(int[] selected) throws IllegalUserDataException
  {
    int count = selected.length;
    StringBuffer strBuffer = new StringBuffer("GUI-CHY :: selected = {");
    for (int iter = 0; iter < count; iter++)
    {
      strBuffer.append(selected[iter]);
      if (iter < count - 1)
        strBuffer.append(", ");
    }
    strBuffer.append("}");

    m_iHostListSelection = selected;
  }

  public ItemDescriptor[] getHostListRowAt(int index)
  {
    return m_idHostList.get(index);
  }

  public void setHostListRowAt(int index, ItemDescriptor[] items)
  {
    m_idHostList.set(index, items);
  }

  public int getHostListRowCount()
  {
    return m_idHostList.size();
  }

  public int getHostListRowStatus()
  {
    return 3;
  }

  //To get the suffix for addRow
  protected int getSuffix()
  {
    // init resets the counter to 0, so the first three rows get suffixes 1, 2 and 3, giving names
    // such as PARTITION_ID_CLM1; it wraps to 0 at Integer.MAX_VALUE instead of overflowing.
    m_iCounter++;
    if (m_iCounter == Integer.MAX_VALUE)
    {
      m_iCounter = 0;
    }
    return m_iCounter;
  }

  // initialize some fields.
  protected void init()
  {
    log("->");

    addButtonName = getMountPrefix() + ADD_BUTTON;
    removeButtonName = getMountPrefix() + REMOVE_BUTTON;

    // Both the numeric limit and its text form come from the same CEC value.
    m_iMaxHost = m_cecBean.getMaxHostingPartitions().intValue();
    m_sMaxHost = String.valueOf(m_iMaxHost);
    m_iCounter = 0;

    // Reset before populating so a missing or empty map leaves an empty combobox rather than stale
    // entries.
    m_vdAddedHostId = new ValueDescriptor[0];
    if (m_lparNamesAndIds != null && !m_lparNamesAndIds.isEmpty())
      populateHostIds(m_lparNamesAndIds);
    log("<-");
  }

  protected void performAddBtnAction(TaskActionEvent evt)
  {
    String methodName = "performAddBtnAction";
    log(methodName + "->");
    // Pushes the current UI values into this bean's setters so getAddedHostId returns what the
    // user chose or typed.
    userTaskManager.storeAllElements();
    userTaskManager.storeElement(getMountPrefix() + "AddedHostId");

    String newHostId = getAddedHostId(); // lparName(lparId)
    /* check if a valid lpar is selected */
    String key = "0";

    // Combobox entries look like "LP01(3)": '(' is at 4 and ')' at 6, so substring(5, 6) yields
    // the id "3".
    int begin = newHostId.indexOf('(');
    if (begin > -1)
    {
      int end = newHostId.indexOf(')');
      String newHost = newHostId.substring(begin + 1, end); // lparId
      addOneHost(newHost);
    }
    else
    {
      // Without parentheses the text is taken as a typed id; "12a" or "70000" shows the NOT_INT
      // error and adds nothing.
      String newHost = newHostId; // typed partition id
      // Only plain decimal digits within the unsigned 16-bit range are accepted here, so save can
      // build an UnsignedInt16 from it.
      if (!newHost.matches("[0-9]+") || new BigInteger(newHost).compareTo(BigInteger.valueOf(65535)) > 0)
      {
        String msgText = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "NOT_INT", "NLS_MESSAGE_NOT_FOUND", new Object[]{});
        displayError(TITLE_MSG, msgText);
        log(methodName + "<-");
        return;
      }
      addOneHost(newHost);
    }

    log(methodName + "<-");
  }

  // clicking on the 'remove' button will trigger this.
  protected void performRemoveBtnAction(TaskActionEvent evt)
  {
    String methodName = "performRemoveBtnAction";
    log(methodName + "->");
    userTaskManager.storeAllElements();
    userTaskManager.storeElement(getMountPrefix() + "AddedHostId");
    int[] selectedRows = getHostListSelection();
    removeHosts(selectedRows);

    log(methodName + "<-");
  }

  // add new host row to the host table.
  public void addOneHost(String newHostId) throws IllegalUserDataException
  {
    log("->");
    // The limit check comes before the duplicate check, so with a full table even an id already
    // present triggers the error.
    if (m_idHostList.size() >= m_iMaxHost)
    {
      String msgText = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ABOVE_MAX_HOST", "NLS_MESSAGE_NOT_FOUND", new Object[]{});
      displayError(TITLE_MSG, msgText);
      return;
    }

    // make sure its a new host.
    String newIdString = newHostId;
    // Duplicates are found by exact text match against the id column; a repeat is dropped without
    // a message.
    for (ItemDescriptor[] row : m_idHostList)
    {
      if (newIdString.equals(row[PARTITION_ID_INDEX].getTitle()))
      {
        return;
      }
    }

    // partition name.
    String lparName = null;

    // The name cell stays null when no map is given or the id has no entry in it.
    if (m_lparNamesAndIds != null)
      lparName = (String) m_lparNamesAndIds.get(newHostId);

    // add to table.
    String strSuffix = String.valueOf(getSuffix());
    ItemDescriptor[] newRow = new ItemDescriptor[COLUMN_COUNT];
    newRow[PARTITION_ID_INDEX] = new ItemDescriptor(PARTITION_ID_CLM + strSuffix, newIdString);
    newRow[PARTITION_NAME_INDEX] = new ItemDescriptor(PARTITION_NAME_CLM + strSuffix, lparName);
    m_idHostList.add(newRow);

    // refresh table
    userTaskManager.refreshElement(getMountPrefix() + "HostTable");
  }

  // populate the combobox with hostIds.
  protected void populateHostIds(Map lparNamesAndIds)
  {
    log("->");

    // Collects "name(id)" texts, leaving out this profile's own partition.
    ArrayList lparList = new ArrayList();
    String nameId = null;

    Object lparId = null;
    String lparName = null;
    if (lparNamesAndIds != null)
    {
      Iterator e = lparNamesAndIds.keySet().iterator();

      while (e.hasNext())
      {
        lparId = e.next();
        lparName = (String) lparNamesAndIds.get(lparId);

        // do not add this profiles lparId to the list.
        if (!lparName.equals((String) lparNamesAndIds.get(m_newProfileBean.getLparId())))
        {
          nameId = lparName + "(" + lparId.toString() + ")";
          lparList.add(nameId);
        }
      }

      // Sorting is by the whole "name(id)" text, so entries order by name first.
      String[] sortedLpars = (String[]) (String[]) lparList.toArray(new String[0]);

      if (sortedLpars.length > 0)
      {
        if (sortedLpars.length > 1)
          Arrays.sort(sortedLpars);
        m_vdAddedHostId = new ValueDescriptor[sortedLpars.length];
        for (int i = 0; i < sortedLpars.length; i++)
          m_vdAddedHostId[i] = new ValueDescriptor(sortedLpars[i], sortedLpars[i]);
        // The first sorted entry becomes the default selection, so Add works without the user
        // touching the combobox.
        m_sAddedHostId = m_vdAddedHostId[0].getTitle();
      }
    }
  }

  // remove a host partition id. 
  protected void removeHosts(int[] selectedRows)
  {
    log("-> with (selectedRows = " + selectedRows + ")");
    if (selectedRows == null || selectedRows.length == 0)
      return;

    // Rows are first set to null and removed afterwards, so the selected indices stay valid;
    // removing each row at once would shift later rows and delete the wrong ones.
    for (int i = 0; i < selectedRows.length; i++)
    {
      m_idHostList.set(selectedRows[i], null);
    }
    cleanupHostList();

    // clear the selected rows.
    int[] selected = new int[0];
    // The old indices no longer match the compacted rows, so the selection is cleared.
    setHostListSelection(selected);

    // refresh table.
    userTaskManager.refreshElement(getMountPrefix() + "HostTable");
    log("<-");
  }

  private void cleanupHostList()
  {
    // Drops every null placeholder left by removeHosts while keeping the remaining rows in order.
    Iterator<ItemDescriptor[]> i = m_idHostList.iterator();
    while (i.hasNext())
    {
      if (i.next() == null)
      {
        i.remove();
      }
    }
  }

  // error messages
  private void displayError(String titleMsg, String msg)
  {
    // Errors are shown as a message box; any failure to show it is caught and printed, so the
    // button handler still finishes.
    titleText = new LocalizableText("ProfileBundle", titleMsg);
    msgText = new MessageText("ProfileBundle", msg,
                              null, MsgType.ERROR_MESSAGE, "      ");

    try
    {
      CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText);
    }
    catch (Throwable t)
    {
      System.out.println("GUI-BTT : Failed to call CommonMsgApp.showMessageBox() method, t: " + t);
      t.printStackTrace();
    }
  }
}
