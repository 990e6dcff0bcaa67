/*
 * Provides a name dialog that either creates a virtual switch or renames one on a managed system
 * through VNetwork. The caller passes in a map of switch id to name, and this bean updates that
 * same map after each successful change. setMode chooses the lead-in text. In modify mode
 * setOldVSwitchName must be called before load, because load pre-fills the field from that name.
 * On OK the entered name is stored, the create or rename call is made and a system event is logged
 * with a success or failure code. The posted request then carries the new name when something
 * changed, and otherwise closes the panel.
 */
package com.ibm.hmc.ui.sys.viosmgmt.network;

import com.ibm.hmc.idp.client.VNetwork;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.snia.wbem.cim.UnsignedInt8;

public class VSwitchBean extends PanelBean
{
	public static final String CHANGED_V_SWITCH_MAP = "Changed_vSwitchMap";
    private static final String TRACE_MASKT = "VSWHVSWB"; //$NON-NLS-1$
    private static final String HELP_BUTTON = "HelpButton"; //$NON-NLS-1$

    /**
     * Element name used by prepare to set the caption; fixed to VSWITCH_NAME_PANEL.
     */
    private String m_mountName;
    private String m_sVSwitchName;
    /**
     * Either MODE_MODIFY or MODE_CREATE; with any other value OK changes nothing and just disposes
     * the panel.
     */
    private byte   mode;
    private static final String CANCEL_BUTTON = "CancelButton"; //$NON-NLS-1$
    private static final String OK_BUTTON = "OkButton"; //$NON-NLS-1$
    private static final String createLeadInText = "Please enter name " +
        "of the new VSwitch to be created.  \n" +
        "Clicking OK will create a new VSwitch " +
        "on the managed system.  \nThe name of the VSwitch must be unique " +
        "among VSwitch names.";
    /**
     * The {0} placeholder is not filled in by this class.
     */
    private static final String modifyLeadInText = "Please enter new name " +
        "for VSwitch {0}.  \n" +
        " Clicking OK will change the name of the Vswitch.  " +
        "The name can be 24 characters long.\n" +
        "The new name must be unique among VSwitch names.";
    private String m_title;
	private String oldVSwitchName = null;
	private String leadInText = null;
	private transient VNetwork vnet = null;
	/**
	 * Raw map keyed by UnsignedInt8 switch id with String names; it belongs to the caller and is
	 * changed in place.
	 */
	private HashMap vSwitchMap = null;
	private VirtualNetworkManagementViewBean vnmBean = null;
	private PICECDataBean m_cecBean = null;
	/**
	 * Mode indicators
	 */
	public static final byte MODE_MODIFY = 1;
	public static final byte MODE_CREATE = 2;
	
	/**
	 * Names of the taskNames used by this bean
	 */
	public static final String VSWITCH_NAME_PANEL = "VSwitchNamePanel";
	
	/**
	 * Creates a new VSwitchBean for the current HMC
	 */
	public VSwitchBean(VNetwork vnetParam, byte mode, String title, HashMap vSwitchMapParam,
			VirtualNetworkManagementViewBean vnmBeanParam, PICECDataBean cecBean)
	{
		vnet = vnetParam;
        m_mountName = VSWITCH_NAME_PANEL;
        // Assigns mode directly rather than through setMode, so leadInText stays null until
        // setMode is called.
        this.mode = mode;
        m_title = title;
        vSwitchMap = vSwitchMapParam;
        vnmBean = vnmBeanParam;
        m_cecBean = cecBean;
	}

    public Capabilities getCapabilities() { return null; }
    public byte getMode() { return mode; }
    public String getOldVSwitchName() { return oldVSwitchName; }
    public String getTitle() { return m_title; }

    public void prepare() {
        super.prepare();
        getUserTaskManager().setCaptionText(m_mountName,m_title);
    }

    public String getVSwitchName() {
    	debug("VSwitchBean.getVSwitchName() = " + m_sVSwitchName);
    	return m_sVSwitchName;
    }

    public void load() {
        // Modify mode starts from the old name and create mode starts blank, so oldVSwitchName
        // must be set before load in modify mode.
        m_sVSwitchName = (mode == MODE_MODIFY ? oldVSwitchName : "");
    }
    
	public void panelAction(TaskActionEvent evt)
	{
		final String methodname = "panelAction";
		debug(methodname + " ->");
		String evtName = evt.getElementName();
		// Buttons are matched by name suffix; any other element only produces the debug lines.
		if ( evtName.endsWith(OK_BUTTON) ) {
			performOkButtonAction(evt);
		} else if ( evtName.endsWith(CANCEL_BUTTON) ) {
			performCancelButtonAction(evt);
		}
		debug(methodname + " <-");
	}
	
	private void performCancelButtonAction(TaskActionEvent evt) {
		final String methodName = "performCancelButtonAction";
		debug(methodName + " ->");
		PanelTaskletRequest req = new PanelTaskletRequest();
		req.setDisposed();
		postTaskletRequest(req);
		debug(methodName + " <-");
	}
	
	
	private void performOkButtonAction(TaskActionEvent evt)
	{
		boolean changed = false;
		
		// Copies the panel's field values through the setters, so m_sVSwitchName holds the typed
		// name before it is used.
		getUserTaskManager().storeAllElements();
		PanelTaskletRequest req = new PanelTaskletRequest();
		
		String userName = UserContext.getCurrentUserContext().getUserid();
		String cecName = m_cecBean.getUserDefinedName();
		
		switch(mode)
		{
			/* modify VSwitch */
			case MODE_MODIFY:
				try{
					// The map is updated only after the rename succeeds, so a failure leaves it
					// unchanged.
					vnet.setVSwitchName(oldVSwitchName, m_sVSwitchName);
				    // The lookup uses the old name, which the map still holds at this point.
				    UnsignedInt8 vSwitchId = getVSwitchId(oldVSwitchName);
					vSwitchMap.put(vSwitchId, m_sVSwitchName);
					changed = true;
					
					String defaultStr = "User name "+ userName +": Operation to "
						+ "change Virtual Switch name from "
						+ oldVSwitchName + " to " + m_sVSwitchName 
						+ " succeeded on managed system " + cecName + ".";
					
					// Event 2365 records a successful rename and 2366 below a failed one, each
					// with old name, new name and system name.
					HSCLogUtils.logSystemEvent((short) 2365,
						defaultStr, new String[]{oldVSwitchName, 
							m_sVSwitchName, cecName}, userName);
				} catch (PIHscClientException e){
					String msg = e.getMessage();
					
					// "Error changing name of VSwitch oldname" to "newname"
					String title = HSCResourceBundleUtil.getMessage("CECBundle", "ERROR_MODIFYING_VSWITCH") + " "
					+ oldVSwitchName  + " to" + " " + m_sVSwitchName;
					
					showMessage(msg, title);
					// On failure changed stays false, so the request below disposes the panel.
					e.printStackTrace();
					
					String defaultStr = "User name "+ userName +": Operation to "
						+ "change Virtual Switch name from "
						+ oldVSwitchName + " to " + m_sVSwitchName 
						+ " failed on managed system " + cecName + ".";
					
					HSCLogUtils.logSystemEvent((short) 2366, defaultStr,
							new String[]{oldVSwitchName, 
							m_sVSwitchName, cecName}, userName);
				}
				break;
				
			/* create VSwitch */
			case MODE_CREATE:
				try{
					vnet.createVSwitch(m_sVSwitchName);
				    // The new switch's id is not returned here, so a free placeholder key stands
				    // in for it in the map; events 2361 and 2362 record success and failure.
				    UnsignedInt8 mockVSwitchId = getMockVSwitchId(m_sVSwitchName);
					vSwitchMap.put(mockVSwitchId, m_sVSwitchName);
					changed = true;
					
					String defaultStr = "User name "+ userName +": New Virtual"
						+ " Switch " + m_sVSwitchName + " created in managed system"
						+ " " + cecName + ".";
					
					HSCLogUtils.logSystemEvent((short) 2361, defaultStr,
						new String[]{m_sVSwitchName, cecName}, userName);
				}catch (PIHscClientException e){
					String msg = e.getMessage();
					String title = HSCResourceBundleUtil.getMessage("CECBundle", "ERROR_CREATING_VSWITCH") + " " + m_sVSwitchName;
					showMessage(msg, title);
					e.printStackTrace();
					
					String defaultStr = "User name "+ userName +": Virtual Switch "
						+ m_sVSwitchName + " failed to be created in managed"
						+ " system " + cecName + ".";
					
					HSCLogUtils.logSystemEvent((short) 2362, defaultStr, 
						new String[]{m_sVSwitchName, cecName}, userName);
				}
				break;
		}
		
		if(changed)
		{
			req.setData("HMCTaskletData_Event", evt);
			req.setData("HMCTaskletData_Bean", this);
		    req.setData("VSwitchName", m_sVSwitchName);
		    req.setData(CHANGED_V_SWITCH_MAP, changed);
		    req.setData(VirtualNetworkManagementViewBean.class.getSimpleName(), vnmBean);
		} else {
			req.setDisposed();
		}
		postTaskletRequest(req);
	}
	
	private UnsignedInt8 getVSwitchId(String vSwitchName)
	{
		// Linear search for the first key whose name equals vSwitchName. With assertions disabled,
		// no match returns the last key visited, or null for an empty map.
		UnsignedInt8 vSwitchId = null;
		boolean found = false;
		Iterator i = vSwitchMap.keySet().iterator();
		while ( i.hasNext() ) {
			vSwitchId = (UnsignedInt8)i.next();
			String mapVSwitchName = (String)vSwitchMap.get(vSwitchId);
			found = vSwitchName.equals(mapVSwitchName);
			if ( found ) {
				break;
			}
		}
		assert ( found );
		return vSwitchId;
	}
	private UnsignedInt8 getMockVSwitchId(String vSwitchName)
	{
		// Returns the lowest id from 0 to 99 not yet a key, e.g. with keys 0, 1 and 3 it returns
		// 2. If all are taken and assertions are disabled, it returns 99.
		UnsignedInt8 vSwitchId = null;
		boolean found = false;
		// check for a mock vSwitchId so we can
		// insert a temporary entry in the vSwitchMap.
		for(byte i = 0; i < 100; i++)
		{
			found = !vSwitchMap.containsKey(new UnsignedInt8((short) i));
			vSwitchId = new UnsignedInt8((short) i);
			if(found)
			{
				break;
			}
		}
		assert ( found );
		return vSwitchId;
	}
	

	private void showMessage(String msg, String title)
	{
		// Title and message go to the message box as text paired with the CEC bundle name; a
		// failure to show it is only printed.
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", title);
		
		MessageText msgText = new MessageText("com.ibm.hsc.common.bundles.CECBundle",
				msg, null, MsgType.ERROR_MESSAGE, "        "); //$NON-NLS-1$
		try {
			CommonMsgApp.showMessageBox(getUserTaskManager(),titleText, msgText,
					null, null);
		}
		catch (HException e) {
			e.printStackTrace();
		}
	}

	public void save() {
	}
	public void setMode(byte mode) {
        this.mode = mode;
        // A mode other than the two constants still sets mode but leaves leadInText unchanged.
        switch(mode)
        {
            case MODE_MODIFY:
                setleadInText(modifyLeadInText);
                break;
            case MODE_CREATE:
                setleadInText(createLeadInText);
                break;
        }
    }

    public void setOldVSwitchName(String vSwitchName) { oldVSwitchName = vSwitchName; }
    public void setTitle(String title) { m_title = title; }

    public void setVSwitchName(String s) throws IllegalUserDataException {
        m_sVSwitchName = s;
    }

    public void verifyChanges() throws IllegalUserDataException
    {
    }

    private void debug(String s)
    {
        // Each debug line goes both to the HMC log, prefixed "vnet: ", and to the trace under the
        // same mask.
        HMCLogger.info("GUI_SERVER", TRACE_MASKT,"vnet: " + s); //$NON-NLS-1$

        Trace.trace(TRACE_MASKT, s); //$NON-NLS-1$
    }
    
    /**
     * Sets the leadintext of the namePanel for vSwitch Name
     *
     * @param s
     * 
     * @throws IllegalUserDataException
     */

    public void setleadInText(String s) throws IllegalUserDataException {
        leadInText = s;
    }
    /**
     * Returns the leadintext of the namePanel for vSwitch Name
     *
     * @return leadintext
     * 
     */

    public String getleadInText() {
        return leadInText;
    }
    
    public PICECDataBean getCecBean()
    {
    	return m_cecBean;
    }
    
    public void setCecBean(PICECDataBean bean) {
    	m_cecBean = bean;
    }
}
