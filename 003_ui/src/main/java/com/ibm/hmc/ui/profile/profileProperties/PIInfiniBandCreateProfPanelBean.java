/*
 * Backs a profile panel that lists host channel adapter (HCA) devices and lets the user give each
 * one a GUID index and a capability level. prepare() runs init(), which builds one table row per
 * device from the CEC bean and one row per saved profile entry with no matching device, and loads
 * existing assignments into assignedAdapters. Selecting a row copies that row's range, index and
 * capability into the bean's fields. The configuration dialog edits those fields, and
 * configConfirmed() writes them back into assignedAdapters and the row, while the clear button
 * removes them again. save() writes one profile entry per assignedAdapters value, and
 * ConfigurationRestrictions can hide the table and wipe every assignment through
 * refreshRestrictions().
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hmc.ui.profile.createprofile.HCADevEntry;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIHCADevice;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered with a ConfigurationRestrictions in the constructor, so that refreshRestrictions() is
 * called back with the current HCA permission.
 */
public class PIInfiniBandCreateProfPanelBean extends PIProfAbstractPanelBean implements Restrictable
{
  private static final String IBCONFIG_BTN = "IBConfigBtn";
  private static final String IBADAPTER_TBL = "IBAdapterTbl";
  private static final String BTN_GRP = "BtnGrp";
  private static final String PROFILE_BUNDLE = "ProfileBundle";
  private static final String LEAD_IN = "IBProfLeadIn";
  /**
   * Key under which the triggering event is stored in the tasklet request, next to PANEL_BEAN and
   * CHILD_PANEL_BEAN.
   */
  protected static final String PANEL_EVENT = "Panel_Event";
  // Panel bean associated with the panel that triggered the tasklet.
  protected static final String PANEL_BEAN = "Panel_Bean";
  // Panel bean associated with the other side of the popup window
  protected static final String CHILD_PANEL_BEAN = "Child_Panel_Bean";

  // Number of columns in the adapter table
  private static final int COLUMN_COUNT = 5;
  // Index for Table Column by Name
  private static final String PHY_LOC_CLM = "PHY_LOC_CLM";
  /**
   * Column name prefixes; addOneHCARow appends the adapter ID to each one to name the cells of
   * that adapter's row.
   */
  private static final String INDX_CLM = "INDX_CLM";
  private static final String GUID_CLM = "GUID_CLM";
  private static final String CAPABILITY_CLM = "CAPABILITY_CLM";
  private static final String MANAGED_CLM = "MANAGED_CLM";
  // Index for Table Column by index
  private static final int PHY_LOC_INDEX = 0;
  /**
   * Cell positions within each row array; they are independent of the order in which addOneHCARow
   * creates the cells.
   */
  private static final int INDX_INDEX = 1;
  private static final int GUID_INDEX = 2;
  private static final int CAPABILITY_INDEX = 3;
  private static final int MANAGED_INDEX = 4;
  
  /**
   * Element suffixes that prepare() joins with the mount prefix to form m_configButton and
   * m_clearButton.
   */
  private static final String CONFIGURE_BUTTON = "IBConfigBtn";
  private static final String CLEAR_BUTTON     = "IBClearBtn";

  /**
   * Full prefixed element name; it stays null until prepare() runs.
   */
  private String      m_configButton = null; //IBConfigBtn

  private String      m_clearButton = null; //IBClearBtn

  private static final String COMBNDL = "HSCCommonBundle";
  private static final String LPARBNDL = "LPARBundle";

  // These attributes come from the common Resource Bundle.
  private final String m_YES = HSCResourceBundleUtil.getMessage(COMBNDL, "YES");
  /**
   * Shown in the managed column; setAdapterListSelection compares against m_NO, ignoring case, to
   * decide whether the configure button is enabled.
   */
  private final String m_NO = HSCResourceBundleUtil.getMessage(COMBNDL, "NO");
  // These attributes come from the LPAR Resource Bundle.
  private final String m_UNASSIGNED = HSCResourceBundleUtil.getMessage(LPARBNDL, "UNASSIGNED");
  private final String m_HIGH_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "HIGH");
  private final String m_LOW_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "LOW");
  private final String m_MEDIUM_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "MEDIUM");
  private final String m_DEDICATED_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "DEDICATED");

  /**
   * Maps localized capability text to its level: low 1, medium 2, high 3, dedicated 4.
   */
  private final Map  m_capabilityMap; //Capability ints indexed by string
  /**
   * Inverse of m_capabilityMap; turns the numeric third field of a saved profile entry into
   * display text.
   */
  protected final Map m_capabilityStrMap; //Capability strings indexed by int for easier access
  private int[] m_iAdapterListSelection; // Int[] for HCAs selected in HCA table

  /**
   * Table rows, each COLUMN_COUNT cells; the physical location cell's user object holds the row's
   * HCADevEntry. Stays null when init() builds no rows.
   */
  private ItemDescriptor[][] m_idAdapterList; // HMCID for HCA table

  /**
   * Decides the default capability offered in selectionChanged.
   */
  private boolean m_partitionType = false; // True: Full System LPAR, false: otherwise

  protected boolean m_readOnly = false; // True: Read only mode, false: otherwise

  // IO adapters on the CEC machine that this partition runs on
  protected PICECDataBean m_cecBean = null;

  /**
   * Text such as "1 - 16", rebuilt from the selected device's min and max index.
   */
  private String   m_sGUIDRange = "0"; // String for the range of index/GUIDs for one port, 0 = not set
  private static final String INITIAL_IDX = "1";
  private static final int DEFAULT_INDEX = 1;
  /**
   * Held as text; selectionChanged resets it to "1" on every selection before trying to restore
   * the device's earlier index.
   */
  private String   m_dGUIDIndex = INITIAL_IDX; // int for selected GUID index of one port
  /**
   * Upper bound for setGUIDIndex; while it is 0, before any row is selected, every index is
   * rejected.
   */
  private int m_dGUIDIndexMax = 0;     // int for max GUID index of one port
  private double   m_dGUID = 1.23456789E8; // the absolute GUID provided by the adapter
  private String   m_sCapability; //Selected capability
  /**
   * Device ID to HCADevEntry; save() writes exactly these values, so only adapters present here
   * reach the profile.
   */
  private final Map assignedAdapters; // configured adapters by device ID
  private final List m_deviceList; // supported device by CEC
  private String description;

  // constructor for the PIInfiniBandCreateProfPanelBean
  public PIInfiniBandCreateProfPanelBean(boolean readOnly,
    PICECDataBean cecBean,
    PILPARProfileDataBean profBean,
    ConfigurationRestrictions cr)
  {
    // Sets up the profile beans before this subclass reads m_newProfileBean in init().
    super(profBean);
    setBeanName("PIInfiniBandCreateProfPanelBean");
    m_readOnly = readOnly;
    m_cecBean = cecBean;
    // The device list is taken once, so cecBean must be non-null and later CEC changes are not
    // seen.
    m_deviceList = cecBean.getHCADevList();
    m_capabilityMap = new HashMap();
    // Both maps are filled with the same four pairs in opposite directions; a saved capability "2"
    // is therefore displayed as m_MEDIUM_CAP.
    m_capabilityMap.put(m_HIGH_CAP, new Integer(3));
    m_capabilityMap.put(m_LOW_CAP, new Integer(1));
    m_capabilityMap.put(m_MEDIUM_CAP, new Integer(2));
    m_capabilityMap.put(m_DEDICATED_CAP, new Integer(4));
    m_capabilityStrMap = new HashMap();
    m_capabilityStrMap.put(new Integer(3), m_HIGH_CAP);
    m_capabilityStrMap.put(new Integer(1), m_LOW_CAP);
    m_capabilityStrMap.put(new Integer(2), m_MEDIUM_CAP);
    m_capabilityStrMap.put(new Integer(4), m_DEDICATED_CAP);
    assignedAdapters = new HashMap();
    // cr must be non-null; it is kept for refreshRestrictions(), and attaching registers this bean
    // for its callbacks.
    this.cr = cr;
    cr.attachRestrictable(this);
  }

  //***********************************************************
  // The following methods are the callbacks from the framework
  //***********************************************************

  // Callback from the configuration dialog when it is confirmed
  public void configConfirmed()
  {
    // Dialog callback; it applies the index and capability that the dialog wrote through
    // setGUIDIndex and setCapability to the first selected row.
    String methodName = "configConfirmed";
    log(methodName);
    HCADevEntry currHCADev = getCurrentHCADevice();
    if (currHCADev == null)
    {
      log("Failed to get the current HCA device");
      return;
    }
    // Round trip through Integer normalizes the stored text, for example "007" becomes "7"; text
    // that is not numeric throws NumberFormatException.
    String gIndex = new Integer(m_dGUIDIndex).toString();
    log("gIndex = "+gIndex+", capability = "+m_sCapability);
    String devId = currHCADev.getDeviceID();
    log("devId = "+devId);
    HCADevEntry hcaEntry = null;
    // An existing assignment object is updated in place; otherwise the row's own entry becomes the
    // assigned one, so the map and the row share one object.
    if (assignedAdapters.containsKey(devId))
    {
    	hcaEntry = (HCADevEntry)assignedAdapters.get(devId);
    } else {
    	hcaEntry = currHCADev;
    }
    // getGUIDNumMap turns the chosen index into the GUID that is stored and displayed.
    String guid = hcaEntry.getGUIDNumMap(new Integer(gIndex));
    hcaEntry.setGUID(guid);
    hcaEntry.setCapability(m_sCapability);
    assignedAdapters.put(devId, hcaEntry);
    log("add to assignedAdapters dev="+devId+" hca="+hcaEntry);    
    ItemDescriptor[] currRow      = getCurrentRow();
    ItemDescriptor   currItem     = currRow[PHY_LOC_INDEX];
    // The row's user object must point to the assigned entry so that later selection and clear
    // calls see the new values.
    currItem.setUserObject(hcaEntry);
    currRow[INDX_INDEX].setTitle(gIndex);
    currRow[GUID_INDEX].setTitle(hcaEntry.displayGuid(guid));
    currRow[CAPABILITY_INDEX].setTitle(hcaEntry.getCapability());
    //Keep the original selection
    int[] intArr = getAdapterListSelection();
    userTaskManager.refreshAllElements();
    //Reset the selection
    userTaskManager.setSelectedRows(getMountPrefix() + IBADAPTER_TBL, intArr);
    log(methodName);
  }

  // Get name of clear button
  public String getClearBtnName()
  {
    return m_clearButton;
  }

  // Get name of config button
  public String getConfigBtnName()
  {
    return m_configButton;
  }

  // Dispatch the clear and configure button actions of this panel
  public void panelAction(TaskActionEvent evt)
  {
    // Compared against the full prefixed names built in prepare(); the clear button is checked
    // first, and any other element is only logged.
    String evtName = evt.getElementName();
    if ((evtName != null) && (evtName.endsWith(m_clearButton)))
    {
      performClearBtnAction();
    } else if((evtName != null) && (evtName.endsWith(m_configButton))){
      // Trigger the InfiniBand configuration dialog
      performConfigBtnAction(evt);
    } else {
      log("WARN: Unrecognized action! "+evtName);
    }
  }
  
  // Trigger the adapter config child dialog
  protected void performConfigBtnAction(TaskActionEvent event)
    throws IllegalUserDataException
  {
    try {
      // With no selected row, nothing happens.
      int[] adptSelected = getAdapterListSelection();
      if(adptSelected != null && adptSelected.length > 0){
        PIIBConfigDialogPanelBean child = new PIIBConfigDialogPanelBean(this);
        // Loads the first selected row's range, index and capability into the fields before the
        // dialog, which gets this bean, reads them.
        selectionChanged(adptSelected);        
        TRC("select="+adptSelected);
        // The request carries the event, this bean and the child dialog bean under the three keys;
        // the framework acts on it when it is posted.
        PanelTaskletRequest req = new PanelTaskletRequest();
        req.setData(PANEL_EVENT, event);
        req.setData(PANEL_BEAN, this);
        req.setData(CHILD_PANEL_BEAN, child);
        postTaskletRequest(req);
      }
    } catch(Throwable t){
      // Any failure while building or posting the request is only traced, and no dialog opens.
      TRC("could not trigger the child dialog, t="+t);
      t.printStackTrace();
    }
  }//performConfigBtnAction()

  private void performClearBtnAction()
  {
	  String methodName = "performClearBtnAction";
	  log(methodName);
	  try{
		  // Acts on the first selected row only; with no selection it returns at once.
		  ItemDescriptor[] currRow = getCurrentRow();
		  if (currRow == null || currRow.length < 0)
		  {
			  log(methodName+" WARN: Invalid current row!");
			  return;
		  }
		  ItemDescriptor currItem = currRow[PHY_LOC_INDEX];
		  // Rows built from leftover profile entries have no user object, so getDeviceID fails
		  // there and the catch below logs it without changing anything.
		  HCADevEntry currHCADev = (HCADevEntry)currItem.getUserObject();
		  Object key = assignedAdapters.remove(currHCADev.getDeviceID());
		  log("currHCADev="+currItem);
		  log("removed key="+key);
		  log("currHCADev="+currHCADev);
		  // Only a device that had an assignment has its entry and its index, GUID and capability
		  // titles reset to m_UNASSIGNED.
		  if (key != null)
		  {
			  HCADevEntry hcaEntry = (HCADevEntry)currItem.getUserObject();
			  hcaEntry.setGUID(null);
			  hcaEntry.setCapability(null);
			  currItem.setUserObject(hcaEntry);
			  currRow[INDX_INDEX].setTitle(m_UNASSIGNED);
			  currRow[GUID_INDEX].setTitle(m_UNASSIGNED);
			  currRow[CAPABILITY_INDEX].setTitle(m_UNASSIGNED);         
		  }
		  // Clear the selection
		  userTaskManager.setSelectedRows(getMountPrefix() + IBADAPTER_TBL, null);
		  // After the selection is cleared, the refresh redraws the reset titles.
		  userTaskManager.refreshAllElements();
	  } catch(Exception exc)
	  {
		  log("WARN: Getting exception in performClearBtnAction");
		  exc.printStackTrace();
	  }
	  log(methodName);
  }

  //******************************************************
  // The following methods overrides the base class methods
  //******************************************************

  // The initializer for the PIInfiniBandCreateProfPanelBean
  public void prepare()
  {
    // Order matters: init() builds the rows and assignedAdapters, then the button names are set,
    // then restrictions are applied, and only then is notBootup raised.
    super.prepare();

    init();

    // panelAction and the button name getters depend on these prefixed names.
    m_configButton = getMountPrefix() + CONFIGURE_BUTTON;
    m_clearButton = getMountPrefix() + CLEAR_BUTTON;

    // The 16 / "NONE" attribute setting is what the existing comment describes; the button group
    // is hidden as well.
    if (m_readOnly)
    {
      // If we cannot edit the LPAR then the adapter list should not be selectable
      userTaskManager.setAttribute(getMountPrefix() + IBADAPTER_TBL,
        16,
        "NONE");
      userTaskManager.setShown(getMountPrefix() + BTN_GRP, false);
    }
    // Runs while notBootup is still false, so here it only sets the description and does not clear
    // assignments or change visibility.
    refreshRestrictions();
    // From here on, restriction changes clear the assignments and show or hide the table and
    // buttons.
    notBootup = true;	  
  }

  // The save method of the PIInfiniBandCreateProfPanelBean
  public void save()
  {
    super.save();
    String methodName = "save";
    
    log(methodName);
    // One entry per assigned adapter, in HashMap order; with no assignments an empty array is
    // written.
    String [] profDevList = new String[assignedAdapters.size()];
    Collection devEntries = assignedAdapters.values();
    Iterator itr = devEntries.iterator();
    HCADevEntry dev = null;
    int index = 0;
    try{
    	while( itr.hasNext()) {
    		dev = (HCADevEntry)itr.next();
    		profDevList[index] = dev.getProfileEntry();
    		log("<> save configured dev: "+profDevList[index]);
    		index++;
    	}
    	// Reached only when every entry converted, so on an exception the profile keeps its
    	// previous HCA list.
    	m_newProfileBean.setHCAAdapters(profDevList);
    } catch(Exception exc) {
    	log("WARNING: "+methodName +"() get Exception!");
    	exc.printStackTrace();
    }
    log("saveconfigured dev count="+profDevList.length);
  }//save()

  //*******************************************************************
  // Getters and setters for propertys used by the dataModel and panels
  //*******************************************************************
  public int[] getAdapterListSelection()
  {
    // Reads the live selection from the task manager, and returns null when there is no task
    // manager.
    int[] selected = null;
    if (userTaskManager != null)
      selected = userTaskManager.getSelectedRows(getMountPrefix() + IBADAPTER_TBL);
    return selected;
  }

  public void setAdapterListSelection(int[] selected)
    throws IllegalUserDataException
  {
    String methodName = "setAdapterListSelection";    
    String mountPrefix = getMountPrefix();
    log("->> "+methodName);

    // selected must be non-null.
    int count = selected.length;
    if(count > 0){
      // The button is enabled only if no selected row shows m_NO in the managed column; selecting
      // a "Yes" row and a "No" row together disables it.
      boolean enabled = true;
      for(int i=0; i < selected.length; i++){
        ItemDescriptor[] row = m_idAdapterList[selected[i]];
        ItemDescriptor hmcManaged = row[MANAGED_INDEX];
        String title = hmcManaged.getTitle();
        if(m_NO.equalsIgnoreCase(title)){
          enabled = false;
        }
      }
      userTaskManager.setEnabled(mountPrefix+CONFIGURE_BUTTON, enabled);
      userTaskManager.refreshElement(mountPrefix + CONFIGURE_BUTTON);
    } else {
      userTaskManager.setEnabled(mountPrefix+CONFIGURE_BUTTON, false);
      userTaskManager.refreshElement(mountPrefix + CONFIGURE_BUTTON);
    }
    // Stored, then the first selected row's values are loaded into the dialog fields.
    m_iAdapterListSelection = selected;
    selectionChanged(m_iAdapterListSelection);
  }

  public ItemDescriptor[] getAdapterListRowAt(int index)
  {
    // No bounds or null check; the index must be a valid row.
    return m_idAdapterList[index];
  }
  
  public void setAdapterListRowAt(int index, ItemDescriptor[] items){
    m_idAdapterList[index] = items;
  }

  public int getAdapterListRowCount()
  {
    // 0 when no rows were built.
    int count = 0;
    if (m_idAdapterList != null)
      count = m_idAdapterList.length;
    return count;
  }

  public int getAdapterListRowStatus()
  {
    return 3;
  }

  public String getGUIDRange()
  {
    log("getGUIDRange="+m_sGUIDRange);
    return m_sGUIDRange;
  }

  public int getGUIDIndex()
  {
    log("getGUIDIndex()="+m_dGUIDIndex);
    int idx = 0;
    // Null or empty text gives 0; other values come from setGUIDIndex or selectionChanged.
    if(m_dGUIDIndex != null && m_dGUIDIndex.length() > 0){
      idx = Integer.parseInt(m_dGUIDIndex);
    }
    return idx;
  }

  public void setGUIDIndex(int idx)
    throws IllegalUserDataException
  {
    log("setGUIDIndex()="+idx);
    // Validate
    if (idx <= 0 || idx > m_dGUIDIndexMax){
      throwHCAException(THROW_HCA_BAD_GUID_IDX, "", Integer.toString(idx));
    }
    m_dGUIDIndex = Integer.toString(idx);
  }

  public String getCapability()
  {
    log("getCapability()="+m_sCapability);

    return m_sCapability;
  }

  public void setCapability(String s)
    throws IllegalUserDataException
  {
    log("setCapability()="+s);

    // Stored without validation; configConfirmed copies it onto the entry.
    m_sCapability = s;
  }

  public boolean getPartitionType()
  {
    return m_partitionType;
  }

  public void setPartitionType(boolean type)
  {
    m_partitionType = type;
  }

  public boolean isFullSystemLpar()
  {
    return m_partitionType;
  }

  //*************
  // Private methods
  //*************
  // get the current one selected HCA device
  private HCADevEntry getCurrentHCADevice()
  {
    // Returns null when nothing is selected, and also for leftover rows, whose user object is
    // null.
    log("getCurrentHCADevice");
    HCADevEntry currHCADev = null;
    ItemDescriptor[] currRow = getCurrentRow();
    if (currRow == null)
      return currHCADev;
    ItemDescriptor item = currRow[PHY_LOC_INDEX];

    currHCADev = (HCADevEntry) item.getUserObject();
    return currHCADev;
  }
  
  //get the current one selected HCA list row 
  private ItemDescriptor[] getCurrentRow()
  {
    log("getCurrentRow");
    ItemDescriptor[] currRow = null;
    int[] selected = getAdapterListSelection();
    if(selected != null && selected.length > 0){
      // Only the first selected row counts when several are selected.
      int rowIndex = selected[0];
      log("rowIndex="+rowIndex);
      currRow = m_idAdapterList[rowIndex];
    }
    log("getCurrentRow="+currRow);
    return currRow;
  }

  /* Initialize the list of available HCAs */
  protected void init()
  {
    String methodName = "init";
    log(methodName);
    PIHCADevice dev = null;
    String locCode = null;
    try{
      // Rows come from the CEC device list, followed by rows for saved entries whose adapter ID
      // matched no device.
      int adptCnt = m_deviceList.size();
      // A separate map from the one initAssignedAdapters parses; both consume entries with remove,
      // so sharing one map would leave this loop nothing to match.
      Map curHCAAsgn = getCurrentAssignent(m_newProfileBean);
      List adapterArrList = new ArrayList();
      // Fills assignedAdapters from the saved entries, so save() writes back assignments the user
      // never touched.
      initAssignedAdapters();
      for(int idx = 0; idx < adptCnt; idx++){
    	  dev = (PIHCADevice)m_deviceList.get(idx);
          String adapterID = dev.getAdapterID();
          String isAllowed = dev.getAllowed();
          locCode = dev.getLocCode();
          log("adapterID="+adapterID+" locCode="+locCode);

          String assgnIndex = m_UNASSIGNED; //unassigned guid index
          String assgnGUID = m_UNASSIGNED; //unassigned guid 
          String assgnCap = m_UNASSIGNED;  // unassigned capability
          String guid = m_UNASSIGNED;
          if(curHCAAsgn != null){
              log("GUI-BTT : Remove adapter "+adapterID+" from curHCAAsgn");
        	  // Removing the matched entry means that whatever remains after the loop has no
        	  // device.
        	  String[] oneHca = (String[])curHCAAsgn.remove(adapterID);
              if(oneHca != null){
                  HCADevEntry oneHcaEntry = new HCADevEntry(dev);
                  assgnGUID = oneHcaEntry.displayGuid(oneHca[1]);
                  assgnIndex = oneHcaEntry.getGUIDMap(oneHca[1]);
                  // The third field must be numeric; otherwise parsing throws, the outer catch
                  // ends init, and no rows are kept. A number outside 1 to 4 yields null text.
                  assgnCap = (String)m_capabilityStrMap.get(Integer.valueOf(oneHca[2]));
                  guid = oneHca[1];
              }
          }
          adapterID = dev.getAdapterID();
          HCADevEntry hcaEntry = new HCADevEntry(dev); 
          hcaEntry.setGUID(assgnIndex);
          hcaEntry.setCapability(assgnCap);
          ItemDescriptor[] item = addOneHCARow(hcaEntry,locCode,isAllowed,adapterID,assgnIndex,assgnGUID,assgnCap);
          if (item != null){
            adapterArrList.add(item);
          }//if
      }
      log("ArrayList size="+adapterArrList.size());
      log("Remained curHCAAsgn="+curHCAAsgn);
      // Assignments left over have no matching device on the CEC
      if(curHCAAsgn != null &&
            curHCAAsgn.size() > 0){
          log("Stale HCA assignment? num="+curHCAAsgn.size());
          Collection curHCA = curHCAAsgn.values();
          Iterator iter = curHCA.iterator();
          while(iter.hasNext()){
        	  String str[] = (String[]) iter.next();
              String assgnIndex = m_UNASSIGNED; //unassigned guid index
              String assgnGUID = m_UNASSIGNED; //unassigned guid 
              String assgnCap = m_UNASSIGNED;  // unassigned capability
              String adapterID = "Undefined";
              // Leftover rows get index "-1", location "Undefined" and allowed "0", so the managed
              // column shows m_NO and the configure button stays disabled for them; their user
              // object is null.
              HCADevEntry hca = new HCADevEntry(m_UNASSIGNED,m_UNASSIGNED,m_UNASSIGNED);
              if(str != null){
            	  assgnIndex = "-1";
            	  adapterID = str[0];
            	  assgnGUID = hca.displayGuid(str[1]);
            	  assgnCap = (String)m_capabilityStrMap.get(Integer.valueOf(str[2]));
              }
              ItemDescriptor[] item = addOneHCARow(null,"Undefined","0",adapterID,assgnIndex,assgnGUID,assgnCap);
              if(item != null){
                  adapterArrList.add(item);
              }
          }
      }
      // The array is assigned only here, after every row is built, so an exception earlier leaves
      // m_idAdapterList unchanged.
      if (adapterArrList.size()>0)
      {
        m_idAdapterList = new ItemDescriptor[adapterArrList.size()][COLUMN_COUNT];
        for (int j=0;j<adapterArrList.size();j++)
        {
           ItemDescriptor[] item;
           item = (ItemDescriptor[])adapterArrList.get(j);
           m_idAdapterList[j]=item;
        }
      }      
      // In shared memory mode HCAs are disallowed; during bootup this only changes the
      // description.
      if (m_newProfileBean.isMemModeShared()){
        setInfiniBandAllowed(false);
      }//if
    } catch(Exception exc) {
      log("WARN: get Exception!");
      exc.printStackTrace();
    }
    log(methodName);
  } // init()

  // Update the GUID index attributes for the selected HCA adapter
  private void selectionChanged(int[] selectedRows)
  {
    String methodName = "selectionChanged";
    log(methodName);

    // Null or empty selections leave every field unchanged.
    if(selectedRows == null || selectedRows.length == 0){
      log("WARN: "+methodName +" Invalid selection!");
      log("<-");
      return;
    }


    int currRowIndex = selectedRows[0];
    ItemDescriptor[] currRow = m_idAdapterList[currRowIndex];

    ItemDescriptor currItem = currRow[PHY_LOC_INDEX];
    HCADevEntry currHCADev = (HCADevEntry)currItem.getUserObject();

    log("currHCADev = "+currHCADev);
    if (currHCADev == null){
      log("WARN: "+methodName +" No device for the selected row!");
      return;
    }

    // update the GUID index range
    StringBuffer rangeBuffer = new StringBuffer();
    // For example, a device with index bounds 1 and 16 produces "1 - 16".
    rangeBuffer.append(currHCADev.getMinIndex());
    rangeBuffer.append(" - ");
    rangeBuffer.append(currHCADev.getMaxIndex());
    m_sGUIDRange = rangeBuffer.toString();
    m_dGUIDIndex = INITIAL_IDX;
    m_dGUID = 1;
    // this is for the spinner limit
    try{
      // A maximum index that is not numeric, such as placeholder text, caps the spinner at 1, so
      // only index 1 is accepted.
      m_dGUIDIndexMax = Integer.parseInt(currHCADev.getMaxIndex());
    } catch(NumberFormatException e){
      log("Looks like it's unassigned");
      m_dGUIDIndexMax = 1;
      e.printStackTrace();
    }
    log("<> m_sGUIDRange = "+m_sGUIDRange
        +", m_dGUIDIndex = "+m_dGUIDIndex
        +", m_dGUIDIndexMax = "+m_dGUIDIndexMax); 
    // Restores an earlier index: first through getGUIDMap of the stored value, then by treating
    // the stored value itself as the number; if both parse attempts fail, index "1" stays.
    if(currHCADev.getGuid() != null){
        String gKey = currHCADev.getGuid();
        String temp = currHCADev.getGUIDMap(gKey);
        log("gKey="+gKey);
        try{
            m_dGUID = Long.parseLong(currHCADev.getGUIDMap(gKey));
            log("gKey="+gKey+", temp="+temp+", m_dGUID="+m_dGUID);
            m_dGUIDIndex = currHCADev.getGUIDMap(gKey);
        } catch (NumberFormatException e){
            // Try guid?
            try{
                m_dGUID =  Long.parseLong(gKey);
                m_dGUIDIndex = gKey;
            } catch(NumberFormatException e1){
                // leave the defaults
            }
        }
    }
    // A set capability is kept unless it is "0" or m_UNASSIGNED; otherwise the default is
    // dedicated for a full system partition and low for any other.
    if(currHCADev.getCapability() != null && 
    		!"0".equals(currHCADev.getCapability()) &&
    		!m_UNASSIGNED.equals(currHCADev.getCapability())){
    	m_sCapability = currHCADev.getCapability();
    } else {
        //Full system has the dedicated capability unless it has been configed before.
        m_sCapability = (isFullSystemLpar()) ? m_DEDICATED_CAP :m_LOW_CAP ; // default
    }      
    log("m_partitionType isFullSystem?= "+m_partitionType);
    log("m_sGUIDRange = "+m_sGUIDRange);
    log("m_sCapability = "+ m_sCapability);
    log("m_dGUIDIndex = "+ m_dGUIDIndex);
    log("m_dGUIDIndexMax="+m_dGUIDIndexMax);
    log("m_dGUID= "+m_dGUID);
    log(methodName);
  } // selectionChanged()

  /* Initialize the assigned adapter from current adapter */
  
  private void initAssignedAdapters()
  {
    // Parses its own copy of the saved entries and returns early when there are none.
    Map hcaAsgn = getCurrentAssignent(m_newProfileBean);
    String methodName = "initAssignedAdapter";
    log(methodName+ " asgnList="+hcaAsgn);
    if(hcaAsgn == null || hcaAsgn.size() == 0){
      log("initAssignedAdapters - no assigned HCAs");
      return;
    }
    try{
      for (int i=0;i<m_deviceList.size();i++)
      {
        PIHCADevice hcaDev = (PIHCADevice) m_deviceList.get(i);
        log("hcaDev="+hcaDev);
        if (hcaDev != null){
          String devId = hcaDev.getAdapterID();
          String assgnGUID = m_UNASSIGNED; //unassigned guid 
          String assgnCap = m_UNASSIGNED;  // unassigned capability
          if(hcaAsgn != null){
            // Only saved entries whose adapter ID matches a CEC device are added, so save() drops
            // entries for missing devices.
            String[] oneHca = (String[])hcaAsgn.remove(devId);
            if(oneHca != null){
              HCADevEntry devEntry = new HCADevEntry(hcaDev);      
              assgnGUID = devEntry.displayGuid(oneHca[1]);
              assgnCap = (String)m_capabilityStrMap.get(Integer.valueOf(oneHca[2]));
              devEntry.stripGuid( assgnGUID);
              devEntry.setCapability(assgnCap);
              log("adapterId="+devId+" is being assigned.");
              assignedAdapters.put(devId,devEntry);
            }//if HCA is assigned
          }//if assigned
        }//if we have the adapter
      }//for
    } catch(Exception exc){
      exc.printStackTrace();
    }//catch
     
    log(methodName);
  }//initAssignedAdapter()

  // Throw exceptions when there is a HCA invalidation
  // @param expType - Integer value indicating exception type
  // @param p1 - First parameter for exception message
  // @param p2 - Second parameter for exception message

  private static final int THROW_HCA_NOT_MANAGED = 1;
  private static final int THROW_HCA_BAD_GUID_IDX = 2;

  /**
   * Builds the message from the bundle with MessageFormat; a "not managed" error formats p1, a bad
   * index formats p2, and any other expType returns without throwing.
   */
  private void throwHCAException(int expType,
    String p1,
    String p2)
    throws IllegalUserDataException
  {
    log("throwHCAException "+"p1="+p1+" p2="+p2);
    String CEC_BUNDLE = "CECBundle";
    String HSC_EXCEP_BUNDLE="HSCExceptionBundle";

    if (expType == THROW_HCA_NOT_MANAGED)
    {
      String errMsg = new MessageFormat(HSCResourceBundleUtil.getMessage(CEC_BUNDLE, "HCA_NOT_MANAGED")).format(new String[] { p1 });
      log("WARN: hcaNotManaged = "+errMsg);
      IllegalUserDataException exp = new IllegalUserDataException(errMsg);
      throw exp;
    } else if (expType == THROW_HCA_BAD_GUID_IDX)
    {
      String errMsg = new MessageFormat(HSCResourceBundleUtil.getMessage(HSC_EXCEP_BUNDLE, "2404")).format(new String[] { p2 });
      log("WARN: invalidHCAIndex= "+errMsg);
      IllegalUserDataException exp = new IllegalUserDataException(errMsg);
      exp.printStackTrace();
      throw exp;
    }
  }

  /**
   * Builds the five cells of one row, naming each cell by column prefix plus adapter ID; returns
   * null on failure, and init then skips the row.
   */
  private ItemDescriptor[] addOneHCARow(HCADevEntry hcaEntry,
		  String locCode,String isAllowed,String adapterID,
		  String assgnIdx,String assgnGUID, String assgnCap)
  { 
     log("NEWSTUFF addOneHCARow locCode="+locCode);
     try{
        ItemDescriptor[] idRow = new ItemDescriptor[COLUMN_COUNT];
        ItemDescriptor item = new ItemDescriptor(PHY_LOC_CLM+adapterID, locCode);
        log("assgnIdx="+assgnIdx+" GUID="+assgnGUID+" cap="+assgnCap+"hcaEntry="+hcaEntry);
        item = new ItemDescriptor(PHY_LOC_CLM+adapterID, locCode);
        // Only this cell carries the entry, and it is null for leftover rows.
        item.setUserObject(hcaEntry);
        idRow[PHY_LOC_INDEX] = item;
        log("PIHCADevice.adapterID="+adapterID);
        log("row["+PHY_LOC_INDEX+"] = "+idRow[PHY_LOC_INDEX]);
        // Set all the values for this entry
        item = new ItemDescriptor(GUID_CLM+adapterID,assgnGUID);
        idRow[GUID_INDEX] = item;
        log("row["+GUID_INDEX+"] = "+idRow[GUID_INDEX]);
        item = new ItemDescriptor(INDX_CLM+adapterID,assgnIdx);
        idRow[INDX_INDEX] = item;
        log("row["+INDX_INDEX+"] = "+idRow[INDX_INDEX]);
        item = new ItemDescriptor(CAPABILITY_CLM+adapterID,assgnCap);
        idRow[CAPABILITY_INDEX] = item;
        log("row["+CAPABILITY_INDEX+"] = "+idRow[CAPABILITY_INDEX]);
        String title = "";
        // "1" shows m_YES, any other value shows m_NO, and null leaves the title empty.
        if (isAllowed != null){
          title = (isAllowed.equals("1")) ? m_YES : m_NO;
        }            
        item = new ItemDescriptor(MANAGED_CLM+adapterID,title);
        idRow[MANAGED_INDEX] = item;
        log("row["+MANAGED_INDEX+"] = "+idRow[MANAGED_INDEX]);            
        return idRow;
     } catch(Exception exc){
        log("WARN: Getting exception!");
        exc.printStackTrace();
        return null;
     }
  }
  // Adapter Id --> split profile entry (adapter id/guid/capability)
  private Map getCurrentAssignent(PILPARProfileDataBean m_prof){
	  // Splits each saved entry on "/" into adapter ID, GUID and capability, keyed by adapter ID;
	  // "A/5/2" maps "A" to ["A","5","2"].
	  log("getCurrentAssignment");
	  Map retHash = null;
	  // Returns null when there is no profile or no entries, but an empty map when every entry is
	  // skipped.
	  if(m_prof == null){
		  return retHash;
	  }
	  String[] assgnHCAs = m_prof.getHCAAdapters();
	  if(assgnHCAs == null || assgnHCAs.length == 0){

		  return retHash;
	  }
      retHash = new HashMap();
	  for(int i = 0; i < assgnHCAs.length; i++){
		  if(assgnHCAs[i] == null){
			  continue;
		  }
		  String []oneHCA = assgnHCAs[i].split("/");
		  // Entries with fewer than three fields are skipped; duplicate adapter IDs keep the last
		  // entry.
		  if(oneHCA == null || oneHCA.length < 3){
			  log("WARN: Invalid assgnHCAs[]?="+assgnHCAs[i]);
			  continue;
		  }
		  retHash.put(oneHCA[0], oneHCA);
	  }
	  log("getCurrentAssignent" + retHash);
	  return retHash;
  }//getCurrentAssignment()

  /**
   * Writes to standard output with a fixed prefix, unlike log().
   */
  private void TRC(String str){
	  System.out.println("HCA-GUI-2: PIInfiniBandCreateProf..."+str);  
  }

  // Drops every adapter assignment so that save() writes none of them
  private void clearAllAssignments()
  {
    // Resets the entry and titles of each row whose device was assigned.
    if (m_idAdapterList != null){
      for (int i = 0; i < m_idAdapterList.length; i++){
        ItemDescriptor[] row = m_idAdapterList[i];
        HCADevEntry hcaEntry = (HCADevEntry)row[PHY_LOC_INDEX].getUserObject();
        if (hcaEntry != null && assignedAdapters.remove(hcaEntry.getDeviceID()) != null){
          hcaEntry.setGUID(null);
          hcaEntry.setCapability(null);
          row[INDX_INDEX].setTitle(m_UNASSIGNED);
          row[GUID_INDEX].setTitle(m_UNASSIGNED);
          row[CAPABILITY_INDEX].setTitle(m_UNASSIGNED);
        }
      }
    }
    // Also drops assignments that have no row in the table.
    assignedAdapters.clear();
    if (userTaskManager != null)
      userTaskManager.refreshAllElements();
  }
/**
 * False until prepare() finishes; while it is false, a restriction change neither clears
 * assignments nor changes visibility.
 */
private boolean notBootup = false;
  /**
   * Sets the lead-in text; after bootup, disallowing first clears the selected row, then every
   * assignment, and then shows or hides the table and buttons.
   */
  public void setInfiniBandAllowed(boolean allowed){
    if (allowed){
      description = HSCResourceBundleUtil.getMessage("ProfileBundle","INFINIBAND_LEADIN");
    } else {
      description = HSCResourceBundleUtil.getMessage("ProfileBundle","INFINIBAND_NOT_ALLOWED");
      // Disallowing after setup clears every adapter assignment.
      if(notBootup){
    	  performClearBtnAction();
    	  clearAllAssignments();
      }
    }
    if (userTaskManager != null
    		&& notBootup){
      // Redraws the lead-in element, and the table and buttons are shown only when HCAs are
      // allowed.
      userTaskManager.refreshElement(getMountPrefix() + LEAD_IN);
      
      userTaskManager.setShown(getMountPrefix() + BTN_GRP, allowed);
      userTaskManager.setShown(getMountPrefix() + IBADAPTER_TBL, allowed);
    }
  }

public String getDescription() {
	// Null until setInfiniBandAllowed first runs.
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
private  ConfigurationRestrictions cr = null;
public void refreshRestrictions() {
	// Called from prepare() and, as the registered Restrictable, whenever restrictions are
	// refreshed; cr must be set.
	setInfiniBandAllowed(cr.isAllowHCA());
}
}
