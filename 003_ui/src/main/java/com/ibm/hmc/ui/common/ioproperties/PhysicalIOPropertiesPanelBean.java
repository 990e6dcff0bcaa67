/*
 * Binds the properties of one physical I/O slot to a panel and writes the I/O pool ID back into
 * the slot bean. The framework calls prepare(), which runs super.prepare() and then init(). init()
 * copies display values from the PIIOSlotDataBean: description, location, "type-model" and serial
 * with UNKNOWN fallbacks, PCI IDs as hex strings, capability rows decoded from the iopInfo bit
 * set, and sorted feature codes. prepare() then sets the pool-group selection from the pool ID and
 * disables that group unless setIOPoolIDEnabled(true) was called beforehand. The pool ID moves
 * through m_IOPoolID, where "65535" means no pool.
 */
package com.ibm.hmc.ui.common.ioproperties;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.util.ByteUtilities;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.TreeSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public final class PhysicalIOPropertiesPanelBean extends PanelBean
{

	/**
	 * Element path used as the second entry of the pool-group selection array; its presence marks
	 * the group as switched on.
	 */
	private static final String PANELMOUNTPREFIX = "PhysicalIOSlotInfoGeneralPanel" + //$NON-NLS-1$
			".IOPoolIDGroup"; //$NON-NLS-1$

	private static final String BUNDLE = "PIHSCCommonBundle"; //$NON-NLS-1$

	/**
	 * Localized labels are fetched once, when the class loads. UNKNOWN fills in missing VPD
	 * values, and the rest label the capability rows built by getItemDescriptors.
	 */
	private static final String UNKNOWN = HSCResourceBundleUtil.getMessage(BUNDLE, "UNKNOWN"); //$NON-NLS-1$
	private static final String LOADSOURCE = HSCResourceBundleUtil.getMessage(BUNDLE, "LOADSOURCE"); //$NON-NLS-1$
	private static final String ALT_LOADSOURCE = HSCResourceBundleUtil.getMessage(BUNDLE, "ALT_LOADSOURCE"); //$NON-NLS-1$
	private static final String ECS = HSCResourceBundleUtil.getMessage(BUNDLE, "ECS"); //$NON-NLS-1$
	private static final String CONSOLE_TWINAX = HSCResourceBundleUtil.getMessage(BUNDLE,
			"CONSOLE_TWINAX"); //$NON-NLS-1$
	private static final String CONSOLE_DIRECT = HSCResourceBundleUtil.getMessage(BUNDLE,
			"CONSOLE_DIRECT"); //$NON-NLS-1$
	private static final String CONSOLE_LAN = HSCResourceBundleUtil.getMessage(BUNDLE,
			"CONSOLE_LAN"); //$NON-NLS-1$
	private static final String CAPABLE = HSCResourceBundleUtil.getMessage(BUNDLE,
			"CAPABLE"); //$NON-NLS-1$
	private static final String ATTACHED = HSCResourceBundleUtil.getMessage(BUNDLE,
			"ATTACHED"); //$NON-NLS-1$

	/**
	 * Source of every displayed value and target of setIOPoolID. If it is null, init returns at
	 * once and the constructor's empty defaults stay on screen.
	 */
	private final PIIOSlotDataBean m_slotBean;

	/**
	 * Becomes true in init when the slot reports a VPD type. In that case feature codes are not
	 * computed and their label is hidden.
	 */
	private boolean m_hasCCIN;


	private String m_description;
	private String m_locationCode;
	private String m_featureCode;
	private String m_PCIVendorID;
	private String m_PCIDeviceID;
	private String m_PCISubsysVendorID;
	private String m_PCISubsysDeviceID;
	private String m_PCIClassCode;
	private String m_PCIRevisionID;

	/**
	 * A length-one array means the pool group is off. prepare replaces it with {"",
	 * PANELMOUNTPREFIX} to mean on, and setIOPoolGroupSelection treats any length-one array as
	 * off.
	 */
	private String[] m_IOPoolGroupSelection = new String[1];

	private String m_IOPoolID;
	private String m_typeModel;
	private String m_serialNumber;

	private int[] m_iCapabilitiesListSelection;
	/**
	 * Each row holds two descriptors, a type label and a state label. The field stays null until
	 * init runs with a slot bean.
	 */
	private ItemDescriptor[][] m_idCapabilitiesList;

	/**
	 * Read by prepare through isIOPoolIDEnabled. The default false disables the IOPoolGroup
	 * element.
	 */
	private boolean poolID = false;
	
	/**
	 * String form of the "no pool" value, which is the largest UnsignedInt16. setIOPoolID stores
	 * it for blank input, and getIOPoolID shows it as a single space.
	 */
	private final static String NOPOOLSTR = "65535";
	
	private String m_sIOPoolID;
	


	/**
	 * Every string starts empty so the getters return non-null text even when init has nothing to
	 * read.
	 */
	public PhysicalIOPropertiesPanelBean(PIIOSlotDataBean slotBean)
	{
		super();
		m_slotBean = slotBean;
		m_description = ""; //$NON-NLS-1$
		m_locationCode = ""; //$NON-NLS-1$
		m_featureCode = ""; //$NON-NLS-1$
		m_PCIVendorID = ""; //$NON-NLS-1$
		m_PCIDeviceID = ""; //$NON-NLS-1$
		m_PCISubsysVendorID = ""; //$NON-NLS-1$
		m_PCISubsysDeviceID = ""; //$NON-NLS-1$
		m_PCIClassCode = ""; //$NON-NLS-1$
		m_PCIRevisionID = ""; //$NON-NLS-1$
		m_IOPoolID = ""; //$NON-NLS-1$
		m_IOPoolGroupSelection[0] = null;
		m_hasCCIN = false;
		m_typeModel = ""; //$NON-NLS-1$
		m_serialNumber = ""; //$NON-NLS-1$

		setBeanName("PhysicalIOPropertiesPanelBean"); //$NON-NLS-1$
	}

	public boolean hasCCIN()
	{
		return m_hasCCIN;
	}				    

	public void panelAction(TaskActionEvent evt)
	{
		final String methodName = "panelAction"; //$NON-NLS-1$
		logInfo(methodName, "->"); //$NON-NLS-1$
		log("GUI-CHY :: panelAction() with evt: " + evt);//$NON-NLS-1$
	}

	public void prepare()
	{
		final String methodName = "prepare"; //$NON-NLS-1$
		logInfo(methodName, "->"); //$NON-NLS-1$

		// The base prepare runs first. init then fills the fields, and only after that can the
		// pool ID be checked against NOPOOLSTR.
		super.prepare();

		init();

		
		boolean enable = isIOPoolIDEnabled();
		

		// After init, m_IOPoolID is the slot's pool as text. Pool 3 gives "3", which differs from
		// "65535", so the group is marked on. If the slot bean is null, the value is still "",
		// which also counts as on.
		if (!m_IOPoolID.equals(NOPOOLSTR)) 
		{
					// create array: "", PANELMOUNTPREFIX
					m_IOPoolGroupSelection = new String[2];
					m_IOPoolGroupSelection[0] = ""; //$NON-NLS-1$
					m_IOPoolGroupSelection[1] = PANELMOUNTPREFIX;
			
					log("MONA "+"prepare () GUI-CHY :: enable "+enable); //$NON-NLS-1$
			
		}
		
		
		// Enablement depends only on the flag, not on the selection. Call setIOPoolIDEnabled
		// before prepare for it to take effect.
		if(!enable)			
		{
			userTaskManager.setEnabled(getMountPrefix() + "IOPoolGroup", false); //$NON-NLS-1$	
		}


			        					    


		logInfo(methodName, "<-"); //$NON-NLS-1$
	}



	/***********************************************************************/
	/*
	 * Below are getters and setters to satisfy data binding between backend bean and front end GUI.
	 */
	/***********************************************************************/

	/* Capabilities List */
	public int[] getCapabilitiesListSelection()
	{
		return m_iCapabilitiesListSelection;
	}    

	public void setCapabilitiesListSelection(int[] selected) throws IllegalUserDataException
	{
		m_iCapabilitiesListSelection = selected;
	}    

	public ItemDescriptor[] getCapabilitiesListRowAt(int index)
	{
		return m_idCapabilitiesList[index];
	}

	public void setCapabilitiesListRowAt(int index, ItemDescriptor[] items)
	{
		m_idCapabilitiesList[index] = items;
	}
	/**
	 * Returns 0 when the list is still null, which happens when prepare has not run or the slot
	 * bean is null.
	 */
	public int getCapabilitiesListRowCount()
	{
		int count = 0;
		if ( m_idCapabilitiesList != null )
		{
			count = m_idCapabilitiesList.length;
		}
		return count;
	}

	public int getCapabilitiesListRowStatus()
	{
		return 3; 
	}

	/* Description */
	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String s) throws IllegalUserDataException
	{
		m_description = s;
	}
	/* Location Code */
	public String getLocationCode()
	{
		return m_locationCode;
	}

	public void setLocationCode(String s) throws IllegalUserDataException
	{
		m_locationCode = s;
	}
	/* FeatureCode */
	public String getFeatureCode()
	{
		return m_featureCode;
	}

	public void setFeatureCode(String s) throws IllegalUserDataException
	{
		m_featureCode = s;
	}
	/* VendorID */
	public String getPCIVendorID()
	{
		return m_PCIVendorID;
	}

	public void setPCIVendorID(String s) throws IllegalUserDataException
	{
		m_PCIVendorID = s;
	}
	/* DeviceID */
	public String getPCIDeviceID()
	{
		return m_PCIDeviceID;
	}

	public void setPCIDeviceID(String s) throws IllegalUserDataException
	{
		m_PCIDeviceID = s;
	}
	/* SubsysVendorID */
	public String getPCISubsysVendorID()
	{
		return m_PCISubsysVendorID;
	}

	public void setPCISubsysVendorID(String s) throws IllegalUserDataException
	{
		m_PCISubsysVendorID = s;
	}
	/* SubsysDeviceID */
	public String getPCISubsysDeviceID()
	{
		return m_PCISubsysDeviceID;
	}

	public void setPCISubsysDeviceID(String s) throws IllegalUserDataException
	{
		m_PCISubsysDeviceID = s;
	}
	/* ClassCode */
	public String getPCIClassCode()
	{
		return m_PCIClassCode;
	}

	public void setPCIClassCode(String s) throws IllegalUserDataException
	{
		m_PCIClassCode = s;
	}
	/* RevisionID */
	public String getPCIRevisionID()
	{
		return m_PCIRevisionID;
	}

	public void setPCIRevisionID(String s) throws IllegalUserDataException
	{
		m_PCIRevisionID = s;
	}
	/* IOPoolGroup Selection */
	public String[] getIOPoolGroupSelection()
	{
		return m_IOPoolGroupSelection;
	}
	// on, and off

	public void setIOPoolGroupSelection(String[] selected) throws IllegalUserDataException
	{
		m_IOPoolGroupSelection = selected;
		if ( m_IOPoolGroupSelection.length == 1 ) {
			//this is off clear the id
			setIOPoolID(""); //$NON-NLS-1$
			
			getUserTaskManager().refreshAllElements();
		}
	}

	/* IOPoolID */
	public String getIOPoolID()
	{

		// This overwrites the field itself, so after the first read a "no pool" value is held as "
		// " rather than NOPOOLSTR.
		if (m_IOPoolID.equals(NOPOOLSTR)) 
		{
			m_IOPoolID = " ";
		}
	
		return m_IOPoolID;		
	}
	public String[] getIOPoolIDSuggestionList(String prefex) {
		return null;	
	}

	/**
	 * Whitespace-only input becomes NOPOOLSTR, and other text is stored untrimmed. Null input
	 * throws a NullPointerException from trim().
	 */
	public void setIOPoolID(String d) throws IllegalUserDataException
	{


		if (d.trim().equals(""))         
			m_IOPoolID = NOPOOLSTR;                    
		else
			m_IOPoolID = d;                
	
		// The trimmed text is parsed into an UnsignedInt16 and pushed to the slot bean. If a
		// NumberFormatException is thrown, the text stays in m_IOPoolID, only logs are written,
		// and the slot bean keeps its earlier pool.
		try
		{
	
			UnsignedInt16 poolId = new UnsignedInt16(m_IOPoolID.trim());
			m_slotBean.setIoPool(poolId);
		}
		catch(NumberFormatException ne)
		{		        	
	     		    log(" EXCEPTION : "+ne.getStackTrace());                                  
			log("PhysicalIOPropertiesPanelBean:NumberFormatException while trying to convert invalid IOPoolID string to number "); //$NON-NLS-1$
		}		
	}

	/* Type-Model */
	public String getTypeModel()
	{
		return m_typeModel;
	}

	public void setTypeModel(String s) throws IllegalUserDataException
	{
		m_typeModel = s;
	}
	/* SerialNumber */
	public String getSerialNumber()
	{
		return m_serialNumber;
	}

	public void setSerialNumber(String s) throws IllegalUserDataException
	{
		m_serialNumber = s;
	}


	/**
	 * Fills every display field from the slot bean. The IOPoolID field is read last so that
	 * prepare can test it.
	 */
	private void init()
	{
		final String methodName = "init"; //$NON-NLS-1$

		logInfo(methodName, "->"); //$NON-NLS-1$

		if ( m_slotBean == null )
		{
			return; // no bean, UI is not populated with any data.
		}

		m_description = m_slotBean.getBestKnownDescription();
		m_locationCode = m_slotBean.getDrcName();
		String type = m_slotBean.getVpdType();

		if ( type == null )
		{
			m_typeModel = UNKNOWN;
		}
		else
		{
			m_typeModel = type;
		}
		// The two parts are always joined with a dash. For example, type "1234" with a null model
		// gives "1234-" followed by the UNKNOWN text.
		m_typeModel += "-"; //$NON-NLS-1$

		String model = m_slotBean.getVpdModel();
		if ( model == null )
		{
			m_typeModel += UNKNOWN;
		}
		else
		{
			m_typeModel += model;
		}

		m_serialNumber = m_slotBean.getVpdSerial();
		if ( m_serialNumber == null )
		{
			m_serialNumber = UNKNOWN;
		}


		/* Properties tab */

		// Vendor ID
		UnsignedInt16 vendorID = m_slotBean.getPciVendorId();
		// Each PCI field stays "" when the slot bean returns null. The revision ID is an 8-bit
		// value and uses the two-argument toHexString.
		if ( vendorID != null )
		{
			m_PCIVendorID = ByteUtilities.toHexString(vendorID);
		}

		UnsignedInt16 deviceID = m_slotBean.getPciDeviceId();
		if ( deviceID != null )
		{
			m_PCIDeviceID = ByteUtilities.toHexString(deviceID);
		}

		UnsignedInt16 subsysVendorID = m_slotBean.getPciSubsVendId();
		if ( subsysVendorID != null )
		{
			m_PCISubsysVendorID = ByteUtilities.toHexString(subsysVendorID);
		}

		UnsignedInt16 subsysDeviceID = m_slotBean.getPciSubsDevId();
		if ( subsysDeviceID != null )
		{
			m_PCISubsysDeviceID = ByteUtilities.toHexString(subsysDeviceID);
		}

		UnsignedInt16 classCode = m_slotBean.getPciClass();
		if ( classCode != null )
		{
			m_PCIClassCode = ByteUtilities.toHexString(classCode);
		}

		UnsignedInt8 revisionID = m_slotBean.getPciRevisionId();
		if ( revisionID != null )
		{
			m_PCIRevisionID = ByteUtilities.toHexString(revisionID, 2);
		}


		/* Capabilities List tab */

		BitSet iopInfo = m_slotBean.getIopInfo();
		// Capability rows are built only when bit 1 is set. Otherwise an empty array gives a row
		// count of 0.
		if ( iopInfo != null && iopInfo.get(1) )
		{ 
			log("GUI-CHY :: CREATELPAR : Has iopInfo");  //$NON-NLS-1$
			m_idCapabilitiesList = getItemDescriptors(iopInfo);
		}
		else
		{
			log("GUI-CHY :: CREATELPAR : No iopInfo");  //$NON-NLS-1$
			m_idCapabilitiesList = new ItemDescriptor[0][0];
		}


		/* General tab. */


		if ( type != null )
		{
			m_hasCCIN = true;
		}
		else
		{
			UnsignedInt16[] featureCodes = m_slotBean.getFeatureCodes();
			if ( featureCodes != null && featureCodes.length > 0 )
			{
				// use TreeSet to order the fc.
				// we won't care about the duplicates between diff fc sets
				// if there are dups, the set will only contain one copy of the entry.
				TreeSet<Integer> fcSet = new TreeSet<Integer>(); 
				// Null entries are skipped. For example, codes {30, 12, 30} collapse in the
				// TreeSet to 12, 30 and display as "12, 30".
				UnsignedInt16 tmp16 = null;
				for ( int i=0; i<featureCodes.length; i++ )
				{
					tmp16 = featureCodes[i];
					if ( tmp16 != null )
					{
						fcSet.add(new Integer(tmp16.intValue()));
					}
				}
				StringBuffer fcStrs = new StringBuffer();
				Iterator<Integer> itr = fcSet.iterator();
				Integer tmpInt = null;
				while (itr.hasNext()) 
				{
					tmpInt = itr.next();
					fcStrs.append(tmpInt.toString());
					if (itr.hasNext()) 
					{
						fcStrs.append(", "); //$NON-NLS-1$
					}
				}
				m_featureCode = fcStrs.toString();
			}
		}

		/* IOP Pool ID tab */
		m_IOPoolID = m_slotBean.getIoPool().toString();


		log("GUI-CHY :: CREATELPAR : hasCCIN = " + m_hasCCIN);  //$NON-NLS-1$

		// remove feature code if slot has CCIN.
		if ( hasCCIN() )
		{
			log("GUI-CHY :: CREATELPAR : Slot has CCIN. Removing FeatureCodeLabel.");  //$NON-NLS-1$
			userTaskManager.setShown(getMountPrefix() + "FeatureCodeLabel", false); //$NON-NLS-1$
		}

		logInfo(methodName, "<-"); //$NON-NLS-1$
	}

	/**
	 * All output goes to the "GUI_SERVER" log, prefixed with the bean name. log() passes an empty
	 * method name.
	 */
	private void logInfo(String methodName, String string)
	{
		HMCLogger.info("GUI_SERVER", getBeanName() + ": " + methodName + " " + string); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void log(String message)
	{
		logInfo("", message); //$NON-NLS-1$
	}

	/**
	 * Builds one row per capability in a fixed order. For load source (bits 5/4), alternate load
	 * source (7/6), ECS (9/8) and twinax console (11/10), the higher bit means ATTACHED and wins
	 * over the lower bit, which means CAPABLE. Bits 12 and 13 add direct and LAN console rows,
	 * always as CAPABLE. For example, bits 4, 5 and 9 give two rows: load source ATTACHED, then
	 * ECS ATTACHED.
	 */
	private ItemDescriptor[][] getItemDescriptors(BitSet iopInfo)
	{
		ItemDescriptor[][] ids = (ItemDescriptor[][])null;
		ItemDescriptor[] loadsource = null;
		ItemDescriptor[] altLoadsource = null;
		ItemDescriptor[] ecs = null;
		ItemDescriptor[] twinaxConsole = null;
		ItemDescriptor[] opConsole = null;
		ItemDescriptor[] lanConsole = null;

		ArrayList list = new ArrayList();
		if ( iopInfo.get(5) )
		{
			loadsource = new ItemDescriptor[2];
			loadsource[0] = new ItemDescriptor("LoadsourceType", LOADSOURCE); //$NON-NLS-1$
			loadsource[1] = new ItemDescriptor("LoadsourceCap", ATTACHED); //$NON-NLS-1$
		}
		if ( loadsource == null && iopInfo.get(4) )
		{ 
			loadsource = new ItemDescriptor[2];
			loadsource[0] = new ItemDescriptor("LoadsourceType", LOADSOURCE); //$NON-NLS-1$
			loadsource[1] = new ItemDescriptor("LoadsourceCap", CAPABLE); //$NON-NLS-1$
		}
		if ( loadsource != null )
		{
			list.add(loadsource);
		}

		if ( iopInfo.get(7) )
		{
			altLoadsource = new ItemDescriptor[2];
			altLoadsource[0] = new ItemDescriptor("AltLoadsourceType", ALT_LOADSOURCE); //$NON-NLS-1$
			altLoadsource[1] = new ItemDescriptor("AltLoadsourceCap", ATTACHED); //$NON-NLS-1$
		}
		if ( altLoadsource == null && iopInfo.get(6) )
		{
			altLoadsource = new ItemDescriptor[2];
			altLoadsource[0] = new ItemDescriptor("AltLoadsourceType", ALT_LOADSOURCE); //$NON-NLS-1$
			altLoadsource[1] = new ItemDescriptor("AltLoadsourceCap", CAPABLE); //$NON-NLS-1$
		}
		if ( altLoadsource != null )
		{
			list.add(altLoadsource);
		}

		if ( iopInfo.get(9) )
		{
			ecs = new ItemDescriptor[2];
			ecs[0] = new ItemDescriptor("ECSType", ECS); //$NON-NLS-1$
			ecs[1] = new ItemDescriptor("ECSCap", ATTACHED); //$NON-NLS-1$
		}
		if ( ecs == null && iopInfo.get(8) )
		{
			ecs = new ItemDescriptor[2];
			ecs[0] = new ItemDescriptor("ECSType", ECS); //$NON-NLS-1$
			ecs[1] = new ItemDescriptor("ECSCap", CAPABLE); //$NON-NLS-1$
		}
		if ( ecs != null )
		{
			list.add(ecs);
		}

		if ( iopInfo.get(11) )
		{
			twinaxConsole = new ItemDescriptor[2];
			twinaxConsole[0] = new ItemDescriptor("TwinaxType", CONSOLE_TWINAX); //$NON-NLS-1$
			twinaxConsole[1] = new ItemDescriptor("TwinaxCap", ATTACHED); //$NON-NLS-1$
		}
		if ( twinaxConsole == null && iopInfo.get(10) )
		{
			twinaxConsole = new ItemDescriptor[2];
			twinaxConsole[0] = new ItemDescriptor("TwinaxType", CONSOLE_TWINAX); //$NON-NLS-1$
			twinaxConsole[1] = new ItemDescriptor("TwinaxCap", CAPABLE); //$NON-NLS-1$
		}
		if ( twinaxConsole != null )
		{
			list.add(twinaxConsole);
		}

		if ( iopInfo.get(12) )
		{
			opConsole = new ItemDescriptor[2];
			opConsole[0] = new ItemDescriptor("DirectType", CONSOLE_DIRECT); //$NON-NLS-1$
			opConsole[1] = new ItemDescriptor("DirectCap", CAPABLE); //$NON-NLS-1$
			list.add(opConsole);
		}

		if ( iopInfo.get(13) )
		{
			lanConsole = new ItemDescriptor[2];
			lanConsole[0] = new ItemDescriptor("LANType", CONSOLE_LAN); //$NON-NLS-1$
			lanConsole[1] = new ItemDescriptor("LANCap", CAPABLE); //$NON-NLS-1$
			list.add(lanConsole);
		}

		// Copies the rows in insertion order into an array of 0 to 6 rows.
		ids = new ItemDescriptor[list.size()][];
		Iterator itr = list.iterator();
		ItemDescriptor[] items = null;
		int i=0;
		while ( itr.hasNext() )
		{
			items = (ItemDescriptor[])itr.next();
			ids[i] = items;
			i++;
		}

		return ids;
	}

    private boolean isIOPoolIDEnabled()
    {
		return poolID;
	}
	
	public void setIOPoolIDEnabled(boolean b)
	{
		poolID = b;
		
	}


	public Capabilities getCapabilities()
	{
		return null;
	}

	@Override
	public void verifyChanges() throws IllegalUserDataException
	{
	}

	/**
	 * Clears only m_sIOPoolID. The display data is loaded by prepare, not here.
	 */
	@Override
	public void load() 
	{
		m_sIOPoolID = ""; 
	}

	@Override
	public void save()
	{				    
	}
}
