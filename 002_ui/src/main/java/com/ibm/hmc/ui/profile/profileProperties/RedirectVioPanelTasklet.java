package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.common.vio.VIOTasklet;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Base of the tasklets that edit a profile's virtual adapters and can be reached by a redirect
 * from another tasklet (the profile list): it keeps the data the redirect handed on (the task
 * parameters, the tasklet to go back to, the profile name) and goes back to that tasklet when it
 * closes.
 */
public abstract class RedirectVioPanelTasklet extends VIOTasklet
{
    /** Keys of the redirected data. */
    private static final String PRESENTATION_TASK_PARMS = "PresentationTaskParms";
    /**
     * Key of the class name of the tasklet to go back to; data built from the task parameters has
     * none, so such a tasklet disposes.
     */
    private static final String SOURCE = "source";

    /** The data handed on by a redirect, or built from the task parameters. */
    private Map<String, Object> redirectedData = null;

    /**
     * @param errorTitle the title of the tasklet's error messages
     */
    public RedirectVioPanelTasklet(String errorTitle)
    {
        super(errorTitle);
    }

    /**
     * Closes the task, or goes back to the tasklet that redirected to this one.
     */
    protected void disposeOrRedirect(PanelTaskletResponse response) throws TaskletException
    {
        String source = (String)getRedirectedDataElement(SOURCE);
        // A source naming this same class disposes rather than redirecting to itself.
        if (source != null && !source.equals(getClass().getName())) {
            log("disposeOrRedirect() redirect to " + source);
            // Hands the same map back, so the source tasklet gets again the data it handed on.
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
    protected void saveRedirectedData(PanelTaskletResponse response) throws TaskletException
    {
        Object data = getRedirectData();
        // Any Map is taken as redirected data without checking its entries; one without task
        // parameters makes retrievePresentationTaskParms return null.
        if (data instanceof Map) {
            // The map is kept, not copied, so entries changed here reach the source tasklet on
            // redirect.
            redirectedData = (Map<String, Object>)data;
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
        throws TaskletException
    {
        // Once set, the data is not read again here, so a later redirect in the same tasklet is
        // not seen by this method.
        if (redirectedData == null) {
            saveRedirectedData(response);
        }
        return (PresentationTaskParms)redirectedData.get(PRESENTATION_TASK_PARMS);
    }

    protected Map<String, Object> getRedirectedData()
    {
        return redirectedData;
    }

    protected Object getRedirectedDataElement(String key)
    {
        // Gives null before saveRedirectedData has run, which makes disposeOrRedirect dispose in
        // that case.
        return redirectedData == null ? null : redirectedData.get(key);
    }

    /**
     * @return the adapters of the list by their slot numbers, as a profile holds them
     */
    protected Map convertToMap(List adapters)
    {
        Map map = new HashMap();
        if (adapters != null) {
            for (Object adapter : adapters) {
                // Keyed by slot number, so of two adapters in one slot only the later is kept.
                map.put(((PIVirtualSlotDataBean)adapter).getSlotNumber(), adapter);
            }
        }
        return map;
    }

    /**
     * @return the adapters of the map in the order of their slot numbers
     */
    protected List convertToList(SortedMap adapters)
    {
        // The order comes from the sorted map; the list is a new ArrayList, so changing it leaves
        // the map as it is.
        return new ArrayList(adapters.values());
    }
}
