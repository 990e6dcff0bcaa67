/*
 * Shows a power-off panel for one managed system and powers it off in normal or fast mode,
 * depending on the radio button the user chose. The initial request creates a client for the first
 * target ID and shows the panel with the system's user-defined name. A later OK request reads the
 * posted panel bean and powers off. It then records system event 2038 with the user ID and name
 * and closes the panel. A client failure records event 2037 instead and shows an error box. A
 * dispose or cancel request closes the panel and takes precedence over every other branch.
 */
package com.ibm.hmc.ui.sys.poweroff;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * Power Off is to power off the selected CEC.
 */
public class CecPowerOffTasklet extends LoggingEnabledTasklet
{
	private static final String TRACE_MASKD = "JCECPOFD"; //$NON-NLS-1$

	private static final String BEAN_KEY = "HMCTaskletData_Bean"; //$NON-NLS-1$
	private static final String EVENT_KEY = "HMCTaskletData_Event"; //$NON-NLS-1$

	// Message IDs for AusMicrocodeLog
	private static final short TASKLET_ERRID = (short) 257;

	private static final String PANELMOUNTPREFIX = "CECPowerOffMainPanel.PowerOffPanel."; //$NON-NLS-1$

	private static final String OK_BUTTON = "OKButton"; //$NON-NLS-1$

	private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.poweroff.res.PowerOffAuiml"; //$NON-NLS-1$
	private static final String MAIN_PANEL = "CECPowerOffMainPanel";
	private static final String PANEL_NAME = "PowerOffPanel";

	private PIHSCCECClient cecClient;

	/**
	 * Service method handling the requests of the panel.
	 */
	@SuppressWarnings("boxing")
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		log("-> service()"); //$NON-NLS-1$
		// Captured before the try so that both the success and the failure event records can
		// include the user ID.
		String userName= UserContext.getCurrentUserContext().getUserid();
		try
		{
			// The presentation service passes the POST actually occurred from the User
			// via the TaskActionEvent object.
			TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
			if (event != null)
				log("  service() element passed:" + event.getElementName()); //$NON-NLS-1$
			// Checked first, so a disposed or canceled request is never treated as an initial
			// request or a button press.
			if (request.isDisposed() || request.isCanceled())
			{
				// Panel canceled
				log("  disposing");
				response.dispose();
			}
			else if (request.isInitialRequest())
			{
				processInitialRequest(response);
			}

			else if (event != null)
			{
				if (event.getElementName().equals(OK_BUTTON))
				{
					// A failed power-off throws PIHscClientException, so the success event and
					// dispose run only after the call returns.
					processPowerOff(request);
					String cecName = cecClient.getUserDefinedName();
					// The default text joins the user ID and the name. The name is also passed as
					// the message argument, and the user ID as the event's user.
					String defaultStr="User name "+userName+" : Power Off Successfull"+cecName;
					HSCLogUtils.logSystemEvent((short)2038,defaultStr, new String[]{cecName},userName);

					response.dispose();
				}
			}
		}
		catch (PIHscClientException ce)
		{
			HSCLogUtils.serverLog(ce, HSCLogUtils._CECClassLogInfo);
			// The failure path records event 2037 in the same form and shows the error without
			// disposing, so the panel stays open.
			String cecName = cecClient.getUserDefinedName();
			String defaultStr="User name "+userName+" : Power Off Failed"+cecName;
			HSCLogUtils.logSystemEvent((short)2037,defaultStr, new String[]{cecName},userName);

			showErrorBox(ce);
		}
		finally
		{
			// Makes sure every path, including a request with no event, ends with a response.
			if (!response.isResponseSet())
				response.noAction();
		}

		log("<- service()"); //$NON-NLS-1$
	}

	/**
	 * Log exception logs the exception.
	 */
	@SuppressWarnings("boxing")
	public void logException(Throwable t)
	{
		log("-> logException()"); //$NON-NLS-1$
		HException hexc = new HException(t);
		new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
		log("<- logException()"); //$NON-NLS-1$
	}

	/**
	 * Process initial request from a user.
	 */
	@SuppressWarnings("boxing")
	private void processInitialRequest(PanelTaskletResponse response) throws TaskletException
	{
		log("-> processInitialRequest()"); //$NON-NLS-1$

		// Get the current received Request Parameters.
		PresentationTaskParms parms = getPresentationTaskParms();
		ObjectId[] managedObjectIds = parms.getTargetIds();
		try
		{
			// Only the first target is used. If client creation fails, the error is shown and no
			// panel is set, so service's finally sends noAction.
			cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
			log("  created cecClient"); //$NON-NLS-1$

		}
		catch (PIHscClientException exc)
		{
			log("<- processInitialRequest() " + exc.getMessage()); //$NON-NLS-1$
			showErrorBox(exc);
			return;
		}

		CecPowerOffBean panelBean = new CecPowerOffBean();
		panelBean.setCECName(cecClient.getUserDefinedName());

		response.replace(AUIML_FILE, PANEL_NAME, panelBean);
		log("<- processInitialRequest()"); //$NON-NLS-1$
	}

	/**
	 * Powers off the CEC with the selected power off option.
	 */
	private void processPowerOff(PanelTaskletRequest request) throws PIHscClientException
	{
		log("-> processPowerOff()"); //$NON-NLS-1$
		// The bean posted with the request carries the radio-group selection.
		CecPowerOffBean bean = (CecPowerOffBean) request.getData(BEAN_KEY);
		if (bean != null && cecClient != null)
		{
			// Only the first selected element is checked. Any name not ending in
			// "NormalPowerOffRB", such as "x.FastPowerOffRB", takes the fast path.
			String selected[] = bean.getPowerOffGroupSelection();
			log("-> processPowerOff() :" + selected[0]); //$NON-NLS-1$
			if (selected[0].endsWith("NormalPowerOffRB")) //$NON-NLS-1$
			{
				log("-> processPowerOff(): NORMAL is selected"); //$NON-NLS-1$
				cecClient.powerOff();
			}
			else
			{
				log("-> processPowerOff(): FAST is selected");
				cecClient.fastPowerOff();
			}

		}
		else
			log("-> processPowerOff(): bean is null!");
	}

	/**
	 * Display the error message using msgBox.
	 */
	private void showErrorBox(PIHscClientException ce) throws TaskletException
	{
		log("<- showErrorBox()" + ce.getMessage()); //$NON-NLS-1$
		// The message text comes from the exception's bundle, ID and arguments, and the title is
		// fixed to POWER_OFF.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "POWER_OFF"); //$NON-NLS-1$ //$NON-NLS-2$
		showMessageBox(true, titleText, msgText, null, null);
	}

	/**
	 * Writes each message to both the logger and the trace facility under this class's mask.
	 */
	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
		Trace.trace(TRACE_MASKD, message);
	}
}
