package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.MacAddressControlUtils;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Advanced tab of the virtual Ethernet adapter dialog: its quality of service priority, its
 * MAC address (chosen by the system or by the user) and the MAC addresses the operating system
 * may use on it (all, none or a list of up to four).
 */
public class VEthernetAdapterAdvancedBean extends PanelBean
{
    /** The quality of service choice that turns it off; priorities are 0 to 7. */
    public static final String QUALITY_OF_SERVICE_DISABLED = "Disabled";

    /** The default MAC address shown when the system chooses it, or when the user does. */
    public static final String MAC_ADDRESS_AUTO = "Auto";
    public static final String MAC_ADDRESS_USER = "User";

    private static final String ADD_MAC_BUTTON = "AddMacButton";
    private static final String REMOVE_MAC_BUTTON = "RemoveMacButton";
    private static final String ALLOWED_MACS = "AllowedMacs";

    private String m_sQualityOfService = QUALITY_OF_SERVICE_DISABLED;
    private String m_sDefaultMACAddress = MAC_ADDRESS_AUTO;
    private String m_sCustomMACAddress = "";
    private boolean m_bOverrideMACAddress;
    /**
     * The operating system may use any MAC address until the user picks otherwise.
     */
    private String[] m_sMacAddressRadioGroupSelection = new String[]{"MacsAllowAll"};
    private String m_sMacToAdd = "";
    /**
     * Held without colons and in lower case, at most four and without duplicates. The lists add
     * the colons to show them.
     */
    private final List<String> m_allowedMacs = new ArrayList<String>();
    private String[] m_sAllowedMacsSelection = new String[0];

    /**
     * @param parent the dialog whose tab this is
     */
    public VEthernetAdapterAdvancedBean(VEthernetAdapterTabbedPanelBean parent)
    {
        super();
        setBeanName("VEthernetAdapterAdvancedBean");
    }

    /**
     * @return the address with a colon between each pair of digits, e.g. "0a1b2c3d4e5f" gives
     *         "0a:1b:2c:3d:4e:5f"
     */
    public static String addColons(String macAddress)
    {
        // Takes digits two at a time: a trailing odd digit is dropped ("0a1b2" gives "0a:1b") and
        // "" gives "". The address must not be null.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i + 1 < macAddress.length(); i += 2) {
            if (i != 0) {
                sb.append(':');
            }
            sb.append(macAddress, i, i + 2);
        }
        return sb.toString();
    }

    @Override
    public void panelAction(TaskActionEvent event)
    {
        String elementName = event.getElementName();
        if (elementName.endsWith(ADD_MAC_BUTTON)) {
            // Stores the fields first, so m_sMacToAdd holds what the user has typed.
            userTaskManager.storeAllElements();
            addMacAddress(m_sMacToAdd);
        } else if (elementName.endsWith(REMOVE_MAC_BUTTON)) {
            // The selection holds the list's values, which are the stored form without colons, so
            // they match the entries to remove.
            for (String mac : m_sAllowedMacsSelection) {
                m_allowedMacs.remove(mac);
            }
            userTaskManager.refreshElement(getMountPrefix() + ALLOWED_MACS);
        }
    }

    /**
     * Adds an address to those the operating system may use, up to four; an address that is no
     * valid MAC address is refused.
     */
    public void addMacAddress(String macAddress)
    {
        // Colons and case are dropped before the check, so "0A:1B:2C:3D:4E:5F" and "0a1b2c3d4e5f"
        // are the same entry.
        String mac = macAddress.replace(":", "").toLowerCase();
        try {
            MacAddressControlUtils.validateMacAddress(mac);
        } catch (PIHscClientException e) {
            IllegalUserDataException exc = new IllegalUserDataException(e.getMessage());
            exc.setFailingElement(getMountPrefix() + "MacToAdd");
            throw exc;
        }
        // A duplicate or a fifth address is left out without a message; the field is still
        // cleared.
        if (!m_allowedMacs.contains(mac) && m_allowedMacs.size() < 4) {
            m_allowedMacs.add(mac);
        }
        // Reached only for a valid address. An invalid one stays in the field for the user to
        // correct.
        m_sMacToAdd = "";
        // May be called before the panel is shown, when there is no task manager.
        if (userTaskManager != null) {
            userTaskManager.refreshElement(getMountPrefix() + ALLOWED_MACS);
        }
    }

    /**
     * @return the addresses the operating system may use, with colons
     */
    public String[] getAllowedMacsStringList()
    {
        String[] macs = new String[m_allowedMacs.size()];
        for (int i = 0; i < macs.length; i++) {
            macs[i] = addColons(m_allowedMacs.get(i));
        }
        return macs;
    }

    /**
     * A custom MAC address must be a valid one when the user overrides the system's.
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException
    {
        HMCLogger.info("GUI_SERVER", " VEthernetAdapterAdvancedBean.verifyChanges");
        if (m_bOverrideMACAddress) {
            try {
                // Checked only when the user overrides the system's address. The address is
                // checked without colons but in the case typed.
                MacAddressControlUtils.validateMacAddress(m_sCustomMACAddress.replace(":", ""));
            } catch (PIHscClientException e) {
                IllegalUserDataException exc = new IllegalUserDataException(e.getMessage());
                exc.setFailingElement(getMountPrefix() + "CustomMACAddress");
                throw exc;
            }
        }
    }

    // ------------------------------------------------------------------------
    // Accessors used by the presentation bindings.
    // ------------------------------------------------------------------------

    public ValueDescriptor[] getQualityOfServiceList()
    {
        // Entry 0 is Disabled and entry i + 1 is priority i, giving nine choices.
        ValueDescriptor[] list = new ValueDescriptor[9];
        list[0] = new ValueDescriptor(QUALITY_OF_SERVICE_DISABLED,
            HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "QOS_DISABLED", QUALITY_OF_SERVICE_DISABLED));
        for (int i = 0; i < 8; i++) {
            list[i + 1] = new ValueDescriptor(String.valueOf(i), String.valueOf(i));
        }
        return list;
    }

    public String getQualityOfService()
    {
        return m_sQualityOfService;
    }

    public void setQualityOfService(String qualityOfService)
    {
        m_sQualityOfService = qualityOfService;
    }

    public String getDefaultMACAddress()
    {
        return m_sDefaultMACAddress;
    }

    public void setDefaultMACAddress(String macAddress)
    {
        m_sDefaultMACAddress = macAddress;
    }

    public String getCustomMACAddress()
    {
        return m_sCustomMACAddress;
    }

    public void setCustomMACAddress(String macAddress)
    {
        m_sCustomMACAddress = macAddress;
    }

    public boolean isOverrideMACAddress()
    {
        return m_bOverrideMACAddress;
    }

    public void setOverrideMACAddress(boolean override)
    {
        m_bOverrideMACAddress = override;
    }

    public String[] getMacAddressRadioGroupSelection()
    {
        return m_sMacAddressRadioGroupSelection;
    }

    public void setMacAddressRadioGroupSelection(String[] selection)
    {
        m_sMacAddressRadioGroupSelection = selection;
    }

    public String getMacToAdd()
    {
        return m_sMacToAdd;
    }

    public void setMacToAdd(String macAddress)
    {
        m_sMacToAdd = macAddress;
    }

    public ValueDescriptor[] getAllowedMacsList()
    {
        ValueDescriptor[] list = new ValueDescriptor[m_allowedMacs.size()];
        for (int i = 0; i < list.length; i++) {
            // The value is the stored form and the text shows colons; removing relies on the
            // value.
            list[i] = new ValueDescriptor(m_allowedMacs.get(i), addColons(m_allowedMacs.get(i)));
        }
        return list;
    }

    public String[] getAllowedMacsSelection()
    {
        return m_sAllowedMacsSelection;
    }

    public void setAllowedMacsSelection(String[] selection)
    {
        m_sAllowedMacsSelection = selection;
    }
}
