/*
 * On the first request it reads the CEC's workload groups and its partitions, groups the
 * partitions by group id, and replaces the panel with a bean holding that map, the CEC's name and
 * the panel title. A disposed or canceled request disposes the panel; any other request gets no
 * action. Client errors are written to the server log and shown in an error box.
 */
package com.ibm.hmc.ui.sys.workloadmgmtgroups;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.propertybean.cec.PIWlmClusterPropertyBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Workload Management Groups: shows the partitions of the selected CEC by their workload
 * management group, with their processors, memory and state.
 */
public class WorkloadManagementGroupsTasklet extends LoggingEnabledTasklet
{
	/**
	 * Mask used by log for both the HMC logger and the trace.
	 */
	private static final String TRACE_MASKD = "WORKLOAD"; //$NON-NLS-1$

	// Message IDs for AusMicrocodeLog
	private static final short TASKLET_ERRID = (short) 257;

	/**
	 * Names both the AUIML file of the panel and the resource bundle that holds its title key,
	 * "WlmGrpPanel.TEXT".
	 */
	private static final String AUIML_FILE = "com.ibm.hmc.ui.sys.workloadmgmtgroups.res.WorkloadMgmtGroups"; //$NON-NLS-1$
	private static final String PANEL_NAME = "WlmGrpPanel"; //$NON-NLS-1$

	/**
	 * Service method handling the requests of the panel.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
	{
		log("-> service()"); //$NON-NLS-1$
		try
		{
			// Checked before the initial request, so a request that is both disposed and initial
			// only ends the panel.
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
			// Requests other than the first and dispose or cancel, and the error path, end here
			// with no action.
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
		// The throwable is wrapped so it can go to the microcode log under TASKLET_ERRID.
		HException hexc = new HException(t);
		new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo, TASKLET_ERRID, hexc).log();
		log("<- logException()"); //$NON-NLS-1$
	}

	/**
	 * Shows the groups of the target CEC's partitions.
	 */
	private void processInitialRequest(PanelTaskletResponse response) throws PIHscClientException
	{
		log("-> processInitialRequest()"); //$NON-NLS-1$
		PIHSCCECClient cecClient = CecTaskAssistant.obtainCECClient(getPresentationTaskParms());
		PIWlmClusterPropertyBean clusterBean = cecClient.getLparsInClusters(null);
		// Only these partition attributes are fetched; the group bean uses them to show
		// processors, memory and state.
		String keys[] = { "name", "lpar_id", "state", "curr_proc_mode", "curr_procs", "curr_proc_units", "curr_mem" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		Vector lpars = cecClient.getLPARDataBeans(null, keys, true);

		// The partitions of each group, by group id
		Map clusters = new HashMap();
		Iterator ids = clusterBean.getClusterIdList().iterator();
		while (ids.hasNext())
		{
			Integer clusterId = (Integer) ids.next();
			List lparIds = clusterBean.getLparIdList(clusterId);
			List groupLpars = new ArrayList();
			// Each group scans every partition, so a partition listed in two groups appears in
			// both, and a group with no matching partition maps to an empty array.
			for (int i = 0; i < lpars.size(); i++)
			{
				PILPARDataBean lpar = (PILPARDataBean) lpars.get(i);
				// Group lists hold Integer ids, so the partition id is boxed as an Integer to
				// match with equals: id 5 matches Integer 5.
				if (lparIds.contains(Integer.valueOf(lpar.getLparID().intValue())))
					groupLpars.add(lpar);
			}
			clusters.put(clusterId, groupLpars.toArray(new PILPARDataBean[groupLpars.size()]));
		}
		// ResourceBundle.getBundle with no locale reads the title in the server's default locale;
		// the error box title is a LocalizableText instead.
		String title = ResourceBundle.getBundle(AUIML_FILE).getString(PANEL_NAME + ".TEXT"); //$NON-NLS-1$
		WorkloadManagementGroupsBean panelBean = new WorkloadManagementGroupsBean(clusters, cecClient.getUserDefinedName(), title);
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
		LocalizableText titleText = new LocalizableText(AUIML_FILE, PANEL_NAME + ".TEXT"); //$NON-NLS-1$
		showMessageBox(true, titleText, msgText, null, null);
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_MASKD, message); //$NON-NLS-1$
		// Each message goes to both the HMC logger and the trace.
		Trace.trace(TRACE_MASKD, message);
	}
}
