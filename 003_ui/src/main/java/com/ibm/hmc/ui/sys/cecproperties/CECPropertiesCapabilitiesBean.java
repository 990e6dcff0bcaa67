/*
 * Builds a read-only, two-column name/value table of a managed system's capabilities from a
 * PICECDataBean. All rows are created once in the constructor, which runs after the base
 * constructor has loaded the TRUE/FALSE strings used as cell values. The table model then reads
 * the rows through the row count, structure, row-at and selection accessors. The row count is
 * fixed before any row is written, and addCapabilityToTable fills rows in order using the shared
 * m_row cursor. load() resets only the structure, the selection and m_idCapabilityTable, so the
 * capability rows built in the constructor are kept.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

public class CECPropertiesCapabilitiesBean extends CECPropertiesAbstractBean
{

  //Various Column Indices
  private final static int NAME_COLUMN = 0;
  private final static int VALUE_COLUMN = 1;
  
  //Name Keys
  private final static String NAME = "name";
  private final static String VALUE = "value";
  private final static String INDENT = "....";
  
  /**
   * Index of the next row that addCapabilityToTable writes. It is never reset, so the rows are
   * built exactly once for each instance.
   */
  private int m_row = 0;
  
  //A two-dimensional array containing informational values for the table.
  private ItemDescriptor[][] m_capabilitiesTable;
  
  //A one-dimensional array containing indices of table rows selected.
  private int[] m_iCapabilityTableSelection = new int[0];
  
  //A two-dimensional array containing ItemDescriptors for the table.
  private ItemDescriptor[][] m_idCapabilityTable;
  
  //A one-dimensional array containing structural values for the table.
  private ColumnDescriptor[] m_cdCapabilityTableStructure;
  

  /**
   * Passing null and false to the base class means getNewCecBean returns null and m_poweredOff is
   * false for this bean.
   */
  public CECPropertiesCapabilitiesBean(PICECDataBean _dataBean)
  {
    super(null, false);
    createListsFromNodeCapability(_dataBean);
  }
  
  public int getCapabilityTableRowCount()
  {
    // Equals the size computed in createListsFromNodeCapability, between 26 and 31.
    return m_capabilitiesTable.length;
    
  }
  
  /**
   * getCapabilityTableRowStructure
   * <p>
   * Description:
   *    called by the Model Code to work out the columnNames and sorting
   * @return
   * <p>
   */
  public ColumnDescriptor[] getCapabilityTableRowStructure()
  {
    // Stays null until load() runs, and after that is an empty array.
    return m_cdCapabilityTableStructure;
  }


  /**
   * getCapabilityTableRowStatus
   * <p>
   * Description:
   *    called by the Model Code to work out the column types
   * @return
   * <p>
   */
  public int getCapabilityTableRowStatus()
  {
    return 3;
  }

  /**
   * setCapabilityTableRowAt
   * <p>
   * Description:
   *    called by the Model Code to store the rows and columns
   * @param _intRowNumber
   * <p>
   */
  public void setCapabilityTableRowAt(int _intRowNumber, ItemDescriptor[] _itemDescriptor)
  {
    // _intRowNumber must be from 0 to getCapabilityTableRowCount() - 1; the row is replaced with
    // the caller's array reference.
    m_capabilitiesTable[_intRowNumber] = _itemDescriptor;
    
  }
  
  /**
   * getCapabilityTableRowAt
   * <p>
   * Description:
   *    called by the Model Code to retrieve the rows and columns
   * @param _intRowNumber
   * @return
   * <p>
   */
  public ItemDescriptor[] getCapabilityTableRowAt(int _intRowNumber)  
  {
    return m_capabilitiesTable[_intRowNumber];
  }
  
  /**
   * setCapabilityTableSelection
   * <p>
   * Description:
   * @param _selectedCapabilityTableRows  an array of integers with all the orignal rows that are selected
   * <p>
   */
  public void setCapabilityTableSelection(int[] _selectedCapabilityTableRows) 
  { 
    // Keeps the caller's array reference. The initial value and load() both set an empty
    // selection.
    m_iCapabilityTableSelection = _selectedCapabilityTableRows; 
  }


  /**
   * getCapabilityTableSelection
   * <p>
   * Description:
   * @return
   *        an array of integers with all the orignal selected rows
   * <p>
   */
  public int[] getCapabilityTableSelection()  
  { 
    return m_iCapabilityTableSelection; 
  }
  
  
  //Generates the non-removable rows in the table.
  private void createListsFromNodeCapability(PICECDataBean _nodeCapability) {
	  
	  // The 26 are the rows added on every path. Each conditional add raises the count first: CoD
	  // adds 2, and SNI, IOR and AME add 1 each. With CoD and AME, for example, the count is 26 +
	  // 2 + 1 = 29. Any new unconditional row needs this base raised, or the array will be too
	  // short.
	  int rows = 26; // Minimum number of rows always displayed
	  boolean isCoDCapable = _nodeCapability.isCUoDCapable();
	  if (isCoDCapable)
		  rows += 2;
	  boolean sniPassingCapable = _nodeCapability.isSNIMsgPassingCapable();
	  if (sniPassingCapable)
		  rows++;
	  boolean isIORCapable = _nodeCapability.isIORCapable();
	  if (isIORCapable)
		  rows++;
	  boolean isAMESupported = _nodeCapability.isAMESupported();
	  if (isAMESupported)
		  rows++;
	  
	  log("createListsFromNodeCapability rows: " + rows);
	  // The array size must match the number of addCapabilityToTable calls below, because each
	  // call writes the row at m_row and then advances it.
	  m_capabilitiesTable = new ItemDescriptor[rows][2];
	  
	  String cuodCapable = HSCResourceBundleUtil.getMessage("CECBundle", "CUOD_CAPABLE");  
	  String procCapable = HSCResourceBundleUtil.getMessage("CECBundle", "COD_PROC_CAPABLE1");
	  String memCapable = HSCResourceBundleUtil.getMessage("CECBundle", "COD_MEM_CAPABLE1");
	  String os400Capable = HSCResourceBundleUtil.getMessage("CECBundle", "OS400_CAPABLE");			
	  String fodCapable = HSCResourceBundleUtil.getMessage("CECBundle", "FOD_CAPABLE");
	  String hcaCapable = HSCResourceBundleUtil.getMessage("CECBundle", "HCA_CAPABLE");
	  String ioServerCapable = HSCResourceBundleUtil.getMessage("CECBundle", "IO_SERVER_CAPABLE");
	  String application5250Capable = HSCResourceBundleUtil.getMessage("CECBundle", "APPLICATION_5250_CAPABLE1");
	  String sniMsgPassingCapable = HSCResourceBundleUtil.getMessage("CECBundle", "SMA_CAPABLE");
	  
	  String iorCapable = HSCResourceBundleUtil.getMessage("CECBundle", "IOR_CAPABLE");
	  
	  String hugePageCapable = HSCResourceBundleUtil.getMessage("CECBundle", "HUGE_PAGE_CAPABLE");
	  
	  String bsrCapable = HSCResourceBundleUtil.getMessage("CECBundle", "BSR_CAPABLE");
	  
	  String failoverCapable = HSCResourceBundleUtil.getMessage("CECBundle", "FAILOVER_FSP_CAPABLE");
	  
	  String seaFailoverCapable = HSCResourceBundleUtil.getMessage("CECBundle", "SEA_FAILOVER_CAPABLE");
	  String redundantErrPathCapable = HSCResourceBundleUtil.getMessage("CECBundle", "REDUNDANT_ERR_PATH_CAPABLE");
	  String gxplusCapability = HSCResourceBundleUtil.getMessage("CECBundle", "GXPLUS_ADAPTER_PRESENT1");
	  String heaCapable = HSCResourceBundleUtil.getMessage("CECBundle", "HEA_CAPABLE");
	  String lparCompatibility = HSCResourceBundleUtil.getMessage("CECBundle", "LPAR_COMPATIBILITY_CAPABLE");
	  String compatibility = HSCResourceBundleUtil.getMessage("CECBundle", "LPAR_AVAIL_PRIORITY_CAPAIBILITY");
	  String electronicErrorRep = HSCResourceBundleUtil.getMessage("CECBundle", "ELECTRONIC_ERR_REPORTING_CAPABLE");
	  
	  String donorMode = HSCResourceBundleUtil.getMessage("CECBundle",  "DONOR_MODE_CAPABILITY");
	  String activeMigration = HSCResourceBundleUtil.getMessage("CECBundle",  "ACTIVE_MIGRATION_CAPABLE");
	  String inactiveMigration = HSCResourceBundleUtil.getMessage("CECBundle",  "INACTIVE_MIGRATION_CAPABLE");
	  String vSwitchCapable = HSCResourceBundleUtil.getMessage("CECBundle",  "VIRTUAL_SWITCH_CAPABLE");
	  String vFCCapable= HSCResourceBundleUtil.getMessage("CECBundle",  "VIRTUAL_FC_CAPABLE");
	  String vrmCapable= HSCResourceBundleUtil.getMessage("CECBundle",  "VRM_CAPABLE");
	  String ameCapable= HSCResourceBundleUtil.getMessage("CECBundle",  "AME_CAPABLE");
	  
	  String hibernationCapable = HSCResourceBundleUtil.getMessage("CECBundle",  "HIBERNATION_CAPABLE");
	  String remoteRestartCapable = HSCResourceBundleUtil.getMessage("CECBundle",  "REMOTE_RESTART_CAPABLE");

	  // Row order here is the order shown in the table, starting with this memory-pool row.
	  addCapabilityToTable(vrmCapable, _nodeCapability.isMemPoolCapable());
	  // SP Power saving capable
	  final String spPowerSavingCapable = new LocalizableText(
					"com.ibm.hmc.common.bundles.SysCapabilities", "sp_power_saving_capable")
  			.toString();

	  final String platformPowerSavingCapable = new LocalizableText(
					"com.ibm.hmc.common.bundles.SysCapabilities", "platform_power_saving_capable")
					.toString();

	  addCapabilityToTable(os400Capable, _nodeCapability.isOS400Capable());
	  // The "...." prefix marks a sub-row that belongs to the preceding row.
	  addCapabilityToTable("...." + application5250Capable, _nodeCapability.is5250Capable());
	  // The CUoD row always appears, showing TRUE or FALSE. Its two indented sub-rows are added
	  // only when it is TRUE, which matches the +2 in the count.
	  addCapabilityToTable(cuodCapable, isCoDCapable);
	  if (isCoDCapable)
	  {
	    addCapabilityToTable("...." + procCapable, _nodeCapability.isCodPermanentProcCapable());
	    addCapabilityToTable("...." + memCapable, _nodeCapability.isCodPermanentMemoryCapable());
	  }
	  addCapabilityToTable(fodCapable, _nodeCapability.isSharedProcCapable());
	  addCapabilityToTable(ioServerCapable, _nodeCapability.isIOServerCapable());
	  // The SNI and IOR rows are added only when their flag is true, so when present they always
	  // show TRUE.
	  if (sniPassingCapable)
	    addCapabilityToTable(sniMsgPassingCapable, sniPassingCapable);
	  addCapabilityToTable(hcaCapable, _nodeCapability.allowHCA());
	  addCapabilityToTable(heaCapable, _nodeCapability.allowHEA());
	  addCapabilityToTable(hugePageCapable, _nodeCapability.isHugePageCapable());   
	  addCapabilityToTable(bsrCapable, _nodeCapability.isBSRSupported());
	  
	  addCapabilityToTable(failoverCapable, _nodeCapability.isFspFailoverCapable());
	  addCapabilityToTable(seaFailoverCapable, _nodeCapability.isTrunkPrioritySupported());
	  addCapabilityToTable(redundantErrPathCapable, _nodeCapability.isRedundantErrPathSupported());
	  addCapabilityToTable(gxplusCapability, _nodeCapability.isFspCmCapable());
	  if (isIORCapable)
	    addCapabilityToTable(iorCapable, isIORCapable);

	  addCapabilityToTable(activeMigration, _nodeCapability.isActiveLparMigrSupported());
	  addCapabilityToTable(inactiveMigration, _nodeCapability.isInactiveLparMigrSupported());
	  addCapabilityToTable(lparCompatibility, _nodeCapability.isLparProcCompatModeSupported());
	  // This row and the next both read isPAPAndEERSupported, so they always show the same value.
	  addCapabilityToTable(compatibility, _nodeCapability.isPAPAndEERSupported());
	  addCapabilityToTable(electronicErrorRep, _nodeCapability.isPAPAndEERSupported());
	  addCapabilityToTable(donorMode, _nodeCapability.isSharedDedicatedModeSupported());
          addCapabilityToTable(spPowerSavingCapable, _nodeCapability.isFspPowerSavingCapable()); 
          addCapabilityToTable(platformPowerSavingCapable, _nodeCapability.isPlatformPowerSavingCapable());
	  addCapabilityToTable(vSwitchCapable, _nodeCapability.isVSwitchCapable());
	  addCapabilityToTable(vFCCapable, _nodeCapability.isVFCCapable());
	  // The AME row appears when AME is supported, but its value comes from isAMECapable, so it
	  // can show FALSE.
	  if (isAMESupported)
	    addCapabilityToTable(ameCapable, _nodeCapability.isAMECapable());

	  addCapabilityToTable(hibernationCapable, _nodeCapability.isHibernationCapable());
	  addCapabilityToTable(remoteRestartCapable, _nodeCapability.isRemoteRestartCapable());
	  
  }
  
  private void addCapabilityToTable(String _capName, boolean _capValue){
  	// Cell ids are built from the row index, e.g. row 3 gets "name3" and "value3".
  	m_capabilitiesTable[m_row][0] = new ItemDescriptor(NAME + m_row, _capName);
	// The value cell holds the localized TRUE or FALSE string from the base class, not the boolean
	// itself.
	if (_capValue)
		m_capabilitiesTable[m_row][1] = new ItemDescriptor(VALUE + m_row, TRUE);
	else
		m_capabilitiesTable[m_row][1] = new ItemDescriptor(VALUE + m_row, FALSE);
  	m_row++;
  }
  
  public Capabilities getCapabilities()
  {
    return null;
  }

  @Override
  public void verifyChanges() throws IllegalUserDataException
  {

  }

  @Override
  public void load()
  {
    // Only these three fields are reset; m_capabilitiesTable and m_row are left unchanged, so
    // calling load() again keeps the rows.
    m_idCapabilityTable = new ItemDescriptor[0][0];
    m_cdCapabilityTableStructure = new ColumnDescriptor[0];
    m_iCapabilityTableSelection = new int[0];
  }

  @Override
  public void save()
  {

  }
  
}
