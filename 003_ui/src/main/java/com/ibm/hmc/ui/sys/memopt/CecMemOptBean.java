package com.ibm.hmc.ui.sys.memopt;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.CommonResourceBundle;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;

/**
 * Panel bean behind the memory optimization dialog for one CEC. The constructor reads the
 * mirrored-memory figures in MB from the CEC data bean; prepare() turns them into display strings
 * and sets the default request.
 */
public class CecMemOptBean extends PanelBean {
    private static final String TRACE_MASKD = "AMMMOPTD";
    private static final String CANCEL_BUTTON = "Button2";
    private static final String CANCEL_COMMAND = "CANCEL";
    private static final String OK_BUTTON = "OKButton";
    private static final String PANEL_NAME = "CECMemOptMainPanel";

    private PICECDataBean m_cecDataBean = null;

    private String m_sTotalMirrorMemory;
    private String m_sAvailableMirrorMemory;
    private String m_sMirrorMemoryInUse;
    private String m_sAdditionalMirrorMemoryLimit;
    private String m_sOperationTimeLimit = "none";
    private int m_iOperationTimeLimit = 0;
    /**
     * Memory region size in MB, used as the rounding unit for requests. A zero value would make
     * the modulo in getRequestedMirroredMemoryInMB throw ArithmeticException.
     */
    private long m_lLmbSize;
    private long m_lUsedSMM;
    private long m_lAvailSMM;
    private long m_lAllSMM;
    private long m_lRequestLimit;
    protected final static int TO_GB = 1024;
    private String MB_LABEL;
    private String GB_LABEL;
    /**
     * Stays null until prepare() runs, so formatMemoryOutput must not be called before then.
     */
    private DecimalFormat m_df;
    private double m_dAdditionalMirrorMemoryRequested = 0;

    private String m_sDefragSelection;
    private double m_dOperationTimeLimit;

    /**
     * Create an instance of CecMemOptBean
     *
     * @param cecDataBean
     *            PICECDataBean for the cec.
     */
    public CecMemOptBean(PICECDataBean cecDataBean) {
        m_cecDataBean = cecDataBean;
        MB_LABEL = " " + HSCResourceBundleUtil.getMessage("DLPARBundle", "MB_LABEL");

        // Each of these calls dereferences its result, so a null figure from the data bean fails
        // the constructor with a NullPointerException.
        m_lLmbSize = cecDataBean.getMemoryRegionSize().longValue();
        m_lAllSMM = cecDataBean.getConfigurableSysMirrorMem().longValue();
        m_lUsedSMM = cecDataBean.getCurrSysMirrorMemInUse().longValue();
        m_lAvailSMM = cecDataBean.getCurrAvailSysMirrorMem().longValue();
        m_lRequestLimit = cecDataBean.getMaxMirrorMemDefrag().longValue();

        GB_LABEL = " " + HSCResourceBundleUtil.getMessage("DLPARBundle", "GB_LABEL");
        MB_LABEL = " " + HSCResourceBundleUtil.getMessage("DLPARBundle", "MB_LABEL");

    }

    /**
     * Sets the Total Mirror Memory on the CEC
     *
     * @param totalMirrorMemory
     *            the Total Mirror Memory on the CEC.
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setTotalMirrorMemory(String totalMirrorMemory) throws IllegalUserDataException {
        m_sTotalMirrorMemory = totalMirrorMemory;

    }

    /**
     * Get the Total Mirror Memory on the CEC.
     *
     * @return The the Total Mirror Memory on the CEC.
     */
    public String getTotalMirrorMemory() {
        return m_sTotalMirrorMemory;
    }

    /**
     * Sets the Available Mirror Memory on the CEC
     *
     * @param availableMirrorMemory
     *            the Available Mirror Memory on the CEC.
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setAvailableMirrorMemory(String availableMirrorMemory) throws IllegalUserDataException {
        m_sAvailableMirrorMemory = availableMirrorMemory;

    }

    /**
     * Get the Available Mirror Memory on the CEC.
     *
     * @return The Available Mirror Memory on the CEC.
     */
    public String getAvailableMirrorMemory() {
        return m_sAvailableMirrorMemory;
    }

    /**
     * Sets the Mirror Memory in Use
     *
     * @param mirrorMemoryInUse
     *            the Mirror Memory in Use.
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setMirrorMemoryInUse(String mirrorMemoryInUse) throws IllegalUserDataException {
        m_sMirrorMemoryInUse = mirrorMemoryInUse;

    }

    /**
     * Get the Mirror Memory in Use.
     *
     * @return The the Mirror Memory in Use.
     */
    public String getMirrorMemoryInUse() {
        return m_sMirrorMemoryInUse;
    }

    /**
     * Sets the Additional Mirrored Memory Requested Limit
     *
     * @param addlMirrorMemoryLimit
     *            the Mirror Memory Requested Limit.
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setAdditionalMirrorMemoryLimit(String addlMirrorMemoryLimit) throws IllegalUserDataException {
        m_sAdditionalMirrorMemoryLimit = addlMirrorMemoryLimit;
    }

    /**
     * Get the Additional Mirrored Memory Requested Limit
     *
     * @return The Additional Mirrored Memory Requested Limit
     */
    public String getAdditionalMirrorMemoryLimit() {
        return m_sAdditionalMirrorMemoryLimit;
    }

    /**
     * Sets the max operation time
     *
     * @param timeLimit
     *            the time limit, or "none" for no limit
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setOperationTimeLimit(String timeLimit) throws IllegalUserDataException {
        // The message is built before the input is checked, so both invalid cases report the same
        // text.
        LocalizableText invalidNumberMsg = new LocalizableText(CommonResourceBundle.getBundleName(),
                "formatter.invalidnumber", null);
        // "none" is the only non-numeric value accepted, and it is stored as 0, meaning no limit.
        // A null argument throws NullPointerException here.
        if (timeLimit.equals("none")) {
            m_iOperationTimeLimit = 0;
        } else {
            try {
                m_iOperationTimeLimit = Integer.parseInt(timeLimit);
            } catch (NumberFormatException nfe) {
                throw new IllegalUserDataException(invalidNumberMsg.toString());
            }
            // An explicit 0 is rejected so that 0 keeps meaning only "none". Negative values are
            // not rejected here.
            if (m_iOperationTimeLimit == 0) {
                throw new IllegalUserDataException(invalidNumberMsg.toString());
            }
        }
        // The string is only stored once it has passed both checks, so a rejected value leaves the
        // previous setting in place.
        m_sOperationTimeLimit = timeLimit;
    }

    /**
     * Get the time limit
     *
     * @return The the time limit
     */
    public String getOperationTimeLimit() {
        return m_sOperationTimeLimit;
    }

    /**
     * return the result integer time out value
     */
    public int getTimeoutValue() {
        // With "doAllYouCan" selected the entered limit is ignored and 0 is returned. This throws
        // if setDefragSelection was never called.
        if (m_sDefragSelection.equals("doAllYouCan"))
            return 0;

        return m_iOperationTimeLimit;
    }

    /**
     * Sets the Defragment Memory selection
     *
     * @param defragSelection
     *            select all or a entered value
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setDefragSelection(String[] defragSelection) throws IllegalUserDataException {
        // Only the first element of the selection is kept; an empty array throws
        // ArrayIndexOutOfBoundsException.
        m_sDefragSelection = defragSelection[0];
        this.log("   SAM_SAM: DefragSection: " + m_sDefragSelection);
    }

    /**
     * get the Defragment Memory selection
     *
     * @return the Defragment Memory selection
     */
    public String[] getDefragSelection() {
        return new String[] { m_sDefragSelection };
    }

    /**
     * Sets the Additional Mirrored Memory Requested
     *
     * @param addlMirrorMemoryRequested
     *            the Mirror Memory Requested (GB).
     *
     * @exception IllegalUserDataException
     *                if the parameter is invalid.
     */
    public void setAdditionalMirrorMemoryRequested(double addlMirrorMemoryRequested) throws IllegalUserDataException {
        m_dAdditionalMirrorMemoryRequested = addlMirrorMemoryRequested;
    }

    /**
     * Get the Additional Mirrored Memory Requested round at LMB
     *
     * @return the Mirror Memory Requested (MB).
     */
    protected long getRequestedMirroredMemoryInMB() {
        // "doAllYouCan" requests no specific amount, so 0 MB is returned.
        if (m_sDefragSelection.equals("doAllYouCan"))
            return 0;

        // Converts GB to MB and truncates any fraction below 1 MB, e.g. 1.3 GB gives 1331 MB.
        long memInMB = (long) (m_dAdditionalMirrorMemoryRequested * 1024);
        log("   memInMB:" + memInMB);

        // Round up to a multiple of the LMB size.
        if (memInMB % m_lLmbSize != 0) {
            // Example with a 256 MB region size: 1331 % 256 = 51, so 1331 + 256 - 51 = 1536 MB.
            // Exact multiples are left as they are.
            memInMB = memInMB + m_lLmbSize - memInMB % m_lLmbSize;
        }

        log("   memInMB:" + memInMB);

        return memInMB;
    }

    /**
     * Get the Additional Mirrored Memory Requested (GB).
     *
     * @return the Mirror Memory Requested (GB).
     */
    public double getAdditionalMirrorMemoryRequested() {
        log("-> getAdditionalMirrorMemoryRequested()");
        return m_dAdditionalMirrorMemoryRequested;
    }

    public void verifyChanges() throws IllegalUserDataException {
    }

    public void save() {
    }

    public void load() {
        log("<- load()");
    }

    /**
     * panelAction just pass the event down to the framework, for, could be cancel or OK
     */
    public void panelAction(TaskActionEvent e) {
        log(" panelAction() eltName is " + e.getElementName() + " and cmd is " + e.getActionCommand());
        PanelTaskletRequest request = new PanelTaskletRequest();
        // The event is posted in every case. Only cancel marks the request as disposed, which ends
        // the panel; OK and any other action are just passed on.
        if (e.getElementName().equals(CANCEL_BUTTON) || e.getActionCommand().equals(CANCEL_COMMAND)) {
            log("-> CecMemOptBean: panelAction() CANCEL Button.");
            request.setDisposed();
        } else if (e.getElementName().equals(OK_BUTTON) || e.getActionCommand().equals(PANEL_NAME)) {
            log("-> CecMemOptBean: panelAction() OK Button.");
        }
        request.setData("HMCTaskletData_Event", e);
        request.setData("HMCTaskletData_Bean", this);

        postTaskletRequest(request);

        log("<- panelAction() for " + getBeanName());
    }

    /** Returns an empty string if the object is null. **/
    protected String formatUnsignedInt(Object o) {
        // Treats null as an empty string, so formatMemoryOutput can still build its text.
        String retVal = "";
        if (o != null) {
            retVal = o.toString();
        }
        return retVal;
    }

    protected String formatMemoryOutput(Object o) {
        // Example with 2048 MB in an English locale: "2.00 GB (2048 MB)", using the localized
        // labels read in the constructor.
        String tmpStr = m_df.format(convertToGB(o)) + GB_LABEL + " (" + formatUnsignedInt(o) + MB_LABEL + ")";
        return tmpStr;
    }

    private double convertToGB(Object o) {
        // Returns 0 for null and for any type not listed here, so such values show as 0.00 GB.
        double tmpNum = 0.0;
        if (o != null) {
            if (o instanceof Long) {
                tmpNum = (((Long) o).doubleValue()) / TO_GB;
            } else if (o instanceof UnsignedInt16) {
                tmpNum = (((UnsignedInt16) o).doubleValue()) / TO_GB;
            } else if (o instanceof UnsignedInt32) {
                tmpNum = (((UnsignedInt32) o).doubleValue()) / TO_GB;
            }
        }
        return tmpNum;
    }

    public void prepare() {
        log(" prepare()");
        Locale userLocale = userTaskManager.getLocale();
        // Assumes the locale's NumberFormat is a DecimalFormat; otherwise the cast throws
        // ClassCastException.
        m_df = (DecimalFormat) NumberFormat.getInstance(userLocale);

        m_df.setMinimumFractionDigits(2);
        m_df.setMaximumFractionDigits(2);

        m_sMirrorMemoryInUse = formatMemoryOutput(new UnsignedInt32(m_lUsedSMM));
        m_sAvailableMirrorMemory = formatMemoryOutput(new UnsignedInt32(m_lAvailSMM));
        m_sTotalMirrorMemory = formatMemoryOutput(new UnsignedInt32(m_lAllSMM));
        m_sAdditionalMirrorMemoryLimit = formatMemoryOutput(new UnsignedInt32(m_lRequestLimit));
        // Defaults the request to the full limit in GB, e.g. 3072 MB gives 3.0.
        m_dAdditionalMirrorMemoryRequested = m_lRequestLimit / 1024.0;
        // The smallest accepted request is one memory region, in GB, e.g. 256 MB gives 0.25.
        double minRequest = m_lLmbSize / 1024.0;
        userTaskManager.setAttribute("AdditionalMirrorMemoryRequested", 28, Double.toString(minRequest));

        String captionText = HSCResourceBundleUtil.getMessage("CECBundle", "MEMOPT_TOOL");
        userTaskManager.setCaptionText("MemOptPanel", captionText + " - " + m_cecDataBean.getUserDefinedName());
    }

    private void log(String msg) {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, msg);
        Trace.trace(TRACE_MASKD, msg);
    }

    public Capabilities getCapabilities() {
        return null;
    }

}
