package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hsc.client.PILparUtilEventDataBean;
import com.ibm.hsc.client.PISppUtilEventDataBean;
import com.ibm.hsc.client.PIUtilEventDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.List;
import java.util.ResourceBundle;

/**
 * Panel bean of one page of utilization events: the events newest first, one a row, with the
 * buttons to open the selected event's details and to page back and forth.
 */
public class UtilizationEventsBean extends PanelBean
{
    private static final String PANEL = "UtilizationEventsPanel";
    private static final String PREV_BUTTON = "EventPrev";
    private static final String NEXT_BUTTON = "EventNext";
    private static final String BUNDLE = "com.ibm.hmc.ui.sys.utilization.view.res.UtilizationEventsPanel";

    private final UtilizationEvent[] m_events;
    private final String m_cecName;
    private final boolean m_hasPrev;
    private final boolean m_hasNext;
    /**
     * Starts empty so getSelection returns null before any row is picked.
     */
    private int[] m_eventsSelection = new int[0];

    /**
     * @param events the samples and event records of the page, newest first; a list one longer
     *            than a page shows a page's worth
     * @param cecName the managed system
     * @param hasPrev true when a newer page exists
     * @param hasNext true when an older page exists
     */
    public UtilizationEventsBean(List events, String cecName, boolean hasPrev, boolean hasNext)
    {
        // Also handles shorter lists. If a page were 50, a list of 51 gives 50 rows and a list of
        // 7 gives 7.
        int count = Math.min(events.size(), UtilizationViewTasklet.NUMBER_OF_RECORDS_PER_PAGE);
        m_events = new UtilizationEvent[count];
        for (int i = 0; i < count; i++)
        {
            m_events[i] = new UtilizationEvent(events.get(i));
        }
        m_cecName = cecName;
        m_hasPrev = hasPrev;
        m_hasNext = hasNext;
    }

    @Override
    public void prepare()
    {
        // The user's locale, so caption and rows match the user's language.
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, userTaskManager.getLocale());
        userTaskManager.setCaptionText(PANEL, bundle.getString("UtilizationEventsPanel.TEXT") + ": " + m_cecName);
        // The buttons follow the flags fixed at construction; they do not change while this bean
        // lives.
        userTaskManager.setEnabled(PREV_BUTTON, m_hasPrev);
        userTaskManager.setEnabled(NEXT_BUTTON, m_hasNext);
    }

    public int getEventsRowCount()
    {
        return m_events.length;
    }

    /**
     * @return the row of an event: its time, its kind and what it was recorded for
     */
    public ItemDescriptor[] getEventsRowAt(int index)
    {
        UtilizationEvent event = m_events[index];
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, userTaskManager.getLocale());
        // Defaults to the system name, which samples and system records show.
        String resource = m_cecName;
        if (event.getBean() instanceof PILparUtilEventDataBean)
        {
            // Partition and pool records show their own names. These checks run before the hmc
            // test.
            resource = ((PILparUtilEventDataBean) event.getBean()).getLparName();
        }
        else if (event.getBean() instanceof PISppUtilEventDataBean)
        {
            resource = ((PISppUtilEventDataBean) event.getBean()).getSppName();
        }
        else if (!event.isSample() && "hmc".equals(((PIUtilEventDataBean) event.getBean()).getResourceType()))
        {
            resource = bundle.getString("Resource.hmc");
        }
        // Element names carry the row index, e.g. Time3. The event text comes from key
        // EventType.<task>, so every task name needs a bundle key, or MissingResourceException is
        // thrown.
        return new ItemDescriptor[] { new ItemDescriptor("Time" + index, event.getTime()),
                new ItemDescriptor("Event" + index, bundle.getString("EventType." + event.getTask())),
                new ItemDescriptor("Resource" + index, resource) };
    }

    public int[] getEventsSelection()
    {
        return m_eventsSelection;
    }

    public void setEventsSelection(int[] selection) throws IllegalUserDataException
    {
        m_eventsSelection = selection;
    }

    /**
     * @return the event of the selected row, or null when no row is selected
     */
    public UtilizationEvent getSelection()
    {
        // Only the first selected row counts. An index outside this page throws
        // ArrayIndexOutOfBoundsException.
        return m_eventsSelection.length == 0 ? null : m_events[m_eventsSelection[0]];
    }
}
