package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hmc.ui.sys.viosmgmt.VirtualStorageMgmtTasklet;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class VirtualStorageManagementPanelBean extends PanelBean {
	
  private static final String PANEL = "VirtualStorageManagement";  
  private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.viosmgmt.res." + PANEL;

  private String m_selectedVIOSServer;  
  private ValueDescriptor[] m_vdVIOSList;
  private String m_selectedCluster = "";
  private ValueDescriptor[] m_vdClusterList;
  
  //Tracer
  private String TRM = "WAKA VirtualStorageManagementPanelBean - ";

  //Logic
  private VIOS2DHashMap m_viosServerInfo;
  boolean initDisplay;
  
  //Get the cec name
  private String cecName="";
  
  public VirtualStorageManagementPanelBean(VirtualStorageMgmtTasklet tasklet, VIOS2DHashMap viosServerInfo, String cecName,
      HashMap<String, VIOS2DHashMap> clusterMap) {
	
	  // cecName is kept per bean, so each panel shows its own system name in the caption.
	  this.cecName=cecName;
	  
	  m_viosServerInfo = viosServerInfo;
	  m_selectedVIOSServer = "";
	  initDisplay = true;
	  initVIOSList();
	  // The cluster choice: none (the VIOS's own storage) or one of the active clusters.
	  ArrayList<ValueDescriptor> clusters = new ArrayList<ValueDescriptor>();
	  clusters.add(new ValueDescriptor("", "None"));
	  for (String cluster : clusterMap.keySet())
	    clusters.add(new ValueDescriptor(cluster, cluster));
	  m_vdClusterList = clusters.toArray(new ValueDescriptor[0]);
  }

  public ValueDescriptor[] getClusterList() {
    return m_vdClusterList;
  }

  /** Selects a cluster by its name; "None" selects the VIOS's own storage. */
  public void setCluster(String cluster) {
    m_selectedCluster = (cluster == null || "None".equals(cluster)) ? "" : cluster;
  }

  public String getCluster() {
    return "".equals(m_selectedCluster) ? "None" : m_selectedCluster;
  }
  
  public void initVIOSList() {
    final String METH_NAME = "initVIOSList"; 
    log("-> " + METH_NAME);
    // Check to see if a server has already been selected.
    if(  m_selectedVIOSServer != null && 
       ! m_selectedVIOSServer.equals("") ) 
    { 
    	// The VIOS list has already been initialized, switch to the previously selected server
    	log(METH_NAME + " VIOS server already set, requesting a refresh:");
        setVIOS( m_selectedVIOSServer);
    }
    else {
    	ArrayList<ValueDescriptor> al = new ArrayList<ValueDescriptor>();
	    Iterator i = m_viosServerInfo.iterator();
	    String serverName;
	    String serverID;
	    String rmcStatus;
	    
	    LocalizableText lt = new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "RMC_UNAVAILABLE_TITLE");
	    // Keep track of the first server that is active
	    int firstActiveServer = -1;

	    log("Scored iterator, about to enter i loop.");
	    
	    //collect all of the hashmaps into an arraylist so we can turn them
	    //into an array for use as our pulldown menu options.
	    HashMap serverMap;
	    int j = 0;
	    while(i.hasNext()){
	      log(METH_NAME+"Entered loop.");
	      
	      Map.Entry<String, HashMap> dev = (Map.Entry<String, HashMap>) i.next();
	      serverMap = dev.getValue();
	      log(METH_NAME+"Pulled the hashmap for an individual server.");
	      
	      //get the vios server name from the hashmap we just pulled
	      serverName = (String)serverMap.get(VIOSlscmdFields.VIOS_ATTRIBS.USER_NAME.toString());
	      serverID = (String)serverMap.get(VIOSlscmdFields.VIOS_ATTRIBS.LPARID.toString());
	      // Check to see if RMC is active
	      rmcStatus = (String)serverMap.get(VIOSlscmdFields.VIOS_ATTRIBS.RMC_ACTIVE.toString());
	      // A server counts as active only when RMC_ACTIVE is exactly "true"; otherwise the
	      // unavailable text is added to its title.
	      if(!"true".equals(rmcStatus) ){
	    	  // append the RMC unavailable text to the name
	    	  serverName = serverName + " - " + lt.toString();
	      } else {
	        if (firstActiveServer == -1){
	          firstActiveServer = j;
	        }
	      }
	      log("About to create a valuedescriptor for "+serverName+"/" + serverID);
	      // The value name is the LPAR ID and the title is the display name, which
	      // signalVIOSChange uses to map back from the title to the ID.
	      al.add(new ValueDescriptor(serverID, serverName) );
	      j++;
	    }
	    
	    log(" "+METH_NAME+" - Preparing to store "+al.size()+" value descriptors.");
	    log(" "+METH_NAME+" "+al.toArray().toString());
	    
	    m_vdVIOSList = al.toArray(new ValueDescriptor[]{});
	    
	    //select the first server with active RMC, if there is one
	    if ((al.size() > 0) && (firstActiveServer != -1)) {
	      log(METH_NAME+" Switching to first vios server with active RMC...");
	      // Stores the title, not the LPAR ID, because setVIOS and signalVIOSChange work with
	      // titles.
	      m_selectedVIOSServer = al.get(firstActiveServer).getTitle();
	    }
    }
    log("<- " + METH_NAME);    
  }
  
  public ValueDescriptor[] getVIOSList(){
    final String METH_NAME = "getVIOSList"; 
    log("-> " + METH_NAME);
    
    
    log("<- " + METH_NAME);
    return m_vdVIOSList;
  }
  
  /**
   * Reports the message by throwing, with the VIOS list as the failing element; this method never
   * returns normally.
   */
  private void showError(String message) throws IllegalUserDataException{
    final String prefix = getMountPrefix();
    IllegalUserDataException ex = new IllegalUserDataException(message);
    ex.setFailingElement( prefix + "VIOSList");
    throw ex;
  }
  
  private void hideTabbedPanes(boolean hide){
	final String prefix = getMountPrefix();
    final String element = prefix + "VIOSDetialsGrp";
    userTaskManager.setShown(element, !hide);
    userTaskManager.refreshElement(element);
  }
  
  public void setVIOS(String vios) throws IllegalUserDataException{
	final String METH_NAME = "setVIOS";
	log("->"+METH_NAME);

	// A null or empty value leaves the previous selection in place.
	if(vios == null || vios.equals("")){
	  log("<-"+METH_NAME+" New VIOS server was either null or empty!");
	} else {
	  m_selectedVIOSServer = vios;
	  log(METH_NAME+" server is now "+vios);
	  log("<- "+ METH_NAME);
	}
  }
  
  public void signalVIOSChange(){
	final String METH_NAME = "signalVIOSChange ";
	String lparID = "";
	log("->"+METH_NAME);

    //convert the selected vios server's name to an id:
    //loop over the vios devices until we find the one that was
    //selected and grab its lparID value.
    for( int i = 0; i < m_vdVIOSList.length; i++ ){
    	if(m_vdVIOSList[i].getTitle().equals(m_selectedVIOSServer)){
    		lparID = m_vdVIOSList[i].getName();
    	}
    }

	//sanity check the lookup
	if(lparID.equals("")){
	  log(METH_NAME+" Big problem! Couldn't look up the LPAR ID from the VIOS server name!");
	} else {
	  
	  //pull the RMC status of the selected server
	  String rmcStatus = (String)m_viosServerInfo.filter(VIOSlscmdFields.VIOS_ATTRIBS.LPARID.toString(), lparID).pop().get(VIOSlscmdFields.VIOS_ATTRIBS.RMC_ACTIVE.toString());
	
	  // Hide the detail panes and show the user an error message.
	  if(!"true".equals(rmcStatus) ){
	    	
    	log(METH_NAME + "User selected RMC-less server, showing error.");
    	LocalizableText lt = 
		  new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "VIOS_SERVER_NO_RMC");
		
	    hideTabbedPanes(true);
	    // Set to "None" before showError, but showError throws, so the request below is never
	    // posted for a server without RMC.
	    lparID = "None";
	    showError("<html>" + lt.toString() + "</html>");
	    
	  } else {
		    
		  // RMC is active, show the detail panes.
			hideTabbedPanes(false);
	  }
		  

	  PanelTaskletRequest request = new PanelTaskletRequest();
	  request.setData("ACTION", "VIOSList");
	  request.setData("SourcePanel", "VirtualStorageManagementPanelBean");
	  request.setData("VIOSList", lparID);
	  request.setData(VIOSCommon.FIELD_CLUSTER_2, m_selectedCluster);
	  postTaskletRequest(request);
	}
	log("<-"+METH_NAME);
  }
  
  public String getVIOS(){
	return m_selectedVIOSServer;
  }
  // Other methods
  public Capabilities getCapabilities() { return null; }
  public void verifyChanges() throws IllegalUserDataException { }

  public void load() { 

  }

  public void save() { }
  public void prepare() { 
	    // The detail panes stay hidden only on the first display, until a server is queried.
	    if (initDisplay) {
	      hideTabbedPanes(true);
	      initDisplay = false;
	    }
	    
	     this.getUserTaskManager().setCaptionText(PANEL, getCaptionText());
	    
	  }

  public void update(Object newData) { }
  public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
	  
	  final String METH_NAME = "panelAction ";
	  log("-> " + METH_NAME);
	  
	  String evt = event.getElementName();
	  if(   evt.endsWith("CANCEL") ||
	  	    evt.endsWith("CloseBtn")){
	    log(METH_NAME+"cancel event detected, disposing bean");
	    this.dispose();
	  } else if(evt.endsWith("QueryViosBtn")){
	    log(METH_NAME+"user selected a vios, storing selection");
	      
	    String element = getMountPrefix()+"VIOSList";
	    log(METH_NAME+"signaling tasklet");
	    // Storing the list element calls setVIOS first, so signalVIOSChange reads the new
	    // selection.
	    userTaskManager.storeElement(element);
	    signalVIOSChange();
	  } else {
	    log(METH_NAME+"unknown action encountered: "+evt);
	  }
	  
	  log("<- "+METH_NAME);
  }
  
  protected void log(String message) {
    HMCLogger.info( "GUI_SERVER", TRM, message);
  }
  
  private String getCaptionText() {

		Locale myLocale = this.getUserTaskManager().getLocale();

		ResourceBundle bundle = ResourceBundle.getBundle(AUIML_FILE, myLocale);

		String titleText = bundle.getString(PANEL + ".TEXT");
		
		// Add the cec name
		titleText += " : " + cecName;

		return titleText;

	}
}
