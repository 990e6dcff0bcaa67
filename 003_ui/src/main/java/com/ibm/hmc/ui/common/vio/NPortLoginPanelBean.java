package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.NPortLoginDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.List;

/**
 * The N_Port login dialog: the WWPNs of a partition's virtual fibre channel client adapters with
 * their login status. Its buttons log them in to the SAN or out (WWPNLoginButton,
 * WWPNLogoutButton) and close it (WWPNCancelButton); the tasklet carries them out.
 */
public class NPortLoginPanelBean extends PanelBean
{
    private static final String TRACE_MASKD = "VIO NPORT";
    private static final String PANEL = "NportLoginPanel";

    private final ItemDescriptor[][] m_table;
    private final String m_partitionName;

    /**
     * @param loginBean the WWPNs and their status, null when the server could not tell them
     * @param partitionName the partition of the adapters
     */
    public NPortLoginPanelBean(NPortLoginDataBean loginBean, String partitionName)
    {
        super();
        setBeanName("NPortLoginPanelBean");
        m_partitionName = partitionName;
        if (loginBean == null) {
            // Without login data the table has no rows.
            m_table = new ItemDescriptor[0][0];
        } else {
            List<NPortLoginDataBean.Entry> entries = loginBean.getEntries();
            m_table = new ItemDescriptor[entries.size()][];
            int i = 0;
            for (NPortLoginDataBean.Entry entry : entries) {
                // The upper-cased status is the message key. The status as the server gave it is
                // the text used when the bundle has no message.
                String status = HSCResourceBundleUtil.getMessage("PIDLPARBundle", entry.getStatus().toUpperCase(), entry.getStatus());
                // Each cell name ends in its row number, so the cells of different rows stay
                // apart.
                m_table[i] = new ItemDescriptor[]{
                    new ItemDescriptor("Profile" + i, entry.getProfileName()),
                    new ItemDescriptor("Slot" + i, String.valueOf(entry.getSlotNumber())),
                    new ItemDescriptor("WWPN" + i, entry.getWWPN()),
                    new ItemDescriptor("Status" + i, status)};
                i++;
            }
        }
    }

    @Override
    public void prepare()
    {
        super.prepare();
        userTaskManager.setCaptionText(PANEL, HSCResourceBundleUtil.getMessage("PIDLPARBundle", "NPORT_LOGIN_TITLE",
            "WWPN Login/Logout") + ": " + m_partitionName);
    }

    /**
     * Each button goes to the tasklet.
     */
    @Override
    public void panelAction(TaskActionEvent event)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, "panelAction() " + event.getElementName());
        PanelTaskletRequest request = new PanelTaskletRequest();
        request.setData("HMCTaskletData_Event", event);
        request.setData("HMCTaskletData_Bean", this);
        // Login, logout and cancel all leave here alike; the event names the button pressed.
        postTaskletRequest(request);
    }

    // ------------------------------------------------------------------------
    // Accessors used by the presentation bindings: profile, slot, WWPN, status.
    // ------------------------------------------------------------------------

    public int getWWPNTableRowCount()
    {
        return m_table.length;
    }

    public ItemDescriptor[] getWWPNTableRowAt(int row)
    {
        // row must be from 0 to one less than getWWPNTableRowCount, or the array index throws.
        return m_table[row];
    }
}
