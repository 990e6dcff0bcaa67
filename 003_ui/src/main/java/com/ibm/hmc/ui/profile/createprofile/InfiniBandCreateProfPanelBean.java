/*
 * Backs a profile-creation panel that lists HCA adapters in a table and lets the user give each
 * one a GUID index and a capability for the partition profile. The constructor sorts the device
 * list and builds the capability lookups. prepare calls init, which merges that list with the
 * profile's existing HCA entries into table rows and fills m_assignedAdapters. Selecting a row
 * caches its index range and defaults through selectionChanged. The configure button posts a
 * tasklet request that carries this bean, configConfirmed records the choice, the clear button
 * drops it, and save writes m_assignedAdapters back to the profile. ConfigurationRestrictions can
 * hide the table and wipe every assignment through refreshRestrictions.
 */
package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PIHCADevice;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;

/**
 * Implements Restrictable so that the ConfigurationRestrictions given to the constructor can call
 * refreshRestrictions, which shows the table or hides it and clears it.
 */
public final class InfiniBandCreateProfPanelBean extends ProfAbstractPanelBean implements Restrictable
{

    // =========================================================================
    // ---Constants
    // =========================================================================
    private static final String IBADAPTER_TBL = "IBAdapterTbl";
    private static final String PROFILE_BUNDLE = "ProfileBundle";

    private static final String BTN_GRP = "BtnGrp";
    private static final String INFINIBAND_LEADIN = "INFINIBAND_LEADIN";
    private static final String INFINIBAND_NOTALLOWED = "INFINIBAND_NOTALLOWED";

    /**
     * Each row array has COLUMN_COUNT slots, addressed by the *_INDEX constants below. Each *_CLM
     * string is the start of a cell's element name, and the adapter ID is appended to it.
     */
    private static final int COLUMN_COUNT = 5;
    private static final String PHY_LOC_CLM = "PHY_LOC_CLM";
    private static final String INDX_CLM = "INDX_CLM";
    private static final String GUID_CLM = "GUID_CLM";
    private static final String CAPABILITY_CLM = "CAPABILITY_CLM";
    private static final String MANAGED_CLM = "MANAGED_CLM";
    private static final int PHY_LOC_INDEX = 0;
    private static final int INDX_INDEX = 1;
    private static final int GUID_INDEX = 2;
    private static final int CAPABILITY_INDEX = 3;
    private static final int MANAGED_INDEX = 4;
    private static final String CONFIGURE_BUTTON = "IBConfigBtn";
    private static final String CLEAR_BUTTON = "IBClearBtn";
    private static final String COMBNDL = "HSCCommonBundle";
    private static final String LPARBNDL = "LPARBundle";

    /**
     * Localized labels. The same texts appear in table cells and capability choices, so later
     * checks compare localized text, such as the Managed cell against m_NO or a capability against
     * m_UNASSIGNED.
     */
    private final String m_YES = HSCResourceBundleUtil.getMessage(COMBNDL, "YES");
    private final String m_NO = HSCResourceBundleUtil.getMessage(COMBNDL, "NO");
    private final String m_UNASSIGNED = HSCResourceBundleUtil.getMessage(LPARBNDL, "UNASSIGNED");
    private final String m_HIGH_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "HIGH");
    private final String m_LOW_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "LOW");
    private final String m_MEDIUM_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "MEDIUM");
    private final String m_DEDICATED_CAP = HSCResourceBundleUtil.getMessage(LPARBNDL, "DEDICATED");

    /**
     * Capability codes as stored in profile entries (1 low, 2 medium, 3 high, 4 dedicated), paired
     * with their localized names in both directions. init and initAssignedAdapters read the code
     * in an entry's third field through m_capabilityStrMap, and an unknown integer code yields
     * null.
     */
    private final java.util.Map<String, Integer> m_capabilityMap;
    private final java.util.Map<Integer, String> m_capabilityStrMap;

    /**
     * Problem kinds for throwHCAException: 1 formats the not-managed message with a location code,
     * 2 formats the bad-index message with the index text.
     */
    private static final int THROW_HCA_NOT_MANAGED = 1;
    private static final int THROW_HCA_BAD_GUID_IDX = 2;

    // =========================================================================
    // ---Panel vars
    // =========================================================================

    private String m_configButton = null;
    /**
     * Full element names of the clear button and the table, built from the mount prefix in
     * prepare. Together with m_configButton, they stay null until prepare runs.
     */
    private String m_clearButton = null;
    private String tableElementName = null;

    /**
     * Last selection passed in by the panel. The methods that act on a row read the live selection
     * through getAdapterListSelection instead.
     */
    private int[] m_iAdapterListSelection;

    /**
     * Table rows in display order, one array of COLUMN_COUNT cells per row. The physical-location
     * cell carries the row's HCADevEntry as its user object, or null for rows built from stale
     * assignments. The array stays null while init has produced no rows.
     */
    private ItemDescriptor[][] m_idAdapterList;

    private boolean m_partitionType = false;

    /**
     * Text of the selected adapter's index range as "min - max", rebuilt by selectionChanged.
     */
    private String m_sGUIDRange = "0";

    /** * Start at index 1. */
    private static final String INITIAL_IDX = "1";
    private static final int DEFAULT_INDEX = 1;
    /**
     * Selected GUID index kept as decimal text. selectionChanged resets it to INITIAL_IDX and
     * setGUIDIndex replaces it.
     */
    private String m_dGUIDIndex = INITIAL_IDX;
    private double m_dGUID = 123456789;

    /**
     * Upper bound checked by setGUIDIndex. It is 0 until selectionChanged has run for a row with a
     * device, so every index is rejected before that.
     */
    private int m_dGUIDIndexMax = 0;
    private String m_sCapability;

    /**
     * Adapters with a chosen GUID and capability, keyed by device ID. Being a TreeMap, it lets
     * save emit entries in ascending device-ID order, and each device appears at most once.
     */
    private final java.util.Map<String, HCADevEntry> m_assignedAdapters;
    private final java.util.List<PIHCADevice> m_deviceList;
    private final ValueDescriptor[] m_capList;

    /**
     * Source of the HCA allowance read in refreshRestrictions. It must be non-null, because the
     * constructor registers with it at once.
     */
    private ConfigurationRestrictions cr;

    /**
     * Lead-in text for the panel, switched by setInfiniBandAllowed between the allowed and
     * not-allowed messages.
     */
    private String description;

    public InfiniBandCreateProfPanelBean(java.util.List devList, PILPARProfileDataBean profBean,ConfigurationRestrictions cr)
    {
        super(profBean);

        log("InfiniBandCreateProfPanelBean.constructor");

        // A null list becomes an empty one. Otherwise the caller's list object is kept and sorted
        // in place, so the caller sees the new order too.
        if (devList == null)
        {
            m_deviceList = new java.util.ArrayList<PIHCADevice>();
        }
        else
        {
           m_deviceList = devList;
        }
    	this.cr = cr;
    	cr.attachRestrictable(this);
        // Sorting needs mutually comparable elements in a modifiable list. Either failure is only
        // logged, and the list keeps its given order.
        try
        {
            Collections.sort(m_deviceList);
        }
        catch (ClassCastException e)
        {
            log("InfiniBandCreateProfPanelBean.constructor " + e.getMessage());
        }
        catch (UnsupportedOperationException e)
        {
            log("InfiniBandCreateProfPanelBean.constructor " + e.getMessage());
        }

        m_capabilityMap = new java.util.HashMap<String, Integer>();
        m_capabilityMap.put(m_HIGH_CAP, new Integer(3));
        m_capabilityMap.put(m_LOW_CAP, new Integer(1));
        m_capabilityMap.put(m_MEDIUM_CAP, new Integer(2));
        m_capabilityMap.put(m_DEDICATED_CAP, new Integer(4));

        m_capabilityStrMap = new java.util.HashMap<Integer, String>();
        m_capabilityStrMap.put(new Integer(3), m_HIGH_CAP);
        m_capabilityStrMap.put(new Integer(1), m_LOW_CAP);
        m_capabilityStrMap.put(new Integer(2), m_MEDIUM_CAP);
        m_capabilityStrMap.put(new Integer(4), m_DEDICATED_CAP);

        m_assignedAdapters = new java.util.TreeMap<String, HCADevEntry>();
        // Capability choices from low to dedicated. Each ValueDescriptor uses the localized text
        // as both value and label, so setCapability receives that text.
        m_capList = new ValueDescriptor[4];
        m_capList[0] = new ValueDescriptor(m_LOW_CAP, m_LOW_CAP);
        m_capList[1] = new ValueDescriptor(m_MEDIUM_CAP, m_MEDIUM_CAP);
        m_capList[2] = new ValueDescriptor(m_HIGH_CAP, m_HIGH_CAP);
        m_capList[3] = new ValueDescriptor(m_DEDICATED_CAP, m_DEDICATED_CAP);

        setBeanName("InfiniBandCreateProfPanelBean");
        log("Constructed new bean");

    }

    // =========================================================================
    // ---APIs from the panel Object
    // =========================================================================

    /**
     * User selected to configure.
     */
    public void configConfirmed()
    {
        // Applies the GUID index and capability set through setGUIDIndex and setCapability to the
        // first selected row. With no selected row, or a row without a device, nothing changes.
        final String methodName = "configConfirmed";
        log("configConfirmed");
        HCADevEntry currHCADev = getCurrentHCADevice();

        if (currHCADev == null)
        {
            log("Failed to get the current HCA device");
            return;
        }

        // Round-trips the index through Integer, so "07" becomes "7"; text that is not decimal
        // throws NumberFormatException.
        final String gIndex = (new Integer(m_dGUIDIndex)).toString();

        log("gIndex = " + gIndex + ", capability = " + m_sCapability);

        final String devId = currHCADev.getDeviceID();
        log("devId = " + devId);

        // An adapter that is already assigned reuses its stored entry, so reconfiguring replaces
        // its GUID and capability rather than adding a second entry for the device.
        HCADevEntry hcaEntry = null;
        if (m_assignedAdapters.containsKey(devId))
        {
            hcaEntry = m_assignedAdapters.get(devId);
        }
        else
        {
            hcaEntry = currHCADev;
        }

        // The chosen index is turned into the device's GUID through getGUIDNumMap, and that GUID
        // is what the entry keeps.
        final String guid = hcaEntry.getGUIDNumMap(new Integer(gIndex));

        hcaEntry.setGUID(guid);
        hcaEntry.setCapability(m_sCapability);
        m_assignedAdapters.put(devId, hcaEntry);

        log("add to assignedAdapters dev=" + devId + " hca=" + hcaEntry);

        // The row is updated in place and its user object is pointed at the stored entry, so later
        // clear and save calls work on that same object. refreshAllElements then redraws the
        // table.
        final ItemDescriptor[] currRow = getCurrentRow();
        final ItemDescriptor currItem = currRow[PHY_LOC_INDEX];
        currItem.setUserObject(hcaEntry);

        currRow[INDX_INDEX].setTitle(gIndex);
        currRow[GUID_INDEX].setTitle(hcaEntry.displayGuid(guid));
        currRow[CAPABILITY_INDEX].setTitle(hcaEntry.getCapability());

        userTaskManager.refreshAllElements();
        log("configConfirmed");
    }

    /**
     * Get the name of the "Clear" button
     */
    public String getClearBtnName()
    {
        return m_clearButton;
    }

    public String getConfigBtnName()
    {
        return m_configButton;
    }

    @Override
    public void panelAction(TaskActionEvent evt)
    {
        final String evtName = evt.getElementName();

        // Element names carry the mount prefix, so a suffix match identifies each button. prepare
        // must have run first so that both names are set.
        if ((evtName != null) && (evtName.endsWith(m_clearButton)) == true)
        {
            performClearBtnAction();
        }
        else if ((evtName != null) && (evtName.endsWith(m_configButton)) == true)
        {
            performConfigBtnAction();
        }
        else
        {
            // Unrecognized action
            log("WARN: Unrecognized action! " + evtName);
        }
    }

    @Override
    public void prepare()
    {
        final String methodName = "prepare";
        log("prepare");
        // Read the panel information and initialize the proxy object
        super.prepare();
        // init builds the rows from m_deviceList and the profile's current HCA list. The element
        // names are derived from the mount prefix only after that.
        init();

        m_configButton = getMountPrefix() + CONFIGURE_BUTTON;
        m_clearButton = getMountPrefix() + CLEAR_BUTTON;
        tableElementName = getMountPrefix() + IBADAPTER_TBL;

        log("prepare");
    }

    @Override
    public void save()
    {
        // Writes each assigned adapter as one profile string from getProfileEntry, and the result
        // becomes the profile's whole HCA list. An empty map writes an empty array, so every HCA
        // entry is removed. If any entry throws, setHCAAdapters is skipped and the profile keeps
        // its previous list.
        super.save();
        final String methodName = "save";

        log("save");

        // Sized to the map, so the array holds exactly one slot per assigned device, in TreeMap
        // key order.
        final String[] profDevList = new String[m_assignedAdapters.size()];

        final Collection<HCADevEntry> devEntries = m_assignedAdapters.values();
        final java.util.Iterator<HCADevEntry> itr = devEntries.iterator();
        HCADevEntry dev = null;
        int index = 0;
        try
        {
            while (itr.hasNext())
            {
                dev = itr.next();

                profDevList[index] = dev.getProfileEntry();

                log("<> save configured dev: " + profDevList[index]);
                index++;
            }

            m_newProfileBean.setHCAAdapters(profDevList);

        }
        catch (Exception exc)
        {
            log("WARNING: save() get Exception!");
            exc.printStackTrace();
        }

        log("saveconfigured dev count=" + profDevList.length);
    }

    // =========================================================================
    // ---APIs from the Panel element
    // =========================================================================

    /*
     * Returns the indexes of the currently selected table rows, or an empty array if no rows are selected.
     */
    public int[] getAdapterListSelection()
    {

        // Falls back to an empty array when there is no task manager yet or the lookup fails, so
        // callers only need to check the length.
        int[] selected = new int[0];

        if (userTaskManager != null)
        {
            try
            {
                selected = userTaskManager.getSelectedRows(tableElementName);
            }
            catch (TaskDefinitionException e)
            {
                e.printStackTrace();
                log("getAdapterListSelection " + e.getMessage());
            }
        }

        return selected;
    }

    /**
     * Called when the table selection changes; enables the configure button when a row is selected.
     * 
     * @param selected the indexes of the selected rows
     * @throws IllegalUserDataException
     */
    public void setAdapterListSelection(int[] selected) throws IllegalUserDataException
    {
        final String methodName = "setAdapterListSelection";
        final String mountPrefix = getMountPrefix();

        log("->> setAdapterListSelection");

        // The configure button is enabled exactly when at least one row is selected. The cached
        // range, index and capability are then refreshed from the first selected row.
        int count = selected.length;
        if (count > 0)
        {
            userTaskManager.setEnabled(mountPrefix + CONFIGURE_BUTTON, true);
            userTaskManager.refreshElement(mountPrefix + CONFIGURE_BUTTON);
        }
        else
        {
            userTaskManager.setEnabled(mountPrefix + CONFIGURE_BUTTON, false);
            userTaskManager.refreshElement(mountPrefix + CONFIGURE_BUTTON);
        }

        m_iAdapterListSelection = selected;
        selectionChanged(m_iAdapterListSelection);

    }

    public ItemDescriptor[] getAdapterListRowAt(int index)
    {
        // No bounds check is made, so index must be below getAdapterListRowCount.
        return m_idAdapterList[index];
    }

    public void setAdapterListRowAt(int index, ItemDescriptor[] items)
    {
        m_idAdapterList[index] = items;
    }

    /**
     * Returns the number of rows of the table.
     */
    public int getAdapterListRowCount()
    {
        // Zero when init built no rows and the array is still null.
        int count = 0;
        if (m_idAdapterList != null)
        {
            count = m_idAdapterList.length;
        }
        return count;
    }

    /**
     * Returns the status identifier for the adapter table. Since this is a table element there is only one row status for the entire table.
     */
    public int getAdapterListRowStatus()
    {
        return 3;
    }

    /**
     * returns the String in the form of #-#.
     * 
     * @return
     */
    public String getGUIDRange()
    {
        // For example, a minimum of "1" and a maximum of "16" give "1 - 16". The value stays "0"
        // until a row with a device is selected.
        log("getGUIDRange=" + m_sGUIDRange);
        return m_sGUIDRange;
    }

    /**
     * Get currently selected GUID number index.
     * 
     * @return selected GUID number index, or 0 if none is set.
     */
    public int getGUIDIndex()
    {
        log("getGUIDIndex()=" + m_dGUIDIndex);

        // A null or empty index reads as 0. Any other text must be decimal, or parseInt throws.
        int idx = 0;
        if ((m_dGUIDIndex != null) && (m_dGUIDIndex.length() > 0))
        {
            idx = Integer.parseInt(m_dGUIDIndex);
        }

        return idx; // Stored in the index format.
    }

    /**
     * Set the selected GUID index; it must lie between 1 and the maximum index.
     * 
     * @param idx
     * @throws com.ibm.ui.framework.IllegalUserDataException
     */
    public void setGUIDIndex(int idx) throws IllegalUserDataException
    {
        log("setGUIDIndex()=" + idx);

        // Valid indexes run from 1 to m_dGUIDIndexMax inclusive. With a maximum of 16, both 0 and
        // 17 throw IllegalUserDataException and leave the index unchanged, while 5 is stored as
        // "5".
        if ((idx <= 0) || (idx > m_dGUIDIndexMax))
        {
            throwHCAException(THROW_HCA_BAD_GUID_IDX, "", Integer.toString(idx));
        }
        m_dGUIDIndex = Integer.toString(idx);
    }

    /**
     * return the selected capability.
     */
    public String getCapability()
    {
        log("getCapability()=" + m_sCapability);
        return m_sCapability;
    }

    /**
     * Set the selected capability.
     * 
     * @throws com.ibm.ui.framework.IllegalUserDataException
     */
    public void setCapability(String s) throws IllegalUserDataException
    {
        log("setCapability()=" + s);
        // Stored without validation, and configConfirmed copies it into the adapter entry as
        // given.
        m_sCapability = s;
    }

    /**
     * return the list of capabilities.
     */
    public ValueDescriptor[] getCapabilityList()
    {
        return m_capList;
    }

    /**
     * Ignored, because the choices are fixed in the constructor.
     */
    public void setCapabilityList(ValueDescriptor[] val)
    {
        // nothing
    }

    /**
     * Returns the partition type fullSystem or shared.
     * 
     * @return true for full system partition, or false for shared.
     */
    public boolean getPartitionType()
    {
        // Same flag that isFullSystemLpar returns. selectionChanged uses it to choose the default
        // capability.
        return m_partitionType;
    }

    public void setPartitionType(boolean type)
    {
        m_partitionType = type;
    }

    /**
     * Returns whether the partition type fullSystem or shared.
     * 
     * @return true for full system partition, or false for shared.
     */
    public boolean isFullSystemLpar()
    {
        return m_partitionType;
    }

    // =========================================================================
    // --private methods
    // =========================================================================

    /**
     * Returns the HCA device of the currently selected row, or null.
     * 
     * @return
     */
    private HCADevEntry getCurrentHCADevice()
    {
        log("getCurrentHCADevice");
        HCADevEntry currHCADev = null;

        // Returns null when no row is selected, and also for rows built from stale assignments,
        // whose first cell has no user object.
        final ItemDescriptor[] currRow = getCurrentRow();
        if (currRow == null)
        {
            return currHCADev;
        }

        final ItemDescriptor item = currRow[PHY_LOC_INDEX];
        currHCADev = (HCADevEntry) item.getUserObject();
        return currHCADev;
    }

    /**
     * Retrieve current (selected) row item.
     * 
     * @return
     */
    private ItemDescriptor[] getCurrentRow()
    {
        log("getCurrentRow");
        ItemDescriptor[] currRow = null;

        // Only the first selected row counts. Its index is used directly on m_idAdapterList, so
        // the table and the array must keep the same order.
        final int[] selected = getAdapterListSelection();
        if ((selected != null) && (selected.length > 0))
        {
            final int rowIndex = selected[0];

            log("rowIndex=" + rowIndex);

            currRow = m_idAdapterList[rowIndex];
        }

        log("getCurrentRow=" + currRow);
        return currRow;
    }

    @Override
    protected void init()
    {
        final String methodName = "init";

        log("init");

        try
        {
            // The profile's assignments are read twice. initAssignedAdapters fills
            // m_assignedAdapters from its own copy, while curHCAAsgn here drives the cell texts.
            // getCurrentAssignent builds a new map on each call, so removals from one copy do not
            // affect the other.
            final int adptCnt = m_deviceList.size();
            final java.util.Map<String, String[]> curHCAAsgn = getCurrentAssignent(m_newProfileBean);

            final java.util.List<ItemDescriptor[]> adapterArrList = new java.util.ArrayList<ItemDescriptor[]>();

            initAssignedAdapters(); // Read the current assignment and
            // initiate the used map.

            for (int idx = 0; idx < adptCnt; idx++)
            {
                final PIHCADevice dev = (PIHCADevice) m_deviceList.get(idx);
                String adapterID = dev.getAdapterID();
                final String isAllowed = dev.getAllowed();
                final String locCode = dev.getLocCode();
                log("adapterID=" + adapterID + " locCode=" + locCode);

                // Cells show the unassigned label when the profile has no entry for this adapter.
                String assgnIndex = m_UNASSIGNED;
                String assgnGUID = m_UNASSIGNED;
                String assgnCap = m_UNASSIGNED;
                if (curHCAAsgn != null)
                {
                    log("GUI-BTT : Remove adapter " + adapterID + " from curHCAAsgn");

                    // Removing each matched entry leaves only the assignments for adapters missing
                    // from the device list, and the second loop shows those as extra rows.
                    final String[] oneHca = curHCAAsgn.remove(adapterID); // Remove the found one!
                    if (oneHca != null)
                    {
                        final HCADevEntry oneHcaEntry = new HCADevEntry(dev);
                        assgnGUID = oneHcaEntry.displayGuid(oneHca[1]);
                        // The index cell comes from the stored GUID through getGUIDMap. The
                        // capability cell comes from the code in the third field; a code that is
                        // not an integer makes Integer.valueOf throw, and the outer catch then
                        // abandons the whole table build.
                        assgnIndex = oneHcaEntry.getGUIDMap(oneHca[1]);
                        assgnCap = m_capabilityStrMap.get(Integer.valueOf(oneHca[2]));
                    }
                }
               
                adapterID = dev.getAdapterID();
                final HCADevEntry hcaEntry = new HCADevEntry(dev);
                hcaEntry.setGUID(assgnIndex);
                hcaEntry.setCapability(assgnCap);

                // addOneHCARow returns null only when building the row throws, and such a device
                // is left out of the table.
                final ItemDescriptor[] item = addOneHCARow(hcaEntry, locCode, isAllowed, adapterID, assgnIndex, assgnGUID, assgnCap);
                if (item != null)
                {
                    adapterArrList.add(item);
                }
            } // end for - device list

            log("ArrayList size=" + adapterArrList.size());

            log("Remained curHCAAsgn=" + curHCAAsgn);

            // At this point curHCAAsgn holds the stale assignments for
            // adapters that are not in the device list; they are added
            // as extra rows.

            if ((curHCAAsgn != null) && (curHCAAsgn.size() > 0))
            {
                log("Stale HCA assignment? num=" + curHCAAsgn.size());

                // Values come back in HashMap order, so stale rows follow the device rows in no
                // fixed order.
                final Collection<String[]> curHCA = curHCAAsgn.values();
                for (final String[] oneHca : curHCA)
                {

                    String assgnIndex = m_UNASSIGNED;
                    String assgnGUID = m_UNASSIGNED;
                    String assgnCap = m_UNASSIGNED;
                    String adapterID = "Undefined";
                    // This placeholder entry only formats the stored GUID. The row itself gets a
                    // null entry, the index "-1" and the allowance "0", so its Managed cell reads
                    // No and configure refuses it.
                    HCADevEntry dev = new HCADevEntry(m_UNASSIGNED, m_UNASSIGNED, m_UNASSIGNED);

                    if (oneHca != null)
                    {
                        assgnIndex = "-1";
                        adapterID = oneHca[0];
                        assgnGUID = dev.displayGuid(oneHca[1]);
                        assgnCap = m_capabilityStrMap.get(Integer.valueOf(oneHca[2]));
                    }

                    final ItemDescriptor[] item = addOneHCARow(null, "Undefined", "0", adapterID, assgnIndex, assgnGUID, assgnCap);
                    if (item != null)
                    {
                        adapterArrList.add(item);
                    }
                    
                } // end for - curHCA

            } // if curAsgn != null

            // The array is replaced only when at least one row exists. With no devices and no
            // assignments it keeps its earlier value, which is null on first use.
            if (adapterArrList.size() > 0)
            {
                m_idAdapterList = new ItemDescriptor[adapterArrList.size()][COLUMN_COUNT];
                for (int j = 0; j < adapterArrList.size(); j++)
                {
                    final ItemDescriptor[] item = (ItemDescriptor[]) adapterArrList.get(j);
                    m_idAdapterList[j] = item;
                }
            }

        } // end try
        catch (Exception exc)
        {
            log("WARN: get Exception!");
            exc.printStackTrace();
        }

        log("init");
    }

    private void performClearBtnAction()
    {
        final String methodName = "performClearBtnAction";
        log("performClearBtnAction");

        try
        {
            // Replace "unassigned" for the current row.
            final ItemDescriptor[] currRow = getCurrentRow();
            if ((currRow == null) || (currRow.length < 0))
            {
                log("performClearBtnAction WARN: Invalid current row!");
                return;
            }

            // Mark the selected adapter is removed, use the current row
            // information.
            // Get current HCA device object
            final ItemDescriptor currItem = (ItemDescriptor) currRow[PHY_LOC_INDEX];
            final HCADevEntry currHCADev = (HCADevEntry) currItem.getUserObject();
            // Drops the selected device's assignment from m_assignedAdapters. The row reverts to
            // the unassigned label only if an assignment existed, so clearing an unassigned row
            // just deselects it.
            final Object key = m_assignedAdapters.remove(currHCADev.getDeviceID());

            log("currHCADev=" + currItem);
            log("removed key=" + key);
            log("currHCADev=" + currHCADev);
            if (key != null)
            {
                // Change the table
                final HCADevEntry hcaEntry = (HCADevEntry) currItem.getUserObject();
                hcaEntry.setGUID(null);
                hcaEntry.setCapability(null);
                currItem.setUserObject(hcaEntry);

                currRow[INDX_INDEX].setTitle(m_UNASSIGNED);
                currRow[GUID_INDEX].setTitle(m_UNASSIGNED);
                currRow[CAPABILITY_INDEX].setTitle(m_UNASSIGNED);
            }

            // Clearing the table selection after the change means a further button press acts on
            // no row until the user selects one again.
            userTaskManager.setSelectedRows(tableElementName, null);

            userTaskManager.refreshAllElements();

        }
        catch (Exception exc)
        {
            log("WARN: Getting exception in performClearBtnAction");
            exc.printStackTrace();
        }

        log("performClearBtnAction");
    }

    private void performConfigBtnAction() throws IllegalUserDataException
    {
        final String methodName = "performConfigBtnAction";
        log("performConfigBtnAction");

        final int[] adapterSelected = getAdapterListSelection();
        log("adapterSelected=" + String.valueOf(adapterSelected));

        // Only the first selected row is configured.
        if ((adapterSelected == null) || (adapterSelected.length == 0))
        {
            log("performConfigBtnAction Nothing selected!");
            return;
        }

        final int selectedIdx = adapterSelected[0];

        final ItemDescriptor[] idSelected = m_idAdapterList[selectedIdx];
        final String title = idSelected[MANAGED_INDEX].getTitle();
        final String locCode = idSelected[PHY_LOC_INDEX].getTitle();

        log("selectIdx=" + selectedIdx + " hcaId=" + idSelected);
        log("title = " + title + ", locCode = " + locCode);

        // An adapter whose Managed cell reads the localized No gets an error box instead of the
        // configuration request. This includes every stale row.
        if (m_NO.equals(title))
        {
            showErrorMsg(locCode);
            return;
        }

        // Refresh info passed
        selectionChanged(adapterSelected);

        // The request hands this bean to the posted tasklet under the HMCTaskletData_Bean key. The
        // cached range, index and capability were refreshed just before, so they match the chosen
        // row.
        final PanelTaskletRequest req = new PanelTaskletRequest();
        req.setData("InfinibandConfig", "InfinibandConfig");
        req.setData("HMCTaskletData_Bean", this);

        postTaskletRequest(req);

        log("performConfigBtnAction");
    }

    private void selectionChanged(int[] selectedRows)
    {
        final String methodName = "selectionChanged";
        log("selectionChanged");

        if ((selectedRows == null) || (selectedRows.length == 0))
        {
            log("WARN: selectionChanged Invalid selection!");
            log("<-");
            return;
        }

        // Indexes straight into m_idAdapterList, so the selected index must be a valid row
        // position.
        int currRowIndex = selectedRows[0]; // We support one row selection
        // only.

        final ItemDescriptor[] currRow = m_idAdapterList[currRowIndex];

        // Set information
        final ItemDescriptor currItem = currRow[PHY_LOC_INDEX];
        final HCADevEntry currHCADev = (HCADevEntry) currItem.getUserObject();
        log("currHCADev = " + currHCADev);
        if (currHCADev == null)
        {
            log("WARN: selectionChanged no device for row " + currRowIndex);
            return;
        }

        // For example, a device reporting a minimum of "1" and a maximum of "16" gives the range
        // text "1 - 16".
        final StringBuffer rangeBuffer = new StringBuffer();
        rangeBuffer.append(currHCADev.getMinIndex());
        rangeBuffer.append(" - ");
        rangeBuffer.append(currHCADev.getMaxIndex());

        m_sGUIDRange = rangeBuffer.toString();
        // Every selection starts again from index 1 before any stored GUID is applied.
        m_dGUIDIndex = INITIAL_IDX;
        m_dGUID = 1;

        try
        {
            // A maximum that is not an integer, such as unassigned text, caps the valid indexes at
            // 1.
            m_dGUIDIndexMax = Integer.parseInt(currHCADev.getMaxIndex());
        }
        catch (NumberFormatException e)
        {
            log("Looks like it's unassigned");
            m_dGUIDIndexMax = 1;
            e.printStackTrace();
        }

        log("<> m_sGUIDRange = " + m_sGUIDRange + ", m_dGUIDIndex = " + m_dGUIDIndex + ", m_dGUIDIndexMax = " + m_dGUIDIndexMax);

        // A stored GUID is mapped back to its index through getGUIDMap. If that result is not
        // numeric, the GUID text itself becomes the index when it parses as a number; otherwise
        // the index stays "1".
        if (currHCADev.getGuid() != null)
        {
            final String gKey = currHCADev.getGuid();
            final String temp = currHCADev.getGUIDMap(gKey);

            log("gKey=" + gKey);

            // Convert them the index and cache it.
            try
            {
                m_dGUID = Long.parseLong(currHCADev.getGUIDMap(gKey));
                log("gKey=" + gKey + ", temp=" + temp + ", m_dGUID=" + m_dGUID);
                m_dGUIDIndex = currHCADev.getGUIDMap(gKey);
            }
            catch (NumberFormatException e)
            {
                // Assume it is old GUID number format.
                e.printStackTrace();
                try
                {
                    m_dGUID = Long.parseLong(gKey);
                    m_dGUIDIndex = gKey;
                }
                catch (NumberFormatException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        // A missing, "0" or unassigned capability defaults to DEDICATED for full-system partitions
        // and to LOW for the rest.
        if (currHCADev.getCapability() != null && !"0".equals(currHCADev.getCapability())
                && !m_UNASSIGNED.equals(currHCADev.getCapability()))
        {
            m_sCapability = currHCADev.getCapability();
        }
        else
        {
            m_sCapability = isFullSystemLpar() ? m_DEDICATED_CAP : m_LOW_CAP;
        }

        log("m_partitionType isFullSystem?= " + m_partitionType);
        log("m_sGUIDRange = " + m_sGUIDRange);
        log("m_sCapability = " + m_sCapability);
        log("m_dGUIDIndex = " + m_dGUIDIndex);
        log("m_dGUIDIndexMax=" + m_dGUIDIndexMax);
        log("m_dGUID= " + m_dGUID);

        log("selectionChanged");
    }

    /**
     * Initialize the assignment list.
     */
    private void initAssignedAdapters()
    {
        // Returns early when the profile has no HCA entries, leaving m_assignedAdapters as it was.
        final java.util.Map hcaAsgn = getCurrentAssignent(m_newProfileBean);

        final String methodName = "initAssignedAdapter";
        log("initAssignedAdapter asgnList=" + hcaAsgn);

        if ((hcaAsgn == null) || (hcaAsgn.size() == 0))
        {
            log("initAssignedAdapters - no assigned HCAs");
            return;
        }

        try
        {

            // Only adapters in the device list are recorded. Assignments for other adapters never
            // reach m_assignedAdapters, so save does not write them back.
            for (int i = 0; i < m_deviceList.size(); i++)
            {
                final PIHCADevice hcaDev = (PIHCADevice) m_deviceList.get(i);
                log("hcaDev=" + hcaDev);

                if (hcaDev != null)
                {
                    final String devId = hcaDev.getAdapterID();

                    String assgnGUID = m_UNASSIGNED;
                    String assgnCap = m_UNASSIGNED;

                    if (hcaAsgn != null)
                    {
                        final String[] oneHca = (String[]) hcaAsgn.remove(devId);
                        if (oneHca != null)
                        {

                                final HCADevEntry devEntry = new HCADevEntry(hcaDev);
                                assgnGUID = devEntry.displayGuid(oneHca[1]);
                                assgnCap = m_capabilityStrMap.get(Integer.valueOf(oneHca[2]));

                                // stripGuid receives the display form of the stored GUID. The
                                // capability code becomes its localized name, or null for an
                                // unknown integer code.
                                devEntry.stripGuid(assgnGUID);
                                devEntry.setCapability(assgnCap);
                                log("adapterId=" + devId + " is being assigned.");
                                m_assignedAdapters.put(devId, devEntry);
                        }
                    }
                } // end if - hcaDev
            } // end for
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }

        log("initAssignedAdapter");
    }

    /**
     * Throw HCA related exceptions based on the given problem.
     * 
     * @param expType
     * @param hcaLocCode
     * @param indexText
     * @throws com.ibm.ui.framework.IllegalUserDataException
     */
    private void throwHCAException(int expType, String hcaLocCode, String indexText) throws IllegalUserDataException
    {
        IllegalUserDataException exp;
        String errMsg;
        log("throwHCAException p1=" + hcaLocCode + " p2=" + indexText);

        final String CEC_BUNDLE = "CECBundle";
        final String HSC_EXCEP_BUNDLE = "HSCExceptionBundle";

        // Any other expType returns without throwing, so a caller relies on passing 1 or 2 to
        // abort its own step.
        if (expType == 1)
        {
            final String hcaNotManaged = HSCResourceBundleUtil.getMessage(CEC_BUNDLE, "HCA_NOT_MANAGED");

            // MessageFormat fills the bundle text's placeholders from the one-element array, here
            // the location code.
            errMsg = (new MessageFormat(hcaNotManaged)).format(new String[]
            { hcaLocCode });

            log("WARN: hcaNotManaged = " + errMsg);

            exp = new IllegalUserDataException(errMsg);

            throw exp;
        }
        else if (expType == 2)
        {
            final String invalidIndxDef = HSCResourceBundleUtil.getMessage(HSC_EXCEP_BUNDLE, "2404");

            errMsg = (new MessageFormat(invalidIndxDef)).format(new String[]
            { indexText });
            log("WARN: invalidHCAIndex= " + errMsg);

            exp = new IllegalUserDataException(errMsg);
            exp.printStackTrace();
            throw exp;
        }

    }

    /**
     * Builds one row of COLUMN_COUNT cells. Each cell's element name is its column constant plus
     * adapterID, so the cell names stay distinct for each adapter.
     */
    private ItemDescriptor[] addOneHCARow(HCADevEntry hcaEntry, String locCode, String isAllowed, String adapterID, String assgnIdx, String assgnGUID, String assgnCap)
    {

        log("NEWSTUFF addOneHCARow locCode=" + locCode);

        try
        {

            final ItemDescriptor[] idRow = new ItemDescriptor[COLUMN_COUNT];
            ItemDescriptor item = new ItemDescriptor(PHY_LOC_CLM + adapterID, locCode);

            log("assgnIdx=" + assgnIdx + " GUID=" + assgnGUID + " cap=" + assgnCap + " hcaEntry= " + hcaEntry);

            // Carry the HCA entry on the first column for later save use.
            item = new ItemDescriptor(PHY_LOC_CLM + adapterID, locCode);
            item.setUserObject(hcaEntry);
            idRow[PHY_LOC_INDEX] = item;

            log("PIHCADevice.adapterID=" + adapterID);
            log("row[0] = " + idRow[PHY_LOC_INDEX]);

            item = new ItemDescriptor(GUID_CLM + adapterID, assgnGUID);
            idRow[GUID_INDEX] = item;
            log("row[2] = " + idRow[GUID_INDEX]);

            item = new ItemDescriptor(INDX_CLM + adapterID, assgnIdx);
            idRow[INDX_INDEX] = item;
            log("row[1] = " + idRow[INDX_INDEX]);

            item = new ItemDescriptor(CAPABILITY_CLM + adapterID, assgnCap);
            idRow[CAPABILITY_INDEX] = item;
            log("row[3] = " + idRow[CAPABILITY_INDEX]);

            // Managed reads Yes only for "1". Any other value gives No, and null gives an empty
            // title.
            String title = "";
            if (isAllowed != null)
            {
                title = isAllowed.equals("1") ? m_YES : m_NO;
            }

            item = new ItemDescriptor(MANAGED_CLM + adapterID, title);
            idRow[MANAGED_INDEX] = item;
            log("row[4] = " + idRow[MANAGED_INDEX]);

            return idRow;
        }
        catch (Exception exc)
        {
            log("WARN: Getting exception!");
            exc.printStackTrace();
        }

        return null;
    }

    /**
     * Turns the profile's HCA strings into a map keyed by adapter ID. It returns null for a null
     * profile or an empty list, and callers treat null as having no assignments.
     */
    private java.util.Map<String, String[]> getCurrentAssignent(PILPARProfileDataBean m_prof)
    {
        log("getCurrentAssignment");
        java.util.Map<String, String[]> retHash = null;
        if (m_prof == null)
        {
            return retHash;
        }

        final String[] assgnHCAs = m_prof.getHCAAdapters();

        if ((assgnHCAs == null) || (assgnHCAs.length == 0))
        {
            return retHash;
        }

        retHash = new java.util.HashMap<String, String[]>();
        for (final String element : assgnHCAs)
        {
            if (element == null)
            {
                continue;
            }

            final String delim = "/";
            // For example, "X/7/2" splits into "X", "7" and "2": adapter ID, stored GUID and
            // capability code, where 2 maps to the medium label. Entries with fewer than three
            // parts are logged and skipped.
            final String[] oneHCA = element.split(delim);

            if ((oneHCA != null) && (oneHCA.length >= 3))
            {
                // A repeated adapter ID overwrites the earlier entry, so only the last entry for
                // it survives.
                retHash.put(oneHCA[0], oneHCA); // use adapter id for the key.
            }
            else
            {
                log("WARN: Invalid assgnHCAs[]?=" + element);
            }
        }

        log("getCurrentAssignent" + retHash);
        return retHash;
    }

    private void showErrorMsg(String locCode)
    {
        // The formatted not-managed text with the location code serves as the box title, and the
        // message body is built from the same bundle key. A failure to show the box is only
        // logged.
        final String hcaNotManaged = new MessageFormat(HSCResourceBundleUtil.getMessage("CECBundle", "HCA_NOT_MANAGED")).format(new String[]
        { locCode });
        final LocalizableText titleText = new LocalizableText(hcaNotManaged);
        MessageText msgText = CecTaskAssistant.createErrorMessageText("CECBundle", "HCA_NOT_MANAGED", new String[]
        { locCode });
        try
        {
            CommonMsgApp.showMessageBox(userTaskManager, titleText, msgText, null, null);
        }
        catch (HException he)
        {
            HMCLogger.info("GUI_SERVER", "PROFILE ", "showErrorBox failed", he);
        }
    }
    
	 @Override
	 public void refresh()
	 {
	 }
	 
	 /**
	  * Turning InfiniBand off clears every adapter assignment and hides the table and
	  * buttons; turning it on only shows them again.
	  */
	 public void setInfiniBandAllowed(boolean allowed)
	 {
	 	// When InfiniBand is disallowed, the selected row is cleared first, then every other
	 	// assignment, so a later save writes an empty HCA list.
	 	if(allowed)
	    {
	 	  description = HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, INFINIBAND_LEADIN);
	    }
	 	else
	    {
	 		description = HSCResourceBundleUtil.getMessage(PROFILE_BUNDLE, "INFINIBAND_NOT_ALLOWED");
	 		performClearBtnAction();
	 		clearAllAssignments();
	    }	 	
	 	// userTaskManager can be null before the panel is shown. The description still changes,
	 	// and only the show and hide step is skipped.
	 	if (userTaskManager != null)
	 	{
	 		userTaskManager.setShown(getMountPrefix()+BTN_GRP, allowed);
	 		userTaskManager.setShown(getMountPrefix()+IBADAPTER_TBL, allowed);
	    } 		
	 }

	 // Drops every adapter assignment so that save() writes none of them
	 private void clearAllAssignments()
	 {
	 	// Resets the cells of each row whose device was assigned. Rows from stale assignments have
	 	// no entry and are left as they are.
	 	if (m_idAdapterList != null)
	 	{
	 		for (final ItemDescriptor[] row : m_idAdapterList)
	 		{
	 			final HCADevEntry hcaEntry = (HCADevEntry) row[PHY_LOC_INDEX].getUserObject();
	 			if (hcaEntry != null && m_assignedAdapters.remove(hcaEntry.getDeviceID()) != null)
	 			{
	 				hcaEntry.setGUID(null);
	 				hcaEntry.setCapability(null);
	 				row[INDX_INDEX].setTitle(m_UNASSIGNED);
	 				row[GUID_INDEX].setTitle(m_UNASSIGNED);
	 				row[CAPABILITY_INDEX].setTitle(m_UNASSIGNED);
	 			}
	 		}
	 	}
	 	// Clearing afterwards also removes any entries whose device has no row in the table.
	 	m_assignedAdapters.clear();
	 }

	 public String getDescription()
	 {
	     return description;
	 }

	 public void setDescription(String description)
	 {
	     this.description = description;
	 }	 
	 	
	 @Override
	 public void refreshRestrictions()
	 {
	 	// Maps the restriction's HCA allowance directly onto setInfiniBandAllowed, so each refresh
	 	// either restores the lead-in text or wipes all assignments.
	 	if(cr.isAllowHCA())
		{
		  	setInfiniBandAllowed(true);
		}
		else
		{
			setInfiniBandAllowed(false);
		}
	 }
}
