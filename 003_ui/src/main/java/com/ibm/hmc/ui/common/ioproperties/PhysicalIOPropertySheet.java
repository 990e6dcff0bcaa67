/*
 * Property sheet whose action handler sends every event to one of two handlers: Cancel when the
 * element name ends with "CANCEL", OK otherwise. Both handlers post a disposing tasklet request
 * carrying the event under "Panel_Event" and this bean under "Panel_Bean", and they differ only in
 * their log text.
 */
package com.ibm.hmc.ui.common.ioproperties;

import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskConstants;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

public class PhysicalIOPropertySheet extends LparBasePanelBean implements LparTaskConstants
{


    private static final String TRACE_MASKT = "AGLPIOST"; //$NON-NLS-1$

    private static final String TRACE_MASKF = "AGLPIOSF"; //$NON-NLS-1$
    private static final String TRACE_MASKD = "AGLPIOSD"; //$NON-NLS-1$

    private final static String CANCEL_BUTTON = "CANCEL"; //$NON-NLS-1$




    @Override
    public void panelAction(TaskActionEvent evt)
    {

        System.out.println("GUI-CHY :: CREATELPAR : PhysicalIOPropertySheet.panelAction() with evt: " + evt); //$NON-NLS-1$

        // A null event goes down the OK path, which keeps getElementName from being called on
        // null. An element named "x.CANCEL" routes to Cancel.
        if (evt == null || !evt.getElementName().endsWith(CANCEL_BUTTON))
        {
            performOKBtnAction(evt);
        }
        else
        {
            performCancelBtnAction(evt);
        }
    }
        /**
     * performCancelBtnAction triggered when "Cancel" button is clicked on PhysicalIOPropertySheet
     */
    protected void performCancelBtnAction(TaskActionEvent evt)
    {
        final String methodName = "performCancelBtnAction"; //$NON-NLS-1$
        logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        // The request is marked disposed and carries both the event and the bean. Whatever
        // receives the posted request can then tell which button closed the sheet.
        PanelTaskletRequest req = new PanelTaskletRequest();
        req.setDisposed(); 
        req.setData("Panel_Event", evt); //$NON-NLS-1$
        req.setData("Panel_Bean", this); //$NON-NLS-1$
        this.postTaskletRequest(req);
        logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
    }


    /**
     * performOKBtnAction triggered when "OK" button is clicked on PhysicalIOPropertySheet
     */
    protected void performOKBtnAction(TaskActionEvent evt)
    {
        final String methodName = "performOKBtnAction"; //$NON-NLS-1$
        logInfo(TRACE_MASKT, methodName, "-> with (evt = " + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        PanelTaskletRequest req = new PanelTaskletRequest();
        req.setDisposed(); 
        req.setData("Panel_Event", evt); //$NON-NLS-1$
        req.setData("Panel_Bean", this); //$NON-NLS-1$
        this.postTaskletRequest(req);
        logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
    }
}
