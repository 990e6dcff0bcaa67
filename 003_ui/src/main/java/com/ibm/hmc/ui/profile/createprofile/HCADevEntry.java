package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hsc.client.PIHCADevice;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One host channel adapter (HCA) of the system on the InfiniBand pages: its adapter id, location
 * and whether partitions may use it, with the GUID and capability that the profile assigns it.
 * The adapter's GUIDs are numbered from 1 (the GUID index).
 */
public class HCADevEntry
{
    private final String m_adapterID;
    private final String m_locCode;
    private final String m_allowed;
    private final List<String> m_guids;
    private String m_guid;
    private String m_capability;

    /**
     * @param dev an HCA of the system
     */
    public HCADevEntry(PIHCADevice dev)
    {
        m_adapterID = dev.getAdapterID();
        m_locCode = dev.getLocCode();
        m_allowed = dev.getAllowed();
        // The list's order defines the GUID indices: the first GUID has index 1.
        m_guids = dev.getGUIDs();
    }

    /**
     * An adapter that the system does not have, as a profile names it.
     */
    public HCADevEntry(String adapterID, String locCode, String allowed)
    {
        m_adapterID = adapterID;
        m_locCode = locCode;
        m_allowed = allowed;
        // An adapter with no GUIDs has a max index of "0", below the min of "1".
        m_guids = new ArrayList<String>();
    }

    public String getAdapterID()
    {
        return m_adapterID;
    }

    /**
     * This returns the same value as getAdapterID.
     */
    public String getDeviceID()
    {
        return m_adapterID;
    }

    public String getLocCode()
    {
        return m_locCode;
    }

    /**
     * @return "1" when partitions may use the adapter
     */
    public String getAllowed()
    {
        return m_allowed;
    }

    public String getGuid()
    {
        return m_guid;
    }

    public void setGUID(String guid)
    {
        m_guid = guid;
    }

    public String getCapability()
    {
        return m_capability;
    }

    public void setCapability(String capability)
    {
        m_capability = capability;
    }

    public String getMinIndex()
    {
        return "1";
    }

    public String getMaxIndex()
    {
        return String.valueOf(m_guids.size());
    }

    /**
     * @return the index of the adapter's GUID, or null when the adapter has no such GUID
     */
    public String getGUIDMap(String guid)
    {
        // The lookup strips colons, and a null GUID searches for "". Through stripGuid, this call
        // also replaces the GUID kept by the entry. For example, "0002:5500:10a1:b200" at position
        // 0 gives "1".
        int index = m_guids.indexOf(stripGuid(guid == null ? "" : guid));
        return index < 0 ? null : String.valueOf(index + 1);
    }

    /**
     * @return the adapter's GUID of that index, or null when there is none
     */
    public String getGUIDNumMap(Integer index)
    {
        // Indices start at 1, so index 1 gives the first GUID; 0 or an index past the end gives
        // null.
        int i = index.intValue() - 1;
        return i >= 0 && i < m_guids.size() ? m_guids.get(i) : null;
    }

    /**
     * @return the GUID as shown, its hex digits in groups of four, e.g. "0002:5500:10a1:b200"
     */
    public String displayGuid(String guid)
    {
        if (guid == null) {
            return null;
        }
        // This also replaces the GUID kept by the entry.
        String digits = stripGuid(guid);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i += 4) {
            if (i != 0) {
                sb.append(':');
            }
            // The last group may be shorter. For example, 10 digits give groups of 4, 4 and 2.
            sb.append(digits, i, Math.min(i + 4, digits.length()));
        }
        return sb.toString();
    }

    /**
     * Keeps the GUID, without the colons it is shown with.
     *
     * @return the GUID kept
     */
    public String stripGuid(String guid)
    {
        // Callers that only look up or format a GUID also change m_guid, which getProfileEntry
        // writes out.
        m_guid = guid.replace(":", "");
        return m_guid;
    }

    /**
     * @return the adapter as the profile holds it: "adapter id/GUID/capability", the capability by
     *         its number (low 1, medium 2, high 3, dedicated 4)
     */
    public String getProfileEntry()
    {
        // The capability is matched against the localized texts. A capability that matches none of
        // them, or is null, gives 0, e.g. "12/abc/0".
        int capability = java.util.Arrays.asList(HSCResourceBundleUtil.getMessage("LPARBundle", "LOW"),
            HSCResourceBundleUtil.getMessage("LPARBundle", "MEDIUM"), HSCResourceBundleUtil.getMessage("LPARBundle", "HIGH"),
            HSCResourceBundleUtil.getMessage("LPARBundle", "DEDICATED")).indexOf(m_capability) + 1;
        return m_adapterID + "/" + m_guid + "/" + capability;
    }

    @Override
    public String toString()
    {
        return getProfileEntry();
    }
}
