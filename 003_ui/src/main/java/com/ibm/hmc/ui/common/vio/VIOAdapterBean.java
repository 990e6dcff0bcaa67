package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Base of the dialogs that create, change or show one virtual adapter of a partition or profile.
 * The dialog's OK builds the new adapter (submitNew) and hands it to the tasklet, which puts it in
 * the table of adapters in place of the one it was opened on.
 */
public abstract class VIOAdapterBean
    extends PanelBean
{
    private static final String TRACE_MASKD = "VIO ADAPTER";

    /** The slot number field of the dialogs. */
    private static final String ADAPTER_ID = "AdapterID";

    /** The request data of an adapter to save, and of the bean that holds it (VIOTasklet). */
    private static final String SAVE_KEY = "MY_BEAN_WANTS_TO_SAVE";
    private static final String BEAN_KEY = "HMCTaskletData_Bean";
    private static final String EVENT_KEY = "HMCTaskletData_Event";

    private static final String SHOW_VIOS = "ShowVIOSInfo";
    private static final String CANCEL = "CANCEL";

    /** The texts the dialogs show for yes and no. */
    protected final String TRUE;
    protected final String FALSE;

    /** The partition the adapter belongs to. */
    protected final int m_partitionId;
    /**
     * The location the rules are checked for, as in VIORule.
     */
    protected final byte m_location;
    protected final int m_partitionType;

    /** The slot number shown; a new adapter's is the next free one. */
    protected int m_dSlotNumber;
    /** The slot of the adapter the dialog was opened on. */
    protected int m_originalSlot = -1;
    protected boolean m_isNewAdapter;
    /** The adapter the dialog was opened on, and after OK the adapter it built. */
    protected PIVirtualSlotDataBean m_newBean;

    private final Set<Integer> m_usedSlots;
    private final boolean m_editable;
    private final int m_maxSlots;
    private final int m_minSlot;
    private final int m_adapterType;

    /**
     * @param partitionId the partition the adapter belongs to
     * @param usedSlots the slots the partition's adapters use
     * @param editable false for a dialog that only shows the adapter
     * @param maxSlots the partition's number of virtual slots; the slots are 0 to one less
     * @param ruleValidator the rules of the tasklet
     * @param partitionType the type of the partition
     * @param location where the adapter is changed
     * @param adapterType the kind of adapter (configuration state: 2 Ethernet, 4 FC, ...)
     */
    public VIOAdapterBean(int partitionId, Set<Integer> usedSlots, boolean editable, int maxSlots,
        VIORuleValidator ruleValidator, int partitionType, byte location, int adapterType)
    {
        super();
        m_partitionId = partitionId;
        m_usedSlots = usedSlots;
        m_editable = editable;
        m_maxSlots = maxSlots;
        m_partitionType = partitionType;
        m_location = location;
        m_adapterType = adapterType;
        // slots 2 to 10 are open when rule 14 allows them, else the first free slot is 11
        m_minSlot = ruleValidator.canPerform(ruleValidator.generateFunction((byte)14, partitionType, location)) ? 2 : 11;
        TRUE = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "YES");
        FALSE = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "NO");
    }

    /*******************************************************************/
    // the adapter
    /*******************************************************************/

    /**
     * Builds m_newBean from the dialog's values.
     */
    protected abstract void submitNew();

    public int getSlotNumber()
    {
        return m_dSlotNumber;
    }

    public void setSlotNumber(int slotNumber)
    {
        m_dSlotNumber = slotNumber;
    }

    /**
     * @return the slot of the adapter the dialog was opened on
     */
    public int getOriginalSlot()
    {
        return m_originalSlot;
    }

    /**
     * @return the adapter the dialog built
     */
    public PIVirtualSlotDataBean getNewSlotBean()
    {
        return m_newBean;
    }

    /**
     * @return true when the dialog changes an adapter that the partition has
     */
    public boolean isEditable()
    {
        // A new adapter is never editable in this sense, even in an editable dialog.
        return m_editable && !m_isNewAdapter;
    }

    public boolean isNewAdapter()
    {
        return m_isNewAdapter;
    }

    /**
     * @param formatted a partition as the dialogs list it, "name(id)", or its id
     * @return the id, or null when there is none
     */
    protected UnsignedInt16 returnPartitionIDFromString(String formatted)
    {
        if (formatted == null) {
            return null;
        }
        // The last parentheses are taken, so a name with parentheses of its own still works:
        // "db(2)(5)" gives 5 and "lpar1(12)" gives 12. Without parentheses the whole text is read,
        // so "12" gives 12.
        int begin = formatted.lastIndexOf('(');
        int end = formatted.lastIndexOf(')');
        String id = begin >= 0 && end > begin ? formatted.substring(begin + 1, end) : formatted.trim();
        try {
            return new UnsignedInt16(Integer.parseInt(id));
        } catch (IllegalArgumentException e) {
            // NumberFormatException is an IllegalArgumentException, so a text that is no number,
            // such as a name alone, gives null.
            log("returnPartitionIDFromString() not a partition: " + formatted);
            return null;
        }
    }

    /**
     * @param formatted a partition as the dialogs list it, "name(id)"
     * @return the name, or null when there is none
     */
    protected String returnPartitionNameFromString(String formatted)
    {
        if (formatted == null) {
            return null;
        }
        int begin = formatted.lastIndexOf('(');
        // Only text before a "(" that is not the first character is a name: "lpar1(12)" gives
        // "lpar1", while "(12)" and "12" give null.
        return begin > 0 ? formatted.substring(0, begin) : null;
    }

    /*******************************************************************/
    // panel
    /*******************************************************************/

    /**
     * The slot number must lie within the partition's virtual slots, at 2 or above (11 unless
     * rule 14 opens slots 2 to 10), and be free, or be the slot of the adapter the dialog was
     * opened on.
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException
    {
        log("verifyChanges() slot: " + m_dSlotNumber);
        // The lower bound is inclusive and m_maxSlots exclusive. With 20 slots and rule 14 not
        // met, 11 to 19 pass, and the message names 19 as the highest.
        if (m_dSlotNumber < m_minSlot || m_dSlotNumber >= m_maxSlots) {
            IllegalUserDataException e = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
                "INVALID_SLOT_NUMBER", null, new Object[]{m_dSlotNumber, m_minSlot, m_maxSlots - 1}));
            e.setFailingElement(getMountPrefix() + ADAPTER_ID);
            throw e;
        }
        // The dialog's own slot is in the used set too, so it is let through. A new adapter's
        // original slot is -1, which no slot equals, so every used slot counts as taken.
        if (m_dSlotNumber != m_originalSlot && m_usedSlots.contains(m_dSlotNumber)) {
            IllegalUserDataException e = new IllegalUserDataException(HSCResourceBundleUtil.getMessage("PIHSCCommonBundle",
                "SLOT_IN_USE", null, new Object[]{m_dSlotNumber}));
            e.setFailingElement(getMountPrefix() + ADAPTER_ID);
            throw e;
        }
    }

    /**
     * The dialog's OK (after its values are verified and stored) hands the adapter it builds to
     * the tasklet; Cancel closes the dialog; the VIOS information button goes to the tasklet.
     */
    @Override
    public void panelAction(TaskActionEvent event)
    {
        log("-> panelAction() " + event.getElementName() + " type " + m_adapterType);
        PanelTaskletRequest request = new PanelTaskletRequest();
        // Cancel is told by the action command or by a button name ending in CancelButton.
        if (CANCEL.equals(event.getActionCommand()) || event.getElementName().endsWith("CancelButton")) {
            request.setDisposed();
            request.setData(BEAN_KEY, this);
        } else if (event.getElementName().endsWith(SHOW_VIOS)) {
            // Only the event goes; no adapter is built or saved.
            request.setData(EVENT_KEY, event);
        } else {
            // Built before the request is posted, so the tasklet finds the new adapter in
            // getNewSlotBean.
            submitNew();
            request.setData(SAVE_KEY, Boolean.TRUE);
            request.setData(BEAN_KEY, this);
            // the tasklet takes the dialog's OK by this name, not by the dialog's own
            request.setData(EVENT_KEY, new TaskActionEvent(event.getSource(), event.getElementName() + ".OK", "COMPLETE"));
        }
        postTaskletRequest(request);
    }

    protected void log(String message)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, getClass().getSimpleName() + " " + message);
    }
}
