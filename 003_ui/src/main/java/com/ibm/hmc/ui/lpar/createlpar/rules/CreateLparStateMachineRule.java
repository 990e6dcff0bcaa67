package com.ibm.hmc.ui.lpar.createlpar.rules;

/**
 * A rule of the partition and profile wizards: on the page of one data group, the wizard's
 * function (1 next, 2 back) goes to the page of another group instead of the neighbouring page,
 * when the profile is (or is not) a full system profile; a rule for the host Ethernet page applies
 * only when the wizard has that page.
 */
public class CreateLparStateMachineRule
{
    public static final byte NEXT = 1;

    public static final byte BACK = 2;

    private final byte m_function;

    private final boolean m_isFullProfile;

    private final boolean m_isHEA;

    /** A finer choice of the function; -1 for any. */
    private final byte m_subFunction;

    private final String m_dataGroup;

    private final String m_destDataGroup;

    public CreateLparStateMachineRule(byte function, boolean isFullProfile, boolean isHEA, byte subFunction,
            String dataGroup, String destDataGroup)
    {
        m_function = function;
        m_isFullProfile = isFullProfile;
        m_isHEA = isHEA;
        m_subFunction = subFunction;
        m_dataGroup = dataGroup;
        m_destDataGroup = destDataGroup;
    }

    /**
     * @return true when the rule applies to the function on the page of the data group
     */
    public boolean appliesTo(byte function, String dataGroup, boolean isFullProfile, boolean hasHEA)
    {
        // The subfunction is not matched, and the full-profile flag must match exactly. A host
        // Ethernet rule is skipped when the wizard lacks that page; other rules ignore hasHEA.
        // m_dataGroup must not be null.
        return m_function == function && m_dataGroup.equals(dataGroup) && m_isFullProfile == isFullProfile
                && (!m_isHEA || hasHEA);
    }

    public String getDestDataGroup()
    {
        return m_destDataGroup;
    }

    public String toString()
    {
        return "CreateLparStateMachineRule[" + m_function + ", " + m_isFullProfile + ", " + m_isHEA + ", "
                + m_subFunction + ", " + m_dataGroup + " -> " + m_destDataGroup + "]";
    }
}
