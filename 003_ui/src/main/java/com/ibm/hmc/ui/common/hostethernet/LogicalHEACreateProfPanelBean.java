package com.ibm.hmc.ui.common.hostethernet;

import com.ibm.hmc.common.hostethernet.LHEAEntry;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.profile.createprofile.LHEAConfigDialogPanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Iterator;

/**
 * The logical host Ethernet adapter ports of a profile: the profile's logical port on each
 * physical port of the system's HEAs. The profile holds them as
 * "hea id/port group id/physical port id/logical port id/allowed VLAN ids".
 */
public class LogicalHEACreateProfPanelBean extends LogicalHEACreatePanelBean
{
    /**
     * Kept so that prepare can apply it again once the panel has its task manager.
     */
    private boolean m_lheaAllowed = true;

    /**
     * @param profBean the profile
     * @param cecClient the client of the system
     */
    public LogicalHEACreateProfPanelBean(PILPARProfileDataBean profBean, PIHSCCECClient cecClient)
    {
        super(profBean, cecClient);
    }

    /**
     * @param allowed false when the profile may have no logical HEA ports
     */
    public void setLheaAllowed(boolean allowed)
    {
        m_lheaAllowed = allowed;
        // Before the panel is shown there is no task manager; the value is then only stored, and
        // prepare applies it.
        if (userTaskManager != null) {
            userTaskManager.setEnabled(getMountPrefix() + HEAPROFILE_TABLE, allowed);
        }
    }

    public boolean isLheaAllowed()
    {
        return m_lheaAllowed;
    }

    /**
     * Shows the system's physical ports with the logical ports the profile assigns them.
     */
    @Override
    public void prepare()
    {
        super.prepare();
        // The table is rebuilt from the profile alone, so ports left from an earlier prepare must
        // go.
        m_assignedAdapters.clear();
        String[] ports = m_newProfileBean.getLHEALogicalPorts();
        if (ports != null) {
            for (String port : ports) {
                String[] parts = port.split("/");
                // Entries with fewer than four fields are skipped. Without a fifth field the port
                // allows all VLANs, so "1/2/0/3" gets "all".
                if (parts.length >= 4) {
                    LHEAEntry entry = new LHEAEntry(parts[0], parts[1], parts[2], null, null, null, parts[3],
                        parts.length > 4 ? parts[4] : "all");
                    // The key is the physical port, lower-cased: "A/1/0/3" is kept under "a/1/0".
                    // A second logical port on the same physical port replaces the first.
                    m_assignedAdapters.put((parts[0] + "/" + parts[1] + "/" + parts[2]).toLowerCase(), entry);
                }
            }
        }
        buildPortTable();
        // Applies the stored choice to the table just built.
        setLheaAllowed(m_lheaAllowed);
    }

    /**
     * Configure asks the tasklet to open the dialog of the selected port's logical port; Clear
     * takes the logical port from the selected physical port.
     */
    @Override
    public void panelAction(TaskActionEvent event)
    {
        String elementName = event.getElementName();
        log("panelAction() " + elementName);
        // Element names carry the mount prefix, hence endsWith. Every other button opens the
        // configuration dialog.
        if (elementName.endsWith(m_clearButton)) {
            performClearBtnAction();
        } else {
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData(PANEL_EVENT, event);
            request.setData(PANEL_BEAN, this);
            request.setData(CHILD_PANEL_BEAN, new LHEAConfigDialogPanelBean(this));
            postTaskletRequest(request);
        }
    }

    /**
     * Stores the assigned logical ports in the profile.
     */
    @Override
    public void save()
    {
        super.save();
        // Each port is written back in the five-field form prepare reads, in the order of the
        // map's values.
        String[] ports = new String[m_assignedAdapters.size()];
        int i = 0;
        for (Iterator it = m_assignedAdapters.values().iterator(); it.hasNext(); i++) {
            LHEAEntry entry = (LHEAEntry)it.next();
            ports[i] = entry.getHeaId() + "/" + entry.getPortGroupId() + "/" + entry.getPhysicalPortId() + "/"
                + entry.getLogicalPortId() + "/" + entry.getAllowedVlanIds();
        }
        m_newProfileBean.setHEALogicalPorts(ports);
    }
}
