/*
 * Abstract wizard tasklet that creates a profile for an existing partition, reusing the
 * create-partition wizard flow of its superclass. processInitialRequest builds the state machine,
 * loads CEC data, derives the partition ID from the partition's internal name, seeds the new
 * profile bean and then builds the panels. The profile-name panel loads the existing profile names
 * and applies remote-restart and hibernation restrictions from the partition's capabilities. The
 * virtual-adapter panel is filled from adapters already stored in the profile bean. Client
 * failures are logged or shown in message boxes rather than thrown.
 */
package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.common.vio.VIORule;
import com.ibm.hmc.ui.common.vio.VirtualIOTablePanelBean;
import com.ibm.hmc.ui.common.wizard.AbstractCreateLparAndProfileWizardTasklet;
import com.ibm.hmc.ui.lpar.createlpar.CreateLparStateMachine;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;

/**
 * Main tasklet for creating a partition profile.
 */
public abstract class CreateLparProfileTasklet extends AbstractCreateLparAndProfileWizardTasklet
{
	
	/**
	 * Not assigned in this class; it must be set before processInitialRequest or
	 * createProfileNamePanel run, since both dereference it.
	 */
	protected PIHSCLPARClient m_lparClient;
	/**
	 * Parsed in processInitialRequest and later passed to populateAdapters; it stays 0 until then.
	 */
	private int m_nextLparId;



	public CreateLparProfileTasklet(int myPartitionType,int definitionState)
	{
		// Fixes the task name to CREATE_PROFILE for the shared wizard base.
		super(myPartitionType,definitionState,"CREATE_PROFILE",(byte)0);
	}

	@Override
    protected void performCreateAction(PanelTaskletResponse response)
	{
	    // Only logs; no creation step runs in this class.
	    log("<> performCreateAction nothing for this class, passing on");
	}

	@Override
    protected ProfGenPanelBean createProfileNamePanel(List<DisplayAreaDescriptorData> pages,int page,
			String cecUserDefinedName,int nextLparId)
	{
		// Stays null if getProfileNames fails, and the panel bean is then built with a null list.
		List<String> profileList = null;
		try
		{
			String[] profileNames = m_lparClient.getProfileNames();
			profileList = new ArrayList<String>(profileNames.length);
			for (int i=0; i<profileNames.length; i++)
			{
				String name = profileNames[i];
				profileList.add(name);
			}
			// Only the two capabilities checked below are requested. Modes go onto the shared
			// configurationRestrictions, so each call reapplies them and notifies its listeners;
			// if this lookup fails, the profile list is filled but no mode is applied.
			String[] keys = {"remote_restart_capable","suspend_capable"};
			PILPARDataBean lparDataBean = m_lparClient.getLPARDataBean(keys);
			if (lparDataBean.isRemoteRestartCapable())
			{
			    configurationRestrictions.addRemoteRestartMode();
			}
			if (lparDataBean.isHibernatable())
			{
			    configurationRestrictions.addHibernationMode();
			}
		}
		catch (PIHscClientException e)
		{
			e.printStackTrace();
		}

		// Built even after a client failure, with the same configurationRestrictions instance the
		// modes were just added to.
		ProfGenPanelBean profGenBean =  new ProfGenPanelBean(cecUserDefinedName,nextLparId,m_cecBean.isOS400ProcCapacityLimited(),
				                                              m_newProfileBean,profileList,configurationRestrictions);



		pages.add(new DisplayAreaDescriptorData("com.ibm.hmc.ui.profile.createprofile.res.LparProfWizard",
				  		            								  "ProfGen",
				  		            								  profGenBean,
				  		            								  null,
				  		            								  "ProfGen",
				  		            								  "PartProfWiz"));

		// Registered under the page index passed in; the post-increment does not change the
		// caller's value.
		m_beanGroup.setProfilePanelBean("ProfGen",page++,profGenBean);
		return profGenBean;
	}

	@Override
	public void service(PanelTaskletRequest request,PanelTaskletResponse response) throws TaskletException
	{
		super.service(request,response);
	}

	@Override
	protected void createRules()
	{
        // Base rules come first. The two extra rules, logged as SCSI and FC client support, are
        // added only when a CEC client exists and isSquadransSys returns false; if that check
        // throws, neither is added and the failure is only printed.
        super.createRules();
        log("   createRules() adding SCSI and FC Client support");
        if (m_cecClient != null)
        {
            log("   createRules() checking CEC");
            try
            {
                if (!m_cecClient.isSquadransSys())
                {
                    log("   createRules() adding SCSI Client support");
                    m_rules.add(new VIORule((byte)1,
                            129,
                            MY_LOCATION));
                    log("   createRules() adding FC Client support");
                    m_rules.add(new VIORule((byte)21,
                            129,
                            MY_LOCATION));
                }
            }
            catch (PIHscClientException e)
            {
                e.printStackTrace();
            }
        }
	}

	@Override
	protected final void showErrorBox(PIHscClientException  ce)
	{
		log("-> showErrorBox()"+ce.getMessage());
		// Message text comes from the exception's own bundle, id and args, while the title text is
		// looked up in HSCExceptionBundle; any failure to display is logged and swallowed, so
		// callers never get an exception.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
		LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.DLPARBundle",
		                                                HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "07DB", null, new Object[0]));
		try
		{
			showMessageBox(true,titleText,msgText,null,null);
		}
		catch (TaskletException e)
		{
			log("Failed to show error box."+e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			// catch-all
			log("Failed to show error box."+e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void log(String message)
	{
		// Every message goes to the GUI_SERVER log under CLPARTSK with a class-name prefix.
		HMCLogger.info("GUI_SERVER","CLPARTSK","CreateLparProfileTasklet:  "+message);
	}

	@Override
    public void processInitialRequest(PanelTaskletResponse response) throws TaskletException
	{
		// Created before any client call, so the state machine exists even when loading CEC data
		// fails.
		m_stateMachine = new CreateLparStateMachine(m_beanGroup,m_stateMachineRules,m_newProfileBean);
		try
		{
		    m_cecBean = m_cecClient.getCECDataBean(CEC_KEYS_WE_NEED);
			log("   processInitialRequest obtained PICECDataBean.");
			LparTaskAssistant ta = new LparTaskAssistant();
			// Using the information above, build our customized list of names and IDs.
			m_lparNamesAndIds = ta.formatLparNames(m_cecClient.getPartitionNames());
			log ("   processInitialRequest , lpar name size = "+m_lparNamesAndIds.size());
			// The ID is stored on the profile bean as a string and parsed into m_nextLparId for
			// buildPanel and the adapter panel; a non-numeric ID throws NumberFormatException out
			// of this method, since only PIHscClientException is caught.
			String nextLparId = LparUtils.getPartitionId(m_lparClient.getIntName());
			m_newProfileBean.setLparName(m_lparClient.getUserDefinedName());
			m_newProfileBean.setLparId(nextLparId);
			m_nextLparId = Integer.parseInt(nextLparId);
			buildPanel(response,m_nextLparId,true);
		}
		catch (PIHscClientException exc)
		{
			log("   processInitialRequest (could not obtain CEC data) "+exc.getMessage());
			// On a client failure the error is shown under the CREATE_LPAR title and the response
			// is disposed, so no panel is built.
			showMessageBox(	true,
					new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "CREATE_LPAR"),
					CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs()),
					null,
					null);
			response.dispose();
		}
		log("<- processInitialRequest");
	}

	/** return the new partition profile bean.
	 *
	 * @return Returns the newProfileBean.
	 */
	public PILPARProfileDataBean getNewProfileBean()
	{
		// Returns the field itself, the same instance handed to the panel beans this class
		// creates.
		return m_newProfileBean;
	}

	@Override
	public void updateVIO()
	{
	    super.updateVIO();
	}

	@Override
	protected void addVirtualAdapterPanel(List<DisplayAreaDescriptorData> pages,int page)
	{
		log("-> addVirtualAdapterPanel");

		// The initial 10 is always replaced: a positive maximum virtual slot count is used as is,
		// otherwise -1. Example: 20 slots gives 20; null or 0 gives -1.
		int maxNumAdapters = 10;
    	UnsignedInt16 maxVSlots =  m_newProfileBean.getMaxVirtualSlots();

    	if (maxVSlots != null && maxVSlots.intValue() > 0)
    	{
    		maxNumAdapters = maxVSlots.intValue();
    	}
    	else
        	maxNumAdapters = -1;

        // Need to override because the adapter lists are stored in the profile bean.
		Map<UnsignedInt16, PIVirtualSlotDataBean> scsiAdapters = m_newProfileBean.getVirtualSCSIAdapters();
		Map<UnsignedInt16, PIVirtualSlotDataBean> ethernetAdapters = m_newProfileBean.getVirtualEthernetAdapters();
		Map<UnsignedInt16, PIVirtualSlotDataBean> serialAdapters = m_newProfileBean.getVirtualSerialAdapters();
		Map<UnsignedInt16, PIVirtualSlotDataBean> vasiAdapters = m_newProfileBean.getVirtualVASIAdapters();
		Map<UnsignedInt16, PIVirtualSlotDataBean> FCAdapters = m_newProfileBean.getVirtualFCAdapters();
		Map<UnsignedInt16, SRIOVEthernetLogicalPort> sriovLogicalPorts = m_newProfileBean.getSRIOVEthLogPorts();

		// Each adapter map is flattened into a list, and the call also passes the profile's OS
		// type, the partition ID from processInitialRequest and the fixed PartProfWiz and
		// empty-string arguments.
		populateAdapters(convertToList(scsiAdapters),convertToList(ethernetAdapters),convertToList(serialAdapters),convertToList(vasiAdapters), convertToList(FCAdapters), convertToSriovList(sriovLogicalPorts), maxNumAdapters,m_newProfileBean.getOsType().shortValue(),m_nextLparId,MY_LOCATION,"PartProfWiz","", true);
        // The VIO table bean, when present, is given the profile bean; it is registered under
        // VIOMainPanel at the given page even when null.
        VirtualIOTablePanelBean viotpb = getVirtualIOTablePanelBean();
        if (viotpb != null)
            viotpb.setLPARProfileDataBean(m_newProfileBean);
        pages.add(getMainPanel());

        m_beanGroup.setProfilePanelBean("VIOMainPanel",page,viotpb);
		log("<- addVirtualAdapterPanel");
	}
}
