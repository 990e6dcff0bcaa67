package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The frame of the CEC properties notebook. Its OK (the main panel's action) stores the values
 * of all the tabs into their beans before the tasklet saves them; cancel closes the notebook;
 * every other action, such as a tab's button, goes to the tasklet as it is.
 */
public class CECPropertiesBean extends PanelBean
{
    private static final String TRACE_MASKD = "JCECPRTD";
    private static final String MAIN_PANEL = "CECPropertiesMainPanel";
    private static final String CANCEL_BUTTON = "Button2";
    private static final String CANCEL_ACTION = "CANCEL";

    public CECPropertiesBean()
    {
        super();
        log("<-> ctor");
    }

    public void panelAction(TaskActionEvent _e)
    {
        log(" panelAction() eltName is " + _e.getElementName() + " and cmd is " + _e.getActionCommand());

        PanelTaskletRequest request = new PanelTaskletRequest();
        // Cancel is tested first, by element suffix or command, so a cancel never stores the tabs.
        if (_e.getElementName().endsWith(CANCEL_BUTTON) || _e.getActionCommand().equals(CANCEL_ACTION))
        {
            request.setDisposed();
        }
        else if (_e.getActionCommand().endsWith(MAIN_PANEL))
        {
            // Only the main panel's action stores; the request still goes on, with the event, so
            // the tasklet can save.
            getUserTaskManager().storeAllElements();
        }
        // Every path posts the event and the bean, the cancel one with the disposal.
        request.setData("HMCTaskletData_Event", _e);
        request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);
    }

    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
}
