/*
 * Shows a server's history of system reference codes (SRCs) in a panel and lets the user open a
 * recommendation page for one code. The first request gets a CEC client for the task target and
 * reads the current SRC's sequence number. It then fetches up to DFLT_QUERY entries from that
 * number and binds them to a new panel bean. Later requests are dispatched by their ACTION value:
 * SRC_LOOKUP resolves a URL and opens it, and HISTORY fetches more entries into the bean. The
 * client, starting sequence number and bean are set by the first request and reused by later ones,
 * so that request must run first. Each busy dialog is closed on every exit path.
 */
package com.ibm.hmc.ui.sys.refcode;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.SRCEntry;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.base.util.BaseMessageText;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.URLLauncher;
import com.ibm.ui.framework.UserTaskManager;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

/**
 * <p>
 * Title: ServerRefCodeTasklet
 * </p>
 * 
 * <p>
 * Description: Concrete class that retrieves up to last hundered SRC on a managed server
 * </p>
 * 
 */
public class ServerRefCodeTasklet extends LoggingEnabledTasklet
{
    /**
     * AUIML resource and group names that response.replace renders, with the panel bean bound to
     * them.
     */
    private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.refcode.res.ServerRefCodeHistory";
    private static final String AUIML_GRP = "SysRefCodeHistory";
    /**
     * Trace mask that log() passes to both HMCLogger and Trace.
     */
    private static final String TRACE_MASKD = "AUSLPRFD";

    private static final String REF_CODE_TASKLET = "com.ibm.sfp.p.pa.problem.ReferenceCodeDescriptionTasklet";

    /**
     * Set in processInitialRequest and reused by HISTORY queries and by displayNoSrcHistory for
     * the system name.
     */
    private PIHSCCECClient m_sysClient;
    /**
     * Created only when the first query returns entries; SRC_LOOKUP reads its task manager, and
     * HISTORY reads its entry count and updates it.
     */
    private ServerRefCodePanelBean m_refBean;
    /**
     * Sequence number of the SRC that was current when the panel opened; every query, first and
     * later, starts from it.
     */
    private int m_seqNum;

    // We'll start with retreiving the last DFLT_QUERY SRCs
    private static final int DFLT_QUERY = 100;

    /**
     * Localized REF_CODE_HISTORY text with the system's user-defined name appended directly, with
     * no separator.
     */
    private String m_sTitle = "";
    
    public static final String PA_MISSING_DESCRIPTION = "PA DESC NOTF";

    /**
     * Handles the panel requests of the reference code history
     */
    public void service(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException
    {
        log("-> service()");

        // The locale is taken from the current user context
        Locale clientLocale = null;
        // The locale is passed to getSRCRecommendations so the lookup gets the user's language.
        clientLocale = UserContext.getCurrentUserContext().getLocale();

        // The requested action
        String reqType = (String) request.getData("ACTION");

        try
        {
            // The initial and dispose/cancel checks come before any ACTION-specific branch, so
            // those requests never read lookup or history data.
            if (request.isInitialRequest())
            {
                processInitialRequest(response);
            }
            else if (request.isDisposed() || request.isCanceled())
            {
                log("  disposing");
                response.dispose();
            }
            else if (reqType.equals("SRC_LOOKUP"))
            {
                // look up the recommendation URL for the given reference code
                String refCode = (String) request.getData("REFCODE");
                String version = (String) request.getData("VERSION_FLAG");

                log("refcode to lookup : " + refCode);
                URL url = null;
                try
                {

                    // The recommendation class is loaded by name and called through reflection. If
                    // loading, construction, method lookup or invocation fails, the catch below
                    // leaves url null.
                    Class cls = Class.forName("com.ibm.dpsm.sfp.pa.problemanalysis_open.DPSMProblemRecommendations");
                    Object obj = cls.newInstance();
                    Class[] argTypes = new Class[]
                    { String.class, String.class, Locale.class };
                    java.lang.reflect.Method method = cls.getDeclaredMethod("getSRCRecommendations", argTypes);
                    // Arguments are passed as version, refCode and locale, matching the order of
                    // argTypes.
                    url = (URL) method.invoke(obj, version, refCode, clientLocale);
                }
                catch (Exception e)
                {
                    // Failures are only printed. Because url stays null, the user gets the
                    // not-found message instead of an error.
                    e.printStackTrace();
                }

                URLLauncher ul = new URLLauncher();
                UserTaskManager utm = this.m_refBean.getUserTaskManager();
                // When no URL is found, a XPA7902 message naming refCode is shown and nothing is
                // opened.
                if (url == null)
                {
                    LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "CODE_DESCRIPTION_TITLE");
                    showMessageBox(true, mTitleText, new BaseMessageText("XPA7902",
                             new Object[]{refCode}), null, null);

                    response.noAction();
                    return;
                }

                // The URL opens in a window named ReferenceCodeDetail, 800 by 500. No response is
                // set here, so the finally block supplies noAction.
                ul.launchURL(utm, url, "ReferenceCodeDetail",
                        "scrollbars=yes,menubar=no,height=500,width=800,resizable=yes,toolbar=yes");

            }
            else if (reqType.equals("HISTORY"))
            {
                // The number of entries to fetch comes from the panel bean; zero or less skips the
                // query.
                int numEntries = this.m_refBean.getNumEntries();
                Vector srcs = null;

                log("New query entries :: " + numEntries);
                if (numEntries <= 0)
                {
                    // nothing to query
                    response.noAction();
                }
                else
                {
                    this.showBusy();
                    try
                    {
                        // The query starts again at m_seqNum from the first request and asks for
                        // numEntries entries.
                        srcs = m_sysClient.getMultipleSRCInfo(m_seqNum, numEntries);
                    }
                    catch (PIHscClientException clexp)
                    {
                        // The busy dialog is closed before the error box on this path, as on every
                        // other exit.
                        this.destroyBusyDialog();
                        logException(clexp);
                        log("Exception caught retrieveing additional SRCs..." + clexp.toString());
                        showErrorBox(clexp);
                        response.noAction();
                        return;
                    }

                    // A null or empty result shows the information box and leaves the bean's
                    // current entries as they are.
                    if ((srcs == null) || (srcs.size() == 0))
                    {
                        displayNoSrcHistory();
                        response.noAction();
                        this.destroyBusyDialog();
                        return;
                    }

                    this.destroyBusyDialog();

                    // we successfully retrieved more entries
                    this.m_refBean.update(srcs);
                    response.noAction();
                }
            }
            else
            {
                response.noAction();
            }
        }
        catch (TaskletException texp)
        {
            // The exception is logged only if nothing logged it already, so one failure makes one
            // log entry; it is then rethrown.
            if (!texp.isLogged())
            {
                logException(texp);
            }
            throw texp;
        }
        finally
        {
            // This guarantees a response on every path, for example the early return in
            // processInitialRequest when no SRCs exist, which sets none.
            if (!response.isResponseSet())
            {
                response.noAction();
            }
        }

        log("<- serive()");
    }

    /**
     * Loads the initial SRC history before the panel is displayed
     */
    private void processInitialRequest(PanelTaskletResponse response) throws TaskletException
    {
        log("-> processInitialRequest()");

        Vector srcs = null;

        this.showBusy();

        PresentationTaskParms parms = getPresentationTaskParms();
        parms.getTargetIds();

        try
        {
            // A PIHscClientException from any step, from getting the client through the query,
            // goes to the catch below.
            m_sysClient = CecTaskAssistant.obtainCECClient(parms);
            SRCEntry currSrcEntry = m_sysClient.getCurrentSRCInfo();
            // The current entry's sequence number is a string and is parsed as a decimal int.
            m_seqNum = Integer.parseInt(currSrcEntry.getSrcSeqNum());
            log("Starting with sequence number :: " + m_seqNum);
            log("Current SRC Entry :: " + currSrcEntry);
            // Fetches up to DFLT_QUERY (100) entries starting at m_seqNum.
            srcs = m_sysClient.getMultipleSRCInfo(m_seqNum, DFLT_QUERY);
        }
        catch (PIHscClientException clexp)
        {
            this.destroyBusyDialog();
            logException(clexp);
            showErrorBox(clexp);
            response.noAction();
            return;
        }

        // if there are no SRC entries for the CEC then bail out
        if ((srcs != null) && (srcs.size() <= 0))
        {
            this.destroyBusyDialog();
            this.displayNoSrcHistory();
            // Returns without building m_refBean; the box is titled with the system's name.
            return;
        }

        m_refBean = new ServerRefCodePanelBean(srcs);
        m_refBean.determinePlatformVersion(m_sysClient);

        m_sTitle = HSCResourceBundleUtil.getMessage("LPARBundle", "REF_CODE_HISTORY")
                + m_sysClient.getUserDefinedName();
        m_refBean.setName(m_sysClient.getUserDefinedName());
        m_refBean.setTitle(m_sTitle);
        m_refBean.setCecName(m_sysClient.getIntName());

        this.destroyBusyDialog();

        // Replaces the panel with the AUIML group bound to the bean; this is the response to the
        // first request.
        response.replace(AUIML_FILE, AUIML_GRP, m_refBean);

        log("<- processInitialRequest()");
    }

    /**
     * Logs the passed message using the HMC Logger and regular HSC (syntax) tracing
     * 
     * @param message_p Message to log/trace
     */
    private void log(String message_p)
    {
        // The same message goes to the HMC logger and to Trace under one mask.
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message_p);
        Trace.trace(TRACE_MASKD, message_p);
    }

    /**
     * Shows an information box telling that no SRC history was found
     */
    private void displayNoSrcHistory() throws TaskletException
    {
        log("-> displayNoSrcHistory");

        MessageText msgText = null;
        LocalizableText titleText = null;
        String title = null;
        try
        {
            msgText = new MessageText("com.ibm.hsc.common.bundles.LPARBundle", "ADDITIONAL_MS_SRCS_NOT_FOUND");
            title = HSCResourceBundleUtil.getMessage("LPARBundle", "REF_CODE_HISTORY");
            // The title is rebuilt here rather than taken from m_sTitle, because on the first
            // request's empty path m_sTitle is still "".
            titleText = new LocalizableText(title + m_sysClient.getUserDefinedName());

            showMessageBox(true, titleText, msgText, MsgType.INFORMATION_MESSAGE, null);
        }
        catch (Throwable t)
        {
            // Any Throwable, including a failed message box, is only printed and logged, so the
            // caller can still set its response.
            t.printStackTrace();
            log("Message Text : " + msgText);
        }

        log("<- displayNoSrcHistory");
    }

    private void showBusy() throws TaskletException
    {
        String busyText = HSCResourceBundleUtil.getMessage("LPARBundle", "RETRIEVING_HISTORY");
        String busyTitle = HSCResourceBundleUtil.getMessage("LPARBundle", "RETRIEVING_TITLE");
        // Callers pair this with destroyBusyDialog on each path that follows.
        showBusyDialog(new LocalizableText(busyText), new LocalizableText(busyTitle));
    }

    /**
     * Logs the exception using the AusMicrocodeLog
     * 
     * @param t Exception to log
     */
    @Override
    public void logException(Throwable t)
    {
        log("-> logException()");
        // The throwable is wrapped in an HException and written through AusMicrocodeLog with the
        // CEC class log info and the fixed code 0x0205.
        HException hexc = new HException(t);
        // Write to the log
        AusMicrocodeLog alog = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, (short) 0x0205, hexc);
        alog.log();
        log("<- logException()");
    }

    private void showErrorBox(PIHscClientException ce) throws TaskletException
    {
        log("<- showErrorBox()" + ce.getMessage());
        // The message is built from the exception's own bundle, message id and arguments, so the
        // user sees the client's error text.
        MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());

        LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "REF_CODE_HISTORY_ERROR_TITLE");

        showMessageBox(true, titleText, msgText, null, null);
    }

}
