package com.ibm.hmc.ui.common.vio;

/**
 * One thing the virtual I/O panels may do: a function (such as 1 to create a client SCSI
 * adapter, 4 an Ethernet adapter, 6 to delete adapters) for partitions of a type (1 AIX or Linux,
 * 65 VIOS, 129 IBM i) in a location (0 a profile, 1 the create wizards, 2 a running partition).
 * The tasklets list the rules that hold; what is not listed is not allowed.
 */
public class VIORule
{
    private final byte m_function;

    private final int m_partitionType;

    private final byte m_location;

    /**
     * @param function the function the rule allows
     * @param partitionType the type of partition it allows it for
     * @param location where it allows it
     */
    public VIORule(byte function, int partitionType, byte location)
    {
        m_function = function;
        m_partitionType = partitionType;
        m_location = location;
    }

    /**
     * Two rules are equal when they allow the same function for the same type in the same
     * location.
     */
    @Override
    public boolean equals(Object other)
    {
        // Also false for null.
        if (!(other instanceof VIORule)) {
            return false;
        }
        VIORule rule = (VIORule)other;
        return m_function == rule.m_function && m_partitionType == rule.m_partitionType
            && m_location == rule.m_location;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal rules hash alike. For (14, 1, 0) this is (14 *
        // 31 + 1) * 31 + 0 = 13485.
        return (m_function * 31 + m_partitionType) * 31 + m_location;
    }

    @Override
    public String toString()
    {
        return "VIORule(" + m_function + ", " + m_partitionType + ", " + m_location + ")";
    }
}
