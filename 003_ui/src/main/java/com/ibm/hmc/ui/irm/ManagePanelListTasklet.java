/*
 * Runs the panel that lists install resources and turns its button events into command strings for
 * adding or removing them. The service method routes each request: the first request loads the
 * ManagePanel, the add and remove buttons open modal child panels that get a bean built from the
 * current list bean, and the OK events from those panels start background threads that run the
 * commands. Local and remote add commands come from matching the chosen version against
 * InstallImage objects grouped by OS name. When a progress run ends, endProgress asks the base
 * bean made on the first request to refresh the panel, so that request must come before any
 * progress run ends.
 */
package com.ibm.hmc.ui.irm;

import com.ibm.hmc.ui.irm.beans.AddRscBean;
import com.ibm.hmc.ui.irm.beans.ManagePanelListBean;
import com.ibm.hmc.ui.irm.beans.RemoveRscBean;
import com.ibm.hmc.ui.irm.beans.UpdatePanelBean;
import com.ibm.hwmca.fw.task.ProgressEndEvent;
import com.ibm.hwmca.fw.tasklet.PanelTasklet;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * This Tasklet drives the ManagePanel and handles adding or removing resources from it.
 * The add and remove commands are run on separate threads.
 */
public class ManagePanelListTasklet extends PanelTasklet
{
	LocalizableText titleText = null;
    MessageText msgText = null;
	/**
	 * Overwritten on every service call; processUpdateEvents answers through the stored response,
	 * so it must only run after these are set.
	 */
	private PanelTaskletRequest m_request;
    private PanelTaskletResponse m_response;
    /**
     * Set only by processInitialRequest and used later by endProgress to ask for a panel refresh.
     */
    private ManagePanelListBean m_baseBean;

    public void service(PanelTaskletRequest request, PanelTaskletResponse response) throws TaskletException
    {
    	Trace.trace("LDWGUI T", "-> ManagePanelListTasklet.service()");
        m_request = request;
        m_response = response;
        TaskActionEvent event = (TaskActionEvent)m_request.getData("EVENT");
        // A disposed or canceled request ends here. The tasklet is ended only when the closing
        // panel is not an Add or Remove child, because closing a child returns focus to the
        // ManagePanel and the tasklet must stay alive.
        if(m_request.isDisposed() || m_request.isCanceled())
        {
        	Object bean = m_request.getData("BEAN");
        	if (bean != null && (bean instanceof RemoveRscBean || bean instanceof AddRscBean)) {
        		//An Add or Remove panel is closing and bringing the ManagePanel into focus; don't terminate the tasklet
            	m_response.dispose();
        	} else {
        		m_response.terminate();
        	}
        	Trace.trace("LDWGUI T", "ManagePanelListTasklet.service: inside if( m_request.isDisposed() || m_request.isCanceled() )");
            return;
        }
        if(m_request.isInitialRequest())
        {
        	//The ManagePanel is being loaded, so load its components
        	processInitialRequest(m_request, m_response);
            return;
        }
        // Button events take priority; an update bean is handled only when the request carries no
        // event.
        UpdatePanelBean updateEventBean = (UpdatePanelBean)m_request.getData("UPDATE_PANEL_EVENT");
        if(event != null)
        {
        	if(event.getElementName().equals("AddButton1"))
        	{
        		//A resource is being added, so bring up the AddPanel, passing in the current bean
        		ManagePanelListBean mplBean = (ManagePanelListBean)m_request.getData("BEAN");
        		AddRscBean addBean = new AddRscBean(mplBean);
        		m_response.openModalChild("com.ibm.hmc.ui.irm.res.IRMAuiml", "AddPanel", addBean);
        	}
        	else if (event.getElementName().equals("RemoveButton1"))
        	{
        		//A resource is being removed, so bring up the RemovePanel, passing in the current bean
        		ManagePanelListBean mplBean = (ManagePanelListBean)m_request.getData("BEAN");
        		RemoveRscBean removeBean = new RemoveRscBean(mplBean);
        		m_response.openModalChild("com.ibm.hmc.ui.irm.res.IRMAuiml", "RemovePanel", removeBean);
        	}

        	else if(event.getElementName().equals("OkButton"))
        	{
        		//AddPanel is returning after the OK button has been pressed
        		processAddOk(m_request, m_response);
        		//Close the AddPanel
        		m_response.dispose();
        	}

        	else if(event.getElementName().equals("OkButton2"))
        	{
        		//RemovePanel is returning after the OK button has been pressed
        		processRemoveOk(m_request, m_response);
        		//Close the RemovePanel
        		m_response.dispose();
        	}
        	else
        	{
        		m_response.noAction();
        	}
        }
        else if(updateEventBean != null)
        	processUpdateEvents(updateEventBean);
        else
        {
        	m_response.noAction();
        }
        Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.service()");
    }

    private void processInitialRequest(PanelTaskletRequest request, PanelTaskletResponse response)throws TaskletException
    {
    	//Loads ManagePanel
    	ManagePanelListBean panelBean = new ManagePanelListBean();
    	// Kept so endProgress can refresh this same bean after a later add or remove run.
    	m_baseBean = panelBean;
    	response.replace("com.ibm.hmc.ui.irm.res.IRMAuiml", "ManagePanel", panelBean);
    }

    private void processRemoveOk(PanelTaskletRequest request, PanelTaskletResponse response)throws TaskletException
    {
    	Trace.trace("LDWGUI T", "-> RemoveRscTasklet.processRemove()");
    	RemoveRscBean bean = (RemoveRscBean)request.getData("BEAN");
    	// Drops the last underscore and everything after it from the selected row name, so a row
    	// named "AIX53_1" gives "AIX53".
    	String osResName = bean.getOSResRowName().substring(0, bean.getOSResRowName().lastIndexOf('_'));
    	String[] commands = new String[2];
    	commands[0] = "/opt/hsc/bin/OS_install -o remove " + osResName;
    	commands[1] = "rmsysplanres -r osinstall -n " + bean.getResourceName();
    	ManagePanelListBean mplBean = new ManagePanelListBean();
    	// The thread runs the OS_install removal first and runs the rmsysplanres command only from
    	// progressEnded, once the panel closes, and only if the removal returned exit value 0.
    	RemoveRscThread runThread = new RemoveRscThread(this, commands[0], commands[1], mplBean, bean);
    	runThread.setName("RemoveRscThread");
    	runThread.start();
    	Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.processRemove()");
    }

    private void processAddOk(PanelTaskletRequest request, PanelTaskletResponse response)throws TaskletException
    {
    	Trace.trace("LDWGUI T", "-> RemoveRscTasklet.processAddOk()");
    	AddRscBean bean = (AddRscBean)request.getData("BEAN");
    	TreeMap allImages = bean.getAllInstallImages();
    	String[] choiceGroupSelection = bean.getAddChoiceGroupSelection();
    	ArrayList commands = new ArrayList();
    	// An empty selection means no source group was chosen, so nothing is built or started.
    	if (choiceGroupSelection.length == 0) {
    		response.noAction();
    		return;
    	} else if (choiceGroupSelection[0].equals("LocalGroup")) {
    		//The resource is being added locally, so get the local command
    		String os = bean.getOSNameCombo1();
    		String osVersion = bean.getOSVersionCombo1();
    		commands = getLocalAddCmd(os, osVersion, allImages);
    	} else {
    		//The resource is being added remotely, so get the remote command
    		String os = bean.getOSNameCombo2();
    		String osVersion = bean.getOSVersionCombo2();
    		String nimHost = bean.getNIMHostNameEdit();
    		String nimGroup = bean.getNIMGroupEdit();
    		commands = getRemoteAddCmd(os, osVersion, allImages, nimHost, nimGroup);
    	}

    	// A local SLES service pack such as "9 SP3" needs the base SLES 9 GA image defined first,
    	// so the fixed base commands run on their own thread before the chosen pack.
    	if(choiceGroupSelection[0].equals("LocalGroup") && bean.getOSNameCombo1() != null &&  bean.getOSNameCombo1().equals("SLES") && bean.getOSVersionCombo1()!=null && bean.getOSVersionCombo1().startsWith("9 SP"))
    	{
    		Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.processAddOk(): ripping base SLES 9");
    		ArrayList newCommand = getLocalAddSLES9();
	    	AddInstallRscThread runThread1 = new  AddInstallRscThread(this, (String) newCommand.get(0),(String) newCommand.get(1), bean);
	    	runThread1.setName("AddInstallRscThreadSLES9");
	    	AddInstallRscThread runThread2 = new AddInstallRscThread(this, (String) commands.get(0), (String) commands.get(1), bean);
	    	runThread2.setName("AddInstallRscThread");
	    	runThread1.start();
	    	try
	    	{
	    		// Blocks this request until the base image thread finishes, so the service pack
	    		// thread starts only after it; a failed join is traced and the second thread still
	    		// starts.
	    		runThread1.join();
	    		Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.processAddOk()- thread1 joining");
	    	}
	    	catch (Exception exc)
	    	{
	    		Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.processAddOk()-Exception in join");
	    	}
	    	runThread2.start();

    	}
    	else
    	{
	    	AddInstallRscThread runThread = new  AddInstallRscThread(this, (String) commands.get(0),(String) commands.get(1), bean);
	    	runThread.setName("AddInstallRscThread");
	    	runThread.start();
    	}
    	Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.processAddOk()");
    }

    /**
     * Returns the fixed pair of commands for the base SLES 9 GA image: index 0 defines the
     * OS_install resource from the CD drive and index 1 adds it to the system plan under the name
     * SLES9.
     */
    public ArrayList getLocalAddSLES9()
	{
		Trace.trace("LDWGUI T", "-> ManagePanelListTasklet.getLocalAddSLES9()");
		ArrayList ret = new ArrayList();
		ret.add(0, "/opt/hsc/bin/OS_install -o define_resource -a type=Linux -a version=SLES 9 GA"
		+ " -a location=/extra/csminstall -a source=/dev/cdrom SLES9");
		ret.add(1, "defsysplanres -r osinstall -n SLES9 -v SLES9");
		return ret;
	}

	/**
	 * Looks up the images listed under the OS name and takes the first one whose UI version equals
	 * the chosen text. A Linux image with release "10" and service level "SP1" shows as "10 SP1",
	 * and one at "GA" shows as just "10". The result holds the define command at index 0 and the
	 * system plan command at index 1. It is empty when the OS has no list or no version matches.
	 */
	public ArrayList getLocalAddCmd(String os, String version, TreeMap allImages)
	{
		Trace.trace("LDWGUI T", "-> ManagePanelListTasklet.getLocalAddCmd()");
		InstallImage im;
		ArrayList image = (ArrayList) allImages.get(os);
		ArrayList ret = new ArrayList();
		String path;
		//Go through images until you find the one for this version
		for (int i = 0; image != null && i < image.size(); i++)
		{
			im = (InstallImage) image.get(i);
			if (im.getVersionForUI().equals(version))
			{
				//Get and store the commands
				path = "/extra/csminstall";
				// AIX and VIOS images get their own subdirectory named by resource name. For
				// example, distro "AIX" with release "5.3" maps to "AIX53" and gives
				// /extra/csminstall/AIX53, while Linux images use the base path.
				if (im.getType() != null && (im.getType().equals("AIX") || im.getType().equals("VIOS")))
				{
					path = path + "/" + im.getResourceName();
				}
				ret.add(0, "/opt/hsc/bin/OS_install -o define_resource -a type=" + im.getType() + " -a version=" + im.getVersionForCmd()
						+ " -a location=" + path + " -a source=/dev/cdrom " + im.getResourceName());
				ret.add(1, "defsysplanres -r osinstall -n " + im.getResourceName() + " -v " + im.getResourceName());
				break;
			}
		}
		Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.getLocalAddCmd()");
		return ret;
	}

	/**
	 * Matches the image the same way as getLocalAddCmd. It builds a define_remote_resource command
	 * that points at the given NIM host and group instead of a local path and source, and gives an
	 * empty list when nothing matches.
	 */
	public ArrayList getRemoteAddCmd(String os, String version, TreeMap allImages, String nimHost, String nimGroup)
	{
		Trace.trace("LDWGUI T", "-> ManagePanelListTasklet.getRemoteAddCmd()");
		InstallImage im;
		ArrayList image = (ArrayList) allImages.get(os);
		ArrayList ret = new ArrayList();
		//Loop through images until you find the one for this version
		for (int i = 0; image != null && i < image.size(); i++)
		{
			im = (InstallImage) image.get(i);
			if (im.getVersionForUI().equals(version))
			{
				ret.add(0, "/opt/hsc/bin/OS_install -o define_remote_resource -a server=" + nimHost + " -a type=" + im.getType() + " -a remote_identifier=" + nimGroup + " " + im.getResourceName());
				ret.add(1, "defsysplanres -r osinstall -n " + im.getResourceName() + " -v " + im.getResourceName());
				break;
			}
		}
		Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.getRemoteAddCmd()");
		return ret;
	}

    private void processUpdateEvents(UpdatePanelBean eventBean)
    {
        Trace.trace("LDWGUI T", "-> ManagePanelListTasklet.processUpdatesEvents");
            Trace.trace("LDWGUI D", "ManagePanelListTasklet.processUpdateEvents: Sending update to bean -" + eventBean.getBeanName());
        // Asks the response to update the bean named by the event, with an empty second argument.
        m_response.update(eventBean.getBeanName(), "");
        Trace.trace("LDWGUI T", "<- ManagePanelListTasklet.processUpdatesEvents");
    }

	/* (non-Javadoc)
	 * @see com.ibm.hwmca.fw.tasklet.PanelTasklet#logException(java.lang.Throwable)
	 */
	@Override
	public void logException(Throwable t) {
		// Every throwable passed in is dropped here; nothing is traced or logged.
		;
	}

	/**
	 * Asks the base bean to refresh the panel when a progress run ends
	 */
	public void endProgress(ProgressEndEvent event) throws TaskletException
	{
		Trace.trace("LDWGUI T", "<-> ManagePanelListTasklet.endProgress()");
		// The remove thread calls endProgress on the tasklet it was given, which is this one, so
		// each finished run refreshes the ManagePanel before the framework's own end handling.
		m_baseBean.sendUpdatePanelRequest();
		super.endProgress(event);
	}
}
