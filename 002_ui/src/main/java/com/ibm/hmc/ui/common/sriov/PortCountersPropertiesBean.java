package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the panel beans that show the statistics of an SR-IOV port: a table of counters, one
 * name/value row a counter, read through the CEC client.
 */
public abstract class PortCountersPropertiesBean extends PanelBean
{
    private static final String TRACE_MASKD = "JCECPRTD";

    /** The client the statistics are read through. */
    protected PIHSCCECClient cecClient;

    /** The rows of the counters table, in display order. */
    protected List<ItemDescriptor[]> countersList = new ArrayList<ItemDescriptor[]>();

    public PortCountersPropertiesBean(PIHSCCECClient cecClient)
    {
        this.cecClient = cecClient;
    }

    /**
     * Reads the statistics anew.
     */
    public abstract void refreshStatisticsButton();

    /**
     * Clears the statistics.
     */
    public abstract void clearStatisticsButton();

    public int getCountersTableRowCount()
    {
        return countersList.size();
    }

    public ItemDescriptor[] getCountersTableRowAt(int index)
    {
        return countersList.get(index);
    }

    /**
     * Builds the row of a counter: its localized name and its value.
     */
    ItemDescriptor[] createRow(String name, Object value)
    {
        // The name is a key of PIHSCCommonBundle; the text shown is its localized message.
        String lname = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", name);
        // The index in the element names is the current row count. A row must be added to
        // countersList before the next one is built; two rows built first would get the same
        // element names.
        return new ItemDescriptor[] { new ItemDescriptor("Name" + countersList.size(), lname),
                new ItemDescriptor("Value" + countersList.size(), format(value)) };
    }

    /**
     * @return the value as shown, "" for none
     */
    String format(Object value)
    {
        // A missing value shows as an empty cell rather than the text "null".
        return value == null ? "" : value.toString();
    }

    protected void log(String message)
    {
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
}
