package com.ibm.hmc.ui.sys.vrm.poolmanagement;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The request handling of a task on a system's memory pool, for the tasklet that runs it: the
 * first request builds the panel, OK updates the pool, Cancel ends the task. When the system
 * lacks the memory that the pool needs, the task goes on to release memory of partitions.
 */
public abstract class PoolManagementTaskHelper {

	public static final String EVENT_KEY = "HMC_EVENT_KEY";

	private static final String RELEASE_RESOURCE_TASKLET = "com.ibm.hmc.ui.common.lpar.releaseres.ReleaseResourceTasklet";

	protected final MemoryPoolContainer m_container;

	protected final PIHSCCECClient m_cecClient;

	protected final MemPoolClient m_memPoolClient;

	public PoolManagementTaskHelper(MemoryPoolContainer container, PIHSCCECClient client) {
		m_container = container;
		m_cecClient = client;
		// The pool client is taken from the system client once, here.
		m_memPoolClient = client.getMemPoolClient();
	}

	/**
	 * Adds the rules of the task's panels.
	 */
	protected abstract void addRules();

	/**
	 * Builds the task's panel: in place of the open one for a local task, else as a modal child.
	 */
	public abstract void buildPanel(PanelTaskletResponse response, boolean isLocalTask) throws PIHscClientException;

	/**
	 * Gives the pool the values of the panel.
	 */
	public abstract void updatePool() throws PIHscClientException, NotEnoughMemoryException;

	/**
	 * Serves a request of the task. A refusal of the server is left to the tasklet to show; the
	 * panel stays open.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws PIHscClientException {
		TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
		log("HELPER", "-> service event " + event);
		// Checked first, so a dispose or cancel ends the task even on the initial request.
		if (request.isDisposed() || request.isCanceled()) {
			response.terminate();
		} else if (request.isInitialRequest()) {
			// The rules are added before the panel is built.
			addRules();
			buildPanel(response, true);
		} else if (event != null && BasicPoolPanelBean.OK_BUTTON.equals(event.getElementName())) {
			try {
				updatePool();
				// Terminates only after updatePool returns. A PIHscClientException skips this and
				// goes to the caller, so the panel stays open.
				response.terminate();
			} catch (NotEnoughMemoryException e) {
				log("HELPER", "not enough memory, redirecting to release resources");
				// The task goes on in the release tasklet with the server's list of partitions
				// that could release memory.
				response.redirect(RELEASE_RESOURCE_TASKLET, e.getReleaseBean());
			}
		}
		log("HELPER", "<- service");
	}

	protected void log(String prefix, String message) {
		HMCLogger.info("GUI_SERVER", prefix, getClass().getSimpleName() + ": " + message);
	}
}
