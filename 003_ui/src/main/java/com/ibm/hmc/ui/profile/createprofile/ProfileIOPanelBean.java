package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.profileProperties.PIProfileIOPanelBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The physical I/O page of the profile wizards: the system's I/O slots, of which the new profile
 * takes some as required or desired (the property sheet's page, editable). The link of a slot asks
 * the wizard for the slot's properties.
 */
public class ProfileIOPanelBean extends PIProfileIOPanelBean
{
    /**
     * Suffix of the action command that marks the link of a slot.
     */
    private static final String SLOT_LINK = "SlotColumnLink";

    /** The system's slots by DRC index. */
    private final Map<String, PIIOSlotDataBean> m_slotsByDrc;

    /**
     * Null until a link is pressed, and again after a link that matches no slot.
     */
    private PIIOSlotDataBean m_linkedSlot;

    /**
     * @param ioSlots the system's I/O slots
     * @param systemSlots the same slots by DRC index
     * @param newProfileBean the profile the wizard builds
     * @param cr the restrictions of the profile
     */
    public ProfileIOPanelBean(List<PIIOSlotDataBean> ioSlots, Map<String, PIIOSlotDataBean> systemSlots,
            PILPARProfileDataBean newProfileBean, ConfigurationRestrictions cr)
    {
        super(false, newProfileBean, ioSlots, cr);
        setBeanName("ProfileIOPanelBean");
        m_slotsByDrc = systemSlots;
        // The parent gets the slots keyed by DRC name. A later slot with the same name replaces an
        // earlier one, and a null name throws, because Hashtable refuses null keys.
        Hashtable<String, PIIOSlotDataBean> byName = new Hashtable<String, PIIOSlotDataBean>();
        for (PIIOSlotDataBean slot : ioSlots) {
            byName.put(slot.getDrcName(), slot);
        }
        setSystemSlots(byName);
    }

    /**
     * @return the slot whose link was pressed last
     */
    @Override
    public PIIOSlotDataBean getSelectedSlot()
    {
        return m_linkedSlot;
    }

    /**
     * The rows chosen in the slot table are the renderer's selection of it, on which the page's
     * buttons act.
     */
    @Override
    public void setIOSlotListSelection(int[] rows)
    {
        // The selection is kept by the renderer, not here. getSelectedSlot reports the linked
        // slot, not these rows.
        userTaskManager.setSelectedRows(getMountPrefix() + "PhysicalIOTable", rows);
    }

    /**
     * The link of a slot (its DRC name after the mount prefix) posts the wizard's event with this
     * bean; the buttons act on the table.
     */
    @Override
    public void panelAction(TaskActionEvent evt)
    {
        // A null event goes to the parent's handling.
        if (evt != null && evt.getActionCommand().endsWith(SLOT_LINK)) {
            // The element name is the mount prefix followed by the slot's DRC name, so cutting the
            // prefix off leaves that name.
            String drcName = evt.getElementName().substring(getMountPrefix().length());
            m_linkedSlot = null;
            // Every slot is tested and the last match in the map's order wins. With no match, the
            // request is still posted, and getSelectedSlot returns null.
            for (PIIOSlotDataBean slot : m_slotsByDrc.values()) {
                if (slot.getDrcName().equals(drcName) || evt.getElementName().startsWith(slot.getDrcName())) {
                    m_linkedSlot = slot;
                }
            }
            log("panelAction slot link " + drcName + " -> " + m_linkedSlot);
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData("HMCTaskletData_Event", evt);
            request.setData("HMCTaskletData_Bean", this);
            postTaskletRequest(request);
        } else {
            super.panelAction(evt);
        }
    }
}
