package com.ibm.hmc.ui.lpar.createlpar;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.common.wizard.AbstractCreateLparAndProfileWizardTasklet.ProfilePanelBeanGroupContainer;
import com.ibm.hmc.ui.lpar.createlpar.rules.CreateLparStateMachineRule;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.StateMachine;

import java.util.List;

/**
 * Chooses the next page of the partition and profile wizards. The page shown checks its values
 * and stores them in the new profile before the wizard goes on; the next page is the following
 * one, or the page a rule names for the page shown (a full system profile skips the pages of the
 * resources it takes all of).
 */
public class CreateLparStateMachine implements StateMachine
{
    private static final String HEA_GROUP = "HEAProfCreateProps";

    private final ProfilePanelBeanGroupContainer m_beanGroup;

    private final List<CreateLparStateMachineRule> m_rules;

    private final PILPARProfileDataBean m_profileBean;

    public CreateLparStateMachine(ProfilePanelBeanGroupContainer beanGroup, List<CreateLparStateMachineRule> rules,
            PILPARProfileDataBean profileBean)
    {
        m_beanGroup = beanGroup;
        m_rules = rules;
        m_profileBean = profileBean;
    }

    /**
     * @return the page after the one of that number
     * @throws IllegalUserDataException when the page shown holds values the wizard may not go on
     *         with
     */
    public int getNextGroup(int current)
    {
        PanelBean bean = m_beanGroup.getPanelBeanOnPage(current);
        if (bean != null) {
            // verifyChanges throws before save, so invalid values are never stored and the wizard
            // stays on the page.
            bean.verifyChanges();
            bean.save();
        }
        String dataGroup = m_beanGroup.getGroupOnPage(current);
        // Without a matching rule, the next page is the neighbouring one.
        int next = current + 1;
        for (CreateLparStateMachineRule rule : m_rules) {
            // A page with no data group matches no rule.
            if (dataGroup != null && rule.appliesTo(CreateLparStateMachineRule.NEXT, dataGroup,
                    m_profileBean.isFullSystemProfile(), m_beanGroup.doesGroupExist(HEA_GROUP))) {
                int page = m_beanGroup.getPageNumber(rule.getDestDataGroup());
                // A rule whose destination group is not in this wizard (page below 0) is passed
                // over. The first rule with a page wins.
                if (page >= 0) {
                    next = page;
                    break;
                }
            }
        }
        // the pages gone past store the values they start with, as Finish stores them
        for (int skipped = current + 1; skipped < next; skipped++) {
            m_beanGroup.getPanelBeanOnPage(skipped).save();
        }
        log("getNextGroup " + current + " (" + dataGroup + ") -> " + next);
        return next;
    }

    private void log(String message)
    {
        HMCLogger.info("GUI_SERVER", "CLPARSTM", "CreateLparStateMachine: " + message);
    }
}
