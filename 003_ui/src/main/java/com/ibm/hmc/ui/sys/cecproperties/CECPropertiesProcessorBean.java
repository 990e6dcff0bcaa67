/*
 * Turns the processor figures of a system bean into locale-formatted strings for a properties
 * panel and decides which panel rows are shown. prepare() must run before any getter. It builds a
 * two-decimal formatter from the user's locale, has formatValues() fill every string field from
 * the bean, and then parses two of those strings back into numbers to set row visibility. The
 * getters only return the cached strings, so their values stay fixed until prepare() runs again.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.ui.framework.TaskDefinitionException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.Locale;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * This class contains the Processors information for the CEC.
 *
 */
public class CECPropertiesProcessorBean extends CECPropertiesAbstractBean
{
    /**
     * Element names passed to userTaskManager.setShown to show or hide the matching rows of the
     * processor panel.
     */
    private static final String MAX_I5_PROC = "ProcessorPanel.MaximumI5OSProcsLabel";
    private static final String MAX_SP = "ProcessorPanel.MaximumSharedPoolsLabel";
    private static final String DECONF_PROCS = "ProcessorPanel.DeconfProcLabel";
    private static final String SPP_COLUMN = "ProcessorPanel.SPPColumn";
    
    /**
     * Display strings filled by formatValues(). Each is "" when the bean has no value, except
     * m_maxProcPools, which is always YES or NO.
     */
    private String m_installedProcUnits;
    private String m_deconfProcUnits;
    private String m_availProcUnits;
    private String m_confProcUnits;
    private String m_maxI5OSProcUnits;
    private String m_minProcUnits;
    private String m_maxProcPools;
    private String m_ProcsAssignedToPartitions;
    
    /**
     * Formatter for the user's locale with exactly two fraction digits. prepare() creates it, and
     * formatValues() needs it before it can run.
     */
    private DecimalFormat m_df;
      
    private final PICECDataBean m_cecBean;
    private final Collection m_lparBeans;

    /**
     * Constructor
     * @param cecBean
     * @param lparBeans
     */
    public CECPropertiesProcessorBean(PICECDataBean cecBean, Collection lparBeans)
    {
        super(null, false);
        m_cecBean = cecBean;
        m_lparBeans = lparBeans;
    }

    /**
     * Prepare the panel for display, get info and decide which elements to show
     */
    public void prepare() 
    {
        log( "-> prepare()" );
        Locale userLocale = this.userTaskManager.getLocale();
        // The cast holds because NumberFormat.getInstance returns a DecimalFormat for the JDK's
        // standard locales.
        m_df = (DecimalFormat)NumberFormat.getInstance(userLocale);
        m_df.setMinimumFractionDigits(2);
        m_df.setMaximumFractionDigits(2);
        
        // Must follow the formatter setup, because formatValues() calls m_df.format.
        formatValues();
        
        try
        {
            double maxi5 = 0.0;
            double dpu   = 0.0;
            
            // The fields are never null after formatValues(), so this guard always passes; an
            // empty string fails to parse and leaves both values at 0.0.
            if (m_maxI5OSProcUnits != null && m_deconfProcUnits != null)
            {
                try
                {
                    // Parsing with the same formatter that produced the strings keeps the locale's
                    // grouping and decimal separators consistent in both directions.
                    maxi5 = m_df.parse(m_maxI5OSProcUnits).doubleValue();
                    dpu   = m_df.parse(m_deconfProcUnits).doubleValue();
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                    log("prepare() had a problem: " + e.getMessage());
                }
            }
            
            // The shared pools row is shown only when isSquadronsSystem() is false.
            boolean sqs = !m_cecBean.isSquadronsSystem();
            
            // The MAX_I5_PROC row is hidden whatever the parsed value is. The deconfigured row
            // appears only for a positive count, so "" or "0.00" hides it.
            this.userTaskManager.setShown(MAX_I5_PROC, false);
            this.userTaskManager.setShown(DECONF_PROCS, dpu > 0.0);
            this.userTaskManager.setShown(MAX_SP, sqs);
        }
        catch( TaskDefinitionException e )                       
        {
            e.printStackTrace();
            log("prepare() had a problem with an element: " + e.getMessage());            
        }
        
        log( "<- prepare()" );
    }
   
    public String getInstalledProcUnits()
    {
        return m_installedProcUnits;
    }

    public String getDeconfProcUnits()
    {
        return m_deconfProcUnits;
    }
    
    public String getTotalAvailableProcessorUnits()
    {
        return m_availProcUnits;
    }
    
    public String getConfigurableProcessors()
    {
        return m_confProcUnits;
    }
    
    public String getMaxI5OSProcUnits()
    {
        return m_maxI5OSProcUnits;
    }
    
    public String getMinimumProcUnitsPerProcessor()
    {
        return m_minProcUnits;
    }
    
    public String getMaximumSharedPools()
    {
        return m_maxProcPools;
    }
    
    public String getProcsAssignedToPartitions()
    {
        return m_ProcsAssignedToPartitions;
    }
    
    private void formatValues()
    {
        double d = -1.0;
        m_installedProcUnits = "";
        UnsignedInt32 ipu = m_cecBean.getInstalledProcUnits();
        if (ipu != null)
        {
            // Divided by 100 before formatting: a raw 250 becomes 2.5 and shows as "2.50" in an
            // English locale.
            d = ipu.doubleValue()/100;
            m_installedProcUnits = m_df.format(d);
        }
        
        m_deconfProcUnits = "";
        UnsignedInt32 dpu = m_cecBean.getDeconfigProcUnits();
        if (dpu != null)
        {
            // The deconfigured value is formatted without dividing by 100, so a raw 2 shows as
            // "2.00".
            d = dpu.doubleValue();
            m_deconfProcUnits = m_df.format(d);
        }
        
        m_availProcUnits = "";
        UnsignedInt32 apu = m_cecBean.getCurAvailableProcUnits();
        if (apu != null)
        {
            d = apu.doubleValue()/100;
            m_availProcUnits = m_df.format(d);
        }
        
        m_confProcUnits = "";
        UnsignedInt32 cfpu = m_cecBean.getConfigurableProcUnits();
        if (cfpu != null)
        {
            d = cfpu.doubleValue()/100;
            m_confProcUnits = m_df.format(d);
        }
        
        m_maxI5OSProcUnits = "";
        UnsignedInt16 mpu = m_cecBean.getMaxI5OSProcUnits();
        if (mpu != null)
        {
            d = mpu.doubleValue()/100;
            m_maxI5OSProcUnits  = m_df.format(d);
        }
        log( "m_maxI5OSProcUnits: " + m_maxI5OSProcUnits );
        
        m_minProcUnits = "";
        UnsignedInt16 mipu = m_cecBean.getMinProcUnitsPerVirtualProc();
        if (mipu != null)
        {
            d = mipu.doubleValue()/100;
            m_minProcUnits = m_df.format(d);
        }
        
        m_maxProcPools = "";
        UnsignedInt8 mapu = m_cecBean.getMaxProcPools();
        // More than one pool gives YES. A null value, 0 or 1 gives NO.
        if (mapu != null && mapu.intValue() > 1)
            m_maxProcPools = YES;
        else
            m_maxProcPools = NO;
        
        m_ProcsAssignedToPartitions = "";
        // Computed only when both configurable and available values exist, as their difference
        // divided by 100: 800 and 350 give 3.5, shown as "4.50"... corrected: 800 minus 350 is
        // 450, divided by 100 gives 4.5, shown as "4.50".
        if (cfpu != null)
            if (apu != null)
            {
                d = (cfpu.doubleValue() - apu.doubleValue())/100;
                m_ProcsAssignedToPartitions = m_df.format(d);
            }
    }
}
