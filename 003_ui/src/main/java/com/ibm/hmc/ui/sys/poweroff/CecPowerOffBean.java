package com.ibm.hmc.ui.sys.poweroff;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * Panel bean of the power off panel: the name of the managed system and the radio group that
 * chooses a normal or a fast power off.
 */
public class CecPowerOffBean extends PanelBean
{
    private static final String TRACE_MASKD = "JCECPOFD"; //$NON-NLS-1$

    private static final String BEAN_KEY = "HMCTaskletData_Bean"; //$NON-NLS-1$
    private static final String EVENT_KEY = "HMCTaskletData_Event"; //$NON-NLS-1$

    private static final String OK_BUTTON = "OKButton"; //$NON-NLS-1$
    private static final String NORMAL_RB = "NormalPowerOffRB"; //$NON-NLS-1$
    private static final String FAST_RB = "FastPowerOffRB"; //$NON-NLS-1$

    /**
     * Empty until the tasklet sets it.
     */
    private String m_cecName = "";

    /** A normal power off is chosen until the user picks the other button. */
    private String[] m_powerOffGroupSelection = { NORMAL_RB };

    public CecPowerOffBean()
    {
        super();
        log("CecPowerOffBean()"); //$NON-NLS-1$
    }

    public String getCECName()
    {
        return m_cecName;
    }

    public void setCECName(String cecName)
    {
        m_cecName = cecName;
    }

    /**
     * @return the buttons of the power off radio group
     */
    public ValueDescriptor[] getPowerOffGroupList()
    {
        // The ids are the values the selection array holds.
        return new ValueDescriptor[] { new ValueDescriptor(NORMAL_RB, "Normal"), new ValueDescriptor(FAST_RB, "Fast") };
    }

    /**
     * @return the selected button of the power off radio group
     */
    public String[] getPowerOffGroupSelection()
    {
        return m_powerOffGroupSelection;
    }

    public void setPowerOffGroupSelection(String[] selection)
    {
        // Held as given; the tasklet reads it from the bean posted with OK.
        m_powerOffGroupSelection = selection;
    }

    /**
     * Posts the OK button with this bean to the tasklet.
     */
    public void panelAction(TaskActionEvent event)
    {
        log("-> panelAction() " + event.getElementName()); //$NON-NLS-1$
        // Only OK reaches the tasklet; any other element leaves the panel as it is.
        if (OK_BUTTON.equals(event.getElementName()))
        {
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData(EVENT_KEY, event);
            // The bean goes along so the tasklet can read the chosen power off type.
            request.setData(BEAN_KEY, this);
            postTaskletRequest(request);
        }
        log("<- panelAction()"); //$NON-NLS-1$
    }

    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
        Trace.trace(TRACE_MASKD, message);
    }
}
