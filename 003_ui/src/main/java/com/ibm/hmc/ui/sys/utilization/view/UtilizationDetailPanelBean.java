package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * Base of the detail panels of a utilization event: the time of the event and the managed
 * system (its machine type, model and serial) it was recorded on.
 */
public class UtilizationDetailPanelBean extends PanelBean
{
    /**
     * Trace mask of every log line the detail panels write.
     */
    private static final String TRACE_MASKD = "VEWUTILD";

    /**
     * Both null until set. LAPRProcDetailBean copies them from the sample bean.
     */
    private String m_dateTimeLabel;
    private String m_MTMSLabel;

    /**
     * Get the date and time of the event.
     * 
     * @return the date and time
     */
    public String getDateTimeLabel()
    {
        return m_dateTimeLabel;
    }

    /**
     * Set the date and time of the event.
     * 
     * @param dateTime
     */
    public void setDateTimeLabel(String dateTime)
    {
        m_dateTimeLabel = dateTime;
    }

    /**
     * Get the managed system of the event.
     * 
     * @return the managed system
     */
    public String getMTMSLabel()
    {
        return m_MTMSLabel;
    }

    /**
     * Set the managed system of the event.
     * 
     * @param mtms
     */
    public void setMTMSLabel(String mtms)
    {
        m_MTMSLabel = mtms;
    }

    protected void log(String message)
    {
        // Info level under GUI_SERVER, so subclasses trace without a logger of their own.
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
}
