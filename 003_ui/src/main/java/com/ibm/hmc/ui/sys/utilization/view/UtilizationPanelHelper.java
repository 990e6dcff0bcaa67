package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.dpsm.api.data.CECState;
import com.ibm.dpsm.api.data.PartitionState;
import com.ibm.dpsm.api.util.StateConverter;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PIHmcUtilEventDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PILparUtilEventDataBean;
import com.ibm.hsc.client.PIMemoryPoolUtilEventDataBean;
import com.ibm.hsc.client.PISppUtilEventDataBean;
import com.ibm.hsc.client.PISysUtilEventDataBean;
import com.ibm.hsc.client.PIUtilEventDataBean;
import com.ibm.hsc.command.PIHMCCommandUtils;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.util.GeneralUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

import java.text.DecimalFormat;

import org.snia.wbem.cim.UnsignedInt8;

/**
 * What this class essentially does is to receive a UtilizationEvent from the
 * parent model node, create the appropriate view objects and send them as
 * children to the parent node.
 */
public final class UtilizationPanelHelper 
{
	private final static String TRACE_MASKD = "VEWUTILD";
	private static final String ZERO = "0.0";
    
    private String UNAVAILABLE;
    
    //LPAR State change panel
    private final String LPAR_STATE_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.LPARStateChangePanel";
    
    private final String LPAR_STATE_CHANGE_PANEL_GROUP = "LPARStateChangePanel";
    
    //Sampling event detail panel.
    private final String SAMPLING_EVENT_DETAIL_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.SamplingEventDetailPanel";
    
    private final String SAMPLING_EVENT_DETAIL_PANEL_GROUP = "ViewEventsPanel";
    
    //system config change panel
    private final String SYSTEM_CONFIG_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.SystemConfigChangePanel";
    
    private final String SYSTEM_CONFIG_CHANGE_PANEL_GROUP = "SystemConfigChangePanel";
    
    //hmc config change panel
    private final String HMC_CONFIG_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.HMCConfigChangePanel";
    
    private final String HMC_CONFIG_CHANGE_PANEL_GROUP = "HMCConfigChangePanel";
    
    //lpar config change panel
    private final String LPAR_CONFIG_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.LPARConfigChangePanel";
    
    //SPP config change panel
    private final String SPP_CONFIG_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.SPPConfigChangePanel";

    //Utility CoD processor usage event
    private final String UTIL_COD_PROCESSOR_USAGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.UtilizationEventsPanel";
    private final String UTIL_COD_PROCESSOR_USAGE_PANEL_GROUP = "UtilityCoDProcUsageEventPanel";
    
    
    private final String LPAR_CONFIG_CHANGE_PANEL_GROUP = "LPARConfigChangePanel";
    
    private final String SPP_CONFIG_CHANGE_PANEL_GROUP = "SPPConfigChangePanel";
    
    //SystemStateChangePanel
    private final String SYSTEM_STATE_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.SystemStateChangePanel";
    
    private final String SYSTEM_STATE_CHANGE_PANEL_GROUP = "SystemStateChangePanel";
    
    //HMCStateChangePanel
    private final String HMC_STATE_CHANGE_PANEL = 
        "com.ibm.hmc.ui.sys.utilization.view.res.HMCStateChangePanel";
    
    private final String HMC_STATE_CHANGE_PANEL_GROUP = "HMCStateChangePanel";
       
    //Memory Pool Config change Panel
    private final String MEMORY_POOL_CONFIG_CHANGE_PANEL =
    	"com.ibm.hmc.ui.sys.utilization.view.res.MemoryPoolConfigChange";
    
    private final String MEMORY_POOL_CONFIG_CHANGE_PANEL_GROUP = "MemoryPoolConfigChangePanel";
    
    
    /**
     * The name of the CEC.
     */
    private String m_cecUserDefinedName;
    
    private String SHARED;
    
    private String DEDICATED;
    
    public String CAPPED;
    public String UNCAPPED;
    public String NEVER;
    public String WHEN_INACTIVE;
    public String WHEN_ACTIVE;
    public String ALWAYS;
 
    
      /**
     * Constructor.
     * 
     * @param cecName
     *      The name of the CEC.
     */
    public UtilizationPanelHelper(String cecName)
    {
        super();
        // The labels below are loaded once per helper from CECBundle and reused for every event
        // this helper displays.
        m_cecUserDefinedName = cecName;
        CAPPED = HSCResourceBundleUtil.getMessage(
				"CECBundle", "CAPPED");    	       
        UNCAPPED = HSCResourceBundleUtil.getMessage(
				"CECBundle", "UNCAPPED");
        NEVER = HSCResourceBundleUtil.getMessage(
				"CECBundle", "NEVER");
        WHEN_INACTIVE = HSCResourceBundleUtil.getMessage(
				"CECBundle", "WHEN_INACTIVE");
        WHEN_ACTIVE = HSCResourceBundleUtil.getMessage(
				"CECBundle", "WHEN_ACTIVE");
        ALWAYS = HSCResourceBundleUtil.getMessage(
				"CECBundle", "ALWAYS");
        SHARED = HSCResourceBundleUtil.getMessage(
				"CECBundle", "SHARED");
        DEDICATED = HSCResourceBundleUtil.getMessage(
				"CECBundle", "DEDICATED");
        UNAVAILABLE = HSCResourceBundleUtil.getMessage(
				"CECBundle", "UNAVAILABLE");
        
    }
    
   

	/**
	 * Leaves the CEC name and all localized labels null; only the static helpers and the
	 * formatting methods are usable from an instance made this way.
	 */
	public UtilizationPanelHelper() {
	}



	/**
     * Show the panel that has a detail view for the given UtilizationEvent.
     * 
     * @param event
     *      The UtilizationEvent that was received.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     */
    public void showPanel(UtilizationEvent event, PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (event != null)
        {
            String task = event.getTask();
            Object bean = event.getBean();
            System.out.println("Devlin showPanel "+task+" and bean = "+bean);
            log("showPanel() event: "+event);
            // Each task string is compared in order; getTask() must not be null or this throws.
            // The sample check sits between the state and CoD tasks, so any sample event whose
            // task matches none of the earlier names is shown as a sample even if its task names a
            // later branch.
            if (task.equals("systemconfigchange"))
            {
                responseSet = 
                    showSystemConfigChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (task.equals("hmcconfigchange"))
            {
                responseSet = 
                    showHMCConfigChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (task.equals("lparconfigchange"))
            {
                responseSet = 
                    showLPARConfigChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (task.equals("systemstatechange"))
            {
                responseSet = 
                    showSystemStateChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (task.equals("hmcstatechange"))
            {
                responseSet = 
                    showHMCStateChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (task.equals("lparstatechange"))
            {
                responseSet = 
                    showLPARStateChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (event.isSample())
            {
                // The bean is cast without a type check; a sample event carrying any other bean
                // type throws ClassCastException here.
                responseSet = 
                    showSamplingPanel((SampleUtilEventDataBean)bean, response);
            }
            else if (task.equals("utilitycodprocessorusage"))
            {
                responseSet = 
                    showUtilityCoDProcUsagePanel((PIUtilEventDataBean)bean, response);
            }
            
            else if (task.equals("sppconfigchange"))
            {
                responseSet = 
                    showSPPConfigChangePanel((PIUtilEventDataBean)bean, response);
            }
            else if (task.equals("memorypoolconfigchange"))
            {
            	responseSet =
            		showMemoryPoolConfigChangePanel((PIUtilEventDataBean)bean,response);
            }
        }
        
        log(" Devlin ShowPanel end responseSet = "+responseSet);
        
        // Every path must leave the response set: when no branch matched, or a handler rejected
        // the bean's type, or the event was null, noAction() is the response.
        if (!responseSet)
        {
            //the response hasn't been set. Just tell the response to do nothing.
            log("showPanel() nothing shown.");
            response.noAction();
        }
    }

    
    /**
     * Show the SamplingEventDetailPanel.
     * 
     * @param eventBean
     *      The SampleUtilEventDataBean that wraps up all the sample event data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showSamplingPanel(SampleUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        SampleEventBean bean = new SampleEventBean(eventBean, m_cecUserDefinedName);
        bean.setCecName(m_cecUserDefinedName);
        
        response.openModalChild(
                SAMPLING_EVENT_DETAIL_PANEL, SAMPLING_EVENT_DETAIL_PANEL_GROUP, bean);
        
        responseSet = true;
        
        return responseSet;
    }
    
    /**
     * Show the SystemConfigChangePanel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showSystemConfigChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        // Each handler opens its panel only when the bean has the expected subtype; otherwise it
        // returns false and showPanel falls back to noAction.
        if (eventBean instanceof PISysUtilEventDataBean)
        {
            PISysUtilEventDataBean eventDB = (PISysUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();
            
            String confSysProcUnits = 
                getStringForProcUnits(eventDB.getCfgProcUnits().toString());
            
            confSysProcUnits = removeDecimalZero(confSysProcUnits);
            //Calculating memory in Gigabytes.
            double tempValue = eventDB.getCfgMem().longValue() / 1024.00;
            String confSysMemory = truncateDouble(tempValue, 2);
            
            String availSysProcUnits = 
                getStringForProcUnits(eventDB.getCurrAvailProcUnits().toString());
            availSysProcUnits = removeDecimalZero(availSysProcUnits);
            
            String avail5250CPWPer = eventDB.getCurrAvail5250CPW().toString();            
            // The 5250 CPW value is turned into a percent by GeneralUtil here, whereas the LPAR
            // panel uses convertPercent, so the two panels may format the same raw value
            // differently.
            avail5250CPWPer = GeneralUtil.getPercentFromString(avail5250CPWPer);
            
            avail5250CPWPer = removeDecimalZero(avail5250CPWPer);
            
            
            //Calculating memory in Gigabytes.
            tempValue = eventDB.getCurrAvailMem().longValue() / 1024.00;
            String availSysMemory = truncateDouble(tempValue, 2);
            
            //Calculating System Firmware memory in Gigabytes.           
            tempValue = eventDB.getPhypMem().longValue() / 1024.00;            
            String phypMem = truncateDouble(tempValue, 2);
            
            SystemConfigChangePanelBean bean = new SystemConfigChangePanelBean();
            
            bean.setMTMSLabel(m_cecUserDefinedName);
            bean.setDateTimeLabel(timeString);
            bean.setConfSysProcUnitsLabel(confSysProcUnits);
            bean.setConfSystemMemoryLabel(confSysMemory);
            bean.setCurAvailSysProcUnitsLabel(availSysProcUnits);
            bean.setCur5250Label(avail5250CPWPer);
            bean.setCurMemLabel(availSysMemory);
            bean.setSystemFirmwareMemoryLabel(phypMem);
            
          
            response.openModalChild(
                    SYSTEM_CONFIG_CHANGE_PANEL, 
                    SYSTEM_CONFIG_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
        }
        
        return responseSet;
    }

   
    /**
     * Show the HMCConfigChangePanel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showHMCConfigChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (eventBean instanceof PIHmcUtilEventDataBean)
        {
            PIHmcUtilEventDataBean eventDB = (PIHmcUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();
            
            String prevTime = eventDB.getPreHmcTime();
            
            HMCConfigChangePanelBean bean = new HMCConfigChangePanelBean();
            
            bean.setMTMSLabel(m_cecUserDefinedName);
            bean.setDateTimeLabel(timeString);
            bean.setPrevHMCTimeLabel(prevTime);
            
            response.openModalChild(
                    HMC_CONFIG_CHANGE_PANEL, 
                    HMC_CONFIG_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
        }
        
        return responseSet;
    }
    

    /**
     * Show the LPARConfigChangePanel specific to the type of LPAR.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showLPARConfigChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (eventBean instanceof PILparUtilEventDataBean)
        {
            PILparUtilEventDataBean eventDB = (PILparUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();              
            String lparName = eventDB.getLparName();  
            String lparID = eventDB.getLparID().toString();  
                int procMode = eventDB.getCurrProcMode().intValue();
                String curProcMode = PILPARProfileDataBean.getProcTypeString(eventDB.getCurrProcMode());
                // 255 is treated as the dedicated processor mode; any other value is shown as
                // shared. The string from getProcTypeString is always overwritten by this branch.
                if (procMode != 255) // !Dedicated
                	curProcMode =  SHARED;
                else
                	curProcMode =  DEDICATED;
                String curProcUnits = eventDB.getCurrProcUnits().toString();
                String curProcs = eventDB.getCurrProcs().toString();
  
             // Dedicated partitions show the raw whole processor count unchanged; only shared
             // partitions have their units converted to a decimal string and stripped of a
             // trailing zero.
             if ( procMode == 255) {
                   // Dedicated
             } else {
                curProcUnits =
                    PIHMCCommandUtils.convertIntToFloatString(eventDB.getCurrProcUnits());

                curProcUnits = removeDecimalZero(curProcUnits);
            }

                String curSharingMode = PILPARProfileDataBean.getSharingModeString(
                        eventDB.getCurrSharingMode(), 
                        eventDB.getCurrDonorMode(),
                        eventDB.getCurrProcMode()
                    );

              // Maps the keywords returned by getSharingModeString to localized labels; an
              // unrecognized keyword is shown as the raw keyword.
              if ( "cap".equals( curSharingMode ) ) {
                   curSharingMode =  CAPPED;
               } else if ( "uncap".equals( curSharingMode ) ) {
                   curSharingMode =  UNCAPPED;
               } else if ( "share_idle_procs".equals( curSharingMode ) ) {
                   curSharingMode =  NEVER;
               } else if ( "keep_idle_procs".equals( curSharingMode ) ) {
                   curSharingMode =  WHEN_INACTIVE;
               } else if ( "share_idle_procs_active".equals( curSharingMode ) ) {
                   curSharingMode =  WHEN_ACTIVE;
               } else if ( "share_idle_procs_always".equals( curSharingMode ) ) {
                   curSharingMode =  ALWAYS;
               }   
              
            String curUncappedWeight = eventDB.getCurrUncappedWeight().toString();
            curUncappedWeight = removeDecimalZero(curUncappedWeight);              
              
            String cur5250Percent = eventDB.getCurr5250CPW().toString();
            cur5250Percent = convertPercent(cur5250Percent);
            
            cur5250Percent = removeDecimalZero(cur5250Percent);  
         
            //Calculating memory in Gigabytes.
            double tempValue = eventDB.getCurrMem().longValue() / 1024.00;
            String curMemory = truncateDouble(tempValue, 2);

                //shared processor pool details
                String sppName = eventDB.getSharedProcPoolName();
                String sppID   = eventDB.getSharedProcPoolId().toString();

                int memoryMode = (eventDB.getPartitionMemoryMode()).intValue();
                String memoryModeStr = "";
                // As with the processor mode, 255 means dedicated memory and any other value means
                // shared.
                if( memoryMode  == 255 ) {
                    //dedicated
                    memoryModeStr =  DEDICATED;
                } else {
                    memoryModeStr =  SHARED;
                }

                log("UtilizationPanelHelper: getEntitledPartitionMemorySize" + eventDB.getEntitledPartitionMemorySize() );
                log("UtilizationPanelHelper: getEntitledPartitionMemorySize.toString" + eventDB.getEntitledPartitionMemorySize().toString());
                //Calculating memory in Gigabytes.
                tempValue = eventDB.getEntitledPartitionMemorySize().longValue() / 1024.00;
                String entitledPartitionMemorySize = truncateDouble(tempValue, 2);
                
                String memoryWeight = eventDB.getCurrMemoryWeight().toString(); 
                memoryWeight = removeDecimalZero(memoryWeight);

              
            LPARConfigChangePanelBean bean = new LPARConfigChangePanelBean();
            
            bean.setMTMSLabel(m_cecUserDefinedName);
            bean.setDateTimeLabel(timeString);
            // Shown as name followed by the ID in parentheses, for example "lpar1(3)".
            bean.setLPARIDLabel(lparName+"("+lparID+")");
            bean.setCurProcModeLabel(curProcMode);
            bean.setCurProcUnitsLabel(curProcUnits);
            bean.setCurProcsLabel(curProcs);
            bean.setCurShareModeLabel(curSharingMode);
            bean.setCurUncappedWeight(curUncappedWeight);
            bean.setCur5250Label(cur5250Percent);
            bean.setCurMemLabel(curMemory);

                //shared processor pool and memory details
                bean.setSharedProcPoolID(sppID);
                // The pool ID is set on its own and again inside the pool name label, for example
                // "DefaultPool(0)".
                bean.setSharedProcPoolName(sppName + "("+sppID+")");  
                bean.setMemoryModeLabel(memoryModeStr);
                bean.setEntitledMemoryLabel(entitledPartitionMemorySize);
                bean.setMemoryWeightLabel(memoryWeight);

                
            response.openModalChild(
                    LPAR_CONFIG_CHANGE_PANEL, 
                    LPAR_CONFIG_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
        }
        
        return responseSet;
    }
    
    
    /**
     * Show the SPPConfigChangePanel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showSPPConfigChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (eventBean instanceof PISppUtilEventDataBean)
        {
            PISppUtilEventDataBean eventDB = (PISppUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();

            String sppPoolName = eventDB.getSppName();  
            String sppPoolID = eventDB.getSppID().toString();  
         
            String maxPoolProc = 
                getStringForProcUnits(eventDB.getMaxPoolProcUnits().toString());
            String resPoolProc = 
                getStringForProcUnits(eventDB.getCurrReservedPoolProcUnits().toString());
            
          
              
            SPPConfigChangePanelBean bean = new SPPConfigChangePanelBean();
            
            bean.setMTMSLabel(m_cecUserDefinedName);
            bean.setDateTimeLabel(timeString);
            bean.setSppId(sppPoolID);
            bean.setSppName(sppPoolName);
            bean.setMaxPoolProcUnits(maxPoolProc);
            bean.setResPoolProcUnits(resPoolProc);
            
            response.openModalChild(
                    SPP_CONFIG_CHANGE_PANEL, 
                    SPP_CONFIG_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
            log("Devlin showSPPConfigChangePanel 8  responseSet = "+responseSet);
            
        }
        
        return responseSet;
    }
    
    
    /**
     * Show the Utility CoD processor usage event panel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showUtilityCoDProcUsagePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        
        // Shares the system bean type with the config and state change panels; only the task
        // string decides which panel is shown.
        if (eventBean instanceof PISysUtilEventDataBean)
        {
            PISysUtilEventDataBean eventDB = (PISysUtilEventDataBean)eventBean;

            String sManagedSystem =  m_cecUserDefinedName;  
            String sConsoleTime = eventDB.getTime();             
            String sProcMinsUsed = eventDB.getUtilityCoDProcMinutesUsed().toString() ;
            String sTotalUnrepProcMins = eventDB.getUtilityCoDUnreportedProcMinutes().toString();

            UtilityCoDProcUsagePanelBean bean = new UtilityCoDProcUsagePanelBean();
            
            bean.setManagedSysem(sManagedSystem);
            bean.setConsoleTime(sConsoleTime);
            bean.setProcMinsUsed(sProcMinsUsed);
            bean.setTotalUnreportedProcMins(sTotalUnrepProcMins);
            
            response.openModalChild(
                    UTIL_COD_PROCESSOR_USAGE_PANEL, 
                    UTIL_COD_PROCESSOR_USAGE_PANEL_GROUP, 
                    bean);
            responseSet = true;                       
        }
        
        return responseSet;
    }
    
    /**
     * Show the SystemStateChangePanel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showSystemStateChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (eventBean instanceof PISysUtilEventDataBean)
        {
            PISysUtilEventDataBean eventDB = (PISysUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();
            
            String cecState =  getCECStateText(eventDB.getState());            
            SystemStateChangePanelBean bean = new SystemStateChangePanelBean();
            
            bean.setMTMSLabel(m_cecUserDefinedName);
            bean.setDateTimeLabel(timeString);
            bean.setMTMSStateLabel(cecState);
            
            response.openModalChild(
                    SYSTEM_STATE_CHANGE_PANEL, 
                    SYSTEM_STATE_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
        }
        
        return responseSet;
    }
    
    
    /**
     * Show the HMCStateChangePanel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showHMCStateChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (eventBean instanceof PIHmcUtilEventDataBean)
        {
            PIHmcUtilEventDataBean eventDB = (PIHmcUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();
            
            //lastDownTime string may be null or empty, in which case use default string
            String lastDownTime = eventDB.getLastDownTime();
            // An empty or missing last down time is replaced with the localized "unavailable"
            // label before display.
            if (lastDownTime == null || lastDownTime.length() <= 0)
            {
            	lastDownTime = UNAVAILABLE;
            }
            
            log("showHMCStateChangePanel() lastDownTime: "+lastDownTime);
            
            HMCStateChangePanelBean bean = new HMCStateChangePanelBean();
            
            bean.setDateTimeLabel(timeString);
            bean.setLastDownTimeLabel(lastDownTime);
            
            response.openModalChild(
                    HMC_STATE_CHANGE_PANEL, 
                    HMC_STATE_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
        }
        
        return responseSet;
    }

    
    /**
     * Show the LPARStateChangePanel.
     * 
     * @param eventBean
     *      The PIUtilEventDataBean with all of the data.
     * @param response
     *      The PanelTaskletResponse of the parent panel.
     * @return
     *      True if the response has been set for this event, false otherwise.
     */
    private boolean showLPARStateChangePanel(PIUtilEventDataBean eventBean, 
            PanelTaskletResponse response)
    {
        boolean responseSet = false;
        
        if (eventBean instanceof PILparUtilEventDataBean)
        {
            PILparUtilEventDataBean eventDB = (PILparUtilEventDataBean)eventBean;
            String timeString = eventDB.getTime();              
            String lparName = eventDB.getLparName();            
            String lparId = eventDB.getLparID().toString();
            
            String lparState =  getLparStateText(eventDB.getState());
            
            LPARStateChangePanelBean bean = new LPARStateChangePanelBean();
            
            bean.setMTMSLabel(m_cecUserDefinedName);
            bean.setDateTimeLabel(timeString);
            bean.setLPARIDLabel(lparId);
            bean.setLPARNameLabel(lparName);
            bean.setLPARStateLabel(lparState);
            
            response.openModalChild(
                    LPAR_STATE_CHANGE_PANEL, 
                    LPAR_STATE_CHANGE_PANEL_GROUP, 
                    bean);
            
            responseSet = true;
        }
        
        return responseSet;
    }

	
    /**
     * show the memoryPoolConfigPanel.
     * 
     * @param eventBean
     *      			The PIUtilEventDataBean with all of the data.
     * @param response
     *      			The PanelTaskletResponse of the parent panel.
     * @return
     *      			True if the response has been set for this event, false otherwise.
     */
	
	private boolean showMemoryPoolConfigChangePanel(PIUtilEventDataBean eventBean,
			PanelTaskletResponse response) {
			
		log("showMemoryPoolConfigChangePanel");
		boolean responseSet = false;
		
		if(eventBean instanceof PIMemoryPoolUtilEventDataBean)
		{
			PIMemoryPoolUtilEventDataBean eventDB = (PIMemoryPoolUtilEventDataBean)eventBean;
			
			String timeString = eventDB.getTime();
			
			//Displaying in GB 
			log("maxPoolSize:"+eventDB.getMaxPoolSize());
			log("memoryPoolSize:"+eventDB.getMemoryPoolSize());
			
			// Pool sizes arrive in megabytes and are shown in gigabytes with at most two fraction
			// digits.
			double tempValue = (eventDB.getMaxPoolSize()).longValue() / 1024.00;			
			String maxPoolSize = truncateDouble(tempValue, 2);
			tempValue = (eventDB.getMemoryPoolSize()).longValue() / 1024.00;
			String memoryPoolSize = truncateDouble(tempValue, 2);
			
			
			MemoryPoolConfigChangePanelBean bean = new MemoryPoolConfigChangePanelBean();
			
			bean.setMTMSLabel(m_cecUserDefinedName);
			bean.setDateTimeLabel(timeString);
			bean.setMemoryPoolSize(memoryPoolSize);
			bean.setMaxPoolSize(maxPoolSize);
		
			log("before openModalChild");
			response.openModalChild(	MEMORY_POOL_CONFIG_CHANGE_PANEL, 
										MEMORY_POOL_CONFIG_CHANGE_PANEL_GROUP, 
										bean);
			responseSet = true;
		}
		return responseSet;
		
	}
    
    private String convertPercent(String valStr){
        
        
        String str = valStr;
        
        try
        {
            // Only whole integers parse; a decimal string such as "12.5" throws, is logged, and
            // the raw input is returned unchanged. Integer division semantics apply after the
            // cast: 1250 / 100.00 = 12.5, cast to int gives 12, so fractional percents are dropped
            // and negatives round toward zero.
            int val = Integer.parseInt(valStr);
            val = (int) (val / 100.00);
            		
            str= val+"";          
        }
        catch(NumberFormatException e)
        {
            log("convertPercent() Exception:"+e.getMessage());
        }
        
        return str;
    }
    /**
     * Get a String value of a procUnits string for display.
     * 
     * @param val
     *      The String holding the value of the procUnits for a UtilizationEvent.
     * @return
     *      The formatted procUnits String.
     */
    private String getStringForProcUnits(String val)
    {
        try
        {
            // Raw values are in hundredths of a processor unit: "150" becomes 1.5 and "200"
            // becomes 2.0, which callers then pass through removeDecimalZero to show "2".
            double value = Double.parseDouble(val);
            value = value / 100.00;
            return String.valueOf(value);
        }
        catch (NumberFormatException e)
        {
            log("getStringForProcUnits() Exception:"+e.getMessage());
            // A value that does not parse shows as "0.0" rather than failing the panel; callers
            // that strip zeros then display "0".
            return ZERO;
        }
    }
    
      

    /**
     * Log message with the VEWUTILD trace mask.
     * 
     * @param message
     *      The message to log.
     */
    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
    

	/**
	 * Rounds rather than truncates: DecimalFormat uses HALF_EVEN, so 1.005 shows as "1" and 2.345
	 * as "2.34" or "2.35" depending on binary representation, never more than limit fraction
	 * digits. It also inserts locale grouping separators, so 2048.5 GB formats as "2,048.5" in an
	 * English locale, and trailing zeros are dropped, so 4.0 becomes "4".
	 */
	public String truncateDouble(double number, int limit) {
		
		String truncatedNumber="";		

		DecimalFormat numberFormat=new DecimalFormat();			

		numberFormat.setMaximumFractionDigits(limit);
	
	
		truncatedNumber=numberFormat.format(number);	
		
		return truncatedNumber;
	}	
	
	// To remove Decimal Zero
	
	public String removeDecimalZero(String numWithDecZero)
	{
		String numWithoutDecZero = numWithDecZero;
		// Only a literal ".0" or ".00" suffix is stripped; "1.50" stays "1.50" and "10" stays
		// "10". The input must not be null, because endsWith would throw.
		if (numWithDecZero.endsWith(".0"))
		{
			numWithoutDecZero = 
				numWithDecZero.substring(0,numWithDecZero.length() - 2);
		}
		// Checked against the original string, not the result of the first branch, so "5.00"
		// yields "5" here; the ".0" test cannot match "5.00", so the two branches never both
		// apply.
		if (numWithDecZero.endsWith(".00"))
		{
			numWithoutDecZero = 
				numWithDecZero.substring(0,numWithDecZero.length() - 3);
		}
		return numWithoutDecZero;
	}
	/**
	 * A null state yields an empty string instead of a lookup, so the panel shows a blank state.
	 */
	public static String getCECStateText(UnsignedInt8 state) {
        String stateText = "";
        if (state != null) {
            CECState cecState = PICECDataBean.getInternalCecState(state.intValue());
            stateText = StateConverter.getCecPrimaryState(cecState).toString();
        }
        return stateText;
    }
	
	/**
	 * A null state yields an empty string, matching getCECStateText.
	 */
	public static String getLparStateText(UnsignedInt8 state) {
        String stateText = "";
        if (state != null) {
            PartitionState ps = PILPARDataBean.getPartitionState(state.intValue());
            stateText = StateConverter.getLparPrimaryState(ps).toString();
        }
        return stateText;
    }
}
