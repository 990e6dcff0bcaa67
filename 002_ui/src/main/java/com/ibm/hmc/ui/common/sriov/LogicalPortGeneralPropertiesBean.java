/*
 * Backs the general-properties panel of one SR-IOV logical port. load() reads the diagnostic,
 * promiscuous, capacity, partition and huge-DMA values from the logical port into fields, and the
 * panel reads and writes them through the getters and setters. verifyChanges() checks the
 * capacity, and save() writes the capacity and the diagnostic and promiscuous option bits back.
 * Capacity is held as an int in hundredths, so the text "90.50" is stored as 9050, and its rules
 * depend on the physical port's minimum granularity, chosen by whether the logical port is
 * Ethernet or FCoE. prepare() uses the port type and the VIOS and backing-device flags to show or
 * hide panel elements.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortHelper2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class LogicalPortGeneralPropertiesBean extends PanelBean implements DataBean {
    private UnsignedInt16 m_sLparID;
    private String m_sLparName;
    /**
     * Capacity in hundredths: setCapacity turns "90.5" into 9050 and getCapacity turns it back. It
     * uses the same scale as the granularity it is checked against.
     */
    private int capacity;
    private SRIOVAdapter2 adapter;
    private SRIOVPhysicalPort2 physicalPort;
    private SRIOVLogicalPort2 logicalPort;
    private boolean m_bDiagnostic;
    private boolean m_bPromiscuous;
    private boolean m_bHugeDMA;
    private static final String BACKING_DEVICE_MSG = "BackingDeviceMsg";
    private static final String BACKING_DEVICE_BOX = "BackingDeviceBox";
    private boolean m_bBackingDevice;
    /**
     * Changed only through setLparVIOS and false until then, which keeps the backing-device box
     * hidden in prepare().
     */
    private boolean lparVIOS;
    
    /**
     * Null until setBridgeMode gets "VEB" or "VEPA"; load() does not set it, and getBridgeMode
     * reports null as VEPA.
     */
    BridgeMode bridgeMode;
	private static final String PROMISCUOUS_BOX = "Promiscuous";
	private SRIOVUtility utility;


	public LogicalPortGeneralPropertiesBean(SRIOVAdapter2 adapter, SRIOVPhysicalPort2 physicalPort, SRIOVLogicalPort2 logicalPort) {
		System.out.println("-> [FNORD] processConfigSRIOVLogicalPort1555" + this.adapter );
		
		this.adapter = adapter;
		this.physicalPort = physicalPort;
		this.logicalPort = logicalPort;
		this.utility = new SRIOVUtility(this.adapter);
		this.lparVIOS = false; // default
				
	}
	
    public void setBackingDevice(boolean b) throws IllegalUserDataException {
        m_bBackingDevice = b;
    }

    public boolean isBackingDevice() {
        return m_bBackingDevice;

    }

    public void setDiagnostic(boolean b) throws IllegalUserDataException {
        m_bDiagnostic = b;
    }

    public boolean isDiagnostic() {
        return m_bDiagnostic;

    }

    public void setPromiscuous(boolean b) throws IllegalUserDataException {
        m_bPromiscuous = b;
    }

    public boolean isPromiscuous() {
        return m_bPromiscuous;
    }

   
    /**
     * Only the capacity is checked; the flags, partition values and bridge mode are accepted as
     * set.
     */
    public void verifyChanges() throws IllegalUserDataException {
        validateCapacity();
    }
    
    /**
	 * validates the capacity entered by user in UI
	 * checks capacity is a integer multiple of minimumCapacity and at most 10000
	 * @throws IllegalUserDataException 
	 */
	private void validateCapacity() 
			throws IllegalUserDataException {
		
		// Never 0, because getMinimumCapacityGranularity maps a missing or zero granularity to 1,
		// so the else branch below is reached only when capacity is 0.
		int granularity = getMinimumCapacityGranularity();
		boolean error = false;

		System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.validateCapacity().capacity: " + this.capacity);
		System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.validateCapacity().granularity: " + granularity);
		
		// Example with granularity 200: capacity 400 passes, 9050 fails because 9050 % 200 = 50,
		// 100 fails as below 200, and 10200 fails as above 10000, which is 100.00.
		if (this.capacity != 0 && granularity != 0) {
			if (this.capacity < granularity) {
				error = true;
			}
			
			if (this.capacity % granularity != 0) {
				error = true;
			}
			
			if (this.capacity > 10000) {
				error = true;
			}
		} else {
			error = true;
		}
		
		
		if (error) {

			String[] values = new String[1];
			values[0] = Integer.toString(granularity);
			
			String defaultMessage = "";
			// The granularity is passed as the message argument as an integer string in
			// hundredths; the default message is empty.
			String errorMessage =  HSCResourceBundleUtil.getMessage("CECBundle", "SRIOV_LOGICAL_PORT_CAPACITY_INVALID", defaultMessage, values);
			IllegalUserDataException exception = new IllegalUserDataException(errorMessage);
			// Names the Capacity field under this panel's mount prefix, so the error is tied to
			// that element.
			exception.setFailingElement(getMountPrefix() + "Capacity");
			throw exception;
		} 
	}
	
	/**
	 * getMinimumCapacityGranularity For FCOE ports it is minimum FCoECapacityGranularity
	 * 
	 * 
	 */
	private int getMinimumCapacityGranularity() {
		UnsignedInt32 result = null;
		

		
		// A port whose type is null, or whose logical port is null, is not Ethernet here, so it
		// takes the FCoE granularity.
		if(this.isEthernetPort()) {
			result = this.physicalPort.getMinimumEthCapacityGranularity();
		} else { // FCoE port
			result = this.physicalPort.getMinimumFCoECapacityGranularity();
			System.out.println("...loadft cap" + result);
			
		}
		
		// Null or zero gives 1, so any positive whole number of hundredths is a multiple of it.
		if (result != null) {
			if (result.intValue() != 0) {
				return result.intValue();
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

    public void setLparID(int s) throws IllegalUserDataException {
        m_sLparID = new UnsignedInt16(s);
    }

    /**
     * Returns 0 when no partition ID is set.
     */
    public int getLparID() {
        int lparID = 0;
        if (m_sLparID != null) {
            lparID = m_sLparID.intValue();
        }
        return lparID;
    }

    public void setLparName(String s) throws IllegalUserDataException {
        m_sLparName = s;
    }

    public String getLparName() {
        return m_sLparName;
    }

   
	public void setCapacity(String d) throws IllegalUserDataException {
		// turn input from "90.50" to "9050"
		if (d != null) {
			// Strips the point and pads to two decimals: "90.5" gives "905" with one decimal, so
			// one zero is added and 9050 is stored, while "90" gets two zeros and gives 9000.
			// Non-numeric text makes parseInt throw NumberFormatException, and null leaves
			// capacity unchanged.
			String value = d.replace(".", "");
			int decimals = d.indexOf('.') < 0 ? 0 : d.length() - d.indexOf('.') - 1;
			for (int i = decimals; i < 2; i++) {
				value += "0";
			}
			this.capacity = Integer.parseInt(value);
		}
	}

	public String getCapacity() {
		// turn output from "9050" to "90.50"
		String result = String.format("%03d", this.capacity);
		result = result.substring(0, result.length()-2) +  "." +  result.substring(result.length() - 2);
		return result;
	}

    public void setHugeDMA(boolean d) throws IllegalUserDataException {
        this.m_bHugeDMA = d;
    }

    public boolean isHugeDMA() {
        return this.m_bHugeDMA;
    }
    
    
    
    public enum BridgeMode {VEB, VEPA};
    
    public void setBridgeMode(String bridgeMode) throws IllegalUserDataException {
    	// Any other string, including null, leaves the current mode unchanged.
    	if ("VEB".equals(bridgeMode)) {
    		this.bridgeMode = BridgeMode.VEB;	
    	} else if ("VEPA".equals(bridgeMode)) {
    		this.bridgeMode = BridgeMode.VEPA;
    	}
    	
    }

    public String getBridgeMode() {
    	if (this.bridgeMode == BridgeMode.VEB) {
    		return "VEB";
    	} else if(this.bridgeMode == BridgeMode.VEPA) {
    		return "VEPA";
    	} else {
    		return "VEPA"; // default
    	}
    }

 
    public void load() {
    	// Any exception is printed and swallowed. Fields assigned before the failing step keep
    	// their new values, and the rest keep their old ones.
    	try {
	        System.out.println("[devuser] -> LogicalPortGeneralPropertiesBean.load()");
	
	        this.m_bDiagnostic = loadDiagnosticPort();
	        this.m_bPromiscuous = loadPromiscuousPort();
	        this.capacity = loadCapacitySetting();
	
	        this.m_sLparID = this.logicalPort.getLparId();
	        this.m_sLparName = this.logicalPort.getLparName();
	
	        UnsignedInt16 options =  this.logicalPort.getConfiguredOptions();
	
	
	        // The huge-DMA flag is set only when the helper reports "1".
	        String dmamode = SRIOVLogicalPortHelper2.getHugeDmaWindow(options);
	
	        if("1".equals(dmamode))
	            this.m_bHugeDMA = true;
	        else
	            this.m_bHugeDMA = false;
	
	
	        System.out.println("[devuser] <- LogicalPortGeneralPropertiesBean.load()");
        } catch (Exception e) {
        	System.out.println("Exception caught in LogicalPortGeneralPropertiesBean.load()");
        	e.printStackTrace();
        }
    }

    /**
     * Retrieves capacity for FCOE and Ethernet.
     */
    private int loadCapacitySetting() {

    	System.out.println("--------in capcity.load()");
        UnsignedInt32 result = this.logicalPort.getPersonalitySetting();
        System.out.println("--------in capcity.load()" + result);

        
    	// The stored setting is in ten-thousandths, the reverse of save(): 905000 becomes 9050
    	// (90.50), with remainders below 100 dropped. With no setting, the minimum granularity is
    	// used, which validateCapacity accepts.
    	if (result != null) {
    		
    		int value = result.intValue();
        	
    	
        	return value / 100;
        } else {
            return this.getMinimumCapacityGranularity();
        }
    	
    }

    /**
     * Retrieves bridgeMode property; always VEB.
     */
    @Deprecated
    private BridgeMode loadBridgeMode() {
        return BridgeMode.VEB;

    }

    private boolean loadPromiscuousPort() {
        // Null configured options read as promiscuous mode off.
        UnsignedInt16 options = this.logicalPort.getConfiguredOptions();
        if (options != null)
            return SRIOVLogicalPortHelper2.isPromiscuousModeEnabled(options);
        else
            return false;
    }

    private boolean loadDiagnosticPort() {
        // Null configured options read as diagnostic mode off.
        UnsignedInt16 options = this.logicalPort.getConfiguredOptions();
        if (options != null)
            return SRIOVLogicalPortHelper2.isDiagnosticModeEnabled(options);
        else
            return false;
    }

    
    public void save() {
    	
    	try {
    		// Capacity is written first, from hundredths to the setting's ten-thousandths of a
    		// percent. If it throws, the options mask below is not written either, and the failure
    		// is passed on to the panel as a user error.
    		logicalPort.setPersonalitySetting(new UnsignedInt32(capacity * 100L));
    		
    		// Both flags are encoded whether on or off, with the promiscuous value ORed onto the
    		// diagnostic value, and the result is written as the options change mask.
    		int options = 0;
    		
    		if (this.isDiagnostic()) {
    			options = SRIOVLogicalPortHelper2.getDiagnosticMode("1");
    		} else {
    			options = SRIOVLogicalPortHelper2.getDiagnosticMode("0");
    		}
    		
    		if (this.isPromiscuous()) {
    			options |= SRIOVLogicalPortHelper2.getPromiscuousMode("1");
    		} else {
    			options |= SRIOVLogicalPortHelper2.getPromiscuousMode("0");
    		}
    		
    		logicalPort.setConfigOptionsChangeMask(new UnsignedInt16(options));
    		
    		
	        System.out.println("[devuser] <- LogicalPortGeneralPropertiesBean.save()");
    	} catch (Exception e) {
        	System.out.println("Exception caught in LogicalPortGeneralPropertiesBean.save()");
        	e.printStackTrace();
        	throw new IllegalUserDataException(e.getMessage());
        }
    }

    public void panelAction(TaskActionEvent event) {
        // Panel actions are not handled by this bean; any call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

	public void prepare() {
		System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.prepare()");
		
		
		// The promiscuous box shows only for Ethernet ports, and the backing-device box only for
		// FCoE ports on a VIOS partition. Nothing is changed when no task manager is attached.
		if(userTaskManager != null) {
			userTaskManager.setShown(getMountPrefix() + PROMISCUOUS_BOX, isEthernetPort());
			userTaskManager.setShown(getMountPrefix() + BACKING_DEVICE_MSG, isBackingDeviceMsgShown());
			userTaskManager.setShown(getMountPrefix() + BACKING_DEVICE_BOX, isBackingDeviceBoxShown());
		}

	}
	
    public boolean isLparVIOS() {
		System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.isLparVIOS(): " + this.lparVIOS);

		return lparVIOS;
	}

	public void setLparVIOS(boolean lparVIOS) {
		this.lparVIOS = lparVIOS;
	}
	
    /**
     * Used to hide/show the box for backing-device source indicator.
     * -- see "prepare()"
     */
    private boolean isBackingDeviceBoxShown() {
        boolean result = false;

        // A null logical port or port type yields false, which keeps the box hidden.
        if (isFCOEPort() && this.isLparVIOS()) {
            result = true;
        }
        System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.isBackingDeviceBoxShown(): " + result);
        return result;
    }
    
    /**
     * Used to hide/show the message that backing device source is active.
     * 
     * guarantee: backing-device-msg is hidden if backing-device-box is hidden
      
     * @return result
     */
    private boolean isBackingDeviceMsgShown() {
    	boolean result = false;
    	    	
    	if ((isBackingDeviceBoxShown()) && (this.isBackingDevice() == true)) {
    		result = true;
    	}
    	
        System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.isBackingDeviceMsgShown(): " + result);

    	return result;
    }
    
    private boolean isEthernetPort() {
        boolean result = false;

        if (this.logicalPort != null) {

            UnsignedInt8 type = this.logicalPort.getLogicalPortType();
            if (type != null) {
                result = SRIOVLogicalPortHelper2.isLogicalPortTypeEthernet(type);
            }
        }
        System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.isEthernetPort(): " + result);
        return result;
    }

    private boolean isFCOEPort() {
        boolean result = false;

        if (this.logicalPort != null) {
            UnsignedInt8 type = this.logicalPort.getLogicalPortType();
            if (type != null) {
            	System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.isFCOEPort().type: " + type);
                result = SRIOVLogicalPortHelper2.isLogicalPortTypeFCoE(type);
            }
        }
        System.out.println("[FNORD] LogicalPortGeneralPropertiesBean.isFCOEPort(): " + result);
        return result;
    }
    
	public void setAdapter(SRIOVAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	public SRIOVAdapter2 getAdapter() {
		return adapter;
	}

	public void setPhysicalPort(SRIOVPhysicalPort2 physicalPort) {
		this.physicalPort = physicalPort;
	}
	public SRIOVPhysicalPort2 getPhysicalPort() {
		return physicalPort;
	}

}
