package com.ibm.hmc.ui.sysplan.managePlans;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hmc.ui.sysplan.viewPlan.ViewSystemPlanTask;
import com.ibm.hsc.access.api.AcaUtils;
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
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Panel tasklet that lists the system plans of one target CEC and sends each menu action to its
 * own tasklet. The redirected data map is shared with those tasklets and carries the selection and
 * plan name between them.
 */
public final class SysPlanListTasklet extends LoggingEnabledTasklet {

    private PIHSCCECClient                   cecClient;
    private final String                     myClassName          = this.getClass().getName();
    private String                           usingClassName       = null;
    private Map<String, Object>              redirectedData       = null;

    private ManagePlansBean                  m_managePlansBean    = null;

    private ArrayList<String>                m_accessList;

    /* TODO: *_SOURCE and *_PANEL values can be lifted to a public interface */

    private static final String              MANAGE_PLANS_AUIML_SOURCE        = "com.ibm.hmc.ui.sysplan.managePlans.res.SysPlanList";
    private static final String              MANAGE_PLANS_PANEL               = "SysPlanListPanel";

    private static final String              CREATE_PLAN_TASKLET              = "com.ibm.hmc.ui.sysplan.createPlan.CreateSystemPlanTasklet";
    private static final String              DEPLOY_PLAN_TASKLET              = "com.ibm.hmc.ui.sysplan.deployPlan.DeploySystemPlanTasklet";
    private static final String              EXPORT_PLAN_TASKLET              = "com.ibm.hmc.ui.sysplan.exportPlan.ExportSystemPlanTasklet";
    private static final String              IMPORT_PLAN_TASKLET              = "com.ibm.hmc.ui.sysplan.importPlan.ImportSystemPlanTasklet";
    private static final String              REMOVE_PLAN_TASKLET              = "com.ibm.hmc.ui.sysplan.removePlan.RemoveSystemPlanTasklet";

    protected static final String            VIEW_BUTTON                      = "PlanMenu.ViewItem";
    protected static final String            CREATE_BUTTON                    = "PlanMenu.CreateItem";
    protected static final String            DEPLOY_BUTTON                    = "PlanMenu.DeployItem";

    protected static final String            EXPORT_BUTTON                    = "PlanMenu.ExportItem";
    protected static final String            IMPORT_BUTTON                    = "PlanMenu.ImportItem";
    protected static final String            REMOVE_BUTTON                    = "PlanMenu.RemoveItem";

    protected static final String            PLAN_VIEW_LINK        = "Link";

    /** IS_DEBUG_WAS_ENV is the debug flag for the WAS environment, false by default.
     */
    public static final boolean                   IS_DEBUG_WAS_ENV = false;

    /**
     * Default constructor.
     */
    public SysPlanListTasklet() {
        super();
        // Frame 0 of a fresh Throwable is this constructor, so frame 1 is the class that created
        // the tasklet. disposeOrRedirect compares the "source" entry against this name.
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        if (stackElements.length > 1) {
            usingClassName = stackElements[1].getClassName();
        }
        log("SysPlanListTasklet myClassName: " + myClassName + " usingClassName: "
                + usingClassName);

    }

    /**
     * service() is the tasklet entry point and passes the request on to mainService().
     * @param request PanelTaskletRequest object associated with a subclass of DefaultPanelTasklet
     * @param response PanelTaskletResponse object associated with a subclass of DefaultPanelTasklet
     * @exception TaskletException thrown with tasklet errors encountered
     */
    @Override
    public void service(PanelTaskletRequest request, PanelTaskletResponse response)
            throws TaskletException {
        log("Inside service()...");
        mainService(request, response);
        log("leaving service()");
    }

    /**
     * mainService() handles the tasklet requests.
     * @param request PanelTaskletRequest object associated with a subclass of DefaultPanelTasklet
     * @param response PanelTaskletResponse object associated with a subclass of DefaultPanelTasklet
     * @exception TaskletException thrown with tasklet errors encountered
     */
    @SuppressWarnings("unchecked")
    private void mainService(final PanelTaskletRequest request, final PanelTaskletResponse response)
            throws TaskletException {
        log("Inside mainService()...");
        // The result is discarded. The call only touches the current user context.
        UserContext.getCurrentUserContext().getUserid();

        try {
            TaskActionEvent event = (TaskActionEvent) request
                    .getData("HMCTaskletData_Event");
            log("   mainService event: " + event);
            // Check this before any event handling, so a disposed or canceled request never
            // reaches the bean or redirects.
            if (request.isDisposed() || request.isCanceled()) {
                log("request.isDisposed() or request.isCanceled(), calling response.dispose()");
                response.dispose();
                return;
            }

            // The bean is built only on the initial request. Every later event reads
            // m_managePlansBean, so an event that arrives before a successful initial request
            // fails on a null bean.
            if (request.isInitialRequest()) {
                log("request.isInitialRequest()");
                processInitialRequest(request, response);
            } else if (event != null) {
                String buttonName = event.getElementName();
                log("event name is >" + buttonName + "<");
                String actionCommand = event.getActionCommand();
                log("action command is >" + actionCommand + "<");
                // A plan name clicked as a link has an action command ending in "Link". It is
                // handled exactly like the View menu item.
                boolean isLink = actionCommand.endsWith(PLAN_VIEW_LINK);
                /*
                 * What row is selected ?
                 */
                String[] selectedPlanNames = null;
                // These are row indexes into the bean's table, not plan names. Each one is turned
                // into the name in column 0 of its row.
                int[] selectedRows = m_managePlansBean.getPlanListSelection();
                int selection_count = 0;
                /*
                 * If click on link, treat it all like view button
                 */
                if (isLink) {
                    buttonName = VIEW_BUTTON;
                }
                /*
                 *  First, get the plan selections for this multi-select table
                 */
                if(selectedRows != null && selectedRows.length > 0) {
                    selection_count = selectedRows.length;
                    selectedPlanNames = new String[selection_count];
                    StringBuffer pList = new StringBuffer("Selected sysplan(s): (");
                    for (int i = 0; i < selection_count; i++) {
                        ItemDescriptor[] selectedPlans = m_managePlansBean.getPlanListRowAt(selectedRows[i]);
                        selectedPlanNames[i] = selectedPlans[0].getName();
                        if (i > 0) {
                            pList.append(",");
                        }
                        pList.append(selectedPlanNames[i]);
                    }
                    pList.append(")");
                    log(pList.toString());
                }
                /*
                 * CREATE_BUTTON and IMPORT_BUTTON do not rely on a selected plan
                 */
                if( buttonName.equals(CREATE_BUTTON) || buttonName.equals(IMPORT_BUTTON)
                        || ((selectedPlanNames != null && selection_count > 0) || actionCommand.equals(VIEW_BUTTON))) {

                    String sysplanName = "";
                    if (buttonName.equals(CREATE_BUTTON)) {
                        log("calling response.redirect(" + CREATE_PLAN_TASKLET
                                + ", " + getRedirectedData() + ") to trigger the tasklet");
                        // The same map is passed to every target tasklet. Entries set earlier in
                        // this session, such as "selections" or "planName", are still in it.
                        response.redirect(CREATE_PLAN_TASKLET, getRedirectedData());
                        // The list is refreshed right after the redirect is set, so it may not yet
                        // show a plan that the redirected tasklet creates.
                        refreshPlanList();
                    } else if (buttonName.equals(VIEW_BUTTON)) {
                        // Only the first selected plan is opened, even when several rows are
                        // selected.
                        sysplanName = selectedPlanNames[0];
                        log("launching viewer for " + sysplanName);
                        ViewSystemPlanTask.launchViewer(this.getAuimlAdapter().getUserTaskManager(), sysplanName, null);
                    } else if (buttonName.equals(DEPLOY_BUTTON)) {
                        sysplanName = selectedPlanNames[0];
                        // Deploy, export and remove all store the full selection along with the
                        // first plan name. When the flow returns to this tasklet,
                        // processInitialRequest reads "selections" back and restores the table
                        // selection.
                        Integer[] selections = m_managePlansBean.getPlanListSelectionInteger();
                        if (selections != null) {
                            setRedirectedDataElement("selections", selections);
                        }
                        setRedirectedDataElement("planName", sysplanName);
                        log("calling response.redirect(" + DEPLOY_PLAN_TASKLET
                                + ", " + getRedirectedData() + ") to trigger the tasklet");
                        response.redirect(DEPLOY_PLAN_TASKLET, getRedirectedData());
                    }
                    else if (buttonName.equals(EXPORT_BUTTON)) {
                        sysplanName = selectedPlanNames[0];
                        Integer[] selections = m_managePlansBean.getPlanListSelectionInteger();
                        if (selections != null) {
                            setRedirectedDataElement("selections", selections);
                        }
                        setRedirectedDataElement("planName", sysplanName);
                        log("calling response.redirect(" + EXPORT_PLAN_TASKLET
                                + ", " + getRedirectedData() + ") to trigger the tasklet");
                        response.redirect(EXPORT_PLAN_TASKLET, getRedirectedData());
                    }
                    else if (buttonName.equals(IMPORT_BUTTON)) {
                        log("calling response.redirect(" + IMPORT_PLAN_TASKLET
                                + ", " + getRedirectedData() + ") to trigger the tasklet");
                        response.redirect(IMPORT_PLAN_TASKLET, getRedirectedData());
                        refreshPlanList();
                    }
                    else if (buttonName.equals(REMOVE_BUTTON)) {
                        sysplanName = selectedPlanNames[0];
                        Integer[] selections = m_managePlansBean.getPlanListSelectionInteger();
                        if (selections != null) {
                            setRedirectedDataElement("selections", selections);
                        }
                        setRedirectedDataElement("planName", sysplanName);
                        log("calling response.redirect(" + REMOVE_PLAN_TASKLET
                                + ", " + getRedirectedData() + ") to trigger the tasklet");
                        response.redirect(REMOVE_PLAN_TASKLET, getRedirectedData());
                        refreshPlanList();
                    }
                }

            }
        } finally {
            // Whatever branch ran or threw, the framework always gets a response. noAction is set
            // only when no redirect, replace or dispose happened.
            if (!response.isResponseSet()) {
                response.noAction();
                log("mainService setting noAction");
            }
        }
        log("leaving mainService()");
    }


    /**
     * creates a MessageText object for the errors in the local bundle.
     *
     * @param bundleName  Base bundle name.
     * @param msgId       Localizable msg to format.
     * @param subst       Array of objects for insertion into the msgId.
     * @return MessageText object with message text details
     */
    public static MessageText createErrorMessageText(String bundleName, String msgId, Object[] subst) {
        // The message id is also used, with the prefix "HSC", as the message's id. For example,
        // msgId "E123" becomes "HSCE123".
        return new MessageText(normalizeBundleName(bundleName), msgId, subst, MsgType.ERROR_MESSAGE, "HSC" + msgId);
    }

    /**
    * adds package info to bundle name if simple filename was passed in.
    *
    * @param bundleName Base bundle name.
    * @return the bundle name including the package
    */
   private static String normalizeBundleName(String bundleName) {
       // Only a bare name with no '.' and no '/' gets the common bundles package. For example,
       // "CECBundle" becomes "com.ibm.hsc.common.bundles.CECBundle", while dotted or path names
       // and null are returned unchanged.
       if ((null != bundleName) && (bundleName.indexOf('.') == -1) && (bundleName.indexOf('/') == -1)) {
           bundleName = "com.ibm.hsc.common.bundles." + bundleName;
       }
       return bundleName;
   }


    /**
     * Tries to refresh the list of plans and logs any errors that occur
     */
    private void refreshPlanList() {
        // A failed refresh is only logged. The panel keeps its previous list and the user sees no
        // error.
        try {
            m_managePlansBean.refreshList();
        } catch (PIHscClientException exc) {
            log("<- could not refresh the profile information, exc = " + exc);
                //TODO add meaningful error message to resource bundle and show dialog
        }
    }

    /**
     * Log an exception to the microcode log.
     */
    @Override
    public void logException(Throwable t) {
        HException hexc = new HException(t);
        // Every exception goes to the microcode log under the CEC log info with fixed code 769.
        // The throwable is wrapped in an HException first.
        AusMicrocodeLog microCodeLog = new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo,
                (short) 769, hexc);
        microCodeLog.log();
    }

    /**
     * processInitialRequest processes the initial request received when the
     * tasklet starts.  Examine the PresentationParameters and build some beans.
     * @param request TaskletRequest object
     * @param response TaskletResponse object
     * @exception TaskletException thrown with tasklet errors encountered
     */
    @SuppressWarnings("unchecked")
    private void processInitialRequest(final PanelTaskletRequest request,
                                       final PanelTaskletResponse response)
                                               throws TaskletException {
        log("-> processInitialRequest()");

        // This must run first. retrievePresentationTaskParms and every set or get of redirected
        // elements depend on redirectedData being filled in.
        saveRedirectedData(response);
        PresentationTaskParms parms = retrievePresentationTaskParms(response);

        //
        // get the CEC target Id
        //
        ObjectId[] managedObjectIds = parms.getTargetIds();

        /* Get client to CEC
         */
        try {
            // Only the first target id is used. An empty target array throws here and is not
            // caught, because only PIHscClientException is handled.
            cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
        } catch (PIHscClientException exc) {
            log("<- processInitialRequest() " + exc.getMessage());
            showErrorBox(exc);
            // On failure, the error box is the response and the bean is never created.
            return;
        }
        // The map records this class as "source" so that the redirected tasklets can return here.
        setRedirectedDataElement("source", myClassName);
        log("PresentationTaskParms = >" + parms + "<");

        // This must run before the bean is built, because the bean takes m_accessList to decide
        // which actions to enable.
        checkAccess();

        boolean fContinue = true;
        /*
         * Get and bind the data. The bean gets the access list and the user defined
         * name of the target CEC.
         */
        m_managePlansBean = new ManagePlansBean(m_accessList, cecClient.getUserDefinedName());
        m_managePlansBean.setBeanName("SysPlanList");
        response.getContext().put("source", "MAIN");
        log("about to call response.replace(" + MANAGE_PLANS_AUIML_SOURCE + ", " + MANAGE_PLANS_PANEL + ", manageProfilesPanelBean)");
        response.replace(MANAGE_PLANS_AUIML_SOURCE, MANAGE_PLANS_PANEL, m_managePlansBean);

        // The cast assumes any "selections" entry is an Integer[] as stored by mainService. The
        // value is null on a first launch with no prior redirect.
        Integer[] selections = (Integer[]) getRedirectedDataElement("selections");
        m_managePlansBean.setPlanListSelectionInteger(selections);
        log("<- processInitialRequest()");

    }


    /**
     * Determine which features to enable for the user with this
     * task.
     *
     */
    private void checkAccess(){
		// Create and Deploy are checked against the "cec:" resource. Export, Import and Remove all
		// share the console resource and the "ManageSystemPlan" permission, and View uses
		// "ListSystemPlan".
		String userName = UserContext.getCurrentUserContext().getUserid();
        String rsrcInstConsole = "HMCConsole:";
        String rsrcInst= "cec:";
        m_accessList = new ArrayList<String>();

		if (AcaUtils.checkAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, "MakeSystemPlan")){
			m_accessList.add(new String(CREATE_BUTTON));
		}

		if (AcaUtils.checkAccess(userName, "WUI_SUBSYS_NAME", rsrcInst, "DeploySystemPlan")){
			m_accessList.add(new String(DEPLOY_BUTTON));
		}

        if (AcaUtils.checkAccess(userName, "WUI_SUBSYS_NAME", rsrcInstConsole, "ManageSystemPlan")){
            m_accessList.add(new String(EXPORT_BUTTON));
        }

        if (AcaUtils.checkAccess(userName, "WUI_SUBSYS_NAME", rsrcInstConsole, "ManageSystemPlan")){
            m_accessList.add(new String(IMPORT_BUTTON));
        }

        if (AcaUtils.checkAccess(userName, "WUI_SUBSYS_NAME", rsrcInstConsole, "ManageSystemPlan")){
            m_accessList.add(new String(REMOVE_BUTTON));
        }

        if (AcaUtils.checkAccess(userName, "WUI_SUBSYS_NAME", rsrcInstConsole, "ListSystemPlan")){
            m_accessList.add(new String(VIEW_BUTTON));
        }
        log("checkAccess() access list: " + m_accessList);
    }

    /**
     * log to HMC log
     */
    private void log(String message) {
        HMCLogger.info("GUI_SERVER", "MNGPRFLE",
                       "SysPlanListTasklet " + message);
    }

    /**
     * Save the data associated with the redirected tasklet.
     *
     */
    private void saveRedirectedData(PanelTaskletResponse response) throws TaskletException {
        Object data = null;

        // A Map means this tasklet was reached by a redirect and receives the previous tasklet's
        // map. Anything else starts a new map that holds only the presentation task parameters.
        data = getRedirectData();
        // use data parm if it is a Map object, otherwise build a new map with the presentation task parms.
        if(data instanceof Map<?, ?> ) {
            redirectedData = (Map<String, Object>)data;
        } else {
            redirectedData = new HashMap<String, Object>();
            PresentationTaskParms parms = getPresentationTaskParms();
            redirectedData.put("PresentationTaskParms", parms);
        }
    }

    /**
     * Retrieve the PresentationTaskParms from the redirected data.
     *
     * @param response The PanelTaskletResponse handed to the service() call.
     * @return PresentationTaskParms
     * @throws TaskletException thrown with tasklet errors encountered
     */
    private PresentationTaskParms retrievePresentationTaskParms(PanelTaskletResponse response)
            throws TaskletException {

        // This is a lazy fill so the method also works when saveRedirectedData has not been
        // called. The result is null if the map has no "PresentationTaskParms" entry.
        if(redirectedData == null) {
            saveRedirectedData(response);
        }

        PresentationTaskParms parms = null;
        if(redirectedData != null) {
            parms = (PresentationTaskParms)redirectedData.get("PresentationTaskParms");
        }

        return parms;
    }

    /**
     * Dispose of this tasklet or redirect to the source tasklet.
     *
     * If the "source" property is present and does not match the name of the calling class, then return
     * to the source. If not present, or matching, then just dispose.
     *
     * @param response The PanelTaskletResponse handed to the service() call.
     * @throws TaskletException thrown with tasklet errors encountered
     */
    private void disposeOrRedirect(PanelTaskletResponse response) throws TaskletException {
        // if the source property is present and does not match the calling class, return to source.
        boolean fDispose = true;
        if(redirectedData!=null) {
            String source = (String)redirectedData.get("source");
            // The tasklet redirects back only when a source is recorded and it differs from the
            // creating class. A missing source, or a match, disposes the tasklet.
            if((source!=null) && !source.equals(usingClassName)) {
                fDispose = false;
            }
        }

        // dispose or redirect as needed.
        if(fDispose) {
            response.dispose();
        } else {
            response.redirect((String)redirectedData.get("source"), redirectedData);
        }
    }

    /**
     * Set an datapoint in the redirected MAP
     *
     * @param key The name of the key
     * @param value The value to set
     */
    private void setRedirectedDataElement(Object key, Object value) {
        // Until saveRedirectedData runs, writes are silently dropped.
        if(redirectedData != null) {
            redirectedData.put(key.toString(), value);
        }
    }

    /**
     * Get a datapoint in the redirected MAP
     *
     * @param key The name of the key
     * @return the value, or null if there is none
     */
    private Object getRedirectedDataElement(Object key) {
        Object value = null;
        if(redirectedData != null) {
            value = redirectedData.get(key);
        }
        return value;
    }

    /**
     * Get the redirected MAP
     *
     */
    private Object getRedirectedData() {
        return redirectedData;
    }

    /**
     * showErrorBox -- populates MessageBox with appropriate prompt based on exception
     *
     * @param ce The PIHscClientException
     * @throws TaskletException thrown with tasklet errors encountered
     */
    private void showErrorBox(PIHscClientException ce) throws TaskletException {
        MessageText        msgText;
        LocalizableText    titleText;

        log("<- showErrorBox()" + ce.getMessage());
        msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
        // The title is a fixed key from the CEC bundle, whatever the exception was.
        titleText = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "RESET_OTHER_MANAGEMENT_CONSOLE_CONNECTION_TITLE");

        log("showErrorBox() error message: " + msgText.getMsgText());
        showMessageBox(true, titleText, msgText, null, null);
    }

}
