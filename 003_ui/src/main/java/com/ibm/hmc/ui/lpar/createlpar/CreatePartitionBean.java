package com.ibm.hmc.ui.lpar.createlpar;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The frame of the partition and profile wizards ("PartProfWiz"). It hands the renderer the
 * wizard's state machine; Finish stores the values of all pages and posts the frame's event, on
 * which the tasklet creates the partition or profile; Cancel closes the wizard.
 */
public class CreatePartitionBean extends PanelBean
{
    /** The name of the wizard's frame, which ends the element name of its events. */
    public static final String FRAME = "PartProfWiz";

    private static final String COMPLETE = "COMPLETE";

    private static final String CANCEL = "CANCEL";

    private final String m_systemName;

    private final StateMachine m_stateMachine;

    /**
     * @param systemName the user defined name of the managed system
     * @param stateMachine the wizard's choice of its next page
     */
    public CreatePartitionBean(String systemName, StateMachine stateMachine)
    {
        super();
        setBeanName("CreatePartitionBean");
        m_systemName = systemName;
        m_stateMachine = stateMachine;
    }

    @Override
    public void prepare()
    {
        super.prepare();
        // The state machine is set on each prepare, so the renderer asks it for every next page.
        userTaskManager.setStateMachine(m_stateMachine);
    }

    public String getSystemName()
    {
        return m_systemName;
    }

    @Override
    public void panelAction(TaskActionEvent event)
    {
        // The event must not be null.
        log("-> panelAction " + event + " " + event.getActionCommand());
        PanelTaskletRequest request = new PanelTaskletRequest();
        if (COMPLETE.equals(event.getActionCommand())) {
            // Every page's values are stored before posting, so the tasklet sees all pages, not
            // just the one shown.
            userTaskManager.storeAllElements();
            // A fresh event on the frame replaces the incoming one, so the tasklet always sees
            // FRAME with COMPLETE, whatever element fired.
            request.setData("HMCTaskletData_Event", new TaskActionEvent(userTaskManager, FRAME, COMPLETE));
        } else if (CANCEL.equals(event.getActionCommand()) || event.getElementName().endsWith("Cancel")) {
            request.setCanceled();
            request.setData("HMCTaskletData_Event", new TaskActionEvent(userTaskManager, FRAME, CANCEL));
        } else {
            // Other events reach the tasklet unchanged.
            request.setData("HMCTaskletData_Event", event);
        }
        request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);
    }

    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", "CLPARTSK", "CreatePartitionBean: " + message);
    }
}
