/*
 * Backs the create, view and modify panel for a virtual Ethernet adapter. For create, the
 * constructor sets a starting slot. For view or modify, it copies an existing
 * PIVirtualEthernetDataBean into two child beans: one for basic settings (switch, port VLAN,
 * trunk, IEEE VLAN list) and one for advanced settings (QoS and MAC address). submitNew works the
 * other way and builds a new data bean from the child beans' current values. QoS and MAC settings
 * are read or written only when the VSN-capable constructor flag is true. The inherited m_newBean
 * holds the existing bean after construction and the built bean after submit.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.util.MacAddressControlUtils;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * This bean is the backing bean for the virtual Ethernet adapter tabbed panel
 * for Create, Modify, View.
 * 
 */
public class VEthernetAdapterTabbedPanelBean extends VIOAdapterBean
{
  /**
   * Name registered with setBeanName in the constructor.
   */
  private static final String BEAN = "VEthernetAdapterTabbedPanelBean";

  private static final String PANEL = "VEthernetAdapterPanel";

  private static final int DEFAULT_VLAN_ID = 1;

  /**
   * Child bean for switch, port VLAN, trunk and IEEE VLAN settings; it is created with this panel
   * as its parent.
   */
  private final VEthernetAdapterPanelBean vEthernetAdapter;

  /**
   * Child bean for QoS and MAC settings; it is consulted only when vsnCapable is true.
   */
  private final VEthernetAdapterAdvancedBean vEthernetAdvanced;

  /**
   * Gates every QoS and MAC read in populateBean and every QoS and MAC write in submitNew.
   */
  private final boolean vsnCapable;

  
  
  /**
   * Localized title read from PIHSCCommonBundle in the constructor.
   */
  private final String CREATE_ETHERNET_TITLE;

  private final String VIEW_ETHERNET_TITLE;

  /**
   * The constructor should be called to construct an empty model for create,
   * and non-empty model for view/modify.
   * 
   * @param ethernetBean
   *            A non-null bean indicates a view/modify. A null bean indicates
   *            create
   * @param nextSlot
   *            The suggested 'next available' slot for create.
   * @param partitionid
   *            The partition number passed to server. A virtual Ethernet
   *            adapter requires this id.
   */
  public VEthernetAdapterTabbedPanelBean(PIVirtualEthernetDataBean ethernetBean, 
		  								 int nextSlot,
		  								 int partitionid, 
		  								 Set<Integer> usedSlots,
		  								 boolean editable,  
		                                 boolean allowRequired, 
		                                 int maxSlots,
		                                 VIORuleValidator ruleValidator, 
		                                 int partitionType,
		                                 byte location, 
		                                 boolean fspcap,
		                                 HashMap<UnsignedInt8, String> vSwitchMap,
		                                 String maxVLANIds,
		                                 boolean isVSNCapable)
  {
	super(partitionid, usedSlots, editable, maxSlots, ruleValidator, partitionType, location, 2);

    // Both child beans must exist before populateBean runs below, because it writes the existing
    // adapter's values straight into them.
    vEthernetAdapter = new VEthernetAdapterPanelBean(this, allowRequired, fspcap, vSwitchMap, maxVLANIds);
    vEthernetAdvanced = new VEthernetAdapterAdvancedBean(this);
    setBeanName(BEAN);
    
    // Assigned before populateBean, which reads this flag to decide whether to load the QoS and
    // MAC settings.
    vsnCapable = isVSNCapable;

    CREATE_ETHERNET_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CREATE_ETHERNET");
    VIEW_ETHERNET_TITLE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "VIEW_ETHERNET");


    if (ethernetBean == null) {
      // Creating a new adapter.
      m_isNewAdapter = true;

      // Use the suggested next available slot starting with slot 1
      m_dSlotNumber = nextSlot;
      // Clamps slots below 1, so a suggested slot of 0 or -1 becomes 1.
      if (m_dSlotNumber < 1) {
    	  m_dSlotNumber = 1;
      }
      vEthernetAdapter.setVSwitch(null);
      // Recorded after the clamp, so a nextSlot of -1 leaves the original slot at 1.
      m_originalSlot = getSlotNumber();
    } else {
      // Viewing/Editing an existing Ethernet adapter.
      m_newBean = ethernetBean;
      m_isNewAdapter = false;
      // Copies the existing adapter's values into the child beans; on this branch m_newBean is set
      // first because populateBean reads it.
      populateBean();
    }
  }

  /**
   * Called when a page is being prepared for processing.
   */
  @Override
  public void prepare() {
    // Adds nothing to the base preparation.
    super.prepare();
  }

  protected VEthernetAdapterPanelBean getVEthernetAdapter()
  {
    return vEthernetAdapter;
  }

  protected VEthernetAdapterAdvancedBean getVEthernetAdvanced()
  {
    return vEthernetAdvanced;
  }

  @Override
  protected void submitNew()
  {
    // Replaces m_newBean on each call, so on modify the existing bean is discarded and a fresh one
    // is filled from the panel's current values.
    m_newBean = new PIVirtualEthernetDataBean();
    PIVirtualEthernetDataBean bean = (PIVirtualEthernetDataBean) m_newBean;
    bean.setPartitionID(new UnsignedInt16(m_partitionId));
    bean.setSlotNumber(new UnsignedInt16((short) getSlotNumber()));
    bean.setRequired(new Boolean(vEthernetAdapter.isRequiredAdapter()));
    // The stripped name serves both as the lookup key for the switch ID and as the switch name on
    // the bean.
    String vSwitchName = vEthernetAdapter.getStrippedVSwitch();
    HMCLogger.log("vnet:submitNew(): vSwitchName = " + vSwitchName);
    bean.setVSwitchId(vEthernetAdapter.getVSwitchId(vSwitchName));
    bean.setVSwitchName(vSwitchName);
    bean.setPvid(new UnsignedInt16(vEthernetAdapter.getPortVLANID()));
    
    log("submitNew() trunk P "+ vEthernetAdapter.getTrunkPriority());
    log("submitNew() trunk  "+vEthernetAdapter.isTrunk());
    
    // The trunk flag becomes 1 or 0; a non-trunk adapter always gets priority 0, whatever priority
    // the panel holds.
    if (vEthernetAdapter.isTrunk())
    {
      bean.setTrunk(new UnsignedInt8((short) 1));
      bean.setTrunkPriority(new UnsignedInt8((short) vEthernetAdapter.getTrunkPriority()));
    }
    else
    {
      bean.setTrunk(new UnsignedInt8((short) 0));
      bean.setTrunkPriority(new UnsignedInt8((short) 0));
    }
    
    bean.setIeeeCompatible(vEthernetAdapter.isIeee());

    // Additional VLANs are sent only for IEEE adapters; a null or empty list leaves the bean's
    // additional IDs unset.
    if (vEthernetAdapter.isIeee())
    {
      List<Integer> m_additionalVLanList = vEthernetAdapter.getAdditionalVLANIntegerList();

      if (m_additionalVLanList != null && !m_additionalVLanList.isEmpty()) 
      {
        // Copies the list element by element, so a list of 10 and 20 becomes a two-element
        // UnsignedInt16 array.
        UnsignedInt16[] vlans = new UnsignedInt16[m_additionalVLanList.size()];

        for (int i = 0; i < m_additionalVLanList.size(); ++i) 
        { 
            Integer vlan = m_additionalVLanList.get(i);
            vlans[i] = new UnsignedInt16(vlan.intValue());
        }

        
        bean.setAdditionalVids( vlans );
      }
      // Fail if null? Or just let VIO server handle it?
      log("submitNew() vlans: "+ bean.getAdditionalVids());
    }
    
    if (vsnCapable) {
		 String qualityOfService = vEthernetAdvanced.getQualityOfService();
	      // Disabled QoS is sent as control 0 with priority 255; otherwise control is 1 and the
	      // text is parsed, so "3" gives priority 3 and unparsable text gives 0.
	      if (qualityOfService.equals(vEthernetAdvanced.QUALITY_OF_SERVICE_DISABLED))
	      {
	        bean.setQoSPriorityControl(new UnsignedInt8((short) 0));
	        bean.setQoSPriority(new UnsignedInt8((short) 255));
	      }
	      else
	      {
	        bean.setQoSPriorityControl(new UnsignedInt8((short) 1));
	        try
	        {
	          bean.setQoSPriority(new UnsignedInt8((short) Short.parseShort(qualityOfService)));
	        }
	        catch (NumberFormatException numberFormatException)
	        {
	          log(numberFormatException.getMessage());
	          bean.setQoSPriority(new UnsignedInt8((short) 0));
	        }
	      }
	      // Stays null unless the override is chosen, and is passed as-is to each
	      // setMacAddrControls call below.
	      String customMacAddress = null;
	      if (vEthernetAdvanced.isOverrideMACAddress()) {
	    	  // Colons are removed before the address is stored, so "0A:1B" becomes "0A1B".
	    	  customMacAddress = vEthernetAdvanced.getCustomMACAddress().replace(":", "");
	          bean.setMacAddress(customMacAddress );
	          log("Custom Mac Address:"+ customMacAddress);
	      }
	      
	      String[] macAddressRadioGroupSelection = vEthernetAdvanced.getMacAddressRadioGroupSelection();

	      // Only the first element of the radio selection is used.
	      if (macAddressRadioGroupSelection != null && macAddressRadioGroupSelection.length > 0) {
	    	   String selection = macAddressRadioGroupSelection[0];


	          // Any exception from setting the controls is logged and swallowed, so the bean keeps
	          // every other field already set.
	          try 
	          {
	              log("Mac Address Selection: " + selection);
	              // Matching on the suffix lets the selection value carry a prefix.
	              if (selection.endsWith("MacsAllowAll"))
	            { 
	                bean.setMacAddrControls(new String[]{ "all" }, customMacAddress); 
	                log("Mac Address Allow All");
	            }
	            else if (selection.endsWith("MacsDenyAll"))
	            {
	                bean.setMacAddrControls(new String[]{ "none" }, customMacAddress); 
	                log("Mac Address Deny All");
	            }
	            else if (selection.endsWith("MacsSpecifyList"))
	            {
	                log("Mac Address Specify List");

	                String[] allowedMacsList = vEthernetAdvanced.getAllowedMacsStringList(); 

	                log(" Mac Specify List Size: " + allowedMacsList.length);
	                // An empty list leaves the MAC controls unset on the bean.
	                if (allowedMacsList.length > 0){
	                	bean.setMacAddrControls(allowedMacsList, customMacAddress);
	                }

	                for(String mac : allowedMacsList){
	                    log(" Mac Address: " + mac);
	                }
	            }
	          } catch (Exception ex)
	          { 
	              log(" Exception: Could not set Mac Address Controls" + ex); 
	              ex.printStackTrace();
	          }
	      }

    }
    
  }

  /**
   * Called on initialization of a 'view/modify'
   */
  private void populateBean()
  {
    // Does nothing unless m_newBean holds an Ethernet data bean.
    if (m_newBean instanceof PIVirtualEthernetDataBean)
	{
	  PIVirtualEthernetDataBean bean = (PIVirtualEthernetDataBean) m_newBean;
	  vEthernetAdapter.setRequiredAdapter(bean.isRequiredSlot());
	  setSlotNumber(bean.getSlotNumber().intValue());
	  // Records the loaded slot as the original slot.
	  m_originalSlot = getSlotNumber();
	  
	  UnsignedInt8 vSwitchId = bean.getVSwitchId();
	  // The name looked up from the ID is only logged; the switch shown comes from the bean's own
	  // switch name.
	  String vSwitchName = vEthernetAdapter.getVSwitchName(vSwitchId);
      vEthernetAdapter.setVSwitch(bean.getVSwitchName());
	  
	  log("::populateBean() : "+ vSwitchName);
	  
	  int pvid = bean.getPvid().intValue();
	  
	  vEthernetAdapter.setPortVLANID(pvid);
	  
	  log("::populateBean: PortVlanId:"+ vEthernetAdapter.getPortVLANID());

      // set after VLAN ID.
      vEthernetAdapter.setTrunk(bean.isTrunkAdapter());

      // Trunk priority is copied only for trunk adapters.
      if( vEthernetAdapter.isTrunk() )
	  {
          vEthernetAdapter.setTrunkPriority(bean.getTrunkPriority().intValue());
	  }
      
      // Clears the entry field for a new VLAN ID, so that only the loaded list is shown.
      vEthernetAdapter.setNewVLANID("");
      vEthernetAdapter.setIeee(bean.isIeeeCompatible());
      log("::populateBean() trunk P "+ bean.getTrunkPriority());
      UnsignedInt16[] vlans = bean.getAdditionalVids();
      log("::populateBean() VLANS: "+ vlans);
      // Each stored additional VLAN ID is added to the panel's list in order; a null array adds
      // none.
      if( vlans != null ){
          for (UnsignedInt16 element : vlans) {
        	  vEthernetAdapter.addAdditionalVLAN(new Integer(element.intValue()));
          }
      }

	      if(vsnCapable) {
	    	  String qosPriorityStr = bean.getQoSPriorityStr();

		      // A missing QoS string is treated like "none" and shows as disabled.
		      if (qosPriorityStr == null)
		        qosPriorityStr = "none";
		      if (qosPriorityStr.equals("none"))
		        vEthernetAdvanced.setQualityOfService(vEthernetAdvanced.QUALITY_OF_SERVICE_DISABLED);
		      else
		        vEthernetAdvanced.setQualityOfService(qosPriorityStr);

		      log(" QoS:" + qosPriorityStr);
		      String macAddress = bean.getMacAddress();
		      // The stored address gets colons back for display, the reverse of the stripping in
		      // submitNew.
		      if (macAddress != null)
		        macAddress = VEthernetAdapterAdvancedBean.addColons(macAddress);

		      UnsignedInt16 macAddrDirectives = bean.getMacAddrDirectives();
		      log(" Mac Address: '" + macAddress + "'");
		      // When bit 0x4000 of the directives is set, the stored address is shown as a user
		      // override; for example, 0x4000 turns the override on. Otherwise the stored address,
		      // or the auto setting if it is null or empty, becomes the default.
		      if ((macAddrDirectives != null) && ((macAddrDirectives.intValue() & 0x4000) > 0)) {
			        vEthernetAdvanced.setDefaultMACAddress(vEthernetAdvanced.MAC_ADDRESS_USER);
			        vEthernetAdvanced.setCustomMACAddress(macAddress);
			        vEthernetAdvanced.setOverrideMACAddress(true);
		      } else {
			        vEthernetAdvanced.setOverrideMACAddress(false);
			        if ((macAddress != null) && (!macAddress.isEmpty()))
			          vEthernetAdvanced.setDefaultMACAddress(macAddress);
			        else {
			          vEthernetAdvanced.setDefaultMACAddress(vEthernetAdvanced.MAC_ADDRESS_AUTO);
			        }
		      }
		      String[] macAddrControls = bean.getMacAddrControls();

	      // Exactly one entry of "all" or "none" picks the matching radio button; more than one
	      // entry, or any other single value, picks the specify-list button. For example, "all"
	      // and "none" together pick the specify list.
	      if (macAddrControls != null) {
	          log(" macAddrControls: " + macAddrControls[0]);
	          if ((macAddrControls.length != 1)
	            || ((!macAddrControls[0].equals("all")) && (!macAddrControls[0].equals("none")))) {
	            log("specify list");
	            vEthernetAdvanced.setMacAddressRadioGroupSelection(new String[] {
	            "MacsSpecifyList" });
	            UnsignedInt64[] macAddrFilters = bean.getMacAddrFilters();
	            // Each numeric filter is turned into an address string and added to the allowed
	            // list.
	            for (UnsignedInt64 macAddress64 : macAddrFilters) {
	              String filterMacAddress = MacAddressControlUtils.getMacAddressStr(macAddress64);
	              vEthernetAdvanced.addMacAddress(filterMacAddress);
	            }
	          } else if (macAddrControls[0].equals("all")){
	            log("allow all");
	            vEthernetAdvanced.setMacAddressRadioGroupSelection(new String[] {
	            "MacsAllowAll" });
	          } else if (macAddrControls[0].equals("none")){
	            log("deny all");
	            vEthernetAdvanced.setMacAddressRadioGroupSelection(new String[] {
	            "MacsDenyAll" });
	          }
	        }
	      }
	    }
  }

  @Override
  public void panelAction(TaskActionEvent event)
  {
	// Adds nothing to the base action handling.
	super.panelAction(event);
    
    return;
  }

  
  @Override
  public void verifyChanges() throws IllegalUserDataException
  {
	// Only logs and does not call the base verifyChanges; the base checks run through
	// vioAdapterVerifyChanges.
	HMCLogger.info("GUI_SERVER", " VEthernetAdapterTabbedBean.verifyChanges");

    return;
  }

  /**
   * Logs, then runs the base class checks, which can throw IllegalUserDataException.
   */
  public void vioAdapterVerifyChanges() throws IllegalUserDataException
  {
	HMCLogger.info("GUI_SERVER", " VEthernetAdapterTabbedBean.vioAdapterVerifyChanges");

	super.verifyChanges();

    return;
  }
  
  
  
}
