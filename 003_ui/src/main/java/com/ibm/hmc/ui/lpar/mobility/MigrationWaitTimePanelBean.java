/*
 * Holds a single wait-time value for the panel: prepare() resets it to 5, and the getter and
 * setter read and replace it with no range checks.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.ui.framework.IllegalUserDataException;

public class MigrationWaitTimePanelBean extends MigrationCommonBean {

    private double m_dWaitTimeLabel;

    public double getWaitTimeLabel() {
        return m_dWaitTimeLabel;
    }

    public void setWaitTimeLabel(final double waitTimeLabel) throws IllegalUserDataException {
        this.m_dWaitTimeLabel = waitTimeLabel;
    }

    /**
     * Sets up the initial wait time value of this bean.
     */
    @Override
    public void prepare() {
        m_dWaitTimeLabel = 5d;
    }
}
