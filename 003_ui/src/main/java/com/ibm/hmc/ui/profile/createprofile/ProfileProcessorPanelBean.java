/*
 * Backs a panel that edits a partition profile's processor settings in either dedicated or shared
 * mode. The constructor reads system limits from the CEC data bean through setupBean. prepare then
 * runs init, which copies the profile's stored values into fields, loads shared processor pools
 * and shows the group that fits the mode. The framework moves panel values through the getters and
 * setters: processing units live in the profile bean in hundredths, while counts, weight and
 * interactive values live in fields. On Ok, verifyChanges checks the rules for the current mode
 * and save writes the fields back into the profile bean.
 */
package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.SharedProcPool;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PISharedProcessorPoolDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Uses m_newProfileBean, userTaskManager, getMountPrefix, log and postTaskletRequest from
 * ProfAbstractPanelBean.
 */
public final class ProfileProcessorPanelBean extends ProfAbstractPanelBean
{
  private static final String TRACE_MASKT = "AGLPPPBT";

  // Button element name suffixes; panelAction only handles events whose
  // element name ends with one of these.
  public static final String ADVANCED_BUTTON = "advancedbutton";
  public static final String OK_BUTTON = "okbutton";
  public static final String CANCEL_BUTTON = "cancelbutton";

  private static final int m_vprocMultiple = 2;

  /////////////
  // PRIVATE BUTTON STRING
  /////////////

  private static final String CAPPEDBUTTON_S = "Capped";
  /**
   * Radio values for the sharing mode group. setSharingModeGroupSelection maps the capped label to
   * mode 0 and any other single value to mode 1, and getSharingModeGroupSelection maps them back.
   */
  private static final String UNCAPPEDBUTTON_S = "Uncapped";

  /////////////
  // PRIVATE SEPARATOR
  /////////////

  private static final String SEP = "\n";

  /////////////
  // PRIVATE panel element names
  /////////////

  private static final String MAX_PROC_UNIT = "MaxProcUnits";
  /**
   * These names, and the field names below, are passed to getIUDE, which prefixes them with the
   * mount prefix to point an error at the failing element.
   */
  private static final String DESIRED_PROC_UNIT = "DesiredProcUnits";
  private static final String MIN_PROC_UNIT = "MinProcUnits";

  private static final String MAX_PROC_FIELD = "MaxProcs";
  private static final String DESIRED_PROC_FIELD = "DesiredProcs";
  private static final String MIN_PROC_FIELD = "MinProcs";

  private static final String MIN_VPROC_FIELD = "MinVirtualProcs"; 
  private static final String DES_VPROC_FIELD = "VirtualProcs";
  private static final String MAX_VPROC_FIELD = "MaxVirtualProcs";

  /**
   * Loaded once in the constructor from the profile resource bundle.
   */
  private final String m_DESIRED_PROCS_NOT_IN_RANGE;
  private final String m_DESIRED_VPROCS_NOT_IN_RANGE;
  private final String m_DESIRED_PROC_UNITS_NOT_IN_RANGE;
  private final String m_DESIRED_PROCS_TOO_SMALL;
  private final String m_DESIRED_PROC_UNITS_TOO_BIG_FOR_VPROCS;
  private final String m_MIN_PROC_UNITS_TOO_BIG_FOR_MIN_VPROCS;
  private final String m_MAX_PROC_UNITS_TOO_BIG_FOR_MAX_VPROCS;

  private final PIHSCCECClient m_cecClient;
  private final PICECDataBean m_cecBean;
  /**
   * Configurable processing units in hundredths of a processor. getTotalProcs shows them as whole
   * processors, and getTotalProcUnits shows them with two decimals.
   */
  private long m_totalProcUnits;
  private int m_minProcs;
  private int m_desiredProcs;
  private int m_maxProcs;

  private short m_procPool = 0;
  private short m_sharingMode; // capped[0] or uncapped[1]
  private boolean m_uncapped; // default is capped
  private short m_uncappedWeight;

  /**
   * Capacity in hundredths. The dedicated checks divide it by 100 to compare whole processors,
   * while the shared checks compare units directly.
   */
  private long m_capacityProcUnits;
  private long m_maxOS400ProcUnits;
  /**
   * Filled from the same CEC value as m_maxOS400ProcUnits, so it is also in hundredths; the checks
   * divide it by 100 or compare it with virtual processors times 100.
   */
  private int m_maxOS400Procs;

  /**
   * Smallest number of units one virtual processor can hold, in hundredths. It stays zero unless
   * setupBean gets a value from the CEC bean.
   */
  private int m_minProcUnitsPerVProc;
  /**
   * How many virtual processors one whole processor backs, derived in setupBean; for 10 units per
   * virtual processor it is 10.
   */
  private int m_vprocRatio;

  private int m_virtualProcs;
  /**
   * CEC bound on virtual processors. init also sets it as the maximum attribute of the max virtual
   * processor field.
   */
  private int m_maxVprocPerLpar;
  private int m_minVirtualProcs;
  private int m_maxVirtualProcs;

  /**
   * Optimal interactive range in hundredths, filled by updateInteractiveProcUnits and shown by
   * getOptimalInteractiveRange.
   */
  private int m_minOptimalInteractive;
  private int m_maxOptimalInteractive;
  private int m_desiredInteractive;
  private int m_minInteractive;
  private int m_maxInteractive;
  private boolean m_interactivePerfCap = false;

  private ValueDescriptor[] m_vdSharedProcPool = null;
  private String m_sharedProcPool = null;
  private HashMap m_sppMap = null; // HashMap<String, UnsignedInt8>

  private boolean m_os400ProcCapacityLimited = false;

  /**
   * Cleared when a virtual processor setter receives a value that differs from the current one.
   */
  private boolean m_defaultVirtProcs = true;
  /**
   * Dedicated-mode sharing policies. init sets them from the profile's sharing and donor modes,
   * and save writes them back.
   */
  private boolean m_bSharingPolicyInactive = false;
  private boolean m_bSharingPolicyActive = false;
  /**
   * Per-OS-type processor limits from the CEC bean; a null limit skips its check.
   */
  private UnsignedInt16 m_dedPartitionProcLimit;
  private UnsignedInt16 m_sharedPartitionProcLimit;
  /**
   * Locale number format with exactly two decimals, created in prepare. Getters that format
   * through it throw a NullPointerException if they run before prepare.
   */
  private NumberFormat m_nf;
  

  /**
   * Keeps the CEC client and bean for init and updateInteractiveProcUnits. setupBean reads
   * m_newProfileBean, so it must follow the super call.
   */
  public ProfileProcessorPanelBean(PIHSCCECClient cecClient, PICECDataBean cecBean, PILPARProfileDataBean profileBean)
  {
    super( profileBean );
    setBeanName( "ProfileProcessorPanelBean" );
    m_cecClient = cecClient;
    m_cecBean = cecBean;
    setupBean( cecBean );

    
    m_DESIRED_PROCS_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROCS_NOT_IN_RANGE" );
    m_DESIRED_VPROCS_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_VPROCS_NOT_IN_RANGE" );
    m_DESIRED_PROC_UNITS_NOT_IN_RANGE = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROC_UNITS_NOT_IN_RANGE" );
    m_DESIRED_PROCS_TOO_SMALL = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROCS_TOO_SMALL" );
    m_DESIRED_PROC_UNITS_TOO_BIG_FOR_VPROCS = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROC_UNITS_TOO_BIG_FOR_VPROCS" );
    m_MIN_PROC_UNITS_TOO_BIG_FOR_MIN_VPROCS = HSCResourceBundleUtil.getMessage( "ProfileBundle", "MIN_PROC_UNITS_TOO_BIG_FOR_MIN_VPROCS" );
    m_MAX_PROC_UNITS_TOO_BIG_FOR_MAX_VPROCS = HSCResourceBundleUtil.getMessage( "ProfileBundle", "MAX_PROC_UNITS_TOO_BIG_FOR_MAX_VPROCS" );
  }

  /*
   * Processes button events by posting a tasklet request for the advanced, ok or cancel button.
   */
  @Override
  public void panelAction( TaskActionEvent evt )
  {
    log( "-> panelAction evt = " + evt );
    PanelTaskletRequest req = new PanelTaskletRequest();
    String evtName = evt.getElementName();
    // Each button posts a request carrying the event and this bean. Ok marks the request disposed
    // and Cancel marks it canceled; advanced posts it unmarked. A null element name, or one
    // matching no suffix, posts nothing.
    if( evtName != null && evtName.endsWith( ADVANCED_BUTTON ) )
    {
      req.setData( "HMCTaskletData_Event", evt );
      req.setData( "HMCTaskletData_Bean", this );
      postTaskletRequest( req );
    }
    else if( evtName != null && evtName.endsWith( OK_BUTTON ) )
    {
      req.setDisposed();
      req.setData( "HMCTaskletData_Event", evt );
      req.setData( "HMCTaskletData_Bean", this );
      postTaskletRequest( req );
    }
    else if( evtName != null && evtName.endsWith( CANCEL_BUTTON ) )
    {
      req.setCanceled();
      req.setData( "HMCTaskletData_Event", evt );
      req.setData( "HMCTaskletData_Bean", this );
      postTaskletRequest( req );
    }
    log( "<- panelAction" );
  }

  /**
   * Called by the framework before the panel-bound bean is used by the panel. At this time, the
   * bean contains the configuration information that will be used to initialize the panel.
   */
  @Override
  public void prepare()
  {
    log( "-> prepare" );
    super.prepare();
    init();
    Locale myLocale = userTaskManager.getLocale();
    // Built from the user's locale, so 1050 units shows as "10.50" or "10,50" depending on the
    // locale.
    m_nf = NumberFormat.getInstance( myLocale );
    m_nf.setMinimumFractionDigits(2);
    m_nf.setMaximumFractionDigits(2);
    log( "<- prepare" );
  }

  /**
   * Called by the framework after the user presses Ok. This method should verify the changes made on
   * the panel (if any), and if verification fails, throw an exception, so the panel can properly
   * indicate the failure.
   * @throws IllegalUserDataException
   *           Thrown if any changes are not valid.
   */
  @Override
  public void verifyChanges() throws IllegalUserDataException
  {
    log( "-> verifyChanges() " );
    // The profile's processor mode picks the rule set. Both methods throw at the first failing
    // rule, with the failing element set by getIUDE.
    if( m_newProfileBean.isProcModeDedicated() ) 
    {
      verifyDedicatedProcConstraints(); 
    }
    else
    {
      verifySharedProcConstraints();
    }
  }

  /**
   * Called by the framework after the user presses Ok. This method should save the changes made on
   * the panel (if any).
   */
  @Override
  public void save()
  {
   log( "-> save" );
    if( m_newProfileBean.isProcModeDedicated() ) 
    {
      // Type 255 marks dedicated mode; it is the value init tests for before reading dedicated
      // counts back.
      m_newProfileBean.setProcType( new UnsignedInt8( (short) 255 ) );
      log( "   save  minProcs = " + m_minProcs + ", desiredProcs = " + m_desiredProcs + ", maxProcs = " + m_maxProcs );
      m_newProfileBean.setDesiredCpu( new UnsignedInt16( m_desiredProcs ) );
      m_newProfileBean.setMinCpu( new UnsignedInt16( m_minProcs ) );
      m_newProfileBean.setMaxCpu( new UnsignedInt16( m_maxProcs ) );
      
      short idleProcInactive = 0;
 
      // Inverse of init: an inactive policy stores sharing mode 0 and otherwise 1, and an active
      // policy stores donor mode 1 and otherwise 0.
      m_newProfileBean.setSharingMode( new UnsignedInt8( m_bSharingPolicyInactive ? (short) 0 : (short) 1 ) );
      m_newProfileBean.setDonorMode( new UnsignedInt8( m_bSharingPolicyActive ? (short) 1 : (short) 0 ) );
     
      // clear shared values
      log( "   save  clear shared values ..." );
      // Nulls remove the shared-only values, so a profile set to dedicated keeps no processing
      // units or weight.
      m_newProfileBean.setDesiredProcUnit( null );
      m_newProfileBean.setMinProcUnit( null );
      m_newProfileBean.setMaxProcUnit( null );
      m_newProfileBean.setUncappedWeight( null );
    }
    else
    {

      log( "   save  set shared values ..." );
      // Type 0 is stored for shared mode; init copies any type other than 255 into m_procPool.
      m_newProfileBean.setProcType( new UnsignedInt8( (short) 0 ) );

      // Derived from m_sharingMode, which init, the radio group and setUncapped all set, so the
      // last selection decides the mode.
      m_uncapped = ( m_sharingMode == 1 );
      m_newProfileBean.setSharingMode( new UnsignedInt8( m_sharingMode ) );

      // The pool id comes from the map built in init, keyed by "name (id)" text, so
      // m_sharedProcPool must hold that same text. When there is no map, pool 0 is stored.
      if( m_sppMap != null && m_sppMap.size() != 0 )
      {
        m_newProfileBean.setSharedProcPoolId( (UnsignedInt8) m_sppMap.get( m_sharedProcPool ) );
      }
      else
      {
        m_newProfileBean.setSharedProcPoolId( new UnsignedInt8( (short) 0 ) ); // default pool id is 0
      }
      
      log( "   save  MODE_UNCAPPED: 1, MODE_CAPPED: 0, selected: " 
              + m_sharingMode );
      // Capped profiles store weight 0, while m_uncappedWeight itself is left unchanged.
      if( isUncapped() )
      {
        m_newProfileBean.setUncappedWeight( new UnsignedInt8( m_uncappedWeight ) );
      }
      else
      {
        m_newProfileBean.setUncappedWeight( new UnsignedInt8( (short) 0 ) );
      }
      log( "   save  UncappedWeight: " + m_newProfileBean.getUncappedWeight() );

      log( "   save  minVirProcs = " + m_minVirtualProcs + ", desVirProcs = " + m_virtualProcs + ", maxVirProcs = " + m_maxVirtualProcs );
      log( "   save  minProcUnits = " + m_newProfileBean.getMinProcUnit() 
              + ", desProcUnits = " + m_newProfileBean.getDesiredProcUnit() 
              + ", maxProcUnits = " + m_newProfileBean.getMaxProcUnit() );
      
      // Shared mode stores virtual processor counts in the same desired, min and max CPU fields
      // that dedicated mode uses for whole processors.
      m_newProfileBean.setDesiredCpu( new UnsignedInt16( m_virtualProcs  ) );
      m_newProfileBean.setMinCpu( new UnsignedInt16( m_minVirtualProcs  ) );
      m_newProfileBean.setMaxCpu( new UnsignedInt16( m_maxVirtualProcs  ) );
    }
    
    // Interactive values are written only when isOS400Prof is true; otherwise they are nulled.
    if( m_newProfileBean.isOS400Prof() )
    {
      log( "   save  TYPE_OS400, minInteraction: " + m_minInteractive 
              + ", desInteractive: " + m_desiredInteractive 
              + ", maxInteraction: " + m_maxInteractive );
      m_newProfileBean.setDesiredInteractive( new UnsignedInt16( m_desiredInteractive ) );
      m_newProfileBean.setMinInteractive( new UnsignedInt16( m_minInteractive ) );
      m_newProfileBean.setMaxInteractive( new UnsignedInt16( m_maxInteractive ) );
    }
    else
    {
      // clear interactive elements
      m_newProfileBean.setDesiredInteractive( null );
      m_newProfileBean.setMinInteractive( null );
      m_newProfileBean.setMaxInteractive( null );
    }
    log( "<- save" );

  }

  /**
   * Delegates unchanged to verifyDedicatedProcConstraints.
   */
  public void verifyDedProcConstrains() throws IllegalUserDataException
  {
	  verifyDedicatedProcConstraints();
  }
  
  /**
   * Runs the dedicated checks in this order, throwing at the first failure: the OS-limited
   * maximum, capacity for desired then max, min ≤ desired ≤ max, desired at least 1, and then the
   * per-partition dedicated limit.
   */
  public void verifyDedicatedProcConstraints() throws IllegalUserDataException
  {
    log( "-> verifyDedicatedProcConstraints" );

    String failing = "";
    userTaskManager.storeAllElements();
    boolean error = false;

    StringBuffer errmsg = new StringBuffer();

    // Limit the maximum processors of i5/OS profiles when the capacity is limited
    if( m_newProfileBean.getOsType().shortValue() == 129 )
    {
      // Applies only to OS type 129 with capacity limited. Integer division drops the fraction:
      // m_maxOS400Procs of 250 allows at most 2, so maxProcs 3 fails.
      if( m_os400ProcCapacityLimited == true && m_maxProcs > m_maxOS400Procs / 100 )
      {
        String msg = HSCResourceBundleUtil.getMessage( "HSCCIMExceptionBundle", "0651", "",
                                                        new Object[] { Integer.toString( m_maxOS400Procs / 100) } );
        throw getIUDE( msg, MAX_PROC_FIELD );
      }
    }

    // Check maximum dedicated processors within available processors from Capacity usage data
    if( m_desiredProcs > m_capacityProcUnits / 100L )
    {
      // A capacity of 1050 units gives 10 whole processors, so a desired value of 11 fails here
      // with 10 in the message.
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle",
                                                     "NOT_ENOUGH_CAPACITY_PROCS",
                                                     "",
                                                     new Object[] { Long.toString( m_capacityProcUnits / 100L ) } );
      throw getIUDE( msg, DESIRED_PROC_FIELD );
    }
    if( m_maxProcs > m_capacityProcUnits / 100L )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle",
                                                     "NOT_ENOUGH_CAPACITY_PROCS",
                                                     "",
                                                     new Object[] { Long.toString( m_capacityProcUnits / 100L ) } );
      throw getIUDE( msg, MAX_PROC_FIELD );
    }

    // Example: min 2, desired 1, max 4 fails and points at the desired field.
    if( !(m_minProcs <= m_desiredProcs && m_desiredProcs <= m_maxProcs) )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROCS_NOT_IN_RANGE" );
      throw getIUDE( msg, DESIRED_PROC_FIELD );
    }

    // Catches a range in which min and desired are both zero or negative, which the range check
    // lets through.
    if( m_desiredProcs < 1 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROCS_NOT_IN_RANGE" );

      throw getIUDE( msg, DESIRED_PROC_FIELD );
    }
    
    // The limit is compared through shortValue.
    if( m_dedPartitionProcLimit != null ) 
    {
      if ( m_desiredProcs > m_dedPartitionProcLimit.shortValue() ) 
      {
        String msg = HSCResourceBundleUtil.getMessage( "HSCCIMExceptionBundle", "A4D0", "" , new Object[] { m_dedPartitionProcLimit.toString() } );
        throw getIUDE( msg, DESIRED_PROC_FIELD );
      }
    }    
    
    log( "<- verifyDedicatedProcConstraints" );

  }

  public void verifyShaProcConstrains() throws IllegalUserDataException
  {
	 verifySharedProcConstraints();
  }

  /**
   * Reads the three processing-unit values from the profile bean, substituting defaults for nulls.
   * It then checks the OS limit, capacity, unit order, units against virtual processors in both
   * directions, virtual processor order and the per-partition shared limit, throwing at the first
   * failure.
   */
  public void verifySharedProcConstraints() throws IllegalUserDataException
  {
    log( "-> verifySharedProcConstraints" );

    String failingElement = "";
    userTaskManager.storeAllElements();

    long maxProcUnits;
    if( m_newProfileBean.getMaxProcUnit() != null )
    {
      maxProcUnits = m_newProfileBean.getMaxProcUnit().longValue();
    }
    else
    {
      // With no stored maximum, m_maxVprocPerLpar serves as the maximum in units.
      maxProcUnits = m_maxVprocPerLpar;
    }

    // Limit the max proc units of i5/OS partitions when the capacity is limited
    if( m_newProfileBean.isOS400Prof() && m_os400ProcCapacityLimited == true )
    {
      // Compared directly in hundredths; a limit of 250 shows as 2.5 in the message.
      if( maxProcUnits > m_maxOS400ProcUnits )
      {
        String msg = HSCResourceBundleUtil.getMessage( "HSCCIMExceptionBundle", "0652", "",
                                                       new Object[] { Double.toString(  m_maxOS400ProcUnits / 100.0 ) } );
        throw getIUDE( msg, MAX_PROC_UNIT );
      }
    }

    long desiredProcUnits;
    if( m_newProfileBean.getDesiredProcUnit() != null )
    {
      desiredProcUnits = m_newProfileBean.getDesiredProcUnit().longValue();
    }
    else
    {
      desiredProcUnits = m_maxVprocPerLpar;
    }

    // Desired units above capacity fail, for example 1100 against 1050. The message shows the
    // capacity as whole processors.
    if( desiredProcUnits > m_capacityProcUnits )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", 
                                                     "NOT_ENOUGH_CAPACITY_PROCS", 
                                                     "", 
                                                     new Object[] { Long.toString( m_capacityProcUnits / 100L ) } );
      throw getIUDE( msg, DESIRED_PROC_UNIT );
    }

    long minProcUnits;
    if( m_newProfileBean.getMinProcUnit() != null )
    {
      minProcUnits = m_newProfileBean.getMinProcUnit().longValue();
    }
    else
    {
      // With no stored minimum, the default is the per-virtual-processor minimum times the minimum
      // virtual processors, for example 10 × 2 = 20.
      minProcUnits = m_minProcUnitsPerVProc * m_minVirtualProcs;
    }

    // Requires min ≤ desired ≤ max in units.
    if( !(minProcUnits <= desiredProcUnits && desiredProcUnits <= maxProcUnits) )
    {
      throw getIUDE( HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROC_UNITS_NOT_IN_RANGE" ), DESIRED_PROC_UNIT );
    }

    if( m_newProfileBean.isOS400Prof() )
    {
      // Limit the max virtual processors of uncapped i5/OS partitions when the capacity is limited
      if( (m_sharingMode == 1) && (m_os400ProcCapacityLimited == true) )
      {
        // Applies only to uncapped (mode 1) limited profiles. Each virtual processor counts as 100
        // units, so m_maxOS400Procs of 250 allows 2 virtual processors but not 3.
        if( m_maxVirtualProcs * 100 > m_maxOS400Procs )
        {
          String msg = HSCResourceBundleUtil.getMessage( "HSCCIMExceptionBundle", "0653","",
                                                         new Object[] { Integer.toString(  m_maxOS400Procs / 100 ) } );
          throw getIUDE( msg, MAX_VPROC_FIELD );
        }
      }
    }

    // Units must cover the per-virtual-processor minimum. With ratio 10 and 2 minimum virtual
    // processors, minProcUnits × 10 must reach 200, so at least 20 units are needed.
    if( minProcUnits * m_vprocRatio < m_minVirtualProcs * 100 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", 
                                                     "MIN_PROC_UNITS_TOO_SMALL_FOR_MIN_VPROCS", 
                                                     "",
                                                     new String[] { "" + m_vprocRatio } );
      throw getIUDE( msg, MIN_PROC_UNIT );
    }

    // The same rule for desired values: 4 virtual processors at ratio 10 need at least 40 desired
    // units.
    if( desiredProcUnits * m_vprocRatio < m_virtualProcs * 100 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle",
                                                     "DESIRED_PROC_UNITS_TOO_SMALL_FOR_VPROCS",
                                                     "",
                                                     new String[] { "" + m_vprocRatio } );
      throw getIUDE( msg, DESIRED_PROC_UNIT );
    }

    // The same rule applied to the maximum values.
    if( maxProcUnits * m_vprocRatio < m_maxVirtualProcs * 100 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle",
                                                     "MAX_PROC_UNITS_TOO_SMALL_FOR_MAX_VPROCS",
                                                     "",
                                                     new String[] { "" + m_vprocRatio } );
      throw getIUDE( msg, MAX_PROC_UNIT );
    }

    // Virtual processor counts must satisfy min ≤ desired ≤ max.
    if( !(m_minVirtualProcs <= m_virtualProcs && m_virtualProcs <= m_maxVirtualProcs) )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_VPROCS_NOT_IN_RANGE" );
      throw getIUDE( msg, DES_VPROC_FIELD );
    }

    // No virtual processor may carry more than one whole processor, so 3 virtual processors allow
    // at most 300 desired units.
    if( desiredProcUnits > m_virtualProcs * 100 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", "DESIRED_PROC_UNITS_TOO_BIG_FOR_VPROCS" );
      throw getIUDE( msg, DESIRED_PROC_UNIT );
    }

    // The same ceiling for the minimums; this error points at the min virtual processor field
    // rather than at the units.
    if( minProcUnits > m_minVirtualProcs * 100 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", "MIN_PROC_UNITS_TOO_BIG_FOR_MIN_VPROCS" );
      throw getIUDE( msg, MIN_VPROC_FIELD );
    }

    if( maxProcUnits > m_maxVirtualProcs * 100 )
    {
      String msg = HSCResourceBundleUtil.getMessage( "ProfileBundle", "MAX_PROC_UNITS_TOO_BIG_FOR_MAX_VPROCS" );
      throw getIUDE( msg, MAX_VPROC_FIELD );
    }
    
    // Compares the desired virtual processor count, not units, with the shared limit.
    if( m_sharedPartitionProcLimit != null ) 
    {
      if ( m_virtualProcs > m_sharedPartitionProcLimit.shortValue() )
      {
        String msg = HSCResourceBundleUtil.getMessage( "HSCCIMExceptionBundle", "A4D1", "" , new Object[] { m_sharedPartitionProcLimit.toString() } );
        throw getIUDE( msg, DES_VPROC_FIELD );        
      }
    }
    
    log( "<- verifySharedProcConstraints" );
  }

  public String getTotalProcs()
  {
    // Whole processors by integer division: 1050 units gives "10".
    return procUnitsToProcsString( m_totalProcUnits );
  }

  public int getMinProcs()
  {
    return m_minProcs;
  }

  public void setMinProcs( int d ) throws IllegalUserDataException
  {
    m_minProcs = d;
  }

  public int getDesiredProcs()
  {
    return m_desiredProcs;
  }

  public void setDesiredProcs( int d ) throws IllegalUserDataException
  {
    m_desiredProcs = d;
  }

  public int getMaxProcs()
  {
    return m_maxProcs;
  }

  public void setMaxProcs( int d ) throws IllegalUserDataException
  {
    m_maxProcs = d;
  }

  public String getTotalProcUnits()
  {
    // Two-decimal locale format: 1050 gives "10.50".
    return m_nf.format( m_totalProcUnits/100.0 );
  }

  /**
   * Converts the profile's hundredths to processors, falling back to the per-virtual-processor
   * minimum when unset; 10 units gives 0.10.
   */
  public double getMinProcUnits()
  {
    double minProcUnitsValue = m_minProcUnitsPerVProc;
    UnsignedInt32 minProcUnits = m_newProfileBean.getMinProcUnit();

    if( minProcUnits != null )
    {
      minProcUnitsValue = minProcUnits.doubleValue();
    }

    return minProcUnitsValue / 100.0;
  }

  public void setMinProcUnits( double d ) throws IllegalUserDataException
  {
    // Math.rint absorbs binary error, so 0.29 × 100 = 28.999… is stored as 29 rather than 28.
    long mpu = ( long ) Math.rint( d * 100.0 );
    m_newProfileBean.setMinProcUnit( new UnsignedInt32( mpu ) );
  }

  public double getDesiredProcUnits()
  {
    double desProcUnitsValue = m_minProcUnitsPerVProc;
    UnsignedInt32 desProcUnits = m_newProfileBean.getDesiredProcUnit();

    if( desProcUnits != null )
    {
      desProcUnitsValue = desProcUnits.doubleValue();
    }

    return desProcUnitsValue / 100.0;

  }

  /**
   * Same conversion for the desired value, stored straight into the profile bean.
   */
  public void setDesiredProcUnits( double d )
  {
    long dpu = ( long ) Math.rint( d * 100.0 );
    m_newProfileBean.setDesiredProcUnit( new UnsignedInt32( dpu ) );
  }

  public double getMaxProcUnits()
  {
    double maxProcUnitsValue = m_minProcUnitsPerVProc;
    UnsignedInt32 maxProcUnits = m_newProfileBean.getMaxProcUnit();

    if( maxProcUnits != null )
    {
      maxProcUnitsValue = maxProcUnits.doubleValue();
    }

    return maxProcUnitsValue / 100.0;
  }

  public void setMaxProcUnits( double d )
  {
    long mpu = ( long ) Math.rint( d * 100.0 );
    m_newProfileBean.setMaxProcUnit( new UnsignedInt32( mpu ) );
  }

  /**
   * Holds the display text chosen from the pool list, which save looks up in m_sppMap.
   */
  public String getSharedProcPool()
  {
    return m_sharedProcPool;
  }

  public void setSharedProcPool( String spp ) throws IllegalUserDataException
  {
    m_sharedProcPool = spp;
  }
  
  /**
   * Null until init loads the pools; each entry pairs a pool id with its "name (id)" text.
   */
  public ValueDescriptor[] getSharedProcPoolList()
  {
    return m_vdSharedProcPool;
  }
  
  public double getProcPool()
  {
    return (double) m_procPool;
  }

  /**
   * Rounds the panel's double to a short; init sets this field from any processor type other than
   * 255.
   */
  public void setProcPool( double d ) throws IllegalUserDataException
  {
    m_procPool = ( short ) Math.rint( d );
  }

  /**
   * A null or multi-value selection leaves the mode unchanged. Any single value other than
   * "Capped" selects uncapped.
   */
  public void setSharingModeGroupSelection( String[] selected ) throws IllegalUserDataException
  {
    // only a single selection is handled
    if( (selected != null) && (selected.length == 1) )
    {
    	if ( CAPPEDBUTTON_S.equals(selected[0])) {
    		m_sharingMode = 0;
    	} else {
    		m_sharingMode = 1;
    	}
    }
  }

  public String[] getSharingModeGroupSelection()
  {
    if( m_sharingMode == 0 )
    {
      return new String[] { CAPPEDBUTTON_S };
    }
 
    return new String[] { UNCAPPEDBUTTON_S };    
  
  }

  public boolean isUncapped()
  {
    return m_uncapped;
  }

  /**
   * Enables or disables the weight field when a task manager is present, and logs a
   * TaskDefinitionException without stopping. It then sets m_sharingMode and m_uncapped so the two
   * agree.
   */
  public void setUncapped( boolean b ) throws IllegalUserDataException
  {
    // enable or disable uncapped weight
    try
    {
      if( this.userTaskManager != null )
      {
        userTaskManager.setEnabled( getMountPrefix() + "UncappedWeight", b );
      }
    }
    catch( TaskDefinitionException t )
    {
      log( "setEnabled " + t.getMessage() );
      t.printStackTrace();
    }

    if( b )
    {
      m_sharingMode = 1;
    }
    else
    {
      m_sharingMode = 0;
    }

    m_uncapped = b;
  }

  public double getUncappedWeight()
  {
    return ( double )m_uncappedWeight;
  }

  public void setUncappedWeight( double d ) throws IllegalUserDataException
  {
    m_uncappedWeight = ( short )Math.rint( d );
  }
  
  /**
   * Shows the per-virtual-processor minimum as processors (10 gives "0.10"), not m_vprocRatio.
   */
  public String getVProcRatio()
  {
    double procPerLpar = ( double )m_minProcUnitsPerVProc / 100.0;
    return  m_nf.format( procPerLpar );
  }

  public void setVProcRatio(String procRatio)
  {
    // read-only
  }

  public int getVirtualProcs()
  {
    return m_virtualProcs;
  }

  /**
   * Any changed value clears m_defaultVirtProcs, while the same value leaves it; the min and max
   * setters below behave the same way.
   */
  public void setVirtualProcs( int d )
  {
    if( d != m_virtualProcs )
    {
      m_defaultVirtProcs = false;
    }
    m_virtualProcs = d;
  }

  public int getMinVirtualProcs()
  {
    return m_minVirtualProcs;
  }

   public void setMinVirtualProcs( int d ) throws IllegalUserDataException
  {
    if( d  != m_minVirtualProcs  )
    {
      m_defaultVirtProcs = false;
    }     

    m_minVirtualProcs = d;
    
  }
   
 public int getMaxVirtualProcs()
   {
     return m_maxVirtualProcs;
   }

    public void setMaxVirtualProcs( int d )
   {
     if( d != m_maxVirtualProcs )
     {
       m_defaultVirtProcs = false;
     }
     
     m_maxVirtualProcs = d;
   }

  /**
   * Interactive values are kept in hundredths, so 2500 shows as 25.0.
   */
  public double getDesiredInteractive()
  {
    return  ( m_desiredInteractive / 100.0 );
  }

  public void setDesiredInteractive( double d ) throws IllegalUserDataException
  {
    // Unlike the rint-based unit setters, the cast truncates toward zero; 25.5 gives 2550.
    m_desiredInteractive = ( int )( d * 100.0 );
  }

  public double getMinInteractive()
  {
    return  ( m_minInteractive / 100.0 );
  }

  public void setMinInteractive( double d )
  {
    m_minInteractive = ( int )( d * 100.0 );
  }

  public double getMaxInteractive()
  {
    return ( m_maxInteractive / 100.0 );
  }
  
  public void setMaxInteractive( double d )
  {    
    m_maxInteractive = ( int )( d * 100.0 );
  }

  public boolean isInteractivePerfCap()
  {
    return m_interactivePerfCap;
  }

  public void setDefaultVirtProcs( boolean flag )
  {
    m_defaultVirtProcs = flag;
  }

  /**
   * Dedicated profiles show the whole desired processor count; shared profiles show desired units
   * with two decimals.
   */
  public String getInteractiveDesiredProcessing()
  {
    if( m_newProfileBean.isProcModeDedicated() )
    {
      return String.valueOf( m_desiredProcs );
    }
    return m_nf.format( getDesiredProcUnits() );
  }

  public void setInteractiveDesiredProcessing(String  s) throws IllegalUserDataException
  {
    // read-only
  }

  /**
   * Formats both bounds with two decimals into the bundle message, with NLS_MESSAGE_NOT_FOUND as
   * the fallback. Both bounds read 0.00 until updateInteractiveProcUnits sets them.
   */
  public String getOptimalInteractiveRange()
  {
    // Format the optimal interactive range, stored in hundredths.
    String range = HSCResourceBundleUtil.getMessage( "ProfileBundle",
                                                     "OPTIMAL_INTERACTIVE_RANGE",
                                                     "NLS_MESSAGE_NOT_FOUND",
                                                     new String[] { m_nf.format(m_minOptimalInteractive / 100.0),
                                                                    m_nf.format(m_maxOptimalInteractive / 100.0) } );
    return range;
  }


  public void setOptimalInteractiveRange(String s) throws IllegalUserDataException
  {
    // read-only
  }
  
  /**
   * Converts the optimal bounds to processors for the interactive setters in
   * updateInteractiveProcUnits.
   */
  private double getMinOptimalInteractiveRange()
  {
    return ( m_minOptimalInteractive / 100.0 );
  }

  private double getMaxOptimalInteractiveRange()
  {
    return ( m_maxOptimalInteractive / 100.0 );
  }



  // constructor helper method
  private void setupBean( PICECDataBean cecBean )
  {
    // Called only from the constructor. It sets defaults and reads CEC limits, and when the CEC
    // supplies a per-virtual-processor minimum it seeds the profile's three processing-unit values
    // with that minimum.
    log( "-> setupBean" );
    UnsignedInt16 vproc = null;

    // model fields

    m_procPool = 0;
    m_sharingMode = 0; // capped by default
    // The weight starts at 128; init replaces it only for an uncapped profile that has a stored
    // weight.
    m_uncappedWeight = 128;

    // These CEC values are in hundredths of a processor.
    m_totalProcUnits = cecBean.getConfigurableProcUnits().longValue();
    m_capacityProcUnits = cecBean.getCapacityProcUnits().longValue();
    m_maxOS400ProcUnits = cecBean.getMaxI5OSProcUnits().longValue();
    m_maxOS400Procs = cecBean.getMaxI5OSProcUnits().intValue();
    // Both limits are looked up for the profile's OS type and may be null.
    m_dedPartitionProcLimit = cecBean.getDedPartitionProcLimit( m_newProfileBean.getOsType().shortValue() );
    m_sharedPartitionProcLimit = cecBean.getSharedPartitionProcLimit( m_newProfileBean.getOsType().shortValue() );
    log( "   setupBean totalProcUnits = " + m_totalProcUnits + 
    		" capacityProcUnits = " + m_capacityProcUnits +
    		" maxOS400ProcUnits = " + m_maxOS400ProcUnits + 
    		" maxOS400Procs = " + m_maxOS400Procs );
    
    // Defaults that stay in place when the CEC returns no per-virtual-processor minimum.
    m_minProcUnitsPerVProc = 0;
    m_vprocRatio = 0;
    m_virtualProcs = 1;
    m_minVirtualProcs = 1; 
    m_maxVirtualProcs = 1;

    m_minOptimalInteractive = 0;
    m_maxOptimalInteractive = 0;
    m_desiredInteractive = 0;
    m_minInteractive = 0;
    m_maxInteractive = 0;

    m_desiredProcs = 1;
    m_minProcs = 1;
    m_maxProcs = 1;

   // m_maxVprocPerLpar keeps its int default of 0 when the CEC returns null.
   vproc = cecBean.getMaxVProcPerLpar();
   log( "   setupBean vproc: " + vproc );
   if( vproc != null )
   {
     m_maxVprocPerLpar = vproc.intValue();
   }
   log( "   setupBean vproc = " + vproc + " maxVprocPerLpar = " + m_maxVprocPerLpar );

    vproc = cecBean.getMinProcUnitsPerVirtualProc();
    log( "   setupBean min vproc = " + vproc );
    if( vproc != null )
    {
    	log( "   setupBean setting proc units from m_minProcUnitsPerVProc" );
      m_minProcUnitsPerVProc = vproc.intValue();
      log( "   setupBean m_minProcUnitsPerVProc: " + m_minProcUnitsPerVProc );

      // The ratio is 1 / (units / 100), rounded: 10 units gives 10, 5 gives 20, and 20 gives 5.
      m_vprocRatio = ( int )Math.rint( 1.0 / (( double )m_minProcUnitsPerVProc / 100.0) );
      log( "   setupBean m_vprocRatio: " + m_vprocRatio );

      double procPerLpar = ( double )m_minProcUnitsPerVProc / 100.0;
      log( "   setupBean procPerLpar: " + procPerLpar );

      // These setters write into the profile bean, so each processing-unit value starts at the
      // minimum; for example, 0.10 becomes 10 units.
      setMinProcUnits( procPerLpar );
      setMaxProcUnits( procPerLpar );
      setDesiredProcUnits( procPerLpar );
    }

    // Copied as plain flags. m_os400ProcCapacityLimited gates the OS limit checks in both verify
    // methods.
    if( cecBean.isInteractiveHMCManaged() )
    {
      m_interactivePerfCap = true;
    }
    else
    {
      m_interactivePerfCap = false;
    }

    if( cecBean.isOS400ProcCapacityLimited() )
    {
      m_os400ProcCapacityLimited = true;
    }
    else
    {
      m_os400ProcCapacityLimited = false;
    }

    log( "<- setupBean" );
  }

  /**
   * Runs from prepare. It copies stored values into fields by processor type and loads shared
   * pools when the CEC supports them. It then shows the groups for the mode and sets the max
   * attributes.
   */
  @Override
  protected void init()
  {
    log( "-> init" );
    UnsignedInt8 sharingMode = m_newProfileBean.getSharingMode();
    UnsignedInt8 procType = m_newProfileBean.getProcType();
    boolean procPoolCap = m_cecBean.isSharedProcPoolSupported();

    // With no processor type stored, the defaults from setupBean remain.
    if( procType != null )
    {
      short type = procType.shortValue();
      // 255 is the dedicated type written by save. Any other value is treated as shared and copied
      // as the pool value.
      if( type == 255 )
      {
        UnsignedInt16 desiredProcs = m_newProfileBean.getDesiredCpu();
        if( desiredProcs != null ) { m_desiredProcs = desiredProcs.intValue(); }

        UnsignedInt16 minProcs = m_newProfileBean.getMinCpu();
        if( minProcs != null ) { m_minProcs = minProcs.intValue(); }

        UnsignedInt16 maxProcs = m_newProfileBean.getMaxCpu();
        if( maxProcs != null ) { m_maxProcs = maxProcs.intValue(); }
        
        // Sharing policies of dedicated processors when inactive and active
        UnsignedInt8 idleProcInactive = m_newProfileBean.getSharingMode();
        UnsignedInt8 idleProcActive = m_newProfileBean.getDonorMode();
        if( idleProcInactive != null && idleProcInactive.intValue() == 0 )
        {
          setSharingPolicyInactive(true);
        }
        
        if( idleProcActive != null && idleProcActive.intValue() == 1 )
        {
          setSharingPolicyActive(true);
        }
      }
      else
        {
        m_procPool = type;

        if( sharingMode != null )
        {
          m_sharingMode = sharingMode.shortValue();
        }

        // A stored weight is taken only in uncapped mode; otherwise the weight stays 128.
        UnsignedInt8 weight = m_newProfileBean.getUncappedWeight();
        if( weight != null && m_sharingMode == 1 )
        {
          m_uncappedWeight = weight.shortValue();
        }

        UnsignedInt16 vprocs = m_newProfileBean.getDesiredCpu();
        if( vprocs != null ) { m_virtualProcs = vprocs.intValue(); }
        
        UnsignedInt16 minVprocs = m_newProfileBean.getMinCpu();
        if( minVprocs != null ) { m_minVirtualProcs = minVprocs.intValue(); }

        UnsignedInt16 maxVprocs = m_newProfileBean.getMaxCpu();
        if( maxVprocs != null ) { m_maxVirtualProcs = maxVprocs.intValue(); }

        if( procPoolCap )
        {
          SharedProcPool sharedProcPool = m_cecClient.getSharedProcPool();
          PISharedProcessorPoolDataBean configuredProcBean = new PISharedProcessorPoolDataBean();
          
          // A new map is built each time init runs, so pools from an earlier prepare do not
          // remain.
          m_sppMap = new HashMap();
          try
          {
            configuredProcBean = sharedProcPool.getSharedProcPoolConfig( null, null, false );
          }
          catch( PIHscClientException ex )
          {
             log( "ProfileProcessorPanelBean.init .... Failed to query Shared Processor " +
                             "Pool Info." + ex.getMessage() );
             ex.printStackTrace();
             // On a failed query init returns here. That skips the visibility and attribute
             // settings below and leaves m_vdSharedProcPool as it was.
             return;
          }
          m_vdSharedProcPool = new ValueDescriptor[configuredProcBean.size()];
          
          for( int i = 0; i < configuredProcBean.size(); i++ ) 
          { 
            UnsignedInt8 poolID = configuredProcBean.getSharedProcPoolId( i );
            String poolName = configuredProcBean.getSharedProcPoolName( i );
            // The same "name (id)" text goes into the map and into the descriptor, so the
            // displayed text finds its id in save.
            String element = poolName + " (" + poolID.toString() + ")";
            m_sppMap.put( element, poolID );
            m_vdSharedProcPool[i] = new ValueDescriptor( poolID.toString(), element );           
          }          
        }
      }
    }

    // Visibility follows the profile's mode, not the processor type read above.
    boolean isDed = m_newProfileBean.isProcModeDedicated();

    try
    {
      // Shows either the dedicated group or the two shared groups, never both; the pool list
      // follows CEC support.
      userTaskManager.setShown( getMountPrefix() + "dedGroup", isDed );
      userTaskManager.setShown( getMountPrefix() + "ShareGroup1", !isDed );
      userTaskManager.setShown( getMountPrefix() + "ShareGroup2", !isDed );
      userTaskManager.setShown( getMountPrefix() + "SharedProcPoolList", procPoolCap );

      // Set the maximum allowed values (attribute 29) of the max fields
      userTaskManager.setAttribute( getMountPrefix() + MAX_VPROC_FIELD,
                                    29,
                                    m_maxVprocPerLpar + "" );

      // The max units field is capped at capacity in whole processors; 1050 units gives 10.
      userTaskManager.setAttribute( getMountPrefix() + "MaxProcUnits",
                                    29,
                                    ( m_capacityProcUnits / 100L ) + "" );
    }
    catch( TaskDefinitionException e )
    {
      // Failures are only logged, and init still finishes.
      log( "   init Exception: " + e.getMessage() );
    }

    log( "<- init" );
  }

  /**
   * Integer division truncates, so 1099 gives "10".
   */
  private String procUnitsToProcsString( long procUnits )
  {
    return "" + (procUnits / 100L);
  }

  /**
   * Builds the exception without throwing it, and callers throw it. The mount prefix makes the
   * element name match the panel's element.
   */
  protected IllegalUserDataException getIUDE( String message, String element )
  {
    IllegalUserDataException e = new IllegalUserDataException( message );
    e.setFailingElement( getMountPrefix() + element );
    return e;
  }

  /**
   * Queries the optimal interactive range for the desired processors and applies it to the
   * min, desired and max interactive values.
   */
  protected void updateInteractiveProcUnits()
  {
    log( "-> updateInteractiveProcUnits" );
    // Desired whole processors are sent as units, so 3 becomes 300.
    UnsignedInt32 procUnits = new UnsignedInt32( m_desiredProcs * 100 );
    log( "<> updateInteractiveProcUnits procUnits = " + procUnits ); // DEBUG !
    UnsignedInt16[] range = null;

    try
    {
      // On failure the method returns before changing any interactive value.
      range = m_cecClient.queryOptimalInteractiveRange( procUnits );
    }
    catch( PIHscClientException exc )
    {
      log( "   updateInteractiveProcUnits Failed to query the optimal interactive range."+exc.getMessage() );
      exc.printStackTrace();
      return;
    }
    log( "   updateInteractiveProcUnits <>: range = " + range ); // DEBUG !

    if( range != null )
    {
      for(int i = 0; i < range.length; i++) // DEBUG !
      {
        log( "   updateInteractiveProcUnits <> range [" + i + "] = " + range[i] ); 
      }

      // A null bound resets both bounds to 0, as does a null array.
      if( range[0] != null && range[1] != null )
      {
        m_minOptimalInteractive = range[0].intValue();
        m_maxOptimalInteractive = range[1].intValue();
      }
      else
      {
        m_minOptimalInteractive = 0;
        m_maxOptimalInteractive = 0;
      }
    }
    else
    {
      m_minOptimalInteractive = 0;
      m_maxOptimalInteractive = 0;
    }

    log( "   updateInteractiveProcUnits <> m_minOptimalInteractive = " +
            m_minOptimalInteractive +
            " m_maxOptimalInteractive = " +
            m_maxOptimalInteractive ); // DEBUG !

    // Min takes the lower bound, and desired and max both take the upper bound. A range of
    // 2500–5000 stores 2500, 5000 and 5000 after the round trip through the setters.
    setMinInteractive(getMinOptimalInteractiveRange());
    setDesiredInteractive(getMaxOptimalInteractiveRange());
    setMaxInteractive(getMaxOptimalInteractiveRange());
    log( "<- updateInteractiveProcUnits" );
  } // updateInteractiveProcUnits


  ///////////////////////////////////////////////////////////////////////
  ///  Setter method to set the inactive sharing policy
  ///  
  public void setSharingPolicyInactive(boolean b) throws IllegalUserDataException
  {
    // init sets this true when the profile's sharing mode is 0, and save maps it back.
    m_bSharingPolicyInactive = b;
  }
  
  ///
  ///   Getter method for the inactive sharing policy
  /// 
  public boolean isSharingPolicyInactive()
  {
    return m_bSharingPolicyInactive;
  }
  ///////////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////////
  //  Setter method to set the active sharing policy
  /// 
  public void setSharingPolicyActive(boolean b) throws IllegalUserDataException
  {
    // init sets this true when the profile's donor mode is 1, and save maps it back.
    m_bSharingPolicyActive = b;
  }
  
  //
  //   Getter method to identify the donor policy
  //  
  public boolean isSharingPolicyActive()
  {
    return m_bSharingPolicyActive;
  }
  ///////////////////////////////////////////////////////////////////////


}
