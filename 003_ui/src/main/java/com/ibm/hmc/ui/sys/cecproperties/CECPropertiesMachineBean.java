/*
 * Backs a machine properties panel for a CEC. The constructor copies display values from the
 * current CEC bean and builds the service partition drop-down entries. prepare() enables or hides
 * controls from the power, read-only and state flags, then fills the primary and secondary service
 * processor connection fields from the connection beans and hides empty status labels. save()
 * writes the name, plus, when the CEC is not powered off, the service partition and power-off
 * policy, into the bean from getNewCecBean(). The shown fields are shared state: the constructor
 * fills them, and prepare and save read them later.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.dpsm.api.data.CECState;
import com.ibm.dpsm.api.data.DetailedState;
import com.ibm.dpsm.api.data.PrimaryState;
import com.ibm.dpsm.api.util.StateConverter;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIConnectionDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.util.PIHscUtil;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.snia.wbem.cim.UnsignedInt16;

public class CECPropertiesMachineBean extends CECPropertiesAbstractBean {

	/**
	 * Serves both as the caption target and as the prefix of the caption key read from the AUIML
	 * bundle.
	 */
	private static final String PANEL = "CECPropertiesMainPanel";
	private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.cecproperties.res.CECPropertiesAuiml";

	private static final String MACHINE_PANEL = "MachinePanel";

	/**
	 * Control IDs are the panel name plus a control suffix, e.g.
	 * "MachinePanel.ServicePartitionCB".
	 */
	private static final String SERVICE_PARTITION_DROPDOWN = MACHINE_PANEL + ".ServicePartitionCB";
	private static final String POWER_OFF_POLICY_CHECKBOX = MACHINE_PANEL + ".PowerOffCheckBox";
	private static final String CEC_NAME_LABEL = MACHINE_PANEL + ".NameLabel";
	private static final String MANUFACT_POLICY = MACHINE_PANEL + ".ManufacturingDefaultLabel";
	private static final String SECONDARY_PROC_STATUS = MACHINE_PANEL + ".SecondaryConnectionStatusGroup";
	private static final String PRIMARY_PROC_CONNECTION_ERROR = MACHINE_PANEL + ".PrimaryConnectionErrorLabel";
	/**
	 * Each error label key names the label of its own processor: the primary constant names the
	 * primary label and the secondary constant names the secondary one.
	 */
	private static final String SECONDARY_PROC_CONNECTION_ERROR = MACHINE_PANEL + ".SecondaryConnectionErrorLabel";

	/**
	 * Every displayed value is read from this bean, so it must be non-null: populateFields
	 * dereferences it during construction.
	 */
	private final PICECDataBean m_cecDataBean; // Current CEC Data Bean

	// values for input fields
	private String m_cecName;
	private String m_cecSerialNumber;
	private String m_modelType;
	private String m_cecState;

	private String m_sysAttnLed;
	private String m_serviceProcVer;
	private String m_maxNumPartitions;

	// service partitions
	private String m_servicePartition;
	private String m_originalServicePartition;
	/**
	 * Maps each drop-down title such as "lpar1(3)" back to its LPAR ID, so save can turn the
	 * chosen title into an ID.
	 */
	private HashMap<String, Integer> servicePartitionMap;// partition ID hashmap
	/**
	 * Each entry's name is the LPAR ID as text and its title is "name(id)". When no service
	 * partition is running, a final entry named 65535 with title UNASSIGNED is added.
	 */
	private ValueDescriptor[] m_lparIDList; // IDs for drop down menu
	private final List<PILPARDataBean> m_serviceLparBeans;
	private final boolean m_isServicePartitionRunning;

	/**
	 * Holds the checkbox state, which is the inverse of the bean's power-off policy in both
	 * populateFields and save.
	 */
	private boolean m_powerOffPolicy;

	private String m_manufacturingDefault; // manufacturing default
	private final boolean m_isReadOnly;

	// new values
	private String m_sCECName;
	private String m_sSerialNumber;
	private String m_sModelType;
	private String m_sCECState;

	private String m_sSysAttnLed;
	private String m_sServiceProcessorVersion;
	private String m_sManufacturingDefault;
	private String m_sMaxNumOfPartitions;

	// service processor connections
	private Collection m_connectionBeans; // Connection Data Beans
	/**
	 * Resolved once per instance from the resource bundle; getLocCode maps raw location codes to
	 * these labels.
	 */
	private final String PRIMARY = HSCResourceBundleUtil.getMessage("SFPResourceBundle", "TOPOLOGY_PRIMARY");
	private final String SECONDARY = HSCResourceBundleUtil.getMessage("SFPResourceBundle", "TOPOLOGY_SECONDARY");
	private final String FAILED_PRIMARY = HSCResourceBundleUtil.getMessage("SFPResourceBundle",
			"TOPOLOGY_FAILED_PRIMARY");
	private final String UNAVAILABLE = HSCResourceBundleUtil.getMessage("CECBundle", "UNAVAILABLE");

	// values for input fields
	private String m_sPrimaryIPAddress;
	private String m_sPrimaryConnectionState;
	private String m_sPrimaryConnectionError;
	private String m_sPrimaryFruLocationCode;
	private String m_sSecondaryIPAddress;
	private String m_sSecondaryConnectionState;
	private String m_sSecondaryConnectionError;
	private String m_sSecondaryFruLocationCode;

	public CECPropertiesMachineBean(final PICECDataBean newBean, final PICECDataBean bean,
			final List<PILPARDataBean> serviceLparBeans, final Collection connectionBeans,
			final boolean isServicePatitionRunning, final boolean poweredOff, final boolean readOnly) {
		// newBean goes to the superclass, while bean is the source of the displayed values.
		super(newBean, poweredOff);
		m_cecDataBean = bean;
		m_serviceLparBeans = serviceLparBeans;
		m_isServicePartitionRunning = isServicePatitionRunning;
		m_connectionBeans = connectionBeans;
		m_isReadOnly = readOnly;
		servicePartitionMap = new HashMap<String, Integer>();
		// Runs last because it needs the CEC bean, the LPAR list, the running flag and the empty
		// map that createServicePartitionList clears and fills.
		populateFields();
	}

	@Override
	public void prepare() {
		// The drop-down can be changed only when the CEC is not powered off and the panel is not
		// read-only.
		userTaskManager.setEnabled(SERVICE_PARTITION_DROPDOWN, !m_poweredOff && !m_isReadOnly);
		// A CEC state value of 6 additionally disables the power-off checkbox.
		final boolean isInitializing = m_cecDataBean != null
				&& m_cecDataBean.getCecState().intValue() == 6;
		userTaskManager.setEnabled(POWER_OFF_POLICY_CHECKBOX, !m_poweredOff && !m_isReadOnly && !isInitializing);
		userTaskManager.setEnabled(CEC_NAME_LABEL, !m_isReadOnly);
		userTaskManager.setShown(MANUFACT_POLICY, !m_poweredOff);
		/* reset dialog title */
		userTaskManager.setCaptionText(PANEL, getCaptionText());
		// Must run before the show/hide step, which decides from the connection fields this call
		// sets.
		populateServiceProcessorConnectionStatus();
		showHideConnectionStatusFields();
	}

	public Capabilities getCapabilities() {
		return null;
	}

	@Override
	public void verifyChanges() throws IllegalUserDataException {
	}

	@Override
	public void load() {
		// Only the setter-backed fields are cleared; the values shown by the getters are left as
		// populateFields set them.
		m_sCECName = "";
		m_sSerialNumber = "";
		m_sModelType = "";
		m_sCECState = "";
		m_sSysAttnLed = "";
		m_sServiceProcessorVersion = "";
		m_sManufacturingDefault = "";
		m_sMaxNumOfPartitions = "";
	}

	@Override
	public void save() {

		log("-> save()");
		// The name is always written; the service partition and the power-off policy are written
		// only when the CEC is not powered off.
		final PICECDataBean newBean = getNewCecBean();
		// Update Name
		newBean.setUserDefinedName(getCECName());

		// Update Service Partition and Power off policy
		if (!m_poweredOff) {
			// see if changed
			final String sp = getServicePartition();
			// Comparing with the value captured in formatServicePartition skips the write when the
			// selection did not change.
			if (!sp.equals(m_originalServicePartition)) {
				Integer lparId;
				log("save() service partition: " + sp);
				// Set to 65535 (ie 0xFFFF) if unassigned
				if (!sp.equals(UNASSIGNED) && (lparId = servicePartitionMap.get(sp)) != null) {
					newBean.setServicePartition(new UnsignedInt16(lparId.intValue()));
				} else {
					log("setNewValues() set the service partition to unassigned.");
					newBean.setServicePartition(new UnsignedInt16(65535));
				}
			}

			// power off policy is always saved
			log("setNewValues() poweroff policy: " + isPowerOffPolicy());
			// The checkbox value is negated back, so a checked box stores false in the bean,
			// matching the negation in populateFields.
			newBean.setPowerOffPolicy(new Boolean(!isPowerOffPolicy()));

		}
	}

	public String getCECName() {
		return m_cecName;
	}

	public String[] getCECNameSuggestionList(final String prefex) {
		return null;
	}

	public void setCECName(final String newCecName) {
		m_cecName = newCecName;
	}

	public void setSerialNumber(final String serialNumber) throws IllegalUserDataException {
		m_sSerialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return m_cecSerialNumber;
	}

	public void setModelType(final String modelType) throws IllegalUserDataException {
		m_sModelType = modelType;
	}

	public String getModelType() {
		return m_modelType;
	}

	public void setCECState(final String cecState) throws IllegalUserDataException {
		m_sCECState = cecState;
	}

	public String getCECState() {
		return m_cecState;
	}

	public void setSysAttnLed(final String sysAttnLed) throws IllegalUserDataException {
		m_sSysAttnLed = sysAttnLed;
	}

	public String getSysAttnLed() {
		return m_sysAttnLed;
	}

	public void setServiceProcessorVersion(final String serviceProcessorVersion) throws IllegalUserDataException {
		m_sServiceProcessorVersion = serviceProcessorVersion;
	}

	public String getServiceProcessorVersion() {
		return m_serviceProcVer;
	}

	public void setMaxNumOfPartitions(final String maxNumOfPartitions) throws IllegalUserDataException {
		m_sMaxNumOfPartitions = maxNumOfPartitions;
	}

	public String getMaxNumOfPartitions() {
		return m_maxNumPartitions;
	}

	public ValueDescriptor[] getServicePartitionList() {
		return m_lparIDList;
	}

	public String getServicePartition() {
		return m_servicePartition;
	}

	public void setServicePartition(final String servicePartition) {
		m_servicePartition = servicePartition;
	}

	public boolean isPowerOffPolicy() {
		return m_powerOffPolicy;
	}

	public void setPowerOffPolicy(final boolean policy) {
		m_powerOffPolicy = policy;
	}

	public void setManufacturingDefault(final String manufacturingDefault) throws IllegalUserDataException {
		m_sManufacturingDefault = manufacturingDefault;
	}

	public String getManufacturingDefault() {
		return m_manufacturingDefault;
	}

	/**
	 * Set field Values.
	 */
	private void populateFields() {
		// Copies display values once at construction. Later changes to the CEC bean are not seen
		// unless this is called again.
		m_cecName = m_cecDataBean.getUserDefinedName();
		m_cecSerialNumber = m_cecDataBean.getSerial();
		m_modelType = m_cecDataBean.getTypeModel();

		final CECState cecState = m_cecDataBean.getCECInternalStateAsEnum();
		final PrimaryState primaryState = StateConverter.getCecPrimaryState(cecState);

		Short defragState = null;
		if (m_cecDataBean.getDefragState() != null) {
			defragState = m_cecDataBean.getDefragState().shortValue();
		}

		// A null defrag state is passed through when the bean has none.
		final DetailedState detailedState = StateConverter.getCecDetailedState(defragState, cecState);

		// With primary state P and detailed state D, the result is "P(D)". An empty D, or "None"
		// in any case, leaves just "P".
		m_cecState = primaryState.toString();
		if ((detailedState.toString().length() > 0) && (!detailedState.toString().equalsIgnoreCase("None"))) {
			m_cecState += "(" + detailedState.toString() + ")";
		}

		// Starts as the off label, so a null LED value also shows off; only a true value switches
		// to the on label.
		m_sysAttnLed = HSCResourceBundleUtil.getMessage("SFPResourceBundle", "LED_STATE_OFF");
		final Boolean led = m_cecDataBean.getSysAttnLed();
		if (led != null) {
			if (led) {
				m_sysAttnLed = HSCResourceBundleUtil.getMessage("SFPResourceBundle", "LED_STATE_ON");
			}
		}
		m_serviceProcVer = m_cecDataBean.getFspFirmwareLevel();
		m_maxNumPartitions = formatUnsignedInt(m_cecDataBean.getNumberOfLPARSlots());

		// service partitions
		createServicePartitionList();
		formatServicePartition();

		// power off policy
		final Boolean pop = m_cecDataBean.getPowerOffPolicy();
		// A missing policy leaves the checkbox unchecked; otherwise the checkbox is the negation
		// of the bean value.
		m_powerOffPolicy = false;
		if (pop != null) {
			m_powerOffPolicy = !pop.booleanValue();
		}

		m_manufacturingDefault = formatBoolean(new Boolean(m_cecDataBean.isMfgDefaultConfig()));

	}

	/**
	 * Format Service Partition value.
	 */
	private void formatServicePartition() {

		// If the bean has no service partition, both the current and the original value stay null.
		final UnsignedInt16 sp = m_cecDataBean.getServicePartition();
		if (sp != null) {
			log("formatServicePartition() service part: " + sp.toString());
			final int serviceId = sp.intValue();

			// 0xFFFF means unassigned
			if (serviceId != 0xFFFF) {
				m_servicePartition = formatUnsignedInt(sp);
				for (int i = 0; i < m_lparIDList.length; i++) {
					if (m_lparIDList[i].getName().equals(m_servicePartition)) {
						m_servicePartition = m_lparIDList[i].getTitle();
						break;
					}
				}

			} else {
				m_servicePartition = UNASSIGNED;
			}
			// Kept so that save can tell whether the user picked a different partition.
			m_originalServicePartition = m_servicePartition;
		}
	}

	/**
	 * Build the list of service partition names for the drop down menu.
	 */
	private void createServicePartitionList() {
		// When a service partition is running, the array holds exactly the LPARs and offers no
		// unassigned choice. Otherwise it has one extra slot at the end for 65535/UNASSIGNED. The
		// sorted LPARs fill from index 0, so that entry stays last.
		if (m_isServicePartitionRunning) {
			m_lparIDList = new ValueDescriptor[m_serviceLparBeans.size()];
		} else {
			m_lparIDList = new ValueDescriptor[m_serviceLparBeans.size() + 1];
			m_lparIDList[m_lparIDList.length - 1] = new ValueDescriptor(String.valueOf(65535), UNASSIGNED);
		}

		String parName = null;
		String lparNameID = null;
		Integer parID = null;
		PILPARDataBean lparBean = null;

		if (!m_serviceLparBeans.isEmpty()) {
			// Put service partition data beans into an array so it can be sorted generically by the value
			// returned by the PILPARDataBean.compareTo() implementation
			final PILPARDataBean[] serviceLparArray = m_serviceLparBeans.toArray(new PILPARDataBean[0]);
			// Orders by PILPARDataBean's natural ordering, so the drop-down order and the map
			// entries follow compareTo.
			Arrays.sort(serviceLparArray);
			servicePartitionMap.clear();

			for (int i = 0; i < serviceLparArray.length; i++) {
				lparBean = serviceLparArray[i];
				parName = lparBean.getUserDefinedName();
				parID = new Integer(lparBean.getLparID().intValue());
				// Example: name "lpar1" with ID 3 gives "lpar1(3)". Two LPARs producing the same
				// title keep only the later ID in the map.
				lparNameID = parName + "(" + parID + ")";
				servicePartitionMap.put(lparNameID, parID);
				m_lparIDList[i] = new ValueDescriptor(parID.toString(), lparNameID);
				log("createServicePartitionList() " + "service partition " + i + " : " + m_lparIDList[i]);
			}
		}

	}

	/**
	 * Populate PIConnectionDataBean info table
	 *
	 * @return always true
	 */
	public boolean populateConnectionTable() {
		// Builds a five-string row {IP, FRU location, role label, connection state, error code}
		// for each connection bean whose first MTMS equals the CEC's internal name, and always
		// returns true.
		log("Populating Table");
		final String cecName = m_cecDataBean.getInternalName();
		final Collection connObjects = new ArrayList();
		String ipAddress = null;
		String fruLocCode = null;
		String locCode = null;
		String connState = null;
		String errorCode = null;

		for (final Iterator iter = m_connectionBeans.iterator(); iter.hasNext();) {
			final PIConnectionDataBean bean = (PIConnectionDataBean) iter.next();
			// Get mtms
			final String mtms = (String) bean.getMTMS().get(0);

			if (mtms.equals(cecName)) {
				ipAddress = bean.getIPAddress();

				locCode = "";
				final List locCodeV = bean.getLocCode();
				if (locCodeV != null && !locCodeV.isEmpty()) {
					locCode = getLocCode((String) locCodeV.get(0)); // PRIMARY or SECONDARY
				}
				// The FRU location falls back to the UNAVAILABLE message when the bean has none.
				fruLocCode = HSCResourceBundleUtil.getMessage("CECBundle", "UNAVAILABLE");
				final List fruCode = bean.getFruLocCode();
				if (fruCode != null && !fruCode.isEmpty()) {
					fruLocCode = (String) fruCode.get(0);
				}

				final List state = bean.getState();
				connState = "";
				if (state != null && !state.isEmpty()) {
					connState = PIHscUtil.getConnStateString((UnsignedInt16) state.get(0));
				}

				final List connErrorCode = bean.getConnectionErrorCode();
				errorCode = "";
				if (connErrorCode != null && !connErrorCode.isEmpty()) {
					errorCode = (String) connErrorCode.get(0);
				}

				final String[] strings = new String[] { ipAddress, fruLocCode, locCode, connState, errorCode };
				connObjects.add(strings);
			}
		}

		return true;
	}

	/**
	 * Maps raw role codes to localized labels, and any code starting with "UNKNOWN" to
	 * UNAVAILABLE. Other codes, including null, come back unchanged.
	 */
	private String getLocCode(final String locCode) {
		String retStr = locCode;
		if ("PRIMARY".equals(locCode)) {
			retStr = PRIMARY;
		} else if ("SECONDARY".equals(locCode)) {
			retStr = SECONDARY;
		} else if ("FAIL_OVER_PRIMARY".equals(locCode)) {
			retStr = FAILED_PRIMARY;
		} else if (locCode != null && locCode.startsWith("UNKNOWN")) {
			retStr = UNAVAILABLE;
		}
		return retStr;
	}

	public String getPrimaryIPAddress() {
		return m_sPrimaryIPAddress;
	}

	public void setPrimaryIPAddress(final String ipAddr) {
		m_sPrimaryIPAddress = ipAddr;
	}

	public String getPrimaryConnectionState() {
		return m_sPrimaryConnectionState;
	}

	public void setPrimaryConnectionState(final String connState) {
		m_sPrimaryConnectionState = connState;
	}

	public String getPrimaryConnectionError() {
		return m_sPrimaryConnectionError;
	}

	public void setPrimaryConnectionError(final String connError) {
		m_sPrimaryConnectionError = connError;
	}

	public String getPrimaryFruLocationCode() {
		return m_sPrimaryFruLocationCode;
	}

	public void setPrimaryFruLocationCode(final String locCode) {
		m_sPrimaryFruLocationCode = locCode;
	}

	public String getSecondaryIPAddress() {
		return m_sSecondaryIPAddress;
	}

	public void setSecondaryIPAddress(final String ipAddr) {
		m_sSecondaryIPAddress = ipAddr;
	}

	public String getSecondaryConnectionState() {
		return m_sSecondaryConnectionState;
	}

	public void setSecondaryConnectionState(final String connState) {
		m_sSecondaryConnectionState = connState;
	}

	public String getSecondaryConnectionError() {
		return m_sSecondaryConnectionError;
	}

	public void setSecondaryConnectionError(final String connError) {
		m_sSecondaryConnectionError = connError;
	}

	public String getSecondaryFruLocationCode() {
		return m_sSecondaryFruLocationCode;
	}

	public void setSecondaryFruLocationCode(final String locCode) {
		m_sSecondaryFruLocationCode = locCode;
	}

	/**
	 * Assigns each matching connection bean to the primary or the secondary fields. If two beans
	 * land in the same role, the later one overwrites the earlier.
	 */
	public void populateServiceProcessorConnectionStatus() {
		log("-> populateServiceProcessorConnectionStatus");

		final String cecName = m_cecDataBean.getInternalName();
		String ipAddress = null;
		String fruLocCode = null;
		String locCode = null;
		String connState = null;
		String errorCode = null;
		boolean isPrimary = true;

		for (final Iterator iter = m_connectionBeans.iterator(); iter.hasNext();) {
			final PIConnectionDataBean bean = (PIConnectionDataBean) iter.next();
			final String mtms = (String) bean.getMTMS().get(0);
			isPrimary = true;
			if (mtms.equals(cecName)) {

				ipAddress = bean.getIPAddress();

				locCode = "";
				final List locCodeV = bean.getLocCode();
				if (locCodeV != null && !locCodeV.isEmpty()) {
					locCode = getLocCode((String) locCodeV.get(0)); // PRIMARY or SECONDARY
				}
				// Only the PRIMARY label counts as primary, so SECONDARY, FAILED_PRIMARY,
				// UNAVAILABLE, an empty code and unmapped codes all fill the secondary fields.
				isPrimary = locCode.equals(PRIMARY);
				fruLocCode = HSCResourceBundleUtil.getMessage("CECBundle", "UNAVAILABLE");
				final List fruCode = bean.getFruLocCode();
				if (fruCode != null && !fruCode.isEmpty()) {
					fruLocCode = (String) fruCode.get(0);
				}

				final List state = bean.getState();
				connState = "";
				if (state != null && !state.isEmpty()) {
					connState = PIHscUtil.getConnStateString((UnsignedInt16) state.get(0));
				}

				final List connErrorCode = bean.getConnectionErrorCode();
				errorCode = "";
				if (connErrorCode != null && !connErrorCode.isEmpty()) {
					errorCode = (String) connErrorCode.get(0);
				}

				if (isPrimary) {
					setPrimaryIPAddress(ipAddress);
					setPrimaryConnectionState(connState);
					setPrimaryConnectionError(errorCode);
					setPrimaryFruLocationCode(fruLocCode);
				} else {
					setSecondaryIPAddress(ipAddress);
					setSecondaryConnectionState(connState);
					setSecondaryConnectionError(errorCode);
					setSecondaryFruLocationCode(fruLocCode);
				}
			}
		}
		log("<- populateServiceProcessorConnectionStatus");
	}

	/**
	 * Show / Hide Connection Status Fields
	 */
	private void showHideConnectionStatusFields() {
		log("-> showHideConnectionStatusFields");
		// no error found - so hide the error label
		if (getPrimaryConnectionError() == null || getPrimaryConnectionError().trim().length() == 0) {
			userTaskManager.setShown(PRIMARY_PROC_CONNECTION_ERROR, false);
		}

		// The whole secondary group is hidden when no secondary IP was found. Otherwise only its
		// error label is hidden, when that error is null or blank.
		if (getSecondaryIPAddress() == null) {
			// no IP address - so hide the whole group
			userTaskManager.setShown(SECONDARY_PROC_STATUS, false);
		} else if (getSecondaryConnectionError() == null || getSecondaryConnectionError().trim().length() == 0) {
			// no secondary error found - so hide its error label
			userTaskManager.setShown(SECONDARY_PROC_CONNECTION_ERROR, false);
		}
		log("<- showHideConnectionStatusFields");
	}

	/**
	 * Format caption text in the dialog's title bar.
	 *
	 * @return dialog's title text
	 */
	private String getCaptionText() {
		// Uses the user's locale for the bundle. The caption is the panel text, then " : ", then
		// the current CEC name, so a name set through setCECName appears on the next prepare.
		final Locale myLocale = getUserTaskManager().getLocale();
		final ResourceBundle bundle = ResourceBundle.getBundle(AUIML_FILE, myLocale);
		// caption text of the main panel
		String titleText = bundle.getString(PANEL + ".TEXT");
		// append name of managed object
		titleText = titleText + " : " + m_cecName;
		return titleText;
	}

}
