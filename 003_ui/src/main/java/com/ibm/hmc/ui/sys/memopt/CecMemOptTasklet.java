/*
 * Runs the mirrored-memory optimization panel for one managed system. On the initial request it
 * creates a client for the first target ID and reads a fixed set of system attributes. If the
 * defrag state is 1 or 4, it fetches the running job's ID and shows the progress panel; otherwise
 * it shows the input panel built from those attributes. Later button events use the client and
 * panel beans stored by that first request: OK starts a defrag from the input bean's size and
 * timeout, STOP stops the job whose ID the progress bean holds, and CLOSE or CANCEL dispose the
 * panel.
 */
package com.ibm.hmc.ui.sys.memopt;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.MemDefragProgressBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class CecMemOptTasklet extends LoggingEnabledTasklet
{
	/**
	 * Mask that log() passes to both the logger and the trace facility.
	 */
	private static final String TRACE_MASKD = "AMMMOPTD"; //$NON-NLS-1$

	private static final String BEAN_KEY = "HMCTaskletData_Bean"; //$NON-NLS-1$
	private static final String EVENT_KEY = "HMCTaskletData_Event"; //$NON-NLS-1$

	// Message IDs for AusMicrocodeLog
	private static final short TASKLET_ERRID = (short) 257;

	// Button Names
	private static final String OK_BUTTON = "OKButton";
	private static final String CLOSE_BUTTON = "CLOSEButton";
	private static final String STOP_BUTTON = "STOPButton";
	private static final String CANCEL_BUTTON = "CANCELButton";

	/**
	 * One resource name serves both the "MemOptPanel" input panel and the "MemOptProgressPanel"
	 * progress panel.
	 */
	private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.memopt.res.CecMemOptAuiml"; //$NON-NLS-1$

	/**
	 * Client for the CEC of this tasklet instance, created on the initial request.
	 */
	private PIHSCCECClient m_cecClient;
	/**
	 * Set only when the initial request shows the input panel; processMemOpt reads the requested
	 * megabytes and timeout from it.
	 */
	private CecMemOptBean m_panelBean;
	/**
	 * Set either by the initial request, when a defrag is already in state 1 or 4, or after OK
	 * starts one; STOP reads the defrag ID from it.
	 */
	private CecMemOptProgressBean m_progressPanelBean;

	/**
	 * Service method handling the requests of the panel.
	 */
	@Override
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		log("-> MemOpt service()"); //$NON-NLS-1$
		try
		{
			// Read before branching because the button dispatch below is a separate if that runs
			// after the initial or dispose handling.
			TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
			if (request.isInitialRequest())
				processInitialRequest(response);

			// The presentation service passes the POST actually occurred from the User
			// via the TaskActionEvent object.
			else if (request.isDisposed() || request.isCanceled())
			{
				// Panel canceled/disposed
				log(" MemOptService disposing"); //$NON-NLS-1$
				response.dispose();
			}
			if (event != null)
			{
				log("  service() element passed:" + event.getElementName()); //$NON-NLS-1$
				String element = event.getElementName();
				// OK must match exactly, while the other buttons are matched by suffix, so
				// qualified names such as "x.CLOSEButton" still match.
				if (element.equals(OK_BUTTON))
				{
					log(" MemOptService OK_BUTTON"); //$NON-NLS-1$
					processMemOpt(request, response);
					log(" MemOptService: after processmemOpt"); //$NON-NLS-1$
				}
				else
				{
					if (element.endsWith(CLOSE_BUTTON))
					{
						log(" MemOptService CLOSE_BUTTON"); //$NON-NLS-1$
						response.dispose();
					}
					else if (element.endsWith(STOP_BUTTON))
					{
						log(" MemOptService STOP_BUTTON"); //$NON-NLS-1$
						// Stops the job whose ID was stored when the progress bean was created,
						// then pushes value 4 to that bean.
						m_cecClient.stopMirroredMemDefrag(m_progressPanelBean.getDefragID());
						m_progressPanelBean.updateAsync(new UnsignedInt8((short) 4));
					}
					else
					{
						if (element.endsWith(CANCEL_BUTTON))
						{
							log(" MemOptService CANCEL_BUTTON"); //$NON-NLS-1$
							response.dispose();
						}
					}
				}
			}
		}
		catch (PIHscClientException ce)
		{
			// Any client failure from the branches above is written to the server log and then
			// shown to the user.
			HSCLogUtils.serverLog(ce, HSCLogUtils._CECClassLogInfo);
			showErrorBox(ce);
		}
		finally
		{
			// Every path, including an unmatched element or a caught error, still ends with a
			// response.
			if (!response.isResponseSet())
				response.noAction();
		}
		log("<- MemOpt service()"); //$NON-NLS-1$
	}

	/**
	 * Log exception logs the exception.
	 */
	@Override
	public void logException(Throwable t)
	{
		log("-> logException()"); //$NON-NLS-1$
		// Wraps any Throwable so it can be recorded under error ID 257.
		HException hexc = new HException(t);
		new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
		log("<- logException()"); //$NON-NLS-1$
	}

	/**
	 * Process initial request from the user.
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws TaskletException
	{
		String methodName = "-> processInitialRequest()"; //$NON-NLS-1$
		log(methodName);
		PICECDataBean cecBean = null;
		try
		{
			PresentationTaskParms parms = getPresentationTaskParms();
			// Only the first target ID is used.
			ObjectId[] managedObjectIds = parms.getTargetIds();
			try
			{
				m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
				log("  created cecClient"); //$NON-NLS-1$
				// Only these attributes are requested for the data bean, including the defrag
				// state checked below.
				String keys[] = { "cecName", "name", "state", "attn_led", "curr_sys_keylock", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
								"mem_region_size", //$NON-NLS-1$
								"pend_avail_sys_mem", //$NON-NLS-1$
								"curr_mem_mirroring_mode", //$NON-NLS-1$
								"active_mem_mirroring_hypervisor_capable", //$NON-NLS-1$
								"desired_mem_mirroring_mode", //$NON-NLS-1$
								"curr_avail_sys_mirror_mem", //$NON-NLS-1$
								"configurable_sys_mirror_mem", //$NON-NLS-1$
								"max_mirror_mem_defrag", //$NON-NLS-1$
								"detailed_state" }; //$NON-NLS-1$
				cecBean = m_cecClient.getCECDataBean(keys);
			}
			catch (PIHscClientException exc)
			{
				log("<- processInitialRequest() " + exc.getMessage()); //$NON-NLS-1$
				showErrorBox(exc);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		// No system data available; the error has already been reported
		if (cecBean == null)
			return;
		UnsignedInt8 defragStatus = cecBean.getDefragState();
		// A null state falls through to the input panel. For example, state 1 leads to the
		// progress panel, while state 0 leads to the input panel.
		if (defragStatus != null && (defragStatus.byteValue() == 1 || defragStatus.byteValue() == 4))
		{
			MemDefragProgressBean b = null;
			try
			{
				// If this query fails, the error is shown and the method returns without setting a
				// panel.
				b = m_cecClient.queryMemDefragProgress();
			}
			catch (PIHscClientException e)
			{
				e.printStackTrace();
				showErrorBox(e);
				return;
			}
			// The progress query succeeded here, so b holds the running defrag's ID.
			m_progressPanelBean = new CecMemOptProgressBean(m_cecClient.getIntName(), b.getDefragId());
			response.replace(AUIML_FILE, "MemOptProgressPanel", m_progressPanelBean); //$NON-NLS-1$
			// Registers the bean with the shared monitor, the same step processMemOpt takes after
			// starting a job.
			CecMemOptMonitor.getCecMemOptMonitor().addMemOptTask(m_progressPanelBean);
		}
		else
		{
			m_panelBean = new CecMemOptBean(cecBean);
			response.replace(AUIML_FILE, "MemOptPanel", m_panelBean); //$NON-NLS-1$
		}
		String methodName1 = "<- processInitialRequest()"; //$NON-NLS-1$
		log(methodName1);
	}

	/**
	 * Starts the mirrored memory optimization and shows the progress panel.
	 */
	private void processMemOpt(PanelTaskletRequest request, PanelTaskletResponse response) throws PIHscClientException
	{
		String methodName = "-> processMemOpt()"; //$NON-NLS-1$
		log(methodName);
		try
		{
			log("    processMemOpt: about to call BusyDialog"); //$NON-NLS-1$
			// The same localized text is used as both the dialog title and its message.
			LocalizableText mTitleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", //$NON-NLS-1$
							"SYSTEM_DETAILED_STATE_OPTIMIZING_MEMORY"); //$NON-NLS-1$
			showBusyDialog(mTitleText, mTitleText);

			// Let the busy dialog finish displaying before continuing
			Thread.sleep(1000);

			log("    processMemOpt(): invoking startMirroredMemDefrag "); //$NON-NLS-1$
			UnsignedInt16 defragId = null;

			// The requested size and the timeout are wrapped in the unsigned CIM types that the
			// client call takes.
			defragId = m_cecClient.startMirroredMemDefrag(new UnsignedInt32(m_panelBean.getRequestedMirroredMemoryInMB()),
							new UnsignedInt16(m_panelBean.getTimeoutValue()));
			log("    processMemOpt(): startMirroredMemDefrag returns: " + defragId); //$NON-NLS-1$
			CecMemOptMonitor monitor = CecMemOptMonitor.getCecMemOptMonitor();
			m_progressPanelBean = new CecMemOptProgressBean(m_cecClient.getIntName(), defragId);
			// The progress panel replaces the input panel before the busy dialog is removed. The
			// bean is then registered and given the value 1.
			response.replace(AUIML_FILE, "MemOptProgressPanel", m_progressPanelBean); //$NON-NLS-1$
			destroyBusyDialog();
			monitor.addMemOptTask(m_progressPanelBean);
			m_progressPanelBean.updateAsync(new UnsignedInt8((short) 1));
		}
		catch (Exception t)
		{
			log("    processMemOpt(): failed to startMirroredMemDefrag: "); //$NON-NLS-1$
			if (t instanceof PIHscClientException)
			{
				try
				{
					this.showErrorBox((PIHscClientException) t);
				}
				catch (Throwable e)
				{
				}
			}
			t.printStackTrace();
			try
			{
				destroyBusyDialog();
			}
			catch (TaskletException e)
			{
			}
			String methodName1 = " <- processMemOpt()"; //$NON-NLS-1$
			log(methodName1);
		}
	}

	/**
	 * Display the error message in a message box.
	 */
	private void showErrorBox(PIHscClientException ce) throws TaskletException
	{
		String methodName = "<- showErrorBox()" + ce.getMessage(); //$NON-NLS-1$
		log(methodName);
		// Builds the message from the exception's own bundle, ID and arguments, under the fixed
		// MEMOPT_TOOL title.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "MEMOPT_TOOL"); //$NON-NLS-1$ //$NON-NLS-2$
		showMessageBox(true, titleText, msgText, null, null);
	}

	/**
	 * Sends each message to the logger under "GUI_SERVER" and to the trace facility, both with
	 * this class's mask.
	 */
	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
		Trace.trace(TRACE_MASKD, message);
	}
}
