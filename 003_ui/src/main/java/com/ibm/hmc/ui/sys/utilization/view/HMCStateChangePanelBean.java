package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * Detail panel of a console state change (the console started).
 */
public class HMCStateChangePanelBean extends PanelBean
{
    /**
     * Kept here, not inherited: this panel extends PanelBean rather than
     * UtilizationDetailPanelBean, so it has no managed-system label.
     */
    private String m_dateTimeLabel;
    /**
     * When the console last went down; both labels stay null until set.
     */
    private String m_lastDownTimeLabel;

    /**
     * Get the date time.
     * 
     * @return the date time
     */
    public String getDateTimeLabel()
    {
        return m_dateTimeLabel;
    }

    /**
     * Set the date time.
     * 
     * @param value
     */
    public void setDateTimeLabel(String value)
    {
        m_dateTimeLabel = value;
    }

    /**
     * Get the last down time.
     * 
     * @return the last down time
     */
    public String getLastDownTimeLabel()
    {
        return m_lastDownTimeLabel;
    }

    /**
     * Set the last down time.
     * 
     * @param value
     */
    public void setLastDownTimeLabel(String value)
    {
        m_lastDownTimeLabel = value;
    }
}
