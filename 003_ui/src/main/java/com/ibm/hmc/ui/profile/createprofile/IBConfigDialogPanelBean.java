package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * The dialog that configures the selected host channel adapter of the profile wizard's InfiniBand page:
 * the GUID index and the capability. Its values are those of the page; OK assigns them to the
 * adapter and closes the dialog.
 */
public class IBConfigDialogPanelBean extends PanelBean
{
    private static final String TRACE_MASKD = "AGPRIBCD";

    private final InfiniBandCreateProfPanelBean m_parent;

    /**
     * @param parent the InfiniBand page of the adapter
     */
    public IBConfigDialogPanelBean(InfiniBandCreateProfPanelBean parent)
    {
        super();
        m_parent = parent;
        setBeanName("IBConfigDialogPanelBean");
    }

    /**
     * OK (any element but Cancel) assigns the GUID and capability; both close the dialog.
     */
    @Override
    public void panelAction(TaskActionEvent event)
    {
        // Anything not recognised as Cancel, by element name or by action command, counts as OK.
        // The widget values are stored into the page before configConfirmed assigns them to the
        // adapter.
        if (!event.getElementName().endsWith("CancelButton") && !"CANCEL".equals(event.getActionCommand())) {
            userTaskManager.storeAllElements();
            m_parent.configConfirmed();
        }
        // The dialog is disposed on both paths. Cancel skips storing the widget values and skips
        // configConfirmed.
        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setDisposed();
        request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);
    }

    /**
     * Every getter and setter delegates to the page, so the dialog holds no state. Any
     * IllegalUserDataException comes from the page.
     */
    public String getGUIDRange()
    {
        return m_parent.getGUIDRange();
    }

    public int getGUIDIndex()
    {
        return m_parent.getGUIDIndex();
    }

    public void setGUIDIndex(int index) throws IllegalUserDataException
    {
        m_parent.setGUIDIndex(index);
    }

    public String getCapability()
    {
        return m_parent.getCapability();
    }

    public void setCapability(String capability) throws IllegalUserDataException
    {
        m_parent.setCapability(capability);
    }
}
