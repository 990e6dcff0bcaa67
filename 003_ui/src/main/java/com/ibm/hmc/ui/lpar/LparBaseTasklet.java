package com.ibm.hmc.ui.lpar;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the LPAR task tasklets: sends the initial request to processInitialRequest() and a
 * disposed or cancelled one to disposeOrRedirect(), keeps the data that a redirect handed on
 * (the task parameters, the tasklet to go back to, the profile name, the selections and the
 * read-only flag) and offers trace logging and error messages.
 */
public abstract class LparBaseTasklet extends PanelTasklet {

	private static final String TRACE_MASKT = "AGLPBTLT";

	/** Keys of the redirected data. */
	private static final String PRESENTATION_TASK_PARMS = "PresentationTaskParms";
	private static final String SOURCE = "source";

	// -------------------------------------------------------------------------
	// data members
	// -------------------------------------------------------------------------
	/** The adapter of the panel that the current request came from. */
	protected AuimlAdapter auimlAdapter;

	/** The data handed on by a redirect, or built from the task parameters. */
	private Map<String, Object> redirectedData = null;

	// -------------------------------------------------------------------------
	// constructor
	// -------------------------------------------------------------------------
	protected LparBaseTasklet() {
	}

	// -------------------------------------------------------------------------
	// public methods
	// -------------------------------------------------------------------------
	/**
	 * Sends the initial request to processInitialRequest() and a disposed or cancelled request to
	 * disposeOrRedirect(); subclasses call this first and then handle their panel events.
	 */
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		final String methodName = "service";
		logInfo(TRACE_MASKT, methodName, "-> request = " + request);
		// The adapter is taken anew on every request, so it always belongs to the panel the
		// request came from.
		auimlAdapter = getAuimlAdapter();
		if (request.isInitialRequest()) {
			processInitialRequest(request, response);
		} else if (request.isDisposed() || request.isCanceled()) {
			disposeOrRedirect(response);
		}
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	public void logException(Throwable t) {
		logException(TRACE_MASKT, "logException", "caught", t);
	}

	// -------------------------------------------------------------------------
	// protected methods
	// -------------------------------------------------------------------------
	/**
	 * Builds the tasklet's first panel.
	 */
	protected abstract void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response)
			throws TaskletException;

	/**
	 * Closes the task, or goes back to the tasklet that redirected to this one.
	 */
	protected void disposeOrRedirect(PanelTaskletResponse response) throws TaskletException {
		// The task goes back only when the source names another class. A missing source, or this
		// class's own name, closes the task.
		String source = (String) getRedirectedDataElement(SOURCE);
		if (source != null && !source.equals(getClass().getName())) {
			logInfo(TRACE_MASKT, "disposeOrRedirect", "<> redirect to " + source);
			// The whole map is handed back, so the source tasklet gets its own task parameters
			// again.
			response.redirect(source, redirectedData);
		} else {
			response.dispose();
		}
	}

	/**
	 * Keeps the data that the redirect handed on, or builds it from the task parameters when the
	 * tasklet was started directly.
	 */
	@SuppressWarnings("unchecked")
	protected void saveRedirectedData(PanelTaskletResponse response) throws TaskletException {
		// Map data from a redirect is used as it is. Otherwise the new map holds only the task
		// parameters and has no source, so the task later closes rather than redirects.
		Object data = getRedirectData();
		if (data instanceof Map) {
			redirectedData = (Map<String, Object>) data;
		} else {
			redirectedData = new HashMap<String, Object>();
			redirectedData.put(PRESENTATION_TASK_PARMS, getPresentationTaskParms());
		}
	}

	/**
	 * @return the task parameters of the redirected data, the tasklet's own when it was started
	 *         directly
	 */
	protected PresentationTaskParms retrievePresentationTaskParms(PanelTaskletResponse response)
			throws TaskletException {
		// The map is built on first use. Later calls reuse it.
		if (redirectedData == null) {
			saveRedirectedData(response);
		}
		return (PresentationTaskParms) redirectedData.get(PRESENTATION_TASK_PARMS);
	}

	protected Map<String, Object> getRedirectedData() {
		return redirectedData;
	}

	protected Object getRedirectedDataElement(String key) {
		// This returns null until the data has been saved, which makes disposeOrRedirect() close
		// the task.
		return redirectedData == null ? null : redirectedData.get(key);
	}

	/**
	 * @return an error message whose text is the given message
	 */
	protected MessageText createErrorMessageText(String msg) {
		// Only the text and the error type are set.
		return new MessageText(null, msg, null, MsgType.ERROR_MESSAGE, null);
	}

	/**
	 * @return an error message of a bundle with its substitutions
	 */
	protected MessageText createErrorMessageText(String bundleName, String msgId, Object[] args) {
		return CecTaskAssistant.createErrorMessageText(bundleName, msgId, args);
	}

	// --------------------------------------------------------------------
	// logging utilities
	// --------------------------------------------------------------------
	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, getClass().getName() + " " + message);
	}

	protected void logInfo(String traceMask, String methodName, String message) {
		String msg = this.getClass().getName() + "." + methodName + "() " + message;
		HMCLogger.info("GUI_SERVER", traceMask, msg);
	}

	protected void logException(String traceMask, String methodName, String message, Throwable thr) {
		String msg = this.getClass().getName() + "." + methodName + "() " + message;
		// The throwable is logged at info level with the message.
		HMCLogger.info("GUI_SERVER", traceMask, msg, thr);
	}
}
