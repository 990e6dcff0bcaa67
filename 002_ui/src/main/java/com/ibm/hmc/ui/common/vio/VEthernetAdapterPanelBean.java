/*
 * Backs the settings panel of a virtual Ethernet adapter, with an editable group and a read-only
 * properties group; prepare() picks which one shows from the owning tabbed bean's new/editable
 * state. The UI framework drives the bean through its getter and setter pairs. setNewVLANID checks
 * typed VLAN input through testVLAN, and the Add button then parses the same stored string in
 * addVlan, appending each accepted ID to the additional-VLAN list that the list, remove and
 * properties views all read. Virtual switch choices come from an ID-to-name map given at
 * construction. The slot number lives in the tabbed bean, which verifyChanges also calls for the
 * common adapter checks.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * Holds per-adapter VLAN, trunk, VSI and virtual switch state for one panel; the slot number is
 * shared with the tabbed bean rather than kept here.
 */
public class VEthernetAdapterPanelBean extends PanelBean implements DataBean 
{
	/* Error Strings/tags */
	private String ERROR_INVALID_ADD_VLAN_RANGE;
	/**
	 * Message texts are loaded from the resource bundle in the constructor, so testVLAN and
	 * verifyChanges throw localized text.
	 */
	private String ERROR_DUPLICATE_VLAN_IDS;
	private String ERR_TOO_MANY_VLAN_IDS;
	/*
	 *  These are used to enable/disable the priority for
	 *   the trunk adapter. 
	 */
	private static final String VETHER_CLNT_TRUNK_PRIOITY_SPINNER1 =
			"VEther_ClntTrunkPrioity_Spinner1";
	private static final String PROPS_TRUNK_PRIORITY = "PropsTrunkPriority";
	private static final String PRIORITY_GROUP = "PriorityGroup";
	
	/**
	 * Port VLAN ID given to a new adapter by setup().
	 */
	private static final int DEFAULT_VLAN_ID   = 1;
	/**
	 * Lowest ID testVLAN accepts for an additional VLAN, so 1 can only be a port VLAN ID.
	 */
	private static final int DEFAULT_ADD_VLAN_ID = 2;
	private static final int DEFAULT_SLOT      = 2;
	
	private static final String ADD_VLAN =   "AddVLANBtn";
	private static final String REMOVE_VLAN = "RemoveVLANBtn";

	// These show/hide the Adapter required checkbox and text field.
	private static final String REQUIRED_TEXT_FIELD = "PropsRequired";
	private static final String REQUIRED_CHECKBOX = "EditRequired";
	private static final String VLAN_SEP = ",";

	// Java Beans field for Properties
	public static final String ADAPTER_ID = "AdapterID";
	public static final String VSWITCH = "VSwitch";
	public static final String EDIT_VLAN_ID = "EditVLANID";
	public static final String VLAN_INFO_BTN = "VLANInfoBtn";
	
	public static final String PROPS_PRIORITY_GROUP = "PropsPriorityGrp";
	private static final UnsignedInt8 DEFAULT_VSWITCH_ID = new UnsignedInt8((short) 0);
	
	private VEthernetAdapterTabbedPanelBean vEthernetAdapterTabbedPanelBean;

	public boolean pastBootup = false;
	
	// VEthernet Specific Variables
	private int m_dPortVLANID; //PVID
	private String m_dVSITypeId;
	private String m_dVSITypeVersion;
	private String m_dVSIManagerId;
	private boolean m_bRequiredAdapter;
	private boolean m_bIeee;
	private String m_sMaxVLANIDs;
	/**
	 * Raw text of the "new VLAN" field, a comma-separated list of IDs and ranges such as
	 * "5,50-60"; addVlan parses it when Add is pressed.
	 */
	private String m_sNewVLANID;
	
	private String m_dAdditionalVLANList;
	
	private boolean m_bTrunk;
	private int m_dTrunkPriority;
	private String m_sLeadInTxt;
	
	/**
	 * Additional VLAN IDs in the order they were added; duplicates are kept out by testVLAN, not
	 * by the list type.
	 */
	private List<Integer> m_additionalVLanList;
	/**
	 * IDs currently selected in the additional-VLAN list, filled by setAdditionalVLANListSelection
	 * and consumed by removeVlan.
	 */
	private List<Integer> vlanSelected;
	
	private final boolean m_allowRequired;

	// VSwitchSelection properties
	private String   m_sVSwitch; 
	private boolean  m_fspcap;
	private ValueDescriptor[] m_vdVSwitch;
	/* String literal identifying the DEFAULT virtual switch. */
	public static final String DEFAULT_VSWITCH_SUFFIX = " (Default)";

	/* Maps [virtual switch's Id] -> (virtual switch's name) */
	private HashMap<UnsignedInt8, String> vSwitchMap;
	
	/**
	 * Upper bound on the number of additional VLANs, parsed once in the constructor; later calls
	 * to setMaxVLANIDs change only the string, not this limit.
	 */
	private final int maxVLANIDs;

	private boolean vsnPhase2Capable;
	
	public VEthernetAdapterPanelBean(
			VEthernetAdapterTabbedPanelBean vEthernetAdapterTabbedPanelBean,
			boolean allowRequired,
			boolean fspcap,
			HashMap<UnsignedInt8, String> vSwitchMap, String maxVLANIds) 
	{
		super();
		this.setBeanName("VEthernetAdapterPanelBean");
		this.vEthernetAdapterTabbedPanelBean = vEthernetAdapterTabbedPanelBean;
		// setup() runs before the other fields are assigned and writes DEFAULT_SLOT into the
		// tabbed bean, so building this panel resets the shared slot number to 2.
		this.setup();
		this.m_allowRequired = allowRequired;
		this.m_fspcap    = fspcap;
		this.vSwitchMap  = vSwitchMap;
		m_vdVSwitch = getVSwitchList(vSwitchMap);
		this.m_sMaxVLANIDs  = maxVLANIds;
		HMCLogger.info(HMCLogger.GUI_SERVER, "Max VLAN ID: " + m_sMaxVLANIDs);
		int maxVLANIDTemp = 20; // default
		try {
    		// Integer.parseInt throws NumberFormatException for null as well as non-numeric text,
    		// so either case keeps the limit at 20.
    		maxVLANIDTemp = Integer.parseInt(this.m_sMaxVLANIDs);
		} catch (NumberFormatException nfe) { // leave default max VLAN ID.
		}
		maxVLANIDs = maxVLANIDTemp;
		
		ERROR_DUPLICATE_VLAN_IDS = HSCResourceBundleUtil.getMessage(
				"PIDLPARBundle", "ERR_DUPLICATE_VLAN_IDS");
		ERROR_INVALID_ADD_VLAN_RANGE = HSCResourceBundleUtil.getMessage(
				"PIDLPARBundle", "ERR_INVALID_ADD_VLAN_RANGE");
		ERR_TOO_MANY_VLAN_IDS = HSCResourceBundleUtil.getMessage(
				"PIDLPARBundle", "ERR_TOO_MANY_VLAN_IDS");
	}
	
	/**
	 * Turns the switch map into combo-box choices whose value is the switch name; the title of
	 * switch ID 0 gets "(Default)" appended with no space, e.g. name "vs1" shows as
	 * "vs1(Default)". HashMap iteration order is unspecified, so the order of the choices is too.
	 */
	private ValueDescriptor[] getVSwitchList(HashMap<?,?> switchMap)
	{
		ValueDescriptor[] list = new ValueDescriptor[switchMap.size()];
		int index = 0;
		
		String title = null;
		String vSwitchName = null;
		
		Iterator<?> keys = switchMap.keySet().iterator();
		while (keys.hasNext())
		{
			UnsignedInt8 vSwitchId = (UnsignedInt8) keys.next();
			
			vSwitchName = (String) switchMap.get(vSwitchId);
			
			if (0 == vSwitchId.byteValue()) { 
				title = vSwitchName + "(Default)";
			} else {
				title = vSwitchName;
			}
			
			list[index++] = new ValueDescriptor(vSwitchName, title);	
		}
		return list;
	}
	
	/**
	 * Sets visibility and enablement each time the panel is shown: the edit group for new or
	 * editable adapters, the properties group otherwise, plus the trunk priority, additional-VLAN
	 * and VSI fields according to current state.
	 */
	public void prepare()
	{
		super.prepare();
		userTaskManager.setShown(getMountPrefix() + "EditAdapterGrp",
				vEthernetAdapterTabbedPanelBean.isNewAdapter() || vEthernetAdapterTabbedPanelBean.isEditable());
		if (vEthernetAdapterTabbedPanelBean.isNewAdapter() || vEthernetAdapterTabbedPanelBean.isEditable())
		{
			if (m_fspcap)
			{
				userTaskManager.setShown(getMountPrefix() + "VSwitch", false);
			}
			userTaskManager.setShown(getMountPrefix() + REQUIRED_CHECKBOX, m_allowRequired);
			userTaskManager.setShown(getMountPrefix() + REQUIRED_TEXT_FIELD, m_allowRequired);
			if (isTrunk())
			{
				userTaskManager.setShown(getMountPrefix() + PRIORITY_GROUP,true);
				userTaskManager.setShown(getMountPrefix() + PROPS_TRUNK_PRIORITY,true);
			}
			else
			{
				userTaskManager.setShown(getMountPrefix() + PRIORITY_GROUP,false);
				userTaskManager.setShown(getMountPrefix() + PROPS_TRUNK_PRIORITY,false);				
			}
			
			// For an existing adapter when the tabbed bean's m_location is 2, the identity,
			// switch, VLAN, required and priority controls stay visible but are disabled.
			if (vEthernetAdapterTabbedPanelBean.m_location == 2 && !vEthernetAdapterTabbedPanelBean.isNewAdapter())
			{
				userTaskManager.setEnabled(getMountPrefix() + ADAPTER_ID,false);
				userTaskManager.setEnabled(getMountPrefix() + VSWITCH,false);
				userTaskManager.setEnabled(getMountPrefix() + EDIT_VLAN_ID,false);
				userTaskManager.setEnabled(getMountPrefix() + VLAN_INFO_BTN,false);
				userTaskManager.setEnabled(getMountPrefix() + PROPS_PRIORITY_GROUP,false);
				userTaskManager.setEnabled(getMountPrefix() + REQUIRED_CHECKBOX,false);
				userTaskManager.setEnabled(getMountPrefix() + VETHER_CLNT_TRUNK_PRIOITY_SPINNER1,false);
			}
			
			/* add each of the VSwitches currently on this node to the
			 * one we want to drop-down.
			 */
			try
			{
			    // Rebuilds the switch choices from vSwitchMap on every prepare, so the combo box
			    // reflects the map's current contents.
			    buildVSwitchList();
			}
			catch (IllegalUserDataException ie)
			{
				ie.printStackTrace();
			}
		}
		
		userTaskManager.setShown(getMountPrefix() + "PropsAdapterGrp",
			 !vEthernetAdapterTabbedPanelBean.isNewAdapter() && !vEthernetAdapterTabbedPanelBean.isEditable());
		
		// The additional-VLAN list and its Remove button show only while at least one ID is held;
		// addVlan and removeVlan flip the same two elements when the list changes.
		if(m_additionalVLanList.isEmpty())
		{
			userTaskManager.setShown(getMountPrefix() + "EditAdditionalVLAN", false);
			userTaskManager.setShown(getMountPrefix() + "RemoveVLANBtn",      false);
		}
		else
		{
			userTaskManager.setShown(getMountPrefix() + "EditAdditionalVLAN", true);
			userTaskManager.setShown(getMountPrefix() + "RemoveVLANBtn",      true);
		}
		
		
		if(isVsnPhase2Capable()){
			userTaskManager.setShown(getMountPrefix() + "VSITypeId", true);
			userTaskManager.setShown(getMountPrefix() + "VSITypeVersion", true);
			userTaskManager.setShown(getMountPrefix() + "VSIManagerId", true);
		}else{
			userTaskManager.setShown(getMountPrefix() + "VSITypeId", false);
			userTaskManager.setShown(getMountPrefix() + "VSITypeVersion", false);
			userTaskManager.setShown(getMountPrefix() + "VSIManagerId", false);
		}
		
	}
	
	/**
	 * Rebuilds the switch choices from vSwitchMap and pushes them to the combo box through
	 * setVSwitchList, which also refreshes the element.
	 */
	public void buildVSwitchList() throws IllegalUserDataException 
    {
	    HMCLogger.info(HMCLogger.GUI_SERVER,
				"buildVSwitchList(): vSwitchMap = " + this.vSwitchMap);
		
		assert(null != vSwitchMap);
		
		/* first generate the 'typical' value-descriptor list type. */
		ValueDescriptor[] vSwitchList = this.getVSwitchList(vSwitchMap);
		
		/* Now setup the virtual switch combo box on the GUI. */
		this.setVSwitchList(vSwitchList);
	}
	
	/**
	 * Element names carry the mount prefix, so each button is matched by the suffix of its name.
	 */
	public void panelAction(TaskActionEvent e)
	{
		String elementname = e.getElementName();
		HMCLogger.info(HMCLogger.GUI_SERVER," panelAction() eltName is "
		+ elementname);
		
		if (elementname != null)
		{
			if (elementname.endsWith(ADD_VLAN))
			{
				addVlan();
			}
			else if (elementname.endsWith(REMOVE_VLAN))
			{
				removeVlan();
			}
			else if (elementname.endsWith(VLAN_INFO_BTN))
			{
				if (userTaskManager != null) {
					// Stores the panel's current field values before the info request is posted,
					// so the values are held in the bean when the request is handled.
					userTaskManager.storeAllElements();
				}

				PanelTaskletRequest request = new PanelTaskletRequest();
				
				request.setData(HMCTaskletData_Event, e);

				postTaskletRequest(request);
			}
		}
	}

	
	/**
	 * Runs when Add is pressed: stores the fields, then splits m_sNewVLANID on commas. A token
	 * such as "60-50" is read as a range, swapped to 50..60 and each ID is checked and added; a
	 * single token is checked and added as one ID. testVLAN throws rather than returning false, so
	 * IDs accepted before a failing one stay in the list.
	 */
	private void addVlan()
	{
		
		if (userTaskManager != null)
		{
			userTaskManager.storeAllElements();
			HMCLogger.info(HMCLogger.GUI_SERVER,"panelAction() Add VLan Button.");
			
			StringTokenizer stringTokenizer = new StringTokenizer(m_sNewVLANID, VLAN_SEP);
			while (stringTokenizer.hasMoreTokens()) {
				String nextToken = stringTokenizer.nextToken();	
				HMCLogger.info(HMCLogger.GUI_SERVER, "VLAN Token: " + nextToken);
				if (nextToken.length() > 0) {
				    nextToken = nextToken.trim();
				    
				    // Tokens beginning with '-' are skipped, so a negative or half-open entry such
				    // as "-5" adds nothing.
				    if (nextToken.charAt(0) != '-') { 
				    	final String DASH = "-";
				        String[] split = nextToken.split(DASH);
				        if (split.length == 2) {
				        	// e.g. 50-60
				            String beginVLan = split[0];
				            String endVLan = split[1];
				            HMCLogger.info(HMCLogger.GUI_SERVER, "Begin VLan: " + beginVLan);
				            HMCLogger.info(HMCLogger.GUI_SERVER, "End VLan: " + endVLan);
				            // These parses are outside testVLAN, so a non-numeric range end throws
				            // NumberFormatException here; setNewVLANID normally rejects such text
				            // first.
				            int beginId = Integer.parseInt(beginVLan);
				            int endId = Integer.parseInt(endVLan);
				            if (beginId > endId) {
				            	int temp = beginId;
				                beginId = endId;
				                endId = temp;
				            }
				            
				            for (int vlanId = beginId; vlanId <= endId; ++ vlanId) {
				                Integer myId = new Integer(vlanId);
				                
				                if (testVLAN(myId.toString())) {
				                    m_additionalVLanList.add(myId);
				                }
				            }
				        } else if (split.length == 1){
				           if (testVLAN(nextToken)) 
				           {
				                m_additionalVLanList.add(new Integer(nextToken));
				            }
				        } 
				    }
				}
	        }
			if(!m_additionalVLanList.isEmpty())
			{
				userTaskManager.setShown(getMountPrefix() + "EditAdditionalVLAN", true);
				userTaskManager.setShown(getMountPrefix() + "RemoveVLANBtn",      true);
			}
			userTaskManager.refreshAllElements();
		}
	}
	
	
	/**
	 * Either returns true or throws IllegalUserDataException. Checks in order: already in the list
	 * or equal to the port VLAN ID gives the duplicate message; below 2 or above 4094 gives the
	 * range message; then the count limit. Non-numeric or null text maps to the range message.
	 */
	private boolean testVLAN(String token)
	{
		System.out.println("[FNORD] VEthernetAdapterPanelBean.testVLAN(" + token + ")");
		try {
			int id = Integer.parseInt(token);

			if(m_additionalVLanList.contains(id))
            {
                throw new IllegalUserDataException(ERROR_DUPLICATE_VLAN_IDS);
            }
            if(id==m_dPortVLANID)
            {
                throw new IllegalUserDataException(ERROR_DUPLICATE_VLAN_IDS);
            }
            if(id<DEFAULT_ADD_VLAN_ID)
            {
                throw new IllegalUserDataException(ERROR_INVALID_ADD_VLAN_RANGE);
            }
            if(id<=0)
            {
                throw new IllegalUserDataException(ERROR_INVALID_ADD_VLAN_RANGE);
            }
            if(id>4094)
            {
                throw new IllegalUserDataException(ERROR_INVALID_ADD_VLAN_RANGE);
            }
            // Fails once the list already holds maxVLANIDs entries; with the default of 20, a list
            // of 19 accepts one more and a list of 20 rejects.
            if(m_additionalVLanList.size() > (maxVLANIDs - 1) )
            {
                throw new IllegalUserDataException(ERR_TOO_MANY_VLAN_IDS);
            }
			
		}
		catch (NumberFormatException e)
		{
			throw new IllegalUserDataException(ERROR_INVALID_ADD_VLAN_RANGE);
		}
		catch (NullPointerException e)
		{
			throw new IllegalUserDataException(ERROR_INVALID_ADD_VLAN_RANGE);          
		}

		System.out.println("[FNORD] VEthernetAdapterPanelBean.testVLAN(" + token + "): success!");
		return true;
	}
	
	/**
	 * Removes each selected ID from the list; remove() gets an Integer, so it removes by value,
	 * not by index.
	 */
	private void removeVlan()
	{
		HMCLogger.info(HMCLogger.GUI_SERVER,"removeVlan");
		if (userTaskManager != null)
		{
			// Stores only the list element so the current selection is taken in before
			// vlanSelected is read.
			userTaskManager.storeElement(getMountPrefix() + "EditAdditionalVLAN");
			HMCLogger.info(HMCLogger.GUI_SERVER,"removeVlan() Remove VLan Button.");
			for(Integer val : vlanSelected)
            {
				HMCLogger.info(HMCLogger.GUI_SERVER,"removeVlan val: "+val);
                m_additionalVLanList.remove(val);
            }
			if(m_additionalVLanList.isEmpty())
			{
				userTaskManager.setShown(getMountPrefix() + "EditAdditionalVLAN", false);
				userTaskManager.setShown(getMountPrefix() + "RemoveVLANBtn",      false);
			}
			
			userTaskManager.refreshAllElements();
		}
	}
		
	public void setPortVLANID(int portVlanID) throws IllegalUserDataException
	{
	    m_dPortVLANID = portVlanID;
	}	
		
	public void setSlotNumber(int slot) throws IllegalUserDataException
	{
	    this.vEthernetAdapterTabbedPanelBean.setSlotNumber(slot);
	}	
		
	public int getPortVLANID()
	{
		return m_dPortVLANID;
	}

	public String getVSITypeId() {
        return m_dVSITypeId;
    }

    public void setVSITypeId(String vSITypeId) {
        this.m_dVSITypeId = vSITypeId;
    }

	public String getVSITypeVersion() {
        return m_dVSITypeVersion;
    }

    public void setVSITypeVersion(String vSITypeVersion) {
        this.m_dVSITypeVersion = vSITypeVersion;
    }

	public String getVSIManagerId() {
        return m_dVSIManagerId;
    }

	public void setVSIManagerId(String vSIManagerId) {
        this.m_dVSIManagerId = vSIManagerId;
    }

    public boolean isVsnPhase2Capable() {
        return vsnPhase2Capable;
    }

    public void setVsnPhase2Capable(boolean vsnPhase2Capable) {
        this.vsnPhase2Capable = vsnPhase2Capable;
    }

    public void setRequiredAdapter(boolean bRequiredAdapter) throws IllegalUserDataException
	{
	    m_bRequiredAdapter = bRequiredAdapter;
	}	
		
	public boolean isRequiredAdapter()
	{
		return m_bRequiredAdapter;
	}

	public void setIeee(boolean bIeee)  throws IllegalUserDataException
	{
	    m_bIeee = bIeee;
	}	
		
	public boolean isIeee()
	{
		return m_bIeee;
	}
		
	public void setMaxVLANIDs(String sMaxVLANIDs) throws IllegalUserDataException
	{
	    m_sMaxVLANIDs = sMaxVLANIDs;
	}	
		
	public String getMaxVLANIDs()
	{
		return m_sMaxVLANIDs;
	}
	
	// This is used to specify additional VLAN IDs
	public void setNewVLANID(String sNewVLANID)  throws IllegalUserDataException
	{
	    m_sNewVLANID = 	sNewVLANID;	
	    
	    if( sNewVLANID != null && sNewVLANID.trim().length() > 0 ) {
	        StringTokenizer stringTokenizer = new StringTokenizer(m_sNewVLANID, VLAN_SEP);
	        while (stringTokenizer.hasMoreTokens()) {
			    String nextToken = stringTokenizer.nextToken();	
	            HMCLogger.info(HMCLogger.GUI_SERVER,
						"VLAN Token: " + nextToken);
			    if (nextToken.length() > 0) {
			        nextToken = nextToken.trim();
			        // Range tokens such as 50-60 are checked by their two ends; addVlan checks
			        // each ID of the range when it is added.
			        String[] parts = nextToken.split("-");
			        if (parts.length == 2) {
			            testVLAN(parts[0]);
			            testVLAN(parts[1]);
			        } else {
			            testVLAN(nextToken);
			        }
			    }
	        }
	    }
	}	
		
	public String getNewVLANID()
	{
		return m_sNewVLANID;
	}
	
	public ValueDescriptor[] getAdditionalVLANListList()
	{
		return returnVlansAsValueDescriptors();
	}
	
	/**
	 * Builds sorted list entries whose value and title are both the ID's decimal text;
	 * setAdditionalVLANListSelection parses that title back into an Integer.
	 */
	private ValueDescriptor[] returnVlansAsValueDescriptors()
	{
	    ValueDescriptor[] vlans = new ValueDescriptor[m_additionalVLanList.size()];
	    
	    Integer[] additionalVLANs =
		    (Integer[]) m_additionalVLanList.toArray(new Integer[0]);
	    Arrays.sort(additionalVLANs);
	    
	    int i = 0;
	   for (int index = 0; index < additionalVLANs.length; index++) {
			Integer vlan = additionalVLANs[index];
			vlans[i] = new ValueDescriptor(vlan.toString(), vlan.toString());
			i++;
		}
	    
	    return vlans;

	}
	
	/**
	 * Returns the live list, so callers that change it change what this panel shows and verifies.
	 */
	protected List<Integer> getAdditionalVLANIntegerList()
	{
	    return m_additionalVLanList;
	}

	protected void addAdditionalVLAN(Integer vlan)
	{
	    m_additionalVLanList.add(vlan);
	}

	public void setAdditionalVLANList(String sAdditionalVLANList) 
	{
	    m_dAdditionalVLANList = sAdditionalVLANList;	
	}
		
	/**
	 * Replaces the whole selection on each call; an empty array clears it. Titles that are not
	 * integers throw NumberFormatException from the Integer constructor.
	 */
	public void setAdditionalVLANListSelection(ValueDescriptor[] vds) throws IllegalUserDataException
	{
	    vlanSelected.clear();
	    for(int i=0;i< vds.length;i++)
	    {
	        vlanSelected.add(new Integer(vds[i].getTitle()));	        
	    }
	}
	
	public String getAdditionalVLANList()
	{
		return m_dAdditionalVLANList;
	}
	
	/**
	 * Shows or hides the trunk priority group at once when the task manager exists; prepare()
	 * applies the same rule when the panel is shown.
	 */
	public void setTrunk(boolean bTrunk) throws IllegalUserDataException
	{
		m_bTrunk = bTrunk;
		
		if (userTaskManager != null)
		{		
			if (m_bTrunk)
			{
				userTaskManager.setShown(getMountPrefix() + PRIORITY_GROUP,true);
				userTaskManager.setShown(getMountPrefix() + PROPS_TRUNK_PRIORITY,true);
			}
			else
			{
				userTaskManager.setShown(getMountPrefix() + PRIORITY_GROUP,false);
				userTaskManager.setShown(getMountPrefix() + PROPS_TRUNK_PRIORITY,false);				
			}
		}		
	}
	
	public boolean isTrunk()
	{
		return m_bTrunk;
	}
	
	public void setTrunkPriority(int trunkPriority) throws IllegalUserDataException
	{
	    m_dTrunkPriority = trunkPriority;
	}
	
	public int getTrunkPriority()
	{
		return m_dTrunkPriority;
	}
	
	public void setLeadInTxt(String sLeadInTxt) throws IllegalUserDataException
	{
	    m_sLeadInTxt = sLeadInTxt;
	}
	
	public String getLeadInTxt()
	{
		return m_sLeadInTxt;
	}
	
	/**
	 * The Props* setters do nothing and exist only to pair with the getters, which format current
	 * state as text for the read-only properties group.
	 */
	public void setPropsAdapterID(String notUsed){}
	public String getPropsAdapterID(){ return String.valueOf(vEthernetAdapterTabbedPanelBean.m_dSlotNumber); }
		
	public void setPropsVLANID(String notUsed){}
	public String getPropsVLANID() { return String.valueOf(m_dPortVLANID); }
	
	public void setPropsRequired(String notUsed){}
	public String getPropsRequired() { return m_bRequiredAdapter?vEthernetAdapterTabbedPanelBean.TRUE:vEthernetAdapterTabbedPanelBean.FALSE; }	

	public void setPropsIEEE(String notUsed){}
	public String getPropsIEEE() { return m_bIeee?vEthernetAdapterTabbedPanelBean.TRUE:vEthernetAdapterTabbedPanelBean.FALSE; }	

	public ValueDescriptor[] getPropsAdditionalVLANList()
	{
		return getAdditionalVLANListList();
	}	

	public void setPropsAdditionalVLAN(String notUsed){}
	/**
	 * Joins the IDs in insertion order, not sorted, inside <html> tags; a list holding 30 then 5
	 * gives "<html>30,5</html>", while the edit list shows 5 then 30.
	 */
	public String getPropsAdditionalVLAN()
	{
		HMCLogger.info(HMCLogger.GUI_SERVER,"getPropsAdditionalVLAN() m_additionalVLanList: "+m_additionalVLanList);
		StringBuffer formattedVLanList = new StringBuffer ();
		
		for (Iterator<Integer> iter = m_additionalVLanList.iterator(); iter.hasNext();) {
			Integer vlan = iter.next();
			formattedVLanList.append(vlan.toString());
			if(iter.hasNext())
				formattedVLanList.append(",");
		}
		
		return "<html>" + formattedVLanList.toString() + "</html>";
	}	

	public void setPropsExternalNet(String notUsed){}
	public String getPropsExternalNet() { return m_bTrunk?vEthernetAdapterTabbedPanelBean.TRUE:vEthernetAdapterTabbedPanelBean.FALSE; }	

	public void setPropsTrunkPriority(String notUsed){}
	public String getPropsTrunkPriority() { return String.valueOf(m_dTrunkPriority); }		

	public void load() { ; }
	
	/**
	 * Resets panel state to new-adapter defaults: port VLAN 1, no additional VLANs, not required,
	 * not IEEE, not trunk, trunk priority 1, slot 2 in the tabbed bean.
	 */
	private void setup()
	{
		vEthernetAdapterTabbedPanelBean.m_dSlotNumber = DEFAULT_SLOT;
		m_dPortVLANID     = DEFAULT_VLAN_ID;
		m_bRequiredAdapter    = false;
		m_bIeee           = false;
		m_sNewVLANID      = "";
		m_dAdditionalVLANList = "";
		m_additionalVLanList  = new ArrayList<Integer>();
		vlanSelected = new ArrayList<Integer>();
		m_bTrunk          = false;
		m_dTrunkPriority  = 1;
	}
	
	/**
	 * <p>
	 * Description: Returns the name associated with the virtual switch with
	 * the indicated id, as held in the mapping indicated by the
	 * {@link #vSwitchMap} data field.
	 * </p>
	 * 
	 * @param vSwitchId
	 *            The id of the virtual switch in question.
	 * @return The name associated with the indicated virtual switch (if it was
	 *         found) or null (otherwise).
	 */
	protected String getVSwitchName(UnsignedInt8 vSwitchId) {
		return (String) vSwitchMap.get(vSwitchId);
	}

	/**
	 * @ui.visible false
	 * 
	 * <p>
	 * Description: Returns the id associated with the virtual switch with the
	 * indicated name.
	 * </p>
	 * 
	 */
	protected UnsignedInt8 getVSwitchId(String vSwitchName) {
		UnsignedInt8 vSwitchId = null;

		Iterator<UnsignedInt8> i = vSwitchMap.keySet().iterator();
		while (i.hasNext()) {
			UnsignedInt8 thisVSwitchId = (UnsignedInt8)i.next();
			String thisName = (String) vSwitchMap.get(thisVSwitchId);
			if (thisName.equals(vSwitchName)) {
				/* Found it! */
				vSwitchId = thisVSwitchId;
			}
		}

		return vSwitchId;
	}

    public ValueDescriptor[] getVSwitchList() 
    {
    	return m_vdVSwitch;
    }
    
    /**
     * @property.name VSwitch
     * @property.description: This property holds the virtual switch
     * @property.displayname: Virtual Switch
     * @property.choices "getVSwitchList"
     */
    public void setVSwitch(String vSwitch) throws IllegalUserDataException
    { 
    	// Looks up the name of switch ID 0 so that a choice carrying the default suffix is stored
    	// as the bare switch name.
    	String defaults = (String)vSwitchMap.get(DEFAULT_VSWITCH_ID);
    	if(vSwitch!=null && vSwitch.equals(defaults+ DEFAULT_VSWITCH_SUFFIX)){
    		HMCLogger.info(HMCLogger.GUI_SERVER,"its is the default id"+vSwitch.equals(defaults+ DEFAULT_VSWITCH_SUFFIX));
    		m_sVSwitch=defaults;
    	}else{
    		m_sVSwitch = vSwitch;
    	}
    	
    	HMCLogger.info(HMCLogger.GUI_SERVER,"i m settin it with" +m_sVSwitch);
    }
    
    /**
     * @return The name of the virtual switch without the text starting at the first "(" 
     */
    public String getStrippedVSwitch() {
    	String vSwitchName = null;
    	if(null != m_sVSwitch) {
    		int braceLocation = m_sVSwitch.indexOf('(');
    		if (-1 == braceLocation) {
    			vSwitchName = m_sVSwitch;
    		} else {
    			vSwitchName = m_sVSwitch.substring(0,braceLocation);
    		}
    	}
    	return vSwitchName;
    }
    
	public String getVSwitch()
	{
		return m_sVSwitch;
	}

	public String getPropsVSwitch()
	{
		return m_sVSwitch;
	}
	
	public void setPropsVSwitch(String notUsed) 
	{
		/* Do nothing. */
	}
	
	public int getSlotNumber() {
		return vEthernetAdapterTabbedPanelBean.m_dSlotNumber;
	}
	
	/**
	 * Always reports zero rows for the adapter table.
	 */
	public int getAdapterTableRowCount() {
		return 0;
	}

	/**
     * @return The row status of the adapter table; always the existing-row status.
     */  
	public int getAdapterTableRowStatus() {
        return 3;
    }
    
	/**
	 * Refreshing the element makes the combo box re-read the choices through getVSwitchList.
	 */
	public void setVSwitchList(ValueDescriptor[] vSwitchList) {
    	m_vdVSwitch = vSwitchList;
   	
    	if (userTaskManager != null)
		{
			userTaskManager.refreshElement(getMountPrefix() + VSWITCH);
		}
    }
    
    /**
     * When VSI is supported, empty VSI fields count as absent, entered ones must be numbers, all
     * three must be given or none, and each must fall in its range. Then the tabbed bean's common
     * checks run, and the port VLAN ID must not repeat an additional VLAN.
     */
    public void verifyChanges() throws IllegalUserDataException 
    {
    	HMCLogger.info(HMCLogger.GUI_SERVER, " VEthernetAdapterBean.verifyChanges" );
    	if(isVsnPhase2Capable()){
    		Long vsiTypeId=null;
    		Short vsiManagerId=null;
    		Short vsiVersionId=null;
    		
    		// Normalizing empty text to null first lets the all-or-none checks below treat blank
    		// and missing fields the same.
    		if(getVSITypeId()==null||getVSITypeId().isEmpty())
	    		setVSITypeId(null);
	    	if(getVSIManagerId()==null||getVSIManagerId().isEmpty())
	    		setVSIManagerId(null);
	    	if(getVSITypeVersion()==null||getVSITypeVersion().isEmpty())
	    		setVSITypeVersion(null);
	    	
	    	if(getVSITypeId()!=null){
	    		try{
	    			vsiTypeId=Long.parseLong(getVSITypeId());
	    		}catch (NumberFormatException e) {
	    			IllegalUserDataException ex = new IllegalUserDataException("VSIType should be a number");
					ex.setFailingElement(getMountPrefix() + "VSITypeId");
					throw ex;
				}
	    	}
	    		if(getVSITypeVersion()!=null){
				try{
					// Version and manager ID are parsed as short, so "300" parses and then fails
					// the 255 check below, while "40000" overflows a short and reports "should be
					// a number".
					vsiVersionId=Short.parseShort(getVSITypeVersion());
				}
				catch(NumberFormatException e){
					IllegalUserDataException ex = new IllegalUserDataException("VSIType Version should be a number");
					ex.setFailingElement(getMountPrefix() + "VSITypeVersion");
					throw ex;
				}
	    	}
	    	if(getVSIManagerId()!=null){
				try{
					vsiManagerId=Short.parseShort(getVSIManagerId());
				}catch(NumberFormatException e) {
					IllegalUserDataException ex = new IllegalUserDataException("VSI Manager Id should be a number");
					ex.setFailingElement(getMountPrefix() + "VSIManagerId");
					throw ex;
				}
			}
	    	
			// The three all-or-none checks each point the error at the first missing field: for a
			// type ID without a manager ID, the manager field is flagged.
			if(getVSITypeId()!=null && (getVSIManagerId()==null || getVSITypeVersion()==null)){
	    		IllegalUserDataException e = new IllegalUserDataException("If any of the VSI profile is entered, all should be entered");
				if(getVSIManagerId()==null)
					e.setFailingElement(getMountPrefix() + "VSIManagerId");
				else
					e.setFailingElement(getMountPrefix() + "VSITypeVersion");
				throw e;
	    	}
			
	    	if(getVSIManagerId()!=null && (getVSITypeId()==null||getVSITypeVersion()==null)){
	    		IllegalUserDataException e = new IllegalUserDataException("If any of the VSI profile is entered, all should be entered");
				if(getVSITypeId()==null)
					e.setFailingElement(getMountPrefix() + "VSITypeId");
				else
					e.setFailingElement(getMountPrefix() + "VSITypeVersion");
				throw e;
	    	}
	    	if(getVSITypeVersion()!=null && (getVSITypeId()==null || getVSIManagerId()==null)){
	    		IllegalUserDataException e = new IllegalUserDataException("If any of the VSI profile is entered, all should be entered");
				if(getVSITypeId()==null)
					e.setFailingElement(getMountPrefix() + "VSITypeId");
				else
					e.setFailingElement(getMountPrefix() + "VSIManagerId");
				throw e;
	    	}
	    	if(getVSITypeId()!=null && vsiTypeId<0){
	    		IllegalUserDataException e = new IllegalUserDataException("VSI Type Id cannot be less than 0");
				e.setFailingElement(getMountPrefix() + "VSITypeId");
				throw e;
	    	}
	    	if(getVSITypeVersion()!=null && vsiVersionId<0){
	    		IllegalUserDataException e = new IllegalUserDataException("VSI Type Version cannot be less than 0");
				e.setFailingElement(getMountPrefix() + "VSITypeVersion");
				throw e;
	    	}
	    	if(getVSIManagerId()!=null && vsiManagerId<0){
	    		IllegalUserDataException e = new IllegalUserDataException("VSI Manager Id cannot be less than 0");
				e.setFailingElement(getMountPrefix() + "VSIManagerId");
				throw e;
	    	}
	    	// 0x00ffffff is 16777215, the largest value that fits in 24 bits.
	    	if(getVSITypeId()!=null && vsiTypeId>0x00ffffff){
	    		IllegalUserDataException e = new IllegalUserDataException("VSI Type Id cannot be greater than 16777215");
				e.setFailingElement(getMountPrefix() + "VSITypeId");
				throw e;
	    	}
	    	if(getVSITypeVersion()!=null && vsiVersionId>255){
	    		IllegalUserDataException e = new IllegalUserDataException("VSI Type Version cannot be greater than 255");
				e.setFailingElement(getMountPrefix() + "VSITypeVersion");
				throw e;
	    	}
	    	if(getVSIManagerId()!=null && vsiManagerId>255){
	    		IllegalUserDataException e = new IllegalUserDataException("VSI Manager Id cannot be greater than 255");
				e.setFailingElement(getMountPrefix() + "VSIManagerId");
				throw e;
	    	}
    	}

    	try {
    		// Any IllegalUserDataException from the tabbed bean's checks or the duplicate loop is
    		// re-tagged below to the adapter ID field, replacing any failing element already set.
    		vEthernetAdapterTabbedPanelBean.vioAdapterVerifyChanges();
			for (Integer additional : m_additionalVLanList) {
            	// Repeats the PVID duplicate check, since the port VLAN ID can change after the
            	// additional IDs were accepted by testVLAN.
            	if(additional != null && m_dPortVLANID == additional.intValue()) {
            		IllegalUserDataException e = new IllegalUserDataException(ERROR_DUPLICATE_VLAN_IDS);  
            		throw e;
            	}
            }
    	} catch (IllegalUserDataException illegalUserDataException) {
    		illegalUserDataException.setFailingElement(getMountPrefix() +ADAPTER_ID);
    		throw illegalUserDataException;
        }
    }

}
