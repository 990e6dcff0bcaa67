package com.ibm.hmc.ui.profile.common;

/**
 * A panel whose settings depend on the restrictions of the profile being edited. It is attached to
 * a ConfigurationRestrictions and told whenever one of its modes changes.
 */
public interface Restrictable
{
    /**
     * Applies the current restrictions to the panel.
     */
    public void refreshRestrictions();
}
