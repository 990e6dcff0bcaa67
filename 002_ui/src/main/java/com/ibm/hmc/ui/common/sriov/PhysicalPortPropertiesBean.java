/*
 * Supplies the fields of a properties panel for one SR-IOV physical port. load copies the adapter
 * id and port id from the port and turns its port type and current options into display text
 * through SRIOVPhysicalPortHelper2. The getters then serve those fields to the panel. panelAction
 * posts the user's action, with this bean attached unless the action was a cancel, back to the
 * tasklet framework.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class PhysicalPortPropertiesBean extends PanelBean implements DataBean
{
	/**
	 * load dereferences this port without a null check, so it must be non-null before load runs.
	 */
	SRIOVPhysicalPort2 pport;

	
	public PhysicalPortPropertiesBean(SRIOVPhysicalPort2 pport) 
	{
		this.pport = pport;
	}

	
	@Override
	public void load() {
    
		System.out.println("[FNORD] -> PhysicalPortPropertiesBean.load()");
		       
		// getSRIOVDevice calls toString on this field, so it must be set here or through
		// setSRIOVDevice before that getter is used.
		m_sSRIOVDevice = pport.getAdapterId();
		m_sLinkStatus=loadLinkStatus();
	
		m_sPortID = pport.getPhysicalPortId().toString();
		m_sPortType=loadPhysicalPortType(); 
		
		System.out.println("[FNORD] <- PhysicalPortPropertiesBean.load()");
	}
	
	private String loadPhysicalPortType()
	{
		String portType;
		
		UnsignedInt8 type = pport.getPhysicalPortType();
		
		portType=SRIOVPhysicalPortHelper2.getPhysicalPortType(type);
		
		// Only the helper result "ethc" maps to Converged Ethernet; any other value, including
		// null, is shown as Ethernet.
		if ("ethc".equals(portType))
			portType="Converged Ethernet";
		else 
			portType="Ethernet";	
		return portType;
	}
	
	
	private String loadLinkStatus()
	{ 
		String state;
		UnsignedInt32 options = pport.getCurrentOptions(); 
				
		state=SRIOVPhysicalPortHelper2.getLinkState(options);
		
    	// Only a helper result of "0" shows Down; every other value, including null, is shown as
    	// Up.
    	if ("0".equals(state))
    		state="Down";
    	else
    		state="Up";
		
		return state;

	}
	

	
    @Override
    public void prepare() 
    {
        System.out.println("[FNORD] PhysicalPortPropertiesBean.prepare()");
    }

    /*
	 * Reference to Selected Physical port
     */
    public SRIOVPhysicalPort2 getSRIOVPhysicalPort()
    {
    	return pport;
    }

    
    /*
	 * Methods to verify user changes
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException 
    {
    }
    
    /*
     * Save all user changes
     */
    @Override
    public void save() 
    {
    }
    
    /*
     * Process user actions on panel
     */
    public void panelAction(TaskActionEvent event) 
    {
        PanelTaskletRequest request = new PanelTaskletRequest();
        String elementName = event.getElementName();
        event.getActionCommand();

        // Cancel marks the request disposed and sends no bean. Any other element first stores all
        // panel element values into the beans and then attaches this bean so the handler can read
        // them. The event is attached in both cases.
        if (elementName.endsWith("CancelButton")) 
        {
            request.setDisposed();
        } 
        else 
        {
            userTaskManager.storeAllElements();
            request.setData("HMCTaskletData_Bean",this);
        }
        request.setData("HMCTaskletData_Event",event);
        postTaskletRequest(request);
    }

	private String m_sLinkStatus;

	public String getLinkStatus()
    {
            return m_sLinkStatus;
    }
	
    private String m_sPortID;

    public String getPortID()
    {
            return m_sPortID;
    }
    private String m_sPortType;

    public String getPortType()
    {
            return m_sPortType;
    }
    
	private UnsignedInt16 m_sSRIOVDevice;


    public String getSRIOVDevice()
    {
            return m_sSRIOVDevice.toString();
    }

    public void setPortID(String s) throws IllegalUserDataException
    {
            m_sPortID = s;
    }

    public void setPortType(String s) throws IllegalUserDataException
    {
            m_sPortType = s;
    }
    
    public void setSRIOVDevice(String s) throws IllegalUserDataException
    {
            m_sSRIOVDevice = new UnsignedInt16(s);
    }
    
    public void setLinkStatus(String s) throws IllegalUserDataException
    {
            m_sLinkStatus = s;
    }

}
