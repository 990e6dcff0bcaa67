/*
 * Shows a partition's reference code (SRC) history in a panel, lets the user fetch more entries
 * and look up what a code means. The initial request gets the LPAR client, reads the current SRC's
 * sequence number and fetches up to DFLT_QUERY entries from it. It then builds the panel bean,
 * sets the platform version and names on it, and puts the panel up. Later requests dispatch on the
 * ACTION data: HISTORY fetches more entries into the same bean, and SRC_LOOKUP gets a description
 * URL and opens it. m_lparClient, m_refBean and m_seqNum are set only by the initial request, so
 * the other actions depend on it having run first.
 */
package com.ibm.hmc.ui.lpar.refcode;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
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

public class PartitionRefCodeTasklet extends LoggingEnabledTasklet {
	/**
	 * Caps the first fetch only; HISTORY requests use the count held by the bean instead.
	 */
	private static final int DFLT_QUERY = 100; /* default number of SRC;s to retrieve */

	private static final String AUIML_FILE = "com.ibm.hmc.ui.lpar.refcode.res.PartitionRefCodeHistory";
	private static final String AUIML_GRP = "PartitionRefCodeHistory";

	private static final String TRACE_MASKD = "AUSLPRFD";

	/**
	 * Created in processInitialRequest only when the first fetch does not come back empty.
	 */
	private PartitionRefCodePanelBean m_refBean;

	private PIHSCLPARClient m_lparClient;

	private static final String REF_CODE_TASKLET = "com.ibm.sfp.p.pa.problem.ReferenceCodeDescriptionTasklet"; //$NON-NLS-1$

	private String m_sTitle = "";

	/**
	 * Sequence number of the partition's current SRC, the starting point for every history fetch;
	 * it is not changed after the initial request.
	 */
	private int m_seqNum;

	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		log("-> service()");
		Locale clientLocale = null;

		clientLocale = UserContext.getCurrentUserContext().getLocale();

		// Read before dispatch but only dereferenced after the initial and dispose/cancel checks.
		String reqType = (String) request.getData("ACTION"); //$NON-NLS-1$

		try {
			// Initial and dispose/cancel requests are recognised by request state, not by ACTION,
			// so they are checked first.
			if (request.isInitialRequest()) {
				processInitialRequest(response);
			} else if (request.isDisposed() || request.isCanceled()) {
				log("  disposing");
				/* disposing of bean, no new data to present */
				response.dispose();
			} else if (reqType.equals("SRC_LOOKUP")) {
				/* pass refcode to SFP */

				String refCode = (String) request.getData("REFCODE"); //$NON-NLS-1$
				String version = (String) request.getData("VERSION_FLAG"); //$NON-NLS-1$

				log("refcode to lookup : " + refCode);
				URL url = null;
				try {

					/** SFP API for SRC Lookup **/
					Class cls = Class.forName("com.ibm.dpsm.sfp.pa.problemanalysis_open.DPSMProblemRecommendations");
					Object obj = cls.newInstance();
					Class argTypes[] = { String.class, String.class, Locale.class };
					Method method = cls.getDeclaredMethod("getSRCRecommendations", argTypes);
					// Arguments go in the order of argTypes: version flag, reference code, then
					// the user's locale.
					url = (URL) method.invoke(obj, new Object[] { version, refCode, clientLocale });

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				URLLauncher ul = new URLLauncher();
				UserTaskManager utm = m_refBean.getUserTaskManager();

				// A null url covers both "no description found" and a failed reflective call; both
				// get the XPA7902 message naming the code.
				if (url == null) {
					/* SRC Description not found - display error message */
					LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
							"CODE_DESCRIPTION_TITLE");
					showMessageBox(true, mTitleText, new BaseMessageText("XPA7902", new Object[] { refCode }), null,
							null);
					response.noAction();
				} else {
					ul.launchURL(utm, url, "ReferenceCodeDetail", //$NON-NLS-1$
							"scrollbars=yes,menubar=no,height=500,width=800," //$NON-NLS-1$
									+ "resizable=yes,toolbar=yes,location=no,status=no"); //$NON-NLS-1$
				}
			} else if (reqType.equals("HISTORY")) {
				int numEntries = m_refBean.getNumEntries();
				Vector srcs = null;

				// A count of zero or less means nothing more to fetch, so no busy dialog is shown.
				if (numEntries <= 0) {
					/* No more SRC;s can be retrieved */
					response.noAction();
				} else {
					showBusy();

					/* get the number entries following the last displayed */
					try {
						// On a client failure the busy dialog is closed before the error box, and
						// the bean is left unchanged.
						srcs = m_lparClient.getMultipleSRCInfo(m_seqNum, numEntries);
					} catch (PIHscClientException clexp) {
						destroyBusyDialog();
						logException(clexp);
						log("Exception caught retrieveing additional SRCs..." + clexp.toString());
						showErrorBox(clexp);
						response.noAction();
						return;
					}

					if ((srcs == null) || (srcs.size() == 0)) {
						/* No more SRC;s can be retrieved - display message box to that effect then return */
						destroyBusyDialog();
						displayNoSrcHistory();
						response.noAction();
					} else {
						destroyBusyDialog();
						// The panel is not replaced; the new entries are handed to the existing
						// bean.
						m_refBean.update(srcs);
						response.noAction();
					}
				}
			}
			/* Do nothing */
			else {
				response.noAction();
			}
		} catch (TaskletException texp) {
			if (!texp.isLogged()) {
				logException(texp);
			}
		} finally {
			// Guarantees every path, including early returns and caught exceptions, ends with a
			// response set.
			if (!response.isResponseSet()) {
				response.noAction();
			}
		}
		log("<- serive()");
	}

	/*************************************************************************************
	 * Process request for initial entry to the panel
	 * 
	 */

	private void processInitialRequest(PanelTaskletResponse response) throws TaskletException {
		log("-> processInitialRequest()");
		showBusy();
		Vector srcs = null;
		PresentationTaskParms parms = getPresentationTaskParms();
		parms.getTargetIds();

		/* Obtain the LPAR client and retrieve the current SRC history */

		SRCEntry currSrcEntry;
		try {
			m_lparClient = LparTaskAssistant.obtainLparClient(parms);
			currSrcEntry = m_lparClient.getCurrentSRCInfo();
			m_seqNum = Integer.parseInt(currSrcEntry.getSrcSeqNum());
			log("Starting with sequence number :: " + m_seqNum);
			log("Current SRC Entry :: " + currSrcEntry);
			// Fetches from the current SRC's sequence number, so the first page starts at the
			// newest entry.
			srcs = m_lparClient.getMultipleSRCInfo(m_seqNum, DFLT_QUERY);
		} catch (PIHscClientException clexp) {
			destroyBusyDialog();
			logException(clexp);
			showErrorBox(clexp);
			response.noAction();
			return;
		}

		// Only a non-null empty result counts as "no history"; a null result goes on to the bean
		// constructor.
		if ((srcs != null) && (srcs.size() <= 0)) {
			/* No SRC;s exist - display message box to that effect then return */
			destroyBusyDialog();
			displayNoSrcHistory();
			// Returns without setting a response or creating the bean; service's finally block
			// supplies noAction.
			return;

		}

		m_refBean = new PartitionRefCodePanelBean(srcs);
		/*
		 * Determine the platform version of the managed system and set it on the bean
		 */
		try {
			// The CEC client comes from the same task parameters; a failure here stops before the
			// panel is shown.
			PIHSCCECClient CECClient = LparTaskAssistant.obtainCECClientWithLparParams(parms);
			m_refBean.determinePlatformVersion(CECClient);

		} catch (PIHscClientException clexp) {
			destroyBusyDialog();
			logException(clexp);
			showErrorBox(clexp);
			response.noAction();
			return;
		}

		String title = HSCResourceBundleUtil.getMessage("LPARBundle", "REF_CODE_HISTORY");
		// The partition's user-defined name is appended directly to the bundle text, with no
		// separator added.
		m_sTitle = title + m_lparClient.getUserDefinedName();

		m_refBean.setName(m_lparClient.getUserDefinedName());
		m_refBean.setTitle(m_sTitle);
		m_refBean.setCecName(m_lparClient.getIntName());

		destroyBusyDialog();

		// Shows the AUIML group with the bean as its data; this is the only place the panel is
		// first put up.
		response.replace(AUIML_FILE, AUIML_GRP, m_refBean);
		log("<- processInitialRequest()");
	}

	/*************************************************************************************
	 * Issue trace, log messages
	 * 
	 */

	private void log(String message) {
		// Each message goes to both the HMC log and the trace under the same mask.
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
		Trace.trace(TRACE_MASKD, message);
	}

	/*************************************************************************************
	 * Display message dialog for no additional SRC;s retrieved
	 * 
	 */

	private void displayNoSrcHistory() throws TaskletException {
		log("-> displayNoSrcHistory");

		MessageText msgText = null;
		LocalizableText titleText = null;

		try {
			msgText = new MessageText("com.ibm.hsc.common.bundles.LPARBundle", "ADDITIONAL_LPAR_SRCS_NOT_FOUND");

			// Builds the same title as processInitialRequest, so m_lparClient must already be set.
			titleText = new LocalizableText(
					HSCResourceBundleUtil.getMessage("LPARBundle", "REF_CODE_HISTORY") + m_lparClient.getUserDefinedName());

			showMessageBox(true, titleText, msgText, MsgType.INFORMATION_MESSAGE, null);
		} catch (Throwable t) {
			t.printStackTrace();
			System.out.println("Message Text : " + msgText);
		}
		log("<- displayNoSrcHistory");
	}

	/*************************************************************************************
	 * Show busy dialog
	 * 
	 */

	private void showBusy() throws TaskletException {
		String busyText = HSCResourceBundleUtil.getMessage("LPARBundle", "RETRIEVING_HISTORY");
		String busyTitle = HSCResourceBundleUtil.getMessage("LPARBundle", "RETRIEVING_TITLE");
		showBusyDialog(new LocalizableText(busyText), new LocalizableText(busyTitle));
	}

	/*************************************************************************************
	 * Log an exception for possible later debugging
	 * 
	 */
	@Override
	public void logException(Throwable t) {
		log("-> logException()");
		HException hexc = new HException(t);
		// Wraps the throwable in an HException and records it under the LPAR class log info.
		AusMicrocodeLog hsc = new AusMicrocodeLog(HSCLogUtils._LPARClassLogInfo, (short) 517, hexc);

		hsc.log();
		log("<- logException()");
	}

	/*************************************************************************************
	 * Display error message box
	 * 
	 */

	private void showErrorBox(PIHscClientException ce) throws TaskletException {
		log("<- showErrorBox()" + ce.getMessage());
		// The message text comes from the exception's own bundle, message id and arguments.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle",
				"REF_CODE_HISTORY_ERROR_TITLE");

		showMessageBox(true, titleText, msgText, null, null);
	}

}
