package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.profileProperties.PILHEACreateProfPanelBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The logical host Ethernet adapter page of the profile wizards (the property sheet's page,
 * editable). Its Configure button asks the wizard for the configuration dialog of the selected
 * physical port.
 */
public class LHEACreateProfPanelBean extends PILHEACreateProfPanelBean
{
    /** The request data that asks the wizard for the configuration dialog. */
    private static final String LHEA_CONFIG = "LHEAConfig";

    public LHEACreateProfPanelBean(PILPARProfileDataBean newProfileBean, PIHSCCECClient cecClient, ConfigurationRestrictions cr)
    {
        super(false, newProfileBean, cecClient, cr);
        setBeanName("LHEACreateProfPanelBean");
    }

    @Override
    public void panelAction(TaskActionEvent event)
    {
        // Matched by suffix, since element names carry the mount prefix. The request carries this
        // page twice: as the configuration request and as the bean. Every other action goes to the
        // property sheet's handling.
        if (event.getElementName().endsWith(getConfigBtnName())) {
            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData(LHEA_CONFIG, this);
            request.setData("HMCTaskletData_Bean", this);
            postTaskletRequest(request);
        } else {
            super.panelAction(event);
        }
    }
}
