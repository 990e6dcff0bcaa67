package com.ibm.hmc.ui.profile.manageProfiles;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a partition's profiles: each profile's name (a link to its properties), whether it
 * is the partition's default profile and whether the partition runs with it. The menu items of
 * the profile menu are enabled as the user's access list allows; on a list that is read only
 * (the system does not operate) only the properties can be viewed.
 */
public class ManageProfilesBean extends PanelBean
{
    private static final String PROFILE_LIST = "profileList";

    private static final String EDIT_LINK = "Link";

    /** The menu items of the profile menu. */
    private static final String[] MENU_ITEMS = { LparProfilesListTasklet.ACTIVATE_BUTTON, LparProfilesListTasklet.CREATE_BUTTON,
            LparProfilesListTasklet.COPY_BUTTON, LparProfilesListTasklet.SAVE_CURRENT_BUTTON,
            LparProfilesListTasklet.EDIT_BUTTON, LparProfilesListTasklet.DELETE_BUTTON };

    private final boolean m_readOnly;

    /**
     * Must not be null; prepare checks every menu item against it.
     */
    private final List<String> m_accessList;

    private final PICECDataBean m_cecBean;

    private String m_title = "";

    /**
     * Never null; refreshList turns null into an empty array.
     */
    private String[] m_profileNames = new String[0];

    /**
     * Null when the partition runs with no profile; then no row is marked active.
     */
    private String m_activeProfile;

    private String m_defaultProfile;

    /**
     * Never null; rows are indexes into m_profileNames.
     */
    private int[] m_selection = new int[0];

    /**
     * @param readOnly true when the list may not change the profiles
     * @param profileNames the names of the partition's profiles
     * @param activeProfile the profile the partition runs with, or null
     * @param defaultProfile the partition's default profile
     * @param lparBean the partition's data
     * @param accessList the menu items the user may use
     * @param cecBean the system's data
     */
    public ManageProfilesBean(boolean readOnly, String[] profileNames, String activeProfile, String defaultProfile,
            PILPARDataBean lparBean, ArrayList<String> accessList, PICECDataBean cecBean)
    {
        super();
        m_readOnly = readOnly;
        m_accessList = accessList;
        m_cecBean = cecBean;
        // refreshList logs the system name, so m_cecBean must be set before this call.
        refreshList(profileNames, activeProfile, defaultProfile, lparBean);
    }

    /**
     * Enables the menu items that the user may use: on a read-only list only the properties.
     */
    @Override
    public void prepare()
    {
        super.prepare();
        for (String item : MENU_ITEMS) {
            // An item must be on the access list. On a read-only list it must also be the
            // properties item, EDIT_BUTTON.
            boolean allowed = m_accessList.contains(item) && (!m_readOnly || item.equals(LparProfilesListTasklet.EDIT_BUTTON));
            userTaskManager.setEnabled(item, allowed);
        }
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    /**
     * Shows the profiles anew.
     */
    public void refreshList(String[] profileNames, String activeProfile, String defaultProfile, PILPARDataBean lparBean)
    {
        m_profileNames = profileNames == null ? new String[0] : profileNames;
        m_activeProfile = activeProfile;
        m_defaultProfile = defaultProfile;
        // A null partition or system is logged as "null".
        log("refreshList " + m_profileNames.length + " profiles, active " + activeProfile + ", default " + defaultProfile
                + " of " + (lparBean == null ? null : lparBean.getUserDefinedName()) + " on "
                + (m_cecBean == null ? null : m_cecBean.getUserDefinedName()));
    }

    public int getprofileListRowCount()
    {
        return m_profileNames.length;
    }

    /**
     * @return the profile's name (a link to its properties), "default" for the default profile and
     *         "active" for the one the partition runs with
     */
    public ItemDescriptor[] getprofileListRowAt(int row)
    {
        // row must be 0 to m_profileNames.length - 1.
        String name = m_profileNames[row];
        ItemDescriptor nameItem = new ItemDescriptor(name, name);
        // The link is the default subaction of the name. Its command ends with EDIT_LINK, which
        // panelAction turns into a row selection.
        ActionDescriptor link = new ActionDescriptor(EDIT_LINK, "");
        link.setDefault(true);
        ActionDescriptor menu = new ActionDescriptor();
        menu.setTaskActionListener(this);
        menu.setSubactions(new ActionDescriptor[] { link });
        nameItem.setAction(menu);
        // The profile name in each item name keeps the cells of different rows apart. A null
        // default or active profile marks no row.
        return new ItemDescriptor[] { nameItem,
                new ItemDescriptor(name + "_default", name.equals(m_defaultProfile)
                        ? HSCResourceBundleUtil.getMessage("ProfileBundle", "DEFAULT_PROFILE") : ""),
                new ItemDescriptor(name + "_active", name.equals(m_activeProfile)
                        ? HSCResourceBundleUtil.getMessage("ProfileBundle", "ACTIVE_PROFILE") : "") };
    }

    public int[] getprofileListSelection()
    {
        return m_selection;
    }

    /**
     * @param rows the rows selected; null clears the selection
     */
    public void setprofileListSelection(int[] rows)
    {
        m_selection = rows == null ? new int[0] : rows;
        // Before a task manager exists, the selection is only kept here.
        if (userTaskManager != null) {
            userTaskManager.setSelectedRows(PROFILE_LIST, m_selection);
        }
    }

    /**
     * @return the rows selected, or null when none is
     */
    public Integer[] getprofileListSelectionInteger()
    {
        // No selection gives null, not an empty array.
        if (m_selection.length == 0) {
            return null;
        }
        Integer[] rows = new Integer[m_selection.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Integer.valueOf(m_selection[i]);
        }
        return rows;
    }

    /**
     * @param rows the rows to select again (those selected before a redirect), or null
     */
    public void setprofileListSelectionInteger(Integer[] rows)
    {
        if (rows == null) {
            setprofileListSelection(null);
            return;
        }
        List<Integer> valid = new ArrayList<Integer>();
        for (Integer row : rows) {
            // Null rows and rows at or past the end of the current list are dropped. For example,
            // row 3 of a list of 3 profiles is dropped.
            if (row != null && row.intValue() < m_profileNames.length) {
                valid.add(row);
            }
        }
        int[] selection = new int[valid.size()];
        for (int i = 0; i < selection.length; i++) {
            selection[i] = valid.get(i).intValue();
        }
        setprofileListSelection(selection);
    }

    /**
     * The link of a profile selects its row and, like the menu items, goes to the tasklet.
     */
    @Override
    public void panelAction(TaskActionEvent event)
    {
        // The current element of a link event is the profile name the row's item carries.
        if (event.getActionCommand().endsWith(EDIT_LINK)) {
            for (int row = 0; row < m_profileNames.length; row++) {
                // Every row with a matching name is selected in turn, so the last match wins.
                if (m_profileNames[row].equals(event.getCurrentElement())) {
                    setprofileListSelection(new int[] { row });
                }
            }
        }
        // Link and menu events alike go to the superclass, after the row is selected.
        super.panelAction(event);
    }

    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", "MNGPRFLE", "ManageProfilesBean " + message);
    }
}
