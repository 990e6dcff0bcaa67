/*
 * This class backs a panel with two tables: media held in a virtual media repository, and physical
 * optical devices. refreshInternalTable stores the repository contents, repository attributes and
 * device data it is given. It works out whether a repository exists from its size, builds both
 * tables from fixed column lists and resets both selections. It then updates which controls are
 * shown and what lead-in text and button caption they carry. The UI framework reads rows and
 * selections through the getter and setter pairs. panelAction turns button events into
 * PanelTaskletRequest posts tagged with an ACTION, after checking the selection and preconditions
 * against the tables and maps kept from the latest refresh; if a check fails, it shows warning
 * text instead.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;

public class VirtualMediaPanelBean extends PanelBean {
  
  private String TRM = "WAKA VirtualMediaPanelBean - ";
  private String m_sMediaRepositorySize;
  private String m_sMediaRepositoryFree;

  /**
   * Starts as an empty array so the row count reads zero before the first refresh.
   */
  private ItemDescriptor[][] m_idVirtualMediaTable = new ItemDescriptor[0][0];
  private ColumnDescriptor[] m_cdVirtualMediaTableStructure;
  private int[] m_iVirtualMediaTableSelection;

  private ItemDescriptor[][] m_idPhysOptTbl = new ItemDescriptor[0][0];
  private ColumnDescriptor[] m_cdPhysOptTblStructure;
  private int[] m_iPhysOptTblSelection;

  /**
   * These maps are kept from the last refresh because the selection lookups go back to them by
   * name.
   */
  VIOS2DHashMap po_info;
  VIOS2DHashMap repo_contents;
  HashMap repo_info;
  
  /**
   * True only when the repository size is non-empty; it drives control visibility and the
   * create/extend caption.
   */
  boolean repo_defined;
  
  /**
   * Column order of the physical optical table; getSelectedPoInfo finds the name column by
   * searching this array, so NAME must stay in it.
   */
  private static final String[] PO_FNAMES = {VIOSlscmdFields.FIELD_LSDEV.NAME.toString(),
	   VIOSlscmdFields.FIELD_LSDEV.DESCRIPTION.toString(),
	   VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
	   VIOSlscmdFields.FIELD_LSDEV.PHYSLOC.toString()
	   };
	 
 	/**
 	 * The last entry is not a command field but the column added by makeDisplayableSize in
 	 * refreshInternalTable, so the two strings must match.
 	 */
 	private static final String[] VO_FNAMES = {VIOSlscmdFields.FIELD_LSREP.NAME.toString(),
	   VIOSlscmdFields.FIELD_LSREP.FORMATTED_SVSA_LIST.toString(),
	   VIOSlscmdFields.FIELD_LSREP.LOCALIZED_ACCESS.toString(),
	   "VIOS_size_user"
	};  

  /**
   * All three arguments are dereferenced below, so none may be null; the stored maps are replaced
   * on each call.
   */
  public void refreshInternalTable(VIOS2DHashMap repo_contents_in, HashMap repo_info_in, VIOS2DHashMap pv_data){

	final String METH_NAME = "refreshInternalTable";
	
  	repo_contents = repo_contents_in;
  	repo_info = repo_info_in;

  	po_info = pv_data;
  	
	//check to see if there is a repository defined
	m_sMediaRepositorySize = (String)repo_info.get(VIOSlscmdFields.FIELD_LSREP.SIZE.toString());
	
	log(METH_NAME + " size found to be [" + m_sMediaRepositorySize + "]");
	// A null size and an empty size both mean no repository; size and free are blanked so values
	// from an earlier refresh do not remain.
	if(m_sMediaRepositorySize == null || "".equals(m_sMediaRepositorySize)){
		repo_defined = false;
		m_sMediaRepositorySize = "";
		m_sMediaRepositoryFree = "";
	} else {
		repo_defined = true;
		m_sMediaRepositoryFree = (String)repo_info.get(VIOSlscmdFields.FIELD_LSREP.FREE.toString());
	}
	
	log(METH_NAME+" repo defined is "+repo_defined);

	log(METH_NAME+" found "+po_info.getLength()+" po devices.");

	log(METH_NAME+" found "+repo_contents.getLength()+" media in repo.");


	// Must run before buildTable, because the VO_FNAMES column "VIOS_size_user" is derived here
	// from FILE_SIZE.
	repo_contents = VIOSCommon.makeDisplayableSize(repo_contents, VIOSlscmdFields.FIELD_LSREP.FILE_SIZE.toString(), "VIOS_size_user");
  	m_idVirtualMediaTable = VIOSCommon.buildTable(VO_FNAMES, repo_contents);
	
  	m_idPhysOptTbl = VIOSCommon.buildTable(PO_FNAMES, po_info);
  	
  	// Selections are reset because old row indices could point past the new tables or at different
  	// rows.
  	m_iVirtualMediaTableSelection = new int[]{};
	m_iPhysOptTblSelection = new int[]{};
	
	log(METH_NAME + m_idVirtualMediaTable.length + " virtual media entries in table.");
	log(METH_NAME + m_idPhysOptTbl.length + " physical optical devs in table.");
	
  	// Visibility is updated first, then showError with an empty message hides any leftover warning
  	// group.
  	setElementVisibility();
	showError("");
	log("<- " + METH_NAME);
  }

  public void setPhysOptTblSelection(int[] selected) throws IllegalUserDataException {
	  final String METH_NAME = "setPhysOptTblSelection";
	  log("-> " + METH_NAME);
	  m_iPhysOptTblSelection = selected;
	  log("<- " + METH_NAME);
  }
  
  public int[] getPhysOptTblSelection() {
	  final String METH_NAME = "getPhysOptTblSelection";
	  log("<-> " + METH_NAME);
	  return m_iPhysOptTblSelection;
  }
  
  /**
   * Rows pushed back from the view are ignored; only refreshInternalTable changes table contents.
   */
  public void setPhysOptTblRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
  }

  public ItemDescriptor[] getPhysOptTblRowAt(int index) {
	  final String METH_NAME = "getPhysOptTblRowAt";
	  log("<-> " + METH_NAME + "Responding with data for row " + index);
	  // The index comes from the framework and must be below getPhysOptTblRowCount, or the array
	  // access throws.
	  return m_idPhysOptTbl[index];
  }
  
  public int getPhysOptTblRowCount() {
	  final String METH_NAME = "getPhysOptTblRowCount";
	  log("<-> " + METH_NAME + "Returning row count as " +  m_idPhysOptTbl.length);
	  return m_idPhysOptTbl.length;
  }

  public int getPhysOptTblRowStatus() {
    return 3;
  }
  
  
  
  public void setMediaRepositorySize(String size) throws IllegalUserDataException {
  }

  public String getMediaRepositorySize() {
    // Joins total and free into one label, shaped as "<size> (<free> free)"; with no repository
    // both parts are built from empty strings.
    return VIOSCommon.makeDisplayableSize(m_sMediaRepositorySize) + " (" + VIOSCommon.makeDisplayableSize(m_sMediaRepositoryFree) + " free)";
  }
                                                                                                                             
  public void setVirtualMediaTableSelection(int[] selected) throws IllegalUserDataException {
		m_iVirtualMediaTableSelection = selected;
  }

  public int[] getVirtualMediaTableSelection() {
    return m_iVirtualMediaTableSelection;
  }

  public void setVirtualMediaTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
  }

  public ItemDescriptor[] getVirtualMediaTableRowAt(int index) {
    return m_idVirtualMediaTable[index];
  }

  public int getVirtualMediaTableRowCount() {
    log("getVirtualMediaTableRowCount "+m_idVirtualMediaTable.length);
    return m_idVirtualMediaTable.length;
  }

  public int getVirtualMediaTableRowStatus() {
    return 3;
  }
  
  private void setElementVisibility(){
		final String METH_NAME = "setElementVisibility";
		// Does nothing until a user task manager exists; prepare calls this again so the state is
		// applied once it does.
		if(userTaskManager != null){
  			log(METH_NAME+"usertaskmanager avail, requesting refreshes.");
			String prefix = this.getMountPrefix();
			
			// Physical optical controls are shown only when the table has at least one row.
			boolean po_exist = m_idPhysOptTbl.length > 0;
			
			this.userTaskManager.setShown(prefix+"ModifyOpAssignment", po_exist);
			this.userTaskManager.setShown(prefix+"PhysOptTable", po_exist);

			LocalizableText lt_li = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_PHYSOPT_LEADIN");
			
			if(!po_exist){
				LocalizableText lt_np = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_PHYSOPT_NO_PO");
				// With no devices, the no-device text is appended to the lead-in inside a single
				// html value.
				this.userTaskManager.setValue(prefix+"PhysicalOpticalLeadInTxt","<html>"+lt_li.toString()+lt_np.toString()+"</html>");
			} else {
				this.userTaskManager.setValue(prefix+"PhysicalOpticalLeadInTxt", lt_li.toString());
			}
			
			log(METH_NAME+" po leadin text done.");
			
			this.userTaskManager.setShown(prefix+"DeleteRepositoryButton", repo_defined);
			this.userTaskManager.setShown(prefix+"VirtualOpticalTable", repo_defined);
			this.userTaskManager.setShown(prefix+"MediaRepositorySizeLabel", repo_defined);
	
			log(METH_NAME+" set the visibility of the virtrepo buttons.");
			
			LocalizableText lt_vr;
			LocalizableText lt_button;
			
			// One button both creates and extends; only its caption changes, and panelAction posts
			// the same ACTION either way.
			if(repo_defined){
				lt_vr = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_VIRTMEDIA_LEADIN");
				lt_button = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_VIRTMEDIA_EXTEND");
			} else {
				lt_vr = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_VIRTMEDIA_LEADIN_NOREPO");
				lt_button = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_VIRTMEDIA_CREATE");
			}
			
			this.userTaskManager.setValue(prefix+"VirtualMediaLeadIn", "<html>"+lt_vr.toString()+"</html>");
			this.userTaskManager.setCaptionText(prefix+"CreateExtendRepositoryButton", lt_button.toString());
			
			// Pushes all the setShown, setValue and caption changes above to the view in one
			// refresh.
			this.userTaskManager.refreshAllElements();
	
		}
  }
  

  
// Other methods
  public Capabilities getCapabilities() { return null; }
  public void verifyChanges() throws IllegalUserDataException { }

  public void load() { 
    // Gives non-null structures and selections before any refresh; the tables themselves are
    // already empty from their field initializers.
    m_cdVirtualMediaTableStructure = new ColumnDescriptor[] {};
    m_iVirtualMediaTableSelection = new int[] {};
    m_cdPhysOptTblStructure = new ColumnDescriptor[] {};
    m_iPhysOptTblSelection = new int[] {};
  }

  public void prepare() { 
	setElementVisibility();
}

  public void save() { }
  
  private HashMap<String, String> getSelectedVoInfo(){
		final String METH_NAME = "getSelectedVoInfo";
		log("-> "+METH_NAME);
		
		//get the column number for the media name
		int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSREP.NAME.toString(), VO_FNAMES);
		
	    // An empty map means nothing is selected; panelAction tests the map size to show its
	    // error.
	    if(m_iVirtualMediaTableSelection.length < 1){
			log("<- "+METH_NAME+" nothing selected, bailing.");
			return new HashMap<String,String>();
		}
	    
	    
	    
		HashMap<String, String> vd_info = new HashMap<String, String>();
		// Only the first selected row is used, even if several are selected.
		int i = m_iVirtualMediaTableSelection[0];
		// The title of the name cell is the key passed to repo_contents.getAll.
		String name = m_idVirtualMediaTable[i][name_col].getTitle();
		vd_info.putAll( repo_contents.getAll(name) );
		// populate with the name we looked up the data with
		vd_info.put(VIOSlscmdFields.FIELD_LSREP.NAME.toString(), name);
		
		log("<- "+METH_NAME+" returning map for "+name );
		return vd_info;
  }
  
  
  private HashMap<String,String> getSelectedPoInfo(){
	  
		final String METH_NAME = "getSelectedPoInfo";
		log("-> "+METH_NAME);
		
	    int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSDEV.NAME.toString(), PO_FNAMES);
	    
	    if(m_iPhysOptTblSelection.length < 1){
	    	log("<- "+METH_NAME+" nothing selected, bailing.");
	    	return new HashMap<String,String>();
	    }
	    
	    //we support only a single selection
	    HashMap<String, String> vd_info = new HashMap<String, String>();
	    
	    int i = m_iPhysOptTblSelection[0];
	    String vd_name = m_idPhysOptTbl[i][name_col].getTitle();

	    // Device attributes are looked up in po_info by the name taken from the selected row.
	    vd_info.putAll(po_info.getAll(vd_name));
	    // populate with the name we looked up the data with
	    vd_info.put(VIOSlscmdFields.FIELD_LSSP.NAME.toString(), vd_name);
	    	
	    
	    
	    log("<- "+METH_NAME+" returning map...");
	    return vd_info;
  }
  
  
  public void panelAction(TaskActionEvent event){
	  
    final String METH_NAME = "panelAction";
	log( "-> " + METH_NAME);

    String evt = event.getElementName();
    // Each action gets a fresh request that names this panel as its source.
    PanelTaskletRequest request = new PanelTaskletRequest();
    request.setData("SourcePanel", "VirtualMediaPanelBean");
    
    showError(""); // Clear any previous warning
    
    // Matched with endsWith because element names carry the mount prefix.
    if( evt.endsWith("CreateExtendRepositoryButton") ){
    	log(METH_NAME+" matched on virtrepo create");
    	request.setData("ACTION", "CreateExtendRepositoryButton");
    	postTaskletRequest(request);
    } else if ( evt.endsWith("AddMedia") ){
    	log(METH_NAME+" matched on media add.");
    	request.setData("ACTION", "AddMedia");
    	postTaskletRequest(request);
    } else if (evt.endsWith("ModifyPartition") ||
   			   evt.endsWith("DeleteMedia") ){

    	log(METH_NAME+" matched on media delete or assign. ");
    	
    	// Stores the view's current values, including table selections, into this bean before the
    	// selection is read.
    	this.userTaskManager.storeAllElements();
    	
    	HashMap target = getSelectedVoInfo();
    	if(target.size() < 1){
    		LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VIRTREPO_NO_SELECTION");
    		showError( lt.toString() );
    		return;
    	}

    	
    	// Delete goes ahead only when the assignment list is absent or exactly "None"; any other
    	// value blocks it with an error.
    	if(evt.endsWith("DeleteMedia")){
    		String currassign = (String)target.get(VIOSlscmdFields.FIELD_LSREP.FORMATTED_SVSA_LIST.toString());
    		
    		log(METH_NAME+" user wants to delete, current assignment is "+currassign);
    		
    		if(currassign != null && !"None".equals(currassign) ){
    			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VIRTREPO_DEL_WITH_DEPS");
			showError( lt.toString() );
        		return;
    		} else {
    			log(METH_NAME+" not assigned, going ahead with delete rq.");
    		}
    	}
    	
    	// Unlike the other branches, ACTION here is the full element name, prefix included, and
    	// the selected media map goes under VIOS_targets.
    	request.setData("ACTION", evt);
    	request.setData("VIOS_targets", target);
    	postTaskletRequest(request);

    }  else if (evt.endsWith("DeleteRepositoryButton")){
	    
    	log(METH_NAME+" matched on virtrepo delete.");
	    
	    // The repository may be deleted only when its media table has no rows.
	    if( m_idVirtualMediaTable.length > 0 ) {
		  LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_VIRTREPO_DEL_WITH_MEDIA");
		showError( lt.toString() );
	    	return ;
	    }

	    request.setData("ACTION", "DeleteRepositoryButton");
	    postTaskletRequest(request);
	    
    } else if ( evt.endsWith("ModifyOpAssignment") ){
    	
    	this.userTaskManager.storeAllElements();
    	//get the selected po info
    	HashMap sel = getSelectedPoInfo();
    	
    	if(sel.size() < 1){
    		LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_ERROR_PO_NO_SELECTION");
    		showError( lt.toString() );
    		return;
    	}
    	
    	// hashmaps need to be inserted into a vio2hashmap to fit with how we pass things around
    	VIOS2DHashMap map = new VIOS2DHashMap();
    	// The single device map is wrapped in a VIOS2DHashMap, keyed by the device name read from
    	// the map.
    	map.insert( (String)sel.get( VIOSlscmdFields.FIELD_LSDEV.NAME.toString() ) , sel);

    	request.setData("VIOS_targets", map);

    	request.setData("ACTION", "ModifyOpAssignment");
	    postTaskletRequest(request);
    	
    } else {
    	log(METH_NAME+" unknown action encountered: "+evt);
    }
    
    log( "<- " + METH_NAME);
  }
  
  /**
   * An empty message hides the warning group; the text element is still set to an empty html
   * value.
   */
  private void showError(String message) {
	final String prefix = getMountPrefix();
	
    String txt_element = prefix + "WarningTxtMsg";
    String grp_element = prefix + "WarningGrp";
    
    boolean shown = !"".equals(message);
	
	userTaskManager.setValue(txt_element, "<html>" + message + "</html>");
	userTaskManager.setShown(grp_element, shown);
	userTaskManager.refreshAllElements();
  }
  
  /**
   * Every entry is logged as info under the GUI_SERVER component, tagged with TRM.
   */
  protected void log(String message) {
    HMCLogger.info( "GUI_SERVER", TRM, message);
  }
    
}
