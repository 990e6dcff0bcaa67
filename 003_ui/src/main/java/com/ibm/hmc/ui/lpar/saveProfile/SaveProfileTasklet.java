package com.ibm.hmc.ui.lpar.saveProfile;

import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.lpar.LparBaseTasklet;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Arrays;

/**
 * Saves the current configuration of a running partition as a profile that the user names, a new
 * one or one of its profiles, which it replaces after the user confirms it. It is reached by a
 * redirect (the profile list's "save current configuration", with the profile selected there as
 * "profileName") and goes back to the "source" tasklet when done or cancelled.
 */
public class SaveProfileTasklet extends LparBaseTasklet
{
    private static final String TRACE_MASKT = "AGLPSVPT";

    private static final String AUIML_SOURCE = "com.ibm.hmc.ui.lpar.saveProfile.res.SaveProfile";

    private static final String PANEL = "SaveProfilePanel";

    private static final String OK_BUTTON = "OKButton";

    private static final String CANCEL_BUTTON = "CancelButton";

    private static final String LPAR_BUNDLE = "com.ibm.hsc.common.bundles.LPARBundle";

    private PIHSCLPARClient m_lparClient;

    private SaveProfileBean m_panelBean;

    public SaveProfileTasklet()
    {
        super();
    }

    @Override
    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
        super.service(request, response);
        TaskActionEvent event = (TaskActionEvent) request.getData("HMCTaskletData_Event");
        // Disposed or cancelled requests, and requests without an event, skip both buttons.
        if (event != null && !request.isDisposed() && !request.isCanceled()) {
            if (event.getElementName().endsWith(OK_BUTTON)) {
                save(response);
            } else if (event.getElementName().endsWith(CANCEL_BUTTON)) {
                disposeOrRedirect(response);
            }
        }
        // Whatever branch set no response, including a declined replace or a failed save, ends in
        // noAction, so the panel stays.
        if (!response.isResponseSet()) {
            response.noAction();
        }
    }

    @Override
    protected void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
        final String methodName = "processInitialRequest";
        // The redirected data is saved first so that "profileName" and the source tasklet can be
        // read below.
        saveRedirectedData(response);
        try {
            m_lparClient = LparTaskAssistant.obtainLparClient(retrievePresentationTaskParms(response));
            String[] profileNames = m_lparClient.getProfileNames();
            // The names are sorted before the bean is built, so the panel lists them in order.
            Arrays.sort(profileNames);
            m_panelBean = new SaveProfileBean(m_lparClient.getUserDefinedName(), profileNames,
                    (String) getRedirectedDataElement("profileName"));
            response.replace(AUIML_SOURCE, PANEL, m_panelBean);
        } catch (PIHscClientException exc) {
            logException(TRACE_MASKT, methodName, "could not read the partition", exc);
            showMessageBox(true, new LocalizableText(LPAR_BUNDLE, "SAVE_CURRENT_CONFIG"),
                    createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs()), null, null);
            // Without the partition, the panel is never shown and the task returns to where it
            // came from.
            disposeOrRedirect(response);
        }
    }

    /**
     * Saves the configuration as the profile named, after the user confirms that it replaces a
     * profile of that name, and goes back; a refusal of the server is shown and the panel stays.
     */
    private void save(PanelTaskletResponse response) throws TaskletException
    {
        String name = m_panelBean.getProfileName();
        LocalizableText title = new LocalizableText(LPAR_BUNDLE, "SAVE_CURRENT_CONFIG");
        // An exact, case-sensitive match: only a name equal to an existing profile asks for
        // confirmation.
        if (Arrays.asList(m_panelBean.getProfileNameList()).contains(name)) {
            LocalizableText answer = showMessageBox(true, title,
                    new MessageText[] { new MessageText(LPAR_BUNDLE, "SAVE_CURRENT_CONFIG_REPLACE", new Object[] { name },
                            MsgType.QUESTION_MESSAGE, null) },
                    null, MsgType.QUESTION_MESSAGE, new LocalizableText[] { CommonMsgApp.YES_BUTTON, CommonMsgApp.NO_BUTTON });
            // Anything but Yes, including closing the box, returns with no response set, so
            // service answers noAction and the panel stays open.
            if (!CommonMsgApp.YES_BUTTON.equals(answer)) {
                return;
            }
        }
        try {
            m_lparClient.saveCurrentConfiguration(name);
            logInfo(TRACE_MASKT, "save", "saved as " + name);
            // The task leaves only after a successful save; on a refusal the message is shown and
            // the user can edit the name.
            disposeOrRedirect(response);
        } catch (PIHscClientException exc) {
            logException(TRACE_MASKT, "save", "could not save", exc);
            showMessageBox(true, title, createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs()), null, null);
        }
    }
}
