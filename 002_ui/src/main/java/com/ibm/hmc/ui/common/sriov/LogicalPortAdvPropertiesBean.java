/*
 * Holds the editable state of an SR-IOV logical port's advanced-properties panel. load() fills
 * working lists of allowed VLAN ids and MAC filters, plus the current MAC address, from the
 * SRIOVLogicalPort2 given to the constructor. panelAction() first stores the panel's input into
 * the fields, then sends add and remove button commands to helpers that edit those lists and
 * refresh the matching list element. The list getters turn the lists into ValueDescriptor arrays
 * for display. Private helpers convert the lists and radio selections back into port settings such
 * as MAC filters and a MAC directive value.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.common.vio.VEthernetAdapterAdvancedBean;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.MacAddressControlUtils;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt64;

/**
 * Each getter and setter pair backs one panel element. The add and remove handlers read the "to
 * add" and selected-entry fields, so those setters must have run before a button is handled.
 */
public class LogicalPortAdvPropertiesBean extends PanelBean implements DataBean {

    /**
     * Action command strings that panelAction compares against the event's command to pick an add
     * or remove handler.
     */
    private static final String ADD_VLAN_BUTTON = "LogicalPortAdvPropertiesBean.AddVLANButton";
    private static final String REMOVE_VLAN_BUTTON = "LogicalPortAdvPropertiesBean.RemoveVLANButton";
    private static final String REMOVE_MAC_BUTTON = "LogicalPortAdvPropertiesBean.RemoveMacButton";
    private static final String ADD_MAC_BUTTON = "LogicalPortAdvPropertiesBean.AddMacButton";
    private boolean m_bDirect;
    private String   m_sVLANToAdd;
    private String   m_sAllowedVLANs;
    /**
     * Working VLAN list that addVLAN and removeVLAN edit. load() replaces it with the list the
     * port returns, or with an empty list when the port returns null.
     */
    private List<UnsignedInt16> m_vdAllowedVLANs;
    private String   m_sMacToAdd;
    private String   m_sAllowedMacs;
    /**
     * MAC entries are held as bare hex with no colons. load() produces 12-digit uppercase values,
     * and addMacAddress strips colons and stops adding once there are four entries.
     */
    private List<String>   m_vdAllowedMacs;
    /**
     * Each radio-group field is a one-element array whose only entry is a radio key string.
     */
    private String[] m_sVLANRadioGroupSelection;
    private String[] m_sMacAddressRadioGroupSelection;
    private String   m_sDefaultMACAddress;
    private String   m_sCustomMACAddress;
    private boolean  m_bOverrideMACAddress;
    
    private SRIOVLogicalPort2 logicalPort;

    private String priority;
    private String priorityToAdd;
    private String allowedPriorities;
    

    /**
     * Both lists start empty, so the list getters return zero-length arrays until load() runs.
     */
    public LogicalPortAdvPropertiesBean(SRIOVLogicalPort2 logicalPort) {
		this.logicalPort = logicalPort;
        m_vdAllowedVLANs = new ArrayList<UnsignedInt16>();
        m_vdAllowedMacs  = new ArrayList<String>();
    }
    
	public String[] getVLANToAddSuggestionList(String prefex) {
		return null;
	}
	
	public void setVLANToAdd(String s) throws IllegalUserDataException {
		m_sVLANToAdd = s;
	}
	
	public String getVLANToAdd() {
		return m_sVLANToAdd;
	}
	
	/**
	 * Builds one descriptor per list entry, using toString() for both value and label. A null
	 * entry becomes an empty descriptor, so the array length always equals the list size.
	 */
	public ValueDescriptor[] getAllowedVLANsList() {
		ValueDescriptor[] vds = new ValueDescriptor[m_vdAllowedVLANs.size()];
		for (int K = 0; K < vds.length; K++) {
			UnsignedInt16 value = m_vdAllowedVLANs.get(K);
            if (value != null) {
                vds[K] = new ValueDescriptor(value.toString(), value.toString());
            } else {
                vds[K] = new ValueDescriptor("", "");
            }
		}
		return vds;
	}
	
	public void setAllowedVLANs(String s) throws IllegalUserDataException {
		m_sAllowedVLANs = s;
	}
	
	public String getAllowedVLANs() {
		return m_sAllowedVLANs;
	}
	
	public String[] getMacToAddSuggestionList(String prefex) {
		return null;
	}
	
	public void setMacToAdd(String s) throws IllegalUserDataException {
		System.out.println("[FNORD] LogicalPortAdvPropertiesBean.setMacToAdd("+s+")");
		m_sMacToAdd = s;
	}
	
	public String getMacToAdd() {
		return m_sMacToAdd;
	}

	/**
	 * The value is the bare hex string that removeMacAddress receives back. The label is the colon
	 * form, so "001A2B3C4D5E" shows as "00:1A:2B:3C:4D:5E".
	 */
	public ValueDescriptor[] getAllowedMacsList() {
		ValueDescriptor[] vds = new ValueDescriptor[m_vdAllowedMacs.size()];
		for (int K = 0; K < vds.length; K++) {
			String macAddress = m_vdAllowedMacs.get(K);
			vds[K] = new ValueDescriptor(macAddress, addColons(macAddress));
		}
		return vds;
	}
	
    /**
     * Inserts a colon before every pair except the first. If the input has an odd length, its last
     * character is dropped, so "ABC" gives "AB". An empty input gives "".
     */
    protected static String addColons(String macAddress) {
		StringBuffer sb = new StringBuffer();
		int length = macAddress.length();
		for (int K = 0; K < length; K+=2) {
			if (K + 1 < length) {
				if (K != 0) {
					sb.append(":");
				}
				sb.append(macAddress.charAt(K));
				sb.append(macAddress.charAt(K+1));
			}
		}
		return sb.toString();
	}

	public void setAllowedMacs(String s) throws IllegalUserDataException {
		m_sAllowedMacs = s;
	}
	
	public String getAllowedMacs() {
		return m_sAllowedMacs;
	}
	
	public Capabilities getCapabilities() {
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
	}

    public void setVLANRadioGroupSelection(String[] vLANRadioGroupSelection) throws IllegalUserDataException {
        m_sVLANRadioGroupSelection = vLANRadioGroupSelection;
    }

    public String[] getVLANRadioGroupSelection() {
        return m_sVLANRadioGroupSelection;
    }

    public void setMacAddressRadioGroupSelection(String[] macAddressRadioGroupSelection) throws IllegalUserDataException {
        m_sMacAddressRadioGroupSelection = macAddressRadioGroupSelection;
    }

    public String[] getMacAddressRadioGroupSelection() {
        return m_sMacAddressRadioGroupSelection;
    }

    public void setDefaultMACAddress(String s) throws IllegalUserDataException {
        m_sDefaultMACAddress = s;
    }

    public String getDefaultMACAddress() {
        return m_sDefaultMACAddress;
    }

    public String[] getCustomMACAddressSuggestionList(String prefex) {
        return null;
    }

    public void setCustomMACAddress(String s) throws IllegalUserDataException {
        m_sCustomMACAddress = s;
    }

    public String getCustomMACAddress() {
        return m_sCustomMACAddress;
    }

    public void setOverrideMACAddress(boolean override) throws IllegalUserDataException {
        m_bOverrideMACAddress = override;
    }

    public boolean isOverrideMACAddress() {
        return m_bOverrideMACAddress;
    }

    /**
     * Clears the two input fields and each list's selection before reloading from the port. An
     * exception is only printed, so any fields assigned before it keep their new values and the
     * rest keep their old ones.
     */
    public void load() {
        try {
            System.out.println("[FNORD] -> LogicalPortAdvPropertiesBean.load()");

            m_sVLANToAdd = "";
            m_sAllowedVLANs = "";
            m_vdAllowedVLANs = loadAllowedVLANs();
            
            System.out.println("[FNORD] <- LogicalPortAdvPropertiesBean.loadpartly()");
            m_sMacToAdd = "";
            m_sAllowedMacs = "";
            m_vdAllowedMacs = loadAllowedMacs();
            // The current MAC address reported by the port becomes the default shown on the panel.
            m_sDefaultMACAddress = logicalPort.getCurrMacAddress();
            
            System.out.println("[FNORD] <- LogicalPortAdvPropertiesBean.load()");
        } catch (Exception e) {
            System.out.println("[FNORD] LogicalPortAdvPropertiesBean caught exception");
            e.printStackTrace();
        }
    }
    
    /**
     * The loop overwrites the choice for each non-null id, so only the last non-null id decides
     * it. A null list means allow all. An empty list, or one holding only nulls, leaves the entry
     * null.
     */
    private void loadVLANRadioSelection() {
        String[] selected = new String[1];
        List<UnsignedInt16> ids = logicalPort.getAllowedVlanIds();
        if (ids != null) {
            // If 65535 is specified, we allow all VLAN IDs
            for (UnsignedInt16 id: ids) {
                if (id != null) {
                    if (id.intValue() == 65535) {
                        selected[0] = "TabGroup.LogicalPortAdvProperties.AllowAllVLANsRadio";
                    } else {
                        selected[0] = "TabGroup.LogicalPortAdvProperties.SpecifyVLANsRadio";
                    }
                }
            }
        } else {
            selected[0] = "TabGroup.LogicalPortAdvProperties.AllowAllVLANsRadio";
        }
        setMacAddressRadioGroupSelection(selected);
    }
    
    /**
     * Maps the port's directive to a radio key: 32768 gives deny all, 0 gives allow all, and any
     * other value gives specify list. A null directive leaves the entry null. This mirrors the
     * values that saveMacAddressDirective writes.
     */
    private void loadMacAddressRadioSelection() {
        String[] result = new String[1];
        UnsignedInt16 directive = logicalPort.getMacAddrDirectives();
        System.out.println("[FNORD] LogicalPortAdvProperties: mac directive: "+directive);
        
        if (directive != null) {
            if (directive.intValue() == 32768) {
                result[0] = "TabGroup.LogicalPortAdvProperties.MacsDenyAll";
            } else if (directive.intValue() == 0) {
                result[0] = "TabGroup.LogicalPortAdvProperties.MacsAllowAll";
            } else {
                result[0] = "TabGroup.LogicalPortAdvProperties.MacsSpecifyList";
            }
        }
        
        System.out.println("[FNORD] LogicalPortAdvProperties: result: "+result[0]);
        setMacAddressRadioGroupSelection(result);
    }
    
    /**
     * Never returns null, so callers can call add, remove and contains on the result without
     * checking.
     */
    private List<UnsignedInt16> loadAllowedVLANs() {
        List<UnsignedInt16> result = logicalPort.getAllowedVlanIds();
        if (result == null) {
            result = new ArrayList<UnsignedInt16>();
        }
        return result;
    }

    /**
     * Reads each filter's string form as a decimal BigInteger and formats it as uppercase hex
     * padded to 12 digits. For example, 11259375 becomes "000000ABCDEF". Null filters are skipped,
     * and a null array gives an empty list.
     */
    private List<String> loadAllowedMacs() {
        UnsignedInt64[] filters = logicalPort.getMacAddrFilters();
        if (filters != null) {
            List<String> result = new ArrayList<String>(filters.length);
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] != null) {
                    result.add(String.format("%012X", new BigInteger(filters[i].toString())));
                }
            }
            return result;
        }
        return new ArrayList<String>();
    }
    
    /**
     * Requires a non-null selection array with a non-null first entry, otherwise it throws a
     * NullPointerException. Deny all gives 32768. Specify list gives the entry count (1 to 3), 4
     * for four or more entries, and 32768 for none. Any other key gives 0. For example, specify
     * list with two MACs gives 2.
     */
    private void saveMacAddressDirective() {
        System.out.println("[FNORD] LogicalPortAdvPropertiesBean.MacAddressRadio: "+m_sMacAddressRadioGroupSelection[0]);
        UnsignedInt16 directive = new UnsignedInt16(0);
        if (m_sMacAddressRadioGroupSelection[0].endsWith("MacsDenyAll")) {
            directive = new UnsignedInt16(32768);
        } else if (m_sMacAddressRadioGroupSelection[0].endsWith("MacsSpecifyList")) {
            int size = m_vdAllowedMacs.size();
            if (size == 0) {
                directive = new UnsignedInt16(32768);
            } else if (size == 1) {
                directive = new UnsignedInt16(1);
            } else if (size == 2) {
                directive = new UnsignedInt16(2);
            } else if (size == 3) {
                directive = new UnsignedInt16(3);
            } else {
                directive = new UnsignedInt16(4);
            }
        }
        logicalPort.setMacAddrDirectives(directive);
        System.out.println("[FNORD] LogicalPortAdvPropertiesBean. set mac address directive to "+directive);
    }
    
    public void save() {
        try {
            System.out.println("[FNORD] -> LogicalPortAdvPropertiesBean.save()");
            
            System.out.println("[FNORD] <- LogicalPortAdvPropertiesBean.save()");
        } catch (Exception e) {
            System.out.println("[FNORD] LogicalPortAdvPropertiesBean.save() produced exception!");
            e.printStackTrace();
        }
    }

    /**
     * Parses each entry as hex after removing any colons, so "00:1A:2B:3C:4D:5E" becomes
     * 0x001A2B3C4D5E. The loop bound of four matches the cap in addMacAddress. A non-hex entry
     * throws a NumberFormatException that is not caught here.
     */
    private void saveMacAddressList() {
        UnsignedInt64[] filters = new UnsignedInt64[m_vdAllowedMacs.size()];
        for (int i=0; i<4 && i<filters.length; i++) {
            String filter = m_vdAllowedMacs.get(i);
            filter = filter.replace(":", "");
            System.out.println("[FNORD] saveMacAddressList["+i+"]: "+filter);
            filters[i] = new UnsignedInt64(new BigInteger(filter, 16));
        }
        logicalPort.setMacAddrFilters(filters);
    }
    
    /**
     * Joins the entries with commas and no spaces, for example "AABBCCDDEEFF,001122334455". An
     * empty list gives "".
     */
    private String encodeMACFilters() {
        boolean first = true;
        if (m_vdAllowedMacs.size() > 0) {
            StringBuilder result = new StringBuilder();
            for (String address : m_vdAllowedMacs) {
                if (first) first = false;
                else result.append(',');
                result.append(address);
            }
            return result.toString();
        }
        return "";
    }
    
    /**
     * Strips colons before validating. A validation failure is logged and nothing is added. The
     * duplicate check compares exact strings, so a lowercase entry does not match the uppercase
     * form that load() produces. Additions beyond four entries are silently ignored.
     */
    protected void addMacAddress(String macAddress) {
		try {
            System.out.println("[FNORD] LogicalPortAdvPropertiesBean.addMacAddress: "+macAddress);
			String macToAdd = macAddress.replace(":", "");
			HMCLogger.info("GUI_SERVER", "Add Mac Address: " + macToAdd);
			MacAddressControlUtils.validateMacAddress(macToAdd);
			if (!m_vdAllowedMacs.contains(macToAdd) && m_vdAllowedMacs.size() < 4) {
				m_vdAllowedMacs.add(macToAdd);
				// The input is cleared and the list element refreshed only when a task manager is
				// attached, so the list can change without a redraw.
				if (userTaskManager != null) {
					setMacToAdd("");
					userTaskManager.refreshElement(getMountPrefix() + "AllowedMacs");
				}
			}
		} catch (PIHscClientException ex) {
			Logger.getLogger(VEthernetAdapterAdvancedBean.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

        /**
         * Blank or null input is ignored. The text is parsed by the UnsignedInt16 string
         * constructor, and a NumberFormatException is printed while the list stays unchanged. The
         * duplicate check relies on UnsignedInt16 equality through contains.
         */
        protected void addVLAN(String vlan) {
		try {
			System.out.println("[FNORD] LogicalPortAdvPropertiesBean.addVLAN: "+vlan);			
			HMCLogger.info("GUI_SERVER", "Add VLAN: " + vlan);
			if (vlan != null && !"".equals(vlan.trim())) {
				UnsignedInt16 vlanid = new UnsignedInt16(vlan);
				if (!m_vdAllowedVLANs.contains(vlanid)) {
					m_vdAllowedVLANs.add(vlanid);
					if (userTaskManager != null) {
						setVLANToAdd("");
						userTaskManager.refreshElement(getMountPrefix() + "AllowedVLANs");
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

        /**
         * The value comes from the selected list entry, and colons are stripped so both bare and
         * colon forms match the stored entry. Removing a value that is not in the list leaves the
         * list unchanged but still refreshes the element.
         */
        protected void removeMacAddress(String macAddress) {
		String mac = macAddress == null ? null : macAddress.replace(":", "");
		HMCLogger.info("GUI_SERVER", "Remove Mac Address: " + mac);
		if (mac != null && !mac.equals("")) {
			m_vdAllowedMacs.remove(mac);
			userTaskManager.refreshElement(getMountPrefix() + "AllowedMacs");
		}
	}

        /**
         * Parses the selected entry the same way addVLAN does, so removal matches only when the
         * parsed id equals a stored one.
         */
        protected void removeVLAN(String vlan) {
		if (vlan != null && !vlan.equals("")) {
			UnsignedInt16 vlanid = new UnsignedInt16(vlan);
			m_vdAllowedVLANs.remove(vlanid);
			userTaskManager.refreshElement(getMountPrefix() + "AllowedVLANs");
		}
	}

	/**
	 * Stores all panel elements first so that the "to add" and selected-entry fields hold the
	 * user's current input before a handler reads them. A null command posts an empty
	 * PanelTaskletRequest, and an unrecognised non-null command does nothing.
	 */
	public void panelAction(TaskActionEvent event) {
        System.out.println("[FNORD] LogicalPortAdvPropertiesBean.panelAction()");
        userTaskManager.storeAllElements();
        PanelTaskletRequest request = new PanelTaskletRequest();

		String action = event.getActionCommand();
		System.out.println("[FNORD] LogicalPortAdvPropertiesBean.action: "+action);
		if (action != null) {
			if (ADD_VLAN_BUTTON.equals(action)) {
				addVLAN(m_sVLANToAdd);
			} else if (REMOVE_VLAN_BUTTON.equals(action)) {
				removeVLAN(m_sAllowedVLANs);
			} else if (ADD_MAC_BUTTON.equals(action)) {
				addMacAddress(m_sMacToAdd);
			} else if (REMOVE_MAC_BUTTON.equals(action)) {
				removeMacAddress(m_sAllowedMacs);
			}
		} else {
			postTaskletRequest(request);
		}
	}

    /**
     * Writes the MAC radio selection back through its own setter. Any exception is printed rather
     * than propagated.
     */
    public void prepare() {
        try {
            System.out.println("[FNORD] -> LogicalPortAdvPropertiesBean.prepare()");
            setMacAddressRadioGroupSelection(getMacAddressRadioGroupSelection());
            System.out.println("[FNORD] <- LogicalPortAdvPropertiesBean.prepare()");
        } catch (Exception e) {
            System.out.println("[FNORD] LogicalPortAdvPropertiesBean.prepare() threw exception!");
            e.printStackTrace();
        }
    }

    /**
     * The three priority fields are plain value holders. Nothing else in this class reads or
     * writes them.
     */
    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setAllowedPriorities(String priority) {
        this.allowedPriorities = priority;
    }

    public String getAllowedPriorities() {
        return this.allowedPriorities;
    }

    public void setPriorityToAdd(String priority) {
        this.priorityToAdd = priority;
    }

    public String getPriorityToAdd() {
        return this.priorityToAdd;
    }

}
