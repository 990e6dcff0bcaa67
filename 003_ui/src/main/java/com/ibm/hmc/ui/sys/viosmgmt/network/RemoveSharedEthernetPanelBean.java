/*
 * Builds a panel that lists the VIOS partitions holding a shared Ethernet adapter (SEA) for one
 * VLAN and, for the chosen partition, writes HTML step-by-step instructions for removing that SEA
 * by hand. The constructor keeps the VLAN data, and load clears the fields. prepare then caches
 * the task manager, sets the VLAN id and builds the sorted partition list. Building the list
 * selects the first entry through setVIOSLpars, which finds the matching SEA, sets the adapter and
 * composes the instructions. panelAction closes the panel on Cancel and hands the bean back on OK.
 */
package com.ibm.hmc.ui.sys.viosmgmt.network;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCVIOSClient;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.ResourceBundle;

public class RemoveSharedEthernetPanelBean extends PanelBean {

	public static final String REMOVE_SHARED_ETHERNET_PANEL = "RemoveSharedEthernetPanel";
	
	private String m_sVLANId;	
	private String m_sVIOSLpars;
	/**
	 * Choices for the VIOS selector, one per viosList key in sorted order; filled by
	 * setVIOSLparsList.
	 */
	private ValueDescriptor[] m_vdVIOSLpars;
	private String m_sPhysicalAdapter;
	private String m_sRemoveInstructions;
	private PIHSCVIOSClient viosIDP;
	private PIHSCCECClient cecClient;
	private VLANInfo vlanInfo;
	/**
	 * Keyed by display text "partition(id)", e.g. partition vios1 with id 2 gives "vios1(2)"; the
	 * selector value passed to setVIOSLpars must be one of these keys.
	 */
	private HashMap<String, VLANInfo.VLANPartition> viosList;
	/**
	 * Cached in prepare; setVIOSLpars and setVIOSLparsList use it, so they only work after prepare
	 * has run.
	 */
	private UserTaskManager userTaskManager;
	

	public RemoveSharedEthernetPanelBean(PIHSCCECClient ceccl, VLANInfo vlanInfo) throws PIHscClientException {
		super();
		cecClient = ceccl;
		// The VIOS client is created from the managed system's internal name as soon as the bean
		// is built.
		viosIDP = PIHSCClientObjectFactory.getInstance().createVIOSClient(cecClient.getIntName(), true);
		this.vlanInfo = vlanInfo;
		viosList = new HashMap<String, VLANInfo.VLANPartition>();
	}

	public void setVLANId(String s) throws IllegalUserDataException {
		m_sVLANId = s;
	}		

	public String getVLANId() {
		return m_sVLANId;
	}
	
	public ValueDescriptor[] getVIOSLparsList() {
		return m_vdVIOSLpars;
	}
	
	public void setVIOSLpars(String s) throws IllegalUserDataException {
		m_sVIOSLpars = s;
		
		VLANInfo.VLANPartition viosPart = viosList.get(m_sVIOSLpars);
		VLANInfo.VLANSEA[] sea = vlanInfo.getSeas().values().toArray(new VLANInfo.VLANSEA[0]);
		LinkedHashSet<VLANInfo.VLANSEA> seaset = new LinkedHashSet<VLANInfo.VLANSEA>();
		VLANInfo.VLANSEA currentSEA = null;
		// If other VIOS has this VLAN assigned, and SEA, than in HA mode
		// when removing an SEA from one VIOS, you need to
		// remove it from the other one as well.
		VLANInfo.VLANSEA otherSEA = null;
		
		String sharedAdapter = "";
		
		// Every SEA of the VLAN is checked: if several belong to the selected partition the last
		// one wins, and otherSEA ends up as the last SEA on any other partition.
		for (int i=0; i<sea.length; i++){			
			if (sea[i].getVios().equals(viosPart.getPartition())){
				sharedAdapter = sea[i].getSharedAdapter();
				currentSEA = sea[i];
			}
			else {
				otherSEA = sea[i];
			}
		}
		// Gets the matched SEA's shared adapter, or "" when no SEA belongs to the selected
		// partition.
		setPhysicalAdapter(sharedAdapter);
		
		String BUNDLE_NAME = "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualNetworkMgmt";
		Locale myLocale = getUserTaskManager().getLocale();
		// The bundle is loaded in the user's locale; its two strings form the menu path shown in
		// steps 1 and 5.
		ResourceBundle rsc = ResourceBundle.getBundle(BUNDLE_NAME,myLocale); //$NON-NLS-1$
		
		String consoleWindow = rsc.getString("consoleWindowName");
		String operations = rsc.getString("operationname");
	
		String instructions = "";
		// With no matching SEA the instructions stay an empty string.
		if (currentSEA != null) {
			String spaces = ".....";
			instructions += HSCResourceBundleUtil.getMessage("CECBundle", "SEA_REMOVAL_INSTRUCTIONS");				
			instructions += "1. " + HSCResourceBundleUtil.getMessage("CECBundle", "OPEN_TERMINAL",null, new String[]{currentSEA.getVios()}) + "<br />\n";
			instructions += spaces + "(" + 
							currentSEA.getVios() + " -> " + operations + " -> " 
							+ consoleWindow + " -> " 
							+ HSCResourceBundleUtil.getMessage("LPARBundle", "OPEN_TERMINAL_WINDOW") + ")" + "<br />\n";
			instructions += "2. " + HSCResourceBundleUtil.getMessage("CECBundle", "LOG_INTO_VIOS", null,new String[]{currentSEA.getVios()}) + "<br />\n";
			instructions += "3. " + HSCResourceBundleUtil.getMessage("CECBundle", "RUN_FOLLOWING_COMMANDS") + " <br />\n";			
				
			// String.replace removes every occurrence, so these commands use the SEA or backing
			// device name with each "t" (or, below, each "n") character dropped.
			instructions += spaces + "chdev -dev " + 
							currentSEA.getSEADevice().replace("t","") +
							" -attr state=detach" + "<br />\n";	
			instructions += spaces + "rmdev -dev " + 
							currentSEA.getSEADevice() + "<br />\n";	
			instructions += spaces + "rmdev -dev " + 
							currentSEA.getSEADevice().replace("t","") + "<br />\n";			 				
			instructions += spaces + "rmdev -dev " + 
							currentSEA.getSEADevice().replace("n","") + "<br />\n";			 	
			instructions += spaces + "chdev -dev " + 
							currentSEA.getBackingDevice().replace("t","") +
							" -attr state=up -restoreroute" + "<br />\n";
			instructions += "4. " + HSCResourceBundleUtil.getMessage("CECBundle", "LOGOUT_SESSION", null,new String[]{currentSEA.getVios()}) + "<br />\n";
			
			// Steps 5 to 8 appear only when another partition also holds an SEA for this VLAN; its
			// ha_mode is disabled there.
			if (otherSEA != null) {
				instructions += "5. " + HSCResourceBundleUtil.getMessage("CECBundle", "OPEN_TERMINAL", null,new String[]{otherSEA.getVios()}) + "<br />\n";
				instructions += spaces + "(" + 
								otherSEA.getVios() + " -> " + operations + " -> " 
								+ consoleWindow + " -> " 
								+ HSCResourceBundleUtil.getMessage("LPARBundle", "OPEN_TERMINAL_WINDOW") + ")" + "<br />\n";
				instructions += "6. " + HSCResourceBundleUtil.getMessage("CECBundle", "LOG_INTO_VIOS", null,new String[]{otherSEA.getVios()}) + "<br />\n";
				instructions += "7. " + HSCResourceBundleUtil.getMessage("CECBundle", "RUN_FOLLOWING_COMMANDS") + "<br />\n";
				instructions += spaces + "chdev -dev " + 
								otherSEA.getSEADevice() +
								" -attr ha_mode=disabled" + "<br />\n";	
				instructions += "8. " + HSCResourceBundleUtil.getMessage("CECBundle", "LOGOUT_SESSION", null,new String[]{otherSEA.getVios()}) + "<br />\n";			
			}		
		}
		
		setRemoveInstructions(instructions);
		// Refreshes so the panel shows the new adapter and instructions.
		userTaskManager.refreshAllElements();
	}

	public String getVIOSLpars(){
		return m_sVIOSLpars;
	}

	public Capabilities getCapabilities() {
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
	}

	public void setRemoveInstructions(String s) throws IllegalUserDataException {
		m_sRemoveInstructions = s;
	}		
	
	public String getRemoveInstructions() {
		return m_sRemoveInstructions;
	}

	public void load() {
		// Resets the bound fields; the instructions field is not cleared here and is rebuilt
		// during prepare.
		m_sVLANId = "";
		m_sVIOSLpars = "";
		m_vdVIOSLpars = new ValueDescriptor[0];
		m_sPhysicalAdapter = "";
	}

	public void prepare(){
		super.prepare();
		
		userTaskManager = getUserTaskManager();
		// Cancel starts disabled.
		userTaskManager.setEnabled(getMountPrefix() + "CancelBtn", false);
		
		setVLANId(vlanInfo.getVLANId());
		buildVIOSServerList();
		userTaskManager.refreshAllElements();
	}
	
	/**
	 * Returns true when at least one VIOS with an SEA for this VLAN was found and selected.
	 */
	private boolean buildVIOSServerList(){	
		
		VLANInfo.VLANPartition[] vp = vlanInfo.getPartitions().toArray(new VLANInfo.VLANPartition[0]);		
		// Arrays.sort needs VLANPartition to be Comparable, or it throws ClassCastException.
		Arrays.sort(vp);
				
		VLANInfo.VLANSEA[] vs = vlanInfo.getSeas().values().toArray(new VLANInfo.VLANSEA[0]);
		LinkedHashSet<String> sisSet = new LinkedHashSet<String>();
		
		// Names of the partitions that own an SEA for this VLAN; duplicates collapse in the set.
		for (int i = 0; i < vs.length; i++){				
			sisSet.add(vs[i].getVios());
		}
		
		// Cleared so that calling prepare again does not keep entries from an earlier build.
		viosList.clear();
		
		// Only add LPARs that are VIOSs and has this VLAN assigned
		for (int i = 0; i < vp.length; i++) {						
			if (sisSet.contains(vp[i].getPartition())){
				String lparDisplay = vp[i].getPartition() + "(" + vp[i].getPartitionId() + ")";
				// Two partitions with the same name and id would share one key, and the later one
				// replaces the earlier.
				viosList.put(lparDisplay, vp[i]);			
			}
		}
		
		setVIOSLparsList();
		if (!viosList.isEmpty()) {					
			// Picks the first key in sorted order, which is also the first descriptor built by
			// setVIOSLparsList.
			String[] vArray = viosList.keySet().toArray(new String[0]);
			Arrays.sort(vArray);
			setVIOSLpars(vArray[0]);
			return true;
		}
		else {
			setVIOSLpars("");
			return false;
		}
		
		
	}	

	private void setVIOSLparsList() {
		ValueDescriptor[] descr = new ValueDescriptor[viosList.size()];
		
		String[] keyArray = viosList.keySet().toArray(new String[0]);
		Arrays.sort(keyArray);
		
		// Both arrays come from the same map, so the two bounds are equal.
		for (int i=0; i < descr.length && i < keyArray.length; i++) {			
			String lparDisplay = keyArray[i];
			descr[i] = new ValueDescriptor(lparDisplay,lparDisplay);
		}
		
		m_vdVIOSLpars = descr;
		
		// If no VIOS's have that VLAN assigned.
		if (m_vdVIOSLpars.length > 0) {
			// The VIOS selector is enabled only when there is at least one choice.
			userTaskManager.setEnabled(getMountPrefix() + "PrimaryVIOS",true);
		}
		else {
			userTaskManager.setEnabled(getMountPrefix() + "PrimaryVIOS",false);
		}
		
	}
	
	public void setPhysicalAdapter(String s) throws IllegalUserDataException {
		m_sPhysicalAdapter = s;
	}		

	public String getPhysicalAdapter() {
		return m_sPhysicalAdapter;
	}
	
	public void save() {
	}
	
	/**
	 * Cancel disposes the panel and OK attaches this bean. The event is attached and the request
	 * posted for every element, including ones that match neither button.
	 */
	public void panelAction(TaskActionEvent tae) {
		PanelTaskletRequest panelTaskletRequest = new PanelTaskletRequest();		
		String name = tae.getElementName();
		
		// Cancel
		if (name.endsWith("CancelBtn")){
			panelTaskletRequest.setDisposed();
		}
		
		// OK
		if (name.endsWith("OKBtn")) {
			panelTaskletRequest.setData("HMCTaskletData_Bean", this);
		}
		
		panelTaskletRequest.setData("HMCTaskletData_Event", tae);
		this.postTaskletRequest(panelTaskletRequest);
	}

}
