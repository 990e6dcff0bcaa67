/*
 * Gives partition task panel beans a shared base: it caches the panel's user task manager, shows
 * Yes/No confirmation dialogs and writes trace output. prepare must run before the other helpers
 * do anything, because m_utm stays null until then. While it is null, the element helpers and
 * storeAllElements do nothing. Every log line is prefixed with the runtime subclass name and the
 * calling method name.
 */
package com.ibm.hmc.ui.lpar;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;

public abstract class LparBasePanelBean extends PanelBean {
	
	/**
	 * Trace mask passed by every logging call in this class; subclasses declare their own masks.
	 */
	private static final String TRACE_MASKT = "AGLPBPBT";
	private static final String TRACE_MASKF = "AGLPBPBF";
	private static final String TRACE_MASKD = "AGLPBPBD";
	
	// -------------------------------------------------------------------------
	// data members
	// -------------------------------------------------------------------------
	protected UserTaskManager m_utm;

	// -------------------------------------------------------------------------
	// constructor
	// -------------------------------------------------------------------------
	protected LparBasePanelBean() {
	}

	// -------------------------------------------------------------------------
	// public methods
	// -------------------------------------------------------------------------
	public void panelAction(TaskActionEvent evt) {
		// The default handler only traces the event; subclasses override it to react to their
		// buttons.
		String methodName = "panelAction";
		logInfo(TRACE_MASKT, methodName, 
				"-> evt = " + evt);
	}

	public void prepare() {
		String methodName = "prepare";
		logInfo(TRACE_MASKT, methodName, "->");

		// get the panels reference to the User Task Manager
		if (getUserTaskManager() != null && m_utm == null) {
			// The manager is captured only on the first prepare that finds a non-null manager, so
			// later calls keep that reference.
			m_utm = getUserTaskManager();
		}

		logInfo(TRACE_MASKT, methodName, "<-");
	}
	
	// -------------------------------------------------------------------------
	// protected methods
	// -------------------------------------------------------------------------
	protected int getActionConfirmation(
			String titleBundle, String titleKey, 
			String msgBundle, String msgKey, Object[] subst) {
		final String methodName = "getActionConfirmation";
		logInfo(TRACE_MASKT, methodName, "->");
		
		// confirm the user
		LocalizableText titleText = new LocalizableText(
		        HSCResourceBundleUtil.getMessage(titleBundle, titleKey));
		// The message is built as question-type text from the bundle key and the substitution
		// values.
		MessageText msgText = 
			CecTaskAssistant.createQuestionMessageText(
					msgBundle, msgKey, subst); 
		// 1 = cancelled by the user, 0 = confirmed
		int confirmed = 1;
		LocalizableText confirm = null;
		try {
		    // Blocks on a two-button dialog; the returned text is compared with the Yes button to
		    // decide the result.
		    confirm = CommonMsgApp.showMessageBox(
		    		m_utm, titleText, msgText, 
		    		MsgType.QUESTION_MESSAGE,  
		    		new LocalizableText[] {
		    				CommonMsgApp.YES_BUTTON, 
		    				CommonMsgApp.NO_BUTTON}
		    				);
		} catch (HException e) {
			final String logMsg = "Failed to get the confirmation from the user";
			logException(TRACE_MASKT, methodName, logMsg, e);
			e.printStackTrace();
			logInfo(TRACE_MASKT, methodName, 
					"<- confirm = " + confirm + ")");
			// A dialog failure is reported as a cancel (1), so callers never proceed without an
			// explicit Yes.
			return confirmed;
		} 
	
	    // Any answer other than Yes, such as No, leaves the result at 1.
	    if (confirm.equals(CommonMsgApp.YES_BUTTON)) {
			confirmed = 0;
		}
		
		logInfo(TRACE_MASKT, methodName, 
				"<- confirm = " + confirm + ")");
		return confirmed;
	}
	
	/**
	 * Keeps the same 0/1 contract as the single-message overload but shows several message texts
	 * in one dialog. msgKeys and substs must have at least as many entries as msgBundles, and each
	 * substs entry must be an Object[] or null; three bundles give three messages.
	 */
	protected int getActionConfirmation(
			String titleBundle, String titleKey, 
			String[] msgBundles, String[] msgKeys, Object[] substs) {
		final String methodName = "getActionConfirmation";
		logInfo(TRACE_MASKT, methodName, "->");
		
		// get the confirmation title text
		LocalizableText titleText = new LocalizableText(
		        HSCResourceBundleUtil.getMessage(titleBundle, titleKey));
		
		// get the confirmation message text
		int count = msgBundles.length;
		MessageText[] msgTexts = new MessageText[count];
		MessageText msgText = null;
		String msgBundle = null;
		String msgKey = null;
		Object[] subst = null;
		for (int iter=0; iter<count; iter++) {
			msgBundle = msgBundles[iter];
			msgKey = msgKeys[iter];
			subst = (Object[])substs[iter];
			msgText = 
				CecTaskAssistant.createQuestionMessageText(
						msgBundle, msgKey, subst);
			msgTexts[iter] = msgText;
		}
		
		// confirm the user
		String msgId = null; 
		// 1 = cancelled by the user, 0 = confirmed
		int confirmed = 1;
		LocalizableText confirm = null;
		try {
		    // msgId is passed as null, so the dialog carries no message identifier.
		    confirm = CommonMsgApp.showMessageBox(
		    		m_utm, titleText, msgTexts, msgId, 
		    		MsgType.QUESTION_MESSAGE,  
		    		new LocalizableText[] {
		    				CommonMsgApp.YES_BUTTON, 
		    				CommonMsgApp.NO_BUTTON}
		    				);
		} catch (HException e) {
			final String logMsg = "Failed to get the confirmation from the user";
			logException(TRACE_MASKT, methodName, logMsg, e);
			e.printStackTrace();
			logInfo(TRACE_MASKT, methodName, 
					"<- confirm = " + confirm + ")");
			return confirmed;
		} 
	
	    if (confirm.equals(CommonMsgApp.YES_BUTTON)) {
			confirmed = 0;
		}
		
		logInfo(TRACE_MASKT, methodName, 
				"<- confirm = " + confirm + ")");
		return confirmed;
	}
	
	// --------------------------------------------------------------------
	// logging utilities
	// --------------------------------------------------------------------
	/**
	 * Utility method to log INFO level trace.
	 * 
	 * @param traceMask		mask to be used as a label for categorizing the trace message.
	 * @param methodName	name of the method calling this method to log.
	 * @param message		message text to be  logged.
	 */
	protected void logInfo(String traceMask, String methodName, String message) {
		// For example, a call from init with "->" in ActivateLparPanelBean logs the fully
		// qualified class name followed by ".init() ->".
		String msg = this.getClass().getName()
				+ "." + methodName + "() " + message;
		String categoryName = "GUI_SERVER";
		HMCLogger.info(categoryName, traceMask, msg);
	}

	/**
	 * Logs at the same info level as logInfo but attaches the throwable, so its stack trace
	 * reaches the trace output.
	 */
	protected void logException(String traceMask, String methodName, String message, Throwable thr) {
		String msg = this.getClass().getName()
			+ "." + methodName + "() " + message;
		String categoryName = "GUI_SERVER";
		HMCLogger.info(categoryName, traceMask, msg, thr);
}

	/**
	 * Each element helper forwards to the task manager only after prepare has cached it; before
	 * that the call has no effect.
	 */
	protected void setCaptionText(String elementName, String text) {
		if (m_utm != null)
			m_utm.setCaptionText(elementName, text);
	}

	protected void setEnabled(String elementName, boolean enabled) {
		if (m_utm != null)
			m_utm.setEnabled(elementName, enabled);
	}

	protected void setShown(String elementName, boolean shown) {
		if (m_utm != null)
			m_utm.setShown(elementName, shown);
	}

	/**
	 * Copies the current values of all panel elements into the bean's properties through the task
	 * manager.
	 */
	protected void storeAllElements() {
		if (m_utm != null)
			m_utm.storeAllElements();
	}
}
