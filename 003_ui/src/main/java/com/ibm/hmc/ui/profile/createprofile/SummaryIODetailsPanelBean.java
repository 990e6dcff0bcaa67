package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The dialog of the summary's Details button: the physical I/O slots of the new profile, required
 * and desired, by DRC name. Its Properties button asks the wizard for the properties of the slot
 * selected; Close closes it.
 */
public class SummaryIODetailsPanelBean extends PanelBean
{
    private static final String PROPERTIES_BUTTON = "PropertiesButton";

    private static final String IO_PROPERTIES = "iopropertiesbutton";

    /** The slots, the required ones first, by DRC name. */
    private final List<PIIOSlotDataBean> m_slots = new ArrayList<PIIOSlotDataBean>();

    /**
     * Parallel to m_slots: the same index holds TRUE for a required slot and FALSE for a desired
     * one.
     */
    private final List<Boolean> m_required = new ArrayList<Boolean>();

    /**
     * Indexes into m_slots; never null.
     */
    private int[] m_selection = new int[0];

    /**
     * @param requiredSlots the required slots by DRC name
     * @param desiredSlots the desired slots by DRC name
     */
    public SummaryIODetailsPanelBean(Map<String, PIIOSlotDataBean> requiredSlots, Map<String, PIIOSlotDataBean> desiredSlots)
    {
        super();
        setBeanName("SummaryIODetailsPanelBean");
        // The TreeMap copies sort by DRC name as strings, so "C10" comes before "C2". All required
        // slots come before the desired ones.
        for (PIIOSlotDataBean slot : new TreeMap<String, PIIOSlotDataBean>(requiredSlots).values()) {
            m_slots.add(slot);
            m_required.add(Boolean.TRUE);
        }
        for (PIIOSlotDataBean slot : new TreeMap<String, PIIOSlotDataBean>(desiredSlots).values()) {
            m_slots.add(slot);
            m_required.add(Boolean.FALSE);
        }
    }

    public int getSlotTableRowCount()
    {
        return m_slots.size();
    }

    /**
     * @return the slot's DRC name, description and whether it is required
     */
    public ItemDescriptor[] getSlotTableRowAt(int row)
    {
        PIIOSlotDataBean slot = m_slots.get(row);
        // The row number in each item name keeps the cells of different rows apart.
        return new ItemDescriptor[] { new ItemDescriptor("drc" + row, slot.getDrcName()),
                new ItemDescriptor("desc" + row, slot.getBestKnownDescription()),
                new ItemDescriptor("req" + row, m_required.get(row).toString()) };
    }

    public int[] getSlotTableSelection()
    {
        return m_selection;
    }

    public void setSlotTableSelection(int[] selection)
    {
        m_selection = selection == null ? new int[0] : selection;
    }

    @Override
    public void panelAction(TaskActionEvent event)
    {
        PanelTaskletRequest request = new PanelTaskletRequest();
        // Only the first selected row's slot is sent. Properties with no row selected, and any
        // other button, close the dialog.
        if (event.getElementName().endsWith(PROPERTIES_BUTTON) && m_selection.length > 0) {
            request.setData(IO_PROPERTIES, m_slots.get(m_selection[0]));
        } else {
            request.setDisposed();
        }
        // The bean goes with both kinds of request.
        request.setData("HMCTaskletData_Bean", this);
        postTaskletRequest(request);
    }
}
