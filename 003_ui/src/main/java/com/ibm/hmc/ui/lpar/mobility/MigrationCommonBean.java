/*
 * Shared base for the partition migration panel beans: it holds the migration mode flags that
 * callers set, and helpers that change a panel element's enabled or selected state and then
 * refresh it. panelAction packs the action event, the bean itself and m_data into a
 * PanelTaskletRequest and posts it. A CANCEL command also marks that request as disposed. Static
 * helpers build an id, name and selection triple from two item descriptors and look up localized
 * strings for the current user's locale. Trace output goes through debug under the TRACE_MASKT
 * mask.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Common base for the partition migration panel beans.
 */
public abstract class MigrationCommonBean extends PanelBean
{
    //Trace mask
    protected final static String TRACE_MASKT = "JCECSTAT";
    protected final String TRACE_MASKD = "JCECSTAD";
    
    protected final static String CANCEL_BUTTON  = "CancelButton";   
    
    /**
     * Keys under which panelAction stores the event, this bean and m_data in each posted request.
     */
    protected final String BEAN_KEY = "HMCTaskletData_Bean";
    protected final String EVENT_KEY = "HMCTaskletData_Event";
    protected final String ACTION_KEY = "HMCTaskletData_Action";
    protected final String DATA_KEY = "HMCTaskletData_DataKey";
    
    protected final String PANELNAME = "Migration_Wiz";
    
    private boolean m_isActiveMigration = false;
    private boolean m_bIsMigration = false;
    private boolean m_isMemoryModeShared = false;
    
    
	protected static final String AUIML_FILE = "com.ibm.hmc.ui.lpar.mobility.res.LPARMigration";
	 
	/**
	 * Sent with every panel action under DATA_KEY; when it is still null, null is posted.
	 */
	protected Object m_data = null;
	
	/**
	 * This is a utility function for enabling or disabling a panel element.
	 * 
	 * @param element
	 * @param sEnable
	 */
	public void setEnabled(String element, boolean sEnable)
	{
		// Refresh after the change so that the rendered element shows the new state.
		userTaskManager.setEnabled(element, sEnable);
		userTaskManager.refreshElement(element);
	}
	
	/**
	 * This is a utility function for selecting or deselecting a panel element.
	 * 
	 * @param element
	 * @param sSelected
	 */
	public void setSelected(String element, boolean sSelected)
	{
		userTaskManager.setSelected(element, sSelected);
		userTaskManager.refreshElement(element);
	}
	
	
	public void setIsMigration(boolean isMig) {
		m_bIsMigration = isMig;
	}
	
	protected boolean isMigration() {
		return m_bIsMigration;
	}
	
	public void setActiveMigration(boolean state) {
		m_isActiveMigration = state;
	}
	
	protected boolean isActiveMigration() {
		return m_isActiveMigration;
	}
	
	public void setMemoryModeShared(boolean state) {
		m_isMemoryModeShared = state;
	}
	
	protected boolean isMemoryModeShared() {
		return m_isMemoryModeShared;
	}
	
	/**
	 * Posts the panel event, this bean and its data to the tasklet.
	 */
	public void panelAction(TaskActionEvent e) 
	{
		debug("-> MKS: ENTER ->" + this.getClass().getName() + "<- panelAction()\n" + e);

		PanelTaskletRequest request = new PanelTaskletRequest();
	
		// The case-sensitive match on the action command CANCEL is the only way a request gets
		// marked disposed; any other command leaves it live.
		if (e.getActionCommand().equals("CANCEL") ) {
			request.setDisposed();
		}

		request.setData (EVENT_KEY, e);
		request.setData (BEAN_KEY, this);
		request.setData(DATA_KEY, m_data);
		postTaskletRequest(request);
	}
	
	protected void debug(Object message) {
		Trace.trace(TRACE_MASKT, this.getClass().getName() + " -- " + message);
	}
	  
	//choice descriptor must have a title and user object
	protected static String[] createArrayFromID(ItemDescriptor idItem, ItemDescriptor nameItem) {
		
    	// Result is {id title, name title, part of the name's user object before its first '*'};
    	// the user object must be a String, and for "12*lpar" the third entry is "12", while an
    	// object with no '*' gives an empty string.
    	String id = idItem.getTitle();
    	String name = nameItem.getTitle();
    	
    	String[] mappings  = new String[3];
    	mappings[0] = id;
    	mappings[1] = name;
    	String intName = (String)nameItem.getUserObject();
   	    int index = intName.indexOf('*');
   	    String selId = "";
    	if (index >= 0) {
    		
    		selId = intName.substring(0, index);
    			
    	}
    	mappings[2] = selId;
    	return mappings;
	}
	
	/**
	 * Loads the LPARMigration bundle for the current user's locale on each call;
	 * ResourceBundle.getString throws MissingResourceException when the key is absent.
	 */
	protected static String getMessage(String key) {
		UserContext user = UserContext.getCurrentUserContext();
		Locale locale = user.getLocale();
	
		ResourceBundle rb = ResourceBundle.getBundle(AUIML_FILE,
				locale);
		
		
		
		return rb.getString(key);
    }
	
}
