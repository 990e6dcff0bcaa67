package com.ibm.hmc.ui.lpar.hibernation.shutdown;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownCommitListener;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the panel that shuts down suspended partitions: it lists the partitions chosen with
 * their states and offers the delayed and the immediate shutdown. Only the suspended ones are
 * eligible. OK and Cancel go to the tasklet with the event and this bean.
 */
public class ShutdownPanelBean extends LparBasePanelBean
{
    //trace logging constants used by this class
    private static final String TRACE_MASKT      = "AGSSPBT";

    // constants used by this class
    protected static final String OK_BUTTON      = "Button1";
    /**
     * Elements are matched by name suffix in panelAction, so any element whose name ends with
     * "Button1" or "Button2" counts as OK or Cancel.
     */
    private static final String CANCEL_BUTTON    = "Button2";
    private static final String DELAYED          = "Delayed";
    private static final String IMMEDIATE        = "Immediate";
    private static final String SUSPENDED        = "Suspended";
    private static final String BUNDLE           = "com.ibm.hmc.ui.lpar.hibernation.shutdown.res.SuspendedLparShutdown";

    // class member variables
    protected PILPARDataBean[] m_lparBeans;
    protected PIHSCCECClient m_cecClient;
    /**
     * Kept, but no code here calls it; OK and Cancel reach the tasklet as a request instead.
     */
    private ShutdownCommitListener m_commitListener = null;

    // the shutdown option chosen
    protected String m_selectedOption               = DELAYED;

    /**
     * Constructs an instance of this class.
     *
     * @param lparBeans The data beans of the partitions to be shut down.
     * @param cecClient The client of the Managed System.
     * @param commitListener The listener for the shutdown commit.
     */
    public ShutdownPanelBean( PILPARDataBean[] lparBeans,
                              PIHSCCECClient cecClient,
                              ShutdownCommitListener commitListener )
    {
        m_lparBeans = lparBeans;
        m_cecClient = cecClient;
        m_commitListener = commitListener;
        // This is the name the bean is registered under; it differs from the class name.
        setBeanName( "SuspendedLparShutdownPanelBean" );
    }

    /**
     * @return the partitions chosen that are suspended
     */
    public PILPARDataBean[] getEligibleLparBeans()
    {
        // Keeps the order of the partitions chosen; the result is empty, not null, when none is
        // suspended.
        List<PILPARDataBean> eligible = new ArrayList<PILPARDataBean>();
        for (PILPARDataBean lparBean : m_lparBeans)
        {
            // An exact, case-sensitive match on the state text; every other state is left out.
            if (SUSPENDED.equals(lparBean.getStateString()))
            {
                eligible.add(lparBean);
            }
        }
        return eligible.toArray(new PILPARDataBean[eligible.size()]);
    }

    /**
     * @return the shutdown option chosen, Delayed or Immediate
     */
    public String getSelectedOption()
    {
        return m_selectedOption;
    }

    /**
     * OK goes to the tasklet with the event and this bean; Cancel as a disposed request.
     */
    @Override
    public void panelAction(TaskActionEvent evt)
    {
        String methodName = "panelAction";
        logInfo(TRACE_MASKT, methodName, "-> evt = " + evt);

        PanelTaskletRequest req = new PanelTaskletRequest();
        // OK stores all the elements first, so the tasklet reads the user's option from this bean
        // and not the previous value.
        if (evt.getElementName().endsWith(OK_BUTTON))
        {
            storeAllElements();
        }
        else if (evt.getElementName().endsWith(CANCEL_BUTTON) || "CANCEL".equals(evt.getActionCommand()))
        {
            req.setDisposed();
        }
        // Every event is posted, including those that are neither OK nor Cancel; those go as a
        // plain request that is not disposed.
        req.setData("HMCTaskletData_Event", evt);
        req.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(req);

        logInfo(TRACE_MASKT, methodName, "<-");
    }

    /**
     * @return the shutdown options
     */
    public ValueDescriptor[] getOptionsList()
    {
        return new ValueDescriptor[] {
            new ValueDescriptor(DELAYED, new LocalizableText(BUNDLE, DELAYED).toString()),
            new ValueDescriptor(IMMEDIATE, new LocalizableText(BUNDLE, IMMEDIATE).toString()) };
    }

    public String[] getOptionsSelection()
    {
        return new String[] { m_selectedOption };
    }

    public void setOptionsSelection(String[] selected) throws IllegalUserDataException
    {
        // A null or empty selection leaves the option as it was, so the option stays Delayed until
        // the user picks another.
        if (selected != null && selected.length > 0)
        {
            // Only the first value counts; any value other than the two option keys is refused and
            // the option is unchanged.
            if (!DELAYED.equals(selected[0]) && !IMMEDIATE.equals(selected[0]))
            {
                throw new IllegalUserDataException("\"" + selected[0] + "\" is not a shutdown option");
            }
            m_selectedOption = selected[0];
        }
    }

    /**
     * @return the number of partitions chosen
     */
    public int getLparListRowCount()
    {
        // A null array shows as an empty table.
        return m_lparBeans == null ? 0 : m_lparBeans.length;
    }

    /**
     * @return the row of a partition: its id, name and state
     */
    public ItemDescriptor[] getLparListRowAt(int index)
    {
        PILPARDataBean lparBean = m_lparBeans[index];
        // Each key carries the row index so that the keys are unique across rows, e.g. "LPAR_ID-0"
        // and "LPAR_ID-1".
        return new ItemDescriptor[] {
            new ItemDescriptor("LPAR_ID-" + index, lparBean.getLparID().toString()),
            new ItemDescriptor("LPAR_NAME-" + index, lparBean.getUserDefinedName()),
            new ItemDescriptor("LPAR_STATE-" + index, lparBean.getStateString()) };
    }
}
