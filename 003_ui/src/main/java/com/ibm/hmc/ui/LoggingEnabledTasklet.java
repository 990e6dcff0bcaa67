package com.ibm.hmc.ui;

import com.ibm.hwmca.fw.tasklet.PanelTasklet;

/**
 * <p>
 * Title: LoggingEnabledTasklet
 * </p>
 * 
 * <p>
 * Description: Base of the panel tasklets that write the failures they catch to the console's
 * logs; each tasklet says how in logException.
 * </p>
 */
public abstract class LoggingEnabledTasklet extends PanelTasklet
{
    /**
     * Logs a failure that the tasklet caught.
     * 
     * @param t the failure
     */
    public abstract void logException(Throwable t);
}
