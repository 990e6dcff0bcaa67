/*
 * Builds the detail panel of one partition's processor figures within a sample. The constructor
 * copies the sample's time, date and system labels from the parent bean and loads the caption
 * text; prepare() then asks the parent for the partition's row by its link, copies the row's first
 * eight cells into the fields as strings, sets the caption and refreshes the panel so its elements
 * read the new values through the getters.
 */
package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.ItemDescriptor;

/**
 * Detail view of one partition's processor figures at a sample time, filled from the parent
 * sample bean's item descriptors for the given link.
 */
public class LAPRProcDetailBean extends UtilizationDetailPanelBean
{
    /**
     * Element name that prepare() passes to setCaptionText to title this panel.
     */
    private static final String LPAR_PROC_DETAIL_PANEL = "LPARProcDetailPanel";

    /**
     * Kept so prepare() fetches the partition's row from the parent when the panel is shown, not
     * at construction.
     */
    private SampleEventBean m_parentBean;
    private String m_link;
    private String timeStr = "";
    /**
     * Caption text loaded once from the "CECBundle" bundle in the constructor; prepare() appends
     * the sample time to it.
     */
    private String LPAR_PROC_DETAIL_PANEL_CAPTION;

    private String m_partitionID;
    private String m_processorMode;
    private String m_processingUnits;
    private String m_virtualProcessors;
    private String m_sharingMode;
    private String m_uncappedWeight;
    private String m_cpw5250Percent;
    private String m_sharedProcPoolID;

    /**
     * @param panelBean the sample whose partition row was chosen
     * @param link the link of the partition's row
     */
    public LAPRProcDetailBean(SampleEventBean panelBean, String link)
    {
        log("LAPRProcDetailBean LAPRProcDetailBean");
        this.timeStr = panelBean.getTimeStr();
        m_parentBean = panelBean;
        m_link = link;
        // The base class's date and system labels are taken from the parent, so the detail shows
        // the same sample time and system as its list.
        setDateTimeLabel(panelBean.getDateTimeLabel());
        setMTMSLabel(panelBean.getMTMSLabel());
        LPAR_PROC_DETAIL_PANEL_CAPTION = HSCResourceBundleUtil.getMessage("CECBundle",
                "LPAR_PROC_DETAIL_PANEL_CAPTION");
    }

    /**
     * The row must hold at least eight cells; with fewer, the indexing below throws
     * ArrayIndexOutOfBoundsException, and a null cell throws NullPointerException on toString().
     */
    @Override
    public void prepare()
    {
        log("LAPRProcDetailBean prepare");
        // The partition row holds, in order: id, processor mode, processing units, virtual
        // processors, sharing mode, uncapped weight, 5250 CPW percent, shared pool id.
        ItemDescriptor[] items = m_parentBean.getLPARItemDescriptor(m_link);
        this.setPartitionID(items[0].toString());
        this.setProcessorMode(items[1].toString());
        this.setProcessingUnits(items[2].toString());
        this.setVirtualProcessors(items[3].toString());
        this.setSharingMode(items[4].toString());
        this.setUncappedWeight(items[5].toString());
        this.setCPW5250Percent(items[6].toString());
        this.setSharedProcPoolID(items[7].toString());

        // For a sample time string t the caption reads the bundle text, then " @ ", then t.
        userTaskManager.setCaptionText(LPAR_PROC_DETAIL_PANEL, LPAR_PROC_DETAIL_PANEL_CAPTION + " @ " + this.timeStr);
        // Runs after every setter above, so the refreshed elements show this partition's values
        // rather than the nulls the fields start with.
        userTaskManager.refreshAllElements();
    }

    public String getPartitionID()
    {
        return m_partitionID;
    }

    public void setPartitionID(String partitionID)
    {
        m_partitionID = partitionID;
    }

    public String getProcessorMode()
    {
        return m_processorMode;
    }

    public void setProcessorMode(String mode)
    {
        m_processorMode = mode;
    }

    public String getProcessingUnits()
    {
        return m_processingUnits;
    }

    public void setProcessingUnits(String units)
    {
        m_processingUnits = units;
    }

    public String getVirtualProcessors()
    {
        return m_virtualProcessors;
    }

    public void setVirtualProcessors(String processors)
    {
        m_virtualProcessors = processors;
    }

    public String getSharingMode()
    {
        return m_sharingMode;
    }

    public void setSharingMode(String mode)
    {
        m_sharingMode = mode;
    }

    public String getUncappedWeight()
    {
        return m_uncappedWeight;
    }

    public void setUncappedWeight(String weight)
    {
        m_uncappedWeight = weight;
    }

    public String getCPW5250Percent()
    {
        return m_cpw5250Percent;
    }

    public void setCPW5250Percent(String percent)
    {
        m_cpw5250Percent = percent;
    }

    public String getSharedProcPoolID()
    {
        return m_sharedProcPoolID;
    }

    public void setSharedProcPoolID(String poolID)
    {
        m_sharedProcPoolID = poolID;
    }
}
