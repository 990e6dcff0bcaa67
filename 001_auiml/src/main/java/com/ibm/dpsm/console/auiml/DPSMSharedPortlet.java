package com.ibm.dpsm.console.auiml;

import com.ibm.faces.util.StringUtil;
import com.ibm.portal.help.EclipseHelp;
import com.ibm.usmi.console.navigator.model.INavHelpId;
import com.ibm.usmi.console.navigator.model.NavHelpIdService;
import com.ibm.usmi.console.portlet.auiml.SharedJsfStandardPortlet;

import java.io.IOException;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public class DPSMSharedPortlet extends SharedJsfStandardPortlet
{
	public static final String TASK_ID = "taskId";
    public static final String HELP_ID = "helpId";

    public DPSMSharedPortlet()
	{
		super();
	}
    
	/**
     * Handles help mode view requests.
     *
     * @param request render request
     * @param response render response
     *
     * @throws PortletException if a portlet specific error occurs
     * @throws IOException if an I/O error occurs
     */
	
	public void doHelp(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType(request.getResponseContentType());
        
        try
        {
        	// A panel tasklet name takes precedence over the tasklet id; if both are missing or
        	// empty, the task id from the portlet preferences is used.
        	String TaskletID = (String)request.getPortletSession().getAttribute("PANNEL_TASKLET_ID");
        	String PanelTaskletID = (String)request.getPortletSession().getAttribute("PANNEL_TASKLET_NAME");
        	String helpId = null;
        	if( PanelTaskletID != null ){
        		helpId = PanelTaskletID;
        	}else{
        		helpId = TaskletID;
        	}
            // An empty string, not only null, falls back to the task id.
            if (StringUtil.isEmpty(helpId))
            {
                String taskId = getTaskId(request);
                helpId = taskId;
            }
            
            if (helpId != null)
            {
                // Lookup the help id mapped to the specified task id.
                INavHelpId navHelpId = NavHelpIdService.getInstance().getTaskHelpId(helpId);
                // When no help id is mapped to the task, nothing is written beyond the content
                // type.
                if (navHelpId != null)
                {
                    EclipseHelp.portletHelp(request, response, navHelpId.getLaunchId());
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while resolving or launching help is printed and swallowed, so help mode
            // never raises an error to the portal.
            e.printStackTrace();
        }
    }
    
    /**
     * Gets the task definition id associated with this editor.
     *
     * @param request render request
     * @return task identifier
     */
    protected String getTaskId(RenderRequest request)
    {
    	// Returns null when the preference is not set.
    	return request.getPreferences().getValue(TASK_ID, null);
    }

    /**
     * Gets the help id associated with this editor.
     *
     * @param request render request
     * @return help identifier
     */
    protected String getHelpId(RenderRequest request)
    {
        return request.getPreferences().getValue(HELP_ID, null);
    }
}
