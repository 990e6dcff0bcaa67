/*
 * Backs the IPL (power-on) properties panel for a managed system. The constructor reads current
 * and pending IPL settings from one PICECDataBean and turns raw numeric codes into localized
 * labels and combo-box lists. prepare() enables and shows the panel's controls, and save()
 * converts the chosen values back into codes written to the bean from getNewCecBean(). Each
 * setting keeps a current label and a pending value; the selectors read and write the pending
 * values, and save() reformats them. Localized strings are fetched once in the constructor and
 * later compared by equality, so a selection maps back to its code only when it equals one of
 * those exact strings.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.propertybean.PIIplPropertyBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Extends CECPropertiesAbstractBean, which supplies the new CEC bean, logging, the user task
 * manager and the mount prefix used here. The display lists and labels are built once, in the
 * constructor.
 */
public class CECPropertiesIPLBean extends CECPropertiesAbstractBean{

    /**
     * Label for the keylock position read at construction: the manual or normal string for codes 2
     * and 4, and empty for any other code.
     */
    private String   m_currKeylockLabel;
    /**
     * One-element array holding the pending keylock label. The single-value and selection
     * accessors share it, so setIPLSystemOperatingMode writes into whichever array the last
     * selection setter installed.
     */
    private String[] m_nextKeyLock;
    
    /**
     * Two-entry list pairing keylock resource keys with the manual and normal labels.
     */
    private ValueDescriptor[]  m_IPLSystemOperatingModeList;  
    private String m_powerOnType;    
    
    /**
     * Current and pending OS IPL source letters "A" to "D", set only by formatOsIplSource; they
     * stay null when the system is not OS400 capable.
     */
    private String m_currOsIplSource;
    private String m_nextOsIplSource;
    private ValueDescriptor[]  m_osIplSourceList;
      
    /**
     * Boot-mode list built from m_bootModeMap's values, plus the current and pending boot-mode
     * labels looked up by code in that map.
     */
    private ValueDescriptor[]  m_aixLinuxBootModeList;
    private String             m_currAIXLinuxBootMode;
    private String             m_nextAIXLinuxBootMode;

    /**
     * Read-only display strings for the current FSP boot values: attributes and major type as
     * hexadecimal text, minor type through formatUnsignedInt.
     */
    private String m_iplAttributes;
    private String m_fspBootMajorType;
    private String m_fspBootMinorType;
    /**
     * Side, speed and speed override each follow one pattern: a current label, a pending value
     * that the combo box reads and writes, and a choice list. The lists stay null when the bean
     * lacks the current or next code.
     */
    private String m_currIPLSide;
    private String m_nextIPLSide;        
    private ValueDescriptor[]  m_sideList; 
    private String m_currIplSpeed;
    private ValueDescriptor[]  m_iplSpeedList;
    private String m_nextIplSpeed;
    private String m_currIplSpeedOverride;
    private String m_nextIplSpeedOverride;
    private ValueDescriptor[]  m_IPLSpeedOverrideList;
    /**
     * Localized description of what started the system, and its attribute text, built from the
     * current IPL minor and major types and attributes.
     */
    private String m_powerOnSource;
    private String m_powerOnAttributes;
    
    /**
     * Prefix of the panel's control names; the combo-box constants below add it so prepare() can
     * enable each control by its full name.
     */
    private static final String PANEL_PATH = "IPLPanel.";
    private static final String OSIPLSOURCE_COMBOBOX             = PANEL_PATH + "OS400IPLSourceComboBox";
    private static final String OVERRIDE                         = "IPLSpeedOverride";
    private static final String KEYLOCK_POSITION_NEXT_COMBOBOX   = PANEL_PATH + "KeylockPositionNextComboBox";
    private static final String AIXLINUXBOOT_COMBOBOX            = PANEL_PATH + "AIXLinuxBootComboBox";
    private static final String POWERONSIDE_COMBOBOX             = PANEL_PATH + "PowerOnSideComboBox";
    private static final String POWERONSPEED_COMBOBOX            = PANEL_PATH + "PowerOnSpeedComboBox";
    private static final String POWERONSPEED_OVERRIDE_COMBOBOX   = PANEL_PATH + "PowerOnSpeedOverrideComboBox";
    
    /**
     * Letter values stored as the OS IPL source selection; reformatOS400IPLSource maps them back
     * to codes 8 to 11 in this order.
     */
    private final static String A  = "A";
    private final static String B  = "B";
    private final static String C  = "C";
    private final static String D  = "D";

    /**
     * Localized speed labels. reformatIplSpeed and reformatIplSpeedOverride compare the selection
     * with these exact strings, so they must come from the same bundle lookup as the lists.
     */
    private final String slow;  
    private final String fast;
    /**
     * Maps boot-mode codes to localized labels, keyed by Integer codes 1 to 5.
     */
    private final Map    m_bootModeMap;
    
    /**
     * Localized side labels: code 0 maps to permanent and any other code to temporary.
     */
    private final String permanent;
    private final String temporary;
    
    /**
     * Localized keylock labels for codes 2 (manual) and 4 (normal).
     */
    private final String manual;
    private final String normal;
   
    /**
     * When true, prepare() disables every selector on the panel.
     */
    private final boolean  m_isReadOnly;
    /**
     * Decides whether the OS IPL source is read in the constructor and written in save().
     */
    private final boolean  m_os400Capable;
    
    /**
     * Values stored by the label setters and reset to empty strings by load().
     */
    private String m_sIPLAttributes;
    private String m_sFSPBootMajorType;
    private String m_sFSPBootMinorType;
    private String m_sPowerOnOption;
    private String m_sIPLSideLabel;
    private String m_sIPLSpeedLabel;
    private String m_sIPLSpeedOverrideLabel;
    private String m_sKeylockPositionCurrentLabel;
    private String m_sPowerOnSource;
    private String m_sCurrOSIPLSource;
    /**
     * Current start-policy label from formatAutoStart. m_sAutoStart is the pending choice and
     * m_vdAutoStart its list, whose entries depend on m_autostartCapable.
     */
    private String m_sAutoStartLabel;
    private String m_sAutoStart;
    private List<ValueDescriptor> m_vdAutoStart;
    /**
     * Localized start-policy labels fetched in createAutoStartList; reformatIplState maps a
     * selection equal to one of them to its policy keyword.
     */
    private String autostartAlways;
    private String autostartUserOnly;
    private String autostartStandby;
    private String autostartAutomaticOnly;
    private String m_sPowerOnType;
    private String m_sPowerOnAttributes;
    /**
     * Set from isPhypStopAtStandbySupported; chooses between the user-only and the standby entries
     * in the start-policy list and labels.
     */
    private boolean m_autostartCapable;
    
    /**
     * Brand and capability flags read last in the constructor; prepare() uses them to show the
     * boot-mode controls and to hide the speed controls.
     */
    private boolean aixlinuxbootmode;
    private boolean ibmibootmode;
    private boolean autonomicIPLCapable;

    /**
     * Takes the bean to edit, which goes to the superclass and is written by save(), and the bean
     * to read current and pending values from. Bundle strings and the boot-mode map are set first
     * because the format and list builders compare against them. m_autostartCapable is set before
     * formatAutoStart and createAutoStartList, which both branch on it.
     */
    public CECPropertiesIPLBean( PICECDataBean newBean, 
                                 PICECDataBean bean,
                                 boolean poweredOff,
                                 boolean isReadOnly ){
        
        super(newBean,poweredOff);
        m_isReadOnly  = isReadOnly;
        m_os400Capable= bean.isOS400Capable();
        m_autostartCapable = bean.isPhypStopAtStandbySupported();
        
        slow = HSCResourceBundleUtil.getMessage("CECBundle", "SLOW");
        fast = HSCResourceBundleUtil.getMessage("CECBundle", "FAST");
        
        permanent = HSCResourceBundleUtil.getMessage("CECBundle", "PERMANENT");
        temporary = HSCResourceBundleUtil.getMessage("CECBundle", "TEMPORARY");

        manual =  HSCResourceBundleUtil.getMessage("LPARBundle", "MANUAL_BOOT");
        normal =  HSCResourceBundleUtil.getMessage("LPARBundle", "NORMAL_BOOT");
        
        m_bootModeMap = createBootModeMap();
        
        // Each step fills only its own fields from bean. A null code leaves that field empty, null
        // or at a default chosen inside the step.
        formatIPLSystemOperatingMode(bean);
        formatPowerOnSource(bean);
        formatPowerOnAttributes(bean);
        formatPowerOnType(bean);
        formatAutoStart(bean);
        createAutoStartList(bean);
        createOsIplSourceList();
        createAIXLinuxBootModeList( bean );
        formatIPLAttributes(bean);
        formatFspBootMajorType(bean);
        formatFspBootMinorType(bean);
        formatIPLSide(bean);
        formatIPLSpeed(bean);
        formatIPLSpeedOverride(bean);
        determineManufacturingDefaults(bean);
        
        // Without OS400 capability the OS IPL source fields stay null, and save() skips that
        // setting.
        if ( m_os400Capable ){
            formatOsIplSource( bean );
        }
    }
    
    /**
     * Runs after all format steps; only prepare() reads these flags.
     */
    private void determineManufacturingDefaults(PICECDataBean bean){
        this.ibmibootmode = bean.isBrandIBMi();
        this.aixlinuxbootmode = bean.isBrandAIXLinux();
        this.autonomicIPLCapable    = bean.isFspAutonomicIPLCapable();
    }
    
    /**
     * Builds the pending start-policy choice and its list from the next partition start policy.
     * Example: code 1 gives the standby label when stop-at-standby is unsupported and the
     * user-only label when it is supported; code 2 gives always, and code 3 gives automatic-only.
     */
    private void createAutoStartList(PICECDataBean bean){
        
        UnsignedInt8 iplState = bean.getPlatformNextPartitionStartPolicy();
        m_vdAutoStart = new ArrayList<ValueDescriptor>();
        
        autostartAlways  = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART_ALWAYS");
        autostartAutomaticOnly  = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART_AUTOMATIC_ONLY");
        autostartUserOnly = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART_USER");
        autostartStandby = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART_STANDBY");
        
        if( iplState != null ){
            int state = iplState.intValue();

            if( state == 1 && !m_autostartCapable) {
                m_sAutoStart = autostartStandby;
            } else if( state == 1 && m_autostartCapable) {
                m_sAutoStart = autostartUserOnly;
            } else if( state == 2 ) {
                m_sAutoStart = autostartAlways;
            } else if( state == 3 ) {
                m_sAutoStart = autostartAutomaticOnly;
            }
        }
        
        // A null code, or one outside 1 to 3, leaves the choice unset, so it falls back to always,
        // which reformatIplState also treats as its default.
        if (m_sAutoStart == null ) {
            
            m_sAutoStart = autostartAlways;
        }

        // add the values to the pull down list.
        if ( m_autostartCapable ) {
            
            // Capable systems get three choices. Standby is left out because code 1 maps to
            // user-only for them.
            m_vdAutoStart.add(new ValueDescriptor( autostartAlways, autostartAlways) );
            m_vdAutoStart.add(new ValueDescriptor( autostartAutomaticOnly, autostartAutomaticOnly) );
            m_vdAutoStart.add(new ValueDescriptor( autostartUserOnly, autostartUserOnly) );
        } else {
            
            // Systems without stop-at-standby support get two choices, always and standby.
            m_vdAutoStart.add(new ValueDescriptor( autostartAlways, autostartAlways) );
            m_vdAutoStart.add(new ValueDescriptor( autostartStandby, autostartStandby) );
        }
    }
    
	/**
	 * Called before the panel shows. Enables every selector unless the bean is read-only, then
	 * sets visibility. Both boot-mode control pairs are hidden first and shown again only when the
	 * matching brand flag is set, so each pair ends up visible exactly when its flag is true.
	 */
	public void prepare() {
        log ( "CECPropertiesIPLBean : prepare()" );
        userTaskManager.setEnabled(OSIPLSOURCE_COMBOBOX,!m_isReadOnly);
        userTaskManager.setEnabled(KEYLOCK_POSITION_NEXT_COMBOBOX,!m_isReadOnly);
        userTaskManager.setEnabled(AIXLINUXBOOT_COMBOBOX,!m_isReadOnly);
        userTaskManager.setEnabled(POWERONSIDE_COMBOBOX,!m_isReadOnly);
        userTaskManager.setEnabled(POWERONSPEED_COMBOBOX,!m_isReadOnly);
        userTaskManager.setEnabled(POWERONSPEED_OVERRIDE_COMBOBOX,!m_isReadOnly);

        System.out.println("[FNORD] ibmibootmode: " + ibmibootmode);
        System.out.println("[FNORD] aixlinuxbootmode: " + aixlinuxbootmode);

        // Only show the ibmi/aix-linux boot modes, if the manufacturing defaults
        // are set.

        // default value
        userTaskManager.setShown( getMountPrefix() + "OS400IPLSourceLabel", false);
        userTaskManager.setShown( getMountPrefix() + "OS400IPLSourceComboBox", false);
        
        userTaskManager.setShown( getMountPrefix() + "AIXLinuxBootModeLabel", false);
        userTaskManager.setShown( getMountPrefix() + "AIXLinuxBootComboBox", false);

        if ( aixlinuxbootmode ){

            userTaskManager.setShown( getMountPrefix() + "AIXLinuxBootModeLabel", true);
            userTaskManager.setShown( getMountPrefix() + "AIXLinuxBootComboBox", true);
        }

        if ( ibmibootmode ){

            userTaskManager.setShown( getMountPrefix() + "OS400IPLSourceLabel", true);
            userTaskManager.setShown( getMountPrefix() + "OS400IPLSourceComboBox", true);
        }
        
        // systems capable of autonomic IPL don't support user selected speed and speed overrides,
        // so hide those controls.
        if ( autonomicIPLCapable ){

            // Autonomic-IPL-capable systems hide the speed and override controls, but save() still
            // writes those values. reformatIplSpeed then writes 255 unless the pending speed
            // equals the slow label.
            userTaskManager.setShown( getMountPrefix() + "PowerOnSpeedLabel", false);
            userTaskManager.setShown( getMountPrefix() + "PowerOnSpeedComboBox", false);
            
            userTaskManager.setShown( getMountPrefix() + "PowerOnSpeedOverrideLabel", false);
            userTaskManager.setShown( getMountPrefix() + "PowerOnSpeedOverrideComboBox", false);
        }
    }
    
    public void verifyChanges() throws IllegalUserDataException {
    }

    // --------------- Getters and setters

    public void setAutoStartLabel( String autoStartLabel ) throws IllegalUserDataException {

        this.m_sAutoStartLabel = autoStartLabel;        
    }
    public String getAutoStartLabel(){

        return this.m_sAutoStartLabel;
    }
    /**
     * Copies the start-policy choices into a new array sized to the list, so changes to the
     * returned array do not change the stored list.
     */
    public ValueDescriptor[] getAutoStartList(){

        ValueDescriptor[] result = new  ValueDescriptor[m_vdAutoStart.size()];
        return m_vdAutoStart.toArray(result);
    } 
    /**
     * The value must equal one of the fetched start-policy labels for reformatIplState to map it;
     * anything else saves as autostart.
     */
    public void setAutoStart( String autoStart) throws IllegalUserDataException {

        this.m_sAutoStart = autoStart;
    }
    public String getAutoStart(){

        return this.m_sAutoStart;
    }  
          
    public void setPowerOnOption( String PowerOnOption ) throws IllegalUserDataException {

        this.m_sPowerOnOption = PowerOnOption;        
    }
    public String getPowerOnOption(){

        return this.m_sPowerOnOption;
    }
    
    /**
     * Clears only the setter-backed label fields. Current labels, pending values and lists built
     * in the constructor are kept.
     */
    public void load() {

        m_sIPLAttributes="";
        m_sFSPBootMajorType="";
        m_sFSPBootMinorType="";            
        m_sPowerOnOption="";
        m_sIPLSideLabel="";
        m_sIPLSpeedLabel="";
        m_sIPLSpeedOverrideLabel="";
        m_sKeylockPositionCurrentLabel="";
        m_sPowerOnSource="";
        m_sCurrOSIPLSource="";
    }

    /**
     * Writes every pending setting as a raw code into the bean from getNewCecBean(). The same
     * start-policy keyword goes to both the next hypervisor IPL state and the next partition start
     * policy. The OS IPL mode is written only for OS400-capable systems. Boot mode, side, speed
     * and override are always written, and a null or unrecognized pending value falls back to a
     * default code.
     */
    public void save(){
        log("-> save()");
     
        PICECDataBean newBean = this.getNewCecBean();

        // reformatKeylockPosition is called twice, once for logging and once for the value. It
        // only reads state, so both calls return the same code.
        log("save next keylock: " + reformatKeylockPosition());
        newBean.setPlatformNextKeylockPos( new UnsignedInt8( reformatKeylockPosition() ) );
        newBean.setPlatformNextHypervisorIplState( reformatIplState() );
        newBean.setPlatformNextPartitionStartPolicy( reformatIplState() );
        
        if ( m_os400Capable ){
            log("  save() setting ipl mode"  );
            newBean.setPlatformNextFspmOsIplMode( new UnsignedInt8(reformatOS400IPLSource()) );
        }
        
        // Example: a pending boot mode equal to the label for code 3 saves 3, while an empty or
        // null pending value saves 4.
        newBean.setPlatformNextFspmLparBootMode( new UnsignedInt8( reformatAIXLinuxBootModeValue()));
        newBean.setPlatformNextIplSide( new UnsignedInt8(reformatIplSide()) );
        newBean.setPlatformNextIplSpeed( new UnsignedInt8(reformatIplSpeed() ) );
        newBean.setPlatformNextIplSpeedOverride(new UnsignedInt8( reformatIplSpeedOverride() ) );
    }

    /**
     * Maps the pending start-policy label to the keyword sent to the bean, by comparing it with
     * the labels from createAutoStartList. Example: the user-only label gives "userinit", and null
     * or an unmatched label gives "autostart".
     */
    private String reformatIplState() {
        
        if ( m_sAutoStart != null ) {
            
            if ( m_sAutoStart.equals(autostartAlways)) {
                return "autostart";
            } else if ( m_sAutoStart.equals(autostartAutomaticOnly)) {
                return "autorecovery";
            } else if ( m_sAutoStart.equals(autostartUserOnly)) {
                return "userinit";
            } else if ( m_sAutoStart.equals(autostartStandby)) {
                return "standby";
            }
        }
        
        // autostart is our default value
        return "autostart";
    }

    public void setKeylockPositionCurrentLabel( String keylockPositionCurrentLabel ) throws IllegalUserDataException {

        this.m_sKeylockPositionCurrentLabel = keylockPositionCurrentLabel;        
    }
    public String getKeylockPositionCurrentLabel(){

        return this.m_currKeylockLabel;
    }

    public ValueDescriptor[] getIPLSystemOperatingModeList(){

        return m_IPLSystemOperatingModeList;
    }
    /**
     * Returns element 0 of the pending keylock array that the selection accessors also expose.
     */
    public String getIPLSystemOperatingMode(){
        log(  "getIPLSystemOperatingMode " + m_nextKeyLock[0]  );
        return m_nextKeyLock[0];
    }
    public String[] getIPLSystemOperatingModeSelection() {
        log(  "getIPLSystemOperatingModeSelection " + m_nextKeyLock[0]  );
        return m_nextKeyLock;
    }
    /**
     * Replaces the pending keylock array with the caller's array, which save() reads through
     * getIPLSystemOperatingMode.
     */
    public void setIPLSystemOperatingModeSelection(String[] sel) {
        log(  "setIPLSystemOperatingModeSelection " + sel[0]  );
        m_nextKeyLock = sel;
    }

    /**
     * Writes into the current pending array in place, so an array returned earlier by
     * getIPLSystemOperatingModeSelection sees the change.
     */
    public void setIPLSystemOperatingMode(String iplMode ){
        log(  "setIPLSystemOperatingMode " + iplMode  );
        m_nextKeyLock[0] = iplMode;
    }

    public void setPowerOnType( String m_meDetail ) throws IllegalUserDataException {

        this.m_sPowerOnType = m_meDetail;        
    }
    public String getPowerOnType(){

        return this.m_powerOnType;
    }
    
    public void setCurrOSIPLSource( String m_osIplSource) throws IllegalUserDataException {

        this.m_sCurrOSIPLSource = m_osIplSource;        
    }
    public String getCurrOSIPLSource(){

        return this.m_currOsIplSource;
    }
    
    public ValueDescriptor[] getOSIPLSourceList(){

        return m_osIplSourceList;
    }
    /**
     * Pending OS IPL source letter; null when the system is not OS400 capable.
     */
    public String getOSIPLSource(){
        log("getOSIPLSource() next: " + m_nextOsIplSource);
        return m_nextOsIplSource;
    }
    public void setOSIPLSource(String iplSource){
        log("setOSIPLSource() next: " + iplSource);
      m_nextOsIplSource = iplSource;
    }
    
    /**
     * Keeps only element 0 of the selection; the getter wraps the single value in a new
     * one-element array.
     */
    public void setOSIPLSourceSelection(String[] iplSource){
        log("setOSIPLSourceSelection() next: " + iplSource[0]);
        m_nextOsIplSource = iplSource[0];
    }
    public String[] getOSIPLSourceSelection(){
        log("getOSIPLSourceSelection() next: " + m_nextOsIplSource);
        return new String[] {m_nextOsIplSource};
    }
    
    public String getAIXLinuxBootModeLabel(){

        return m_currAIXLinuxBootMode;
    } 
    public ValueDescriptor[] getAIXLinuxBootModeList(){

        return m_aixLinuxBootModeList;
    }
    /**
     * Pending boot-mode label; reformatAIXLinuxBootModeValue matches it against m_bootModeMap to
     * get the code.
     */
    public String getAIXLinuxBootMode(){

        log("getAIXLinuxBootMode() next mode: " + m_nextAIXLinuxBootMode);
        return m_nextAIXLinuxBootMode;
    }

    /**
     * Keeps element 0 as the pending boot mode, replacing the value that setAIXLinuxBootMode also
     * writes.
     */
    public void setAIXLinuxBootModeSelection(String[] bootMode){
        log("setAIXLinuxBootModeSelection() next: " + bootMode[0]);
        m_nextAIXLinuxBootMode = bootMode[0];
    }
    public String[] getAIXLinuxBootModeSelection(){
        log("getAIXLinuxBootModeSelection() next: " + m_nextAIXLinuxBootMode);
        return new String[] {m_nextAIXLinuxBootMode};
    }


    public void setAIXLinuxBootModeLabel( String bootMode ){
        m_currAIXLinuxBootMode = bootMode;
    }
    public void setAIXLinuxBootMode( String bootMode ){
        log("setAIXLinuxBootMode() mode: " + bootMode);
        m_nextAIXLinuxBootMode = bootMode;
    }    
    

    public void setIPLAttributes( String m_iplAttributes) throws IllegalUserDataException {

        this.m_sIPLAttributes = m_iplAttributes;        
    }
    public String getIPLAttributes(){

        return this.m_iplAttributes;
    }
    
    public void setFSPBootMajorType( String m_fspBootMajorType) throws IllegalUserDataException {

        this.m_sFSPBootMajorType = m_fspBootMajorType;        
    }
    public String getFSPBootMajorType(){

        return this.m_fspBootMajorType;
    }

    public void setFSPBootMinorType( String m_fspBootMinorType) throws IllegalUserDataException {

        this.m_sFSPBootMinorType = m_fspBootMinorType;        
    }
    public String getFSPBootMinorType(){

        return this.m_fspBootMinorType;
    }

    public void setPowerOnSource( String m_powerOnSource) throws IllegalUserDataException {

        this.m_sPowerOnSource = m_powerOnSource;
    }
    public String getPowerOnSource(){

        return this.m_powerOnSource;
    }

    public void setPowerOnAttributes( String m_powerOnAtributes ) throws IllegalUserDataException {

        this.m_sPowerOnAttributes = m_powerOnAtributes;
    }
    public String getPowerOnAttributes(){

        return this.m_powerOnAttributes;
    }

    public void setIPLSideLabel( String m_IPLSide) throws IllegalUserDataException {

        this.m_sIPLSideLabel = m_IPLSide;
    }
    public String getIPLSideLabel(){

        return this.m_currIPLSide;
    }
    public ValueDescriptor[] getIPLSideList(){

        return m_sideList;
    }
    public String getIPLSide(){

        return m_nextIPLSide;
    }
    /**
     * The side is later compared with the permanent label: that exact string saves 0, and any
     * other value, including null, saves 1.
     */
    public void setIPLSide( String side) {

        m_nextIPLSide = side;
    }

    public void setIPLSpeedLabel( String m_IPLSpeed) throws IllegalUserDataException {

        this.m_sIPLSpeedLabel = m_IPLSpeed;
    }
    public String getIPLSpeedLabel(){

        return this.m_currIplSpeed;
    }
    public ValueDescriptor[] getIPLSpeedList(){

        return m_iplSpeedList;
    }
    public String getIPLSpeed(){

        return m_nextIplSpeed;
    }
    /**
     * Only the slow label saves as 16; any other value saves as 255.
     */
    public void setIPLSpeed( String speed) {

        m_nextIplSpeed = speed;
    }

    public void setIPLSpeedOverrideLabel( String m_IPLSpeedOverride) throws IllegalUserDataException {

        this.m_sIPLSpeedOverrideLabel = m_IPLSpeedOverride;
    }
    public String getIPLSpeedOverrideLabel(){

        return this.m_currIplSpeedOverride;
    }
    public ValueDescriptor[] getIPLSpeedOverrideList(){

        return m_IPLSpeedOverrideList;
    }
    public String getIPLSpeedOverride(){

        return m_nextIplSpeedOverride;
    }
    /**
     * The no-override label, null and any unmatched value all save as 0.
     */
    public void setIPLSpeedOverride(String override) {

        m_nextIplSpeedOverride = override;
    }

    // ------------ Utility methods

    private short reformatKeylockPosition() {
        // Maps the pending keylock label back to a code. A value equal to the manual label gives
        // 2; any other value, including the normal label or an empty string, gives 4.
        String keylockString = this.getIPLSystemOperatingMode();
        
        log( "reformatKeylockPosition: keylock: " + keylockString );
        log("reformatKeylockPosition: manual string: " + manual + "  does it equal this ->" + keylockString);
        
        short newKeylock;
        if( manual.equals(keylockString) ){
            newKeylock = 2;
            log("reformatKeylockPosition: set to manual");
        }else {
            newKeylock = 4;
            log("reformatKeylockPosition: set to normal");
        }
        return newKeylock;
    }

    /**
     * Maps the letters "A", "B" and "C" to 8, 9 and 10; "D", null or anything else gives 11. This
     * is the inverse of formatOsIplSource.
     */
    private short reformatOS400IPLSource(){

        String curOS400Source = this.getOSIPLSource();
        log("reformatOS400IPLSource() selected OSIPL: " + curOS400Source);
        short newOS400;
        if( A.equals(curOS400Source) ){
            newOS400 = 8;
        }else if( B.equals(curOS400Source) ) {
            newOS400 = 9;
        }else if( C.equals( curOS400Source )){
            newOS400 = 10;
        }else{
            newOS400 = 11;
        }
        log("reformatOS400IPLSource() newOSIPL: " + newOS400);
        return newOS400;
    }

    /**
     * Finds the code for the pending label by looking up each of the five map codes in turn; a
     * null label fails every test.
     */
    private short reformatAIXLinuxBootModeValue(){

        String curAIXLinuxSource = this.getAIXLinuxBootMode();
        
        log("reformatAIXLinuxBootModeValue() current boot mode: " + curAIXLinuxSource);

        short newAIXLinuxVal;
        if( curAIXLinuxSource != null && curAIXLinuxSource.equals(m_bootModeMap.get(new Integer(1))) ){
            newAIXLinuxVal = 1;
        }else if( curAIXLinuxSource != null && curAIXLinuxSource.equals(m_bootModeMap.get(new Integer(3))) ) {
            newAIXLinuxVal = 3;
        }else if( curAIXLinuxSource != null && curAIXLinuxSource.equals(m_bootModeMap.get(new Integer(5))) ) {
            newAIXLinuxVal = 5;
        }else if( curAIXLinuxSource != null && curAIXLinuxSource.equals(m_bootModeMap.get(new Integer(2))) ) {
            newAIXLinuxVal = 2;
        }else{
            // Code 4 is also the result for null or unmatched labels, so a label missing from the
            // map saves as 4.
            newAIXLinuxVal = 4;
        }
        
        log("reformatAIXLinuxBootModeValue() new boot mode:" + newAIXLinuxVal);
        
        return newAIXLinuxVal;
    }

    private short reformatIplSide(){

        String iplSideString = this.getIPLSide();
        int iplSide;
        if( permanent.equals( iplSideString ) ){
            iplSide = 0;
        }else{
            iplSide = 1;
        }

        return (short) iplSide;
    }
    /**
     * Example: a pending speed equal to the slow label gives 16, and the fast label or null gives
     * 255.
     */
    private short reformatIplSpeed(){
        String iplSpeedString = this.getIPLSpeed();

        int iplSpeed = 0;
        if( slow.equals( iplSpeedString ) ){
            iplSpeed = 16;
        }else{
            iplSpeed = 255;
        }
        return (short) iplSpeed;
    }
    private short reformatIplSpeedOverride(){
        String iplSpeedOverrideString = this.getIPLSpeedOverride();

        // Starts at 0, so a value matching neither slow nor fast, such as the no-override label,
        // saves as 0.
        int iplSpeedOverride = 0;
        if( slow.equals( iplSpeedOverrideString ) ){
            iplSpeedOverride = 16;
        }else if ( fast.equals( iplSpeedOverrideString ) ){
            iplSpeedOverride = 255;
        }
        return (short) iplSpeedOverride;
    }

    /**
     * Builds the keylock list and the current and pending keylock labels from the bean's keylock
     * codes.
     */
    private void formatIPLSystemOperatingMode(PICECDataBean m_cecDataBean) {

        // Each descriptor pairs a key formed from "Keylock" plus the label with the label itself.
        m_IPLSystemOperatingModeList = new ValueDescriptor[] {
                new ValueDescriptor("Keylock" + manual, manual),
                new ValueDescriptor("Keylock" + normal, normal),
        };

        m_currKeylockLabel = "";

        UnsignedInt8 keylockUint = m_cecDataBean.getPlatformCurrKeylockPos();
        // Defaults to 4, so a missing current code is shown as normal.
        int keylock = 4;

        if (keylockUint == null) {
            log( " Invalid value for cur Keylock ");
        } else {
            keylock = keylockUint.intValue();
        }
        log( " cur Keylock " + keylockUint);
        // Codes other than 2 and 4 leave the current label empty.
        if (keylock == 2) {
            m_currKeylockLabel = manual;
        } else if (keylock == 4) {
            m_currKeylockLabel = normal;
        }

        UnsignedInt8 nextKeylockUint = m_cecDataBean.getPlatformNextKeylockPos();
        log(" pend Keylock " + nextKeylockUint);
        int nextKeylock = 4;
        
        // A missing pending code copies the current code, so the pending selection starts equal to
        // the current keylock.
        if (nextKeylockUint == null) {
            log(" Invalid value for next Keylock ");
            nextKeylock = keylock;
        } else {
        	nextKeylock = nextKeylockUint.intValue();
        }
        
        // A pending code other than 2 or 4 leaves the selection empty, which save() then writes
        // back as 4.
        String nextKeylockVal = "";
        if (nextKeylock == 2) {
        	nextKeylockVal = manual;
        } else if (nextKeylock == 4) {
        	nextKeylockVal = normal;
        }
        
        m_nextKeyLock = new String[] { nextKeylockVal };
    }

    /**
     * Turns the current IPL minor type into a power-on source label. Major type 2 refines minor
     * types 8, 9 and 10. Any unlisted code shows the other label followed by the minor type in
     * parentheses.
     */
    private void formatPowerOnSource(PICECDataBean m_cecDataBean){

        UnsignedInt8 method = m_cecDataBean.getPlatformCurrCecIplMinorType();
        UnsignedInt8 type = m_cecDataBean.getPlatformCurrCecIplMajorType();
        if ( method != null ) {
            int value = method.intValue();
            switch (value) {
            case  1 : m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OPPANEL"); break;
            case  2 : m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_HMC"); break;
            case  3 : m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OTHERTOOL"); break;
            case  4 : m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_ASMENU"); break;
            case  5 : m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_MODULE"); break;
            // The break inside the test leaves the switch with the modem label; otherwise control
            // falls to the null check. Example: minor type 8 with major type 1 gives the other
            // label with the minor type appended in parentheses.
            case  8 : if ( type != null ) {
                        int itype = type.intValue();
                        if ( itype == 2 ) {
                            m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_MODEM"); break;
                        }
                    }
	                // m_powerOnSource is still null here, because this method is its only writer
	                // and runs once, from the constructor.
	                if ( m_powerOnSource == null ){
		                	m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OTHER") + " ("+method+")";
		            }
	            break;
            case  9 : if ( type != null ) {
                        int itype = type.intValue();
                        if ( itype == 2 ) {
                            m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_TIMED"); break;
                        }
                    }
	                if ( m_powerOnSource == null ){
		                	m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OTHER") + " ("+method+")";
		            }
	                break;
            case 10 : if ( type != null ) {
                        int itype = type.intValue();
                        if ( itype == 2 ) {
                            m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_RESTART"); break;
                        }
                    }
                    if ( m_powerOnSource == null ){
                            m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OTHER") + " ("+method+")";
                    }
                    break;
            default : m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OTHER") + " ("+method+")"; break;
            }
        } else {
        	// A missing minor type gives the other label with no code suffix.
        	m_powerOnSource = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON_SOURCE_OTHER");
        }
    }

    /**
     * A missing attribute value shows as "0"; otherwise formatUnsignedInt supplies the text.
     */
    private void formatPowerOnAttributes(PICECDataBean m_cecDataBean){

        UnsignedInt16 attr = m_cecDataBean.getPlatformCurrCecIplAttributes();

        if ( attr == null ) {
            m_powerOnAttributes="0";
            return;
        }

        m_powerOnAttributes = formatUnsignedInt(attr);
    }

    /**
     * Major type 1 shows the restart label, any other present code shows the power-on label, and a
     * missing code shows an empty string.
     */
    private void formatPowerOnType(PICECDataBean m_cecDataBean){

        UnsignedInt8 type = m_cecDataBean.getPlatformCurrCecIplMajorType();

        if ( type == null ) {
            this.m_powerOnType="";
            return;
        }
        int intVal = type.intValue();
        String poweron = HSCResourceBundleUtil.getMessage("CECBundle", "POWERON");
        String reipl = HSCResourceBundleUtil.getMessage("CECBundle", "RESTART");
        this.m_powerOnType = (intVal == 1) ? reipl : poweron;
    }

    /**
     * Builds the current start-policy label from the current partition start policy, using a
     * different set of labels from the pending list.
     */
    private void formatAutoStart(PICECDataBean m_cecDataBean) {

        UnsignedInt8 iplState = m_cecDataBean.getPlatformCurrPartitionStartPolicy();

        if ( iplState == null ) {
            this.m_sAutoStartLabel="";
            return;
        }
        int state = iplState.intValue();
               
        String standby = HSCResourceBundleUtil.getMessage("CECBundle", "CEC_STANDBY");
        String userinit = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART_USER");
        String restart = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART");
        String recovery = HSCResourceBundleUtil.getMessage("CECBundle", "AUTOSTART_RECOVERY");
        
        // With stop-at-standby support, code 3 shows recovery and code 1 shows user-initiated;
        // code 2 and any other code show restart.
        if ( this.m_autostartCapable ) {
            
            if ( state == 3 ) {
                this.m_sAutoStartLabel = recovery;
            }
            else if ( state == 1 ) {
                this.m_sAutoStartLabel = userinit;
            }
            else if ( state == 2 ) {
                this.m_sAutoStartLabel = restart;
            }
            else {
                this.m_sAutoStartLabel = restart;
            }
        } else {
            
            // Without that support only code 1 differs, showing the standby label.
            if ( state == 1 ) {
                this.m_sAutoStartLabel = standby;
            }
            else {
                this.m_sAutoStartLabel = restart;
            }
        }
    }

    /**
     * Converts the current and pending OS IPL mode codes 8 to 11 into the letters "A" to "D".
     */
    private void formatOsIplSource(PICECDataBean m_cecDataBean) {

        UnsignedInt8 osIPL = m_cecDataBean.getPlatformCurrFspmOsIplMode();
        log( "formatOsIplSource osIPL: " + osIPL );

        if (osIPL != null) {
            short osIPLSource = osIPL.shortValue();
            // A current code outside 8 to 11 leaves the current letter null.
            if ( osIPLSource == 8 ){
                m_currOsIplSource = A;
            } else if ( osIPLSource == 9 ) {
                m_currOsIplSource = B;
            } else if ( osIPLSource == 10 ) {
                m_currOsIplSource = C;
            } else if ( osIPLSource == 11 ) {
                m_currOsIplSource = D;
            }
        }
        log( "formatOsIplSource osIPL val: " + m_currOsIplSource );

        UnsignedInt8 nextOsIPL = m_cecDataBean.getPlatformNextFspmOsIplMode();
        log("formatOsIplSource nextOsIPL: " + nextOsIPL );

        if (nextOsIPL != null) {
            short osIPLSource = nextOsIPL.shortValue();
            if ( osIPLSource == 8 ){
                m_nextOsIplSource = A;
            } else if ( osIPLSource == 9 ) {
                m_nextOsIplSource = B;
            } else if ( osIPLSource == 10 ) {
                m_nextOsIplSource = C;
            } else if ( osIPLSource == 11 ) {
                m_nextOsIplSource = D;
            }
        } else {
            // A missing pending code defaults to "B". A pending code outside 8 to 11 leaves the
            // letter null, which save() writes as 11.
            m_nextOsIplSource = B;
        }
        log( "formatOsIplSource nextOsIPL val: " + m_nextOsIplSource );
    }
    /**
     * Fixed four-entry list; the keys "OS400A" to "OS400D" pair with the letters that
     * reformatOS400IPLSource accepts.
     */
    private void createOsIplSourceList() {
        
        m_osIplSourceList = new ValueDescriptor[4];
        m_osIplSourceList[0] = new ValueDescriptor( "OS400A", A );
        m_osIplSourceList[1] = new ValueDescriptor( "OS400B", B );
        m_osIplSourceList[2] = new ValueDescriptor( "OS400C", C );
        m_osIplSourceList[3] = new ValueDescriptor( "OS400D", D );
    }

    /**
     * Shows the current FSP boot attributes as lowercase hexadecimal. Example: 26 becomes "1a",
     * and a missing value becomes "-1".
     */
    private void formatIPLAttributes(PICECDataBean m_cecDataBean){

        m_iplAttributes="";

        UnsignedInt16 iplAttr = m_cecDataBean.getPlatformCurrFspBootAttributes();

        int iplAttrVal = -1;
        if ( iplAttr != null ){
            iplAttrVal = iplAttr.intValue();
        }
        m_iplAttributes = Integer.toString(iplAttrVal, 16);
    }

    /**
     * Shows the current FSP boot major type in hexadecimal, or an empty string when it is missing.
     * Example: 10 becomes "a".
     */
    private void formatFspBootMajorType(PICECDataBean m_cecDataBean){

        m_fspBootMajorType="";

        UnsignedInt8 uint = m_cecDataBean.getPlatformCurrFspBootMajorType();

        if ( uint != null) {
            m_fspBootMajorType = Integer.toHexString(uint.intValue());
        }
    }

    /**
     * Passes the bean's value to formatUnsignedInt as it is, even when it is null.
     */
    private void formatFspBootMinorType(PICECDataBean m_cecDataBean){

        m_fspBootMinorType = formatUnsignedInt(m_cecDataBean.getPlatformCurrFspBootMinorType());
    }

    /**
     * Fills the side fields only when the current code exists. The pending value and the list are
     * filled only when the pending code also exists; otherwise they stay null.
     */
    private void formatIPLSide(PICECDataBean m_cecDataBean){

        UnsignedInt8 curIPLSide = m_cecDataBean.getPlatformCurrIplSide();
        if( curIPLSide != null ) {
            int ipl = curIPLSide.intValue();
            // Code 0 maps to permanent and any other code to temporary, the inverse of
            // reformatIplSide.
            m_currIPLSide = ( ipl == 0 )?permanent:temporary;
            ValueDescriptor it[] = new ValueDescriptor[2];
            UnsignedInt8 nextIPLSide = m_cecDataBean.getPlatformNextIplSide();            
            if( nextIPLSide != null ){
                ipl = nextIPLSide.intValue();
                m_nextIPLSide = ( ipl == 0 )?permanent:temporary;
                
                it[0]= new ValueDescriptor("IPLSide" + permanent, permanent );
                it[1]= new ValueDescriptor("IPLSide" + temporary, temporary );
                
                m_sideList = it;
            }
        }
    }

    /**
     * Same nesting as formatIPLSide: code 16 reads as slow and every other code as fast, so a
     * stored 255 comes back as fast.
     */
    private void formatIPLSpeed(PICECDataBean m_cecDataBean){

        UnsignedInt8 curIPLSpeed = m_cecDataBean.getPlatformCurrIplSpeed();
        
        if( curIPLSpeed != null ) {
            int ipl = curIPLSpeed.intValue();
            m_currIplSpeed = (ipl == 16)? slow:fast;
            UnsignedInt8 nextIPLSpeed = m_cecDataBean.getPlatformNextIplSpeed();
            
            if( nextIPLSpeed != null ){
                ipl = nextIPLSpeed.intValue();
                m_nextIplSpeed = (ipl == 16)? slow:fast;
                ValueDescriptor[] it = new ValueDescriptor[2];
                it[ 0 ] = new ValueDescriptor("IPLSpeed" + slow, slow );
                it[ 1 ] = new ValueDescriptor("IPLSpeed" + fast, fast );
                m_iplSpeedList = it;
            }
        }
    }

    /**
     * Three-way mapping: 0 is no override, 16 is slow, and any other code is fast. The list adds
     * the no-override label so that reformatIplSpeedOverride can turn it back into 0.
     */
    private void formatIPLSpeedOverride(PICECDataBean m_cecDataBean){

        UnsignedInt8 curIPLSpeedOverride = m_cecDataBean.getPlatformCurrIplSpeedOverride();
        if( curIPLSpeedOverride != null ) {
            int ipl = curIPLSpeedOverride.intValue();
            String nooverride = HSCResourceBundleUtil.getMessage("CECBundle", "NO_OVERRIDE");
            m_currIplSpeedOverride = (ipl == 0)? nooverride: ((ipl == 16)?slow:fast );
            UnsignedInt8 nextIPLSpeedOverride = m_cecDataBean.getPlatformNextIplSpeedOverride();
            
            if( nextIPLSpeedOverride != null ){
                ipl = nextIPLSpeedOverride.intValue();
                m_nextIplSpeedOverride = (ipl == 0)? nooverride: ((ipl == 16)?slow:fast );
                m_IPLSpeedOverrideList = new ValueDescriptor[]{
                    new ValueDescriptor("IPLSpeedOverride"+slow, slow ),
                    new ValueDescriptor("IPLSpeedOverride"+fast, fast ),
                    new ValueDescriptor("IPLSpeedOverride"+nooverride, nooverride )
                };
            }
        }
    }
    
    /**
     * Builds the AIX/Linux boot mode list and sets the current and next
     * AIX/Linux boot mode from the CEC data.
     */
    private void createAIXLinuxBootModeList(PICECDataBean m_cecDataBean) {
        
        // The list follows the HashMap's iteration order, not the order in which createBootModeMap
        // inserted the codes.
        m_aixLinuxBootModeList = new ValueDescriptor[ m_bootModeMap.size() ];
        int i=0;
        for( Iterator iter=m_bootModeMap.values().iterator(); iter.hasNext(); ){
            String bootMode = (String)iter.next();
            m_aixLinuxBootModeList[i] = new ValueDescriptor(bootMode, bootMode );
            i++;
        }
        
        UnsignedInt8 osIPL = m_cecDataBean.getPlatformCurrFspmLparBootMode();
        m_currAIXLinuxBootMode = "";
        if ( osIPL != null ){
            // A code missing from the map makes the label null rather than empty.
            m_currAIXLinuxBootMode = (String) m_bootModeMap.get( new Integer(osIPL.intValue()));
        }
        
        osIPL = m_cecDataBean.getPlatformNextFspmLparBootMode();
        m_nextAIXLinuxBootMode = "";
        log("createAIXLinuxBootModeList next boot mode: " + osIPL );
        if ( osIPL != null ){
            m_nextAIXLinuxBootMode = (String) m_bootModeMap.get( new Integer(osIPL.intValue()));
        }
    }
    
    /**
     * Maps the five boot-mode codes to localized labels from PIIplPropertyBean. The same map
     * serves both the display list and the reverse lookup in save().
     */
    private Map createBootModeMap(){
        
        Map bootModeMap = new HashMap(5);
        bootModeMap.put( new Integer(1), PIIplPropertyBean.getBootModeNLSString(1) );
        bootModeMap.put( new Integer(3), PIIplPropertyBean.getBootModeNLSString(3) );
        bootModeMap.put( new Integer(5), PIIplPropertyBean.getBootModeNLSString(5) );
        bootModeMap.put( new Integer(2), PIIplPropertyBean.getBootModeNLSString(2) );
        bootModeMap.put( new Integer(4), PIIplPropertyBean.getBootModeNLSString(4) );
        
        return bootModeMap;
    }
    
} // CECPropertiesIPLBean
