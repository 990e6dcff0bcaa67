/*
 * Asks the user to confirm removing the plan named under "planName" in the redirect data, runs
 * rmsysplan on it when the answer is OK, and then goes back to the tasklet named under "source" or
 * disposes itself. It shows no panel of its own and keeps no fields, since the confirmation's
 * answer is read within the same service call that acts on it.
 */
package com.ibm.hmc.ui.sysplan.removePlan;

import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sysplan.SystemPlanUtils;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;

import java.util.Map;

/**
 * Tasklet that removes the plan chosen in the system plan list (rmsysplan) once the user confirms
 * it; it goes back to the tasklet that it came from (the "source" of the redirected data).
 */
public class RemoveSystemPlanTasklet extends LoggingEnabledTasklet {

	private static final String SYSPLAN_BUNDLE = "com.ibm.hsc.common.bundles.SysPlanBundle";

	@Override
	@SuppressWarnings("unchecked")
	public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException {
		Trace.trace("LDWGUI T", "-> RemoveSystemPlanTasklet.service");
		// Redirect data that is not a Map counts as none: plan is then null and the task ends by
		// dispose below.
		Map<String, Object> data = getRedirectData() instanceof Map ? (Map<String, Object>) getRedirectData() : null;
		String plan = data == null ? null : (String) data.get("planName");
		LocalizableText answer = showMessageBox(true, new LocalizableText(SYSPLAN_BUNDLE, "TITLE_REMOVE_PLAN"),
				new MessageText(SYSPLAN_BUNDLE, "MSGTXT_REMOVE_PLAN_CONFIRM", new Object[] { plan }),
				MsgType.QUESTION_MESSAGE, new LocalizableText[] { CommonMsgInterface.OK_BUTTON,
						CommonMsgInterface.CANCEL_BUTTON });
		// Any answer but OK skips the command, and the navigation below runs either way;
		// callCommand's result is not checked, so the tasklet returns whether or not rmsysplan
		// succeeded.
		if (CommonMsgInterface.OK_BUTTON.equals(answer)) {
			SystemPlanUtils.callCommand(new String[] { "rmsysplan", "-f", plan }, this, request, response);
		}
		// The same map is passed on, so the source tasklet gets its "planName" and "source"
		// entries back.
		if (data != null && data.get("source") != null) {
			response.redirect((String) data.get("source"), data);
		} else {
			response.dispose();
		}
	}

	@Override
	public void logException(Throwable t) {
		Trace.trace("LDWGUI F", "RemoveSystemPlanTasklet: Exception ", t);
	}
}
