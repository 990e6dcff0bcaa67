package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.common.hostethernet.LogicalHEACreateProfPanelBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The dialog that configures the logical port of the selected physical port of a host Ethernet
 * page, the wizard's or the property sheet's: the logical port and its allowed VLAN ids. Its values
 * are those of the page; OK assigns the logical port and closes the dialog.
 */
public class LHEAConfigDialogPanelBean extends PanelBean
{
    private final LogicalHEACreateProfPanelBean m_parent;

    /**
     * @param parent the host Ethernet page of the port
     */
    public LHEAConfigDialogPanelBean(LogicalHEACreateProfPanelBean parent)
    {
        super();
        m_parent = parent;
        setBeanName("LHEAConfigDialogPanelBean");
    }

    /**
     * OK (any element but Cancel) assigns the logical port; both close the dialog.
     */
    @Override
    public void panelAction(TaskActionEvent event)
    {
        // Anything not recognised as Cancel, by element name or by action command, counts as OK.
        // The widget values are stored into the page first, so configConfirmed assigns the logical
        // port with the values just entered.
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
     * All values live in the host Ethernet page, so the dialog keeps nothing of its own. Any
     * IllegalUserDataException comes from the page.
     */
    public String getLogicalPortId()
    {
        return m_parent.getLogicalPortId();
    }

    public void setLogicalPortId(String id) throws IllegalUserDataException
    {
        m_parent.setLogicalPortId(id);
    }

    public String[] getAllowedVlanIds()
    {
        return m_parent.getAllowedVlanIds();
    }

    public void setAllowedVlanIds(String[] ids) throws IllegalUserDataException
    {
        m_parent.setAllowedVlanIds(ids);
    }

    public boolean isAllowAllVlanIds()
    {
        return m_parent.isAllowAllVlanIds();
    }

    public void setAllowAllVlanIds(boolean all) throws IllegalUserDataException
    {
        m_parent.setAllowAllVlanIds(all);
    }
}
