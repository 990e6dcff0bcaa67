/*
 * On the first request the tasklet reaches the system, builds a pool container that knows whether
 * the system supports redundant PSPs, refuses a system with no pool, and keeps a
 * PoolPropertiesTasklet that serves this and each later request. A server error at any step is
 * shown as an error box under the pool properties title.
 */
package com.ibm.hmc.ui.sys.vrm.poolmanagement.poolproperties;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MsgType;

/**
 * Starts the properties of a system's shared memory pool: it builds the pool container from the
 * system and lets PoolPropertiesTasklet serve the task's requests.
 */
public final class SharedMemoryPoolTasklet extends LoggingEnabledTasklet {

	/**
	 * Null until a first request builds it; if that request failed, later requests are not passed
	 * on.
	 */
	private PoolPropertiesTasklet m_properties;

	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		try {
			if (request.isInitialRequest()) {
				PIHSCCECClient cecClient = CecTaskAssistant.obtainCECClient(getPresentationTaskParms());
				MemoryPoolContainer container = new MemoryPoolContainer(cecClient.getMemPoolClient(),
						cecClient.getCECDataBean().isRedundantPSPSupported());
				// An empty container raises an error naming the system, caught below, so no
				// delegate is made.
				if (container.isEmpty()) {
					throw new PIHscClientException("CECBundle", "NO_MEMORY_POOL", new Object[] { cecClient.getUserDefinedName() });
				}
				m_properties = new PoolPropertiesTasklet(container, cecClient);
			}
			if (m_properties != null) {
				m_properties.service(request, response);
			}
		} catch (PIHscClientException e) {
			showMessageBox(true, new LocalizableText("CECBundle", "POOL_PROPERTIES_TITLE"),
					CecTaskAssistant.createErrorMessageText(e.getBundleName(), e.getMsgId(), e.getArgs()),
					MsgType.ERROR_MESSAGE, null);
		} finally {
			// A request that left no response set, as after an error or when no delegate exists,
			// is answered with no action.
			if (!response.isResponseSet()) {
				response.noAction();
			}
		}
	}

	@Override
	public void logException(Throwable t) {
		HMCLogger.info("GUI_SERVER", "POOLPROP", "SharedMemoryPoolTasklet: " + t);
	}
}
