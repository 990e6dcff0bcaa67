package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;

import java.util.ArrayList;
import java.util.List;

/**
 * SR-IOV Device Mapping: shows the physical ports of the selected CEC's SR-IOV adapters and, for
 * the ports selected, their logical ports with the partitions they are assigned to.
 */
public class SRIOVMappingTasklet extends LoggingEnabledTasklet
{
	private static final String TRACE_MASKD = "JCECPRTD"; //$NON-NLS-1$

	// Message IDs for AusMicrocodeLog
	private static final short TASKLET_ERRID = (short) 257;

	private static final String AUIML_FILE = "com.ibm.hmc.ui.common.sriov.res.SRIOV"; //$NON-NLS-1$
	private static final String PANEL_NAME = "SRIOVMapping"; //$NON-NLS-1$

	/**
	 * Service method handling the requests of the panel.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		log("-> service()"); //$NON-NLS-1$
		try
		{
			// A disposed or canceled request closes the panel. Any other request that is not the
			// initial one is left to the finally block's noAction.
			if (request.isDisposed() || request.isCanceled())
			{
				log("  disposing"); //$NON-NLS-1$
				response.dispose();
			}
			else if (request.isInitialRequest())
			{
				processInitialRequest(response);
			}
		}
		catch (PIHscClientException ce)
		{
			HSCLogUtils.serverLog(ce, HSCLogUtils._CECClassLogInfo);
			showErrorBox(ce);
		}
		finally
		{
			// Every path must leave a response set. After an error box, or a request nothing
			// handled, the response gets noAction.
			if (!response.isResponseSet())
				response.noAction();
		}
		log("<- service()"); //$NON-NLS-1$
	}

	/**
	 * Log exception logs the exception.
	 */
	public void logException(Throwable t)
	{
		log("-> logException()"); //$NON-NLS-1$
		HException hexc = new HException(t);
		new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
		log("<- logException()"); //$NON-NLS-1$
	}

	/**
	 * Shows the SR-IOV adapters and partitions of the target CEC.
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws PIHscClientException
	{
		log("-> processInitialRequest()"); //$NON-NLS-1$
		PIHSCCECClient cecClient = CecTaskAssistant.obtainCECClient(getPresentationTaskParms());
		List<SRIOVAdapter2> adapters = SRIOVUtility.getSRIOVAdapters(cecClient);
		// The partition beans are copied into a new list that the mapping bean is given.
		List<PILPARDataBean> lpars = new ArrayList<PILPARDataBean>(cecClient.getLPARDataBeans(new String[0], false));
		SRIOVMappingBean panelBean = new SRIOVMappingBean(adapters, lpars);
		response.replace(AUIML_FILE, PANEL_NAME, panelBean);
		log("<- processInitialRequest()"); //$NON-NLS-1$
	}

	/**
	 * Display the error message using msgBox.
	 */
	private void showErrorBox(PIHscClientException ce) throws TaskletException
	{
		log("<- showErrorBox()" + ce.getMessage()); //$NON-NLS-1$
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "SRIOV_DEVICE_MAPPING"); //$NON-NLS-1$ //$NON-NLS-2$
		showMessageBox(true, titleText, msgText, null, null);
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
	}
}
