/*
 * Gives the CEC properties panel beans shared labels, event handling and value formatting. The
 * constructor loads the localized TRUE/FALSE, YES/NO, unassigned and GB/MB label strings.
 * prepare() creates a two-decimal number format for the user's locale, and formatMemoryOutput
 * depends on it. panelAction disposes the request on cancel, stores every panel element into its
 * bean on OK, and then posts the event and this bean as a tasklet request. Subclasses use the
 * format helpers to turn raw values into display strings.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

//Base class for the CEC properties panel beans.
public abstract class CECPropertiesAbstractBean extends PanelBean
{

  private static final String TRACE_MASKD = "JCECPRTD";
  protected static final String MAIN_PANEL = "CECPropertiesMainPanel";
    private static final String CANCEL_BUTTON = "Button2";
    private static final String CANCEL_ACTION = "CANCEL";
  /**
   * Divisor from MB to GB in convertToGB: 2048 MB becomes 2.0.
   */
  protected static final int   TO_GB   = 1024;
  protected final String UNASSIGNED;
  protected final String TRUE;
  protected final String FALSE;
  protected final String MB_LABEL;
  protected final String GB_LABEL;
  protected final String YES;
  protected final String NO;
  private PICECDataBean m_newCecBean;
  private DecimalFormat m_df;
  protected final boolean m_poweredOff;

  public CECPropertiesAbstractBean(PICECDataBean newBean, boolean poweredOff)
  {
    m_newCecBean = newBean;
    TRUE = HSCResourceBundleUtil.getMessage("ProfileBundle",
                                            "TRUE");

    FALSE = HSCResourceBundleUtil.getMessage("ProfileBundle",
                                             "FALSE");
    UNASSIGNED = HSCResourceBundleUtil.getMessage("LPARBundle",
                                                  "UNASSIGNED");

    // YES, NO and the GB/MB labels start with a space, so they can be appended directly after a
    // number.
    YES = " " + HSCResourceBundleUtil.getMessage("HSCCommonBundle",
                                                 "YES");
    NO = " " + HSCResourceBundleUtil.getMessage("HSCCommonBundle",
                                                "NO");
    
    GB_LABEL = " " + HSCResourceBundleUtil.getMessage("DLPARBundle", "GB_LABEL");
    MB_LABEL = " " + HSCResourceBundleUtil.getMessage("DLPARBundle", "MB_LABEL");

    // Stored for subclasses; nothing in this class reads it.
    m_poweredOff = poweredOff;

  }

  //--------------------------------------------------------------------------------
  // PanelBean method overrides

  /**
  * prepare
  * <p>
  * Description: sets up the number format for the user's locale.
  */
  @Override
  public void prepare()
  {
    // prepare() must run before formatMemoryOutput, because m_df stays null until it is created
    // here.
    Locale userLocale = userTaskManager.getLocale();
    m_df = (DecimalFormat)NumberFormat.getInstance(userLocale);
    // Setting both the minimum and maximum to 2 fixes the output at two decimals: 1.5 prints as
    // "1.50" and 1.234 as "1.23".
    m_df.setMinimumFractionDigits(2); // e.g. 3.00
    m_df.setMaximumFractionDigits(2);


  }

  // ////////////////////////////////////////////////////////
  // panelAction method encapsulates ok, cancel and special elements.
  // We override it to provide a common place to control and log these events.
  // ////////////////////////////////////////////////////////
  public void panelAction(TaskActionEvent _e)
  {
    log(" panelAction() eltName is " + _e.getElementName() + " and " + "cmd is "
        + _e.getActionCommand());

    PanelTaskletRequest request = new PanelTaskletRequest();
    // Cancel is recognized by an element name ending with "Button2" or by the "CANCEL" action
    // command; the request is then marked disposed.
    if (_e.getElementName().endsWith(CANCEL_BUTTON)
        || _e.getActionCommand().equals(CANCEL_ACTION))
    {
      log("-> panelAction() CANCEL Button.");

      request.setDisposed();
    }
    else if ((_e.getActionCommand().endsWith(MAIN_PANEL)))
    {
      log("-> panelAction() OK Button.");
      // An OK is an action command ending with the main panel name. The panel's element values are
      // stored back into the bean before the request is posted, so the tasklet sees the user's
      // input.
      getUserTaskManager().storeAllElements();
    }

    // Data is attached after the branch, so cancel, OK and any other event are all posted with the
    // event and this bean.
    request.setData("HMCTaskletData_Event", _e);
    request.setData("HMCTaskletData_Bean", this);
    postTaskletRequest(request);
  }

  
  /**
   * getNewCecBean
   * <p>
   * Description:
   * 
   * @return <p>
   */
  public PICECDataBean getNewCecBean()
  {
    // Returns the bean given to the constructor; subclasses that pass null get null here.
    return m_newCecBean;
  }

  // ////////////////////////////////////////////////////////
  // Logging helper
  // ////////////////////////////////////////////////////////
  protected void log(String message)
  {
    HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
  }

  // ////////////////////////////////////////////////////////
  // Helpers
  // ////////////////////////////////////////////////////////
  protected String formatUnsignedInt(Object _unsignedInt)
  {
    String retVal = "";
    // A null value becomes an empty string; other values use their own toString().
    if (_unsignedInt != null)
    {
        retVal = _unsignedInt.toString();
    }
    return retVal;
  }

  // /////////////////////////////////////////////////
  // method called by subclasses to format boolean
  // /////////////////////////////////////////////////
  protected String formatBoolean(Boolean _bool)
  {

    // _bool must be non-null; the result is the localized TRUE or FALSE string.
    if (_bool.booleanValue())
    {
        return TRUE;
    }
    else
    {
        return FALSE;
    }

  }
  
  
  protected String formatMemoryOutput(Object val)
  {
    
    // A Long of 3072 gives "3.00" + GB_LABEL + " (3072" + MB_LABEL + ")". In an English locale,
    // 2048000 prints as "2,000.00" because of digit grouping.
    String tmpStr = m_df.format( convertToGB(val))  + GB_LABEL + " (" + formatUnsignedInt(val) + MB_LABEL + ")";
    return tmpStr;
  }
  
  private double convertToGB(Object _unsignedInt)
  {
    // Null, or any type other than Long, UnsignedInt16 or UnsignedInt32, returns 0.
    double tmpNum = 0;
    
    if(_unsignedInt != null)
    {
        if(_unsignedInt instanceof java.lang.Long)
        {
            // Each numeric branch converts to double before dividing, so fractions are kept: 1536
            // gives 1.5.
            tmpNum = ((java.lang.Long)_unsignedInt).doubleValue()/TO_GB;

            return tmpNum;
        }
        else  if(_unsignedInt instanceof UnsignedInt16)
        {
            tmpNum = ((UnsignedInt16)_unsignedInt).doubleValue()/TO_GB;

            return tmpNum;
        }
        else  if(_unsignedInt instanceof UnsignedInt32)
        {
            tmpNum = ((UnsignedInt32)_unsignedInt).doubleValue()/TO_GB;

            return tmpNum;
        }
    }
    
    
    return tmpNum;
  
  }
  

}
