package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * Panel bean of the view settings of the utilization data: the time span, the kind of events and
 * the sample rate to show. It also keeps the paging position of the events list that the
 * tasklet opens from it.
 */
public class UtilizationViewBean extends PanelBean
{
    private static final String PANEL = "DisplayOptionsPanel";
    private static final String BUNDLE = "com.ibm.hmc.ui.sys.utilization.view.res.ViewSettingsPanel";

    /** The event types, by the names the tasklet maps to the reader's event types. */
    private static final String[] EVENT_TYPES = { "ValueAll", "ValueUtil", "ValueConfig", "ValueState", "ValueUtilityCod" };

    /** The sample rates, in the order of their numbers: every sample, hourly, daily, monthly. */
    private static final String[] REPORT_TYPES = { "AllSamples", "Hourly", "Daily", "Monthly" };

    private final String m_cecName;
    private Calendar m_beginningDate;
    private Calendar m_endingDate;
    /**
     * Defaults are the first entries: all events, every sample.
     */
    private String m_eventTypeCombo = EVENT_TYPES[0];
    private String m_reportType = REPORT_TYPES[0];
    /**
     * Paging state kept for the tasklet between event pages. This bean never reads it itself; all
     * three start at 0.
     */
    private int m_inPrevRecId;
    private int m_inNextRecId;
    private int m_currentPage;

    /**
     * The time span is the last day, up to now.
     * 
     * @param cecName the managed system
     */
    public UtilizationViewBean(String cecName)
    {
        m_cecName = cecName;
        // Begin is a clone of end moved back one calendar day, e.g. end 10:00 on the 5th gives
        // begin 10:00 on the 4th. Cloning keeps the two dates separate objects.
        m_endingDate = Calendar.getInstance();
        m_beginningDate = (Calendar) m_endingDate.clone();
        m_beginningDate.add(Calendar.DAY_OF_MONTH, -1);
    }

    @Override
    public void prepare()
    {
        userTaskManager.setCaptionText(PANEL, getBundle().getString("DisplayOptionsPanel.TEXT") + ": " + m_cecName);
    }

    private ResourceBundle getBundle()
    {
        // Default locale, whereas UtilizationEventsBean uses the user's locale.
        return ResourceBundle.getBundle(BUNDLE);
    }

    public Calendar getBeginningDate()
    {
        return m_beginningDate;
    }

    public void setBeginningDate(Calendar date) throws IllegalUserDataException
    {
        m_beginningDate = date;
    }

    public Calendar getEndingDate()
    {
        return m_endingDate;
    }

    public void setEndingDate(Calendar date) throws IllegalUserDataException
    {
        m_endingDate = date;
    }

    /**
     * @return the event type chosen: its name, or the title the user chose
     */
    public String getEventTypeCombo()
    {
        return m_eventTypeCombo;
    }

    public void setEventTypeCombo(String eventType) throws IllegalUserDataException
    {
        m_eventTypeCombo = eventType;
    }

    public ValueDescriptor[] getEventTypeComboList()
    {
        ValueDescriptor[] list = new ValueDescriptor[EVENT_TYPES.length];
        for (int i = 0; i < EVENT_TYPES.length; i++)
        {
            // The value is the fixed name and the shown text comes from the bundle. A missing key
            // throws MissingResourceException.
            list[i] = new ValueDescriptor(EVENT_TYPES[i], getBundle().getString(EVENT_TYPES[i]));
        }
        return list;
    }

    public ValueDescriptor[] getReportTypeList()
    {
        ValueDescriptor[] list = new ValueDescriptor[REPORT_TYPES.length];
        for (int i = 0; i < REPORT_TYPES.length; i++)
        {
            list[i] = new ValueDescriptor(REPORT_TYPES[i], getBundle().getString(REPORT_TYPES[i]));
        }
        return list;
    }

    public String[] getReportTypeSelection()
    {
        return new String[] { m_reportType };
    }

    public void setReportTypeSelection(String[] selection) throws IllegalUserDataException
    {
        // Only the first selected entry is kept. An empty array throws
        // ArrayIndexOutOfBoundsException.
        m_reportType = selection[0];
    }

    /**
     * @return the sample rate chosen: 0 every sample, 1 hourly, 2 daily, 3 monthly
     */
    public Integer getReportTypeAsInteger()
    {
        for (int i = 0; i < REPORT_TYPES.length; i++)
        {
            // endsWith, not equals, so a value carrying a prefix still matches, e.g. xHourly gives
            // 1. No name is a suffix of another, so the order of the checks does not matter.
            if (m_reportType.endsWith(REPORT_TYPES[i]))
            {
                return Integer.valueOf(i);
            }
        }
        // Anything unmatched falls back to every sample.
        return Integer.valueOf(0);
    }

    public int getInPrevRecId()
    {
        return m_inPrevRecId;
    }

    public void setInPrevRecId(int recordId)
    {
        m_inPrevRecId = recordId;
    }

    public int getInNextRecId()
    {
        return m_inNextRecId;
    }

    public void setInNextRecId(int recordId)
    {
        m_inNextRecId = recordId;
    }

    public int getCurrentPage()
    {
        return m_currentPage;
    }

    public void setCurrentPage(int page)
    {
        m_currentPage = page;
    }
}
