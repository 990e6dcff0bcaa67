package com.ibm.hmc.ui.common.vio;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers whether the virtual I/O panels may do a function, from the rules that a tasklet lists.
 */
public class VIORuleValidator
{
    private final List<VIORule> m_rules;

    /**
     * @param rules the rules that hold
     */
    public VIORuleValidator(List<VIORule> rules)
    {
        // A copy, so later changes to the caller's list do not change the answers.
        m_rules = new ArrayList<VIORule>(rules);
    }

    /**
     * @return the function asked about, to pass to canPerform
     */
    public VIORule generateFunction(byte function, int partitionType, byte location)
    {
        return new VIORule(function, partitionType, location);
    }

    /**
     * @return true when a rule allows the function
     */
    public boolean canPerform(VIORule function)
    {
        // Found by VIORule.equals, so a rule from generateFunction matches an equal listed one.
        return m_rules.contains(function);
    }
}
