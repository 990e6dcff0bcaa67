/*
 * Drives an abstract wizard that creates a logical partition and its first profile on one managed
 * system. processInitialRequest must run first: it builds the state machine, opens the client for
 * the first target, reads the system data and checks free partition slots. It then stores the next
 * free partition id and builds the first panel. The client, system bean and m_nextLparId it sets
 * are reused later by addVirtualAdapterPanel, performCreateAction and showErrorBox, which read the
 * shared profile bean that the wizard panels fill. performCreateAction builds the partition bean,
 * fills unset profile fields with defaults, calls createPartition, logs a system event and
 * disposes the response.
 */
package com.ibm.hmc.ui.lpar.createlpar;

import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.common.vio.VirtualIOTablePanelBean;
import com.ibm.hmc.ui.common.wizard.AbstractCreateLparAndProfileWizardTasklet;
import com.ibm.hmc.ui.profile.createprofile.LparProfGenBean;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.client.sriov.SRIOVEthernetLogicalPort;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;

import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public abstract class CreateLparTasklet extends AbstractCreateLparAndProfileWizardTasklet {
	
	/**
	 * Next free partition id, set in processInitialRequest and later passed to populateAdapters;
	 * it stays 0 if the initial request fails or ends early.
	 */
	private int m_nextLparId;
	
    /**
     * Subclasses choose the partition type and definition state; the definition state is copied
     * into the new partition bean in performCreateAction.
     */
    protected CreateLparTasklet(int myPartitionType, int definitionState) {
        super(myPartitionType, definitionState, "CREATE_LPAR", (byte)1);
    }
    
    @Override
    protected void processInitialRequest(PanelTaskletResponse response)
        throws TaskletException
    {
        // The state machine shares the bean group and the new profile bean with the panels, so
        // panel edits land in the same profile that performCreateAction sends.
        m_stateMachine = new CreateLparStateMachine(m_beanGroup, m_stateMachineRules, m_newProfileBean);
        PresentationTaskParms parms = getPresentationTaskParms();
        ObjectId managedObjectIds[] = parms.getTargetIds();
        log((new StringBuilder()).append("-> processInitialRequest parms = >").append(parms).append("<").toString());
        try
        {
            // Only the first target id is used; the client and the system bean fetched next stay
            // in fields for later steps, and showErrorBox reads the system name from that bean.
            m_cecClient = PIHSCClientObjectFactory.getInstance().createCECClient(managedObjectIds[0]);
            log("   processInitialRequest obtained cecClient");
            m_cecBean = m_cecClient.getCECDataBean(CEC_KEYS_WE_NEED);
            log("   processInitialRequest obtained PICECDataBean.");
            int maxLpars = m_cecBean.getNumberOfLPARSlots().intValue();
            LparTaskAssistant ta = new LparTaskAssistant();
            m_lparNamesAndIds = ta.formatLparNames(m_cecClient.getPartitionNames());
            log((new StringBuilder()).append("   processInitialRequest maxLpars = ").append(maxLpars).append(", lpar name size = ").append(m_lparNamesAndIds.size()).toString());
            // Stops when no slot is left, e.g. 16 slots and 16 existing partitions gives 16 <= 16,
            // so an error box is shown and the task ends; with 15 existing partitions the wizard
            // goes on.
            if(maxLpars <= m_lparNamesAndIds.size())
            {
                showMessageBox(true, new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "CEC_MAX_PARTITIONS", new Object[0]), CecTaskAssistant.createErrorMessageText("com.ibm.hsc.common.bundles.CECBundle", "CEC_MAX_PARTITIONS_H", new Object[] {
                    new Integer(maxLpars)
                }), null, null);
                response.terminate();
                log("<- processInitialRequest Too many LPARS.  We couldn't process the initial request and we displayed an error.");
                return;
            }
            // Computed from the existing names and ids, then used both as the id shown on the
            // first panel and, later, for the virtual adapter table.
            m_nextLparId = ta.getNextAvailableLparId(m_lparNamesAndIds);
            m_newProfileBean.setDefault(Boolean.TRUE);
            buildPanel(response, m_nextLparId, false);
        }
        catch(PIHscClientException exc)
        {
            // A PIHscClientException from opening the client or reading the system data shows its
            // own bundle, message id and arguments, then ends the task before any panel is built.
            log((new StringBuilder()).append("   processInitialRequest (could not obtain CEC data) ").append(exc.getMessage()).toString());
            showMessageBox(true, new LocalizableText("com.ibm.hsc.common.bundles.LPARBundle", "CREATE_LPAR"), CecTaskAssistant.createErrorMessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs()), null, null);
            response.terminate();
        }
        log("<- processInitialRequest");
    }

    @Override
    protected void performCreateAction(PanelTaskletResponse response)
    {
        log("-> performCreatePartitionAction");
        PILPARDataBean lparBean = new PILPARDataBean();
        String userName = UserContext.getCurrentUserContext().getUserid();
        log("   performCreatePartitionAction creating lparBean...");
        String lparId = m_newProfileBean.getLparId();
        log((new StringBuilder()).append("   performCreatePartitionAction <> lparId = ").append(lparId).toString());
        String lparName = m_newProfileBean.getLparName();
        String lparIntName = m_newProfileBean.getLparId();
        log((new StringBuilder()).append("   performCreatePartitionAction <> lparName = ").append(lparName).append(", lparIntName = ").append(lparIntName).append(", definitionState = ").append(m_definitionState).toString());
        // The profile's partition id string is used both as the internal name and, in the success
        // event text, as the id.
        lparBean.setInternalName(lparId);
        lparBean.setUserDefinedName(lparName);
        lparBean.setDefinitionState(m_definitionState);
        // MSP, suspend and remote restart settings are copied only when the general panel group
        // exists; otherwise these fields stay unset on the partition bean.
        if(m_beanGroup.doesGroupExist("LparGen"))
        {
            LparProfGenBean m_lparProfGenBean = (LparProfGenBean)m_beanGroup.getProfilePanelBean("LparGen");
            log((new StringBuilder()).append("   MKS: MSP value is ").append(m_lparProfGenBean.isMsp()).toString());
            // Each boolean maps to an unsigned byte, 1 for true and 0 for false.
            if(m_lparProfGenBean.isMsp())
                lparBean.setMsp(new UnsignedInt8((short)1));
            else
                lparBean.setMsp(new UnsignedInt8((short)0));
            UnsignedInt8 suspendCapable = m_lparProfGenBean.isHibernatable() ? new UnsignedInt8((short)1) : new UnsignedInt8((short)0);
            lparBean.setHibernation(suspendCapable);
            lparBean.setRemoteRestart(m_lparProfGenBean.isRemoteRestartable() ? new UnsignedInt8((short)1) : new UnsignedInt8((short)0));
        }
        log((new StringBuilder()).append("   performCreatePartitionAction<> intName = ").append(lparBean.getInternalName()).append(", userDefName = ").append(lparBean.getUserDefinedName()).append(", defState = ").append(lparBean.getDefinitionState()).toString());
        log("   performCreatePartitionAction<> lparBean populated successfully :-)");
        // Only null fields get defaults (boot mode 1, the four flags 0); values the user already
        // set are kept.
        if(m_newProfileBean.getBootMode() == null)
            m_newProfileBean.setBootMode(new UnsignedInt8((short)1));
        if(m_newProfileBean.getSfpSurveillance() == null)
            m_newProfileBean.setSfpSurveillance(new UnsignedInt8((short)0));
        if(m_newProfileBean.getAutoIpl() == null)
            m_newProfileBean.setAutoIpl(new UnsignedInt8((short)0));
        if(m_newProfileBean.getRedundantErrPath() == null)
            m_newProfileBean.setRedundantErrPath(new UnsignedInt8((short)0));
        if(m_newProfileBean.getElectErrReporting() == null)
            m_newProfileBean.setElectErrReporting(new UnsignedInt8((short)0));
        // Runs before createPartition, so whatever it changes in the profile is part of the create
        // request.
        updateVIO();
        LocalizableText mTitleText = new LocalizableText(HSCResourceBundleUtil.getMessage("LPARBundle", "CREATE_LPAR"));
        try
        {
            log("   performCreatePartitionAction <> calling cecClient.createPartition() method now ...");
            log((new StringBuilder()).append("   performCreatePartitionAction <> m_lparBean = ").append(lparBean).toString());
            log((new StringBuilder()).append("   performCreatePartitionAction <> m_profBean = ").append(m_newProfileBean).toString());
            // A busy dialog failure is only printed; partition creation still goes ahead.
            try
            {
                showBusyDialog(mTitleText, mTitleText);
            }
            catch(TaskletException e)
            {
                e.printStackTrace();
            }
            log((new StringBuilder()).append("   performCreatePartitionAction Create LPAr with profile: ").append(m_newProfileBean).toString());
            // On success a system event 2002 is logged with name, id and system name as arguments,
            // plus an English default text.
            m_cecClient.createPartition(lparBean, m_newProfileBean);
            String defaultStr = (new StringBuilder()).append("Logical Partition ").append(lparBean.getUserDefinedName()).append(" with ID ").append(lparId).append(" has been created in managed system ").append(m_cecClient.getUserDefinedName()).toString();
            HSCLogUtils.logSystemEvent((short)2002, defaultStr, new String[] {
                lparBean.getUserDefinedName(), lparId, m_cecClient.getUserDefinedName()
            }, userName);
            log("   performCreatePartitionAction <> after calling cecClient.createPartition() :-)");
        }
        catch(PIHscClientException t)
        {
            logException(t);
            t.printStackTrace();
            HSCLogUtils.serverLog(t, HSCLogUtils._CECClassLogInfo);
            String defaultStr = (new StringBuilder()).append("Logical Partition ").append(lparBean.getUserDefinedName()).append(" failed to be created in managed system ").append(m_cecClient.getUserDefinedName()).toString();
            HSCLogUtils.logSystemEvent((short)2003, defaultStr, new String[] {
                lparBean.getUserDefinedName(), m_cecClient.getUserDefinedName()
            }, userName);
            log("   performCreatePartitionAction <> after calling cecClient.createPartition() :-)");
            try
            {
                showErrorBox(t);
            }
            catch(TaskletException e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // Runs after both outcomes: the busy dialog is removed and the response disposed, so
            // the task ends whether or not the partition was created.
            try
            {
                destroyBusyDialog();
            }
            catch(TaskletException te)
            {
                te.printStackTrace();
            }
            response.dispose();
        }
        log("<- performCreatePartitionAction");
    }
    
    @Override
    protected void addVirtualAdapterPanel(List<DisplayAreaDescriptorData> pages, int page){
        log("-> addVirtualAdapterPanel");
        // The limit comes from the profile's maximum virtual slots when set and positive, e.g. 20
        // gives 20; null or 0 gives -1.
        int maxNumAdapters = 10;
        UnsignedInt16 maxVSlots = m_newProfileBean.getMaxVirtualSlots();
        if(maxVSlots != null && maxVSlots.intValue() > 0)
            maxNumAdapters = maxVSlots.intValue();
        else
            maxNumAdapters = -1;
        Map<UnsignedInt16, PIVirtualSlotDataBean> scsiAdapters = m_newProfileBean.getVirtualSCSIAdapters();
        Map<UnsignedInt16, PIVirtualSlotDataBean> ethernetAdapters = m_newProfileBean.getVirtualEthernetAdapters();
        Map<UnsignedInt16, PIVirtualSlotDataBean> serialAdapters = m_newProfileBean.getVirtualSerialAdapters();
        Map<UnsignedInt16, PIVirtualSlotDataBean> vasiAdapters = m_newProfileBean.getVirtualVASIAdapters();
        Map<UnsignedInt16, PIVirtualSlotDataBean> fcAdapters = m_newProfileBean.getVirtualFCAdapters();
        Map<UnsignedInt16, SRIOVEthernetLogicalPort> sriovLogicalPorts = m_newProfileBean.getSRIOVEthLogPorts();
        // All six adapter maps are turned into lists for the table; the call needs a non-null OS
        // type on the profile and uses m_nextLparId from the initial request.
        populateAdapters(convertToList(scsiAdapters), convertToList(ethernetAdapters), convertToList(serialAdapters), convertToList(vasiAdapters), convertToList(fcAdapters), convertToSriovList(sriovLogicalPorts) ,maxNumAdapters, m_newProfileBean.getOsType().shortValue(), m_nextLparId, MY_LOCATION, "PartProfWiz", "", true);
        VirtualIOTablePanelBean viotpb = getVirtualIOTablePanelBean();
        // The profile is attached only when a table bean exists, but the bean is registered under
        // "VIOMainPanel" for this page either way.
        if(viotpb != null)
            viotpb.setLPARProfileDataBean(m_newProfileBean);
        pages.add(getMainPanel());
        m_beanGroup.setProfilePanelBean("VIOMainPanel", page, viotpb);
        log("<- addVirtualAdapterPanel");
    }
    
    @Override
    protected final void showErrorBox(PIHscClientException ce)
        throws TaskletException
    {
        log((new StringBuilder()).append("-> showErrorBox()").append(ce.getMessage()).toString());
        MessageText msgText = CecTaskAssistant.createErrorMessageText(ce.getBundleName(), ce.getMsgId(), ce.getArgs());
        // The title is message 05F6 formatted with the system and partition names, so m_cecBean
        // must have been loaded by processInitialRequest.
        LocalizableText titleText = new LocalizableText("com.ibm.hsc.common.bundles.DLPARBundle", HSCResourceBundleUtil.getMessage("HSCExceptionBundle", "05F6", null, new Object[] {
            m_cecBean.getUserDefinedName(), m_newProfileBean.getLparName()
        }));
        showMessageBox(true, titleText, msgText, null, null);
    }
    
    @Override
    public void service(PanelTaskletRequest request, PanelTaskletResponse response)
        throws TaskletException
    {
        // If the superclass left no response set, noAction is used so every request still gets an
        // answer.
        super.service(request, response);
        if(!response.isResponseSet())
        {
            response.noAction();
            log("   service() setting response noAction");
        }
    }

    @Override
    protected void log(String message)
    {
        // Every message goes out at info level under the GUI_SERVER and CLPARTSK ids with a
        // class-name prefix.
        HMCLogger.info("GUI_SERVER", "CLPARTSK", (new StringBuilder()).append("CreateLparTasklet:  ").append(message).toString());
    }
    
}
