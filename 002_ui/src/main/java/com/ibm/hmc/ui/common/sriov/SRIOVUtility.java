package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortHelper2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.ui.framework.IntegerItemDescriptor;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * This is a class to store utility/helper functions for use with things related to SRIOV
 */
public class SRIOVUtility {

    List<SRIOVAdapter2> adapters;
    Map<String, PILPARDataBean> lpars;

    /**
     * Constructor
     * 
     * @param adapter - The adapter related with this SRIOVUtility instance
     */
    public SRIOVUtility(SRIOVAdapter2 adapter) {
        // Wraps the single adapter in a new list so the lookup methods work the same for one
        // adapter or many.
        this.adapters = new ArrayList<SRIOVAdapter2>();
        this.adapters.add(adapter);
    }

    /**
     * Constructor
     * 
     * @param adapters - The list of SRIOV adapters related with this SRIOVUtility instance
     */
    public SRIOVUtility(List<SRIOVAdapter2> adapters) {
        // The caller's list is kept as given, not copied, so later changes to it are seen by this
        // instance.
        this.adapters = adapters;
    }

    public SRIOVUtility(List<SRIOVAdapter2> adapters, Map<String, PILPARDataBean> lpars) {
        this.adapters = adapters;
        this.lpars = lpars;
    }

    /**
     * Every builder falls back to this descriptor when a value is missing. A lookup failure in the
     * resource bundle gives the English word instead of an exception.
     */
    public static ItemDescriptor createDefaultItemDescriptor() {
        try {
            String unknown = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "UNKNOWN");
            return new ItemDescriptor(unknown, unknown);
        } catch (Exception exc) {
            return new ItemDescriptor("Unknown", "Unknown");
        }
    }

    /**
     * Creates a new ItemDescriptor for a "True" value with the locale-plaform string This should
     * be used for all boolean values that are "True"
     * 
     * @return an ItemDescriptor with the true string
     */
    public static ItemDescriptor createTrueItemDescriptor() {
        // On a bundle failure the stack trace is printed and the English fallback below is
        // returned.
        try {
            String value = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "TRUE");
            return new ItemDescriptor(value, value);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return new ItemDescriptor("True", "True");
    }

    /**
     * Creates a new ItemDescriptor for a "False" value with the locale-plaform string This should
     * be used for all boolean values that are "False"
     * 
     * @return an ItemDescriptor with the false string
     */
    public static ItemDescriptor createFalseItemDescriptor() {
        try {
            String value = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "FALSE");
            return new ItemDescriptor(value, value);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return new ItemDescriptor("False", "False");
    }

    /**
     * Both a missing options field and an unrecognized diagnostic mode show as unknown.
     */
    public static ItemDescriptor createDiagnosticItem(SRIOVLogicalPort2 port) {
        UnsignedInt16 options = port.getConfiguredOptions();
        if (options != null) {
            String diagnostic = SRIOVLogicalPortHelper2.getDiagnosticMode(options);
            System.out.println("[FNORD] SRIOVCECPropertiesBean.diagnostic: " + diagnostic);
            if (diagnostic != null) {
                return new ItemDescriptor(diagnostic, diagnostic);
            } else {
                return createDefaultItemDescriptor();
            }
        } else {
            return createDefaultItemDescriptor();
        }
    }

    public static ItemDescriptor createCapacityItem(SRIOVLogicalPort2 port) {
        UnsignedInt32 capacity = port.getPersonalitySetting();
        if (capacity != null) {
            String cap = capacity.toString();
            ItemDescriptor capItem = new ItemDescriptor(cap, cap);
            return capItem;
        } else {
            return createDefaultItemDescriptor();
        }
    }

    public ItemDescriptor createLparStatusItem(SRIOVLogicalPort2 port) {
        String lparName = port.getLparName();
        if (lparName != null) {
            String status = getLparStatus(lparName);
            ItemDescriptor statusItem = new ItemDescriptor(status, status);
            return statusItem;
        } else {
            return createDefaultItemDescriptor();
        }
    }

    public static ItemDescriptor createLparOwnerItem(SRIOVLogicalPort2 port) {
        String lpar = port.getLparName();
        if (lpar != null) {
            ItemDescriptor lparItem = new ItemDescriptor(lpar, lpar);
            return lparItem;
        } else {
            return createDefaultItemDescriptor();
        }
    }

    public static ItemDescriptor createDeviceNameItem(SRIOVLogicalPort2 port) {
        String name = port.getOsDeviceName();
        if (name != null) {
            ItemDescriptor lparItem = new ItemDescriptor(name, name);
            return lparItem;
        } else {
            return createDefaultItemDescriptor();
        }
    }

    public static ItemDescriptor createTypeItem(SRIOVLogicalPort2 port) {
        UnsignedInt8 type = port.getLogicalPortType();
        if (type != null) {
            String stype = SRIOVLogicalPortHelper2.getLogicalPortType(type);
            if (stype != null) {
                return new ItemDescriptor(stype, stype);
            } else {
                return createDefaultItemDescriptor();
            }
        } else {
            return createDefaultItemDescriptor();
        }
    }

    /**
     * The item carries the numeric id as an IntegerItemDescriptor, likely so callers can sort on
     * it, and keeps the raw UnsignedInt8 as its user object for lookups.
     */
    public static ItemDescriptor createPhysicalPortIdItem(SRIOVPhysicalPort2 pport) {
        if (pport != null) {
            UnsignedInt8 portid = pport.getPhysicalPortId();
            if (portid != null) {
                ItemDescriptor result = new IntegerItemDescriptor(portid.toString(), portid.intValue());
                result.setUserObject(portid);
                return result;
            } else {
                return createDefaultItemDescriptor();
            }
        } else {
            return createDefaultItemDescriptor();
        }
    }

    /**
     * Creates an ItemDescriptor for the location of a physical port
     * 
     * @param pport - The physical port to get the location from
     * @return an ItemDescriptor with the location of the physical port, or a default item
     *         descriptor
     */
    public static ItemDescriptor createLocationItem(SRIOVPhysicalPort2 pport) {
        if (pport != null) {
            String location = pport.getLocation();
            if (location != null) {
                return new ItemDescriptor(location, location);
            } else {
                return createDefaultItemDescriptor();
            }
        } else {
            return createDefaultItemDescriptor();
        }
    }

    /**
     * Creates an ItemDescriptor for the location of a logical port (ie virtual function)
     * 
     * @param lport - The logical port to get the location from
     * @return an ItemDescriptor with the location of the logical port, or a default item
     *         descriptor
     */
    public static ItemDescriptor createLocationItem(SRIOVLogicalPort2 lport) {
        // The slot number is attached as the user object even when the location is missing, so
        // callers can still resolve the slot behind an unknown label.
        if (lport != null) {
            String location = lport.getLocation();
            if (location != null) {
                ItemDescriptor result = new ItemDescriptor(location, location);
                result.setUserObject(lport.getSlotNumber());
                return result;
            } else {
                ItemDescriptor result = createDefaultItemDescriptor();
                result.setUserObject(lport.getSlotNumber());
                return result;
            }
        } else {
            return createDefaultItemDescriptor();
        }
    }

    /**
     * Creates an ItemDescriptor for for the sublabel of a physical port
     * 
     * @param eport - The physical port to get the label from
     * @return an ItemDescriptor with the physical port's sublabel
     */
    public static ItemDescriptor createSubLabelItem(SRIOVPhysicalPort2 eport) {
        // Unlike the location builders, eport is not checked for null here or in the label, type,
        // speed and link builders.
        String sublabel = eport.getPhysicalPortSubLabel();
        ItemDescriptor sublabelItem;
        if (sublabel != null) {
            sublabelItem = new ItemDescriptor(sublabel, sublabel);
        } else {
            sublabelItem = createDefaultItemDescriptor();
        }
        return sublabelItem;
    }

    /**
     * Creates an ItemDescriptor for for the label of a physical port
     * 
     * @param eport - The physical port to get the label from
     * @return an ItemDescriptor with the physical port's label
     */
    public static ItemDescriptor createLabelItem(SRIOVPhysicalPort2 eport) {
        String label = eport.getPhysicalPortLabel();
        ItemDescriptor labelItem;
        if (label != null) {
            labelItem = new ItemDescriptor(label, label);
        } else {
            labelItem = createDefaultItemDescriptor();
        }
        return labelItem;
    }

    /**
     * The raw type, even if null, goes straight to the helper; only a null text result turns into
     * the unknown descriptor.
     */
    public static ItemDescriptor createTypeItem(SRIOVPhysicalPort2 eport) {
        UnsignedInt8 type = eport.getPhysicalPortType();
        String result = SRIOVPhysicalPortHelper2.getPhysicalPortType(type);
        ItemDescriptor labelItem;
        if (result != null) {
            labelItem = new ItemDescriptor(result, result);
        } else {
            labelItem = createDefaultItemDescriptor();
        }
        return labelItem;
    }

    /**
     * A missing configured count is shown as 0 rather than unknown.
     */
    public static ItemDescriptor createConfiguredLogicalPortsItem(SRIOVPhysicalPort2 eport) {
        int result = 0;
        UnsignedInt16 configPorts = eport.getConfiguredLogicalPorts();
        if (configPorts != null) {
            result = configPorts.intValue();
        }
        String savail = Integer.toString(result);
        ItemDescriptor availItem = new ItemDescriptor(savail, savail);
        return availItem;
    }

    /**
     * Result is max minus configured with no lower bound, so it goes negative if the port reports
     * more configured logical ports than its maximum; either value missing gives 0.
     */
    public static ItemDescriptor createAvailableLogicalPortsItem(SRIOVPhysicalPort2 eport) {
        int result = 0;
        UnsignedInt16 max = eport.getPhysPortMaxLogicalPorts();
        UnsignedInt16 cfg = eport.getConfiguredLogicalPorts();
        if ((cfg != null) && (max != null)) {
            result = max.intValue() - cfg.intValue();
        }
        String savail = Integer.toString(result);
        ItemDescriptor availItem = new ItemDescriptor(savail, savail);
        return availItem;
    }

    /**
     * A null speed text gives an empty descriptor rather than the unknown one used by the other
     * builders, so the cell shows blank.
     */
    public static ItemDescriptor createSpeedItem(SRIOVPhysicalPort2 eport) {
        UnsignedInt16 speed = eport.getCurrentSpeed();
        String speedValue = SRIOVPhysicalPortHelper2.getSpeed(speed);
        System.out.println("[FNORD] SRIOVCECPropertiesBean.PPSpeed: " + speedValue + "("
                + speed + ")");
        ItemDescriptor speedItem;
        if (speedValue != null) {
            speedItem = new ItemDescriptor(speedValue, speedValue);
        } else {
            speedItem = new ItemDescriptor("", "");
        }
        return speedItem;
    }

    /**
     * Null options show as unknown rather than false, so a missing value is not taken for a
     * disabled mode.
     */
    public static ItemDescriptor createPromiscuousItem(SRIOVLogicalPort2 port) {
        UnsignedInt16 options = port.getConfiguredOptions();
        if (options != null) {
            if (SRIOVLogicalPortHelper2.isPromiscuousModeEnabled(options)) {
                return createTrueItemDescriptor();
            } else {
                return createFalseItemDescriptor();
            }
        } else {
            return createDefaultItemDescriptor();
        }
    }

    /**
     * getLinkState gives a string where "1" shows as Up and "0" as Down; any other value, or null,
     * keeps the localized unknown descriptor.
     */
    public static ItemDescriptor createLinkStatusItem(SRIOVPhysicalPort2 eport) {
        String link = SRIOVPhysicalPortHelper2.getLinkState(eport.getCurrentOptions());
        // Created first so that unrecognized link states fall through to it without a separate
        // else branch.
        ItemDescriptor linkItem = createDefaultItemDescriptor();
        if (link != null) {
            // The Up and Down texts are fixed English strings, not taken from the resource bundle
            // like the true, false and unknown values.
            if ("1".equalsIgnoreCase(link)) {
                linkItem = new ItemDescriptor("Up", "Up");
            } else if ("0".equalsIgnoreCase(link)) {
                linkItem = new ItemDescriptor("Down", "Down");
            }
        }
        return linkItem;
    }

    /**
     * Looks up the physical port information on an SRIOV Adapter based on the port of an SRIOV
     * logical port
     * 
     * @param adapter - The adapter to search for the physical port
     * @param port - An SRIOVLogicalPort who's corresponding physical port is needed
     * 
     * @return An SRIOVPhysicalPort if there was one, or null
     */
    public SRIOVPhysicalPort2 getPhysicalPort(SRIOVAdapter2 adapter,
            SRIOVLogicalPort2 port) {
        // Searches only the given adapter, not this instance's list; the first physical port with
        // the same id is returned.
        if (port != null) {
            UnsignedInt8 portid = port.getPhysicalPortId();
            if (portid != null) {
                for (SRIOVPhysicalPort2 pport : adapter.getPhysicalPorts()) {
                    UnsignedInt8 current = pport.getPhysicalPortId();
                    if (current != null) {
                        if (portid.equals(current)) {
                            return pport;
                        }
                    } else {
                        System.out
                                .println("[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() current was null!");
                    }
                }
            } else {
                System.out
                        .println("[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() portid was null!");
            }
        } else {
            System.out
                    .println("[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() port argument was null!");
        }
        return null;
    }

    /**
     * Returns the physical port location code
     * 
     * @param adapter - The adapter containing the physical port to search
     * @param physicalPortId - The ID of the physical port to find the location for
     * @return The physical port location or "" if the physical port was not found
     */
    public String getPhysicalPortLocationCode(SRIOVAdapter2 adapter, UnsignedInt8 physicalPortId) {
        // Returns the location of the first port with a matching id; that location itself may be
        // null. A null id, or no match, gives "".
        if (physicalPortId != null) {
            List<SRIOVPhysicalPort2> pports = adapter.getPhysicalPorts();
            for (SRIOVPhysicalPort2 pport : pports) {
                UnsignedInt8 currentid = pport.getPhysicalPortId();
                if (physicalPortId.equals(currentid)) {
                    return pport.getLocation();
                }
            }
        }
        return "";
    }

    /**
     * Looks up the LPAR status in the map of LPARs given to the constructor
     * 
     * @param name - the name of the LPAR to search for
     * @return The LPAR status, may be an empty string if no LPAR was found matching the name
     *         parameter
     */
    public String getLparStatus(String name) {
        // lpars is only set by the three-argument constructor; instances built with the other
        // constructors throw a NullPointerException here, so createLparStatusItem needs that
        // constructor too.
        PILPARDataBean lpar = lpars.get(name);
        if (lpar != null) {
            return lpar.getStateString();
        }
        return "";
    }

    /**
     * @param port A SRIOVPhysicalPort2 object
     * @return The SRIOVAdapter2 whose adapter ID matches the adapter ID of the specified physical
     *         port, or null if none was found
     */
    public SRIOVAdapter2 getSRIOVAdapterForPhysicalPort(SRIOVPhysicalPort2 port) {
        // Adapter ids are compared with equals on UnsignedInt16, so the match is by value rather
        // than identity; the first adapter with an equal id is returned.
        UnsignedInt16 adapterid = port.getAdapterId();
        if ((adapterid != null) && (adapters != null)) {
            for (SRIOVAdapter2 adapter : adapters) {
                UnsignedInt16 ladapterid = adapter.getAdapterId();
                if ((ladapterid != null) && (adapterid.equals(ladapterid))) {
                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * Returns all logical port (virtual functions) for a physical port
     * 
     * @param physicalPort - The physical port to search for logical port (virtual functions)
     * @return A list of logical ports for the given physical port, may be empty but is never null
     */
    public List<SRIOVLogicalPort2> getLogicalPortsForPhysicalPort(
            SRIOVPhysicalPort2 physicalPort) {
        // Always a new list, so callers may add to it without touching the adapter's own list.
        List<SRIOVLogicalPort2> result = new ArrayList<SRIOVLogicalPort2>();
        if (physicalPort != null) {
            UnsignedInt8 physicalPortId = physicalPort.getPhysicalPortId();
            SRIOVAdapter2 adapter = getSRIOVAdapterForPhysicalPort(physicalPort);
            // With no matching adapter or no port id the result stays empty rather than null.
            if ((adapter != null) && (physicalPortId != null)) {
                List<SRIOVLogicalPort2> lports = adapter.getLogicalPorts();
                for (SRIOVLogicalPort2 lport : lports) {
                    UnsignedInt8 lpportid = lport.getPhysicalPortId();
                    if ((lpportid != null) && (physicalPortId.equals(lpportid))) {
                        result.add(lport);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the physical port for a logical port (virtual function)
     * 
     * @param logicalPort - The logical port to find the corresponding phsyical port
     * @return The corresponding physical port, or null if not found
     */
    public SRIOVPhysicalPort2 getPhysicalPortForLogicalPort(SRIOVLogicalPort2 logicalPort) {
        // The adapter is found through the logical port's own adapter id, not through a physical
        // port object as in getLogicalPortsForPhysicalPort.
        if (logicalPort != null) {
            UnsignedInt8 physicalPortId = logicalPort.getPhysicalPortId();
            UnsignedInt16 adapterid = logicalPort.getAdapterId();
            SRIOVAdapter2 adapter = getSRIOVAdapterForAdapterId(adapterid);
            if ((adapter != null) && (physicalPortId != null)) {
                List<SRIOVPhysicalPort2> pports = adapter.getPhysicalPorts();
                if (pports != null) {
                    for (SRIOVPhysicalPort2 pport : pports) {
                        UnsignedInt8 lpportid = pport.getPhysicalPortId();
                        if ((lpportid != null) && (physicalPortId.equals(lpportid))) {
                            return pport;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike getSRIOVAdapterForPhysicalPort, this does not check adapters for null, so a null list
     * passed to a constructor throws here once adapterid is non-null.
     */
    private SRIOVAdapter2 getSRIOVAdapterForAdapterId(UnsignedInt16 adapterid) {
        if (adapterid != null) {
            for (SRIOVAdapter2 adapter : adapters) {
                UnsignedInt16 ladapterid = adapter.getAdapterId();
                if ((ladapterid != null) && (adapterid.equals(ladapterid))) {
                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves all SRIOV adapters through the given client
     * 
     * @param client - An instance of PIHSCCECClient
     * 
     * @return A list of all the SRIOV adapters, may be empty but never null
     */
    public static List<SRIOVAdapter2> getSRIOVAdapters(PIHSCCECClient client) {
        // A null id array is passed to request adapters without filtering by id; both a null
        // result and a client exception yield an empty list so callers can iterate without checks.
        try {
            List<SRIOVAdapter2> result = client
                    .getSRIOVAdapters2((UnsignedInt16[]) null);
            if (result != null) {
                return result;
            } else {
                return new ArrayList<SRIOVAdapter2>();
            }
        } catch (PIHscClientException exc) {
            System.out.println("[SRIOV] Caught exception getting adapter list!");
            exc.printStackTrace();
            return new ArrayList<SRIOVAdapter2>();
        }
    }

    /**
     * Given a slotBean populated for an SRIOV Adapter, return the corresponding SRIOV adapter in the
     * worker
     * 
     * @param sriovAdapters - The list of SRIOV adapters to search, you should get this via
     *            getSRIOVAdapters(PIHSCCECClient);
     * @param slotBean - A PIIOSlotDataBean containing a description for an SRIOV adapter
     * @return The corresponding SRIOVAdapter2 retreived from the worker, or null if not found
     */
    public static SRIOVAdapter2 findAdapterForSlotBean(
            List<SRIOVAdapter2> sriovAdapters, PIIOSlotDataBean slotBean) {
        // Matching is by DRC index: the slot bean's index string is parsed as a decimal int and
        // compared against each adapter's slot id. A non-numeric index throws
        // NumberFormatException out of this method.
        String slotidx = slotBean.getDrcIndex();
        log("[MAHUNT] Looking for adapter index: " + slotidx);
        if (slotidx != null) {
            // Parsed once outside the loop so every adapter is compared against the same int; the
            // first adapter whose slot id matches wins, and later duplicates are never seen.
            int slot = Integer.parseInt(slotidx);
            for (SRIOVAdapter2 adapter : sriovAdapters) {
                // Null entries and adapters without a slot id are skipped and logged, not treated
                // as errors.
                if (adapter != null) {
                    UnsignedInt32 adapterLocation = adapter.getSlotId();
                    if (adapterLocation != null) {
                        int drcidx = adapterLocation.intValue();
                        log("[MAHUNT] Checking adapter location: " + drcidx);
                        if (drcidx == slot) {
                            log("[MAHUNT] Adapter matched!: " + drcidx);
                            return adapter;
                        }
                    } else {
                        log("[MAHUNT] adapter location was null!");
                    }
                } else {
                    log("[MAHUNT] adapter was null!");
                }
            }
        } else {
            log("[MAHUNT] slotidx was null!");
        }
        return null;
    }

    /**
     * Searches the adapters of this instance for the adapter described by the slot bean
     * 
     * @param slotBean - A PIIOSlotDataBean containing a description for an SRIOV adapter
     * @return The corresponding SRIOVAdapter2 retreived from the worker, or null if not found
     */
    public SRIOVAdapter2 findAdapterForSlotBean(PIIOSlotDataBean slotBean) {
        return findAdapterForSlotBean(adapters, slotBean);
    }

    /**
     * Goes to the HMC logger, unlike the console prints used elsewhere in this class.
     */
    private static void log(String message) {
        HMCLogger.info("GUI_SERVER", "SRIOV", message);
    }
}
