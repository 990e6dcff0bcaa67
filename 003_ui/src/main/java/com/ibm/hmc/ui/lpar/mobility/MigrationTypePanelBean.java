/*
 * Holds the labels and two override flags for the migration type panel as plain get/set pairs.
 * load resets both override flags to false, verifyChanges and save do nothing, and getCapabilities
 * returns null.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;

public class MigrationTypePanelBean extends MigrationCommonBean {

    private String m_sSourceCECLabel;

    private String m_sMigrationTypeLabel;

    private String m_sMigLPARLabel;

    private String m_sMigLPARId;

    private String m_sMigState;

    /**
     * Both override flags start false by Java default and are set back to false by load.
     */
    private boolean m_bvlanOverride;

    private boolean m_bmpioOverride;

    public String getMigrationTypeLabel()
    {
        return m_sMigrationTypeLabel;
    }

    public void setMigrationTypeLabel(String sn)
    {
        m_sMigrationTypeLabel = sn;
    }

    public String getSourceCECLabel()
    {
        return m_sSourceCECLabel;
    }

    /**
     * Stores the value as given, null included; although the setter declares
     * IllegalUserDataException, it never throws it.
     */
    public void setSourceCECLabel(String s) throws IllegalUserDataException
    {
        m_sSourceCECLabel = s;
    }

    public String getMigLPARLabel()
    {
        return m_sMigLPARLabel;
    }

    public void setMigLPARLabel(String s) throws IllegalUserDataException
    {
        m_sMigLPARLabel = s;
    }

    public String getMigLPARId()
    {
        return m_sMigLPARId;
    }

    public void setMigLPARId(String s) throws IllegalUserDataException
    {
        m_sMigLPARId = s;
    }

    public String getMigState()
    {
        return m_sMigState;
    }

    public void setMigState(String s) throws IllegalUserDataException
    {
        m_sMigState = s;
    }

    public void setvlanOverride(boolean b) throws IllegalUserDataException
    {
        m_bvlanOverride = b;
    }

    public boolean isvlanOverride()
    {
        return m_bvlanOverride;
    }

    public void setmpioOverride(boolean b) throws IllegalUserDataException
    {
        m_bmpioOverride = b;
    }

    public boolean ismpioOverride()
    {
        return m_bmpioOverride;
    }

    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Accepts every combination of field values, so no input on this panel is rejected.
     */
    @Override
    public void verifyChanges() throws IllegalUserDataException
    {
        // Do nothing
    }

    /**
     * Only the two override flags are reset here; every label keeps the value it was last given.
     */
    @Override
    public void load()
    {
        // Load default values
        m_bvlanOverride = false;
        m_bmpioOverride = false;
    }

    @Override
    public void save()
    {
        // Do nothing
    }
    
}
