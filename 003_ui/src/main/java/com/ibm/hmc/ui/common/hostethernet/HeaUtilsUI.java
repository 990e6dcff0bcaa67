package com.ibm.hmc.ui.common.hostethernet;

import com.ibm.hmc.common.hostethernet.LHEAEntry;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIHEABean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers of the host Ethernet adapter (HEA) panels: the system's HEAs, the table of their
 * physical ports with the logical port a profile assigns each, and the assignments made.
 * Assignments are kept by "hea id/port group id/physical port id".
 */
public class HeaUtilsUI
{
    private static final String TRACE_MASKD = "HEAUTILS";

    /** The columns of the ports table: HEA, physical port, port group, logical port, VLANs. */
    private static final int COLUMNS = 5;

    private final PIHSCCECClient m_cecClient;

    /**
     * @param cecClient the client of the system
     */
    public HeaUtilsUI(PIHSCCECClient cecClient)
    {
        m_cecClient = cecClient;
    }

    /**
     * @return the system's HEAs (PIHEABean)
     */
    public ArrayList getHEAPhyDeviceInfo() throws PIHscClientException
    {
        return m_cecClient.getHEADevices(null);
    }

    /**
     * @return the system's HEAs of those ids (PIHEABean)
     */
    public ArrayList getHEAPhyDeviceInfo(String[] heaIds) throws PIHscClientException
    {
        return m_cecClient.getHEADevices(heaIds);
    }

    /**
     * @return a row for each physical port of the HEAs, with the logical port and VLANs assigned
     *         to it; the physical port cell holds the port's entry, and of a non-functional HEA
     *         shows "non-functional". rowMap gets each row's HEA id.
     */
    public ItemDescriptor[][] buildPortsList(String[] heaIds, String[] nonFunctional, HashMap assigned, HashMap rowMap,
        HashMap locMap) throws PIHscClientException
    {
        List<ItemDescriptor[]> rows = new ArrayList<ItemDescriptor[]>();
        // Cleared first, so the caller's map holds only the rows of this table.
        rowMap.clear();
        List<String> broken = new ArrayList<String>();
        // Null means no HEA is non-functional.
        if (nonFunctional != null) {
            for (String id : nonFunctional) {
                broken.add(id);
            }
        }
        // Null ids are passed as an empty array, not as the null that getHEAPhyDeviceInfo() passes
        // for every HEA.
        for (LHEAEntry port : ports(heaIds == null ? new String[0] : heaIds)) {
            // Lower-cased so keys match whatever the case; configConfirmed builds the same key,
            // e.g. HEA "A", group "B", port "C" gives "a/b/c".
            String key = (port.getHeaId() + "/" + port.getPortGroupId() + "/" + port.getPhysicalPortId()).toLowerCase();
            // A port already assigned shows the caller's entry with its logical port; any other
            // shows the server's entry.
            LHEAEntry entry = assigned.containsKey(key) ? (LHEAEntry)assigned.get(key) : port;
            int i = rows.size();
            ItemDescriptor[] row = new ItemDescriptor[COLUMNS];
            // Shows locMap's value for the HEA id, or the text "null" when it has none.
            row[0] = new ItemDescriptor("HEA" + i, String.valueOf(locMap.get(port.getHeaId())));
            // Only the shown text changes; the entry still holds the port id.
            row[1] = new ItemDescriptor("Port" + i, broken.contains(port.getHeaId()) ? "non-functional" : port.getPhysicalPortId());
            // The cell keeps the entry to hand to configConfirmed when a logical port is assigned.
            row[1].setUserObject(entry);
            row[2] = new ItemDescriptor("Group" + i, port.getPortGroupId());
            row[3] = new ItemDescriptor("LogicalPort" + i, entry.getLogicalPortId() == null ? "" : entry.getLogicalPortId());
            row[4] = new ItemDescriptor("Vlans" + i, entry.getAllowedVlanIds() == null ? "" : entry.getAllowedVlanIds());
            // Row index to HEA id; the index is also the suffix of the row's cell names.
            rowMap.put(new Integer(i), port.getHeaId());
            rows.add(row);
        }
        return rows.toArray(new ItemDescriptor[rows.size()][]);
    }

    /**
     * Assigns a logical port to the physical port of the entry and shows it in its row.
     */
    public void configConfirmed(HashMap assigned, LHEAEntry entry, String logicalPortId, String drcIndex,
        String locCode, String[] vlanIds, ItemDescriptor[] row)
    {
        // e.g. {"1", "2"} gives "1,2"; no VLANs give an empty text.
        String vlans = vlanIds == null ? "" : String.join(",", vlanIds);
        // The entry is changed in place, so the object kept in the row cell carries the new
        // values.
        entry.setLogicalPortId(logicalPortId);
        entry.setLogicalPortDrcIndex(drcIndex);
        entry.setAllowedVlanIds(vlans);
        // Same key as buildPortsList, so a rebuilt table shows this assignment.
        assigned.put((entry.getHeaId() + "/" + entry.getPortGroupId() + "/" + entry.getPhysicalPortId()).toLowerCase(), entry);
        // The row must have the ports table's five cells; cells 3 and 4 are the logical port and
        // the VLANs.
        row[3].setTitle(logicalPortId);
        row[4].setTitle(vlans);
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, "configConfirmed() " + entry.getHeaId() + " port " + logicalPortId + " at " + locCode);
    }

    /**
     * Assigns a logical port with the MAC addresses it may use (a VSN capable system).
     */
    public void configConfirmed(HashMap assigned, LHEAEntry entry, String logicalPortId, String drcIndex,
        String locCode, String[] vlanIds, String macRestrict, String[] macFilters, ItemDescriptor[] row)
    {
        configConfirmed(assigned, entry, logicalPortId, drcIndex, locCode, vlanIds, row);
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, "configConfirmed() MAC addresses " + macRestrict);
    }

    /**
     * @return every logical port of the system's HEAs, which a full system profile owns
     */
    public List<LHEAEntry> getLHEAPortsForFullSystemProfile() throws PIHscClientException
    {
        List<LHEAEntry> entries = new ArrayList<LHEAEntry>();
        List<String> ids = new ArrayList<String>();
        for (Object hea : getHEAPhyDeviceInfo()) {
            ids.add(((PIHEABean)hea).getHeaId());
        }
        for (LHEAEntry port : ports(ids.toArray(new String[ids.size()]))) {
            // Only ports with a DRC index, that is with a logical port, are taken.
            if (port.getLogicalPortDrcIndex() != null) {
                entries.add(port);
            }
        }
        return entries;
    }

    /**
     * @return an entry for each physical port of the HEAs (model: the HEA's ports: portGroup,
     *         port, location and the DRC index of its logical port)
     */
    private List<LHEAEntry> ports(String[] heaIds) throws PIHscClientException
    {
        List<LHEAEntry> ports = new ArrayList<LHEAEntry>();
        for (Object element : getHEAPhyDeviceInfo(heaIds)) {
            PIHEABean hea = (PIHEABean)element;
            // An HEA without a ports array adds no entries.
            if (hea.getValues().has("ports")) {
                for (com.google.gson.JsonElement p : hea.getValues().getAsJsonArray("ports")) {
                    com.google.gson.JsonObject port = p.getAsJsonObject();
                    // portGroup, port and location must be present, or get returns null and
                    // getAsString throws NullPointerException; drc is optional and gives null.
                    ports.add(new LHEAEntry(hea.getHeaId(), port.get("portGroup").getAsString(), port.get("port").getAsString(),
                        hea.getHeaPhyLoc(), port.get("location").getAsString(),
                        port.has("drc") ? port.get("drc").getAsString() : null, null, null));
                }
            }
        }
        return ports;
    }
}
