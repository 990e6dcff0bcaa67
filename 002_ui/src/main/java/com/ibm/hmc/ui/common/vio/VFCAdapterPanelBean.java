/*
 * Backs the task panel used to create or view one virtual Fibre Channel adapter on a host
 * partition. The constructor resets defaults and builds the server and client partition choice
 * lists from the given sorted sets. It then either marks the adapter as new with the next free
 * slot or keeps the existing bean. prepare loads the localized type labels, copies an existing
 * bean's values into the panel fields, sets the title and default type, and calls refreshPanel to
 * show or hide controls for that type. save rejects a remote partition ID outside 1..maxLpars, and
 * submitNew builds a fresh bean from the fields.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVirtualFCDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Relies on inherited state such as m_dSlotNumber, m_newBean, m_isNewAdapter and userTaskManager;
 * m_sAdapterType decides which of the client-side or server-side fields are used.
 */
public final class VFCAdapterPanelBean extends VIOAdapterBean {

	/**
	 * Stays null until prepare runs; adapter type strings are compared against this label and
	 * SERVER_TYPE.
	 */
	private String CLIENT_TYPE;

	private String SERVER_TYPE;

	// TaskManager control names
	private static final String SERVER_GROUP = "ServerLparGrp";

	private static final String CLIENT_GROUP = "ClientLparGrp";

	private static final String WWPN1 = "wwpn1";

	private static final String WWPN2 = "wwpn2";

	private static final String ADAPTER_TYPE = "AdapterType";

	private static final String PROPS_SERVER_LPAR = "PropsServerLpar";

	private static final String PROPS_SERVER_ADAPTER = "PropsServerAdapter";

	private static final String PROPS_CLIENT_LPAR = "PropsClntLpar";

	private static final String PROPS_CLIENT_SLOT = "PropsClntSlot";

	private static final String PROPS_WWPN1 = "Propwwpn1";

	private static final String PROPS_WWPN2 = "Propwwpn2";

	private static final String REQUIRED_CHECKBOX = "EditFCRequired";

	private static final String REQUIRED_TEXT_FIELD = "PropsRequired";

	private static final String FC_PANEL = "VFCAdapter";

	private static final String CLIENT_COMBOBOX = "ServerLpar2";

	private static final String SERVER_COMBOBOX = "ServerLpar";

	// minimum lpar number in a ValueDescriptor
	private static final int MIN_LPAR_ID = 1;
	
	/**
	 * Inclusive upper bound that save applies to the remote partition ID, taken from the
	 * constructor's maxLpars.
	 */
	private final int MAX_LPAR_ID;

	// panel titles
	private static String CREATE_FC_TITLE;

	private static String VIEW_FC_TITLE;

	private ValueDescriptor[] m_vdServerPartition;

	private boolean m_bRequiredAdapter;

	private ValueDescriptor[] m_vdClntPartition;

	private String m_sAdapterType;

	/**
	 * "N/A" marks an unknown WWPN; submitNew sends WWPNs only when neither field holds it.
	 */
	private String m_sWWPN1 = "N/A";

	private String m_sWWPN2 = "N/A";

	private String m_sClntPartition;

	/**
	 * Remote slot on the client partition, used when this adapter is a server adapter.
	 */
	private int m_dClntSlot;

	private String m_sServerPartition;

	/**
	 * Only reached through the accessors; save and submitNew read m_sClntPartition instead.
	 */
	private String m_sClientPartition;

	/**
	 * Remote slot on the server partition, used when this adapter is a client adapter.
	 */
	private int m_dServerSlot;

	/**
	 * Read only by prepare, where the two flags pick the default type for a new adapter.
	 */
	private boolean m_clientEnabled;

	private boolean m_serverEnabled;

	// whether or not this panel shows the required adapter controls
	private final boolean m_allowRequired;

	// used to display the Virtual I/O partition name in the panel title
	private final String m_partitionName;
	
	/**
	 * Name of the combo box that save reports as failing.
	 */
	private String failElement;

	// counter prefixed to ValueDescriptor values added while viewing adapters
	private int uniqueID = 0;



	/**
	 * VFCAdapterPanelBean constructor
	 * 
	 * @param fcBean
	 *            null if creating a new adapter
	 * @param partitionid
	 *            PI partitionId for this host partition
	 * @param usedSlots
	 *            list of all used slots in this partition
	 */
	public VFCAdapterPanelBean(PIVirtualFCDataBean fcBean, int nextSlot, int partitionid,
			Set<Integer> usedSlots, SortedSet<PILPARDataBean> serverPartitions, 
			SortedSet<PILPARDataBean> clntPartitions, boolean editable, boolean allowRequired,
			int maxSlots, VIORuleValidator ruleValidator, int partitionType, byte location,
			String partitionName, int maxLpars) {
		// The host partition, used slots, slot limit and validator go to the base class before the
		// local defaults below are set.
		super(partitionid, usedSlots, editable, maxSlots, ruleValidator, partitionType, 
				location, 4);
		setBeanName("VFCAdapterPanelBean");

		// zero out fields and parameters
		setup();

		// setup has already run at this point; it replaces both partition lists with empty arrays,
		// so it must come before the populate calls below.
		m_allowRequired = allowRequired;

		m_partitionName = partitionName;
		
		MAX_LPAR_ID = maxLpars;

		// load localized titles
		CREATE_FC_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CREATE_FC");
		VIEW_FC_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "VIEW_FC");

		// fill the server and client partition lists for the combo boxes
		populateServerPartitions(serverPartitions);
		populateClientPartitions(clntPartitions);

		// A new adapter takes nextSlot here; an existing one gets its slot from the bean later, in
		// populateBean during prepare.
		if (fcBean == null) {
			m_isNewAdapter = true;
			m_dSlotNumber = nextSlot;
		} else {
			// associate existing FC adapter with this panel
			m_newBean = fcBean;
			m_isNewAdapter = false;
		}
	}



	/**
	 * Prepare the panel for display.
	 */
	@Override
	public void prepare() {
		super.prepare();
		// The labels must be loaded before populateBean, which passes them to setAdapterType and
		// compares types against them.
		CLIENT_TYPE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT");
		SERVER_TYPE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SERVER");

		// if viewing the existing beans, then populate bean
		if (!m_isNewAdapter) {
			populateBean();
		}

		// set partition name in panel title
		String titleObject;
		// For example, name "vios1" gives the suffix ": vios1", while a null or empty name gives
		// no suffix.
		if ((m_partitionName == null) || (m_partitionName.length() == 0)) {
			titleObject = "";
		} else {
			titleObject = ": " + m_partitionName;
		}
		if (m_isNewAdapter) {
			// WWPN fields are hidden for new adapters
			userTaskManager.setShown(WWPN1, false);
			userTaskManager.setShown(WWPN2, false);
			userTaskManager.setCaptionText(FC_PANEL, CREATE_FC_TITLE + titleObject);
			log("client enabled" + m_clientEnabled + "    " + "server enabled" + m_serverEnabled);
			// default adapter type is Client only if client is enabled and server is not
			if (m_clientEnabled && !m_serverEnabled) {
				m_sAdapterType = CLIENT_TYPE;
			} else {
				m_sAdapterType = SERVER_TYPE;
			}
		} else {
			userTaskManager.setCaptionText(FC_PANEL, VIEW_FC_TITLE + titleObject);
			userTaskManager.setShown(WWPN1, true);
			userTaskManager.setShown(WWPN2, true);
		}
		// Runs after the type is settled so that the visible controls match it.
		refreshPanel();
	}



	@Override
	public void panelAction(TaskActionEvent eventData) {
		log("-> panelAction() eltName is " + eventData.getElementName() + " and cmd is "
				+ eventData.getActionCommand());
		// Only logs the event and delegates to the base class.
		super.panelAction(eventData);
	}



	/**
	 * Copies the existing bean into the panel fields and adds its remote partition to a dropdown
	 * list; it does nothing unless m_newBean is a PIVirtualFCDataBean.
	 */
	private void populateBean() {
		if (m_newBean instanceof PIVirtualFCDataBean) {
			PIVirtualFCDataBean fcBean = (PIVirtualFCDataBean) m_newBean;

			setSlotNumber(fcBean.getSlotNumber().intValue());
			// The slot loaded from the bean is kept as the original slot.
			m_originalSlot = getSlotNumber();
			
			UnsignedInt16 partId = fcBean.getPartitionID();
			// A missing partition ID is shown as 0.
			int partitionId = 0;
			if (partId != null){
				partitionId = partId.intValue();
			}
			log("populateBean() partitionId value: " + partitionId);

			// formmated name with partitionid
			String partName = fcBean.getPartitionName();
			// For example, name "lpar3" with ID 3 gives "lpar3(3)"; with no name it gives "3".
			String formattedPart = "";
			if (partName != null) {
				formattedPart = partName + "(" + partitionId + ")";
			} else {
				formattedPart = String.valueOf(partitionId);
			}
			UnsignedInt16 remotePartId = fcBean.getRemotePartitionId();
			String remotePart = fcBean.getRemotePartitionName();

			UnsignedInt16 slotNum = fcBean.getRemoteSlotNumber();

			UnsignedInt64 wwpn1 = fcBean.getWWPN1();
			UnsignedInt64 wwpn2 = fcBean.getWWPN2();
			if ((wwpn1 != null) && (wwpn2 != null)) {
				// Hex digits are left-padded with zeros to 16 characters, so a value of 0x1a
				// becomes "000000000000001a"; submitNew parses this form back as base 16.
				String wwpn1val = Long.toHexString(wwpn1.longValue());
				String wwpn2val = Long.toHexString(wwpn2.longValue());
				String strnull = "0";
				if (wwpn1val.length() < 16)
					while (wwpn1val.length() != 16) {
						wwpn1val = strnull.concat(wwpn1val);					                   
					}

				if (wwpn2val.length() < 16)
					while (wwpn2val.length() != 16) {
						wwpn2val = strnull.concat(wwpn2val);						
					}
				setWWPN1(wwpn1val);
				setWWPN2(wwpn2val);
			} else {
				setWWPN1("N/A");
				setWWPN2("N/A");
			}

			setRequiredAdapter(fcBean.isRequiredSlot());

			// Client adapter: the remote side is the server partition and slot, and this
			// partition's own name is selected in the client list.
			if (PIVirtualFCDataBean.isClientAdapter(fcBean.getDeviceAttributes())) {
				//adapter is client = true
				setClntPartition(formattedPart);
				//we need to add to dropdown
				boolean found = false;
				// Each comparison builds a candidate whose value is uniqueID followed by the
				// partition ID, and uniqueID advances on every pass; with uniqueID 3 and ID 5 the
				// value is "35".
				for (int i = 0; i < m_vdClntPartition.length; i++) {
					if (m_vdClntPartition[i].equals(new ValueDescriptor(uniqueID++ + String.valueOf(partitionId),
							formattedPart))) {
						found = true;
						break;	
					}
				}
		   		if (!found) {
					log("Not found in dropdown list");
					// Not in the list: the array is copied into one that is one entry longer, and
					// an entry titled with formattedPart is appended so the current partition can
					// be shown.
					ValueDescriptor newArray[] = new ValueDescriptor[m_vdClntPartition.length + 1];
					int i = 0;
					for (i = 0; i < m_vdClntPartition.length; i++) {
						newArray[i] = m_vdClntPartition[i];
					}
					newArray[i++] = new ValueDescriptor(uniqueID++ + String.valueOf(partitionId), formattedPart);
					m_vdClntPartition = newArray;
				}
		   		
				for (int i = 0; i < m_vdClntPartition.length; i++) {
					log("list " + m_vdClntPartition[i].getTitle());
				}
				if (remotePartId != null) {
					String formmatedSPart = "";
					if (remotePart != null) {
						formmatedSPart = remotePart + "(" + remotePartId.toString() + ")";
					} else {
						formmatedSPart = remotePartId.toString();
					}
					setServerPartition(formmatedSPart);
				}
				// The bean's remote slot becomes the server slot shown in the properties.
				setServerSlot(slotNum.intValue());
				setAdapterType(CLIENT_TYPE);
			} else {
				setClntSlot(slotNum.intValue());
				setAdapterType(SERVER_TYPE);

				// format the remotePid for display in panel
				if (remotePartId != null) {
					// The mount prefix is only logged here.
					String mountPrefix = this.getMountPrefix();
					if (mountPrefix == null)
						mountPrefix = "";
					log("populateBean() mountpre: " + mountPrefix);
					String formmatedSPart = "";
					if (remotePart != null) {
						formmatedSPart = remotePart + "(" + remotePartId.toString() + ")";
					} else {
						formmatedSPart = remotePartId.toString();
					}
					setClntPartition(formmatedSPart);
					boolean found = false;
					for(int i = 0; i < m_vdServerPartition.length; i++){
						// Entries can be null because populateServerPartitions skips OS400
						// partitions and leaves the trailing array slots empty.
						if((m_vdServerPartition[i] != null) && (m_vdServerPartition[i].equals(new ValueDescriptor(uniqueID++ + remotePartId.toString(), formmatedSPart)))){
							found = true;
							break;
						}
					}
					if(!found){
						log("Not found in dropdown list");
						ValueDescriptor newArray[] = new ValueDescriptor[m_vdServerPartition.length+1];
						int i;
						for(i = 0; i < m_vdServerPartition.length; i++){
							newArray[i] = m_vdServerPartition[i];
						}
						newArray[i++] = new ValueDescriptor(uniqueID++ + remotePartId.toString(), formmatedSPart);
						m_vdServerPartition = newArray;
					}
					for (int i = 0; i < m_vdServerPartition.length; i++) {
						if(m_vdServerPartition[i] != null){
							log("list " + m_vdServerPartition[i].getTitle());
						}
					}
					if (remotePartId != null) {
						String formmatedCPart = "";
						if (remotePart != null) {
							formmatedSPart = remotePart + "(" + remotePartId.toString() + ")";
						} else {
							formmatedCPart = remotePartId.toString();
						}
						setClntPartition(formmatedSPart);
					}
					log("populateBean() remotePartId: " + remotePartId);
				}
				
			}
		}
	}



	/**
	 * Defaults for a fresh panel: empty partition names and lists and fixed starting slot numbers.
	 */
	private void setup() {
		log("-> setup()");

		m_dSlotNumber = 2;
		m_sServerPartition = "";
		m_vdServerPartition = new ValueDescriptor[0];
		m_dServerSlot = 11;
		m_bRequiredAdapter = false;
		m_sClntPartition = "";
		m_vdClntPartition = new ValueDescriptor[0];
		m_dClntSlot = 2;
	}



	public void setRequiredAdapter(boolean b) {
		m_bRequiredAdapter = b;
	}



	public boolean isRequiredAdapter() {
		return m_bRequiredAdapter;
	}



	/**
	 * Every type change calls refreshPanel, so the shown controls follow the selected type.
	 */
	public void setAdapterType(String s) {
		m_sAdapterType = s;
		log("setAdapterType() " + m_sAdapterType);
		refreshPanel();
	}



	public void setWWPN1(String s) {
		m_sWWPN1 = s;
		log("setWWPN1 " + m_sWWPN1);
	}



	public void setWWPN2(String s) {
		m_sWWPN2 = s;
		log("setWWPN2 " + m_sWWPN2);
	}



	public ValueDescriptor[] getClntPartitionList() {
		return m_vdClntPartition;
	}



	public void setClntPartition(String s) {
		log("setClntPartition-->>" + s);
		m_sClntPartition = s;
	}



	/**
	 * Show or hide controls based upon the selected adapter type
	 */
	private void refreshPanel() {
		// Nothing is shown or hidden until a task manager is attached, for example while the
		// constructor runs.
		if (userTaskManager != null) {
			try {
				log("refreshPanel()");
				userTaskManager.setShown(REQUIRED_CHECKBOX, m_allowRequired);
				userTaskManager.setShown(REQUIRED_TEXT_FIELD, m_allowRequired);

				// A client adapter shows the server group and a server adapter shows the client
				// group; exactly one of the two is visible.
				userTaskManager.setShown(SERVER_GROUP, isClientAdapter());
				userTaskManager.setShown(CLIENT_GROUP, !isClientAdapter());

				// WWPNs are shown only for existing client adapters; prepare hides them for new
				// adapters.
				if (!m_isNewAdapter) {
					userTaskManager.setShown(WWPN1, isClientAdapter());
					userTaskManager.setShown(WWPN2, isClientAdapter());
				}

				userTaskManager.setShown(PROPS_SERVER_LPAR, isClientAdapter());
				userTaskManager.setShown(PROPS_SERVER_ADAPTER, isClientAdapter());
				userTaskManager.setShown(PROPS_WWPN1, isClientAdapter());
				userTaskManager.setShown(PROPS_WWPN2, isClientAdapter());

				userTaskManager.setShown(PROPS_CLIENT_LPAR, !isClientAdapter());
				userTaskManager.setShown(PROPS_CLIENT_SLOT, !isClientAdapter());
			} catch (TaskDefinitionException e) {
				e.printStackTrace();
				log("refreshPanel() Exception: "  + e.getMessage());
			}

		}
	}



	public String getAdapterType() {
		log("getAdapterType() " + m_sAdapterType);
		return m_sAdapterType;
	}



	public String getWWPN1() {
		log("getWWPN1() " + m_sWWPN1.toString());
		return m_sWWPN1;
	}



	public String getWWPN2() {
		log("getWWPN2() " + m_sWWPN2.toString());
		return m_sWWPN2;
	}



	public String getClntPartition() {
		return m_sClntPartition;
	}



	public void setClntSlot(int d) {
		m_dClntSlot = d;
	}



	public int getClntSlot() {
		return m_dClntSlot;
	}



	public ValueDescriptor[] getServerPartitionList() {
		return m_vdServerPartition;
	}



	public void setServerPartition(String s) {
		log("setServerPartition-->>" + s);
		m_sServerPartition = s;
	}



	public String getServerPartition() {
		log("getServerPartition-->>" + m_sServerPartition);
		return m_sServerPartition;
	}



	/**
	 * setClientPartition from PROPS values panel
	 */
	public void setClientPartition(String s) throws IllegalUserDataException {
		m_sClientPartition = s;
	}



	public String getClientPartition() {
		return m_sClientPartition;
	}



	public void setServerSlot(int d) {
		m_dServerSlot = d;
	}



	public int getServerSlot() {
		return m_dServerSlot;
	}



	/**
	 * The Props getters return string forms of the fields for the read-only properties view.
	 */
	public String getPropsAdapterID() {
		return String.valueOf(m_dSlotNumber);
	}



	public String getPropsAdapterType() {
		return getAdapterType();
	}



	/**
	 * TRUE and FALSE are inherited constants.
	 */
	public String getPropsRequired() {
		return (m_bRequiredAdapter) ? TRUE : FALSE;
	}



	public String getPropWWPN1() {
		log("getPropWWPN1() " + m_sWWPN1.toString());
		return m_sWWPN1;
	}



	public String getPropWWPN2() {
		log("getPropWWPN2() " + m_sWWPN2.toString());
		return m_sWWPN2;
	}



	public String getPropsClientPartition() {
		return m_sClntPartition;
	}



	public String getPropsClientSlot() {
		return String.valueOf(m_dClntSlot);
	}



	public String getPropsServerPartition() {
		return m_sServerPartition;
	}



	public String getPropsServerSlot() {
		return String.valueOf(m_dServerSlot);
	}



	/**
	 * Any type string that ends with the client label counts as client, whereas save tests with
	 * equals; a null type counts as server.
	 */
	private boolean isClientAdapter() {
		boolean client = false;
		if (m_sAdapterType != null) {
			client = m_sAdapterType.endsWith(CLIENT_TYPE);
		}

		return (client);
	}



	/**
	 * Always builds a new bean and replaces m_newBean, and the device attribute value set in each
	 * branch differs by adapter type.
	 */
	@Override
	protected void submitNew() {
		// set generic partition info in base class
		log("-> submitNew() bean: " + this.toString());

		m_newBean = new PIVirtualFCDataBean();
		PIVirtualFCDataBean bean = (PIVirtualFCDataBean) m_newBean;
		bean.setPartitionID(new UnsignedInt16(m_partitionId));
		bean.setRequired(new Boolean(isRequiredAdapter()));
		bean.setSlotNumber(new UnsignedInt16(getSlotNumber()));
		
		if (isClientAdapter()) {
			// set fields with client = true
			
			log("   submitNew() client");
			
			bean.setDeviceAttributes(new UnsignedInt8((short)0));
			bean.setRemoteSlotNumber(new UnsignedInt16(getServerSlot()));

			log("   submitNew() slot");

			// WWPNs are only submitted when both are known
			if (!(getWWPN1().equals("N/A")) && !(getWWPN2().equals("N/A")))
			{
				BigInteger bi1Again = new BigInteger(getWWPN1(), 16);
				BigInteger bi2Again = new BigInteger(getWWPN2(), 16);
				UnsignedInt64 un1Again = new UnsignedInt64(bi1Again);
				UnsignedInt64 un2Again = new UnsignedInt64(bi2Again);
				bean.setWWPN1(un1Again);
				bean.setWWPN2(un2Again);
			}
			log("settin value for WWPN1 and WWPN2" + getWWPN1() + "   " + getWWPN2());

			// format partitionid from lparName(lparID) to UnsignedInt16
			bean.setRemotePartitionId(returnPartitionIDFromString(getServerPartition()));
			log("   submitNew() part id");
			
			// format partitionname from lparName(lparID) to String
			bean.setRemotePartitionName(returnPartitionNameFromString(getServerPartition()));
			log("   submitNew() part name");
			log("----did I get here?");
		} else {
			// set fields with client = false
			log("   submitNew() server");
			
			// Server branch: the remote slot and partition come from the client-side fields.
			bean.setDeviceAttributes(new UnsignedInt8((short)1));

			log("   submitNew() server slot: " + getClntSlot() + "  part: " + getClntPartition());

			bean.setRemoteSlotNumber(new UnsignedInt16(getClntSlot()));
			bean.setRemotePartitionId(returnPartitionIDFromString(getClntPartition()));

			// format partitionname from lparName(lparID) to String
			bean.setRemotePartitionName(returnPartitionNameFromString(getClntPartition()));
		}
		log("<- submitNew() bean:" + m_newBean);
	}



	/**
	 * Validates the remote partition ID. For a client adapter the selected
	 * server partition is checked, otherwise the selected client partition.
	 * An invalid ID raises an IllegalUserDataException on the relevant combo box.
	 */
	@Override
	public void save() {
		log("-> save()");
		// before doing anything, ensure the globalTaskContext is up to date
		userTaskManager.storeAllElements();		
		
		String INVALID_LPAR_ID = HSCResourceBundleUtil.getMessage("DLPARBundle","INVALID_REMOTE_LPAR_ID");

		UnsignedInt16 remoteId;
		
		// Uses equals against CLIENT_TYPE; any other value, including null, validates the client
		// partition.
		if ((getAdapterType()!= null) && (getAdapterType().equals(CLIENT_TYPE)))
		{
			// check the value of the server partition
			failElement = SERVER_COMBOBOX;
			remoteId = returnPartitionIDFromString(getServerPartition());
		}
		else
		{
			// check the value of the client partition
			failElement = CLIENT_COMBOBOX;
			remoteId = returnPartitionIDFromString(getClntPartition());			
		}
		
		log("Fail Element " + failElement);
		log("remote id Int val" + (remoteId != null ? String.valueOf(remoteId.intValue()) : "null"));
		log("Max lpar is" + MAX_LPAR_ID);
		// With a maximum of 10, "vios(11)" gives 11 and fails, as do ID 0 and a null result;
		// "vios(4)" passes.
		if ( (remoteId != null) &&
		    (remoteId.intValue() >= MIN_LPAR_ID) &&
		    (remoteId.intValue() <= MAX_LPAR_ID) )
		{
			// this is a valid ID
			return;
		}		
		log("enterin here for fail element " + failElement);
		// The failing element points the error at the combo box that holds the rejected partition.
		IllegalUserDataException exc = new IllegalUserDataException(INVALID_LPAR_ID);
        exc.setFailingElement(failElement);
        throw exc;
	}



	/**
	 * The array is sized from the whole set but OS400 partitions are skipped, so three partitions
	 * with one OS400 give two entries followed by a null.
	 */
	private void populateServerPartitions(SortedSet<PILPARDataBean> serverPartitions) {
		log("populateServerPartitions() srvPart: " + serverPartitions);

		m_vdServerPartition = new ValueDescriptor[serverPartitions.size()];

		int i = 0;
		Iterator<PILPARDataBean> iter = serverPartitions.iterator();
		while (iter.hasNext()) {
			PILPARDataBean bean = iter.next();
			if (!bean.isOS400()) {
				int lparId = bean.getLparID().intValue();
				log("populateServerPartitions lparid " + lparId);
				String formattedName = bean.getUserDefinedName() + "(" + lparId + ")";
				m_vdServerPartition[i] = new ValueDescriptor(String.valueOf(lparId), formattedName);
				log("populateServerPartitions row " + i + ":" + m_vdServerPartition[i]);
				i++;
			}
		}
	}



	/**
	 * Unlike the server list, every partition is included, so the array has no null entries.
	 */
	private void populateClientPartitions(SortedSet<PILPARDataBean> clientPartitions) {
		log("populateClientPartitions() cltPart: " + clientPartitions);

		m_vdClntPartition = new ValueDescriptor[clientPartitions.size()];

		int i = 0;
		Iterator<PILPARDataBean> iter = clientPartitions.iterator();
		while (iter.hasNext()) {
			PILPARDataBean bean = iter.next();

			int lparId = bean.getLparID().intValue();
			String formattedName = bean.getUserDefinedName() + "(" + lparId + ")";

			m_vdClntPartition[i] = new ValueDescriptor(String.valueOf(lparId), formattedName);
			log("populateClntPartitions row " + i + ":" + m_vdClntPartition[i]);

			i++;
		}
	}



	/**
	 * Reloads every control from its bean property when a task manager is attached.
	 */
	protected void refresh() {
		if (userTaskManager != null) {
			userTaskManager.refreshAllElements();
		}
	}



	/**
	 * Neither flag takes effect until prepare runs for a new adapter.
	 */
	protected void setClientAdapterEnabled(boolean b) {
		m_clientEnabled = b;
	}



	protected void setServerAdapterEnabled(boolean b) {
		m_serverEnabled = b;

	}

}
