/*
 * Reads a partition profile's service flags, boot mode and workload group into fields, lets the UI
 * change them, and writes them back. prepare fills the fields from m_newProfileBean and decides
 * which controls are shown or enabled; the setters then track the user's choices; save copies them
 * back to the profile. Boot mode is kept two ways: as the selected button id and as a number 1 to
 * 5 that save writes. The group combo box is built from the cluster property bean, and WLM section
 * visibility also follows ConfigurationRestrictions through refreshRestrictions. prepare must run
 * first, because it builds the prefixed button ids the setters match against.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.propertybean.cec.PIWlmClusterPropertyBean;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class PIProfileOtherPanelBean extends PIProfAbstractPanelBean implements Restrictable{

	private static final String TRACE_MASKT = "AGPRPOBT";
	private static final String TRACE_MASKF = "AGPRPOBF";
	private static final String TRACE_MASKD = "AGPRPOBD";

	/**
	 * These ids have no prefix; prepare prepends getMountPrefix() to build the full ids that
	 * setBootModeRPASelection matches by suffix.
	 */
	private final static String BOOT_MODE_NORMAL		= "NormalModeButton";
	private final static String BOOT_MODE_DIAG 		= "DiagModeButton";
	private final static String BOOT_MODE_SMS 			= "SMSModeButton";
	private final static String BOOT_MODE_OPEN_FW 	= "OpenFirmWModeButton";
	public final static String BOOT_MODE_DIAG_STORE 	= "DiagStoredModeButton";


	private String bootModeNormal = null;
	private String bootModeDiag = null;
	private String bootModeSms = null;
	private String bootModeOpenFw = null;
	private String bootModeDiagStore = null;
	private String BUNDLE_FILE = "HSCExceptionBundle";
	/**
	 * rangeError is built with the bounds 0 and 4095, the same range parseGroupId enforces.
	 */
	private String illegalGrpNumber = HSCResourceBundleUtil.getMessage( BUNDLE_FILE, "059B" );
	private static final String NONE = HSCResourceBundleUtil.getMessage( "PIHSCCommonBundle", "NONE" );
	private String rangeError = HSCResourceBundleUtil.getMessage( BUNDLE_FILE, "059C", null, new Object[] { "0", "4095" } );

	private boolean m_bSFPSurveillance;
	private boolean m_bAutoBoot;
	private boolean m_bRedundantLpar;
	private boolean m_bElectronicErrReporting;

	private String[] m_sBootModeRPASelection;

	protected String m_sSummary;

	/**
	 * setNewWlmGroup compares the incoming value with this field to decide whether the group
	 * counts as changed.
	 */
	private String m_sOriginalNewWlmGroup;
	private String m_sNewWlmGroup;

	/**
	 * As built by prepare, element 0 is always NONE and the group ids follow in ascending order.
	 */
	private ValueDescriptor[] m_vdNewWlmGroup;
	
	/**
	 * While false, save leaves the profile's cluster ID untouched.
	 */
	private boolean m_newGroupModified;

	protected boolean m_readOnly = false;

	/**
	 * Numeric boot mode 1 to 5, taken from the selected button, or 0 when the selection matched no
	 * known button.
	 */
	protected short s_bootMode = 0;

	protected boolean m_bCallHome = false;

	protected PICECDataBean m_cecBean = null;

	protected PIWlmClusterPropertyBean m_clusterPropBean = null;

	protected ArrayList bootModeNames = null;

	private ConfigurationRestrictions cr;

	/**
	 * Stays false until prepare runs, so setAllowedWorkLoadMgmt ignores any restriction refresh
	 * that arrives before then.
	 */
	private boolean notBootup = false;

	/**
	 * Constructor
	 *
	 * @param fReadOnly		boolean - TRUE for read only permissions
	 * @param cecBean		PICECDataBean
	 */
	public PIProfileOtherPanelBean( boolean fReadOnly, PICECDataBean cecBean,
												PILPARProfileDataBean profBean,
												PIWlmClusterPropertyBean clusterPropBean,
												ConfigurationRestrictions cr )
	{
		super( profBean );
		setBeanName( "PIProfileOtherPanelBean" );
		m_readOnly = fReadOnly;
		m_cecBean = cecBean;
		m_clusterPropBean = clusterPropBean;
		this.cr = cr;
		// cr is dereferenced here and again in refreshRestrictions, so it must not be null.
		cr.attachRestrictable( this );
	}

	@Override
	public void prepare() {
		this.log("prepare() ->");
		// Call the super-class prepare to make sure we have the right profile
		// and cec objects
		super.prepare();

		notBootup = true;

		// Until these lines run the fields are null, and setBootModeRPASelection would throw
		// NullPointerException in endsWith.
		bootModeNormal = getMountPrefix() + BOOT_MODE_NORMAL;
		bootModeDiag = getMountPrefix() + BOOT_MODE_DIAG;
		bootModeSms = getMountPrefix() + BOOT_MODE_SMS;
		bootModeOpenFw = getMountPrefix() + BOOT_MODE_OPEN_FW;
		bootModeDiagStore = getMountPrefix() + BOOT_MODE_DIAG_STORE;

		// Hidden by default. An OS/400 profile shows it again below, and a CEC without PAP and EER
		// support hides it once more, so the order of these calls decides the final state.
		userTaskManager.setShown( getMountPrefix() + "ElectronicErrReporting" , false);

		// The list order is the numeric boot-mode order: position 0 is mode 1 (normal), then 2
		// (diag stored), 3 (SMS), 4 (open firmware) and 5 (diag).
		bootModeNames = new ArrayList(5);
		bootModeNames.add(bootModeNormal);
		bootModeNames.add(bootModeDiagStore);
		bootModeNames.add(bootModeSms);
		bootModeNames.add(bootModeOpenFw);
		bootModeNames.add(bootModeDiag);

		UnsignedInt8 ui8 = null;
		boolean b = false;

		// setSfpSurveillance:
		// Electronic Service Agent (SA ZZ) SFP Surveillance
		ui8 = m_newProfileBean.getSfpSurveillance();
		// Only the value 1 counts as enabled; null or any other value leaves the flag false. The
		// three flags below follow the same rule.
		if( ui8 != null && ui8.shortValue() == 1 ) b = true;

		setSFPSurveillance( b );

		// setAutoIpl:
		// Auto start
		ui8 = m_newProfileBean.getAutoIpl();
		b = false;
		if( ui8 != null && ui8.shortValue() == 1 ) b = true;

		setAutoBoot( b );

		// setRedundantErrPath:
		// Redundant error path reporting
		ui8 = m_newProfileBean.getRedundantErrPath();
		b = false;
		if( ui8 != null && ui8.shortValue() == 1 ) b = true;

		setRedundantLpar( b );
		// setElectErrReporting:
		// Electronic error reporting
		ui8 = m_newProfileBean.getElectErrReporting();
		b = false;
		if( ui8 != null && ui8.shortValue() == 1 ) b = true;

		setElectronicErrReporting( b );

		ui8 = m_newProfileBean.getBootMode();
		short s = 1;
		if( ui8 != null ) s = ui8.shortValue();
		// verify the value returned by getBootMode(), avoid the ArrayIndexOutOfBoundsException
		if( ((s > 1 ) && (s <= bootModeNames.size())) == false ){ s = 1;}
		// display bootMode
		String[] mode = { (String)bootModeNames.get(s-1 ) };
		// Going through the setter also sets s_bootMode and the summary, for example "SMS" for
		// mode 3.
		setBootModeRPASelection( mode );

		// if this is a OS400 profile, bootMode field is invisible
		m_newProfileBean.getOsType().intValue();

		if( m_newProfileBean.isOS400Prof() )
		{
			userTaskManager.setShown( getMountPrefix() + "BootModeGroup", false);
			userTaskManager.setShown( getMountPrefix() + "ElectronicErrReporting" , true);
		}

		m_newGroupModified = false;

		UnsignedInt16 partWorkloadId = m_newProfileBean.getClusterID();

		// Values above 32767, such as the 65535 that save writes for no group, are shown as NONE.
		if ( partWorkloadId != null && partWorkloadId.intValue() <= 32767 ) {
			m_sNewWlmGroup = partWorkloadId.toString();
		} else {
			m_sNewWlmGroup = NONE;
		}

		//populate list of values for Group ID field
		if( m_clusterPropBean != null ) {
			// sorting
			HashSet keySet = new HashSet( m_clusterPropBean.getClusterIdList() );

			// 65535 is the no-group value, so it is removed from the choices; NONE at index 0
			// stands for it instead.
			keySet.remove( new Integer("65535") );

			if ( !NONE.equals( m_sNewWlmGroup ) ) {
				// The profile's current group is added even when the CEC's cluster list lacks it,
				// so the combo box can show it; the HashSet keeps it from appearing twice.
				keySet.add( new Integer(m_sNewWlmGroup) );
			}

			Integer[] sortedKeys = (Integer[]) keySet.toArray( new Integer[ 0 ] );

			Arrays.sort( sortedKeys );

			// Index 0 is reserved for NONE, which is filled in after the if/else for both
			// branches.
			m_vdNewWlmGroup = new ValueDescriptor[ sortedKeys.length+1 ];

			String dispValue = null;
			for( int i = 0; i < sortedKeys.length; i++ ) {
				dispValue = sortedKeys[i].toString();
				// The key is the number itself, so with sorted keys 3 and 12 the keys are "3"
				// and "12".
				m_vdNewWlmGroup[i+1] = new ValueDescriptor( dispValue, dispValue );
			}
		} else {
			m_vdNewWlmGroup = new ValueDescriptor[1];
		}

		m_vdNewWlmGroup[0] = new ValueDescriptor( NONE, NONE );

		UnsignedInt8 profInt8 = m_newProfileBean.getProfileType();

		// A missing profile type, or type 1, hides the group section. refreshRestrictions at the
		// end of prepare also sets this section's visibility from cr.isAllowWLM(), and since it
		// runs later, its setting is the one that stands.
		if( profInt8 == null || profInt8.intValue() == 1 )
		     userTaskManager.setShown( getMountPrefix() + "WLMMgtGroup", false );

		if( m_cecBean.isRedundantErrPathSupported() == false )
		{
			userTaskManager.setShown( getMountPrefix() +"RedundantLpar", false );
		}

		if( !m_cecBean.isPAPAndEERSupported() )
		{
			userTaskManager.setShown( getMountPrefix() + "ElectronicErrReporting", false);
		}


		// Read-only users still see the settings but cannot change them; the group entry field is
		// hidden rather than disabled.
		if( m_readOnly )
		{
			userTaskManager.setEnabled( getMountPrefix() + "EnableSFPSurveillance", false);
			userTaskManager.setEnabled( getMountPrefix() + "AutoBoot", false );
			userTaskManager.setEnabled( getMountPrefix() + "RedundantLpar", false );
			userTaskManager.setEnabled( getMountPrefix() + "BootModeGroup", false );
			userTaskManager.setShown( getMountPrefix() + "NewWlmGrp", false );
			userTaskManager.setEnabled( getMountPrefix() + "ElectronicErrReporting", false );
		}
		refreshRestrictions();
	}

	@Override
	public void save() {
		this.log("save() ->");
		// Without a profile bean nothing is written.
		if( m_newProfileBean != null )
		{
			// setSfpSurveillance:
			// Electronic Service Agent (SA ZZ) SFP Surveillance
			UnsignedInt8 sfpSur = new UnsignedInt8(
				isSFPSurveillance() ? (short)1 : (short)0 );

			this.log("calling m_newProfileBean.setSfpSurveillance(" + sfpSur + ")");
			m_newProfileBean.setSfpSurveillance( sfpSur );

			// setAutoIpl:
			// Auto start
			UnsignedInt8 autoIpl = new UnsignedInt8(
				isAutoBoot() ? (short)1 : (short)0 );

			this.log("calling m_newProfileBean.setAutoIpl(" + autoIpl + ")");
			m_newProfileBean.setAutoIpl( autoIpl );

			// setRedundantErrPath:
			// Redundant error path reporting
			UnsignedInt8 redundantErrPath = new UnsignedInt8(
				isRedundantLpar() ? (short)1 : (short)0 );

			this.log("calling m_newProfileBean.setRedundantErrPath(" + redundantErrPath + ")");
			m_newProfileBean.setRedundantErrPath( redundantErrPath );

			// setElectErrReporting:
			// Electronic error reporting
			UnsignedInt8 electronicErrReporting = new UnsignedInt8(
				isElectronicErrReporting() ? (short)1 : (short)0 );

			m_newProfileBean.setElectErrReporting( electronicErrReporting );

			// This is s_bootMode from the last setBootModeRPASelection call; it is 0 if that
			// selection matched no known button.
			UnsignedInt8 bootMode = new UnsignedInt8( getBootMode() );

			this.log("calling m_newProfileBean.setBootMode(" + bootMode + ")");
			m_newProfileBean.setBootMode( bootMode );

			// The cluster ID is written only after setNewWlmGroup accepted a changed, non-empty
			// value. NONE becomes 65535; any other value is a digit string that parseGroupId has
			// already checked to be in 0..4095.
			if ( m_newGroupModified ) {
				if ( NONE.equals( m_sNewWlmGroup ) ) {
					m_newProfileBean.setClusterID( new UnsignedInt16( 65535 ) );
				} else {
					m_newProfileBean.setClusterID( new UnsignedInt16( Integer.parseInt(m_sNewWlmGroup) ) );
				}
			}
		}
	}

	/**
	 * @return the sFPSurveillance
	 */
	public boolean isSFPSurveillance() {
		return m_bSFPSurveillance;
	}

	/**
	 * @param b the sFPSurveillance to set
	 */
	public void setSFPSurveillance( boolean b ) throws com.ibm.ui.framework.IllegalUserDataException {

		this.log("(" + b + ")");
		m_bSFPSurveillance = b;
	}

	/**
	 * @return the autoBoot
	 */
	public boolean isAutoBoot() {
		return m_bAutoBoot;
	}

	/**
	 * @param b the autoBoot to set
	 */
	public void setAutoBoot( boolean b) throws com.ibm.ui.framework.IllegalUserDataException {
		this.log("(" + b + ")");
		m_bAutoBoot = b;
	}

	/**
	 * @return the redundantLpar
	 */
	public boolean isRedundantLpar() {
		return m_bRedundantLpar;
	}

	/**
	 * @param b the redundantLpar to set
	 */
	public void setRedundantLpar( boolean b ) {
		this.log("(" + b + ")");
		m_bRedundantLpar = b;
	}

	/**
	 * @return the electronicErrReporting
	 */
	public boolean isElectronicErrReporting() {
		return m_bElectronicErrReporting;
	}

	/**
	 * @param b the electronicErrReporting to set
	 */
	public void setElectronicErrReporting( boolean b ) {
		m_bElectronicErrReporting = b;
	}

	/**
	 * @return the boot mode selection
	 */
	public String[] getBootModeRPASelection() {
		return m_sBootModeRPASelection;
	}

	/**
	 * @param selected the selected boot mode button
	 */
	public void setBootModeRPASelection( String[] selected ) 
		throws com.ibm.ui.framework.IllegalUserDataException {

		// assume single-select
		String s = selected[0];

		this.log("(" + s + ")");

		m_sBootModeRPASelection = selected;

		short sBootMode = 0;
		String sSummary = null;

		// The ids carry the mount prefix, so matching is by suffix. An id that matches none of the
		// five leaves mode 0 and a null summary.
		if( s.endsWith( bootModeNormal ) ) {
			sBootMode = 1;
			sSummary = "NORMAL";
		} else if( s.endsWith( bootModeDiagStore ) ) {
			sBootMode = 2;
			sSummary = "DIAG_STORE";
		} else if( s.endsWith( bootModeSms ) ) {
			sBootMode = 3;
			sSummary = "SMS";
		} else if( s.endsWith( bootModeOpenFw ) ) {
			sBootMode = 4;
			sSummary = "OPEN_FW";
		} else if( s.endsWith( bootModeDiag ) ) {
			sBootMode = 5;
			sSummary = "DIAG";
		}

		setBootMode( sBootMode );
		setSummary( sSummary );
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {

		this.log("returns " + m_sSummary);

		return m_sSummary;
	}

	/**
	 * @param s the summary to set
	 */
	public void setSummary( String s ) {
		this.log("(" + s + ")");
		
		m_sSummary = s;
		
		return;
	}

	/**
	 * 
	 * @return list of groups (ValueDescriptor[]) for configure wlm combo box
	 */
	public ValueDescriptor[] getNewWlmGroupList() {
		return m_vdNewWlmGroup;
	}
	
	public void setNewWlmGroupList( ValueDescriptor[] list )
		throws com.ibm.ui.framework.IllegalUserDataException {

		m_vdNewWlmGroup = list;
		
		return;
	}

	/** 
	 * Description: set the new WLM group ID
	 * 
	 * @param 	String	-	new WLM group ID
	 * @throws 	IllegalUserDataException 
	 */
	public void setNewWlmGroup( String sNewWlmGroup ) throws com.ibm.ui.framework.IllegalUserDataException {

		System.out.println( "setNewWlmGroup = " + sNewWlmGroup );

		// Validation runs before any field changes, so a rejected value leaves both the group and
		// the modified flag as they were. A null argument throws NullPointerException at trim.
		sNewWlmGroup = sNewWlmGroup.trim();
		
		parseGroupId( sNewWlmGroup );

		// An empty entry clears the modified flag and keeps the previous group, so save will not
		// write it.
		if ( !sNewWlmGroup.equals("") && !sNewWlmGroup.equals( m_sOriginalNewWlmGroup ) ) {
			m_newGroupModified = true;
		} else {
			m_newGroupModified = false;
		}

		if ( !sNewWlmGroup.equals("") ) {
			m_sNewWlmGroup = sNewWlmGroup;
		}
		
		return;
	}

	/** 
	 * Description: get the new WLM group ID
	 * 
	 * @return 	String	-	current WLM group ID
	 */
	public String getNewWlmGroup() {
		return m_sNewWlmGroup;
	}

	protected void hideBootModeRPAElement() {
	}

	@Override
	protected void init() {}


	/** 
	 * Description: 	get the boot mode
	 * 
	 * @return 	short
	 */
	protected short getBootMode() {
		this.log("returns " + s_bootMode);
		return s_bootMode;
	}

	/** 
	 * Description: 	set the boot mode
	 * 
	 * @param 	short	
	 */
	protected void setBootMode( short s ) {
		this.log("(" + s + ")");
		s_bootMode = s;
		return;
	}

	/** 
	 * Description: 	validate a WLM group ID (a number from 0 to 4095)
	 * 
	 * @param 	String	-	group ID to check
	 * @throws 	IllegalUserDataException 
	 */
	private void parseGroupId( String groupID ) throws IllegalUserDataException {
		IllegalUserDataException iude = null;
		// NONE and the empty string pass without checks. Anything else must be plain digits in
		// 0..4095: for example, "12a" is rejected with illegalGrpNumber and "5000" with
		// rangeError.
		if ( !groupID.equals ( NONE ) && !groupID.equals("") ) {
			String pattern = "^\\d+$";
			boolean match = groupID.matches ( pattern );
			if ( !match ) {
				log( "The new value is not a number, instantiating an IllegalUserDataException..." );
				iude = new IllegalUserDataException( illegalGrpNumber );
			} else {
				int intValue = new Integer( groupID ).intValue();
				if ( intValue < 0 || intValue > 4095 ) {
					log( "The new value is out of range, instantiating an IllegalUserDataException..." );
					iude = new IllegalUserDataException( rangeError );
				}
			}
		}
		if ( iude != null ) {
			iude.setFailingElement( getMountPrefix() + "NewWlmGrp" );
			log( "Throwing an IllegalUserDataException: " + iude );
			throw iude;
		}
	}
	
	private void setAllowedWorkLoadMgmt(boolean allowed){
		
		  // Does nothing before prepare has run or when no task manager is attached.
		  if( userTaskManager != null && notBootup )
        	{
        		if( allowed )
                    userTaskManager.setShown( getMountPrefix() + "WLMMgtGroup", true);
                else
                    userTaskManager.setShown( getMountPrefix() + "WLMMgtGroup", false);
        	}
	}
	
	@Override
	public void refreshRestrictions() {
		// Called at the end of prepare; it affects only the visibility of the workload group
		// section.
		setAllowedWorkLoadMgmt( cr.isAllowWLM() );
		
	}

}
