package com.ibm.hmc.ui.common;

import com.ibm.hwmca.fw.tasklet.PanelBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data groups of a wizard in the order they were created; each group, once its page is
 * built, holds the page number and the panel bean of that page.
 */
public class PanelBeanGroupContainer implements BeanGroupContainer
{
    /** A group's page: its number (-1 until the page is built) and its bean. */
    private static final class Page
    {
        /**
         * -1 marks a group created but not yet placed; getPageNumber also gives -1 for an unknown
         * group.
         */
        private int number = -1;
        private PanelBean bean;
    }

    /**
     * Insertion order is kept, so getGroupOnPage finds the earliest created group when two share a
     * page number.
     */
    private final Map<String, Page> m_groups = new LinkedHashMap<String, Page>();

    /**
     * Creates the data group; a group that exists already is kept as it is.
     */
    public void createGroup(String dataGroup)
    {
        // Keeps the existing page, so creating a group again clears neither its number nor its
        // bean.
        if (!m_groups.containsKey(dataGroup)) {
            m_groups.put(dataGroup, new Page());
        }
    }

    public boolean doesGroupExist(String dataGroup)
    {
        return m_groups.containsKey(dataGroup);
    }

    public void remove(String dataGroup)
    {
        // Removing a group also removes its page, so its page number no longer finds a bean.
        m_groups.remove(dataGroup);
    }

    /**
     * Puts the bean on the group's page, creating the group when it does not exist; a bean set
     * before for the group is replaced.
     */
    public void setPanelBean(String dataGroup, int pageNumber, PanelBean panelBean)
    {
        // A new group goes at the end of the order; an existing one keeps its place.
        createGroup(dataGroup);
        Page page = m_groups.get(dataGroup);
        page.number = pageNumber;
        page.bean = panelBean;
    }

    /**
     * @return the bean of the group, or null when the group does not exist or has no page
     */
    public PanelBean getPanelBean(String dataGroup)
    {
        Page page = m_groups.get(dataGroup);
        return page == null ? null : page.bean;
    }

    /**
     * @return the bean of the page of that number, or null
     */
    public PanelBean getPanelBeanOnPage(int pageNumber)
    {
        String dataGroup = getGroupOnPage(pageNumber);
        return dataGroup == null ? null : getPanelBean(dataGroup);
    }

    /**
     * @return the group shown on the page of that number, or null
     */
    public String getGroupOnPage(int pageNumber)
    {
        for (Iterator<Map.Entry<String, Page>> it = m_groups.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Page> entry = it.next();
            // For -1 this finds the first group that has no page yet.
            if (entry.getValue().number == pageNumber) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * @return the page number of the group, or -1 when it has no page
     */
    public int getPageNumber(String dataGroup)
    {
        Page page = m_groups.get(dataGroup);
        return page == null ? -1 : page.number;
    }
}
