package com.ibm.hmc.ui.lpar.restartlpar;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownLparTasklet;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * Restart variant of the shutdown tasklet. It reuses the parent's LPAR clients, CEC client and
 * dialog helpers, and acts as the commit listener for both the restart panel and the confirmation
 * panel.
 */
public class RestartLparTasklet extends ShutdownLparTasklet implements RestartCommitListener {

	protected static final String TRACE_MASKT = "AGLPRTLT"; //$NON-NLS-1$
	protected static final String TRACE_MASKF = "AGLPRTLF"; //$NON-NLS-1$
	protected static final String TRACE_MASKD = "AGLPRTLD"; //$NON-NLS-1$

    protected static final String RESTART_LPAR_AUIML_SOURCE = "com.ibm.hmc.ui.lpar.restartlpar.res.RestartLparAuiml"; //$NON-NLS-1$
		
	// The panel bean for the restart lpar.
	private RestartLparPanelBean m_panelBean = null;

	// The panel bean for the restart lpar confirmation dialogue.
	private LparConfirmRebootPanelBean m_confirmPanelBean;
	
	/**
	 * Constructor for the object.
	 */
	public RestartLparTasklet() {
		Trace.trace(TRACE_MASKT, "<-> ctor"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.hmc.ui.lpar.restartlpar.RestartCommitListener#restartCommitted(com.ibm.hsc.client.PILPARDataBean[], java.lang.String, com.ibm.hwmca.fw.tasklet.PanelTaskletResponse)
	 */
	public void restartCommitted(PILPARDataBean[] lparBeans, String option,
								 PanelTaskletResponse response) {
		final String methodName = "restartCommitted"; //$NON-NLS-1$
		logInfo(TRACE_MASKT, methodName, "-> (option = " + option + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		
		String rebootType = null;
		String userName = UserContext.getCurrentUserContext().getUserid();

		// An empty or null selection ends the task with no busy dialog and no system event logged.
		if (lparBeans == null || lparBeans.length == 0) {
			// Sanity check.
			response.dispose();
			logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
			return;
		}

		mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "REBOOT_PARTITION");
		int lparCount = 0;
		// The loop runs over m_lparClients, not lparBeans. The beans only gate entry, so with a
		// null client array nothing is restarted, yet the response is still disposed.
		if (m_lparClients != null) {
			lparCount = m_lparClients.length;
		}
		
		String lparName = null;
		String cecName = null;
	    String lparId = null;
		try {
			showBusyDialog(mTitleText, mTitleText);
			// Gives the busy dialog a second to appear before the first reboot request is sent.
			Thread.sleep(1000);
			for (int iter = 0; iter < lparCount; iter++) {
				lparName = m_lparClients[iter].getUserDefinedName();
				logInfo(TRACE_MASKT, methodName, "option is" + option); //$NON-NLS-1$
				// The option strings here must match those in rebootPartition(PIHSCLPARClient,
				// String). An unmatched option leaves rebootType as it was (null on the first
				// partition) and performs no reboot, but a success event is still logged.
				if ("Immediate".equals(option)) {
					rebootType = HSCResourceBundleUtil.getMessage("LPARBundle","REBOOT_IMMD");
					logInfo(TRACE_MASKT, methodName, "Option 1 " + rebootType); //$NON-NLS-1$
				} else if ("Normal".equals(option)) {
					rebootType = HSCResourceBundleUtil.getMessage("LPARBundle","REBOOT_NORMAL");
					logInfo(TRACE_MASKT, methodName, "Option 2 " + rebootType); //$NON-NLS-1$
				} else if ("DumpRestart".equals(option)) {
					rebootType = HSCResourceBundleUtil.getMessage("LPARBundle","REBOOT_RETRY");
					logInfo(TRACE_MASKT, methodName, "Option 3 " + rebootType); //$NON-NLS-1$
                } else if ("OSReset".equals(option)) {
                    rebootType = HSCResourceBundleUtil.getMessage("LPARBundle","REBOOT_OS");
                    logInfo(TRACE_MASKT, methodName, "Option 4 " + rebootType); //$NON-NLS-1$
                 } else if ("OSResetImmd".equals(option)) {
                     rebootType = HSCResourceBundleUtil.getMessage("LPARBundle","REBOOT_OS_IMMD");
                     logInfo(TRACE_MASKT, methodName, "Option 5 " + rebootType); //$NON-NLS-1$
				}
				
				rebootPartition(m_lparClients[iter], option);
				// Waits two seconds after each request before the next partition. With three
				// partitions the loop therefore takes at least six seconds beyond the initial
				// one-second wait.
				Thread.sleep(2000);
				cecName = LparUtils.getPartitionCecName(m_lparClients[iter].getIntName());
				lparId = LparUtils.getPartitionId(m_lparClients[iter].getIntName());				
				String defaultStr = "User name " + userName + " : Restart Partition Successfull" + lparName ; //$NON-NLS-1$
				// Event 2119 records success for each partition. Its inserts are reboot type,
				// partition name, partition id and CEC name, in that order.
				HSCLogUtils.logSystemEvent((short) 2119,defaultStr,new String[] {rebootType,lparName,lparId,cecName}, userName); 
			}
		} catch (PIHscClientException e) {
			logException(TRACE_MASKT, methodName,
						 "Failed to reboot the lpar(s)", e); //$NON-NLS-1$
			e.printStackTrace();
			HSCLogUtils.serverLog(e, HSCLogUtils._CECClassLogInfo);
			HSCLogUtils.serverLog(e, HSCLogUtils._CECClassLogInfo);
			String defaultStr = "User name " + userName + " : Restart Partition Failed" + cecName ; //$NON-NLS-1$
			// Event 2120 records the failure and uses the same insert order as event 2119.
			HSCLogUtils.logSystemEvent((short) 2120,defaultStr,new String[] {rebootType,lparName,lparId,cecName}, userName); 
			showErrorBox(e, lparName);
		} catch (TaskletException e) {
			logException(TRACE_MASKT, methodName,
						 "Failed to reboot the lpar(s)", e); //$NON-NLS-1$
			e.printStackTrace();
		} catch (InterruptedException e) {
			//nothing
		
		} finally {
			// destroy busy dialog.
			try {
				destroyBusyDialog();

				// dispose the tasklet response
				response.dispose();
			} catch (TaskletException e) {
			}
		}
		logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownLparTasklet#service(com.ibm.hwmca.fw.tasklet.PanelTaskletRequest, com.ibm.hwmca.fw.tasklet.PanelTaskletResponse)
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response)
		throws TaskletException	{
		final String methodName = "service"; //$NON-NLS-1$
		Trace.trace(TRACE_MASKT, "-> service()"); //$NON-NLS-1$
		logInfo(TRACE_MASKT, methodName, "->"); //$NON-NLS-1$
		super.service(request, response);
		logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownLparTasklet#displayPanelBean(com.ibm.hwmca.fw.tasklet.PanelTaskletResponse)
	 */
	protected void displayPanelBean(PanelTaskletResponse response) throws TaskletException
	{
		final String dataGroup = "RestartLparPanel"; //$NON-NLS-1$

		// instantiate the RestartLparPanelBean and store a reference to it
		m_panelBean = new RestartLparPanelBean(m_lparBeans, m_cecClient, this);

		// Replace the current AUIML text and data group
		response.replace(RESTART_LPAR_AUIML_SOURCE, dataGroup, m_panelBean);
	}

	/**
	 * Retries the main storage dump IPL of the partition.
	 * @param lparClient
	 * @throws PIHscClientException
	 */
	private void dumpRestart(PIHSCLPARClient lparClient) throws PIHscClientException {
		final String methodName = "dumpRestart"; //$NON-NLS-1$
		logInfo(TRACE_MASKT, methodName, "->"); //$NON-NLS-1$

		lparClient.retryMSDIPL();

		logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.hmc.ui.lpar.shutdownlpar.ShutdownLparTasklet#handleInternalPanelEvent(com.ibm.hwmca.fw.tasklet.PanelTaskletRequest, com.ibm.hwmca.fw.tasklet.PanelTaskletResponse)
	 */
	protected void handleInternalPanelEvent(
		PanelTaskletRequest request,
		PanelTaskletResponse response)
		throws TaskletException {
		final String methodName = "handleInternalPanelEvent"; //$NON-NLS-1$
		logInfo(TRACE_MASKT, methodName, "->"); //$NON-NLS-1$

		TaskActionEvent intEvent = (TaskActionEvent) request.getData("Panel_Event");
		PanelBean panelBean = (PanelBean) request.getData("Panel_Bean");
		System.out.println("[FNORD] RestartLparTasklet.handleInternalPanelEvent()");

		if (intEvent != null) {
			String elementName = intEvent.getElementName();
			System.out.println("[FNORD] elementName: " + elementName);

			// The confirmation bean is checked before the restart bean. The confirm bean's own
			// class is not shown, so this order keeps its OK press on the confirmation path even
			// if it is also a RestartLparPanelBean.
			if (elementName.endsWith("Button1") && panelBean instanceof LparConfirmRebootPanelBean) {
				logInfo(TRACE_MASKT, methodName, "<-");
				System.out.println("[FNORD] panelBean is an instance of LparConfirmRebootPanelBean");

				// 'OK' button on confirm restart popup pressed
				LparConfirmRebootPanelBean confirmBean = (LparConfirmRebootPanelBean) panelBean;
				performOKBtnAction(confirmBean, response);
			} else if (elementName.endsWith("Button1") && panelBean instanceof RestartLparPanelBean) {
				// 'OK' button on restart popup pressed
				logInfo(TRACE_MASKT, methodName, "<-");
				System.out.println("[FNORD] panelBean is an instance of LparRebootPanelBean");
				RestartLparPanelBean rebootBean = (RestartLparPanelBean) panelBean;

				// Only when the restart panel reports an SMP-affecting selection is a second
				// confirmation panel shown. Otherwise the restart runs at once.
				if (rebootBean.isPSPForSMP()) {
					System.out.println("[FNORD] Preparing to display confirmation panel");
					displayConfirmPanel(response);
				} else {
					System.out.println("[FNORD] No SMP LPARs affected; confirmation not required");
					performOKBtnAction(rebootBean, response);
				}
			}
		}

		logInfo(TRACE_MASKT, methodName, "<-"); //$NON-NLS-1$
	}


	/**
	 * Show confirm lpar reboot panel.
	 *
	 * @param response The panel tasklet response.
	 * @throws TaskletException Raised when a tasklet error occurs.
	 */
	protected void displayConfirmPanel(PanelTaskletResponse response) throws TaskletException {
		System.out.println("[FNORD] displayConfirmPanelBean()");
		String dataGroup = "PILparConfirmPanel"; //$NON-NLS-1$

		// instantiate the LparConfirmRebootPanelBean and store a reference to it
		m_confirmPanelBean = new LparConfirmRebootPanelBean(m_lparBeans, m_cecClient, this);

		// Replace the current AUIML text and data group
		response.replace(RESTART_LPAR_AUIML_SOURCE, dataGroup, m_confirmPanelBean);
		System.out.println("[FNORD] displayConfirmPanelBean() complete");
	}


	/**
	 * Performs the action upon selecting the 'OK' button on the restart or confirm restart panel.
	 * @param panelBean  The instance of model class for the 'restartLparPanel'.
	 * @param response  The panel tasklet response.
	 */
	private void performOKBtnAction(RestartLparPanelBean panelBean, PanelTaskletResponse response) {
		final String methodName = "performOKBtnAction"; //$NON-NLS-1$

		PILPARDataBean[] eligibleLparBeans = panelBean.getEligibleLparBeans();
		String option = panelBean.getSelectedOption();
		logInfo(TRACE_MASKT, methodName, "<> option = " + option); //$NON-NLS-1$
		restartCommitted(eligibleLparBeans, option, response);
	}


	/**
	 * Restarts the operating system of the partition.
	 * @param lparClient
	 * @param delayed 
	 * @throws PIHscClientException
	 */
	private void rebootOS(PIHSCLPARClient lparClient, boolean delayed) throws PIHscClientException {
		final String methodName = "rebootOS"; //$NON-NLS-1$
		logInfo(TRACE_MASKT, methodName, "<> (delayed = " + delayed + ")"); //$NON-NLS-1$

		if(delayed){
			lparClient.osShutdown(false, true);
		 
		 }else{
			lparClient.osShutdown(true, true);
		}
    }

	/**
	 * Determines the option to reboot partition
	 * @param lparClient
	 * @param option
	 * @throws PIHscClientException
	 */
	private void rebootPartition(PIHSCLPARClient lparClient, String option)
		throws PIHscClientException {
		if ("Normal".equals(option)) {
			rebootPartition(lparClient, true);
		} else if ("Immediate".equals(option)) {
			rebootPartition(lparClient, false);
		} else if ("OSReset".equals(option)) {
			rebootOS(lparClient, true);
         } else if ("OSResetImmd".equals(option)) {
             rebootOS(lparClient, false);
        } else if ("DumpRestart".equals(option)) {
			dumpRestart(lparClient);
		}

	}

	/**
	 * Reboots the partition, either delayed or immediately.
	 * @param lparClient
	 * @param delayed
	 * @throws PIHscClientException 
	 */
	private void rebootPartition(PIHSCLPARClient lparClient, boolean delayed) throws PIHscClientException {
		final String methodName = "rebootPartition"; //$NON-NLS-1$
		logInfo(TRACE_MASKT, methodName, "<> (delayed = " + delayed + ")"); //$NON-NLS-1$

		if (delayed) {
            // The delayed ("Normal") path calls dumpToLoad with "0", while the immediate path
            // re-IPLs.
            lparClient.dumpToLoad("0");
		} else {
			lparClient.reIPL();
		}
		
	}

	/**
	 * Shows error box if restart LPAR fails.
	 *
	 * @param exc the restart exception
	 * @param lparName the name of the LPAR being restarted
	 */
	private void showErrorBox(PIHscClientException exc, String lparName) {
		final String methodName = "showErrorBox"; //$NON-NLS-1$

		String msg = exc.getMessage();
		MessageText msgText = createErrorMessageText(msg);
		// The title comes from message 0632 of the exception bundle, and the body is the
		// exception's own message.
		String title = HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "0632", null, new Object[0]); //$NON-NLS-1$ //$NON-NLS-2$
		LocalizableText titleText = new LocalizableText(title);

		try {
			showMessageBox(true, titleText, msgText, null, null);
		} catch (TaskletException e) {
			logException(TRACE_MASKT, methodName, "Failed to show error box.", e); //$NON-NLS-1$
			e.printStackTrace();
		}
	}
}
