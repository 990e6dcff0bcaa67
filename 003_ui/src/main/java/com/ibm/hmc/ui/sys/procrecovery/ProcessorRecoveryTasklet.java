/*
 * Drives the partition availability priority panel through service(). The initial request opens
 * the client of the task's first target CEC, fetches its partitions, and shows them in a new panel
 * bean. The OK button (Button2) writes back each row the bean marks as updated and then closes the
 * panel, while dispose or cancel close it at once. Client errors are logged and shown in a message
 * box. m_cecClient is set by the initial request and reused when priorities are written, so that
 * request must come first.
 */
package com.ibm.hmc.ui.sys.procrecovery;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Partition Availability Priority: shows the partitions of the selected CEC with their
 * availability priorities and stores the priorities the user changed.
 */
public class ProcessorRecoveryTasklet extends LoggingEnabledTasklet
{
	private static final String TRACE_MASKD = "AGFFXBTD"; //$NON-NLS-1$

	private static final String BEAN_KEY = "HMCTaskletData_Bean"; //$NON-NLS-1$
	private static final String EVENT_KEY = "HMCTaskletData_Event"; //$NON-NLS-1$

	// Message IDs for AusMicrocodeLog
	private static final short TASKLET_ERRID = (short) 257;

	private static final String OK_BUTTON = "Button2"; //$NON-NLS-1$

	private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.procrecovery.res.PartitionAvailPrior"; //$NON-NLS-1$
	private static final String PANEL_NAME = "ProcessorPanel"; //$NON-NLS-1$

	// Column of the priority in the bean's table
	private static final int AVAIL_PRIOR_INDEX = 4;

	/**
	 * Null until the initial request runs; processPriorities builds each partition's client on it.
	 */
	private PIHSCCECClient m_cecClient;

	/**
	 * Service method handling the requests of the panel.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		log("-> service()"); //$NON-NLS-1$
		try
		{
			TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
			// Dispose and cancel are tested before the OK button, so a closing request never
			// writes priorities.
			if (request.isDisposed() || request.isCanceled())
			{
				log("  disposing"); //$NON-NLS-1$
				response.dispose();
			}
			else if (request.isInitialRequest())
			{
				processInitialRequest(response);
			}
			else if (event != null && event.getElementName().equals(OK_BUTTON))
			{
				// Disposal follows the writes: if a write throws, dispose is skipped, the error
				// box is shown and the panel stays open, while partitions written before the
				// failure keep their new priority.
				processPriorities(request);
				response.dispose();
			}
		}
		catch (PIHscClientException ce)
		{
			HSCLogUtils.serverLog(ce, HSCLogUtils._CECClassLogInfo);
			showErrorBox(ce);
		}
		finally
		{
			// Every request gets a response, including events other than OK and requests that
			// ended in the error box.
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
	 * Shows the partitions of the target CEC.
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws PIHscClientException
	{
		log("-> processInitialRequest()"); //$NON-NLS-1$
		m_cecClient = CecTaskAssistant.obtainCECClient(getPresentationTaskParms());
		String keys[] = { "name", "lpar_env", "curr_proc_mode", "curr_procs", "curr_proc_units", "lpar_avail_priority" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		Vector lpars = m_cecClient.getLPARDataBeans(null, keys, true);
		ProcessorRecoveryPanelBean panelBean = new ProcessorRecoveryPanelBean(lpars, m_cecClient.getUserDefinedName());
		response.replace(AUIML_FILE, PANEL_NAME, panelBean);
		log("<- processInitialRequest()"); //$NON-NLS-1$
	}

	/**
	 * Writes the priority of each changed row to its partition.
	 */
	private void processPriorities(PanelTaskletRequest request) throws PIHscClientException
	{
		log("-> processPriorities()"); //$NON-NLS-1$
		ProcessorRecoveryPanelBean bean = (ProcessorRecoveryPanelBean) request.getData(BEAN_KEY);
		// Only the row indexes the bean recorded as updated are visited, so unchanged partitions
		// cause no server call.
		Iterator rows = bean.getUpdatedRows().keySet().iterator();
		while (rows.hasNext())
		{
			ItemDescriptor[] row = bean.getPAPListRowAt(((Integer) rows.next()).intValue());
			// The partition bean rides on the first cell of the row; it gets the new priority and
			// is then sent whole to its partition.
			PILPARDataBean lpar = (PILPARDataBean) row[0].getUserObject();
			String priority = row[AVAIL_PRIOR_INDEX].getTitle();
			log("  " + lpar.getUserDefinedName() + " priority " + priority); //$NON-NLS-1$ //$NON-NLS-2$
			// The cell's title must be a decimal integer; for example "5" becomes an UnsignedInt16
			// of 5.
			lpar.setPartitionAvailabilityPriority(new UnsignedInt16(Integer.parseInt(priority)));
			PIHSCLPARClient lparClient = PIHSCClientObjectFactory.getInstance().createLPARClient(m_cecClient,
					lpar.getInternalName(), true);
			lparClient.setLPARDataBean(lpar);
		}
		log("<- processPriorities()"); //$NON-NLS-1$
	}

	/**
	 * Display the error message using msgBox.
	 */
	private void showErrorBox(PIHscClientException ce) throws TaskletException
	{
		log("<- showErrorBox()" + ce.getMessage()); //$NON-NLS-1$
		// The message comes from the exception's own bundle, id and arguments, with the help id
		// "HSC" plus that id.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "PARTITION_AVAIL_PRIORITY"); //$NON-NLS-1$ //$NON-NLS-2$
		showMessageBox(true, titleText, msgText, null, null);
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
		Trace.trace(TRACE_MASKD, message);
	}
}
