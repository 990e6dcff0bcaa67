/*
 * Backs the partition migration validation panel: it holds the labels, combo box lists and
 * selections that the panel binds to, and turns user choices back into IDs for the migration
 * commands. The populate and set methods fill the destination system list, the virtual SCSI table,
 * the shared processor pool list and the paging VIOS pair from migration property beans. prepare
 * hides elements that do not apply to the current migration mode. panelAction stores the user's
 * entries and posts a tasklet request that carries an action string, the event and this bean.
 * Getters such as getSppAttributes and getPrimaryPagingViosId then translate the stored selections
 * for the handler.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.migration.PIMigProcPoolPropBean;
import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.hsc.client.migration.PIMigSharedMemLparBean;
import com.ibm.hsc.client.migration.PIMigSharedMemPoolBean;
import com.ibm.hsc.client.migration.PIMigVscsiBean;
import com.ibm.hsc.command.PIHMCCommandUtils;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Uses m_idVSCSITable, m_iVSCSITableSelection, userTaskManager, debug and getMessage without
 * declaring them, so they are inherited from MigrationVSCSIPanelBean.
 */
public class MigValidationPanelBean extends MigrationVSCSIPanelBean {
	
	/**
	 * Element name whose caption prepare replaces with the validation title.
	 */
	private final String PANELNAME       = "MigVerification";
    private final String AUIML_FILE      = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";

    // Buttons
    private static final String VIEW_LAN_BUTTON    = "ViewLANButton";
    /**
     * panelAction compares these element names with both the event's element name and its action
     * command.
     */
    private static final String MIGRATE_BUTTON     = "MigrateButton";
    private static final String MSP_BUTTON         = "MSPPairButton";
    private static final String VALIDATE_BUTTON    = "ValidateButton";
    private static final String REFRESH_CEC_BUTTON = "RefreshDestinationSystem";

    /**
     * SIMPLE_VALIDATE, MIGRATE and SHOWMSP are the values panelAction stores under the
     * "HMCTaskletData_Action" key.
     */
    private final String SIMPLE_VALIDATE     = "SimpleValidate";
    private final String MIGRATE             = "Migrate";
    private final String SHOWMSP             = "ShowMsp";
    private final String REFRESH_CEC         = "RefreshCEC";

	// Lists
    private ValueDescriptor[] m_cdDestCECComboBox;
    /**
     * Each entry's user object is a Vector of [Integer pool ID, pool name, display text];
     * setSharedPool builds it and getSppAttributes reads it back.
     */
    private ValueDescriptor[] m_cdSharedProcComboBox;


    // Values for the prepare method.
    private String             m_sProfileName      = null;
    private String             m_sSourceCECLabel;
    private String             m_sDestCECLabel;
    private String             m_sMigrationTypeLabel;
    private String             m_sSourceLPARLabel;
    private String             m_sMigLPARLabel;
    private String             m_sMigLPARId;
    private String             m_sMigState;
    private String             m_sLocalMSPLabel;
    private String             m_sDestMSPLabel;
    private String             m_sLocalVASILabel;
    private String             m_sDestVASILabel;
    /**
     * prepare overwrites this with 5.00 every time the panel is prepared.
     */
    private double             m_dWaitTimeLabel;
    
    // combo boxes
    private String             m_sDestCECComboBox;
    /**
     * Holds the display text "name (id)" of the chosen pool, which getSppAttributes matches
     * against each entry's third element.
     */
    private String             m_sSharedProcComboBox;
    

    /**
     * Maps a CEC's user-defined name to its internal name; setDestCEC adds entries and never
     * removes them.
     */
    private HashMap            m_cecNames = new HashMap();
    
    // Remote HMC
    private String             m_remoteHMC;
    /**
     * isRemoteMigration is true only when both m_remoteHMC and m_remoteUser are non-null and
     * non-empty.
     */
    private String             m_remoteUser;
    
    // pagingvios
    private String             m_sPrimaryPagingVios;
    /**
     * Must not be null, because getSelRedundantType calls equals on it; the setter does not check.
     */
    private String             m_sRedundantPspSetting = "If possible";
    
    /**
     * Holds PICECDataBean elements; setDestCECs must run before setDestCEC, which calls size() on
     * it.
     */
    private Vector             m_vCecBeanVector;

    /**
     * Decides whether setSharedPool lists every pool or only the first, and whether prepare shows
     * the pool combo box.
     */
    private boolean            m_bMSVPPCapable;

    private boolean            m_bvlanOverride;
    private boolean            m_bmpioOverride;
    
    /**
     * Keeps the caller's Vector itself, so later changes to it are seen by setDestCEC.
     */
    public void setDestCECs(Vector cecBeanVector) {
    	m_vCecBeanVector = cecBeanVector;
    }

    public String getMigLPARLabel(){
        return m_sMigLPARLabel;
    }

    public void setMigLPARLabel(String val) throws IllegalUserDataException {
        m_sMigLPARLabel = val;
    }

    public String getMigLPARId(){
       return m_sMigLPARId;
    }

    public void setMigLPARId(String val) throws IllegalUserDataException {
       m_sMigLPARId = val;
    }

    public String getDestCECLabel(){
        return m_sDestCECLabel;
    }

    public void setDestCECLabel(String val)throws IllegalUserDataException {
        m_sDestCECLabel = val;
    }

    public String getSourceCECLabel(){
        return m_sSourceCECLabel;
    }

    public void setSourceCECLabel(String val) throws IllegalUserDataException {
        m_sSourceCECLabel = val;
    }

    public String getProfileName(){
        return m_sProfileName;
    }

    public void setProfileName(String val) throws IllegalUserDataException{
        m_sProfileName = val;
    }

    public String getLocalMSPLabel(){
        return m_sLocalMSPLabel;
    }

    public void setLocalMSPLabel(String val)throws IllegalUserDataException {
        m_sLocalMSPLabel = val;
    }

    public String getDestMSPLabel(){
        return m_sDestMSPLabel;
    }

    public void setDestMSPLabel(String val)throws IllegalUserDataException {
    	m_sDestMSPLabel = val;
    }

    public String getLocalVASILabel(){
        return m_sLocalVASILabel;
    }

    public void setLocalVASILabel(String val)throws IllegalUserDataException {
       m_sLocalVASILabel = val;
    }

    public String getDestVASILabel(){
        return m_sDestVASILabel;
    }

    public void setDestVASILabel(String val)throws IllegalUserDataException {
    	m_sDestVASILabel = val;
    }

    public double getWaitTimeLabel(){
        return m_dWaitTimeLabel;
    }

    public void setWaitTimeLabel(double val) throws IllegalUserDataException {
    	m_dWaitTimeLabel = val;
    }

    public ValueDescriptor[] getDestCECComboBoxList() {
        return m_cdDestCECComboBox;
    }

    public void setDestCECComboBoxList(ValueDescriptor [] items){
    	m_cdDestCECComboBox = items;
    }

    public String getDestCECComboBox() {
    	debug( "getDestCECComboBox - "+m_sDestCECComboBox);
        return m_sDestCECComboBox;
    }

    /**
     * Rejects null or empty input with IllegalUserDataException and keeps the previous value in
     * that case.
     */
    public void setDestCECComboBox(String val)throws IllegalUserDataException {
    	//TODO adjust exception, need cleaner code: if val is null
    	debug( "setDestCECComboBox - "+val);
        if(val != null) {
        	if(!val.isEmpty()) {
        		debug( "setDestCECComboBox - "+val);
        		m_sDestCECComboBox = val;
        	}else
        		throw new IllegalUserDataException();
        }
        else
            throw new IllegalUserDataException();
    }

    public ValueDescriptor[] getSharedProcComboBoxList() {
        return m_cdSharedProcComboBox;
    }
    
    public void setSharedProcComboBoxList(ValueDescriptor [] items){
        m_cdSharedProcComboBox = items;
    }
    
    
    public String getSharedProcComboBox() {
    	debug("getSharedProcComboBox - "+m_sSharedProcComboBox);
        return m_sSharedProcComboBox;
    }

    /**
     * Unlike setDestCECComboBox this accepts any value, null included.
     */
    public void setSharedProcComboBox(String val)throws IllegalUserDataException {
    	//TODO adjust exception, need cleaner code: if val is null
    	debug("setSharedProcComboBox - "+val);
    	m_sSharedProcComboBox = val;
    }

    public void prepare(){
    	debug("prepare ->");
        // Caption becomes the localized VALIDATION text, " - ", then the source CEC label.
        String titleVal = getMessage("VALIDATION");
        titleVal += " - " + getSourceCECLabel();
        userTaskManager.setCaptionText(PANELNAME, titleVal);
        //TODO for PHASE: private Wait Values
        m_dWaitTimeLabel = 5.00;

        // For active migration
        if(!isActiveMigration()){
            // Partition mover (MSP) choices and the wait time only apply to active migration, so
            // they are hidden otherwise.
            userTaskManager.setShown(MSP_BUTTON,false);
            userTaskManager.setShown("LocalMSPLabel",false);
            userTaskManager.setShown("DestMSPLabel",false);
            userTaskManager.setShown("WaitTimeLabel",false);
        }
        
        // For shared Memory Mode
        if (!isMemoryModeShared()){
        	debug("Shared Memory Mode "+isMSVPPCapable());
            // Paging VIOS choices only apply when the partition uses shared memory.
            userTaskManager.setShown("PrimaryPagingVios",false);
            userTaskManager.setShown("RedundantPSPSetting",false);
        }
        
        // Shared Processor Pool
        //TODO for PHASE: private  we don't support shared processor pool
        userTaskManager.setShown("SharedProcPoolButton", false);
        // The pool combo box stays visible only when both flags are true; for example, capable but
        // dedicated processor mode hides it.
        if(!(isMSVPPCapable() && isProcModeShared())){
        	debug("It is not MSVPP Capable "+isMSVPPCapable()+" , "+!(isProcModeShared()));
            userTaskManager.setShown("SharedProcPoolComboBox",false);
        }
        debug("prepare <-");
        
    }

    /**
    * Panel Action handler.
    * @param e - Event that triggered the action.
    */
    public void panelAction(TaskActionEvent e) {
    	debug("-> ENTER MigValidationPanelBean \n"+e);
    	// A new request is built for each event and posted at the end, even when the event matches
    	// none of the buttons.
    	PanelTaskletRequest request = new PanelTaskletRequest();
    	// TODO There is no corresponding next step, what do we do here?
    	if (e.getActionCommand().equals("CANCEL")) {
    		// Cancel marks the request disposed but still falls through to attach the event and
    		// bean and post it.
    		request.setDisposed();
    	} else if (e.getElementName().equals(this.VALIDATE_BUTTON) || e.getActionCommand().equals(this.VALIDATE_BUTTON)) { // Validate button
    		//TODO what should is the tasklet data key
    		debug("VALIDATE pressed");
    		// A failed store is only logged here, so validation is still requested with whatever
    		// values were stored.
    		try {
    			userTaskManager.storeAllElements();
    		} catch (IllegalUserDataException e1) {
    			debug(" Illegal User Data Exception "+e1.getMessage());
    			e1.printStackTrace();
    		}
    		request.setData("HMCTaskletData_Action",this.SIMPLE_VALIDATE);
    	} else if (e.getElementName().equals(this.MIGRATE_BUTTON) || e.getActionCommand().equals(this.MIGRATE_BUTTON)) { // Migrate button
    		debug("Migrate button clicked");
    		// For migrate, a failed store returns before posting, so no migrate request is sent
    		// with bad input.
    		try {
    			userTaskManager.storeAllElements();
    		} catch (IllegalUserDataException e1) {
    			debug(" Illegal User Data Exception "+e1.getMessage());
    			e1.printStackTrace();
    			return;
    		}
    		request.setData("HMCTaskletData_Action",this.MIGRATE);
    	} else if (e.getElementName().equals(this.MSP_BUTTON) || e.getActionCommand().equals(this.MSP_BUTTON)) {
    		debug("Migrate button clicked");
    		// The MSP button posts SHOWMSP without storing the panel's elements first.
    		request.setData("HMCTaskletData_Action",this.SHOWMSP);
    	} 
    	// Checked apart from the chain above; a refresh stores the entries but sets no action
    	// value, leaving the handler to read the event.
    	if (e.getElementName().equals(REFRESH_CEC_BUTTON)) {
    		try {
       			userTaskManager.storeAllElements();
    		} catch (IllegalUserDataException e1) {
    			debug(" Illegal User Data Exception "+e1.getMessage());
    			e1.printStackTrace();
    		}			
    	}
    	
    	// Adding the TaskActionEvent
    	request.setData("HMCTaskletData_Event", e);
    	// Adding this bean to the request.
    	request.setData("HMCTaskletData_Bean",this);
		//Post the request.
    	postTaskletRequest(request);
    	return;
    }
    
    public void setEnabled(String element , boolean b) {
    	// The refresh makes the enabled state visible right away.
    	userTaskManager.setEnabled(element, b);
        userTaskManager.refreshElement(element);
        return;
    }

    /**
     * Select the combobox
     */
    public void setSelected(String element , boolean b) {
    	userTaskManager.setSelected(element, b);
        userTaskManager.refreshElement(element);
        return;
    }
    
    /**
     * Returns at once on a null bean, leaving the current table untouched.
     */
    public void populateVSCSI(PIMigPropBean migPropBean) {
    	debug("Populating VSCSI");
		if (migPropBean == null) {
			return;
		}
		
		// start populating vscsi table
		PIMigVscsiBean vscsiBean = migPropBean.getVscsiBean();
		System.out.println( "JORDAN: populateVSCSI(): vscsiBean = " + vscsiBean.toString() );
		int vscsiSize = vscsiBean.size();
		Vector tableVec = new Vector();
		for (int i = 0; i < vscsiSize; i++) {
			
			// the local slot id
			String localSlotID = vscsiBean.getSrcClientAdapterId(i);
			
			// the remote slot id
			String remoteSlotID = vscsiBean.getSrcSvrRmtClientId(i) + "";
						
			// the slot type
			int slotTypeInt = vscsiBean.getVirAdapterType(i);
			String slotType = MigrationVSCSIPanelBean.getSlotType(slotTypeInt);
			
			// when put the table, we will use the system name, not the internal name
			int viosSize = vscsiBean.getDestVioParNum(i);

			// loop vios columns info
			for (int k = 0; k < viosSize; k++) {
				// Column layout: 0 local slot ID, 1 slot type, 2 remote slot ID, 3 VIOS display
				// name, 4 VIOS internal name, 5 selected flag.
				Object[] columns = new Object[6];
				columns[0] = localSlotID;
				columns[1] = slotType;
				columns[2] = remoteSlotID;
				
				// the vios name
				String viosIntName =  vscsiBean.getDestVioPar(i, k);
				String selViosIntName = vscsiBean.getSelDestViosParName(i);
				// A row is marked selected only when its VIOS internal name equals the adapter's
				// chosen destination VIOS; a null on either side gives FALSE.
				if (selViosIntName != null && viosIntName != null && selViosIntName.equals(viosIntName)) {
					columns[5] = Boolean.TRUE;
				} else {
					columns[5] = Boolean.FALSE;
				}
				columns[3] = vscsiBean.getDestVioParUsrDefName(i, k);
				columns[4] = viosIntName;
				tableVec.add(columns);
			}
		}
		
		// With no rows the previous table is kept, and setSelections below then works on that
		// older table.
		if (tableVec.size() > 0) {
			// The shown table has three columns and leaves out the remote slot ID; the user
			// objects carry the selected flag, the slot type and the VIOS internal name.
			m_idVSCSITable = new ItemDescriptor[tableVec.size()][3];
			for (int i = 0; i < tableVec.size(); i++) {
				Object[] columns = (Object[])tableVec.elementAt(i);
				m_idVSCSITable[i][0] = new ItemDescriptor(i + "LSID", (String)columns[0]);
				m_idVSCSITable[i][1] = new ItemDescriptor(i + "VSLOT", (String)columns[1]);
				m_idVSCSITable[i][2] = new ItemDescriptor(i + "VSCSIVIOS", (String)columns[3]);
				m_idVSCSITable[i][0].setUserObject((Boolean)columns[5]);
				m_idVSCSITable[i][1].setUserObject((String)columns[1]);
				m_idVSCSITable[i][2].setUserObject((String)columns[4]);
			}
		}
		//end populating vscsi panel

		debug("Populated VSCSI Panel - size = " + vscsiSize);
		
		setSelections();
		
		userTaskManager.refreshElement("VSCSITable");
    	
    }
    
    /**
     * Builds the table selection from every row whose flag is TRUE; flags F, T, T give {1, 2}.
     * With no TRUE rows the earlier selection is left as it was.
     */
    private void setSelections() {
		Vector selVector = new Vector();
		for (int i = 0; i < m_idVSCSITable.length; i++) {
			Boolean sele = (Boolean)m_idVSCSITable[i][0].getUserObject();
			if (sele.booleanValue()) {
				selVector.add(new Integer(i));
			}
		}
		int selSize = selVector.size();
		if (selSize > 0) {
			m_iVSCSITableSelection = new int[selSize];
			for (int i = 0; i < selSize; i++) {
				m_iVSCSITableSelection[i] = ((Integer)selVector.elementAt(i)).intValue();
			}
    	}
	}
    
    public void setSharedPool(PIMigPropBean migPropBean){
    	String methodName = "populateSharedPool";
    	debug(methodName+"->");
        PIMigProcPoolPropBean poolBean = migPropBean.getSPPBean();
        debug("IS MSVPP capable "+m_bMSVPPCapable);

        debug("Shared Pool Bean \n"+poolBean);
        
        if (poolBean == null) {
            return;
        }
        //TODO if remote is MSVPP then next line
        //TODO potetntial error for MSVPP migrations
        int size = isMSVPPCapable()?poolBean.size():1;
        m_cdSharedProcComboBox = new ValueDescriptor[size];
        
        // to be sorted
        TreeMap sortedMap = new TreeMap();
        for (int j = 0; j < size; j++) {
            int poolID = poolBean.getProcPoolId(j);
            String poolName = poolBean.getProcPoolName(j);
            sortedMap.put(new Integer(poolID), poolName);
        }
        int selectedIndex = 0;
        
        int i = 0;
        for (Iterator iter = sortedMap.keySet().iterator(); iter.hasNext(); i++) {
           int poolID = ((Integer)iter.next()).intValue();
           String poolName = (String)sortedMap.get(new Integer(poolID));
           Vector v = new Vector();
           v.add(new Integer(poolID));
           v.add(poolName);
           // The display text joins name and ID, for example "pool1 (0)"; getSppAttributes relies
           // on this exact form.
           v.add(poolName + " (" + poolID + ")");
           
           m_cdSharedProcComboBox[i] = new ValueDescriptor("PoolID" + i, (String)v.elementAt(2));
           m_cdSharedProcComboBox[i].setUserObject(v);
        }
        
        // Index 0 is the lowest pool ID after sorting, so that pool becomes the default selection.
        Vector userVec = (Vector)m_cdSharedProcComboBox[selectedIndex].getUserObject();
        String sel = (String)userVec.elementAt(2);
        setSharedProcComboBox(sel);
        debug(methodName+"<-");
    }
    
    /**
     * 
     * @param sourceCECName
     * @throws IllegalUserDataException
     */
    public void setDestCEC(String sourceCECName) throws IllegalUserDataException {
    	int size = m_vCecBeanVector.size();
    	debug("Setting DestCecs - "+sourceCECName+" - size is "+size);
		if (size <= 0) {
			return;
		}
		int k = 0;
		// a remote migration keeps all CECs, a local one leaves out the source CEC
		int arraySize = isRemoteMigration() ? size : size -1;
		m_cdDestCECComboBox =  new ValueDescriptor[arraySize];
		for (int i = 0; i < size; i++) {
			PICECDataBean bean = (PICECDataBean)m_vCecBeanVector.elementAt(i);
			// Entries are named by internal name and titled by user-defined name; the source CEC
			// is recognized by its user-defined name.
			if (!(sourceCECName.equals(bean.getUserDefinedName()))) {
				m_cecNames.put(bean.getUserDefinedName(), bean.getInternalName());
				m_cdDestCECComboBox[k] = new ValueDescriptor(bean.getInternalName(), bean.getUserDefinedName());
				k++;
			} else if(size == 1) { //looped through all CECs (no CECs to put
				//in the list)
				if(m_cdDestCECComboBox.length > 0) {
					m_cdDestCECComboBox = new ValueDescriptor[0];
					// Could not access any CECs from remote 
					String migNoTargetCecs = HSCResourceBundleUtil.getMessage("LPARBundle",
							"MIG_COULDN_T_GET_ANY_CECS_FROM_REMOTE_HMC");
					IllegalUserDataException exception = new IllegalUserDataException(migNoTargetCecs);
					exception.setFailingElement("REMOTE_HMC");
					throw exception;					
				}
				
			}
		}
		//select the first one as default
		if(m_cdDestCECComboBox.length > 0) {
			debug("Setting CEC Title - "+m_cdDestCECComboBox[0].getTitle());
			setDestCECComboBox(m_cdDestCECComboBox[0].getTitle());
		}

    }
    
    public boolean isRemoteMigration(){
    	boolean remoteHmcSpecified = (null != m_remoteHMC) && !("".equals(m_remoteHMC));
    	boolean remoteUserSpecified = (null != m_remoteUser) && !("".equals(m_remoteUser));
    	return (remoteHmcSpecified && remoteUserSpecified);
    }

    public void clear() {
    	// Resets the VSCSI table and pool list to empty arrays and redraws every element.
    	m_idVSCSITable = new ItemDescriptor[0][0];
    	m_cdSharedProcComboBox = new ValueDescriptor[0];
    	userTaskManager.refreshAllElements();
    }
    
    public void setMSVPPCapable(boolean b) {
       m_bMSVPPCapable = b;
    }
    
    public boolean isMSVPPCapable() {
       return m_bMSVPPCapable;
    }
    
    /**
     * True means the partition uses shared processor mode; prepare reads it through
     * isProcModeShared.
     */
    private boolean            m_bProcMode;

    public void setProcMode(boolean b) {
       m_bProcMode = b;
    }
    
    public boolean isProcModeShared() {
       return m_bProcMode;
    }

    public String getRemoteHMC() {
    	return m_remoteHMC;
    }

    public void setRemoteHMC(String remoteHMC) {
    	m_remoteHMC = remoteHMC;
    }
    
    public String getRemoteUser() {
    	return m_remoteUser;
    }
    
    public void setRemoteUser(String remoteUser) {
    	m_remoteUser = remoteUser;
    }


    // ==============================================================
    // Shared Memory with Dual VIOS related operations
    // ==============================================================
    private ValueDescriptor[]  m_cdPrimaryPagingVios;
    
    public ValueDescriptor[] getPrimaryPagingViosList() {
    	return m_cdPrimaryPagingVios;
    }

    public void setPrimaryPagingViosList(ValueDescriptor [] items){
    	m_cdPrimaryPagingVios = items;
    }

    public String getPrimaryPagingVios() {
        return m_sPrimaryPagingVios;
    }

    public void setPrimaryPagingVios(String pspName) {
    	m_sPrimaryPagingVios = pspName;
    }
    
    /**
     * translate the redudant PSP UI setting into the corresponding selRedundantType
     * HMC command fields
     */
    public UnsignedInt16 getSelRedundantType() {
       // "Required" maps to configure redundancy and "None" to no redundancy; any other text, the
       // default "If possible" included, maps to the if-possible value.
       if (m_sRedundantPspSetting.equals("Required")) {
          return PIHMCCommandUtils.CONFIGURE_REDUNDANCY;
       } else if (m_sRedundantPspSetting.equals("None")) {
          return PIHMCCommandUtils.NO_CONFIGURE_REDUNDANCY;
       } else {
          return PIHMCCommandUtils.IF_POSSIBLE_CONFIGURE_REDUNDANCY;
       }
    }
    
    public String getRedundantPSPSetting() {
       return m_sRedundantPspSetting;
    }
    
    public void setRedundantPSPSetting(String setting) {
       m_sRedundantPspSetting = setting;
    }

    /**
     * 
     * @param migPropBean
     */
    public void populatePSP(PIMigPropBean migPropBean){
        // TODO need to set pools default
        m_cdPrimaryPagingVios = new ValueDescriptor[2];
        PIMigSharedMemLparBean shareMemLpar = migPropBean.getSharedMemLparBean();
        PIMigSharedMemPoolBean memPool = shareMemLpar.getDestSharedMemPoolBean();
        int memPoolIdx = memPool.getMatchNdx(shareMemLpar.getSelPoolId());
        // No matching pool leaves both slots null, and getPrimaryPagingViosId then returns null.
        if(memPoolIdx == -1)
            return;
        String priPSPName = shareMemLpar.getSelPriPspUsrDefName();
        // If the chosen primary is PSP1 the order is PSP1, PSP2; otherwise PSP2 is put first and
        // selected.
        if (priPSPName.equals(memPool.getDestPsp1UsrDefName(memPoolIdx))) {
            m_cdPrimaryPagingVios[0] = new ValueDescriptor(memPool.getDestPsp1IntName(memPoolIdx) , memPool.getDestPsp1UsrDefName(memPoolIdx));
            m_cdPrimaryPagingVios[1] = new ValueDescriptor(memPool.getDestPsp2IntName(memPoolIdx) , memPool.getDestPsp2UsrDefName(memPoolIdx));
            setPrimaryPagingVios(memPool.getDestPsp1UsrDefName(memPoolIdx));
        } else {
            m_cdPrimaryPagingVios[0] = new ValueDescriptor(memPool.getDestPsp2IntName(memPoolIdx) , memPool.getDestPsp2UsrDefName(memPoolIdx));
            m_cdPrimaryPagingVios[1] = new ValueDescriptor(memPool.getDestPsp1IntName(memPoolIdx) , memPool.getDestPsp1UsrDefName(memPoolIdx));
            setPrimaryPagingVios(memPool.getDestPsp2UsrDefName(memPoolIdx));
        }
    }
    
    /**
     * From the comboBox selection, will return the correct paging vios id
     */
    public String getPrimaryPagingViosId(){
    	// Returns null when populatePSP has not filled both entries.
    	if(m_cdPrimaryPagingVios == null || m_cdPrimaryPagingVios[0] == null ||
    			m_cdPrimaryPagingVios[1] == null)
    		return null;    	
        String pspId;
        // Any selection that does not match the first title falls to the second entry's ID; an
        // empty ID is returned as null.
        if(m_cdPrimaryPagingVios[0].getTitle().equals(m_sPrimaryPagingVios))
            pspId = m_cdPrimaryPagingVios[0].getName();
            else
                pspId = m_cdPrimaryPagingVios[1].getName();
        if(pspId == null || "".equals(pspId))
            return null;
        return pspId;
    }
    
    /**
     * For the shared processor pool migration
     */
    public String[] getSppAttributes(){
        // Returns [pool ID as text, pool name] for the entry whose display text matches the
        // selection; with no match both stay null, and if several match the last one wins.
        // m_sSharedProcComboBox must not be null.
        String[] attributes = new String[2];
        for(int i = 0; i < m_cdSharedProcComboBox.length; i++){
            Vector values = (Vector)m_cdSharedProcComboBox[i].getUserObject();
            String displayText = (String)values.get(2);
            if(m_sSharedProcComboBox.equals(displayText)){
                attributes[0] = ((Integer)values.get(0)).toString();
                attributes[1] = (String)values.get(1);
            }
        }
        return attributes;
    }
    
    /**
     * The VLAN and MPIO override flags are only stored here, for the handler to read through
     * isvlanOverride and ismpioOverride.
     */
    public void setvlanOverride(boolean b) throws IllegalUserDataException {
        m_bvlanOverride = b;
    }

    public boolean isvlanOverride() {
        return m_bvlanOverride;
     }

    public void setmpioOverride(boolean b) throws IllegalUserDataException {
        m_bmpioOverride = b;
    }

    public boolean ismpioOverride() {
        return m_bmpioOverride;
     }

   
}
